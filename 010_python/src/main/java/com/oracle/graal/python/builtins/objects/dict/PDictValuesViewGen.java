/*
 * Registers PythonObjectLibrary and InteropLibrary exports for PDictValuesView when the class
 * loads, and supplies a per-call-site cached PythonObjectLibrary node for it. Each cached
 * operation first reads the bit field state_; if its bit is set it calls straight into the
 * PDictValuesView or PythonObject helper with the already-created child nodes and profiles. If the
 * bit is clear it leaves compiled code and calls a matching AndSpecialize method. That method,
 * holding the node lock, creates the children, sets the bit and then delegates. exclude_ records a
 * class-lookup strategy that is given up for good, so later specialization never picks it again.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.dict.PDictView.PDictValuesView;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Generated library exports for the dict values view: the export registration, the library
 * factories, and the cached Python object library with its lazy-class and sequence/length
 * specializations.
 */
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once per class load and used only in the accepts assertion, to check that the
     * receiver does not opt into dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the dispatched DynamicObjectLibrary nodes that read the receiver's shape and
     * initial class in getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Source of the nested dispatched PythonObjectLibrary children used by isSequence and
     * lengthWithState.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration happens in the static initializer, so the library system finds both exports
        // for PDictValuesView as soon as this holder class is initialized.
        LibraryExport.register(PDictView.PDictValuesView.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holder for static state and nested types only; nothing creates instances of it.
     */
    private PDictValuesViewGen() {
    }

    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PDictValuesView.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The export is keyed on PDictValuesView, so any other receiver reaching here means
            // the library lookup went wrong.
            assert receiver instanceof PDictValuesView;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PDictValuesView;
            // A new node is returned on every call, because the specialization state in state_ and
            // the child nodes belong to one call site and must not be shared.
            return new Cached();
        }

        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0b1 means the constant-class path for getLazyPythonClass is active, 0b10 the
             * generic class lookup, 0b100 isSequence and 0b1000 lengthWithState. For example,
             * after a constant-class hit and then a length call, state_ is 0b1001.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 0b1 marks the constant-class path as excluded once the generic class lookup has
             * replaced it. Once set, getLazyPythonClassAndSpecialize skips straight to the generic
             * path.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass paths and created only when missing, so either
             * path can install it first and the other reuses it.
             */
            @Child private DynamicObjectLibrary dylib;
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Holds the cached class weakly, so the cache does not keep the class alive. If the
             * class is collected, get() returns null and the fast path misses.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * A receiver can use the cached class only when its shape is this exact Shape
             * instance. It is compared by identity, not equality.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Taken from PythonAbstractObject.singleContextAssumption(). If it is invalidated, the
             * constant entry is dropped on the next call.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Head of a linked list of data nodes, each carrying its own storage node, hashing
             * library and factory. New entries would chain to older ones through next_.
             */
            @Child private GetIteratorWithStateNode_GetIteratorWithState0Data getIteratorWithStateNode__getIteratorWithState0_cache;
            @Child private HashingCollectionNodes.GetDictStorageNode getIteratorWithStateNode__getIteratorWithState1_getStore_;
            @Child private PythonObjectFactory getIteratorWithStateNode__getIteratorWithState1_factory_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // The check in the assertion only runs for PDictValuesView receivers; the result
                // depends purely on the runtime class.
                assert !(receiver instanceof PDictValuesView) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PDictValuesView;
            }

            @GeneratedBy(PDictView.PDictValuesView.class)
            private static final class GetIteratorWithStateNode_GetIteratorWithState0Data extends Node {

                /**
                 * Link to the previously created entry; null ends the list.
                 */
                @Child GetIteratorWithStateNode_GetIteratorWithState0Data next_;
                @Child HashingCollectionNodes.GetDictStorageNode getStore_;
                @Child HashingStorageLibrary lib_;
                @Child PythonObjectFactory factory_;

                GetIteratorWithStateNode_GetIteratorWithState0Data(GetIteratorWithStateNode_GetIteratorWithState0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so this holder node adds no weight when the enclosing library's
                    // cost is judged.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Makes the protected Node.insert reachable from the enclosing library, so
                    // children are adopted under this data node rather than the library.
                    return super.insert(node);
                }

            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Specialization takes its lock from getLock(), and a cached library needs a
                // RootNode parent for that lock.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictValuesView value = (PDictValuesView) receiver;
                long state = state_;
                // Checks both class bits at once. If neither is set, control falls through to
                // specialization.
                if ((state & 0b11) != 0 /* is-active */) {
                    if ((state & 0b1) != 0 /* is-active */) {
                        // If the single-context assumption failed, the constant cache is no longer
                        // usable. The bit is cleared and the call re-specializes, which may fall
                        // back to the generic path.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(value);
                        }
                        Object klass = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // All three conditions must hold: the weakly held class is still alive,
                        // the shape is the cached one, and the object still carries its initial
                        // class. Otherwise the generic branch below is tried, if it is active.
                        if (klass != null && value.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(value, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(value, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(value, dylib);
                    }
                }
                // Reached when no active path matched. Invalidation discards compiled code that
                // assumed the current state, before new children are inserted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(value);
            }

            private Object getLazyPythonClassAndSpecialize(PythonObject value) {
                // Every change to state_, exclude_ and the cached fields happens under this lock,
                // so concurrent first calls do not install conflicting entries.
                Lock lock = getLock();
                // Tracks whether the finally block still owns the lock. The lock is released early
                // on each successful path so the delegated call runs without holding it.
                boolean hasLock = true;
                lock.lock();
                // State is read into locals after locking and written back once. Writing state_
                // last publishes the new children before the fast path can see the bit.
                long state = state_;
                int exclude = exclude_;
                try {
                    Object klass = null;
                    if ((exclude & 0b1) == 0 /* is-not-excluded */) {
                        boolean duplicateFound = false;
                        // Another thread may already have installed a matching constant entry
                        // while this one waited for the lock. In that case the existing entry is
                        // reused instead of overwriting it.
                        if ((state & 0b1) != 0) {
                            klass = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null && value.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(value, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            {
                                // The class is read strongly into klass right after wrapping, so
                                // it stays alive for the rest of this call even if only the weak
                                // reference is stored.
                                TruffleWeakReference<Object> weakKlass = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(value));
                                if ((klass = weakKlass.get()) != null) {
                                    Shape cachedShape = value.getShape();
                                    if (value.getShape() == cachedShape) {
                                        Assumption assumption;
                                        // A fresh library with dispatch limit 4 is used for the
                                        // check. It is kept as dylib only if dylib has not already
                                        // been created.
                                        DynamicObjectLibrary shapeDylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                        // The constant path is installed only if the object has
                                        // its initial class, the single-context assumption is
                                        // still valid, and no constant entry exists yet. One
                                        // cached class per node is allowed.
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(value, shapeDylib) && Assumption.isValidAssumption(assumption = PythonAbstractObject.singleContextAssumption()) && (state & 0b1) == 0) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = weakKlass;
                                            if (dylib == null) {
                                                dylib = super.insert(shapeDylib);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = cachedShape;
                                            getConstantClass_assumption0_ = assumption;
                                            state |= 0b1;
                                            state_ = state;
                                            duplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (duplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            // klass was obtained either from the existing entry or from the new
                            // weak reference above, so it is non-null here.
                            return PythonObject.GetLazyPythonClass.getConstantClass(value, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Falling through here means the constant path could not be used for this
                    // receiver. It is excluded, its bit cleared and the generic bit set, so the
                    // node moves permanently to the general lookup.
                    exclude_ = exclude |= 0b1 /* add-excluded */;
                    state = (state & 0xfffffffe) /* remove-active */;
                    state |= 0b10 /* add-active */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(value, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                // Only the two class bits are inspected; the isSequence and length bits do not
                // affect the cost.
                if ((state & 0b11) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 0b1)) == 0 /* is-single-active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    // Only the active bit is cleared, not exclude_, so the next specialization may
                    // try the constant path again. It installs it only if a valid single-context
                    // assumption is available then.
                    state_ &= 0xfffffffe /* remove-active */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictValuesView value = (PDictValuesView) receiver;
                long state = state_;
                if ((state & 0b100) != 0 /* is-active isSequence */) {
                    // The library itself is passed as plib, so the view's own queries go back
                    // through this cached node.
                    PythonObjectLibrary plib = this;
                    return value.isSequence(plib, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(value);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // A dispatched PythonObjectLibrary with limit 1 serves as the type library.
                    // Its bit is set only after the child is inserted.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    state |= 0b100 /* add-active isSequence */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return value.isSequence(plib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictValuesView value = (PDictValuesView) receiver;
                long state = state_;
                // Bit 0b1000 is independent of the class bits, so length and class lookup
                // specialize separately.
                if ((state & 0b1000) != 0 /* is-active lengthWithState(Object, ThreadState) */) {
                    PythonObjectLibrary plib = this;
                    return value.lengthWithState(threadState, plib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(value, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // methodLib, gotState and raise are created only when null, so an instance
                    // that is already present is reused rather than replaced.
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // These profiles belong to the length path alone and are always created fresh
                    // when this path specializes.
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // A separate dispatched library with limit 1 is passed last to
                    // lengthWithState, apart from methodLib, which has limit 2.
                    lengthWithStateNode__lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    state |= 0b1000 /* add-active lengthWithState(Object, ThreadState) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // The delegate runs after the lock is released, so any exception it raises
                    // leaves the lock free and the new state already published.
                    return value.lengthWithState(threadState, plib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
