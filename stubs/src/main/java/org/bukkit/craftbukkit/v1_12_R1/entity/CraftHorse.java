// Stand-in for CraftBukkit's CraftHorse: a horse with its coat colour and markings.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;

public class CraftHorse extends CraftAbstractHorse implements Horse {
    private Color color = Color.BROWN;
    private Style style = Style.NONE;

    public CraftHorse(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.HORSE;
    }

    @Override
    public Color getColor() {
        return color;
    }

    /**
     * A null colour is simply stored here, whereas CraftBukkit rejects null with an
     * IllegalArgumentException.
     */
    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public void setStyle(Style style) {
        this.style = style;
    }
}
