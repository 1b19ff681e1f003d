/*
 * Iterator object that holds the String passed to its constructor in the package-visible value
 * field.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.truffle.api.object.Shape;

public final class PStringIterator extends PBuiltinIterator {
    final String value;

    public PStringIterator(Object clazz, Shape instanceShape, String value) {
        super(clazz, instanceShape);
        this.value = value;
    }
}
