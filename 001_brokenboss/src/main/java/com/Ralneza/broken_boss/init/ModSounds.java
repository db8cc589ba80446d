/*
 * Registers one sound event through a deferred register that register attaches to the mod event
 * bus; its id, broken_boss:music.glitch_boss, reuses the registry name as the resource path.
 */
package com.Ralneza.broken_boss.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "broken_boss");

    /**
     * Must stay below SOUNDS, because static fields initialise in textual order and the helper
     * would otherwise see a null register.
     */
    public static final RegistryObject<SoundEvent> GLITCH_BOSS_MUSIC = registerSoundEvent("music.glitch_boss");

    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("broken_boss", name)));
    }

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
