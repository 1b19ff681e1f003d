// Part of the Bukkit stand-in server: block state snapshots (plain, chest and sign).
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

public final class BlockStates {
    private BlockStates() {
    }

    public static BlockState snapshot(Block block) {
        // Only CHEST gets a ChestState; in Bukkit a TRAPPED_CHEST state is a Chest as well.
        if (block.getType() == Material.CHEST) {
            return new ChestState(block);
        } else if (block.getType().name().endsWith("_SIGN")) {
            return new SignState(block);
        }
        return new State(block);
    }

    public static class State implements BlockState {
        final Block block;
        BlockData data;

        State(Block block) {
            this.block = block;
            this.data = block.getBlockData();
        }

        @Override
        public Material getType() {
            return data.getMaterial();
        }

        @Override
        public Location getLocation() {
            return block.getLocation();
        }

        @Override
        public MaterialData getData() {
            return new MaterialData(data.getMaterial());
        }

        @Override
        public void setData(MaterialData materialData) {
            if (materialData.getItemType() != data.getMaterial()) {
                data = materialData.getItemType().createBlockData();
            }
        }

        @Override
        public BlockData getBlockData() {
            return data.clone();
        }

        @Override
        public void setBlockData(BlockData blockData) {
            data = blockData.clone();
        }

        @Override
        public boolean update() {
            return update(false, true);
        }

        /** Writes the snapshot back; without force only while the block still has the snapshot's type. */
        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            if (!force && block.getType() != data.getMaterial()) {
                return false;
            }
            block.setBlockData(data, applyPhysics);
            return true;
        }
    }

    public static class ChestState extends State implements Chest {
        ChestState(Block block) {
            super(block);
        }

        @Override
        public Inventory getBlockInventory() {
            return block.getInventory();
        }
    }

    public static class SignState extends State implements Sign {
        private final String[] lines;

        SignState(Block block) {
            super(block);
            lines = block.getLines().clone();
        }

        @Override
        public void setLine(int index, String line) {
            lines[index] = line;
        }

        @Override
        public boolean update(boolean force, boolean applyPhysics) {
            boolean done = super.update(force, applyPhysics);
            if (done) {
                System.arraycopy(lines, 0, block.getLines(), 0, lines.length);
            }
            return done;
        }
    }
}
