// Stand-in for CraftBukkit's CraftMetaSkull: a head item's owner, kept as a profile (which may carry a texture).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import com.mojang.authlib.GameProfile;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;

    @Override
    public String getOwner() {
        return profile == null ? null : profile.getName();
    }

    @Override
    public boolean setOwner(String owner) {
        profile = owner == null ? null : new GameProfile(null, owner);
        return true;
    }

    /** Profiles are equal by id and name. */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        GameProfile p = ((CraftMetaSkull) o).profile;
        return profile == null ? p == null : p != null && Objects.equals(profile.getId(), p.getId())
                && Objects.equals(profile.getName(), p.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), profile == null ? null : profile.getId(), getOwner());
    }
}
