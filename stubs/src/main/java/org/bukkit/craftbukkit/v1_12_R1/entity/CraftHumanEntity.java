// Stand-in for CraftBukkit's CraftHumanEntity: a human's inventory, open inventory view, cursor item and game mode.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventoryView;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventory crafting = new CraftInventory(this, InventoryType.CRAFTING, 5, "Crafting");
    private InventoryView openView = new CraftInventoryView(this, crafting, inventory);
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;

    public CraftHumanEntity(CraftWorld world, Location location) {
        super(world, location);
    }

    @Override
    public EntityType getType() {
        return EntityType.PLAYER;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** With nothing open, the human's own crafting view (top type CRAFTING). */
    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Only switches the view; a subclass fires the open and close events around it. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        openView = new CraftInventoryView(this, inventory, this.inventory);
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = new CraftInventoryView(this, crafting, inventory);
    }

    /** AIR when empty. */
    @Override
    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(Material.AIR) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Takes any mode, null too, and fires no event; CraftBukkit's player throws on null and fires
     * a cancellable PlayerGameModeChangeEvent.
     */
    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }
}
