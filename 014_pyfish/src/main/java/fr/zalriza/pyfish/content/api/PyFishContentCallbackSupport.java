/*
 * Forwards item and block callbacks from the game to Python functions held in a
 * PythonEventHandler. Each helper first checks that a handler exists for the event and that the
 * level is a class_3218 instance, and does nothing otherwise. Players, entities and positions are
 * wrapped through PyFishEventObjects before the call. The order of the arguments given to call is
 * the positional order the Python function receives.
 */
package fr.zalriza.pyfish.content.api;

import fr.zalriza.pyfish.api.event.PyFishEventObjects;

import net.minecraft.class_1268;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;

public final class PyFishContentCallbackSupport {
    private PyFishContentCallbackSupport() {
    }

    /**
     * Both this helper and callBlockUse dispatch the event name "use". Here the function gets
     * three arguments: the level, the wrapped player and the hand.
     */
    public static void callItemUse(PythonEventHandler eventHandler, class_1937 level, class_1657 player, class_1268 hand) {
        if (!eventHandler.hasHandler("use") || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        eventHandler.call(
                "use",
                serverLevel,
                PyFishEventObjects.wrapContentPlayer(player, serverLevel),
                hand
        );
    }

    public static void callItemUseOn(PythonEventHandler eventHandler, class_1838 context) {
        // The level is taken from the context through method_8045. The context is then wrapped
        // together with that level, so the handler receives a single argument.
        if (!eventHandler.hasHandler("use_on") || !(context.method_8045() instanceof class_3218 serverLevel)) {
            return;
        }
        eventHandler.call("use_on", new PyFishEventObjects.ItemUseOnContextHandle(context, serverLevel));
    }

    public static void callItemEat(PythonEventHandler eventHandler, class_1799 stack, class_1937 level, class_1309 entity) {
        if (!eventHandler.hasHandler("eat") || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        eventHandler.call("eat", stack, serverLevel, PyFishEventObjects.wrapContentEntity(entity, serverLevel));
    }

    /**
     * Passes seven positional arguments: stack, state, level, position handle, wrapped player,
     * hand and hit result. Reordering them changes what every Python handler for this event
     * receives.
     */
    public static void callBlockUse(
            PythonEventHandler eventHandler,
            class_1799 stack,
            class_2680 state,
            class_1937 level,
            class_2338 pos,
            class_1657 player,
            class_1268 hand,
            class_3965 hitResult
    ) {
        if (!eventHandler.hasHandler("use") || !(level instanceof class_3218 serverLevel)) {
            return;
        }
        eventHandler.call(
                "use",
                stack,
                state,
                serverLevel,
                new PyFishEventObjects.BlockPosHandle(pos),
                PyFishEventObjects.wrapContentPlayer(player, serverLevel),
                hand,
                hitResult
        );
    }
}
