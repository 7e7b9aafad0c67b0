// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {

    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    World getWorld();

    Location getLocation();

    boolean teleport(Location location);

    void remove();

    void setCustomName(String name);

    String getCustomName();

    void setCustomNameVisible(boolean flag);

    boolean addPassenger(Entity passenger);

    boolean removePassenger(Entity passenger);

    boolean eject();

    boolean isInsideVehicle();

    boolean leaveVehicle();

    void setVelocity(Vector velocity);

    void setFireTicks(int ticks);

    boolean isSilent();

    void setSilent(boolean flag);

    void setGravity(boolean gravity);

    void setInvulnerable(boolean flag);
}
