/*
 * A concrete StoredDynamicObject that adds four Object fields and three long fields, all marked
 * @DynamicField, on top of what it inherits. Its constructor only forwards the shape. No code here
 * reads or writes these fields, which is why each one suppresses the unused warning.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.Shape;

/**
 * Subclass with object fields and primitive long fields.
 */
final class LongFieldObject extends StoredDynamicObject {

    @SuppressWarnings("unused") @DynamicField private Object object0;
    @SuppressWarnings("unused") @DynamicField private Object object1;
    @SuppressWarnings("unused") @DynamicField private Object object2;
    @SuppressWarnings("unused") @DynamicField private Object object3;

    /**
     * These are long, whereas the primitive fields of MixedFieldObject are int.
     */
    @SuppressWarnings("unused") @DynamicField private long longField0;
    @SuppressWarnings("unused") @DynamicField private long longField1;
    @SuppressWarnings("unused") @DynamicField private long longField2;

    LongFieldObject(Shape shape) {
        super(shape);
    }

}
