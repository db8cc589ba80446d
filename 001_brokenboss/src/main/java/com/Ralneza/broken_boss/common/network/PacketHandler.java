/*
 * One network channel for the mod, with protocol string "1"; each side accepts a peer only on an
 * exact match. register must run before any packet is sent, and it assigns message ids in call
 * order.
 */
package com.Ralneza.broken_boss.common.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class PacketHandler {

    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("broken_boss", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals, // 服务端接收检查
            PROTOCOL_VERSION::equals  // 客户端接收检查
    );

    public static void register() {
        // Ids start at 0 and grow per registration, so both sides must register messages in the
        // same order.
        int id = 0;

        // 注册包：客户端发控制台指令
        INSTANCE.registerMessage(id++,
                PacketSendConsoleCommand.class,
                PacketSendConsoleCommand::toBytes,
                PacketSendConsoleCommand::new,
                PacketSendConsoleCommand::handle);
    }
}
