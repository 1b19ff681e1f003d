/*
 * Walks an IntSequenceStorage in order through the inherited index, returning each element through
 * getIntItemNormalized. It also keeps the PList the storage came from and the length seen at
 * construction, for callers to read back.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.runtime.sequence.storage.IntSequenceStorage;
import com.oracle.truffle.api.object.Shape;

public final class PIntegerSequenceIterator extends PIntegerIterator {
    final IntSequenceStorage sequence;
    final PList store;
    final int size;

    public PIntegerSequenceIterator(Object clazz, Shape instanceShape, IntSequenceStorage sequence, PList store) {
        super(clazz, instanceShape);
        this.sequence = sequence;
        this.size = sequence.length();
        this.store = store;
    }

    public IntSequenceStorage getSequenceStorage() {
        return sequence;
    }

    public PList getObject() {
        return store;
    }

    public int getSize() {
        return size;
    }

    @Override
    public int next() {
        assert hasNext();
        return sequence.getIntItemNormalized(index++);
    }

    @Override
    public boolean hasNext() {
        // Rereads the storage length on every call, so a storage that changes after construction
        // moves the end of iteration, while size keeps the length seen at construction.
        return index < sequence.length();
    }
}
