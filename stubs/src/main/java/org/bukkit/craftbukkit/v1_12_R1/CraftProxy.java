// Stand-in for the proxy in front of the server (the BungeeCord plugin channel), written from the plugin's callers.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.bukkit.entity.Player;

/** Receives what players' connections send on the "BungeeCord" channel; for now it prints each message. */
public class CraftProxy {

    private final CraftServer server;

    public CraftProxy(CraftServer server) {
        this.server = server;
    }

    /** Prints `[proxy] <subchannel> <strings...>`; bytes that are no string show as <n bytes>. */
    public void receive(Player from, byte[] message) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        StringBuilder line = new StringBuilder("[proxy]");
        try {
            while (in.available() > 0) {
                in.mark(message.length);
                int length = in.readUnsignedShort();
                in.reset();
                if (length > in.available() - 2) {
                    line.append(" <").append(in.available()).append(" bytes>");
                    break;
                }
                line.append(' ').append(in.readUTF());
            }
        } catch (IOException e) {
            line.append(" <unreadable>");
        }
        server.print(line.toString());
    }
}
