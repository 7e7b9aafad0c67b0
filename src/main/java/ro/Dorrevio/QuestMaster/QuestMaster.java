/*
 * Spawns a frozen villager with floating armor-stand title lines at a configured location, loads
 * menu items, texts and reward numbers from the QuestMaster configuration, and serves a 45-slot
 * quest menu. open builds that menu from shared item templates and the player's QuestData, and
 * click starts quests or toggles auto-accept. checkProgress advances activated quests after a
 * game, and giveReward credits score and coins and sends completion messages. Every part depends
 * on the fields that spawnNPC fills. If LocationNPC is absent nothing is loaded, and a load error
 * clears the plugin's quest master. removeNPC despawns the entities.
 */
package ro.Dorrevio.QuestMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.FixedMetadataValue;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.ItemBuilder;

public class QuestMaster {
    Main plugin;
    FileConfiguration file;
    /**
     * Spawned villager; this and titleLines stay null when LocationNPC is absent, which removeNPC
     * checks before removing.
     */
    Villager npc;
    ArrayList<ArmorStand> titleLines;
    /**
     * Item templates keyed by their section name under Items, plus AutoAcceptQuestsON and
     * AutoAcceptQuestsOFF for the slot 44 toggle; updateItem fills placeholders on clones, so
     * these keep theirs.
     */
    public HashMap<String, ItemBuilder> items;
    String inventoryTitle, autoAcceptQuestsPermission, PROGRESS_FORMAT, REWARD_SCORE, REWARD_COINS, CHALLENGES_REMAINING_STATUS, NO_STARTED_STATUS, ALREADY_STARTED_STATUS, DONE_STATUS,
            YOU_STARTED, CAN_NOT_START_QUEST_RIGHT_NOW, CAN_NOT_START_CHALLENGE_RIGHT_NOW, START_CHALLENGES, NO_HAVE_AUTO_ACCEPT_QUESTS_PERMISSION;
    /**
     * Holds a List<String> or a String depending on how Messages.AlreadyStarted is written; if it
     * is neither, it stays null and click then sends nothing for a started quest.
     */
    Object ALREADY_STARTED;
    int QUEST_DESCRIPTION_LINE, CHALLENGE_DESCRIPTION_LINE;
    List<String> QUEST_COMPLETE, CHALLENGE_COMPLETE;
    // One "score:coins" entry per quest, separated by '/'
    public String rewards;

    /**
     * All loading happens in spawnNPC; on failure the plugin's quest master is set to null during
     * construction, though this instance is still returned.
     */
    public QuestMaster(Main plugin) {
        this.plugin = plugin;
        file = plugin.getFilesManager().getFileConfiguration("QuestMaster");
        spawnNPC();
    }

    void spawnNPC(){
        // Without LocationNPC no entity is spawned and no field is loaded, so items and all texts
        // stay null.
        if (!file.contains("LocationNPC")) return;
        try {
            Location loc = plugin.getUtils().stringToLocation(file.getString("LocationNPC"));
            npc = loc.getWorld().spawn(loc, Villager.class);
            npc.setProfession(Villager.Profession.LIBRARIAN);
            npc.setCanPickupItems(false);
            npc.setSilent(true);
            npc.setGravity(false);
            npc.setMetadata("QuestMaster", new FixedMetadataValue(plugin, "QuestMaster"));
            plugin.getNms().freezeEntity(npc, true);

            titleLines = new ArrayList<>();
            rewards = "";

            if(file.contains("TitleNPC")) {
                // This local list of config strings shadows the field, which is why the loop adds
                // stands through this.titleLines.
                List<String> titleLines = file.getStringList("TitleNPC");
                for(int i = 0; i < titleLines.size(); i++){
                    // Stands are stacked 0.30 blocks apart with the first config line highest: for
                    // three lines the offsets above the NPC are 0.90, 0.60 and 0.30.
                    ArmorStand title = loc.getWorld().spawn(new Location(loc.getWorld(), loc.getX(), loc.getY() + (titleLines.size() - i) * 0.30, loc.getZ()), ArmorStand.class);
                    title.setGravity(false);
                    title.setVisible(false);
                    title.setCustomNameVisible(true);
                    // Here and in the text fields below, '&' colour codes become section signs,
                    // the form chat colours use.
                    title.setCustomName(titleLines.get(i).replaceAll("&", "§"));
                    title.setMetadata("QuestMaster", new FixedMetadataValue(plugin, "QuestMaster"));
                    this.titleLines.add(title);
                }
            }

            if(file.contains("InventoryTitle")){
                inventoryTitle = file.getString("InventoryTitle").replaceAll("&", "§");
            }

            autoAcceptQuestsPermission = file.getString("Auto-AcceptQuestsPermission");

            if(file.contains("Items")){
                items = new HashMap<>();

                // Section order matters: each quest section appends its Rewards value to rewards,
                // and getReward picks an entry by quest.getIndex(), so the Nth appended entry
                // serves index N-1. A missing Rewards key appends the text null, which getReward
                // turns into the basic values.
                for(String item : file.getConfigurationSection("Items").getKeys(false)){
                    if(item.equalsIgnoreCase("AutoAcceptQuests")) {
                        items.put("AutoAcceptQuestsON", new ItemBuilder(Material.INK_SACK, 10).setDisplayName(file.getString("Items.AutoAcceptQuests.ON.Name")).setLores(file.getStringList("Items.AutoAcceptQuests.ON.Description")));
                        items.put("AutoAcceptQuestsOFF", new ItemBuilder(Material.INK_SACK, 8).setDisplayName(file.getString("Items.AutoAcceptQuests.OFF.Name")).setLores(file.getStringList("Items.AutoAcceptQuests.OFF.Description")));
                    } else {
                        if(!item.equalsIgnoreCase("QuestsIcon")) rewards += file.getString("Items." + item + ".Rewards") + "/";
                        // getUtils().getItem(item) is read as "MATERIAL:data": the part before the
                        // colon names the Material and the part after is the data value; an
                        // unknown material or a missing colon throws into the outer catch.
                        items.put(item, new ItemBuilder().setType(Material.valueOf(plugin.getUtils().getItem(item).split(":")[0])).setData(Integer.valueOf(plugin.getUtils().getItem(item).split(":")[1])).setDisplayName(file.getString("Items." + item + ".Name")).setLores(file.getStringList("Items." + item + ".Description")).setAllVariables("%and%", "&"));
                    }
                }

                // Drops the trailing '/' left by the last entry, e.g. "100:50/200:80/" becomes
                // "100:50/200:80".
                if(rewards.length() > 1) rewards = rewards.substring(0,(rewards.length()-1));
            }

            // If any of these keys is missing, getString returns null and replaceAll throws,
            // sending the whole load to the error branch below.
            PROGRESS_FORMAT = file.getString("ProgressFormat").replaceAll("&", "§");
            REWARD_SCORE = file.getString("Rewards.Score").replaceAll("&", "§");
            REWARD_COINS = file.getString("Rewards.Coins").replaceAll("&", "§");
            CHALLENGES_REMAINING_STATUS = file.getString("Status.ChallengesRemaining").replaceAll("&", "§");
            NO_STARTED_STATUS = file.getString("Status.NoStarted").replaceAll("&", "§");
            ALREADY_STARTED_STATUS = file.getString("Status.AlreadyStarted").replaceAll("&", "§");
            DONE_STATUS = file.getString("Status.Done").replaceAll("&", "§");
            YOU_STARTED = file.getString("Messages.YouStarted").replaceAll("&", "§");
            if(file.get("Messages.AlreadyStarted") instanceof List) ALREADY_STARTED = file.getStringList("Messages.AlreadyStarted");
            if(file.get("Messages.AlreadyStarted") instanceof String) ALREADY_STARTED = file.getString("Messages.AlreadyStarted").replaceAll("&", "§");
            CAN_NOT_START_QUEST_RIGHT_NOW = file.getString("Messages.CanNotStartQuest").replaceAll("&", "§");
            CAN_NOT_START_CHALLENGE_RIGHT_NOW = file.getString("Messages.CanNotStartChallenge").replaceAll("&", "§");
            START_CHALLENGES = file.getString("Messages.StartChallenges").replaceAll("&", "§");
            // Bukkit's getInt gives 0 for a missing key rather than throwing, and giveReward
            // treats 0 as the first lore line.
            try {
                QUEST_DESCRIPTION_LINE = file.getInt("HoldCursorQuestDescriptionLine");
            } catch (Exception e) {
                QUEST_DESCRIPTION_LINE = 1;
            }
            QUEST_COMPLETE = file.getStringList("Messages.QuestComplete");
            try {
                CHALLENGE_DESCRIPTION_LINE = file.getInt("HoldCursorChallengeDescriptionLine");
            } catch (Exception e) {
                CHALLENGE_DESCRIPTION_LINE = 1;
            }
            CHALLENGE_COMPLETE =  file.getStringList("Messages.ChallengeComplete");
            NO_HAVE_AUTO_ACCEPT_QUESTS_PERMISSION = file.getString("Messages.NoHaveAutoAcceptQuestsPermission").replaceAll("&", "§");
        } catch (Exception e){
            plugin.getServer().getConsoleSender().sendMessage("§e[§6BuildBattle§e] §cError to load Quests!");
            plugin.setQuestMaster(null);
            return;
        }
    }

    public void open(final Player player) {
        // Runs as a task with zero delay, so the menu opens on a later server tick; any exception,
        // such as a player absent from the players map, is swallowed and no menu opens.
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            try {
                plugin.getPlayers().get(player).getQuestMasterData().checkUpdates();
                Inventory inv = plugin.getServer().createInventory(null, 45, inventoryTitle);

                addItems(inv, player);

                player.openInventory(inv);
                plugin.getPlayers().get(player).setOpenedInventory2(Enums.OpenedInventory.QuestMaster);
            } catch (Exception ignored) {}
        }, 0);
    }

    /**
     * Puts the icon in slot 4, the toggle in slot 44 and each quest through updateItem. Every
     * other key of items must name an Enums.QuestMaster constant exactly, since valueOf throws
     * otherwise and open then shows nothing.
     */
    void addItems(Inventory inv, Player player){
        inv.setItem(4, items.get("QuestsIcon").getItem());

        try {
            // If the player lookup or the item lookup throws, the OFF item is shown instead.
            inv.setItem(44, items.get(plugin.getPlayers().get(player).isAutoAcceptQuests() ? "AutoAcceptQuestsON" : "AutoAcceptQuestsOFF").getItem());
        } catch (Exception e){
            inv.setItem(44, items.get("AutoAcceptQuestsOFF").getItem());
        }

        final QuestData questData = plugin.getPlayers().get(player).getQuestMasterData();

        for(String item : items.keySet()){
            if(!item.equalsIgnoreCase("QuestsIcon") && !item.equalsIgnoreCase("AutoAcceptQuestsON") && !item.equalsIgnoreCase("AutoAcceptQuestsOFF")) updateItem(inv, Enums.QuestMaster.valueOf(item), questData);
        }
    }

    public void click(final InventoryClickEvent event){
        // Cancelling keeps players from taking or moving menu items.
        event.setCancelled(true);
        final int slot = event.getSlot();
        Player player = (Player) event.getWhoClicked();
        final QuestData questData = plugin.getPlayers().get(player).getQuestMasterData();

        // Slots tied to no quest give null; slot 44 is the auto-accept toggle and every other slot
        // does nothing.
        Enums.QuestMaster quest = Enums.QuestMaster.getQuest(slot);

        if(quest != null) {
            // A finished quest or challenge cannot be restarted from the menu.
            if(questData.getProgress(quest) >= quest.getMaxProgress()){
                player.sendMessage(quest.isQuest() ? CAN_NOT_START_QUEST_RIGHT_NOW : !quest.isQuest() ? CAN_NOT_START_CHALLENGE_RIGHT_NOW : "");
                return;
            }

            // These two challenges are not started by clicking; the player only gets the
            // START_CHALLENGES text.
            if(quest.equals(Enums.QuestMaster.Top3Challenge) || quest.equals(Enums.QuestMaster.GuesserChallenge)){
                player.sendMessage(START_CHALLENGES);
                return;
            }

            // The name comes from the item shown in the open menu with colours stripped, so that
            // slot must hold an item with meta.
            String quest_name = ChatColor.stripColor(player.getOpenInventory().getTopInventory().getItem(quest.getSlot()).getItemMeta().getDisplayName());
            if(!questData.isActivated(quest)){
                // Activates the quest, then redraws only its slot so status and glow change at
                // once.
                questData.setActivated(quest, true, true);
                updateItem(player.getOpenInventory().getTopInventory(), quest, questData);
                player.sendMessage(YOU_STARTED.replaceAll("%quest%", quest_name));
                return;
            }

            if(ALREADY_STARTED == null) return;

            if(ALREADY_STARTED instanceof List){
                for(String message : (List<String>) ALREADY_STARTED) {
                    // Each %line_N% takes lore line N of the template item, so %line_1% gets the
                    // first lore line; the template is read, not the filled copy, so its own
                    // placeholders come through unreplaced.
                    for (int i = 0; i < items.get(quest.toString()).getItem().getItemMeta().getLore().size(); i++) {
                        message = message.replaceAll("%line_" + (i + 1) + "%", items.get(quest.toString()).getItem().getItemMeta().getLore().get(i));
                    }
                    // %number% is always 1, and %progress% becomes PROGRESS_FORMAT filled in: at 2
                    // of 5, %currentProgress% becomes 2 and %totalProgress% becomes 5.
                    player.sendMessage(message.replaceAll("%quest%", quest_name).replaceAll("%number%", "1").replaceAll("%progress%", PROGRESS_FORMAT.replaceAll("%currentProgress%", questData.getProgress(quest) + "").replaceAll("%totalProgress%", quest.getMaxProgress() + "").replaceAll("&", "§")).replaceAll("&", "§"));
                }
                return;
            }

            if(ALREADY_STARTED instanceof String){
                String message = (String) ALREADY_STARTED;
                for(int i = 0; i < items.get(quest.toString()).getItem().getItemMeta().getLore().size(); i++){
                    message = message.replaceAll("%line_" + (i+1) + "%", items.get(quest.toString()).getItem().getItemMeta().getLore().get(i));
                }
                player.sendMessage(message.replaceAll("%quest%", quest_name).replaceAll("%number%", "1").replaceAll("%progress%", PROGRESS_FORMAT.replaceAll("%currentProgress%", questData.getProgress(quest) + "").replaceAll("%totalProgress%", quest.getMaxProgress() + "").replaceAll("&", "§")).replaceAll("&", "§"));
            }

        } else if(slot == 44) {
            // Without the configured permission the toggle stays unchanged.
            if(!plugin.getUtils().hasPermission(player, autoAcceptQuestsPermission)){
                player.sendMessage(NO_HAVE_AUTO_ACCEPT_QUESTS_PERMISSION);
                return;
            }

            // Flips the flag held in QuestData; the item below is chosen from the player record's
            // isAutoAcceptQuests and falls back to OFF if that throws.
            questData.setAutoAcceptQuests(!questData.getAutoAcceptQuests());
            try {
                event.getClickedInventory().setItem(44, items.get(plugin.getPlayers().get(player).isAutoAcceptQuests() ? "AutoAcceptQuestsON" : "AutoAcceptQuestsOFF").getItem());
            } catch (Exception e){
                event.getClickedInventory().setItem(44, items.get("AutoAcceptQuestsOFF").getItem());
            }
        }
    }

    /**
     * Players absent from the map or not in an arena are skipped. Each activated quest whose
     * condition holds and whose progress is below its maximum gains one step.
     */
    public void checkProgress(Player player){
        if(!plugin.getPlayers().containsKey(player)) return;
        final Arena arena = plugin.getPlayers().get(player).getArena();
        if(arena == null) return;
        final QuestData questData = plugin.getPlayers().get(player).getQuestMasterData();

        for(Enums.QuestMaster quest : Enums.QuestMaster.values()){
            if(questData.isActivated(quest) && getCondition(player, arena, quest) && questData.getProgress(quest) < quest.getMaxProgress()){
                questData.setProgress(quest, questData.getProgress(quest)+1, true);

                // Challenges pay on every step, quests only on completion: with a maximum of 5, a
                // quest going from 4 to 5 pays once, while a challenge pays on each step.
                if(!quest.isQuest()) giveReward(player, quest, questData);
                if(questData.getProgress(quest) >= quest.getMaxProgress()){
                    if(quest.isQuest()) giveReward(player, quest, questData);
                    // On completion a date built from the current one shifted by quest.getDays()
                    // is stored for the quest.
                    Date now = new Date();
                    now.setDay(now.getDay() + quest.getDays());
                    questData.setDate(quest, now.getDate(), true);
                }
            }
        }
    }

    int getReward(final Enums.QuestMaster quest, final Enums.QuestReward reward){
        // Picks the quest's entry from rewards, then score (part 0) or coins (part 1). For
        // example, with "100:50/200:80" and quest index 1, score is 200. A missing entry or a
        // non-number gives the quest's basic score or coins.
        try {
            return Integer.valueOf(rewards.split("/")[quest.getIndex()].split(":")[reward.getIndex()]);
        } catch (Exception e){
            return reward == Enums.QuestReward.BuildBattleScore ? quest.getBasicScore() : quest.getBasicCoins();
        }
    }

    /**
     * Top3Challenge and GuesserChallenge show remaining challenges while progress is below 10 and
     * the done text after. Other quests show not started while inactive, started while active
     * below the maximum, and done with %time% at the maximum; an active quest at 3 of 5 gets
     * ALREADY_STARTED_STATUS.
     */
    String getStatus(final Enums.QuestMaster quest, final QuestData questData){
        return (quest.equals(Enums.QuestMaster.Top3Challenge) || quest.equals(Enums.QuestMaster.GuesserChallenge) ? questData.getProgress(quest) < 10 ? CHALLENGES_REMAINING_STATUS.replaceAll("%challengesRemaining%",  questData.getChallengesRemaining(quest)).replaceAll("&","§") : DONE_STATUS.replaceAll("%time%",  questData.getTimeDifference(quest)) : (!questData.isActivated(quest) ? NO_STARTED_STATUS : questData.isActivated(quest) && questData.getProgress(quest) < questData.getMaxProgress(quest) ? ALREADY_STARTED_STATUS : questData.isActivated(quest) && questData.getProgress(quest) >= questData.getMaxProgress(quest) ? DONE_STATUS.replaceAll("%time%", questData.getTimeDifference(quest)) : "")).replaceAll("&", "§");
    }

    /**
     * Any exception is swallowed, and the slot keeps its previous item.
     */
    void updateItem(final Inventory inv, final Enums.QuestMaster quest, final QuestData data){
        try {
            // Only these three quests show %progress% and glow: while active and unfinished they
            // get the filled progress format, a fake enchant and paper, otherwise the marker
            // @null@; a finished one becomes an empty map. The others always show an empty map
            // with only %rewards% and %status% filled.
            if(quest.equals(Enums.QuestMaster.BuildBattlePlayer) || quest.equals(Enums.QuestMaster.BuildBattleWinner) || quest.equals(Enums.QuestMaster.MasterArchitect))
                inv.setItem(quest.getSlot(), items.get(quest.toString()).clone().setAllVariables("%progress%", data.isActivated(quest) && data.getProgress(quest) < data.getMaxProgress(quest) ? PROGRESS_FORMAT.replaceAll("%currentProgress%", data.getProgress(quest)+"").replaceAll("%totalProgress%", data.getMaxProgress(quest)+"") : "@null@", "%rewards%", plugin.getFilesManager().addList("§8+§3" + plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleScore)) + " " + REWARD_SCORE, "§8+§6" + plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleCoins)) + " " + REWARD_COINS), "%status%", getStatus(quest, data)).addFakeEnchant(data.isActivated(quest) && data.getProgress(quest) < data.getMaxProgress(quest)).setType(data.getProgress(quest) >= data.getMaxProgress(quest) ? Material.EMPTY_MAP : Material.PAPER).getItem());
            else
                inv.setItem(quest.getSlot(), items.get(quest.toString()).clone().setAllVariables("%rewards%", plugin.getFilesManager().addList("§8+§3" + plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleScore)) + " " + REWARD_SCORE, "§8+§6" + plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleCoins)) + " " + REWARD_COINS), "%status%", getStatus(quest, data)).setType(Material.EMPTY_MAP).getItem());
        } catch (Exception ignored){
        }
    }

    /**
     * Decides whether the game just checked counts: playing counts for BuildBattlePlayer and
     * MasterArchitect, winning for BuildBattleWinner, a top-three place for Top3Challenge, and
     * five or more guessed builds in a GuessTheBuild arena for GuesserChallenge; any other
     * constant gives false.
     */
    boolean getCondition(final Player player, final Arena arena, final Enums.QuestMaster quest){
        switch (quest){
            case BuildBattlePlayer:{
                return true;
            }
            case BuildBattleWinner:{
                return arena.isWinner(player);
            }
            case MasterArchitect:{
                return true;
            }
            case Top3Challenge: {
                return arena.isInTop3(player);
            }
            case GuesserChallenge: {
                return arena.getType().equals(Enums.ArenaType.GuessTheBuild) && plugin.getPlayers().get(player).getGuessedBuilds() >= 5;
            }
        }
        return false;
    }

    void giveReward(final Player player, final Enums.QuestMaster quest, final QuestData data){
        // Score and coins are credited only for players in the map, but the chat lines below are
        // sent either way.
        if(plugin.getPlayers().containsKey(player)){
            // In Bungee mode the credit runs on an asynchronous task; otherwise it runs at once on
            // the calling thread.
            if(plugin.isBungee()){
                plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                    int score = 0, coins = 0;
                    try {
                        score = getReward(quest, Enums.QuestReward.BuildBattleScore);
                        coins = getReward(quest, Enums.QuestReward.BuildBattleCoins);
                    } catch (Exception e){
                        score = quest.getBasicScore();
                        coins = quest.getBasicCoins();
                    }
                    plugin.getPlayers().get(player).add(Enums.dataValue.Score, score);
                    plugin.getPlayers().get(player).add(Enums.dataValue.Coins, coins);
                });
            } else {
                int score = 0, coins = 0;
                try {
                    score = getReward(quest, Enums.QuestReward.BuildBattleScore);
                    coins = getReward(quest, Enums.QuestReward.BuildBattleCoins);
                } catch (Exception e){
                    score = quest.getBasicScore();
                    coins = quest.getBasicCoins();
                }
                plugin.getPlayers().get(player).add(Enums.dataValue.Score, score);
                plugin.getPlayers().get(player).add(Enums.dataValue.Coins, coins);
            }
        }

        ArrayList<TextComponent> list = new ArrayList<>();

        // A null message list skips only the chat output; the reward above has already been
        // credited.
        if((quest.isQuest() && QUEST_COMPLETE == null) || (!quest.isQuest() && CHALLENGE_COMPLETE == null)) return;

        for(String line : (quest.isQuest() ? QUEST_COMPLETE : CHALLENGE_COMPLETE)) {
            // A line whose only text, once colours and spaces are removed, is %quest% (or
            // %challenge% for a challenge) becomes a hover component showing the item name and one
            // lore line.
            if (quest.isQuest() ? ChatColor.stripColor(line.replaceAll("&", "§").replaceAll(" ", "")).equalsIgnoreCase("%quest%") : ChatColor.stripColor(line.replaceAll("&", "§").replaceAll(" ", "")).equalsIgnoreCase("%challenge%")) {
                List<String> lore = items.get(quest.toString()).getItem().getItemMeta().getLore();
                list.add(plugin.getUtils().createTextComponent(quest.isQuest() ? line.replaceAll("%quest%", ChatColor.stripColor(items.get(quest.toString()).getItem().getItemMeta().getDisplayName().replaceAll("&", "§"))).replaceAll("&", "§") : line.replaceAll("%challenge%", ChatColor.stripColor(items.get(quest.toString()).getItem().getItemMeta().getDisplayName().replaceAll("&", "§"))).replaceAll("&", "§"), null, null, HoverEvent.Action.SHOW_TEXT,items.get(quest.toString()).getItem().getItemMeta().getDisplayName() + "\n" + lore.get(quest.isQuest() ? lore.size() < QUEST_DESCRIPTION_LINE ? lore.size()-1 : QUEST_DESCRIPTION_LINE <= 0 ? 0 : QUEST_DESCRIPTION_LINE-1 : lore.size() < CHALLENGE_DESCRIPTION_LINE ? lore.size()-1 : CHALLENGE_DESCRIPTION_LINE <= 0 ? 0 : CHALLENGE_DESCRIPTION_LINE - 1)));
            } else {
                // Any other line gets %rewards% as two indented lines for score and coins, and
                // %challenges% as the remaining count; quests leave %challenges% as written.
                list.add(plugin.getUtils().createTextComponent(line.replaceAll("%rewards%", new StringBuilder()
                        .append(" §8+§3")
                        .append(plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleScore)))
                        .append(" ").append(REWARD_SCORE)
                        .append("\n")
                        .append(" §8+§6")
                        .append(plugin.getUtils().formatNumber(getReward(quest, Enums.QuestReward.BuildBattleCoins)))
                        .append(" ").append(REWARD_COINS)
                        .toString().replaceAll("&", "§")).replaceAll("%challenges%", !quest.isQuest() ? data.getChallengesRemaining(quest) : "%challenges%").replaceAll("&", "§"), null, null, null, null));
            }
        }

        for(TextComponent component : list) player.spigot().sendMessage(component);
    }

    /**
     * Despawns the villager and every title stand; the null checks cover a config without
     * LocationNPC.
     */
    public void removeNPC(){
        if(npc != null) npc.remove();

        if(titleLines != null){
            for(ArmorStand titleLine : titleLines) titleLine.remove();
        }
    }
}
