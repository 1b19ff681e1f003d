/*
 * Exposes Python integer objects to the polyglot interop protocol through an uncached
 * InteropLibrary. Every message casts the receiver to PythonAbstractObject and calls the method of
 * the same name there, passing the uncached helper nodes, profiles and libraries that method takes
 * as parameters. The two static library factories are resolved once, when the class initializes,
 * and all messages share them to obtain uncached PythonObjectLibrary and InteropLibrary instances
 * per call. The exporter keeps no state of its own, so messages need no particular order, and the
 * real work and the declared exceptions come from PythonAbstractObject.
 */
package com.oracle.graal.python.builtins.objects.ints;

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
 * Interop library exports for the integer object. Each interop message is
 * forwarded to the matching method on the underlying abstract object,
 * supplying the uncached helper nodes and profiles that the call needs.
 */
@GeneratedBy(PInt.class)
final class PIntGen {
    /**
     * Resolved once at class initialization. Most messages ask it for an uncached library bound to
     * the current receiver. The date, time and time-zone messages instead use its
     * receiver-independent uncached instance from the no-argument getUncached().
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(
                    PythonObjectLibrary.class);
    /**
     * Supplies an uncached InteropLibrary that is not bound to any receiver. Only the time-zone
     * and identity messages pass it down; the other messages either need no interop library or
     * hand over this Uncached instance itself.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(
                    InteropLibrary.class);

    /**
     * Export holder that ties the InteropLibrary messages to the integer receiver type; its only
     * member is the Uncached implementation that follows.
     */
    @GeneratedBy(PInt.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Serves callers that have no node tree in which to cache specializations. Each message
         * therefore fetches its helpers through getUncached() at call time rather than holding
         * adopted child nodes. With no fields, one instance can answer for any receiver it
         * accepts.
         */
        @GeneratedBy(PInt.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Each message is a TruffleBoundary, so partial evaluation stops here instead of
             * inlining the dynamic lookups the uncached helpers perform.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                // This check only runs when Java assertions are enabled. Without it, a receiver
                // that is not a PythonAbstractObject fails with a ClassCastException on the cast
                // below instead of the assertion message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The member string is handed over with key nodes for both item-style and
                // attribute-style access, an inherited-attribute lookup, a binary method caller, a
                // subscript node and a Python-to-foreign type node. PythonAbstractObject chooses
                // among them, and an UnknownIdentifierException thrown there reaches the caller
                // unchanged.
                return receiver_.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Only the receiver-bound PythonObjectLibrary is needed; the answer comes entirely
                // from PythonAbstractObject.hasArrayElements.
                return receiver_.hasArrayElements(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The long index is passed on unchanged, with no narrowing or bounds check here.
                // Any range or type problem is reported by PythonAbstractObject as
                // InvalidArrayIndexException or UnsupportedMessageException.
                return receiver_.readArrayElement(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Writes use the subscript-assign node from PythonAbstractObjectFactory rather
                // than the read-only subscript node the other array messages receive. The value
                // goes through exactly as the caller gave it.
                receiver_.writeArrayElement(index, value, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal pairs the receiver-bound library with the interop delete-item node; both
                // declared exceptions propagate from PythonAbstractObject.
                receiver_.removeArrayElement(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The size is computed by PythonAbstractObject from the receiver-bound library. An
                // UnsupportedMessageException from there reaches the interop caller directly.
                return receiver_.getArraySize(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This and the next three element predicates receive the same argument set: the
                // index, the receiver-bound library and the subscript node. They differ only in
                // which PythonAbstractObject method decides the answer.
                return receiver_.isArrayElementReadable(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Reuses the read subscript node, so modifiability is judged by
                // PythonAbstractObject from lookups rather than from an attempted write.
                return receiver_.isArrayElementModifiable(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Insertability gets the same inputs as readability; whether an out-of-range index
                // counts as insertable is decided inside PythonAbstractObject.
                return receiver_.isArrayElementInsertable(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removability also relies only on the subscript node and the library, without the
                // delete-item node that removeArrayElement uses.
                return receiver_.isArrayElementRemovable(index, PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Needs no helper nodes; PythonAbstractObject.hasMembers answers from the receiver
                // alone.
                return receiver_.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // This and the six member queries after it each pass only the member name and an
                // uncached PKeyInfoNode. That node is the single source for the readable,
                // modifiable, insertable, invocable, removable and side-effect answers.
                return receiver_.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Same key-info node as isMemberReadable, so the two answers come from one lookup
                // mechanism.
                return receiver_.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Insertability uses the same key-info node; whether a name that does not exist
                // yet is insertable is decided there.
                return receiver_.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Invocability goes through the key-info node as well, not through the execute
                // node that invokeMember uses.
                return receiver_.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The removability answer comes from the key-info node, independently of the
                // delete nodes removeMember receives.
                return receiver_.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Read side effects are reported by the key-info node for the given member name.
                return receiver_.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Write side effects come from the same key-info node.
                return receiver_.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The argument array is passed through without copying or conversion here. Two
                // separate uncached ConditionProfile instances fill the two profile parameters;
                // uncached profiles record nothing, so they only satisfy the method signature.
                // Both declared exceptions propagate unchanged.
                return receiver_.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Executability is decided with the receiver-bound PythonObjectLibrary; execute
                // itself is handed an execute node instead.
                return receiver_.isExecutable(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Calls go through PExecuteNode with the caller's arguments. An
                // UnsupportedMessageException from a receiver that cannot be called propagates
                // from there.
                return receiver_.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Member enumeration is the heaviest message. includeInternal is passed through,
                // together with nodes to look up and call a unary method, cast a result to a list,
                // take its length, fetch the class and its MRO, subscript, and query the
                // receiver-bound library. The returned object is whatever PythonAbstractObject
                // builds.
                return receiver_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal gets key nodes for item and attribute access, an inherited-attribute
                // lookup, separate delete nodes for attributes and items, and a builtin-class
                // profile. PythonAbstractObject uses them to choose between deleting an attribute
                // and deleting an item.
                receiver_.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Instantiability is decided with an IsTypeNode alone, without the
                // PythonObjectLibrary.
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Instantiation goes through the same PExecuteNode as execute, with the caller's
                // argument array.
                return receiver_.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the receiver-independent PythonObjectLibrary, an attribute reader and a
                // subtype check, plus two uncached profiles that record nothing.
                return receiver_.isDate(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // In addition to the isDate inputs, the conversion gets an exact-int cast node and
                // this Uncached instance itself. A field that does not fit an int, or a receiver
                // that is not a date, surfaces as the exceptions thrown inside
                // PythonAbstractObject.
                return receiver_.asDate(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Mirrors isDate: the same kinds of helpers are passed, and
                // PythonAbstractObject.isTime decides the answer.
                return receiver_.isTime(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Mirrors asDate, again passing this Uncached instance and the exact-int cast
                // node. The LocalTime returned and any UnsupportedMessageException come from
                // PythonAbstractObject.asTime.
                return receiver_.asTime(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike the date and time checks, the time-zone check also receives the shared
                // receiver-independent InteropLibrary from INTEROP_LIBRARY_.
                return receiver_.isTimeZone(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PIntGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes the shared InteropLibrary rather than this, together with the exact-int
                // cast node. The resulting ZoneId or exception comes from
                // PythonAbstractObject.asTimeZone.
                return receiver_.asTimeZone(PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PIntGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Answered by PythonAbstractObject without any helper node.
                return receiver_.hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Returns the language class reported by PythonAbstractObject; the declared
                // UnsupportedMessageException is only passed through.
                return receiver_.getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Answered directly by PythonAbstractObject from the receiver.
                return receiver_.hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The meta object is derived with an uncached GetClassNode, so it follows the
                // receiver's class as that node reports it.
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The identity hash is produced through the builtin id expression node, so interop
                // identity hashing goes through the same id computation.
                return receiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The other value gets the receiver-independent InteropLibrary, while the receiver
                // gets the PythonObjectLibrary bound to it. PythonAbstractObject returns a
                // TriState, so undefined is a possible answer besides identical and not identical.
                return receiver_.isIdenticalOrUndefined(other, PIntGen.INTEROP_LIBRARY_.getUncached(), PIntGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }
        }

    }
}
