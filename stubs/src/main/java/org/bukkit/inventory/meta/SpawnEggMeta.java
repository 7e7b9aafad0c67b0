// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory.meta;

import org.bukkit.entity.EntityType;

public interface SpawnEggMeta extends ItemMeta {

    EntityType getSpawnedType();

    void setSpawnedType(EntityType type);
}
