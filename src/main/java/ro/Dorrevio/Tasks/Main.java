/*
 * Server-wide tick task, scheduled from one tick after creation and then every tick. Each tick,
 * every online player's scoreboard title is set to the current frame from SCOREBOARD_NAME. Every
 * second tick, music plays for players who have it on and can hear it. Every third tick, the title
 * frame advances and wraps. On the same tick, arenas that are in game, or restarting with at least
 * 2 counter steps left, render their plot particles, but only on an arena server in bungee mode or
 * on any non-bungee server.
 */
package ro.Dorrevio.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Utils.Enums.ArenaStatus;
import ro.Dorrevio.Utils.Enums.ServerType;
import ro.Dorrevio.Utils.Particle;

public class Main extends BukkitRunnable {
    
    Random random = new Random();

    List<String> titleFrames = new ArrayList<>();

    public Main(ro.Dorrevio.BuildBattle.Main plugin) {
        this.plugin = plugin;
        // At least one title frame is needed, since titleFrames.get(frameIndex) fails on an empty list.
        titleFrames.addAll(plugin.getMessages().SCOREBOARD_NAME);
        runTaskTimer(plugin, 1, 1);
    }

    ro.Dorrevio.BuildBattle.Main plugin;
    long ticks = 0;
    String title;
    int frameIndex = 0;
    public void run() {

        // frameIndex only changes on every third tick, so each frame stays for three ticks.
        title = titleFrames.get(frameIndex);

        for(Player p : plugin.getServer().getOnlinePlayers()) {
            updateTitle(p, title);
        }

        if(ticks%2==0) {
            for(Player p : plugin.getServer().getOnlinePlayers()) {
                // Checked with containsKey first, since online players may have no plugin data.
                if(plugin.getPlayers().containsKey(p) && plugin.getPlayers().get(p).isMusic() && plugin.getPlayers().get(p).isCanHearMusic())
                    plugin.getPlayers().get(p).playMusic();
            }
        }

        if(ticks%3==0) {
            frameIndex++;
            // Wraps to 0 past the last frame. With 4 frames, index 3 becomes 4, and since 4 < 5 it
            // resets to 0.
            if (titleFrames.size() < frameIndex + 1) {
                frameIndex = 0;
            }

            // The && binds first: (bungee and arena server) or not bungee.
            if (plugin.isBungee() && plugin.getServerType() == ServerType.arena || !plugin.isBungee()) {
                for(Arena arena : plugin.getArenas().values()) {
                    // Read as in_game, or restarting with a non-null restart task whose counter is
                    // still 2 or more.
                    if(arena.getStatus()==ArenaStatus.in_game || arena.getStatus()==ArenaStatus.restarting && arena.getGameRestarting()!=null && arena.getGameRestarting().getRestarting()>=2) {
                        for(Plot plot : arena.getPlots().values()) {
                            for(Particle p : plot.getParticles()) {
                                p.render();
                            }
                        }
                    }
                }
            }

        }
        ticks+=1;
    }
    public void updateTitle(Player player, String title) {
        // The title is skipped when the server cannot look the player up by name, or when the
        // player has no data or scoreboard.
        if(plugin.getServer().getPlayer(player.getName())==null) return;
        if(plugin.getPlayers().get(player)!=null && plugin.getPlayers().get(player).getScoreboard()!=null)
            plugin.getPlayers().get(player).getScoreboard().setTitle(title);
    }
}
