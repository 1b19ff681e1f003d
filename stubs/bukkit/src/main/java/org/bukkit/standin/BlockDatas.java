// Part of the Bukkit stand-in server: block data of the stand-in world, chosen from the material's name.
package org.bukkit.standin;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Rotatable;
import org.bukkit.block.data.type.Bed;
import org.bukkit.block.data.type.Slab;

public final class BlockDatas {
    private BlockDatas() {
    }

    public static BlockData create(Material material) {
        String name = material.name();
        if (name.endsWith("_SLAB")) {
            return new SlabData(material);
        } else if (name.endsWith("_BED")) {
            return new BedData(material);
        } else if (name.endsWith("_STAIRS") || name.endsWith("_DOOR")) {
            return new BisectedData(material);
        } else if (name.endsWith("_BANNER") || name.equals("OAK_SIGN") || name.equals("PLAYER_HEAD")) {
            return new RotatableData(material);
        } else if (name.startsWith("WALL_") || name.contains("_WALL_") || name.equals("CHEST") || name.equals("FURNACE")
                || name.equals("LADDER") || name.equals("CARVED_PUMPKIN") || name.equals("JACK_O_LANTERN")) {
            return new DirectionalData(material);
        }
        return new Data(material);
    }

    public static class Data implements BlockData {
        final Material material;
        BlockFace face = BlockFace.NORTH;
        Bisected.Half half = Bisected.Half.BOTTOM;
        Slab.Type slabType = Slab.Type.BOTTOM;
        Bed.Part part = Bed.Part.FOOT;

        Data(Material material) {
            this.material = material;
        }

        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public Data clone() {
            try {
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            return material.name().toLowerCase() + "[" + face + "," + half + "," + slabType + "," + part + "]";
        }
    }

    public static class DirectionalData extends Data implements Directional {
        DirectionalData(Material material) {
            super(material);
        }

        @Override
        public void setFacing(BlockFace facing) {
            face = facing;
        }
    }

    public static class RotatableData extends Data implements Rotatable {
        RotatableData(Material material) {
            super(material);
        }

        @Override
        public void setRotation(BlockFace rotation) {
            face = rotation;
        }
    }

    public static class BisectedData extends DirectionalData implements Bisected {
        BisectedData(Material material) {
            super(material);
        }

        @Override
        public void setHalf(Half h) {
            half = h;
        }
    }

    public static class SlabData extends Data implements Slab {
        SlabData(Material material) {
            super(material);
        }

        @Override
        public void setType(Type type) {
            slabType = type;
        }
    }

    public static class BedData extends DirectionalData implements Bed {
        BedData(Material material) {
            super(material);
        }

        @Override
        public void setPart(Part p) {
            part = p;
        }
    }
}
