// Stand-in for Minecraft's ProfilerFiller (Mojang names): the stand-in profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller NONE = new ProfilerFiller() {
    };
}
