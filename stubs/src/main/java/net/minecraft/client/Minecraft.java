// Plain stand-in for Minecraft: the one client. Hands GLFW's cursor, key and char callbacks to the mouse
// handler and the current screen; the host drives it with runTick() and renderFrame().
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final MouseHandler f_91067_ = new MouseHandler();
    public Screen f_91080_;
    // The world the client is in; null on the title screen.
    public Level level;

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private boolean running = true;

    private Minecraft() {
        long handle = window.m_85439_();
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> f_91067_.onMove(x, y));
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            // Releases are dropped; the game passes them to the screen's keyReleased.
            if (action != GLFW.GLFW_RELEASE && f_91080_ != null) f_91080_.m_7933_(key, scancode, mods);
        });
        GLFW.glfwSetCharCallback(handle, (w, codepoint) -> {
            // Modifiers are always 0 here; the game passes the real ones.
            if (f_91080_ != null) f_91080_.charTyped((char) codepoint, 0);
        });
    }

    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public Window m_91268_() {
        return window;
    }

    public void m_91152_(Screen screen) {
        if (screen == null && level == null) screen = new TitleScreen();
        // Unlike the game, the old screen's removed() is never called.
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    public void m_91395_() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    // One client tick: events, then the tick event around the screen's tick.
    public void runTick() {
        GLFW.glfwPollEvents();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        Screen screen = f_91080_;
        if (screen != null) screen.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame of the GUI: the screen renders at the mouse position, then the render event is posted.
    public GuiGraphics renderFrame() {
        BufferedImage image = new BufferedImage(window.m_85445_(), window.m_85446_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics guiGraphics = new GuiGraphics(image);
        Screen screen = f_91080_;
        if (screen != null) {
            // Partial tick is always 0 here, unlike the game's frame time.
            screen.m_88315_(guiGraphics, (int) f_91067_.xpos(), (int) f_91067_.m_91594_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, guiGraphics));
        }
        return guiGraphics;
    }
}
