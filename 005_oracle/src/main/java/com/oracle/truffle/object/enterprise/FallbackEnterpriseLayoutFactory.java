/*
 * Keeps the inherited registration and reset behaviour but reports priority 20 instead of 100.
 * Every layout it builds is tied to the validating strategy.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.object.LayoutImpl;

/** Like {@link EnterpriseLayoutFactory} but always validates object. */
public class FallbackEnterpriseLayoutFactory extends EnterpriseLayoutFactory {

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    public LayoutImpl createLayout(Class<? extends DynamicObject> layoutClass, int allowedImpl) {
        // All layouts share the single ValidatingLayoutStrategy instance instead of the strategy
        // that EnterpriseLayout.createLayout would pick.
        return EnterpriseLayout.createLayoutWithStrategy(layoutClass, allowedImpl, ValidatingLayoutStrategy.getInstance());
    }
}
