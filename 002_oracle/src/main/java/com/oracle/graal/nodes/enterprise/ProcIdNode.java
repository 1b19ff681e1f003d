/*
 * Floating node with no inputs that yields a long value produced by the LIR generator's
 * emitProcid. At LIR generation it allocates a fresh variable of the node's own kind, has
 * emitProcid write into it, and records that variable as the node's result.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ValueKind;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public class ProcIdNode extends FloatingNode implements LIRLowerable {

    public static final NodeClass<ProcIdNode> TYPE = NodeClass.create(ProcIdNode.class);

    public ProcIdNode() {
        // The stamp is a plain long kind with no narrowed range.
        super(TYPE, StampFactory.forKind(JavaKind.Long));
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // The LIR kind comes from the node's long stamp, so the variable matches the value the
        // node declares.
        LIRKind kind = gen.getLIRGeneratorTool().getLIRKind(stamp(NodeView.DEFAULT));
        Variable result = gen.getLIRGeneratorTool().newVariable((ValueKind) kind);
        gen.getLIRGeneratorTool().emitProcid(result);
        // Recording the variable as this node's result lets the node's users read it.
        gen.setResult(this, result);
    }
}
