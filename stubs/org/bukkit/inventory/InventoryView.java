// Bukkit stand-in.
package org.bukkit.inventory;

/**
 * Holds only a bottom inventory, whereas Bukkit's view also has a top inventory and a player.
 */
public class InventoryView {
    private final Inventory bottom;
    public InventoryView(Inventory bottom) { this.bottom = bottom; }
    public Inventory getBottomInventory() { return bottom; }
}
