/*
 * A group of WrapperNode components that can hold one optional SourceResult input, with setResult
 * keeping the old and new result's usages in step. lower is not supported and throws, so this
 * group must not reach lowering.
 */
package com.oracle.graal.vector.phases.simd.dfg;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.oracle.graal.vector.phases.simd.SimdContext;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.graph.NodeClass;
import jdk.graal.compiler.nodeinfo.NodeInfo;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;

@NodeInfo
public final class SourceGroup extends ComponentGroup<WrapperNode> {
    public static final NodeClass<SourceGroup> TYPE = NodeClass.create(SourceGroup.class);
    @OptionalInput
    SourceResult result;

    public SourceGroup(List<? extends WrapperNode> component) {
        super(TYPE, component);
    }

    public SourceResult getResult() {
        return result;
    }

    public void setResult(SourceResult result) {
        updateUsages(this.result, result);
        this.result = result;
    }

    @Override
    public ValueNode lower(SimdContext context, StructuredGraph graph, Function<ComponentGroup<?>, ValueNode> inputSupplier,
                           BiConsumer<ComponentGroup<?>, ValueNode> callback) {
        throw GraalError.unimplementedOverride();
    }
}
