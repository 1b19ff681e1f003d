/*
 * Wraps a block identifier string so regenerated paths can list their blocks by label, and
 * toString returns that same string.
 */
package com.oracle.graal.enterprise.pathprofile;

public class BlockLabel {
    private final String label; // Block id

    public BlockLabel(final String label) {
        this.label = label;
    }

    public static BlockLabel of(final String label) {
        return new BlockLabel(label);
    }

    public String getName() {
        return label;
    }

    @Override
    public String toString() {
        return getName();
    }
}
