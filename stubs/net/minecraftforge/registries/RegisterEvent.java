// Stand-in for Forge's registration event, fired once per registry.
package net.minecraftforge.registries;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record RegisterEvent(Map<ResourceLocation, ?> registry) {
}
