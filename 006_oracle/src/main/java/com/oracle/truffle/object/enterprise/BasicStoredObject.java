/*
 * A minimal concrete StoredDynamicObject that declares no fields and only passes its shape to the
 * superclass.
 */
package com.oracle.truffle.object.enterprise;

import com.oracle.truffle.api.object.Shape;

final class BasicStoredObject extends StoredDynamicObject {

    BasicStoredObject(Shape shape) {
        super(shape);
    }

}
