// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {

    private static volatile Server server;

    private Bukkit() {
    }

    /** Set by the server at start; a later server replaces the earlier one. */
    public static void setServer(Server s) {
        // Unlike Bukkit, which throws UnsupportedOperationException when a server is already set,
        // this stub accepts any number of calls.
        server = s;
    }

    public static Server getServer() {
        return server;
    }

    public static String getName() {
        return server.getName();
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static boolean getOnlineMode() {
        return server.getOnlineMode();
    }

    public static int getPort() {
        return server.getPort();
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.getScoreboardManager();
    }
}
