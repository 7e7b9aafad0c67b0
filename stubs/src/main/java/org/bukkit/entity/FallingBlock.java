// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {

    Material getMaterial();
}
