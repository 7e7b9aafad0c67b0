/*
 * Declares the server-internal operations the plugin calls through one type, covering packet
 * sending, entity and block changes, sign input and player injection. V1_12_R1 implements them for
 * the 1.12 server. The npc, packet and armorStand parameters are plain Object, and the shown
 * implementation casts them or reaches them by reflection.
 */
package ro.Dorrevio.NMS;

import java.util.ArrayList;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

import ro.Dorrevio.Player.PlayerData;

public interface NMS
{
    void setMotd(String motd);

    void setSnitch(Player player, Object npc, boolean snitch);

    void removeEntity(Player player, int id);

    void setBlockData(Block block, int data);

    String getTextureAndSigniature(Player player);

    void openSignGUI(Player player, Location signLocation);

    void callSignInterractEvent(Player player, Object packet);

    void changeWeather(Player pl, int status);

    void updateChunks(Chunk chunk, ArrayList<Player> players);

    void freezeEntity(Entity entity, boolean freeze);

    void inject(PlayerData playerData);

    void removePlayers(Player viewer, Player player);

    void sendActionBar(Player player, String message);

    void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void configureHologram(Object armorStand, String text, Location loc) throws Exception;

    void setupGlowColors(Player pl);
}
