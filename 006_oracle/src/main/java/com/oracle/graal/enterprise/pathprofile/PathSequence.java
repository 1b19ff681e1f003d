/*
 * Regenerated path as an ordered list of block labels plus a flag, which LoopProfiler sets when
 * the path's second element is a counted loop's begin.
 */
package com.oracle.graal.enterprise.pathprofile;

import java.util.List;

public class PathSequence {
    private final List<BlockLabel> blocks;
    private final boolean frequent;

    public PathSequence(final List<BlockLabel> blocks, final boolean frequent) {
        this.blocks = blocks;
        this.frequent = frequent;
    }

    public static PathSequence of(final List<BlockLabel> blocks, final boolean frequent) {
        return new PathSequence(blocks, frequent);
    }

    public List<BlockLabel> getBlocks() {
        return blocks;
    }

    public boolean isFrequent() {
        return frequent;
    }
}
