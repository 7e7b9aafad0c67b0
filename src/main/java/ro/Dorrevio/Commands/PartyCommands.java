/*
 * Handles the party command for players by picking a subcommand from the first argument and
 * handing the work to the sender's Party, the plugin's party helpers and its message lists. The
 * sender's Party comes from the PlayerData in the plugin's player map. An invite creates a party
 * when the sender has none: a BungeeCordParty in BungeeCord mode and a MultiArenaParty otherwise.
 * Invites, and the join and accept lookups in BungeeCord mode, run as asynchronous scheduler
 * tasks, while the other subcommands run on the calling thread. Rejected input usually sends a
 * message and returns false.
 */
package ro.Dorrevio.Commands;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Party.BungeeCordParty;
import ro.Dorrevio.Party.MultiArenaParty;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Player.PlayerData;

/**
 * Implements Bukkit's CommandExecutor, so onCommand runs on each use of the command it is set on;
 * it holds no state but the plugin reference.
 */
public class PartyCommands implements CommandExecutor {
    /**
     * Plugin instance that gives access to the player map, scheduler, message lists, database and
     * party helpers.
     */
    Main plugin;

    public PartyCommands(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Non-player senders are turned away because every branch needs a Player to look up
        // PlayerData and to send replies to.
        if (!(sender instanceof Player)){
            // The & markers are replaced with the section sign that Minecraft reads as a colour
            // code, the same conversion applied to each message below.
            sender.sendMessage("&4You must be player to use this command!".replaceAll("&", "§"));
            return false;
        }

        Player player = (Player) sender;
        // Every sender is expected to already have an entry in getPlayers(). The party is read
        // once here; the asynchronous invite tasks below read it again when they run, so a party
        // made by an earlier invite is used.
        Party party = plugin.getPlayers().get(player).getParty();
        List<String> messages;

        // With no arguments the help is shown, and returning false also lets Bukkit print the
        // command's usage text.
        if (args.length == 0){
            plugin.getPartyUtils().help(player);
            return false;
        }

        // A single argument that is not a subcommand is treated as a player name to invite
        if (args.length == 1 && !args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("invite") && !args[0].equalsIgnoreCase("leave") && !args[0].equalsIgnoreCase("list") && !args[0].equalsIgnoreCase("promote") && !args[0].equalsIgnoreCase("remove") && !args[0].equalsIgnoreCase("accept") && !args[0].equalsIgnoreCase("disband") && !args[0].equalsIgnoreCase("settings") && !args[0].equalsIgnoreCase("poll") && !args[0].equalsIgnoreCase("votePoll") && !args[0].equalsIgnoreCase("chat") && !args[0].equalsIgnoreCase("mute") && !args[0].equalsIgnoreCase("join")){
           // The invite runs off the main thread. For /party Steve, args is [Steve] and args[0] is
           // the invited name. A sender without a party first gets a new one, which is stored in
           // PlayerData and read back before invite is called on it.
           plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () ->{
               Party current = plugin.getPlayers().get(player).getParty();
               if (current == null) {
                   if (plugin.isBungee()) {
                       plugin.getPlayers().get(player).setParty(new BungeeCordParty(plugin, player.getName()));
                   } else {
                       plugin.getPlayers().get(player).setParty(new MultiArenaParty(plugin, player));
                   }
                   Party newParty = plugin.getPlayers().get(player).getParty();
                   newParty.invite(player, args[0]);
                   return;
               }
               current.invite(player, args[0]);
            });
           return true;
        }
        // This switch compares case-sensitively while the check above ignores case, so an input
        // such as LIST that was not treated as an invite still misses every case and ends at the
        // help below; votePoll must be typed in exactly that casing.
        switch(args[0]){
            case "help":
                plugin.getPartyUtils().help(player);
                return true;
            case "invite":
                // Invite needs exactly one target name. The usage message fills %command% with the
                // text the party helpers give for this subcommand.
                if (args.length != 2){
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages){
                        player.sendMessage(message.replaceAll("%command%", plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                // Same lazy creation as the single-argument form, with the invited name in
                // args[1], e.g. /party invite Steve.
                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () ->{
                    Party current = plugin.getPlayers().get(player).getParty();
                    if (current == null) {
                        if (plugin.isBungee()) {
                            plugin.getPlayers().get(player).setParty(new BungeeCordParty(plugin, player.getName()));
                        } else {
                            plugin.getPlayers().get(player).setParty(new MultiArenaParty(plugin, player));
                        }
                        Party newParty = plugin.getPlayers().get(player).getParty();
                        newParty.invite(player, args[1]);
                        return;
                    }
                    current.invite(player, args[1]);
                });
                return true;
            case "join":
                if (args.length != 2){
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages) {
                        player.sendMessage(message.replaceAll("%command%", plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                // In BungeeCord mode the party lookup for the named player runs asynchronously and
                // only reports a missing party, while the other branch first checks the player on
                // this server.
                if (plugin.isBungee()){
                    plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                        Party publicParty = plugin.getPartyUtils().findParty(args[1]);
                        if (publicParty == null){
                            List<String> publicMessages = plugin.getMessages().getMessagesList().get("NoPublicParty");
                            for (String publicMessage : publicMessages){
                                player.sendMessage(publicMessage.replaceAll("&", "§"));
                            }
                            return;
                        }
                        publicParty.join(args[1], player);
                    });
                }else {
                    // Without BungeeCord the name must belong to an online player. A name whose
                    // UUID belongs to someone who has played before gets NoPublicParty, and any
                    // other name gets the not-found message.
                    Player joiner = plugin.getServer().getPlayer(args[1]);
                    if (joiner == null || !joiner.isOnline()){
                        if (plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(args[1])).hasPlayedBefore()){
                            messages = plugin.getMessages().getMessagesList().get("NoPublicParty");
                            for (String message: messages){
                                player.sendMessage(message.replaceAll("&", "§"));
                            }
                            return false;
                        }
                        player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", args[1]));
                        return false;
                    }
                    // Naming yourself never joins anything: the reply is AlreadyInParty if the
                    // sender has a party and NoPublicParty otherwise.
                    if (joiner.equals(player)) {
                        if (plugin.getPlayers().get(player).getParty() != null) {
                            messages = plugin.getMessages().getMessagesList().get("AlreadyInParty");
                            for (String message : messages) {
                                player.sendMessage(message.replaceAll("&", "§"));
                            }
                            return false;
                        }
                        messages = plugin.getMessages().getMessagesList().get("NoPublicParty");
                        for (String message : messages) {
                            player.sendMessage(message.replaceAll("&", "§"));
                        }
                        return false;
                    }
                    // findParty receives the name as typed, and join is passed that same name
                    // together with the sender.
                    Party publicParty = plugin.getPartyUtils().findParty(args[1]);
                    if (publicParty == null){
                        messages = plugin.getMessages().getMessagesList().get("NoPublicParty");
                        for (String message : messages){
                            player.sendMessage(message.replaceAll("&", "§"));
                        }
                        return false;
                    }
                    publicParty.join(args[1], player);
                }
                return true;
            case "leave":
                // This and the later membership checks use the party read at the top, not one
                // created by an invite task that has not run yet.
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                party.leave(player, "PlayerLeaveParty");
                // Outside BungeeCord mode, if the sender is the leader as read after leave has
                // run, the sender's PlayerData reference to the party is also cleared here.
                if (!plugin.isBungee() && player.equals(party.getLeader())){
                    plugin.getPlayers().get(player).setParty(null);
                }
                return true;
            case "list":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                party.list(player);
                return true;
            case "promote":
                // Promote checks the argument count before party membership, while remove below
                // checks membership first, so a bare /party remove from someone without a party
                // gets the must-be-in-party reply.
                if (args.length != 2){
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages) {
                        player.sendMessage(message.replaceAll("%command%", plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                party.promote(player, args[1]);
                return true;
            case "remove":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                if (args.length != 2){
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages){
                        player.sendMessage(message.replaceAll("%command%",  plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                party.removePlayer(player, args[1]);
                return true;
            case "accept": {
                if (args.length != 2) {
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages) {
                        player.sendMessage(message.replaceAll("%command%",  plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                // In BungeeCord mode the inviter named in args[1] must exist in the database,
                // looked up by the UUID resolved from the name, before the party is searched. The
                // whole check runs asynchronously and the command returns true at once.
                if (plugin.isBungee()) {
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (!plugin.getDataBase().playerExist(plugin.getUtils().getUUIDByName(args[1]).toString())) {
                                player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", args[1]));
                                return;
                            }
                            // This local party hides the one read at the top; it holds the party
                            // found for the inviter's name.
                            Party party = plugin.getPartyUtils().findParty(args[1]);
                            if (party == null) {
                                List<String> messages = plugin.getMessages().getMessagesList().get("NoInvitedToParty");
                                for (String message : messages) {
                                    player.sendMessage(message.replaceAll("&", "§"));
                                }
                                return;
                            }
                            party.accept(args[1], player);
                        }
                    }.runTaskAsynchronously(plugin);
                    return true;
                }
                // Without BungeeCord only the party lookup is done, on the calling thread.
                Party foundParty = plugin.getPartyUtils().findParty(args[1]);
                if (foundParty == null){
                    messages = plugin.getMessages().getMessagesList().get("NoInvitedToParty");
                    for (String message : messages){
                        player.sendMessage(message.replaceAll("&", "§"));
                    }
                    return false;
                }
                foundParty.accept(args[1], player);
                return true;
            }
            case "settings":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                // Outside BungeeCord only the leader may change settings, and the comparison is by
                // reference to the Player object.
                if (!plugin.isBungee() && party.getLeader() != player){
                    messages = plugin.getMessages().getMessagesList().get("MustBeLeader");
                    for (String message : messages){
                        player.sendMessage(message.replaceAll("&", "§"));
                    }
                    return false;
                }
                // The accepted forms are ALLINVITE or PUBLIC alone, or followed by TRUE or FALSE,
                // all case-insensitive; anything else shows the settings help. For example,
                // settings public yes has three arguments with a valid key but an invalid value,
                // so it is rejected.
                if (args.length == 3 && (!args[1].toUpperCase().equalsIgnoreCase("ALLINVITE") && !args[1].toUpperCase().equalsIgnoreCase("PUBLIC") || (!args[2].toUpperCase().equalsIgnoreCase("TRUE") && !args[2].toUpperCase().equalsIgnoreCase("FALSE"))) || args.length > 3 || args.length == 1 || args.length == 2 && (!args[1].toUpperCase().equalsIgnoreCase("ALLINVITE") && !args[1].toUpperCase().equalsIgnoreCase("PUBLIC"))){
                    plugin.getPartyUtils().Settings(player);
                    return false;
                }
                // The key is passed upper-cased but the value as typed, so settings allinvite true
                // gives Settings(player, ALLINVITE, true); the two-argument form passes null as
                // the value.
                if (args.length == 3){
                    party.Settings(player, args[1].toUpperCase(), args[2]);
                }
                if (args.length == 2){
                    party.Settings(player, args[1].toUpperCase(), null);
                }
                return true;
            case "disband":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                party.disband(player, "disband", true);
                return true;
            case "poll":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                // The poll text is built from args by the party helpers before it reaches the
                // party.
                party.createPoll(player, plugin.getPartyUtils().getPollArgs(args));
                return true;
            case "votePoll":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                // A vote with no further argument returns false without a message of its own.
                // Otherwise the full args array, subcommand included, goes to votePoll.
                if (args.length < 2){
                    return false;
                }
                party.votePoll(player, args);
                return true;
            case "mute":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                party.Mute(player);
                return true;
            case "chat":
                if (party == null){
                    plugin.getPartyUtils().mustBeInParty(player);
                    return false;
                }
                if (args.length < 2){
                    messages = plugin.getMessages().getMessagesList().get("InvalidUsage");
                    for (String message : messages){
                        player.sendMessage(message.replaceAll("%command%", plugin.getPartyUtils().InvalidUsage(args[0])).replaceAll("&", "§"));
                    }
                    return false;
                }
                // Message receives the full args array, with chat still at index 0.
                party.Message(player, args);
                return true;
        }
        // Reached only when the first argument matched no case, such as a capitalised subcommand.
        // Unlike the usage errors, this returns true.
        plugin.getPartyUtils().help(player);
        return true;
    }
}
