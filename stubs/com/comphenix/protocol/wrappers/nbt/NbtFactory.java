// ProtocolLib stand-in: a read gives a copy of the stack's tag, a write stores a copy.
package com.comphenix.protocol.wrappers.nbt;

import org.bukkit.inventory.ItemStack;

public class NbtFactory {
    /**
     * ProtocolLib's wrapper writes through to the stack instead.
     */
    public static NbtCompound fromItemTag(ItemStack stack) { return stack.tag.deepClone(); }
    public static void setItemTag(ItemStack stack, NbtCompound tag) { stack.tag = tag.deepClone(); }
}
