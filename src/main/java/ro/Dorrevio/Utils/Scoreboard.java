/*
 * Keeps a player's own sidebar of up to fifteen rows, filling each row from a message template
 * whose placeholders are replaced with arena, game or lobby data for that player. The constructor
 * creates a new board with one sidebar objective and fifteen row teams, each owning an entry made
 * of one colour code. It then expands the chosen template list and hands it to setSlotsFromList.
 * setSlot gives a row's entry a score equal to its slot so rows keep their order, and update
 * stores the row text in that team's prefix and suffix. replaceAll and the helpers below it supply
 * every placeholder value.
 */
package ro.Dorrevio.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;

public class Scoreboard
{
    /**
     * Source of the message templates, the player data map, number formatting and countdowns that
     * every placeholder lookup reads.
     */
    Main plugin;

    private Player player;
    private org.bukkit.scoreboard.Scoreboard scoreboard;
    private Objective sidebar;

    /**
     * scoreboardChoice is the key of the template list in the plugin's scoreboard messages; its
     * lines become the sidebar rows, with the first line on top.
     */
    public Scoreboard(Player player, Main plugin, String scoreboardChoice)
    {
        setPlayer(player);
        this.plugin = plugin;
        setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());

        setSidebar(getScoreboard().registerNewObjective("sidebar", "dummy"));
        getSidebar().setDisplaySlot(DisplaySlot.SIDEBAR);

        getPlayer().setScoreboard(getScoreboard());
        // Registers the row teams SLOT_1 to SLOT_15, each owning one entry from genEntry; setSlot
        // looks these teams up by name, so they must exist before setSlotsFromList runs below.
        for (int i = 1; i <= 15; i++) {
            Team team = getScoreboard().registerNewTeam("SLOT_" + i);
            team.addEntry(genEntry(i));
        }

        getPlayer().setHealth(getPlayer().getHealth());

        ArrayList<String> lines = new ArrayList<>();

        // Each template line is expanded once here against the player's current data; the values
        // only change when rows are set again through setSlotsFromList or setSlot.
        for (String line : plugin.getMessages().getScoreboards().get(scoreboardChoice))
            lines.add(replaceAll(line));

        setSlotsFromList(lines);
    }

    /**
     * Sets the title of the scoreboard. The maximum length for a title is 32 characters.
     */
    public void setTitle(String title) {
        // Colour codes are translated first, so the 32-character cap counts each § code pair;
        // '&aLobby' becomes '§aLobby', seven characters.
        title = ChatColor.translateAlternateColorCodes('&', title);
        getSidebar().setDisplayName(title.length() > 32 ? title.substring(0, 32) : title);
    }

    /**
     * Sets a slot of the sidebar.
     */
    public void setSlot(int slot, String text) {
        text = replaceAll(text);

        // Only slots 1 to 15 have a team, so any other slot finds no team to write to.
        Team team = getScoreboard().getTeam("SLOT_" + slot);
        String entry = genEntry(slot);
        // The score equals the slot number and is set only while the entry is absent, after which
        // just the team text changes; higher slots sit higher because the sidebar sorts scores in
        // descending order.
        if (!getScoreboard().getEntries().contains(entry))
            getSidebar().getScore(entry).setScore(slot);

        text = text.replace("&", "§");
        text = text.replace(">>", "»");
        // Every row gets a four-character §f§f lead, which takes four of the prefix's sixteen
        // characters.
        text = "&f&f".replace("&","§") + text;
        update(text, team);
    }

    /**
     * Splits a row across the team prefix and suffix, between which the entry is shown; each part
     * is capped at 16 characters, so at most 32 characters of the row can show, fewer once colours
     * are carried over, and the rest is cut.
     */
    public void update(String text, Team team)
    {
        String pre = text.length() >= 16 ? text.substring(0, 16) : text;

        boolean endsInCode = false;
        // A § in the last prefix position would part a colour code from its letter, so it is
        // dropped here; because pre is now one shorter, that § becomes the first character of the
        // suffix instead.
        if(pre.length() > 0 && pre.charAt(pre.length() - 1) == '§') {
            endsInCode = true;
            pre = pre.substring(0, pre.length() - 1);
        }
        team.setPrefix(pre);

        // Example: '§f§fHello world, long line' is 26 characters; the prefix is '§f§fHello world,'
        // and the suffix is its last colour, §f, plus ' long line'. Text of exactly 16 characters
        // gets an empty suffix.
        if(text.length() > 16) {
            String suf = endsInCode ? "" : ChatColor.getLastColors(pre);
            suf = suf + text.substring(pre.length(), text.length());
            if(suf.length() <= 16) {
                team.setSuffix(suf);
            } else {
                team.setSuffix(suf.substring(0, 16));
            }
        } else {
            team.setSuffix("");
        }
    }

    /**
     * Removes a slot from the sidebar
     */
    public void removeSlot(int slot) {
        // Resetting the entry's score hides the row while its team stays registered, so setSlot
        // can bring the same row back by scoring the entry again.
        String entry = genEntry(slot);
        if (getScoreboard() != null) {
            if (getScoreboard().getEntries().contains(entry)) getScoreboard().resetScores(entry);
        }
    }

    /**
     * Rows beyond fifteen are removed from the passed list itself. Numbering counts down from the
     * list size, so a three-line list fills slots 3, 2 and 1 from top to bottom and clears slots 4
     * to 15; an empty list clears every slot.
     */
    public void setSlotsFromList(List<String> list)
    {
        while (list.size() > 15) list.remove(list.size() - 1);

        int slot = list.size();

        if (slot < 15)
            for (int i = (slot + 1); i <= 15; i++) removeSlot(i);

        for (String line : list)
        {
            setSlot(slot, line);
            slot--;
        }
    }

    private String genEntry(int slot) {
        // Indexes 1 to 15 of ChatColor.values() give fifteen different colour strings, so each row
        // has its own entry.
        return ChatColor.values()[slot].toString();
    }

    /**
     * Returns today's date as two-digit month, day and year joined by slashes; each part reads the
     * clock through its own Date.
     */
    String getDate()
    {
        DateFormat dateFormatAn = new SimpleDateFormat("yy");
        Date dateAn = new Date();
        String An = dateFormatAn.format(dateAn);

        DateFormat dateFormatLuna = new SimpleDateFormat("MM");
        Date dateLuna = new Date();
        String Luna = dateFormatLuna.format(dateLuna);

        DateFormat dateFormatZi = new SimpleDateFormat("dd");
        Date dateZi = new Date();
        String Zi = dateFormatZi.format(dateZi);

        return Luna + "/" + Zi + "/" + An;
    }

    String getStatus(Arena arena)
    {
        // Any status other than waiting, starting included, yields the starting text.
        if(arena.getStatus().equals(Enums.ArenaStatus.waiting)) return plugin.getMessages().WAITING_STATUS;
        if(arena.getStatus().equals(Enums.ArenaStatus.starting)) {}
        return plugin.getMessages().STARTING_STATUS;
    }

    // Formats a number of seconds as mm:ss
    String formatTime(int time)
    {
        // Minutes get a leading zero only under 600 seconds and seconds only under 10: 125 gives
        // 02:05, 605 gives 10:05, and any negative time gives 00:00.
        if(time >= 0) {
            return (time < 600 ? "0" : "") + (time / 60) + ":" + (time - (time / 60) * 60 < 10 ? "0" + (time - (time / 60) * 60) : (time - (time / 60) * 60));
        }
        else {
            return "00:00";
        }
    }

    /**
     * Waiting and starting return a bare number; the other states return mm:ss led by a colour
     * code. Any exception while reading the arena, such as a missing game object, yields '-', as
     * does any status without a case.
     */
    public String getTime(Arena arena)
    {
        try {
            switch (arena.getStatus()) {
                case waiting:
                    return plugin.getCountdowns()[0] + "";
                case starting:
                    return arena.getGameStarting().getCountdown() + "";
                case in_game:
                    switch (arena.getType()){
                        case Solo:
                            // While the theme vote runs its remaining time shows in green;
                            // otherwise build time shows red up to 60 seconds, gold from 61 to 150
                            // and green above, so 90 seconds gives §601:30.
                            if(arena.getGamePlaying() != null && arena.getGamePlaying().getVoteThemeTime() > 0) {
                                return "§a" + formatTime(arena.getGamePlaying().getVoteThemeTime());
                            }
                            return (arena.getGamePlaying().getTime() <= 60 ? "§c" :
                                    arena.getGamePlaying().getTime() <= 150 && arena.getGamePlaying().getTime() >= 61 ? "§6" : "§a") + formatTime(arena.getGamePlaying().getTime());
                        case Teams:
                            if(arena.getGamePlaying() != null && arena.getGamePlaying().getVoteThemeTime() > 0) {
                                return "§a" + formatTime(arena.getGamePlaying().getVoteThemeTime());
                            }
                            return (arena.getGamePlaying().getTime() <= 60 ? "§c" :
                                    arena.getGamePlaying().getTime() <= 150 && arena.getGamePlaying().getTime() >= 61 ? "§6" : "§a") + formatTime(arena.getGamePlaying().getTime());
                        case GuessTheBuild:
                            return "§a" + formatTime(arena.getGamePlaying().getTime());
                    }
                // The in-game switch has no break, so an in-game arena whose type matches none of
                // the three cases falls through to this restarting branch.
                case restarting:
                    return "§a" + formatTime(arena.getGameRestarting().getRestarting());
            }
        }catch (Exception f) {
            return "-";
        }
        return "-";
    }

    /**
     * Counts a lone player as one team and a pair as one: the first member seen puts its mate on
     * blackList so the mate is skipped. With A and B paired and C alone the result is 2.
     */
    int getTeams(Arena arena)
    {
        int teams = 0;
        ArrayList<Player> blackList = new ArrayList<Player>();
        for(Player p : arena.getPlayers()) {
            PlayerData pD = plugin.getPlayers().get(p);
            if (pD.getTeamMate() == null) {
                teams++;
            }
            else if (pD.getTeamMate() != null && !blackList.contains(p)) {
                blackList.add(pD.getTeamMate());
                teams++;
            }
        }
        return teams;
    }

    String getCurrentEvent(Arena arena)
    {
        // The Starts_In event maps to the theme-vote message; any event without a case gives an
        // empty string.
        switch (arena.getCurrentEvent()) {
            case Starts_In:
                return plugin.getMessages().GUESS_THE_BUILD_VOTE_THEME_EVENT;
            case Play:
                return plugin.getMessages().GUESS_THE_BUILD_PLAY_EVENT;
            case Next_Round:
                return plugin.getMessages().GUESS_THE_BUILD_NEXT_ROUND_EVENT;
            default:
                return "";
        }
    }

    String replaceAll(String text)
    {
        // A player missing from the plugin's player map gets the literal text null instead of the
        // row.
        if(plugin.getPlayers().containsKey(getPlayer())) {
            Player player = getPlayer();
            String result = "";
            // With an arena the in-game placeholders are filled; otherwise only %player%, %wins%,
            // %score% and %coins% are, and any arena placeholder stays as written.
            if(plugin.getPlayers().get(getPlayer()).getArena() != null) {
                PlayerData pD = plugin.getPlayers().get(player);
                Arena arena = pD.getArena();
                // Substitutions run in chain order and end by turning & into §, which also colours
                // codes inside inserted values such as the '&aVote Now!' theme default. In Solo
                // and Teams the theme shows once chosen; otherwise it is green only for players
                // who guessed it, the builder, or during Next_Round, and §c??? for everyone else.
                // Builder names come from the plot at the current round index. getTop() is read at
                // indexes 0 to 9, so it must hold at least ten places; empty places show null or
                // §c-.
                result = text.replaceAll("%arena_name%", arena.getName())
                        .replaceAll("%date%", getDate())
                        .replaceAll("%players%", plugin.getUtils().formatNumber(arena.getPlayers().size()))
                        .replaceAll("%maxPlayers%", plugin.getUtils().formatNumber(arena.getMaxPlayers()))
                        .replaceAll("%status%", getStatus(arena))
                        .replaceAll("%mode%", arena.getType().toString())
                        .replaceAll("%teamMate%", pD.getTeamMate() != null ? plugin.getMessages().TEAM_MATE.replaceAll("%teamMate%", pD.getTeamMate().getName()) : plugin.getMessages().TEAM_MATE_NONE)
                        .replaceAll("%theme%", arena.getType().equals(Enums.ArenaType.Solo) || arena.getType().equals(Enums.ArenaType.Teams) ?
                                arena.getTheme() != null ? arena.getTheme(): "&aVote Now!" :
                                plugin.getPlayers().get(player).isGuessedTheme() || player.equals(arena.getBuilder()) ?
                                        "§a" + arena.getTheme() : arena.getCurrentEvent().equals(Enums.CurrentEvent.Next_Round) ? "§a"+arena.getTheme(): "§c???")
                        .replaceAll("%players%", plugin.getUtils().formatNumber(arena.getPlayers().size()))
                        .replaceAll("%builder%", arena.getType().equals(Enums.ArenaType.GuessTheBuild) ? arena.getBuilder() != null ? arena.getBuilder().getName() : "null" : arena.getGamePlaying() != null && arena.getGamePlaying().getRound() <= 16 ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder1() != null ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder1().getName() : "null" : "null")
                        .replaceAll("%vote%", pD.getVote())
                        .replaceAll("%winner%", arena.getWinner1() != null ? arena.getWinner1().getName() : "null")
                        .replaceAll("%teams%", arena.getTeams() + "")
                        .replaceAll("%builder1%", arena.getType().equals(Enums.ArenaType.Teams) ? arena.getGamePlaying() != null ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder1() != null ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder1().getName() : "null" : "null" : "null")
                        .replaceAll("%builder2%", arena.getType().equals(Enums.ArenaType.Teams) ? arena.getGamePlaying() != null ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder2() != null ? arena.getPlots().get(arena.getGamePlaying().getRound()).getBuilder2().getName() : "null" : "null" : "null")
                        .replaceAll("%winner1%", arena.getWinner1() != null ? arena.getWinner1().getName() : "null")
                        .replaceAll("%winner2%", arena.getWinner2() != null ? arena.getWinner2().getName() : "null")
                        .replaceAll("%first%", arena.getTop()[0] != null ? arena.getTop()[0].getPlayer().getName() : "null")
                        .replaceAll("%second%", arena.getTop()[1] != null ? arena.getTop()[1].getPlayer().getName() : "null")
                        .replaceAll("%third%", arena.getTop()[2] != null ? arena.getTop()[2].getPlayer().getName() : "null")
                        .replaceAll("%firstScore%", arena.getTop()[0] != null ? plugin.getUtils().formatNumber(arena.getTop()[0].getScoreInGame()) : "§c-")
                        .replaceAll("%secondScore%", arena.getTop()[1] != null ? plugin.getUtils().formatNumber(arena.getTop()[1].getScoreInGame()) : "§c-")
                        .replaceAll("%thirdScore%", arena.getTop()[2] != null ? plugin.getUtils().formatNumber(arena.getTop()[2].getScoreInGame()) : "§c-")
                        .replaceAll("%you%", getPlayer().getName())
                        .replaceAll("%youScore%", pD.getScoreInGame() + "")
                        .replaceAll("%currentEvent%", getCurrentEvent(arena))
                        .replaceAll("%1st%", arena.getTop()[0] != null ? arena.getTop()[0].getPlayer().getName() : "null")
                        .replaceAll("%2nd%", arena.getTop()[1] != null ? arena.getTop()[1].getPlayer().getName() : "null")
                        .replaceAll("%3rd%", arena.getTop()[2] != null ? arena.getTop()[2].getPlayer().getName() : "null")
                        .replaceAll("%4th%", arena.getTop()[3] != null ? arena.getTop()[3].getPlayer().getName() : "null")
                        .replaceAll("%5th%", arena.getTop()[4] != null ? arena.getTop()[4].getPlayer().getName() : "null")
                        .replaceAll("%6th%", arena.getTop()[5] != null ? arena.getTop()[5].getPlayer().getName() : "null")
                        .replaceAll("%7th%", arena.getTop()[6] != null ? arena.getTop()[6].getPlayer().getName() : "null")
                        .replaceAll("%8th%", arena.getTop()[7] != null ? arena.getTop()[7].getPlayer().getName() : "null")
                        .replaceAll("%9th%", arena.getTop()[8] != null ? arena.getTop()[8].getPlayer().getName() : "null")
                        .replaceAll("%10th%", arena.getTop()[9] != null ? arena.getTop()[9].getPlayer().getName() : "null")

                        .replaceAll("%1stScore%", arena.getTop()[0] != null ? plugin.getUtils().formatNumber(arena.getTop()[0].getScoreInGame()) : "§c-")
                        .replaceAll("%2ndScore%", arena.getTop()[1] != null ? plugin.getUtils().formatNumber(arena.getTop()[1].getScoreInGame()) : "§c-")
                        .replaceAll("%3rdScore%", arena.getTop()[2] != null ? plugin.getUtils().formatNumber(arena.getTop()[2].getScoreInGame()) : "§c-")
                        .replaceAll("%4thScore%", arena.getTop()[3] != null ? plugin.getUtils().formatNumber(arena.getTop()[3].getScoreInGame()) : "§c-")
                        .replaceAll("%5thScore%", arena.getTop()[4] != null ? plugin.getUtils().formatNumber(arena.getTop()[4].getScoreInGame()) : "§c-")
                        .replaceAll("%6thScore%", arena.getTop()[5] != null ? plugin.getUtils().formatNumber(arena.getTop()[5].getScoreInGame()) : "§c-")
                        .replaceAll("%7thScore%", arena.getTop()[6] != null ? plugin.getUtils().formatNumber(arena.getTop()[6].getScoreInGame()) : "§c-")
                        .replaceAll("%8thScore%", arena.getTop()[7] != null ? plugin.getUtils().formatNumber(arena.getTop()[7].getScoreInGame()) : "§c-")
                        .replaceAll("%9thScore%", arena.getTop()[8] != null ? plugin.getUtils().formatNumber(arena.getTop()[8].getScoreInGame()) : "§c-")
                        .replaceAll("%10thScore%", arena.getTop()[9] != null ? plugin.getUtils().formatNumber(arena.getTop()[9].getScoreInGame()) : "§c-")
                        .replaceAll("%time%", getTime(arena))
                        .replaceAll("&", "§");
            }
            else {
                // Lobby values are the player's stored wins, score and coins, passed through the
                // plugin's number formatting.
                result = text.replaceAll("%player%", getPlayer().getName())
                        .replaceAll("%wins%", plugin.getUtils().formatNumber(plugin.getPlayers().get(player).getWins()))
                        .replaceAll("%score%", plugin.getUtils().formatNumber(plugin.getPlayers().get(player).getScore()))
                        .replaceAll("%coins%", plugin.getUtils().formatNumber(plugin.getPlayers().get(player).getCoins()))
                        .replaceAll("&", "§");
            }
            return result;
        }
        return "null";
    }

    public Player getPlayer() {
        return this.player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * A fresh board from the scoreboard manager, created and set on this class's player in the
     * constructor.
     */
    public org.bukkit.scoreboard.Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    public void setScoreboard(org.bukkit.scoreboard.Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public Objective getSidebar() {
        return this.sidebar;
    }

    public void setSidebar(Objective sidebar) {
        this.sidebar = sidebar;
    }

}
