/*
 * Implements the node behaviour behind four Python sequence operations: taking a length, reading a
 * sequence's storage, turning a sequence into an Object array, and replacing a sequence's storage.
 * Each node keeps a bit mask in state_ that records which execution paths are active. Its execute
 * method dispatches on those bits. Any input that no active path covers goes to a locked
 * executeAndSpecialize, which inserts children, sets bits and then runs the chosen path. An
 * exclude_ mask, where present, marks a narrow path that a wider one has replaced for good. Each
 * node type also offers a shared uncached instance that makes the same choices with no per-node
 * caching.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(SequenceNodes.class)
public final class SequenceNodesFactory {

    /**
     * A single resolved factory for PythonObjectLibrary, shared by all nodes in this class. It
     * either creates a cached library bound to one receiver or returns an uncached one for any
     * receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(SequenceNodes.LenNode.class)
    public static final class LenNodeGen extends SequenceNodes.LenNode {

        /**
         * The cached library is installed once, for the first PString seen, under bit 1. Each
         * later use first checks accepts() because the library is bound to that kind of receiver.
         */
        @Node.Child private PythonObjectLibrary stringLib_;
        /**
         * Both storage children are inserted together when bit 4 is first set, and are non-null
         * whenever that bit is on.
         */
        @Node.Child private SequenceNodes.GetSequenceStorageNode withStorage_getStorage_;
        @Node.Child private SequenceStorageNodes.LenNode withStorage_lenNode_;

        /**
         * Bit 1 is the string path with the cached library, bit 2 is the string path with the
         * uncached library, and bit 4 is the storage path. Compiled code treats the value as
         * constant, so every change is preceded by transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;
        /**
         * Bit 1 is set once a PString has been rejected by the cached library. After that the
         * cached-library path is never reinstalled, even though stringLib_ still holds its old
         * value.
         */
        @CompilerDirectives.CompilationFinal private volatile int exclude_;

        private static final Uncached UNCACHED = new Uncached();

        private LenNodeGen() {
        }

        @Override
        public int execute(PSequence s) {
            int state = state_;
            // Mask 3 tests for either string path before the type check, so a node with only the
            // storage path skips the instanceof test. A PString that the cached library rejects,
            // with bit 2 off, falls through. The storage guard excludes strings, so such a PString
            // ends in executeAndSpecialize.
            if ((state & 3) != 0 /* is-active doPString with cached or uncached library */ && s instanceof PString) {
                PString s0 = (PString) s;
                if ((state & 1) /* is-active doPString with cached library */ != 0 && stringLib_.accepts(s0)) {
                    return doPString(s0, stringLib_);
                } else if ((state & 2) /* is-active doPString with uncached library */ != 0) {
                    return pString1Boundary(state, s0);
                }
            }
            // These guards keep strings and ranges off the storage path even while bit 4 is
            // active.
            if ((state & 4) /* is-active doWithStorage */ != 0 && !PGuards.isPString(s) && !PGuards.isPRange(s)) {
                return doWithStorage(s, withStorage_getStorage_, withStorage_lenNode_);
            } else {
                // Leaving compiled code is needed here because executeAndSpecialize will change
                // state_ or the children, which the compiled code assumed to be fixed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(s);
            }
        }

        @CompilerDirectives.TruffleBoundary
        private int pString1Boundary(int state, PString s0) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(s0);
                return doPString(s0, lib);
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Holds the node lock so concurrent threads do not insert children or change bits twice,
         * and re-reads both masks under it. The lock is released before each path body runs, and
         * hasLock stops the finally block from unlocking a second time.
         */
        private int executeAndSpecialize(PSequence s) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (s instanceof PString) {
                    PString s0 = (PString) s;
                    if ((exclude & 1) == 0) {
                        {
                            // doDuplicate becomes true when a cached library already exists and
                            // accepts this string, for example one installed by another thread
                            // before this one took the lock.
                            boolean doDuplicate = false;
                            if ((state & 1) != 0 && stringLib_.accepts(s0)) {
                                doDuplicate = true;
                            }
                            if (!doDuplicate) {
                                // Only one cached library is kept. If bit 1 is already set and the
                                // library rejects this string, no second one is created and
                                // control moves on to the uncached path.
                                if ((state & 1) == 0) {
                                    stringLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(s0));
                                    state |= 1; /* add-active doPString with cached library */
                                    state_ = state;
                                    doDuplicate = true;
                                }
                            }
                            if (doDuplicate) {
                                lock.unlock();
                                hasLock = false;
                                return doPString(s0, stringLib_);
                            }
                        }
                    }
                    // Example: the first PString sets state to 1. A later PString that stringLib_
                    // rejects skips the cached branch, sets exclude bit 1, clears bit 1 and sets
                    // bit 2, so state changes from 1 to 2. From then on every PString goes through
                    // pString1Boundary.
                    PythonObjectLibrary lib = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            lib = PYTHON_OBJECT_LIBRARY_.getUncached(s0);
                            exclude |= 1; /* add-excluded doPString with cached library */
                            exclude_ = exclude;
                            state &= ~0x1; /* remove-active doPString with cached library */
                            state |= 2; /* add-active doPString with uncached library */
                            state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return doPString(s0, lib);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } else if (PGuards.isPString(s) || PGuards.isPRange(s)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{
                                    null
                    }, s);
                } else {
                    // insert adopts the new children into this node's tree before they are
                    // executed.
                    withStorage_getStorage_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                    withStorage_lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    state |= 4; /* add-active doWithStorage */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doWithStorage(s, withStorage_getStorage_, withStorage_lenNode_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // state & (state - 1) is zero only when exactly one bit is set. For example, state
                // 4 gives 4 & 3 = 0, which is monomorphic, while state 5 gives 5 & 4 = 4, which is
                // polymorphic.
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static SequenceNodes.LenNode create() {
            return new LenNodeGen();
        }

        public static SequenceNodes.LenNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(SequenceNodes.LenNode.class)
        private static final class Uncached extends SequenceNodes.LenNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public int execute(PSequence s) {
                if (s instanceof PString) {
                    PString s0 = (PString) s;
                    return doPString(s0, PYTHON_OBJECT_LIBRARY_.getUncached(s0));
                } else if (PGuards.isPString(s) || PGuards.isPRange(s)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{
                                    null
                    }, s);
                } else {
                    return doWithStorage(s, GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached());
                }
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    @GeneratedBy(SequenceNodes.GetSequenceStorageNode.class)
    public static final class GetSequenceStorageNodeGen extends SequenceNodes.GetSequenceStorageNode {

        @CompilerDirectives.CompilationFinal private volatile int state_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * The head of a singly linked list of at most three exact PSequence classes, with the
         * newest entry at the head. It is set to null for good when the generic path takes over.
         */
        @CompilerDirectives.CompilationFinal private SequenceCachedData sequenceCached_cache;

        private static final Uncached UNCACHED = new Uncached();

        private GetSequenceStorageNodeGen() {
        }

        @Override
        @ExplodeLoop
        public SequenceStorage execute(Object arg) {
            int state = state_;
            if ((state & 3) != 0 /* is-active doSequenceCached || doSequence */ && arg instanceof PSequence) {
                PSequence arg0 = (PSequence) arg;
                if ((state & 1) /* is-active doSequenceCached */ != 0) {
                    // @ExplodeLoop unrolls this walk. Because the list fields are
                    // compilation-final, each exact-class comparison becomes a constant check in
                    // compiled code.
                    for (SequenceCachedData s = sequenceCached_cache; s != null; s = s.next_) {
                        // The classes are compared exactly, so a subclass of a cached class does
                        // not match and leads to a new entry or to the generic path.
                        if (arg0.getClass() == s.cachedClass_) {
                            return doSequenceCached(arg0, (s.cachedClass_));
                        }
                    }
                }
                if ((state & 2) /* is-active doSequence */ != 0) {
                    return doSequence(arg0);
                }
            }
            // This path applies only to values that are not sequences at all. A PSequence that
            // misses both sequence paths falls through to executeAndSpecialize.
            if ((state & 4) /* is-active doFallback */ != 0 && !isPSequence(arg)) {
                return doFallback(arg);
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg);
            }
        }

        private SequenceStorage executeAndSpecialize(Object arg) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                if (arg instanceof PSequence) {
                    PSequence arg0 = (PSequence) arg;
                    if ((exclude & 1) == 0) {
                        // Counts the entries walked, so a miss leaves the count equal to the
                        // current list length.
                        int sequenceCached_entryCount_ = 0;
                        {
                            SequenceCachedData s = sequenceCached_cache;
                            if ((state & 1) != 0 /* is-active doSequenceCached */) {
                                while (s != null && arg0.getClass() != s.cachedClass_) {
                                    s = s.next_;
                                    sequenceCached_entryCount_++;
                                }
                            }
                            if (s == null) {
                                Class<? extends PSequence> cachedClass = arg0.getClass();
                                if (arg0.getClass() == cachedClass) {
                                    // Example: with classes A, B and C cached, a D walks three
                                    // entries and leaves the count at 3, so no entry is added. s
                                    // stays null, exclude bit 1 is set and the list is dropped,
                                    // and state changes from 1 to 2. Every PSequence then uses
                                    // doSequence.
                                    if (sequenceCached_entryCount_ < (3)) {
                                        s = new SequenceCachedData(sequenceCached_cache);
                                        s.cachedClass_ = cachedClass;
                                        sequenceCached_cache = s;
                                        state |= 1; /* add-active doSequenceCached */
                                        state_ = state;
                                    }
                                }
                            }
                            // s is non-null either when a matching entry was found or when one was
                            // just prepended, so both cases use the cached path.
                            if (s != null) {
                                lock.unlock();
                                hasLock = false;
                                return doSequenceCached(arg0, (s.cachedClass_));
                            }
                        }
                    }
                    exclude |= 1; /* add-excluded doSequenceCached */
                    exclude_ = exclude;
                    // Clearing the list here keeps getCost accurate and leaves the fast path with
                    // no stale class checks.
                    sequenceCached_cache = null;
                    state &= ~0x1; /* remove-active doSequenceCached */
                    state |= 2; /* add-active doSequence */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doSequence(arg0);
                } else if (isPSequence(arg)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{
                                    null
                    }, arg);
                } else {
                    state |= 4; /* add-active doFallback */
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doFallback(arg);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // Even with a single active bit, the node counts as monomorphic only if the class
                // list holds no more than one entry. For example, bit 1 with two cached classes is
                // reported as polymorphic.
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    SequenceCachedData s0_ = sequenceCached_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static SequenceNodes.GetSequenceStorageNode create() {
            return new GetSequenceStorageNodeGen();
        }

        public static SequenceNodes.GetSequenceStorageNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(SequenceNodes.GetSequenceStorageNode.class)
        private static final class SequenceCachedData {

            @CompilerDirectives.CompilationFinal SequenceCachedData next_;
            @CompilerDirectives.CompilationFinal Class<? extends PSequence> cachedClass_;

            SequenceCachedData(SequenceCachedData next_) {
                this.next_ = next_;
            }
        }

        @GeneratedBy(SequenceNodes.GetSequenceStorageNode.class)
        private static final class Uncached extends SequenceNodes.GetSequenceStorageNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public SequenceStorage execute(Object arg) {
                if (arg instanceof PSequence) {
                    PSequence arg0 = (PSequence) arg;
                    return doSequence(arg0);
                } else if (isPSequence(arg)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{
                                    null
                    }, arg);
                } else {
                    return doFallback(arg);
                }
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    @GeneratedBy(SequenceNodes.GetObjectArrayNode.class)
    public static final class GetObjectArrayNodeGen extends SequenceNodes.GetObjectArrayNode {

        @Node.Child private SequenceNodes.GetSequenceStorageNode getSequenceStorageNode_;
        @Node.Child private SequenceStorageNodes.ToArrayNode toArrayNode_;

        /**
         * Only bit 1 is used, and it is set at the same time as both children are inserted.
         */
        @CompilerDirectives.CompilationFinal private volatile int state_;

        private static final Uncached UNCACHED = new Uncached();

        private GetObjectArrayNodeGen() {
        }

        @Override
        public Object[] execute(Object sequence) {
            int state = state_;
            // Any non-zero state means both children exist, so the first call specializes and
            // every later call takes the direct path.
            if (state != 0) {
                return doGeneric(sequence, getSequenceStorageNode_, toArrayNode_);
            } else {
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(sequence);
            }
        }

        private Object[] executeAndSpecialize(Object sequence) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            try {
                // Both children are inserted under the lock before the bit is published, so a
                // thread that sees state_ set finds them present.
                getSequenceStorageNode_ = super.insert(SequenceNodes.GetSequenceStorageNode.create());
                toArrayNode_ = super.insert(SequenceStorageNodesFactory.ToArrayNodeGen.create());
                state |= 1; /* add-active doGeneric */
                state_ = state;
                lock.unlock();
                hasLock = false;
                return doGeneric(sequence, getSequenceStorageNode_, toArrayNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static SequenceNodes.GetObjectArrayNode create() {
            return new GetObjectArrayNodeGen();
        }

        public static SequenceNodes.GetObjectArrayNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(SequenceNodes.GetObjectArrayNode.class)
        private static final class Uncached extends SequenceNodes.GetObjectArrayNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object[] execute(Object sequence) {
                return doGeneric(sequence, GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodesFactory.ToArrayNodeGen.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    @GeneratedBy(SequenceNodes.SetSequenceStorageNode.class)
    public static final class SetSequenceStorageNodeGen extends SequenceNodes.SetSequenceStorageNode {

        @CompilerDirectives.CompilationFinal private volatile int state_;
        @CompilerDirectives.CompilationFinal private volatile int exclude_;
        /**
         * The head of a linked list of cached exact classes, newest first, with the same
         * three-entry limit as the storage getter. It is set to null when doGeneric takes over.
         */
        @CompilerDirectives.CompilationFinal private SpecialData special_cache;

        private static final Uncached UNCACHED = new Uncached();

        private SetSequenceStorageNodeGen() {
        }

        @Override
        @ExplodeLoop
        public void execute(PSequence sequence, SequenceStorage storage) {
            int state = state_;
            if (state != 0) {
                if ((state & 1) /* is-active doSpecial */ != 0) {
                    // The loop is unrolled in compiled code. A class that misses every entry,
                    // while doGeneric is off, falls through to specialization.
                    for (SpecialData s = special_cache; s != null; s = s.next_) {
                        if (sequence.getClass() == s.cachedClass_) {
                            doSpecial(sequence, storage, (s.cachedClass_));
                            return;
                        }
                    }
                }
                if ((state & 2) /* is-active doGeneric */ != 0) {
                    doGeneric(sequence, storage);
                    return;
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(sequence, storage);
        }

        private void executeAndSpecialize(PSequence sequence, SequenceStorage storage) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = exclude_;
            try {
                // Once exclude bit 1 is set, later misses go straight to doGeneric without walking
                // or adding entries.
                if ((exclude & 1) == 0) {
                    int specialization_entryCount_ = 0;
                    {
                        SpecialData s = special_cache;
                        if ((state & 1) != 0 /* is-active doSpecial */) {
                            while (s != null && sequence.getClass() != s.cachedClass_) {
                                s = s.next_;
                                specialization_entryCount_++;
                            }
                        }
                        if (s == null) {
                            Class<? extends PSequence> cachedClass = sequence.getClass();
                            if (sequence.getClass() == cachedClass) {
                                // A fourth distinct class finds three entries, gets no entry of
                                // its own and falls through. That switches the node from state 1
                                // to state 2 for every class.
                                if (specialization_entryCount_ < (3)) {
                                    s = new SpecialData(special_cache);
                                    s.cachedClass_ = cachedClass;
                                    special_cache = s;
                                    state |= 1; /* add-active doSpecial */
                                    state_ = state;
                                }
                            }
                        }
                        // Both a found entry and a new one run doSpecial with the cached exact
                        // class, after the lock is released.
                        if (s != null) {
                            lock.unlock();
                            hasLock = false;
                            doSpecial(sequence, storage, (s.cachedClass_));
                            return;
                        }
                    }
                }
                exclude |= 1; /* add-excluded doSpecial */
                exclude_ = exclude;
                // Dropping the list means the fast path checks only bit 2 from here on.
                special_cache = null;
                state &= ~0x1; /* remove-active doSpecial */
                state |= 2; /* add-active doGeneric */
                state_ = state;
                lock.unlock();
                hasLock = false;
                doGeneric(sequence, storage);
                return;
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // The node is monomorphic only when a single bit is set and at most one class is
                // cached. Otherwise it reports as polymorphic.
                if ((state & (state - 1)) == 0 /* is-single-active  */) {
                    SpecialData s0_ = special_cache;
                    if (s0_ == null || s0_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        public static SequenceNodes.SetSequenceStorageNode create() {
            return new SetSequenceStorageNodeGen();
        }

        public static SequenceNodes.SetSequenceStorageNode getUncached() {
            return UNCACHED;
        }

        @GeneratedBy(SequenceNodes.SetSequenceStorageNode.class)
        private static final class SpecialData {

            @CompilerDirectives.CompilationFinal SpecialData next_;
            @CompilerDirectives.CompilationFinal Class<? extends PSequence> cachedClass_;

            SpecialData(SpecialData next_) {
                this.next_ = next_;
            }
        }

        @GeneratedBy(SequenceNodes.SetSequenceStorageNode.class)
        private static final class Uncached extends SequenceNodes.SetSequenceStorageNode {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void execute(PSequence sequence, SequenceStorage storage) {
                doGeneric(sequence, storage);
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }
}
