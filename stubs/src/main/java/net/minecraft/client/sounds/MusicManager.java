// Plain stand-in for Minecraft: the game's own music.
package net.minecraft.client.sounds;

public class MusicManager {
    public boolean playing = true;

    public void m_120186_() {
        playing = false;
    }
}
