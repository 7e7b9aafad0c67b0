// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {

    void setExperience(int value);
}
