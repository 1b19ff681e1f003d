/*
 * Exposes a Python dict values view to the Truffle interop protocol through an uncached
 * InteropLibrary implementation. Each message asserts that the receiver is accepted, casts it to
 * PythonAbstractObject and calls the method of the same name on it. The uncached helper nodes,
 * profiles and libraries that method needs are passed in as arguments. The two static library
 * factories are resolved once and shared by all messages. The bridge keeps no state of its own
 * between calls, so its messages do not depend on one another's order.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.interop.PTypeToForeignNodeGen;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

// Generated interop bridge for the dict values view. It forwards array, member, execution,
// instantiation, date, time and identity queries to the wrapped Python object, after checking
// that the receiver is accepted.
@GeneratedBy(PDictView.PDictValuesView.class)
final class PDictValuesViewGen {

    /**
     * Resolved once when the class is initialized. The array, execution, member-listing,
     * member-removal and identity messages call getUncached(receiver_) to get a library for that
     * receiver. The date, time and time-zone checks call the no-argument getUncached() instead.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Generic InteropLibrary factory. Only the time-zone messages and isIdenticalOrUndefined use
     * it, passing getUncached() on to the receiver. The date and time conversions pass this export
     * itself instead.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the InteropLibrary export for the values view; the only implementation nested here is
     * the uncached one.
     */
    @GeneratedBy(PDictView.PDictValuesView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each method is marked TruffleBoundary so partial evaluation stops at the call rather
         * than inlining the dynamic lookups that uncached nodes perform.
         */
        @GeneratedBy(PDictView.PDictValuesView.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The assert only runs when assertions are enabled. Without it, a receiver of
                // another type fails at the cast on the next line with ClassCastException instead
                // of this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The index stays a long and is handed over unchecked. Any
                // UnsupportedMessageException or InvalidArrayIndexException thrown by the receiver
                // propagates unchanged. The subscript node performs the item read, and the
                // type-to-foreign node is supplied for the value that is returned.
                return receiver_.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Writing passes the value plus the subscript-assign node. No type-to-foreign node
                // is supplied here, since nothing is returned to the caller.
                receiver_.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal swaps the subscript node for the delete-item node; exceptions from the
                // receiver propagate as with reads and writes.
                receiver_.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The size comes from the receiver using only its PythonObjectLibrary; no
                // subscript node is involved.
                return receiver_.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The four element queries here and below pass the same three arguments: the
                // index, the receiver's library and the subscript node. Which query is asked
                // depends only on the method called on the receiver. These queries declare no
                // exceptions, so a bad index has to be answered with a boolean.
                return receiver_.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Insertability is asked with the same subscript node as readability, not with the
                // assign node the write path uses.
                return receiver_.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The receiver answers this alone, so the result is the same whatever member might
                // later be asked about.
                return receiver_.hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Each of the seven per-member queries, from here through the write side-effect
                // check, passes the member name with the same uncached PKeyInfoNode. They differ
                // only in the receiver method called.
                return receiver_.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Invocability is answered through the key-info node too, separately from the
                // lookup and call machinery that invokeMember uses.
                return receiver_.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Read and write side effects are also reported through the key-info node, so they
                // are judged the same way as readability and modifiability.
                return receiver_.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException,
                            UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The attribute is found with the dynamic inherited-attribute lookup and called
                // through the binary-method and execute nodes. The two ConditionProfile arguments
                // are distinct uncached instances bound by position, so their order must follow
                // the receiver method's parameter list. UnknownIdentifierException from the
                // receiver reaches the caller unchanged.
                return receiver_.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Executability is decided from the receiver's own PythonObjectLibrary. The call
                // itself, below, goes through PExecuteNode instead.
                return receiver_.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The arguments array is forwarded as is. PExecuteNode is the same node that
                // invokeMember and instantiate receive.
                return receiver_.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // includeInternal is forwarded unchanged. Building the member list uses unary
                // lookup-and-call, list casting, class lookup, subscripting, length and MRO nodes.
                // Their order is positional and must match the receiver's signature.
                return receiver_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Nodes for both the item-style and the attribute-style removal paths are
                // supplied, each with its key node. The receiver picks which path a member name
                // takes, and either exception type reaches the caller.
                receiver_.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Instantiability depends only on the type check done through IsTypeNode.
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Instantiation reuses PExecuteNode, so creating an instance and calling the
                // object share one execution path.
                return receiver_.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This uses the no-argument PythonObjectLibrary rather than one for this receiver.
                // The attribute-read and subtype nodes plus two positional profiles are what the
                // receiver uses to decide.
                return receiver_.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This uncached InteropLibrary itself is passed as an argument, together with
                // CastToJavaIntExactNode. UnsupportedMessageException from the receiver propagates
                // when no date can be produced.
                return receiver_.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This takes the same helper set as isDate, so date and time detection share one
                // shape.
                return receiver_.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This mirrors asDate, again passing this export itself and the exact-int cast
                // node.
                return receiver_.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike the date and time checks, this receives the generic uncached
                // InteropLibrary from the shared factory rather than this export.
                return receiver_.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The conversion gets both the exact-int cast node and the generic InteropLibrary.
                // UnsupportedMessageException propagates from the receiver.
                return receiver_.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The receiver answers this without helper nodes, as getLanguage below also does.
                return receiver_.hasLanguage();
            }

            @Override
            @TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getLanguage();
            }

            @TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This takes no helpers, while getMetaObject below needs a class-lookup node to
                // produce its result.
                return receiver_.hasMetaObject();
            }

            @TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The meta object is obtained with the uncached GetClassNode handed to the
                // receiver.
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The hash is computed by the receiver with the uncached id-expression node, so
                // identity hashing goes through that node.
                return receiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The other object is compared using the generic InteropLibrary and the receiver's
                // own PythonObjectLibrary. The TriState result lets the receiver answer UNDEFINED
                // rather than only TRUE or FALSE.
                return receiver_.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }
        }
    }
}
