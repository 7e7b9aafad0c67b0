// Stand-in for CraftBukkit's CraftMetaSpawnEgg: the kind of mob a spawn egg makes (null when unset).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import org.bukkit.entity.EntityType;
import org.bukkit.inventory.meta.SpawnEggMeta;

public class CraftMetaSpawnEgg extends CraftMetaItem implements SpawnEggMeta {
    private EntityType spawnedType;

    @Override
    public EntityType getSpawnedType() {
        return spawnedType;
    }

    @Override
    public void setSpawnedType(EntityType type) {
        spawnedType = type;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && spawnedType == ((CraftMetaSpawnEgg) o).spawnedType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), spawnedType);
    }
}
