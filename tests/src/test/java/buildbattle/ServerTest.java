package buildbattle;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Start, a hub join and stop, as the stand-in server joins the plugin. */
class ServerTest {

	@Test
	void startJoinAndStop() throws Exception {
		try (Play play = new Play()) {
			String start = play.printed();
			assertTrue(start.contains("Plugin has been successfully enabled!"), start);
			assertTrue(start.contains("Load all 50 Songs!") || play.line("tick 2").contains("Load all 50 Songs!"));
			String join = play.line("join Steve", "tick 60", "show Steve inv", "show Steve board");
			assertTrue(join.contains("EMERALD"), join);
			assertTrue(join.contains("Player: Steve"), join);
			play.close();
			assertTrue(play.printed().contains("Plugin has been successfully disabled!"));
		}
	}
}
