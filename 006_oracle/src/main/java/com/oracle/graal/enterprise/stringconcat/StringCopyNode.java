/*
 * Fixed node with an int stamp that carries four value inputs (source, source offset, length and
 * destination offset) plus a ConcatKind. Other nodes may use it as a memory input. It holds only
 * these operands, exposed through getters; its class defines no lower method.
 */
package com.oracle.graal.enterprise.stringconcat;

import com.oracle.graal.enterprise.stringconcat.EmitterTarget.ConcatKind;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

@NodeInfo(allowedUsageTypes = InputType.Memory, cycles = NodeCycles.CYCLES_64, cyclesRationale = "Rough estimation", size = NodeSize.SIZE_64, sizeRationale = "Rough estimation")
public class StringCopyNode extends FixedWithNextNode implements Lowerable {
    public static final NodeClass<StringCopyNode> TYPE = NodeClass.create(StringCopyNode.class);

    @Node.Input private ValueNode source;
    @Node.Input private ValueNode sourceOffset;
    @Node.Input private ValueNode length;
    @Node.Input private ValueNode destOffset;
    /**
     * Plain field rather than an input edge, so rewriting the inputs leaves it unchanged.
     */
    private ConcatKind kind;

    public StringCopyNode(ValueNode source, ValueNode sourceOffset, ValueNode length, ValueNode destOffset, ConcatKind kind) {
        // The result is always stamped int, whatever the kind of source.
        super(TYPE, StampFactory.forKind(JavaKind.Int));
        this.source = source;
        this.sourceOffset = sourceOffset;
        this.length = length;
        this.destOffset = destOffset;
        this.kind = kind;
    }

    public ValueNode getLength() {
        return length;
    }

    public ValueNode getSourceOffset() {
        return sourceOffset;
    }

    public ValueNode getSource() {
        return source;
    }

    public ConcatKind getKind() {
        return kind;
    }

    public ValueNode getDestOffset() {
        return destOffset;
    }

    @Override
    public FixedWithNextNode asNode() {
        return this;
    }
}
