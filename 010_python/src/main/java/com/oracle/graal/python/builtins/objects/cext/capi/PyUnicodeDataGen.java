/*
 * Connects PyUnicodeData receivers to three Truffle libraries: InteropLibrary, NativeTypeLibrary
 * and PythonNativeWrapperLibrary. Each library has a cached form for use inside an AST and an
 * uncached form whose calls run behind a Truffle boundary. A cached form records in the bit field
 * state_ which helper nodes or cache entries it has set up. The first call for a message
 * deoptimizes, specializes under the node lock, sets its bit and then calls the receiver's own
 * method. The native wrapper library also keeps per-message linked caches of up to three entries,
 * keyed by wrapper identity and guarded by assumptions. When an entry can't be made, it falls back
 * for good to a generic path and marks that in exclude_.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

/**
 * Static holder for the library exports of PyUnicodeData. The static initializer registers them
 * when the class loads, so the outer class is never instantiated.
 */
@GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
final class PyUnicodeDataGen {

    private PyUnicodeDataGen() {
    }

    /**
     * Used only inside accepts assertions, to check that a receiver of the exported class does not
     * also declare dynamic dispatch, which would make these static exports the wrong choice.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Shared factory for the wrapper library. The cached interop export uses it to create its
     * receiver-specific child, and the uncached paths use it to obtain an uncached instance for
     * each receiver.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = (LibraryFactory<PythonNativeWrapperLibrary>) LibraryFactory.<PythonNativeWrapperLibrary> resolve(
                    PythonNativeWrapperLibrary.class);

    static {
        // Registers the three exports together, keyed by PyUnicodeData, so that library lookups
        // for that receiver class resolve to the Cached and Uncached classes below.
        LibraryExport.register(PyUnicodeWrappers.PyUnicodeData.class,
                        new LibraryExport[]{new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports()});
    }

    /**
     * Export of the interop messages: pointer queries, native conversion and member access.
     * Pointer and member reads need helper nodes, so the cached form builds them lazily and the
     * uncached form passes their uncached singletons on each call.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyUnicodeWrappers.PyUnicodeData.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            InteropLibrary uncached = new Uncached(receiver);

            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            return new Cached(receiver);
        }

        /**
         * Cached interop implementation. The bits of state_ mean: 0b1 isPointer node inserted,
         * 0b10 asPointer node inserted, 0b100 toNative nodes inserted, 0b1000 readMember nodes
         * inserted. Each bit is set once, under the lock, and never cleared.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Exact class used both by accepts and by castExact, so compiled code can treat the
             * receiver as this precise type without a type check.
             */
            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;
            /**
             * Library instance created for the receiver at construction time. Besides being passed
             * to toNative and readMember, it also takes part in accepts, so this cached library
             * only handles receivers that this nested library also accepts.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            @Child private CExtNodes.IsPointerNode isPointerNode__pIsPointerNode_;
            /**
             * Read once per call into a local. Because it is compilation-final, compiled code
             * folds the bit tests to constants, so every change to it must be preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;
            @Child private UnicodeObjectNodes.UnicodeAsWideCharNode readMemberNode__asWideCharNode_;
            @Child private CExtNodes.SizeofWCharNode readMemberNode__sizeofWcharNode_;
            @Child private StringNodes.StringLenNode readMemberNode__stringLenNode_;

            /**
             * Inserting the wrapper library as a child here, rather than lazily, lets accepts use
             * it from the first call onward.
             */
            Cached(Object originalReceiver) {
                PyUnicodeWrappers.PyUnicodeData receiver = (PyUnicodeWrappers.PyUnicodeData) originalReceiver;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));

                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Declines any receiver whose class differs from the recorded one. Even with the
                // same class, it returns false if the nested wrapper library rejects the receiver.
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                if (!(this.receiverPythonNativeWrapperLibrary_.accepts(receiver))) {
                    return false;
                }

                return acceptsValue;
            }

            /**
             * Fast path when bit 0b1 is set: calls the receiver with the already inserted
             * IsPointerNode. Otherwise it leaves compiled code and specializes.
             */
            @Override
            public boolean isPointer(Object arg0Value_) {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must be adopted into a tree before use. Without that, the nodes
                // inserted during specialization would have no parent.
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1) != 0) {
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                } else {
                    // Invalidates compiled code that was built when the bit was still clear, so it
                    // is recompiled with the new fast path after the state changes.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Runs under the node lock so that two threads can't interleave their node insertion
             * and state update. It inserts the node without checking the bit first, then sets the
             * bit and calls the receiver.
             */
            private boolean isPointerNode_AndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.isPointerNode__pIsPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    // The volatile write to state_ follows the node assignment. Any thread that
                    // reads the bit as set therefore also sees the inserted node.
                    this.state_ = state = state | 0b1;
                    // The lock is released before calling into the receiver, so receiver code
                    // never runs while holding it. Clearing hasLock keeps the finally block from
                    // unlocking a second time.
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
             * Only bit 0b1 is considered. For example, state 0b1000 (only readMember set up) still
             * reports UNINITIALIZED, while any state with 0b1 reports MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                return (state & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }

            /**
             * Same scheme as isPointer, using bit 0b10 and a pointer-conversion node that is
             * created on first use.
             */
            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b10) != 0) {
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(arg0Value);
                }
            }

            /**
             * Inserts the pointer-conversion node under the lock and publishes bit 0b10. It then
             * performs the conversion outside the lock.
             */
            private long asPointerNode_AndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    this.asPointerNode__pAsPointerNode_ = super.insert((DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create()));
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path under bit 0b100. It passes the receiver's wrapper library child together
             * with the two lazily created nodes, one converting to a native Python object and one
             * for native object invalidation.
             */
            public void toNative(Object arg0Value_) {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b100) != 0) {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                    return;
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(arg0Value);
                    return;
                }
            }

            /**
             * Both nodes are inserted before the single state write, so the fast path never sees
             * bit 0b100 while one of them is still missing.
             */
            private void toNativeNode_AndSpecialize(PyUnicodeWrappers.PyUnicodeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = null;
                    toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    this.toNativeNode__toPyObjectNode_ = super.insert((DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create()));
                    this.toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    this.state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(toNativeNode__lib__, this.toNativeNode__toPyObjectNode_, this.toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The membership queries need no helper nodes and keep no state, so they forward
             * straight to the receiver after the exact cast.
             */
            @Override
            public boolean hasMembers(Object receiver) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(receiver, receiverClass_)).hasMembers();
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(receiver, receiverClass_)).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert receiver.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(receiver, receiverClass_)).isMemberReadable(member);
            }

            /**
             * Fast path under bit 0b1000. It passes the member name with the wrapper library and
             * three nodes for wide-character conversion, wchar size and string length, from which
             * the receiver builds the member's value.
             */
            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_.getClass() == this.receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1000) != 0) {
                    PythonNativeWrapperLibrary readMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.readMember(arg1Value, readMemberNode__lib__, this.readMemberNode__asWideCharNode_, this.readMemberNode__sizeofWcharNode_, this.readMemberNode__stringLenNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(arg0Value, arg1Value);
                }
            }

            /**
             * Creates all three helper nodes at once under the lock, even if the requested member
             * needs only some of them. Later reads of any member then share the fast path.
             */
            private Object readMemberNode_AndSpecialize(PyUnicodeWrappers.PyUnicodeData arg0Value, String arg1Value)
                            throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary readMemberNode__lib__ = null;
                    readMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    this.readMemberNode__asWideCharNode_ = super.insert((UnicodeObjectNodesFactory.UnicodeAsWideCharNodeGen.create()));
                    this.readMemberNode__sizeofWcharNode_ = super.insert((CExtNodes.SizeofWCharNode.create()));
                    this.readMemberNode__stringLenNode_ = super.insert((StringNodesFactory.StringLenNodeGen.create()));
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.readMember(arg1Value, readMemberNode__lib__, this.readMemberNode__asWideCharNode_, this.readMemberNode__sizeofWcharNode_, this.readMemberNode__stringLenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Stateless interop implementation. It holds no nodes and passes uncached helper instances
         * on every call, which makes it usable outside any AST.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;

            Uncached(Object receiver) {
                PyUnicodeWrappers.PyUnicodeData receiver_ = (PyUnicodeWrappers.PyUnicodeData) receiver;
                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver_.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                // Checks only the exact class. Unlike the cached version it does not consult the
                // wrapper library, because no library instance is held here.
                acceptsValue = acceptsValue && receiver.getClass() == receiverClass_;

                return acceptsValue;
            }

            /**
             * Returning false tells Truffle that this instance can't be adopted into a tree, so a
             * single instance can be shared without a parent.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports MEGAMORPHIC because this instance handles every call generically, with no
             * specialization.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object arg0Value_) {
                // The accepts check is only an assertion. A receiver of another class surfaces as
                // a ClassCastException on the next line only if assertions are off.
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper arg0Value = (PyUnicodeWrappers.PyUnicodeWrapper) arg0Value_;
                return arg0Value.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper arg0Value = (PyUnicodeWrappers.PyUnicodeWrapper) arg0Value_;
                return arg0Value.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeWrapper arg0Value = (PyUnicodeWrappers.PyUnicodeWrapper) arg0Value_;
                // Obtains a fresh uncached wrapper library for this particular receiver on each
                // call, along with the uncached conversion and invalidation nodes.
                arg0Value.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(),
                                InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeData) receiver).hasMembers();
            }

            @TruffleBoundary
            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeData) receiver).getMembers(includeInternal);
            }

            @TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeData) receiver).isMemberReadable(member);
            }

            @TruffleBoundary
            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnknownIdentifierException {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) arg0Value_;
                // Same arguments as the cached readMember, but each comes from its uncached form,
                // so nothing is created or stored between calls.
                return arg0Value.readMember(arg1Value, PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), UnicodeObjectNodesFactory.UnicodeAsWideCharNodeGen.getUncached(),
                                CExtNodesFactory.SizeofWCharNodeGen.getUncached(), StringNodesFactory.StringLenNodeGen.getUncached());
            }
        }
    }

    /**
     * Export of the native type queries. Neither message needs helper nodes, so both variants only
     * check the receiver and forward to it.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyUnicodeWrappers.PyUnicodeData.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            NativeTypeLibrary uncached = new Uncached(receiver);

            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            return new Cached(receiver);
        }

        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;

            Cached(Object originalReceiver) {
                PyUnicodeWrappers.PyUnicodeData receiver = (PyUnicodeWrappers.PyUnicodeData) originalReceiver;
                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver.getClass();
            }

            /**
             * The NativeTypeLibrary variants accept by exact class alone; they hold no nested
             * library to consult.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                acceptsValue = acceptsValue && receiver.getClass() == receiverClass_;

                return acceptsValue;
            }

            /**
             * Uses the recorded class for castExact, so compiled code can drop the type check
             * before the call.
             */
            @Override
            public boolean hasNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(receiver, this.receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(receiver, this.receiverClass_)).getNativeType();
            }

        }

        /**
         * Uncached native type implementation. Its calls run behind a boundary and forward to the
         * receiver.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;

            Uncached(Object receiver) {
                PyUnicodeWrappers.PyUnicodeData receiver_ = (PyUnicodeWrappers.PyUnicodeData) receiver;
                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver_.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                acceptsValue = acceptsValue && receiver.getClass() == receiverClass_;

                return acceptsValue;
            }

            /**
             * Not adoptable, so one instance can be shared across all callers without being
             * inserted into a tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            @Override
            public Object getNativeType(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyUnicodeWrappers.PyUnicodeWrapper) receiver).getNativeType();
            }

        }
    }

    /**
     * Export of the wrapper library messages: fetching the delegate, fetching the native pointer
     * and testing whether the wrapper is native. The cached form tries per-wrapper identity caches
     * before falling back to generic code.
     */
    @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyUnicodeWrappers.PyUnicodeData.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);

            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyUnicodeWrappers.PyUnicodeData;
            return new Cached(receiver);
        }

        /**
         * Bits of state_: 1 cached delegate entries, 2 generic delegate, 4 cached pointer entries,
         * 8 generic pointer, 16 cached isNative entries, 32 generic isNative. Bits of exclude_: 1,
         * 2 and 4 forbid the cached form of each message once it has gone generic.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;
            @CompilationFinal private volatile int state_;
            /**
             * Set only in the specialize methods and never cleared in this class. After a message
             * goes generic, it never builds cache entries again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list of delegate cache entries. New entries are prepended,
             * and the list holds at most three.
             */
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic path, just before that path is
             * published in state_, and then passed to every generic call.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyUnicodeWrappers.PyUnicodeData receiver = (PyUnicodeWrappers.PyUnicodeData) originalReceiver;
                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                acceptsValue = acceptsValue && receiver.getClass() == receiverClass_;

                return acceptsValue;
            }

            /**
             * Walks the delegate entries and returns the cached result when an entry's weakly held
             * wrapper is this very receiver and its weakly held delegate is still alive. An
             * invalid assumption removes that entry and respecializes. With no hit, it uses the
             * generic path if bit 2 is set, and specializes otherwise.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library must sit under a root node, since specialization inserts
                // state that compiled code depends on.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 3) != 0) {
                    GetDelegateGetCachedDelData s1_;
                    if ((state & 1) != 0) {
                        s1_ = this.getDelegate_getCachedDel_cache;
                        while (s1_ != null) {
                            // The assumption is tested before the identity check. A stale entry is
                            // therefore dropped even when it belongs to a different wrapper.
                            if (!(Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // Entries hold the wrapper and delegate only weakly, so caching does
                            // not keep them alive. A cleared reference simply counts as a miss and
                            // the loop moves on.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    Object delegate__ = (Object) s1_.weakDelegateGen__.get();
                                    if (delegate__ != null) {
                                        if (delegate__ != null) {
                                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    // The generic path is reached only after the cached loop misses, or when bit 1
                    // is clear. It keeps no per-wrapper data.
                    if ((state & 2) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Under the lock, it first searches for a matching entry whose assumption still holds.
             * Otherwise it tries to prepend a new one, which needs a live delegate, a valid
             * single-context assumption and fewer than three existing entries. If no entry
             * results, caching is excluded and the call goes generic. For example, a fourth
             * distinct wrapper reaches count1_ == 3, gets no entry, and from then on all wrappers
             * at this site take getGenericDel.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    GetDelegateGetCachedDelData s1_ = null;
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        s1_ = this.getDelegate_getCachedDel_cache;
                        // The existing list is walked only while bit 0b1 says it is active.
                        // count1_ counts the entries seen, which caps the list size below.
                        if ((state & 0b1) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        delegate__ = (Object) s1_.weakDelegateGen__.get();
                                        if (delegate__ != null) {
                                            if (delegate__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            // The reference is read back right away. The receiver is strongly held
                            // by this frame, so the read yields the receiver itself and satisfies
                            // the identity check used by the fast path.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    // The delegate comes from the receiver's private accessor. If
                                    // it is null, no entry is built and the call falls through to
                                    // the generic path.
                                    TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>(arg0Value.getDelegatePrivate());
                                    delegate__ = (Object) weakDelegateGen___.get();
                                    if (delegate__ != null) {
                                        if (delegate__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                if (count1_ < (3)) {
                                                    // The new entry takes the current head as its next_
                                                    // and becomes the new head. Setting bit 0b1
                                                    // publishes it to the fast path.
                                                    s1_ = new GetDelegateGetCachedDelData(this.getDelegate_getCachedDel_cache);
                                                    s1_.weakDelegateGen__ = weakDelegateGen___;
                                                    s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                    s1_.assumption0_ = assumption0;
                                                    this.getDelegate_getCachedDel_cache = s1_;
                                                    this.state_ = state = state | 0b1;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // Switches to generic for good. It marks the exclusion, drops all cached
                    // entries, clears bit 0b1 with the mask and sets bit 0b10, so only the generic
                    // branch stays active.
                    this.exclude_ = exclude | 0b1;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe;
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the two getDelegate bits are considered. No bit set gives UNINITIALIZED. A
             * single bit (x & (x - 1) == 0) with at most one cached entry gives MONOMORPHIC. For
             * example, state 0b01 with two entries, or both bits set, gives POLYMORPHIC, while
             * 0b10 after going generic has an empty cache and gives MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    // monomorphic
                    GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks the given entry by identity, under the lock, from either the head or the
             * middle of the list. When the list becomes empty, bit 0b1 is cleared so the next call
             * specializes again. exclude_ is left alone, so caching may resume.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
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
                        state_ = state_ & 0xfffffffe;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same structure as getDelegate, but each entry carries two assumptions: single
             * context and handle validity. If either one fails, that entry is removed and the call
             * respecializes. A hit passes the entry's stored handle assumption on to getCachedPtr.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        while (s1_ != null) {
                            if (!(Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            if (!(Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Like the delegate specialization, with two added conditions for a new entry: the
             * wrapper's native pointer must be non-null and its handle-valid assumption must still
             * hold. Failing either, or finding three entries already cached, excludes caching and
             * switches to getGenericPtr.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    GetNativePointerGetCachedPtrData s1_ = null;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0) {
                        int count1_ = 0;
                        s1_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null) {
                                            if (nativePointer__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) &&
                                                                (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                    nativePointer__ = (Object) weakNativePointerGen___.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The same assumption object is kept twice.
                                                // cachedAssumption_ is handed to getCachedPtr, while
                                                // assumption1_ is the guard checked on every
                                                // fast-path call.
                                                Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    if (count1_ < (3)) {
                                                        s1_ = new GetNativePointerGetCachedPtrData(this.getNativePointer_getCachedPtr_cache);
                                                        s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                        s1_.cachedAssumption_ = cachedAssumption__;
                                                        s1_.assumption0_ = assumption0;
                                                        s1_.assumption1_ = assumption1;
                                                        this.getNativePointer_getCachedPtr_cache = s1_;
                                                        this.state_ = state = state | 0b100;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Sets exclusion bit 0b10, empties the list and clears bit 0b100 with mask
                    // 0xfffffffb, then enables the generic pointer bit 0b1000.
                    this.exclude_ = exclude | 0b10;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb;
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors removeGetCachedDel_ for the pointer cache. Only bit 0b100 is cleared once
             * the list is empty.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s1_) {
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
                        state_ = state_ & 0xfffffffb;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Caches on the same key as getNativePointer (wrapper identity plus live native
             * pointer, guarded by both assumptions), but in its own list and with its own state
             * bits 0b10000 and 0b100000. The generic branch uses the condition profile created
             * during specialization.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyUnicodeWrappers.PyUnicodeData arg0Value = (PyUnicodeWrappers.PyUnicodeData) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        while (s1_ != null) {
                            if (!(Assumption.isValidAssumption(s1_.assumption0_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            if (!(Assumption.isValidAssumption(s1_.assumption1_))) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                        }
                                    }
                                }
                            }
                            s1_ = s1_.next_;
                        }
                    }
                    if ((state & 0b100000) != 0) {
                        return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Builds an isNative entry under the same conditions as the pointer cache. On fallback
             * it creates the condition profile before publishing bit 0b100000, so the fast path
             * never sees that bit with a null profile.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    IsNativeIsCachedNativeData s1_ = null;
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        s1_ = this.isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null) {
                                    if (cachedWrapper__ == arg0Value) {
                                        nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                        if (nativePointer__ != null) {
                                            if (nativePointer__ != null) {
                                                if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) &&
                                                                (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null) {
                                if (cachedWrapper__ == arg0Value) {
                                    TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value.getNativePointerPrivate());
                                    nativePointer__ = (Object) weakNativePointerGen___.get();
                                    if (nativePointer__ != null) {
                                        if (nativePointer__ != null) {
                                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                                Assumption assumption1 = cachedAssumption__;
                                                if (Assumption.isValidAssumption(assumption1)) {
                                                    if (count1_ < (3)) {
                                                        s1_ = new IsNativeIsCachedNativeData(this.isNative_isCachedNative_cache);
                                                        s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                        s1_.cachedAssumption_ = cachedAssumption__;
                                                        s1_.assumption0_ = assumption0;
                                                        s1_.assumption1_ = assumption1;
                                                        this.isNative_isCachedNative_cache = s1_;
                                                        this.state_ = state = state | 0b10000;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    this.exclude_ = exclude | 0b100;
                    this.isNative_isCachedNative_cache = null;
                    // Mask 0xffffffef clears bit 0b10000, which disables the cached isNative
                    // branch before the generic one is enabled.
                    state = state & 0xffffffef;
                    this.state_ = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mirrors the other removal methods for the isNative list, clearing bit 0b10000 only
             * when no entries remain.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData prev = null;
                    PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s1_) {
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
                        state_ = state_ & 0xffffffef;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One delegate cache entry. next_ is set at construction and changed only when a
             * removal unlinks a neighbour. The weak references and the single-context assumption
             * are written once, before the entry is published.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(PythonNativeWrapperLibraryExports.Cached.GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One pointer cache entry. assumption0_ guards the single context, assumption1_ guards
             * handle validity, and cachedAssumption_ is the same handle assumption as passed to
             * getCachedPtr.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(PythonNativeWrapperLibraryExports.Cached.GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry, with the same fields and meanings as the pointer entry but
             * kept in a separate list.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(PythonNativeWrapperLibraryExports.Cached.IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        /**
         * Uncached wrapper library implementation. Each message goes straight to its generic
         * variant, so no caches, state bits or exclusions exist here.
         */
        @GeneratedBy(PyUnicodeWrappers.PyUnicodeData.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyUnicodeWrappers.PyUnicodeData> receiverClass_;

            Uncached(Object receiver) {
                PyUnicodeWrappers.PyUnicodeData receiver_ = (PyUnicodeWrappers.PyUnicodeData) receiver;
                this.receiverClass_ = (Class<? extends PyUnicodeWrappers.PyUnicodeData>) receiver_.getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert (receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                                receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                boolean acceptsValue = true;
                acceptsValue = acceptsValue && receiver.getClass() == receiverClass_;

                return acceptsValue;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getDelegate(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @TruffleBoundary
            @Override
            public Object getNativePointer(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @TruffleBoundary
            @Override
            public boolean isNative(Object arg0Value_) {
                assert this.accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // The uncached condition profile records nothing, so each call evaluates the
                // native check without branch profiling.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

        }
    }
}
