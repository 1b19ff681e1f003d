/*
 * Turns a star-args value into the Object[] of positional arguments for a call, using a node that
 * rewrites itself to match the values it has seen. executeWith tests the bits of state_ for cases
 * already enabled and hands the value to the matching static helper on
 * ExecutePositionalStarargsNode. On a miss it drops to the interpreter, and executeAndSpecialize
 * takes the node lock, enables the matching case, creates any child nodes it needs and records in
 * exclude_ the cached forms it has given up. The dict, set and generic-iterable cases start with
 * libraries bound to one receiver and switch to uncached libraries once the bound form is
 * excluded. The nested interop node repeats the scheme without a frame and adds a shared uncached
 * instance.
 */
package com.oracle.graal.python.nodes.argument.positional;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.list.PList;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.set.PSet;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.control.GetNextNodeFactory;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

/**
 * Cached, frame-using variant: it has one case each for Object[], PTuple, PList, PDict, PSet and
 * PNone, plus a generic case for any other value that iterates it through a library and
 * GetNextNode.
 */
@GeneratedBy(ExecutePositionalStarargsNode.class)
public final class ExecutePositionalStarargsNodeGen extends ExecutePositionalStarargsNode {

    /**
     * Resolved once per class; used both to create libraries bound to one receiver and to fetch
     * uncached libraries when a bound one no longer fits.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    /**
     * Bit layout: 0 Object[], 1 tuple, 2 list, 3 dict with bound library, 4 dict with uncached
     * library, 5 set with bound library, 6 set with uncached library, 7 None, 8 starargs0 chain, 9
     * starargs1. Zero means no call has been specialized yet. Bits are only ever added, except
     * bits 3, 5 and 8, which are cleared when their uncached fallback takes over.
     */
    @CompilationFinal private volatile int state_;
    /**
     * Bit 0 excludes the bound-library dict case, bit 1 the bound-library set case and bit 2 the
     * starargs0 chain; once a bit is set, executeAndSpecialize never enables that case again.
     */
    @CompilationFinal private volatile int exclude_;
    /**
     * Created on the first tuple and reused for every tuple after that; read only while bit 1 of
     * state_ is set.
     */
    @Child private SequenceStorageNodes.ToArrayNode tuple_toArray_;
    @Child private SequenceStorageNodes.ToArrayNode list_toArray_;
    /**
     * Bound to the storage of the first dict specialized; the fast path uses it only while its
     * accepts check passes for the current dict's storage.
     */
    @Child private HashingStorageLibrary dict0_lib_;
    @Child private HashingStorageLibrary set0_lib_;
    /**
     * Head of a singly linked chain of per-receiver caches, newest first, each holding a library
     * bound to the value that created it; its length is capped by
     * PythonOptions.getCallSiteInlineCacheMaxDepth().
     */
    @Child private Starargs0Data starargs0_cache;
    /**
     * Single entry for the generic case once the chain is excluded; it holds the raise, next and
     * profile nodes but no library, because an uncached library is fetched on each call.
     */
    @Child private Starargs1Data starargs1_cache;

    private ExecutePositionalStarargsNodeGen() {
    }

    /**
     * Checks run in a fixed order and the first enabled, matching case returns. For example, with
     * state_ = 0b10 a PList matches nothing, so the call falls through to respecialization, which
     * then adds bit 2.
     */
    @ExplodeLoop
    @Override
    public Object[] executeWith(VirtualFrame frameValue, Object arg0Value) {
        int state = state_;
        if ((state & 0b1) != 0 /* is-active doObjectArray(Object[]) */ && arg0Value instanceof Object[]) {
            Object[] arg0Value_ = (Object[]) arg0Value;
            return ExecutePositionalStarargsNode.doObjectArray(arg0Value_);
        }
        if ((state & 0b10) != 0 /* is-active doTuple(PTuple, ToArrayNode) */ && arg0Value instanceof PTuple) {
            PTuple arg0Value_ = (PTuple) arg0Value;
            return ExecutePositionalStarargsNode.doTuple(arg0Value_, tuple_toArray_);
        }
        if ((state & 0b100) != 0 /* is-active doList(PList, ToArrayNode) */ && arg0Value instanceof PList) {
            PList arg0Value_ = (PList) arg0Value;
            return ExecutePositionalStarargsNode.doList(arg0Value_, list_toArray_);
        }
        // The mask 0b11000 lets one test cover both dict variants before the instanceof check.
        if ((state & 0b11000) != 0 /* is-active doDict(PDict, HashingStorageLibrary) */ && arg0Value instanceof PDict) {
            PDict arg0Value_ = (PDict) arg0Value;
            // accepts confirms that the bound library fits this dict's storage; if it does not,
            // the uncached dict variant is tried instead.
            if ((state & 0b1000) != 0 /* is-active Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */ && (dict0_lib_.accepts(arg0Value_.getDictStorage()))) {
                return ExecutePositionalStarargsNode.doDict(arg0Value_, dict0_lib_);
            }
            // Runs behind a boundary so that the uncached library lookup and its dispatch stay out
            // of compiled code.
            if ((state & 0b10000) != 0 /* is-active Dict1(PDict).doDict(PDict) */) {
                return dict1Boundary(state, arg0Value_);
            }
        }
        if ((state & 0b1100000) != 0 /* is-active doSet(PSet, HashingStorageLibrary) */ && arg0Value instanceof PSet) {
            PSet arg0Value_ = (PSet) arg0Value;
            if ((state & 0b100000) != 0 /* is-active Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */ && (set0_lib_.accepts(arg0Value_.getDictStorage()))) {
                return ExecutePositionalStarargsNode.doSet(arg0Value_, set0_lib_);
            }
            if ((state & 0b1000000) != 0 /* is-active Set1(PSet).doSet(PSet) */) {
                return set1Boundary(state, arg0Value_);
            }
        }
        if ((state & 0b10000000) != 0 /* is-active doNone(PNone) */ && arg0Value instanceof PNone) {
            PNone arg0Value_ = (PNone) arg0Value;
            return ExecutePositionalStarargsNode.doNone(arg0Value_);
        }
        // Reached by any value not handled above, including a tuple, list, dict, set or None whose
        // own case has not been enabled.
        if ((state & 0b1100000000) != 0 /* is-active starargs(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */) {
            if ((state & 0b100000000) != 0 /* is-active starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */) {
                Starargs0Data s9_ = starargs0_cache;
                // The loop is unrolled by @ExplodeLoop, which works because the chain length is
                // capped; the first entry whose library accepts the value is used.
                while (s9_ != null) {
                    if ((s9_.lib_.accepts(arg0Value))) {
                        return ExecutePositionalStarargsNode.starargs(frameValue, arg0Value, s9_.raise_, s9_.lib_, s9_.nextNode_, s9_.errorProfile_);
                    }
                    s9_ = s9_.next_;
                }
            }
            if ((state & 0b1000000000) != 0 /* is-active starargs1(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */) {
                {
                    Starargs1Data s10_ = starargs1_cache;
                    // Marks this node as the encapsulating node while the uncached library runs,
                    // so that calls made through it have a location in the tree; the finally block
                    // restores the previous value even when starargs throws.
                    if (s10_ != null) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Fetched without a receiver, so the library dispatches on each value
                            // rather than being bound to one kind.
                            PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return ExecutePositionalStarargsNode.starargs(frameValue, arg0Value, s10_.raise_, lib__, s10_.nextNode_, s10_.errorProfile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
        }
        // No enabled case matched, so compiled code for this node is invalidated before the state
        // changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frameValue, arg0Value);
    }

    /**
     * Handles dicts after the bound-library variant has been excluded, fetching an uncached
     * library for this dict's own storage on every call.
     */
    @TruffleBoundary
    private Object[] dict1Boundary(int state, PDict arg0Value_) {
        Object[] result_;
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            HashingStorageLibrary dict1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
            result_ = doDict(arg0Value_, dict1_lib__);
        } finally {
            encapsulating_.set(prev_);
        }
        return result_;
    }

    /**
     * Same as dict1Boundary, but for sets, whose storage is also read through getDictStorage.
     */
    @TruffleBoundary
    private Object[] set1Boundary(int state, PSet arg0Value_) {
        Object[] result_;
        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
        Node prev_ = encapsulating_.set(this);
        try {
            HashingStorageLibrary set1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
            result_ = doSet(arg0Value_, set1_lib__);
        } finally {
            encapsulating_.set(prev_);
        }
        return result_;
    }

    /**
     * Holds the node lock while reading and writing state_, exclude_ and the child fields, so that
     * two threads cannot enable cases at the same time. Each branch releases the lock before
     * running its helper, so that iteration of user values runs unlocked. hasLock tells the outer
     * finally whether the lock is still held, for example when creating a node throws first.
     */
    private Object[] executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
        Lock lock = getLock();
        boolean hasLock = true;
        lock.lock();
        int state = state_;
        int exclude = exclude_;
        try {
            if (arg0Value instanceof Object[]) {
                Object[] arg0Value_ = (Object[]) arg0Value;
                state_ = state = state | 0b1 /* add-active doObjectArray(Object[]) */;
                lock.unlock();
                hasLock = false;
                return doObjectArray(arg0Value_);
            }
            if (arg0Value instanceof PTuple) {
                PTuple arg0Value_ = (PTuple) arg0Value;
                // insert adopts the new node as a child of this node; it must be set before the
                // state bit is published, because the fast path reads the field once it sees the
                // bit.
                this.tuple_toArray_ = super.insert((SequenceStorageNodes.ToArrayNode) SequenceStorageNodesFactory.ToArrayNodeGen.create());
                state_ = state = state | 0b10 /* add-active doTuple(PTuple, ToArrayNode) */;
                lock.unlock();
                hasLock = false;
                return doTuple(arg0Value_, tuple_toArray_);
            }
            if (arg0Value instanceof PList) {
                PList arg0Value_ = (PList) arg0Value;
                this.list_toArray_ = super.insert((SequenceStorageNodes.ToArrayNode) SequenceStorageNodesFactory.ToArrayNodeGen.create());
                state_ = state = state | 0b100 /* add-active doList(PList, ToArrayNode) */;
                lock.unlock();
                hasLock = false;
                return doList(arg0Value_, list_toArray_);
            }
            if (arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                // Once bit 0 of exclude_ is set, this whole block is skipped and every dict goes
                // through the uncached variant.
                if ((exclude & 0b1) == 0 /* is-not-excluded Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */) {
                    boolean Dict0_duplicateFound_ = false;
                    // The bound library already exists and fits this storage, so it is reused
                    // without creating anything.
                    if ((state & 0b1000) != 0 /* is-active Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */ && (dict0_lib_.accepts(arg0Value_.getDictStorage()))) {
                        Dict0_duplicateFound_ = true;
                    }
                    // Creates the bound library only if none exists yet. If one exists but rejects
                    // this storage, the flag stays false and control falls through to the uncached
                    // variant.
                    if (!Dict0_duplicateFound_ && (state & 0b1000) == 0 /* is-not-active Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */) {
                        this.dict0_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                        state_ = state = state | 0b1000 /* add-active Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */;
                        Dict0_duplicateFound_ = true;
                    }
                    if (Dict0_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return doDict(arg0Value_, dict0_lib_);
                    }
                }
                // Example: a first dict with storage kind A enables bit 3; a later dict with kind
                // B is rejected, so exclude bit 0 is set, bit 3 is cleared and bit 4 is set. From
                // then on every dict takes dict1Boundary.
                HashingStorageLibrary dict1_lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    dict1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */;
                    // The mask 0xfffffff7 clears bit 3 only.
                    state = state & 0xfffffff7 /* remove-active Dict0(PDict, HashingStorageLibrary).doDict(PDict, HashingStorageLibrary) */;
                    state_ = state = state | 0b10000 /* add-active Dict1(PDict).doDict(PDict) */;
                    lock.unlock();
                    hasLock = false;
                    return doDict(arg0Value_, dict1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            if (arg0Value instanceof PSet) {
                PSet arg0Value_ = (PSet) arg0Value;
                // Mirrors the dict logic, using exclude bit 1 and state bits 5 and 6.
                if ((exclude & 0b10) == 0 /* is-not-excluded Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */) {
                    boolean Set0_duplicateFound_ = false;
                    if ((state & 0b100000) != 0 /* is-active Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */ && (set0_lib_.accepts(arg0Value_.getDictStorage()))) {
                        Set0_duplicateFound_ = true;
                    }
                    if (!Set0_duplicateFound_ && (state & 0b100000) == 0 /* is-not-active Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */) {
                        this.set0_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                        state_ = state = state | 0b100000 /* add-active Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */;
                        Set0_duplicateFound_ = true;
                    }
                    if (Set0_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return doSet(arg0Value_, set0_lib_);
                    }
                }
                HashingStorageLibrary set1_lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    set1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached(arg0Value_.getDictStorage());
                    this.exclude_ = exclude = exclude | 0b10 /* add-exclude Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */;
                    // The mask 0xffffffdf clears bit 5 only.
                    state = state & 0xffffffdf /* remove-active Set0(PSet, HashingStorageLibrary).doSet(PSet, HashingStorageLibrary) */;
                    state_ = state = state | 0b1000000 /* add-active Set1(PSet).doSet(PSet) */;
                    lock.unlock();
                    hasLock = false;
                    return doSet(arg0Value_, set1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }
            if (arg0Value instanceof PNone) {
                PNone arg0Value_ = (PNone) arg0Value;
                state_ = state = state | 0b10000000 /* add-active doNone(PNone) */;
                lock.unlock();
                hasLock = false;
                return doNone(arg0Value_);
            }
            // Chain logic for any other value, tried only while exclude bit 2 is unset.
            if ((exclude & 0b100) == 0 /* is-not-excluded starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */) {
                int count9_ = 0;
                Starargs0Data s9_ = starargs0_cache;
                if ((state & 0b100000000) != 0 /* is-active starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */) {
                    // count9_ ends up equal to the number of entries tried that rejected the
                    // value, which is the current chain length when none accepts.
                    while (s9_ != null) {
                        if ((s9_.lib_.accepts(arg0Value))) {
                            break;
                        }
                        s9_ = s9_.next_;
                        count9_++;
                    }
                }
                if (s9_ == null) {
                    {
                        // Example: with a cap of 3 and three entries that all reject, count9_ is
                        // 3, no entry is added, s9_ stays null and the uncached fallback below
                        // takes over.
                        if (count9_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                            // The new entry is linked in front of the current head, so the newest
                            // receiver kind is checked first.
                            s9_ = super.insert(new Starargs0Data(starargs0_cache));
                            s9_.raise_ = s9_.insertAccessor(PRaiseNode.create());
                            // Library bound to this value; later values use this entry only if
                            // this library accepts them.
                            s9_.lib_ = s9_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                            s9_.nextNode_ = s9_.insertAccessor(GetNextNode.create());
                            s9_.errorProfile_ = s9_.insertAccessor(IsBuiltinClassProfile.create());
                            starargs0_cache = s9_;
                            state_ = state = state | 0b100000000 /* add-active starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */;
                        }
                    }
                }
                if (s9_ != null) {
                    lock.unlock();
                    hasLock = false;
                    return starargs(frameValue, arg0Value, s9_.raise_, s9_.lib_, s9_.nextNode_, s9_.errorProfile_);
                }
            }
            // Generic fallback once the chain is full or excluded: from here on one entry serves
            // every value that reaches the generic case.
            PythonObjectLibrary lib__ = null;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                Starargs1Data s10_ = super.insert(new Starargs1Data());
                s10_.raise_ = s10_.insertAccessor(PRaiseNode.create());
                lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                s10_.nextNode_ = s10_.insertAccessor(GetNextNode.create());
                s10_.errorProfile_ = s10_.insertAccessor(IsBuiltinClassProfile.create());
                starargs1_cache = s10_;
                // Excluding the chain and dropping its head keeps both paths from running;
                // clearing bit 8 with mask 0xfffffeff stops the fast path from walking the dropped
                // chain.
                this.exclude_ = exclude = exclude | 0b100 /* add-exclude starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */;
                this.starargs0_cache = null;
                state = state & 0xfffffeff /* remove-active starargs0(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */;
                state_ = state = state | 0b1000000000 /* add-active starargs1(VirtualFrame, Object, PRaiseNode, PythonObjectLibrary, GetNextNode, IsBuiltinClassProfile) */;
                lock.unlock();
                hasLock = false;
                return starargs(frameValue, arg0Value, s10_.raise_, lib__, s10_.nextNode_, s10_.errorProfile_);
            } finally {
                encapsulating_.set(prev_);
            }
        } finally {
            // Unlocks only on paths that left before releasing the lock themselves, such as an
            // exception thrown while the lock was held.
            if (hasLock) {
                lock.unlock();
            }
        }
    }

    /**
     * Reports how specialized the node is. State 0 is UNINITIALIZED; a single enabled case with at
     * most one chain entry is MONOMORPHIC. For example, state 0b100000000 with one entry is
     * MONOMORPHIC, with two entries it is POLYMORPHIC, and 0b11 is POLYMORPHIC.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if (state == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            // state & (state - 1) clears the lowest set bit, so it is zero only when exactly one
            // bit is set; for example, 0b1000 & 0b0111 = 0.
            if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                Starargs0Data s9_ = starargs0_cache;
                if (s9_ == null || s9_.next_ == null) {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
        return NodeCost.POLYMORPHIC;
    }

    public static ExecutePositionalStarargsNode create() {
        return new ExecutePositionalStarargsNodeGen();
    }

    /**
     * One link of the per-receiver chain; holds the library bound to one receiver kind together
     * with the nodes that starargs needs for that kind.
     */
    @GeneratedBy(ExecutePositionalStarargsNode.class)
    private static final class Starargs0Data extends Node {

        @Child Starargs0Data next_;
        @Child PRaiseNode raise_;
        @Child PythonObjectLibrary lib_;
        @Child GetNextNode nextNode_;
        @Child IsBuiltinClassProfile errorProfile_;

        Starargs0Data(Starargs0Data next_) {
            this.next_ = next_;
        }

        /**
         * The entry reports no cost of its own; the parent's getCost accounts for how many entries
         * exist.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.NONE;
        }

        <T extends Node> T insertAccessor(T node) {
            // Exposes the protected Node.insert so that the enclosing node can adopt children into
            // this entry.
            return super.insert(node);
        }
    }

    /**
     * Entry for the uncached generic case; it has no library field and no next link because only
     * one exists and the library is looked up on each call.
     */
    @GeneratedBy(ExecutePositionalStarargsNode.class)
    private static final class Starargs1Data extends Node {

        @Child PRaiseNode raise_;
        @Child GetNextNode nextNode_;
        @Child IsBuiltinClassProfile errorProfile_;

        Starargs1Data() {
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
     * Frameless variant of the same conversion, using GetNextWithoutFrameNode for iteration.
     * Unlike the outer node, dicts and sets have one case each, using a dispatched library, so
     * only the generic chain can be excluded.
     */
    @GeneratedBy(ExecutePositionalStarargsInteropNode.class)
    public static final class ExecutePositionalStarargsInteropNodeGen extends ExecutePositionalStarargsInteropNode {

        /**
         * One shared instance, returned by getUncached and used where no cached node is kept.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit layout: 0 Object[], 1 tuple, 2 list, 3 dict, 4 set, 5 None, 6 starargs2 chain, 7
         * starargs3. Only bit 6 is ever cleared, and only when bit 7 is set.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Only bit 0 is ever set, which excludes the starargs2 chain.
         */
        @CompilationFinal private volatile int exclude_;
        @Child private SequenceStorageNodes.ToArrayNode tuple_toArray_;
        @Child private SequenceStorageNodes.ToArrayNode list_toArray_;
        /**
         * A dispatched library with limit 1, so one field serves any storage kind and this case
         * needs no fallback.
         */
        @Child private HashingStorageLibrary dict_lib_;
        @Child private HashingStorageLibrary set_lib_;
        @Child private Starargs2Data starargs2_cache;
        @Child private Starargs3Data starargs3_cache;

        private ExecutePositionalStarargsInteropNodeGen() {
        }

        /**
         * Same dispatch order as the outer executeWith, but no frame is passed to any helper.
         */
        @ExplodeLoop
        @Override
        public Object[] executeWithGlobalState(Object arg0Value) {
            int state = state_;
            if ((state & 0b1) != 0 /* is-active starargs(Object[]) */ && arg0Value instanceof Object[]) {
                Object[] arg0Value_ = (Object[]) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value_);
            }
            if ((state & 0b10) != 0 /* is-active doTuple(PTuple, ToArrayNode) */ && arg0Value instanceof PTuple) {
                PTuple arg0Value_ = (PTuple) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doTuple(arg0Value_, tuple_toArray_);
            }
            if ((state & 0b100) != 0 /* is-active doList(PList, ToArrayNode) */ && arg0Value instanceof PList) {
                PList arg0Value_ = (PList) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doList(arg0Value_, list_toArray_);
            }
            if ((state & 0b1000) != 0 /* is-active doDict(PDict, HashingStorageLibrary) */ && arg0Value instanceof PDict) {
                PDict arg0Value_ = (PDict) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doDict(arg0Value_, dict_lib_);
            }
            if ((state & 0b10000) != 0 /* is-active doSet(PSet, HashingStorageLibrary) */ && arg0Value instanceof PSet) {
                PSet arg0Value_ = (PSet) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doSet(arg0Value_, set_lib_);
            }
            if ((state & 0b100000) != 0 /* is-active starargs(PNone) */ && arg0Value instanceof PNone) {
                PNone arg0Value_ = (PNone) arg0Value;
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value_);
            }
            // Mask 0b11000000 covers both generic variants at once.
            if ((state & 0b11000000) != 0 /* is-active starargs(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */) {
                if ((state & 0b1000000) != 0 /* is-active starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */) {
                    Starargs2Data s7_ = starargs2_cache;
                    while (s7_ != null) {
                        if ((s7_.lib_.accepts(arg0Value))) {
                            return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value, s7_.raise_, s7_.lib_, s7_.nextNode_, s7_.errorProfile_);
                        }
                        s7_ = s7_.next_;
                    }
                }
                if ((state & 0b10000000) != 0 /* is-active starargs3(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */) {
                    {
                        Starargs3Data s8_ = starargs3_cache;
                        if (s8_ != null) {
                            // The uncached lookup is done inside starargs3Boundary, so it stays
                            // out of compiled code.
                            return starargs3Boundary(state, s8_, arg0Value);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Unlike the outer node's fallback, this fetches an uncached library for the particular
         * value on each call.
         */
        @TruffleBoundary
        private Object[] starargs3Boundary(int state, Starargs3Data s8_, Object arg0Value) {
            Object[] result_;
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                result_ = starargs(arg0Value, s8_.raise_, lib__, s8_.nextNode_, s8_.errorProfile_);
            } finally {
                encapsulating_.set(prev_);
            }
            return result_;
        }

        /**
         * Same locking and publish-then-unlock protocol as the outer executeAndSpecialize.
         */
        private Object[] executeAndSpecialize(Object arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (arg0Value instanceof Object[]) {
                    Object[] arg0Value_ = (Object[]) arg0Value;
                    state_ = state = state | 0b1 /* add-active starargs(Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return starargs(arg0Value_);
                }
                if (arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    this.tuple_toArray_ = super.insert((SequenceStorageNodes.ToArrayNode) SequenceStorageNodesFactory.ToArrayNodeGen.create());
                    state_ = state = state | 0b10 /* add-active doTuple(PTuple, ToArrayNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doTuple(arg0Value_, tuple_toArray_);
                }
                if (arg0Value instanceof PList) {
                    PList arg0Value_ = (PList) arg0Value;
                    this.list_toArray_ = super.insert((SequenceStorageNodes.ToArrayNode) SequenceStorageNodesFactory.ToArrayNodeGen.create());
                    state_ = state = state | 0b100 /* add-active doList(PList, ToArrayNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doList(arg0Value_, list_toArray_);
                }
                if (arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    // createDispatched(1) caches one storage kind and dispatches for the rest, so
                    // no exclude bit is needed for dicts.
                    this.dict_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b1000 /* add-active doDict(PDict, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doDict(arg0Value_, dict_lib_);
                }
                if (arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    this.set_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b10000 /* add-active doSet(PSet, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return doSet(arg0Value_, set_lib_);
                }
                if (arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    state_ = state = state | 0b100000 /* add-active starargs(PNone) */;
                    lock.unlock();
                    hasLock = false;
                    return starargs(arg0Value_);
                }
                // Testing all of exclude against zero works because bit 0 is the only bit that is
                // ever set.
                if (exclude == 0 /* is-not-excluded starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */) {
                    int count7_ = 0;
                    Starargs2Data s7_ = starargs2_cache;
                    if ((state & 0b1000000) != 0 /* is-active starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */) {
                        while (s7_ != null) {
                            if ((s7_.lib_.accepts(arg0Value))) {
                                break;
                            }
                            s7_ = s7_.next_;
                            count7_++;
                        }
                    }
                    if (s7_ == null) {
                        {
                            // The same cap as the outer chain; once it is reached, control passes
                            // to the single uncached entry below.
                            if (count7_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                s7_ = super.insert(new Starargs2Data(starargs2_cache));
                                s7_.raise_ = s7_.insertAccessor(PRaiseNode.create());
                                s7_.lib_ = s7_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                                // Frameless iteration node, matching executeWithGlobalState, which
                                // receives no frame.
                                s7_.nextNode_ = s7_.insertAccessor(GetNextNodeFactory.GetNextWithoutFrameNodeGen.create());
                                s7_.errorProfile_ = s7_.insertAccessor(IsBuiltinClassProfile.create());
                                starargs2_cache = s7_;
                                state_ = state = state | 0b1000000 /* add-active starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */;
                            }
                        }
                    }
                    if (s7_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return starargs(arg0Value, s7_.raise_, s7_.lib_, s7_.nextNode_, s7_.errorProfile_);
                    }
                }
                PythonObjectLibrary lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    Starargs3Data s8_ = super.insert(new Starargs3Data());
                    s8_.raise_ = s8_.insertAccessor(PRaiseNode.create());
                    lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                    s8_.nextNode_ = s8_.insertAccessor(GetNextNodeFactory.GetNextWithoutFrameNodeGen.create());
                    s8_.errorProfile_ = s8_.insertAccessor(IsBuiltinClassProfile.create());
                    starargs3_cache = s8_;
                    // Excluding the chain and dropping it, then clearing bit 6 with mask
                    // 0xffffffbf, leaves only starargs3 to serve generic values from now on.
                    this.exclude_ = exclude = exclude | 0b1 /* add-exclude starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */;
                    this.starargs2_cache = null;
                    state = state & 0xffffffbf /* remove-active starargs2(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */;
                    state_ = state = state | 0b10000000 /* add-active starargs3(Object, PRaiseNode, PythonObjectLibrary, GetNextNode.GetNextWithoutFrameNode, IsBuiltinClassProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return starargs(arg0Value, s8_.raise_, lib__, s8_.nextNode_, s8_.errorProfile_);
                } finally {
                    encapsulating_.set(prev_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same cost rule as the outer getCost, judged on starargs2_cache instead.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 0b1)) == 0 /* is-single-active  */) {
                    Starargs2Data s7_ = starargs2_cache;
                    if (s7_ == null || s7_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        public static ExecutePositionalStarargsInteropNode create() {
            return new ExecutePositionalStarargsInteropNodeGen();
        }

        /**
         * Returns the shared instance; callers then take every call through its per-call type
         * tests.
         */
        public static ExecutePositionalStarargsInteropNode getUncached() {
            return UNCACHED;
        }

        /**
         * One link of the frameless per-receiver chain, laid out like Starargs0Data but with a
         * GetNextWithoutFrameNode.
         */
        @GeneratedBy(ExecutePositionalStarargsInteropNode.class)
        private static final class Starargs2Data extends Node {

            @Child Starargs2Data next_;
            @Child PRaiseNode raise_;
            @Child PythonObjectLibrary lib_;
            @Child GetNextNode.GetNextWithoutFrameNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile_;

            Starargs2Data(Starargs2Data next_) {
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
         * Single entry for the frameless uncached generic case; the library comes from
         * starargs3Boundary on each call.
         */
        @GeneratedBy(ExecutePositionalStarargsInteropNode.class)
        private static final class Starargs3Data extends Node {

            @Child PRaiseNode raise_;
            @Child GetNextNode.GetNextWithoutFrameNode nextNode_;
            @Child IsBuiltinClassProfile errorProfile_;

            Starargs3Data() {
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
         * Stateless form that tests each type in the same order on every call and passes uncached
         * helpers, so it never specializes or keeps children.
         */
        @GeneratedBy(ExecutePositionalStarargsInteropNode.class)
        private static final class Uncached extends ExecutePositionalStarargsInteropNode {

            @Override
            @TruffleBoundary
            public Object[] executeWithGlobalState(Object arg0Value) {
                if (arg0Value instanceof Object[]) {
                    Object[] arg0Value_ = (Object[]) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value_);
                }
                if (arg0Value instanceof PTuple) {
                    PTuple arg0Value_ = (PTuple) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doTuple(arg0Value_, SequenceStorageNodesFactory.ToArrayNodeGen.getUncached());
                }
                if (arg0Value instanceof PList) {
                    PList arg0Value_ = (PList) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doList(arg0Value_, SequenceStorageNodesFactory.ToArrayNodeGen.getUncached());
                }
                if (arg0Value instanceof PDict) {
                    PDict arg0Value_ = (PDict) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doDict(arg0Value_, HASHING_STORAGE_LIBRARY_.getUncached());
                }
                if (arg0Value instanceof PSet) {
                    PSet arg0Value_ = (PSet) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.doSet(arg0Value_, HASHING_STORAGE_LIBRARY_.getUncached());
                }
                if (arg0Value instanceof PNone) {
                    PNone arg0Value_ = (PNone) arg0Value;
                    return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value_);
                }
                // Anything else is iterated with uncached nodes and a library fetched for this
                // value.
                return ExecutePositionalStarargsNode.ExecutePositionalStarargsInteropNode.starargs(arg0Value, PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), GetNextNodeFactory.GetNextWithoutFrameNodeGen.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * MEGAMORPHIC because every call takes the full dispatch path.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Not adoptable, so the shared instance is never inserted into a node tree, where it
             * would gain a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
