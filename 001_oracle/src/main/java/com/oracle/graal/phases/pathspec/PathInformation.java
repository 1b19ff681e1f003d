/*
 * Pairs the list of BlockInformation for one path with a flag that marks it as a counted loop.
 * Both fields are set once by the constructor or create and only read afterwards.
 */
package com.oracle.graal.phases.pathspec;

import java.util.List;

import jdk.graal.compiler.options.ExcludeFromJacocoGeneratedReport;

/**
 * Simplified representation of a path.
 */
@ExcludeFromJacocoGeneratedReport("GR-40786")
public class PathInformation {

    /**
     * The caller's list is kept as given, not copied.
     */
    private final List<BlockInformation> blocks;
    private final boolean isCountedLoop;

    public PathInformation(List<BlockInformation> blocks, boolean isCountedLoop) {
        this.blocks = blocks;
        this.isCountedLoop = isCountedLoop;
    }

    public static PathInformation create(List<BlockInformation> blocks, boolean isCountedLoop) {
        return new PathInformation(blocks, isCountedLoop);
    }

    public List<BlockInformation> getBlocks() {
        return blocks;
    }

    public boolean isCountedLoop() {
        return isCountedLoop;
    }
}
