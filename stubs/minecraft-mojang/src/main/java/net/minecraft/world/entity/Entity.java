// Stand-in for Minecraft's Entity (Mojang names): position, rotation, riding and removal in a level.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public abstract class Entity {
    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }

    private static int nextId = 1;

    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private float xRot, yRot;
    private boolean invisible, noGravity, invulnerable;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public AABB getBoundingBox() {
        // Every entity gets the same 0.6 by 1.8 box here, unlike Minecraft, which sizes the box
        // from the entity type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /**
     * Always succeeds and ignores force, unlike Minecraft, which can refuse a vehicle.
     */
    public boolean startRiding(Entity entity, boolean force) {
        stopRiding();
        vehicle = entity;
        entity.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void tick() {
        tickCount++;
        if (vehicle != null) setPos(vehicle.getX(), vehicle.getY(), vehicle.getZ());
    }

    /**
     * Passengers stay on here, while Minecraft also makes them stop riding.
     */
    public void remove(RemovalReason reason) {
        removalReason = reason;
        stopRiding();
        level.onEntityRemoved(this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + "/" + id + ", " + x + ", " + y + ", " + z + "]";
    }
}
