// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.Collection;

/** Filled by reflection: a name, b display name, c prefix, d suffix, e name-tag visibility, h player names, i mode, j options. */
public class PacketPlayOutScoreboardTeam implements Packet<PacketListener> {

    private String a = "";
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "always";
    private final Collection<String> h = new ArrayList<>();
    private int i;
    private int j;

    @Override
    public String toString() {
        return "PacketPlayOutScoreboardTeam " + a + " mode=" + i + " " + h;
    }
}
