// Stand-in for CraftBukkit's CraftMetaBanner: a banner item's pattern layers, bottom first.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.block.banner.Pattern;
import org.bukkit.inventory.meta.BannerMeta;

public class CraftMetaBanner extends CraftMetaItem implements BannerMeta {
    private List<Pattern> patterns = new ArrayList<>();

    @Override
    public List<Pattern> getPatterns() {
        return new ArrayList<>(patterns);
    }

    @Override
    public void addPattern(Pattern pattern) {
        patterns.add(pattern);
    }

    @Override
    public CraftMetaBanner clone() {
        CraftMetaBanner copy = (CraftMetaBanner) super.clone();
        copy.patterns = getPatterns();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && patterns.equals(((CraftMetaBanner) o).patterns);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), patterns);
    }
}
