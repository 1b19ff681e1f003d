package com.oracle.graal.compiler.enterprise.phases;

import static com.oracle.graal.compiler.enterprise.EnterpriseMidTier.Options.VerifyWriteBarrierElimination;
import static jdk.graal.compiler.debug.GraalError.guarantee;
import static jdk.graal.compiler.nodes.gc.SerialWriteBarrierNode.BaseStatus.NO_LOOP_OR_CALL;
import static jdk.graal.compiler.nodes.gc.SerialWriteBarrierNode.BaseStatus.NO_LOOP_OR_SAFEPOINT;
import static jdk.graal.compiler.nodes.util.GraphUtil.unproxify;

import java.util.List;
import java.util.Optional;

import jdk.graal.compiler.nodes.AbstractBeginNode;
import jdk.graal.compiler.nodes.AbstractMergeNode;
import jdk.graal.compiler.nodes.DeoptimizingNode;
import jdk.graal.compiler.nodes.FixedNode;
import jdk.graal.compiler.nodes.FixedWithNextNode;
import jdk.graal.compiler.nodes.GraphState;
import jdk.graal.compiler.nodes.Invoke;
import jdk.graal.compiler.nodes.LoopBeginNode;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.extended.ForeignCall;
import jdk.graal.compiler.nodes.gc.SerialWriteBarrierNode;
import jdk.graal.compiler.nodes.gc.SerialWriteBarrierNode.BaseStatus;
import jdk.graal.compiler.nodes.java.AbstractNewObjectNode;
import jdk.graal.compiler.nodes.memory.FixedAccessNode;
import jdk.graal.compiler.nodes.memory.address.OffsetAddressNode;
import jdk.graal.compiler.phases.Phase;
import jdk.graal.compiler.phases.graph.MergeableState;
import jdk.graal.compiler.phases.graph.PostOrderNodeIterator;

import org.graalvm.collections.EconomicMap;
import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

public class SerialWriteBarrierEliminationPhase extends Phase {

    private static class MemoryMap extends MergeableState<MemoryMap> implements Cloneable {

        /**
         * Map of base objects to the write barriers that guard the object or to an EconomicSet of
         * barriers if there are objects that flow into this point from multiple barriers.
         */
        private EconomicMap<ValueNode, Object> activeBarriers;
        /**
         * Map of the new object allocation nodes to their status. The status is recorded on the
         * first barrier found for such an object.
         */
        private EconomicMap<ValueNode, BaseStatus> newObjects;

        MemoryMap(MemoryMap memoryMap) {
            // The maps are copied so that states cloned at a split change independently down each
            // branch.
            activeBarriers = EconomicMap.create(Equivalence.IDENTITY, memoryMap.activeBarriers);
            newObjects = EconomicMap.create(Equivalence.IDENTITY, memoryMap.newObjects);
        }

        MemoryMap() {
            activeBarriers = EconomicMap.create(Equivalence.IDENTITY);
            newObjects = EconomicMap.create(Equivalence.IDENTITY);
        }

        @Override
        public String toString() {
            return String.format("Active barriers: %s; New objects: %s", activeBarriers.toString(), newObjects.toString());
        }

        @Override
        public boolean merge(AbstractMergeNode merge, List<MemoryMap> withStates) {
            if (withStates.isEmpty()) {
                // Without other inputs nothing can be assumed: clear active barriers and
                // newObjects.
                activeBarriers.clear();
                newObjects.clear();
                return true;
            }

            /*
             * For activeBarriers pick the intersection of all active barriers and if there are
             * multiple barriers for an object place all the objects in an EconomicSet.
             */
            final EconomicMap<ValueNode, Object> newActiveBarriers = EconomicMap.create(Equivalence.IDENTITY);
            nextObject: for (ValueNode object : activeBarriers.getKeys()) {
                Object barrier = activeBarriers.get(object);
                EconomicSet<Object> barrierSet = null;
                for (MemoryMap other : withStates) {
                    Object otherBarrier = other.activeBarriers.get(object);
                    if (otherBarrier == null) {
                        /*
                         * Drop any entries that don't occur in all inputs.
                         */
                        continue nextObject;
                    }
                    if (barrier != otherBarrier) {
                        if (barrierSet == null) {
                            /* Make sure a set is allocated and incorporate all the barriers. */
                            barrierSet = EconomicSet.create();
                            addBarriers(barrier, barrierSet);
                        }
                        addBarriers(otherBarrier, barrierSet);
                    }
                }
                if (barrierSet != null) {
                    /*
                     * A set holding only one barrier is stored as that barrier itself.
                     */
                    if (barrierSet.size() != 1) {
                        newActiveBarriers.put(object, barrierSet);
                    } else {
                        // A one-element set can only hold the barrier of this state, because that
                        // barrier is added to the set first.
                        assert barrierSet.iterator().next() == barrier : "BarrierSet " + barrierSet;
                        newActiveBarriers.put(object, barrier);
                    }
                } else {
                    /* Must be in all inputs and all the barriers are the same. */
                    newActiveBarriers.put(object, barrier);
                }
            }
            // A new map is built and swapped in rather than removing keys while iterating
            // activeBarriers.
            activeBarriers = newActiveBarriers;

            /*
             * For new objects only allow ones that are present in all inputs.
             */
            EconomicMap<ValueNode, BaseStatus> newNewObjects = EconomicMap.create(Equivalence.IDENTITY);
            for (ValueNode alloc : newObjects.getKeys()) {
                BaseStatus status = newObjects.get(alloc);
                guarantee(status != null, "should not put null into this map");
                // The status becomes the weakest one over all inputs. For example,
                // NO_LOOP_OR_SAFEPOINT here and NO_LOOP_OR_CALL in any input gives
                // NO_LOOP_OR_CALL, and a missing entry anywhere drops the object.
                for (MemoryMap other : withStates) {
                    BaseStatus inputStatus = other.newObjects.get(alloc);
                    if (inputStatus == null) {
                        /* This object wouldn't be available on all paths through this merge. */
                        status = null;
                        break;
                    } else if (inputStatus == NO_LOOP_OR_CALL) {
                        status = NO_LOOP_OR_CALL;
                    } else {
                        /* Only the two non-default statuses are ever stored in this map. */
                        guarantee(inputStatus == BaseStatus.NO_LOOP_OR_SAFEPOINT, "should not put DEFAULT into this map");
                    }
                }
                if (status != null) {
                    newNewObjects.put(alloc, status);
                }
            }
            newObjects = newNewObjects;
            return true;
        }

        private static void addBarriers(Object barrier, EconomicSet<Object> barrierSet) {
            if (barrier instanceof EconomicSet<?>) {
                barrierSet.addAll((EconomicSet<?>) barrier);
            } else {
                barrierSet.add(barrier);
            }
        }

        @Override
        public void loopBegin(LoopBeginNode loopBegin) {
            // Back-edge states are not known when the loop header is visited, so nothing is
            // assumed inside a loop. With loopEnds empty, the state is never iterated to a fixed
            // point.
            activeBarriers.clear();
            newObjects.clear();
        }

        @Override
        public void loopEnds(LoopBeginNode loopBegin, List<MemoryMap> loopEndStates) {
        }

        @Override
        public void afterSplit(AbstractBeginNode node) {
        }

        @Override
        public MemoryMap clone() {
            return new MemoryMap(this);
        }
    }

    @Override
    public Optional<NotApplicable> notApplicableTo(GraphState graphState) {
        // Runs at most once, and only after mid-tier barrier addition has inserted the barriers it
        // removes.
        return NotApplicable.ifAny(
                        NotApplicable.ifApplied(this, GraphState.StageFlag.BARRIER_ELIMINATION, graphState),
                        NotApplicable.unlessRunAfter(this, GraphState.StageFlag.MID_TIER_BARRIER_ADDITION, graphState));
    }

    @Override
    protected void run(StructuredGraph graph) {
        // Walks fixed nodes from the start with an empty state, so no barrier is active on entry.
        new PostOrderNodeIterator<MemoryMap>(graph.start(), new MemoryMap()) {
            @Override
            protected void node(FixedNode node) {
                SerialWriteBarrierEliminationPhase.processNode(node, this.state);
            }
        }.apply();
    }

    @Override
    public void updateGraphState(GraphState graphState) {
        super.updateGraphState(graphState);
        // Records the stage so notApplicableTo rejects a second run.
        graphState.setAfterStage(GraphState.StageFlag.BARRIER_ELIMINATION);
    }

    private static void processNode(FixedNode node, MemoryMap state) {
        if (node instanceof SerialWriteBarrierNode barrier) {
            processWriteBarrier(barrier, state);
        } else if (node instanceof DeoptimizingNode deopt && deopt.canDeoptimize()) {
            // Null pointer exceptions should not count as safepoints.
            if (!(node instanceof FixedAccessNode)) {
                processSafepoint(deopt, state);
            }

            // Runs after processSafepoint because an allocation is itself deoptimizing. Its
            // safepoint step clears barriers and downgrades older objects first, and only then is
            // the new object recorded as NO_LOOP_OR_SAFEPOINT. In the reverse order it would be
            // downgraded at once.
            if (node instanceof AbstractNewObjectNode alloc) {
                processAbstractNewObject(alloc, state);
            }
        }
    }

    private static void processWriteBarrier(SerialWriteBarrierNode writeBarrier, MemoryMap state) {
        // Only imprecise barriers on an OffsetAddressNode are tracked, keyed by the unproxified
        // base so a proxy of the same object finds the same entry. Precise barriers are never
        // eliminated or recorded.
        if (!writeBarrier.usePrecise() && writeBarrier.getAddress() instanceof OffsetAddressNode) {
            ValueNode object = unproxify(writeBarrier.getAddress().getBase());
            Object barrier = state.activeBarriers.get(object);
            // Some earlier imprecise barrier on this base is active on every path here with no
            // safepoint in between. The entry may be a single barrier or a set after a merge, and
            // either way it covers this one.
            if (barrier != null) {
                SerialWriteBarrierEliminationPhase.eliminateWriteBarrier(writeBarrier);
            } else {
                // Only the first barrier on a base after a safepoint is kept and tagged with the
                // allocation status. Later ones on the same base are eliminated and never read the
                // status.
                state.activeBarriers.put(object, writeBarrier);
                BaseStatus status = state.newObjects.get(object);
                if (status != null) {
                    writeBarrier.setBaseStatus(status);
                }
            }
        }
    }

    private static void processAbstractNewObject(AbstractNewObjectNode alloc, MemoryMap state) {
        state.newObjects.put(alloc, NO_LOOP_OR_SAFEPOINT);
    }

    private static void processSafepoint(DeoptimizingNode deopt, MemoryMap state) {
        // No write barrier stays active across a safepoint.
        state.activeBarriers.clear();

        // On safepoints, the status changes from NO_LOOP_OR_SAFEPOINT to NO_LOOP_OR_CALL. On
        // calls, new objects are cleared from the state altogether.
        if (deopt instanceof Invoke || deopt instanceof ForeignCall) {
            state.newObjects.clear();
        } else {
            state.newObjects.replaceAll((k, v) -> NO_LOOP_OR_CALL);
        }
    }

    private static void eliminateWriteBarrier(FixedWithNextNode node) {
        // With verification enabled the barrier stays in the graph and is only marked eliminated.
        // Otherwise it is unlinked from the control flow.
        if (VerifyWriteBarrierElimination.getValue(node.getOptions()) && node instanceof SerialWriteBarrierNode barrier) {
            barrier.setEliminated();
        } else {
            node.graph().removeFixed(node);
        }
    }
}
