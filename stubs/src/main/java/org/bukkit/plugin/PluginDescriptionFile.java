// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The fields of a plugin.yml that the server and the plugin read. */
public final class PluginDescriptionFile {

    private final String name;
    private final String main;
    private final String version;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    /**
     * Filled but never returned: there is no getSoftDepend here, unlike Bukkit's class.
     */
    private final List<String> softDepend = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        if (!(loaded instanceof Map)) {
            throw new IllegalArgumentException("plugin.yml is not a map");
        }
        Map<String, Object> map = (Map<String, Object>) loaded;
        if (map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs name and main");
        }
        name = map.get("name").toString();
        main = map.get("main").toString();
        // A missing version becomes the text "null" here; Bukkit rejects a plugin.yml without one.
        version = String.valueOf(map.get("version"));
        if (map.get("commands") instanceof Map) {
            ((Map<Object, Object>) map.get("commands")).forEach((command, data) -> commands.put(command.toString(),
                    data instanceof Map ? (Map<String, Object>) data : new LinkedHashMap<>()));
        }
        if (map.get("softdepend") instanceof List) {
            ((List<Object>) map.get("softdepend")).forEach(d -> softDepend.add(d.toString()));
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return Collections.unmodifiableMap(commands);
    }
}
