/*
 * Implements the Truffle InteropLibrary messages for PBytesLike receivers in uncached form, so
 * that other languages and tools can query and use these byte-like Python objects without a
 * specialized node tree. Each message asserts that the library accepts the receiver, casts it, and
 * forwards to a method of PythonAbstractObject or PSequence. The extra arguments those methods
 * need are uncached helper nodes and profiles, obtained fresh on every call. Two static library
 * factories are resolved once and shared by all messages to supply uncached PythonObjectLibrary
 * and InteropLibrary instances on demand. The Uncached class declares no fields, so its messages
 * keep no state between calls and may be invoked in any order.
 */
package com.oracle.graal.python.builtins.objects.bytes;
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
 * Holder with no instance members: just the two shared library factories and the nested export
 * class.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Resolved once when the class initializes. getUncached(receiver) returns a
     * PythonObjectLibrary chosen for that receiver, while getUncached() with no argument returns a
     * generic instance usable with any receiver. Messages below use both forms.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only the no-argument getUncached() form is used on this factory, in isTimeZone, asTimeZone
     * and isIdenticalOrUndefined, to hand the delegate a generic InteropLibrary.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * InteropLibrary export for PBytesLike; its only variant in this class is the nested Uncached
     * implementation.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each message carries TruffleBoundary, so partial evaluation stops at the call and the
         * body runs as ordinary Java. Helper nodes and profiles come from getUncached() on every
         * call instead of being stored in fields.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                // The assertion checks the library contract only when assertions are enabled.
                // Without them, a receiver that is not a PythonAbstractObject fails at the cast
                // below with ClassCastException. Every message in this class starts with the same
                // pair of steps.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Needs no helper nodes, so the answer comes straight from the receiver.
                return abstractReceiver.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // All seven member-information queries, from isMemberReadable through
                // hasMemberWriteSideEffects, pass the same uncached PKeyInfoNode together with the
                // member name and return the delegate's boolean unchanged.
                return abstractReceiver.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The side-effect queries take the same key-info node as the capability queries
                // above. Only the delegate method differs.
                return abstractReceiver.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments)
                            throws UnknownIdentifierException, UnsupportedMessageException {
                // UnknownIdentifierException and UnsupportedMessageException are not caught here;
                // they reach the caller exactly as the delegate throws them.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Collaborators are positional and must follow the delegate's parameter order:
                // inherited-attribute lookup, binary method call, execute node, two condition
                // profiles, then a builtin-class profile. The two ConditionProfile arguments share
                // a type, so swapping them would still compile.
                return abstractReceiver.invokeMember(member,
                                arguments,
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Unlike the member queries, this check needs a PythonObjectLibrary. It is fetched
                // for this particular receiver through getUncached(abstractReceiver).
                return abstractReceiver.isExecutable((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The arguments array is forwarded unchanged; execute and instantiate both rely on
                // the same uncached PExecuteNode.
                return abstractReceiver.execute(arguments,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Needs the most collaborators of any message here: seven uncached helpers,
                // including a receiver-specific PythonObjectLibrary. includeInternal goes through
                // as the first argument.
                return abstractReceiver.getMembers(includeInternal,
                                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(),
                                CastToListExpressionNode.CastToListInteropNode.getUncached(),
                                GetClassNode.getUncached(),
                                (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                SequenceNodes.LenNode.getUncached(),
                                TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Unlike the other void-free messages, this returns nothing; success is silent,
                // and failure surfaces only as one of the two declared exceptions from the
                // delegate. The receiver-specific PythonObjectLibrary is fetched the same way as
                // in getMembers.
                abstractReceiver.removeMember(member,
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver),
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(),
                                PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The only collaborator is the uncached IsTypeNode; no library instance is needed.
                return abstractReceiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same shape as execute. It may throw UnsupportedMessageException from the
                // delegate.
                return abstractReceiver.instantiate(arguments,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Here the PythonObjectLibrary comes from the no-argument getUncached(), a generic
                // instance not tied to this receiver. The date, time and time-zone messages all
                // fetch it this way, while isExecutable, getMembers and removeMember fetch one per
                // receiver.
                return abstractReceiver.isDate((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Adds CastToJavaIntExactNode to the helpers used by isDate, and passes this, the
                // current uncached InteropLibrary, as the interop library argument. The argument
                // order must match the delegate's signature, with the two condition profiles last.
                return abstractReceiver.asDate((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                this,
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Takes the same five collaborators, in the same order, as isDate.
                return abstractReceiver.isTime((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Like asDate, passes this as the interop library. CastToJavaIntExactNode appears
                // only in the as* conversions, never in the is* checks.
                return abstractReceiver.asTime((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                this,
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Unlike isDate and isTime, the delegate also receives a generic InteropLibrary
                // from INTEROP_LIBRARY_, placed before the two condition profiles.
                return abstractReceiver.isTimeZone((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                (InteropLibrary) PBytesLikeGen.INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The InteropLibrary comes from the shared factory rather than from this, unlike
                // in asDate and asTime.
                return abstractReceiver.asTimeZone((PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                (InteropLibrary) PBytesLikeGen.INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // hasLanguage, getLanguage and hasMetaObject cast inline and pass no helpers.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Any UnsupportedMessageException from the delegate passes through unchanged.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Uses the same uncached GetClassNode that getMembers receives.
                return abstractReceiver.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The hash is computed by the delegate with the uncached IdExpressionNode from
                // BuiltinFunctionsFactory as its only helper.
                return abstractReceiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Returns a TriState rather than a boolean. The delegate gets both a generic
                // InteropLibrary and a PythonObjectLibrary chosen for the receiver, and it
                // compares the receiver against other, which is passed first.
                return abstractReceiver.isIdenticalOrUndefined(other,
                                (InteropLibrary) PBytesLikeGen.INTEROP_LIBRARY_.getUncached(),
                                (PythonObjectLibrary) PBytesLikeGen.PYTHON_OBJECT_LIBRARY_.getUncached(abstractReceiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNumber(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on the receiver is cast to PSequence instead of PythonAbstractObject.
                // These numeric and string messages therefore depend on the receiver also being a
                // PSequence, and the cast throws ClassCastException if it is not. None of them
                // passes helper nodes.
                return ((PSequence) receiver).isNumber();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Each asX conversion may throw UnsupportedMessageException from the delegate.
                // Under the interop contract, the matching fitsInX reports whether that conversion
                // would succeed, and callers are expected to check it first.
                return ((PSequence) receiver).asByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInByte(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answers for the byte width only; the short, int, long, float and double pairs
                // below follow the same pattern, one delegate call each.
                return ((PSequence) receiver).fitsInByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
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
                // Follows the same pattern as asByte, at int width.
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
                // Floating-point conversions follow the same pattern: asFloat and asDouble may
                // throw, and fitsInFloat and fitsInDouble are the matching checks.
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
                // The string query and conversion close the class, following the same is/as
                // pairing as the numeric messages. asString may throw UnsupportedMessageException
                // from the delegate.
                return ((PSequence) receiver).isString();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns the delegate's Java String as-is, with no further conversion here.
                return ((PSequence) receiver).asString();
            }
        }
    }
}
