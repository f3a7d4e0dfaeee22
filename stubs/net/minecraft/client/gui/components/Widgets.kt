// Stand-in for Minecraft's widgets: bounds, label, hover from the mouse, and clicks inside the bounds.
package net.minecraft.client.gui.components

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.events.GuiEventListener
import net.minecraft.client.gui.narration.NarratedElementType
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.network.chat.Component

abstract class AbstractWidget(var x: Int, var y: Int, val width: Int, val height: Int, message: Component) : GuiEventListener {
    private var label = message
    val message: Component
        get() = label
    var isHovered = false
        private set

    fun setMessage(message: Component) {
        label = message
    }

    fun setPosition(x: Int, y: Int) {
        this.x = x
        this.y = y
    }

    fun render(gui: GuiGraphics, mouse_x: Int, mouse_y: Int, partial_tick: Float) {
        isHovered = is_over(mouse_x.toDouble(), mouse_y.toDouble())
        renderWidget(gui, mouse_x, mouse_y, partial_tick)
    }

    protected open fun renderWidget(gui: GuiGraphics, mouse_x: Int, mouse_y: Int, partial_tick: Float) {
        gui.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF)
    }

    protected open fun onClick(mouse_x: Double, mouse_y: Double) {}

    /**
     * The button argument is ignored here; Minecraft's widget reacts only when it is active and
     * visible, only to a valid button (by default the left one), and it plays a click sound.
     */
    override fun mouseClicked(mouse_x: Double, mouse_y: Double, button: Int): Boolean {
        if (!is_over(mouse_x, mouse_y)) return false
        onClick(mouse_x, mouse_y)
        return true
    }

    private fun is_over(mouse_x: Double, mouse_y: Double) =
        mouse_x >= x && mouse_y >= y && mouse_x < x + width && mouse_y < y + height

    fun updateNarration(output: NarrationElementOutput) = updateWidgetNarration(output)

    protected open fun updateWidgetNarration(output: NarrationElementOutput) {
        output.add(NarratedElementType.TITLE, message)
    }
}

class Button private constructor(x: Int, y: Int, width: Int, height: Int, message: Component, private val on_press: OnPress) :
    AbstractWidget(x, y, width, height, message) {

    fun interface OnPress {
        fun onPress(button: Button)
    }

    class Builder(private val message: Component, private val on_press: OnPress) {
        private var bounds = intArrayOf(0, 0, 150, 20)

        fun bounds(x: Int, y: Int, width: Int, height: Int) = apply { bounds = intArrayOf(x, y, width, height) }

        fun build() = Button(bounds[0], bounds[1], bounds[2], bounds[3], message, on_press)
    }

    override fun onClick(mouse_x: Double, mouse_y: Double) = on_press.onPress(this)

    companion object {
        @JvmStatic
        fun builder(message: Component, on_press: OnPress) = Builder(message, on_press)
    }
}

abstract class AbstractSliderButton(x: Int, y: Int, width: Int, height: Int, message: Component, protected var value: Double) :
    AbstractWidget(x, y, width, height, message) {

    protected abstract fun updateMessage()

    protected abstract fun applyValue()

    // The handle is 8 wide, so its centre runs from x + 4 to x + width - 4.
    override fun onClick(mouse_x: Double, mouse_y: Double) {
        value = ((mouse_x - (x + 4)) / (width - 8)).coerceIn(0.0, 1.0)
        applyValue()
        updateMessage()
    }
}
