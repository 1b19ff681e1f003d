/*
 * Implements the Truffle InteropLibrary messages for PFunction receivers in an uncached form, so
 * that callers from other languages can query and use a Python function object without a
 * specialized node tree. Each message asserts that the receiver is accepted and casts it. It then
 * forwards to the receiver's method of the same name, passing the uncached helper nodes, profiles
 * and libraries that method declares as parameters. All messages except the executable-name pair
 * forward to PythonAbstractObject; that pair casts to PFunction. The two static library factories
 * are resolved once when the class loads and are shared by every message that needs a nested
 * library.
 */
package com.oracle.graal.python.builtins.objects.function;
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

/**
 * Groups the shared library factories and the InteropLibrary export for PFunction under one
 * package-private holder class.
 */
@GeneratedBy(PFunction.class)
final class PFunctionGen {
    /**
     * Resolved once and shared by all messages. getUncached(receiver) yields a library specialized
     * to that receiver, while getUncached() with no argument yields one that dispatches on every
     * call. Both forms are used below, so check which one a message needs before changing it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Always used in the getUncached() form, by isTimeZone, asTimeZone and isIdenticalOrUndefined.
     * One dispatched instance can therefore be handed any object, whatever its type.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Binds the InteropLibrary export for PFunction. The only implementation held here is the
     * Uncached class below.
     */
    @GeneratedBy(PFunction.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Keeps no cached state and no node specializations; every call fetches fresh uncached
         * helpers. Each method carries TruffleBoundary, which keeps these slow-path calls out of
         * partial evaluation, so they cost a real call when reached from compiled code.
         */
        @GeneratedBy(PFunction.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                // This check runs only when assertions are enabled. Without them, a receiver of
                // the wrong type is not caught here and fails at the cast on the next line with a
                // ClassCastException. Every message below repeats this pattern.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver is cast to PythonAbstractObject because the array, member,
                // execution, date and identity messages are implemented there rather than on
                // PFunction.
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Passes a PythonObjectLibrary specialized to this receiver, so the answer comes
                // from the receiver's own library export.
                return dispatchedReceiver.hasArrayElements((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Forwards the index as a long without range checks. Both checked exceptions come
                // directly from the delegate; this wrapper neither catches nor translates them.
                // The subscript node and the PTypeToForeign node are supplied for the delegate to
                // use.
                return dispatchedReceiver.readArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The value is forwarded exactly as received, with no conversion in this wrapper.
                // Storing it is left to the subscript-assign node the delegate receives.
                dispatchedReceiver.writeArrayElement(index, value, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Removal uses the delete-item node rather than the subscript node used for reads.
                // Index validation and the InvalidArrayIndexException case belong to the delegate.
                dispatchedReceiver.removeArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Uses the same receiver-specialized library as hasArrayElements. A receiver
                // without array elements signals that through UnsupportedMessageException thrown
                // by the delegate.
                return dispatchedReceiver.getArraySize((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The four isArrayElement queries take identical arguments: the index, the
                // receiver-specialized library and an uncached PInteropSubscriptNode. They differ
                // only in which delegate method they call, so a change to one usually applies to
                // all four.
                return dispatchedReceiver.isArrayElementReadable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isArrayElementModifiable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isArrayElementInsertable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isArrayElementRemovable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Takes no helpers, so the answer depends only on the receiver object.
                return dispatchedReceiver.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The seven member queries from here through hasMemberWriteSideEffects pass only
                // the name and an uncached PKeyInfoNode. Their answers therefore all come from the
                // same key-info node type, and they stay consistent with each other.
                return dispatchedReceiver.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The delegate receives an inherited-attribute lookup, a binary-method call node,
                // an execute node, a builtin-class profile and two ConditionProfile.getUncached()
                // values. Uncached profiles gather no branch statistics, so passing the same
                // factory result twice costs nothing. UnknownIdentifierException comes from the
                // delegate.
                return dispatchedReceiver.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Depends on the receiver-specialized PythonObjectLibrary. By contrast, execute
                // below is given only an execute node and does not call isExecutable first in this
                // wrapper.
                return dispatchedReceiver.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The varargs array is forwarded as the same array object, with no copying or
                // conversion here. Conversion of arguments and result, if any, happens in the
                // delegate or its PExecuteNode.
                return dispatchedReceiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean internal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Forwards the internal flag and seven helpers in the order the delegate declares
                // them: unary lookup-and-call, list cast, class lookup, receiver library,
                // subscript, length and MRO nodes. Reordering parameters on the delegate requires
                // matching changes here.
                return dispatchedReceiver.getMembers(internal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Supplies nodes for both item-style and attribute-style keys, along with both
                // delete-attribute and delete-item nodes. The delegate alone decides which path
                // applies to a given name.
                dispatchedReceiver.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Relies only on a type-check node. instantiate below takes just the execute node,
                // so the two are not cross-checked in this wrapper.
                return dispatchedReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The six date, time and time-zone messages fetch PythonObjectLibrary with
                // getUncached() and no receiver, getting the dispatching form. The array messages
                // instead specialize to the receiver. Each of the six also passes two uncached
                // ConditionProfiles.
                return dispatchedReceiver.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Besides the int-exact cast node, this passes the current uncached InteropLibrary
                // itself as an argument. asTime below does the same, while asTimeZone does not.
                return dispatchedReceiver.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Mirrors isDate's helper set exactly, so both queries draw on the same
                // attribute-read and subtype nodes.
                return dispatchedReceiver.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Same argument shape as asDate, including this library instance and the int-exact
                // cast node. Exceptions come from the delegate.
                return dispatchedReceiver.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Unlike isDate and isTime, this also receives a dispatched InteropLibrary from
                // INTEROP_LIBRARY_ rather than this instance.
                return dispatchedReceiver.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Takes the int-exact cast node plus the dispatched InteropLibrary, but not this
                // instance. That differs from asDate and asTime, so a shared refactor must keep
                // the difference.
                return dispatchedReceiver.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Needs no helpers; hasLanguage and getLanguage below rely only on the receiver.
                return dispatchedReceiver.hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // Needs no helpers, while getMetaObject below needs a class lookup node to produce
                // its result.
                return dispatchedReceiver.hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                return dispatchedReceiver.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The hash comes from the delegate working with the uncached id-expression node.
                // This wrapper does not compute or adjust it.
                return dispatchedReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object otherObj) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchedReceiver = (PythonAbstractObject) receiver;
                // The other object may be of any type, so it gets the dispatched InteropLibrary,
                // while the Python library is still specialized to the receiver. The TriState
                // result from the delegate is returned as is.
                return dispatchedReceiver.isIdenticalOrUndefined(otherObj, (InteropLibrary) INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(dispatchedReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasExecutableName(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This is the only message pair that casts to PFunction, because the executable
                // name is implemented on PFunction itself and takes no helpers.
                PFunction dispatchedReceiver = (PFunction) receiver;
                return dispatchedReceiver.hasExecutableName();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getExecutableName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PFunction dispatchedReceiver = (PFunction) receiver;
                // UnsupportedMessageException is declared here, but whether it is thrown is
                // decided entirely inside PFunction.getExecutableName.
                return dispatchedReceiver.getExecutableName();
            }


        }

    }

}
