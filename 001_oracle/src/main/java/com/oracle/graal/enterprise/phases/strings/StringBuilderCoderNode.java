/*
 * An int-valued fixed node over one input, costed as a null check plus a field load and expanded
 * later by lowering. It reports reading any memory location, so it is ordered after every earlier
 * write.
 */
package com.oracle.graal.enterprise.phases.strings;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.word.LocationIdentity;

@NodeInfo(cycles = NodeCycles.CYCLES_4, cyclesRationale = "NullCheck & Load Field", size = NodeSize.SIZE_2)
public class StringBuilderCoderNode extends FixedWithNextNode implements Lowerable, MemoryAccess {

    public static final NodeClass<StringBuilderCoderNode> TYPE = NodeClass.create(StringBuilderCoderNode.class);

    @Input private ValueNode value;

    public StringBuilderCoderNode(ValueNode value) {
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.value = value;
    }

    public ValueNode getValue() {
        return value;
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        // A location of any() makes memory scheduling treat this read as able to observe every
        // write.
        return LocationIdentity.any();
    }
}
