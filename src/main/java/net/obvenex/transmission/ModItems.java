/*
 * Creates the item register for the "create_train_transmission" namespace and hooks it to an event
 * bus; no items are added here.
 */
package net.obvenex.transmission;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "create_train_transmission");

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
