/*
 * Declares the block entity type shared by all three transmission blocks and attaches its register
 * to an event bus. register must be called with the mod's bus, or TRANSMISSION_BE never resolves.
 */
package net.obvenex.transmission;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "create_train_transmission");

    /**
     * The builder sits inside a supplier, so the ModBlocks entries are read only when registration
     * runs and not while this class loads. The same type serves the andesite, brass and sturdy
     * blocks, and each instance reads its tier from its block.
     */
    public static final RegistryObject<BlockEntityType<TransmissionBlockEntity>> TRANSMISSION_BE =
            BLOCK_ENTITIES.register("transmission_be", () ->
                    BlockEntityType.Builder.m_155273_(
                            TransmissionBlockEntity::new,
                            ModBlocks.ANDESITE_TRANSMISSION_BLOCK.get(),
                            ModBlocks.BRASS_TRANSMISSION_BLOCK.get(),
                            ModBlocks.STURDY_TRANSMISSION_BLOCK.get()
                    ).m_58966_(null)
            );

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
