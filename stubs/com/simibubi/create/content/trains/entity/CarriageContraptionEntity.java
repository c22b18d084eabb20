// Stand-in for Create's carriage entity and its contraption.
package com.simibubi.create.content.trains.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public class CarriageContraptionEntity {
    private final Contraption contraption = new Contraption();

    public Contraption getContraption() {
        return contraption;
    }

    public static class Contraption {
        private final Map<BlockPos, StructureTemplate.StructureBlockInfo> blocks = new HashMap<>();

        public Map<BlockPos, StructureTemplate.StructureBlockInfo> getBlocks() {
            return blocks;
        }
    }
}
