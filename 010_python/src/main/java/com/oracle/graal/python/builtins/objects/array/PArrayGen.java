/*
 * Registers PArray's PythonObjectLibrary export, together with an interop export, with the Truffle
 * library system, and supplies a self-specializing cached PythonObjectLibrary node for PArray
 * receivers. The cached node keeps a bit set of active specializations in state_. Each exported
 * message first tests its bit on a fast path. If the bit is clear, the message drops to the
 * interpreter, takes the node lock, creates the helper nodes and profiles it needs, sets the bit
 * and delegates to the PArray or PythonObject method. getLazyPythonClass has two alternatives: a
 * shape-and-class constant cache guarded by the single-context assumption, and a generic lookup;
 * an exclude_ bit stops the constant cache from coming back once the generic form has taken over.
 * Helpers used by several messages, such as dylib, methodLib, gotState and raise, are created once
 * by whichever specialization needs them first and reused afterwards.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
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

// Library exports generated for PArray.
@GeneratedBy(PArray.class)
final class PArrayGen {
    /**
     * Library factories are resolved once when the class initializes. The cached node uses them to
     * create dispatched child libraries and, in accepts, to query dynamic dispatch through the
     * uncached instance.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs at class initialization, so both export objects are registered against PArray
        // before any library lookup for that receiver class can be served from them.
        LibraryExport.register(PArray.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holds only static state, so no instance is ever created.
     */
    private PArrayGen() {
    }

    /**
     * Export object that hands out cached and uncached PythonObjectLibrary instances for PArray
     * receivers.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds this export to PythonObjectLibrary as the library and PArray as the receiver
            // class.
            super(PythonObjectLibrary.class, PArray.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The receiver is checked only under assertions; Uncached is built with no arguments,
            // so the instance is not tied to this particular receiver.
            assert receiver instanceof PArray;
            final PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PArray;
            // Each call returns a new Cached node, so every use site owns its own specialization
            // state and helper children.
            return new Cached();
        }

        /**
         * Cached library node that specializes lazily per message and records its choices in
         * state_ and exclude_.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0 means the constant-class cache is active, bit 1 the generic getPythonClass,
             * bit 2 isSequence, bit 3 lengthWithState and bit 4 isMapping. Writes happen only
             * under the node lock, while fast paths read the field without the lock, which is why
             * it is volatile.
             */
            @CompilationFinal private volatile long state_;

            /**
             * Bit 0 set means the constant-class cache has been given up for the generic
             * getPythonClass and will not be installed again on this node.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Dynamic-object library shared by both getLazyPythonClass alternatives. It is created
             * at most once, with a dispatch limit of 4.
             */
            @Child private DynamicObjectLibrary dylib;

            /**
             * Shared with lengthWithState; it is created with a dispatch limit of 2 on first need
             * and kept afterwards.
             */
            @Child private PythonObjectLibrary methodLib;

            /**
             * Condition profile passed to lengthWithState; created only if no earlier
             * specialization made it.
             */
            @CompilationFinal private ConditionProfile gotState;

            /**
             * Raise node passed to lengthWithState for error reporting; created only if still
             * null.
             */
            @Child private PRaiseNode raise;

            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;

            @CompilationFinal private ConditionProfile isLazyClass;

            @CompilationFinal private ConditionProfile getItemProfile;

            @Child private IsExpressionNode.IsNode isNode;

            @Child private IsSubtypeNode isSubtypeNode;

            /**
             * Constant-class cache entry: a weak reference to the class, the shape the receiver
             * had when cached, and the single-context assumption the entry depends on. The slow
             * path fills all three together while holding the lock.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            /**
             * Type library for isSequence, made with dispatch limit 1 when bit 2 is first set.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Profiles and a library that belong to lengthWithState alone, created fresh when bit
             * 3 is set.
             */
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            /**
             * Type library for isMapping, made with dispatch limit 1 when bit 4 is first set.
             */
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
            @Child private SequenceStorageNodes.ToByteArrayNode getBufferBytesNode__toByteArrayNode_;
            @Child private SequenceStorageNodes.LenNode getBufferLengthNode__lenNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Under assertions, an exported PArray must not also name a dynamic dispatch
                // target, because this export is chosen by receiver class alone.
                assert !(receiver instanceof PArray) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts any PArray instance, and nothing else, without inspecting its shape or
                // class.
                return receiver instanceof PArray;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray receiver_ = (PArray) receiver;
                long state = state_;
                // Fast path: bits 0 and 1 are the two alternatives; if neither is active, control
                // goes straight to specialization.
                if ((state & 0b11) != 0 /* is-active getConstantClass || getPythonClass */) {
                    if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                        // An invalidated single-context assumption makes the constant entry
                        // unusable. Compiled code is discarded, bit 0 is cleared without excluding
                        // it, and the slow path decides again.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(receiver_);
                        }
                        // The weak reference is empty once the class has been collected. The
                        // constant path is then skipped and the generic path or re-specialization
                        // handles the call.
                        Object getLazyPythonClass_getConstantClass_klass__ = (getLazyPythonClass_getConstantClass_weakKlassGen__.get());
                        if (getLazyPythonClass_getConstantClass_klass__ != null) {
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                // Hit only when the receiver has exactly the cached shape and
                                // hasInitialClass still holds for it; any other receiver falls
                                // through.
                                if (receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(receiver_, dylib)) {
                                    return PythonObject.GetLazyPythonClass.getConstantClass(receiver_, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                                }
                            }
                        }
                    }
                    // Reached when the constant cache is inactive or did not match this receiver.
                    if ((state & 0b10) != 0 /* is-active getPythonClass */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(receiver_, dylib);
                    }
                }
                // Nothing active matched, so compiled code is invalidated and the slow path
                // chooses which alternative to install.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(receiver_);
            }

            /**
             * Runs under the node lock so that concurrent callers do not install conflicting
             * state. state_ and exclude_ are read only after the lock is taken, so updates made by
             * other threads are seen.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // Constant-class caching is tried only while it has not been excluded.
                    if (exclude == 0) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Re-checks the existing entry first, since another thread may have
                        // installed a matching one while this thread waited for the lock.
                        if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                            getLazyPythonClass_getConstantClass_klass__ = (getLazyPythonClass_getConstantClass_weakKlassGen__.get());
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    if (receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(receiver_, dylib)) {
                                        if ((getConstantClass_assumption0_ == null || getConstantClass_assumption0_.isValid())) {
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Builds a candidate entry from the receiver's initial class and its
                            // current shape.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(receiver_));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                    Shape getLazyPythonClass_getConstantClass_cachedShape__ = receiver_.getShape();
                                    if (receiver_.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                        // A dispatched library with limit 4 tests hasInitialClass
                                        // for the candidate. It also becomes dylib if no dylib
                                        // exists yet.
                                        DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(receiver_, getLazyPythonClass_getConstantClass_dylib__)) {
                                            Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                            // The entry is cached only while a single context is
                                            // assumed; otherwise control falls to the generic
                                            // alternative.
                                            if (Assumption.isValidAssumption(getConstantClass_assumption0)) {
                                                // Only one entry is kept. If a different entry is
                                                // already active and this receiver missed it,
                                                // nothing is installed and the generic form takes
                                                // over; for example, a second PArray with another
                                                // shape arrives here with bit 0 set and goes
                                                // generic.
                                                if ((state & 0b1) == 0 /* is-not-active getConstantClass */) {
                                                    getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                    if (dylib == null) {
                                                        dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                                    }
                                                    getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                    getConstantClass_assumption0_ = getConstantClass_assumption0;
                                                    state |= 0b1 /* add-active getConstantClass */;
                                                    this.state_ = state;
                                                    GetConstantClass_duplicateFound_ = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The lock is released before the lookup runs, so the object is never
                        // queried while the lock is held.
                        if (GetConstantClass_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(receiver_, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // Generic path: dylib may still be null if the constant attempt stopped before
                    // creating it, for example when the weak reference was already empty.
                    if (dylib == null) {
                        dylib = super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    // Excludes constant caching and swaps bit 0 for bit 1. The int mask 0xfffffffe
                    // is -2, which widens to a long with every bit set except bit 0, so only bit 0
                    // is cleared. For example, state 0b1101 becomes 0b1100, then 0b1110.
                    this.exclude_ = exclude |= (1) /* add-excluded getConstantClass */;
                    state = state & 0xfffffffe /* remove-active getConstantClass */;
                    this.state_ = state |= 0b10 /* add-active getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(receiver_, dylib);
                } finally {
                    // The lock is still held here only if an exception escaped before an explicit
                    // unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two getLazyPythonClass bits are counted; the other messages do not
                // affect the reported cost.
                long state = state_;
                if ((state & 0b11) == 0 /* is-active getConstantClass || getPythonClass */) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) clears the lowest set bit, so the result is zero only when one bit
                // is set. For example, 0b01 gives 0b01 & 0b00 = 0, which is monomorphic, while
                // 0b11 gives 0b11 & 0b10 = 0b10, which is polymorphic.
                if ((state & 0b11 & ((state & 0b11) - 1)) == 0 /* is-single-active getConstantClass || getPythonClass */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only the constant-class bit and leaves exclude_ unchanged, so the next
             * slow-path call may cache a fresh entry. It is called from the fast path after the
             * assumption failed.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    // Same sign-extended -2 mask as in the slow path, clearing bit 0 alone.
                    this.state_ = state_ & 0xfffffffe;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray receiver_ = (PArray) receiver;
                long state = state_;
                // Once bit 2 is set, this node itself is passed as the receiver's
                // PythonObjectLibrary, alongside the type library made during specialization.
                if ((state & 0b100) != 0 /* is-active isSequence */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return receiver_.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(receiver_);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // Created only on the slow path, just before bit 2 is published, so the fast
                    // path never reads it while it is still null.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // The bit is set before the lock is released and the call is made, so later
                    // calls take the fast path.
                    this.state_ = state |= 0b100 /* add-active isSequence */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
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
                PArray receiver_ = (PArray) receiver;
                long state = state_;
                // Bit 3 guards lengthWithState. The call receives this node, the shared methodLib,
                // gotState and raise, and the three helpers private to this message.
                if ((state & 0b1000) != 0 /* is-active lengthWithState */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return receiver_.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(receiver_, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise may already exist from another specialization
                    // and are kept if so; only missing ones are created.
                    if (methodLib == null) {
                        methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles and the library below belong to lengthWithState alone and
                    // are made fresh when bit 3 is first set.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    lengthWithStateNode__lib_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Publishes bit 3 only after every argument for the delegated call exists.
                    this.state_ = state |= 0b1000 /* add-active lengthWithState */;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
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
                PArray receiver_ = (PArray) receiver;
                long state = state_;
                // Bit 4 guards isMapping, which mirrors isSequence: this node plus a dedicated
                // type library.
                if ((state & 0b10000) != 0 /* is-active isMapping */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return receiver_.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(receiver_);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();

                long state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Type library with dispatch limit 1, created under the lock before bit 4 is
                    // set.
                    isMappingNode__pythonTypeLibrary_ = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    this.state_ = state |= 0b10000 /* add-active isMapping */;
                    lock.unlock();
                    hasLock = false;
                    // The lock is already released here, so isMapping runs without holding it.
                    return receiver_.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
