/*
 * Connects PScandirIterator to Truffle's library system by registering its PythonObjectLibrary and
 * InteropLibrary exports when the class loads, so library calls on such a receiver reach the
 * iterator's own methods. PythonObjectLibraryExports hands out either an Uncached instance or a
 * fresh Cached node per call site. In Cached, each message tests its bit in state_; when the bit
 * is set it calls the PScandirIterator method directly with the child nodes and profiles kept in
 * fields. When the bit is clear, execution leaves compiled code, takes the node lock, creates the
 * missing children and profiles, sets the bit and then makes the same call. getLazyPythonClass has
 * two specializations, a per-shape constant class and a general lookup, and once the general one
 * is taken exclude_ keeps the constant one from returning.
 */
package com.oracle.graal.python.builtins.objects.posix;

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

/**
 * Library exports generated for {@link PScandirIterator}.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Factories are resolved once per class; later createDispatched(n) calls use them to build
     * child libraries that cache up to n receiver kinds before going generic.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs when the class is loaded, linking the receiver class to both export objects so that
        // library lookups for a PScandirIterator find these implementations.
        LibraryExport.register(PScandirIterator.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    private PScandirIteratorGen() {
    }

    /**
     * Export of PythonObjectLibrary for PScandirIterator; the false passed to super marks it as an
     * explicit export for this receiver class, not a default export.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PScandirIterator.class, false);
        }

        /**
         * Each call builds a new Uncached instance; the receiver type is checked only by the
         * assert, so it is not enforced when assertions are off.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PScandirIterator;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * A new Cached starts with state_ and exclude_ at zero, so the first call of every message
         * goes through that message's AndSpecialize path.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PScandirIterator;
            return new Cached();
        }

        /**
         * Per-call-site node. In state_, bit 0 is getConstantClass, bit 1 getPythonClass, bit 2
         * isSequence, bit 3 lengthWithState, bit 4 isMapping and bit 5 isSequenceType; in
         * exclude_, bit 0 bars getConstantClass.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Compiled code treats these as constants; they are written only under the node lock
             * after transferToInterpreterAndInvalidate, which discards compiled code that relied
             * on the old value.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass specializations; whichever is installed first
             * inserts it and the other reuses it.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, gotState and raise are shared slots: a specializer fills them only when
             * null, so a child made for one message serves every other message that uses the same
             * slot.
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
             * Holds the cached class through a weak reference so the cache does not keep the class
             * alive; once it is collected get() yields null and the fast-path guard fails.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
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

            /**
             * Accepts any PScandirIterator, including subclasses, by instanceof alone; the assert
             * requires that such receivers have no dynamic dispatch target, since this export
             * would otherwise bypass it.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PScandirIterator) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PScandirIterator;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                // Neither getLazyPythonClass bit set means this call site has not specialized yet,
                // so control drops to the respecialize call at the end.
                if ((state & 0b11L /* is-active getConstantClass || getPythonClass */) != 0) /* is-active */ {
                    if ((state & 0b1L /* is-active getConstantClass */) != 0) /* is-active getConstantClass */ {
                        // While the assumption stored at specialization stays valid, the cached
                        // class may be returned; once it is invalidated, the constant
                        // specialization is removed and the call respecializes.
                        if (Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                            Object klass;
                            // The guard requires that the weakly held class still exists, that the
                            // receiver has exactly the cached shape and that it still has its
                            // initial class; if any test fails, execution continues to the
                            // getPythonClass check.
                            if ((klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get()) != null
                                            && klass != null
                                            && (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_)
                                            && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)) {
                                return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass /* weak-ref-state */);
                            }
                        } else {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(iterator);
                        }
                    }
                    // General path reading the class through dylib; reached when the constant
                    // specialization is inactive or its guard failed.
                    if ((state & 0b10L /* is-active getPythonClass */) != 0) /* is-active getPythonClass */ {
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                    }
                }
                // Reached when no active specialization matched, for example when the class went
                // stale or the shape differs while only getConstantClass is active.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(iterator);
            }

            /**
             * Runs under the node lock and rereads state_ and exclude_ there, because another
             * thread may have specialized this node between the fast-path read and taking the
             * lock.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    Object klass = null;
                    boolean duplicateFound;
                    // The constant-class specialization is tried only while it has not been
                    // excluded; after the general path has been taken once, every later call falls
                    // through to it directly.
                    if (exclude == 0) {
                        duplicateFound = false;
                        // If the constant specialization is already installed and its guard passes
                        // for this receiver, it is reused instead of being installed again.
                        if ((state & 0b1L /* is-active getConstantClass */) != 0) /* is-active getConstantClass */ {
                            if ((klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get()) != null
                                            && klass != null
                                            && (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_)
                                            && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)
                                            && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }
                        if (!duplicateFound) {
                            // Candidate cache entry: a fresh weak reference to the receiver's
                            // initial class.
                            TruffleWeakReference<Object> newWeakKlass = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(iterator));
                            if ((klass = newWeakKlass.get()) != null
                                            && klass != null) {
                                Shape shape = iterator.getShape();
                                if (iterator.getShape() == shape) {
                                    // A new dispatched object library with limit 4 is used to test
                                    // hasInitialClass; it becomes the dylib field only if that
                                    // field is still empty.
                                    DynamicObjectLibrary newDylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(iterator, newDylib)) {
                                        Assumption assumption = PythonAbstractObject.singleContextAssumption();
                                        // Installs only when the current assumption is valid and
                                        // bit 0 is clear, so this node caches at most one constant
                                        // class at a time.
                                        if (Assumption.isValidAssumption(assumption) && (state & 0b1L /* is-active getConstantClass */) == 0) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = newWeakKlass;
                                            if (dylib == null) {
                                                dylib = super.insert(newDylib);
                                            }
                                            // Shape, class reference and assumption are written
                                            // before bit 0 is set, so the fast path never sees the
                                            // bit without its data.
                                            getLazyPythonClass_getConstantClass_cachedShape_ = shape;
                                            this.getConstantClass_assumption0_ = assumption;
                                            state_ = state = state | 0b1L /* add-active getConstantClass */;
                                            duplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the call so that the lookup never runs while
                        // the node lock is held.
                        if (duplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, klass /* weak-ref-state */);
                        }
                    }
                    // The general path needs dylib even when the constant path never inserted one.
                    if (this.dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    exclude_ = exclude = exclude | 0b1  /* add-exclude getConstantClass */;
                    state = state & 0xfffffffffffffffeL /* remove-active getConstantClass */;
                    state_ = state = state | 0b10L /* add-active getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from bits 0 and 1 only, so the specialization of the other messages
             * does not change the result; with both bits clear the node is UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11L /* is-active getConstantClass || getPythonClass */) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L /* is-active getConstantClass || getPythonClass */ & (state & 0b11L /* is-active getConstantClass || getPythonClass */ - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears bit 0 under the lock but leaves exclude_ unchanged, so the next
             * specialization may install a constant class again with the assumption current at
             * that time.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffffffffffeL /* remove-active getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * When bit 2 is set the call goes straight to the iterator, passing this node as the
             * receiver's own library and a separate dispatched library for the type.
             */
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0b100L /* is-active isSequence */) != 0) /* is-active isSequence */ {
                    PythonObjectLibrary lib = this;
                    return iterator.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(iterator);
                }
            }

            /**
             * Reached only while bit 2 is clear; it inserts a dispatched library with limit 1 for
             * the type checks, sets the bit and makes the call after unlocking.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100L /* add-active isSequence */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes the thread state through with the shared and per-message children; the
             * profiles named hasLen and ltZero are used inside the iterator's method.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0b1000L /* is-active lengthWithState */) != 0) /* is-active lengthWithState */ {
                    PythonObjectLibrary lib = this;
                    return iterator.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(iterator, threadState);
                }
            }

            /**
             * Shared slots (methodLib, gotState, raise) are filled only if still null because
             * other messages may already have created them; the hasLen and ltZero profiles and the
             * length library belong to this message alone and are always created here.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Setting bit 3 after every child is in place means a concurrent fast-path
                    // reader that sees the bit also finds non-null children.
                    state_ = state = state | 0b1000L /* add-active lengthWithState */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as isSequence, using bit 4 and its own type library.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0b10000L /* is-active isMapping */) != 0) /* is-active isMapping */ {
                    PythonObjectLibrary lib = this;
                    return iterator.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(iterator);
                }
            }

            /**
             * Inserts a dispatched library with limit 1 and sets bit 4 under the lock, then makes
             * the call after releasing it.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    isMappingNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b10000L /* add-active isMapping */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMapping(lib, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path reuses the shared hasGetItemNode, isLazyClass and getItemProfile
             * fields together with this message's own len lookup and profile, and is taken once
             * bit 5 is set.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PScandirIterator iterator = (PScandirIterator) receiver;
                long state = state_;
                if ((state & 0b100000L /* is-active isSequenceType */) != 0) /* is-active isSequenceType */ {
                    PythonObjectLibrary lib = this;
                    return iterator.isSequenceType(lib, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(iterator);
                }
            }

        }
    }

}
