// Stand-in for Minecraft's GUI drawing: keeps what is drawn, in order, as lines of text.
package net.minecraft.client.gui

import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation

class Font

class GuiGraphics {
    val drawn = ArrayList<String>()

    fun blit(texture: ResourceLocation, x: Int, y: Int, u: Float, v: Float, width: Int, height: Int, texture_width: Int, texture_height: Int) {
        // The game shows its missing texture where the file is not on the classpath.
        val found = GuiGraphics::class.java.getResource("/assets/${texture.namespace}/${texture.path}") != null
        drawn.add("blit $texture ${if (found) "found" else "missing"} at $x $y size $width $height")
    }

    fun renderTooltip(font: Font, text: Component, x: Int, y: Int) {
        drawn.add("tooltip ${text.string} at $x $y")
    }

    fun drawCenteredString(font: Font, text: Component, x: Int, y: Int, color: Int) {
        drawn.add("text ${text.string} at $x $y")
    }
}
