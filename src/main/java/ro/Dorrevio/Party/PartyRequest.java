/*
 * Times out a party invitation: constructing it schedules run() after delay seconds, and run()
 * picks the BungeeCord or the multi-arena expiry path from plugin.isBungee(). The String-sender
 * constructor fills the sender name that the BungeeCord path reads. The Player-sender constructor
 * fills senderPlayer and the MultiArenaParty that the multi-arena path reads. Either path drops
 * the request if it is still pending and tells both players it expired. It then disbands a party
 * left with only its leader and no pending requests.
 */
package ro.Dorrevio.Party;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.BuildBattle.Main;

public class PartyRequest extends BukkitRunnable {
    Main plugin;

    private String sender;
    private Player senderPlayer;
    private Player receiver;
    private MultiArenaParty party;
    private int delay;

    public PartyRequest(Main main, String sender, Player receiver, int delay) {
        super();
        this.plugin = main;
        setSender(sender);
        setReceiver(receiver);
        setDelay(delay);
        // Bukkit runs 20 ticks per second, so delay is in seconds: a delay of 60 fires after 1200
        // ticks. Scheduling happens in the constructor, so each new instance starts its own timer.
        runTaskLater(plugin, delay * 20);
    }
    public PartyRequest(Main main, Player sender, Player receiver, int delay, MultiArenaParty party) {
        super();
        this.plugin = main;
        setSender(sender);
        setReceiver(receiver);
        setDelay(delay);
        setParty(party);
        runTaskLater(plugin, delay * 20);
    }

    @Override
    public void run() {
        if (plugin.isBungee()) {
            requestExpireBungeeCord();
        } else {
            requestExpireMultiArena();
        }
    }


    public Player getReceiver() {
        return receiver;
    }

    public void setReceiver(Player receiver) {
        this.receiver = receiver;
    }

    public String getSender() {
        return sender;
    }
    /**
     * The two setSender overloads write different fields; this one sets the name that only the
     * BungeeCord path reads.
     */
    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Sets only senderPlayer, so the sender name stays unset for requests built with a Player.
     */
    public void setSender(Player sender) {
        this.senderPlayer = sender;
    }

    public void requestExpireMultiArena() {
        // Nothing happens when both players are offline. When the receiver is offline, this test
        // guarantees senderPlayer is online, so only the sender is messaged in the next branch.
        if (((receiver != null && receiver.isOnline()) || (senderPlayer != null && senderPlayer.isOnline()))) {
            if (!(receiver != null && receiver.isOnline())) {
                getParty().updateParty();
                for (String message : plugin.getMessages().getMessagesList().get("InviteTo")) {
                    senderPlayer.sendMessage(message.replaceAll("%player%", receiver.getName()).replaceAll("&", "§"));
                }
                // A party whose only member is the leader and that has no other pending invites is
                // disbanded, and the sender's party link is cleared.
                if (getParty().getMembers().size() == 1 && getParty().getRequests().size() == 0) {
                    for (String message : plugin.getMessages().getMessagesList().get("Disband"))
                        getParty().getLeader().sendMessage(message.replaceAll("&", "§"));
                    plugin.getPlayers().get(senderPlayer).setParty(null);
                }
                return;
            }
            // The entry is gone if the receiver already accepted or declined, and then the timer
            // does nothing. Otherwise the request is removed from the receiver's task and request
            // maps and from the party before both sides are told.
            if (plugin.getPlayers().get(receiver).getPartyRequests().containsKey(senderPlayer.getName())) {
                if (plugin.getPlayers().get(receiver).getTasks().containsKey(senderPlayer.getName())) {
                    plugin.getPlayers().get(receiver).getTasks().remove(senderPlayer.getName());
                }
                plugin.getPlayers().get(receiver).getPartyRequests().remove(senderPlayer.getName());
                getParty().getRequests().remove(receiver);
                getParty().updateParty();
                for (String message : plugin.getMessages().getMessagesList().get("InviteTo")) {
                    senderPlayer.sendMessage(message.replaceAll("%player%", receiver.getName()).replaceAll("&", "§"));
                }
                for (String message : plugin.getMessages().getMessagesList().get("InviteFrom"))
                    receiver.sendMessage(message.replaceAll("%player%", senderPlayer.getName()).replaceAll("&", "§"));
                if (getParty().getMembers().size() == 1 && getParty().getRequests().size() == 0) {
                    for (String message : plugin.getMessages().getMessagesList().get("Disband"))
                        getParty().getLeader().sendMessage(message.replaceAll("&", "§"));
                    plugin.getPlayers().get(senderPlayer).setParty(null);
                }
            }
        }
    }
    private void requestExpireBungeeCord() {
        // Runs off the main thread because findParty and the request checks below go to the
        // database.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Request keys have the form "sender:receiver", e.g. "A:B" when A invites B. The
                // task entry is dropped first, so it goes even when the checks below return early.
                plugin.getBungeeCordPartyTasks().remove(sender + ":" + receiver.getName());
                Party party = plugin.getPartyUtils().findParty(sender);
                if (party == null) return;
                // A request that is no longer listed was already answered, so nothing is sent.
                if (!((ArrayList) party.getRequests()).contains(sender + ":" + receiver.getName())) return;
                // If the receiver already joined, the request is cleared without expiry messages.
                if (((ArrayList) party.getMembers()).contains(receiver.getName())) {
                    new BungeeCordParty(plugin, party).removeRequest(sender + ":" + receiver.getName(), true, true);
                } else {
                    plugin.getUtils().sendMessageToPlayer(receiver.getName(), "InviteFrom", sender, true);
                    plugin.getUtils().sendMessageToPlayer(sender, "InviteTo", receiver.getName(), true);
                    new BungeeCordParty(plugin, party).removeRequest(sender + ":" + receiver.getName(), true, true);
                    // A party left with only the leader and no requests is announced as disbanded,
                    // has the leader's party link cleared (locally or over the socket) and loses
                    // its Party row.
                    if (((ArrayList) party.getMembers()).size() == 1 && ((ArrayList) party.getRequests()).size() == 0) {
                        String leader = (String) party.getLeader();
                        plugin.getUtils().sendMessageToPlayer(leader, "Disband", null, true);
                        plugin.getPartyUtils().removeParty(null, leader, true);
                        plugin.getPartyUtils().deleteParty(leader);
                    }
                }
            }
        }.runTaskAsynchronously(plugin);
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public MultiArenaParty getParty() {
        return party;
    }

    public void setParty(MultiArenaParty party) {
        this.party = party;
    }
}
