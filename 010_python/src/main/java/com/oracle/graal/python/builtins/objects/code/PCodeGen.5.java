/*
 * Answers Truffle interop messages for a Python object through an uncached InteropLibrary. Every
 * message method asserts that the receiver is accepted, casts it to PythonAbstractObject and
 * forwards to the object's own method of the same name. In place of cached nodes, each call passes
 * the uncached instances of the helper nodes, profiles and PythonObjectLibrary that the object
 * method expects, so no per-call-site state survives between calls. Every message method except
 * getCost is marked TruffleBoundary, so compiled code calls it rather than inlining it. The only
 * shared state is the static PythonObjectLibrary factory.
 */
package com.oracle.graal.python.builtins.objects.code;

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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;

@GeneratedBy(PCode.class)
final class PCodeGen {
    /**
     * Resolved once when the class initializes. getUncached(obj) yields a library tied to that
     * receiver, which most methods below use; the date and time methods call getUncached() without
     * a receiver and get a library that dispatches on whatever receiver it is later given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of InteropLibrary whose only shown content is the nested uncached implementation; it
     * holds no fields of its own.
     */
    @GeneratedBy(PCode.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Has no fields, so a single instance can serve any number of callers and receivers; all
         * per-call information arrives as method arguments.
         */
        @GeneratedBy(PCode.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Reports MEGAMORPHIC because this implementation handles every accepted receiver
             * through the same generic path instead of specializing on the receivers it has seen.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                // The assert runs only when Java assertions are enabled. With assertions off, a
                // receiver that is not a PythonAbstractObject fails at the cast below with a
                // ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Chooses the path by the flag. With allowSideEffects true, the object receives an
                // uncached side-effecting display node; with false, doNonSideEffecting is called
                // without any node, so it cannot run such a node.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(obj, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(obj, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, obj, allowSideEffects);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String identifier, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // The object method receives both the key helper for attribute access and the one
                // for item access, plus a set-attribute node and a subscript-assign node, and
                // decides which kind of write to perform. UnsupportedMessageException and
                // UnknownIdentifierException thrown there propagate unchanged to the interop
                // caller.
                obj.writeMember(identifier, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.KeyForAttributeAccess
                                .getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String identifier) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Passes the inherited-attribute lookup and binary-call nodes along with the item
                // and attribute key helpers, the subscript node and the type-to-foreign node. The
                // object method uses them to produce the member value, and
                // UnknownIdentifierException is the only checked failure it can raise.
                return obj.readMember(identifier, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(obj));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Needs only the library bound to this receiver, so it is the only helper passed.
                return obj.hasArrayElements(PYTHON_OBJECT_LIBRARY_.getUncached(obj));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // The long index is passed unchanged; the object method, not this one, decides
                // whether it is in range and throws InvalidArrayIndexException otherwise. The
                // type-to-foreign node is supplied alongside the subscript node so the element
                // read can be handed back to the interop caller.
                return obj.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Uses the same subscript-assign node as writeMember, so element writes and member
                // writes go through one assignment helper.
                obj.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Removal goes through the delete-item node, the same one removeMember receives
                // for its item path.
                obj.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Any UnsupportedMessageException from the object, for example when it has no
                // array elements, reaches the caller as is.
                return obj.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(obj));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // This check and the three that follow share one shape: the index and the same
                // uncached subscript node go to the object, and the answer is a plain boolean with
                // no checked exception, so a failed probe shows up as false.
                return obj.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                return obj.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                return obj.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                return obj.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The object answers this without any helper, so no uncached node is fetched.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // This and the following member checks each hand the identifier to the object with
                // the one PKeyInfoNode helper, so all of them are answered from the same key
                // information.
                return obj.isMemberReadable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.isMemberModifiable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.isMemberInsertable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.isMemberInvocable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.isMemberRemovable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.hasMemberReadSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Like isMemberReadable, only the object method called differs.
                return obj.hasMemberWriteSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String identifier, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // The varargs array is passed through as it is. The object method takes two
                // ConditionProfile parameters, and each receives its own uncached profile;
                // uncached profiles keep no counts, so they have no effect on the result.
                return obj.invokeMember(identifier, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Uses the library bound to this receiver, like the array methods.
                return obj.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(obj));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Uses the same PExecuteNode as instantiate and invokeMember, so all three calls
                // go through one execution helper.
                return obj.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // includeInternal is forwarded unchanged; the class, MRO, length, list-cast and
                // subscript helpers are all passed so the object method can build the member
                // collection it returns.
                return obj.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(obj), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(),
                                TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String identifier) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Receives both the attribute-delete and the item-delete nodes with their key
                // helpers, mirroring writeMember, and the object method chooses between them. Both
                // checked exceptions propagate unchanged.
                obj.removeMember(identifier, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(obj),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode
                                                .getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // The only helper passed is the type test, so the object method's answer rests on
                // whether the receiver is a type.
                return obj.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Arguments are forwarded as received, with the same execute node used by execute.
                return obj.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Unlike most methods here, it takes the receiver-independent library from
                // getUncached() instead of one bound to obj, together with attribute-read and
                // subtype nodes and two uncached profiles.
                return obj.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Passes this library instance itself as an argument so the object method can make
                // further interop calls through it, plus an exact int cast node for turning values
                // into Java ints. UnsupportedMessageException from the object reaches the caller
                // unchanged.
                return obj.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Mirrors isDate, with the same receiver-independent library and helper nodes, but
                // calls the object's time check.
                return obj.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject obj = (PythonAbstractObject) receiver;
                // Mirrors asDate, passing this library and the exact int cast node, but builds a
                // LocalTime through the object's time conversion.
                return obj.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
        }
    }
}
