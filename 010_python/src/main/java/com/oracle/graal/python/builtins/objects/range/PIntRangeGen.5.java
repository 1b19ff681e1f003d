/*
 * Serves the PythonObjectLibrary messages for PIntRange receivers when no cached, per-call-site
 * node exists. Each message follows one path: assert that the receiver is accepted, cast it, then
 * forward to the matching method on PythonAbstractObject, PRange, PIntRange or PythonObject. The
 * helper nodes, profiles and libraries that method needs are passed in as their uncached
 * instances. The only shared state is the three library factories, resolved once when the class
 * loads. No call order is needed: every message is independent and keeps nothing between calls, so
 * any thread or call site can use the same instance.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;

@GeneratedBy(PIntRange.class)
final class PIntRangeGen {
    /**
     * Resolved once at class initialisation. accepts uses it only inside an assertion, to ask
     * whether a receiver declares dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies uncached PythonObjectLibrary instances. Many forwarded methods take one or two of
     * these besides this, so nested library calls also stay on the uncached path.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Gives the storage access needed by the class and dict messages, which act on the receiver's
     * dynamic object layout through PythonObject.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Export holder for PythonObjectLibrary on PIntRange. Its only content is the uncached
     * implementation below.
     */
    @GeneratedBy(PIntRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Handles any PIntRange without specializing. In exchange for that generality, every call
         * crosses a TruffleBoundary, and each helper is fetched through getUncached on every call
         * instead of being kept as a field.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Uncached extends PythonObjectLibrary {
            /**
             * Takes no arguments and sets no fields, so every instance behaves the same.
             */
            Uncached() {}

            /**
             * Reporting MEGAMORPHIC tells Truffle that this library covers every accepted receiver
             * with one generic path, so no cost is charged for specializations.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * The boundary keeps the instanceof test and the assertion out of partially evaluated
             * code. Callers check accepts before they send any other message.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Runs only with assertions enabled. For a PIntRange it fails if
                // DynamicDispatchLibrary reports a non-null dispatch target, because this export
                // expects the receiver's own class to answer. Receivers of other types skip the
                // check through the short-circuit.
                assert !(receiver instanceof PIntRange) || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Acceptance is a plain instanceof test, so subclasses of PIntRange are accepted
                // too and null is rejected.
                return receiver instanceof PIntRange;
            }

            /**
             * An uncached library cannot become a child of an AST. That is why it holds no
             * per-node state and fetches every helper at call time.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Every message below begins with the same accepts assertion. When assertions are off,
             * a receiver of the wrong type fails later, at the cast, with a ClassCastException.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object $receiver, Object other, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Equality falls through to PythonAbstractObject. The call passes this library,
                // two uncached object libraries, an uncached condition profile and the uncached
                // identity node, so nothing here holds range-specific logic.
                return abstractObject.equalsInternal(other, state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Whether a range is hashable is decided by the generic object path, with this
                // library and one uncached object library.
                return abstractObject.isHashable(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Hashing uses the generic path, with an uncached raise node for errors and an
                // exact long cast. The PythonAbstractObject implementation decides how a hash
                // result that does not fit in a long is handled.
                return abstractObject.hashWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object $receiver, Object other) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Identity comparison needs only the uncached is node, and no library.
                return abstractObject.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Index conversion uses the generic implementation. Its subtype check and two
                // condition profiles are all uncached, so its branches are not profiled per site.
                return abstractObject.asIndexWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Path conversion goes through the generic path, using an uncached string cast and
                // the raise node for failures.
                return abstractObject.asPathWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // String conversion is handled by PRange itself rather than the generic object
                // code, and it receives only the thread state.
                return ((PRange) $receiver).asPStringWithState(threadState);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // File-descriptor conversion uses the generic implementation with the largest
                // helper list here. Two of its entries are IsBuiltinClassProfile instances, and an
                // exact int cast supplies the result.
                return abstractObject.asFileDescriptorWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState state, String key, boolean skipGetattr) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Attribute lookup passes key and skipGetattr through unchanged. The actual search
                // runs in the uncached LookupAttributeNode.
                return abstractObject.lookupAttributeInternal(state, key, skipGetattr, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object $receiver, String name, boolean isStrict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Type-level lookup passes isStrict through unchanged. Unlike
                // lookupAttributeInternal, it hands this library to the generic code.
                return abstractObject.lookupAttributeOnTypeInternal(name, isStrict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Sequence and mapping membership are both answered by the generic object code,
                // using this library and one uncached object library.
                return abstractObject.isSequence(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.isMapping(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // The type-level sequence test uses two uncached MRO lookups and three condition
                // profiles. isMappingType below uses one lookup and two profiles.
                return abstractObject.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The range type answers iterability directly through PRange, with no helper
                // nodes.
                return ((PRange) $receiver).isIterable();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState state, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Calling a range as a function goes through the generic path, so any error for a
                // non-callable object comes from that code and the uncached CallNode.
                return abstractObject.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState state, Object function, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Both unbound-method calls forward function and arguments unchanged to the same
                // uncached CallUnboundMethodNode. They differ only in which PythonAbstractObject
                // method receives them.
                return abstractObject.callUnboundMethodWithState(state, function, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState state, Object function, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.callUnboundMethodIgnoreGetExceptionWithState(state, function, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Special-method and regular-method lookup-and-call both pass the name and
                // arguments as given, plus this library and one uncached object library.
                return abstractObject.lookupAndCallSpecialMethodWithState(state, name, arguments, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.lookupAndCallRegularMethodWithState(state, name, arguments, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Truthiness is defined by PIntRange rather than the generic object code.
                return ((PIntRange) $receiver).isTrueWithState(state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // Integer, size, double and long conversions all take the generic route. Each has
                // its own mix of uncached profiles, raise node and cast node.
                return abstractObject.asPIntWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object $receiver, Object value, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // The size conversion receives value as its first argument and uses a lossy long
                // cast. The generic method therefore decides how a value outside int range becomes
                // the int result.
                return abstractObject.asSizeWithState(value, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.asJavaDoubleWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // The context-manager test uses only this library and one uncached condition
                // profile.
                return abstractObject.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PIntRange pIntRange = (PIntRange) $receiver;
                // Iteration is defined on PIntRange. It gets the uncached object factory so that
                // it can allocate the iterator object it returns.
                return pIntRange.getIteratorWithState(state, PythonObjectFactory.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                return abstractObject.asJavaLongWithState(state, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object $receiver, Object clazz) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractObject = (PythonAbstractObject) $receiver;
                // The type check gets the uncached same-type node and subtype node, so both an
                // exact match and a subclass relation can be tested against clazz.
                return abstractObject.typeCheck(clazz, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object $receiver, PArguments.ThreadState state) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Length is computed by PIntRange itself, and the result is an int.
                return ((PIntRange) $receiver).lengthWithState(state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Reading the class goes through PRange with no helpers. Writing it, below, goes
                // through PythonObject and the dynamic object library.
                return ((PRange) $receiver).getLazyPythonClass();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object $receiver, Object cls) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = (PythonObject) $receiver;
                // Sets the receiver's Python class through its dynamic object storage, using the
                // uncached DynamicObjectLibrary resolved at class load.
                pythonObject.setLazyPythonClass(cls, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = (PythonObject) $receiver;
                // The dict presence test and the get, set and delete messages after it all act on
                // the same dynamic object storage. A dict stored by setDict is therefore what
                // getDict and hasDict later observe, and deleteDict removes it.
                return pythonObject.hasDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = (PythonObject) $receiver;
                // Returns the PDict that PythonObject keeps for this receiver. Whether it may be
                // null when none is set depends on PythonObject.getDict.
                return pythonObject.getDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object $receiver, PDict dict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = (PythonObject) $receiver;
                // Stores dict as given through the dynamic object library. This method performs no
                // null or type check of its own.
                pythonObject.setDict(dict, (DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonObject = (PythonObject) $receiver;
                // Removes the stored dict through the same library. What follows for an object
                // without a dict is up to PythonObject.deleteDict.
                pythonObject.deleteDict((DynamicObjectLibrary) (Object) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }
}
