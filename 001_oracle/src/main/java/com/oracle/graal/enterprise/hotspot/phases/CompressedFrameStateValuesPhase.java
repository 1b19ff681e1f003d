/*
 * Rewires frame states so they refer to the input of a CompressionNode instead of its result. run
 * first gathers the CompressionNodes found among frame-state values, virtual object field values
 * and materialized values. Only after this scan does it rewrite each node through
 * processCompressionNode. A node is rewritten only if each of its usages is a frame-state usage or
 * a memory access at a constant offset. If such accesses exist, only the frame-state inputs move
 * and the node stays for the accesses; otherwise the node is replaced and deleted.
 */
package com.oracle.graal.enterprise.hotspot.phases;

import java.util.Optional;

import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.CompressionNode;
import jdk.graal.compiler.nodes.FrameState;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.AddressableMemoryAccess;
import jdk.graal.compiler.nodes.memory.address.AddressNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.nodes.virtual.EscapeObjectState;
import jdk.graal.compiler.nodes.virtual.MaterializedObjectState;
import jdk.graal.compiler.nodes.virtual.VirtualObjectState;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.Phase;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

public class CompressedFrameStateValuesPhase extends Phase {
    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph) {
        // The identity set makes a node that is reachable from several states or slots get
        // processed once.
        EconomicSet<CompressionNode> nodes = EconomicSet.create(Equivalence.IDENTITY);
        for (FrameState state : graph.getNodes(FrameState.TYPE)) {
            state.values().filter(CompressionNode.class).forEach(nodes::add);
            if (state.virtualObjectMappingCount() > 0) {
                for (EscapeObjectState escape : state.virtualObjectMappings()) {
                    if (escape instanceof MaterializedObjectState) {
                        ValueNode materializedValue = ((MaterializedObjectState) escape).materializedValue();
                        if (materializedValue instanceof CompressionNode) {
                            nodes.add((CompressionNode) materializedValue);
                        }
                    } else {
                        // Any mapping that is not materialized is expected to be a
                        // VirtualObjectState, whose field values can hold CompressionNodes too.
                        assert escape instanceof VirtualObjectState : escape;
                        ((VirtualObjectState) escape).values().filter(CompressionNode.class).forEach(nodes::add);
                    }
                }
            }
        }

        // Rewriting waits until the scan is done, so no frame state's inputs change and no node is
        // deleted while the graph's frame states are being iterated.
        for (CompressionNode node : nodes) {
            processCompressionNode(node);
        }
    }

    static void processCompressionNode(CompressionNode node) {
        boolean accessUsage = false;
        // A single usage of another kind, for example an arithmetic node, returns early and leaves
        // the node untouched.
        for (Node usage : node.usages()) {
            if (isFrameStateUsage(usage)) {
                continue;
            } else if (isAccessUsage(usage)) {
                accessUsage = true;
            } else {
                return;
            }
        }

        ValueNode compressedValue = node.getValue();
        // with constant-offset access usages only the frame state inputs are rewired, otherwise the node is replaced entirely
        if (accessUsage) {
            node.getDebug().log("replacing non-compressed value %s with %s in frame states (ignoring accesses)", node, compressedValue);
            // The loop walks a snapshot because replacing an input removes that usage from the
            // live usage list.
            for (Node usage : node.usages().snapshot()) {
                if (isFrameStateUsage(usage)) {
                    usage.replaceFirstInputWithoutCheckingInvariants(node, compressedValue);
                }
            }
        } else {
            node.getDebug().log("replacing non-compressed value %s with %s in frame states", node, compressedValue);
            // Every usage here is a FrameState or EscapeObjectState, so all of them take the input
            // value and the node is removed.
            node.replaceAndDeleteWithoutCheckingInvariants(compressedValue);
        }
    }

    static boolean isFrameStateUsage(Node usage) {
        return usage instanceof FrameState || usage instanceof EscapeObjectState;
    }

    static boolean isAccessUsage(Node usage) {
        if (usage instanceof AddressableMemoryAccess) {
            AddressNode address = ((AddressableMemoryAccess) usage).getAddress();
            if (address instanceof OffsetAddressNode) {
                // An access through base plus constant 16 counts as an access usage; an access
                // through a variable offset does not.
                return ((OffsetAddressNode) address).getOffset().isConstant();
            }
        }
        return false;
    }
}
