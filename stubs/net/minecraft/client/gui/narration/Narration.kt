// Stand-in for Minecraft's narration types.
package net.minecraft.client.gui.narration

import net.minecraft.network.chat.Component

enum class NarratedElementType { TITLE }

fun interface NarrationElementOutput {
    fun add(type: NarratedElementType, text: Component)
}
