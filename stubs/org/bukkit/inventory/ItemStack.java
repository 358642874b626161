// Bukkit stand-in: all but type, amount and damage lives in the tag.
package org.bukkit.inventory;

import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private int amount;
    private final short damage;
    public NbtCompound tag = new NbtCompound();

    public ItemStack(Material type, int amount, short damage) { this.type = type; this.amount = amount; this.damage = damage; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public short getDurability() { return damage; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }

    public ItemMeta getItemMeta() {
        // Air gets a meta here too, whereas Bukkit's getItemMeta gives null for air.
        return type == Material.FIREWORK ? new FireworkMeta(tag) : type == Material.POTION ? new PotionMeta(tag) : new ItemMeta(tag);
    }

    public void setItemMeta(ItemMeta meta) { tag = meta.tag.deepClone(); }

    public Map<Enchantment, Integer> getEnchantments() {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        if (tag.containsKey("ench"))
            for (NbtCompound e : tag.<NbtCompound>getList("ench")) map.put(Enchantment.values()[(Integer) e.get("id")], (Integer) e.get("lvl"));
        return map;
    }

    /**
     * Returns nothing and needs an ench list to exist, whereas Bukkit's removeEnchantment returns
     * the old level, or 0 when absent.
     */
    public void removeEnchantment(Enchantment enchantment) {
        tag.<NbtCompound>getList("ench").removeIf(e -> e.get("id").equals(enchantment.ordinal()));
    }

    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && damage == other.damage && tag.equals(other.tag);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, damage);
        copy.tag = tag.deepClone();
        return copy;
    }
}
