/*
 * Gives Python classes an uncached InteropLibrary implementation, so foreign languages and tools
 * can read, write, call, index and inspect a PythonClass without a specialized node tree. Apart
 * from accepts, isAdoptable and getCost, each message asserts that the receiver is accepted, casts
 * it to PythonAbstractObject and forwards to the same-named method there. The extra arguments are
 * uncached helper nodes, profiles and libraries. The only shared state is the three static
 * LibraryFactory fields at the bottom, resolved once when the class is initialized and read by the
 * messages. Each message runs behind a TruffleBoundary, so compiled code calls it instead of
 * inlining it.
 */
package com.oracle.graal.python.builtins.objects.type;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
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
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.InvalidArrayIndexException;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.time.LocalDate;
import java.time.LocalTime;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {
    /**
     * Holder for the InteropLibrary export of PythonClass; it contains only the uncached variant,
     * used by callers that have no node to cache specializations on.
     */
    @GeneratedBy(PythonClass.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {
        /**
         * Has no instance fields, so one instance can serve any accepted receiver; each call
         * fetches the helper nodes it needs through their getUncached accessors instead of keeping
         * them as children.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Uncached extends InteropLibrary {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Checks that a PythonClass receiver does not answer
                // DynamicDispatchLibrary.dispatch with a class, because then the export used for
                // it would come from the dispatch target and not from here; with assertions
                // disabled only the instanceof test below remains.
                assert !(receiver instanceof PythonClass)
                                || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain type test: any PythonClass is accepted, and every other
                // object, including null, is rejected because instanceof is false for null.
                return receiver instanceof PythonClass;
            }

            /**
             * Returning false tells Truffle that this instance may not be adopted as a child of a
             * node tree, which is what lets the same uncached instance be shared by many callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports megamorphic cost because this variant handles every accepted receiver
             * through generic, unspecialized paths rather than cached ones.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Picks the display path from the allowSideEffects flag alone; the receiver plays no
             * part in the choice.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object receiver, boolean allowSideEffects) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                // With side effects allowed, the string comes from a path that takes an uncached
                // ToDisplaySideEffecting node, so Python-level code may run while it is built.
                if (allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(receiver_, allowSideEffects, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                }
                // With side effects forbidden, no helper node is passed, only the receiver and the
                // flag.
                if (!allowSideEffects) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(receiver_, allowSideEffects);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, new Object[]{receiver_, allowSideEffects});
            }

            /**
             * The write is forwarded with uncached nodes for both attribute-key and item-key
             * classification, plus a subscript-assign node and a set-attribute node; which path a
             * given member name takes is decided inside PythonAbstractObject.writeMember.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object receiver, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                // getUncached(receiver_) yields a PythonObjectLibrary instance for this particular
                // receiver, unlike the receiver-less getUncached() used by the date and time
                // messages further down.
                receiver_.writeMember(member, value, PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(), ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The read is forwarded with an inherited-attribute lookup, a binary-method caller,
             * both key classifiers, a subscript node and a PTypeToForeignNodeGen node; the member
             * string is passed on unchanged, and an UnknownIdentifierException can only come from
             * the called method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.readMember(member, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached(),
                                ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))));
            }

            /**
             * The array messages from here to isArrayElementRemovable share one pattern: the
             * receiver-specific PythonObjectLibrary plus, where needed, a subscript,
             * subscript-assign or delete-item node. The long index is passed through untouched and
             * no bounds check happens in this class.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.hasArrayElements(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))));
            }

            /**
             * Reads go through the subscript node, and the PTypeToForeignNodeGen node is handed
             * over for the element that comes back.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long identifier) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.readArrayElement(identifier, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Writes use the subscript-assign node, the same one writeMember receives, so element
             * and member writes share that helper.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long identifier, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                receiver_.writeArrayElement(identifier, value, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal uses the delete-item node, which removeMember also receives.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                receiver_.removeArrayElement(index, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size is computed entirely by PythonAbstractObject.getArraySize from the
             * receiver-specific library.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.getArraySize(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))));
            }

            /**
             * The element predicates (readable, modifiable, insertable, removable) all take the
             * index, the receiver-specific library and a subscript node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isArrayElementReadable(identifier, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isArrayElementModifiable(identifier, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isArrayElementInsertable(index, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isArrayElementRemovable(index, ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Takes no helper at all; the answer depends only on PythonAbstractObject.hasMembers.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.hasMembers();
            }

            /**
             * The member predicates down to hasMemberWriteSideEffects each forward the member name
             * together with an uncached PKeyInfoNode, so they all derive their answer from the
             * same key-info computation.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isMemberReadable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isMemberModifiable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isMemberInsertable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isMemberInvocable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isMemberRemovable(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Reports whether reading this member can run code, using the same key-info node as
             * the other member predicates.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.hasMemberReadSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.hasMemberWriteSideEffects(member, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The argument array is forwarded as is. The two separate
             * ConditionProfile.getUncached() calls fill two distinct profile parameters, and since
             * uncached profiles record nothing, neither branch is profiled here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String identifier, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.invokeMember(identifier, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The receiver-specific library is all that decides executability; execute below uses
             * a different helper, PExecuteNode.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isExecutable(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))));
            }

            /**
             * Only the argument array and an uncached PExecuteNode are passed; the same node kind
             * also serves invokeMember and instantiate.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * includeInternal is forwarded unchanged. The helpers include a dynamic unary
             * lookup-and-call node, a cast to list, class lookup, a subscript node, a length node
             * and an MRO lookup from TypeNodes.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(),
                                GetClassNode.getUncached(), ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Removal is forwarded with both key classifiers, an inherited-attribute lookup, and
             * separate delete-attribute and delete-item nodes; the choice between attribute and
             * item deletion is made inside PythonAbstractObject.removeMember.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                receiver_.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                ((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached(receiver_))), LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Instantiability is decided with TypeNodes.IsTypeNode as the only helper.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Instantiation forwards the argument array with a PExecuteNode, the same helper kind
             * used by execute.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Unlike the messages above, this one takes its PythonObjectLibrary from getUncached()
             * without a receiver. That instance dispatches on each call, so the called method may
             * apply it to objects other than receiver_.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isDate(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Passes this as the InteropLibrary argument, so any interop calls asDate makes
             * through it come back to this export and accept only PythonClass receivers.
             * CastToJavaIntExactNode is supplied for the date fields, and
             * UnsupportedMessageException can propagate from the called method.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.asDate(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Mirrors isDate, with the same receiver-less PythonObjectLibrary, attribute reader,
             * subtype check and two uncached profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isTime(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Mirrors asDate: this is again passed as the InteropLibrary, alongside the exact int
             * cast node.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.asTime(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Here the InteropLibrary comes from INTEROP_LIBRARY_.getUncached() and not from this.
             * Unlike this export, that dispatching instance accepts receivers of any type, not
             * just PythonClass.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = ((PythonAbstractObject) (receiver));
                return receiver_.isTimeZone(((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.getUncached())), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(),
                                ((InteropLibrary) (INTEROP_LIBRARY_.getUncached())), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }
        }
    }

    /**
     * Used only by the assertion in accepts, to look up whether a receiver redirects its exports
     * through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Read by most messages; getUncached(receiver_) yields a receiver-specific instance, while
     * getUncached() yields one that dispatches per call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Read only by isTimeZone, to obtain an InteropLibrary that dispatches per call and is not
     * bound to PythonClass receivers.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
