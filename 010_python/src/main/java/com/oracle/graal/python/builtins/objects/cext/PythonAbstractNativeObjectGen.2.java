/*
 * Implements the cached PythonObjectLibrary messages for PythonAbstractNativeObject receivers by
 * forwarding each message to PythonAbstractNativeObject or its GetLazyPythonClass helper. Each
 * message reads its bit in the shared state_ field; when that bit is clear, execution leaves
 * compiled code and an ...AndSpecialize method takes the node lock, creates the child nodes and
 * profiles it needs, sets the bit, unlocks and makes the call. Class lookup picks one of four
 * strategies in a fixed order: a single identity cache, a short list of cached entries, a
 * member-based lookup and a general lookup. exclude_ records which strategies are ruled out, and
 * the low state_ bits also drive getCost.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodesFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the PythonObjectLibrary export of PythonAbstractNativeObject; it has no instance
 * state of its own.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Factories resolved once when the class loads; the specialize methods use them to make
     * dispatched or receiver-specific library children.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library instance that is adopted into an AST, so its state_ and child nodes build up per
         * call site as new receivers arrive.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Class found by the uncached lookup when the identity strategy was installed; it is
             * only read while state bit 0b1 is set.
             */
            @CompilationFinal private Object getLazyPythonClass_getNativeClassCachedIdentity_cachedClass_;
            @Child private InteropLibrary getLazyPythonClass_getNativeClassByMember_lib_;
            @Child private CExtNodes.PCallCapiFunction getLazyPythonClass_getNativeClassByMember_callGetObTypeNode_;
            @Child private CExtNodes.ToJavaNode getLazyPythonClass_getNativeClassByMember_toJavaNode_;
            @Child private TypeNodes.ProfileClassNode getLazyPythonClass_getNativeClassByMember_classProfile_;
            @Child private CExtNodes.PCallCapiFunction getLazyPythonClass_getNativeClass_callGetObTypeNode_;
            @Child private CExtNodes.AsPythonObjectNode getLazyPythonClass_getNativeClass_toJavaNode_;
            @Child private TypeNodes.ProfileClassNode getLazyPythonClass_getNativeClass_classProfile_;
            /**
             * methodLib, gotState and raise are null-guarded when lengthWithState specializes, so
             * they are created at most once and then reused.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Head of the cached-entry list, newest entry first; the count check in
             * getLazyPythonClassAndSpecialize limits it to three entries.
             */
            @Child private GetLazyPythonClassGetNativeClassCachedData getLazyPythonClass_getNativeClassCached_cache;
            /**
             * Weak reference, so the identity cache does not keep the native object alive; if
             * get() returns null, the cache no longer matches.
             */
            @CompilationFinal private TruffleWeakReference<PythonAbstractNativeObject> getLazyPythonClass_getNativeClassCachedIdentity_weakCachedObjectGen__;
            /**
             * Single-context assumption captured at install time; if it is no longer valid, the
             * identity entry stops matching and lookup moves on to the next strategy.
             */
            @CompilationFinal private Assumption getNativeClassCachedIdentity_assumption0_;

            /**
             * Bit layout: 0b1 identity, 0b10 cached list, 0b100 by member, 0b1000 general, 0b10000
             * isSequence, 0b100000 lengthWithState, 0b1000000 isMapping; the specialize methods
             * write it while holding the lock.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bits 0x1, 0x2 and 0x4 rule out the identity, cached-list and by-member strategies;
             * the code here only ever sets these bits and never clears them.
             */
            @CompilationFinal private volatile int exclude_;

            @GeneratedBy(PythonAbstractNativeObject.class)
            private static final class GetLazyPythonClassGetNativeClassCachedData extends Node {

                @Child GetLazyPythonClassGetNativeClassCachedData next_;
                @CompilationFinal Object cachedClass_;
                @Child InteropLibrary lib_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal TruffleWeakReference<PythonAbstractNativeObject> weakCachedObjectGen__;

                GetLazyPythonClassGetNativeClassCachedData(GetLazyPythonClassGetNativeClassCachedData next) {
                    this.next_ = next;
                }

                /**
                 * Reports NONE so that entries add nothing to the cost themselves; the outer
                 * getCost counts list length through next_.
                 */
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T e) {
                    // Exposes Node.insert so the outer library can adopt an InteropLibrary as a
                    // child of this entry rather than of itself.
                    return super.insert(e);
                }
            }

            /**
             * Tries the class strategies in order, installs the first one that applies, then makes
             * the call without holding the lock; the finally block releases the lock only if no
             * branch has already done so, for example when an exception is thrown while locked.
             */
            private Object getLazyPythonClassAndSpecialize(PythonAbstractNativeObject node) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // State and exclude are copied into locals, changed there and then written back,
                // so each strategy publishes its bit changes in a single write.
                long state = state_;
                int exclude = exclude_;
                try {
                    if ((exclude & 0x00000001) == 0 /* is-not-exclude GetNativeClassCachedIdentity */ ) {
                        PythonAbstractNativeObject cachedObject__ = null;
                        boolean GetNativeClassCachedIdentity_duplicateFound_ = false;
                        if ((state & 0b1) != 0 /* is-active GetNativeClassCachedIdentity */ ) {
                            cachedObject__ = getLazyPythonClass_getNativeClassCachedIdentity_weakCachedObjectGen__.get();
                            // A hit needs the weakly held object to still be alive, to be this
                            // exact instance, and to have a valid assumption (or none).
                            if (cachedObject__ != null && node == cachedObject__ && (getNativeClassCachedIdentity_assumption0_ == null || Assumption.isValidAssumption(getNativeClassCachedIdentity_assumption0_))) {
                                GetNativeClassCachedIdentity_duplicateFound_ = true;
                            }
                        }
                        if (!GetNativeClassCachedIdentity_duplicateFound_) {
                            TruffleWeakReference<PythonAbstractNativeObject> weakCachedObjectGen__ = new TruffleWeakReference<>(node);
                            cachedObject__ = weakCachedObjectGen__.get();
                            if (cachedObject__ != null && node == cachedObject__) {
                                Assumption assumption0 = PythonAbstractNativeObject.GetLazyPythonClass.getSingleContextAssumption();
                                // Identity holds exactly one object: for example, if A is cached
                                // and B arrives, bit 0b1 is already set, nothing is installed, and
                                // B falls through to the cached list.
                                if (Assumption.isValidAssumption(assumption0) && (state & 0b1) == 0 /* is-not-active GetNativeClassCachedIdentity */ ) {
                                    getLazyPythonClass_getNativeClassCachedIdentity_weakCachedObjectGen__ = weakCachedObjectGen__;
                                    // The class is computed once, with the uncached lookup, and
                                    // then passed to getNativeClassCachedIdentity on every hit.
                                    this.getLazyPythonClass_getNativeClassCachedIdentity_cachedClass_ = PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassUncached(node);
                                    this.getNativeClassCachedIdentity_assumption0_ = assumption0;
                                    state |= 0b1 /* add-active GetNativeClassCachedIdentity */;
                                    state_ = state;
                                    GetNativeClassCachedIdentity_duplicateFound_ = true;
                                }
                            }
                        }
                        if (GetNativeClassCachedIdentity_duplicateFound_) {
                            // The lock is released before the lookup runs, and hasLock is cleared
                            // so the finally block does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassCachedIdentity(node, cachedObject__, getLazyPythonClass_getNativeClassCachedIdentity_cachedClass_);
                        }
                    }
                    // Carries the object of the matched or new entry to the getNativeClassCached
                    // call below.
                    PythonAbstractNativeObject cachedObject__ = null;
                    if ((exclude & 0x00000002) == 0 /* is-not-exclude GetNativeClassCached */ ) {
                        int count2_ = 0;
                        GetLazyPythonClassGetNativeClassCachedData s2_ = getLazyPythonClass_getNativeClassCached_cache;
                        if ((state & 0b10) != 0 /* is-active GetNativeClassCached */ ) {
                            // Walks the list, matching through each entry's own InteropLibrary
                            // with isSame; count2_ ends as the number of entries checked without a
                            // match.
                            while (s2_ != null) {
                                cachedObject__ = s2_.weakCachedObjectGen__.get();
                                if (cachedObject__ != null && PythonAbstractNativeObject.GetLazyPythonClass.isSame(s2_.lib_, cachedObject__, node) && (s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            TruffleWeakReference<PythonAbstractNativeObject> weakCachedObjectGen__ = new TruffleWeakReference<>(node);
                            cachedObject__ = weakCachedObjectGen__.get();
                            if (cachedObject__ != null) {
                                // A dispatched InteropLibrary with limit 3 is made before the
                                // isSame test, because isSame needs a library to compare with.
                                InteropLibrary lib__ = super.insert(INTEROP_LIBRARY_.createDispatched(3));
                                if (PythonAbstractNativeObject.GetLazyPythonClass.isSame(lib__, cachedObject__, node)) {
                                    Assumption assumption0 = PythonAbstractNativeObject.GetLazyPythonClass.getSingleContextAssumption();
                                    // Caps the list: for example, with three entries and no match,
                                    // count2_ is 3, no entry is added, s2_ stays null and control
                                    // moves to the by-member strategy.
                                    if (Assumption.isValidAssumption(assumption0) && count2_ < 3) {
                                        // The new entry takes the old head as next_, which
                                        // prepends it to the list.
                                        s2_ = super.insert(new GetLazyPythonClassGetNativeClassCachedData(getLazyPythonClass_getNativeClassCached_cache));
                                        s2_.weakCachedObjectGen__ = weakCachedObjectGen__;
                                        s2_.cachedClass_ = PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassUncached(node);
                                        s2_.lib_ = s2_.insertAccessor(lib__);
                                        s2_.assumption0_ = assumption0;
                                        getLazyPythonClass_getNativeClassCached_cache = s2_;
                                        state |= 0b10 /* add-active GetNativeClassCached */;
                                        state_ = state;
                                    }
                                }
                            }
                        }
                        // s2_ is non-null here if an existing entry matched or one was just added.
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassCached(node, cachedObject__, s2_.cachedClass_, s2_.lib_);
                        }
                    }
                    if ((exclude & 0x00000004) == 0 /* is-not-exclude GetNativeClassByMember */ ) {
                        boolean GetNativeClassByMember_duplicateFound_ = false;
                        // The installed by-member path is reused only if its library accepts this
                        // pointer and reports members for it.
                        if ((state & 0b100) != 0 /* is-active GetNativeClassByMember */  && getLazyPythonClass_getNativeClassByMember_lib_.accepts(node.getPtr()) && getLazyPythonClass_getNativeClassByMember_lib_.hasMembers(node.getPtr())) {
                            GetNativeClassByMember_duplicateFound_ = true;
                        }
                        if (!GetNativeClassByMember_duplicateFound_) {
                            // The library is created for this specific pointer, not dispatched.
                            InteropLibrary lib__ = super.insert(INTEROP_LIBRARY_.create(node.getPtr()));
                            if (lib__.hasMembers(node.getPtr()) && (state & 0b100) == 0 /* is-not-active GetNativeClassByMember */ ) {
                                getLazyPythonClass_getNativeClassByMember_lib_ = super.insert(lib__);
                                getLazyPythonClass_getNativeClassByMember_callGetObTypeNode_ = super.insert(CExtNodes.PCallCapiFunction.create());
                                getLazyPythonClass_getNativeClassByMember_toJavaNode_ = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                                getLazyPythonClass_getNativeClassByMember_classProfile_ = super.insert(TypeNodesFactory.ProfileClassNodeGen.create());
                                // Choosing by-member rules out identity and the cached list for
                                // good: it sets their exclude bits, drops the list and clears
                                // state bits 0b11.
                                exclude |= 0b0000_0000_0000_0000_0000_0000_0000_0011;
                                exclude_ = exclude;
                                getLazyPythonClass_getNativeClassCached_cache = null;
                                state &= 0b1111_1111_1111_1111_1111_1111_1111_1100;
                                state |= 0b100 /* add-active GetNativeClassByMember */;
                                state_ = state;
                                GetNativeClassByMember_duplicateFound_ = true;
                            }
                        }
                        if (GetNativeClassByMember_duplicateFound_) {
                            try {
                                lock.unlock();
                                hasLock = false;
                                return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClassByMember(node, getLazyPythonClass_getNativeClassByMember_lib_, getLazyPythonClass_getNativeClassByMember_callGetObTypeNode_, getLazyPythonClass_getNativeClassByMember_toJavaNode_, getLazyPythonClass_getNativeClassByMember_classProfile_);
                            } catch (UnknownIdentifierException | UnsupportedMessageException e) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // Exclude this specialization and respecialize
                                lock.lock();
                                try {
                                    this.exclude_ |= 0b0000_0000_0000_0000_0000_0000_0000_0100;
                                    this.state_ &= 0b1111_1111_1111_1111_1111_1111_1111_1011;
                                } finally {
                                    lock.unlock();
                                }
                                // All three exclude bits 0x1 through 0x4 are set by now, so this
                                // retry always reaches the general strategy and cannot recurse
                                // again.
                                return getLazyPythonClassAndSpecialize(node);
                            }
                        }
                    }
                    // General fallback: it uses AsPythonObjectNode rather than ToJavaNode, and it
                    // rules out all three other strategies, clearing their state bits 0b111 and
                    // the list.
                    getLazyPythonClass_getNativeClass_callGetObTypeNode_ = super.insert(CExtNodes.PCallCapiFunction.create());
                    getLazyPythonClass_getNativeClass_toJavaNode_ = super.insert(CExtNodesFactory.AsPythonObjectNodeGen.create());
                    getLazyPythonClass_getNativeClass_classProfile_ = super.insert(TypeNodesFactory.ProfileClassNodeGen.create());
                    exclude |= 0b0000_0000_0000_0000_0000_0000_0000_0111;
                    exclude_ = exclude;
                    getLazyPythonClass_getNativeClassCached_cache = null;
                    state &= 0b1111_1111_1111_1111_1111_1111_1111_1000;
                    state |= 0b1000 /* add-active GetNativeClass */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonAbstractNativeObject.GetLazyPythonClass.getNativeClass(node, getLazyPythonClass_getNativeClass_callGetObTypeNode_, getLazyPythonClass_getNativeClass_toJavaNode_, getLazyPythonClass_getNativeClass_classProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the four class-strategy bits count toward cost; the isSequence,
                // lengthWithState and isMapping bits are ignored.
                long state = state_;
                if ((state & 0b1111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one bit is set: 0b0100 & 0b0011 = 0, while 0b0011 & 0b0010 = 0b10.
                    if ((state & 0b1111 & (state & 0b1111) - 1) == 0) { // is-single-active
                        GetLazyPythonClassGetNativeClassCachedData s2_ = this.getLazyPythonClass_getNativeClassCached_cache;
                        // Even with a single active strategy, a list of two or more entries counts
                        // as polymorphic.
                        if ((s2_ == null || s2_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks the given entry, found by reference, under the lock; adoptChildren
             * re-parents the nodes after relinking, and an empty list also clears bit 0b10 so the
             * next lookup specializes again.
             */
            void removeGetNativeClassCached_(Object node) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetLazyPythonClassGetNativeClassCachedData prev = null;
                    GetLazyPythonClassGetNativeClassCachedData cur = getLazyPythonClass_getNativeClassCached_cache;
                    while (cur != null) {
                        if (cur == node) {
                            if (prev == null) {
                                // Removing the head moves the field to the next entry, so this
                                // node adopts the new head.
                                getLazyPythonClass_getNativeClassCached_cache = cur.next_;
                                this.adoptChildren();
                            } else {
                                prev.next_ = cur.next_;
                                prev.adoptChildren();
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getLazyPythonClass_getNativeClassCached_cache == null) {
                        // No cache entries left, so clear the bit in the state
                        state_ = this.state_ & 0b1111_1111_1111_1111_1111_1111_1111_1101;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Clears only the identity bit; the cached class, weak reference and assumption stay
             * in their fields but are ignored, and because exclude_ is unchanged the identity
             * strategy can be installed again.
             */
            void removeGetNativeClassCachedIdentity_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = this.state_ & 0b1111_1111_1111_1111_1111_1111_1111_1110;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object node) {
                // Each message asserts that the receiver is accepted and that this library is
                // adopted under a RootNode before any state is read.
                assert accepts(node) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                long state = state_;
                // Once bit 0b10000 is set, the receiver's isSequence runs directly with this
                // library and the installed type library.
                if ((state & 0b10000) != 0 /* is-active IsSequenceNode */ ) {
                    return ((PythonAbstractNativeObject) node).isSequence(this, isSequenceNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize((PythonAbstractNativeObject) node);
                }
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject node) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // A dispatched PythonObjectLibrary with limit 1 is installed before the bit is
                    // set, so the fast path always finds it non-null.
                    isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state | 0b10000 /* add-active IsSequenceNode */;
                    lock.unlock();
                    hasLock = false;
                    // The first call runs after the lock is released, with this library passed as
                    // the receiver's own library.
                    return node.isSequence(plib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object node, PArguments.ThreadState state) {
                assert accepts(node) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The local state_ shadows the field, because the name state is taken by the
                // thread-state parameter passed to the receiver.
                long state_ = this.state_;
                if ((state_ & 0b100000) != 0 /* is-active LengthWithStateNode */ ) {
                    // Passes this library, the shared method library, three condition profiles,
                    // the raise node and the length library to
                    // PythonAbstractNativeObject.lengthWithState.
                    return ((PythonAbstractNativeObject) node).lengthWithState(state, this, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize((PythonAbstractNativeObject) node, state);
                }
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject node, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // methodLib is created only if it is still null, so an existing instance is
                    // kept rather than replaced.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Unlike gotState, the hasLen and ltZero profiles are created fresh on every
                    // call to this method.
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is published only after every child is in place, so a fast-path
                    // reader never sees a null argument.
                    this.state_ = state_ | 0b100000 /* add-active LengthWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return node.lengthWithState(state, plib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object node) {
                assert accepts(node) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                long state = state_;
                // Once bit 0b1000000 is set, isMapping goes straight to the receiver with the
                // installed type library.
                if ((state & 0b1000000) != 0 /* is-active IsMappingNode */ ) {
                    return ((PythonAbstractNativeObject) node).isMapping(this, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize((PythonAbstractNativeObject) node);
                }
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject node) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // Mirrors isSequence: a dispatched library with limit 1 is installed first,
                    // then the bit is set, the lock released and the receiver called.
                    isMappingNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state | 0b1000000 /* add-active IsMappingNode */;
                    lock.unlock();
                    hasLock = false;
                    return node.isMapping(plib, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
