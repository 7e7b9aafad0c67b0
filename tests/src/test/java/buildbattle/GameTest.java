/*
 * Plays whole games on one server driven through Play. Helpers join players through lobby NPCs,
 * wait for output one second at a time, and read data.yml. Each test creates arenas and, if
 * needed, player entries, then restarts so the plugin loads them. It then advances the game with
 * ticks and player actions and checks printed lines, scoreboards and saved stats. Wins and games
 * played are colon triples ordered Solo:Teams:GuessTheBuild, as the expected '1:0:0', '0:1:0' and
 * '0:0:1' show.
 */
package buildbattle;

import static buildbattle.Play.has;
import static buildbattle.Play.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.junit.jupiter.api.Test;

/** Solo, Teams and Guess The Build games from the first join to the restart, in arenas as the setup menus save them. */
class GameTest {

	/**
	 * Returns group 1 of the first match; otherwise it fails, showing the regex and the whole
	 * output.
	 */
	private static String find(String out, String regex) {
		Matcher m = Pattern.compile(regex).matcher(out);
		assertTrue(m.find(), regex + " not in:\n" + out);
		return m.group(1);
	}

	/** The players log in and join the arena through the lobby NPC of that mode, one after the other. */
	private static String join(Play play, String mode, String... names) {
		// All players log in before the 40 ticks, so each one's NPC spawn shows in the same
		// output.
		String out = "";
		for (String n : names)
			out += play.line("join " + n);
		out += play.line("tick 40");
		return out + click(play, out, mode, names);
	}

	/** The players click their newest lobby NPC of that mode shown in the output. */
	private static String click(Play play, String out, String mode, String... names) {
		String printed = "";
		for (String n : names) {
			// The trailing space after the mode keeps Solo from matching a longer NPC name.
			Matcher m = Pattern.compile("\\[" + n + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=" + mode + " ").matcher(out);
			String id = null;
			// Keeps the last match, so after a rejoin the newest NPC is clicked.
			while (m.find())
				id = m.group(1);
			assertTrue(id != null, n + " sees no NPC in:\n" + out);
			printed += play.line("npc " + n + " " + id, "tick 5");
		}
		return printed;
	}

	/** Ticks a second at a time until the text shows, at most the given ticks; returns all printed. */
	private static String until(Play play, String text, int max) {
		StringBuilder out = new StringBuilder();
		// t counts ticks: with max 200, at most ten 20-tick steps run, and the loop stops early
		// once the text appears anywhere in the output gathered so far.
		for (int t = 0; t < max && !out.toString().contains(text); t += 20)
			out.append(play.line("tick 20"));
		has(out.toString(), text);
		return out.toString();
	}

	private static String uuid(String name) {
		// The version 3 name-based UUID of 'OfflinePlayer:' plus the name, the id an offline-mode
		// server gives that player, which keys data.yml.
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}

	/** A data.yml entry as a first join writes it, with the given super votes and victory dance. */
	private static void player(Play play, String name, int superVotes, String dance) throws Exception {
		// Written before the restart, so the plugin reads the entry as that of a player who has
		// joined before.
		String p = "Players." + uuid(name) + ".";
		play.set("data", p + "Loadout", "STONE:2:0:CREATIVE");
		// The fourth field holds the super votes; the coins stay at 0.
		play.set("data", p + "data", "0:0:0,0,0," + superVotes + ",false:Fireflies,0:0:0,0");
		play.set("data", p + "PurchasedMusics", "Fireflies");
		play.set("data", p + "SortOIF", "A_to_Z:false");
		play.set("data", p + "BackdropPicker", "Basic:Basic");
		play.set("data", p + "VictoryDances", dance + ":" + dance);
		play.set("data", p + "Hats", "None:None");
		play.set("data", p + "Suits", "None:None");
		play.set("data", p + "QuestMaster", "false@0@null/false@0@null/false@0@null/0@null/0@null/false");
	}

	/** The stored stats of a player: wins, score, coins, super votes, music, games played, guessed builds. */
	private static String[] data(Play play, String name) {
		// Reads the file fresh on each call, so each call sees what the plugin has saved so far.
		return YamlConfiguration.loadConfiguration(play.folder.resolve("plugins/BuildBattle/data.yml").toFile())
				.getString("Players." + uuid(name) + ".data").split(",");
	}

	@Test
	void soloGameToTheEnd() throws Exception {
		try (Play play = new Play()) {
			play.arena("s", "Solo", 2);
			try (Play p = play.restart()) {
				has(join(p, "Solo", "Steve", "Alex"), "[Steve] Alex has joined (2/16)!", "[Alex] The game starts in 15 seconds!");
				// 300 ticks, 15 seconds at 20 ticks a second, run out the countdown.
				String out = p.line("tick 300");
				has(out, "[Steve] The game starts in 10 seconds!", "[Alex] The game starts in 1 second!", "[Steve] inventory opened: Vote for a theme");
				// closed, the poll comes back a tick later; a poll vote in it, then another that replaces it
				p.line("close Steve", "tick 1", "click Steve 2", "click Steve 11");
				out = p.line("show Steve open");
				String second = find(out, "  9: SIGN:0 x1 '([^']+)'");
				// The first theme (slot 0) shows in slot 2 with 0 votes and the second has 1, so
				// Steve's later click moved his vote.
				has(out, "  2: STAINED_CLAY:14 x1 '" + find(out, "  0: SIGN:0 x1 '([^']+)'") + "' [Votes: 0 /", "'" + second + "' [Votes: 1 /");
				// Alex votes the same theme, so it wins the poll
				p.line("click Alex 12");
				has(p.line("tick 300"), "[Steve] title: " + second + " | The theme is", "Theme: " + second, "[Alex] inventory closed");
				// building: the Plot Options item and the own plot
				out = p.line("show Steve inv", "hotbar Steve 8", "use Steve", "close Steve", "hotbar Steve 0", "place Steve 110 51 10", "place Steve 140 51 10",
						"show block 110 51 10", "show block 140 51 10");
				has(out, "8: NETHER_STAR:0 x1 'Options (Right Click)'", "[Steve] inventory opened: Plot Options", "block 110 51 10: STONE:2", "block 140 51 10: AIR");
				// 6,020 ticks cover the 5 minutes of building, with the countdown titles along the
				// way.
				out = p.line("tick 6020");
				has(out, "[Steve] title: 4 minutes | remaining", "[Alex] title: 1 minute | remaining", "[Steve] title: 30 seconds | remaining",
						"[Steve] title: 1 second | remaining", "[Alex] title: Voting time! | Rate the builds", "Time to vote! Theme: " + second);
				out = until(p, "[Alex] Builder: Steve", 200);
				// The hotbar holds the vote items, from SUPER POOP in slot 0 up to LEGENDARY in
				// slot 5.
				has(p.line("tick 20", "show Alex inv"), "0: STAINED_CLAY:14 x1 'SUPER POOP (Right Click)'", "5: STAINED_CLAY:4 x1 'LEGENDARY (Right Click)'");
				// Steve tries slot 5 on his own plot; Alex votes slot 4, then slot 5 replaces it,
				// as the board's Your vote line shows.
				out = p.line("hotbar Steve 5", "use Steve", "hotbar Alex 4", "use Alex", "hotbar Alex 5", "use Alex", "tick 20", "show Alex board");
				has(out, "[Steve] You cannot vote for your own plot!", "[Alex] You voted EPIC!", "[Alex] You voted LEGENDARY!", "Your vote: LEGENDARY");
				until(p, "[Steve] Builder: Alex", 300);
				has(p.line("tick 20", "hotbar Steve 2", "use Steve"), "[Steve] You voted OK!");
				out = until(p, "Your score: 3", 300);
				// Scores are the slot number plus one: LEGENDARY in slot 5 gives Steve 6, and OK
				// in slot 2 gives Alex 3.
				has(out, "1st - Steve (6)", "2nd - Alex (3)", "[Steve]                         Your score: 6 - place 1");
				out = p.line("tick 200", "show Steve board", "show Alex board");
				has(out, "Player: Steve", "Wins: 1", "Player: Alex", "Wins: 0");
				String[] steve = data(p, "Steve"), alex = data(p, "Alex");
				assertEquals("1:0:0", steve[0]);
				assertEquals("0:0:0", alex[0]);
				assertEquals("1:0:0", steve[5]);
				assertEquals("1:0:0", alex[5]);
				// Both started at score 0, so the 6 to 3 result leaves a difference of 3.
				assertEquals(3, Integer.parseInt(steve[1]) - Integer.parseInt(alex[1]));
				assertEquals(steve[2], alex[2]);
				has(out, "Score: " + steve[1], "Coins: " + steve[2]);
				hasNot(out, "[error]");
			}
		}
	}

	@Test
	void leavingCountdownAndSuperVote() throws Exception {
		try (Play play = new Play()) {
			play.arena("s", "Solo", 2);
			player(play, "Steve", 1, "None");
			try (Play p = play.restart()) {
				join(p, "Solo", "Steve", "Alex");
				// Alex uses the leave item, then uses it again 5 ticks later, within the 3
				// seconds, which cancels the leave.
				String out = p.line("tick 100", "hotbar Alex 8", "use Alex", "tick 5", "use Alex", "tick 80");
				has(out, "[Alex] Leaving in 3 seconds... Click again to cancel.", "[Alex] Leave cancelled.");
				hasNot(out, "has quit");
				// One use followed by 80 ticks, more than the 60 ticks in 3 seconds, lets Alex
				// leave.
				out = p.line("use Alex", "tick 80");
				has(out, "[Steve] Alex has quit (1/16)!", "[Steve] Not enough players, the countdown was cancelled!", "[Steve] title: Start cancelled! |");
				// 300 more ticks with Steve alone start no game, and the board is back at
				// Waiting... 15.
				out += p.line("tick 300", "show Steve board", "show Alex board");
				has(out, "Waiting... 15", "Player: Alex");
				hasNot(out, "[Steve] inventory opened: Vote for a theme");
				// a player who quits in the last second of the countdown: the game does not start
				click(p, p.line("join Notch", "tick 40"), "Solo", "Notch");
				// Notch quits right after the one-second message, before the game would start.
				String last = until(p, "[Steve] The game starts in 1 second!", 400) + p.line("quit Notch", "tick 40", "show Steve board");
				has(last, "[Steve] Not enough players, the countdown was cancelled!", "Waiting... 15");
				hasNot(last, "[Steve] inventory opened: Vote for a theme");
				// click searches the combined output, so Alex's NPC id comes from the earlier
				// output and Notch's from the new login.
				out = click(p, out + p.line("join Notch", "tick 40"), "Solo", "Alex", "Notch");
				has(out, "[Steve] Notch has joined (3/16)!");
				out = p.line("tick 320", "show Steve open");
				has(out, "You have 1 Super Votes.");
				String theme = find(out, "  17: GOLD_INGOT:0 x1 'SUPER VOTE - ([^']+)'");
				// Alex has no super votes, and his click on slot 17 does nothing; Steve's menu
				// reopens a tick after closing, and his super vote sets the theme at once.
				out = p.line("click Alex 17", "close Steve", "tick 1", "click Steve 17", "tick 20", "show Steve board");
				has(out, "[Notch] Steve used a Super Vote! The theme is " + theme + "!", "[Alex] title: " + theme + " | The theme is", "Time left: 05:00");
				hasNot(out, "Alex used a Super Vote");
				// The used super vote is saved: the fourth field drops from 1 to 0.
				assertEquals("0", data(p, "Steve")[3]);
				// a player leaving while building: the game goes on, and ends when one is left
				out = p.line("tick 200", "quit Notch", "tick 40", "show Steve board");
				has(out, "Players: 2", "Theme: " + theme);
				// With Alex gone, Steve is alone: the game ends and Steve is back on the lobby
				// board.
				out = p.line("quit Alex", "tick 40", "show Steve board", "show Steve inv");
				has(out, "Player: Steve", "EMERALD");
				// The game counts as played but not as a win.
				assertEquals("1:0:0", data(p, "Steve")[5]);
				assertEquals("0:0:0", data(p, "Steve")[0]);
			}
		}
	}

	@Test
	void teamsGame() throws Exception {
		try (Play play = new Play()) {
			play.arena("t", "Teams", 4);
			for (String n : new String[] {"Steve", "Jeb", "Alex", "Notch"})
				player(play, n, 0, "Guardians");
			try (Play p = play.restart()) {
				// Steve and Jeb form a party; only Steve clicks below, and Jeb comes along as a
				// member.
				String out = p.line("join Steve", "join Jeb", "tick 40", "Steve /party invite Jeb", "Jeb /party accept Steve");
				out = click(p, out + p.line("join Alex", "join Notch", "tick 40"), "Teams", "Alex", "Steve", "Notch");
				has(out, "[Jeb] Jeb has joined", "[Notch] Notch has joined (4/32)!");
				out = p.line("tick 320", "Steve /shout hello mate", "Alex /shout hi");
				// Jeb hears Steve's shout and Notch hears Alex's, but Alex does not hear Steve and
				// Jeb does not hear Alex.
				has(out, "[Jeb] inventory opened: Vote for a theme", "[Jeb] [SHOUT] Steve: hello mate", "[Notch] [SHOUT] Alex: hi");
				hasNot(out, "[Alex] [SHOUT] Steve", "[Jeb] [SHOUT] Alex");
				out = p.line("tick 300", "show Steve board");
				has(out, "Time left: 06:59", "Teams: 2", "Mate: Jeb");
				// Waits up to 8,700 ticks for the voting phase, which names the builders of each
				// plot.
				until(p, "Builders: ", 8700);
				out = p.line("tick 20");
				// Which plot comes first: Steve's team's if Alex's board names Steve, otherwise
				// Alex's team's.
				String first = p.line("show Alex board").contains("Steve") ? "Steve" : "Alex";
				String other = first.equals("Steve") ? "Alex" : "Steve";
				// The plot's own builder is refused; the other player votes slot 3, GOOD.
				out = p.line("hotbar " + first + " 5", "use " + first, "hotbar " + other + " 3", "use " + other);
				has(out, "[" + first + "] You cannot vote for your own plot!", "[" + other + "] You voted GOOD!");
				out = until(p, "Your score: 0", 800);
				// Team names may print in either order; GOOD gives the winners 4 points.
				String win = first.equals("Steve") ? "(Jeb, Steve|Steve, Jeb)" : "(Alex, Notch|Notch, Alex)";
				find(out, "1st - " + win + " \\(4\\)");
				// both winners dance with the Guardians, three each
				String near = p.line("tick 40", "show " + first + " near");
				// Pieces minus one counts the Guardian entries: 3 per winner, 2 winners.
				assertEquals(6, near.split(" GUARDIAN at ").length - 1, near);
				hasNot(out + near, "[error]");
				p.line("tick 200");
				String[] steve = data(p, "Steve"), jeb = data(p, "Jeb"), alex = data(p, "Alex");
				String[] winner = first.equals("Steve") ? steve : alex, loser = first.equals("Steve") ? alex : steve;
				assertEquals("0:1:0", winner[0]);
				assertEquals("0:0:0", loser[0]);
				// Jeb, Steve's mate, shares the same result.
				assertEquals(steve[0], jeb[0]);
				assertEquals("0:1:0", steve[5]);
				// The winners get 30 more coins than the losers.
				assertEquals(30, Integer.parseInt(winner[2]) - Integer.parseInt(loser[2]));
			}
		}
	}

	@Test
	void teamDanceStartedByTheGuardiansEndsWithTheGame() throws Exception {
		try (Play play = new Play()) {
			play.arena("t", "Teams", 4);
			player(play, "Jeb", 0, "Guardians");
			player(play, "Steve", 0, "Experience_Orb");
			try (Play p = play.restart()) {
				String out = p.line("join Steve", "join Jeb", "tick 40", "Steve /party invite Jeb", "Jeb /party accept Steve");
				click(p, out + p.line("join Alex", "join Notch", "tick 40"), "Teams", "Alex", "Steve", "Notch");
				// Alex votes only for the plot of Jeb and Steve, so they win
				if (!until(p, "[Alex] Builders: ", 9400).contains("[Alex] Builders: Jeb, Steve"))
					until(p, "[Alex] Builders: Jeb, Steve", 800);
				p.line("tick 20", "hotbar Alex 5", "use Alex");
				has(until(p, "1st - ", 800), "1st - Jeb, Steve");
				out = p.line("tick 40", "show Steve near");
				// Both mates' dances run at the same time.
				has(out, " GUARDIAN at ", " EXPERIENCE_ORB at ");
				out = p.line("tick 200", "show Steve board");
				has(out, "Player: Steve");
				// Once the arena has restarted, no orb is left in the world, so the orb dance
				// ended with the game.
				assertEquals(0, p.server().getWorlds().get(0).getEntities().stream().filter(e -> e instanceof ExperienceOrb).count());
			}
		}
	}

	@Test
	void guessTheBuild() throws Exception {
		try (Play play = new Play()) {
			play.arena("g", "GuessTheBuild", 3);
			try (Play p = play.restart()) {
				join(p, "GuessTheBuild", "Steve", "Alex", "Notch");
				String out = p.line("tick 320");
				// The builder is the first name printed after 'Builder:'.
				String builder = find(out, "\\] Builder: (\\w+)");
				List<String> guessers = new ArrayList<>(List.of("Steve", "Alex", "Notch"));
				guessers.remove(builder);
				String g1 = guessers.get(0), g2 = guessers.get(1);
				has(out, "[" + builder + "] inventory opened: Select a theme", "[" + g1 + "] title: The builder is | selecting a theme...");
				// Three themes to choose from, in slots 11, 13 and 15, each with a difficulty.
				has(p.line("show " + builder + " open"), "11: PAPER:0 x1", "Difficulty: EASY", "13: PAPER:0 x1", "15: PAPER:0 x1");
				// The selection menu comes back a tick after closing; slot 11 picks its theme.
				out = p.line("close " + builder, "tick 1", "click " + builder + " 11");
				String theme = find(out, "title: Your turn! \\| Build the theme: (.+)");
				has(out, "[" + g2 + "] Round 1/3", "[" + g1 + "] title: Start guessing! | Type your guesses in chat");
				out = p.line(builder + " " + theme, g1 + " not it");
				has(out, "[" + builder + "] You cannot chat while you are building!", "[" + builder + "] Rookie " + g1 + ": not it");
				hasNot(out, "Rookie " + builder, "guessed the theme");
				// A second correct guess is refused, and g2's upper-case guess still counts: the
				// first guesser gets 3 points and the second gets 2.
				out = p.line(g1 + " " + theme, g1 + " " + theme, g2 + " " + theme.toUpperCase());
				has(out, "[" + builder + "] " + g1 + " guessed the theme!", "[" + g1 + "] +3 points", "[" + g1 + "] You have already guessed the theme!",
						"[" + g2 + "] +2 points");
				// everyone guessed: the round ends, and the next builder lets the time run out
				out = p.line("tick 140");
				has(out, "[" + g1 + "] The theme was: " + theme);
				String builder2 = find(out, "\\] Builder: (\\w+)");
				assertNotEquals(builder, builder2);
				// builder2 picks nothing; after 200 ticks the slot 13 theme is used.
				String medium = find(p.line("show " + builder2 + " open"), "13: PAPER:0 x1 '([^']+)'");
				String guesser = builder2.equals(g1) ? g2 : g1;
				out = p.line("tick 200");
				has(out, "[" + builder2 + "] title: Your turn! | Build the theme: " + medium, "[" + guesser + "] Round 2/3");
				out = until(p, "characters long", 800);
				has(out, "[" + guesser + "] The theme is " + medium.length() + " characters long!");
				String mask = find(p.line("tick 20"), "\\[" + guesser + "\\] actionbar: Theme: (.+)");
				assertEquals(medium.length(), mask.length());
				// The mask keeps spaces where the theme has them: 'Big Ben' and its mask both
				// become '___ ___'.
				assertEquals(medium.replaceAll("[^ ]", "_"), mask.replaceAll("[^ ]", "_"));
				out = until(p, "The theme was: " + medium, 1900);
				// The last action bar before the reveal shows more letters than the first mask.
				String last = find(out.substring(out.lastIndexOf("[" + guesser + "] actionbar: Theme: ")), "actionbar: Theme: (.+)");
				assertTrue(last.replace("_", "").length() > mask.replace("_", "").length(), mask + " -> " + last);
				out = until(p, "Your score", 3000);
				has(out, "Round 3/3", "1st - " + g1 + " (3)", "2nd - " + g2 + " (2)", "3rd - " + builder + " (1)",
						"[" + g2 + "]                         Your score: 2 - place 2");
				p.line("tick 200");
				// The GuessTheBuild win, the third part of the triple, goes to g1 only.
				assertEquals("0:0:1", data(p, g1)[0]);
				assertEquals("0:0:0", data(p, g2)[0]);
				assertEquals("0:0:1", data(p, builder)[5]);
				// Field 6 counts guessed themes: g2 guessed once and the first builder never.
				assertEquals("1", data(p, g2)[6]);
				assertEquals("0", data(p, builder)[6]);
			}
		}
	}

	@Test
	void guessTheBuildLeavers() {
		// Runs in another thread and fails if the games take longer than 90 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(90), () -> {
			try (Play play = new Play()) {
				play.arena("g", "GuessTheBuild", 4);
				try (Play p = play.restart()) {
					join(p, "GuessTheBuild", "Steve", "Alex", "Notch", "Jeb");
					String out = p.line("tick 320");
					String builder = find(out, "\\] Builder: (\\w+)");
					List<String> rest = new ArrayList<>(List.of("Steve", "Alex", "Notch", "Jeb"));
					rest.remove(builder);
					has(p.line("click " + builder + " 15"), "[" + rest.get(0) + "] Round 1/4");
					// a guesser who has not built yet leaves, then the builder
					out = p.line("tick 20", "quit " + rest.remove(2), "tick 20", "quit " + builder, "tick 20");
					has(out, "[" + rest.get(0) + "] The builder has left the game!", "[" + rest.get(1) + "] The theme was: ");
					out = until(p, "Your score", 6000);
					// With fewer players the rounds count only to 3, and no Round 4 is printed.
					has(out, "] Round 2/3", "] Round 3/3", "1st - ");
					hasNot(out + p.line("tick 200"), "Round 4/", "[error]");
					// No game is counted for the builder who left; a player who stayed gets one
					// GuessTheBuild game.
					assertEquals("0:0:0", data(p, builder)[5]);
					assertEquals("0:0:1", data(p, rest.get(1))[5]);
				}
			}
		});
	}

	@Test
	void victoryDances() throws Exception {
		// Each dance with the entity type expected near the winner; an empty type means none is
		// checked.
		String[] shows = { "None:FIREWORK", "Anvil_Rain:", "Twerk_Apocalypse:", "Wither_Ride:WITHER", "Guardians:GUARDIAN", "Meteor_Shower:FIREBALL",
				"Experience_Orb:EXPERIENCE_ORB", "Rainbow_Dolly:SHEEP", "Night_Shift:" };
		for (String show : shows) {
			// split with limit 2 gives an empty string after a trailing colon, as for Anvil_Rain.
			String dance = show.split(":")[0], entity = show.split(":", 2)[1];
			try (Play play = new Play()) {
				play.arena("s", "Solo", 2);
				player(play, "Steve", 0, dance);
				player(play, "Alex", 0, dance);
				try (Play p = play.restart()) {
					join(p, "Solo", "Steve", "Alex");
					String start = p.line("tick 6000") + until(p, "1st - ", 2000);
					String winner = find(start, "1st - (\\w+) "), loser = winner.equals("Steve") ? "Alex" : "Steve";
					// The player time before the dance, compared afterwards for Night_Shift.
					long time = ((CraftPlayer) p.server().getPlayer(winner)).getPlayerTime();
					String out = p.line("tick 60", "show " + winner + " near");
					if (!entity.isEmpty())
						has(out, " " + entity + " at ");
					if (dance.equals("Experience_Orb")) {
						Location at = p.server().getPlayer(winner).getLocation();
						for (Entity e : p.server().getWorlds().get(0).getEntities())
							if (e instanceof ExperienceOrb) {
								CraftEntity orb = (CraftEntity) e;
								// Each orb flies toward the winner: the unit vector from orb to
								// winner minus the unit velocity has length 0, within 1e-9.
								assertEquals(0, at.toVector().subtract(orb.getLocation().toVector()).normalize().subtract(orb.getVelocity().normalize()).length(), 1e-9,
										"the orb at " + orb.getLocation() + " flies " + orb.getVelocity());
							}
					}
					if (dance.equals("Night_Shift"))
						assertNotEquals(time, ((CraftPlayer) p.server().getPlayer(winner)).getPlayerTime());
					if (dance.equals("Rainbow_Dolly")) {
						// A hit from the loser leaves one sheep; a hit from the winner makes two.
						String sheep = find(out, "(\\d+) SHEEP");
						String hit = p.line("entity " + loser + " " + sheep + " hit", "tick 2", "show " + winner + " near");
						assertEquals(1, hit.split(" SHEEP ").length - 1, hit);
						hit = p.line("entity " + winner + " " + sheep + " hit", "tick 2", "show " + winner + " near");
						assertEquals(2, hit.split(" SHEEP ").length - 1, hit);
					}
					if (dance.equals("Anvil_Rain")) {
						List<String> lines = new ArrayList<>();
						// Scans y 81 over x 100 to 159 and z 0 to 26, 1,620 blocks, for any anvil.
						for (int x = 100; x < 160; x++)
							for (int z = 0; z < 27; z++)
								lines.add("show block " + x + " 81 " + z);
						has(p.line(lines.toArray(new String[0])), ": ANVIL:");
					}
					List<String> npcs = new ArrayList<>();
					Matcher m = Pattern.compile("\\[" + loser + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=" + winner + " ").matcher(start);
					while (m.find())
						npcs.add(m.group(1));
					// Only Twerk_Apocalypse shows the loser 15 NPC copies named after the winner.
					assertEquals(dance.equals("Twerk_Apocalypse") ? 15 : 0, npcs.size());
					// a winner who leaves during the dance takes it along, and the arena still restarts
					boolean quits = dance.equals("Experience_Orb");
					String watcher = quits ? loser : winner;
					// tick 0 advances nothing, so only the quit case changes anything before the
					// 200 ticks.
					String end = p.line(quits ? "quit " + winner : "tick 0", "tick 200");
					has(p.line("show " + watcher + " board"), "Player: " + watcher, quits ? "Wins: 0" : "Wins: 1");
					// Every copy is destroyed for the loser once the arena restarts.
					for (String id : npcs)
						has(end, "[" + loser + "] packet: PacketPlayOutEntityDestroy ids=[" + id + "]");
					if (!entity.isEmpty())
						has(p.line("move " + watcher + " " + find(out, " " + entity + " at ([-0-9.]+ [-0-9.]+ [-0-9.]+)"), "show " + watcher + " near"),
								"[show] 0 entities near " + watcher);
					hasNot(start + out + end, "[error]");
				}
			}
		}
	}
}
