/*
 * Keeps a concurrent map of Python callbacks keyed by string, runs all of them on each entity
 * tick, and on entity removal drops the callback stored under that entity's id after calling its
 * _on_destroyed member if present.
 */
package net.fabricmc.language.python;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;

import org.graalvm.polyglot.Value;

public class EntityHooks {
    private static final ConcurrentHashMap<String, Value> hooks = new ConcurrentHashMap<>();

    public static void register(String key, Value callback) {
        hooks.put(key, callback);
    }

    public static void unregister(String key) {
        hooks.remove(key);
    }

    public static void fireEntityTick(Entity entity) {
        if (hooks.isEmpty()) return;
        
        // Every registered callback receives every ticking entity, whatever its key; a failing
        // callback is printed and the loop moves on to the rest.
        for (Value callback : hooks.values()) {
            if (callback != null && callback.canExecute()) {
                try {
                    callback.executeVoid(entity);
                } catch (Exception e) {
                    System.err.println("Error executing Python entity tick hook: " + e.getMessage());
                }
            }
        }
    }

    public static void onEntityRemoved(Entity mcEntity) {
        String key = String.valueOf(mcEntity.getId());
        // Only an entry whose key is the decimal entity id is removed, e.g. id 42 matches "42";
        // exceptions from _on_destroyed are discarded.
        if (hooks.containsKey(key)) {
            Value callback = hooks.remove(key);
            if (callback != null) {
                try {
                    if (callback.hasMember("_on_destroyed")) {
                        callback.invokeMember("_on_destroyed");
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
