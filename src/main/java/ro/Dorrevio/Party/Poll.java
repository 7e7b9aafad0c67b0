/*
 * Runs a party poll: args holds the question at index 0 and the answers from index 1, votes maps a
 * player name to the answer text it chose, and votesCount maps an answer index to its tally. start
 * builds and sends a clickable announcement, vote records one answer per player, and seeResults
 * tallies the votes and shows each member a result block. In Bungee mode members are plain names
 * that may be on other servers, so messages go out through forwarding channels and the poll is
 * stored and cleared via BungeeCordParty. Otherwise members are local Player objects and are
 * messaged directly.
 */
package ro.Dorrevio.Party;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class Poll
{
	Main plugin;
	private Party party;
	private String[] args;
	private int duration;
	
	public HashMap<String, String> votes;
	private HashMap<Integer, Integer> votesCount; 
	private ArrayList<TextComponent> createMessage;
	
	public Poll(Main plugin, Party party, String[] args, int duration)
	{
		this.plugin = plugin;
		this.party = party;
		this.args = args;
		this.votes = new HashMap<String, String>();
		this.votesCount = new HashMap<Integer, Integer>();
		this.duration = duration;
	}
	
	/**
	 * Rebuilds a poll from its stored string form. Each of the three strings loses its first and
	 * last character before parsing, args is split on "/", and both maps come from the plugin's
	 * utility converter.
	 */
	public Poll(Main plugin, Party party, String string_args, String string_votes, String string_votesCount, int duration)
	{
		this.plugin = plugin;
		this.party = party;
		string_args = string_args.substring(1);
		string_args = string_args.substring(0, string_args.length() - 1);
		this.args = string_args.split("/");
		
		string_votes = string_votes.substring(1);
		string_votes = string_votes.substring(0, string_votes.length() - 1);
		this.votes = (HashMap<String, String>) plugin.getUtils().stringToHashMap(string_votes);
		
		string_votesCount = string_votesCount.substring(1);
		string_votesCount = string_votesCount.substring(0, string_votesCount.length() - 1);
		this.votesCount = (HashMap<Integer, Integer>) plugin.getUtils().stringToHashMap(string_votesCount);
		
		this.duration = duration;
	}
	
	public Object getCreator()
	{
		// The leader is a name String in Bungee mode and a Player otherwise, and callers cast the
		// result the same way.
		return plugin.isBungee() ? (String) this.party.getLeader() : (Player) this.party.getLeader();
	}
	
	public void start(Player leader)
	{
		// Locally the message is built once and reused for every member. In Bungee mode each
		// member is instead sent a forward request naming the creator, so no components are built
		// here.
		if(!plugin.isBungee())
		{
			createMessage();
			for(Player member : ((HashMap<?, Player>) this.party.getMembers()).values())
				this.sendStartMessage(member, false);
		}
		else
			plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
				ArrayList<String> members = (ArrayList<String>) this.party.getMembers();
				for(String member : members)
					plugin.getBungeeCordManager().sendMessageChannel(leader, "ForwardToPlayer", member, Enums.ForwardToPlayerAction.send_create_poll_message.toString() + ":" + (String)this.getCreator());
			});
	}
	
	private ArrayList<TextComponent> createMessage()
	{
		// The result is also kept in the createMessage field for later sendStartMessage calls. A
		// line equal to "%answers%" expands into one line per answer, while other lines get
		// %creator%, %question% and %time% filled in, with '&' turned into the '§' colour prefix.
		ArrayList<TextComponent> createMessage = new ArrayList<TextComponent>();
		for(String message : plugin.getMessages().getMessagesList().get("PollCreate"))
			if(message.equalsIgnoreCase("%answers%"))
			{
				//BUILD ANSWERS
				String answerFormat = plugin.getMessages().POLL_CREATE_ANSWERS_FORMAT;
				int index = 0;
				for(int i = 1;i < args.length;i ++ )
				{
					if(answerFormat.contains("%answer%"))
					{
						// Wrapping the placeholder in '#' and splitting isolates it as its own
						// segment. For example, "&7%count%. %answer%" gives the segments
						// "&7%count%. " and "%answer%", because split drops the trailing empty
						// piece, so only the answer text gets the click and hover events.
						String marked = answerFormat.replaceAll("%answer%", "#%answer%#");
						String[] segments = marked.split("#");
						TextComponent[] parts = new TextComponent[segments.length];
						index = 0;
						for(String segment : segments)
						{
							TextComponent part;
							if(segment.contains("%answer%"))
							{
								part = new TextComponent(plugin.getMessages().ANSWER_COLOR_CODE + this.getAnswer(i).replaceAll("&", "§"));
								// Clicking runs the vote command with the raw answer text, which
								// vote then matches case-insensitively against args.
								part.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/Party votePoll " + this.getAnswer(i)));
								part.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new BaseComponent[] {new TextComponent(plugin.getMessages().ANSWER_VOTE_CLICK.replace("%answer%", this.getAnswer(i)))}));
							}
							else
								part = new TextComponent((segment.replaceAll("%count%", i + "").replaceAll("&", "§")));
							
							parts[index] = part;
							index ++;
						}
						createMessage.add(new TextComponent(parts));
					}
					else
						createMessage.add(new TextComponent(answerFormat.replaceAll("%count%", i + "").replaceAll("&", "§")));
				}
			}
			else
				createMessage.add(new TextComponent(message.replaceAll("%creator%", plugin.isBungee() ? (String)this.getCreator() : ((Player)this.getCreator()).getName()).replace("%question%", getQuestion()).replaceAll("%time%", duration + "")));
		
		this.createMessage = createMessage;
		return createMessage;
	}
	
	/**
	 * With createMessage false, the announcement cached by an earlier start or createMessage call
	 * is sent, so one of them must have run first. Passing true rebuilds it before sending.
	 */
	public void sendStartMessage(Player player, boolean createMessage)
	{
		if(createMessage)
			this.createMessage();
		for(TextComponent tc : this.createMessage)
			player.spigot().sendMessage(tc);
	}
	
	public void seeResults()
	{
		// Tallies are built first because seeResult reads votesCount and the percentages derived
		// from it.
		this.createResults();
		if(!plugin.isBungee())
			for(Player member : ((HashMap<?, Player>) this.party.getMembers()).values())
				seeResult(member);
		else
			plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
				// The socket notice names the creator for other servers. Members on this server
				// are resolved from name to UUID, and only those online are shown the results.
				plugin.getSocketManager().sendData(Enums.SocketAction.SEE_POLL_RESULTS.toString() + ":" + getCreator(), true);
				
				ArrayList<String> members = (ArrayList<String>) this.party.getMembers();
				for(String member : members)
				{
					Player p = plugin.getServer().getPlayer(plugin.getUtils().getUUIDByName(member));
					if(p != null && p.isOnline())
						seeResult(p);
				}
			});
		
		// 30 ticks after the results go out, the party's stored poll is set to null
		// asynchronously, which ends it.
		if(plugin.isBungee())
			plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
				
					plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
						new BungeeCordParty(plugin, this.party).setPoll(null);
					});
				}, 30l);
	}
	
	private void createResults()
	{
		// For each answer index, counts the players whose vote equals that answer ignoring case,
		// so votes "red" and "Red" both count toward answer "Red".
		for(int i = 1;i < this.args.length;i ++ )
		{
			int result = 0;
			for(String p : this.votes.keySet())
				if(this.votes.get(p).equalsIgnoreCase(this.args[i]))
					result ++;
			
			votesCount.put(i, result);
		}
		
		// In Bungee mode the poll is saved with its fresh tallies.
		if(plugin.isBungee())
			plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
				new BungeeCordParty(plugin, this.party).setPoll(this);
			});
	}
	
	public void seeResult(Player player)
	{
		for(String message : plugin.getMessages().getMessagesList().get("PollResult"))
			if(message.equalsIgnoreCase("%answers%"))
			{
				// The player's own choice gets ">" appended after the answer name, and the count,
				// percentage and bar are filled in for each answer.
				for(int i = 1;i < this.args.length;i ++ )
					player.sendMessage(plugin.getMessages().POLL_RESULT_ANSWERS_FORMAT.replace("%answer%", plugin.getMessages().ANSWER_COLOR_CODE + this.getAnswer(i) + (this.votes.containsKey(player.getName()) && this.votes.get(player.getName()).equalsIgnoreCase(this.getAnswer(i)) ? ">" : "")).replaceAll("%vote%", this.getVoteCount(i) + "").replaceAll("%votePercentage%", this.getVotePercentage(i) + "").replaceAll("%voteBar%", this.getVoteBar(i)).replaceAll("&", "§"));
			}
			else
				player.sendMessage(message.replace("%question%", getQuestion()).replaceAll("&", "§"));
	}
	
	public void vote(Player player, String[] vote)
	{
		String answer = "";
		
		// Joins the words after index 0 with single spaces, so the words "Dark" and "Blue" give
		// "Dark Blue". At least one word must follow index 0, because with none the empty answer
		// makes substring throw.
		for(int i = 1;i < vote.length;i ++ )
			answer += vote[i] + " ";
		
		answer = answer.substring(0, answer.length() - 1);
		if(!containsAnswer(answer))
		{
			for(String message : plugin.getMessages().getMessagesList().get("PollNoContainAnswer"))
				player.sendMessage(message.replaceAll("&", "§"));
		}
		else 
			if(votes.containsKey(player.getName()))
			{
				for(String message : plugin.getMessages().getMessagesList().get("AlreadyVotedAtThisPoll"))
					player.sendMessage(message.replaceAll("&", "§"));
			}
			else
			{
				this.votes.put(player.getName(), answer);
				for(String message : plugin.getMessages().getMessagesList().get("YouVoted"))
					player.sendMessage(message.replace("%vote%", answer).replaceAll("&", "§"));
				
				if(plugin.isBungee())
					plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
						new BungeeCordParty(plugin, this.party).setPoll(this);
					});
			}
	}
	
	public int getVoteCount(int answer)
	{
		// Unboxes the stored tally, so createResults must have filled this index first or the call
		// throws.
		return this.votesCount.get(answer);
	}
	
	public String getQuestion()
	{
		return this.args[0];
	}
	
	public String getAnswer(int i)
	{
		// Index 0, which is the question, and any out-of-range index return the text "null" rather
		// than a null reference.
		return this.args.length <= i || i == 0 ? "null" : this.args[i];
	}
	
	public int getDuration()
	{
		return this.duration;
	}
	
	public boolean containsAnswer(String answer)
	{
		boolean result = false;
		
		for(int i = 1;i < this.args.length;i ++)
			if(this.getAnswer(i).equalsIgnoreCase(answer))
				result = true;
		
		return result;
	}
	
	public double getVotePercentage(int i)
	{
		if(this.votes.isEmpty())
			return 0;
		// The integer division truncates before conversion, so 1 of 3 votes gives 100 / 3 = 33,
		// returned as 33.0.
		return Double.valueOf((this.getVoteCount(i) * 100) / this.votes.size());
	}
	
	public String getVoteBar(int i)
	{
		double percentage = this.getVotePercentage(i);
		String progress = "";
		
		// Draws ten squares worth 10% each, green once the percentage reaches that square's
		// threshold and grey otherwise. For example, 35% gives 3 green squares and 7 grey ones.
		for(int r = 1;r <= 10;r ++)
			progress += "§" + (percentage >= (r * 10) ? "a" : "7") + "■";
		
		return progress;
	}
	
	public String[] getArgs()
	{
		return this.args;
	}
	
	public HashMap<String, String> getVotes()
	{
		return this.votes;
	}
	
	public HashMap<Integer, Integer> getVotesCount()
	{
		return this.votesCount;
	}
}
