// Stand-in for CraftBukkit's CraftFirework: a firework rocket with the meta it flies with.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftMetaFirework;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftEntity implements Firework {
    private FireworkMeta meta = new CraftMetaFirework();

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.FIREWORK;
    }

    /** A copy; setFireworkMeta writes it back. */
    @Override
    public FireworkMeta getFireworkMeta() {
        return (FireworkMeta) meta.clone();
    }

    @Override
    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = (FireworkMeta) meta.clone();
    }
}
