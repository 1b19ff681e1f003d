/*
 * Answers the Truffle InteropLibrary messages for buffer receivers without any cached node state.
 * Each method asserts that the library accepts the receiver, casts the receiver to
 * PythonAbstractObject and calls the method of the same name on it. Alongside the message
 * arguments it passes uncached helper nodes, profiles and libraries, so the receiver's own method
 * can run without a node tree. The two static library factories are shared by all methods:
 * PythonObjectLibrary gives receiver-bound or dispatched uncached instances, and InteropLibrary
 * gives dispatched uncached instances for values other than the receiver. No state is kept between
 * calls, so the messages can be sent in any order.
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
import com.oracle.graal.python.nodes.object.GetClassNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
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

@GeneratedBy(PBuffer.class)
final class PBufferGen {
    /**
     * Resolved once when the class is initialized. getUncached(receiver) on it yields a
     * PythonObjectLibrary bound to that receiver, while getUncached() with no argument yields one
     * that dispatches on whatever value it is given.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Only the dispatched uncached form is requested from this factory. It is used where the
     * delegate must query a value other than the receiver through interop, such as the second
     * operand of an identity test or during time zone checks.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Describes how buffers answer InteropLibrary messages; the uncached implementation is the
     * part held here.
     */
    @GeneratedBy(PBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        
        /**
         * Every helper here comes from getUncached, so no specialization state or profile data is
         * collected and each message repeats its full lookup. Each method is marked as a
         * TruffleBoundary so this slow path stays out of partially evaluated code.
         */
        @GeneratedBy(PBuffer.class)
        private static final class Uncached extends InteropLibrary {
            
            @Override
            @TruffleBoundary
            public void writeArrayElement(Object receiver, long arg0, Object arg1) throws UnsupportedMessageException, InvalidArrayIndexException {
                // The assertion runs only when Java assertions are enabled. Without them, a
                // receiver that is not a PythonAbstractObject fails at the cast with a
                // ClassCastException instead of this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonAbstractObject) receiver).writeArrayElement(arg0, arg1, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }
            
            /**
             * Removal is wired to the uncached delete-item node, whereas writeArrayElement uses
             * the subscript-assign node. The long index is passed through unchanged.
             */
            @Override
            @TruffleBoundary
            public void removeArrayElement(Object receiver, long arg0) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonAbstractObject) receiver).removeArrayElement(arg0, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The PythonObjectLibrary is fetched for this exact receiver, so the delegate gets
                // a library already bound to it rather than one that must dispatch on type.
                return ((PythonAbstractObject) receiver).getArraySize(PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)));
            }
            
            @Override
            @TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The four element-capability queries (readable, modifiable, insertable,
                // removable) share the same wiring: the long index, a receiver-bound object
                // library and the uncached subscript node. Only the receiver method they call
                // differs.
                return ((PythonAbstractObject) receiver).isArrayElementReadable(arg0, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same helpers as isArrayElementReadable, so both queries reach the receiver's
                // subscript logic through one uncached node type.
                return ((PythonAbstractObject) receiver).isArrayElementModifiable(arg0, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Insertability is asked with the read subscript node, not the assign node used by
                // writeArrayElement.
                return ((PythonAbstractObject) receiver).isArrayElementInsertable(arg0, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Removability likewise receives the read subscript node, while the actual removal
                // above uses the delete-item node.
                return ((PythonAbstractObject) receiver).isArrayElementRemovable(arg0, PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // No helpers are passed, so the answer rests on the receiver alone.
                return ((PythonAbstractObject) receiver).hasMembers();
            }
            
            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Member capability queries pass only the member name and the uncached key-info
                // node. The modifiable, insertable, invocable and removable checks and both
                // side-effect checks below use the same wiring.
                return ((PythonAbstractObject) receiver).isMemberReadable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberModifiable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberInsertable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Invocability is decided by the key-info node, while invokeMember itself resolves
                // the member with the inherited attribute lookup. The two paths use different
                // helpers.
                return ((PythonAbstractObject) receiver).isMemberInvocable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMemberRemovable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The read and write side-effect queries share the key-info node with the
                // capability checks above.
                return ((PythonAbstractObject) receiver).hasMemberReadSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMemberWriteSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public Object invokeMember(Object receiver, String arg0, Object... arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The varargs array is forwarded as one Object[] together with the
                // inherited-attribute lookup, the binary method call node and the execute node.
                // Both ConditionProfile arguments are uncached profiles, which record nothing and
                // let every branch through.
                return ((PythonAbstractObject) receiver).invokeMember(arg0, arg1, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the receiver-bound object library, while execute below is handled by the
                // uncached execute node instead.
                return ((PythonAbstractObject) receiver).isExecutable(PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)));
            }
            
            @Override
            @TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The argument array is forwarded unchanged as a single Object[]. instantiate uses
                // the same execute node.
                return ((PythonAbstractObject) receiver).execute(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver, boolean arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The boolean flag is forwarded as given. The delegate receives seven helpers: the
                // unary dynamic call, the list cast, the class lookup, the receiver-bound object
                // library, the subscript node, the length node and the MRO lookup.
                return ((PythonAbstractObject) receiver).getMembers(arg0, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public void removeMember(Object receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                // Removal receives both item-key and attribute-key helpers together with separate
                // delete-attribute and delete-item nodes. The helpers for both kinds of deletion
                // are supplied on every call, whatever the name turns out to be.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                ((PythonAbstractObject) receiver).removeMember(arg0, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }
            
            @TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Only the uncached type check is passed here, while instantiate receives the
                // execute node.
                return ((PythonAbstractObject) receiver).isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public Object instantiate(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).instantiate(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }
            
            @TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the array and member messages, the date and time queries use the
                // dispatched PYTHON_OBJECT_LIBRARY_.getUncached() with no receiver. That instance
                // can be applied to any value, including attributes read from the receiver.
                return ((PythonAbstractObject) receiver).isDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // this is passed as the InteropLibrary argument, so any interop query the delegate
                // makes while building the LocalDate goes through this same uncached export.
                return ((PythonAbstractObject) receiver).asDate(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Uses exactly the same helpers as isDate, so the two checks differ only in the
                // receiver method they call.
                return ((PythonAbstractObject) receiver).isTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the same helpers as asDate, including this as the interop library, to build
                // a LocalTime.
                return ((PythonAbstractObject) receiver).asTime(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The time zone check gets the dispatched uncached InteropLibrary from the factory
                // rather than this, unlike asDate and asTime.
                return ((PythonAbstractObject) receiver).isTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Combines the helpers of the two neighbours: the int cast node that asTime uses
                // and the dispatched interop library that isTimeZone uses.
                return ((PythonAbstractObject) receiver).asTimeZone(PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The language queries take no helpers and depend only on the receiver.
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
                // Takes no helpers, while getMetaObject below needs the class lookup node to
                // produce its result.
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }
            
            @TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The meta object is obtained with the uncached class lookup node.
                return ((PythonAbstractObject) receiver).getMetaObject(GetClassNode.getUncached());
            }
            
            @Override
            @TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The hash is computed with the uncached IdExpressionNode from the builtin
                // functions factory. It therefore matches what that node yields for the same
                // object.
                return ((PythonAbstractObject) receiver).identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }
            
            @TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The other operand may be any value, so it is examined through the dispatched
                // uncached interop library, while the receiver keeps its bound object library. The
                // TriState result lets the delegate answer UNDEFINED when identity cannot be
                // decided.
                return ((PythonAbstractObject) receiver).isIdenticalOrUndefined(arg0, INTEROP_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(((PythonAbstractObject) receiver)));
            }
        }
    }
}
