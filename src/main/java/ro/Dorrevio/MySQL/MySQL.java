package ro.Dorrevio.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.bukkit.entity.Player;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

/**
 * The database behind BungeeCord mode and MySQL.Enable: players by UUID, arenas, parties and
 * socket ports, on one shared connection that PartyUtils also uses directly. Every value is
 * passed as a parameter. A missing row reads as "" (text), false, 0 or null (enums).
 */
public class MySQL {
	public Connection	connection;
	private Main		plugin;
	private String		url, user, password;

	public MySQL(Main plugin, String host, String port, String database, String user, String password) {
		this.plugin = plugin;
		this.url = "jdbc:mariadb://" + host + ":" + port + "/" + database;
		this.user = user;
		this.password = password;
		if (!connect()) {
			plugin.getServer().getPluginManager().disablePlugin(plugin);
			return;
		}
		update("CREATE TABLE IF NOT EXISTS `Players` (`UUID` VARCHAR(36) NOT NULL PRIMARY KEY, `Name` VARCHAR(64) NOT NULL DEFAULT '', `isOnline` VARCHAR(5),"
				+ " `joinedArena` VARCHAR(100), `Party` VARCHAR(64), `data` TEXT, `Loadout` TEXT, `PurchasedMusics` TEXT, `SortOIF` VARCHAR(64),"
				+ " `BackdropPicker` TEXT, `VictoryDances` TEXT, `Hats` TEXT, `Suits` TEXT, `QuestMaster` TEXT, INDEX (`Name`)) DEFAULT CHARSET=utf8mb4");
		update("CREATE TABLE IF NOT EXISTS `Arenas` (`Name` VARCHAR(100) NOT NULL PRIMARY KEY, `Server` VARCHAR(100), `Type` VARCHAR(20),"
				+ " `Status` VARCHAR(20), `Players` INT NOT NULL DEFAULT 0, `Enabled` VARCHAR(5)) DEFAULT CHARSET=utf8mb4");
		update("CREATE TABLE IF NOT EXISTS `Party` (`id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY, `LeaderName` VARCHAR(64), `Members` TEXT, `Requests` TEXT,"
				+ " `AllInvite` VARCHAR(5), `Mute` VARCHAR(5), `Public` VARCHAR(5), `Poll` TEXT, INDEX (`LeaderName`)) DEFAULT CHARSET=utf8mb4");
		update("CREATE TABLE IF NOT EXISTS `Sockets` (`Port` VARCHAR(5) NOT NULL PRIMARY KEY)");
	}

	public synchronized boolean isConnected() {
		try {
			return connection != null && connection.isValid(2);
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Opens a new connection; a failure is reported on the console.
	 */
	public synchronized boolean connect() {
		try {
			Class.forName("org.mariadb.jdbc.Driver");
			connection = DriverManager.getConnection(url, user, password);
			return true;
		} catch (Exception e) {
			plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cCould not connect to the database: " + e.getMessage());
			return false;
		}
	}

	// Runs an INSERT/UPDATE/DELETE/DDL with the values bound in order (null as SQL NULL).
	private synchronized void update(String sql, Object... values) {
		if (!isConnected() && !connect()) return;
		try (PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
		} catch (SQLException e) {
			plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cDatabase error: " + e.getMessage());
		}
	}

	// Runs a SELECT and returns its first column, one entry per row (SQL NULL as null).
	private synchronized ArrayList<String> query(String sql, Object... values) {
		ArrayList<String> result = new ArrayList<String>();
		if (!isConnected() && !connect()) return result;
		try (PreparedStatement statement = prepare(sql, values); ResultSet resultSet = statement.executeQuery()) {
			while (resultSet.next())
				result.add(resultSet.getString(1));
		} catch (SQLException e) {
			plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cDatabase error: " + e.getMessage());
		}
		return result;
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) statement.setNull(i + 1, Types.VARCHAR);
			else statement.setObject(i + 1, values[i]);
		}
		return statement;
	}

	private String first(ArrayList<String> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * Adds a player row with the same defaults as a new data.yml entry, unless it exists.
	 */
	public void addPlayer(String uuid) {
		update("INSERT IGNORE INTO `Players` (`UUID`, `Name`, `isOnline`, `joinedArena`, `Party`, `data`, `Loadout`, `PurchasedMusics`, `SortOIF`,"
				+ " `BackdropPicker`, `VictoryDances`, `Hats`, `Suits`, `QuestMaster`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				uuid, "", "false", "null", null, "0:0:0,0,0,0,false:Fireflies,0:0:0,0",
				"STONE:2:0:CREATIVE,DIRT:0:1:CREATIVE,LOG:0:2:CREATIVE,STAINED_CLAY:0:3:CREATIVE", "Fireflies", "A_to_Z:false",
				"Basic:Basic", "None:None", "None:None", "None:None", "false@0@null/false@0@null/false@0@null/0@null/0@null/false");
	}

	/**
	 * True when a player row has this UUID or this name.
	 */
	public boolean playerExist(String uuidOrName) {
		return !query("SELECT 1 FROM `Players` WHERE `UUID` = ? OR `Name` = ?", uuidOrName, uuidOrName).isEmpty();
	}

	public String get(Enums.mySQLDate column, Player player) {
		return get(column, player.getUniqueId().toString());
	}

	/**
	 * Returns "" when there is no row or the value is SQL NULL.
	 */
	public String get(Enums.mySQLDate column, String uuid) {
		String value = first(query("SELECT `" + column.toString() + "` FROM `Players` WHERE `UUID` = ?", uuid));
		return value == null ? "" : value;
	}

	/**
	 * A null value is stored as SQL NULL, anything else as its text.
	 */
	public void set(Enums.mySQLDate column, Object value, Player player) {
		update("UPDATE `Players` SET `" + column.toString() + "` = ? WHERE `UUID` = ?", value == null ? null : String.valueOf(value), player.getUniqueId().toString());
	}

	/**
	 * Writes the arena's row, or refreshes it when it exists from an earlier start.
	 */
	public void addArena(Arena arena) {
		update("INSERT INTO `Arenas` (`Name`, `Server`, `Type`, `Status`, `Players`, `Enabled`) VALUES (?, ?, ?, ?, ?, ?) ON DUPLICATE KEY UPDATE"
				+ " `Server` = VALUES(`Server`), `Type` = VALUES(`Type`), `Status` = VALUES(`Status`), `Players` = VALUES(`Players`), `Enabled` = VALUES(`Enabled`)",
				arena.getName(), plugin.getThisServer(), String.valueOf(arena.getType()), String.valueOf(arena.getStatus()), arena.getPlayers().size(), "true");
	}

	public boolean arenaExist(String name) {
		return !query("SELECT 1 FROM `Arenas` WHERE `Name` = ?", name).isEmpty();
	}

	/**
	 * Deletes the row only while it is still disabled, so an arena that re-enabled itself in the
	 * meantime keeps it.
	 */
	public void deleteArena(String name) {
		update("DELETE FROM `Arenas` WHERE `Name` = ? AND `Enabled` = ?", name, "false");
	}

	public void setArenaEnabled(String name, boolean enabled) {
		update("UPDATE `Arenas` SET `Enabled` = ? WHERE `Name` = ?", String.valueOf(enabled), name);
	}

	public boolean isEnabled(String name) {
		return "true".equalsIgnoreCase(first(query("SELECT `Enabled` FROM `Arenas` WHERE `Name` = ?", name)));
	}

	public void setServer(String name, String server) {
		update("UPDATE `Arenas` SET `Server` = ? WHERE `Name` = ?", server, name);
	}

	public ArrayList<String> getArenasByServer(String server) {
		return query("SELECT `Name` FROM `Arenas` WHERE `Server` = ?", server);
	}

	public Enums.ArenaType getArenaType(String name) {
		try {
			return Enums.ArenaType.valueOf(first(query("SELECT `Type` FROM `Arenas` WHERE `Name` = ?", name)));
		} catch (Exception e) {
			return null;
		}
	}

	public Enums.ArenaStatus getArenaStatus(String name) {
		try {
			return Enums.ArenaStatus.valueOf(first(query("SELECT `Status` FROM `Arenas` WHERE `Name` = ?", name)));
		} catch (Exception e) {
			return null;
		}
	}

	public void setArenaStatus(Arena arena, Enums.ArenaStatus status) {
		update("UPDATE `Arenas` SET `Status` = ? WHERE `Name` = ?", String.valueOf(status), arena.getName());
	}

	public void updateArenaPlayers(Arena arena) {
		update("UPDATE `Arenas` SET `Players` = ? WHERE `Name` = ?", arena.getPlayers().size(), arena.getName());
	}

	public int getArenaPlayersCount(String name) {
		String players = first(query("SELECT `Players` FROM `Arenas` WHERE `Name` = ?", name));
		return players == null ? 0 : Integer.parseInt(players);
	}

	public boolean partyExist(String leaderName) {
		return !query("SELECT 1 FROM `Party` WHERE `LeaderName` = ?", leaderName).isEmpty();
	}

	/**
	 * Every value of one column; the names come from the callers' constants, never from players.
	 */
	public ArrayList<String> getColumn(String column, String table) {
		return query("SELECT `" + column.replace("`", "") + "` FROM `" + table.replace("`", "") + "`");
	}

	public void addSocketPort(String port) {
		update("INSERT IGNORE INTO `Sockets` (`Port`) VALUES (?)", port);
	}

	public void removeSocketPort(String port) {
		update("DELETE FROM `Sockets` WHERE `Port` = ?", port);
	}

	/**
	 * The stored ports joined by ",", or "" when there is none.
	 */
	public String getSocketsPorts() {
		return String.join(",", query("SELECT `Port` FROM `Sockets`"));
	}
}
