/*
 * Fixed node holding an int constant with a stamp chosen by the given JavaKind; it has no LIR
 * generation of its own and is marked Lowerable.
 */
package com.oracle.graal.enterprise.lir;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.spi.Lowerable;

@NodeInfo(cycles = NodeCycles.CYCLES_32, cyclesRationale = "Rough estimation.", size = NodeSize.SIZE_32, sizeRationale = "Rough estimation.")
public final class IntConstantNode extends FixedWithNextNode implements Lowerable {

    public static final NodeClass<IntConstantNode> TYPE = NodeClass.create(IntConstantNode.class);
    /**
     * Set once at construction; the stamp kind and this int are independent, so a node built with
     * a Long kind still stores only a 32-bit value.
     */
    protected final int value;

    public IntConstantNode(JavaKind javaKind, int value) {
        super(TYPE, StampFactory.forKind(javaKind));
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
