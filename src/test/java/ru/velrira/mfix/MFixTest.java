/*
 * Drives the plugin through the stub host. The class loads it once, then each test fires Bukkit
 * events through the shared plugin manager, or client packets through the protocol manager, and
 * checks what the listeners cancelled or rewrote. Helpers build items whose tag comes from
 * alternating key and value arguments. Results are compared by identity, by similarity to a bare
 * diamond sword, or by the tag's printed form. JUnit creates a new instance for each test, so
 * every test starts with a fresh survival-mode player with an empty inventory and zero counters,
 * while the plugin and its listeners persist across tests.
 */
package ru.velrira.mfix;

import static com.comphenix.protocol.PacketType.Play.Client.*;
import static org.bukkit.Material.*;
import static org.bukkit.event.inventory.InventoryAction.*;
import static org.junit.Assert.*;

import com.comphenix.protocol.*;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.wrappers.nbt.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.*;

public class MFixTest {
    /**
     * DIRTY carries a forbidden Unbreakable key. BAD_ANVIL has damage 5, which the tests expect to
     * be deleted, while an anvil with damage 2 survives.
     */
    static final ItemStack DIRTY = item(DIAMOND_SWORD, "Unbreakable", (byte) 1), BAD_ANVIL = new ItemStack(ANVIL, 1, (short) 5);
    static JavaPlugin plugin;
    Player player = new Player();

    @BeforeClass
    public static void start() throws Exception {
        plugin = Server.loadPlugin();
    }

    /**
     * Runs every matching handler, then reads the flag; several tests call this only to fire the
     * event and ignore the result.
     */
    static boolean cancelled(Event event) throws Exception {
        plugin.getServer().getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /**
     * The slot goes into integer field 0 and may be null, because the stub keeps fields in a map.
     * The returned event shows whether a listener cancelled the packet or wrote a new item.
     */
    PacketEvent packet(PacketType type, ItemStack item, Integer slot) {
        PacketContainer packet = new PacketContainer(type);
        packet.getItemModifier().write(0, item);
        packet.getIntegers().write(0, slot);
        return ProtocolLibrary.getProtocolManager().receiveClientPacket(player, packet);
    }

    /**
     * Switches the player to creative first, and the mode stays creative for the rest of the test.
     */
    ItemStack fix(ItemStack item) {
        player.gameMode = GameMode.CREATIVE;
        return packet(SET_CREATIVE_SLOT, item, null).getPacket().getItemModifier().read(0);
    }

    /**
     * The expected string relies on the stub compound being insertion-ordered, so keys print in
     * the order they were given.
     */
    void assertFixed(String tag, ItemStack item) {
        assertEquals(tag, NbtFactory.fromItemTag(fix(item)).toString());
    }

    /**
     * Arguments alternate key and value, so tag("type", (byte) 12) gives {type=12}. An odd count
     * throws ArrayIndexOutOfBoundsException at the missing value.
     */
    static NbtCompound tag(Object... keysAndValues) {
        NbtCompound tag = new NbtCompound();
        for (int i = 0; i < keysAndValues.length; i += 2) tag.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return tag;
    }

    static NbtList<Object> list(Object... values) {
        NbtList<Object> list = new NbtList<>();
        Collections.addAll(list, values);
        return list;
    }

    /**
     * Builds an item with amount 1 and damage 0. setItemTag stores a copy, so later changes to the
     * built compound do not reach the item.
     */
    static ItemStack item(Material type, Object... keysAndValues) {
        ItemStack item = new ItemStack(type, 1, (short) 0);
        NbtFactory.setItemTag(item, tag(keysAndValues));
        return item;
    }

    /**
     * Similar means the same type, damage and tag as a tagless diamond sword; the amount is not
     * compared.
     */
    static boolean clean(ItemStack item) {
        return item.isSimilar(item(DIAMOND_SWORD));
    }

    @Test
    public void startCreatesTheMainClassFromPluginYml() {
        assertTrue(plugin instanceof MFix);
    }

    @Test
    public void commandsWithClipboardOrCopyAreBlocked() throws Exception {
        // Pattern names are matched whatever their case and reported in lower case, one message
        // each. The //set command passes and adds no message.
        assertTrue(cancelled(new PlayerCommandPreprocessEvent(player, "//paste a#ClipBoard")));
        assertTrue(cancelled(new PlayerCommandPreprocessEvent(player, "//brush #COPY")));
        assertFalse(cancelled(new PlayerCommandPreprocessEvent(player, "//set stone")));
        assertEquals(Arrays.asList("§cПаттерн #clipboard запрещен.", "§cПаттерн #copy запрещен."), player.messages);
    }

    @Test
    public void creativeSlotPacketGetsSanitizedItemOnlyInCreative() {
        // The player is still in survival here, so the packet must come back holding the very same
        // stack.
        assertSame(DIRTY, packet(SET_CREATIVE_SLOT, DIRTY, null).getPacket().getItemModifier().read(0));
        assertTrue(clean(fix(DIRTY)));
        ItemStack good = item(DIAMOND_SWORD);
        // An item needing no change comes back as the same object, and only the DIRTY fix counts
        // as an inventory update.
        assertSame(good, fix(good));
        assertEquals(1, player.inventoryUpdates);
    }

    @Test
    public void heldSlotItemIsReplacedAndPacketCancelled() {
        Inventory inventory = player.getInventory();
        inventory.setItem(8, BAD_ANVIL);
        inventory.setItem(9, DIRTY);
        // Because of &&, the slot is checked only when the packet was cancelled. The anvil must be
        // removed, not repaired.
        assertTrue(packet(HELD_ITEM_SLOT, null, 8).isCancelled() && inventory.getItem(8) == null);
        assertEquals(1, player.inventoryUpdates);
        // Slot 9 lies outside hotbar indices 0 to 8, so it is expected to be ignored even though
        // it holds DIRTY. A null slot must also pass.
        assertFalse(packet(HELD_ITEM_SLOT, null, 9).isCancelled() || packet(HELD_ITEM_SLOT, null, null).isCancelled());
    }

    @Test
    public void itemInHandIsReplacedOnInteractBreakPlaceAndAttack() throws Exception {
        // The event array is rebuilt in each outer pass, so no cancelled flag carries over. The
        // player's held slot is 0, which is where setItemInHand puts the item.
        for (ItemStack bad : new ItemStack[] {DIRTY, BAD_ANVIL}) {
            for (Event event : new Event[] {new PlayerInteractEvent(player), new BlockBreakEvent(player),
                    new BlockPlaceEvent(player), new EntityDamageByEntityEvent(player)}) {
                player.setItemInHand(bad);
                // A bad anvil must leave the hand empty, while DIRTY must be replaced by a clean
                // sword.
                assertTrue(cancelled(event) && (bad == BAD_ANVIL ? player.getItemInHand() == null : clean(player.getItemInHand())));
            }
        }
        // Damage from an entity that is not a player must not be cancelled.
        assertFalse(cancelled(new EntityDamageByEntityEvent(new Entity())));
    }

    @Test
    public void joinAndOpenReplaceChangedItems() throws Exception {
        // Slots 35 and 26 are the last slots of the 36-slot player inventory and the 27-slot
        // chest, so each scan must reach the end.
        player.getInventory().setItem(35, DIRTY);
        cancelled(new PlayerJoinEvent(player));
        Inventory chest = new Inventory(27);
        chest.setItem(26, DIRTY);
        cancelled(new InventoryOpenEvent(chest));
        assertTrue(clean(player.getInventory().getItem(35)) && clean(chest.getItem(26)));
    }

    @Test
    public void changedItemsAreNotDroppedPickedUpOrLeftAmongDeathDrops() throws Exception {
        ItemStack good = item(DIAMOND_SWORD);
        assertTrue(cancelled(new PlayerDropItemEvent(player, new Item(DIRTY))));
        assertFalse(cancelled(new PlayerDropItemEvent(player, new Item(good))));
        Item ground = new Item(DIRTY);
        // Picking up a changed item is cancelled, and the item's ground entity is removed as well.
        assertTrue(cancelled(new PlayerPickupItemEvent(player, ground)) && ground.isDead());
        List<ItemStack> drops = new ArrayList<>(Arrays.asList(DIRTY, good, BAD_ANVIL));
        // The death event holds this very list, so removals show up here: DIRTY and BAD_ANVIL go,
        // and good stays.
        cancelled(new PlayerDeathEvent(drops));
        assertEquals(Arrays.asList(good), drops);
    }

    @Test
    public void clickOnChangedItemIsCancelledHotbarKeysCheckTheHotbarSlot() throws Exception {
        player.getInventory().setItem(4, DIRTY);
        // For PICKUP_ALL the clicked item decides. For hotbar actions the item in the slot named
        // by the button decides, so HOTBAR_SWAP over DIRTY with empty slot 5 passes.
        assertTrue(cancelled(new InventoryClickEvent(player, PICKUP_ALL, BAD_ANVIL, 0)));
        assertTrue(cancelled(new InventoryClickEvent(player, HOTBAR_MOVE_AND_READD, null, 4)));
        assertFalse(cancelled(new InventoryClickEvent(player, HOTBAR_SWAP, DIRTY, 5)));
    }

    @Test
    public void tagContentRules() {
        // A page holding a click action is dropped, while the plain page stays.
        assertFixed("{pages=[hi]}", item(WRITTEN_BOOK, "pages", list("hi", "{action:Run_Command}")));
        // Decoration types 12 and -1 become 0, and type 9 is kept.
        ItemStack map = item(MAP, "Decorations", list(tag("type", (byte) 12), tag("type", (byte) -1), tag("type", (byte) 9)));
        assertFixed("{Decorations=[{type=0}, {type=0}, {type=9}]}", map);
        // This is 700 NUL characters. The name tag loses a display of this length, the chest keeps
        // it, and the ender pearl loses one twice as long.
        String text = new String(new char[700]);
        assertFixed("{}", item(NAME_TAG, "display", text));
        assertFixed("{display=" + text + "}", item(CHEST, "display", text));
        assertFixed("{}", item(ENDER_PEARL, "display", text + text));
    }

    @Test
    public void anvilDamageStackSizeForbiddenKeysFireworksAndPotions() {
        // fix returns the packet's item, which is null here because the anvil with damage 5 is
        // removed outright.
        assertNull(fix(BAD_ANVIL));
        assertNotNull(fix(new ItemStack(ANVIL, 1, (short) 2)));
        // All five listed top-level keys and the Items list inside BlockEntityTag are expected to
        // go, while Lock stays.
        ItemStack chest = item(CHEST, "AttributeModifiers", list(), "Unbreakable", (byte) 1, "CanDestroy", list(),
                "CanPlaceOn", list(), "EntityTag", tag(), "BlockEntityTag", tag("Items", list(), "Lock", "k"));
        // 65 exceeds the chest's stack size of 64, so the amount is cut to 64.
        chest.setAmount(65);
        assertEquals(64, fix(chest).getAmount());
        assertFixed("{BlockEntityTag={Lock=k}}", chest);
        // Five explosions pass, but six clear the whole Explosions key.
        assertFixed("{Explosions=[1, 2, 3, 4, 5]}", item(FIREWORK, "Explosions", list(1, 2, 3, 4, 5)));
        assertFixed("{}", item(FIREWORK, "Explosions", list(1, 2, 3, 4, 5, 6)));
        // CustomPotionEffects is removed, but Potion is kept.
        assertFixed("{Potion=water}", item(POTION, "Potion", "water", "CustomPotionEffects", list()));
    }

    @Test
    public void enchantmentsOverMaximumTooManyOrUnreadableAreRemoved() {
        // id 1 is DAMAGE_ALL, with a stub maximum of 5, so level 10 drops it. id 5 is DURABILITY,
        // with a maximum of 3, so level 3 stays.
        assertFixed("{ench=[{id=5, lvl=3}]}", item(DIAMOND_SWORD, "ench", list(tag("id", 1, "lvl", 10), tag("id", 5, "lvl", 3))));
        NbtList<Object> six = list();
        for (int id = 0; id < 6; id++) six.add(tag("id", id, "lvl", 1));
        // Six enchantments, each at level 1, empty the whole list.
        assertFixed("{ench=[]}", item(DIAMOND_SWORD, "ench", six));
        // id 99 has no stub Enchantment, so getEnchantments would throw on values()[99]. The test
        // expects the ench key to be gone and display to be kept.
        assertFixed("{display=x}", item(DIAMOND_SWORD, "display", "x", "ench", list(tag("id", 99, "lvl", 1))));
    }
}
