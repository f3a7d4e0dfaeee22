// Stand-in for Brigadier's literal builder, which is also the dispatcher's tree node here.
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command

class LiteralArgumentBuilder<S>(val literal: String) {
    val children = LinkedHashMap<String, LiteralArgumentBuilder<S>>()
    var command: Command<S>? = null
        private set

    fun then(child: LiteralArgumentBuilder<S>) = apply { children[child.literal] = child }

    fun executes(command: Command<S>) = apply { this.command = command }
}
