/*
 * Registers, when the class is initialized, library exports that let Truffle dispatch
 * PythonObjectLibrary and InteropLibrary messages on PBaseSetIterator receivers. The
 * PythonObjectLibrary export returns either an Uncached instance or a Cached node. A Cached node
 * keeps a bit set `state_` of active specializations and an `exclude_` set of ruled-out ones. Each
 * message tests its own bit on the fast path. If the bit is clear, it leaves compiled code, takes
 * the node lock, creates the child libraries and profiles it needs, sets the bit and delegates to
 * the matching method of PBaseSetIterator or PythonObject.GetLazyPythonClass. Some children, such
 * as methodLib, gotState and raise, are shared fields that more than one message fills.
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

@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {

    /**
     * Library factories are resolved once per class. The dynamic dispatch factory is used only in
     * the `accepts` assertion, while the others produce the dispatched child libraries inserted
     * during specialization.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies `dylib`, always created with a dispatch limit of 4 in the shown code.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Supplies the PythonObjectLibrary children, created with a dispatch limit of 1, or 2 for
     * `methodLib`.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration runs once, in the static initializer, so library lookups for
        // PBaseSetIterator can find both exports.
        LibraryExport.register(PBaseSetIterator.class, new LibraryExport[]{new PythonObjectLibraryExports(), new InteropLibraryExports()});
    }

    private PBaseSetIteratorGen() {
        // no instances
    }

    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The third argument marks this as an explicit export for PBaseSetIterator rather than
            // a default export.
            super(PythonObjectLibrary.class, PBaseSetIterator.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The receiver is only checked by assertion; with assertions disabled, any object
            // reaches the Uncached constructor.
            assert receiver instanceof PBaseSetIterator;
            // A new Uncached instance is created on every call, and nothing here caches it.
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBaseSetIterator;
            // A new Cached node starts with `state_` and `exclude_` at zero, so every message
            // specializes on its first call.
            return new Cached();
        }

        /**
         * Represents the cached version of the library, created when the library is used in a
         * cached node.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0 marks constant-class lookup active and bit 1 generic class lookup. Bits 2, 3,
             * 4 and 5 mark isSequence, lengthWithState, isMapping and isSequenceType. The field is
             * only written under the node lock, and the bit is set after the children it guards
             * are stored.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set when generic class lookup replaces constant-class lookup. The shown
             * code never clears it, so constant-class caching is not retried afterwards.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared with any other specialization that needs it, and therefore created only when
             * still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node, created only once even if several specializations ask for it.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The class is held weakly, so the cache does not keep it reachable. A cleared
             * reference makes the constant-class guard fail.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Holds the shape seen when the class was cached; the constant-class fast path applies
             * only to receivers with this exact shape.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Holds the single-context assumption read at caching time. Once it is invalidated,
             * the constant-class entry is dropped on the next call.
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
                // A PBaseSetIterator that also used dynamic dispatch would contradict this static
                // export, which is what the assertion guards. Subclasses pass the `instanceof`
                // test too.
                assert !(receiver instanceof PBaseSetIterator) || (((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PBaseSetIterator;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                // Both assertions state the caller's preconditions: the receiver must be accepted,
                // and the cached node must already be adopted under a RootNode.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = this.state_;
                // Mask 0b11 checks whether either class-lookup specialization is active before
                // testing them one by one.
                if ((state & 0b11L) != 0L /* is-active getLazyPythonClass(PythonObject) */) {
                    if ((state & 0b1L) != 0L /* is-active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */) {
                        // An invalidated assumption clears bit 0 and re-specializes. If the
                        // assumption read at that point is valid, the constant case can be
                        // installed again, because `exclude_` is still zero.
                        if (!Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(iterator);
                        }
                        Object klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // The constant result is used only when the weak class still resolves, the
                        // receiver has the cached shape and still carries its initial class.
                        // Otherwise control falls to the generic case, or to re-specialization.
                        if (klass != null && klass != null && // cachedKlass weak reference resolves
                                        // for cached
                                        (iterator.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) && // constantShape
                                        PythonObject.GetLazyPythonClass.hasInitialClass(iterator, this.dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }
                    // The generic case reads the class through `dylib` with no guard on shape or
                    // class.
                    if ((state & 0b10L) != 0L /* is-active getPythonClass(PythonObject) */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, this.dylib);
                    }
                }
                // No active case matched, so compiled code is invalidated before the locking
                // specialization path runs.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(iterator);
            }

            /**
             * Chooses a class-lookup specialization under the node lock. It returns the class by
             * the chosen route and leaves `state_` and `exclude_` describing that choice.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                int exclude = this.exclude_;
                try {
                    Object klass = null;
                    // Constant-class caching is attempted only while it has not been excluded.
                    if (exclude == 0 /* is-not exclude getPythonClass(PythonObject) */) {

                        // specialization 0 getConstantClass(PythonObject, DynamicObjectLibrary,
                        // Shape, Object)
                        boolean duplicateFound = false;
                        // Another thread may have installed the constant case while this one
                        // waited for the lock. If its guards hold for this receiver, the existing
                        // entry is reused instead of replaced.
                        if ((state & 0b1L) != 0L /* is-active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */) {
                            klass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (klass != null && klass != null && // cachedKlass weak reference
                                            // resolves for cached
                                            (iterator.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) && // constantShape
                                            PythonObject.GetLazyPythonClass.hasInitialClass(iterator, this.dylib) && ((this.getConstantClass_assumption0_ == null) ||
                                            Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                duplicateFound = true;
                            }
                        }

                        if (!duplicateFound) {
                            // The receiver's initial class is wrapped before any check, and
                            // `klass` is read back from the wrapper. A reference that is already
                            // cleared skips caching.
                            TruffleWeakReference<Object> newWeakKlassRef = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(iterator));
                            klass = newWeakKlassRef.get();
                            if (klass != null && klass != null) { // the weak reference may already be cleared
                                Shape newCachedShape = iterator.getShape();
                                if (iterator.getShape() == newCachedShape) {
                                    // A fresh dispatched library is built to test the guard. It
                                    // becomes `dylib` only if that field is still null, so an
                                    // existing `dylib` is kept.
                                    DynamicObjectLibrary localDylib = super.insert((DynamicObjectLibrary) PBaseSetIteratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(iterator, localDylib)) {
                                        Assumption assumption = PythonAbstractObject.singleContextAssumption();
                                        // The constant case is installed only if the current
                                        // single-context assumption is valid and bit 0 is clear.
                                        // When bit 0 is set but its guards failed, as with a
                                        // different shape, the call falls to the generic case,
                                        // because one entry is all this cache holds.
                                        if (Assumption.isValidAssumption(assumption) && (state & 0b1L) == 0L /* is-not active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = newWeakKlassRef;
                                            if (this.dylib == null) {
                                                this.dylib = super.insert(localDylib);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = newCachedShape;
                                            this.getConstantClass_assumption0_ = assumption;
                                            state = state | 0b1L /* add-active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */;
                                            this.state_ = state;
                                            duplicateFound = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the class is read, so the read runs outside
                        // the locked region.
                        if (duplicateFound) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, klass);
                        }
                    }

                    // specialization 1 getPythonClass(PythonObject)
                    if (this.dylib == null) {
                        // `dylib` may already exist from an earlier constant-class attempt, and is
                        // reused in that case.
                        this.dylib = super.insert((DynamicObjectLibrary) PBaseSetIteratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Switches for good from constant to generic lookup. For example, `state_` 0b1
                    // becomes 0b10 and `exclude_` becomes 1, so the constant-class branch is
                    // skipped on every later specialization.
                    this.exclude_ = exclude | 0b1 /* add-exclude getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */;
                    state = state & ~0b1L /* remove-active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */;
                    state = state | 0b10L /* add-active getPythonClass(PythonObject) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(iterator, this.dylib);
                } finally {
                    // The lock is still held here only if an exception left the try block before
                    // one of the explicit unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the class-lookup bits 0 and 1 are counted, so the other messages' bits
                // never change the reported cost.
                long state = this.state_;
                if ((state & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11L) & ((state & 0b11L) - 1L)) == 0L) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears bit 0 under the lock but leaves `exclude_` unchanged, so the next
             * specialization may install the constant case again.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = this.state_ & 0xfffffffffffffffeL /* remove-active getConstantClass(PythonObject, DynamicObjectLibrary, Shape, Object) */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = this.state_;
                if ((state & 0b100L) != 0L /* is-active isSequence(PythonAbstractObject) */) {
                    PythonObjectLibrary lib = this;
                    // Passing `this` as the receiver library routes the iterator's own nested
                    // messages through this cached node.
                    return iterator.isSequence(lib, this.isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(iterator);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;

                    // specialization 0 isSequence(PythonAbstractObject)
                    lib = this;
                    // The child is assigned before bit 2 is published, so the fast path never
                    // reads a null library.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state = state | 0b100L /* add-active isSequence(PythonAbstractObject) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequence(lib, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fast path hands all cached profiles and child nodes to
             * PBaseSetIterator.lengthWithState. It works only once bit 3 has been set by the
             * specialization method.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = this.state_;
                if ((state & 0b1000L) != 0L /* is-active lengthWithState(PythonAbstractObject, ThreadState) */) {
                    PythonObjectLibrary lib = this;
                    return iterator.lengthWithState(threadState, lib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(iterator, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;

                    // specialization 0 lengthWithState(PythonAbstractObject, ThreadState)
                    lib = this;
                    // `methodLib`, `gotState` and `raise` can already exist from another
                    // specialization and are reused. The two length profiles and
                    // `lengthWithStateNode__lib_` belong only to this message and are created
                    // unconditionally.
                    if (this.methodLib == null) {
                        // This is the one PythonObjectLibrary child created here with a dispatch
                        // limit of 2 rather than 1.
                        this.methodLib = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Bit 3 is published only after every child and profile used by the fast path
                    // is in place.
                    this.state_ = state = state | 0b1000L /* add-active lengthWithState(PythonAbstractObject, ThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lengthWithState(threadState, lib, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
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
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = this.state_;
                // Bit 4 guards the isMapping fast path, which uses a dispatched type library of
                // limit 1.
                if ((state & 0b10000L) != 0L /* is-active isMapping(PythonAbstractObject) */) {
                    PythonObjectLibrary lib = this;
                    return iterator.isMapping(lib, this.isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(iterator);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lib = null;

                    // specialization 0 isMapping(PythonAbstractObject)
                    lib = this;
                    // The type library is inserted before bit 4 is set, following the same
                    // ordering as the other messages.
                    this.isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state = state | 0b10000L /* add-active isMapping(PythonAbstractObject) */;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMapping(lib, this.isMappingNode__pythonTypeLibrary_);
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
                PBaseSetIterator iterator = (PBaseSetIterator) receiver;
                long state = this.state_;
                // Bit 5 guards isSequenceType. Its fast path reads `hasGetItemNode`, `isLazyClass`
                // and `getItemProfile`, shared fields that any specialization must fill before
                // setting this bit.
                if ((state & 0b100000L) != 0L /* is-active isSequenceType(PythonAbstractObject) */) {
                    PythonObjectLibrary lib = this;
                    return iterator.isSequenceType(lib, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                // With bit 5 clear, compiled code is invalidated and the specialization method
                // runs under the node lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(iterator);
            }

        }
    }

}
