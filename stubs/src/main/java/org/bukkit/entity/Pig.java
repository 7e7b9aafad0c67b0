// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.entity;

public interface Pig extends Ageable {

    void setSaddle(boolean saddled);
}
