/*
 * Returns the object that stands in for a native wrapper: memoryview and class wrappers supply
 * their own replacement, and every other wrapper gets null, meaning it has none.
 */
package com.oracle.graal.python.builtins.objects.cext.capi.transitions;

import com.oracle.graal.python.builtins.objects.cext.capi.PyMemoryViewWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonClassNativeWrapper;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper;
import com.oracle.truffle.api.dsl.Fallback;
import com.oracle.truffle.api.dsl.GenerateCached;
import com.oracle.truffle.api.dsl.GenerateInline;
import com.oracle.truffle.api.dsl.GenerateUncached;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.Node;

/**
 * Retrieve native wrapper replacement.
 */
@GenerateUncached
@GenerateInline
@GenerateCached(false)
public abstract class GetReplacementNode extends Node {
    /**
     * The first argument is the inlining target, through which inlined callers pass their own
     * node.
     */
    public abstract Object execute(Node inliningTarget, PythonNativeWrapper nativeWrapper);

    @Specialization
    static Object doReplacingWrapper(PyMemoryViewWrapper wrapper) {
        return wrapper.getReplacement();
    }

    @Specialization
    static Object doReplacingWrapper(PythonClassNativeWrapper wrapper) {
        return wrapper.getReplacement();
    }

    @Fallback
    static Object doWrapper(@SuppressWarnings("unused") Node inliningTarget, @SuppressWarnings("unused") PythonNativeWrapper wrapper) {
        // A null result signals that this wrapper has no replacement.
        return null;
    }
}
