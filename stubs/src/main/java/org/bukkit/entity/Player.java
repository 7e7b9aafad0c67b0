// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, OfflinePlayer {

    void kickPlayer(String message);

    boolean hasPermission(String name);

    void updateInventory();

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void setFoodLevel(int value);

    void setLevel(int level);

    float getExp();

    void setExp(float exp);

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);

    void setPlayerTime(long time, boolean relative);

    void hidePlayer(Player player);

    void showPlayer(Player player);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, Location location, int count);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    Spigot spigot();

    /** Spigot's extra chat methods; the server's player returns its own subclass. */
    class Spigot {

        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("not supported by this player");
        }
    }
}
