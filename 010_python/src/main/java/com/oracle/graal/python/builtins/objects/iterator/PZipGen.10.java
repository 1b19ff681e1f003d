/*
 * Routes interop messages for PZip receivers, when used without cached nodes, to the matching
 * methods on PythonAbstractObject. Two library factories are resolved once when the class loads
 * and are shared by every message method. Each method asserts that the library accepts the
 * receiver, casts it to PythonAbstractObject, and calls the method of the same name on it. It
 * passes along uncached instances of every node, profile or library that method takes. No method
 * keeps state, so they can be called in any order, and each sits behind a Truffle boundary so
 * compiled code calls it instead of inlining it.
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

// Generated interop library export for the zip iterator: the uncached dispatch of interop
// messages to the receiver's PythonAbstractObject, with the receiver checked first.
@GeneratedBy(PZip.class)
final class PZipGen {
    /**
     * Factory for the Python object library, whose uncached instances are handed to most receiver
     * methods below; assigned in the static block that follows, so it is set before any message
     * method can run.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_;
    static {
        // resolve looks the library class up a single time per class load, which keeps that lookup
        // out of every message call.
        PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    }
    /**
     * Factory for the interop library; only isTimeZone, asTimeZone and isIdenticalOrUndefined take
     * an instance from it, and they use the receiver-independent uncached form.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_;
    static {
        INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
    }

    /**
     * InteropLibrary export for this receiver type; it holds only the uncached library below,
     * which carries no per-call-site state.
     */
    @GeneratedBy(PZip.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * One instance can serve any accepted receiver because every helper a receiver method
         * needs is fetched with getUncached at call time instead of being stored in a field.
         */
        @GeneratedBy(PZip.class)
        private static final class Uncached extends InteropLibrary {
            /**
             * Stores arg1 at index arg0 by delegating to the receiver with the receiver-bound
             * Python object library and an uncached subscript-assign node;
             * UnsupportedMessageException and InvalidArrayIndexException thrown by the receiver
             * reach the caller unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long arg0, Object arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Checks the library contract; with assertions disabled, a receiver of another
                // type fails instead at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Every message below repeats this cast, since the receiver methods it reaches are
                // declared on PythonAbstractObject.
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // getUncached(receiver_) yields an uncached library specialized for this receiver,
                // unlike the no-argument getUncached() used by isDate and its relatives, which
                // dispatches on whatever object it is later called with.
                receiver_.writeArrayElement(arg0, arg1, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removes the element at index arg0, pairing the receiver-bound Python object library
             * with an uncached delete-item node in the same way writeArrayElement pairs it with an
             * assign node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                receiver_.removeArrayElement(arg0, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * Only the receiver-bound Python object library is handed over; an
             * UnsupportedMessageException from the receiver propagates as is.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getArraySize(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            /**
             * The four element-capability checks share one shape: index arg0, the receiver-bound
             * Python object library and an uncached subscript node, returning a boolean and
             * declaring no exceptions.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementReadable(arg0, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Same arguments as isArrayElementReadable; only the receiver method differs, so a
             * change to the helper set of one capability check needs the same change in the
             * others.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementModifiable(arg0, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Insertability is asked with the same three inputs as readability and modifiability.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementInsertable(arg0, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Last of the four capability checks, again with the subscript node rather than the
             * delete-item node that removeArrayElement uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isArrayElementRemovable(arg0, PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Answered by the receiver with no helper nodes, so the result depends on the object
             * alone.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMembers();
            }

            /**
             * This and the following member checks through hasMemberWriteSideEffects all pass the
             * member name arg0 with an uncached key-info node, so they share one lookup helper and
             * differ only in which receiver method is called.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberReadable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Modifiability uses the same key-info node as readability.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberModifiable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Insertability is decided by the receiver from the same key-info helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInsertable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Invocability also goes through the key-info node, not through the call nodes that
             * invokeMember uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInvocable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Removability is checked with the key-info node, while removeMember itself needs a
             * much larger helper set.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberRemovable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Side-effect queries take the same name and key-info node as the capability checks
             * above.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMemberReadSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Write side effects are reported by the receiver with the same single helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMemberWriteSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Calls member arg0 with arguments arg1; the receiver gets a dynamic
             * inherited-attribute lookup, a binary-method call node, an execute node, two
             * condition profiles and a builtin-class profile, all uncached, so the profiles gather
             * no profiling data.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String arg0, Object... arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.invokeMember(arg0, arg1, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is judged with the receiver-bound Python object library only.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isExecutable(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            /**
             * Runs the receiver with argument array arg0 through an uncached execute node, the
             * same node type that invokeMember and instantiate are given.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.execute(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * arg0 is the interop includeInternal flag; the receiver gets seven helpers, including
             * class, MRO and length nodes and a list-cast node, so it can gather member names
             * without any cached node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getMembers(arg0, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(),
                                TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Deletes member arg0; the receiver gets key nodes for both item and attribute access
             * and both delete-attribute and delete-item nodes, leaving the choice between them to
             * the receiver, and either declared exception propagates.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                receiver_.removeMember(arg0, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Only an uncached type-check node is passed, so the answer rests on that check of the
             * receiver.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Creates an instance from argument array arg0 through the same uncached execute node
             * that execute uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.instantiate(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Passes the receiver-independent uncached Python object library, not one bound to
             * receiver_, along with attribute-read and subtype nodes and two uncached profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isDate(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Adds an exact int cast node and passes this uncached interop library itself, so the
             * receiver can send further interop messages through it while building the LocalDate.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asDate(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same helper set as isDate, in the same order.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isTime(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Same helper set as asDate, including this library, to build a LocalTime.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asTime(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike isDate and isTime, also receives a receiver-independent uncached interop
             * library from INTEROP_LIBRARY_.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isTimeZone(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PZipGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Takes the interop library from the factory rather than passing this, unlike asDate
             * and asTime.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.asTimeZone(PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PZipGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * No helpers: the receiver answers directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasLanguage();
            }

            /**
             * Returns the language class from the receiver; an UnsupportedMessageException from it
             * reaches the caller.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getLanguage();
            }

            /**
             * Answered by the receiver without helpers.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMetaObject();
            }

            /**
             * The meta object is derived with an uncached class lookup node.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The hash is derived through an uncached id expression node, so it follows whatever
             * that node yields for the object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Compares the receiver with arg0, giving the receiver a receiver-independent interop
             * library and the receiver-bound Python object library; the TriState result can be
             * TRUE, FALSE or UNDEFINED when identity cannot be decided here.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                final PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isIdenticalOrUndefined(arg0, PZipGen.INTEROP_LIBRARY_.getUncached(), PZipGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

        }
    }
}
