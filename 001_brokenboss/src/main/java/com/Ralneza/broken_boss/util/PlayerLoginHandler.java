/*
 * Forge-bus listeners, registered automatically through the class annotation, that react to two
 * game events. At login, a victory marker left by BossFileHandler becomes a chat message and a
 * command prompt item for that player, after which the marker is removed. When loot tables load,
 * each chest table gains an extra pool that can yield a glitch fragment.
 */
package com.Ralneza.broken_boss.util;

import com.Ralneza.broken_boss.init.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "broken_boss", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerLoginHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only handle server-side players
        if (event.getEntity() instanceof ServerPlayer player) {

            boolean hasFile = BossFileHandler.hasVictoryFile();

            if (hasFile) {
                // Tell the player the system was restored
                player.m_213846_(Component.m_237110_("message.broken_boss.system_restored", player.m_5446_()));

                ItemStack promptItem = new ItemStack(ModItems.COMMAND_PROMPT.get());
                // When the first call on the stack returns false, the same stack is passed to the
                // fallback call instead.
                if (!player.m_150109_().m_36054_(promptItem)) player.m_36176_(promptItem, false);

                // Deleting the marker after the grant means later logins find no file and receive
                // nothing more.
                BossFileHandler.deleteVictoryFile();
            }
        }
    }

    // --- LOOT INJECTION ---
    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation tableId = event.getName();
        
        // Only apply to chest loot tables, not mob drops, fishing loot, etc.
        if (tableId.toString().contains("chests/")) {
            LootPool pool = LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0f))
                .m_79076_(LootItem.m_79579_(ModItems.GLITCH_FRAGMENT.get()))
                // 1% Chance (0.01 = 1%)
                .m_79080_(LootItemRandomChanceCondition.m_81927_(0.01f))
                .m_79082_();
            
            // Added as a separate pool, so the table's existing pools stay as they are.
            event.getTable().addPool(pool);
        }
    }
}
