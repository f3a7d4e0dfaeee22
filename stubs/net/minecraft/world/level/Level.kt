// Stand-in for Minecraft's level: block states and block light by position (unset: air, light 0),
// the three kinds of block the mod tells apart, and the spawn rule for an empty block.
package net.minecraft.world.level

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.EntityType

enum class LightLayer { BLOCK }

class FluidState(val isEmpty: Boolean)

class BlockState private constructor(private val solid: Boolean, val fluidState: FluidState) {
    /**
     * Only the solid flag decides here, unlike Minecraft's per-block spawn rules.
     */
    fun isValidSpawn(level: Level, pos: BlockPos, type: EntityType) = solid

    companion object {
        @JvmField
        val STONE = BlockState(true, FluidState(true))
        @JvmField
        val AIR = BlockState(false, FluidState(true))
        @JvmField
        val WATER = BlockState(false, FluidState(false))
    }
}

class Level {
    var gameTime = 0L
    private val blocks = HashMap<BlockPos, BlockState>()
    private val block_light = HashMap<BlockPos, Int>()

    fun getBlockState(pos: BlockPos) = blocks[pos] ?: BlockState.AIR

    fun setBlock(pos: BlockPos, state: BlockState) {
        blocks[pos] = state
    }

    fun set_block_light(pos: BlockPos, light: Int) {
        block_light[pos] = light
    }

    /**
     * layer is ignored.
     */
    fun getBrightness(layer: LightLayer, pos: BlockPos) = block_light[pos] ?: 0
}

object NaturalSpawner {
    @JvmStatic
    fun isValidEmptySpawnBlock(level: Level, pos: BlockPos, state: BlockState, fluid: FluidState, type: EntityType) =
        !state.isValidSpawn(level, pos, type) && fluid.isEmpty
}
