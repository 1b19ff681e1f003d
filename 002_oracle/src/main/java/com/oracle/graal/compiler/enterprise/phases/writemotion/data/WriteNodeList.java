/*
 * An ArrayList of WriteNode2 entries that remembers a Graph and starts with capacity 2; copies
 * share the same graph. containsInOrder tests whether this list is an ordered subsequence of
 * another list, and ReverseIterator walks the entries from last to first, either as an Iterator or
 * in a for-each loop.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion.data;

import java.util.ArrayList;
import java.util.Iterator;

import com.oracle.graal.compiler.enterprise.phases.writemotion.data.WriteMotionData.WriteNode2;

import jdk.graal.compiler.core.common.util.CompilationAlarm;
import jdk.graal.compiler.graph.Graph;

public final class WriteNodeList extends ArrayList<WriteNode2> {

    private static final long serialVersionUID = 5607680034990650382L;
    private static final int initialCapacity = 2;
    /**
     * Passed on to copies and used only to report progress to CompilationAlarm; transient, so it
     * is not serialized.
     */
    private final transient Graph graph;

    private WriteNodeList(Graph graph) {
        super(initialCapacity);
        this.graph = graph;
    }

    public static WriteNodeList create(Graph graph) {
        return new WriteNodeList(graph);
    }

    private WriteNodeList(WriteNodeList other) {
        super(other);
        this.graph = other.graph;
    }

    protected WriteNodeList copy() {
        return new WriteNodeList(this);
    }

    /* Check if all writes in 'this' also appear in 'other' and in the same order. */
    public boolean containsInOrder(WriteNodeList other) {
        // One iterator over other is shared by all elements of this, so matches must appear at
        // increasing positions: [a,c] in [a,b,c] gives true, [c,a] gives false, and an empty list
        // gives true.
        Iterator<WriteNode2> i2 = other.iterator();
        for (WriteNode2 n : this) {
            boolean found = false;
            while (!found) {

                CompilationAlarm.checkProgress(graph);

                if (!i2.hasNext()) {
                    return false;
                }
                found = i2.next().equals(n);
            }
        }
        return true;
    }

    /* Walks the list from the last element to the first. */
    public final class ReverseIterator implements Iterable<WriteNode2>, Iterator {
        private int index;

        private ReverseIterator() {
            // Starts at the last index; an empty list gives -1, so hasNext is false at once.
            this.index = size() - 1;
        }

        public WriteNode2 current() {
            return get(index);
        }

        public WriteNode2 takeNext() {
            // Returns the element at the current index, then moves one step toward the front.
            return get(index--);
        }

        @Override
        public boolean hasNext() {
            return index >= 0;
        }

        @Override
        public Iterator<WriteNode2> iterator() {
            return this;
        }

        @Override
        public Object next() {
            return takeNext();
        }
    }

    public ReverseIterator reverseIterator() {
        return new ReverseIterator();
    }

    /* Removes the elements from index 0 up to and including index i. */
    void removeUpTo(int i) {
        // removeRange's end index is exclusive, hence i + 1; for example, removeUpTo(1) drops the
        // first two elements.
        removeRange(0, i + 1);
    }
}
