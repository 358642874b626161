// ProtocolLib stand-in.
package com.comphenix.protocol.wrappers.nbt;

public interface NbtBase {
    NbtBase deepClone();
}
