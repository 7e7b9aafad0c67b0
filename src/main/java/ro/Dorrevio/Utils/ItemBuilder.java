/*
 * Builds Bukkit ItemStacks through chained setters that each edit one held stack in place and
 * return the builder. Most setters read the stack's meta, change it and write it back, so steps
 * applied later see the results of earlier ones. Placeholder words and "&" colour codes are
 * rewritten in names and lore, and setAllVariables fills lore and name placeholders from key/value
 * pairs. getItem and clone hand out copies, so later edits to the builder do not reach items
 * already taken out.
 */
package ro.Dorrevio.Utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;

import org.bukkit.Color;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.material.Wool;

import ro.Dorrevio.BuildBattle.Main;

/**
 * Fluent wrapper around one ItemStack. Setters change it in place and return this; data keeps the
 * last data value so clone() can rebuild the stack.
 */
public class ItemBuilder {

    private ItemStack itemStack;
    private int data;

    public ItemBuilder() {
        itemStack = new ItemStack(Material.AIR);
    }

    public ItemBuilder(Material material) {
        itemStack = new ItemStack(material);
    }

    public ItemBuilder(Material material, int data) {
        this.data = data;
        // Spawn eggs always get the villager entity id as durability, and data is only kept in
        // the data field.
        if (material.equals(Material.MONSTER_EGG)) {
            itemStack = new ItemStack(Material.MONSTER_EGG, 1, EntityType.VILLAGER.getTypeId());
        } else {
            itemStack = new ItemStack(material, 1, (short) data);
        }
    }

    /**
     * Copies type, amount, durability and a cloned meta into a new stack, so edits through this
     * builder leave the passed item unchanged.
     */
    public ItemBuilder(ItemStack item) {
        this.data = item.getDurability();
        ItemMeta meta = item.clone().getItemMeta().clone();
        itemStack = new ItemStack(item.getType(), item.getAmount(), item.getDurability());
        itemStack.setItemMeta(meta);
    }

    public ItemBuilder(ItemBuilder clone) {
    }

    public ItemBuilder setType(Material material) {
        itemStack.setType(material);
        return this;
    }

    /**
     * Sets type and durability and records data, then reads the meta back and writes it onto the
     * stack again after the type change.
     */
    public ItemBuilder setTypeAndData(Material material, int data) {
        itemStack.setType(material);
        itemStack.setDurability((short) data);
        this.data = data;
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder setData(int data) {
        itemStack.setDurability((short) data);
        this.data = data;
        return this;
    }

    /**
     * A text such as "SKULL;Name" makes a player head owned by "Name"; any other text must be an
     * exact Material constant name, or valueOf throws IllegalArgumentException.
     */
    public ItemBuilder setItem(final String text) {
        if (text.contains("SKULL;")) {
            return setOwner(text.replace("SKULL;", ""));
        }
        return setType(Material.valueOf(text));
    }

    /**
     * Durability 3 makes the skull a player head; setDurability later refuses to change that
     * value.
     */
    public ItemBuilder setOwner(String owner) {
        itemStack.setType(Material.SKULL_ITEM);
        itemStack.setDurability((short) 3);
        SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();
        skullMeta.setOwner(owner);
        itemStack.setItemMeta(skullMeta);
        return this;
    }

    /**
     * A null colour does nothing; on an item without leather-armour meta the cast fails, the
     * exception is swallowed, and the item stays unchanged.
     */
    public ItemBuilder setColor(Color color) {
        if (color != null)
            try {
                LeatherArmorMeta leatherArmorMeta = (LeatherArmorMeta) itemStack.getItemMeta();
                leatherArmorMeta.setColor(color);
                itemStack.setItemMeta(leatherArmorMeta);
            } catch (Exception e) {
            }
        return this;
    }

    @SuppressWarnings("deprecation")
    public ItemBuilder setWoolColor(DyeColor dyeColor) {
        // Replaces the whole held stack with one wool block of that colour, so any name, lore,
        // amount or enchantments set earlier are dropped.
        Wool wool = new Wool(dyeColor);
        itemStack = wool.toItemStack(1);
        return this;
    }

    /**
     * Puts a textures property into a GameProfile with a random UUID and writes it into the skull
     * meta's private "profile" field by reflection; if the field is missing or not writable, the
     * stack trace is printed and the head keeps no custom texture.
     */
    public ItemBuilder setCustomOwner(String texture) {
        itemStack.setType(Material.SKULL_ITEM);
        itemStack.setDurability((short) 3);
        SkullMeta skullMeta = (SkullMeta) itemStack.getItemMeta();

        GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
        gameProfile.getProperties().put("textures", new Property("textures", texture));
        Field field = null;
        try {
            field = skullMeta.getClass().getDeclaredField("profile");
            field.setAccessible(true);
            field.set(skullMeta, gameProfile);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
        itemStack.setItemMeta(skullMeta);
        return this;
    }


    public ItemBuilder setAmount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder setDurability(int durability) {
        // A player head keeps durability 3, because any other value would turn it into a different
        // skull type; data is left unchanged as well.
        if (itemStack.getType() == Material.SKULL_ITEM && itemStack.getDurability() == 3) {
            return this;
        }
        itemStack.setDurability((short) durability);
        data = durability;
        return this;
    }

    public ItemBuilder setDisplayName(String name) {
        // Banners only get "&" turned into "§"; they skip the placeholder words that other items
        // get.
        if (itemStack.getType() == Material.BANNER) {
            BannerMeta bannerMeta = (BannerMeta) itemStack.getItemMeta();
            bannerMeta.setDisplayName(name == null ? null : name.replaceAll("&", "§"));
            itemStack.setItemMeta(bannerMeta);
            return this;
        }
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Placeholder words are rewritten in order, and "%and%" goes last so that it yields a
        // literal "&" after colour codes are converted; for example "&aPLUS5 %and% DIEZ1" becomes
        // "§a+5 & #1".
        itemMeta.setDisplayName(name == null ? null : name.replaceAll("&", "§").replaceAll("LINIUTA", "-").replaceAll("PLUS", "+").replaceAll("DIEZ", "#")
                .replaceAll("SEMNUL INTREBARII", "?").replaceAll("SEMNUL EXCLAMARII", "!").replaceAll("NUMAR", "")
                .replaceAll("%and%", "&"));
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder setDisplayNameColor(boolean color) {
        ItemMeta meta = itemStack.getItemMeta();
        // Prefixes green when true and red when false, in front of the current name, which may
        // already hold colour codes.
        meta.setDisplayName((color ? "§a" : "§c") + meta.getDisplayName());
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLores(List<String> list) {
        // A null list, or one whose first line is "%empty%", leaves any existing lore unchanged.
        if (list == null) {
            return this;
        }
        if (!list.isEmpty() && list.get(0).equalsIgnoreCase("%empty%")) {
            return this;
        }
        ItemMeta itemMeta = itemStack.getItemMeta();
        ArrayList<String> lines = new ArrayList<>();
        for (String str : list) {
            lines.add(str.replaceAll("&", "§"));
        }
        itemMeta.setLore(lines);
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder setLores(String... args) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        ArrayList<String> lines = new ArrayList<>();
        for (String str : args) {
            lines.add(str.replaceAll("&", "§"));
        }
        itemMeta.setLore(lines);
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder addItemFlag(ItemFlag itemFlag) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.addItemFlags(itemFlag);
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder addItemFlag(ItemFlag... args) {
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.addItemFlags(args);
        itemStack.setItemMeta(itemMeta);
        return this;
    }

    public ItemBuilder addEnchant(Enchantment enchantment, int level) {
        itemStack.addUnsafeEnchantment(enchantment, level);
        return this;
    }

    public ItemBuilder addFakeEnchant(Boolean glow) {
        if (glow) {
            itemStack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
            this.addItemFlag(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    public ItemBuilder addSelectedTheme(Boolean selected) {
        if (!(itemStack.getType() == Material.SIGN)) return this;
        if (selected) {
            itemStack.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 1);
            this.addItemFlag(ItemFlag.HIDE_ENCHANTS);
        }
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ItemBuilder setAllVariables(final Object... keyAndValue) {
        if (keyAndValue == null || keyAndValue.length < 2) {
            return this;
        }
        final ItemMeta meta = itemStack.getItemMeta();
        final ArrayList<String> lore = new ArrayList<String>();
        List<String> list = null;
        // For each existing lore line, a String value replaces its key inside the line, except for
        // the key "%antml:and%"; a List value replaces the whole line with its entries. For
        // example, "%desc%" paired with ["a","b"] turns the line "%desc%" into the two lines "a"
        // and "b".
        if (meta.getLore() != null) {
            for (String line : meta.getLore()) {
                // Reset for each line, so a list match on one line does not drop the lines after
                // it.
                list = null;
                for (int i = 0; i < keyAndValue.length; ++i) {
                    if (i % 2 == 0 && line.contains((String) keyAndValue[i]) && keyAndValue[i + 1] instanceof String && !((String) keyAndValue[i]).equalsIgnoreCase("%and%")) {
                        line = line.replaceAll((String) keyAndValue[i], Matcher.quoteReplacement((String) keyAndValue[i + 1]));
                    }
                    if (i % 2 == 0 && line.contains((String) keyAndValue[i]) && keyAndValue[i + 1] instanceof List) {
                        list = (List) keyAndValue[i + 1];
                        for (String value : list) {
                            lore.add(value.replaceAll("LINIUTA", "-").replaceAll("PLUS", "+").replaceAll("DIEZ", "#")
                                    .replaceAll("SEMNUL INTREBARII", "?").replaceAll("SEMNUL EXCLAMARII", "!").replaceAll("NUMAR", "").replaceAll("&", "§"));
                        }
                    }
                }
                // Lines that no list replaced are kept with placeholders rewritten, while a line
                // that reads "@null@" is dropped.
                if (list == null && !line.equalsIgnoreCase("@null@")) {
                    lore.add(line.replaceAll("LINIUTA", "-").replaceAll("PLUS", "+").replaceAll("DIEZ", "#")
                            .replaceAll("SEMNUL INTREBARII", "?").replaceAll("SEMNUL EXCLAMARII", "!").replaceAll("NUMAR", "").replaceAll("&", "§").replaceAll("%and%", "&"));
                }
            }
        }
        String name = meta.getDisplayName();
        // The display name gets only String-to-String replacements, never list expansion or
        // placeholder-word rewriting.
        for (int i = 0; i < keyAndValue.length; i += 2) {
            if (name != null && keyAndValue[i] instanceof String && keyAndValue[i + 1] instanceof String) {
                name = name.replaceAll((String) keyAndValue[i], Matcher.quoteReplacement((String) keyAndValue[i + 1]));
            }
        }
        meta.setDisplayName(name);
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setType(ItemStack item) {
        // For leather armour, the passed stack itself becomes the held stack (bringing its colour
        // and meta), with the current name and lore copied onto it; for every type, the type is
        // then set from the passed item.
        if (item.getType() == Material.LEATHER_HELMET || item.getType() == Material.LEATHER_CHESTPLATE || item.getType() == Material.LEATHER_LEGGINGS || item.getType() == Material.LEATHER_BOOTS) {
            String name = this.itemStack.getItemMeta().getDisplayName();
            List<String> lore = this.itemStack.getItemMeta().getLore();
            this.itemStack = item;
            ItemMeta meta = itemStack.getItemMeta();
            meta.setLore(lore);
            meta.setDisplayName(name);
            itemStack.setItemMeta(meta);
        }
        this.itemStack.setType(item.getType());
        return this;
    }

    /**
     * Set pattern on banner.
     */
    public ItemBuilder setPattern(Enums.Banner banner, DyeColor color) {
        BannerMeta bannerMeta = (BannerMeta) itemStack.getItemMeta();
        List<String> lore = new ArrayList<>();
        // Fills "%layer%" in name and lore with the banner constant's name, underscores turned to
        // spaces, so "SOME_LAYER" reads "SOME LAYER". getLore must not be null here.
        bannerMeta.setDisplayName(bannerMeta.getDisplayName().replaceAll("%layer%", banner.toString().replaceAll("_", " ")));
        for (String s : bannerMeta.getLore()) {
            lore.add(s.replaceAll("%layer%", banner.toString().replaceAll("_", " ")));
        }
        bannerMeta.setLore(lore);
        // Each call appends one more layer on top of the existing patterns.
        bannerMeta.addPattern(new Pattern(color, banner.patternType));
        bannerMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_POTION_EFFECTS);
        itemStack.setItemMeta(bannerMeta);
        return this;
    }

    /**
     * Drops the %noHaveCoins% lore line if the player has coins, otherwise fills it in.
     */
    @SuppressWarnings("deprecation")
    public ItemBuilder checkNoHaveCoins(boolean haveCoins, Main plugin) {
        ItemMeta meta = itemStack.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        for (String line : meta.getLore()) {
            // Spaces are ignored when matching, so "  %noHaveCoins% " counts as the placeholder
            // line.
            if (line.replaceAll(" ", "").equalsIgnoreCase("%noHaveCoins%") && haveCoins) {

            } else {
                lore.add(line);
            }
        }
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        if (!haveCoins) {
            // Without coins, the kept placeholder line is filled from the configured message
            // through setAllVariables.
            this.setAllVariables("%noHaveCoins%", plugin.getMessages().NO_HAVE_COINS);
        }
        return this;
    }

    public ItemStack getItem() {
        // Returns a copy, so callers cannot change the builder's stack and later builder edits do
        // not change earlier results.
        return itemStack.clone();
    }

    /**
     * Return a clone of ItemBuilder.
     */
    @Override
    public ItemBuilder clone() {
        // Only type, data, name and lore are carried over. Amount, enchants, flags, skull profile
        // and leather color are not.
        ItemMeta meta = itemStack.clone().getItemMeta().clone();
        // setLores returns early on null lore, so an item without lore clones without error.
        return new ItemBuilder(itemStack.clone().getType(), data).setDisplayName(meta.getDisplayName()).setLores(meta.getLore());
    }
}
