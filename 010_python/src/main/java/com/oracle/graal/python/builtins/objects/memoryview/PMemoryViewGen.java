/*
 * Registers how PMemoryView answers the PythonObjectLibrary and InteropLibrary messages, and
 * supplies the per-node PythonObjectLibrary implementation used for memoryview receivers.
 * PythonObjectLibraryExports hands out Cached instances bound to the receiver's exact Java class.
 * Each Cached message tests its bit in state_: when the bit is set, it calls the matching
 * PMemoryView method with child libraries and profiles held in fields. Otherwise it leaves
 * compiled code, takes the library lock, creates those children, sets the bit and makes the same
 * call. getLazyPythonClass chooses between a constant-class path, guarded by shape, initial class
 * and a single-context assumption, and a generic path that permanently excludes the constant one.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromDynamicObjectNode;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Library factories are resolved once per class and reused to create dispatched child
     * libraries and the uncached dynamic dispatch library.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when this class is initialized, so both exports are known for PMemoryView
        // receivers.
        LibraryExport.register(PMemoryView.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holder for static state and nested classes only, so it is never instantiated.
     */
    private PMemoryViewGen() {
    }

    @GeneratedBy(PMemoryView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false flag marks this as an explicit export for PMemoryView rather than a
            // default export.
            super(PythonObjectLibrary.class, PMemoryView.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiverValue) {
            // Checked only when assertions are enabled, so with them off a foreign receiver is not
            // caught here.
            assert receiverValue instanceof PMemoryView;
            PythonObjectLibrary uncached = new Uncached(receiverValue);
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PMemoryView;
            // The Cached instance remembers only the receiver's exact class. Its children are
            // created lazily, the first time each message runs.
            return new Cached(receiverValue);
        }

        @GeneratedBy(PMemoryView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Compared with == in accepts, so this instance rejects a receiver whose class
             * differs, even a subclass of PMemoryView.
             */
            private final Class<? extends PMemoryView> receiverClass_;
            /**
             * Bit 0 selects getConstantClass, bit 1 getPythonClass, bit 2 isSequence and bit 3
             * lengthWithState. Compiled code treats the field as constant, so every change to it
             * first leaves compiled code through transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set once the generic getPythonClass path has been chosen, and from then on
             * the constant-class path is never installed again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass paths. It is inserted only while null, so a later
             * path reuses the existing child.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private ReadAttributeFromDynamicObjectNode readNativeMemoryViewNode;
            /**
             * A weak reference, so the cache does not keep the class alive. If the class is
             * collected, get() returns null and the constant-class guard fails.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Receiver shape seen when the constant class was cached; a receiver with any other
             * shape fails the guard.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption captured at specialization; once it is invalidated, the
             * constant-class entry is dropped.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Child library for isSequence, created on its first specialization.
             */
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Profiles and library owned by lengthWithState, created on its first specialization.
             */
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
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;
            @Node.Child private PythonObjectLibrary getBufferLengthNode__lib_;
            @Node.Child private PythonObjectLibrary getBufferBytesNode__lib_;

            /**
             * Stores only the exact class; the cast fails at once if the receiver is not a
             * PMemoryView.
             */
            Cached(Object originalReceiver) {
                PMemoryView receiver_ = (PMemoryView) originalReceiver;
                receiverClass_ = receiver_.getClass();
            }

            @Override
            public boolean accepts(java.lang.Object receiver_) {
                // Checks that a receiver of the exported class does not also declare dynamic
                // dispatch, which this export does not expect.
                assert (receiver_.getClass() != receiverClass_) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public java.lang.Object getLazyPythonClass(java.lang.Object receiver) {
                // Both checks are assertions only. getLock and the child inserts need this library
                // to sit in an adopted node tree.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact tells the compiler the receiver has exactly the cached class, so later
                // calls on it can bind directly.
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, receiverClass_);
                // The volatile field is read once, so every test below uses one consistent
                // snapshot.
                long state_ = this.state_;
                // The mask 0b11 covers both class paths; with neither bit set, execution falls
                // through to specialization.
                if ((state_ & 0b11) != 0 /* getConstantClass || getPythonClass */) {
                    if ((state_ & 0b1) != 0 /* getConstantClass */) {
                        // The cached class is returned only while the assumption holds, the weak
                        // reference is still live, the shape matches and the receiver still has
                        // its initial class. A failed guard falls through to the generic-path
                        // check.
                        if (Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && memoryView.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ &&
                                            PythonObject.GetLazyPythonClass.hasInitialClass(memoryView, dylib)) {
                                return PythonObject.GetLazyPythonClass.getConstantClass(memoryView, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        } else {
                            // With the assumption invalidated, bit 0 is cleared and the call
                            // respecializes. A fresh singleContextAssumption that is also invalid
                            // then steers it to the generic path.
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(memoryView);
                        }
                    }
                    // Reached when only the generic path is active, or when the constant guard
                    // failed but the generic path is also set.
                    if ((state_ & 0b10) != 0 /* getPythonClass */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(memoryView, dylib);
                    }
                }
                {
                    // No active path accepted the receiver, so it specializes in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getLazyPythonClassAndSpecialize(memoryView);
                }
            }

            /**
             * Runs under the library lock and rereads state_ and exclude_, since another thread
             * may have specialized between the fast-path check and the lock.
             */
            private java.lang.Object getLazyPythonClassAndSpecialize(PythonObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    int exclude__ = this.exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant-class path is considered only while it has not been excluded.
                    if (exclude__ == 0) {
                        boolean getConstantClass_duplicateFound_ = false;
                        // If the existing constant entry already matches this receiver, it is
                        // reused rather than replaced.
                        if ((state_ & 0b1) != 0 /* getConstantClass */) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && memoryView.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ &&
                                            PythonObject.GetLazyPythonClass.hasInitialClass(memoryView, dylib) &&
                                            (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                getConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!getConstantClass_duplicateFound_) {
                            // Wraps the receiver's initial class in a weak reference for the new
                            // cache entry.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(memoryView));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = memoryView.getShape();
                                if (memoryView.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A dispatched DynamicObjectLibrary with a cache limit of 4,
                                    // used here only to test the initial-class guard before
                                    // anything is installed.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(memoryView, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // Only one constant entry fits in these fields, so it is
                                        // installed only while bit 0 is clear. For example, with
                                        // shape S1 cached, a receiver with shape S2 fails the
                                        // duplicate check. Bit 0 is already set, so nothing is
                                        // installed and the code falls to the generic path.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state_ & 0b1) == 0 /* getConstantClass */) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            // An existing dylib is kept, so both paths share one
                                            // child.
                                            if (dylib == null) {
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            // The guard fields are written before the volatile
                                            // state_ store, so a fast path that sees bit 0 also
                                            // sees them.
                                            this.state_ = state_ = state_ | 0b1 /* set getConstantClass */;
                                            getConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (getConstantClass_duplicateFound_) {
                            // The lock is released before the call; clearing hasLock stops the
                            // finally block from unlocking a second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(memoryView, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The generic path needs dylib as well; it may already exist from an earlier
                    // constant-class attempt.
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }

                    // Excludes the constant path for good and swaps bit 0 for bit 1. The int
                    // literal 0xfffffffe is -2, which is sign-extended to a long with all bits set
                    // except bit 0, so only bit 0 is cleared. Because exclude_ is set here, bits 0
                    // and 1 are not both set afterward through this method.
                    exclude_ = exclude__ = exclude__ | 0b1 /* exclude getConstantClass */;
                    state_ = state_ & 0xfffffffe /* remove getConstantClass */;
                    this.state_ = state_ = state_ | 0b10 /* add getPythonClass */;

                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(memoryView, dylib);
                } finally {
                    // Covers an exception thrown while the lock is still held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost is judged only from the two class-path bits.
             */
            @Override
            public NodeCost getCost() {
                long state_ = this.state_;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so the result is zero when exactly one
                // bit is set. For example, 0b01 & 0b00 = 0 gives MONOMORPHIC, while 0b11 & 0b10 =
                // 0b10 gives POLYMORPHIC.
                if ((state_ & 0b11 & ((state_ & 0b11) - 1)) == 0 /* single specialization active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears bit 0 under the lock but leaves exclude_ untouched, so a later specialization
             * may install the constant path again if a fresh assumption is valid.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = state_ = state_ & 0xfffffffe /* remove getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, receiverClass_);
                long state_ = this.state_;
                // Bit 2 means the isSequence child library is already in place.
                if ((state_ & 0b100) != 0 /* isSequence */) {
                    // This library is passed as the receiver's own library, so nested queries on
                    // the same memoryview reuse it.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return memoryView.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(memoryView);
                }
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject memoryView) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // The dispatched library has a cache limit of 1. It is created here, before
                    // the bit is published.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is stored after the child is inserted. A fast path that sees bit 2
                    // therefore never finds a null child.
                    state_ = state_ | 0b100 /* add isSequence */;
                    this.state_ = state_;

                    lock.unlock();
                    hasLock = false;
                    return memoryView.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(java.lang.Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PMemoryView memoryView = (PMemoryView) CompilerDirectives.castExact(receiver, receiverClass_);
                long state_ = this.state_;
                // Bit 3 means every child and profile used by lengthWithState has been created.
                if ((state_ & 0b1000) != 0 /* lengthWithState */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // The length is worked out by PMemoryView.lengthWithState, using the profiles,
                    // raise node and libraries held in these fields.
                    return memoryView.lengthWithState(state, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_,
                                    lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(memoryView, state);
                }
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject memoryView, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state_ = this.state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are shared fields and are created only while
                    // null, so children another message already inserted are not replaced. hasLen,
                    // ltZero and the library below belong only to this message.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode) PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Set only after every child and profile above exists, so the fast path can
                    // pass them without null checks.
                    state_ = state_ | 0b1000 /* add lengthWithState */;
                    this.state_ = state_;

                    lock.unlock();
                    hasLock = false;
                    return memoryView.lengthWithState(state, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_,
                                    lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
