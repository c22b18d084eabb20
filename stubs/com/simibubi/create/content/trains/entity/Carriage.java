// Stand-in for Create's carriage: a plain holder the host fills.
package com.simibubi.create.content.trains.entity;

import java.util.Deque;

public class Carriage {
    public Deque<CarriageBogey> bogeys;
    public CarriageContraptionEntity entity;
    private final Point leadingPoint = new Point();
    private final Point trailingPoint = new Point();

    /**
     * Returns the field as is, whereas Create searches its per-dimension entities.
     */
    public CarriageContraptionEntity anyAvailableEntity() {
        return entity;
    }

    public Point getLeadingPoint() {
        return leadingPoint;
    }

    public Point getTrailingPoint() {
        return trailingPoint;
    }

    public static class Point {
        public Edge edge;
    }

    public record Edge(boolean isTurn) {
    }
}
