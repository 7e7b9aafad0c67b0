// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private boolean copyDefaults;
    private String header;

    public boolean copyDefaults() {
        return copyDefaults;
    }

    /** When true, defaults missing from the configuration are written out on save. */
    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public String header() {
        return header;
    }

    /** Text written as # comment lines at the top on save. */
    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
