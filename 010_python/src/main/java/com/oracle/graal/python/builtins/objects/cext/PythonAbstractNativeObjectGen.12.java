/*
 * Implements the interop messages for native-backed Python objects in uncached form: each message
 * asserts the receiver is accepted, casts it, and forwards to the matching method on
 * PythonAbstractObject or PythonAbstractNativeObject. The forwarded call receives uncached
 * instances of the helper nodes, profiles and libraries that the target method takes as
 * parameters. Two library factories resolved once per class are shared by all messages. Every
 * message sits behind a TruffleBoundary, so none of these paths is partially evaluated. Identity,
 * hashing and meta-object messages cast to the native subclass and often consult the interop
 * library of its wrapped `object` field.
 */
package com.oracle.graal.python.builtins.objects.cext;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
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
import com.oracle.truffle.api.profiles.ValueProfile;
import com.oracle.truffle.api.utilities.TriState;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/**
 * Holds the library export for PythonAbstractNativeObject and the factories its messages use to
 * obtain uncached libraries on demand.
 */
@GeneratedBy(PythonAbstractNativeObject.class)
final class PythonAbstractNativeObjectGen {

    /**
     * Resolved once when the class initializes and shared by every message below. It supplies
     * uncached PythonObjectLibrary instances, either specialized to a given receiver through
     * getUncached(receiver) or dispatching through getUncached().
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies uncached InteropLibrary instances. getUncached(receiver_.object) binds to the
     * wrapped native value, while getUncached() with no argument dispatches on whatever value it
     * is later handed.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    /**
     * Ties InteropLibrary to the receiver type and holds the uncached variant that answers
     * messages when no specialized node is available.
     */
    @GeneratedBy(PythonAbstractNativeObject.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        /**
         * Each message repeats one pattern: assert acceptance, cast the receiver, then call the
         * receiver's own method with freshly obtained uncached helpers. Because the helpers are
         * uncached, no state is kept between calls, and every call re-resolves its lookups.
         */
        @GeneratedBy(PythonAbstractNativeObject.class)
        private static final class Uncached extends InteropLibrary {
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                // The assert only fires with assertions enabled. Without it, a receiver of another
                // type would fail later at the cast with a ClassCastException rather than with
                // this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // PKeyInfoNode is the single helper passed to each member-capability query here
                // and in the five that follow, so all six share one key-inspection path and differ
                // only in the receiver method called.
                return receiver_.isMemberReadable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberModifiable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberModifiable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInsertable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInsertable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberInvocable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberInvocable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberRemovable(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isMemberRemovable(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberReadSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Side-effect queries go through the same uncached key-info node as the capability
                // checks above, so the answers for one key come from one shared inspection.
                return receiver_.hasMemberReadSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMemberWriteSideEffects(Object receiver, String arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.hasMemberWriteSideEffects(arg0, PythonAbstractObject.PKeyInfoNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object invokeMember(Object receiver, String arg0, Object... arg1) throws UnknownIdentifierException, UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes three uncached nodes for lookup, binary call and execution, two separate
                // uncached condition profiles, and one builtin-class profile. Uncached profiles
                // record nothing and simply pass their condition through, so the receiver's
                // branching behaves the same but is never specialized.
                return receiver_.invokeMember(arg0, arg1, LookupInheritedAttributeNode.Dynamic.getUncached(), CallBinaryMethodNode.getUncached(), PythonAbstractObject.PExecuteNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isExecutable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The PythonObjectLibrary here is bound to this receiver through
                // getUncached(receiver_), unlike the date and time messages further down, which
                // take the dispatching variant.
                return receiver_.isExecutable((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_));
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object execute(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The same uncached execute node also backs invokeMember and instantiate, so
                // calling, invoking a member and instantiating reach one execution helper.
                return receiver_.execute(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The boolean argument is the interop includeInternal flag and is forwarded
                // unchanged. The other arguments give the receiver the nodes it needs to call a
                // unary method, convert a result to a list, find the class and its MRO, take
                // lengths and subscript items.
                return receiver_.getMembers(arg0, LookupAndCallUnaryNode.LookupAndCallUnaryDynamicNode.getUncached(), CastToListExpressionNode.CastToListInteropNode.getUncached(), GetClassNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), PythonAbstractObject.PInteropSubscriptNode.getUncached(), SequenceNodes.LenNode.getUncached(), TypeNodes.GetMroNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void removeMember(Object receiver, String arg0) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Supplies two key classifiers, one for item access and one for attribute access,
                // together with separate delete-attribute and delete-item nodes. The receiver's
                // method therefore chooses whether a name is removed as an item or as an
                // attribute; failures surface as the two declared exceptions.
                receiver_.removeMember(arg0, PythonAbstractObject.KeyForItemAccess.getUncached(), PythonAbstractObject.KeyForAttributeAccess.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(receiver_), LookupInheritedAttributeNode.Dynamic.getUncached(), PythonAbstractObject.PInteropDeleteAttributeNode.getUncached(), PythonAbstractObject.PInteropDeleteItemNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isInstantiable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Instantiability is decided only through the uncached type check passed in here.
                return receiver_.isInstantiable(TypeNodes.IsTypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object instantiate(Object receiver, Object... arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.instantiate(arg0, PythonAbstractObject.PExecuteNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isDate(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the dispatching uncached PythonObjectLibrary from getUncached() rather than
                // one bound to the receiver, because the receiver's method may apply it to values
                // other than the receiver. isTime and isTimeZone pass the same library, attribute
                // reader and subtype check.
                return receiver_.isDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalDate asDate(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes this uncached interop library itself as an argument, so any interop
                // message the receiver sends back through it re-enters this same export.
                // CastToJavaIntExactNode converts component values to Java ints, and
                // UnsupportedMessageException propagates to the caller unchanged.
                return receiver_.asDate((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isTime(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public LocalTime asTime(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Mirrors asDate with the same argument order, including the self reference, so
                // changes to one usually need the matching change in the other.
                return receiver_.asTime((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), this, ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTimeZone(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // In addition to the helpers used by isDate and isTime, a dispatching uncached
                // InteropLibrary is passed for values reached while inspecting the receiver.
                return receiver_.isTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public ZoneId asTimeZone(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike asDate and asTime, this passes the dispatching InteropLibrary from the
                // factory instead of `this`, and it passes no receiver-bound library.
                return receiver_.asTimeZone((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ReadAttributeFromObjectNode.getUncached(), IsSubtypeNode.getUncached(), CastToJavaIntExactNode.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasLanguage(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs no helper nodes, so the receiver's method is called directly; getLanguage
                // below follows the same pattern.
                return ((PythonAbstractObject) receiver).hasLanguage();
            }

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

            @CompilerDirectives.TruffleBoundary
            public Object getMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The meta object is derived through the uncached class lookup node, so the result
                // depends on the receiver's class.
                return receiver_.getMetaObject(GetClassNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int identityHashCode(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                // The hash is computed through an interop library bound to the wrapped native
                // `object`, so the identity is that of the underlying native value and not of this
                // wrapper instance.
                return receiver_.identityHashCode((InteropLibrary) INTEROP_LIBRARY_.getUncached(receiver_.object));
            }

            /**
             * Chooses the case by argument type in the same way a specialized version would: the
             * native-object case when the other value is also a PythonAbstractNativeObject, and
             * the fallback case otherwise.
             */
            @CompilerDirectives.TruffleBoundary
            public TriState isIdenticalOrUndefined(Object receiver, Object arg0) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                if (arg0 instanceof PythonAbstractNativeObject) {
                    PythonAbstractNativeObject arg0_ = (PythonAbstractNativeObject) arg0;
                    // Passes a library bound to the receiver's wrapped object and a dispatching
                    // one, so the other value's wrapped object can be inspected without binding a
                    // library to it in advance.
                    return PythonAbstractNativeObject.IsIdenticalOrUndefined.doPythonAbstractNativeObject(receiver_, arg0_, (InteropLibrary) INTEROP_LIBRARY_.getUncached(receiver_.object), (InteropLibrary) INTEROP_LIBRARY_.getUncached());
                } else {
                    // Any other argument type, null included, lands here, because instanceof is
                    // false for null.
                    return PythonAbstractNativeObject.IsIdenticalOrUndefined.doOther(receiver_, arg0);
                }
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIdentical(Object receiver, Object arg0, InteropLibrary arg1) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                // The caller's library for the other value, arg1, is forwarded unchanged.
                // Alongside it go an uncached value profile, two dispatching interop libraries,
                // and one bound to the receiver's wrapped object.
                return receiver_.isIdentical(arg0, arg1, ValueProfile.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(), (InteropLibrary) INTEROP_LIBRARY_.getUncached(receiver_.object), (InteropLibrary) INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMetaObject(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                // Whether the receiver counts as a meta object depends only on the uncached type
                // check; isMetaInstance and both name messages receive the same check.
                return receiver_.isMetaObject(TypeNodes.IsTypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public boolean isMetaInstance(Object receiver, Object arg0) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                // Combines the type check with a dispatching PythonObjectLibrary and a subtype
                // test, so the argument's class can be tested against the receiver;
                // UnsupportedMessageException passes through to the caller.
                return receiver_.isMetaInstance(arg0, TypeNodes.IsTypeNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaSimpleName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                // Reads the name through the uncached type-member node after the same type check.
                // getMetaQualifiedName below differs only in the receiver method it calls.
                return receiver_.getMetaSimpleName(TypeNodes.IsTypeNode.getUncached(), CExtNodes.GetTypeMemberNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            public Object getMetaQualifiedName(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractNativeObject receiver_ = (PythonAbstractNativeObject) receiver;
                return receiver_.getMetaQualifiedName(TypeNodes.IsTypeNode.getUncached(), CExtNodes.GetTypeMemberNode.getUncached());
            }
        }
    }
}
