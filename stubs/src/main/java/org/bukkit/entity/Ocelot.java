// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Ocelot extends Ageable {

    Type getCatType();

    void setCatType(Type type);

    enum Type {
        WILD_OCELOT, BLACK_CAT, RED_CAT, SIAMESE_CAT
    }
}
