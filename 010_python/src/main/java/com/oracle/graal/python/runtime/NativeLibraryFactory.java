/*
 * Calls native functions of a NativeLibrary through a self-specializing node that chooses between
 * two paths, recorded as bits in the int state_. Bit 0b1 enables a chain of up to three
 * SingleContextData entries, each weakly caching one library, one function and its resolved
 * function object under the single-context assumption. Bit 0b10 enables one MultiContextData that
 * profiles the function at run time instead. execute tries the active paths without locking and
 * otherwise falls into executeAndSpecialize, which, under the node lock, adds an entry or switches
 * for good to the multi-context path.
 */
package com.oracle.graal.python.runtime;

import static com.oracle.truffle.api.Assumption.isValidAssumption;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.graal.python.runtime.NativeLibrary.InvokeNativeFunction;
import com.oracle.graal.python.runtime.NativeLibrary.NativeFunction;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage.ContextReference;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;

import java.util.concurrent.locks.Lock;

@GeneratedBy(NativeLibrary.class)
public final class NativeLibraryFactory {

    /**
     * Resolved once per class and used to build both the per-entry cached interop libraries and
     * the dispatched one for the multi-context path.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    @GeneratedBy(InvokeNativeFunction.class)
    public static final class InvokeNativeFunctionNodeGen extends InvokeNativeFunction {

        /**
         * Bit set of active paths: 0b1 for the single-context chain, 0b10 for the multi-context
         * path, 0 before the node has run. It is volatile because execute and getCost read it
         * without the lock.
         */
        @CompilationFinal private volatile int state_;
        /**
         * Bit set of paths ruled out for good; once 0b1 is set here, executeAndSpecialize never
         * builds single-context entries again.
         */
        @CompilationFinal private volatile int exclude_;
        @CompilationFinal private ContextReference<PythonContext> contextReference_;
        /**
         * Head of a linked chain; new entries are pushed at the front, so the newest entry is
         * checked first.
         */
        @Child private SingleContextData singleContextCache_;
        @Child private MultiContextData multiContextCache_;

        private InvokeNativeFunctionNodeGen(InteropLibrary resultInterop) {
            super(resultInterop);
        }

        /**
         * Reads state_ once into a local so both checks see the same bits, tries the
         * single-context chain before the multi-context path, and respecializes when neither
         * serves the call.
         */
        @Override
        @ExplodeLoop
        protected Object execute(NativeLibrary lib, NativeFunction function, Object[] args) {
            int state = state_;
            if (state != 0 /* is-active */) {
                if ((state & 0b1) != 0 /* is-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */) {
                    SingleContextData s0_ = singleContextCache_;
                    while (s0_ != null) {
                        // An entry whose single-context assumption was invalidated is unlinked and
                        // the call respecialized; the invalidation also discards compiled code
                        // that relied on it.
                        if (!isValidAssumption(s0_.assumption_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeSingleContext(s0_);
                            return executeAndSpecialize(lib, function, args);
                        }
                        // The weak referents may have been collected; a null function object or
                        // library makes the entry miss, and the loop moves to the next one.
                        Object funObj_ = s0_.weakFunObj_.get();
                        if ((s0_.funInterop_.accepts(funObj_)) && (function == s0_.cachedFunction_)) {
                            NativeLibrary cachedLib_ = s0_.weakCachedLib_.get();
                            if (cachedLib_ != null && lib == cachedLib_ && funObj_ != null) {
                                return doSingleContext(lib, function, args, cachedLib_, s0_.cachedFunction_, funObj_, s0_.funInterop_);
                            }
                        }
                        s0_ = s0_.next_;
                    }
                }
                // This path has no guard on the arguments, so any call reaching it while the cache
                // is present is served here.
                if ((state & 0b10) != 0 /* is-active doMultiContext(NativeLibrary, NativeFunction, Object[], ValueProfile, ValueProfile, PythonContext, InteropLibrary) */) {
                    MultiContextData s1_ = multiContextCache_;
                    if (s1_ != null) {
                        ContextReference<PythonContext> ref = contextReference_;
                        PythonContext context = ref.get();
                        return doMultiContext(lib, function, args, s1_.functionProfile_, s1_.functionClassProfile_, context, s1_.funInterop_);
                    }
                }
            }
            // Nothing matched, which includes a fresh node with state 0; compiled code is
            // discarded before specializing in the interpreter.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(lib, function, args);
        }

        /**
         * It rescans the chain under the lock, because another thread may have added a matching
         * entry after the unlocked miss in execute. It then tries to push a new entry, and
         * otherwise switches to the multi-context path. The lock is released before the chosen
         * method runs, and the finally block releases it only if an exception left it held.
         */
        private Object executeAndSpecialize(NativeLibrary lib, NativeFunction function, Object[] args) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                SingleContextData s0_ = null;
                // Check if single context is excluded
                if ((exclude & 0b1) == 0 /* is-not-excluded doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */) {
                    int oldCount = 0;
                    s0_ = singleContextCache_;
                    NativeLibrary cachedLibIter = null;
                    Object funObjIter = null;
                    if ((state & 0b1) != 0 /* is-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */) {
                        // When no entry matches, oldCount ends as the chain length, which caps the
                        // chain at three entries.
                        while (s0_ != null) {
                            funObjIter = s0_.weakFunObj_.get();
                            if ((s0_.funInterop_.accepts(funObjIter)) && (function == s0_.cachedFunction_)) {
                                cachedLibIter = s0_.weakCachedLib_.get();
                                // Unlike in execute, an entry with an invalid assumption is passed
                                // over here rather than removed.
                                if (cachedLibIter != null && lib == cachedLibIter && funObjIter != null && (s0_.assumption_ == null || isValidAssumption(s0_.assumption_))) {
                                    break;
                                }
                            }
                            s0_ = s0_.next_;
                            oldCount++;
                        }
                    }
                    // A new entry needs the library and its function object still reachable just
                    // after being wrapped in weak references, plus a valid single-context
                    // assumption; if any check fails, s0_ stays null and control falls through.
                    if (s0_ == null) {
                        TruffleWeakReference<NativeLibrary> weakCachedLib = new TruffleWeakReference<>(lib);
                        cachedLibIter = weakCachedLib.get();
                        if (cachedLibIter != null && lib == cachedLibIter) {
                            TruffleWeakReference<Object> weakFunObj = new TruffleWeakReference<>(InvokeNativeFunction.getFunction(lib, function));
                            funObjIter = weakFunObj.get();
                            if (funObjIter != null) {
                                Assumption singleContextAssumption = PNodeWithContext.singleContextAssumption();
                                if (isValidAssumption(singleContextAssumption)) {
                                    // Example: with two functions cached, oldCount is 2 and a
                                    // third entry is added; a call for a fourth function sees
                                    // oldCount 3, adds nothing and falls into the multi-context
                                    // branch, which drops the chain.
                                    if (oldCount < 3) {
                                        s0_ = super.insert(new SingleContextData(singleContextCache_));
                                        s0_.weakFunObj_ = weakFunObj;
                                        s0_.weakCachedLib_ = weakCachedLib;
                                        s0_.cachedFunction_ = function;
                                        // A cached interop library specialized to this one
                                        // function object, adopted as a child of the entry.
                                        s0_.funInterop_ = s0_.insertAccessor(INTEROP_LIBRARY_.create(funObjIter));
                                        s0_.assumption_ = singleContextAssumption;
                                        singleContextCache_ = s0_;
                                        state = state | 0b1 /* add-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */;
                                        state_ = state;
                                    }
                                }
                            }
                        }
                    }
                    // Reached for a matching existing entry or one just added; the lock is dropped
                    // first, so the native call does not run while holding it.
                    if (s0_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doSingleContext(lib, function, args, cachedLibIter, s0_.cachedFunction_, funObjIter, s0_.funInterop_);
                    }
                }
                {
                    // The switch is one-way: it excludes 0b1, drops the whole chain and leaves
                    // only 0b10 active, so later calls with any library and function share this
                    // path.
                    PythonContext context = null;
                    MultiContextData s1_ = super.insert(new MultiContextData());
                    s1_.functionProfile_ = ValueProfile.createIdentityProfile();
                    s1_.functionClassProfile_ = ValueProfile.createClassProfile();
                    ContextReference<PythonContext> ref = contextReference_;
                    if (ref == null) {
                        // Fetched once and kept for the fast path, which reads contextReference_
                        // without a null check.
                        contextReference_ = ref = super.lookupContextReference(PythonLanguage.class);
                    }
                    context = ref.get();
                    // A dispatched library with limit 1, since no single function object is cached
                    // on this path.
                    s1_.funInterop_ = s1_.insertAccessor(INTEROP_LIBRARY_.createDispatched(1));
                    multiContextCache_ = s1_;
                    exclude = exclude | 0b1 /* add-excluded doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */;
                    exclude_ = exclude;
                    singleContextCache_ = null;
                    state = state & 0xfffffffe /* remove-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */;
                    state = state | 0b10 /* add-active doMultiContext(NativeLibrary, NativeFunction, Object[], ValueProfile, ValueProfile, PythonContext, InteropLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return doMultiContext(lib, function, args, s1_.functionProfile_, s1_.functionClassProfile_, context, s1_.funInterop_);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Example: state 0b1 with one entry gives 0b1 & 0b0 = 0, so MONOMORPHIC; state 0b10 also
         * gives 0 and, with the chain dropped, MONOMORPHIC; state 0b1 with two chained entries
         * gives POLYMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0 /* is-not-active */) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1 /* is-single-active */)) == 0 /* is-single-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */) {
                    SingleContextData singleContext = singleContextCache_;
                    if (singleContext == null || singleContext.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Takes the lock because it is called from the unlocked fast path. It unlinks the entry by
         * identity and re-adopts children on the node that now points past it, so later entries
         * keep a correct parent. Once the chain is empty, it clears bit 0b1.
         */
        void removeSingleContext(Object root) {
            Lock lock = getLock();
            lock.lock();
            try {
                SingleContextData prev = null;
                SingleContextData cur = singleContextCache_;
                while (cur != null) {
                    if (cur == root) {
                        if (prev == null) {
                            singleContextCache_ = cur.next_;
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
                if (singleContextCache_ == null) {
                    state_ = state_ & 0xfffffffe /* remove-active doSingleContext(NativeLibrary, NativeFunction, Object[], NativeLibrary, NativeFunction, Object, InteropLibrary) */;
                }
            } finally {
                lock.unlock();
            }
        }

        public static InvokeNativeFunction create(InteropLibrary resultInterop) {
            return new InvokeNativeFunctionNodeGen(resultInterop);
        }

        /**
         * A Node so that its interop library can be adopted as a child and the chain can link
         * through child next_ fields.
         */
        @GeneratedBy(NativeLibrary.InvokeNativeFunction.class)
        private static final class SingleContextData extends Node {

            @Child SingleContextData next_;
            /**
             * Weak so that the node does not keep the function object and library alive; after
             * collection the entry stops matching.
             */
            @CompilationFinal TruffleWeakReference<Object> weakFunObj_;
            @CompilationFinal TruffleWeakReference<NativeLibrary> weakCachedLib_;
            @CompilationFinal NativeFunction cachedFunction_;
            @Child InteropLibrary funInterop_;
            /**
             * The single-context assumption current when the entry was built; execute removes the
             * entry once it is invalid.
             */
            @CompilationFinal Assumption assumption_;

            SingleContextData(SingleContextData next) {
                this.next_ = next;
            }


            public NodeCost getCost() {
                return NodeCost.NONE;
            }


            <T extends Node> T insertAccessor(T node) {
                // Exposes the protected Node.insert so the enclosing node can adopt the interop
                // library under this entry.
                return super.insert(node);
            }


        }
        /**
         * Holds an identity profile and a class profile for the function plus a dispatched interop
         * library, all passed to doMultiContext on each call.
         */
        @GeneratedBy(NativeLibrary.InvokeNativeFunction.class)
        private static final class MultiContextData extends Node {

            @CompilationFinal ValueProfile functionProfile_;
            @CompilationFinal ValueProfile functionClassProfile_;
            @Child InteropLibrary funInterop_;

            MultiContextData() {
            }


            public NodeCost getCost() {
                return NodeCost.NONE;
            }


            <T extends Node> T insertAccessor(T node) {
                return super.insert(node);
            }


        }

    }
}
