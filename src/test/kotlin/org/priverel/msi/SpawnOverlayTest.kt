package org.priverel.msi

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.world.level.BlockState
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.priverel.msi.TestGame.set_config

class SpawnOverlayTest {
    private val mc = TestGame.minecraft
    /**
     * Feet at y 64.0 put the player's block at (0, 64, 0) and the camera at y 65.62.
     */
    private val player_pos = Vec3(0.5, 64.0, 0.5)

    /** Stone floors at y 63 with the given block light in the space above each, keyed by x. */
    private fun floors(vararg lights: Pair<Int, Int>) = Level().apply {
        for ((x, light) in lights) {
            setBlock(BlockPos(x, 63, 0), BlockState.STONE)
            set_block_light(BlockPos(x, 64, 0), light)
        }
    }

    /**
     * A set, since the order of results is not asserted.
     */
    private fun scan(level: Level, radius: Int = 8, danger: Boolean = true, warn: Boolean = true, safe: Boolean = true) =
        SpawnChecker.get_spawn_pos(level, player_pos, radius, danger, warn, safe).toSet()

    @Test
    fun light_levels_and_show_flags() {
        // Light 0 gives red, 1 yellow and 2 green; each flag set to false removes just its colour.
        val level = floors(0 to 0, 2 to 1, 4 to 2)
        val red = SpawnCheckResult(BlockPos(0, 63, 0), SpawnLevel.RED)
        val yellow = SpawnCheckResult(BlockPos(2, 63, 0), SpawnLevel.YELLOW)
        val green = SpawnCheckResult(BlockPos(4, 63, 0), SpawnLevel.GREEN)
        assertEquals(setOf(red, yellow, green), scan(level))
        assertEquals(setOf(yellow, green), scan(level, danger = false))
        assertEquals(setOf(red, green), scan(level, warn = false))
        assertEquals(setOf(red, yellow), scan(level, safe = false))
    }

    @Test
    fun floor_and_spaces_above_it() {
        val level = floors(0 to 0, 2 to 0, 4 to 0, 6 to 0)
        // A floor needs both spaces above it clear, so each of these blocks removes the floor
        // below it.
        level.setBlock(BlockPos(0, 64, 0), BlockState.WATER)
        level.setBlock(BlockPos(2, 65, 0), BlockState.WATER)
        level.setBlock(BlockPos(4, 64, 0), BlockState.STONE)
        level.setBlock(BlockPos(6, 65, 0), BlockState.STONE)
        level.setBlock(BlockPos(8, 63, 0), BlockState.WATER)
        // Only the stone placed on top of a floor is a floor itself; air and water never are.
        assertEquals(setOf(BlockPos(4, 64, 0), BlockPos(6, 65, 0)), scan(level).map { it.pos }.toSet())
    }

    @Test
    fun scan_box() {
        // The player's block is (0, 64, 0): the box runs 2 above, 24 below and 3 to each side.
        val inside = listOf(BlockPos(3, 66, 0), BlockPos(0, 40, -3), BlockPos(-3, 50, 3))
        // Each lies one block past a bound of the box.
        val outside = listOf(BlockPos(4, 64, 0), BlockPos(0, 67, 0), BlockPos(0, 39, 0), BlockPos(0, 64, -4))
        val level = Level().apply { for (pos in inside + outside) setBlock(pos, BlockState.STONE) }
        assertEquals(inside.toSet(), scan(level, radius = 3).map { it.pos }.toSet())
    }

    private fun drawn_squares() = mc.renderBuffers().bufferSource().drawn.map {
        "%.3f %.3f %.3f %.1f %.1f %.1f %.2f".format(it.x, it.y, it.z, it.r, it.g, it.b, it.a)
    }.chunked(4)

    @Test
    fun overlay() {
        set_config(4, true, true, true, 0.25)
        val level = floors(-1 to 2, 0 to 0, 1 to 1, 5 to 0)
        // Kept ahead of the time 10 used for the second world below.
        level.gameTime = 1000
        mc.level = level
        mc.player = LocalPlayer(player_pos)
        MobSpawnIndicator.enabled = true
        mc.run_tick()

        // Drawing at this stage alone produces nothing; render_frame posts every stage.
        mc.renderBuffers().bufferSource().drawn.clear()
        NeoForge.EVENT_BUS.post(RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, PoseStack()))
        assertEquals(emptyList<List<String>>(), drawn_squares())

        // Squares sit on the block top, relative to the camera at the player's eyes (y 65.62).
        mc.render_frame()
        // Block top y 64 less eye height 65.62 is -1.62, drawn 0.002 higher; the floor at x 5 lies
        // beyond radius 4, so there are three squares.
        assertEquals(listOf(
            listOf("-1.500 -1.618 -0.500 0.2 1.0 0.2 0.25", "-0.500 -1.618 -0.500 0.2 1.0 0.2 0.25",
                "-0.500 -1.618 0.500 0.2 1.0 0.2 0.25", "-1.500 -1.618 0.500 0.2 1.0 0.2 0.25"),
            "-0.500 -1.618 -0.500 1.0 0.2 0.2 0.25", "0.500 -1.618 -0.500 1.0 1.0 0.2 0.25"),
            drawn_squares().mapIndexed { i, square -> if (i == 0) square else square[0] })

        // A change in the world shows only at the fifth tick after the last scan.
        level.setBlock(BlockPos(0, 63, 0), BlockState.AIR)
        repeat(4) { mc.run_tick() }
        mc.render_frame()
        assertEquals(3, drawn_squares().size)
        mc.run_tick()
        mc.render_frame()
        assertEquals(2, drawn_squares().size)

        // A world whose time is behind the last scan is scanned at its first tick.
        mc.level = floors(0 to 1).apply { gameTime = 10 }
        mc.run_tick()
        mc.render_frame()
        assertEquals(listOf("-0.500 -1.618 -0.500 1.0 1.0 0.2 0.25"), drawn_squares().map { it[0] })

        // Disabling alone, with no tick, stops the drawing.
        MobSpawnIndicator.enabled = false
        mc.render_frame()
        assertEquals(emptyList<List<String>>(), drawn_squares())
    }
}
