/*
 * Drives the plugin on two nodes by feeding each one lines of console input (logins, ticks, NPC
 * hits, chat commands), then checks what they print and what lands in the shared tables. Every
 * test starts from emptied tables and two fresh ports keyed by server name. Every test ends by
 * closing whichever nodes were started and the connection from Node.lock. The arena node must
 * start before the lobby node, and the arena is ticked afterwards, for the lobby to list arena A1.
 * Node.query returns each row as one string with its columns joined by a bar, so an SQL NULL reads
 * as null.
 */
package buildbattle;

import static buildbattle.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MySQL mode, and BungeeCord mode with a lobby server and an arena server (arena1, arena A1), each
 * its own process, sharing the test database and finding each other's sockets through it.
 */
class BungeeTest {

	/**
	 * Set by start; the standalone MySQL test leaves both null and start(false) leaves arena null,
	 * which is why stop checks each for null.
	 */
	private Node lobby, arena;
	/**
	 * What each node printed while starting, collected by the first line call in start.
	 */
	private String lobbyStart, arenaStart;
	/**
	 * Server name to a free port, one per node; both Node constructors receive the whole map.
	 */
	private Map<String, Integer> servers;
	/**
	 * Connection from Node.lock, taken before the tables are emptied and closed by stop after the
	 * nodes.
	 */
	private Connection lock;

	@BeforeEach
	void emptyTables() throws Exception {
		lock = Node.lock();
		Node.emptyTables();
		servers = Map.of("lobby", Node.freePort(), "arena1", Node.freePort());
	}

	@AfterEach
	void stop() throws Exception {
		for (Node node : new Node[] { lobby, arena })
			if (node != null)
				node.close();
		lock.close();
	}

	// The arena server first, so that the lobby lists its arena; then the arena takes in the lobby's socket.
	private void start(boolean withArena) throws Exception {
		if (withArena) {
			arena = new Node("arena1", "arena", servers, "A1");
			// A call with no commands returns the output so far, here the arena's start-up
			// messages.
			arenaStart = arena.line();
		}
		lobby = new Node("lobby", "lobby", servers);
		lobbyStart = lobby.line();
		if (withArena)
			arena.line("tick 2");
	}

	// The id of the player's Solo join NPC.
	private static String npc(String out, String player) {
		// Takes the first spawn packet of the player's Solo NPC: from '[Steve] packet:
		// PacketPlayOutNamedEntitySpawn id=42 name=Solo' it returns 42.
		Matcher m = Pattern.compile("\\[" + player + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo").matcher(out);
		assertTrue(m.find(), out);
		return m.group(1);
	}

	@Test
	void standaloneMySqlKeepsPlayerDataAcrossRestart() throws Exception {
		// A single standalone server, not a Node; its config is switched to MySQL, and the restart
		// makes the plugin read it.
		Play play = new Play();
		File file = play.folder.resolve("plugins/BuildBattle/config.yml").toFile();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		Node.mysql(config);
		config.save(file);
		play = play.restart();
		// A first join and quit writes Steve's row, which the UPDATE below then edits.
		play.line("join Steve", "tick 40", "quit Steve", "tick 100");
		// Sets the third comma field, the coins, to 5,000 while Steve is offline.
		Node.sql("UPDATE Players SET data = '0:0:0,0,5000,0,false:Fireflies,0:0:0,0' WHERE Name = 'Steve'");
		play.line("join Steve", "tick 40", "use Steve", "click Steve 12", "click Steve 19", "click Steve 11", "tick 2", "quit Steve", "tick 100");
		// The shop clicks cost 2,000 coins (5,000 down to 3,000) and raise the fourth field from 0
		// to 1, and the quit sets isOnline back to false.
		assertEquals(List.of("false|0:0:0,0,3000,1,false:Fireflies,0:0:0,0"), Node.query("SELECT isOnline, data FROM Players WHERE Name = 'Steve'"));
		play = play.restart();
		// After a second restart the board shows the coins read back from the database, with a
		// thousands separator.
		has(play.line("join Steve", "tick 40", "show Steve board"), "Coins: 3,000");
		play.close();
	}

	@Test
	void lobbySendsPlayersToTheArenaServerAndTheGameSendsThemBack() throws Exception {
		start(true);
		has(arenaStart, "Arena A1 loaded successfuly!", "Socket connected!");
		has(lobbyStart, "Arena A1 has been successfully added from server arena1.", "Socket connected!");
		// One Sockets row per node once both have connected.
		assertEquals(2, Node.query("SELECT Port FROM Sockets").size());
		assertEquals(List.of("A1|arena1|Solo|waiting|0|true"), Node.query("SELECT * FROM Arenas"));
		// Bob invites Carl so that a party exists before its leader joins; Steve and Alex stay
		// outside any party.
		String join = lobby.line("join Steve", "join Alex", "join Bob", "join Carl", "tick 60", "Bob /party invite Carl", "tick 2", "Carl /party accept Bob", "tick 2");
		String out = lobby.line("npc Steve " + npc(join, "Steve") + " hit", "npc Alex " + npc(join, "Alex") + " hit", "tick 2");
		has(out, "[proxy] Steve moves to arena1", "[proxy] Alex moves to arena1");
		// Only the players sent to the arena get joinedArena A1; sorting by name keeps the
		// expected list order fixed.
		assertEquals(List.of("Alex|A1", "Bob|null", "Carl|null", "Steve|A1"), Node.query("SELECT Name, joinedArena FROM Players ORDER BY Name"));
		// Dan logs in on the arena server without going through the lobby and is refused; the 285
		// ticks bring the countdown for Steve and Alex to its last second.
		out = arena.line("join Dan", "join Steve", "join Alex", "tick 285");
		has(out, "Dan could not join: No arena found!", "[Steve] Alex has joined (2/16)!", "[Alex] The game starts in 1 second!");
		assertFalse(out.contains("[error]"), out);
		// Bob's party joins while the game starts: Carl, told to follow once it has started, stays.
		has(lobby.line("npc Bob " + npc(join, "Bob") + " hit"), "[proxy] Bob moves to arena1");
		// Alex's theme vote menu shows that the game has started by the time Bob's party is
		// handled.
		has(arena.line("tick 40"), "[Alex] inventory opened: Vote for a theme");
		assertFalse(lobby.line("tick 2").contains("Carl moves"));
		// the game played to its end: the restart leaves the arena's row at 0 players
		has(arena.line("tick 7500"), "[proxy] Steve moves to lobby", "[proxy] Alex moves to lobby");
		assertEquals(List.of("A1|waiting|0"), Node.query("SELECT Name, Status, Players FROM Arenas"));
	}

	@Test
	void partyCommandsOnTheLobby() throws Exception {
		// While the socket manager cannot register its port (the test holds the table), logins wait.
		Node.sql("CREATE TABLE IF NOT EXISTS `Sockets` (`Port` VARCHAR(5) NOT NULL PRIMARY KEY)");
		try (Connection hold = DriverManager.getConnection(Node.DB, "buildbattle", "buildbattle")) {
			// Without autocommit, the FOR UPDATE lock lasts until this connection closes at the
			// end of the try block.
			hold.setAutoCommit(false);
			hold.createStatement().executeQuery("SELECT * FROM Sockets FOR UPDATE").close();
			start(false);
			has(lobby.line("join Steve"), "Steve could not join: [BuildBattle] Socket not connected yet! Please wait...");
		}
		String out = "";
		// Reads the lobby's output, at most 100 times, until the socket manager reports that it
		// connected after the lock was released.
		for (int i = 0; i < 100 && !out.contains("Socket connected!"); i++)
			out += lobby.line();
		lobby.line("join Steve", "join Alex", "join Bob", "tick 40");
		has(lobby.line("Steve /party invite Alex", "tick 2"), "[Alex] Steve invited you to their party!", "[Alex] [CLICK HERE] [/party accept Steve]");
		has(lobby.line("Alex /party accept Steve", "Steve /party invite Bob", "tick 2", "Bob /party accept Steve", "tick 2"),
				"[Alex] You joined the party of Steve!", "[Steve] Bob joined the party!");
		// Members are listed in the order they joined, leader first.
		has(lobby.line("Steve /party list", "Alex /party chat hello", "tick 2"), "[Steve] Party members (3): Steve • Alex • Bob •", "[Bob] Party > Alex: hello");
		has(lobby.line("Steve /party promote Alex", "tick 2"), "[Bob] Steve promoted Alex to party leader!");
		has(lobby.line("Alex /party remove Bob", "tick 2"), "[Bob] You have been removed from the party by Alex.");
		// After the promotion and the removal, Alex leads, and Members still lists Steve first,
		// comma separated.
		assertEquals(List.of("Alex|Steve,Alex"), Node.query("SELECT LeaderName, Members FROM Party"));
		has(lobby.line("Alex /party disband", "tick 2"), "[Steve] Alex disbanded the party.");
		// Disbanding deletes the Party row.
		assertEquals(List.of(), Node.query("SELECT * FROM Party"));
	}

	@Test
	void leaderPullsMembersAlongAndPollResultsCrossServers() throws Exception {
		start(true);
		String out = lobby.line("join Steve", "join Alex", "tick 60", "Steve /party invite Alex", "tick 2", "Alex /party accept Steve", "tick 2");
		// A member's NPC hit is refused; only the leader's hit moves the whole party.
		has(lobby.line("npc Alex " + npc(out, "Alex") + " hit", "tick 2"), "[Alex] Only the party leader can join an arena!");
		has(lobby.line("npc Steve " + npc(out, "Steve") + " hit", "tick 2"), "[proxy] Steve moves to arena1", "[proxy] Alex moves to arena1");
		// Both get joinedArena A1, and the Party column holds the leader's name for each member.
		assertEquals(List.of("Alex|A1|Steve", "Steve|A1|Steve"), Node.query("SELECT Name, joinedArena, Party FROM Players ORDER BY Name"));
		// Hotbar slot 8 holds the leave item, which sends Alex back to the lobby while Steve stays
		// on the arena.
		has(arena.line("join Steve", "join Alex", "tick 20", "hotbar Alex 8", "use Alex", "tick 70"), "[Steve] Alex has joined (2/16)!", "[proxy] Alex moves to lobby");
		lobby.line("join Alex", "tick 40");
		// The poll is made on the arena and voted on from the lobby, so the vote and the results
		// both cross the sockets.
		has(arena.line("Steve /party poll Best/Red/Blue", "tick 2"), "[Steve] Steve created a poll (60s)");
		has(lobby.line("Alex /party votePoll Red", "tick 2"), "[Alex] You voted Red!");
		// At 20 ticks a second, 1,226 ticks pass the 60 seconds of the poll; Steve sees the
		// results with Alex's vote counted.
		has(arena.line("tick 1226"), "[Steve] Red - 1 votes (100.0%)");
		// Alex, on the lobby, gets the results too, with the unvoted option at 0%.
		has(lobby.line("tick 3"), "[Alex] Poll results: Best", "[Alex] Blue - 0 votes (0.0%)");
	}

	@Test
	void socketRemoveRequestCancelsTheInvitationTask() throws Exception {
		start(true);
		String out = lobby.line("join Steve", "join Alex", "tick 60", "Steve /party invite Alex", "tick 2");
		// Alex moves to arena1 while Steve's invitation is still open on the lobby.
		has(lobby.line("npc Alex " + npc(out, "Alex") + " hit", "tick 2"), "[proxy] Alex moves to arena1");
		// Accepting on the arena adds Alex to the party that the lobby holds.
		has(arena.line("join Alex", "tick 2", "Alex /party accept Steve", "tick 30"), "[Alex] You joined the party of Steve!");
		lobby.line("tick 2");
		has(arena.line("hotbar Alex 8", "use Alex", "tick 70"), "[proxy] Alex moves to lobby");
		has(lobby.line("join Alex", "tick 40", "Steve /party remove Alex", "tick 2"), "[Alex] You have been removed from the party by Steve.");
		// With Alex removed, no Party row remains, so the invitation below starts a fresh party.
		assertEquals(List.of(), Node.query("SELECT * FROM Party"));
		has(lobby.line("Steve /party invite Alex", "tick 2"), "[Alex] Steve invited you to their party!");
		// 60 seconds after the first invitation, whose task the socket message cancelled
		out = lobby.line("tick 1160", "Alex /party accept Steve", "tick 2");
		// No expiry notice appears: the cancelled task of the first invitation does not fire, and
		// the second invitation has not yet run for 60 seconds.
		assertFalse(out.contains("has expired"), out);
		has(out, "[Alex] You joined the party of Steve!");
	}

	@Test
	void socketMessageKeepsTheTextAfterAColon() throws Exception {
		start(true);
		// The lobby node's messages file, relative to the test's working directory.
		Path messages = Paths.get("..", "lobby", "plugins/BuildBattle/messages.yml");
		// Adds 'Party:' so that the expiry text holds a colon; the arena line expected below
		// checks that the whole text survives the socket message.
		Files.writeString(messages, Files.readString(messages).replace("InviteFrom: ['&eThe", "InviteFrom: ['&eParty: &eThe"));
		lobby.line("reload", "tick 20");
		arena.line("tick 2");
		String out = lobby.line("join Steve", "join Alex", "tick 60", "Steve /party invite Alex", "tick 2");
		has(lobby.line("npc Alex " + npc(out, "Alex") + " hit", "tick 2"), "[proxy] Alex moves to arena1");
		arena.line("join Alex", "tick 2");
		// the invitation expires on the lobby, which tells Alex on arena1 through the sockets
		lobby.line("tick 1240");
		has(arena.line("tick 2"), "[Alex] Party: The party invite from Steve has expired.");
	}

	@Test
	void reloadAndRestartAtTheConsoleClearPartyPolls() throws Exception {
		start(true);
		String out = lobby.line("join Steve", "join Alex", "tick 60", "Steve /party invite Alex", "tick 2", "Alex /party accept Steve", "tick 2",
				"Steve /party poll Best/Red/Blue", "tick 2");
		// The Poll column after a poll is created: the options, then two empty lists, separated by
		// @split@.
		assertEquals(List.of("[Best/Red/Blue]@split@[]@split@[]"), Node.query("SELECT Poll FROM Party"));
		out = lobby.line("reload", "tick 60");
		// A console reload clears the stored poll, but the party row stays.
		assertEquals(List.of("null"), Node.query("SELECT Poll FROM Party"));
		has(lobby.line("Steve /party poll Best/Red/Blue", "tick 2"), "[Alex] Steve created a poll");
		// out now holds the reload output, so npc takes the id of the NPC spawned after the
		// reload.
		has(lobby.line("npc Steve " + npc(out, "Steve") + " hit", "tick 2"), "[proxy] Alex moves to arena1");
		lobby.line("restart", "tick 2");
		// A console restart of the lobby also clears Poll and keeps the party led by Steve.
		assertEquals(List.of("Steve|null"), Node.query("SELECT LeaderName, Poll FROM Party"));
		has(arena.line("join Steve", "join Alex", "tick 2", "Steve /party poll Best/Red/Blue", "tick 2"), "[Alex] Steve created a poll");
	}
}
