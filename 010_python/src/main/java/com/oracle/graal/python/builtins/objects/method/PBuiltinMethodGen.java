/*
 * Makes PBuiltinMethod a receiver of PythonObjectLibrary and InteropLibrary through registered
 * exports, and supplies a per-call-site PythonObjectLibrary that specializes itself as it runs.
 * Each exported message reads the bits of state_. If the bit for a specialization is set, it calls
 * the matching PBuiltinMethod or PythonObject.GetLazyPythonClass logic with cached child libraries
 * and profiles. Otherwise it leaves compiled code, takes the node lock, creates the children it
 * needs, sets the bit and calls the same logic. getLazyPythonClass has two cases: a constant class
 * tied to one shape, and a general lookup that replaces it for good once exclude_ is set.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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

@GeneratedBy(PBuiltinMethod.class)
@SuppressWarnings("unused")
final class PBuiltinMethodGen {

    /**
     * Used only in the accepts assertion, to check that a PBuiltinMethod receiver does not also
     * supply a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Dispatched instances made from this factory use a cache limit of 4 and serve as the dylib
     * argument of both class-lookup cases.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Makes the dispatched PythonObjectLibrary children passed to isSequence and lengthWithState,
     * with cache limits of 1 or 2.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when the class is initialized, so that library lookups for PBuiltinMethod
        // receivers find these two exports.
        LibraryExport.register(PBuiltinMethod.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holds only static state and nested export classes, so it is never instantiated.
     */
    private PBuiltinMethodGen() {
    }

    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds the export to PythonObjectLibrary and receiver class PBuiltinMethod; false
            // marks it as not being a default export.
            super(PythonObjectLibrary.class, PBuiltinMethod.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PBuiltinMethod;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object $receiver) {
            assert $receiver instanceof PBuiltinMethod;
            return new Cached();
        }

        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0b1 marks the constant-class case, 0b10 the general class lookup, 0b100
             * isSequence and 0b1000 lengthWithState; each method reads it once into a local.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 0b1 means the constant-class case has failed once and may not be installed
             * again, so only the general lookup stays.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by both class-lookup cases and inserted only while it is still null, so
             * switching from the constant case to the general one keeps the same child.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Filled only while null, so an instance that is already present is kept when
             * lengthWithState specializes again.
             */
            @Child private PythonObjectLibrary methodLib;
            @CompilationFinal private ConditionProfile gotState;
            @Child private PRaiseNode raise;
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Held weakly so the cached class can still be collected; a null from get() makes the
             * constant case miss and fall through.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The constant case applies only to receivers whose shape is this exact instance
             * (compared by identity).
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * When this assumption turns invalid, the constant case is dropped and the call
             * specializes again.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Created together with lengthWithStateNode__ltZero_ and lengthWithStateNode__lib_
             * when lengthWithState specializes, and passed straight to
             * PBuiltinMethod.lengthWithState.
             */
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
            @CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            Cached() {
            }

            @SuppressWarnings("hiding")
            @Override
            public boolean accepts(Object $receiver) {
                assert !($receiver instanceof PBuiltinMethod) || ((DynamicDispatchLibrary) PBuiltinMethodGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof PBuiltinMethod;
            }

            @SuppressWarnings({ "hiding", "unused" })
            @Override
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = state_;
                if ((state & 0b11) != 0 /* is-active Class(PythonObject).GetLazyPythonClass(Object) && PythonObjectLibrary */) {
                    if ((state & 0b1) != 0 /* is-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */) {
                        // An invalid assumption discards compiled code, clears bit 0b1 and lets
                        // specialization choose again; the stale cached class is never returned.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(method);
                        }
                        {
                            Object getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if ((getLazyPythonClass_getConstantClass_klass__ != null)) {
                                // The shape must be identical and the object must still carry its
                                // initial class; if either check fails, this case does not apply
                                // to the receiver.
                                if ((getLazyPythonClass_getConstantClass_klass__ != null) && (method.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) && (PythonObject.GetLazyPythonClass.hasInitialClass(method, dylib))) {
                                    return PythonObject.GetLazyPythonClass.getConstantClass(method, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                                }
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active getPythonClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(method, dylib);
                    }
                }
                // Reached when no active case matched the receiver; compiled code is invalidated
                // because the state is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(method);
            }

            @SuppressWarnings("unused")
            private Object getLazyPythonClassAndSpecialize(PythonObject method) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    if (exclude == 0 /* is-not-excluded getConstantClass() && PythonObjectLibrary */) {
                        // Set when an existing constant entry already matches this receiver, or
                        // when a new one has just been installed; either way it is used at once.
                        boolean GetConstantClass_duplicateFound_ = false;
                        if ((state & 0b1) != 0 /* is-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */) {
                            getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if ((getLazyPythonClass_getConstantClass_klass__ != null)) {
                                if ((getLazyPythonClass_getConstantClass_klass__ != null) && (method.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) && (PythonObject.GetLazyPythonClass.hasInitialClass(method, dylib)) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                    GetConstantClass_duplicateFound_ = true;
                                }
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Captures the receiver's initial class in a weak reference; the local
                            // strong copy keeps it alive until the guards below have run.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(method));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    Shape getLazyPythonClass_getConstantClass_cachedShape__ = method.getShape();
                                    if ((method.getShape() == getLazyPythonClass_getConstantClass_cachedShape__)) {
                                        // A new dispatched DynamicObjectLibrary is inserted just
                                        // to evaluate hasInitialClass; it is stored in dylib only
                                        // if dylib is still empty.
                                        DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert(PBuiltinMethodGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(method, getLazyPythonClass_getConstantClass_dylib__)) {
                                            Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                            // Installs only while the single-context assumption
                                            // holds and no constant entry exists yet. If bit 0b1
                                            // is already set for a different shape, this receiver
                                            // goes to the general lookup instead.
                                            if (Assumption.isValidAssumption(getConstantClass_assumption0) && ((state & 0b1) == 0)) {
                                                getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                if (dylib == null) {
                                                    dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                                }
                                                getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                getConstantClass_assumption0_ = getConstantClass_assumption0;
                                                // state_ is written only after the weak class, shape
                                                // and assumption fields are set, so a fast path that
                                                // sees bit 0b1 finds them filled in.
                                                state_ = state = state | 0b1 /* add-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */;
                                                GetConstantClass_duplicateFound_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // The lock is released before the specialization runs, so the class
                            // lookup does not execute while other threads wait to specialize.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(method, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // General fallback: it is taken when the constant case is excluded, cannot be
                    // installed, or its class reference is null.
                    if (dylib == null) {
                        dylib = super.insert(PBuiltinMethodGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    {
                        // Bars the constant case for good and swaps its bit for 0b10. For example,
                        // state 0b1 cached for shape S1 with a receiver of shape S2 becomes state
                        // 0b10 with exclude 0b1.
                        exclude_ = exclude |= 0b1 /* add-excluded getConstantClass() && PythonObjectLibrary */;
                        state_ = state = state & 0xfffffffe /* remove-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */;
                        state_ = state = state | 0b10 /* add-active getPythonClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */;
                        lock.unlock();
                        hasLock = false;
                        return PythonObject.GetLazyPythonClass.getPythonClass(method, dylib);
                    }
                } finally {
                    // Unlocks here only when an exception left the try block before one of the
                    // explicit unlock calls.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long ACTIVE_mask = 0b1 | 0b10 /* is-single-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary | getPythonClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */;
                long state = state_;
                if ((state & ACTIVE_mask) == 0) { // nothing active
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (ACTIVE_mask & (ACTIVE_mask - 1))) == 0) { // just one active
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears bit 0b1 under the lock but leaves exclude_ alone, so a later specialization
             * may install a constant class again if a valid assumption can be obtained.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = this.state_ & 0xfffffffe /* remove-active getConstantClass(PythonObject, DynamicObjectLibrary) && PythonObjectLibrary */;
                } finally {
                    lock.unlock();
                }
            }

            @SuppressWarnings({ "hiding", "unused" })
            @Override
            public boolean isSequence(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = state_;
                if ((state & 0b100) != 0 /* is-active isSequence() && PythonObjectLibrary */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return method.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(method);
            }

            @SuppressWarnings({ "hiding", "unused" })
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject method) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // Written before state_ is updated, so the fast path never reads a null
                    // isSequenceNode__pythonTypeLibrary_ once bit 0b100 is visible.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100 /* add-active isSequence() && PythonObjectLibrary */;
                    lock.unlock();
                    hasLock = false;
                    return method.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @SuppressWarnings({ "hiding", "unused" })
            @Override
            public int lengthWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) $receiver;
                long state = state_;
                if ((state & 0b1000) != 0 /* is-active lengthWithState() */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return method.lengthWithState(threadState, lengthWithStateNode__plib__, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(method, threadState);
            }

            @SuppressWarnings({ "hiding", "unused" })
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject method, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are created only while still null, so an
                    // instance that is already present is kept.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = super.insert(PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Set only after every child and profile above exists, so the fast path can
                    // pass them on without null checks.
                    state_ = state = state | 0b1000 /* add-active lengthWithState() */;
                    lock.unlock();
                    hasLock = false;
                    return method.lengthWithState(threadState, lengthWithStateNode__plib__, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
