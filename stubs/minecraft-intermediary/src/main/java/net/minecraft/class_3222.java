// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ServerPlayerEntity: a connected player.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244(this);
    private final MinecraftServer server;
    private int experienceLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
        this.server = server;
        this.uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public MinecraftServer server() {
        return server;
    }

    /** A chat line the player sees; the stand-in prints it. */
    public void method_43496(class_2561 message) {
        System.out.println("[to " + method_5477().getString() + "] " + message.getString());
    }

    public void method_14252(int level) {
        experienceLevel = level;
    }

    /** Teleport within the player's world. */
    public void method_5859(double x, double y, double z) {
        method_5814(x, y, z);
    }

    @Override
    protected void onDeath() {
        System.out.println(method_5477().getString() + " died");
    }

    @Override
    public String toString() {
        return super.toString() + " xp level " + experienceLevel;
    }
}
