// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
// A flat world: dirt below y=64, air above; blocks, chunks and entities kept in maps.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.standin.Entities;

public class World {
    public static final int GROUND_LEVEL = 64;
    private final String name;
    private final Map<String, Block> blocks = new ConcurrentHashMap<>();
    private final Map<String, Chunk> chunks = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = new ConcurrentHashMap<>();
    private volatile long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = ((time % 24000) + 24000) % 24000;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z,
                k -> new Block(this, x, y, z, y < GROUND_LEVEL ? Material.DIRT : Material.AIR));
    }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(chunkX + "," + chunkZ, k -> new Chunk());
    }

    /** Blocks that differ from the untouched flat world. */
    public List<Block> getChangedBlocks() {
        List<Block> changed = new ArrayList<>();
        for (Block block : blocks.values()) {
            if (block.getType() != (block.getY() < GROUND_LEVEL ? Material.DIRT : Material.AIR)) {
                changed.add(block);
            }
        }
        return changed;
    }

    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getWorld() == this) {
                players.add(player);
            }
        }
        return players;
    }

    public List<Entity> getEntities() {
        List<Entity> all = new ArrayList<>(entities.values());
        all.addAll(getPlayers());
        return all;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getEntityId(), entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getEntityId());
    }

    /** Entities within the given half-extents of the location. */
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity entity : getEntities()) {
            Location l = entity.getLocation();
            // Only the entity's position is tested here, while Bukkit checks whether the entity's
            // bounding box overlaps the box around the location.
            if (Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) {
                nearby.add(entity);
            }
        }
        return nearby;
    }

    /** Spawns an entity; creatures go through CreatureSpawnEvent and a cancelled spawn gives a removed entity. */
    public Entity spawnEntity(Location location, EntityType type) {
        if (type == EntityType.PLAYER) {
            throw new IllegalArgumentException("Cannot spawn a player");
        }
        Entity entity = Entities.create(type, location.clone());
        addEntity(entity);
        if (entity instanceof org.bukkit.entity.LivingEntity living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                entity.remove();
            }
        }
        return entity;
    }

    public FallingBlock spawnFallingBlock(Location location, BlockData data) {
        FallingBlock falling = (FallingBlock) spawnEntity(location, EntityType.FALLING_BLOCK);
        ((Entities.StandInFallingBlock) falling).setBlockData(data);
        return falling;
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        // This stub only prints a line to stdout, while Bukkit shows the particles to players
        // nearby.
        System.out.println("[particle] " + count + " " + particle + " at " + location.getBlockX() + " "
                + location.getBlockY() + " " + location.getBlockZ());
    }
}
