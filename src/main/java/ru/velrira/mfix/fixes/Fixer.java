package ru.velrira.mfix.fixes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;

import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/** Base of the fixers: listens for the client's item packets and registers the event handlers. */
public class Fixer extends PacketAdapter implements Listener {

    protected final String name;

    public Fixer(String name, JavaPlugin plugin) {
        super(plugin, PacketType.Play.Client.SET_CREATIVE_SLOT, PacketType.Play.Client.HELD_ITEM_SLOT);
        this.name = name;
        // Runs before the subclass constructor body, so subclass fields are still unset at
        // registration.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * By default every stack is kept unchanged.
     */
    public ItemStack checkToReplace(ItemStack is) {
        return is;
    }
}
