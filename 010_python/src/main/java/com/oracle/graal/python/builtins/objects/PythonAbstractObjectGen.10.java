/*
 * Adapts any PythonAbstractObject subclass to PythonObjectLibrary for callers that have no node
 * tree, such as runtime code outside compiled paths. Each override checks the receiver with
 * accepts, casts it to PythonAbstractObject and forwards to the same-named message method on the
 * object. It supplies the uncached form of each helper that method needs: profiles, raise nodes,
 * cast nodes and libraries. The only per-instance state is the receiver's exact class, fixed at
 * construction and read by accepts, so one instance serves only receivers of that one class.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Holder for the PythonObjectLibrary export of PythonAbstractObject; it holds no state of its own
 * beyond the two library factories.
 */
@GeneratedBy(PythonAbstractObject.class)
final class PythonAbstractObjectGen {
    /**
     * Read only inside the assertion in accepts, so with assertions disabled it is resolved but
     * never consulted.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(
            DynamicDispatchLibrary.class);
    /**
     * Supplies the uncached PythonObjectLibrary passed to message methods as the library for
     * objects other than the receiver, such as results of a lookup or call.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers the uncached delegate below as the way PythonAbstractObject exports
     * PythonObjectLibrary.
     */
    @GeneratedBy(PythonAbstractObject.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * Uncached library bound to one concrete receiver class; every message override runs
         * behind a Truffle boundary, so partial evaluation does not inline the forwarded call.
         */
        @GeneratedBy(PythonAbstractObject.class)
        private static final class Uncached extends PythonObjectLibrary {
            /**
             * Exact runtime class of the delegate given to the constructor; accepts compares
             * against it with ==, not instanceof.
             */
            private final Class<? extends PythonAbstractObject> receiverClass_;
            /**
             * The cast throws ClassCastException if the delegate is not a PythonAbstractObject, so
             * the constructor must not be given any other kind of object.
             */
            Uncached(Object delegate) {
                this.receiverClass_ = ((PythonAbstractObject) delegate).getClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object receiver) {
                // A receiver of the exported class must not also resolve to a different library
                // through dynamic dispatch; when assertions are enabled, a non-null dispatch
                // result here fails with the message shown.
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(
                        receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact-class match: an instance built from a PythonAbstractObject of class A
                // accepts only receivers of class A, and rejects a receiver of a subclass of A,
                // which needs its own Uncached instance.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance out of any node tree, so the same instance
                // can be shared by many callers without being adopted by one parent.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports megamorphic cost since no specialization or caching happens here; every
                // call takes the generic path.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object receiver) {
                // Every message below repeats this check; with assertions disabled, a wrong
                // receiver is caught only by the cast, which throws ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).getLazyPythonClass();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Passes this instance as the library for the receiver itself and the shared
                // uncached library for any other object the method inspects.
                return ((PythonAbstractObject) receiver).isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The argument order must match the parameter order of lengthWithState on
                // PythonAbstractObject exactly, since three ConditionProfile arguments and two
                // library arguments share the same types and would not be caught by the compiler
                // if swapped.
                return ((PythonAbstractObject) receiver).lengthWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Two separate dynamic MRO lookup nodes are passed, one per attribute the method
                // may look up on the type, followed by three condition profiles.
                return ((PythonAbstractObject) receiver).isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Needs one MRO lookup node and two condition profiles, one fewer of each than
                // isSequenceType.
                return ((PythonAbstractObject) receiver).isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Takes no library besides this one; the three condition profiles are the only
                // helpers.
                return ((PythonAbstractObject) receiver).isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // CastToJavaBooleanNode turns the Python result into a Java boolean, and
                // PRaiseNode raises the Python error when that result cannot be used.
                return ((PythonAbstractObject) receiver).isTrueWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // CastToJavaLongExactNode converts the hash result without truncation; a value
                // outside the long range goes through the raise node rather than being cut off.
                return ((PythonAbstractObject) receiver).hashWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Identity comparison is delegated to the uncached is-node, so no library is
                // needed for either operand.
                return ((PythonAbstractObject) receiver).isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The generic library is passed twice, once for each parameter of that type on
                // equalsInternal, together with the is-node used for the identity shortcut.
                return ((PythonAbstractObject) receiver).equalsInternal(other, threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The subtype check and two condition profiles let the method test whether the
                // index result is an integer type before returning it or raising through
                // PRaiseNode.
                return ((PythonAbstractObject) receiver).asIndexWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Returns a Java String; CastToJavaStringNode converts the Python result, and the
                // raise node reports values that are not strings.
                return ((PythonAbstractObject) receiver).asPathWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((PythonAbstractObject) receiver).asPStringWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // IsBuiltinClassProfile is passed twice, as separate profiles for two distinct
                // class checks; CastToJavaIntExactNode makes the result a Java int, raising
                // instead of truncating when it does not fit.
                return ((PythonAbstractObject) receiver).asFileDescriptorWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name,
                    boolean skipFuncDescGet) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike most messages, this one passes no library at all; the attribute search is
                // done by the uncached LookupAttributeNodeGen from the factory of
                // PythonAbstractObject.
                return ((PythonAbstractObject) receiver).lookupAttributeInternal(threadState, name, skipFuncDescGet, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The strict flag is forwarded unchanged; the lookup node on the type does the
                // search while this instance serves as the receiver's library.
                return ((PythonAbstractObject) receiver).lookupAttributeOnTypeInternal(name, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The variable arguments array is forwarded as-is to the call node, which performs
                // the actual Python call of the receiver.
                return ((PythonAbstractObject) receiver).callObjectWithState(threadState, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object self,
                    Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Self is passed separately from the other arguments so the method can bind it to
                // the unbound method held by the receiver.
                return ((PythonAbstractObject) receiver).callUnboundMethodWithState(threadState, self, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState,
                    Object self, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Shares the same uncached CallUnboundMethodNode as callUnboundMethodWithState;
                // only the called method on the receiver differs in how a failure while getting
                // the method is handled.
                return ((PythonAbstractObject) receiver).callUnboundMethodIgnoreGetExceptionWithState(threadState, self, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name,
                    Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The method name is resolved by the receiver's own method using this library and
                // the generic one for the looked-up object.
                return ((PythonAbstractObject) receiver).lookupAndCallSpecialMethodWithState(threadState, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name,
                    Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Same argument shape as the special-method variant; the difference between
                // special and regular lookup lives entirely in the receiver's method.
                return ((PythonAbstractObject) receiver).lookupAndCallRegularMethodWithState(threadState, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The two condition profiles select between the branches of the integer
                // conversion; PRaiseNode reports a result that cannot be used as an int object.
                return ((PythonAbstractObject) receiver).asPIntWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(Object receiver, Object object, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The extra object argument is distinct from the receiver and is forwarded first;
                // CastToJavaLongLossyNode may truncate a large value, and the branch and condition
                // profiles cover the overflow and error paths that follow.
                return ((PythonAbstractObject) receiver).asSizeWithState(object, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // CastToJavaDoubleNode and the second condition profile handle the converted
                // value, while the raise node covers receivers that cannot become a double.
                return ((PythonAbstractObject) receiver).asJavaDoubleWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Uses the exact long cast, so values beyond the long range are reported through
                // the raise node rather than wrapped.
                return ((PythonAbstractObject) receiver).asJavaLongWithState(threadState, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object receiver, Object typeObj) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Checks for the same type first and falls back to a subtype test, both through
                // uncached nodes.
                return ((PythonAbstractObject) receiver).typeCheck(typeObj, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Takes only this library and one condition profile; no raise node is supplied, so
                // the result is a plain boolean test.
                return ((PythonAbstractObject) receiver).isContextManager(this, ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The ValueProfile comes before this library in the argument list, unlike most
                // messages above, so the order here must follow the receiver method's signature;
                // the object factory lets the method create a new iterator object when needed.
                return ((PythonAbstractObject) receiver).getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }
        }
    }
}
