// Stand-in for Create's carriage bogey: a plain holder.
package com.simibubi.create.content.trains.entity;

import net.minecraft.resources.ResourceLocation;

public class CarriageBogey {
    public Style style;

    public Style getStyle() {
        return style;
    }

    public static class Style {
        public ResourceLocation id;

        public Style(ResourceLocation id) {
            this.id = id;
        }
    }
}
