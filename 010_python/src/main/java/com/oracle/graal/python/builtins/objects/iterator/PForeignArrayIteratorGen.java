/*
 * Lets PForeignArrayIterator objects answer PythonObjectLibrary and InteropLibrary messages, with
 * a cached node and an uncached form for the Python side. The static initializer hands both
 * exports to LibraryExport.register when the class loads. Each cached message first tests its own
 * bit in the shared state_ word. When the bit is set, it calls the iterator's method directly,
 * passing nodes and profiles kept in fields. When the bit is clear, it drops to the interpreter,
 * takes the node lock, creates those helpers, sets the bit and then makes the call. For
 * getLazyPythonClass, a second word, exclude_, records that the constant-class case was given up
 * in favour of the general lookup.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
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

@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Library factories resolved once for the class; the specialization paths call
     * createDispatched or getUncached on them to build the child libraries stored in Cached.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration ties PForeignArrayIterator to both exports, so a library lookup on such a
        // receiver finds these implementations instead of defaults.
        LibraryExport.register(PForeignArrayIterator.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Not instantiable; the class only carries the static registration and the nested exports.
     */
    private PForeignArrayIteratorGen() {
    }

    /**
     * Exports PythonObjectLibrary for PForeignArrayIterator receivers; the false passed to the
     * LibraryExport constructor marks this as a non-default export.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PForeignArrayIterator.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PForeignArrayIterator;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PForeignArrayIterator;
            return new Cached();
        }

        /**
         * Cached library node. Fields marked CompilationFinal act as constants in compiled code,
         * so they are only written after transferToInterpreterAndInvalidate. Child fields are set
         * through insert so they are adopted into the tree.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bits of state_: 1 is the constant-class case of getLazyPythonClass, 2 the general
             * getPythonClass case, 4 isSequence, 8 lengthWithState, 16 isMapping, 32
             * isSequenceType. Writes happen under the lock while fast paths read without it, hence
             * volatile.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set once the general class lookup has replaced the constant-class case;
             * while it is set, getLazyPythonClassAndSpecialize skips trying the constant-class
             * case again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass cases; it is created at most once and then reused.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, gotState and raise are shared with other messages, so the specialization
             * paths create them only when still null.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Holds the cached class weakly so this node does not keep the class alive; if the
             * reference is cleared, the fast path fails its null check and respecializes.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Must stay valid for the cached constant class to be returned; once it is
             * invalidated, the constant-class case is removed on the next call.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @Node.Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Node.Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PForeignArrayIterator) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(
                                receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PForeignArrayIterator;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator iterator = (PForeignArrayIterator) receiver;
                // Reading state_ once into a local gives every branch the same snapshot, even if
                // another thread specializes meanwhile.
                long state = state_;
                if ((state & 0b11L) != 0) {
                    if ((state & 0b1L) != 0) {
                        // When the assumption has been invalidated, compiled code is discarded,
                        // bit 0 is cleared and the call is re-resolved. A new assumption is
                        // fetched there, so the constant case is only reinstalled if that one is
                        // valid.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(iterator);
                        }
                        // The weak reference may already have been cleared by the garbage
                        // collector.
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null)) {
                            // The cached class only applies when the iterator has the shape seen
                            // at caching time and still carries its initial class; otherwise
                            // control falls through to the general case or respecializes.
                            if (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)) {
                                return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        }
                    }
                    // The general case reads the class through dylib on every call, so it works
                    // for any shape.
                    if ((state & 0b10L) != 0) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                    }
                }
                // No active case matched, so compiled code is invalidated before the
                // lock-protected specialization runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(iterator);
            }

            /**
             * Runs under the node lock. It first tries to reuse or install the constant-class
             * case; if that fails, it installs the general case and excludes the constant case for
             * good.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant-class case is considered only while it has not been excluded.
                    if (exclude == 0) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Another thread may have installed the case between the fast-path check
                        // and taking the lock; a match found here is reused instead of being
                        // cached twice.
                        if ((state & 0b1L) != 0) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null)) {
                                if (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)) {
                                    if (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                                        GetConstantClass_duplicateFound_ = true;
                                    }
                                }
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Wraps the iterator's initial class in a new weak reference; it is
                            // stored only if every guard below passes.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(
                                            PythonObject.GetLazyPythonClass.getInitialClass(iterator));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null)) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = iterator.getShape();
                                if (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A dispatched DynamicObjectLibrary with limit 4 is built just
                                    // for the hasInitialClass guard; it becomes dylib only if
                                    // dylib is still unset.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.createDispatched(
                                                    4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(iterator, getLazyPythonClass_getConstantClass_dylib__)) {
                                        /* getConstantClass(PythonObject) */
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Installs the case only while the single-context
                                        // assumption holds and bit 0 is not already set. The
                                        // fields are written before the state bit is published.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1L) == 0) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                dylib = (DynamicObjectLibrary) super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            state_ = state = state | 0b1;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the lookup, so the class read happens
                        // without holding it.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }

                    {
                        // Fallback for every case the constant-class path could not serve.
                        if (dylib == null) {
                            dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                        }
                        // Example: state 0b01 and a receiver with another shape arrives. exclude
                        // becomes 1 and state becomes 0b10, so later calls only take the general
                        // path.
                        exclude_ = exclude = exclude | 0b1;
                        state = state & 0xfffffffe;
                        state_ = state = state | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & (state & 0b11L) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Called from the fast path after invalidation. It clears only bit 0 and leaves
             * exclude_ untouched, so the constant-class case may be installed again.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffe;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator iterator = (PForeignArrayIterator) receiver;
                long state = state_;
                if ((state & 0b100L) != 0) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return iterator.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(iterator);
            }

            /**
             * This message has a single case with no guards, so once bit 2 is set every later call
             * takes the fast path. The type library is dispatched with limit 1.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    {
                        isSequenceNode__plib__ = this;
                        isSequenceNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) (Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        state_ = state = state | 0b100;
                        lock.unlock();
                        hasLock = false;
                        // The call runs after the lock is released, so the iterator's code is not
                        // executed while holding it.
                        Boolean isSequence__boolean = (boolean) arg0Value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                        return (boolean) isSequence__boolean;
                    }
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
                PForeignArrayIterator iterator = (PForeignArrayIterator) receiver;
                long state = state_;
                if ((state & 0b1000L) != 0) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return iterator.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib,
                                    gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise,
                                    lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(iterator, threadState);
            }

            /**
             * Shared helpers are created only if missing, because another message may already have
             * made them. hasLen, ltZero and lib belong to this message alone and are always
             * created here.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    {
                        lengthWithStateNode__plib__ = this;
                        if (methodLib == null) {
                            methodLib = (PythonObjectLibrary) super.insert((PythonObjectLibrary) (Object) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        }
                        if (gotState == null) {
                            gotState = ConditionProfile.create();
                        }
                        lengthWithStateNode__hasLen_ = ConditionProfile.create();
                        lengthWithStateNode__ltZero_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = (PRaiseNode) super.insert(PRaiseNode.create());
                        }
                        lengthWithStateNode__lib_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) (Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        state_ = state = state | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        // The length is computed after unlocking, because it may call back into
                        // Python code that uses this same node.
                        int lengthWithState__int = (int) iterator.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_,
                                        raise, lengthWithStateNode__lib_);
                        return lengthWithState__int;
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator iterator = (PForeignArrayIterator) receiver;
                long state = state_;
                if ((state & 0b10000L) != 0) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return iterator.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(iterator);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    {
                        isMappingNode__plib__ = this;
                        // A separate type library from the one used by isSequence, so the two
                        // messages keep independent dispatch caches.
                        isMappingNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) (Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        state_ = state = state | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        Boolean isMapping__boolean = (boolean) iterator.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                        return (boolean) isMapping__boolean;
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator iterator = (PForeignArrayIterator) receiver;
                long state = state_;
                if ((state & 0b100000L) != 0) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return iterator.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                // The lookup, profile and library nodes are created under the lock before the bit
                // is set, as in the other messages.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(iterator);
            }

        }
    }
}
