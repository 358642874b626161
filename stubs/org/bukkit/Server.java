// Bukkit stand-in: the host.
package org.bukkit;

import java.util.Properties;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface. Here it is a class whose loadPlugin reads plugin.yml as flat
 * Properties, not YAML.
 */
public class Server {
    private final PluginManager pluginManager = new PluginManager();

    public PluginManager getPluginManager() { return pluginManager; }

    public static JavaPlugin loadPlugin() throws Exception {
        Properties yml = new Properties();
        yml.load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = loadPlugin();
        Player player = new Player();
        for (String command : args) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, command);
            plugin.getServer().getPluginManager().callEvent(event);
            System.out.println(command + ": " + (event.isCancelled() ? "blocked " : "passed ") + player.messages);
            player.messages.clear();
        }
    }
}
