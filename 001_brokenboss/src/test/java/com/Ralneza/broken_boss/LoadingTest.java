/*
 * Boots the mod once as a dedicated server and once as a client, and checks what each side
 * registers. The server boot must yield exactly one mod object, a Broken_boss, with listeners for
 * player login and loot table loading but without the client tick and render listeners. After the
 * client boot, the two items, the boss music, the network channel and the client-side listeners
 * must all be present.
 */
package com.Ralneza.broken_boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Ralneza.broken_boss.common.item.CommandPromptItem;
import com.Ralneza.broken_boss.common.item.SpecialTriggerItem;
import com.Ralneza.broken_boss.common.network.PacketSendConsoleCommand;
import com.Ralneza.broken_boss.init.ModItems;
import com.Ralneza.broken_boss.init.ModSounds;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;

class LoadingTest {

    @Test
    void loaderBuildsTheModWithItsItemsSoundChannelAndListeners() throws Exception {
        List<Object> mods = TestHost.boot(Dist.DEDICATED_SERVER);
        assertEquals(1, mods.size());
        assertInstanceOf(Broken_boss.class, mods.get(0));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(PlayerEvent.PlayerLoggedInEvent.class));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(LootTableLoadEvent.class));
        // These checks run before the client boot, so the client tick and render listeners must be
        // added only when the client side is booted.
        assertFalse(MinecraftForge.EVENT_BUS.listensTo(TickEvent.ClientTickEvent.class));
        assertFalse(MinecraftForge.EVENT_BUS.listensTo(ScreenEvent.Render.Post.class));

        TestHost.boot(Dist.CLIENT);

        assertInstanceOf(SpecialTriggerItem.class, ModItems.GLITCH_FRAGMENT.get());
        CommandPromptItem prompt = assertInstanceOf(CommandPromptItem.class, ModItems.COMMAND_PROMPT.get());
        // The command prompt is built with a stack size of 1, EPIC rarity and fire resistance.
        assertEquals(1, prompt.properties.maxStackSize);
        assertEquals(Rarity.EPIC, prompt.properties.rarity);
        assertTrue(prompt.properties.fireResistant);
        assertEquals(new ResourceLocation("broken_boss", "music.glitch_boss"), ModSounds.GLITCH_BOSS_MUSIC.get().m_11660_());
        // The channel broken_boss:main must have the console command packet registered on it.
        assertTrue(NetworkRegistry.channel(new ResourceLocation("broken_boss", "main")).handles(PacketSendConsoleCommand.class));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(PlayerEvent.PlayerLoggedInEvent.class));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(TickEvent.ClientTickEvent.class));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(ScreenEvent.Init.Post.class));
        assertTrue(MinecraftForge.EVENT_BUS.listensTo(ScreenEvent.Render.Post.class));
    }
}
