// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Sheep extends Ageable {

    DyeColor getColor();

    void setColor(DyeColor color);

    boolean isSheared();

    void setSheared(boolean flag);
}
