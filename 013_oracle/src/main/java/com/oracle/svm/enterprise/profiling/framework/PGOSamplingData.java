/*
 * Sums sample counts in a mutable prefix tree that is keyed by calling contexts. addSample turns
 * the context into a caller-to-callee list of code positions. It walks that list from the roots,
 * creating any missing node, and adds the value to the node for the last position. samples() hands
 * out the same tree, so a holder of it sees later additions.
 */
package com.oracle.svm.enterprise.profiling.framework;

import com.oracle.svm.enterprise.profiling.framework.collection.CallingContext;
import com.oracle.svm.enterprise.profiling.framework.collection.CodePosition;
import com.oracle.svm.enterprise.profiling.framework.collection.PrefixTree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PGOSamplingData implements ProfileDumper.SampleProvider {

    /**
     * The single tree that addSample writes and samples() returns.
     */
    private final PGOPrefixTree prefixTree = new PGOPrefixTree();

    @Override
    public PrefixTree<Long> samples() {
        return prefixTree;
    }

    /**
     * The value is added, not stored, so samples for one context accumulate: adding 3 and then 4
     * leaves 7. Nodes created only as a path to a deeper context keep 0.
     */
    public void addSample(CallingContext key, long value) {
        Node node = prefixTree.getOrCreate(key);
        node.value += value;
    }

    /**
     * One code position in the tree; the positions on the path from a root down to a node form
     * that node's caller-to-callee context.
     */
    private static final class Node implements PrefixTree.Cursor<Long> {

        private final CodePosition codePosition;
        private final List<PrefixTree.Cursor<Long>> children;
        /**
         * Starts at 0 and is left package-visible so addSample can increment it in place.
         */
        long value;

        private Node(CodePosition codePosition) {
            this.codePosition = codePosition;
            this.children = new ArrayList<>();
        }

        @Override
        public CodePosition codePosition() {
            return codePosition;
        }

        @Override
        public Iterable<PrefixTree.Cursor<Long>> children() {
            return children;
        }

        @Override
        public Long value() {
            return value;
        }

        /**
         * index is the next position to match below this node, and reaching the list size means
         * this node is the target. For [A, B]: A is matched at index 0, then B at index 1, and
         * B.getOrCreate(list, 2) returns B.
         */
        public Node getOrCreate(List<CodePosition> callerToCalleeCodePositions, int index) {
            if (index == callerToCalleeCodePositions.size()) {
                return this;
            }
            return PGOSamplingData.getOrCreateNode(children, callerToCalleeCodePositions, index);
        }
    }

    /**
     * Searches the siblings one by one with equals. A match descends into that child; otherwise a
     * new node is appended and the walk continues from it. index must be below the list size, so
     * an empty context reaching here at index 0 makes get throw IndexOutOfBoundsException.
     */
    private static Node getOrCreateNode(List<PrefixTree.Cursor<Long>> cursors, List<CodePosition> callerToCalleeCodePositions, int index) {
        CodePosition codePosition = callerToCalleeCodePositions.get(index);
        for (PrefixTree.Cursor<Long> child : cursors) {
            if (child.codePosition().equals(codePosition)) {
                // The cast expects each cursor in the list to be a Node, which holds for every
                // cursor added in this file.
                return ((Node) child).getOrCreate(callerToCalleeCodePositions, index + 1);
            }
        }
        Node newNode = new Node(codePosition);
        cursors.add(newNode);
        return newNode.getOrCreate(callerToCalleeCodePositions, index + 1);
    }

    private static final class PGOPrefixTree implements PrefixTree<Long> {
        /**
         * Nodes for the outermost callers of the sampled contexts.
         */
        List<PrefixTree.Cursor<Long>> roots = new ArrayList<>();

        @Override
        public List<PrefixTree.Cursor<Long>> roots() {
            return roots;
        }

        public Node getOrCreate(CallingContext callingContext) {
            List<CodePosition> callerToCalleeCodePositions = reverseContext(callingContext);
            return PGOSamplingData.getOrCreateNode(roots, callerToCalleeCodePositions, 0);
        }

        /**
         * Collects positions in traversal order and then reverses them, so the first element is
         * the one matched at root level.
         */
        private static List<CodePosition> reverseContext(CallingContext callingContext) {
            List<CodePosition> callerToCalleeCodePositions = new ArrayList<>();
            callingContext.traverseFromCallee(callerToCalleeCodePositions::add);
            Collections.reverse(callerToCalleeCodePositions);
            return callerToCalleeCodePositions;
        }
    }
}
