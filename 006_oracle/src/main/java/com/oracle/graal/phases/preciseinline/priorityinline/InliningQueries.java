/*
 * Declares the queries the priority inliner makes about invokes, call graphs and inlinability. It
 * also resolves which PolicyFactory to use, from the PriorityInliningPolicy option, through
 * ServiceLoader.
 */
package com.oracle.graal.phases.preciseinline.priorityinline;

import java.util.List;
import java.util.ServiceLoader;
import java.util.SortedSet;
import java.util.TreeSet;

import jdk.vm.ci.meta.ResolvedJavaMethod;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.nodes.Invoke;
import org.graalvm.compiler.nodes.StructuredGraph;

import com.oracle.graal.phases.preciseinline.priorityinline.PriorityInliningOptions.InliningTuningOptions;

public interface InliningQueries {
    /**
     * Gathers the invocations in a graph that can be inlined.
     */
    List<Invoke> collectInvokes(StructuredGraph graph);

    CallGraph getInlineInfo(ResolvedJavaMethod method);

    boolean isInlinable(ResolvedJavaMethod method);

    default PolicyFactory getPolicyFactory(StructuredGraph graph) {
        String name = InliningTuningOptions.PriorityInliningPolicy.getValue(graph.getOptions());
        return loadPolicyFactory(name);
    }

    /**
     * An empty name picks the least, by natural ordering, of the discovered factories that allow
     * inlining; factories that compare equal collapse to one, and DefaultPolicyFactory is used
     * when none qualify. A non-empty name must equal a factory's fully qualified class name, or a
     * GraalError is thrown.
     */
    static PolicyFactory loadPolicyFactory(String name) {
        try {
            Iterable<PolicyFactory> factories = ServiceLoader.load(PolicyFactory.class);
            if (name.equals("")) {
                SortedSet<PolicyFactory> set = new TreeSet<>();
                for (PolicyFactory f : factories) {
                    if (f.isInliningAllowed()) {
                        set.add(f);
                    }
                }
                return set.isEmpty() ? new DefaultPolicyFactory() : set.first();
            } else {
                for (PolicyFactory f : factories) {
                    if (f.getClass().getName().equals(name)) {
                        return f;
                    }
                }
            }
            throw GraalError.shouldNotReachHere("Policy not found: " + name);
        } catch (Exception e) {
            throw GraalError.shouldNotReachHere(e);
        }
    }
}
