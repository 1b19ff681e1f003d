// Stand-in for the Bukkit server API (not served anywhere): only the members the plugin calls, written from its callers.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.CancellableEvent;

public class HangingBreakEvent extends CancellableEvent {
    private final Hanging hanging;

    public HangingBreakEvent(Hanging hanging) {
        this.hanging = hanging;
    }

    public Hanging getEntity() {
        return hanging;
    }
}
