// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.enchantments;

public class Enchantment {

    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment("PROTECTION_ENVIRONMENTAL");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
