/*
 * Creates one block per TransmissionTier, each with default properties and its tier, and registers
 * a BlockItem of the same name in ModItems.ITEMS whose supplier reads that block back. Nothing is
 * created until register hands BLOCKS to the mod event bus and its registry event fires. Items are
 * registered separately, when Transmission calls ModItems.register.
 */
package net.obvenex.transmission;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers one transmission block per tier, each with its block item in ModItems.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "create_train_transmission");

    public static final RegistryObject<TransmissionBlock> ANDESITE_TRANSMISSION_BLOCK = registerBlock("andesite_transmission", TransmissionTier.ANDESITE);
    public static final RegistryObject<TransmissionBlock> BRASS_TRANSMISSION_BLOCK = registerBlock("brass_transmission", TransmissionTier.BRASS);
    public static final RegistryObject<TransmissionBlock> STURDY_TRANSMISSION_BLOCK = registerBlock("sturdy_transmission", TransmissionTier.STURDY);

    private static RegistryObject<TransmissionBlock> registerBlock(String name, TransmissionTier tier) {
        RegistryObject<TransmissionBlock> block = BLOCKS.register(name, () -> new TransmissionBlock(BlockBehaviour.Properties.of(), tier));
        // block.get() sits inside the item's supplier because the block exists only once the block
        // registry has fired. Forge fires blocks before items, so the block is filled by the time
        // the item is built.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * Call this while the mod is being constructed, before the registry events fire, as
     * Transmission does.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
