/*
 * Fixed node that combines a list of value inputs under a stamp chosen by the caller. Each input
 * is paired with the ConcatKind at the same index. The inputs and kinds lists must stay the same
 * length, which the constructor and both getters check with assertions. Canonicalization deletes
 * the node once nothing uses it.
 */
package com.oracle.graal.enterprise.stringconcat;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, size = NodeSize.SIZE_UNKNOWN)
public class ConcatNode extends FixedWithNextNode implements Canonicalizable, Lowerable {
    public static final NodeClass<ConcatNode> TYPE = NodeClass.create(ConcatNode.class);

    @Input private NodeInputList<ValueNode> inputs;
    /**
     * Parallel to inputs by index. It is not a graph edge, so any edit that adds or removes an
     * input must update this list too, or the size assertions fail.
     */
    private List<ConcatKind> kinds;

    public ConcatNode(List<ValueNode> inputs, List<ConcatKind> kinds, Stamp stamp) {
        super(TYPE, stamp);
        assert inputs.size() == kinds.size();
        this.inputs = new NodeInputList<>(this, inputs);
        // Copies the caller's list, so later changes to it cannot shift kinds out of step with
        // inputs.
        this.kinds = new ArrayList<>(kinds);
    }

    public ConcatNode(ValueNode input, ConcatKind kind, Stamp stamp) {
        super(TYPE, stamp);
        // Single-input form: one input paired with one kind, giving lists of length 1.
        this.inputs = new NodeInputList<>(this, new ValueNode[]{input});
        this.kinds = new ArrayList<>();
        kinds.add(kind);
    }

    @Override
    protected void afterClone(Node other) {
        // give the clone its own list of kinds
        kinds = new ArrayList<>(kinds);
    }

    public Node canonical(CanonicalizerTool tool) {
        // Returning null asks the canonicalizer to remove the node when it has no usages;
        // otherwise the node is kept unchanged.
        if (this.usages().isEmpty()) {
            return null;
        }
        return this;
    }

    public NodeInputList<ValueNode> getInputs() {
        assert inputs.size() == kinds.size();
        return inputs;
    }

    public List<ConcatKind> getKinds() {
        assert inputs.size() == kinds.size();
        return kinds;
    }
}
