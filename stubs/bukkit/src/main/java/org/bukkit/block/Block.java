// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.standin.BlockStates;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data;
    private Inventory inventory;
    private final String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.data = type.createBlockData();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    public synchronized Material getType() {
        return data.getMaterial();
    }

    public void setType(Material type) {
        setType(type, true);
    }

    /**
     * applyPhysics is ignored here, so no neighbouring block gets a physics update; Bukkit applies
     * physics when it is true.
     */
    public synchronized void setType(Material type, boolean applyPhysics) {
        if (type != getType()) {
            data = type.createBlockData();
            inventory = type == Material.CHEST ? new Inventory(27, "Chest") : null;
            java.util.Arrays.fill(lines, "");
        }
    }

    public synchronized BlockData getBlockData() {
        return data.clone();
    }

    public synchronized void setBlockData(BlockData blockData, boolean applyPhysics) {
        setType(blockData.getMaterial(), applyPhysics);
        data = blockData.clone();
    }

    /** A snapshot; changes to it reach the block through update(). */
    public BlockState getState() {
        return BlockStates.snapshot(this);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String[] getLines() {
        return lines;
    }

    @Override
    public String toString() {
        return getType() + " at " + x + " " + y + " " + z;
    }
}
