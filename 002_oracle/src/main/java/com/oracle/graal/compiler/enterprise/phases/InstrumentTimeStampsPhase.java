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
import jdk.graal.compiler.options.OptionKey;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.Phase;
import jdk.graal.compiler.phases.graph.ReentrantNodeIterator;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;

/**
 * Inserts {@link com.oracle.graal.nodes.enterprise.TimeStampNode}s and their associated
 * {@link jdk.graal.compiler.nodes.debug.DynamicCounterNode}s after the start, around calls and
 * before control sinks. Each counter records the time elapsed since the previous time stamp.
 */
public class InstrumentTimeStampsPhase extends Phase {

    @Override
    public Optional<BasePhase.NotApplicable> notApplicableTo(GraphState graphState) {
        return ALWAYS_APPLICABLE;
    }

    /**
     * Graphs without a root method are left unchanged. The walk starts with a null state, which
     * processNode treats as the mark of the StartNode.
     */
    protected void run(StructuredGraph graph) {
        if (graph.method() == null) {
            return;
        }
        ReentrantNodeIterator.apply(TimeStampClosure.INSTANCE, graph.start(), null);
    }

    public static class InstrumentTimeStampsOptions {
        public static final OptionKey<Boolean> ENABLED = new OptionKey<>(true);

    }

    private static class TimeStampClosure extends ReentrantNodeIterator.NodeIteratorClosure<ValueNode> {

        /**
         * The closure has no fields, so one shared instance serves every graph.
         */
        protected static final TimeStampClosure INSTANCE = new TimeStampClosure();

        @Override
        protected ValueNode processNode(FixedNode node, ValueNode currentState) {
            /*
             * Only set this assertion if the node is not a StartNode, we use a null state to
             * identify that node.
             */
            assert currentState != null || node instanceof StartNode
                    : "State can only be null for StartNodes";
            StructuredGraph graph = node.graph();
            // The stamp placed right after the start becomes the state that every later counter
            // subtracts from.
            if (currentState == null) { // StartNode
                TimeStampNode tsn = graph.add(new TimeStampNode());
                tsn.setNodeSourcePosition(node.getNodeSourcePosition());
                graph.addAfterFixed((StartNode) node, tsn);
                return tsn;

            } else {
                /*
                 * If the option is enabled, we take the time before and after calls, to
                 * differentiate between in-frame time and out-of-frame time. Otherwise, even so the
                 * node is a call node, we still only want to take the time before/after, to
                 * measure the entire duration of the frame, without trying to split it by calls...
                 */
                boolean takeWholeTime = InstrumentTimeStampsOptions.ENABLED.getValue(
                        node.graph().getOptions());

                if (takeWholeTime
                        && (node instanceof InvokeNode || node instanceof SafepointNode ||
                                node instanceof ForeignCallNode)) {

                    // The counter measures from the previous stamp up to just before the call. The
                    // stamp after the call becomes the new state, so time spent inside the call is
                    // left out of this frame's counts.
                    try (DebugCloseable nsp = node.withNodeSourcePosition()) {
                        TimeStampNode stsn = graph.add(new TimeStampNode());
                        graph.addBeforeFixed(node, stsn);

                        SubNode diff = graph.addWithoutUnique(
                                new SubNode(stsn, currentState));

                        DynamicCounterNode.addCounterBefore(
                                PROFILED_TIME, "selfTime", diff, true, node);

                        TimeStampNode etsn = graph.add(new TimeStampNode());
                        // The cast assumes that every matched call kind has a single next
                        // successor, where the stamp goes.
                        graph.addAfterFixed((FixedWithNextNode) node, etsn);

                        currentState = etsn;
                    }

                } else if (node instanceof ControlSinkNode) { // terminates totalTime frame
                    try (DebugCloseable nsp = node.withNodeSourcePosition()) {
                        TimeStampNode ctsn = graph.add(new TimeStampNode());
                        graph.addBeforeFixed(node, ctsn);

                        SubNode diff = graph.addWithoutUnique(
                                new SubNode(ctsn, currentState));

                        // With calls split out, the last span is in-frame time only, hence
                        // selfTime. Without splitting, the state is still the stamp after the
                        // start, so the diff is the frame's whole duration.
                        DynamicCounterNode.addCounterBefore(
                                PROFILED_TIME, takeWholeTime ? "selfTime" : "totalTime",
                                diff, true, node);
                    }
                    // A sink has no successor, so no later node on this path reads the state.
                    currentState = null; // the return node, current frame ends
                }
                return currentState;
            }
        }

        /*
         * With the option disabled the first state is taken as is; otherwise differing states are
         * joined with a phi.
         */
        @Override
        protected ValueNode merge(AbstractMergeNode node, List<ValueNode> states) {
            // With the option off, states change only at the start and at sinks, and no path past
            // a sink reaches a merge. So every state here is the same start stamp.
            assert states != null && states.size() > 0 && !states.contains(null)
                    : "States must not be null, contain values and not null " + states;
            // we don't really need a phi, so leave early
            boolean tryMerge = InstrumentTimeStampsOptions.ENABLED.getValue(node.graph().
                    getOptions());
            if (!tryMerge) {
                return states.get(0);
            }

            /*
             * States can actually be different, since we may have added nodes in some frames and
             * not in others, thus, the states can be different. Whenever that is the case, we just
             * create a phi for the states.
             */
            ValueNode reference = states.get(0);
            for (ValueNode state : states) {
                if (!state.equals(reference)) {
                    // The phi takes one input per merge end, in the order of states. The
                    // unrestricted stamp lets inputs with differing stamps fit.
                    ValuePhiNode newState = (ValuePhiNode) node.graph().addWithoutUnique(
                            new ValuePhiNode(
                                    reference.stamp(NodeView.DEFAULT).unrestricted(), node,
                                    states.toArray(ValueNode.EMPTY_ARRAY)));
                    newState.setNodeSourcePosition(node.getNodeSourcePosition());
                    return newState;
                }
            }
            return reference;
        }

        @Override
        protected ValueNode afterSplit(AbstractBeginNode node, ValueNode oldState) {
            // we may not always want to insert a TSN here
            boolean insertTSN = InstrumentTimeStampsOptions.ENABLED.getValue(node.graph().
                    getOptions());
            if (!insertTSN) {
                return oldState;
            }

            StructuredGraph graph = node.graph();
            assert node.predecessor() instanceof FixedNode : "Predecessor of AbstractBeginNode should be a FixedNode.";
            FixedNode prev = (FixedNode) node.predecessor();
            /*
             * Only splits after a node with an exception edge get time stamps, taken before that
             * node once, on its normal successor, and after this begin.
             */
            if (prev instanceof WithExceptionNode) {
                // The counter sits before prev, so it covers time up to the node that can throw.
                // The stamp after this begin restarts timing on this branch.
                try (DebugCloseable nsp = node.withNodeSourcePosition()) {
                    if (node == ((WithExceptionNode) prev).next()) {
                        TimeStampNode stsn = graph.add(new TimeStampNode());
                        graph.addBeforeFixed(prev, stsn);
                        SubNode stsdiff = graph.addWithoutUnique(new SubNode(stsn, oldState));
                        DynamicCounterNode.addCounterBefore(PROFILED_TIME, "selfTime", stsdiff,
                                true, prev);
                    }

                    TimeStampNode etsn = graph.add(new TimeStampNode());
                    graph.addAfterFixed(node, etsn);
                    return etsn;

                }
            }
            return oldState;
        }

        @Override
        protected EconomicMap<LoopExitNode, ValueNode> processLoop(LoopBeginNode loop,
                ValueNode initialCurrentState) {
            // Without the option, the loop body is not visited, so no stamps are added inside it,
            // and every exit keeps the entry state.
            if (!InstrumentTimeStampsOptions.ENABLED.getValue(loop.graph().getOptions())) {
                EconomicMap<LoopExitNode, ValueNode> map = EconomicMap.create(Equivalence.IDENTITY,
                        loop.loopExits().count());
                for (LoopExitNode e : loop.loopExits()) {
                    map.put(e, initialCurrentState);
                }
                return map;
            }
            try (DebugCloseable nsp = loop.withNodeSourcePosition()) {
                // start with a phi whose inputs are all initialCurrentState
                ValueNode[] loopEndStates = new ValueNode[loop.getLoopEndCount() + 1];
                for (int i = 0; i < loopEndStates.length; i++) {
                    loopEndStates[i] = initialCurrentState;
                }
                ValuePhiNode currentState = (ValuePhiNode) loop.graph().addWithoutUnique(
                        new ValuePhiNode(initialCurrentState.stamp(NodeView.DEFAULT).unrestricted(),
                                loop, loopEndStates));

                ReentrantNodeIterator.LoopInfo<ValueNode> info = ReentrantNodeIterator.processLoop(this, loop,
                        currentState);
                /*
                 * Fill the phi with the states reaching the loop ends, since nodes may have been
                 * added inside the loop.
                 */
                for (LoopEndNode end : loop.orderedLoopEnds()) {
                    currentState.setValueAt(end, info.endStates.get(end));
                }
                // cut the extra phi
                ValueNode single = currentState.singleValueOrThis();
                // If every input is the same value, the phi is redundant and its usages take that
                // value. Otherwise singleValueOrThis returns the phi itself and nothing changes.
                if (single != null && single != currentState) {
                    currentState.replaceAtUsages(single);
                }
                // last thing is to replace the exit states that are the phi with 'single'
                info.exitStates.replaceAll((le, ov) -> ov == currentState ? single : ov);
                return info.exitStates;
            }
        }
    }

    /**
     * All counters are recorded under this one group name. Their names tell selfTime from
     * totalTime.
     */
    private static final String PROFILED_TIME = "profiledTime";

}
