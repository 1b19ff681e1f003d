package fr.zalriza.pyfish.platform;

import java.util.function.Consumer;

/**
 * There is one implementation per platform. A false result means the callback was never
 * registered.
 */
public interface PlatformEventBridge {
    /**
     * Registers a callback for the named event on the current platform.
     *
     * @param mappedEvent The event name
     * @param callback Callback that receives the event arguments
     * @return true when the event was registered on this platform
     */
    boolean registerEvent(String mappedEvent, Consumer<Object[]> callback);
}
