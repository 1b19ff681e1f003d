/*
 * Pattern-graph node with a fixed integer size set at construction; PatternComponent derives it
 * from its pack index and children, and PatternWrapper uses 0.
 */
package com.oracle.graal.enterprise.pattern;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;

@NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
public abstract class Pattern extends GraphNode {
    public static final NodeClass<Pattern> TYPE = NodeClass.create(Pattern.class);

    protected final int size;

    protected Pattern(NodeClass<? extends Pattern> c, int size) {
        super(c);
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
