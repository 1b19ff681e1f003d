/*
 * Rewrites memory addresses inside counted loops so that the loop-invariant part of an address
 * forms the base and the loop-varying part moves into the offset. rebaseAddress handles a base
 * that is an add or sub of an invariant value and another value, where that other value and the
 * address offset are an induction variable and an invariant, in either order. Floating reads and
 * reads anywhere in the loop are rewritten, but writes only in the loop body block. rebaseAddress
 * returns the same node when no pattern applies, and callers set the address only when a new node
 * comes back.
 */
package com.oracle.graal.enterprise.narrowing;

import org.graalvm.collections.EconomicMap;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.AddNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.NegateNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.loop.InductionVariable;
import org.graalvm.compiler.nodes.loop.LoopEx;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.ReadNode;
import org.graalvm.compiler.nodes.memory.WriteNode;
import org.graalvm.compiler.nodes.memory.address.OffsetAddressNode;
import org.graalvm.compiler.phases.BasePhase;
import org.graalvm.compiler.phases.tiers.MidTierContext;

public class InductionAddressPhase extends BasePhase<MidTierContext> {
    protected void rewriteLoopAddresses(StructuredGraph graph, MidTierContext context) {
        if (graph.hasLoops()) {
            LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(graph);
            // Counted-loop detection runs first so that countedLoops() below lists the loops.
            loopsData.detectedCountedLoops();

            for (LoopEx loop : loopsData.countedLoops()) {
                for (FloatingReadNode read : loop.whole().nodes().filter(FloatingReadNode.class)) {
                    OffsetAddressNode address = rebaseAddress((OffsetAddressNode) read.getAddress(), loop);
                    if (address != read.getAddress()) {
                        read.setAddress(address);
                    }
                }

                for (ReadNode read : loop.whole().nodes().filter(ReadNode.class)) {
                    OffsetAddressNode address = rebaseAddress((OffsetAddressNode) read.getAddress(), loop);
                    if (address != read.getAddress()) {
                        read.setAddress(address);
                    }
                }

                for (WriteNode write : loop.counted().getBody().getBlockNodes().filter(WriteNode.class)) {
                    OffsetAddressNode address = rebaseAddress((OffsetAddressNode) write.getAddress(), loop);
                    if (address != write.getAddress()) {
                        write.setAddress(address);
                    }
                }
            }
        }
    }

    private static OffsetAddressNode rebaseAddress(OffsetAddressNode address, LoopEx loop) {
        ValueNode base = address.getBase();
        ValueNode index = address.getOffset();
        EconomicMap<Node, InductionVariable> ivs = loop.getInductionVariables();

        // Already in the target form, with an invariant base and an induction-variable offset.
        if (loop.isOutsideLoop(base) && isInductionVariable(index, ivs)) {
            return address;
        }

        // If the base is an add or sub with one loop-invariant input, use that input as the new
        // base and fold the other input into the offset.
        if (base instanceof AddNode || base instanceof SubNode) {
            BinaryArithmeticNode<?> baseOp = (BinaryArithmeticNode<?>) base;
            if (loop.isOutsideLoop(baseOp.getX())) {
                // The loop-varying operand and the original offset must be one induction variable
                // and one invariant, in either order.
                if (isInvariantInductionPair(loop, ivs, index, baseOp.getY())) {
                    return buildOffsetAddress(baseOp, baseOp.getX(), baseOp.getY(), true, index);
                }
            } else if (loop.isOutsideLoop(baseOp.getY())) {
                if (isInvariantInductionPair(loop, ivs, index, baseOp.getX())) {
                    // With invariant Y, the flag passed is false, so for X - Y the base is negated
                    // instead: the address becomes -Y plus (X + index).
                    return buildOffsetAddress(baseOp, baseOp.getY(), baseOp.getX(), false, index);
                }
            }
        }

        return address;
    }

    /**
     * bx becomes the new base and by joins index in the offset. The flag says whether by was the
     * second operand of op, which decides what to negate for a sub. For example, a - i with offset
     * 16 becomes base a with offset -i + 16.
     */
    private static OffsetAddressNode buildOffsetAddress(BinaryArithmeticNode<?> op, ValueNode bx, ValueNode by, boolean byIsInductionVariable, ValueNode index) {
        StructuredGraph graph = op.graph();
        ValueNode base = bx;
        ValueNode offset = by;
        if (op instanceof SubNode) {
            if (byIsInductionVariable) {
                offset = graph.addOrUniqueWithInputs(NegateNode.create(offset, NodeView.DEFAULT));
            } else {
                base = graph.addOrUniqueWithInputs(NegateNode.create(base, NodeView.DEFAULT));
            }
        }
        // addOrUniqueWithInputs reuses equal existing nodes where it can rather than adding
        // duplicates.
        ValueNode offsetPlusRow = graph.addOrUniqueWithInputs(AddNode.create(offset, index, NodeView.DEFAULT));
        return graph.unique(new OffsetAddressNode(base, offsetPlusRow));
    }

    private static boolean isInductionVariable(ValueNode iv, EconomicMap<Node, InductionVariable> ivs) {
        return ivs.containsKey(iv);
    }

    /**
     * True when one of the two values is an induction variable of the loop and the other is
     * defined outside it.
     */
    private static boolean isInvariantInductionPair(LoopEx loop, EconomicMap<Node, InductionVariable> ivs, ValueNode base, ValueNode inc) {
        return (isInductionVariable(base, ivs) && loop.isOutsideLoop(inc)) || //
                        (isInductionVariable(inc, ivs) && loop.isOutsideLoop(base));
    }

    @Override
    protected void run(StructuredGraph graph, MidTierContext context) {
        rewriteLoopAddresses(graph, context);
    }
}
