/*
 * Counts an arena down to game start once a second and sets the game up when the count runs out.
 * The constructor takes the count from the arena time, refreshes each player's quest data when not
 * in bungee mode, and schedules run() every 20 ticks starting at once. Each run first checks for
 * the start: at zero or below with enough players, it assigns plots by mode, prepares players, and
 * sets noon, sunny weather and in_game status. It then sends countdown messages, sounds and
 * waiting scoreboards. Last, it lowers the count and puts the arena back to waiting if players
 * fell below the minimum.
 */
package ro.Dorrevio.Tasks;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Utils.Enums.ArenaStatus;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.PlotTime;
import ro.Dorrevio.Utils.Enums.PlotWeather;
import ro.Dorrevio.Utils.Enums.Sounds;

public class GameStartingTask extends BukkitRunnable {

    private int countdown;
    private Arena arena;
    private ro.Dorrevio.BuildBattle.Main plugin;
    public GameStartingTask(ro.Dorrevio.BuildBattle.Main plugin, Arena arena){
        this.arena = arena;
        this.countdown = arena.getTime();
        this.plugin = plugin;
        if (!plugin.isBungee()) {
            for (Player player : this.arena.getPlayers()) {
                plugin.getPlayers().get(player).getQuestMasterData().checkUpdates();
            }
        }
        runTaskTimer(plugin,0,20L);
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public Arena getArena(){
        return arena;
    }

    public int getTask() {
        return getTaskId();
    }

    @Override
    public void run() {
        // With too few players left at zero the game does not start, and the check below cancels
        // the countdown.
        if(countdown<=0 && arena.getPlayers().size()>=arena.getMinPlayers()){
            // Guess The Build has no case here, so no plots are assigned for it.
            switch(arena.getType()){
                case Solo:
                    // Solo plots are looked up by key starting at 1, so three players take plots
                    // 1, 2 and 3. There must be a plot for every key reached.
                    int index = 1;
                    for(Player p : arena.getPlayers()){
                        plugin.getPlayers().get(p).setPlot(arena.getPlots().get(index));
                        arena.getPlots().get(index).setBuilder1(p);
                        index++;
                    }
                    break;
                case Teams:
                    arena.createTeams();
                    // createTeams must have given every player a plot first. The first player met
                    // on a plot becomes builder1, the second becomes builder2 and the two are
                    // linked as teammates both ways. A third player on the same plot gets no slot.
                    for(Player player : arena.getPlayers()) {
                        if(plugin.getPlayers().get(player).getPlot().getBuilder1()==null) {
                            plugin.getPlayers().get(player).getPlot().setBuilder1(player);
                        } else if(plugin.getPlayers().get(player).getPlot().getBuilder2()==null) {
                            plugin.getPlayers().get(player).getPlot().setBuilder2(player);
                            plugin.getPlayers().get(player).setTeamMate(plugin.getPlayers().get(player).getPlot().getBuilder1());
                            plugin.getPlayers().get(plugin.getPlayers().get(player).getPlot().getBuilder1()).setTeamMate(player);
                        }
                    }
                    break;
            }
            if(!arena.getType().equals(ArenaType.GuessTheBuild)) {
                // Generates five themes.
                arena.generateThemes(5);

                for (Player player : arena.getPlayers()) {
                    player.teleport(plugin.getPlayers().get(player).getPlot().getSpawn());
                    player.getInventory().clear();
                    player.setGameMode(GameMode.CREATIVE);
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.getInventory().setItem(8, plugin.getItems()[1].getItem());
                    plugin.getPlayers().get(player).addLoadout();
                    // Zero delay still pushes the poll inventory opening to a later scheduler tick
                    // instead of opening it inside this loop.
                    plugin.getServer().getScheduler().runTaskLater(plugin, () -> plugin.getInventoryManager().openPollInventory(player), 0L);
                    plugin.getPlayers().get(player).setOpenedInventory(OpenedInventory.Poll);
                }
            }else if(arena.getType().equals(ArenaType.GuessTheBuild)){
                for(Player player : arena.getPlayers()) {
                    player.setAllowFlight(true);
                    player.setFlying(true);
                }
            }
            arena.setTime(PlotTime.T12_pm);
            arena.setWeather(PlotWeather.Sunny);
            arena.setStatus(ArenaStatus.in_game);
        }
        for(Player player : arena.getPlayers()){
            // Announced at 10 in gold and at the configured first countdown value in green. With
            // getCountdowns()[0] = 30, the message reads "§a30".
            if(countdown == 10 || countdown == plugin.getCountdowns()[0]){
                player.sendMessage(plugin.getMessages().GAME_START_PLURAL.replaceAll("%seconds%", (countdown==10 ? "§6" + countdown : "§a" + countdown)));
                arena.sendTitle(player, plugin.getMessages().GAME_START_TITLE, "", 0, 20, 0);
                player.playSound(player.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
            }
            // For the last five seconds a sound plays every second, and at 1 the singular message
            // replaces the plural.
            if(countdown <= 5 && countdown >= 1) {
                player.playSound(player.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
                if (countdown == 1) {
                    player.sendMessage(plugin.getMessages().GAME_START_SINGULAR.replaceAll("%seconds%", countdown+""));
                } else if (countdown > 1) {
                    player.sendMessage(plugin.getMessages().GAME_START_PLURAL.replaceAll("%seconds%", countdown+""));
                }
                arena.sendTitle(player, plugin.getMessages().GAME_START_TITLE, " ", 0, 20, 0);
            }
            // Teams use the "WaitingDouble" scoreboard, and every other mode uses
            // "WaitingSoloAndGuessTheBuild".
            plugin.getPlayers().get(player).getScoreboard().setSlotsFromList(plugin.getMessages().getScoreboards().get(arena.getType().equals(ArenaType.Teams) ? "WaitingDouble" : "WaitingSoloAndGuessTheBuild"));

        }
        // The decrement comes after the checks, so the run that sees 0 is the one that starts the
        // game.
        countdown--;
        if(arena.getPlayers().size()<arena.getMinPlayers()){
            for(Player player : arena.getPlayers()){
                player.sendMessage(plugin.getMessages().GAME_START_CANCELLED);
                arena.sendTitle(player, plugin.getMessages().GAME_START_CANCELLED_TITLE, " ", 8, 50, 8);
                player.playSound(player.getLocation(), Sounds.STONE_CLICK.toSound(), 1, 1);
            }
            arena.setStatus(ArenaStatus.waiting);
            return;
        }
    }
}
