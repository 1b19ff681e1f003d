/*
 * A build-time singleton that collects, per caller, the map of callees written by the call-edge
 * phases, keyed by object identity. Phases add entries with `setCallEdgeMap` after checking
 * `callerNotPresent`. `getCallEdgeMap` later returns all entries and, with assertions on, first
 * checks that every callee also has its own entry. `clear` empties the map and nulls it, so any
 * `getCallEdgeMap` call after it fails.
 */
package com.oracle.svm.enterprise.hosted.code.layout;

import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.shared.collections.ConcurrentIdentityHashMap;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;
import com.oracle.svm.shared.util.VMError;

import java.util.concurrent.ConcurrentMap;

import jdk.graal.compiler.debug.Assertions;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.collections.UnmodifiableEconomicMap;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

@Platforms(Platform.HOSTED_ONLY.class)
@SingletonTraits(access = BuiltinTraits.BuildtimeAccessOnly.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class)
public class CallEdgeInfoSupport {

    /**
     * The map is an identity-keyed concurrent map and becomes null after `clear()`.
     */
    private ConcurrentMap<HostedMethod, EconomicMap<HostedMethod, Long>> callEdgeMap = new ConcurrentIdentityHashMap<>();

    public boolean callerNotPresent(HostedMethod hostedMethod) {
        return !callEdgeMap.containsKey(hostedMethod);
    }

    public void setCallEdgeMap(HostedMethod hostedMethod, EconomicMap<HostedMethod, Long> calleeMap) {
        callEdgeMap.put(hostedMethod, calleeMap);
    }

    /**
     * The rule checked is that every callee is also a key. The union of callers and callees must
     * then be as large as the key set. For example, A→{B} with B→{} gives a union {A, B} of size 2
     * equal to 2 keys, while without B's entry it is 2 against 1 and the assertion fails.
     */
    public void checkPhaseCalledValidity() {
        // Make sure that the phase was called for every callee that appears in the map
        EconomicSet<HostedMethod> allMethodsInMap = EconomicSet.create(Equivalence.IDENTITY);
        allMethodsInMap.addAll(callEdgeMap.keySet());
        for (HostedMethod caller : callEdgeMap.keySet()) {
            EconomicMap<HostedMethod, Long> callees = callEdgeMap.get(caller);
            allMethodsInMap.addAll(callees.getKeys());
        }
        // The message, including the `getNotCalled` scan, is built only when the assertion fails.
        assert callEdgeMap.keySet().size() == allMethodsInMap.size() : "The number of methods for " +
                        "which the CalculateCallEdgeCountPhase/CalculateCallEdgeInfoPhase was called is not " +
                        "the same as the number of methods that are profiled/considered.\n" +
                        "Phase called for " + callEdgeMap.keySet().size() + " methods, while the number of " +
                        "profiled/considered methods is " + allMethodsInMap.size() + "\n" +
                        "Phase not called for: " + getNotCalled(allMethodsInMap);
    }

    /**
     * For each method lacking its own entry, appends the method, then every caller whose map
     * contains it, then a dashed separator line.
     */
    String getNotCalled(EconomicSet<HostedMethod> allMethodsInMap) {
        /*
         * Method only ran in assertions in order to fail with informative exception.
         */

        StringBuilder phaseNotCalledForMethods = new StringBuilder();

        for (HostedMethod hostedMethod : allMethodsInMap) {
            if (!callEdgeMap.containsKey(hostedMethod)) {
                // method without an own callEdgeMap entry
                phaseNotCalledForMethods.append(System.lineSeparator()).append(hostedMethod);
                // from, to
                for (HostedMethod from : callEdgeMap.keySet()) {
                    EconomicMap<HostedMethod, Long> toMethods = callEdgeMap.get(from);
                    if (toMethods.containsKey(hostedMethod)) {
                        phaseNotCalledForMethods.append(System.lineSeparator())
                                        .append("  ").append(" called by")
                                        .append(System.lineSeparator()).append(from);
                    }
                }
                phaseNotCalledForMethods.append(System.lineSeparator()).append("------------------");
            }
        }
        return phaseNotCalledForMethods.toString();
    }

    public UnmodifiableEconomicMap<HostedMethod, UnmodifiableEconomicMap<HostedMethod, Long>> getCallEdgeMap() {
        // `clear()` sets the map to null, so a read after clearing is reported as an internal
        // error instead of returning empty data.
        if (callEdgeMap == null) {
            throw VMError.shouldNotReachHere(new NullPointerException("Access to callEdgeMap after it's been cleared."));
        }
        if (Assertions.assertionsEnabled()) {
            checkPhaseCalledValidity();
        }

        EconomicMap<HostedMethod, UnmodifiableEconomicMap<HostedMethod, Long>> economicCallEdgeMap = EconomicMap.create(Equivalence.IDENTITY);

        // The inner callee maps are put in as the same objects, and the result is exposed through
        // the unmodifiable type.
        for (HostedMethod caller : callEdgeMap.keySet()) {
            economicCallEdgeMap.put(caller, callEdgeMap.get(caller));
        }
        return economicCallEdgeMap;
    }

    public void clear() {
        // The null check makes repeated `clear()` calls harmless.
        if (callEdgeMap != null) {
            callEdgeMap.clear();
            // Later calls to getCallEdgeMap fail.
            callEdgeMap = null;
        }
    }
}
