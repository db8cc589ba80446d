// Plain stand-in for Minecraft: the cursor position in window pixels, fed by GLFW's cursor callback.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    void onMove(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    public double xpos() {
        return xpos;
    }

    public double m_91594_() {
        return ypos;
    }
}
