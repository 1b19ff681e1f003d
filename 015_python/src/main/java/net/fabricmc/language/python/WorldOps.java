/*
 * Bulk world operations for Python code on a Minecraft Level: replacing and filling blocks over
 * boxes and spheres, reading entity positions and health into flat arrays, listing entities in a
 * box, and a raycast that reports the nearest entity or block hit. World and entity parameters are
 * typed Object and checked at runtime, so a non-Level world makes each world method return 0, an
 * empty list or null. Block ids are parsed as Identifiers and resolved through the built-in block
 * registry, and the block-writing methods return how many positions they set.
 */
package net.fabricmc.language.python;

import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class WorldOps {
    /**
     * Corners may be given in any order and both are inclusive; e.g. (5,0,5) to (3,1,3) scans x
     * 3..5, y 0..1, z 3..5, which is 18 positions, counting only those holding the target block.
     */
    public static int replaceBlocks(Object world, int x1, int y1, int z1, int x2, int y2, int z2, String targetBlockId, String newBlockId) {
        if (!(world instanceof Level)) return 0;
        Level level = (Level) world;
        
        Block targetBlock = BuiltInRegistries.BLOCK.getValue(Identifier.parse(targetBlockId));
        Block newBlock = BuiltInRegistries.BLOCK.getValue(Identifier.parse(newBlockId));
        if (targetBlock == null || newBlock == null) return 0;

        BlockState newState = newBlock.defaultBlockState();
        int count = 0;
        
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        int minZ = Math.min(z1, z2);
        int maxZ = Math.max(z1, z2);
        
        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {
                for (int z = minZ; z <= maxZ; ++z) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState currentState = level.getBlockState(pos);
                    // Matches on block type alone, whatever the block's state properties; the
                    // replacement always uses the new block's default state.
                    if (currentState.is(targetBlock)) {
                        // Flag 3 combines the neighbour-update and client-sync block update flags.
                        level.setBlock(pos, newState, 3);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public static int fillSphere(Object world, int cx, int cy, int cz, int radius, String blockId) {
        if (!(world instanceof Level)) return 0;
        Level level = (Level) world;
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
        if (block == null) return 0;
        
        BlockState state = block.defaultBlockState();
        int count = 0;
        // Squared distances avoid square roots: a position is set when dx²+dy²+dz² ≤ r², so radius
        // 1 sets the centre and its six face neighbours, 7 blocks, while edges and corners give 2
        // or 3. A negative radius makes the loops run zero times.
        int r2 = radius * radius;
        
        for (int x = cx - radius; x <= cx + radius; ++x) {
            for (int y = cy - radius; y <= cy + radius; ++y) {
                for (int z = cz - radius; z <= cz + radius; ++z) {
                    int dx = x - cx;
                    int dy = y - cy;
                    int dz = z - cz;
                    if (dx * dx + dy * dy + dz * dz <= r2) {
                        level.setBlock(new BlockPos(x, y, z), state, 3);
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public static double[] getPositions(List<Entity> entities) {
        // Layout is x0,y0,z0,x1,y1,z1 and so on, so entity i starts at index 3*i; two entities
        // give six values.
        double[] arr = new double[entities.size() * 3];
        int i = 0;
        for (Entity e : entities) {
            arr[i++] = e.getX();
            arr[i++] = e.getY();
            arr[i++] = e.getZ();
        }
        return arr;
    }

    public static float[] getHealths(List<Entity> entities) {
        float[] arr = new float[entities.size()];
        int i = 0;
        for (Entity e : entities) {
            // Non-living entities read as 0 so each slot stays aligned with the same entity's
            // index in getPositions for the same list.
            if (e instanceof LivingEntity) {
                arr[i++] = ((LivingEntity) e).getHealth();
            } else {
                arr[i++] = 0.0f;
            }
        }
        return arr;
    }

    public static int fillBox(Object world, int x1, int y1, int z1, int x2, int y2, int z2, String blockId) {
        if (!(world instanceof Level)) return 0;
        Level level = (Level) world;
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(blockId));
        if (block == null) return 0;
        
        BlockState state = block.defaultBlockState();
        int count = 0;
        
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minY = Math.min(y1, y2);
        int maxY = Math.max(y1, y2);
        int minZ = Math.min(z1, z2);
        int maxZ = Math.max(z1, z2);
        
        for (int x = minX; x <= maxX; ++x) {
            for (int y = minY; y <= maxY; ++y) {
                for (int z = minZ; z <= maxZ; ++z) {
                    // Every position is overwritten regardless of its current block, so the count
                    // is the box volume, e.g. (0,0,0) to (1,1,1) gives 8.
                    level.setBlock(new BlockPos(x, y, z), state, 3);
                    count++;
                }
            }
        }
        return count;
    }

    public static List<Entity> getEntitiesInBox(Object world, double x1, double y1, double z1, double x2, double y2, double z2) {
        if (!(world instanceof Level)) return List.of();
        Level level = (Level) world;
        AABB box = new AABB(x1, y1, z1, x2, y2, z2);
        // A null excluded entity means no entity is left out of the result.
        return level.getEntities((Entity) null, box);
    }

    public static Object raycast(Object world, Object entity, double startX, double startY, double startZ, double dirX, double dirY, double dirZ, double maxDistance) {
        if (!(world instanceof Level)) return null;
        Level level = (Level) world;
        Vec3 start = new Vec3(startX, startY, startZ);
        // The direction is normalized, so only its heading matters and the ray spans maxDistance;
        // e.g. dir (0,0,5) with maxDistance 10 ends 10 blocks along +z.
        Vec3 end = start.add(new Vec3(dirX, dirY, dirZ).normalize().scale(maxDistance));
        
        // Blocks are hit by their outline shape and fluids are ignored.
        ClipContext context = new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, (Entity) entity);
        BlockHitResult blockHitResult = level.clip(context);
        
        if (blockHitResult.getType() != HitResult.Type.MISS) {
            // Cutting the ray at the block stops entities behind that block from being picked.
            end = blockHitResult.getLocation();
        }
        
        // Inflating by one block keeps entities whose boxes reach in from beside the ray in the
        // candidate set.
        AABB searchBox = new AABB(start, end).inflate(1.0D);
        Predicate<Entity> pickable = e -> !e.isSpectator() && e.isPickable();
        // The limit is squared because both lookups compare squared distances; with no source
        // entity the local search below is used.
        EntityHitResult entityHitResult = entity != null
                ? ProjectileUtil.getEntityHitResult((Entity) entity, start, end, searchBox, pickable, maxDistance * maxDistance)
                : findEntityHit(level, start, end, searchBox, pickable, maxDistance * maxDistance);
        
        // An entity hit wins over a block hit because the ray already ends at the block; the
        // result is an Entity, a BlockPos or null.
        if (entityHitResult != null) {
            return entityHitResult.getEntity();
        } else if (blockHitResult.getType() != HitResult.Type.MISS) {
            return blockHitResult.getBlockPos();
        }
        
        return null;
    }

    /**
     * Keeps the closest intersection: each accepted hit lowers maxDistSq to its own distance, so a
     * later entity must be strictly nearer, and entities failing the filter yield an empty clip.
     */
    private static EntityHitResult findEntityHit(Level level, Vec3 start, Vec3 end, AABB searchBox, Predicate<Entity> filter, double maxDistSq) {
        EntityHitResult best = null;
        for (Entity e : level.getEntities((Entity) null, searchBox)) {
            Optional<Vec3> clip = filter.test(e) ? e.getBoundingBox().clip(start, end) : Optional.empty();
            if (clip.isPresent() && start.distanceToSqr(clip.get()) < maxDistSq) {
                maxDistSq = start.distanceToSqr(clip.get());
                best = new EntityHitResult(e, clip.get());
            }
        }
        return best;
    }
}
