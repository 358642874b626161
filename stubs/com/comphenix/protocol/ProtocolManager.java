// ProtocolLib stand-in.
package com.comphenix.protocol;

import com.comphenix.protocol.events.*;
import java.util.*;
import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    /**
     * Hands back the event so it can be inspected, whereas ProtocolLib's receiveClientPacket
     * returns void.
     */
    public PacketEvent receiveClientPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, player);
        for (PacketAdapter listener : listeners)
            if (listener.types.contains(packet.getType())) listener.onPacketReceiving(event);
        return event;
    }
}
