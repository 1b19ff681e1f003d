// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Bed extends Directional {
    enum Part {
        HEAD, FOOT
    }

    void setPart(Part part);
}
