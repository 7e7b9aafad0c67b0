// Stand-in for CraftBukkit's CraftMetaLeatherArmor: the dye colour of a leather armour piece.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class CraftMetaLeatherArmor extends CraftMetaItem implements LeatherArmorMeta {
    /** Undyed leather. */
    static final Color DEFAULT_COLOR = Color.fromRGB(0xA06540);

    private Color color = DEFAULT_COLOR;

    @Override
    public Color getColor() {
        return color;
    }

    @Override
    public void setColor(Color color) {
        this.color = color == null ? DEFAULT_COLOR : color;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && color.equals(((CraftMetaLeatherArmor) o).color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), color);
    }
}
