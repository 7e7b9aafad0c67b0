// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Creature extends LivingEntity {

    void setTarget(LivingEntity target);
}
