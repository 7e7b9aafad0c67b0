// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Wool of one colour, as a legacy material with data. */
public class Wool {

    private final DyeColor color;

    public Wool(DyeColor color) {
        this.color = color;
    }

    public ItemStack toItemStack(int amount) {
        return new ItemStack(Material.WOOL, amount, color.getWoolData());
    }
}
