// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Only a few of Bukkit's World methods; Bukkit's World also extends Metadatable.
 */
public interface World {

    String getName();

    List<Entity> getEntities();

    <T extends Entity> T spawn(Location location, Class<T> type);

    boolean createExplosion(Location location, float power);

    Chunk getChunkAt(int x, int z);

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    void setBiome(int x, int z, Biome biome);

    boolean hasStorm();

    void setStorm(boolean storm);

    void setMonsterSpawnLimit(int limit);

    void setAnimalSpawnLimit(int limit);

    void setWaterAnimalSpawnLimit(int limit);

    void setAmbientSpawnLimit(int limit);
}
