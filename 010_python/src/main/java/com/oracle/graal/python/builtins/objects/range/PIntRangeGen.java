/*
 * Connects PIntRange to PythonObjectLibrary and InteropLibrary by registering export objects with
 * the library system when this class initializes. The PythonObjectLibrary export hands out an
 * Uncached instance or a per-call-site Cached node, and both kinds accept only PIntRange
 * receivers. Each message on Cached casts the receiver and forwards to the PIntRange method of the
 * same name, passing along helper nodes and profiles it keeps as fields. Those helpers are built
 * lazily on a message's first call, under the node lock. A bit in state_ then records that the
 * message is ready, so later calls take a lock-free fast path.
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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Resolved once per class and used in the accepts assertion, which checks that a PIntRange
     * receiver is not redirected through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children built during specialization. The
     * createDispatched argument is the number of receiver kinds such a child caches: 1 for the
     * sequence and mapping type libraries, 2 for methodLib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Registration at class initialization is what lets LibraryFactory lookups on a PIntRange
        // receiver find these exports. The export objects are stateless factories, so one instance
        // of each is enough.
        LibraryExport.register(PIntRange.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Holder for static state and the nested export classes only; no instance is ever created.
     */
    private PIntRangeGen() {
    }

    /**
     * Factory the library system calls to get PythonObjectLibrary implementations for PIntRange
     * receivers. It offers one implementation per mode: an uncached one for slow paths and a
     * cached node for specializing call sites.
     */
    @GeneratedBy(PIntRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            super(PythonObjectLibrary.class, PIntRange.class, false);
        }

        /**
         * The assertion states the precondition that only PIntRange receivers are routed to this
         * export. A new Uncached object is returned on each call.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PIntRange;
            PythonObjectLibrary uncached = new Uncached();
            return uncached;
        }

        /**
         * Each call returns a fresh Cached node with all state bits clear. Its specializations
         * therefore belong to the single call site that adopts it and are not shared with other
         * sites.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PIntRange;
            return new Cached();
        }

        /**
         * Per-call-site PythonObjectLibrary node. Every message asserts that the node has a root,
         * because children are attached with insert and specialization locks through getLock, both
         * of which work on an adopted tree.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitmask of messages whose helpers exist: 0b1 isSequence, 0b10 isMapping, 0b100
             * isSequenceType, 0b1000 isMappingType, 0b10000 isHashable, 0b100000 hashWithState,
             * 0b1000000 isSame. Bits are only ever added, and only while holding the lock. The
             * field is volatile, so a lock-free reader that sees a bit also sees the children
             * stored before it. CompilationFinal lets compiled code fold the checks.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by isSequenceType and isMappingType. Whichever of them specializes first
             * creates it, and the other reuses the same node.
             */
            @Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Shared profile for isSequenceType and isMappingType, created by whichever
             * specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared profile for isSequenceType and isMappingType, created by whichever
             * specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            /**
             * Dispatched library with limit 2, shared by isHashable and hashWithState. It is
             * null-checked in both specializations so that only one instance is made.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Raise node created during hashWithState specialization and handed to the receiver's
             * hash method.
             */
            @Child private PRaiseNode raise;
            /**
             * Identity-comparison node created on the first isSame call.
             */
            @Child private IsExpressionNode.IsNode isNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Child private IsSubtypeNode isSubtypeNode;
            @Child private DynamicObjectLibrary dylib;
            /**
             * Type library used only by isSequence. It is assigned before bit 0b1 is published.
             */
            @Child private PythonObjectLibrary isSequenceNode__pythonTypeLibrary_;
            /**
             * Type library used only by isMapping. It is assigned before bit 0b10 is published.
             */
            @Child private PythonObjectLibrary isMappingNode__pythonTypeLibrary_;
            /**
             * Lookup node used only by isSequenceType. Unlike hasGetItemNode, it is not shared
             * with isMappingType.
             */
            @Child private LookupAttributeInMRONode.Dynamic isSequenceTypeNode__hasLenNode_;
            /**
             * Profile used only by isSequenceType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isSequenceTypeNode__lenProfile_;
            /**
             * Exact long cast used only by hashWithState.
             */
            @Child private CastToJavaLongExactNode hashWithStateNode__castToLong_;
            @Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            @Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            Cached() {
            }

            /**
             * Exact type test: any PIntRange instance is accepted. That is why each message can
             * cast without a check once its own accepts assertion holds. The assertion also
             * confirms that PIntRange names no dynamic dispatch target, which would bypass this
             * export.
             */
            @Override
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof PIntRange) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PIntRange;
            }

            /**
             * When bit 0b1 is set, this node acts as the receiver's own library and passes the
             * dispatched type library along. Otherwise the call leaves compiled code and
             * specializes.
             */
            @Override
            public boolean isSequence(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b1) != 0 /* is-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib__ = this;
                    return arg0.isSequence(plib__, isSequenceNode__pythonTypeLibrary_);
                }
                // Invalidating here discards compiled code that assumed the bit was clear.
                // Recompilation then folds the new state and reads the new child.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(arg0);
            }

            /**
             * Inserts a fresh type library, sets bit 0b1, and releases the lock before delegating,
             * so the receiver's work runs without the node lock held. The hasLock flag makes the
             * finally block unlock only when an exception is thrown before the explicit unlock,
             * which prevents a double unlock.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    // The child is stored before the bit is published on the next line. A
                    // fast-path reader that sees the bit therefore never finds this field null.
                    isSequenceNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b1 /* add-active isSequence(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    // Cleared right after the explicit unlock so that the finally block does not
                    // release the lock a second time.
                    hasLock = false;
                    return arg0.isSequence(plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks only at the lowest bit. It reports UNINITIALIZED while isSequence is
             * unspecialized and MONOMORPHIC afterwards. For example, a node with state 0b100000,
             * where only hashWithState has run, still reports UNINITIALIZED.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Needs no helper nodes, so it has no state bit and no specialization step. It
             * forwards the thread state directly to the receiver.
             */
            @Override
            public int lengthWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                return arg0.lengthWithState(arg1Value);
            }

            /**
             * Same pattern as isSequence, with bit 0b10 and its own dispatched type library.
             */
            @Override
            public boolean isMapping(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b10) != 0 /* is-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib__ = this;
                    return arg0.isMapping(plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(arg0);
            }

            /**
             * Mirrors isSequenceNode_AndSpecialize: it stores the child before setting bit 0b10
             * and unlocks before delegating.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary plib__ = null;
                    plib__ = this;
                    isMappingNode__pythonTypeLibrary_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state = state | 0b10 /* add-active isMapping(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isMapping(plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100. The receiver gets two MRO lookup nodes and three profiles, two of them
             * shared with isMappingType.
             */
            @Override
            public boolean isSequenceType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b100) != 0 /* is-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    return arg0.isSequenceType(lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(arg0);
            }

            /**
             * Creates the three shared members (hasGetItemNode, isLazyClass, getItemProfile) only
             * if isMappingType has not already made them, so both messages profile through the
             * same objects. The len lookup and len profile are created without a null check
             * because only this path uses them.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Set only after every argument passed below is non-null, keeping the fast
                    // path's fields valid.
                    state_ = state = state | 0b100 /* add-active isSequenceType(PythonObjectLibrary, Dynamic, Dynamic, ConditionProfile, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isSequenceType(lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000. It passes the same getitem lookup and profiles that isSequenceType uses,
             * but no len lookup.
             */
            @Override
            public boolean isMappingType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b1000) != 0 /* is-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary lib__ = this;
                    return arg0.isMappingType(lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(arg0);
            }

            /**
             * Needs no exclusive members. If isSequenceType ran first (state 0b100), all three
             * shared fields already exist, and this call only sets bit 0b1000, giving state
             * 0b1100.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state = state | 0b1000 /* add-active isMappingType(PythonObjectLibrary, Dynamic, ConditionProfile, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isMappingType(lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwarded directly. The answer depends on no cached nodes, so no state bit is
             * involved.
             */
            @Override
            public boolean isIterable(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                return arg0.isIterable();
            }

            /**
             * Forwarded with the thread state and no helper nodes, so there is no specialization
             * step.
             */
            @Override
            public boolean isTrueWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                return arg0.isTrueWithState(arg1Value);
            }

            /**
             * Bit 0b10000. The receiver gets this node as its own library and methodLib for calls
             * on its methods.
             */
            @Override
            public boolean isHashable(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b10000) != 0 /* is-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lib__ = this;
                    return arg0.isHashable(lib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isHashableNode_AndSpecialize(arg0);
            }

            private boolean isHashableNode_AndSpecialize(PythonAbstractObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    // Null-checked because hashWithState may have created methodLib already.
                    // Reusing it keeps one dispatched cache of limit 2 for both hash messages.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state = state | 0b10000 /* add-active isHashable(PythonObjectLibrary, PythonObjectLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isHashable(lib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000. It forwards the thread state along with this library, the shared
             * methodLib, the raise node and the exact long cast used to turn the hash result into
             * a Java long.
             */
            @Override
            public long hashWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b100000) != 0 /* is-active hashWithState(PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */) {
                    PythonObjectLibrary lib__ = this;
                    return arg0.hashWithState(arg1Value, lib__, methodLib, raise, hashWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hashWithStateNode_AndSpecialize(arg0, arg1Value);
            }

            /**
             * If isHashable ran first (state 0b10000), methodLib already exists, so only the raise
             * node and the cast node are added, leaving state 0b110000. The lock is released
             * before delegating, as in the other specializations.
             */
            private long hashWithStateNode_AndSpecialize(PythonAbstractObject arg0, PArguments.ThreadState arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lib__ = null;
                    lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Assigned without a null check because no other message in this node uses
                    // this cast.
                    hashWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    state_ = state = state | 0b100000 /* add-active hashWithState(PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaLongExactNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.hashWithState(arg1Value, lib__, methodLib, raise, hashWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000. The second argument is the object compared with the receiver, and the
             * comparison goes through the cached IsNode.
             */
            @Override
            public boolean isSame(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange arg0 = (PIntRange) arg0Value;
                int state = state_;
                if ((state & 0b1000000) != 0 /* is-active isSame(IsNode) */) {
                    return arg0.isSame(arg1Value, isNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSameNode_AndSpecialize(arg0, arg1Value);
            }

            /**
             * Creates the IsNode once and then publishes bit 0b1000000. As in the other
             * specializations, the delegated call runs after the lock is released.
             */
            private boolean isSameNode_AndSpecialize(PythonAbstractObject arg0, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    state_ = state = state | 0b1000000 /* add-active isSame(IsNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0.isSame(arg1Value, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
