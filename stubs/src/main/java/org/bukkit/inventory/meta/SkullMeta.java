// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    String getOwner();

    boolean setOwner(String owner);
}
