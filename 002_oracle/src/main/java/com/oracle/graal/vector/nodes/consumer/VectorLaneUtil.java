/*
 * Helpers for handling vector inputs that contain VectorConcatNodes lane by lane. LaneSplitter
 * enumerates every combination of concat halves as lists of LaneValue. collectLaneNodes swaps each
 * concat input for its lane's part, substituteLanes shifts inputs and lanes by a processed length,
 * and mergeLaneSelects picks the smallest length. All of them walk inputs front to back, so a lane
 * list must hold one entry per VectorConcatNode input, in input order.
 */
package com.oracle.graal.vector.nodes.consumer;

import java.util.ArrayList;
import java.util.List;

import com.oracle.graal.vector.nodes.VectorNode;
import com.oracle.graal.vector.nodes.VectorValueNode;
import com.oracle.graal.vector.nodes.op.VectorConcatNode;

import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.nodes.NodeView;
import jdk.graal.compiler.nodes.StructuredGraph;
import jdk.graal.compiler.nodes.ValueNode;
import jdk.graal.compiler.nodes.calc.BinaryArithmeticNode;
import jdk.graal.compiler.nodes.calc.CompareNode;
import jdk.graal.compiler.nodes.calc.ConditionalNode;
import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;

public class VectorLaneUtil {

    /**
     * Mutable pair of a vector part and its remaining length. substituteLanes rewrites both fields
     * in place, and LaneSplitter shares one instance across several lane lists, so a change shows
     * in all of them.
     */
    public static class LaneValue {
        // vector node of this lane
        VectorValueNode laneNode;
        // length of this lane
        ValueNode laneValue;

        LaneValue(VectorValueNode node, ValueNode length) {
            this.laneNode = node;
            this.laneValue = length;
        }
    }

    // replace each VectorConcatNode input by the node of the next lane
    public static List<ValueNode> collectLaneNodes(List<ValueNode> inputs, ArrayList<LaneValue> lanes) {
        int nextIndex = 0;
        List<ValueNode> laneInputs = new ArrayList<>(inputs.size());
        for (ValueNode valueNode : inputs) {
            if (valueNode instanceof VectorConcatNode) {
                // For example, inputs [a, c1, b, c2] with lanes [L0, L1] give [a, L0 node, b, L1
                // node].
                laneInputs.add(lanes.get(nextIndex++).laneNode.asNode());
            } else {
                laneInputs.add(valueNode);
            }
        }
        assert nextIndex == lanes.size() : nextIndex + " " + lanes.size();
        return laneInputs;
    }

    public static void substituteLanes(StructuredGraph graph, ConstantReflectionProvider constantReflection, List<ValueNode> inputs, ArrayList<LaneValue> lanes,
                    ValueNode laneLength) {
        int nextIndex = 0;
        for (int i = 0; i < inputs.size(); i++) {
            ValueNode valueNode = inputs.get(i);
            if (valueNode instanceof VectorConcatNode) {
                // shift the lane and reduce its length accordingly
                var lane = lanes.get(nextIndex++);
                lane.laneNode = VectorNode.shift(lane.laneNode, laneLength, constantReflection);
                // For example, a part of length 8 shifted by 4 gets the length node 8 - 4.
                lane.laneValue = BinaryArithmeticNode.sub(graph, lane.laneValue, laneLength, NodeView.DEFAULT);
            } else {
                // Non-concat inputs must be VectorValueNodes or the cast fails. They are replaced
                // in the list itself, while concat inputs stay put and only their lane changes.
                inputs.set(i, VectorNode.shift((VectorValueNode) valueNode, laneLength, constantReflection).asNode());
            }
        }
        assert nextIndex == lanes.size() : nextIndex + " " + lanes;
    }

    public static ValueNode mergeLaneSelects(StructuredGraph graph, ConstantReflectionProvider constantReflection, ArrayList<LaneValue> lanes, ValueNode maxLaneLength) {
        // The identity set keeps insertion order and drops a length node that appears twice.
        EconomicSet<ValueNode> nodes = EconomicSet.create(Equivalence.IDENTITY);
        nodes.add(maxLaneLength);
        lanes.forEach(n -> nodes.add(n.laneValue));
        var iter = nodes.iterator();
        var get = iter.next();
        while (iter.hasNext()) {
            var next = iter.next();
            // Each step keeps next when it is unsigned below the running value, giving the
            // unsigned minimum. For example, max 16 with lanes 8 and 4 yields 8, then 4. With no
            // lanes, the max length is returned as is.
            get = (ValueNode) graph.addOrUnique(ConditionalNode.create(CompareNode.createCompareNode(graph, CanonicalCondition.BT, next, get, constantReflection, NodeView.DEFAULT), next, get, NodeView.DEFAULT));
        }
        return get;
    }

    public static class LaneSplitter {
        /**
         * Each inner list is one lane. After n splits there are 2^n lists, each holding n
         * LaneValues.
         */
        protected final ArrayList<ArrayList<LaneValue>> lanes = new ArrayList<>();

        public void addSplit(VectorConcatNode node) {
            if (lanes.isEmpty()) {
                // first split
                lanes.add(new ArrayList<>());
                lanes.add(new ArrayList<>());
            } else {
                duplicateLanes();
            }
            addLanePair(node);
        }

        private void duplicateLanes() {
            final var numLanes = lanes.size();
            for (int i = 0; i < numLanes; i++) {
                // Shallow copy: the new list holds the same LaneValue objects as the original.
                var newNode = new ArrayList<>(lanes.get(i));
                lanes.add(newNode);
            }
        }

        private void addLanePair(VectorConcatNode node) {
            // the first half of the lane lists gets the first part, the second half the second part
            var first = new LaneValue(node.getFirst(), node.getFirstLength());
            // For example, split A gives [[A1],[A2]]. Split B doubles this to
            // [[A1],[A2],[A1],[A2]] and then appends, giving [[A1,B1],[A2,B1],[A1,B2],[A2,B2]].
            for (int i = 0; i < lanes.size() / 2; i++) {
                lanes.get(i).add(first);
            }
            var second = new LaneValue(node.getSecond(), node.getSecondLength());
            for (int i = lanes.size() / 2; i < lanes.size(); i++) {
                lanes.get(i).add(second);
            }
        }
    }
}
