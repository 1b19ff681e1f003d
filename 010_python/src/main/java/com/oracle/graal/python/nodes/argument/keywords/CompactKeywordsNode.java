/*
 * Copies the non-null PKeyword entries of an array, in their original order, into a new array of
 * length keys.length - reshape. A cached specialization serves each pair of length and reshape
 * value, and an uncached one handles every call once the cache limit is passed.
 */
package com.oracle.graal.python.nodes.argument.keywords;

import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.Cached;
import com.oracle.truffle.api.dsl.ImportStatic;
import com.oracle.truffle.api.dsl.Specialization;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;

@ImportStatic(PythonOptions.class)
abstract class CompactKeywordsNode extends Node {
    public abstract PKeyword[] execute(PKeyword[] keys, int reshape);

    @Specialization(limit = "getVariableArgumentInlineCacheLimit()", guards = {"cachedLen == keys.length", "reshape == cachedReshape"})
    @ExplodeLoop
    PKeyword[] cached(PKeyword[] keys, int reshape,
                    @Cached("keys.length") int cachedLen,
                    @Cached("reshape") int cachedReshape) {
        // reshape must not exceed the number of null entries, or the copy runs past the end of the
        // result; if it is smaller, the result ends in nulls. Example: keys [a, null, b] with
        // reshape 1 gives [a, b].
        PKeyword[] keywords = new PKeyword[cachedLen - cachedReshape];
        int idx = 0;
        for (int i = 0; i < cachedLen; i++) {
            PKeyword k = keys[i];
            if (k != null) {
                keywords[idx++] = k;
            }
        }
        return keywords;
    }

    /**
     * Reuses the cached body with the current values passed as the cached ones, and the boundary
     * keeps this loop out of compiled code.
     */
    @CompilerDirectives.TruffleBoundary
    @Specialization(replaces = "cached")
    PKeyword[] uncached(PKeyword[] keys, int reshape) {
        return cached(keys, reshape, keys.length, reshape);
    }
}
