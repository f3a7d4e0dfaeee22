// Stand-in for Minecraft's entity types.
package net.minecraft.world.entity

class EntityType(val id: String) {
    companion object {
        @JvmField
        val ZOMBIE = EntityType("zombie")
    }
}
