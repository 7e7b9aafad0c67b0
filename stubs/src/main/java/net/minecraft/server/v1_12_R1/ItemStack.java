// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

/** The server's copy of an item stack (what equipment packets carry). */
public final class ItemStack {

    private final org.bukkit.inventory.ItemStack item;

    public ItemStack(org.bukkit.inventory.ItemStack item) {
        this.item = item == null ? null : item.clone();
    }

    @Override
    public String toString() {
        return item == null ? "AIR" : item.getType() + ":" + item.getDurability();
    }
}
