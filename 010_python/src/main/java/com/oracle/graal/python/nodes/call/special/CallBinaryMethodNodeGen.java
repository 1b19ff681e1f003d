/*
 * Holds the specialization state of a Truffle node that calls a two-argument method. It keeps two
 * long bit words, one maxSizeExceeded flag and a set of cache lists, one per pairing of value kind
 * (boolean, int, long, double, Object, method) with "Single" or not and normal or reverse order.
 * Each list entry is a small Node that stores what was matched (a PBuiltinFunction with an
 * Assumption, or a RootCallTarget) next to an adopted PythonBinaryBuiltinNode. A general CallNode
 * and a ConditionProfile sit beside the lists.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * One static instance, built when the class loads and shared by every user of this class
     * rather than held per node.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * This is a plain field, neither volatile nor compilation-final like the state words. It is
     * read and written only through the two overrides below.
     */
    private boolean maxSizeExceeded;
    /**
     * Being compilation-final, compiled code folds this value as a constant, so a later write
     * reaches compiled code only after it is invalidated. Being volatile, a write is visible to
     * other threads.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    @CompilerDirectives.CompilationFinal private volatile long exclude_;
    @Node.Child private CallBoolSingleData callBoolSingle_cache;
    @Node.Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    @Node.Child private CallBoolData callBool_cache;
    @Node.Child private CallBoolReverseData callBoolReverse_cache;
    @Node.Child private CallIntSingleData callIntSingle_cache;
    @Node.Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Node.Child private CallIntData callInt_cache;
    @Node.Child private CallIntReverseData callIntReverse_cache;
    @Node.Child private CallBoolIntSingleData callBoolIntSingle_cache;
    @Node.Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    @Node.Child private CallBoolIntData callBoolInt_cache;
    @Node.Child private CallBoolIntReverseData callBoolIntReverse_cache;
    @Node.Child private CallLongSingleData callLongSingle_cache;
    @Node.Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Node.Child private CallLongData callLong_cache;
    @Node.Child private CallLongReverseData callLongReverse_cache;
    @Node.Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Node.Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Node.Child private CallBoolLongData callBoolLong_cache;
    @Node.Child private CallBoolLongReverseData callBoolLongReverse_cache;
    @Node.Child private CallDoubleSingleData callDoubleSingle_cache;
    @Node.Child private CallDoubleSingleReverseData callDoubleSingleReverse_cache;
    @Node.Child private CallDoubleData callDouble_cache;
    @Node.Child private CallDoubleReverseData callDoubleReverse_cache;
    @Node.Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Node.Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Node.Child private CallBoolDoubleData callBoolDouble_cache;
    @Node.Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;
    @Node.Child private CallObjectSingleContextData callObjectSingleContext_cache;
    @Node.Child private CallObjectSingleContextReverseData callObjectSingleContextReverse_cache;
    @Node.Child private CallObjectData callObject_cache;
    @Node.Child private CallObjectReverseData callObjectReverse_cache;
    @Node.Child private CallMethodSingleContextData callMethodSingleContext_cache;
    @Node.Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    @Node.Child private CallMethodData callMethod_cache;
    @Node.Child private CallSelfMethodData callSelfMethod_cache;
    /**
     * This one adopted CallNode is kept apart from the per-kind cache lists.
     */
    @Node.Child private CallNode call_callNode_;
    /**
     * Compilation-final lets compiled code treat the profile reference as fixed. The profile
     * records which outcomes of a condition have been seen.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile call_isBoundProfile_;

    /**
     * The constructor is private, so instances can only be made from inside this class.
     */
    private CallBinaryMethodNodeGen() {
    }

    @Override
    protected boolean isMaxSizeExceeded() {
        return this.maxSizeExceeded;
    }

    @Override
    protected void setMaxSizeExceeded(final boolean newValue) {
        this.maxSizeExceeded = newValue;
    }

    /**
     * An entry for a boolean call to a cached builtin function. It pairs cachedFunc_ with the
     * builtinNode_ that runs it, plus an Assumption that compiled code may rely on until it is
     * invalidated.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        @Node.Child CallBoolSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * This is compilation-final, so compiled code reads it as a constant per entry.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * The entry takes the current list head as its successor, so a new entry goes in front and
         * the older ones stay reachable behind it.
         */
        CallBoolSingleData(final CallBoolSingleData next_) {
            this.next_ = next_;
        }

        /**
         * NONE keeps these holder nodes from adding to the cost reported for the tree.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            // Node.insert is protected, so this wrapper lets code outside the entry adopt a node
            // into it, such as a builtinNode_, which makes the entry the node's parent.
            return super.insert(node);
        }

    }

    /**
     * This has the same layout as CallBoolSingleData, but it is a distinct class, so reversed
     * entries form their own list under callBoolSingleReverse_cache.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleReverseData extends Node {

        @Node.Child CallBoolSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallBoolSingleReverseData(final CallBoolSingleReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            return super.insert(node);
        }

    }

    /**
     * Unlike the Single variants, this entry keys on a RootCallTarget in ct_ and carries no
     * Assumption.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolData extends Node {

        /**
         * Each list is typed to its own entry class, so chains of different kinds cannot mix.
         */
        @Node.Child CallBoolData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolData(final CallBoolData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            return super.insert(node);
        }

    }

    /**
     * This is the reverse-order form of CallBoolData, with the same fields, and it is chained
     * under callBoolReverse_cache.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolReverseData extends Node {

        @Node.Child CallBoolReverseData next_;
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        CallBoolReverseData(final CallBoolReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            return super.insert(node);
        }

    }

    /**
     * This is the int form of CallBoolSingleData: a cached builtin function, its builtin node and
     * an Assumption, linked under callIntSingle_cache.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleData extends Node {

        @Node.Child CallIntSingleData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * As with the other entries, the new node points at the former head.
         */
        CallIntSingleData(final CallIntSingleData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            return super.insert(node);
        }

    }

    /**
     * This is the reverse-order counterpart of CallIntSingleData, kept in its own list under
     * callIntSingleReverse_cache.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallIntSingleReverseData extends Node {

        @Node.Child CallIntSingleReverseData next_;
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Each entry holds its own Assumption, so different entries in one list can carry
         * different Assumption objects.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        CallIntSingleReverseData(final CallIntSingleReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(final T node) {
            // This adopts the given node into this entry and returns the result of Node.insert.
            return super.insert(node);
        }

    }
}
