/*
 * Exposes PBuiltinMethod objects to Truffle's interop protocol through an uncached InteropLibrary
 * implementation. Each message asserts that the receiver is accepted, casts it, and passes the
 * work to the matching method on the receiver, adding uncached helper nodes and library instances
 * as extra arguments. Most messages cast to PythonAbstractObject, so they use its shared
 * behaviour; only the two executable-name messages cast to PBuiltinMethod itself. Every method is
 * a Truffle boundary, so it runs as ordinary Java instead of being inlined into compiled code. The
 * two static library factories are resolved once and shared by all methods for fetching uncached
 * PythonObjectLibrary and InteropLibrary instances.
 */
package com.oracle.graal.python.builtins.objects.method;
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
 * Holds the shared library factories and the interop export; it has no instance state.
 */
@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {
    /**
     * Resolved once when the class is initialized. Called as getUncached(receiver), it gives a
     * PythonObjectLibrary fitted to that receiver. Called as getUncached() with no argument, as in
     * the date, time and time-zone messages, it gives a library that dispatches on whatever
     * receiver it is later handed.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by isTimeZone, asTimeZone and isIdenticalOrUndefined, and always through the
     * no-argument getUncached(). That form yields a dispatching InteropLibrary that can serve
     * objects other than the current receiver.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Supplies InteropLibrary messages for PBuiltinMethod receivers. The nested Uncached class
     * holds the message bodies used when no cached, per-call-site specialization is available.
     */
    @GeneratedBy(PBuiltinMethod.class)
    @SuppressWarnings("javadoc")
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Keeps no per-receiver state. Every helper node or library is fetched through getUncached
         * on each call, so one instance can serve any accepted receiver, at the cost of no
         * profiling or caching between calls.
         */
        @GeneratedBy(PBuiltinMethod.class)
        @SuppressWarnings("javadoc")
        private static final class Uncached extends InteropLibrary {

            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeArrayElement(Object receiver_, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This assertion is the only receiver check, and it runs only when assertions are
                // enabled. Without it, a receiver of another class fails at the cast below with a
                // ClassCastException, so callers must have checked accepts first. The same pattern
                // opens every message in this class.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Removal of the element at index arg1 goes through PInteropDeleteItemNode. Any
                // UnsupportedMessageException or InvalidArrayIndexException thrown by the
                // receiver's method reaches the caller unchanged.
                receiver.removeArrayElement(arg1, (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long getArraySize(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The receiver computes its own size using a PythonObjectLibrary obtained for this
                // exact receiver. An UnsupportedMessageException from that computation propagates
                // as declared.
                return receiver.getArraySize((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementReadable(Object receiver_, long arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The readable, modifiable, insertable and removable queries all pass the same
                // uncached PInteropSubscriptNode and receiver-specific library. The answer for a
                // given index depends only on which receiver method is called.
                return receiver.isArrayElementReadable(arg1, (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementModifiable(Object receiver_, long arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.isArrayElementModifiable(arg1, (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementInsertable(Object receiver_, long arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Same argument shape as the other element queries; only the receiver method
                // differs.
                return receiver.isArrayElementInsertable(arg1, (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isArrayElementRemovable(Object receiver_, long arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Removability of an element is checked with the same subscript node used for
                // reads. removeArrayElement, by contrast, deletes with PInteropDeleteItemNode.
                return receiver.isArrayElementRemovable(arg1, (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper node; the receiver answers from its own state.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberReadable(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The member queries for readable, modifiable, insertable, invocable and
                // removable, together with both side-effect queries, all go through one uncached
                // PKeyInfoNode. The receiver method chosen decides which property of the key is
                // reported for the name arg1.
                return receiver.isMemberReadable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberModifiable(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.isMemberModifiable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInsertable(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.isMemberInsertable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberInvocable(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Reports whether the name arg1 can be invoked; invokeMember below performs the
                // call itself.
                return receiver.isMemberInvocable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMemberRemovable(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.isMemberRemovable(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberReadSideEffects(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Side-effect queries reuse PKeyInfoNode, like the plain member queries.
                return receiver.hasMemberReadSideEffects(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasMemberWriteSideEffects(Object receiver_, String arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                return receiver.hasMemberWriteSideEffects(arg1, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object invokeMember(Object receiver_, String arg1, Object... arg2) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The receiver looks up the attribute named arg1 through its inheritance chain,
                // then calls it with the argument array arg2 passed as given. The two
                // ConditionProfile arguments are separate uncached profiles, which record no
                // branch counts. An unknown name or unsupported call surfaces as the declared
                // exception.
                return receiver.invokeMember(arg1, arg2, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Executability is decided by the receiver through a PythonObjectLibrary fitted to
                // this receiver.
                return receiver.isExecutable((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object execute(Object receiver_, Object... arg1) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Calls the receiver with the argument array arg1 through PExecuteNode, the same
                // uncached node handed to invokeMember and instantiate.
                return receiver.execute(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getMembers(Object receiver_, boolean arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Per the InteropLibrary contract, arg1 asks whether internal members are
                // included. The receiver builds the member list with a unary lookup-and-call, a
                // cast to list, its class and MRO, subscripting and sequence length. All of these
                // are fetched as uncached nodes for this single call.
                return receiver.getMembers(arg1, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void removeMember(Object receiver_, String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Both item-style and attribute-style key helpers and delete nodes are passed in.
                // This lets the receiver remove arg1 either as an item or as an attribute. A
                // missing name or an unsupported removal is reported through the declared
                // exceptions.
                receiver.removeMember(arg1, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver),
                                LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Instantiability is decided by the receiver with the help of an uncached
                // IsTypeNode.
                return receiver.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object instantiate(Object receiver_, Object... arg1) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Instantiation runs through PExecuteNode with the argument array arg1, as execute
                // does.
                return receiver.instantiate(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Unlike the array and member messages, this passes a dispatching
                // PythonObjectLibrary obtained without the receiver. It also passes attribute-read
                // and subtype-check nodes and two uncached condition profiles.
                return receiver.isDate((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Passes this uncached InteropLibrary itself as an argument, so the receiver's
                // conversion can issue further interop messages through it. An
                // UnsupportedMessageException from the conversion reaches the caller.
                return receiver.asDate((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Same helpers and argument order as isDate; only the receiver method differs.
                return receiver.isTime((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Mirrors asDate, again handing this library to the receiver, and returns a
                // LocalTime.
                return receiver.asTime((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTimeZone(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Unlike asDate and asTime, this passes the dispatching InteropLibrary from the
                // static factory rather than this instance, alongside the same attribute-read and
                // subtype nodes.
                return receiver.isTimeZone((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                (InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Combines the helpers of asDate with the dispatching InteropLibrary used by
                // isTimeZone, and returns a ZoneId.
                return receiver.asTimeZone((PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                (InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answered by the receiver with no helpers.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The receiver names its Truffle language class; an UnsupportedMessageException
                // from it propagates unchanged.
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Answered by the receiver directly, like hasLanguage.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The meta object is computed by the receiver with an uncached GetClassNode.
                return receiver.getMetaObject(GetClassNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int identityHashCode(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // The receiver derives its identity hash with the uncached node behind the id
                // builtin.
                return receiver.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver_, Object arg1) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) receiver_;
                // Compares the receiver with arg1. It passes a dispatching InteropLibrary, which
                // can handle an arg1 of any kind, and a PythonObjectLibrary fitted to the
                // receiver. The result is a TriState, so the receiver may report UNDEFINED instead
                // of a yes or no.
                return receiver.isIdenticalOrUndefined(arg1, (InteropLibrary) PBuiltinMethodGen.INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PBuiltinMethodGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasExecutableName(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts to PBuiltinMethod rather than PythonAbstractObject, so this answer comes
                // from the method object's own implementation.
                return ((PBuiltinMethod) receiver).hasExecutableName();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getExecutableName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Also cast to PBuiltinMethod. An UnsupportedMessageException from the receiver
                // reaches the caller unchanged.
                return ((PBuiltinMethod) receiver).getExecutableName();
            }

        }
    }
}
