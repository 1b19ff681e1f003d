/*
 * Connects PBaseSet to the Truffle library system. A static initializer registers a
 * PythonObjectLibrary export and an InteropLibrary export for the class, and the
 * PythonObjectLibrary export returns either an Uncached or a Cached library for a receiver. The
 * Cached library is bound to one exact receiver class and keeps a bit set, state_, recording which
 * specialization of each message is active. Each message tests its bits and, when an active
 * specialization's guards hold, calls the matching PBaseSet or PythonObject helper directly.
 * Otherwise it drops out of compiled code and runs an ...AndSpecialize method, which sets up child
 * nodes and state bits under the node lock and then performs the call.
 */
package com.oracle.graal.python.builtins.objects.set;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Factories are resolved once when the class initializes. They are used for uncached lookups
     * (dispatch checks, hashing storage) and to create dispatched child libraries, where the int
     * argument of createDispatched is the cache limit.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registering in the static initializer makes both exports known for PBaseSet.class as
        // soon as this holder class is loaded, so library resolution for a PBaseSet receiver finds
        // them.
        LibraryExport.register(PBaseSet.class, new LibraryExport[]{
                        new PythonObjectLibraryExports(),
                        new InteropLibraryExports()
        });
    }

    /**
     * Only a holder for the static registration and the nested export classes; it is never
     * instantiated.
     */
    private PBaseSetGen() {
    }

    @GeneratedBy(PBaseSet.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Ties this export to PythonObjectLibrary messages on PBaseSet receivers.
            super(PythonObjectLibrary.class, PBaseSet.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The receiver type is checked only by assertion here; with assertions off, a wrong
            // receiver reaches the Uncached constructor unchecked.
            assert receiver instanceof PBaseSet;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBaseSet;
            // With assertions off, a non-PBaseSet receiver fails at the cast in the Cached
            // constructor with ClassCastException.
            return new Cached(receiver);
        }

        @GeneratedBy(PBaseSet.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Exact runtime class of the first receiver. accepts compares against it, and
             * castExact uses it so compiled code can treat the receiver as exactly this class; an
             * instance of another PBaseSet subclass is rejected and needs its own library.
             */
            private final Class<? extends PBaseSet> receiverClass_;

            /**
             * Bit layout: 0b1 is the constant-class path of getLazyPythonClass, 0b10 its generic
             * path, 0b100 isSequence, 0b1000 lengthWithState with a cached storage library and
             * 0b10000 lengthWithState with an uncached one. Compiled code treats the value as
             * constant, so every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0b1 is set once the constant-class specialization has been given up for the
             * generic one, so the specializer never installs it again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * One DynamicObjectLibrary shared by both getLazyPythonClass paths; it is inserted on
             * first need and never replaced afterwards.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Weak, so the cached library does not keep the Python class alive; once the referent
             * is collected, the constant-class guard fails and the call falls through.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Shape seen when the constant class was cached; a receiver with any other shape fails
             * the constant-class guard.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption that the constant-class path relies on; when it is
             * invalidated, that specialization is removed on the next call.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Type library passed to PBaseSet.isSequence, created with a dispatch limit of 1.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Profiles and library for the lengthWithState specialization whose
             * HashingStorageLibrary is cached on this node and guarded by accepts on the set's
             * storage.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__lengthWithState0_gotState_;
            @Node.Child private HashingStorageLibrary lengthWithStateNode__lengthWithState0_lib_;
            /**
             * Profile for the lengthWithState variant that looks up an uncached storage library on
             * every call.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__lengthWithState1_gotState_;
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
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Only the receiver's class is captured; no other state of the first receiver is kept.
             */
            Cached(Object originalReceiver) {
                PBaseSet receiver = ((PBaseSet) originalReceiver);
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // The export is chosen statically by class, so a receiver of that class that also
                // declares dynamic dispatch would indicate a misconfigured export. Acceptance is
                // exact class equality, not instanceof.
                assert receiver.getClass() != this.receiverClass_ || ((DynamicDispatchLibrary) PBaseSetGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                 return receiver.getClass() == this.receiverClass_;
            }

            @Override
            public Object getLazyPythonClass(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact lets the compiler rely on the exact class recorded in receiverClass_.
                PBaseSet baseSet = CompilerDirectives.castExact(receiver_, this.receiverClass_);
                {
                    // State is read once into a local so that every check in this call sees one
                    // consistent snapshot, even if another thread specializes concurrently.
                    long state = this.state_;
                    // Thread-local specialization check.
                    if ((state & 0b11) != 0) {
                        // The constant-class path needs all of these: a valid assumption, a live
                        // weak class, the same shape as cached, and hasInitialClass true. If any
                        // guard fails, control tries the generic bit and then respecializes.
                        if ((state & 0b1) != 0) {
                            // With an invalid assumption, compiled code is discarded, bit 0b1 is
                            // cleared and specialization runs again. There the check at the
                            // assumption guard fails, so the receiver moves to the generic path.
                            if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetConstantClass_();
                                return this.getLazyPythonClassAndSpecialize(baseSet);
                            }
                            Object getLazyPythonClass_getConstantClass_klass__;
                            getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            // A collected class skips the constant path rather than returning
                            // null.
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    if (baseSet.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) {
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(baseSet, this.dylib)) {
                                            {
                                                // Invoke code.
                                                return PythonObject.GetLazyPythonClass.getConstantClass(baseSet, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Generic path: the class is read through dylib on every call, with no
                        // shape or class caching.
                        if ((state & 0b10) != 0) {
                            // Invoke code.
                            {
                                return PythonObject.GetLazyPythonClass.getPythonClass(baseSet, this.dylib);
                            }
                        }
                    }
                }
                // No active specialization matched, so compiled code is invalidated before the
                // state is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.getLazyPythonClassAndSpecialize(baseSet);
            }

            /**
             * Runs in the interpreter under the node lock. It chooses between the constant-class
             * specialization and the generic one, updates state_ and exclude_, and returns the
             * class for this receiver.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject baseSet) {
                Lock lock = getLock();
                // Tracks whether the lock is still held. The lock is released before the final
                // call so the work runs unlocked, and the finally block then skips a second
                // unlock.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Lock acquired specialization.
                    long state = this.state_;
                    int exclude = this.exclude_;
                    {
                        Object getLazyPythonClass_getConstantClass_klass__ = null;
                        // The constant-class path is considered only while it has not been
                        // excluded.
                        if ((exclude & 0b1) == 0) {
                            boolean GetConstantClass_duplicateFound_ = false;
                            // Another thread may already have installed this specialization. If
                            // all its guards hold for this receiver, it is reused instead of being
                            // installed again.
                            if ((state & 0b1) != 0) {
                                getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                        if (baseSet.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_) {
                                            if (PythonObject.GetLazyPythonClass.hasInitialClass(baseSet, this.dylib)) {
                                                if (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                                                    GetConstantClass_duplicateFound_ = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (!GetConstantClass_duplicateFound_) {
                                // Both a weak reference and a strong local are taken, so the class
                                // cannot be collected between caching it and using it for this
                                // call.
                                TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(baseSet));
                                getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                        Shape getLazyPythonClass_getConstantClass_cachedShape__ = baseSet.getShape();
                                        if (baseSet.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                            // A fresh dispatched library with limit 4 is used to
                                            // test hasInitialClass. It becomes this.dylib only
                                            // when no dylib exists yet.
                                            DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                                            if (PythonObject.GetLazyPythonClass.hasInitialClass(baseSet, getLazyPythonClass_getConstantClass_dylib__)) {
                                                Assumption getConstantClass_assumption0 = (PythonAbstractObject.singleContextAssumption());
                                                // Installs only if the assumption holds and bit 0b1
                                                // is still clear, so a cached class/shape pair is
                                                // never overwritten. Example: after a set with shape
                                                // A is cached, a set with shape B fails the guards
                                                // and finds bit 0b1 set, so it takes the generic
                                                // branch below.
                                                if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1) == 0) {
                                                    this.getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                    if (this.dylib == null) {
                                                        this.dylib = (super.insert(getLazyPythonClass_getConstantClass_dylib__));
                                                    }
                                                    this.getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                    this.getConstantClass_assumption0_ = (getConstantClass_assumption0);
                                                    state |= 0b1;
                                                    this.state_ = state;
                                                    GetConstantClass_duplicateFound_ = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The lock is released before delegating, so the class lookup runs
                            // without holding it.
                            if (GetConstantClass_duplicateFound_) {
                                if (hasLock) {
                                    lock.unlock();
                                    hasLock = false;
                                }
                                return PythonObject.GetLazyPythonClass.getConstantClass(baseSet, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        }
                        // A generic receiver may arrive before any constant-class attempt has
                        // inserted dylib.
                        if (this.dylib == null) {
                            this.dylib = (super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                        }
                        // Switches permanently to the generic path. Example: state 0b1 with
                        // exclude 0 becomes state 0b10 with exclude 0b1, so later calls never
                        // retry caching a constant class.
                        this.exclude_ = exclude |= 0b1;
                        state &= ~(0b1);
                        state |= 0b10;
                        this.state_ = state;
                        if (hasLock) {
                            lock.unlock();
                            hasLock = false;
                        }
                        return PythonObject.GetLazyPythonClass.getPythonClass(baseSet, this.dylib);
                    }
                } finally {
                    // Unlocks only if no earlier branch already did, which also covers exceptions
                    // thrown while the lock is held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two getLazyPythonClass bits count toward the reported cost.
                long state = this.state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((((state & 0b11) & ((state & 0b11) - 1)) == 0)) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears only the state bit and leaves exclude_ untouched, so the next specialization
             * may try the constant-class path again if its assumption holds by then.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = this.state_ & ~(0b1);
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet baseSet = CompilerDirectives.castExact(receiver_, this.receiverClass_);
                {
                    long state = this.state_;
                    // Thread-local specialization check.
                    if ((state & 0b100) != 0) {
                        // Invoke code.
                        {
                            // This library itself is passed as the receiver library, so
                            // PBaseSet.isSequence makes its own receiver-side calls through the
                            // same cached node.
                            PythonObjectLibrary isSequenceNode__plib__ = this;
                            return baseSet.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.isSequenceNode_AndSpecialize(baseSet);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject baseSet) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Lock acquired specialization.
                    long state = this.state_;
                    {
                        PythonObjectLibrary isSequenceNode__plib__ = null;
                        isSequenceNode__plib__ = this;
                        {
                            // The child is inserted before the state bit is written. A thread that
                            // sees bit 0b100 through the volatile state_ therefore finds the field
                            // already set.
                            this.isSequenceNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                            this.state_ = state |= 0b100;
                            if (hasLock) {
                                lock.unlock();
                                hasLock = false;
                            }
                            return baseSet.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                        }
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSet baseSet = CompilerDirectives.castExact(receiver_, this.receiverClass_);
                {
                    long state = this.state_;
                    // Thread-local specialization check.
                    if ((state & 0b11000) != 0) {
                        if ((state & 0b1000) != 0) {
                            // The set's storage can change kind over time. If the cached library
                            // no longer accepts baseSet.set, the call falls through to the
                            // uncached variant or to respecialization.
                            if (this.lengthWithStateNode__lengthWithState0_lib_.accepts(baseSet.set)) {
                                // Invoke code.
                                {
                                    return baseSet.lengthWithState(threadState, this.lengthWithStateNode__lengthWithState0_gotState_, this.lengthWithStateNode__lengthWithState0_lib_);
                                }
                            }
                        }
                        if ((state & 0b10000) != 0) {
                            {
                                // The current state is passed along, but the call itself runs
                                // outside compiled code.
                                return lengthWithState1Boundary(state, baseSet, threadState);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return this.lengthWithStateNode_AndSpecialize(baseSet, threadState);
            }

            /**
             * Keeps the uncached library lookup and the length computation out of partial
             * evaluation.
             */
            @CompilerDirectives.TruffleBoundary
            private int lengthWithState1Boundary(long state, PBaseSet baseSet, PArguments.ThreadState threadState) {
                // Sets this node as the encapsulating node for the uncached call, so code that
                // needs a location node sees this one. The finally block restores the previous
                // node so nested calls stay correct.
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    // Looked up per call for the current storage object, so any storage kind is
                    // handled without caching.
                    HashingStorageLibrary lengthWithStateNode__lengthWithState1_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached(baseSet.set);
                    return baseSet.lengthWithState(threadState, this.lengthWithStateNode__lengthWithState1_gotState_, lengthWithStateNode__lengthWithState1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

        }

    }

}
