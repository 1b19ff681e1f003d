/*
 * Registers PZip's PythonObjectLibrary and InteropLibrary exports and supplies a cached
 * PythonObjectLibrary node that forwards each message to the matching PZip method. Each cached
 * message owns one bit in state_. Its fast path checks that bit and calls PZip with the child
 * nodes and profiles held in fields. On a miss it leaves compiled code and enters a locked
 * AndSpecialize method, which creates those helpers, sets the bit and then makes the same call.
 * getLazyPythonClass has two variants: one keyed on a cached shape and a weakly held class under
 * the single-context assumption, and a general one. exclude_ keeps the first variant from coming
 * back once it has been given up.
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

// Library exports and cached library specializations for PZip.
@GeneratedBy(PZip.class)
final class PZipGen {

    /**
     * accepts uses this factory only inside an assertion, to check that a PZip receiver reports no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies the dispatched DynamicObjectLibrary instances, with a limit of 4, that both
     * getLazyPythonClass variants pass to PythonObject.GetLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Child PythonObjectLibrary instances come from here with createDispatched, using a limit of 1
     * or 2 depending on the message.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration runs in the static initializer, so library lookups for PZip find both
        // exports once this class is initialized.
        LibraryExport.register(PZip.class,
                        new PythonObjectLibraryExports(),
                        new InteropLibraryExports());
    }

    private PZipGen() {
    }

    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false flag marks this as an export for PZip receivers rather than a default
            // export.
            super(PythonObjectLibrary.class, PZip.class,  false     );
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PZip;
            // Each call builds a new uncached instance, which keeps no specialization state.
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PZip;
            // A new Cached node starts with state_ and exclude_ at zero, so the first call of each
            // message goes through its specialize path.
            return new Cached();
        }

        @GeneratedBy(PZip.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit layout: 0b1 constant-class getLazyPythonClass, 0b10 general getLazyPythonClass,
             * 0b100 isSequence, 0b1000 lengthWithState, 0b10000 isMapping, 0b100000
             * isSequenceType. Because the field is CompilationFinal, compiled code treats it as a
             * constant, so every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile long state_;
            /**
             * Bit 1 is set once the constant-class variant has been abandoned and must not be
             * chosen again.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass variants. It is created only while null, so
             * whichever variant specializes first supplies the instance.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * Fields without a message prefix, such as methodLib, gotState and raise, may be
             * shared between messages. They are created only while null, so one instance serves
             * every message that reads it.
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
             * The class is held weakly so that this node alone does not keep it alive. A cleared
             * reference makes the constant fast path fall through.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The single shape for which the cached class is valid. Receivers with any other shape
             * cannot use the constant variant.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Captured at specialization time. When it is no longer valid, the constant entry is
             * dropped before use.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Fields prefixed with a message name belong to that message alone and are assigned
             * only by its specialize method.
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

            @Override
            public boolean accepts(Object receiver) {
                // Acceptance is by Java type alone, so every PZip instance, whatever its shape, is
                // handled by this node.
                assert !(receiver instanceof PZip) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PZip;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Either getLazyPythonClass variant is active. With neither bit set, control goes
                // straight to specialization.
                if ((state & 0b11) != 0 /* is-state_ getConstantClass || getPythonClass */) {
                    if ((state & 0b1) != 0 /* is-state_ getConstantClass */) {
                        // An invalidated assumption removes the constant bit under the lock and
                        // respecializes, leaving the decision to getLazyPythonClassAndSpecialize.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(zip);
                        }
                        // get() returns null once the class has been collected. The constant path
                        // is then skipped, and the general variant runs if its bit is set.
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        if (getLazyPythonClass_getConstantClass_klass__ != null){
                            // Only a receiver with the cached shape that still has its initial
                            // class may take the cached class. Any other receiver falls through.
                            if (zip.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) {
                                if (PythonObject.GetLazyPythonClass.hasInitialClass(zip, dylib)) {
                                    return PythonObject.GetLazyPythonClass.getConstantClass(zip, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                                }
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-state_ getPythonClass */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(zip, dylib);
                    }
                }
                // No active variant matched this receiver, so control leaves compiled code and
                // takes the locked specialize path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(zip);
            }

            private Object getLazyPythonClassAndSpecialize(PythonObject zip) {
                // state_ and exclude_ are read again under the lock because another thread may
                // have specialized in the meantime.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // exclude_ at zero means the constant variant may still be used or installed.
                    if (exclude == 0) {
                        // Set when the existing constant entry already matches this receiver, or
                        // once a new entry has been installed. Either way the cached class is
                        // returned.
                        boolean GetConstantClass_duplicateFound_ = false;
                        if ((state & 0b1) != 0 /* is-state_ getConstantClass */) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null){
                                if (zip.getShape() == getLazyPythonClass_getConstantClass_cachedShape_) {
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(zip, dylib)) {
                                        // A null assumption is treated as matching, the same as a
                                        // valid one.
                                        if (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        // No matching entry, so a candidate is built from the receiver's initial
                        // class and current shape.
                        if (!GetConstantClass_duplicateFound_) {
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(zip));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null){
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = zip.getShape();
                                if (zip.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // This library is used for the hasInitialClass check. It is
                                    // kept as dylib only if no dylib exists yet.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(zip, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0)) {
                                            // At most one constant entry exists. Example: the
                                            // first receiver, with shape S1, installs S1. A later
                                            // receiver with shape S2 builds a candidate, but the
                                            // bit is already set, so nothing is installed and
                                            // control moves on to the exclusion at the end.
                                            if ((state & 0b1) == 0 /* is-not-state_ getConstantClass */) {
                                                getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                if (dylib == null) {
                                                    dylib = (super.insert(getLazyPythonClass_getConstantClass_dylib__));
                                                }
                                                getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                getConstantClass_assumption0_ = getConstantClass_assumption0;
                                                state_ = state = state | 0b1 /* add-state_ getConstantClass */;
                                                GetConstantClass_duplicateFound_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the call, so no lock is held while
                        // PythonObject code runs.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(zip, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The general variant also needs a dylib, which is created here if no constant
                    // attempt supplied one.
                    if (dylib == null) {
                        dylib = (super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4))));
                    }
                    // The switch is permanent: the exclude bit is added, the constant bit removed
                    // and the general bit set. Starting from state 0b1, the result is 0b10.
                    exclude_ = exclude = exclude | 1 /* add-exclude getConstantClass */;
                    state = state & ~0b1 /* remove-state_ getConstantClass */;
                    state_ = state = state | 0b10 /* add-state_ getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(zip, dylib);
                } finally {
                    // hasLock is still true only when the try block exits without having unlocked,
                    // for example through an exception. This keeps the lock from being released
                    // twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                // Only the two getLazyPythonClass bits count here. If only other messages are
                // specialized, the node still reports UNINITIALIZED.
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only bit 0b1 and leaves exclude_ unchanged. The next specialize call may
             * therefore install a constant entry again, provided a freshly fetched single-context
             * assumption is valid.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & ~0b1 /* remove-state_ getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PZip zip = (PZip) receiver;
                long state = state_;
                // Once specialized, this node passes itself as the receiver library, together with
                // a dispatched library for the type.
                if ((state & 0b100) != 0 /* is-state_ isSequence */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return zip.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(zip);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject zip) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // The type library has a dispatch limit of 1 and is assigned only here, before
                    // the state bit becomes visible to the fast path.
                    isSequenceNode__pythonTypeLibrary_ = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1))));
                    state_ = state = state | 0b100 /* add-state_ isSequence */;
                    lock.unlock();
                    hasLock = false;
                    return zip.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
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
                PZip zip = (PZip) receiver;
                long state = state_;
                if ((state & 0b1000) != 0 /* is-state_ lengthWithState */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // Every argument comes from a field filled by
                    // lengthWithStateNode_AndSpecialize. Shared fields such as methodLib and raise
                    // may have been filled by another message first.
                    return zip.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, this.raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(zip, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject zip, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are created only while null, so instances
                    // installed by other messages are reused. The hasLen, ltZero and lib fields
                    // belong to this message and are always created new.
                    if (methodLib == null) {
                        methodLib = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2))));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = ((super.insert(PRaiseNode.create())));
                    }
                    lengthWithStateNode__lib_ = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1))));
                    // The bit is set only after all fields are assigned, so the fast path never
                    // reads a null helper.
                    state_ = state = state | 0b1000 /* add-state_ lengthWithState */;
                    lock.unlock();
                    hasLock = false;
                    return zip.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, this.raise, lengthWithStateNode__lib_);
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
                PZip zip = (PZip) receiver;
                long state = state_;
                // The fast path mirrors isSequence but uses its own dispatched type library.
                if ((state & 0b10000) != 0 /* is-state_ isMapping */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return zip.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(zip);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject zip) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Created under the lock with a dispatch limit of 1, then published by setting
                    // bit 0b10000.
                    isMappingNode__pythonTypeLibrary_ = (super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1))));
                    state_ = state = state | 0b10000 /* add-state_ isMapping */;
                    lock.unlock();
                    hasLock = false;
                    return zip.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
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
                PZip zip = (PZip) receiver;
                long state = state_;
                // Bit 0b100000 guards this fast path, which draws on hasGetItemNode, isLazyClass
                // and getItemProfile as well as its own length lookup node and profile.
                if ((state & 0b100000) != 0 /* is-state_ isSequenceType */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return zip.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                // A miss leaves compiled code and specializes under the same lock as the other
                // messages.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(zip);
            }

        }
    }

}
