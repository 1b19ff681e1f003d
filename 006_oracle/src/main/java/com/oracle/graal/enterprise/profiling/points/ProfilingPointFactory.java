/*
 * Finds or creates the profiling point records kept in the shared InstrumentationSupport maps,
 * keyed by a string built from a node's inlining chain. Counter and dispatch nodes ask it for a
 * point at their source position and read the counter index it holds. They then rely on the
 * subclass for the switch base node or the foreign call that replaces them. It also turns keys
 * back into method id and bci pairs, and adds or clears placeholder type and method entries.
 */
package com.oracle.graal.enterprise.profiling.points;

import com.oracle.graal.enterprise.profiling.dump.InstrumentationSupport;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import jdk.vm.ci.meta.ResolvedJavaType;

import org.graalvm.collections.Pair;
import org.graalvm.compiler.core.common.spi.ForeignCallsProvider;
import org.graalvm.compiler.graph.NodeSourcePosition;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.FloatingNode;
import org.graalvm.compiler.nodes.extended.ForeignCallNode;

public abstract class ProfilingPointFactory {

    protected final InstrumentationSupport support;
    private static final String LIST_SEPARATOR = ",";
    private static final String POSITION_SEPARATOR = ":";

    /**
     * Receives the counter index in a one-element array; ProfileCounterNode reads the index back
     * after this call to compute the byte offset.
     */
    public abstract FloatingNode createSwitchNode(int[] position);

    public abstract ForeignCallNode newForeignCall(StructuredGraph graph, ValueNode switchValue, int offset, ForeignCallsProvider foreignCalls);

    public abstract ForeignCallNode newForeignCall(StructuredGraph graph, ValueNode typeIndex, ForeignCallsProvider foreignCalls);

    protected ProfilingPointFactory(InstrumentationSupport support) {
        this.support = support;
    }

    public final InstrumentationSupport.OptimizedInvokeProfilingPoint optimizedInvokePoint(NodeSourcePosition pos, ResolvedJavaType[] types) {
        return getOrCreatePoint(support.getOptimizedInvokePoints(), pos, () -> new InstrumentationSupport.OptimizedInvokeProfilingPoint(types));
    }

    public final InstrumentationSupport.ConditionalProfilingPoint conditionalPoint(NodeSourcePosition pos, int[] orderBci, int[] branchTags) {
        return getOrCreatePoint(support.getConditionalPoints(), pos, () -> new InstrumentationSupport.ConditionalProfilingPoint(orderBci, branchTags));
    }

    public final InstrumentationSupport.HotnessProfilingPoint hotnessPoint(NodeSourcePosition pos) {
        return getOrCreatePoint(support.getHotnessPoints(), pos, InstrumentationSupport.HotnessProfilingPoint::new);
    }

    public final InstrumentationSupport.InvokeProfilingPoint invokePoint(NodeSourcePosition pos) {
        return getOrCreatePoint(support.getInvokePoints(), pos, InstrumentationSupport.InvokeProfilingPoint::new);
    }

    /**
     * computeIfAbsent lets the first caller for a key create the point; later calls, even with
     * different arguments such as other types, get that same point.
     */
    private <T extends InstrumentationSupport.ProfilingPoint> T getOrCreatePoint(ConcurrentHashMap<String, T> points, NodeSourcePosition position, Supplier<T> constructor) {
        return points.computeIfAbsent(positionKey(position), s -> constructor.get());
    }

    /**
     * The key lists the position and then each caller as methodID:bci, joined by commas: bci 5 in
     * method 12, inlined at bci 40 of method 3, gives 12:5,3:40.
     */
    public String positionKey(NodeSourcePosition position) {
        InstrumentationSupport support = this.support;
        // Count the number of levels in the chain
        int levels = 0;
        // The first pass only counts the chain length, so the array can be sized.
        for (NodeSourcePosition current = position; current != null; current = current.getCaller()) {
            levels++;
        }
        String[] positionArray = new String[levels];

        NodeSourcePosition current = position;
        int i = 0;
        while (i < positionArray.length) {
            positionArray[i] = formatPosition(support.getMethodID(current.getMethod()), current.getBCI());
            i++;
            current = current.getCaller();
        }
        return joinKeys(positionArray);
    }

    public final void addMethodEntry() {
        // Adds a placeholder entry built from zero and empty values.
        support.methodEntries(false).add(new InstrumentationSupport.PGOProfiles.MethodEntry(0, "", 0, 0));
    }

    public final void addTypeEntry() {
        support.typeEntries(false).add(new InstrumentationSupport.PGOProfiles.TypeEntry(0, ""));
    }

    public final void clearEntries() {
        support.typeEntries(false).clear();
        support.methodEntries(false).clear();
    }

    private static String formatPosition(int methodID, int bci) {
        return String.valueOf(methodID).concat(POSITION_SEPARATOR).concat(String.valueOf(bci));
    }

    /**
     * Inverse of formatPosition: 12:5 yields the pair (12, 5); a part that is not an integer makes
     * parseInt throw NumberFormatException.
     */
    public static Pair<Integer, Integer> parsePosition(String position) {
        String[] splitted = position.split(POSITION_SEPARATOR);
        return Pair.create(Integer.parseInt(splitted[0]), Integer.parseInt(splitted[1]));
    }

    private static String joinKeys(String[] positions) {
        return String.join(LIST_SEPARATOR, positions);
    }

    /**
     * Splits a key back into its per-level positions, innermost first.
     */
    public static String[] splitKeys(String keyList) {
        return keyList.split(LIST_SEPARATOR);
    }
}
