// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

/** The kinds the plugin and its stand-in entities use, with their 1.12 type ids (-1: none). */
public enum EntityType {
    DROPPED_ITEM(1), EXPERIENCE_ORB(2), FIREBALL(12), FALLING_BLOCK(21), FIREWORK(22), ARMOR_STAND(30), MINECART(42),
    WITHER_SKELETON(5), ZOMBIE_VILLAGER(27), SKELETON_HORSE(28), ZOMBIE_HORSE(29), DONKEY(31), MULE(32),
    CREEPER(50), SKELETON(51), ZOMBIE(54), SLIME(55), PIG_ZOMBIE(57), MAGMA_CUBE(62), WITHER(64), GUARDIAN(68),
    PIG(90), SHEEP(91), CHICKEN(93), WOLF(95), OCELOT(98), HORSE(100), RABBIT(101), VILLAGER(120), PLAYER(-1);

    private final short typeId;

    EntityType(int typeId) {
        this.typeId = (short) typeId;
    }

    public short getTypeId() {
        return typeId;
    }
}
