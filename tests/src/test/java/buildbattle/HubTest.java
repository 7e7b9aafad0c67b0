package buildbattle;

import static buildbattle.Play.has;
import static buildbattle.Play.hasNot;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.junit.jupiter.api.Test;

/** Start, reload and stop, the hub, the lobby join NPCs, leaving, chat and protections on a standalone server. */
class HubTest {

	private static int count(String out, String s) {
		return out.split(Pattern.quote(s), -1).length - 1;
	}

	/** The id of a player's lobby join NPC of that mode, from the packet lines. */
	private static String npc(String out, String player, String mode) {
		Matcher m = Pattern.compile("\\[" + player + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=" + mode + " ").matcher(out);
		assertTrue(m.find(), out);
		return m.group(1);
	}

	/** A server with the Solo arena Foo (2 players to start) and the given players in the hub. */
	private static Play withArena(String... players) throws Exception {
		Play play = new Play();
		play.arena("Foo", "Solo", 2);
		play = play.restart();
		for (String p : players)
			play.line("join " + p);
		return play;
	}

	@Test
	void startReloadAndStop() throws Exception {
		Play play = withArena();
		try {
			String start = play.printed() + play.line("tick 2");
			has(start, "Arena Foo loaded successfuly!", "Plugin has been successfully enabled!", "Load all 50 Songs!");
			for (String f : new String[] {"Musics/Faded.nbs", "Schematics/BackdropPicker/Solo/Beach.schematic", "Schematics/BackdropPicker/Teams/Beach.schematic"})
				assertTrue(Files.exists(play.folder.resolve("plugins/BuildBattle/" + f)), f);
			String out = play.line("join Steve", "join Alex", "tick 60");
			play.line("npc Steve " + npc(out, "Steve", "Solo"), "tick 30");
			has(play.line("show Steve inv"), "8: BED:14");
			// The disable gives the inventory back; the enable builds the lobby once again.
			out = play.line("reload", "tick 60", "show Steve inv", "show Steve board", "show Alex near");
			has(out, "Plugin has been successfully disabled!", "Arena Foo loaded successfuly!", "0: EMERALD:0", "Player: Steve",
					"[Steve] packet: PacketPlayOutNamedEntitySpawn");
			hasNot(out, "BED:14", "[error]");
			assertEquals(1, count(out, "'QUEST MASTER'"), out);
			assertEquals(3, count(out, "'0 Players'"), out);
			// Alex's songs outlive the reload: the shop does not sell him the Fireflies he owns.
			hasNot(play.line("use Alex", "click Alex 14", "show Alex open"), "'Fireflies'");
			play.close();
			has(play.printed(), "Plugin has been successfully disabled!");
		} finally {
			play.close();
		}
	}

	@Test
	void hubJoinAndQuit() throws Exception {
		try (Play first = new Play()) {
			first.set("config", "MainLobby", "world,3,100,3,0,0");
			first.set("messages", "Scoreboard.Name", Arrays.asList("&aFIRST", "&bSECOND"));
			try (Play play = first.restart()) {
				String out = play.line("join Steve", "tick 60", "show Steve inv", "join Alex", "tick 1", "show Alex near", "show Steve board");
				has(out, "0: EMERALD:0 x1 'Shop (Right Click)'", "PLAYER at 3.0 100.0 3.0", "VILLAGER", "'QUEST MASTER'",
						"EntityArmorStand 'LEADERBOARDS'", "name=Solo", "name=Teams", "name=GuessTheBuild", "Player: Steve");
				hasNot(out, "[error]", "joined the game");
				// The title goes through its frames, three ticks each.
				String title = out.contains("sidebar 'FIRST'") ? "SECOND" : "FIRST";
				has(play.line("tick 3", "show Steve board"), "sidebar '" + title + "'");
				String uuid = CraftServer.offlineUUID("Steve").toString();
				has(new String(Files.readAllBytes(play.folder.resolve("plugins/BuildBattle/data.yml"))), uuid + ":", "Loadout:");
				// After quitting, Steve is gone from the hub and gets nothing more.
				out = play.line("quit Steve", "tick 60", "show Alex near");
				assertEquals(0, count(out, "PLAYER at"), out);
				hasNot(out, "left the game");
				play.close();
				hasNot(play.printed(), "[Steve]");
			}
		}
	}

	@Test
	void joinByNPCAndLeave() throws Exception {
		try (Play play = withArena("Steve", "Alex")) {
			String out = play.line("tick 60");
			play.line("npc Steve " + npc(out, "Steve", "Solo"));
			out = play.line("tick 30", "show Steve inv", "show Steve board", "show Alex near");
			has(out, "[Steve] Steve has joined (1/16)!", "8: BED:14 x1 'Leave (Right Click)'", "Map: Foo", "'1 Players'",
					"[Steve] packet: PacketPlayOutEntityDestroy");
			hasNot(out, "EMERALD");
			// Used again within 3 seconds, the leave is called off.
			out = play.line("hotbar Steve 8", "use Steve", "tick 20", "use Steve", "tick 80", "show Steve inv");
			has(out, "Leaving in 3 seconds... Click again to cancel.", "Leave cancelled.", "8: BED:14");
			out = play.line("use Steve", "tick 59", "show Steve inv");
			has(out, "8: BED:14");
			out = play.line("tick 1", "show Steve inv");
			has(out, "0: EMERALD:0");
			hasNot(out, "BED:14");
			out = play.line("tick 25", "show Steve board", "show Alex near");
			has(out, "Player: Steve", "'0 Players'");
			hasNot(out, "'1 Players'");
			// No Guess The Build arena: the item taken from the hand comes back.
			play.line("hotbar Steve 0", "npc Steve " + npc(out, "Steve", "GuessTheBuild"));
			has(play.line("tick 2", "show Steve inv"), "No arena found!", "0: EMERALD:0");
		}
	}

	@Test
	void guesserLeavesGuessTheBuild() throws Exception {
		Play play = new Play();
		play.arena("G", "GuessTheBuild", 3);
		play = play.restart();
		try {
			String out = play.line("join Steve", "join Alex", "join Bob", "tick 60");
			for (String p : new String[] {"Steve", "Alex", "Bob"})
				play.line("npc " + p + " " + npc(out, p, "GuessTheBuild"));
			Matcher builder = Pattern.compile("Builder: (\\w+)").matcher(play.line("tick 330"));
			assertTrue(builder.find());
			String guesser = builder.group(1).equals("Steve") ? "Alex" : "Steve";
			// A guesser who never built has no plot; quitting still ends the stay in the arena.
			out = play.line("quit " + guesser, "join " + guesser, "tick 5", guesser + " back");
			has(out, "[" + guesser + "] Rookie " + guesser + ": back");
			hasNot(out, "[error]", "[" + builder.group(1) + "] Rookie");
		} finally {
			play.close();
		}
	}

	@Test
	void chatAndProtections() throws Exception {
		try (Play play = withArena("Steve", "Alex", "Bob")) {
			String out = play.line("tick 60");
			String alexNpc = npc(out, "Alex", "Solo");
			play.line("npc Steve " + npc(out, "Steve", "Solo"), "tick 30");
			// Chat stays in the waiting arena or in the hub.
			out = play.line("Steve waiting here", "Bob hub here");
			has(out, "[Steve] Rookie Steve: waiting here", "[Bob] Rookie Bob: hub here", "[Alex] Rookie Bob: hub here");
			hasNot(out, "[Bob] Rookie Steve", "[Alex] Rookie Steve", "[Steve] Rookie Bob");
			// Nothing is dropped, in the arena or in the hub.
			out = play.line("hotbar Steve 8", "drop Steve", "drop Bob", "show Steve inv", "show Bob inv");
			has(out, "8: BED:14", "0: EMERALD:0");
			CraftServer server = play.server();
			World world = server.getWorlds().get(0);
			world.setStorm(true);
			assertFalse(world.hasStorm());
			Player steve = server.getPlayer("Steve"), bob = server.getPlayer("Bob");
			EntityDamageEvent fall = new EntityDamageEvent(bob, DamageCause.FALL), hit = new EntityDamageByEntityEvent(bob, steve, DamageCause.ENTITY_ATTACK);
			server.getPluginManager().callEvent(fall);
			server.getPluginManager().callEvent(hit);
			assertTrue(fall.isCancelled() && hit.isCancelled());
			// A mob gets into a vehicle, Bob in the hub gets off a wither.
			server.getPluginManager().callEvent(new VehicleEnterEvent(world.spawn(bob.getLocation(), Zombie.class)));
			Wither wither = world.spawn(bob.getLocation(), Wither.class);
			wither.addPassenger(bob);
			wither.removePassenger(bob);
			hasNot(play.printed(), "[error]");
			// A piston in plot 1 (z 0 to 26) may not push a block out of it, wherever that block is listed.
			BlockPistonExtendEvent pushOut = new BlockPistonExtendEvent(world.getBlockAt(110, 51, 23),
					Arrays.asList(world.getBlockAt(110, 51, 26), world.getBlockAt(110, 51, 25), world.getBlockAt(110, 51, 24)), BlockFace.SOUTH, false);
			BlockPistonExtendEvent pushIn = new BlockPistonExtendEvent(world.getBlockAt(110, 51, 22),
					Arrays.asList(world.getBlockAt(110, 51, 25), world.getBlockAt(110, 51, 24), world.getBlockAt(110, 51, 23)), BlockFace.SOUTH, false);
			server.getPluginManager().callEvent(pushOut);
			server.getPluginManager().callEvent(pushIn);
			assertTrue(pushOut.isCancelled());
			assertFalse(pushIn.isCancelled());
			// In game: blocks only in the own plot (plot 1 or 2), never outside, never the floor.
			play.line("npc Alex " + alexNpc, "tick 330", "hotbar Steve 0");
			has(play.line("Steve in game"), "[Alex] Rookie Steve: in game");
			out = play.line("place Steve 50 51 5", "break Steve 100 49 0", "place Steve 105 51 5", "place Steve 137 51 5", "show block 50 51 5",
					"show block 100 49 0", "show block 105 51 5", "show block 137 51 5");
			has(out, "You can only place blocks inside your plot!", "You can only break blocks inside your plot!", "block 50 51 5: AIR",
					"block 100 49 0: STAINED_CLAY");
			assertEquals(1, count(out, ": STONE:2"), out);
		}
	}
}
