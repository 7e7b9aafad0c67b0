// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;

public class WorldServer {

    private final CraftWorld world;

    public WorldServer(CraftWorld world) {
        this.world = world;
    }
}
