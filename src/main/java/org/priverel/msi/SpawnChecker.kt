/*
 * Scans a box of blocks around the player and rates each spot where a zombie could spawn by its
 * block light. get_spawn_pos walks every column and height, passes each block to check_pos, and
 * keeps only the non-null results. The object holds no state, so each call rescans from scratch.
 */
package org.priverel.msi

import net.minecraft.core.BlockPos
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.level.LightLayer
import net.minecraft.world.level.NaturalSpawner
import net.minecraft.world.phys.Vec3

object SpawnChecker {

    fun get_spawn_pos(
        level: Level,
        player_pos: Vec3,
        radius: Int,
        show_danger: Boolean,
        show_warn: Boolean,
        show_safe: Boolean
    ): List<SpawnCheckResult> {
        val results = ArrayList<SpawnCheckResult>()

        // toInt truncates toward zero, so -3.7 becomes -3.
        val center_x = player_pos.x.toInt()
        val center_y = player_pos.y.toInt()
        val center_z = player_pos.z.toInt()

        val min_x = center_x - radius
        val max_x = center_x + radius
        val min_z = center_z - radius
        val max_z = center_z + radius
        // Vertical scan covers a few blocks above the player and a deeper range below
        val min_y = center_y - 24
        val max_y = center_y + 2

        // With radius 16 this checks 33 × 33 columns × 27 heights (center-24 to center+2), which
        // is 29,403 blocks per call.
        for (x in min_x..max_x) {
            for (z in min_z..max_z) {
                for (y in max_y downTo min_y) {
                    val pos = BlockPos(x, y, z)
                    val result = check_pos(level, pos, show_danger, show_warn, show_safe)
                    if (result != null) {
                        results.add(result)
                    }
                }
            }
        }

        return results
    }

    private fun check_pos(
        level: Level,
        pos: BlockPos,
        show_danger: Boolean,
        show_warn: Boolean,
        show_safe: Boolean
    ): SpawnCheckResult? {
        val ground = level.getBlockState(pos)

        // The zombie stands in as the sample mob for every spawn rule checked here.
        if (!ground.isValidSpawn(level, pos, EntityType.ZOMBIE)) {
            return null
        }

        // A mob's feet occupy the block above the ground and its head the block above that, so
        // both must be empty for a two-block-tall mob.
        val spawn_pos = pos.above()
        val spawn_state = level.getBlockState(spawn_pos)

        if (!NaturalSpawner.isValidEmptySpawnBlock(
                level,
                spawn_pos,
                spawn_state,
                spawn_state.fluidState,
                EntityType.ZOMBIE
            )
        ) {
            return null
        }

        val head_pos = spawn_pos.above()
        val head_state = level.getBlockState(head_pos)
        if (!NaturalSpawner.isValidEmptySpawnBlock(
                level,
                head_pos,
                head_state,
                head_state.fluidState,
                EntityType.ZOMBIE
            )
        ) {
            return null
        }

        // Only block light is read and sky light is ignored, so open ground in daylight is still
        // rated by torches alone.
        val block_light = level.getBrightness(LightLayer.BLOCK, spawn_pos)

        // 0 gives RED, 1 gives YELLOW and 2 or more gives GREEN, each dropped when its flag is
        // off; the result holds the ground position, not the spawn block.
        return when (block_light) {
            0 -> if (show_danger) SpawnCheckResult(pos, SpawnLevel.RED) else null
            1 -> if (show_warn) SpawnCheckResult(pos, SpawnLevel.YELLOW) else null
            else -> if (show_safe) SpawnCheckResult(pos, SpawnLevel.GREEN) else null
        }
    }
}
