/*
 * Wraps one display figure placed on a build plot, which is either a real world entity or a
 * packet-based NPC, and builds the chest menus that edit it. The constructor records the wanted
 * defaults, and spawn() creates the entity or NPC, applies those defaults and reads back the
 * attributes the server chose. Each toggle flips a field and then pushes it to the live entity, so
 * the fields are what setInventory and the submenu builders read to draw the current state.
 * Entity-changing methods that respawn (variant, zombie villager, wither skeleton) carry the
 * stored fields over to the new entity. Every editing method assumes spawn() has run and that the
 * entity matches the cast it uses.
 */
package ro.Dorrevio.Arena;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Donkey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Mule;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.SkeletonHorse;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Villager;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.entity.ZombieHorse;
import org.bukkit.entity.ZombieVillager;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.NMS.NPC.NPC;
import ro.Dorrevio.Player.PlayerData;
import ro.Dorrevio.Utils.Enums;

/**
 * Holds the live entity or NPC together with the wanted state that menus show; isNPC decides which
 * of the two handles is used.
 */
public class SpawnEntity {
    /**
     * Shared plugin, used for the server, menu item templates, message texts, skin lookups and the
     * NMS freeze call.
     */
    Main plugin;
    /**
     * Set by spawn() for non-NPC types and replaced each time a respawning method swaps the entity
     * class.
     */
    private Entity entity;
    /**
     * Set only by spawn() when the type is NPC; stays null for real entities.
     */
    private NPC npc;
    /**
     * Spawn point at first; refreshed from the live entity before each respawn so the new entity
     * appears where the old one stood.
     */
    private Location location;
    private String name;
    private Plot plot;
    /**
     * Entity id of whichever handle is current, updated after every spawn or respawn.
     */
    private int id;
    /**
     * Index handed to getUtils().getSkin(); the string it returns is split on "@", with part 0 the
     * texture, part 1 the signature and part 3 a default name.
     */
    private int skin;
    private boolean isNPC;
    private Enums.EntityType entityType;
    private Enums.HorseVariant horseVariant;
    private Enums.HorseColor horseColor;
    private Enums.HorseStyle horseStyle;
    private Enums.HorseArmor horseArmor;
    private Enums.OcelotType ocelotType;
    private Enums.RabbitType rabbitType;
    private Enums.Profession profession;
    private Enums.Color color;
    /**
     * Label built from the entity type with underscores turned into spaces, so Magma_Cube becomes
     * "Magma Cube"; used in item texts and in the "Options" menu title.
     */
    private String animal;
    /**
     * Element 0 is the player who placed the figure; spawn() makes it the first NPC recipient and
     * showToAll skips everyone in the list.
     */
    private ArrayList<Player> players;
    /**
     * Starts true because spawn() always freezes a new entity; Frozen() and the respawn methods
     * keep the entity in step with it.
     */
    private boolean isFrozened;
    private boolean isBaby;
    private boolean isCharged;
    private boolean isSaddle;
    private boolean isZombieVillager;
    private boolean isSheared;
    private boolean isWitherSkeleton;
    private boolean isBasePlate;
    private boolean isArms;
    private boolean isVisible;
    private boolean isGravity;
    /**
     * Read from a Slime or MagmaCube at spawn; the size submenu offers the values 1 to 5.
     */
    private int size;
    /**
     * Texture, signature and display name of the NPC's skin; set in spawn() and replaced by
     * setSkin(String).
     */
    private Skin currentSkin;

    /**
     * Records the wanted defaults only; nothing exists in the world until spawn() is called.
     */
    public SpawnEntity(Enums.EntityType entityType, Player player, Location location, String name, Plot plot, int skin, Main plugin) {
        // The marker is compared case-insensitively, so any capitalisation of it yields an unnamed
        // figure.
        if (name.equalsIgnoreCase("@NONAME@"))
            name = "";
        this.plugin = plugin;
        this.setLocation(location);
        this.setName(name);
        this.setPlot(plot);
        this.setEntityType(entityType);
        // NPC figures go through the NPC handle everywhere else, so this flag must agree with the
        // type.
        this.setIsNPC(getEntityType() == Enums.EntityType.NPC);
        this.setAnimal(getEntityType().toString().replaceAll("_", " "));
        this.setSkin(skin);
        // A fresh list holding just the creator, who becomes the first NPC recipient in spawn().
        this.setPlayers(new ArrayList<>());
        getPlayers().add(player);
        // These flags are the state that spawn() applies: frozen, saddled, base plate shown and
        // visible on; arms and gravity off.
        this.setIsFrozened(true);
        this.setIsSaddle(true);
        this.setIsZombieVillager(false);
        this.setIsWitherSkeleton(false);
        this.setIsBasePlate(true);
        this.setIsArms(false);
        this.setIsVisible(true);
        this.setIsGravity(false);
        // Horse colour and style are left null here and filled in only when spawn() finds a Horse.
        this.horseVariant = Enums.HorseVariant.Horse;
        this.horseArmor = Enums.HorseArmor.None;
    }

    /**
     * Builds the 54-slot main menu, fills it through setInventory before opening, then records in
     * the player's data which figure and which menu are open so later clicks are routed here.
     */
    public void open(Player player) {
        // The title is the type with spaces plus " Options", the same text the Back buttons of
        // every submenu put in their %menu% variable.
        Inventory inv = plugin.getServer().createInventory(null, 54, getEntityType().toString().replaceAll("_", " ") + " Options");
        setInventory(inv);
        player.openInventory(inv);
        plugin.getPlayers().get(player).setEditingEntity(this);
        plugin.getPlayers().get(player).setOpenedInventory2(Enums.OpenedInventory.EditEntity);
    }

    public void lookAtMe(Player player) {
        // A sleeping NPC keeps its pose and stored location; an awake one turns toward the player
        // and the stored location takes its new facing.
        if (isNPC()) {
            if (!getNPC().isSleep()) {
                getNPC().lookAtMe(player);
                setLocation(getNPC().getLocation());
            }
        } else {
            // The stored location is first taken from the entity, which may have walked off, then
            // the direction is set from the vector pointing from the entity to the player, and the
            // teleport applies the new rotation.
            setLocation(getEntity().getLocation());
            getLocation().setDirection(player.getLocation().subtract(getLocation()).toVector());
            getEntity().teleport(getLocation());
        }
    }

    /**
     * NPCs are torn down through destroy(), real entities are removed from the world.
     */
    public void removeFromAll() {
        if (isNPC())
            getNPC().destroy();
        else
            getEntity().remove();
    }

    /**
     * Only NPCs need this, since they exist only for their recipients; for real entities the call
     * does nothing.
     */
    public void showToAll(ArrayList<Player> players) {
        if (isNPC()) {
            for (Player p : players) {
                // Players already in the figure's own list are left out, so the creator is not
                // added a second time.
                if (getPlayers().contains(p))
                    continue;
                getNPC().addRecipient(p);
            }
            // Spawns again after the recipients are added so the newly added players receive it.
            getNPC().spawn(false, false);
        }
    }

    /**
     * For an NPC only the given player stops seeing it; a real entity is removed from the world
     * for everyone, whatever player is passed.
     */
    public void remove(Player p) {
        if (isNPC())
            getNPC().remove(p);
        else
            getEntity().remove();
    }

    /**
     * Flips the frozen flag and hands the new value to the NMS helper, which applies it to the
     * entity.
     */
    public void Frozen() {
        setIsFrozened(!isFrozened());
        plugin.getNms().freezeEntity(getEntity(), isFrozened());
    }

    /**
     * Flips the baby flag; an armor stand shows it as its small form, other entities as baby or
     * adult.
     */
    public void setAge() {
        setIsBaby(!isBaby());
        if (getEntityType() == Enums.EntityType.ArmorStand)
            ((ArmorStand) getEntity()).setSmall(isBaby());
        else {
            // Zombie and PigZombie are handled with their own setBaby before the fallback, which
            // casts every other type to Ageable.
            if (getEntity() instanceof Zombie)
                ((Zombie) getEntity()).setBaby(isBaby());
            else if (getEntity() instanceof PigZombie)
                ((PigZombie) getEntity()).setBaby(isBaby());
            else if (isBaby())
                ((Ageable) getEntity()).setBaby();
            else
                ((Ageable) getEntity()).setAdult();
        }
    }

    /**
     * Flips the charged flag and applies it to the creeper's powered state.
     */
    public void setCharged() {
        setIsCharged(!isCharged());
        ((Creeper) getEntity()).setPowered(isCharged());
    }

    /**
     * Swaps the horse-type entity for one of the variant's class, then re-applies everything the
     * old entity showed, since a new entity starts with default looks.
     */
    public void setHorseVariant(Enums.HorseVariant variant) {
        // The location is read from the entity after it has been removed, and the new entity
        // spawns there.
        getEntity().remove();
        setLocation(getEntity().getLocation());
        setEntity(getLocation().getWorld().spawn(getLocation(), variant.variant));
        // The id changes with the new entity, so it is refreshed straight away.
        setId(getEntity().getEntityId());
        // Only a Horse has colour, style and armor; the local enum names, upper-cased, must equal
        // Bukkit constant names or valueOf throws IllegalArgumentException.
        if (getEntity() instanceof Horse) {
            ((Horse) getEntity()).setColor(Horse.Color.valueOf(getHorseColor().toString().toUpperCase()));
            ((Horse) getEntity()).setStyle(Horse.Style.valueOf(getHorseStyle().toString().toUpperCase()));
            if (getHorseArmor() != Enums.HorseArmor.None)
                ((Horse) getEntity()).getInventory().setArmor(new ItemStack(getHorseArmor().material));
        }
        // The new entity's inventory is empty, so the stored saddle state is applied again.
        setSaddle(isSaddle());
        // All horse variants are Ageable, so the stored age can be applied with this cast.
        if (isBaby())
            ((Ageable) getEntity()).setBaby();
        else
            ((Ageable) getEntity()).setAdult();
        // A new entity is not frozen, so the stored freeze state is pushed again.
        plugin.getNms().freezeEntity(getEntity(), isFrozened());
        horseVariant = variant;
        // The custom name does not carry over to a new entity and is set again here.
        setName();
    }

    /**
     * Only a Horse shows a colour, but the field is stored for every variant so setHorseVariant
     * can restore it when switching back to a Horse.
     */
    public void setHorseColor(Enums.HorseColor color) {
        if (getEntity() instanceof Horse)
            ((Horse) getEntity()).setColor(Horse.Color.valueOf(color.toString().toUpperCase()));
        horseColor = color;
    }

    /**
     * As with colour, only a Horse takes the style now, while the field is kept for later
     * respawns.
     */
    public void setHorseStyle(Enums.HorseStyle style) {
        if (getEntity() instanceof Horse)
            ((Horse) getEntity()).setStyle(Horse.Style.valueOf(style.toString().toUpperCase()));
        horseStyle = style;
    }

    /**
     * Armor applies only to a Horse; the field is stored in every case for setHorseVariant to
     * restore.
     */
    public void setHorseArmor(Enums.HorseArmor armor) {
        if (getEntity() instanceof Horse) {
            // Clearing the inventory also drops the saddle, so the saddle is put back when the
            // saddle flag is on.
            if (armor == Enums.HorseArmor.None) {
                ((Horse) getEntity()).getInventory().clear();
                if (isSaddle())
                    ((Horse) getEntity()).getInventory().setSaddle(new ItemStack(Material.SADDLE));
            } else
                ((Horse) getEntity()).getInventory().setArmor(new ItemStack(armor.material));
        }
        horseArmor = armor;
    }

    /**
     * Flips the saddle flag and applies it through the package-private overload.
     */
    public void setSaddle() {
        setIsSaddle(!isSaddle());
        setSaddle(isSaddle());
    }

    /**
     * Applies the given saddle state without touching the flag; spawn() and setHorseVariant use it
     * to re-apply the stored state.
     */
    void setSaddle(boolean saddle) {
        // The Horse type covers every variant, since changing variant respawns the entity but
        // leaves entityType as Horse.
        if (getEntityType() == Enums.EntityType.Horse) {
            // A Horse has a dedicated saddle slot; the other variants get the saddle through
            // addItem into their inventory.
            if (saddle) {
                if (getEntity() instanceof Horse)
                    ((Horse) getEntity()).getInventory().setSaddle(new ItemStack(Material.SADDLE));
                if (getEntity() instanceof Donkey)
                    ((Donkey) getEntity()).getInventory().addItem(new ItemStack(Material.SADDLE));
                if (getEntity() instanceof Mule)
                    ((Mule) getEntity()).getInventory().addItem(new ItemStack(Material.SADDLE));
                if (getEntity() instanceof ZombieHorse)
                    ((ZombieHorse) getEntity()).getInventory().addItem(new ItemStack(Material.SADDLE));
                if (getEntity() instanceof SkeletonHorse)
                    ((SkeletonHorse) getEntity()).getInventory().addItem(new ItemStack(Material.SADDLE));
            } else {
                ((InventoryHolder) getEntity()).getInventory().clear();
                if (getEntity() instanceof Horse && getHorseArmor() != Enums.HorseArmor.None)
                    setHorseArmor(getHorseArmor());
            }
        } else if (getEntityType() == Enums.EntityType.Pig)
            ((Pig) getEntity()).setSaddle(saddle);
    }

    /**
     * Resizes a Slime or MagmaCube and stores the size that the size submenu marks as selected.
     */
    public void setSize(int size) {
        if (getEntity() instanceof Slime)
            ((Slime) getEntity()).setSize(size);
        else if (getEntity() instanceof MagmaCube)
            ((MagmaCube) getEntity()).setSize(size);
        this.size = size;
    }

    /**
     * The type string must match a local enum constant exactly and a Bukkit constant once
     * upper-cased; otherwise valueOf throws IllegalArgumentException. Any type other than Ocelot
     * is treated as a Rabbit.
     */
    public void setAnimalType(String type) {
        if (getEntityType() == Enums.EntityType.Ocelot) {
            ((Ocelot) getEntity()).setCatType(Ocelot.Type.valueOf(type.toUpperCase()));
            setOcelotType(Enums.OcelotType.valueOf(type));
        } else {
            ((Rabbit) getEntity()).setRabbitType(Rabbit.Type.valueOf(type.toUpperCase()));
            setRabbitType(Enums.RabbitType.valueOf(type));
        }
    }

    /**
     * The argument is the clicked slot in the colour submenu, not a colour value.
     */
    public void setColor(int color) {
        // Slot 47 is where getColor(Inventory) puts the RemoveColor button for NPCs, so this click
        // clears the glow and its colour.
        if (isNPC() && color == 47) {
            getNPC().setGlow(false);
            getNPC().setGlowColor(null);
            return;
        }
        // Finds the colour whose own slot equals the clicked slot once the wolf shift is undone.
        for (Enums.Color c : Enums.Color.values()) {
            // wolf colour buttons are shifted right to leave room for the "None" button
            if ((color - (getEntityType() == Enums.EntityType.Wolf ? (color == 19 || color == 28 ? 3 : 1) : 0)) == c.getSlot()) {
                if (isNPC())
                    getNPC().setGlowColor(c);
                else {
                    // A wolf is made tamed before its collar colour is set, since only a tamed
                    // wolf wears a collar; DyeColor.valueOf needs the upper-cased colour name to
                    // match.
                    if (getEntity() instanceof Wolf) {
                        ((Wolf) getEntity()).setTamed(true);
                        ((Wolf) getEntity()).setCollarColor(DyeColor.valueOf(c.toString().toUpperCase()));
                    } else
                        ((Sheep) getEntity()).setColor(DyeColor.valueOf(c.toString().toUpperCase()));
                }
                // Stores the match and returns, so only the first matching colour applies.
                this.color = c;
                return;
            }
        }
        // When no colour matches, the stored colour is cleared and the wolf is untamed, which
        // hides its collar.
        this.color = null;
        ((Wolf) getEntity()).setTamed(false);
    }

    /**
     * Toggles between a zombie villager and a plain zombie by respawning the entity at its current
     * location.
     */
    public void setZombieVillager() {
        setIsZombieVillager(!isZombieVillager());
        // The location is read before removal, so the replacement appears where the old entity
        // stood.
        setLocation(getEntity().getLocation());
        getEntity().remove();
        // The baby flag is applied to whichever class is spawned, since a new entity starts as an
        // adult.
        if (isZombieVillager()) {
            setEntity(getLocation().getWorld().spawn(getLocation(), ZombieVillager.class));
            ((ZombieVillager) getEntity()).setBaby(isBaby());
        } else {
            setEntity(getLocation().getWorld().spawn(getLocation(), Zombie.class));
            ((Zombie) getEntity()).setBaby(isBaby());
        }
        // Name, id and freeze state do not carry over and are re-applied to the new entity.
        setName();
        setId(getEntity().getEntityId());
        plugin.getNms().freezeEntity(getEntity(), isFrozened());
    }

    /**
     * Flips the sheared flag and applies it to the sheep.
     */
    public void setSheared() {
        setIsSheared(!isSheared());
        ((Sheep) getEntity()).setSheared(isSheared());
    }

    /**
     * Toggles between a wither skeleton and a plain skeleton by respawning at the current
     * location.
     */
    public void setWitherSkeleton() {
        setIsWitherSkeleton(!isWitherSkeleton());
        setLocation(getEntity().getLocation());
        getEntity().remove();
        if (isWitherSkeleton())
            setEntity(getLocation().getWorld().spawn(getLocation(), WitherSkeleton.class));
        else
            setEntity(getLocation().getWorld().spawn(getLocation(), Skeleton.class));
        // As with the zombie swap, name, id and freeze state are re-applied to the new entity.
        setName();
        setId(getEntity().getEntityId());
        plugin.getNms().freezeEntity(getEntity(), isFrozened());
    }

    /**
     * The local enum name, upper-cased, must equal a Bukkit Villager.Profession constant, or
     * valueOf throws IllegalArgumentException.
     */
    public void setProfession(Enums.Profession profession) {
        ((Villager) getEntity()).setProfession(Villager.Profession.valueOf(profession.toString().toUpperCase()));
        this.profession = profession;
    }

    /**
     * Each armor stand toggle flips its flag first, so the entity and the redrawn menu read the
     * same value.
     */
    public void setBasePlate() {
        setIsBasePlate(!isBasePlate());
        ((ArmorStand) getEntity()).setBasePlate(isBasePlate());
    }

    public void setArms() {
        setIsArms(!isArms());
        ((ArmorStand) getEntity()).setArms(isArms());
    }

    public void setVisibility() {
        setIsVisible(!isVisible());
        ((ArmorStand) getEntity()).setVisible(isVisible());
    }

    public void setGraviti() {
        setIsGravity(!isGravity());
        ((ArmorStand) getEntity()).setGravity(isGravity());
    }

    /**
     * The slot is the clicked menu slot: 11 main hand, 20 off hand, 12 head, 13 chest, 14 legs, 15
     * feet. For an NPC any other slot becomes valueOf(""), which throws IllegalArgumentException.
     */
    public void equipEntity(ItemStack material, int slot) {
        if (isNPC())
            getNPC().setEquipment(Enums.EnumItemSlot.valueOf(slot == 11 ? "MAINHAND" : slot == 20 ? "OFFHAND" : slot == 12 ? "HEAD" : slot == 13 ? "CHEST" : slot == 14 ? "LEGS" : slot == 15 ? "FEET" : ""), material);
        else {
            // A real entity here is an armor stand; slot 20 has no case, so off-hand items are not
            // applied to it.
            switch (slot) {
                case 11: {
                    ((ArmorStand) getEntity()).getEquipment().setItemInMainHand(material);
                    break;
                }
                case 12: {
                    ((ArmorStand) getEntity()).getEquipment().setHelmet(material);
                    break;
                }
                case 13: {
                    ((ArmorStand) getEntity()).getEquipment().setChestplate(material);
                    break;
                }
                case 14: {
                    ((ArmorStand) getEntity()).getEquipment().setLeggings(material);
                    break;
                }
                case 15: {
                    ((ArmorStand) getEntity()).getEquipment().setBoots(material);
                }
            }
        }
    }

    /**
     * Fills the main menu: common buttons first, then the NPC buttons, then the buttons for this
     * entity type.
     */
    public void setInventory(Inventory inventory) {
        // Only keys naming Close, Despawn or LookAtMe are placed; the part of the key before ":"
        // is parsed as the slot, so "49:Close" goes to slot 49 and a key without a numeric prefix
        // throws NumberFormatException.
        for (String item : plugin.getInventoriesItems().keySet()) {
            if (!item.contains("Close") && !item.contains("Despawn") && !item.contains("LookAtMe"))
                continue;
            inventory.setItem(Integer.parseInt(item.split(":")[0]), (plugin.getInventoriesItems().get(item)).getItem());
        }
        // NPCs get skin, glow colour, actions and equipment buttons at slots fixed by plugin
        // constants.
        if (isNPC()) {
            inventory.setItem(plugin.SKIN_SLOT, plugin.getInventoriesItems().get("Skin").clone().setAllVariables("%skinName%", getCurrentSkin().getName()).setCustomOwner(getCurrentSkin().getTexture()).getItem());
            // The icon's data is 0 when the glow is white or missing, otherwise the colour's wool
            // data; a missing glow is labelled "No Glow Color".
            inventory.setItem(plugin.GLOW_COLOR_SLOT, plugin.getInventoriesItems().get("Color").clone().setData(getNPC().getGlowColor() != null && getNPC().getGlowColor() == Enums.Color.White || getNPC().getGlowColor() == null ? 0 : (getNPC().getGlowColor() != null ? getNPC().getGlowColor().getWoolData() : 0)).setAllVariables("%type%", "Glow", "%animal%", getAnimal(), "%color%", getNPC().getGlowColor() == null ? "§cNo Glow Color" : getNPC().getGlowColor().getColor() + getNPC().getGlowColor().toString().replaceAll("_", " ")).getItem());
            inventory.setItem(plugin.ACTIONS_SLOT, plugin.getInventoriesItems().get("NpcActions").clone().getItem());
            inventory.setItem(plugin.EQUIPMENT_SLOT, plugin.getInventoriesItems().get("NpcEquipment").clone().getItem());
        }
        // Armor stands use a fixed layout and return early, so they never get the generic buttons
        // below.
        if (getEntityType() == Enums.EntityType.ArmorStand) {
            // Message pairs hold two texts joined by ":"; index 0 is used when the flag is true
            // and index 1 when it is false.
            inventory.setItem(10, plugin.getInventoriesItems().get("Small").clone().setAllVariables("%animal%", getAnimal(), "%small%", plugin.getMessages().YES_AND_NO.split(":")[(isBaby() ? 0 : 1)]).getItem());
            inventory.setItem(13, plugin.getInventoriesItems().get("BasePlate").clone().setAllVariables("%animal%", getAnimal(), "%basePlate%", plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[(isBasePlate() ? 0 : 1)]).getItem());
            inventory.setItem(16, plugin.getInventoriesItems().get("Arms").clone().setAllVariables("%animal%", getAnimal(), "%arms%", plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[(isArms() ? 0 : 1)]).getItem());
            inventory.setItem(28, plugin.getInventoriesItems().get("Visibility").clone().setAllVariables("%animal%", getAnimal(), "%visibility%", plugin.getMessages().VISIBLE_AND_HIDDEN.split(":")[(isVisible() ? 0 : 1)]).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            inventory.setItem(31, plugin.getInventoriesItems().get("Gravity").clone().setAllVariables("%animal%", getAnimal(), "%gravity%", plugin.getMessages().YES_AND_NO.split(":")[(isGravity() ? 0 : 1)]).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            inventory.setItem(34, plugin.getInventoriesItems().get("ArmorStandInventory").clone().setAllVariables("%animal%", getAnimal()).addItemFlag(ItemFlag.HIDE_ATTRIBUTES).getItem());
            return;
        }
        // getSlotByAction returns -1 for a type without that button, and the button is then
        // skipped.
        if (plugin.getUtils().getSlotByAction(getEntityType(), "Frozen") != -1)
            inventory.setItem(plugin.getUtils().getSlotByAction(getEntityType(), "Frozen"), plugin.getInventoriesItems().get("Frozen").clone().setAllVariables("%animal%", getAnimal(), "%frozen%", isFrozened() ? plugin.getMessages().YES_AND_NO.split(":")[0] : plugin.getMessages().YES_AND_NO.split(":")[1]).getItem());
        if (plugin.getUtils().getSlotByAction(getEntityType(), "Age") != -1)
            inventory.setItem(plugin.getUtils().getSlotByAction(getEntityType(), "Age"), plugin.getInventoriesItems().get("Age").clone().setAllVariables("%animal%", getAnimal(), "%age%", plugin.getMessages().BABY_AND_ADULT.split(":")[(isBaby() ? 0 : 1)]).getItem());
        if (getEntityType() == Enums.EntityType.Creeper)
            inventory.setItem(24, plugin.getInventoriesItems().get("Charged").clone().setAllVariables("%animal%", getAnimal(), "%charged%", plugin.getMessages().YES_AND_NO.split(":")[(isCharged() ? 0 : 1)]).getItem());
        // Colour and style are read at spawn, so this block needs a figure spawned as a Horse.
        if (getEntityType() == Enums.EntityType.Horse) {
            inventory.setItem(14, plugin.getInventoriesItems().get("HorseVariant").clone().setAllVariables("%animal%", getAnimal(), "%variant%", getHorseVariant().toString().replaceAll("_", " ")).getItem());
            inventory.setItem(16, plugin.getInventoriesItems().get("HorseColor").clone().setAllVariables("%animal%", getAnimal(), "%color%", getHorseColor().toString().replaceAll("_", " ")).getItem());
            inventory.setItem(29, plugin.getInventoriesItems().get("HorseStyle").clone().setAllVariables("%animal%", getAnimal(), "%style%", getHorseStyle().toString().replaceAll("_", " ")).getItem());
            inventory.setItem(31, plugin.getInventoriesItems().get("HorseArmor").clone().setAllVariables("%animal%", getAnimal(), "%armor%", getHorseArmor() == Enums.HorseArmor.None ? "§cNone" : "§a" + getHorseArmor().toString().replaceAll("_", " ")).getItem());
        }
        // The saddle slot is used without the -1 check, so Horse and Pig must each have a Saddle
        // slot.
        if (getEntityType() == Enums.EntityType.Horse || getEntityType() == Enums.EntityType.Pig)
            inventory.setItem(plugin.getUtils().getSlotByAction(getEntityType(), "Saddle"), plugin.getInventoriesItems().get("Saddle").clone().setAllVariables("%animal%", getAnimal(), "%saddle%", plugin.getMessages().ON_AND_OFF.split(":")[(isSaddle() ? 0 : 1)]).getItem());
        if (getEntityType() == Enums.EntityType.Slime || getEntityType() == Enums.EntityType.Magma_Cube)
            inventory.setItem(24, plugin.getInventoriesItems().get("Size").clone().setAllVariables("%animal%", getAnimal(), "%size%", getSize() + "").getItem());
        // One template serves both types; the icon is a lead for an ocelot and a rabbit foot for a
        // rabbit.
        if (getEntityType() == Enums.EntityType.Ocelot || getEntityType() == Enums.EntityType.Rabbit)
            inventory.setItem(25, plugin.getInventoriesItems().get("AnimalType").clone().setType(getEntityType() == Enums.EntityType.Ocelot ? Material.LEASH : Material.RABBIT_FOOT).setAllVariables("%animal%", getAnimal(), "%type%", (getEntityType() == Enums.EntityType.Ocelot ? getOcelotType() : getRabbitType()).toString().replaceAll("_", " ")).getItem());
        // Sheep put the colour button at 29 and wolves at 25; with no colour the data is 0 and the
        // label is "No Collar".
        if (getEntityType() == Enums.EntityType.Sheep || getEntityType() == Enums.EntityType.Wolf) {
            inventory.setItem(getEntityType() == Enums.EntityType.Sheep ? 29 : 25, plugin.getInventoriesItems().get("Color").clone().setData(getColor() == null ? 0 : getColor().getWoolData()).setAllVariables("%type%", getEntityType() == Enums.EntityType.Sheep ? "Wool" : "Collar", "%animal%", getAnimal(), "%color%", getColor() == null ? "§cNo Collar" : getColor().getColor() + getColor().toString().replaceAll("_", " ")).getItem());
        }
        if (getEntityType() == Enums.EntityType.Zombie)
            inventory.setItem(25, plugin.getInventoriesItems().get("ZombieVillager").clone().setAllVariables("%animal%", getAnimal(), "%zombieVillager%", plugin.getMessages().YES_AND_NO.split(":")[(isZombieVillager() ? 0 : 1)]).getItem());
        if (getEntityType() == Enums.EntityType.Sheep)
            inventory.setItem(33, plugin.getInventoriesItems().get("Sheared").clone().setAllVariables("%animal%", getAnimal(), "%sheared%", plugin.getMessages().YES_AND_NO.split(":")[(isSheared() ? 0 : 1)]).getItem());
        if (getEntityType() == Enums.EntityType.Skeleton)
            inventory.setItem(24, plugin.getInventoriesItems().get("WitherSkeleton").clone().setAllVariables("%animal%", getAnimal(), "%witherSkeleton%", plugin.getMessages().YES_AND_NO.split(":")[(isWitherSkeleton() ? 0 : 1)]).getItem());
        // The profession is chosen at spawn, so this needs a figure spawned as a Villager.
        if (getEntityType() == Enums.EntityType.Villager)
            inventory.setItem(25, plugin.getInventoriesItems().get("Profession").clone().setAllVariables("%animal%", getAnimal(), "%profession%", getProfession().toString().replaceAll("_", " ")).getItem());
    }

    /**
     * Places every variant on its own slot, marking the current one with the SELECTED text and a
     * fake enchant glint; Back goes to slot 49 with the main menu title. The other submenus below
     * follow the same pattern.
     */
    public Inventory getHorseVariant(Inventory inventory) {
        for (Enums.HorseVariant hV : Enums.HorseVariant.values()) {
            inventory.setItem(hV.slot, plugin.getInventoriesItems().get("HorseVariantFormat").clone().setAllVariables("%horseVariant%", hV.toString().replaceAll("_", " "), "%click%", (hV == this.getHorseVariant()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((hV == this.getHorseVariant())).setType(hV.material).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Colours are told apart by each entry's data value on the template item.
     */
    public Inventory getHorseColor(Inventory inventory) {
        for (Enums.HorseColor hC : Enums.HorseColor.values()) {
            inventory.setItem(hC.slot, plugin.getInventoriesItems().get("HorseColorFormat").clone().setAllVariables("%color%", hC.toString().replaceAll("_", " "), "%click%", (hC == this.getHorseColor()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((hC == this.getHorseColor())).setData(hC.data).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    public Inventory getHorseStyle(Inventory inventory) {
        for (Enums.HorseStyle hS : Enums.HorseStyle.values()) {
            inventory.setItem(hS.slot, plugin.getInventoriesItems().get("HorseStyleFormat").clone().setAllVariables("%style%", hS.toString().replaceAll("_", " "), "%click%", (hS == this.getHorseStyle()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((hS == this.getHorseStyle())).setType(hS.material).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * None is written in red and real armors in green; each entry sets both material and data.
     */
    public Inventory getHorseArmor(Inventory inventory) {
        for (Enums.HorseArmor hA : Enums.HorseArmor.values()) {
            inventory.setItem(hA.slot, plugin.getInventoriesItems().get("HorseArmorFormat").clone().setAllVariables("%armor%", (hA == Enums.HorseArmor.None ? "§c" : "§a") + hA.toString().replaceAll("_", " "), "%click%", (hA == this.getHorseArmor()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((hA == this.getHorseArmor())).setType(hA.material).setData(hA.data).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Sizes 1 to 5 go to slots 10, 13, 16, 29 and 33, so size 4 lands on 29; the stack amount
     * equals the size, and the icon is a slime ball for a Slime and magma cream otherwise.
     */
    public Inventory getSize(Inventory inventory) {
        for (int i = 1; i <= 5; ++i) {
            inventory.setItem((i == 1 ? 10 : (i == 2 ? 13 : (i == 3 ? 16 : (i == 4 ? 29 : 33)))), plugin.getInventoriesItems().get("SizeFormat").clone().setAllVariables("%animal%", getAnimal(), "%size%", i + "", "%click%", ((getSize() == i) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)).setType((getEntityType() == Enums.EntityType.Slime) ? Material.SLIME_BALL : Material.MAGMA_CREAM).addFakeEnchant((getSize() == i)).setAmount(i).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Ocelot types are listed for an Ocelot and rabbit types for any other figure.
     */
    public Inventory getAnimalType(Inventory inventory) {
        if (getEntityType() == Enums.EntityType.Ocelot) {
            for (Enums.OcelotType oT : Enums.OcelotType.values()) {
                inventory.setItem(oT.slot, plugin.getInventoriesItems().get("AnimalTypeFormat").clone().setAllVariables("%animal%", getAnimal(), "%type%", oT.toString().replaceAll("_", " "), "%click%", (oT == this.getOcelotType()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((oT == this.getOcelotType())).setData(oT.data).getItem());
            }
        } else {
            for (Enums.RabbitType rT : Enums.RabbitType.values()) {
                inventory.setItem(rT.slot, plugin.getInventoriesItems().get("AnimalTypeFormat").clone().setAllVariables("%animal%", getAnimal(), "%type%", rT.toString().replaceAll("_", " "), "%click%", (rT == this.getRabbitType()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((rT == this.getRabbitType())).setData(rT.data).getItem());
            }
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Lays out the colour choices for a sheep, a wolf collar or an NPC glow; null as current
     * colour means none.
     */
    public Inventory getColor(Inventory inventory) {
        // Wolves get an extra None button on slot 10, marked selected when no colour is stored;
        // clicking it sets no colour in setColor.
        if (getEntityType() == Enums.EntityType.Wolf)
            inventory.setItem(10, plugin.getInventoriesItems().get("ColorFormat").clone().setAllVariables("%type%", "Collar", "%animal%", getAnimal(), "%color%", "§aNone", "%click%", (getColor() == null ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT)).addFakeEnchant((getColor() == null)).setType(Material.STAINED_GLASS).setData(14).getItem());
        // The RemoveColor button sits on 47, the slot setColor checks for NPCs.
        if (isNPC())
            inventory.setItem(47, plugin.getInventoriesItems().get("RemoveColor").clone().setAllVariables("%type%", "Glow", "%click%", plugin.getMessages().CLICK_TO_SELECT).getItem());
        for (Enums.Color c : Enums.Color.values()) {
            // For wolves each colour moves one slot right, or three when its slot is 16 or 25, so
            // 16 shows on 19 and 25 on 28, which setColor reverses.
            inventory.setItem(c.getSlot() + (getEntityType() == Enums.EntityType.Wolf ? (c.getSlot() == 16 || c.getSlot() == 25 ? 3 : 1) : 0), plugin.getInventoriesItems().get("ColorFormat").clone().setAllVariables("%type%", (getEntityType() == Enums.EntityType.Sheep) ? "Wool" : (isNPC() ? "Glow" : "Collar"), "%animal%", getAnimal(), "%color%", c.getColor() + c.toString().replaceAll("_", " "), "%click%", (c == this.getColor()) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).addFakeEnchant((c == this.getColor())).setData(c.getData()).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    public Inventory getProfession(Inventory inventory) {
        for (Enums.Profession p : Enums.Profession.values()) {
            inventory.setItem(p.slot, plugin.getInventoriesItems().get("ProfessionFormat").clone().setAllVariables("%animal%", getAnimal(), "%profession%", p.toString().replaceAll("_", " "), "%click%", (this.getProfession() == p) ? plugin.getMessages().SELECTED : plugin.getMessages().CLICK_TO_SELECT).setType(p.material).addFakeEnchant((p == this.getProfession())).getItem());
        }
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Shows the armor stand's current gear on slots 11 to 15, the same slots equipEntity and
     * getEquipmentBySLot use; empty (AIR) slots show a diamond placeholder.
     */
    public Inventory getArmorStandInventory(Inventory inventory) {
        EntityEquipment equipment = ((ArmorStand) getEntity()).getEquipment();
        // The part names are joined by "@split@" and need at least five entries, one for each slot
        // below.
        String[] parts = plugin.getArmorStandPartsName().split("@split@");
        // The durability is copied as data so a damaged or variant item keeps its look in the
        // menu.
        inventory.setItem(11, plugin.getInventoriesItems().get("ArmorStandInventoryFormat").clone().setType(equipment.getItemInMainHand().getType() == Material.AIR ? new ItemStack(Material.DIAMOND_SWORD) : equipment.getItemInMainHand()).setData(equipment.getItemInMainHand().getDurability()).setAllVariables("%bodyPart%", parts[0]).getItem());
        inventory.setItem(12, plugin.getInventoriesItems().get("ArmorStandInventoryFormat").clone().setType(equipment.getHelmet().getType() == Material.AIR ? new ItemStack(Material.DIAMOND_HELMET) : equipment.getHelmet()).setData(equipment.getHelmet().getDurability()).setAllVariables("%bodyPart%", parts[1]).getItem());
        inventory.setItem(13, plugin.getInventoriesItems().get("ArmorStandInventoryFormat").clone().setType(equipment.getChestplate().getType() == Material.AIR ? new ItemStack(Material.DIAMOND_CHESTPLATE) : equipment.getChestplate()).setData(equipment.getChestplate().getDurability()).setAllVariables("%bodyPart%", parts[2]).getItem());
        inventory.setItem(14, plugin.getInventoriesItems().get("ArmorStandInventoryFormat").clone().setType(equipment.getLeggings().getType() == Material.AIR ? new ItemStack(Material.DIAMOND_LEGGINGS) : equipment.getLeggings()).setData(equipment.getLeggings().getDurability()).setAllVariables("%bodyPart%", parts[3]).getItem());
        inventory.setItem(15, plugin.getInventoriesItems().get("ArmorStandInventoryFormat").clone().setType(equipment.getBoots().getType() == Material.AIR ? new ItemStack(Material.DIAMOND_BOOTS) : equipment.getBoots()).setData(equipment.getBoots().getDurability()).setAllVariables("%bodyPart%", parts[4]).getItem());
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Slot 19 shows the viewing player's own skin, 22 the NPC's current skin and 25 the reset
     * button.
     */
    public Inventory getNPCSkin(Inventory inventory, Player player) {
        // The NMS helper returns "texture@signature"; only the texture before "@" is used for the
        // head icon.
        inventory.setItem(19, plugin.getInventoriesItems().get("YourSkin").clone().setCustomOwner(plugin.getNms().getTextureAndSigniature(player).split("@")[0]).getItem());
        inventory.setItem(22, plugin.getInventoriesItems().get("NPCSkin").clone().setCustomOwner(getCurrentSkin().getTexture()).setAllVariables("%skinName%", getCurrentSkin().getName()).getItem());
        inventory.setItem(25, plugin.getInventoriesItems().get("ResetToDefault").clone().getItem());
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Each NPC action button shows its yes or no text and swaps icon with the state, so the menu
     * shows what is active.
     */
    public Inventory getNPCActions(Inventory inventory) {
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        // Materials are looked up by name, so a name the server's Material enum lacks throws
        // IllegalArgumentException.
        inventory.setItem(10, plugin.getInventoriesItems().get("NpcFire").clone().setAllVariables("%fire%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isOnFire() ? 0 : 1)]).setTypeAndData(Material.valueOf(getNPC().isOnFire() ? "BLAZE_POWDER" : "FLINT_AND_STEEL"), 0).getItem());
        inventory.setItem(13, plugin.getInventoriesItems().get("NpcSleep").clone().setAllVariables("%sleep%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isSleep() ? 0 : 1)]).setTypeAndData(Material.valueOf("BED"), (getNPC().isSleep() ? 14 : 0)).getItem());
        inventory.setItem(16, plugin.getInventoriesItems().get("NpcElytra").clone().setAllVariables("%elytra%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isElytra() ? 0 : 1)]).setTypeAndData(Material.valueOf(getNPC().isElytra() ? "ELYTRA" : "LEATHER_CHESTPLATE"), 0).getItem());
        inventory.setItem(28, plugin.getInventoriesItems().get("NpcCrouch").clone().setAllVariables("%crouch%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isCrouched() ? 0 : 1)]).setTypeAndData(Material.valueOf(getNPC().isCrouched() ? "IRON_LEGGINGS" : "CHAINMAIL_LEGGINGS"), 0).getItem());
        inventory.setItem(31, plugin.getInventoriesItems().get("NpcVisibility").clone().setAllVariables("%visibility%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isVisible() ? 0 : 1)]).setTypeAndData(Material.valueOf(getNPC().isVisible() ? "DRAGONS_BREATH" : "GLASS_BOTTLE"), 0).getItem());
        inventory.setItem(34, plugin.getInventoriesItems().get("NpcSprint").clone().setAllVariables("%sprint%", plugin.getMessages().YES_AND_NO.split(":")[(getNPC().isSprinting() ? 0 : 1)]).setTypeAndData(Material.valueOf(getNPC().isSprinting() ? "APPLE" : "GOLDEN_APPLE"), (getNPC().isSprinting() ? 0 : 1)).getItem());
        return inventory;
    }

    /**
     * Reads all six NPC equipment slots first so each button can show the real item or a
     * placeholder.
     */
    public Inventory getNPCEquipment(Inventory inventory) {
        ItemStack mainHand = getNPC().getEquipment(Enums.EnumItemSlot.MAINHAND);
        ItemStack offHand = getNPC().getEquipment(Enums.EnumItemSlot.OFFHAND);
        ItemStack helmet = getNPC().getEquipment(Enums.EnumItemSlot.HEAD);
        ItemStack chestplate = getNPC().getEquipment(Enums.EnumItemSlot.CHEST);
        ItemStack leggings = getNPC().getEquipment(Enums.EnumItemSlot.LEGS);
        ItemStack boots = getNPC().getEquipment(Enums.EnumItemSlot.FEET);
        // Six part names are needed here, one more than for armor stands, because of the off-hand
        // slot.
        String[] parts = plugin.getNpcEquipmentPartsName().split("@split@");
        inventory.setItem(11, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(mainHand.getType() == Material.AIR ? new ItemStack(Material.DIAMOND_SWORD) : mainHand).setData(mainHand.getDurability()).setAllVariables("%bodyPart%", parts[0]).getItem());
        // The off hand sits on slot 20, the slot equipEntity and getEquipmentBySLot map to
        // OFFHAND.
        inventory.setItem(20, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(offHand.getType() == Material.AIR ? new ItemStack(Material.SHIELD) : offHand).setData(offHand.getDurability()).setAllVariables("%bodyPart%", parts[1]).getItem());
        inventory.setItem(12, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(helmet.getType() == Material.AIR ? new ItemStack(Material.DIAMOND_HELMET) : helmet).setData(helmet.getDurability()).setAllVariables("%bodyPart%", parts[2]).getItem());
        inventory.setItem(13, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(chestplate.getType() == Material.AIR ? new ItemStack(Material.DIAMOND_CHESTPLATE) : chestplate).setData(chestplate.getDurability()).setAllVariables("%bodyPart%", parts[3]).getItem());
        inventory.setItem(14, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(leggings.getType() == Material.AIR ? new ItemStack(Material.DIAMOND_LEGGINGS) : leggings).setData(leggings.getDurability()).setAllVariables("%bodyPart%", parts[4]).getItem());
        inventory.setItem(15, plugin.getInventoriesItems().get("NpcEquipmentFormat").clone().setType(boots.getType() == Material.AIR ? new ItemStack(Material.DIAMOND_BOOTS) : boots).setData(boots.getDurability()).setAllVariables("%bodyPart%", parts[5]).getItem());
        inventory.setItem(49, plugin.getInventoriesItems().get("Back").clone().setAllVariables("%menu%", getAnimal() + " Options").getItem());
        return inventory;
    }

    /**
     * Creates the NPC or the world entity, then brings the stored flags and the entity's actual
     * attributes into agreement.
     */
    public void spawn() {
        if (isNPC()) {
            // The creator is element 0 of the list filled by the constructor.
            Player player = getPlayers().get(0);
            // With no name the skin string's part 3 becomes the skin name; the Skin constructor
            // takes parts 0 and 1 as texture and signature.
            setCurrentSkin(new Skin((plugin.getUtils().getSkin(getSkin())), getName().equalsIgnoreCase("") ? plugin.getUtils().getSkin(getSkin()).split("@")[3] : getName()));
            setNPC(new NPC(getName(), getLocation(), plugin.getUtils().getSkin(getSkin()), plugin));
            setId(getNPC().getEntityId());
            getNPC().addRecipient(player);
            // At most one builder is added: builder1 when set and not the creator, else builder2
            // when set and not the creator. If builder1 placed the NPC, builder2 is added; if
            // builder2 placed it, builder1 is.
            if (getPlot().getBuilder1() != null && getPlot().getBuilder1() != player)
                getNPC().addRecipient(plot.getBuilder1());
            else if (getPlot().getBuilder2() != null && getPlot().getBuilder2() != player)
                getNPC().addRecipient(plot.getBuilder2());
            getNPC().spawn(false, false);
            // The stored name is replaced by the NPC's display name, so later menus and respawns
            // use that text.
            setName(getNPC().getDisplay_name());
        } else {
            // The entity class comes from the type's entity field.
            setEntity(getLocation().getWorld().spawn(this.getLocation(), getEntityType().entity));
            setId(getEntity().getEntityId());
            // Always frozen at spawn, matching the constructor's frozen flag.
            plugin.getNms().freezeEntity(getEntity(), true);
            setName();
            // Armor stands read their small state, apply the stored plate, arms, visibility and
            // gravity flags, then return, skipping every check below.
            if (getEntity() instanceof ArmorStand) {
                setIsBaby(((ArmorStand) getEntity()).isSmall());
                ((ArmorStand) getEntity()).setBasePlate(isBasePlate());
                ((ArmorStand) getEntity()).setArms(isArms());
                ((ArmorStand) getEntity()).setVisible(isVisible());
                ((ArmorStand) getEntity()).setGravity(isGravity());
                return;
            }
            // For types that are not Ageable the cast throws and is caught, leaving the baby flag
            // false.
            if (!(getEntity() instanceof Zombie) && !(getEntity() instanceof PigZombie)) {
                try {
                    setIsBaby(!((Ageable) getEntity()).isAdult());
                } catch (Exception ex) {
                }
            } else {
                if (getEntity() instanceof Zombie)
                    setIsBaby(((Zombie) getEntity()).isBaby());
                if (getEntity() instanceof PigZombie)
                    setIsBaby(((PigZombie) getEntity()).isBaby());
            }
            if (getEntity() instanceof Creeper)
                setIsCharged(((Creeper) getEntity()).isPowered());
            // fromEnum2 is tried first; if its result is not a local constant, valueOf throws and
            // the result of fromEnum is used.
            if (getEntity() instanceof Horse) {
                try {
                    horseColor = Enums.HorseColor.valueOf(plugin.getUtils().fromEnum2(((Horse) getEntity()).getColor().toString()));
                } catch (Exception e) {
                    horseColor = Enums.HorseColor.valueOf(plugin.getUtils().fromEnum(((Horse) getEntity()).getColor().toString()));
                }
                try {
                    horseStyle = Enums.HorseStyle.valueOf(plugin.getUtils().fromEnum2(((Horse) getEntity()).getStyle().toString()));
                } catch (Exception e) {
                    horseStyle = Enums.HorseStyle.valueOf(plugin.getUtils().fromEnum(((Horse) getEntity()).getStyle().toString()));
                }
            }

            // Horses and pigs get a saddle at spawn because the saddle flag starts true.
            if (getEntity() instanceof Horse || getEntity() instanceof Pig) {
                setSaddle(isSaddle());
            }
            if (getEntity() instanceof Slime)
                size = ((Slime) getEntity()).getSize();
            else if (getEntity() instanceof MagmaCube)
                size = ((MagmaCube) getEntity()).getSize();
            if (getEntity() instanceof Ocelot)
                setOcelotType(Enums.OcelotType.valueOf(plugin.getUtils().fromEnum(((Ocelot) getEntity()).getCatType().toString())));
            // Rabbit types use the same two-step lookup as horse colour and style.
            if (getEntity() instanceof Rabbit) {
                try {
                    setRabbitType(Enums.RabbitType.valueOf(plugin.getUtils().fromEnum2(((Rabbit) getEntity()).getRabbitType().toString())));
                } catch (Exception e) {
                    setRabbitType(Enums.RabbitType.valueOf(plugin.getUtils().fromEnum(((Rabbit) getEntity()).getRabbitType().toString())));
                }
            }
            // The sheep's actual wool colour becomes the stored colour, so the colour menu marks
            // it as selected.
            if (getEntity() instanceof Sheep) {
                setIsSheared(((Sheep) getEntity()).isSheared());
                try {
                    color = Enums.Color.valueOf(plugin.getUtils().fromEnum2(((Sheep) getEntity()).getColor().toString()));
                } catch (Exception e) {
                    color = Enums.Color.valueOf(plugin.getUtils().fromEnum(((Sheep) getEntity()).getColor().toString()));
                }
            }
            if (getEntity() instanceof Villager) {
                // nextInt(5) returns 0 to 4, so only the first five professions can be picked, and
                // the enum must have at least five.
                this.profession = Enums.Profession.values()[new Random().nextInt(5)];
                setProfession(profession);
            }
        }
    }

    /**
     * Reopens the main menu from a submenu; the title uses this figure's type while the contents
     * come from the player's editing figure, so the two match when called on that figure.
     */
    public void back(PlayerData pD) {
        Inventory inv = plugin.getServer().createInventory(null, 54, getEntityType().toString().replaceAll("_", " ") + " Options");
        pD.getEditingEntity().setInventory(inv);
        pD.getPlayer().openInventory(inv);
        pD.setOpenedInventory2(Enums.OpenedInventory.EditEntity);
    }

    /**
     * An empty name leaves the entity without a custom name; otherwise the name is set and kept
     * visible.
     */
    void setName() {
        if (!getName().equalsIgnoreCase("")) {
            getEntity().setCustomNameVisible(true);
            getEntity().setCustomName(getName());
        }
    }

    /**
     * Maps a menu slot to the item in that slot, using the same slot layout as equipEntity.
     */
    public ItemStack getEquipmentBySLot(int slot) {
        if (isNPC()) {
            // NPC slots return from this switch; any other slot falls through to the armor stand
            // switch below.
            switch (slot) {
                case 11:
                    return getNPC().getEquipment(Enums.EnumItemSlot.MAINHAND);
                case 12:
                    return getNPC().getEquipment(Enums.EnumItemSlot.HEAD);
                case 13:
                    return getNPC().getEquipment(Enums.EnumItemSlot.CHEST);
                case 14:
                    return getNPC().getEquipment(Enums.EnumItemSlot.LEGS);
                case 15:
                    return getNPC().getEquipment(Enums.EnumItemSlot.FEET);
                case 20:
                    return getNPC().getEquipment(Enums.EnumItemSlot.OFFHAND);
            }
        }
        switch (slot) {
            case 11:
                return ((ArmorStand) getEntity()).getEquipment().getItemInMainHand();
            case 12:
                return ((ArmorStand) getEntity()).getEquipment().getHelmet();
            case 13:
                return ((ArmorStand) getEntity()).getEquipment().getChestplate();
            case 14:
                return ((ArmorStand) getEntity()).getEquipment().getLeggings();
            case 15:
                return ((ArmorStand) getEntity()).getEquipment().getBoots();
        }
        // Reached for any slot outside 11 to 15.
        return null;
    }

    /**
     * Accepts either a player name or a full skin string and switches the NPC's skin only when the
     * result differs from the current skin.
     */
    public void setSkin(String name) {
        String[] textureAndSignature = plugin.getUtils().getSkinFromName(name);
        // A lookup that returns "steve" for both parts is taken as a failed name lookup; names up
        // to 16 characters then leave the skin unchanged.
        if (textureAndSignature[0].equalsIgnoreCase("steve") && textureAndSignature[1].equalsIgnoreCase("steve") && name.length() <= 16)
            return;
        // When the input is the full skin string for this figure's index, texture, signature and
        // name are taken from its parts 0, 1 and 3.
        if (name.equalsIgnoreCase(plugin.getUtils().getSkin(getSkin()))) {
            textureAndSignature = new String[]{name.split("@")[0], name.split("@")[1]};
            name = name.split("@")[3];
        }
        // The names are compared ignoring case, so choosing the skin already in use does nothing.
        if (name.toUpperCase().equalsIgnoreCase(getCurrentSkin().getName().toUpperCase()))
            return;
        setCurrentSkin(new Skin(textureAndSignature, name));
        // The NPC receives the pair joined as "texture@signature", the same format Skin.getSkin
        // produces.
        getNPC().setSkin((textureAndSignature[0] + "@" + textureAndSignature[1]));
    }

    /**
     * Clears the stored colour together with the NPC's glow colour.
     */
    public void removeGlowColor() {
        color = null;
        getNPC().setGlowColor(null);
    }

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public NPC getNPC() {
        return npc;
    }

    public void setNPC(NPC npc) {
        this.npc = npc;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setPlot(Plot plot) {
        this.plot = plot;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public boolean isNPC() {
        return isNPC;
    }

    public void setIsNPC(boolean isNPC) {
        this.isNPC = isNPC;
    }

    public Enums.EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(Enums.EntityType entityType) {
        this.entityType = entityType;
    }

    public Enums.HorseVariant getHorseVariant() {
        return horseVariant;
    }

    /**
     * Stays null for any figure that did not spawn as a Horse.
     */
    public Enums.HorseColor getHorseColor() {
        return horseColor;
    }

    public Enums.HorseStyle getHorseStyle() {
        return horseStyle;
    }

    public Enums.HorseArmor getHorseArmor() {
        return horseArmor;
    }

    public Enums.OcelotType getOcelotType() {
        return ocelotType;
    }

    public void setOcelotType(Enums.OcelotType ocelotType) {
        this.ocelotType = ocelotType;
    }

    public Enums.RabbitType getRabbitType() {
        return rabbitType;
    }

    public void setRabbitType(Enums.RabbitType rabbitType) {
        this.rabbitType = rabbitType;
    }

    /**
     * Null unless the figure spawned as a Villager.
     */
    public Enums.Profession getProfession() {
        return profession;
    }

    /**
     * Null means no colour: no collar for a wolf, and the None choice is marked selected.
     */
    public Enums.Color getColor() {
        return color;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    /**
     * The live list, not a copy; element 0 is the creator.
     */
    public ArrayList<Player> getPlayers() {
        return players;
    }

    public void setPlayers(ArrayList<Player> players) {
        this.players = players;
    }

    public boolean isFrozened() {
        return isFrozened;
    }

    public void setIsFrozened(boolean isFrozened) {
        this.isFrozened = isFrozened;
    }

    public boolean isBaby() {
        return isBaby;
    }

    public void setIsBaby(boolean isBaby) {
        this.isBaby = isBaby;
    }

    public boolean isCharged() {
        return isCharged;
    }

    public void setIsCharged(boolean isCharged) {
        this.isCharged = isCharged;
    }

    public boolean isSaddle() {
        return isSaddle;
    }

    public void setIsSaddle(boolean isSaddle) {
        this.isSaddle = isSaddle;
    }

    public boolean isZombieVillager() {
        return isZombieVillager;
    }

    public void setIsZombieVillager(boolean isZombieVillager) {
        this.isZombieVillager = isZombieVillager;
    }

    public boolean isSheared() {
        return isSheared;
    }

    public void setIsSheared(boolean isSheared) {
        this.isSheared = isSheared;
    }

    public boolean isWitherSkeleton() {
        return isWitherSkeleton;
    }

    public void setIsWitherSkeleton(boolean isWitherSkeleton) {
        this.isWitherSkeleton = isWitherSkeleton;
    }

    public boolean isBasePlate() {
        return isBasePlate;
    }

    public void setIsBasePlate(boolean isBasePlate) {
        this.isBasePlate = isBasePlate;
    }

    public boolean isArms() {
        return isArms;
    }

    public void setIsArms(boolean isArms) {
        this.isArms = isArms;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isGravity() {
        return isGravity;
    }

    public void setIsGravity(boolean isGravity) {
        this.isGravity = isGravity;
    }

    public int getSize() {
        return size;
    }

    public Skin getCurrentSkin() {
        return currentSkin;
    }

    public void setCurrentSkin(Skin currentSkin) {
        this.currentSkin = currentSkin;
    }

    /**
     * Pairs a skin texture and signature with a display name; the texture also serves as the head
     * icon owner in the menus.
     */
    public class Skin {

        private String[] textureAndSignature;
        private String name;

        /**
         * Expects at least two "@"-separated parts; "a@b@c@d" gives texture "a" and signature "b",
         * and extra parts are ignored.
         */
        public Skin(String skin, String name) {
            setTextureAndSignature(new String[]{skin.split("@")[0], skin.split("@")[1]});
            setName(name);
        }

        public Skin(String texture, String signature, String name) {
            setTextureAndSignature(new String[]{texture, signature});
            setName(name);
        }

        /**
         * Keeps the given array as its own, so later changes to that array change this skin.
         */
        public Skin(String[] skin, String name) {
            setTextureAndSignature(skin);
            setName(name);
        }

        public String[] getTextureAndSignature() {
            return textureAndSignature;
        }

        public void setTextureAndSignature(String[] textureAndSignature) {
            this.textureAndSignature = textureAndSignature;
        }

        public String getTexture() {
            return textureAndSignature[0];
        }

        public String getSignature() {
            return textureAndSignature[1];
        }

        /**
         * Rejoins the pair with "@", the format the string constructor splits.
         */
        public String getSkin() {
            return getTexture() + "@" + getSignature();
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
