// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

public enum ChatColor {
    BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'),
    GRAY('7'), DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'),
    WHITE('f'), MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";

    private final String text;

    ChatColor(char code) {
        this.text = new String(new char[] {COLOR_CHAR, code});
    }

    public boolean isColor() {
        return ordinal() < 16;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Lower-cases the code first, so 'A' gives AQUA here, while Bukkit's getByChar looks the char
     * up as given and returns null for 'A'.
     */
    public static ChatColor getByChar(char code) {
        int i = CODES.indexOf(Character.toLowerCase(code));
        return i < 0 ? null : values()[i];
    }

    public static String stripColor(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == COLOR_CHAR && i + 1 < input.length() && getByChar(input.charAt(i + 1)) != null) {
                i++;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i + 1 < chars.length; i++) {
            if (chars[i] == altColorChar && getByChar(chars[i + 1]) != null) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    /** The colour and formats still in effect at the end of the input. */
    public static String getLastColors(String input) {
        StringBuilder result = new StringBuilder();
        // Through this stub's getByChar, upper-case codes count here, where Bukkit skips them.
        for (int i = input.length() - 2; i >= 0; i--) {
            if (input.charAt(i) == COLOR_CHAR) {
                ChatColor c = getByChar(input.charAt(i + 1));
                if (c != null) {
                    result.insert(0, c.text);
                    if (c.isColor() || c == RESET) {
                        break;
                    }
                }
            }
        }
        return result.toString();
    }
}
