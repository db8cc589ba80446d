/*
 * Entry point that the Forge loader constructs for the mod id "broken_boss". The constructor takes
 * the mod event bus from the loading context, hands it to the item and sound registration helpers,
 * and then registers the network packet handler.
 */
package com.Ralneza.broken_boss;

import com.Ralneza.broken_boss.common.network.PacketHandler;
import com.Ralneza.broken_boss.init.ModItems;
import com.Ralneza.broken_boss.init.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("broken_boss")
public class Broken_boss{

    /**
     * Namespace for the mod's resources, for example GlitchBoss builds its texture location from
     * it, so it must match the id in the annotation above.
     */
    public static final String MODID = "broken_boss";

    private static final Logger LOGGER = LogUtils.getLogger();

    public Broken_boss(FMLJavaModLoadingContext context){

        IEventBus modEventBus = context.getModEventBus();

        ModItems.register(modEventBus);
        ModSounds.register(modEventBus);

        PacketHandler.register();

    }
}
