// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;

public interface Horse extends AbstractHorse {

    Color getColor();

    void setColor(Color color);

    Style getStyle();

    void setStyle(Style style);

    @Override
    HorseInventory getInventory();

    enum Color {
        WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN
    }

    enum Style {
        NONE, WHITE, WHITEFIELD, WHITE_DOTS, BLACK_DOTS
    }
}
