// Stand-in for Minecraft's level: here only which side it runs on.
package net.minecraft.world.level;

public class Level implements LevelReader {
    public final boolean f_46443_;

    public Level(boolean clientSide) {
        f_46443_ = clientSide;
    }
}
