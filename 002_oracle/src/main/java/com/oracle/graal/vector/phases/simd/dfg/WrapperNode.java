/*
 * A SimdComponent that forwards to one other component through an input edge, passing 0 to its
 * superclass. setInput updates usages first, and LoadGroup strips one such layer.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;

@NodeInfo
public final class WrapperNode extends SimdComponent {
    public static final NodeClass<WrapperNode> TYPE = NodeClass.create(WrapperNode.class);
    @Input
    protected SimdComponent input;

    public WrapperNode(SimdComponent node) {
        super(TYPE, 0);
        this.input = node;
    }

    public SimdComponent getInput() {
        return input;
    }

    public void setInput(SimdComponent node) {
        updateUsages(this.input, node);
        this.input = node;
    }
}
