// Plain stand-in for Minecraft: how rare an item is.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, EPIC
}
