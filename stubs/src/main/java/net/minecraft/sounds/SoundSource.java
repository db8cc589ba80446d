// Plain stand-in for Minecraft: the volume slider a sound belongs to.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER
}
