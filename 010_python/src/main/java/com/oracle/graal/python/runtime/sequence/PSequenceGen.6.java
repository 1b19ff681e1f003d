/*
 * Routes Truffle library messages for Python sequence objects to the methods that
 * PythonAbstractObject, PythonObject and PythonAbstractObject.ToDisplayString implement. The
 * uncached PythonObjectLibrary export asserts that it accepts the receiver, casts it, and calls
 * the receiver's method with uncached helper nodes and profiles. Each of those calls runs behind a
 * TruffleBoundary. The cached InteropLibrary export is bound to one exact receiver class and keeps
 * child nodes plus a state_ bit set. On the fast path, toDisplayString tests those bits; otherwise
 * it drops to a specializing method that takes the node lock, inserts any helper node and sets a
 * bit, and getCost reports from the same bits.
 */
package com.oracle.graal.python.runtime.sequence;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

// Generated library exports for PSequence: the Python object and interop libraries, with their
// uncached and cached dispatch code.
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Used only inside the accepts assertion, to check that a receiver of the cached class has no
     * dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies the uncached DynamicObjectLibrary that the dict and lazy-class accessors on
     * PythonObject use to read and write object storage.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Its uncached instance is passed as an extra library argument to the uncached
     * PythonAbstractObject calls, and Cached builds a per-receiver instance from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the uncached PythonObjectLibrary implementation for PSequence receivers.
     */
    @GeneratedBy(PSequence.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * The dict and lazy-class messages cast the receiver to PythonObject, and all the others
         * cast it to PythonAbstractObject. Uncached helpers are stateless, so one instance serves
         * any accepted receiver, and the boundary keeps these slow paths out of partially
         * evaluated code.
         */
        @GeneratedBy(PSequence.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Passes this library and a separate uncached PythonObjectLibrary as two arguments, in
             * the order the receiver's method declares them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public  java.lang.Object lookupAndCallSpecialMethodWithState(Object receiverValue, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                // The assertion only runs when assertions are enabled. Without it, a receiver that
                // is not a PythonAbstractObject fails at the cast below with a ClassCastException.
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                return receiver_.lookupAndCallSpecialMethodWithState(arg0, arg1, arg2, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public  java.lang.Object lookupAndCallRegularMethodWithState(Object receiverValue, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                return receiver_.lookupAndCallRegularMethodWithState(arg0, arg1, arg2, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public  java.lang.Object asPIntWithState(Object receiverValue, PArguments.ThreadState arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // The two ConditionProfile arguments fill two distinct parameters of the
                // receiver's method; uncached profiles return the condition unchanged and record
                // nothing.
                return receiver_.asPIntWithState(arg0, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiverValue, Object arg0, PArguments.ThreadState arg1) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // The int result comes straight from the receiver's asSizeWithState, which
                // receives a lossy long cast node, a branch profile, a condition profile and a
                // raise node for its conversion and error paths.
                return receiver_.asSizeWithState(arg0, arg1, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiverValue, PArguments.ThreadState arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // The argument order, a profile, then the double cast node, then a second profile,
                // must match the receiver method's parameter list exactly, because the two
                // profiles have the same type.
                return receiver_.asJavaDoubleWithState(arg0, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiverValue, PArguments.ThreadState arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // Supplies an exact long cast node rather than the lossy one used by
                // asSizeWithState.
                return receiver_.asJavaLongWithState(arg0, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiverValue, Object arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // Compares against arg0 with both a same-type node and a subtype node, which the
                // receiver method combines to decide the check.
                return receiver_.typeCheck(arg0, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // A single uncached condition profile is all the receiver's context-manager test
                // takes besides this library.
                return receiver_.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public  java.lang.Object getIteratorWithState(Object receiverValue, PArguments.ThreadState arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiverValue;
                // The ValueProfile comes before this library in the argument list, unlike the
                // other calls where the library comes first.
                return receiver_.getIteratorWithState(arg0, ValueProfile.getUncached(), this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiverValue, Object arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiverValue;
                // Writes the class through the uncached DynamicObjectLibrary.
                receiver_.setLazyPythonClass(arg0, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiverValue;
                // Dict presence, read, write and delete all go through the same uncached
                // DynamicObjectLibrary instance.
                return receiver_.hasDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiverValue;
                return receiver_.getDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiverValue, PDict arg0) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiverValue;
                receiver_.setDict(arg0, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiverValue) {
                assert accepts(receiverValue) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiverValue;
                receiver_.deleteDict((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }

    /**
     * Registers InteropLibrary support for PSequence and hands out uncached or cached
     * implementations bound to a given receiver.
     */
    @GeneratedBy(PSequence.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // The false flag marks this as a normal export for PSequence rather than a default
            // export.
            super(InteropLibrary.class, PSequence.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiverValue) {
            // The assertion only runs when assertions are enabled; callers must pass a PSequence.
            assert receiverValue instanceof PSequence;
            InteropLibrary lib = new Uncached(receiverValue);
            return lib;
        }

        @Override
        protected InteropLibrary createCached(Object receiverValue) {
            assert receiverValue instanceof PSequence;
            // A fresh cached instance per call; its constructor fixes the receiver's exact class.
            return new Cached(receiverValue);
        }

        /**
         * Holds child nodes and profiles for interop messages. toDisplayString fills in its helper
         * lazily on first use, and each state_ bit records which toDisplayString specialization
         * has been enabled.
         */
        @GeneratedBy(PSequence.class)
        private static final class Cached extends InteropLibrary {

            /**
             * A cached PythonObjectLibrary created for the first receiver; accepts consults it so
             * this export rejects anything that library would reject.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * The exact runtime class of the first receiver; accepts requires an identical class,
             * and castExact uses it to give compiled code a precise type.
             */
            private final Class<? extends PSequence> receiverClass_;
            /**
             * Bit 0b1 means the side-effecting display path is enabled, and bit 0b10 means the
             * non-side-effecting path is. CompilationFinal lets compiled code treat the value as
             * constant, so any change must be preceded by invalidation, and volatile makes reads
             * outside the lock see writes made under it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            /**
             * Stays null until the first toDisplayString call with arg1 true inserts it.
             */
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PTypeToForeignNode readMemberNode__toForeign_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            @Node.Child private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child private PythonObjectLibrary isDateNode__plib_;
            @Node.Child private PythonObjectLibrary asDateNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * Runs once per cached library and records both the receiver's library and its class.
             */
            Cached(Object receiverValue) {
                PSequence receiver = (PSequence) receiverValue;
                // insert adopts the library as a child so it belongs to this node's tree.
                this.receiverPythonObjectLibrary_ = insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(receiver));
                this.receiverClass_ = (Class<? extends PSequence>) receiver.getClass();
            }

            @Override
            public boolean accepts(Object arg0) {
                // The assertion only runs when assertions are enabled; it checks that a receiver
                // of the cached class does not use dynamic dispatch, which this export does not
                // handle.
                assert arg0.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // An exact-class check, so a receiver of a different PSequence subclass returns
                // false even though it is a PSequence.
                if (arg0.getClass() != receiverClass_) {
                    return false;
                } else if (!receiverPythonObjectLibrary_.accepts(arg0)) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public Object toDisplayString(Object receiverValue, boolean arg1) {
                assert receiverValue.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                // The library must be adopted into a node tree, because the specializing path
                // calls getLock and insert, which rely on a parent.
                assert assertAdopted();
                // castExact lets the compiler treat the receiver as exactly receiverClass_, which
                // accepts has already guaranteed.
                PSequence receiver_ = (PSequence) CompilerDirectives.castExact(receiverValue, receiverClass_);
                // One local read of the volatile field, so both bit tests below see the same
                // value.
                long state_ = this.state_;
                // Skips straight to specialization while no bit is set, that is, on the first
                // call.
                if ((state_ & 0b11L) != 0) {
                    // Example: with state 0b01 and arg1 true, the call returns here. With arg1
                    // false, neither test matches, so the call falls through and specializing adds
                    // 0b10, giving 0b11.
                    if ((state_ & 0b1L) != 0 && arg1 == true) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, arg1, toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    if ((state_ & 0b10L) != 0 && arg1 == false) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, arg1);
                    }
                }
                // The state is about to change, so compiled code that folded the old value is
                // invalidated and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return toDisplayStringAndSpecialize(receiver_, arg1);
            }

            private String toDisplayStringAndSpecialize(PythonAbstractObject receiver_, boolean arg1) {
                // The tree's lock serializes specialization, so two threads cannot insert nodes or
                // update state_ at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-reads state_ under the lock so that bits another thread set meanwhile are
                // kept when OR-ing in the new bit.
                long state_ = this.state_;
                try {
                    if (arg1 == true) {
                        // The node is inserted before the bit is published. The fast path reads
                        // this field only after seeing bit 0b1, so it never finds the bit set with
                        // a null node.
                        this.toDisplayString_sideEffecting_toDisplayCallnode_ = insert(PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.create());
                        this.state_ = state_ = state_ | 0b1;
                        // The lock is released before the display call runs, so it is not held
                        // during arbitrary work; hasLock false stops the finally block from
                        // unlocking twice.
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, arg1, toDisplayString_sideEffecting_toDisplayCallnode_);
                    } else if (arg1 == false) {
                        // The non-side-effecting path needs no helper node, so only the bit is
                        // set.
                        this.state_ = state_ = state_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, arg1);
                    }
                    // Since arg1 is a primitive boolean, one of the two branches above always
                    // returns, so this throw is not reached.
                    throw new UnsupportedSpecializationException(this, new com.oracle.truffle.api.nodes.Node[] {null, null}, receiver_, arg1);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Reads only the two display bits, so cost reflects toDisplayString specialization
                // alone.
                long state_ = this.state_;
                if ((state_ & 0b11L) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & 0b11L & (state_ & 0b11L) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }
}
