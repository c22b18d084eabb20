// Stand-in for Create's rotation propagator: there is no kinetic network to update.
package com.simibubi.create.content.kinetics;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class RotationPropagator {
    public static void handleRemoved(Level level, BlockPos pos, KineticBlockEntity removed) {
    }

    public static void handleAdded(Level level, BlockPos pos, KineticBlockEntity added) {
    }
}
