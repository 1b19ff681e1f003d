/*
 * Provides the uncached InteropLibrary for Python range objects. It answers messages about array
 * elements, members, execution, instantiation, date, time and time-zone conversion, language,
 * meta-object and identity. Each message asserts the receiver is accepted, casts it to
 * PythonAbstractObject, and calls the method of the same name with uncached helper nodes and
 * profiles as arguments. The only shared state is the two static library factories, so messages
 * may be sent in any order. Most messages get a PythonObjectLibrary bound to the receiver, while
 * the date, time and zone messages get the dispatching form.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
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

/*
 * The uncached interop library exports forward each library message to the
 * matching method of PythonAbstractObject after checking the receiver.
 */
@GeneratedBy(PBigRange.class)
final class PBigRangeGen {

    /**
     * Resolved once when the class is initialized and shared by every message below. Messages ask
     * it for an uncached library instead of holding cached nodes, because the uncached variant
     * stores no specialization state per call site.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by isTimeZone and isIdenticalOrUndefined. Both hand the receiver a dispatching
     * uncached InteropLibrary obtained with getUncached() and no argument.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export holder that ties InteropLibrary to the receiver type. Its only nested member is the
     * uncached implementation below.
     */
    @GeneratedBy(PBigRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Has no fields and specializes on nothing, so one instance can serve any accepted
         * receiver. Each method is marked as a TruffleBoundary, so partial evaluation stops at the
         * call instead of inlining the slow-path Python logic behind it.
         */
        @GeneratedBy(PBigRange.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The assert runs only when Java assertions are enabled. Without them, a receiver
                // that is not a PythonAbstractObject fails at the cast with a ClassCastException.
                // The index arg0 and an uncached delete-item node go to the receiver, and the
                // declared exceptions can only come from that call.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                (((PythonAbstractObject) receiver)).removeArrayElement(arg0, (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropDeleteItemNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                // Same receiver check as every other message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The size is computed by the receiver itself. It gets a PythonObjectLibrary from
                // getUncached(receiver), which is bound to this particular receiver rather than
                // dispatching on each use.
                return (((PythonAbstractObject) receiver)).getArraySize((PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The four element-capability queries (readable, modifiable, insertable,
                // removable) pass the same pair of helpers: a receiver-bound PythonObjectLibrary
                // and the uncached subscript node. The receiver alone decides each answer for
                // index arg0.
                return (((PythonAbstractObject) receiver)).isArrayElementReadable(arg0, (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropSubscriptNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The helpers are the same as for the readable check; only the receiver method
                // called changes.
                return (((PythonAbstractObject) receiver)).isArrayElementModifiable(arg0, (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropSubscriptNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Insertability for index arg0 is decided with the same subscript helper as the
                // other element queries.
                return (((PythonAbstractObject) receiver)).isArrayElementInsertable(arg0, (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropSubscriptNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Removability is decided the same way as the other element queries. The actual
                // deletion in removeArrayElement uses the delete-item node instead of the
                // subscript node.
                return (((PythonAbstractObject) receiver)).isArrayElementRemovable(arg0, (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropSubscriptNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No helper node is passed, so the answer depends only on the receiver's own
                // method.
                return ((((PythonAbstractObject) receiver)).hasMembers());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Each by-name member query (readable, modifiable, insertable, invocable,
                // removable and the two side-effect queries) passes only the uncached key-info
                // node along with the name arg0.
                return (((PythonAbstractObject) receiver)).isMemberReadable(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same key-info helper as isMemberReadable.
                return (((PythonAbstractObject) receiver)).isMemberModifiable(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Insertability of the name arg0 is answered through the same key-info node.
                return (((PythonAbstractObject) receiver)).isMemberInsertable(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Whether the member can be called is answered through the key-info node. The call
                // itself goes through invokeMember.
                return (((PythonAbstractObject) receiver)).isMemberInvocable(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Removability is answered through the key-info node. The actual removal is
                // handled by removeMember with its own helpers.
                return (((PythonAbstractObject) receiver)).isMemberRemovable(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Read side effects are answered through the same key-info node as the other
                // member queries.
                return (((PythonAbstractObject) receiver)).hasMemberReadSideEffects(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Write side effects are answered through the same key-info node.
                return (((PythonAbstractObject) receiver)).hasMemberWriteSideEffects(arg0, (PythonAbstractObject.PKeyInfoNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String arg0, Object... arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The arguments follow the receiver's invokeMember signature by position:
                // inherited-attribute lookup, binary method caller, execute node, two
                // ConditionProfile slots and a builtin-class profile. Both profile slots get the
                // uncached profile. arg1 is forwarded as the argument array unchanged.
                return (((PythonAbstractObject) receiver)).invokeMember(arg0, arg1, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), (PythonAbstractObject.PExecuteNode.getUncached()), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Executability is decided with a receiver-bound PythonObjectLibrary, the same
                // form used by the array messages.
                return (((PythonAbstractObject) receiver)).isExecutable((PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The varargs array arg0 is passed through unchanged. The same uncached execute
                // node also serves invokeMember and instantiate.
                return (((PythonAbstractObject) receiver)).execute(arg0, (PythonAbstractObject.PExecuteNode.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // arg0 is InteropLibrary's flag for including internal members. To build the
                // member list, the receiver gets helpers for a unary special-method call, list
                // conversion, class lookup, subscripting, length and MRO retrieval, plus a
                // receiver-bound PythonObjectLibrary.
                return (((PythonAbstractObject) receiver)).getMembers(arg0, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), (PythonAbstractObject.PInteropSubscriptNode.getUncached()), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                // Removal is given helpers for both item access and attribute access, plus
                // delete-attribute and delete-item nodes. The receiver can therefore remove the
                // name arg0 through either path; its exceptions propagate unchanged.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                (((PythonAbstractObject) receiver)).removeMember(arg0, (PythonAbstractObject.KeyForItemAccess.getUncached()), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))), LookupInheritedAttributeNode.Dynamic.getUncached(), (PythonAbstractObject.PInteropDeleteAttributeNode.getUncached()), (PythonAbstractObject.PInteropDeleteItemNode.getUncached()), (IsBuiltinClassProfile.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                // The receiver decides instantiability with an uncached IsTypeNode.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return (((PythonAbstractObject) receiver)).isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arg0) throws UnsupportedMessageException {
                // Same receiver check as every other message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // arg0 is forwarded unchanged as the constructor arguments, through the same
                // execute node that execute uses.
                return (((PythonAbstractObject) receiver)).instantiate(arg0, (PythonAbstractObject.PExecuteNode.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike most messages, this one calls PYTHON_OBJECT_LIBRARY_.getUncached() with
                // no receiver. That gives the dispatching form, which accepts any value, not just
                // this receiver. It is passed with an attribute reader, a subtype check and two
                // profiles.
                return (((PythonAbstractObject) receiver)).isDate((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver gets the same helpers as isDate plus an exact int cast node. It
                // also gets this, the current uncached InteropLibrary, so the conversion can send
                // interop messages back through this implementation.
                return (((PythonAbstractObject) receiver)).asDate((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (CastToJavaIntExactNode.getUncached()), (this), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The helpers match isDate exactly, with the dispatching PythonObjectLibrary and
                // two uncached profiles.
                return (((PythonAbstractObject) receiver)).isTime((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Mirrors asDate: the exact int cast node and this are passed so the receiver can
                // build the LocalTime.
                return (((PythonAbstractObject) receiver)).asTime((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (CastToJavaIntExactNode.getUncached()), (this), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Besides the isDate helpers, the receiver gets a dispatching uncached
                // InteropLibrary, which it can apply to values other than itself.
                return (((PythonAbstractObject) receiver)).isTimeZone((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (INTEROP_LIBRARY_.getUncached()), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No reference to this is passed here, unlike asDate and asTime. The receiver gets
                // the dispatching InteropLibrary from the static factory instead, along with the
                // cast node.
                return (((PythonAbstractObject) receiver)).asTimeZone((PYTHON_OBJECT_LIBRARY_.getUncached()), (ReadAttributeFromObjectNode.getUncached()), (IsSubtypeNode.getUncached()), (CastToJavaIntExactNode.getUncached()), (INTEROP_LIBRARY_.getUncached()), (ConditionProfile.getUncached()), (ConditionProfile.getUncached()));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answered by the receiver with no helpers.
                return ((((PythonAbstractObject) receiver)).hasLanguage());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns whatever language class the receiver reports; the declared
                // UnsupportedMessageException can only come from that call.
                return ((((PythonAbstractObject) receiver)).getLanguage());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answered by the receiver with no helpers.
                return ((((PythonAbstractObject) receiver)).hasMetaObject());
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The meta-object is obtained through an uncached GetClassNode, which looks up the
                // receiver's class.
                return (((PythonAbstractObject) receiver)).getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The hash is computed through the uncached id builtin node, so it follows the
                // receiver's identity and not its value.
                return (((PythonAbstractObject) receiver)).identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // TriState allows three answers: TRUE, FALSE, or UNDEFINED when the receiver
                // cannot decide identity with arg0. The receiver gets a dispatching InteropLibrary
                // and a PythonObjectLibrary bound to itself.
                return (((PythonAbstractObject) receiver)).isIdenticalOrUndefined(arg0, (INTEROP_LIBRARY_.getUncached()), (PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver))));
            }

        }
    }
}
