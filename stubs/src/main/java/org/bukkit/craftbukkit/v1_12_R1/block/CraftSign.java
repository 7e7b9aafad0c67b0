// Stand-in for CraftBukkit's CraftSign: a sign's four lines, written back with the block by update.
package org.bukkit.craftbukkit.v1_12_R1.block;

import org.bukkit.block.Sign;

public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(CraftBlock block) {
        super(block);
        lines = block.stored(true).lines.clone();
    }

    @Override
    public String getLine(int index) {
        return lines[index];
    }

    @Override
    public void setLine(int index, String line) {
        lines[index] = line == null ? "" : line;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        // applyPhysics has no effect here; CraftBukkit runs block physics when it is true.
        if (!super.update(force, applyPhysics)) return false;
        ((CraftBlock) getBlock()).stored(true).lines = lines.clone();
        return true;
    }
}
