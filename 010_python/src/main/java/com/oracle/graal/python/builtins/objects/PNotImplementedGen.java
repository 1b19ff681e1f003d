/*
 * Binds the PythonObjectLibrary messages to PNotImplemented receivers through a registered library
 * export whose cached variant is a self-specializing node. The static initializer registers the
 * exports, the export hands out a Cached node per call site, and each Cached message checks a bit
 * in its state word before forwarding to the matching method on PNotImplemented. On the first call
 * of a message, the node drops to the interpreter, takes the node lock, creates the helper nodes
 * and profiles that message needs, sets its bit and then runs the receiver method. Some helpers
 * are shared across messages and are created only by whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects;

import com.oracle.graal.python.builtins.objects.function.PArguments;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holder for the resolved library factories and the export registration; it has only static
 * members and nested export types.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Used only inside the assertion in Cached.accepts, to confirm that PNotImplemented receivers
     * do not declare dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Source of the dispatched PythonObjectLibrary children that the specializations insert, with
     * a dispatch limit of 1 or 2 depending on the helper.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once when this class is initialized, so library lookups for PNotImplemented
        // receivers find these exports instead of failing.
        LibraryExport.register(PNotImplemented.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * Private and empty because the class is never instantiated; all of its work happens in the
     * static initializer and nested types.
     */
    private PNotImplementedGen() {
    }

    /**
     * Export of PythonObjectLibrary for the PNotImplemented receiver class; it creates one
     * uncached and any number of cached library instances.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // The false flag registers this as an explicit export for PNotImplemented and not as
            // the default export of the library.
            super(PythonObjectLibrary.class, PNotImplemented.class, false);
        }

        /**
         * Returns a new Uncached library for slow-path or uncached uses; the receiver is only
         * checked by assertion, so a wrong receiver goes unnoticed when assertions are off.
         */
        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PNotImplemented;
            return new Uncached();
        }

        /**
         * Each call returns a fresh, uninitialized Cached node with state_ zero, so every call
         * site specializes independently.
         */
        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PNotImplemented;
            return new Cached();
        }

        /**
         * Cached node whose state_ bits track specialized messages: 0b1 isSequence, 0b10
         * lengthWithState, 0b100 isMapping, 0b1000 isSequenceType, 0b10000 isMappingType, 0b100000
         * isIterable, 0b1000000 isTrueWithState. The fields are written only while the node lock
         * is held, and are marked CompilationFinal or Child so compiled code treats them as
         * constants; that is why every slow path invalidates compiled code before writing them.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Cached extends PythonObjectLibrary {

            // one bit per specialization that has been initialized
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by lengthWithState and isTrueWithState; created with a dispatch limit of 2,
             * unlike the other library children, which use 1.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared condition profile, passed by both lengthWithState and isTrueWithState; it
             * must not be replaced once created or the profile history would be lost.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by lengthWithState and isTrueWithState, created once and then
             * reused.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * MRO lookup shared by isSequenceType and isMappingType, so whichever of the two
             * specializes first creates it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            /**
             * Profile shared by isSequenceType and isMappingType.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Profile shared by isSequenceType, isMappingType and isIterable; each of their slow
             * paths creates it only if it is still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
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
            @Node.Child private PRaiseNode getIteratorWithStateNode__raiseNode_;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Accepts any PNotImplemented instance; the assertion also checks that such a
                // receiver does not report a dynamic dispatch target, which would make this static
                // export invalid.
                assert !(receiver instanceof PNotImplemented) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PNotImplemented;
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must be part of an AST so that insert can adopt its children
                // and getLock returns the lock of that tree.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                // The volatile field is read once into a local, so the bit test and any later use
                // see the same snapshot.
                int state = state_;
                // Fast path: once bit 0b1 is set, the type library child has been inserted and is
                // passed together with this node as the receiver's own library.
                if (((state & 0b1)) != 0) {
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } else {
                    // Invalidates compiled code before the slow path writes CompilationFinal
                    // fields; otherwise compiled code could keep using the stale uninitialized
                    // state.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for isSequence: under the node lock, it inserts the type library and
             * publishes bit 0b1. The lock is released before the receiver method runs, so the lock
             * is not held during that call, and hasLock stops the finally block from unlocking
             * twice. If insert throws, the finally block still releases the lock and the bit stays
             * clear.
             */
            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock so that bits set by another thread in the
                // meantime are kept when the new bit is ORed in.
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // insert adopts the new child into this node's tree; the dispatch limit of 1
                    // means one receiver shape is cached before the child falls back to uncached
                    // dispatch.
                    isSequenceNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The bit is written after the child is stored, so a thread that sees the bit
                    // through the volatile read also sees the inserted child.
                    state_ = state |= 0b1;
                    lock.unlock();
                    hasLock = false;
                    return value.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost only from bit 0b1; for example, state 0b10 (only lengthWithState
             * specialized) still reports UNINITIALIZED, and state 0b11 reports MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Forwards to the receiver's lengthWithState with the thread state, this node as the
             * receiver library, and the shared methodLib, gotState and raise nodes plus its own
             * length profiles and library.
             */
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                // Bit 0b10 guarantees that every child passed below has been created, including
                // the shared ones that isTrueWithState may have created first.
                if (((state & 0b10)) != 0) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    return value.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lengthWithStateNode_AndSpecialize(value, threadState);
                }
            }

            /**
             * Slow path for lengthWithState; it follows the same lock, publish, then
             * unlock-before-call order as isSequenceNode_AndSpecialize.
             */
            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // The null checks on methodLib, gotState and raise keep one instance of each
                    // shared helper, because isTrueWithState passes the same fields.
                    if (methodLib == null) {
                        methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles belong to lengthWithState alone, so they are created
                    // without a null check.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // Private library child for lengthWithState, separate from methodLib and
                    // created with a dispatch limit of 1.
                    lengthWithStateNode__lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return value.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to the receiver's isMapping with this node and a type library once bit
             * 0b100 is set; otherwise it specializes first.
             */
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                if (((state & 0b100)) != 0) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    return value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for isMapping. It inserts its own type library, separate from the one used
             * by isSequence, so the two messages keep separate dispatch caches.
             */
            private boolean isMappingNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    isMappingNode__pythonTypeLibrary_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return value.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to the receiver's isSequenceType with the shared getitem lookup, lazy-class
             * and getitem profiles, plus its own len lookup and len profile, once bit 0b1000 is
             * set.
             */
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                if (((state & 0b1000)) != 0) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    return value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isSequenceTypeNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for isSequenceType; the shared helpers are created only if isMappingType
             * or isIterable has not created them already.
             */
            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // The len lookup and len profile are private to isSequenceType, so they are
                    // created without null checks.
                    isSequenceTypeNode__hasLenNode_ = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return value.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isMappingType needs only a subset of isSequenceType's helpers, so after
             * isSequenceType has specialized, this slow path only sets bit 0b10000.
             */
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                if (((state & 0b10000)) != 0) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    return value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isMappingTypeNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for isMappingType; every helper it uses is shared, so each is guarded by a
             * null check and the lock.
             */
            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    if (hasGetItemNode == null) {
                        hasGetItemNode = super.insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    state_ = state |= 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return value.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to the receiver's isIterable with its own iter and next profiles and the
             * shared getItemProfile once bit 0b100000 is set.
             */
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                if (((state & 0b100000)) != 0) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    return value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isIterableNode_AndSpecialize(value);
                }
            }

            /**
             * Slow path for isIterable; getItemProfile is reused if either type check created it
             * first, and the iter and next profiles are always new.
             */
            private boolean isIterableNode_AndSpecialize(PythonAbstractObject value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    state_ = state |= 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return value.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards to the receiver's isTrueWithState with the thread state, this node, the
             * shared methodLib, gotState and raise helpers, its own bool and len profiles, and the
             * boolean cast node once bit 0b1000000 is set.
             */
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented value = (PNotImplemented) receiver;
                int state = state_;
                if (((state & 0b1000000)) != 0) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    return value.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                } else {
                    // Invalidation happens before the specialization call for the same reason as
                    // in the other messages: the slow path writes CompilationFinal fields.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isTrueWithStateNode_AndSpecialize(value, threadState);
                }
            }

        }
    }

}
