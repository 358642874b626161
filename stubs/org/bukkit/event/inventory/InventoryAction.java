// Bukkit stand-in.
package org.bukkit.event.inventory;

/**
 * Holds only three of Bukkit's many inventory actions.
 */
public enum InventoryAction { PICKUP_ALL, HOTBAR_SWAP, HOTBAR_MOVE_AND_READD }
