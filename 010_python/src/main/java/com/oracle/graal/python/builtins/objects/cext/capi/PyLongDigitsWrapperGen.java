/*
 * Gives PyLongDigitsWrapper its implementations of three Truffle libraries: interop array and
 * pointer messages, native type queries, and native-wrapper queries. A static initializer
 * registers one export per library. Each export builds a Cached node and an Uncached object. The
 * Cached node specializes on first use: it lazily inserts helper nodes under the node lock and
 * records the choice in a bit set. The Uncached object fetches uncached helpers on every call.
 * getNativeType and the three native-wrapper queries first try caches guarded by assumptions; once
 * an exclude bit is set they stay on the generic path, because no shown code clears an exclude
 * bit.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyLongDigitsWrapper.class)
final class PyLongDigitsWrapperGen {

    /**
     * Used only inside the accepts assertions. Those assertions fail if a PyLongDigitsWrapper
     * receiver also reports a dynamic dispatch target, since these exports are bound to the
     * receiver class directly.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * The Cached interop node builds one receiver-bound instance from this factory in its
     * constructor. Every uncached path instead calls getUncached(receiver) on each message.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    /**
     * asPointer's cached path builds a dispatched instance from this factory with a limit of 1.
     * The uncached asPointer path takes the factory's plain uncached instance.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Never instantiated: the class only carries nested export types and the static registration
     * below.
     */
    private PyLongDigitsWrapperGen() {
    }

    static {
        // Runs at class initialization and ties all three exports to PyLongDigitsWrapper, so
        // library lookups for that receiver class can resolve to the Cached and Uncached types
        // defined here. The order of the array does not matter to the exports themselves, since
        // each one names its own library class.
        LibraryExport.register(PyLongDigitsWrapper.class, new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports()});
    }

    /**
     * InteropLibrary export for PyLongDigitsWrapper; the false flag passed to the super
     * constructor means it is not registered as a default export.
     */
    @GeneratedBy(PyLongDigitsWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyLongDigitsWrapper.class, false);
        }

        /**
         * The receiver is only checked by assertion. The Uncached instance keeps no receiver-bound
         * state, only a context reference looked up when it is constructed.
         */
        @Override
        protected InteropLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            InteropLibrary lib = new PyLongDigitsWrapperGen.InteropLibraryExports.Uncached();
            return lib;
        }

        /**
         * The receiver is passed on so that the Cached constructor can bind its native-wrapper
         * library to this specific receiver.
         */
        @Override
        protected InteropLibrary createCached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            InteropLibrary cached = new PyLongDigitsWrapperGen.InteropLibraryExports.Cached($receiver);
            return cached;
        }

        /**
         * Specializing interop node with one bit in state_0_ per message: 0x1 getArraySize, 0x2
         * readArrayElement, 0x4 isArrayElementReadable, 0x8 toNative, 0x10 isPointer, 0x20
         * asPointer. A clear bit sends the call to the matching _AndSpecialize method, which
         * inserts that message's helpers before setting the bit. No bit is ever cleared here, so
         * each message specializes once.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Volatile so that a thread reading without the lock sees bits that another thread set
             * under the lock. Compilation-final so compiled code treats the value as a constant
             * and must be invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Shared by getArraySize, readArrayElement, isArrayElementReadable and toNative.
             * Whichever of them specializes first inserts the node, and the others reuse it
             * through their null check.
             */
            @Node.Child private CExtNodes.ObSizeNode obSizeNode;
            /**
             * Bound to the receiver passed to the constructor. Because accepts also requires this
             * library to accept the incoming receiver, every message of this node works only with
             * receivers that this library instance accepts.
             */
            @Node.Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Inserted only by toNative's specialization, together with the PCallCapiFunction
             * field below, before bit 0x8 is set.
             */
            @Node.Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;
            @Node.Child private CExtNodes.PCallCapiFunction toNativeNode__callToNativeNode_;
            /**
             * Inserted only by isPointer's specialization before bit 0x10 is set.
             */
            @Node.Child private CExtNodes.IsPointerNode isPointerNode__pIsPointerNode_;
            /**
             * Dispatched interop library with a limit of 1, inserted only by asPointer's
             * specialization.
             */
            @Node.Child private InteropLibrary asPointerNode__interopLibrary_;
            /**
             * Looked up lazily, and only by readArrayElement's specialization; non-null whenever
             * bit 0x2 is set.
             */
            @CompilerDirectives.CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            /**
             * The cast throws ClassCastException for any other receiver type; createCached only
             * checks the type with an assertion.
             */
            Cached(Object delegate) {
                PyLongDigitsWrapper $receiver = (PyLongDigitsWrapper) delegate;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.create($receiver)));
            }

            /**
             * A receiver is accepted only if it is a PyLongDigitsWrapper and the receiver-bound
             * native-wrapper library also accepts it. A second wrapper instance may therefore be
             * rejected, depending on that library's accepts.
             */
            @Override
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper)) && (this.receiverPythonNativeWrapperLibrary_.accepts($receiver));
            }

            /**
             * On the fast path (bit 0x1 set), obSizeNode is already inserted, because the
             * specialization inserts it before setting the bit.
             */
            @Override
            public long getArraySize(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x1) != 0 /* is-state_0 getArraySize(PyLongDigitsWrapper, PythonNativeWrapperLibrary, ObSizeNode) */) {
                    PythonNativeWrapperLibrary getArraySizeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.getArraySize(getArraySizeNode__lib__, this.obSizeNode);
                } else {
                    // Deoptimizes and invalidates compiled code that assumed bit 0x1 was clear,
                    // then specializes in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getArraySizeNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Follows the pattern of every _AndSpecialize method in this node. It takes the node
             * lock, inserts missing helpers, sets the message bit, and unlocks before calling the
             * wrapper, so the wrapper's own work never runs under the lock. The finally block
             * unlocks only when something threw before the explicit unlock.
             */
            @SuppressWarnings("unused")
            private long getArraySizeNode_AndSpecialize(PyLongDigitsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    PythonNativeWrapperLibrary getArraySizeNode__lib__ = null;
                    getArraySizeNode__lib__ = (this.receiverPythonNativeWrapperLibrary_);
                    // The null check lets getArraySize reuse an ObSizeNode that another message's
                    // specialization already inserted, and the reverse.
                    if (this.obSizeNode == null) {
                        this.obSizeNode = super.insert((CExtNodesFactory.ObSizeNodeGen.create()));
                    }
                    // The bit is written only after obSizeNode is assigned. A fast-path reader
                    // that sees 0x1 therefore always finds a non-null obSizeNode.
                    this.state_0_ = state_0 = state_0 | 0x1 /* add-state_0 getArraySize(PyLongDigitsWrapper, PythonNativeWrapperLibrary, ObSizeNode) */;
                    lock.unlock();
                    // Clearing hasLock stops the finally block from unlocking a second time after
                    // the explicit unlock.
                    hasLock = false;
                    return arg0Value.getArraySize(getArraySizeNode__lib__, this.obSizeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The cost is judged from bit 0x1 alone. A node where only readArrayElement has
             * specialized (state 0x2) still reports UNINITIALIZED, and any state that contains 0x1
             * reports MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0x1) == 0 /* is-not-state_0 getArraySize(PyLongDigitsWrapper, PythonNativeWrapperLibrary, ObSizeNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Needs no helper nodes, so this message has no state bit and forwards straight to the
             * wrapper.
             */
            @Override
            public boolean hasArrayElements(Object $receiver) {
                assert $receiver instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyLongDigitsWrapper) $receiver).hasArrayElements();
            }

            /**
             * Unlike getArraySize, this message also needs the current PythonContext, which is
             * read from the stored context reference on every call.
             */
            @Override
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x2) != 0 /* is-state_0 readArrayElement(PyLongDigitsWrapper, long, PythonNativeWrapperLibrary, ObSizeNode, PythonContext) */) {
                    PythonNativeWrapperLibrary readArrayElementNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // The context reference is non-null here because bit 0x2 is set only after the
                    // specialization has looked it up.
                    PythonContext readArrayElementNode__context__ = (((PythonContext) pythonLanguageContextReference_.get()));
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__lib__, this.obSizeNode, readArrayElementNode__context__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readArrayElementNode_AndSpecialize(arg0Value, arg1Value);
                }
            }

            @SuppressWarnings("unused")
            private Object readArrayElementNode_AndSpecialize(PyLongDigitsWrapper arg0Value, long arg1Value) throws InvalidArrayIndexException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    PythonNativeWrapperLibrary readArrayElementNode__lib__ = null;
                    PythonContext readArrayElementNode__context__ = null;
                    readArrayElementNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    if (this.obSizeNode == null) {
                        this.obSizeNode = super.insert((CExtNodesFactory.ObSizeNodeGen.create()));
                    }
                    // The context reference is looked up only once. Later readArrayElement calls
                    // reuse it through the fast path, which calls get() for the current context
                    // each time.
                    if (this.pythonLanguageContextReference_ == null) {
                        this.pythonLanguageContextReference_ = super.lookupContextReference(PythonLanguage.class);
                    }
                    readArrayElementNode__context__ = (((PythonContext) pythonLanguageContextReference_.get()));
                    this.state_0_ = state_0 = state_0 | 0x2 /* add-state_0 readArrayElement(PyLongDigitsWrapper, long, PythonNativeWrapperLibrary, ObSizeNode, PythonContext) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readArrayElement(arg1Value, readArrayElementNode__lib__, this.obSizeNode, readArrayElementNode__context__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as getArraySize, with bit 0x4 and the extra index argument passed
             * through unchanged.
             */
            @Override
            public boolean isArrayElementReadable(Object arg0Value_, long arg1Value) {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x4) != 0 /* is-state_0 isArrayElementReadable(PyLongDigitsWrapper, long, PythonNativeWrapperLibrary, ObSizeNode) */) {
                    PythonNativeWrapperLibrary isArrayElementReadableNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.isArrayElementReadable(arg1Value, isArrayElementReadableNode__lib__, this.obSizeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isArrayElementReadableNode_AndSpecialize(arg0Value, arg1Value);
                }
            }

            @SuppressWarnings("unused")
            private boolean isArrayElementReadableNode_AndSpecialize(PyLongDigitsWrapper arg0Value, long arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    PythonNativeWrapperLibrary isArrayElementReadableNode__lib__ = null;
                    isArrayElementReadableNode__lib__ = (this.receiverPythonNativeWrapperLibrary_);
                    if (this.obSizeNode == null) {
                        this.obSizeNode = super.insert((CExtNodesFactory.ObSizeNodeGen.create()));
                    }
                    this.state_0_ = state_0 = state_0 | 0x4 /* add-state_0 isArrayElementReadable(PyLongDigitsWrapper, long, PythonNativeWrapperLibrary, ObSizeNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isArrayElementReadable(arg1Value, isArrayElementReadableNode__lib__, this.obSizeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs four helpers: the receiver-bound library, an invalidation node, a C API call
             * node and the shared obSizeNode. All of them are present once bit 0x8 is set.
             */
            public void toNative(Object arg0Value_) {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x8) != 0 /* is-state_0 toNative(PyLongDigitsWrapper, PythonNativeWrapperLibrary, InvalidateNativeObjectsAllManagedNode, PCallCapiFunction, ObSizeNode) */) {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__invalidateNode_, this.toNativeNode__callToNativeNode_, this.obSizeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(arg0Value);
                }
            }

            @SuppressWarnings("unused")
            private void toNativeNode_AndSpecialize(PyLongDigitsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    PythonNativeWrapperLibrary toNativeNode__lib__ = null;
                    toNativeNode__lib__ = (this.receiverPythonNativeWrapperLibrary_);
                    // These two nodes are created here with no null check, because no other
                    // specialization in this node inserts them.
                    this.toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    this.toNativeNode__callToNativeNode_ = super.insert((CExtNodes.PCallCapiFunction.create()));
                    if (this.obSizeNode == null) {
                        this.obSizeNode = super.insert((CExtNodesFactory.ObSizeNodeGen.create()));
                    }
                    this.state_0_ = state_0 = state_0 | 0x8 /* add-state_0 toNative(PyLongDigitsWrapper, PythonNativeWrapperLibrary, InvalidateNativeObjectsAllManagedNode, PCallCapiFunction, ObSizeNode) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__invalidateNode_, this.toNativeNode__callToNativeNode_, this.obSizeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isPointer needs only an IsPointerNode; bit 0x10 marks that the node has been
             * inserted.
             */
            @Override
            public boolean isPointer(Object arg0Value_) {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x10) != 0 /* is-state_0 isPointer(PyLongDigitsWrapper, IsPointerNode) */) {
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNode_AndSpecialize(arg0Value);
                }
            }

            @SuppressWarnings("unused")
            private boolean isPointerNode_AndSpecialize(PyLongDigitsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    this.isPointerNode__pIsPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    this.state_0_ = state_0 = state_0 | 0x10 /* add-state_0 isPointer(PyLongDigitsWrapper, IsPointerNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * asPointer passes a dispatched InteropLibrary together with the receiver-bound
             * native-wrapper library to the wrapper's own asPointer.
             */
            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_ instanceof PyLongDigitsWrapper : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x20) != 0 /* is-state_0 asPointer(PyLongDigitsWrapper, InteropLibrary, PythonNativeWrapperLibrary) */) {
                    PythonNativeWrapperLibrary asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.asPointer(this.asPointerNode__interopLibrary_, asPointerNode__lib__);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(arg0Value);
                }
            }

            @SuppressWarnings("unused")
            private long asPointerNode_AndSpecialize(PyLongDigitsWrapper arg0Value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    PythonNativeWrapperLibrary asPointerNode__lib__ = null;
                    // Limit 1: the dispatched library caches a specialization for one receiver
                    // shape before it goes generic.
                    this.asPointerNode__interopLibrary_ = super.insert(((InteropLibrary) INTEROP_LIBRARY_.createDispatched(1)));
                    asPointerNode__lib__ = (this.receiverPythonNativeWrapperLibrary_);
                    this.state_0_ = state_0 = state_0 | 0x20 /* add-state_0 asPointer(PyLongDigitsWrapper, InteropLibrary, PythonNativeWrapperLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(this.asPointerNode__interopLibrary_, asPointerNode__lib__);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Slow-path interop implementation. Every message is a TruffleBoundary and fetches
         * uncached helpers, including a fresh ObSizeNode, on each call. Unlike Cached, accepts
         * checks only the receiver type and does not consult the native-wrapper library.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

            Uncached() {
                // The context reference is looked up once at construction. readArrayElement then
                // calls get() on it for each access.
                this.pythonLanguageContextReference_ = lookupContextReference(PythonLanguage.class);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper));
            }

            /**
             * Not adoptable, so it is never inserted into a node tree; this is why its methods
             * make no adoption assertions.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                // The native-wrapper library is fetched per receiver with getUncached(arg0Value),
                // and an uncached ObSizeNode is fetched per call, matching the helper pair the
                // cached getArraySize uses.
                return arg0Value.getArraySize(((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value)), CExtNodesFactory.ObSizeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyLongDigitsWrapper) $receiver).hasArrayElements();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object arg0Value_, long arg1Value) throws InvalidArrayIndexException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                // Passes the same four arguments as the cached readArrayElement, with every helper
                // in uncached form and the context taken from the reference stored at
                // construction.
                return arg0Value.readArrayElement(arg1Value, ((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value)), CExtNodesFactory.ObSizeNodeGen.getUncached(), (((PythonContext) pythonLanguageContextReference_.get())));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object arg0Value_, long arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                return arg0Value.isArrayElementReadable(arg1Value, ((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value)), CExtNodesFactory.ObSizeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                // Uses the uncached forms of the four helpers that the cached toNative inserts
                // once.
                arg0Value.toNative(((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value)), InvalidateNativeObjectsAllManagedNodeGen.getUncached(), CExtNodes.PCallCapiFunction.getUncached(), CExtNodesFactory.ObSizeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                return arg0Value.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                // The plain uncached InteropLibrary stands in for the dispatched instance the
                // cached path inserts.
                return arg0Value.asPointer(((InteropLibrary) INTEROP_LIBRARY_.getUncached()), ((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value)));
            }

        }
    }

    /**
     * NativeTypeLibrary export for PyLongDigitsWrapper; both of its library objects are
     * independent of the receiver.
     */
    @GeneratedBy(PyLongDigitsWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyLongDigitsWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            NativeTypeLibrary lib = new PyLongDigitsWrapperGen.NativeTypeLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected NativeTypeLibrary createCached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            // The receiver is ignored because the Cached type-query node keeps no receiver-bound
            // helpers.
            NativeTypeLibrary cached = new PyLongDigitsWrapperGen.NativeTypeLibraryExports.Cached();
            return cached;
        }

        /**
         * getNativeType has two cases. Bit 0x1 returns a native type object fetched once and kept
         * while the single-context assumption holds. Bit 0x2 fetches the type through a
         * PCallCapiFunction node on every call. Exclude bit 0x1, once set, stops any later return
         * to the first case.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Holds exclude bits; only 0x1 is used. It is set once the multi-context case has been
             * chosen and is never cleared here.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Captured together with byteArray_nativeType_. When it is invalidated, the fast path
             * drops bit 0x1 and respecializes, so a type fetched under one context is not reused
             * after that assumption fails.
             */
            @CompilerDirectives.CompilationFinal private Assumption byteArray_assumption0_;
            /**
             * The native type object, fetched once under the lock through
             * callGetUInt32ArrayTypeIDUncached and returned as long as byteArray_assumption0_
             * stays valid.
             */
            @CompilerDirectives.CompilationFinal private Object byteArray_nativeType_;
            @Node.Child private CExtNodes.PCallCapiFunction byteArrayMultiCtx_callGetTypeIDNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper));
            }

            /**
             * Trace: the first call sees state 0, so it specializes. If the single-context
             * assumption is valid, it caches the type and the state becomes 0x1. If that
             * assumption is later invalidated, the next call clears 0x1 and specializes again.
             * That call either caches again under a freshly fetched valid assumption or moves to
             * state 0x2 with exclude 0x1.
             */
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                // State 0 means nothing has specialized yet, so both tests are skipped and the
                // call goes straight to specialization.
                if (state_0 != 0 /* only-active getNativeType(PyLongDigitsWrapper) */) {
                    if ((state_0 & 0x1) != 0 /* is-state_0 getNativeType(PyLongDigitsWrapper, Object) */) {
                        if (Assumption.isValidAssumption(this.byteArray_assumption0_)) {
                            return PyLongDigitsWrapper.GetNativeType.doByteArray(arg0Value, this.byteArray_nativeType_);
                        }
                        {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            // Clears bit 0x1 under the lock before respecializing. If
                            // respecialization then picks the multi-context case, no stale
                            // single-context bit is left beside 0x2.
                            removeByteArray_();
                            return executeAndSpecialize(arg0Value);
                        }
                    }
                    if ((state_0 & 0x2) != 0 /* is-state_0 getNativeType(PyLongDigitsWrapper, PCallCapiFunction) */) {
                        return PyLongDigitsWrapper.GetNativeType.doByteArrayMultiCtx(arg0Value, byteArrayMultiCtx_callGetTypeIDNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Tries the single-context case first, unless it is excluded. Only if that is
             * excluded, or the freshly fetched assumption is already invalid, does it insert the
             * PCallCapiFunction node and switch to the multi-context case.
             */
            private Object executeAndSpecialize(PyLongDigitsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    int exclude = this.exclude_;
                    if ((exclude & 0x1) == 0 /* is-not-exclude getNativeType(PyLongDigitsWrapper, Object) */) {
                        Assumption byteArray_assumption0 = PyLongDigitsWrapper.GetNativeType.singleContextAssumption();
                        if (Assumption.isValidAssumption(byteArray_assumption0)) {
                            // The type is fetched while the lock is held, through an uncached
                            // call. The assumption is stored only after this fetch has returned.
                            byteArray_nativeType_ = PyLongDigitsWrapper.GetNativeType.callGetUInt32ArrayTypeIDUncached(arg0Value);
                            byteArray_assumption0_ = byteArray_assumption0;
                            this.state_0_ = state_0 = state_0 | 0x1 /* add-state_0 getNativeType(PyLongDigitsWrapper, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return PyLongDigitsWrapper.GetNativeType.doByteArray(arg0Value, byteArray_nativeType_);
                        }
                    }
                    // Inserted only on the switch to the multi-context case. The node then stays
                    // for every later call, because the exclude bit stops the single-context case
                    // from returning.
                    byteArrayMultiCtx_callGetTypeIDNode_ = super.insert((CExtNodes.PCallCapiFunction.create()));
                    this.exclude_ = exclude = exclude | 0x1 /* exclude getNativeType(PyLongDigitsWrapper, Object) */;
                    // The mask 0xfffffffe clears bit 0x1 before 0x2 is added. For example, state
                    // 0x1 becomes 0x2, and state 0 also becomes 0x2.
                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove-state_0 getNativeType(PyLongDigitsWrapper, Object) */) | 0x2 /* add-state_0 getNativeType(PyLongDigitsWrapper, PCallCapiFunction) */;
                    lock.unlock();
                    hasLock = false;
                    return PyLongDigitsWrapper.GetNativeType.doByteArrayMultiCtx(arg0Value, byteArrayMultiCtx_callGetTypeIDNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Called from the fast path after transferToInterpreterAndInvalidate. It takes the
             * lock so the bit update does not race with a concurrent specialization.
             */
            void removeByteArray_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_0_ = this.state_0_ & 0xfffffffe /* remove-state_0 getNativeType(PyLongDigitsWrapper, Object) */;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Needs no helpers, so this message has no state bit and forwards directly to the
             * wrapper.
             */
            public boolean hasNativeType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PyLongDigitsWrapper) $receiver).hasNativeType();
            }

            /**
             * State 0 reports UNINITIALIZED. state & (state - 1) is zero exactly when one bit is
             * set: for 0x2 that is 0x2 & 0x1 = 0, giving MONOMORPHIC. For 0x3 it is 0x3 & 0x2 =
             * 0x2, giving POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if (state_0 == 0 /* is-not-state_0 getNativeType(PyLongDigitsWrapper) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-state_0 getNativeType(PyLongDigitsWrapper) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }
        /**
         * The uncached type query always takes the multi-context case with an uncached
         * PCallCapiFunction. It never keeps a type object, because it has no fields in which to
         * hold one.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper));
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                return PyLongDigitsWrapper.GetNativeType.doByteArrayMultiCtx(arg0Value, CExtNodes.PCallCapiFunction.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasNativeType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyLongDigitsWrapper) $receiver).hasNativeType();
            }

        }
    }

    /**
     * PythonNativeWrapperLibrary export for PyLongDigitsWrapper; its Cached node caches per
     * wrapper instance rather than per message alone.
     */
    @GeneratedBy(PyLongDigitsWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyLongDigitsWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            PythonNativeWrapperLibrary lib = new PyLongDigitsWrapperGen.PythonNativeWrapperLibraryExports.Uncached();
            return lib;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object $receiver) {
            assert $receiver instanceof PyLongDigitsWrapper;
            PythonNativeWrapperLibrary cached = new PyLongDigitsWrapperGen.PythonNativeWrapperLibraryExports.Cached();
            return cached;
        }

        /**
         * Three methods, two state bits each: getDelegate 0x1 cached / 0x2 generic,
         * getNativePointer 0x4 cached / 0x8 generic, isNative 0x10 cached / 0x20 generic. Exclude
         * bits 0x1, 0x2 and 0x4 record, per method, that the cached lists were given up for good.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * The head of a singly linked list of per-wrapper entries, newest first.
             * Specialization adds an entry only after passing fewer than three, so the unrolled
             * fast-path loop stays short.
             */
            @CompilerDirectives.CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilerDirectives.CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilerDirectives.CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic case; it is then passed to every
             * generic isNative call.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached() {
            }

            @Override
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper));
            }

            /**
             * ExplodeLoop unrolls the walk over the compilation-final entry list. This is possible
             * because the list only changes through specialization or removal, and both are
             * preceded by invalidation.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                // The mask 0x3 covers both getDelegate bits; if neither is set, the method falls
                // through to specialization.
                if ((state_0 & 0x3) != 0) {
                    if ((state_0 & 0x1) != 0 /* is-state_0 getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */) {
                        for (GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // The assumption is checked before the identity test. An invalidated
                            // entry therefore triggers removal and respecialization even when a
                            // later entry would have matched this wrapper.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // Entries are keyed by the identity of the wrapper, which is held
                            // weakly. Once the referent is collected, get() returns null and the
                            // entry can no longer match.
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                Object delegate__ = s1_.weakDelegateGen__.get();
                                // A matching entry whose weakly held delegate has been collected
                                // is skipped, and the walk continues. If no other entry matches,
                                // the call specializes again.
                                if (delegate__ == null || delegate__ == null) {
                                    continue;
                                }
                                return PythonNativeWrapper.GetDelegate.getCachedDel(((PythonNativeWrapper) arg0Value), cachedWrapper__, delegate__);
                            }
                        }
                    }
                    // Generic case: reached only after the cached lists were given up, and used
                    // for every wrapper from then on.
                    if ((state_0 & 0x2) != 0 /* is-state_0 getDelegate(PyLongDigitsWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(((PythonNativeWrapper) arg0Value));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Walks the list under the lock, counting every entry passed in count1_. It stops at
             * an entry for this wrapper with a live delegate and a valid assumption. If none is
             * found and fewer than three entries were passed, it prepends a new one. Otherwise it
             * excludes the cached case and goes generic.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    int exclude = this.exclude_;
                    int count1_ = 0;
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object delegate__ = null;
                    if ((exclude & 0x1) == 0 /* is-not-exclude getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */) {
                        if ((state_0 & 0x1) != 0 /* is-active getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */) {
                            // Trace with three entries for wrappers A, B and C and a call for D:
                            // each entry is skipped and count1_ reaches 3. The walk ends with s1_
                            // null, no entry is added, and control reaches the exclude step below.
                            while (s1_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s1_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ == null || cachedWrapper__ != (((PythonNativeWrapper) arg0Value))) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                                delegate__ = s1_.weakDelegateGen__.get();
                                if (delegate__ == null || delegate__ == null) {
                                    s1_ = s1_.next_;
                                    count1_++;
                                    continue;
                                }
                                if (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) {
                                    break;
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___;
                            {
                                // The weak reference wraps arg0Value itself. arg0Value is still
                                // held strongly here, so get() returns it and the identity test
                                // below passes.
                                weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                                cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                    TruffleWeakReference<Object> weakDelegateGen___;
                                    {
                                        // The delegate is held only weakly too. If it is already
                                        // null, no entry is created, and the call ends in the
                                        // generic case.
                                        weakDelegateGen___ = new TruffleWeakReference(arg0Value.getDelegatePrivate());
                                        delegate__ = weakDelegateGen___.get();
                                        if (delegate__ != null && delegate__ != null) {
                                            // An entry is created only while the single-context
                                            // assumption is valid. When it is not valid, the code
                                            // skips caching and takes the generic case.
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // at most three cached entries before falling back to the generic case
                                                if (count1_ < 3) {
                                                    // The new entry points at the current head and then
                                                    // becomes the head, so the newest wrapper is tested
                                                    // first on the fast path.
                                                    s1_ = new PyLongDigitsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.weakDelegateGen__ = weakDelegateGen___;
                                                    s1_.assumption0_ = assumption0;
                                                    this.getDelegate_getCachedDel_cache = s1_;
                                                    this.state_0_ = state_0 = state_0 | 0x1 /* add-state_0 getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // cachedWrapper__ and delegate__ hold the values of either the matched
                        // entry or the entry just created, so both are non-null here.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(((PythonNativeWrapper) arg0Value), cachedWrapper__, delegate__);
                        }
                    }
                    // Sets exclude bit 0x1 so that no later specialization builds getDelegate
                    // entries again. Nulling the list lets its weak references and entries be
                    // collected.
                    this.exclude_ = exclude = exclude | 0x1 /* exclude getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */;
                    this.getDelegate_getCachedDel_cache = null;
                    // The mask 0xfffffffe clears the cached bit before 0x2 is added. For example,
                    // state 0x5 (cached getDelegate and getNativePointer) becomes 0x6.
                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove-state_0 getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */) | 0x2 /* add-state_0 getDelegate(PyLongDigitsWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(((PythonNativeWrapper) arg0Value));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the getDelegate bits and list. If just one of 0x1 and 0x2 is set and
             * at most one entry exists, it reports MONOMORPHIC. Two entries under 0x1 give
             * POLYMORPHIC. State 0x2 reports MONOMORPHIC because the list was nulled on that
             * switch.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                if ((state_0 & 0x3) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state_0 & 0x3 & ((state_0 & 0x3) - 1)) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity. If another thread already removed it, the list
             * is left unchanged. Bit 0x1 is cleared once the list is empty, so the fast path stops
             * entering the loop.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getDelegate_getCachedDel_cache == null) {
                        this.state_0_ = this.state_0_ & 0xfffffffe /* remove-state_0 getDelegate(PyLongDigitsWrapper, PythonNativeWrapper, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * An entry here needs two valid assumptions: the single-context one and the wrapper's
             * handle-valid assumption. Either one failing removes the entry and respecializes.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0xc) != 0) {
                    if ((state_0 & 0x4) != 0 /* is-state_0 getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        for (GetNativePointerGetCachedPtrData s2_ = getNativePointer_getCachedPtr_cache; s2_ != null; s2_ = s2_.next_) {
                            if (!Assumption.isValidAssumption(s2_.assumption0_) || !Assumption.isValidAssumption(s2_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s2_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s2_.weakCachedWrapperGen__.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                Object nativePointer__ = s2_.weakNativePointerGen__.get();
                                if (nativePointer__ == null || nativePointer__ == null) {
                                    continue;
                                }
                                // The wrapper's handle-valid assumption is passed along together
                                // with the weakly held native pointer.
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(((PythonNativeWrapper) arg0Value), cachedWrapper__, s2_.cachedAssumption_, nativePointer__);
                            }
                        }
                    }
                    if ((state_0 & 0x8) != 0 /* is-state_0 getNativePointer(PyLongDigitsWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(((PythonNativeWrapper) arg0Value));
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Same walk, three-entry limit and generic switch as getDelegateAndSpecialize. It keys
             * on the native pointer instead of the delegate, and it also requires the wrapper's
             * handle-valid assumption to be valid.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    int exclude = this.exclude_;
                    GetNativePointerGetCachedPtrData s2_ = getNativePointer_getCachedPtr_cache;
                    int count2_ = 0;
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object nativePointer__ = null;
                    if ((exclude & 0x2) == 0 /* is-not-exclude getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        if ((state_0 & 0x4) != 0 /* is-active getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            while (s2_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s2_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ == null || cachedWrapper__ != (((PythonNativeWrapper) arg0Value))) {
                                    s2_ = s2_.next_;
                                    count2_++;
                                    continue;
                                }
                                nativePointer__ = s2_.weakNativePointerGen__.get();
                                if (nativePointer__ == null || nativePointer__ == null) {
                                    s2_ = s2_.next_;
                                    count2_++;
                                    continue;
                                }
                                if ((s2_.assumption0_ == null || Assumption.isValidAssumption(s2_.assumption0_)) && (s2_.assumption1_ == null || Assumption.isValidAssumption(s2_.assumption1_))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___;
                            {
                                weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                                cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                    TruffleWeakReference<Object> weakNativePointerGen___;
                                    {
                                        weakNativePointerGen___ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                        nativePointer__ = weakNativePointerGen___.get();
                                        if (nativePointer__ != null && nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The handle-valid assumption is read from the
                                                // wrapper at specialization time. It is stored
                                                // twice: as cachedAssumption_, which is passed to
                                                // getCachedPtr, and as assumption1_, which the fast
                                                // path checks.
                                                Assumption cachedAssumption__ = ((arg0Value).getHandleValidAssumption());
                                                if (Assumption.isValidAssumption(cachedAssumption__)) {
                                                    Assumption assumption1 = cachedAssumption__;
                                                    if (Assumption.isValidAssumption(assumption1)) {
                                                        // As in getDelegate, count2_ counts the entries
                                                        // passed during the walk, so a fourth distinct
                                                        // wrapper finds count2_ at 3 and gets no entry.
                                                        if (count2_ < 3) {
                                                            s2_ = new PyLongDigitsWrapperGen.PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                                            s2_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                            s2_.weakNativePointerGen__ = weakNativePointerGen___;
                                                            s2_.cachedAssumption_ = cachedAssumption__;
                                                            s2_.assumption0_ = assumption0;
                                                            s2_.assumption1_ = assumption1;
                                                            this.getNativePointer_getCachedPtr_cache = s2_;
                                                            this.state_0_ = state_0 = state_0 | 0x4 /* add-state_0 getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(((PythonNativeWrapper) arg0Value), cachedWrapper__, s2_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Sets exclude bit 0x2 and drops the list. getNativePointer then stays on the
                    // generic case for all wrappers.
                    this.exclude_ = exclude = exclude | 0x2 /* exclude getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    // The mask 0xfffffffb clears 0x4 before 0x8 is added. For example, state 0x5
                    // becomes 0x9, and the getDelegate bit 0x1 is kept.
                    this.state_0_ = state_0 = (state_0 & 0xfffffffb /* remove-state_0 getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) | 0x8 /* add-state_0 getNativePointer(PyLongDigitsWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(((PythonNativeWrapper) arg0Value));
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as for getDelegate entries, but when the list empties it clears bit
             * 0x4 using the mask 0xfffffffb.
             */
            void removeGetCachedPtr_(Object s2_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s2_) {
                            if (prev == null) {
                                getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getNativePointer_getCachedPtr_cache == null) {
                        this.state_0_ = this.state_0_ & 0xfffffffb /* remove-state_0 getNativePointer(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Cached entries mirror those of getNativePointer: each keeps the wrapper, the native
             * pointer and the handle-valid assumption, and answers only while both of its
             * assumptions hold.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyLongDigitsWrapper arg0Value = ((PyLongDigitsWrapper) arg0Value_);
                int state_0 = this.state_0_;
                if ((state_0 & 0x30) != 0) {
                    if ((state_0 & 0x10) != 0 /* is-state_0 isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        for (IsNativeIsCachedNativeData s3_ = isNative_isCachedNative_cache; s3_ != null; s3_ = s3_.next_) {
                            if (!Assumption.isValidAssumption(s3_.assumption0_) || !Assumption.isValidAssumption(s3_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s3_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = ((PythonNativeWrapper) (s3_.weakCachedWrapperGen__.get()));
                            if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                Object nativePointer__ = s3_.weakNativePointerGen__.get();
                                if (nativePointer__ == null || nativePointer__ == null) {
                                    continue;
                                }
                                return PythonNativeWrapper.IsNative.isCachedNative(((PythonNativeWrapper) arg0Value), cachedWrapper__, s3_.cachedAssumption_, nativePointer__);
                            }
                        }
                    }
                    if ((state_0 & 0x20) != 0 /* is-state_0 isNative(PyLongDigitsWrapper, ConditionProfile) */) {
                        return PythonNativeWrapper.IsNative.isNative(((PythonNativeWrapper) arg0Value), isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Same walk, three-entry limit and fallback as the other two specializations, using
             * exclude bit 0x4 and state bits 0x10 and 0x20.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = this.state_0_;
                    int exclude = this.exclude_;
                    IsNativeIsCachedNativeData s3_ = isNative_isCachedNative_cache;
                    int count3_ = 0;
                    PythonNativeWrapper cachedWrapper__ = null;
                    Object nativePointer__ = null;
                    if ((exclude & 0x4) == 0 /* is-not-exclude isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        if ((state_0 & 0x10) != 0 /* is-active isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            while (s3_ != null) {
                                cachedWrapper__ = ((PythonNativeWrapper) (s3_.weakCachedWrapperGen__.get()));
                                if (cachedWrapper__ == null || cachedWrapper__ != (((PythonNativeWrapper) arg0Value))) {
                                    s3_ = s3_.next_;
                                    count3_++;
                                    continue;
                                }
                                nativePointer__ = s3_.weakNativePointerGen__.get();
                                if (nativePointer__ == null || nativePointer__ == null) {
                                    s3_ = s3_.next_;
                                    count3_++;
                                    continue;
                                }
                                if ((s3_.assumption0_ == null || Assumption.isValidAssumption(s3_.assumption0_)) && (s3_.assumption1_ == null || Assumption.isValidAssumption(s3_.assumption1_))) {
                                    break;
                                }
                                s3_ = s3_.next_;
                                count3_++;
                            }
                        }
                        if (s3_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___;
                            {
                                weakCachedWrapperGen___ = new TruffleWeakReference(arg0Value);
                                cachedWrapper__ = ((PythonNativeWrapper) (weakCachedWrapperGen___.get()));
                                if (cachedWrapper__ != null && cachedWrapper__ == (((PythonNativeWrapper) arg0Value))) {
                                    TruffleWeakReference<Object> weakNativePointerGen___;
                                    {
                                        weakNativePointerGen___ = new TruffleWeakReference(arg0Value.getNativePointerPrivate());
                                        nativePointer__ = weakNativePointerGen___.get();
                                        if (nativePointer__ != null && nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // As in getNativePointer, the handle-valid
                                                // assumption is both passed to isCachedNative and
                                                // checked on the fast path as assumption1_.
                                                Assumption cachedAssumption__ = ((arg0Value).getHandleValidAssumption());
                                                if (Assumption.isValidAssumption(cachedAssumption__)) {
                                                    Assumption assumption1 = cachedAssumption__;
                                                    if (Assumption.isValidAssumption(assumption1)) {
                                                        if (count3_ < 3) {
                                                            s3_ = new PyLongDigitsWrapperGen.PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                                            s3_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                            s3_.weakNativePointerGen__ = weakNativePointerGen___;
                                                            s3_.cachedAssumption_ = cachedAssumption__;
                                                            s3_.assumption0_ = assumption0;
                                                            s3_.assumption1_ = assumption1;
                                                            this.isNative_isCachedNative_cache = s3_;
                                                            this.state_0_ = state_0 = state_0 | 0x10 /* add-state_0 isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s3_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(((PythonNativeWrapper) arg0Value), cachedWrapper__, s3_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is created here, before bit 0x20 is published. Every generic
                    // isNative call therefore finds it non-null.
                    this.isNative_isNative_hasNativePointerProfile_ = (ConditionProfile.create());
                    this.exclude_ = exclude = exclude | 0x4 /* exclude isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                    this.isNative_isCachedNative_cache = null;
                    // The mask 0xffffffef clears 0x10 before 0x20 is added. For example, state
                    // 0x10 becomes 0x20.
                    this.state_0_ = state_0 = (state_0 & 0xffffffef /* remove-state_0 isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */) | 0x20 /* add-state_0 isNative(PyLongDigitsWrapper, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(((PythonNativeWrapper) arg0Value), isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same unlinking as the other two removal methods, clearing bit 0x10 with the mask
             * 0xffffffef once the list is empty.
             */
            void removeIsCachedNative_(Object s3_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s3_) {
                            if (prev == null) {
                                isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (isNative_isCachedNative_cache == null) {
                        this.state_0_ = this.state_0_ & 0xffffffef /* remove-state_0 isNative(PyLongDigitsWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate entry. It holds the wrapper and its delegate through weak
             * references, so the cache itself does not keep either one alive.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilerDirectives.CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }
            /**
             * One getNativePointer entry. It holds the wrapper and native pointer weakly, plus the
             * handle-valid assumption in both cachedAssumption_ and assumption1_.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilerDirectives.CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }
            /**
             * One isNative entry, with the same fields as a getNativePointer entry. It is kept in
             * its own list so that each method is given up independently.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilerDirectives.CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilerDirectives.CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilerDirectives.CompilationFinal Assumption cachedAssumption_;
                @CompilerDirectives.CompilationFinal Assumption assumption0_;
                @CompilerDirectives.CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }
        /**
         * The slow-path native-wrapper library always takes the three generic cases. It keeps no
         * entries, so it cannot grow or hold any wrapper alive.
         */
        @GeneratedBy(PyLongDigitsWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object $receiver) {
                assert !((($receiver instanceof PyLongDigitsWrapper)) && ((DynamicDispatchLibrary) PyLongDigitsWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) != null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return (($receiver instanceof PyLongDigitsWrapper));
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = ((PythonNativeWrapper) arg0Value_);
                return PythonNativeWrapper.GetDelegate.getGenericDel(((PythonNativeWrapper) arg0Value));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = ((PythonNativeWrapper) arg0Value_);
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(((PythonNativeWrapper) arg0Value));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = ((PythonNativeWrapper) arg0Value_);
                // The uncached profile replaces the ConditionProfile that the Cached node creates
                // when isNative goes generic.
                return PythonNativeWrapper.IsNative.isNative(((PythonNativeWrapper) arg0Value), ConditionProfile.getUncached());
            }

        }
    }
}
