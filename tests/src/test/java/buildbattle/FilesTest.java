/*
 * Each test builds a server with Play and changes the plugin's files or config, through set,
 * through arena or by writing files directly. It then restarts so the plugin reads them and checks
 * the printed output. copied compares a file in the plugin folder byte for byte with the jar entry
 * of the same name, in the jar given by the plugin.jar system property.
 */
package buildbattle;

import static buildbattle.Play.has;
import static buildbattle.Play.hasNot;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/** The plugin's files on a first and a later start, and what it does with files or a database it cannot use. */
class FilesTest {

	/**
	 * Prefix of one player's entry in data.yml; the keys appended below set its stats and its
	 * purchased songs.
	 */
	private static final String STEVE = "Players.5627dd98-e6be-3c21-b8a8-e92344183641.";

	/** The file of plugins/BuildBattle holds what the plugin jar ships under that name. */
	private static void copied(Play play, String file) throws Exception {
		// getEntry gives null for a name the jar lacks, and getInputStream then throws instead of
		// the assertion failing.
		try (ZipFile jar = new ZipFile(System.getProperty("plugin.jar")); InputStream in = jar.getInputStream(jar.getEntry(file))) {
			// The expected bytes come from the jar and the actual bytes from disk; the file name
			// is the failure message.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(play.folder.resolve("plugins/BuildBattle/" + file)), file);
		}
	}

	@Test
	void firstStartWritesTheFilesAndTheNextStartReadsThem() throws Exception {
		Play play = new Play();
		try {
			String out = play.printed() + play.line("tick 2");
			has(out, "Plugin has been successfully enabled!", "Load all 50 Songs!");
			hasNot(out, "[error]", "Could not");
			// The six YAML files are written out unchanged on a first start.
			for (String f : new String[] {"config", "messages", "inventories", "QuestMaster", "arenas", "data"})
				copied(play, f + ".yml");
			copied(play, "Musics/Fireflies.nbs");
			copied(play, "Schematics/BackdropPicker/Teams/Basic.schematic");
			// An edit is kept and read; deleted files are copied out again.
			play.set("messages", "Party.MustBeInParty", Arrays.asList("&cNo party here!"));
			// The deleted files must come back byte-identical after the restart.
			for (String f : new String[] {"inventories.yml", "Musics/Fireflies.nbs", "Schematics/BackdropPicker/Teams/Basic.schematic"})
				Files.delete(play.folder.resolve("plugins/BuildBattle/" + f));
			play = play.restart();
			out = play.printed() + play.line("tick 2", "join Steve", "tick 40", "Steve /party list", "use Steve", "show Steve open");
			has(out, "Load all 50 Songs!", "[Steve] No party here!", "[Steve] inventory opened: Shop");
			// The default text must not appear, which shows that the edited file was read.
			hasNot(out, "[error]", "You are not in a party!");
			copied(play, "inventories.yml");
			copied(play, "Musics/Fireflies.nbs");
			copied(play, "Schematics/BackdropPicker/Teams/Basic.schematic");
		} finally {
			play.close();
		}
	}

	@Test
	void unreachableDatabaseDisablesThePlugin() throws Exception {
		Play play = new Play();
		try {
			int port;
			// Binding port 0 gets a free port; closing the socket at once leaves nothing listening
			// there, so the database connection is refused.
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
			// The port goes into the config as a string.
			play.set("config", "MySQL.Enable", true);
			play.set("config", "MySQL.Host", "127.0.0.1");
			play.set("config", "MySQL.Port", String.valueOf(port));
			play = play.restart();
			String out = play.printed() + play.line("tick 2", "join Steve", "tick 40", "Steve /party list");
			// The plugin disables itself but the server keeps running: Steve still joins, and the
			// party command is refused as one from a disabled plugin.
			has(out, "[console] [BuildBattle] Could not connect to the database", "[server] Disabling BuildBattle", "Steve joined the game",
					"[Steve] Cannot execute command 'party' in plugin BuildBattle - plugin is disabled.");
			// Nothing after enabling runs: no success line and no song loading.
			hasNot(out, "successfully enabled", "Load all", "[error]");
		} finally {
			play.close();
		}
	}

	@Test
	void brokenSongIsLeftOut() throws Exception {
		Play play = new Play();
		// A first run in which Steve joins, before the files are edited.
		play.line("tick 2", "join Steve", "tick 5");
		Path music = play.folder.resolve("plugins/BuildBattle/Musics/");
		// A song file cut down to the first 40 bytes of Faded.nbs, which cannot be read.
		Files.write(music.resolve("A Broken.nbs"), Arrays.copyOf(Files.readAllBytes(music.resolve("Faded.nbs")), 40));
		// 9,000 coins in the third data field, enough for the 5,000-coin song the shop offers.
		play.set("data", STEVE + "data", "0:0:0,0,9000,0,true:Fireflies,0:0:0,0");
		// Steve owns the broken song by name, so the selector would list it if it had loaded.
		play.set("data", STEVE + "PurchasedMusics", "Fireflies,A Broken");
		play.arena("a", "Solo", 2);
		play = play.restart();
		try {
			String lobby = play.printed() + play.line("tick 2", "join Steve", "join Alex", "tick 40");
			// 50 songs still load, the same count as on a first start, so the broken file is not
			// among them.
			has(lobby, "Could not read the song A Broken.nbs", "Load all 50 Songs!");
			// Neither the shop nor the music selector offers it.
			String out = play.line("use Steve", "click Steve 14", "show Steve open", "close Steve");
			has(out, "'Animals' [Cost: 5,000 coins]");
			hasNot(out, "A Broken");
			for (String p : new String[] {"Steve", "Alex"}) {
				// The trailing space keeps name=Solo from matching a longer NPC name.
				Matcher npc = Pattern.compile("\\[" + p + "\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo ").matcher(lobby);
				assertTrue(npc.find(), lobby);
				play.line("npc " + p + " " + npc.group(1));
			}
			// Once the game has started, Steve goes through the Plot Options menu to the Music
			// Selector; the selected song plays as note block sounds.
			out = play.line("tick 640", "hotbar Steve 8", "use Steve", "click Steve 41", "click Steve 15", "show Steve open", "tick 20");
			has(out, "inventory opened: Music Selector", "'Fireflies' [SELECTED!]", "[Steve] sound: BLOCK_NOTE_");
			hasNot(out, "A Broken", "[error]");
		} finally {
			play.close();
		}
	}

	@Test
	void arenasThatCannotLoadAreReportedAndTheOthersLoad() throws Exception {
		Play play = new Play();
		for (String a : new String[] {"NoWorld", "NoPlot", "Good"})
			play.arena(a, "Solo", 2);
		// The waiting spawn moves to world nether, which NoWorld must then fail to load.
		play.set("arenas", "arenas.NoWorld.WaitingSpawn", "nether,0.5,100.0,50.5,0.0,0.0");
		// Plot 3 loses its first region corner, which fails with a NullPointerException that the
		// plugin reports.
		play.set("arenas", "arenas.NoPlot.Plots.3.RegionFirstPosition", null);
		play = play.restart();
		try {
			String out = play.printed() + play.line("tick 2", "join Steve", "tick 40");
			has(out, "Arena NoWorld failed to load successfully!", "Arena NoPlot failed to load successfully!", "Error: java.lang.NullPointerException",
					"Arena Good loaded successfuly!", "Plugin has been successfully enabled!");
			hasNot(out, "NoWorld loaded", "NoPlot loaded", "[error]");
			Matcher npc = Pattern.compile("\\[Steve\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo ").matcher(out);
			assertTrue(npc.find(), out);
			// Steve joins through the Solo NPC and lands in Good, the only arena that loaded.
			has(play.line("npc Steve " + npc.group(1), "tick 5", "show Steve board"), "[Steve] Steve has joined (1/16)!", "Map: Good");
		} finally {
			play.close();
		}
	}
}
