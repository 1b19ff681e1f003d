/*
 * Exposes the Python-side interop behaviour of PForeignArrayIterator to Truffle's InteropLibrary
 * in uncached form. Each message asserts that the receiver is accepted, casts it to
 * PythonAbstractObject, and calls the method of the same name there. It supplies uncached
 * instances of every library, node and profile the callee asks for. Two static library factories,
 * resolved when the class loads, are shared by all messages as the source of PythonObjectLibrary
 * and InteropLibrary instances. The export class holds no fields, so the messages keep no state
 * between calls and may be invoked in any order.
 */
package com.oracle.graal.python.builtins.objects.iterator;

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
 * Only holder for the export class and the two shared library factories; it is final and has no
 * instance members, so nothing here is meant to be instantiated.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Binds InteropLibrary messages for PForeignArrayIterator receivers to PythonAbstractObject's
     * implementations; its only content is the nested Uncached subclass.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Uncached interop exports that forward each message to the Python object.
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * TruffleBoundary keeps this body out of partially evaluated code, which matters
             * because every helper used below is an uncached node that dispatches dynamically.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Only checked when Java assertions are enabled; without them a receiver that is
                // not a PythonAbstractObject fails at the cast on the next line with a
                // ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The long index is passed through unchanged, so index 3 reaches
                // PythonAbstractObject.readArrayElement as 3. A PythonObjectLibrary chosen for
                // this receiver, the subscript node and the foreign-conversion node are handed
                // over for the callee to use.
                return receiverDowncast.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Mirrors readArrayElement, but takes the value to store as well as the index.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Receives the subscript-assign node rather than the read subscript node, because
                // a write needs item assignment. Both checked exceptions from the callee propagate
                // unchanged.
                receiverDowncast.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Follows the same pattern as the read and write messages, with a delete-item node for
             * the Python side.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Only the receiver-specific PythonObjectLibrary and the delete-item node are
                // passed; the index is not checked here and goes straight to the callee.
                receiverDowncast.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size comes entirely from PythonAbstractObject.getArraySize; this export adds no
             * caching or bounds logic.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // An UnsupportedMessageException thrown by the callee reaches the interop caller
                // directly.
                return receiverDowncast.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast));
            }

            /**
             * The four isArrayElement* checks share one shape: the index plus a receiver-specific
             * PythonObjectLibrary and the read subscript node. Unlike readArrayElement, they
             * declare no checked exceptions.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The subscript node is passed even for this yes-or-no query, so the callee can
                // probe the element through it.
                return receiverDowncast.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Uses the read subscript node as well, not the assign node, even though the question
             * concerns writing.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Also receives the read subscript node; how insertability is decided rests with the
             * callee.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Completes the element-capability group, using the same argument set as the other
             * three checks.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Needs no helper nodes, so the receiver is cast inline and the call forwarded without
             * the local variable the other messages use.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            /**
             * The member-capability checks from here to hasMemberWriteSideEffects all take the
             * member name and one uncached key-info node, and pass no PythonObjectLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The callee works out readability from the key-info node alone.
                return receiverDowncast.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocability is answered through the same key-info node as the other member checks.
             * The actual call goes through invokeMember below.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The read and write side-effect queries follow the same pattern, differing only in
             * which callee method runs.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Needs the most helpers of any message, because invoking a member involves a lookup,
             * a call and possibly execution.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Hands over an inherited-attribute lookup, a binary-method call node, an execute
                // node, two separate uncached condition profiles and a builtin-class profile. The
                // arguments array is passed as received, without copying here.
                return receiverDowncast.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast));
            }

            /**
             * Pairs with isExecutable above, which takes a receiver-specific PythonObjectLibrary;
             * execution itself needs only the execute node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The varargs array goes to the callee as one Object[] argument, ahead of the node
                // parameter.
                return receiverDowncast.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Listing members takes seven helpers: a unary lookup-and-call, a list cast, class
             * lookup, the receiver-specific library, subscripting, length, and MRO lookup.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // includeInternal is forwarded unchanged, so any filtering of internal members is
                // done by the callee.
                return receiverDowncast.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Removal can target either an item or an attribute, so both key-access helpers and
             * both delete nodes are supplied.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The callee receives item-key and attribute-key access helpers, the
                // receiver-specific library, an inherited lookup, attribute and item delete nodes
                // and a builtin-class profile, and chooses which path applies.
                receiverDowncast.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The IsTypeNode lets the callee test whether the receiver is a Python type.
                return receiverDowncast.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Forwards through the same execute node that execute uses, passing the arguments
             * array unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Starts the date, time and time-zone group, which reads attributes and checks
             * subtypes on the Python object.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Calls PYTHON_OBJECT_LIBRARY_.getUncached() without the receiver, which gives a
                // library that dispatches on any receiver, in contrast to the receiver-specific
                // instance most other messages use.
                return receiverDowncast.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Pairs with isDate and adds an exact int cast node for the date's numeric parts.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Passes this export object itself as the InteropLibrary argument, so any interop
                // calls the callee makes while building the LocalDate go back through these
                // uncached messages.
                return receiverDowncast.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same argument shape as isDate, applied to time values.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Like asDate, passes this export object as the interop library, with an exact int
             * cast for converting fields into a LocalTime.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike isDate and isTime, receives a general uncached InteropLibrary from
             * INTEROP_LIBRARY_ rather than this export object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // Both condition profiles are separate uncached instances; uncached profiles
                // record nothing, so their use here has no profiling effect.
                return receiverDowncast.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Returns a ZoneId built by the callee from a receiver-independent
             * PythonObjectLibrary, attribute reads, a subtype check, an exact int cast and a
             * general uncached InteropLibrary.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Needs no helpers and is forwarded inline, in the same way as hasMembers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            /**
             * Returns the language class reported by the callee; an UnsupportedMessageException
             * from it propagates unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            /**
             * Forwarded inline with no helpers; pairs with getMetaObject below.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            /**
             * The class lookup node is passed so the callee can find the receiver's Python class.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                return receiverDowncast.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * Identity hashing is delegated to the callee together with the node behind Python's
             * id builtin.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The int result comes straight from PythonAbstractObject.identityHashCode, with
                // no further mixing here.
                return receiverDowncast.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * The other object may be anything, so a receiver-independent InteropLibrary is
             * supplied next to the receiver-specific PythonObjectLibrary.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverDowncast = (PythonAbstractObject) receiver;
                // The TriState result is returned as the callee produces it; this export does not
                // turn an undefined answer into true or false.
                return receiverDowncast.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiverDowncast));
            }

        }
    }

    /**
     * Resolved once during class initialization and shared by every message above;
     * getUncached(receiver) on it gives a receiver-specific instance, and getUncached() a generic
     * one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Shared source of general uncached InteropLibrary instances for isTimeZone, asTimeZone and
     * isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
