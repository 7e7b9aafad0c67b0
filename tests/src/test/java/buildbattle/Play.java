package buildbattle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.Main;

/**
 * A stand-in server in its own folder with plugins/BuildBattle.jar, played through console lines as
 * a person would type them. Each call returns what the lines printed.
 */
public class Play implements AutoCloseable {

	public final Path folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Main main;
	private int read;

	/**
	 * A first start in an empty server folder. The plugin reads plugins/BuildBattle/ relative to the
	 * working directory, so the server folder is the one the tests run in, emptied first.
	 */
	public Play() throws IOException {
		this(clean(Paths.get("").toAbsolutePath()));
	}

	private static Path clean(Path folder) throws IOException {
		try (Stream<Path> all = Files.walk(folder)) {
			all.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(folder)).forEach(p -> p.toFile().delete());
		}
		return folder;
	}

	/** A start in the given folder, which keeps what earlier starts wrote. */
	public Play(Path folder) throws IOException {
		this.folder = folder;
		Path plugins = Files.createDirectories(folder.resolve("plugins"));
		Files.copy(Paths.get(System.getProperty("plugin.jar")), plugins.resolve("BuildBattle.jar"), StandardCopyOption.REPLACE_EXISTING);
		main = new Main(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
		main.start();
	}

	/** Runs the lines in order and returns all they printed. */
	public String line(String... lines) {
		for (String l : lines)
			main.line(l);
		return printed();
	}

	/** What was printed since the last call. */
	public synchronized String printed() {
		String all = out.toString(StandardCharsets.UTF_8);
		String s = all.substring(read);
		read = all.length();
		return s;
	}

	/** The running server, for what no console line reaches (weather, events). */
	public org.bukkit.craftbukkit.v1_12_R1.CraftServer server() {
		return main.getServer();
	}

	/** Stops this server and starts a new one in the same folder. */
	public Play restart() throws IOException {
		close();
		return new Play(folder);
	}

	/** Sets a key of plugins/BuildBattle/<file>.yml; takes effect at the next start. */
	public void set(String file, String key, Object value) throws Exception {
		File f = folder.resolve("plugins/BuildBattle/" + file + ".yml").toFile();
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(f);
		yml.set(key, value);
		yml.save(f);
	}

	/**
	 * Writes an arena to arenas.yml as the setup menus save it: plots in a row along X, 27 blocks
	 * wide (41 for Teams), 5 blocks apart, floors at y 49.
	 */
	public void arena(String name, String type, int minPlayers) throws Exception {
		int size = type.equals("Teams") ? 41 : 27, plots = type.equals("GuessTheBuild") ? 10 : 16;
		String a = "arenas." + name + ".";
		set("arenas", a + "WaitingSpawn", "world,0.5,100.0,50.5,0.0,0.0");
		set("arenas", a + "Type", type);
		set("arenas", a + "MinPlayers", minPlayers);
		for (int i = 1; i <= plots; i++) {
			int x = 100 + (i - 1) * (size + 5);
			set("arenas", a + "Plots." + i + ".FloorChanger", "world," + (x - 1) + ".5,50.0," + (size / 2) + ".5,0.0,0.0");
			set("arenas", a + "Plots." + i + ".RegionFirstPosition", "world," + x + ".0,50.0,0.0,0.0,0.0");
			set("arenas", a + "Plots." + i + ".RegionSecondPosition", "world," + (x + size - 1) + ".0,80.0," + (size - 1) + ".0,0.0,0.0");
		}
	}

	/** Fails unless out holds each of the parts. */
	public static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue(out.contains(part), "missing '" + part + "' in:\n" + out);
	}

	/** Fails if out holds any of the parts. */
	public static void hasNot(String out, String... parts) {
		for (String part : parts)
			assertFalse(out.contains(part), "unexpected '" + part + "' in:\n" + out);
	}

	@Override
	public void close() {
		if (main != null)
			main.stop();
		main = null;
	}
}
