/*
 * Walks every node of the graph before low-tier lowering and rewrites the base and offset of each
 * offset address through blindIfLarge. That method swaps a large enough primitive constant for a
 * BlindedConstantNode and returns anything else unchanged. The bit threshold comes from the
 * minimumBits option shared with ConstantBlindingPhase.
 */
package com.oracle.graal.compiler.enterprise.phases.constantblinding;

import java.util.Iterator;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.ConstantNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.tiers.LowTierContext;
import jdk.vm.ci.meta.PrimitiveConstant;

/**
 * Pre step for the constant blinding. It replaces primitive constants used as base or offset of
 * offset address nodes, if they have at least the configured minimum number of bits, by blinded
 * constant nodes.
 */
public class ConstantPreBlindingPhase extends BasePhase<LowTierContext> {

    public ConstantPreBlindingPhase() {
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Must run before low-tier lowering, unlike the main blinding phase, which needs final
        // canonicalization first.
        return NotApplicable.unlessRunBefore(this, GraphState.StageFlag.LOW_TIER_LOWERING, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, LowTierContext context) {
        int minimumBits = ConstantBlindingPhase.BlindingOptions.minimumBits.getValue(graph.getOptions());
        for (Node node : graph.getNodes()) {
            if (node instanceof OffsetAddressNode off) {
                ValueNode newBase = blindIfLarge(off.getBase(), minimumBits);
                // The setter is called only when blindIfLarge returned a different node, so
                // untouched inputs stay as they were.
                if (newBase != off.getBase()) {
                    off.setBase(newBase);
                }
                ValueNode newOffset = blindIfLarge(off.getOffset(), minimumBits);
                if (newOffset != off.getOffset()) {
                    off.setOffset(newOffset);
                }
            }
        }
    }

    ValueNode blindIfLarge(ValueNode value, int minimumBits) {
        if (value.isJavaConstant() && value.asJavaConstant() instanceof PrimitiveConstant) {
            int bits = ConstantBits.bits((PrimitiveConstant) value.asJavaConstant());
            // With the default of 4, a constant for which ConstantBits.bits reports 3 is returned
            // as is, while one reporting 4 or more is blinded.
            if (bits < minimumBits) {
                return value;
            }
            // The scope gives the new node the source position of the constant it replaces.
            try (DebugCloseable unused = value.withNodeSourcePosition()) {
                // addOrUnique may hand back an existing equal node instead of adding a new one.
                return value.graph().addOrUnique(new BlindedConstantNode((ConstantNode) value));
            }
        }
        return value;
    }
}
