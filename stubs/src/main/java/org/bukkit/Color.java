// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

public final class Color {

    private final int red;
    private final int green;
    private final int blue;

    private Color(int red, int green, int blue) {
        if ((red | green | blue) >> 8 != 0) {
            throw new IllegalArgumentException("colour part out of 0..255: " + red + "," + green + "," + blue);
        }
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public static Color fromRGB(int rgb) {
        if (rgb >> 24 != 0) {
            throw new IllegalArgumentException("not an RGB value: " + rgb);
        }
        return new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
    }

    public int asRGB() {
        return red << 16 | green << 8 | blue;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Color && ((Color) o).asRGB() == asRGB();
    }

    @Override
    public int hashCode() {
        // Plain RGB here; Bukkit's hashCode also XORs in the class's hash code.
        return asRGB();
    }

    @Override
    public String toString() {
        return "Color:[rgb0x" + Integer.toHexString(asRGB()).toUpperCase() + "]";
    }
}
