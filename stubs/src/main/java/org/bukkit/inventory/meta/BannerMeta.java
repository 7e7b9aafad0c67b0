// Stand-in for the Bukkit API (written from the plugin's callers).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.block.banner.Pattern;

public interface BannerMeta extends ItemMeta {

    List<Pattern> getPatterns();

    void addPattern(Pattern pattern);
}
