/*
 * Persists named JSON strings for Python code as compressed NBT files in a python_data folder
 * inside the current world, each file holding one compound tag with the text under the key
 * python_data. onServerStart must run first to set the folder; until then save does nothing and
 * load returns "{}".
 */
package net.fabricmc.language.python;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public class PythonDataStore {
    public static Path dataDir = null;

    public static void onServerStart(Object serverObj) {
        // Any other argument is ignored and dataDir keeps its previous value.
        if (!(serverObj instanceof MinecraftServer)) return;
        MinecraftServer server = (MinecraftServer) serverObj;
        dataDir = server.getWorldPath(LevelResource.ROOT).resolve("python_data");
        try {
            Files.createDirectories(dataDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save(String name, String json) {
        if (dataDir == null) return;
        try {
            CompoundTag tag = new CompoundTag();
            tag.putString("python_data", json);
            // The name becomes the file name, e.g. "scores" writes scores.dat, replacing any
            // existing file; write errors are printed, not thrown.
            NbtIo.writeCompressed(tag, dataDir.resolve(name + ".dat"));
        } catch (Exception e) {
            System.err.println("Error saving Python NBT: " + e.getMessage());
        }
    }

    /**
     * Each failure path (folder not set, file absent, key missing, read error) yields the empty
     * JSON object "{}".
     */
    public static String load(String name) {
        if (dataDir == null) return "{}";
        Path p = dataDir.resolve(name + ".dat");
        if (!Files.exists(p)) return "{}";
        try {
            CompoundTag tag = NbtIo.readCompressed(p, NbtAccounter.unlimitedHeap());
            if (tag == null || !tag.contains("python_data")) return "{}";
            return tag.getString("python_data").orElse("{}");
        } catch (Exception e) {
            System.err.println("Error loading Python NBT: " + e.getMessage());
            return "{}";
        }
    }
}
