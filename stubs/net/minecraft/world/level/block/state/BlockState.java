// Stand-in for Minecraft's block state.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties.Property;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values = new HashMap<>();

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) {
        // Unset gives null; Minecraft throws.
        return (T) values.get(property);
    }

    /**
     * Mutates this state; Minecraft returns another.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        values.put(property, value);
        return this;
    }
}
