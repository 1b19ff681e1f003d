/*
 * Gives the inline strategy interface a fixed, inactive answer for every call. isEnabled is always
 * false, findInvokes returns null, and createCallTarget always throws.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.List;

import jdk.graal.compiler.core.common.type.StampPair;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.DirectCallTargetNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.ResolvedJavaMethod;

/**
 * Default no-op extension point.
 */
public class DefaultInlineStrategy implements InlineStrategy {
    @Override
    public List<Invoke> findInvokes(StructuredGraph graph) {
        // Returns null rather than an empty list, so any caller that does not first check
        // isEnabled must handle null.
        return null;
    }
    @Override
    public boolean isEnabled() {
        return false;
    }
    @Override
    public DirectCallTargetNode createCallTarget(ValueNode[] arguments, StampPair returnStamp, JavaType[] parameterTypes, ResolvedJavaMethod target, CallTargetNode.InvokeKind invokeKind) {
        // A call target is never built here, so callers must not request one from this strategy.
        throw new UnsupportedOperationException("Not required by the default inlining configuration");
    }
}
