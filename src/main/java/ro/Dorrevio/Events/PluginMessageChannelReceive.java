/*
 * Handles cross-server messages for the plugin's party and arena features: plugin-channel messages
 * arriving on the "BungeeCord" channel, and events from the plugin's own socket layer. The
 * plugin-channel handler branches on the sub-channel. Server address replies fill the plugin's
 * server map, forwarded colon-separated commands change a player's party or move them to an arena,
 * and player-list replies finish a party command whose target was stored earlier on the player's
 * PlayerData. The socket handler adds or drops sender ports, shows poll results, clears parties,
 * relays chat and cancels pending party requests, all through state held by the Main instance
 * given to the constructor.
 */
package ro.Dorrevio.Events;

import com.google.common.io.ByteArrayDataInput;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.BungeeArena;
import ro.Dorrevio.Arena.BungeeServer;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Party.BungeeCordParty;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Party.PartyRequest;
import ro.Dorrevio.Party.Poll;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Socket.ReceiveSocketDataEvent;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.PluginMessageChannelEvent;

public class PluginMessageChannelReceive implements Listener {


    /**
     * Holds the shared maps (players, arenas, bungee arenas and servers, pending party tasks) that
     * both handlers read and write.
     */
    Main plugin;

    public PluginMessageChannelReceive(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Handles one plugin message; sub-channels are tested by separate if statements, and each
     * branch reads its own fields from the shared input stream in a fixed order.
     */
    @EventHandler()
    void onPlayerReceiveBungeeMessageChannel(PluginMessageChannelEvent e) {
        // Other channels are ignored, so their payload is never read with this layout.
        if (!e.getChannel().equals("BungeeCord")) {
            return;
        }
        Player player = e.getPlayer();
        Enums.PluginMessageType subChannel = e.getSubChannel();
        ByteArrayDataInput in = e.getByteArrayDataInput();
        // The reply carries server name, IP, then port as an unsigned short (0 to 65535); it is
        // stored under the event's server key, replacing any earlier entry for that key.
        if (subChannel == Enums.PluginMessageType.ServerIP) {
            String serverName = in.readUTF();
            String IP = in.readUTF();
            int port = in.readUnsignedShort();
            plugin.getBungeeServers().put(e.getServer(), new BungeeServer(plugin, serverName, IP, port));
        }
        if (subChannel == Enums.PluginMessageType.ForwardToPlayer) {
            // colon-separated payload; the first field names the action
            String data = in.readUTF();
            // Example: "track_to_arena:Steve:arena1:lobby2:a:b:true" gives fields[0] the action,
            // [1] the leader, [2] the arena, [3] the server and [6] the flag; split drops trailing
            // empty fields, so "x:" has length 1.
            String[] fields = data.split(":");
            Enums.ForwardToPlayerAction action;
            try {
                // valueOf is case-sensitive and throws on unknown names, so an unrecognised action
                // ends handling without effect.
                action = Enums.ForwardToPlayerAction.valueOf(fields[0]);
            } catch (IllegalArgumentException ex) {
                return;
            }
            switch (action) {
                case invite_player_to_party: {
                    // fields[1] is the inviter; the request is keyed "inviter:invitedName", the
                    // same key REMOVE_REQUEST later uses to cancel it.
                    if (fields.length > 1 && plugin.getPlayers().containsKey(player)) {
                        plugin.getUtils().sendPartyInvitationMessage(data.split(":")[1], player);
                        plugin.getBungeeCordPartyTasks().put(data.split(":")[1] + ":" + player.getName(), new PartyRequest(plugin, data.split(":")[1], player, 60));
                    }
                    break;
                }
                case remove_player_party: {
                    if (plugin.getPlayers().containsKey(player)) {
                        // The party is cleared inside a scheduler task that runs asynchronously,
                        // after the event handler returns.
                        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                            plugin.getPlayers().get(player).setParty(null);
                        });
                    }
                    break;
                }
                case promote_player_to_party: {
                    if (fields.length > 1 && plugin.getPlayers().containsKey(player)) {
                        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
                            @Override
                            public void run() {
                                // The player is bound to a new BungeeCordParty built from the
                                // party name in fields[1].
                                plugin.getPlayers().get(player).setParty(new BungeeCordParty(data.split(":")[1], plugin));
                            }
                        });
                    }
                    break;
                }
                case send_create_poll_message: {
                    // Without a leader name there is nothing to compare against, so the message is
                    // dropped.
                    if (fields.length < 2) {
                        break;
                    }
                    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                        if (plugin.getPlayers().containsKey(player)) {
                            Party party = plugin.getPlayers().get(player).getParty();
                            // Only a player whose party leader equals fields[1], ignoring case, is
                            // shown the poll start message; getLeader is cast to String here.
                            if (party != null && ((String) party.getLeader()).equalsIgnoreCase(data.split(":")[1])) {
                                Poll poll = new BungeeCordParty(plugin, party).getPoll();
                                if (poll != null) {
                                    poll.sendStartMessage(player, true);
                                }
                            }
                        }
                    });
                    break;
                }
                case track_to_arena: {
                    // Needs bungee mode, a tracked player and at least leader, arena and server
                    // fields; otherwise the whole handler returns.
                    if (!plugin.getPlayers().containsKey(player) || !plugin.isBungee() || fields.length < 4) {
                        return;
                    }
                    PlayerData pD = plugin.getPlayers().get(player);
                    if (pD.hasParty()) {
                        // Only members whose own party leader sent the track are moved.
                        if (String.valueOf(pD.getParty().getLeader()).equals(data.split(":")[1])) {
                            // Already in the named arena on the named server, which is this one:
                            // nothing to do.
                            if (pD.getArena() != null && plugin.getThisServer() != null && plugin.getThisServer().equalsIgnoreCase(data.split(":")[3])
                                    && pD.getArena().getName().equalsIgnoreCase(data.split(":")[2])) {
                                return;
                            }
                            // Target server is this one: leave any current arena, then join the
                            // local arena if it is known and a seventh field exists;
                            // Boolean.valueOf yields true only for "true" in any case.
                            if (plugin.getThisServer() != null && plugin.getThisServer().equalsIgnoreCase(data.split(":")[3])) {
                                if (pD.getArena() != null) {
                                    pD.getArena().quit(player, true);
                                }
                                if (fields.length > 6 && plugin.getArenas().containsKey(data.split(":")[2])) {
                                    plugin.getArenas().get(data.split(":")[2]).addPlayer(player, true, Boolean.valueOf(data.split(":")[6]));
                                }
                            } else if (plugin.getBungeeArenas() != null && plugin.getBungeeArenas().containsKey(data.split(":")[2])) {
                                // The arena is known as a bungee arena on another server, so the
                                // join goes through BungeeArena.
                                if (fields.length > 6) {
                                    plugin.getBungeeArenas().get(data.split(":")[2]).join(player, true, Boolean.valueOf(data.split(":")[6]));
                                }
                            } else {
                                // Unknown arena: if the database has it, the arena is recorded as
                                // the player's joined arena and the player is sent to server
                                // fields[3].
                                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (plugin.getDataBase().arenaExist(data.split(":")[2])) {
                                            plugin.getDataBase().set(Enums.mySQLDate.joinedArena, data.split(":")[2], player);
                                            plugin.getUtils().sendServer(player, data.split(":")[3]);
                                        }
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }
        // The reply starts with the server asked about; only "ALL" replies are handled, and the
        // next string is the ", "-separated list of online names.
        if (subChannel == Enums.PluginMessageType.PlayerList) {
            if (in.readUTF().equalsIgnoreCase("ALL")) {
                if (plugin.getPlayers().containsKey(player)) {
                    // The stored PlayerListAction tells which party command asked for this list,
                    // and the matching case completes it.
                    switch (plugin.getPlayers().get(player).getPlayerListAction()) {
                        case list: {
                            // The party is cast to BungeeCordParty to list its members against the
                            // online names.
                            if (plugin.getPlayers().get(player).hasParty()) {
                                ((BungeeCordParty) plugin.getPlayers().get(player).getParty()).list(player, Arrays.asList(in.readUTF().split(", ")));
                            }
                            break;
                        }
                        case invite_player_to_party: {
                            // The last argument is whether the invited name is online, by exact,
                            // case-sensitive match in the list.
                            if (plugin.getPlayers().get(player).hasParty() && plugin.getPlayers().get(player).getInvitedPlayerToParty() != null) {
                                new BungeeCordParty(plugin, plugin.getPlayers().get(player).getParty()).invite(player, plugin.getPlayers().get(player).getInvitedPlayerToParty(),
                                        Arrays.asList(in.readUTF().split(", ")).contains(plugin.getPlayers().get(player).getInvitedPlayerToParty()));
                            }
                            break;
                        }
                        case remove_player_from_party: {
                            // As for invites, the boolean says whether the player being removed
                            // appears in the online list.
                            if (plugin.getPlayers().get(player).hasParty() && plugin.getPlayers().get(player).getRemovedPlayerToParty() != null) {
                                new BungeeCordParty(plugin, plugin.getPlayers().get(player).getParty()).removePlayer(player, plugin.getPlayers().get(player).getRemovedPlayerToParty(),
                                        Arrays.asList(in.readUTF().split(", ")).contains(plugin.getPlayers().get(player).getRemovedPlayerToParty()));
                            }
                            break;
                        }
                        case promote_player_to_party: {
                            // The boolean says whether the player being promoted appears in the
                            // online list.
                            if (plugin.getPlayers().get(player).hasParty() && plugin.getPlayers().get(player).getPromotedPlayerToParty() != null) {
                                new BungeeCordParty(plugin, plugin.getPlayers().get(player).getParty()).promote(player, plugin.getPlayers().get(player).getPromotedPlayerToParty(),
                                        Arrays.asList(in.readUTF().split(", ")).contains(plugin.getPlayers().get(player).getPromotedPlayerToParty()));
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles socket-layer events; each action reads only the event fields it needs and most cases
     * return at once.
     */
    @EventHandler()
    public void onReceiveSocketData(ReceiveSocketDataEvent e) {
        switch (e.getAction()) {
            case IDENTIFY: {
                // The port of the peer that identified itself becomes a send target.
                plugin.getSocketManager().addSendSocket(e.getSocketPort());
                return;
            }
            case DISCONNECT: {
                // Boxing the port makes remove work by value, never as a list position.
                plugin.getSocketManager().senders.remove(Integer.valueOf(e.getSocketPort()));
                return;
            }
            case SEE_POLL_RESULTS: {
                // Database and poll checks run asynchronously; every tracked online player whose
                // stored party equals the event's party, ignoring case, is shown the poll results.
                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                    String party = e.getParty();
                    if (plugin.getDataBase().partyExist(party)) {
                        if (plugin.getPartyUtils().pollExist(party)) {
                            Poll poll = new BungeeCordParty(party, plugin).getPoll();
                            for (Player p : plugin.getServer().getOnlinePlayers()) {
                                if (plugin.getPlayers().containsKey(p)) {
                                    String playerParty = plugin.getDataBase().get(Enums.mySQLDate.Party, p);
                                    // A party named "null" in any case shows results to no one.
                                    if (playerParty != null && !party.equalsIgnoreCase("null") && playerParty.equalsIgnoreCase(party)) {
                                        poll.seeResult(p);
                                    }
                                }
                            }
                        }
                    }
                });
                return;
            }
            case DELETE_PARTY: {
                // The event carries a player name; the party is cleared only for a tracked, online
                // player.
                Player player = plugin.getServer().getPlayer(e.getPlayer());
                if (player != null && player.isOnline()) {
                    if (plugin.getPlayers().containsKey(player)) {
                        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                            plugin.getPlayers().get(player).setParty(null);
                        });
                    }
                }
                break;
            }
            case MESSAGE: {
                // The message is delivered only if the named player is online on this server.
                Player player = plugin.getServer().getPlayer(e.getPlayer());
                if (player != null && player.isOnline()) {
                    player.sendMessage(e.getMessage());
                }
                return;
            }
            case REMOVE_REQUEST: {
                // The key is the same "inviter:invitedName" string stored when the invitation was
                // made; the task is cancelled and then removed from the map.
                if (plugin.getBungeeCordPartyTasks().containsKey(e.getRequest())) {
                    plugin.getBungeeCordPartyTasks().get(e.getRequest()).cancel();
                    plugin.getBungeeCordPartyTasks().remove(e.getRequest());
                }
                return;
            }
        }
    }
}
