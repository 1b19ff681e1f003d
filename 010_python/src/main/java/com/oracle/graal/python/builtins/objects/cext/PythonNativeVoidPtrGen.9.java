/*
 * Exposes these Python objects to Truffle interop through an uncached InteropLibrary. Each message
 * casts the receiver to PythonAbstractObject and forwards to the matching method on that object.
 * The forwarding methods supply every helper the target needs as an uncached node, profile or
 * library instance, so no specialization state is kept between calls. The two static library
 * factories are shared by all methods: the Python object factory gives per-object or generic
 * uncached libraries, and the interop factory gives a generic uncached interop library for the
 * time-zone and identity checks. No call order is required, since each message stands on its own.
 */
package com.oracle.graal.python.builtins.objects.cext;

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

@GeneratedBy(PythonNativeVoidPtr.class)
final class PythonNativeVoidPtrGen {

    /**
     * Resolved once when the class loads and shared by all methods below. getUncached(pyObject)
     * yields the library exported for that particular receiver, while the no-argument
     * getUncached() used by the date and time checks yields one that dispatches on whatever value
     * it is later given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Resolved once at class load. Its generic uncached instance goes to the time-zone and
     * identity checks, so they can query values other than the receiver, such as the other operand
     * of an identity comparison.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the InteropLibrary export for the receiver type. Its nested Uncached class carries the
     * message implementations, which serve callers that have no cached, specialized node tree.
     */
    @GeneratedBy(PythonNativeVoidPtr.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        // Uncached interop library exports that forward each message to the receiver's Python object.
        @GeneratedBy(PythonNativeVoidPtr.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Each message is marked as a boundary so partial evaluation does not inline the
             * uncached lookups and Python-level calls behind it. The assert checks the receiver
             * only when assertions are enabled; without them, a receiver that is not a
             * PythonAbstractObject fails at the cast with a ClassCastException. Reading delegates
             * to the object's subscript node, and the type-to-foreign node then converts the
             * result so the caller sees an interop value rather than an internal Python
             * representation.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object readArrayElement(Object $receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.readArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Writing uses a subscript-assign node rather than the read node, so the store follows
             * the Python item-assignment path. Both declared exception types propagate unchanged
             * from the object's method.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void writeArrayElement(Object $receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                pyObject.writeArrayElement(index, value, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal goes through the delete-item node, the same node that removeMember passes
             * for item-keyed deletion.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeArrayElement(Object $receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                pyObject.removeArrayElement(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size comes from the receiver's own Python object library alone. No subscript
             * node is passed, so sizing does not read elements.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public long getArraySize(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(pyObject));
            }

            /**
             * The four element-capability checks below share one pattern: the same per-receiver
             * library plus the read subscript node. They differ only in which object method
             * interprets the index. They declare no checked exceptions, so an out-of-range index
             * cannot surface here as an InvalidArrayIndexException.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object $receiver, long index) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isArrayElementReadable(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementModifiable(Object $receiver, long index) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isArrayElementModifiable(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementInsertable(Object $receiver, long index) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isArrayElementInsertable(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementRemovable(Object $receiver, long index) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isArrayElementRemovable(index, PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Passes no helper nodes, so the object's own method decides the answer.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMembers(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).hasMembers();
            }

            /**
             * The seven messages from here through hasMemberWriteSideEffects all pass the same
             * key-info node and differ only in the object method they call. That method works out,
             * for the given name, readability, modifiability, insertability, invocability,
             * removability or read and write side effects.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberReadable(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberModifiable(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInsertable(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInvocable(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberRemovable(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberReadSideEffects(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberWriteSideEffects(Object $receiver, String name) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocation passes an inherited-attribute lookup, a binary-method call node and an
             * execute node. It also passes two separate condition profiles and a builtin-class
             * profile, one argument per branch point in the object's method. Uncached profiles
             * record nothing, so every branch is treated the same.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object invokeMember(Object $receiver, String name, Object... args) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.invokeMember(name, args, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Callability is asked of the per-receiver Python object library, while execute below
             * runs through the execute node. The interop contract has callers check isExecutable
             * before calling execute, and the two messages use different helpers here.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(pyObject));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object $receiver, Object... args) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.execute(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Building the member list needs the most helpers: a dynamic unary lookup-and-call, a
             * list cast, a class getter, the per-receiver library, a subscript node, a sequence
             * length node and an MRO getter. includeInternal is passed through untouched for the
             * object to interpret.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getMembers(Object $receiver, boolean includeInternal) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Deletion receives two key classifiers, one for item keys and one for attribute keys,
             * together with separate delete-attribute and delete-item nodes. This lets the object
             * route a name to either deletion path. Both declared exceptions propagate from it.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeMember(Object $receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                pyObject.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(pyObject), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Instantiability is decided with a type-check node. instantiate below passes the same
             * execute node that execute uses.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object instantiate(Object $receiver, Object... args) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.instantiate(args, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The date check and asDate take the generic uncached Python object library rather
             * than one bound to the receiver, so that library can be applied to values other than
             * the receiver itself. Two condition profiles are passed as separate arguments.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Conversion adds an exact-int cast node. It also passes this library itself as the
             * interop argument, so any interop message the object sends back is served by this
             * same uncached forwarding.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors isDate with identical helpers; only the object method called differs.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate, including passing this library as the interop argument alongside the
             * exact-int cast node.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike the date and time checks, the time-zone check also receives the generic
             * uncached interop library, not this instance, alongside its two condition profiles.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTimeZone(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Conversion to a ZoneId takes both the exact-int cast node and the generic interop
             * library. Unlike asDate and asTime, it does not pass this library itself.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Language queries pass no helpers. By the interop contract, getLanguage, which may
             * throw UnsupportedMessageException, is meant to be called after hasLanguage returns
             * true.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasLanguage(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).hasLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object $receiver) throws UnsupportedMessageException {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).getLanguage();
            }

            /**
             * hasMetaObject passes nothing, while getMetaObject below resolves the meta object
             * with a class-getter node.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) $receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The identity hash is obtained through the builtin functions' id-expression node.
             * Interop requires equal identity hashes for values that isIdenticalOrUndefined
             * reports as identical, so this message and the next must change together.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public int identityHashCode(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Returns TriState.TRUE or FALSE when identity can be decided and UNDEFINED otherwise,
             * which lets interop consult the other operand's export. The other value is queried
             * through the generic interop library because it need not be a Python object, while
             * the receiver uses its own Python object library.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pyObject = ((PythonAbstractObject) $receiver);
                return pyObject.isIdenticalOrUndefined(other, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(pyObject));
            }
        }
    }
}
