/*
 * Wires PyProcsWrapper.GetAttrWrapper into three Truffle libraries (interop, native type and
 * native wrapper) by registering one export per library when the class is initialised. Each export
 * hands out a cached implementation, which specialises on first use under the node lock, and an
 * uncached one, which calls the wrapper with uncached helpers on every call. The cached interop
 * path keeps one state bit per message and inserts that message's child nodes before setting the
 * bit, so the fast path finds them ready. The cached native wrapper path keeps short linked lists
 * of weakly held wrapper identities guarded by assumptions, holding at most three entries per
 * message. Once a message's list cannot be used, it switches that message to a generic case that
 * stays for the life of the node.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetDelegate;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.GetNativePointer;
import com.oracle.graal.python.builtins.objects.cext.capi.PythonNativeWrapper.IsNative;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
@SuppressWarnings("javadoc")
final class GetAttrWrapperGen {

    /**
     * Used only inside the accepts assertions, to check that a receiver of the exact exported
     * class does not also declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the native wrapper library that the interop cached export adopts as a child and
     * that the uncached interop execute fetches per call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs once, when this holder class is initialised; after that, library lookups for a
        // GetAttrWrapper receiver resolve to the three exports below.
        LibraryExport.register(PyProcsWrapper.GetAttrWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Holder for the static registration and the nested exports only; it is never instantiated.
     */
    private GetAttrWrapperGen() {
    }

    /**
     * Interop export for GetAttrWrapper, covering executable, pointer and toNative messages; other
     * interop messages are left to the InteropLibrary defaults.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached interop library bound to one receiver class; each message owns one bit of
         * stateBits and the child nodes it passes to the wrapper.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends InteropLibrary {

            /**
             * Created for the receiver at construction time and passed to wrapper.execute; accepts
             * also defers to it, so this node rejects receivers it cannot serve.
             */
            @Child private PythonNativeWrapperLibrary pythonNativeWrapperLibrary;
            /**
             * Exact runtime class of the first receiver; castExact on it lets compiled code treat
             * the receiver as that precise type.
             */
            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            /**
             * Bit 0b1 means execute is ready, 0b10 isPointer, 0b100 asPointer, 0b1000 toNative;
             * for example, after execute and asPointer it holds 0b101.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * The child nodes below are null until the matching specialise method inserts them,
             * and are read only after the matching state bit is set.
             */
            @Child private CExtNodes.ToSulongNode toSulongNode;
            @Child private CallBinaryMethodNode binaryMethodCallNode;
            @Child private CExtNodes.ToJavaNode toJavaNode;
            @Child private IsBuiltinClassProfile errProfile;
            @Child private CExtNodes.GetNativeNullNode getNativeNullNode;
            @Child private CExtNodes.AddRefCntNode incRefNode;
            @Child private CExtNodes.TransformExceptionToNativeNode transformExceptionToNativeNode;
            @Child private CExtNodes.IsPointerNode isPointerNode;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode;
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toPyObjectNode;
            @Child private InvalidateNativeObjectsAllManagedNode invalidateNode;

            /**
             * Inserting the nested library through super.insert adopts it as a child of this node,
             * which a cached library needs before it can execute.
             */
            Cached(Object originalReceiver) {
                PyProcsWrapper.GetAttrWrapper receiver = (PyProcsWrapper.GetAttrWrapper) originalReceiver;
                this.pythonNativeWrapperLibrary = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver));
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Both checks must pass: an equal class alone is not enough, because execute hands
                // the nested native wrapper library to the wrapper.
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver.getClass() != this.receiverClass) {
                    return false;
                } else if (!this.pythonNativeWrapperLibrary.accepts(receiver)) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean isExecutable(Object receiver) {
                // Needs no state: the answer comes straight from the wrapper, so there is no
                // specialise step.
                assert receiver.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiver, this.receiverClass);
                return wrapper.isExecutable();
            }

            @Override
            public Object execute(Object receiverObj, Object... args) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert receiverObj.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    // The volatile field is read once into a local so that the test and the call
                    // that follows act on one snapshot of the bits.
                    int state = stateBits;
                    if ((state & 0b1) != 0 /* is-active execute(Object[], PythonNativeWrapperLibrary, ToSulongNode, CallBinaryMethodNode, ToJavaNode, IsBuiltinClassProfile, GetNativeNullNode, AddRefCntNode, TransformExceptionToNativeNode) */) {
                        PythonNativeWrapperLibrary lib = this.pythonNativeWrapperLibrary;
                        return wrapper.execute(args, lib, this.toSulongNode, this.binaryMethodCallNode, this.toJavaNode, this.errProfile, this.getNativeNullNode, this.incRefNode, this.transformExceptionToNativeNode);
                    }
                }
                // Reached only before execute has specialised; dropping compiled code here makes
                // the next compilation see the new state bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(wrapper, args);
            }

            /**
             * Takes the node lock so that two threads racing on the first call do not insert
             * children at the same moment.
             */
            private Object executeAndSpecialize(PyProcsWrapper.GetAttrWrapper wrapper, Object[] args) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    PythonNativeWrapperLibrary lib = null;
                    lib = this.pythonNativeWrapperLibrary;
                    // Every child node is inserted before the state bit is published; a thread
                    // taking the fast path after seeing the bit therefore never finds a null
                    // child.
                    this.toSulongNode = super.insert(CExtNodes.ToSulongNode.create());
                    this.binaryMethodCallNode = super.insert(CallBinaryMethodNode.create());
                    this.toJavaNode = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                    this.errProfile = super.insert(IsBuiltinClassProfile.create());
                    this.getNativeNullNode = super.insert(CExtNodesFactory.GetNativeNullNodeGen.create());
                    this.incRefNode = super.insert(CExtNodesFactory.AddRefCntNodeGen.create());
                    this.transformExceptionToNativeNode = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    // Only one case exists for execute, so after this the node stays monomorphic;
                    // with stateBits 0 the result is 0b1.
                    state |= 0b1 /* add-active execute(Object[], PythonNativeWrapperLibrary, ToSulongNode, CallBinaryMethodNode, ToJavaNode, IsBuiltinClassProfile, GetNativeNullNode, AddRefCntNode, TransformExceptionToNativeNode) */;
                    stateBits = state;
                    // The lock is released before the wrapper runs, so the wrapper's own work and
                    // any exception it throws happen outside the lock; hasLock tells finally not
                    // to unlock again.
                    lock.unlock();
                    hasLock = false;
                    return wrapper.execute(args, lib, this.toSulongNode, this.binaryMethodCallNode, this.toJavaNode, this.errProfile, this.getNativeNullNode, this.incRefNode, this.transformExceptionToNativeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b1) == 0 /* is-not-active execute(Object[], PythonNativeWrapperLibrary, ToSulongNode, CallBinaryMethodNode, ToJavaNode, IsBuiltinClassProfile, GetNativeNullNode, AddRefCntNode, TransformExceptionToNativeNode) */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public boolean isPointer(Object receiverObj) {
                assert receiverObj.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    if ((state & 0b10) != 0 /* is-active isPointer(IsPointerNode) */) {
                        return wrapper.isPointer(this.isPointerNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerAndSpecialize(wrapper);
            }

            /**
             * Declared on PyProcsWrapper rather than the subclass because isPointer only needs the
             * IsPointerNode child, which it creates before setting bit 0b10.
             */
            private boolean isPointerAndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    this.isPointerNode = super.insert(CExtNodes.IsPointerNode.create());
                    state |= 0b10 /* add-active isPointer(IsPointerNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.isPointer(this.isPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object receiverObj) throws UnsupportedMessageException {
                assert receiverObj.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    if ((state & 0b100) != 0 /* is-active asPointer(PAsPointerNode) */) {
                        return wrapper.asPointer(this.asPointerNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(wrapper);
            }

            private long asPointerAndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    // The node is stored before bit 0b100 is ORed into the state, so the fast path
                    // can read it right after seeing the bit.
                    this.asPointerNode = super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    state |= 0b100 /* add-active asPointer(PAsPointerNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return wrapper.asPointer(this.asPointerNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object receiverObj) {
                assert receiverObj.getClass() == this.receiverClass : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    if ((state & 0b1000) != 0 /* is-active toNative(ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */) {
                        wrapper.toNative(this.toPyObjectNode, this.invalidateNode);
                        return;
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(wrapper);
            }

            private void toNativeAndSpecialize(PyProcsWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    // Both children are inserted before bit 0b1000 is set; publishing the bit
                    // first would let another thread call toNative with a null child.
                    this.toPyObjectNode = super.insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    this.invalidateNode = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state |= 0b1000 /* add-active toNative(ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    // As in the other specialise methods, the wrapper is called after the lock is
                    // released.
                    wrapper.toNative(this.toPyObjectNode, this.invalidateNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Uncached interop library: no state and no children; every call builds its helpers with
         * getUncached and works for any receiver of the exact class.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) ((PyProcsWrapper.GetAttrWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached form, no nested library check is needed, because execute
                // fetches an uncached native wrapper library for each receiver.
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance from being adopted into a node tree, so one
                // instance can serve many call sites.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because it handles every receiver of the class without
                // specialising.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                // In the uncached form the receiver check is an assertion only; the plain cast
                // below is what fails on a wrong type when assertions are off.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver).isExecutable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiverObj, Object... args) throws ArityException {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) receiverObj;
                // Fetches the uncached native wrapper library for this exact wrapper and passes
                // uncached versions of the same helpers that the cached path inserts as children,
                // so both paths run the same wrapper code.
                return wrapper.execute(args, PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(wrapper), CExtNodes.ToSulongNode.getUncached(), CallBinaryMethodNode.getUncached(), CExtNodesFactory.ToJavaNodeGen.getUncached(), IsBuiltinClassProfile.getUncached(), CExtNodesFactory.GetNativeNullNodeGen.getUncached(), CExtNodesFactory.AddRefCntNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isPointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj;
                // Marked as a boundary like the other uncached methods, so compiled callers call
                // it out of line rather than inlining the uncached helper.
                return wrapper.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asPointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj;
                // Uses the uncached pointer conversion node; any failure comes from the wrapper's
                // own asPointer.
                return wrapper.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void toNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper wrapper = (PyProcsWrapper) receiverObj;
                // Builds both uncached helpers per call; they are the same kinds the cached
                // toNative stores as children.
                wrapper.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

        }

    }

    /**
     * Native type export: both messages come straight from the wrapper, so neither the cached nor
     * the uncached form keeps any state.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    @SuppressWarnings("javadoc")
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached native type library; it only pins the exact receiver class so that castExact can
         * narrow the receiver in compiled code.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            Cached(Object originalReceiver) {
                PyProcsWrapper.GetAttrWrapper receiver = (PyProcsWrapper.GetAttrWrapper) originalReceiver;
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class equality is the whole test; a subclass of GetAttrWrapper is
                // rejected.
                return receiver.getClass() == this.receiverClass;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // castExact narrows to the pinned class, so the hasNativeType call can bind
                // directly.
                return CompilerDirectives.castExact(receiver, this.receiverClass).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return CompilerDirectives.castExact(receiver, this.receiverClass).getNativeType();
            }

        }

        /**
         * Uncached native type library; it behaves like the cached one but casts plainly and runs
         * behind boundaries.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) ((PyProcsWrapper.GetAttrWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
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
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to PyProcsWrapper, so hasNativeType and getNativeType resolve
                // through that type.
                return ((PyProcsWrapper) receiver).hasNativeType();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver).getNativeType();
            }

        }

    }

    /**
     * Native wrapper export: the cached form identity-caches delegates and native pointers per
     * wrapper instance, while the uncached form always takes the generic cases.
     */
    @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
    @SuppressWarnings("javadoc")
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyProcsWrapper.GetAttrWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.GetAttrWrapper;
            return new Cached(receiver);
        }

        /**
         * Cached native wrapper library with three messages, each with an identity-cached case and
         * a generic case; stateBits records the active cases and excludeBits those given up for
         * good.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            /**
             * Bits 0b1 and 0b10 are cached and generic getDelegate, 0b100 and 0b1000 cached and
             * generic getNativePointer, 0b10000 and 0b100000 cached and generic isNative.
             */
            @CompilationFinal private volatile int stateBits;
            /**
             * Bit 0b1 excludes cached getDelegate, 0b10 cached getNativePointer and 0b100 cached
             * isNative; no code here clears them.
             */
            @CompilationFinal private volatile int excludeBits;

            /**
             * Head of a singly linked list of getDelegate entries, each holding a weak wrapper, a
             * weak delegate and an assumption; new entries are pushed at the head.
             */
            @CompilationFinal private GetDelegateCachedData getDelegateCachedDelCache;

            /**
             * Head of the getNativePointer entry list; each entry holds two assumptions and a weak
             * native pointer.
             */
            @CompilationFinal private GetNativePointerCachedData getNativePointerCachedPtrCache;

            /**
             * Head of the isNative entry list, built the same way as the getNativePointer list.
             */
            @CompilationFinal private IsNativeCachedData isNativeCachedNativeCache;

            /**
             * Created only when isNative switches to its generic case, and set before the 0b100000
             * bit, so the generic fast path always finds it non-null.
             */
            @CompilationFinal private ConditionProfile isNativeHasNativePointerProfile;

            Cached(Object originalReceiver) {
                PyProcsWrapper.GetAttrWrapper receiver = (PyProcsWrapper.GetAttrWrapper) originalReceiver;
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
            }

            /**
             * Walks the cached entries looking for one whose weakly held wrapper is this very
             * object; a hit returns the cached delegate, otherwise the generic case runs if
             * active, otherwise the node specialises.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                // A cached native wrapper library must be adopted under a RootNode before use,
                // because specialising takes the root's lock through getLock.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    // Mask 0b11 tests both getDelegate cases at once; when neither is set the code
                    // drops to specialisation.
                    if ((state & 0b11) != 0 /* is-active getCachedDel || getGenericDel */) {
                        if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                            GetDelegateCachedData cur = getDelegateCachedDelCache;
                            while (cur != null) {
                                // An invalidated assumption in any entry stops the walk: the entry
                                // is unlinked and the call specialises again; if the assumption is
                                // still invalid then, no entry is built and the generic case takes
                                // over.
                                if (!Assumption.isValidAssumption(cur.assumption0)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedDel(cur);
                                    return getDelegateAndSpecialize(wrapper);
                                } else {
                                    // Weak references keep the cache from holding wrappers alive;
                                    // a collected wrapper reads as null, never matches, and its
                                    // entry stays in the list, still counting toward the limit of
                                    // three.
                                    PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                    if (cachedWrapper != null) {
                                        if (cachedWrapper == wrapper) {
                                            Object delegate;
                                            delegate = (Object) cur.weakDelegate.get();
                                            if (delegate != null) {
                                                if (delegate != null) {
                                                    // A hit needs the same wrapper identity and a
                                                    // still-live delegate; a collected delegate is
                                                    // treated as a miss.
                                                    return GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                                                }
                                            }
                                        }
                                    }
                                }
                                // On a miss the walk moves on; with no match and no generic case
                                // active, control reaches the specialise call below.
                                cur = cur.next;
                            }
                        }
                        // Only reached when no entry matched; the generic case works for any
                        // wrapper.
                        if ((state & 0b10) != 0 /* is-active getGenericDel */) {
                            return GetDelegate.getGenericDel(wrapper);
                        }
                    }
                }
                // Reached on the first call and whenever the cached walk misses without a generic
                // case to fall back on.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(wrapper);
            }

            /**
             * Under the lock, repeats the cache search, then tries to add an entry, and as a last
             * resort switches getDelegate to the generic case for good.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    int exclude = excludeBits;
                    Object delegate = null;
                    PythonNativeWrapper cachedWrapper = null;
                    // Once bit 0b1 is excluded, the whole cached branch is skipped and only the
                    // generic case is used.
                    if ((exclude & 0b1) == 0 /* is-not-exclude getCachedDel */) {
                        int count0_ = 0;
                        GetDelegateCachedData cur = getDelegateCachedDelCache;
                        if ((state & 0b1) != 0 /* is-active getCachedDel */) {
                            // count0_ counts entries walked that did not match; for example, two
                            // stale entries followed by a match breaks with count0_ at 2 and
                            // reuses that match.
                            while (cur != null) {
                                cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                if (cachedWrapper != null) {
                                    if (cachedWrapper == wrapper) {
                                        delegate = (Object) cur.weakDelegate.get();
                                        if (delegate != null) {
                                            if (delegate != null) {
                                                // Unlike the fast path, an entry with an invalid
                                                // assumption is merely skipped here, not removed.
                                                if ((cur.assumption0 == null || Assumption.isValidAssumption(cur.assumption0))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                cur = cur.next;
                                count0_++;
                            }
                        }
                        // cur is null when nothing matched; a new entry is then built from the
                        // wrapper and its private delegate.
                        if (cur == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null) {
                                if (cachedWrapper == wrapper) {
                                    // If getDelegatePrivate returns null, no entry is built, and
                                    // the code below excludes the cached case for this node for
                                    // good.
                                    TruffleWeakReference<Object> weakDelegate = new TruffleWeakReference<>((Object) wrapper.getDelegatePrivate());
                                    delegate = weakDelegate.get();
                                    if (delegate != null) {
                                        if (delegate != null) {
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            // A new entry needs a valid single context assumption
                                            // and fewer than three walked entries: with entries A,
                                            // B, C none matching, count0_ reaches 3 and the cached
                                            // case is dropped instead.
                                            if (Assumption.isValidAssumption(assumption0) && count0_ < (3)) {
                                                // The constructor links the old head as next, so the
                                                // newest entry is checked first on later calls.
                                                cur = new GetDelegateCachedData(getDelegateCachedDelCache);
                                                cur.weakDelegate = weakDelegate;
                                                cur.weakCachedWrapper = weakCachedWrapper;
                                                cur.assumption0 = assumption0;
                                                getDelegateCachedDelCache = cur;
                                                state |= 0b1 /* add-active getCachedDel */;
                                                stateBits = state;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // An entry was found or added, so the lock is released before the cached
                        // delegate is returned.
                        if (cur != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetDelegate.getCachedDel(wrapper, cachedWrapper, delegate);
                        }
                    }
                    // Falling through means caching failed: the exclude bit is set, the list is
                    // dropped, and the active bit moves from 0b1 to 0b10, so the state never holds
                    // both bits.
                    exclude |= 0b1 /* add-exclude getCachedDel */;
                    excludeBits = exclude;
                    getDelegateCachedDelCache = null;
                    state = (state & 0xfffffffe /* remove-active getCachedDel */);
                    state |= 0b10 /* add-active getGenericDel */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return GetDelegate.getGenericDel(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = stateBits;
                if ((state & 0b11) == 0 /* is-not-active getCachedDel || getGenericDel */) {
                    return NodeCost.UNINITIALIZED;
                }
                // at most one of getCachedDel and getGenericDel is active
                if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    GetDelegateCachedData s0_ = getDelegateCachedDelCache;
                    if (s0_ == null || s0_.next == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry under the lock; when the list ends up empty, bit 0b1 is cleared so
             * the fast path no longer walks it.
             */
            void removeGetCachedDel(GetDelegateCachedData cur) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateCachedData prev = null;
                    GetDelegateCachedData cachedData = getDelegateCachedDelCache;
                    while (cachedData != null) {
                        // Compares by identity; if another thread already removed this entry, the
                        // walk ends without changing the list.
                        if (cachedData == cur) {
                            if (prev == null) {
                                getDelegateCachedDelCache = cachedData.next;
                            } else {
                                prev.next = cachedData.next;
                            }
                            break;
                        }
                        prev = cachedData;
                        cachedData = cachedData.next;
                    }
                    if (getDelegateCachedDelCache == null) {
                        stateBits = stateBits & 0xfffffffe /* remove-active getCachedDel */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same scheme as getDelegate, but each entry also checks the wrapper's handle validity
             * assumption and returns a weakly held native pointer.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    if ((state & 0b1100) != 0 /* is-active getCachedPtr || getGenericPtr */) {
                        if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                            GetNativePointerCachedData cur = getNativePointerCachedPtrCache;
                            while (cur != null) {
                                // Both the single context assumption and the per-wrapper handle
                                // assumption must hold; if either has been invalidated, the entry
                                // is removed and the call specialises again.
                                if (!Assumption.isValidAssumption(cur.assumption0) || !Assumption.isValidAssumption(cur.assumption1)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeGetCachedPtr(cur);
                                    return getNativePointerAndSpecialize(wrapper);
                                } else {
                                    PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                    if (cachedWrapper != null) {
                                        if (cachedWrapper == wrapper) {
                                            Object nativePointer;
                                            nativePointer = (Object) cur.weakNativePointer.get();
                                            if (nativePointer != null) {
                                                if (nativePointer != null) {
                                                    // cur.cachedAssumption is the same handle assumption
                                                    // stored in assumption1; it is passed through so the
                                                    // cached case receives it.
                                                    return GetNativePointer.getCachedPtr(wrapper, cachedWrapper, cur.cachedAssumption, nativePointer);
                                                }
                                            }
                                        }
                                    }
                                }
                                cur = cur.next;
                            }
                        }
                        // Bit 0b1000 is set only after the pointer cache has been excluded, so by
                        // then no cached entries remain.
                        if ((state & 0b1000) != 0 /* is-active getGenericPtr */) {
                            return GetNativePointer.getGenericPtr(wrapper);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(wrapper);
            }

            /**
             * Mirrors getDelegateAndSpecialize, using exclude bit 0b10, active bits 0b100 and
             * 0b1000, and the private native pointer in place of the delegate.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    int exclude = excludeBits;
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b10) == 0 /* is-not-exclude getCachedPtr */) {
                        int count0_ = 0;
                        GetNativePointerCachedData cur = getNativePointerCachedPtrCache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr */) {
                            while (cur != null) {
                                cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                if (cachedWrapper != null) {
                                    if (cachedWrapper == wrapper) {
                                        nativePointer = (Object) cur.weakNativePointer.get();
                                        if (nativePointer != null) {
                                            if (nativePointer != null) {
                                                if ((cur.assumption0 == null || Assumption.isValidAssumption(cur.assumption0)) && (cur.assumption1 == null || Assumption.isValidAssumption(cur.assumption1))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                cur = cur.next;
                                count0_++;
                            }
                        }
                        if (cur == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null) {
                                if (cachedWrapper == wrapper) {
                                    // When the wrapper has no native pointer yet,
                                    // getNativePointerPrivate gives null, no entry is made, and
                                    // the cached pointer case is excluded for good.
                                    TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>((Object) wrapper.getNativePointerPrivate());
                                    nativePointer = weakNativePointer.get();
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                // The handle validity assumption belongs to this
                                                // wrapper, so entries for different wrappers are
                                                // invalidated separately.
                                                Assumption cachedAssumption = (wrapper.getHandleValidAssumption());
                                                Assumption assumption1 = (cachedAssumption);
                                                // An entry is added only while both assumptions hold
                                                // and fewer than three entries were walked;
                                                // otherwise the code falls to the generic case.
                                                if (Assumption.isValidAssumption(assumption1) && count0_ < (3)) {
                                                    cur = new GetNativePointerCachedData(getNativePointerCachedPtrCache);
                                                    cur.weakNativePointer = weakNativePointer;
                                                    cur.weakCachedWrapper = weakCachedWrapper;
                                                    cur.cachedAssumption = cachedAssumption;
                                                    cur.assumption0 = assumption0;
                                                    cur.assumption1 = assumption1;
                                                    getNativePointerCachedPtrCache = cur;
                                                    state |= 0b100 /* add-active getCachedPtr */;
                                                    stateBits = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (cur != null) {
                            lock.unlock();
                            hasLock = false;
                            return GetNativePointer.getCachedPtr(wrapper, cachedWrapper, cur.cachedAssumption, nativePointer);
                        }
                    }
                    // Mask 0xfffffffb clears bit 0b100; the state therefore holds either the
                    // cached or the generic pointer case, never both.
                    exclude |= 0b10 /* add-exclude getCachedPtr */;
                    excludeBits = exclude;
                    getNativePointerCachedPtrCache = null;
                    state = (state & 0xfffffffb /* remove-active getCachedPtr */);
                    state |= 0b1000 /* add-active getGenericPtr */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return GetNativePointer.getGenericPtr(wrapper);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes one pointer entry; an empty list also clears bit 0b100 so the next call goes
             * straight to specialisation.
             */
            void removeGetCachedPtr(GetNativePointerCachedData cur) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerCachedData prev = null;
                    GetNativePointerCachedData cachedData = getNativePointerCachedPtrCache;
                    while (cachedData != null) {
                        if (cachedData == cur) {
                            if (prev == null) {
                                getNativePointerCachedPtrCache = cachedData.next;
                            } else {
                                prev.next = cachedData.next;
                            }
                            break;
                        }
                        prev = cachedData;
                        cachedData = cachedData.next;
                    }
                    if (getNativePointerCachedPtrCache == null) {
                        stateBits = stateBits & 0xfffffffb /* remove-active getCachedPtr */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Cached by wrapper identity like getNativePointer; the cached case receives the
             * stored pointer and assumption, while the generic case consults the wrapper through a
             * condition profile.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.GetAttrWrapper wrapper = (PyProcsWrapper.GetAttrWrapper) CompilerDirectives.castExact(receiverObj, this.receiverClass);
                {
                    int state = stateBits;
                    if ((state & 0b110000) != 0 /* is-active isCachedNative || isNative */) {
                        if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                            IsNativeCachedData cur = isNativeCachedNativeCache;
                            while (cur != null) {
                                // Either assumption failing removes this entry and re-specialises,
                                // the same as in getNativePointer.
                                if (!Assumption.isValidAssumption(cur.assumption0) || !Assumption.isValidAssumption(cur.assumption1)) {
                                    CompilerDirectives.transferToInterpreterAndInvalidate();
                                    removeIsCachedNative(cur);
                                    return isNativeAndSpecialize(wrapper);
                                } else {
                                    PythonNativeWrapper cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                    if (cachedWrapper != null) {
                                        if (cachedWrapper == wrapper) {
                                            Object nativePointer;
                                            nativePointer = (Object) cur.weakNativePointer.get();
                                            if (nativePointer != null) {
                                                if (nativePointer != null) {
                                                    return IsNative.isCachedNative(wrapper, cachedWrapper, cur.cachedAssumption, nativePointer);
                                                }
                                            }
                                        }
                                    }
                                }
                                cur = cur.next;
                            }
                        }
                        if ((state & 0b100000) != 0 /* is-active isNative */) {
                            // isNativeHasNativePointerProfile is always set before bit 0b100000,
                            // so it is non-null here.
                            return IsNative.isNative(wrapper, this.isNativeHasNativePointerProfile);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(wrapper);
            }

            /**
             * Same search, add and fall back steps as the pointer version, with exclude bit 0b100
             * and active bits 0b10000 and 0b100000.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper wrapper) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = stateBits;
                    int exclude = excludeBits;
                    Object nativePointer = null;
                    PythonNativeWrapper cachedWrapper = null;
                    if ((exclude & 0b100) == 0 /* is-not-exclude isCachedNative */) {
                        int count0_ = 0;
                        IsNativeCachedData cur = isNativeCachedNativeCache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative */) {
                            while (cur != null) {
                                cachedWrapper = (PythonNativeWrapper) cur.weakCachedWrapper.get();
                                if (cachedWrapper != null) {
                                    if (cachedWrapper == wrapper) {
                                        nativePointer = (Object) cur.weakNativePointer.get();
                                        if (nativePointer != null) {
                                            if (nativePointer != null) {
                                                if ((cur.assumption0 == null || Assumption.isValidAssumption(cur.assumption0)) && (cur.assumption1 == null || Assumption.isValidAssumption(cur.assumption1))) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                cur = cur.next;
                                count0_++;
                            }
                        }
                        if (cur == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper = new TruffleWeakReference<>(wrapper);
                            cachedWrapper = weakCachedWrapper.get();
                            if (cachedWrapper != null) {
                                if (cachedWrapper == wrapper) {
                                    // As in getNativePointer, a null private pointer prevents
                                    // caching, and isNative moves to its generic case.
                                    TruffleWeakReference<Object> weakNativePointer = new TruffleWeakReference<>((Object) wrapper.getNativePointerPrivate());
                                    nativePointer = weakNativePointer.get();
                                    if (nativePointer != null) {
                                        if (nativePointer != null) {
                                            Assumption assumption0 = (PythonNativeWrapper.singleContextAssumption());
                                            if (Assumption.isValidAssumption(assumption0)) {
                                                Assumption cachedAssumption = (wrapper.getHandleValidAssumption());
                                                Assumption assumption1 = (cachedAssumption);
                                                if (Assumption.isValidAssumption(assumption1) && count0_ < (3)) {
                                                    cur = new IsNativeCachedData(isNativeCachedNativeCache);
                                                    cur.weakNativePointer = weakNativePointer;
                                                    cur.weakCachedWrapper = weakCachedWrapper;
                                                    cur.cachedAssumption = cachedAssumption;
                                                    cur.assumption0 = assumption0;
                                                    cur.assumption1 = assumption1;
                                                    isNativeCachedNativeCache = cur;
                                                    state |= 0b10000 /* add-active isCachedNative */;
                                                    stateBits = state;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (cur != null) {
                            lock.unlock();
                            hasLock = false;
                            return IsNative.isCachedNative(wrapper, cachedWrapper, cur.cachedAssumption, nativePointer);
                        }
                    }
                    // The profile is created before the generic bit is set; publishing the bit
                    // first could let the fast path read a null profile.
                    this.isNativeHasNativePointerProfile = ConditionProfile.create();
                    exclude |= 0b100 /* add-exclude isCachedNative */;
                    excludeBits = exclude;
                    isNativeCachedNativeCache = null;
                    // Mask 0xffffffef clears bit 0b10000 so that only the generic isNative case
                    // stays active.
                    state = (state & 0xffffffef /* remove-active isCachedNative */);
                    state |= 0b100000 /* add-active isNative */;
                    stateBits = state;
                    lock.unlock();
                    hasLock = false;
                    return IsNative.isNative(wrapper, this.isNativeHasNativePointerProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Removes one isNative entry under the lock and clears bit 0b10000 once the list is
             * empty.
             */
            void removeIsCachedNative(IsNativeCachedData cur) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeCachedData prev = null;
                    IsNativeCachedData cachedData = isNativeCachedNativeCache;
                    while (cachedData != null) {
                        if (cachedData == cur) {
                            if (prev == null) {
                                isNativeCachedNativeCache = cachedData.next;
                            } else {
                                prev.next = cachedData.next;
                            }
                            break;
                        }
                        prev = cachedData;
                        cachedData = cachedData.next;
                    }
                    if (isNativeCachedNativeCache == null) {
                        stateBits = stateBits & 0xffffffef /* remove-active isCachedNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One getDelegate entry; fields are written once under the lock, except next, which
             * removal may relink.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            @SuppressWarnings("javadoc")
            private static final class GetDelegateCachedData {

                /**
                 * Points to the entry that was head before this one was pushed, or null for the
                 * oldest.
                 */
                @CompilationFinal GetDelegateCachedData next;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption assumption0;

                GetDelegateCachedData(GetDelegateCachedData next) {
                    this.next = next;
                }
            }

            /**
             * One getNativePointer entry; assumption0 is the single context assumption and
             * assumption1 the wrapper's handle validity assumption.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            @SuppressWarnings("javadoc")
            private static final class GetNativePointerCachedData {

                @CompilationFinal GetNativePointerCachedData next;
                /**
                 * Weak, so caching a pointer object does not keep it alive.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                GetNativePointerCachedData(GetNativePointerCachedData next) {
                    this.next = next;
                }
            }

            /**
             * One isNative entry, with the same fields and meaning as a getNativePointer entry.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            @SuppressWarnings("javadoc")
            private static final class IsNativeCachedData {

                @CompilationFinal IsNativeCachedData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapper;
                @CompilationFinal Assumption cachedAssumption;
                @CompilationFinal Assumption assumption0;
                @CompilationFinal Assumption assumption1;

                IsNativeCachedData(IsNativeCachedData next) {
                    this.next = next;
                }
            }

        }

        /**
         * Uncached native wrapper library: every message goes straight to its generic case, with
         * no per-wrapper cache.
         */
        @GeneratedBy(PyProcsWrapper.GetAttrWrapper.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.GetAttrWrapper> receiverClass;

            Uncached(Object receiver) {
                this.receiverClass = (Class<? extends PyProcsWrapper.GetAttrWrapper>) ((PyProcsWrapper.GetAttrWrapper) receiver).getClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != this.receiverClass || DYNAMIC_DISPATCH_LIBRARY.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == this.receiverClass;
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
            @Override
            public Object getDelegate(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // Never caches identities, so it works for any number of wrappers and needs no
                // assumptions.
                return GetDelegate.getGenericDel(wrapper);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getNativePointer(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // Reads the pointer through the generic case on every call.
                return GetNativePointer.getGenericPtr(wrapper);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isNative(Object receiverObj) {
                assert accepts(receiverObj) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper wrapper = (PythonNativeWrapper) receiverObj;
                // The uncached condition profile records nothing, so this behaves like the cached
                // generic case without profiling.
                return IsNative.isNative(wrapper, ConditionProfile.getUncached());
            }

        }

    }

}
