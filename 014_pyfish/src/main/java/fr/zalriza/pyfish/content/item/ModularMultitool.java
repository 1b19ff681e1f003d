/*
 * Extends class_1766 with the tag class_3481.field_33715, attaches attack attributes computed from
 * the tier and two floats, and accepts block states from four tags. method_58405 and method_58404
 * test the same four tags: a match yields true and the tier's method_8027 value respectively,
 * otherwise the superclass decides. The two use hooks call PyFishContentCallbackSupport before the
 * inherited behavior and share one PythonEventHandler.
 */
package fr.zalriza.pyfish.content.item;

import fr.zalriza.pyfish.content.api.PyFishContentCallbackSupport;
import fr.zalriza.pyfish.content.api.PythonEventHandler;

import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1322;
import net.minecraft.class_1657;
import net.minecraft.class_1766;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1832;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_5134;
import net.minecraft.class_9274;
import net.minecraft.class_9285;

public class ModularMultitool extends class_1766 {
    private final PythonEventHandler eventHandler;
    /**
     * Kept so method_58404 can read method_8027 after construction.
     */
    private final class_1832 tier;

    public ModularMultitool(class_1832 tier, class_1792.class_1793 properties, float attackDamage, float attackSpeed, Map<String, Object> events) {
        // createAttributes must be static because it runs inside the super(...) argument list,
        // before this object exists.
        super(tier, class_3481.field_33715, properties.method_57348(createAttributes(tier, attackDamage, attackSpeed)));
        this.tier = tier;
        this.eventHandler = new PythonEventHandler(events);
    }

    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Callback first; the returned class_1271 always comes from super.
        PyFishContentCallbackSupport.callItemUse(eventHandler, level, player, hand);
        return super.method_7836(level, player, hand);
    }

    public class_1269 method_7884(class_1838 context) {
        // The same context reaches the callback and then the superclass, whose class_1269 is
        // returned.
        PyFishContentCallbackSupport.callItemUseOn(eventHandler, context);
        return super.method_7884(context);
    }

    public static class_9285 createAttributes(class_1832 tier, float attackDamage, float attackSpeed) {
        // The field_23721 modifier is attackDamage plus tier.method_8028(), e.g. 4.0 + 2.0 = 6.0,
        // while field_23723 takes attackSpeed unchanged; both use the same operation and slot.
        return class_9285.method_57480()
                .method_57487(class_5134.field_23721, new class_1322(class_1792.field_8006, attackDamage + tier.method_8028(), class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57487(class_5134.field_23723, new class_1322(class_1792.field_8001, attackSpeed, class_1322.class_1323.field_6328), class_9274.field_49217)
                .method_57486();
    }

    public boolean method_58405(class_1799 stack, class_2680 state) {
        // Any of the four tags short-circuits to true; only states outside all of them fall back
        // to super.
        return state.method_26164(class_3481.field_33715) || state.method_26164(class_3481.field_33713) || 
               state.method_26164(class_3481.field_33716) || state.method_26164(class_3481.field_33714) || super.method_58405(stack, state);
    }

    public float method_58404(class_1799 stack, class_2680 state) {
        // Keep this tag list identical to method_58405's, or a state accepted there would get the
        // superclass speed here instead of the tier's method_8027 value.
        return state.method_26164(class_3481.field_33715) || state.method_26164(class_3481.field_33713) || 
               state.method_26164(class_3481.field_33716) || state.method_26164(class_3481.field_33714) ? this.tier.method_8027() : super.method_58404(stack, state);
    }
}
