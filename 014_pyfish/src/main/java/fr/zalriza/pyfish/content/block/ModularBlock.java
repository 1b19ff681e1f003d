/*
 * Extends class_2248 so that method_55765 first hands its arguments to a Python event callback
 * through PyFishContentCallbackSupport.callBlockUse, then returns whatever the superclass returns.
 * The events map given at construction is wrapped once in a PythonEventHandler that every call on
 * this block shares.
 */
package fr.zalriza.pyfish.content.block;

import fr.zalriza.pyfish.content.api.PyFishContentCallbackSupport;
import fr.zalriza.pyfish.content.api.PythonEventHandler;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_9062;

public class ModularBlock extends class_2248 {
    /**
     * Built once in the constructor and never replaced, so every use call on this block reaches
     * the same handler.
     */
    private final PythonEventHandler eventHandler;

    public ModularBlock(class_4970.class_2251 properties, Map<String, Object> events) {
        super(properties);
        this.eventHandler = new PythonEventHandler(events);
    }

    /**
     * The callback runs before the inherited logic and its outcome is not read, so it can add side
     * effects but never changes the returned class_9062.
     */
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        PyFishContentCallbackSupport.callBlockUse(eventHandler, stack, state, level, pos, player, hand, hitResult);
        return super.method_55765(stack, state, level, pos, player, hand, hitResult);
    }
}
