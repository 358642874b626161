// ProtocolLib stand-in.
package com.comphenix.protocol.reflect;

import java.util.*;

public class StructureModifier<T> {
    private final Map<Integer, T> fields = new HashMap<>();
    /**
     * An unwritten index gives null here, whereas ProtocolLib's read throws for a missing field.
     */
    public T read(int index) { return fields.get(index); }
    public T readSafely(int index) { return fields.get(index); }
    public void write(int index, T value) { fields.put(index, value); }
}
