/*
 * Registers PythonObjectLibrary and InteropLibrary exports for PSentinelIterator and supplies the
 * cached, self-specializing PythonObjectLibrary node used at each call site. Each library message
 * first tests its bit in the shared state_ word. If the bit is set, the message delegates straight
 * to the iterator's own method, passing the cached child nodes and profiles. If it is not set, the
 * message leaves compiled code and calls an ...AndSpecialize method, which takes the node lock,
 * creates the missing children, sets the bit and then delegates. getLazyPythonClass alone has two
 * competing specializations, and the exclude_ mask records when the constant-class one is dropped
 * for good.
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
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.object.Shape;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Factories are resolved once per class load. They create dispatched child libraries through
     * createDispatched(limit); the DynamicDispatchLibrary factory is used only in the accepts
     * assertion.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holder class that is never instantiated; only its static initializer and nested export types
     * matter.
     */
    private PSentinelIteratorGen() {
    }

    static {
        // Runs when the class is loaded and binds both exports to the PSentinelIterator receiver
        // class, so library lookups for such receivers find these implementations.
        Class<?> receiverClass = PSentinelIterator.class;
        LibraryExport.register(receiverClass, new LibraryExport[]{
            new PythonObjectLibraryExports(),
            new InteropLibraryExports(),
        });
    }

    /**
     * Hands out PythonObjectLibrary instances for PSentinelIterator receivers: a fresh
     * specializing node for cached use, or an Uncached instance.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The final false marks this as an ordinary export for the receiver class, not a
            // default export.
            super(PythonObjectLibrary.class, PSentinelIterator.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object $receiver) {
            // Only an assertion, so with assertions disabled any receiver gets an instance;
            // accepts is what rejects foreign receivers at execution time.
            assert $receiver instanceof PSentinelIterator;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object $receiver) {
            assert $receiver instanceof PSentinelIterator;
            // Each cached request gets a new node whose state_ and exclude_ start at zero, so
            // every call site specializes on its own.
            return new PythonObjectLibraryExports.Cached();
        }

        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Shared by both getLazyPythonClass specializations. It is set by whichever
             * specialization runs first and is never replaced afterwards.
             */
            @Child private DynamicObjectLibrary dylib;
            /**
             * methodLib, raise and gotState may be shared by several messages, so the specialize
             * methods create them only when they are still null.
             */
            @Child private PythonObjectLibrary methodLib;
            @Child private PRaiseNode raise;
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @Child private IsExpressionNode.IsNode isNode;
            @Child private IsSubtypeNode isSubtypeNode;
            /**
             * Dispatched library with a limit of 1, created when isSequence first specializes and
             * passed as the type library to the iterator.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @Child private PythonObjectLibrary lengthWithStateNode__lib_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @Child private CastToJavaBooleanNode isTrueWithStateNode__castToBoolean_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilationFinal private ConditionProfile gotState;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            /**
             * The cached class is held weakly so this node does not keep it alive. If get()
             * returns null after collection, the fast-path guard fails and the call respecializes.
             */
            @CompilationFinal private TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen__;
            /**
             * The constant-class fast path applies only to receivers whose shape is identical to
             * this one.
             */
            @CompilationFinal private Shape getLazyPythonClass_getConstantClass_cachedShape_;
            /**
             * Single-context assumption captured when the constant class is cached. Once it is
             * invalidated, the fast path removes itself.
             */
            @CompilationFinal private Assumption getConstantClass_assumption0_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile lengthWithStateNode__ltZero_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @CompilationFinal private ConditionProfile isIterableNode__profileIter_;
            @CompilationFinal private ConditionProfile isIterableNode__profileNext_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasBool_;
            @CompilationFinal private ConditionProfile isTrueWithStateNode__hasLen_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Bit 0 means the constant-class specialization has been excluded. Nothing shown
             * clears it, so after the switch to the generic path the constant cache is never
             * rebuilt.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Bits: 0 constant class, 1 generic class, 2 isSequence, 3 lengthWithState, 4
             * isMapping, 5 isSequenceType. It is volatile because fast paths read it without the
             * lock while specializing threads write it.
             */
            @CompilationFinal private volatile long state_;

            Cached() {
            }

            @Override
            public boolean accepts(Object $receiver) {
                // The assertion checks that no PSentinelIterator uses dynamic dispatch; otherwise
                // this static export would be the wrong one. Subclass instances are accepted too,
                // since instanceof is used.
                assert !($receiver instanceof PSentinelIterator) || ((DynamicDispatchLibrary)(Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch($receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return $receiver instanceof PSentinelIterator;
            }

            @Override
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The node must be adopted by a RootNode, because getLock and insert depend on its
                // parent chain.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) $receiver;
                long s = state_;
                if ((s & 0b11) != 0) {
                    if ((s & 0b1) != 0 /* is-active getConstantClass(PSentinelIterator) */) {
                        // Assumption invalidated: the constant bit is cleared and the call
                        // respecializes. Because the assumption is still invalid there, the
                        // constant path cannot be reinstalled, and the node ends up on the generic
                        // path.
                        if (!Assumption.isValidAssumption(this.getConstantClass_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeGetConstantClass_();
                            return getLazyPythonClassAndSpecialize(iterator);
                        }
                        Object getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                        // All three guards must hold. Example: a receiver with a different shape
                        // fails here. If bit 1 is clear it respecializes, finds bit 0 already set
                        // so it cannot add a second constant entry, and switches the node to the
                        // generic path.
                        if (getLazyPythonClass_getConstantClass_klass__ != null && iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)) {
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if ((s & 0b10) != 0 /* is-active getPythonClass(PSentinelIterator) */) {
                        // The generic path reads the class through dylib for any shape and carries
                        // no cache guards.
                        return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                    }
                }
                // No active specialization matched. Compiled code is invalidated before the node's
                // state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getLazyPythonClassAndSpecialize(iterator);
            }

            /**
             * Chooses and installs a getLazyPythonClass specialization under the node lock, then
             * computes the result. hasLock tracks whether the finally block still has to release
             * the lock, because the success paths unlock before delegating.
             */
            private Object getLazyPythonClassAndSpecialize(PythonObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                int exclude = exclude_;
                try {
                    Object getLazyPythonClass_getConstantClass_klass__ = null;
                    // The constant cache is considered only while it has not been excluded.
                    if (exclude == 0) {
                        boolean GetConstantClass_duplicateFound_ = false;
                        // Another thread may have installed a matching cache while this one waited
                        // for the lock. In that case the existing cache is reused instead of
                        // adding a new one.
                        if ((s & 0b1) != 0 /* is-active getConstantClass(PSentinelIterator) */) {
                            getLazyPythonClass_getConstantClass_klass__ = this.getLazyPythonClass_getConstantClass_weakKlassGen__.get();
                            if (getLazyPythonClass_getConstantClass_klass__ != null && iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape_ && PythonObject.GetLazyPythonClass.hasInitialClass(iterator, dylib)
                                    && (this.getConstantClass_assumption0_ == null || Assumption.isValidAssumption(this.getConstantClass_assumption0_))) {
                                GetConstantClass_duplicateFound_ = true;
                            }
                        }
                        if (!GetConstantClass_duplicateFound_) {
                            // The class is wrapped in a weak reference right away, so the same
                            // object is both cached and returned.
                            TruffleWeakReference<Object> getLazyPythonClass_getConstantClass_weakKlassGen___ = new TruffleWeakReference(PythonObject.GetLazyPythonClass.getInitialClass(iterator));
                            getLazyPythonClass_getConstantClass_klass__ = getLazyPythonClass_getConstantClass_weakKlassGen___.get();
                            // With no initial class available the constant path is skipped and
                            // control falls to the generic path below.
                            if (getLazyPythonClass_getConstantClass_klass__ != null) {
                                Shape getLazyPythonClass_getConstantClass_cachedShape__ = iterator.getShape();
                                if (iterator.getShape() == getLazyPythonClass_getConstantClass_cachedShape__) {
                                    // A fresh dispatched library with a limit of 4 checks
                                    // hasInitialClass. It becomes this.dylib only if that field is
                                    // still empty.
                                    DynamicObjectLibrary getLazyPythonClass_getConstantClass_dylib__ = this.insert((DynamicObjectLibrary)(Object) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                                    if (PythonObject.GetLazyPythonClass.hasInitialClass(iterator, getLazyPythonClass_getConstantClass_dylib__)) {
                                        Assumption getConstantClass_assumption0_1 = PythonAbstractObject.singleContextAssumption();
                                        // The cache is installed only while the assumption holds
                                        // and bit 0 is clear, so at most one class is ever cached
                                        // per node.
                                        if (Assumption.isValidAssumption(getConstantClass_assumption0_1) && (s & 0b1) == 0 /* is-not-active getConstantClass(PSentinelIterator) */) {
                                            this.getLazyPythonClass_getConstantClass_weakKlassGen__ = getLazyPythonClass_getConstantClass_weakKlassGen___;
                                            if (this.dylib == null) {
                                                this.dylib = this.insert(getLazyPythonClass_getConstantClass_dylib__);
                                            }
                                            this.getLazyPythonClass_getConstantClass_cachedShape_ = getLazyPythonClass_getConstantClass_cachedShape__;
                                            this.getConstantClass_assumption0_ = getConstantClass_assumption0_1;
                                            s |= 0b1 /* add-active getConstantClass(PSentinelIterator) */;
                                            // state_ is written after the cache fields, so a fast
                                            // path that sees bit 0 also sees the shape, class and
                                            // assumption it guards on.
                                            state_ = s;
                                            GetConstantClass_duplicateFound_ = true;
                                        }
                                    }
                                }
                            }
                        }
                        if (GetConstantClass_duplicateFound_) {
                            // The lock is released before delegating, so it is held only while
                            // state changes.
                            lock.unlock();
                            hasLock = false;
                            return PythonObject.GetLazyPythonClass.getConstantClass(iterator, dylib, getLazyPythonClass_getConstantClass_cachedShape_, getLazyPythonClass_getConstantClass_klass__);
                        }
                    }
                    if (dylib == null) {
                        dylib = this.insert((DynamicObjectLibrary)(Object) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Moving to the generic path is one-way: constant caching is excluded, bit 0
                    // is cleared and bit 1 is set.
                    exclude_ = exclude |= 0b1 /* add-excluded getConstantClass(PSentinelIterator) */;
                    s &= ~0b1L /* remove-active getConstantClass(PSentinelIterator) */;
                    s |= 0b10 /* add-active getLazyPythonClass(PSentinelIterator) */;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return PythonObject.GetLazyPythonClass.getPythonClass(iterator, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the two class bits only. With x = s & 0b11, zero means
             * uninitialized, and x & (x - 1) == 0 means exactly one bit is set. Example: 0b10 &
             * 0b01 = 0 gives monomorphic, while 0b11 & 0b10 = 0b10 gives polymorphic.
             */
            public NodeCost getCost() {
                long s = state_;
                if ((s & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((s & 0b11 & (s & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears the constant bit under the lock. The int literal 0xfffffffe is -2, which
             * widens to a long with every higher bit set, so all other message bits survive.
             */
            void removeGetConstantClass_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & 0xfffffffe /* remove-active getConstantClass(PSentinelIterator) */;
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Single specialization. This node itself is passed as the receiver library, together
             * with the type library created on first use.
             */
            @Override
            public boolean isSequence(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) $receiver;
                long s = state_;
                if ((s & 0b100) != 0 /* only-active isSequenceNode_(PythonObject, Cached, PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return iterator.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(iterator);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // Plain assignment with no null check, because only this message uses this
                    // field.
                    this.isSequenceNode__pythonTypeLibrary_ = this.insert((PythonObjectLibrary)(Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s |= 0b100 /* add-active isSequenceNode_(PythonObject, Cached, PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Delegates to the iterator's lengthWithState with the thread state, shared methodLib,
             * gotState and raise, plus its own hasLen and ltZero profiles and library.
             */
            @Override
            public int lengthWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) $receiver;
                long s = state_;
                if ((s & 0b1000) != 0 /* only-active lengthWithState(PSentinelIterator, ThreadState, Cached, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return iterator.lengthWithState(threadState, lengthWithStateNode__plib__, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(iterator, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject iterator, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // Shared children are kept if another message already created them. The
                    // length-specific profiles and library below are always made fresh.
                    if (this.methodLib == null) {
                        this.methodLib = this.insert((PythonObjectLibrary)(Object) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    this.lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    this.lengthWithStateNode__lib_ = this.insert((PythonObjectLibrary)(Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Bit 3 is set only after every child it guards exists, so the lock-free fast
                    // path never sees a null child.
                    s |= 0b1000 /* add-active lengthWithState(PSentinelIterator, ThreadState, Cached, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, ConditionProfile, PRaiseNode, PythonObjectLibrary) */;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return iterator.lengthWithState(threadState, lengthWithStateNode__plib__, this.methodLib, this.gotState, this.lengthWithStateNode__hasLen_, this.lengthWithStateNode__ltZero_, this.raise, this.lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same pattern as isSequence, using bit 4 and a separate type library with a limit of
             * 1.
             */
            @Override
            public boolean isMapping(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) $receiver;
                long s = state_;
                if ((s & 0b10000) != 0 /* only-active isMapping(PythonObject, Cached, PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return iterator.isMapping(isMappingNode__plib__, this.isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(iterator);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject iterator) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    this.isMappingNode__pythonTypeLibrary_ = this.insert((PythonObjectLibrary)(Object) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    s |= 0b10000 /* add-active isMapping(PythonObject, Cached, PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = s;
                    lock.unlock();
                    hasLock = false;
                    return iterator.isMapping(isMappingNode__plib__, this.isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Fast path on bit 5. It passes the shared hasGetItemNode, isLazyClass and
             * getItemProfile, plus its own hasLen node and length profile, with this node as the
             * library. Otherwise it specializes first.
             */
            @Override
            public boolean isSequenceType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PSentinelIterator iterator = (PSentinelIterator) $receiver;
                long s = state_;
                if ((s & 0b100000) != 0 /* only-active isSequenceType(PythonObject, Cached, LookupAttributeInMRONode$Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return iterator.isSequenceType(isSequenceTypeNode__lib__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(iterator);
            }
        }
    }
}
