// Stand-in for Minecraft's compound tag, for the UUIDs the mod stores.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, UUID> uuids = new HashMap<>();

    public void m_128362_(String key, UUID value) {
        uuids.put(key, value);
    }

    public boolean m_128403_(String key) {
        return uuids.containsKey(key);
    }

    public UUID m_128342_(String key) {
        return uuids.get(key);
    }
}
