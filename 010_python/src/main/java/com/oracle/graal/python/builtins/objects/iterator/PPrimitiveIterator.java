/*
 * Abstract base for iterators over typed primitive storage. It holds the owning PList and a size
 * fixed by the constructor, and subclasses supply the storage and the hasNext test.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.runtime.sequence.storage.TypedSequenceStorage;
import com.oracle.truffle.api.object.Shape;

public abstract class PPrimitiveIterator extends PBuiltinIterator {
    final int size;
    final PList store;

    public PPrimitiveIterator(Object clazz, Shape instanceShape, PList store, int size) {
        super(clazz, instanceShape);
        this.size = size;
        this.store = store;
    }

    public PList getObject() {
        return store;
    }

    public int getSize() {
        return size;
    }

    public abstract TypedSequenceStorage getSequenceStorage();

    /**
     * Left abstract so each subclass decides when its own storage is exhausted.
     */
    public abstract boolean hasNext();
}
