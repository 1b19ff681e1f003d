/*
 * Gives PString an uncached implementation of the PythonObjectLibrary messages, for callers that
 * work without a specialized, adopted node. Each override first asserts that the library accepts
 * the receiver. It then casts the receiver to PString, PythonAbstractObject or PythonObject and
 * forwards to the matching receiver method. The helpers it passes are uncached singletons: nodes,
 * profiles, and the two library factories resolved once at class load. Nothing is cached per call,
 * so the overrides keep no state between calls. Where a receiver method needs a library for
 * itself, `this` is passed; where it needs a library for other objects, the uncached dispatching
 * library is passed.
 */
package com.oracle.graal.python.builtins.objects.str;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Annotated as belonging to PString, so it lists the library messages PString answers through its
 * own methods or the ones it inherits.
 */
@GeneratedBy(PString.class)
final class PStringGen {

    /**
     * Resolved once and shared by every override below. Its getUncached() gives a dispatching
     * library that works for any receiver, used when a call may reach objects other than the
     * PString itself.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the __dict__ messages at the end. They reach the PythonObject storage through
     * an uncached DynamicObjectLibrary instead of a cached, specialized one.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Holds the PythonObjectLibrary export for PString. Only the uncached variant is present here.
     */
    @GeneratedBy(PString.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each method is a thin adapter with the same shape: assert accepts, cast, delegate.
         * Swapping `this` for another library in a delegation would change which receiver the
         * library is bound to inside the callee.
         */
        @GeneratedBy(PString.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * The boundary keeps this call out of partial evaluation, because uncached helpers are
             * not meant to be compiled into a caller's fast path.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                // The check runs only with Java assertions on. With them off, a foreign receiver
                // fails at the cast below with a ClassCastException instead of this message.
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                // Cast to the common base type, because the truthiness logic is declared there,
                // not on PString.
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // The three uncached ConditionProfiles fill three separate profile slots of the
                // receiver method. CastToJavaBooleanNode and PRaiseNode cover converting a result
                // and raising errors.
                return receiver_.isTrueWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                // Cast to PString itself because the hashability check is a static PString method
                // taking the string object.
                PString receiver_ = (PString) arg0Value;
                // The call is static, so no helper nodes or libraries are involved.
                return PString.isHashable(receiver_);
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Hashing takes the thread state plus `this` for the receiver. The uncached
                // dispatch library is for other objects, PRaiseNode raises errors, and
                // CastToJavaLongExactNode gives an exact long conversion.
                return receiver_.hashWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Identity comparison delegates to the receiver with the uncached `is` node. No
                // library or thread state is needed for it.
                return receiver_.isSame(arg1Value, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // The same uncached dispatch library fills two separate library parameters, and
                // `this` fills the receiver's own slot. All three must be present or the parameter
                // order shifts.
                return receiver_.equalsInternal(arg1Value, arg2Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Index conversion needs two library slots, both filled with the uncached
                // dispatcher. It also takes a subtype check and two ConditionProfiles, in the
                // order the receiver method declares.
                return receiver_.asIndexWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PString receiver_ = (PString) arg0Value;
                // Cast to PString rather than the base type, because the path conversion used here
                // is declared on PString. It gets only a string-cast node.
                return receiver_.asPathWithState(arg1Value, CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Conversion to a string object takes `this`, the dispatch library, a subtype
                // check and PRaiseNode. It returns Object, not a Java String.
                return receiver_.asPStringWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Passes IsBuiltinClassProfile.getUncached() twice, for two separate profile
                // parameters. The order of all nine helpers must match the receiver method
                // exactly, since several share a type.
                return receiver_.asFileDescriptorWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object arg0Value, PArguments.ThreadState arg1Value, String arg2Value, boolean arg3Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Instance attribute lookup does not receive `this`. It uses a ConditionProfile
                // and the uncached lookup node from PythonAbstractObjectFactory; the boolean
                // argument is forwarded unchanged.
                return receiver_.lookupAttributeInternal(arg1Value, arg2Value, arg3Value, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object arg0Value, String arg1Value, boolean arg2Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Type-level lookup takes no thread state. It forwards the name and flag with
                // `this` and the uncached type-lookup node.
                return receiver_.lookupAttributeOnTypeInternal(arg1Value, arg2Value, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object arg0Value, PArguments.ThreadState arg1Value, Object... arg2Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Variadic call arguments are passed through as the same array reference, with an
                // uncached CallNode doing the invocation.
                return receiver_.callObjectWithState(arg1Value, arg2Value, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Both unbound-method calls share one uncached CallUnboundMethodNode. They differ
                // only in which receiver method they invoke.
                return receiver_.callUnboundMethodWithState(arg1Value, arg2Value, arg3Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0Value, PArguments.ThreadState arg1Value, Object arg2Value, Object... arg3Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Same helper as the plain unbound call. The receiver method chosen here is the
                // variant whose name says it ignores get exceptions.
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(arg1Value, arg2Value, arg3Value, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Special-method lookup gets `this` and the uncached dispatcher, with no separate
                // call node. The receiver method does the call through these libraries.
                return receiver_.lookupAndCallSpecialMethodWithState(arg1Value, arg2Value, arg3Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object arg0Value, PArguments.ThreadState arg1Value, String arg2Value, Object... arg3Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Regular-method lookup mirrors the special-method variant, with identical helper
                // arguments.
                return receiver_.lookupAndCallRegularMethodWithState(arg1Value, arg2Value, arg3Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Conversion to an int object uses PRaiseNode and two ConditionProfiles along with
                // the two library references.
                return receiver_.asPIntWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(Object arg0Value, Object arg1Value, PArguments.ThreadState arg2Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Unlike most messages, asSize takes an extra Object argument before the thread
                // state. It gets no second library; it uses a lossy long cast with a branch
                // profile, a condition profile and PRaiseNode.
                return receiver_.asSizeWithState(arg1Value, arg2Value, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Double conversion passes two ConditionProfiles that are not adjacent.
                // CastToJavaDoubleNode sits between them, so moving arguments would pass a cast
                // node where a profile is expected.
                return receiver_.asJavaDoubleWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Long conversion uses the exact cast node, the same helper type as hashing, and
                // PRaiseNode.
                return receiver_.asJavaLongWithState(arg1Value, this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // The type check forwards the other object with `this`, a same-type node and a
                // subtype node.
                return receiver_.typeCheck(arg1Value, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Context-manager detection needs only `this` and one ConditionProfile, with no
                // thread state.
                return receiver_.isContextManager(this, ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getIteratorWithState(Object arg0Value, PArguments.ThreadState arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) arg0Value;
                // Iterator creation also takes a ValueProfile, an iterator-object test and the
                // uncached PythonObjectFactory. The receiver method can therefore build a new
                // iterator object as well as return an existing one.
                return receiver_.getIteratorWithState(arg1Value, ValueProfile.getUncached(), this, (PythonObjectLibrary) PStringGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setLazyPythonClass(Object arg0Value, Object arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) arg0Value;
                // This and the four dict messages below cast to PythonObject instead of
                // PythonAbstractObject, because they read or write the object's dynamic storage.
                // The uncached DynamicObjectLibrary is retyped through Object before the final
                // cast.
                receiver_.setLazyPythonClass(arg1Value, (DynamicObjectLibrary) (Object) PStringGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasDict(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) arg0Value;
                // The dict presence test forwards only the dynamic-object library.
                return receiver_.hasDict((DynamicObjectLibrary) (Object) PStringGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PDict getDict(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) arg0Value;
                // Returns the receiver's PDict as its getDict method gives it.
                return receiver_.getDict((DynamicObjectLibrary) (Object) PStringGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setDict(Object arg0Value, PDict arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) arg0Value;
                // Stores the given PDict through the receiver, with the uncached dynamic-object
                // library.
                receiver_.setDict(arg1Value, (DynamicObjectLibrary) (Object) PStringGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void deleteDict(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) arg0Value;
                // Removes the dict through the receiver method, using the same uncached
                // dynamic-object library as the other dict messages.
                receiver_.deleteDict((DynamicObjectLibrary) (Object) PStringGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }

}
