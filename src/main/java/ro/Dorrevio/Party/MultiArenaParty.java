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
    private HashMap<String, Player> Members;
    private ArrayList<Player> Requests;
    private boolean AllInvite, Mute, Public;
    private Poll poll;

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
    public void invite(Player player, String message) {
        Player Player = plugin.getServer().getPlayer(message);
        PlayerData data = plugin.getPlayers().get(Player);
        if(Player == null || !Player.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(message)).hasPlayedBefore()){
                player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", message));
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerOffline")){
                    player.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                }
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
            }
        }else{
            if(Leader != player && !getAllInvite()){
                for(String s : plugin.getMessages().getMessagesList().get("MustBeLeader")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            if(player.equals(Player)){
                for(String s : plugin.getMessages().getMessagesList().get("InviteYourself")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                if(getMembers().size() == 1 && getRequests().size() == 0)
                    plugin.getPlayers().get(player).setParty(null);
                return;
            }
            if(getMembers().containsKey(message)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerAlreadyInParty")){
                    player.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                }
                return;
            }
            if(data.getPartyRequests().containsKey(player.getName())){
                for(String s : plugin.getMessages().getMessagesList().get("AlreadyInvited")){
                    player.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                }
                return;
            }
            // Only one pending invitation per party member
            for(Player p : getMembers().values()){
                if(plugin.getPlayers().get(Player).getPartyRequests().containsValue(p)){
                    for(String s : plugin.getMessages().getMessagesList().get("AlreadyInvited")){
                        player.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                    }
                    return;
                }
            }
            plugin.getUtils().sendPartyInvitationMessage(player.getName(), Player);
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get("InvitePlayer")){
                    p.sendMessage(s.replaceAll("%leader%", player.getName()).replaceAll("%inviter%", message).replaceAll("&", "§"));
                }
            }
            data.getPartyRequests().put(player.getName(), player);
            getRequests().add(Player);
            updateParty();
            data.getTasks().put(player.getName(), new PartyRequest(plugin, player, Player, 60, this));
        }
    }

    @Override
    public void leave(Player player, String message) {
        for(String s : plugin.getMessages().getMessagesList().get("YouLeaveParty")){
            player.sendMessage(s.replaceAll("&", "§"));
        }
        if(Leader.equals(player)){
            disband(null,"leave", false);
            return;
        }
        Members.remove(player.getName());
        plugin.getPlayers().get(player).setParty(null);
        for(Player p : Members.values()){
            for(String s : plugin.getMessages().getMessagesList().get(message)){
                p.sendMessage(s.replaceAll("%player%", player.getName()).replaceAll("&", "§"));
            }
        }
        updateParty();
        if(Members.size() == 1 && Requests.size() == 0){
            disband(null,"leaveallplayers", false);
            plugin.getPlayers().get(Leader).setParty(null);
        }
    }

    @Override
    public void list(Player player) {
        String s = "§7"+ Leader.getName()+" §a• ";
        for(String string : Members.keySet()){
            if(string.equalsIgnoreCase(Leader.getName()))continue;
            s+="§7"+string+" "
                    +"§"+(plugin.getServer().getPlayer(string) != null && plugin.getServer().getPlayer(string).isOnline() ? "a":"c")+"• ";
        }
        for(String message : plugin.getMessages().getMessagesList().get("Members"))
            player.sendMessage(message.replaceAll("%members%", s).replaceAll("%partySize%",Members.size()+"").replaceAll("&", "§"));
    }

    @Override
    public void promote(Player player, String message) {
        if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
            if(player != null && player.isOnline())
                for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                    player.sendMessage(m.replaceAll("&", "§"));
            return;
        }
        Player Player = plugin.getServer().getPlayer(message);
        if(Player == null || !Player.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(message)).hasPlayedBefore()){
                Leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", message));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                }
            }
        }else{
            if(!Members.containsValue(Player)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty"))
                    Leader.sendMessage(s.replaceAll("%player%", Player.getName()).replaceAll("&", "§"));
                return;
            }
            if(Player.equals(Leader)){
                for(String s : plugin.getMessages().getMessagesList().get("AlreadyLeader"))
                    Leader.sendMessage(s.replaceAll("&", "§"));
                return;
            }
            for(Player p : Members.values()){
                for(String s : plugin.getMessages().getMessagesList().get("PromotePlayer")){
                    p.sendMessage(s.replaceAll("%leader%", Leader.getName()).replaceAll("%newLeader%",Player.getName()).replaceAll("&", "§"));
                }
            }
            Leader = plugin.getServer().getPlayer(Player.getName());
            updateParty();
        }
    }

    @Override
    public void removePlayer(Player player, String message) {
        if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
            if(player != null && player.isOnline())
                for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                    player.sendMessage(m.replaceAll("&", "§"));
            return;
        }
        Player Player = plugin.getServer().getPlayer(message);
        if(Player == null || !Player.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(message)).hasPlayedBefore()){
                Leader.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", message));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", message).replaceAll("&", "§"));
                }
            }
        }else{
            if(!Members.containsValue(Player)){
                for(String s : plugin.getMessages().getMessagesList().get("PlayerIsNotInParty")){
                    Leader.sendMessage(s.replaceAll("%player%", Player.getName()).replaceAll("&", "§"));
                }
                return;
            }
            if(Player.equals(Leader)){
                for(String s : plugin.getMessages().getMessagesList().get("RemoveYourself")){
                    Leader.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
            for(String s : plugin.getMessages().getMessagesList().get("YouRemoved")){
                Leader.sendMessage(s.replaceAll("%player%", Player.getName()).replaceAll("&", "§"));
            }
            for(String s : plugin.getMessages().getMessagesList().get("YouHaveBeenRemoved")){
                Player.sendMessage(s.replaceAll("%player%", Leader.getName()).replaceAll("&", "§"));
            }
            Members.remove(Player.getName());
            plugin.getPlayers().get(Player).setParty(null);
            updateParty();
            if(Members.size() == 1 && Requests.size() == 0){
                disband(null,"leaveallplayers", false);
                plugin.getPlayers().get(Leader).setParty(null);
            }
        }
    }

    @Override
    public void accept(String owner, Player player) {
        Player Leader = plugin.getServer().getPlayer(owner);
        if(Leader == null || !Leader.isOnline()){
            if(!plugin.getServer().getOfflinePlayer(plugin.getUtils().getUUIDByName(owner)).hasPlayedBefore()){
                player.sendMessage(plugin.getMessages().CAN_NOT_FIND_PLAYER.replaceAll("%player%", owner));
            }else{
                for(String s : plugin.getMessages().getMessagesList().get("NoInvitedToParty")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
            }
        }else{
            PlayerData data = plugin.getPlayers().get(player);
            if(!data.getPartyRequests().containsValue(Leader)){
                for(String s : plugin.getMessages().getMessagesList().get("NoInvitedToParty")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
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
            if(data.getPartyRequests().containsKey(Leader.getName()))
                data.getPartyRequests().remove(Leader.getName());
            if(Requests.contains(player))
                Requests.remove(player);
            Members.put(player.getName(), player);
            data.setParty(this);
            if(data.getTasks().containsKey(Leader.getName()))
                data.getTasks().get(Leader.getName()).cancel();
            updateParty();
        }
    }

    @Override
    public void join(String owner, Player player) {
        if(!getPublic() || !getLeader().getName().equalsIgnoreCase(owner)){
            for(String s : plugin.getMessages().getMessagesList().get("NoPublicParty")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        Player Leader = plugin.getServer().getPlayer(owner);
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
        if(data.getPartyRequests().containsKey(Leader.getName()))
            data.getPartyRequests().remove(Leader.getName());
        if(Requests.contains(player))
            Requests.remove(player);
        Members.put(player.getName(), player);
        data.setParty(this);
        updateParty();
    }

    @Override
    public void disband(Player player, String type, boolean cmd) {
        if(player != null && cmd){
            if(!getLeader().getUniqueId().toString().equalsIgnoreCase(player.getUniqueId().toString())){
                if(player != null && player.isOnline())
                    for(String m : plugin.getMessages().getMessagesList().get("MustBeLeader"))
                        player.sendMessage(m.replaceAll("&", "§"));
                return;
            }
        }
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
        for(Player p : Requests){
            for(Player p2 : Members.values()){
                if(p != null && plugin.getPlayers().get(p).getPartyRequests().containsValue(p2)){
                    plugin.getPlayers().get(p).getPartyRequests().remove(p2.getName());
                }
            }
        }
        for (Player Player : Members.values()) {
            if (Player != Leader) {
                plugin.getPlayers().get(Player).setParty(null);
            }
        }
        Members.clear();
        Requests.clear();
        if(player != null)
            plugin.getPlayers().get(player).setParty(null);
    }

    @Override
    public void Settings(Player player, String setting, String value) {
        // v is the state being switched away from; the setting becomes !v
        boolean v = false;
        if(value == null){
            if(setting.equalsIgnoreCase("ALLINVITE"))
                v = getAllInvite();
            if(setting.equalsIgnoreCase("PUBLIC"))
                v = getPublic();
        }else{
            v = !Boolean.valueOf(value);
        }
        if(setting.equalsIgnoreCase("ALLINVITE")){
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get(v ? "DisableAllInvite":"EnableAllInvite")){
                    p.sendMessage(s.replaceAll("%player%", getLeader().getName()).replaceAll("&", "§"));
                }
            }
            setAllInvite(!v);
        }
        if(setting.equalsIgnoreCase("PUBLIC")){
            for(Player p : getMembers().values()){
                for(String s : plugin.getMessages().getMessagesList().get(v ? "DisablePublic":"EnablePublic")){
                    p.sendMessage(s.replaceAll("%player%", getLeader().getName()).replaceAll("&", "§"));
                }
            }
            setPublic(!v);
        }
        updateParty();
    }

    @Override
    public void createPoll(Player player, String[] message) {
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
        if(message.length < 3){
            for(String s : plugin.getMessages().getMessagesList().get("SyntaxErrorPoll")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        for(int i = 1 ; i < message.length; i++){
            if(message[0].equalsIgnoreCase(message[i])){
                for(String s : plugin.getMessages().getMessagesList().get("QuestionSameAsAnswer")){
                    player.sendMessage(s.replaceAll("&", "§"));
                }
                return;
            }
        }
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
        int time = 30;
        poll = new Poll(plugin, this, message, 30);
        poll.start(player);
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
        for(String s : plugin.getMessages().getMessagesList().get(getMute() ? "Unmute":"Mute")){
            player.sendMessage(s.replaceAll("&", "§"));
        }
        setMute(!getMute());
        updateParty();
    }

    @Override
    public void Message(Player player, String[] message) {
        if(getMute() && player != getLeader()){
            for(String s : plugin.getMessages().getMessagesList().get("PartyIsMuted")){
                player.sendMessage(s.replaceAll("&", "§"));
            }
            return;
        }
        String msg = "";
        for (int i = 1; i < message.length; i++) {
            msg += message[i] + " ";
        }
        for(Player p : getMembers().values()){
            p.sendMessage(plugin.getMessages().PARTY_CHAT
                    .replaceAll("%playerName%", player.getName())
                    .replace("%message%", msg));
        }
    }
    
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
    public void setAllInvite(boolean bol) {
        AllInvite = bol;
    }

    @Override
    public ArrayList<Player> getRequests() {
        return Requests;
    }
}
