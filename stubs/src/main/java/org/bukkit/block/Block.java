// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    void setType(Material type);

    Block getRelative(BlockFace face);

    BlockState getState();
}
