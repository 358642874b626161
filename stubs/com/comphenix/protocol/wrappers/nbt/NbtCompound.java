// ProtocolLib stand-in.
package com.comphenix.protocol.wrappers.nbt;

import java.util.LinkedHashMap;
import java.util.Set;

/**
 * A plain insertion-ordered map of raw values, whereas ProtocolLib's NbtCompound is an interface
 * wrapping NBT tags.
 */
public class NbtCompound extends LinkedHashMap<String, Object> implements NbtBase {
    public Set<String> getKeys() { return keySet(); }
    @SuppressWarnings("unchecked")
    public <T> NbtList<T> getList(String key) { return (NbtList<T>) get(key); }
    public NbtCompound getCompound(String key) { return (NbtCompound) get(key); }
    public byte getByte(String key) { return (Byte) get(key); }
    @Override
    public NbtCompound deepClone() {
        NbtCompound copy = new NbtCompound();
        forEach((k, v) -> copy.put(k, v instanceof NbtBase ? ((NbtBase) v).deepClone() : v));
        return copy;
    }
}
