// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

import org.bukkit.inventory.AbstractHorseInventory;
import org.bukkit.inventory.InventoryHolder;

public interface AbstractHorse extends Ageable, InventoryHolder {

    @Override
    AbstractHorseInventory getInventory();
}
