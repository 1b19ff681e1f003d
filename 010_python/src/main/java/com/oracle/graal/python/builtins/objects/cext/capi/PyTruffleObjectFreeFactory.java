/*
 * Provides the node classes that free a Python native wrapper (FreeNodeGen) and that call a
 * wrapper's release-handle function (ReleaseHandleNodeGen). Each node records its active cases in
 * stateBits and its dropped cases in excludeBits. On a call that matches no active case, execute
 * deoptimizes and calls executeAndSpecialize. That method, under the node lock, builds a chain of
 * up to three PythonNativeWrapperLibrary entries chosen by accepts, and on the next unmatched
 * wrapper replaces the whole chain with a single case that uses the uncached library. Uncached
 * singletons cover the same cases without state, for callers that cannot adopt nodes.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyTruffleObjectFree.class)
public final class PyTruffleObjectFreeFactory {

    /**
     * Shared by both node classes: create(...) builds a library bound to one receiver kind for a
     * cache entry, and getUncached(...) serves the fallback case and the Uncached nodes.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    /**
     * Frees a native wrapper; any other object that is not a native wrapper goes to {@code doOther}.
     */
    @GeneratedBy(PyTruffleObjectFree.FreeNode.class)
    public static final class FreeNodeGen extends PyTruffleObjectFree.FreeNode {

        /**
         * Returned by getUncached(); one instance serves every uncached caller because it holds no
         * state.
         */
        private static final Uncached UNCACHED = new Uncached();

        /**
         * Bit 0b1 means the cached-library chain is active, 0b10 the uncached-library case, and
         * 0b100 doOther. CompilationFinal makes compiled code treat the value as a constant, so
         * every change is made only after transferToInterpreterAndInvalidate.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        /**
         * Bit 0b1 is set once the cached-library chain has been given up; from then on
         * executeAndSpecialize skips building entries and goes straight to the uncached-library
         * case.
         */
        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        /**
         * Head of the cache chain. New entries are pushed at the head, and the chain never grows
         * past three entries.
         */
        @Child private NativeWrapper0Data nativeWrapper0Cache;
        /**
         * This node and the one below serve only the uncached-library case. They are inserted when
         * that case is chosen and stay null until then.
         */
        @Child private CExtNodes.ClearNativeWrapperNode nativeWrapper1ClearNativeWrapperNode;
        @Child private CExtNodes.PCallCapiFunction nativeWrapper1CallReleaseHandleNode;

        private FreeNodeGen() {
        }

        @ExplodeLoop
        @Override
        public int execute(Object wrapper) {
            // The state is read once, so every check in this call sees the same mask even if
            // another thread specializes meanwhile.
            int stateBits_ = stateBits;
            // 0b11 tests whether either wrapper case is active, so the instanceof check and cast
            // run once for both.
            if ((stateBits_ & 0b11) != 0 && wrapper instanceof PythonNativeWrapper) {
                PythonNativeWrapper values_0 = (PythonNativeWrapper) wrapper;
                if ((stateBits_ & 0b1) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */) {
                    NativeWrapper0Data s0_ = nativeWrapper0Cache;
                    // The first entry whose library accepts the wrapper wins. Because the chain
                    // holds at most three child nodes, ExplodeLoop can unroll this walk in
                    // compiled code.
                    while (s0_ != null) {
                        if ((s0_.lib.accepts(values_0))) {
                            return PyTruffleObjectFree.FreeNode.doNativeWrapper(values_0, s0_.lib, s0_.clearNativeWrapperNode, s0_.callReleaseHandleNode);
                        }
                        s0_ = s0_.next;
                    }
                }
                // The uncached-library case is reached only when 0b10 is set. Setting 0b10 cleared
                // 0b1 and nulled the chain, so in practice only one of these two branches runs.
                if ((stateBits_ & 0b10) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */) {
                    return nativeWrapper1Boundary(stateBits_, values_0);
                }
            }
            // doOther is used only for values that CApiGuards.isNativeWrapper rejects. A
            // PythonNativeWrapper that no active case handled falls through to specialization
            // instead.
            if ((stateBits_ & 0b100) != 0 /* is-active doOther(Object) */ && !(CApiGuards.isNativeWrapper(wrapper))) {
                {
                    return PyTruffleObjectFree.FreeNode.doOther(wrapper);
                }
            }
            // No active case matched, so compiled code is invalidated before the state changes;
            // otherwise it would keep treating the old mask as constant.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(wrapper);
        }

        /**
         * The uncached library is kept behind a TruffleBoundary and out of compiled code. This
         * node is set as the encapsulating node so that uncached code running below it reports
         * this node as its location.
         */
        @CompilerDirectives.TruffleBoundary
        private int nativeWrapper1Boundary(int stateBitsLocal_, PythonNativeWrapper wrapperLocal_) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    PythonNativeWrapperLibrary nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapperLocal_);
                    return PyTruffleObjectFree.FreeNode.doNativeWrapper(wrapperLocal_, nativeWrapperIUncached_, nativeWrapper1ClearNativeWrapperNode, nativeWrapper1CallReleaseHandleNode);
                }
            } finally {
                // The previous encapsulating node is restored in finally, so a throwing
                // doNativeWrapper does not leave this node registered.
                encapsulating_.set(prev_);
            }
        }

        /**
         * Chooses and installs a case under the node lock, then releases the lock before running
         * the chosen specialization, so the free itself never runs while the lock is held.
         */
        private int executeAndSpecialize(Object wrapper) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                // Both masks are read again under the lock because another thread may have
                // specialized since execute read them.
                int exclude = excludeBits;
                int stateBits_ = stateBits;
                if (wrapper instanceof PythonNativeWrapper) {
                    PythonNativeWrapper values_0 = (PythonNativeWrapper) wrapper;
                    {
                        if (exclude == 0) {
                            int libCount_ = 0;
                            NativeWrapper0Data s0_ = nativeWrapper0Cache;
                            if ((stateBits_ & 0b1) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */) {
                                // libCount_ counts the rejecting entries it skips. If the walk
                                // ends with null, it equals the chain length: two rejecting
                                // entries give 2, which is below 3, so a third entry is added,
                                // while three rejecting entries give 3 and lead to the
                                // uncached-library case.
                                while (s0_ != null && !(s0_.lib.accepts(values_0))) {
                                    s0_ = s0_.next;
                                    libCount_++;
                                }
                            }
                            if (s0_ == null) {
                                if (libCount_ < 3) {
                                    // The new entry links to the current head and is adopted
                                    // through insert. Its children are adopted through
                                    // insertAccessor before the entry is published as the head and
                                    // the 0b1 bit is set.
                                    s0_ = (NativeWrapper0Data) super.insert(new NativeWrapper0Data(nativeWrapper0Cache));
                                    s0_.lib = s0_.insertAccessor(PYTHON_NATIVE_WRAPPER_LIBRARY.create(values_0));
                                    s0_.clearNativeWrapperNode = s0_.insertAccessor(CExtNodesFactory.ClearNativeWrapperNodeGen.create());
                                    s0_.callReleaseHandleNode = s0_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                                    nativeWrapper0Cache = s0_;
                                    stateBits = stateBits_ = stateBits_ | 0b1 /* add-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */;
                                }
                            }
                            // s0_ is either an accepting entry found above or the entry just
                            // built. It is null only when the chain is full or the cache is
                            // excluded.
                            if (s0_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PyTruffleObjectFree.FreeNode.doNativeWrapper(values_0, s0_.lib, s0_.clearNativeWrapperNode, s0_.callReleaseHandleNode);
                            }
                        }
                        // Reached when the cache is excluded or already holds three rejecting
                        // entries. The shared helper nodes are inserted, the exclude bit is set,
                        // and the chain is dropped. 0b1 is swapped for 0b10, so later wrapper
                        // calls go through nativeWrapper1Boundary.
                        PythonNativeWrapperLibrary nativeWrapperIUncached_ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(values_0);
                            nativeWrapper1ClearNativeWrapperNode = (CExtNodes.ClearNativeWrapperNode) super.insert(CExtNodesFactory.ClearNativeWrapperNodeGen.create());
                            nativeWrapper1CallReleaseHandleNode = (CExtNodes.PCallCapiFunction) super.insert(CExtNodes.PCallCapiFunction.create());
                            excludeBits = exclude = exclude | 0b1 /* add-excluded doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */;
                            nativeWrapper0Cache = null;
                            stateBits = stateBits_ = (stateBits_ & ~0b1) | 0b10 /* set-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, ClearNativeWrapperNode, PCallCapiFunction) */;
                            lock.unlock();
                            hasLock = false;
                            return PyTruffleObjectFree.FreeNode.doNativeWrapper(values_0, nativeWrapperIUncached_, nativeWrapper1ClearNativeWrapperNode, nativeWrapper1CallReleaseHandleNode);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // A value that isNativeWrapper accepts but that is not a PythonNativeWrapper fits
                // no case. The exception passes it as the single argument, with no child node.
                if (CApiGuards.isNativeWrapper(wrapper)) {
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, wrapper);
                }
                {
                    // The doOther bit is added alongside any wrapper bits, because the two guards
                    // never overlap.
                    stateBits = stateBits_ = stateBits_ | 0b100 /* add-active doOther(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return PyTruffleObjectFree.FreeNode.doOther(wrapper);
                }
            } finally {
                // Unlocks here only on paths that have not already released the lock, such as an
                // exception thrown while inserting nodes.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Returns UNINITIALIZED with no bits set. It returns MONOMORPHIC when exactly one bit is
         * set (x & (x - 1) == 0, so 0b10 passes but 0b101 does not) and the chain has at most one
         * entry. For example, 0b1 with two entries gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int stateBits_ = stateBits;
            if (stateBits_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((stateBits_ & (stateBits_ - 0b1)) == 0 /* is-single */ && (nativeWrapper0Cache == null || nativeWrapper0Cache.next == null)) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PyTruffleObjectFree.FreeNode create() {
            return new FreeNodeGen();
        }

        public static PyTruffleObjectFree.FreeNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cache entry: a library bound to the receivers it accepts, plus this entry's own
         * clear and release-handle nodes. It reports NodeCost.NONE so that only the outer node is
         * costed.
         */
        @GeneratedBy(PyTruffleObjectFree.FreeNode.class)
        private static final class NativeWrapper0Data extends Node {

            @Child NativeWrapper0Data next;
            @Child PythonNativeWrapperLibrary lib;
            @Child CExtNodes.ClearNativeWrapperNode clearNativeWrapperNode;
            @Child CExtNodes.PCallCapiFunction callReleaseHandleNode;

            NativeWrapper0Data(NativeWrapper0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }

        /**
         * Handles each call with the uncached library and uncached helper nodes, and keeps no
         * state. It checks in the same order as the specialized node: PythonNativeWrapper first,
         * then doOther for non-native-wrappers, then the exception. isAdoptable returns false, so
         * it is never placed in a node tree.
         */
        @GeneratedBy(PyTruffleObjectFree.FreeNode.class)
        private static final class Uncached extends PyTruffleObjectFree.FreeNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public int execute(Object wrapper) {
                if (wrapper instanceof PythonNativeWrapper) {
                    PythonNativeWrapper values_0 = (PythonNativeWrapper) wrapper;
                    {
                        PythonNativeWrapperLibrary nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(values_0);
                        return PyTruffleObjectFree.FreeNode.doNativeWrapper(values_0, nativeWrapperIUncached_, CExtNodesFactory.ClearNativeWrapperNodeGen.getUncached(), CExtNodes.PCallCapiFunction.getUncached());
                    }
                }
                if (!(CApiGuards.isNativeWrapper(wrapper))) {
                    {
                        return PyTruffleObjectFree.FreeNode.doOther(wrapper);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null}, wrapper);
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

    /**
     * Calls the release handle function of a native wrapper.
     */
    @GeneratedBy(PyTruffleObjectFree.ReleaseHandleNode.class)
    public static final class ReleaseHandleNodeGen extends PyTruffleObjectFree.ReleaseHandleNode {

        /**
         * Uses the same caching scheme as FreeNodeGen but needs only two state bits. Its parameter
         * is already a PythonNativeWrapper, so there is no doOther case and no type check.
         */
        private static final Uncached UNCACHED = new Uncached();

        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        @CompilerDirectives.CompilationFinal private volatile int excludeBits;

        @Child private NativeWrapper0Data nativeWrapper0Cache;
        /**
         * Release-handle node for the uncached-library case. It is inserted when that case
         * replaces the cache chain.
         */
        @Child private CExtNodes.PCallCapiFunction nativeWrapper1CallReleaseHandleNode;

        private ReleaseHandleNodeGen() {
        }

        @ExplodeLoop
        @Override
        public void execute(PythonNativeWrapper wrapper) {
            int stateBits_ = stateBits;
            // A zero mask means no case has been chosen yet, so both checks below are skipped.
            if (stateBits_ != 0) {
                if ((stateBits_ & 0b1) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */) {
                    NativeWrapper0Data s0_ = nativeWrapper0Cache;
                    while (s0_ != null) {
                        // The first accepting entry handles the call. The chain is bounded at
                        // three entries, which lets ExplodeLoop unroll the walk.
                        if ((s0_.lib.accepts(wrapper))) {
                            {
                                PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(wrapper, s0_.lib, s0_.callReleaseHandleNode);
                                return;
                            }
                        }
                        s0_ = s0_.next;
                    }
                }
                if ((stateBits_ & 0b10) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */) {
                    {
                        nativeWrapper1Boundary(stateBits_, wrapper);
                        return;
                    }
                }
            }
            // The cached chain has no accepting entry and the uncached case is not active, so the
            // node deoptimizes before specializing.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(wrapper);
        }

        /**
         * Uses the uncached library behind a boundary, with this node as the encapsulating
         * location. The previous encapsulating node is restored even on exceptions.
         */
        @CompilerDirectives.TruffleBoundary
        private void nativeWrapper1Boundary(int stateBitsLocal_, PythonNativeWrapper wrapperLocal_) {
            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
            Node prev_ = encapsulating_.set(this);
            try {
                {
                    PythonNativeWrapperLibrary nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapperLocal_);
                    PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(wrapperLocal_, nativeWrapperIUncached_, nativeWrapper1CallReleaseHandleNode);
                    return;
                }
            } finally {
                encapsulating_.set(prev_);
            }
        }

        /**
         * Under the lock, it finds or adds an accepting cache entry while fewer than three exist.
         * Otherwise it switches permanently to the uncached-library case. The lock is always
         * released before doNativeWrapper runs.
         */
        private void executeAndSpecialize(PythonNativeWrapper wrapper) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int exclude = excludeBits;
                int stateBits_ = stateBits;
                {
                    if (exclude == 0) {
                        int libCount_ = 0;
                        NativeWrapper0Data s0_ = nativeWrapper0Cache;
                        if ((stateBits_ & 0b1) != 0 /* is-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */) {
                            // The number of skipped rejecting entries decides growth: below 3 a
                            // new head entry is added, and at 3 the chain is abandoned.
                            while (s0_ != null && !(s0_.lib.accepts(wrapper))) {
                                s0_ = s0_.next;
                                libCount_++;
                            }
                        }
                        if (s0_ == null) {
                            if (libCount_ < 3) {
                                s0_ = (NativeWrapper0Data) super.insert(new NativeWrapper0Data(nativeWrapper0Cache));
                                s0_.lib = s0_.insertAccessor(PYTHON_NATIVE_WRAPPER_LIBRARY.create(wrapper));
                                s0_.callReleaseHandleNode = s0_.insertAccessor(CExtNodes.PCallCapiFunction.create());
                                nativeWrapper0Cache = s0_;
                                stateBits = stateBits_ = stateBits_ | 0b1 /* add-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */;
                            }
                        }
                        if (s0_ != null) {
                            lock.unlock();
                            hasLock = false;
                            {
                                PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(wrapper, s0_.lib, s0_.callReleaseHandleNode);
                                return;
                            }
                        }
                    }
                    // Sets the exclude bit and nulls the chain so the cached entries are no longer
                    // used, and replaces 0b1 with 0b10 in a single store.
                    PythonNativeWrapperLibrary nativeWrapperIUncached_ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper);
                        nativeWrapper1CallReleaseHandleNode = (CExtNodes.PCallCapiFunction) super.insert(CExtNodes.PCallCapiFunction.create());
                        excludeBits = exclude = exclude | 0b1 /* add-excluded doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */;
                        nativeWrapper0Cache = null;
                        stateBits = stateBits_ = (stateBits_ & ~0b1) | 0b10 /* set-active doNativeWrapper(PythonNativeWrapper, PythonNativeWrapperLibrary, PCallCapiFunction) */;
                        lock.unlock();
                        hasLock = false;
                        PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(wrapper, nativeWrapperIUncached_, nativeWrapper1CallReleaseHandleNode);
                        return;
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            } finally {
                // Releases the lock only if no return path has already done so.
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * The mask test (x & (x - 1)) == 0 checks for exactly one active bit. Together with a
         * chain of at most one entry, that makes the node MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int stateBits_ = stateBits;
            if (stateBits_ == 0) {
                return NodeCost.UNINITIALIZED;
            } else if ((stateBits_ & (stateBits_ - 0b1)) == 0 /* is-single */ && (nativeWrapper0Cache == null || nativeWrapper0Cache.next == null)) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        public static PyTruffleObjectFree.ReleaseHandleNode create() {
            return new ReleaseHandleNodeGen();
        }

        public static PyTruffleObjectFree.ReleaseHandleNode getUncached() {
            return UNCACHED;
        }

        /**
         * One cache entry: a receiver-bound library plus its own release-handle node, adopted
         * through insertAccessor.
         */
        @GeneratedBy(PyTruffleObjectFree.ReleaseHandleNode.class)
        private static final class NativeWrapper0Data extends Node {

            @Child NativeWrapper0Data next;
            @Child PythonNativeWrapperLibrary lib;
            @Child CExtNodes.PCallCapiFunction callReleaseHandleNode;

            NativeWrapper0Data(NativeWrapper0Data next) {
                this.next = next;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            @SuppressWarnings("unchecked")
            <T extends Node> T insertAccessor(T node) {
                return (T) insert(node);
            }

        }

        /**
         * Runs every call through the uncached library and uncached PCallCapiFunction, with no
         * state. isAdoptable returns false, so it is never inserted into a tree.
         */
        @GeneratedBy(PyTruffleObjectFree.ReleaseHandleNode.class)
        private static final class Uncached extends PyTruffleObjectFree.ReleaseHandleNode {

            @CompilerDirectives.TruffleBoundary
            @Override
            public void execute(PythonNativeWrapper wrapper) {
                {
                    PythonNativeWrapperLibrary nativeWrapperIUncached_ = PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper);
                    PyTruffleObjectFree.ReleaseHandleNode.doNativeWrapper(wrapper, nativeWrapperIUncached_, CExtNodes.PCallCapiFunction.getUncached());
                    return;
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
}
