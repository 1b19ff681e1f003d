/*
 * Chooses, for each call, how to invoke a built-in callable with two arguments, and remembers the
 * choice in chains of cached entries so that later calls can reuse it. executeAndSpecialize holds
 * the node lock while it tests the first argument as a PBuiltinFunction or a PBuiltinMethod and
 * the other two as boolean, int, implicit long, double or any object. It then walks the matching
 * cases in a fixed order and reuses an entry that passes its guards, or adds one while the chain
 * is below the inline cache depth. The long bit sets state_ and exclude_ record which cases are
 * active and which are banned, and every path through the method reads and updates them. When no
 * cached case fits, all chains are dropped, every case is marked excluded, and the call goes
 * through a CallNode on the generic path.
 */
package com.oracle.graal.python.nodes.call.special;

import com.oracle.graal.python.builtins.objects.function.PBuiltinFunction;
import com.oracle.graal.python.builtins.objects.method.PBuiltinMethod;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonBinaryBuiltinNode;
import com.oracle.graal.python.nodes.function.builtins.PythonTernaryBuiltinNode;
import com.oracle.graal.python.nodes.truffle.PythonTypesGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.RootCallTarget;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.concurrent.locks.Lock;

/**
 * Node that serves two-argument calls of built-in functions and methods through one chain field
 * per cached case. Two long bit sets say which cases are in use and which are ruled out. In
 * executeAndSpecialize, every write to these fields happens while the lock returned by getLock()
 * is held, so chains are never extended by two threads at once.
 */
@GeneratedBy(CallBinaryMethodNode.class)
public final class CallBinaryMethodNodeGen extends CallBinaryMethodNode {

    /**
     * Bit set of active cases. Bits 0 to 35 each mark one cached case, from 0x1 for callBoolSingle
     * up to 0x800000000 for callSelfMethod. Bit 36 (0x1000000000) marks the generic path.
     * Conversion codes for the second and third arguments start at bit 37 and bit 39. Because the
     * field is volatile, a thread that reads a new value also sees the chain head that was stored
     * just before that value.
     */
    @CompilerDirectives.CompilationFinal private volatile long state_;
    /**
     * Bit set at the same positions as the case bits of state_. A case's bit is set when that case
     * must not be tried again: singly, after the case throws UnexpectedResultException, or all 36
     * at once on the switch to the generic path. executeAndSpecialize skips both the lookup and
     * the creation step of any case whose bit is set here.
     */
    @CompilerDirectives.CompilationFinal private volatile long exclude_;

    /**
     * Head of the chain of boolean-argument entries keyed by function identity, with the newest
     * entry first. Lookups walk it only while bit 0x1 of state_ is set. It is set back to null
     * when the case is banned or when the node goes generic.
     */
    @Node.Child private CallBoolSingleData callBoolSingle_cache;
    /**
     * Chain with the same layout as the one above, holding only entries whose reverse flag is
     * true. Bit 0x2 of state_ governs it.
     */
    @Node.Child private CallBoolSingleReverseData callBoolSingleReverse_cache;
    /**
     * Boolean chain keyed by the RootCallTarget of the function rather than by the function object
     * itself. Distinct function objects that share one call target therefore share one entry. Bit
     * 0x4 governs it.
     */
    @Node.Child private CallBoolData callBool_cache;
    /**
     * Target-keyed boolean chain for entries whose reverse flag is true, governed by bit 0x8.
     */
    @Node.Child private CallBoolReverseData callBoolReverse_cache;
    /**
     * The four int chains repeat the boolean layout: identity-keyed, identity-keyed reverse,
     * target-keyed and target-keyed reverse, on bits 0x10, 0x20, 0x40 and 0x80 in that order.
     */
    @Node.Child private CallIntSingleData callIntSingle_cache;
    @Node.Child private CallIntSingleReverseData callIntSingleReverse_cache;
    @Node.Child private CallIntData callInt_cache;
    @Node.Child private CallIntReverseData callIntReverse_cache;
    /**
     * Second family of int chains on bits 0x100 to 0x800. It is tried only after all four callInt
     * cases have ended without an entry for the call.
     */
    @Node.Child private CallBoolIntSingleData callBoolIntSingle_cache;
    @Node.Child private CallBoolIntSingleReverseData callBoolIntSingleReverse_cache;
    @Node.Child private CallBoolIntData callBoolInt_cache;
    @Node.Child private CallBoolIntReverseData callBoolIntReverse_cache;
    /**
     * Long chains on bits 0x1000 to 0x8000. Arguments reach them through the implicit-long
     * conversion, so they need not arrive boxed as Long.
     */
    @Node.Child private CallLongSingleData callLongSingle_cache;
    @Node.Child private CallLongSingleReverseData callLongSingleReverse_cache;
    @Node.Child private CallLongData callLong_cache;
    @Node.Child private CallLongReverseData callLongReverse_cache;
    /**
     * Second family of long chains on bits 0x10000 to 0x80000, tried after the callLong cases in
     * the same way that callBoolInt follows callInt.
     */
    @Node.Child private CallBoolLongSingleData callBoolLongSingle_cache;
    @Node.Child private CallBoolLongSingleReverseData callBoolLongSingleReverse_cache;
    @Node.Child private CallBoolLongData callBoolLong_cache;
    @Node.Child private CallBoolLongReverseData callBoolLongReverse_cache;
    /**
     * Double chains on bits 0x100000 to 0x800000. Only arguments that are both Double boxes are
     * accepted.
     */
    @Node.Child private CallDoubleSingleData callDoubleSingle_cache;
    @Node.Child private CallDoubleSingleReverseData callDoubleSingleReverse_cache;
    @Node.Child private CallDoubleData callDouble_cache;
    @Node.Child private CallDoubleReverseData callDoubleReverse_cache;
    /**
     * Second family of double chains on bits 0x1000000 to 0x8000000, tried after the four
     * callDouble cases.
     */
    @Node.Child private CallBoolDoubleSingleData callBoolDoubleSingle_cache;
    @Node.Child private CallBoolDoubleSingleReverseData callBoolDoubleSingleReverse_cache;
    @Node.Child private CallBoolDoubleData callBoolDouble_cache;
    @Node.Child private CallBoolDoubleReverseData callBoolDoubleReverse_cache;
    /**
     * Identity-keyed chain for a PBuiltinFunction whose arguments did not produce a typed entry.
     * It accepts arguments of any type and is governed by bit 0x10000000.
     */
    @Node.Child private CallObjectSingleContextData callObjectSingleContext_cache;
    @Node.Child private CallObjectSingleContextReverseData callObjectSingleContextReverse_cache;
    /**
     * Target-keyed object chains: forward on bit 0x40000000 and reverse on bit 0x80000000. These
     * are the last cases tried for a PBuiltinFunction before the generic path.
     */
    @Node.Child private CallObjectData callObject_cache;
    @Node.Child private CallObjectReverseData callObjectReverse_cache;
    /**
     * Chain keyed by PBuiltinMethod identity, on bit 0x100000000. Its entries keep a takesSelfArg_
     * flag in place of the reverse flag, and that flag is false here.
     */
    @Node.Child private CallMethodSingleContextData callMethodSingleContext_cache;
    /**
     * Identity-keyed method chain, on bit 0x200000000, whose entries have takesSelfArg_ true and
     * hold a ternary builtin node instead of a binary one.
     */
    @Node.Child private CallSelfMethodSingleContextData callSelfMethodSingleContext_cache;
    /**
     * Method chains keyed by the call target returned by CallSpecialMethodNode.getCallTarget:
     * forward on bit 0x400000000 and self-taking on bit 0x800000000.
     */
    @Node.Child private CallMethodData callMethod_cache;
    @Node.Child private CallSelfMethodData callSelfMethod_cache;
    /**
     * Call node used by the generic path. It is created and adopted at the moment the node
     * switches to generic and is null before that.
     */
    @Node.Child private CallNode call_callNode_;

    /**
     * Profile handed together with the call node to CallBinaryMethodNode.call. It is created in
     * the same step as the call node.
     */
    @CompilerDirectives.CompilationFinal private ConditionProfile call_isBoundProfile_;

    /**
     * One link of the callBoolSingle chain. It holds the function it was built for, the builtin
     * node that serves that function, and the frame flag and assumption checked on each lookup.
     * Because it extends Node, the chain hangs in the node tree as children, and the builtin node
     * can be adopted beneath it.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolSingleData extends Node {

        /**
         * Next older entry, or null at the tail. The constructor sets it to the chain head at the
         * time of creation, so every new entry goes in front.
         */
        @Node.Child CallBoolSingleData next_;
        /**
         * Function this entry answers for. Lookups compare it with ==, so an equal but distinct
         * function object does not match.
         */
        @CompilerDirectives.CompilationFinal PBuiltinFunction cachedFunc_;
        /**
         * Reverse flag computed when the entry was made. An entry is added to this chain only when
         * the flag is false, and the lookup asserts that it still is.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * Binary builtin node that getBinary returned for cachedFunc_. It is adopted as a child of
         * this entry, and the case method receives it from here.
         */
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * True when CallSpecialMethodNode.frameIsUnused reported that the builtin does not need
         * the frame. Only then can the entry serve a call that arrives with a null frame.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;
        /**
         * Assumption taken from singleContextAssumption when the entry was made. Once it becomes
         * invalid, the entry stops matching, but it stays in the chain and still counts toward the
         * depth limit. Example: a chain of 2 entries with broken assumptions reaches a walk count
         * of 2 before a new entry can be considered.
         */
        @CompilerDirectives.CompilationFinal Assumption assumption0_;

        /**
         * Links the entry in front of whatever chain head the caller passes in; null starts a
         * one-entry chain.
         */
        CallBoolSingleData(CallBoolSingleData next_) {
            this.next_ = next_;
        }

        /**
         * Reports NodeCost.NONE, so these entries are not weighed as work of their own when node
         * costs are tallied.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert, so the enclosing node can adopt a child under
            // this entry rather than under itself.
            return super.insert(node);
        }

    }
    /**
     * Entry of the call-target-keyed boolean chain. It matches on RootCallTarget instead of
     * function identity and carries no assumption, so it stays usable however many function
     * objects share that target.
     */
    @GeneratedBy(CallBinaryMethodNode.class)
    private static final class CallBoolData extends Node {

        /**
         * Next older entry of the same chain, or null at the tail.
         */
        @Node.Child CallBoolData next_;
        /**
         * Call target read from the function when the entry was made. Lookups compare it with ==
         * against getCallTarget() of each incoming function.
         */
        @CompilerDirectives.CompilationFinal RootCallTarget ct_;
        /**
         * Reverse flag from creation. Only entries with a false flag are added to the callBool
         * chain.
         */
        @CompilerDirectives.CompilationFinal boolean isReverse_;
        /**
         * Binary builtin node obtained for the function that created the entry and adopted beneath
         * this entry.
         */
        @Node.Child PythonBinaryBuiltinNode builtinNode_;
        /**
         * Whether the builtin can run without a frame, so a call with a null frame can still use
         * this entry.
         */
        @CompilerDirectives.CompilationFinal boolean unusedFrame_;

        /**
         * Prepends the new entry to the chain head that is passed in.
         */
        CallBoolData(CallBoolData next_) {
            this.next_ = next_;
        }

        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            return super.insert(node);
        }

    }
    /**
     * Chooses and runs the case for one call. Under the node lock it goes through the case groups
     * in order and reuses or adds an entry for the first case whose guards pass, then calls that
     * case with the lock released. If arg0Value is neither a PBuiltinFunction nor a
     * PBuiltinMethod, or every applicable case is excluded, guarded out or full, it drops all
     * entries and takes the generic path. frameValue may be null, in which case a case applies
     * only if its builtin node does not use the frame.
     */
    private Object executeAndSpecialize(Frame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
        // Lock shared through the node tree. It is held while the bit sets and chain heads are
        // read and changed, so two threads cannot add entries to the same chain at once.
        Lock lock = getLock();
        // Records whether the finally block still has to unlock. Every path that releases the lock
        // before calling a case sets it to false, so the lock is never released twice.
        boolean hasLock = true;
        lock.lock();
        // Both bit sets are read once into locals. The guards below test these snapshots, new bits
        // are ORed into the local state, and that local value is then written back to state_.
        long state = state_;
        long exclude = exclude_;
        // Keeps bits 0 to 36, which are the case bits and the generic bit, and drops the
        // conversion codes stored from bit 37 up. The value later handed to
        // checkForPolymorphicSpecialize therefore carries only case information.
        long oldState = state & 0x1fffffffffL;
        // Snapshot of the exclusions from before this call, used by the report in the finally
        // block.
        long oldExclude = exclude;
        // With state 0 no case bit is set and every chain head is null in this method, so the
        // count is taken as 0 without calling countCaches.
        int oldCacheCount = state == 0L ? 0 : countCaches();
        // The finally block below runs on every exit from here, including a return from a case and
        // an exception thrown by a case, so the lock and the report are always handled.
        try {
            // The 32 function cases apply only when the callee is a PBuiltinFunction. The types of
            // the other two arguments then choose which typed group is searched before the object
            // cases.
            if ((arg0Value instanceof PBuiltinFunction)) {
                PBuiltinFunction arg0Value_ = (PBuiltinFunction) arg0Value;
                // The boolean group needs both the second and the third argument to be Boolean
                // boxes. A Boolean paired with an Integer, for instance, skips this group.
                if ((arg1Value instanceof Boolean)) {
                    boolean arg1Value_ = (boolean) arg1Value;
                    if ((arg2Value instanceof Boolean)) {
                        boolean arg2Value_ = (boolean) arg2Value;
                        // Within a group the case order is fixed: identity-keyed, identity-keyed
                        // reverse, target-keyed, target-keyed reverse. The first case that ends up
                        // with an entry is called, and the remaining cases are not looked at. This
                        // case is skipped whenever bit 0x1 is set in the exclude snapshot.
                        if ((exclude & 0x1L) == 0L /* is-not-excluded callBoolSingle(PBuiltinFunction, boolean, boolean) */) {
                            // Counts the entries walked without a match. Before a new entry is
                            // added, this count is compared with the inline cache depth.
                            int count1_ = 0;
                            CallBoolSingleData s2_ = callBoolSingle_cache;
                            // An inactive case has nothing to walk, so the search ends at once
                            // with a count of 0 and a null entry. The head field is used only
                            // while the bit is set.
                            if ((state & 0x1L) != 0L /* is-active callBoolSingle(PBuiltinFunction, boolean, boolean) */) {
                                while (s2_ != null) {
                                    // Matches by object identity with the function stored in the
                                    // entry.
                                    if (arg0Value_ == s2_.cachedFunc_) {
                                        assert s2_.builtinNode_ != null;
                                        assert !s2_.isReverse_;
                                        // An entry for the same function still fails when the call
                                        // has no frame and the builtin needs one, or when the
                                        // entry's assumption has been invalidated. The walk then
                                        // moves on and counts the entry. Example: an entry with
                                        // unusedFrame_ false, reached with frameValue null, is
                                        // passed over even though its function matches.
                                        if ((frameValue != null || s2_.unusedFrame_)
                                                        && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_))) {
                                            // Leaving the loop here keeps s2_ pointing at the
                                            // matching entry, which is then used as it is.
                                            break;
                                        }
                                    }
                                    // Advances to the next older entry. When the loop ends by
                                    // running off the tail, count1_ equals the number of entries
                                    // walked.
                                    s2_ = s2_.next_;
                                    count1_++;
                                }
                            }
                            // No usable entry was found, so the code tries to build one. Any guard
                            // below that fails leaves s2_ null, and control then moves on to the
                            // next case.
                            if (s2_ == null) {
                                // getBinary is asked for a builtin node for this function, and the
                                // result is adopted into this node straight away. A null result
                                // means the case cannot apply to the function.
                                PythonBinaryBuiltinNode builtinNode__boolean_boolean_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__boolean_boolean_ != null) {
                                    // A forward identity-keyed case accepts a function only when
                                    // isForReverseBinaryOperation on its call target returns
                                    // false. When it returns true, the function falls to the
                                    // reverse case that follows.
                                    boolean isReverse__boolean_boolean_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    if (!isReverse__boolean_boolean_) {
                                        // Asks whether the builtin needs the frame; the answer is
                                        // stored in the entry and checked again on every lookup.
                                        boolean unusedFrame__boolean_boolean_ = CallSpecialMethodNode.frameIsUnused(builtinNode__boolean_boolean_);
                                        // A missing frame is tolerated only for a builtin that
                                        // does not use it. Otherwise no entry is made here.
                                        if ((frameValue != null || unusedFrame__boolean_boolean_)) {
                                            // The assumption is fetched at creation and must be
                                            // valid right now. An entry is never built on an
                                            // assumption that is already broken.
                                            Assumption assumption__boolean_boolean_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__boolean_boolean_)) {
                                                // Depth limit. With a maximum of 3 and three
                                                // non-matching entries already walked, count1_ is 3,
                                                // the test 3 < 3 fails, no entry is added, and the
                                                // next case is tried instead.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // The new entry becomes the head, with the old head
                                                    // as its next_, and insert adopts it into the tree.
                                                    s2_ = super.insert(new CallBoolSingleData(callBoolSingle_cache));
                                                    s2_.cachedFunc_ = arg0Value_;
                                                    s2_.isReverse_ = isReverse__boolean_boolean_;
                                                    // The builtin node is adopted under the entry, and
                                                    // the case method is handed it from there.
                                                    s2_.builtinNode_ = s2_.insertAccessor(builtinNode__boolean_boolean_);
                                                    s2_.unusedFrame_ = unusedFrame__boolean_boolean_;
                                                    s2_.assumption0_ = assumption__boolean_boolean_;
                                                    // The chain head is stored before state_. A thread
                                                    // that then reads the new state_, a volatile field,
                                                    // also sees the new head.
                                                    callBoolSingle_cache = s2_;
                                                    // Sets the active bit so that later lookups walk
                                                    // this chain.
                                                    state |= 0x1L /* add-active callBoolSingle(PBuiltinFunction, boolean, boolean) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An entry exists, either found or just made, so the case runs with
                            // the unboxed booleans and the entry's fields.
                            if (s2_ != null) {
                                try {
                                    // The lock is released before the builtin runs, so the lock is
                                    // not held during the call even if the call reenters this node
                                    // or runs for a long time. Setting hasLock to false stops the
                                    // finally block from unlocking a second time.
                                    lock.unlock();
                                    hasLock = false;
                                    return callBoolSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s2_.cachedFunc_, s2_.isReverse_, s2_.builtinNode_, s2_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // UnexpectedResultException means the case could not give a
                                    // result of the kind it is typed for. The lock is taken again
                                    // only to rewrite the fields.
                                    lock.lock();
                                    try {
                                        // The case is banned, marked inactive and its whole chain
                                        // dropped, so later calls fall through to the cases after
                                        // it. The fields are changed directly, because the local
                                        // snapshots are not used after this point.
                                        exclude_ |= 0x1L /* add-excluded callBoolSingle(PBuiltinFunction, boolean, boolean) */;
                                        state_ &= ~0x1L /* remove-active callBoolSingle(PBuiltinFunction, boolean, boolean) */;
                                        callBoolSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The value carried by the exception is the result of this
                                    // call, so the builtin does not run a second time.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Same shape as the case above, for functions whose reverse flag is true,
                        // on bit 0x2. A reverse function fails the forward case's flag guard and
                        // arrives here, as long as no earlier case has already returned.
                        if ((exclude & 0x2L) == 0L /* is-not-excluded callBoolSingleReverse(PBuiltinFunction, boolean, boolean) */) {
                            int count2_ = 0;
                            // Head of the reverse identity chain, read fresh while the lock is
                            // held.
                            CallBoolSingleReverseData s8_ = callBoolSingleReverse_cache;
                            if ((state & 0x2L) != 0L /* is-active callBoolSingleReverse(PBuiltinFunction, boolean, boolean) */) {
                                while (s8_ != null) {
                                    // Identity match again. The same function object cannot own
                                    // entries in both identity chains, because the reverse flag
                                    // decides which chain accepts it.
                                    if (arg0Value_ == s8_.cachedFunc_) {
                                        assert s8_.builtinNode_ != null;
                                        assert s8_.isReverse_;
                                        // Uses the same frame and assumption test as the forward
                                        // chain. An entry whose assumption is null passes the
                                        // assumption half of the test.
                                        if ((frameValue != null || s8_.unusedFrame_)
                                                        && (s8_.assumption0_ == null || Assumption.isValidAssumption(s8_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s8_ = s8_.next_;
                                    count2_++;
                                }
                            }
                            // The creation attempt starts over with a fresh getBinary call,
                            // because the forward case's node was not kept when that case did not
                            // apply.
                            if (s8_ == null) {
                                PythonBinaryBuiltinNode builtinNode__boolean_boolean_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__boolean_boolean_ != null) {
                                    boolean isReverse__boolean_boolean_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // This is the opposite test to the forward case: only a true
                                    // reverse flag produces an entry here. Example: a function
                                    // whose flag is true is rejected by callBoolSingle and gets
                                    // its entry in this chain.
                                    if (isReverse__boolean_boolean_) {
                                        boolean unusedFrame__boolean_boolean_ = CallSpecialMethodNode.frameIsUnused(builtinNode__boolean_boolean_);
                                        if ((frameValue != null || unusedFrame__boolean_boolean_)) {
                                            // Every identity-keyed entry is tied to the
                                            // single-context assumption that is valid at creation.
                                            Assumption assumption__boolean_boolean_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__boolean_boolean_)) {
                                                // count2_ counts only the entries of this chain, so
                                                // a full forward chain does not limit this one.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // The new reverse entry is placed in front of the
                                                    // existing chain.
                                                    s8_ = super.insert(new CallBoolSingleReverseData(callBoolSingleReverse_cache));
                                                    s8_.cachedFunc_ = arg0Value_;
                                                    s8_.isReverse_ = isReverse__boolean_boolean_;
                                                    s8_.builtinNode_ = s8_.insertAccessor(builtinNode__boolean_boolean_);
                                                    s8_.unusedFrame_ = unusedFrame__boolean_boolean_;
                                                    s8_.assumption0_ = assumption__boolean_boolean_;
                                                    // Publishes the head first and then bit 0x2,
                                                    // following the same order as the forward case.
                                                    callBoolSingleReverse_cache = s8_;
                                                    state |= 0x2L /* add-active callBoolSingleReverse(PBuiltinFunction, boolean, boolean) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s8_ != null) {
                                try {
                                    // The lock is released, and the flag is cleared so that the
                                    // finally block leaves the lock alone.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the reverse boolean case with the cached function, the
                                    // flag (true here), the builtin node and the frame flag.
                                    return callBoolSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s8_.cachedFunc_, s8_.isReverse_, s8_.builtinNode_, s8_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // Relocks only long enough to ban the reverse case and drop
                                    // its chain; the forward chain is left as it is.
                                    lock.lock();
                                    try {
                                        exclude_ |= 0x2L /* add-excluded callBoolSingleReverse(PBuiltinFunction, boolean, boolean) */;
                                        state_ &= ~0x2L /* remove-active callBoolSingleReverse(PBuiltinFunction, boolean, boolean) */;
                                        callBoolSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception's payload becomes the call's result.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed forward case on bit 0x4. It checks no assumption, so a
                        // function reaches it when the identity-keyed cases end without an entry,
                        // for example because the single-context assumption is invalid or those
                        // chains are full.
                        if ((exclude & 0x4L) == 0L /* is-not-excluded callBool(PBuiltinFunction, boolean, boolean) */) {
                            int count3_ = 0;
                            // Head of the boolean chain keyed by call target.
                            CallBoolData s14_ = callBool_cache;
                            if ((state & 0x4L) != 0L /* is-active callBool(PBuiltinFunction, boolean, boolean) */) {
                                while (s14_ != null) {
                                    // Compares call targets, so two distinct function objects
                                    // built on one target share this entry.
                                    if (arg0Value_.getCallTarget() == s14_.ct_) {
                                        assert s14_.builtinNode_ != null;
                                        assert !s14_.isReverse_;
                                        // Only the frame test applies here, because target-keyed
                                        // entries hold no assumption.
                                        if ((frameValue != null || s14_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s14_ = s14_.next_;
                                    count3_++;
                                }
                            }
                            // No entry matched, so the code tries to create one keyed by this
                            // function's call target.
                            if (s14_ == null) {
                                // The target is read once and saved for the new entry.
                                RootCallTarget ct__boolean_boolean_ = arg0Value_.getCallTarget();
                                // Repeats the lookup's comparison on the value just read, so the
                                // entry is made only under the same guard that later lookups
                                // apply.
                                if (arg0Value_.getCallTarget() == ct__boolean_boolean_) {
                                    // A fresh binary builtin node is requested for this function.
                                    PythonBinaryBuiltinNode builtinNode__boolean_boolean_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__boolean_boolean_ != null) {
                                        // The reverse flag is taken from the same call target that
                                        // keys the entry.
                                        boolean isReverse__boolean_boolean_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        if (!isReverse__boolean_boolean_) {
                                            // Asks whether the builtin needs the frame; the answer
                                            // is stored in the entry and checked again on each
                                            // lookup.
                                            boolean unusedFrame__boolean_boolean_ = CallSpecialMethodNode.frameIsUnused(builtinNode__boolean_boolean_);
                                            if ((frameValue != null || unusedFrame__boolean_boolean_)) {
                                                // count3_ counts only this chain. Example: with a
                                                // maximum of 4, a function reaching this point after
                                                // three target entries were walked gives 3 < 4, so a
                                                // fourth entry is added.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // The new target entry goes in front of the chain
                                                    // and is adopted into the tree.
                                                    s14_ = super.insert(new CallBoolData(callBool_cache));
                                                    s14_.ct_ = ct__boolean_boolean_;
                                                    s14_.isReverse_ = isReverse__boolean_boolean_;
                                                    s14_.builtinNode_ = s14_.insertAccessor(builtinNode__boolean_boolean_);
                                                    s14_.unusedFrame_ = unusedFrame__boolean_boolean_;
                                                    // Stores the head, then writes the active bit 0x4 to
                                                    // state_.
                                                    callBool_cache = s14_;
                                                    state |= 0x4L /* add-active callBool(PBuiltinFunction, boolean, boolean) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A matching or newly built target entry runs the callBool case.
                            if (s14_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the cached target instead of a function. The function
                                    // itself still travels as the first argument.
                                    return callBool((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s14_.ct_, s14_.isReverse_, s14_.builtinNode_, s14_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // On a typed failure, bit 0x4 is banned and the target chain
                                    // discarded under the lock.
                                    lock.lock();
                                    try {
                                        exclude_ |= 0x4L /* add-excluded callBool(PBuiltinFunction, boolean, boolean) */;
                                        state_ &= ~0x4L /* remove-active callBool(PBuiltinFunction, boolean, boolean) */;
                                        callBool_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the value carried inside the exception.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse case on bit 0x8, the last boolean case. If it also
                        // ends without an entry, control leaves the boolean group and goes on to
                        // the Integer test below.
                        if ((exclude & 0x8L) == 0L /* is-not-excluded callBoolReverse(PBuiltinFunction, boolean, boolean) */) {
                            int count4_ = 0;
                            // Head of the target chain for reverse functions.
                            CallBoolReverseData s17_ = callBoolReverse_cache;
                            if ((state & 0x8L) != 0L /* is-active callBoolReverse(PBuiltinFunction, boolean, boolean) */) {
                                while (s17_ != null) {
                                    // Target equality is the key; the reverse flag was settled
                                    // when the entry was made.
                                    if (arg0Value_.getCallTarget() == s17_.ct_) {
                                        assert s17_.builtinNode_ != null;
                                        // Asserts that only reverse entries live in this chain.
                                        assert s17_.isReverse_;
                                        if ((frameValue != null || s17_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s17_ = s17_.next_;
                                    count4_++;
                                }
                            }
                            // No target entry matched, so an entry for this call target may be
                            // built.
                            if (s17_ == null) {
                                // Captures the target that will key the new entry.
                                RootCallTarget ct__boolean_boolean_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__boolean_boolean_) {
                                    PythonBinaryBuiltinNode builtinNode__boolean_boolean_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__boolean_boolean_ != null) {
                                        boolean isReverse__boolean_boolean_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Accepts only a function whose reverse flag is true. A
                                        // forward function reaching this point gets no entry here.
                                        if (isReverse__boolean_boolean_) {
                                            boolean unusedFrame__boolean_boolean_ = CallSpecialMethodNode.frameIsUnused(builtinNode__boolean_boolean_);
                                            if ((frameValue != null || unusedFrame__boolean_boolean_)) {
                                                // count4_ is compared with the same depth option as
                                                // the other chains, but it is counted separately.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the new reverse target entry.
                                                    s17_ = super.insert(new CallBoolReverseData(callBoolReverse_cache));
                                                    s17_.ct_ = ct__boolean_boolean_;
                                                    s17_.isReverse_ = isReverse__boolean_boolean_;
                                                    s17_.builtinNode_ = s17_.insertAccessor(builtinNode__boolean_boolean_);
                                                    s17_.unusedFrame_ = unusedFrame__boolean_boolean_;
                                                    // The chain field is assigned before bit 0x8 is set
                                                    // and published.
                                                    callBoolReverse_cache = s17_;
                                                    state |= 0x8L /* add-active callBoolReverse(PBuiltinFunction, boolean, boolean) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs the reverse boolean case after the lock is released.
                            if (s17_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the cached target, the true reverse flag, the builtin
                                    // node and the frame flag.
                                    return callBoolReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s17_.ct_, s17_.isReverse_, s17_.builtinNode_, s17_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // Bans the case and drops its chain under the lock; the other
                                    // boolean chains stay as they are.
                                    lock.lock();
                                    try {
                                        exclude_ |= 0x8L /* add-excluded callBoolReverse(PBuiltinFunction, boolean, boolean) */;
                                        state_ &= ~0x8L /* remove-active callBoolReverse(PBuiltinFunction, boolean, boolean) */;
                                        callBoolReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The result inside the exception is returned as this call's
                                    // value.
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // The int group needs both the second and the third argument to be Integer boxes.
                // A Long or a Boolean does not enter it.
                if ((arg1Value instanceof Integer)) {
                    int arg1Value_ = (int) arg1Value;
                    if ((arg2Value instanceof Integer)) {
                        int arg2Value_ = (int) arg2Value;
                        // First int case, on bit 0x10, keyed by function identity and checked
                        // against the stored assumption.
                        if ((exclude & 0x10L) == 0L /* is-not-excluded callIntSingle(PBuiltinFunction, int, int) */) {
                            int count1_ = 0;
                            // Head of the identity-keyed int chain.
                            CallIntSingleData s22_ = callIntSingle_cache;
                            if ((state & 0x10L) != 0L /* is-active callIntSingle(PBuiltinFunction, int, int) */) {
                                while (s22_ != null) {
                                    // Only the same function object matches; getting the call
                                    // target is not needed for this key.
                                    if (arg0Value_ == s22_.cachedFunc_) {
                                        assert s22_.builtinNode_ != null;
                                        assert !s22_.isReverse_;
                                        // Example: after the assumption fetched for an entry has
                                        // been invalidated, this test fails for that entry on
                                        // every call, so the walk counts it and goes on.
                                        if ((frameValue != null || s22_.unusedFrame_)
                                                        && (s22_.assumption0_ == null || Assumption.isValidAssumption(s22_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s22_ = s22_.next_;
                                    count1_++;
                                }
                            }
                            // No usable int entry was found, so creation starts from getBinary.
                            if (s22_ == null) {
                                // The binary builtin node for this function is requested and
                                // adopted.
                                PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                // With a null node, the int cases that follow each ask getBinary
                                // again and stop at the same test, unless a case is skipped by its
                                // exclude bit.
                                if (builtinNode__int_int_ != null) {
                                    boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Forward case: the reverse flag from the call target must be
                                    // false.
                                    if (!isReverse__int_int_) {
                                        boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                        if ((frameValue != null || unusedFrame__int_int_)) {
                                            // Entries in identity chains store the assumption that
                                            // was valid when they were made.
                                            Assumption assumption__int_int_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__int_int_)) {
                                                // Example: with a maximum of 2 and two stale entries
                                                // in the chain, count1_ is 2, no entry is added, and
                                                // the int reverse case is tried next.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New int entry in front of the chain.
                                                    s22_ = super.insert(new CallIntSingleData(callIntSingle_cache));
                                                    s22_.cachedFunc_ = arg0Value_;
                                                    s22_.isReverse_ = isReverse__int_int_;
                                                    // The builtin node is moved under the entry as its
                                                    // child.
                                                    s22_.builtinNode_ = s22_.insertAccessor(builtinNode__int_int_);
                                                    s22_.unusedFrame_ = unusedFrame__int_int_;
                                                    s22_.assumption0_ = assumption__int_int_;
                                                    // Publishes the head and then bit 0x10.
                                                    callIntSingle_cache = s22_;
                                                    state |= 0x10L /* add-active callIntSingle(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An entry exists, so the int case runs without the lock.
                            if (s22_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the unboxed ints.
                                    return callIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s22_.cachedFunc_, s22_.isReverse_, s22_.builtinNode_, s22_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    // Bit 0x10 is banned and its chain dropped after a typed
                                    // failure.
                                    lock.lock();
                                    try {
                                        exclude_ |= 0x10L /* add-excluded callIntSingle(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x10L /* remove-active callIntSingle(PBuiltinFunction, int, int) */;
                                        callIntSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception's stored value is the call's return value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse int case on bit 0x20.
                        if ((exclude & 0x20L) == 0L /* is-not-excluded callIntSingleReverse(PBuiltinFunction, int, int) */) {
                            int count2_ = 0;
                            // Head of the reverse int identity chain.
                            CallIntSingleReverseData s28_ = callIntSingleReverse_cache;
                            if ((state & 0x20L) != 0L /* is-active callIntSingleReverse(PBuiltinFunction, int, int) */) {
                                while (s28_ != null) {
                                    if (arg0Value_ == s28_.cachedFunc_) {
                                        assert s28_.builtinNode_ != null;
                                        assert s28_.isReverse_;
                                        // Passes only if a frame is present or not needed, and the
                                        // assumption is absent or still valid.
                                        if ((frameValue != null || s28_.unusedFrame_)
                                                        && (s28_.assumption0_ == null || Assumption.isValidAssumption(s28_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s28_ = s28_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt for a reverse int entry.
                            if (s28_ == null) {
                                PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__int_int_ != null) {
                                    boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Only a function with a true reverse flag gets an entry in
                                    // this chain.
                                    if (isReverse__int_int_) {
                                        boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                        if ((frameValue != null || unusedFrame__int_int_)) {
                                            // The assumption must be valid at creation, just as in
                                            // the forward chain.
                                            Assumption assumption__int_int_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__int_int_)) {
                                                // count2_ counts only entries of this chain.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry and adopts it.
                                                    s28_ = super.insert(new CallIntSingleReverseData(callIntSingleReverse_cache));
                                                    s28_.cachedFunc_ = arg0Value_;
                                                    s28_.isReverse_ = isReverse__int_int_;
                                                    s28_.builtinNode_ = s28_.insertAccessor(builtinNode__int_int_);
                                                    s28_.unusedFrame_ = unusedFrame__int_int_;
                                                    s28_.assumption0_ = assumption__int_int_;
                                                    // Stores the head, then bit 0x20.
                                                    callIntSingleReverse_cache = s28_;
                                                    state |= 0x20L /* add-active callIntSingleReverse(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s28_ != null) {
                                try {
                                    // The lock is released before the reverse int case runs.
                                    lock.unlock();
                                    hasLock = false;
                                    // Calls with the ints and the entry's cached values.
                                    return callIntSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s28_.cachedFunc_, s28_.isReverse_, s28_.builtinNode_, s28_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // On a typed failure, bit 0x20 is banned and its chain
                                        // cleared.
                                        exclude_ |= 0x20L /* add-excluded callIntSingleReverse(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x20L /* remove-active callIntSingleReverse(PBuiltinFunction, int, int) */;
                                        callIntSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Hands back the result from the exception.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed int case on bit 0x40. It works without an assumption.
                        if ((exclude & 0x40L) == 0L /* is-not-excluded callInt(PBuiltinFunction, int, int) */) {
                            int count3_ = 0;
                            // Head of the target-keyed int chain.
                            CallIntData s34_ = callInt_cache;
                            if ((state & 0x40L) != 0L /* is-active callInt(PBuiltinFunction, int, int) */) {
                                while (s34_ != null) {
                                    // Shared call targets share an entry here.
                                    if (arg0Value_.getCallTarget() == s34_.ct_) {
                                        assert s34_.builtinNode_ != null;
                                        assert !s34_.isReverse_;
                                        // Only the frame test applies; there is no assumption in
                                        // this chain.
                                        if ((frameValue != null || s34_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s34_ = s34_.next_;
                                    count3_++;
                                }
                            }
                            // No target entry matched, so one may be made.
                            if (s34_ == null) {
                                // The call target is taken once for the new entry.
                                RootCallTarget ct__int_int_ = arg0Value_.getCallTarget();
                                // Applies the lookup guard to the value just read.
                                if (arg0Value_.getCallTarget() == ct__int_int_) {
                                    PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__int_int_ != null) {
                                        boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false for this chain.
                                        if (!isReverse__int_int_) {
                                            boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                            if ((frameValue != null || unusedFrame__int_int_)) {
                                                // Example: with a maximum of 5 and an empty chain,
                                                // count3_ is 0, so the first entry is added.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New target entry at the head.
                                                    s34_ = super.insert(new CallIntData(callInt_cache));
                                                    s34_.ct_ = ct__int_int_;
                                                    s34_.isReverse_ = isReverse__int_int_;
                                                    s34_.builtinNode_ = s34_.insertAccessor(builtinNode__int_int_);
                                                    s34_.unusedFrame_ = unusedFrame__int_int_;
                                                    // Publishes the head, then bit 0x40.
                                                    callInt_cache = s34_;
                                                    state |= 0x40L /* add-active callInt(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A matching or new entry runs the callInt case.
                            if (s34_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // The cached target and builtin node go along with the ints.
                                    return callInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s34_.ct_, s34_.isReverse_, s34_.builtinNode_, s34_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x40 and drops its chain.
                                        exclude_ |= 0x40L /* add-excluded callInt(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x40L /* remove-active callInt(PBuiltinFunction, int, int) */;
                                        callInt_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse int case on bit 0x80, the last of the callInt
                        // family.
                        if ((exclude & 0x80L) == 0L /* is-not-excluded callIntReverse(PBuiltinFunction, int, int) */) {
                            int count4_ = 0;
                            // Head of the reverse target int chain.
                            CallIntReverseData s37_ = callIntReverse_cache;
                            if ((state & 0x80L) != 0L /* is-active callIntReverse(PBuiltinFunction, int, int) */) {
                                while (s37_ != null) {
                                    // Target equality, then the frame test.
                                    if (arg0Value_.getCallTarget() == s37_.ct_) {
                                        assert s37_.builtinNode_ != null;
                                        assert s37_.isReverse_;
                                        if ((frameValue != null || s37_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s37_ = s37_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt for a reverse target int entry.
                            if (s37_ == null) {
                                // Target read for the new key.
                                RootCallTarget ct__int_int_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__int_int_) {
                                    PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__int_int_ != null) {
                                        boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Accepts only a true reverse flag.
                                        if (isReverse__int_int_) {
                                            boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                            if ((frameValue != null || unusedFrame__int_int_)) {
                                                // count4_ limits this chain on its own.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the new entry.
                                                    s37_ = super.insert(new CallIntReverseData(callIntReverse_cache));
                                                    s37_.ct_ = ct__int_int_;
                                                    s37_.isReverse_ = isReverse__int_int_;
                                                    s37_.builtinNode_ = s37_.insertAccessor(builtinNode__int_int_);
                                                    s37_.unusedFrame_ = unusedFrame__int_int_;
                                                    // Stores the head, then sets bit 0x80.
                                                    callIntReverse_cache = s37_;
                                                    state |= 0x80L /* add-active callIntReverse(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The lock is released and the case runs.
                            if (s37_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the reverse int case with the cached target.
                                    return callIntReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s37_.ct_, s37_.isReverse_, s37_.builtinNode_, s37_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x80 and clears the chain under the lock.
                                        exclude_ |= 0x80L /* add-excluded callIntReverse(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x80L /* remove-active callIntReverse(PBuiltinFunction, int, int) */;
                                        callIntReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception carries the result that is returned.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Second family for int arguments, on bits 0x100 to 0x800. It is reached
                        // only when all four callInt cases end without an entry, for instance
                        // after each was banned by an UnexpectedResultException. Its entries are
                        // built from getBinary in the same way.
                        if ((exclude & 0x100L) == 0L /* is-not-excluded callBoolIntSingle(PBuiltinFunction, int, int) */) {
                            int count1_ = 0;
                            // Head of the identity-keyed callBoolInt chain.
                            CallBoolIntSingleData s42_ = callBoolIntSingle_cache;
                            if ((state & 0x100L) != 0L /* is-active callBoolIntSingle(PBuiltinFunction, int, int) */) {
                                while (s42_ != null) {
                                    // Matches by identity of the function object.
                                    if (arg0Value_ == s42_.cachedFunc_) {
                                        assert s42_.builtinNode_ != null;
                                        assert !s42_.isReverse_;
                                        // The frame test and the assumption test both have to
                                        // pass.
                                        if ((frameValue != null || s42_.unusedFrame_)
                                                        && (s42_.assumption0_ == null || Assumption.isValidAssumption(s42_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s42_ = s42_.next_;
                                    count1_++;
                                }
                            }
                            // No usable entry, so the code tries to build one.
                            if (s42_ == null) {
                                // A fresh binary builtin node is requested for the function.
                                PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__int_int_ != null) {
                                    boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Only functions whose reverse flag is false are accepted
                                    // here.
                                    if (!isReverse__int_int_) {
                                        boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                        if ((frameValue != null || unusedFrame__int_int_)) {
                                            // The new entry will hold this assumption and lose its
                                            // match once it is invalidated.
                                            Assumption assumption__int_int_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__int_int_)) {
                                                // count1_ is checked against the inline cache depth.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New entry at the head of the chain.
                                                    s42_ = super.insert(new CallBoolIntSingleData(callBoolIntSingle_cache));
                                                    s42_.cachedFunc_ = arg0Value_;
                                                    s42_.isReverse_ = isReverse__int_int_;
                                                    s42_.builtinNode_ = s42_.insertAccessor(builtinNode__int_int_);
                                                    s42_.unusedFrame_ = unusedFrame__int_int_;
                                                    s42_.assumption0_ = assumption__int_int_;
                                                    // Publishes the head and then bit 0x100.
                                                    callBoolIntSingle_cache = s42_;
                                                    state |= 0x100L /* add-active callBoolIntSingle(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs the case without the lock.
                            if (s42_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the ints, the cached function and the builtin node.
                                    return callBoolIntSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s42_.cachedFunc_, s42_.isReverse_, s42_.builtinNode_, s42_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // A typed failure bans bit 0x100 and clears the chain.
                                        exclude_ |= 0x100L /* add-excluded callBoolIntSingle(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x100L /* remove-active callBoolIntSingle(PBuiltinFunction, int, int) */;
                                        callBoolIntSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the result carried by the exception.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse case of the second int family, on bit 0x200.
                        if ((exclude & 0x200L) == 0L /* is-not-excluded callBoolIntSingleReverse(PBuiltinFunction, int, int) */) {
                            int count2_ = 0;
                            // Head of this reverse identity chain.
                            CallBoolIntSingleReverseData s48_ = callBoolIntSingleReverse_cache;
                            if ((state & 0x200L) != 0L /* is-active callBoolIntSingleReverse(PBuiltinFunction, int, int) */) {
                                while (s48_ != null) {
                                    if (arg0Value_ == s48_.cachedFunc_) {
                                        assert s48_.builtinNode_ != null;
                                        assert s48_.isReverse_;
                                        // The frame condition and the assumption condition both
                                        // have to hold.
                                        if ((frameValue != null || s48_.unusedFrame_)
                                                        && (s48_.assumption0_ == null || Assumption.isValidAssumption(s48_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s48_ = s48_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt.
                            if (s48_ == null) {
                                PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__int_int_ != null) {
                                    boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Needs a true reverse flag.
                                    if (isReverse__int_int_) {
                                        boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                        if ((frameValue != null || unusedFrame__int_int_)) {
                                            // The assumption is fetched and must be valid before
                                            // the entry exists.
                                            Assumption assumption__int_int_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__int_int_)) {
                                                // The chain's own count is checked against the depth
                                                // limit.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the new entry.
                                                    s48_ = super.insert(new CallBoolIntSingleReverseData(callBoolIntSingleReverse_cache));
                                                    s48_.cachedFunc_ = arg0Value_;
                                                    s48_.isReverse_ = isReverse__int_int_;
                                                    s48_.builtinNode_ = s48_.insertAccessor(builtinNode__int_int_);
                                                    s48_.unusedFrame_ = unusedFrame__int_int_;
                                                    s48_.assumption0_ = assumption__int_int_;
                                                    // Publishes the head, then bit 0x200.
                                                    callBoolIntSingleReverse_cache = s48_;
                                                    state |= 0x200L /* add-active callBoolIntSingleReverse(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s48_ != null) {
                                try {
                                    // The lock is dropped before the call.
                                    lock.unlock();
                                    hasLock = false;
                                    // Calls the reverse case with the cached fields.
                                    return callBoolIntSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s48_.cachedFunc_, s48_.isReverse_, s48_.builtinNode_, s48_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x200 and empties its chain.
                                        exclude_ |= 0x200L /* add-excluded callBoolIntSingleReverse(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x200L /* remove-active callBoolIntSingleReverse(PBuiltinFunction, int, int) */;
                                        callBoolIntSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception's value is the result.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed case of the second int family, on bit 0x400.
                        if ((exclude & 0x400L) == 0L /* is-not-excluded callBoolInt(PBuiltinFunction, int, int) */) {
                            int count3_ = 0;
                            // Head of the target-keyed chain.
                            CallBoolIntData s54_ = callBoolInt_cache;
                            if ((state & 0x400L) != 0L /* is-active callBoolInt(PBuiltinFunction, int, int) */) {
                                while (s54_ != null) {
                                    // Compares the incoming function's call target with the cached
                                    // one.
                                    if (arg0Value_.getCallTarget() == s54_.ct_) {
                                        assert s54_.builtinNode_ != null;
                                        assert !s54_.isReverse_;
                                        // Frame test only.
                                        if ((frameValue != null || s54_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s54_ = s54_.next_;
                                    count3_++;
                                }
                            }
                            // Creation attempt.
                            if (s54_ == null) {
                                // Reads the target that keys the entry.
                                RootCallTarget ct__int_int_ = arg0Value_.getCallTarget();
                                // The same comparison the lookup applies.
                                if (arg0Value_.getCallTarget() == ct__int_int_) {
                                    PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__int_int_ != null) {
                                        boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false.
                                        if (!isReverse__int_int_) {
                                            boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                            if ((frameValue != null || unusedFrame__int_int_)) {
                                                // count3_ is checked against the depth option.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New entry at the head.
                                                    s54_ = super.insert(new CallBoolIntData(callBoolInt_cache));
                                                    s54_.ct_ = ct__int_int_;
                                                    s54_.isReverse_ = isReverse__int_int_;
                                                    s54_.builtinNode_ = s54_.insertAccessor(builtinNode__int_int_);
                                                    s54_.unusedFrame_ = unusedFrame__int_int_;
                                                    // Stores the head, then bit 0x400.
                                                    callBoolInt_cache = s54_;
                                                    state |= 0x400L /* add-active callBoolInt(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The lock is released and the case runs.
                            if (s54_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the cached target and the builtin node.
                                    return callBoolInt((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s54_.ct_, s54_.isReverse_, s54_.builtinNode_, s54_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x400 and drops the chain.
                                        exclude_ |= 0x400L /* add-excluded callBoolInt(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x400L /* remove-active callBoolInt(PBuiltinFunction, int, int) */;
                                        callBoolInt_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's result.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse case of the second int family, on bit 0x800. If it
                        // ends without an entry, control leaves the int group.
                        if ((exclude & 0x800L) == 0L /* is-not-excluded callBoolIntReverse(PBuiltinFunction, int, int) */) {
                            int count4_ = 0;
                            // Head of this reverse target chain.
                            CallBoolIntReverseData s57_ = callBoolIntReverse_cache;
                            if ((state & 0x800L) != 0L /* is-active callBoolIntReverse(PBuiltinFunction, int, int) */) {
                                while (s57_ != null) {
                                    // Target comparison, then the frame test.
                                    if (arg0Value_.getCallTarget() == s57_.ct_) {
                                        assert s57_.builtinNode_ != null;
                                        assert s57_.isReverse_;
                                        if ((frameValue != null || s57_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s57_ = s57_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt.
                            if (s57_ == null) {
                                // Target read for the key.
                                RootCallTarget ct__int_int_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__int_int_) {
                                    PythonBinaryBuiltinNode builtinNode__int_int_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__int_int_ != null) {
                                        boolean isReverse__int_int_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Accepts only a true reverse flag.
                                        if (isReverse__int_int_) {
                                            boolean unusedFrame__int_int_ = CallSpecialMethodNode.frameIsUnused(builtinNode__int_int_);
                                            if ((frameValue != null || unusedFrame__int_int_)) {
                                                // count4_ is limited by the same option.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s57_ = super.insert(new CallBoolIntReverseData(callBoolIntReverse_cache));
                                                    s57_.ct_ = ct__int_int_;
                                                    s57_.isReverse_ = isReverse__int_int_;
                                                    s57_.builtinNode_ = s57_.insertAccessor(builtinNode__int_int_);
                                                    s57_.unusedFrame_ = unusedFrame__int_int_;
                                                    // Publishes the head, then bit 0x800.
                                                    callBoolIntReverse_cache = s57_;
                                                    state |= 0x800L /* add-active callBoolIntReverse(PBuiltinFunction, int, int) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The lock is released before the call.
                            if (s57_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolIntReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s57_.ct_, s57_.isReverse_, s57_.builtinNode_, s57_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x800 and drops the chain.
                                        exclude_ |= 0x800L /* add-excluded callBoolIntReverse(PBuiltinFunction, int, int) */;
                                        state_ &= ~0x800L /* remove-active callBoolIntReverse(PBuiltinFunction, int, int) */;
                                        callBoolIntReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // The exception carries the value.
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // Holds the conversion code for the second argument. It is kept apart from the
                // converted value because the code is stored in state_ as well.
                int arg1Value_int;
                // specializeImplicitLong returns 0 when the value cannot be taken as a long. Any
                // other return value is a code that asImplicitLong uses to convert the value and
                // that is kept in state_. Nothing earlier in this method returns when a boolean or
                // int case fails to make an entry, so a call can still reach this test after those
                // groups.
                if ((arg1Value_int = PythonTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                    // Converts the second argument according to the code just obtained.
                    long arg1Value_ = PythonTypesGen.asImplicitLong(arg1Value_int, arg1Value);
                    int arg2Value_int;
                    // The third argument needs its own non-zero code; both must convert for the
                    // long group to apply.
                    if ((arg2Value_int = PythonTypesGen.specializeImplicitLong(arg2Value)) != 0) {
                        // Converts the third argument according to its own code.
                        long arg2Value_ = PythonTypesGen.asImplicitLong(arg2Value_int, arg2Value);
                        // Identity-keyed long case on bit 0x1000.
                        if ((exclude & 0x1000L) == 0L /* is-not-excluded callLongSingle(PBuiltinFunction, long, long) */) {
                            int count1_ = 0;
                            // Head of the identity-keyed long chain.
                            CallLongSingleData s63_ = callLongSingle_cache;
                            if ((state & 0x1000L) != 0L /* is-active callLongSingle(PBuiltinFunction, long, long) */) {
                                while (s63_ != null) {
                                    // Identity match on the function object.
                                    if (arg0Value_ == s63_.cachedFunc_) {
                                        assert s63_.builtinNode_ != null;
                                        assert !s63_.isReverse_;
                                        // Passes only with a frame present or not needed, and the
                                        // assumption absent or valid.
                                        if ((frameValue != null || s63_.unusedFrame_)
                                                        && (s63_.assumption0_ == null || Assumption.isValidAssumption(s63_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s63_ = s63_.next_;
                                    count1_++;
                                }
                            }
                            // No usable long entry, so creation starts.
                            if (s63_ == null) {
                                // The binary builtin node for the function is requested.
                                PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__long_long_ != null) {
                                    boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Forward case: the reverse flag must be false.
                                    if (!isReverse__long_long_) {
                                        boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                        if ((frameValue != null || unusedFrame__long_long_)) {
                                            // The new entry will carry this assumption.
                                            Assumption assumption__long_long_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__long_long_)) {
                                                // Checks the chain count against the inline cache
                                                // depth.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New long entry at the head.
                                                    s63_ = super.insert(new CallLongSingleData(callLongSingle_cache));
                                                    s63_.cachedFunc_ = arg0Value_;
                                                    s63_.isReverse_ = isReverse__long_long_;
                                                    s63_.builtinNode_ = s63_.insertAccessor(builtinNode__long_long_);
                                                    s63_.unusedFrame_ = unusedFrame__long_long_;
                                                    s63_.assumption0_ = assumption__long_long_;
                                                    // The chain head is stored before state_ is written.
                                                    callLongSingle_cache = s63_;
                                                    // When an entry is added, the codes for both
                                                    // argument types are ORed into state_ at bits 37 and
                                                    // 39, together with the active bit. The compound
                                                    // assignment then writes state_ once.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x1000L /* add-active callLongSingle(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // If the walk found a matching entry, the codes of this call's
                                // argument types are still ORed in. state_ therefore collects
                                // every conversion this case has served, not only the one present
                                // when the entry was made.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x1000L /* add-active callLongSingle(PBuiltinFunction, long, long) */;
                            }
                            // An entry exists, so the long case runs on the converted values.
                            if (s63_ != null) {
                                try {
                                    // The lock is released before the call.
                                    lock.unlock();
                                    hasLock = false;
                                    // The converted longs are passed here, not the original boxes.
                                    return callLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s63_.cachedFunc_, s63_.isReverse_, s63_.builtinNode_, s63_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x1000 and drops its chain. The conversion
                                        // codes already in state_ are left as they are.
                                        exclude_ |= 0x1000L /* add-excluded callLongSingle(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x1000L /* remove-active callLongSingle(PBuiltinFunction, long, long) */;
                                        callLongSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse long case on bit 0x2000.
                        if ((exclude & 0x2000L) == 0L /* is-not-excluded callLongSingleReverse(PBuiltinFunction, long, long) */) {
                            int count2_ = 0;
                            // Head of the reverse long identity chain.
                            CallLongSingleReverseData s69_ = callLongSingleReverse_cache;
                            if ((state & 0x2000L) != 0L /* is-active callLongSingleReverse(PBuiltinFunction, long, long) */) {
                                while (s69_ != null) {
                                    if (arg0Value_ == s69_.cachedFunc_) {
                                        assert s69_.builtinNode_ != null;
                                        assert s69_.isReverse_;
                                        // The frame and assumption tests both apply.
                                        if ((frameValue != null || s69_.unusedFrame_)
                                                        && (s69_.assumption0_ == null || Assumption.isValidAssumption(s69_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s69_ = s69_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt.
                            if (s69_ == null) {
                                PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__long_long_ != null) {
                                    boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Accepts only a true reverse flag.
                                    if (isReverse__long_long_) {
                                        boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                        if ((frameValue != null || unusedFrame__long_long_)) {
                                            // The assumption must be valid when the entry is
                                            // created.
                                            Assumption assumption__long_long_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__long_long_)) {
                                                // count2_ is compared with the depth limit.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the new entry.
                                                    s69_ = super.insert(new CallLongSingleReverseData(callLongSingleReverse_cache));
                                                    s69_.cachedFunc_ = arg0Value_;
                                                    s69_.isReverse_ = isReverse__long_long_;
                                                    s69_.builtinNode_ = s69_.insertAccessor(builtinNode__long_long_);
                                                    s69_.unusedFrame_ = unusedFrame__long_long_;
                                                    s69_.assumption0_ = assumption__long_long_;
                                                    callLongSingleReverse_cache = s69_;
                                                    // Adds both conversion codes along with bit 0x2000
                                                    // when the entry is created.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x2000L /* add-active callLongSingleReverse(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A found entry still records the conversion codes of this call.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x2000L /* add-active callLongSingleReverse(PBuiltinFunction, long, long) */;
                            }
                            if (s69_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Calls the reverse long case.
                                    return callLongSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s69_.cachedFunc_, s69_.isReverse_, s69_.builtinNode_, s69_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x2000 and clears its chain.
                                        exclude_ |= 0x2000L /* add-excluded callLongSingleReverse(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x2000L /* remove-active callLongSingleReverse(PBuiltinFunction, long, long) */;
                                        callLongSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the value from the exception.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed long case on bit 0x4000.
                        if ((exclude & 0x4000L) == 0L /* is-not-excluded callLong(PBuiltinFunction, long, long) */) {
                            int count3_ = 0;
                            // Head of the target-keyed long chain.
                            CallLongData s75_ = callLong_cache;
                            if ((state & 0x4000L) != 0L /* is-active callLong(PBuiltinFunction, long, long) */) {
                                while (s75_ != null) {
                                    // Call target comparison.
                                    if (arg0Value_.getCallTarget() == s75_.ct_) {
                                        assert s75_.builtinNode_ != null;
                                        assert !s75_.isReverse_;
                                        // Frame test only.
                                        if ((frameValue != null || s75_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s75_ = s75_.next_;
                                    count3_++;
                                }
                            }
                            // Creation attempt.
                            if (s75_ == null) {
                                // Takes the target that keys the entry.
                                RootCallTarget ct__long_long_ = arg0Value_.getCallTarget();
                                // The guard is repeated on the captured value.
                                if (arg0Value_.getCallTarget() == ct__long_long_) {
                                    PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__long_long_ != null) {
                                        boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false.
                                        if (!isReverse__long_long_) {
                                            boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                            if ((frameValue != null || unusedFrame__long_long_)) {
                                                // count3_ against the depth option.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // New entry at the head.
                                                    s75_ = super.insert(new CallLongData(callLong_cache));
                                                    s75_.ct_ = ct__long_long_;
                                                    s75_.isReverse_ = isReverse__long_long_;
                                                    s75_.builtinNode_ = s75_.insertAccessor(builtinNode__long_long_);
                                                    s75_.unusedFrame_ = unusedFrame__long_long_;
                                                    callLong_cache = s75_;
                                                    // Codes and bit 0x4000 are written together with the
                                                    // new head already stored.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x4000L /* add-active callLong(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // On a hit, the codes of this call's types are merged into state_.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x4000L /* add-active callLong(PBuiltinFunction, long, long) */;
                            }
                            // An entry exists, so the case runs.
                            if (s75_ != null) {
                                try {
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the cached target and the converted longs.
                                    return callLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s75_.ct_, s75_.isReverse_, s75_.builtinNode_, s75_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x4000 and drops the chain.
                                        exclude_ |= 0x4000L /* add-excluded callLong(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x4000L /* remove-active callLong(PBuiltinFunction, long, long) */;
                                        callLong_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the result carried by the exception.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse long case on bit 0x8000, the last of the callLong
                        // family.
                        if ((exclude & 0x8000L) == 0L /* is-not-excluded callLongReverse(PBuiltinFunction, long, long) */) {
                            int count4_ = 0;
                            // Head of this reverse target chain.
                            CallLongReverseData s78_ = callLongReverse_cache;
                            if ((state & 0x8000L) != 0L /* is-active callLongReverse(PBuiltinFunction, long, long) */) {
                                while (s78_ != null) {
                                    // Target comparison.
                                    if (arg0Value_.getCallTarget() == s78_.ct_) {
                                        assert s78_.builtinNode_ != null;
                                        assert s78_.isReverse_;
                                        if ((frameValue != null || s78_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s78_ = s78_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt.
                            if (s78_ == null) {
                                // Target read for the key.
                                RootCallTarget ct__long_long_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__long_long_) {
                                    PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__long_long_ != null) {
                                        boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Accepts only a true reverse flag.
                                        if (isReverse__long_long_) {
                                            boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                            if ((frameValue != null || unusedFrame__long_long_)) {
                                                // count4_ against the limit.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s78_ = super.insert(new CallLongReverseData(callLongReverse_cache));
                                                    s78_.ct_ = ct__long_long_;
                                                    s78_.isReverse_ = isReverse__long_long_;
                                                    s78_.builtinNode_ = s78_.insertAccessor(builtinNode__long_long_);
                                                    s78_.unusedFrame_ = unusedFrame__long_long_;
                                                    callLongReverse_cache = s78_;
                                                    // Adds the codes and bit 0x8000 on creation.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x8000L /* add-active callLongReverse(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Merges the codes on a hit.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x8000L /* add-active callLongReverse(PBuiltinFunction, long, long) */;
                            }
                            if (s78_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the reverse long case.
                                    return callLongReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s78_.ct_, s78_.isReverse_, s78_.builtinNode_, s78_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x8000 and empties the chain.
                                        exclude_ |= 0x8000L /* add-excluded callLongReverse(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x8000L /* remove-active callLongReverse(PBuiltinFunction, long, long) */;
                                        callLongReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed case of the second long family, on bit 0x10000. It is
                        // tried only after all four callLong cases have ended without an entry.
                        if ((exclude & 0x10000L) == 0L /* is-not-excluded callBoolLongSingle(PBuiltinFunction, long, long) */) {
                            int count1_ = 0;
                            // Head of this identity chain.
                            CallBoolLongSingleData s83_ = callBoolLongSingle_cache;
                            if ((state & 0x10000L) != 0L /* is-active callBoolLongSingle(PBuiltinFunction, long, long) */) {
                                while (s83_ != null) {
                                    // Identity match.
                                    if (arg0Value_ == s83_.cachedFunc_) {
                                        assert s83_.builtinNode_ != null;
                                        assert !s83_.isReverse_;
                                        // Both the frame and assumption tests.
                                        if ((frameValue != null || s83_.unusedFrame_)
                                                        && (s83_.assumption0_ == null || Assumption.isValidAssumption(s83_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s83_ = s83_.next_;
                                    count1_++;
                                }
                            }
                            // Creation attempt.
                            if (s83_ == null) {
                                PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__long_long_ != null) {
                                    boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // The reverse flag must be false.
                                    if (!isReverse__long_long_) {
                                        boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                        if ((frameValue != null || unusedFrame__long_long_)) {
                                            // The assumption must be valid now.
                                            Assumption assumption__long_long_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__long_long_)) {
                                                // Depth check on this chain's count.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s83_ = super.insert(new CallBoolLongSingleData(callBoolLongSingle_cache));
                                                    s83_.cachedFunc_ = arg0Value_;
                                                    s83_.isReverse_ = isReverse__long_long_;
                                                    s83_.builtinNode_ = s83_.insertAccessor(builtinNode__long_long_);
                                                    s83_.unusedFrame_ = unusedFrame__long_long_;
                                                    s83_.assumption0_ = assumption__long_long_;
                                                    callBoolLongSingle_cache = s83_;
                                                    // Records the codes and bit 0x10000.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x10000L /* add-active callBoolLongSingle(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Records the codes on a hit.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x10000L /* add-active callBoolLongSingle(PBuiltinFunction, long, long) */;
                            }
                            if (s83_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolLongSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s83_.cachedFunc_, s83_.isReverse_, s83_.builtinNode_, s83_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x10000 and drops the chain.
                                        exclude_ |= 0x10000L /* add-excluded callBoolLongSingle(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x10000L /* remove-active callBoolLongSingle(PBuiltinFunction, long, long) */;
                                        callBoolLongSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse case of the second long family, on bit 0x20000.
                        if ((exclude & 0x20000L) == 0L /* is-not-excluded callBoolLongSingleReverse(PBuiltinFunction, long, long) */) {
                            int count2_ = 0;
                            // Head of this reverse identity chain.
                            CallBoolLongSingleReverseData s89_ = callBoolLongSingleReverse_cache;
                            if ((state & 0x20000L) != 0L /* is-active callBoolLongSingleReverse(PBuiltinFunction, long, long) */) {
                                while (s89_ != null) {
                                    if (arg0Value_ == s89_.cachedFunc_) {
                                        assert s89_.builtinNode_ != null;
                                        assert s89_.isReverse_;
                                        // Frame and assumption tests.
                                        if ((frameValue != null || s89_.unusedFrame_)
                                                        && (s89_.assumption0_ == null || Assumption.isValidAssumption(s89_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s89_ = s89_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt.
                            if (s89_ == null) {
                                PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__long_long_ != null) {
                                    boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Needs a true reverse flag.
                                    if (isReverse__long_long_) {
                                        boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                        if ((frameValue != null || unusedFrame__long_long_)) {
                                            // Fetches the assumption for the entry.
                                            Assumption assumption__long_long_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__long_long_)) {
                                                // Depth check.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s89_ = super.insert(new CallBoolLongSingleReverseData(callBoolLongSingleReverse_cache));
                                                    s89_.cachedFunc_ = arg0Value_;
                                                    s89_.isReverse_ = isReverse__long_long_;
                                                    s89_.builtinNode_ = s89_.insertAccessor(builtinNode__long_long_);
                                                    s89_.unusedFrame_ = unusedFrame__long_long_;
                                                    s89_.assumption0_ = assumption__long_long_;
                                                    callBoolLongSingleReverse_cache = s89_;
                                                    // Records the codes and bit 0x20000.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x20000L /* add-active callBoolLongSingleReverse(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Records the codes on a hit.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x20000L /* add-active callBoolLongSingleReverse(PBuiltinFunction, long, long) */;
                            }
                            if (s89_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the reverse case.
                                    return callBoolLongSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s89_.cachedFunc_, s89_.isReverse_, s89_.builtinNode_,
                                                    s89_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x20000 and drops the chain.
                                        exclude_ |= 0x20000L /* add-excluded callBoolLongSingleReverse(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x20000L /* remove-active callBoolLongSingleReverse(PBuiltinFunction, long, long) */;
                                        callBoolLongSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed case of the second long family, on bit 0x40000.
                        if ((exclude & 0x40000L) == 0L /* is-not-excluded callBoolLong(PBuiltinFunction, long, long) */) {
                            int count3_ = 0;
                            // Head of the target chain.
                            CallBoolLongData s95_ = callBoolLong_cache;
                            if ((state & 0x40000L) != 0L /* is-active callBoolLong(PBuiltinFunction, long, long) */) {
                                while (s95_ != null) {
                                    // Call target comparison.
                                    if (arg0Value_.getCallTarget() == s95_.ct_) {
                                        assert s95_.builtinNode_ != null;
                                        assert !s95_.isReverse_;
                                        if ((frameValue != null || s95_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s95_ = s95_.next_;
                                    count3_++;
                                }
                            }
                            // Creation attempt.
                            if (s95_ == null) {
                                // Target for the key.
                                RootCallTarget ct__long_long_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__long_long_) {
                                    PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__long_long_ != null) {
                                        boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false.
                                        if (!isReverse__long_long_) {
                                            boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                            if ((frameValue != null || unusedFrame__long_long_)) {
                                                // Depth check.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s95_ = super.insert(new CallBoolLongData(callBoolLong_cache));
                                                    s95_.ct_ = ct__long_long_;
                                                    s95_.isReverse_ = isReverse__long_long_;
                                                    s95_.builtinNode_ = s95_.insertAccessor(builtinNode__long_long_);
                                                    s95_.unusedFrame_ = unusedFrame__long_long_;
                                                    callBoolLong_cache = s95_;
                                                    // Records the codes and bit 0x40000.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x40000L /* add-active callBoolLong(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Records the codes on a hit.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x40000L /* add-active callBoolLong(PBuiltinFunction, long, long) */;
                            }
                            if (s95_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolLong((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s95_.ct_, s95_.isReverse_, s95_.builtinNode_, s95_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x40000 and drops the chain.
                                        exclude_ |= 0x40000L /* add-excluded callBoolLong(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x40000L /* remove-active callBoolLong(PBuiltinFunction, long, long) */;
                                        callBoolLong_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse case of the second long family, on bit 0x80000, the
                        // last case of the long group.
                        if ((exclude & 0x80000L) == 0L /* is-not-excluded callBoolLongReverse(PBuiltinFunction, long, long) */) {
                            int count4_ = 0;
                            // Head of this chain.
                            CallBoolLongReverseData s98_ = callBoolLongReverse_cache;
                            if ((state & 0x80000L) != 0L /* is-active callBoolLongReverse(PBuiltinFunction, long, long) */) {
                                while (s98_ != null) {
                                    // Target comparison.
                                    if (arg0Value_.getCallTarget() == s98_.ct_) {
                                        assert s98_.builtinNode_ != null;
                                        assert s98_.isReverse_;
                                        if ((frameValue != null || s98_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s98_ = s98_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt.
                            if (s98_ == null) {
                                // Target for the key.
                                RootCallTarget ct__long_long_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__long_long_) {
                                    PythonBinaryBuiltinNode builtinNode__long_long_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__long_long_ != null) {
                                        boolean isReverse__long_long_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Needs a true reverse flag.
                                        if (isReverse__long_long_) {
                                            boolean unusedFrame__long_long_ = CallSpecialMethodNode.frameIsUnused(builtinNode__long_long_);
                                            if ((frameValue != null || unusedFrame__long_long_)) {
                                                // Depth check.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s98_ = super.insert(new CallBoolLongReverseData(callBoolLongReverse_cache));
                                                    s98_.ct_ = ct__long_long_;
                                                    s98_.isReverse_ = isReverse__long_long_;
                                                    s98_.builtinNode_ = s98_.insertAccessor(builtinNode__long_long_);
                                                    s98_.unusedFrame_ = unusedFrame__long_long_;
                                                    callBoolLongReverse_cache = s98_;
                                                    // Records the codes and bit 0x80000.
                                                    state |= (long) arg1Value_int << 37;
                                                    state |= (long) arg2Value_int << 39;
                                                    state_ = state |= 0x80000L /* add-active callBoolLongReverse(PBuiltinFunction, long, long) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Records the codes on a hit.
                                state |= (long) arg1Value_int << 37;
                                state |= (long) arg2Value_int << 39;
                                state_ = state |= 0x80000L /* add-active callBoolLongReverse(PBuiltinFunction, long, long) */;
                            }
                            if (s98_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolLongReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s98_.ct_, s98_.isReverse_, s98_.builtinNode_, s98_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x80000 and drops the chain.
                                        exclude_ |= 0x80000L /* add-excluded callBoolLongReverse(PBuiltinFunction, long, long) */;
                                        state_ &= ~0x80000L /* remove-active callBoolLongReverse(PBuiltinFunction, long, long) */;
                                        callBoolLongReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // The double group needs both arguments to be Double boxes. Unlike the long group,
                // no implicit conversion is tried here.
                if ((arg1Value instanceof Double)) {
                    double arg1Value_ = (double) arg1Value;
                    if ((arg2Value instanceof Double)) {
                        double arg2Value_ = (double) arg2Value;
                        // Identity-keyed double case on bit 0x100000.
                        if ((exclude & 0x100000L) == 0L /* is-not-excluded callDoubleSingle(PBuiltinFunction, double, double) */) {
                            int count1_ = 0;
                            // Head of the identity-keyed double chain.
                            CallDoubleSingleData s104_ = callDoubleSingle_cache;
                            if ((state & 0x100000L) != 0L /* is-active callDoubleSingle(PBuiltinFunction, double, double) */) {
                                while (s104_ != null) {
                                    // Identity match.
                                    if (arg0Value_ == s104_.cachedFunc_) {
                                        assert s104_.builtinNode_ != null;
                                        assert !s104_.isReverse_;
                                        // Frame and assumption tests.
                                        if ((frameValue != null || s104_.unusedFrame_)
                                                        && (s104_.assumption0_ == null || Assumption.isValidAssumption(s104_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s104_ = s104_.next_;
                                    count1_++;
                                }
                            }
                            // Creation attempt.
                            if (s104_ == null) {
                                // Requests the binary builtin node.
                                PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__double_double_ != null) {
                                    boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // The reverse flag must be false.
                                    if (!isReverse__double_double_) {
                                        boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                        if ((frameValue != null || unusedFrame__double_double_)) {
                                            // Fetches the assumption and requires it to be valid.
                                            Assumption assumption__double_double_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__double_double_)) {
                                                // Depth check.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s104_ = super.insert(new CallDoubleSingleData(callDoubleSingle_cache));
                                                    s104_.cachedFunc_ = arg0Value_;
                                                    s104_.isReverse_ = isReverse__double_double_;
                                                    s104_.builtinNode_ = s104_.insertAccessor(builtinNode__double_double_);
                                                    s104_.unusedFrame_ = unusedFrame__double_double_;
                                                    s104_.assumption0_ = assumption__double_double_;
                                                    // Stores the head, then bit 0x100000.
                                                    callDoubleSingle_cache = s104_;
                                                    state |= 0x100000L /* add-active callDoubleSingle(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An entry exists, so the case runs.
                            if (s104_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Passes the unboxed doubles.
                                    return callDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s104_.cachedFunc_, s104_.isReverse_, s104_.builtinNode_, s104_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x100000 and drops the chain.
                                        exclude_ |= 0x100000L /* add-excluded callDoubleSingle(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x100000L /* remove-active callDoubleSingle(PBuiltinFunction, double, double) */;
                                        callDoubleSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse double case on bit 0x200000.
                        if ((exclude & 0x200000L) == 0L /* is-not-excluded callDoubleSingleReverse(PBuiltinFunction, double, double) */) {
                            int count2_ = 0;
                            // Head of this reverse identity chain.
                            CallDoubleSingleReverseData s110_ = callDoubleSingleReverse_cache;
                            if ((state & 0x200000L) != 0L /* is-active callDoubleSingleReverse(PBuiltinFunction, double, double) */) {
                                while (s110_ != null) {
                                    if (arg0Value_ == s110_.cachedFunc_) {
                                        assert s110_.builtinNode_ != null;
                                        assert s110_.isReverse_;
                                        // Frame and assumption tests.
                                        if ((frameValue != null || s110_.unusedFrame_)
                                                        && (s110_.assumption0_ == null || Assumption.isValidAssumption(s110_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s110_ = s110_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt.
                            if (s110_ == null) {
                                PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__double_double_ != null) {
                                    boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Needs a true reverse flag.
                                    if (isReverse__double_double_) {
                                        boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                        if ((frameValue != null || unusedFrame__double_double_)) {
                                            // Fetches the assumption for the entry.
                                            Assumption assumption__double_double_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__double_double_)) {
                                                // Depth check.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s110_ = super.insert(new CallDoubleSingleReverseData(callDoubleSingleReverse_cache));
                                                    s110_.cachedFunc_ = arg0Value_;
                                                    s110_.isReverse_ = isReverse__double_double_;
                                                    s110_.builtinNode_ = s110_.insertAccessor(builtinNode__double_double_);
                                                    s110_.unusedFrame_ = unusedFrame__double_double_;
                                                    s110_.assumption0_ = assumption__double_double_;
                                                    // Stores the head, then bit 0x200000.
                                                    callDoubleSingleReverse_cache = s110_;
                                                    state |= 0x200000L /* add-active callDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s110_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the reverse double case.
                                    return callDoubleSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s110_.cachedFunc_, s110_.isReverse_, s110_.builtinNode_, s110_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x200000 and drops the chain.
                                        exclude_ |= 0x200000L /* add-excluded callDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x200000L /* remove-active callDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                        callDoubleSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed double case on bit 0x400000.
                        if ((exclude & 0x400000L) == 0L /* is-not-excluded callDouble(PBuiltinFunction, double, double) */) {
                            int count3_ = 0;
                            // Head of the target-keyed double chain.
                            CallDoubleData s116_ = callDouble_cache;
                            if ((state & 0x400000L) != 0L /* is-active callDouble(PBuiltinFunction, double, double) */) {
                                while (s116_ != null) {
                                    // Call target comparison.
                                    if (arg0Value_.getCallTarget() == s116_.ct_) {
                                        assert s116_.builtinNode_ != null;
                                        assert !s116_.isReverse_;
                                        if ((frameValue != null || s116_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s116_ = s116_.next_;
                                    count3_++;
                                }
                            }
                            // Creation attempt.
                            if (s116_ == null) {
                                // Target for the key.
                                RootCallTarget ct__double_double_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__double_double_) {
                                    PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__double_double_ != null) {
                                        boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false.
                                        if (!isReverse__double_double_) {
                                            boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                            if ((frameValue != null || unusedFrame__double_double_)) {
                                                // Depth check.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s116_ = super.insert(new CallDoubleData(callDouble_cache));
                                                    s116_.ct_ = ct__double_double_;
                                                    s116_.isReverse_ = isReverse__double_double_;
                                                    s116_.builtinNode_ = s116_.insertAccessor(builtinNode__double_double_);
                                                    s116_.unusedFrame_ = unusedFrame__double_double_;
                                                    // Stores the head, then bit 0x400000.
                                                    callDouble_cache = s116_;
                                                    state |= 0x400000L /* add-active callDouble(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s116_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callDouble((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s116_.ct_, s116_.isReverse_, s116_.builtinNode_, s116_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x400000 and drops the chain.
                                        exclude_ |= 0x400000L /* add-excluded callDouble(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x400000L /* remove-active callDouble(PBuiltinFunction, double, double) */;
                                        callDouble_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse double case on bit 0x800000.
                        if ((exclude & 0x800000L) == 0L /* is-not-excluded callDoubleReverse(PBuiltinFunction, double, double) */) {
                            int count4_ = 0;
                            // Head of this chain.
                            CallDoubleReverseData s119_ = callDoubleReverse_cache;
                            if ((state & 0x800000L) != 0L /* is-active callDoubleReverse(PBuiltinFunction, double, double) */) {
                                while (s119_ != null) {
                                    // Target comparison.
                                    if (arg0Value_.getCallTarget() == s119_.ct_) {
                                        assert s119_.builtinNode_ != null;
                                        assert s119_.isReverse_;
                                        if ((frameValue != null || s119_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s119_ = s119_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt.
                            if (s119_ == null) {
                                // Target for the key.
                                RootCallTarget ct__double_double_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__double_double_) {
                                    PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__double_double_ != null) {
                                        boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Needs a true reverse flag.
                                        if (isReverse__double_double_) {
                                            boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                            if ((frameValue != null || unusedFrame__double_double_)) {
                                                // Depth check.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s119_ = super.insert(new CallDoubleReverseData(callDoubleReverse_cache));
                                                    s119_.ct_ = ct__double_double_;
                                                    s119_.isReverse_ = isReverse__double_double_;
                                                    s119_.builtinNode_ = s119_.insertAccessor(builtinNode__double_double_);
                                                    s119_.unusedFrame_ = unusedFrame__double_double_;
                                                    // Stores the head, then bit 0x800000.
                                                    callDoubleReverse_cache = s119_;
                                                    state |= 0x800000L /* add-active callDoubleReverse(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s119_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callDoubleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s119_.ct_, s119_.isReverse_, s119_.builtinNode_, s119_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x800000 and drops the chain.
                                        exclude_ |= 0x800000L /* add-excluded callDoubleReverse(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x800000L /* remove-active callDoubleReverse(PBuiltinFunction, double, double) */;
                                        callDoubleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed case of the second double family, on bit 0x1000000. It is
                        // reached after all four callDouble cases have ended without an entry.
                        if ((exclude & 0x1000000L) == 0L /* is-not-excluded callBoolDoubleSingle(PBuiltinFunction, double, double) */) {
                            int count1_ = 0;
                            // Head of this identity chain.
                            CallBoolDoubleSingleData s125_ = callBoolDoubleSingle_cache;
                            if ((state & 0x1000000L) != 0L /* is-active callBoolDoubleSingle(PBuiltinFunction, double, double) */) {
                                while (s125_ != null) {
                                    // Identity match.
                                    if (arg0Value_ == s125_.cachedFunc_) {
                                        assert s125_.builtinNode_ != null;
                                        assert !s125_.isReverse_;
                                        // Frame and assumption tests.
                                        if ((frameValue != null || s125_.unusedFrame_)
                                                        && (s125_.assumption0_ == null || Assumption.isValidAssumption(s125_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s125_ = s125_.next_;
                                    count1_++;
                                }
                            }
                            // Creation attempt.
                            if (s125_ == null) {
                                PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__double_double_ != null) {
                                    boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // The reverse flag must be false.
                                    if (!isReverse__double_double_) {
                                        boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                        if ((frameValue != null || unusedFrame__double_double_)) {
                                            // Fetches the assumption.
                                            Assumption assumption__double_double_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__double_double_)) {
                                                // Depth check.
                                                if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s125_ = super.insert(new CallBoolDoubleSingleData(callBoolDoubleSingle_cache));
                                                    s125_.cachedFunc_ = arg0Value_;
                                                    s125_.isReverse_ = isReverse__double_double_;
                                                    s125_.builtinNode_ = s125_.insertAccessor(builtinNode__double_double_);
                                                    s125_.unusedFrame_ = unusedFrame__double_double_;
                                                    s125_.assumption0_ = assumption__double_double_;
                                                    // Stores the head, then bit 0x1000000.
                                                    callBoolDoubleSingle_cache = s125_;
                                                    state |= 0x1000000L /* add-active callBoolDoubleSingle(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s125_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolDoubleSingle((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s125_.cachedFunc_, s125_.isReverse_, s125_.builtinNode_, s125_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x1000000 and drops the chain.
                                        exclude_ |= 0x1000000L /* add-excluded callBoolDoubleSingle(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x1000000L /* remove-active callBoolDoubleSingle(PBuiltinFunction, double, double) */;
                                        callBoolDoubleSingle_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Identity-keyed reverse case of the second double family, on bit
                        // 0x2000000.
                        if ((exclude & 0x2000000L) == 0L /* is-not-excluded callBoolDoubleSingleReverse(PBuiltinFunction, double, double) */) {
                            int count2_ = 0;
                            // Head of this chain.
                            CallBoolDoubleSingleReverseData s131_ = callBoolDoubleSingleReverse_cache;
                            if ((state & 0x2000000L) != 0L /* is-active callBoolDoubleSingleReverse(PBuiltinFunction, double, double) */) {
                                while (s131_ != null) {
                                    if (arg0Value_ == s131_.cachedFunc_) {
                                        assert s131_.builtinNode_ != null;
                                        assert s131_.isReverse_;
                                        // Frame and assumption tests.
                                        if ((frameValue != null || s131_.unusedFrame_)
                                                        && (s131_.assumption0_ == null || Assumption.isValidAssumption(s131_.assumption0_))) {
                                            break;
                                        }
                                    }
                                    s131_ = s131_.next_;
                                    count2_++;
                                }
                            }
                            // Creation attempt.
                            if (s131_ == null) {
                                PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                if (builtinNode__double_double_ != null) {
                                    boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                    // Needs a true reverse flag.
                                    if (isReverse__double_double_) {
                                        boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                        if ((frameValue != null || unusedFrame__double_double_)) {
                                            // Fetches the assumption.
                                            Assumption assumption__double_double_ = singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption__double_double_)) {
                                                // Depth check.
                                                if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s131_ = super.insert(new CallBoolDoubleSingleReverseData(callBoolDoubleSingleReverse_cache));
                                                    s131_.cachedFunc_ = arg0Value_;
                                                    s131_.isReverse_ = isReverse__double_double_;
                                                    s131_.builtinNode_ = s131_.insertAccessor(builtinNode__double_double_);
                                                    s131_.unusedFrame_ = unusedFrame__double_double_;
                                                    s131_.assumption0_ = assumption__double_double_;
                                                    // Stores the head, then bit 0x2000000.
                                                    callBoolDoubleSingleReverse_cache = s131_;
                                                    state |= 0x2000000L /* add-active callBoolDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s131_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolDoubleSingleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s131_.cachedFunc_, s131_.isReverse_, s131_.builtinNode_, s131_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x2000000 and drops the chain.
                                        exclude_ |= 0x2000000L /* add-excluded callBoolDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x2000000L /* remove-active callBoolDoubleSingleReverse(PBuiltinFunction, double, double) */;
                                        callBoolDoubleSingleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed case of the second double family, on bit 0x4000000.
                        if ((exclude & 0x4000000L) == 0L /* is-not-excluded callBoolDouble(PBuiltinFunction, double, double) */) {
                            int count3_ = 0;
                            // Head of this chain.
                            CallBoolDoubleData s137_ = callBoolDouble_cache;
                            if ((state & 0x4000000L) != 0L /* is-active callBoolDouble(PBuiltinFunction, double, double) */) {
                                while (s137_ != null) {
                                    // Target comparison.
                                    if (arg0Value_.getCallTarget() == s137_.ct_) {
                                        assert s137_.builtinNode_ != null;
                                        assert !s137_.isReverse_;
                                        if ((frameValue != null || s137_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s137_ = s137_.next_;
                                    count3_++;
                                }
                            }
                            // Creation attempt.
                            if (s137_ == null) {
                                // Target for the key.
                                RootCallTarget ct__double_double_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__double_double_) {
                                    PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__double_double_ != null) {
                                        boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // The reverse flag must be false.
                                        if (!isReverse__double_double_) {
                                            boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                            if ((frameValue != null || unusedFrame__double_double_)) {
                                                // Depth check.
                                                if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s137_ = super.insert(new CallBoolDoubleData(callBoolDouble_cache));
                                                    s137_.ct_ = ct__double_double_;
                                                    s137_.isReverse_ = isReverse__double_double_;
                                                    s137_.builtinNode_ = s137_.insertAccessor(builtinNode__double_double_);
                                                    s137_.unusedFrame_ = unusedFrame__double_double_;
                                                    // Stores the head, then bit 0x4000000.
                                                    callBoolDouble_cache = s137_;
                                                    state |= 0x4000000L /* add-active callBoolDouble(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s137_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolDouble((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s137_.ct_, s137_.isReverse_, s137_.builtinNode_, s137_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x4000000 and drops the chain.
                                        exclude_ |= 0x4000000L /* add-excluded callBoolDouble(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x4000000L /* remove-active callBoolDouble(PBuiltinFunction, double, double) */;
                                        callBoolDouble_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                        // Target-keyed reverse case of the second double family, on bit 0x8000000,
                        // the last case of the typed groups.
                        if ((exclude & 0x8000000L) == 0L /* is-not-excluded callBoolDoubleReverse(PBuiltinFunction, double, double) */) {
                            int count4_ = 0;
                            // Head of this chain.
                            CallBoolDoubleReverseData s140_ = callBoolDoubleReverse_cache;
                            if ((state & 0x8000000L) != 0L /* is-active callBoolDoubleReverse(PBuiltinFunction, double, double) */) {
                                while (s140_ != null) {
                                    // Target comparison.
                                    if (arg0Value_.getCallTarget() == s140_.ct_) {
                                        assert s140_.builtinNode_ != null;
                                        assert s140_.isReverse_;
                                        if ((frameValue != null || s140_.unusedFrame_)) {
                                            break;
                                        }
                                    }
                                    s140_ = s140_.next_;
                                    count4_++;
                                }
                            }
                            // Creation attempt.
                            if (s140_ == null) {
                                // Target for the key.
                                RootCallTarget ct__double_double_ = arg0Value_.getCallTarget();
                                if (arg0Value_.getCallTarget() == ct__double_double_) {
                                    PythonBinaryBuiltinNode builtinNode__double_double_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                                    if (builtinNode__double_double_ != null) {
                                        boolean isReverse__double_double_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                        // Needs a true reverse flag.
                                        if (isReverse__double_double_) {
                                            boolean unusedFrame__double_double_ = CallSpecialMethodNode.frameIsUnused(builtinNode__double_double_);
                                            if ((frameValue != null || unusedFrame__double_double_)) {
                                                // Depth check.
                                                if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                                    // Prepends the entry.
                                                    s140_ = super.insert(new CallBoolDoubleReverseData(callBoolDoubleReverse_cache));
                                                    s140_.ct_ = ct__double_double_;
                                                    s140_.isReverse_ = isReverse__double_double_;
                                                    s140_.builtinNode_ = s140_.insertAccessor(builtinNode__double_double_);
                                                    s140_.unusedFrame_ = unusedFrame__double_double_;
                                                    // Stores the head, then bit 0x8000000.
                                                    callBoolDoubleReverse_cache = s140_;
                                                    state |= 0x8000000L /* add-active callBoolDoubleReverse(PBuiltinFunction, double, double) */;
                                                    state_ = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (s140_ != null) {
                                try {
                                    // Releases the lock.
                                    lock.unlock();
                                    hasLock = false;
                                    // Runs the case.
                                    return callBoolDoubleReverse((VirtualFrame) frameValue, arg0Value_, arg1Value_, arg2Value_, s140_.ct_, s140_.isReverse_, s140_.builtinNode_, s140_.unusedFrame_);
                                } catch (UnexpectedResultException ex) {
                                    lock.lock();
                                    try {
                                        // Bans bit 0x8000000 and drops the chain.
                                        exclude_ |= 0x8000000L /* add-excluded callBoolDoubleReverse(PBuiltinFunction, double, double) */;
                                        state_ &= ~0x8000000L /* remove-active callBoolDoubleReverse(PBuiltinFunction, double, double) */;
                                        callBoolDoubleReverse_cache = null;
                                    } finally {
                                        lock.unlock();
                                    }
                                    // Returns the exception's value.
                                    return ex.getResult();
                                }
                            }
                        }
                    }
                }
                // Object cases for a PBuiltinFunction. They are reached when the arguments fit no
                // typed group, or when every typed case for them ended without an entry. The
                // arguments go on as Object, so these cases accept any types. This one is
                // identity-keyed, on bit 0x10000000.
                if ((exclude & 0x10000000L) == 0L /* is-not-excluded callObjectSingleContext(PBuiltinFunction, Object, Object) */) {
                    int count1_ = 0;
                    // Head of the identity-keyed object chain.
                    CallObjectSingleContextData s146_ = callObjectSingleContext_cache;
                    if ((state & 0x10000000L) != 0L /* is-active callObjectSingleContext(PBuiltinFunction, Object, Object) */) {
                        while (s146_ != null) {
                            // Identity match on the function.
                            if (arg0Value_ == s146_.cachedFunc_) {
                                assert s146_.builtinNode_ != null;
                                assert !s146_.isReverse_;
                                // Frame and assumption tests.
                                if ((frameValue != null || s146_.unusedFrame_)
                                                && (s146_.assumption0_ == null || Assumption.isValidAssumption(s146_.assumption0_))) {
                                    break;
                                }
                            }
                            s146_ = s146_.next_;
                            count1_++;
                        }
                    }
                    // Creation attempt.
                    if (s146_ == null) {
                        // Requests the binary builtin node.
                        PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                        if (builtinNode__Object_Object_ != null) {
                            boolean isReverse__Object_Object_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                            // The reverse flag must be false.
                            if (!isReverse__Object_Object_) {
                                boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                if ((frameValue != null || unusedFrame__Object_Object_)) {
                                    // Fetches the assumption.
                                    Assumption assumption__Object_Object_ = singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption__Object_Object_)) {
                                        // Depth check.
                                        if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s146_ = super.insert(new CallObjectSingleContextData(callObjectSingleContext_cache));
                                            s146_.cachedFunc_ = arg0Value_;
                                            s146_.isReverse_ = isReverse__Object_Object_;
                                            s146_.builtinNode_ = s146_.insertAccessor(builtinNode__Object_Object_);
                                            s146_.unusedFrame_ = unusedFrame__Object_Object_;
                                            s146_.assumption0_ = assumption__Object_Object_;
                                            // Stores the head, then bit 0x10000000.
                                            callObjectSingleContext_cache = s146_;
                                            state |= 0x10000000L /* add-active callObjectSingleContext(PBuiltinFunction, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The object cases are not wrapped in a catch for UnexpectedResultException,
                    // so their exclude bits are set only on the switch to the generic path.
                    if (s146_ != null) {
                        // Releases the lock before the call.
                        lock.unlock();
                        hasLock = false;
                        // Passes the original, unconverted argument objects.
                        return callObjectSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s146_.cachedFunc_, s146_.isReverse_, s146_.builtinNode_, s146_.unusedFrame_);
                    }
                }
                // Identity-keyed reverse object case on bit 0x20000000.
                if ((exclude & 0x20000000L) == 0L /* is-not-excluded callObjectSingleContextReverse(PBuiltinFunction, Object, Object) */) {
                    int count2_ = 0;
                    // Head of this chain.
                    CallObjectSingleContextReverseData s152_ = callObjectSingleContextReverse_cache;
                    if ((state & 0x20000000L) != 0L /* is-active callObjectSingleContextReverse(PBuiltinFunction, Object, Object) */) {
                        while (s152_ != null) {
                            if (arg0Value_ == s152_.cachedFunc_) {
                                assert s152_.builtinNode_ != null;
                                assert s152_.isReverse_;
                                // Frame and assumption tests.
                                if ((frameValue != null || s152_.unusedFrame_)
                                                && (s152_.assumption0_ == null || Assumption.isValidAssumption(s152_.assumption0_))) {
                                    break;
                                }
                            }
                            s152_ = s152_.next_;
                            count2_++;
                        }
                    }
                    // Creation attempt.
                    if (s152_ == null) {
                        PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                        if (builtinNode__Object_Object_ != null) {
                            boolean isReverse__Object_Object_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                            // Needs a true reverse flag.
                            if (isReverse__Object_Object_) {
                                boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                if ((frameValue != null || unusedFrame__Object_Object_)) {
                                    // Fetches the assumption.
                                    Assumption assumption__Object_Object_ = singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption__Object_Object_)) {
                                        // Depth check.
                                        if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s152_ = super.insert(new CallObjectSingleContextReverseData(callObjectSingleContextReverse_cache));
                                            s152_.cachedFunc_ = arg0Value_;
                                            s152_.isReverse_ = isReverse__Object_Object_;
                                            s152_.builtinNode_ = s152_.insertAccessor(builtinNode__Object_Object_);
                                            s152_.unusedFrame_ = unusedFrame__Object_Object_;
                                            s152_.assumption0_ = assumption__Object_Object_;
                                            // Stores the head, then bit 0x20000000.
                                            callObjectSingleContextReverse_cache = s152_;
                                            state |= 0x20000000L /* add-active callObjectSingleContextReverse(PBuiltinFunction, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s152_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the reverse object case with the original arguments.
                        return callObjectSingleContextReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s152_.cachedFunc_, s152_.isReverse_, s152_.builtinNode_,
                                        s152_.unusedFrame_);
                    }
                }
                // Target-keyed object case on bit 0x40000000. It needs no assumption, so it can
                // serve functions that the identity-keyed chains rejected.
                if ((exclude & 0x40000000L) == 0L /* is-not-excluded callObject(PBuiltinFunction, Object, Object) */) {
                    int count3_ = 0;
                    // Head of this chain.
                    CallObjectData s158_ = callObject_cache;
                    if ((state & 0x40000000L) != 0L /* is-active callObject(PBuiltinFunction, Object, Object) */) {
                        while (s158_ != null) {
                            // Target comparison.
                            if (arg0Value_.getCallTarget() == s158_.ct_) {
                                assert s158_.builtinNode_ != null;
                                assert !s158_.isReverse_;
                                if ((frameValue != null || s158_.unusedFrame_)) {
                                    break;
                                }
                            }
                            s158_ = s158_.next_;
                            count3_++;
                        }
                    }
                    // Creation attempt.
                    if (s158_ == null) {
                        // Target for the key.
                        RootCallTarget ct__Object_Object_ = arg0Value_.getCallTarget();
                        if (arg0Value_.getCallTarget() == ct__Object_Object_) {
                            PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                            if (builtinNode__Object_Object_ != null) {
                                boolean isReverse__Object_Object_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                // The reverse flag must be false.
                                if (!isReverse__Object_Object_) {
                                    boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                    if ((frameValue != null || unusedFrame__Object_Object_)) {
                                        // Depth check.
                                        if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s158_ = super.insert(new CallObjectData(callObject_cache));
                                            s158_.ct_ = ct__Object_Object_;
                                            s158_.isReverse_ = isReverse__Object_Object_;
                                            s158_.builtinNode_ = s158_.insertAccessor(builtinNode__Object_Object_);
                                            s158_.unusedFrame_ = unusedFrame__Object_Object_;
                                            // Stores the head, then bit 0x40000000.
                                            callObject_cache = s158_;
                                            state |= 0x40000000L /* add-active callObject(PBuiltinFunction, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s158_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the case.
                        return callObject((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s158_.ct_, s158_.isReverse_, s158_.builtinNode_, s158_.unusedFrame_);
                    }
                }
                // Target-keyed reverse object case on bit 0x80000000, the last function case. If
                // it ends without an entry, control leaves the function branch.
                if ((exclude & 0x80000000L) == 0L /* is-not-excluded callObjectReverse(PBuiltinFunction, Object, Object) */) {
                    int count4_ = 0;
                    // Head of this chain.
                    CallObjectReverseData s161_ = callObjectReverse_cache;
                    if ((state & 0x80000000L) != 0L /* is-active callObjectReverse(PBuiltinFunction, Object, Object) */) {
                        while (s161_ != null) {
                            // Target comparison.
                            if (arg0Value_.getCallTarget() == s161_.ct_) {
                                assert s161_.builtinNode_ != null;
                                assert s161_.isReverse_;
                                if ((frameValue != null || s161_.unusedFrame_)) {
                                    break;
                                }
                            }
                            s161_ = s161_.next_;
                            count4_++;
                        }
                    }
                    // Creation attempt.
                    if (s161_ == null) {
                        // Target for the key.
                        RootCallTarget ct__Object_Object_ = arg0Value_.getCallTarget();
                        if (arg0Value_.getCallTarget() == ct__Object_Object_) {
                            PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_));
                            if (builtinNode__Object_Object_ != null) {
                                boolean isReverse__Object_Object_ = isForReverseBinaryOperation(arg0Value_.getCallTarget());
                                // Needs a true reverse flag.
                                if (isReverse__Object_Object_) {
                                    boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                    if ((frameValue != null || unusedFrame__Object_Object_)) {
                                        // Depth check.
                                        if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s161_ = super.insert(new CallObjectReverseData(callObjectReverse_cache));
                                            s161_.ct_ = ct__Object_Object_;
                                            s161_.isReverse_ = isReverse__Object_Object_;
                                            s161_.builtinNode_ = s161_.insertAccessor(builtinNode__Object_Object_);
                                            s161_.unusedFrame_ = unusedFrame__Object_Object_;
                                            // Stores the head, then bit 0x80000000.
                                            callObjectReverse_cache = s161_;
                                            state |= 0x80000000L /* add-active callObjectReverse(PBuiltinFunction, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s161_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the case.
                        return callObjectReverse((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s161_.ct_, s161_.isReverse_, s161_.builtinNode_, s161_.unusedFrame_);
                    }
                }
            }
            // Method cases. They apply when the callee is a PBuiltinMethod, and arguments of any
            // type go on unconverted. If arg0Value was a PBuiltinFunction, this test is false and
            // control falls to the generic path below.
            if ((arg0Value instanceof PBuiltinMethod)) {
                PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                // Identity-keyed method case on bit 0x100000000. It stores takesSelfArg_, which
                // must be false here, in place of a reverse flag.
                if ((exclude & 0x100000000L) == 0L /* is-not-excluded callMethodSingleContext(PBuiltinMethod, Object, Object) */) {
                    int count1_ = 0;
                    // Head of the identity-keyed method chain.
                    CallMethodSingleContextData s164_ = callMethodSingleContext_cache;
                    if ((state & 0x100000000L) != 0L /* is-active callMethodSingleContext(PBuiltinMethod, Object, Object) */) {
                        while (s164_ != null) {
                            // Identity match on the method object.
                            if (arg0Value_ == s164_.cachedFunc_) {
                                assert s164_.builtinNode_ != null;
                                // Only entries whose takesSelfArg_ is false are kept in this
                                // chain, and the lookup asserts it.
                                assert !s164_.takesSelfArg_;
                                // Frame and assumption tests.
                                if ((frameValue != null || s164_.unusedFrame_)
                                                && (s164_.assumption0_ == null || Assumption.isValidAssumption(s164_.assumption0_))) {
                                    break;
                                }
                            }
                            s164_ = s164_.next_;
                            count1_++;
                        }
                    }
                    // Creation attempt.
                    if (s164_ == null) {
                        // The builtin node is looked up from the method's underlying function
                        // instead of from the method itself.
                        PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_.getFunction()));
                        if (builtinNode__Object_Object_ != null) {
                            // takesSelfArg decides between this binary case and the self-taking
                            // case that follows.
                            boolean takesSelfArg__Object_Object_ = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                            if (!takesSelfArg__Object_Object_) {
                                // Asks whether the builtin needs the frame.
                                boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                if ((frameValue != null || unusedFrame__Object_Object_)) {
                                    // Fetches the assumption.
                                    Assumption assumption__Object_Object_ = singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption__Object_Object_)) {
                                        // Depth check.
                                        if (count1_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s164_ = super.insert(new CallMethodSingleContextData(callMethodSingleContext_cache));
                                            s164_.cachedFunc_ = arg0Value_;
                                            s164_.takesSelfArg_ = takesSelfArg__Object_Object_;
                                            s164_.builtinNode_ = s164_.insertAccessor(builtinNode__Object_Object_);
                                            s164_.unusedFrame_ = unusedFrame__Object_Object_;
                                            s164_.assumption0_ = assumption__Object_Object_;
                                            // Stores the head, then bit 0x100000000.
                                            callMethodSingleContext_cache = s164_;
                                            state |= 0x100000000L /* add-active callMethodSingleContext(PBuiltinMethod, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An entry exists, so the method case runs.
                    if (s164_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Passes the method, the unconverted arguments and the cached fields.
                        return callMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s164_.cachedFunc_, s164_.takesSelfArg_, s164_.builtinNode_, s164_.unusedFrame_);
                    }
                }
                // Identity-keyed self-taking method case on bit 0x200000000.
                if ((exclude & 0x200000000L) == 0L /* is-not-excluded callSelfMethodSingleContext(PBuiltinMethod, Object, Object) */) {
                    int count2_ = 0;
                    // Head of this chain.
                    CallSelfMethodSingleContextData s170_ = callSelfMethodSingleContext_cache;
                    if ((state & 0x200000000L) != 0L /* is-active callSelfMethodSingleContext(PBuiltinMethod, Object, Object) */) {
                        while (s170_ != null) {
                            if (arg0Value_ == s170_.cachedFunc_) {
                                assert s170_.builtinNode_ != null;
                                // Asserts that only self-taking entries live here.
                                assert s170_.takesSelfArg_;
                                // Frame and assumption tests.
                                if ((frameValue != null || s170_.unusedFrame_)
                                                && (s170_.assumption0_ == null || Assumption.isValidAssumption(s170_.assumption0_))) {
                                    break;
                                }
                            }
                            s170_ = s170_.next_;
                            count2_++;
                        }
                    }
                    // Creation attempt.
                    if (s170_ == null) {
                        // A self-taking method is served by a ternary builtin node instead of a
                        // binary one.
                        PythonTernaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getTernary((VirtualFrame) frameValue, arg0Value_.getFunction()));
                        if (builtinNode__Object_Object_ != null) {
                            boolean takesSelfArg__Object_Object_ = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                            // Needs takesSelfArg to be true.
                            if (takesSelfArg__Object_Object_) {
                                // Asks whether the ternary builtin needs the frame.
                                boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                if ((frameValue != null || unusedFrame__Object_Object_)) {
                                    // Fetches the assumption.
                                    Assumption assumption__Object_Object_ = singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption__Object_Object_)) {
                                        // Depth check.
                                        if (count2_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s170_ = super.insert(new CallSelfMethodSingleContextData(callSelfMethodSingleContext_cache));
                                            s170_.cachedFunc_ = arg0Value_;
                                            s170_.takesSelfArg_ = takesSelfArg__Object_Object_;
                                            s170_.builtinNode_ = s170_.insertAccessor(builtinNode__Object_Object_);
                                            s170_.unusedFrame_ = unusedFrame__Object_Object_;
                                            s170_.assumption0_ = assumption__Object_Object_;
                                            // Stores the head, then bit 0x200000000.
                                            callSelfMethodSingleContext_cache = s170_;
                                            state |= 0x200000000L /* add-active callSelfMethodSingleContext(PBuiltinMethod, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s170_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the self-taking case.
                        return callSelfMethodSingleContext((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s170_.cachedFunc_, s170_.takesSelfArg_, s170_.builtinNode_, s170_.unusedFrame_);
                    }
                }
                // Target-keyed method case on bit 0x400000000. It matches on
                // CallSpecialMethodNode.getCallTarget of the method and checks no assumption.
                if ((exclude & 0x400000000L) == 0L /* is-not-excluded callMethod(PBuiltinMethod, Object, Object) */) {
                    int count3_ = 0;
                    // Head of this chain.
                    CallMethodData s176_ = callMethod_cache;
                    if ((state & 0x400000000L) != 0L /* is-active callMethod(PBuiltinMethod, Object, Object) */) {
                        while (s176_ != null) {
                            // Here the assertion on the builtin node comes before the target
                            // comparison, so it is checked for every entry walked.
                            assert s176_.builtinNode_ != null;
                            // Target comparison.
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s176_.ct_) {
                                assert !s176_.takesSelfArg_;
                                if ((frameValue != null || s176_.unusedFrame_)) {
                                    break;
                                }
                            }
                            s176_ = s176_.next_;
                            count3_++;
                        }
                    }
                    // Creation attempt.
                    if (s176_ == null) {
                        // Requests the binary builtin node of the underlying function.
                        PythonBinaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getBinary((VirtualFrame) frameValue, arg0Value_.getFunction()));
                        if (builtinNode__Object_Object_ != null) {
                            // Target for the key.
                            RootCallTarget ct__Object_Object_ = CallSpecialMethodNode.getCallTarget(arg0Value_);
                            // Repeats the lookup guard on the captured target.
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == ct__Object_Object_) {
                                boolean takesSelfArg__Object_Object_ = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                // takesSelfArg must be false.
                                if (!takesSelfArg__Object_Object_) {
                                    boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                    if ((frameValue != null || unusedFrame__Object_Object_)) {
                                        // Depth check.
                                        if (count3_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s176_ = super.insert(new CallMethodData(callMethod_cache));
                                            s176_.ct_ = ct__Object_Object_;
                                            s176_.takesSelfArg_ = takesSelfArg__Object_Object_;
                                            s176_.builtinNode_ = s176_.insertAccessor(builtinNode__Object_Object_);
                                            s176_.unusedFrame_ = unusedFrame__Object_Object_;
                                            // Stores the head, then bit 0x400000000.
                                            callMethod_cache = s176_;
                                            state |= 0x400000000L /* add-active callMethod(PBuiltinMethod, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s176_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the case.
                        return callMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s176_.ct_, s176_.takesSelfArg_, s176_.builtinNode_, s176_.unusedFrame_);
                    }
                }
                // Target-keyed self-taking method case on bit 0x800000000, the last cached case.
                if ((exclude & 0x800000000L) == 0L /* is-not-excluded callSelfMethod(PBuiltinMethod, Object, Object) */) {
                    int count4_ = 0;
                    // Head of this chain.
                    CallSelfMethodData s180_ = callSelfMethod_cache;
                    if ((state & 0x800000000L) != 0L /* is-active callSelfMethod(PBuiltinMethod, Object, Object) */) {
                        while (s180_ != null) {
                            assert s180_.builtinNode_ != null;
                            // Target comparison.
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == s180_.ct_) {
                                assert s180_.takesSelfArg_;
                                if ((frameValue != null || s180_.unusedFrame_)) {
                                    break;
                                }
                            }
                            s180_ = s180_.next_;
                            count4_++;
                        }
                    }
                    // Creation attempt.
                    if (s180_ == null) {
                        // Requests the ternary builtin node of the underlying function.
                        PythonTernaryBuiltinNode builtinNode__Object_Object_ = super.insert(this.getTernary((VirtualFrame) frameValue, arg0Value_.getFunction()));
                        if (builtinNode__Object_Object_ != null) {
                            // Target for the key.
                            RootCallTarget ct__Object_Object_ = CallSpecialMethodNode.getCallTarget(arg0Value_);
                            if (CallSpecialMethodNode.getCallTarget(arg0Value_) == ct__Object_Object_) {
                                boolean takesSelfArg__Object_Object_ = CallSpecialMethodNode.takesSelfArg(arg0Value_);
                                // takesSelfArg must be true.
                                if (takesSelfArg__Object_Object_) {
                                    boolean unusedFrame__Object_Object_ = CallSpecialMethodNode.frameIsUnused(builtinNode__Object_Object_);
                                    if ((frameValue != null || unusedFrame__Object_Object_)) {
                                        // Depth check.
                                        if (count4_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                            // Prepends the entry.
                                            s180_ = super.insert(new CallSelfMethodData(callSelfMethod_cache));
                                            s180_.ct_ = ct__Object_Object_;
                                            s180_.takesSelfArg_ = takesSelfArg__Object_Object_;
                                            s180_.builtinNode_ = s180_.insertAccessor(builtinNode__Object_Object_);
                                            s180_.unusedFrame_ = unusedFrame__Object_Object_;
                                            // Stores the head, then bit 0x800000000.
                                            callSelfMethod_cache = s180_;
                                            state |= 0x800000000L /* add-active callSelfMethod(PBuiltinMethod, Object, Object) */;
                                            state_ = state;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (s180_ != null) {
                        // Releases the lock.
                        lock.unlock();
                        hasLock = false;
                        // Runs the case.
                        return callSelfMethod((VirtualFrame) frameValue, arg0Value_, arg1Value, arg2Value, s180_.ct_, s180_.takesSelfArg_, s180_.builtinNode_, s180_.unusedFrame_);
                    }
                }
            }
            // Control arrives here when no case took the call: arg0Value has another type, or
            // every applicable case was excluded, guarded out or at its depth limit. A CallNode is
            // created and adopted to make the call in the general way.
            this.call_callNode_ = super.insert(CallNode.create());
            // Creates the profile that is handed to the generic call together with the call node.
            this.call_isBoundProfile_ = ConditionProfile.create();
            // All 36 case bits are set in exclude_, so from here on executeAndSpecialize skips
            // every cached case. The local copy is updated as well.
            exclude_ = exclude |= 0xfffffffffL /* add-excluded callBoolSingle(PBuiltinFunction, boolean, boolean) callBoolSingleReverse(PBuiltinFunction, boolean, boolean) callBool(PBuiltinFunction, boolean, boolean) callBoolReverse(PBuiltinFunction, boolean, boolean) callIntSingle(PBuiltinFunction, int, int) callIntSingleReverse(PBuiltinFunction, int, int) callInt(PBuiltinFunction, int, int) callIntReverse(PBuiltinFunction, int, int) callBoolIntSingle(PBuiltinFunction, int, int) callBoolIntSingleReverse(PBuiltinFunction, int, int) callBoolInt(PBuiltinFunction, int, int) callBoolIntReverse(PBuiltinFunction, int, int) callLongSingle(PBuiltinFunction, long, long) callLongSingleReverse(PBuiltinFunction, long, long) callLong(PBuiltinFunction, long, long) callLongReverse(PBuiltinFunction, long, long) callBoolLongSingle(PBuiltinFunction, long, long) callBoolLongSingleReverse(PBuiltinFunction, long, long) callBoolLong(PBuiltinFunction, long, long) callBoolLongReverse(PBuiltinFunction, long, long) callDoubleSingle(PBuiltinFunction, double, double) callDoubleSingleReverse(PBuiltinFunction, double, double) callDouble(PBuiltinFunction, double, double) callDoubleReverse(PBuiltinFunction, double, double) callBoolDoubleSingle(PBuiltinFunction, double, double) callBoolDoubleSingleReverse(PBuiltinFunction, double, double) callBoolDouble(PBuiltinFunction, double, double) callBoolDoubleReverse(PBuiltinFunction, double, double) callObjectSingleContext(PBuiltinFunction, Object, Object) callObjectSingleContextReverse(PBuiltinFunction, Object, Object) callObject(PBuiltinFunction, Object, Object) callObjectReverse(PBuiltinFunction, Object, Object) callMethodSingleContext(PBuiltinMethod, Object, Object) callSelfMethodSingleContext(PBuiltinMethod, Object, Object) callMethod(PBuiltinMethod, Object, Object) callSelfMethod(PBuiltinMethod, Object, Object) */;
            // Every chain is dropped, which releases the entries and their builtin nodes.
            callBoolSingle_cache = null;
            callBoolSingleReverse_cache = null;
            callBool_cache = null;
            callBoolReverse_cache = null;
            callIntSingle_cache = null;
            callIntSingleReverse_cache = null;
            callInt_cache = null;
            callIntReverse_cache = null;
            callBoolIntSingle_cache = null;
            callBoolIntSingleReverse_cache = null;
            callBoolInt_cache = null;
            callBoolIntReverse_cache = null;
            callLongSingle_cache = null;
            callLongSingleReverse_cache = null;
            callLong_cache = null;
            callLongReverse_cache = null;
            callBoolLongSingle_cache = null;
            callBoolLongSingleReverse_cache = null;
            callBoolLong_cache = null;
            callBoolLongReverse_cache = null;
            callDoubleSingle_cache = null;
            callDoubleSingleReverse_cache = null;
            callDouble_cache = null;
            callDoubleReverse_cache = null;
            callBoolDoubleSingle_cache = null;
            callBoolDoubleSingleReverse_cache = null;
            callBoolDouble_cache = null;
            callBoolDoubleReverse_cache = null;
            callObjectSingleContext_cache = null;
            callObjectSingleContextReverse_cache = null;
            callObject_cache = null;
            callObjectReverse_cache = null;
            callMethodSingleContext_cache = null;
            callSelfMethodSingleContext_cache = null;
            callMethod_cache = null;
            callSelfMethod_cache = null;
            // Clears the 36 case bits while keeping bit 36 and the conversion codes above it.
            // Example: a state of 0x1010, with cases 0x10 and 0x1000 active, becomes 0 here and
            // 0x1000000000 after the next step.
            state &= ~0xfffffffffL /* remove-active all cached specializations */;
            // Adds the generic bit and publishes the final state.
            state_ = state |= 0x1000000000L /* add-active generic(Object, Object, Object) */;
            // Releases the lock before the generic call.
            lock.unlock();
            hasLock = false;
            // CallBinaryMethodNode.call receives the original arguments along with the call node
            // and the profile.
            return CallBinaryMethodNode.call((VirtualFrame) frameValue, arg0Value, arg1Value, arg2Value, call_callNode_, call_isBoundProfile_);
        } finally {
            // Reports only if the node had state or exclusions before this call, that is, when an
            // already specialized node changed. The old snapshot and the old entry count are
            // passed along.
            if (oldState != 0L || oldExclude != 0L) {
                checkForPolymorphicSpecialize(oldState, oldExclude, oldCacheCount);
            }
            // The lock is still held only when something was thrown inside the try before any path
            // released it.
            if (hasLock) {
                lock.unlock();
            }
        }
    }
}
