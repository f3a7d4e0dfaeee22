// Stand-in for Minecraft's screen: size, title, widgets, clicks and rendering, and the init event.
package net.minecraft.client.gui.screens

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.network.chat.Component
import net.neoforged.neoforge.client.event.ScreenEvent
import net.neoforged.neoforge.common.NeoForge

open class Screen(val title: Component) {
    var width = 0
    var height = 0
    var minecraft: Minecraft? = null
    val font get() = Minecraft.getInstance().font
    private val widgets = ArrayList<AbstractWidget>()

    fun children(): List<GuiEventListener> = widgets

    fun <T : AbstractWidget> addRenderableWidget(widget: T): T {
        widgets.add(widget)
        return widget
    }

    fun init(minecraft: Minecraft, width: Int, height: Int) {
        this.minecraft = minecraft
        this.width = width
        this.height = height
        widgets.clear()
        init()
        NeoForge.EVENT_BUS.post(ScreenEvent.Init.Post(this))
    }

    protected open fun init() {}

    fun resize(minecraft: Minecraft, width: Int, height: Int) {
        this.width = width
        this.height = height
        repositionElements()
    }

    /**
     * This stub's default does nothing, whereas Minecraft's default rebuilds the widgets by
     * running init again.
     */
    protected open fun repositionElements() {}

    fun mouseClicked(mouse_x: Double, mouse_y: Double, button: Int) = widgets.any { it.mouseClicked(mouse_x, mouse_y, button) }

    fun onClose() = minecraft?.setScreen(null)

    open fun render(gui: GuiGraphics, mouse_x: Int, mouse_y: Int, partial_tick: Float) {
        for (widget in widgets) widget.render(gui, mouse_x, mouse_y, partial_tick)
    }
}
