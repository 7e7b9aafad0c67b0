// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class PacketPlayOutPlayerInfo implements Packet<PacketListener> {

    /**
     * Lacks the real UPDATE_GAME_MODE and UPDATE_LATENCY actions.
     */
    public enum EnumPlayerInfoAction {
        ADD_PLAYER, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
    }

    private final EnumPlayerInfoAction a;
    private final List<String> b = new ArrayList<>();

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
        a = action;
        for (EntityPlayer p : players) {
            b.add(p.getProfile().getName());
        }
    }

    @Override
    public String toString() {
        return "PacketPlayOutPlayerInfo " + a + " " + b;
    }
}
