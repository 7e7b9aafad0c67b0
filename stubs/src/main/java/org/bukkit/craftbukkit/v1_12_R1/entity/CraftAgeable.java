// Stand-in for CraftBukkit's CraftAgeable: a mob that is a baby or an adult (adult when spawned).
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Ageable;

public abstract class CraftAgeable extends CraftCreature implements Ageable {
    private boolean adult = true;

    public CraftAgeable(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public boolean isAdult() {
        return adult;
    }

    @Override
    public void setAdult() {
        adult = true;
    }

    @Override
    public void setBaby() {
        adult = false;
    }
}
