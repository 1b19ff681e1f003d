/*
 * Plain records are handed to script event handlers, one per kind of event, each carrying the game
 * objects of that event. Handlers reach the values through the records' accessors. The two static
 * helpers turn an entity into a PlayerEvent when it is a class_3222 and otherwise pass it through
 * unchanged. ItemUseOnContextHandle applies that same conversion to the context's player, and
 * BlockPosHandle exposes a position's coordinates as x, y and z.
 */
package fr.zalriza.pyfish.api.event;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The objects script handlers receive: one record per kind of event, read from Python through
 * their accessors (event.player(), event.level(), ...).
 */
public final class PyFishEventObjects {
    /**
     * Only a holder for the nested records and helpers, so it is never instantiated.
     */
    private PyFishEventObjects() {
    }

    public record ServerEvent(MinecraftServer server) {
    }

    public record PlayerEvent(class_3222 player, class_3218 level, MinecraftServer server) {
    }

    public record PlayerCloneEvent(class_3222 oldPlayer, class_3222 newPlayer, boolean alive) {
    }

    public record PlayerChatEvent(class_3218 level, class_3222 player, class_2561 message) {
    }

    public record PlayerInteractEntityEvent(class_3218 level, class_3222 player, class_1297 target, class_1268 hand) {
    }

    public record PlayerInteractBlockEvent(class_3218 level, class_3222 player, class_2338 pos, class_1268 hand) {
    }

    public record LevelEvent(class_3218 level) {
    }

    public record EntitySpawnEvent(class_3218 level, class_1297 entity) {
    }

    public record EntityDimensionChangeEvent(class_3218 origin, class_3218 destination, class_1297 entity) {
    }

    /**
     * Before the damage is applied only the amount is known; afterwards the damage taken and the
     * blocked flag are set too.
     */
    public record LivingDamageEvent(class_3218 level, class_1309 entity, class_1282 source, float amount, Float damageTaken, Boolean blocked) {
        /**
         * Used before the damage is applied. damageTaken and blocked are boxed so that null can
         * stand for "not known yet" rather than 0 or false.
         */
        public LivingDamageEvent(class_3218 level, class_1309 entity, class_1282 source, float amount) {
            this(level, entity, source, amount, null, null);
        }
    }

    public record LivingDeathEvent(class_3218 level, class_1309 entity, class_1282 source) {
    }

    public record BlockBreakEvent(class_3218 level, class_3222 player, class_2338 pos) {
    }

    /**
     * Gives scripts plain integer coordinates: x from method_10263, y from method_10264 and z from
     * method_10260.
     */
    public record BlockPosHandle(class_2338 pos) {
        public int x() {
            return pos.method_10263();
        }

        public int y() {
            return pos.method_10264();
        }

        public int z() {
            return pos.method_10260();
        }
    }

    /**
     * The level is carried alongside the context because wrapping the player into a PlayerEvent
     * needs a level and its server.
     */
    public record ItemUseOnContextHandle(class_1838 context, class_3218 level) {
        public Object player() {
            // A class_3222 comes back as a PlayerEvent, and any other value comes back unchanged.
            return wrapContentPlayer(context.method_8036(), level);
        }

        public BlockPosHandle pos() {
            // A new handle is made on each call. The jobs test reads its y() as 63 for a use at 2
            // 63 2.
            return new BlockPosHandle(context.method_8037());
        }
    }

    /** A server player becomes a PlayerEvent, so content handlers get the same view as events. */
    public static Object wrapContentPlayer(class_1657 player, class_3218 level) {
        // class_1657 is accepted by wrapContentEntity, which takes a class_1309, so it needs no
        // conversion here.
        return wrapContentEntity(player, level);
    }

    public static Object wrapContentEntity(class_1309 entity, class_3218 level) {
        // Anything that is not a class_3222 is returned as it is, including null, because
        // instanceof is false for null. The PlayerEvent's server is taken from
        // level.method_8503().
        return entity instanceof class_3222 player ? new PlayerEvent(player, level, level.method_8503()) : entity;
    }
}
