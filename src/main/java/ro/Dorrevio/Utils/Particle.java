package ro.Dorrevio.Utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;

/**
 * A particle placed in a plot. render() is called every few ticks while the game runs and shows
 * one short burst to the arena's players.
 */
public class Particle {

	private final Location location;
	private final Enums.Particle type;
	private final Arena arena;

	public Particle(Location location, Enums.Particle type, Arena arena, Plot plot) {
		this.location = location.clone();
		this.type = type;
		this.arena = arena;
	}

	public void render() {
		for (Player p : arena.getPlayers())
			p.spawnParticle(type.effect, location, 3);
	}

	public Location getLocation() {
		return location;
	}

	public Enums.Particle getType() {
		return type;
	}
}
