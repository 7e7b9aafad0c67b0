/*
 * Party helpers shared by both server modes. In BungeeCord mode parties live as rows of a Party
 * SQL table keyed by LeaderName and are wrapped in BungeeCordParty. Otherwise findParty reads the
 * in-memory party of an online player from plugin.getPlayers(). The SQL methods here reconnect
 * first if the connection dropped and swallow errors, so a failure shows up as no change or an
 * empty result. The other helpers send configured messages with '&' turned into the '§' colour
 * sign and convert poll options between command arguments, '/'-joined stored text and arrays.
 */
package ro.Dorrevio.Party;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class PartyUtils {
    Main plugin;

    public PartyUtils(Main plugin) {
        this.plugin = plugin;
    }

    public Party findParty(String name) {
        if (plugin.isBungee()) {
            // The player's UUID keys a lookup of their party leader. A missing leader, or a leader
            // without a Party row, means no party, and each hit builds a new BungeeCordParty
            // wrapper.
            String leader = plugin.getDataBase().get(Enums.mySQLDate.Party, plugin.getUtils().getUUIDByName(name).toString());
            if (leader == null || !plugin.getDataBase().partyExist(leader)) {
                return null;
            }
            return new BungeeCordParty(leader, plugin);
        } else {
            Player player = plugin.getServer().getPlayer(name);
            if (player != null && player.isOnline()) {
                // An online player who is not tracked in the players map has no party.
                if (!plugin.getPlayers().containsKey(player)) return null;
                return plugin.getPlayers().get(player).getParty();
            }
            return null;
        }
    }

    /**
     * Expects seven fields joined by "//" in column order: leader, members, requests, AllInvite,
     * Mute, Public, Poll. The work runs on an async task, so the row appears after this method
     * returns.
     */
    public void createParty(String party) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Deleting first replaces an existing party of the same leader instead of
                // duplicating it.
                if (plugin.getDataBase().partyExist(party.split("//")[0])) deleteParty(party.split("//")[0]);
                if (!plugin.getDataBase().partyExist(party.split("//")[0])) {
                    if (!plugin.getDataBase().isConnected()) plugin.getDataBase().connect();
                    try (PreparedStatement preparedStatement = plugin.getDataBase().connection.prepareStatement("insert into Party (LeaderName, Members, Requests, AllInvite, Mute, Public, Poll) values(?, ?, ?, ?, ?, ?, ?)")) {
                        for (int i = 1; i <= 7; i++) {
                            // String.split drops trailing empty parts, so an empty last field
                            // leaves fewer than seven parts. The index error is then caught below
                            // and no row is inserted.
                            preparedStatement.setString(i, party.split("//")[i-1]);
                        }
                        preparedStatement.execute();
                    } catch (Exception ignored) {}
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    public void deleteParty(String leader) {
        if (!plugin.getDataBase().isConnected()) plugin.getDataBase().connect();
        try (PreparedStatement preparedStatement = plugin.getDataBase().connection.prepareStatement("delete from Party where LeaderName = ?;")) {
            // Runs on the caller's thread; String.valueOf turns a null leader into the text
            // "null".
            preparedStatement.setString(1, String.valueOf(leader));
            preparedStatement.executeUpdate();
        } catch (SQLException ignored) {}
    }

    public String getPartyData(Enums.PartyData data, String leaderName) {
        if (!plugin.getDataBase().isConnected()) plugin.getDataBase().connect();
        // Only the column name is concatenated, and it always comes from a PartyData constant; the
        // leader name is bound as a parameter.
        try (PreparedStatement preparedStatement = plugin.getDataBase().connection.prepareStatement("SELECT " + data.toString() + " FROM Party WHERE LeaderName = ?;")) {
            preparedStatement.setString(1, String.valueOf(leaderName));
            ResultSet resultSet = preparedStatement.executeQuery();
            if (resultSet.next()) {
                // A SQL NULL column returns null, except for id, where String.valueOf makes it
                // "null". No row or a SQL error returns "", so callers must handle null, "null"
                // and "".
                return data.equals(Enums.PartyData.id) ? String.valueOf(resultSet.getString(data.toString())) : resultSet.getString(data.toString());
            }
            return "";
        } catch (SQLException e) {
            return "";
        }
    }

    public void setPartyData(Enums.PartyData data, String value, String leaderName) {
        if (!plugin.getDataBase().isConnected()) plugin.getDataBase().connect();
        try (PreparedStatement preparedStatement = plugin.getDataBase().connection.prepareStatement("UPDATE Party SET " + data.toString() + " = ? WHERE LeaderName = ?;")) {
            // A null value is stored as the text "null", which pollExist reads as a cleared poll.
            preparedStatement.setString(1, String.valueOf(value));
            preparedStatement.setString(2, String.valueOf(leaderName));
            preparedStatement.executeUpdate();
        } catch (SQLException ignored) {}
    }
    public void removeParty(Player leader, String player, boolean withAsync) {
        // With the leader online and the plugin enabled, a ForwardToPlayer plugin message is sent
        // through the leader's connection. Otherwise the player is cleared here if online and
        // tracked, or a socket message such as "DELETE_PARTY:name" is sent.
        if (leader != null && leader.isOnline() && plugin.isEnabled()) {
            plugin.getBungeeCordManager().sendMessageChannel(leader, "ForwardToPlayer", player, Enums.ForwardToPlayerAction.remove_player_party.toString());
        } else {
            Player onlinePlayer = plugin.getServer().getPlayer(player);
            if (onlinePlayer != null && onlinePlayer.isOnline() && plugin.getPlayers().containsKey(onlinePlayer)) {
                if (withAsync) {
                    // The async variant clears the in-memory party link later, on a scheduler
                    // thread.
                    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> plugin.getPlayers().get(onlinePlayer).setParty(null));
                } else {
                    plugin.getPlayers().get(onlinePlayer).setParty(null);
                }
            } else {
                plugin.getSocketManager().sendData(Enums.SocketAction.DELETE_PARTY.toString() + ":" + player, withAsync);
            }
        }
    }

    /**
     * Scans every party row. Requests naming the player on either side of the ":" are removed,
     * and parties left with only the leader and no requests are deleted. The player then leaves
     * their own party with reason "PlayerDisconnect". The sync branch uses leaveWithoutAsync, so
     * all of this finishes before the method returns.
     */
    public void removePlayerParty(Player player, boolean withAsync) {
        if (withAsync) {
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                // Every leader name is read once, and partyExist re-checks each row, since a row
                // may be deleted after the column was read.
                ArrayList<String> parties = plugin.getDataBase().getColumn("LeaderName", "Party");
                for (String party : parties) {
                    if (!plugin.getDataBase().partyExist(party)) continue;
                    BungeeCordParty bungeeCordParty = new BungeeCordParty(party, plugin);
                    ArrayList<String> requests = bungeeCordParty.getRequests();
                    for (String request : requests) {
                        // "A:B".split(":") gives [A, B], and the name must equal one side exactly:
                        // player "A" matches "A:B" and "B:A" but not "AB:C".
                        if (Arrays.asList(request.split(":")).contains(player.getName())) {
                            bungeeCordParty.removeRequest(request, false, withAsync);
                        }
                    }
                    if (bungeeCordParty.getMembers().size() == 1 && bungeeCordParty.getRequests().size() == 0) {
                        // The player being removed is passed as removeParty's Player argument, so
                        // while they are online the removal message goes through their connection.
                        removeParty(player, bungeeCordParty.getLeader(), withAsync);
                        deleteParty(bungeeCordParty.getLeader());
                    }
                }
                // The player must still be in the players map, since get(player) is dereferenced
                // without a check.
                if (plugin.getPlayers().get(player).getParty() != null) {
                    plugin.getPlayers().get(player).getParty().leave(player, "PlayerDisconnect");
                }
            });
        } else {
            // Same steps as the async branch, run on the caller's thread.
            ArrayList<String> parties = plugin.getDataBase().getColumn("LeaderName", "Party");
            for (String party : parties) {
                if (!plugin.getDataBase().partyExist(party)) continue;
                BungeeCordParty bungeeCordParty = new BungeeCordParty(party, plugin);
                ArrayList<String> requests = bungeeCordParty.getRequests();
                for (String request : requests) {
                    if (Arrays.asList(request.split(":")).contains(player.getName())) {
                        bungeeCordParty.removeRequest(request, false, withAsync);
                    }
                }
                if (bungeeCordParty.getMembers().size() == 1 && bungeeCordParty.getRequests().size() == 0) {
                    removeParty(player, bungeeCordParty.getLeader(), withAsync);
                    deleteParty(bungeeCordParty.getLeader());
                }
            }
            if (plugin.getPlayers().get(player).getParty() != null) {
                new BungeeCordParty(plugin, plugin.getPlayers().get(player).getParty()).leaveWithoutAsync(player, "PlayerDisconnect");
            }
        }
    }

    public void help(Player player) {
        for (String message : plugin.getMessages().getMessagesList().get("HelpMessage"))
            player.sendMessage(message.replaceAll("&", "§"));
    }
    public void mustBeInParty(Player player) {
        for (String message : plugin.getMessages().getMessagesList().get("MustBeInParty"))
            player.sendMessage(message.replaceAll("&", "§"));
    }
    public String InvalidUsage(String command) {
        // E.g. "chat" gives "§c/party chat §c<message>" and "invite" gives "§c/party invite
        // §c<player>".
        return ("&c/party " + command + (command.equalsIgnoreCase("chat") ? " &c<message>" : " &c<player>")).replaceAll("&", "§");
    }

    public void Settings(Player player) {
        for (String message : plugin.getMessages().getMessagesList().get("Settings"))
            player.sendMessage(message.replaceAll("&", "§"));
    }

    public String[] getPollArgs(String[] args) {
        // args[0] is the subcommand, so a lone argument yields no options.
        if (args.length == 1) {
            return new String[0];
        }
        String result = "";
        // E.g. [poll, Red, /, Blue, Sky] joins to "Red / Blue Sky ", loses the spaces beside "/"
        // and the trailing space to give "Red/Blue Sky", then splits into [Red, Blue Sky].
        for (int i = 1; i < args.length; ++i) {
            result = result + args[i] + " ";
        }
        result = result.replaceAll(" /", "/");
        result = result.replaceAll("/ ", "/");
        result = result.substring(0, result.length() - 1);
        String[] arg = result.split("/");
        String joined = "";
        for (int j = 0; j < arg.length; ++j) {
            // Empty options, such as the middle one from "a//b", are skipped. In BungeeCord mode
            // ':' and '@split@' are removed from each option.
            if (!arg[j].equalsIgnoreCase("")) {
                if (plugin.isBungee())
                    joined += arg[j].replaceAll(":", "").replaceAll("@split@", "") + "/";
                else joined += arg[j] + "/";
            }
        }
        if (!joined.isEmpty())
            joined = joined.substring(0, joined.length() - 1);
        // If every option was empty, joined is "" and split returns [""], a one-element array
        // rather than an empty one.
        return joined.split("/");
    }


    /**
     * Inverse of getPollArgsArray: [Red, Blue Sky] becomes "Red/Blue Sky", and an empty array
     * gives "".
     */
    public String getPollArgsString(String[] args) {
        String joined = "";
        for (String poll : args)
            joined += poll + "/";
        if (joined.length() > 1)
            joined = joined.substring(0, joined.length() - 1);
        return joined;
    }
    public String[] getPollArgsArray(String args) {
        // Null stored text gives null, not an empty array.
        if (args != null)
            return args.split("/");
        return null;
    }

    /**
     * A cleared poll is stored as the text "null", so SQL NULL, "null" and "" (no row) mean no poll.
     */
    public boolean pollExist(String party) {
        String poll = getPartyData(Enums.PartyData.Poll, party);
        if (poll == null || (poll != null && poll.equalsIgnoreCase("null")) || poll.isEmpty()) return false;
        return true;
    }

    public void clearPartyPolls() {
        // Keys of the poll task map are Party row ids. Each row's Poll is reset on the caller's
        // thread before the map is cleared.
        if (plugin.getPollTasks() != null && !plugin.getPollTasks().isEmpty()) {
            for (Integer id : plugin.getPollTasks().keySet()) {
                removePartyPollById(id);
            }
            plugin.getPollTasks().clear();
        }
    }

    private void removePartyPollById(int id) {
        if (!plugin.getDataBase().isConnected()) plugin.getDataBase().connect();
        // Concatenating null writes the literal text 'null', the cleared marker that pollExist
        // checks for; id is an int, so only digits enter the SQL.
        try (PreparedStatement preparedStatement = plugin.getDataBase().connection.prepareStatement("UPDATE Party SET Poll = '" + null + "' WHERE id = '" + id + "';")) {
            preparedStatement.executeUpdate();
        } catch (SQLException ignored) {}
    }
}
