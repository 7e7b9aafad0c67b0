// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Creeper extends Creature {

    boolean isPowered();

    void setPowered(boolean value);
}
