/*
 * Registers the PythonObjectLibrary and InteropLibrary exports for PBuiltinIterator, and
 * implements a cached PythonObjectLibrary that specializes itself one message at a time. Each
 * message reads the state_ bits. When the bit for its specialization is set, it calls straight
 * into PBuiltinIterator or PythonObject.GetLazyPythonClass, passing cached child libraries and
 * profiles. Otherwise it leaves compiled code and calls a matching AndSpecialize method, which
 * takes the node lock, creates the children it needs, sets the bit and then calls. Children such
 * as dylib, methodLib, gotState and raise are shared between messages and are created only while
 * still null, and exclude_ records a specialization that has been permanently replaced.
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
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Factories are resolved once per class load; dispatched children are made from them with
     * small per-use limits (4 for dylib, 1 or 2 for the PythonObjectLibrary children), and the
     * dynamic-dispatch factory is used only by the assertion in accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds only static state and nested export classes, so it is never instantiated.
     */
    private PBuiltinIteratorGen() {
    }

    static {
        // Runs when the class is initialized, so lookups of either library for a PBuiltinIterator
        // receiver resolve to these exports.
        LibraryExport.register(PBuiltinIterator.class,
                        new PythonObjectLibraryExports(),
                        new InteropLibraryExports());
    }

    @GeneratedBy(PBuiltinIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false flag registers this as a non-default export bound to PBuiltinIterator
            // receivers.
            super(PythonObjectLibrary.class, PBuiltinIterator.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            // The assertion guards the cast inside the Uncached constructor; receivers of other
            // classes must go through their own export.
            assert receiver instanceof PBuiltinIterator;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            // Each cached instance is tied to the exact runtime class of this first receiver (see
            // receiverClass_).
            assert receiver instanceof PBuiltinIterator;
            return new Cached(receiver);
        }

        @GeneratedBy(PBuiltinIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * accepts compares by class identity, so a subclass of PBuiltinIterator gets its own
             * cached library instead of sharing this one.
             */
            private final Class<? extends PBuiltinIterator> receiverClass_;
            /**
             * Bit 0 is the constant-class path of getLazyPythonClass, bit 1 its generic path, bit
             * 2 isSequence, bit 3 lengthWithState and bit 4 isMapping; bits are written only under
             * the lock and after the matching children are stored, and the volatile write
             * publishes them.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Bit 0 is set once getLazyPythonClass falls back to the generic path; it is never
             * cleared here, so from then on the constant-class path is not tried again.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Shared by both getLazyPythonClass specializations and created on first need with a
             * dispatch limit of 4.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, gotState and raise are shared children that a specialization creates only
             * if they are still null, so messages that need the same helper reuse one instance.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The cache entry for the constant-class path: a weak reference to the class, so
             * caching does not keep the class alive, plus the shape under which it was seen and
             * the single-context assumption that must stay valid.
             */
            @CompilerDirectives.CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            @CompilerDirectives.CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            @CompilerDirectives.CompilationFinal private Assumption getConstantClass_assumption0_;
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

            @SuppressWarnings("unchecked")
            Cached(Object originalReceiver) {
                // The cast fails for non-PBuiltinIterator receivers, which createCached already
                // rules out by assertion.
                PBuiltinIterator receiver = (PBuiltinIterator) originalReceiver;
                receiverClass_ = (Class<? extends PBuiltinIterator>) ((Object) receiver).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checks that receivers of the exported class do not also declare dynamic
                // dispatch, which would make a class-based accepts wrong.
                assert receiver.getClass() != receiverClass_ || ((DynamicDispatchLibrary) PBuiltinIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                // Both assertions document the preconditions: the receiver must pass accepts, and
                // the node must be adopted so getLock and node insertion work.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                // State is read once into a local, so all branches below test one consistent
                // snapshot even if another thread specializes at the same time.
                long state = state_;
                if ((state & 0b11L) != 0L) {
                    if ((state & 0b1L) != 0L) {
                        // If the single-context assumption was invalidated, bit 0 is cleared and
                        // the call respecializes; the cached class may no longer be the same
                        // across contexts.
                        if (!Assumption.isValidAssumption(getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(iterator);
                        }
                        // The weak reference yields null once the class has been collected, and
                        // then the constant path is skipped and control tries the generic path or
                        // respecializes.
                        Object getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // The constant class is used only while the receiver still has the cached
                        // shape and its initial class; a shape change makes this fail, for example
                        // after the class attribute is reassigned.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The generic path reads the class through dylib for any shape and has no
                    // guard to fail.
                    if ((state & 0b10L) != 0L) {
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                    }
                }
                // No active specialization matched, for example a new shape with only bit 0 set,
                // so compiled code is invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(iterator);
            }

            /**
             * Runs under the node lock so that concurrent first calls do not install the same
             * specialization twice or see half-initialized fields.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // While exclude_ is zero the constant-class path may still be tried; once the
                    // generic path has been chosen, specialization goes straight there.
                    if (exclude == 0) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        if ((state & 0b1L) != 0L) {
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            // The duplicate check finds that another thread already installed a
                            // matching constant-class entry, or that the current entry still fits
                            // this receiver, so nothing new is created.
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null && iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib) && (getConstantClass_assumption0_ == null || Assumption.isValidAssumption(getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // Wraps the receiver's initial class in a fresh weak reference, which
                            // becomes the cache entry only if every check below passes.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference<Object>(PythonObject.GetLazyPythonClass.getInitialClass(iterator));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = iterator.getShape();
                                // Compares the shape just read with itself, so it always holds;
                                // the shape test that matters is the one on the fast path.
                                if (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = super.insert((DynamicObjectLibrary) PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(iterator, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0 = PythonAbstractObject.singleContextAssumption();
                                        // There is one cache slot. A new entry is installed only
                                        // if the assumption holds and bit 0 is still clear.
                                        // Example: state_ is 0b1 and a receiver with a new shape
                                        // arrives; the slot is taken, so control falls to the
                                        // generic path, and state_ becomes 0b10 with exclude_ 0b1.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0) && (state & 0b1L) == 0L) {
                                            getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (dylib == null) {
                                                // An existing dylib is kept, and the candidate
                                                // created above is then not used.
                                                dylib = super.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            getConstantClass_assumption0_ = getConstantClass_assumption0;
                                            // The bit is set last, after the class, shape and
                                            // assumption are stored.
                                            state_ = state = state | 0b1L;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // The lock is released before the call so that the call does not run
                            // while holding it; hasLock stops the finally block from unlocking a
                            // second time.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    // The generic path needs dylib even when the constant-class attempt was
                    // skipped or failed before creating it.
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) PBuiltinIteratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Exclude bit 0 is set and state bit 0 is cleared together, so the
                    // constant-class entry is dropped and never reinstalled; the generic path then
                    // serves every shape.
                    exclude_ = exclude = exclude | (1 << 0);
                    state = state & 0xfffffffffffffffeL;
                    state_ = state = state | 0b10L;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                } finally {
                    // Unlocks only if an exception left the lock held; normal returns have already
                    // released it.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                long state = state_;
                // No getLazyPythonClass specialization is active yet.
                if ((state & 0b11L) == 0L) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) clears the lowest set bit, so zero means exactly one of the two
                    // bits is set: 0b10 gives MONOMORPHIC, while 0b11 gives 0b11 & 0b10 = 0b10 and
                    // so POLYMORPHIC.
                    if ((state & 0b11L & (state & 0b11L) - 1L) == 0L) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears bit 0 under the lock without setting exclude_, so the next specialization may
             * cache a class again with a fresh assumption; the stale fields stay but are ignored
             * while the bit is clear.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffffffffffeL;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // After the first call, isSequence always takes this path, with no further guard.
                if ((state & 0b100L) != 0L) {
                    // This library is passed as the receiver's own library, so the iterator's
                    // checks go through the same cached node, while a separate child with limit 1
                    // handles type lookups.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return iterator.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(iterator);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // Created without a null check because no other message shares this child, and
                    // the bit set next keeps this code from running again.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b100L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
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
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 3 means all seven helpers passed below have already been created.
                if ((state & 0b1000L) != 0L) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // The shared methodLib, gotState and raise children are passed along with the
                    // three length-specific ones, so this call depends on
                    // lengthWithStateNode_AndSpecialize having filled all of them.
                    return iterator.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(iterator, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // A dispatch limit of 2 lets methodLib serve two receiver types before it goes
                    // generic; another message may already have created it.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // Both length profiles are new on each specialization, because only this
                    // message uses them.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        // The raise node is shared; it is created here only if no other
                        // specialization made it first.
                        raise = super.insert(PRaiseNode.create());
                    }
                    lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The state bit is set only after every child is inserted, so a thread that
                    // sees the bit never reads a null child.
                    state_ = state = state | 0b1000L;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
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
                PBuiltinIterator iterator = (PBuiltinIterator) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Bit 4 means the isMapping children exist, and the receiver then checks itself
                // through this library and the type-library child.
                if ((state & 0b10000L) != 0L) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return iterator.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(iterator);
            }

        }
    }
}
