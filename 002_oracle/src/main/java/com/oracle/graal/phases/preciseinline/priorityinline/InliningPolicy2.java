/*
 * Declares what a priority-inlining policy must supply: the invokes to consider in a graph, an
 * enabled flag, and construction of direct call targets. Defaults cover target selection among
 * overrides, inlining gating, the depth limit and lookup of a PolicyFactory through the JDK
 * service loader.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.List;
import java.util.ServiceLoader;
import java.util.SortedSet;
import java.util.TreeSet;

import jdk.graal.compiler.core.common.type.StampPair;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.nodes.CallTargetNode;
import jdk.graal.compiler.nodes.DirectCallTargetNode;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.options.OptionValues;
import jdk.vm.ci.meta.JavaType;
import jdk.vm.ci.meta.ResolvedJavaMethod;
import jdk.vm.ci.meta.ResolvedJavaType;

public interface InliningPolicy2 {
    public List<Invoke> findInvokes(StructuredGraph graph);

    public boolean isEnabled();

    default ResolvedJavaMethod selectTarget(
            ResolvedJavaMethod method,
            ResolvedJavaMethod staticOverride,
            ResolvedJavaMethod dynamicOverride,
            ResolvedJavaType type) {
        // The dynamic override wins only if it has a vtable slot in the given type; otherwise the
        // static override is returned without any check. dynamicOverride is always dereferenced,
        // so it must not be null.
        return (dynamicOverride.isInVirtualMethodTable(type)) ? dynamicOverride : staticOverride;
    }

    default boolean hasVirtualTarget(
            ResolvedJavaMethod method,
            ResolvedJavaMethod staticOverride,
            ResolvedJavaMethod dynamicOverride,
            ResolvedJavaType type) {
        // Short-circuits: the dynamic override is checked only when the static one has no vtable
        // slot in type.
        return staticOverride.isInVirtualMethodTable(type)
                || dynamicOverride.isInVirtualMethodTable(type);
    }

    default boolean allowsInlining(OptionValues options) {
        return true;
    }

    default PolicyFactory createPolicyFactory(StructuredGraph graph) {
        // The value of the DUMP_PATH option in the graph's options is used as the factory class
        // name; an empty value selects by sort order.
        return loadPolicyFactory(
                PriorityInliningPhase.InliningOptions.DUMP_PATH.getValue(graph.getOptions()));
    }

    /**
     * Looks up a policy factory through the service loader. An empty name selects the first
     * enabled factory in sort order, or the default factory if none is enabled; otherwise the
     * factory whose class name equals the given name is returned.
     */
    static PolicyFactory loadPolicyFactory(String name) {
        try {
            Iterable<PolicyFactory> iterable = ServiceLoader.load(PolicyFactory.class);
            // name must be non-null, since equals is called on it.
            if (name.equals("")) {
                // The TreeSet uses the factories' natural ordering, so first() is the lowest
                // enabled factory; factories that compare equal keep only one entry.
                SortedSet<PolicyFactory> set = new TreeSet<>();
                for (PolicyFactory factory : iterable)
                    if (factory.isEnabled()) set.add(factory);
                return set.isEmpty() ? new DefaultPolicyFactory() : set.first();
            } else
                for (PolicyFactory factory : iterable)
                    if (factory.getClass().getName().equals(name)) return factory;
            // Reached only when no loaded factory has a class name equal to name.
            throw GraalError.shouldNotReachHere("Policy not found: " + name);
        } catch (Exception ex) {
            // Exceptions thrown while loading, iterating or comparing factories are rethrown
            // wrapped in a GraalError.
            throw GraalError.shouldNotReachHere(ex);
        }
    }

    public DirectCallTargetNode createCallTarget(
            ValueNode[] nodes,
            StampPair stampPair,
            JavaType[] types,
            ResolvedJavaMethod method,
            CallTargetNode.InvokeKind kind);

    default int getMaxPriorityDepth(OptionValues options) {
        return PriorityInliningPhase.InliningOptions.MAX_SPECIALIZATIONS.getValue(options);
    }
}
