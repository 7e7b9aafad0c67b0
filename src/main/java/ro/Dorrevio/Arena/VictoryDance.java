/*
 * Runs the end-of-round celebration a player chose, on the plot bound through setPlot, which also
 * caches that plot's world. initialize spawns the entities or starts the repeating tasks for the
 * chosen kind. run performs one step of the effect for the kinds that animate. remove despawns and
 * resets what the other two left behind, so the same object can be started again. The entities,
 * the task handle and the toggles live in fields that all three methods share, and isInitialized
 * is true between a call to initialize and the next call to remove.
 */
package ro.Dorrevio.Arena;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Wither;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

import ro.Dorrevio.NMS.NPC.NPC;
import ro.Dorrevio.Utils.Enums;

public class VictoryDance {

	private Enums.VictoryDances victoryDances;
	private Player player;
	private Plot plot;
	private ArrayList<NPC> npcs;
	private boolean snitch;
	private World world;
	/**
	 * target is the key in targets of the next chicken the withers aim at; it starts at 1 and
	 * remove sets it back to 1.
	 */
	private int size, target;
	private boolean isInitialized;
	private Wither wither1, wither2;
	/**
	 * For Wither_Ride, keys 1 to 16 hold the chickens in spawn order, each key equal to that
	 * chicken's height above its ring point.
	 */
	private HashMap<Integer, Chicken> targets;
	private Guardian guardian1, guardian2, guardian3;
	private double ticks;
	private Location loc;
	private Fireball fireball;
	private BukkitTask task;
	private boolean day;
	/**
	 * Scratch values that the Experience_Orb task overwrites for each orb and that remove zeroes.
	 */
	private int x, y, z;
	private ExperienceOrb orb;
	private ArrayList<Sheep> sheeps;
	
	/**
	 * Leaves plot and world unset, so setPlot must be called before initialize, run or remove,
	 * since those read both.
	 */
	public VictoryDance(Enums.VictoryDances vD, Player player) {
		setVictoryDances(vD);
		setPlayer(player);
		setIsSnitch(false);
		setNPCs(new ArrayList<NPC>());
		setSize(20);
		setTarget(1);
		setTicks(0);
		setIsDay(true);
		setSheeps(new ArrayList<Sheep>());
		setTargets(new HashMap<Integer, Chicken>());
		setInitialized(false);
	}
	
	double getDouble(double d) {
		return d;
	}
	
	public void initialize() {
		switch (getVictoryDances()) {
		case Twerk_Apocalypse:
			initializeTWERK_APOCALYPSE();
			break;
		case Wither_Ride:
			// Traced from the spawn as (x, z) offsets, locs becomes a ring of eight points: (7,7),
			// (10,0), (7,-7), (0,-10), (-7,-7), (-10,0), (-7,7), (0,10), with the corners 7 out
			// and the axis points 10 out.
			Location l = getPlot().getSpawn().clone();
			l.setX(l.getX() + 7); l.setZ(l.getZ() + 7);
			Location l2 = getPlot().getSpawn().clone();
			Location[] locs = new Location[8];
			locs[0] = l.clone();
			l.setZ(l.getZ() - 14); locs[2] = l.clone();
			l.setX(l.getX() - 14); locs[4] = l.clone();
			l.setZ(l.getZ() + 14); locs[6] = l.clone();
			l2.setX(l2.getX() + 10); locs[1] = l2.clone();
			l2.setX(l2.getX() - 10); l2.setZ(l2.getZ() - 10); locs[3] = l2.clone();
			l2.setZ(l2.getZ() + 10); l2.setX(l2.getX() - 10); locs[5] = l2.clone();
			l2.setX(l2.getX() + 10); l2.setZ(l2.getZ() + 10); locs[7] = l2.clone();
			// frozen chickens, hidden from players, that the withers aim at one after another
			int m = 1;
			// locs.length / 4 is 2, so the ring is walked twice, giving 16 chickens that rise one
			// block each: heights +1 to +16, a two-lap spiral.
			for (int i = 1; i <= locs.length / 4; i++) {
				for (Location loc : locs) {
					Chicken c = 
						loc.getWorld().spawn(new Location(loc.getWorld(), loc.getX(), loc.getY() + m++, loc.getZ()), Chicken.class);
					c.setCustomNameVisible(false);
					getPlot().plugin.getNms().freezeEntity(c, true);
					for (Player p : getPlot().getArena().getPlayers())
						getPlot().plugin.getNms().removeEntity(p, c.getEntityId());
					// m was already incremented after the spawn, so m - 1 is this chicken's height
					// offset; the first chicken is at +1 under key 1.
					getTargets().put(m - 1, c);
				}
			}
			// Each online builder rides a wither spawned at the plot spawn; a missing or offline
			// builder gets no wither and leaves that field null.
			if (getPlot().getBuilder1() != null && getPlot().getBuilder1().isOnline()) {
				setWither1(getPlot().getSpawn().getWorld().spawn(getPlot().getSpawn(), Wither.class));
				getWither1().addPassenger(getPlot().getBuilder1());
			}
			if (getPlot().getBuilder2() != null && getPlot().getBuilder2().isOnline()) {
				setWither2(getPlot().getSpawn().getWorld().spawn(getPlot().getSpawn(), Wither.class));
				getWither2().addPassenger(getPlot().getBuilder2());
			}
			break;
		case Guardians:
			getPlayer().teleport(getPlot().getSpawn());
			setGuardian1(getPlayer().getWorld().spawn(getPlayer().getLocation(), Guardian.class));
			getGuardian1().setRemainingAir(6000);
			spin(4, 0.1, getGuardian1());
			// The second guardian appears 15 ticks after the first and the third 23 ticks after
			// that, 38 ticks in all; spin removes each one itself.
			new BukkitRunnable() {
				public void run() {
					setGuardian2(getPlayer().getWorld().spawn(getPlayer().getLocation(), Guardian.class));
					getGuardian2().setRemainingAir(6000);
					spin(4, 0.1, getGuardian2());
					new BukkitRunnable() {
						public void run() {
							setGuardian3(getPlayer().getWorld().spawn(getPlayer().getLocation(), Guardian.class));
							getGuardian3().setRemainingAir(6000);
							spin(4, 0.1, getGuardian3());
						}
					}.runTaskLater(getPlot().plugin, 23);
				}
			}.runTaskLater(getPlot().plugin, 15);
			// The plot's own dance, the one the restart starts, also starts each other online
			// builder's own dance. The comparison with getPlayer() keeps this dance from starting
			// itself again, and a dance started this way starts no other, so two Guardians dances
			// do not start each other over and over.
			boolean plotsOwnDance = getPlot().plugin.getUtils().getVictoryDance(getPlot()) == this;
			if (plotsOwnDance && getPlot().getBuilder1() != null && getPlot().getBuilder1().isOnline() && getPlot().getBuilder1() != getPlayer())
				getPlot().plugin.getPlayers().get(getPlot().getBuilder1()).getVictoryDance().initialize();
			if (plotsOwnDance && getPlot().getBuilder2() != null && getPlot().getBuilder2().isOnline() && getPlot().getBuilder2() != getPlayer())
				getPlot().plugin.getPlayers().get(getPlot().getBuilder2()).getVictoryDance().initialize();
			break;
		case Meteor_Shower:
			// After a 2-tick delay, the task calls run every 2 ticks, so one fireball falls per
			// call until remove cancels the task.
			setTask(new BukkitRunnable() {
				public void run() {
					VictoryDance.this.run();
				}
			}.runTaskTimer(getPlot().plugin, 2, 2));
			break;
		case Experience_Orb:
			final Random r = new Random();
			setTask(new BukkitRunnable() {
				public void run() {
					// Every 2 ticks, 30 orbs spawn at random points with offsets 0 to 26 from the
					// boundary's low corner on each axis.
					for (int i = 1; i <= 30; i++) {
						x = r.nextInt(27) + getPlot().getBoundary().getLowX();
						y = r.nextInt(27) + getPlot().getBoundary().getLowY();
						z = r.nextInt(27) + getPlot().getBoundary().getLowZ();
						orb = getPlayer().getWorld().spawn(new Location(getWorld(), x, y, z), ExperienceOrb.class);
						orb.setExperience(250);
						orb.setFireTicks(50);
						// The velocity is the unit vector from the orb to where the player stands
						// at that moment.
						orb.setVelocity(getPlayer().getLocation().toVector().subtract(orb.getLocation().toVector()).normalize());
					}
				}
			}.runTaskTimer(getPlot().plugin, 2, 2));
			break;
		case Rainbow_Dolly:
			Sheep s = getPlayer().getWorld().spawn(getPlayer().getLocation() ,Sheep.class);
			// A random Enums.Color name, upper-cased, must match a DyeColor constant, or valueOf
			// throws IllegalArgumentException.
			s.setColor(DyeColor.valueOf(Enums.Color.values()[new Random().nextInt(Enums.Color.values().length)].toString().toUpperCase()));
			s.setMetadata("Rainbow_Dolly", new FixedMetadataValue(getPlot().plugin, getPlot().getPlot()));
			getSheeps().add(s);
			break;
		default:
			break;
		}
		setInitialized(true);
	}

	/**
	 * Performs one step per call; repeated calls alternate or advance the effect through the
	 * fields that initialize set up. Kinds not listed do nothing here.
	 */
	public void run() {
		switch (getVictoryDances()) {
		case None:
			for (int i = 0; i <= 3; i++) {
				getPlot().plugin.getUtils().randomFireworks(getPlot().getBoundary().getCorner(i));
			}
			break;
		case Anvil_Rain:
			Random r = new Random();
			int x, y, z;
			// Anvils are placed 16 blocks above the block height of circle location 0.
			y = getPlot().getCircleLocation(0).clone().add(0, 16, 0).clone().getBlockY();
			for (int i = 1; i <= 15; i++) {
				x = r.nextInt(27) + getPlot().getBoundary().getLowX();
				z = r.nextInt(27) + getPlot().getBoundary().getLowZ();
				Location l = new Location(getWorld(), x, y, z);
				// Only air is replaced, so existing blocks stay and a column chosen twice in one
				// call gets a single anvil.
				if (l.getBlock().getType() == Material.AIR) l.getBlock().setType(Material.ANVIL);
			}
			break;
		case Twerk_Apocalypse:
			// Each NPC takes the opposite of the shared flag before the flag flips, so every NPC
			// and the flag stay in step.
			for (int i = 0; i < getNPCs().size(); i++) getNPCs().get(i).setSnitch(!isSnitch());
			setIsSnitch(!isSnitch());
			break;
		case Wither_Ride:
			// The first call aims at key 1, the next at key 2, and so on. From the 17th call on,
			// target exceeds the highest key, so HashMap.get returns null and null is passed as
			// the target.
			if (getWither1() != null) getWither1().setTarget(getTargets().get(getTarget()));
			if (getWither2() != null) getWither2().setTarget(getTargets().get(getTarget()));
			target++;
			break;
		case Meteor_Shower:
			Random random = new Random();
			int fireballX = random.nextInt(27) + getPlot().getBoundary().getLowX();
			int fireballZ = random.nextInt(27) + getPlot().getBoundary().getLowZ();
			setFireball(getPlayer().getWorld().spawn(new Location(getPlayer().getWorld(), 
					fireballX, getPlot().getBoundary().getHighY(), fireballZ, -30, 90), Fireball.class));
			getFireball().setIsIncendiary(false);
			getFireball().setVelocity(getFireball().getDirection().multiply(1.0E-22));
			getFireball().setDirection(getFireball().getDirection());
			// The field is only cleared; the spawned fireball stays in the world.
			setFireball(null);
			break;
		case Night_Shift:
			// Each call flips between 6 am and 6 pm for every arena player.
			setIsDay(!isDay());
			for (Player player : getPlot().getArena().getPlayers()) player.setPlayerTime(isDay() 
					? Enums.PlotTime.T6_am.time : Enums.PlotTime.T6_pm.time, true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Undoes the effects of initialize and run for the current kind, then marks the dance as not
	 * initialized.
	 */
	public void remove() {
		if (!getNPCs().isEmpty()) {
			for (NPC npc : getNPCs()) npc.destroy();
		}
		setNPCs(new ArrayList<NPC>());
		// After 80 ticks, this removes every dropped item in the whole world, not only on the
		// plot, and sets the layer one block above each floor location to air.
		new BukkitRunnable() {
			public void run() {
				for (Entity e : getWorld().getEntities())
					if (e instanceof Item) {
						e.remove();	e.eject();
					}
				for (Location l : getPlot().getBoundary().getFloor()) {
					getWorld().getBlockAt(l.clone().add(0, 1, 0)).setType(Material.AIR);
				}
			}
		}.runTaskLater(getPlot().plugin, 80);
		if (getVictoryDances() == Enums.VictoryDances.Wither_Ride) {
			if (getWither1() != null) {
				getWither1().removePassenger(getPlot().getBuilder1());
				getWither1().remove();
			}
			if (getWither2() != null) {
				getWither2().removePassenger(getPlot().getBuilder2());
				getWither2().remove();
			}
			for (Chicken c : getTargets().values()) c.remove();
			setWither1(null); setWither2(null);
			setTarget(1);
			setTargets(new HashMap<Integer, Chicken>());
		}
		// Guardians remove themselves when spin ends, so here only the references are dropped.
		setGuardian1(null); setGuardian2(null); setGuardian3(null);
		setLoc(null);
		setTicks(0);
		setFireball(null);
		if (getVictoryDances() == Enums.VictoryDances.Meteor_Shower || getVictoryDances() == Enums.VictoryDances.Experience_Orb) {
			// Only these two kinds start the repeating task in initialize.
			getTask().cancel();
			setTask(null);
		}
		if (getVictoryDances() == Enums.VictoryDances.Night_Shift) {
			// Resets every arena player to a time of 1200, and day to true, so the next
			// Night_Shift starts from day.
			for (Player player : getPlot().getArena().getPlayers()) player.setPlayerTime(1200L, true);
			setIsDay(true);
		}
		orb = null;
		x = y = z = 0;
		if (getVictoryDances() == Enums.VictoryDances.Rainbow_Dolly) {
			for (Sheep s : getSheeps()) s.remove();
			setSheeps(new ArrayList<Sheep>());
		}
		// The plot's own Guardians dance also removes the dances it started for the other builders.
		if (getVictoryDances() == Enums.VictoryDances.Guardians && getPlot().plugin.getUtils().getVictoryDance(getPlot()) == this)
			for (Player builder : new Player[] {getPlot().getBuilder1(), getPlot().getBuilder2()})
				if (builder != null && builder.isOnline() && builder != getPlayer() && getPlot().plugin.getPlayers().get(builder).getVictoryDance().isInitialized())
					getPlot().plugin.getPlayers().get(builder).getVictoryDance().remove();
		setInitialized(false);
	}
	
	/**
	 * Spawns 15 copies of the player, with the player's name and skin texture, at distinct spots
	 * on the plot, each shown to every arena player and kept in npcs for run and remove.
	 */
	void initializeTWERK_APOCALYPSE() {
		ArrayList<String> locations = new ArrayList<String>();
		NPC npc = null;
		for (int i = 1; i <= 15; i++) {
			String location = getValidLocation();
			while (locations.contains(location)) location = getValidLocation();
			locations.add(location);
			npc = new NPC(getPlayer().getName(), getPlot().plugin.getUtils().stringToLocation(location), 
					getPlot().plugin.getNms().getTextureAndSigniature(getPlayer()), getPlot().plugin);
			for (Player member : getPlot().getArena().getPlayers()) npc.addRecipient(member);
			npc.spawn(false, true);
			getNPCs().add(npc);
		}
	}
	
	/**
	 * Picks a random column with offsets 0 to 26 from the boundary's low corner and returns the
	 * lowest spot with two air blocks, as a comma-separated string for stringToLocation.
	 */
	String getValidLocation() {
		Random r = new Random();
		int x, y, z;
		x = r.nextInt(27) + getPlot().getBoundary().getLowX();
		// The search starts 11 blocks below the block height of circle location 0.
		y = getPlot().getCircleLocation(0).clone().add(0, -11, 0).clone().getBlockY();
		z = r.nextInt(27) + getPlot().getBoundary().getLowZ();
		// climb until there are two free blocks for the NPC to stand in
		while (getWorld().getBlockAt(new Location(getWorld(), x, y, z)).getType() != Material.AIR || 
				getWorld().getBlockAt(new Location(getWorld(), x, y + 1, z)).getType() != Material.AIR) y++;
		// Fields are world name, x, y, z, a random float in [0, 1), and 0.
		return new StringBuilder().append(getWorld().getName()).append(",").append(x).append(",")
				.append(y).append(",").append(z).append(",").append(r.nextFloat()).append(",0").toString();
	}
	
	/**
	 * Example: center (0, 64, 0), radius 4, angle 0 gives (4, y, 0); angle π/2 gives (0, y, 4).
	 * The direction is set from the point toward the center, so the returned location faces
	 * inward.
	 */
	public static Location getLocationAroundCircle(Location center, double radius, double angleInRadian, double y) {
		double x = center.getX() + radius * Math.cos(angleInRadian);
		double z = center.getZ() + radius * Math.sin(angleInRadian);
		Location loc = new Location(center.getWorld(), x, y, z);
		Vector difference = center.toVector().clone().subtract(loc.toVector());
		loc.setDirection(difference);
		return loc;
	}

	/**
	 * Once per tick, the guardian is teleported around the player's current position, radius units
	 * out, advancing radPerTick radians and facing in. With 0.1 rad per tick, 255 ticks cover 25.5
	 * rad, just over four turns, before the task cancels and removes the guardian.
	 */
	public void spin(final double radius, final double radPerTick, final Guardian guardian) {
		new BukkitRunnable() {
			double tick = 0;
			public void run() {
				this.tick += 1;
				Location loc = getLocationAroundCircle(getPlayer().getLocation().clone(), radius, 
						(radPerTick * this.tick), getPlayer().getLocation().clone().getY());
				guardian.teleport(loc);
				guardian.setTarget(getPlayer());
				if (this.tick == 255) {
					cancel();
					guardian.remove();
				}
			}
		}.runTaskTimer(getPlot().plugin, 0, 1);
	}

	/**
	 * Underscores in the kind's string form become spaces, so a value printing as Meteor_Shower
	 * gives Meteor Shower.
	 */
	public String getName() {
		return getVictoryDances().toString().replaceAll("_", " ");
	}
	
	public Enums.VictoryDances getVictoryDances() {
		return victoryDances;
	}

	public void setVictoryDances(Enums.VictoryDances victoryDances) {
		this.victoryDances = victoryDances;
	}

	public Player getPlayer() {
		return player;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Plot getPlot() {
		return plot;
	}

	public void setPlot(Plot plot) {
		// Also caches the plot's world, which the location-building code reads through getWorld.
		this.plot = plot; setWorld(plot.getWorld());
	}

	public ArrayList<NPC> getNPCs() {
		return npcs;
	}

	public void setNPCs(ArrayList<NPC> npcs) {
		this.npcs = npcs;
	}

	public boolean isSnitch() {
		return snitch;
	}

	public void setIsSnitch(boolean snitch) {
		this.snitch = snitch;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public Wither getWither1() {
		return wither1;
	}

	public void setWither1(Wither wither1) {
		this.wither1 = wither1;
	}

	public Wither getWither2() {
		return wither2;
	}

	public void setWither2(Wither wither2) {
		this.wither2 = wither2;
	}

	public HashMap<Integer, Chicken> getTargets() {
		return targets;
	}

	public void setTargets(HashMap<Integer, Chicken> targets) {
		this.targets = targets;
	}

	public Guardian getGuardian1() {
		return guardian1;
	}

	public void setGuardian1(Guardian guardian1) {
		this.guardian1 = guardian1;
	}

	public Guardian getGuardian2() {
		return guardian2;
	}

	public void setGuardian2(Guardian guardian2) {
		this.guardian2 = guardian2;
	}

	public Guardian getGuardian3() {
		return guardian3;
	}

	public void setGuardian3(Guardian guardian3) {
		this.guardian3 = guardian3;
	}

	public double getTicks() {
		return ticks;
	}

	public void setTicks(double ticks) {
		this.ticks = ticks;
	}

	public Location getLoc() {
		return loc;
	}

	public void setLoc(Location loc) {
		this.loc = loc;
	}

	public Fireball getFireball() {
		return fireball;
	}

	public void setFireball(Fireball fireball) {
		this.fireball = fireball;
	}

	public BukkitTask getTask() {
		return task;
	}

	public void setTask(BukkitTask task) {
		this.task = task;
	}

	public boolean isDay() {
		return day;
	}

	public void setIsDay(boolean day) {
		this.day = day;
	}

	public ArrayList<Sheep> getSheeps() {
		return sheeps;
	}

	public void setSheeps(ArrayList<Sheep> sheeps) {
		this.sheeps = sheeps;
	}
	
}
