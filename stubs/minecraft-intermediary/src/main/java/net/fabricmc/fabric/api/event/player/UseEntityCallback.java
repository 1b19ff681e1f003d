// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

public interface UseEntityCallback {
    /** The first listener that does not pass decides the result. */
    Event<UseEntityCallback> EVENT = Event.create(all -> (player, world, hand, entity, hit) -> {
        for (UseEntityCallback listener : all) {
            class_1269 result = listener.interact(player, world, hand, entity, hit);
            if (result != class_1269.field_5811) {
                return result;
            }
        }
        return class_1269.field_5811;
    });

    class_1269 interact(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, Object hitResult);
}
