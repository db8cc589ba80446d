// Plain stand-in for Minecraft: the game's own sounds that the mod plays, each named by its field.
package net.minecraft.sounds;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = event("f_11668_");
    public static final SoundEvent f_11679_ = event("f_11679_");
    public static final SoundEvent f_11705_ = event("f_11705_");
    public static final SoundEvent f_11736_ = event("f_11736_");
    public static final SoundEvent f_11739_ = event("f_11739_");
    public static final SoundEvent f_11796_ = event("f_11796_");
    public static final SoundEvent f_11798_ = event("f_11798_");
    public static final SoundEvent f_11871_ = event("f_11871_");
    public static final SoundEvent f_11894_ = event("f_11894_");
    public static final SoundEvent f_11913_ = event("f_11913_");
    public static final SoundEvent f_11983_ = event("f_11983_");
    public static final SoundEvent f_12018_ = event("f_12018_");
    public static final SoundEvent f_12049_ = event("f_12049_");
    public static final SoundEvent f_12288_ = event("f_12288_");
    public static final SoundEvent f_12317_ = event("f_12317_");
    public static final SoundEvent f_12496_ = event("f_12496_");
    public static final SoundEvent f_12507_ = event("f_12507_");
    public static final SoundEvent f_12514_ = event("f_12514_");
    public static final SoundEvent f_12519_ = event("f_12519_");
    public static final SoundEvent f_12520_ = event("f_12520_");
    public static final SoundEvent f_12556_ = event("f_12556_");
    public static final SoundEvent f_12557_ = event("f_12557_");
    public static final Supplier<SoundEvent> f_12215_ = holder("f_12215_");
    public static final Supplier<SoundEvent> f_12490_ = holder("f_12490_");

    /**
     * Every location is minecraft: plus the field's own name, whereas Minecraft's sound events
     * carry each sound's registered id.
     */
    private static SoundEvent event(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }

    private static Supplier<SoundEvent> holder(String name) {
        SoundEvent event = event(name);
        return () -> event;
    }
}
