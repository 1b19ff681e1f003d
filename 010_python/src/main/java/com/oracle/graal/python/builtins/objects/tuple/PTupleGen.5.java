/*
 * Exposes Python tuples to the Truffle interop protocol through a slow-path InteropLibrary whose
 * messages each assert the receiver is accepted, cast it, and forward to an instance or static
 * method on PythonAbstractObject, PSequence or PTuple. Each call passes fresh uncached helper
 * nodes and profiles from getUncached(), so no per-call-site specialization or state is kept
 * between calls. Array reads and size use sequence storage nodes, tuple-specific array capability
 * checks go to PTuple's static methods, and member, execution, date, time and time-zone messages
 * reuse the shared PythonAbstractObject logic. The only shared state is the two static library
 * factories used to fetch uncached libraries.
 */
package com.oracle.graal.python.builtins.objects.tuple;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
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
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * Holder for PTuple's library exports; it has no instance members and only nests the interop
 * export class.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Resolved once at class load and reused by every message below; getUncached on it yields
     * Python object libraries that need no adopted node, as the slow path requires.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by the time-zone messages, which forward a generic uncached InteropLibrary to
     * PythonAbstractObject's time-zone logic.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Container for the InteropLibrary export of PTuple; only the nested Uncached implementation
     * is defined in it.
     */
    @GeneratedBy(PTuple.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Slow-path InteropLibrary for tuples: every message resolves its helpers through
         * getUncached() on each call instead of caching specialized nodes, trading speed for
         * working without a node tree.
         */
        @GeneratedBy(PTuple.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * TruffleBoundary keeps this and every other message here out of partial evaluation,
             * since uncached helpers are not meant to be compiled inline.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                // Checked only when Java assertions are enabled; a receiver the library does not
                // accept would otherwise fail at the cast below with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // The flag selects the implementation: with side effects allowed, the display
                // string is produced through the side-effecting node, otherwise a path that takes
                // no node at all is used.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(castReceiver, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else {
                    // Recomputes the negated flag so the non-side-effecting branch is chosen by an
                    // explicit condition rather than by falling through the else.
                    boolean noSideEffects = !allowSideEffects;
                    if (noSideEffects) {
                        return PythonAbstractObject.ToDisplayString.doNonSideEffecting(castReceiver, allowSideEffects);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, castReceiver, allowSideEffects);
            }

            /**
             * Writing a member needs both key helpers because PythonAbstractObject's writeMember
             * can treat the name as an item key or an attribute key; it gets the assign node for
             * the first and the set-attribute node for the second.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String name, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // The Python object library is fetched for this exact receiver, so its uncached
                // instance dispatches to the receiver's own export.
                castReceiver.writeMember(name, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Member reads combine an inherited attribute lookup with a binary call node and a
             * subscript node, and the result passes through PTypeToForeignNodeGen before it is
             * returned to the foreign caller.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver));
            }

            /**
             * Casts to PSequence rather than PythonAbstractObject so the sequence-level answer for
             * array elements is used for tuples.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence castReceiver = (PSequence) receiver;
                return castReceiver.hasArrayElements();
            }

            /**
             * Index reads go straight to the tuple's sequence storage: one node fetches the
             * storage, the other reads a single scalar item at the index.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence castReceiver = (PSequence) receiver;
                // The index stays a long here; range checking and any InvalidArrayIndexException
                // come from PSequence.readArrayElement.
                return castReceiver.readArrayElement(index, SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.GetItemScalarNode.getUncached());
            }

            /**
             * Unlike reads, writes use the generic PythonAbstractObject path with the
             * subscript-assign node, so they follow the object's Python-level item assignment.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal also goes through the generic object path, using the interop delete-item
             * node on the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size is the length of the tuple's sequence storage, found by fetching the
             * storage and then asking the length node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PSequence castReceiver = (PSequence) receiver;
                return castReceiver.getArraySize(SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(), SequenceStorageNodes.LenNode.getUncached());
            }

            /**
             * Readability is decided by the generic PythonAbstractObject logic with a subscript
             * node, not by the storage-based path that readArrayElement uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Modifiability, insertability and removability are answered by static methods on
             * PTuple taking the tuple and index, so tuple-specific rules decide them instead of
             * the shared object logic.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PTuple castReceiver = (PTuple) receiver;
                return PTuple.isArrayElementModifiable(castReceiver, index);
            }

            /**
             * Same dispatch pattern as isArrayElementModifiable: a direct cast to PTuple and a
             * static call with the index.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PTuple castReceiver = (PTuple) receiver;
                return PTuple.isArrayElementInsertable(castReceiver, index);
            }

            /**
             * Removability is decided by PTuple alongside the other two capability checks, while
             * removeArrayElement itself goes through the generic object path.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PTuple castReceiver = (PTuple) receiver;
                return PTuple.isArrayElementRemovable(castReceiver, index);
            }

            /**
             * Needs no helper nodes; the answer comes from the receiver alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasMembers();
            }

            /**
             * All member capability queries from here on share one uncached key-info node and
             * differ only in which PythonAbstractObject method interprets its result for the given
             * name.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Read and write side-effect queries are answered per member name through the same
             * key-info node as the capability checks.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocation looks up the member by inheritance, calls it through the binary method
             * node or the execute node, and passes two separate uncached condition profiles plus a
             * builtin-class profile to choose among those paths.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Whether the tuple is executable is delegated to the Python object library fetched
             * for this receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver));
            }

            /**
             * Execution and instantiate below both forward the argument array unchanged to the
             * same uncached execute node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Building the member list needs the class, its method resolution order, a list cast
             * and length node, and a unary lookup-and-call; the internal flag is forwarded
             * unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean internal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.getMembers(internal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Removal resolves the name as an item or attribute key, like writeMember, and then
             * uses the matching delete node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                castReceiver.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(castReceiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Instantiability is decided by checking whether the receiver is a type, through the
             * uncached IsTypeNode.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Arguments go to the same execute node used by execute, so instantiation follows the
             * receiver's call path.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The date, time and time-zone checks read attributes from the object and compare
             * types with IsSubtypeNode, each with two uncached condition profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                // Here the Python object library comes from getUncached() with no receiver
                // argument, giving a dispatching instance rather than one bound to this receiver's
                // export.
                return castReceiver.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Besides the isDate helpers, the conversion gets an exact int cast node and this
             * library instance itself, and may throw UnsupportedMessageException.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same helper set as isDate, applied to the time check.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate: the same helper list, including this library instance, feeds the
             * LocalTime conversion.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Time-zone messages additionally get a generic uncached InteropLibrary from the
             * shared factory on top of the attribute and subtype helpers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Converts to a ZoneId using the exact int cast and the generic interop library;
             * unlike asDate and asTime it does not receive this library instance.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Language ownership is answered by the receiver directly, with no helper nodes.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject castReceiver = (PythonAbstractObject) receiver;
                return castReceiver.hasLanguage();
            }
        }
    }
}
