// Stand-in for Minecraft's GUI listener type: a widget that can take mouse clicks.
package net.minecraft.client.gui.components.events

interface GuiEventListener {
    fun mouseClicked(mouse_x: Double, mouse_y: Double, button: Int): Boolean
}
