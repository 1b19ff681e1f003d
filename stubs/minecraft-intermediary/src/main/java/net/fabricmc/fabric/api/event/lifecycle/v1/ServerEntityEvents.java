// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = Event.create(all -> (entity, world) -> all.forEach(l -> l.onLoad(entity, world)));

    private ServerEntityEvents() {
    }

    public interface Load {
        void onLoad(class_1297 entity, class_3218 world);
    }
}
