package net.obvenex.transmission;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point: the host constructs it and it registers the mod's blocks, items and block
 * entities on the mod event bus.
 */
@Mod("create_train_transmission")
public class Transmission {
    public static final Logger LOGGER = LoggerFactory.getLogger(Transmission.class);

    public Transmission() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Loading ModBlocks here also queues each tier's block item in ModItems.ITEMS.
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
    }
}
