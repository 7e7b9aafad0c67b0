package ro.Dorrevio.Commands;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.Arena.ArenaCreator;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.ItemBuilder;

/**
 * The admin command. "/buildbattle create <name>" starts the setup of a new arena and gives the
 * arena creator item, which opens the setup menus.
 */
public class BuildBattleCommand implements CommandExecutor {
    Main plugin;
    public BuildBattleCommand(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§4You must be player to use this command!");
            return false;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("buildbattle.admin")) {
            player.sendMessage(plugin.getMessages().DONT_HAVE_PERMISSION);
            return true;
        }
        // Anything but "create" shows the usage from plugin.yml.
        if (args.length == 0 || !args[0].equalsIgnoreCase("create"))
            return false;
        // The name must be new: neither a loaded arena nor one saved in the arenas file. A dot
        // would split its key in the arenas file.
        if (args.length < 2 || args[1].contains(".") || plugin.getArenas().containsKey(args[1]) || plugin.getFilesManager().getFileConfiguration("arenas").contains("arenas." + args[1])) {
            player.sendMessage(plugin.getMessages().INVALID_ARENA_NAME);
            return true;
        }
        // A setup started before is given up: its item would no longer open anything.
        if (plugin.getArenaCreator() != null)
            player.getInventory().remove(plugin.getArenaCreator());
        plugin.setArenaSetup(new ArenaCreator(args[1], plugin));
        // The listeners match the item with equals on a one-item copy, so exactly this item is
        // stored and given.
        ItemStack creator = new ItemBuilder(Material.BLAZE_ROD).setDisplayName("&6&lArena Creator &7(Right Click)").setLores("&7Set up the arena &e" + args[1] + "&7.").getItem();
        plugin.setArenaCreator(creator);
        player.getInventory().addItem(creator);
        return true;
    }
}
