// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

/** One firework explosion: its shape, colours and extras. */
public final class FireworkEffect {

    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private final Type type;
    private final Color color, fade;
    private final boolean flicker, trail;

    private FireworkEffect(Type type, Color color, Color fade, boolean flicker, boolean trail) {
        this.type = type;
        this.color = color;
        this.fade = fade;
        this.flicker = flicker;
        this.trail = trail;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Type getType() {
        return type;
    }

    public Color getColor() {
        return color;
    }

    public Color getFade() {
        return fade;
    }

    public boolean hasFlicker() {
        return flicker;
    }

    public boolean hasTrail() {
        return trail;
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private Color color, fade;
        private boolean flicker, trail;

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            this.fade = fade;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            if (color == null) {
                throw new IllegalStateException("a firework effect needs a colour");
            }
            return new FireworkEffect(type, color, fade, flicker, trail);
        }
    }
}
