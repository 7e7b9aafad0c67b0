/*
 * Lets a player in a Teams arena send a message to both builders of their plot. The text is every
 * argument joined with spaces and placed in the SHOUT_CHAT template. A sender with no plot, in
 * another arena type or with no text gets false.
 */
package ro.Dorrevio.Commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;

public class ShoutCommand implements CommandExecutor {
    Main plugin;
    public ShoutCommand(Main plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§4You must be player to use this command!");
            return false;
        }
        Player player = (Player) sender;

        if (plugin.getPlayers().containsKey(player)){
            Plot plot = plugin.getPlayers().get(player).getPlot();
            if (plot == null){
                return false;
            }
            // The arena type is read from the same PlayerData, and only Teams arenas allow
            // shouting.
            if (plugin.getPlayers().get(player).getArena().getType() != Enums.ArenaType.Teams){
                player.sendMessage(plugin.getMessages().NOT_CAN_USE_SHOUT);
                return false;
            }
            if (args.length == 0){
                player.sendMessage(plugin.getMessages().SHOUT_ERROR);
                return false;
            }
            // Each builder slot is null-checked on its own, and the sender receives the message
            // too when in one of the slots.
            if (plot.getBuilder1() != null){
                // The message text goes in with replace, which is literal, so a $ or backslash
                // typed by the player is not read as a regex group reference as replaceAll would.
                plot.getBuilder1().sendMessage(plugin.getMessages().SHOUT_CHAT.replaceAll("%playerName%", player.getName()).replace("%message%", getMessage(args)));
            }
            if (plot.getBuilder2() != null){
                plot.getBuilder2().sendMessage(plugin.getMessages().SHOUT_CHAT.replaceAll("%playerName%", player.getName()).replace("%message%", getMessage(args)));
            }
            return true;
        }
        // A sender without player data gets false.
        return false;
    }

    /**
     * Adds a space after each argument, so [hi, team] becomes "hi team " with a trailing space,
     * and an empty array gives an empty string.
     */
    private String getMessage(String[] args){
        String message = "";
        for (int i = 0; i < args.length; i++){
            message += args[i] + " ";
        }

        return message;
    }
}
