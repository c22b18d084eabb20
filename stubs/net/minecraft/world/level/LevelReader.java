// Stand-in for Minecraft's read view of a level.
package net.minecraft.world.level;

public interface LevelReader {
}
