package ro.Dorrevio.Party;

import org.bukkit.entity.Player;

public interface Party {
    
    public void invite(Player p,String s);
    public void leave(Player p,String s);
    public void list(Player p);
    public void promote(Player p,String s);
    public void removePlayer(Player p,String s);
    public void accept(String s, Player p);
    public void join(String s, Player p);
    public void disband(Player p, String type, boolean cmd);
    public void Settings(Player p,String setting, String value);
    public void createPoll(Player p,String[] message);
    public void votePoll(Player p,String[] message);
    public void Mute(Player p);
    public void Message(Player p, String[] message);

    public Object getMembers();
    public Object getLeader();
    public boolean getMute();
    public void setMute(boolean b);
    public boolean getPublic();
    public void setPublic(boolean b);
    public boolean getAllInvite();
    public void setAllInvite(boolean b);
    public java.util.List<?> getRequests();
    
}
