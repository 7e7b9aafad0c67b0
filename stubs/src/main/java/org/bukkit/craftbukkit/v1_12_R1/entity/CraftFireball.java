// Stand-in for CraftBukkit's CraftFireball: a fireball with its heading, shooter and fire setting.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class CraftFireball extends CraftEntity implements Fireball {
    private Vector direction;
    private boolean incendiary = true;
    private ProjectileSource shooter;

    /** Heads where the spawn location looks. */
    public CraftFireball(CraftWorld world, Location location) {
        super(world, location);
        direction = location.getDirection();
    }

    @Override
    public EntityType getType() {
        return EntityType.FIREBALL;
    }

    @Override
    public Vector getDirection() {
        return direction.clone();
    }

    /**
     * The vector is kept as given, length included. CraftBukkit hands it to the fireball, which
     * scales it to a length of 0.1, so getDirection there returns the scaled vector.
     */
    @Override
    public void setDirection(Vector direction) {
        this.direction = direction.clone();
    }

    public boolean isIncendiary() {
        return incendiary;
    }

    @Override
    public void setIsIncendiary(boolean isIncendiary) {
        incendiary = isIncendiary;
    }

    @Override
    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource source) {
        shooter = source;
    }
}
