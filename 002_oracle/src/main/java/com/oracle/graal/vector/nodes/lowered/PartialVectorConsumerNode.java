/*
 * A fixed graph node that stands for consuming part of a vector source, with a given number of
 * lanes taken per step. It holds the consumer, source and step as inputs. When vector lowering
 * asks for an iterator, the node builds it once from the consumer and source, caches it, and
 * detaches both inputs so that they no longer count this node as a usage. Only the step input
 * stays, because getLanes reads it as a constant; the canonicalizer deletes the node once it has
 * no usages.
 */
package com.oracle.graal.vector.nodes.lowered;

import com.oracle.graal.vector.nodes.consumer.VectorConsumer;
import com.oracle.graal.vector.nodes.consumer.VectorSplittableNode;
import com.oracle.graal.vector.nodes.lowered.iterator.VectorConsumerIterator;

import jdk.graal.compiler.core.common.NumUtil;
import jdk.graal.compiler.core.common.type.StampFactory;
import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.InputType;
import jdk.graal.compiler.nodeinfo.NodeCycles;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodeinfo.NodeSize;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.spi.Canonicalizable;
import jdk.graal.compiler.nodes.spi.CanonicalizerTool;
import jdk.vm.ci.meta.JavaKind;

@NodeInfo(cycles = NodeCycles.CYCLES_UNKNOWN, cyclesRationale = "We cannot argue about vector nodes statically.", size = NodeSize.SIZE_UNKNOWN, sizeRationale = "We cannot argue about vector nodes statically.")
public final class PartialVectorConsumerNode extends FixedWithNextNode implements VectorIteratorSource, Canonicalizable {

    public static final NodeClass<PartialVectorConsumerNode> TYPE = NodeClass.create(PartialVectorConsumerNode.class);

    /**
     * Association input: the consumer is linked as a related node rather than read as a data
     * value, and getConsumer expects it to be a VectorSplittableNode.
     */
    @Input(InputType.Association) ValueNode consumer;
    @Input ValueNode source;
    @Input ValueNode step;

    /**
     * Cached result of createConsumerIterator; it stays null until the first call.
     */
    protected VectorConsumerIterator iterator;

    public PartialVectorConsumerNode(VectorSplittableNode splittable, ValueNode source, ValueNode step) {
        this(splittable.asNode(), source, step);
    }

    public PartialVectorConsumerNode(ValueNode consumer, ValueNode source, ValueNode step) {
        // The node starts with the empty Object stamp rather than one derived from its inputs.
        super(TYPE, StampFactory.empty(JavaKind.Object));
        this.consumer = consumer;
        this.source = source;
        this.step = step;
    }

    public VectorSplittableNode getConsumer() {
        return (VectorSplittableNode) consumer;
    }

    public ValueNode getSource() {
        return source;
    }

    @Override
    public int getLanes() {
        // getLanes fails hard unless step has been folded to a constant; for example, a constant
        // step of 8 gives 8 lanes.
        GraalError.guarantee(step.isJavaConstant(), "step length was not reduced to a constant");
        int lanes = step.asJavaConstant().asInt();
        assert NumUtil.assertNonNegativeInt(lanes);
        return lanes;
    }

    @Override
    public VectorConsumerIterator createConsumerIterator(VectorLoweringContext context) {
        // The iterator is built only on the first call. Later calls return the cached object, even
        // though consumer and source are null by then.
        if (iterator == null) {
            // The debug scope sets the consumer's source position on the nodes created for the
            // iterator.
            try (DebugCloseable closeable = getConsumer().asNode().withNodeSourcePosition()) {
                iterator = context.createIterator(getSource(), (VectorConsumer) getConsumer())
                                .createIteratorForPhi(getConsumer(), getLanes(), this, context.getConstantReflection());
            }
            // The inputs are cleared only after the iterator has been built, because building it
            // reads both getSource and getConsumer.
            clearConsumer();
            clearSource();
        }
        return iterator;
    }

    private void clearSource() {
        // Removing this node from the old source's usage list before nulling the field keeps that
        // list consistent, so an unused source can be removed.
        updateUsages(source, null);
        source = null;
    }

    private void clearConsumer() {
        updateUsages(consumer, null);
        consumer = null;
    }

    /**
     * Returning null tells the canonicalizer to delete the node. It only happens when every usage
     * is known and there are none; otherwise the node is kept.
     */
    public ValueNode removeIfUnused(CanonicalizerTool tool) {
        if (tool.allUsagesAvailable() && usages().isEmpty()) {
            return null;
        }
        return this;
    }

    @NodeIntrinsic
    public static native VectorConsumerIterator consume(Consumer consumer, VectorConsumerIterator iterator, int lanes);

    @Override
    public Node canonical(CanonicalizerTool tool) {
        return removeIfUnused(tool);
    }

    /**
     * Marker type that lets the consume intrinsics type the consumer argument.
     */
    public interface Consumer {
    }

}
