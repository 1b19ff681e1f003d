/*
 * Fixed node producing a long-stamped time stamp. Its place in the control flow orders the reading
 * against neighbouring fixed nodes, and LIR generation emits the generator's
 * emitTimeStampWithProcid instruction.
 */
package com.oracle.graal.enterprise.lir;

import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

@NodeInfo(cycles = NodeCycles.CYCLES_1, size = NodeSize.SIZE_1)
public class TimeStampNode extends FixedWithNextNode implements LIRLowerable {

    public static final NodeClass<TimeStampNode> TYPE = NodeClass.create(TimeStampNode.class);

    public TimeStampNode() {
        super(TYPE, StampFactory.forKind(JavaKind.Long));
    }

    @Override
    public void generate(NodeLIRBuilderTool gen) {
        // The returned Value becomes the node's result directly, with no extra move into a new
        // variable.
        Value time = gen.getLIRGeneratorTool().emitTimeStampWithProcid();
        gen.setResult(this, time);
    }
}
