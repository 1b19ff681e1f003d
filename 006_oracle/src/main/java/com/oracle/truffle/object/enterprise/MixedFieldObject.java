/*
 * A concrete StoredDynamicObject that declares four Object fields and six int fields marked
 * @DynamicField. Its constructor only hands the shape to the superclass, and nothing here accesses
 * the fields directly.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.Shape;

/** Object subclass with mixed field layout. */
final class MixedFieldObject extends StoredDynamicObject {

    @DynamicField private Object object0;
    @DynamicField private Object object1;
    @DynamicField private Object object2;
    @DynamicField private Object object3;

    /**
     * These are int, whereas the primitive fields of LongFieldObject are long.
     */
    @DynamicField private int primitive0;
    @DynamicField private int primitive1;
    @DynamicField private int primitive2;
    @DynamicField private int primitive3;
    @DynamicField private int primitive4;
    @DynamicField private int primitive5;

    MixedFieldObject(Shape shape) {
        super(shape);
    }

}
