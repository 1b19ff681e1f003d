/*
 * Supplies PGenerator receivers with a self-specializing PythonObjectLibrary implementation and
 * registers it, together with an interop export, when the class loads. Each Cached message reads a
 * bit in state_. If its specialization is active, the message calls straight into the PGenerator
 * or PythonObject helper with cached child nodes and profiles; if not, it drops to the interpreter
 * and calls an AndSpecialize method. That method takes the node lock, creates and inserts the
 * children it needs, sets the bit, unlocks and then computes the result, so later calls take the
 * fast path. exclude_ records the constant-class specialization once it has been replaced for
 * good.
 */
package com.oracle.graal.python.builtins.objects.generator;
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
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

/**
 * Holds the shared library factories and triggers export registration; it has no instances, as the
 * private constructor shows.
 */
@GeneratedBy(PGenerator.class)
final class PGeneratorGen {

    /**
     * Used only by the assertion in accepts, to confirm that a PGenerator receiver does not
     * dispatch dynamically to some other export.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the dispatched DynamicObjectLibrary children that the class lookup uses to read an
     * object's stored class.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Source of the PythonObjectLibrary children that several specializations pass down as helper
     * libraries, each with its own dispatch limit.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    static {
        // Runs once when the class loads, so library lookups for the PGenerator receiver class can
        // find both exports.
        LibraryExport.register(PGenerator.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    private PGeneratorGen() {
    }

    /*
     *  PYTHONOBJECTLIBRARY
     */
    @GeneratedBy(PGenerator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        private PythonObjectLibraryExports() {
            // Binds this export to PythonObjectLibrary and the PGenerator receiver class; the last
            // argument marks it as a non-default export.
            super(PythonObjectLibrary.class, PGenerator.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PGenerator;
            PythonObjectLibrary uncachedInstance = new Uncached();
            return uncachedInstance;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PGenerator;
            // Every cached node starts with state_ and exclude_ at zero and every child null;
            // children appear only as specializations are taken.
            return new Cached();
        }

        @GeneratedBy(PGenerator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0 is the constant-class lookup, bit 1 the generic class lookup, bit 2
             * isSequence, bit 3 lengthWithState, bit 4 isMapping and bit 5 isSequenceType.
             * Compiled code treats the field as a constant, so any change must go through
             * transferToInterpreterAndInvalidate, and it is volatile so writes made under the lock
             * are visible to other threads.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set when the generic class lookup replaces the constant-class one; from
             * then on the constant path is never tried again for this node.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by both class lookup paths; whichever specialization runs first inserts it
             * and the other one reuses it.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Shared child that lengthWithState creates with a dispatch limit of 2, or reuses if
             * it is already set.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            /**
             * Used by isSequenceType along with isLazyClass and getItemProfile, which are likewise
             * kept in shared fields.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Weak, so a cached class object can still be collected; when get returns null the
             * fast path skips the constant entry.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The constant entry only applies to receivers whose shape is identical to this one.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * The single-context assumption captured when the constant entry was installed; once
             * it is invalid the entry is removed.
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

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                // The assertion rejects a PGenerator that supplies its own dynamic dispatch, since
                // this export assumes static dispatch on the receiver class.
                assert !(receiver_ instanceof PGenerator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof check, so every PGenerator is handled by the
                // same cached node regardless of its shape.
                return (receiver_ instanceof PGenerator);
            }

            @Override
            public Object getLazyPythonClass(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert (this.getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator arg0Value_cast = (PGenerator) arg0Value_;
                long state;
                state = this.state_;
                // Mask 0b11 tests whether either class lookup specialization is active; with
                // neither set, control goes straight to specialization.
                if ((state & 0b11L) != 0L /* is-active getLazyPythonClass(PythonObject) */) {
                    if ((state & 0b1L) != 0L /* is-active getLazyPythonClass(PythonObject) == GetConstantClass() && HasInitialClass(PythonObject,DynamicObjectLibrary) */) {
                        // The single-context assumption has been invalidated, so the cached class
                        // may be wrong in another context; bit 0 is cleared and the node
                        // specializes again.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(arg0Value_cast);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        if (getLazyPythonClass_getConstantClass_klass__ != null) {
                            // A hit needs a live class, the exact cached shape and an initial
                            // class still present; on a miss the code falls through to the generic
                            // lookup if bit 1 is set.
                            if (getLazyPythonClass_getConstantClass_klass__ != null && arg0Value_cast.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value_cast, dylib)) {
                                return PythonObject.GetLazyPythonClass.getConstantClass(arg0Value_cast, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        }
                    }
                    if ((state & 0b10L) != 0L /* is-active getLazyPythonClass(PythonObject) == GetPythonClass() */) {
                        // Generic path that reads the class through dylib without relying on a
                        // cached shape or class.
                        return PythonObject.GetLazyPythonClass.getPythonClass(arg0Value_cast, dylib);
                    }
                }
                // Neither active specialization matched, so the node deoptimizes before changing
                // its state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(arg0Value_cast);
            }

            /**
             * For example, with state 0 the first call caches the receiver's class and shape and
             * sets state to 0b1. A later receiver with another shape misses. Because bit 0 is
             * already set, no second constant entry can be installed, so the call sets exclude_ to
             * 1 and state to 0b10, and every later call uses the generic lookup.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                int exclude = this.exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant-class specialization is considered only until it has been
                    // excluded.
                    if (exclude == 0) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        if ((state & 0b1L) != 0L) {
                            getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                // Another thread, or an earlier call, may already have installed
                                // an entry that fits this receiver; in that case it is reused
                                // rather than replaced.
                                if (getLazyPythonClass_getConstantClass_klass__ != null && arg0Value.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value, this.dylib) && (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                    GetConstantClass_duplicateFound_ = true;
                                }
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // The class is wrapped before the checks so that the same weak
                            // reference can be stored in the field if the entry is installed.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(arg0Value));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    Shape getLazyPythonClass_getConstantClass_cachedShape__ = arg0Value.getShape();
                                    if (arg0Value.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                        DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__;
                                        // A fresh dispatched library with a limit of 4 is used for
                                        // the hasInitialClass test. It becomes the shared dylib
                                        // only if none exists yet.
                                        getLazyPythonClass_getConstantClass_dylib__ = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(arg0Value, getLazyPythonClass_getConstantClass_dylib__)) {
                                            // Constant caching is only sound while a single
                                            // context runs; without this assumption the class
                                            // object could differ between contexts.
                                            Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                            // Only one constant entry is kept: installation needs
                                            // bit 0 clear, so a second distinct class falls
                                            // through to the generic path.
                                            if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1L) == 0L) {
                                                this.getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                if (this.dylib == null) {
                                                    this.dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                                }
                                                this.getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                this.getConstantClass_assumption0_ = getConstantClass_assumption0;
                                                this.state_ = state = state | 0b1L;
                                                GetConstantClass_duplicateFound_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // The lock is released before the lookup runs, so no other thread
                            // waits on it during the call; hasLock stops the finally block from
                            // unlocking twice.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(arg0Value, this.dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The generic path needs dylib even when the constant path never ran or never
                    // inserted it.
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Excluding the constant entry and clearing its bit together means the fast
                    // path can no longer try the shape check and fail on it.
                    this.exclude_ = exclude |= 0b1 /* add-exclude getLazyPythonClass(PythonObject) == GetConstantClass() && HasInitialClass(PythonObject,DynamicObjectLibrary) */;
                    state = state & ~0b1L /* remove-state getLazyPythonClass(PythonObject) == GetConstantClass() && HasInitialClass(PythonObject,DynamicObjectLibrary) */;
                    this.state_ = state = state | 0b10L /* add-state getLazyPythonClass(PythonObject) == GetPythonClass() */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(arg0Value, this.dylib);
                } finally {
                    // Only reached with the lock still held if something above threw, since both
                    // return paths unlock first.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                long state = this.state_;
                // Only the two class lookup bits count toward the cost; bits for the other
                // messages are ignored.
                if ((state & 0b11L) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11L & (state & 0b11L) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only bit 0 and leaves exclude_ untouched, so a later specialization may still
             * try the constant path while its assumption holds.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    // The int literal 0xfffffffe is sign-extended to a long with every higher bit
                    // set, so only bit 0 is cleared and bits 1 to 5 survive.
                    this.state_ = state_ & 0xfffffffe /* remove-state getLazyPythonClass(PythonObject) == GetConstantClass() && HasInitialClass(PythonObject,DynamicObjectLibrary) */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert (this.getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator arg0Value = (PGenerator) arg0Value_;
                long state;
                state = this.state_;
                // Bit 2 shows the type library child exists. The node passes itself as the
                // receiver library, so nested calls on the same generator reuse it.
                if ((state & 0b100L) != 0L /* is-active isSequence(PythonAbstractObject) == AndSpecialize() */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return arg0Value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(arg0Value);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // The type library gets a dispatch limit of 1 and is created only once,
                    // because the bit set below sends later calls to the fast path.
                    PythonObjectLibrary isSequenceNode__pythonTypeLibrary__shared = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.isSequenceNode__pythonTypeLibrary_ = isSequenceNode__pythonTypeLibrary__shared;
                    this.state_ = state = state | 0b100L /* add-state isSequence(PythonAbstractObject) == AndSpecialize() */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary__shared);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert (this.getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator arg0Value = (PGenerator) arg0Value_;
                long state;
                state = this.state_;
                // Bit 3 shows that every child and profile passed below has been created, so none
                // of them is null here.
                if ((state & 0b1000L) != 0L /* is-active lengthWithState(PythonAbstractObject, ThreadState) == LengthWithStateNode() */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // Several of these arguments, such as methodLib, gotState and raise, are
                    // shared fields that other messages may also use.
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // An existing shared child is reused rather than replaced, so a specialization
                    // that set it earlier keeps working with the same node.
                    PythonObjectLibrary methodLib__shared = this.methodLib;
                    if (methodLib__shared == null) {
                        methodLib__shared = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                        this.methodLib = methodLib__shared;
                    }
                    ConditionProfile gotState__shared = this.gotState;
                    if (gotState__shared == null) {
                        gotState__shared = (ConditionProfile.create());
                        this.gotState = gotState__shared;
                    }
                    // Unlike the shared profiles, these two belong to lengthWithState alone and
                    // are always created fresh here.
                    this.lengthWithStateNode__hasLen_ = (ConditionProfile.create());
                    this.lengthWithStateNode__ltZero_ = (ConditionProfile.create());
                    PRaiseNode raise__shared = this.raise;
                    if (raise__shared == null) {
                        raise__shared = super.insert(PRaiseNode.create());
                        this.raise = raise__shared;
                    }
                    // This helper library has a dispatch limit of 1, so a second receiver class
                    // sends its calls through the library's fallback dispatch.
                    PythonObjectLibrary lengthWithStateNode__lib__shared = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.lengthWithStateNode__lib_ = lengthWithStateNode__lib__shared;
                    // The bit is set only after every child and profile is in place, so a fast
                    // path reading it never sees a null argument.
                    this.state_ = state = state | 0b1000L /* add-state lengthWithState(PythonAbstractObject, ThreadState) == LengthWithStateNode() */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__plib__, methodLib__shared, gotState__shared, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise__shared, lengthWithStateNode__lib__shared);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert (this.getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator arg0Value = (PGenerator) arg0Value_;
                long state;
                state = this.state_;
                // Bit 4 guards the mapping check in the same way bit 2 guards isSequence, with its
                // own dispatched type library.
                if ((state & 0b10000L) != 0L /* is-active isMapping(PythonAbstractObject) == AndSpecialize() */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(arg0Value);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // A separate type library from the one isSequence uses, so the two checks keep
                    // separate dispatch caches.
                    PythonObjectLibrary isMappingNode__pythonTypeLibrary__shared = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.isMappingNode__pythonTypeLibrary_ = isMappingNode__pythonTypeLibrary__shared;
                    this.state_ = state = state | 0b10000L /* add-state isMapping(PythonAbstractObject) == AndSpecialize() */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary__shared);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object arg0Value_) {
                assert (accepts(arg0Value_)) : "Invalid library usage. Library does not accept given receiver.";
                assert (this.getRootNode() != null) : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PGenerator arg0Value = (PGenerator) arg0Value_;
                long state;
                state = this.state_;
                // Bit 5 shows that the lookup nodes and profiles passed below have been set up for
                // the sequence-type check.
                if ((state & 0b100000L) != 0L /* is-active isSequenceType(PythonAbstractObject) == AndSpecialize() */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    // hasGetItemNode, isLazyClass and getItemProfile come from shared fields,
                    // while the length lookup node and its profile belong to this message alone.
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(arg0Value);
            }

        }
    }

}
