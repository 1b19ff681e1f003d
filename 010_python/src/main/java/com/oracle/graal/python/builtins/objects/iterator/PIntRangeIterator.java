/*
 * Produces the ints start, start+step, start+2*step and so on, stopping once the inherited index
 * reaches len. next and hasNext forward to the int-specific methods, and the reduce accessors
 * rebuild an exclusive stop from start, len and step.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.truffle.api.object.Shape;

/**
 * Iterator for simple ranges of the form range(start, stop, step).
 */
public final class PIntRangeIterator extends PIntegerIterator {
    private final int start;
    private final int step;
    private final int len;

    public PIntRangeIterator(Object clazz, Shape instanceShape, int start, int step, int len) {
        super(clazz, instanceShape);
        this.start = start;
        this.step = step;
        this.len = len;
    }

    public int getLength() {
        // Counts the items still to come, so it shrinks by one with each nextInt call.
        return len - index;
    }

    public int nextInt() {
        // Computes the value from the index before incrementing it: for index 0 to 3, with start
        // 10 and step 3, this yields 10, 13, 16, 19.
        return start + index++ * step;
    }

    public boolean hasNextInt() {
        return index < len;
    }

    @Override
    public int next() {
        return nextInt();
    }

    @Override
    public boolean hasNext() {
        return hasNextInt();
    }

    public int getStart() {
        return start;
    }

    public int getLen() {
        return len;
    }

    public int getStep() {
        return step;
    }

    public int getReduceStart() {
        return start;
    }

    public int getReduceStop() {
        // Same example: 10 + 4 * 3 = 22, one step past the last value yielded.
        return start + len * step;
    }

    public int getReduceStep() {
        return step;
    }
}
