// Stand-in for Create's kinetic block entity; the host sets its speed (there is no kinetic network).
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class KineticBlockEntity extends BlockEntity {
    private float speed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Does nothing here, unlike Create, whose tick also maintains the kinetic state.
     */
    public void tick() {
    }

    protected void write(CompoundTag tag, boolean clientPacket) {
    }

    protected void read(CompoundTag tag, boolean clientPacket) {
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        write(tag, false);
        return tag;
    }

    public void load(CompoundTag tag) {
        read(tag, false);
    }

    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }

    public abstract float calculateStressApplied();

    public void clearKineticInformation() {
    }
}
