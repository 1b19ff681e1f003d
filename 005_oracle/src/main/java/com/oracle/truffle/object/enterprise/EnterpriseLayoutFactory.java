/*
 * Supplies object layouts by handing layout creation, layout-class registration and native-image
 * state reset to static methods of EnterpriseLayout, and reports a priority of 100.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.object.CoreLayoutFactory;
import com.oracle.truffle.object.LayoutImpl;

public class EnterpriseLayoutFactory extends CoreLayoutFactory {

    @Override
    public int getPriority() {
        return 100;
    }

    @Override
    protected void resetNativeImageState() {
        // Clears the inherited core state first, then EnterpriseLayout's own static state.
        super.resetNativeImageState();
        EnterpriseLayout.resetNativeImageState();
    }

    @Override
    protected void registerLayoutClass(Class<? extends DynamicObject> layoutClass) {
        // Does not call the superclass, so only EnterpriseLayout records the class.
        EnterpriseLayout.registerLayoutClass(layoutClass);
    }

    @Override
    public LayoutImpl createLayout(Class<? extends DynamicObject> layoutType, int allowedImpl) {
        return EnterpriseLayout.createLayout(layoutType, allowedImpl);
    }
}
