// Stand-in for Minecraft's text components and language: a translatable key resolves through the
// entries loaded from each mod's assets/<modid>/lang/en_us.json, or reads as the key itself.
package net.minecraft.network.chat

import com.electronwill.nightconfig.core.Config
import com.electronwill.nightconfig.json.JsonFormat

/**
 * In Minecraft, Component is an interface, not a class.
 */
open class Component protected constructor(private val key: String, private val args: Array<out Any>, private val translate: Boolean) {
    val string: String
        get() {
            if (!translate) return key
            val text = Language.entries[key] ?: return key
            return String.format(text, *args.map { if (it is Component) it.string else it }.toTypedArray())
        }

    companion object {
        @JvmStatic
        fun literal(text: String) = MutableComponent(text, emptyArray(), false)

        @JvmStatic
        fun translatable(key: String, vararg args: Any) = MutableComponent(key, args, true)

        @JvmStatic
        fun empty() = literal("")
    }
}

class MutableComponent(key: String, args: Array<out Any>, translate: Boolean) : Component(key, args, translate)

object Language {
    // The game's own entries that the mod's screens show.
    val entries = hashMapOf("options.title" to "Options", "options.sounds" to "Music & Sounds...", "gui.done" to "Done")

    fun load(mod_id: String) {
        val file = Language::class.java.getResourceAsStream("/assets/$mod_id/lang/en_us.json") ?: return
        val lang: Config = file.reader().use { JsonFormat.minimalInstance().createParser().parse(it) }
        for (entry in lang.entrySet()) entries[entry.key] = entry.getValue<Any>().toString()
    }
}
