// Stand-in for CraftBukkit's CraftRabbit: a rabbit with its coat.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Rabbit;

public class CraftRabbit extends CraftAgeable implements Rabbit {
    /**
     * Always starts BROWN here; rabbits spawned in the game vary.
     */
    private Type rabbitType = Type.BROWN;

    public CraftRabbit(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.RABBIT;
    }

    @Override
    public Type getRabbitType() {
        return rabbitType;
    }

    @Override
    public void setRabbitType(Type value) {
        rabbitType = value;
    }
}
