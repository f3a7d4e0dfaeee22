// Stand-in for FML's mod container: loads the mod's language on creation, and its config files
// from the config folder.
package net.neoforged.fml

import net.minecraft.network.chat.Language
import net.neoforged.fml.config.ModConfig
import net.neoforged.neoforge.common.ModConfigSpec
import java.nio.file.Path

class ModContainer(val mod_id: String, private val config_dir: Path) {
    init {
        Language.load(mod_id)
    }

    /**
     * Loads at once here, unlike NeoForge.
     */
    fun registerConfig(type: ModConfig.Type, spec: ModConfigSpec) =
        spec.load(config_dir.resolve("$mod_id-${type.name.lowercase()}.toml"))
}
