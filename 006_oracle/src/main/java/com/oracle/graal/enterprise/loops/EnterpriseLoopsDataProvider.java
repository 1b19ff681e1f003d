/*
 * Loop-data provider that substitutes EnterpriseLoopsData, computing loops afresh for the given
 * graph on each call.
 */
package com.oracle.graal.enterprise.loops;

import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.loop.LoopsData;
import org.graalvm.compiler.nodes.loop.LoopsDataProviderImpl;

public class EnterpriseLoopsDataProvider extends LoopsDataProviderImpl {

    @Override
    public LoopsData getLoopsData(StructuredGraph graph) {
        return EnterpriseLoopsData.computeLoops(graph);
    }
}
