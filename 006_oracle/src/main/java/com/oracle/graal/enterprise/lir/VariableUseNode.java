/*
 * Floating node that reads back the LIR variable filled by a CopyToVariableNode. It shares the
 * source's stamp, is costed at zero cycles and size, and at LIR generation takes the copy's stored
 * variable as its own result.
 */
package com.oracle.graal.enterprise.lir;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

@NodeInfo(cycles = NodeCycles.CYCLES_0, size = NodeSize.SIZE_0)
public final class VariableUseNode extends FloatingNode implements LIRLowerable {

    public static final NodeClass<VariableUseNode> TYPE = NodeClass.create(VariableUseNode.class);
    @Node.Input ValueNode source;

    public VariableUseNode(ValueNode source) {
        super(TYPE, source.stamp(NodeView.DEFAULT));
        this.source = source;
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // Any other source is rejected at generation time, so this node must be built only over a
        // CopyToVariableNode, and that node must already have been generated or getResultVariable
        // still returns null.
        if (source instanceof CopyToVariableNode) {
            gen.setResult(this, ((CopyToVariableNode) source).getResultVariable());
        } else {
            throw GraalError.shouldNotReachHere("Illegal input.");
        }
    }
}
