/*
 * Builds a fixed ring of 32 block locations around a center, all at the center's height. The
 * constructor must set the center and world before calling create, which reads both and fills the
 * array in place.
 */
package ro.Dorrevio.Arena;

import org.bukkit.Location;
import org.bukkit.World;

public class Circle {
	
	private Location[] circle ;
	private Location center;
	private World world;
	
	public Circle(Location center) {
		this.setCircle(new Location[32]);
		this.setCenter(center);
		this.setWorld(center.getWorld());
		this.create();
	}
	
	
	
	public void create(){
		// definirea punctelor (x, y, z) pentru cerc
		int x = this.getCenter().getBlockX();
		int y = this.getCenter().getBlockY();
		int z = this.getCenter().getBlockZ();
		int k = 0;
		// Each pass places four points at offsets (±(10-i), ±i); with center (100, 64, 200) and i
		// = 2 they are (92,64,202), (92,64,198), (108,64,202) and (108,64,198). These 16 points
		// lie on |dx|+|dz| = 10.
		for (int i = 2 ; i <= 8 ; i += 2) {
			this.getCircle()[k] = new Location(this.getWorld(), x - (10 - i), y, z + i);
			this.getCircle()[k + 1] = new Location(this.getWorld(), x - (10 - i), y, z - i);
			this.getCircle()[k + 2] = new Location(this.getWorld(), x + (10 - i), y, z + i);
			this.getCircle()[k + 3] = new Location(this.getWorld(), x + (10 - i), y, z - i);
			k += 4;
		}  
		// The other 16 points sit at offsets (±11, ±3), (±9, ±6), (±6, ±9) and (±3, ±11), about
		// 10.8 to 11.4 blocks out, filling slots 16 to 31.
		this.getCircle()[16] = new Location(this.getWorld(), x - 11, y, z + 3);
		this.getCircle()[17] = new Location(this.getWorld(), x - 11, y, z - 3);
		this.getCircle()[18] = new Location(this.getWorld(), x - 9, y, z + 6);
		this.getCircle()[19] = new Location(this.getWorld(), x - 9, y, z - 6);
		this.getCircle()[20] = new Location(this.getWorld(), x - 6, y, z + 9);
		this.getCircle()[21] = new Location(this.getWorld(), x - 6, y, z - 9);
		this.getCircle()[22] = new Location(this.getWorld(), x - 3, y, z + 11);
		this.getCircle()[23] = new Location(this.getWorld(), x - 3, y, z - 11);
		this.getCircle()[24] = new Location(this.getWorld(), x + 11, y, z + 3);
		this.getCircle()[25] = new Location(this.getWorld(), x + 11, y, z - 3);
		this.getCircle()[26] = new Location(this.getWorld(), x + 9, y, z + 6);
		this.getCircle()[27] = new Location(this.getWorld(), x + 9, y, z - 6);
		this.getCircle()[28] = new Location(this.getWorld(), x + 6, y, z + 9);
		this.getCircle()[29] = new Location(this.getWorld(), x + 6, y, z - 9);
		this.getCircle()[30] = new Location(this.getWorld(), x + 3, y, z + 11);
		this.getCircle()[31] = new Location(this.getWorld(), x + 3, y, z - 11);
	}
	
	public Location[] getCircle() {
		return circle;
	}

	/**
	 * The array must hold at least 32 entries before create runs.
	 */
	public void setCircle(Location[] circle) {
		this.circle = circle;
	}

	public Location getCenter() {
		return center;
	}

	public void setCenter(Location center) {
		this.center = center;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

}
