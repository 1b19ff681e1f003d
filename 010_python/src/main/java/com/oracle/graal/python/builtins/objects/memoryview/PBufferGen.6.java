/*
 * Supplies PBuffer's implementations of two Truffle libraries: an uncached PythonObjectLibrary,
 * and an InteropLibrary with cached and uncached variants. Each uncached PythonObjectLibrary
 * message asserts that it accepts the receiver, casts it, and forwards to the same-named method on
 * the receiver. It passes that method itself plus uncached libraries, profiles and helper nodes as
 * the extra parameters. Only the iterator message casts to PBuffer and resolves a library for the
 * buffer's delegate rather than for the buffer. The dict and lazy-class messages go through the
 * uncached DynamicObjectLibrary instead of PythonObjectLibrary.
 */
package com.oracle.graal.python.builtins.objects.memoryview;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;

/**
 * Holds the two library factories that the exports below share, so each is resolved once per class
 * load rather than on every call.
 */
@GeneratedBy(PBuffer.class)
final class PBufferGen {
    /**
     * Used only by the dict and lazy-class messages; getUncached() with no receiver yields an
     * instance that can serve any receiver.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Called as getUncached() to fill generic PythonObjectLibrary parameters, and as
     * getUncached(delegate) in the iterator message to get an instance picked for that delegate.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Wraps the PythonObjectLibrary export for PBuffer; only its Uncached variant appears here.
     */
    @GeneratedBy(PBuffer.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each message is marked TruffleBoundary, so it runs as ordinary Java and is never inlined
         * into compiled code. It is for callers that have no node tree to cache specializations
         * in.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Passes this as the receiver's own library, two more generic uncached
             * PythonObjectLibrary instances, one uncached ConditionProfile and the uncached
             * IsNode. The arguments must match the parameter order of
             * PythonAbstractObject.equalsInternal exactly, so a change to that signature has to be
             * mirrored here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                // The assert only runs with assertions enabled; without them, a receiver that is
                // not a PythonAbstractObject fails at the cast below with a ClassCastException
                // instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).equalsInternal(arg0, arg1, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            /**
             * Supplies a PRaiseNode for raising errors, an IsSubtypeNode for class checks and two
             * ConditionProfile slots, both filled from ConditionProfile.getUncached().
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asIndexWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Converts through the uncached CastToJavaStringNode and uses PRaiseNode for errors;
             * only one generic library is passed besides this.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asPathWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaStringNode.getUncached());
            }

            /**
             * Unlike asPathWithState, this passes an IsSubtypeNode before the PRaiseNode, matching
             * the target method's parameter order.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asPStringWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Passes two separate IsBuiltinClassProfile arguments in different slots around the
             * CastToJavaIntExactNode. Swapping them would compile but bind each profile to the
             * wrong parameter.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asFileDescriptorWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached());
            }

            /**
             * Receives the attribute name and a boolean flag and forwards both unchanged. It does
             * not pass this, only an uncached profile and the uncached LookupAttributeNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState arg0, String arg1, boolean arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).lookupAttributeInternal(arg0, arg1, arg2, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            /**
             * Has no thread state; it forwards the name and flag with this and the uncached
             * LookupAttributeOnTypeNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String arg0, boolean arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).lookupAttributeOnTypeInternal(arg0, arg1, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            /**
             * The varargs parameter arrives as an Object array and is handed on as that array, not
             * re-spread.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState arg0, Object... arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).callObjectWithState(arg0, arg1, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            /**
             * This message and the next use the same uncached CallUnboundMethodNode and differ
             * only in which receiver method they forward to.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).callUnboundMethodWithState(arg0, arg1, arg2, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * Forwards to the receiver's variant whose name marks it as ignoring get exceptions;
             * the argument list is identical to the previous message.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).callUnboundMethodIgnoreGetExceptionWithState(arg0, arg1, arg2, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            /**
             * Passes this and one generic uncached library; the special-method name and argument
             * array are forwarded unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).lookupAndCallSpecialMethodWithState(arg0, arg1, arg2, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Same argument shape as lookupAndCallSpecialMethodWithState, but forwards to the
             * regular-method variant on the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).lookupAndCallRegularMethodWithState(arg0, arg1, arg2, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Passes two ConditionProfile slots, both from ConditionProfile.getUncached(), after
             * the PRaiseNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asPIntWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * The method returns int, yet the helper passed is CastToJavaLongLossyNode. The
             * conversion to int happens inside the receiver's asSizeWithState, along with the
             * BranchProfile and PRaiseNode use.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asSizeWithState(arg0, arg1, this, com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode.getUncached());
            }

            /**
             * Passes two ConditionProfile slots separated by the CastToJavaDoubleNode; PRaiseNode
             * comes last in the argument list.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asJavaDoubleWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaDoubleNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Uses the exact long cast node, CastToJavaLongExactNode, rather than the lossy one
             * used by asSizeWithState.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asJavaLongWithState(arg0, this, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached()), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            /**
             * Passes the uncached IsSameTypeNode and IsSubtypeNode, so the receiver can test both
             * type identity and subtyping against arg0.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).typeCheck(arg0, this, com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached());
            }

            /**
             * Takes no thread state; only this and one uncached ConditionProfile are forwarded.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isContextManager(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * The only message that casts to PBuffer rather than a general object type, because it
             * needs getDelegate().
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PBuffer castReceiver = (PBuffer) receiver;
                // The library is resolved for the delegate, not for the buffer, so the call that
                // produces the iterator dispatches on the delegate's type.
                return castReceiver.getIteratorWithState(arg0, ((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver.getDelegate())));
            }

            /**
             * This message and the four dict messages below cast to PythonObject, not
             * PythonAbstractObject, and pass the uncached DynamicObjectLibrary instead of a
             * PythonObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonObject) receiver).setLazyPythonClass(arg0, ((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Reads through the uncached DynamicObjectLibrary; no PythonObjectLibrary or profile
             * is involved.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonObject) receiver).hasDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Same path as hasDict; only the PythonObject method called differs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonObject) receiver).getDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * The new dict arg0 is handed to PythonObject.setDict together with the uncached
             * DynamicObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonObject) receiver).setDict(arg0, ((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }

            /**
             * Like the other dict messages, the removal goes through the uncached
             * DynamicObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonObject) receiver).deleteDict(((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached()));
            }
        }
    }

    /**
     * Registers PBuffer as a receiver of InteropLibrary and builds per-receiver cached or uncached
     * library instances on request.
     */
    @GeneratedBy(PBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Arguments are the library class, the receiver class PBuffer, and false to mark this
            // as a non-default export.
            super(InteropLibrary.class, PBuffer.class, false);
        }

        /**
         * Creates a new Uncached bound to the given receiver on each request rather than sharing
         * one instance.
         */
        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // Checked only when assertions are enabled; the export is registered for PBuffer, so
            // other receivers are not expected here.
            assert receiver instanceof PBuffer;
            InteropLibrary currentLibrary_ = new Uncached(receiver);
            return currentLibrary_;
        }

        /**
         * Returns a new Cached node for the receiver; its child nodes and profiles start empty in
         * the fields below.
         */
        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof PBuffer;
            return new Cached(receiver);
        }

        /**
         * Holds one field per helper the interop messages need. Each field prefix such as
         * writeMemberNode__ or readMemberNode__ groups the helpers used by one message.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The concrete PBuffer class of the receiver, stored as a final field when the node is
             * built.
             */
            private final java.lang.Class<? extends PBuffer> receiverClass_;

            /**
             * Child nodes declared with Node.Child are adopted into this node's tree, so they can
             * specialize and be compiled with it.
             */
            @Node.Child private PythonObjectLibrary receiverPythonObjectLibrary_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptNode getItemNode;
            @Node.Child private com.oracle.graal.python.nodes.interop.PTypeToForeignNode toForeign;
            @Node.Child private PythonAbstractObject.PKeyInfoNode keyInfoNode;
            @Node.Child private GetClassNode getClassThis;
            @Node.Child private ReadAttributeFromObjectNode readTypeNode;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * CompilationFinal lets compiled code fold these profiles as constants; changing one
             * after compilation requires invalidating that code.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile dateTimeModuleProfile;
            @CompilerDirectives.CompilationFinal private ConditionProfile timeModuleProfile;
            @Node.Child private CastToJavaIntExactNode castToIntNode;
            @Node.Child private PythonAbstractObject.ToDisplaySideEffectingNode toDisplayString_sideEffecting_toDisplayCallnode_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeMemberNode__setItemNode_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess writeMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess writeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.PInteropSetAttributeNode writeMemberNode__writeNode_;
            @Node.Child private IsBuiltinClassProfile writeMemberNode__attrErrorProfile_;
            /**
             * The read-member path keeps its own getattribute lookup and call nodes, separate from
             * the invoke-member pair below, so each path specializes on its own.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic readMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode readMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.KeyForItemAccess readMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess readMemberNode__getAttributeKey_;
            @Node.Child private PythonAbstractObject.PInteropSubscriptAssignNode writeArrayElementNode__setItemNode_;
            @Node.Child private PythonAbstractObject.PInteropDeleteItemNode removeArrayElementNode__deleteItemNode_;
            /**
             * Invoke-member has its own getattribute lookup and call, an execute node, two
             * condition profiles and an attribute-error class profile.
             */
            @Node.Child private LookupInheritedAttributeNode.Dynamic invokeMemberNode__lookupGetattributeNode_;
            @Node.Child private CallBinaryMethodNode invokeMemberNode__callGetattributeNode_;
            @Node.Child private PythonAbstractObject.PExecuteNode invokeMemberNode__executeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileGetattribute_;
            @CompilerDirectives.CompilationFinal private ConditionProfile invokeMemberNode__profileMember_;
            @Node.Child private IsBuiltinClassProfile invokeMemberNode__attributeErrorProfile_;
            /**
             * The execute message has its own PExecuteNode, distinct from the one held for
             * invoke-member.
             */
            @Node.Child private PythonAbstractObject.PExecuteNode executeNode__executeNode_;
            /**
             * Get-members uses a keys lookup, a cast to a list, a length node and an MRO node.
             */
            @Node.Child private LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode getMembersNode__keysNode_;
            @Node.Child private CastToListExpressionNode.CastToListInteropNode getMembersNode__castToList_;
            @Node.Child private SequenceNodes.LenNode getMembersNode__lenNode_;
            @Node.Child private TypeNodes.GetMroNode getMembersNode__getMroNode_;
            /**
             * Remove-member resolves item and attribute keys and looks up an inherited deletion
             * attribute through its own dynamic lookup node.
             */
            @Node.Child private PythonAbstractObject.KeyForItemAccess removeMemberNode__getItemKey_;
            @Node.Child private PythonAbstractObject.KeyForAttributeAccess removeMemberNode__getAttributeKey_;
            @Node.Child private LookupInheritedAttributeNode.Dynamic removeMemberNode__getDelItemNode_;

            /**
             * Volatile so writes made on one thread are seen by others; CompilationFinal so
             * compiled code reads it as a constant until that code is invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
        }
    }
}
