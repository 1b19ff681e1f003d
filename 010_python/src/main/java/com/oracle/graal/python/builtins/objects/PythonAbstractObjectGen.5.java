/*
 * Implements the uncached InteropLibrary messages for PythonAbstractObject receivers. Each message
 * first asserts that the library accepts the receiver and casts it. It then calls the method of
 * the same name on PythonAbstractObject, passing uncached instances of every helper node, profile
 * and library that method needs, so all real logic stays in the receiver class. The only shared
 * state is the two static library factories, resolved once when the class loads. Every method is a
 * TruffleBoundary, so these paths are never partially evaluated and run the same in interpreted
 * and compiled callers.
 */
package com.oracle.graal.python.builtins.objects;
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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

// Interop library export for PythonAbstractObject: each message forwards to the matching
// method on the receiver with its uncached helper nodes.
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {

    /**
     * Resolved once per class load and shared by all messages. Most messages call
     * getUncached(this_), which gives a library dispatched for that particular receiver. The date,
     * time and time zone messages call getUncached() with no argument, which gives the generic
     * uncached library instead.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by isTimeZone and asTimeZone, which receive its generic uncached instance as an
     * extra argument.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * In the shown code this export holds only the Uncached implementation below; it has no cached
     * specialization.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Holds no fields, so one instance can serve any accepted receiver. Each call fetches its
         * helpers through getUncached(), so nothing learned in one call is kept for the next.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Receives both key converters (one for attribute access, one for item access) and
             * both write paths (subscript assignment and attribute set). Which combination is used
             * is decided inside PythonAbstractObject.writeMember, and the declared interop
             * exceptions propagate from there unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver,
                            String key,
                            Object value)
                            throws UnsupportedMessageException,
                            UnknownIdentifierException {
                // This check runs only when assertions are enabled. Without them, a receiver that
                // is not a PythonAbstractObject fails at the cast on the next line with a
                // ClassCastException instead of this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Argument order must match the writeMember signature in PythonAbstractObject
                // exactly; the two key converters are passed in the opposite order from
                // readMember.
                this_.writeMember(key, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver,
                            String key)
                            throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Gets an inherited-attribute lookup and a binary-method call, plus a subscript
                // node for item access. The PTypeToForeign node converts the value read before it
                // is returned to the foreign caller. UnknownIdentifierException from the receiver
                // passes straight through.
                return this_.readMember(key, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Needs only the receiver-specific object library; no subscript or conversion node
                // is involved in this check.
                return this_.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(this_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver,
                            long index)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // The long index is forwarded unchanged; any range check and the
                // InvalidArrayIndexException are left to the receiver. As with readMember, the
                // element is passed through PTypeToForeign before it is returned.
                return this_.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver,
                            long index,
                            Object value)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // The written value is handed over as received; this layer converts neither the
                // index nor the value.
                this_.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver,
                            long index)
                            throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Deletion goes through the interop delete-item node, not through the
                // subscript-assign node that writeArrayElement uses.
                this_.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Any UnsupportedMessageException for receivers without a length comes from the
                // receiver method and is not caught here.
                return this_.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(this_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver,
                            long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // This and the next three array predicates share one pattern: the identifier, the
                // receiver's object library and an uncached subscript node, so they can evaluate
                // the same element lookup.
                return this_.isArrayElementReadable(identifier, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver,
                            long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same helper pair as isArrayElementReadable; only the receiver method called
                // differs.
                return this_.isArrayElementModifiable(identifier, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver,
                            long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same helper pair as the other array predicates.
                return this_.isArrayElementInsertable(identifier, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver,
                            long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same helper pair as the other array predicates.
                return this_.isArrayElementRemovable(identifier, PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // One of two messages here that forward no helpers at all; the answer depends only
                // on the receiver.
                return this_.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Each member predicate from here through hasMemberWriteSideEffects passes the
                // identifier together with one uncached PKeyInfoNode, so all of them draw on the
                // same key information routine.
                return this_.isMemberReadable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same PKeyInfoNode pattern as isMemberReadable.
                return this_.isMemberModifiable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same PKeyInfoNode pattern as isMemberReadable.
                return this_.isMemberInsertable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same PKeyInfoNode pattern as isMemberReadable.
                return this_.isMemberInvocable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same PKeyInfoNode pattern as isMemberReadable.
                return this_.isMemberRemovable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Also uses PKeyInfoNode; the result depends only on the identifier and the
                // receiver, never on a value.
                return this_.hasMemberReadSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver,
                            String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same as the read side-effect check, but for writes.
                return this_.hasMemberWriteSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver,
                            String identifier,
                            Object... arguments)
                            throws UnknownIdentifierException,
                            UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // The varargs arguments arrive as one Object array and are forwarded as such. The
                // two ConditionProfile.getUncached() values fill two separate profile parameters;
                // uncached profiles record nothing, so neither one carries branch statistics.
                return this_.invokeMember(identifier, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Uses the receiver-specific object library, unlike execute, which forwards no
                // library.
                return this_.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(this_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver,
                            Object... arguments)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Shares PExecuteNode with instantiate, so calling an object and instantiating one
                // go through the same execution helper.
                return this_.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver,
                            boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // The includeInternal flag is forwarded unchanged. The helpers cover a unary
                // special-method call, casting its result to a list, class and MRO lookup, item
                // access and length, all of which the receiver method uses to assemble the member
                // collection.
                return this_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver,
                            String identifier)
                            throws UnsupportedMessageException,
                            UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Gets the same two key converters as writeMember, plus separate delete-attribute
                // and delete-item nodes, so removal can take either the attribute route or the
                // item route.
                this_.removeMember(identifier, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(this_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // The only message that forwards a type test node, which the receiver uses for its
                // own instantiability check.
                return this_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver,
                            Object... arguments)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Argument forwarding mirrors execute: the arguments array and one uncached
                // PExecuteNode.
                return this_.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Uses the generic uncached object library instead of one bound to this_. It also
                // forwards an attribute reader, a subtype check and two uncached condition
                // profiles for the receiver's own tests.
                return this_.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Passes this, the uncached interop library itself, so the receiver can send
                // further interop messages through it. CastToJavaIntExactNode supplies exact int
                // conversion of values the receiver reads.
                return this_.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Same helper set as isDate, so the time test is built from the same attribute
                // read and subtype check.
                return this_.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Mirrors asDate, including passing this as the interop library and the exact int
                // cast, but produces a LocalTime.
                return this_.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Instead of passing this, as asDate and asTime do, it passes the generic uncached
                // InteropLibrary from INTEROP_LIBRARY_.
                return this_.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver)
                            throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Combines the helpers of asTime with the generic uncached InteropLibrary used by
                // isTimeZone; UnsupportedMessageException from the receiver propagates unchanged.
                return this_.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject this_ = (PythonAbstractObject)receiver;
                // Like hasMembers, it forwards no helpers; the answer comes from the receiver
                // alone.
                return this_.hasLanguage();
            }

        }
    }
}
