/*
 * Sanitizes item stacks that players hold, move, receive or carry, and replaces the ones that fail
 * its checks or blocks the action that used them. checkToReplace does all the cleaning. It works
 * on a clone, adjusts the NBT tag by material, strips a fixed set of tag keys, clamps the stack
 * size and then runs the book, firework, potion and enchantment helpers. The packet and event
 * handlers all call it and compare the result with the original through isSimilar. Any difference
 * means the item failed, and the handler writes the cleaned copy back, cancels the action, or
 * both.
 */
package ru.velrira.mfix.fixes;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.nbt.NbtBase;
import com.comphenix.protocol.wrappers.nbt.NbtCompound;
import com.comphenix.protocol.wrappers.nbt.NbtFactory;
import com.comphenix.protocol.wrappers.nbt.NbtList;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemsFixer extends Fixer {

    public ItemsFixer(JavaPlugin plugin) {
        super("ItemsFixer", plugin);
        // Registers this object with ProtocolLib so that client packets reach onPacketReceiving
        // from construction on.
        ProtocolLibrary.getProtocolManager().addPacketListener(this);
    }

    /**
     * Returns the input itself when it is null or air, a clone otherwise, or null for an anvil
     * whose durability is not 0, 1 or 2; the argument is not edited because all work happens on
     * the clone.
     */
    @Override
    public ItemStack checkToReplace(ItemStack is) {
        if (is == null) return is;
        if (is.getType() == Material.AIR) return is;
        is = is.clone();

        NbtCompound tag = (NbtCompound) NbtFactory.fromItemTag(is);
        // A stack with no tag skips every check below, including the stack-size clamp and the
        // enchantment checks.
        if (tag == null) return is;

        switch (is.getType()) {
            case WRITTEN_BOOK:
                tag = checkBook(is, tag);
                break;
            case ENDER_PEARL:
            case SNOW_BALL:
            case CHEST:
            case TRAPPED_CHEST:
                // Size is judged by the tag's string form: a chest tag that renders to 1500
                // characters loses every key, while one of 900 characters passes untouched.
                if (tag.toString().length() > 1000) tag.getKeys().clear();
                break;
            case NAME_TAG:
                // Name tags get a tighter 600-character limit under the same all-or-nothing rule.
                if (tag.toString().length() > 600) tag.getKeys().clear();
                break;

            case MAP:
            case EMPTY_MAP:
                if (tag.containsKey("Decorations")) {
                    NbtList<NbtBase> deco = tag.getList("Decorations");
                    for (NbtBase d : deco) {
                        if (d instanceof NbtCompound) {
                            if (((NbtCompound) d).containsKey("type")) {
                                int type = ((NbtCompound) d).getByte("type");
                                // reset decoration types outside 0..9
                                if (type < 0 || type > 9) {
                                    ((NbtCompound) d).put("type", (byte) 0);
                                }
                            }
                        }
                    }
                }
                break;
            case ANVIL:
                // Any other durability makes the item vanish: callers get null, which isSimilar
                // treats as different, so they set null in the slot or cancel.
                if (is.getDurability() != 0 && is.getDurability() != 1 && is.getDurability() != 2)
                    return null;
                break;
            default:
                break;
        }

        // Example: 100 ender pearls with a maximum stack of 16 become 16.
        if (is.getAmount() > is.getMaxStackSize()) {
            is.setAmount(is.getMaxStackSize());
        }
        // These keys are removed from every tagged item that reaches this point, whatever its
        // material.
        if (tag.containsKey("AttributeModifiers")) tag.remove("AttributeModifiers");
        if (tag.containsKey("Unbreakable")) tag.remove("Unbreakable");
        if (tag.containsKey("CanDestroy")) tag.remove("CanDestroy");
        if (tag.containsKey("CanPlaceOn")) tag.remove("CanPlaceOn");
        if (tag.containsKey("EntityTag")) tag.remove("EntityTag");
        // Only the Items list inside BlockEntityTag is dropped, and the rest of the block-entity
        // data stays.
        if (tag.containsKey("BlockEntityTag")) {
            if (tag.getCompound("BlockEntityTag").containsKey("Items")) {
                tag.getCompound("BlockEntityTag").remove("Items");
            }
        }
        // Writing the tag back first lets the meta-based checks below work on the already stripped
        // item.
        NbtFactory.setItemTag(is, tag);
        if (is.getItemMeta() instanceof FireworkMeta) is = checkFirework(is);
        if (is.getItemMeta() instanceof PotionMeta) is = checkPotions(is);
        // If the enchantment pass throws, the fallback reads the tag again and deletes the whole
        // ench list instead of filtering it.
        try {
            is = checkEnchants(is);
        } catch (Exception e) {
            tag = (NbtCompound) NbtFactory.fromItemTag(is);
            tag.remove("ench");
            NbtFactory.setItemTag(is, tag);
        }
        return is;
    }

    public void onPacketReceiving(PacketEvent event) {
        // For a creative-slot packet the cleaned item is written into the packet itself, so the
        // server handles the sanitized stack, and updateInventory resends the player's inventory.
        if (event.getPacket().getType() == PacketType.Play.Client.SET_CREATIVE_SLOT) {
            if (event.getPlayer().getGameMode() != GameMode.CREATIVE)
                return;

            ItemStack i = event.getPacket().getItemModifier().read(0);
            if (i == null) return;

            ItemStack c = checkToReplace(i);

            if (!i.isSimilar(c)) {
                event.getPacket().getItemModifier().write(0, c);
                event.getPlayer().updateInventory();
            }
        } else if (event.getPacket().getType() == PacketType.Play.Client.HELD_ITEM_SLOT) {

            Integer slot = event.getPacket().getIntegers().readSafely(0);
            // Only hotbar indexes 0 to 8 are accepted, and a missing or out-of-range value ends
            // the check.
            if (slot == null || slot < 0 || slot > 8) return;

            ItemStack i = event.getPlayer().getInventory().getItem(slot);
            if (i == null) return;
            ItemStack c = checkToReplace(i);

            if (!i.isSimilar(c)) {
                event.getPlayer().getInventory().setItem(slot, c);
                event.getPlayer().updateInventory();
                // The held item has already been replaced, and cancelling the packet keeps the
                // server from processing this slot switch.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void PlayerInteractEvent(PlayerInteractEvent event) {
        // The four in-hand handlers follow one pattern: check the held item, put the cleaned copy
        // in the hand if it differs, and cancel the action that used it.
        ItemStack i = event.getPlayer().getItemInHand();
        if (i != null) {
            ItemStack c = checkToReplace(i);
            if (!i.isSimilar(c)) {
                event.getPlayer().setItemInHand(c);
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void BlockBreakEvent(BlockBreakEvent event) {
        ItemStack i = event.getPlayer().getItemInHand();
        if (i != null) {
            ItemStack c = checkToReplace(i);
            if (!i.isSimilar(c)) {
                event.getPlayer().setItemInHand(c);
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void BlockPlaceEvent(BlockPlaceEvent event) {
        ItemStack i = event.getPlayer().getItemInHand();
        if (i != null) {
            ItemStack c = checkToReplace(i);
            if (!i.isSimilar(c)) {
                event.getPlayer().setItemInHand(c);
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void EntityDamageByEntityEvent(EntityDamageByEntityEvent event) {
        // Only player damagers are checked, so damage from other entities passes untouched.
        if (event.getDamager() instanceof Player) {
            Player pl = (Player) event.getDamager();
            ItemStack i = pl.getItemInHand();
            if (i != null) {
                ItemStack c = checkToReplace(i);
                if (!i.isSimilar(c)) {
                    pl.setItemInHand(c);
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void PlayerJoinEvent(PlayerJoinEvent event) {
        // Every slot of the joining player's inventory is checked, and only changed items are
        // written back; nothing is cancelled.
        for (int i = 0; i < event.getPlayer().getInventory().getSize(); i++) {
            if (event.getPlayer().getInventory().getItem(i) != null) {
                ItemStack is = checkToReplace(event.getPlayer().getInventory().getItem(i));
                if (!event.getPlayer().getInventory().getItem(i).isSimilar(is)) {
                    event.getPlayer().getInventory().setItem(i, is);
                }
            }
        }
    }

    @EventHandler
    public void InventoryOpenEvent(InventoryOpenEvent event) {
        // The same slot-by-slot cleaning runs over the contents of any inventory being opened.
        for (int i = 0; i < event.getInventory().getSize(); i++) {
            if (event.getInventory().getItem(i) != null) {
                ItemStack is = checkToReplace(event.getInventory().getItem(i));
                if (!event.getInventory().getItem(i).isSimilar(is)) {
                    event.getInventory().setItem(i, is);
                }
            }
        }
    }

    /**
     * Drops every page whose text contains run_command in any letter case, editing comp in place
     * through the iterator and returning the same compound; a book whose second page holds a
     * RUN_COMMAND click keeps only its other pages.
     */
    public NbtCompound checkBook(ItemStack is, NbtCompound comp) {
        if (!comp.containsKey("pages")) return comp;
        NbtList<String> pages = comp.getList("pages");
        Iterator<String> page = pages.iterator();
        while (page.hasNext()) {
            String p = page.next();
            if (p.toLowerCase().contains("run_command")) {
                page.remove();
            }
        }

        return comp;
    }

    public ItemStack checkEnchants(ItemStack is) {
        // More than five enchantments removes all of them, even when every level is valid, which
        // leaves the level check below nothing to scan.
        if (is.getEnchantments().size() > 5) {
            for (Map.Entry<Enchantment, Integer> e : is.getEnchantments().entrySet()) {
                is.removeEnchantment(e.getKey());
            }
        }
        // Each remaining enchantment with a level below 0 or above its maximum is removed: a
        // Sharpness level of 10 against a maximum of 5 goes, while level 3 stays.
        for (Map.Entry<Enchantment, Integer> e : is.getEnchantments().entrySet()) {
            if (e.getValue() > e.getKey().getMaxLevel() || e.getValue() < 0)
                is.removeEnchantment(e.getKey());
        }
        return is;
    }

    public ItemStack checkPotions(ItemStack is) {
        PotionMeta pm = (PotionMeta) is.getItemMeta();
        // One custom effect is enough to clear all of them; the base potion type is left as it is.
        if (pm.hasCustomEffects()) {
            pm.clearCustomEffects();
            is.setItemMeta(pm);
        }
        return is;
    }

    public ItemStack checkFirework(ItemStack is) {
        FireworkMeta fm = (FireworkMeta) is.getItemMeta();
        // Up to five firework effects are kept unchanged, and six or more are all cleared.
        if (fm.getEffects().size() > 5) {
            fm.clearEffects();
            is.setItemMeta(fm);
        }
        return is;
    }

    @EventHandler
    public  void PlayerDropItemEvent(PlayerDropItemEvent event)
    {
        ItemStack item = event.getItemDrop().getItemStack();
        // A drop is cancelled when the item would be altered, so the item stays in the inventory
        // without being cleaned here.
        if (item != null && !item.isSimilar(checkToReplace(item))) event.setCancelled(true);
    }

    @EventHandler
    public void PlayerPickupItemEvent(PlayerPickupItemEvent event)
    {
        ItemStack item = event.getItem().getItemStack();
        if (item != null && !item.isSimilar(checkToReplace(item))) {
            // Unlike dropping, a failing item on the ground is deleted as an entity before the
            // pickup is cancelled.
            event.getItem().remove();
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void PlayerDeathEvent(PlayerDeathEvent event)
    {
        // Death drops that would be altered are removed outright rather than replaced with cleaned
        // copies.
        event.getDrops().removeIf(is -> !is.isSimilar(checkToReplace(is)));
    }

    @EventHandler
    public void InventoryClickEvent(InventoryClickEvent event)
    {
        if (!(event.getWhoClicked() instanceof Player)) return;

        // For hotbar-key swaps the stack that matters is the one in the bottom inventory at the
        // pressed hotbar index, not only the clicked slot, while other actions check the clicked
        // item.
        ItemStack cur = event.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD || event.getAction() == InventoryAction.HOTBAR_SWAP ? event.getView().getBottomInventory().getItem(event.getHotbarButton()) : event.getCurrentItem();

        // The click is cancelled rather than fixed, so a failing item cannot be moved by clicking.
        if (cur != null && !cur.isSimilar(checkToReplace(cur))) event.setCancelled(true);
    }
}
