/*
 * Python object for iteration driven by a callable and a stop value. It stores the callable and
 * the sentinel, plus a flag that starts false and stays set once markSentinelReached is called,
 * because nothing here clears it. When asked through PythonObjectLibrary for an iterator, it
 * returns itself, ignoring the thread state.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonBuiltinObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.truffle.api.library.ExportLibrary;
import com.oracle.truffle.api.library.ExportMessage;
import com.oracle.truffle.api.object.Shape;

@ExportLibrary(PythonObjectLibrary.class)
public final class PSentinelIterator extends PythonBuiltinObject {
    private final Object callTarget;
    private final Object sentinel;
    /**
     * Defaults to false, and only markSentinelReached changes it, and only to true.
     */
    private boolean sentinelReached;

    public PSentinelIterator(Object cls, Shape instanceShape, Object callable, Object sentinel) {
        super(cls, instanceShape);
        this.callTarget = callable;
        this.sentinel = sentinel;
    }

    public Object getCallTarget() {
        return callTarget;
    }

    public Object getSentinel() {
        return sentinel;
    }

    public void markSentinelReached() {
        this.sentinelReached = true;
    }

    public boolean sentinelReached() {
        return sentinelReached;
    }

    @SuppressWarnings("static-method")
    @ExportMessage
    PSentinelIterator getIteratorWithState(@SuppressWarnings("unused") PArguments.ThreadState threadState) {
        return this;
    }
}
