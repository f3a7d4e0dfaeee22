/*
 * Provides the tests with one shared game that has the mod loaded against a temporary config
 * folder. It also has helpers to set the five config values and to read them back from memory or
 * from the saved TOML file. Other helpers find, list and click a screen's widgets by their label
 * text.
 */
package org.priverel.msi

import com.electronwill.nightconfig.toml.TomlFormat
import example.load_mod
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.screens.Screen
import java.nio.file.Files

/** Loads the mod once per JVM as the example host does: the config, the game bus and the enabled flag are global. */
object TestGame {
    private val config_dir = Files.createTempDirectory("msi-config")
    /**
     * The object's initialiser runs once, when TestGame is first used, so every test gets the same
     * loaded mod.
     */
    val minecraft: Minecraft = Minecraft.getInstance().also { load_mod(config_dir) }

    fun config_values() = SpawnConfig.COMMON.run {
        listOf(render_rad.get(), show_danger.get(), show_warn.get(), show_safe.get(), overlay_opacity.get())
    }

    fun set_config(radius: Int, danger: Boolean, warn: Boolean, safe: Boolean, opacity: Double) = SpawnConfig.COMMON.run {
        render_rad.set(radius)
        show_danger.set(danger)
        show_warn.set(warn)
        show_safe.set(safe)
        overlay_opacity.set(opacity)
    }

    fun saved_values(): List<Any> {
        // Reads what was last saved to msi-common.toml; if nothing has been saved yet, opening the
        // file throws.
        val file = Files.newBufferedReader(config_dir.resolve("msi-common.toml")).use { TomlFormat.instance().createParser().parse(it) }
        return listOf("renderRadius", "showDanger", "showWarning", "showSafe", "overlayOpacity").map { file.get<Any>(it) }
    }

    fun widget(screen: Screen, label: String) =
        screen.children().filterIsInstance<AbstractWidget>().single { it.message.string == label }

    fun labels(screen: Screen) = screen.children().filterIsInstance<AbstractWidget>().map { it.message.string }

    fun click(screen: Screen, label: String, at_left_end: Boolean = false) {
        val widget = widget(screen, label)
        // Clicks one pixel below the top edge, at the middle or one pixel in from the left. On a
        // slider, the left-end click gives (x + 1 - (x + 4)) / (width - 8), which is below 0 and
        // is clamped to the minimum.
        screen.mouseClicked(if (at_left_end) widget.x + 1.0 else widget.x + widget.width / 2.0, widget.y + 1.0, 0)
    }
}
