/*
 * Adapts Python objects to the Truffle interop protocol for callers that hold no specialised node
 * tree. An InteropLibrary subclass receives each interop message, casts the receiver to
 * PythonAbstractObject and calls that object's method of the same name. It passes along whatever
 * helper nodes, profiles and libraries the method needs. Those helpers come either from static
 * getUncached() accessors or from the two library factories in the outer class's static fields,
 * which are resolved once and shared by every message. Each message runs behind a Truffle
 * boundary, so it is not inlined into compiled code. No state is kept between calls; results and
 * checked exceptions come from the receiver's own methods.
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

// Interop library export for the builtin iterator: each message checks the
// receiver through accepts(...) and then forwards the call to the Python
// abstract object.
@GeneratedBy(PBuiltinIterator.class)
final class PBuiltinIteratorGen {

    /**
     * Holder for the InteropLibrary export; its nested Uncached class carries every message
     * implementation in this file.
     */
    @GeneratedBy(PBuiltinIterator.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {


        /**
         * Needs no adopted child nodes: each message fetches its helpers through getUncached() on
         * every call instead of keeping specialised nodes, so one instance can serve any receiver
         * that accepts(...) admits.
         */
        @GeneratedBy(PBuiltinIterator.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Index and value go straight through with no range or type checks here; the
             * receiver's method, with the subscript-assign node, is where
             * UnsupportedMessageException or InvalidArrayIndexException can arise.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Checked only when assertions are enabled; with them off, a receiver of another
                // type fails at the cast on the next line with ClassCastException rather than an
                // interop exception.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast receiver is kept in a local so the same object both receives the call
                // and keys the per-receiver PythonObjectLibrary lookup below.
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                // getUncached(dispatchReceiver_) asks the factory for an uncached library specific
                // to this receiver, unlike the argument-free getUncached() form, which dispatches
                // on whatever object it is given.
                dispatchReceiver_.writeArrayElement(index, value, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Deletion uses the delete-item node rather than the subscript-assign node used for
             * writes; whether the index is valid is left to the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                dispatchReceiver_.removeArrayElement(index, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * Size needs only the receiver's object library, so no subscript or length node is
             * passed; UnsupportedMessageException propagates from the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.getArraySize(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_));
            }

            /**
             * The four element queries all pass the receiver's object library and the subscript
             * node and declare no checked exception, so each answer comes back as a plain boolean.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isArrayElementReadable(index, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Modifiable is asked with the subscript read node, not an assign node, the same
             * helper the readable query uses.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isArrayElementModifiable(index, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * The index is passed unchanged as a long; narrowing or negative values are for the
             * receiver to handle.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isArrayElementInsertable(index, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Removable takes the subscript node as well, while the removal itself in
             * removeArrayElement uses the delete-item node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isArrayElementRemovable(index, PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Passes no helper node; the receiver answers on its own.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            /**
             * The member queries from here through hasMemberWriteSideEffects all hand the name to
             * the receiver with the uncached key-info node and differ only in which receiver
             * method is called.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The member name is passed as given; null or empty names are not checked here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Answers for the same names invokeMember handles, but invokeMember gives the receiver
             * lookup and call helpers this query does not get.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Pairs with removeMember below, which uses separate item and attribute key helpers
             * instead of key info.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Only the query runs here; the member is not read.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Mirrors the read side-effect query with the same single helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The varargs array is handed over unchanged. The receiver gets inherited attribute
             * lookup, a binary-method call node, the execute node, two condition profiles and a
             * builtin-class profile; the two ConditionProfile.getUncached() calls fill two
             * separate parameters.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Answered with the receiver's object library, while execute below uses only the
             * execute node, so the check and the call rely on different helpers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isExecutable(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_));
            }

            /**
             * The arguments array is passed unchanged; the same execute node also serves
             * invokeMember and instantiate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The receiver gets a unary lookup-and-call node, a list cast, class lookup, its
             * object library, subscript, sequence length and MRO nodes, with includeInternal
             * unchanged; the returned object is whatever the receiver builds.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Item-key and attribute-key helpers are passed alongside delete-item and
             * delete-attribute nodes, letting the receiver choose either deletion path for the
             * name; both checked exceptions come from the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                dispatchReceiver_.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The type-check node is the only helper the receiver gets for this answer.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Uses the same execute node as execute(); the arguments array is passed unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Uses the argument-free getUncached() of the object library, which dispatches per
             * call, rather than the per-receiver form used by most messages above.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isDate(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Passes this Uncached instance as the interop library argument, so interop calls the
             * receiver makes on that argument run on this instance; the exact int cast node is the
             * helper added over isDate.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.asDate(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Takes the same helper set as isDate, including the dispatching object library.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isTime(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like asDate, hands this instance over as the interop library and adds the exact int
             * cast node.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.asTime(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike the date and time checks, also passes a dispatching uncached InteropLibrary
             * from the outer factory, not this instance.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isTimeZone(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PBuiltinIteratorGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Gets the exact int cast node and the dispatching interop library, not this instance
             * as asDate and asTime do.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.asTimeZone(PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PBuiltinIteratorGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            /**
             * The language class, or UnsupportedMessageException, comes from the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            /**
             * The uncached class lookup node is the only helper the receiver gets for finding its
             * meta object.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The int hash comes from the receiver's method, which is given the uncached id
             * expression node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * other may be any object; the receiver gets a dispatching interop library usable on
             * other plus its own object library, and its TriState result can leave identity
             * undefined.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dispatchReceiver_ = (PythonAbstractObject) receiver;
                return dispatchReceiver_.isIdenticalOrUndefined(other, PBuiltinIteratorGen.INTEROP_LIBRARY_.getUncached(), PBuiltinIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(dispatchReceiver_));
            }

        }
    }

    /**
     * Resolved once when the outer class initialises; each message needing an object library draws
     * an uncached instance from it, either per receiver or dispatching.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only for the dispatching uncached InteropLibrary passed by isTimeZone, asTimeZone and
     * isIdenticalOrUndefined.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
