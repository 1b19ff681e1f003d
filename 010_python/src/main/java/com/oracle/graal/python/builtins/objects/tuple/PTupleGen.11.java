/*
 * Answers PythonObjectLibrary messages for tuple receivers without any node specialization, in the
 * uncached way. Each override first asserts that the library accepts the receiver. It then casts
 * the receiver to the class that declares the matching instance method and forwards the call,
 * together with uncached helper nodes, profiles and libraries. Most messages go to
 * PythonAbstractObject, isIterable goes to PSequence, and the lazy class and dictionary messages
 * go to PythonObject. Where a delegate takes a library for the receiver, this instance is passed,
 * so nested messages stay on the same uncached path.
 */
package com.oracle.graal.python.builtins.objects.tuple;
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

/**
 * Holder for the export. Its only state is the two library factories below, which every nested
 * member shares.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {

    /**
     * Resolved once when the class is initialized. Each getUncached() call on it supplies the
     * uncached PythonObjectLibrary that delegates receive next to this instance, usually for
     * lookups on objects other than the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Used only by the PythonObject-based messages at the end: setting the lazy class and reading
     * or changing the dict. These work on the receiver's dynamic object storage through the
     * uncached DynamicObjectLibrary.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary bound to PTuple. Its only member here is the uncached library
     * class below.
     */
    @GeneratedBy(PTuple.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Holds no fields, so one instance can serve any receiver it accepts. Every method
         * rebuilds its helper arguments from getUncached() calls on each invocation instead of
         * keeping them.
         */
        @GeneratedBy(PTuple.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * TruffleBoundary on this and every following override keeps the calls out of
             * partially evaluated code. The uncached helpers they hand on are meant for
             * interpreter-style execution only.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object receiver) {
                // This check runs only when assertions are enabled. Without them, the cast on the
                // next line is the only guard, and a receiver of another class fails there with
                // ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Both condition profiles are uncached instances. They record no branch history,
                // so the delegate's branches run unprofiled.
                return self.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // This is the only message that needs the receiver to be a PSequence rather than a
                // PythonAbstractObject. A receiver that is one but not the other gets past the
                // assertion only if accepts allows it, and then fails at this cast.
                return ((PSequence) receiver).isIterable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The thread state comes first, followed by this library, an uncached library,
                // three separate uncached condition profiles, a boolean cast node and a raise
                // node. The delegate uses these last two to turn its outcome into a Java boolean
                // or a Python error.
                return self.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Needs no thread state. Only this library and one uncached library are handed to
                // the delegate.
                return self.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The delegate receives a raise node and a long cast node, which it uses to
                // produce the long result. The thread state is forwarded first.
                return self.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Identity comparison. It passes no library at all, only the uncached is-node,
                // with other as the first argument.
                return self.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Two uncached library arguments are passed after this library, both taken from
                // the same factory, plus one condition profile and the is-node. The int result is
                // returned unchanged.
                return self.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The two condition profiles are distinct uncached instances. The subtype node and
                // raise node are passed for the delegate's own use.
                return self.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Returns a Java String. The delegate gets a string cast node and a raise node
                // alongside the two libraries.
                return self.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Returns Object rather than String. The subtype node is passed ahead of the raise
                // node, matching the delegate's parameter order.
                return self.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // IsBuiltinClassProfile.getUncached() is passed twice because the delegate
                // declares two such parameters. Both are uncached profiles, so they behave alike
                // at run time.
                return self.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, java.lang.String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Unlike most messages, this library is not passed here. Lookup goes through the
                // uncached lookup-attribute node, and name and strict are forwarded unchanged
                // after the thread state.
                return self.lookupAttributeInternal(state, name, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object receiver, java.lang.String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Type-side lookup takes no thread state. It passes this library and the uncached
                // type lookup node after name and strict.
                return self.lookupAttributeOnTypeInternal(name, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, java.lang.Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The varargs array is handed to the delegate as received, together with one
                // uncached condition profile and the uncached call node.
                return self.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, java.lang.Object method, java.lang.Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Method and arguments are forwarded in that order after the thread state, with
                // the uncached unbound-method call node.
                return self.callUnboundMethodWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, java.lang.Object method, java.lang.Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Uses the same uncached call node as the plain unbound-method message. Only the
                // delegate method invoked differs.
                return self.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Special and regular lookups both pass this library and an uncached library after
                // the method name and arguments. The delegate decides which lookup rules apply.
                return self.lookupAndCallSpecialMethodWithState(state, methodName, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, java.lang.String methodName, java.lang.Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Argument order is identical to the special-method message just above.
                return self.lookupAndCallRegularMethodWithState(state, methodName, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The two condition profiles are separate uncached instances, passed after the
                // raise node.
                return self.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(Object receiver, Object errorType, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // errorType is forwarded as the first argument, before the thread state. The
                // branch profile, condition profile, raise node and long cast node follow this
                // library.
                return self.asSizeWithState(errorType, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Two condition profiles are passed on either side of the double cast node, in the
                // delegate's parameter order.
                return self.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The delegate gets a long cast node and a raise node after the two libraries.
                return self.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The type argument is forwarded first, followed by this library and the uncached
                // same-type and subtype nodes.
                return self.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Only this library and one uncached condition profile are passed. No thread state
                // is involved.
                return self.isContextManager(this, ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The value profile precedes this library in the argument list, matching the
                // delegate. An object factory is included among the helpers, along with the
                // iterator-object node and a raise node.
                return self.getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on, the receiver is cast to PythonObject rather than
                // PythonAbstractObject. A receiver that is not a PythonObject fails at this cast.
                PythonObject self = (PythonObject) receiver;
                // cls is forwarded with the uncached DynamicObjectLibrary. Nothing is returned.
                self.setLazyPythonClass(cls, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // The answer comes entirely from the delegate, which receives only the uncached
                // DynamicObjectLibrary.
                return self.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // The returned PDict is whatever the delegate yields from the receiver's storage.
                return self.getDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setDict(Object receiver, PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // The given dict is passed before the storage library, in the delegate's parameter
                // order.
                self.setDict(dict, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Last dict message. Like the other PythonObject messages, it passes no thread
                // state and no PythonObjectLibrary.
                self.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }

    }

}
