/*
 * Routes PythonObjectLibrary messages for list receivers to the receiver's own methods, kept out
 * of compiled code by Truffle boundaries. Each override in the nested Uncached class asserts that
 * the receiver is accepted, casts it to the type that declares the target method, and calls that
 * method. In place of specialized nodes, profiles and libraries, it passes uncached ones. Most
 * messages go through PythonAbstractObject, iterability goes through PSequence, and the class and
 * dict messages go through PythonObject, whose storage is reached with an uncached
 * DynamicObjectLibrary. The only state shared across calls is the two static library factories.
 */
package com.oracle.graal.python.builtins.objects.list;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.graal.python.runtime.sequence.PSequence;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

// Uncached implementations of the PythonObjectLibrary exports for list objects, which forward
// each library call to the receiver's own methods with uncached nodes and profiles.
@GeneratedBy(PList.class)
final class PListGen {
    /**
     * Resolved once when the class loads. Every override that takes more than one
     * PythonObjectLibrary argument fills the extra slots with a getUncached() result from this
     * factory, while the receiver's own slot gets this Uncached instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Supplies the uncached DynamicObjectLibrary handed to the PythonObject methods that read or
     * replace the receiver's class and dict, so those paths use no cached shape specialization.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Groups the library export for list receivers; every message in it follows the same steps of
     * assert, cast and delegate.
     */
    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Has no fields, so every node, profile and library it passes is fetched through
         * getUncached() on each call, and one instance can serve any caller without per-site
         * state.
         */
        @GeneratedBy(PList.class)
        private static final class Uncached extends PythonObjectLibrary {


            /**
             * The boundary stops the Truffle compiler from inlining this body into compiled
             * callers, so the uncached, unspecialized calls below run behind a call rather than
             * being expanded at each site.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object $receiver) {
                // The assertion only runs with Java assertions enabled; without them, a receiver
                // of the wrong type is only caught by the cast on the next line, as a
                // ClassCastException.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // This instance fills the receiver's own library slot, so library calls the target
                // makes on the list stay uncached too; uncached condition profiles record no
                // statistics, so both profile slots only evaluate their conditions.
                return $dispatchedReceiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This is the one object-level message dispatched through PSequence rather than
                // PythonAbstractObject, and it takes no nodes, so the cast is the only step beyond
                // the assertion.
                PSequence $dispatchedReceiver = (PSequence) $receiver;
                return $dispatchedReceiver.isIterable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Arguments bind purely by position and several slots share a type, here three
                // ConditionProfiles, so a reordering in the target's parameter list would still
                // compile while silently swapping which profile serves which branch.
                return $dispatchedReceiver.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // This instance serves the receiver's own slot, and a separate uncached
                // PythonObjectLibrary fills the second library slot.
                return $dispatchedReceiver.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // The thread state is forwarded unchanged as the first argument, as in every
                // WithState message here except asSizeWithState.
                return $dispatchedReceiver.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Identity is delegated to the uncached IsNode instead of comparing Java
                // references at this layer.
                return $dispatchedReceiver.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object $receiver, Object other, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Two separate getUncached() results fill the two library slots after this
                // instance; both are uncached and dispatch on any receiver, so either can serve
                // whatever object the target hands it.
                return $dispatchedReceiver.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(),
                                IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Same layout as equalsInternal for the libraries, followed by the raise node, an
                // uncached subtype check and two condition profiles in the order the target
                // declares them.
                return $dispatchedReceiver.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.String asPathWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // The String return type comes straight from the target; this layer adds no
                // conversion beyond passing the uncached CastToJavaStringNode.
                return $dispatchedReceiver.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                return $dispatchedReceiver.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // IsBuiltinClassProfile fills two different slots, each from its own getUncached()
                // call, so keep both in place when the target's parameter list changes.
                return $dispatchedReceiver.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState state, java.lang.String key, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Unlike most messages, this passes no library: the key and the strict flag go
                // through unchanged alongside the uncached LookupAttributeNode, and the receiver's
                // own library is not needed.
                return $dispatchedReceiver.lookupAttributeInternal(state, key, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object $receiver, java.lang.String key, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Passes this instance as the library, so the type-level lookup can make further
                // uncached library calls on the list.
                return $dispatchedReceiver.lookupAttributeOnTypeInternal(key, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState state, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // The varargs array received from the caller is passed on as the same array
                // object, not copied or re-spread, so the target sees exactly what the caller
                // supplied.
                return $dispatchedReceiver.callObjectWithState(state, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState state, Object self, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // self and args pass through unchanged with an uncached CallUnboundMethodNode; no
                // library is supplied.
                return $dispatchedReceiver.callUnboundMethodWithState(state, self, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState state, Object self, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Differs from callUnboundMethodWithState only in the target method called; the
                // node argument is the same uncached CallUnboundMethodNode.
                return $dispatchedReceiver.callUnboundMethodIgnoreGetExceptionWithState(state, self, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState state, java.lang.String key, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // The key and args precede the libraries, the reverse of the state-first,
                // library-second layout used elsewhere, so the special-method and regular-method
                // variants share one argument layout.
                return $dispatchedReceiver.lookupAndCallSpecialMethodWithState(state, key, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState state, java.lang.String key, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Identical argument layout to the special-method variant; only the target method
                // name differs.
                return $dispatchedReceiver.lookupAndCallRegularMethodWithState(state, key, args, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Two uncached condition profiles follow the raise node; they record nothing, so
                // they do not steer later calls.
                return $dispatchedReceiver.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(Object $receiver, java.lang.Object delegate, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Here delegate comes before state, unlike the other WithState messages where
                // state leads, so callers and target must agree on this order.
                return $dispatchedReceiver.asSizeWithState(delegate, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(),
                                CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // CastToJavaDoubleNode sits between the two condition profiles, so the slots
                // follow the target's declared order rather than being grouped by type.
                return $dispatchedReceiver.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(),
                                ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Passes this instance and one extra uncached library, plus the exact long cast
                // node and the raise node.
                return $dispatchedReceiver.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object $receiver, Object type) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Both an uncached IsSameTypeNode and an uncached IsSubtypeNode are passed, so the
                // target has both checks available without a cached specialization.
                return $dispatchedReceiver.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // Only this instance and one uncached profile are needed here.
                return $dispatchedReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getIteratorWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject $dispatchedReceiver = (PythonAbstractObject) $receiver;
                // The ValueProfile precedes this instance here, unlike the other messages where
                // the library follows state directly; an uncached PythonObjectFactory is also
                // supplied.
                return $dispatchedReceiver.getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(),
                                PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setLazyPythonClass(Object $receiver, Object cls) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on, receivers are cast to PythonObject and storage is reached through
                // the uncached DynamicObjectLibrary instead of a Python-level library.
                PythonObject $dispatchedReceiver = (PythonObject) $receiver;
                $dispatchedReceiver.setLazyPythonClass(cls, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject $dispatchedReceiver = (PythonObject) $receiver;
                // Answers from the object's storage through the uncached DynamicObjectLibrary with
                // no Python-level lookup.
                return $dispatchedReceiver.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PDict getDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject $dispatchedReceiver = (PythonObject) $receiver;
                // Reads through the same uncached storage library as hasDict.
                return $dispatchedReceiver.getDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setDict(Object $receiver, PDict value) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject $dispatchedReceiver = (PythonObject) $receiver;
                // value is forwarded as given with no check at this layer, so whatever the target
                // does with a null dict applies unchanged.
                $dispatchedReceiver.setDict(value, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void deleteDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject $dispatchedReceiver = (PythonObject) $receiver;
                // Removes through the same uncached storage library used by the other dict
                // messages.
                $dispatchedReceiver.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }
}
