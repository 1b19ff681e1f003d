/*
 * Registers PCell's implementations of PythonObjectLibrary and InteropLibrary with the Truffle
 * library system, and supplies the cached and uncached PythonObjectLibrary objects for cells. A
 * static initializer hands both export objects to LibraryExport.register once, when the class
 * loads. The PythonObjectLibrary export then builds an Uncached or a Cached library for a PCell
 * receiver. The Cached library records in state_ which messages have been prepared. A message
 * whose bit is clear leaves compiled code, takes the node lock, creates the helper nodes and
 * profiles it needs, sets its bit and then forwards to the matching PCell method, passing itself
 * as the library. Helpers such as methodLib, gotState, raise, hasGetItemNode, isLazyClass and
 * getItemProfile serve several messages and are created by whichever of those messages specializes
 * first.
 */
package com.oracle.graal.python.builtins.objects.cell;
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

@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Used only inside the accepts assertion, through its uncached instance, to confirm that a
     * PCell receiver does not pick its export dynamically.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Factory for the child PythonObjectLibrary nodes that the specializations insert. The
     * argument to createDispatched is how many receiver shapes each child may cache.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs once, when the class is initialized, so that library lookups for PCell receivers
        // find these two exports.
        LibraryExport.register(PCell.class, new PythonObjectLibraryExports(), new InteropLibraryExports());
    }

    /**
     * The class holds only static state and nested exports, so it is never instantiated.
     */
    private PCellGen() {
    }

    @GeneratedBy(PCell.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        private PythonObjectLibraryExports() {
            // Binds this export to PythonObjectLibrary and to PCell receivers; false marks it as
            // the export declared for PCell itself, not a default export.
            super(PythonObjectLibrary.class, PCell.class, false);
        }

        @Override
        protected PythonObjectLibrary createUncached(Object receiver) {
            assert receiver instanceof PCell;
            return new Uncached();
        }

        @Override
        protected PythonObjectLibrary createCached(Object receiver) {
            assert receiver instanceof PCell;
            return new Cached();
        }

        @GeneratedBy(PCell.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit mask of the messages that have been prepared: 0b1 isSequence, 0b10
             * lengthWithState, 0b100 isMapping, 0b1000 isSequenceType, 0b10000 isMappingType,
             * 0b100000 isIterable, 0b1000000 isTrueWithState. Compiled code treats it as a
             * constant, so it changes only after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by lengthWithState and isTrueWithState, and created with a dispatch limit of
             * 2 rather than 1.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lengthWithState and isTrueWithState; whichever specializes first creates
             * it.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node for lengthWithState and isTrueWithState.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Shared by isSequenceType and isMappingType, so each of those checks for null before
             * creating it.
             */
            @Node.Child private LookupAttributeInMRONode.Dynamic hasGetItemNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile isLazyClass;
            /**
             * Shared by isSequenceType, isMappingType and isIterable.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile getItemProfile;
            @Node.Child private IsExpressionNode.IsNode isNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields whose names begin with a message name belong to that message alone and are
             * set only by its specialize method.
             */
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
                // A receiver that is a PCell must not also supply a dynamic dispatch target,
                // because this export is fixed to the PCell class.
                assert !(receiver instanceof PCell) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance depends only on the Java class, so one cached instance serves every
                // PCell that reaches this call site.
                return receiver instanceof PCell;
            }

            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library must be adopted first, because specialization inserts child
                // nodes beneath it and takes the lock of its tree.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // Fast path: once bit 0b1 is set, its child library already exists and the call
                // goes straight to PCell.
                if ((state & 0b1) != 0) {
                    // Passing this library lets PCell call further messages on the same receiver
                    // through nodes already cached here.
                    PythonObjectLibrary isSequenceNode__plib__ = this;
                    return cell.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                }
                // Specializing writes fields that compiled code treats as constants, so compiled
                // code is invalidated before any of them change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceNode_AndSpecialize(cell);
            }

            private boolean isSequenceNode_AndSpecialize(PythonAbstractObject cell) {
                // The lock keeps two threads from inserting children on the same node at once.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // state_ is read again under the lock, so bits set by another thread in the
                    // meantime are kept.
                    int state = state_;
                    PythonObjectLibrary isSequenceNode__plib__ = null;
                    isSequenceNode__plib__ = this;
                    // insert makes the new library a child of this node; a limit of 1 caches one
                    // receiver shape before it turns generic.
                    isSequenceNode__pythonTypeLibrary_ = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // The bit is set only after its field is written, so the fast path never sees
                    // the bit without the child.
                    this.state_ = state = state | 0b1;
                    // The lock is released before calling into PCell, so the call does not run
                    // under it. hasLock is cleared so the finally block does not unlock a second
                    // time.
                    lock.unlock();
                    hasLock = false;
                    return cell.isSequence(isSequenceNode__plib__, isSequenceNode__pythonTypeLibrary_);
                } finally {
                    // Unlocks only when an exception is thrown before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reads only bit 0b1: with state_ equal to 0b10, where only lengthWithState is
             * prepared, the cost is still UNINITIALIZED.
             */
            public NodeCost getCost() {
                return (state_ & 0b1) == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }

            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b10 means all seven helpers used by lengthWithState have been created.
                if ((state & 0b10) != 0) {
                    PythonObjectLibrary lengthWithStateNode__plib__ = this;
                    // Combines the shared methodLib, gotState and raise with the three helpers
                    // that only this message uses.
                    return cell.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lengthWithStateNode_AndSpecialize(cell, threadState);
            }

            private int lengthWithStateNode_AndSpecialize(PythonAbstractObject cell, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary lengthWithStateNode__plib__ = null;
                    lengthWithStateNode__plib__ = this;
                    // methodLib, gotState and raise are shared with other specializations
                    if (methodLib == null) {
                        // Limit 2: this child may cache two receiver shapes before it turns
                        // generic.
                        methodLib = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // These two profiles are created without a null check because only this method
                    // sets them, and once the bit is set this method is not reached again.
                    lengthWithStateNode__hasLen_ = ConditionProfile.create();
                    lengthWithStateNode__ltZero_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // Separate from methodLib and limited to one receiver shape.
                    lengthWithStateNode__lib_ = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // Bit 0b10 is set after all the lengthWithState helpers exist, under the lock.
                    this.state_ = state = state | 0b10;
                    lock.unlock();
                    hasLock = false;
                    // The lock is already released, and the call uses the helpers just stored.
                    return cell.lengthWithState(threadState, lengthWithStateNode__plib__, methodLib, gotState, lengthWithStateNode__hasLen_, lengthWithStateNode__ltZero_, raise, lengthWithStateNode__lib_);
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
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b100 guards isMapping, which needs only its own type library.
                if ((state & 0b100) != 0) {
                    PythonObjectLibrary isMappingNode__plib__ = this;
                    // Same shape as isSequence, but it uses its own child library, so the two
                    // messages do not share cached receiver shapes.
                    return cell.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingNode_AndSpecialize(cell);
            }

            private boolean isMappingNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary isMappingNode__plib__ = null;
                    isMappingNode__plib__ = this;
                    // Created with limit 1 and used only by isMapping.
                    isMappingNode__pythonTypeLibrary_ = insert((PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    this.state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMapping(isMappingNode__plib__, isMappingNode__pythonTypeLibrary_);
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
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b1000 guards isSequenceType, which uses two attribute lookups and three
                // profiles.
                if ((state & 0b1000) != 0) {
                    PythonObjectLibrary isSequenceTypeNode__lib__ = this;
                    // hasGetItemNode, isLazyClass and getItemProfile may have been created by
                    // isMappingType or isIterable; only the length lookup and lenProfile belong to
                    // this message.
                    return cell.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isSequenceTypeNode_AndSpecialize(cell);
            }

            private boolean isSequenceTypeNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary isSequenceTypeNode__lib__ = null;
                    isSequenceTypeNode__lib__ = this;
                    // Created only if isMappingType has not already made it, so both messages keep
                    // one shared lookup node.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    // The length lookup is specific to isSequenceType and is always created here.
                    isSequenceTypeNode__hasLenNode_ = insert(LookupAttributeInMRONode.Dynamic.create());
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    isSequenceTypeNode__lenProfile_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Bit 0b1000 is set once every helper passed to isSequenceType is non-null.
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return cell.isSequenceType(isSequenceTypeNode__lib__, hasGetItemNode, isSequenceTypeNode__hasLenNode_, isLazyClass, isSequenceTypeNode__lenProfile_, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b10000 guards isMappingType, which needs only shared helpers and no fields
                // of its own.
                if ((state & 0b10000) != 0) {
                    PythonObjectLibrary isMappingTypeNode__lib__ = this;
                    // Uses the same getitem lookup and profiles as isSequenceType, so preparing
                    // one message already creates most of what the other needs.
                    return cell.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isMappingTypeNode_AndSpecialize(cell);
            }

            private boolean isMappingTypeNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary isMappingTypeNode__lib__ = null;
                    isMappingTypeNode__lib__ = this;
                    // Each shared helper is checked for null, since isSequenceType or isIterable
                    // may already have set it.
                    if (hasGetItemNode == null) {
                        hasGetItemNode = insert(LookupAttributeInMRONode.Dynamic.create());
                    }
                    if (isLazyClass == null) {
                        isLazyClass = ConditionProfile.create();
                    }
                    if (getItemProfile == null) {
                        getItemProfile = ConditionProfile.create();
                    }
                    // Bit 0b10000 is set after the three shared helpers exist.
                    this.state_ = state = state | 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return cell.isMappingType(isMappingTypeNode__lib__, hasGetItemNode, isLazyClass, getItemProfile);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b100000 guards isIterable.
                if ((state & 0b100000) != 0) {
                    PythonObjectLibrary isIterableNode__plib__ = this;
                    // Two profiles belong to this message; getItemProfile is the one shared with
                    // the type checks.
                    return cell.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isIterableNode_AndSpecialize(cell);
            }

            private boolean isIterableNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary isIterableNode__plib__ = null;
                    isIterableNode__plib__ = this;
                    // Created without a null check because only isIterable uses it.
                    isIterableNode__profileIter_ = ConditionProfile.create();
                    if (getItemProfile == null) {
                        // Shared with isSequenceType and isMappingType, so it is created only when
                        // still missing.
                        getItemProfile = ConditionProfile.create();
                    }
                    isIterableNode__profileNext_ = ConditionProfile.create();
                    // Bit 0b100000 is set after the isIterable profiles exist.
                    this.state_ = state = state | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return cell.isIterable(isIterableNode__plib__, isIterableNode__profileIter_, getItemProfile, isIterableNode__profileNext_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) receiver;
                int state = state_;
                // Bit 0b1000000 guards isTrueWithState, which reuses the methodLib, gotState and
                // raise shared with lengthWithState.
                if ((state & 0b1000000) != 0) {
                    PythonObjectLibrary isTrueWithStateNode__lib__ = this;
                    // The hasBool and hasLen profiles and the boolean cast node belong to this
                    // message; the thread state is passed through unchanged.
                    return cell.isTrueWithState(threadState, isTrueWithStateNode__lib__, methodLib, gotState, isTrueWithStateNode__hasBool_, isTrueWithStateNode__hasLen_, isTrueWithStateNode__castToBoolean_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // As with the other messages, the first call leaves compiled code and prepares
                // this message under the lock.
                return isTrueWithStateNode_AndSpecialize(cell, threadState);
            }
        }
    }
}
