// Plain stand-in for Minecraft: a loot table and its pools.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    public final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        // No frozen or duplicate-name check, unlike Forge's addPool.
        pools.add(pool);
    }
}
