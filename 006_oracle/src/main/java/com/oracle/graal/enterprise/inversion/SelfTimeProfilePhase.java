/*
 * Instruments a compiled method with timestamp nodes and dynamic counters that record elapsed
 * time. run drives SelfTimeClosure over the fixed nodes from the start node, threading along as
 * state the timestamp node that opened the current interval. processNode, afterSplit, merge and
 * processLoop keep that state consistent across straight code, branches, merges and loops. With
 * ProfileSelfTime on, intervals are closed before and reopened after invokes, safepoints, foreign
 * calls and exception-edged nodes, so the time those nodes take is not counted. With the option
 * off, a single interval runs from the start node to each control sink and records total time.
 */
package com.oracle.graal.enterprise.inversion;

import java.util.List;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.nodes.AbstractBeginNode;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.ControlSinkNode;
import org.graalvm.compiler.nodes.FixedNode;
import org.graalvm.compiler.nodes.FixedWithNextNode;
import org.graalvm.compiler.nodes.InvokeNode;
import org.graalvm.compiler.nodes.LoopBeginNode;
import org.graalvm.compiler.nodes.LoopEndNode;
import org.graalvm.compiler.nodes.LoopExitNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.SafepointNode;
import org.graalvm.compiler.nodes.StartNode;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.WithExceptionNode;
import org.graalvm.compiler.nodes.calc.SubNode;
import org.graalvm.compiler.nodes.debug.DynamicCounterNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;
import org.graalvm.compiler.options.OptionKey;
import org.graalvm.compiler.phases.Phase;
import org.graalvm.compiler.phases.graph.ReentrantNodeIterator;

import com.oracle.graal.enterprise.lir.TimeStampNode;

/**
 * Instruments the compiled method with timing instructions that measure the total or self time of
 * the compilation unit. It subtracts the time spent in other compilation units if that compilation
 * unit is instrumented as well.
 */
public class SelfTimeProfilePhase extends Phase {
    /**
     * Stateless closure shared through one static instance; the state it passes along is the
     * opening timestamp of the current interval, and that state is null only before the start
     * node.
     */
    private static class SelfTimeClosure extends ReentrantNodeIterator.NodeIteratorClosure<ValueNode> {

        protected final static SelfTimeClosure instance = new SelfTimeClosure();

        @Override
        protected ValueNode processNode(FixedNode node, ValueNode currentState) {
            // The iterator starts with a null state, so the start node is where the first interval
            // is opened.
            assert currentState != null || node instanceof StartNode : "State can only be null for StartNodes";
            StructuredGraph g = node.graph();
            if (currentState == null) {
                // This is at the beginning, create a timestamp
                TimeStampNode begin = g.add(new TimeStampNode());
                g.addAfterFixed((StartNode) node, begin);
                return begin;
            }

            // Create end timestamp
            boolean self = SelfTimeOptions.ProfileSelfTime.getValue(node.graph().getOptions());
            // The counter adds end minus the interval's opening timestamp just before the node,
            // and a fresh timestamp after the node opens the next interval. The node's own
            // duration therefore falls between the two stamps and is not counted. The cast expects
            // these nodes to have a single next successor.
            if (self && (node instanceof InvokeNode || node instanceof SafepointNode || node instanceof ForeignCallNode)) {
                TimeStampNode end = g.add(new TimeStampNode());
                g.addBeforeFixed(node, end);

                SubNode sub = g.addWithoutUnique(new SubNode(end, currentState));

                DynamicCounterNode.addCounterBefore(profiledTimeGroup, "selfTime", sub, true, node);

                TimeStampNode begin = g.add(new TimeStampNode());
                g.addAfterFixed((FixedWithNextNode) node, begin);
                return begin;
            }

            // Node is control sink -> measure up to here
            if (node instanceof ControlSinkNode) {
                TimeStampNode end = g.add(new TimeStampNode());
                g.addBeforeFixed(node, end);

                SubNode sub = g.addWithoutUnique(new SubNode(end, currentState));

                // The counter name follows the option, selfTime when it is on and totalTime when
                // it is off, so the two modes write to different counters in the profiledTime
                // group.
                DynamicCounterNode.addCounterBefore(profiledTimeGroup, self ? "selfTime" : "totalTime", sub, true, node);
                // Returning null ends the state on this path, since a sink has no successor to
                // carry it.
                return null;
            }

            return currentState;
        }

        @Override
        protected ValueNode afterSplit(AbstractBeginNode node, ValueNode currentState) {
            // In total-time mode, branches carry the incoming timestamp unchanged.
            if (!SelfTimeOptions.ProfileSelfTime.getValue(node.graph().getOptions())) {
                return currentState;
            }

            assert node.predecessor() instanceof FixedNode : "Predecessor of AbstractBeginNode should be a FixedNode.";
            StructuredGraph g = node.graph();
            FixedNode predecessor = (FixedNode) node.predecessor();
            // A WithExceptionNode has a normal and an exception successor. Its time is closed off
            // before it once, on its normal successor, and each successor opens a new interval at
            // its begin node.
            if (predecessor instanceof WithExceptionNode) {
                if (node == ((WithExceptionNode) predecessor).next()) {
                    TimeStampNode end = g.add(new TimeStampNode());
                    g.addBeforeFixed(predecessor, end);

                    SubNode sub = g.addWithoutUnique(new SubNode(end, currentState));
                    DynamicCounterNode.addCounterBefore(profiledTimeGroup, "selfTime", sub, true, predecessor);
                }

                TimeStampNode begin = g.add(new TimeStampNode());
                g.addAfterFixed(node, begin);
                return begin;
            } else {
                return currentState;
            }
        }

        @Override
        protected ValueNode merge(AbstractMergeNode merge, List<ValueNode> states) {
            assert states != null && states.size() > 0 && !states.contains(null);
            // In total-time mode every path carries the timestamp made after the start node, so
            // the first state stands for all of them.
            if (!SelfTimeOptions.ProfileSelfTime.getValue(merge.graph().getOptions())) {
                return states.get(0);
            }
            // If every incoming state is the same node, that node is reused. Otherwise a phi over
            // all incoming timestamps, stamped from the first one widened by unrestricted(),
            // selects the timestamp of the path actually taken. For example, two branches that
            // each reopened an interval after a call give a two-input phi.
            ValueNode fst = states.get(0);
            for (ValueNode state : states) {
                if (!state.equals(fst)) {
                    return merge.graph().addWithoutUnique(new ValuePhiNode(fst.stamp(NodeView.DEFAULT).unrestricted(), merge, states.toArray(new ValueNode[0])));
                }
            }
            return fst;
        }

        @Override
        protected EconomicMap<LoopExitNode, ValueNode> processLoop(LoopBeginNode loop, ValueNode initialState) {
            // Without self time the loop body never changes the state, so each exit simply
            // receives the state that entered the loop and the body is not walked here.
            if (!SelfTimeOptions.ProfileSelfTime.getValue(loop.graph().getOptions())) {
                EconomicMap<LoopExitNode, ValueNode> loopExitState = EconomicMap.create(Equivalence.IDENTITY, loop.loopExits().count());
                for (LoopExitNode le : loop.loopExits()) {
                    loopExitState.put(le, initialState);
                }
                return loopExitState;
            }

            // A placeholder phi, with one input for the entry plus one per loop end, all set to
            // the entering state, serves as the state inside the body so that intervals reopened
            // in the body can flow around the back edge.
            ValueNode[] initialStates = new ValueNode[loop.getLoopEndCount() + 1];
            for (int i = 0; i < initialStates.length; i++) {
                initialStates[i] = initialState;
            }

            ValuePhiNode loopPhi = loop.graph().addWithoutUnique(new ValuePhiNode(initialState.stamp(NodeView.DEFAULT).unrestricted(), loop, initialStates));
            ReentrantNodeIterator.LoopInfo<ValueNode> loopInfo = ReentrantNodeIterator.processLoop(this, loop, loopPhi);
            LoopEndNode[] orderedLongEnds = loop.orderedLoopEnds();
            // After the walk, each back-edge input is set, via its loop end, to the state that
            // reached that end.
            for (int i = 0; i < orderedLongEnds.length; i++) {
                loopPhi.setValueAt(orderedLongEnds[i], loopInfo.endStates.get(orderedLongEnds[i]));
            }

            // If all inputs are one node, for example because a body with no calls leaves every
            // end with the entering timestamp, the phi is redundant and its users are redirected
            // to that node.
            ValueNode singleValueOrThis = loopPhi.singleValueOrThis();
            if (singleValueOrThis != null && singleValueOrThis != loopPhi) {
                loopPhi.replaceAtUsages(singleValueOrThis);
            }
            // Every exit keeps the state the walk computed for it; exits that carry the phi take
            // the single value it collapsed to.
            loopInfo.exitStates.replaceAll((key, oldValue) -> oldValue == loopPhi ? singleValueOrThis : oldValue);
            return loopInfo.exitStates;
        }
    }

    public static class SelfTimeOptions {
        // @formatter:off
        public static final OptionKey<Boolean> ProfileSelfTime = new OptionKey<>(true);
        // @formatter:on
    }

    private static final String profiledTimeGroup = "profiledTime";

    @Override
    protected void run(StructuredGraph graph) {
        // Graphs without a root method are left uninstrumented.
        if (graph.method() == null) {
            return;
        }
        // The initial null state makes processNode create the first timestamp right after the
        // start node.
        ReentrantNodeIterator.apply(SelfTimeClosure.instance, graph.start(), null);
    }
}
