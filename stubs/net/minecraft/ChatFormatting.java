// Stand-in for Minecraft's chat colours used by the mod.
package net.minecraft;

public enum ChatFormatting { GOLD, GRAY, AQUA }
