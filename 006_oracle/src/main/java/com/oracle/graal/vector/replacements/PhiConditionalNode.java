/*
 * A floating node that holds two interchangeable forms of one value: a two-input phi on an
 * if/merge diamond, and an equivalent ConditionalNode built from that if's condition and the phi's
 * value on each branch. createFromPhi checks the diamond shape and builds the pair. Later code
 * keeps one form with replaceWithConditional or replaceWithPhi; either one moves every usage of
 * this node to the chosen value and deletes this node. The node's stamp is the phi's.
 */
package com.oracle.graal.vector.replacements;

import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.BeginNode;
import org.graalvm.compiler.nodes.EndNode;
import org.graalvm.compiler.nodes.IfNode;
import org.graalvm.compiler.nodes.MergeNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;

@NodeInfo(
    cycles = NodeCycles.CYCLES_1,
    cyclesRationale = "same as IfNode and ConditionalNode",
    size = NodeSize.SIZE_2,
    sizeRationale = "same as IfNode and ConditionalNode")
public class PhiConditionalNode extends FloatingNode {
    public static final NodeClass<PhiConditionalNode> TYPE = NodeClass.create(PhiConditionalNode.class);

    /**
     * The phi is optional, so replaceWithConditional accepts a null phi, while replaceWithPhi
     * asserts that it is set.
     */
    @OptionalInput(InputType.Value) ValueNode phi;
    @Input(InputType.Value)         ValueNode conditionalValue;

    public PhiConditionalNode(ValueNode phi, ValueNode conditionalValue) {
        // The stamp is read from the phi, so the constructor requires a non-null phi.
        super(TYPE, phi.stamp(NodeView.DEFAULT));
        this.phi = phi;
        this.conditionalValue = conditionalValue;
    }

    public static PhiConditionalNode createFromPhi(ValuePhiNode phi, StructuredGraph graph) {
        // phi must sit on a two-way if/merge diamond. findDiamondIf gives null for any other
        // shape, and so does this.
        IfNode ifNode = findDiamondIf(phi);
        if (ifNode == null) {
            return null;
        }
        // As findDiamondIf checked, each branch's begin node is followed directly by the EndNode
        // into the merge, so these casts hold.
        EndNode trueEnd = (EndNode) ifNode.trueSuccessor().successors().first();
        EndNode falseEnd = (EndNode) ifNode.falseSuccessor().successors().first();

        // For merge values a on the true branch and b on the false branch, this builds condition ?
        // a : b.
        ValueNode conditional = ConditionalNode.create(ifNode.condition(), phi.valueAt(trueEnd),
                phi.valueAt(falseEnd), NodeView.DEFAULT);
        // Adds the new node together with any of its inputs not yet in the graph.
        return graph.addOrUniqueWithInputs(new PhiConditionalNode(phi, conditional));
    }

    public ValueNode getPhi() {
        return phi;
    }

    public ValueNode getConditionalValue() {
        return conditionalValue;
    }

    // Returns the IfNode whose two branches end directly in the phi's merge, or null.
    private static IfNode findDiamondIf(ValuePhiNode phi) {
        // A diamond needs exactly two incoming values and a merge that is a plain MergeNode.
        if (phi.valueCount() != 2 || !(phi.merge() instanceof MergeNode)) {
            return null;
        }
        IfNode ifNode = null;
        for (EndNode end : ((MergeNode) phi.merge()).forwardEnds()) {
            // Each forward end must come right after the begin node of an if branch; any other
            // node between them rejects the shape.
            if (!(end.predecessor() instanceof BeginNode) ||
                    !(end.predecessor().predecessor() instanceof IfNode))
                return null;
            IfNode candidate = (IfNode) end.predecessor().predecessor();
            // Both ends are expected to come from the same IfNode.
            assert ifNode == null || ifNode == candidate;
            ifNode = candidate;
        }
        return ifNode;
    }

    public ValueNode replaceWithConditional() {
        if (phi != null) {
            // The phi must be used only by this node, so detaching it leaves the phi with no
            // usages.
            assert phi.hasExactlyOneUsage() && phi.usages().first() == this;
            phi.removeUsage(this);
        }
        // Every usage of this node now reads conditionalValue, and this node is deleted, so it
        // must not be used afterwards.
        replaceAtUsagesAndDelete(conditionalValue);
        return conditionalValue;
    }

    public ValueNode replaceWithPhi() {
        // conditionalValue stops counting this node as a usage; the phi's usages change only when
        // replaceAtUsagesAndDelete moves this node's users onto it.
        conditionalValue.removeUsage(this);
        assert phi != null;
        replaceAtUsagesAndDelete(phi);
        return phi;
    }
}
