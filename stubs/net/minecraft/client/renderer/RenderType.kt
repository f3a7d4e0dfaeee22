// Stand-in for Minecraft's render types and buffers: types keep their names and states, and the
// buffer source hands each type's vertices to the frame's drawn list when its batch ends.
package net.minecraft.client.renderer

import com.mojang.blaze3d.vertex.BufferBuilder
import com.mojang.blaze3d.vertex.Vertex
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.blaze3d.vertex.VertexFormat

open class RenderStateShard(val name: String) {
    companion object {
        @JvmField
        val POSITION_COLOR_SHADER = RenderStateShard("position_color_shader")
        @JvmField
        val TRANSLUCENT_TRANSPARENCY = RenderStateShard("translucent_transparency")
        @JvmField
        val COLOR_DEPTH_WRITE = RenderStateShard("color_depth_write")
        @JvmField
        val NO_CULL = RenderStateShard("no_cull")
    }
}

class RenderType(name: String, val format: VertexFormat, val mode: VertexFormat.Mode, val state: CompositeState) : RenderStateShard(name) {
    class CompositeState(val shards: List<RenderStateShard>, val outline: Boolean) {
        class Builder {
            private val shards = ArrayList<RenderStateShard>()

            fun setShaderState(shard: RenderStateShard) = apply { shards.add(shard) }
            fun setTransparencyState(shard: RenderStateShard) = apply { shards.add(shard) }
            fun setWriteMaskState(shard: RenderStateShard) = apply { shards.add(shard) }
            fun setCullState(shard: RenderStateShard) = apply { shards.add(shard) }
            fun createCompositeState(outline: Boolean) = CompositeState(shards, outline)
        }

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }

    companion object {
        /**
         * buffer_size, affects_crumbling and sort_on_upload are ignored here; Minecraft's create
         * uses them.
         */
        @JvmStatic
        fun create(name: String, format: VertexFormat, mode: VertexFormat.Mode, buffer_size: Int, affects_crumbling: Boolean,
                   sort_on_upload: Boolean, state: CompositeState) = RenderType(name, format, mode, state)
    }
}

class BufferSource {
    private val builders = HashMap<RenderType, BufferBuilder>()
    val drawn = ArrayList<Vertex>()

    fun getBuffer(type: RenderType): VertexConsumer = builders.getOrPut(type) { BufferBuilder() }

    /**
     * Ending a batch here only copies its vertices into drawn; Minecraft's endBatch uploads and
     * draws them.
     */
    fun endBatch(type: RenderType) {
        builders.remove(type)?.let { drawn.addAll(it.vertices) }
    }
}

class RenderBuffers {
    private val buffer_source = BufferSource()

    fun bufferSource() = buffer_source
}
