// Stand-in for Create's block entity block interface.
package com.simibubi.create.foundation.block;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public interface IBE<T extends BlockEntity> {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();
}
