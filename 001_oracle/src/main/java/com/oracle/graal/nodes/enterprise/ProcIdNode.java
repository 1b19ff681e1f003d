/*
 * Declares a floating int-valued node. Its LIR generation has emitProcid write into a new
 * variable, which becomes the node's result. Calls to the native getProcID are intrinsified into
 * this node.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.calc.FloatingNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.ValueKind;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public class ProcIdNode extends FloatingNode implements LIRLowerable {
    public static final NodeClass<ProcIdNode> TYPE = NodeClass.create(ProcIdNode.class);

    public ProcIdNode() {
        // The stamp is an unrestricted int, and generate derives the LIR kind of the result
        // variable from it.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        ValueKind<?> kind = gen.getLIRGeneratorTool().getLIRKind(this.stamp(NodeView.DEFAULT));
        AllocatableValue result = gen.getLIRGeneratorTool().newVariable(kind);
        gen.getLIRGeneratorTool().emitProcid(result);
        gen.setResult(this, result);
    }

    @Node.NodeIntrinsic
    public static native int getProcID();
}
