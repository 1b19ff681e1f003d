/*
 * Extends class_1792 with three hooks, method_7836, method_7884 and method_7861, each forwarding
 * its arguments to a matching PyFishContentCallbackSupport call and then returning the superclass
 * result untouched. All three use one PythonEventHandler built from the constructor's events map.
 */
package fr.zalriza.pyfish.content.item;

import fr.zalriza.pyfish.content.api.PyFishContentCallbackSupport;
import fr.zalriza.pyfish.content.api.PythonEventHandler;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1937;

public class ModularItem extends class_1792 {
    private final PythonEventHandler eventHandler;

    public ModularItem(class_1792.class_1793 properties, Map<String, Object> events) {
        super(properties);
        // One handler per item instance, shared by all three hooks.
        this.eventHandler = new PythonEventHandler(events);
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Callback before super; its result is ignored, so the class_1271 returned is always the
        // default one.
        PyFishContentCallbackSupport.callItemUse(eventHandler, level, player, hand);
        return super.method_7836(level, player, hand);
    }

    public class_1269 method_7884(class_1838 context) {
        // The same class_1838 goes to the callback and then to super.
        PyFishContentCallbackSupport.callItemUseOn(eventHandler, context);
        return super.method_7884(context);
    }

    public class_1799 method_7861(class_1799 stack, class_1937 level, class_1309 entity) {
        // Uses callItemEat rather than the use callbacks; the callback runs first and the
        // class_1799 returned is whatever the superclass produces.
        PyFishContentCallbackSupport.callItemEat(eventHandler, stack, level, entity);
        return super.method_7861(stack, level, entity);
    }
}
