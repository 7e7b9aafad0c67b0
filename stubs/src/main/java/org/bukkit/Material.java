// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

/** The 1.12 names the plugin uses; S = solid block, B = other block, I = item. */
public enum Material {
    /**
     * Material.valueOf on a 1.12 name not listed here throws IllegalArgumentException, where
     * Bukkit's full enum would return the constant.
     */
    AIR('B'), ANVIL('S'), APPLE('I'), ARMOR_STAND('I'), ARROW('I'), BANNER('I'), BARRIER('S'), BED('I'),
    BLAZE_POWDER('I'), BLAZE_ROD('I'), BONE('I'), BOOK('I'), BOOKSHELF('S'), BRICK('S'), CHAINMAIL_BOOTS('I'),
    CHAINMAIL_CHESTPLATE('I'), CHAINMAIL_LEGGINGS('I'), CHEST('S'), COAL('I'), COOKED_BEEF('I'), DIAMOND('I'),
    DIAMOND_BARDING('I'), DIAMOND_BLOCK('S'), DIAMOND_BOOTS('I'), DIAMOND_CHESTPLATE('I'), DIAMOND_HELMET('I'),
    DIAMOND_LEGGINGS('I'), DIAMOND_SWORD('I'), DIRT('S'), DOUBLE_PLANT('B'), DRAGONS_BREATH('I'), EGG('I'),
    ELYTRA('I'), EMERALD('I'), EMPTY_MAP('I'), ENCHANTMENT_TABLE('S'), ENDER_CHEST('S'), ENDER_STONE('S'),
    EXP_BOTTLE('I'), EYE_OF_ENDER('I'), FEATHER('I'), FIREBALL('I'), FIREWORK('I'), FLINT_AND_STEEL('I'),
    GLASS('S'), GLASS_BOTTLE('I'), GOLDEN_APPLE('I'), GOLD_BARDING('I'), GOLD_BOOTS('I'), GOLD_CHESTPLATE('I'),
    GOLD_INGOT('I'), GOLD_LEGGINGS('I'), GOLD_NUGGET('I'), GRASS('S'), GRAVEL('S'), GREEN_RECORD('I'),
    HAY_BLOCK('S'), HOPPER('S'), ICE('S'), INK_SACK('I'), IRON_BARDING('I'), IRON_BOOTS('I'), IRON_CHESTPLATE('I'),
    IRON_FENCE('S'), IRON_LEGGINGS('I'), JACK_O_LANTERN('S'), JUKEBOX('S'), LAVA('B'), LAVA_BUCKET('I'), LEASH('I'),
    LEATHER('I'), LEATHER_BOOTS('I'), LEATHER_CHESTPLATE('I'), LEATHER_HELMET('I'), LEATHER_LEGGINGS('I'), LOG('S'),
    MAGMA_CREAM('I'), MELON_BLOCK('S'), MONSTER_EGG('I'), MYCEL('S'), NAME_TAG('I'), NETHERRACK('S'),
    NETHER_STAR('I'), NOTE_BLOCK('S'), OBSIDIAN('S'), PACKED_ICE('S'), PAINTING('I'), PAPER('I'),
    PRISMARINE_SHARD('I'), PUMPKIN('S'), QUARTZ('I'), RABBIT_FOOT('I'), RAW_BEEF('I'), REDSTONE('I'), RED_ROSE('B'),
    ROTTEN_FLESH('I'), SADDLE('I'), SAND('S'), SAPLING('B'), SHEARS('I'), SHIELD('I'), SIGN('I'), SIGN_POST('B'),
    SKULL('S'), SKULL_ITEM('I'), SLIME_BALL('I'), SLIME_BLOCK('S'), SNOW_BALL('I'), SOIL('S'), STAINED_CLAY('S'),
    STAINED_GLASS('S'), STAINED_GLASS_PANE('S'), STICK('I'), STONE('S'), SUGAR('I'), SULPHUR('I'), TNT('S'),
    VINE('B'), WATCH('I'), WATER('B'), WATER_BUCKET('I'), WHEAT('I'), WOOL('S');

    private final char kind;

    Material(char kind) {
        this.kind = kind;
    }

    public boolean isBlock() {
        return kind != 'I';
    }

    public boolean isSolid() {
        return kind == 'S';
    }
}
