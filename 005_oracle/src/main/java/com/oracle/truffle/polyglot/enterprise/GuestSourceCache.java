/*
 * Gives each source a fresh numeric handle from a counter and keeps it in a concurrent map until
 * it is released, so a source can be passed around as a long and looked up again later.
 */
package com.oracle.truffle.polyglot.enterprise;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.graalvm.polyglot.Source;

final class GuestSourceCache implements IsolateSourceCache {

    private final AtomicInteger sourceSequencer = new AtomicInteger();
    private final Map<Long, Source> sourceByHandle = new ConcurrentHashMap<>();

    GuestSourceCache() {
    }

    @Override
    public long translate(Source source) {
        // Sources are not deduplicated: translating the same source twice yields two handles, and
        // each one must be released.
        long handle = sourceSequencer.getAndIncrement();
        sourceByHandle.put(handle, source);
        return handle;
    }

    @Override
    public Source unhand(long handle) {
        Source source = sourceByHandle.get(handle);
        // Reached for a handle that was never issued or has already been released.
        if (source == null) {
            throw new IllegalArgumentException("No source for handle 0x" + Long.toHexString(handle));
        }
        return source;
    }

    @Override
    public void release(long handle) {
        sourceByHandle.remove(handle);
    }

    @Override
    public Set<Source> getCachedSources() {
        throw new UnsupportedOperationException("Not supported");
    }
}
