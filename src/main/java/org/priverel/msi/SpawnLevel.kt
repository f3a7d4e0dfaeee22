/*
 * Three spawn-risk tiers that SpawnChecker assigns from block light.
 */
package org.priverel.msi

enum class SpawnLevel { RED, YELLOW, GREEN }
