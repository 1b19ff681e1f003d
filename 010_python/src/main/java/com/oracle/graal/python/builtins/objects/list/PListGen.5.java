/*
 * Connects Python list objects to the Truffle interop protocol, so that other languages and tools
 * can read, write, call and inspect a PList through InteropLibrary messages. The uncached export
 * answers each message the same way: it asserts that the receiver is accepted, casts it, and calls
 * the matching method on the object, passing uncached helper nodes and libraries fetched at call
 * time. The cached export answers a smaller set of messages by calling no-argument methods on the
 * list directly, and it expects to be adopted into a node tree first. Both exports share the two
 * library factories, which are resolved once when the enclosing class is loaded.
 */
package com.oracle.graal.python.builtins.objects.list;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.common.IndexNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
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
import com.oracle.graal.python.runtime.sequence.PSequence;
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
import com.oracle.truffle.api.source.SourceSection;

import java.time.LocalDate;

/**
 * Holds only static state: the shared library factories and the nested interop export for PList.
 */
@GeneratedBy(PList.class)
final class PListGen {
    /**
     * Resolved once at class initialization. accepts uses its uncached instance to check that a
     * PList receiver has no dynamic dispatch target, which is why the assertion there expects
     * dispatch to return null.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies PythonObjectLibrary instances to the uncached messages. getUncached(self) yields an
     * instance for that particular receiver, while the date and time queries call getUncached()
     * with no receiver, which gives a dispatching instance that works for any object passed to it
     * later.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Describes InteropLibrary support for PList through two nested implementations: an uncached
     * one for calls made outside a node tree, and a cached one that lives inside a tree.
     */
    @GeneratedBy(PList.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Slow-path implementation. Every message is behind a TruffleBoundary, so partial
         * evaluation does not inline the Python-level work behind it. Every helper is an uncached
         * singleton, so nothing is kept between calls and one instance can serve any accepted
         * PList.
         */
        @GeneratedBy(PList.class)
        private static final class Uncached extends InteropLibrary {
            Uncached() {}

            /**
             * Chooses the display path from the flag. True goes through doSideEffecting, which
             * receives an uncached display node. False goes to doNonSideEffecting, which receives
             * no helper. For example, toDisplayString(list, false) reaches only the second branch.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object toDisplayString(Object recv, boolean sideEffecting) {
                // This assertion, repeated in every message below, fires only when assertions are
                // enabled. Otherwise nothing here rejects a wrong receiver before the cast, so
                // callers must have checked accepts first.
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                if (sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doSideEffecting(self, sideEffecting, PythonAbstractObjectFactory.ToDisplaySideEffectingNodeGen.getUncached());
                } else if (!sideEffecting) {
                    return PythonAbstractObject.ToDisplayString.doNonSideEffecting(self, sideEffecting);
                }
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, self, sideEffecting);
            }

            /**
             * Forwards the write with uncached nodes for both item assignment and attribute
             * setting, plus a key helper for each. The helpers are passed positionally in the
             * order that the object's writeMember declares its parameters, so changing that
             * signature means changing this call too. UnsupportedMessageException and
             * UnknownIdentifierException propagate from that call unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeMember(Object recv, String arg0, Object arg1) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                self.writeMember(arg0, arg1,
                                PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.PInteropSetAttributeNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Same pattern for reads. The PythonObjectLibrary instance is fetched for this
             * specific receiver, while the lookup, binary-call, subscript and foreign-conversion
             * nodes are shared uncached singletons.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object recv, String arg0) throws UnknownIdentifierException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.readMember(arg0,
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                PTypeToForeignNodeGen.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * Delegates with no helper nodes, so the answer comes only from the receiver's own
             * method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasArrayElements(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PSequence self = (PSequence) recv;
                return self.hasArrayElements();
            }

            /**
             * Supplies a storage getter and a scalar item reader. The index is a long, as interop
             * requires. Any range check, and any InvalidArrayIndexException it raises, happens
             * inside the object's method.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object recv, long arg0) throws InvalidArrayIndexException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PSequence self = (PSequence) recv;
                return self.readArrayElement(arg0,
                                SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(),
                                SequenceStorageNodes.GetItemScalarNode.getUncached());
            }

            /**
             * Casts to PList rather than PSequence because the write implementation is declared on
             * the list. Only the scalar setter node is supplied, so any conversion of the incoming
             * value is left to that node and the list.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object recv, long arg0, Object arg1) throws InvalidArrayIndexException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PList self = (PList) recv;
                self.writeArrayElement(arg0, arg1,
                                SequenceStorageNodesFactory.SetItemScalarNodeGen.getUncached());
            }

            /**
             * Only a delete node is supplied. Index validation and InvalidArrayIndexException come
             * from the list's own removeArrayElement.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object recv, long arg0) throws InvalidArrayIndexException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PList self = (PList) recv;
                self.removeArrayElement(arg0,
                                SequenceStorageNodesFactory.DeleteItemNodeGen.getUncached());
            }

            /**
             * The size is computed at call time from the sequence storage via the length node, so
             * it reflects the list's current contents rather than a stored value.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PSequence self = (PSequence) recv;
                return self.getArraySize(SequenceNodesFactory.GetSequenceStorageNodeGen.getUncached(),
                                SequenceStorageNodes.LenNode.getUncached());
            }

            /**
             * Readability is resolved through the generic object path, using a receiver-specific
             * PythonObjectLibrary and a subscript node, not the sequence-storage nodes used by the
             * other array messages.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object recv, long arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isArrayElementReadable(arg0,
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Supplies a length node and an index normalizer. The same pair is passed to
             * isArrayElementRemovable, so the two queries share their index handling.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object recv, long arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PList self = (PList) recv;
                return self.isArrayElementModifiable(arg0,
                                SequenceStorageNodes.LenNode.getUncached(),
                                IndexNodes.NormalizeIndexCustomMessageNode.getUncached());
            }

            /**
             * Only the length node is needed here, unlike the modifiable and removable checks,
             * which also receive an index normalizer.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object recv, long arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PList self = (PList) recv;
                return self.isArrayElementInsertable(arg0,
                                SequenceStorageNodes.LenNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object recv, long arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PList self = (PList) recv;
                return self.isArrayElementRemovable(arg0,
                                SequenceStorageNodes.LenNode.getUncached(),
                                IndexNodes.NormalizeIndexCustomMessageNode.getUncached());
            }

            /**
             * Answered by the object alone, with no helper nodes.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.hasMembers();
            }

            /**
             * This and the five member queries that follow share one shape: each passes a single
             * uncached key-info node and returns the object's boolean answer for the given name.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isMemberReadable(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isMemberModifiable(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isMemberInsertable(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isMemberInvocable(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isMemberRemovable(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.hasMemberReadSideEffects(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object recv, String arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.hasMemberWriteSideEffects(arg0,
                                PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Two separate uncached condition profiles are passed. Uncached profiles record
             * nothing, so here they only fill the parameter slots that the object's method
             * declares. The argument array is forwarded unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object recv, String arg0, Object... arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.invokeMember(arg0, arg1,
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                CallBinaryMethodNode.getUncached(),
                                PythonAbstractObject.PExecuteNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * The receiver-specific PythonObjectLibrary is the only helper passed to decide
             * executability.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self));
            }

            /**
             * Arguments arrive as a varargs array and are forwarded as they are, together with the
             * uncached execute node. instantiate uses that same node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object recv, Object... arg0) throws UnsupportedMessageException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.execute(arg0,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The boolean flag is passed through unchanged. This message supplies the most helpers
             * of any here, among them class, MRO, length, list-cast and subscript nodes, and the
             * object's getMembers combines them to build the returned member collection.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object recv, boolean arg0) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.getMembers(arg0,
                                LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(),
                                CastToListExpressionNode.CastToListInteropNode.getUncached(),
                                GetClassNode.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                PythonAbstractObject.PInteropSubscriptNode.getUncached(),
                                SequenceNodes.LenNode.getUncached(),
                                TypeNodes.GetMroNode.getUncached());
            }

            /**
             * The deletion counterpart of writeMember. Both key helpers and both deletion nodes,
             * for attributes and for items, are supplied, along with an inherited-attribute lookup
             * and a builtin-class profile.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object recv, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                self.removeMember(arg0,
                                PythonAbstractObject.KeyForItemAccess.getUncached(),
                                PythonAbstractObject.KeyForAttributeAccess.getUncached(),
                                (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(self),
                                LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(),
                                PythonAbstractObject.PInteropDeleteItemNode.getUncached(),
                                IsBuiltinClassProfile.getUncached());
            }

            /**
             * Only an is-type node is passed, so the object decides instantiability from a type
             * check.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Uses the same execute node as execute, with the argument array forwarded unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object recv, Object... arg0) throws UnsupportedMessageException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.instantiate(arg0,
                                PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Unlike the member messages, this uses getUncached() without a receiver. It passes an
             * attribute reader, a subtype check and two uncached profiles.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isDate(PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Passes this uncached InteropLibrary itself as one argument, so any interop calls
             * that the object makes on values during conversion go through this same
             * boundary-wrapped implementation. An exact int cast node is supplied alongside the
             * attribute reader and subtype check.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object recv) throws UnsupportedMessageException {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.asDate(PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                CastToJavaIntExactNode.getUncached(),
                                this,
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Takes the same helper set as isDate, with no receiver-specific library.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object recv) {
                assert accepts(recv) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) recv;
                return self.isTime(PYTHON_OBJECT_LIBRARY_.getUncached(),
                                ReadAttributeFromObjectNode.getUncached(),
                                IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            /**
             * Any PList instance is accepted, including subclasses, because the test is
             * instanceof. The assertion requires that DynamicDispatchLibrary reports no dispatch
             * target for such a receiver, matching the assertion message.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object recv) {
                assert !(recv instanceof PList) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(recv) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return recv instanceof PList;
            }

            /**
             * Returning false keeps this instance out of node trees, which lets one uncached
             * instance be shared by all callers.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because one instance handles every accepted receiver without
             * specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
        }

        /**
         * In-tree implementation for a small set of messages. Each one calls a no-argument method
         * on the list, so it needs no helper nodes and keeps no fields.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends InteropLibrary {

            @Override
            public boolean fitsInDouble(Object recv) {
                // Unlike the uncached export, the receiver is checked by an instanceof assertion
                // rather than by calling accepts. assertAdopted requires that this library was
                // adopted into a node tree before use.
                assert recv instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) recv).fitsInDouble();
            }

            @Override
            public boolean isString(Object recv) {
                assert recv instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) recv).isString();
            }

            /**
             * Any UnsupportedMessageException comes from the list's own asString. Under the
             * interop protocol, callers check isString before asking for the string.
             */
            @Override
            public String asString(Object recv) throws UnsupportedMessageException {
                assert recv instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) recv).asString();
            }

            /**
             * Any UnsupportedMessageException comes from the list's own method. Under the interop
             * protocol, callers check hasSourceLocation, below, before asking for the location.
             */
            @Override
            public SourceSection getSourceLocation(Object recv) throws UnsupportedMessageException {
                assert recv instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) recv).getSourceLocation();
            }

            /**
             * Delegates directly, with the same adoption assertion as the other cached messages.
             */
            @Override
            public boolean hasSourceLocation(Object recv) {
                assert recv instanceof PList : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((PList) recv).hasSourceLocation();
            }
        }
    }
}
