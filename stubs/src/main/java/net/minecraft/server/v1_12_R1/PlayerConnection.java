// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/**
 * What the server sends to one player; each thing the player would see is printed as a line
 * "[name] ...". A title and the subtitle sent after it are held until flushTitle() (called after
 * each console line and task) and printed together as "title: <title> | <subtitle>".
 * Title timings and scoreboard team packets are not printed.
 */
public class PlayerConnection implements PacketListener {

    public final EntityPlayer player;
    public final NetworkManager networkManager = new NetworkManager();
    private String title;
    private String subtitle;
    /** The last title shown ("<title> | <subtitle>") and the last sign editor opened, for the console's show and sign lines. */
    public volatile String lastTitle;
    public volatile BlockPosition lastSignEditor;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public synchronized void sendPacket(Packet<?> packet) {
        if (packet instanceof PacketPlayOutChat) {
            PacketPlayOutChat chat = (PacketPlayOutChat) packet;
            show((chat.b == ChatMessageType.GAME_INFO ? "actionbar: " : "") + chat.a.toPlainText());
        } else if (packet instanceof PacketPlayOutTitle) {
            PacketPlayOutTitle t = (PacketPlayOutTitle) packet;
            if (t.a == PacketPlayOutTitle.EnumTitleAction.TITLE) {
                flushTitle();
                title = t.b.toPlainText();
                subtitle = "";
            } else if (t.a == PacketPlayOutTitle.EnumTitleAction.SUBTITLE) {
                if (title == null || !subtitle.isEmpty()) {
                    flushTitle();
                    title = "";
                }
                subtitle = t.b.toPlainText();
            }
        } else if (!(packet instanceof PacketPlayOutScoreboardTeam)) {
            if (packet instanceof PacketPlayOutOpenSignEditor) {
                lastSignEditor = ((PacketPlayOutOpenSignEditor) packet).a;
            }
            show("packet: " + packet);
        }
    }

    /** Prints one line the player sees, after any title still held. */
    public synchronized void show(String text) {
        flushTitle();
        ((CraftServer) Bukkit.getServer()).print("[" + player.getProfile().getName() + "] " + text);
    }

    public synchronized void flushTitle() {
        if (title != null) {
            lastTitle = title + " | " + subtitle;
            title = null;
            ((CraftServer) Bukkit.getServer()).print("[" + player.getProfile().getName() + "] title: " + lastTitle);
        }
    }
}
