/*
 * Extends class_1810 and overrides method_7836 and method_7884 so each first calls a Python event
 * callback through PyFishContentCallbackSupport, then returns the superclass result unchanged. A
 * single PythonEventHandler, made from the constructor's events map, is shared by both overrides.
 */
package fr.zalriza.pyfish.content.item;

import fr.zalriza.pyfish.content.api.PyFishContentCallbackSupport;
import fr.zalriza.pyfish.content.api.PythonEventHandler;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1810;
import net.minecraft.class_1832;
import net.minecraft.class_1838;
import net.minecraft.class_1937;

public class ModularPickaxeItem extends class_1810 {
    private final PythonEventHandler eventHandler;

    public ModularPickaxeItem(class_1832 tier, class_1792.class_1793 properties, Map<String, Object> events) {
        super(tier, properties);
        // Set after super(...) returns, so the superclass constructor runs without a handler in
        // place.
        this.eventHandler = new PythonEventHandler(events);
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // The callback cannot change the outcome; the class_1271 returned is always the inherited
        // one.
        PyFishContentCallbackSupport.callItemUse(eventHandler, level, player, hand);
        return super.method_7836(level, player, hand);
    }

    public class_1269 method_7884(class_1838 context) {
        // Forwards the class_1838 untouched, then lets super compute the class_1269.
        PyFishContentCallbackSupport.callItemUseOn(eventHandler, context);
        return super.method_7884(context);
    }
}
