// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Villager extends Ageable {

    void setProfession(Profession profession);

    enum Profession {
        FARMER, LIBRARIAN, PRIEST, BLACKSMITH, BUTCHER
    }
}
