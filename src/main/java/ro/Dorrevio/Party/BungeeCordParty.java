/*
 * Implements a party whose state lives in shared storage reached through the plugin's party
 * utilities, keyed by the leader name held in this object. Every getter re-reads that storage and
 * every setter writes it back, so the only fields are the plugin handle and the leader name. Most
 * actions run in an asynchronous scheduler task: they check who is calling, send configured
 * messages (with & turned into § colour codes) either straight to the caller or through the
 * BungeeCord "Message" channel to members on any server, then update the stored member and request
 * lists. Invite, promote, remove and list each come in two forms: one records an action on the
 * caller's player data and asks BungeeCord for the network player list, the other takes the online
 * status or online list and does the work. Leave and disband also have variants that run on the
 * calling thread.
 */
package ro.Dorrevio.Party;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

/**
 * Holds no member or request state in memory; each read goes to storage, so two instances with the
 * same leader see the same data.
 */
public class BungeeCordParty implements Party {
	/**
	 * Gives access to storage, the database, messages, BungeeCord and socket messaging, and the
	 * scheduler; every method depends on it.
	 */
	Main plugin;
	/**
	 * Key for every stored field of this party. It is set only by the constructors, so it keeps
	 * the name given at construction even after promote writes a new LeaderName.
	 */
	String leader;
	
	/**
	 * Creates the stored party record from getParty, which needs plugin and leader assigned first.
	 * If a record for this leader already exists, its current fields are written back instead of
	 * defaults.
	 */
	public BungeeCordParty(Main plugin, String leader) {
		this.plugin = plugin;
		this.leader = leader;
		plugin.getPartyUtils().createParty(getParty());
	}
	
	/**
	 * Same arguments in the other order, but this form only wraps an existing party and writes
	 * nothing to storage.
	 */
	public BungeeCordParty(String leader, Main plugin) {
		this.plugin = plugin;
		this.leader = leader;
	}
	
	/**
	 * Wraps the party of another Party object by taking its leader name; storage is left
	 * untouched.
	 */
	public BungeeCordParty(Main plugin, Party party) {
		this.plugin = plugin;
		this.leader = (String) party.getLeader();
	}
	
	/**
    Invite a player in this party
    @param inviter player who sends the invite
    @param player name of the player to be invited
    */
	@Override
	public void invite(Player inviter, String player) {
		// Players with no entry in the player map are ignored, so the call does nothing for them.
		if (plugin.getPlayers().containsKey(inviter)) {
			// Records the invited name and the pending action on the inviter's data. The checks
			// and the request itself are done by the overload that takes an online flag.
			plugin.getPlayers().get(inviter).setInvitedPlayerToParty(player);
			plugin.getPlayers().get(inviter).setPlayerListAction(Enums.PlayerListAction.invite_player_to_party);
			plugin.getBungeeCordManager().sendMessageChannel(inviter, "PlayerList", "ALL");
		}
	}

	/**
	 * Invite a player in this party
	 * @param inviter player who sends the invite
	 * @param player name of the player to be invited
	 * @param isOnline if this player is online
	 */
	public void invite(Player inviter, String player, boolean isOnline) {
		// Runs off the main thread because it makes database and name-to-UUID lookups.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
           // The UUID is resolved from the typed name, then checked against the database, so a
           // name never seen by the database gets CAN_NOT_FIND_PLAYER.
           UUID uuid = plugin.getUtils().getUUIDByName(player);
           if (!plugin.getDataBase().playerExist(uuid.toString())) {
                inviter.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", player));
                // A party holding only its leader and no pending requests is deleted and the
                // inviter's party link cleared, so a failed invite does not leave an empty party
                // behind.
                if (getMembers().size() == 1 && getRequests().size() == 0) {
                    plugin.getPartyUtils().deleteParty(leader);
                    plugin.getPlayers().get(inviter).setParty(null);
                }
                return;
            }
            // Checks run in a fixed order: known player, online, permission, self, already a
            // member, already invited. Only the first, second and fourth also delete an otherwise
            // empty party.
            if (!isOnline) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerOffline")) {
                    inviter.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
                }
                if (getMembers().size() == 1 && getRequests().size() == 0) {
                    plugin.getPartyUtils().deleteParty(leader);
                    plugin.getPlayers().get(inviter).setParty(null);
                }
                return;
            }
            // A member who is not the leader may invite only when the party's AllInvite flag is
            // on.
            if (!getLeader().equalsIgnoreCase(inviter.getName()) && !getAllInvite()) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    inviter.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            if (inviter.getName().equalsIgnoreCase(player)) {
                for (String s : plugin.getMessages().getMessagesList().get("InviteYourself")) {
                    inviter.sendMessage(s.replaceAll("&", "§"));
                }
                if (getMembers().size() == 1 && getRequests().size() == 0) {
                    plugin.getPartyUtils().deleteParty(leader);
                    plugin.getPlayers().get(inviter).setParty(null);
                }
                return;
            }
            if (getMembers().contains(player)) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerAlreadyInParty")) {
                    inviter.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
                }
                return;

            }
            // Requests are stored as "inviter:invited", so the same player invited by two
            // different members gives two separate requests.
            if (getRequests().contains(inviter.getName() + ":" + player)) {
                for (String s : plugin.getMessages().getMessagesList().get("AlreadyInvited")) {
                    inviter.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
                }
                return;
            }
            // Forwards the invite to the target's server as "action:inviter:leader", giving the
            // receiver both who invited and which party to join.
            plugin.getBungeeCordManager().sendMessageChannel(inviter, "ForwardToPlayer", player, Enums.ForwardToPlayerAction.invite_player_to_party.toString() + ":" + inviter.getName() + ":" + getLeader());
            for (String p : getMembers()) {
                for (String message : plugin.getMessages().getMessagesList().get("InvitePlayer")) {
                        // In InvitePlayer, %leader% is filled with the inviter's name and
                        // %inviter% with the invited player's name.
                        plugin.getBungeeCordManager().sendMessageChannel(inviter, "Message", p, message.replaceAll("%leader%", inviter.getName()).replaceAll("%inviter%", player).replaceAll("&", "§"));
                }
            }
            // The request is recorded only after every check passed and all messages were sent.
            addRequest(inviter.getName() + ":" + player);
		});
    }
	
	/**
    * Leave this party
    * @param player player who leaves
    * @param messageKey key of the message sent to the remaining members, or null
    */
	@Override
	public void leave(Player player, String messageKey) {
		// Runs asynchronously; the disband it may start is a separate asynchronous task of its
		// own.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            for (String s : plugin.getMessages().getMessagesList().get("YouLeaveParty")) {
                player.sendMessage(s.replaceAll("&", "§"));
            }
            // When the leader leaves, the whole party is disbanded with type "leave" and the
            // member and request cleanup below is skipped.
            if (leader.equalsIgnoreCase(player.getName())) {
                disband(player, "leave", false);
                return;
            }
            // The member is removed from storage before the lists are read, so the leaver is not
            // among those told.
            removeMember(player.getName());
            plugin.getPlayers().get(player).setParty(null);
            ArrayList<String> members = getMembers();
            ArrayList<String> requests = getRequests();
		if (messageKey != null) {
                for (String p : members) {
                    // The BungeeCord channel needs an online player to carry the message;
                    // otherwise the utility sender is used with async set to true.
                    if (player != null && player.isOnline()) {
                        for (String s : plugin.getMessages().getMessagesList().get(messageKey)) {
                            plugin.getBungeeCordManager().sendMessageChannel(player, "Message", p, s.replaceAll("%player%", player.getName()).replaceAll("&", "§"));
                        }
                    } else {
                        plugin.getUtils().sendMessageToPlayer(p, messageKey, player.getName(), true);
                    }
                }
            }
            // Drops every request this player sent, matched on the part before ":", for example
            // "Bob:Cy" when Bob leaves.
            for (String p : requests) {
                if (p.split(":")[0].equalsIgnoreCase(player.getName())) {
                    removeRequest(p, false, true);
            	}
            }
            // The member list is the one read after the removal, while requests are read again
            // after the cleanup. One member left (the leader) and no requests disbands the party
            // and calls removeParty with async true.
            if (members.size() == 1 && getRequests().size() == 0) {
                disband(player, "leaveallplayers", false);
                plugin.getPartyUtils().removeParty(player, leader, true);
            }
        });
    }
	
	/**
    * Leave this party without runTaskAsynchronously
    * @param player player who leaves
    * @param messageKey key of the message sent to the remaining members, or null
    */
	public void leaveWithoutAsync(Player player, String messageKey) {
		// Same steps as leave, run on the calling thread, with every nested call given its
		// non-async form.
		for (String s : plugin.getMessages().getMessagesList().get("YouLeaveParty")) {
            player.sendMessage(s.replaceAll("&", "§"));
        }
        if (leader.equalsIgnoreCase(player.getName())) {
            disbandWithoutAsync(player, "leave", false);
            return;
        }
        removeMember(player.getName());
        plugin.getPlayers().get(player).setParty(null);
        ArrayList<String> members = getMembers();
        ArrayList<String> requests = getRequests();
		if (messageKey != null) {
            for (String p : members) {
                // Besides an online player, the channel is used only while the plugin is enabled;
                // otherwise the utility sender is called with async false.
                if (player != null && player.isOnline() && plugin.isEnabled()) {
                    for (String s : plugin.getMessages().getMessagesList().get(messageKey)) {
                        plugin.getBungeeCordManager().sendMessageChannel(player, "Message", p, s.replaceAll("%player%", player.getName()).replaceAll("&", "§"));
                    }
                } else {
                    plugin.getUtils().sendMessageToPlayer(p, messageKey, player.getName(), false);
                }
            }
        }
        for (String p : requests) {
            if (p.split(":")[0].equalsIgnoreCase(player.getName())) {
                // withAsync is false, so the socket notice sent by removeRequest is not scheduled
                // asynchronously.
                removeRequest(p, false, false);
            }
        }
        if (members.size() == 1 && getRequests().size() == 0) {
            // Uses disbandWithoutAsync and removeParty with async false, keeping the whole leave
            // on this thread.
            disbandWithoutAsync(player, "leaveallplayers", false);
            plugin.getPartyUtils().removeParty(player, leader, false);
        }
    }
	
	/**
    Show all members of party
    @param player player whom will be shown the list
    */
	@Override
	public void list(Player player) {
		// Only records the list action and asks BungeeCord for all players; the printing is done
		// by the overload that takes the online list.
		plugin.getPlayers().get(player).setPlayerListAction(Enums.PlayerListAction.list);
		plugin.getBungeeCordManager().sendMessageChannel(player, "PlayerList", "ALL");
	}
	
	/**
	 * Show all members of party
	 * @param player Player whom will be shown the list
	 * @param members List of online players
	 */
	public void list(Player player, List<String> members) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			// The leader is taken out of the stored members so it is printed first, always with a
			// green dot.
			ArrayList<String> otherMembers = getMembers();
			otherMembers.remove(leader);
			String players = "§7" + leader + " §a• ";
			// Each other member gets a green dot if in the online list, red otherwise. For
			// example, leader Ann, members "Ann,Bob,Cy" and online [Ann, Bob] give "§7Ann §a•
			// §7Bob §a• §7Cy §c• ".
			for (String member : otherMembers) players += "§7" + member + " §" + (members.contains(member) ? "a" : "c") + "• ";
			for (String s : plugin.getMessages().getMessagesList().get("Members")) {
				// Party size is the other members plus one for the leader, 3 in the example above.
				player.sendMessage(s.replaceAll("%members%", players).replaceAll("%partySize%", otherMembers.size() + 1 + "").replaceAll("&", "§"));
			}
		});
	}

	/**
    Promote this player
    @param leader leader of party
    @param promote name of the player to be promoted
    */
	@Override
	public void promote(Player leader, String promote) {
	    // Leadership is checked by resolving the stored leader name to a UUID and comparing it as
	    // text, ignoring case, with the caller's UUID.
	    if (plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(leader.getUniqueId().toString())) {
            // On success only the promoted name and action are recorded; the change itself is made
            // by the overload that takes an online flag.
            if (plugin.getPlayers().containsKey(leader)) {
                plugin.getPlayers().get(leader).setPromotedPlayerToParty(promote);
                plugin.getPlayers().get(leader).setPlayerListAction(Enums.PlayerListAction.promote_player_to_party);
                plugin.getBungeeCordManager().sendMessageChannel(leader, "PlayerList", "ALL");
            }
        } else {
            // The refusal is sent only when the caller is still online.
            if (leader != null && leader.isOnline()) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
            }
        }
	}
	
	/**
	 * Promote this player
	 * @param leader leader of party
	 * @param promote player to be promoted
	 * @param isOnline if this player is online
	 */
	public void promote(Player leader, String promote, boolean isOnline) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // An offline target is not promoted. A name the database knows gets
            // PlayerIsNotInParty, any other name gets CAN_NOT_FIND_PLAYER.
            if (!isOnline) {
                if (plugin.getDataBase().playerExist(promote)) {
                    for (String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")) {
                        leader.sendMessage(s.replaceAll("%player%", promote).replaceAll("&", "§"));
                    }
                    return;
                }
                leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", promote));
                return;
            }
            // The target must be in the stored member list (an exact, case-sensitive match) and
            // must not already be the leader.
            if (!getMembers().contains(promote)) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")) {
                    leader.sendMessage(s.replaceAll("%player%", promote).replaceAll("&", "§"));
                }
                return;
            }
            if (promote.equalsIgnoreCase(getLeader())) {
                for (String s : plugin.getMessages().getMessagesList().get("AlreadyLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            ArrayList<String> members = getMembers();
            // Each member gets the PromotePlayer message and a forwarded "action:newLeader" so
            // their server can learn of the change.
            for (String player : members) {
                for (String message : plugin.getMessages().getMessagesList().get("PromotePlayer")) {
                        plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", player, message.replaceAll("%leader%", leader.getName()).replaceAll("%newLeader%", promote).replaceAll("&", "§"));
                }
                plugin.getBungeeCordManager().sendMessageChannel(leader, "ForwardToPlayer", player, Enums.ForwardToPlayerAction.promote_player_to_party.toString() + ":" + promote);
            }
            // Writes the new LeaderName into the record that is still keyed by the current leader
            // name; the leader field of this object is not changed.
            plugin.getPartyUtils().setPartyData(Enums.PartyData.LeaderName, promote, getLeader());
        });
    }

	/**
	 * Remove this player
	 * @param leader leader of party
	 * @param player name of the player to be removed
	 */
	@Override
	public void removePlayer(Player leader, String player) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // Only the stored leader, matched by UUID, may remove players; a caller who has gone
            // offline gets no reply.
            if (!plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(leader.getUniqueId().toString())) {
                if (leader != null && leader.isOnline()) {
                    for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                        leader.sendMessage(s.replaceAll("&", "§"));
                    }
                }
                return;
            }
            // The target is resolved to a UUID and must exist in the database before the player
            // list request is made.
            if (!plugin.getDataBase().playerExist(plugin.getUtils().getUUIDByName(player).toString())) {
                leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", player));
                return;
            }
            // Records the name and action, then asks for all players; removal itself is done by
            // the overload that takes an online flag.
            if (plugin.getPlayers().containsKey(leader)) {
                plugin.getPlayers().get(leader).setRemovedPlayerToParty(player);
                plugin.getPlayers().get(leader).setPlayerListAction(Enums.PlayerListAction.remove_player_from_party);
                plugin.getBungeeCordManager().sendMessageChannel(leader, "PlayerList", "ALL");	
            }
        });
	}
	
	/**
	 * Remove this player
	 * @param leader leader of party
	 * @param player player to be removed
	 * @param isOnline if this player is online
	 */
	public void removePlayer(Player leader, String player, boolean isOnline) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // An offline target is reported as not in the party and nothing is changed.
            if (!isOnline) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")) {
                    leader.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
                }
                return;
            }
            if (!getMembers().contains(player)) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")) {
                    leader.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
                }
                return;
            }
            // The leader cannot remove itself; leaving or disbanding is the way out for the
            // leader.
            if (player.equalsIgnoreCase(this.leader)) {
                for (String s : plugin.getMessages().getMessagesList().get("RemoveYourself")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            for (String s : plugin.getMessages().getMessagesList().get("YouRemoved")) {
                leader.sendMessage(s.replaceAll("%player%", player).replaceAll("&", "§"));
            }
            // The removed player is told through the channel with %player% filled with the leader
            // name, so it reaches the target on any server.
            for (String s : plugin.getMessages().getMessagesList().get("YouHaveBeenRemoved")) {
                plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", player, s.replaceAll("%player%", this.leader).replaceAll("&", "§"));
            }
            // The member is removed first, then every request the target had sent, then
            // removeParty is called with the leader and the removed name.
            removeMember(player);
            ArrayList<String> requests = getRequests();
            for (String p : requests) {
                if (p.split(":")[0].equalsIgnoreCase(player)) {
                    removeRequest(p, false, true);
                }
            }
            plugin.getPartyUtils().removeParty(leader, player, true);
            // If only the leader remains and no requests are pending, the party is disbanded and
            // the leader's party link is cleared here as well as by the disband task.
            if (getMembers().size() == 1 && getRequests().size() == 0) {
                disband(leader, "leaveallplayers", false);
                plugin.getPlayers().get(leader).setParty(null);
            }
        });
    }

	/**
    Accept this player whom invited you
    @param inviter name of the player who sent the invite
    @param accepter player who accepts the invite
	 */
	@Override
	public void accept(String inviter, Player accepter) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // Needs the exact request "inviter:accepter"; the match is case-sensitive, so a
            // differently cased inviter name is refused.
            if (!getRequests().contains(inviter + ":" + accepter.getName())) {
                for (String s : plugin.getMessages().getMessagesList().get("NoInvitedToParty")) {
                    accepter.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // A player already linked to a party cannot accept until they leave it.
            if(plugin.getPlayers().get(accepter).getParty() != null) {
                for (String s : plugin.getMessages().getMessagesList().get("AlreadyInParty")) {
                    accepter.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Members are read before the accepter is added, so existing members get PlayerJoin
            // and the accepter gets YouJoin naming the leader.
            ArrayList<String> members = getMembers();
            for (String p : members) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerJoin")) {
                        plugin.getBungeeCordManager().sendMessageChannel(accepter, "Message", p, s.replaceAll("%player%", accepter.getName()).replaceAll("&", "§"));
                }
            }
            for (String s : plugin.getMessages().getMessagesList().get("YouJoin")) {
                accepter.sendMessage(s.replaceAll("%player%", leader).replaceAll("&", "§"));
            }
            // The request is removed (with a socket notice), then the member is added and the
            // player linked to this party object.
            removeRequest(inviter + ":" + accepter.getName(), false, true);
            addMember(accepter.getName());
            plugin.getPlayers().get(accepter).setParty(this);
        });
	}
	
	/**
    Join to a public party
    @param leader name of the party leader
    @param joiner player who joins
    */
	@Override
	public void join(String leader, Player joiner) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // The party must be public and the given leader name must match this party's leader,
            // ignoring case.
            if (!getPublic() || !getLeader().equalsIgnoreCase(leader)) {
                for (String s : plugin.getMessages().getMessagesList().get("NoPublicParty")) {
                    joiner.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // A player already linked to a party cannot join another one.
            if(plugin.getPlayers().get(joiner).getParty() != null) {
                for (String s : plugin.getMessages().getMessagesList().get("AlreadyInParty")) {
                    joiner.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Members are read before the joiner is added, so only those already in the party
            // receive PlayerJoin.
            ArrayList<String> members = getMembers();
            for (String p : members) {
                for (String s : plugin.getMessages().getMessagesList().get("PlayerJoin")) {
                        plugin.getBungeeCordManager().sendMessageChannel(joiner, "Message", p, s.replaceAll("%player%", joiner.getName()).replaceAll("&", "§"));
                }
            }
            for (String s : plugin.getMessages().getMessagesList().get("YouJoin")) {
                joiner.sendMessage(s.replaceAll("%player%", getLeader()).replaceAll("&", "§"));
            }
            ArrayList<String> requests = getRequests();
            for (String p : requests) {
                // Split on ":", so a joiner named "Al" clears "Bob:Al" but not "Bob:Alex",
                // whichever side the name is on.
                if (Arrays.asList(p.split(":")).contains(joiner.getName())) {
                    removeRequest(p, false, true);
                }
            }
            // The joiner is added and linked to this party only after the matching requests are
            // cleared.
            addMember(joiner.getName());
            plugin.getPlayers().get(joiner).setParty(this);
        });
	}

	/**
    Disband this party
    @param leader player who disbands the party
    @param type reason of the disband
    @param fromCommand if the disband comes from a command
	 */
	@Override
	public void disband(Player leader, String type, boolean fromCommand) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // The leader check applies only when the call comes from a command and a player is
            // given; calls from leave and removal pass false and skip it.
            if (leader != null && fromCommand && !leader.getUniqueId().toString().equalsIgnoreCase(plugin.getUtils().getUUIDByName(this.leader).toString())) {
                if (leader != null && leader.isOnline()) {
                    for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                        leader.sendMessage(s.replaceAll("&", "§"));
                    }
                    return;
                }
                return;
            }
            // Members are read before anything is deleted so all of them can be told.
            ArrayList<String> members = getMembers();
			// The type picks the message: "leave" and "leaveallplayers" send Disband, "disband"
			// sends PlayerDisband naming the leader. Any other type sends nothing but still
			// deletes the party.
			if(type.equalsIgnoreCase("leave")) {
                for (String m : members) {
                    // The channel is used while the given player is online; otherwise the utility
                    // sender is called with async true.
                    if (leader.isOnline()) {
                        for (String s : plugin.getMessages().getMessagesList().get("Disband")) {
                                plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("&", "§"));
                        }
                    } else plugin.getUtils().sendMessageToPlayer(m, "Disband", null, true);
                }
            } else if (type.equalsIgnoreCase("disband")) {
                for (String m : members) {
                    if (leader.isOnline()) {
                        for (String s : plugin.getMessages().getMessagesList().get("PlayerDisband")) {
                                plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("%player%", this.leader).replaceAll("&", "§"));
                        }
                    } else plugin.getUtils().sendMessageToPlayer(m, "PlayerDisband", this.leader, true);
                }
            } else if(type.equalsIgnoreCase("leaveallplayers")) {
                for (String m : members) {
                    if (leader.isOnline()) {
                        for (String s : plugin.getMessages().getMessagesList().get("Disband")) {
                                plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("&", "§"));
                        }
                    } else plugin.getUtils().sendMessageToPlayer(m, "Disband", null, true);
                }
            }
            // Every member's link is removed before the party record is deleted by its leader key,
            // and then the caller's own party link is cleared.
            for (String p : members) plugin.getPartyUtils().removeParty(leader, p, true);
            plugin.getPartyUtils().deleteParty(this.leader);
            if (leader != null) plugin.getPlayers().get(leader).setParty(null);
		});
	}
	
	/**
    Disband this party without runTaskAsynchronously
    @param leader player who disbands the party
    @param type reason of the disband
    @param fromCommand if the disband comes from a command
	 */
	public void disbandWithoutAsync(Player leader, String type, boolean fromCommand) {
		// Same leader check as disband, run on the calling thread.
		if (leader != null && fromCommand && !leader.getUniqueId().toString().equalsIgnoreCase(plugin.getUtils().getUUIDByName(this.leader).toString())) {
            if (leader != null && leader.isOnline()) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            return;
        }
        ArrayList<String> members = getMembers();
        if(type.equalsIgnoreCase("leave")) {
            for (String m : members) {
                // Here the choice depends on whether the plugin is enabled, not on the player:
                // with the plugin disabled the utility sender is used with async false.
                if (plugin.isEnabled()) {
                    for (String s : plugin.getMessages().getMessagesList().get("Disband")) {
                            plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("&", "§"));
                    }
                } else plugin.getUtils().sendMessageToPlayer(m, "Disband", null, false);
            }
        } else if (type.equalsIgnoreCase("disband")) {
            for (String m : members) {
                if (plugin.isEnabled()) {
                    for (String s : plugin.getMessages().getMessagesList().get("PlayerDisband")) {
                            plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("%player%", this.leader).replaceAll("&", "§"));
                    }
                } else plugin.getUtils().sendMessageToPlayer(m, "PlayerDisband", this.leader, false);
            }
        } else if(type.equalsIgnoreCase("leaveallplayers")) {
            for (String m : members) {
                if (plugin.isEnabled()) {
                    for (String s : plugin.getMessages().getMessagesList().get("Disband")) {
                            plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", m, s.replaceAll("&", "§"));
                    }
                } else plugin.getUtils().sendMessageToPlayer(m, "Disband", null, false);
            }
        }
        // removeParty is called with false, keeping member cleanup on this thread.
        for (String p : members) plugin.getPartyUtils().removeParty(leader, p, false);
        plugin.getPartyUtils().deleteParty(this.leader);
        if (leader != null) plugin.getPlayers().get(leader).setParty(null);
	}

	/**
    Settings of party
    @param leader leader of party
    @param setting name of the setting
    @param requested value to store, as text, or null to toggle the current one
    */
	@Override
	public void Settings(Player leader, String setting, String requested) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // Only the stored leader, matched by UUID, may change settings.
            if (!plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(leader.getUniqueId().toString())) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            boolean value = false;
            // With requested null the setting is toggled: value holds the current flag and !value
            // is stored. With requested given, value = !requested, so requested itself is stored.
            // For example, requested = "true" gives value false, sends the Enable message and stores
            // true. Any text other than "true" (ignoring case) counts as false.
            if (requested == null) {
                // An unknown setting leaves value false and matches neither branch below, so
                // nothing is sent or stored.
                if (setting.equalsIgnoreCase("ALLINVITE")) {
                    value = getAllInvite();
                }
                if (setting.equalsIgnoreCase("PUBLIC")) {
                    value = getPublic();
                }
            } else {
            	value = !Boolean.valueOf(requested);
            }
    		// value true means the flag is being turned off, so the Disable message is sent and
    		// false is stored; value false sends Enable and stores true.
    		if (setting.equalsIgnoreCase("ALLINVITE")) {
    			ArrayList<String> members = getMembers();
    			for (String p : members) {
    				for (String s : plugin.getMessages().getMessagesList().get(value ? "DisableAllInvite" : "EnableAllInvite")) {
    					plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", p, s.replaceAll("%player%", getLeader()).replaceAll("&", "§"));
    				}
    			}
    			// setAllInvite writes in its own asynchronous task, so a read right after this may
    			// still see the old value.
    			setAllInvite(!value);
    		}
            if (setting.equalsIgnoreCase("PUBLIC")) {
                ArrayList<String> members = getMembers();
                for (String p : members) {
                    for (String s : plugin.getMessages().getMessagesList().get(value ? "DisablePublic" : "EnablePublic")) {
                            plugin.getBungeeCordManager().sendMessageChannel(leader, "Message", p, s.replaceAll("%player%", getLeader()).replaceAll("&", "§"));
                    }
                }
                setPublic(!value);
            }
        });
    }

    /**
    Create poll
    */
	@Override
	public void createPoll(Player leader, String[] args) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // Only the stored leader, matched by UUID, may start a poll.
            if (!plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(leader.getUniqueId().toString())) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Only one poll per party at a time; getPoll is non-null while a poll string is
            // stored.
            if (getPoll() != null) {
                for (String s : plugin.getMessages().getMessagesList().get("AnotherPollIsUnderway")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // args holds the question at index 0 followed by answers, so at least two answers are
            // required.
            if (args.length < 3) {
                for (String s : plugin.getMessages().getMessagesList().get("SyntaxErrorPoll")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // No answer may equal the question, ignoring case.
            for (int i = 1; i < args.length; i++) {
                if (args[0].equalsIgnoreCase(args[i])) {
                    for (String s : plugin.getMessages().getMessagesList().get("QuestionSameAsAnswer")) {
                        leader.sendMessage(s.replaceAll("&", "§"));
                    }
                    return;
                }
            }
            // Every pair of answers is compared, ignoring case; for example ["Map?", "Yes", "yes"]
            // is refused with SameAnswers.
            for (int i = 1; i < args.length; i++) {
                for (int j = 1; j < args.length; j++) {
                    if (i == j) continue;
                    if (args[i].equalsIgnoreCase(args[j])) {
                        for (String s : plugin.getMessages().getMessagesList().get("SameAnswers")) {
                            leader.sendMessage(s.replaceAll("&", "§"));
                        }
                        return;
                    }
                }
            }
            // The poll is stored before start is called, so the stored text exists when the poll
            // begins.
            setPoll(new Poll(plugin, this, args, plugin.getPollDuration()));
            getPoll().start(leader);
            // The timer is kept under the party id, which must parse as an int. It fires after 20
            // ticks per second times the poll duration, for example 1200 ticks for 60, and shows
            // results only if a poll is still stored.
            plugin.getPollTasks().put(Integer.valueOf(plugin.getPartyUtils().getPartyData(Enums.PartyData.id, getLeader())), plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
                Poll poll = getPoll();
                if (poll != null) poll.seeResults(); 
    		}, 20L * plugin.getPollDuration()));
        });
    }

	/**
    Vote
    */
	@Override
	public void votePoll(Player player, String[] vote) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            Poll poll = getPoll();
            // With no stored poll, the player is sent PollNoContainAnswer.
            if (poll == null) {
                for (String s : plugin.getMessages().getMessagesList().get("PollNoContainAnswer")) {
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Counting and checking of the vote are left to the Poll built from the stored text.
            poll.vote(player, vote);
		});
    }

	/**
    Mute party
    @param leader leader of party
    */
	@Override
	public void Mute(Player leader) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            if (!plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(leader.getUniqueId().toString())) {
                for (String s : plugin.getMessages().getMessagesList().get("MustBeLeader")) {
                    leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Toggles the flag: a muted party gets the Unmute message and is stored as unmuted.
            // Only the leader is told.
            boolean mute = getMute();
            for (String s : plugin.getMessages().getMessagesList().get(mute ? "Unmute" : "Mute")) {
                leader.sendMessage(s.replaceAll("&", "§"));
            }
            setMute(!mute);
        });
    }

	/**
    Send Message To People
    @param sender player who sends the message
    @param messages command arguments, the message starts at index 1
    */
	@Override
	public void Message(Player sender, String[] messages) {
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
            // While muted, only the stored leader (matched by UUID) may chat in the party.
            if (getMute() && !plugin.getUtils().getUUIDByName(getLeader()).toString().equalsIgnoreCase(sender.getUniqueId().toString())) {
                for (String s : plugin.getMessages().getMessagesList().get("PartyIsMuted")) {
                    sender.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }

            // Joins the arguments from index 1 with single spaces, leaving a trailing space:
            // ["msg", "hi", "all"] gives "hi all ".
            String message = "";
            for (int i = 1; i < messages.length; i++) {
                message += messages[i] + " ";
            }

            ArrayList<String> members = getMembers();

            // %message% is filled with literal replace, so $ or \ typed in chat is not read as
            // regex syntax. The text is sent to every member, the sender included.
            for (String p : members) plugin.getBungeeCordManager().sendMessageChannel(sender, "Message", p, plugin.getMessages().PARTY_CHAT.replaceAll("%playerName%", sender.getName()).replace("%message%", message));;
		});
    }

	/**
    Get Members
	 @return a list
    */
	@Override
	public ArrayList<String> getMembers() {
		// Reads the stored Members field on every call, so a list taken earlier does not show
		// later changes.
		return plugin.getUtils().stringToList(plugin.getPartyUtils().getPartyData(Enums.PartyData.Members, leader));
	}

	
	/**
    Get Leader
	 @return leader
    */
	@Override
	public String getLeader() {
		// Returns the name given at construction, which is also the storage key, not the stored
		// LeaderName field.
		return leader;
	}
	
	/**
    Get status of mute
	 @return true or false
	 */
	@Override
	public boolean getMute() {
		// Boolean.valueOf is true only for "true" in any case; a missing or other value reads as
		// false.
		return Boolean.valueOf(plugin.getPartyUtils().getPartyData(Enums.PartyData.Mute, leader));
    }

	/**
    Set status of mute
    */
	@Override
	public void setMute(boolean mute) {
		// The write runs in its own asynchronous task, so it may finish after the caller moves on.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			plugin.getPartyUtils().setPartyData(Enums.PartyData.Mute, String.valueOf(mute), leader);
		});
    }

	/**
    Get if party is public
	 @return true or false
    */
	@Override
	public boolean getPublic() {
		// Any stored text other than "true" in any case reads as not public.
		return Boolean.valueOf(plugin.getPartyUtils().getPartyData(Enums.PartyData.Public, leader));
    }

	/**
    Set if party is public
    */
	@Override
	public void setPublic(boolean Public) {
		// Written asynchronously, like setMute.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			plugin.getPartyUtils().setPartyData(Enums.PartyData.Public, String.valueOf(Public), leader);
		});
    }

	/**
    Get if all players can invite to this party
	 @return true or false
    */
	@Override
	public boolean getAllInvite() {
		// Any stored text other than "true" in any case means only the leader may invite.
		return Boolean.valueOf(plugin.getPartyUtils().getPartyData(Enums.PartyData.AllInvite, leader));
    }

	/**
    Set status of allinvite
    */
	@Override
	public void setAllInvite(boolean AllInvite) {
		// Written asynchronously, like setMute.
		plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
			plugin.getPartyUtils().setPartyData(Enums.PartyData.AllInvite, String.valueOf(AllInvite), leader);
		});
    }

	/**
    Get requests
	 @return a list
    */
	@Override
	public ArrayList<String> getRequests() {
		// Entries have the form "inviter:invited", as written by invite.
		return plugin.getUtils().stringToList(plugin.getPartyUtils().getPartyData(Enums.PartyData.Requests, leader));
    }
	
	
	/**
     * @return the data string used to create this party in the database
     */
    private String getParty() {
        // An existing record is rebuilt from seven stored fields joined by "//", with no separator
        // after Poll.
        if (plugin.getDataBase().partyExist(leader)) {
            String record = "";
            for (String data : new String[] { "LeaderName", "Members", "Requests", "AllInvite", "Mute", "Public", "Poll" }) {
                record += plugin.getPartyUtils().getPartyData(Enums.PartyData.valueOf(data), leader) + (data.equalsIgnoreCase("Poll") ? "" : "//");
            }
            return record;
        }
        // The default record holds LeaderName = leader, Members = leader, Requests = "@EMPTY@",
        // three false flags and Poll as the text "null", which getPoll treats as no poll.
        return leader + "//" + leader + "//@EMPTY@//false//false//false//" + null;
    }

    /**
     * Add player to requests
     * @param request request as "inviter:invited"
     */
    private void addRequest(String request) {
        // "@EMPTY@" marks an empty list and is replaced, not appended to: adding "Ann:Bob" gives
        // "Ann:Bob", then adding "Ann:Cy" gives "Ann:Bob,Ann:Cy". Duplicates are not checked here.
        String requests = plugin.getPartyUtils().getPartyData(Enums.PartyData.Requests, leader);
        if (requests.equalsIgnoreCase("@EMPTY@")) {
            plugin.getPartyUtils().setPartyData(Enums.PartyData.Requests, request, leader);
        } else plugin.getPartyUtils().setPartyData(Enums.PartyData.Requests, requests + "," + request, leader);
    }

    /**
     * Remove player from requests
     * @param request request as "inviter:invited"
     */
    public void removeRequest(String request, boolean fromTask, boolean withAsync) {
        String requests = plugin.getPartyUtils().getPartyData(Enums.PartyData.Requests, leader);
        // An empty list or a request that is not present (exact, case-sensitive) leaves storage
        // and the socket untouched.
        if (requests.equalsIgnoreCase("@EMPTY@")) return;
        ArrayList<String> requestsList = new ArrayList<>(Arrays.asList(requests.split(",")));
        if (!requestsList.contains(request)) return;
        // Removes only the first matching entry.
        requestsList.remove(request);
        // Unless the call comes from a task, a REMOVE_REQUEST notice is sent over the socket
        // before storage is updated, scheduled asynchronously when withAsync is true.
        if (!fromTask) plugin.getSocketManager().sendData(Enums.SocketAction.REMOVE_REQUEST.toString() + ":" + request, withAsync);
        // An emptied list is written back as "@EMPTY@" so later reads and appends see the empty
        // marker.
        if (requestsList.isEmpty()) plugin.getPartyUtils().setPartyData(Enums.PartyData.Requests, "@EMPTY@", leader);
        else plugin.getPartyUtils().setPartyData(Enums.PartyData.Requests, plugin.getUtils().listToString(requestsList), leader);
    }

    /**
     * Add player to members
     * @param member name of the member
     */
    private void addMember(String member) {
        // Uses the same "@EMPTY@" rule as addRequest: the first member replaces the marker, later
        // ones are appended after a comma.
        String members = plugin.getPartyUtils().getPartyData(Enums.PartyData.Members, leader);
        if (members.equalsIgnoreCase("@EMPTY@")) {
            plugin.getPartyUtils().setPartyData(Enums.PartyData.Members, member, leader);
        } else plugin.getPartyUtils().setPartyData(Enums.PartyData.Members, members + "," + member, leader);
    }

    /**
     * Remove player from members
     * @param member name of the member
     */
    private void removeMember(String member) {
        String members = plugin.getPartyUtils().getPartyData(Enums.PartyData.Members, leader);
        // Does nothing when the list is empty or the exact name is absent; only the first match is
        // removed.
        if (members.equalsIgnoreCase("@EMPTY@")) return;
        ArrayList<String> membersList = new ArrayList<>(Arrays.asList(members.split(",")));
        if (!membersList.contains(member)) return;
        membersList.remove(member);
        // The last removal writes "@EMPTY@" back so addMember starts a fresh list.
        if (membersList.isEmpty()) plugin.getPartyUtils().setPartyData(Enums.PartyData.Members, "@EMPTY@", leader);
        else plugin.getPartyUtils().setPartyData(Enums.PartyData.Members, plugin.getUtils().listToString(membersList), leader);
    }

    /**
     * Get Poll
     * @return Poll
     */
    public Poll getPoll() {
        String poll = plugin.getPartyUtils().getPartyData(Enums.PartyData.Poll, getLeader());
        // A stored poll is three parts joined by "@split@". A missing, "null" or empty field means
        // no poll. Each call builds a new Poll object with the plugin's poll duration.
        if (poll != null && !poll.equalsIgnoreCase("null") && !poll.equalsIgnoreCase("")) {
            // Each part keeps the square brackets written by setPoll: arguments, votes and vote
            // counts, in that order.
            String[] parts = poll.split("@split@");
            return new Poll(plugin, this, parts[0], parts[1], parts[2], plugin.getPollDuration());
        }
        return null;
    }

    /**
     * Set poll
     * @param poll poll, or null to abort this poll
     */
    public void setPoll(Poll poll) {
        // null clears the stored poll, which makes getPoll return null and stops the scheduled
        // result display. Otherwise the arguments, votes and counts are stored as
        // "[...]@split@[...]@split@[...]".
        if (poll == null) plugin.getPartyUtils().setPartyData(Enums.PartyData.Poll, null, getLeader());
        else plugin.getPartyUtils().setPartyData(Enums.PartyData.Poll, "[" + plugin.getPartyUtils().getPollArgsString(poll.getArgs()) + "]@split@[" + plugin.getUtils().hashMapToString(poll.getVotes()) + "]@split@[" + plugin.getUtils().hashMapToString(poll.getVotesCount()) + "]", getLeader());
    }
}
