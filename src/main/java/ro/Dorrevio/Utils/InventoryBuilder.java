/*
 * Wraps one inventory for chained edits. clone asks the server for a new inventory with the same
 * holder, size and title, then fills it with this inventory's contents.
 */
package ro.Dorrevio.Utils;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.BuildBattle.Main;

public class InventoryBuilder {
	Inventory inventory;
	Main plugin;
	public InventoryBuilder(Main plugin,Inventory inventory) {
		this.plugin = plugin;
		this.inventory = inventory;
	}
	public InventoryBuilder clone(){
		return new InventoryBuilder(plugin, plugin.getServer().createInventory(inventory.getHolder(), inventory.getSize(), inventory.getTitle())).setContents(inventory.getContents());
	}
	public InventoryBuilder setContents(ItemStack[] items){
		inventory.setContents(items);
		return this;
	}
	public Inventory getInventory(){
		return this.inventory;
	}
}
