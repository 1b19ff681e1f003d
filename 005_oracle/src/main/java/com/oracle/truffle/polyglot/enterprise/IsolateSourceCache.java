package com.oracle.truffle.polyglot.enterprise;

import java.util.Set;

import org.graalvm.polyglot.Source;

/**
 * Cache for sources shared between heap and isolate to reduce payload when marshalling. Each source
 * crossing isolate boundary is assigned a unique handle. It allows to reuse sources that already
 * crossed the isolate boundary.
 */
interface IsolateSourceCache {

    /**
     * Returns the handle for s, reusing one if s already crossed the boundary.
     */
    long translate(Source s);

    Source unhand(long handle);

    void release(long handle);

    Set<Source> getCachedSources();
}
