// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class MinecraftServer {

    private static final MinecraftServer SERVER = new MinecraftServer();

    public static MinecraftServer getServer() {
        return SERVER;
    }

    public void setMotd(String motd) {
    }
}
