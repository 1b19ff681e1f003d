// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class ServerEntityWorldChangeEvents {
    public static final Event<AfterEntityChange> AFTER_ENTITY_CHANGE_WORLD = Event.create(all -> (original, moved, origin, destination) ->
        all.forEach(l -> l.afterChangeWorld(original, moved, origin, destination)));
    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = Event.create(all -> (player, origin, destination) ->
        all.forEach(l -> l.afterChangeWorld(player, origin, destination)));

    private ServerEntityWorldChangeEvents() {
    }

    public interface AfterEntityChange {
        void afterChangeWorld(class_1297 originalEntity, class_1297 newEntity, class_3218 origin, class_3218 destination);
    }

    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, class_3218 origin, class_3218 destination);
    }
}
