// Bukkit stand-in.
package org.bukkit.inventory.meta;

import com.comphenix.protocol.wrappers.nbt.*;
import java.util.List;

public class FireworkMeta extends ItemMeta {
    public FireworkMeta(NbtCompound tag) { super(tag); }
    /**
     * Effects are the raw Explosions entries, not FireworkEffect objects as in Bukkit.
     */
    public List<Object> getEffects() { return tag.containsKey("Explosions") ? tag.getList("Explosions") : new NbtList<>(); }
    public void clearEffects() { tag.remove("Explosions"); }
}
