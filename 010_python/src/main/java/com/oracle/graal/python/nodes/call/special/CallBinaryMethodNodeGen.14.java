/*
 * Holds the per-entry cache state and the cache-free fallback for a node that calls a callable
 * with two arguments. Each nested holder class is a Truffle node for one cached case. It stores
 * what that case needs: a call target or a cached builtin function or method, a builtin node slot,
 * flags, and, for single-context cases, an Assumption. The next_ field links holders of one kind
 * into a chain. The Uncached subclass keeps no such state: each execute method passes its frame,
 * callable and two arguments to the static CallBinaryMethodNode.call with uncached helpers, then
 * narrows the result to the requested type.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.function.builtins.PythonTernaryBuiltinNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Extends CallBinaryMethodNode; the holder classes below are private and nested, so only this
 * class can create and chain them.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Cache entry pairing a call target with a two-argument builtin node slot; the flags are
     * stored per entry, so entries in one chain may differ in them.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallMethodData extends Node {

        @Child CallMethodData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean takesSelfArg_;
        /**
         * Child slot for a two-argument builtin node; storing through insertAccessor adopts it so
         * it gets this entry as parent.
         */
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        /**
         * The caller passes the current head as next_, so the newest entry sits at the front and
         * older ones follow.
         */
        CallMethodData(CallMethodData next_) {
            this.next_ = next_;
        }

        /**
         * NONE keeps these holders, which only carry state, from adding to the node cost reported
         * for the tree.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        /**
         * Exposes the protected Node.insert to the enclosing node so it can adopt a builtin node
         * into this entry; the cast only restores the argument's own type T.
         */
        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Same layout as CallMethodData except that the builtin slot holds a three-argument
     * PythonTernaryBuiltinNode.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallSelfMethodData extends Node {

        @Child CallSelfMethodData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonTernaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        /**
         * Like the other holders, the chain link is fixed at construction; only the remaining
         * fields are filled in afterwards.
         */
        CallSelfMethodData(CallSelfMethodData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Entry kind that records isReverse_ instead of takesSelfArg_; the flag is fixed per entry, so
     * forward and reverse cases need separate entries.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolDoubleData extends Node {

        @Child CallBoolDoubleData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolDoubleData(CallBoolDoubleData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Same fields as CallBoolDoubleData, but a separate class, so each chain holds entries of a
     * single type and next_ needs no cast.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallObjectData extends Node {

        @Child CallObjectData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallObjectData(CallObjectData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Caches the PBuiltinMethod object itself in place of a call target, together with an
     * Assumption.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallMethodSingleContextData extends Node {

        @Child CallMethodSingleContextData next_;
        @CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        /**
         * An Assumption, once invalidated, stays invalid, so any test of it against this entry
         * keeps failing from then on.
         */
        @CompilationFinal Assumption assumption0_;

        CallMethodSingleContextData(CallMethodSingleContextData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Single-context counterpart of CallSelfMethodData: a cached PBuiltinMethod with a
     * three-argument builtin node slot and an Assumption.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallSelfMethodSingleContextData extends Node {

        @Child CallSelfMethodSingleContextData next_;
        @CompilationFinal PBuiltinMethod cachedFunc_;
        @CompilationFinal boolean takesSelfArg_;
        @Child PythonTernaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallSelfMethodSingleContextData(CallSelfMethodSingleContextData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Same fields as CallBoolDoubleData, kept as its own type so reverse entries form a chain
     * apart from the forward one.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolDoubleReverseData extends Node {

        @Child CallBoolDoubleReverseData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallBoolDoubleReverseData(CallBoolDoubleReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Reverse counterpart of CallObjectData with identical fields, chained separately through its
     * own next_ type.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallObjectReverseData extends Node {

        @Child CallObjectReverseData next_;
        @CompilationFinal RootCallTarget ct_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;

        CallObjectReverseData(CallObjectReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Like CallMethodSingleContextData, but the cached object is a PBuiltinFunction and the flag
     * is isReverse_ rather than takesSelfArg_.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallObjectSingleContextData extends Node {

        @Child CallObjectSingleContextData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallObjectSingleContextData(CallObjectSingleContextData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    /**
     * Reverse counterpart of CallObjectSingleContextData, holding the same cached
     * PBuiltinFunction, flag, builtin slot and Assumption.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallObjectSingleContextReverseData extends Node {

        @Child CallObjectSingleContextReverseData next_;
        @CompilationFinal PBuiltinFunction cachedFunc_;
        @CompilationFinal boolean isReverse_;
        @Child PythonBinaryBuiltinNode builtinNode_;
        @CompilationFinal boolean unusedFrame_;
        @CompilationFinal Assumption assumption0_;

        CallObjectSingleContextReverseData(CallObjectSingleContextReverseData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        @SuppressWarnings("unchecked")
        <T extends Node> T insertAccessor(T node) {
            return (T) super.insert(node);
        }
    }

    // Uncached variant: every execute goes straight to the generic call with uncached helpers.
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class Uncached extends CallBinaryMethodNode {

        @Override
        @TruffleBoundary
        public int executeInt(Frame frame, Object c, Object arg, Object arg2) throws UnexpectedResultException {
            return expectInteger(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * The typed-argument overloads differ only in parameter types; each reaches the same call
         * with the same uncached CallNode and ConditionProfile.
         */
        @Override
        @TruffleBoundary
        public int executeInt(Frame frame, Object c, int arg, int arg2) throws UnexpectedResultException {
            return expectInteger(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        @TruffleBoundary
        public int executeInt(Frame frame, Object c, boolean arg, boolean arg2) throws UnexpectedResultException {
            return expectInteger(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * Narrows through expectLong instead of expectInteger; otherwise the path matches the int
         * variants.
         */
        @Override
        @TruffleBoundary
        public long executeLong(Frame frame, Object c, long arg, long arg2) throws UnexpectedResultException {
            return expectLong(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * Object-argument form of executeLong; the arguments go to call unchanged and only the
         * result is narrowed.
         */
        @Override
        @TruffleBoundary
        public long executeLong(Frame frame, Object c, Object arg, Object arg2) throws UnexpectedResultException {
            return expectLong(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * Narrows through expectDouble; an UnexpectedResultException from it propagates as
         * declared.
         */
        @Override
        @TruffleBoundary
        public double executeDouble(Frame frame, Object c, double arg, double arg2) throws UnexpectedResultException {
            return expectDouble(CallBinaryMethodNode.call((VirtualFrame) frame, c, arg, arg2, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * The one overload with no narrowing: the result is returned as it comes from call, and no
         * UnexpectedResultException is declared.
         */
        @Override
        @TruffleBoundary
        public Object executeObject(Frame frame, Object arg, Object arg2, Object arg3) {
            return CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached());
        }

        /**
         * Each executeBool overload narrows through expectBoolean; they differ only in the
         * declared types of the two arguments.
         */
        @Override
        @TruffleBoundary
        public boolean executeBool(Frame frame, Object arg, Object arg2, Object arg3) throws UnexpectedResultException {
            return expectBoolean(CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        @TruffleBoundary
        public boolean executeBool(Frame frame, Object arg, boolean arg2, boolean arg3) throws UnexpectedResultException {
            return expectBoolean(CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        @TruffleBoundary
        public boolean executeBool(Frame frame, Object arg, double arg2, double arg3) throws UnexpectedResultException {
            return expectBoolean(CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        @TruffleBoundary
        public boolean executeBool(Frame frame, Object arg, int arg2, int arg3) throws UnexpectedResultException {
            return expectBoolean(CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        @Override
        @TruffleBoundary
        public boolean executeBool(Frame frame, Object arg, long arg2, long arg3) throws UnexpectedResultException {
            return expectBoolean(CallBinaryMethodNode.call((VirtualFrame) frame, arg, arg2, arg3, CallNode.getUncached(), ConditionProfile.getUncached()));
        }

        /**
         * With no cache there is no size limit to track, so both accessors fail with
         * UnsupportedOperationException on any call.
         */
        @Override
        protected boolean isMaxSizeExceeded() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void setMaxSizeExceeded(boolean arg) {
            throw new UnsupportedOperationException();
        }

        /**
         * MEGAMORPHIC reports that this node handles every case through the single generic call,
         * with no specialized entries.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returning false tells Truffle not to adopt this node into a tree, so it keeps no parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }
    }
}
