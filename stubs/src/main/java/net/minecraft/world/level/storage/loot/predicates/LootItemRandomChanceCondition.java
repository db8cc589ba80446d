// Plain stand-in for Minecraft: a loot condition that holds with a given chance.
package net.minecraft.world.level.storage.loot.predicates;

public class LootItemRandomChanceCondition {
    public final float probability;

    private LootItemRandomChanceCondition(float probability) {
        this.probability = probability;
    }

    public static LootItemRandomChanceCondition m_81927_(float probability) {
        return new LootItemRandomChanceCondition(probability);
    }
}
