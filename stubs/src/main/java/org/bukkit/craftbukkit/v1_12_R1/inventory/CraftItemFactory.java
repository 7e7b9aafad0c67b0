// Stand-in for CraftBukkit's CraftItemFactory: makes and copies item metas of the kind each material needs.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory {

    private CraftItemFactory() {
    }

    /** A new empty meta of the kind the material needs (SkullMeta for SKULL_ITEM...), null for AIR. */
    public static ItemMeta getItemMeta(Material material) {
        if (material == null || material == Material.AIR) return null;
        switch (material) {
            case SKULL_ITEM:
                return new CraftMetaSkull();
            case LEATHER_HELMET:
            case LEATHER_CHESTPLATE:
            case LEATHER_LEGGINGS:
            case LEATHER_BOOTS:
                return new CraftMetaLeatherArmor();
            case BANNER:
                return new CraftMetaBanner();
            case MONSTER_EGG:
                return new CraftMetaSpawnEgg();
            case FIREWORK:
                return new CraftMetaFirework();
            default:
                return new CraftMetaItem();
        }
    }

    /** A deep copy of the meta, of the same class. */
    public static ItemMeta copy(ItemMeta meta) {
        return meta.clone();
    }
}
