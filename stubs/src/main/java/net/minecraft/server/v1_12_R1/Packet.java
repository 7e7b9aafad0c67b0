// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

/** What a player's connection carries; toString() says what the player would see (kind and key values). */
public interface Packet<T extends PacketListener> {
}
