/*
 * Exposes PDictView.PDictItemsView objects to Truffle interop through an uncached InteropLibrary
 * implementation. Each message asserts that the receiver is accepted, casts it to
 * PythonAbstractObject and forwards to the like-named method on that object. It also passes
 * uncached instances of every helper node, profile and library that method takes as parameters.
 * The two static library factories are resolved once, when the class is initialized, and are
 * shared by all messages. Every message is marked @TruffleBoundary, so the Truffle compiler calls
 * it rather than inlining its body into compiled code.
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

@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {
    /**
     * Resolved once and reused. Most messages below call getUncached(pythonReceiver) to get a
     * PythonObjectLibrary for that receiver. The date, time and time-zone messages instead call
     * getUncached() with no argument, getting the general uncached instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only isTimeZone, asTimeZone and isIdenticalOrUndefined use this factory. Each calls
     * getUncached() without a receiver, so the library they pass on is not bound to any particular
     * object.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Extends LibraryExport for InteropLibrary, so this nested class is where the interop messages
     * for the items view are supplied. It holds the Uncached implementation below.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Uncached variant: no message keeps cached nodes or specialization state. Each call
         * fetches fresh uncached helpers, so one instance can serve any receiver that accepts()
         * allows. The cost is that no profiling data is ever gathered.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The assert runs only when Java assertions are enabled. Without it, a receiver of
                // the wrong kind would fail on the cast below with a ClassCastException instead of
                // this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Three helpers are handed to the receiver's readArrayElement: the
                // PythonObjectLibrary for this receiver, the interop subscript node and the
                // PTypeToForeignNodeGen node. UnsupportedMessageException and
                // InvalidArrayIndexException come unchanged from that call.
                return pythonReceiver.readArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Writing uses the subscript-assign node from PythonAbstractObjectFactory rather
                // than the read subscript node. The value argument is passed through untouched
                // between the index and the helpers.
                pythonReceiver.writeArrayElement(index, value, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Removal pairs the receiver's library with the interop delete-item node. Any
                // index or unsupported-message exception is thrown from the receiver method and
                // simply propagates out.
                pythonReceiver.removeArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The size query needs only the receiver's own PythonObjectLibrary and no node.
                // Any UnsupportedMessageException comes from the receiver.
                return pythonReceiver.getArraySize((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // This and the next three element checks (modifiable, insertable, removable) share
                // the same shape. Each passes the index, the receiver's library and the read
                // subscript node, and differs only in which receiver method is called. None of
                // them declares a checked exception.
                return pythonReceiver.isArrayElementReadable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isArrayElementModifiable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isArrayElementInsertable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isArrayElementRemovable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // hasMembers takes no helpers, so the receiver is cast inline instead of through a
                // local variable.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // This and the other member-key queries down to hasMemberWriteSideEffects each
                // pass the name plus one uncached PKeyInfoNode. The receiver derives every answer
                // through that node, and only the method called differs.
                return pythonReceiver.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // invokeMember takes the most varied helpers: a dynamic inherited-attribute
                // lookup, a binary-method call node, the execute node and a builtin-class profile.
                // It also gets two distinct ConditionProfile arguments, which are both the
                // uncached profile here. The varargs array is passed on as a single array, not
                // spread.
                return pythonReceiver.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Whether the receiver is executable is decided by its own PythonObjectLibrary,
                // fetched for this receiver.
                return pythonReceiver.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }

            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // execute and instantiate both rely on the same uncached PExecuteNode. They differ
                // only in the receiver method they call.
                return pythonReceiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // getMembers forwards includeInternal and seven helpers: a unary lookup-and-call
                // node, a cast-to-list node, GetClassNode, the receiver's library, the subscript
                // node, a sequence length node and a type MRO node. Argument order must match the
                // receiver method's parameter order exactly.
                return pythonReceiver.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Removal gets both key helpers, one for item access and one for attribute access,
                // plus a delete node for each kind. This lets the receiver decide whether the name
                // refers to an item or an attribute before deleting.
                pythonReceiver.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Instantiation reuses the execute node; the arguments array goes on unchanged.
                return pythonReceiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The date check uses the general uncached PythonObjectLibrary, an attribute
                // reader, a subtype check and two uncached condition profiles.
                return pythonReceiver.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // asDate adds an exact int cast node and passes this uncached InteropLibrary
                // itself. The receiver method can therefore send further interop messages through
                // the same implementation.
                return pythonReceiver.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // isTime takes exactly the same helper set as isDate.
                return pythonReceiver.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // asTime mirrors asDate, including passing this as the interop library.
                return pythonReceiver.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // isTimeZone does not pass this. It hands over a separate uncached InteropLibrary
                // from INTEROP_LIBRARY_.
                return pythonReceiver.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // asTimeZone combines the int cast node from asDate and asTime with the separate
                // uncached InteropLibrary used by isTimeZone.
                return pythonReceiver.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // hasLanguage and getLanguage take no helpers and call the receiver directly.
                // getLanguage may throw UnsupportedMessageException from the receiver.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // hasMetaObject is answered by the receiver alone, with no helper nodes.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The meta-object is obtained with the uncached GetClassNode, written here with
                // its full package name.
                return pythonReceiver.getMetaObject(com.oracle.graal.python.nodes.object.GetClassNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The identity hash is computed by the receiver using the builtin id expression
                // node.
                return pythonReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The result is a TriState, which can leave identity undefined rather than only
                // true or false. Both the uncached InteropLibrary and this receiver's
                // PythonObjectLibrary are supplied for comparing against other.
                return pythonReceiver.isIdenticalOrUndefined(other, (InteropLibrary) INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }

        }
    }
}
