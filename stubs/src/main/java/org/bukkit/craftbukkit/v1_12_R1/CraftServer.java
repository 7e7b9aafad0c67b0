// Stand-in for CraftBukkit's server (written from the plugin's callers).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_12_R1.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.yaml.snakeyaml.Yaml;

/**
 * The server: one world "world", the online players, plugins from the folder's plugins/, and the
 * output every visible thing is printed to. Settings come from stand-in.yml in the server folder
 * (`port`, default 25565; `servers`, see CraftProxy). The server is in offline mode: a UUID comes from the name.
 * The names of players who ever joined are kept in known-players.txt there.
 */
public class CraftServer implements Server {

    private final File folder;
    private volatile PrintStream out;
    private final int port;
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    private final CraftMessenger messenger = new CraftMessenger();
    private final CraftProxy proxy = new CraftProxy(this);
    private final CraftConsoleSender console = new CraftConsoleSender(this);
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final List<World> worlds = new CopyOnWriteArrayList<>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, String> joinedBefore = new ConcurrentHashMap<>();
    /**
     * Operators are kept by lower-cased name, only in memory, and are never written to a file.
     * CraftBukkit keeps its operators in ops.json.
     */
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private volatile boolean stopped;

    public CraftServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        int p = 25565;
        File settings = new File(folder, "stand-in.yml");
        if (settings.exists()) {
            try (InputStream in = Files.newInputStream(settings.toPath())) {
                Object map = new Yaml().load(in);
                if (map instanceof Map && ((Map<?, ?>) map).get("port") != null) {
                    p = Integer.parseInt(((Map<?, ?>) map).get("port").toString());
                }
                if (map instanceof Map) {
                    proxy.configure((Map<?, ?>) map);
                }
            } catch (IOException | RuntimeException e) {
                error("Cannot read " + settings, e);
            }
        }
        port = p;
        // Players who joined in earlier runs, a name a line, as the server keeps their last known names.
        try {
            if (known().exists()) {
                for (String name : Files.readAllLines(known().toPath(), StandardCharsets.UTF_8)) {
                    if (!name.isBlank()) {
                        joinedBefore.put(offlineUUID(name), name);
                    }
                }
            }
        } catch (IOException e) {
            error("Cannot read " + known(), e);
        }
        CraftEntity.resetEntityIds();
        worlds.add(new CraftWorld("world"));
        Bukkit.setServer(this);
    }

    // ---- output

    /** Prints one line with colour codes removed. */
    public void print(String line) {
        out.println(String.valueOf(line).replaceAll("\u00a7.?", "").stripTrailing());
    }

    /** Prints a one-line error; the stack trace goes to standard error. */
    public void error(String what, Throwable e) {
        print("[error] " + what + ": " + e);
        e.printStackTrace();
    }

    /** Prints the titles held since the last call (after each console line and each task). */
    public void afterRun() {
        for (CraftPlayer p : getOnlinePlayers()) {
            p.getHandle().playerConnection.flushTitle();
        }
    }

    // ---- life cycle

    /** Loads and enables the plugins in plugins/. */
    public void start() {
        pluginManager.loadPlugins(new File(folder, "plugins"));
        pluginManager.enablePlugins();
    }

    /** Disables the plugins, then loads and enables them afresh; players stay. */
    public void reload() {
        pluginManager.clearPlugins();
        start();
    }

    /** As a restart of the server process: plugins are disabled, players kicked, plugins start afresh; the world stays. */
    public void restart() {
        pluginManager.clearPlugins();
        kickAll("Server restarting");
        start();
    }

    /** Plugins are disabled first, then players are kicked. */
    public void stop() {
        if (!stopped) {
            pluginManager.clearPlugins();
            kickAll("Server closed");
            scheduler.shutdown();
            stopped = true;
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    private void kickAll(String message) {
        for (CraftPlayer p : getOnlinePlayers()) {
            p.kickPlayer(message);
        }
    }

    // ---- players

    private File known() {
        return new File(folder, "known-players.txt");
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A player logs in: AsyncPlayerPreLoginEvent, PlayerLoginEvent, then PlayerJoinEvent. Returns
     * null (and prints why) when a login event disallowed it or the name is online already.
     */
    public CraftPlayer join(String name) {
        UUID id = offlineUUID(name);
        if (getPlayer(id) != null) {
            print("[server] " + name + " is online already");
            return null;
        }
        AsyncPlayerPreLoginEvent pre = new AsyncPlayerPreLoginEvent(name, id);
        pluginManager.callEvent(pre);
        if (pre.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            print("[server] " + name + " could not join: " + pre.getKickMessage());
            return null;
        }
        CraftWorld world = (CraftWorld) worlds.get(0);
        CraftPlayer player = new CraftPlayer(this, world, new Location(world, 0.5, 64, 0.5), name, id);
        PlayerLoginEvent login = new PlayerLoginEvent(player);
        pluginManager.callEvent(login);
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            world.removeEntity(player);
            print("[server] " + name + " could not join: " + login.getKickMessage());
            return null;
        }
        synchronized (players) {
            players.put(id, player);
        }
        PlayerJoinEvent join = new PlayerJoinEvent(player, "\u00a7e" + name + " joined the game");
        pluginManager.callEvent(join);
        if (joinedBefore.put(id, name) == null) {
            try {
                Files.write(known().toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                error("Cannot write " + known(), e);
            }
        }
        if (join.getJoinMessage() != null) {
            broadcast(join.getJoinMessage());
        }
        return player;
    }

    /** The player leaves (PlayerQuitEvent, then taken out of the world and the online list). */
    public void quit(CraftPlayer player) {
        synchronized (players) {
            if (!players.containsKey(player.getUniqueId())) {
                return;
            }
        }
        PlayerQuitEvent quit = new PlayerQuitEvent(player, "\u00a7e" + player.getName() + " left the game");
        pluginManager.callEvent(quit);
        synchronized (players) {
            players.remove(player.getUniqueId());
        }
        player.remove();
        player.getHandle().playerConnection.networkManager.channel.close();
        if (quit.getQuitMessage() != null) {
            broadcast(quit.getQuitMessage());
        }
    }

    public void broadcast(String message) {
        for (CraftPlayer p : getOnlinePlayers()) {
            p.sendMessage(message);
        }
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name.toLowerCase());
        } else {
            ops.remove(name.toLowerCase());
        }
    }

    /** A line a player sends: a "/command" (PlayerCommandPreprocessEvent first) or chat (AsyncPlayerChatEvent, then to everyone). */
    public void chat(CraftPlayer player, String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                runCommand(player, event.getMessage().substring(1));
            }
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // The event's message is the only part of it used here. The line always goes to every
            // online player as "<name> message" and is not printed to the console. CraftBukkit
            // formats it with the event's format and sends it to the event's recipients and the
            // console.
            broadcast("<" + player.getName() + "> " + event.getMessage());
        }
    }

    /** A line typed at the console: ServerCommandEvent, then the command. */
    public void consoleCommand(String line) {
        ServerCommandEvent event = new ServerCommandEvent(line);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            runCommand(console, event.getCommand());
        }
    }

    /** The server's own commands (reload, restart, stop, op; console and ops only), else a plugin command. */
    public void runCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        String label = words[0].toLowerCase();
        // Only these four labels are built in. Bukkit's own commands, such as plugins or version,
        // are not, so they go on to plugin commands and otherwise get the unknown-command reply.
        if (label.equals("reload") || label.equals("restart") || label.equals("stop") || label.equals("op")) {
            if (sender instanceof Player && !isOp(sender.getName())) {
                sender.sendMessage("\u00a7cI'm sorry, but you do not have permission to perform this command.");
            } else if (label.equals("reload")) {
                reload();
                sender.sendMessage("\u00a7aReload complete.");
            } else if (label.equals("restart")) {
                restart();
            } else if (label.equals("stop")) {
                stop();
            } else if (words.length > 1) {
                setOp(words[1], true);
                sender.sendMessage("Made " + words[1] + " a server operator");
            }
            return;
        }
        if (!dispatchCommand(sender, commandLine)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    /** Runs a plugin command; false when there is no such command. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            return false;
        }
        if (!command.getPlugin().isEnabled()) {
            sender.sendMessage("\u00a7cCannot execute command '" + words[0] + "' in plugin " + command.getPlugin().getName() + " - plugin is disabled.");
            return true;
        }
        String[] args = new String[words.length - 1];
        System.arraycopy(words, 1, args, 0, args.length);
        try {
            command.execute(sender, words[0], args);
        } catch (Throwable e) {
            error("Unhandled exception executing command '" + words[0] + "' in plugin " + command.getPlugin().getName(), e);
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    // ---- Server

    @Override
    public String getName() {
        // This is a fixed name; CraftBukkit returns "CraftBukkit".
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.12.2)";
    }

    @Override
    public boolean getOnlineMode() {
        // This is always false, so every UUID comes from offlineUUID. CraftBukkit reads
        // online-mode from server.properties.
        return false;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public List<CraftPlayer> getOnlinePlayers() {
        synchronized (players) {
            // This returns a modifiable snapshot copy, so later joins and quits do not show in it.
            // CraftBukkit returns an unmodifiable live view of its players.
            return new ArrayList<>(players.values());
        }
    }

    /** By exact name (any case), else the online name it is the shortest prefix of. */
    @Override
    public Player getPlayer(String name) {
        Player found = null;
        for (CraftPlayer p : getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
            if (p.getName().toLowerCase().startsWith(name.toLowerCase())
                    && (found == null || p.getName().length() < found.getName().length())) {
                found = p;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        Player p = getPlayer(name);
        return p != null && p.getName().equalsIgnoreCase(name) ? p : null;
    }

    @Override
    public Player getPlayer(UUID id) {
        synchronized (players) {
            return players.get(id);
        }
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        if (online != null) {
            return online;
        }
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return joinedBefore.get(id);
            }

            @Override
            public UUID getUniqueId() {
                return id;
            }

            @Override
            public boolean isOnline() {
                return CraftServer.this.getPlayer(id) != null;
            }

            @Override
            public boolean hasPlayedBefore() {
                return joinedBefore.containsKey(id);
            }

            @Override
            public Player getPlayer() {
                return CraftServer.this.getPlayer(id);
            }
        };
    }

    public boolean hasPlayedBefore(UUID id) {
        return joinedBefore.containsKey(id);
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }

    @Override
    public World getWorld(String name) {
        for (World w : worlds) {
            // World names are matched case-sensitively here. CraftBukkit looks worlds up by
            // lower-cased name, so any case finds them.
            if (w.getName().equals(name)) {
                return w;
            }
        }
        return null;
    }

    @Override
    public CraftConsoleSender getConsoleSender() {
        return console;
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return pluginManager.getCommand(name);
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CraftMessenger getMessenger() {
        return messenger;
    }

    public CraftProxy getProxy() {
        return proxy;
    }

    @Override
    public CraftScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }
}
