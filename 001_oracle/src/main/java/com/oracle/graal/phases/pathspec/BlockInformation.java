/*
 * Wraps a block name as an immutable value whose toString returns that name, so lists of blocks
 * print directly.
 */
package com.oracle.graal.phases.pathspec;

public class BlockInformation {
    private final String name;

    public BlockInformation(String name) {
        this.name = name;
    }

    public static BlockInformation create(String name) {
        return new BlockInformation(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return getName();
    }
}
