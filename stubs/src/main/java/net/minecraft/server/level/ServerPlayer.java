// Plain stand-in for Minecraft: a player on the server.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/**
 * Command sources get level 0, not the player's permission.
 */
public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, 0, false);
    }
}
