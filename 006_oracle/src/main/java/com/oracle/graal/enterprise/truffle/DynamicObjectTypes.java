/*
 * Supplies three classes to the Truffle runtime through TruffleTypes: the one from
 * UnsafeAccessClass.getUnsafeAccessClass, DynamicObject and Shape.
 */
package com.oracle.graal.enterprise.truffle;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.object.enterprise.UnsafeAccessClass;

import org.graalvm.compiler.truffle.runtime.TruffleTypes;

public final class DynamicObjectTypes implements TruffleTypes {

    @Override
    public Class<?>[] getTypes() {
        // A new array is built on every call, so a caller that changes it does not affect later
        // results.
        return new Class<?>[]{UnsafeAccessClass.getUnsafeAccessClass(), DynamicObject.class, Shape.class};
    }
}
