/*
 * Merges equivalent nodes arriving from the predecessor branches of a merge into one node for the
 * merge block. mergeNodes first requires every branch node to have the same class and equal data
 * fields. It then walks each input position: an input shared by all branches is kept, and a
 * differing input becomes a value, memory or guard phi, a recursively merged extension node, or a
 * merged frame state. Frame states and escape object states are merged element by element through
 * mergeLists, which builds a new list only when some element differs. If any part cannot be
 * merged, the whole call returns null, and the caller then leaves the branches unmerged.
 */
package com.oracle.graal.enterprise.merge;

import static org.graalvm.util.CollectionsUtil.allMatch;
import static org.graalvm.util.CollectionsUtil.anyMatch;
import static org.graalvm.util.CollectionsUtil.mapToArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.IntFunction;

import org.graalvm.compiler.core.common.type.Stamp;
import org.graalvm.compiler.graph.Node;
import org.graalvm.compiler.graph.NodeClass;
import org.graalvm.compiler.graph.NodeInputList;
import org.graalvm.compiler.graph.Position;
import org.graalvm.compiler.nodeinfo.InputType;
import org.graalvm.compiler.nodes.AbstractMergeNode;
import org.graalvm.compiler.nodes.FrameState;
import org.graalvm.compiler.nodes.GuardPhiNode;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.ValuePhiNode;
import org.graalvm.compiler.nodes.java.MonitorIdNode;
import org.graalvm.compiler.nodes.memory.FloatingReadNode;
import org.graalvm.compiler.nodes.memory.MemoryAccess;
import org.graalvm.compiler.nodes.memory.MemoryKill;
import org.graalvm.compiler.nodes.memory.MemoryPhiNode;
import org.graalvm.compiler.nodes.memory.MultiMemoryKill;
import org.graalvm.compiler.nodes.memory.SingleMemoryKill;
import org.graalvm.compiler.nodes.type.StampTool;
import org.graalvm.compiler.nodes.virtual.EscapeObjectState;
import org.graalvm.compiler.nodes.virtual.VirtualObjectNode;
import org.graalvm.compiler.virtual.nodes.MaterializedObjectState;
import org.graalvm.compiler.virtual.nodes.VirtualObjectState;
import org.graalvm.word.LocationIdentity;

public class PhiMerger {
    /**
     * Returns the first node itself when every input is the same in all branches, a copy holding
     * phis for the differing inputs, or null. New phis take their inputs in the order of
     * branchNodes.
     */
    public static <T extends Node> T mergeNodes(T[] branchNodes, AbstractMergeNode mergeNode) {
        /*
         * Merges data-equal nodes of the branches into one node; inputs that differ between the
         * branches are replaced by phis at the merge.
         */
        NodeClass<T> nodeClass = (NodeClass<T>) branchNodes[0].getNodeClass();
        // A total edge count above the direct count means the class declares at least one input
        // list.
        if (nodeClass.getInputEdges().getDirectCount() != nodeClass.getInputEdges().getCount()) {
            // nodes with input lists are not merged
            return null;
        }
        for (int i = 1; i < branchNodes.length; i++) {
            assert branchNodes[i].getClass() == branchNodes[0].getClass() : "only nodes of the same type can be merged";
            // Each node is compared only with the first one, so equality with branchNodes[0] is
            // what all branches must share.
            if (!nodeClass.dataEquals(branchNodes[0], branchNodes[i])) {
                // at least one of the nodes is different
                return null;
            }
        }
        T firstNode = branchNodes[0];
        // A floating read of a mutable location is rejected before its inputs are examined, even
        // when every branch is data-equal.
        if (firstNode instanceof FloatingReadNode && ((FloatingReadNode) firstNode).getLocationIdentity().isMutable()) {
            return null;
        }
        T mergeClone = null;
        for (Position pos : firstNode.inputPositions()) {
            InputType inputType = pos.getInputType();
            Node[] firstInputs = collectInputs(pos, branchNodes);
            if (!allSame(firstInputs)) {
                Node input = null;
                // For a state position collectInputs returns a FrameState array. Any input type it
                // does not name gives a plain Node array, which matches neither test here, so
                // input stays null and the merge fails.
                if (firstInputs instanceof ValueNode[]) {
                    ValueNode[] values = (ValueNode[]) firstInputs;
                    if (inputType == InputType.Value) {
                        input = mergeValues(values, mergeNode);
                    } else if (inputType == InputType.Memory) {
                        LocationIdentity locationIdentity = null;
                        if (firstNode instanceof MemoryKill) {
                            if (firstNode instanceof SingleMemoryKill) {
                                locationIdentity = ((SingleMemoryKill) firstNode).getKilledLocationIdentity();
                            } else if (firstNode instanceof MultiMemoryKill) {
                                // multi memory kills are not merged
                                return null;
                            }
                        }
                        // For a node that is both a single kill and an access, the accessed
                        // location replaces the killed one. For MultiWriteNode the two are the
                        // same.
                        if (firstNode instanceof MemoryAccess) {
                            locationIdentity = ((MemoryAccess) firstNode).getLocationIdentity();
                        }
                        assert locationIdentity != null : "Must have a location to produce a phi for a node in the memory graph " + firstNode;
                        input = new MemoryPhiNode(mergeNode, locationIdentity, values);
                    } else if (inputType == InputType.Guard) {
                        input = new GuardPhiNode(mergeNode, values);
                    } else {
                        assert inputType == InputType.Extension;
                        Class<? extends ValueNode> extensionClass = values[0] == null ? null : values[0].getClass();
                        // A null first entry also fails here, because every entry must be non-null
                        // and of exactly the first entry's class.
                        if (extensionClass == null || anyMatch(values, e -> e == null || e.getClass() != extensionClass)) {
                            // extension inputs must all be of the same class
                            return null;
                        }
                        // merge the extension inputs recursively
                        @SuppressWarnings({"unchecked", "rawtypes"})
                        Node result = mergeNodes((Node[]) values, mergeNode);
                        if (result == null) {
                            // not all branches merged
                            return null;
                        }
                        input = result;
                    }
                } else if (firstInputs instanceof FrameState[]) {
                    input = mergeFrameStates((FrameState[]) firstInputs, mergeNode);
                }
                if (input == null) {
                    // not all branches merged
                    return null;
                }
                if (mergeClone == null) {
                    // only copy a node when it is actually needed
                    mergeClone = copyWithoutInputs(firstNode);
                }
                // Only this position is set on the copy; the branch nodes keep their own inputs.
                pos.initialize(mergeClone, input);
            }
        }
        if (mergeClone == null) {
            // No input differed, so every branch node is data-equal with identical inputs and the
            // first one can serve for all of them.
            return firstNode;
        }
        return mergeClone;
    }

    /**
     * Element i of the result is the input of nodes[i] at pos. The array type follows the input
     * type so that callers can choose a merge by instanceof.
     */
    public static Node[] collectInputs(Position pos, Node[] nodes) {
        Node[] firstInputs;
        InputType inputType = pos.getInputType();
        if (inputType == InputType.State) {
            FrameState[] states = new FrameState[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                states[i] = (FrameState) pos.get(nodes[i]);
            }
            firstInputs = states;
        } else if (inputType == InputType.Value || inputType == InputType.Memory || inputType == InputType.Guard || inputType == InputType.Extension) {
            ValueNode[] values = new ValueNode[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                values[i] = (ValueNode) pos.get(nodes[i]);
            }
            firstInputs = values;
        } else {
            firstInputs = new Node[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                firstInputs[i] = (Node) pos.get(nodes[i]);
            }
        }
        return firstInputs;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Node> T copyWithoutInputs(T firstNode) {
        // copyWithInputs(false) keeps the first node's inputs, so positions that agree need no
        // further setting, and the copy is not inserted into a graph.
        return (T) firstNode.copyWithInputs(false);
    }

    /**
     * Works in a fixed order: identity, shape, outer frames recursively, local and stack values,
     * then virtual object mappings. The first state is reused when nothing changed.
     */
    private static FrameState mergeFrameStates(FrameState[] states, AbstractMergeNode mergeNode) {
        FrameState firstState = states[0];
        if (allSame(states)) {
            return firstState;
        }
        if (!allMatch(states, state -> sameFrameState(firstState, state))) {
            // bci, code or sizes differ
            return null;
        }

        FrameState mergeOuterFrame = null;
        // Either every state has an outer frame or none does; a mix cannot be merged.
        if (firstState.outerFrameState() == null) {
            if (anyMatch(states, state -> state.outerFrameState() != null)) {
                return null;
            }
        } else {
            if (anyMatch(states, state -> state.outerFrameState() == null)) {
                return null;
            }
            mergeOuterFrame = mergeFrameStates(mapToArray(states, state -> state.outerFrameState(), FrameState[]::new), mergeNode);
            if (mergeOuterFrame == null) {
                // outer frames cannot be merged
                return null;
            }
        }
        // When no value differs, mergeLists returns the first state's own list, and the identity
        // test below depends on that.
        List<ValueNode> mergeValues = mergeLists(states, mergeNode, FrameState::values, PhiMerger::mergeValues, ValueNode[]::new);
        if (mergeValues == null) {
            // values could not be merged
            return null;
        }

        List<EscapeObjectState> escapeObjectStates = mergeLists(states, mergeNode, FrameState::virtualObjectMappings, PhiMerger::mergeEscapeStates, EscapeObjectState[]::new);
        // A null result is a failure only when the first state has mappings; with none, mergeLists
        // returns null as well.
        if (escapeObjectStates == null && firstState.virtualObjectMappings() != null) {
            return null;
        }

        // Example: two states with equal bci that differ only in one local get a copied value list
        // holding a phi, so this test fails and a new state is built.
        if (mergeValues == firstState.values() && escapeObjectStates == firstState.virtualObjectMappings() && mergeOuterFrame == firstState.outerFrameState()) {
            return firstState;
        } else {
            // make a copy
            ArrayList<MonitorIdNode> monitorIds = new ArrayList<>(firstState.monitorIdCount());
            // Monitor ids come from the first state alone.
            for (int i = 0; i < firstState.monitorIdCount(); i++) {
                monitorIds.add(firstState.monitorIdAt(i));
            }
            return new FrameState(mergeOuterFrame, firstState.getCode(), firstState.bci, mergeValues, firstState.localsSize(), firstState.stackSize(), firstState.rethrowException(),
                            firstState.duringCall(),
                            monitorIds, escapeObjectStates);
        }
    }

    private static EscapeObjectState mergeEscapeStates(EscapeObjectState[] states, AbstractMergeNode mergeNode) {
        EscapeObjectState firstState = states[0];
        if (allSame(states)) {
            return firstState;
        }
        // States that differ must describe the same virtual object with the same state class.
        if (anyMatch(states, state -> state.getClass() != firstState.getClass() || state.object() != firstState.object())) {
            return null;
        }
        if (firstState instanceof MaterializedObjectState) {
            MaterializedObjectState firstMaterialized = (MaterializedObjectState) firstState;
            // Two different materializations of one virtual object are combined into a single
            // value phi.
            ValueNode[] values = mapToArray(states, state -> ((MaterializedObjectState) state).materializedValue(), ValueNode[]::new);
            if (allSame(values)) {
                // the same object has been materialized
                return firstMaterialized;
            }
            ValueNode materializedValue = mergeValues(values, mergeNode);
            if (materializedValue == null) {
                return null;
            }
            return new MaterializedObjectState(firstMaterialized.object(), materializedValue);
        } else {
            VirtualObjectState firstVirtual = (VirtualObjectState) firstState;

            // The field values are merged one by one; a single field that cannot be merged fails
            // the whole escape state.
            List<ValueNode> values = mergeLists(states, mergeNode, state -> ((VirtualObjectState) state).values(), PhiMerger::mergeValues, ValueNode[]::new);
            if (values == null) {
                return null;
            }
            if (values == firstVirtual.values()) {
                return firstVirtual;
            }
            return new VirtualObjectState(firstVirtual.object(), values);
        }
    }

    /**
     * Compares by reference, not equals: {a, a, b} gives false. The array must not be empty.
     */
    private static boolean allSame(Object[] objects) {
        Object first = objects[0];
        for (int i = 1; i < objects.length; ++i) {
            if (objects[i] != first) {
                return false;
            }
        }
        return true;
    }

    /**
     * Objects.equals lets two states with null code compare as equal. The size checks make
     * per-index merging of values and mappings line up.
     */
    private static boolean sameFrameState(FrameState firstState, FrameState state) {
        return state.bci == firstState.bci && Objects.equals(state.getCode(), firstState.getCode()) && state.values().size() == firstState.values().size() &&
                        state.virtualObjectMappingCount() == firstState.virtualObjectMappingCount();
    }

    /**
     * For each index of the first state's list, collects that element from every state and merges
     * it only if they differ. Returns null when the first list is null or an element fails, the
     * first list itself when nothing differs, or a modified copy.
     */
    private static <T extends Node, V extends Node> List<V> mergeLists(T[] states, AbstractMergeNode mergeNode, Function<T, NodeInputList<V>> inputList, BiFunction<V[], AbstractMergeNode, V> mergeFunction,
                    IntFunction<V[]> arrayFactory) {
        NodeInputList<V> firstInputs = inputList.apply(states[0]);
        List<V> firstList = null;
        if (firstInputs == null) {
            return firstList;
        }
        for (int i = 0; i < firstInputs.size(); i++) {
            final int idx = i;
            V[] mergeFrames = mapToArray(states, state -> inputList.apply(state).get(idx), arrayFactory);
            if (!allSame(mergeFrames)) {
                V mergedInput = mergeFunction.apply(mergeFrames, mergeNode);
                if (mergedInput == null) {
                    // at least one list element could not be merged
                    return null;
                }
                if (firstList == null) {
                    // copy the list only when necessary
                    firstList = new ArrayList<>(firstInputs);
                }
                firstList.set(i, mergedInput);
            }
        }
        return firstList == null ? firstInputs : firstList;
    }

    private static ValueNode mergeValues(ValueNode[] fsv, AbstractMergeNode mergeNode) {
        // Callers only get here after finding a difference, so a phi is never built for identical
        // inputs.
        assert !allSame(fsv);
        if (anyMatch(fsv, value -> value == null || value instanceof VirtualObjectNode)) {
            // phi inputs cannot be null or virtual
            return null;
        }

        Stamp stamp = fsv[0].stamp(NodeView.DEFAULT);
        for (int i = 1; i < fsv.length; i++) {
            if (!stamp.isCompatible(fsv[i].stamp(NodeView.DEFAULT))) {
                return null;
            }
        }
        // meet combines the stamps so the phi covers every input; for example, an int constant 1
        // and an int in [0, 10] give a stamp covering [0, 10].
        Stamp resultStamp = StampTool.meet(Arrays.asList(fsv));
        if (!resultStamp.hasValues()) {
            // a stamp without values cannot be used for a phi
            return null;
        } else {
            return new ValuePhiNode(resultStamp, mergeNode, fsv);
        }
    }
}
