/*
 * Instruments a compiled graph with time stamp nodes so elapsed time is added to dynamic counters.
 * A reentrant walk over fixed nodes carries, as its state, the time stamp that opened the current
 * interval. At control sinks, and with self time on also around invokes, safepoints, foreign calls
 * and exception-edged nodes, an end stamp is placed, subtracted from the open stamp, and counted.
 * Each of those call sites then opens a fresh stamp after itself. Merges and loop headers join
 * differing open stamps with value phis. With self time off, the entry stamp is the only state, so
 * each control sink counts total time since method entry.
 */
package com.oracle.graal.compiler.enterprise.phases;

import com.oracle.graal.nodes.enterprise.TimeStampNode;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugCloseable;
import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.ControlSinkNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.InvokeNode;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.LoopEndNode;
import jdk.graal.compiler.nodes.LoopExitNode;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.SafepointNode;
import jdk.graal.compiler.nodes.StartNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.ValuePhiNode;
import jdk.graal.compiler.nodes.WithExceptionNode;
import jdk.graal.compiler.nodes.calc.SubNode;
import jdk.graal.compiler.nodes.debug.DynamicCounterNode;
import jdk.graal.compiler.nodes.extended.ForeignCallNode;
import jdk.graal.compiler.options.Option;
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.options.OptionType;
import jdk.graal.compiler.phases.Phase;
import jdk.graal.compiler.phases.graph.ReentrantNodeIterator;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;

/**
 * This phase uses a {@link ReentrantNodeIterator} to insert time stamps and sub-nodes that
 * calculate elapsed time. With self time profiling, {@link InvokeNode}s, {@link SafepointNode}s,
 * {@link ForeignCallNode}s and {@link WithExceptionNode}s are surrounded by time stamps; at
 * {@link ControlSinkNode}s the elapsed time is recorded. The times are added to dynamic counters
 * of the {@value #GROUP_NAME} group.
 */
public class InstrumentTimeStampsPhase extends Phase {

    /**
     * The counter calls below pass this same group text as a literal.
     */
    private static final String GROUP_NAME = "profiledTime";

    /**
     * Read from the graph's options at every callback, so each graph follows its own setting.
     */
    public static class Options {
        // @formatter:off
        @Option(help = "Excludes time spent in invoked methods; " +
                "measures total time including subcalls when turned off.", type = OptionType.Debug)
        public static final OptionKey<Boolean> ProfileSelfTime = new OptionKey<>(true);
        // @formatter:on
    }

    /**
     * The iteration state is the time stamp node that opened the current interval; it is null only
     * before the start node is processed.
     */
    private static final class TimeStampInstrumentationClosure extends ReentrantNodeIterator.NodeIteratorClosure<ValueNode> {

        /**
         * Has no fields, so one instance serves every graph.
         */
        protected static final TimeStampInstrumentationClosure INSTANCE = new TimeStampInstrumentationClosure();

        @Override
        protected ValueNode processNode(FixedNode node, ValueNode startTs) {
            // A null state reaches only the start node, where the first stamp is created and
            // placed right after it.
            assert (startTs != null || node instanceof StartNode) : "State can only be null for StartNodes";
            StructuredGraph graph = node.graph();
            if (startTs == null) {
                TimeStampNode newStartTs = graph.add(new TimeStampNode());
                newStartTs.setNodeSourcePosition(node.getNodeSourcePosition());
                graph.addAfterFixed((StartNode) node, newStartTs);
                return newStartTs;
            }

            boolean selfTime = Options.ProfileSelfTime.getValue(node.graph().getOptions());
            // The node is bracketed: the interval closes before it and reopens after it, so time
            // spent inside the call stays out of the self-time sum.
            if (selfTime && (node instanceof InvokeNode || node instanceof SafepointNode || node instanceof ForeignCallNode)) {
                try (DebugCloseable position = node.withNodeSourcePosition()) {
                    TimeStampNode endTs = graph.add(new TimeStampNode());
                    graph.addBeforeFixed(node, endTs);
                    SubNode time = graph.addWithoutUnique(new SubNode(endTs, startTs));
                    DynamicCounterNode.addCounterBefore("profiledTime", "selfTime", time, true, node);

                    TimeStampNode newStartTs = graph.add(new TimeStampNode());
                    // Each of the three matched kinds has a single next node, so the new stamp
                    // goes directly after it.
                    graph.addAfterFixed((FixedWithNextNode) node, newStartTs);
                    return newStartTs;
                }
            } else {
                // A sink closes its path; returning null signals that no open interval continues
                // past it.
                if (node instanceof ControlSinkNode) {
                    try (DebugCloseable position = node.withNodeSourcePosition()) {
                        TimeStampNode endTs = graph.add(new TimeStampNode());
                        graph.addBeforeFixed(node, endTs);
                        SubNode time = graph.addWithoutUnique(new SubNode(endTs, startTs));
                        // The counter is named by mode, so sinks feed selfTime or totalTime.
                        DynamicCounterNode.addCounterBefore("profiledTime", selfTime ? "selfTime" : "totalTime", time, true, node);
                        return null;
                    }
                }
            }
            // All other nodes keep the interval open unchanged.
            return startTs;
        }

        @Override
        protected ValueNode merge(AbstractMergeNode merge, List<ValueNode> states) {
            assert (states != null && states.size() > 0 && !states.contains(null)) : "States must not be null, contain values and not null " + states;

            // With self time off every incoming state is the entry stamp, so any one of them is
            // correct.
            if (!Options.ProfileSelfTime.getValue(merge.graph().getOptions())) {
                return states.get(0);
            }

            ValueNode first = states.get(0);
            // If any end carries a different stamp, for example one branch passed an invoke and
            // another did not, a phi selects whichever stamp arrived. The phi takes its inputs
            // from the states in the order the iterator supplies them.
            for (ValueNode state : states) {
                if (!state.equals(first)) {
                    ValuePhiNode phi = merge.graph().addWithoutUnique(new ValuePhiNode(first.stamp(NodeView.DEFAULT).unrestricted(), merge, states.toArray(new ValueNode[]{})));
                    phi.setNodeSourcePosition(merge.getNodeSourcePosition());
                    return phi;
                }
            }
            return first;
        }

        @Override
        protected ValueNode afterSplit(AbstractBeginNode node, ValueNode startTs) {
            // With self time off, splits never open new intervals.
            if (!Options.ProfileSelfTime.getValue(node.graph().getOptions())) {
                return startTs;
            }
            StructuredGraph graph = node.graph();
            assert (node.predecessor() instanceof FixedNode) : "Predecessor of AbstractBeginNode should be a FixedNode.";
            FixedNode pred = (FixedNode) node.predecessor();
            // A node with an exception edge is a split whose successors are each visited here.
            if (pred instanceof WithExceptionNode) {
                try (DebugCloseable position = node.withNodeSourcePosition()) {
                    // The interval before the node is closed only while visiting its normal
                    // successor, so the counter is inserted once and not once per branch.
                    if (node == ((WithExceptionNode) pred).next()) {
                        TimeStampNode endTs = graph.add(new TimeStampNode());
                        graph.addBeforeFixed(pred, endTs);
                        SubNode time = graph.addWithoutUnique(new SubNode(endTs, startTs));
                        DynamicCounterNode.addCounterBefore("profiledTime", "selfTime", time, true, pred);
                    }

                    // Both successors, normal and exceptional, get their own fresh stamp after
                    // their begin node.
                    TimeStampNode newStartTs = graph.add(new TimeStampNode());
                    graph.addAfterFixed(node, newStartTs);
                    return newStartTs;
                }
            }
            return startTs;
        }

        @Override
        protected EconomicMap<LoopExitNode, ValueNode> processLoop(LoopBeginNode loop, ValueNode initialState) {
            // The body cannot change the entry stamp in this mode, so every exit receives the
            // initial state.
            if (!Options.ProfileSelfTime.getValue(loop.graph().getOptions())) {
                EconomicMap<LoopExitNode, ValueNode> values = EconomicMap.create(Equivalence.IDENTITY, loop.loopExits().count());
                for (LoopExitNode exit : loop.loopExits()) {
                    values.put(exit, initialState);
                }
                return values;
            }
            try (DebugCloseable position = loop.withNodeSourcePosition()) {
                // One phi input for the loop entry plus one per loop end; for a loop with two back
                // edges that is three inputs. Each input is seeded with the entry stamp until the
                // body has been processed.
                ValueNode[] values = new ValueNode[loop.getLoopEndCount() + 1];
                for (int i = 0; i < values.length; i++) {
                    values[i] = initialState;
                }
                ValuePhiNode phi = loop.graph().addWithoutUnique(new ValuePhiNode(initialState.stamp(NodeView.DEFAULT).unrestricted(), loop, values));
                // The body is walked with the phi as its open stamp, so intervals started at the
                // header span the stamp from either entry or back edge.
                ReentrantNodeIterator.LoopInfo<ValueNode> loopInfo = ReentrantNodeIterator.processLoop(this, loop, phi);

                LoopEndNode[] loopEnds = loop.orderedLoopEnds();
                for (int i = 0; i < loopEnds.length; i++) {
                    // Each back edge input is then replaced by the stamp open at that loop end.
                    phi.setValueAt(loopEnds[i], loopInfo.endStates.get(loopEnds[i]));
                }

                // If every input is the same stamp, for example because the body has no
                // instrumented calls, the phi is redundant and its usages are redirected.
                ValueNode replaced = phi.singleValueOrThis();
                if (replaced != null && replaced != phi) {
                    phi.replaceAtUsages(replaced);
                }
                // Exit states that still refer to the phi are rewritten to its single value so no
                // state points to the collapsed phi.
                loopInfo.exitStates.replaceAll((exitNode, x) -> x == phi ? replaced : x);
                return loopInfo.exitStates;
            }
        }
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    @Override
    protected void run(StructuredGraph graph) {
        // Graphs with no method are skipped and get no instrumentation.
        if (graph.method() == null) {
            return;
        }
        // Starting with a null state makes the start node create the first stamp.
        ReentrantNodeIterator.apply(TimeStampInstrumentationClosure.INSTANCE, graph.start(), null);
    }
}
