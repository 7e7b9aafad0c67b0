/*
 * Manages one party of players held in memory: a leader, members keyed by name, a list of players
 * with pending invitations, flags for all-invite, mute and public joining, and at most one running
 * poll. Each command method checks the caller's rights and the target's state, then sends
 * configured message lines with & turned into §. Only after that does it change the member map or
 * the request list. After most changes, updateParty writes this object into every member's
 * PlayerData, so membership lives both here and in the per-player records. When only the leader
 * remains and no invitations are pending, the party dissolves itself through disband.
 */
package ro.Dorrevio.Party;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;

public class MultiArenaParty implements Party {
    
    Main plugin;
    private Player Leader;
    /**
     * Keyed by the name from getName, so containsKey(targetName) in invite matches the typed name
     * with its exact case.
     */
    private HashMap<String, Player> Members;
    /**
     * Players holding an outstanding invitation from this party; while this list is non-empty, a
     * party of one is not dissolved.
     */
    private ArrayList<Player> Requests;
    /**
     * All three flags start false; AllInvite lets any member invite, Mute limits chat to the
     * leader, and Public lets players join without an invitation.
     */
    private boolean AllInvite, Mute, Public;
    /**
     * The single running poll or null; createPoll refuses a second one, and its delayed task sets
     * this back to null.
     */
    private Poll poll;

    /**
     * The leader becomes the sole member; the constructor does not touch PlayerData, so the link
     * is made later by updateParty or the caller.
     */
    public MultiArenaParty(Main plugin, Player Leader){
        this.plugin = plugin;
        this.AllInvite = false;
        this.Mute = false;
        this.Public = false;
        this.Requests = new ArrayList<>();
        this.Members = new HashMap<>();
        this.Leader = Leader;
        this.Members.put(Leader.getName(), Leader);
    }
    
    @Override
    public void invite(Player player, String targetName) {
        // Resolves the target among online players; an offline or unknown name falls into the
        // first branch.
        Player target = plugin.getServer().getPlayer(targetName);
        PlayerData data = plugin.getPlayers().get(target);
        if(target == null || !target.isOnline()){
            // Resolving the name to a UUID separates a name never seen on the server from a known
            // player who is only offline.
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(targetName)).hasPlayedBefore()){
                player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", targetName));
                // A failed invite from a party that holds only the inviter and has no requests
                // clears the inviter's party link, rather than keeping an empty party.
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerOffline")){
                    player.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                }
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
            }
        }else{
            // Only the leader may invite unless all-invite is on; self-invites and existing
            // members are rejected after this check.
            if(Leader != player && !getAllInvite()){
                for(String s : plugin.getMessages().getMessagesList().get("MustBeLeader")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            if(player.equals(target)){
                for(String s : plugin.getMessages().getMessagesList().get("InviteYourself")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
                return;
            }
            if(getMembers().containsKey(targetName)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerAlreadyInParty")){
                    player.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                }
                return;
            }
            // The target's pending requests are keyed by inviter name, so the same inviter cannot
            // invite the same player twice.
            if(data.getPartyRequests().containsKey(player.getName())){
                for(String s : plugin.getMessages().getMessagesList().get("AlreadyInvited")){
                    player.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                }
                return;
            }
            // Only one pending invitation per party member
            for(Player p : getMembers().values()){
                // For example, if member A already invited the target, member B's invite is
                // refused even though B's name is not a key there.
                if(plugin.getPlayers().get(target).getPartyRequests().containsValue(p)){
                    for(String s : plugin.getMessages().getMessagesList().get("AlreadyInvited")){
                        player.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                    }
                    return;
                }
            }
            // The target is notified first, then every member; after that the request is recorded
            // on both sides.
            plugin.getUtils().sendPartyInvitationMessage(player.getName(), target);
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get("InvitePlayer")){
                    p.sendMessage(s.replaceAll("%leader%", player.getName()).replaceAll("%inviter%", targetName).replaceAll("&", "§"));
                }
            }
            data.getPartyRequests().put(player.getName(), player);
            // Adding the target here keeps a party of one alive while it waits for an answer.
            getRequests().add(target);
            updateParty();
            // The PartyRequest is stored in the target's tasks under the inviter's name, which is
            // the key accept uses to cancel it.
            data.getTasks().put(player.getName(), new PartyRequest(plugin, player, target, 60, this));
        }
    }

    @Override
    public void leave(Player player, String messageKey) {
        // The leaving player is told first, even when that player is the leader.
        for(String s : plugin.getMessages().getMessagesList().get("YouLeaveParty")){
            player.sendMessage(s.replaceAll("&", "§"));
        }
        // A leaving leader ends the whole party; disband with a null player skips the rights check
        // and sends Disband to every member.
        if(Leader.equals(player)){
            disband(null,"leave", false);
            return;
        }
        Members.remove(player.getName());
        plugin.getPlayers().get(player).setParty(null);
        for(Player p : Members.values()){
            for(String s : plugin.getMessages().getMessagesList().get(messageKey)){
                p.sendMessage(s.replaceAll("%player%", player.getName()).replaceAll("&", "§"));
            }
        }
        updateParty();
        // When only the leader is left and nothing is pending (for example, after one member of a
        // two-member party leaves), the party is disbanded. disband does not unlink the leader, so
        // that is done here.
        if(Members.size() == 1 && Requests.size() == 0){
            disband(null,"leaveallplayers", false);
            plugin.getPlayers().get(Leader).setParty(null);
        }
    }

    @Override
    public void list(Player player) {
        // Builds a single string: the leader first with a green dot, then each other member with a
        // green dot if online and red if not. The leader is skipped in the loop by a
        // case-insensitive name match.
        String members = "§7"+ Leader.getName()+" §a• ";
        for(String name : Members.keySet()){
            if(name.equalsIgnoreCase(Leader.getName()))continue;
            members+="§7"+name+" "
                    +"§"+(plugin.getServer().getPlayer(name) != null && plugin.getServer().getPlayer(name).isOnline() ? "a":"c")+"• ";
        }
        // %partySize% counts the leader as well.
        for(String message : plugin.getMessages().getMessagesList().get("Members"))
            player.sendMessage(message.replaceAll("%members%", members).replaceAll("%partySize%",Members.size()+"").replaceAll("&", "§"));
    }

    @Override
    public void promote(Player player, String targetName) {
        // Rights are checked by comparing UUID strings, so any Player object for the leader's
        // account passes.
        if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
            if(player != null && player.isOnline())
                for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                    player.sendMessage(m.replaceAll("&", "§"));
            return;
        }
        Player target = plugin.getServer().getPlayer(targetName);
        // An offline target is never promoted; the reply only tells whether the name was ever
        // seen.
        if(target == null || !target.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(targetName)).hasPlayedBefore()){
                Leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", targetName));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                }
            }
        }else{
            // Membership is checked by Player value, not by name.
            if(!Members.containsValue(target)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty"))
                    Leader.sendMessage(s.replaceAll("%player%", target.getName()).replaceAll("&", "§"));
                return;
            }
            if(target.equals(Leader)){
                for(String s : plugin.getMessages().getMessagesList().get("AlreadyLeader"))
                    Leader.sendMessage(s.replaceAll("&", "§"));
                return;
            }
            // Members are told before the switch, so %leader% still names the old leader.
            for(Player p : Members.values()){
                for(String s : plugin.getMessages().getMessagesList().get("PromotePlayer")){
                    p.sendMessage(s.replaceAll("%leader%", Leader.getName()).replaceAll("%newLeader%",target.getName()).replaceAll("&", "§"));
                }
            }
            // The old leader stays in Members as an ordinary member.
            Leader = plugin.getServer().getPlayer(target.getName());
            updateParty();
        }
    }

    @Override
    public void removePlayer(Player player, String targetName) {
        // Uses the same UUID-based leader check as promote.
        if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
            if(player != null && player.isOnline())
                for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                    player.sendMessage(m.replaceAll("&", "§"));
            return;
        }
        Player target = plugin.getServer().getPlayer(targetName);
        if(target == null || !target.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(targetName)).hasPlayedBefore()){
                Leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", targetName));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", targetName).replaceAll("&", "§"));
                }
            }
        }else{
            if(!Members.containsValue(target)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", target.getName()).replaceAll("&", "§"));
                }
                return;
            }
            if(target.equals(Leader)){
                for(String s : plugin.getMessages().getMessagesList().get("RemoveYourself")){
                    Leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Both sides are told before the removal, then the removed player's party link is
            // cleared.
            for(String s : plugin.getMessages().getMessagesList().get("YouRemoved")){
                Leader.sendMessage(s.replaceAll("%player%", target.getName()).replaceAll("&", "§"));
            }
            for(String s : plugin.getMessages().getMessagesList().get("YouHaveBeenRemoved")){
                target.sendMessage(s.replaceAll("%player%", Leader.getName()).replaceAll("&", "§"));
            }
            Members.remove(target.getName());
            plugin.getPlayers().get(target).setParty(null);
            updateParty();
            // Applies the same dissolve rule as leave: a lone leader with no pending invitations
            // ends the party and is unlinked here.
            if(Members.size() == 1 && Requests.size() == 0){
                disband(null,"leaveallplayers", false);
                plugin.getPlayers().get(Leader).setParty(null);
            }
        }
    }

    @Override
    public void accept(String owner, Player player) {
        // owner is the inviter's name; the invitation can only be accepted while that inviter is
        // online.
        Player ownerPlayer = plugin.getServer().getPlayer(owner);
        if(ownerPlayer == null || !ownerPlayer.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(owner)).hasPlayedBefore()){
                player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", owner));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("NoInvitedToParty")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
            }
        }else{
            PlayerData data = plugin.getPlayers().get(player);
            // The invitation is matched by the inviter's Player among the accepter's request
            // values.
            if(!data.getPartyRequests().containsValue(ownerPlayer)){
                for(String s : plugin.getMessages().getMessagesList().get("NoInvitedToParty")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // A player already in a party is refused and stays in the current one.
            if(data.getParty() != null){
                for(String s : plugin.getMessages().getMessagesList().get("AlreadyInParty")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            // Existing members are told before the accepter is added, so the accepter gets YouJoin
            // but not PlayerJoin.
            for(Player p : Members.values()){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerJoin")){
                    p.sendMessage(s.replaceAll("%player%",player.getName()).replaceAll("&", "§"));
                }
            }
            for(String s : plugin.getMessages().getMessagesList().get("YouJoin")){
                player.sendMessage(s.replaceAll("%player%", this.Leader.getName()).replaceAll("&", "§"));
            }
            // Removes only this inviter's request; other invitations to the accepter stay pending.
            if(data.getPartyRequests().containsKey(ownerPlayer.getName()))
                data.getPartyRequests().remove(ownerPlayer.getName());
            if(Requests.contains(player))
                Requests.remove(player);
            Members.put(player.getName(), player);
            data.setParty(this);
            // Cancels this invitation's expiry task, found under the inviter's name.
            if(data.getTasks().containsKey(ownerPlayer.getName()))
                data.getTasks().get(ownerPlayer.getName()).cancel();
            updateParty();
        }
    }

    @Override
    public void join(String owner, Player player) {
        // Joining without an invitation needs a public party and an owner name equal, ignoring
        // case, to the current leader's name.
        if(!getPublic() || !getLeader().getName().equalsIgnoreCase(owner)){
            for(String s : plugin.getMessages().getMessagesList().get("NoPublicParty")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        Player ownerPlayer = plugin.getServer().getPlayer(owner);
        PlayerData data = plugin.getPlayers().get(player);
        if(data.getParty() != null){
            for(String s : plugin.getMessages().getMessagesList().get("AlreadyInParty")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        for(Player p : Members.values()){
            for(String s : plugin.getMessages().getMessagesList().get("PlayerJoin")){
                p.sendMessage(s.replaceAll("%player%",player.getName()).replaceAll("&", "§"));
            }
        }
        for(String s : plugin.getMessages().getMessagesList().get("YouJoin")){
            player.sendMessage(s.replaceAll("%player%", this.Leader.getName()).replaceAll("&", "§"));
        }
        // A pending invitation from the leader is dropped as the player joins; invitations from
        // other members remain.
        if(data.getPartyRequests().containsKey(ownerPlayer.getName()))
            data.getPartyRequests().remove(ownerPlayer.getName());
        if(Requests.contains(player))
            Requests.remove(player);
        Members.put(player.getName(), player);
        data.setParty(this);
        updateParty();
    }

    @Override
    public void disband(Player player, String type, boolean cmd) {
        // A command-driven disband requires the leader; internal calls pass a null player or cmd
        // false and skip the check.
        if(player != null && cmd){
            if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                if(player != null && player.isOnline())
                    for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                        player.sendMessage(m.replaceAll("&", "§"));
                return;
            }
        }
        // type "leave" or "leaveallplayers" sends Disband, "disband" sends PlayerDisband with the
        // leader's name, and any other type sends nothing.
        if(type.equalsIgnoreCase("leave")){
            for(Player p : Members.values()){
                for(String s : plugin.getMessages().getMessagesList().get("Disband")){
                    p.sendMessage(s.replaceAll("&", "§"));
                }
            }
        }else{
            if (type.equalsIgnoreCase("disband")){
                for(Player p : Members.values()){
                    for(String s : plugin.getMessages().getMessagesList().get("PlayerDisband")){
                        p.sendMessage(s.replace("%player%", Leader.getName()).replaceAll("&", "§"));
                    }
                }
            }else if(type.equalsIgnoreCase("leaveallplayers")){
                for(Player p : Members.values()){
                    for(String s : plugin.getMessages().getMessagesList().get("Disband")){
                        p.sendMessage(s.replaceAll("&", "§"));
                    }
                }
            }
        }
        // Withdraws every invitation sent by a current member from each invited player's requests,
        // so a later accept finds no invitation from them.
        for(Player p : Requests){
            for(Player p2 : Members.values()){
                if(p != null && plugin.getPlayers().get(p).getPartyRequests().containsValue(p2)){
                    plugin.getPlayers().get(p).getPartyRequests().remove(p2.getName());
                }
            }
        }
        // Unlinks every member except the leader; the leader's PlayerData is cleared below only
        // when passed as player, or else by the caller, as removePlayer does.
        for (Player member : Members.values()) {
            if (member != Leader) {
                plugin.getPlayers().get(member).setParty(null);
            }
        }
        // Both collections are emptied only after the loops above, which read them.
        Members.clear();
        Requests.clear();
        if(player != null)
            plugin.getPlayers().get(player).setParty(null);
    }

    @Override
    public void Settings(Player player, String setting, String value) {
        // current is the state being switched away from; the setting becomes !current
        boolean current = false;
        // With no value the setting toggles, and current is the present flag. With a value,
        // current is its negation: "true" gives current false and the flag becomes true, while
        // "yes" gives current true and the flag becomes false.
        if(value == null){
            if(setting.equalsIgnoreCase("ALLINVITE"))
                current = getAllInvite();
            if(setting.equalsIgnoreCase("PUBLIC"))
                current = getPublic();
        }else{
            current = !Boolean.valueOf(value);
        }
        // Members hear the change before the flag is set; %player% is filled with the leader's
        // name, not the caller's.
        if(setting.equalsIgnoreCase("ALLINVITE")){
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get(current ? "DisableAllInvite":"EnableAllInvite")){
                    p.sendMessage(s.replaceAll("%player%", getLeader().getName()).replaceAll("&", "§"));
                }
            }
            setAllInvite(!current);
        }
        if(setting.equalsIgnoreCase("PUBLIC")){
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get(current ? "DisablePublic":"EnablePublic")){
                    p.sendMessage(s.replaceAll("%player%", getLeader().getName()).replaceAll("&", "§"));
                }
            }
            setPublic(!current);
        }
        // An unrecognised setting changes no flag but still relinks members.
        updateParty();
    }

    @Override
    public void createPoll(Player player, String[] message) {
        // The leader check here compares references, while promote compares UUIDs.
        if(getLeader() != player){
            for(String s : plugin.getMessages().getMessagesList().get("MustBeLeader")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        if(poll != null){
            for(String s : plugin.getMessages().getMessagesList().get("AnotherPollIsUnderway")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        // message holds the question followed by at least two answers, so fewer than three entries
        // is rejected.
        if(message.length < 3){
            for(String s : plugin.getMessages().getMessagesList().get("SyntaxErrorPoll")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        // No answer may equal the question, ignoring case.
        for(int i = 1 ; i < message.length; i++){
            if(message[0].equalsIgnoreCase(message[i])){
                for(String s : plugin.getMessages().getMessagesList().get("QuestionSameAsAnswer")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
        }
        // Every pair of answers is compared, and any case-insensitive duplicate rejects the poll.
        for(int i = 1 ; i < message.length; i++){
            for(int i2 = 1 ; i2 < message.length; i2++){
                if(i == i2) continue;
                if(message[i].equalsIgnoreCase(message[i2])){
                    for(String s : plugin.getMessages().getMessagesList().get("SameAnswers")){
                        player.sendMessage(s.replaceAll("&", "§"));
                    }
                    return;
                }
            }
        }
        // The delay below is time * 20 ticks, so 600 ticks, which is 30 seconds at the server's 20
        // ticks per second.
        int time = 30;
        poll = new Poll(plugin, this, message, time);
        poll.start(player);
        // After the delay, results are shown and the poll slot is freed so that a new poll can be
        // created.
        new BukkitRunnable() {
            @Override
            public void run() {
                poll.seeResults();
                poll = null;
                updateParty();
            }
        }.runTaskLater(plugin, time * 20L);
        updateParty();
    }

    @Override
    public void votePoll(Player player, String[] message) {
        // Without a running poll, the voter gets PollNoContainAnswer and nothing is recorded.
        if(poll == null){
            for(String s : plugin.getMessages().getMessagesList().get("PollNoContainAnswer")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        poll.vote(player, message);
    }

    @Override
    public void Mute(Player player) {
        if(getLeader() != player){
            for(String s : plugin.getMessages().getMessagesList().get("MustBeLeader")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        // The message follows the state before toggling: a muted party sends Unmute, and only the
        // leader is told.
        for(String s : plugin.getMessages().getMessagesList().get(getMute() ? "Unmute":"Mute")){
            player.sendMessage(s.replaceAll("&", "§"));
        }
        setMute(!getMute());
        updateParty();
    }

    @Override
    public void Message(Player player, String[] message) {
        // While the party is muted, only the leader may chat.
        if(getMute() && player != getLeader()){
            for(String s : plugin.getMessages().getMessagesList().get("PartyIsMuted")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        // message[0] is skipped, so {"x","hi","all"} gives "hi all " with a trailing space.
        String msg = "";
        for (int i = 1; i < message.length; i++) {
            msg += message[i] + " ";
        }
        for(Player p : getMembers().values()){
            // %message% uses replace, so the player's text is inserted literally rather than
            // having $ or \ read as regex replacement syntax.
            p.sendMessage(plugin.getMessages().PARTY_CHAT
                    .replaceAll("%playerName%", player.getName())
                    .replace("%message%", msg));
        }
    }
    
    /**
     * Links every current member's PlayerData to this party; players who were removed are unlinked
     * by the calling methods, not here.
     */
    public void updateParty(){
        for(Player p : Members.values()){
            plugin.getPlayers().get(p).setParty(this);
        }
    }

    @Override
    public HashMap<String, Player> getMembers() {
        return Members;
    }

    @Override
    public Player getLeader() {
        return Leader;
    }

    @Override
    public boolean getMute() {
        return Mute;
    }

    @Override
    public void setMute(boolean mute) {
        Mute = mute;
    }

    @Override
    public boolean getPublic() {
        return Public;
    }

    @Override
    public void setPublic(boolean Public) {
        this.Public = Public;
    }

    @Override
    public boolean getAllInvite() {
        return AllInvite;
    }

    @Override
    public void setAllInvite(boolean allInvite) {
        AllInvite = allInvite;
    }

    @Override
    public ArrayList<Player> getRequests() {
        return Requests;
    }
}
