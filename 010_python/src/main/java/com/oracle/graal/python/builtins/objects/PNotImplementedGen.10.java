/*
 * Serves interop messages on Python objects without caching. Each override asserts that the
 * library accepts the receiver, casts it to PythonAbstractObject and forwards the call to that
 * object's method of the same name. In place of cached ones, it passes uncached nodes, profiles
 * and library instances. The two library factories are resolved once in static fields and shared
 * by all methods, which fetch fresh uncached instances from them on every call. No state is kept
 * between calls, so messages may arrive in any order. Any checked interop exception a method
 * declares comes from the delegate, since none of these methods throws on its own.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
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
 * Holds only the static library factories and the nested export class, with no instance members,
 * so it is used solely through those static parts.
 */
@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Resolved once when the class initialises. The getUncached(pythonObject) form returns a
     * library bound to that one receiver. The no-argument getUncached() used by the date, time and
     * time-zone methods returns one that dispatches on whatever receiver it is later given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Interop factory for the cases where the delegate must send interop messages to values other
     * than the receiver, as in the time-zone methods and isIdenticalOrUndefined. Its no-argument
     * getUncached() dispatches on any receiver, including a foreign other operand.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export descriptor for InteropLibrary, holding the uncached implementation nested below.
     */
    @GeneratedBy(PNotImplemented.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Uncached implementation whose methods are all TruffleBoundary, so partial evaluation
         * stops at each call and the delegate runs as plain Java with nodes that keep no
         * per-call-site state. The accepts check at the top of every method only runs with
         * assertions enabled. Without them, a receiver that is not a PythonAbstractObject fails at
         * the cast with ClassCastException instead.
         */
        @GeneratedBy(PNotImplemented.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The long index goes on unchanged; any narrowing, bounds check or
                // InvalidArrayIndexException happens in the delegate, which gets the
                // receiver-bound object library, the read-subscript node and a foreign-conversion
                // node.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.readArrayElement(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Writing takes its subscript-assign node from PythonAbstractObjectFactory rather
                // than PythonAbstractObject, and the value is handed on exactly as the caller gave
                // it.
                pythonObject.writeArrayElement(index, value, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Removal pairs the receiver-bound object library with the delete-item node; the
                // index is passed unchanged, so a negative or too-large index is judged only by
                // the delegate.
                pythonObject.removeArrayElement(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The size needs only the object library bound to this receiver; an
                // UnsupportedMessageException for objects without a length comes from the
                // delegate.
                return pythonObject.getArraySize(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The four element queries (readable, modifiable, insertable, removable) all
                // receive the same read-subscript node and receiver-bound library, so each answer
                // is worked out from those two helpers; they declare no checked exceptions.
                return pythonObject.isArrayElementReadable(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Modifiability is asked with the read node, not the assign node used by
                // writeArrayElement, so this answer and an actual write are decided by different
                // nodes.
                return pythonObject.isArrayElementModifiable(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Insertable uses the same helpers as readable and modifiable; the delegate alone
                // separates the three cases for a given index.
                return pythonObject.isArrayElementInsertable(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isArrayElementRemovable(index, PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes: the answer depends only on the object itself.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Each member query passes the name unchanged together with one uncached key-info
                // node; the five queries and two side-effect checks differ only in which delegate
                // method they call.
                return pythonObject.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Side-effect checks use the same key-info node as the member queries, so a change
                // to how that node classifies a name affects both groups.
                return pythonObject.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                return pythonObject.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String name, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Invocation passes the widest helper set of the member methods: a dynamic
                // inherited-attribute lookup, a binary-method call node, the execute node, two
                // separate uncached condition profiles and a builtin-class profile; the arguments
                // array goes on as received.
                return pythonObject.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Executability is answered with the receiver-bound object library, while execute
                // below uses only the execute node, so the check and the call go through different
                // helpers.
                return pythonObject.isExecutable(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The varargs array is forwarded as-is; an UnsupportedMessageException for a
                // non-callable receiver comes from the delegate.
                return pythonObject.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Member listing forwards includeInternal unchanged and supplies seven helpers: a
                // dynamic unary lookup-and-call node, a list cast, class and MRO lookup, a length
                // node, the subscript node and the receiver-bound object library.
                return pythonObject.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Both a key-for-item and a key-for-attribute node are passed, along with delete
                // nodes for each kind. The delegate can therefore remove a name either as an item
                // or as an attribute, and throws UnknownIdentifierException when it can do
                // neither.
                pythonObject.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Instantiability is decided with the type-check node alone, while instantiate
                // below reuses the execute node that execute uses.
                return pythonObject.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Arguments go through unchanged, as in execute; only the delegate method differs.
                return pythonObject.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The date check takes the unbound object library from getUncached() and not one
                // bound to the receiver, so the delegate can apply it to values it reads from
                // attributes.
                return pythonObject.isDate(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The uncached export itself is passed as the interop library argument, so any
                // interop message the delegate sends through it lands on these same methods; the
                // int cast node is exact, so an out-of-range field surfaces from the delegate
                // rather than being truncated here.
                return pythonObject.asDate(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Time checks mirror isDate, with the same unbound library, attribute read,
                // subtype check and two uncached profiles.
                return pythonObject.isTime(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // As in asDate, this instance is handed on as the interop library, and values are
                // cast through the exact int node.
                return pythonObject.asTime(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // Unlike the date and time checks, the time-zone check also receives a dispatching
                // interop library, so the delegate can query values that are not Python objects.
                return pythonObject.isTimeZone(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PNotImplementedGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The conversion to ZoneId gets the same helpers as isTimeZone plus the exact int
                // cast; an UnsupportedMessageException when no zone can be built comes from the
                // delegate.
                return pythonObject.asTimeZone(PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PNotImplementedGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Language reporting needs no helpers; both methods depend only on the object.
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
                // Whether a meta object exists is asked of the object directly, while
                // getMetaObject below needs the class lookup node to produce one.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The meta object is found through the uncached class node, so its answer follows
                // the class that node reports for the receiver.
                return pythonObject.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The identity hash comes from the delegate using BuiltinFunctionsFactory's
                // id-expression node; this method returns the delegate's int with no further
                // change.
                return pythonObject.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pythonObject = ((PythonAbstractObject) receiver);
                // The other operand may be any value, possibly foreign, so it is checked through
                // the dispatching interop library, while the receiver side uses the object library
                // bound to the receiver; the TriState result comes straight from the delegate.
                return pythonObject.isIdenticalOrUndefined(other, PNotImplementedGen.INTEROP_LIBRARY_.getUncached(), PNotImplementedGen.PYTHON_OBJECT_LIBRARY_.getUncached(pythonObject));
            }

        }
    }
}
