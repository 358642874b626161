// Bukkit stand-in.
package org.bukkit.entity;

public class Entity {
    private boolean dead;
    public void remove() { dead = true; }
    public boolean isDead() { return dead; }
}
