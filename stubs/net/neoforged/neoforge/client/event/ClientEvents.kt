// Stand-in for NeoForge's client events; each extends the real bus's Event.
package net.neoforged.neoforge.client.event

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.brigadier.CommandDispatcher
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.client.gui.screens.Screen
import net.minecraft.commands.CommandSourceStack
import net.neoforged.bus.api.Event

abstract class InputEvent : Event() {
    class Key(val key: Int) : InputEvent()
}

class RegisterKeyMappingsEvent : Event() {
    fun register(mapping: KeyMapping) = Minecraft.getInstance().key_mappings.add(mapping)
}

class RegisterClientCommandsEvent(val dispatcher: CommandDispatcher<CommandSourceStack>) : Event()

abstract class ScreenEvent(val screen: Screen) : Event() {
    abstract class Init(screen: Screen) : ScreenEvent(screen) {
        class Post(screen: Screen) : Init(screen) {
            /**
             * A listener that is not an AbstractWidget throws ClassCastException in this stub,
             * while NeoForge accepts any GuiEventListener.
             */
            fun addListener(listener: GuiEventListener) = screen.addRenderableWidget(listener as AbstractWidget)
        }
    }
}

abstract class ClientTickEvent : Event() {
    class Pre : ClientTickEvent()
}

class RenderLevelStageEvent(val stage: Stage, val poseStack: PoseStack) : Event() {
    enum class Stage { AFTER_SKY, AFTER_SOLID_BLOCKS, AFTER_TRANSLUCENT_BLOCKS, AFTER_LEVEL }
}
