// Stand-in for a Minecraft class under its intermediary name (Minecraft is not served): a plain game for the mods to run on.
// Entity: a thing with a type and a position in a world.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final class_1299<?> type;
    protected UUID uuid = UUID.randomUUID();
    protected class_1937 world;
    private double x;
    private double y;
    private double z;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int id() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        // Gives the type's id path and the entity number, such as pig#3, where Minecraft gives the
        // custom name or the type's name.
        return class_2561.method_43470(class_7923.field_41177.method_10221(type).method_12832() + "#" + id);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    /** Discard: the entity leaves its world. */
    public void method_31472() {
        if (world instanceof class_3218 serverWorld) {
            serverWorld.removeEntity(this);
        }
    }

    /** Moves the entity to another world of the server, as a portal does. */
    public void moveToWorld(class_3218 destination) {
        if (world instanceof class_3218 origin) {
            origin.removeEntity(this);
        }
        world = destination;
        destination.method_8649(this);
    }

    @Override
    public String toString() {
        return method_5477().getString() + " at " + String.format(java.util.Locale.ROOT, "%.1f, %.1f, %.1f", x, y, z);
    }
}
