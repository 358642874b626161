// ProtocolLib stand-in.
package com.comphenix.protocol.wrappers.nbt;

import java.util.ArrayList;

/**
 * An ArrayList of raw values, whereas ProtocolLib's NbtList is an interface.
 */
public class NbtList<T> extends ArrayList<T> implements NbtBase {
    @Override
    @SuppressWarnings("unchecked")
    public NbtList<T> deepClone() {
        NbtList<T> copy = new NbtList<>();
        for (T value : this) copy.add(value instanceof NbtBase ? (T) ((NbtBase) value).deepClone() : value);
        return copy;
    }
}
