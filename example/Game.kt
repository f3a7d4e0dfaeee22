// Example host: loads the mod as NeoForge does, joins a small world, and plays the game's part
// from lines read on standard input.
package example

import net.minecraft.client.LocalPlayer
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.components.AbstractWidget
import net.minecraft.client.gui.screens.options.OptionsScreen
import net.minecraft.commands.CommandSourceStack
import net.minecraft.core.BlockPos
import net.minecraft.world.level.BlockState
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.api.BusBuilder
import net.neoforged.fml.ModContainer
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.common.NeoForge
import org.priverel.msi.MobSpawnIndicator
import java.nio.file.Path

/**
 * The constructor runs before either post, so any handler it subscribes on the mod bus or the game
 * bus receives the key-mapping and client-command registration events.
 */
fun load_mod(config_dir: Path) {
    val mod_bus = BusBuilder.builder().build()
    MobSpawnIndicator(mod_bus, ModContainer(MobSpawnIndicator.MOD_ID, config_dir))
    mod_bus.post(RegisterKeyMappingsEvent())
    // Command registration goes on the global NeoForge bus rather than the mod bus, and it carries
    // the client's dispatcher, which main later runs commands against.
    NeoForge.EVENT_BUS.post(RegisterClientCommandsEvent(Minecraft.getInstance().commands))
}

/** A 5x5 stone floor at y 63 with the player on it; block light 1 above one floor block and 2 above another. */
fun join_world(minecraft: Minecraft) {
    val level = Level()
    // A 5x5 floor spans x and z from -2 to 2, so the player at (0.5, 64.0, 0.5) stands on its
    // middle block.
    for (x in -2..2) for (z in -2..2) level.setBlock(BlockPos(x, 63, z), BlockState.STONE)
    level.set_block_light(BlockPos(1, 64, 0), 1)
    level.set_block_light(BlockPos(-1, 64, 0), 2)
    minecraft.level = level
    // Standing at y 64.0 puts the player's block at (0, 64, 0), directly above the floor block (0,
    // 63, 0).
    minecraft.player = LocalPlayer(Vec3(0.5, 64.0, 0.5))
}

fun print_screen(minecraft: Minecraft) {
    // With no screen open, the function prints one line and returns at once; println returns Unit,
    // so it can sit after return.
    val screen = minecraft.screen ?: return println("screen: none")
    println("screen: ${screen.title.string}")
    // Only AbstractWidget children carry a label and bounds, so other listeners are left out of
    // the printout.
    for (widget in screen.children().filterIsInstance<AbstractWidget>()) {
        println("  [${widget.message.string}] at ${widget.x} ${widget.y} size ${widget.width}x${widget.height}")
    }
}

fun main() {
    load_mod(Path.of("run", "config"))
    val minecraft = Minecraft.getInstance()
    join_world(minecraft)
    val source = CommandSourceStack()
    while (true) {
        // When input ends, readLine gives null and the loop stops; trimming lets a line with stray
        // spaces still match.
        val line = readLine()?.trim() ?: break
        // Arguments are taken by position from a single-space split, so "click 10 20" clicks at x
        // 10 and y 20.
        val words = line.split(" ")
        val screen_before = minecraft.screen
        when {
            // A leading slash marks a command; the slash is cut off because the dispatcher expects
            // only the bare words.
            line.startsWith("/") ->
                try {
                    minecraft.commands.execute(line.substring(1), source)
                } catch (e: IllegalArgumentException) {
                    // The dispatcher reports unknown or incomplete input as
                    // IllegalArgumentException; its message is printed and the loop goes on.
                    println(e.message)
                }
            // GLFW's codes for letters are their upper-case character codes.
            words[0] == "key" -> minecraft.press_key(words[1].uppercase()[0].code)
            // All the ticks run first and then one frame renders, so the printed squares show the
            // state after the last tick.
            words[0] == "tick" -> {
                repeat(words[1].toInt()) { minecraft.run_tick() }
                minecraft.render_frame()
                val drawn = minecraft.renderBuffers().bufferSource().drawn
                if (drawn.isEmpty()) println("no squares drawn")
                // Each square is four vertices in a row, and only the first vertex of each group
                // is printed; for example, 8 drawn vertices print two lines.
                for (corner in drawn.chunked(4).map { it[0] }) {
                    println("square at %.3f %.3f %.3f colour %.1f %.1f %.1f alpha %.2f"
                        .format(corner.x, corner.y, corner.z, corner.r, corner.g, corner.b, corner.a))
                }
            }
            // The screen open now, or none, becomes the options screen's parent, and the options
            // screen's Done button returns to it.
            line == "options" -> minecraft.setScreen(OptionsScreen(minecraft.screen))
            // The click uses mouse button 0 at GUI coordinates; with no screen open, it is
            // dropped.
            words[0] == "click" -> minecraft.screen?.mouseClicked(words[1].toDouble(), words[2].toDouble(), 0)
            line == "esc" -> minecraft.screen?.onClose()
            // Blank lines are skipped without output; any other unknown line is echoed back.
            line.isNotEmpty() -> println("unknown line: $line")
        }
        // Printing when a screen was open before this line means that closing a screen still shows
        // "screen: none".
        if (minecraft.screen != null || screen_before != null) print_screen(minecraft)
    }
}
