// Stand-in for FML's config types; the type names the file.
package net.neoforged.fml.config

class ModConfig {
    enum class Type { COMMON }
}
