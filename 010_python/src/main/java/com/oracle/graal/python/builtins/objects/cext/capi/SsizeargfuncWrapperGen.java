/*
 * Exposes SsizeargfuncWrapper objects through three Truffle libraries: InteropLibrary (executable,
 * pointer and toNative messages), NativeTypeLibrary and PythonNativeWrapperLibrary. Each library
 * gets a cached node variant for use inside an AST and an uncached variant that runs behind
 * TruffleBoundary with uncached helper nodes. The cached variants keep a bit set in state_; a
 * message whose bit is clear deoptimizes and enters an AndSpecialize method. That method takes the
 * node lock, inserts the helper nodes, publishes the bit, releases the lock and then performs the
 * call, so later calls take the fast path. For getDelegate, getNativePointer and isNative,
 * specialization keeps up to three identity-keyed entries guarded by assumptions, then switches
 * the message permanently to its generic form.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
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

@GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
final class SsizeargfuncWrapperGen {

    /**
     * Used only inside the accepts assertions, to check that a receiver of the exported class does
     * not also declare a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the PythonNativeWrapperLibrary handed to the wrapper's execute: the cached interop
     * node creates one per receiver in its constructor, and the uncached one asks for the uncached
     * instance on each call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs once, at class initialization, and binds all three exports to the
        // SsizeargfuncWrapper receiver class, so library lookups for that class resolve to the
        // nested implementations below.
        LibraryExport.register(PyProcsWrapper.SsizeargfuncWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Holder for static nested types only; never instantiated.
     */
    private SsizeargfuncWrapperGen() {
    }

    /**
     * InteropLibrary export; it hands out either a per-call-site Cached node or a shared-style
     * Uncached instance for the same receiver class.
     */
    @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The trailing false marks this as an ordinary export for the receiver class, not a
            // default export.
            super(InteropLibrary.class, PyProcsWrapper.SsizeargfuncWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends InteropLibrary {

            /**
             * Library for the receiver itself, created and adopted in the constructor; execute
             * passes it to the wrapper as its lib argument.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact runtime class of the first receiver; accepts compares against it, and
             * castExact lets compiled code assume this exact type.
             */
            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            /**
             * Bit 0b1 means the execute helper nodes are inserted, 0b10 the isPointer node, 0b100
             * the asPointer node, 0b1000 the toNative nodes; compiled code treats the value as
             * constant, so every change is preceded by an invalidation.
             */
            @CompilationFinal private volatile int state_;
            /**
             * These seven fields stay null until the first execute call specializes; the fast path
             * reads them only after seeing bit 0b1.
             */
            @Child private CExtNodes.ToSulongNode executeNode__toSulongNode_;
            @Child private CExtNodes.ToNewRefNode executeNode__toNewRefNode_;
            @Child private CallBinaryMethodNode executeNode__executeNode_;
            @Child private CExtNodes.ToJavaNode executeNode__toJavaNode_;
            @Child private CExtNodes.GetNativeNullNode executeNode__getNativeNullNode_;
            @Child private CExtNodes.TransformExceptionToNativeNode executeNode__transformExceptionToNativeNode_;
            /**
             * A second, separate ToSulongNode instance, passed to execute in the position after
             * the exception-transform node.
             */
            @Child private CExtNodes.ToSulongNode executeNode__nullToSulongNode_;
            /**
             * Filled by the first isPointer call; guarded by state bit 0b10.
             */
            @Child private CExtNodes.IsPointerNode isPointerNode__isPointerNode_;
            /**
             * Filled by the first asPointer call; guarded by state bit 0b100.
             */
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            /**
             * This and the next node are filled together by the first toNative call; guarded by
             * state bit 0b1000.
             */
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SsizeargfuncWrapper receiver = (PyProcsWrapper.SsizeargfuncWrapper) originalReceiver;
                // insert adopts the library as a child of this node, so it becomes part of the
                // same tree and can itself specialize.
                this.receiverPythonNativeWrapperLibrary_ = super.insert((PythonNativeWrapperLibrary) SsizeargfuncWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Only checked with assertions enabled; the dispatch lookup is done uncached, so
                // it costs nothing in production runs.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Both checks must pass: the exact class, and the child wrapper library's own
                // acceptance of the receiver.
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                if (!receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isExecutable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // No child nodes or state are needed here; the answer comes straight from the
                // receiver.
                return ((PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).isExecutable();
            }

            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1) != 0) {
                    PythonNativeWrapperLibrary executeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Fast path: all seven helper nodes already exist, so they are passed as they
                    // stand along with the raw argument array.
                    return arg0Value.execute(arg1Value, executeNode__lib__, executeNode__toSulongNode_, executeNode__toNewRefNode_, executeNode__executeNode_, executeNode__toJavaNode_, executeNode__getNativeNullNode_, executeNode__transformExceptionToNativeNode_, executeNode__nullToSulongNode_);
                }
                // Invalidates compiled code that assumed the uninitialized state before any node
                // is inserted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Under the lock, all seven helpers are inserted before bit 0b1 is written, so a
             * thread that sees the bit never finds a null helper. The lock is released before the
             * wrapper runs, so the actual call, which may call back into Python code, never holds
             * it. hasLock lets the finally block unlock only if something threw before the
             * explicit unlock.
             */
            private Object executeNode_AndSpecialize(PyProcsWrapper.SsizeargfuncWrapper arg0Value, Object[] arg1Value) throws ArityException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary executeNode__lib__ = null;
                    executeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    executeNode__toSulongNode_ = super.insert(CExtNodes.ToSulongNode.create());
                    executeNode__toNewRefNode_ = super.insert(CExtNodesFactory.ToNewRefNodeGen.create());
                    executeNode__executeNode_ = super.insert(CallBinaryMethodNode.create());
                    executeNode__toJavaNode_ = super.insert(CExtNodesFactory.ToJavaNodeGen.create());
                    executeNode__getNativeNullNode_ = super.insert(CExtNodesFactory.GetNativeNullNodeGen.create());
                    executeNode__transformExceptionToNativeNode_ = super.insert(CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    executeNode__nullToSulongNode_ = super.insert(CExtNodes.ToSulongNode.create());
                    // Publishing the bit is the last step under the lock; a second thread that
                    // entered specialization earlier simply replaces the helpers and sets the same
                    // bit again.
                    state_ = state = state | 0b1;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.execute(arg1Value, executeNode__lib__, executeNode__toSulongNode_, executeNode__toNewRefNode_, executeNode__executeNode_, executeNode__toJavaNode_,
                                    executeNode__getNativeNullNode_, executeNode__transformExceptionToNativeNode_, executeNode__nullToSulongNode_);
                } finally {
                    // Covers an exception thrown while the nodes are being created or inserted;
                    // after the explicit unlock, hasLock is false and nothing is released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            @Override
            public boolean isPointer(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b10) != 0) {
                    return arg0Value.isPointer(isPointerNode__isPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(arg0Value);
            }

            /**
             * Inserts the IsPointerNode, then sets bit 0b10 and drops the lock before asking the
             * receiver, as in the execute specialization.
             */
            private boolean isPointerNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    isPointerNode__isPointerNode_ = super.insert(CExtNodes.IsPointerNode.create());
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isPointer(isPointerNode__isPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b100) != 0) {
                    return arg0Value.asPointer(asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(arg0Value);
            }

            /**
             * Inserts the PAsPointerNode and sets bit 0b100 before releasing the lock and
             * converting the receiver.
             */
            private long asPointerNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    asPointerNode__pAsPointerNode_ = super.insert(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1000) != 0) {
                    arg0Value.toNative(toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(arg0Value);
            }

            /**
             * Inserts both helpers first and then sets bit 0b1000; toNative itself runs after the
             * lock is released.
             */
            private void toNativeNode_AndSpecialize(PyProcsWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    toNativeNode__toPyObjectNode_ = super.insert(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create());
                    toNativeNode__invalidateNode_ = super.insert(InvalidateNativeObjectsAllManagedNodeGen.create());
                    state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            Uncached(Object receiver) {
                // Records the receiver class for accepts; the cast makes a receiver of the wrong
                // type fail here, before any message is sent.
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) ((PyProcsWrapper.SsizeargfuncWrapper) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached variant, acceptance is decided by the exact class alone.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because the instance is not tied to any single call site
                // shape.
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver).isExecutable();
            }

            @TruffleBoundary
            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws ArityException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) arg0Value_;
                return arg0Value.execute(arg1Value, (PythonNativeWrapperLibrary) SsizeargfuncWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), CExtNodes.ToSulongNode.getUncached(),
                                CExtNodesFactory.ToNewRefNodeGen.getUncached(), CallBinaryMethodNode.getUncached(), CExtNodesFactory.ToJavaNodeGen.getUncached(),
                                CExtNodesFactory.GetNativeNullNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodes.ToSulongNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                return arg0Value.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @TruffleBoundary
            @Override
            public long asPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                return arg0Value.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PyProcsWrapper arg0Value = (PyProcsWrapper) arg0Value_;
                arg0Value.toNative(DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

        }

    }

    @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PyProcsWrapper.SsizeargfuncWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SsizeargfuncWrapper receiver = (PyProcsWrapper.SsizeargfuncWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is the exact class match; the assertion above runs only with
                // assertions enabled.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(receiver, receiverClass_)).getNativeType();
            }

        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) ((PyProcsWrapper.SsizeargfuncWrapper) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class match is the only acceptance test.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public boolean hasNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same result as the cached variant; only the boundary differs.
                return ((PyProcsWrapper) receiver).hasNativeType();
            }

            @TruffleBoundary
            @Override
            public Object getNativeType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PyProcsWrapper) receiver).getNativeType();
            }

        }

    }

    @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PyProcsWrapper.SsizeargfuncWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof PyProcsWrapper.SsizeargfuncWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            /**
             * Bit pairs per message: 0b1 cached / 0b10 generic for getDelegate, 0b100 / 0b1000 for
             * getNativePointer, 0b10000 / 0b100000 for isNative.
             */
            @CompilationFinal private volatile int state_;
            /**
             * 0b1, 0b10 and 0b100 mark getDelegate, getNativePointer and isNative as having given
             * up their cached form; once set, specialization goes straight to the generic form.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate cache list; new entries are pushed at the head, so the
             * newest entry comes first.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            /**
             * Head of the getNativePointer cache list, same newest-first order.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            /**
             * Head of the isNative cache list, same newest-first order.
             */
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Created only when isNative switches to its generic form, and written before that
             * state bit is published.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object originalReceiver) {
                PyProcsWrapper.SsizeargfuncWrapper receiver = (PyProcsWrapper.SsizeargfuncWrapper) originalReceiver;
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class match is the only acceptance test here.
                return receiver.getClass() == receiverClass_;
            }

            @ExplodeLoop
            @Override
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                // Skips straight to specialization when neither getDelegate form has been chosen
                // yet.
                if ((state & 0b11) != 0) {
                    if ((state & 0b1) != 0) {
                        for (GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // Any entry whose single-context assumption is gone is dropped at
                            // once, and the call respecializes instead of using a stale entry.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // Entries hold the wrapper only weakly and compare it by identity; an
                            // entry whose wrapper was collected never matches.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The delegate is also held weakly; if it has been cleared, this
                                // entry is skipped and the walk continues.
                                Object delegate__ = (Object) s1_.weakDelegateGen__.get();
                                if (delegate__ != null && delegate__ != null) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                                }
                            }
                        }
                    }
                    // The generic form handles any wrapper, so it is tried after the cache misses.
                    if ((state & 0b10) != 0) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                    }
                }
                // Reached when no form matched, for example a new wrapper while only the cached
                // form is active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Walks the list under the lock, reusing an entry that matches with a live delegate
             * and a valid assumption. Otherwise it appends a new head entry if the assumption
             * holds and fewer than three entries were walked, and else falls back to the generic
             * form. Example: wrappers A, B and C each add an entry (count1_ 0, 1, 2). A fourth
             * wrapper D walks three entries, so count1_ is 3 and no entry is added. getDelegate is
             * then excluded from caching, the list is dropped and only bit 0b10 is set.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Once getDelegate has been excluded, the cache is never rebuilt, even after
                    // removals.
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        // The list is walked only while its state bit says it is live; count1_
                        // counts every entry passed, including entries whose referents were
                        // cleared.
                        if ((state & 0b1) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    delegate__ = (Object) s1_.weakDelegateGen__.get();
                                    // A null assumption counts as valid, and an invalid one makes
                                    // the walk pass over the entry.
                                    if (delegate__ != null && delegate__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // No usable entry was found, so a new one may be built for this wrapper.
                        if (s1_ == null) {
                            // The weak reference is read back immediately; arg0Value stays
                            // strongly held on the stack, so the identity check that follows
                            // succeeds.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The delegate comes from the wrapper's private accessor and is
                                // cached weakly next to the wrapper.
                                TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<Object>(arg0Value.getDelegatePrivate());
                                delegate__ = (Object) weakDelegateGen___.get();
                                if (delegate__ != null && delegate__ != null) {
                                    // New entries are allowed only while the single-context
                                    // assumption holds; when it fails, the call falls through to
                                    // the generic form.
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    // The limit of three entries caps how long the exploded loop
                                    // on the fast path can grow.
                                    if (Assumption.isValidAssumption(assumption0) && count1_ < (3)) {
                                        // The new entry links to the old head, which keeps the
                                        // list in newest-first order.
                                        s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                        s1_.weakDelegateGen__ = weakDelegateGen___;
                                        s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                        s1_.assumption0_ = assumption0;
                                        getDelegate_getCachedDel_cache = s1_;
                                        state_ = state = state | 0b1;
                                    }
                                }
                            }
                        }
                        // s1_ is non-null either for a reused entry or for a freshly added one,
                        // and in both cases the cached form answers after the lock is released.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // Switching to generic: exclude is set first, then the list is dropped and bit
                    // 0b1 is cleared with the 0xfffffffe mask, before the generic bit is set.
                    exclude_ = exclude = exclude | 0b1;
                    getDelegate_getCachedDel_cache = null;
                    state = state & 0xfffffffe;
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry by identity under the lock; if the list ends up empty, bit 0b1 is
             * cleared, so the next call specializes again. exclude_ is not touched, so the cached
             * form can be rebuilt.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            // Removing the head means moving the list start; otherwise the
                            // predecessor is relinked past the entry.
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
                    // Clearing the bit keeps the fast path from walking an empty list and missing
                    // every time.
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & 0xfffffffe /* remove getCachedDel */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @ExplodeLoop
            @Override
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0) {
                    if ((state & 0b100) != 0) {
                        for (GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                            // If either assumption has been invalidated, the entry is removed and
                            // the call respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // The stored handle assumption is passed along with the cached
                                    // wrapper and pointer.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    // The generic pointer lookup is used once getNativePointer has given up
                    // caching.
                    if ((state & 0b1000) != 0) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Mirrors getDelegateAndSpecialize with bits 0b100 / 0b1000, exclude bit 0b10 and the
             * same limit of three entries. Before an entry is built, both the single-context and
             * the handle-valid assumption must be valid.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b10) == 0) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    // Null assumptions count as valid; both must pass for the walk
                                    // to stop on this entry.
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) &&
                                                    (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The pointer comes from the wrapper's private accessor and is
                                // cached weakly; if it is null, no entry is built and the generic
                                // form takes over.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<Object>(arg0Value.getNativePointerPrivate());
                                nativePointer__ = (Object) weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // The wrapper's handle-valid assumption is stored twice:
                                        // as cachedAssumption_, passed to getCachedPtr, and as
                                        // assumption1_, checked on every fast-path hit.
                                        Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        // Both the validity test and the three-entry limit must
                                        // pass; otherwise s1_ stays null and the pointer lookup
                                        // goes generic.
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                            s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            getNativePointer_getCachedPtr_cache = s1_;
                                            state_ = state = state | 0b100;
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
                    // The 0xfffffffb mask clears only bit 0b100, leaving the other messages' state
                    // intact.
                    exclude_ = exclude = exclude | 0b10;
                    getNativePointer_getCachedPtr_cache = null;
                    state = state & 0xfffffffb;
                    state_ = state = state | 0b1000;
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
             * Same unlinking as removeGetCachedDel_, for the getNativePointer list and its bit
             * 0b100.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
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
                    // An empty list clears bit 0b100, so the next call goes back through
                    // specialization.
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & 0xfffffffb /* remove getCachedPtr */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @ExplodeLoop
            @Override
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PyProcsWrapper.SsizeargfuncWrapper arg0Value = (PyProcsWrapper.SsizeargfuncWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b110000) != 0) {
                    if ((state & 0b10000) != 0) {
                        for (IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                            // A failed assumption removes the entry and respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // The cached form answers from the stored pointer and handle
                                    // assumption without re-reading the wrapper.
                                    return PythonNativeWrapper.IsNative.isCachedNative(arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    // The generic form relies on the profile created during specialization, which
                    // is never null once this bit is set.
                    if ((state & 0b100000) != 0) {
                        return PythonNativeWrapper.IsNative.isNative(arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Mirrors getNativePointerAndSpecialize with bits 0b10000 / 0b100000 and exclude bit
             * 0b100. When it falls back, it also creates the ConditionProfile before publishing
             * the generic bit.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = (Object) s1_.weakNativePointerGen__.get();
                                    // Both assumptions must be null or valid for the entry to be
                                    // reused.
                                    if (nativePointer__ != null && nativePointer__ != null && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) &&
                                                    (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                        break;
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        if (s1_ == null) {
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // If the wrapper has no native pointer at this point, no entry is
                                // cached and isNative goes generic.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<Object>(arg0Value.getNativePointerPrivate());
                                nativePointer__ = (Object) weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        // The three-entry limit matches the other two cached
                                        // forms.
                                        if (Assumption.isValidAssumption(assumption1) && count1_ < (3)) {
                                            s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                            s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.cachedAssumption_ = cachedAssumption__;
                                            s1_.assumption0_ = assumption0;
                                            s1_.assumption1_ = assumption1;
                                            isNative_isCachedNative_cache = s1_;
                                            state_ = state = state | 0b10000;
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
                    // Written before the state bit, so a thread that reads bit 0b100000 on the
                    // fast path never sees a null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude_ = exclude = exclude | 0b100;
                    isNative_isCachedNative_cache = null;
                    // The 0xffffffef mask clears only the isCachedNative bit 0b10000.
                    state = state & 0xffffffef;
                    state_ = state = state | 0b100000;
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
             * Unlinks one isNative entry under the lock, and clears bit 0b10000 when the list
             * becomes empty.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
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
                        state_ = state_ & 0xffffffef /* remove isCachedNative */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Link to the older entry; this field is written by removal under the lock, and
                 * compiled code treats it as constant.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * Single-context assumption captured when the entry was built; an invalid one
                 * causes removal on the next fast-path visit.
                 */
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next__) {
                    this.next_ = next__;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The same object as assumption1_; kept separately because it is passed to
                 * getCachedPtr.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next__) {
                    this.next_ = next__;
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next__) {
                    this.next_ = next__;
                }
            }
        }

        @GeneratedBy(PyProcsWrapper.SsizeargfuncWrapper.class)
        @SuppressWarnings("unused")
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PyProcsWrapper.SsizeargfuncWrapper> receiverClass_;

            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PyProcsWrapper.SsizeargfuncWrapper>) ((PyProcsWrapper.SsizeargfuncWrapper) receiver).getClass();
            }

            @TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) SsizeargfuncWrapperGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @TruffleBoundary
            @Override
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Generic delegate lookup for any accepted receiver.
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value);
            }

            @TruffleBoundary
            @Override
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Generic native pointer lookup for any accepted receiver.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value);
            }

            @TruffleBoundary
            @Override
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // Uses the uncached condition profile in place of a per-node one.
                return PythonNativeWrapper.IsNative.isNative(arg0Value, ConditionProfile.getUncached());
            }

        }

    }

}
