// Bukkit stand-in.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.GameMode;
import org.bukkit.inventory.*;

public class Player extends Entity {
    public GameMode gameMode = GameMode.SURVIVAL;
    public int heldSlot, inventoryUpdates;
    public final List<String> messages = new ArrayList<>();
    private final Inventory inventory = new Inventory(36);
    public GameMode getGameMode() { return gameMode; }
    public Inventory getInventory() { return inventory; }
    public ItemStack getItemInHand() { return inventory.getItem(heldSlot); }
    public void setItemInHand(ItemStack item) { inventory.setItem(heldSlot, item); }
    public void sendMessage(String message) { messages.add(message); }
    /**
     * Only counts calls, whereas Bukkit's updateInventory resends the inventory to the client.
     */
    public void updateInventory() { inventoryUpdates++; }
}
