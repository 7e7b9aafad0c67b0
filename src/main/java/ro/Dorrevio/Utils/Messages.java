/*
 * Loads the plugin's player-facing text from the messages, config and inventories configurations
 * and turns each '&' colour marker into '§'. The constructor creates the four maps and binds the
 * messages file, then runs load. load fills the list maps and calls Initialize, which fills the
 * public string fields. Initialize points the shared file field at two other configurations in
 * turn. After Initialize returns, load converts every list in messagesList. Callers read the
 * public fields directly or use the map getters.
 */
package ro.Dorrevio.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

import ro.Dorrevio.BuildBattle.Main;

/**
 * Holds single strings as public fields and multi-line entries as maps keyed by their
 * configuration key.
 */
public class Messages {

	/**
	 * The maps must exist before load runs, because load and Initialize put entries straight into
	 * them through the getters. file must also name the messages configuration by then, since the
	 * first reads of load and Initialize go through it. A failed read inside load, such as a
	 * missing section, throws out of the constructor, so no half-loaded instance is returned.
	 */
	public Messages(Main plugin) {
		this.plugin = plugin;
		setScoreboards(new HashMap<String, ArrayList<String>>());
		setMessagesList(new HashMap<String, List<String>>());
		setVictoryDancesDescriptions(new HashMap<String, List<String>>());
		file = plugin.getFilesManager().getFileConfiguration("messages");
		setHolograms(new HashMap<String, List<String>>());
		load();
	}

	/**
	 * Gives access to the file manager and to the main config that load and Initialize read.
	 */
	Main plugin;

	/**
	 * Scoreboard line lists keyed by their key under Scoreboard, already converted to '§' when
	 * stored.
	 */
	private HashMap<String, ArrayList<String>> scoreboards;
	/**
	 * Multi-line chat messages from the Messages and Party sections and from the LeaveLobby item.
	 * Every list here is replaced by a colour-converted copy at the end of load.
	 */
	private HashMap<String, List<String>> messagesList;
	/**
	 * Description lines for each victory dance except None, keyed by the enum constant's
	 * toString() and stored as read.
	 */
	private HashMap<String, List<String>> victoryDancesDescriptions;
	/**
	 * Hologram line lists keyed by the top-level path they came from in the messages
	 * configuration.
	 */
	private HashMap<String, List<String>> holograms;

	/**
	 * Shared by load and Initialize: it starts as the messages configuration, and Initialize
	 * reassigns it first to config and then to inventories. load reads through it before and after
	 * calling Initialize, so it relies on being entered with file set to messages, as the
	 * constructor does.
	 */
	FileConfiguration file;

	/**
	 * Fills the list maps, then the string fields through Initialize, then colour-converts
	 * messagesList. getConfigurationSection returns null when a section is absent, so a messages
	 * file without Messages, Party or Scoreboard makes the matching loop throw
	 * NullPointerException.
	 */
	public void load() {

		// getKeys(false) yields only the direct children of Messages. Only GameStart, GameEnd and
		// Voting are kept here, matched case-insensitively but stored under the key's own
		// spelling. The other Messages children are single strings that Initialize reads.
		for (String key : file.getConfigurationSection("Messages").getKeys(false)) {
			if (!(key.equalsIgnoreCase("GameStart") || key.equalsIgnoreCase("GameEnd") || key.equalsIgnoreCase("Voting"))) {
				continue;
			}
			getMessagesList().put(key, file.getStringList("Messages." + key));
		}

		// Every Party child except CanNotFindPlayer and ClickHere goes into the same map as the
		// Messages lists. Those two are read as single strings in Initialize. A Party key spelled
		// like an earlier key replaces that entry, because put overwrites.
		for (String key : file.getConfigurationSection("Party").getKeys(false)) {
			if (!(key.equalsIgnoreCase("CanNotFindPlayer") || key.equalsIgnoreCase("ClickHere"))) {
				getMessagesList().put(key, file.getStringList("Party." + key));
			}
		}

		// The excluded keys are single strings, the Status section or the Name list, which
		// Initialize reads on its own. Every other Scoreboard child is stored here as a list of
		// lines.
		for (String key : file.getConfigurationSection("Scoreboard").getKeys(false)) {
			if (!(key.equalsIgnoreCase("Status") || key.equalsIgnoreCase("Name") || key.equalsIgnoreCase("TeamMateNone") || key.equalsIgnoreCase("TeamMate") || key.equalsIgnoreCase("GuessTheBuildVoteThemeEvent") || key.equalsIgnoreCase("GuessTheBuildPlayEvent") || key.equalsIgnoreCase("GuessTheBuildNextRoundEvent")  || key.equalsIgnoreCase("NoVote"))) {
				// Conversion happens here, not in the later pass, because that pass only walks
				// messagesList. For example, "&6Round &e1" becomes "§6Round §e1".
				ArrayList<String> lines = new ArrayList<String>();
				for (String line : file.getStringList("Scoreboard." + key)) {
					lines.add(line.replaceAll("&", "§"));
				}
				getScoreboards().put(key, lines);
			}
		}
		
		// Reads from the main plugin config, not the messages file. Both entries are added only
		// when the Items.LeaveLobby path exists, so callers must handle ClickMessage and
		// ClickAgainMessage being absent.
		if(plugin.getConfig().contains("Items.LeaveLobby")) {
			getMessagesList().put("ClickMessage", plugin.getConfig().getStringList("Items.LeaveLobby.ClickMessage"));
			getMessagesList().put("ClickAgainMessage", plugin.getConfig().getStringList("Items.LeaveLobby.ClickAgainMessage"));
		}
		
		// Loops over a one-element array of top-level keys so more hologram paths can be added to
		// it. These lines are stored as read; the colour pass below covers only messagesList.
		for(String hologram : new String[] {"NPCsJoinTextFormat"}) {
			getHolograms().put(hologram, file.getStringList(hologram));
		}

		// Must run while file still points at the messages configuration, and before the pass
		// below. Initialize leaves file pointing at inventories.
		Initialize();

		// Putting a new value under a key that already exists is not a structural change to a
		// HashMap, so the keySet iteration is not invalidated. Building a fresh list leaves the
		// list returned by getStringList untouched; for example ["&aHi", "&7Bye"] is stored as
		// ["§aHi", "§7Bye"].
		for (String key : getMessagesList().keySet()) {
			List<String> converted = new ArrayList<>();
			for (int i = 0; i < getMessagesList().get(key).size(); i++) {
				converted.add(i, getMessagesList().get(key).get(i).replaceAll("&", "§"));
			}
			getMessagesList().put(key, converted);
		}
	}
	
	/**
	 * These fields are set by Initialize and stay null until it runs. Except SCOREBOARD_NAME, each
	 * holds one configuration string with every '&' replaced by '§'.
	 */
	public String PLAYER_JOIN;
	public String PLAYER_QUIT;
	public String DISCONNECT;
	public String PARTY_IS_TOO_BIG;
	public String PARTY_IS_TOO_SMALL;
	public String YOU_ARE_NOT_PARTY_LEADER;
	public String SERVER_RELOAD_KICK;
	public String ALREADY_IN_ARENA;
	public String ARENA_IS_IN_GAME;
	public String ARENA_IS_FULL;
	public String ARENA_NOT_EXIST;
	public String NOT_IN_AN_ARENA;
	public String GAME_START_SINGULAR;
	public String GAME_START_PLURAL;
	public String GAME_START_CANCELLED;
	public String BREAK_BLOCKS;
	public String PLACE_BLOCKS;
	public String LEAVE_PLOT;
	public String DELAY;
	public String USE_BLOCKS_AS_FLOOR;
	public String INVALID_FLOOR_BLOCK;
	public String BUILDER;
	public String BUILDERS;
	public String CONFIRMED_VOTE;
	public String VOTE_YOUR_PLOT;
	public String SUPER_POOP_VOTE;
	public String POOP_VOTE;
	public String OK_VOTE;
	public String GOOD_VOTE;
	public String EPIC_VOTE;
	public String LEGENDARY_VOTE;
	public String PLAY_AGAIN;
	public String PLAY_AGAIN_CLICK;
	public String ROUND;
	public String THEME_WAS;
	public String PLOT_OWNER_AFK;
	public String PLOT_OWNER_HAS_LEFT;
	public String THEME_LONG;
	public String PLAYER_GUESS_THEME;
	public String ALREADY_GUESS_THEME;
	public String WAIT_BETWEEN_GUESSES;
	public String CORRECT_GUESS_COINS;
	public String CORRECT_GUESS_POINT;
	public String CORRECT_GUESS_POINTS;
	public String CAN_NOT_SEND_MESSAGE;
	public String NOT_OWNER;
	public String SPAWNED_NPC;
	public String SPAWNED_ENTITY;
	public String MAXIMUM_MOBS;
	public String MOB_IS_NOT_SUPPORTED;
	public String ALREADY_SELECTED_THAT;
	public String SET_PLOT_FLOOR_TO;
	public String PLACE_PARTICLE;
	public String MAXIMUM_PARTICLES;
	public String REMOVE_PARTICLE;
	public String HOTBAR_SAVE;
	public String USE_SUPER_VOTE;
	public String TOGGLE_MUSIC_ON;
	public String TOGGLE_MUSIC_OFF;
	public String PLAY_MUSIC;
	public String NO_ENTER_SEARCH;
	public String NO_ENTER_SEARCH_SKIN;
	public String ALREADY_SELECTED;
	public String BACKDROP_CHANGED;
	public String CHAT_TITLE_EQUIPPED;
	public String NOT_HAVE_COINS;
	public String BUY_ITEM;
	public String PURCHASED_ITEM;
	public String YOU_SELECTED;
	public String NO_ARENA_FOUND;
	public String WAIT_UNTIL_ARENAS_ARE_LOADED;
	public String INVALID_ARENA_NAME;
	public String CANNOT_USE_COMMAND_IN_LOBBY;
	public String CANNOT_USE_COMMAND_IN_ARENA;
	public String CAN_NOT_FIND_PLAYER;
	public String CLICK_HERE;
	public String POLL_CREATE_ANSWERS_FORMAT;
	public String POLL_RESULT_ANSWERS_FORMAT;
	public String ANSWER_COLOR_CODE;
	public String ANSWER_VOTE_CLICK;
	public String GAME_START_TITLE;
	public String GAME_START_CANCELLED_TITLE;
	public String EXITING_SPECTATOR_MODE;
	public String SPECTATING_TITLE;
	public String SPECTATING_SUBTITLE;
	public String TIME_REMAINING_TITLE;
	public String TIME_REMAINING_SUBTITLE;
	public String TIME_TYPE_SECOND;
	public String TIME_TYPE_SECONDS;
	public String TIME_TYPE_MINUTE;
	public String TIME_TYPE_MINUTES;
	public String THEME_TITLE;
	public String THEME_SUBTITLE;
	public String OPEN_CREATIVE_INVENTORY_TITLE;
	public String OPEN_CREATIVE_INVENTORY_SUBTITLE;
	public String VOTING_TITLE;
	public String VOTING_SUBTITLE;
	public String BUILDER_TITLE;
	public String BUILDER_SUBTITLE;
	public String BUILDERS_TITLE;
	public String BUILDERS_SUBTITLE;
	public String THEME_BEING_SELECTED_TITLE;
	public String THEME_BEING_SELECTED_SUBTITLE;
	public String START_GUESSING_TITLE;
	public String START_GUESSING_SUBTITLE;
	public String THEME_WAS_TITLE;
	public String THEME_WAS_SUBTITLE;
	public String YOUR_TURN_TITLE;
	public String YOUR_TURN_SUBTITLE;
	public String LEGENDARY_TITLE;
	public String CUSTOMIZE_PLOT;
	public String VOTING_FAIRLY;
	public String RENAME_MOB;
	public String SHIFT_CLICK_MOBS;
	public String TIME_TO_VOTE_PLOT_SINGULAR;
	public String TIME_TO_VOTE_PLURAL;
	public String THEME;
	public String WAITING_STATUS;
	public String STARTING_STATUS;
	/**
	 * The only list among these fields; Initialize stores it as read, without the colour
	 * replacement.
	 */
	public List<String> SCOREBOARD_NAME;
	public String HUB_CHAT;
	public String LOBBYWAIT_CHAT;
	public String INGAME_CHAT;
	public String INGAME_TEAMS_CHAT;
	public String SHOUT_CHAT;
	public String PARTY_CHAT;
	public String TEAM_MATE_NONE;
	public String TEAM_MATE;
	public String GUESS_THE_BUILD_VOTE_THEME_EVENT;
	public String GUESS_THE_BUILD_PLAY_EVENT;
	public String GUESS_THE_BUILD_NEXT_ROUND_EVENT;
	public String NO_VOTE;
	public String OWN_PLOT_VOTE;
	public String POLL_INVENTORY_NAME;
	public String SELECT_A_THEME_INVENTORY_NAME;
	public String YES_AND_NO;
	public String BABY_AND_ADULT;
	public String SELECTED;
	public String CLICK_TO_SELECT;
	public String ON_AND_OFF;
	public String VISIBLE_AND_HIDDEN;
	public String UNLOCKED_AND_PROGRESS;
	public String NO_HAVE_COINS;
	public String CLICK_TO_PURCHASE;
	public String FLOOR_CHANGER;
	public String DONT_HAVE_PERMISSION;
	public String NOT_CAN_USE_SHOUT;
	public String SHOUT_ERROR;

	/**
	 * Reads in three phases, one per configuration, and the order matters: the Messages, Party,
	 * Title, ActionBar, Scoreboard and Chat paths are read before file is reassigned. getString
	 * returns null for a missing path, so the chained replaceAll throws NullPointerException and
	 * load stops before its colour pass.
	 */
	public void Initialize() {
		
		// replaceAll takes a regular expression, but '&' and '§' have no special meaning there, so
		// every '&' is swapped literally. For example, "&e%player% joined" becomes "§e%player%
		// joined".
		PLAYER_JOIN = file.getString("Messages.PlayerJoin").replaceAll("&", "§");
		PLAYER_QUIT = file.getString("Messages.PlayerQuit").replaceAll("&", "§");
		DISCONNECT = file.getString("Messages.PlayerDisconnect").replaceAll("&", "§");
		PARTY_IS_TOO_BIG = file.getString("Messages.PartyIsTooBig").replaceAll("&", "§");
		PARTY_IS_TOO_SMALL = file.getString("Messages.PartyIsTooSmall").replaceAll("&", "§");
		YOU_ARE_NOT_PARTY_LEADER = file.getString("Messages.YouAreNotPartyLeader").replaceAll("&", "§");
		SERVER_RELOAD_KICK = file.getString("Messages.ServerReloadKick").replaceAll("&", "§");
		ALREADY_IN_ARENA = file.getString("Messages.AlreadyInArena").replaceAll("&", "§");
		ARENA_IS_IN_GAME = file.getString("Messages.ArenaIsInGame").replaceAll("&", "§");
		ARENA_IS_FULL = file.getString("Messages.ArenaIsFull").replaceAll("&", "§");
		ARENA_NOT_EXIST = file.getString("Messages.ArenaNotExist").replaceAll("&", "§");
		NOT_IN_AN_ARENA = file.getString("Messages.NotInAnArena").replaceAll("&", "§");
		GAME_START_SINGULAR = file.getString("Messages.GameStartSingular").replaceAll("&", "§");
		GAME_START_PLURAL = file.getString("Messages.GameStartPlural").replaceAll("&", "§");
		GAME_START_CANCELLED = file.getString("Messages.GameStartCancelled").replaceAll("&", "§");
		BREAK_BLOCKS = file.getString("Messages.BreakBlock").replaceAll("&", "§");
		PLACE_BLOCKS = file.getString("Messages.PlaceBlock").replaceAll("&", "§");
		LEAVE_PLOT = file.getString("Messages.LeavePlot").replaceAll("&", "§");
		DELAY = file.getString("Messages.Delay").replaceAll("&", "§");
		USE_BLOCKS_AS_FLOOR = file.getString("Messages.UseBlockAsFloor").replaceAll("&", "§");
		INVALID_FLOOR_BLOCK = file.getString("Messages.InvalidFloorBlock").replaceAll("&", "§");
		BUILDER = file.getString("Messages.Builder").replaceAll("&", "§");
		BUILDERS = file.getString("Messages.Builders").replaceAll("&", "§");
		CONFIRMED_VOTE = file.getString("Messages.ConfirmedVote").replaceAll("&", "§");
		VOTE_YOUR_PLOT = file.getString("Messages.VoteYourPlot").replaceAll("&", "§");
		SUPER_POOP_VOTE = file.getString("Messages.SuperPoopVote").replaceAll("&", "§");
		POOP_VOTE = file.getString("Messages.PoopVote").replaceAll("&", "§");
		OK_VOTE = file.getString("Messages.OKVote").replaceAll("&", "§");
		GOOD_VOTE = file.getString("Messages.GoodVote").replaceAll("&", "§");
		EPIC_VOTE = file.getString("Messages.EpicVote").replaceAll("&", "§");
		LEGENDARY_VOTE = file.getString("Messages.LegendaryVote").replaceAll("&", "§");
		PLAY_AGAIN = file.getString("Messages.PlayAgain").replaceAll("&", "§");
		PLAY_AGAIN_CLICK = file.getString("Messages.PlayAgainClick").replaceAll("&", "§");
		ROUND = file.getString("Messages.Round").replaceAll("&", "§");
		THEME_WAS = file.getString("Messages.ThemeWas").replaceAll("&", "§");
		PLOT_OWNER_AFK = file.getString("Messages.PlotOwnerAFK").replaceAll("&", "§");
		PLOT_OWNER_HAS_LEFT = file.getString("Messages.PlotOwnerHasLeft").replaceAll("&", "§");
		THEME_LONG = file.getString("Messages.ThemeLong").replaceAll("&", "§");
		PLAYER_GUESS_THEME = file.getString("Messages.PlayerGuessTheme").replaceAll("&", "§");
		ALREADY_GUESS_THEME = file.getString("Messages.AlreadyGuessTheme").replaceAll("&", "§");
		WAIT_BETWEEN_GUESSES = file.getString("Messages.WaitBetweenGuesses").replaceAll("&", "§");
		CORRECT_GUESS_COINS = file.getString("Messages.CorrectGuessCoins").replaceAll("&", "§");
		CORRECT_GUESS_POINTS = file.getString("Messages.CorrectGuessPoints").replaceAll("&", "§");
		CORRECT_GUESS_POINT = file.getString("Messages.CorrectGuessPoint").replaceAll("&", "§");
		CAN_NOT_SEND_MESSAGE = file.getString("Messages.CanNotSendMessage").replaceAll("&", "§");
		NOT_OWNER = file.getString("Messages.NotOwner").replaceAll("&", "§");
		SPAWNED_NPC = file.getString("Messages.SpawnedNPC").replaceAll("&", "§");
		SPAWNED_ENTITY = file.getString("Messages.SpawnedEntity").replaceAll("&", "§");
		MAXIMUM_MOBS = file.getString("Messages.MaximumMobs").replaceAll("&", "§");
		MOB_IS_NOT_SUPPORTED = file.getString("Messages.MobIsNotSupported").replaceAll("&", "§");
		ALREADY_SELECTED_THAT = file.getString("Messages.AlreadySelectedThat").replaceAll("&", "§");
		SET_PLOT_FLOOR_TO = file.getString("Messages.SetPlotFloorTo").replaceAll("&", "§");
		PLACE_PARTICLE = file.getString("Messages.PlaceParticle").replaceAll("&", "§");
		MAXIMUM_PARTICLES = file.getString("Messages.MaximumParticles").replaceAll("&", "§");
		REMOVE_PARTICLE = file.getString("Messages.RemoveParticle").replaceAll("&", "§");
		HOTBAR_SAVE = file.getString("Messages.HotbarSave").replaceAll("&", "§");
		USE_SUPER_VOTE = file.getString("Messages.UseSuperVote").replaceAll("&", "§");
		TOGGLE_MUSIC_ON = file.getString("Messages.ToggleMusicOn").replaceAll("&", "§");
		TOGGLE_MUSIC_OFF = file.getString("Messages.ToggleMusicOff").replaceAll("&", "§");
		PLAY_MUSIC = file.getString("Messages.PlayMusic").replaceAll("&", "§");
		NO_ENTER_SEARCH = file.getString("Messages.NoEnterSearch").replaceAll("&", "§");
		NO_ENTER_SEARCH_SKIN = file.getString("Messages.NoEnterSearchSkin").replaceAll("&", "§");
		ALREADY_SELECTED = file.getString("Messages.AlreadySelected").replaceAll("&", "§");
		BACKDROP_CHANGED = file.getString("Messages.BackdropChanged").replaceAll("&", "§");
		CHAT_TITLE_EQUIPPED = file.getString("Messages.ChatTitleEquipped").replaceAll("&", "§");
		// The path contains an apostrophe, so the YAML key must be spelled exactly Don'tHaveCoins.
		NOT_HAVE_COINS = file.getString("Messages.Don'tHaveCoins").replaceAll("&", "§");
		BUY_ITEM = file.getString("Messages.BuyItem").replaceAll("&", "§");
		PURCHASED_ITEM = file.getString("Messages.PurchasedItem").replaceAll("&", "§");
		YOU_SELECTED = file.getString("Messages.YouSelected").replaceAll("&", "§");
		NO_ARENA_FOUND = file.getString("Messages.NoArenaFound").replaceAll("&", "§");
		WAIT_UNTIL_ARENAS_ARE_LOADED = file.getString("Messages.WaitUntilArenasAreLoaded").replaceAll("&", "§");
		INVALID_ARENA_NAME = file.getString("Messages.InvalidArenaName").replaceAll("&", "§");
		CANNOT_USE_COMMAND_IN_LOBBY = file.getString("Messages.CannotUseCommandInLobby").replaceAll("&", "§");
		CANNOT_USE_COMMAND_IN_ARENA = file.getString("Messages.CannotUseCommandInArena").replaceAll("&", "§");
		DONT_HAVE_PERMISSION = file.getString("Messages.DontHavePermission").replaceAll("&", "§");
		NOT_CAN_USE_SHOUT = file.getString("Messages.NotCanUseShout").replaceAll("&", "§");
		SHOUT_ERROR = file.getString("Messages.ShoutError").replaceAll("&", "§");
		// These two Party keys are the ones skipped by the Party loop in load, so they exist as
		// strings only.
		CAN_NOT_FIND_PLAYER = file.getString("Party.CanNotFindPlayer").replaceAll("&", "§");
		CLICK_HERE = file.getString("Party.ClickHere").replaceAll("&", "§");
		POLL_CREATE_ANSWERS_FORMAT = file.getString("Party.PollCreateAnswersFormat").replaceAll("&", "§");
		POLL_RESULT_ANSWERS_FORMAT = file.getString("Party.PollResultAnswersFormat").replaceAll("&", "§");
		ANSWER_COLOR_CODE = file.getString("Party.AnswerColorCode").replaceAll("&", "§");
		ANSWER_VOTE_CLICK = file.getString("Party.AnswerVoteClick").replaceAll("&", "§");
		GAME_START_TITLE = file.getString("Title.GameStartTitle").replaceAll("&", "§");
		GAME_START_CANCELLED_TITLE = file.getString("Title.GameStartCancelled").replaceAll("&", "§");
		EXITING_SPECTATOR_MODE = file.getString("Title.ExitingSpectatorMode").replaceAll("&", "§");
		SPECTATING_TITLE = file.getString("Title.SpectatingTitle").replaceAll("&", "§");
		SPECTATING_SUBTITLE = file.getString("Title.SpectatingSubTitle").replaceAll("&", "§");
		TIME_REMAINING_TITLE = file.getString("Title.TimeRemainingTitle").replaceAll("&", "§");
		TIME_REMAINING_SUBTITLE = file.getString("Title.TimeRemainingSubTitle").replaceAll("&", "§");
		TIME_TYPE_SECOND = file.getString("Title.TimeTypeSecond").replaceAll("&", "§");
		TIME_TYPE_SECONDS = file.getString("Title.TimeTypeSeconds").replaceAll("&", "§");
		TIME_TYPE_MINUTE = file.getString("Title.TimeTypeMinute").replaceAll("&", "§");
		TIME_TYPE_MINUTES = file.getString("Title.TimeTypeMinutes").replaceAll("&", "§");
		THEME_TITLE = file.getString("Title.ThemeTitle").replaceAll("&", "§");
		THEME_SUBTITLE = file.getString("Title.ThemeSubTitle").replaceAll("&", "§");
		OPEN_CREATIVE_INVENTORY_TITLE = file.getString("Title.OpenCreativeInventoryTitle").replaceAll("&", "§");
		OPEN_CREATIVE_INVENTORY_SUBTITLE = file.getString("Title.OpenCreativeInventorySubTitle").replaceAll("&", "§");
		VOTING_TITLE = file.getString("Title.VotingTitle").replaceAll("&", "§");
		VOTING_SUBTITLE = file.getString("Title.VotingSubTitle").replaceAll("&", "§");
		BUILDER_TITLE = file.getString("Title.BuilderTitle").replaceAll("&", "§");
		BUILDER_SUBTITLE = file.getString("Title.BuilderSubTitle").replaceAll("&", "§");
		BUILDERS_TITLE = file.getString("Title.BuildersTitle").replaceAll("&", "§");
		BUILDERS_SUBTITLE = file.getString("Title.BuildersSubTitle").replaceAll("&", "§");
		THEME_BEING_SELECTED_TITLE = file.getString("Title.ThemeBeingSelectedTitle").replaceAll("&", "§");
		THEME_BEING_SELECTED_SUBTITLE = file.getString("Title.ThemeBeingSelectedSubTitle").replaceAll("&", "§");
		START_GUESSING_TITLE = file.getString("Title.StartGuessingTitle").replaceAll("&", "§");
		START_GUESSING_SUBTITLE = file.getString("Title.StartGuessingSubTitle").replaceAll("&", "§");
		THEME_WAS_TITLE = file.getString("Title.ThemeWasTitle").replaceAll("&", "§");
		THEME_WAS_SUBTITLE = file.getString("Title.ThemeWasSubTitle").replaceAll("&", "§");
		YOUR_TURN_TITLE = file.getString("Title.YourTurnTitle").replaceAll("&", "§");
		YOUR_TURN_SUBTITLE = file.getString("Title.YourTurnSubTitle").replaceAll("&", "§");
		LEGENDARY_TITLE = file.getString("Title.LegendaryTitle").replaceAll("&", "§");
		CUSTOMIZE_PLOT = file.getString("ActionBar.CustomizePlot").replaceAll("&", "§");
		VOTING_FAIRLY = file.getString("ActionBar.VotingFairly").replaceAll("&", "§");
		RENAME_MOB = file.getString("ActionBar.RenameMob").replaceAll("&", "§");
		SHIFT_CLICK_MOBS = file.getString("ActionBar.ShiftClickMobs").replaceAll("&", "§");
		TIME_TO_VOTE_PLOT_SINGULAR = file.getString("ActionBar.TimeToVotePlotSingular").replaceAll("&", "§");
		TIME_TO_VOTE_PLURAL = file.getString("ActionBar.TimeToVotePlotPlural").replaceAll("&", "§");
		THEME = file.getString("ActionBar.Theme").replaceAll("&", "§");
		// Status is a section, so its Waiting and Starting children are read by full path here.
		// This is also why load skips Status when collecting scoreboard lists.
		WAITING_STATUS = file.getString("Scoreboard.Status.Waiting").replaceAll("&", "§");
		STARTING_STATUS = file.getString("Scoreboard.Status.Starting").replaceAll("&", "§");
		// Name is read as a list, unlike the other Scoreboard paths in this block.
		SCOREBOARD_NAME = file.getStringList("Scoreboard.Name");
		HUB_CHAT = file.getString("Chat.Hub").replaceAll("&", "§");
		LOBBYWAIT_CHAT = file.getString("Chat.LobbyWait").replaceAll("&", "§");
		INGAME_CHAT = file.getString("Chat.InGame").replaceAll("&", "§");
		INGAME_TEAMS_CHAT = file.getString("Chat.InGameTeams").replaceAll("&", "§");
		SHOUT_CHAT = file.getString("Chat.Shout").replaceAll("&", "§");
		PARTY_CHAT = file.getString("Chat.Party").replaceAll("&", "§");
		// These Scoreboard keys are skipped by the list loop in load and read here as single
		// strings.
		TEAM_MATE_NONE = file.getString("Scoreboard.TeamMateNone").replaceAll("&", "§");
		TEAM_MATE = file.getString("Scoreboard.TeamMate").replaceAll("&", "§");
		GUESS_THE_BUILD_VOTE_THEME_EVENT = file.getString("Scoreboard.GuessTheBuildVoteThemeEvent").replaceAll("&", "§");
		GUESS_THE_BUILD_PLAY_EVENT = file.getString("Scoreboard.GuessTheBuildPlayEvent").replaceAll("&", "§");
		GUESS_THE_BUILD_NEXT_ROUND_EVENT = file.getString("Scoreboard.GuessTheBuildNextRoundEvent").replaceAll("&", "§");
		NO_VOTE = file.getString("Scoreboard.NoVote").replaceAll("&", "§");
		// OwnPlotVote is not in the skip list in load, so the Scoreboard loop there also processes
		// this key.
		OWN_PLOT_VOTE = file.getString("Scoreboard.OwnPlotVote").replaceAll("&", "§");
		
		// From here on, paths are relative to the config configuration, so any messages key read
		// below this line would come from the wrong file.
		file = plugin.getFilesManager().getFileConfiguration("config");
		
		POLL_INVENTORY_NAME = file.getString("PollInventoryName").replaceAll("&", "§");
		SELECT_A_THEME_INVENTORY_NAME  = file.getString("SelectAThemeInventoryName").replaceAll("&", "§");
		// String concatenation turns a missing line into the text "null" instead of throwing. The
		// replacement runs once over the joined text, so "&aFloor" and "&7Click" give
		// "§aFloor@split@§7Click".
		FLOOR_CHANGER = file.getString("FloorChanger.Name.Line1") + "@split@" + file.getString("FloorChanger.Name.Line2");
		FLOOR_CHANGER = FLOOR_CHANGER.replaceAll("&", "§");
		
		// The rest of this method, including the victory dance loop, reads from the inventories
		// configuration.
		file = plugin.getFilesManager().getFileConfiguration("inventories");
		
		YES_AND_NO = file.getString("YesAndNo").replaceAll("&", "§");
		BABY_AND_ADULT = file.getString("BabyAndAdult").replaceAll("&", "§");
		SELECTED = file.getString("Selected").replaceAll("&", "§");
		CLICK_TO_SELECT = file.getString("ClickToSelect").replaceAll("&", "§");
		ON_AND_OFF = file.getString("OnAndOff").replaceAll("&", "§");
		VISIBLE_AND_HIDDEN = file.getString("VisibleAndHidden").replaceAll("&", "§");
		// Each half is converted before joining, so a missing Unlocked or Progress path throws
		// NullPointerException. The result is like "§aUnlocked@split@§7Progress".
		UNLOCKED_AND_PROGRESS = file.getString("Unlocked").replaceAll("&", "§") + "@split@" + file.getString("Progress").replaceAll("&", "§");
		NO_HAVE_COINS = file.getString("NoHaveCoins").replaceAll("&", "§");
		CLICK_TO_PURCHASE = file.getString("ClickToPurchase").replaceAll("&", "§");
		
		
		// Covers every VictoryDances constant except None, using its toString() as both the path
		// suffix and the map key. getStringList gives an empty list for a missing path, so an
		// absent description leaves no lines rather than failing. These lines are stored without
		// colour replacement.
		for(Enums.VictoryDances vd : Enums.VictoryDances.values()) {
			if(!vd.equals(Enums.VictoryDances.None)) {
				getVictoryDancesDescriptions().put(vd.toString(), file.getStringList("VictoryDancesDescriptions." + vd.toString()));
			}
		}
	}

	/**
	 * Returns the map itself, so changes made by a caller are seen by every other reader of this
	 * instance.
	 */
	public HashMap<String, ArrayList<String>> getScoreboards() {
		return scoreboards;
	}

	/**
	 * The constructor uses this to install an empty map before load. Replacing it later discards
	 * what load stored, and nothing refills it unless load runs again.
	 */
	public void setScoreboards(HashMap<String, ArrayList<String>> scoreboards) {
		this.scoreboards = scoreboards;
	}

	/**
	 * Returns the live map; the lists in it are the '§'-converted copies made at the end of load.
	 */
	public HashMap<String, List<String>> getMessagesList() {
		return messagesList;
	}

	/**
	 * Replaces the whole map. load adds to whatever map is installed at the time it runs.
	 */
	public void setMessagesList(HashMap<String, List<String>> messagesList) {
		this.messagesList = messagesList;
	}

	/**
	 * Returns the live map of descriptions that Initialize filled from the inventories
	 * configuration.
	 */
	public HashMap<String, List<String>> getVictoryDancesDescriptions() {
		return victoryDancesDescriptions;
	}

	/**
	 * The constructor installs an empty map here. Initialize puts entries into it and never clears
	 * it, so repeated runs overwrite by key.
	 */
	public void setVictoryDancesDescriptions(HashMap<String, List<String>> victoryDancesDescriptions) {
		this.victoryDancesDescriptions = victoryDancesDescriptions;
	}

	/**
	 * Returns the live hologram map filled by load.
	 */
	public HashMap<String, List<String>> getHolograms() {
		return holograms;
	}

	/**
	 * Replaces the hologram map. load adds its entries to the map installed when it runs.
	 */
	public void setHolograms(HashMap<String, List<String>> holograms) {
		this.holograms = holograms;
	}
}
