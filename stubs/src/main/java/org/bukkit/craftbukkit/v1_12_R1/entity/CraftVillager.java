// Stand-in for CraftBukkit's CraftVillager: a villager with its profession.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Villager;

public class CraftVillager extends CraftAgeable implements Villager {
    /**
     * Always starts FARMER here; villagers spawned in the game get varied professions.
     */
    private Profession profession = Profession.FARMER;

    public CraftVillager(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.VILLAGER;
    }

    public Profession getProfession() {
        return profession;
    }

    @Override
    public void setProfession(Profession value) {
        profession = value;
    }
}
