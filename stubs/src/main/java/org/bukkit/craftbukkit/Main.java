// Stand-in for CraftBukkit's start class: the console of the stand-in server (written from the plugin's callers).
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboard;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayInUpdateSign;
import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity;
import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity.EnumEntityUseAction;
import net.minecraft.server.v1_12_R1.PlayerConnection;

/**
 * Runs the stand-in server in a folder (plugins in plugins/, settings in stand-in.yml) and executes
 * console lines, read from standard input or given to line(). Time passes only through tick lines.
 *
 * Console lines (words split on spaces; a blank line or one starting with # does nothing):
 *   join <name>                     a player logs in (AsyncPlayerPreLoginEvent, PlayerLoginEvent, PlayerJoinEvent)
 *   quit <name>                     the player leaves (PlayerQuitEvent)
 *   tick [n]                        n ticks pass (default 1; 20 a second): each runs the due sync tasks, then the
 *                                   queued async tasks one after the other
 *   <name> /<command...>            the player types a command (PlayerCommandPreprocessEvent, then the command)
 *   <name> <text>                   the player chats (AsyncPlayerChatEvent, then shown to every player)
 *   click <name> <slot> [left|right|shift|shiftright]
 *                                   a click on a raw slot of the open window: the top inventory's slots first, then
 *                                   the player's rows (9-35), then the hotbar (0-8). With no window open, the player's
 *                                   own: 0-4 crafting, 5-8 armor (helmet first), 9-35 rows, 36-44 hotbar, 45 off hand.
 *                                   -1 is outside. InventoryClickEvent; when not cancelled, a click that is no shift
 *                                   click swaps the cursor and the slot.
 *   close <name>                    the player closes the window (InventoryCloseEvent)
 *   hotbar <name> <0-8>             the player holds another hotbar slot
 *   swap <name>                     main and off hand swap (PlayerSwapHandItemsEvent)
 *   drop <name>                     the held stack is dropped (PlayerDropItemEvent)
 *   use <name> [x y z]              right click into the air or on a block (PlayerInteractEvent)
 *   hit <name> [x y z]              left click into the air or on a block (PlayerInteractEvent)
 *   place <name> x y z              the held block is placed there (BlockPlaceEvent)
 *   break <name> x y z              the block there is broken (BlockBreakEvent)
 *   move <name> x y z               the player walks there (the move, then PlayerMoveEvent; cancelled, back)
 *   entity <name> <id> [right|hit]  right click (PlayerInteractAtEntityEvent, then PlayerInteractEntityEvent) or hit
 *                                   (EntityDamageByEntityEvent) a real entity
 *   npc <name> <id> [right|hit]     the same on a packet-only NPC: the client's PacketPlayInUseEntity packets go into
 *                                   the player's channel (right: INTERACT_AT and INTERACT for each hand; hit: ATTACK),
 *                                   then one tick passes
 *   sign <name> <l1|l2|l3|l4>       the player is done with the sign editor: a PacketPlayInUpdateSign goes into the
 *                                   channel, then one tick passes
 *   creative <name> <slot> <MATERIAL[:data]> [ENTITY_TYPE]
 *                                   the creative menu puts an item in slot 0-35 of the player's inventory (a spawn egg
 *                                   of that entity type when given)
 *   show <name> open|inv|board|near|title
 *                                   prints the open window (title, items), the player's inventory, the sidebar, the
 *                                   entities within 32 blocks with their ids, or the last title
 *   show block x y z                prints a block of the world (type:data, a sign's lines)
 *   anything else                   a console command (ServerCommandEvent, then the command): reload, restart, stop,
 *                                   op <name>, or a plugin's command
 * Output lines: "[name] ..." what a player sees (chat, "title: t | s", "actionbar: ...", "packet: ...", "inventory
 * opened: ...", "kicked: ..."), "[console] ..." the console sender, "[proxy] ..." plugin messages to the proxy,
 * "[show] ..." answers to show, "[server] ..." notes of the server, "[error] ..." exceptions (traces on stderr).
 */
public class Main {

    private final CraftServer server;

    public Main(File folder, PrintStream out) {
        server = new CraftServer(folder, out);
    }

    public CraftServer getServer() {
        return server;
    }

    /** Loads and enables the plugins. */
    public void start() {
        server.start();
        finish();
    }

    /** Executes one console line, with the ticks it asks for, and waits for the async tasks it started. */
    public void line(String line) {
        try {
            run(line.trim());
        } catch (IllegalArgumentException e) {
            server.print("[server] " + e.getMessage());
        } catch (IndexOutOfBoundsException e) {
            server.print("[server] cannot read line: " + line);
        } catch (Exception e) {
            server.error("Line '" + line + "' failed", e);
        }
        finish();
    }

    public void stop() {
        server.stop();
    }

    private void finish() {
        if (!server.isStopped()) {
            server.getScheduler().settle();
        }
        server.afterRun();
    }

    public static void main(String[] args) throws IOException {
        Main main = new Main(new File("."), System.out);
        main.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!main.server.isStopped() && (line = in.readLine()) != null) {
            main.line(line);
        }
        main.stop();
        System.exit(0);
    }

    private void run(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] w = line.split(" +");
        switch (w[0]) {
            case "join":
                server.join(w[1]);
                return;
            case "quit":
                server.quit(player(w[1]));
                return;
            case "tick":
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0 && !server.isStopped(); i--) {
                    server.getScheduler().tick();
                }
                return;
            case "click":
                click(player(w[1]), Integer.parseInt(w[2]), w.length > 3 ? w[3] : "left");
                return;
            case "close":
                player(w[1]).closeInventory();
                return;
            case "hotbar":
                ((CraftInventoryPlayer) player(w[1]).getInventory()).setHeldItemSlot(Integer.parseInt(w[2]));
                return;
            case "swap":
                swap(player(w[1]));
                return;
            case "drop":
                drop(player(w[1]));
                return;
            case "use":
            case "hit":
                interact(player(w[1]), w[0].equals("use"), w.length > 4 ? block(player(w[1]).getWorld(), w, 2) : null);
                return;
            case "place":
                place(player(w[1]), (CraftBlock) block(player(w[1]).getWorld(), w, 2));
                return;
            case "break":
                breakBlock(player(w[1]), block(player(w[1]).getWorld(), w, 2));
                return;
            case "move":
                move(player(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
                return;
            case "entity":
                entity(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("hit"));
                return;
            case "npc":
                npc(player(w[1]), Integer.parseInt(w[2]), w.length > 3 && w[3].equals("hit"));
                return;
            case "sign":
                sign(player(w[1]), rest(line, 2));
                return;
            case "show":
                show(w);
                return;
            case "creative":
                ItemStack given = new ItemStack(Material.valueOf(w[3].split(":")[0]), 1, (short) (w[3].contains(":") ? Integer.parseInt(w[3].split(":")[1]) : 0));
                if (w.length > 4) {
                    org.bukkit.inventory.meta.SpawnEggMeta egg = (org.bukkit.inventory.meta.SpawnEggMeta) given.getItemMeta();
                    egg.setSpawnedType(org.bukkit.entity.EntityType.valueOf(w[4]));
                    given.setItemMeta(egg);
                }
                player(w[1]).getInventory().setItem(Integer.parseInt(w[2]), given);
                return;
            default:
                CraftPlayer p = (CraftPlayer) server.getPlayerExact(w[0]);
                if (p != null) {
                    server.chat(p, rest(line, 1));
                } else {
                    server.consoleCommand(line);
                }
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer p = (CraftPlayer) server.getPlayerExact(name);
        if (p == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return p;
    }

    /** The text after the first n words. */
    private static String rest(String line, int n) {
        String text = line;
        for (int i = 0; i < n; i++) {
            text = text.substring(text.indexOf(' ') + 1).trim();
        }
        return text;
    }

    private static Block block(World world, String[] w, int at) {
        return world.getBlockAt(Integer.parseInt(w[at]), Integer.parseInt(w[at + 1]), Integer.parseInt(w[at + 2]));
    }

    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return !(event instanceof org.bukkit.event.Cancellable) || !((org.bukkit.event.Cancellable) event).isCancelled();
    }

    private static ItemStack held(CraftPlayer p) {
        ItemStack item = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
        return item == null || item.getType() == Material.AIR ? null : item;
    }

    private void click(CraftPlayer p, int raw, String how) {
        ClickType type = how.equals("right") ? ClickType.RIGHT : how.equals("shift") ? ClickType.SHIFT_LEFT
                : how.equals("shiftright") ? ClickType.SHIFT_RIGHT : ClickType.LEFT;
        InventoryView view = p.getOpenInventory();
        Inventory top = view.getTopInventory();
        Inventory clicked = view.getBottomInventory();
        int slot;
        if (top.getType() == InventoryType.CRAFTING) {
            slot = raw < 5 ? raw : raw < 9 ? 44 - raw : raw < 36 ? raw : raw < 45 ? raw - 36 : 40;
            clicked = raw < 0 || raw > 45 ? null : raw < 5 ? top : clicked;
        } else if (raw < top.getSize()) {
            slot = raw;
            clicked = raw < 0 ? null : top;
        } else {
            int s = raw - top.getSize();
            slot = s < 27 ? s + 9 : s - 27;
            clicked = s < 36 ? clicked : null;
        }
        ItemStack cursor = p.getItemOnCursor();
        if (call(new InventoryClickEvent(view, clicked, clicked == null ? -999 : slot, type, cursor))
                && clicked != null && !type.isShiftClick()) {
            ItemStack current = clicked.getItem(slot);
            clicked.setItem(slot, cursor.getType() == Material.AIR ? null : cursor);
            p.setItemOnCursor(current);
        }
    }

    private void swap(CraftPlayer p) {
        Inventory inv = p.getInventory();
        int held = p.getInventory().getHeldItemSlot();
        ItemStack main = inv.getItem(held);
        ItemStack off = inv.getItem(40);
        if (call(new PlayerSwapHandItemsEvent(p, off, main))) {
            inv.setItem(held, off);
            inv.setItem(40, main);
        }
    }

    private void drop(CraftPlayer p) {
        ItemStack held = held(p);
        if (held == null) {
            throw new IllegalArgumentException(p.getName() + " holds nothing");
        }
        int slot = p.getInventory().getHeldItemSlot();
        p.getInventory().setItem(slot, null);
        CraftItem item = new CraftItem((CraftWorld) p.getWorld(), p.getEyeLocation(), held);
        if (!call(new PlayerDropItemEvent(p, item))) {
            item.remove();
            p.getInventory().setItem(slot, held);
        }
    }

    private void interact(CraftPlayer p, boolean right, Block block) {
        Action action = right ? block == null ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK
                : block == null ? Action.LEFT_CLICK_AIR : Action.LEFT_CLICK_BLOCK;
        call(new PlayerInteractEvent(p, action, held(p), block));
    }

    private void place(CraftPlayer p, CraftBlock block) {
        ItemStack held = held(p);
        if (held == null || !held.getType().isBlock()) {
            throw new IllegalArgumentException(p.getName() + " holds no block");
        }
        Material oldType = block.getType();
        byte oldData = block.getData();
        block.setType(held.getType());
        block.setData((byte) held.getDurability());
        if (!call(new BlockPlaceEvent(block, held, p))) {
            block.setType(oldType);
            block.setData(oldData);
        } else if (p.getGameMode() != GameMode.CREATIVE) {
            if (held.getAmount() > 1) {
                held.setAmount(held.getAmount() - 1);
            } else {
                p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
            }
        }
    }

    private void breakBlock(CraftPlayer p, Block block) {
        if (call(new BlockBreakEvent(block, p))) {
            block.setType(Material.AIR);
        }
    }

    /** The move happens unless the event was cancelled or a handler moved the player itself. */
    private void move(CraftPlayer p, double x, double y, double z) {
        Location from = p.getLocation();
        Location to = new Location(p.getWorld(), x, y, z, from.getYaw(), from.getPitch());
        p.moveTo(to);
        PlayerMoveEvent event = new PlayerMoveEvent(p, from, to.clone());
        if (!call(event)) {
            p.moveTo(from);
        } else if (p.getLocation().equals(to) && !event.getTo().equals(to)) {
            p.moveTo(event.getTo());
        }
    }

    private void entity(CraftPlayer p, int id, boolean hit) {
        Entity target = null;
        for (World world : server.getWorlds()) {
            for (Entity e : world.getEntities()) {
                if (e.getEntityId() == id) {
                    target = e;
                }
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("no entity " + id);
        }
        if (hit) {
            call(new EntityDamageByEntityEvent(p, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK));
        } else {
            call(new PlayerInteractAtEntityEvent(p, target));
            call(new PlayerInteractEntityEvent(p, target));
        }
    }

    private void npc(CraftPlayer p, int id, boolean hit) {
        if (hit) {
            receive(p, new PacketPlayInUseEntity(id, EnumEntityUseAction.ATTACK));
        } else {
            for (int hand = 0; hand < 2; hand++) {
                receive(p, new PacketPlayInUseEntity(id, EnumEntityUseAction.INTERACT_AT));
                receive(p, new PacketPlayInUseEntity(id, EnumEntityUseAction.INTERACT));
            }
        }
        server.getScheduler().tick();
    }

    private void sign(CraftPlayer p, String text) {
        String[] lines = Arrays.copyOf(text.split("\\|", -1), 4);
        for (int i = 0; i < 4; i++) {
            lines[i] = lines[i] == null ? "" : lines[i];
        }
        BlockPosition at = p.getHandle().playerConnection.lastSignEditor;
        receive(p, new PacketPlayInUpdateSign(at == null ? new BlockPosition(0, 0, 0) : at, lines));
        server.getScheduler().tick();
    }

    /** A packet from the player's client enters the server through the channel's pipeline. */
    private static void receive(CraftPlayer p, Packet<?> packet) {
        ((EmbeddedChannel) p.getHandle().playerConnection.networkManager.channel).writeInbound(packet);
    }

    private void show(String[] w) {
        if (w[1].equals("block")) {
            Block b = block(server.getWorlds().get(0), w, 2);
            server.print("[show] block " + w[2] + " " + w[3] + " " + w[4] + ": " + b.getType() + ":" + ((CraftBlock) b).getData());
            BlockState state = b.getState();
            if (state instanceof Sign) {
                Sign sign = (Sign) state;
                server.print("[show]   " + sign.getLine(0) + " | " + sign.getLine(1) + " | " + sign.getLine(2) + " | " + sign.getLine(3));
            }
            return;
        }
        CraftPlayer p = player(w[1]);
        PlayerConnection connection = p.getHandle().playerConnection;
        switch (w[2]) {
            case "open":
                Inventory top = p.getOpenInventory().getTopInventory();
                if (top.getType() == InventoryType.CRAFTING) {
                    server.print("[show] " + p.getName() + " has no window open");
                } else {
                    server.print("[show] window '" + top.getTitle() + "' (" + top.getSize() + " slots)");
                    items(top);
                }
                return;
            case "inv":
                server.print("[show] inventory of " + p.getName() + " (holding slot " + p.getInventory().getHeldItemSlot()
                        + ", cursor " + item(p.getItemOnCursor()) + ")");
                items(p.getInventory());
                return;
            case "board":
                CraftScoreboard board = (CraftScoreboard) p.getScoreboard();
                String title = board.sidebarTitle();
                server.print(title == null ? "[show] no sidebar" : "[show] sidebar '" + title + "'");
                for (String line : board.sidebarLines()) {
                    server.print("[show]   " + line);
                }
                return;
            case "near":
                Location at = p.getLocation();
                List<Entity> near = p.getWorld().getEntities().stream()
                        .filter(e -> e != p && distance(e.getLocation(), at) <= 32)
                        .sorted(Comparator.comparingDouble(e -> distance(e.getLocation(), at)))
                        .collect(Collectors.toList());
                server.print("[show] " + near.size() + " entities near " + p.getName());
                for (Entity e : near) {
                    Location l = e.getLocation();
                    server.print("[show]   " + e.getEntityId() + " " + e.getType() + (e.getCustomName() == null ? "" : " '" + e.getCustomName() + "'")
                            + " at " + l.getX() + " " + l.getY() + " " + l.getZ());
                }
                return;
            case "title":
                server.print("[show] last title: " + connection.lastTitle);
                return;
            default:
                throw new IllegalArgumentException("show what? open, inv, board, near or title");
        }
    }

    private static double distance(Location a, Location b) {
        return Math.sqrt(Math.pow(a.getX() - b.getX(), 2) + Math.pow(a.getY() - b.getY(), 2) + Math.pow(a.getZ() - b.getZ(), 2));
    }

    private void items(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                server.print("[show]   " + slot + ": " + item(item));
            }
        }
    }

    /** MATERIAL:data xAmount 'name' [lore lines / ...] */
    private static String item(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "AIR";
        }
        String text = item.getType() + ":" + item.getDurability() + " x" + item.getAmount();
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                text += " '" + meta.getDisplayName() + "'";
            }
            if (meta.getLore() != null && !meta.getLore().isEmpty()) {
                text += " [" + String.join(" / ", meta.getLore()) + "]";
            }
            if (meta instanceof org.bukkit.inventory.meta.BannerMeta) {
                for (org.bukkit.block.banner.Pattern pattern : ((org.bukkit.inventory.meta.BannerMeta) meta).getPatterns()) {
                    text += " " + pattern.getColor() + ":" + pattern.getPattern();
                }
            }
            if (meta instanceof org.bukkit.inventory.meta.LeatherArmorMeta) {
                text += " colour " + ((org.bukkit.inventory.meta.LeatherArmorMeta) meta).getColor();
            }
        }
        return text;
    }
}
