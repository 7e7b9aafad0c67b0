/*
 * Builds a fake player that exists only as packets sent to a list of recipient players; this class
 * never adds its server entity to a world and uses it only for its id, profile and data watcher.
 * All visible state (flags, equipment, glow colour, sleep, skin) is kept in fields. show() replays
 * all of it when a recipient is spawned in, while each setter sends only its own change through
 * sendAll(). After destroy(), sendAll() sends nothing, so setters only change state until spawn()
 * runs again. addRecipient() alone shows nothing until spawn().
 */
package ro.Dorrevio.NMS.NPC;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.DataWatcherObject;
import net.minecraft.server.v1_12_R1.DataWatcherRegistry;
import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.EnumItemSlot;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.Packet;
import net.minecraft.server.v1_12_R1.PacketPlayOutAnimation;
import net.minecraft.server.v1_12_R1.PacketPlayOutBed;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityHeadRotation;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityStatus;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_12_R1.PacketPlayOutScoreboardTeam;
import net.minecraft.server.v1_12_R1.PlayerInteractManager;
import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

/**
 * A player NPC that exists only in the packets sent to its recipients.
 */
public class V1_12_R1_NPC {

	private final Main plugin;
	/**
	 * Only these players ever receive packets; the list keeps no duplicates and stays filled
	 * across destroy() so spawn() can show the NPC again.
	 */
	private final List<Player> recipients = new ArrayList<>();
	private final GameProfile gameprofile;
	private final EntityPlayer entity;
	private final Location location;
	private final String display_name;
	private String tablist_name;
	private Property skin;
	/**
	 * visible starts true; the other flags start false, so a new NPC's metadata byte is 0 until a
	 * setter changes it.
	 */
	private boolean destroyed, onFire, sleep, elytra, crouched, visible = true, sprinting, glow;
	private Enums.Color glowColor;
	/**
	 * Indexed by Enums.EnumItemSlot ordinal and filled with AIR in the constructor, so no slot is
	 * ever null.
	 */
	private final ItemStack[] equipment = new ItemStack[Enums.EnumItemSlot.values().length];

	public V1_12_R1_NPC(String name, Location location, Main plugin) {
		this(name, location, null, plugin);
	}

	/** skin is "texture@signature[@...@name]"; with an empty name the NPC takes part 3. */
	public V1_12_R1_NPC(String name, Location location, String skin, Main plugin) {
		this.plugin = plugin;
		// Cloned so teleports and head turns change this copy, never the caller's Location;
		// getLocation() hands out this live copy.
		this.location = location.clone();
		String[] parts = skin == null ? new String[0] : skin.split("@");
		// Example: name "" with skin "tex@sig@x@Steve" gives four parts, so the NPC is named
		// "Steve".
		if (name.isEmpty() && parts.length > 3)
			name = parts[3];
		// Longer names keep their first 16 characters; the display and tab-list names start equal.
		display_name = tablist_name = name.length() > 16 ? name.substring(0, 16) : name;
		// A fresh random UUID per instance, so two NPCs with the same name still get distinct
		// profiles.
		gameprofile = new GameProfile(UUID.randomUUID(), display_name);
		WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
		entity = new EntityPlayer(MinecraftServer.getServer(), world, gameprofile, new PlayerInteractManager(world));
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		for (int i = 0; i < equipment.length; i++)
			equipment[i] = new ItemStack(Material.AIR);
		// At this point recipients is empty, so setSkin only stores the property and sends
		// nothing.
		if (parts.length > 1)
			setSkin(parts[0], parts[1]);
	}

	private void send(Player p, Packet<?>... packets) {
		for (Packet<?> packet : packets)
			((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
	}

	/**
	 * Every setter goes through here, which is why changes made while destroyed are not sent;
	 * show() sends them later from the fields.
	 */
	private void sendAll(Packet<?>... packets) {
		if (!destroyed)
			for (Player p : recipients)
				send(p, packets);
	}

	private byte flags() {
		// Example: crouched and glowing give 0x02 | 0x40 = 0x42; visible is inverted into the 0x20
		// bit.
		return new Action(onFire, crouched, sprinting, !visible, glow, elytra).getFlags();
	}

	private void updateMetadata() {
		// Index 0 of the data watcher holds the flag byte; it is refreshed before the packet so
		// the packet carries the new flags.
		entity.getDataWatcher().set(new DataWatcherObject<>(0, DataWatcherRegistry.a), flags());
		sendAll(new PacketPlayOutEntityMetadata(entity.getId(), entity.getDataWatcher(), true));
	}

	private byte angle(float degrees) {
		// Maps 0-360 degrees onto 256 steps: 90 gives 64; 270 gives 192, which the byte cast
		// stores as -64, the same wrapped angle.
		return (byte) (degrees * 256 / 360);
	}

	private void show(Player p, boolean tablist, boolean fix_head) {
		entity.getDataWatcher().set(new DataWatcherObject<>(0, DataWatcherRegistry.a), flags());
		// The player-info entry goes first so the client knows the profile and skin when the spawn
		// packet arrives; metadata follows so the flags apply at once.
		send(p, new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, entity), new PacketPlayOutNamedEntitySpawn(entity),
				new PacketPlayOutEntityMetadata(entity.getId(), entity.getDataWatcher(), true));
		if (fix_head)
			send(p, new PacketPlayOutEntityHeadRotation(entity, angle(location.getYaw())));
		// Only non-air slots are sent, since an empty slot already looks empty on a newly spawned
		// entity.
		for (Enums.EnumItemSlot slot : Enums.EnumItemSlot.values())
			if (equipment[slot.ordinal()].getType() != Material.AIR)
				send(p, equipmentPacket(slot));
		if (glowColor != null)
			send(p, teamPacket());
		if (sleep)
			send(p, new PacketPlayOutBed(entity, new BlockPosition(location.getX(), location.getY(), location.getZ())));
		// Out of the tab list once the client has had time to load the skin.
		if (!tablist)
			plugin.getServer().getScheduler().runTaskLater(plugin, () -> send(p, new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, entity)), 40L);
	}

	private void hide(Player p) {
		send(p, new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, entity), new PacketPlayOutEntityDestroy(entity.getId()));
	}

	private PacketPlayOutEntityEquipment equipmentPacket(Enums.EnumItemSlot slot) {
		// The slot is matched to the server's enum by name; a renamed constant would make valueOf
		// throw IllegalArgumentException.
		return new PacketPlayOutEntityEquipment(entity.getId(), EnumItemSlot.valueOf(slot.name()), CraftItemStack.asNMSCopy(equipment[slot.ordinal()]));
	}

	/** Puts the NPC in the client-side glow team of its colour ("null" for none). */
	@SuppressWarnings("unchecked")
	private PacketPlayOutScoreboardTeam teamPacket() {
		PacketPlayOutScoreboardTeam packet = new PacketPlayOutScoreboardTeam();
		try {
			// The team fields are set reflectively by name: "a" gets the colour's name, "i" gets
			// 3, and "h" receives this NPC's profile name.
			for (String name : new String[] { "a", "i", "h" }) {
				Field field = packet.getClass().getDeclaredField(name);
				field.setAccessible(true);
				if (name.equals("a"))
					field.set(packet, glowColor == null ? "null" : glowColor.toString());
				else if (name.equals("i"))
					field.set(packet, 3);
				else
					((Collection<String>) field.get(packet)).add(gameprofile.getName());
			}
		} catch (Exception e) {
			// On failure the packet is still returned, with whatever fields were set before the
			// error.
			e.printStackTrace();
		}
		return packet;
	}

	public void addRecipient(Player p) {
		// Adding sends nothing; call spawn() to show the NPC to a new recipient.
		if (!recipients.contains(p))
			recipients.add(p);
	}

	public void removeRecipient(Player p) {
		// Unlike remove(), this drops the player without hiding the NPC, so the client keeps
		// showing it.
		recipients.remove(p);
	}

	/** Hides the NPC from the player, who stops being a recipient. */
	public void remove(Player p) {
		if (!destroyed && recipients.contains(p))
			hide(p);
		recipients.remove(p);
	}

	public void spawn(boolean tablist, boolean fix_head) {
		// Clears destroyed before showing, so setters work again; calling it twice sends a second
		// spawn to each recipient.
		destroyed = false;
		for (Player p : recipients)
			show(p, tablist, fix_head);
	}

	public void destroy() {
		// Hides the NPC from every recipient but keeps them in the list for a later spawn().
		for (Player p : recipients)
			hide(p);
		destroyed = true;
	}

	public void teleport(Location location, Boolean onGround) {
		// Only x, y and z are copied here; rotateHead then sets pitch and yaw and sends the
		// teleport.
		this.location.setX(location.getX());
		this.location.setY(location.getY());
		this.location.setZ(location.getZ());
		rotateHead(location.getPitch(), location.getYaw());
	}

	public void rotateHead(float pitch, float yaw) {
		location.setPitch(pitch);
		location.setYaw(yaw);
		// The entity's position is updated first because the teleport packet is built from the
		// entity.
		entity.setLocation(location.getX(), location.getY(), location.getZ(), yaw, pitch);
		sendAll(new PacketPlayOutEntityTeleport(entity), new PacketPlayOutEntityHeadRotation(entity, angle(yaw)));
	}

	/** Turns the NPC to face the player's eyes. */
	public void lookAtMe(Player player) {
		// The NPC's point is raised by 1.62 before the direction is taken, so pitch and yaw aim
		// from that height toward the player's eyes.
		Location look = location.clone().setDirection(player.getEyeLocation().toVector().subtract(location.clone().add(0, 1.62, 0).toVector()));
		rotateHead(look.getPitch(), look.getYaw());
	}

	public void setSkin(String texture, String signature) {
		skin = new Property("textures", texture, signature);
		// removeAll keeps one textures property; the client reads the skin only when the NPC is
		// added, so each recipient gets a hide and a fresh show.
		gameprofile.getProperties().removeAll("textures");
		gameprofile.getProperties().put("textures", skin);
		if (!destroyed)
			for (Player p : recipients) {
				hide(p);
				show(p, false, true);
			}
	}

	public void setTablistName(String name) {
		tablist_name = name;
		updateToTabList();
	}

	public void addToTabList() {
		sendAll(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, entity));
	}

	public void removeFromTabList() {
		sendAll(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.REMOVE_PLAYER, entity));
	}

	public void updateToTabList() {
		sendAll(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.UPDATE_DISPLAY_NAME, entity));
	}

	public void setEquipment(Enums.EnumItemSlot slot, ItemStack item) {
		// Null is stored as AIR to keep the no-null rule of the equipment array.
		equipment[slot.ordinal()] = item == null ? new ItemStack(Material.AIR) : item;
		sendAll(equipmentPacket(slot));
	}

	public ItemStack getEquipment(Enums.EnumItemSlot slot) {
		return equipment[slot.ordinal()];
	}

	public ItemStack[] getEquipment() {
		// A copy of the array, so callers cannot replace slots; the ItemStacks themselves are
		// shared.
		return equipment.clone();
	}

	public void setAction(byte action) {
		// Bits 0x04 and 0x10 are not stored, so they drop out when flags() rebuilds the byte.
		onFire = (action & 0x01) != 0;
		crouched = (action & 0x02) != 0;
		sprinting = (action & 0x08) != 0;
		visible = (action & 0x20) == 0;
		glow = (action & 0x40) != 0;
		elytra = (action & 0x80) != 0;
		updateMetadata();
	}

	public void setAction(Action action) {
		setAction(action.getFlags());
	}

	/** Sleeping shows the NPC in a bed at its location; fromDestroy only changes the state. */
	public void setSleep(boolean state, boolean fromDestroy) {
		sleep = state;
		// Waking sends animation 2, which is LEAVE_BED in Enums.NPCAnimation order; with
		// fromDestroy only the field changes, and show() still uses it.
		if (!fromDestroy)
			sendAll(state ? new PacketPlayOutBed(entity, new BlockPosition(location.getX(), location.getY(), location.getZ())) : new PacketPlayOutAnimation(entity, 2));
	}

	public void setStatus(byte status) {
		sendAll(new PacketPlayOutEntityStatus(entity, status));
	}

	public void setStatus(Enums.NPCStatus status) {
		setStatus(status.id);
	}

	public void setAnimation(byte animation) {
		sendAll(new PacketPlayOutAnimation(entity, animation));
	}

	public void setAnimation(Enums.NPCAnimation animation) {
		// The ordinal is sent as the animation id, so NPCAnimation must stay in id order.
		setAnimation((byte) animation.ordinal());
	}

	public void setGlow(boolean glow) {
		this.glow = glow;
		updateMetadata();
	}

	public void setGlowColor(Enums.Color color) {
		glowColor = color;
		// The team packet goes out before the glow flag; a null colour sends team "null" and turns
		// glowing off.
		sendAll(teamPacket());
		setGlow(color != null);
	}

	public void setFire(boolean fire) {
		onFire = fire;
		updateMetadata();
	}

	public void setCrouched(boolean crouched) {
		this.crouched = crouched;
		updateMetadata();
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
		updateMetadata();
	}

	public void setElytra(boolean elytra) {
		this.elytra = elytra;
		updateMetadata();
	}

	public void setVisibility(boolean visibility) {
		visible = visibility;
		updateMetadata();
	}

	public List<Player> getRecipients() {
		// The live list, not a copy; changing it changes who receives packets.
		return recipients;
	}

	public Property getSkin() {
		return skin;
	}

	public int getEntityId() {
		return entity.getId();
	}

	public Location getLocation() {
		return location;
	}

	public GameProfile getGameprofile() {
		return gameprofile;
	}

	public String getDisplay_name() {
		return display_name;
	}

	public String getTablist_name() {
		return tablist_name;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public Enums.Color getGlowColor() {
		return glowColor;
	}

	public boolean isOnFire() {
		return onFire;
	}

	public boolean isSleep() {
		return sleep;
	}

	public boolean isElytra() {
		return elytra;
	}

	public boolean isCrouched() {
		return crouched;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public boolean isGlow() {
		return glow;
	}
}
