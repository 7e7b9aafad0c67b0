package ro.Dorrevio.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The files <name>.yml in the data folder (plugins/BuildBattle). Missing ones are copied from the
 * jar, or created empty when the jar has none. Loaded files are cached; both methods are
 * synchronized because async tasks read and save them too.
 */
public class FilesManager {

	private final File folder;
	private final HashMap<String, FileConfiguration> files = new HashMap<>();

	public FilesManager() {
		Plugin plugin = Bukkit.getPluginManager().getPlugin("BuildBattle");
		folder = plugin != null ? plugin.getDataFolder() : new File("plugins/BuildBattle");
		folder.mkdirs();
		for (String name : new String[] { "config", "messages", "inventories", "QuestMaster", "arenas", "data" }) {
			File file = new File(folder, name + ".yml");
			if (file.exists())
				continue;
			try {
				((JavaPlugin) plugin).saveResource(name + ".yml", false);
			} catch (Exception e) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	public synchronized FileConfiguration getFileConfiguration(String name) {
		FileConfiguration file = files.get(name);
		if (file == null) {
			file = YamlConfiguration.loadConfiguration(new File(folder, name + ".yml"));
			files.put(name, file);
		}
		return file;
	}

	public synchronized void saveFile(FileConfiguration file, String name) {
		files.put(name, file);
		try {
			file.save(new File(folder, name + ".yml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<String> addList(String... lines) {
		return new ArrayList<>(Arrays.asList(lines));
	}
}
