/*
 * Extends class_1766, passing a tier, a block tag and properties to the superclass, and adds
 * Python callbacks to method_7836 and method_7884. Each override calls
 * PyFishContentCallbackSupport before delegating, then returns the superclass result as is. One
 * PythonEventHandler per item, made from the constructor's events map, serves both hooks.
 */
package fr.zalriza.pyfish.content.item;

import fr.zalriza.pyfish.content.api.PyFishContentCallbackSupport;
import fr.zalriza.pyfish.content.api.PythonEventHandler;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_6862;

public class ModularDiggerItem extends class_1766 {
    private final PythonEventHandler eventHandler;

    public ModularDiggerItem(class_1832 tier, class_6862<class_2248> blocks, class_1792.class_1793 properties, Map<String, Object> events) {
        // The blocks tag is handed to the superclass only; this class never reads it itself.
        super(tier, blocks, properties);
        this.eventHandler = new PythonEventHandler(events);
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Runs the callback before super, so any world changes it makes are already in place when
        // the default logic runs; its own result is discarded.
        PyFishContentCallbackSupport.callItemUse(eventHandler, level, player, hand);
        return super.method_7836(level, player, hand);
    }

    public class_1269 method_7884(class_1838 context) {
        // The returned class_1269 is always the superclass value, whatever the callback does.
        PyFishContentCallbackSupport.callItemUseOn(eventHandler, context);
        return super.method_7884(context);
    }
}
