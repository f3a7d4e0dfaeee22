// Stand-in for Minecraft's vector.
package net.minecraft.world.phys

data class Vec3(val x: Double, val y: Double, val z: Double)
