/*
 * Drives a standalone server through scripted command lines from Play, then checks the printed
 * output, the creator item in Alex's inventory and the arenas.yml written to disk. One test builds
 * a Solo arena of 16 plots through the setup menus, saves it and reloads the server. The other
 * shows that deleting an arena first asks for confirmation. setPlot turns one plot point into the
 * five script lines that set it, and arenas reads the saved file back.
 */
package buildbattle;

import static buildbattle.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Arena setup through the /buildbattle command and the setup menus, on a standalone server. */
class SetupTest {

	private static YamlConfiguration arenas(Play play) {
		// Reads the file from disk on each call, so it shows only what the plugin has already
		// saved.
		return YamlConfiguration.loadConfiguration(play.folder.resolve("plugins/BuildBattle/arenas.yml").toFile());
	}

	/** Alex stands at a point, opens the menus with the creator item and sets it for a plot. */
	private static List<String> setPlot(int plot, int button, double x, double y, double z) {
		// Menu slot for each plot number, read at plot - 1, so plot must be 1 to 16.
		int[] papers = {11, 12, 13, 14, 15, 20, 21, 22, 23, 24, 29, 30, 31, 32, 33, 40};
		List<String> l = new ArrayList<>();
		l.add("move Alex " + x + " " + y + " " + z);
		l.add("use Alex");
		l.add("click Alex 25");
		l.add("click Alex " + button);
		l.add("click Alex " + papers[plot - 1]);
		return l;
	}

	@Test
	void createSetUpSaveAndLoad() throws Exception {
		try (Play play = new Play()) {
			play.line("join Alex", "tick 40");
			has(play.line("Alex /buildbattle create Foo"), "[Alex] You do not have permission to do that!");
			has(play.line("op Alex", "Alex /buildbattle"), "[Alex] /buildbattle create <name>");
			has(play.line("Alex /buildbattle create [Bar]", "show Alex inv"), "'Arena Creator (Right Click)' [Set up the arena [Bar].]");
			// A second create gives up the first setup and its item; a dotted name is no arenas.yml key.
			String out = play.line("Alex /buildbattle create Bar", "Alex /buildbattle create my.arena", "Alex /buildbattle create Foo", "Alex /buildbattle create", "show Alex inv", "hotbar Alex 1", "use Alex", "click Alex 45",
					"use Alex", "click Alex 23");
			has(out, "Invalid arena name!", "1: BLAZE_ROD:0 x1 'Arena Creator (Right Click)'", "inventory opened: Setup for arena Foo",
					"Error: Arena not set up completely!", "First you have to set the arena type");
			// The number of split pieces minus one counts the occurrences, so the single listing
			// shows that repeated creates leave only one creator item.
			assertEquals(1, out.split("BLAZE_ROD").length - 1, out);
			assertEquals(2, out.split("Invalid arena name!").length - 1, out);
			// Once the menu is closed, a click in the own inventory is no setup click.
			out = play.line("use Alex", "click Alex 21", "click Alex 10", "move Alex 0.5 100 50.5", "use Alex", "click Alex 19 left", "creative Alex 19 STONE", "click Alex 19 left", "use Alex",
					"click Alex 23", "click Alex 23", "click Alex 23", "click Alex 23 right", "show Alex open");
			has(out, "The type of arena has been set to Solo", "Minimum Players: 2", "Is Set: Solo");
			assertEquals(1, out.split("Waiting location was set successfully!").length - 1, out);
			// 16 plots of 27x27 in a row; plot 3 is one block too narrow at first.
			List<String> lines = new ArrayList<>();
			for (int i = 1; i <= 16; i++) {
				// Plots start 32 blocks apart, so plot 3 begins at x = 164, and its far corner at
				// 164 + 25 = 189 makes it 26 blocks wide instead of 27.
				int x = 100 + (i - 1) * 32;
				// Each plot gets three points through buttons 11, 15 and 16; the points from 15
				// and 16 span x to x + 26 and z 0 to 26.
				lines.addAll(setPlot(i, 11, x - 0.5, 50, 13.5));
				lines.addAll(setPlot(i, 15, x, 50, 0));
				lines.addAll(setPlot(i, 16, x + (i == 3 ? 25 : 26), 80, 26));
			}
			play.line(lines.toArray(new String[0]));
			// Save through slot 45 is refused while any plot is off size, and the message names
			// that plot.
			has(play.line("use Alex", "click Alex 45"), "Plots: 3 do not have the size 27X27!", "Error: Arena not set up completely!");
			// Moves plot 3's far corner to 164 + 26 = 190 so the size check passes.
			play.line(setPlot(3, 16, 190, 80, 26).toArray(new String[0]));
			out = play.line("use Alex", "click Alex 45", "show Alex open", "click Alex 11", "show Alex inv");
			has(out, "window 'Are you sure you want Save arena Foo'", "Arena Foo was succesfully saved!");
			// A successful save takes the creator item away.
			assertFalse(out.contains("BLAZE_ROD"), out);
			YamlConfiguration saved = arenas(play);
			assertEquals("Solo", saved.getString("arenas.Foo.Type"));
			assertEquals(2, saved.getInt("arenas.Foo.MinPlayers"));
			assertEquals(16, saved.getConfigurationSection("arenas.Foo.Plots").getKeys(false).size());
			// The corrected corner is stored as one comma-separated string, beginning with the
			// world name.
			assertEquals("world,190.0,80.0,26.0,0.0,0.0", saved.getString("arenas.Foo.Plots.3.RegionSecondPosition"));
			// The arena loads at the next start, its plots laid out.
			out = play.line("reload", "show block 100 49 0", "show block 190 49 26", "show block 113 2 13");
			// After the reload, the first corner of plot 1 and the fixed corner of plot 3, one
			// block below the set points, show the laid-out floor.
			has(out, "Arena Foo loaded successfuly!", "block 100 49 0: STAINED_CLAY", "block 190 49 26: STAINED_CLAY", "block 113 2 13: GRASS");
		}
	}

	@Test
	void deleteAsksFirst() throws Exception {
		try (Play play = new Play()) {
			has(play.line("join Alex", "tick 40", "op Alex", "Alex /buildbattle create G", "hotbar Alex 1", "use Alex", "click Alex 21", "click Alex 16"),
					"The type of arena has been set to Guess The Build");
			play.line(setPlot(1, 11, 99.5, 50, 13.5).toArray(new String[0]));
			// Slot 15 in the confirmation window returns to the setup menu without deleting, and
			// the chosen type is still shown.
			String out = play.line("use Alex", "click Alex 46", "show Alex open", "click Alex 15", "show Alex open");
			has(out, "window 'Are you sure you want Delete arena G'",
					"window 'Setup for arena G'", "Is Set: GuessTheBuild");
			// Slot 11 confirms the deletion; the item is removed and the name can be created
			// again.
			out = play.line("click Alex 46", "click Alex 11", "show Alex inv");
			has(out, "Arena G was succesfully deleted!");
			assertFalse(out.contains("BLAZE_ROD"), out);
			has(play.line("Alex /buildbattle create G", "show Alex inv"), "BLAZE_ROD");
			// After the deletion, arenas.yml holds no entry for G.
			assertFalse(arenas(play).contains("arenas.G"));
		}
	}
}
