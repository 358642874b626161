// Bukkit stand-in.
package org.bukkit.inventory.meta;

import com.comphenix.protocol.wrappers.nbt.NbtCompound;

public class PotionMeta extends ItemMeta {
    public PotionMeta(NbtCompound tag) { super(tag); }
    public boolean hasCustomEffects() { return tag.containsKey("CustomPotionEffects"); }
    /**
     * Returns nothing, whereas Bukkit's clearCustomEffects reports whether any effect was removed.
     */
    public void clearCustomEffects() { tag.remove("CustomPotionEffects"); }
}
