/*
 * Supplies the uncached InteropLibrary implementation for PScandirIterator receivers, covering
 * array access, member queries and invocation, execution, instantiation, date/time/zone checks and
 * identity. Each message asserts that the receiver is accepted, casts it to PythonAbstractObject
 * and forwards to the PythonAbstractObject method of the same name. Every helper it hands in is an
 * uncached instance: nodes, profiles and libraries alike. The two static LibraryFactory fields are
 * resolved once when the class is initialized and are shared by every message below. All messages
 * sit behind a TruffleBoundary, so partial evaluation stops at the call instead of inlining the
 * dynamic lookups they perform.
 */
package com.oracle.graal.python.builtins.objects.posix;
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
 * Holder class with no instances or instance state; it exists only to carry the resolved library
 * factories and the nested export class.
 */
@GeneratedBy(value = PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Resolved once and reused, so each message can ask for an uncached PythonObjectLibrary
     * without a per-call factory lookup. Most messages call getUncached(self), which yields a
     * library for that particular receiver; the date, time and zone checks call getUncached() with
     * no argument.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used where a message needs a second InteropLibrary for an inner value: the time-zone checks
     * and the identity comparison pass an uncached instance obtained from here.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export wrapper tying the InteropLibrary messages to PScandirIterator; only its nested
     * Uncached class carries behaviour, and that behaviour is pure delegation.
     */
    @GeneratedBy(value = PScandirIterator.class)
    @SuppressWarnings({"unused", "javadoc"})
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Uncached dispatch of the interop messages to the PythonAbstractObject implementations.
        @GeneratedBy(value = PScandirIterator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Reads one element: the long index goes through unchanged, so readArrayElement(r, 3)
             * becomes self.readArrayElement(3, ...). Both checked exceptions come from that call
             * and are not caught here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                // The assertion only runs with assertions enabled; with them off, a receiver that
                // is not a PythonAbstractObject fails at the cast below with a ClassCastException
                // rather than with this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Three helpers go in: an object library bound to this receiver, an uncached
                // subscript node, and an uncached PTypeToForeignNodeGen instance. How the element
                // is fetched and shaped for the caller is decided inside self.readArrayElement.
                return self.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Mirrors the read path, but the value travels with the index and the assignment node
             * replaces the subscript node. No return value; failures surface only as the declared
             * exceptions.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value)
                            throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The assign node comes from PythonAbstractObjectFactory, while the read side uses
                // an uncached node obtained through PythonAbstractObject directly.
                self.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal goes through the delete-item node instead of the subscript node; the index
             * is again forwarded as given, with no range check at this level.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException,
                            InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                self.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * Size comes entirely from the receiver's object library; this method adds no caching,
             * so each call repeats the dynamic work.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * The four capability checks that follow (readable, modifiable, insertable, removable)
             * all pass the same pair: an object library bound to self plus an uncached subscript
             * node. They differ only in which PythonAbstractObject method is called.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Returns a boolean instead of throwing, so a caller can probe an index before
                // calling readArrayElement and avoid the InvalidArrayIndexException path.
                return self.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Same helpers as the readable check; the decision about whether an existing slot
                // may be overwritten is made by the receiver.
                return self.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Insertable asks about a slot that may not exist yet, so a caller can test it
                // before an append-style write.
                return self.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Reuses the subscript node rather than the delete node: the check only needs to
                // inspect the slot, not remove it.
                return self.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Needs no helper node, so the receiver answers on its own without a library or a
             * profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cast and call happen in one expression because no uncached helper has to be
                // bound to the receiver.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // This and the six member queries after it share one uncached PKeyInfoNode type,
                // and each forwards the member name unchanged. Only the called
                // PythonAbstractObject method differs.
                return self.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Invocable is asked separately from readable, so a member can report readable but
                // not invocable when the receiver says so.
                return self.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Side-effect queries tell a caller whether reading or writing the named member
                // may run further code, which matters before it caches or repeats such an access.
                return self.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocation looks the member up through the inherited-attribute lookup and calls it
             * through either the binary method call node or the execute node; the receiver chooses
             * between them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... args)
                            throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Two separate uncached ConditionProfile instances go in, matching two distinct
                // branch points in the receiver's method. The IsBuiltinClassProfile goes in last.
                return self.invokeMember(member, args, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Executable status is decided from the receiver's object library alone, with no
                // attribute node.
                return self.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... args) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Arguments are forwarded as the same varargs array; execution uses the uncached
                // PExecuteNode, the same node type that instantiate uses below.
                return self.execute(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Member listing needs the widest set of helpers here: a unary lookup-and-call, a
                // cast to list, class and MRO lookup, a length node, a subscript node and the
                // object library. The includeInternal flag is passed through so the receiver
                // decides what to omit.
                return self.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(self), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException,
                            UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Removal needs key conversions for both item access and attribute access,
                // separate delete nodes for attributes and for items, and the builtin-class
                // profile; this wrapper just supplies all of them.
                self.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Instantiability is judged by an uncached IsTypeNode, so the answer depends on
             * whether the receiver counts as a type.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... args) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Uses the same PExecuteNode as execute, so calling and instantiating differ only
                // inside the receiver's own method.
                return self.instantiate(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Unlike the array messages, the date/time/zone checks take an object library from
                // getUncached() with no receiver argument, plus attribute-read and subtype nodes
                // and two condition profiles.
                return self.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Passes this export itself as the InteropLibrary argument, alongside an exact int
                // cast. An UnsupportedMessageException from the receiver reaches the caller
                // unchanged.
                return self.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Same helper set as asDate, again with this passed as the interop library; the
                // LocalTime is built inside the receiver.
                return self.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Takes an interop library from INTEROP_LIBRARY_ instead of this; that is the
                // shared library for an inner value rather than this receiver's export.
                return self.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Shares the helper set of isTimeZone with an exact int cast added; the ZoneId is
                // produced by the receiver or an UnsupportedMessageException propagates.
                return self.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No helper needed; the language answer comes straight from the receiver, as in
                // hasMembers.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // May throw UnsupportedMessageException from the receiver, which is declared here
                // and passed through uncaught.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Like hasLanguage, needs no helper, so the cast and call fit in one expression.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The meta object is resolved through an uncached GetClassNode.
                return self.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Identity hash is computed through the uncached IdExpressionNodeGen, the node
                // type behind the builtin id expression. Identity hashing and the identity
                // comparison below therefore rest on that id machinery.
                return self.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Gives the other operand an uncached InteropLibrary from the shared factory and
                // the receiver its own object library. The returned TriState lets the receiver
                // answer undefined instead of forcing true or false.
                return self.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }
        }
    }
}
