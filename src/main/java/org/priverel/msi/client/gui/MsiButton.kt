/*
 * Icon button that fills its bounds with one texture, shows a translated tooltip while hovered,
 * and runs the on_click callback given by its creator when clicked. The widget's own message is
 * empty, so the tooltip text is also what narration reads as the title.
 */
package org.priverel.msi.client.gui

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.narration.NarratedElementType
import net.minecraft.client.gui.narration.NarrationElementOutput
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class MsiButton(
    x: Int,
    y: Int,
    width: Int,
    height: Int,
    private val on_click: () -> Unit
) : AbstractWidget(x, y, width, height, Component.empty()) {

    companion object {
        private val TEXTURE = ResourceLocation.fromNamespaceAndPath("msi", "textures/gui/btn_icon.png")
        private val TOOLTIP = Component.translatable("button.msi.settings.tooltip")
    }

    override fun renderWidget(gui: GuiGraphics, mouse_x: Int, mouse_y: Int, partial_tick: Float) {
        // Passing width and height as the texture size maps the whole image onto the widget at any
        // widget size.
        gui.blit(TEXTURE, x, y, 0f, 0f, width, height, width, height)

        if (isHovered) {
            gui.renderTooltip(Minecraft.getInstance().font, TOOLTIP, mouse_x, mouse_y)
        }
    }

    override fun onClick(mouse_x: Double, mouse_y: Double) = on_click()

    override fun updateWidgetNarration(output: NarrationElementOutput) {
        output.add(NarratedElementType.TITLE, TOOLTIP)
    }
}
