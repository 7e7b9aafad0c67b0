// Stand-in for CraftBukkit's CraftLivingEntity: health, air, equipment and item pickup of a living entity.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftEntityEquipment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;

public abstract class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final CraftEntityEquipment equipment = new CraftEntityEquipment();
    private double health = 20;
    private int remainingAir = 300;
    private boolean canPickupItems;

    public CraftLivingEntity(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public double getHealth() {
        return health;
    }

    /**
     * No check here; CraftBukkit throws for health below 0 or above the maximum.
     */
    @Override
    public void setHealth(double health) {
        this.health = health;
    }

    /** The eye height of a standing player above the feet. */
    @Override
    public Location getEyeLocation() {
        // CraftBukkit adds each entity's own eye height instead.
        return getLocation().add(0, 1.62, 0);
    }

    public int getRemainingAir() {
        return remainingAir;
    }

    @Override
    public void setRemainingAir(int ticks) {
        remainingAir = ticks;
    }

    public boolean getCanPickupItems() {
        return canPickupItems;
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        canPickupItems = pickup;
    }

    @Override
    public EntityEquipment getEquipment() {
        return equipment;
    }
}
