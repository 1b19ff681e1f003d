/*
 * Fixed node that yields an int computed from a single array input. It is Lowerable, so a lowering
 * step expands it later, and it declares that it may read from any memory location.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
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
public class ArrayLengthNode2 extends FixedWithNextNode implements MemoryAccess, Lowerable {

    public static final NodeClass<ArrayLengthNode2> TYPE = NodeClass.create(ArrayLengthNode2.class);

    @Node.Input private ValueNode array;

    public ArrayLengthNode2(ValueNode array) {
        // The stamp is an unrestricted int, so later phases learn nothing from it about the sign
        // or range of the result.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.array = array;
    }

    public ValueNode getArray() {
        return array;
    }

    @Override
    public LocationIdentity getLocationIdentity() {
        // With any() as its location, the read is ordered against every memory write, because no
        // narrower location is declared.
        return LocationIdentity.any();
    }
}
