/*
 * Connects named script events to Fabric API callbacks and fans each callback out to every
 * dispatcher registered under that name. registerEvent records the dispatcher in a per-name list
 * and, only the first time a name is seen, registers one Fabric listener that wraps the callback's
 * arguments in a PyFishEventObjects type and hands it to dispatch. dispatch then runs each
 * dispatcher for that name with the same one-element array. The two collections are shared state,
 * and names the switch does not know are rolled back out of both.
 */
package fr.zalriza.pyfish.fabric;

import fr.zalriza.pyfish.PyFish;
import fr.zalriza.pyfish.api.event.PyFishEventObjects;
import fr.zalriza.pyfish.compat.MinecraftCompat;
import fr.zalriza.pyfish.platform.PlatformEventBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class FabricEventBridge implements PlatformEventBridge {

    /**
     * Event name to its dispatchers in registration order; unwindRegistration drops a name whose
     * list becomes empty.
     */
    private final Map<String, List<Consumer<Object[]>>> dispatchers = new HashMap<>();
    /**
     * Names that already have a Fabric listener; this class never unregisters one, so this set is
     * what stops a second listener that would run every dispatcher twice per event.
     */
    private final Set<String> wiredEvents = new HashSet<>();

    /**
     * Returns true for a handled name and false for any name the switch lacks, in which case the
     * dispatcher has been withdrawn again; synchronized so two callers with the same new name
     * cannot both wire a listener.
     */
    @Override
    public synchronized boolean registerEvent(String eventNameOrClass, Consumer<Object[]> dispatcher) {
        // The dispatcher is stored before wiring so it is already listed when the first event
        // fires; for unknown names this is undone below.
        dispatchers.computeIfAbsent(eventNameOrClass, key -> new ArrayList<>()).add(dispatcher);

        // Set.add returns false for a wired name, so a second registration for, say,
        // "on_block_break" just joins the existing list and reports success.
        if (!wiredEvents.add(eventNameOrClass)) {
            return true;
        }

        boolean supported = switch (eventNameOrClass) {
            case "on_player_join" -> {
                ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
                    class_3222 player = handler.method_32311();
                    class_3218 level = MinecraftCompat.getServerLevel(player);
                    dispatch("on_player_join", new Object[] { new PyFishEventObjects.PlayerEvent(player, level, server) });
                });
                yield true;
            }
            case "on_player_leave" -> {
                ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
                    class_3222 player = handler.method_32311();
                    class_3218 level = MinecraftCompat.getServerLevel(player);
                    dispatch("on_player_leave", new Object[] { new PyFishEventObjects.PlayerEvent(player, level, server) });
                });
                yield true;
            }
            case "on_player_respawn" -> {
                ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
                    class_3218 level = MinecraftCompat.getServerLevel(newPlayer);
                    // This callback has no server argument, so the server is taken from the new
                    // player's level via method_8503.
                    dispatch("on_player_respawn", new Object[] { new PyFishEventObjects.PlayerEvent(newPlayer, level, level.method_8503()) });
                });
                yield true;
            }
            case "on_player_clone" -> {
                ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
                        dispatch("on_player_clone", new Object[] { new PyFishEventObjects.PlayerCloneEvent(oldPlayer, newPlayer, alive) })
                );
                yield true;
            }
            case "on_player_chat" -> {
                // Scripts receive a new class_2561 built by class_2561.method_43470 from
                // message.method_44862(), not the message object itself.
                ServerMessageEvents.CHAT_MESSAGE.register((message, sender, params) ->
                        dispatch("on_player_chat", new Object[] {
                                new PyFishEventObjects.PlayerChatEvent(MinecraftCompat.getServerLevel(sender), sender, class_2561.method_43470(message.method_44862()))
                        })
                );
                yield true;
            }
            case "on_player_interact_entity" -> {
                UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
                    // Dispatch happens only when the world is a class_3218 and the player a
                    // class_3222; other calls fall straight through.
                    if (world instanceof class_3218 serverLevel && player instanceof class_3222 serverPlayer) {
                        dispatch("on_player_interact_entity", new Object[] {
                                new PyFishEventObjects.PlayerInteractEntityEvent(serverLevel, serverPlayer, entity, hand)
                        });
                    }
                    // The same class_1269.field_5811 is returned whether or not a dispatch
                    // happened, so scripts never change this listener's result.
                    return class_1269.field_5811;
                });
                yield true;
            }
            case "on_player_interact_block" -> {
                UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
                    if (world instanceof class_3218 serverLevel && player instanceof class_3222 serverPlayer) {
                        dispatch("on_player_interact_block", new Object[] {
                                new PyFishEventObjects.PlayerInteractBlockEvent(serverLevel, serverPlayer, hitResult.method_17777(), hand)
                        });
                    }
                    return class_1269.field_5811;
                });
                yield true;
            }
            case "on_player_tick" -> {
                // Dispatches once per player in server.method_3760().method_14571() at the end of
                // every server tick; three players online means three PlayerEvents per tick.
                ServerTickEvents.END_SERVER_TICK.register(server -> {
                    for (class_3222 player : server.method_3760().method_14571()) {
                        class_3218 level = MinecraftCompat.getServerLevel(player);
                        dispatch("on_player_tick", new Object[] { new PyFishEventObjects.PlayerEvent(player, level, server) });
                    }
                });
                yield true;
            }
            case "on_server_starting" -> {
                ServerLifecycleEvents.SERVER_STARTING.register(server ->
                        dispatch("on_server_starting", new Object[] { new PyFishEventObjects.ServerEvent(server) })
                );
                yield true;
            }
            case "on_server_started" -> {
                ServerLifecycleEvents.SERVER_STARTED.register(server ->
                        dispatch("on_server_started", new Object[] { new PyFishEventObjects.ServerEvent(server) })
                );
                yield true;
            }
            case "on_server_stopping" -> {
                ServerLifecycleEvents.SERVER_STOPPING.register(server ->
                        dispatch("on_server_stopping", new Object[] { new PyFishEventObjects.ServerEvent(server) })
                );
                yield true;
            }
            case "on_server_stopped" -> {
                ServerLifecycleEvents.SERVER_STOPPED.register(server ->
                        dispatch("on_server_stopped", new Object[] { new PyFishEventObjects.ServerEvent(server) })
                );
                yield true;
            }
            case "on_server_tick" -> {
                // Shares END_SERVER_TICK with on_player_tick but sends one ServerEvent per tick
                // regardless of player count.
                ServerTickEvents.END_SERVER_TICK.register(server ->
                        dispatch("on_server_tick", new Object[] { new PyFishEventObjects.ServerEvent(server) })
                );
                yield true;
            }
            case "on_level_load" -> {
                ServerWorldEvents.LOAD.register((server, world) ->
                        dispatch("on_level_load", new Object[] { new PyFishEventObjects.LevelEvent(world) })
                );
                yield true;
            }
            case "on_level_save" -> {
                // Dispatches one LevelEvent per level from server.method_3738() before a save; the
                // flush and force flags are not passed on.
                ServerLifecycleEvents.BEFORE_SAVE.register((server, flush, force) -> {
                    for (class_3218 level : server.method_3738()) {
                        dispatch("on_level_save", new Object[] { new PyFishEventObjects.LevelEvent(level) });
                    }
                });
                yield true;
            }
            case "on_level_unload" -> {
                ServerWorldEvents.UNLOAD.register((server, world) ->
                        dispatch("on_level_unload", new Object[] { new PyFishEventObjects.LevelEvent(world) })
                );
                yield true;
            }
            case "on_level_tick" -> {
                ServerTickEvents.END_WORLD_TICK.register(world ->
                        dispatch("on_level_tick", new Object[] { new PyFishEventObjects.LevelEvent(world) })
                );
                yield true;
            }
            case "on_entity_spawn" -> {
                ServerEntityEvents.ENTITY_LOAD.register((entity, world) ->
                        dispatch("on_entity_spawn", new Object[] { new PyFishEventObjects.EntitySpawnEvent(world, entity) })
                );
                yield true;
            }
            case "on_entity_dimension_change" -> {
                // Two Fabric callbacks feed this one name: this one passes the new entity object,
                // the next passes the player, both with origin and destination.
                ServerEntityWorldChangeEvents.AFTER_ENTITY_CHANGE_WORLD.register((originalEntity, newEntity, origin, destination) ->
                        dispatch("on_entity_dimension_change", new Object[] { new PyFishEventObjects.EntityDimensionChangeEvent(origin, destination, newEntity) })
                );
                ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) ->
                        dispatch("on_entity_dimension_change", new Object[] { new PyFishEventObjects.EntityDimensionChangeEvent(origin, destination, player) })
                );
                yield true;
            }
            case "on_entity_hurt" -> {
                // Returning true keeps the damage allowed, so scripts observe the hit here but
                // cannot cancel it through this listener.
                ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
                    dispatch("on_entity_hurt", new Object[] {
                            new PyFishEventObjects.LivingDamageEvent((class_3218) entity.method_37908(), entity, source, amount)
                    });
                    return true;
                });
                yield true;
            }
            case "on_entity_damage" -> {
                // Unlike on_entity_hurt, this passes both base and final damage, the final boxed
                // with Float.valueOf, plus the blocked flag.
                ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) ->
                        dispatch("on_entity_damage", new Object[] {
                                new PyFishEventObjects.LivingDamageEvent((class_3218) entity.method_37908(), entity, source, baseDamageTaken, Float.valueOf(damageTaken), blocked)
                        })
                );
                yield true;
            }
            case "on_entity_death" -> {
                ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) ->
                        dispatch("on_entity_death", new Object[] {
                                new PyFishEventObjects.LivingDeathEvent((class_3218) entity.method_37908(), entity, source)
                        })
                );
                yield true;
            }
            case "on_block_break" -> {
                // Dispatches only after a break, and like the interaction callbacks only for a
                // class_3218 world and class_3222 player.
                PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
                    if (world instanceof class_3218 serverLevel && player instanceof class_3222 serverPlayer) {
                        dispatch("on_block_break", new Object[] {
                                new PyFishEventObjects.BlockBreakEvent(serverLevel, serverPlayer, pos)
                        });
                    }
                });
                yield true;
            }
            case "on_block_place" -> {
                // Dispatch when a block item is used, with the position the block would be placed at.
                UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
                    // A separate UseBlockCallback listener from on_player_interact_block, so using
                    // a block item can dispatch both events when both are registered.
                    if (!(world instanceof class_3218 serverLevel) || !(player instanceof class_3222 serverPlayer)) {
                        return class_1269.field_5811;
                    }
                    // Only a class_1747 item in the used hand counts; anything else returns
                    // without dispatching.
                    if (!(serverPlayer.method_5998(hand).method_7909() instanceof class_1747)) {
                        return class_1269.field_5811;
                    }

                    class_2338 placementPos = hitResult.method_17777();
                    // When the hit position's state fails method_45474 the reported position
                    // becomes method_10093 applied with the hit result's method_17780; otherwise
                    // the hit position itself is reported.
                    if (!world.method_8320(placementPos).method_45474()) {
                        placementPos = placementPos.method_10093(hitResult.method_17780());
                    }

                    // Reuses the PlayerInteractBlockEvent type, carrying the computed position in
                    // place of the hit position.
                    dispatch("on_block_place", new Object[] {
                            new PyFishEventObjects.PlayerInteractBlockEvent(serverLevel, serverPlayer, placementPos, hand)
                    });
                    return class_1269.field_5811;
                });
                yield true;
            }
            // Any other name, such as a misspelled "on_playerjoin", yields false without touching
            // Fabric.
            default -> false;
        };

        // Rolling back means an unsupported name leaves no entry in either collection, and a later
        // call with it returns false again.
        if (!supported) {
            unwindRegistration(eventNameOrClass, dispatcher);
        }
        return supported;
    }

    private void unwindRegistration(String eventNameOrClass, Consumer<Object[]> dispatcher) {
        List<Consumer<Object[]>> dispatcherList = dispatchers.get(eventNameOrClass);
        if (dispatcherList != null) {
            dispatcherList.remove(dispatcher);
            if (dispatcherList.isEmpty()) {
                dispatchers.remove(eventNameOrClass);
            }
        }
        // Clearing the name lets a later registration reach the switch instead of taking the early
        // return at the wiredEvents check.
        wiredEvents.remove(eventNameOrClass);
    }

    private void dispatch(String eventNameOrClass, Object[] args) {
        List<Consumer<Object[]>> consumers = dispatchers.get(eventNameOrClass);
        if (consumers == null || consumers.isEmpty()) {
            return;
        }
        // Iterating over a copy means a dispatcher that registers another handler for this name
        // mid-loop changes the stored list, not this loop; the new handler runs from the next
        // event.
        for (Consumer<Object[]> consumer : new ArrayList<>(consumers)) {
            // Each dispatcher is isolated: any Throwable, Errors included, is logged with the
            // event name, the rest still run, and nothing reaches the Fabric callback.
            try {
                consumer.accept(args);
            } catch (Throwable throwable) {
                PyFish.LOGGER.error("[PyFish] Fabric event dispatch failed for {}: {}", eventNameOrClass, throwable.getMessage(), throwable);
            }
        }
    }
}
