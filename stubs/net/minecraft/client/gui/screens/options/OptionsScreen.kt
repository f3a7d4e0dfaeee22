// Stand-in for Minecraft's options screen: of its two columns of 150x20 buttons, only the ones that
// the mod relies on, Music & Sounds in the right column, and Done.
package net.minecraft.client.gui.screens.options

import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component

class OptionsScreen(private val last_screen: Screen?) : Screen(Component.translatable("options.title")) {
    private lateinit var sounds_btn: Button
    private lateinit var done_btn: Button

    override fun init() {
        sounds_btn = addRenderableWidget(Button.builder(Component.translatable("options.sounds")) {}.bounds(0, 0, 150, 20).build())
        done_btn = addRenderableWidget(Button.builder(Component.translatable("gui.done")) { minecraft?.setScreen(last_screen) }
            .bounds(0, 0, 200, 20).build())
        repositionElements()
    }

    override fun repositionElements() {
        sounds_btn.setPosition(width / 2 + 5, height / 6 + 42)
        done_btn.setPosition(width / 2 - 100, height / 6 + 168)
    }
}
