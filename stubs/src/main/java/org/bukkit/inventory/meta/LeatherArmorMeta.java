// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {

    Color getColor();

    void setColor(Color color);
}
