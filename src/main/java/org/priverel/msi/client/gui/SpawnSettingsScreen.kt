/*
 * Settings screen for the spawn indicator. The on/off toggle changes MobSpawnIndicator.enabled at
 * once. The three visibility toggles and the two sliders only change pending values held in this
 * screen. Those values are written to SpawnConfig and saved only when Done is pressed, after which
 * the previous screen is shown again. init reads the config on the first build and keeps the
 * pending values across rebuilds.
 */
package org.priverel.msi.client.gui

import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.components.AbstractSliderButton
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.network.chat.Component
import org.priverel.msi.MobSpawnIndicator
import org.priverel.msi.SpawnConfig

class SpawnSettingsScreen(private val last_screen: Screen? = null) : Screen(Component.translatable("screen.msi.settings")) {

    private var radius_slider: RadiusSlider? = null
    private var opacity_slider: OpacitySlider? = null
    private var danger_btn: Button? = null
    private var warn_btn: Button? = null
    private var safe_btn: Button? = null

    /**
     * Pending visibility flags; they are overwritten from the config on the first init and written
     * back by save.
     */
    private var show_danger = true
    private var show_warn = true
    private var show_safe = false

    override fun init() {
        // When the config is not loaded, no widgets are added, so the screen shows only its title.
        if (!SpawnConfig.COMMON_SPEC.isLoaded()) return

        val config = SpawnConfig.COMMON
        // A resize runs init again; the sliders exist by then and the pending values are kept.
        if (radius_slider == null) {
            show_danger = config.show_danger.get()
            show_warn = config.show_warn.get()
            show_safe = config.show_safe.get()
        }

        val center_x = width / 2
        // Widgets stack downward from 70 above the middle. Steps are 28 after the on/off toggle
        // and after the safe toggle, 24 inside the visibility group and between the sliders, and
        // 32 before Done. For a 240-high screen the rows fall at y 50, 78, 102, 126, 154, 178 and
        // 210.
        val start_y = height / 2 - 70
        val spacing = 28
        val btn_width = 220
        val btn_height = 20
        val left_x = center_x - btn_width / 2

        var cy = start_y

        // Enable / Disable toggle
        addRenderableWidget(
            Button.builder(toggle_msg()) { btn ->
                MobSpawnIndicator.enabled = !MobSpawnIndicator.enabled
                // The label is rebuilt after the flip, since toggle_msg reads enabled at the
                // moment it is called.
                btn.setMessage(toggle_msg())
            }.bounds(left_x, cy, btn_width, btn_height).build()
        )
        cy += spacing

        // Danger visibility toggle
        danger_btn = Button.builder(danger_msg()) { btn ->
            show_danger = !show_danger
            btn.setMessage(danger_msg())
        }.bounds(left_x, cy, btn_width, btn_height).build()
        addRenderableWidget(danger_btn!!)
        cy += spacing - 4

        // Warning visibility toggle
        warn_btn = Button.builder(warn_msg()) { btn ->
            show_warn = !show_warn
            btn.setMessage(warn_msg())
        }.bounds(left_x, cy, btn_width, btn_height).build()
        addRenderableWidget(warn_btn!!)
        cy += spacing - 4

        // Safe visibility toggle
        safe_btn = Button.builder(safe_msg()) { btn ->
            show_safe = !show_safe
            btn.setMessage(safe_msg())
        }.bounds(left_x, cy, btn_width, btn_height).build()
        addRenderableWidget(safe_btn!!)
        cy += spacing

        // Radius slider
        radius_slider = RadiusSlider(left_x, cy, btn_width, btn_height, radius_slider?.slide_val ?: config.render_rad.get())
        // On a rebuild, the slider created just above took the old slider's value, so only the
        // first build reads the saved radius; the opacity slider works the same way.
        addRenderableWidget(radius_slider!!)
        cy += spacing - 4

        // Opacity slider
        opacity_slider = OpacitySlider(left_x, cy, btn_width, btn_height, opacity_slider?.slide_val ?: config.overlay_opacity.get())
        addRenderableWidget(opacity_slider!!)
        cy += spacing + 4

        // Done button
        addRenderableWidget(
            Button.builder(Component.translatable("gui.done")) { btn ->
                save()
                // A null last_screen makes setScreen close the screen without opening another.
                minecraft?.setScreen(last_screen)
            }.bounds(left_x, cy, btn_width, btn_height).build()
        )
    }

    override fun render(gui: GuiGraphics, mouse_x: Int, mouse_y: Int, partial_tick: Float) {
        super.render(gui, mouse_x, mouse_y, partial_tick)
        gui.drawCenteredString(font, title, width / 2, 15, 0xFFFFFF)
    }

    private fun toggle_msg(): Component {
        return Component.translatable(if (MobSpawnIndicator.enabled) "screen.msi.on" else "screen.msi.off")
    }

    private fun danger_msg(): Component {
        return Component.translatable(if (show_danger) "screen.msi.danger_on" else "screen.msi.danger_off")
    }

    private fun warn_msg(): Component {
        return Component.translatable(if (show_warn) "screen.msi.warning_on" else "screen.msi.warning_off")
    }

    private fun safe_msg(): Component {
        return Component.translatable(if (show_safe) "screen.msi.safe_on" else "screen.msi.safe_off")
    }

    private fun save() {
        if (!SpawnConfig.COMMON_SPEC.isLoaded()) return
        val config = SpawnConfig.COMMON
        config.show_danger.set(show_danger)
        config.show_warn.set(show_warn)
        config.show_safe.set(show_safe)
        radius_slider?.let { config.render_rad.set(it.slide_val) }
        opacity_slider?.let { config.overlay_opacity.set(it.slide_val) }
        // Writes the updated values out through the config spec once all five have been set.
        SpawnConfig.COMMON_SPEC.save()
    }

    // slider for radius
    private class RadiusSlider(x: Int, y: Int, w: Int, h: Int, current: Int) :
        AbstractSliderButton(
            x, y, w, h,
            Component.empty(),
            (current - 4.0) / 60.0
        ) {
        /**
         * Starts as the saved radius; the slider position was set to (current - 4) / 60, so a
         * radius of 34 starts at 0.5.
         */
        var slide_val: Int = current

        init {
            updateMessage()
        }

        override fun updateMessage() {
            setMessage(Component.translatable("screen.msi.radius", slide_val))
        }

        override fun applyValue() {
            // For example, value 0.5 gives 4 + 30 = 34. toInt truncates, so the radius steps up
            // only as the slider passes each 1/60 mark, and the clamp keeps it within 4..64.
            slide_val = (4 + value * 60.0).toInt().coerceIn(4, 64)
            updateMessage()
        }
    }

    // slider for opacity
    private class OpacitySlider(x: Int, y: Int, w: Int, h: Int, current: Double) :
        AbstractSliderButton(
            x, y, w, h,
            Component.empty(),
            (current - 0.05) / 0.95
        ) {
        /**
         * Starts as the saved opacity; the position was set to (current - 0.05) / 0.95, so an
         * opacity of 1.0 starts at the right end.
         */
        var slide_val: Double = current

        init {
            updateMessage()
        }

        override fun updateMessage() {
            // Shown as a whole percentage, so 0.05 displays as 5 and 1.0 as 100.
            val disp = String.format("%.0f", slide_val * 100)
            setMessage(Component.translatable("screen.msi.opacity", disp))
        }

        override fun applyValue() {
            // Value 0 gives 0.05 and value 1 gives 1.0, and the clamp keeps the stored opacity
            // inside that range.
            slide_val = (0.05 + value * 0.95).coerceIn(0.05, 1.0)
            updateMessage()
        }
    }
}
