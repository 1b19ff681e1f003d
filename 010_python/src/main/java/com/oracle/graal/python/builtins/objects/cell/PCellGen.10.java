/*
 * Implements the uncached interop messages that the @GeneratedBy annotation ties to PCell. The
 * nested Uncached InteropLibrary answers each message in the same way: it casts the receiver to
 * PythonAbstractObject, calls that object's method of the same name and supplies the helpers it
 * needs as uncached node and library instances. The two static library factories are resolved once
 * and used by most of the messages to obtain those libraries. Every message asserts that the
 * library accepts the receiver before the cast. Every message is also a TruffleBoundary, so
 * partial evaluation compiles a call to it instead of inlining its body.
 */
package com.oracle.graal.python.builtins.objects.cell;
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

@GeneratedBy(PCell.class)
final class PCellGen {
    /**
     * getUncached(receiver) gives a library specialized for that one receiver and is what the
     * array, member and identity messages use. The date and time messages call the argument-less
     * getUncached() instead, which gives a dispatching library that is not bound to any receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only isTimeZone, asTimeZone and isIdenticalOrUndefined take a library from this factory, and
     * each does so through the dispatching getUncached(), so the InteropLibrary they pass on is
     * not tied to the receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the InteropLibrary export; its Uncached member keeps no fields, so one instance can
     * serve any number of calls without per-site state.
     */
    @GeneratedBy(PCell.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Uncached interop library implementation, which forwards each message to the receiver object.
        @GeneratedBy(PCell.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The long index is forwarded untouched, with no range check here. Any
             * InvalidArrayIndexException or UnsupportedMessageException thrown by the receiver's
             * readArrayElement reaches the interop caller unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This check runs only when Java assertions are enabled. Without them, a receiver
                // that is not a PythonAbstractObject fails at the cast on the next line with a
                // ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Three helpers are passed, in the order the receiver's method declares them: the
                // library fetched for this exact receiver, the uncached PInteropSubscriptNode and
                // the uncached PTypeToForeignNodeGen node.
                return abstractReceiver.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Writing takes its assignment node from PythonAbstractObjectFactory rather than
                // the read-side PInteropSubscriptNode. The value is passed exactly as the interop
                // caller supplied it, so any conversion happens inside writeArrayElement.
                abstractReceiver.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Removal pairs the receiver-specific library with PInteropDeleteItemNode, the
                // same delete node that removeMember also receives.
                abstractReceiver.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The size query needs only the receiver-specific library and no subscript node.
                // An UnsupportedMessageException from getArraySize propagates to the caller as is.
                return abstractReceiver.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The four isArrayElement predicates declare no checked exceptions. The receiver
                // must therefore answer a negative or out-of-range index with a boolean rather
                // than an InvalidArrayIndexException, and each predicate gets the same library and
                // subscript node for that decision.
                return abstractReceiver.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // hasMembers takes no helper nodes, so its answer depends only on the receiver
                // itself.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Each of the seven member queries from isMemberReadable through
                // hasMemberWriteSideEffects passes the key string unchanged together with the same
                // uncached PKeyInfoNode.
                return abstractReceiver.isMemberReadable(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberModifiable(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberInsertable(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberInvocable(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberRemovable(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.hasMemberReadSideEffects(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String key) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.hasMemberWriteSideEffects(key, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String key, Object... args) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The varargs arrive as one Object[] and are handed over as that array, not
                // spread. Along with the attribute lookup, the binary method caller and
                // PExecuteNode, the receiver gets two separate uncached ConditionProfile
                // arguments, one for each profile parameter, plus an IsBuiltinClassProfile.
                return abstractReceiver.invokeMember(key, args, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // isExecutable consults only the receiver-specific PythonObjectLibrary, while
                // execute below relies on PExecuteNode. The predicate and the call therefore reach
                // the receiver through different helpers.
                return abstractReceiver.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The argument array stays exactly as the interop caller supplied it. invokeMember
                // and instantiate are given the same PExecuteNode type, so calling the object,
                // calling a member and instantiating share one execution helper.
                return abstractReceiver.execute(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Member listing takes the most helpers of any message: a unary lookup-and-call
                // node, a cast to list, GetClassNode, TypeNodes.GetMroNode, the receiver-specific
                // library, the subscript node and a length node. includeInternal is passed through
                // unchanged.
                return abstractReceiver.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String key) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Removal receives two key helpers, KeyForItemAccess and KeyForAttributeAccess,
                // and one delete node for each kind, plus the attribute lookup, the
                // receiver-specific library and a builtin-class profile. Which deletion runs is
                // decided inside removeMember, and its UnknownIdentifierException or
                // UnsupportedMessageException passes straight through.
                abstractReceiver.removeMember(key, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Instantiability is judged only with TypeNodes.IsTypeNode and no library, while
                // instantiate below executes through PExecuteNode.
                return abstractReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... args) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.instantiate(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * isDate receives ReadAttributeFromObjectNode, IsSubtypeNode and two uncached
             * ConditionProfile instances. isTime receives the same set, and isTimeZone adds an
             * InteropLibrary to it.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The PythonObjectLibrary here comes from the argument-less getUncached(), so it
                // is a dispatching library that is not bound to the receiver and can accept any
                // object handed to it.
                return abstractReceiver.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // asDate adds CastToJavaIntExactNode and passes this Uncached instance as its
                // InteropLibrary argument. Interop messages the receiver sends through that
                // argument therefore land in the methods of this class, including their accepts
                // assertions.
                return abstractReceiver.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // asTime follows the same pattern as asDate, including passing this instance as
                // the InteropLibrary, and isTime above follows isDate.
                return abstractReceiver.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Unlike the date and time messages, the time zone pair takes its InteropLibrary
                // from INTEROP_LIBRARY_ rather than using this instance, so the library it gets
                // dispatches on whatever object it is later given.
                return abstractReceiver.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // asTimeZone adds CastToJavaIntExactNode as asDate and asTime do. An
                // UnsupportedMessageException from the receiver reaches the caller unchanged.
                return abstractReceiver.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The language queries take no helpers, and getLanguage may still throw
                // UnsupportedMessageException as its signature declares.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The meta-object is produced by the receiver with GetClassNode, the same class
                // lookup that getMembers also receives.
                return abstractReceiver.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The identity hash is produced by the receiver using the uncached
                // IdExpressionNodeGen from BuiltinFunctionsFactory. Nothing is stored here, so
                // every call goes through that node again.
                return abstractReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The TriState result lets the receiver answer TRUE, FALSE or UNDEFINED. It gets
                // the other object, a dispatching InteropLibrary not bound to either object, and
                // the PythonObjectLibrary bound to the receiver.
                return abstractReceiver.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver));
            }
        }
    }
}
