// Stand-in for Minecraft's DeltaTracker (Mojang names).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() { };
}
