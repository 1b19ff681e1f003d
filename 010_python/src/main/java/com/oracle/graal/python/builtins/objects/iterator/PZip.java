/*
 * Holds the array of iterators that a zip object advances, storing and returning the very array
 * reference it was given, and reports itself iterable to PythonObjectLibrary.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.object.PythonBuiltinObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;
import com.oracle.truffle.api.object.Shape;

/**
 * Python {@code zip} object.
 */
@ExportLibrary(PythonObjectLibrary.class)
public final class PZip extends PythonBuiltinObject {
    private final Object[] iterators;

    public PZip(Object clazz, Shape instanceShape, Object[] iterators) {
        super(clazz, instanceShape);
        this.iterators = iterators;
    }

    public Object[] getIterators() {
        return iterators;
    }

    @Override
    public String toString() {
        // The hashCode is printed in decimal through string concatenation, not as a hex address.
        return "<zip object at " + this.hashCode() + ">";
    }

    @SuppressWarnings("static-method")
    @ExportMessage
    boolean isIterable() {
        // Constant true: a zip object counts as iterable however many iterators it holds,
        // including none.
        return true;
    }
}
