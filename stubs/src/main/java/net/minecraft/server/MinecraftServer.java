// Plain stand-in for Minecraft: the server, with its commands and the host's log-in of a player.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

public class MinecraftServer {
    private final Commands commands = new Commands();
    public final Level level = new Level(false);

    public Commands m_129892_() {
        return commands;
    }

    // Connects the player to the client's channels and tells the mods that it joined.
    public ServerPlayer logIn(ServerPlayer player) {
        NetworkRegistry.connection = player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }
}
