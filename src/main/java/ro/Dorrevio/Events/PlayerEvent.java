/*
 * Listens for player lifecycle, movement, chat, search input, teleport, command and hand-swap
 * events, and routes them through the plugin's player registry (plugin.getPlayers(), keyed by
 * Player) and each player's arena. Most handlers branch on whether the plugin runs behind a proxy
 * (isBungee) and, if so, whether this server is a lobby or an arena. Arena servers check the
 * database-stored joined arena at pre-login, then add the player to it after login. Lobby servers
 * reset that record and refresh NPCs. Quit tears down arena, party and database state before
 * dropping the registry entry.
 */
package ro.Dorrevio.Events;

import java.util.UUID;
import java.util.regex.Matcher;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Party.Party;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.PlayerInputEvent;

public class PlayerEvent implements Listener {
	/**
	 * Shared by every handler for the registry, arenas, messages, items, database and scheduler.
	 */
	Main plugin;

	public PlayerEvent(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler()
	public void onPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
		// Behind a proxy, logins are refused until the socket manager reports a connection; when
		// getSocketManager returns null this check is skipped.
		if (plugin.isBungee() && plugin.getSocketManager() != null && !plugin.getSocketManager().isSocketConnected) {
			event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, "§e[§6BuildBattle§e] §cSocket not connected yet! Please wait...");
			return;
		}
		if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			UUID playerUUID = event.getUniqueId();
			// Pre-login runs off the main thread, so the blocking database read is done directly
			// here; the text "null" is the value a lobby join writes, meaning no arena was chosen.
			String arenaName = plugin.getDataBase().get(Enums.mySQLDate.joinedArena, playerUUID.toString());
			if (arenaName.equalsIgnoreCase("null") || arenaName.equalsIgnoreCase("") || (!plugin.getArenas().containsKey(arenaName))) {
				event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, plugin.getMessages().NO_ARENA_FOUND);
				return;
			}
			// Also covers a key that is present but mapped to null.
			Arena arena = plugin.getArenas().get(arenaName);
			if (arena == null) {
				event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, plugin.getMessages().NO_ARENA_FOUND);
				return;
			}
			// Refused when full or already past the waiting phases; for example, with a maximum of
			// 8 and 8 players, a ninth is refused.
			if (arena.getPlayers().size() >= arena.getMaxPlayers() || arena.getStatus().equals(Enums.ArenaStatus.in_game)
					|| arena.getStatus().equals(Enums.ArenaStatus.restarting)) {
				event.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, "");
				return;
			}
		}
	}

	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event) {
		if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			Player player = event.getPlayer();
			// Created on the login thread, before the asynchronous arena lookup is scheduled.
			if (!plugin.getPlayers().containsKey(player)) {
				new PlayerData(player, plugin);
			}
			// The arena lookup hits the database, so it runs asynchronously; the player is then
			// added on the main thread, or kicked when that fails.
			plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
				String arenaName = plugin.getDataBase().get(Enums.mySQLDate.joinedArena, player);
				plugin.getServer().getScheduler().runTask(plugin, () -> {
				try {
					// An arena name missing from the map makes get return null, and the resulting
					// exception, or any failure from addPlayer, ends in a kick.
					plugin.getArenas().get(arenaName).addPlayer(player, false, false);
				} catch (Exception e) {
					player.kickPlayer(plugin.getMessages().NO_ARENA_FOUND);
				}
				});
			});
		}


	}

	@EventHandler
	void onPlayerJoinEvent(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// On arena servers the PlayerData normally comes from login; a failing inject is only
		// printed, so the join still completes.
		if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.arena) {
			if (plugin.getPlayers().containsKey(player)) {
				try {
					plugin.getPlayers().get(player).inject();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			plugin.getNms().setupGlowColors(player);
		} else {
			if (!plugin.getPlayers().containsKey(player)) {
				new PlayerData(player, plugin);
			}
		}
		// Without a proxy, lobby and arena players share one server, so the newcomer and every
		// player already in an arena are hidden from each other in both directions.
		if (!plugin.isBungee()) {
			for (Player p : plugin.getServer().getOnlinePlayers()) {
				if (p != player) {
					if (plugin.getPlayers().containsKey(p)) {
						if (plugin.getPlayers().get(p).getArena() != null) {
							player.hidePlayer(p);
							p.hidePlayer(player);
						}
					}
				}
			}
		}

		if ((plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) || (!plugin.isBungee())) {
			// The configured shop slot counts from 1, so slot 5 becomes inventory index 4.
			player.getInventory().setItem(plugin.getShopItemSlot() - 1, plugin.getItems()[14].getItem());
		}
		if (((plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) || (!plugin.isBungee())) && plugin.getMainLobby() != null) {
			player.teleport(plugin.getMainLobby());
		}

		// A null join message suppresses the broadcast.
		event.setJoinMessage(null);
		if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) {
			new BukkitRunnable() {
				public void run() {
					// Resets the stored arena to the "null" text that pre-login rejects, so
					// reaching an arena server requires a fresh arena choice.
					plugin.getDataBase().set(Enums.mySQLDate.joinedArena, "null", player);
				}
			}.runTaskAsynchronously(plugin);
		}

		if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) {
			// NPCs are refreshed because the lobby's online count changed.
			plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.Solo);
			plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.Teams);
			plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.GuessTheBuild);
		}
	}

	@EventHandler
	void onPlayerQuitEvent(PlayerQuitEvent event) {
		event.setQuitMessage(null);
		Player player = event.getPlayer();

		// The player is taken out of any vehicle before the arena quit logic runs.
		if (player.isInsideVehicle()) {
			player.leaveVehicle();
		}
		if (plugin.getPlayers().containsKey(player)) {
			PlayerData pD = plugin.getPlayers().get(player);
			if (pD.getArena() != null) {
				// The arena quit runs first, while the PlayerData is still in the registry.
				pD.getArena().quit(player, false);
			}
			if (!plugin.isBungee()) {
				// Without a proxy, party requests are keyed by player name in PlayerData, but
				// party request lists hold Player objects, so both forms are purged for the
				// leaving player.
				if (!plugin.getPlayers().get(player).getPartyRequests().isEmpty()) {
					plugin.getPlayers().get(player).getPartyRequests().clear();
				}
				for (PlayerData pData : plugin.getPlayers().values()) {
					if (pData.getPartyRequests().containsKey(player.getName())) {
						pData.getPartyRequests().remove(player.getName());
					}
					if (pData.getParty() != null) {
						if (pData.getParty().getRequests().contains(player)) {
							pData.getParty().getRequests().remove(player);
						}
					}
				}
				// The party is left with the reason "PlayerDisconnect".
				if (pD.getParty() != null) {
					Party party = pD.getParty();
					if (party.getLeader().equals(player)) {
						party.leave(player, "PlayerDisconnect");
					} else {
						party.leave(player, "PlayerDisconnect");
					}
				}
			} else {
				// Behind a proxy, only the Disconnect quit action removes the party; other quit
				// actions keep it.
				if (plugin.getPlayers().get(player).getPlayerQuitAction() == Enums.PlayerQuitAction.Disconnect) {
					plugin.getPartyUtils().removePlayerParty(player, true);
				}
			}
			// isOnline is written asynchronously, and only on a Disconnect quit.
			if (plugin.isDataBaseEnabled() && plugin.getDataBase() != null) {
				if (plugin.getPlayers().get(player).getPlayerQuitAction() == Enums.PlayerQuitAction.Disconnect) {
					new BukkitRunnable() {
						public void run() {
							plugin.getDataBase().set(Enums.mySQLDate.isOnline, "false", player);
						}
					}.runTaskAsynchronously(plugin);
				}
			}

			if (plugin.isBungee() && plugin.getServerType() == Enums.ServerType.lobby) {
				plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.Solo);
				plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.Teams);
				plugin.getUtils().updateLobbyNPCs(Enums.ArenaType.GuessTheBuild);
			}

			// For a proxy Disconnect, the asynchronous task only schedules the removal 80 ticks (4
			// seconds at 20 ticks per second) later on the main thread, so code running in that
			// window still finds the data; in every other case the entry is removed at once.
			if (plugin.isBungee() && plugin.getPlayers().get(player).getPlayerQuitAction() == Enums.PlayerQuitAction.Disconnect) {
				plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
					plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
						plugin.getPlayers().remove(player);
					}, 80);
				});
			} else {
				plugin.getPlayers().remove(player);
			}
		}
	}

	@EventHandler
	void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		if (!plugin.getPlayers().containsKey(player)) {
			return;
		}
		PlayerData pD = plugin.getPlayers().get(player);
		if (pD.getArena() == null) {
			return;
		}
		Arena arena = pD.getArena();
		// Players move freely in the lobby phases.
		if (arena.getStatus() == Enums.ArenaStatus.waiting || arena.getStatus() == Enums.ArenaStatus.starting || arena.getStatus() == Enums.ArenaStatus.restarting) {
			return;
		}
		// GuessTheBuild confines everyone to the builder's plot. Other types use the arena's
		// current plot outside the build phase, for example while voting, and the player's own
		// plot while building.
		if (arena.getStatus() == Enums.ArenaStatus.in_game) {
			Plot plot = null;
			if (arena.getType() == Enums.ArenaType.GuessTheBuild) {
				plot = arena.getPlotByPlayer(arena.getBuilder());
			} else {
				if (arena.getCurrentEvent() != Enums.CurrentEvent.in_game) {
					plot = arena.getCurrentPlot();
				} else {
					plot = pD.getPlot();
				}
			}
			// A null plot means no restriction; leaving the limits sends a message and teleports
			// the player to that plot's spawn.
			if (plot != null && (!plot.IsInLimits(player.getLocation()))) {
				player.sendMessage(plugin.getMessages().LEAVE_PLOT);
				player.teleport(plot.getSpawn());
				return;
			}
		}
	}

	@EventHandler
	synchronized void onPlayerSendMessage(AsyncPlayerChatEvent event) {
		// Chat from unregistered players passes through untouched.
		if (!plugin.getPlayers().containsKey(event.getPlayer())) {
			return;
		}
		Player player = event.getPlayer();
		PlayerData pD = plugin.getPlayers().get(player);
		// Hub chat reaches only registered online players who are not in an arena.
		if (pD.getArena() == null) {
			event.setCancelled(true);
			for (Player member : plugin.getServer().getOnlinePlayers()) {
				if (plugin.getPlayers().containsKey(member)) {
					if (plugin.getPlayers().get(member).getArena() == null) {
						// the message is escaped so backslashes and dollar signs survive replaceAll
						member.sendMessage(plugin.getMessages().HUB_CHAT.replaceAll("%playerName%", player.getName())
								.replaceAll("%message%", event.getMessage().replace("\\", "\\\\").replaceAll("\\$", Matcher.quoteReplacement("\\$")))
								.replaceAll("%rank%", pD.getChatTitle().color + pD.getChatTitle().toString()));
					}
				}
			}
			return;
		}
		Arena arena = pD.getArena();
		// Waiting and starting chat stays within the arena, in the lobby-wait format.
		if (arena.getStatus() == Enums.ArenaStatus.waiting || arena.getStatus() == Enums.ArenaStatus.starting) {
			event.setCancelled(true);
			for (Player member : arena.getPlayers()) {
				member.sendMessage(plugin.getMessages().LOBBYWAIT_CHAT.replaceAll("%playerName%", player.getName())
						.replaceAll("%message%", event.getMessage().replace("\\", "\\\\").replaceAll("\\$", Matcher.quoteReplacement("\\$")))
						.replaceAll("%rank%", pD.getChatTitle().color + pD.getChatTitle().toString()));
			}
			return;
		}
		// The teams format applies only while both status and current event are in_game.
		if (arena.getType() == Enums.ArenaType.Teams) {
			if (arena.getStatus() == Enums.ArenaStatus.in_game && arena.getCurrentEvent() == Enums.CurrentEvent.in_game) {
				event.setCancelled(true);
				for (Player member : arena.getPlayers()) {
					member.sendMessage(plugin.getMessages().INGAME_TEAMS_CHAT.replaceAll("%playerName%", player.getName())
							.replaceAll("%message%", event.getMessage().replace("\\", "\\\\").replaceAll("\\$", Matcher.quoteReplacement("\\$")))
							.replaceAll("%rank%", pD.getChatTitle().color + pD.getChatTitle().toString()));
				}
				return;
			}
		}
		if (arena.getType() == Enums.ArenaType.GuessTheBuild) {
			// During the Play event the builder may not chat, which keeps the theme from being
			// typed.
			if (arena.getCurrentEvent() == Enums.CurrentEvent.Play) {
				if (player.equals(arena.getBuilder())) {
					event.setCancelled(true);
					player.sendMessage(plugin.getMessages().CAN_NOT_SEND_MESSAGE);
					return;
				}
				// Spaces and case are ignored, so "Red Car" matches "redcar".
				if (event.getMessage().replaceAll(" ", "").equalsIgnoreCase(arena.getTheme().replaceAll(" ", ""))) {
					if (pD.isGuessedTheme()) {
						event.setCancelled(true);
						player.sendMessage(plugin.getMessages().ALREADY_GUESS_THEME);
						return;
					}
					event.setCancelled(true);
					// The count is read before this guess is recorded on PlayerData: the first
					// correct guesser gets 3, the second 2, and any later one 1.
					int points = arena.getNumberOfPlayersWhichGuessedTheme() == 0 ? 3 : (arena.getNumberOfPlayersWhichGuessedTheme() == 1 ? 2 : 1);
					// Only the first correct guess rewards the builder, by the theme's position in
					// the vote list: index 0 gives 1, index 1 gives 2, and anything else gives 3.
					if (points == 3) {
						PlayerData builderData = plugin.getPlayers().get(arena.getBuilder());
						builderData.setScoreInGame(builderData.getScoreInGame()
								+ (arena.getTheme().equalsIgnoreCase(arena.getVoteThemes()[0]) ? 1 : arena.getTheme().equalsIgnoreCase(arena.getVoteThemes()[1]) ? 2 : 3));
					}
					for (Player p : arena.getPlayers()) {
						p.sendMessage(plugin.getMessages().PLAYER_GUESS_THEME.replaceAll("%player%", player.getName()));
					}
					// The guess itself is cancelled and never broadcast, so the theme stays hidden
					// from the others.
					player.sendMessage(plugin.getMessages().CORRECT_GUESS_COINS);
					player.sendMessage(
							(points == 1 ? plugin.getMessages().CORRECT_GUESS_POINT : plugin.getMessages().CORRECT_GUESS_POINTS).replaceAll("%points%", points + ""));
					player.playSound(player.getLocation(), Enums.Sounds.ORB_PICKUP.toSound(), 1, 1);
					pD.setScoreInGame(pD.getScoreInGame() + points);
					pD.setGuessedTheme(true);
					// Each correct guess adds 20 coins and counts one guessed build.
					pD.setEarnedCoins(pD.getEarnedCoins() + 20);
					pD.setGuessedBuilds(pD.getGuessedBuilds() + 1);
					return;
				}
			}
			// Every other GuessTheBuild message goes to the arena in the general in-game format.
			event.setCancelled(true);
			for (Player member : arena.getPlayers()) {
				member.sendMessage(plugin.getMessages().INGAME_CHAT.replaceAll("%playerName%", player.getName())
						.replaceAll("%message%", event.getMessage().replace("\\", "\\\\").replaceAll("\\$", Matcher.quoteReplacement("\\$")))
						.replaceAll("%rank%", pD.getChatTitle().color + pD.getChatTitle().toString()));
			}
			return;
		}
		// Solo arenas, and Teams arenas outside the build phase, fall through to the general
		// in-game format.
		event.setCancelled(true);
		for (Player member : arena.getPlayers()) {
			member.sendMessage(plugin.getMessages().INGAME_CHAT.replaceAll("%playerName%", player.getName())
					.replaceAll("%message%", event.getMessage().replace("\\", "\\\\").replaceAll("\\$", Matcher.quoteReplacement("\\$")))
					.replaceAll("%rank%", pD.getChatTitle().color + pD.getChatTitle().toString()));
		}
	}

	@EventHandler
	public void onPlayerSearch(PlayerInputEvent event) {
		Player player = event.getPlayer();
		// Requires the player to be registered, because the PlayerData is dereferenced without a
		// check.
		Enums.SearchType searchType = plugin.getPlayers().get(player).getSearchType();
		// A first line made only of spaces counts as empty and gets the message for the current
		// search type.
		if (event.getLines()[0].replaceAll(" ", "").equalsIgnoreCase("")) {
			if (searchType == Enums.SearchType.Cosmetics) {
				player.sendMessage(plugin.getMessages().NO_ENTER_SEARCH);
			} else if (searchType == Enums.SearchType.Skin) {
				player.sendMessage(plugin.getMessages().NO_ENTER_SEARCH_SKIN);
			}
			return;
		}
		if (searchType == Enums.SearchType.Skin) {
			String input = event.getLines()[0];
			// Skin names containing a digit or any listed symbol are rejected; for example,
			// "Steve_1" is refused.
			if (plugin.getUtils().containsDigits(input) || input.contains("!") || input.contains("@") || input.contains("#") || input.contains("$") || input.contains("%")
					|| input.contains("^") || input.contains("&") || input.contains("*") || input.contains("(") || input.contains(")") || input.contains("-") || input.contains("_")
					|| input.contains("=") || input.contains("+") || input.contains("[") || input.contains("{") || input.contains("]") || input.contains("}") || input.contains("'")
					|| input.contains("|") || input.contains(";") || input.contains(":") || input.contains("'") || input.contains("\"") || input.contains(",") || input.contains("<")
					|| input.contains(".") || input.contains(">") || input.contains("/")) {
				player.sendMessage(plugin.getMessages().NO_ENTER_SEARCH_SKIN);
				return;
			}
		}
		// The action runs one tick later on the main thread and reads the input lines then.
		plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				synchronized (this) {
					// Outside an arena the utility cosmetics menu opens; inside one, the
					// PlayerData search menu opens.
					if (searchType == Enums.SearchType.Cosmetics) {
						if (plugin.getPlayers().get(player).getArena() == null) {
							plugin.getUtils().openSearchCosmeticMenu(player, event.getLines()[0]);
						} else {
							plugin.getPlayers().get(player).openSearchMenu(event.getLines()[0]);
						}
					} else if (searchType == Enums.SearchType.Skin) {
						plugin.getPlayers().get(player).getEditingEntity().setSkin(event.getLines()[0]);
					}
				}
			}
		}, 1);
	}

	@EventHandler
	public void onTeleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		if (!plugin.getPlayers().containsKey(p)) {
			return;
		}
		if (plugin.getPlayers().get(p).getArena() != null) {
			// Players in an arena cannot use ender pearls or portals; teleports with any other
			// cause pass.
			if (e.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL || e.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
				e.setCancelled(true);
				return;
			}
		}
	}

	@EventHandler
	public void onPlayerProcessCommand(PlayerCommandPreprocessEvent event) {
		if (plugin.isBungee()) {
			// Behind a proxy, an exact "/restart" or "/reload" (case ignored, no arguments) clears
			// party polls and records the pending server command; the event is not cancelled, so
			// the command still runs.
			if (event.getMessage().toLowerCase().equalsIgnoreCase("/restart")) {
				plugin.getPartyUtils().clearPartyPolls();
				plugin.setServerCommand(Enums.ServerCommand.stop);
			}
			if (event.getMessage().toLowerCase().equalsIgnoreCase("/reload")) {
				plugin.getPartyUtils().clearPartyPolls();
				plugin.setServerCommand(Enums.ServerCommand.reload);
			}
		}
	}

	@EventHandler
	public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent event) {
		// The swap is cancelled when either hand holds an item equal to any plugin item, so those
		// items stay in their slots.
		for (int i = 0; i < plugin.getItems().length; i++) {
			if (event.getMainHandItem().equals(plugin.getItems()[i].getItem()) || event.getOffHandItem().equals(plugin.getItems()[i].getItem())) {
				event.setCancelled(true);
				return;
			}
		}
	}
}
