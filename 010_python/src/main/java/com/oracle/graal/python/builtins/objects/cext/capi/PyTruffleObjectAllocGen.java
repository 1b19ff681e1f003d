/*
 * Exposes PyTruffleObjectAlloc to the interop protocol, so a foreign caller can ask whether it is
 * executable and then execute it. The export is registered once at class initialization and yields
 * two InteropLibrary variants that forward to the receiver's own isExecutable and execute methods.
 * Cached builds its helper nodes on the first execute call under the node lock, stores them in an
 * ExecuteData child and sets a state bit so that later calls take a direct path. Uncached takes no
 * state and passes uncached helpers on every call. Both variants accept only receivers whose exact
 * class matches the first receiver.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRef;
import com.oracle.graal.python.nodes.frame.GetCurrentFrameRefNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.instrumentation.AllocationReporter;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyTruffleObjectAlloc.class)
final class PyTruffleObjectAllocGen {

    /**
     * Used only inside the accepts assertions, to confirm that a receiver of the exported class
     * does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * The cached path creates a dispatched InteropLibrary from this factory, and the uncached path
     * takes its uncached instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Binding the export to this exact class at initialization is what lets library lookups
        // for PyTruffleObjectAlloc receivers find these implementations.
        Class<?> receiverClass = PyTruffleObjectAlloc.class;
        com.oracle.truffle.api.library.LibraryExport.register(receiverClass, new InteropLibraryExports());
    }

    /**
     * Holds only static state, so it is never instantiated.
     */
    private PyTruffleObjectAllocGen() {
    }

    @GeneratedBy(PyTruffleObjectAlloc.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false argument marks this as an explicit export for the receiver class rather
            // than a default export.
            super(InteropLibrary.class, PyTruffleObjectAlloc.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // Only checked when assertions are enabled; without them, a wrong receiver fails at
            // the cast inside the Uncached constructor.
            assert receiverValue instanceof PyTruffleObjectAlloc;
            InteropLibraryExports.Uncached uncached = new InteropLibraryExports.Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PyTruffleObjectAlloc;
            return new InteropLibraryExports.Cached(receiverValue);
        }

        @GeneratedBy(PyTruffleObjectAlloc.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0 is set once execute has been specialized, and zero means uninitialized.
             * Compiled code may treat it as a constant, so any change must follow an invalidation.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Looked up lazily during the first specialization and then reused by the fast path.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;
            /**
             * Exact class of the receiver this library was created for. accepts compares it with
             * ==, so a subclass instance needs a separate library instance.
             */
            private final Class<? extends PyTruffleObjectAlloc> receiverClass_;
            /**
             * Holds the helper nodes that execute passes on; it stays null until
             * executeAndSpecialize fills it.
             */
            @Node.Child private InteropLibraryExports.Cached.ExecuteData execute_cache;

            Cached(Object receiverValue) {
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) receiverValue;
                this.receiverClass_ = receiverValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiverValue) {
                // Exported receivers must not also answer DynamicDispatchLibrary.dispatch with a
                // non-null class, because that would route them to a different export.
                assert receiverValue.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler rely on the exact receiver class that accepts has
                // already checked.
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) CompilerDirectives.castExact(receiverValue, receiverClass_);
                return receiverValue_.isExecutable();
            }

            @Override
            public Object execute(Object receiverValue, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) CompilerDirectives.castExact(receiverValue, receiverClass_);
                // Reads the volatile state once, so the check below works on a single consistent
                // value.
                int s = this.state_;
                if ((s & 0b1) != 0 /* is-active execute(Object[], CastToJavaLongLossyNode, GetCurrentFrameRef, ContextReference, InteropLibrary, AllocationReporter) */) {
                    InteropLibraryExports.Cached.ExecuteData __cache = execute_cache;
                    // Both the bit and the cache must be present; if either is missing, control
                    // falls through to specialization.
                    if (__cache != null) {
                        TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                        TruffleLanguage.ContextReference<PythonContext> contextRef__;
                        contextRef__ = pythonLanguageContextReference__;
                        return receiverValue_.execute(args, __cache.castToJavaLongNode_, __cache.getCurrentFrameRef_, contextRef__, __cache.lib_, __cache.reporter_);
                    }
                }
                // Discards compiled code that assumed the uninitialized state before the state and
                // cache are changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(receiverValue_, args);
            }

            private Object executeAndSpecialize(PyTruffleObjectAlloc receiverValue, Object[] args) throws ArityException {
                // The tree's lock serializes specialization, so two threads cannot install caches
                // at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int s = this.state_;
                    InteropLibraryExports.Cached.ExecuteData __cache = null;
                    TruffleLanguage.ContextReference<PythonContext> contextRef__ = null;
                    // ExecuteData is inserted as a child so that it, and through insertAccessor
                    // its own children, are adopted into this tree.
                    __cache = super.insert(new InteropLibraryExports.Cached.ExecuteData());
                    __cache.castToJavaLongNode_ = __cache.insertAccessor((CastToJavaLongLossyNode.create()));
                    __cache.getCurrentFrameRef_ = __cache.insertAccessor((GetCurrentFrameRef.create()));
                    TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference__;
                    pythonLanguageContextReference__ = this.pythonLanguageContextReference_;
                    if (pythonLanguageContextReference__ == null) {
                        // The context reference is looked up only on the first pass; afterwards
                        // the stored one is reused.
                        pythonLanguageContextReference__ = super.lookupContextReference(PythonLanguage.class);
                        this.pythonLanguageContextReference_ = pythonLanguageContextReference__;
                    }
                    contextRef__ = pythonLanguageContextReference__;
                    // This nested library dispatches over up to three receiver shapes before it
                    // becomes generic.
                    __cache.lib_ = __cache.insertAccessor((INTEROP_LIBRARY_.createDispatched(3)));
                    // The reporter is fetched once here and stays fixed in the cache for later
                    // fast-path calls.
                    __cache.reporter_ = (PyTruffleObjectAlloc.getAllocationReporter(contextRef__));
                    execute_cache = __cache;
                    // The bit is set only after execute_cache is assigned, so a fast-path reader
                    // that sees the bit also finds a cache.
                    s |= 0b1 /* add-active execute(Object[], CastToJavaLongLossyNode, GetCurrentFrameRef, ContextReference, InteropLibrary, AllocationReporter) */;
                    state_ = s;
                    // The lock is released before the real call, so a long or reentrant execution
                    // does not hold it. Clearing hasLock stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return receiverValue.execute(args, __cache.castToJavaLongNode_, __cache.getCurrentFrameRef_, contextRef__, __cache.lib_, __cache.reporter_);
                } finally {
                    // Releases the lock if any setup step throws before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                int s = this.state_;
                // Reports UNINITIALIZED before the first execute and MONOMORPHIC after it, since
                // there is only one specialization.
                if (s == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(PyTruffleObjectAlloc.class)
            private static final class ExecuteData extends Node {

                @Node.Child CastToJavaLongLossyNode castToJavaLongNode_;
                @Node.Child GetCurrentFrameRef getCurrentFrameRef_;
                @Node.Child InteropLibrary lib_;
                /**
                 * Set only during specialization, so compiled code may treat it as a constant.
                 */
                @CompilerDirectives.CompilationFinal AllocationReporter reporter_;

                ExecuteData() {
                }

                public NodeCost getCost() {
                    // Reports NONE so this holder node adds nothing to the cost of the surrounding
                    // tree.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert to the enclosing library, so helper nodes
                    // get this holder as their parent.
                    return super.insert(node);
                }

            }
        }

        @GeneratedBy(PyTruffleObjectAlloc.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyTruffleObjectAlloc> receiverClass_;
            /**
             * Looked up once for each Uncached instance when it is built, and then reused for
             * every call.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);

            Uncached(Object receiverValue) {
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) receiverValue;
                this.receiverClass_ = receiverValue_.getClass();
            }

            /**
             * The uncached paths stay behind a boundary, so they are never inlined into compiled
             * code.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiverValue) {
                assert receiverValue.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiverValue) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverValue.getClass() == this.receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // The uncached library is shared and never adopted into a tree, which is why its
                // helpers are the uncached variants rather than child nodes.
                return false;
            }

            public NodeCost getCost() {
                // Handles any accepted receiver with no specialization, so it reports MEGAMORPHIC.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) receiverValue;
                return receiverValue_.isExecutable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiverValue, Object... args) throws ArityException {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PyTruffleObjectAlloc receiverValue_ = (PyTruffleObjectAlloc) receiverValue;
                // Fetches the uncached helpers and the allocation reporter anew on every call,
                // instead of caching them as the Cached path does.
                return receiverValue_.execute(args, CastToJavaLongLossyNode.getUncached(), GetCurrentFrameRefNodeGen.getUncached(), pythonLanguageContextReference_, INTEROP_LIBRARY_.getUncached(), PyTruffleObjectAlloc.getAllocationReporter(pythonLanguageContextReference_));
            }
        }
    }
}
