/*
 * Ends a finished game and then counts down to the arena restart. The constructor picks the
 * winning plot: in Guess The Build it is the plot of the top-ranked player, otherwise the first of
 * the top three plots. It then credits win stats and coins, gives the arena the winner's plot time
 * and weather, and sends every player the GameEnd lines with their own score and place filled in.
 * It also moves players onto the winning plot's circle spots, shows that plot's NPCs, starts the
 * victory dance and schedules itself once a second. Each run() lowers the restart counter and
 * plays the dance until the counter reaches zero, then removes the dance and restarts the arena.
 */
package ro.Dorrevio.Tasks;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Arena.SpawnEntity;
import ro.Dorrevio.Arena.VictoryDance;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.dataValue;

public class GameRestartingTask extends BukkitRunnable {
    ro.Dorrevio.BuildBattle.Main plugin;
    private Arena arena;
    private int restarting;
    private Plot winner;
    private VictoryDance victoryDance;

    public GameRestartingTask(ro.Dorrevio.BuildBattle.Main plugin, Arena arena) {
        this.plugin = plugin;
        setArena(arena);
        // Temporary value, replaced at 108 once the victory dance is known.
        setRestarting(arena.getTime());
        if(!arena.getType().equals(ArenaType.GuessTheBuild)) {
            arena.setTop3(arena.getTop3());
        }
        arena.sortTop();

        // Guess The Build ranks players rather than plots, so the winner is the plot of whoever is
        // first in getTop(), and only builder1 of that plot is credited.
        if(arena.getType().equals(ArenaType.GuessTheBuild)) {
            setWinner(arena.getPlotByPlayer(arena.getTop()[0].getPlayer()));
            plugin.getPlayers().get(getWinner().getBuilder1()).add(dataValue.GuessTheBuildWin, 1);
            plugin.getPlayers().get(getWinner().getBuilder1()).setEarnedCoins(plugin.getPlayers().get(getWinner().getBuilder1()).getEarnedCoins()+30);
        }else {
            setWinner(arena.getTop3(0));
            // Solo credits only the win stat. Teams and Guess The Build also add 30 earned coins.
            if (arena.getType() == ArenaType.Solo) {
                plugin.getPlayers().get(getWinner().getBuilder1()).add(dataValue.SoloWin, 1);
            } else if (arena.getType() == ArenaType.Teams) {
                // A team plot can have an empty slot, so each builder is checked for null before
                // its stats are looked up.
                if (getWinner().getBuilder1() != null) {
                    plugin.getPlayers().get(getWinner().getBuilder1()).add(dataValue.TeamsWin, 1);
                    plugin.getPlayers().get(getWinner().getBuilder1()).setEarnedCoins(plugin.getPlayers().get(getWinner().getBuilder1()).getEarnedCoins()+30);
                }
                if (getWinner().getBuilder2() != null) {
                    plugin.getPlayers().get(getWinner().getBuilder2()).add(dataValue.TeamsWin, 1);
                    plugin.getPlayers().get(getWinner().getBuilder2()).setEarnedCoins(plugin.getPlayers().get(getWinner().getBuilder2()).getEarnedCoins()+30);

                }

            }
        }
        arena.setTime(getWinner().getPlotTime());
        arena.setWeather(getWinner().getPlotWeather());
        if(!arena.getType().equals(ArenaType.GuessTheBuild)) {
            List<String> lines = new ArrayList<>();
            for (String line : plugin.getMessages().getMessagesList().get("GameEnd")) {
                // The name is "null" when the plot has no builders, the other builder's name when
                // builder1 is empty, and otherwise builder1 with ", " and builder2 appended. A
                // missing place shows score "§c-" and name "null". The same rule is repeated for
                // second and third.
                lines.add(line.replaceAll("%scoreFirst%",  arena.getTop3(0)!=null ? arena.getTop3(0).getScore()+"" : "§c-")
                        .replaceAll("%firstWinnerName%", arena.getTop3(0)!=null ? arena.getTop3(0).getBuilder1()==null && arena.getTop3(0).getBuilder2()==null ? "null" : arena.getTop3(0).getBuilder1()==null ? arena.getTop3(0).getBuilder2().getName() : arena.getTop3(0).getBuilder1().getName() + (arena.getTop3(0).getBuilder2()!=null ? "§f, §7" + arena.getTop3(0).getBuilder2().getName() : "") : "null")
                        .replaceAll("%scoreSecond%", arena.getTop3(1)!=null ? arena.getTop3(1).getScore()+"" : "§c-")
                        .replaceAll("%secondWinnerName%",  arena.getTop3(1)!=null ? arena.getTop3(1).getBuilder1()==null && arena.getTop3(1).getBuilder2()==null ? "null" : arena.getTop3(1).getBuilder1()==null ? arena.getTop3(1).getBuilder2().getName() : arena.getTop3(1).getBuilder1().getName() + (arena.getTop3(1).getBuilder2()!=null ? "§f, §7" + arena.getTop3(1).getBuilder2().getName() : "") : "null")
                        .replaceAll("%scoreThird%", arena.getTop3(2)!=null ? arena.getTop3(2).getScore()+"" : "§c-")
                        .replaceAll("%thirdWinnerName%", arena.getTop3(2)!=null ? arena.getTop3(2).getBuilder1()==null && arena.getTop3(2).getBuilder2()==null ? "null" : arena.getTop3(2).getBuilder1()==null ? arena.getTop3(2).getBuilder2().getName() : arena.getTop3(2).getBuilder1().getName() + (arena.getTop3(2).getBuilder2()!=null ? "§f, §7" + arena.getTop3(2).getBuilder2().getName() : "") : "null"));
            }
            // Players are spread over the winning plot's circle spots in arena player order. The
            // third player, for example, goes to index 2.
            int circleIndex = 0;
            for (Player p : arena.getPlayers()) {
                p.getInventory().clear();
                p.teleport(arena.getTop3(0).getCircleLocation(circleIndex));
                circleIndex++;
                for(String line : lines) {
                    // Place comes from getPlaceByPlot, so it is 1-based, or -1 when the player's
                    // plot is not in the ranking array.
                    plugin.getUtils().sendCenteredMessage(p, line.replaceAll("%yourScore%", arena.getPlotByPlayer(p).getScore()+"").replaceAll("%yourPlace%", getPlaceByPlot(arena.getTopIII(), arena.getPlotByPlayer(p))+""));
                }
            }
        }else {
            List<String> lines = new ArrayList<>();
            for (String line : plugin.getMessages().getMessagesList().get("GameEnd")) {
                // Here scores are per player (getScoreInGame), not per plot.
                lines.add(line.replaceAll("%scoreFirst%",  arena.getTop()[0]!=null ? arena.getTop()[0].getScoreInGame()+"" : "§c-")
                        .replaceAll("%firstWinnerName%", arena.getTop()[0]!=null ? arena.getTop()[0].getPlayer().getName() : "null")
                        .replaceAll("%scoreSecond%", arena.getTop()[1]!=null ? arena.getTop()[1].getScoreInGame()+"" : "§c-")
                        .replaceAll("%secondWinnerName%",  arena.getTop()[1]!=null ? arena.getTop()[1].getPlayer().getName() : "null")
                        .replaceAll("%scoreThird%", arena.getTop()[2]!=null ? arena.getTop()[2].getScoreInGame()+"" : "§c-")
                        .replaceAll("%thirdWinnerName%", arena.getTop()[2]!=null ? arena.getTop()[2].getPlayer().getName() : "null"));
            }
            int circleIndex = 0;
            for (Player p : arena.getPlayers()) {
                p.getInventory().clear();
                // The circle spots belong to the plot of the top-ranked player, the same plot
                // chosen as winner.
                p.teleport(arena.getPlotByPlayer(arena.getTop()[0].getPlayer()).getCircleLocation(circleIndex));
                circleIndex++;
                for(String line : lines) {
                    plugin.getUtils().sendCenteredMessage(p, line.replaceAll("%yourScore%", plugin.getPlayers().get(p).getScoreInGame()+"").replaceAll("%yourPlace%", getPlaceByPlayer(p)+""));
                }
            }
        }
        // Only NPCs tied to the winning plot are shown to the arena's players.
        for(SpawnEntity sE : getArena().getNPCs()) {
            if(sE.getPlot().equals(getWinner())) {
                sE.showToAll(getArena().getPlayers());
            }
        }
        // Each builder must be non-null and online before its player data is told which plot the
        // dance plays on.
        if (getWinner().getBuilder1()!=null && getWinner().getBuilder1().isOnline()) {
            plugin.getPlayers().get(getWinner().getBuilder1()).getVictoryDance().setPlot(getWinner());
        }
        if (getWinner().getBuilder2()!=null && getWinner().getBuilder2().isOnline()) {
            plugin.getPlayers().get(getWinner().getBuilder2()).getVictoryDance().setPlot(getWinner());
        }
        setVictoryDance(plugin.getUtils().getVictoryDance(getWinner()));
        getVictoryDance().initialize();
        // The restart delay depends on the chosen dances, so it can only be set after
        // initialize().
        setRestarting(plugin.getUtils().getRestartingTime(getVictoryDance().getVictoryDances()));
        // The first run is immediate, then one every 20 ticks. Starting from 5, runs 1–4 play the
        // dance (counter 4 down to 1) and run 5 reaches 0 and restarts.
        runTaskTimer(plugin, 0, 20);
        for(Player player : getArena().getPlayers()) {
            // Quest progress is only checked when a quest master exists.
            if (plugin.getQuestMaster()!=null) {
                plugin.getQuestMaster().checkProgress(player);
            }
        }
        getArena().setScoreboards();

    }
    /**
     * The scheduler id is only valid after runTaskTimer in the constructor.
     */
    public int getTask() {
        return getTaskId();
    }

    public void run() {
        setRestarting(getRestarting()-1);
        // At zero or below the dance is removed only if it was initialized, and the arena restart
        // runs on this and any later run.
        if(getRestarting()<=0) {
            if(getVictoryDance().isInitialized()) getVictoryDance().remove();
            getArena().restart();
        }else  {
            getVictoryDance().run();

        }
    }

    /**
     * Linear search that returns the 1-based position of p, or -1. equals is called on each entry
     * before the match, so entries up to it must not be null.
     */
    int getPlaceByPlot(Plot[] plots, Plot p) {
        for(int i = 0; i < plots.length;i++) {
            if(plots[i].equals(p)) {
                return i+1;
            }
        }
        return -1;
    }

    /**
     * Same 1-based search over the player ranking, comparing each entry's player.
     */
    int getPlaceByPlayer(Player player) {
        for(int i = 0; i < getArena().getTop().length;i++) {
            if(getArena().getTop()[i].getPlayer().equals(player)) {
                return i+1;
            }
        }
        return -1;
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public int getRestarting() {
        return restarting;
    }

    public void setRestarting(int restarting) {
        this.restarting = restarting;
    }

    public Plot getWinner() {
        return winner;
    }

    public void setWinner(Plot winner) {
        this.winner = winner;
    }

    public VictoryDance getVictoryDance() {
        return victoryDance;
    }

    public void setVictoryDance(VictoryDance victoryDance) {
        this.victoryDance = victoryDance;
    }
}
