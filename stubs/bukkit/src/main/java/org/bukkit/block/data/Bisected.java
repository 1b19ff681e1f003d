// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half {
        TOP, BOTTOM
    }

    void setHalf(Half half);
}
