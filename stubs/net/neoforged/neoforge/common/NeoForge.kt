// Stand-in for NeoForge's game bus and config spec. The spec loads its TOML file with night-config,
// writes the defaults and comments where they are missing, and corrects values out of range.
package net.neoforged.neoforge.common

import com.electronwill.nightconfig.core.file.CommentedFileConfig
import com.electronwill.nightconfig.toml.TomlFormat
import net.neoforged.bus.api.BusBuilder
import net.neoforged.bus.api.IEventBus
import java.nio.file.Path

object NeoForge {
    @JvmField
    val EVENT_BUS: IEventBus = BusBuilder.builder().build()
}

class ModConfigSpec private constructor(private val values: List<ConfigValue<*>>) {
    private var file: CommentedFileConfig? = null

    fun isLoaded() = file != null

    fun load(path: Path) {
        path.parent.toFile().mkdirs()
        val config = CommentedFileConfig.builder(path, TomlFormat.instance()).sync().preserveInsertionOrder().build()
        config.load()
        file = config
        for (value in values) value.read(config.get(value.path))
        save()
    }

    fun save() {
        val config = file ?: return
        for (value in values) {
            config.set<Any>(value.path, value.get())
            config.setComment(value.path, value.comment)
        }
        config.save()
    }

    /** [correct] turns what the file holds into a valid value, or null where it is unusable. */
    open class ConfigValue<T : Any>(val path: String, val comment: String?, private val default: T, private val correct: (Any?) -> T?) {
        private var value = default

        /**
         * Before the spec is loaded this returns the default value, unlike NeoForge, which throws
         * IllegalStateException when a config value is read before its config is loaded.
         */
        fun get() = value

        fun set(value: T) {
            this.value = value
        }

        fun read(raw: Any?) {
            value = correct(raw) ?: default
        }
    }

    class BooleanValue(path: String, comment: String?, default: Boolean) : ConfigValue<Boolean>(path, comment, default, { it as? Boolean })

    class IntValue(path: String, comment: String?, default: Int, min: Int, max: Int) :
        ConfigValue<Int>(path, comment, default, { (it as? Number)?.toInt()?.coerceIn(min, max) })

    class DoubleValue(path: String, comment: String?, default: Double, min: Double, max: Double) :
        ConfigValue<Double>(path, comment, default, { (it as? Number)?.toDouble()?.coerceIn(min, max) })

    class Builder {
        private val values = ArrayList<ConfigValue<*>>()
        private var comment: String? = null

        fun comment(text: String) = apply { comment = text }

        private fun <V : ConfigValue<*>> add(value: V): V {
            values.add(value)
            comment = null
            return value
        }

        fun define(path: String, default: Boolean) = add(BooleanValue(path, comment, default))

        fun defineInRange(path: String, default: Int, min: Int, max: Int) = add(IntValue(path, comment, default, min, max))

        fun defineInRange(path: String, default: Double, min: Double, max: Double) = add(DoubleValue(path, comment, default, min, max))

        fun build() = ModConfigSpec(values)
    }
}
