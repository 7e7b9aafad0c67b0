// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

public interface HopperMinecart extends Minecart {
}
