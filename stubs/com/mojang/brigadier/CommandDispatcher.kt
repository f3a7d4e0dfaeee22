// Stand-in for Brigadier's dispatcher: a tree of literals, walked word by word.
package com.mojang.brigadier

import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int
}

class CommandDispatcher<S> {
    private val roots = HashMap<String, LiteralArgumentBuilder<S>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        roots[command.literal] = command
    }

    fun execute(input: String, source: S): Int {
        var nodes: Map<String, LiteralArgumentBuilder<S>> = roots
        var command: Command<S>? = null
        for (word in input.trim().split(" ")) {
            // Unknown or incomplete input throws IllegalArgumentException here, whereas Brigadier
            // throws CommandSyntaxException.
            val node = nodes[word] ?: throw IllegalArgumentException("Unknown command: $input")
            nodes = node.children
            command = node.command
        }
        command ?: throw IllegalArgumentException("Incomplete command: $input")
        return command.run(CommandContext(source))
    }
}
