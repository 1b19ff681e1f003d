/*
 * Walks every node of the graph once and does two jobs. Vector replacement nodes are lowered
 * through the snippet template cache. When the VectorizeAllocation option is on, array allocations
 * that must fill their contents are swapped for an allocation node that initializes the array from
 * a broadcast vector of the fill value. The option is read from the graph's options on each
 * non-replacement node, so lowering of replacement nodes happens whatever the option says. The
 * replacement node keeps the old allocation's stamp, length, frame state and source position.
 */
package com.oracle.graal.enterprise.narrowing;

import java.util.Iterator;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.java.AbstractNewArrayNode;
import org.graalvm.compiler.nodes.spi.CoreProviders;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.BasePhase;

import com.oracle.graal.enterprise.arraylength.ArrayAllocationNode;
import com.oracle.graal.enterprise.arraylength.ArrayInitialization;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.vector2.VectorBroadcastNode;
import com.oracle.graal.vector.replacements.VectorArrayNode;
import com.oracle.graal.vector.replacements.VectorReplacementNode;
import com.oracle.graal.vector.replacements.VectorReplacementSnippets;

public class AllocationVectorizationPhase extends BasePhase<CoreProviders> {
    /**
     * Returning false turns off BasePhase's contract checking for this phase.
     */
    @Override
    public boolean checkContract() {
        return false;
    }

    public static class AllocationOptions {
        /**
         * Defaults to on; VectorizeAllocationOptionDescriptors describes this key to the options
         * framework.
         */
        public static final OptionKey<Boolean> VectorizeAllocation = new OptionKey<>(true);
    }

    @Override
    public void run(StructuredGraph graph, CoreProviders context) {
        // The template cache is looked up once and reused for every replacement node found in the
        // walk.
        VectorReplacementSnippets.Templates cache = (VectorReplacementSnippets.Templates) context.getReplacements().getSnippetTemplateCache(VectorReplacementSnippets.Templates.class);
        Iterator<Node> iterator = graph.getNodes().iterator();
        while (iterator.hasNext()) {
            Node node = iterator.next();
            if (node instanceof VectorReplacementNode) {
                cache.lower((VectorReplacementNode) node);
            } else if (AllocationOptions.VectorizeAllocation.getValue(graph.getOptions())) {
                if (node instanceof VectorArrayNode) {
                    VectorArrayNode vArrayNode = (VectorArrayNode) node;
                    // Allocations that do not need their contents filled are left as they are.
                    if (vArrayNode.asArrayNode().fillContents()) {
                        fillArrayContents(graph, vArrayNode);
                    }
                }
            }
        }
    }

    private static void fillArrayContents(StructuredGraph graph, VectorArrayNode vArrayNode) {
        // Nodes created inside this block take the old allocation's source position.
        try (DebugCloseable position = vArrayNode.asArrayNode().withNodeSourcePosition()) {
            // graph.unique reuses an existing identical broadcast of the same fill value instead
            // of adding a duplicate.
            VectorNodeInterface vFillValueNode = graph.unique(new VectorBroadcastNode(vArrayNode.getFillValue()));
            ArrayInitialization.InitValue vInitNode = vArrayNode.getInitNode();
            AbstractNewArrayNode arrayNode = vArrayNode.asArrayNode();
            ValueNode vSizeNode = arrayNode.length();
            Stamp initStamp = arrayNode.stamp(NodeView.DEFAULT);
            ArrayAllocationNode vNode = graph.add(new ArrayAllocationNode(vInitNode, initStamp, vFillValueNode, vSizeNode, vArrayNode.getArrayBaseOffset(), vArrayNode.getIndexScale()));
            // The new allocation takes over the old frame state, so a deoptimization before it
            // still has a state to resume from.
            vNode.setStateBefore(arrayNode.stateBefore());
            // Puts the new node in the old node's place in control flow and moves the old node's
            // usages to it.
            graph.replaceFixedWithFixed(arrayNode, vNode);
        }
    }
}
