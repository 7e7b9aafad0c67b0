// Stand-in for WorldEdit 6's com.sk89q.worldedit.bukkit.BukkitWorld: writes legacy block ids into a Bukkit world.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.LocalWorld;
import com.sk89q.worldedit.Vector;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.block.CraftBlock;

public class BukkitWorld extends LocalWorld {
    /** Legacy block ids to materials; ids missing here paste as stone. */
    private static final Material[] BY_ID = new Material[256];

    static {
        // Ids with no entry in the table turn into stone here, whereas WorldEdit writes each block
        // with its own id, so a paste can differ from the real one.
        java.util.Arrays.fill(BY_ID, Material.STONE);
        Object[] table = {0, Material.AIR, 2, Material.GRASS, 3, Material.DIRT, 6, Material.SAPLING,
                8, Material.WATER, 9, Material.WATER, 10, Material.LAVA, 11, Material.LAVA, 12, Material.SAND,
                13, Material.GRAVEL, 17, Material.LOG, 20, Material.GLASS, 25, Material.NOTE_BLOCK, 35, Material.WOOL,
                38, Material.RED_ROSE, 45, Material.BRICK, 46, Material.TNT, 47, Material.BOOKSHELF,
                49, Material.OBSIDIAN, 54, Material.CHEST, 57, Material.DIAMOND_BLOCK, 60, Material.SOIL,
                63, Material.SIGN_POST, 79, Material.ICE, 84, Material.JUKEBOX, 86, Material.PUMPKIN,
                87, Material.NETHERRACK, 91, Material.JACK_O_LANTERN, 95, Material.STAINED_GLASS,
                101, Material.IRON_FENCE, 103, Material.MELON_BLOCK, 106, Material.VINE, 110, Material.MYCEL,
                116, Material.ENCHANTMENT_TABLE, 121, Material.ENDER_STONE, 130, Material.ENDER_CHEST,
                144, Material.SKULL, 145, Material.ANVIL, 159, Material.STAINED_CLAY, 160, Material.STAINED_GLASS_PANE,
                165, Material.SLIME_BLOCK, 166, Material.BARRIER, 170, Material.HAY_BLOCK, 174, Material.PACKED_ICE,
                175, Material.DOUBLE_PLANT};
        for (int i = 0; i < table.length; i += 2) BY_ID[(Integer) table[i]] = (Material) table[i + 1];
    }

    private final World world;

    public BukkitWorld(World world) {
        this.world = world;
    }

    @Override
    public void setBlock(Vector pos, int id, int data) {
        Block block = world.getBlockAt(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ());
        // The id is masked to 0 to 255 before the lookup.
        block.setType(BY_ID[id & 0xFF]);
        ((CraftBlock) block).setData((byte) data);
    }
}
