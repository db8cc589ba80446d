// Plain stand-in for Minecraft: the game's window, a real GLFW window (no client API) at GUI scale 1.
// Fullscreen is a flag.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class Window {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;

    private final long handle;
    private boolean fullscreen;

    public Window() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW did not start: is there an X display?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.handle = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "Minecraft 1.20.1", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW did not open the window");
    }

    public long m_85439_() {
        return handle;
    }

    public boolean m_85440_() {
        return fullscreen;
    }

    public void m_85438_() {
        fullscreen = !fullscreen;
    }

    /**
     * Always 854, even if GLFW resizes the window, unlike the game.
     */
    public int m_85445_() {
        return WIDTH;
    }

    public int m_85446_() {
        return HEIGHT;
    }

    public int m_85442_() {
        return HEIGHT;
    }
}
