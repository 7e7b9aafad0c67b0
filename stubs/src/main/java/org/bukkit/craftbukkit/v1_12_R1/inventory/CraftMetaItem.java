// Stand-in for CraftBukkit's CraftMetaItem: an item's display name, lore, flags and enchantments, compared by value.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();

    @Override
    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    /** null when the item has no name of its own. */
    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    /** A copy, or null when no lore was set. */
    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        Collections.addAll(this.flags, flags);
    }

    @Override
    public Set<ItemFlag> getItemFlags() {
        return EnumSet.copyOf(flags);
    }

    /**
     * ignoreLevelRestriction is ignored, so every level is stored; CraftBukkit stores a level
     * outside the enchantment's start-to-max range only when that flag is true, and returns false
     * otherwise. The return value is the same as CraftBukkit's: false only when the enchantment
     * already had this very level. For example, adding level 2 over level 2 gives false, and
     * adding level 3 over level 2 gives true.
     */
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Integer.valueOf(level).equals(enchants.put(enchantment, level));
    }

    /**
     * The copy returned here can be modified, whereas CraftBukkit returns an immutable map.
     */
    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.lore = getLore();
            copy.flags = EnumSet.copyOf(flags);
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private List<String> loreOrEmpty() {
        return lore == null ? Collections.emptyList() : lore;
    }

    /** Same kind of meta and equal parts; no lore equals an empty lore. */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        CraftMetaItem m = (CraftMetaItem) o;
        return Objects.equals(displayName, m.displayName) && loreOrEmpty().equals(m.loreOrEmpty())
                && flags.equals(m.flags) && enchants.equals(m.enchants);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), displayName, loreOrEmpty(), flags, enchants);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + loreOrEmpty() + (enchants.isEmpty() ? "" : ", enchants=" + enchants.size()) + "}";
    }
}
