/*
 * Declares the commands a party answers to, each taking the acting player plus a name or the raw
 * argument array, and accessors for its leader, members, flags and pending invitations.
 */
package ro.Dorrevio.Party;

import org.bukkit.entity.Player;

public interface Party {
    
    public void invite(Player inviter, String invited);
    public void leave(Player player, String messageKey);
    public void list(Player p);
    public void promote(Player leader, String promoted);
    public void removePlayer(Player leader, String removed);
    public void accept(String inviter, Player accepter);
    public void join(String leader, Player joiner);
    public void disband(Player p, String type, boolean cmd);
    public void Settings(Player p,String setting, String value);
    public void createPoll(Player p,String[] message);
    public void votePoll(Player p,String[] message);
    public void Mute(Player p);
    public void Message(Player p, String[] message);

    /**
     * MultiArenaParty narrows these to a name-keyed Player map and a Player.
     */
    public Object getMembers();
    public Object getLeader();
    public boolean getMute();
    public void setMute(boolean mute);
    public boolean getPublic();
    public void setPublic(boolean isPublic);
    public boolean getAllInvite();
    public void setAllInvite(boolean allInvite);
    public java.util.List<?> getRequests();
    
}
