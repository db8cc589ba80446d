// Plain stand-in for Minecraft: a loot entry that gives one item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;

public class LootItem {
    public final Item item;

    private LootItem(Item item) {
        this.item = item;
    }

    public static LootItem m_79579_(Item item) {
        return new LootItem(item);
    }
}
