// Stand-in for CraftBukkit's CraftExperienceOrb: an experience orb with its amount.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;

public class CraftExperienceOrb extends CraftEntity implements ExperienceOrb {
    private int experience;

    public CraftExperienceOrb(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.EXPERIENCE_ORB;
    }

    public int getExperience() {
        return experience;
    }

    @Override
    public void setExperience(int value) {
        experience = value;
    }
}
