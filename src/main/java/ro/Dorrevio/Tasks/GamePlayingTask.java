/*
 * A once-per-second scheduled task that drives an arena from the moment its game starts until it
 * restarts. The constructor copies the arena's time into counters, equips selected hats and suits,
 * starts the timer, and schedules scoreboard team setup two seconds later. It also assigns
 * backdrop pickers. Each run() ends the game when too few players or teams remain, then branches
 * on arena type. Solo and Teams go through theme vote, building and plot-by-plot voting;
 * GuessTheBuild goes through builder choice, play and next round. All phases share the time,
 * voteThemeTime and round counters, and each phase gives them its own meaning.
 */
package ro.Dorrevio.Tasks;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.Arena.SpawnEntity;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums.ArenaStatus;
import ro.Dorrevio.Utils.Enums.ArenaType;
import ro.Dorrevio.Utils.Enums.ChatTitles;
import ro.Dorrevio.Utils.Enums.CurrentEvent;
import ro.Dorrevio.Utils.Enums.Hats;
import ro.Dorrevio.Utils.Enums.OpenedInventory;
import ro.Dorrevio.Utils.Enums.Sounds;
import ro.Dorrevio.Utils.Enums.Suits;

/**
 * Schedules itself in its constructor, so each instance must be created once per game; Bukkit
 * refuses to schedule the same BukkitRunnable twice.
 */
public class GamePlayingTask extends BukkitRunnable{

	ro.Dorrevio.BuildBattle.Main plugin;
	private Arena arena;
	/**
	 * Handle returned by runTaskTimer; getTask reads the id from the runnable itself instead.
	 */
	BukkitTask task;
	
	/**
	 * Seconds left in the current phase, lowered by one per run in the building, Play and
	 * Next_Round branches; in Solo/Teams it goes below zero to mark the two seconds before voting.
	 */
	private int time;
	/**
	 * Starting value of time, so baseTime - time is the number of building seconds already
	 * elapsed.
	 */
	private int baseTime;
	/**
	 * Reused countdown: the opening theme vote (15 or 10), then each plot's voting window in
	 * Solo/Teams, and the builder-choice countdown in GuessTheBuild.
	 */
	private int voteThemeTime;
	/**
	 * In Solo/Teams this is also the key used to look up the plot being voted on; in GuessTheBuild
	 * it counts finished rounds.
	 */
	private int round;
	/**
	 * Number of players when the game started, giving one GuessTheBuild round per starting player.
	 */
	private int rounds;
	
	/**
	 * Set only through the setters below; until then both hint fields hold Java's default of zero.
	 */
	private int hintInterval;
	private int hintOffset;
	
	/**
	 * Next free spot on the current plot's viewing circle, so each player is teleported to a
	 * different location.
	 */
	private int circleIndex;
	
	public GamePlayingTask(Main plugin, Arena arena) {
		this.plugin = plugin;
		this.arena = arena;
		
		setTime(arena.getTime());
		setBaseTime(getTime());
		
		// In GuessTheBuild this value is the builder-choice countdown, which at exactly 10 picks a
		// new builder.
		if(arena.getType().equals(ArenaType.GuessTheBuild)) {
			setVoteThemeTime(10);
		} else {
			setVoteThemeTime(15);
		}
		
		setRound(1);
		setRounds(arena.getPlayers().size());
		
		
		arena.sortTop();
		arena.addFloorChanger();
		
		for(Player player : arena.getPlayers()) {
			// The suit's own item supplies the chestplate; leggings and boots reuse it with the
			// material switched, for example Budder_Suit gives GOLD_LEGGINGS and GOLD_BOOTS and
			// any unlisted suit falls back to leather.
			if(plugin.getPlayers().get(player).getSelectedHat() != Hats.None)
				player.getInventory().setHelmet(plugin.getPlayers().get(player).getSelectedHat().getItem().getItem());
			if(plugin.getPlayers().get(player).getSelectedSuit() != Suits.None) {
				Suits suit = plugin.getPlayers().get(player).getSelectedSuit();
				player.getInventory().setChestplate(suit.getItem().getItem());
				player.getInventory().setLeggings(suit.getItem().setType(
						suit.equals(Suits.Metalic_Suit) ? Material.IRON_LEGGINGS :
						suit.equals(Suits.Budder_Suit) ? Material.GOLD_LEGGINGS : 
						suit.equals(Suits.Medieval_Suit) ? Material.CHAINMAIL_LEGGINGS :
						suit.equals(Suits.Shiny_Suit) ? Material.DIAMOND_LEGGINGS : 
							Material.LEATHER_LEGGINGS).getItem());
				player.getInventory().setBoots(suit.getItem().setType(
						suit.equals(Suits.Metalic_Suit) ? Material.IRON_BOOTS :
						suit.equals(Suits.Budder_Suit) ? Material.GOLD_BOOTS : 
						suit.equals(Suits.Medieval_Suit) ? Material.CHAINMAIL_BOOTS :
						suit.equals(Suits.Shiny_Suit) ? Material.DIAMOND_BOOTS : 
							Material.LEATHER_BOOTS).getItem());
			}
		}
		
		// No delay and a 20-tick period, so run() fires immediately and then about once per
		// second.
		task = runTaskTimer(plugin, 0L, 20L);
		
		circleIndex = 0;
		
		// Runs 40 ticks (two seconds) later. It re-enables music and, while the arena is in_game,
		// registers one team per chat title on every player's scoreboard, shortening Professional
		// to "Pro". It then puts every player into their title's team on everyone's scoreboard so
		// prefixes show to all.
		new BukkitRunnable() {
			@Override
			public void run() {
				for(Player player : arena.getPlayers()) {
					plugin.getPlayers().get(player).setCanHearMusic(true);
					
					if(arena.getStatus().equals(ArenaStatus.in_game))
						for(ChatTitles chatTitle : ChatTitles.values())
							plugin.getPlayers().get(player).getScoreboard().getScoreboard().registerNewTeam(chatTitle.toString())
								.setPrefix(chatTitle.color + (chatTitle.equals(ChatTitles.Professional) ? "Pro" : chatTitle.toString()) + " \u00a7f");
				}
					
				for(Player player : arena.getPlayers())
					for(Player p : arena.getPlayers())
						plugin.getPlayers().get(p).getScoreboard().getScoreboard().getTeam(
								plugin.getPlayers().get(player).getChatTitle().toString()).addPlayer(player);
			}
		}.runTaskLater(plugin, 40L);
		
		// Only when the plugin's backdrop option is on. Solo applies every player's own choice. In
		// Teams, a plot with both builders online gets one builder's choice chosen by nextInt(2),
		// which is 0 or 1. Otherwise each online builder applies theirs, and a plot with nobody
		// online gets none.
		if(plugin.getBackdropPicker()) {
			if(arena.getType() == ArenaType.Solo) {
				for(Player player : arena.getPlayers())
					plugin.getPlayers().get(player).getPlot().setBackdropPicker(plugin.getPlayers().get(player).getSelectedBackdropPicker());
			}
			if(arena.getType() == ArenaType.Teams) {
				Random random = new Random();
				for(Plot p : arena.getPlots().values()) {
					if(p.getBuilder1() != null && p.getBuilder1().isOnline() && p.getBuilder2() != null && p.getBuilder2().isOnline()) {
						int pickedBuilder = random.nextInt(2);
						if(pickedBuilder == 0) {
							plugin.getPlayers().get(p.getBuilder1()).getPlot().setBackdropPicker(plugin.getPlayers().get(p.getBuilder1()).getSelectedBackdropPicker());
						} else if(pickedBuilder == 1) {
							plugin.getPlayers().get(p.getBuilder2()).getPlot().setBackdropPicker(plugin.getPlayers().get(p.getBuilder2()).getSelectedBackdropPicker());
						}
					} else {
						if(p.getBuilder1() != null && p.getBuilder1().isOnline())
							plugin.getPlayers().get(p.getBuilder1()).getPlot().setBackdropPicker(plugin.getPlayers().get(p.getBuilder1()).getSelectedBackdropPicker());
						if(p.getBuilder2() != null && p.getBuilder2().isOnline())
							plugin.getPlayers().get(p.getBuilder2()).getPlot().setBackdropPicker(plugin.getPlayers().get(p.getBuilder2()).getSelectedBackdropPicker());
					}
				}
			}
		}
	}
	
	public Arena getArena() {
		return arena;
	}
	
	public int getTask() {
		return getTaskId();
	}
	
	@Override
	public void run() {

		// Refreshed first on every tick, before the early exits below.
		arena.setScoreboards();
		
		// Solo and GuessTheBuild need at least two players and Teams at least two teams; otherwise
		// the arena restarts and nothing else in this tick runs.
		if (((arena.getType().equals(ArenaType.Solo) || arena.getType().equals(ArenaType.GuessTheBuild)) && arena.getPlayers().size() <= 1) 
				|| (arena.getType().equals(ArenaType.Teams) && arena.getTeams() <= 1)) {
			arena.restart();
			return;
		}
		
		if(arena.getType().equals(ArenaType.Solo) || arena.getType().equals(ArenaType.Teams)) {
		
			switch (arena.getCurrentEvent()) {
			case Starts_In:
			case Play:
			case Next_Round:
			case in_game:
				
				// While the opening theme vote lasts, each second refreshes open polls and counts
				// down. The tick that reaches zero picks the theme, and every vote tick returns
				// early so building time is not spent. Starting at 15, that is 15 vote ticks
				// before time starts falling. A super vote skips this block entirely.
				if(getVoteThemeTime() > 0 && !arena.isVotingFromSuperVote()) {

					for(Player player : arena.getPlayers()) {
						if(plugin.getPlayers().get(player).getOpenedInventory() == OpenedInventory.Poll) {
							plugin.getInventoryManager().updatePoll(plugin.getPlayers().get(player));
						}
					}
					
					setVoteThemeTime(getVoteThemeTime() - 1);
					
					if(getVoteThemeTime() <= 0 && (arena.getType().equals(ArenaType.Solo) || arena.getType().equals(ArenaType.Teams))) {
						arena.setTheme();
						arena.sendStartMessage();
					}

					return;
				}

				for(Player player : arena.getPlayers()) {
							
					// Tips are keyed to elapsed seconds. With baseTime 300, the creative-inventory
					// title shows at time 296, and the customize-plot action bar shows from time
					// 288 down to 270.
					if(getBaseTime() - getTime() == 4)
						arena.sendTitle(player, plugin.getMessages().OPEN_CREATIVE_INVENTORY_TITLE, plugin.getMessages().OPEN_CREATIVE_INVENTORY_SUBTITLE, 
								20, 20, 20);
					
					if(getBaseTime() - getTime() >= 12 && getBaseTime() - getTime() <= 30)
						plugin.getNms().sendActionBar(player, plugin.getMessages().CUSTOMIZE_PLOT);
					
					if(getBaseTime() - getTime() >= 45 && getBaseTime() - getTime() <= 57)
						plugin.getNms().sendActionBar(player, plugin.getMessages().VOTING_FAIRLY);
					
					if(getBaseTime() - getTime() >= 102 && getBaseTime() - getTime() <= 120)
						plugin.getNms().sendActionBar(player, plugin.getMessages().RENAME_MOB);
					
					if(getBaseTime() - getTime() >= 147 && getBaseTime() - getTime() <= 164)
						plugin.getNms().sendActionBar(player, plugin.getMessages().SHIFT_CLICK_MOBS);
					
					// Warnings at fixed remaining seconds and on every second from 10 to 1; below
					// 10 the fades are zero so each new title replaces the last at once.
					if(getTime() == 240 || getTime() == 180 || getTime() == 120 || getTime() == 60 || getTime() == 30 || getTime() == 15 || (getTime() <= 10 && getTime() >= 1)) {
						player.playSound(player.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
						arena.sendTitle(player, plugin.getMessages().TIME_REMAINING_TITLE, plugin.getMessages().TIME_REMAINING_SUBTITLE
								, getTime() <= 10 ? 0 : 20, 20, getTime() <= 10 ? 0 : 20);
					}
				}

				// At zero, building ends: players lose their items, fly in adventure mode, see the
				// voting title and stop hearing music. At -2, two seconds later, NPCs are hidden.
				// voteThemeTime is set to 10 so the voting branch loads the first plot on its next
				// tick, and vote items follow one second after that.
				if(getTime() <= 0) {
					if(getTime() == 0) {
						for(Player player : arena.getPlayers()) {
							player.setGameMode(GameMode.ADVENTURE);
							player.getInventory().clear();
							player.setAllowFlight(true);
							player.setFlying(true);
							
							arena.sendTitle(player, plugin.getMessages().VOTING_TITLE, plugin.getMessages().VOTING_SUBTITLE, 
									20, 60, 20);
							for (String m : plugin.getMessages().getMessagesList().get("Voting"))
								plugin.getUtils().sendCenteredMessage(player, m.replaceAll("%theme%", arena.getTheme()));
							
							arena.removeFloorChanger();
							
							plugin.getPlayers().get(player).setCanHearMusic(false);
						}
					}
					if(getTime() == -2) {
						for(SpawnEntity sE : getArena().getNPCs())
							if(sE.isNPC())
								sE.removeFromAll();
						setVoteThemeTime(10);
						arena.setCurrentEvent(CurrentEvent.voting);
						arena.setScoreboards();
						
						new BukkitRunnable() {
							@Override
							public void run() {
								for(Player player : arena.getPlayers()) {
									plugin.getUtils().addVoteItems(player);
								}
							}
						}.runTaskLater(plugin, 20L);
					}
				}
				// Decremented after the checks, so the ticks after 0 see -1 and then -2; the tick
				// that switches to voting still lowers it once more.
				setTime(getTime() - 1);
				
				break;
			case voting:
				
				// Reset on every voting tick, but only the plot-setup tick below advances it.
				circleIndex = 0;
				
				// A value of exactly 10 marks the first second of a plot's vote. setNextPlot may
				// skip plots whose builders are all offline, or end the game and stop this tick.
				if (getVoteThemeTime() == 10) {
					
					if(!setNextPlot()) return;
					
					arena.setCurrentPlot(arena.getPlots().get(getRound()));
					
					for(SpawnEntity sE : getArena().getNPCs())
						if(sE.getPlot().equals(getArena().getCurrentPlot()))
							sE.showToAll(getArena().getPlayers());
					
					for(Player player : arena.getPlayers()) {
						// Time and weather are set inside the player loop, so they are applied
						// once per player with the same plot values.
						arena.setTime(arena.getCurrentPlot().getPlotTime());
						arena.setWeather(arena.getCurrentPlot().getPlotWeather());
						player.setAllowFlight(true);
						player.setFlying(true);
						
						player.teleport(arena.getCurrentPlot().getCircleLocation(circleIndex));
						circleIndex++;
						
						// Solo names builder1 only; Teams puts an empty string in place of a
						// missing builder.
						player.sendMessage(arena.getType().equals(ArenaType.Solo) ? 
								plugin.getMessages().BUILDER.replaceAll("%builder%", arena.getCurrentPlot().getBuilder1().getName()) : 
									plugin
								.getMessages().BUILDERS.replaceAll("%builder1%", arena.getCurrentPlot().getBuilder1() != null ? 
										arena.getCurrentPlot().getBuilder1().getName() : "")
								.replaceAll("%builder2%", arena.getCurrentPlot().getBuilder2() != null ? 
										arena.getCurrentPlot().getBuilder2().getName() : ""));
						
						arena.sendTitle(player, 
								arena.getType().equals(ArenaType.Solo) ? plugin.getMessages().BUILDER_TITLE : plugin.getMessages().BUILDERS_TITLE,
										arena.getType().equals(ArenaType.Solo) ? plugin.getMessages().BUILDER_SUBTITLE : plugin.getMessages().BUILDERS_SUBTITLE,
												20, 20, 20);
						
						// Everyone starts with a default vote: the own-plot vote on their own
						// plot, no vote elsewhere.
						if(arena.getCurrentPlot().equals(plugin.getPlayers().get(player).getPlot())) {
							plugin.getPlayers().get(player).setVote(plugin.getMessages().OWN_PLOT_VOTE);
						} else {
							plugin.getPlayers().get(player).setVote(plugin.getMessages().NO_VOTE);
						}
					}
				}
				
				if(getVoteThemeTime() > 0) {
					for (Player player : arena.getPlayers()) {
						plugin.getNms().sendActionBar(player, (getVoteThemeTime() == 1 ? plugin.getMessages().TIME_TO_VOTE_PLOT_SINGULAR : 
							plugin.getMessages().TIME_TO_VOTE_PLURAL).replaceAll("%seconds%", getVoteThemeTime() + ""));
						player.setLevel(getVoteThemeTime());
						player.playSound(player.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
					}
				}
					
				// On zero the round moves to the next plot and the counter is set to 11, which the
				// decrement below turns into 10. Each plot therefore gets 11 ticks: setup at 10,
				// countdown 9 to 1, then the tick at 0.
				if (getVoteThemeTime() <= 0) {
					setRound(getRound() + 1);
					setVoteThemeTime(11);
					
					for(SpawnEntity sE : getArena().getNPCs())
						if(sE.getPlot().equals(getArena().getCurrentPlot()))
							sE.removeFromAll();
				}
				
				setVoteThemeTime(getVoteThemeTime() - 1);
				
				break;
			default:
				break;
			}
			
		} else if(arena.getType().equals(ArenaType.GuessTheBuild)) {
			
			switch (arena.getCurrentEvent()) {
			case Starts_In:
				
				// Ten ticks per pass. At 10 a builder is generated; when the count reaches zero it
				// is reset to 10, the theme is forced to the second vote theme and
				// BuilderChoseTheme is called.
				if(getVoteThemeTime() == 10)
					arena.generateNewBuilder();
				
				setVoteThemeTime(getVoteThemeTime() - 1);
				
				if(getVoteThemeTime() <= 0) {
					setVoteThemeTime(10);
					arena.setTheme(arena.getVoteThemes()[1]);
					arena.BuilderChoseTheme(arena.getBuilder());
				}
				
				break;
			case Play:
				// The builder always sees the theme. From 90 seconds left, the others see it only
				// once they have guessed it, and see the indication before that; at exactly 90
				// they are told its length.
				plugin.getNms().sendActionBar(arena.getBuilder(), plugin.getMessages().THEME.replaceAll("%theme%", arena.getTheme()));
				
				if(getTime() <= 90) {
					for(Player p : arena.getPlayers()) {
						if(!(p.equals(arena.getBuilder()))) 
							plugin.getNms().sendActionBar(p, plugin.getMessages().THEME.replaceAll("%theme%", 
								plugin.getPlayers().get(p).isGuessedTheme() ? arena.getTheme() : arena.getIndicationTheme()));
						
						if(getTime() == 90 && !(p.equals(arena.getBuilder()))) {
							p.sendMessage(plugin.getMessages().THEME_LONG
									.replaceAll("%themeLong%", arena.getTheme().length() + ""));
							p.playSound(p.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
						}
					}
				}
				
				// Green titles at 60 seconds, red at 15 and at every second from 10 down.
				if(getTime() == 60 || getTime() == 15 || getTime() <= 10) {
					for(Player p : arena.getPlayers()) {
						arena.sendTitle(p, (getTime() == 60 ? "\u00a7a" : "\u00a7c") + plugin.getMessages().TIME_REMAINING_TITLE, 
								(getTime() == 60 ? "\u00a7a" : "\u00a7c") + plugin.getMessages().TIME_REMAINING_SUBTITLE, 0, 20, 0);
						p.playSound(p.getLocation(), Sounds.NOTE_STICKS.toSound(), 1, 1);
					}
				}
				
				// The level shows the seconds left, and from 99 down the exp bar drops by 0.01
				// each second.
				for(Player p : arena.getPlayers()) {
					p.setLevel(getTime());
					if(getTime() <= 99)
						p.setExp(p.getExp() - 0.01F);
				}
				
				arena.sortTop();
				
				
				// A hint is added when time reaches 90 minus hintOffset, and then hintOffset grows by
				// hintInterval; for example, with both starting at 15 the hints come at 75, 60, 45
				// and so on.
				if(getTime() == (90 - getHintOffset())) {
					arena.addIndication();
					setHintOffset(getHintOffset() + getHintInterval());
				}
				
				// When every player except one has guessed, time is forced to zero so the round
				// ends on this same tick.
				if(arena.getNumberOfPlayersWhichGuessedTheme() == (arena.getPlayers().size() - 1))
					setTime(0);
				
				// Reveals the theme and moves to Next_Round, whose wait length comes from the
				// plugin's countdowns array at index 5.
				if(getTime() <= 0) {
					for(Player p : arena.getPlayers()) {
						arena.sendTitle(p, plugin.getMessages().THEME_WAS_TITLE, plugin.getMessages().THEME_WAS_SUBTITLE, 20, 20, 20);
						p.sendMessage(plugin.getMessages().THEME_WAS.replaceAll("%theme%", arena.getTheme()));
						p.playSound(p.getLocation(), Sounds.NOTE_PLING.toSound(), 1, 1);
					}
					arena.setCurrentEvent(CurrentEvent.Next_Round);
					setTime(plugin.getCountdowns()[5]);
				}
				
				setTime(getTime() - 1);
				
				break;
			case Next_Round:
				
				// After the wait, the arena is set to restarting if this was the last round.
				// Otherwise the counters reset and the next round starts in Starts_In, with round
				// one higher.
				if(getTime() <= 0) {
					if(getRound() == getRounds())
						arena.setStatus(ArenaStatus.restarting);
					setVoteThemeTime(10);
					setTime(arena.getTime());
					setRound(getRound() + 1);
					arena.setCurrentEvent(CurrentEvent.Starts_In);
				}
				
				setTime(getTime() - 1);
				
				break;
			default:
				break;
			}
			
		}
	}
	
	// Advances the round to the next plot with an online builder; ends the game once round 17 is reached
	boolean setNextPlot() {
		
		// Checked before any lookup, so a round already at 17 after the last vote never reads a
		// plot. If round 3's builders are offline and round 4 has one online, round becomes 4 and
		// the method returns true.
		if(getRound() == 17) { 
			arena.setCurrentEvent(CurrentEvent.winner); 
			arena.setStatus(ArenaStatus.restarting);
			return false;
		}
		
		do {
			// A plot qualifies when either builder is set and online.
			if(arena.getPlots().get(getRound()).getBuilder1() != null && arena.getPlots().get(getRound()).getBuilder1().isOnline()
					|| (arena.getPlots().get(getRound()).getBuilder2() != null && arena.getPlots().get(getRound()).getBuilder2().isOnline()))
				break;
			
			setRound(getRound() + 1);
			
			if(getRound() == 17) { 
				arena.setCurrentEvent(CurrentEvent.winner); 
				arena.setStatus(ArenaStatus.restarting);
				return false;
			}
			
		} while (true);
		
		return true;
	}

	/**
	 * Shared by both game types; the GuessTheBuild Play branch may overwrite it to end a round
	 * early.
	 */
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getBaseTime() {
		return baseTime;
	}

	public void setBaseTime(int baseTime) {
		this.baseTime = baseTime;
	}

	public int getVoteThemeTime() {
		return voteThemeTime;
	}

	public void setVoteThemeTime(int voteThemeTime) {
		this.voteThemeTime = voteThemeTime;
	}

	public int getRound() {
		return round;
	}

	public void setRound(int round) {
		this.round = round;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public int getHintInterval() {
		return hintInterval;
	}

	public void setHintInterval(int hintInterval) {
		this.hintInterval = hintInterval;
	}

	/**
	 * Read on every GuessTheBuild Play tick to work out when the next hint is added.
	 */
	public int getHintOffset() {
		return hintOffset;
	}

	public void setHintOffset(int hintOffset) {
		this.hintOffset = hintOffset;
	}
}
