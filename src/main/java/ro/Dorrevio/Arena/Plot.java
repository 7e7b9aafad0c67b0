/*
 * Represents one build plot of an arena: a boxed region of a world, the one or two players
 * building in it, its look (floor, time, weather, biome, particles, backdrop) and the vote score
 * it collects. The constructor works out the boundary, spawn and a circle centre from the two
 * region corners, applies defaults and empties the box. reset later restores those defaults
 * between games. Setters such as setFloor, setBiome, setWeather and setTime change blocks or send
 * packets to players through the plugin's NMS helper. They also record the chosen value in a
 * field, and later calls compare against that recorded value.
 */
package ro.Dorrevio.Arena;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.Color;
import ro.Dorrevio.Utils.Enums.PlotBiome;
import ro.Dorrevio.Utils.Enums.PlotTime;
import ro.Dorrevio.Utils.Enums.PlotWeather;
import ro.Dorrevio.Utils.Enums.Votes;
import ro.Dorrevio.Utils.Hologram;
import ro.Dorrevio.Utils.Particle;

public class Plot {

    Main plugin;
    private World world;
    private Location spawn;
    private Location floorChangerLocation;
    private Location regionPos1;
    private Location regionPos2;
    private Hologram[] holograms;
    private Player builder1;
    private Player builder2;
    /**
     * Running vote total. addVote adds each voter's points and subtracts a voter's earlier points
     * when they change their vote; reset puts it back to 0.
     */
    private int score;
    private Boundary boundary;
    private PlotWeather plotWeather;
    private PlotTime plotTime;
    private PlotBiome plotBiome;
    /**
     * Last floor material applied. For water or lava it holds the bucket item instead, so
     * setFloor's early-return check does not match the liquid on a later call.
     */
    private Material floor;
    /**
     * Block data byte written with the floor. setFloor compares it with the requested data.
     */
    private byte data;
    private Arena arena;
    /**
     * Plot number, used as the metadata key on the floor-changer villager.
     */
    private int plot;
    private Villager floorChanger;
    private Hologram floorChangerName;
    private ArrayList<Particle> particles;
    private Location searchSign;
    /**
     * Maps each voter to the points of their current vote, so a changed vote can be taken back out
     * of score.
     */
    private HashMap<Player, Integer> votedPlayers;
    private Circle circle;
    private BackdropPicker backdropPicker;
    private HashMap<Color, Object> glowColorsTeams;

    /**
     * Order matters here. plugin is stored first because setSpawnLimitsTo0 and setFloor reach it,
     * and boundary and spawn are set before setSignSearch, which reads both. setFloor is called
     * with reset true, so it writes the floor even though no floor has been recorded yet.
     */
    public Plot(Main plugin, Location floorChangerLocation, Location regionPos1, Location regionPos2, Arena arena, int plot) {

        this.plugin = plugin;
        setWorld(regionPos1.getWorld());
        setBoundary(new Boundary(getWorld(), regionPos1, regionPos2));
        setSpawn(getBoundary().getCenter());
        setFloorChangerLocation(floorChangerLocation);
        setRegionPos1(regionPos1);
        setRegionPos2(regionPos2);
        setArena(arena);
        this.plot = plot;
        setBuilder1(null);
        setBuilder2(null);
        plugin.getUtils().setSpawnLimitsTo0(getWorld());
        setPlotTime(PlotTime.T12_pm);
        setFloor(Material.STAINED_CLAY, 0, true);
        setBiome(Enums.PlotBiome.Plains);
        setPlotWeather(Enums.PlotWeather.Sunny);
        setParticles(new ArrayList<>());
        setSignSearch();
        setVotedPlayers(new HashMap<>());
        setGlowColorsTeams(new HashMap<>());
        //------ Initialize the circle and clear the blocks ------//
        Location center = getBoundary().getCenter().clone();
        // Y is the midpoint of the box height, so the circle is centred halfway up the plot. For
        // example, lowY 60 and highY 100 give (100 - 60) / 2 + 60 = 80.
        center.setY((getBoundary().getHighY() - getBoundary().getLowY()) / 2 + getBoundary().getLowY());
        setCircle(new Circle(center));
        clear();

    }

    /**
     * Leaves every field at its default (null or 0); none of the setup in the other constructor
     * runs.
     */
    public Plot() {}

    /**
     * Adds a vote to this plot's votes
     *
     * @param voter The voter
     * @param vote Vote
     */
    public void addVote(Player voter, Votes vote) {
        // The voter's data comes from the plugin's player registry. A voter whose own plot this is
        // gets a message, and nothing is recorded.
        PlayerData pD = plugin.getPlayers().get(voter);
        if (pD.getPlot() == this) {
            voter.sendMessage(plugin.getMessages().VOTE_YOUR_PLOT);
            return;
        }
        // Repeating a vote worth the same points returns silently. A different vote first takes
        // the old points back out; for example, changing from a 3-point to a 5-point vote moves
        // score by -3 and then +5, a net +2.
        if (getVotedPlayers().containsKey(voter)) {
            if (vote.getPoints() == getVotedPlayers().get(voter)) {
                return;
            }
            setScore(getScore() - getVotedPlayers().get(voter));
            getVotedPlayers().remove(voter);
        }
        voter.sendMessage(plugin.getMessages().CONFIRMED_VOTE.replaceAll("%vote%", plugin.getUtils().getVote(vote)));
        voter.playSound(voter.getLocation(), vote.getSound().toSound(), 1F, vote.getPitch());
        // Score and the voter's map entry are updated together, so the next change can subtract
        // exactly what was added here.
        setScore(getScore() + vote.getPoints());
        getVotedPlayers().put(voter, vote.getPoints());
        pD.setVote(plugin.getUtils().getVote(vote));
    }

    /**
     * Checks if a location is inside the plot's building limits.
     *
     * @param location The location
     * @return True, if its inside the plot, otherwise False
     */

    public boolean BuildInLimits(Location location) {
        // Delegates to Boundary.buildInside, which is a separate test from the isInside check used
        // by IsInLimits.
        return getBoundary().buildInside(location);
    }

    /**
     * Returns whether the block one step past the given block, in the direction of face, is inside
     * the build limits. Only the six axis faces move the position: EAST on a block at x=10 checks
     * x=11, and any other face checks the block's own position.
     */
    public boolean pistonExtend(Block block, BlockFace face) {
        return BuildInLimits(new Location(block.getWorld(), face.equals(BlockFace.EAST) ? block.getX() + 1 : face.equals(BlockFace.WEST) ? block.getX() - 1 : block.getX(),
                face.equals(BlockFace.UP) ? block.getY() + 1 : face.equals(BlockFace.DOWN) ? block.getY() - 1 : block.getY(), face.equals(BlockFace.SOUTH) ? block.getZ() + 1 : face.equals(BlockFace.NORTH)
                ? block.getZ() - 1 : block.getZ()));
    }

    /**
     * Checks if a location is inside the plot's limits
     *
     * @param location The location
     * @return True if the location is inside the plot, otherwise False
     */

    public boolean IsInLimits(Location location) {
        return getBoundary().isInside(location);
    }

    /**
     * Sets the floor of the plot
     *
     * @param floorMaterial The floor material
     * @param reset         If the floor is being reset
     */

    @SuppressWarnings("deprecation")
    public void setFloor(Material floorMaterial, int data, boolean reset) {
        // With reset false, asking for the floor and data already recorded does nothing. With
        // reset true the floor is always rewritten.
        if (!reset) {
            if (getFloor() == floorMaterial && data == getData()) {
                return;
            }
            // Before a liquid is placed, the floor is first turned to air through a recursive
            // non-reset call. That inner call returns early if the floor is already air with data
            // 0.
            if (floorMaterial == Material.WATER || floorMaterial == Material.LAVA) {
                setFloor(Material.AIR, 0, false);
            }
        }
        // Each floor location gets its material first and its data byte second, through the NMS
        // helper, so the data applies to the new block type.
        for (Location l : getBoundary().getFloor()) {
            getWorld().getBlockAt(l).setType(floorMaterial);
            plugin.getNms().setBlockData(getWorld().getBlockAt(l), data);
        }
        // Liquids are recorded as their bucket. Because of that, asking for the same liquid again
        // does not match the recorded material, and the floor is written again.
        if (floorMaterial == Material.LAVA) {
            setFloor(Material.LAVA_BUCKET);
        } else if (floorMaterial == Material.WATER) {
            setFloor(Material.WATER_BUCKET);
        } else {
            setFloor(floorMaterial);
        }
        // The int data is narrowed to a byte when stored; the check at the top widens it back for
        // comparison.
        setData((byte) data);
    }

    /**
     * Sets the plot's time
     *
     * @param time plot's time
     */

    public void setTime(PlotTime time) {
        // Only builders see the change, and an empty builder slot is skipped. The true argument
        // makes each player's time relative.
        if (getBuilder1() != null) {
            getBuilder1().setPlayerTime(time.time, true);
        }
        if (getBuilder2() != null) {
            getBuilder2().setPlayerTime(time.time, true);
        }
        setPlotTime(time);
    }

    /**
     * Sets the plot's biome
     *
     * @param biome plot's biome
     */

    public void setBiome(PlotBiome biome) {
        // Biome is set per column, so each x,z column is set once for every block height in the
        // boundary.
        for (Block b : getBoundary().getAllBlocks()) {
            getWorld().setBiome(b.getX(), b.getZ(), biome.biome);
        }
        // Chunks are sent again to arena players only when there are any, so they see the new
        // biome.
        if (getArena() != null) {
            if (getArena().getPlayers().size() > 0) {
                List<Chunk> chunks = getBoundary().getAllChunks();
                for (Chunk chunk : chunks) {
                    plugin.getNms().updateChunks(chunk, getArena().getPlayers());
                }
            }
        }
        setPlotBiome(biome);
    }

    /**
     * Sets the plot's weather
     *
     * @param weather plot's weather
     */

    public void setWeather(PlotWeather weather) {

        switch (weather) {
            // Snowing needs the ice biome, which is switched only if the plot is not already on
            // it. The case then reaches the generic update below, which sends the snowing weather.
            case Snowing:
                if (getPlotBiome() != PlotBiome.Ice_Plains) {
                    setBiome(PlotBiome.Ice_Plains);
                }
                break;
            case Sunny:
                // Leaving snow sends Sunny's weather value, restores Plains, and returns before the
                // generic update below.
                if (getPlotWeather() == PlotWeather.Snowing && getPlotBiome() == PlotBiome.Ice_Plains) {
                    if (getBuilder1() != null) {
                        plugin.getNms().changeWeather(getBuilder1(), PlotWeather.Sunny.Weather);
                    }
                    if (getBuilder2() != null) {
                        plugin.getNms().changeWeather(getBuilder2(), PlotWeather.Sunny.Weather);
                    }
                    setBiome(PlotBiome.Plains);
                    setPlotWeather(weather);
                    return;
                }
                break;
            default:
                break;
        }

        // Every weather change except leaving snow ends here: each present builder receives the
        // weather packet, and the value is recorded.
        if (getBuilder1() != null) {
            plugin.getNms().changeWeather(getBuilder1(), weather.Weather);
        }
        if (getBuilder2() != null) {
            plugin.getNms().changeWeather(getBuilder2(), weather.Weather);
        }
        setPlotWeather(weather);

    }

    /**
     * Adds the floor changer villager for this plot
     */

    public void addFloorChanger() {
        // The spawned villager carries this plot as metadata under the plot number, so code
        // handling the villager can find its plot. It is then frozen in place by the NMS helper.
        setFloorChanger(getWorld().spawn(getFloorChangerLocation(), Villager.class));
        getFloorChanger().setMetadata(plot + "", new FixedMetadataValue(plugin, this));
        plugin.getNms().freezeEntity(getFloorChanger(), true);
        // The FLOOR_CHANGER message holds two parts separated by @split@, and the second part is
        // passed to Hologram first. A message without the separator makes nameAndTitle[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] nameAndTitle = plugin.getMessages().FLOOR_CHANGER.split("@split@");
        // In GuessTheBuild every arena player sees the hologram, given from a copy of the player
        // list; in other arena types only the two builders see it.
        if (getArena().getType() == Enums.ArenaType.GuessTheBuild) {
            setFloorChangerName(new Hologram(plugin, getFloorChangerLocation().clone().add(0, -0.5, 0), nameAndTitle[1], nameAndTitle[0]).displayTo(new ArrayList<>(getArena().getPlayers())));
        } else {
            setFloorChangerName(new Hologram(plugin, getFloorChangerLocation().clone().add(0, -0.5, 0), nameAndTitle[1], nameAndTitle[0]).displayTo(getBuilder1(), getBuilder2()));
        }
    }

    /**
     * Removes the floor changer
     */

    public void removeFloorChanger() {
        // The null checks let this run when no villager or hologram exists, such as on a second
        // call or on a reset before addFloorChanger.
        if (getFloorChanger() != null) {
            getFloorChanger().remove();
        }
        setFloorChanger(null);
        if (getFloorChangerName() != null) {
            getFloorChangerName().removeFromAll();
        }
        setFloorChangerName(null);
    }

    /**
     * Switches the players from a plot when one is leaving
     *
     * @param leave The soon to leave player
     */

    public void switchPlayers(Player leave) {
        // In Teams arenas, if the leaver is builder1 and a partner exists, the partner moves into
        // slot 1 and loses their teammate. Any leaver other than builder1 is treated as builder2:
        // slot 2 is cleared and builder1 loses their teammate. In other arena types slot 1 is
        // simply cleared.
        if (getArena().getType() == ArenaType.Teams) {
            if (getBuilder1().equals(leave)) {
                if (getBuilder2() != null) {
                    setBuilder1(getBuilder2());
                    setBuilder2(null);
                    plugin.getPlayers().get(getBuilder1()).setTeamMate(null);
                } else {
                    setBuilder1(null);
                }
            } else {
                plugin.getPlayers().get(getBuilder1()).setTeamMate(null);
                setBuilder2(null);
            }
        } else {
            setBuilder1(null);
        }
    }

    /**
     * Removes all the entityes for this plot
     */

    public void removeAllEntityes() {
        // Matches are gathered first and removed from the arena list after the loop, because
        // removing from a list while iterating it with for-each can throw
        // ConcurrentModificationException.
        ArrayList<SpawnEntity> removed = new ArrayList<>();
        for (SpawnEntity sE : getArena().getNPCs()) {
            if (sE.getPlot().equals(this)) {
                // NPCs are removed through their own removeFromAll; other spawned entities are
                // removed from the world directly.
                if (sE.isNPC()) {
                    sE.removeFromAll();
                } else {
                    sE.getEntity().remove();
                }
                removed.add(sE);
            }
        }
        for (SpawnEntity sE : removed) {
            getArena().getNPCs().remove(sE);
        }
    }

    /**
     * Adds a particle to this plot
     *
     * @param particle The particle
     */

    public void addParticle(Particle particle) {
        getParticles().add(particle);
    }

    /**
     * Removes a particle from the plot
     *
     * @param slot The particle's inventory slot
     */

    public void removeParticle(int slot) {
        // Converts an inventory slot to a list index, with rows of seven slots starting at 10, 19
        // and 28. Slots 10-16 give 0-6, slots 19-25 subtract 12 to give 7-13, and slot 28 onward
        // subtracts 14; for example, slot 20 gives 8 and slot 28 gives 14.
        getParticles().remove(slot - 10 - (slot >= 19 && slot <= 25 ? 2 : slot >= 28 ? 4 : 0));
    }

    /**
     * Gets the particle at a location
     *
     * @param location The location
     * @return Particle's index in the particles list, or -1 if it's not found
     */

    public int getParticleAtLocation(Location location) {
        // Compares whole-block coordinates, so any point inside the same block matches. index
        // counts the list position, and the first match is returned.
        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();
        int index = -1;
        for (Particle p : getParticles()) {
            index++;
            if (p.getLocation().getBlockX() == x) {
                if (p.getLocation().getBlockY() == y) {
                    if (p.getLocation().getBlockZ() == z) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Sets the sign search location
     */

    public void setSignSearch() {
        // Uses spawn's x and z, so spawn must be set first. If the plot starts at y 10 or higher,
        // the sign goes under it (grass at y 2, sign at y 3); otherwise it goes above (grass at
        // 250, sign at 251).
        Location l = getSpawn().clone();
        if (getBoundary().getLowY() >= 10) {
            l.setY(2);
        } else {
            l.setY(250);
        }
        // Grass is placed first so the sign post one block above has a block to stand on.
        l.getWorld().getBlockAt(l).setType(Material.GRASS);
        l.setY(l.getBlockY() + 1);
        l.getWorld().getBlockAt(l).setType(Material.SIGN_POST);
        setSearchSign(l);
    }

    /**
     * Gets a circle location at index
     *
     * @param index Index
     * @return Location to return
     */

    public Location getCircleLocation(int index) {
        // An index outside the circle array throws ArrayIndexOutOfBoundsException.
        return getCircle().getCircle()[index];
    }

    /**
     * Clears the plot.
     */

    public void clear() {
        // Walks every block of the boundary box with inclusive bounds, and writes air only where
        // the block is not already air.
        for (int x = getBoundary().getLowX(); x <= getBoundary().getHighX(); x++) {
            for (int y = getBoundary().getLowY(); y <= getBoundary().getHighY(); y++) {
                for (int z = getBoundary().getLowZ(); z <= getBoundary().getHighZ(); z++) {
                    if (getWorld().getBlockAt(new Location(getWorld(), x, y, z)).getType() != Material.AIR) {
                        getWorld().getBlockAt(new Location(getWorld(), x, y, z)).setType(Material.AIR);
                    }
                }
            }
        }
    }

    /**
     * Makes the plot like it is without builders.
     */

    public void reset() {
        // Time and weather are only recorded, not sent to anyone, since both builder slots have
        // just been cleared. The biome, by contrast, is rewritten in the world and sent again to
        // arena players.
        setBuilder1(null);
        setBuilder2(null);
        setScore(0);
        setPlotTime(PlotTime.T12_pm);
        setPlotWeather(PlotWeather.Sunny);
        setBiome(PlotBiome.Plains);
        removeFloorChanger();
        removeAllEntityes();
        setParticles(new ArrayList<>());
        setVotedPlayers(new HashMap<>());
        // Clearing the box is delayed by 20 ticks, while the floor below is written straight away.
        new BukkitRunnable() {
            @Override
            public void run() {
                clear();
            }
        }.runTaskLater(plugin, 20L);
        setFloor(Material.STAINED_CLAY, 0, true);
    }

    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location spawn) {
        this.spawn = spawn;
    }

    public Location getFloorChangerLocation() {
        return floorChangerLocation;
    }

    public void setFloorChangerLocation(Location floorChangerLocation) {
        this.floorChangerLocation = floorChangerLocation;
    }

    public Location getRegionPos1() {
        return regionPos1;
    }

    public void setRegionPos1(Location regionPos1) {
        this.regionPos1 = regionPos1;
    }

    public Location getRegionPos2() {
        return regionPos2;
    }

    public void setRegionPos2(Location regionPos2) {
        this.regionPos2 = regionPos2;
    }

    public Hologram[] getHolograms() {
        return holograms;
    }

    public void setHolograms(Hologram[] holograms) {
        this.holograms = holograms;
    }

    public Player getBuilder1() {
        return builder1;
    }

    public void setBuilder1(Player builder1) {
        this.builder1 = builder1;
    }

    public Player getBuilder2() {
        return builder2;
    }

    public void setBuilder2(Player builder2) {
        this.builder2 = builder2;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Boundary getBoundary() {
        return boundary;
    }

    public void setBoundary(Boundary boundary) {
        this.boundary = boundary;
    }

    public PlotWeather getPlotWeather() {
        return plotWeather;
    }

    public void setPlotWeather(PlotWeather plotWeather) {
        this.plotWeather = plotWeather;
    }

    public PlotTime getPlotTime() {
        return plotTime;
    }

    public void setPlotTime(PlotTime plotTime) {
        this.plotTime = plotTime;
    }

    public PlotBiome getPlotBiome() {
        return plotBiome;
    }

    public void setPlotBiome(PlotBiome plotBiome) {
        this.plotBiome = plotBiome;
    }

    public Material getFloor() {
        return floor;
    }

    /**
     * Records the material only; the overload setFloor(Material, int, boolean) writes the blocks.
     */
    public void setFloor(Material floor) {
        this.floor = floor;
    }

    public byte getData() {
        return data;
    }

    public void setData(byte data) {
        this.data = data;
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public int getPlot() {
        return plot;
    }

    public void setPlot(int plot) {
        this.plot = plot;
    }

    public Villager getFloorChanger() {
        return floorChanger;
    }

    public void setFloorChanger(Villager floorChanger) {
        this.floorChanger = floorChanger;
    }

    public Hologram getFloorChangerName() {
        return floorChangerName;
    }

    public void setFloorChangerName(Hologram floorChangerName) {
        this.floorChangerName = floorChangerName;
    }

    public ArrayList<Particle> getParticles() {
        return particles;
    }

    public void setParticles(ArrayList<Particle> particles) {
        this.particles = particles;
    }

    public Location getSearchSign() {
        return searchSign;
    }

    public void setSearchSign(Location searchSign) {
        this.searchSign = searchSign;
    }

    public HashMap<Player, Integer> getVotedPlayers() {
        return votedPlayers;
    }

    public void setVotedPlayers(HashMap<Player, Integer> votedPlayers) {
        this.votedPlayers = votedPlayers;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public BackdropPicker getBackdropPicker() {
        return backdropPicker;
    }

    public void setBackdropPicker(BackdropPicker backdropPicker) {
        // The work is scheduled as a synchronous task for a later tick, so getBackdropPicker still
        // returns the previous picker until it runs. The task clears four strips of air, one
        // beyond each side of the plot, then stores the picker and lets it place its backdrop at
        // the spawn.
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Heights run from lowY up through 36 blocks above it for Teams and 26 for other
                // types. Along each side there are 46 or 32 positions, starting 4 blocks past the
                // corner.
                for (int y = 0; y <= (getArena().getType().equals(ArenaType.Teams) ? 36 : 26); y++) {
                    for (int x = 0; x <= (getArena().getType().equals(ArenaType.Teams) ? 45 : 31); x++) {
                        // Depth out from the plot is 5 blocks for Teams. For other types it is 4
                        // for the listed backdrop names and 5 for all others.
                        for (int z = 1; z <= (getArena().getType().equals(ArenaType.Teams) ? 5 : ((backdropPicker.getName().equalsIgnoreCase("Beach")
                                || backdropPicker.getName().equalsIgnoreCase("Classroom") || backdropPicker.getName().equalsIgnoreCase
                                ("Mountain") || backdropPicker.getName().equalsIgnoreCase("Windowsill") || backdropPicker.getName().equalsIgnoreCase
                                ("Lakeside") || backdropPicker.getName().equalsIgnoreCase("Hypixel") || backdropPicker.getName().equalsIgnoreCase
                                ("Townpocalypse")) ? 4 : 5)); z++) {
                            // The four writes mirror each other. The north strip (below lowZ) runs
                            // east from lowX - 4, the south strip (above highZ) runs west from
                            // highX + 4, the east strip (past highX) runs south from lowZ - 4, and
                            // the west strip (before lowX) runs north from highZ + 4.
                            getWorld().getBlockAt(new Location(getWorld(), getBoundary().getLowX() - 4 + x, getBoundary().getLowY() + y, getBoundary().getLowZ() - z)).setType(Material.AIR);
                            getWorld().getBlockAt(new Location(getWorld(), getBoundary().getHighX() + 4 - x, getBoundary().getLowY() + y, getBoundary().getHighZ() + z)).setType(Material.AIR);
                            getWorld().getBlockAt(new Location(getWorld(), getBoundary().getHighX() + z, getBoundary().getLowY() + y, getBoundary().getLowZ() - 4 + x)).setType(Material.AIR);
                            getWorld().getBlockAt(new Location(getWorld(), getBoundary().getLowX() - z, getBoundary().getLowY() + y, getBoundary().getHighZ() + 4 - x)).setType(Material.AIR);
                        }
                    }
                }
                // Assigns the field directly, because calling setBackdropPicker here would
                // schedule the clearing again.
                Plot.this.backdropPicker = backdropPicker;
                getBackdropPicker().add(getSpawn(), getArena().getType());
            }
        });
    }

    public HashMap<Color, Object> getGlowColorsTeams() {
        return glowColorsTeams;
    }

    public void setGlowColorsTeams(HashMap<Color, Object> glowColorsTeams) {
        this.glowColorsTeams = glowColorsTeams;
    }
}
