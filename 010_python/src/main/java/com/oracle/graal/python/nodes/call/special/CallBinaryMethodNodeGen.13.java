/*
 * Holds the cache entries for a binary method call node. Every nested holder is a Truffle node
 * that links to another holder of its own class through next_, so the holders form singly linked
 * chains that grow at the front. The holders come in two layouts. Those with Single in the name
 * keep a PBuiltinFunction guarded by an Assumption, and the rest keep a RootCallTarget. Every
 * holder also keeps a PythonBinaryBuiltinNode child and two compilation-final booleans. Because
 * next_ and builtinNode_ are @Child fields, the entries and their builtins are part of the AST,
 * and Truffle tree walks reach them.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

// Generated node for CallBinaryMethodNode; the nested node-data holders cache
// binary method call targets and builtins.
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * This holder is keyed by a RootCallTarget rather than by a function object. Unlike the Single
     * holders, it carries no Assumption field.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolReverseData extends Node {

        @Child CallBoolReverseData next_;
        /**
         * Partial evaluation folds a compilation-final value to a constant. Compiled code sees a
         * later write only after that compiled code has been invalidated.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        /**
         * Starts as false, the Java default, until it is assigned. Like ct_, it is folded as a
         * constant in compiled code.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * The builtin is adopted under this holder rather than under the outer node, and
         * insertAccessor is how a new instance is adopted here.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * Starts as false until it is assigned. Being compilation-final, it is treated as a
         * constant by compiled code.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * Prepends the new holder: the argument becomes next_. If A is built first and then B with
         * A passed in, the chain reads B -> A -> null, and the other fields keep their null or
         * false defaults.
         */
        CallBoolReverseData(CallBoolReverseData next) {
            this.next_ = next;
        }

        /**
         * Reporting NONE keeps tooling that sums NodeCost over the tree from counting cache
         * entries as nodes of their own.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Node.insert is protected, so this package-visible wrapper lets the enclosing class adopt
         * a node under this holder. insert returns the node it was given, so the unchecked cast
         * back to T holds.
         */
        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * This holder is keyed by a function object: it keeps a PBuiltinFunction plus an Assumption
     * instead of a call target.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleData extends Node {

        @Child CallIntSingleData next_;
        /**
         * Compiled code treats the cached function as a constant. Storing a different function
         * only reaches compiled code after that code is invalidated.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * A Truffle Assumption cannot be re-validated. Once it is invalidated, isValid() stays
         * false, and compiled code that depended on it is discarded.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * Follows the same prepend rule: the first entry of a chain is built with null, and later
         * ones receive the current head.
         */
        CallIntSingleData(CallIntSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Has the same field set as CallIntSingleData, including the Assumption. Because next_ is
     * typed to this class, its entries chain only with each other.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleReverseData extends Node {

        @Child CallIntSingleReverseData next_;
        /**
         * Compilation-final like the other cached functions, so a change only takes effect in
         * compiled code after invalidation.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallIntSingleReverseData(CallIntSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * This is the target-keyed counterpart of CallIntSingleData: ct_ takes the place of the
     * cachedFunc_ and assumption0_ pair.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntData extends Node {

        @Child CallIntData next_;
        /**
         * Holds a RootCallTarget folded as a constant once compiled. A null value here means it
         * has not been assigned yet.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallIntData(CallIntData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * The layout matches CallIntData, but next_ is typed to this class, so these entries form a
     * chain separate from CallIntData's.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntReverseData extends Node {

        @Child CallIntReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallIntReverseData(CallIntReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A function-keyed entry with an Assumption, laid out field for field like CallIntSingleData.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntSingleData extends Node {

        @Child CallBoolIntSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Holds a reference to an Assumption object. Nothing in this holder invalidates or
         * replaces it.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolIntSingleData(CallBoolIntSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Function-keyed with an Assumption, like CallBoolIntSingleData, but kept in its own chain
     * because of the type of next_.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntSingleReverseData extends Node {

        @Child CallBoolIntSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolIntSingleReverseData(CallBoolIntSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A target-keyed entry: ct_ replaces the function and Assumption pair that the Single layouts
     * carry.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntData extends Node {

        @Child CallBoolIntData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * Only links the chain; ct_, isReverse_, builtinNode_ and unusedFrame_ stay null or false
         * until they are assigned.
         */
        CallBoolIntData(CallBoolIntData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Has the same target-keyed layout as CallBoolIntData, with its own chain type.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolIntReverseData extends Node {

        @Child CallBoolIntReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolIntReverseData(CallBoolIntReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A function-keyed entry; cachedFunc_ and assumption0_ start null until they are assigned.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongSingleData extends Node {

        @Child CallLongSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Holds the Assumption object for this entry. It is compilation-final, so the reference
         * itself is folded into compiled code.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallLongSingleData(CallLongSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * The layout matches CallLongSingleData; next_ keeps its chain apart from that class's.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongSingleReverseData extends Node {

        @Child CallLongSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallLongSingleReverseData(CallLongSingleReverseData next) {
            this.next_ = next;
        }

        /**
         * Reports NONE like every other holder here, so these entries add no cost of their own in
         * NodeCost reports.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A target-keyed entry holding a RootCallTarget, with no Assumption field.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongData extends Node {

        @Child CallLongData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallLongData(CallLongData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            // The returned node is the same instance that was passed in, now adopted with this
            // holder as its parent.
            return (T) super.insert(node);
        }

    }

    /**
     * Has the same target-keyed layout as CallLongData, chained only with its own class.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallLongReverseData extends Node {

        @Child CallLongReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallLongReverseData(CallLongReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A function-keyed entry with an Assumption, following the CallIntSingleData layout.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongSingleData extends Node {

        @Child CallBoolLongSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolLongSingleData(CallBoolLongSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Function-keyed with an Assumption; it forms its own chain through the typed next_ field.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongSingleReverseData extends Node {

        @Child CallBoolLongSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolLongSingleReverseData(CallBoolLongSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A target-keyed entry: ct_ is held as a compilation-final RootCallTarget.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongData extends Node {

        @Child CallBoolLongData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * Prepends to the chain, so the argument may be null only for the first entry built.
         */
        CallBoolLongData(CallBoolLongData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Has the target-keyed layout, with a chain type distinct from CallBoolLongData's.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolLongReverseData extends Node {

        @Child CallBoolLongReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolLongReverseData(CallBoolLongReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A function-keyed entry with an Assumption; its fields mirror those of the other Single
     * holders.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallDoubleSingleData extends Node {

        @Child CallDoubleSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Each holder has its own assumption0_ field, which starts null until it is assigned.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallDoubleSingleData(CallDoubleSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Function-keyed with an Assumption, like CallDoubleSingleData, but with a separate chain
     * type.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallDoubleSingleReverseData extends Node {

        @Child CallDoubleSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallDoubleSingleReverseData(CallDoubleSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A target-keyed entry without an Assumption, laid out like CallIntData.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallDoubleData extends Node {

        @Child CallDoubleData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * An adopted child builtin. Swapping it in place needs node insertion so that its parent
         * link is correct.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallDoubleData(CallDoubleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * Has the same layout as CallDoubleData, chained only to other CallDoubleReverseData entries.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallDoubleReverseData extends Node {

        @Child CallDoubleReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallDoubleReverseData(CallDoubleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * A function-keyed entry with an Assumption, following the Single layout.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolDoubleSingleData extends Node {

        @Child CallBoolDoubleSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Folded into compiled code as a constant reference, like the other assumption0_ fields.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolDoubleSingleData(CallBoolDoubleSingleData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

    /**
     * The last holder declared here: it is function-keyed with an Assumption and kept in its own
     * chain by the type of next_.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolDoubleSingleReverseData extends Node {

        @Child CallBoolDoubleSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolDoubleSingleReverseData(CallBoolDoubleSingleReverseData next) {
            this.next_ = next;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Wraps the protected Node.insert, as every holder here does, so that the enclosing class
         * can adopt nodes under this entry.
         */
        @SuppressWarnings({"unchecked"})
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }

    }

}
