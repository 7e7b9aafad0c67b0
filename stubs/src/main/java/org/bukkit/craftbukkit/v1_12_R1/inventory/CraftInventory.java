// Stand-in for CraftBukkit's CraftInventory: a titled, typed row of item slots with an optional holder.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    private static final int MAX_STACK = 64;

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;

    /** A chest-like inventory, as the server's createInventory makes. */
    public CraftInventory(InventoryHolder holder, int size, String title) {
        this(holder, InventoryType.CHEST, size, title);
    }

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /** The stack in the slot itself (changing it changes the slot), or null when empty. */
    @Override
    public synchronized ItemStack getItem(int index) {
        return items[index];
    }

    /** Stores a copy; null or AIR empties the slot. */
    @Override
    public synchronized void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** The slots addItem fills: all of them here. */
    protected int storageSize() {
        return items.length;
    }

    /** Tops up stacks of the same item first, then fills empty slots, 64 to a stack. */
    @Override
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            ItemStack item = add[i];
            int amount = item.getAmount();
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                if (items[s] != null && similar(items[s], item) && items[s].getAmount() < MAX_STACK) {
                    int put = Math.min(amount, MAX_STACK - items[s].getAmount());
                    items[s].setAmount(items[s].getAmount() + put);
                    amount -= put;
                }
            }
            for (int s = 0; s < storageSize() && amount > 0; s++) {
                if (items[s] == null) {
                    int put = Math.min(amount, MAX_STACK);
                    items[s] = item.clone();
                    items[s].setAmount(put);
                    amount -= put;
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    private static boolean similar(ItemStack a, ItemStack b) {
        ItemStack c = a.clone();
        c.setAmount(b.getAmount());
        return c.equals(b);
    }

    @Override
    public synchronized ItemStack[] getContents() {
        return items.clone();
    }

    /** Slots past the end of the given array are emptied. */
    @Override
    public synchronized void setContents(ItemStack[] contents) {
        for (int i = 0; i < items.length; i++) setItem(i, i < contents.length ? contents[i] : null);
    }

    /** True if a slot holds an equal stack (same amount too). */
    @Override
    public synchronized boolean contains(ItemStack item) {
        return item != null && Arrays.asList(items).contains(item);
    }

    /** Empties every slot holding an equal stack (same amount too). */
    @Override
    public synchronized void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (items[i] != null && items[i].equals(item)) items[i] = null;
    }

    @Override
    public synchronized void clear(int index) {
        items[index] = null;
    }

    @Override
    public synchronized void clear() {
        Arrays.fill(items, null);
    }

    /** Every slot in order, empty ones as null. */
    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(getContents()).iterator();
    }
}
