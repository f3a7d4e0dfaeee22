/*
 * Draws a translucent colored square on top of each block position reported by SpawnChecker,
 * colored red, yellow or green by its SpawnLevel. The client tick handler refreshes pos_cache at
 * most once every CALC_INTERVAL game ticks, using the player's position and the configured radius
 * and visibility flags. The render handler redraws that cached list every frame. The two handlers
 * share only pos_cache and last_calc_tick, and both do nothing while the indicator is disabled or
 * the config is not loaded.
 */
package org.priverel.msi

import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.blaze3d.vertex.VertexFormat
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.RenderStateShard
import net.minecraft.client.renderer.RenderType
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent

object SpawnRenderer {
    // Colors
    private val RED = floatArrayOf(1.0f, 0.2f, 0.2f)
    private val YELLOW = floatArrayOf(1.0f, 1.0f, 0.2f)
    private val GREEN = floatArrayOf(0.2f, 1.0f, 0.2f)

    /**
     * Position-and-color quads, blended translucently and writing depth, with culling off so a
     * square shows from below as well as from above.
     */
    private val OVERLAY_RENDER_TYPE: RenderType = RenderType.create(
        "msi_spawn_overlay",
        DefaultVertexFormat.POSITION_COLOR,
        VertexFormat.Mode.QUADS,
        1536, false, true,
        RenderType.CompositeState.builder()
            .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
            .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
            .setWriteMaskState(RenderStateShard.COLOR_DEPTH_WRITE)
            .setCullState(RenderStateShard.NO_CULL)
            .createCompositeState(false)
    )

    /**
     * Holds the last result of SpawnChecker.get_spawn_pos; it stays as it was between recomputes
     * and while the indicator is disabled, and on_render reads it each frame.
     */
    private var pos_cache: List<SpawnCheckResult> = emptyList()
    private var last_calc_tick = 0
    private const val CALC_INTERVAL = 5  // calculate every 5 ticks

    @SubscribeEvent
    fun on_client_tick(event: ClientTickEvent.Pre) {
        if (!MobSpawnIndicator.enabled) return
        if (!SpawnConfig.COMMON_SPEC.isLoaded()) return

        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val level = mc.level ?: return

        val curr_tick = level.gameTime.toInt()
        // If the world time jumps backwards, for example after switching worlds, the gap goes
        // negative and the cache is recomputed at once, so the old world's squares are not kept.
        if (curr_tick - last_calc_tick in 0 until CALC_INTERVAL) return
        // With last_calc_tick at 100, ticks 100 to 104 are skipped, and tick 105 triggers a
        // recompute and becomes the new reference.
        last_calc_tick = curr_tick

        val config = SpawnConfig.COMMON
        pos_cache = SpawnChecker.get_spawn_pos(
            level, player.position(),
            config.render_rad.get(),
            config.show_danger.get(),
            config.show_warn.get(),
            config.show_safe.get()
        )
    }

    @SubscribeEvent
    fun on_render(event: RenderLevelStageEvent) {
        // This event fires for every stage, so drawing only in this stage adds the squares once
        // per frame instead of several times.
        if (event.stage != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return
        if (!MobSpawnIndicator.enabled) return
        if (!SpawnConfig.COMMON_SPEC.isLoaded()) return
        if (pos_cache.isEmpty()) return

        val mc = Minecraft.getInstance()
        val player = mc.player ?: return

        val alpha = SpawnConfig.COMMON.overlay_opacity.get().toFloat()
        val camera = mc.gameRenderer.mainCamera
        val cam_pos = camera.position

        val pose_stack = event.poseStack
        val buff_src = mc.renderBuffers().bufferSource()

        // This pushPose is matched by the popPose after the loop, so the pose stack is left as the
        // event handed it over.
        pose_stack.pushPose()
        val cam_x = cam_pos.x
        val cam_y = cam_pos.y
        val cam_z = cam_pos.z

        val buffer = buff_src.getBuffer(OVERLAY_RENDER_TYPE)

        // The y passed for each square is pos.y + 1.0, which puts it at the height of the top face
        // of the block at result.pos rather than at the block's base.
        for (result in pos_cache) {
            val color_val = when (result.level) {
                SpawnLevel.RED -> RED
                SpawnLevel.YELLOW -> YELLOW
                SpawnLevel.GREEN -> GREEN
            }
            // Positions are relative to the camera
            add_quad(
                buffer, pose_stack,
                result.pos.x - cam_x,
                result.pos.y + 1.0 - cam_y,
                result.pos.z - cam_z,
                color_val, alpha
            )
        }

        pose_stack.popPose()
        // Flushing this render type now draws the squares during this stage, instead of leaving
        // them in the shared buffer source for a later flush.
        buff_src.endBatch(OVERLAY_RENDER_TYPE)
    }

    private fun add_quad(
        buffer: VertexConsumer,
        pose_stack: PoseStack,
        x: Double, y: Double, z: Double,
        color: FloatArray,
        alpha: Float
    ) {
        val mat = pose_stack.last().pose()
        val x0 = x.toFloat()
        // The small lift keeps the square just above the block top, so it does not z-fight with
        // the block surface.
        val y0 = y.toFloat() + 0.002f
        val z0 = z.toFloat()
        val x1 = x0 + 1.0f
        val z1 = z0 + 1.0f

        // The corners go around the square in order (x0z0, x1z0, x1z1, x0z1), which QUADS mode
        // needs to form one face; with culling off, the winding direction hides neither side.
        buffer.addVertex(mat, x0, y0, z0).setColor(color[0], color[1], color[2], alpha)
        buffer.addVertex(mat, x1, y0, z0).setColor(color[0], color[1], color[2], alpha)
        buffer.addVertex(mat, x1, y0, z1).setColor(color[0], color[1], color[2], alpha)
        buffer.addVertex(mat, x0, y0, z1).setColor(color[0], color[1], color[2], alpha)
    }
}
