// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile {

    Vector getDirection();

    void setDirection(Vector direction);

    void setIsIncendiary(boolean isIncendiary);
}
