/*
 * Answers interop-protocol queries about Python set objects on the slow path. Each query casts the
 * receiver to PythonAbstractObject and forwards the message to that object's method of the same
 * name. The nested Uncached library has no fields. Every one of its calls asserts that the
 * receiver is accepted, then builds the argument list from uncached helper nodes and from the two
 * library factories held in this class's static fields. Nothing is kept between calls, so the
 * queries may come in any order.
 */
package com.oracle.graal.python.builtins.objects.set;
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

/*
 * Generated library code for the Python set type. It holds the uncached interop library
 * implementation that forwards interop messages (array, member, executable, instantiable,
 * date, time, time zone, language and identity queries) to the receiver object. Each method
 * checks that the library accepts the receiver, then delegates.
 */
@GeneratedBy(PBaseSet.class)
final class PBaseSetGen {

    /**
     * Resolved once at class initialization and shared by every method below. The array, member,
     * executable, member-listing and identity calls ask it for the uncached library bound to the
     * specific receiver. The date, time and time-zone queries call the no-argument getUncached()
     * instead.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by the time-zone queries and the identity comparison, which hand a generic
     * uncached interop library on to the receiver's methods.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Holder for the exported InteropLibrary implementation; its only member shown is the uncached
     * variant below.
     */
    @GeneratedBy(PBaseSet.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * InteropLibrary that works without specialized nodes. Each method is a Truffle boundary,
         * so partial evaluation stops there and does not inline the dynamic lookups that the
         * uncached helpers perform.
         */
        @GeneratedBy(PBaseSet.class)
        private static final class Uncached extends InteropLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(java.lang.Object receiver)
                    throws UnsupportedMessageException {
                // The assertion runs only when Java assertions are enabled. With them off, a
                // receiver that is not a PythonAbstractObject fails at the cast on the next line
                // with a ClassCastException rather than this message. The same check opens every
                // method below.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Size comes from the receiver's getArraySize, given the uncached object library
                // bound to this receiver. An UnsupportedMessageException from it is not caught, so
                // it reaches the interop caller unchanged.
                return ((PythonAbstractObject) receiver).getArraySize(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The four element-capability queries share one shape: the index, the
                // receiver-bound object library and an uncached subscript node go to the receiver.
                // The index is not checked here, so negative or out-of-range values reach the
                // receiver as given.
                return ((PythonAbstractObject) receiver).isArrayElementReadable(index, PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isArrayElementModifiable(index, PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isArrayElementInsertable(index, PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(java.lang.Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isArrayElementRemovable(index, PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Member support is answered without any helper node, so this query costs only the
                // cast and the call.
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The seven member queries from here through hasMemberWriteSideEffects all give
                // the receiver the name plus one uncached key-info node. Changing that node's type
                // here therefore touches all seven together.
                return ((PythonAbstractObject) receiver).isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(java.lang.Object receiver, java.lang.String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object invokeMember(java.lang.Object receiver, java.lang.String name, Object... arguments)
                    throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Argument order must match the receiver's invokeMember parameters: attribute
                // lookup node, binary call node, execute node, two condition profiles, then a
                // builtin-class profile. The arguments array is passed through unchanged, and both
                // declared exceptions propagate from the receiver.
                return ((PythonAbstractObject) receiver).invokeMember(name, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Whether the receiver can be called is decided by its own isExecutable, using the
                // object library bound to this receiver.
                return ((PythonAbstractObject) receiver).isExecutable(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object execute(java.lang.Object receiver, Object... arguments)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The varargs array is passed through as-is with an uncached execute node. Any
                // UnsupportedMessageException from the receiver reaches the caller unchanged.
                return ((PythonAbstractObject) receiver).execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMembers(java.lang.Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Listing members uses the most helpers of any query: a dynamic unary
                // lookup-and-call node, a cast-to-list node, a class lookup, the receiver-bound
                // object library, a subscript node, a length node and an MRO lookup, all uncached.
                // The includeInternal flag is forwarded untouched, so the receiver chooses what
                // counts as internal.
                return ((PythonAbstractObject) receiver).getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(java.lang.Object receiver, java.lang.String name)
                    throws UnsupportedMessageException, UnknownIdentifierException {
                // Removal is given separate key nodes for item access and attribute access, along
                // with a delete-attribute node and a delete-item node. Both the item path and the
                // attribute path are therefore available to the receiver, and both declared
                // exceptions pass through.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonAbstractObject) receiver).removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Instantiability is answered with an uncached type-check node rather than with
                // the object library.
                return ((PythonAbstractObject) receiver).isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public java.lang.Object instantiate(java.lang.Object receiver, Object... arguments)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Arguments are forwarded unchanged with the same kind of execute node that
                // execute uses. An UnsupportedMessageException from the receiver propagates.
                return ((PythonAbstractObject) receiver).instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The date and time queries take the object library from getUncached() with no
                // receiver, unlike the array and member queries. They also pass an attribute
                // reader, a subtype check and two uncached condition profiles.
                return ((PythonAbstractObject) receiver).isDate(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(java.lang.Object receiver)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The conversion additionally receives this library instance itself and an exact
                // int cast node. An UnsupportedMessageException from the receiver propagates to
                // the caller.
                return ((PythonAbstractObject) receiver).asDate(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Mirrors isDate's arguments exactly; only the receiver method that is called
                // differs.
                return ((PythonAbstractObject) receiver).isTime(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(java.lang.Object receiver)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Mirrors asDate, passing this library instance and the exact int cast node
                // alongside the shared date helpers.
                return ((PythonAbstractObject) receiver).asTime(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the date and time checks, the time-zone check also gets a generic
                // uncached interop library from the second static factory.
                return ((PythonAbstractObject) receiver).isTimeZone(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), PBaseSetGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(java.lang.Object receiver)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The conversion to ZoneId combines the int cast node with that generic interop
                // library. Of the three conversions here, it is the only one that does not pass
                // this library instance.
                return ((PythonAbstractObject) receiver).asTimeZone(PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), PBaseSetGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The language queries need no helper nodes; getLanguage below can still throw
                // UnsupportedMessageException, as declared.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(java.lang.Object receiver)
                    throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Meta-object presence is a plain call, while getMetaObject below passes an
                // uncached class lookup node.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public java.lang.Object getMetaObject(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The identity hash is computed by the receiver with the uncached node taken from
                // the builtin functions factory's id expression.
                return ((PythonAbstractObject) receiver).identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(java.lang.Object receiver, java.lang.Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The other value is handed to the receiver together with a generic interop
                // library and the receiver-bound object library. The TriState result lets the
                // receiver answer undefined instead of being forced to choose true or false.
                return ((PythonAbstractObject) receiver).isIdenticalOrUndefined(other, PBaseSetGen.INTEROP_LIBRARY_.getUncached(), PBaseSetGen.PYTHON_OBJECT_LIBRARY_.getUncached(receiver));
            }
        }
    }
}
