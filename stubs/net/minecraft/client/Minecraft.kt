// Stand-in for the Minecraft client: one instance holding the player, level, open screen and chat,
// with the tick, frame and key press that drive the mod's handlers.
package net.minecraft.client

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.brigadier.CommandDispatcher
import net.minecraft.client.gui.Font
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.RenderBuffers
import net.minecraft.commands.CommandSourceStack
import net.minecraft.network.chat.Component
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.InputEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.common.NeoForge

class Minecraft private constructor() {
    var player: LocalPlayer? = null
    var level: Level? = null
    var screen: Screen? = null
        private set
    val font = Font()
    val gameRenderer = GameRenderer(this)
    private val render_buffers = RenderBuffers()
    val commands = CommandDispatcher<CommandSourceStack>()
    val key_mappings = ArrayList<KeyMapping>()
    val chat = ArrayList<String>()

    fun renderBuffers() = render_buffers

    /**
     * Here null just clears the screen; Minecraft's setScreen opens the title screen when no level
     * is loaded, and it sizes screens from the window rather than a fixed 427 by 240.
     */
    fun setScreen(screen: Screen?) {
        this.screen = screen
        screen?.init(this, GUI_WIDTH, GUI_HEIGHT)
    }

    fun add_chat(message: Component) {
        println(message.string)
        chat.add(message.string)
    }

    fun run_tick() {
        NeoForge.EVENT_BUS.post(ClientTickEvent.Pre())
        level?.let { it.gameTime++ }
    }

    fun press_key(key: Int) {
        KeyMapping.click(key)
        NeoForge.EVENT_BUS.post(InputEvent.Key(key))
    }

    /** Renders the level stages, then the open screen; what it draws is kept until the next frame. */
    fun render_frame(mouse_x: Int = 0, mouse_y: Int = 0): GuiGraphics {
        render_buffers.bufferSource().drawn.clear()
        for (stage in RenderLevelStageEvent.Stage.entries) {
            NeoForge.EVENT_BUS.post(RenderLevelStageEvent(stage, PoseStack()))
        }
        return GuiGraphics().also { screen?.render(it, mouse_x, mouse_y, 0f) }
    }

    companion object {
        const val GUI_WIDTH = 427
        const val GUI_HEIGHT = 240
        private val instance = Minecraft()

        @JvmStatic
        fun getInstance() = instance
    }
}

class LocalPlayer(private val position: Vec3) {
    fun position() = position

    fun sendSystemMessage(message: Component) = Minecraft.getInstance().add_chat(message)
}

class Camera(private val minecraft: Minecraft) {
    // The camera sits at the player's eyes.
    val position: Vec3
        get() = minecraft.player?.position()?.let { Vec3(it.x, it.y + 1.62, it.z) } ?: Vec3(0.0, 0.0, 0.0)
}

class GameRenderer(minecraft: Minecraft) {
    val mainCamera = Camera(minecraft)
}

class KeyMapping(val name: String, val key: Int, val category: String) {
    private var clicks = 0

    init {
        BY_KEY[key] = this
    }

    fun consumeClick(): Boolean {
        if (clicks == 0) return false
        clicks--
        return true
    }

    companion object {
        private val BY_KEY = HashMap<Int, KeyMapping>()

        /**
         * This stub takes a raw GLFW key code, whereas Minecraft's KeyMapping.click takes an
         * InputConstants.Key.
         */
        @JvmStatic
        fun click(key: Int) {
            BY_KEY[key]?.let { it.clicks++ }
        }
    }
}
