/*
 * Exposes Python objects to the Truffle interop protocol on the uncached path. Each InteropLibrary
 * message arrives as a plain Object, is cast to PythonAbstractObject and is forwarded to the
 * receiver's method of the same name. Every forward supplies the helper nodes and libraries that
 * method takes, always in uncached form, so no call site has to hold specialized nodes. The two
 * static library factories are shared by all messages and hand out uncached PythonObjectLibrary
 * and InteropLibrary instances on demand. The exporting classes keep no state of their own, so
 * messages may be called in any order.
 */
package com.oracle.graal.python.builtins.objects.generator;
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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;

/**
 * Holder class with only static members: the two shared library factories and the nested interop
 * export.
 */
@GeneratedBy(PGenerator.class)
@SuppressWarnings("javadoc")
final class PGeneratorGen {
    /**
     * Resolved once, when the class initializes. getUncached(receiver) returns an instance for
     * that particular receiver, while getUncached() with no argument returns a generic one; both
     * forms appear below.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used where a Python-side method also needs to query a value through interop, as in
     * isTimeZone, asTimeZone and isIdenticalOrUndefined. Every use calls the argument-free
     * getUncached(), which gives an instance that can take any receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Interop export that holds only the Uncached implementation of InteropLibrary.
     */
    @GeneratedBy(PGenerator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every message follows the same three steps: assert that the library accepts the
         * receiver, cast it to PythonAbstractObject, then forward it with uncached helpers. The
         * assertion runs only when Java assertions are enabled. Without them the cast is the only
         * type check, and a receiver that is not a PythonAbstractObject ends in a
         * ClassCastException instead of the assertion message.
         */
        @GeneratedBy(PGenerator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Reads the element at a long index by handing the receiver the uncached subscript
             * node and the uncached PTypeToForeignNodeGen node. UnsupportedMessageException and
             * InvalidArrayIndexException are not caught here, so they pass to the caller as the
             * receiver throws them.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object readArrayElement(java.lang.Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.readArrayElement(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Writes arg2 at index arg1. The assign node comes from PythonAbstractObjectFactory
             * rather than from a nested getUncached, but it is likewise its uncached form.
             * Exceptions from the receiver propagate as declared.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(java.lang.Object arg0, long arg1, java.lang.Object arg2) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                receiver.writeArrayElement(arg1, arg2, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal uses the uncached delete-item node. This method makes no bounds or presence
             * check of its own, so that decision rests with the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(java.lang.Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                receiver.removeArrayElement(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The array size needs only the object library bound to this receiver; no subscript
             * node is involved.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(java.lang.Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            /**
             * The four isArrayElement queries share the same pair of helpers, the receiver-bound
             * object library and the uncached subscript node, and differ only in which receiver
             * method they reach. None of them declares an exception, so false is their only
             * negative answer.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(java.lang.Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isArrayElementReadable(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(java.lang.Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isArrayElementModifiable(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(java.lang.Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isArrayElementInsertable(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(java.lang.Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isArrayElementRemovable(arg1, PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * No helper is passed, so the answer comes entirely from the receiver's own method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hasMembers();
            }

            /**
             * The member queries take only the name and the uncached PKeyInfoNode. The
             * cast-suppression annotation just silences a compiler warning and does not change
             * behavior.
             */
            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMemberReadable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMemberModifiable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMemberInsertable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMemberInvocable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMemberRemovable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The side-effect queries tell an interop caller whether reading or writing the member
             * may run code. They use the same key-info node as the other member checks.
             */
            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hasMemberReadSideEffects(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(java.lang.Object arg0, java.lang.String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hasMemberWriteSideEffects(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The arguments arrive as the varargs array arg2 and are passed on as that same array.
             * Two separate ConditionProfile arguments both receive the uncached profile, which
             * records nothing, so neither branch is profiled on this path.
             */
            @Override
            @SuppressWarnings("cast")
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object invokeMember(java.lang.Object arg0, java.lang.String arg1, java.lang.Object... arg2) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.invokeMember(arg1, arg2, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is decided with the receiver-bound object library, whereas execute
             * below is given only PExecuteNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            /**
             * The argument array is forwarded unchanged with the uncached PExecuteNode;
             * instantiate further down reuses that same node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object execute(java.lang.Object arg0, java.lang.Object... arg1) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.execute(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * arg1 is the interop flag that asks for internal members as well. The receiver gets
             * seven helpers: a unary lookup-and-call, a cast to list, class and MRO lookups, the
             * object library, the subscript node and a length node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMembers(java.lang.Object arg0, boolean arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.getMembers(arg1, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * The receiver gets key helpers for both item access and attribute access, plus
             * separate delete-attribute and delete-item nodes. UnknownIdentifierException and
             * UnsupportedMessageException from the receiver pass through uncaught.
             */
            @SuppressWarnings("cast")
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(java.lang.Object arg0, java.lang.String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                receiver.removeMember(arg1, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The answer depends on the uncached type-test node.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Uses the same PExecuteNode as execute, with the argument array forwarded unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object instantiate(java.lang.Object arg0, java.lang.Object... arg1) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.instantiate(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * isDate, isTime and isTimeZone pass PYTHON_OBJECT_LIBRARY_.getUncached() with no
             * receiver, the generic instance that accepts any value. Each also passes an attribute
             * reader, a subtype check and two uncached condition profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Passes this library itself as an InteropLibrary argument, so any interop call the
             * receiver makes through that argument is served by this same class.
             * CastToJavaIntExactNode is supplied for exact int conversion, and
             * UnsupportedMessageException passes through.
             */
            @CompilerDirectives.TruffleBoundary
            public java.time.LocalDate asDate(java.lang.Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate, including passing this library as an argument, but returns a
             * java.time.LocalTime.
             */
            @CompilerDirectives.TruffleBoundary
            public java.time.LocalTime asTime(java.lang.Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Unlike isDate and isTime, this query also receives the generic uncached
             * InteropLibrary.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * Combines the exact-int cast node with the generic uncached InteropLibrary rather
             * than this, so its interop queries go through the argument-free instance.
             */
            @CompilerDirectives.TruffleBoundary
            public java.time.ZoneId asTimeZone(java.lang.Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            /**
             * hasLanguage and getLanguage take no helpers. getLanguage declares
             * UnsupportedMessageException and leaves throwing it to the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Class<? extends com.oracle.truffle.api.TruffleLanguage<?>> getLanguage(java.lang.Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.getLanguage();
            }

            /**
             * hasMetaObject takes no helpers, while getMetaObject below resolves the class through
             * the uncached GetClassNode.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMetaObject(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The hash comes from whatever the receiver computes with the uncached
             * IdExpressionNodeGen node; this class adds nothing of its own.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(java.lang.Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Returns a TriState, so "undefined" remains a third answer distinct from true and
             * false. arg1 is the value being compared. This is the only forward that passes both
             * the generic InteropLibrary and the receiver-bound object library.
             */
            @CompilerDirectives.TruffleBoundary
            public com.oracle.truffle.api.utilities.TriState isIdenticalOrUndefined(java.lang.Object arg0, java.lang.Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isIdenticalOrUndefined(arg1, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

        }
    }
}
