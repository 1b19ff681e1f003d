/*
 * Answers Truffle interop messages for Python objects without specialization, by forwarding each
 * one to the matching method on PythonAbstractObject. Each message in the nested Uncached library
 * checks and casts the receiver, then calls the receiver's own handler and passes it uncached
 * helper nodes, libraries and profiles. The Python object library and the interop library are
 * resolved once into static factories that every message draws on. The library keeps no fields, so
 * calls can come in any order and nothing carries over between them. Return values and declared
 * interop exceptions from the receiver pass straight back to the caller.
 */
package com.oracle.graal.python.builtins.objects.module;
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
 * Holds the two shared library factories and the nested export; the annotation ties this holder to
 * PythonModule.
 */
@GeneratedBy(PythonModule.class)
final class PythonModuleGen {
    /**
     * Resolved once when the class loads so that no message repeats the lookup; most messages call
     * getUncached(receiver) on it to get a PythonObjectLibrary bound to the receiver they are
     * answering.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Read only by isTimeZone, asTimeZone and isIdenticalOrUndefined, each of which takes the
     * receiver-independent getUncached() instance from it.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Exports the InteropLibrary messages for these receivers; the only implementation it holds is
     * the Uncached form below.
     */
    @GeneratedBy(PythonModule.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Has no fields and caches no nodes, so one instance can serve any accepted receiver.
         * Every method is a TruffleBoundary, so partial evaluation leaves these bodies out of
         * compiled code and runs them as ordinary calls.
         */
        @GeneratedBy(PythonModule.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException,
                    InvalidArrayIndexException {
                // The assert only runs when Java assertions are enabled; otherwise the cast on the
                // next line is the only check, and it throws ClassCastException for a receiver
                // that is not a PythonAbstractObject.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The receiver does the element read using a Python object library bound to
                // itself, an uncached subscript node, and a node that converts the result to a
                // foreign value; InvalidArrayIndexException and UnsupportedMessageException from
                // it propagate unchanged.
                return pythonReceiver.readArrayElement(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value)
                    throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The value goes to the receiver as it is, with no conversion here; storing it is
                // left to the uncached subscript-assign node.
                pythonReceiver.writeArrayElement(index, value,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException,
                    InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The element is removed through the uncached delete-item node, with a
                // receiver-bound library for the receiver's own checks.
                pythonReceiver.removeArrayElement(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The size comes entirely from the receiver, which gets only its bound Python
                // object library; any UnsupportedMessageException passes through.
                return pythonReceiver.getArraySize((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The four element predicates here and below all hand the receiver the same pair,
                // a bound library and the uncached subscript node, and differ only in which
                // receiver method answers.
                return pythonReceiver.isArrayElementReadable(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isArrayElementModifiable(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The insertable check takes the same helpers as the readable and modifiable
                // checks, so the receiver alone decides how they differ.
                return pythonReceiver.isArrayElementInsertable(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isArrayElementRemovable(index,
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes, so the receiver answers directly.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // All member predicates hand the name to the receiver together with one uncached
                // key-info node.
                return pythonReceiver.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The invocable check uses the same key-info node as the other member predicates.
                return pythonReceiver.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The read side-effect answer also comes from the key-info node, so a name's flags
                // for reading and writing all come from one kind of lookup.
                return pythonReceiver.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                return pythonReceiver.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String name, Object... arguments)
                    throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // invokeMember needs the most helpers of any message: an inherited-attribute
                // lookup, a binary call node, an execute node, a builtin-class profile and two
                // separate uncached ConditionProfiles, which record no branch history.
                return pythonReceiver.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(),
                        CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                        IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Whether the receiver can be called is decided by the receiver itself with its
                // bound library.
                return pythonReceiver.isExecutable((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The arguments array reaches the execute node unchanged; instantiate below uses
                // the same execute node.
                return pythonReceiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // includeInternal is forwarded as given. The receiver builds the member list from
                // seven helpers: a unary lookup-and-call, a cast to an interop list, class and MRO
                // lookups, a length node, a subscript node and its bound library.
                return pythonReceiver.getMembers(includeInternal,
                        LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(),
                        CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(),
                        TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException,
                    UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Removal gets key nodes for both item access and attribute access along with both
                // delete nodes, so the receiver can remove a member either as an item or as an
                // attribute; unknown names surface as UnknownIdentifierException.
                pythonReceiver.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(),
                        PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver),
                        LookupInheritedAttributeNode.Dynamic.getUncached(),
                        PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(),
                        PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The receiver is given a type-check node to decide instantiability.
                return pythonReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Arguments go to the same uncached execute node that execute uses, and any
                // UnsupportedMessageException propagates.
                return pythonReceiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Unlike the array and member messages, the date and time messages take the
                // receiver-independent uncached Python object library from getUncached(), which
                // works for any object rather than one bound to this receiver.
                return pythonReceiver.isDate((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Besides attribute reading, subtype checking and exact int casting, the receiver
                // gets this Uncached library as its InteropLibrary argument, so any interop calls
                // it makes while building the LocalDate go back through these same messages.
                return pythonReceiver.asDate((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Follows isDate, with the same helpers and the same two uncached profiles.
                return pythonReceiver.isTime((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Follows asDate, and again passes this library itself as the receiver's
                // InteropLibrary argument.
                return pythonReceiver.asTime((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The time-zone check adds a dispatched uncached InteropLibrary from the shared
                // factory to the helpers isTime gets.
                return pythonReceiver.isTimeZone((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        (InteropLibrary) PythonModuleGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Building the ZoneId uses both the int cast node and the dispatched
                // InteropLibrary; UnsupportedMessageException from the receiver passes through.
                return pythonReceiver.asTimeZone((PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                        ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                        CastToJavaIntExactNode.getUncached(),
                        (InteropLibrary) PythonModuleGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                        ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Forwarded with no helpers.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver returns the language class and may throw
                // UnsupportedMessageException, which passes through.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Forwarded with no helpers, like hasLanguage.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The receiver looks up its meta object through an uncached class-lookup node.
                return pythonReceiver.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // The hash is derived by the receiver using the uncached node behind the id
                // builtin, rather than Java's identity hash of the wrapper.
                return pythonReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonReceiver = (PythonAbstractObject) receiver;
                // Returns a TriState so the answer can be "undefined" as well as true or false;
                // the other object is inspected through the dispatched InteropLibrary, while the
                // receiver uses its own bound Python object library.
                return pythonReceiver.isIdenticalOrUndefined(other,
                        (InteropLibrary) PythonModuleGen.INTEROP_LIBRARY_.getUncached(),
                        (PythonObjectLibrary) PythonModuleGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonReceiver));
            }
        }
    }
}
