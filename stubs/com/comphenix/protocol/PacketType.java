// ProtocolLib stand-in.
package com.comphenix.protocol;

public class PacketType {
    public static class Play {
        public static class Client {
            /**
             * These types carry no protocol, sender or packet id as ProtocolLib's do; only object
             * identity tells them apart.
             */
            public static final PacketType SET_CREATIVE_SLOT = new PacketType(), HELD_ITEM_SLOT = new PacketType();
        }
    }
}
