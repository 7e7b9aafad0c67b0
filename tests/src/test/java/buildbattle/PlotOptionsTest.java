/*
 * Plays a two-player Solo game up to building through game(). It then opens Steve's Plot Options
 * with "use" and walks its menus by slot clicks, checking menu titles, item lines from "show",
 * packets, world blocks and data.yml. game() writes arena a and restarts so it loads. start() then
 * clicks each player's Solo NPC, runs 640 ticks until the theme title appears, and selects hotbar
 * slot 8. Tests that need saved player data first join Steve on a first server so his record
 * exists, then write data.yml before game() restarts. last() takes the final match, because output
 * can hold several spawns or entities.
 */
package buildbattle;

import static buildbattle.Play.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** Plot Options used by a builder in a running Solo game of Steve (plot 1) and Alex (plot 2). */
class PlotOptionsTest {

	/**
	 * Key prefix under which data.yml keeps Steve's values. Tests add a key to it and write it
	 * before the restart in game().
	 */
	private static final String STEVE = "Players.5627dd98-e6be-3c21-b8a8-e92344183641.";

	/** The last number the regex captures in the output. */
	private static String last(String out, String regex) {
		// The regex must capture one group.
		Matcher m = Pattern.compile(regex).matcher(out);
		String found = null;
		// Keeps the last match, so the newest NPC or entity in the output wins.
		while (m.find())
			found = m.group(1);
		// Fails with the regex and the whole output instead of returning null.
		assertTrue(found != null, regex + " not in:\n" + out);
		return found;
	}

	private static int count(String out, String part) {
		// The limit -1 keeps trailing empty pieces, so a part at the very end still counts. For
		// example, "aXbX" split on X gives "a", "b", "", and 3 - 1 = 2. Pattern.quote makes the
		// part literal.
		return out.split(Pattern.quote(part), -1).length - 1;
	}

	/** Steve and Alex join through the lobby Solo NPC, the countdown and the theme poll pass; Steve holds Plot Options. */
	private static Play game(Play play) throws Exception {
		// restart() closes the Play passed in, so callers must use the returned one.
		play.arena("a", "Solo", 2);
		play = play.restart();
		// The joins' output holds the Solo NPC spawn packets that start() reads.
		start(play, play.line("tick 2", "join Steve", "join Alex", "tick 40"));
		return play;
	}

	/** Both click the newest lobby Solo NPC shown in the output; the countdown and the poll pass. */
	private static String start(Play play, String lobby) {
		// The NPC ids come from the newest spawn packets, which matters after a game ends and the
		// lobby NPCs are shown again.
		String out = play.line("npc Steve " + last(lobby, "\\[Steve\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo "),
				"npc Alex " + last(lobby, "\\[Alex\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+) name=Solo "), "tick 640", "hotbar Steve 8");
		// has checks the two parts separately, so they need not be on one line.
		has(out, "[Steve] title: ", " | The theme is");
		return out;
	}

	@Test
	void weatherTimeAndBiome() throws Exception {
		Play first = new Play();
		// With no name in the file, the Back arrow keeps its own.
		first.set("inventories", "Back.Name", null);
		try (Play play = game(first)) {
			// The weather change reaches Steve as a PacketPlayOutGameStateChange.
			has(play.line("use Steve", "click Steve 11", "click Steve 13"), "inventory opened: Plot Weather", "[Steve] packet: PacketPlayOutGameStateChange reason=2");
			// A second choice straight away is refused by the 5-second wait.
			has(play.line("click Steve 15"), "[Steve] Please wait 5 seconds before doing that again!");
			// 100 ticks are 5 seconds at 20 per second, so the wait is over. The change resends
			// Steve's plot chunk: x=6 covers blocks 96 to 111, inside plot 1, which spans 100 to
			// 126.
			String out = play.line("tick 100", "click Steve 15", "show Steve open");
			has(out, "[Steve] packet: PacketPlayOutMapChunk x=6 z=0", "'Snowing' [SELECTED!]", "31: ARROW:0 x1 [To Plot Options]");
			has(play.line("close Steve", "click Steve 44", "click Steve 12", "click Steve 15", "show Steve open"), "inventory opened: Plot Time", "'6 pm' [SELECTED!]");
			// Picking the option that is already selected is refused.
			has(play.line("click Steve 15"), "[Steve] You already selected that!");
			// A biome choice straight after opening is refused with a wait message.
			has(play.line("click Steve 31", "click Steve 14", "click Steve 21"), "inventory opened: Plot Biome", "[Steve] Please wait ");
			out = play.line("tick 100", "click Steve 21", "show Steve open");
			// After the wait, the biome applies and the same chunk is resent.
			has(out, "[Steve] packet: PacketPlayOutMapChunk x=6 z=0", "'Plains' [SELECTED!]", "'Ice Plains' [Click to select!]");
		}
	}

	@Test
	void floorFromCursorAndVillager() throws Exception {
		try (Play play = game(new Play())) {
			// With an empty cursor, Change Floor only explains what to do.
			has(play.line("use Steve", "click Steve 15"), "[Steve] Click here with a block on your cursor to change the floor!");
			// Click 86 reaches the hotbar slot 5 just filled, five past the 81 used for slot 0.
			// Diamond is refused and stays on the cursor, and the last click puts it back.
			has(play.line("creative Steve 5 DIAMOND", "click Steve 86", "click Steve 15", "show Steve inv", "click Steve 86"), "[Steve] You cannot use that as a floor!", "cursor DIAMOND:0 x1");
			// The floor shows as STONE:2 in the menu and at y 49 inside plot 1.
			has(play.line("click Steve 81", "click Steve 15", "show Steve open", "show block 110 49 10"), "15: STONE:2 x1 'Change Floor'", "block 110 49 10: STONE:2");
			String near = play.line("close Steve", "show Steve near");
			// Play.arena puts each floor changer at x - 1 + 0.5 and z 27 / 2 + 0.5. That gives
			// 99.5 and 13.5 for plot 1 (x 100) and 131.5 for plot 2 (x 132).
			String own = last(near, "(\\d+) VILLAGER at 99.5 50.0 13.5"), other = last(near, "(\\d+) VILLAGER at 131.5 50.0 13.5");
			has(play.line("hotbar Steve 1", "entity Steve " + own + " right", "show block 120 49 20"), "[Steve] The floor was set to Dirt!", "block 120 49 20: DIRT:0");
			// A second change within 3 seconds is refused.
			has(play.line("hotbar Steve 2", "entity Steve " + own + " right"), "[Steve] Please wait 3 seconds");
			// 70 ticks are more than 3 seconds, so this refusal comes from plot 2's changer
			// belonging to Alex.
			has(play.line("tick 70", "entity Steve " + other + " right"), "[Steve] This is not your floor changer!");
			// Alex cannot use Steve's changer, and the floor stays dirt.
			has(play.line("hotbar Alex 1", "entity Alex " + own + " right", "show block 120 49 20"), "[Alex] This is not your floor changer!", "DIRT:0");
		}
	}

	@Test
	void particlesPlacedRenderedAndRemoved() throws Exception {
		try (Play play = game(new Play())) {
			has(play.line("use Steve", "click Steve 22", "click Steve 10", "close Steve", "show Steve inv"), "4: RED_ROSE:0 x1 'Hearts'");
			String out = play.line("hotbar Steve 4", "use Steve", "tick 3");
			// Alex sees the particle that Steve placed.
			has(out, "[Steve] Placed the particle Hearts!", "[Steve] particle: HEART at 113.5 51.0 13.5", "[Alex] particle: HEART");
			// Together with the first, these make 20 particles, each at a new spot from x 102 to
			// 120 at z 5.
			for (int i = 1; i < 20; i++)
				has(play.line("move Steve " + (101 + i) + " 50 5", "use Steve"), "Placed the particle Hearts!");
			// A 21st is refused, so 20 is the limit.
			has(play.line("move Steve 105 50 20", "use Steve"), "[Steve] You reached the maximum number of particles!");
			// x 90 lies outside plot 1, which spans x 100 to 126.
			has(play.line("move Steve 90 50 5"), "[Steve] You cannot leave your plot!");
			out = play.line("hotbar Steve 8", "use Steve", "click Steve 22", "click Steve 50", "click Steve 10", "show Steve open");
			// After the first particle is removed, the list starts at the one placed at x 102.
			has(out, "inventory opened: Particle List", "[Steve] Particle removed!", "10: RED_ROSE:0 x1 'Hearts' [X: 102.0");
			// 20 placed minus one leaves 19. Cutting the output at the last window listing counts
			// only the final Particle List.
			assertEquals(19, count(out.substring(out.lastIndexOf("window 'Particle List'")), "RED_ROSE"));
		}
	}

	@Test
	void customHeadsOfEveryCategory() throws Exception {
		try (Play play = game(new Play())) {
			String out = play.line("use Steve", "click Steve 21");
			// Each category gives one head from slot 0, and slot 49 goes back.
			for (int category : new int[] { 10, 11, 12, 14, 15, 16, 19, 20 })
				out += play.line("click Steve " + category, "click Steve 0", "click Steve 49");
			// Clicks 53 and 45 move between the two pages of a paged category, taking one head
			// from each. With the eight above that makes 10 heads.
			out += play.line("click Steve 13", "click Steve 0", "click Steve 53", "click Steve 0", "click Steve 45", "show Steve inv");
			has(out, "inventory opened: Letters", "inventory opened: Food (2/2)", "inventory opened: Food (1/2)", "'Red'", "'Apple'", "'Pear'");
			assertEquals(10, count(out.substring(out.lastIndexOf("inventory of Steve")), "SKULL_ITEM:3"));
		}
	}

	@Test
	void bannerColourAndPattern() throws Exception {
		try (Play play = game(new Play())) {
			String out = play.line("use Steve", "click Steve 23", "click Steve 28", "show Steve open", "click Steve 0", "click Steve 11", "click Steve 10", "show Steve open");
			// The trailing newline pins the exact layers, so no extra pattern may follow
			// ORANGE:STRIPE_MIDDLE.
			has(out, "inventory opened: Banner Creator", "0: BANNER:15 x1 'Base' [Click to add the Base layer.] RED:BASE",
					"48: BANNER:15 x1 'Your Banner' [Click to take your banner.] WHITE:BASE RED:BASE ORANGE:STRIPE_MIDDLE\n");
			// Taking the banner puts it, with the same layers, into hotbar slot 4.
			has(play.line("click Steve 48", "click Steve 50", "show Steve inv"), "4: BANNER:15 x1 'Your Banner' [Click to take your banner.] WHITE:BASE RED:BASE ORANGE:STRIPE_MIDDLE\n");
			// The next opening starts again from the white base alone.
			has(play.line("use Steve", "click Steve 23", "show Steve open"), "48: BANNER:15 x1 'Your Banner' [Click to take your banner.] WHITE:BASE\n");
		}
	}

	@Test
	void npcSpawnedAndEdited() throws Exception {
		try (Play play = game(new Play())) {
			String out = play.line("use Steve", "click Steve 4", "click Steve 0");
			has(out, "[Steve] You spawned the NPC Builder!");
			// The NPC's entity id comes from its spawn packet, and clicking it reopens its editor.
			String npc = "npc Steve " + last(out, "PacketPlayOutNamedEntitySpawn id=(\\d+) name=Builder ");
			has(play.line(npc, "click Steve 11", "click Steve 19", npc, "show Steve open"), "inventory opened: Skin", "PacketPlayOutEntityHeadRotation", "[Skin: Steve / ");
			// The sign editor opens for the skin name, and "Alex1" is rejected.
			has(play.line("click Steve 11", "click Steve 22", "sign Steve Alex1", "tick 2"), "PacketPlayOutOpenSignEditor", "[Steve] Please enter a valid player name!");
			has(play.line("click Steve 22", "sign Steve Alex", "tick 2", npc, "show Steve open"), "[Skin: Alex / ");
			// Slot 25 sets the skin back to the NPC's own name.
			has(play.line("click Steve 11", "click Steve 25", npc, "show Steve open"), "[Skin: Builder / ");
			out = play.line("click Steve 15", "click Steve 28", "show Steve open", "click Steve 47", npc, "show Steve open");
			// The Red glow changes the NPC's metadata index 0, and slot 47 sets it back with No
			// Glow Color.
			has(out, "{0=64}", "'Red' [SELECTED!]", "{0=0}", "[Color: No Glow Color / ");
			// Slot 81 gives the NPC the stone from hotbar slot 0 as its main hand item.
			has(play.line("click Steve 33", "click Steve 81", "click Steve 11"), "inventory opened: Equipment", "PacketPlayOutEntityEquipment id=", "MAINHAND STONE:2");
			has(play.line("click Steve 49", "click Steve 50"), "PacketPlayOutEntityTeleport", "PacketPlayOutEntityHeadRotation");
			out = play.line("click Steve 29", "click Steve 10", "click Steve 13", "click Steve 16", "click Steve 28", "click Steve 31", "click Steve 34");
			// Each pose click sends its own metadata value, and one sends PacketPlayOutBed.
			has(out, "{0=1}", "PacketPlayOutBed", "{0=-127}", "{0=-125}", "{0=-93}", "{0=-85}");
			// Removing the NPC sends a destroy packet.
			has(play.line("click Steve 49", "click Steve 48"), "PacketPlayOutEntityDestroy");
		}
	}

	@Test
	void sleepingNpcSleepsAtVoting() throws Exception {
		try (Play play = game(new Play())) {
			String id = last(play.line("use Steve", "click Steve 4", "click Steve 0"), "PacketPlayOutNamedEntitySpawn id=(\\d+) name=Builder ");
			// Steve sees the sleeping pose at once.
			has(play.line("npc Steve " + id, "click Steve 29", "click Steve 13", "close Steve"), "[Steve] packet: PacketPlayOutBed id=" + id);
			// 6100 ticks run into voting, where Alex sees the NPC sleeping too.
			has(play.line("tick 6100"), "[Alex] packet: PacketPlayOutBed id=" + id);
		}
	}

	@Test
	void mobsAndArmourStandEdited() throws Exception {
		try (Play play = game(new Play())) {
			// Stone from slot 0 is placed at 110 50 10 so the eggs and the stand have a block to
			// be used on.
			play.line("creative Steve 4 MONSTER_EGG HORSE", "creative Steve 5 MONSTER_EGG SHEEP", "creative Steve 6 MONSTER_EGG VILLAGER", "creative Steve 7 ARMOR_STAND",
					"hotbar Steve 0", "place Steve 110 50 10");
			String out = "";
			for (int slot = 4; slot <= 7; slot++)
				out += play.line("hotbar Steve " + slot, "use Steve 110 50 10");
			// One entity for each of hotbar slots 4 to 7.
			assertEquals(4, count(out, "[Steve] Entity spawned!"), out);
			String near = play.line("show Steve near");
			String horse = "entity Steve " + last(near, "(\\d+) HORSE"), sheep = "entity Steve " + last(near, "(\\d+) SHEEP");
			// "at 110" skips the floor changer villagers at 99.5 and 131.5.
			String villager = "entity Steve " + last(near, "(\\d+) VILLAGER at 110"), stand = "entity Steve " + last(near, "(\\d+) ARMOR_STAND at 110");
			out = play.line(horse + " right", "click Steve 12", "click Steve 10", "click Steve 16", "click Steve 10", "click Steve 49", "click Steve 29", "click Steve 13",
					"click Steve 49", "click Steve 31", "click Steve 15", "click Steve 49", "show Steve open", "click Steve 14", "click Steve 13", "show Steve near");
			// The clicks change the horse into a DONKEY, which "show Steve near" lists one block
			// above the placed stone.
			has(out, "inventory opened: Horse Options", "[Age: Baby", "[Frozen: No", "[Color: White", "[Style: White", "[Armor: Iron Barding", "DONKEY at 110.0 51.0 10.0");
			has(play.line(sheep + " right", "click Steve 29", "click Steve 28", "click Steve 49", "click Steve 33", "show Steve open"), "[Color: Red", "[Sheared: Yes");
			has(play.line(villager + " right", "click Steve 25", "click Steve 13", villager + " right", "show Steve open"), "inventory opened: Profession", "[Profession: Librarian");
			out = play.line(stand + " right", "click Steve 10", "click Steve 13", "click Steve 16", "click Steve 28", "click Steve 31", "show Steve open");
			has(out, "[Small: Yes", "[Base plate: Hidden", "[Arms: Visible", "[Visibility: Hidden", "[Gravity: Yes");
			has(play.line("click Steve 34", "click Steve 81", "click Steve 12", "show Steve open"), "inventory opened: Armor Stand Inventory", "12: STONE:2 x1 'Helmet'");
			// A chicken egg is refused and spawns nothing.
			has(play.line("close Steve", "creative Steve 0 MONSTER_EGG CHICKEN", "hotbar Steve 0", "use Steve 110 50 10"), "[Steve] This mob is not supported!");
			out = play.line("hotbar Steve 7");
			for (int i = 0; i < 12; i++)
				out += play.line("use Steve 110 50 10");
			// 11 more spawn and the 12th is refused, so with the 4 earlier the plot holds at most
			// 15 entities.
			assertEquals(11, count(out, "[Steve] Entity spawned!"), out);
			has(out, "[Steve] You reached the maximum number of entities on your plot!");
		}
	}

	@Test
	void leatherArmourColoured() throws Exception {
		try (Play play = game(new Play())) {
			String out = play.line("creative Steve 4 LEATHER_HELMET", "hotbar Steve 4", "use Steve", "click Steve 41", "click Steve 18", "show Steve inv");
			// The creator hands over a coloured leather chestplate.
			has(out, "inventory opened: Armor Color Creator", "LEATHER_CHESTPLATE:0 x1 colour Color:[rgb0x993333]");
		}
	}

	@Test
	void backdropPastedAndReset() throws Exception {
		Play first = new Play();
		// Steve joins first so his data.yml record exists before the key is written.
		first.line("join Steve", "tick 5");
		// Owned backdrops, which make Beach selectable.
		first.set("data", STEVE + "BackdropPicker", "Beach:Basic");
		try (Play play = game(first)) {
			has(play.line("use Steve", "click Steve 31", "show Steve open"), "inventory opened: Backdrops", "11: SAND:0 x1 'Beach' [Click to select!]");
			// Block 113 50 -3 lies just outside plot 1's z 0 edge, where the backdrop is pasted.
			has(play.line("click Steve 11", "tick 2", "show block 113 50 -3"), "[Steve] Backdrop changed to Beach!", "block 113 50 -3: STONE:0");
			has(play.line("use Steve", "click Steve 31", "click Steve 10"), "[Steve] Please wait 10 seconds");
			// 200 ticks are 10 seconds, and Basic clears the pasted block back to air.
			has(play.line("tick 200", "click Steve 10", "tick 2", "show block 113 50 -3"), "Backdrop changed to Basic!", "block 113 50 -3: AIR:0");
			has(play.line("use Steve", "click Steve 22", "click Steve 50", "show Steve open"), "'Go Back' [To Particles]");
			// The owned list is still in data.yml after use.
			has(new String(Files.readAllBytes(play.folder.resolve("plugins/BuildBattle/data.yml"))), "BackdropPicker: Beach:Basic");
		}
	}

	@Test
	void musicPlaysWhileBuildingOnly() throws Exception {
		Play first = new Play();
		first.line("join Steve", "tick 5");
		first.set("data", STEVE + "PurchasedMusics", "Fireflies,Animals");
		try (Play play = game(first)) {
			has(play.line("use Steve", "click Steve 41", "show Steve open"), "'Music: OFF'");
			// With music off, no note sounds play for a second.
			assertFalse(play.line("tick 20").contains("[Steve] sound: BLOCK_NOTE"));
			String out = play.line("click Steve 11", "click Steve 15", "show Steve open");
			has(out, "[Steve] Music turned on!", "inventory opened: Music Selector");
			// The Animals slot is read from the menu listing.
			has(play.line("click Steve " + last(out, "(\\d+): JUKEBOX:0 x1 'Animals'")), "[Steve] Now playing: Animals");
			has(play.line("tick 20"), "[Steve] sound: BLOCK_NOTE_");
			out = play.line("tick 6100");
			String voting = out.substring(out.indexOf("[Steve] title: Voting time!"));
			// From the voting title on, both players hear the same number of sounds, so Steve's
			// music no longer adds any.
			assertEquals(count(voting, "[Alex] sound: "), count(voting, "[Steve] sound: "), voting);
			// The on state and the chosen track are saved.
			has(new String(Files.readAllBytes(play.folder.resolve("plugins/BuildBattle/data.yml"))), ",true:Animals,");
			// 1500 more ticks bring the lobby NPCs back, and start() uses the newest of them for a
			// second game.
			start(play, out + play.line("tick 1500"));
			// The chosen track is still selected in the next game.
			has(play.line("use Steve", "click Steve 41", "click Steve 15", "show Steve open"), "'Animals' [SELECTED!]");
		}
	}

	@Test
	void hotbarSavedAndGivenNextGame() throws Exception {
		try (Play play = game(new Play())) {
			play.line("use Steve", "click Steve 22", "click Steve 10", "click Steve 49", "click Steve 21", "click Steve 10", "click Steve 0", "click Steve 49",
					"click Steve 31", "click Steve 23", "click Steve 28", "click Steve 0", "click Steve 48", "close Steve", "use Steve");
			has(play.line("click Steve 39"), "[Steve] Your hotbar has been saved!");
			// Each saved hotbar item is written with its name, slot and kind.
			has(new String(Files.readAllBytes(play.folder.resolve("plugins/BuildBattle/data.yml"))), "Hearts:4:PARTICLE,Colors:Red:5:SKULL,Base:RED:6:BANNER");
			// After 8000 ticks the next game starts, and the saved hotbar is handed back around
			// the slot 0 stone.
			start(play, play.line("tick 8000"));
			has(play.line("show Steve inv"), "4: RED_ROSE:0 x1 'Hearts'", "5: SKULL_ITEM:3 x1 'Red'", "6: BANNER:", "RED:BASE", "0: STONE:2");
		}
	}

	@Test
	void searchSignResults() throws Exception {
		try (Play play = game(new Play())) {
			// Slot 53 opens a sign for the search, and the first result spawns the Builder NPC.
			String out = play.line("use Steve", "click Steve 53", "sign Steve build", "tick 2", "show Steve open", "click Steve 0");
			has(out, "PacketPlayOutOpenSignEditor", "0: SKULL_ITEM:3 x1 'Builder'", "[Steve] You spawned the NPC Builder!");
			out = play.line("use Steve", "click Steve 53", "sign Steve storm", "tick 2", "click Steve 0", "show Steve open");
			has(out, "[Steve] packet: PacketPlayOutGameStateChange reason=2", "0: BLAZE_ROD:0 x1 'Stormy' [SELECTED!]");
			// The first click on Ice Plains meets the wait, and after 100 ticks it applies.
			out = play.line("close Steve", "use Steve", "click Steve 53", "sign Steve plains", "tick 2", "click Steve 1", "tick 100", "click Steve 1", "show Steve open");
			has(out, "Please wait", "PacketPlayOutMapChunk", "1: PACKED_ICE:0 x1 'Ice Plains' [SELECTED!]");
			out = play.line("close Steve", "use Steve", "click Steve 53", "sign Steve red", "tick 2", "click Steve 0", "click Steve 1", "show Steve inv");
			has(out, "4: SKULL_ITEM:3 x1 'Red'", "5: REDSTONE:0 x1 'Redstone'");
			// Text starting with "|" counts as an empty search.
			has(play.line("use Steve", "click Steve 53", "sign Steve |more", "tick 2"), "[Steve] Please enter something to search for!");
		}
	}
}
