// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Wolf extends Ageable {

    void setTamed(boolean tame);

    void setCollarColor(DyeColor color);
}
