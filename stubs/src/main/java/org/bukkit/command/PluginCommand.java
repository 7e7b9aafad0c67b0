// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public Plugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; false when there is none or it says so, and then the usage from plugin.yml is sent. */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor != null && executor.onCommand(sender, this, label, args)) {
            return true;
        }
        java.util.Map<String, Object> entry = owner.getDescription().getCommands().get(getName());
        if (entry != null && entry.get("usage") != null) {
            sender.sendMessage(String.valueOf(entry.get("usage")).replace("<command>", label));
        }
        return false;
    }
}
