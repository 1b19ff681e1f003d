// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// SoundCategory.
package net.minecraft;

public enum class_3419 {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
