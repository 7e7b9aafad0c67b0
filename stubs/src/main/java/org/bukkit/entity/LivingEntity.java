// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {

    double getHealth();

    void setHealth(double health);

    Location getEyeLocation();

    void setRemainingAir(int ticks);

    void setCanPickupItems(boolean pickup);

    EntityEquipment getEquipment();
}
