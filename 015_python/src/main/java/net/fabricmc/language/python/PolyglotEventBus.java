/*
 * Channel-based publish-subscribe bus for Python callables: publish hands the same data object to
 * each executable subscriber of the channel as a separate task on the default async executor, so
 * it returns before listeners finish and listeners may run concurrently in any order.
 * Subscriptions last until clear drops every channel at once.
 */
package net.fabricmc.language.python;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.graalvm.polyglot.Value;

public class PolyglotEventBus {
    
    private static final Map<String, List<Value>> listeners = new ConcurrentHashMap<>();

    public static void subscribe(String eventName, Value callback) {
        // Copy-on-write lists let publish iterate while other threads subscribe; adding the same
        // callback twice makes it run twice per publish.
        listeners.computeIfAbsent(eventName, k -> new CopyOnWriteArrayList<>()).add(callback);
    }

    public static void publish(String eventName, Object data) {
        List<Value> subscribers = listeners.get(eventName);
        if (subscribers != null) {
            for (Value callback : subscribers) {
                if (callback.canExecute()) {
                    // Each listener runs asynchronously
                    CompletableFuture.runAsync(() -> {
                        try {
                            callback.executeVoid(data);
                        } catch (Exception e) {
                            System.err.println("[PolyglotEventBus] Error executing listener on channel " + eventName);
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    public static void clear() {
        listeners.clear();
    }
}
