/*
 * Fixed node whose long result comes straight from the LIR generator's emitTimeStamp, so generate
 * only records that value as the node's result.
 */
package com.oracle.graal.nodes.enterprise;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public class TimeStampNode extends FixedWithNextNode implements LIRLowerable {

    public static final NodeClass<TimeStampNode> TYPE = NodeClass.create(TimeStampNode.class);

    public TimeStampNode() {
        // Because this is a fixed node, unlike the floating ProcIdNode, it keeps its place among
        // the surrounding fixed nodes in control flow.
        super(TYPE, StampFactory.forKind(JavaKind.Long));
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        gen.setResult(this, gen.getLIRGeneratorTool().emitTimeStamp());
    }
}
