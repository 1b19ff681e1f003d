package com.oracle.graal.compiler.enterprise.phases.writemotion.data;

import java.util.ArrayList;
import java.util.Iterator;

import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.graph.Graph;

/**
 * A data structure for holding candidate writes in a block before the first kill/def. Iterator
 * order represents the order of writes in the original code.
 */
public final class WritesOrdering extends ArrayList<WriteMotionData.CacheEntry> {

    private static final long serialVersionUID = 5607680034990650382L;

    private static final int DEFAULT_SIZE = 2;

    /**
     * Used only for progress checks and not serialized.
     */
    private final transient Graph graph;

    private WritesOrdering(Graph graph) {
        super(DEFAULT_SIZE);
        this.graph = graph;
    }

    public static WritesOrdering create(Graph graph) {
        return new WritesOrdering(graph);
    }

    private WritesOrdering(WritesOrdering other) {
        super(other);
        this.graph = other.graph;
    }

    protected WritesOrdering copy() {
        return new WritesOrdering(this);
    }

    /**
     * Check that the two iterable structures agree on order.
     *
     * @param other the list you want to check against
     * @return true, if all items of this list appear in the other list in the same order, false
     *         otherwise.
     */

    public boolean agreesWith(WritesOrdering other) {
        // This is a subsequence test. One iterator over other is shared, so each match consumes
        // entries. For example, [a,c] agrees with [a,b,c] but [c,a] does not. An empty list always
        // agrees.
        Iterator<WriteMotionData.CacheEntry> otherItr = other.iterator();
        for (WriteMotionData.CacheEntry key : this) {
            while (true) {
                // Lets the compilation alarm abort a long scan.
                CompilationAlarm.checkProgress(graph);
                if (!otherItr.hasNext()) {
                    return false;
                }
                WriteMotionData.CacheEntry test = otherItr.next();
                if (test.equals(key)) {
                    break;
                }
            }
        }
        return true;
    }

    public ReverseOrder reverse() {
        return new ReverseOrder();
    }

    /* internal use - drops the elements up to and including index n of the order list */

    void chop(int n) {
        // Removes indices 0..n. When n is -1, nothing is removed. An n of size() or more throws.
        this.removeRange(0, n + 1);
    }

    /**
     * This is a single-pass cursor that is its own Iterable, so a second for-each resumes rather
     * than restarts. It starts at the size captured on creation.
     */
    public final class ReverseOrder implements Iterator<WriteMotionData.CacheEntry>, Iterable<WriteMotionData.CacheEntry> {

        private int pos;

        /*
         * Reverse order iterator is created bottom - up, that is, starting from the last position.
         */

        private ReverseOrder() {
            this.pos = WritesOrdering.this.size() - 1;
        }

        /*
         * For matching bottom - up.
         */

        public WriteMotionData.CacheEntry get() {
            // Peeks at the current element without advancing. Once the cursor is exhausted, this
            // throws.
            return WritesOrdering.this.get(pos);
        }

        @Override
        public WriteMotionData.CacheEntry next() {
            return WritesOrdering.this.get(pos--);
        }

        @Override
        public boolean hasNext() {
            return pos >= 0;

        }

        @Override
        public Iterator<WriteMotionData.CacheEntry> iterator() {
            return this;
        }
    }
}
