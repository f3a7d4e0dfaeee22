// Stand-in for Minecraft's command helpers and command source; command feedback goes to the chat.
package net.minecraft.commands

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.minecraft.client.Minecraft
import net.minecraft.network.chat.Component
import java.util.function.Supplier

object Commands {
    @JvmStatic
    fun literal(name: String) = LiteralArgumentBuilder<CommandSourceStack>(name)
}

class CommandSourceStack {
    /**
     * allow_logging is ignored here, unlike Minecraft.
     */
    fun sendSuccess(message: Supplier<Component>, allow_logging: Boolean) = Minecraft.getInstance().add_chat(message.get())
}
