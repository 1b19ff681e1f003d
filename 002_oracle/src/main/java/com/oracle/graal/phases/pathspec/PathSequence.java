/*
 * Pairs a list of named items with a boolean ordered flag, both fixed at construction; the list is
 * stored by reference, not copied.
 */
package com.oracle.graal.phases.pathspec;

import java.util.List;

public class PathSequence {
    private final List<NamedItem> items;
    private final boolean ordered;

    public PathSequence(List<NamedItem> items, boolean ordered) {
        this.items = items;
        this.ordered = ordered;
    }

    public static PathSequence create(List<NamedItem> sequence, boolean ordered) {
        return new PathSequence(sequence, ordered);
    }

    public List<NamedItem> getItems() {
        return items;
    }

    public boolean isOrdered() {
        return ordered;
    }
}
