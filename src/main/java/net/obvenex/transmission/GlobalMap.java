/*
 * Shared caches that link transmission blocks to trains. Each block entity publishes its speed
 * ratio under its id, and the train mixin maps a train id to a transmission id to read that ratio.
 */
package net.obvenex.transmission;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class GlobalMap {
    /**
     * Entries expire 5 seconds after their last write, so a block that stops ticking stops driving
     * any train soon after.
     */
    public static final Cache<UUID, Float> transmissionRatioCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.SECONDS)
            .build();

    /**
     * Marks a train as scanned, so its carriage blocks are searched at most once per 5-second
     * window.
     */
    public static final Cache<UUID, Boolean> trainCheckedCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.SECONDS)
            .build();

    /**
     * The mapping expires only after an hour with no lookups, so a train that keeps asking keeps
     * its transmission.
     */
    public static final Cache<UUID, UUID> trainTransmissionCache = CacheBuilder.newBuilder()
            .expireAfterAccess(60, TimeUnit.MINUTES)
            .build();
}
