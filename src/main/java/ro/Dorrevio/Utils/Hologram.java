package ro.Dorrevio.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.v1_12_R1.EntityArmorStand;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_12_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;

/**
 * Text lines shown to chosen players only, as invisible armour stands that exist only in packets.
 * The first line is the lowest; each next one sits 0.4 blocks higher.
 */
public class Hologram {

	public List<Player> players = new ArrayList<>();
	private final Main plugin;
	private final String[] lines;
	private final List<EntityArmorStand> stands = new ArrayList<>();

	public Hologram(Main plugin, Location location, String... lines) {
		this.plugin = plugin;
		this.lines = lines;
		build(location);
	}

	private void build(Location location) {
		stands.clear();
		Location l = location.clone();
		for (String line : lines) {
			EntityArmorStand stand = new EntityArmorStand(((CraftWorld) l.getWorld()).getHandle());
			try {
				plugin.getNms().configureHologram(stand, line, l);
			} catch (Exception e) {
				e.printStackTrace();
			}
			stands.add(stand);
		}
	}

	/** Shows the lines to the players; null players are skipped. */
	public Hologram displayTo(Player... players) {
		for (Player p : players) {
			if (p == null)
				continue;
			PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
			for (EntityArmorStand stand : stands) {
				connection.sendPacket(new PacketPlayOutSpawnEntityLiving(stand));
				connection.sendPacket(new PacketPlayOutEntityMetadata(stand.getId(), stand.getDataWatcher(), true));
			}
			if (!this.players.contains(p))
				this.players.add(p);
		}
		return this;
	}

	public Hologram displayTo(Collection<? extends Player> players) {
		return displayTo(players.toArray(new Player[0]));
	}

	public void removeFrom(Player p) {
		for (EntityArmorStand stand : stands)
			plugin.getNms().removeEntity(p, stand.getId());
		players.remove(p);
	}

	public void removeFromAll() {
		for (Player p : new ArrayList<>(players))
			removeFrom(p);
	}

	/** Moves the lines to two blocks below the player, as when they were made. */
	public void teleport(Player player) {
		List<Player> viewers = new ArrayList<>(players);
		removeFromAll();
		build(player.getLocation().clone().add(0, -2, 0));
		displayTo(viewers);
	}
}
