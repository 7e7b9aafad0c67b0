// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface BlockState {

    Block getBlock();

    Location getLocation();

    int getX();

    int getY();

    int getZ();

    void setType(Material type);

    boolean update();

    boolean update(boolean force, boolean applyPhysics);
}
