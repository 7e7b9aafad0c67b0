// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

public class EntityLiving extends Entity {

    public EntityLiving(CraftEntity bukkit) {
        super(bukkit);
    }
}
