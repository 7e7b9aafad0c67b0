// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

/** The server side of an entity: of a Bukkit entity, or packet-only (an NPC or hologram line) with an id of its own. */
public class Entity {

    private final CraftEntity bukkitEntity;
    private final int id;
    protected final DataWatcher datawatcher = new DataWatcher();
    public double locX;
    public double locY;
    public double locZ;
    private String customName = "";
    private boolean customNameVisible;

    public Entity(CraftEntity bukkit) {
        bukkitEntity = bukkit;
        id = bukkit != null ? bukkit.getEntityId() : CraftEntity.nextEntityId();
    }

    public int getId() {
        return id;
    }

    public DataWatcher getDataWatcher() {
        return datawatcher;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x;
        locY = y;
        locZ = z;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    public void setNoGravity(boolean noGravity) {
    }

    public void setInvisible(boolean invisible) {
    }

    /** Saves the entity into the tag: here its NoAI and Silent flags. */
    public NBTTagCompound c(NBTTagCompound tag) {
        if (bukkitEntity != null) {
            tag.setByte("NoAI", (byte) (bukkitEntity.hasAI() ? 0 : 1));
            tag.setByte("Silent", (byte) (bukkitEntity.isSilent() ? 1 : 0));
        }
        return tag;
    }

    /** Loads the entity from the tag: NoAI and Silent go to the Bukkit entity. */
    public void f(NBTTagCompound tag) {
        if (bukkitEntity != null) {
            bukkitEntity.setAI(tag.getByte("NoAI") == 0);
            bukkitEntity.setSilent(tag.getByte("Silent") != 0);
        }
    }
}
