// Stand-in for Brigadier's command context: the source that ran the command.
package com.mojang.brigadier.context

class CommandContext<S>(val source: S)
