/*
 * Holds the J-key toggle mapping, created only when RegisterKeyMappingsEvent fires; reading
 * toggle_indicator earlier throws, since it is lateinit.
 */
package org.priverel.msi

import net.minecraft.client.KeyMapping
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import org.lwjgl.glfw.GLFW

object SpawnIndicatorKeys {
    lateinit var toggle_indicator: KeyMapping

    @SubscribeEvent
    fun register(event: RegisterKeyMappingsEvent) {
        toggle_indicator = KeyMapping(
            "key.msi.toggle",
            GLFW.GLFW_KEY_J,
            "category.msi"
        )
        event.register(toggle_indicator)
    }
}
