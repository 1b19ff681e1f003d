/*
 * Fixed node with an int stamp that holds one value input and a ConcatKind. The NodeInfo cost
 * names a null check plus an array-length read. The class has no lower method of its own; only the
 * input and kind are exposed, through getters.
 */
package com.oracle.graal.enterprise.stringconcat;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

/**
 * Produces the int length of {@code array}, a value of the given {@link ConcatKind}.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_4, size = NodeSize.SIZE_2, cyclesRationale = "NullCheck & ArrayLength")
public class ArrayLengthNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<ArrayLengthNode> TYPE = NodeClass.create(ArrayLengthNode.class);

    @Node.Input private ValueNode array;
    private EmitterTarget.ConcatKind kind;

    public ArrayLengthNode(ValueNode array, EmitterTarget.ConcatKind kind) {
        // The stamp is always int, whatever kind the array has.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.array = array;
        this.kind = kind;
    }

    public ValueNode getArray() {
        return array;
    }

    public ConcatKind getKind() {
        return kind;
    }
}
