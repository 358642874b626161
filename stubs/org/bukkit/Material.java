// Bukkit stand-in.
package org.bukkit;

public enum Material {
    AIR(0), WRITTEN_BOOK(16), ENDER_PEARL(16), SNOW_BALL(16), CHEST(64), TRAPPED_CHEST(64), NAME_TAG(64),
    MAP(64), EMPTY_MAP(64), ANVIL(64), FIREWORK(64), POTION(1), DIAMOND_SWORD(1);

    private final int maxStackSize;
    Material(int maxStackSize) { this.maxStackSize = maxStackSize; }
    public int getMaxStackSize() { return maxStackSize; }
}
