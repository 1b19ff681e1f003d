/*
 * Registers PSequence's exports of PythonObjectLibrary and InteropLibrary with the Truffle library
 * system when the class loads, and supplies the cached PythonObjectLibrary used for PSequence
 * receivers. Each Cached instance is bound to one exact receiver class and keeps a bit set in
 * state_. A query method whose bit is set calls straight into the matching PSequence method,
 * passing the child nodes and profiles already built. When its bit is clear, the method drops to
 * the interpreter, takes the library lock, creates those children, sets the bit and then makes the
 * same call. getLazyPythonClass has two forms: a constant-class form tied to a cached shape and
 * the single-context assumption, and a general form that replaces it for good once the first is
 * excluded.
 */
package com.oracle.graal.python.runtime.sequence;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.CallUnboundMethodNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.LookupAttributeOnTypeNode;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes.IsIteratorObjectNode;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObject.GetLazyPythonClass;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsSameTypeNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode.IsNode;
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
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

// Library export registration for PSequence and the cached library state that
// dispatches sequence queries such as class lookup, sequence and mapping tests, and length.
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Resolved once when the class loads; createDispatched(n) on these factories builds a child
     * library that caches up to n receiver kinds before it goes generic.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs in the static initializer, so the exports are known as soon as this class is
        // loaded; one export object is given per library.
        LibraryExport.register(PSequence.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holds only static state and nested classes, so no instance is ever made.
     */
    private PSequenceGen() {
    }

    @GeneratedBy(PSequence.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PSequence.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiverValue) {
            // The assert runs only with assertions enabled; without them a non-PSequence receiver
            // is not checked here.
            assert receiverValue instanceof PSequence;
            PythonObjectLibrary cachedLibrary_ = new Uncached(receiverValue);
            return cachedLibrary_;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PSequence;
            // The Cached constructor casts the receiver and records its concrete class, so a
            // non-PSequence receiver fails there with a ClassCastException.
            return new Cached(receiverValue);
        }

        @GeneratedBy(PSequence.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0 is the constant-class form of getLazyPythonClass, bit 1 the general form, bit
             * 2 isSequence, bit 3 lengthWithState and bit 4 isMapping. It is volatile, so a
             * fast-path reader that sees a bit also sees the fields written before it under the
             * lock. It is compilation-final, so compiled code treats it as a constant and must be
             * invalidated before it changes.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set once the constant-class form has been given up for the general form; it
             * is never cleared, so that form is not tried again on this node.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass forms; it is inserted only while null, so at most
             * one instance is kept.
             */
            @Child private DynamicObjectLibrary dylib;

            /**
             * Used by accepts and castExact; only receivers of exactly this class match, not
             * subclasses.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Shared children are filled in under a null check, so any operation that needs them
             * reuses the same instance rather than replacing it.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;

            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * A weak reference, so the cached class object is not kept alive by this node; once it
             * is collected, get() returns null, the fast-path guard fails and the call goes to
             * specialization.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The receiver shape seen at specialization; the fast path requires the current shape
             * to be this exact object.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * The single-context assumption captured with the constant class; once invalid, the
             * constant-class form is switched off and respecialized.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;

            /**
             * Each group below holds the children and profiles for one operation, named after it;
             * they stay null until that operation's specialize step creates them.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;

            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;

            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;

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

            @Child private LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;

            @Child private CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;

            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;

            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;

            @Child private IsSameTypeNode typeCheckNode__isSameTypeNode_;

            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            @CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Child private IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Only the receiver class is captured here; every child and profile is created lazily
             * on first use of its operation.
             */
            Cached(Object receiver) {
                PSequence receiverCastValue_ = (PSequence) receiver;
                this.receiverClass_ = receiverCastValue_.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Receivers of the cached class must not use dynamic dispatch, because a
                // dispatched export would take precedence over this static one.
                assert receiver.getClass() != receiverClass_ ||
                                (!(DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) != null)) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                // castExact lets the compiler treat receiver_ as exactly receiverClass_, so calls
                // on it can be bound directly.
                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long s0 = state_;
                // 0b11 masks both getLazyPythonClass bits; if neither is set, control goes
                // straight to specialization.
                if ((s0 & 0b11L) != 0L /* is-active getConstantClass || getPythonClass */) {
                    if ((s0 & 0b1L) != 0L /* is-active getConstantClass */) {
                        // If the single-context assumption was invalidated, bit 0 is dropped and
                        // the call respecializes; exclude_ is still 0 there, so the constant form
                        // is tried again with a fresh assumption, and it is excluded only if that
                        // one is invalid too.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(receiver_);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = (getLazyPythonClass_getConstantClass_weakKlassGen__.get());
                        // The guard needs the weakly held class to be alive, the receiver to have
                        // the cached shape and still carry its initial class; if any part fails,
                        // the general form is used when bit 1 is set, otherwise the call
                        // respecializes.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null) && receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && GetLazyPythonClass.hasInitialClass(receiver_, dylib)) {
                            return GetLazyPythonClass.getConstantClass(receiver_, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if ((s0 & 0b10L) != 0L /* is-active getPythonClass */) {
                        return GetLazyPythonClass.getPythonClass(receiver_, dylib);
                    }
                }
                // The state is about to change, so compiled code built on the old state is
                // discarded before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(receiver_);
            }

            private Object getLazyPythonClassAndSpecialize(PythonObject receiver_) {
                // The lock serializes all state changes; hasLock tells the finally block whether
                // the method already unlocked early before calling out.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s0 = state_;
                    int exclude = exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // Skipped once exclude_ bit 0 is set, which leads directly to the general
                    // form.
                    if (exclude == 0 /* is-not-exclude getConstantClass */) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Another thread may have activated the constant form while this one
                        // waited for the lock, so its guard, including the assumption, is checked
                        // again and reused rather than overwritten.
                        if ((s0 & 0b1L) != 0L /* is-active getConstantClass */) {
                            getLazyPythonClass_getConstantClass_klass__ = (getLazyPythonClass_getConstantClass_weakKlassGen__.get());
                            if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null) && receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ &&
                                            GetLazyPythonClass.hasInitialClass(receiver_, dylib) && ((getConstantClass_assumption0_ == null) || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // The receiver's initial class is wrapped in a weak reference at once,
                            // and the klass read back from it is what the guard and the call use.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(GetLazyPythonClass.getInitialClass(receiver_));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && (getLazyPythonClass_getConstantClass_klass__ != null)) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = receiver_.getShape();
                                if (receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // Built and adopted first so hasInitialClass can be evaluated
                                    // with it; it is kept as dylib only if dylib is still null.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (GetLazyPythonClass.hasInitialClass(receiver_, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Activates only with a valid assumption and bit 0 still
                                        // clear; the fields are written before state_, so the
                                        // volatile write publishes them together.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && ((s0 & 0b1L) == 0L)) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (this.dylib == null) {
                                                this.dylib = (DynamicObjectLibrary) super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            this.getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            s0 = state_ = s0 | 0b1L /* add-active getConstantClass */;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the call so that running the actual lookup
                        // does not hold it.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return GetLazyPythonClass.getConstantClass(receiver_, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // General path, reached when the constant form is excluded or its activation
                    // conditions failed.
                    if (this.dylib == null) {
                        this.dylib = (DynamicObjectLibrary) super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Example: state_ 0b01 and exclude_ 0 become state_ 0b10 and exclude_ 1, so
                    // later calls take only the getPythonClass branch.
                    this.exclude_ = exclude = exclude | (1) /* add-exclude getConstantClass */;
                    s0 = state_ = (s0 & ~0b1L /* remove-active getConstantClass */) | 0b10L /* add-active getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return GetLazyPythonClass.getPythonClass(receiver_, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the two getLazyPythonClass bits are counted. Example: 0 gives UNINITIALIZED;
             * 0b01 or 0b10 have one bit, so x & (x - 1) is 0 and the cost is MONOMORPHIC; 0b11
             * gives 0b11 & 0b10 = 0b10, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                long s0 = state_;
                if ((s0 & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else if (((s0 & 0b11L) & ((s0 & 0b11L) - 1L)) == 0L) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only bit 0 under the lock and leaves exclude_ alone, so the constant form can
             * be set up again on the next specialization.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & ~0b1L /* remove-active getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long s0 = state_;
                // Bit 2 marks isSequence as specialized, meaning its type library child exists.
                if ((s0 & 0b100L) != 0L /* is-active isSequence */) {
                    // Passing this library as selfLib lets the PSequence code query the same
                    // receiver again through this cached instance.
                    PythonObjectLibrary selfLib = this;
                    return receiver_.isSequence(selfLib, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(receiver_);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s0 = state_;
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;
                    // A dispatched library with a cache limit of 1; it is created without a null
                    // check because this point is reached only while bit 2 is clear.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s0 = state_ = s0 | 0b100L /* add-active isSequence */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequence(selfLib, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";

                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long s0 = state_;
                // Bit 3 marks lengthWithState as specialized; the thread state is passed through
                // unchanged to PSequence.lengthWithState.
                if ((s0 & 0b1000L) != 0L /* is-active lengthWithState */) {
                    PythonObjectLibrary selfLib = this;
                    return receiver_.lengthWithState(state, selfLib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(receiver_, state);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long s0 = state_;
                    PythonObjectLibrary selfLib = null;
                    selfLib = this;
                    // methodLib, gotState and raise are shared with other operations, so each is
                    // created only if still null, while the length-specific profiles and library
                    // below are created fresh.
                    if (this.methodLib == null) {
                        this.methodLib = (PythonObjectLibrary) super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = (PRaiseNode) super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = this.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set only after every child it needs is in place, so a fast-path
                    // reader never sees a null child.
                    s0 = state_ = s0 | 0b1000L /* add-active lengthWithState */;
                    lock.unlock();
                    hasLock = false;
                    // The call runs after unlocking, so a nested library call that respecializes
                    // this node can take the lock again.
                    return receiver_.lengthWithState(state, selfLib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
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

                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiver, receiverClass_);
                long s0 = state_;
                // Bit 4 marks isMapping as specialized; when it is clear, the call drops to the
                // interpreter and specializes under the lock like the other operations.
                if ((s0 & 0b10000L) != 0L /* is-active isMapping */) {
                    PythonObjectLibrary selfLib = this;
                    return receiver_.isMapping(selfLib, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver_);
            }
        }
    }
}
