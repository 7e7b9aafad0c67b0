package buildbattle;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A stand-in server in its own process and folder (target/<name>) with plugins/BuildBattle.jar, in
 * BungeeCord mode on the test database, played through its standard input. Each call returns what
 * its lines printed.
 */
public class Node implements AutoCloseable {

	/** The test database that .ci/run sets up; host and name are settings (db.host, db.name), this machine's buildbattle by default. */
	static final String HOST = System.getProperty("db.host", "localhost"), NAME = System.getProperty("db.name", "buildbattle"),
			DB = "jdbc:mariadb://" + HOST + ":3306/" + NAME;

	private final Process process;
	private final Writer in;
	private final StringBuffer out = new StringBuffer();
	private int read, marks;

	/**
	 * type is lobby or arena; servers names every server of the network with its port, this one
	 * included; each arena is written as a Solo arena for two players.
	 */
	public Node(String name, String type, Map<String, Integer> servers, String... arenas) throws Exception {
		Path folder = Paths.get("..", name).toAbsolutePath().normalize();
		if (Files.exists(folder))
			try (Stream<Path> all = Files.walk(folder)) {
				all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		Path data = Files.createDirectories(folder.resolve("plugins/BuildBattle"));
		Path jar = Paths.get(System.getProperty("plugin.jar"));
		Files.copy(jar, folder.resolve("plugins/BuildBattle.jar"));
		StringBuilder settings = new StringBuilder("port: " + servers.get(name) + "\nservers:\n");
		servers.forEach((n, p) -> settings.append("  ").append(n).append(": ").append(p).append('\n'));
		Files.writeString(folder.resolve("stand-in.yml"), settings);
		YamlConfiguration config;
		try (JarFile file = new JarFile(jar.toFile())) {
			config = YamlConfiguration.loadConfiguration(new InputStreamReader(file.getInputStream(file.getEntry("config.yml")), StandardCharsets.UTF_8));
		}
		mysql(config);
		config.set("BungeeCord", true);
		config.set("ServerType", type);
		config.set("LobbyServer", "lobby");
		config.set("ThisServer", name);
		// one socket port for both, as in a copied server folder: the second server to start takes another
		config.set("Socket.port", servers.get("lobby") - 1);
		config.save(data.resolve("config.yml").toFile());
		YamlConfiguration yml = new YamlConfiguration();
		for (String arena : arenas) {
			String a = "arenas." + arena + ".";
			yml.set(a + "WaitingSpawn", "world,0.5,100.0,50.5,0.0,0.0");
			yml.set(a + "Type", "Solo");
			yml.set(a + "MinPlayers", 2);
			for (int i = 1, x = 100; i <= 16; i++, x += 32) {
				yml.set(a + "Plots." + i + ".FloorChanger", "world," + (x - 1) + ".5,50.0,13.5,0.0,0.0");
				yml.set(a + "Plots." + i + ".RegionFirstPosition", "world," + x + ".0,50.0,0.0,0.0,0.0");
				yml.set(a + "Plots." + i + ".RegionSecondPosition", "world," + (x + 26) + ".0,80.0,26.0,0.0,0.0");
			}
		}
		yml.save(data.resolve("arenas.yml").toFile());
		process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar", System.getProperty("server.jar")).directory(folder.toFile())
				.redirectError(folder.resolve("stderr.txt").toFile()).start();
		in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
		PrintStream log = new PrintStream(new FileOutputStream(folder.resolve("stdout.txt").toFile()), true, StandardCharsets.UTF_8);
		Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)).lines().forEach(l -> {
			out.append(l).append('\n');
			log.println(l);
		}));
		reader.setDaemon(true);
		reader.start();
	}

	/** The MySQL section pointing at the test database. */
	static void mysql(YamlConfiguration config) {
		config.set("MySQL.Enable", true);
		config.set("MySQL.Host", HOST);
		config.set("MySQL.Port", "3306");
		config.set("MySQL.Database", NAME);
		config.set("MySQL.User", "buildbattle");
		config.set("MySQL.Password", "buildbattle");
	}

	/**
	 * Runs the lines in order and returns all printed until the server has done them. The other
	 * server's socket threads get a moment first.
	 */
	public String line(String... lines) throws Exception {
		Thread.sleep(150);
		String mark = "[show] block 0 255 " + ++marks + ":";
		for (String l : lines)
			in.write(l + "\n");
		in.write("show block 0 255 " + marks + "\n");
		in.flush();
		for (long end = System.currentTimeMillis() + 90000; out.indexOf(mark, read) < 0; Thread.sleep(20))
			if (System.currentTimeMillis() > end || !process.isAlive())
				throw new IllegalStateException("no answer to " + String.join(" / ", lines) + ":\n" + out.substring(read));
		String s = out.substring(read, out.indexOf(mark, read));
		read = out.indexOf("\n", out.indexOf(mark, read)) + 1;
		return s;
	}

	@Override
	public void close() throws Exception {
		in.write("stop\n");
		in.flush();
		if (!process.waitFor(30, TimeUnit.SECONDS))
			process.destroyForcibly();
	}

	/** A port free on this machine now. */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Runs statements on the test database; a failing one (no table yet) is skipped. */
	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "buildbattle", "buildbattle"); Statement s = c.createStatement()) {
			for (String statement : statements)
				try {
					s.executeUpdate(statement);
				} catch (Exception e) {
					// no table yet
				}
		}
	}

	/** The rows of a query, each its columns joined by "|". */
	static List<String> query(String query) throws Exception {
		List<String> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(DB, "buildbattle", "buildbattle"); Statement s = c.createStatement(); ResultSet r = s.executeQuery(query)) {
			while (r.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
					row.append(i > 1 ? "|" : "").append(r.getString(i));
				rows.add(row.toString());
			}
		}
		return rows;
	}

	/**
	 * Waits for the database to be free of other test runs on this machine, then holds it until the
	 * connection is closed.
	 */
	static Connection lock() throws Exception {
		Connection c = DriverManager.getConnection(DB, "buildbattle", "buildbattle");
		try (Statement s = c.createStatement(); ResultSet r = s.executeQuery("SELECT GET_LOCK('buildbattle-tests', 900)")) {
			r.next();
		}
		return c;
	}

	/** Empties the plugin's tables. */
	static void emptyTables() throws Exception {
		sql("DELETE FROM Players", "DELETE FROM Arenas", "DELETE FROM Party", "DELETE FROM Sockets");
	}
}
