/*
 * Tests the mod's player-facing controls against the shared stub game. These are the toggle key,
 * the msi on, off, toggle, reset and settings commands, the button the mod adds to the options
 * screen, and the settings screen's switches and sliders. The tests also check which changes reach
 * the saved config file. Every test uses the one TestGame instance, whose enabled flag, chat,
 * player, screen and config persist between tests. So the tests set the state they depend on
 * before acting, instead of relying on the order they run in.
 */
package org.priverel.msi

import net.minecraft.client.KeyMapping
import net.minecraft.client.LocalPlayer
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.options.OptionsScreen
import net.minecraft.commands.CommandSourceStack
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.common.NeoForge
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.lwjgl.glfw.GLFW.GLFW_KEY_J
import org.priverel.msi.TestGame.click
import org.priverel.msi.TestGame.config_values
import org.priverel.msi.TestGame.labels
import org.priverel.msi.TestGame.saved_values
import org.priverel.msi.TestGame.set_config
import org.priverel.msi.TestGame.widget
import org.priverel.msi.client.gui.MsiButton
import org.priverel.msi.client.gui.SpawnSettingsScreen

class ModJobsTest {
    private val mc = TestGame.minecraft
    /**
     * §a and §c are Minecraft's colour codes for green and red, and the chat list records messages
     * with these codes included.
     */
    private val enabled_msg = "§a[Mob Spawn Indicator] Enabled"
    private val disabled_msg = "§c[Mob Spawn Indicator] Disabled"

    /**
     * Each call gets a fresh source; an unknown or incomplete command throws from the dispatcher
     * and fails the test.
     */
    private fun run(command: String) = mc.commands.execute(command, CommandSourceStack())

    @Test
    fun toggle_key() {
        // single fails if the mod registered no mapping with this name, or more than one.
        val mapping = mc.key_mappings.single { it.name == "key.msi.toggle" }
        assertEquals(GLFW_KEY_J to "category.msi", mapping.key to mapping.category)
        MobSpawnIndicator.enabled = false
        // Chat feedback needs a player; the end of this test clears the player to show that the
        // toggle still works without one.
        mc.player = LocalPlayer(Vec3(0.0, 64.0, 0.0))
        mc.chat.clear()
        mc.press_key(GLFW_KEY_J)
        assertTrue(MobSpawnIndicator.enabled)
        mc.press_key(GLFW_KEY_J)
        assertEquals(false, MobSpawnIndicator.enabled)
        assertEquals(listOf(enabled_msg, disabled_msg), mc.chat)

        // Two presses queued before one key event each flip the state.
        KeyMapping.click(GLFW_KEY_J)
        KeyMapping.click(GLFW_KEY_J)
        NeoForge.EVENT_BUS.post(InputEvent.Key(GLFW_KEY_J))
        // Starting from false, the two queued clicks flip the flag to true and then back to false;
        // if only one click were consumed, it would read true.
        assertEquals(false, MobSpawnIndicator.enabled)

        mc.player = null
        mc.chat.clear()
        mc.press_key(GLFW_KEY_J)
        assertTrue(MobSpawnIndicator.enabled)
        // Without a player, the key still toggles the flag, but no chat line is added.
        assertEquals(emptyList<String>(), mc.chat)
    }

    @Test
    fun on_off_toggle_commands() {
        MobSpawnIndicator.enabled = false
        mc.chat.clear()
        // Each command runs and then the flag is read, so the list holds the state after every
        // step: on gives true, each toggle inverts it, and off gives false.
        val states = listOf("msi on", "msi toggle", "msi toggle", "msi off").map { run(it); MobSpawnIndicator.enabled }
        assertEquals(listOf(true, false, true, false), states)
        assertEquals(listOf(enabled_msg, disabled_msg, enabled_msg, disabled_msg), mc.chat)
    }

    @Test
    fun reset_command() {
        // Every field is set away from its default and then saved, so reset must restore both the
        // in-memory values and the file.
        set_config(40, false, false, true, 0.9)
        SpawnConfig.COMMON_SPEC.save()
        run("msi reset")
        // The defaults are radius 16, danger and warning shown, safe hidden, and opacity 0.5.
        val defaults = listOf(16, true, true, false, 0.5)
        assertEquals(defaults, config_values())
        assertEquals(defaults, saved_values())
    }

    @Test
    fun settings_command_opens_screen_without_parent() {
        // Opened by a command, the settings screen has no parent, so Done leaves no screen open.
        run("msi settings")
        val screen = mc.screen as SpawnSettingsScreen
        click(screen, "Done")
        assertEquals(null, mc.screen)
    }

    @Test
    fun options_screen_button() {
        val options = OptionsScreen(null)
        mc.setScreen(options)
        val sounds = widget(options, "Music & Sounds...")
        val msi_btn = options.children().filterIsInstance<MsiButton>().single()
        // With the stub's GUI at 427 by 240, Music & Sounds sits at x 218 (427/2 + 5) and y 82
        // (240/6 + 42), so the mod's button is expected at x 370 (218 + 150 + 2) and y 82.
        assertEquals(listOf(sounds.x + sounds.width + 2, sounds.y, 21, 20), listOf(msi_btn.x, msi_btn.y, msi_btn.width, msi_btn.height))

        val gui = GuiGraphics()
        // Both renders draw into the same GuiGraphics: the first with the mouse at 0, 0 and the
        // second with it 3 pixels inside the button. The single tooltip entry shows that only the
        // hovered render draws one.
        options.render(gui, 0, 0, 0f)
        options.render(gui, msi_btn.x + 3, msi_btn.y + 3, 0f)
        // "found" means the icon texture is on the test classpath.
        assertTrue(gui.drawn.contains("blit msi:textures/gui/btn_icon.png found at ${msi_btn.x} ${msi_btn.y} size 21 20"))
        assertEquals(listOf("tooltip Mob Spawn Indicator Settings at ${msi_btn.x + 3} ${msi_btn.y + 3}"), gui.drawn.filter { it.startsWith("tooltip") })

        options.mouseClicked(msi_btn.x + 3.0, msi_btn.y + 3.0, 0)
        val settings = mc.screen as SpawnSettingsScreen
        // The mod adds its button to the options screen only, not to its own settings screen.
        assertTrue(settings.children().none { it is MsiButton })
        click(settings, "Done")
        assertSame(options, mc.screen)
        // Returning re-initialises the options screen, which clears its widgets and fires the init
        // event again; a count of 1 shows that the button is replaced, not duplicated.
        assertEquals(1, options.children().count { it is MsiButton })
    }

    @Test
    fun settings_screen() {
        set_config(16, true, true, false, 0.5)
        MobSpawnIndicator.enabled = false
        mc.setScreen(SpawnSettingsScreen())
        var screen = mc.screen!!
        assertEquals(listOf("Indicator: OFF", "Danger (light 0): Shown", "Warning (light 1): Shown", "Safe (light 2+): Hidden",
            "Radius: 16 blocks", "Opacity: 50%", "Done"), labels(screen))
        // The first four labels are the indicator and three show switches, and one click flips
        // each of them.
        for (label in labels(screen).take(4)) click(screen, label)
        click(screen, "Radius: 16 blocks")
        // A click at the left end sets the slider to its minimum, so opacity drops to 5%.
        click(screen, "Opacity: 50%", at_left_end = true)
        assertEquals(listOf("Indicator: ON", "Danger (light 0): Hidden", "Warning (light 1): Hidden", "Safe (light 2+): Shown",
            "Radius: 34 blocks", "Opacity: 5%", "Done"), labels(screen))

        // Leaving by esc drops the changes; only the indicator switch applies at once.
        screen.onClose()
        assertEquals(listOf(16, true, true, false, 0.5), config_values())
        // The indicator switch, unlike the rest, applied at the click and so survives leaving by
        // esc.
        assertTrue(MobSpawnIndicator.enabled)

        mc.setScreen(SpawnSettingsScreen())
        screen = mc.screen!!
        // drop(1) skips the indicator, so only the three show switches flip here.
        for (label in labels(screen).drop(1).take(3)) click(screen, label)
        // Both sliders go to their minimum, so radius becomes 4 and opacity 0.05.
        click(screen, "Radius: 16 blocks", at_left_end = true)
        click(screen, "Opacity: 50%", at_left_end = true)
        click(screen, "Done")
        val changed = listOf(4, false, false, true, 0.05)
        assertEquals(changed, config_values())
        // Done applies the values and writes them to the file as well.
        assertEquals(changed, saved_values())
    }
}
