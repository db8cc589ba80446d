/*
 * Exercises the server-side jobs: adding the glitch fragment to chest loot, using the fragment,
 * handing out the command prompt after a purge, and running console commands sent by packet. setUp
 * boots the client only if it was not the last side booted, empties the config folder, and builds
 * a new server and a player who is not yet logged in. read() turns the player's messages into
 * plain strings for comparison.
 */
package com.Ralneza.broken_boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Ralneza.broken_boss.common.item.CommandPromptItem;
import com.Ralneza.broken_boss.common.network.PacketHandler;
import com.Ralneza.broken_boss.common.network.PacketSendConsoleCommand;
import com.Ralneza.broken_boss.init.ModItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

class ServerJobsTest {
    private Path config;
    private MinecraftServer server;
    private ServerPlayer player;

    @BeforeEach
    void setUp() throws Exception {
        TestHost.client();
        config = TestHost.cleanConfig();
        server = new MinecraftServer();
        player = new ServerPlayer(server, "Steve");
    }

    private List<String> read() {
        return player.messages.stream().map(Component::getString).toList();
    }

    @Test
    void chestLootGainsTheGlitchFragmentAndOtherTablesDoNot() {
        LootTable chest = new LootTable();
        // Only the path under chests/ gains a pool; the entities/zombie table must stay empty.
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "chests/simple_dungeon"), chest));
        LootTable zombie = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", "entities/zombie"), zombie));

        assertEquals(1, chest.pools.size());
        LootPool pool = chest.pools.get(0);
        // One pool with one roll, one entry holding the fragment and a single 0.01 chance
        // condition, so the fragment drops from 1% of such chests.
        assertEquals(1.0f, pool.rolls.value);
        assertEquals(1, pool.entries.size());
        assertSame(ModItems.GLITCH_FRAGMENT.get(), pool.entries.get(0).item);
        assertEquals(0.01f, pool.conditions.get(0).probability);
        assertTrue(zombie.pools.isEmpty());
    }

    @Test
    void glitchFragmentUsedOnTheClientWritesTheTraceAndShrinks() throws Exception {
        ItemStack stack = new ItemStack(ModItems.GLITCH_FRAGMENT.get(), 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        // The fragment is used on a new Level(true) rather than server.level. That writes the
        // trace file, sends one message and shrinks the stack of 2 to 1.
        stack.m_41720_().m_7203_(new Level(true), player, InteractionHand.MAIN_HAND);

        JsonObject trace = JsonParser.parseString(Files.readString(config.resolve("world_trace.json"))).getAsJsonObject();
        assertTrue(trace.get("used_glitch_fragment").getAsBoolean());
        assertEquals(List.of("The fragment printed itself into the system."), read());
        assertEquals(1, stack.getCount());
    }

    @Test
    void glitchFragmentKeepsItsStackInCreativeAndWritesNothingOnTheServer() {
        ItemStack stack = new ItemStack(ModItems.GLITCH_FRAGMENT.get(), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // With f_35937_ set and the item used on server.level, the count, the config folder and
        // the messages must all stay unchanged.
        player.m_150110_().f_35937_ = true;

        stack.m_41720_().m_7203_(server.level, player, InteractionHand.MAIN_HAND);

        assertEquals(1, stack.getCount());
        assertFalse(Files.exists(config.resolve("world_trace.json")));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void glitchFragmentSaysSoWhenTheTraceCannotBeWritten() throws Exception {
        // A regular file replaces the config folder, so writing the trace fails and the player is
        // told it failed. cleanConfig removes this file before the next test.
        Files.delete(config);
        Files.writeString(config, "not a folder");
        ItemStack stack = new ItemStack(ModItems.GLITCH_FRAGMENT.get(), 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);

        stack.m_41720_().m_7203_(new Level(true), player, InteractionHand.MAIN_HAND);

        assertEquals(List.of("The fragment failed to print itself into the system."), read());
    }

    @Test
    void aPlayerJoiningAfterThePurgeGetsACommandPrompt() throws Exception {
        // Only the file's presence matters; its content is an empty JSON object.
        Files.writeString(config.resolve("system_restored.json"), "{}");

        server.logIn(player);

        assertEquals(List.of("System restored by Steve. Administrator access granted."), read());
        assertInstanceOf(CommandPromptItem.class, player.m_21205_().m_41720_());
        // Logging in deletes the marker, so the prompt is handed out once per purge.
        assertFalse(Files.exists(config.resolve("system_restored.json")));
    }

    @Test
    void theCommandPromptIsDroppedWhenTheInventoryIsFullAndNotGivenWithoutThePurge() throws Exception {
        // Without the marker, logging in gives no message and leaves the main hand empty.
        server.logIn(player);
        assertTrue(player.messages.isEmpty());
        assertTrue(player.m_21205_().isEmpty());

        // All 36 inventory slots are filled, so the prompt cannot be added and is dropped as a
        // single item instead.
        for (int slot = 0; slot < 36; slot++) player.m_150109_().setItem(slot, new ItemStack(ModItems.GLITCH_FRAGMENT.get()));
        Files.writeString(config.resolve("system_restored.json"), "{}");
        server.logIn(player);

        assertEquals(1, player.dropped.size());
        assertInstanceOf(CommandPromptItem.class, player.dropped.get(0).m_41720_());
    }

    @Test
    void theServerRunsAConsoleCommandAsOperatorForAPlayerHoldingTheCommandPrompt() {
        server.logIn(player);
        // Runs once for each hand, so holding the prompt in either hand is enough. Each pass
        // clears the hand, the performed list and the messages before the next one.
        for (InteractionHand hand : InteractionHand.values()) {
            player.setItemInHand(hand, new ItemStack(ModItems.COMMAND_PROMPT.get()));

            // The surrounding spaces are trimmed before the command runs, and it runs silently at
            // permission level 4.
            PacketHandler.INSTANCE.sendToServer(new PacketSendConsoleCommand("  time set day "));

            Commands.Performed performed = server.m_129892_().performed.get(0);
            assertEquals("time set day", performed.command());
            assertEquals(4, performed.source().permissionLevel);
            assertTrue(performed.source().silent);
            assertEquals("§a> Command Executed: time set day", read().get(0));
            player.setItemInHand(hand, ItemStack.EMPTY);
            server.m_129892_().performed.clear();
            player.messages.clear();
        }
    }

    @Test
    void theServerDeniesAConsoleCommandWithoutTheCommandPrompt() {
        server.logIn(player);

        // Without the prompt in hand, nothing is performed and the player gets a red "§c" denial
        // message.
        PacketHandler.INSTANCE.sendToServer(new PacketSendConsoleCommand("op Steve"));

        assertTrue(server.m_129892_().performed.isEmpty());
        assertEquals(List.of("§cError: Administrator Token (Item) missing. Access Denied."), read());
    }
}
