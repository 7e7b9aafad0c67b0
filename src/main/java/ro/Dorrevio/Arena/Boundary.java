package ro.Dorrevio.Arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A plot's region: the box between two corners, inclusive. Players build inside the box; the
 * floor is the layer just below it.
 */
public class Boundary {

	private final World world;
	private final int lowX, lowY, lowZ, highX, highY, highZ;

	public Boundary(World world, Location pos1, Location pos2) {
		this.world = world;
		lowX = Math.min(pos1.getBlockX(), pos2.getBlockX());
		lowY = Math.min(pos1.getBlockY(), pos2.getBlockY());
		lowZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());
		highX = Math.max(pos1.getBlockX(), pos2.getBlockX());
		highY = Math.max(pos1.getBlockY(), pos2.getBlockY());
		highZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ());
	}

	/** The middle of the box at the bottom of the build space (standing on the floor). */
	public Location getCenter() {
		return new Location(world, (lowX + highX) / 2 + 0.5, lowY, (lowZ + highZ) / 2 + 0.5);
	}

	/** True if the location is inside the box, where blocks may be built or broken. */
	public boolean buildInside(Location l) {
		return l.getWorld() == world && between(l.getBlockX(), lowX, highX) && between(l.getBlockY(), lowY, highY) && between(l.getBlockZ(), lowZ, highZ);
	}

	/** True if the location is inside the box grown by one block on every side (floor included). */
	public boolean isInside(Location l) {
		return l.getWorld() == world && between(l.getBlockX(), lowX - 1, highX + 1) && between(l.getBlockY(), lowY - 1, highY + 1) && between(l.getBlockZ(), lowZ - 1, highZ + 1);
	}

	private static boolean between(int v, int low, int high) {
		return v >= low && v <= high;
	}

	/** The floor layer, one block below the box. */
	public List<Location> getFloor() {
		List<Location> floor = new ArrayList<>();
		for (int x = lowX; x <= highX; x++)
			for (int z = lowZ; z <= highZ; z++)
				floor.add(new Location(world, x, lowY - 1, z));
		return floor;
	}

	public List<Block> getAllBlocks() {
		List<Block> blocks = new ArrayList<>();
		for (int x = lowX; x <= highX; x++)
			for (int y = lowY; y <= highY; y++)
				for (int z = lowZ; z <= highZ; z++)
					blocks.add(world.getBlockAt(x, y, z));
		return blocks;
	}

	public List<Chunk> getAllChunks() {
		List<Chunk> chunks = new ArrayList<>();
		for (int x = lowX >> 4; x <= highX >> 4; x++)
			for (int z = lowZ >> 4; z <= highZ >> 4; z++)
				chunks.add(world.getChunkAt(x, z));
		return chunks;
	}

	/** Corner 0-3 of the floor, going round from the lowest one. */
	public Location getCorner(int i) {
		return new Location(world, i == 1 || i == 2 ? highX : lowX, lowY, i >= 2 ? highZ : lowZ);
	}

	public int getLowX() {
		return lowX;
	}

	public int getLowY() {
		return lowY;
	}

	public int getLowZ() {
		return lowZ;
	}

	public int getHighX() {
		return highX;
	}

	public int getHighY() {
		return highY;
	}

	public int getHighZ() {
		return highZ;
	}
}
