// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

import com.mojang.authlib.GameProfile;

/** A connected player's server side (with a connection), or a packet-only fake player (an NPC, without one). */
public class EntityPlayer extends EntityHuman {

    public PlayerConnection playerConnection;

    /** The server side of a joining player; the server then gives it a PlayerConnection. */
    public EntityPlayer(CraftEntity bukkit, GameProfile profile) {
        super(bukkit, profile);
    }

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager manager) {
        super(null, profile);
    }
}
