/*
 * Answers Truffle interop messages for a memory view by casting the receiver to
 * PythonAbstractObject and calling its method of the same name, passing uncached helper nodes and
 * libraries as extra arguments. The nested Uncached class has one method per message. Each method
 * asserts acceptance, casts, and forwards its arguments unchanged, so both the result and any
 * interop exception come from the receiver's own method. Two static library factories are shared
 * by all methods and supply uncached PythonObjectLibrary and InteropLibrary instances on each
 * call. Every method is a Truffle boundary, so these paths run as ordinary Java calls and are not
 * partially evaluated into compiled code.
 */
package com.oracle.graal.python.builtins.objects.memoryview;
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

// Interop library exports of the memory view: the uncached implementation
// forwards array, member, execution, instantiation, date/time and identity
// messages to the wrapped Python object.
@GeneratedBy(PMemoryView.class)
final class PMemoryViewGen {

    /**
     * Resolved once when the class loads. Most methods call getUncached(receiver_) to get a
     * library bound to the receiver. The date, time and time-zone methods instead call
     * getUncached() with no argument, which gives the instance that is not tied to one receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by isTimeZone, asTimeZone and isIdenticalOrUndefined, each of which takes the
     * instance from getUncached() with no argument. asDate and asTime pass this object instead.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holds the uncached InteropLibrary implementation for the memory view. This wrapper declares
     * no fields of its own.
     */
    @GeneratedBy(PMemoryView.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Declares no fields, so an instance is not tied to any receiver. Each method fetches the
         * uncached helpers it needs at the moment it is called, and nothing is cached between
         * calls.
         */
        @GeneratedBy(PMemoryView.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The receiver's method gets a subscript node and a type conversion node. Index checks
             * and the choice between returning a value and throwing InvalidArrayIndexException or
             * UnsupportedMessageException happen there, not here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                // Checked only when Java assertions are enabled. With assertions off, a receiver
                // that is not a PythonAbstractObject fails with a ClassCastException at the cast
                // on the next line. Every method below begins with this same check-then-cast pair.
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                // The object library is fetched for this particular receiver on each call. An
                // index such as 3 reaches the receiver unchanged as the long 3, with no bounds
                // check at this level.
                return receiver_.readArrayElement(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * The value arg2 is passed on without conversion. The receiver's method, working with
             * the subscript-assign node, decides how to store it and which of the two declared
             * exceptions to throw.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object arg0, long arg1, Object arg2) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                // Unlike the read path, no type conversion node is passed here, only the
                // receiver-bound object library and the assign node.
                receiver_.writeArrayElement(arg1_, arg2, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal goes through the delete-item node. The index is forwarded as given, so
             * negative or out-of-range values are judged by the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object arg0, long arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                receiver_.removeArrayElement(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * Needs only the receiver-bound object library. An UnsupportedMessageException, if
             * thrown, comes from the receiver's getArraySize.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            /**
             * isArrayElementReadable, isArrayElementModifiable, isArrayElementInsertable and
             * isArrayElementRemovable all pass the same uncached subscript node and object
             * library. Which receiver method reads the index is the only difference between them.
             * None of them declares an exception, so any failure has to be reported as false.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                return receiver_.isArrayElementReadable(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Same helpers as the readable check. The answer for a given index depends only on the
             * receiver's isArrayElementModifiable.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                return receiver_.isArrayElementModifiable(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Same helpers again. Whether an index such as one past the current size counts as
             * insertable is decided entirely by the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                return receiver_.isArrayElementInsertable(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Uses the subscript node even though removal itself goes through the delete-item node
             * in removeArrayElement.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object arg0, long arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                long arg1_ = arg1;
                return receiver_.isArrayElementRemovable(arg1_, PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Takes no helper nodes, so the cast result is used directly instead of being stored
             * in a local.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) arg0).hasMembers();
            }

            /**
             * The member predicates from here down to hasMemberWriteSideEffects all pass the same
             * uncached key-info node. The member name reaches the receiver exactly as given,
             * including an empty or unknown name, and the receiver returns a plain boolean.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.isMemberReadable(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Modifiable and readable queries differ only in the receiver method called. The
             * key-info node argument is the same.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.isMemberModifiable(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Insertable here refers to a member name. The receiver answers it through the
             * key-info node, with no exception path.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.isMemberInsertable(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Reports whether invokeMember could call the name. Both methods receive the name
             * unchanged, but they use different helpers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.isMemberInvocable(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.isMemberRemovable(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The side-effect queries return what the receiver's method computes from the key-info
             * node for the given name.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.hasMemberReadSideEffects(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object arg0, String arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.hasMemberWriteSideEffects(arg1_, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The varargs array arg2 is forwarded as the same array. The receiver also gets an
             * inherited-attribute lookup, a binary method-call node, the execute node that execute
             * and instantiate also use, two ConditionProfile arguments that both receive the
             * uncached profile, and a builtin-class profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object arg0, String arg1, Object... arg2) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                return receiver_.invokeMember(arg1_, arg2, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is answered through the receiver-bound object library. execute itself
             * uses the execute node instead.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            /**
             * The argument array arg1 goes straight to the receiver. Calling with zero arguments
             * passes an empty array, not null.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object arg0, Object... arg1) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.execute(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The boolean is InteropLibrary's include-internal flag and is forwarded unchanged.
             * The receiver builds the member result from the listed helpers: unary
             * lookup-and-call, list cast, class lookup, subscript, sequence length and MRO lookup.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object arg0, boolean arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                boolean arg1_ = arg1;
                return receiver_.getMembers(arg1_, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Passes two key-classification nodes, one for item access and one for attribute
             * access, along with separate attribute-delete and item-delete nodes. The receiver's
             * method chooses between these paths, and it throws UnknownIdentifierException or
             * UnsupportedMessageException itself.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object arg0, String arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                // Implicit cast expression
                String arg1_ = arg1;
                receiver_.removeMember(arg1_, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The only helper is a type-check node. The result depends on the receiver's
             * isInstantiable.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Shares the uncached execute node with execute and invokeMember. The argument array
             * is forwarded unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object arg0, Object... arg1) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.instantiate(arg1, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Unlike most methods here, the object library is the receiver-independent uncached
             * instance. The attribute-read node, subtype check and two ConditionProfile arguments
             * are the same set that isTime uses.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Passes this instance itself as the InteropLibrary argument instead of one from
             * INTEROP_LIBRARY_. Compared with isDate, the exact int cast node is the only extra
             * helper.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Helper arguments match isDate exactly, so a change to one check's helpers usually
             * calls for the same change in the other.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate. It uses the same exact int cast node and passes this as the
             * InteropLibrary argument, and only the receiver method called differs.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike isDate and isTime, this check also receives the generic uncached
             * InteropLibrary from INTEROP_LIBRARY_.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Combines the int cast node from asDate and asTime with the generic InteropLibrary
             * used by isTimeZone. An UnsupportedMessageException comes from the receiver.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Takes no helpers, so the receiver's hasLanguage answers directly.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) arg0).hasLanguage();
            }

            /**
             * Returns the receiver's language class. The declared UnsupportedMessageException can
             * only come from the receiver's method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) arg0).getLanguage();
            }

            /**
             * Takes no helpers. getMetaObject, on the other hand, needs the class lookup node.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) arg0).hasMetaObject();
            }

            /**
             * The meta object is produced by the receiver using the uncached class lookup node.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The receiver computes the hash using the id expression node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * arg1 is the other value being compared and is forwarded unchecked. The receiver gets
             * the generic uncached InteropLibrary, which is not tied to one receiver, and the
             * object library bound to receiver_. The TriState result lets the receiver answer
             * TRUE, FALSE or UNDEFINED.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (arg0));
                return receiver_.isIdenticalOrUndefined(arg1, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }
        }
    }
}
