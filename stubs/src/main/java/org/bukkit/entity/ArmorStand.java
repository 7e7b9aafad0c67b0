// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {

    boolean isSmall();

    void setSmall(boolean small);

    void setBasePlate(boolean basePlate);

    void setArms(boolean arms);

    void setVisible(boolean visible);

    void setMarker(boolean marker);
}
