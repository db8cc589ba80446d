/*
 * A single item whose use opens the command prompt screen on the client and changes nothing on the
 * server. Its stack is returned unchanged, so it is never consumed.
 */
package com.Ralneza.broken_boss.common.item;

import com.Ralneza.broken_boss.client.gui.CommandPromptScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class CommandPromptItem extends Item {

    public CommandPromptItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // 仅在客户端打开 GUI 界面，服务端不进行任何操作
        if (level.f_46443_) {
            // Screens exist only on the client, so this runs only when the level flag marks the
            // client side.
            Minecraft.m_91087_().m_91152_(new CommandPromptScreen());
        }

        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
