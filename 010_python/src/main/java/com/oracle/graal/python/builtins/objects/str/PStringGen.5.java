/*
 * Answers Truffle interop messages for PString receivers through an uncached library export. Every
 * message runs behind a TruffleBoundary, asserts that the receiver is accepted, casts it, and
 * hands the work to a method on the receiver's own class. Helper nodes and libraries are not kept
 * in fields; each call asks for their uncached instances, so the code can run from any context
 * without being adopted into an AST. The two static library factories are resolved once and shared
 * by every method. Receivers are cast to PythonAbstractObject for most messages, to PSequence for
 * number conversions, and to PString for string conversion and the element-mutability checks.
 */
package com.oracle.graal.python.builtins.objects.str;

import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory.IdExpressionNodeGen;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForAttributeAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.KeyForItemAccess;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteAttributeNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropDeleteItemNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PInteropSubscriptNode;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PKeyInfoNode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes.LenNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory.StringMaterializeNodeGen;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.GetMroNode;
import com.oracle.graal.python.builtins.objects.type.TypeNodes.IsTypeNode;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode.Dynamic;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode.CastToListInteropNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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
 * Holds only the two shared library factories and the nested export, so no per-call state lives at
 * this level.
 */
@GeneratedBy(PString.class)
final class PStringGen {
    
    /**
     * Resolved once at class initialization. getUncached(receiver) returns a library bound to that
     * one receiver, while the no-argument getUncached() used by the date and time checks returns
     * one that dispatches on whatever value it is given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    
    /**
     * Interop factory used for the dispatching interop library passed to the time-zone checks and
     * the identity comparison; it has the same lifetime as the factory above.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Groups the interop messages exported for PString. Only the uncached variant is shown here,
     * so calls made through it carry no node state between invocations.
     */
    @GeneratedBy(PString.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each method is stateless and fetches its helpers on every call. This costs a lookup each
         * time but needs no node adoption. The TruffleBoundary on each body keeps these lookups
         * and delegations out of compiled code.
         */
        @GeneratedBy(PString.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Element removal passes the index through unchanged; any UnsupportedMessageException
             * or InvalidArrayIndexException comes from the receiver's own method.
             */
            @Override
            @TruffleBoundary
            public void removeArrayElement(Object arg0Value_, long arg1Value) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This check runs only when Java assertions are enabled. Without them, a receiver
                // of the wrong type fails at the cast on the next line with a ClassCastException
                // instead of this message.
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Uses the Python object library bound to this receiver plus the uncached
                // item-delete node; the same bound-library pattern recurs in every method below
                // that passes arg0Value to getUncached.
                arg0Value.removeArrayElement(arg1Value, PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), PInteropDeleteItemNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object arg0Value_, long arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Readability is decided by the receiver with the subscript node, so the answer
                // follows from whatever subscripting the receiver performs for that index.
                return arg0Value.isArrayElementReadable(arg1Value, PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), PInteropSubscriptNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Modifiability, insertability and removability are answered by static PString
                // methods that take the receiver and index as plain values, with no helper nodes
                // or libraries.
                return PString.isArrayElementModifiable((PString) receiver, index);
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return PString.isArrayElementInsertable((PString) receiver, index);
            }

            @Override
            @TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return PString.isArrayElementRemovable((PString) receiver, index);
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helpers; the receiver answers from its own state alone.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Every member query from here through the side-effect checks shares one uncached
                // key-info node. The member name is passed on unchanged, and each method differs
                // only in which receiver check it calls.
                return arg0Value.isMemberReadable(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMemberModifiable(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMemberInsertable(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInvocable(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMemberInvocable(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.isMemberRemovable(arg1Value, PKeyInfoNode.getUncached());
            }

            /**
             * Both side-effect queries use the same key-info node as the member checks above, so
             * they are answered by the same lookup machinery.
             */
            @Override
            @TruffleBoundary
            public boolean hasMemberReadSideEffects(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.hasMemberReadSideEffects(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object arg0Value_, String arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                return arg0Value.hasMemberWriteSideEffects(arg1Value, PKeyInfoNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object invokeMember(Object arg0Value_, String arg1Value, Object... arg2Value) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Receives an inherited-attribute lookup, a binary method call node, an execute
                // node, and two distinct ConditionProfile arguments. Both profiles are uncached
                // instances, so they record no branch statistics. Both declared exceptions
                // propagate from the receiver unchanged.
                return arg0Value.invokeMember(arg1Value, arg2Value, Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PExecuteNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Executability is judged through the object library bound to this receiver, not
                // through any node.
                return arg0Value.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            @Override
            @TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The argument array is forwarded untouched together with the uncached execute
                // node; instantiate below follows the same shape.
                return arg0Value.execute(arg1Value, PExecuteNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object arg0Value_, boolean arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The boolean is the interop includeInternal flag and is forwarded as is. The
                // receiver also gets nodes for a unary special-method call, a cast to list, class
                // lookup, subscripting, length and MRO retrieval, plus the object library bound to
                // itself.
                return arg0Value.getMembers(arg1Value, LookupAndCallUnaryDynamicNode.getUncached(), CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), PInteropSubscriptNode.getUncached(), LenNode.getUncached(), GetMroNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The receiver gets key nodes for both item and attribute access, plus matching
                // delete nodes for each, so both lookup kinds are available when the name is
                // removed. UnsupportedMessageException and UnknownIdentifierException propagate
                // from the receiver.
                arg0Value.removeMember(arg1Value, KeyForItemAccess.getUncached(), KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value), Dynamic.getUncached(),
                                PInteropDeleteAttributeNode.getUncached(), PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isInstantiable(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Only a type-check node is supplied, so the answer depends on that check together
                // with the receiver's own logic.
                return arg0Value.isInstantiable(IsTypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object instantiate(Object arg0Value_, Object... arg1Value) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Construction arguments go to the receiver unchanged with the same uncached
                // execute node that execute uses.
                return arg0Value.instantiate(arg1Value, PExecuteNode.getUncached());
            }

            @TruffleBoundary
            public boolean isDate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Unlike most methods, this one uses the dispatching object library from
                // getUncached() with no receiver, so that library is not tied to this object. It
                // is passed together with an attribute reader, a subtype check and two uncached
                // profiles.
                return arg0Value.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalDate asDate(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // This uncached library instance itself is passed as an argument, next to a node
                // that casts to an exact Java int, so no second interop library has to be looked
                // up. isDate and asDate take the same leading helpers, so the check and the
                // conversion see the same attribute and subtype machinery.
                return arg0Value.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public boolean isTime(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Mirrors isDate argument for argument, so date and time detection share one
                // helper set.
                return arg0Value.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public LocalTime asTime(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Mirrors asDate: the same dispatching object library, the int cast node and this
                // library instance, in the same order.
                return arg0Value.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isTimeZone(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Unlike the date and time checks, this one also receives a dispatching uncached
                // interop library from the shared factory rather than this instance.
                return arg0Value.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @TruffleBoundary
            public ZoneId asTimeZone(Object arg0Value_) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // Combines the exact-int cast node with the dispatching interop library; any
                // UnsupportedMessageException comes from the receiver.
                return arg0Value.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Both language queries need no helpers and are answered by the receiver directly.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answered by the receiver with no helpers; getMetaObject below is the call that
                // needs a class lookup.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @TruffleBoundary
            public Object getMetaObject(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The meta object is obtained through the uncached class-lookup node.
                return arg0Value.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int identityHashCode(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The hash is produced through the uncached node behind the id builtin, so it
                // follows the same identity notion as that builtin.
                return arg0Value.identityHashCode(IdExpressionNodeGen.getUncached());
            }

            @TruffleBoundary
            public TriState isIdenticalOrUndefined(Object arg0Value_, Object arg1Value) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject arg0Value = (PythonAbstractObject) arg0Value_;
                // The other value can be of any type, so it is paired with the dispatching interop
                // library. The object library passed alongside is bound to this receiver.
                return arg0Value.isIdenticalOrUndefined(arg1Value, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value));
            }

            @Override
            @TruffleBoundary
            public boolean isNumber(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // All number messages view the receiver as a PSequence and call its no-argument
                // methods with no helper nodes. Each as method may throw
                // UnsupportedMessageException, which propagates unchanged to the interop caller.
                return ((PSequence) receiver).isNumber();
            }

            @Override
            @TruffleBoundary
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The narrowing conversions from asByte through asDouble each have a matching fits
                // method; callers can query fitsIn before as to avoid the exception path.
                return ((PSequence) receiver).asByte();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInByte(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInByte();
            }

            @Override
            @TruffleBoundary
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asShort();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInShort(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInShort();
            }

            @Override
            @TruffleBoundary
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asInt();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInInt();
            }

            @Override
            @TruffleBoundary
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asLong();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInLong();
            }

            @Override
            @TruffleBoundary
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asFloat();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInFloat(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInFloat();
            }

            @Override
            @TruffleBoundary
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asDouble();
            }

            @Override
            @TruffleBoundary
            public boolean fitsInDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInDouble();
            }

            @Override
            @TruffleBoundary
            public String asString(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PString arg0Value = (PString) arg0Value_;
                // The string is produced by the receiver through the uncached materialize node.
                // The cast here is to PString because this method is declared on PString, not on
                // the wider abstract type.
                return arg0Value.asString(StringMaterializeNodeGen.getUncached());
            }
        }
    }
}
