// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemFactory;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    /** A copy of the meta, of the kind the current type needs (null for AIR). */
    public ItemMeta getItemMeta() {
        ItemMeta fresh = CraftItemFactory.getItemMeta(type);
        if (meta == null || fresh == null) {
            return fresh;
        }
        ItemMeta copy = CraftItemFactory.copy(meta);
        if (copy.getClass() == fresh.getClass()) {
            return copy;
        }
        // the type changed to one with another kind of meta: keep the common parts
        if (copy.hasDisplayName()) {
            fresh.setDisplayName(copy.getDisplayName());
        }
        fresh.setLore(copy.getLore());
        fresh.addItemFlags(copy.getItemFlags().toArray(new ItemFlag[0]));
        copy.getEnchants().forEach((e, level) -> fresh.addEnchant(e, level, true));
        return fresh;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : CraftItemFactory.copy(itemMeta);
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.equals(CraftItemFactory.getItemMeta(type));
    }

    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        ItemMeta m = getItemMeta();
        m.addEnchant(enchantment, level, true);
        setItemMeta(m);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : CraftItemFactory.copy(meta);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Equal when type, amount, durability and meta (no meta counts as the type's empty meta) are. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack other = (ItemStack) o;
        return type == other.type && amount == other.amount && durability == other.durability
                && (meta == null && other.meta == null || Objects.equals(getItemMeta(), other.getItemMeta()));
    }

    @Override
    public int hashCode() {
        // Meta is left out of the hash, unlike Bukkit, which mixes it in; equal stacks still hash
        // alike.
        return Objects.hash(type, amount, durability);
    }

    @Override
    public String toString() {
        return "ItemStack{" + type + " x " + amount + (durability != 0 ? ", " + durability : "") + (meta != null ? ", " + meta : "") + "}";
    }
}
