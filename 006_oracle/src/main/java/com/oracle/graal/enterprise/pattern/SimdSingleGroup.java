/*
 * Pattern that holds exactly one graph node, read back by SimdExtractNode when it lowers.
 */
package com.oracle.graal.enterprise.pattern;

import java.util.Collections;
import java.util.List;

import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeInfo;

@NodeInfo
public final class SimdSingleGroup extends Pattern {

    public static final NodeClass<SimdSingleGroup> TYPE = NodeClass.create(SimdSingleGroup.class);

    protected final List<Node> nodes;

    public SimdSingleGroup(Node node) {
        super(TYPE, 32767);
        // An immutable singleton list, so its size is always one and index 0 is the node given
        // here.
        nodes = Collections.singletonList(node);
    }

}
