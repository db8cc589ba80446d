// Plain stand-in for Minecraft: who runs a command, at which permission level, and whether its output is shown.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final ServerPlayer player;
    public final int permissionLevel;
    public final boolean silent;

    public CommandSourceStack(ServerPlayer player, int permissionLevel, boolean silent) {
        this.player = player;
        this.permissionLevel = permissionLevel;
        this.silent = silent;
    }

    public CommandSourceStack m_81325_(int permissionLevel) {
        return new CommandSourceStack(player, permissionLevel, silent);
    }

    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(player, permissionLevel, true);
    }
}
