package ro.Dorrevio.NMS.NPC;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import ro.Dorrevio.BuildBattle.Main;
import ro.Dorrevio.Utils.Enums;

/**
 * A NPC object that represents a Player NPC.
 */
public class NPC {


    Main plugin;
    /**
     * Only constructed when the server version is v1_12_R1; for any other version it stays null
     * and every method below falls through to its default branch.
     */
    private V1_12_R1_NPC V1_12_NPC;
    /**
     * The version chosen at construction decides which delegate exists, so all dispatch below keys
     * on this field.
     */
    private Enums.Version version;
    /**
     * Kept here as well as in the delegate, so getSnitch answers from this field and not from the
     * delegate.
     */
    private boolean snitch;

    /**
     * The constructor to create a new NPC object.
     *
     * @param name     The NPC's name.
     * @param location The location to spawn the NPC at.
     */
    public NPC(String name, Location location, Main plugin) {
        this.plugin = plugin;
        // valueOf throws IllegalArgumentException if the plugin's version string matches no
        // constant name exactly, and NullPointerException if it is null, so no NPC is built in
        // either case.
        setVersion(Enums.Version.valueOf(plugin.getVersion()));
        // Versions without a case build no delegate, leaving the NPC inert rather than failing.
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC = new V1_12_R1_NPC(name, location, plugin);
                break;
        }
    }

    /**
     * The constructor to create a new NPC object.
     *
     * @param name     The NPC's name.
     * @param location The location to spawn the NPC at.
     * @param skin     The skin to be used by the NPC.
     */
    public NPC(String name, Location location, String skin, Main plugin) {
        this.plugin = plugin;
        // Same version lookup and failure cases as the two-argument constructor.
        setVersion(Enums.Version.valueOf(plugin.getVersion()));
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC = new V1_12_R1_NPC(name, location, skin, plugin);
                break;
        }
    }

    /**
     * The get version of NPC.
     *
     * @return the version.
     */
    public Enums.Version getVersion() {
        return version;
    }

    /**
     * The set version of NPC.
     */
    public void setVersion(Enums.Version version) {
        // The delegate is created only in a constructor, so switching to v1_12_R1 here on an NPC
        // built under another version leaves V1_12_NPC null for every later call.
        this.version = version;
    }

    /**
     * Get the recipients of the NPC.
     *
     * @return The {@link NPC} recipients.
     */
    public List<Player> getRecipients() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getRecipients();
            default:
                // A fresh empty list on each call, so adding to it affects no NPC state.
                return new ArrayList<>();
        }
    }

    /**
     * Get the skin of the NPC.
     *
     * @return The {@link NPC} skin.
     */
    public Property getSkin() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getSkin();
            default:
                // A placeholder property built anew on each call.
                return new Property("", "");
        }
    }

    /**
     * Get the entity ID.
     *
     * @return The {@link NPC} entity ID.
     */
    public int getEntityId() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getEntityId();
            default:
                // -1 marks that there is no entity behind this NPC.
                return -1;
        }
    }

    /**
     * Get the location of the NPC.
     *
     * @return The {@link NPC} location.
     */
    public Location getLocation() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getLocation();
            default:
                // Bukkit returns a null world when none named "world" is loaded, so this location
                // may have no world.
                return new Location(plugin.getServer().getWorld("world"), 0, 0, 0);
        }
    }

    public GameProfile getGameprofile() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getGameprofile();
            default:
                // A random UUID on every call, so two calls never return equal profiles.
                return new GameProfile(UUID.randomUUID(), "");
        }
    }

    /**
     * Get the display name.
     *
     * @return The {@link NPC} display name.
     */
    public String getDisplay_name() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getDisplay_name();
            default:
                return "";
        }
    }

    /**
     * Get the tablist name.
     *
     * @return The {@link NPC} tablist name.
     */
    public String getTablist_name() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getTablist_name();
            default:
                return "";
        }
    }

    /**
     * Is the NPC destroyed.
     *
     * @return The {@link NPC} destroyed state.
     */
    public boolean isDestroyed() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isDestroyed();
            default:
                // With no delegate the NPC reports itself as never destroyed.
                return false;
        }
    }


    /**
     * Is the NPC a snitch.
     *
     * @return The {@link NPC} snitch state.
     */
    public boolean getSnitch() {
        return snitch;
    }

    /**
     * Get the color of the NPC glow.
     *
     * @return The {@link NPC} glow color.
     */
    public Enums.Color getGlowColor() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getGlowColor();
            default:
                // White is reported when no delegate exists.
                return Enums.Color.White;
        }
    }

    /**
     * Is the NPC on fire.
     *
     * @return The {@link NPC} is on fire state.
     */
    public boolean isOnFire() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isOnFire();
            default:
                return false;
        }
    }

    /**
     * Is the NPC sleeping.
     *
     * @return The {@link NPC} is sleeping state.
     */
    public boolean isSleep() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isSleep();
            default:
                return false;
        }
    }

    /**
     * Is the NPC wearing a Elytra.
     *
     * @return The {@link NPC} is wearing a Elytra state.
     */
    public boolean isElytra() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isElytra();
            default:
                return false;
        }
    }

    /**
     * Is the NPC crouching.
     *
     * @return The {@link NPC} is crouching state.
     */
    public boolean isCrouched() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isCrouched();
            default:
                return false;
        }
    }

    /**
     * Is the NPC visible.
     *
     * @return The {@link NPC} is visible state.
     */
    public boolean isVisible() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isVisible();
            default:
                return false;
        }
    }


    /**
     * Is the NPC sprinting.
     *
     * @return The {@link NPC} is sprinting state.
     */
    public boolean isSprinting() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isSprinting();
            default:
                return false;
        }
    }

    /**
     * Is the NPC glowing.
     *
     * @return The {@link NPC} is glowing state.
     */
    public boolean isGlow() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.isGlow();
            default:
                return false;
        }
    }


    /**
     * Add a recipient to the NPC.
     *
     * @param p The {@link Player} to add.
     */
    public void addRecipient(Player p) {
        switch (getVersion()) {
            case v1_12_R1:
                // On versions without a delegate, adding a recipient is silently ignored.
                V1_12_NPC.addRecipient(p);
                break;
        }
    }


    /**
     * Remove a recipient from the NPC.
     *
     * @param p The {@link Player} to remove.
     */
    public void removeRecipient(Player p) {
        switch (getVersion()) {
            case v1_12_R1:
                // On versions without a delegate, removing a recipient is silently ignored.
                V1_12_NPC.removeRecipient(p);
                break;
        }
    }

    /**
     * Look at the player.
     *
     * @param player The {@link Player} to look at.
     */
    public void lookAtMe(Player player) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.lookAtMe(player);
                break;
        }
    }

    /**
     * Spawn the NPC.
     */
    public void spawn(boolean tablist, boolean fix_head) {
        // tablist and fix_head are passed unchanged to the delegate; on other versions nothing is
        // spawned.
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.spawn(tablist, fix_head);
                break;
        }
    }


    /**
     * Set the NPC display tablist name.
     *
     * @param name The display name.
     */
    public void setTablistName(String name) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setTablistName(name);
                break;
        }
    }


    /**
     * Set the NPC skin.
     *
     * @param skin The new skin, two parts separated by '@'.
     */
    public void setSkin(String skin) {
        switch (getVersion()) {
            case v1_12_R1:
                // The string must contain '@'; the part before the first '@' and the part after it
                // are passed, and any further parts are dropped. Example: "abc@def@x" passes "abc"
                // and "def". "abc" and "abc@" both throw ArrayIndexOutOfBoundsException, because
                // split drops trailing empty strings and leaves one element.
                V1_12_NPC.setSkin(skin.split("@")[0], skin.split("@")[1]);
                break;
        }
    }


    /**
     * Remove from tab list the NPC.
     */
    public void removeFromTabList() {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.removeFromTabList();
                break;
        }
    }

    /**
     * Update to tab list the NPC.
     */
    public void updateToTabList() {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.updateToTabList();
                break;
        }
    }


    /**
     * Add to tab list the NPC.
     */
    public void addToTabList() {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.addToTabList();
                break;
        }
    }


    /**
     * Set equipment to the NPC.
     *
     * @param slot The equipment slot.
     * @param item The item you want to equip.
     */
    public void setEquipment(Enums.EnumItemSlot slot, ItemStack item) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setEquipment(slot, item);
                break;
        }
    }


    /**
     * Get equipment to the NPC.
     *
     * @param slot The equipment slot.
     */
    public ItemStack getEquipment(Enums.EnumItemSlot slot) {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getEquipment(slot);
            default:
                // Null rather than an empty item when there is no delegate; callers must check for
                // it.
                return null;
        }
    }


    /**
     * Get all equipment of the NPC.
     */
    public ItemStack[] getEquipment() {
        switch (getVersion()) {
            case v1_12_R1:
                return V1_12_NPC.getEquipment();
            default:
                // Null, not an empty array, when there is no delegate.
                return null;
        }
    }


    /**
     * Set action to the NPC.
     *
     * @param action The action as byte.
     */
    public void setAction(byte action) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setAction(action);
                break;
        }
    }


    /**
     * Set action to the NPC.
     *
     * @param action The action for the NPC.
     */
    public void setAction(Action action) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setAction(action);
                break;
        }
    }


    /**
     * Set sleeping to the NPC.
     *
     * @param state The sleeping state.
     */
    public void setSleep(boolean state, boolean fromDestroy) {
        switch (getVersion()) {
            case v1_12_R1:
                // fromDestroy is forwarded as given; its effect is decided by the delegate.
                V1_12_NPC.setSleep(state, fromDestroy);
                break;
        }
    }


    /**
     * Destroy or remove the NPC.
     */
    public void destroy() {
        switch (getVersion()) {
            case v1_12_R1:
                // On versions without a delegate, nothing is destroyed and isDestroyed keeps
                // returning false.
                V1_12_NPC.destroy();
                break;
        }
    }

    /**
     * Set the NPC status.
     *
     * @param status the status of NPC as byte.
     */
    public void setStatus(byte status) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setStatus(status);
                break;
        }
    }

    /**
     * Set the NPC status.
     *
     * @param status the status of NPC.
     */
    public void setStatus(Enums.NPCStatus status) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setStatus(status);
                break;
        }
    }

    /**
     * Animate the NPC.
     *
     * @param animation the animation of NPC as byte.
     */
    public void setAnimation(byte animation) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setAnimation(animation);
                break;
        }
    }

    /**
     * Animate the NPC.
     *
     * @param animation the animation of NPC.
     */
    public void setAnimation(Enums.NPCAnimation animation) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setAnimation(animation);
                break;
        }
    }

    /**
     * Teleport the NPC to a location.
     *
     * @param location the location to teleport to.
     */
    public void teleport(Location location, Boolean onGround) {
        switch (getVersion()) {
            case v1_12_R1:
                // onGround is a boxed Boolean and is forwarded as it is, null included.
                V1_12_NPC.teleport(location, onGround);
                break;
        }
    }

    /**
     * Rotate the head of the NPC.
     *
     * @param pitch rotate him on pitch axis.
     * @param yaw   rotate him on yaw axis.
     */
    public void rotateHead(float pitch, float yaw) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.rotateHead(pitch, yaw);
                break;
        }
    }

    /**
     * Set snitch to the NPC
     *
     * @param snitch the snitch.
     */
    public void setSnitch(boolean snitch) {
        switch (getVersion()) {
            case v1_12_R1:
                // A new Action is built with only its second flag taken from snitch and the other
                // five set to false, rather than changing one flag of an existing action.
                V1_12_NPC.setAction(new Action(false, snitch, false, false, false, false));
                break;
        }
        // Set after the switch, so getSnitch returns the requested value even on versions with no
        // delegate.
        this.snitch = snitch;
    }


    /**
     * Set glowing to the NPC
     *
     * @param glow the glow.
     */
    public void setGlow(boolean glow) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setGlow(glow);
                break;
        }
    }

    /**
     * Set the glow color of the NPC.
     *
     * @param color the new glow color.
     */
    public void setGlowColor(Enums.Color color) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setGlowColor(color);
                break;
        }
    }

    /**
     * Set fire on NPC.
     *
     * @param fire is the NPC on fire.
     */
    public void setFire(boolean fire) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setFire(fire);
                break;
        }
    }

    /**
     * Set crouch to the NPC
     *
     * @param crouched the crouched.
     */
    public void setCrouched(boolean crouched) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setCrouched(crouched);
                break;
        }
    }

    /**
     * Set sprinting on NPC.
     *
     * @param sprinting the sprinting condition.
     */
    public void setSprinting(boolean sprinting) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setSprinting(sprinting);
                break;
        }
    }

    /**
     * Set elytra on NPC.
     *
     * @param elytra the elytra condition.
     */
    public void setElytra(boolean elytra) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setElytra(elytra);
                break;
        }
    }

    /**
     * Set visibility of the NPC
     *
     * @param visibility the visibility value.
     */
    public void setVisibility(boolean visibility) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.setVisibility(visibility);
                break;
        }
    }

    /**
     * Remove the NPC for the given player.
     *
     * @param player the value of the player.
     */
    public void remove(Player player) {
        switch (getVersion()) {
            case v1_12_R1:
                V1_12_NPC.remove(player);
                break;
        }
    }
}
