// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public enum ChatMessageType {
    GAME_INFO
}
