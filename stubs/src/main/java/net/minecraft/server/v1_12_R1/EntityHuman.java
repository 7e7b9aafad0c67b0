// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;

import com.mojang.authlib.GameProfile;

public class EntityHuman extends EntityLiving {

    private final GameProfile profile;

    public EntityHuman(CraftEntity bukkit, GameProfile profile) {
        super(bukkit);
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return profile;
    }
}
