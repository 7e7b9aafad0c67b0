// Stand-in for the proxy in front of the server (the BungeeCord plugin channel), written from the plugin's callers.
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The proxy's plain part on the "BungeeCord" channel. stand-in.yml `servers` maps each server of the
 * network to its local port; while it is set, this server listens on its own `port` so that others
 * can probe it. Answers and moves come on the next tick:
 *   PlayerList s: this server's players.  ServerIP s: this machine's loopback address and s's port.
 *   Message, ForwardToPlayer: given to the player if on this server.
 *   Connect s: prints `[proxy] <player> moves to <s>`, then the player quits this server.
 * Everything else, and what reaches no player here, is printed as `[proxy] <subchannel> <strings...>`.
 */
public class CraftProxy {

    private interface Reply {
        void write(DataOutputStream out) throws IOException;
    }

    private final CraftServer server;
    private final Map<String, Integer> servers = new HashMap<>();

    public CraftProxy(CraftServer server) {
        this.server = server;
    }

    /** Reads `servers` (name: port) of the settings and listens on `port` (default 25565) when there are any. */
    public void configure(Map<?, ?> settings) throws IOException {
        if (!(settings.get("servers") instanceof Map)) {
            return;
        }
        ((Map<?, ?>) settings.get("servers")).forEach((name, port) -> servers.put(String.valueOf(name), Integer.parseInt(String.valueOf(port))));
        ServerSocket listener = new ServerSocket(settings.get("port") == null ? 25565 : Integer.parseInt(settings.get("port").toString()), 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try (Socket socket = listener.accept()) {
                    // a probe: accepted and closed
                } catch (IOException e) {
                    return;
                }
            }
        }, "Server listener");
        accept.setDaemon(true);
        accept.start();
    }

    public void receive(Player from, Plugin source, byte[] message) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            String sub = in.readUTF();
            if (sub.equals("PlayerList")) {
                String asked = in.readUTF();
                String names = server.getOnlinePlayers().stream().map(Player::getName).collect(Collectors.joining(", "));
                answer(source, from, out -> {
                    out.writeUTF("PlayerList");
                    out.writeUTF(asked);
                    out.writeUTF(names);
                });
                return;
            }
            if (sub.equals("ServerIP") && servers.containsKey(peek(message, 1))) {
                String name = in.readUTF();
                answer(source, from, out -> {
                    out.writeUTF("ServerIP");
                    out.writeUTF(name);
                    out.writeUTF(InetAddress.getLoopbackAddress().getHostAddress());
                    out.writeShort(servers.get(name));
                });
                return;
            }
            Player to = sub.equals("Message") || sub.equals("ForwardToPlayer") ? server.getPlayerExact(peek(message, 1)) : null;
            if (to != null && sub.equals("Message")) {
                in.readUTF();
                String text = in.readUTF();
                later(source, to, () -> to.sendMessage(text));
                return;
            }
            if (to != null) {
                in.readUTF();
                String channel = in.readUTF();
                byte[] data = new byte[in.readUnsignedShort()];
                in.readFully(data);
                answer(source, to, out -> {
                    out.writeUTF(channel);
                    out.writeShort(data.length);
                    out.write(data);
                });
                return;
            }
            if (sub.equals("Connect")) {
                String target = in.readUTF();
                server.print("[proxy] " + from.getName() + " moves to " + target);
                later(source, from, () -> server.quit((CraftPlayer) from));
                return;
            }
        } catch (IOException e) {
            // printed below as far as it reads
        }
        print(message);
    }

    // The n-th UTF string of the message, or "" when there is none.
    private static String peek(byte[] message, int n) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            for (int i = 0; i < n; i++) {
                in.readUTF();
            }
            return in.readUTF();
        } catch (IOException e) {
            return "";
        }
    }

    private void answer(Plugin source, Player to, Reply reply) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        reply.write(new DataOutputStream(bytes));
        later(source, to, () -> server.getMessenger().dispatchIncomingMessage(to, "BungeeCord", bytes.toByteArray()));
    }

    // Runs on the next tick while the player is still here; nothing when the plugin is disabled.
    private void later(Plugin source, Player who, Runnable action) {
        try {
            server.getScheduler().runTask(source, () -> {
                if (who.isOnline()) {
                    action.run();
                }
            });
        } catch (IllegalStateException e) {
            // no one listens any more
        }
    }

    /** Prints `[proxy] <subchannel> <strings...>`; bytes that are no string show as <n bytes>. */
    private void print(byte[] message) {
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
