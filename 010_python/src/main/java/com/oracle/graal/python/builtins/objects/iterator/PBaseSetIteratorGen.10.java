/*
 * Connects the set iterator to Truffle's interop protocol without caching. An outer export class
 * holds a nested InteropLibrary subclass. Each of its methods asserts that the receiver is
 * accepted, casts it to PythonAbstractObject and hands the message to the receiver method of the
 * same name, passing uncached helper nodes, condition profiles and library instances. The two
 * library factories resolved when the class loads are the only shared state, and they supply
 * uncached PythonObjectLibrary and InteropLibrary instances on each call. No call order is needed,
 * since the nested class holds no fields and keeps nothing between calls.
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

/*
 * Generated library export for the set iterator. The uncached interop implementation
 * forwards each message to the iterator's PythonAbstractObject methods, using uncached
 * nodes and profiles.
 */
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {

    /**
     * Shared by the methods below. getUncached(castReceiver) yields a library bound to that
     * receiver. The no-argument getUncached() used by the date and time probes yields one that
     * dispatches on each call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used by isTimeZone, asTimeZone and isIdenticalOrUndefined, which pass its dispatching
     * uncached instance. asDate and asTime instead pass the Uncached object itself where an
     * InteropLibrary is expected.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Container that scopes the Uncached implementation to the InteropLibrary export for
     * PBaseSetIterator; it holds no behavior of its own.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Slow-path implementation for callers that have no specialized, cached library. It has no
         * fields, so one instance can serve any accepted receiver. Each method rebuilds its helper
         * arguments through getUncached calls on every invocation.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The boundary annotation stops partial evaluation at this call, so compiled code
             * calls into this uncached path instead of inlining its dynamic lookups. The same
             * annotation on the methods below serves that purpose too.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object readArrayElement(java.lang.Object receiver, long index)
                            throws UnsupportedMessageException, InvalidArrayIndexException {
                // The assert runs only with assertions enabled. Without them, a receiver that is
                // not a PythonAbstractObject fails at the cast on the next line with
                // ClassCastException instead of this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // The PythonObjectLibrary comes from the factory bound to this receiver, so its
                // calls dispatch on this receiver without a fresh lookup per message. Index bounds
                // and unsupported reads surface as the two declared exceptions thrown by the
                // receiver method.
                return castReceiver.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Writes use an assign node from PythonAbstractObjectFactory rather than the subscript
             * node used for reads. Nothing is caught here, so the declared exceptions propagate
             * from the receiver's writeArrayElement unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(java.lang.Object receiver, long index, java.lang.Object value)
                            throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal by index receives the same uncached delete-item node type that removeMember
             * also receives further down.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(java.lang.Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * Size needs only the receiver-bound object library and no subscript node. Nothing
             * here throws, so any UnsupportedMessageException comes from the receiver method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(java.lang.Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver));
            }

            /**
             * The four isArrayElement queries share one shape: the same receiver-bound library and
             * the same uncached subscript node, differing only in the receiver method they call.
             * None declares a checked exception, so they answer by boolean alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Takes no helper node, so the answer depends only on the receiver's own hasMembers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            /**
             * The member queries from here through hasMemberWriteSideEffects each pass only an
             * uncached PKeyInfoNode, and they differ only in which receiver method is called with
             * it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(java.lang.Object receiver, java.lang.String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocation is the heaviest message. The receiver gets an inherited-attribute lookup,
             * a binary-method caller, an execute node, two condition profiles and a builtin-class
             * profile. Uncached profiles record nothing, so both profiled branches in the receiver
             * run unprofiled on this path.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object invokeMember(java.lang.Object receiver, java.lang.String member, java.lang.Object... arguments)
                            throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is decided with the receiver-bound object library alone. The execute
             * method below uses the execute node instead, so reporting executability and running
             * the receiver rely on different helpers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object execute(java.lang.Object receiver, java.lang.Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Listing members needs seven helpers, from a unary lookup-and-call and a list cast to
             * class, length and MRO nodes. includeInternal is forwarded untouched, so any
             * filtering of internal names happens in the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMembers(java.lang.Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Both an item-key helper and an attribute-key helper are supplied, along with
             * separate delete-attribute and delete-item nodes. The receiver method chooses which
             * deletion applies to the name. UnknownIdentifierException and
             * UnsupportedMessageException pass through from it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(java.lang.Object receiver, java.lang.String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());

            }

            /**
             * Instantiability is answered by the type-check node alone. The instantiate method
             * below then runs through the same kind of execute node that execute uses, with the
             * arguments array handed over as received.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object instantiate(java.lang.Object receiver, java.lang.Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The date and time probes pass the dispatching uncached PythonObjectLibrary rather
             * than one bound to the receiver. They also pass an attribute reader, a subtype check
             * and two unprofiled condition profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Conversion adds an exact int cast node. It passes this Uncached instance as the
             * InteropLibrary argument, so any interop call the receiver makes through that
             * argument runs through this class's own methods and their accepts assertion.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(java.lang.Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same helper set as isDate; only the receiver method differs.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * As with asDate, this instance is passed where an InteropLibrary is expected,
             * alongside the exact int cast node.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(java.lang.Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike the date and time probes, the time-zone probe gets a dispatching uncached
             * InteropLibrary from the shared factory instead of this instance.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Combines both patterns: the exact int cast node used by asDate and asTime, plus the
             * factory's dispatching InteropLibrary used by isTimeZone.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(java.lang.Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * hasLanguage, getLanguage and hasMetaObject are answered by the receiver with no
             * helper. getMetaObject below is the only one of this group that passes a node, an
             * uncached GetClassNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(java.lang.Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMetaObject(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The identity hash is computed by the receiver with the uncached id expression node
             * from the builtin functions factory.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Returns a TriState, so the receiver can answer UNDEFINED when it cannot decide
             * identity against other. The other value is handled with the dispatching
             * InteropLibrary, while the receiver keeps its bound PythonObjectLibrary.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(java.lang.Object receiver, java.lang.Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver));
            }

        }
    }
}
