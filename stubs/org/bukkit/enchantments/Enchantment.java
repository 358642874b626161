// Bukkit stand-in: an enchantment's id is its index.
package org.bukkit.enchantments;

public enum Enchantment {
    /**
     * Bukkit's ids differ from these ordinals, e.g. DAMAGE_ALL is 16.
     */
    PROTECTION_ENVIRONMENTAL(4), DAMAGE_ALL(5), KNOCKBACK(2), FIRE_ASPECT(2), DIG_SPEED(5), DURABILITY(3);

    private final int maxLevel;
    Enchantment(int maxLevel) { this.maxLevel = maxLevel; }
    public int getMaxLevel() { return maxLevel; }
}
