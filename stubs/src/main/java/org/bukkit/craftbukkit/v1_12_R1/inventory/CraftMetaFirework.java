// Stand-in for CraftBukkit's CraftMetaFirework: a firework rocket's effects and flight power.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.FireworkEffect;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
    private List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    @Override
    public void addEffect(FireworkEffect effect) {
        effects.add(effect);
    }

    public List<FireworkEffect> getEffects() {
        return new ArrayList<>(effects);
    }

    /**
     * Any int is stored here, whereas CraftBukkit throws an IllegalArgumentException for a power
     * below 0 or above 127.
     */
    @Override
    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public CraftMetaFirework clone() {
        CraftMetaFirework copy = (CraftMetaFirework) super.clone();
        copy.effects = getEffects();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && power == ((CraftMetaFirework) o).power && effects.equals(((CraftMetaFirework) o).effects);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), power, effects);
    }
}
