package com.oracle.graal.enterprise.hotspot.phases;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.CompressionNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.AddressableMemoryAccess;
import org.graalvm.compiler.nodes.memory.address.AddressNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.nodes.virtual.EscapeObjectState;
import org.graalvm.compiler.phases.Phase;
import org.graalvm.compiler.virtual.nodes.MaterializedObjectState;
import org.graalvm.compiler.virtual.nodes.VirtualObjectState;

/**
 * This phase replaces compressed values in frame states and virtual object states with
 * the uncompressed value, if the compressed value is used nowhere else except in
 * {@link AddressableMemoryAccess}es with a constant offset.
 *
 * If such constant offset accesses exist, the {@link CompressionNode} is kept for them and only
 * its usages in states are replaced. Otherwise the {@link CompressionNode} is replaced entirely.
 */
public class RedundantCompressionPhase extends Phase {

    @Override
    protected void run(final StructuredGraph graph) {
        // Identity set, so a compression that appears in several states, or several times in one,
        // is processed once.
        EconomicSet<CompressionNode> redundantCandidates = EconomicSet.create(Equivalence.IDENTITY);
        // collect only CompressionNodes that might be redundant
        for (final FrameState frameState : graph.getNodes(FrameState.TYPE)) {
            // Candidates come only from state inputs; a compression no state uses is never
            // examined.
            frameState.values().filter(CompressionNode.class).forEach(redundantCandidates::add);
            if (frameState.virtualObjectMappingCount() > 0) {
                for (EscapeObjectState object : frameState.virtualObjectMappings()) {
                    if (object instanceof MaterializedObjectState) {
                        ValueNode materializedValue = ((MaterializedObjectState) object).materializedValue();
                        if (materializedValue instanceof CompressionNode) {
                            redundantCandidates.add((CompressionNode) materializedValue);
                        }
                    } else {
                        // Every escape object state here is either materialized or virtual.
                        assert object instanceof VirtualObjectState;
                        VirtualObjectState virtualObject = (VirtualObjectState) object;
                        virtualObject.values().filter(CompressionNode.class).forEach(redundantCandidates::add);
                    }
                }
            }
        }
        // The candidate set is complete before any graph change, so removing nodes cannot disturb
        // the frame state iteration.
        for (CompressionNode compressionNode : redundantCandidates) {
            removeCompression(compressionNode);
        }
    }

    /**
     * Replace uses of a compressed value in {@link FrameState}s and {@link EscapeObjectState}
     * with its uncompressed counterpart. Keep such compressed value used in constant offset
     * accesses.
     *
     * @param compressionNode the compression whose usages in states are replaced
     */
    static void removeCompression(CompressionNode compressionNode) {
        boolean isConstantOffsetAccess = false;
        // Every usage is classified; the flag records whether at least one constant offset access
        // still needs the compressed value.
        for (Node n : compressionNode.usages()) {
            if (isStateNode(n)) {
                continue;
            }
            if (isConstantOffsetAccess(n)) {
                isConstantOffsetAccess = true;
                continue;
            }
            // any other usage keeps the compression untouched
            return;
        }
        ValueNode uncompressedValue = compressionNode.getValue();
        if (isConstantOffsetAccess) {
            // keep compressed value used in constant offset accesses.
            compressionNode.getDebug().log("replacing non-compressed value %s with %s in frame states (ignoring accesses)",
                    compressionNode, uncompressedValue);
            // Snapshot because replacing an input removes that state from the usage list being
            // iterated.
            for (Node n : compressionNode.usages().snapshot()) {
                if (isStateNode(n)) {
                    n.replaceFirstInput(compressionNode, uncompressedValue);
                }
            }
        } else {
            compressionNode.getDebug().log("replacing non-compressed value %s with %s in frame states", compressionNode, uncompressedValue);
            // Only state usages remain, so all of them take the uncompressed value and the
            // compression node is deleted.
            compressionNode.replaceAndDelete(uncompressedValue);
        }
    }

    /**
     * State usages are those that may take the uncompressed value in place of the compressed one.
     */
    static boolean isStateNode(Node n) {
        return n instanceof FrameState || n instanceof EscapeObjectState;
    }

    /**
     * We are looking for {@link AddressableMemoryAccess} with
     * {@link OffsetAddressNode} with constant offset.
     */
    static boolean isConstantOffsetAccess(Node n) {
        if (!(n instanceof AddressableMemoryAccess)) {
            return false;
        }
        AddressNode address = ((AddressableMemoryAccess) n).getAddress();
        if (!(address instanceof OffsetAddressNode)) {
            return false;
        }
        ValueNode offset = ((OffsetAddressNode) address).getOffset();
        // Only the offset must be constant; for example, offset 12 qualifies, while an offset
        // computed from an index does not.
        return offset.isConstant();
    }
}
