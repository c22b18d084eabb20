// Stand-in for Minecraft's block entity base.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;

    /**
     * Ignores type and state; Minecraft stores both.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        f_58858_ = pos;
    }

    public void setLevel(Level level) {
        f_58857_ = level;
    }

    public void m_6596_() {
    }
}
