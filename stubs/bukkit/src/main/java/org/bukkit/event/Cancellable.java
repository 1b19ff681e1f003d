// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event;

/**
 * Bukkit's Cancellable also declares setCancelled; here it only reads the flag.
 */
public interface Cancellable {
    boolean isCancelled();
}
