/*
 * Provides the cached and uncached library implementations behind PString's interop and
 * Python-object messages. The uncached interop variant casts the receiver to PString and forwards
 * to its methods behind a Truffle boundary, passing an uncached PythonObjectLibrary where one is
 * needed. The cached PythonObjectLibrary keeps a bit set in state_ that records which cases of
 * getLazyPythonClass, isSequence and lengthWithState are active. Each fast path tests its bit and
 * guards. On a miss it deoptimizes and calls a specialize method, which installs child nodes under
 * the node lock and sets the bit. exclude_ records cases that must not be activated again.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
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

@GeneratedBy(PString.class)
final class PStringGen {
    /**
     * Each factory is resolved once when the class initializes, and every uncached or dispatched
     * library instance below comes from these three factories.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Serves calls made without a specializing node tree. Each message asserts acceptance,
         * casts to PString and delegates, so no profiling state is kept.
         */
        @GeneratedBy(PString.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The boundary keeps partial evaluation from inlining the delegated call, because the
             * uncached library it uses cannot be constant-folded.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PString receiver = (PString) $receiver;
                // The array size is computed by PString itself, given the uncached
                // PythonObjectLibrary for this receiver, so both layers stay uncached.
                return receiver.getArraySize((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isString(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PString receiver = (PString) $receiver;
                return receiver.isString();
            }
        }
    }

    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Registers the export for PythonObjectLibrary on receiver class PString. The false
         * argument marks it as not being the default export.
         */
        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PString.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object $receiver) {
            assert $receiver instanceof PString;
            // A new uncached instance is built on every call rather than shared.
            PythonObjectLibrary $uncached = null;
            $uncached = new Uncached();
            return $uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object $receiver) {
            assert $receiver instanceof PString;
            // Every cached library request gets its own Cached node, so the specialization state
            // below belongs to a single call site.
            return new Cached();
        }

        @GeneratedBy(PString.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit 0 marks the constant-class case of getLazyPythonClass and bit 1 its generic
             * case. Bit 2 marks isSequence. Bits 3 to 7 mark the five lengthWithState cases in the
             * order they are tested. Because it is compilation-final, compiled code treats it as a
             * constant, so every change must follow transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set once the constant-class case has been replaced by the generic one, and
             * it prevents that case from being installed again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass cases. Whichever case specializes first inserts
             * it, and it is never replaced afterwards.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private IsBuiltinClassProfile builtinProfile;
            @Node.Child private LookupInheritedAttributeNode.Dynamic lookupSelf;
            @Node.Child private LookupAttributeInMRONode.Dynamic lookupString;
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The cached class is held weakly, so this node does not keep the class alive. A
             * cleared reference makes the fast-path guard fail.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * Objects only take the constant-class path while their shape is identical to this
             * one.
             */
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Taken from singleContextAssumption when the constant-class case is installed. If it
             * becomes invalid, that case is removed.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @Node.Child private InteropLibrary lengthWithState_nativeStringMat_lib_;
            @Node.Child private CastToJavaIntExactNode lengthWithState_nativeStringMat_castToJavaIntNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassedString_hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithState_subclassedString_ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithState_subclassedString_lib_;
            @Node.Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Node.Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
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

            Cached() {
            }

            @Override
            public boolean accepts(Object $receiver) {
                // A PString receiver must not report a dynamic dispatch target, since this export
                // is bound statically by class. The instanceof test also accepts subclasses of
                // PString.
                assert !($receiver instanceof PString) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof PString;
            }

            @Override
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // getLock and insert, used during specialization, rely on the node being adopted
                // into a tree.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                {
                    PString object = (PString) $receiver;
                    long state = state_;
                    // The fast path is taken only if at least one getLazyPythonClass bit is set.
                    // Otherwise control drops to the deoptimizing fallback.
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0) {
                            // An invalidated assumption means the cached class can no longer be
                            // trusted. The case is cleared and the lookup is specialized again.
                            if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetConstantClass_();
                                return getLazyPythonClassAndSpecialize(object);
                            }
                            Object getLazyPythonClass_getConstantClass_klass__ = (Object) getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            // The guard requires that the weak reference is still live, that the
                            // shape matches the cached one and that the object still holds its
                            // initial class. If any check fails, control tries the generic bit
                            // next.
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && object.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(object, dylib)) {
                                return PythonObject.GetLazyPythonClass.getConstantClass(object, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        }
                        // The generic case has no guard, so once bit 1 is set it handles every
                        // receiver that the constant case rejected.
                        if ((state & 0b10) != 0) {
                            return PythonObject.GetLazyPythonClass.getPythonClass(object, dylib);
                        }
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getLazyPythonClassAndSpecialize(object);
                }
            }

            /**
             * Chooses and installs a getLazyPythonClass case under the lock, then returns that
             * case's result. The constant case is tried first unless it is excluded. Otherwise the
             * generic case is installed and the constant case is excluded.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Both words are read again under the lock, because another thread may have
                    // specialized since the fast path read them.
                    long state = state_;
                    int exclude = exclude_;
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    if ((exclude & 0b1) == 0) {
                        {
                            boolean GetConstantClass_duplicateFound_ = false;
                            // If the constant case is already installed and its guards hold for
                            // this object, that entry is reused instead of being replaced.
                            if ((state & 0b1) != 0) {
                                getLazyPythonClass_getConstantClass_klass__ = (Object) getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                                if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && object.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(object, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                    GetConstantClass_duplicateFound_ = true;
                                }
                            }
                            if (!GetConstantClass_duplicateFound_) {
                                // The object's initial class is wrapped weakly and read back at
                                // once. A null result means no constant can be cached, and control
                                // falls through to the generic case.
                                TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = (TruffleWeakReference<Object>) new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(object));
                                getLazyPythonClass_getConstantClass_klass__ = (Object) getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                                if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                    Shape getLazyPythonClass_getConstantClass_cachedShape__ = (Shape) object.getShape();
                                    if (object.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                        // The dispatched DynamicObjectLibrary has a cache limit of
                                        // 4. It is used here only to check hasInitialClass, and it
                                        // is kept as dylib if that field is still empty.
                                        DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                                        if (PythonObject.GetLazyPythonClass.hasInitialClass(object, getLazyPythonClass_getConstantClass_dylib__)) {
                                            Assumption getConstantClass_assumption0 = (Assumption) PythonAbstractObject.singleContextAssumption();
                                            // The case is installed only while the single-context
                                            // assumption holds and bit 0 is still clear. Otherwise
                                            // control falls through to the generic case.
                                            if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1) == 0) {
                                                getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                                if (dylib == null) {
                                                    dylib = (DynamicObjectLibrary) super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                                }
                                                getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                                getConstantClass_assumption0_ = getConstantClass_assumption0;
                                                // The cached class, shape and assumption are all
                                                // written before the state bit is published, so a
                                                // reader that sees bit 0 finds them set.
                                                state_ = state = state | 0b1;
                                                GetConstantClass_duplicateFound_ = true;
                                            }
                                        }
                                    }
                                }
                            }
                            // The lock is released before the result is computed, and hasLock is
                            // cleared so the finally block does not unlock a second time.
                            if (GetConstantClass_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return PythonObject.GetLazyPythonClass.getConstantClass(object, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                            }
                        }
                    }
                    // generic case: the constant-class specialization is excluded from now on
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DynamicObjectLibrary) (DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    // The literal 0xfffffffe is an int, so it sign-extends to a long mask that
                    // clears only bit 0. For example, state 0b101 becomes 0b100 and then 0b110
                    // after bit 1 is set.
                    exclude_ = exclude = exclude | 0b1;
                    state = state & 0xfffffffe;
                    state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(object, dylib);
                } finally {
                    // Unlocks only on paths that did not already release the lock, such as an
                    // exception thrown before an explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two getLazyPythonClass bits are considered here.
                long state = state_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                // x & (x - 1) is zero exactly when a single bit is set. State 0b01 gives 1 & 0 =
                // 0, which is monomorphic, and state 0b11 gives 3 & 2 = 2, which is polymorphic.
                if ((state & 0b11 & (state & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    // Only bit 0 is cleared, as with the sign-extended mask in the specialize
                    // method. Bit 1 and exclude_ are left unchanged, so the next call can install
                    // the constant case again.
                    state_ = state_ & 0xfffffffe;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                {
                    PString object = (PString) $receiver;
                    long state = state_;
                    if ((state & 0b100) != 0) {
                        // The library passes itself as the object library, together with the
                        // dispatched type library that was inserted at specialization.
                        PythonObjectLibrary isSequenceNode__plib__ = (PythonObjectLibrary) this;
                        return object.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                    }
                    // A clear bit means the type-library child does not exist yet, so execution
                    // leaves compiled code before creating it.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(object);
                }
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject object) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    {
                        PythonObjectLibrary isSequenceNode__plib__ = null;
                        isSequenceNode__plib__ = (PythonObjectLibrary) this;
                        // The dispatched PythonObjectLibrary has a cache limit of 1. It is
                        // inserted before bit 2 is set, so the fast path never sees a null child.
                        isSequenceNode__pythonTypeLibrary_ = (PythonObjectLibrary) super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                        state_ = state = state | 0b100;
                        // The lock is dropped before delegating, so the isSequence call runs
                        // without holding it.
                        lock.unlock();
                        hasLock = false;
                        return object.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int lengthWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                {
                    PString string = (PString) $receiver;
                    long state = state_;
                    // The mask covers bits 3 to 7. If none is set, no length case exists and the
                    // deoptimizing fallback runs.
                    if ((state & 0b11111000) != 0) {
                        // The first four cases share a guard: the receiver is a builtin string, or
                        // it has a builtin length through the lookupSelf and lookupString lookups.
                        // Each case adds its own test on the kind of character sequence.
                        if ((state & 0b1000) != 0 && PString.LengthWithState.isSeqString(string.getCharSequence()) && (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString))) {
                            return PString.LengthWithState.string(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                        // Lazy string sequences are handled here after the plain sequence case has
                        // failed its test.
                        if ((state & 0b10000) != 0 && PString.LengthWithState.isLazyString(string.getCharSequence()) && (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString))) {
                            return PString.LengthWithState.lazyString(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                        // Native sequences that are already materialized are counted directly,
                        // with no interop call.
                        if ((state & 0b100000) != 0 && PString.LengthWithState.isNativeString(string.getCharSequence()) && PString.LengthWithState.isMaterialized(string.getCharSequence()) && (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString))) {
                            return PString.LengthWithState.nativeString(string, threadState, builtinProfile, lookupSelf, lookupString);
                        }
                        if ((state & 0b1000000) != 0) {
                            // The native sequence is fetched before the guards because the cached
                            // InteropLibrary must accept that exact object. A library specialized
                            // for a different sequence makes this case fail.
                            NativeCharSequence lengthWithState_nativeStringMat_nativeCharSequence__ = (NativeCharSequence) PString.LengthWithState.getNativeCharSequence(string);
                            // This case applies only to native sequences that are not yet
                            // materialized, and the cached interop library and int cast are used
                            // to read the length.
                            if (lengthWithState_nativeStringMat_lib_.accepts(lengthWithState_nativeStringMat_nativeCharSequence__) && PString.LengthWithState.isNativeString(string.getCharSequence()) && !PString.LengthWithState.isMaterialized(string.getCharSequence()) && (PString.LengthWithState.isBuiltin(string, builtinProfile) || PString.LengthWithState.hasBuiltinLen(string, lookupSelf, lookupString))) {
                                return PString.LengthWithState.nativeStringMat(string, threadState, lengthWithState_nativeStringMat_nativeCharSequence__, builtinProfile, lookupSelf, lookupString, lengthWithState_nativeStringMat_lib_, lengthWithState_nativeStringMat_castToJavaIntNode_);
                            }
                        }
                        // This last case has no extra guard, so once bit 7 is set it takes every
                        // receiver the earlier cases rejected. It reuses the shared methodLib,
                        // gotState and raise children.
                        if ((state & 0b10000000) != 0) {
                            PythonObjectLibrary lengthWithState_subclassedString_plib__ = (PythonObjectLibrary) this;
                            return PString.LengthWithState.subclassedString(string, threadState, lengthWithState_subclassedString_plib__, methodLib, gotState, lengthWithState_subclassedString_hasLen_, lengthWithState_subclassedString_ltZero_, raise, lengthWithState_subclassedString_lib_);
                        }
                    }
                    // Falls back through a deoptimization to lengthWithStateAndSpecialize, which
                    // receives the same string and thread state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateAndSpecialize(string, threadState);
                }
            }

        }
    }
}
