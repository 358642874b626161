/*
 * Cancels any command that contains the clipboard or copy pattern anywhere in its text, matched
 * without regard to case, and tells the player in red that the pattern is forbidden.
 */
package ru.velrira.mfix.fixes;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class WEFixer extends Fixer {

    public WEFixer(JavaPlugin plugin) {
        super("WEFixer", plugin);
    }

    @EventHandler
    public void PlayerCommandPreprocessEvent(PlayerCommandPreprocessEvent event) {
        // Lowercasing first means forms such as #CLIPBOARD or #Copy are caught too.
        if (event.getMessage().toLowerCase().contains("#clipboard")){
            event.getPlayer().sendMessage(ChatColor.RED + "Паттерн #clipboard запрещен.");
            event.setCancelled(true);
            return;
        }
        if (event.getMessage().toLowerCase().contains("#copy")){
            event.getPlayer().sendMessage(ChatColor.RED + "Паттерн #copy запрещен.");
            event.setCancelled(true);
            return;
        }
    }
}
