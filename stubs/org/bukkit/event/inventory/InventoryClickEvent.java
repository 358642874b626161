// Bukkit stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final InventoryAction action;
    private final ItemStack current;
    private final int hotbarButton;

    public InventoryClickEvent(Player who, InventoryAction action, ItemStack current, int hotbarButton) {
        this.who = who; this.action = action; this.current = current; this.hotbarButton = hotbarButton;
    }

    public Entity getWhoClicked() { return who; }
    public InventoryAction getAction() { return action; }
    /**
     * Builds a new view on each call, with the clicker's inventory as its bottom, whereas Bukkit
     * returns the one open view.
     */
    public InventoryView getView() { return new InventoryView(who.getInventory()); }
    public ItemStack getCurrentItem() { return current; }
    public int getHotbarButton() { return hotbarButton; }
}
