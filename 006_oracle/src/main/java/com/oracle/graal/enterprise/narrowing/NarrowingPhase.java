package com.oracle.graal.enterprise.narrowing;

import com.oracle.graal.enterprise.arraylength.ArrayLengthAccess;
import com.oracle.graal.enterprise.compare.VectorPhiNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.nodes.VectorTransformer;
import com.oracle.graal.enterprise.stamps.VectorLengthProvider;
import com.oracle.graal.enterprise.stamps.VectorLoweringProvider;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.compiler.core.common.type.IntegerStamp;
import org.graalvm.compiler.core.common.type.StampFactory;
import org.graalvm.compiler.graph.Graph;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeMap;
import org.graalvm.compiler.nodeinfo.NodeCycles;
import org.graalvm.compiler.nodeinfo.NodeInfo;
import org.graalvm.compiler.nodeinfo.NodeSize;
import org.graalvm.compiler.nodes.ArithmeticOperation;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.NarrowNode;
import org.graalvm.compiler.nodes.calc.NarrowableArithmeticNode;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.common.CanonicalizerPhase;

/**
 * Lets every {@link ArrayLengthAccess} evaluate itself against a context which can rewrite the
 * computations feeding {@link NarrowNode} instances to produce the narrowed value in the first
 * place, deleting the {@link NarrowNode} when that succeeds, and which canonicalizes the results.
 */
public class NarrowingPhase extends BasePhase<CoreProviders> {

    /**
     * One instance serves both the incremental canonicalization after each lowering and the full
     * canonicalization in initialize.
     */
    private final CanonicalizerPhase canonicalizer;

    /**
     * This is a node which is temporarily used during lowering to keep a grasp on an interesting
     * node.
     */
    @NodeInfo(cycles = NodeCycles.CYCLES_IGNORED, size = NodeSize.SIZE_IGNORED)
    static final class ValueAnchorNode2 extends FixedNode {
        public static final NodeClass<ValueAnchorNode2> TYPE = NodeClass.create(ValueAnchorNode2.class);

        /**
         * As a fixed node with an input, the anchor keeps the value in use while the canonicalizer
         * runs. If the canonicalizer replaces the value, this input edge is redirected, so
         * getInput returns the replacement.
         */
        @Input
        VectorNodeInterface value;

        protected ValueAnchorNode2(VectorNodeInterface value) {
            super(TYPE, StampFactory.forVoid());
            this.value = value;
        }

        public VectorNodeInterface getInput() {
            return value;
        }

        @Override
        public boolean verify() {
            return true;
        }
    }

    /**
     * Caches each lowered vector node in replacements, so a node reached from several places is
     * lowered once and the same result is reused.
     */
    private class NarrowingContext implements VectorTransformer.TransformContext {
        private final StructuredGraph graph;
        private final NodeMap<VectorNodeInterface> replacements;
        private final CoreProviders providers;
        private final VectorLengthProvider vectorInfo;

        NarrowingContext(StructuredGraph graph, CoreProviders providers) {
            this.graph = graph;
            this.providers = providers;
            this.replacements = new NodeMap<>(graph);
            // The lowerer must implement VectorLoweringProvider, or this cast fails when the
            // context is built.
            this.vectorInfo = ((VectorLoweringProvider)providers.getLowerer()).getVectorLengthProvider();
        }

        /**
         * Try to recognize as many narrow nodes as possible starting from {@code node} and
         * recursively working outward.
         */
        private boolean canNarrow(StructuredGraph graph, IntegerStamp narrowStamp, ValueNode node) {
            int narrowBits = narrowStamp.getBits();
            if (node instanceof ArithmeticOperation) {
                ArithmeticOperation op = (ArithmeticOperation) node;
                if (!vectorInfo.isSupportedOperation(op, narrowStamp)) {
                    return false;
                }
            }
            // Only a node with exactly one user is rewritten in place, since changing its width
            // would change the value every other user sees. Success also requires inferStamp to
            // report a changed stamp, so a node whose stamp stays the same is treated as not
            // narrowed.
            if (node.getUsageCount() == 1 && node instanceof NarrowableArithmeticNode && ((NarrowableArithmeticNode) node).isNarrowable(narrowBits)) {
                // If this node can be moved into a narrow context then add narrow nodes to the
                // inputs
                for (Node input : node.inputs().snapshot()) {
                    // The loop runs over a snapshot because replaceFirstInput edits the input list
                    // while it iterates. An input that cannot be narrowed gets its own NarrowNode,
                    // and graph.unique may merge that with an equal existing one.
                    ValueNode valueInput = (ValueNode) input;
                    if (!canNarrow(graph, narrowStamp, valueInput)) {
                        // Add a new narrow node since this input of this
                        // node can't be folded in as a narrow operation.
                        node.replaceFirstInput(valueInput, (ValueNode) graph.unique(new NarrowNode(valueInput, narrowBits)));
                    }
                }
                return node.inferStamp();
            }
            return false;
        }

        /**
         * Replace the {@link NarrowNode} with the original value and convert the dominating integer
         * computation to symbolically work on the smaller sized value.
         */
        private void narrowNarrowNodes(StructuredGraph graph) {
            // The NarrowNode is removed only when the whole producing tree was narrowed; otherwise
            // it stays in place.
            for (NarrowNode narrow : graph.getNodes().filter(NarrowNode.class)) {
                // Since we know the result bits of the NarrowNode try to convert the value
                // producing operation to this size.
                if (canNarrow(graph, StampFactory.forInteger(narrow.getResultBits()), narrow.getValue())) {
                    // Everything below is now narrow sized so we can remove this node.
                    narrow.replaceAtUsagesAndDelete(narrow.getValue());
                }
            }
        }

        @Override
        public void initialize(StructuredGraph graph) {
            // run the main transformation part
            narrowNarrowNodes(graph);

            // finalize stamps
            canonicalizer.apply(graph, providers);
        }

        @Override
        public ValueNode getValueNode() {
            return null;
        }

        @Override
        public VectorNodeInterface transform(VectorNodeInterface vectorNode) {
            return transform(vectorNode, null);
        }

        @Override
        public VectorNodeInterface transform(VectorNodeInterface vectorNode, ValueNode valueNode) {
            // getAndGrow is needed because nodes added after the map was created have ids beyond
            // its initial size.
            VectorNodeInterface lowered = replacements.getAndGrow(vectorNode.asNode());
            if (lowered == null) {
                lowered = lowerAnchored(vectorNode, valueNode);
                // A node deleted during its own lowering is not recorded, so a dead node never
                // becomes a map key.
                if (vectorNode.asNode().isAlive()) {
                    replacements.set(vectorNode.asNode(), lowered);
                }
            }
            return lowered;
        }

        private VectorNodeInterface lowerAnchored(VectorNodeInterface vectorNode, ValueNode valueNode) {
            // The mark is taken before any node is added, so applyIncremental only visits nodes
            // created by this lowering.
            Graph.Mark mark = graph.getMark();

            VectorNodeInterface lowered = vectorNode;
            // The phi is mapped to itself before lowering. A cycle that reaches it again through
            // transform then gets the phi back instead of recursing without end.
            if (lowered instanceof VectorPhiNode) {
                replacements.set(lowered.asNode(), lowered);
            }
            VectorNodeInterface wrapped = wrapLowering(lowered, valueNode);
            ValueAnchorNode2 anchor = graph.add(new ValueAnchorNode2(wrapped));

            // Without the anchor, the lowered value could be removed as unused or replaced with no
            // way to find the result.
            canonicalizer.applyIncremental(graph, providers, mark, false);

            assert anchor.isAlive() : anchor + " isn't kept alive";
            VectorNodeInterface narrowed = anchor.getInput();
            // The anchor is only a temporary holder and must not be left in the graph.
            anchor.safeDelete();

            return narrowed;
        }

        /**
         * A node that is not a VectorTransformer is returned unchanged. A transformer gets a
         * context that forwards to this one but carries the given valueNode.
         */
        private VectorNodeInterface wrapLowering(VectorNodeInterface vectorNode, ValueNode valueNode) {
            if (vectorNode instanceof VectorTransformer) {
                return ((VectorTransformer) vectorNode).transform(new VectorTransformer.TransformContext() {
                    @Override
                    public VectorNodeInterface transform(VectorNodeInterface vectorNode) {
                        // The one-argument form keeps the valueNode captured for this lowering
                        // instead of dropping it to null.
                        return NarrowingContext.this.transform(vectorNode, valueNode);
                    }

                    @Override
                    public VectorNodeInterface transform(VectorNodeInterface vectorNode, ValueNode node) {
                        return NarrowingContext.this.transform(vectorNode, node);
                    }

                    @Override
                    public void initialize(StructuredGraph graph) {
                        NarrowingContext.this.initialize(graph);
                    }

                    @Override
                    public ValueNode getValueNode() {
                        // Unlike the outer context, which returns null, this exposes the value
                        // passed in for this lowering.
                        return valueNode;
                    }

                    @Override
                    public ConstantReflectionProvider getConstantReflection() {
                        return NarrowingContext.this.getConstantReflection();
                    }
                });
            }
            return vectorNode;
        }

        @Override
        public ConstantReflectionProvider getConstantReflection() {
            return providers.getConstantReflection();
        }
    }

    public NarrowingPhase(CanonicalizerPhase canonicalizer) {
        this.canonicalizer = canonicalizer;
    }

    @Override
    public void run(StructuredGraph graph, CoreProviders context) {
        // A single context, and so a single replacements cache, is shared by all ArrayLengthAccess
        // nodes in the graph.
        final NarrowingContext narrowingContext = new NarrowingContext(graph, context);
        for (Node n : graph.getNodes()) {
            if (n instanceof ArrayLengthAccess) {
                ArrayLengthAccess arrayLengthAccess = (ArrayLengthAccess) n;
                arrayLengthAccess.evaluate(narrowingContext);
            }
        }
    }
}
