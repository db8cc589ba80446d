// Plain stand-in for Forge: a registry of named entries.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    void register(ResourceLocation id, T entry) {
        entries.put(id, entry);
    }
}
