/*
 * Exposes Minecraft server operations to Python scripts and routes platform events back to Python
 * callbacks. Methods that take a world or player return early, or return a default or empty value,
 * when it is null. Identifiers go through resolveIdentifier, which replaces a null or blank id
 * with a per-method default and qualifies it with the current script namespace. Entity spawning
 * and lightning try direct creation first and fall back to a summon command run through
 * executeCommand. The on method stores callbacks per event name and wires each name into the
 * bridge once; the bridge then calls trigger, which runs each callback inside the namespace it was
 * registered from.
 */
package fr.zalriza.pyfish.api;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.content.PyFishResourceGenerator;
import fr.zalriza.pyfish.content.PyFishScriptContext;
import fr.zalriza.pyfish.platform.PlatformEventBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.graalvm.polyglot.Value;

/**
 * Python Minecraft API for GraalPy scripts.
 * Provides high-level Minecraft integration through PyFish.
 */
public class MinecraftAPI {
    /**
     * Keyed by the exact string passed to on, and trigger looks up that same string. Names that
     * differ only in case are therefore separate events. Each list keeps registration order, and
     * trigger runs the callbacks in that order.
     */
    private final Map<String, List<EventCallback>> eventCallbacks = new HashMap<>();
    /**
     * Names already registered with the bridge. A later on call for the same name only appends to
     * the list; a second bridge listener would make trigger run every callback twice per event.
     */
    private final Set<String> wiredEvents = new HashSet<>();
    private final PlatformEventBridge eventBridge;

    /**
     * Pairs a Python callable with the namespace that was current when on stored it. trigger
     * pushes that namespace around the call, so ids resolved inside the callback are qualified
     * against the registering script rather than whatever is current when the event fires.
     */
    private static final class EventCallback {
        private final Value callback;
        private final String namespace;

        private EventCallback(Value callback, String namespace) {
            this.callback = callback;
            this.namespace = namespace;
        }
    }

    public MinecraftAPI(PlatformEventBridge eventBridge) {
        this.eventBridge = eventBridge;
    }

    // ===== BLOCK OPERATIONS =====

    /**
     * Place a block at coordinates.
     *
     * @param world   The world to modify
     * @param x       X coordinate
     * @param y       Y coordinate
     * @param z       Z coordinate
     * @param blockId Block identifier (e.g., "minecraft:stone")
     */
    public void setBlock(class_3218 world, int x, int y, int z, String blockId) {
        if (world == null) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] World is null in setBlock!");
            return;
        }

        try {
            // A null or blank id falls back to "minecraft:air" before the namespace is applied.
            String resolvedBlockId = resolveIdentifier(blockId, "minecraft:air");
            class_2248 block = MinecraftCompat.registryGet(class_7923.field_41175, resolvedBlockId);
            // A registry miss and the class_2246.field_10124 block are both treated as invalid and
            // only logged. The catch below logs any exception from the lookup or the placement
            // instead of letting it reach the script.
            if (block != null && block != class_2246.field_10124) {
                world.method_8652(new class_2338(x, y, z), block.method_9564(), 3);
                PyFish.LOGGER.info("[PyFish/MCAPI] Block {} placed at {}, {}, {}",
                    resolvedBlockId, x, y, z);
            } else {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid block ID: {}", resolvedBlockId);
            }
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error in setBlock: {}", e.getMessage());
        }
    }

    /**
     * Get block at coordinates.
     */
    public String getBlockId(class_3218 world, int x, int y, int z) {
        if (world == null) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] World is null in getBlockId!");
            return "minecraft:air";
        }

        // Reads the block at the position and returns its registry key in full string form. No
        // namespace resolution is involved, because no id comes in.
        class_2248 block = world.method_8320(new class_2338(x, y, z)).method_26204();
        return class_7923.field_41175.method_10221(block).toString();
    }

    /**
     * Break a block, dropping its items.
     */
    public void breakBlock(class_3218 world, int x, int y, int z) {
        if (world == null) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] World is null in breakBlock!");
            return;
        }

        // The true argument is what requests the drops described in the method doc.
        world.method_22352(new class_2338(x, y, z), true);
        PyFish.LOGGER.info("[PyFish/MCAPI] Block broken at {}, {}, {}", x, y, z);
    }

    // ===== ENTITY OPERATIONS =====

    /**
     * Send a message to a player.
     */
    public void sendMessage(class_3222 player, String message) {
        if (player != null) {
            // A null message is sent as empty text, while the log line still records the raw null.
            player.method_43496(class_2561.method_43470(message != null ? message : ""));
            PyFish.LOGGER.info("[PyFish/MCAPI] Message sent to {}: {}",
                player.method_5477().getString(),
                message);
        } else {
            PyFish.LOGGER.warn("[PyFish/MCAPI] Player is null in sendMessage!");
        }
    }

    /**
     * Broadcast a message to all players via world server.
     */
    public void broadcastMessage(class_3218 world, String message) {
        if (world != null) {
            // Goes through the world's server rather than the world itself. A null message becomes
            // empty text, as in sendMessage.
            world.method_8503().method_3760().method_43514(
                class_2561.method_43470(message != null ? message : ""),
                false
            );
            PyFish.LOGGER.info("[PyFish/MCAPI] Broadcast message: {}", message);
        } else {
            PyFish.LOGGER.warn("[PyFish/MCAPI] World is null in broadcastMessage!");
        }
    }

    /**
     * Give an item to a player.
     */
    public void giveItem(class_3222 player, String itemId, int count) {
        if (player == null) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] Player is null in giveItem!");
            return;
        }

        try {
            String resolvedItemId = resolveIdentifier(itemId, "minecraft:air");
            class_1792 item = MinecraftCompat.registryGet(class_7923.field_41178, resolvedItemId);
            // As in setBlock, a registry miss or class_1802.field_8162 is rejected. count is not
            // range-checked and is placed into the stack as given.
            if (item != null && item != class_1802.field_8162) {
                player.method_31548().method_7394(new class_1799(item, count));
                PyFish.LOGGER.info("[PyFish/MCAPI] Gave {}x{} to {}",
                    count, resolvedItemId, player.method_5477().getString());
            } else {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid item ID: {}", resolvedItemId);
            }
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error in giveItem: {}", e.getMessage());
        }
    }

    // ===== WORLD INFO =====

    /**
     * Get world time of day.
     */
    public long getTime(class_3218 world) {
        // A null world reads as time 0, and getPlayers below returns an empty list for a null
        // world.
        return world != null ? world.method_8532() : 0;
    }

    /**
     * Set world time of day.
     */
    public void setTime(class_3218 world, long time) {
        if (world != null) {
            world.method_29199(time);
        }
    }

    /**
     * Get all players in a world.
     */
    public List<class_3222> getPlayers(class_3218 world) {
        return world != null ? world.method_18456() : new ArrayList<>();
    }

    // ===== ENTITY STATE =====

    /**
     * Teleport a player to coordinates.
     */
    public void teleport(class_3222 player, double x, double y, double z) {
        if (player != null) {
            player.method_5859(x, y, z);
        }
    }

    /**
     * Set player health.
     */
    public void setHealth(class_3222 player, float health) {
        if (player != null) {
            player.method_6033(health);
        }
    }

    /**
     * Add a status effect to a player.
     */
    public void addEffect(class_3222 player, String effectId, int duration, int amplifier) {
        if (player == null) return;
        try {
            // A null or blank id falls back to "minecraft:speed". The effect is wrapped in its
            // registry entry through method_47983 before the instance is built, and duration and
            // amplifier are forwarded unchanged.
            String resolvedEffectId = resolveIdentifier(effectId, "minecraft:speed");
            class_1291 effect = MinecraftCompat.registryGet(class_7923.field_41174, resolvedEffectId);
            if (effect != null) {
                player.method_6092(new class_1293(
                    class_7923.field_41174.method_47983(effect),
                        duration, amplifier));
            } else {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid effect ID: {}", resolvedEffectId);
            }
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error adding effect: {}", e.getMessage());
        }
    }

    // ===== ENTITY MANIPULATION =====

    /**
     * Spawn a new entity in the world.
     */
    public void spawnEntity(class_3218 world, String entityTypeId, double x, double y, double z) {
        if (world == null) return;
        // Resolved outside the try so that every summon fallback below, including the one in the
        // outer catch, uses the same id. A null or blank id becomes "minecraft:pig".
        String resolvedEntityTypeId = resolveIdentifier(entityTypeId, "minecraft:pig");
        try {
            @SuppressWarnings("unchecked")
            class_1299<?> type = MinecraftCompat.registryGet(class_7923.field_41177, resolvedEntityTypeId);
            if (type == null) {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid entity type ID: {}", resolvedEntityTypeId);
                return;
            }

            // Three routes end in the summon command: creation throwing, creation returning null,
            // and any later exception caught by the outer try. Coordinates use Locale.ROOT with
            // three decimals, so x=1.5 becomes "1.500" rather than a locale-dependent form such as
            // "1,500".
            class_1297 entity = null;
            try {
                entity = MinecraftCompat.createEntity(type, world);
            } catch (Exception directCreationError) {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Direct entity creation failed for {}: {}. Falling back to summon command.",
                        resolvedEntityTypeId, directCreationError.getMessage());
                executeCommand(world.method_8503(), String.format(Locale.ROOT, "summon %s %.3f %.3f %.3f", resolvedEntityTypeId, x, y, z));
                // Returning here skips the null-entity branch below. If this summon itself throws,
                // the outer catch attempts the same summon once more.
                return;
            }

            if (entity != null) {
                MinecraftCompat.setEntityPosition(entity, x, y, z);
                world.method_8649(entity);
            } else {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Entity factory returned null for {}. Falling back to summon command.", resolvedEntityTypeId);
                executeCommand(world.method_8503(), String.format(Locale.ROOT, "summon %s %.3f %.3f %.3f", resolvedEntityTypeId, x, y, z));
            }
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error spawning entity: {}", e.getMessage());
            try {
                executeCommand(world.method_8503(), String.format(Locale.ROOT, "summon %s %.3f %.3f %.3f", resolvedEntityTypeId, x, y, z));
            } catch (Exception fallbackError) {
                PyFish.LOGGER.error("[PyFish/MCAPI] Fallback summon command also failed for {}: {}", resolvedEntityTypeId, fallbackError.getMessage());
            }
        }
    }

    /**
     * Kill an entity.
     */
    public void killEntity(class_1297 entity) {
        if (entity == null) return;
            try {
                // Players are killed through a kill command that names them. The command runs on
                // the server obtained for that player; every other entity goes through
                // MinecraftCompat.killEntity.
                if (entity instanceof class_3222 player) {
                    executeCommand(MinecraftCompat.getServer(player), "kill " + player.method_5477().getString());
                } else {
                    MinecraftCompat.killEntity(entity);
                }
            } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error killing entity: {}", e.getMessage());
        }
    }

    // ===== SERVER AND WORLD TOOLS =====

    /**
     * Execute a Minecraft command from a server context.
     */
    public void executeCommand(MinecraftServer server, String command) {
        if (server == null || command == null) return;
        // Dispatches with the source from method_3739 of the same server. The method returns
        // nothing, so a script cannot tell whether the command succeeded.
        server.method_3734().method_44252(server.method_3739(), command);
    }

    /**
     * Create an explosion in world.
     */
    public void createExplosion(class_3218 world, double x, double y, double z, float radius, boolean fire, String mode) {
        if (world == null) return;
        // field_40889 is the default, and only "none", "mob" or "tnt" in any case select another
        // interaction. Calling equalsIgnoreCase on the literal means a null or unknown mode keeps
        // the default instead of throwing.
        class_1937.class_7867 interaction = class_1937.class_7867.field_40889;
        if ("none".equalsIgnoreCase(mode)) {
            interaction = class_1937.class_7867.field_40888;
        } else if ("mob".equalsIgnoreCase(mode)) {
            interaction = class_1937.class_7867.field_40890;
        } else if ("tnt".equalsIgnoreCase(mode)) {
            interaction = class_1937.class_7867.field_40891;
        }
        world.method_8537(null, x, y, z, radius, fire, interaction);
    }

    /**
     * Strike lightning at a location.
     */
    public void strikeLightning(class_3218 world, double x, double y, double z) {
        if (world == null) return;
        try {
            // Both a null result and a thrown exception fall through to the summon command. Only a
            // successful direct spawn returns early.
            class_1538 bolt = MinecraftCompat.createEntity(class_1299.field_6112, world);
            if (bolt != null) {
                MinecraftCompat.setEntityPosition(bolt, x, y, z);
                world.method_8649(bolt);
                return;
            }
        } catch (Exception directCreationError) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] Direct lightning creation failed: {}. Falling back to summon command.", directCreationError.getMessage());
        }
        try {
            executeCommand(world.method_8503(), String.format(Locale.ROOT, "summon minecraft:lightning_bolt %.3f %.3f %.3f", x, y, z));
        } catch (Exception fallbackError) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error striking lightning: {}", fallbackError.getMessage());
        }
    }

    /**
     * Play a sound at coordinates.
     */
    public void playSound(class_3218 world, double x, double y, double z, String soundId, String category, float volume, float pitch) {
        if (world == null) return;
        try {
            String resolvedSoundId = resolveIdentifier(soundId, "minecraft:entity.experience_orb.pickup");
            class_3414 sound = MinecraftCompat.registryGet(class_7923.field_41172, resolvedSoundId);
            if (sound == null) {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid sound ID: {}", resolvedSoundId);
                return;
            }
            // The category is uppercased with the default locale and must equal a class_3419
            // constant name. A null or unknown category throws, the catch below logs it, and no
            // sound plays.
            class_3419 soundCategory = class_3419.valueOf(category.toUpperCase());
            world.method_43128(null, x, y, z, sound, soundCategory, volume, pitch);
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error playing sound {}: {}", soundId, e.getMessage());
        }
    }

    /**
     * Spawn particles on the server side.
     */
    public void spawnParticle(class_3218 world, String particleId, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (world == null) return;
        try {
            String resolvedParticleId = resolveIdentifier(particleId, "minecraft:happy_villager");
            class_2394 type = MinecraftCompat.registryGet(class_7923.field_41180, resolvedParticleId);
            if (type == null) {
                PyFish.LOGGER.warn("[PyFish/MCAPI] Invalid particle ID: {}", resolvedParticleId);
                return;
            }
            // count, the spread offsets and speed are forwarded unchanged. Any failure in the
            // lookup or the spawn is only logged.
            world.method_14199(type, x, y, z, count, dx, dy, dz, speed);
        } catch (Exception e) {
            PyFish.LOGGER.error("[PyFish/MCAPI] Error spawning particles {}: {}", particleId, e.getMessage());
        }
    }

    // ===== PLAYER HELPERS =====

    /**
     * Set player experience level.
     */
    public void setExperience(class_3222 player, int level) {
        if (player != null) {
            player.method_14252(level);
        }
    }

    /**
     * Set player hunger level.
     */
    public void setFoodLevel(class_3222 player, int foodLevel) {
        if (player != null) {
            player.method_7344().method_7580(foodLevel);
        }
    }

    /**
     * Find all entities in a radius around a point.
     */
    public List<class_1297> getEntitiesInRange(class_3218 world, double x, double y, double z, double range) {
        if (world == null) return new ArrayList<>();
        // A cube centered on the point with half-side range; for example, range 5 at (0, 64, 0)
        // spans (-5, 59, -5) to (5, 69, 5). Its corners reach beyond a true spherical radius.
        class_238 area = new class_238(x - range, y - range, z - range, x + range, y + range, z + range);
        return world.method_8335(null, area);
    }

    // ===== EVENT SYSTEM =====

    /**
     * Register an event handler.
     */
    public void on(String eventNameOrClass, Value callback) {
        // callback must be non-null. A non-executable value is refused before anything is stored.
        if (!callback.canExecute()) {
            PyFish.LOGGER.warn("[PyFish/MCAPI] Callback for event {} is not executable", eventNameOrClass);
            return;
        }

        // The callback is stored before the bridge is tried, so a failed registration has to undo
        // it with removeLastCallback.
        eventCallbacks.computeIfAbsent(eventNameOrClass, key -> new ArrayList<>())
            .add(new EventCallback(callback, PyFishScriptContext.currentNamespace()));

        if (!wiredEvents.contains(eventNameOrClass)) {
            // The listener captures the event name and forwards the bridge's arguments to trigger.
            // trigger reads eventCallbacks when the event fires, so callbacks added later for this
            // name run without registering again.
            if (!eventBridge.registerEvent(eventNameOrClass, args -> trigger(eventNameOrClass, args))) {
                // Removes only the entry just added. On a first attempt that empties the list and
                // drops the key, so a later on call for the same name tries the bridge again.
                removeLastCallback(eventNameOrClass);
                PyFish.LOGGER.warn("[PyFish/MCAPI] Unsupported or unavailable event on this loader: {}", eventNameOrClass);
                return;
            }
            wiredEvents.add(eventNameOrClass);
        }

        PyFish.LOGGER.info("[PyFish/MCAPI] Registered callback for event: {}", eventNameOrClass);
    }

    /**
     * Run every callback registered for an event, each in its own script namespace.
     */
    public void trigger(String event, Object... args) {
        // Unknown events do nothing. Each callback's exception is caught separately, so one
        // failing handler does not stop the rest. try-with-resources closes the pushed scope after
        // each call, even when the call throws.
        if (eventCallbacks.containsKey(event)) {
            for (EventCallback callbackBinding : eventCallbacks.get(event)) {
                try (PyFishScriptContext.Scope ignored = PyFishScriptContext.push(callbackBinding.namespace)) {
                    callbackBinding.callback.execute(args);
                } catch (Exception e) {
                    PyFish.LOGGER.error("[PyFish/MCAPI] Error in event callback for {}: {}", event, e.getMessage());
                }
            }
        }
    }

    private String resolveIdentifier(String rawId, String fallbackId) {
        // For example, a null or "  " blockId in setBlock becomes "minecraft:air" before the
        // current script namespace is applied. Any other id goes to the resolver unchanged.
        String id = rawId == null || rawId.isBlank() ? fallbackId : rawId;
        return PyFishResourceGenerator.resolveNamespacedString(id, PyFishScriptContext.currentNamespace());
    }

    private void removeLastCallback(String eventNameOrClass) {
        List<EventCallback> callbacks = eventCallbacks.get(eventNameOrClass);
        if (callbacks == null || callbacks.isEmpty()) {
            return;
        }
        // Removes by index, so only the most recently added entry goes, matching the append in on.
        callbacks.remove(callbacks.size() - 1);
        if (callbacks.isEmpty()) {
            eventCallbacks.remove(eventNameOrClass);
        }
    }

}
