/*
 * Runs write sinking on one graph. It reuses the graph's last schedule, or builds one if there is
 * none, takes the control flow graph and loop data from that schedule, and turns the
 * excluded-fields option into an optional filter. It passes all of these to WriteSinkTransform and
 * then clears the schedule.
 */
package com.oracle.graal.compiler.enterprise.phases.writemotion;

import java.util.Optional;

import com.oracle.graal.compiler.enterprise.phases.writemotion.writesink.WriteSinkTransform;

import jdk.graal.compiler.debug.MethodFilter;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.cfg.ControlFlowGraph;
import jdk.graal.compiler.nodes.loop.LoopsData;
import jdk.graal.compiler.nodes.spi.CoreProviders;
import jdk.graal.compiler.phases.BasePhase;
import jdk.graal.compiler.phases.schedule.SchedulePhase;

/**
 * Performs the actual write sinking. The options for this phase are declared at
 * {@link WriteMotionPhase}.
 *
 * @see WriteSinkTransform
 */
public class WriteSinkingPhase extends BasePhase<CoreProviders> {
    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // The phase may run only once value proxies have been removed from the graph.
        return NotApplicable.unlessRunAfter(this, GraphState.StageFlag.VALUE_PROXY_REMOVAL, graphState);
    }

    @Override
    protected void run(StructuredGraph graph, CoreProviders context) {
        // When no schedule is left, one is built with the strategy set by the
        // readProxySchedulingStrategy option, which defaults to LATEST_OUT_OF_LOOPS.
        if (graph.getLastSchedule() == null) {
            scheduleGraph(graph, context);
        }
        assert graph.getLastSchedule() != null;

        // Get an up-to-date cfg and loopsData from the scheduler.
        ControlFlowGraph cfg = graph.getLastSchedule().getCFG();
        // Loop data is derived from this same control flow graph, so blocks and loops refer to one
        // schedule.
        LoopsData loopsData = context.getLoopsDataProvider().getLoopsData(cfg);

        String condition = WriteMotionPhase.WriteMotionOptions.writeSinkingExcludeFields.getValue(graph.getOptions());
        MethodFilter methodFilter = null;
        // The option defaults to null, and in that case a null filter is passed, meaning no field
        // is excluded.
        if (condition != null) {
            methodFilter = MethodFilter.parse(condition);
        }

        WriteSinkTransform.sinkWrites(context, cfg, loopsData, methodFilter);
        // Dropping the schedule makes later phases compute a fresh one rather than reuse the one
        // taken before the transform.
        graph.clearLastSchedule();
    }

    @Override
    public float codeSizeIncrease() {
        return 10.0f;
    }

    private static void scheduleGraph(StructuredGraph graph, CoreProviders context) {
        new SchedulePhase(WriteMotionPhase.WriteMotionOptions.readProxySchedulingStrategy.getValue(graph.getOptions())).apply(graph, context);
    }
}
