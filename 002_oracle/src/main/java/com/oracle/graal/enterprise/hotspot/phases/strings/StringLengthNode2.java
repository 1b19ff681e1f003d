/*
 * Represents the character length of a string-lowering value as a fixed int-typed node. The
 * value's kind (string, null-checked string, int or char) decides how the length is computed. The
 * create factory folds constant inputs to an int constant. Otherwise it emits the node, which is
 * lowered later.
 */
package com.oracle.graal.enterprise.hotspot.phases.strings;

import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.graph.Node;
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

@NodeInfo(size = NodeSize.SIZE_2, cycles = NodeCycles.CYCLES_4, cyclesRationale = "NullCheck & ArrayLength")
public class StringLengthNode2 extends FixedWithNextNode implements MemoryAccess, Lowerable {
    public static final NodeClass<StringLengthNode2> TYPE = NodeClass.create(StringLengthNode2.class);

    @Node.Input
    private ValueNode input;
    private StringLoweringState.StringValueKind kind;

    protected StringLengthNode2(ValueNode input, StringLoweringState.StringValueKind kind) {
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.input = input;
        this.kind = kind;
    }

    /**
     * Folds constant inputs of Int, String and StringNullCheck kind. For Int, -123 renders as
     * "-123" and gives 4. Char kinds and non-constant inputs always produce a new node.
     */
    public static ValueNode create(ValueNode node, StringLoweringState.StringValueKind kind, StringConstantReader reader) {
        if (node.isJavaConstant()) {
            JavaConstant constant = node.asJavaConstant();
            switch (kind) {
                case Int:
                    return ConstantNode.forInt(String.valueOf(constant.asInt()).length());
                case StringNullCheck:
                case String:
                    // a null constant is rendered as "null"
                    return ConstantNode.forInt(constant.isNull() ? 4 : reader.getLength(constant));
                default:
                    // nothing to do
            }
        }
        return new StringLengthNode2(node, kind);
    }

    public ValueNode getInput() {
        return input;
    }

    public StringLoweringState.StringValueKind getKind() {
        return kind;
    }

    /**
     * Reports that it may read any location, so memory ordering places it against every write.
     */
    @Override
    public LocationIdentity getLocationIdentity() {
        return LocationIdentity.any();
    }
}
