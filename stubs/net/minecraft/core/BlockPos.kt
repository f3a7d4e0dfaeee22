// Stand-in for Minecraft's block position.
package net.minecraft.core

data class BlockPos(val x: Int, val y: Int, val z: Int) {
    fun above() = BlockPos(x, y + 1, z)
}
