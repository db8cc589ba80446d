// Plain stand-in for Minecraft: names the GUI's shader; this renderer has none to set.
package net.minecraft.client.renderer;

public class GameRenderer {
    public static String m_172811_() {
        return "position_color";
    }
}
