/*
 * Adapts Python array objects to Truffle's interop protocol through an uncached InteropLibrary
 * implementation. Each message runs the same three steps: assert that the library accepts the
 * receiver, cast the receiver, and delegate to the same-named method on the object. Helper nodes,
 * profiles and libraries are passed as their uncached singletons, so no per-call-site state is
 * kept and any thread can call any message in any order. Member, execution, date/time, identity
 * and meta-object messages cast to PythonAbstractObject, while the number and string messages cast
 * to PSequence.
 */
package com.oracle.graal.python.builtins.objects.array;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.attributes.LookupInheritedAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.call.special.CallBinaryMethodNode;
import com.oracle.graal.python.nodes.call.special.LookupAndCallUnaryNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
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
 * Holds the two library factories as static state shared by the nested export classes. The nested
 * code reads them through the PArrayGen prefix.
 */
@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Resolved once when the class initializes and reused by every message that needs a
     * PythonObjectLibrary. getUncached(receiverCast) gives an instance chosen for that receiver;
     * plain getUncached() gives one that dispatches on each call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by isTimeZone, asTimeZone and isIdenticalOrUndefined. Those methods need a generic
     * interop view of values other than the receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Binds the InteropLibrary messages to array receivers. Here it contains only the uncached
     * implementation, which keeps no cached specializations.
     */
    @GeneratedBy(PArray.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each override is a stateless delegation, so one instance can serve every array receiver.
         * Because helpers are fetched with getUncached on each call, behaviour matches the cached
         * path but nothing is profiled or specialized.
         */
        @GeneratedBy(PArray.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * TruffleBoundary stops partial evaluation at this method, so compiled code calls it
             * as an opaque slow path instead of inlining the delegation chain.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                // The assert runs only when JVM assertions are on. With them off, the cast on the
                // next line is the only type check, so callers must pass a receiver this library
                // accepts.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The member-info queries in this group all pass the same uncached PKeyInfoNode.
                // That node computes the answer for the member name on the receiver.
                return receiverCast.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Same pattern as isMemberReadable. The answer for a given name comes entirely
                // from the receiver's isMemberModifiable.
                return receiverCast.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Insertable is asked separately from modifiable, and the receiver decides both
                // with the same key-info node.
                return receiverCast.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Invocable status is decided by the receiver using the shared key-info node.
                // invokeMember performs the actual call.
                return receiverCast.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Removability is reported here. removeMember below does the deletion with a
                // different set of helpers.
                return receiverCast.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The two side-effect queries forward the member name unchanged, so their result
                // depends only on the receiver and that name.
                return receiverCast.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                return receiverCast.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The argument array is handed on as is. The receiver gets an attribute lookup
                // node, a binary-method caller, an execute node, two condition profiles and a
                // builtin-class profile. UnknownIdentifierException and
                // UnsupportedMessageException pass through unchanged.
                return receiverCast.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Unlike the member queries, this asks for a PythonObjectLibrary chosen for this
                // receiver rather than a dispatching one.
                return receiverCast.isExecutable(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverCast));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Uses the same uncached PExecuteNode that invokeMember and instantiate receive,
                // so all three calls go through one execution helper.
                return receiverCast.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // includeInternal is forwarded. The remaining arguments give the receiver nodes to
                // get its class and MRO, call a unary method, convert to a list, take lengths and
                // subscript. The result is whatever object the receiver builds.
                return receiverCast.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(),
                                CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(),
                                PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverCast), PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Two key converters are passed, one for item access and one for attribute access,
                // along with separate delete-attribute and delete-item nodes. Both exceptions
                // declared here propagate from the receiver.
                receiverCast.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverCast),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(),
                                PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Only a type-check node is needed here; the receiver decides instantiability from
                // it.
                return receiverCast.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The arguments go to the receiver with the shared execute node, the same helper
                // execute uses.
                return receiverCast.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // This passes the dispatching getUncached() library rather than the
                // receiver-specific one. The two condition profiles are uncached, so they record
                // nothing.
                return receiverCast.isDate(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The library itself is passed as the InteropLibrary argument, so any interop call
                // asDate makes on the receiver comes back through this uncached implementation.
                // CastToJavaIntExactNode is supplied for converting values to Java ints.
                return receiverCast.asDate(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Same helper set as isDate; only the receiver method called differs.
                return receiverCast.isTime(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Mirrors asDate, including passing this as the interop library, but produces a
                // LocalTime.
                return receiverCast.asTime(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Besides the helpers used by isTime, this passes a dispatching uncached
                // InteropLibrary, so the receiver can query objects other than itself.
                return receiverCast.isTimeZone(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                PArrayGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // Uses the union of the asTime helpers and the INTEROP library from isTimeZone,
                // minus this. The receiver returns a ZoneId or throws UnsupportedMessageException.
                return receiverCast.asTimeZone(PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), PArrayGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes, so the cast and call are done in one expression.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Delegates directly. Any UnsupportedMessageException comes from the receiver.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Reports whether a meta object exists; getMetaObject below fetches it using a
                // class lookup.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The uncached GetClassNode lets the receiver resolve its Python class as the meta
                // object.
                return receiverCast.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // The identity hash is computed with the uncached node behind the id builtin, so
                // the interop hash follows the object's Python id.
                return receiverCast.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiverCast = (PythonAbstractObject) receiver;
                // other is forwarded. The receiver gets a dispatching InteropLibrary for
                // inspecting other and a receiver-specific PythonObjectLibrary for itself, and it
                // answers with a three-valued TriState.
                return receiverCast.isIdenticalOrUndefined(other, PArrayGen.INTEROP_LIBRARY_.getUncached(), PArrayGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiverCast));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNumber(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on every message casts to PSequence instead of PythonAbstractObject. A
                // receiver used with these messages must therefore be a PSequence.
                return ((PSequence) receiver).isNumber();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Each asX in this group pairs with the fitsInX message after it. The receiver
                // decides both, and asX may throw UnsupportedMessageException.
                return ((PSequence) receiver).asByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInByte(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The fits checks take no helpers and delegate straight to the sequence.
                return ((PSequence) receiver).fitsInByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same delegation as asByte, widened to short.
                return ((PSequence) receiver).asShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInShort(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Int conversion delegates to the sequence with no helper nodes, like the other
                // numeric conversions.
                return ((PSequence) receiver).asInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInInt(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Long conversion follows the same pattern; the receiver owns any range check.
                return ((PSequence) receiver).asLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInLong(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Float conversion delegates without helpers. fitsInFloat below reports whether it
                // applies.
                return ((PSequence) receiver).asFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInFloat(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Double conversion ends the numeric group and uses the same cast-and-delegate
                // shape.
                return ((PSequence) receiver).asDouble();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInDouble(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInDouble();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isString(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The string query is answered by the sequence itself, like the numeric ones.
                return ((PSequence) receiver).isString();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The last message. Any UnsupportedMessageException raised by the sequence's
                // asString propagates to the interop caller unchanged.
                return ((PSequence) receiver).asString();
            }
        }
    }
}
