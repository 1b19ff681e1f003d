/*
 * Raises inlining priority for calls made inside a method that the host method info flags as a
 * bytecode interpreter switch. Each hook first looks up the Truffle host environment for the
 * inlining root's method. The hook falls back to neutral or inherited values when there is no
 * environment, when the root is not an interpreter switch, or when the callee is itself a switch
 * or boundary. Otherwise candidates are scaled up sharply and most per-node costs are set to zero.
 */
package com.oracle.graal.phases.preciseinline.priorityinline.tuning;

import com.oracle.graal.phases.preciseinline.priorityinline.InliningContext;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.AbstractPriorityNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.CutoffNode;
import com.oracle.graal.phases.preciseinline.priorityinline.nodes.InlineCandidateNode;
import com.oracle.truffle.compiler.HostMethodInfo;

import jdk.graal.compiler.truffle.host.TruffleHostEnvironment;

public class BytecodeSwitchTuning extends Tuning {

    /**
     * True when the method of the inlining root's graph, not the candidate's own target, is
     * flagged as a bytecode interpreter switch.
     */
    private static boolean isInterpreterSwitch(TruffleHostEnvironment env, InliningContext context) {
        return env.getHostMethodInfo(context.getRoot().getGraph().method()).isBytecodeInterpreterSwitch();
    }

    /**
     * Callees that are switches themselves count as boundaries, so a nested switch never receives
     * the boost.
     */
    private static boolean isInterpreterBoundary(TruffleHostEnvironment env, InlineCandidateNode candidate) {
        // a candidate without a target method is treated as a boundary
        if (candidate.getTargetMethod() == null) {
            return true;
        } else {
            HostMethodInfo info = env.getHostMethodInfo(candidate.getTargetMethod());
            return info.isBytecodeInterpreterSwitchBoundary() || info.isBytecodeInterpreterSwitch();
        }
    }

    @Override
    public double scaleCandidate(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env == null) {
            return 1d;
        } else if (isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            // Relative frequency is clamped to [0.001, 1], so its inverse lies between 1 and 1000,
            // and the size factor stays at 1 up to size 50. Example: frequency 0.5 and size 200
            // give 30 * 2 * sqrt(4) = 120.
            return 30d * (1d / Math.min(1, Math.max(0.001, candidate.getRelativeFrequency())))
                    * Math.max(1, Math.sqrt(candidate.getSize() / 50.0));
        } else {
            return 1d;
        }
    }

    @Override
    public double scaleCallSite(AbstractPriorityNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env == null) {
            return 1d;
        } else if (isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            // Uses the same frequency clamp as for candidates, but with base 10 and no size term;
            // frequency 0.25 yields 10 * 4 = 40.
            return 10d * (1d / Math.min(1, Math.max(0.001, candidate.getRelativeFrequency())));
        } else {
            return 1d;
        }
    }

    @Override
    public boolean isForcedInline(AbstractPriorityNode candidate) {
        return false;
    }

    @Override
    public double getInterpreterCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env == null) {
            return 1d;
        } else if (isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            // Inside the switch a tiny fixed interpreter cost replaces the inherited value.
            return 0.0002;
        } else {
            return super.getInterpreterCost(candidate);
        }
    }

    @Override
    public double getSwitchCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        // A zero here also makes the product in CompositeTuning zero, whatever the other tunings
        // return.
        if (env != null && isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            return 0d;
        } else {
            return super.getSwitchCost(candidate);
        }
    }

    @Override
    public double getBoundaryCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env != null && isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            return 0d;
        } else {
            return super.getBoundaryCost(candidate);
        }
    }

    @Override
    public double getReturnCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env != null && isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            return 0d;
        } else {
            return super.getReturnCost(candidate);
        }
    }

    @Override
    public double getThrowCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env != null && isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            return 0d;
        } else {
            return super.getThrowCost(candidate);
        }
    }

    /**
     * The lookup is keyed by the root graph's method, so all candidates in one inlining context
     * share the same environment. A null result disables every adjustment in this class.
     */
    private static TruffleHostEnvironment getHostEnvironment(InlineCandidateNode candidate) {
        return TruffleHostEnvironment.get(candidate.getContext().getRoot().getGraph().method());
    }

    @Override
    public double getExitCost(CutoffNode candidate) {
        TruffleHostEnvironment env = getHostEnvironment(candidate);
        if (env != null && isInterpreterSwitch(env, candidate.getContext()) && !isInterpreterBoundary(env, candidate)) {
            return 0d;
        } else {
            return super.getExitCost(candidate);
        }
    }

}
