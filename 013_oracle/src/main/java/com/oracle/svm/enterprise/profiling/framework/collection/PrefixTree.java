/*
 * Defines a tree of code positions with a value on each node, and a depth-first walk that hands
 * each node's value to a callback together with its full calling context.
 */
package com.oracle.svm.enterprise.profiling.framework.collection;

import java.util.List;
import java.util.function.BiConsumer;

/**
 * A tree of code positions with a value on each node. The roots are the outermost callers, and
 * each child is a callee of its parent, so the path from a root to a node is that node's calling
 * context.
 */
public interface PrefixTree<T> {

    List<Cursor<T>> roots();

    /**
     * Visits every node, each parent before its children, with the node's calling context: the
     * node as the callee (the head) and the nodes above it as its callers. Siblings share the
     * context of their parent as their tail.
     */
    default void topDown(BiConsumer<CallingContext, T> callback) {
        for (Cursor<T> root : roots()) {
            // Roots start with an empty list of callers.
            topDown(root, CallingContext.empty(), callback);
        }
    }

    private static <T> void topDown(Cursor<T> cursor, CallingContext callers, BiConsumer<CallingContext, T> callback) {
        // Example: for a root A with a child B, A is visited with context (A) and then B with (B,
        // A), B being the callee.
        CallingContext context = CallingContext.withCallee(cursor.codePosition(), callers);
        callback.accept(context, cursor.value());
        for (Cursor<T> child : cursor.children()) {
            topDown(child, context, callback);
        }
    }

    interface Cursor<T> {
        CodePosition codePosition();

        Iterable<Cursor<T>> children();

        T value();
    }
}
