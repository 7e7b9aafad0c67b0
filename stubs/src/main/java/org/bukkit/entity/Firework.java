// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public interface Firework extends Entity {

    FireworkMeta getFireworkMeta();

    void setFireworkMeta(FireworkMeta meta);
}
