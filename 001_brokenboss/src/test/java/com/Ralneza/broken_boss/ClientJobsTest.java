/*
 * Checks the client features around the fight: a trace file taking over the title screen, the boss
 * bar's slide-in, length and fade, and the command prompt console sending commands to an
 * in-process server. setUp turns m_85440_ off whenever an earlier test left it on, so every test
 * starts with it off. Frames are read through their recorded texts and image pixels. logLines
 * keeps only the texts starting with "> ", which are the log lines these tests compare.
 */
package com.Ralneza.broken_boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCharging;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.Ralneza.broken_boss.client.gui.CommandPromptScreen;
import com.Ralneza.broken_boss.init.ModItems;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

class ClientJobsTest {
    private Minecraft minecraft;
    private Path config;

    @BeforeEach
    void setUp() throws Exception {
        minecraft = TestHost.minecraft();
        config = TestHost.cleanConfig();
        if (minecraft.m_91268_().m_85440_()) minecraft.m_91268_().m_85438_();
    }

    private List<String> logLines(GuiGraphics frame) {
        return frame.texts.stream().filter(t -> t.startsWith("> ")).toList();
    }

    /**
     * Casts every renderable of the open screen to AbstractWidget and collects its f_93623_ flag.
     * A renderable of any other type would throw ClassCastException.
     */
    private List<Boolean> buttonsActive() {
        List<Boolean> active = new ArrayList<>();
        for (Renderable r : minecraft.f_91080_.f_169369_) active.add(((AbstractWidget) r).f_93623_);
        return active;
    }

    @Test
    void theTraceTakesOverTheTitleScreenAndOpensTheBattle() throws Exception {
        Files.writeString(config.resolve("world_trace.json"), "{\"used_glitch_fragment\": true}");
        minecraft.m_91152_(new TitleScreen());

        assertTrue(minecraft.m_91268_().m_85440_());
        assertFalse(buttonsActive().isEmpty());
        assertFalse(buttonsActive().contains(true));
        List<List<String>> shown = new ArrayList<>();
        // An empty entry is stored for tick 0, so shown.get(n) is the log drawn after tick n.
        shown.add(List.of());
        for (int tick = 1; tick <= 249; tick++) {
            minecraft.runTick();
            shown.add(logLines(minecraft.renderFrame()));
        }
        // Tick 58 still lists module 58. From tick 60 to 99 only the success line shows, then each
        // later message replaces the one before it.
        assertTrue(shown.get(58).contains("> Loading core_module_58.bin..."));
        assertEquals(List.of("> System initialized successfully."), shown.get(60));
        assertEquals(List.of("> System initialized successfully."), shown.get(99));
        assertEquals(List.of("> Warning: Memory leak detected at 0x000F3A"), shown.get(100));
        assertEquals(List.of("> CRITICAL: I AM HERE."), shown.get(190));
        assertEquals(List.of("> ERROR: CONNECTION LOST. FORCING INTERFACE..."), shown.get(209));
        // After 249 ticks the title screen is still open; the 250th tick opens the battle.
        assertInstanceOf(TitleScreen.class, minecraft.f_91080_);
        minecraft.runTick();
        assertInstanceOf(BossBattleScreen.class, minecraft.f_91080_);
    }

    @Test
    void theTitleScreenStaysAsItIsWithoutAValidTrace() throws Exception {
        // Three cases: no file, a false flag and text that cannot be parsed. None of them may
        // touch the buttons, m_85440_ or the log. The first pass has no file because cleanConfig
        // emptied the folder, and each later pass overwrites it.
        for (String trace : new String[]{null, "{\"used_glitch_fragment\": false}", "{broken"}) {
            if (trace != null) Files.writeString(config.resolve("world_trace.json"), trace);
            minecraft.m_91152_(new TitleScreen());
            for (int tick = 0; tick < 100; tick++) minecraft.runTick();

            assertFalse(buttonsActive().contains(false));
            assertFalse(minecraft.m_91268_().m_85440_());
            assertEquals(List.of(), logLines(minecraft.renderFrame()));
            assertInstanceOf(TitleScreen.class, minecraft.f_91080_);
        }
    }

    // The bar's red part: strong red with little green; its dark back and the battle behind it are not.
    private static boolean isRed(int rgb) {
        return (rgb >> 16 & 0xFF) > 150 && (rgb >> 8 & 0xFF) < 40;
    }

    private int firstRedRow(GuiGraphics frame, int x) {
        // Only the top 60 rows of column x are scanned; -1 means no red pixel was found there.
        for (int y = 0; y < 60; y++) if (isRed(frame.image.getRGB(x, y))) return y;
        return -1;
    }

    @Test
    void theBossBarSlidesInAndShowsTheBossName() throws Exception {
        // The pointer is kept low, away from the bar at the top, so the fading tested next does
        // not change the colours.
        TestHost.moveMouse(400, 470);
        minecraft.m_91152_(new BossBattleScreen());
        List<Integer> tops = new ArrayList<>();
        GuiGraphics frame = null;
        for (int i = 0; i < 22; i++) {
            frame = minecraft.renderFrame();
            tops.add(firstRedRow(frame, 300));
        }
        // The bar is absent on the first frame and, by the twentieth frame, its top is at row 10.
        // Its top row never moves up from one frame to the next.
        assertEquals(-1, tops.get(0));
        assertEquals(10, tops.get(19));
        for (int i = 1; i < tops.size(); i++) assertTrue(tops.get(i) >= tops.get(i - 1), tops.toString());
        assertTrue(frame.texts.contains("unknown_process.exe"));

        minecraft.m_91152_(new TitleScreen());
        // Once the title screen replaces the battle, the boss name is no longer drawn.
        assertFalse(minecraft.renderFrame().texts.contains("unknown_process.exe"));
    }

    @Test
    void theBossBarFollowsHealthAndFadesNearTheCursor() throws Exception {
        TestHost.moveMouse(100, 400);
        minecraft.m_91152_(new BossBattleScreen());
        GlitchBoss boss = BossBattleScreen.instance.getBoss();
        boss.setState(new StateCharging(boss));
        // Forty frames is twice what the slide-in needed in the test above, so the bar is fully in
        // place before it is measured.
        for (int i = 0; i < 40; i++) minecraft.renderFrame();

        GuiGraphics frame = null;
        for (double health : new double[]{80, 50, 10}) {
            boss.health = health;
            frame = minecraft.renderFrame();
            int red = 0;
            // Columns 298 to 555 are 258 pixels. At health 50, 258 * 50 / 80 = 161.25, so 161 red
            // pixels are expected, give or take 1. Every other pixel must have red below 128.
            for (int x = 298; x < 556; x++) {
                int rgb = frame.image.getRGB(x, 20);
                if (isRed(rgb)) red++;
                else assertTrue((rgb >> 16 & 0xFF) < 128, "back at " + x);
            }
            assertEquals(258 * health / 80, red, 1);
            assertTrue(frame.texts.contains("unknown_process.exe"));
        }

        // Near the cursor the bar fades to alpha 0.2: its red part (170 * 0.2 = 34) over its back, over the battle.
        TestHost.moveMouse(100, 0);
        frame = minecraft.renderFrame();
        // The battle colour is read at x = 290, left of the bar, and blended as red over the 0x50
        // back over the battle. With battle red 20 this gives round(34 + 0.867 * (0.133 * 80 +
        // 0.867 * 20)), about 58.
        int battle = frame.image.getRGB(290, 20) >> 16 & 0xFF;
        float a = 34 / 255f;
        assertEquals(Math.round(a * 255 + (1 - a) * (a * 0x50 + (1 - a) * battle)), frame.image.getRGB(300, 20) >> 16 & 0xFF, 2);
    }

    @Test
    void theCommandPromptOpensAConsoleThatSendsCommandsToTheServer() throws Exception {
        // A fresh server with a logged-in player holding the prompt. Using the item on the client
        // level must open the CommandPromptScreen.
        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = server.logIn(new ServerPlayer(server, "Steve"));
        ItemStack prompt = new ItemStack(ModItems.COMMAND_PROMPT.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, prompt);
        minecraft.level = new Level(true);

        prompt.m_41720_().m_7203_(minecraft.level, player, InteractionHand.MAIN_HAND);
        assertInstanceOf(CommandPromptScreen.class, minecraft.f_91080_);

        // Enter on an empty line sends nothing to the server.
        TestHost.tap(KeyEvent.VK_ENTER);
        assertTrue(server.m_129892_().performed.isEmpty());
        TestHost.type("time set day");
        TestHost.tap(KeyEvent.VK_ENTER);

        List<Commands.Performed> performed = server.m_129892_().performed;
        assertEquals(1, performed.size());
        assertEquals("time set day", performed.get(0).command());
        // The sent command shows in the console as "> Sending: ..." and comes back as a green "§a"
        // chat message to the player.
        assertTrue(minecraft.renderFrame().texts.contains("> Sending: time set day"));
        assertEquals("§a> Command Executed: time set day", player.messages.get(0).getString());

        TestHost.tap(KeyEvent.VK_ESCAPE);
        // Escape closes the console and leaves no screen open.
        assertNull(minecraft.f_91080_);
    }
}
