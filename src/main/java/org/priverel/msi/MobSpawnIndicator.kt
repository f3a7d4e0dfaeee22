/*
 * Wires the mod into NeoForge and drives a single on/off flag held in the companion object. The
 * constructor registers the config spec and the key-mapping listener on the mod bus, then
 * registers this instance and SpawnRenderer on the game bus. The key handler and the /msi client
 * commands both flip `enabled`, and other code can read it. The options screen gets an extra
 * button that opens the settings screen, and the reset command writes default values back into the
 * shared config.
 */
package org.priverel.msi

import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.Button
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.options.OptionsScreen
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component
import net.neoforged.bus.api.IEventBus
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.config.ModConfig
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent
import net.neoforged.neoforge.client.event.ScreenEvent
import net.neoforged.neoforge.common.NeoForge
import org.priverel.msi.client.gui.MsiButton
import org.priverel.msi.client.gui.SpawnSettingsScreen

@Mod(MobSpawnIndicator.MOD_ID)
class MobSpawnIndicator(mod_event_bus: IEventBus, mod_container: ModContainer) {

    init {
        // Touching SpawnConfig.COMMON_SPEC runs the companion init, which builds COMMON and then
        // freezes the spec before it is registered.
        mod_container.registerConfig(ModConfig.Type.COMMON, SpawnConfig.COMMON_SPEC)
        // Key mappings are registered on the mod bus, so toggle_indicator stays uninitialised
        // until RegisterKeyMappingsEvent has fired there.
        mod_event_bus.register(SpawnIndicatorKeys)

        NeoForge.EVENT_BUS.register(this)
        NeoForge.EVENT_BUS.register(SpawnRenderer)
    }

    @SubscribeEvent
    fun on_key_in(event: InputEvent.Key) {
        // consumeClick yields true once per queued press, so the loop drains every press; two
        // quick presses flip the flag twice and leave it unchanged.
        while (SpawnIndicatorKeys.toggle_indicator.consumeClick()) {
            enabled = !enabled
            // With no player, for example on the title screen, the message is skipped but the flag
            // still flips.
            Minecraft.getInstance().player?.sendSystemMessage(
                Component.literal(
                    if (enabled) "§a[Mob Spawn Indicator] Enabled"
                    else "§c[Mob Spawn Indicator] Disabled"
                )
            )
        }
    }

    @SubscribeEvent
    fun on_screen_init(event: ScreenEvent.Init.Post) {
        val screen = event.screen
        // Only the options screen is changed; every other screen returns at once.
        if (screen !is OptionsScreen) return

        // Place the mod's button right next to the "Sounds" button
        val sound_text = Component.translatable("options.sounds")
        // Buttons carry no id, so the Sounds button is found by comparing its text with the
        // translated "options.sounds" string; if none matches, no button is added.
        for (child in screen.children()) {
            if (child !is Button) continue
            if (child.message.string != sound_text.string) continue
            // Sits 2 pixels to the right of the Sounds button on the same row, sized 21×20.
            val msi_btn = MsiButton(child.x + child.width + 2, child.y, 21, 20) {
                Minecraft.getInstance().setScreen(SpawnSettingsScreen(screen))
            }
            event.addListener(msi_btn)
            // Stops after the first match so only one extra button is added.
            break
        }
    }

    @SubscribeEvent
    fun on_register_commands(event: RegisterClientCommandsEvent) {
        // Built once at registration and shared by every subcommand below.
        val enabled_msg = Component.literal("§a[Mob Spawn Indicator] Enabled")
        val disabled_msg = Component.literal("§c[Mob Spawn Indicator] Disabled")
        event.dispatcher.register(
            Commands.literal("msi")
                .then(
                    Commands.literal("settings").executes {
                        // Returning 1 reports one success to Brigadier; this path opens the
                        // settings screen without passing a parent screen.
                        Minecraft.getInstance().setScreen(SpawnSettingsScreen())
                        1
                    }
                )
                .then(
                    Commands.literal("toggle").executes { ctx ->
                        enabled = !enabled
                        // sendSuccess takes a supplier, and the lambda reads `enabled` after it
                        // has been flipped.
                        ctx.source.sendSuccess({ if (enabled) enabled_msg else disabled_msg }, false)
                        1
                    }
                )
                .then(Commands.literal("on").executes { ctx ->
                    enabled = true
                    ctx.source.sendSuccess({ enabled_msg }, false)
                    1
                })
                .then(Commands.literal("off").executes { ctx ->
                    enabled = false
                    ctx.source.sendSuccess({ disabled_msg }, false)
                    1
                })
                .then(
                    Commands.literal("reset").executes { ctx ->
                        val cfg = SpawnConfig.COMMON
                        // These values repeat the defaults given in SpawnConfig, so changing a
                        // default there means changing it here too.
                        cfg.render_rad.set(16)
                        cfg.show_danger.set(true)
                        cfg.show_warn.set(true)
                        cfg.show_safe.set(false)
                        cfg.overlay_opacity.set(0.5)
                        // Persists the reset values to the config file rather than only changing
                        // them in memory.
                        SpawnConfig.COMMON_SPEC.save()
                        ctx.source.sendSuccess({ Component.literal("§a[Mob Spawn Indicator] Config reset to defaults") }, false)
                        1
                    }
                )
        )
    }

    companion object {
        const val MOD_ID = "msi"

        /**
         * Kept outside the config, so it starts false at each launch; JvmStatic exposes static
         * accessors to Java callers.
         */
        @JvmStatic
        var enabled = false
    }
}
