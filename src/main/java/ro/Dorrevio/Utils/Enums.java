/*
 * Holds the plugin's fixed tables as enums: arena and menu states, database columns, socket and
 * BungeeCord message kinds, and the catalogues of cosmetics, plot options and mob menus. Catalogue
 * constants carry menu slots, icon materials, costs and game values. Several enums take values
 * from their names or ordinals (dye colours, banner patterns, palette slots), so renaming or
 * reordering a constant changes stored keys and menu layouts. A name with no matching library
 * constant makes its enum throw when the class loads. Cosmetic names reach players through
 * readable().
 */
package ro.Dorrevio.Utils;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.*;
import org.bukkit.inventory.ItemStack;

/**
 * The plugin's enums. Constant names are keys in files, database columns and messages, so they
 * round-trip through toString() and valueOf() and no enum overrides toString().
 */
public class Enums {

	/** Shown name of a cosmetic: "_twopoints_" is ":", "_apostrophe_" is "'" and "_" a space. */
	static String readable(String name) {
		// The two word tokens are replaced before plain underscores; the other order would turn
		// "_apostrophe_" into " apostrophe ". Example: Jack_apostrophe_s_Lantern gives "Jack's
		// Lantern".
		return name.replace("_twopoints_", ":").replace("_apostrophe_", "'").replace("_", " ");
	}

	/**
	 * Lets the custom-skull categories below be read through one type, each constant returning its
	 * value with getValue().
	 */
	public interface EnumWithValue<T> {
		T getValue();
	}

	/** Capacity as Arena computes it: Solo 16, Teams 32, GuessTheBuild 10. */
	public enum ArenaType {
		/**
		 * The capacity is fixed per constant and read back with getMaxPlayers().
		 */
		Solo(16), Teams(32), GuessTheBuild(10);

		private final int maxPlayers;

		ArenaType(int maxPlayers) {
			this.maxPlayers = maxPlayers;
		}

		public int getMaxPlayers() {
			return maxPlayers;
		}
	}

	/**
	 * Stored as text with String.valueOf and read back with the case-sensitive valueOf, so the
	 * lower-case names must match the stored values exactly.
	 */
	public enum ArenaStatus { waiting, starting, in_game, restarting }

	public enum CurrentEvent { in_game, voting, winner, Starts_In, Play, Next_Round }

	/**
	 * NULL is an ordinary constant, distinct from Java null, so it can be stored and compared like
	 * the others.
	 */
	public enum ArenaCreatorInventory { NULL, Main, Type, Plots, SelectPlot, AYS }

	public enum OpenedInventory {
		NULL, Shop, ChatTitles, SuperVotes, Songs, Confirm, Cosmetics, Hats, Suits, BackdropPickerShop, VictoryDances, SearchCosmetics, QuestMaster, Poll, SelectTheme,
		PlotOptions, NPCs, PlotWeather, PlotTime, PlotBiome, CustomSkulls, ParticleSelector, EditEntity, HorseVariant, HorseColor, HorseStyle, HorseArmor, Size, AnimalType,
		Color, Profession, ArmorStandInventory, ArmorColorCreator, ParticleList, BannerBuilder, AddLayer, MusicManager, MusicSelector, SearchResults, BackdropPicker, Skin,
		Actions, Equipment, Colors, Animals, Blocks, Foods1, Foods2, Interior, Misc, Mobs, Letters, Seasonal
	}

	public enum dataValue {
		Coins, GuessTheBuildGamesPlayed, GuessTheBuildWin, SoloGamesPlayed, TeamsGamesPlayed, TeamsWin, SoloWin, Score, SuperVotes, ToggleMusic, SetMusic, AddMusic,
		SetBackdropPicker, AddBackdropPicker, SetVictoryDances, AddVictoryDances, SetHats, AddHats, SetSuits, AddSuits, Sort_OIF, GuessedBuilds
	}

	/** Player table columns and data categories. */
	public enum mySQLDate { isOnline, Name, Party, Loadout, data, PurchasedMusics, SortOIF, BackdropPicker, VictoryDances, Hats, Suits, QuestMaster, joinedArena }

	/** Party table columns. */
	public enum PartyData { id, LeaderName, Members, Requests, AllInvite, Mute, Public, Poll }

	/**
	 * Names are sent as text between servers, so both ends need the same constants.
	 */
	public enum SocketAction { IDENTIFY, DISCONNECT, MESSAGE, DELETE_PARTY, REMOVE_REQUEST, SEE_POLL_RESULTS, SEND_DATA }

	/** BungeeCord sub-channels. */
	public enum PluginMessageType { ServerIP, ForwardToPlayer, PlayerList }

	public enum ForwardToPlayerAction { invite_player_to_party, remove_player_party, promote_player_to_party, send_create_poll_message, track_to_arena }

	public enum PlayerListAction { NULL, list, invite_player_to_party, remove_player_from_party, promote_player_to_party }

	public enum PlayerQuitAction { Disconnect, ChangeServer }

	public enum LeaderBoardType { switchModes, leaderBoard1, leaderBoard2 }

	public enum ServerType { lobby, arena }

	public enum ServerCommand { stop, reload }

	public enum SearchType { Cosmetics, Skin }

	public enum Version { v1_12_R1 }

	/**
	 * The name is saved in player data together with a flag, as in the default "A_to_Z:false", so
	 * renaming breaks stored values.
	 */
	public enum Sort { A_to_Z, Z_to_A, Lowest_Cost, Highest_Cost }

	/** Animation ids of the entity animation packet, in id order. */
	public enum NPCAnimation { SWING_MAIN_HAND, TAKE_DAMAGE, LEAVE_BED, SWING_OFFHAND, CRITICAL_EFFECT, MAGIC_CRITICAL_EFFECT }

	/** Entity status codes. */
	public enum NPCStatus {
		HURT(2), DIE(3);

		public final byte id;

		NPCStatus(int id) {
			// Narrowed to a byte because the status packet carries one byte.
			this.id = (byte) id;
		}
	}

	/** Same names as the server's equipment slots. */
	public enum EnumItemSlot { MAINHAND, OFFHAND, HEAD, CHEST, LEGS, FEET }

	public enum ArmorType {
		HELMET, CHESTPLATE, LEGGINGS, BOOTS;

		/** The armour kind of an item by its material name, or null (also for null and skulls). */
		public static ArmorType matchType(ItemStack item) {
			if (item == null)
				return null;
			// Example: IRON_HELMET ends with "_HELMET" and gives HELMET; SKULL_ITEM matches no
			// suffix and gives null.
			for (ArmorType t : values())
				if (item.getType().name().endsWith("_" + t.name()))
					return t;
			return null;
		}
	}

	public enum Sounds {
		/**
		 * The constant name is the key; toSound() gives the Bukkit sound, so NOTE_STICKS plays the
		 * hat note.
		 */
		NOTE_PLING(Sound.BLOCK_NOTE_PLING), NOTE_STICKS(Sound.BLOCK_NOTE_HAT), ORB_PICKUP(Sound.ENTITY_EXPERIENCE_ORB_PICKUP), STONE_CLICK(Sound.BLOCK_STONE_BUTTON_CLICK_ON);

		private final Sound sound;

		Sounds(Sound sound) {
			this.sound = sound;
		}

		public Sound toSound() {
			return sound;
		}
	}

	public enum NotePitch {
		;
		/** Pitch of note n of the two note-block octaves (0..24, clamped). */
		public static float getPitch(int n) {
			// n is clamped to 0-24 and 12 is the middle: 12 gives 2^0 = 1.0, 0 gives 0.5, 24 gives
			// 2.0, and 30 is clamped to 24, giving 2.0.
			return (float) Math.pow(2, (Math.max(0, Math.min(24, n)) - 12) / 12.0);
		}
	}

	/** Index 0 is never cast from the hotbar; hotbar slot n casts values()[n+1]. */
	public enum Votes {
		/**
		 * Points rise by one per rating; Super_Poop is cast from hotbar slot 0 and Legendary from
		 * slot 5.
		 */
		None(0, 0.5F), Super_Poop(1, 0.6F), Poop(2, 0.8F), Ok(3, 1F), Good(4, 1.2F), Epic(5, 1.6F), Legendary(6, 2F);

		private final int points;
		private final float pitch;

		Votes(int points, float pitch) {
			this.points = points;
			this.pitch = pitch;
		}

		public int getPoints() {
			return points;
		}

		public Sounds getSound() {
			// Every vote plays this one sound; only the pitch changes with the rating.
			return Sounds.NOTE_PLING;
		}

		public float getPitch() {
			return pitch;
		}
	}

	/** In ascending score order; the first needs no score. */
	public enum ChatTitles {
		/**
		 * Example: Professional needs 7500 score, is coloured with its colour code and sits in
		 * menu slot 14.
		 */
		Rookie(0, "§7", 10, 8), Builder(500, "§e", 12, 4), Professional(7500, "§6", 14, 1), Master(20000, "§d", 16, 2);

		public final int score, slot, data;
		public final String color;

		ChatTitles(int score, String color, int slot, int data) {
			this.score = score;
			this.color = color;
			this.slot = slot;
			this.data = data;
		}
	}

	/** Dye colours in DyeColor order. */
	public enum Color {
		/**
		 * Ordinal order carries meaning: dye data, wool data, palette slots and chat colour are
		 * all computed from it.
		 */
		White, Orange, Magenta, Light_Blue, Yellow, Lime, Pink, Gray, Silver, Cyan, Purple, Blue, Brown, Green, Red, Black;

		public final DyeColor dye;

		Color() {
			// Example: Light_Blue becomes LIGHT_BLUE; a name with no matching DyeColor makes the
			// enum throw when it loads.
			dye = DyeColor.valueOf(name().toUpperCase());
		}

		/** Palette slot: 10-16, 19-25, 28, 29. */
		public int getSlot() {
			// Seven colours per row, then two slots are skipped: ordinal 6 gives 16, ordinal 7
			// gives 10 + 7 + 2 = 19, and ordinal 15 gives 29.
			return 10 + ordinal() + ordinal() / 7 * 2;
		}

		/** Swatch slot in the armour colour creator: a 4x4 block at columns 3-6 of rows 1-4. */
		public int getArmorCreatorSlot() {
			// Four per row, nine slots per row: ordinal 0 gives 12, ordinal 4 gives 21, and
			// ordinal 15 gives 12 + 27 + 3 = 42.
			return 12 + ordinal() / 4 * 9 + ordinal() % 4;
		}

		/** Dye (INK_SACK) data. */
		public int getData() {
			// Dye data runs opposite to wool: White gives 15 and Black 0, while getWoolData gives
			// White 0.
			return 15 - ordinal();
		}

		public int getWoolData() {
			return ordinal();
		}

		public String getColor() {
			// Takes the character at this colour's ordinal from the sixteen-character code string,
			// so White uses the first one.
			return "§" + "f6dbead873591620".charAt(ordinal());
		}

		public static Color getColorBySlot(int slot) {
			// A linear scan; any slot outside the palette, such as 17, gives null.
			for (Color c : values())
				if (c.getSlot() == slot)
					return c;
			return null;
		}

		public static Color getColorByArmorCreatorSlot(int slot) {
			// A linear scan; a slot outside the 4x4 block gives null.
			for (Color c : values())
				if (c.getArmorCreatorSlot() == slot)
					return c;
			return null;
		}
	}

	/** One layer per pattern type, on slots 0-38 in declaration order. */
	public enum Banner {
		/**
		 * There are 39 constants, so slots 0-38; inserting one shifts the slot of every later
		 * layer.
		 */
		Base, Square_Bottom_Left, Square_Bottom_Right, Square_Top_Left, Square_Top_Right, Stripe_Bottom, Stripe_Top, Stripe_Left, Stripe_Right, Stripe_Center, Stripe_Middle,
		Stripe_Downright, Stripe_Downleft, Stripe_Small, Cross, Straight_Cross, Triangle_Bottom, Triangle_Top, Triangles_Bottom, Triangles_Top, Diagonal_Left, Diagonal_Right,
		Diagonal_Left_Mirror, Diagonal_Right_Mirror, Circle_Middle, Rhombus_Middle, Half_Vertical, Half_Horizontal, Half_Vertical_Mirror, Half_Horizontal_Mirror, Border,
		Curly_Border, Creeper, Gradient, Gradient_Up, Bricks, Skull, Flower, Mojang;

		public final int slot;
		public final PatternType patternType;

		Banner() {
			slot = ordinal();
			// Example: Square_Bottom_Left becomes SQUARE_BOTTOM_LEFT; the upper-cased name must be
			// a PatternType constant.
			patternType = PatternType.valueOf(name().toUpperCase());
		}
	}

	/** A particle placed in a plot: menu slot, unique icon and the effect drawn. */
	public enum Particle {
		/**
		 * The slots 10-16 and 19 follow the same layout as the first eight of Color.getSlot.
		 */
		Hearts(10, Material.RED_ROSE, org.bukkit.Particle.HEART), Flames(11, Material.BLAZE_POWDER, org.bukkit.Particle.FLAME),
		Notes(12, Material.NOTE_BLOCK, org.bukkit.Particle.NOTE), Happy_Villager(13, Material.EMERALD, org.bukkit.Particle.VILLAGER_HAPPY),
		Slime(14, Material.SLIME_BALL, org.bukkit.Particle.SLIME), Lava(15, Material.LAVA_BUCKET, org.bukkit.Particle.LAVA),
		Enchantment(16, Material.ENCHANTMENT_TABLE, org.bukkit.Particle.ENCHANTMENT_TABLE), Redstone(19, Material.REDSTONE, org.bukkit.Particle.REDSTONE);

		public final int slot;
		public final Material material;
		public final org.bukkit.Particle effect;

		Particle(int slot, Material material, org.bukkit.Particle effect) {
			this.slot = slot;
			this.material = material;
			this.effect = effect;
		}
	}

	/** Basic is the free default; each name has Solo and Teams schematics in the jar. */
	public enum BackdropPicker {
		/**
		 * Basic costs 0 and Beach 5000; the name is also the key stored in player data, as in the
		 * "Basic:Basic" default.
		 */
		Basic(Material.GRASS, 0, 0), Beach(Material.SAND, 0, 5000);

		public final Material material;
		public final int data, cost;

		BackdropPicker(Material material, int data, int cost) {
			this.material = material;
			this.data = data;
			this.cost = cost;
		}

		/**
		 * getName and getDisplayName both return readable(name()), so they are always equal.
		 */
		public String getName() {
			return readable(name());
		}

		public String getDisplayName() {
			return readable(name());
		}
	}

	public enum VictoryDances {
		/**
		 * None is listed at cost 0 with a barrier icon; the other dances cost from 10000 to 25000.
		 */
		None(Material.BARRIER, 0), Anvil_Rain(Material.ANVIL, 10000), Twerk_Apocalypse(Material.LEATHER_BOOTS, 15000), Wither_Ride(Material.NETHER_STAR, 25000),
		Guardians(Material.PRISMARINE_SHARD, 20000), Meteor_Shower(Material.FIREBALL, 20000), Experience_Orb(Material.EXP_BOTTLE, 10000), Rainbow_Dolly(Material.WOOL, 15000),
		Night_Shift(Material.WATCH, 15000);

		public final Material material;
		public final int cost;

		VictoryDances(Material material, int cost) {
			this.material = material;
			this.cost = cost;
		}

		public String getName() {
			return readable(name());
		}

		public String getDisplayName() {
			return readable(name());
		}
	}

	/** None is the free default. */
	public enum Hats {
		/**
		 * None uses AIR, so equipping it leaves the head empty; Jack_apostrophe_s_Lantern is shown
		 * as "Jack's Lantern".
		 */
		None(Material.AIR, 0, 0), Astronaut(Material.GLASS, 0, 5000), Pumpkin_Head(Material.PUMPKIN, 0, 2500), Jack_apostrophe_s_Lantern(Material.JACK_O_LANTERN, 0, 5000),
		Melon_Head(Material.MELON_BLOCK, 0, 2500);

		public final Material material;
		public final int data, cost;

		Hats(Material material, int data, int cost) {
			this.material = material;
			this.data = data;
			this.cost = cost;
		}

		public String getName() {
			return readable(name());
		}

		public String getDisplayName() {
			return readable(name());
		}

		/** A new helmet builder. */
		public ItemBuilder getItem() {
			// A new builder on each call, so one caller's changes never reach another's item.
			return new ItemBuilder(material, data);
		}
	}

	/** None is the free default; suits without own leggings and boots get dyed leather ones. */
	public enum Suits {
		None(Material.AIR, null, 0), Metalic_Suit(Material.IRON_CHESTPLATE, null, 10000), Budder_Suit(Material.GOLD_CHESTPLATE, null, 10000),
		/**
		 * Only Fire_Suit has a dye; the rest pass null, which getItem forwards to setColor as no
		 * colour.
		 */
		Medieval_Suit(Material.CHAINMAIL_CHESTPLATE, null, 15000), Shiny_Suit(Material.DIAMOND_CHESTPLATE, null, 25000), Fire_Suit(Material.LEATHER_CHESTPLATE, DyeColor.RED, 5000);

		public final Material material;
		public final DyeColor dye;
		public final int cost;

		Suits(Material material, DyeColor dye, int cost) {
			this.material = material;
			this.dye = dye;
			this.cost = cost;
		}

		public String getName() {
			return readable(name());
		}

		public String getDisplayName() {
			return readable(name());
		}

		/** A new chestplate builder (callers change its type for leggings and boots). */
		public ItemBuilder getItem() {
			// Example: Fire_Suit gives a leather chestplate coloured with red's colour; Shiny_Suit
			// gives a diamond chestplate with a null colour.
			return new ItemBuilder(material).setColor(dye == null ? null : dye.getColor());
		}
	}

	/** Indexes follow the stored quest string "q0/q1/q2/c3/c4/autoAccept". */
	public enum QuestMaster {
		/**
		 * The arguments are maxProgress, days, slot, basic score and basic coins; e.g.
		 * MasterArchitect needs progress 10, has days 7, sits in slot 24 and gives 1000 score and
		 * 5000 coins.
		 */
		BuildBattlePlayer(5, 1, 20, 100, 500), BuildBattleWinner(1, 1, 22, 250, 1000), MasterArchitect(10, 7, 24, 1000, 5000), Top3Challenge(10, 1, 30, 50, 250),
		GuesserChallenge(10, 1, 32, 50, 250);

		private final int maxProgress, days, slot, basicScore, basicCoins;

		QuestMaster(int maxProgress, int days, int slot, int basicScore, int basicCoins) {
			this.maxProgress = maxProgress;
			this.days = days;
			this.slot = slot;
			this.basicScore = basicScore;
			this.basicCoins = basicCoins;
		}

		public int getIndex() {
			// The position of this entry in the "/"-separated quest string, so reordering
			// constants changes which stored entry each one reads.
			return ordinal();
		}

		public boolean isQuest() {
			// The first three constants are quests and the last two are challenges.
			return ordinal() < 3;
		}

		public int getIsActivatedIndex() {
			return 0;
		}

		public int getProgressIndex() {
			// Quest entries start with an activated flag, as in "false@0@null", and challenge
			// entries do not, as in "0@null", so a challenge's progress and date sit one place
			// earlier.
			return isQuest() ? 1 : 0;
		}

		public int getDateIndex() {
			return isQuest() ? 2 : 1;
		}

		public int getMaxProgress() {
			return maxProgress;
		}

		public int getDays() {
			return days;
		}

		public int getSlot() {
			return slot;
		}

		public int getBasicScore() {
			return basicScore;
		}

		public int getBasicCoins() {
			return basicCoins;
		}

		public static QuestMaster getQuest(int slot) {
			// A linear scan by menu slot; a slot with no quest gives null.
			for (QuestMaster q : values())
				if (q.slot == slot)
					return q;
			return null;
		}
	}

	/** Index of the field in a "score:coins" reward. */
	public enum QuestReward {
		BuildBattleScore, BuildBattleCoins;

		public int getIndex() {
			// Example: in "250:1000" split at ":", BuildBattleScore reads 250 at index 0 and
			// BuildBattleCoins reads 1000 at index 1.
			return ordinal();
		}
	}

	/** Textures of the arena creator's skull icons (placeholders). */
	public enum SkullSkin {
		WAITING, TYPE, MINIMUM_PLAYERS, PLOTS, CANCEL, CONFIRM, ARENA_TYPE, FLOOR_CHANGER, POS_1, POS_2;

		public String getSkin() {
			return "";
		}
	}

	public enum PlotTime {
		/**
		 * Times are world times in ticks, 6000 apart, on menu slots 11, 13 and 15.
		 */
		T6_am(11, 0), T12_pm(13, 6000), T6_pm(15, 12000);

		public final int slot;
		public final long time;

		PlotTime(int slot, long time) {
			this.slot = slot;
			this.time = time;
		}
	}

	/** Weather is the game-state code sent to the client: 1 ends rain, 2 begins it. */
	public enum PlotWeather {
		/**
		 * Stormy and Snowing send the same code 2.
		 */
		Sunny(11, Material.DOUBLE_PLANT, 1), Stormy(13, Material.BLAZE_ROD, 2), Snowing(15, Material.SNOW_BALL, 2);

		public final int slot, Weather;
		public final Material material;

		PlotWeather(int slot, Material material, int weather) {
			this.slot = slot;
			this.material = material;
			this.Weather = weather;
		}
	}

	public enum PlotBiome {
		/**
		 * The biome field is the Bukkit biome set in the plot; e.g. Ice_Plains maps to
		 * Biome.ICE_FLATS.
		 */
		Plains(21, Material.GRASS, 0, Biome.PLAINS), Ice_Plains(23, Material.PACKED_ICE, 0, Biome.ICE_FLATS);

		public final int slot, data;
		public final Material material;
		public final Biome biome;

		PlotBiome(int slot, Material material, int data, Biome biome) {
			this.slot = slot;
			this.material = material;
			this.data = data;
			this.biome = biome;
		}
	}

	/** Mob kinds of the edit-entity menu; NPC is not spawned as a Bukkit entity. */
	public enum EntityType {
		/**
		 * entity is null only for NPC; every other constant holds the Bukkit interface of the mob
		 * with its name.
		 */
		NPC(null), ArmorStand(org.bukkit.entity.ArmorStand.class), Horse(org.bukkit.entity.Horse.class), Pig(org.bukkit.entity.Pig.class), Ocelot(org.bukkit.entity.Ocelot.class),
		Wolf(org.bukkit.entity.Wolf.class), Creeper(org.bukkit.entity.Creeper.class), Slime(org.bukkit.entity.Slime.class), Magma_Cube(MagmaCube.class),
		Rabbit(org.bukkit.entity.Rabbit.class), Sheep(org.bukkit.entity.Sheep.class), Zombie(org.bukkit.entity.Zombie.class), Skeleton(org.bukkit.entity.Skeleton.class),
		Villager(org.bukkit.entity.Villager.class), Pig_Zombie(PigZombie.class);

		public final Class<? extends Entity> entity;

		EntityType(Class<? extends Entity> entity) {
			this.entity = entity;
		}
	}

	public enum HorseVariant {
		/**
		 * Each variant holds its own entity class; the menu slots are 10, 13, 16, 29 and 33.
		 */
		Horse(10, Material.SADDLE, org.bukkit.entity.Horse.class), Donkey(13, Material.CHEST, org.bukkit.entity.Donkey.class), Mule(16, Material.LEASH, org.bukkit.entity.Mule.class),
		Undead_Horse(29, Material.ROTTEN_FLESH, ZombieHorse.class), Skeleton_Horse(33, Material.BONE, SkeletonHorse.class);

		public final int slot;
		public final Material material;
		public final Class<? extends Entity> variant;

		HorseVariant(int slot, Material material, Class<? extends Entity> variant) {
			this.slot = slot;
			this.material = material;
			this.variant = variant;
		}
	}

	/** Same names as Horse.Color; data is the icon colour. */
	public enum HorseColor {
		/**
		 * Names upper-case to Horse.Color constants, e.g. Dark_Brown to DARK_BROWN.
		 */
		White(10, 0), Creamy(12, 4), Chestnut(14, 1), Brown(16, 12), Black(29, 15), Gray(31, 7), Dark_Brown(33, 13);

		public final int slot, data;

		HorseColor(int slot, int data) {
			this.slot = slot;
			this.data = data;
		}
	}

	/** Same names as Horse.Style. */
	public enum HorseStyle {
		None(10, Material.BARRIER), White(13, Material.SNOW_BALL), Whitefield(16, Material.QUARTZ), White_Dots(29, Material.SUGAR), Black_Dots(33, Material.COAL);

		public final int slot;
		public final Material material;

		HorseStyle(int slot, Material material) {
			this.slot = slot;
			this.material = material;
		}
	}

	public enum HorseArmor {
		/**
		 * data is 0 for each armour; None uses a barrier icon.
		 */
		None(11, Material.BARRIER, 0), Iron_Barding(15, Material.IRON_BARDING, 0), Gold_Barding(29, Material.GOLD_BARDING, 0), Diamond_Barding(33, Material.DIAMOND_BARDING, 0);

		public final int slot, data;
		public final Material material;

		HorseArmor(int slot, Material material, int data) {
			this.slot = slot;
			this.material = material;
			this.data = data;
		}
	}

	/** Same names as Ocelot.Type. */
	public enum OcelotType {
		/**
		 * Names match Ocelot.Type once upper-cased; data is the icon colour.
		 */
		Wild_Ocelot(11, 4), Black_Cat(15, 15), Red_Cat(29, 1), Siamese_Cat(33, 12);

		public final int slot, data;

		OcelotType(int slot, int data) {
			this.slot = slot;
			this.data = data;
		}
	}

	/** Same names as Rabbit.Type. */
	public enum RabbitType {
		/**
		 * Example: Salt_And_Pepper becomes SALT_AND_PEPPER; data is the icon colour.
		 */
		Black(10, 15), Black_And_White(13, 7), Brown(16, 12), Gold(28, 4), Salt_And_Pepper(31, 8), White(34, 0);

		public final int slot, data;

		RabbitType(int slot, int data) {
			this.slot = slot;
			this.data = data;
		}
	}

	/** Same names as Villager.Profession. */
	public enum Profession {
		/**
		 * Each profession's menu slot and the icon material shown there.
		 */
		Farmer(10, Material.WHEAT), Librarian(13, Material.BOOK), Priest(16, Material.EYE_OF_ENDER), Blacksmith(29, Material.ANVIL), Butcher(33, Material.RAW_BEEF);

		public final int slot;
		public final Material material;

		Profession(int slot, Material material) {
			this.slot = slot;
			this.material = material;
		}
	}

	// Custom skull categories (InventoryManager loads them by name). Textures are placeholders.
	public enum Colors implements EnumWithValue<String> {
		Red, Yellow, Green, Blue;

		public String getValue() {
			return "";
		}
	}

	public enum Animals implements EnumWithValue<String> {
		Cow, Pig, Sheep, Chicken;

		public String getValue() {
			return "";
		}
	}

	public enum Blocks implements EnumWithValue<String> {
		Grass_Block, Oak_Log, Bookshelf, TNT;

		public String getValue() {
			return "";
		}
	}

	/** 46 or more fill two pages. */
	public enum Foods implements EnumWithValue<String> {
		/**
		 * The list has 46 constants, so it fills the two pages opened as Foods1 and Foods2.
		 */
		Apple, Golden_Apple, Bread, Cake, Cookie, Carrot, Potato, Baked_Potato, Melon, Pumpkin_Pie, Steak, Pork_Chop, Chicken_Leg, Fish, Salmon, Sushi, Cheese, Pizza, Burger,
		Hot_Dog, Taco, Donut, Pancakes, Waffle, Croissant, Bagel, Pretzel, Popcorn, Ice_Cream, Cupcake, Chocolate, Candy, Lollipop, Banana, Orange, Lemon, Cherry, Grapes,
		Strawberry, Blueberry, Pineapple, Coconut, Watermelon, Kiwi, Peach, Pear;

		public String getValue() {
			return "";
		}
	}

	public enum Interior implements EnumWithValue<String> {
		Lamp, Clock, Globe, Television;

		public String getValue() {
			return "";
		}
	}

	public enum Misc implements EnumWithValue<String> {
		Present, Trophy, Dice, Camera;

		public String getValue() {
			return "";
		}
	}

	public enum Mobs implements EnumWithValue<String> {
		Zombie, Skeleton, Creeper, Enderman;

		public String getValue() {
			return "";
		}
	}

	public enum Letters implements EnumWithValue<String> {
		A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z;

		public String getValue() {
			return "";
		}
	}

	public enum Seasonal implements EnumWithValue<String> {
		Snowman, Christmas_Tree, Easter_Egg, Candy_Cane;

		public String getValue() {
			return "";
		}
	}
}
