package org.priverel.msi

import net.minecraft.core.BlockPos

/**
 * Pairs a scanned ground-block position with its spawn-light tier.
 */
data class SpawnCheckResult(val pos: BlockPos, val level: SpawnLevel)
