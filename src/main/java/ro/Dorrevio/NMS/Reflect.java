package ro.Dorrevio.NMS;

import org.bukkit.Bukkit;

/**
 * Looks up server classes of the running version.
 */
public class Reflect {

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
		return Class.forName("net.minecraft.server." + version + "." + name);
	}
}
