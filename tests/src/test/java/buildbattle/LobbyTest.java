/*
 * Tests of the lobby that drive a `Play` server through scripted `line` commands and check the
 * printed output and the saved data.yml. Most tests follow the same order: a first run lets
 * players join so their data entries exist, `set` then edits a file, and `restart` gives the
 * `Play` that reads the edit. The private helpers build Steve's data.yml key, read keys straight
 * from disk, pull entity ids out of the output by regex and count text matches. The data strings
 * here pack several fields into one value, and the asserts compare those strings whole, so a
 * change to a saved format must be made in these tests as well.
 */
package buildbattle;

import static buildbattle.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The lobby: shop, cosmetics, leaderboards, the Quest Master and the hub scoreboard. */
class LobbyTest {

	/**
	 * Prefix of Steve's section in data.yml. Every `data` lookup and every `set("data", ...)`
	 * about Steve builds on it.
	 */
	private static final String STEVE = "Players." + uuid("Steve") + ".";

	/**
	 * Builds the name-based (type 3) UUID of "OfflinePlayer:" plus the name in UTF-8, which is the
	 * scheme offline-mode servers use. The keys then match the ones the plugin writes for these
	 * players.
	 */
	private static String uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** A first start where Steve joins once, then a start with his coins set in data.yml. */
	private static Play withCoins(int coins) throws Exception {
		Play play = new Play();
		// The first run only makes Steve known, so that his section exists before his data string
		// is replaced.
		join(play, "Steve");
		// The third comma-separated field holds the coins. The line at 283 shows the fourth field
		// holding the Super Votes.
		play.set("data", STEVE + "data", "0:0:0,0," + coins + ",0,false:Fireflies,0:0:0,0");
		// The edited file is read only by the restarted server, so the returned `Play` must be
		// used from here on.
		return play.restart();
	}

	private static String data(Play play, String key) {
		// Loads the file again on each call, so the result reflects the latest save. It yields
		// null when the key is absent.
		return YamlConfiguration.loadConfiguration(play.folder.resolve("plugins/BuildBattle/data.yml").toFile()).getString(STEVE + key);
	}

	private static String id(String printed, String regex) {
		// Returns the first capture group of the first match. With no match, the test fails and
		// shows the whole output.
		Matcher m = Pattern.compile(regex).matcher(printed);
		assertTrue(m.find(), printed);
		return m.group(1);
	}

	private static int count(String s, String part) {
		// Counts literal, non-overlapping matches. The -1 limit keeps trailing empty pieces, so a
		// match at the very end still counts. For example, "a,b," with "," splits into three
		// pieces, giving 2.
		return s.split(Pattern.quote(part), -1).length - 1;
	}

	/** The songs load on the first tick after the start, before anyone can join. */
	private static String join(Play play, String name) {
		// The 60 ticks after the join give the hub time to set up the player before the caller
		// inspects the result.
		return play.line("tick 2", "join " + name, "tick 60");
	}

	@Test
	void shopTitlesSuperVotesAndSongs() throws Exception {
		// 47,000 coins: 40,000 for the Super Votes leaves 7,000, and 5,000 for a song leaves
		// 2,000. That is too little for both later purchases.
		try (Play play = withCoins(47000)) {
			join(play, "Steve");
			assertTrue(play.line("show Steve board").contains("Coins: 47,000"));
			String titles = play.line("use Steve", "click Steve 10", "show Steve open", "click Steve 12");
			assertTrue(titles.contains("'Rookie' [Score needed: 0 / UNLOCKED]"), titles);
			assertTrue(titles.contains("'Builder' [Score needed: 500 / Progress: 0/500]"), titles);
			assertTrue(titles.contains("[Steve] Your chat title follows your score!"), titles);

			// `tick 1` lets the scoreboard catch up with the new balance before it is shown.
			String votes = play.line("click Steve 39", "click Steve 12", "click Steve 25", "show Steve open", "click Steve 11", "tick 1", "show Steve board");
			assertTrue(votes.contains("'Confirm' [Unlock 25 Super Votes for 40,000 coins.]"), votes);
			assertTrue(votes.contains("[Steve] You bought Super Votes!"), votes);
			assertTrue(votes.contains("Coins: 7,000"), votes);
			assertTrue(play.line("use Steve", "click Steve 12", "show Steve open").contains("You have 25 Super Votes."));

			// The last song is the 49th unpurchased one: 7th on page 3.
			String songs = play.line("click Steve 39", "click Steve 14", "click Steve 53", "click Steve 53", "show Steve open");
			// At 21 songs a page, the 49 unpurchased songs (50 minus Fireflies) fill two pages and
			// put 7 on page 3. The last of them lands in slot 16 there.
			assertTrue(songs.contains("16: GREEN_RECORD:0 x1 'Zelda Theme Tune'"), songs);
			assertFalse(songs.contains("'Fireflies'"), songs);
			String bought = play.line("click Steve 16", "show Steve open", "click Steve 11", "tick 1");
			assertTrue(bought.contains("[Unlock Zelda Theme Tune for 5,000 coins.]"), bought);
			assertTrue(bought.contains("[Steve] You bought Zelda Theme Tune!"), bought);
			// The new purchase is appended after the song already owned, joined by a comma.
			assertEquals("Fireflies,Zelda Theme Tune", data(play, "PurchasedMusics"));

			// 2,000 coins are left: a song and 5 super votes are refused, and nothing is spent.
			String refused = play.line("use Steve", "click Steve 14", "click Steve 10", "show Steve open", "use Steve", "click Steve 12", "click Steve 21");
			// Both refusals must appear, one for the song and one for the 5 Super Votes.
			assertEquals(2, count(refused, "[Steve] You do not have enough coins!"), refused);
			assertFalse(refused.contains("Confirm purchase"), refused);
			// Apart from the earlier purchases, the whole data string is unchanged, so neither
			// refusal took coins or added votes.
			assertEquals("0:0:0,0,2000,25,false:Fireflies,0:0:0,0", data(play, "data"));
		}
	}

	@Test
	void songPagesListEachUnpurchasedSongOnce() throws Exception {
		Play first = new Play();
		join(first, "Steve");
		// 14 songs owned out of 50 leaves 36, which fill page 1 with 21 and page 2 with 15.
		first.set("data", STEVE + "PurchasedMusics", "Animals,Billie Jean,Bohemian Rhapsody,Call Me Maybe,Demons,Despacito,Dream Lover,Faded,Fireflies,Friday,Happy,Levels,Numb,TNT");
		try (Play play = first.restart()) {
			join(play, "Steve");
			String pages = play.line("use Steve", "click Steve 14", "show Steve open", "click Steve 53", "show Steve open");
			// Slot 53 holds the next-page control. Its absence from the output after page 2 opens
			// proves page 2 is the last one.
			assertTrue(pages.contains("window 'Songs (1/2)'") && !pages.substring(pages.indexOf("window 'Songs (2/2)'")).contains("53: "), pages);
			Set<String> songs = new HashSet<>();
			// Captures each record's name up to its lore bracket. A failed `add` means a name was
			// listed twice.
			for (Matcher m = Pattern.compile("RECORD:0 x1 '(.*)' \\[").matcher(pages); m.find();)
				assertTrue(songs.add(m.group(1)), m.group(1) + " twice in:\n" + pages);
			assertEquals(36, songs.size(), pages);
		}
	}

	@Test
	void cosmeticsBuySelectSortAndSearch() throws Exception {
		// 5,000 coins: Melon Head at 2,500 leaves 2,500, which is short of Astronaut's 5,000.
		Play play = withCoins(5000);
		try {
			join(play, "Steve");
			String menu = play.line("use Steve", "click Steve 16", "show Steve open");
			assertTrue(menu.contains("'Hats' [Unlocked: 0/4 (0%) / Selected: None]"), menu);
			String hats = play.line("click Steve 25", "show Steve open");
			assertTrue(hats.contains("10: DIAMOND_HELMET:0 x1 'None' [Cost: 0 coins / SELECTED!]"), hats);
			assertTrue(hats.contains("11: GLASS:0 x1 'Astronaut' [Cost: 5,000 coins / Click to purchase!]"), hats);
			// The free default is chosen while nothing is owned.
			String none = play.line("click Steve 10");
			assertTrue(none.contains("[Steve] You selected None!") && !none.contains("[error]"), none);
			// Hats are stored as id and display name separated by a colon.
			assertEquals("None:None", data(play, "Hats"));

			String buy = play.line("click Steve 13", "show Steve open", "click Steve 11", "tick 1");
			assertTrue(buy.contains("[Unlock Melon Head for 2,500 coins.]"), buy);
			assertTrue(buy.contains("[Steve] You purchased Melon Head!"), buy);
			String select = play.line("use Steve", "click Steve 16", "click Steve 25", "click Steve 13", "show Steve open");
			assertTrue(select.contains("[Steve] You selected Melon Head!"), select);
			assertTrue(select.contains("13: MELON_BLOCK:0 x1 'Melon Head' [Cost: 2,500 coins / SELECTED!]"), select);
			assertTrue(select.contains("'Astronaut' [Cost: 5,000 coins / Click to purchase! / You do not have enough coins!]"), select);
			String refused = play.line("click Steve 11", "show Steve open");
			assertTrue(refused.contains("[Steve] You do not have enough coins!") && !refused.contains("Confirm purchase"), refused);

			// Left click: next sort; right click: owned first.
			String sorted = play.line("click Steve 50", "click Steve 50 right", "show Steve open");
			assertTrue(sorted.contains("11: MELON_BLOCK:0 x1 'Melon Head'"), sorted);
			assertTrue(sorted.contains("12: PUMPKIN:0 x1 'Pumpkin Head'"), sorted);
			assertTrue(sorted.contains("'Sort: Z to A' [Owned first: On"), sorted);
			// The sort and the owned-first flag persist together as "sort:flag".
			assertEquals("Z_to_A:true", data(play, "SortOIF"));
			assertEquals("Melon_Head:Melon Head", data(play, "Hats"));

			// A price in the not-enough-coins line is put in as written.
			play.set("inventories", "NoHaveCoins", "&cNot enough coins, buy more for $4.99!");
			play = play.restart();
			join(play, "Steve");
			String again = play.line("use Steve", "click Steve 16", "click Steve 25", "show Steve open");
			assertTrue(again.contains("'Sort: Z to A' [Owned first: On"), again);
			assertTrue(again.contains("11: MELON_BLOCK:0 x1 'Melon Head' [Cost: 2,500 coins / SELECTED!]"), again);
			assertTrue(again.contains("'Astronaut' [Cost: 5,000 coins / Click to purchase! / Not enough coins, buy more for $4.99!]"), again);

			// A sign editor packet opens for the search text. `tick 2` gives the results window
			// time to open before it is shown.
			String search = play.line("click Steve 48", "click Steve 50", "sign Steve Melon", "tick 2", "show Steve open");
			assertTrue(search.contains("PacketPlayOutOpenSignEditor"), search);
			assertTrue(search.contains("window 'Search: Melon'"), search);
			assertTrue(search.contains("0: MELON_BLOCK:0 x1 'Melon Head' [Cost: 2,500 coins / SELECTED!]"), search);
			assertTrue(play.line("click Steve 0").contains("[Steve] You selected Melon Head!"));
		} finally {
			play.close();
		}
	}

	@Test
	void leaderboardStandsSwitch() throws Exception {
		try (Play play = new Play()) {
			String joined = join(play, "Steve") + play.line("show Steve near");
			assertTrue(joined.contains("'Mode: Solo'") && joined.contains("'Solo Wins'") && joined.contains("'Score'"), joined);
			// The three stands are told apart only by position. Their ids are taken from the
			// nearby entity list.
			String mode = id(joined, "(\\d+) ARMOR_STAND at 0.5 100.0 -7.5"), board1 = id(joined, "(\\d+) ARMOR_STAND at -3.5 100.0 -7.5"),
					board2 = id(joined, "(\\d+) ARMOR_STAND at 4.5 100.0 -7.5");
			// The mode stand goes Solo, Teams, Guess The Build and back to Solo; both a right
			// click and a hit move it on.
			String teams = play.line("entity Steve " + mode + " right", "tick 2");
			assertTrue(teams.contains("'Mode: Teams'") && teams.contains("'Teams Wins'"), teams);
			// A second click within half a second changes nothing.
			assertFalse(play.line("entity Steve " + mode + " hit", "tick 2").contains("Mode:"));
			assertTrue(play.line("tick 10", "entity Steve " + mode + " hit", "tick 2").contains("'Guess The Build Wins'"));
			assertTrue(play.line("tick 10", "entity Steve " + mode + " right", "tick 2").contains("'Mode: Solo'"));
			assertTrue(play.line("tick 10", "entity Steve " + board1 + " right", "tick 2").contains("'Solo Games Played'"));
			assertTrue(play.line("tick 10", "entity Steve " + board1 + " hit", "tick 2").contains("'Solo Wins'"));
			assertTrue(play.line("tick 10", "entity Steve " + board2 + " right", "tick 2").contains("'Guessed Builds'"));
			assertTrue(play.line("tick 10", "entity Steve " + board2 + " right", "tick 2").contains("'Score'"));
		}
	}

	/** Players who joined before a restart stay known: on the leaderboards, and as offline to a party invite. */
	@Test
	void playersOfEarlierRunsStayKnown() throws Exception {
		Play play = new Play();
		// Both players quit, so neither is online after the restart.
		play.line("tick 2", "join Steve", "join Alex", "tick 60", "quit Steve", "quit Alex");
		// The second field, 1500 here, is the value the default leaderboard shows, as the '1. Alex
		// - 1,500' line proves.
		play.set("data", "Players." + uuid("Alex") + ".data", "0:0:0,1500,0,0,false:Fireflies,0:0:0,0");
		try (Play p = play.restart()) {
			// Alex never joins the second run, yet he is on the board and the invite knows him.
			has(join(p, "Steve") + p.line("Steve /party invite Alex"), "'1. Alex - 1,500'", "[Steve] Alex is offline!");
		}
	}

	@Test
	void questMasterMenuToggleAndReset() throws Exception {
		Play play = new Play();
		try {
			join(play, "Steve");
			String villager = id(play.line("show Steve near"), "(\\d+) VILLAGER");
			String menu = play.line("entity Steve " + villager + " right", "tick 1", "show Steve open");
			assertTrue(menu.contains("window 'Quests and Challenges'"), menu);
			assertTrue(menu.contains("20: PAPER:0 x1 'Daily Quest: Player' [Play 5 games. /  / Rewards: / +100 Score / +500 Coins /  / Click to start this quest!]"), menu);
			assertTrue(menu.contains("44: INK_SACK:8 x1 'Auto-Accept Quests: OFF'"), menu);
			String start = play.line("click Steve 20", "show Steve open");
			assertTrue(start.contains("[Steve] You started the quest Daily Quest: Player!"), start);
			assertTrue(start.contains("Progress: 0/5 / Quest in progress.]"), start);
			String more = play.line("click Steve 20", "click Steve 30", "click Steve 44", "show Steve open");
			assertTrue(more.contains("[Steve] The quest Daily Quest: Player is already started. Progress: 0/5"), more);
			assertTrue(more.contains("[Steve] Challenges start by themselves when you play!"), more);
			assertTrue(more.contains("[Steve] You may not auto-accept quests!"), more);
			assertTrue(more.contains("'Auto-Accept Quests: OFF'"), more);
			// Six parts separated by slashes. The first three are started@progress@date, the next
			// two are count@date, and the last is the auto-accept flag. Starting slot 20 set the
			// first part to true.
			assertEquals("true@0@null/false@0@null/false@0@null/0@null/0@null/false", data(play, "QuestMaster"));
			// Toggling auto-accept works only for an operator.
			assertTrue(play.line("op Steve", "click Steve 44", "show Steve open").contains("44: INK_SACK:10 x1 'Auto-Accept Quests: ON'"));
			assertTrue(data(play, "QuestMaster").endsWith("/true"));

			// Days run out: a done quest and a challenge with a past date are reset, a future date stays.
			// The icon's description is emptied in the file.
			play.set("data", STEVE + "QuestMaster", "true@5@1:1:2020:0:0:0/false@0@null/true@10@1:1:2999:0:0:0/10@1:1:2020:0:0:0/0@null/false");
			play.set("QuestMaster", "Items.QuestsIcon.Description", List.of());
			play = play.restart();
			join(play, "Steve");
			assertEquals("false@0@null/false@0@null/true@10@1:1:2999:0:0:0/0@null/0@null/false", data(play, "QuestMaster"));
			villager = id(play.line("show Steve near"), "(\\d+) VILLAGER");
			String reset = play.line("entity Steve " + villager + " right", "tick 1", "show Steve open", "click Steve 24");
			assertTrue(reset.contains("'Daily Quest: Player' [Play 5 games. /  / Rewards: / +100 Score / +500 Coins /  / Click to start this quest!]"), reset);
			assertTrue(reset.contains("'Challenge: Top 3' [Finish in the top 3 of a game. /  / Rewards: / +50 Score / +250 Coins /  / Challenges left today: 10]"), reset);
			assertTrue(reset.contains("24: EMPTY_MAP:0 x1 'Weekly Quest: Master Architect'"), reset);
			// With the description emptied, the title ends the line with no lore bracket.
			assertTrue(reset.contains("x1 'Quests & Challenges'\n"), reset);
			// Slot 24's quest kept its future date, so it cannot be started again.
			assertTrue(reset.contains("[Steve] You already completed this quest, come back later!"), reset);
			// With auto-accept on, the reset quest stays started.
			play.set("data", STEVE + "QuestMaster", "true@5@1:1:2020:0:0:0/false@0@null/false@0@null/0@null/0@null/true");
			play = play.restart();
			join(play, "Steve");
			assertEquals("true@0@null/false@0@null/false@0@null/0@null/0@null/true", data(play, "QuestMaster"));
		} finally {
			play.close();
		}
	}

	@Test
	void cosmeticsQuestAndBoardInAGame() throws Exception {
		Play play = new Play();
		try {
			// This first run makes both players known before the arena and coins are written.
			play.line("tick 2", "join Steve", "join Alex", "tick 40");
			play.arena("A", "Solo", 2);
			// 35,000 coins is exactly what the four cosmetics cost, so the balance ends at 0
			// (checked at 451).
			play.set("data", STEVE + "data", "0:0:0,0,35000,0,false:Fireflies,0:0:0,0");
			// The Winner quest has no Rewards in the file: it pays its basic 250 score and 1,000 coins.
			play.set("QuestMaster", "Items.BuildBattleWinner.Rewards", null);
			play = play.restart();
			String joined = play.line("tick 2", "join Steve", "join Alex", "tick 60");
			// Hat, suit, backdrop and dance: each bought, then selected.
			for (String slots : new String[] {"25 11", "23 11", "19 11", "21 19"}) {
				String[] s = slots.split(" ");
				assertTrue(play.line("use Steve", "click Steve 16", "click Steve " + s[0], "click Steve " + s[1], "click Steve 11", "tick 1").contains("[Steve] You purchased"));
				assertTrue(play.line("use Steve", "click Steve 16", "click Steve " + s[0], "click Steve " + s[1]).contains("[Steve] You selected"));
			}
			String villager = id(play.line("close Steve", "show Steve near"), "(\\d+) VILLAGER");
			// Starts the quests in slots 20 and 22; the second is the Winner quest.
			play.line("entity Steve " + villager + " right", "tick 1", "click Steve 20", "click Steve 22", "close Steve");
			assertEquals("0:0:0,0,0,0,false:Fireflies,0:0:0,0", data(play, "data"));

			play.line("npc Steve " + id(joined, "\\[Steve] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo"), "tick 5",
					"npc Alex " + id(joined, "\\[Alex] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo"), "tick 400");
			String worn = play.line("show Steve inv", "show block 112 50 -3");
			assertTrue(worn.contains("38: GOLD_CHESTPLATE:0") && worn.contains("39: GLASS:0"), worn);
			assertTrue(worn.contains("block 112 50 -3: STONE:0"), worn);
			// 6200 ticks end the build phase. Forty uses of slot 5, 20 ticks apart, cover the vote
			// for each plot.
			play.line("tick 6200", "hotbar Alex 5");
			String end = "";
			for (int i = 0; i < 40; i++)
				end += play.line("use Alex", "tick 20");
			assertTrue(end.contains("[Alex] You voted LEGENDARY!"), end);
			assertTrue(end.contains("Your score: 6 - place 1"), end);
			assertTrue(count(end, "[Steve] packet: PacketPlayOutNamedEntitySpawn") >= 15 && end.contains("name=Steve at"), end);
			assertTrue(end.contains("[Steve] QUEST COMPLETE!\n[Steve] Daily Quest: Winner"), end);
			String board = play.line("tick 1000", "show Steve board");
			// Score 306 fits 6 from the game, 250 from the Winner quest and 50 from the Top 3
			// challenge. That challenge also adds 250 coins to the 1,000 from the Winner quest.
			assertTrue(board.contains("Wins: 1") && board.contains("Score: 306") && board.contains("Coins: 1,260"), board);
			// Part 1 has progress 1 of 5. Part 2, Winner, is done with a reset date. A challenge
			// count of 1 leaves 9 of the 10 shown at 471.
			assertTrue(data(play, "QuestMaster").matches("true@1@null/true@1@[0-9:]+/false@0@null/1@null/0@null/false"), data(play, "QuestMaster"));
			String quests = play.line("entity Steve " + id(play.line("show Steve near"), "(\\d+) VILLAGER") + " right", "tick 1", "show Steve open");
			assertTrue(quests.contains("Progress: 1/5 / Quest in progress.]") && quests.contains("Done! Available again in "), quests);
			assertTrue(quests.contains("Challenges left today: 9]"), quests);
		} finally {
			play.close();
		}
	}
}
