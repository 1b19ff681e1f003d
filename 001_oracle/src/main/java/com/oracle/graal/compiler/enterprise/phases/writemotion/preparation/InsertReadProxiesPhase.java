/*
 * Schedules the graph with the strategy named by the write-motion options, then walks every block
 * of that schedule in scheduled order. For each floating read it adds a fixed read proxy at that
 * point in fixed control flow. It also records the proxy in the same block's node list and
 * node-to-block map, so the schedule stored on the graph still matches the graph. With assertions
 * enabled, each proxy is then checked to have a successor and a block.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion.preparation;

import com.oracle.graal.compiler.enterprise.phases.writemotion.WriteMotionPhase;

import java.util.ListIterator;
import java.util.Optional;

import jdk.graal.compiler.debug.DebugContext;
import jdk.graal.compiler.graph.Node;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.HIRBlock;
import jdk.graal.compiler.nodes.memory.FloatingReadNode;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.graph.ScheduledNodeIterator;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

/**
 * Schedules the graph and inserts a {@link FixedReadProxyNode} for each {@link FloatingReadNode}
 * at the position where the floating read was scheduled.
 */
public final class InsertReadProxiesPhase extends BasePhase<CoreProviders> {

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase needs the FLOATING_READS stage to have run, since only then can the graph hold
        // floating reads to proxy.
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.FLOATING_READS, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        SchedulePhase schedulePhase = new SchedulePhase(WriteMotionPhase.Options.ReadProxySchedulingStrategy.getValue(graph.getOptions()));
        schedulePhase.apply(graph, context);
        // getLastSchedule returns the result just computed, and the closure below updates that
        // same result in place rather than a copy it builds itself.
        StructuredGraph.ScheduleResult schedule = graph.getLastSchedule();

        FixReadProxiesClosure closure = new FixReadProxiesClosure(schedule);

        // Within each block the iterator yields nodes in scheduled order, so each proxy is placed
        // where its floating read was scheduled.
        for (HIRBlock block : schedule.getCFG().getBlocks()) {
            closure.processNodes(block);
        }
        assert verify(graph, schedule);
    }

    /**
     * Inserts a {@link FixedReadProxyNode} node into the CFG.
     */
    private static void updateCFG(StructuredGraph.ScheduleResult schedule, FixedReadProxyNode node, HIRBlock block, ListIterator<Node> iterator) {
        // setAndGrow is needed because the proxy is newer than any node the map was sized for;
        // ListIterator.add puts the proxy right after the current floating read in the block's
        // list.
        schedule.getNodeToBlockMap().setAndGrow(node, block);
        iterator.add(node);
    }

    private static boolean verify(StructuredGraph graph, StructuredGraph.ScheduleResult scheduleResult) {
        for (FixedReadProxyNode proxy : graph.getNodes(FixedReadProxyNode.TYPE)) {
            // A null successor would mean the proxy was never linked into fixed control flow.
            assert proxy.next() != null;
            assert scheduleResult.getNodeToBlockMap().get(proxy) != null;
        }
        return true;
    }

    private static class FixReadProxiesClosure extends ScheduledNodeIterator {

        FixReadProxiesClosure(StructuredGraph.ScheduleResult schedule) {
            super(schedule);
        }

        @Override
        protected void processNode(Node node, HIRBlock block, ListIterator<Node> iter) {

            // Only floating reads get a proxy; every other scheduled node is left untouched.
            if (node instanceof FloatingReadNode) {
                /*
                 * Each floating read node gets a fixed read proxy.
                 */
                FixedReadProxyNode proxyNode = node.graph().add(new FixedReadProxyNode((FloatingReadNode) node));

                DebugContext debug = node.graph().getDebug();
                debug.log(4, "Going to insert fixed read proxy node \"%s\" (based on floating read node \"%s\")", proxyNode, proxyNode.readNode());

                /*
                 * Place the proxy at the scheduled position of the floating read node.
                 */
                insert(proxyNode, proxyNode);

                /*
                 * Keep the schedule in sync with the graph.
                 */
                updateCFG(schedule, proxyNode, block, iter);
            }
        }
    }
}
