/*
 * Makes range objects answer Truffle interop messages on paths where no cached, node-specialized
 * library is in use. The nested Uncached class implements InteropLibrary with one pattern
 * throughout. It asserts that the receiver is accepted, casts it to PythonAbstractObject, and
 * forwards the message to the method of the same name there, supplying uncached node and library
 * instances as the helper arguments that method takes. The two library factories at the end are
 * resolved once, when the class is initialized, and every method shares them, asking them for
 * uncached PythonObjectLibrary or InteropLibrary instances at call time. No instance state is
 * kept, so the methods need no particular call order.
 */
package com.oracle.graal.python.builtins.objects.range;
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

/**
 * Holder for the interop export of PIntRange. It declares no fields or methods of its own and only
 * nests the export descriptor and the shared library factories.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {
    /**
     * Export descriptor binding PIntRange to InteropLibrary. Its only member is the Uncached
     * implementation, which serves slow paths and callers that hold no cached library.
     */
    @GeneratedBy(PIntRange.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Slow-path InteropLibrary for range receivers. Each method is a TruffleBoundary, so the
         * dynamic lookups done by the uncached helpers are not inlined into partially evaluated
         * code. The methods take no state from this instance except in asDate and asTime, which
         * pass the instance itself along as a helper.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Uncached extends InteropLibrary {
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // This check runs only when Java assertions are enabled. With them off, a receiver
                // of another class fails on the next line with a ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast is to PythonAbstractObject, not PIntRange, so the behaviour is whatever
                // PIntRange inherits or overrides from that class.
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Reading an element is done by the delegate with the Python subscript node, using
                // the receiver-bound PythonObjectLibrary and PTypeToForeignNode as further
                // helpers. Out-of-range indexes and non-sequence receivers are reported through
                // the exceptions declared here, thrown by the delegate.
                return pIntRange.readArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Writing hands the value to the delegate together with the item-assignment node.
                // Whether a range accepts the write at all is decided in PythonAbstractObject,
                // which may answer with UnsupportedMessageException.
                pIntRange.writeArrayElement(index, value, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Removal goes through the uncached delete-item node. Failure is signalled by the
                // delegate through the two declared exceptions, not by a return value.
                pIntRange.removeArrayElement(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Only the PythonObjectLibrary is needed here. getUncached(pIntRange) asks the
                // factory for an uncached library suited to this particular receiver.
                return pIntRange.getArraySize((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The four isArrayElement queries from here on all pass the same pair of helpers:
                // the receiver-bound PythonObjectLibrary and the uncached subscript node. Each
                // returns a plain boolean and declares no exception, so any failure inside the
                // delegate has to be turned into an answer there.
                return pIntRange.isArrayElementReadable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isArrayElementModifiable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isArrayElementInsertable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isArrayElementRemovable(index, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The delegate takes no helper for this query, so the answer cannot depend on a
                // library or node passed in here.
                return pIntRange.hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The member queries from here through hasMemberWriteSideEffects each pass the
                // uncached PKeyInfoNode with the identifier. Their answers therefore all come from
                // that node's lookup on the same name.
                return pIntRange.isMemberReadable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isMemberModifiable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isMemberInsertable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isMemberInvocable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.isMemberRemovable(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.hasMemberReadSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String identifier) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.hasMemberWriteSideEffects(identifier, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String identifier, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The delegate receives an inherited-attribute lookup, a binary-method call node,
                // the execute node, two condition profiles and a builtin-class profile. These are
                // uncached variants, so no type or branch feedback is recorded at this call site.
                // The varargs array is forwarded as received.
                return pIntRange.invokeMember(identifier, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Executability is asked of the receiver-bound PythonObjectLibrary. The execute
                // method below works through PExecuteNode instead.
                return pIntRange.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The arguments array is passed on directly. Any UnsupportedMessageException for a
                // non-callable receiver comes from the delegate.
                return pIntRange.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Seven helpers are supplied: a dynamic unary lookup-and-call, a cast-to-list
                // node, GetClassNode, the receiver-bound PythonObjectLibrary, the subscript node,
                // a sequence length node and an MRO lookup. includeInternal is forwarded
                // unchanged, so the choice of whether internal names are listed is made in the
                // delegate.
                return pIntRange.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(
                                pIntRange), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The delegate is given helpers for item-style keys, attribute-style keys and both
                // kinds of delete. It also gets an inherited-attribute lookup and a builtin-class
                // profile. A name that cannot be removed surfaces as one of the two declared
                // exceptions.
                pIntRange.removeMember(member, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange), LookupInheritedAttributeNode.Dynamic.getUncached(),
                                PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Instantiability is decided with the uncached IsTypeNode, so the answer depends
                // on whether the receiver is treated as a Python type.
                return pIntRange.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Instantiation reuses PExecuteNode, the same helper that execute uses. The
                // arguments array goes through unchanged.
                return pIntRange.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The date and time checks get their PythonObjectLibrary from getUncached()
                // without a receiver, which yields a dispatching uncached library. They also pass
                // an attribute-read node, a subtype check and two profiles.
                return pIntRange.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Besides the nodes used by isDate, the conversion passes CastToJavaIntExactNode
                // and this Uncached instance itself as the InteropLibrary helper.
                // UnsupportedMessageException is thrown by the delegate when the receiver is not a
                // date.
                return pIntRange.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Same helper set as isDate, so a change to one of these lookups usually needs the
                // matching change in the other.
                return pIntRange.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Mirrors asDate: the same helpers, again with this instance passed as the
                // InteropLibrary argument.
                return pIntRange.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this,
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Unlike asDate and asTime, the time-zone methods take their InteropLibrary from
                // INTEROP_LIBRARY_.getUncached(). That is a dispatching library, usable for values
                // that are not range objects.
                return pIntRange.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // This has the same helpers as isTimeZone plus CastToJavaIntExactNode for the
                // integer conversion. A receiver without a time zone is reported through
                // UnsupportedMessageException from the delegate.
                return pIntRange.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(),
                                (InteropLibrary) INTEROP_LIBRARY_.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Takes no helpers. getLanguage below follows the interop contract of throwing
                // UnsupportedMessageException when hasLanguage would answer false.
                return pIntRange.hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                return pIntRange.getLanguage();
            }

            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // Takes no helpers. getMetaObject below is where the class of the receiver is
                // actually read.
                return pIntRange.hasMetaObject();
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The meta object is obtained with the uncached GetClassNode, so it is the Python
                // class found for this receiver.
                return pIntRange.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The hash is produced by the delegate from the uncached node taken from
                // BuiltinFunctionsFactory.IdExpressionNodeGen, rather than from Java's identity
                // hash of the object.
                return pIntRange.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject pIntRange = (PythonAbstractObject) receiver;
                // The result is a TriState. UNDEFINED tells the interop layer that this side
                // cannot decide, so the other operand may be asked instead. The dispatching
                // InteropLibrary is passed because other can be any object, while the
                // PythonObjectLibrary is bound to the receiver.
                return pIntRange.isIdenticalOrUndefined(other, (InteropLibrary) INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(pIntRange));
            }
        }
    }

    /**
     * Resolved once at class initialization and shared by every method above.
     * getUncached(receiver) gives a library suited to that receiver, while getUncached() with no
     * argument gives a dispatching one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the time-zone and identity methods, each time to get a dispatching uncached
     * InteropLibrary.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);
}
