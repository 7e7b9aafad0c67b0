// Stand-in for the server's plugin manager and plugin loader (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.jar.JarFile;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Loads plugins/*.jar (each by its plugin.yml, in its own class loader) and dispatches events to their listeners. */
public class CraftPluginManager implements PluginManager {

    private final CraftServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<URLClassLoader> loaders = new ArrayList<>();

    public CraftPluginManager(CraftServer server) {
        this.server = server;
        // Unlike Bukkit, getPlugin("WorldEdit") finds a plugin here without any jar being loaded.
        plugins.put("WorldEdit", new InstalledPlugin("WorldEdit"));
    }

    /** Loads every jar of the folder (by name order) and calls onLoad; nothing is enabled yet. */
    public void loadPlugins(File folder) {
        File bStats = new File(folder, "bStats/config.yml");
        try {
            if (!bStats.exists()) {
                Files.createDirectories(bStats.getParentFile().toPath());
                Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            server.error("Cannot write " + bStats, e);
        }
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        // Bukkit orders loading by the depend, softdepend and loadbefore entries of plugin.yml;
        // this stub sorts by file name only.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                PluginDescriptionFile description;
                try (JarFile file = new JarFile(jar); InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                    description = new PluginDescriptionFile(in);
                }
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                loaders.add(loader);
                JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
                        .getDeclaredConstructor().newInstance();
                plugin.init(server, description, new File(folder, description.getName()), jar, loader);
                plugins.put(description.getName(), plugin);
                // Aliases are not registered, nor the plugin-prefixed labels Bukkit adds; the
                // first plugin to claim a name keeps it.
                for (String name : description.getCommands().keySet()) {
                    commands.putIfAbsent(name.toLowerCase(), new PluginCommand(name, plugin));
                }
                plugin.onLoad();
            } catch (Throwable e) {
                server.error("Could not load " + jar, e);
            }
        }
    }

    public void enablePlugins() {
        for (Plugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof JavaPlugin) {
                try {
                    server.print("[server] Enabling " + plugin.getDescription().getFullName());
                    ((JavaPlugin) plugin).setEnabled(true);
                } catch (Throwable e) {
                    server.error("Error occurred while enabling " + plugin.getName(), e);
                    disablePlugin(plugin);
                }
            }
        }
    }

    /** Disables all plugins (last loaded first) and forgets them, so loadPlugins can load them afresh. */
    public void clearPlugins() {
        List<Plugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            disablePlugin(all.get(i));
        }
        plugins.values().removeIf(p -> p instanceof JavaPlugin);
        commands.clear();
        for (URLClassLoader loader : loaders) {
            try {
                loader.close();
            } catch (IOException e) {
                server.error("Cannot close " + loader, e);
            }
        }
        loaders.clear();
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    /** Calls onDisable, then cancels the plugin's tasks and drops its listeners and channels. */
    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin) || !plugin.isEnabled()) {
            return;
        }
        server.print("[server] Disabling " + plugin.getDescription().getFullName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            server.error("Error occurred while disabling " + plugin.getName(), e);
        }
        // Bukkit also fires PluginDisableEvent when disabling; this stub fires no event.
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
        server.getMessenger().unregister(plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws when the plugin is not enabled; this stub registers the listener anyway.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                EventHandler annotation = method.getAnnotation(EventHandler.class);
                if (annotation == null || method.isBridge() || method.getParameterCount() != 1
                        || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    continue;
                }
                handlerList(method.getParameterTypes()[0]).register(new HandlerList.Handler(plugin, listener, method, annotation));
            }
        }
    }

    /** The list from the static getHandlerList() of the event class or of the nearest superclass that has one. */
    private static HandlerList handlerList(Class<?> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("getHandlerList");
                method.setAccessible(true);
                return (HandlerList) method.invoke(null);
            } catch (NoSuchMethodException e) {
                // look further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot read the handler list of " + c.getName(), e);
            }
        }
        throw new IllegalArgumentException("No static getHandlerList method on " + type.getName());
    }

    @Override
    public void callEvent(Event event) {
        // Bukkit throws IllegalStateException for a synchronous event called off the main thread;
        // this stub runs it on whatever thread calls.
        for (HandlerList.Handler handler : event.getHandlers().getHandlers()) {
            if (!handler.plugin.isEnabled()) {
                continue;
            }
            try {
                handler.call(event);
            } catch (Throwable e) {
                server.error("Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e);
            }
        }
    }

    /** A plugin the server counts as installed without loading it (the WorldEdit stand-in). */
    private class InstalledPlugin implements Plugin {

        private final String name;

        InstalledPlugin(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Server getServer() {
            return server;
        }

        @Override
        public File getDataFolder() {
            return new File("plugins", name);
        }

        @Override
        public PluginDescriptionFile getDescription() {
            return null;
        }

        @Override
        public Logger getLogger() {
            return Logger.getLogger(name);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void onLoad() {
        }

        @Override
        public void onEnable() {
        }

        @Override
        public void onDisable() {
        }
    }
}
