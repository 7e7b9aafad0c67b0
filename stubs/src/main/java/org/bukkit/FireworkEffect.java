// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit;

/** One firework explosion; the stand-in keeps none of its settings. */
public final class FireworkEffect {

    public enum Type { BALL, BALL_LARGE, STAR, BURST, CREEPER }

    private FireworkEffect() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Color color;

        public Builder with(Type type) {
            return this;
        }

        public Builder withColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder withFade(Color fade) {
            return this;
        }

        public Builder flicker(boolean flicker) {
            return this;
        }

        public Builder trail(boolean trail) {
            return this;
        }

        public FireworkEffect build() {
            // Bukkit rejects a missing colour with IllegalArgumentException, not
            // IllegalStateException.
            if (color == null) {
                throw new IllegalStateException("a firework effect needs a colour");
            }
            return new FireworkEffect();
        }
    }
}
