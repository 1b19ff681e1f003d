/*
 * Stand-in for org.graalvm.python.embedding.GraalPyResources (the embedded Python's resource
 * helper, which may not be fetched). Its context builder is a plain Python context builder of
 * the polyglot stand-in, run by Jython; there are no bundled resources to set up.
 */
package org.graalvm.python.embedding;

import org.graalvm.polyglot.Context;

public final class GraalPyResources {

    private GraalPyResources() {
    }

    public static Context.Builder contextBuilder() {
        return Context.newBuilder("python");
    }
}
