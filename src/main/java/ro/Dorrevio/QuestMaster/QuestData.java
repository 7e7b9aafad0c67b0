/*
 * Keeps a player's quest state as one delimited string and edits it in place. Its "/" fields are
 * per-quest entries addressed by each Enums.QuestMaster index, plus the auto-accept flag at field
 * 5. Each entry splits on "@" into an optional activated flag, the progress and an expiry date.
 * Every setter rebuilds the whole string around the changed entry and, when update is true, asks
 * the player's record to save "QuestMaster".
 */
package ro.Dorrevio.QuestMaster;

import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class QuestData
{
	Main plugin;
	private String data;
	private Player player;
	
	public QuestData(Main plugin, Player player, String data) 
	{
		this.plugin = plugin;
		setData(data);
		setPlayer(player);
		
		// The auto-accept flag in field 5 is copied onto the player's record only if the player is
		// registered.
		if(plugin.getPlayers().containsKey(player))
			plugin.getPlayers().get(this.getPlayer()).setAutoAcceptQuests(Boolean.valueOf(this.getData().split("/")[5]));
	}

	public boolean isActivated(Enums.QuestMaster quest)
	{
		// Entries at index 3 and 4 have no activated flag and count as always activated.
		return quest.getIndex() != 3 && quest.getIndex() != 4 ? Boolean.valueOf(this.getData().split("/")[quest.getIndex()].split("@")[quest.getIsActivatedIndex()]) : true;
	}
	
	public void setActivated(Enums.QuestMaster quest, boolean activated, boolean update)
	{
		String result = "";
		// Rebuilds every entry, writing "activated@progress@date" for the target. Entries up to
		// index 3 get a trailing "/", and the "/" added below separates the last entry from the
		// flag.
		for(Enums.QuestMaster entry : Enums.QuestMaster.values())
			result += (quest.getIndex() == entry.getIndex() ? activated + "@" + this.getData().split("/")[quest.getIndex()].split("@")[quest.getProgressIndex()] + "@" +  this.getData().split("/")[quest.getIndex()].split("@")[quest.getDateIndex()] : this.getData().split("/")[entry.getIndex()]) + (entry.getIndex() <= 3 ? "/" : "");
		
		this.setData(result + "/" + getAutoAcceptQuests());
		
		if(update)
			plugin.getPlayers().get(this.getPlayer()).saveData("QuestMaster");
	}
	
	public int getProgress(Enums.QuestMaster quest)
	{
		return Integer.valueOf(this.getData().split("/")[quest.getIndex()].split("@")[quest.getProgressIndex()]);
	}
	
	public void setProgress(Enums.QuestMaster quest, int progress, boolean update)
	{
		String result = "";
		// For entries that are not quests the activated field is left out, which gives
		// "progress@date".
		for(Enums.QuestMaster entry : Enums.QuestMaster.values())
			result += (quest.getIndex() == entry.getIndex() ? (quest.isQuest() ? this.getData().split("/")[quest.getIndex()].split("@")[quest.getIsActivatedIndex()] + "@" : "") +  progress + "@" + this.getData().split("/")[quest.getIndex()].split("@")[quest.getDateIndex()] : this.getData().split("/")[entry.getIndex()]) + (entry.getIndex() <= 3 ? "/" : "");
		
		this.setData(result + "/" + getAutoAcceptQuests());
		if(update)
			plugin.getPlayers().get(this.getPlayer()).saveData("QuestMaster");
	}
	
	public int getMaxProgress(Enums.QuestMaster quest)
	{
		return quest.getMaxProgress();
	}
	
	public String getTimeDifference(Enums.QuestMaster quest)
	{
		// An entry holds either "null" or the colon form that Date parses, and both "null" and a
		// parse failure give an empty string.
		String date = this.getData().split("/")[quest.getIndex()].split("@")[quest.getDateIndex()];
		if(!date.equalsIgnoreCase("null"))
			try
			{
				return new Date(date).getDateDifference();
			}
			catch (Exception e)
			{
				return "";
			}
		else return "";
	}
	
	public void setDate(Enums.QuestMaster quest, String time, boolean update)
	{
		String result = "";
		for(Enums.QuestMaster entry : Enums.QuestMaster.values())
			result += (quest.getIndex() == entry.getIndex() ? (quest.isQuest() ? this.getData().split("/")[quest.getIndex()].split("@")[quest.getIsActivatedIndex()] + "@" : "") + this.getData().split("/")[quest.getIndex()].split("@")[quest.getProgressIndex()] + "@" +  time : this.getData().split("/")[entry.getIndex()]) + (entry.getIndex() <= 3 ? "/" : "");
		
		this.setData(result + "/" + getAutoAcceptQuests());
		if(update)
			plugin.getPlayers().get(this.getPlayer()).saveData("QuestMaster");
	}
	
	public String getDate(Enums.QuestMaster quest)
	{
		return data.split("/")[quest.getIndex()].split("@")[quest.getDateIndex()];
	}
	
	public boolean getAutoAcceptQuests()
	{
		return Boolean.valueOf(data.split("/")[5]);
	}

	public void setAutoAcceptQuests(boolean autoAcceptQuests)
	{
		// Keeps fields 0-4 as they are and replaces field 5. Unlike the other setters, this one
		// always saves.
		this.setData(this.getData().split("/")[0] + "/" + this.getData().split("/")[1] + "/" + this.getData().split("/")[2] + "/" + this.getData().split("/")[3] + "/" +  this.getData().split("/")[4] 
				+ "/" + String.valueOf(autoAcceptQuests));
		plugin.getPlayers().get(this.getPlayer()).saveData("QuestMaster");
	}

	public void checkUpdates()
	{
		Date expiry = new Date();
		String date = "";
		for(Enums.QuestMaster quest : Enums.QuestMaster.values())
		{
			date = getDate(quest);
			if(date != null && !date.equalsIgnoreCase("null"))
			{
				expiry = new Date(date);
				if(expiry.isOver())
				{
					// An expired entry gets progress 0 and date "null", and a quest is reactivated
					// only if auto-accept is on. These edits skip saving so that one save at the
					// end covers them all.
					this.setProgress(quest, 0, false);
					this.setDate(quest, "null", false);
					if(quest.isQuest())
						this.setActivated(quest, getAutoAcceptQuests(), false);
				}
			}
		}
		
		if(plugin.getPlayers().containsKey(this.getPlayer()))
			plugin.getPlayers().get(this.getPlayer()).saveData("QuestMaster");
	}
	
	public String getData()
	{
		return this.data;
	}
	
	public void setData(String data)
	{
		this.data = data;
	}

	public Player getPlayer()
	{
		return this.player;
	}

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	public String getChallengesRemaining(Enums.QuestMaster quest)
	{
		int remaining = this.getMaxProgress(quest)-this.getProgress(quest);
		// Colours the remaining count green at 10, yellow at 7-9, gold at 4-6 and red at 1-3, and
		// leaves any other value uncoloured. For example, a maximum of 10 with progress 4 gives
		// "§66".
		return (remaining == 10 ? "§a": remaining<=9&&remaining>=7? "§e":remaining<=6&&remaining>=4? "§6": remaining<=3&&remaining>=1? "§c":"")+remaining;
	}
}
