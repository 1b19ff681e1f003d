/*
 * Runs before low tier lowering and wraps primitive constants used as base or offset of an
 * OffsetAddressNode in a BlindedConstantNode of their own, ready for later blinding. Constants
 * narrower than the minBitLength option of ConstantBlindingPhase are left in place.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.util.Optional;

import jdk.vm.ci.meta.PrimitiveConstant;

import org.graalvm.compiler.debug.DebugCloseable;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.ConstantNode;
import org.graalvm.compiler.nodes.GraphState;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.LowTierContext;

/**
 * Prepares constants for later blinding:
 *
 * 1) Move constants in {@link OffsetAddressNode} into an own {@link BlindedConstantNode}.
 *
 * This phase runs before the low tier lowering.
 */
public class ConstantPreBlindingPhase extends BasePhase<LowTierContext> {
    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return NotApplicable.unlessRunBefore(this, GraphState.StageFlag.LOW_TIER_LOWERING, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        // Read once per run from the graph's options, with a default of 4.
        final int minBitLength = ConstantBlindingPhase.ConstantBlindingOptions.minBitLength.getValue(graph.getOptions());

        for (Node node : graph.getNodes()) {
            if (node instanceof OffsetAddressNode) {
                OffsetAddressNode offsetAddressNode = (OffsetAddressNode) node;
                // Each input is replaced only when blindConstant returned a different node, so
                // addresses without qualifying constants are left untouched.
                ValueNode base = blindConstant(offsetAddressNode.getBase(), minBitLength);
                if (base != offsetAddressNode.getBase()) {
                    offsetAddressNode.setBase(base);
                }
                ValueNode offset = blindConstant(offsetAddressNode.getOffset(), minBitLength);
                if (offset != offsetAddressNode.getOffset()) {
                    offsetAddressNode.setOffset(offset);
                }
            }
        }
    }

    /**
     * If the given value is a primitive constant with at least {@code minBits} bits, replace it
     * with a {@link BlindedConstantNode}.
     */
    ValueNode blindConstant(ValueNode value, int minBits) {
        if (value.isJavaConstant() && value.asJavaConstant() instanceof PrimitiveConstant) {
            PrimitiveConstant pc = (PrimitiveConstant) value.asJavaConstant();
            // Example: with the default minBits of 4, a constant for which bitLength returns 3
            // comes back unchanged, while one returning 4 or more is wrapped.
            final int bits = ConstantBlindingUtil.bitLength(pc);
            if (bits < minBits) {
                return value;
            }

            // The try block gives the new node the source position of the constant it replaces.
            try (DebugCloseable position = value.withNodeSourcePosition()) {
                // addOrUnique may return an already present equal node instead of adding a new
                // one; either way the result is not value itself, so the caller updates the input.
                return value.graph().addOrUnique(new BlindedConstantNode((ConstantNode) value));
            }
        }
        // Non-constant inputs and non-primitive constants pass through unchanged.
        return value;
    }
}
