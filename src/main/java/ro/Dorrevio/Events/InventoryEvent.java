/*
 * Routes Bukkit inventory events for the plugin's players: clicks drive every custom menu, closes
 * reset menu state, and opens and drags are limited while a player is in an arena. The click
 * handler works from the PlayerData found in plugin.getPlayers(). Its recorded opened-inventory
 * value selects a shop or cosmetic branch. A non-NULL arena-creator value selects the setup
 * branch, which always returns when done. Otherwise the in-arena menus run when the player has an
 * arena. State passes between clicks through PlayerData fields (previous menu, page number,
 * pending purchase, editing entity) and the plugin's shared ArenaSetup, and a close during a theme
 * vote reopens the poll or theme picker from the scheduler.
 */
package ro.Dorrevio.Events;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;

import ro.Dorrevio.Arena.Arena;
import ro.Dorrevio.Arena.Plot;
import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.MusicManager.Song;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;
import ro.Dorrevio.Utils.Hologram;
import ro.Dorrevio.Utils.ItemBuilder;

/**
 * Registered as a Bukkit listener and holds no menu state itself: every menu position lives in
 * PlayerData or in the plugin's arena setup, so the handlers can be reached by any player's
 * events.
 */
public class InventoryEvent implements Listener{

    /**
     * Plugin instance giving access to player data, configured item templates, messages, the arena
     * setup, songs and utilities; set once by the constructor and never reassigned here.
     */
    Main plugin;
    public InventoryEvent(Main plugin){this.plugin = plugin;}

    /**
     * Handles a click in any inventory. Guards and global items come first, then the shop menus
     * keyed by the recorded opened inventory, then the arena-creator menus, then the in-arena
     * menus. Most branches end with return so that one menu acts on a click; the checks after the
     * arena switch catch back and page buttons whose cases break out instead of returning.
     */
    @EventHandler
    public void onClickInventory(InventoryClickEvent event){
        // A click outside any inventory window has no clicked inventory, and nothing below can act
        // on it.
        if(event.getClickedInventory() == null)
            return;
        // Only players have PlayerData entries, so other clickers are dropped before the cast that
        // follows.
        if(!(event.getWhoClicked() instanceof  Player))
            return;

        Player player = (Player) event.getWhoClicked();
        // While a menu other than NULL is recorded, clicks in any inventory other than the
        // player's own are cancelled up front so menu icons cannot be taken. Branches below that
        // never call setCancelled rely on this. Clicks in the player's own inventory stay allowed
        // here and are judged later.
        if(plugin.getPlayers().get(player).getOpenedInventory() != null && plugin.getPlayers().get(player).getOpenedInventory() != Enums.OpenedInventory.NULL && !event.getClickedInventory().equals(player.getInventory()))
            event.setCancelled(true);

        // <editor-fold desc="OUTSIDE ARENA">
        if(event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR)
            return;
        // The item is copied so the later amount and durability edits never touch the stack in the
        // inventory. The amount is forced to 1 so equality with the single-item templates ignores
        // stack size: a stack of 3 openers still matches.
        ItemStack clickedItem = event.getCurrentItem().clone();
        clickedItem.setAmount(1);
        PlayerData pD = plugin.getPlayers().get(player);
        // Checked before the menu switch and slot rules, so the opener works whatever menu is
        // recorded; the click is cancelled so the opener stays in place.
        if(clickedItem.equals(plugin.getItems()[14].getItem())){ //Player opens the main shop menu
            event.setCancelled(true);
            pD.openShop(Enums.OpenedInventory.Shop);
            return;
        }


        // Index within the clicked inventory, not the raw view slot; every menu below keys its
        // buttons on it.
        int slot = event.getSlot();
        // In Bukkit's player inventory, slots 36 to 39 are the four armour slots. A player in an
        // arena cannot move armour there, and updateInventory resends the contents so the client
        // does not keep showing the cancelled move.
        if(event.getClickedInventory().equals(player.getInventory())){
            if(slot == 36 || slot == 37 || slot == 38 || slot == 39){
                if(plugin.getPlayers().get(player).getArena() != null){
                    event.setCancelled(true);
                    player.updateInventory();
                    return;
                }
            }
        }

        // The arena creator item exists only while a setup is in progress, hence the null test;
        // clicking it from any inventory opens the setup's main menu.
        if(plugin.getArenaCreator() != null && clickedItem.equals(plugin.getArenaCreator())){
            event.setCancelled(true);
            plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Main);
            return;
        }

        // Shop and cosmetic menus, chosen by the menu recorded in PlayerData. Values with no case
        // here, such as the arena menus, pass straight through, and cases ending in break also
        // continue to the sections below.
        switch(pD.getOpenedInventory()){
            // Main shop: 10, 12, 14 and 16 open chat titles, super votes, songs and cosmetics.
            // This is the only case in this switch that cancels explicitly; the others rely on the
            // cancellation done at the top of the handler.
            case Shop: {
                event.setCancelled(true);
                if(slot == 10){
                    pD.openShop(Enums.OpenedInventory.ChatTitles);
                    return;
                }
                if(slot == 12){ //Super Votes
                    pD.openShop(Enums.OpenedInventory.SuperVotes);
                    return;
                }
                if(slot == 14){ //Music
                    // Song browsing starts again at page 1 each time it is entered from the shop,
                    // so the page from an earlier visit is not reused.
                    pD.setInventoriesPage(1);
                    pD.openShop(Enums.OpenedInventory.Songs);
                    return;
                }
                if(slot == 16){
                    pD.openShop(Enums.OpenedInventory.Cosmetics);
                }

                break;
            }

            // Chat titles: 39 returns to the shop and 40 does nothing; any other item click only
            // sends the equipped message, and no title is changed by this handler.
            case ChatTitles :{
                if(slot == 39){
                    pD.openShop(Enums.OpenedInventory.Shop);
                    return;
                }
                if(slot == 40){
                    return;
                }

                player.sendMessage(plugin.getMessages().CHAT_TITLE_EQUIPPED);

                break;
            }

            // Super votes: 39 goes back, 4 and 40 are inert. The other slots are priced tiers: 19
            // costs 2000 for 1 vote, 21 costs 9000 for 5, 23 costs 17500 for 10, and any remaining
            // slot falls through to 40000 for 25.
            case SuperVotes :{
                if(slot == 39){
                    pD.openShop(Enums.OpenedInventory.Shop);
                    return;
                }

                if(slot == 4 || slot == 40)
                    return;

                int cost = slot == 19 ? 2000 : slot == 21 ? 9000 : slot == 23 ? 17500 : 40000;
                int give = slot == 19 ? 1 : slot == 21 ? 5 : slot == 23 ? 10 : 25;
                // The coin check only decides whether the confirm menu opens; coins are deducted
                // later, when the Confirm case handles the accept button.
                if(pD.getCoins() >= cost){
                    // The pending purchase is encoded in the copied item: amount carries the vote
                    // count and durability the cost. 40000 does not fit in a short, so (short)
                    // 40000 becomes -25536; the Confirm case maps that back to 40000, while 2000,
                    // 9000 and 17500 read back unchanged.
                    clickedItem.setAmount(give);
                    clickedItem.setDurability((short) cost);
                    pD.openConfirm(clickedItem, cost);
                }
                else {
                    // With too few coins the menu closes and a message is sent instead of a
                    // confirmation opening.
                    player.closeInventory();
                    player.sendMessage(plugin.getMessages().NOT_HAVE_COINS);
                }


                break;
            }

            // Song shop: 48 returns to the shop, 45 and 53 step the page down or up by one and
            // reopen the list, and 49 is inert.
            case Songs:{
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Shop);
                    return;
                }

                if(slot == 45){
                    pD.setInventoriesPage(pD.getInventoriesPage()-1);
                    pD.openShop(Enums.OpenedInventory.Songs);
                    return;
                }

                if(slot == 53){
                    pD.setInventoriesPage(pD.getInventoriesPage()+1);
                    pD.openShop(Enums.OpenedInventory.Songs);
                    return;
                }

                if(slot == 49){
                    break;
                }

                // Any other slot buys a song for a flat 5000 coins. The song is looked up by the
                // icon's display name with colour codes stripped, so icon names must match the
                // keys of plugin.getSongs() exactly.
                if(pD.getCoins() >= 5000) {
                    Song song = plugin.getSongs().get(ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName()));
                    pD.openConfirm(song, 5000);
                }
                else {
                    player.closeInventory();
                    player.sendMessage(plugin.getMessages().NOT_HAVE_COINS);
                }


                break;
            }

            // Purchase confirmation: 15 declines and returns to the menu the purchase came from,
            // 11 accepts. The pending purchase is whatever getBuyCosmetic holds, and its runtime
            // type decides how it is granted.
            case Confirm: {
                if(slot == 15){
                    // Hats and Suits are rebuilt here directly rather than through openShop,
                    // passing the stored sort, OIF flag and page so the player returns to the same
                    // view of that shop.
                    if(pD.getPreviousMenu().equals(Enums.OpenedInventory.Suits) || pD.getPreviousMenu().equals(Enums.OpenedInventory.Hats)){
                        player.openInventory(plugin.getUtils().getSuitsOrHatsShop(pD.getPreviousMenu(), pD));
                        pD.setOpenedInventory2(pD.getPreviousMenu());
                        plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), pD.getPreviousMenu().toString());
                        pD.setPreviousMenu(Enums.OpenedInventory.NULL);
                        return;
                    }
                    else if(pD.getPreviousMenu().equals(Enums.OpenedInventory.SearchCosmetics)){
                        plugin.getUtils().openSearchCosmeticMenu(player, pD.getSearchedCosmetics().split("@")[0]);
                        return;
                    }
                    // Any other origin menu is reopened through openShop and the previous-menu
                    // marker is then cleared to NULL.
                    pD.openShop(pD.getPreviousMenu());
                    pD.setPreviousMenu(Enums.OpenedInventory.NULL);
                    return;
                }
                // Accept: the item is added to the player's data and its cost removed. Hats and
                // suits are recorded by getName(), backdrop pickers and victory dances by
                // toString(), and songs by their colour-stripped name. The coin check was done
                // when the confirm menu was opened.
                if(slot == 11){
                    if(pD.getBuyCosmetic() instanceof Enums.Hats){
                        Enums.Hats hat = (Enums.Hats) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.AddHats, hat.getName());
                        player.sendMessage(plugin.getMessages().PURCHASED_ITEM.replaceAll("%item%", hat.getName()));
                        pD.remove(Enums.dataValue.Coins, hat.cost);
                    }
                    else if(pD.getBuyCosmetic() instanceof Enums.Suits){
                        Enums.Suits suit = (Enums.Suits) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.AddSuits, suit.getName());
                        player.sendMessage(plugin.getMessages().PURCHASED_ITEM.replaceAll("%item%", suit.getName()));
                        pD.remove(Enums.dataValue.Coins, suit.cost);
                    }
                    else if(pD.getBuyCosmetic() instanceof Enums.BackdropPicker){
                        Enums.BackdropPicker backdropPicker = (Enums.BackdropPicker) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.AddBackdropPicker, backdropPicker.toString());
                        player.sendMessage(plugin.getMessages().PURCHASED_ITEM.replaceAll("%item%", backdropPicker.getName()));
                        pD.remove(Enums.dataValue.Coins, backdropPicker.cost);
                    }
                    else if(pD.getBuyCosmetic() instanceof Enums.VictoryDances){
                        Enums.VictoryDances victoryDance = (Enums.VictoryDances) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.AddVictoryDances, victoryDance.toString());
                        player.sendMessage(plugin.getMessages().PURCHASED_ITEM.replaceAll("%item%", victoryDance.getName()));
                        pD.remove(Enums.dataValue.Coins, victoryDance.cost);
                    }
                    else if(pD.getBuyCosmetic() instanceof Song){
                        Song song = (Song) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.AddMusic, ChatColor.stripColor(song.getName()));
                        player.sendMessage(plugin.getMessages().BUY_ITEM.replaceAll("%item%", ChatColor.stripColor(song.getName())));
                        pD.remove(Enums.dataValue.Coins, 5000);
                    }
                    else if(pD.getBuyCosmetic() instanceof ItemStack){
                        ItemStack buy = (ItemStack) pD.getBuyCosmetic();
                        pD.add(Enums.dataValue.SuperVotes, buy.getAmount());
                        pD.remove(Enums.dataValue.Coins, buy.getDurability() == (short) -25536 ? 40000 : (int) buy.getDurability());
                        player.sendMessage(plugin.getMessages().BUY_ITEM.replaceAll("%item%", "Super Votes"));
                    }
                    // The menu closes and the pending purchase is cleared whatever matched; when
                    // no type matched, nothing is granted or charged.
                    player.closeInventory();
                    pD.setBuyCosmetic(null);
                }

                break;
            }

            // Cosmetics hub: 19 opens the backdrop picker shop. The other three categories shift
            // right by one when the backdrop picker feature is on: victory dances, suits and hats
            // sit at 21, 23 and 25 with it and at 20, 22 and 24 without it.
            case Cosmetics:{
                //Hats - Suits - Victory Dances
                if(slot == 19){ //backdrop picker shop
                    pD.openShop(Enums.OpenedInventory.BackdropPickerShop);
                }
                else if(slot == (plugin.getBackdropPicker() ? 21 : 20)){ //Victory Dances
                    pD.openShop(Enums.OpenedInventory.VictoryDances);
                }
                else if(slot == (plugin.getBackdropPicker() ? 23 : 22)){
                    pD.openShop(Enums.OpenedInventory.Suits);
                }
                else if(slot == (plugin.getBackdropPicker() ? 25 : 24)){
                    pD.openShop(Enums.OpenedInventory.Hats);
                }

                // Back and search are tested after the category chain; neither 48 nor 50 can equal
                // any category slot, so at most one action runs.
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Shop);
                    return;
                }

                // Cosmetic search uses a sign editor: the search sign is prepared, the search type
                // is recorded as Cosmetics, and the sign GUI opens at (0, 1, 0) in the main
                // lobby's world.
                if(slot == 50){
                    plugin.getUtils().setSearchSign();
                    pD.setSearchType(Enums.SearchType.Cosmetics);
                    plugin.getNms().openSignGUI(player, new Location(plugin.getMainLobby().getWorld(), 0, 1, 0));
                    return;
                }

                break;
            }

            // Hats shop: 49 inert, 48 back to the hub, 53 and 45 redraw the fixed pages 2 and 1
            // without storing a page, 50 changes sorting, and anything else tries to buy the
            // clicked hat.
            case Hats :{
                if(slot == 49){
                    return;
                }
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Cosmetics);
                    return;
                }
                if(slot == 53){
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), 2, "Hats");
                    return;
                }
                if(slot == 45){
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), 1, "Hats");
                    return;
                }
                // Sort button: a right click flips the OIF flag, any other click advances to the
                // next sort. Spaces in the name from nextSort become underscores to form the Sort
                // constant name. Either change is saved through pD.add before the menu is redrawn
                // at the stored page.
                if(slot == 50){
                    player.playSound(player.getLocation(), Enums.Sounds.ORB_PICKUP.toSound(), 1,1);
                    if(event.isRightClick()){
                        pD.add(Enums.dataValue.Sort_OIF, !pD.isOIF());
                        plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "Hats");
                        return;
                    }
                    pD.add(Enums.dataValue.Sort_OIF, Enums.Sort.valueOf(plugin.getUtils().nextSort(pD.getSort()).replaceAll(" ","_")));
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "Hats");
                    return;
                }
                // The display name is passed with its colour codes intact, with the category
                // "Hats" and true; the search results path passes false instead.
                String display = clickedItem.getItemMeta().getDisplayName();
                pD.buyCosmetic(display, "Hats", true);
                break;
            }

            // Suits shop: same buttons and flow as the hats shop, with the category string "Suits"
            // passed to both the redraw and the purchase.
            case Suits :{
                if(slot == 49){
                    return;
                }
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Cosmetics);
                    return;
                }
                if(slot == 53){
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), 2, "Suits");
                    return;
                }
                if(slot == 45){
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), 1, "Suits");
                    return;
                }
                if(slot == 50){
                    player.playSound(player.getLocation(), Enums.Sounds.ORB_PICKUP.toSound(), 1,1);
                    if(event.isRightClick()){
                        pD.add(Enums.dataValue.Sort_OIF, !pD.isOIF());
                        plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "Suits");
                        return;
                    }
                    pD.add(Enums.dataValue.Sort_OIF, Enums.Sort.valueOf(plugin.getUtils().nextSort(pD.getSort()).replaceAll(" ","_")));
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "Suits");
                    return;
                }
                String display = clickedItem.getItemMeta().getDisplayName();
                pD.buyCosmetic(display, "Suits", true);
                break;
            }

            // Backdrop picker shop: 49 inert, 48 back to the hub, 50 sorting; no page buttons are
            // handled in this menu.
            case BackdropPickerShop: {
                if(slot == 49){
                    return;
                }
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Cosmetics);
                    return;
                }
                if(slot == 50){
                    player.playSound(player.getLocation(), Enums.Sounds.ORB_PICKUP.toSound(), 1,1);
                    if(event.isRightClick()){
                        pD.add(Enums.dataValue.Sort_OIF, !pD.isOIF());
                        plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "BackdropPickers");
                        return;
                    }
                    pD.add(Enums.dataValue.Sort_OIF, Enums.Sort.valueOf(plugin.getUtils().nextSort(pD.getSort()).replaceAll(" ","_")));
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "BackdropPickers");
                    return;
                }
                // Slot 10 is bought under the fixed name "Basic" rather than its icon's display
                // name; other slots use the display name as shown.
                String display = slot == 10 ? "Basic" : clickedItem.getItemMeta().getDisplayName();
                pD.buyCosmetic(display, "BackdropPicker", true);

                break;
            }

            // Victory dances shop: same buttons as the backdrop picker shop, using the category
            // "VictoryDances".
            case VictoryDances :{
                if(slot == 49){
                    return;
                }
                if(slot == 48){
                    pD.openShop(Enums.OpenedInventory.Cosmetics);
                    return;
                }
                if(slot == 50){
                    player.playSound(player.getLocation(), Enums.Sounds.ORB_PICKUP.toSound(), 1,1);
                    if(event.isRightClick()){
                        pD.add(Enums.dataValue.Sort_OIF, !pD.isOIF());
                        plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "VictoryDances");
                        return;
                    }
                    pD.add(Enums.dataValue.Sort_OIF, Enums.Sort.valueOf(plugin.getUtils().nextSort(pD.getSort()).replaceAll(" ","_")));
                    plugin.getUtils().updateCosmeticsInventory(player, player.getOpenInventory().getTopInventory(), pD.getSort(), pD.isOIF(), pD.getInventoriesPage(), "VictoryDances");
                    return;
                }
                String display = clickedItem.getItemMeta().getDisplayName();
                pD.buyCosmetic(display, "VictoryDances", true);
                break;
            }

            // Results of the cosmetics sign search, 45 per page. 48 steps back a page or, on page
            // 1, returns to the hub; 50 steps forward; 49 is inert.
            case SearchCosmetics :{
                if(slot == 48){ //Previous Page
                    if(pD.getInventoriesPage() == 1){
                        pD.openShop(Enums.OpenedInventory.Cosmetics);
                    }
                    else {
                        pD.setInventoriesPage(pD.getInventoriesPage()-1);
                        plugin.getUtils().editSearchCosmeticMenu(player, player.getOpenInventory().getTopInventory());
                    }

                    return;
                }
                if(slot == 50){ //Next Page
                    pD.setInventoriesPage(pD.getInventoriesPage()+1);
                    plugin.getUtils().editSearchCosmeticMenu(player, player.getOpenInventory().getTopInventory());
                    return;
                }
                if(slot == 49)
                    break;

                // Turns the slot into a position in the full result list: index = 45 × (page − 1)
                // + slot, so slot 3 on page 2 is result 48.
                int index = (45 * (pD.getInventoriesPage()-1)) + slot;
                // Results follow the '@' as comma-separated "name:category" entries; the chosen
                // entry's name and category go to buyCosmetic with false.
                String[] searchResults = pD.getSearchedCosmetics().split("@")[1].split(",");
                pD.buyCosmetic(searchResults[index].split(":")[0], searchResults[index].split(":")[1], false);

                break;
            }

            // The quest master menu is handed over entirely when that feature exists; without it
            // the click is simply ignored.
            case QuestMaster:
                if(plugin.getQuestMaster() == null || !(event.getWhoClicked() instanceof Player))
                    break;

                plugin.getQuestMaster().click(event);
                break;
        }

        // </editor-fold>

        // <editor-fold desc="ARENA CREATOR">
        if(!pD.getArenaCreatorInventory().equals(Enums.ArenaCreatorInventory.NULL)){
            // Arena setup menus: every click is cancelled here, and the section ends with return
            // so the arena menus below never see setup clicks.
            event.setCancelled(true);
            // Switch on the setup menu recorded in PlayerData; the values being edited live on the
            // plugin's single shared ArenaSetup.
            switch(pD.getArenaCreatorInventory()){
                case Main:{
                    // Waiting spawn: a right click teleports to it if set, a left click stores the
                    // player's current location and closes the menu, and other click types do
                    // nothing. In the messages, '&' is replaced with '§', the Minecraft colour
                    // code character.
                    if(slot == 19){ // <editor-fold desc="WAITING LOCATION">
                        if(event.getClick().equals(ClickType.RIGHT)){
                            if(plugin.getArenaSetup().WaitingSpawn != null)
                                player.teleport(plugin.getArenaSetup().WaitingSpawn);
                            else player.sendMessage("&cWaiting Location is not set!".replaceAll("&", "§"));
                            return;
                        }
                        else if(event.getClick().equals(ClickType.LEFT)){
                            plugin.getArenaSetup().WaitingSpawn = player.getLocation();
                            player.sendMessage("&aWaiting location was set successfully!".replaceAll("&", "§"));
                            player.closeInventory();
                            return;
                        }
                        break;
                    }// </editor-fold>
                    //Type
                    if(slot == 21){
                        // The type menu opens whether or not a type has already been set.
                        plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Type);
                        return;
                    }
                    //MinPlayers
                    if(slot == 23){ // <editor-fold desc="MINIMUM PLAYERS">
                        // Minimum players depends on the arena type, so it is refused and the menu
                        // closed until a type is chosen.
                        if(plugin.getArenaSetup().Type == null){
                            player.sendMessage("&cFirst you have to set the arena type to set the minimum number of players!".replaceAll("&", "§"));
                            player.closeInventory();
                            return;
                        }
                        if (event.getClick().equals(ClickType.LEFT)) {
                            // A left click adds one player, capped by type: at 16 for Solo, 32 for
                            // Teams and 10 for Guess The Build. Reaching the cap closes the menu
                            // with a message instead of incrementing.
                            if ((plugin.getArenaSetup().Type.equals(Enums.ArenaType.Solo) && plugin.getArenaSetup().MinPlayers >= 16) ||
                                    (plugin.getArenaSetup().Type.equals(Enums.ArenaType.Teams) && plugin.getArenaSetup().MinPlayers >= 32) ||
                                    (plugin.getArenaSetup().Type.equals(Enums.ArenaType.GuessTheBuild) && plugin.getArenaSetup().MinPlayers >= 10)) {
                                player.sendMessage("&cYou have reached the minimum number of players!".replaceAll("&", "§"));
                                player.closeInventory();
                                return;
                            }
                            plugin.getArenaSetup().MinPlayers += 1;
                            // The slot-23 skull is rebuilt with the new count, and updateInventory
                            // makes the client show it at once.
                            player.getOpenInventory().getTopInventory().setItem(23,
                                    new ItemBuilder(Material.SKULL).setDisplayName("&7Minimum Players: &c" + plugin.getArenaSetup().MinPlayers)
                                            .setLores("&7LEFT_CLICK: &a+1".replaceAll("&","§"), "&7RIGHT_CLICK: &a-1".replaceAll("&", "§"),
                                                    " ", "&eClick to use!".replaceAll("&","§"))
                                            .setCustomOwner(Enums.SkullSkin.MINIMUM_PLAYERS.getSkin())
                                            .addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                            player.updateInventory();
                        }
                        else if (event.getClick().equals(ClickType.RIGHT)) {
                            // A right click removes one and stops at 0; a right click at 0 is
                            // ignored without a message.
                            if(plugin.getArenaSetup().MinPlayers <= 0)
                                return;
                            plugin.getArenaSetup().MinPlayers -= 1;
                            player.getOpenInventory().getTopInventory().setItem(23,
                                    new ItemBuilder(Material.SKULL).setDisplayName("&7Minimum Players: &c" + plugin.getArenaSetup().MinPlayers)
                                            .setLores("&7LEFT_CLICK: &a+1".replaceAll("&","§"), "&7RIGHT_CLICK: &a-1".replaceAll("&", "§"),
                                                    " ", "&eClick to use!".replaceAll("&","§"))
                                            .setCustomOwner(Enums.SkullSkin.MINIMUM_PLAYERS.getSkin())
                                            .addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                            player.updateInventory();
                        }
                        break;
                    }// </editor-fold>
                    if(slot == 25){
                        // Plot positions depend on the type's plot count, so the plots menu also
                        // needs a type first.
                        if(plugin.getArenaSetup().Type == null){
                            player.sendMessage("&cFirst you must set the arena type to set the plots!".replaceAll("&", "§"));
                            player.closeInventory();
                            return;
                        }
                        plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Plots);
                        break;
                    }

                    //Save
                    if(slot == 45){ // <editor-fold desc="SAVE ARENA">
                        // Saving first asks isFinishedArena; an incomplete setup closes the menu
                        // with an error instead of opening the confirmation.
                        if(!plugin.getArenaSetup().isFinishedArena(player)){
                            player.closeInventory();
                            player.sendMessage("&cError: &7Arena not set up completely!".replaceAll("&", "§"));
                            return;
                        }
                        // The AYS case later recovers the action from the confirmation menu's
                        // title and compares it case-insensitively with "Save" and "Delete".
                        plugin.getArenaSetup().openAYS(player, "save");
                        break;
                    }// </editor-fold>

                    //Delete
                    if(slot == 46){
                        // Delete uses the same confirmation menu, so no setup data is removed
                        // until slot 11 is clicked there.
                        plugin.getArenaSetup().openAYS(player, "delete");
                    }

                    break;
                }// Main Inventory ends here

                // Type menu: 10 Solo, 13 Teams, 16 Guess The Build, 18 back. Choosing the current
                // type again closes the menu with a message. A change clears holograms and plot
                // positions when the plot count changes, may replace the plot array, and resets
                // minimum players to 0.
                case Type : { // <editor-fold desc="TYPE INVENTORY">
                    if(slot == 10 || slot == 13){
                        if(plugin.getArenaSetup().Type != null && ((slot == 10 && plugin.getArenaSetup().Type.equals(Enums.ArenaType.Solo)) || (slot == 13 && plugin.getArenaSetup().Type.equals(Enums.ArenaType.Teams)))){
                            player.sendMessage("§cThis arena is already §e" + plugin.getArenaSetup().Type.toString() + "§c!");
                            player.closeInventory();
                            return;
                        }
                        // Leaving Guess The Build: each of its ten plots has its three holograms
                        // removed from this player's view and nulled, and its floor changer and
                        // region positions set to null.
                        if(plugin.getArenaSetup().Type != null && plugin.getArenaSetup().Type.equals(Enums.ArenaType.GuessTheBuild)){
                            for(int i = 0; i < 10; i++) {
                                for(int j = 0; j < 3; j++){
                                    if(plugin.getArenaSetup().Plots[i]!=null && plugin.getArenaSetup().Plots[i].getHolograms()[j] != null) {
                                        plugin.getArenaSetup().Plots[i].getHolograms()[j].removeFrom(player);
                                        plugin.getArenaSetup().Plots[i].getHolograms()[j] = null;
                                    }
                                }
                                if(plugin.getArenaSetup().Plots[i] != null){
                                    plugin.getArenaSetup().Plots[i].setFloorChangerLocation(null);
                                    plugin.getArenaSetup().Plots[i].setRegionPos1(null);
                                    plugin.getArenaSetup().Plots[i].setRegionPos2(null);
                                }
                            }
                        }
                         // A fresh 16-plot array is made when no type was set or when coming from
                         // Guess The Build; switching between Solo and Teams keeps the existing
                         // plots.
                         if(plugin.getArenaSetup().Type == null || (plugin.getArenaSetup().Type != null && plugin.getArenaSetup().Type.equals(Enums.ArenaType.GuessTheBuild))){
                            plugin.getArenaSetup().Plots = new Plot[16];
                        }
                        // Only slots 10 and 13 reach this point, so the null alternative is not
                        // taken.
                        plugin.getArenaSetup().Type = slot == 10 ? Enums.ArenaType.Solo : slot == 13 ? Enums.ArenaType.Teams : null;
                        player.sendMessage("&7The type of arena has been set to &e".replaceAll("&", "§") + plugin.getArenaSetup().Type.toString());
                        plugin.getArenaSetup().MinPlayers = 0;
                    }
                    else if(slot == 16){
                        if(plugin.getArenaSetup().Type == Enums.ArenaType.GuessTheBuild){
                            player.sendMessage("§cThis arena is already §e" + plugin.getArenaSetup().Type.toString() + "§c!");
                            player.closeInventory();
                            return;
                        }
                        if(plugin.getArenaSetup().Type == Enums.ArenaType.Solo || plugin.getArenaSetup().Type == Enums.ArenaType.Teams){
                            for(int i = 0; i < 16; i++) {
                                for(int j = 0; j < 3; j++){
                                    if(plugin.getArenaSetup().Plots[i]!=null && plugin.getArenaSetup().Plots[i].getHolograms()[j] != null) {
                                        plugin.getArenaSetup().Plots[i].getHolograms()[j].removeFrom(player);
                                        plugin.getArenaSetup().Plots[i].getHolograms()[j] = null;
                                    }
                                }
                                if(plugin.getArenaSetup().Plots[i] != null){
                                    plugin.getArenaSetup().Plots[i].setFloorChangerLocation(null);
                                    plugin.getArenaSetup().Plots[i].setRegionPos1(null);
                                    plugin.getArenaSetup().Plots[i].setRegionPos2(null);
                                }
                            }
                        }
                        plugin.getArenaSetup().Plots = new Plot[10];
                        plugin.getArenaSetup().Type = Enums.ArenaType.GuessTheBuild;
                        player.sendMessage("&7The type of arena has been set to &eGuess The Build".replaceAll("&", "§"));
                        plugin.getArenaSetup().MinPlayers = 0;

                    }
                    // Back and every successful type choice return to the main setup menu; a
                    // repeated choice has already returned.
                    if(slot == 18 || slot == 10 || slot == 13 || slot == 16)
                        plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Main);
                    break;
                }// </editor-fold>
                // Type Inventory ends here

                case Plots: { // <editor-fold desc="PLOTS INVENTORY">
                    // Plots menu: 18 goes back; 11, 15 and 16 open the plot selector in floor
                    // changer, region first position and region second position mode.
                    if(slot == 18){
                        plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Main);
                        return;
                    }
                    // Guess The Build uses the same three buttons but returns rather than
                    // breaking; both paths end the setup section.
                    if(plugin.getArenaSetup().Type.equals(Enums.ArenaType.GuessTheBuild)){
                        if(slot == 11){
                            plugin.getArenaSetup().openSelectPlot(player, "FC");
                        }
                        else if(slot == 15){
                            plugin.getArenaSetup().openSelectPlot(player, "RFP");
                        }
                        else if(slot == 16){
                            plugin.getArenaSetup().openSelectPlot(player, "RSP");
                        }
                        return;
                    }

                    //Floor Changer Location
                    if(slot == 11){
                        plugin.getArenaSetup().openSelectPlot(player, "FC");
                        break;
                    }
                    //Region First Position
                    if(slot == 15){
                        plugin.getArenaSetup().openSelectPlot(player, "RFP");
                        break;
                    }
                    //Region Second Position
                    if(slot == 16){
                        plugin.getArenaSetup().openSelectPlot(player, "RSP");
                    }
                    break;
                }// </editor-fold>
                // Plots Inventory ends here

                case SelectPlot : { // <editor-fold desc="SELECT PLOT INVENTORY">
                    // Plot selector: 45 and 27 both go back to the plots menu.
                    if(slot == 45 || slot == 27){
                        plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Plots);
                        return;
                    }
                    // The plot number comes from the clicked icon: the stripped display name minus
                    // its first five characters, so a name like "Plot 7" yields 7, used 1-based as
                    // Plots[6]. A name that does not end in a number throws here.
                    int plot = Integer.parseInt(ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).substring(5));
                    // The action is cut from the first lore line after stripping colours: 18
                    // characters are dropped from the front and 11 from the end. The result must
                    // equal one of the three case labels below; any other text sets nothing and
                    // the menu just closes.
                    String action = ChatColor.stripColor(event.getCurrentItem().getItemMeta().getLore().get(0)).substring(18);
                    action = action.substring(0, action.length()-11);

                    // Plots are created on first use, each with room for three holograms: index 0
                    // floor changer, 1 region first position, 2 region second position.
                    if(plugin.getArenaSetup().Plots[plot-1] == null){
                        plugin.getArenaSetup().Plots[plot-1] = new Plot();
                        plugin.getArenaSetup().Plots[plot-1].setHolograms(new Hologram[3]);
                    }
                    switch(action){
                        // Each action stores the player's location and marks it with a hologram
                        // two blocks below, labelled with the plot's colour and number. The
                        // hologram is created and shown to this player the first time, and later
                        // moved with teleport.
                        case "FloorChanger":{
                            plugin.getArenaSetup().Plots[plot-1].setFloorChangerLocation(player.getLocation());
                            if(plugin.getArenaSetup().Plots[plot-1].getHolograms()[0] == null){
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[0] = new Hologram(plugin, player.getLocation().clone().add(0,-2F,0),
                                        plugin.getUtils().Color(plot) + "Plot " + plot,
                                        plugin.getUtils().Color(plot) + "FloorChanger");
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[0].displayTo(player);
                            }
                            else {
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[0].teleport(player);
                            }
                            break;
                        }
                        case "Region FirstPosition":{
                            plugin.getArenaSetup().Plots[plot-1].setRegionPos1(player.getLocation());
                            if(plugin.getArenaSetup().Plots[plot-1].getHolograms()[1] == null){
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[1] = new Hologram(plugin, player.getLocation().clone().add(0,-2F,0),
                                        plugin.getUtils().Color(plot) + "Plot " + plot,
                                        plugin.getUtils().Color(plot) + "Region FirstPosition");
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[1].displayTo(player);
                            }
                            else {
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[1].teleport(player);
                            }
                            break;
                        }
                        case "Region SecondPosition":{
                            plugin.getArenaSetup().Plots[plot-1].setRegionPos2(player.getLocation());
                            if(plugin.getArenaSetup().Plots[plot-1].getHolograms()[2] == null){
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[2] = new Hologram(plugin, player.getLocation().clone().add(0,-2F,0),
                                        plugin.getUtils().Color(plot) + "Plot " + plot,
                                        plugin.getUtils().Color(plot) + "Region SecondPosition");
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[2].displayTo(player);
                            }
                            else {
                                plugin.getArenaSetup().Plots[plot-1].getHolograms()[2].teleport(player);
                            }
                            break;
                        }
                    }

                    player.closeInventory();

                    break;
                }// </editor-fold>
                // Select Plot Inventory ends here

                case AYS: { // <editor-fold desc="AYS INVENTORY">
                    // Confirmation menu: the action word is cut from the title by skipping 22
                    // characters at the start and 17 plus the arena name's length at the end. The
                    // start offset applies to the stripped title while the end offset is counted
                    // from the length of the unstripped title.
                    String action = ChatColor.stripColor(player.getOpenInventory().getTopInventory().getTitle()).substring(22, player.getOpenInventory().getTopInventory().getTitle().length() - (17+plugin.getArenaSetup().Name.length()));
                    // Slot 11 confirms. Save hands over to saveArena. Delete takes back the
                    // creator item, closes the menu, removes every hologram of every plot shown to
                    // this player, and drops the plugin's setup and creator item.
                    if(slot == 11){
                        if(action.equalsIgnoreCase("Save")){
                            plugin.getArenaSetup().saveArena(player);
                        }
                        else if(action.equalsIgnoreCase("Delete")){
                            player.getInventory().remove(plugin.getArenaCreator());
                            player.closeInventory();
                            player.sendMessage("&7Arena &c".replaceAll("&","§") + plugin.getArenaSetup().Name + " &7was succesfully deleted!".replaceAll("&","§"));
                            if(plugin.getArenaSetup().Plots != null){
                                for(int i = 0; i < plugin.getArenaSetup().Plots.length; i++)
                                    if(plugin.getArenaSetup().Plots[i] != null && plugin.getArenaSetup().Plots[i].getHolograms() != null)
                                        for(int j = 0; j < plugin.getArenaSetup().Plots[i].getHolograms().length; j++)
                                            if(plugin.getArenaSetup().Plots[i].getHolograms()[j] != null)
                                                plugin.getArenaSetup().Plots[i].getHolograms()[j].removeFrom(player);
                            }
                            // With these nulled, the creator-item test near the top of this
                            // handler stops matching; the creator menu marker is reset last.
                            plugin.setArenaSetup(null);
                            plugin.setArenaCreator(null);
                            pD.setArenaCreatorInventory(Enums.ArenaCreatorInventory.NULL);
                        }
                        return;
                    }
                    // Any other slot returns to the main setup menu without acting.
                    plugin.getArenaSetup().openInventory(player, Enums.ArenaCreatorInventory.Main);
                    break;
                }// </editor-fold>
                //AYS Inventory ends here
            }
            // Setup clicks never reach the arena menus below.
            return;
        }// </editor-fold>

        // <editor-fold desc="ARENA INVENTORIES">
        if(pD.getArena() == null)
            return;
        // Clicks in the player's own inventory while in an arena: armour changes, chest-menu
        // protection, the leave and plot options items, and hotbar voting.
        if(event.getClickedInventory().equals(player.getInventory())) {

            // If either the clicked item or the cursor holds armour, removeArmor runs and nothing
            // else happens for this click; the event is not cancelled here.
            if (Enums.ArmorType.matchType(clickedItem) != null || Enums.ArmorType.matchType(event.getCursor()) != null) {
                plugin.getUtils().removeArmor(player);
                return;
            }

            // With a chest menu open on top, shift clicks are always cancelled, and other clicks
            // are cancelled unless the menu is PlotOptions, ArmorStandInventory or Equipment,
            // which take items from the player's cursor.
            if (player.getOpenInventory().getTopInventory().getType().equals(InventoryType.CHEST)) {
                event.setCancelled(event.isShiftClick() || (pD.getOpenedInventory() != Enums.OpenedInventory.PlotOptions && pD.getOpenedInventory() != Enums.OpenedInventory.ArmorStandInventory && pD.getOpenedInventory() != Enums.OpenedInventory.Equipment));
            }

            if(pD.getArena() != null) {
                // The leave item (template index 0) removes the player from the arena and ends
                // handling.
                if(clickedItem.equals(plugin.getItems()[0].getItem())){ //Leave
                    event.setCancelled(true);
                    pD.getArena().removePlayer(player,true, false);
                    return;
                }
                // The plot options item is refused while Solo or Teams players are still voting on
                // the theme, and for the current Guess The Build builder; otherwise PlotOptions is
                // recorded through setOpenedInventory.
                if(clickedItem.equals(plugin.getItems()[1].getItem())){ //Plot Options
                    event.setCancelled(true);

                    if(((pD.getArena().getType() == Enums.ArenaType.Solo || pD.getArena().getType() == Enums.ArenaType.Teams) && pD.getArena().getStatus() == Enums.ArenaStatus.in_game && pD.getArena().getCurrentEvent() == Enums.CurrentEvent.in_game && pD.getArena().getGamePlaying().getVoteThemeTime() > 0)
                            || (pD.getArena().getType() == Enums.ArenaType.GuessTheBuild && player.equals(pD.getArena().getBuilder())))
                        return;

                    pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
                }
                // During voting in Solo and Teams arenas, hotbar vote items vote on the plot being
                // shown. The vote is Votes.values()[slot + 1], so hotbar slot 0 gives the second
                // constant.
                if(pD.getArena().getCurrentEvent() == Enums.CurrentEvent.voting && pD.getArena().getType() != Enums.ArenaType.GuessTheBuild && plugin.getUtils().usedVotes(clickedItem) != -1){
                    event.setCancelled(true);
                    pD.getArena().getCurrentPlot().addVote(player, Enums.Votes.values()[slot+1]);
                }
            }
            return;
        }
        // From here the click is in the top inventory of an arena menu, and the switch is keyed on
        // the recorded menu.
        Arena arena = pD.getArena();
        switch(pD.getOpenedInventory()) { // <editor-fold desc="ARENA INVENTORIES">
            // Theme poll. The last column of the first five rows (8, 17, 26, 35, 44) spends a
            // super vote to force theme 0 to 4 at once; other slots register a normal vote.
            case Poll: // <editor-fold desc="POLL INVENTORY">
                event.setCancelled(true);
                if(slot == 8 || slot == 17 || slot == 26 || slot == 35 || slot == 44) { //Super Vote
                    // Without any super votes the click does nothing, not even a message.
                    if(pD.getSuperVotes() <= 0)
                        return;
                    // Forcing a theme ends the vote timer, announces the voter and theme to every
                    // arena player, sends the start message and then takes one super vote.
                    arena.setVotingFromSuperVote(true);
                    arena.getGamePlaying().setVoteThemeTime(0);
                    if(slot == 8)
                        arena.setTheme(arena.getVoteThemes()[0]);
                    if(slot == 17)
                        arena.setTheme(arena.getVoteThemes()[1]);
                    if(slot == 26)
                        arena.setTheme(arena.getVoteThemes()[2]);
                    if(slot == 35)
                        arena.setTheme(arena.getVoteThemes()[3]);
                    if(slot == 44)
                        arena.setTheme(arena.getVoteThemes()[4]);
                    for(Player p : arena.getPlayers())
                        p.sendMessage(plugin.getMessages().USE_SUPER_VOTE.replaceAll("%player%", player.getName()).replaceAll("%theme%", arena.getTheme()));
                    arena.sendStartMessage();
                    pD.remove(Enums.dataValue.SuperVotes,1);
                    return;
                }
                // VoteThemeBySlot turns the slot into a theme index; the poll is then redrawn from
                // the player's data.
                pD.setVoteTheme(arena.getVoteThemes()[plugin.getUtils().VoteThemeBySlot(slot)]);
                plugin.getInventoryManager().updatePoll(pD);
                break; // </editor-fold>

            // Theme choice in Guess The Build: only the builder's clicks count, and 11, 13 and 15
            // pick themes 0, 1 and 2. BuilderChoseTheme runs on any builder click, including slots
            // that set no theme.
            case SelectTheme:// <editor-fold desc="SELECT THEME INVENTORY">
                event.setCancelled(true);
                if(arena.getBuilder().equals(player)) {
                    if(slot == 11)
                        arena.setTheme(arena.getVoteThemes()[0]);
                    else if(slot == 13)
                        arena.setTheme(arena.getVoteThemes()[1]);
                    else if(slot == 15)
                        arena.setTheme(arena.getVoteThemes()[2]);
                    arena.BuilderChoseTheme(player);
                }
                break;// </editor-fold>

            // Plot options hub: most buttons record a submenu through setOpenedInventory and
            // break; the back buttons of those submenus are handled after the switch.
            case PlotOptions: // <editor-fold desc="PLOT OPTIONS INVENTORY">
                event.setCancelled(true);
                if(slot == 4){ // NPCs Menu
                    pD.setOpenedInventory(Enums.OpenedInventory.NPCs);
                    break;
                }
                if(slot == 11) { // Plot's Weather Menu
                    pD.setOpenedInventory(Enums.OpenedInventory.PlotWeather);
                    break;
                }
                if(slot == 12) { // Plot's Time Menu
                    pD.setOpenedInventory(Enums.OpenedInventory.PlotTime);
                    break;
                }
                if(slot == 14) { // Plot's Biome Menu
                    pD.setOpenedInventory(Enums.OpenedInventory.PlotBiome);
                    break;
                }
                if(slot == 15) { // Floor
                    // The floor is set from the item on the cursor. Solid blocks keep their data
                    // value, water and lava buckets become the matching fluid, particle items are
                    // ignored and other items are refused; both stay on the cursor.
                    if(event.getCursor() == null || event.getCursor().getType() == Material.AIR){
                        player.sendMessage(plugin.getMessages().USE_BLOCKS_AS_FLOOR);
                        return;
                    }
                    if(event.getCursor().getType().isBlock() && event.getCursor().getType().isSolid() && !plugin.getUtils().isFromParticles(event.getCursor()))
                        pD.getPlot().setFloor(event.getCursor().getType(), event.getCursor().getDurability(), false);
                    else if(!plugin.getUtils().isFromParticles(event.getCursor())) {
                        if(event.getCursor().getType() == Material.WATER_BUCKET)
                            pD.getPlot().setFloor(Material.WATER, 0, false);
                        else if(event.getCursor().getType() == Material.LAVA_BUCKET)
                            pD.getPlot().setFloor(Material.LAVA, 0, false);
                        else {
                            player.sendMessage(plugin.getMessages().INVALID_FLOOR_BLOCK);
                            return;
                        }
                    }
                    else
                        return;
                    // On success the slot-15 icon takes the new floor material and the cursor's
                    // data value, and then the cursor item is consumed.
                    player.getOpenInventory().getTopInventory().getItem(15).setType(pD.getPlot().getFloor());
                    player.getOpenInventory().getTopInventory().getItem(15).setDurability(event.getCursor().getDurability());
                    player.setItemOnCursor(null);
                    return;
                }
                if(slot == 21){ // Custom Skulls
                    pD.setOpenedInventory(Enums.OpenedInventory.CustomSkulls);
                    break;
                }
                if(slot == 22){ //Particle Selector
                    pD.setOpenedInventory(Enums.OpenedInventory.ParticleSelector);
                    break;
                }
                // The banner creator opens with no starting banner; setOpenedInventory2 is the
                // variant this handler uses after an inventory has been opened by another call.
                if(slot == 23){ //Banner Creator
                    pD.openBannerCreator(null);
                    pD.setOpenedInventory2(Enums.OpenedInventory.BannerBuilder);
                    break;
                }
                // The backdrop picker button does nothing while that feature is off.
                if(slot == 31) { //Backdrop Picker
                    if (!plugin.getBackdropPicker())
                        return;
                    pD.openBackdropPicker();
                    break;
                }
                // The loadout button saves through saveLoadout and leaves the menu as it is.
                if(slot == 39) { // Loadout
                    pD.saveLoadout();
                    break;
                }
                if(slot == 41){ //Music Manager
                    pD.setOpenedInventory(Enums.OpenedInventory.MusicManager);
                    break;
                }
                // Search uses the sign editor placed at the plot's search sign, with the search
                // type recorded as Cosmetics.
                if(slot == 53){
                    pD.setSearchType(Enums.SearchType.Cosmetics);
                    plugin.getNms().openSignGUI(player, pD.getPlot().getSearchSign());
                    break;
                }
                break;// </editor-fold>

            // NPC spawn menu: 49 breaks so the back check after the switch handles it; any other
            // slot spawns the NPC for that slot index and returns.
            case NPCs:// <editor-fold desc="NPCS INVENTORY">
                event.setCancelled(true);
                if(slot == 49) {
                    break;
                }
                arena.spawnNPC(player, pD, slot);
                return;// </editor-fold>

            // Weather menu: blocked with a message while the player's delay runs. The slot is
            // matched against each PlotWeather constant's slot, and picking the current weather
            // only sends a message. A change calls doAction(5), applies it, redraws the menu and,
            // in Guess The Build, also applies it to the arena.
            case PlotWeather: // <editor-fold desc="PLOT WEATHER INVENTORY">
                event.setCancelled(true);
                if(pD.isDelay()) {
                    player.sendMessage(plugin.getMessages().DELAY.replaceAll("%delay%", pD.getDelay()+ ""));
                    break;
                }
                else {
                    for(Enums.PlotWeather pW : Enums.PlotWeather.values()) {
                        if(pW.slot == slot) {
                            if(pW == pD.getPlot().getPlotWeather()) {
                                player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                                return;
                            }
                            pD.doAction(5);
                            pD.getPlot().setWeather(pW);
                            pD.updateInventory(player.getOpenInventory().getTopInventory());
                            if(arena.getType() == Enums.ArenaType.GuessTheBuild)
                                arena.setWeather(pW);
                        }
                    }
                }
                break;// </editor-fold>

            // Time menu follows the weather pattern without the delay check or doAction call;
            // Guess The Build again copies the time to the arena.
            case PlotTime: { // <editor-fold desc="PLOT TIME INVENTORY">
                event.setCancelled(true);
                for(Enums.PlotTime pT : Enums.PlotTime.values()) {
                    if(pT.slot == slot) {
                        if(pD.getPlot().getPlotTime() == pT) {
                            player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                            return;
                        }
                        pD.getPlot().setTime(pT);
                        pD.updateInventory(player.getOpenInventory().getTopInventory());
                        if(arena.getType() == Enums.ArenaType.GuessTheBuild)
                            arena.setTime(pT);
                    }
                }
                break;
            }// </editor-fold>

            // Biome menu: the same delay handling as weather, but the change stays on the plot and
            // is not copied to the arena.
            case PlotBiome: // <editor-fold desc="PLOT BIOME INVENTORY">
                event.setCancelled(true);
                if(pD.isDelay()) {
                    player.sendMessage(plugin.getMessages().DELAY.replaceAll("%delay%", pD.getDelay()+ ""));
                    break;
                }
                else {
                    for(Enums.PlotBiome pB : Enums.PlotBiome.values()) {
                        if(pB.slot == slot) {
                            if(pB == pD.getPlot().getPlotBiome()) {
                                player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                                return;
                            }
                            pD.doAction(5);
                            pD.getPlot().setBiome(pB);
                            pD.updateInventory(player.getOpenInventory().getTopInventory());
                        }
                    }
                }
                break;// </editor-fold>

            // Custom skull categories. There is no cancel here because the check at the top of the
            // handler already cancels top-inventory clicks. Any unmapped slot returns to
            // PlotOptions, and Foods2 is reached from Foods1, not from here.
            case CustomSkulls : { // <editor-fold desc="CUSTOM SKULLS INVENTORY">
                Enums.OpenedInventory menu;
                if(slot == 10){
                    menu = Enums.OpenedInventory.Colors;
                }
                else if(slot == 11){
                    menu = Enums.OpenedInventory.Animals;
                }
                else if(slot == 12){
                    menu = Enums.OpenedInventory.Blocks;
                }
                else if(slot == 13){
                    menu = Enums.OpenedInventory.Foods1;
                }
                else if(slot == 14){
                    menu = Enums.OpenedInventory.Interior;
                }
                else if(slot == 15){
                    menu = Enums.OpenedInventory.Misc;
                }
                else if(slot == 16){
                    menu = Enums.OpenedInventory.Mobs;
                }
                else if(slot == 19){
                    menu = Enums.OpenedInventory.Letters;
                }
                else if(slot == 20){
                    menu = Enums.OpenedInventory.Seasonal;
                }
                else {
                    menu = Enums.OpenedInventory.PlotOptions;
                }
                pD.setOpenedInventory(menu);
                return;
            }// </editor-fold>

            // Particle selector: 50 opens the particle list named by that icon, and 49 is handled
            // after the switch. Other icons are handed out as a single-item copy when the player
            // has a free slot.
            case ParticleSelector : { // <editor-fold desc="PARTICLE SELECTOR INVENTORY">
                event.setCancelled(true);
                if(slot == 50){
                    pD.getParticleList(ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName()));
                    break;
                }
                if(pD.hasAvaliableSlot() && slot != 49 && slot != 50)
                    player.getInventory().addItem(clickedItem);
                break;
            }// </editor-fold>

            // Entity editor: 45 closes, 48 removes the entity from every viewer and from the
            // arena's NPC list, 50 turns it to face the player. Other slots go through
            // getActionBySlot, whose result depends on the entity type as well as the slot.
            case EditEntity: // <editor-fold desc="EDIT ENTITY INVENTORY">
                event.setCancelled(true);
                if(slot == 45){
                    player.closeInventory();
                    pD.setOpenedInventory(Enums.OpenedInventory.NULL);
                    return;
                }
                if(slot == 48) {
                    pD.getEditingEntity().removeFromAll();
                    arena.getNPCs().remove(pD.getEditingEntity());
                    pD.setOpenedInventory(Enums.OpenedInventory.NULL);
                    player.closeInventory();
                    return;
                }
                if(slot == 50) {
                    arena.getEntityByID(pD.getEditingEntity().getId()).lookAtMe(player);
                    return;
                }
                Inventory inventory;
                String action;
                switch(plugin.getUtils().getActionBySlot(pD.getEditingEntity().getEntityType(), slot)) {
                    // Toggle actions flip a flag on the entity and redraw only that icon.
                    // Two-state labels come from message strings split at ':' with index 0 used
                    // when the flag is true and 1 when false. Some icons are placed through
                    // getSlotByAction, others at fixed slots.
                    case "Saddle":
                        pD.getEditingEntity().setSaddle();
                        action = "Saddle";
                        player.getOpenInventory().getTopInventory().setItem(plugin.getUtils().getSlotByAction(pD.getEditingEntity().getEntityType(), action),
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%", plugin.getMessages().ON_AND_OFF.split(":")[pD.getEditingEntity().isSaddle() ? 0 : 1]).getItem());
                        break;

                    case "Sheared":
                        pD.getEditingEntity().setSheared();
                        action = "Sheared";
                        player.getOpenInventory().getTopInventory().setItem(33,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().isSheared() ? 0 : 1]).getItem());
                        break;

                    case "Age":
                        pD.getEditingEntity().setAge();
                        action = "Age";
                        String age = pD.getEditingEntity().isBaby() ? plugin.getMessages().BABY_AND_ADULT.split(":")[0] : plugin.getMessages().BABY_AND_ADULT.split(":")[1];
                        player.getOpenInventory().getTopInventory().setItem(plugin.getUtils().getSlotByAction(pD.getEditingEntity().getEntityType(), action),
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%", age).getItem());
                        break;

                    // Submenu actions build a fresh 54-slot inventory titled from the configured
                    // item's stripped display name, let the editing entity fill it, open it and
                    // record it with setOpenedInventory2.
                    case "AnimalType":
                        inventory = pD.getEditingEntity().getAnimalType(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("AnimalType").getItem().getItemMeta().getDisplayName().replaceAll("%animal%", pD.getEditingEntity().getAnimal()))));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.AnimalType);
                        break;

                    case "HorseVariant":
                        inventory = pD.getEditingEntity().getHorseVariant(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("HorseVariant").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.HorseVariant);
                        break;

                    case "ArmorStandInventory":
                        inventory = pD.getEditingEntity().getArmorStandInventory(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("ArmorStandInventory").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.ArmorStandInventory);
                        break;

                    case "HorseColor":
                        inventory = pD.getEditingEntity().getHorseColor(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("HorseColor").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.HorseColor);
                        break;

                    case "HorseStyle":
                        inventory = pD.getEditingEntity().getHorseStyle(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("HorseStyle").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.HorseStyle);
                        break;

                    case "Gravity":
                        pD.getEditingEntity().setGraviti();
                        action = "Gravity";
                        player.getOpenInventory().getTopInventory().setItem(31,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().isGravity() ? 0 : 1]).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                        break;

                    case "Charged":
                        pD.getEditingEntity().setCharged();
                        action = "Charged";
                        player.getOpenInventory().getTopInventory().setItem(24,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        pD.getEditingEntity().isCharged() ? plugin.getMessages().YES_AND_NO.split(":")[0] : plugin.getMessages().YES_AND_NO.split(":")[1]).getItem());
                        break;

                    case "WitherSkeleton":
                        pD.getEditingEntity().setWitherSkeleton();
                        action = "WitherSkeleton";
                        player.getOpenInventory().getTopInventory().setItem(24,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%witherSkeleton%",
                                        plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().isWitherSkeleton() ? 0 : 1]).getItem());
                        break;

                    case "ZombieVillager":
                        pD.getEditingEntity().setZombieVillager();
                        action = "ZombieVillager";
                        player.getOpenInventory().getTopInventory().setItem(25,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%zombieVillager%",
                                        plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().isZombieVillager() ? 0 : 1]).getItem());
                        break;

                    case "Profession":
                        inventory = pD.getEditingEntity().getProfession(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("Profession").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Profession);
                        break;

                    // Small reuses setAge, so this icon shows the entity's baby flag as yes or no.
                    case "Small":
                        pD.getEditingEntity().setAge();
                        action = "Small";
                        player.getOpenInventory().getTopInventory().setItem(10,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().isBaby() ? 0 : 1]).getItem());
                        break;

                    case "HorseArmor":
                        inventory = pD.getEditingEntity().getHorseArmor(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("HorseArmor").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.HorseArmor);
                        break;

                    case "Size":
                        inventory = pD.getEditingEntity().getSize(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("Size").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Size);
                        break;

                    case "BasePlate":
                        pD.getEditingEntity().setBasePlate();
                        action = "BasePlate";
                        player.getOpenInventory().getTopInventory().setItem(13,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%basePlate%",
                                        plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[pD.getEditingEntity().isBasePlate() ? 0 : 1]).getItem());
                        break;

                    case "Arms":
                        pD.getEditingEntity().setArms();
                        action = "Arms";
                        player.getOpenInventory().getTopInventory().setItem(16,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[pD.getEditingEntity().isArms() ? 0 : 1]).getItem());
                        break;

                    case "Visibility":
                        pD.getEditingEntity().setVisibility();
                        action = "Visibility";
                        player.getOpenInventory().getTopInventory().setItem(28,
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[pD.getEditingEntity().isVisible() ? 0 : 1]).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
                        break;

                    case "Equipment":
                        inventory = pD.getEditingEntity().getNPCEquipment(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("NpcEquipment").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Equipment);
                        break;

                    case "Skin":
                        inventory = pD.getEditingEntity().getNPCSkin(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("Skin").getItem().getItemMeta().getDisplayName())), player);
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Skin);
                        break;

                    case "Actions":
                        inventory = pD.getEditingEntity().getNPCActions(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("NpcActions").getItem().getItemMeta().getDisplayName())));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Actions);
                        break;

                    // The colour menu's title names what is coloured: Wool for sheep, Glow for
                    // NPCs, Collar for any other entity.
                    case "Color":
                        inventory = pD.getEditingEntity().getColor(plugin.getServer().createInventory(null, 54, ChatColor.stripColor(plugin.getInventoriesItems().get("Color").getItem().getItemMeta().getDisplayName()
                                .replaceAll("%type%", pD.getEditingEntity().getEntityType() == Enums.EntityType.Sheep ? "Wool" : pD.getEditingEntity().isNPC() ? "Glow" : "Collar"))));
                        player.openInventory(inventory);
                        pD.setOpenedInventory2(Enums.OpenedInventory.Color);
                        break;

                    case "Frozen":
                        pD.getEditingEntity().Frozen();
                        action = "Frozen";
                        player.getOpenInventory().getTopInventory().setItem(plugin.getUtils().getSlotByAction(pD.getEditingEntity().getEntityType(), action),
                                plugin.getInventoriesItems().get(action).clone().setAllVariables("%animal%", pD.getEditingEntity().getAnimal(), "%" + action.toLowerCase() + "%",
                                        pD.getEditingEntity().isFrozened() ? plugin.getMessages().YES_AND_NO.split(":")[0] : plugin.getMessages().YES_AND_NO.split(":")[1]).getItem());
                        break;

                }

        break;// </editor-fold>

            // Horse variant picker: the five option slots set the variant, 49 goes back to the
            // editor, and every slot except 49 redraws the picker.
            case HorseVariant: // <editor-fold desc="HORSE VARIANT INVENTORY">
            event.setCancelled(true);
            if (slot == 10)
                pD.getEditingEntity().setHorseVariant(Enums.HorseVariant.Horse);
            else if (slot == 13)
                pD.getEditingEntity().setHorseVariant(Enums.HorseVariant.Donkey);
            else if (slot == 16)
                pD.getEditingEntity().setHorseVariant(Enums.HorseVariant.Mule);
            else if (slot == 29)
                pD.getEditingEntity().setHorseVariant(Enums.HorseVariant.Undead_Horse);
            else if (slot == 33)
                pD.getEditingEntity().setHorseVariant(Enums.HorseVariant.Skeleton_Horse);
            else if (slot == 49)
                pD.getEditingEntity().back(pD);

            if (slot != 49)
                pD.getEditingEntity().getHorseVariant(player.getOpenInventory().getTopInventory());
            break;// </editor-fold>

            // Horse colour picker: seven colours over two rows, with the same back and redraw rule
            // as the variant picker.
            case HorseColor:// <editor-fold desc="HORSE COLOR INVENTORY">
                event.setCancelled(true);
                if (slot == 10)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.White);
                else if (slot == 12)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Creamy);
                else if (slot == 14)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Chestnut);
                else if (slot == 16)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Brown);
                else if (slot == 29)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Black);
                else if (slot == 31)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Gray);
                else if (slot == 33)
                    pD.getEditingEntity().setHorseColor(Enums.HorseColor.Dark_Brown);
                else if (slot == 49)
                    pD.getEditingEntity().back(pD);

                if (slot != 49)
                    pD.getEditingEntity().getHorseColor(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Horse style picker: five styles at the same five slots as the variant picker, same
            // back and redraw rule.
            case HorseStyle:// <editor-fold desc="HORSE STYLE INVENTORY">
                event.setCancelled(true);
                if (slot == 10)
                    pD.getEditingEntity().setHorseStyle(Enums.HorseStyle.None);
                else if (slot == 13)
                    pD.getEditingEntity().setHorseStyle(Enums.HorseStyle.White);
                else if (slot == 16)
                    pD.getEditingEntity().setHorseStyle(Enums.HorseStyle.Whitefield);
                else if (slot == 29)
                    pD.getEditingEntity().setHorseStyle(Enums.HorseStyle.White_Dots);
                else if (slot == 33)
                    pD.getEditingEntity().setHorseStyle(Enums.HorseStyle.Black_Dots);
                else if (slot == 49)
                    pD.getEditingEntity().back(pD);

                if (slot != 49)
                    pD.getEditingEntity().getHorseStyle(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Horse armour picker: none, iron, gold and diamond at 11, 15, 29 and 33.
            case HorseArmor:// <editor-fold desc="HORSE ARMOR INVENTORY">
                event.setCancelled(true);
                if (slot == 11)
                    pD.getEditingEntity().setHorseArmor(Enums.HorseArmor.None);
                else if (slot == 15)
                    pD.getEditingEntity().setHorseArmor(Enums.HorseArmor.Iron_Barding);
                else if (slot == 29)
                    pD.getEditingEntity().setHorseArmor(Enums.HorseArmor.Gold_Barding);
                else if (slot == 33)
                    pD.getEditingEntity().setHorseArmor(Enums.HorseArmor.Diamond_Barding);
                else if (slot == 49)
                    pD.getEditingEntity().back(pD);

                if (slot != 49)
                    pD.getEditingEntity().getHorseArmor(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Size picker: slots 10, 13, 16, 29 and 33 give sizes 1 to 5 in that order.
            case Size: // <editor-fold desc="SIZE INVENTORY">
            event.setCancelled(true);
            if (slot == 10)
                pD.getEditingEntity().setSize(1);
            else if (slot == 13)
                pD.getEditingEntity().setSize(2);
            else if (slot == 16)
                pD.getEditingEntity().setSize(3);
            else if (slot == 29)
                pD.getEditingEntity().setSize(4);
            else if (slot == 33)
                pD.getEditingEntity().setSize(5);
            else if (slot == 49)
                pD.getEditingEntity().back(pD);

            if (slot != 49)
                pD.getEditingEntity().getSize(player.getOpenInventory().getTopInventory());
            break;// </editor-fold>

            // The animal type picker depends on the entity: ocelots use 11, 15, 29 and 33, rabbits
            // use 10, 13, 16, 28, 31 and 34, and the choice is passed as the constant's
            // toString().
            case AnimalType:// <editor-fold desc="ANIMAL TYPE INVENTORY">
                event.setCancelled(true);
                if (pD.getEditingEntity().getEntityType() == Enums.EntityType.Ocelot) {
                    if (slot == 11)
                        pD.getEditingEntity().setAnimalType(Enums.OcelotType.Wild_Ocelot.toString());
                    else if (slot == 15)
                        pD.getEditingEntity().setAnimalType(Enums.OcelotType.Black_Cat.toString());
                    else if (slot == 29)
                        pD.getEditingEntity().setAnimalType(Enums.OcelotType.Red_Cat.toString());
                    else if (slot == 33)
                        pD.getEditingEntity().setAnimalType(Enums.OcelotType.Siamese_Cat.toString());
                }
                else if (pD.getEditingEntity().getEntityType() == Enums.EntityType.Rabbit) {
                    if (slot == 10)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.Black.toString());
                    else if (slot == 13)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.Black_And_White.toString());
                    else if (slot == 16)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.Brown.toString());
                    else if (slot == 28)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.Gold.toString());
                    else if (slot == 31)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.Salt_And_Pepper.toString());
                    else if (slot == 34)
                        pD.getEditingEntity().setAnimalType(Enums.RabbitType.White.toString());
                }

                if (slot == 49)
                    pD.getEditingEntity().back(pD);
                if (slot != 49)
                    pD.getEditingEntity().getAnimalType(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Colour picker: 49 goes back, 47 removes the glow colour and closes the menu, and any
            // other slot passes its raw slot number to setColor before the picker is redrawn.
            case Color:// <editor-fold desc="COLOR INVENTORY">
                event.setCancelled(true);
                if (slot == 49)
                    pD.getEditingEntity().back(pD);
                if (slot != 49) {
                    if (slot == 47) {
                        pD.getEditingEntity().removeGlowColor();
                        player.closeInventory();
                        return;
                    }
                    pD.getEditingEntity().setColor(slot);
                    pD.getEditingEntity().getColor(player.getOpenInventory().getTopInventory());
                }
                break;// </editor-fold>

            // Profession picker: five professions at the usual five option slots, with the same
            // back and redraw rule.
            case Profession:// <editor-fold desc="PROFESSION INVENTORY">
                event.setCancelled(true);
                if (slot == 10)
                    pD.getEditingEntity().setProfession(Enums.Profession.Farmer);
                else if (slot == 13)
                    pD.getEditingEntity().setProfession(Enums.Profession.Librarian);
                else if (slot == 16)
                    pD.getEditingEntity().setProfession(Enums.Profession.Priest);
                else if (slot == 29)
                    pD.getEditingEntity().setProfession(Enums.Profession.Blacksmith);
                else if (slot == 33)
                    pD.getEditingEntity().setProfession(Enums.Profession.Butcher);
                else if (slot == 49)
                    pD.getEditingEntity().back(pD);
                if (slot != 49)
                    pD.getEditingEntity().getProfession(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Armour stand equipment: 49 returns to the editor. With an empty cursor, clicking a
            // filled slot picks that piece up and clears it on the entity. With an item on the
            // cursor, slots 11 to 15 (hand, helmet, chestplate, leggings, boots) swap it with the
            // stand's current piece.
            case ArmorStandInventory:// <editor-fold desc="ARMOR STAND INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.getEditingEntity().open(player);
                    return;
                }
                // cursor is declared at switch-block level, so the Equipment case below reuses it
                // without a declaration; putting this case in braces would stop that from
                // compiling.
                ItemStack cursor = player.getItemOnCursor();
                if (cursor == null || cursor.getType() == Material.AIR) {
                    if (pD.getEditingEntity().getEquipmentBySLot(slot).getType() != Material.AIR) {
                        player.setItemOnCursor(pD.getEditingEntity().getEquipmentBySLot(slot));
                        pD.getEditingEntity().equipEntity(new ItemStack(Material.AIR), slot);
                    }
                }
                else {
                    switch (slot) {
                        case 11: {
                            player.setItemOnCursor(((ArmorStand) pD.getEditingEntity().getEntity()).getEquipment().getItemInMainHand());
                            break;
                        }
                        case 15: {
                            player.setItemOnCursor(((ArmorStand) pD.getEditingEntity().getEntity()).getEquipment().getBoots());
                            break;
                        }
                        case 14: {
                            player.setItemOnCursor(((ArmorStand) pD.getEditingEntity().getEntity()).getEquipment().getLeggings());
                            break;
                        }
                        case 13: {
                            player.setItemOnCursor(((ArmorStand) pD.getEditingEntity().getEntity()).getEquipment().getChestplate());
                            break;
                        }
                        case 12: {
                            player.setItemOnCursor(((ArmorStand) pD.getEditingEntity().getEntity()).getEquipment().getHelmet());
                            break;
                        }
                    }
                    // equipEntity receives the stack captured before the swap, not the piece just
                    // put on the cursor.
                    pD.getEditingEntity().equipEntity(cursor, slot);
                }
                // The menu is redrawn from the entity's equipment after every click that reaches
                // here.
                pD.getEditingEntity().getArmorStandInventory(player.getOpenInventory().getTopInventory());
                break;// </editor-fold>

            // Armour colour creator: the four armour icons in the first column of rows 1 to 4 (9,
            // 18, 27, 36) are handed out on click; any other slot dyes all four with the colour
            // that slot maps to.
            case ArmorColorCreator:// <editor-fold desc="ARMOR COLOR CREATOR INVENTORY">
                event.setCancelled(true);
                if (slot == 9 || slot == 18 || slot == 27 || slot == 36) {
                    if (pD.hasAvaliableSlot())
                        player.getInventory().addItem(clickedItem);
                    break;
                }
                // The loop recolours the item at view slot 9 × i for i = 1 to 4; the colour lookup
                // does not depend on i, so the same colour is applied to all four.
                for (int i = 1; i <= 4; i++) {
                    Enums.Color color = Enums.Color.getColorByArmorCreatorSlot(slot);
                    LeatherArmorMeta leatherMeta = ((LeatherArmorMeta) player.getOpenInventory().getItem(9 * i).getItemMeta());
                    leatherMeta.setColor(color.dye.getColor());
                    player.getOpenInventory().getItem(9 * i).setItemMeta(leatherMeta);
                }
        break;// </editor-fold>

            // Particle list: 49 returns to the selector; any other slot asks the plot to remove
            // the particle at that slot index, but only when the plot has particles.
            case ParticleList: // <editor-fold desc="PARTICLE LIST INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.setOpenedInventory(Enums.OpenedInventory.ParticleSelector);
                    return;
                }
                if (pD.getPlot().getParticles().size() > 0) {
                    pD.getPlot().removeParticle(slot);
                    pD.updateInventory(player.getOpenInventory().getTopInventory());
                    player.sendMessage(plugin.getMessages().REMOVE_PARTICLE);
                }
                break;// </editor-fold>

            // Banner builder, colour step: 48 gives a copy of the preview banner, 50 records NULL
            // as the menu, and a slot that maps to a colour applies that dye and moves on to the
            // pattern step.
            case BannerBuilder: // <editor-fold desc="BANNER BUILDER INVENTORY">
                event.setCancelled(true);
                if (slot == 48) {
                    if (pD.hasAvaliableSlot())
                        player.getInventory().addItem(player.getOpenInventory().getTopInventory().getItem(48));
                    return;
                }
                if (slot == 50) {
                    pD.setOpenedInventory(Enums.OpenedInventory.NULL);
                    return;
                }
                Enums.Color color = Enums.Color.getColorBySlot(slot);
                if (color != null) {
                    pD.updateBannerManager(player.getOpenInventory().getTopInventory(), color.dye);
                    pD.setOpenedInventory2(Enums.OpenedInventory.AddLayer);
                }
                break;// </editor-fold>

            // Pattern step: the 48 and 50 buttons behave as in the colour step.
            case AddLayer: // <editor-fold desc="ADD LAYER INVENTORY">
                event.setCancelled(true);
                if (slot == 48) {
                    if (pD.hasAvaliableSlot())
                        player.getInventory().addItem(player.getOpenInventory().getTopInventory().getItem(48));
                    return;
                }
                if (slot == 50) {
                    pD.setOpenedInventory(Enums.OpenedInventory.NULL);
                    return;
                }
                // Picking a pattern returns to the colour picker and adds the clicked layer on top
                // of the preview banner in slot 48.
                pD.updateBannerManager(player.getOpenInventory().getTopInventory(), null);
                pD.setOpenedInventory2(Enums.OpenedInventory.BannerBuilder);
                // The pattern is Banner.values()[slot], so pattern icons must sit at slots that
                // follow the constant order; the colour is read from the clicked icon's first
                // pattern layer.
                player.getOpenInventory().getTopInventory().setItem(48, new ItemBuilder(player.getOpenInventory().getTopInventory().getItem(48))
                        .setPattern(Enums.Banner.values()[slot], ((org.bukkit.inventory.meta.BannerMeta) clickedItem.getItemMeta()).getPatterns().get(0).getColor()).getItem());
                break;// </editor-fold>

            // Music manager: 11 toggles music, lowers the tick counter by one and saves the
            // setting; 15 opens the song selector at page 1; 22 returns to plot options.
            case MusicManager: // <editor-fold desc="MUSIC MANAGER INVENTORY">
                event.setCancelled(true);
                if (slot == 11) {
                    pD.setMusic(!pD.isMusic());
                    pD.updateInventory(player.getOpenInventory().getTopInventory());
                    player.sendMessage(pD.isMusic() ? plugin.getMessages().TOGGLE_MUSIC_ON : plugin.getMessages().TOGGLE_MUSIC_OFF);
                    pD.setTick(pD.getTick() - 1);
                    pD.add(Enums.dataValue.ToggleMusic, pD.isMusic());
                    break;
                }
                if (slot == 15) { //Player selects songs
                    pD.setInventoriesPage(1);
                    pD.setOpenedInventory(Enums.OpenedInventory.MusicSelector);
                    return;
                }
                if (slot == 22) { //Return to menu
                    pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
                    return;
                }
                break;// </editor-fold>

            // Song selector over the player's purchased songs: 49 goes back, 53 and 45 step the
            // page, and other slots pick the song whose name matches the stripped icon name.
            case MusicSelector: // <editor-fold desc="MUSIC SELECTOR INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.setOpenedInventory(Enums.OpenedInventory.MusicManager);
                    return;
                }

                if (slot == 53) {
                    pD.setInventoriesPage(pD.getInventoriesPage() + 1);
                    pD.openMusicsMenu(player.getOpenInventory().getTopInventory(), pD.getPurchasedMusics());
                }

                else if (slot == 45) {
                    pD.setInventoriesPage(pD.getInventoriesPage() - 1);
                    pD.openMusicsMenu(player.getOpenInventory().getTopInventory(), pD.getPurchasedMusics());
                }
                else {
                    if (ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName()).equalsIgnoreCase(pD.getPlaySong().getName())) {
                        player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                        return;
                    }
                    pD.setPlaySong(plugin.getSongs().get(ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName())));
                    // As with the toggle, the tick counter is lowered by one after a change; the
                    // choice is then saved with SetMusic.
                    pD.setTick(pD.getTick() - 1);
                    pD.openMusicsMenu(player.getOpenInventory().getTopInventory(), pD.getPurchasedMusics());
                    player.sendMessage(plugin.getMessages().PLAY_MUSIC.replaceAll("%music%", pD.getPlaySong().getName()));
                    pD.add(Enums.dataValue.SetMusic, pD.getPlaySong().getName());
                }
                break;// </editor-fold>

            // Combined search results: 48 and 50 page back and forward, with back on page 1
            // returning to plot options. Then NPC icons, weather and biome entries, and finally
            // skulls or particles are tried in that order.
            case SearchResults: // <editor-fold desc="SEARCH RESULTS INVENTORY">
                event.setCancelled(true);
                if (slot == 48) {
                    if (pD.getInventoriesPage() == 1) {
                        pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
                    }
                    else {
                        pD.setInventoriesPage(pD.getInventoriesPage() - 1);
                        pD.openSearchMenu(player.getOpenInventory().getTopInventory());
                    }
                    return;
                }
                if (slot == 50) {
                    pD.setInventoriesPage(pD.getInventoriesPage() + 1);
                    pD.openSearchMenu(player.getOpenInventory().getTopInventory());
                    return;
                }

                // An NPC icon is located among the first 22 slots of the NPC menu and spawned by
                // that index, matching a click on it in the NPC menu itself.
                if (plugin.getInventories().get(Enums.OpenedInventory.NPCs).contains(clickedItem)) {
                    ItemStack[] npcItems = plugin.getInventories().get(Enums.OpenedInventory.NPCs).getContents();
                    for (int i = 0; i <= 21; i++)
                        if (npcItems[i].equals(clickedItem)) {
                            arena.spawnNPC(player, pD, i);
                            break;
                        }
                    return;
                }

                // getWeatherOrBiome gives the text "null" when the slot holds neither, otherwise
                // "Kind:slot:CONSTANT"; these entries are only acted on while on page 1.
                if (!plugin.getUtils().getWeatherOrBiome(pD, slot).equalsIgnoreCase("null") && pD.getInventoriesPage() == 1) {
                    if (pD.isDelay()) {
                        player.sendMessage(plugin.getMessages().DELAY.replaceAll("%delay%", pD.getDelay() + ""));
                        return;
                    }
                    String[] weatherOrBiome = plugin.getUtils().getWeatherOrBiome(pD, slot).split(":");
                    switch (weatherOrBiome[0]) {
                        case "PlotWeather":
                            if (pD.getPlot().getPlotWeather().equals(Enums.PlotWeather.valueOf(weatherOrBiome[2]))) {
                                player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                                return;
                            }
                            Enums.PlotWeather pW = null;
                            pD.getPlot().setWeather(Enums.PlotWeather.valueOf(weatherOrBiome[2]));
                            pD.doAction(5);
                            String weatherEntry = "";
                            // After a change, every weather entry in the stored weather-and-biome
                            // list (same Kind:slot:CONSTANT format) is redrawn: the selected one
                            // green with a fake enchant and the selected label, the rest yellow
                            // with the click prompt.
                            for (int i = 0; i < pD.getWeatherAndBiome().split(",").length; i++) {
                                weatherEntry = pD.getWeatherAndBiome().split(",")[i];
                                if (weatherEntry.split(":")[0].equalsIgnoreCase("PlotWeather")) {
                                    pW = Enums.PlotWeather.valueOf(weatherEntry.split(":")[2]);
                                    player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(weatherEntry.split(":")[1]), plugin.getItems()[5].clone()
                                            .setDisplayName((pW == pD.getPlot().getPlotWeather() ? "§a" : "§e") + pW.toString().replaceAll("_", " "))
                                            .setAllVariables("%weather%", pW.toString().replaceAll("_", " "), "%click%",  pW == pD.getPlot().getPlotWeather() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)
                                            .setType(pW.material)
                                            .addFakeEnchant(pW == pD.getPlot().getPlotWeather()).getItem());
                                }
                            }
                            break;
                        case "PlotBiome":
                            if (pD.getPlot().getPlotBiome().equals(Enums.PlotBiome.valueOf(weatherOrBiome[2]))) {
                                player.sendMessage(plugin.getMessages().ALREADY_SELECTED_THAT);
                                return;
                            }

                            Enums.PlotBiome pB = null;
                            pD.getPlot().setBiome(Enums.PlotBiome.valueOf(weatherOrBiome[2]));
                            pD.doAction(5);
                            String biomeEntry = "";
                            // Biome entries are redrawn the same way, using template index 7 and
                            // also setting each biome's data value.
                            for (int i = 0; i < pD.getWeatherAndBiome().split(",").length; i++) {
                                biomeEntry = pD.getWeatherAndBiome().split(",")[i];
                                if (biomeEntry.split(":")[0].equalsIgnoreCase("PlotBiome")) {
                                    pB = Enums.PlotBiome.valueOf(biomeEntry.split(":")[2]);
                                    player.getOpenInventory().getTopInventory().setItem(Integer.valueOf(biomeEntry.split(":")[1]), plugin.getItems()[7].clone()
                                            .setDisplayName((pB == pD.getPlot().getPlotBiome() ? "§a" : "§e") + pB.toString().replace("_", " "))
                                            .setAllVariables("%biome%", pB.toString().replaceAll("_", " "), "%click%", pB == pD.getPlot().getPlotBiome() ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)
                                            .setType(pB.material)
                                            .setData(pB.data)
                                            .addFakeEnchant(pB == pD.getPlot().getPlotBiome()).getItem());
                                }
                            }
                            break;
                    }
                    return;
                }

                // Anything else is given to the player when a slot is free: particle items as the
                // clicked copy, everything else converted through getSkull.
                if (pD.hasAvaliableSlot()) {
                    if (plugin.getUtils().isFromParticles(clickedItem)) {
                        player.getInventory().addItem(clickedItem);
                        return;
                    }
                    player.getInventory().addItem(plugin.getUtils().getSkull(clickedItem));
                }
                break;// </editor-fold>

            // Backdrop picker: 31 goes back, and with the feature off nothing else happens. The
            // icon's stripped name picks the backdrop, with "Reset Backdrop" meaning "Basic".
            case BackdropPicker: // <editor-fold desc="BACKDROP PICKER INVENTORY">
                event.setCancelled(true);
                if (slot == 31) {
                    pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
                    return;
                }
                if (!plugin.getBackdropPicker())
                    return;
                String name = ChatColor.stripColor(clickedItem.getItemMeta().getDisplayName());
                if (name.equalsIgnoreCase("Reset Backdrop"))
                    name = "Basic";
                if (pD.getPlot().getBackdropPicker().getName().equalsIgnoreCase(name)) {
                    player.sendMessage(plugin.getMessages().ALREADY_SELECTED);
                    return;
                }
                // The same-backdrop check comes before the delay check, so picking the current
                // backdrop never starts a delay.
                if (pD.isDelay()) {
                    player.sendMessage(plugin.getMessages().DELAY.replaceAll("%delay%", pD.getDelay() + ""));
                    return;
                }
                pD.getPlot().setBackdropPicker(plugin.getBackdropPickers().get(name));
                // A change calls doAction(10), announces the new backdrop, closes the menu and
                // saves the choice.
                pD.doAction(10);
                player.sendMessage(plugin.getMessages().BACKDROP_CHANGED.replaceAll("%backdrop%", name));
                player.closeInventory();
                pD.add(Enums.dataValue.SetBackdropPicker, name);
                break;// </editor-fold>

            // Skin menu: 49 goes back, 19 uses the player's own name, 22 starts a sign search with
            // type Skin, and 25 asks getSkin for a skin based on the current one.
            case Skin: // <editor-fold desc="SKIN INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.getEditingEntity().back(pD);
                    return;
                }
                if (slot == 19) { //Your skin
                    player.closeInventory();
                    pD.getEditingEntity().setSkin(player.getName());
                    return;
                }
                if (slot == 22) { //Search Skin
                    pD.setSearchType(Enums.SearchType.Skin);
                    plugin.getNms().openSignGUI(player, pD.getPlot().getSearchSign());
                    return;
                }
                if (slot == 25) { //Random Skin
                    player.closeInventory();
                    pD.getEditingEntity().setSkin(plugin.getUtils().getSkin(pD.getEditingEntity().getSkin()));
                    return;
                }
                break;// </editor-fold>

            // NPC actions: each option slot flips one NPC flag and redraws its icon, with the
            // icon's material and data value chosen by the new state and the label taken from
            // YES_AND_NO.
            case Actions: // <editor-fold desc="ACTIONS INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.getEditingEntity().back(pD);
                    return;
                }
                if (slot == 10) { //Fire
                    pD.getEditingEntity().getNPC().setFire(!pD.getEditingEntity().getNPC().isOnFire());
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcFire").clone()
                            .setAllVariables("%fire%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isOnFire() ? 0 : 1])
                            .setTypeAndData(Material.valueOf(pD.getEditingEntity().getNPC().isOnFire() ? "BLAZE_POWDER" : ("FLINT_AND_STEEL")), 0).getItem());
                }
                else if (slot == 13) { //Sleep
                    pD.getEditingEntity().getNPC().setSleep(!pD.getEditingEntity().getNPC().isSleep(), false);
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcSleep").clone()
                            .setAllVariables("%sleep%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isSleep() ? 0 : 1])
                            .setTypeAndData(Material.valueOf("BED"), pD.getEditingEntity().getNPC().isSleep() ? 14 : 0).getItem());
                }
                else if (slot == 16) { //Elytra
                    pD.getEditingEntity().getNPC().setElytra(!pD.getEditingEntity().getNPC().isElytra());
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcElytra").clone()
                            .setAllVariables("%elytra%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isElytra() ? 0 : 1])
                            .setTypeAndData(Material.valueOf(pD.getEditingEntity().getNPC().isElytra() ? "ELYTRA" : "LEATHER_CHESTPLATE"), 0).getItem());
                }
                else if (slot == 28) { //Crouch
                    pD.getEditingEntity().getNPC().setCrouched(!pD.getEditingEntity().getNPC().isCrouched());
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcCrouch").clone()
                            .setAllVariables("%crouch%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isCrouched() ? 0 : 1])
                            .setTypeAndData(Material.valueOf(pD.getEditingEntity().getNPC().isCrouched() ? "IRON_LEGGINGS" : "CHAINMAIL_LEGGINGS"), 0).getItem());
                }
                else if (slot == 31) { //Visibility
                    pD.getEditingEntity().getNPC().setVisibility(!pD.getEditingEntity().getNPC().isVisible());
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcVisibility").clone()
                            .setAllVariables("%visibility%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isVisible() ? 0 : 1])
                            .setTypeAndData(Material.valueOf(pD.getEditingEntity().getNPC().isVisible() ? "DRAGONS_BREATH" : "GLASS_BOTTLE"), 0).getItem());
                }
                else if (slot == 34) { //Sprint
                    pD.getEditingEntity().getNPC().setSprinting(!pD.getEditingEntity().getNPC().isSprinting());
                    player.getOpenInventory().getTopInventory().setItem(slot, plugin.getInventoriesItems().get("NpcSprint").clone()
                            .setAllVariables("%sprint%", plugin.getMessages().YES_AND_NO.split(":")[pD.getEditingEntity().getNPC().isSprinting() ? 0 : 1])
                            .setTypeAndData(Material.valueOf(pD.getEditingEntity().getNPC().isSprinting() ? "APPLE" : "GOLDEN_APPLE"), pD.getEditingEntity().getNPC().isSprinting() ? 0 : 1).getItem());
                }
                break;// </editor-fold>

            // NPC equipment works like the armour stand menu, but uses the NPC's equipment slots
            // and adds the off hand at slot 20.
            case Equipment: { // <editor-fold desc="EQUIPMENT INVENTORY">
                event.setCancelled(true);
                if (slot == 49) {
                    pD.getEditingEntity().open(player);
                    return;
                }
                cursor = player.getItemOnCursor();
                if (cursor == null || cursor.getType() == Material.AIR) {
                    if (pD.getEditingEntity().getEquipmentBySLot(slot).getType() != Material.AIR) {
                        player.setItemOnCursor(pD.getEditingEntity().getEquipmentBySLot(slot));
                        pD.getEditingEntity().equipEntity(new ItemStack(Material.AIR), slot);
                    }
                }
                else {
                    switch (slot) {
                        case 11: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.MAINHAND));
                            break;
                        }
                        case 15: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.FEET));
                            break;
                        }
                        case 14: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.LEGS));
                            break;
                        }
                        case 13: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.CHEST));
                            break;
                        }
                        case 12: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.HEAD));
                            break;
                        }
                        case 20: {
                            player.setItemOnCursor(pD.getEditingEntity().getNPC().getEquipment(Enums.EnumItemSlot.OFFHAND));
                            break;
                        }
                    }
                    pD.getEditingEntity().equipEntity(cursor, slot);
                }
                pD.getEditingEntity().getNPCEquipment(player.getOpenInventory().getTopInventory());
                break;
            }// </editor-fold>

        }// </editor-fold>

        // Back buttons for submenus whose cases break at these slots: 31 for weather and time, 49
        // for NPCs, biome and particle selector. A weather or biome click during a delay still
        // sends the delay message before this runs.
        if((pD.getOpenedInventory() == Enums.OpenedInventory.PlotWeather || pD.getOpenedInventory() == Enums.OpenedInventory.PlotTime) && slot == 31) {
            pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
            return;
        }

        if((pD.getOpenedInventory() == Enums.OpenedInventory.NPCs || pD.getOpenedInventory() == Enums.OpenedInventory.PlotBiome || pD.getOpenedInventory() == Enums.OpenedInventory.ParticleSelector) && slot == 49) {
            pD.setOpenedInventory(Enums.OpenedInventory.PlotOptions);
            return;
        }

        // Skull category menus, which have no case in the switch: 49 goes back to categories,
        // Foods1 slot 53 and Foods2 slot 45 switch between the two food pages, and other icons
        // become skulls for a player who has room.
        if(pD.getOpenedInventory() == Enums.OpenedInventory.Colors ||  pD.getOpenedInventory() == Enums.OpenedInventory.Animals
                || pD.getOpenedInventory() == Enums.OpenedInventory.Blocks || pD.getOpenedInventory() == Enums.OpenedInventory.Foods1
                || pD.getOpenedInventory() == Enums.OpenedInventory.Foods2 || pD.getOpenedInventory() == Enums.OpenedInventory.Interior
                || pD.getOpenedInventory() == Enums.OpenedInventory.Misc || pD.getOpenedInventory() == Enums.OpenedInventory.Mobs
                || pD.getOpenedInventory() == Enums.OpenedInventory.Letters || pD.getOpenedInventory() == Enums.OpenedInventory.Seasonal){

            event.setCancelled(true);
            if(slot == 49){
                pD.setOpenedInventory(Enums.OpenedInventory.CustomSkulls);
                return;
            }
            if(pD.getOpenedInventory() == Enums.OpenedInventory.Foods1 && slot == 53){
                pD.setOpenedInventory(Enums.OpenedInventory.Foods2);
                return;
            }
            if(pD.getOpenedInventory() == Enums.OpenedInventory.Foods2 && slot == 45){
                pD.setOpenedInventory(Enums.OpenedInventory.Foods1);
                return;
            }

            // Slots 45 and 53 are paging positions and give nothing.
            if(!pD.hasAvaliableSlot() || pD.getOpenedInventory() == Enums.OpenedInventory.CustomSkulls || slot == 53 || slot == 45)
                return;
            player.getInventory().addItem(plugin.getUtils().getSkull(clickedItem));
            return;
        }
        // </editor-fold>
    }

    /**
     * Runs on each close for tracked players and, while theme voting time remains, forces the vote
     * menu back open.
     */
    @EventHandler
    void onCloseInventory(InventoryCloseEvent event){
        // The recorded menu and any arena setup menu are cleared on every close.
        Player p =(Player) event.getPlayer();
        // Players with no PlayerData are ignored before any state is touched.
        if(!plugin.getPlayers().containsKey(p)) return;
        plugin.getPlayers().get(p).setOpenedInventory2(Enums.OpenedInventory.NULL);
        plugin.getPlayers().get(p).setArenaCreatorInventory(Enums.ArenaCreatorInventory.NULL);

         // Only players in an in-game arena can have a menu reopened.
         if(plugin.getPlayers().get(p).getArena() == null) return;
        Arena arena = plugin.getPlayers().get(p).getArena();
        if(arena.getStatus() != Enums.ArenaStatus.in_game)
            return;
        // While voting time remains, Solo and Teams players in the in_game event get the poll
        // back, and Guess The Build players during Starts_In get the theme picker. Both are
        // scheduled with zero delay, so they run from the scheduler after this close event rather
        // than inside it.
        if(arena.getGamePlaying().getVoteThemeTime() > 0){
         if((arena.getType().equals(Enums.ArenaType.Solo) || arena.getType().equals(Enums.ArenaType.Teams)) && arena.getCurrentEvent().equals(Enums.CurrentEvent.in_game))
             new BukkitRunnable() {
                 public void run() {
                     // The game can end before the task runs, so it is checked again inside the
                     // task.
                     if (arena.getGamePlaying() != null) {
                         plugin.getInventoryManager().openPollInventory(p);
                         plugin.getPlayers().get(p).setOpenedInventory2(Enums.OpenedInventory.Poll);
                     }
                 }
             }.runTaskLater(plugin, 0L);
         else if(arena.getType().equals(Enums.ArenaType.GuessTheBuild) && arena.getCurrentEvent().equals(Enums.CurrentEvent.Starts_In))
             new BukkitRunnable() {
                 public void run() {
                         plugin.getInventoryManager().openSelectATheme(plugin.getPlayers().get(p));
                         plugin.getPlayers().get(p).setOpenedInventory2(Enums.OpenedInventory.SelectTheme);
                 }
             }.runTaskLater(plugin, 0L);
        }
        else plugin.getPlayers().get(p).setOpenedInventory2(Enums.OpenedInventory.NULL);
    }

    /**
     * Blocks merchant screens for everyone and several container screens for players in an arena.
     */
    @EventHandler
    public void onOpenInventory(InventoryOpenEvent event){
        Player player = (Player) event.getPlayer();
        if(event.getInventory().getType() == InventoryType.MERCHANT)
            event.setCancelled(true);

        //Arena
        if(plugin.getPlayers().get(player).getArena() != null) {
            InventoryType inventoryType = event.getInventory().getType();
            if (inventoryType == InventoryType.BEACON || inventoryType == InventoryType.BREWING || inventoryType == InventoryType.CRAFTING
                    || inventoryType == InventoryType.DISPENSER || inventoryType == InventoryType.DROPPER || inventoryType == InventoryType.ENCHANTING
                    || inventoryType == InventoryType.ENDER_CHEST || inventoryType == InventoryType.FURNACE || inventoryType == InventoryType.HOPPER
                    || inventoryType == InventoryType.WORKBENCH)
                event.setCancelled(true);
            else try{
                // For any other type this writes false, leaving the open allowed; an exception
                // from this check is ignored and leaves the event as it was.
                event.setCancelled(inventoryType == InventoryType.SHULKER_BOX || inventoryType == InventoryType.MERCHANT);
            }catch(Exception e){};
        }
    }

    /**
     * Any inventory drag by a player in an arena is cancelled, so arena menus respond only to
     * single clicks.
     */
    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event){
        if (plugin.getPlayers().get((Player) event.getWhoClicked()).getArena() != null)
                event.setCancelled(true);
    }

}
