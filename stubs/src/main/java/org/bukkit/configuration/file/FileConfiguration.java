// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A root section that can be read from and written to text or a file, with optional defaults. */
public abstract class FileConfiguration extends MemorySection {

    private FileConfiguration defaults;

    public FileConfiguration getDefaults() {
        return defaults;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new YamlConfiguration();
        }
        defaults.set(path, value);
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
