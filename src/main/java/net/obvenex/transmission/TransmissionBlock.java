/*
 * A kinetic pillar block that passes rotation straight along its axis and carries a transmission
 * tier for its block entity. The constructor fixes the tier per block instance, and
 * TransmissionBlockEntity reads it from the block state, so each registered block defines one gear
 * ratio.
 */
package net.obvenex.transmission;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public class TransmissionBlock extends RotatedPillarKineticBlock implements IBE<TransmissionBlockEntity> {
    public final TransmissionTier tier;

    public TransmissionBlock(BlockBehaviour.Properties properties, TransmissionTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public Class<TransmissionBlockEntity> getBlockEntityClass() {
        return TransmissionBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends TransmissionBlockEntity> getBlockEntityType() {
        // Returns the single shared type, so the entity created here matches the type
        // TransmissionBlockEntity passes to its super constructor.
        return ModBlockEntities.TRANSMISSION_BE.get();
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        // The rotation axis is the same state property that hasShaftTowards compares against, so
        // the two stay consistent when the block is rotated.
        return state.m_61143_(BlockStateProperties.f_61365_);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        // Connects only on the two faces that lie along the pillar axis. A side face returns
        // false, so a shaft placed beside the block does not link to it.
        return face.m_122434_() == state.m_61143_(BlockStateProperties.f_61365_);
    }
}
