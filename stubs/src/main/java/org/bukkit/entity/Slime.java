// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Slime extends LivingEntity {

    int getSize();

    void setSize(int size);
}
