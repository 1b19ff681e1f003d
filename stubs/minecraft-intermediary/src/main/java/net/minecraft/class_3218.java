// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// ServerWorld: a world run by the server, whose changes are logged.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final String name;

    public class_3218(MinecraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String name() {
        return name;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public void method_29199(long time) {
        timeOfDay = time;
        log("time set to " + time);
    }

    public void tick() {
        timeOfDay++;
    }

    /** Break: the block becomes air, dropping its item when asked. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_45474()) {
            return false;
        }
        method_8652(pos, class_2246.field_10124.method_9564(), 3);
        // Dropping is only logged here, and no item entity spawns as it would in Minecraft.
        log("block " + state + " at " + pos + " broken" + (drop ? ", dropping " + state.method_26204().asItem() : ""));
        return true;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Spawn: the entity joins the world and the entity load event fires. */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        log("spawned " + entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        if (entities.remove(entity)) {
            log("removed " + entity.method_5477().getString());
        }
    }

    public List<class_1297> entities() {
        return entities;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && box.contains(entity.x(), entity.y(), entity.z())) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Explosion: unless the type destroys nothing, blocks within the power's radius become air. */
    public void method_8537(class_1297 source, double x, double y, double z, float power, boolean fire, class_1937.class_7867 type) {
        int broken = 0;
        if (type != class_1937.class_7867.field_40888) {
            int r = (int) Math.ceil(power);
            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        class_2338 pos = new class_2338((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
                        if (dx * dx + dy * dy + dz * dz <= power * power && !method_8320(pos).method_45474()) {
                            method_8652(pos, class_2246.field_10124.method_9564(), 3);
                            broken++;
                        }
                    }
                }
            }
        }
        log(String.format(Locale.ROOT, "explosion of power %.1f at %.1f, %.1f, %.1f (%s%s): %d blocks destroyed",
            power, x, y, z, type.name(), fire ? ", fire" : "", broken));
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        log(String.format(Locale.ROOT, "sound %s (%s) at %.1f, %.1f, %.1f volume %.1f pitch %.1f", sound.id(), category.name(), x, y, z, volume, pitch));
    }

    /**
     * Returns the particle count given, whereas Minecraft's ServerWorld returns how many players
     * the particles were sent to.
     */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log(String.format(Locale.ROOT, "%d particles %s at %.1f, %.1f, %.1f", count, particle.id(), x, y, z));
        return count;
    }

    private void log(String message) {
        System.out.println("[" + name + "] " + message);
    }

    @Override
    public String toString() {
        return "ServerLevel[" + name + "]";
    }
}
