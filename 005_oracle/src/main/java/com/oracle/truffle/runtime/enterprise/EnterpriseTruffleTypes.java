/*
 * Tells the runtime which classes it should treat as Truffle types.
 */
package com.oracle.truffle.runtime.enterprise;

import com.oracle.truffle.api.object.DynamicObject;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.object.enterprise.UnsafeAccessClass;

import org.graalvm.compiler.truffle.runtime.TruffleTypes;

public final class EnterpriseTruffleTypes implements TruffleTypes {

    @Override
    public Class<?>[] getTypes() {
        // Returns a new array on each call, in this fixed order: the unsafe-access class,
        // DynamicObject, then Shape.
        return new Class<?>[]{UnsafeAccessClass.getUnsafeAccessClass(), DynamicObject.class, Shape.class};
    }

}
