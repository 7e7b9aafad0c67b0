// Stand-in for CraftBukkit's CraftWorld: one world's blocks, biomes, chunks, entities and weather, kept in memory.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import net.minecraft.server.v1_12_R1.WorldServer;
import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;
import org.bukkit.craftbukkit.v1_12_R1.entity.*;
import org.bukkit.entity.*;
import org.bukkit.event.weather.WeatherChangeEvent;

public class CraftWorld implements World {
    /** What is stored for a block that was ever changed; unchanged blocks are air. */
    public static final class BlockData {
        public Material type = Material.AIR;
        public byte data;
        public String[] lines = {"", "", "", ""};
        public final CraftMetadataStore metadata = new CraftMetadataStore();
    }

    private record Pos(int x, int y, int z) {
    }

    private static final Map<Class<?>, BiFunction<CraftWorld, Location, Entity>> KINDS = new HashMap<>();

    static {
        KINDS.put(Sheep.class, CraftSheep::new);
        KINDS.put(Villager.class, CraftVillager::new);
        KINDS.put(ArmorStand.class, CraftArmorStand::new);
        KINDS.put(Chicken.class, CraftChicken::new);
        KINDS.put(Wither.class, CraftWither::new);
        KINDS.put(Guardian.class, CraftGuardian::new);
        KINDS.put(ExperienceOrb.class, CraftExperienceOrb::new);
        KINDS.put(Fireball.class, CraftFireball::new);
        KINDS.put(Zombie.class, CraftZombie::new);
        KINDS.put(ZombieVillager.class, CraftZombieVillager::new);
        KINDS.put(PigZombie.class, CraftPigZombie::new);
        KINDS.put(Skeleton.class, CraftSkeleton::new);
        KINDS.put(WitherSkeleton.class, CraftWitherSkeleton::new);
        KINDS.put(Creeper.class, CraftCreeper::new);
        KINDS.put(Wolf.class, CraftWolf::new);
        KINDS.put(Pig.class, CraftPig::new);
        KINDS.put(Slime.class, CraftSlime::new);
        KINDS.put(MagmaCube.class, CraftMagmaCube::new);
        KINDS.put(Ocelot.class, CraftOcelot::new);
        KINDS.put(Rabbit.class, CraftRabbit::new);
        KINDS.put(Horse.class, CraftHorse::new);
        KINDS.put(Donkey.class, CraftDonkey::new);
        KINDS.put(Mule.class, CraftMule::new);
        KINDS.put(ZombieHorse.class, CraftZombieHorse::new);
        KINDS.put(SkeletonHorse.class, CraftSkeletonHorse::new);
        KINDS.put(Firework.class, CraftFirework::new);
    }

    private final String name;
    private final Map<Pos, BlockData> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Biome> biomes = new ConcurrentHashMap<>();
    private final Map<Long, CraftChunk> chunks = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final WorldServer handle = new WorldServer(this);
    private volatile boolean storm;

    public CraftWorld(String name) {
        this.name = name;
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    /** A snapshot: removing entities while iterating it is safe. */
    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public void addEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        BiFunction<CraftWorld, Location, Entity> kind = KINDS.get(type);
        // Only the entity classes in KINDS can be spawned, and any other class throws. CraftWorld
        // can spawn every spawnable entity type.
        if (kind == null) throw new IllegalArgumentException("Cannot spawn an entity for " + type.getName());
        Location at = location.clone();
        at.setWorld(this);
        return type.cast(kind.apply(this, at));
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        // Nothing explodes here: no block breaks and no entity is hurt, yet true is returned.
        // CraftWorld's explosion breaks blocks and damages entities.
        return true;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The stored state of a block, made on demand when create is set; null for an untouched block otherwise. */
    public BlockData blockData(int x, int y, int z, boolean create) {
        Pos pos = new Pos(x, y, z);
        return create ? blocks.computeIfAbsent(pos, p -> new BlockData()) : blocks.get(pos);
    }

    @Override
    public void setBiome(int x, int z, Biome biome) {
        biomes.put(key(x, z), biome);
    }

    @Override
    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(key(x, z), k -> new CraftChunk(this, x, z));
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    /** Fires a WeatherChangeEvent first, as a server does; a cancelled change is not made. */
    @Override
    public void setStorm(boolean storm) {
        if (storm == this.storm) return;
        WeatherChangeEvent event = new WeatherChangeEvent(this, storm);
        if (Bukkit.getServer() != null) Bukkit.getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) this.storm = storm;
    }

    /**
     * The spawn limits passed to this method and the three below are dropped. CraftWorld stores
     * them for its getters and its mob spawning.
     */
    @Override
    public void setMonsterSpawnLimit(int limit) {
    }

    @Override
    public void setAnimalSpawnLimit(int limit) {
    }

    @Override
    public void setWaterAnimalSpawnLimit(int limit) {
    }

    @Override
    public void setAmbientSpawnLimit(int limit) {
    }

    private static long key(int x, int z) {
        return (long) x << 32 | (z & 0xFFFFFFFFL);
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
