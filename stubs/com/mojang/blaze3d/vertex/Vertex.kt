// Stand-in for Minecraft's vertex classes: formats keep their names, and the consumer records each vertex.
package com.mojang.blaze3d.vertex

import org.joml.Matrix4f
import org.joml.Vector3f

class VertexFormat(val name: String) {
    enum class Mode { QUADS }
}

object DefaultVertexFormat {
    @JvmField
    val POSITION_COLOR = VertexFormat("position_color")
}

class PoseStack {
    class Pose(private val matrix: Matrix4f) {
        fun pose() = matrix
    }

    private val poses = ArrayDeque(listOf(Pose(Matrix4f())))

    fun pushPose() = poses.addLast(Pose(Matrix4f(last().pose())))

    fun popPose() {
        poses.removeLast()
    }

    fun last() = poses.last()
}

/** One recorded vertex: its position after the pose matrix, and its colour with alpha. */
data class Vertex(val x: Float, val y: Float, val z: Float, var r: Float = 0f, var g: Float = 0f, var b: Float = 0f, var a: Float = 0f)

interface VertexConsumer {
    fun addVertex(pose: Matrix4f, x: Float, y: Float, z: Float): VertexConsumer
    fun setColor(red: Float, green: Float, blue: Float, alpha: Float): VertexConsumer
}

/**
 * This builder accepts any vertices into a plain list; Minecraft's BufferBuilder is created for
 * one VertexFormat and mode and writes into native memory.
 */
class BufferBuilder : VertexConsumer {
    val vertices = ArrayList<Vertex>()

    override fun addVertex(pose: Matrix4f, x: Float, y: Float, z: Float): VertexConsumer {
        val pos = pose.transformPosition(Vector3f(x, y, z))
        vertices.add(Vertex(pos.x, pos.y, pos.z))
        return this
    }

    override fun setColor(red: Float, green: Float, blue: Float, alpha: Float): VertexConsumer {
        vertices.last().apply { r = red; g = green; b = blue; a = alpha }
        return this
    }
}
