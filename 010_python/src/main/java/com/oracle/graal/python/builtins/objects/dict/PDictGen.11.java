/*
 * Exposes a Python dictionary object to other languages through the interop message protocol
 * without any per-call-site caching. PDictGen resolves two library factories once, and its nested
 * export holds an Uncached InteropLibrary whose every message follows the same path. It checks the
 * receiver, casts it to PythonAbstractObject, and hands the work to the receiver's method of the
 * same name. Each call passes ready-made uncached helper nodes and libraries in the parameter
 * order that method expects. No state is kept between calls, so the messages may be called in any
 * order.
 */
package com.oracle.graal.python.builtins.objects.dict;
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

@GeneratedBy(PDict.class)
final class PDictGen {

    /**
     * Resolved once when the class loads and shared by every message below. Calls with the
     * receiver ask for a library specialised to that object, while calls without it get the
     * generic uncached library that dispatches on each use.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used where a delegate needs to send interop messages of its own to another value, such as
     * the argument object in the identity check or the time-zone probes.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Export wrapper that ties InteropLibrary to this receiver class; its only content here is the
     * uncached implementation below.
     */
    @GeneratedBy(PDict.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Fallback implementation used when no cached, specialised library is available. Every
         * message is marked as a Truffle boundary, so the partial evaluator treats it as an opaque
         * call rather than inlining the delegate's Python-level logic.
         */
        @GeneratedBy(PDict.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * Reads position index of the object viewed as an array. The receiver's method decides
             * whether the object is array-like and which index is valid, and reports this through
             * the two declared exceptions.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                // With assertions on, a receiver this library does not accept fails here with a
                // clear message. With assertions off, the cast on the next line would throw
                // ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast holds because accepts admits only receivers of the exported type, which
                // extends PythonAbstractObject.
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                // The Python library is fetched for this exact receiver, and the subscript node
                // performs the element lookup. The third helper converts the Python result into a
                // value other languages can use.
                return dft.readArrayElement(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached(), PTypeToForeignNodeGen.getUncached());
            }

            /**
             * Element writes go to a separate subscript-assign node rather than the read node, so
             * reads and writes can differ in how they reach the Python object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void writeArrayElement(Object receiver, long index, Object value) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                dft.writeArrayElement(index, value, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObjectFactory.PInteropSubscriptAssignNodeGen.getUncached());
            }

            /**
             * Removal is delegated with a delete-item node; failures surface as the same two
             * interop exceptions the read path declares.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeArrayElement(Object receiver, long index) throws UnsupportedMessageException, InvalidArrayIndexException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                dft.removeArrayElement(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropDeleteItemNode.getUncached());
            }

            /**
             * The size comes entirely from the receiver-specific Python library; no helper nodes
             * are needed.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public long getArraySize(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.getArraySize((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft));
            }

            /**
             * All four element-capability queries share one shape: an index, the receiver's Python
             * library, and the same read subscript node. They return a boolean rather than
             * throwing, so callers can probe an index safely before reading or writing it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementReadable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isArrayElementReadable(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Uses the read subscript node, not the assign node, so the delegate decides
             * modifiability by inspecting the object rather than by attempting a write.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementModifiable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isArrayElementModifiable(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Insertable normally covers an index that is not yet present; the delegate makes that
             * judgment with the same helpers as the readable check.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementInsertable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isArrayElementInsertable(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Same helpers as the other capability checks; the delegate alone decides which
             * indices may be removed.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isArrayElementRemovable(Object receiver, long index) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isArrayElementRemovable(index, (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached());
            }

            /**
             * Needs no helpers, so the answer depends only on the receiver object.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            /**
             * Every member-capability query, from readable through write side effects, passes one
             * key-info node. The delegate's answer for a name therefore comes from a single shared
             * source of member facts.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isMemberReadable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isMemberModifiable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isMemberInsertable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Uses the same key-info node as the other member queries, so any name reported
             * invocable here is one invokeMember below will try to call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isMemberInvocable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isMemberRemovable(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * The side-effect queries tell callers whether reading or writing this member may run
             * arbitrary code, for example a Python property or special method, rather than plain
             * storage access.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.hasMemberReadSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String name) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.hasMemberWriteSideEffects(name, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            /**
             * Calls a named member with the given arguments. The unknown-identifier and
             * unsupported exceptions cover a missing member and one that cannot be called.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String member, Object... arguments) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                // The helpers cover three steps: inherited attribute lookup, a binary method call,
                // and generic execution. The two uncached condition profiles only pass branch
                // conditions through without recording them. The builtin-class profile lets the
                // delegate test for particular built-in types.
                return dft.invokeMember(member, arguments, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * Executability is judged through the receiver's Python library, while execution
             * itself, just below, runs through a separate execute node.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isExecutable((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft));
            }

            /**
             * The arguments array is handed over as is; the delegate and its execute node turn it
             * into a Python call.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.execute(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * Builds the member list from several pieces: a unary special-method call, conversion
             * to a list, the object's class and its method resolution order, and length and
             * subscript access. The includeInternal flag is passed to the delegate unchanged.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.getMembers(includeInternal, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            /**
             * Removes a named member, raising unknown-identifier when the delegate finds nothing
             * to remove.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String name) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                // Both an item-key node and an attribute-key node are supplied, together with a
                // delete-attribute node and a delete-item node. The delegate can therefore remove
                // the name either as a mapping entry or as an attribute.
                dft.removeMember(name, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            /**
             * The answer rests only on a type-check node, so it depends on whether the delegate
             * sees the receiver as a type.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            /**
             * Instantiation goes through the same execute node as execute, passing the arguments
             * array through.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arguments) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.instantiate(arguments, PythonAbstractObject.PExecuteNode.getUncached());
            }

            /**
             * The date, time and time-zone checks use the generic uncached Python library, with no
             * receiver argument. An attribute-read node and a subtype node let the delegate
             * inspect the object's class and fields.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isDate((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Like asTime, this passes this library itself as an extra argument, so the delegate
             * reaches this same uncached implementation when it needs interop messages. The
             * exact-int cast node turns Python integers into Java ints for the LocalDate parts and
             * may fail on values outside int range.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                // The argument order here must match the delegate's parameter list exactly:
                // library, attribute reader, subtype check, int cast, this library, then two
                // profiles.
                return dft.asDate((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isTime((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Follows asDate, producing a LocalTime from the same set of helpers.
             */
            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.asTime((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Unlike the date and time checks, the time-zone pair also receives the generic
             * uncached interop library. The delegate can use it to query a value's interop traits
             * while deciding.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.isTimeZone((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), (InteropLibrary) PDictGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Combines the int cast with the interop library, so a zone can be derived from
             * integer fields or from values whose interop traits reveal a zone. The two profiles
             * only pass their conditions through.
             */
            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.asTimeZone((PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), (InteropLibrary) PDictGen.INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            /**
             * Language queries take no helpers and are answered directly by the receiver.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Class<? extends TruffleLanguage<?>> getLanguage(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLanguage();
            }

            /**
             * Metaobject support is answered by the receiver alone; the metaobject itself, below,
             * is found with a class-lookup node.
             */
            @CompilerDirectives.TruffleBoundary
            public boolean hasMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMetaObject();
            }

            /**
             * The object's Python class is obtained through the uncached class node and returned
             * as the metaobject.
             */
            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.getMetaObject(GetClassNode.getUncached());
            }

            /**
             * The identity hash comes from the node that backs Python's id builtin. Objects that
             * Python treats as the same identity therefore share a hash here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                return dft.identityHashCode(BuiltinFunctionsFactory.IdExpressionNodeGen.getUncached());
            }

            /**
             * Returns a three-valued result: identical, not identical, or undefined when this
             * receiver cannot decide for the given other value.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject dft = ((PythonAbstractObject) receiver);
                // The interop library is the generic one because it is applied to other, an
                // arbitrary value. The Python library, by contrast, is fetched for the receiver
                // itself.
                return dft.isIdenticalOrUndefined(other, (InteropLibrary) PDictGen.INTEROP_LIBRARY_.getUncached(), (PythonObjectLibrary) PDictGen.PYTHON_OBJECT_LIBRARY_.getUncached(dft));
            }

        }

    }

}
