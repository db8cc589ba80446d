/*
 * Drives a boss battle through the client's tick and frame loop and checks what the player sees,
 * hears and can do at each stage. Each test starts from setUp's emptied config folder and emptied
 * sound list. openBattle then builds a BossBattleScreen and keeps its boss and cursor for the
 * helpers below. runTick advances the game, while renderFrame returns a GuiGraphics whose image
 * pixels and recorded texts the tests read. Tests mix the two calls as each check needs them.
 * Mouse and key input go through TestHost's robot, so they reach the window as real events.
 */
package com.Ralneza.broken_boss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;
import com.Ralneza.broken_boss.client.entity.boss.states.StateBinaryStream;
import com.Ralneza.broken_boss.client.entity.boss.states.StateBouncingErrors;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCharging;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCloneAmbush;
import com.Ralneza.broken_boss.client.entity.boss.states.StateCodeRain;
import com.Ralneza.broken_boss.client.entity.boss.states.StateDashAttack;
import com.Ralneza.broken_boss.client.entity.boss.states.StateDiamondBarrage;
import com.Ralneza.broken_boss.client.entity.boss.states.StateLastStand;
import com.Ralneza.broken_boss.client.entity.boss.states.StateLoadingSpinner;
import com.Ralneza.broken_boss.client.entity.boss.states.StateRepulsing;
import com.Ralneza.broken_boss.client.entity.boss.states.StateRotatingBeam;
import com.Ralneza.broken_boss.client.entity.boss.states.StateScanline;
import com.Ralneza.broken_boss.client.entity.boss.states.StateTerminal;
import com.Ralneza.broken_boss.client.entity.boss.states.StateTired;
import com.Ralneza.broken_boss.client.entity.player.PlayerCursor;
import com.Ralneza.broken_boss.client.entity.porjectile.FallingSword;
import com.Ralneza.broken_boss.client.entity.porjectile.SmallBullet;
import com.Ralneza.broken_boss.client.gui.BossBattleScreen;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

class BattleTest {
    /**
     * musicPlaying compares the location of every sound in the playing list against this value.
     * LoadingTest checks that the registered boss music reports the same location.
     */
    private static final ResourceLocation BOSS_MUSIC = new ResourceLocation("broken_boss", "music.glitch_boss");

    /**
     * screen, boss and cursor stay null until openBattle runs, so shoot and survive must only be
     * called after it.
     */
    private Minecraft minecraft;
    private Path config;
    private BossBattleScreen screen;
    private GlitchBoss boss;
    private PlayerCursor cursor;

    @BeforeEach
    void setUp() throws Exception {
        minecraft = TestHost.minecraft();
        config = TestHost.cleanConfig();
        // Sets this flag to true so the first test can show that opening the battle turns it off.
        minecraft.m_91397_().playing = true;
        // Empties the list so played(), musicPlaying() and playing.get(0) only see sounds started
        // by the current test.
        minecraft.m_91106_().playing.clear();
    }

    private void openBattle() {
        minecraft.m_91152_(new BossBattleScreen());
        // The screen is read from a static field rather than from the object just built, so each
        // test checks the instance that is actually active after m_91152_.
        screen = BossBattleScreen.instance;
        boss = screen.getBoss();
        cursor = screen.getPlayerCursor();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) minecraft.runTick();
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) minecraft.renderFrame();
    }

    // Ticks with the cursor kept invincible until the condition holds.
    private void survive(BooleanSupplier until) {
        // Stops after 3000 ticks, so a condition that never becomes true fails the assertion below
        // instead of looping forever. Invincibility is renewed at 100 before every tick, which
        // keeps the cursor alive through every attack on the way.
        for (int i = 0; i < 3000 && !until.getAsBoolean(); i++) {
            cursor.grantInvincibility(100);
            minecraft.runTick();
        }
        assertTrue(until.getAsBoolean());
    }

    private long played(SoundEvent event) {
        // Counts matching entries rather than testing for one, so a result of 1 means the sound
        // started exactly once since setUp.
        return minecraft.m_91106_().playing.stream().filter(s -> s.location().equals(event.m_11660_())).count();
    }

    private boolean musicPlaying() {
        return minecraft.m_91106_().playing.stream().anyMatch(s -> s.location().equals(BOSS_MUSIC));
    }

    /**
     * Scans rows top to top + rows - 1 across the full image width and masks off alpha before the
     * exact RGB match. For example, top = middle - 20 with rows = 12 checks twelve rows.
     */
    private int pixels(GuiGraphics frame, int top, int rows, int rgb) {
        int count = 0;
        for (int y = top; y < top + rows; y++)
            for (int x = 0; x < frame.image.getWidth(); x++) if ((frame.image.getRGB(x, y) & 0xFFFFFF) == rgb) count++;
        return count;
    }

    private void shoot() {
        // The bullet has zero velocity and sits on the cursor, so the single tick that follows is
        // where the hit either lands or is blocked.
        screen.addProjectile(new SmallBullet(cursor.getX(), cursor.getY(), 0, 0));
        minecraft.runTick();
    }

    @Test
    void theBattleStartsWithMusicThenTheBossFormsChargesRepulsesAndAttacks() throws Exception {
        // The pointer is placed before the battle opens, so the cursor starts from this point.
        TestHost.moveMouse(427, 240);
        openBattle();
        long window = minecraft.m_91268_().m_85439_();
        // The battle hides the system pointer while it runs; the escape test checks that it comes
        // back.
        assertEquals(GLFW.GLFW_CURSOR_HIDDEN, GLFW.glfwGetInputMode(window, GLFW.GLFW_CURSOR));
        assertFalse(minecraft.m_91397_().playing);
        // setUp emptied the list, so index 0 is the first sound the battle started, and it must be
        // the looping boss music.
        SoundInstance music = minecraft.m_91106_().playing.get(0);
        assertEquals(BOSS_MUSIC, music.location());
        assertTrue(((SimpleSoundInstance) music).looping);

        frames(30);
        // Thirty frames at the start cost no heart, so the opening does not hurt a cursor that
        // stays still.
        assertEquals(3, cursor.getHealth());

        TestHost.moveMouse(600, 240);
        // After 121 ticks the boss must be charging, and the cursor must have reached the new
        // mouse x of 600 within 1 pixel by the following frames.
        ticks(121);
        assertInstanceOf(StateCharging.class, TestHost.state(boss));
        frames(40);
        assertEquals(600, cursor.getX(), 1);
        ticks(41);
        assertInstanceOf(StateRepulsing.class, TestHost.state(boss));
        frames(40);
        // Repulsing pushes the cursor away from x = 600 to beyond 615.
        assertTrue(cursor.getX() > 615, "pushed away: " + cursor.getX());
        ticks(121);
        // Full health picks from the first attack set only, the same set the next test expects at
        // health 80.
        assertTrue(Set.of(StateCodeRain.class, StateBouncingErrors.class).contains(TestHost.state(boss).getClass()));
    }

    @Test
    void attacksComeFromTheSetForTheBossHealthThenItTiresAndASwordFalls() throws Exception {
        openBattle();
        // Index i of this list pairs with healths[i]: 80 draws from the first set, 50 from the
        // second and 20 from the third.
        List<Set<Class<?>>> sets = List.of(Set.of(StateCodeRain.class, StateBouncingErrors.class),
                Set.of(StateDiamondBarrage.class, StateDashAttack.class, StateCloneAmbush.class, StateLoadingSpinner.class),
                Set.of(StateBinaryStream.class, StateScanline.class, StateRotatingBeam.class));
        double[] healths = {80, 50, 20};
        for (int i = 0; i < 3; i++) {
            boss.health = healths[i];
            for (int round = 0; round < 4; round++) {
                Class<?> last = null;
                // Within one round, three attacks never repeat back to back, and the fourth call
                // always brings StateTired. The loop checks this over four rounds per health band.
                for (int attack = 0; attack < 3; attack++) {
                    boss.startNextAttack();
                    Class<?> chosen = TestHost.state(boss).getClass();
                    assertTrue(sets.get(i).contains(chosen), chosen + " at health " + healths[i]);
                    assertNotEquals(last, chosen);
                    last = chosen;
                }
                boss.startNextAttack();
                assertInstanceOf(StateTired.class, TestHost.state(boss));
            }
        }

        // One tick in the tired state adds a FallingSword to the screen's projectiles.
        ticks(1);
        assertTrue(screen.getProjectiles().stream().anyMatch(p -> p instanceof FallingSword));
        // Damage taken while tired ends the rest, so health goes from 20 to 15 and the state moves
        // to charging.
        boss.takeDamage(5);
        assertInstanceOf(StateCharging.class, TestHost.state(boss));
        assertEquals(15, boss.getHealth());
    }

    @Test
    void aProjectileTakesAHeartAndTheLastHeartEndsTheGame() {
        openBattle();
        // The first hit takes a heart (3 to 2) and removes the bullet. An immediate second shot
        // does nothing, and hits land again only after 20 ticks: 2 to 1, then 1 to 0.
        shoot();
        assertEquals(2, cursor.getHealth());
        assertTrue(screen.getProjectiles().isEmpty());
        shoot();
        assertEquals(2, cursor.getHealth());

        ticks(20);
        shoot();
        ticks(20);
        shoot();
        assertEquals(0, cursor.getHealth());
        ticks(1);
        GuiGraphics start = minecraft.renderFrame();
        ticks(30);
        GuiGraphics fade = minecraft.renderFrame();
        // Red and green are sampled at (100, 400) on the first frame after death. After 30 more
        // ticks red must have risen by more than 20 and green must have fallen.
        int red = start.image.getRGB(100, 400) >> 16 & 0xFF, green = start.image.getRGB(100, 400) >> 8 & 0xFF;
        assertTrue((fade.image.getRGB(100, 400) >> 16 & 0xFF) > red + 20);
        assertTrue((fade.image.getRGB(100, 400) >> 8 & 0xFF) < green);
        int more = 0;
        // Counts ticks until isRunning turns false, capped at 100. The expected 30 means the game
        // stops 1 + 30 + 30 ticks after the killing hit.
        while (minecraft.isRunning() && more < 100) {
            minecraft.runTick();
            more++;
        }
        assertEquals(30, more);
        // The music is still listed after the last tick and only disappears with the next rendered
        // frame.
        assertTrue(musicPlaying());
        minecraft.renderFrame();
        assertFalse(musicPlaying());
    }

    @Test
    void dodgingMakesTheCursorInvincibleForAWhileAndHasACooldown() {
        openBattle();
        // A single tick with D held counts as one dodge and plays f_12317_ once.
        TestHost.press(KeyEvent.VK_D);
        minecraft.runTick();
        TestHost.release(KeyEvent.VK_D);
        assertEquals(1, played(SoundEvents.f_12317_));

        // The bullet fired right after the dodge costs no heart, because the dodge makes the
        // cursor invincible.
        shoot();
        assertEquals(3, cursor.getHealth());

        // A second dodge inside the cooldown plays no new sound, so the count stays at 1.
        TestHost.press(KeyEvent.VK_D);
        minecraft.runTick();
        TestHost.release(KeyEvent.VK_D);
        assertEquals(1, played(SoundEvents.f_12317_));
    }

    @Test
    void theSwordChargedWithSpaceDashesIntoTheTiredBoss() throws Exception {
        TestHost.moveMouse(419, 290);
        openBattle();
        boss.setState(new StateTired(boss));
        frames(30);
        // This hit costs a heart (3 to 2). The assertions after the sword lands expect all 3
        // hearts again.
        shoot();
        assertEquals(2, cursor.getHealth());
        // Alternates ticks and frames, up to 60 times, until the cursor picks up the sword that
        // fell during the rest.
        for (int i = 0; i < 60 && !cursor.hasSword(); i++) {
            minecraft.runTick();
            minecraft.renderFrame();
        }
        assertTrue(cursor.hasSword());

        // Space is held for 20 ticks to charge, and the release plus one tick starts the attack.
        TestHost.press(KeyEvent.VK_SPACE);
        ticks(20);
        TestHost.release(KeyEvent.VK_SPACE);
        minecraft.runTick();
        assertTrue(cursor.isAttacking());
        // Renders up to 10 frames until the boss health leaves 80. The dash must take exactly 10
        // (80 to 70), use up the sword, send the boss back to charging and set the private
        // shakeDuration to 10.
        for (int i = 0; i < 10 && boss.getHealth() == 80; i++) minecraft.renderFrame();

        assertEquals(70, boss.getHealth());
        assertEquals(3, cursor.getHealth());
        assertFalse(cursor.hasSword());
        assertInstanceOf(StateCharging.class, TestHost.state(boss));
        assertEquals(10, TestHost.field(screen, "shakeDuration"));
    }

    @Test
    void escapeEndsTheBattleAndRestoresCursorWindowAndMusic() throws Exception {
        // Starts with m_85440_ false, so the assertion after the title screen opens shows that the
        // trace turned it on.
        if (minecraft.m_91268_().m_85440_()) minecraft.m_91268_().m_85438_();
        // A trace with used_glitch_fragment true makes the title screen react, which is what
        // switches m_85440_ on.
        Files.writeString(config.resolve("world_trace.json"), "{\"used_glitch_fragment\": true}");
        minecraft.m_91152_(new TitleScreen());
        assertTrue(minecraft.m_91268_().m_85440_());
        // Going fullscreen resizes the window, and a resize inits the open screen again.
        minecraft.f_91080_.m_6574_(minecraft, 854, 480);
        openBattle();
        // Calling init again at the same size must keep the same boss rather than start a new
        // fight.
        screen.m_6574_(minecraft, 854, 480);
        assertSame(boss, screen.getBoss());
        // Removing the trace first means the TitleScreen shown after escape has nothing to react
        // to and stays as it is.
        Files.delete(config.resolve("world_trace.json"));

        // Escape must return to the title screen with the normal pointer, m_85440_ off and the
        // boss music stopped.
        TestHost.tap(KeyEvent.VK_ESCAPE);

        assertInstanceOf(TitleScreen.class, minecraft.f_91080_);
        assertEquals(GLFW.GLFW_CURSOR_NORMAL, GLFW.glfwGetInputMode(minecraft.m_91268_().m_85439_(), GLFW.GLFW_CURSOR));
        assertFalse(minecraft.m_91268_().m_85440_());
        assertFalse(musicPlaying());
    }

    @Test
    void theLastStandEndsInTheTerminalWhereThePurgeRestoresTheSystem() throws Exception {
        // The trace is written first so that the purge later has a file to delete.
        Files.writeString(config.resolve("world_trace.json"), "{\"used_glitch_fragment\": true}");
        openBattle();
        // One hit of 100 sends the boss straight into its last stand, during which touching it
        // does no damage.
        boss.takeDamage(100);
        assertInstanceOf(StateLastStand.class, TestHost.state(boss));
        assertFalse(boss.hasContactDamage());

        survive(() -> TestHost.state(boss) instanceof StateTerminal);
        // Init runs again at the same size, and the first renderable must still be a visible,
        // focused EditBox with the normal pointer showing.
        screen.m_6574_(minecraft, 854, 480);
        var box = (net.minecraft.client.gui.components.EditBox) screen.f_169369_.get(0);
        assertTrue(box.isVisible());
        assertTrue(box.isFocused());
        assertEquals(GLFW.GLFW_CURSOR_NORMAL, GLFW.glfwGetInputMode(minecraft.m_91268_().m_85439_(), GLFW.GLFW_CURSOR));

        TestHost.type("format c");
        // Typed text goes into the box through the robot, so the box receives real key events.
        assertEquals("format c", box.m_94155_());
        // The hint lines over the darkened battle, and the command line under them.
        GuiGraphics hint = minecraft.renderFrame();
        int middle = hint.image.getHeight() / 2;
        // Three checks on the frame: at least 50 pure red pixels in the 12 rows from middle - 20,
        // at least 50 0xAAAAAA pixels in the 12 rows from middle - 5, and at least 200 0xA0A0A0
        // pixels on row middle + 19.
        assertTrue(pixels(hint, middle - 20, 12, 0xFF0000) > 50);
        assertTrue(pixels(hint, middle - 5, 12, 0xAAAAAA) > 50);
        assertTrue(pixels(hint, middle + 19, 1, 0xA0A0A0) >= 200);
        assertTrue(hint.texts.stream().anyMatch(t -> t.startsWith("format c")));
        TestHost.press(KeyEvent.VK_ENTER);
        minecraft.runTick();
        TestHost.release(KeyEvent.VK_ENTER);
        // Enter clears the box, but "format c" leaves the trace in place; only the purge command
        // below removes it.
        assertEquals("", box.m_94155_());
        assertTrue(Files.exists(config.resolve("world_trace.json")));

        TestHost.type("delete system_corruption");
        TestHost.press(KeyEvent.VK_ENTER);
        minecraft.runTick();
        TestHost.release(KeyEvent.VK_ENTER);
        // The purge deletes the trace, writes system_restored.json with corruption_purged true and
        // status "SAFE", and plays f_12557_ exactly once.
        assertFalse(Files.exists(config.resolve("world_trace.json")));
        JsonObject restored = JsonParser.parseString(Files.readString(config.resolve("system_restored.json"))).getAsJsonObject();
        assertTrue(restored.get("corruption_purged").getAsBoolean());
        assertEquals("SAFE", restored.get("status").getAsString());
        assertEquals(1, played(SoundEvents.f_12557_));
        int battle = minecraft.renderFrame().image.getRGB(100, 400) >> 16 & 0xFF;
        // The hint frame was darkened by black at alpha 0xAA. A battle red of 90 therefore shows
        // as round(90 * (1 - 170/255)) = 30, within 2 of the value read here.
        assertEquals(Math.round(battle * (1 - 0xAA / 255f)), hint.image.getRGB(100, 400) >> 16 & 0xFF, 2);

        // Once f_11983_ has played, the sampled pixel must be pure white, and the test then waits
        // for the title screen to return.
        survive(() -> played(SoundEvents.f_11983_) > 0);
        GuiGraphics white = minecraft.renderFrame();
        assertEquals(0xFFFFFF, white.image.getRGB(100, 400) & 0xFFFFFF);
        survive(() -> minecraft.f_91080_ instanceof TitleScreen);
    }
}
