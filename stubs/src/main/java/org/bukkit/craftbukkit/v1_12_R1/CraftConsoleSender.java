// Stand-in for the server console as a command sender (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.command.ConsoleCommandSender;

public class CraftConsoleSender implements ConsoleCommandSender {

    private final CraftServer server;

    public CraftConsoleSender(CraftServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[console] " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
