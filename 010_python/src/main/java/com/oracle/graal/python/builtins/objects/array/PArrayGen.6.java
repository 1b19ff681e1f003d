/*
 * Connects PArray to two Truffle libraries, PythonObjectLibrary and InteropLibrary. Each
 * PythonObjectLibrary message in the uncached export checks and casts the receiver, then forwards
 * to the matching method on PythonAbstractObject, PythonObject or PArray, handing it uncached
 * helper nodes and profiles. The InteropLibrary export creates either an Uncached library or a
 * Cached library for a PArray receiver. A Cached library owns a PythonObjectLibrary built for its
 * receiver and a state_ bit set that records which specializations are active. It also holds child
 * nodes and profiles for its message paths. toDisplayString uses state_ for a fast path and drops
 * to the interpreter to specialize when no active bit matches the call.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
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
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Holds three LibraryFactory constants, each resolved once when the class initializes, so that
 * every export and library instance below shares the same factories.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {
    /**
     * Read only inside Cached.accepts, where its uncached instance asserts that a PArray receiver
     * has no dynamic dispatch target, which this export relies on.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Its uncached instance is the object-storage library passed to the PythonObject methods that
     * read or change the lazy Python class and the instance dict.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Serves two roles: getUncached() is the second PythonObjectLibrary passed by several uncached
     * forwards, and create(receiver) builds the per-receiver library kept by Cached.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PArray. Its Uncached library resolves every message
     * without cached nodes or profiling feedback.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each override is a TruffleBoundary, so the compiler does not inline these uncached node
         * paths. The accepts assertion runs only when Java assertions are enabled; otherwise a
         * wrong receiver fails at the cast instead. The cast type varies by message:
         * PythonAbstractObject for calls and conversions, PythonObject for class and dict access,
         * and PArray for the buffer messages.
         */
        @GeneratedBy(PArray.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Argument order changes in the forward: thread state, callable, varargs, then the
                // uncached CallUnboundMethodNode that does the call.
                return arg0Value.callUnboundMethodWithState(arg1Value, arg2Value, arg3Value,
                        PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0Value_,
                    PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Forwards in the same way as callUnboundMethodWithState, with the same uncached
                // call node. Only the PythonAbstractObject method it targets differs.
                return arg0Value.callUnboundMethodIgnoreGetExceptionWithState(arg1Value, arg2Value, arg3Value,
                        PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Passes this library as the receiver's own library and a separate uncached
                // PythonObjectLibrary as the second library argument. The regular-method variant
                // below uses the same pairing.
                return arg0Value.lookupAndCallSpecialMethodWithState(arg1Value, arg2Value, arg3Value, this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object arg0Value_, PArguments.ThreadState arg1Value,
                    String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.lookupAndCallRegularMethodWithState(arg1Value, arg2Value, arg3Value, this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Two independent uncached ConditionProfile instances are passed because the
                // target method takes two profile parameters. Uncached profiles record nothing, so
                // both branches remain ordinary code here.
                return arg0Value.asPIntWithState(arg1Value, this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object arg0Value_, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The forward keeps the caller's order of arg1Value and thread state. It adds a
                // branch profile, a condition profile, a raise node and a lossy long cast node.
                return arg0Value.asSizeWithState(arg1Value, arg2Value, this, BranchProfile.getUncached(),
                        ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The conversion gets both libraries, two condition profiles, a double cast node
                // and a raise node. Their order must match the PythonAbstractObject signature
                // exactly.
                return arg0Value.asJavaDoubleWithState(arg1Value, this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                        ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Uses the exact long cast node rather than the lossy one used by asSizeWithState.
                return arg0Value.asJavaLongWithState(arg1Value, this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The type test is given both a same-type node and a subtype node, so
                // PythonAbstractObject can handle an exact match and an inheritance match with
                // separate nodes.
                return arg0Value.typeCheck(arg1Value, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(),
                        IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object arg0Value_, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The ValueProfile comes before this library in the argument list. The iterator
                // check node, object factory and raise node come after the second library.
                return arg0Value.getIteratorWithState(arg1Value, ValueProfile.getUncached(), this,
                        PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(),
                        PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                // Needs the narrower PythonObject cast, which succeeds because PArray reaches
                // PythonObject through its class hierarchy, as these casts require. The object
                // library performs the actual write.
                arg0Value.setLazyPythonClass(arg1Value, PArrayGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                // The has, get, set and delete dict messages all forward to PythonObject with the
                // same uncached DynamicObjectLibrary instance.
                return arg0Value.hasDict(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                return arg0Value.getDict(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object arg0Value_, PDict arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                arg0Value.setDict(arg1Value, PArrayGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject arg0Value = (PythonObject) arg0Value_;
                arg0Value.deleteDict(PArrayGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the other messages, this calls a static PArray method with the cast
                // receiver and passes no helper nodes.
                return PArray.isBuffer((PArray) receiver);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte[] getBufferBytes(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PArray arg0Value = (PArray) arg0Value_;
                // The byte copy is produced by the storage ToByteArrayNode and reaches the caller
                // through PArray.getBufferBytes.
                return arg0Value.getBufferBytes(SequenceStorageNodesFactory.ToByteArrayNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int getBufferLength(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PArray arg0Value = (PArray) arg0Value_;
                // The length comes from the storage LenNode, so it is an element count taken from
                // the array's sequence storage.
                return arg0Value.getBufferLength(SequenceStorageNodes.LenNode.getUncached());
            }
        }
    }

    /**
     * Export of InteropLibrary for PArray. It creates one library per receiver, either Uncached or
     * Cached.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        private InteropLibraryExports() {
            // Registers the InteropLibrary export for receiver class PArray. The false argument
            // marks it as not being a default export.
            super(InteropLibrary.class, PArray.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Both factory methods assert the receiver type only. A non-PArray receiver is caught
            // here only when assertions are enabled.
            assert receiver instanceof PArray;
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PArray;
            // The receiver is passed through so the Cached constructor can build a
            // PythonObjectLibrary specialized to it.
            return new Cached(receiver);
        }

        /**
         * Node-based InteropLibrary for PArray receivers. The Node.Child fields are adopted into
         * the node tree, and the CompilationFinal fields are treated as constants by compiled
         * code. That is why a state change must invalidate compiled code first.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends InteropLibrary {
            /**
             * Created for the constructor's receiver. accepts defers to it, so this Cached library
             * stays usable only while that library still accepts the receiver.
             */
            @Node.Child
            private PythonObjectLibrary receiverPythonObjectLibrary_;
            /**
             * Bit set of active specializations. Because compiled code folds it as a constant, it
             * must only be changed after transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child
            private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child
            private GetClassNode getClassThis;
            @Node.Child
            private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile timeModuleProfile;
            @Node.Child
            private CastToJavaIntExactNode castToIntNode;
            /**
             * The call node handed to doSideEffecting, which is the display path used when side
             * effects are allowed.
             */
            @Node.Child
            private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child
            private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child
            private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child
            private PTypeToForeignNode readMemberNode__toForeign_;
            @Node.Child
            private SequenceNodes.GetSequenceStorageNode readArrayElementNode__getSequenceStorageNode_;
            @Node.Child
            private SequenceStorageNodes.GetItemScalarNode readArrayElementNode__getItem_;
            @Node.Child
            private SequenceStorageNodes.SetItemScalarNode writeArrayElementNode__setItem_;
            @Node.Child
            private SequenceStorageNodes.DeleteItemNode removeArrayElementNode__delItem_;
            @Node.Child
            private SequenceNodes.GetSequenceStorageNode getArraySizeNode__getSequenceStorageNode_;
            @Node.Child
            private SequenceStorageNodes.LenNode getArraySizeNode__lenNode_;
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementModifiableNode__lenNode_;
            @Node.Child
            private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementModifiableNode__normalize_;
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementInsertableNode__lenNode_;
            @Node.Child
            private SequenceStorageNodes.LenNode isArrayElementRemovableNode__lenNode_;
            @Node.Child
            private IndexNodes.NormalizeIndexCustomMessageNode isArrayElementRemovableNode__normalize_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child
            private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child
            private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            @Node.Child
            private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child
            private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child
            private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child
            private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            @Node.Child
            private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child
            private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child
            private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteAttributeNode removeMemberNode__deleteAttributeNode_;
            @Node.Child
            private PythonAbstractObject.PInteropDeleteItemNode removeMemberNode__delItemNode_;
            @Node.Child
            private IsBuiltinClassProfile removeMemberNode__attrErrorProfile_;
            @Node.Child
            private TypeNodes.IsTypeNode isInstantiableNode__isTypeNode_;
            @Node.Child
            private PythonAbstractObject.PExecuteNode instantiateNode__executeNode_;
            @Node.Child
            private PythonObjectLibrary isDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary asDateNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary asTimeNode__plib_;
            @Node.Child
            private PythonObjectLibrary isTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary isTimeZoneNode__lib_;
            @Node.Child
            private PythonObjectLibrary asTimeZoneNode__plib_;
            @Node.Child
            private InteropLibrary asTimeZoneNode__lib_;
            @Node.Child
            private BuiltinFunctions.IdExpressionNode identityHashCodeNode__idNode_;
            @Node.Child
            private InteropLibrary isIdenticalOrUndefinedNode__otherLib_;

            /**
             * super.insert adopts the created library as a child of this node, so it belongs to
             * the same tree and is compiled with it.
             */
            Cached(Object originalReceiver) {
                PArray receiver = (PArray) originalReceiver;
                receiverPythonObjectLibrary_ = super.insert(PArrayGen.PYTHON_OBJECT_LIBRARY_.create(receiver));
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checked only with assertions enabled. It confirms that no PArray receiver
                // reports a dynamic dispatch target, because this export would then be the wrong
                // one to use.
                assert !(receiver instanceof PArray)
                        || PArrayGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached()
                        .dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Rejects any receiver that is not a PArray before the delegate is asked, because
                // that library was created for a PArray.
                if (!(receiver instanceof PArray)) {
                    return false;
                }
                // A PArray can still be rejected when the receiver-specific PythonObjectLibrary no
                // longer accepts it, and in that case a new library has to be created.
                if (!receiverPythonObjectLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object toDisplayString(Object arg0Value_, boolean arg1Value) {
                assert arg0Value_ instanceof PArray : "Invalid library usage. Library does not accept given receiver.";
                // Checks that this library has been adopted into a node tree before its child
                // nodes are used.
                assert assertAdopted();
                PArray arg0Value = (PArray) arg0Value_;
                // state_ is read once into a local so that both bit tests see the same value even
                // if another thread specializes at the same time.
                long state = state_;
                // bit 0: side-effecting specialization active, bit 1: non-side-effecting one active
                if ((state & 3L) != 0L) {
                    // Takes the side-effecting path only when bit 0 is set and the caller allows
                    // side effects. For example, state 1 with arg1Value true returns here.
                    if ((state & 1L) != 0L && arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doSideEffecting(arg0Value, arg1Value,
                                toDisplayString_sideEffecting_toDisplayCallnode_);
                    }
                    // Takes the non-side-effecting path only when bit 1 is set and arg1Value is
                    // false. With state 1 and arg1Value false, neither test matches, so execution
                    // falls through to specialize.
                    if ((state & 2L) != 0L && !arg1Value) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(arg0Value, arg1Value);
                    }
                }
                // The deoptimization must happen before specializing, because state_ is
                // compilation-final and compiled code may have folded its old value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Picks and records the specialization matching arg1Value, then returns its
                // result. With state 3, both cases take the fast path above.
                return toDisplayStringAndSpecialize(arg0Value, arg1Value);
            }
        }
    }
}
