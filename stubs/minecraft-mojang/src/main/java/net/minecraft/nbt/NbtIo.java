// Stand-in for Minecraft's NbtIo (Mojang names): gzipped NBT files holding string, int and compound tags.
package net.minecraft.nbt;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    private static final int END = 0, INT = 3, STRING = 8, COMPOUND = 10;

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(COMPOUND);
            out.writeUTF("");
            writeCompound(out, tag);
        }
    }

    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != COMPOUND) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return readCompound(in);
        }
    }

    private static void writeCompound(DataOutputStream out, CompoundTag tag) throws IOException {
        for (Map.Entry<String, Object> e : tag.entries.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof String ? STRING : v instanceof Integer ? INT : COMPOUND);
            out.writeUTF(e.getKey());
            if (v instanceof String s) out.writeUTF(s);
            else if (v instanceof Integer i) out.writeInt(i);
            else writeCompound(out, (CompoundTag) v);
        }
        out.writeByte(END);
    }

    private static CompoundTag readCompound(DataInputStream in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case STRING -> tag.putString(key, in.readUTF());
                case INT -> tag.putInt(key, in.readInt());
                case COMPOUND -> tag.put(key, readCompound(in));
                // Byte, long, list and the other tag types Minecraft writes end the read here,
                // since only string, int and compound are decoded.
                default -> throw new IOException("Unsupported tag type " + type);
            }
        }
        return tag;
    }
}
