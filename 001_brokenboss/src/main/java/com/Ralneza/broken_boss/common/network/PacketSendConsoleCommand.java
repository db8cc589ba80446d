/*
 * Carries one command string from client to server. On the server it confirms the sender holds a
 * CommandPromptItem in either hand. It then runs the trimmed text through the server's command
 * dispatcher with the player's source raised to permission level 4. The player gets a chat line
 * for success, failure or an exception.
 */
package com.Ralneza.broken_boss.common.network;

import com.Ralneza.broken_boss.common.item.CommandPromptItem;

import java.util.function.Supplier;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketSendConsoleCommand {

    private final String command;

    public PacketSendConsoleCommand(String command) {
        this.command = command;
    }

    // Decoder
    public PacketSendConsoleCommand(FriendlyByteBuf buf) {
        // Reads the single string that toBytes writes; both must stay in the same order.
        this.command = buf.m_130277_();
    }

    // Encoder
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.command);
    }

    // Handler
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Queued so player and server state are touched on the server's main thread, not the
        // network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // No sender means the packet did not come from a player, so nothing runs.
            if (player == null) return;

            // 校验：玩家任一只手必须拿着 CommandPromptItem
            boolean hasItem = player.m_21205_().m_41720_() instanceof CommandPromptItem
                    || player.m_21206_().m_41720_() instanceof CommandPromptItem;

            if (!hasItem) {
                player.m_213846_(Component.m_237113_("§cError: Administrator Token (Item) missing. Access Denied."));
                return;
            }

            // Only leading and trailing whitespace is removed before the text goes to the
            // dispatcher.
            String rawCmd = this.command.trim();

            // 执行指令
            MinecraftServer server = player.m_20194_();
            if (server != null) {
                // 构造一个 OP 权限的命令源
                CommandSourceStack source = player.m_20203_()
                        .m_81325_(4)
                        .m_81324_();

                try {
                    // 服务器自行处理指令失败，结果为 0
                    if (server.m_129892_().m_230957_(source, rawCmd) > 0) {
                        // 发回成功消息
                        player.m_213846_(Component.m_237113_("§a> Command Executed: " + rawCmd));
                    } else {
                        player.m_213846_(Component.m_237113_("§c> Execution Failed: " + rawCmd));
                    }
                } catch (Exception e) {
                    player.m_213846_(Component.m_237113_("§c> Execution Failed: " + e.getMessage()));
                    e.printStackTrace();
                }
            }
        });
        // Marks the packet handled; the queued work runs later.
        return true;
    }
}
