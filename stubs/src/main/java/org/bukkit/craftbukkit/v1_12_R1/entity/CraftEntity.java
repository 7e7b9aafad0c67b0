// Stand-in for CraftBukkit's CraftEntity: an entity of a CraftWorld with its place, name, riders and metadata.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_12_R1.CraftMetadataStore;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;
import org.spigotmc.event.entity.EntityMountEvent;

public abstract class CraftEntity implements Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uniqueId = UUID.randomUUID();
    private final CraftMetadataStore metadata = new CraftMetadataStore();
    private final List<Entity> passengers = new CopyOnWriteArrayList<>();
    private CraftWorld world;
    private Location location;
    private volatile boolean dead;
    private String customName;
    private boolean customNameVisible;
    private CraftEntity vehicle;
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;
    private boolean silent;
    private boolean gravity = true;
    private boolean ai = true;
    private boolean invulnerable;
    private net.minecraft.server.v1_12_R1.Entity handle;

    /** A fresh id from the same counter, for server-side entities without a Bukkit entity (NPCs, hologram lines). */
    public static int nextEntityId() {
        return NEXT_ID.getAndIncrement();
    }

    /** A new server starts counting at 1 again, so ids do not depend on servers run before in the same process. */
    public static void resetEntityIds() {
        NEXT_ID.set(1);
    }

    /** Registers the new entity in the world's entity list. */
    public CraftEntity(CraftWorld world, Location location) {
        this.world = world;
        this.location = location.clone();
        this.location.setWorld(world);
        world.addEntity(this);
    }

    public net.minecraft.server.v1_12_R1.Entity getHandle() {
        if (handle == null) handle = new net.minecraft.server.v1_12_R1.Entity(this);
        return handle;
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /** Moves the entity, into another world's list if need be; a dead entity or one carrying riders stays. */
    @Override
    public boolean teleport(Location location) {
        if (dead || !passengers.isEmpty()) return false;
        if (vehicle != null) leaveVehicle();
        CraftWorld to = location.getWorld() == null ? world : (CraftWorld) location.getWorld();
        if (to != world) {
            world.removeEntity(this);
            world = to;
            to.addEntity(this);
        }
        this.location = location.clone();
        this.location.setWorld(to);
        return true;
    }

    @Override
    public void remove() {
        dead = true;
        world.removeEntity(this);
        for (Entity p : passengers) ((CraftEntity) p).vehicle = null;
        passengers.clear();
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    public boolean isDead() {
        return dead;
    }

    public boolean isValid() {
        return !dead;
    }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        metadata.set(key, value);
    }

    @Override
    public List<MetadataValue> getMetadata(String key) {
        return metadata.get(key);
    }

    @Override
    public boolean hasMetadata(String key) {
        return metadata.has(key);
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomNameVisible(boolean flag) {
        customNameVisible = flag;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    @Override
    public String getName() {
        return customName != null ? customName : getType().name();
    }

    /** Entities other than players read no messages. */
    @Override
    public void sendMessage(String message) {
    }

    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /** Fires an EntityMountEvent first; a cancelled mount does not happen. */
    @Override
    public boolean addPassenger(Entity passenger) {
        CraftEntity rider = (CraftEntity) passenger;
        if (rider == this || rider.vehicle == this || dead) return false;
        if (rider.vehicle != null && !rider.leaveVehicle()) return false;
        if (!call(new EntityMountEvent(rider, this))) return false;
        rider.vehicle = this;
        passengers.add(rider);
        return true;
    }

    /** Fires an EntityDismountEvent after the rider got off. */
    @Override
    public boolean removePassenger(Entity passenger) {
        if (!passengers.remove(passenger)) return false;
        ((CraftEntity) passenger).vehicle = null;
        call(new EntityDismountEvent(passenger, this));
        return true;
    }

    @Override
    public boolean eject() {
        boolean any = false;
        for (Entity p : passengers) any |= removePassenger(p);
        return any;
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public boolean leaveVehicle() {
        return vehicle != null && vehicle.removePassenger(this);
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void setSilent(boolean flag) {
        silent = flag;
    }

    public boolean hasGravity() {
        return gravity;
    }

    @Override
    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    @Override
    public void setInvulnerable(boolean flag) {
        invulnerable = flag;
    }

    /** Whether the entity moves and acts by itself; the server's entity handle sets it from an NBT NoAI flag. */
    public boolean hasAI() {
        return ai;
    }

    public void setAI(boolean ai) {
        this.ai = ai;
    }

    /** Calls the event on the server, if one runs; false when it was cancelled. */
    protected static boolean call(Event event) {
        if (Bukkit.getServer() != null) Bukkit.getServer().getPluginManager().callEvent(event);
        return !(event instanceof Cancellable) || !((Cancellable) event).isCancelled();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ",name=" + getName() + "}";
    }
}
