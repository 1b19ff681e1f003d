/*
 * Registers how PBytesLike objects answer PythonObjectLibrary and InteropLibrary messages, and
 * holds the cached PythonObjectLibrary that runs those messages for one exact receiver class. Each
 * message in Cached has a fast path and a slow path. The fast path reads the state_ bit set and
 * calls the matching PBytesLike or PythonObject.GetLazyPythonClass method with the child nodes
 * already stored. The slow path deoptimizes, takes the node lock, inserts any needed children,
 * sets the bit and then makes the same call. getLazyPythonClass also keeps exclude_, so that once
 * its constant-class case is given up it is never installed again on that node.
 */
package com.oracle.graal.python.builtins.objects.bytes;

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

@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {
    /**
     * Factories are resolved once per class load and shared by every library instance; the
     * specialize paths use them to create dispatched child libraries.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs when the class loads, so PBytesLike is bound to both exports before any library
        // lookup on it.
        LibraryExport.register(PBytesLike.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    private PBytesLikeGen() {
    }

    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false argument tells LibraryExport this is not a default export; the receiver
            // class must be PBytesLike or a subclass of it.
            super(PythonObjectLibrary.class, PBytesLike.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PBytesLike;
            // The uncached form is used where no node tree is available, so it keeps no
            // specialization state.
            PythonObjectLibrary uncached = new Uncached(receiver) ;
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBytesLike;
            // A new Cached is built per call site and receiver class; it starts with state_ zero,
            // so every message goes through its specialize path on first use.
            return new Cached(receiver);
        }
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Captured from the first receiver; accepts compares it by identity, so a subclass
             * instance gets a different library instance.
             */
            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * Bit layout: 0b1 constant-class getLazyPythonClass, 0b10 generic getPythonClass,
             * 0b100 isSequence, 0b1000 lengthWithState. It is written only under the lock, and the
             * fast paths read it without locking.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 1 means the constant-class case of getLazyPythonClass may not be installed
             * again; nothing in this class clears it.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass cases and inserted at most once: by the
             * constant-class setup or by the generic fallback, whichever runs first.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * The unprefixed profiles and children here are shared by several messages, unlike the
             * fields named after one message.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * A weak reference, so caching the class does not keep it alive; a cleared reference
             * sends the fast path on to the generic case or the slow path.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Taken from PythonAbstractObject.singleContextAssumption(); once it is invalid the
             * constant-class result may no longer be reused.
             */
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
            @Node.Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilerDirectives.CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @Node.Child private PythonObjectLibrary lengthWithStateNode__lib_;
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
            @Node.Child private SequenceStorageNodes.LenNode getBufferLengthNode__lenNode_;
            /**
             * One child per buffer message, created lazily by that message's specialize step.
             */
            @Node.Child private SequenceStorageNodes.ToByteArrayNode getBufferBytesNode__toByteArrayNode_;

            Cached(Object originalReceiver) {
                PBytesLike receiver = (PBytesLike) originalReceiver;
                // Only the class is stored, not the receiver, so the library does not keep the
                // first object alive.
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // A receiver of the exact export class must not also carry a dynamic dispatch
                // target, or this static export would be wrong for it.
                assert receiver.getClass() != receiverClass_ ||
                                        PBytesLikeGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity rather than instanceof, which is what lets castExact below
                // tell the compiler the precise receiver type.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike bytes = ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_));
                long state = state_;
                // Bits 0b11 cover both getLazyPythonClass cases; if neither is set the node is
                // uninitialized and falls through to specialize.
                if (((state & 0b11)) != 0 /* is-active getLazyPythonClass */) {
                    if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                        // When the single-context assumption has been invalidated, compiled code
                        // is dropped, bit 0b1 is cleared and the slow path chooses again for this
                        // receiver.
                        if (!Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(bytes);
                        }
                        {
                            Object cachedClass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (cachedClass != null) {
                                // The cached class is returned only for an object with the cached
                                // shape that still has its initial class; any other object tries
                                // the generic case next.
                                if (bytes.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(bytes, dylib)) {
                                    return PythonObject.GetLazyPythonClass.getConstantClass(bytes, dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, cachedClass);
                                }
                            }
                        }

                    }
                    // The generic case reads the class through dylib for any object this library
                    // accepts, so once active it catches every miss of the constant case.
                    if ((state & 0b10) != 0 /* is-active getPythonClass */) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(bytes, dylib);
                    }
                }
                // Reached when no active case matched; the node is invalidated so compiled code is
                // rebuilt after the new state bit is set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(bytes);
            }

            private Object getLazyPythonClassAndSpecialize(PythonObject bytes) {
                // The lock serializes the check and update of state_, exclude_ and child fields
                // against other threads specializing the same node.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    int exclude = exclude_;
                    Object cachedClass = null;
                    // The constant-class case is considered only until it has been excluded once.
                    if (exclude == 0 /* is-not-exclude getLazyPythonClass */) {
                        boolean duplicateFound = false;
                        // Re-checks under the lock, since another thread may have installed a
                        // matching constant-class cache after the fast path missed.
                        if ((state & 0b1) != 0 /* is-active getConstantClass */) {
                            cachedClass = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (cachedClass != null) {
                                if (bytes.getShape() == this.getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(bytes, dylib)
                                                && (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                    duplicateFound = true;
                                }
                            }
                        }
                        if (!duplicateFound) {
                            // Builds the candidate cache from the object's initial class; if the
                            // weak reference is already cleared, nothing is cached and control
                            // falls to the generic case.
                            TruffleWeakReference<Object> newClassRef = new TruffleWeakReference<>(PythonObject.GetLazyPythonClass.getInitialClass(bytes));
                            cachedClass = newClassRef.get();
                            if (cachedClass != null) {
                                Shape newShape = bytes.getShape();
                                if (bytes.getShape() == newShape) {
                                    // A dispatched DynamicObjectLibrary with a limit of 4 is
                                    // created first to test hasInitialClass; it is kept as dylib
                                    // only when dylib is still unset.
                                    DynamicObjectLibrary newDylib = super.insert(PBytesLikeGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(bytes, newDylib)) {
                                        // Caching a class object across calls is only allowed
                                        // while a single context is assumed.
                                        Assumption assumption = PythonAbstractObject.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption)) {
                                            // Only one constant class is kept; if bit 0b1 is
                                            // already set for a different class or shape,
                                            // duplicateFound stays false. For example, a second
                                            // object whose initial class differs lands in the
                                            // generic case, which then excludes the constant case
                                            // for good.
                                            if ((state & 0b1) == 0 /* is-not-active getConstantClass */) {
                                                this.getLazyPythonClass_getConstantClass_weakKlassGen__ = newClassRef;
                                                if (dylib == null) {
                                                    dylib = super.insert(newDylib);
                                                }
                                                this.getLazyPythonClass_getConstantClass_cachedShape_ = newShape;
                                                this.getConstantClass_assumption0_ = assumption;
                                                this.state_ = state = state | 0b1 /* add-active getConstantClass */;
                                                duplicateFound = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (duplicateFound) {
                            // The lock is released before the call so that no lookup runs while it
                            // is held; hasLock false stops the finally block from unlocking a
                            // second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(bytes, dylib, this.getLazyPythonClass_getConstantClass_cachedShape_, cachedClass);
                        }
                    }
                    // Reached on any miss of the constant case; dylib may still be unset if the
                    // constant case was never installed.
                    if (dylib == null) {
                        dylib = super.insert(PBytesLikeGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Switching to the generic case is permanent: the exclude bit blocks
                    // reinstalling, and bit 0b1 is cleared in the same store as setting 0b10.
                    this.exclude_ = exclude = exclude | 1 /* add-exclude getConstantClass */;
                    state = state & ~0b1 /* remove-active getConstantClass */;
                    this.state_ = state = state | 0b10 /* add-active getPythonClass */;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(bytes, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                // Only bits 0b11 count toward cost, so isSequence and lengthWithState bits do not
                // change the reported cost.
                if (((state & 0b11)) == 0 /* no getLazyPythonClass specialization active */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0 /* single getLazyPythonClass specialization active */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Clears only the active bit and leaves exclude_ alone, so a later specialize may
             * install the constant case again if its checks pass.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    this.state_ = state_ & ~0b1 /* remove-active getConstantClass */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike bytes = ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_));
                long state = state_;
                // Bit 0b100 set means the type library child exists, so the call can use it
                // directly.
                if ((state & 0b100) != 0 /* is-active isSequence */) {
                    PythonObjectLibrary lib = this;
                    // This library is passed as lib, so messages that isSequence sends to the same
                    // receiver go through this cached instance.
                    return bytes.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(bytes);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject bytes) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long state = state_;
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The type library child is dispatched with a limit of 1, and it is inserted
                    // before the bit is published so the fast path never reads a null child.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert(PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    this.state_ = state = state | 0b100 /* add-active isSequence */;
                    // The lock is dropped before calling into PBytesLike.isSequence, which may
                    // send further library messages.
                    lock.unlock();
                    hasLock = false;
                    return bytes.isSequence(lib, isSequenceNode__pythonTypeLibrary_);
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
                PBytesLike bytes = ((PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_));
                long state = state_;
                // Bit 0b1000 gates the fast path; it passes this library together with the shared
                // methodLib, gotState and raise children and the profiles owned by
                // lengthWithState.
                if ((state & 0b1000) != 0 /* is-active lengthWithState */) {
                    PythonObjectLibrary lib = this;
                    return bytes.lengthWithState(threadState, lib, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                // On first use the node deoptimizes and hands the receiver and thread state to
                // lengthWithStateNode_AndSpecialize, which returns the length.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(bytes, threadState);
            }

        }
    }

}
