/*
 * Provides the uncached form of PythonObjectLibrary for PythonClass receivers. Each message
 * asserts that the library accepts the receiver, casts it, and forwards the call to the matching
 * method on the receiver, supplying uncached helper nodes, profiles and libraries as the extra
 * parameters. Two library factories are resolved once into static fields that all messages share.
 * Where a message works on the same receiver again, it passes `this` as the library; for any other
 * object it passes PYTHON_OBJECT_LIBRARY_.getUncached(). Every message is marked TruffleBoundary,
 * so compiled code calls these paths instead of inlining them.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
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
 * Holds only static fields and nested types, and nothing in it creates an instance of the outer
 * class.
 */
@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Resolved once during class initialization. getUncached() on it gives a dispatching library
     * that accepts any receiver, which the messages below use for objects other than the receiver
     * they were called with.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Used only by the messages that read or write the receiver's dynamic object storage: setting
     * the lazy class and getting, setting or deleting the dict.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Exports PythonObjectLibrary for PythonClass, and its only member here is the uncached
     * implementation.
     */
    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Keeps no per-instance state, so one instance can serve any receiver it accepts. Every
         * override follows the same steps: an assertion, a cast, then one delegating call whose
         * result is returned unchanged.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Uncached extends PythonObjectLibrary {

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                // Checked only when Java assertions are enabled. With assertions off, a receiver
                // of the wrong type fails at the cast on the next line with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The receiver method takes three separate ConditionProfile parameters. Uncached
                // profiles only pass the condition through and record nothing, so all three can be
                // fresh uncached instances without changing the result.
                return receiver_.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // `this` serves as the library for the receiver itself, and the uncached
                // dispatching library serves any other object the check has to query.
                return receiver_.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The thread state is forwarded unchanged, along with a raising node and an exact
                // long cast, so the receiver produces the final long value itself.
                return receiver_.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Unlike most messages here, this one hands over no library, only the uncached
                // identity-comparison node.
                return receiver_.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The uncached dispatching library is passed twice as two separate parameters,
                // because the receiver method declares one library for each side of the
                // comparison.
                return receiver_.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Two distinct uncached dispatching libraries and two condition profiles fill
                // separate parameter slots. Because none of them is specialized, reusing the same
                // uncached instances does not affect the outcome.
                return receiver_.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The path result is a Java String. The cast-to-string node and the raise node are
                // supplied so the receiver can convert the value or report a failure.
                return receiver_.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes a subtype-check node along with the raise node, so the receiver can test
                // types before producing its string result.
                return receiver_.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // IsBuiltinClassProfile appears twice as two separate uncached arguments in
                // different positions, matching two distinct parameters of the receiver method.
                // The exact int cast supplies the returned descriptor value.
                return receiver_.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Only the state, key and strict flag are forwarded with the uncached
                // attribute-lookup node. This library itself is not passed here, unlike in the
                // type-side lookup below.
                return receiver_.lookupAttributeInternal(state, key, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Type-side lookup takes no thread state. It receives `this` so the receiver can
                // query itself through the library.
                return receiver_.lookupAttributeOnTypeInternal(key, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The varargs array is passed on as a single array, not spread again, so the
                // receiver sees the same elements in the same order.
                return receiver_.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Shares its uncached call-unbound-method node factory with the variant below. The
                // two variants differ only in which receiver method they invoke.
                return receiver_.callUnboundMethodWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the same node factory as the previous message, but calls the variant of the
                // receiver method that ignores exceptions raised while getting the method.
                return receiver_.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // `this` is for looking up the special method on the receiver. The uncached
                // dispatching library is for any other object the call touches.
                return receiver_.lookupAndCallSpecialMethodWithState(state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Mirrors the special-method message above, but calls the receiver's
                // regular-method variant with the same kinds of arguments.
                return receiver_.lookupAndCallRegularMethodWithState(state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Two uncached condition profiles and a raise node go to the receiver, which
                // builds the int result. Nothing is converted at this level.
                return receiver_.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object type, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The target type object is forwarded as given. This path converts through a lossy
                // long cast, unlike the exact long cast used by the Java-long message below.
                return receiver_.asSizeWithState(type, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The double cast node sits between two condition profiles in the argument list.
                // The order must match the receiver method's parameter order, because all three
                // profiles share one type.
                return receiver_.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Uses the exact long cast, the same node kind that hashWithState passes.
                return receiver_.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Supplies both a same-type node and a subtype node, so the receiver can test for
                // either an identical type or a subtype.
                return receiver_.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Receives only this library and one condition profile, and returns the receiver's
                // boolean answer.
                return receiver_.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // The uncached value profile is passed before the library, followed by an iterator
                // check node and an uncached object factory, in the order the receiver method
                // declares them.
                return receiver_.getIteratorWithState(state, ValueProfile.getUncached(), this, PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // From here on, the receiver is cast to PythonObject instead of
                // PythonAbstractObject, because these dict and class-slot messages are called on
                // PythonObject.
                PythonObject receiver_ = (PythonObject) receiver;
                // Only the uncached DynamicObjectLibrary is handed over, since changing the lazy
                // class touches the receiver's dynamic storage.
                receiver_.setLazyPythonClass(pythonClass, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Answers from the receiver's dynamic storage through the uncached
                // DynamicObjectLibrary, with no Python-level lookup.
                return receiver_.hasDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the neighboring dict messages, this one casts to PythonManagedClass and
                // calls the static GetDict.getDict helper instead of an instance method on the
                // receiver.
                PythonManagedClass receiver_ = (PythonManagedClass) receiver;
                return PythonManagedClass.GetDict.getDict(receiver_, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setDict(Object receiver, PDict value) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Forwards the given dict and the uncached DynamicObjectLibrary, and returns
                // nothing to the caller.
                receiver_.setDict(value, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void deleteDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // Removes the dict through the receiver, using the same uncached
                // DynamicObjectLibrary as the other dict messages.
                receiver_.deleteDict(DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Casts straight to PythonClass and returns isMetaObject(), with no helper node or
                // library involved.
                return ((PythonClass) receiver).isMetaObject();
            }
        }
    }
}
