// Stand-in for the Fabric API (not served): the game stand-in fires these events itself.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    public static final Event<After> AFTER = Event.create(all -> (world, player, pos, state, blockEntity) ->
        all.forEach(l -> l.afterBlockBreak(world, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    public interface After {
        void afterBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, Object blockEntity);
    }
}
