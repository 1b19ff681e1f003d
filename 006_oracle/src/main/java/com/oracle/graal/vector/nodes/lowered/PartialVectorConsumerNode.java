/*
 * A fixed graph node stands for a consumer that walks a vector in steps of a constant length, and
 * turns itself into a VectorConsumerIterator during vector lowering. Its inputs are an
 * association, which must be both an ArrayLengthAccess and a VectorConsumer, the consumed value,
 * and the step length. createIterator may run only once the step length is constant. It builds the
 * iterator on the first call, caches it, and then drops the association and value inputs.
 * Canonicalization removes the node when every usage is known and there are none.
 */
package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.arraylength.VectorConsumer;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import jdk.vm.ci.meta.JavaKind;

import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.graph.IterableNodeType;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.spi.Canonicalizable;
import org.graalvm.compiler.graph.spi.CanonicalizerTool;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.ValueNode;

/**
 * This node represents a consumer that runs over a vector in steps of a given length. The step
 * length must be reduced to a constant before the iterator is created. The iterator is built only
 * once; afterwards the association and value inputs are cleared.
 */

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public final class PartialVectorConsumerNode extends FixedWithNextNode implements IteratorSource, IterableNodeType, Canonicalizable {

    public static final NodeClass<PartialVectorConsumerNode> TYPE = NodeClass.create(PartialVectorConsumerNode.class);

    /**
     * An Association input, so a node that allows only association usage can be wired here.
     * getAssociation casts it to ArrayLengthAccess, and createIterator additionally casts it to
     * VectorConsumer.
     */
    @Input(InputType.Association) ValueNode association;
    @Input ValueNode value;
    @Input ValueNode stepLength;

    /**
     * Holds the cached result of createIterator. It is null until the first call; after that call,
     * association and value are null.
     */
    protected VectorConsumerIterator iterator;

    /**
     * The ArrayLengthAccess is unwrapped to its node so that both constructors store the same kind
     * of input.
     */
    public PartialVectorConsumerNode(ArrayLengthAccess association, ValueNode value, ValueNode stepLength) {
        this(association.asNode(), value, stepLength);
    }

    public PartialVectorConsumerNode(ValueNode association, ValueNode value, ValueNode stepLength) {
        super(TYPE, StampFactory.empty(JavaKind.Object));
        this.association = association;
        this.value = value;
        this.stepLength = stepLength;
    }

    public ArrayLengthAccess getAssociation() {
        return (ArrayLengthAccess) association;
    }

    public ValueNode getValue() {
        return value;
    }

    @Override
    public int getStepLength() {
        // guarantee throws a GraalError even with assertions disabled, so a non-constant step
        // never yields an iterator. For example, a constant 4 returns 4; the value must also be
        // positive.
        GraalError.guarantee(stepLength.isJavaConstant(), "step length was not reduced to a constant");
        int x = stepLength.asJavaConstant().asInt();
        assert x > 0;
        return x;
    }

    @Override
    public VectorConsumerIterator createIterator(VectorLoweringContext lowering) {
        // Later calls return the cache. That is required because association and value have been
        // nulled, and the build below would fail on them.
        if (iterator == null) {
            // Nodes created while the iterator is built carry the association's source position.
            try (DebugCloseable position = getAssociation().asNode().withNodeSourcePosition()) {
                // Order matters: getAssociation, getValue and getStepLength are all read here,
                // before the clear calls below null the inputs.
                iterator = lowering.prepare(getValue(), (VectorConsumer) getAssociation()).build(getAssociation(), getStepLength(), this, lowering.getTargetDescription());
            }
            // Dropping the inputs unlinks this node from their usages, so they may become dead
            // once the iterator owns the work.
            clearAssociation();
            clearValue();
        }
        return iterator;
    }

    private void clearValue() {
        // updateUsages removes this node from the old input's usage list before the field is
        // nulled; nulling the field alone would leave a stale usage.
        updateUsages(value, null);
        value = null;
    }

    private void clearAssociation() {
        updateUsages(association, null);
        association = null;
    }

    public ValueNode canonicalizeUnused(CanonicalizerTool tool) {
        // Null, which tells the canonicalizer to delete the node, is returned only when the tool
        // sees all usages and finds none. Otherwise the node is kept unchanged.
        if (tool.allUsagesAvailable() && usages().isEmpty()) {
            return null;
        }
        return this;
    }

    /**
     * ConsumeIntrinsicPlugin replaces calls to this method during graph building with a node built
     * from c, next and stepLength, in that order.
     */
    @NodeIntrinsic
    public static native VectorConsumerIterator consume(Consumer c, VectorConsumerIterator next, int stepLength);

    @Override
    public Node canonical(CanonicalizerTool tool) {
        return canonicalizeUnused(tool);
    }

    /**
     * Marker type for the consumer argument of {@link #consume}.
     */
    public interface Consumer {
    }
}
