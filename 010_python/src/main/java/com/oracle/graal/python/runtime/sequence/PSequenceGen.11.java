/*
 * Lets other languages and host code use a Python sequence as an interop value without building a
 * specialized node tree. An uncached InteropLibrary receives each interop message, asserts that it
 * accepts the receiver, casts the receiver, and calls the method of the same name on the object.
 * Most messages go to the PythonAbstractObject implementation, which is handed uncached helper
 * nodes and libraries as extra arguments. The numeric and string messages go to PSequence with no
 * helpers. The two library factories at the end are resolved once and shared by every call, and
 * each message stands alone with no required call order.
 */
package com.oracle.graal.python.runtime.sequence;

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
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

// Interop library export glue of the generated sequence class. Each library
// message is forwarded to the receiver, after checking that the receiver is
// one this library accepts.
@GeneratedBy(PSequence.class)
final class PSequenceGen {

    /**
     * Groups the InteropLibrary export for sequence receivers. Its Uncached subclass answers
     * messages for any accepted receiver and keeps no per-call-site state between calls.
     */
    @GeneratedBy(PSequence.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Every message here is marked as a Truffle boundary, so partial evaluation stops at the
         * call instead of inlining the Python lookups and calls beneath it. The helpers passed
         * down are uncached singletons that record no profile data, so one call's result never
         * depends on what earlier calls saw.
         */
        @GeneratedBy(PSequence.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver,
                            long index) {
                // The assertion runs only when Java assertions are enabled. Without them, a
                // receiver that is not a PythonAbstractObject fails at the cast on the next line
                // with a ClassCastException instead of this message.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The receiver decides whether the element can be modified, using the Python
                // object library bound to this receiver and an uncached subscript node. The index
                // stays a long, so values beyond int range reach the receiver unchanged.
                return receiver_.isArrayElementModifiable(index,
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver,
                            long index) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Takes the same two helpers as the modifiable check, so the three element queries
                // differ only in which receiver method they call.
                return receiver_.isArrayElementInsertable(index,
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver,
                            long index) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementRemovable(index,
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes, so the receiver answers on its own.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Each name-based flag query from here through removable passes one uncached key
                // info node as its only helper, alongside the name it was given.
                return receiver_.isMemberReadable(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberModifiable(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInsertable(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Invocable is the flag a caller can test before sending invokeMember for the same
                // name.
                return receiver_.isMemberInvocable(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberRemovable(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The side-effect queries take the same key info node. Per the InteropLibrary
                // contract, they report whether reading or writing the name may have effects
                // beyond the access itself.
                return receiver_.hasMemberReadSideEffects(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver,
                            String name) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMemberWriteSideEffects(name,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver,
                            String name, Object... args) throws UnknownIdentifierException, UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Invocation receives an inherited attribute lookup, a binary method call node, an
                // execute node, two condition profiles and a builtin class profile. The two
                // ConditionProfile arguments are separate uncached instances, and neither records
                // anything. Either declared exception thrown by the receiver reaches the caller
                // unchanged.
                return receiver_.invokeMember(name,
                                args, LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Executability is asked through the Python object library bound to this receiver,
                // not through an interop library.
                return receiver_.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver,
                            Object... arguments) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The caller's argument array is passed through as the same reference, and the
                // uncached execute node performs the call.
                return receiver_.execute(arguments,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver,
                            boolean includeInternal) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Member listing needs the most helpers: a dynamic unary lookup-and-call, a cast
                // to list, class lookup, the receiver's object library, subscript, length and MRO
                // nodes. includeInternal is passed through untouched, so any filtering of internal
                // names is left to the receiver.
                return receiver_.getMembers(includeInternal,
                                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(),
                                CastToListExpressionNode.CastToListInteropNode.getUncached(),
                                GetClassNode.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                SequenceNodes.LenNode.getUncached(),
                                TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver,
                            String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Removal gets two key helpers, one for item access and one for attribute access,
                // plus separate delete nodes for attributes and items. The receiver chooses which
                // path runs. Nothing is returned, so failure shows only through the declared
                // exceptions.
                receiver_.removeMember(name,
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_),
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(),
                                PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // A type check node is the only helper the receiver needs here.
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver,
                            Object... arguments) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the same uncached execute node as execute, with the argument array passed
                // through.
                return receiver_.instantiate(arguments,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike the earlier messages, the date, time and time zone messages call
                // getUncached() with no receiver. That yields a library that dispatches on
                // whatever object it is later given, rather than one bound to this receiver. An
                // attribute read node, a subtype check and two profiles supply the rest.
                return receiver_.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes this library itself so the receiver can make further interop calls
                // through it, along with an exact int cast node. Whether a non-date raises
                // UnsupportedMessageException, and when, is decided by the receiver.
                return receiver_.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                this, ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Takes the same five helpers as isDate.
                return receiver_.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Mirrors asDate but returns a LocalTime, again handing this library to the
                // receiver for nested interop calls.
                return receiver_.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                this, ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Adds a dispatching interop library from the shared factory to the helpers used
                // by the date checks.
                return receiver_.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Combines the exact int cast with the shared factory's dispatching interop
                // library. Unlike asDate and asTime, this one does not pass this library.
                return receiver_.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Language queries need no helpers and are answered by the receiver alone.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The meta object is found through a class lookup node, while hasMetaObject above
                // is answered without one.
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The identity hash is computed by the receiver with an uncached IdExpression node
                // from the builtin functions factory.
                return receiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver,
                            Object other) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Per the InteropLibrary contract, this returns TRUE or FALSE when identity can be
                // decided and UNDEFINED to let the other operand decide. The comparison uses a
                // dispatching interop library and this receiver's object library.
                return receiver_.isIdenticalOrUndefined(other,
                                INTEROP_LIBRARY_.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isNumber(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here to the end, messages cast to PSequence instead of PythonAbstractObject
                // and call its own method with no helpers. A sequence's number and string
                // behaviour is therefore decided by PSequence alone.
                return ((PSequence) receiver).isNumber();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public byte asByte(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Each conversion may throw UnsupportedMessageException. As the interop contract
                // requires, callers check the matching fits-in or is message first.
                return ((PSequence) receiver).asByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInByte(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInByte();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public short asShort(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInShort(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInShort();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asInt(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Follows the same forwarding pattern as the byte and short pairs; the int, long,
                // float and double pairs differ only in return type.
                return ((PSequence) receiver).asInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInInt(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInInt();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asLong(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInLong(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInLong();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public float asFloat(Object receiver) throws UnsupportedMessageException {
                // Float and double conversions forward the same way, so PSequence alone decides
                // whether a sequence counts as a number at all.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInFloat(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInFloat();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asDouble(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asDouble();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean fitsInDouble(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).fitsInDouble();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isString(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // String queries follow the same pattern, so PSequence decides both isString and
                // asString.
                return ((PSequence) receiver).isString();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asString(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PSequence) receiver).asString();
            }
        }
    }

    /**
     * Resolved once at class initialization and shared by all uncached calls. It supplies the
     * dispatching interop library used by the time zone and identity messages.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Also resolved once. Most messages ask it for a library bound to the receiver, while the
     * date, time and time zone messages ask for a dispatching one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
}
