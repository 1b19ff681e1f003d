/*
 * Builds a Python tuple from a class argument and an iterable argument through a self-specializing
 * Truffle node. The execute method checks bits in stateBits that record which argument shapes were
 * seen before, and hands the arguments to the matching tuple overload of the parent node; when
 * none fits it drops to executeAndSpecialize. That method runs under the node lock, records the
 * first case whose guards hold and returns its result. The PTuple and generic-iterable cases keep
 * linked lists of at most two cached PythonObjectLibrary entries each, and they give way to an
 * uncached variant once that limit is passed. getCost reads the same bits and lists.
 */
package com.oracle.graal.python.nodes.builtins;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(TupleNodes.class)
public final class TupleNodesFactory {

    @GeneratedBy(TupleNodes.ConstructTupleNode.class)
    public static final class ConstructTupleNodeGen extends TupleNodes.ConstructTupleNode {

        /**
         * Head of the list of cached libraries for the PTuple case, guarded by state bit 0b100; it
         * is set to null when that case is replaced by the uncached one.
         */
        @Child private Tuple2Data tuple2_cache;
        /**
         * Head of the list for the generic-iterable case (bit 0b10000); each entry pairs a library
         * with its own storage node.
         */
        @Child private Tuple4Data tuple4_cache;
        /**
         * Storage node used only by the uncached generic case (bit 0b100000); it is inserted when
         * that case is first chosen.
         */
        @Child private SequenceStorageNodes.CreateStorageFromIteratorNode tupleStorageNode;

        /**
         * One bit per active case: 0b1 no-value, 0b10 String, 0b100/0b1000 cached/uncached PTuple,
         * 0b10000/0b100000 cached/uncached generic, 0b1000000 fallback; compiled code treats it as
         * constant until invalidated.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;
        /**
         * Bit 0b1 bars the cached PTuple case and bit 0b10 bars the cached generic case once their
         * uncached replacements have taken over, so the lists are never rebuilt.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        private ConstructTupleNodeGen() {
        }

        @Override
        @ExplodeLoop
        public PTuple execute(VirtualFrame frameValue, Object clsValue, Object iterableValue) {
            {
                int state = stateBits;
                // A zero state means nothing has been specialized yet, so every check is skipped
                // and specialization runs directly.
                if (state != 0 /* is-active */) {
                    if ((state & 0b1) != 0 && iterableValue instanceof PNone) {
                        PNone iterableValue_ = (PNone) iterableValue;
                        // Only the no-value marker takes this case; any other PNone goes on to the
                        // later checks.
                        if (PGuards.isNoValue(iterableValue_)) {
                            return tuple(clsValue, iterableValue_);
                        }
                    }
                    if ((state & 0b10) != 0 && iterableValue instanceof String) {
                        String iterableValue_ = (String) iterableValue;
                        return tuple(clsValue, iterableValue_);
                    }
                    if ((state & 0b1100) != 0 && iterableValue instanceof PTuple) {
                        PTuple iterableValue_ = (PTuple) iterableValue;
                        if ((state & 0b100) != 0) {
                            Tuple2Data s1_ = tuple2_cache;
                            while (s1_ != null) {
                                // An entry is reused only if its library accepts this tuple and
                                // neither the requested class nor the tuple's own class can be
                                // overridden; otherwise the next entry is tried.
                                if (s1_.plib.accepts(iterableValue_) && PGuards.cannotBeOverridden(clsValue) && PGuards.cannotBeOverridden(s1_.plib.getLazyPythonClass(iterableValue_))) {
                                    return tuple(clsValue, iterableValue_, s1_.plib);
                                }
                                s1_ = s1_.next;
                            }
                        }
                        if ((state & 0b1000) != 0) {
                            // Uncached library calls have no node of their own, so this node is
                            // made the current encapsulating node, and the previous one is
                            // restored in finally even if the call throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (PGuards.cannotBeOverridden(clsValue)) {
                                    PythonObjectLibrary plibValue3 = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (PGuards.cannotBeOverridden(plibValue3.getLazyPythonClass(iterableValue_))) {
                                        // The call goes through a boundary method so the uncached
                                        // library dispatch stays out of compiled code.
                                        return tuple3Boundary(state, clsValue, iterableValue_);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0b1110000) != 0) {
                        if ((state & 0b10000) != 0) {
                            Tuple4Data s2_ = tuple4_cache;
                            while (s2_ != null) {
                                // The generic cached case needs a non-no-value argument and
                                // createNewTuple to hold for that entry's library.
                                if (s2_.plib.accepts(iterableValue) && !PGuards.isNoValue(iterableValue) && createNewTuple(clsValue, iterableValue, s2_.plib)) {
                                    return tuple(frameValue, clsValue, iterableValue, s2_.storageNode, s2_.plib);
                                }
                                s2_ = s2_.next;
                            }
                        }
                        if ((state & 0b100000) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                if (!PGuards.isNoValue(iterableValue)) {
                                    PythonObjectLibrary plibValue5 = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (createNewTuple(clsValue, iterableValue, plibValue5)) {
                                        return tuple(frameValue, clsValue, iterableValue, tupleStorageNode, plibValue5);
                                    }
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        if ((state & 0b1000000) != 0) {
                            // The fallback runs only when fallbackGuard confirms that no more
                            // specific case could apply.
                            if (fallbackGuard(state, clsValue, iterableValue)) {
                                return tuple(clsValue, iterableValue);
                            }
                        }
                    }
                }
            }
            // No recorded case matched, so compiled code that assumed the current state is
            // invalidated before the state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, clsValue, iterableValue);
        }

        /**
         * Fetches the uncached library inside the boundary and builds the tuple with it.
         */
        @CompilerDirectives.TruffleBoundary
        private PTuple tuple3Boundary(int state, Object clsValue, com.oracle.graal.python.builtins.objects.tuple.PTuple iterableValue_) {
            PythonObjectLibrary plibValue3 = PYTHON_OBJECT_LIBRARY_.getUncached();
            return tuple(clsValue, iterableValue_, plibValue3);
        }

        /**
         * Tries the cases in the same order as execute. The first case whose guards hold is added
         * to stateBits, and the lock is released before the tuple method runs, so the work is done
         * outside the lock. hasLock tells the finally block whether an unlock is still owed.
         */
        private PTuple executeAndSpecialize(VirtualFrame frameValue, Object clsValue, Object iterableValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = stateBits;
                int exclude = excludeBits;
                if (iterableValue instanceof PNone) {
                    PNone iterableValue_ = (PNone) iterableValue;
                    if (PGuards.isNoValue(iterableValue_)) {
                        this.stateBits = state = state | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return tuple(clsValue, iterableValue_);
                    }
                }
                if (iterableValue instanceof String) {
                    String iterableValue_ = (String) iterableValue;
                    this.stateBits = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return tuple(clsValue, iterableValue_);
                }
                if (iterableValue instanceof PTuple) {
                    PTuple iterableValue_ = (PTuple) iterableValue;
                    // The cached PTuple case is considered only while the uncached one has not
                    // replaced it.
                    if ((exclude & 0b1) == 0) {
                        int count0_ = 0;
                        Tuple2Data s1_ = tuple2_cache;
                        if ((state & 0b100) != 0) {
                            while (s1_ != null) {
                                if (s1_.plib.accepts(iterableValue_) && PGuards.cannotBeOverridden(clsValue) && PGuards.cannotBeOverridden(s1_.plib.getLazyPythonClass(iterableValue_))) {
                                    break;
                                }
                                s1_ = s1_.next;
                                count0_++;
                            }
                        }
                        // A null s1_ means no existing entry matched. A new entry is added only
                        // while fewer than two exist: with two entries count0_ is 2, nothing is
                        // cached, and control falls through to the uncached case.
                        if (s1_ == null) {
                            if (PGuards.cannotBeOverridden(clsValue)) {
                                PythonObjectLibrary plibValue3;
                                // A library specialized to this value is created and inserted, and
                                // its class guard is checked before it is kept in a cache entry.
                                plibValue3 = super.insert((PYTHON_OBJECT_LIBRARY_.create(iterableValue_)));
                                // at most two cached library instances
                                if (PGuards.cannotBeOverridden(plibValue3.getLazyPythonClass(iterableValue_)) && count0_ < 2) {
                                    {
                                        // The new entry is linked in front of the current head, so
                                        // the list grows at its start.
                                        s1_ = this.insert(new Tuple2Data(tuple2_cache));
                                        s1_.plib = s1_.insertAccessor(plibValue3);
                                    }
                                    {
                                        // The head is published and the state bit set only after
                                        // the entry's library is in place.
                                        this.tuple2_cache = s1_;
                                        this.stateBits = state = state | 0b100;
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return tuple(clsValue, iterableValue_, s1_.plib);
                        }
                    }
                    PythonObjectLibrary plibValue3 = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (PGuards.cannotBeOverridden(clsValue)) {
                            plibValue3 = PYTHON_OBJECT_LIBRARY_.getUncached();
                            if (PGuards.cannotBeOverridden(plibValue3.getLazyPythonClass(iterableValue_))) {
                                {
                                    // The uncached case takes over. The exclude bit stops cached
                                    // entries from ever coming back, the list is dropped, mask
                                    // 0xfffffffb clears bit 0b100, and bit 0b1000 is set.
                                    this.excludeBits = exclude = exclude | 0b1; // add-exclude
                                    this.tuple2_cache = null;
                                    state = state & 0xfffffffb;
                                    this.stateBits = state = state | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return tuple(clsValue, iterableValue_, plibValue3);
                                }
                            }
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
                // Same scheme as the PTuple case, applied to any non-no-value argument for which
                // createNewTuple holds.
                if ((exclude & 0b10) == 0) {
                    int count2_ = 0;
                    Tuple4Data s2_ = tuple4_cache;
                    if ((state & 0b10000) != 0) {
                        while (s2_ != null) {
                            if (s2_.plib.accepts(iterableValue) && !PGuards.isNoValue(iterableValue) && createNewTuple(clsValue, iterableValue, s2_.plib)) {
                                break;
                            }
                            s2_ = s2_.next;
                            count2_++;
                        }
                    }
                    if (s2_ == null) {
                        if (!PGuards.isNoValue(iterableValue)) {
                            PythonObjectLibrary plibValue5;
                            plibValue5 = super.insert((PYTHON_OBJECT_LIBRARY_.create(iterableValue)));
                            // at most two cached library instances
                            if (createNewTuple(clsValue, iterableValue, plibValue5) && count2_ < 2) {
                                {
                                    s2_ = this.insert(new Tuple4Data(tuple4_cache));
                                    // Each cached generic entry gets its own storage node, adopted
                                    // under the entry.
                                    s2_.storageNode = s2_.insertAccessor((SequenceStorageNodes.CreateStorageFromIteratorNode.create()));
                                    s2_.plib = s2_.insertAccessor(plibValue5);
                                }
                                {
                                    this.tuple4_cache = s2_;
                                    this.stateBits = state = state | 0b10000;
                                }
                            }
                        }
                    }
                    if (s2_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return tuple(frameValue, clsValue, iterableValue, s2_.storageNode, s2_.plib);
                    }
                }
                PythonObjectLibrary plibValue5 = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    if (!PGuards.isNoValue(iterableValue)) {
                        plibValue5 = PYTHON_OBJECT_LIBRARY_.getUncached();
                        if (createNewTuple(clsValue, iterableValue, plibValue5)) {
                            {
                                // The shared storage node is inserted before the state is
                                // published, so the uncached path in execute always finds it set.
                                this.tupleStorageNode = this.insert((SequenceStorageNodes.CreateStorageFromIteratorNode.create()));
                                this.excludeBits = exclude = exclude | 0b10; // add-exclude
                                this.tuple4_cache = null;
                                // Mask 0xffffffef clears bit 0b10000 (the cached generic case)
                                // before the uncached bit 0b100000 is set.
                                state = state & 0xffffffef;
                                this.stateBits = state = state | 0b100000;
                                lock.unlock();
                                hasLock = false;
                                return tuple(frameValue, clsValue, iterableValue, tupleStorageNode, plibValue5);
                            }
                        }
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
                // None of the other guards held, so the fallback bit is recorded and the
                // two-argument tuple overload handles the value.
                this.stateBits = state = state | 0b1000000;
                lock.unlock();
                hasLock = false;
                return tuple(clsValue, iterableValue);
            } finally {
                // Releases the lock only when an exception left the block before one of the
                // explicit unlocks.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Returns false whenever a more specific case's guards would hold, so the fallback never
         * takes a value that case should handle. The String and uncached generic checks are
         * skipped when their bits are set, because execute would already have returned through
         * those cases.
         */
        private boolean fallbackGuard(int state, Object clsValue, Object iterableValue) {
            if (iterableValue instanceof PNone) {
                PNone iterableValue_ = (PNone) iterableValue;
                if (PGuards.isNoValue(iterableValue_)) {
                    return false;
                }
            }
            if ((state & 0b10) == 0 && iterableValue instanceof String) {
                return false;
            }
            if (iterableValue instanceof PTuple && PGuards.cannotBeOverridden(clsValue)) {
                PTuple iterableValue_ = (PTuple) iterableValue;
                if (PGuards.cannotBeOverridden(PYTHON_OBJECT_LIBRARY_.getUncached().getLazyPythonClass(iterableValue_))) {
                    return false;
                }
            }
            if ((state & 0b100000) == 0 && !PGuards.isNoValue(iterableValue) && createNewTuple(clsValue, iterableValue, PYTHON_OBJECT_LIBRARY_.getUncached())) {
                return false;
            }
            return true;
        }

        @Override
        public NodeCost getCost() {
            int state = stateBits;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // This test is true when exactly one bit is set, for example 0b100 & 0b011 == 0,
                // but 0b110 & 0b101 != 0.
                if ((state & (state - 1)) == 0 /* is-single-state */) {
                    Tuple2Data tuple2__ = this.tuple2_cache;
                    Tuple4Data tuple4__ = this.tuple4_cache;
                    // The node counts as monomorphic only if each cache list holds at most one
                    // entry.
                    if ((tuple2__ == null || tuple2__.next == null) && (tuple4__ == null || tuple4__.next == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Holds one cached library for the PTuple case as a child node so it is adopted into the
         * tree; next links it to the following entry.
         */
        private static final class Tuple2Data extends Node {

            @Child Tuple2Data next;
            @Child PythonObjectLibrary plib;

            Tuple2Data(Tuple2Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                // NONE keeps these holder nodes out of cost accounting, since getCost of the outer
                // node already accounts for them.
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T nodeValue) {
                return (T) insert(nodeValue);
            }
        }

        /**
         * Holds one cached library together with its storage node for the generic-iterable case.
         */
        private static final class Tuple4Data extends Node {

            @Child Tuple4Data next;
            @Child SequenceStorageNodes.CreateStorageFromIteratorNode storageNode;
            @Child PythonObjectLibrary plib;

            Tuple4Data(Tuple4Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T nodeValue) {
                return (T) insert(nodeValue);
            }
        }

        /**
         * Returns a node with zero state, so its first execution always specializes.
         */
        public static TupleNodes.ConstructTupleNode create() {
            return new ConstructTupleNodeGen();
        }
    }

    /**
     * Resolved once for the class: create(value) gives a library specialized to a value, and
     * getUncached gives one usable for any value.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
}
