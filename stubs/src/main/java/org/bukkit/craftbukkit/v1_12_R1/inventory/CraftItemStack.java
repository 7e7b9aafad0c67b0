// Stand-in for CraftBukkit's item stack bridge to the server's item stacks (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.server.v1_12_R1.ItemStack(item);
    }
}
