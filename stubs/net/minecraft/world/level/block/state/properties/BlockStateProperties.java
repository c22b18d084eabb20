// Stand-in for Minecraft's block state properties: the pillar axis.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final Property<Direction.Axis> f_61365_ = new Property<>("axis");

    public record Property<T>(String name) {
    }
}
