/*
 * Helpers shared by every test: booting the mod, emptying its config folder, getting the client
 * window ready, sending real keyboard and mouse events through one java.awt.Robot, and reading
 * private fields by reflection. The static fields are set once when the class loads, so every test
 * shares one temporary game directory and one robot. booted records the last side booted, so
 * client() only boots again after another side. Each input helper ends with pump, so GLFW has
 * polled the events before the caller ticks.
 */
package com.Ralneza.broken_boss;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.Ralneza.broken_boss.client.entity.boss.GlitchBoss;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.ModLoader;

import org.lwjgl.glfw.GLFW;

// Boots the stand-in host on the mod, under one game dir for the whole test run.
public final class TestHost {
    /**
     * Created when the class loads; an IOException is wrapped, which fails the class
     * initialisation and with it every test.
     */
    public static final Path GAME_DIR = temp();
    private static final Robot ROBOT = robot();
    private static Dist booted;

    public static List<Object> boot(Dist dist) throws Exception {
        // The side is recorded before booting, so booted changes even if ModLoader.boot then
        // throws.
        booted = dist;
        return ModLoader.boot(GAME_DIR, dist);
    }

    public static void client() throws Exception {
        // Repeat calls are cheap: after LoadingTest's client boot, or the first client test, no
        // further boot happens.
        if (booted != Dist.CLIENT) boot(Dist.CLIENT);
    }

    // config/broken_boss, emptied.
    public static Path cleanConfig() throws IOException {
        Path dir = GAME_DIR.resolve("config/broken_boss");
        // A regular file at this path, like the one ServerJobsTest leaves, is deleted first;
        // otherwise createDirectories would fail on it.
        if (Files.isRegularFile(dir)) Files.delete(dir);
        Files.createDirectories(dir);
        try (Stream<Path> files = Files.list(dir)) {
            // Each delete result is ignored, and a subfolder that is not empty is not removed.
            files.forEach(f -> f.toFile().delete());
        }
        return dir;
    }

    // The client with no world loaded, its window focused for the robot's keys.
    public static Minecraft minecraft() throws Exception {
        client();
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.level = null;
        // Focus is needed because the robot's keys go to whichever window is focused.
        GLFW.glfwFocusWindow(minecraft.m_91268_().m_85439_());
        pump();
        return minecraft;
    }

    // Lets GLFW take in what the robot sent.
    public static void pump() {
        // Five rounds of a 10 ms delay and a poll, about 50 ms, give the system time to deliver
        // the robot's events.
        for (int i = 0; i < 5; i++) {
            ROBOT.delay(10);
            GLFW.glfwPollEvents();
        }
    }

    public static void press(int awtKey) {
        ROBOT.keyPress(awtKey);
        pump();
    }

    public static void release(int awtKey) {
        ROBOT.keyRelease(awtKey);
        pump();
    }

    public static void tap(int awtKey) {
        press(awtKey);
        release(awtKey);
    }

    public static void type(String text) {
        for (char c : text.toCharArray()) {
            // An underscore is typed as Shift plus minus. Other characters are sent unshifted, so
            // "delete system_corruption" types as expected but an uppercase letter would come out
            // lowercase.
            if (c == '_') ROBOT.keyPress(KeyEvent.VK_SHIFT);
            tap(c == '_' ? KeyEvent.VK_MINUS : KeyEvent.getExtendedKeyCodeForChar(c));
            if (c == '_') ROBOT.keyRelease(KeyEvent.VK_SHIFT);
        }
    }

    // Moves the pointer to a point of the window.
    public static void moveMouse(int x, int y) {
        // x and y are offsets from the window's top-left corner. The window's screen position is
        // added so the robot, which works in screen coordinates, lands on that point.
        int[] left = new int[1], top = new int[1];
        GLFW.glfwGetWindowPos(Minecraft.m_91087_().m_91268_().m_85439_(), left, top);
        ROBOT.mouseMove(left[0] + x, top[0] + y);
        pump();
    }

    // A field that the mod's object keeps to itself.
    public static Object field(Object target, String name) {
        try {
            // getDeclaredField only looks at the runtime class itself, not its superclasses. A
            // missing name or a failed read becomes an IllegalStateException.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object state(GlitchBoss boss) {
        // Reads the boss's private currentState field, which the tests check with
        // assertInstanceOf.
        return field(boss, "currentState");
    }

    private static Robot robot() {
        try {
            return new Robot();
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Path temp() {
        try {
            return Files.createTempDirectory("broken_boss");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
