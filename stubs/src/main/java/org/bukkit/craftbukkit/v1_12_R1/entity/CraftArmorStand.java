// Stand-in for CraftBukkit's CraftArmorStand: an armour stand with its display flags.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;

/**
 * Flags live only in these fields, unlike CraftBukkit, which writes each one to the server-side
 * armour stand entity.
 */
public class CraftArmorStand extends CraftLivingEntity implements ArmorStand {
    private boolean small;
    private boolean basePlate = true;
    private boolean arms;
    private boolean visible = true;
    private boolean marker;

    public CraftArmorStand(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.ARMOR_STAND;
    }

    @Override
    public boolean isSmall() {
        return small;
    }

    @Override
    public void setSmall(boolean value) {
        small = value;
    }

    public boolean hasBasePlate() {
        return basePlate;
    }

    @Override
    public void setBasePlate(boolean value) {
        basePlate = value;
    }

    public boolean hasArms() {
        return arms;
    }

    @Override
    public void setArms(boolean value) {
        arms = value;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean isMarker() {
        return marker;
    }

    @Override
    public void setMarker(boolean value) {
        marker = value;
    }
}
