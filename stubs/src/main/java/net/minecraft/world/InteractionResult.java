// Plain stand-in for Minecraft: how a use of an item ended.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
