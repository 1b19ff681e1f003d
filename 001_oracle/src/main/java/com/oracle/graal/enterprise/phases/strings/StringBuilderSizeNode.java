/*
 * Gives the number of chars a value adds when appended to a string builder, as an int-valued fixed
 * node. create folds constants into an int constant when it can and otherwise builds this node,
 * which is lowered later. It reports LocationIdentity.any(), so it counts as possibly reading any
 * memory.
 */
package com.oracle.graal.enterprise.phases.strings;

import com.oracle.graal.enterprise.phases.strings.VirtualStringBuilderState.AppendKind;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.MemoryAccess;
import jdk.graal.compiler.nodes.spi.Lowerable;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;

import org.graalvm.word.LocationIdentity;

/**
 * The cost rationale names a null check and an array length read.
 */
@NodeInfo(cycles = NodeCycles.CYCLES_4, cyclesRationale = "NullCheck & ArrayLength", size = NodeSize.SIZE_2)
public class StringBuilderSizeNode extends FixedWithNextNode implements Lowerable, MemoryAccess {
    public static final NodeClass<StringBuilderSizeNode> TYPE = NodeClass.create(StringBuilderSizeNode.class);

    /**
     * The appended value whose length is measured.
     */
    @Input private ValueNode value;
    /**
     * Picks how the value is measured; only Int, String and StringNullCheck are folded for
     * constants.
     */
    private AppendKind appendKind;

    protected StringBuilderSizeNode(ValueNode value, AppendKind appendKind) {
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.value = value;
        this.appendKind = appendKind;
    }

    /**
     * Example: an Int constant -123 gives String.valueOf(-123).length(), which is 4; a null String
     * constant also gives 4, the length of "null". Non-constant values, and constants of other
     * kinds, get a new node.
     */
    public static ValueNode create(ValueNode value, AppendKind appendKind, StringReflectionHelper stringMeta) {
        if (value.isJavaConstant()) {
            JavaConstant c = value.asJavaConstant();
            switch (appendKind) {
                case Int:
                    return ConstantNode.forInt(String.valueOf(c.asInt()).length());
                case StringNullCheck:
                case String:
                    // a null string is appended as "null"
                    int length = (c.isNull()) ? 4 : stringMeta.getStringConstantLength(c);
                    return ConstantNode.forInt(length);
                default:
                    break;
            }
        }
        return new StringBuilderSizeNode(value, appendKind);
    }

    public ValueNode getValue() {
        return value;
    }

    public AppendKind getAppendKind() {
        return appendKind;
    }

    /**
     * any() means the node is treated as possibly reading any memory location.
     */
    @Override
    public LocationIdentity getLocationIdentity() {
        return LocationIdentity.any();
    }
}
