// Stand-in for the v1_12_R1 server internals (written from the plugin's callers).
package net.minecraft.server.v1_12_R1;

public class BlockPosition {

    private final int x;
    private final int y;
    private final int z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPosition(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }

    public static class PooledBlockPosition extends BlockPosition {

        private PooledBlockPosition(double x, double y, double z) {
            super(x, y, z);
        }

        /**
         * Always allocates a new position here, whereas the server hands out reused pooled
         * instances that callers release.
         */
        public static PooledBlockPosition d(double x, double y, double z) {
            return new PooledBlockPosition(x, y, z);
        }
    }
}
