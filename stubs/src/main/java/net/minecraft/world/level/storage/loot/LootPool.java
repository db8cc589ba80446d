// Plain stand-in for Minecraft: a loot pool with its rolls, entries and conditions.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Only holds its rolls, entries and conditions; it cannot roll loot and has no bonus rolls or
 * functions, unlike Minecraft's LootPool.
 */
public class LootPool {
    public final ConstantValue rolls;
    public final List<LootItem> entries;
    public final List<LootItemRandomChanceCondition> conditions;

    private LootPool(ConstantValue rolls, List<LootItem> entries, List<LootItemRandomChanceCondition> conditions) {
        this.rolls = rolls;
        this.entries = entries;
        this.conditions = conditions;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public static class Builder {
        private ConstantValue rolls = ConstantValue.m_165692_(1.0f);
        private final List<LootItem> entries = new ArrayList<>();
        private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();

        public Builder m_165133_(ConstantValue rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public Builder m_79080_(LootItemRandomChanceCondition condition) {
            conditions.add(condition);
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(rolls, List.copyOf(entries), List.copyOf(conditions));
        }
    }
}
