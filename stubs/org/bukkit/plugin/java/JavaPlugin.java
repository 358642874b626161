// Bukkit stand-in.
package org.bukkit.plugin.java;

import org.bukkit.Server;

public class JavaPlugin {
    private static final Server SERVER = new Server();
    public Server getServer() { return SERVER; }
    public void onEnable() {}
}
