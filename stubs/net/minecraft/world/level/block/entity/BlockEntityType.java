// Stand-in for Minecraft's block entity type.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record BlockEntityType<T extends BlockEntity>(BiFunction<BlockPos, BlockState, T> factory) {
    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    public record Builder<T extends BlockEntity>(BiFunction<BlockPos, BlockState, T> factory) {
        /**
         * Blocks are ignored here; Minecraft keeps them as the type's valid blocks.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BiFunction<BlockPos, BlockState, T> factory, Block... blocks) {
            return new Builder<>(factory);
        }

        public BlockEntityType<T> m_58966_(Object dataFixerType) {
            return new BlockEntityType<>(factory);
        }
    }
}
