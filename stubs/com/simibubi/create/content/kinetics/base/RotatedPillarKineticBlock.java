// Stand-in for Create's kinetic pillar block.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RotatedPillarKineticBlock extends Block {
    public RotatedPillarKineticBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Abstract here, whereas Create's class reads the axis from the block state.
     */
    public abstract Direction.Axis getRotationAxis(BlockState state);

    public abstract boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face);
}
