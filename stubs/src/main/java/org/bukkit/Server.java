// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Declares only some of Bukkit's Server methods, and unlike Bukkit's Server it does not extend
 * PluginMessageRecipient.
 */
public interface Server {

    String getName();

    String getVersion();

    boolean getOnlineMode();

    int getPort();

    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    Player getPlayer(UUID id);

    OfflinePlayer getOfflinePlayer(UUID id);

    List<World> getWorlds();

    World getWorld(String name);

    ConsoleCommandSender getConsoleSender();

    PluginManager getPluginManager();

    /** The command registered from a plugin.yml under this name, or null. */
    PluginCommand getPluginCommand(String name);

    BukkitScheduler getScheduler();

    Messenger getMessenger();

    ScoreboardManager getScoreboardManager();

    Inventory createInventory(InventoryHolder owner, int size, String title);
}
