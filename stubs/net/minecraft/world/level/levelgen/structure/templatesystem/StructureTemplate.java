// Stand-in for Minecraft's structure template: a captured block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    public record StructureBlockInfo(BlockState f_74676_, CompoundTag f_74677_) {
    }
}
