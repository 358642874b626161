// Bukkit stand-in.
package org.bukkit.inventory.meta;

import com.comphenix.protocol.wrappers.nbt.NbtCompound;

public class ItemMeta {
    public final NbtCompound tag;
    public ItemMeta(NbtCompound tag) { this.tag = tag.deepClone(); }
}
