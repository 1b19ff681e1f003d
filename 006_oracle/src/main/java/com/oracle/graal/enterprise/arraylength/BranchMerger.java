/*
 * Lists every combination of choices for a series of VectorSelectNodes and rewrites vector inputs
 * for each combination. BranchStates holds one list of BranchEntry per combination, so n selects
 * give 2^n lists. Each entry pairs the chosen vector (lower or upper) with a value (delta or
 * shift). substituteInputs and rebaseBranches walk an input list and take one entry for each
 * VectorSelectNode, in order. This means addNode must have been called for the selects in the same
 * order as they appear in the inputs. mergeValues then folds the values of one combination into a
 * single node.
 */
package com.oracle.graal.enterprise.arraylength;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jdk.vm.ci.meta.ConstantReflectionProvider;

import org.graalvm.collections.EconomicSet;
import org.graalvm.collections.Equivalence;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.nodes.NodeView;
import org.graalvm.compiler.nodes.StructuredGraph;
import org.graalvm.compiler.nodes.ValueNode;
import org.graalvm.compiler.nodes.calc.BinaryArithmeticNode;
import org.graalvm.compiler.nodes.calc.CompareNode;
import org.graalvm.compiler.nodes.calc.ConditionalNode;

import com.oracle.graal.enterprise.nodes.VectorNode;
import com.oracle.graal.enterprise.nodes.VectorNodeInterface;
import com.oracle.graal.enterprise.compare.VectorSelectNode;

public class BranchMerger {

    /**
     * The fields are not final, because rebaseBranches rewrites them in place.
     */
    public static class BranchEntry {
        VectorNodeInterface node;
        ValueNode value;

        BranchEntry(VectorNodeInterface node, ValueNode value) {
            this.node = node;
            this.value = value;
        }
    }

    public static class BranchStates {
        /**
         * After n calls to addNode, this holds 2^n lists, each with n entries in call order.
         */
        protected final ArrayList<ArrayList<BranchEntry>> branches;

        public BranchStates() {
            branches = new ArrayList<>();
        }

        /**
         * The first call starts with two empty lists, and each later call doubles the count. Two
         * calls give [lower1, lower2], [upper1, lower2], [lower1, upper2], [upper1, upper2].
         */
        public void addNode(VectorSelectNode vectorSelectNode) {
            if (branches.isEmpty()) {
                branches.add(new ArrayList<>());
                branches.add(new ArrayList<>());
            } else {
                duplicateLists();
            }
            addToBranches(vectorSelectNode);
        }

        // Doubles the number of branch lists by appending a copy of each existing one.
        private void duplicateLists() {
            int bsize = branches.size();
            for (int i = 0; i < bsize; i++) {
                // The copy is shallow, so the same BranchEntry objects are shared between lists. A
                // change made by rebaseBranches is seen in every list that holds that entry.
                ArrayList<BranchEntry> b2 = new ArrayList<>(branches.get(i));
                branches.add(b2);
            }
        }

        // The first half of the branch lists takes the lower alternative, the second half the upper one.
        private void addToBranches(VectorSelectNode vectorSelectNode) {
            // A single entry object is added to every list in the first half, and another single
            // one to every list in the second half.
            BranchEntry entry = new BranchEntry(vectorSelectNode.getLower(), vectorSelectNode.getDelta());
            for (int i = 0; i < branches.size() / 2; i++) {
                branches.get(i).add(entry);
            }
            entry = new BranchEntry(vectorSelectNode.getUpper(), vectorSelectNode.getShift());
            for (int i = branches.size() / 2; i < branches.size(); i++) {
                branches.get(i).add(entry);
            }
        }
    }

    /**
     * Returns a new list. Each VectorSelectNode input is replaced by the next chosen vector from
     * the branch, and other inputs are copied unchanged. The assert requires one entry per select
     * input.
     */
    public static List<ValueNode> substituteInputs(List<ValueNode> inputs, ArrayList<BranchEntry> branch) {
        int branchNum = 0;
        List<ValueNode> result = new ArrayList<>(inputs.size());
        for (ValueNode in : inputs) {
            if (in instanceof VectorSelectNode) {
                ValueNode branchValue = (ValueNode) branch.get(branchNum++).node.asNode();
                result.add(branchValue);
            } else {
                result.add(in);
            }
        }
        assert branchNum == branch.size();
        return result;
    }

    /**
     * Works in place on both arguments. Select inputs shift their entry's vector by the offset and
     * reduce its value by the offset, so a value of 8 with offset 3 becomes 8 - 3. Every other
     * input must be a VectorNodeInterface; it is shifted and written back into the inputs list.
     */
    public static void rebaseBranches(StructuredGraph graph, ConstantReflectionProvider cr, List<ValueNode> inputs, ArrayList<BranchEntry> branch, ValueNode offset) {
        int branchNum = 0;
        for (int i = 0; i < inputs.size(); i++) {
            ValueNode in = inputs.get(i);
            if (in instanceof VectorSelectNode) {
                BranchEntry entry = branch.get(branchNum++);
                entry.node = VectorNode.shift(entry.node, offset, cr);
                entry.value = BinaryArithmeticNode.sub(graph, entry.value, offset, NodeView.DEFAULT);
            } else {
                ValueNode n = VectorNode.shift((VectorNodeInterface) in, offset, cr).asNode();
                inputs.set(i, n);
            }
        }
        assert branchNum == branch.size();
    }

    public static ValueNode mergeValues(StructuredGraph graph, ConstantReflectionProvider cr, ArrayList<BranchEntry> branch, ValueNode elseValue) {
        // Identity-based, so a node that appears more than once counts once. elseValue is added
        // first and therefore starts the fold.
        EconomicSet<ValueNode> branchValues = EconomicSet.create(Equivalence.IDENTITY);
        branchValues.add(elseValue);
        for (BranchEntry entry : branch) {
            branchValues.add(entry.value);
        }

        Iterator<ValueNode> iterator = branchValues.iterator();
        ValueNode merged = iterator.next();
        // Each step keeps value when it is unsigned-below the running result, so the loop builds
        // an unsigned minimum. For else=a and values b, c the result is c <u m ? c : m, where m is
        // b <u a ? b : a. If no other distinct value exists, elseValue is returned alone.
        while (iterator.hasNext()) {
            ValueNode value = iterator.next();
            merged = ConditionalNode.create(
                    CompareNode.createCompareNode(graph, CanonicalCondition.BT, value, merged, cr, NodeView.DEFAULT),
                    value, merged, NodeView.DEFAULT);
            // Adds the new node to the graph, or reuses an equal node already there.
            merged = graph.maybeAddOrUnique(merged);
        }
        return merged;
    }
}
