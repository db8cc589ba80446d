/*
 * Declares two items in a deferred register under the broken_boss namespace. Each supplier builds
 * its item only when the item registry fires, and that needs register to have attached the
 * register to the mod event bus first.
 */
package com.Ralneza.broken_boss.init;

import com.Ralneza.broken_boss.common.item.CommandPromptItem;
import com.Ralneza.broken_boss.common.item.SpecialTriggerItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "broken_boss");

    public static final RegistryObject<Item> GLITCH_FRAGMENT = ITEMS.register("glitch_fragment",
            () -> new SpecialTriggerItem(new Item.Properties()));

    /**
     * The method reference serves as the supplier, so CommandPromptItem must have a no-argument
     * constructor.
     */
    public static final RegistryObject<Item> COMMAND_PROMPT = ITEMS.register("command_prompt",
            CommandPromptItem::new);

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
