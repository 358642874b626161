// ProtocolLib stand-in.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import org.bukkit.inventory.ItemStack;

public class PacketContainer {
    private final PacketType type;
    /**
     * Fields start empty and accept any index, whereas ProtocolLib's modifiers wrap the packet's
     * real fields.
     */
    private final StructureModifier<ItemStack> items = new StructureModifier<>();
    private final StructureModifier<Integer> integers = new StructureModifier<>();
    public PacketContainer(PacketType type) { this.type = type; }
    public PacketType getType() { return type; }
    public StructureModifier<ItemStack> getItemModifier() { return items; }
    public StructureModifier<Integer> getIntegers() { return integers; }
}
