// Stand-in for CraftBukkit's CraftPlayer (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import com.mojang.authlib.GameProfile;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.PlayerConnection;

/** An online player; what they would see is printed through their PlayerConnection as "[name] ...". Sounds are not printed. */
public class CraftPlayer extends CraftHumanEntity implements Player {

    private final CraftServer server;
    private final String name;
    private final UUID uniqueId;
    private final EntityPlayer handle;
    private final Set<UUID> hidden = ConcurrentHashMap.newKeySet();
    private Scoreboard scoreboard;
    private float exp;
    private boolean allowFlight, flying;
    private int foodLevel = 20, level;
    private long playerTime;

    public CraftPlayer(CraftServer server, CraftWorld world, Location location, String name, UUID uniqueId) {
        super(world, location);
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        scoreboard = server.getScoreboardManager().getMainScoreboard();
        handle = new EntityPlayer(this, new GameProfile(uniqueId, name));
        handle.playerConnection = new PlayerConnection(handle);
    }

    @Override
    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uniqueId) == this;
    }

    @Override
    public boolean hasPlayedBefore() {
        return server.hasPlayedBefore(uniqueId);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    public boolean isOp() {
        return server.isOp(name);
    }

    /** Ops have every permission, others none. */
    @Override
    public boolean hasPermission(String permission) {
        // Only op status counts; CraftBukkit also checks permission attachments and each
        // permission's default.
        return isOp();
    }

    @Override
    public void sendMessage(String message) {
        if (message != null) {
            for (String line : message.split("\n")) {
                handle.playerConnection.show(line);
            }
        }
    }

    private final Spigot spigot = new Spigot() {
        /** Plain text; each part's click command follows it in brackets. */
        @Override
        public void sendMessage(BaseComponent component) {
            // Colours, formatting and hover text are dropped; CraftBukkit sends the whole
            // component to the client as JSON chat.
            StringBuilder text = new StringBuilder();
            plain(component, text);
            CraftPlayer.this.sendMessage(text.toString());
        }
    };

    private static void plain(BaseComponent component, StringBuilder text) {
        if (component instanceof TextComponent) {
            text.append(((TextComponent) component).getText());
        }
        if (component.getExtra() != null) {
            for (BaseComponent extra : component.getExtra()) {
                plain(extra, text);
            }
        }
        ClickEvent click = component.getClickEvent();
        if (click != null) {
            text.append(" [").append(click.getValue()).append(']');
        }
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public void kickPlayer(String message) {
        handle.playerConnection.show("kicked: " + message);
        server.quit(this);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin " + source.getName() + " has not registered the outgoing channel " + channel);
        }
        if (channel.equals("BungeeCord")) {
            server.getProxy().receive(this, source, message);
        }
    }

    /** Fires a PlayerTeleportEvent (cause PLUGIN); a cancelled teleport does not happen. */
    @Override
    public boolean teleport(Location location) {
        return teleport(location, PlayerTeleportEvent.TeleportCause.PLUGIN);
    }

    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), location.clone(), cause);
        server.getPluginManager().callEvent(event);
        return !event.isCancelled() && super.teleport(event.getTo());
    }

    /** Moves without events (the move itself of a PlayerMoveEvent). */
    public void moveTo(Location location) {
        super.teleport(location);
    }

    /** Closes what is open (InventoryCloseEvent), then fires InventoryOpenEvent; cancelled, nothing opens and null comes back. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        Objects.requireNonNull(inventory, "inventory");
        closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(new CraftInventoryView(this, inventory, getInventory()));
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        handle.playerConnection.show("inventory opened: " + inventory.getTitle());
        return super.openInventory(inventory);
    }

    /** Fires InventoryCloseEvent when something other than the player's own inventory is open; the cursor item goes back to the inventory. */
    @Override
    public void closeInventory() {
        InventoryView view = getOpenInventory();
        if (view.getTopInventory().getType() != InventoryType.CRAFTING) {
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
            super.closeInventory();
            handle.playerConnection.show("inventory closed");
        }
        if (getItemOnCursor().getType() != Material.AIR) {
            getInventory().addItem(getItemOnCursor());
            setItemOnCursor(null);
        }
    }

    /**
     * Does nothing here; CraftBukkit resends the inventory's contents to the client.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    @Override
    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying &= flight;
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    @Override
    public void setPlayerTime(long time, boolean relative) {
        // relative is ignored and getPlayerTime returns the stored value; CraftBukkit keeps the
        // flag and, when it is true, adds the world's time.
        playerTime = time;
    }

    public long getPlayerTime() {
        return playerTime;
    }

    @Override
    public void hidePlayer(Player player) {
        hidden.add(player.getUniqueId());
    }

    @Override
    public void showPlayer(Player player) {
        hidden.remove(player.getUniqueId());
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        handle.playerConnection.show("sound: " + sound);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        handle.playerConnection.show("particle: " + particle + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }
}
