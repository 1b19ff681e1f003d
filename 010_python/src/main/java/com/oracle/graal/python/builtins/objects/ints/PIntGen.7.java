/*
 * Makes PInt receivers answer Truffle interop messages and Python object library messages. The
 * interop part is an uncached library: each message asserts the receiver is accepted, casts it to
 * PInt and forwards to a PInt method, passing the current PythonContext or an uncached
 * InteropLibrary chosen for a narrowed primitive value. The Python object part is a node that
 * specializes on first use. The state_ bits mark active specializations and the exclude_ bits mark
 * ruled-out ones. Each message tests its bits on the fast path; otherwise it invalidates compiled
 * code and takes the node lock to pick and record a specialization. getLazyPythonClass prefers a
 * class cached against one shape, and falls back to a general read once that cache is ruled out.
 */
package com.oracle.graal.python.builtins.objects.ints;

import com.oracle.graal.python.PythonLanguage;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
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

@GeneratedBy(PInt.class)
final class PIntGen {

    /**
     * Resolved once and shared by every library instance below; used only in the assertion inside
     * Cached.accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the uncached interop libraries handed to PInt for the narrowed int or long value.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    /**
     * Creates the dispatched object libraries that the class lookup uses, each with a dispatch
     * limit of 4.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each message runs behind a TruffleBoundary, so it executes in the interpreter and is not
         * inlined into compiled callers.
         */
        @GeneratedBy(PInt.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Looked up once per library instance and read on every boolean message, so isBoolean
             * and asBoolean always see the PythonContext that is current at call time.
             */
            private final TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_ = this.lookupContextReference(PythonLanguage.class);

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isBoolean(Object value_) {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                // The answer depends on the context, so the same PInt may report differently in
                // different contexts.
                return value.isBoolean(pythonLanguageContextReference_.get());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean asBoolean(Object value_) throws UnsupportedMessageException {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                return value.asBoolean(pythonLanguageContextReference_.get());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNumber(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).isNumber();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInByte(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).fitsInByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).asByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInShort(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).fitsInShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public short asShort(Object value_) throws UnsupportedMessageException {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                // The library is chosen from intValue(), so asShort is handed the library for the
                // int-narrowed value rather than for the PInt itself.
                return value.asShort(INTEROP_LIBRARY_.getUncached(value.intValue()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).fitsInInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).asInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).fitsInLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PInt) receiver).asLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInFloat(Object value_) {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                // Unlike asShort, the float and double messages choose their library from
                // longValue(), so each one is handed the library for the long-narrowed value.
                return value.fitsInFloat(INTEROP_LIBRARY_.getUncached(value.longValue()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public float asFloat(Object value_) throws UnsupportedMessageException {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                // Same long-based library selection as fitsInFloat; the receiver is narrowed
                // before the call, not inside asFloat.
                return value.asFloat(INTEROP_LIBRARY_.getUncached(value.longValue()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInDouble(Object value_) {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                // Follows the same pattern as the float messages, pairing fitsInDouble with a
                // library taken from longValue().
                return value.fitsInDouble(INTEROP_LIBRARY_.getUncached(value.longValue()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asDouble(Object value_) throws UnsupportedMessageException {
                assert accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                PInt value = (PInt) value_;
                return value.asDouble(INTEROP_LIBRARY_.getUncached(value.longValue()));
            }

        }

    }

    @GeneratedBy(PInt.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Registers PInt as the receiver class for PythonObjectLibrary, with the
            // default-export flag set to false.
            super(PythonObjectLibrary.class, PInt.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The check runs only when Java assertions are enabled; in production any receiver
            // reaches the constructor.
            assert receiver instanceof PInt;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PInt;
            // Every cached library starts with zero state and zero exclusions, so its first
            // message on each path always takes the specializing branch.
            return new Cached();
        }

        /**
         * A node library whose behaviour is fixed by state_ and exclude_; its fields are filled
         * lazily under the node lock and then treated as constants by compiled code.
         */
        @GeneratedBy(PInt.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0b1 means the constant-class lookup is active, 0b10 the general class lookup,
             * and 0b100 isSequence. The field is volatile and compilation-final, so compiled code
             * folds it, and every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0b1 set means the constant-class lookup has been given up for good and
             * getLazyPythonClassAndSpecialize will never reactivate it.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both class-lookup specializations and inserted at most once; whichever
             * specialization runs first creates it.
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
            /**
             * Held weakly so that the cache does not keep the class alive; a get() returning null
             * makes the fast-path guard fail.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The single shape the cached class is valid for; receivers with any other shape miss
             * the constant path.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * The single-context assumption taken when the constant class was cached; once
             * invalid, the constant path is removed.
             */
            @CompilerDirectives.CompilationFinal private com.oracle.truffle.api.Assumption getConstantClass_assumption0_;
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
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PRaiseNode asFileDescriptorWithStateNode__raiseNode_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Node.Child private CastToJavaLongLossyNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Dynamic dispatch must yield null for PInt, because this export is bound
                // statically to the receiver class.
                assert !(receiver instanceof PInt) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PInt;
            }

            /**
             * Fast path for reading an object's class. It tries the cached constant class first,
             * then the general read, and specializes only when neither active path applies.
             */
            @Override
            public Object getLazyPythonClass(Object value_) {
                assert this.accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt value = (PInt) value_;
                long state = state_;
                // The low two bits cover both class-lookup specializations; if neither is set,
                // nothing has been specialized yet.
                if ((state & 0b11) != 0 /* getConstantClass or getPythonClass active */) {
                    if ((state & 0b1) != 0 /* getConstantClass active */) {
                        // An invalidated single-context assumption makes the cached class
                        // unusable. The bit is cleared, and specialization runs again against a
                        // fresh assumption.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(value);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // The guard requires a live class, an identical shape and an initial class
                        // that is still present. On failure, control falls through to the general
                        // read if that is active.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && value.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(value, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(value, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if ((state & 0b10) != 0 /* getPythonClass active */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(value, dylib);
                    }
                }
                // No active specialization fits this receiver, so compiled code is discarded
                // before the locked specialization path records a new one.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(value);
            }

            /**
             * Runs under the node lock, so concurrent first calls cannot both install fields. It
             * returns the class for this receiver while recording which path future calls take.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant-class path is considered only while it has not been excluded;
                    // once excluded, every call goes straight to the general read.
                    if (exclude == 0 /* getConstantClass not excluded */) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Another thread may already have installed a constant class that fits
                        // this receiver; if its guards and assumption still hold, it is reused
                        // without changes.
                        if ((state & 0b1) != 0 /* getConstantClass active */) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && value.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(value, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // The receiver's initial class is captured weakly, and the strong
                            // local copy keeps it alive for the checks that follow.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(value));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = value.getShape();
                                if (value.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A fresh dispatched library is used to test hasInitialClass
                                    // before anything is committed; it becomes dylib only if dylib
                                    // is still empty.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(value, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1) == 0 /* getConstantClass not yet active */) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            // The bit is published after the class, shape,
                                            // assumption and dylib fields are written, so a
                                            // fast-path reader that sees the bit finds them
                                            // filled.
                                            state_ = state = state | 0b1 /* activate getConstantClass */;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // The lock is dropped before the lookup itself, so the class read
                            // never runs while other threads wait to specialize.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(value, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // The constant path is excluded before its bit is cleared and the general bit
                    // is set. From here on the node only ever uses getPythonClass.
                    exclude_ = exclude = exclude | 0b1 /* exclude getConstantClass */;
                    state = state & ~(0b1 /* deactivate getConstantClass */);
                    state_ = state = state | 0b10 /* activate getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(value, dylib);
                } finally {
                    // The lock is released here only on an exception thrown before one of the
                    // explicit unlocks; hasLock stops a second unlock on the normal return paths.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & 0b11 & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Called after the single-context assumption is found invalid. It clears only the
             * constant-class bit and leaves exclude_ untouched, so a later specialization may
             * install a new constant class.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    // The mask has every bit set except bit 0, so the general-lookup and
                    // isSequence bits survive.
                    state_ = state_ & 0xfffffffffffffffeL /* deactivate getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object value_) {
                assert this.accepts(value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PInt value = (PInt) value_;
                long state = state_;
                if ((state & 0b100) != 0 /* isSequence active */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return value.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                }
                // Reached only on the first call. After it, the bit stays set and every call takes
                // the fast path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(value);
            }

            /**
             * Needs no guards: it always installs the dispatched library and activates the bit,
             * whatever the receiver is.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // The dispatched library has a limit of 1. It is inserted before the state bit
                    // is published, so a fast-path reader that sees 0b100 never finds the field
                    // null.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100 /* activate isSequence */;
                    // The lock is released before isSequence runs, so the call can re-enter other
                    // specializations of this node without holding the lock.
                    lock.unlock();
                    hasLock = false;
                    return value.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }

}
