/*
 * Implements the Truffle InteropLibrary for sentinel iterator objects on the slow path, without
 * nodes, by forwarding each interop message to the matching method on PythonAbstractObject. Every
 * method casts the receiver to PythonAbstractObject and passes the helper nodes, profiles and
 * libraries that the target method expects, each obtained through getUncached, so no node tree or
 * cached specialization is built. All methods share two static library factories: one resolves
 * PythonObjectLibrary instances and one resolves InteropLibrary instances. Each method is a
 * Truffle boundary, so partial evaluation stops at the call instead of inlining the dynamic
 * lookups behind it.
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
 * A final, package-private holder tied to PSentinelIterator. Nothing here creates an instance; it
 * only carries the static factories and the nested export.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Resolved once when the class is initialized. Calls to getUncached(receiver) return a library
     * bound to that receiver's exports, while getUncached() with no argument returns one that
     * dispatches on whatever receiver each call is given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used where a delegate needs interop access beyond the receiver itself, as in the time-zone
     * checks and the identity comparison against the other operand.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * The InteropLibrary export for PSentinelIterator. The behavior itself lives in
     * PythonAbstractObject, which every method here reaches by casting the receiver.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Holds no fields, so it keeps no per-call-site state, and every helper is fetched as its
         * uncached singleton on each call.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This check runs only when Java assertions are enabled. Without them, a receiver
                // that is not a PythonAbstractObject fails at the cast on the next line with
                // ClassCastException.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // All three helpers are uncached singletons, and the PythonObjectLibrary is the
                // one bound to this receiver. The index stays a long and is passed on untouched,
                // so any range check and any InvalidArrayIndexException come from the delegate.
                return receiver.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver_, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Writes use a subscript-assignment node that is separate from the read path. The
                // value is forwarded as given, with no conversion at this level.
                receiver.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver_, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Removal pairs the receiver-bound library with the delete-item node. This method
                // adds no checks of its own, so both declared exceptions can only come from the
                // delegate.
                receiver.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The size comes only from the receiver-bound PythonObjectLibrary; no subscript
                // node is involved.
                return receiver.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The readable, modifiable, insertable and removable queries all take the same
                // arguments: the index, the receiver-bound library and the read subscript node.
                // None of them is handed the write or delete nodes.
                return receiver.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Insertability is also probed with the read subscript node. Which indices count
                // as insertable is decided inside PythonAbstractObject.
                return receiver.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver_, long index) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helpers, so the cast result is used inline without a local variable.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The five isMember predicates each pass only the name and the uncached key-info
                // node. Their answers therefore all rest on what that one node reports for the
                // name.
                return receiver.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver_, String name) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The read and write side-effect queries use the same key-info node as the
                // isMember checks. They differ only in which delegate method reads its result.
                return receiver.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver_, String name, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The argument array is forwarded unchanged, together with a dynamic
                // inherited-attribute lookup node, a binary-method call node and the execute node.
                // The two ConditionProfile arguments are separate delegate parameters even though
                // both are the uncached profile, which records no branch history.
                return receiver.invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Executability is answered through the receiver-bound PythonObjectLibrary,
                // whereas execute below runs through the execute node alone.
                return receiver.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver_, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The varargs arrive as an array and are forwarded as that same array.
                return receiver.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver_, boolean includeInternal) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Member listing needs seven helpers, all uncached. includeInternal is forwarded
                // untouched, so the delegate decides which names count as internal.
                return receiver.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver_, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Removal receives both an item-key node and an attribute-key node, along with
                // delete-attribute and delete-item nodes. This gives the delegate both deletion
                // routes for a name.
                receiver.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Instantiability depends only on the type-check node.
                return receiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver_, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Instantiation reuses the same uncached execute node that execute uses, so both
                // messages are forwarded with an identical helper.
                return receiver.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The date check passes the dispatching uncached PythonObjectLibrary from
                // getUncached() with no receiver. That library works on whatever object it is
                // handed, not only on this receiver.
                return receiver.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Besides the helpers that isDate uses, conversion takes an exact Java int cast
                // node and passes this export itself as the InteropLibrary argument. Any interop
                // calls the delegate makes through that argument land back in this Uncached class.
                return receiver.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                return receiver.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Time conversion follows asDate, passing the same helper set and again this
                // export as the interop library.
                return receiver.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Unlike the date and time checks, the time-zone check also takes the dispatching
                // uncached InteropLibrary from the shared factory instead of this export.
                return receiver.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // Time-zone conversion combines the int cast node with the dispatching
                // InteropLibrary. The result is a java.time ZoneId returned directly to the
                // interop caller.
                return receiver.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The language queries need no helpers and are called directly on the cast
                // receiver.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The UnsupportedMessageException declared here can only come from the delegate,
                // since the method only casts and forwards.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The meta object is obtained with the uncached class node as the delegate's only
                // helper.
                return receiver.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The identity hash comes from the delegate, whose only helper is the uncached
                // id-expression node from the builtin functions factory.
                return receiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = ((PythonAbstractObject) receiver_);
                // The other operand goes to the delegate with a dispatching InteropLibrary that
                // works on an object of any kind, plus the receiver-bound PythonObjectLibrary. The
                // TriState result allows an undefined answer besides true and false.
                return receiver.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }
        }
    }
}
