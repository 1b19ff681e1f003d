/*
 * Connects PBigRange to Truffle's library system so that Python-object messages sent to a
 * PBigRange run PBigRange's own methods. Class initialization registers the Python-object and
 * interop exports, and the export factory methods build an Uncached or a Cached library for each
 * receiver. A Cached instance specializes each stateful message lazily. On the first call it takes
 * the node lock, inserts the helper nodes and profiles that message needs, sets that message's bit
 * in state_ and forwards the call. Later calls test the bit and forward directly. Several helpers
 * are shared between messages and are created once, by whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects.range;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBigRange.class)
final class PBigRangeGen {
    /**
     * Resolved once per class load and read only by the assertion in Cached.accepts, which checks
     * that PBigRange receivers report no dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of every Python-object library made in this class: the library bound to the range's
     * length in the Cached constructor and the dispatched helper libraries inserted during
     * specialization.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs when this class is initialized; until then, library lookups for PBigRange cannot
        // find these exports, so the library system must load this class before it first
        // dispatches on a PBigRange.
        LibraryExport.register(PBigRange.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Never instantiated; the class only holds the factories and the export types.
     */
    private PBigRangeGen() {
    }

    @GeneratedBy(PBigRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        private PythonObjectLibraryExports() {
            // The false argument registers this as an explicit export for PBigRange rather than a
            // default export used as a fallback for unrelated receiver types.
            super(PythonObjectLibrary.class, PBigRange.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PBigRange;
            PythonObjectLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PBigRange;
            return new Cached(receiver);
        }

        @GeneratedBy(PBigRange.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Created in the constructor for the length value of the first receiver. accepts also
             * uses it, so a receiver whose length this library rejects gets a different Cached
             * instance, and lengthWithState passes it on as the receiver's length library.
             */
            @Child private PythonObjectLibrary receiverLengthPythonObjectLibrary_;
            /**
             * Exact runtime class of the first receiver; accepts rejects every other class,
             * including subclasses, and this is what makes the castExact calls below valid.
             */
            private final Class<? extends PBigRange> receiverClass_;
            /**
             * Bit set of specialized messages. It is written only while the lock is held, and
             * volatile so that other threads see each set bit. Compiled code treats it as a
             * constant, so every change goes through transferToInterpreterAndInvalidate first.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Shared by isSequenceType and isMappingType and created by whichever of the two
             * specializes first, as are isLazyClass and getItemProfile.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilationFinal private ConditionProfile isLazyClass;
            @CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Dispatched helper library read by both isHashable and hashWithState, so whichever
             * creates it must leave an existing instance in place.
             */
            @Child private PythonObjectLibrary methodLib;
            @Child private PRaiseNode raise;
            @Child private IsExpressionNode.IsNode isNode;
            @CompilationFinal private ConditionProfile gotState;
            @Child private IsSubtypeNode isSubtypeNode;
            @Child private DynamicObjectLibrary dylib;
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            @Child private PRaiseNode lengthWithStateNode__raiseNode_;
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            @CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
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
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * The cast assumes the receiver is a PBigRange, which the export's createCached
             * asserts before calling this.
             */
            Cached(Object originalReceiver) {
                PBigRange receiver = (PBigRange) originalReceiver;
                receiverLengthPythonObjectLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver.length));
                receiverClass_ = (Class<? extends PBigRange>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checked only with assertions enabled: for a matching class, the uncached dynamic
                // dispatch library must return null, confirming that PBigRange never redirects its
                // messages to another export.
                assert !(receiver.getClass() == receiverClass_) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class comparison, so a subclass of PBigRange is rejected and the caller
                // must use or create another library instance.
                if (receiver.getClass() != receiverClass_) {
                    return false;
                }
                // Both checks must pass. For example, a receiver of the right class whose length
                // is a value this length library does not accept returns false here.
                if (!receiverLengthPythonObjectLibrary_.accepts(((PBigRange) receiver).length)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean isSequence(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact gives the compiler the exact receiver type; this is valid because
                // accepts already matched receiverClass_.
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1) != 0) /* is-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */ {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return arg0Value.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                }
                // Discards any compiled code that assumed this message was still unspecialized,
                // because specialization changes state_ and inserts children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(arg0Value);
            }

            /**
             * Holds the node lock while inserting the child and publishing the state bit, so two
             * threads specializing at the same time do not both insert children unobserved.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // createDispatched(1) gives a library that caches one receiver type before
                    // falling back to a generic dispatch.
                    this.isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is set only after the helper field is assigned, so any thread that
                    // sees the bit through the volatile state_ also sees the inserted library.
                    state = state | 0b1;
                    state_ = state;
                    // Unlocks before forwarding so that the PBigRange method, which may send
                    // further messages through this same library, does not run while the lock is
                    // held. Clearing hasLock stops the finally block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequence(isSequenceNode__plib__, this.isSequenceNode__pythonTypeLibrary_);
                } finally {
                    // Reached with hasLock still true only when something failed before the
                    // explicit unlock, for example an exception from the library factory.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at bit 0b1. The cost stays UNINITIALIZED until isSequence has specialized
             * and becomes MONOMORPHIC afterwards, whatever the other messages have done.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0 /* is-not isSequence(PythonObjectLibrary, PythonObjectLibrary) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public int lengthWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b10) != 0) /* is-active lengthWithState(ThreadState, PythonObjectLibrary, PRaiseNode) */ {
                    PythonObjectLibrary lengthWithStateNode__pol__ = this.receiverLengthPythonObjectLibrary_;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__pol__, this.lengthWithStateNode__raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

            private int lengthWithStateNode_AndSpecialize(PBigRange arg0Value, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__pol__ = null;
                    lengthWithStateNode__pol__ = this.receiverLengthPythonObjectLibrary_;
                    // The raise node is inserted unconditionally because no other message shown
                    // here reads this field.
                    this.lengthWithStateNode__raiseNode_ = super.insert(PRaiseNode.create());
                    state = state | 0b10;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.lengthWithState(arg1Value, lengthWithStateNode__pol__, this.lengthWithStateNode__raiseNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMapping(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b100) != 0) /* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */ {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return arg0Value.isMapping(isMappingNode__plib__, this.isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(arg0Value);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    this.isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state = state | 0b100;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMapping(isMappingNode__plib__, this.isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isSequenceType(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1000) != 0) /* is-active isSequenceType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */ {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(arg0Value);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // The null check is needed because isMappingType may already have inserted
                    // this node; replacing an adopted child would discard the state cached in it.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // Created without a check because only isSequenceType uses this lookup node.
                    this.isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    this.isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    state = state | 0b1000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isSequenceType(isSequenceTypeNode__lib__, this.hasGetItemNode, this.isSequenceTypeNode__hasLenNode_, this.isLazyClass, this.isSequenceTypeNode__lenProfile_, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b10000) != 0) /* is-active isMappingType(PythonObjectLibrary, LookupAttributeInMRONode.Dynamic, ConditionProfile, ConditionProfile) */ {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(arg0Value);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    // Each shared helper is created only if isSequenceType has not already done
                    // so, so the order in which the two messages specialize does not matter.
                    if (this.hasGetItemNode == null) {
                        this.hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (this.isLazyClass == null) {
                        this.isLazyClass = ConditionProfile.create();
                    }
                    if (this.getItemProfile == null) {
                        this.getItemProfile = ConditionProfile.create();
                    }
                    state = state | 0b10000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isMappingType(isMappingTypeNode__lib__, this.hasGetItemNode, this.isLazyClass, this.getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange reference = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                return reference.isIterable();
            }

            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert receiver.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange reference = (PBigRange) CompilerDirectives.castExact(receiver, receiverClass_);
                return reference.isTrueWithState(state);
            }

            @Override
            public boolean isHashable(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b100000) != 0) /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */ {
                    PythonObjectLibrary isHashableNode__lib__ = this;
                    return arg0Value.isHashable(isHashableNode__lib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(arg0Value);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isHashableNode__lib__ = null;
                    isHashableNode__lib__ = this;
                    // The null check keeps a methodLib that may already exist because
                    // hashWithState also reads this field; createDispatched(2) caches up to two
                    // receiver types.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | 0b100000;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isHashable(isHashableNode__lib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long hashWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBigRange arg0Value = (PBigRange) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state = state_;
                if ((state & 0b1000000) != 0) /* is-active hashWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */ {
                    PythonObjectLibrary hashWithStateNode__lib__ = this;
                    return arg0Value.hashWithState(arg1Value, hashWithStateNode__lib__, this.methodLib, this.raise, this.hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(arg0Value, arg1Value);
            }

        }
    }

}
