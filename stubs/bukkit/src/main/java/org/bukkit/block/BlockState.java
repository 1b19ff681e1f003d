// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;

public interface BlockState {
    Material getType();

    Location getLocation();

    MaterialData getData();

    void setData(MaterialData data);

    BlockData getBlockData();

    void setBlockData(BlockData data);

    boolean update();

    boolean update(boolean force, boolean applyPhysics);
}
