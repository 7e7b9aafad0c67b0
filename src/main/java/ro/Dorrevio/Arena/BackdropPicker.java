/*
 * Loads one named backdrop as a Solo schematic and a Teams schematic from
 * plugins/BuildBattle/Schematics/BackdropPicker/<Solo|Teams>/<name>.schematic. It also collects
 * the UUIDs of players whose data entry lists that name. add later pastes the clipboard that
 * matches an arena type at a location. Errors while loading or pasting are swallowed, so a failed
 * load leaves its clipboard null and add then returns without pasting it.
 */
package ro.Dorrevio.Arena;

import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.bukkit.BukkitUtil;
import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.schematic.SchematicFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

public class BackdropPicker {
	private ArrayList<UUID> players;
	private String name;
	/**
	 * Reused for both loads, so after construction it holds the Teams path.
	 */
	File schematicFile;
	EditSession editSession;
	SchematicFormat schematic;
	CuboidClipboard clipboardSolo;
	CuboidClipboard clipboardTeams;

	public BackdropPicker(Main plugin, String name) {
		this.setPlayers(new ArrayList<>());
		this.setName(name);
		schematicFile = new File(
				"plugins/BuildBattle/Schematics/BackdropPicker/Solo/" + name
						+ ".schematic");
		try {
			clipboardSolo = SchematicFormat.getFormat(schematicFile).load(schematicFile);
		} catch (Exception e) {
		}
		schematicFile = new File(
				"plugins/BuildBattle/Schematics/BackdropPicker/Teams/" + name
						+ ".schematic");
		try {
			clipboardTeams = SchematicFormat.getFormat(schematicFile).load(schematicFile);
		} catch (Exception e1) {
		}
		FileConfiguration data = plugin.getFilesManager()
				.getFileConfiguration("data");
		// The name Basic, in any letter case, skips the scan and leaves the player list empty.
		if (!name.equalsIgnoreCase("Basic")) {
			// A missing Players section ends the scan silently. An entry with no backdrop list or
			// a malformed id is skipped, and the scan goes on with the next one.
			try {
				for (String uuid : data.getConfigurationSection("Players")
						.getKeys(false)) {
					try {
						// Only the text before the first colon is read, split on commas and
						// matched exactly and case-sensitively, so "Red,Blue:x" lists Red and
						// Blue.
						if (Arrays.asList(
								data.getString("Players." + uuid + ".BackdropPicker")
										.split(":")[0].split(","))
								.contains(name))
							this.getPlayers().add(UUID.fromString(uuid));
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public void add(Location pasteLoc, Enums.ArenaType type) {
		try {
			// The queue holds block changes until flushQueue. The paste argument true leaves out
			// the schematic's air blocks, so existing blocks in those spots are kept.
			editSession = new EditSession(new BukkitWorld(pasteLoc.getWorld()),
					999999999);
			editSession.enableQueue();
			if (type.equals(Enums.ArenaType.Solo)
					|| type.equals(Enums.ArenaType.GuessTheBuild))
				clipboardSolo.paste(editSession, BukkitUtil.toVector(pasteLoc), true);
			else if (type.equals(Enums.ArenaType.Teams))
				clipboardTeams.paste(editSession, BukkitUtil.toVector(pasteLoc), true);
			editSession.flushQueue();
			editSession.disableQueue();
		} catch (Exception e) {
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<UUID> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<UUID> players) {
		this.players = players;
	}
}
