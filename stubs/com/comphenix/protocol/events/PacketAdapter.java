// ProtocolLib stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PacketAdapter {
    public final List<PacketType> types;
    /**
     * The plugin argument is ignored here, whereas ProtocolLib's adapter keeps it.
     */
    public PacketAdapter(JavaPlugin plugin, PacketType... types) { this.types = Arrays.asList(types); }
    public void onPacketReceiving(PacketEvent event) {}
}
