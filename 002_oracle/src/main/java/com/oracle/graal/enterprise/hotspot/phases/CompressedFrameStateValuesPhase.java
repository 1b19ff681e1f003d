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

/**
 * Replaces {@link CompressionNode} inputs of {@link FrameState} and {@link EscapeObjectState}
 * nodes with the uncompressed value if the compression is otherwise unused, or only used by
 * constant offset memory accesses.
 */
public class CompressedFrameStateValuesPhase extends Phase {
	/**
	 * This phase is always applicable.
	 */
	@Override
	public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
		return ALWAYS_APPLICABLE;
	}

	@Override
	protected void run(StructuredGraph graph) {
		// Identity set, so a compression node referenced by several states is processed only once.
		var compressionNodes = EconomicSet.<CompressionNode>create(Equivalence.IDENTITY);
		for (var frameState : graph.getNodes(FrameState.TYPE)) {
			frameState.values().filter(CompressionNode.class).forEach(compressionNodes::add);

			// Materialized and virtual object states can also hold compressed values.
			if (frameState.virtualObjectMappingCount() > 0) {
				for (var state : frameState.virtualObjectMappings()) {
					if (state instanceof MaterializedObjectState materializedObjectState) {
						var materializedValue = materializedObjectState.materializedValue();
						if (materializedValue instanceof CompressionNode compressionNode) {
							compressionNodes.add(compressionNode);
						}
					} else {
						// Only these two state kinds are expected. Any other kind fails here or at
						// the cast.
						assert state instanceof VirtualObjectState : state;

						var targetObjectState = (VirtualObjectState) state;
						targetObjectState.values().filter(CompressionNode.class).forEach(compressionNodes::add);
					}
				}
			}
		}

		// Replacement happens after collection so the frame states are not modified while they are
		// being iterated.
		for (var compressionNode : compressionNodes) {
			replaceUncompressed(compressionNode);
		}
	}

	/**
	 * If the {@link CompressionNode} is only used by {@link FrameState} and
	 * {@link EscapeObjectState} nodes, replace it with the uncompressed value and delete it. If it
	 * is also used by constant offset memory accesses, only the frame state usages are replaced.
	 */
	static void replaceUncompressed(CompressionNode compressNode) {
		boolean constantOffsetAccess = false;
		// A single usage that is neither a state nor a constant offset access leaves the node
		// untouched.
		for (var usage : compressNode.usages()) {
			if (isFrameOrEscapeUsage(usage)) {
				continue;
			} else if (isConstantOffsetAccess(usage)) {
				constantOffsetAccess = true;
				continue;
			}
			return;
		}

		// This is the compression's input, the value before compression.
		ValueNode uncompressValue = compressNode.getValue();
		if (constantOffsetAccess) {
			compressNode.getDebug().log("replacing non-compressed value %s with %s in frame states (ignoring accesses)", compressNode, uncompressValue);
			// Snapshot, because replacing inputs removes entries from the usage list being
			// iterated.
			for (var usage : compressNode.usages().snapshot()) {
				if (isFrameOrEscapeUsage(usage)) {
					usage.replaceFirstInput(compressNode, uncompressValue);
				}
			}
		} else {
			compressNode.getDebug().log("replacing non-compressed value %s with %s in frame states", compressNode, uncompressValue);
			// Only state usages remain, so every usage can take the uncompressed value and the
			// node is removed.
			compressNode.replaceAndDelete(uncompressValue);
		}
	}

	/**
	 * Returns whether the given node is a {@link FrameState} or an {@link EscapeObjectState}.
	 */
	static boolean isFrameOrEscapeUsage(Node node) {
		return node instanceof FrameState || node instanceof EscapeObjectState;
	}

	/**
	 * Returns whether the given node is a memory access (ie, a read or a write) to an
	 * {@link OffsetAddressNode} with a constant offset.
	 */
	static boolean isConstantOffsetAccess(Node node) {
		// Accesses through other address forms, or with a non-constant offset, count as
		// disqualifying usages.
		if (node instanceof AddressableMemoryAccess) {
			AddressableMemoryAccess access = (AddressableMemoryAccess) node;
			AddressNode address = access.getAddress();
			if (address instanceof OffsetAddressNode) {
				OffsetAddressNode offsetAddress = (OffsetAddressNode) address;
				return offsetAddress.getOffset().isConstant();
			}
		}
		return false;
	}
}
