// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
