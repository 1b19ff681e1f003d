/*
 * Supplies an uncached, non-specializing implementation of the Python object library for receivers
 * tied by the annotation to PCode. Each message asserts the receiver is accepted, casts it, and
 * forwards the call to the matching method on the receiver's class. Every forwarded call gets
 * uncached helper nodes and profiles instead of specialized ones, so the same path works from any
 * caller without a node tree. Many messages pass the library itself back as an argument, so the
 * receiver's logic can dispatch again through this export. Two library factories are resolved once
 * into static fields that all methods share.
 */
package com.oracle.graal.python.builtins.objects.code;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;

/**
 * Outer holder for the library export and the shared library factories; it has no instances and no
 * instance state.
 */
@GeneratedBy(PCode.class)
final class PCodeGen {
    /**
     * Resolved once at class initialization. Methods call getUncached on it whenever the
     * receiver's logic needs a second Python object library, for example to query another object
     * such as an operand or a result.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Shared factory for the dynamic object library. Only the five dictionary and class messages
     * at the end use it, and each passes the uncached instance so the receiver can read or write
     * its storage.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Registers the Python object library export for the receiver type. Only the nested uncached
     * variant is shown, and it holds all the message bodies.
     */
    @GeneratedBy(PCode.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Uncached library: it keeps no per-call-site state. Each message can therefore be called
         * on any accepted receiver without first building or adopting a node, at the cost of no
         * profiling or specialization.
         */
        @GeneratedBy(PCode.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * The boundary keeps partial evaluation from inlining this body. Each message here
             * carries it, because the uncached helpers are interpreted-only paths that should not
             * be compiled into the caller.
             */
            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(java.lang.Object receiver) {
                // This check runs only when Java assertions are enabled. Without them, a receiver
                // of the wrong type reaches the cast on the next line and fails there with a
                // ClassCastException, not with this message.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cast to the abstract base type is what lets this export serve as the
                // receiver's library. The same assert-then-cast pattern opens every message below.
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The receiver runs the mapping check itself. It gets this library, an uncached
                // dynamic MRO lookup for finding attributes on its type, and two uncached
                // condition profiles that record no branch history.
                return _this.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Three separate uncached condition profiles are passed, one for each branch
                // parameter the receiver's method declares, even though none of them profiles
                // anything.
                return _this.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Truthiness gets both this library and a second uncached library from the shared
                // factory. It also gets a boolean cast node and a raise node, so a non-boolean
                // result can be converted or reported as a Python error.
                return _this.isTrueWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Hashability uses a second library instance from the shared factory alongside
                // this one, so the receiver can query another object through the uncached path.
                return _this.isHashable(this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The exact long cast node turns a hash result into a Java long. The raise node
                // lets the receiver report failures as Python exceptions, and the thread state
                // carries the caller's exception context into any Python-level call.
                return _this.hashWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(java.lang.Object receiver, java.lang.Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Identity comparison needs only the uncached is-node. No library or thread state
                // is passed, because the check does not call back into Python code.
                return _this.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(java.lang.Object receiver, java.lang.Object other, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Two uncached library arguments from the shared factory are passed at separate
                // parameter positions, together with this library. A condition profile and the
                // is-node let the receiver take an identity shortcut before any further
                // comparison.
                return _this.equalsInternal(other, state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object asIndexWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Index conversion gets two library arguments, a subtype check, a raise node and
                // two condition profiles. With these the receiver can call a conversion hook and
                // check whether its result has an acceptable type before returning it.
                return _this.asIndexWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.String asPathWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The path result comes back as a Java String. The string cast node converts the
                // Python-level result, and the raise node reports values that cannot be converted.
                return _this.asPathWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object asPStringWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Unlike asPathWithState, this returns an Object and passes a subtype check, so
                // the receiver can accept a result that is a subtype rather than requiring an
                // exact Java string.
                return _this.asPStringWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The file descriptor is an int. The exact int cast node is meant to reject values
                // outside the int range instead of truncating them. Two separate builtin class
                // profiles are passed at different positions, and a branch profile marks the error
                // path.
                return _this.asFileDescriptorWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object lookupAttributeInternal(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Instance attribute lookup forwards name and strict unchanged, together with an
                // uncached attribute lookup node. No library is passed here, so the lookup node
                // handles dispatch itself.
                return _this.lookupAttributeInternal(state, name, strict, ConditionProfile.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object lookupAttributeOnTypeInternal(java.lang.Object receiver, java.lang.String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Type-level lookup takes no thread state. It passes this library so the receiver
                // can resolve its class, then searches with the uncached type lookup node.
                return _this.lookupAttributeOnTypeInternal(name, strict, this, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object callObjectWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The varargs array is forwarded as is to the uncached call node. The condition
                // profile lets the receiver choose between paths, for example whether any
                // arguments were given.
                return _this.callObjectWithState(state, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object callUnboundMethodWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.Object method, java.lang.Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The method object is called with the receiver bound in front of the arguments
                // through the uncached unbound-method call node.
                return _this.callUnboundMethodWithState(state, method, args, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object callUnboundMethodIgnoreGetExceptionWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.Object method, java.lang.Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // This uses the same uncached unbound-method node as the previous message. Only
                // the receiver-side method differs, and its name says it skips get-exception
                // handling.
                return _this.callUnboundMethodIgnoreGetExceptionWithState(state, method, args, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object lookupAndCallSpecialMethodWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.String name, java.lang.Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Special and regular method lookup both receive this library and a second one
                // from the shared factory. The receiver's own methods decide how the two lookups
                // differ.
                return _this.lookupAndCallSpecialMethodWithState(state, name, args, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object lookupAndCallRegularMethodWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state, java.lang.String name, java.lang.Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The name is looked up and called with args. The thread state is passed first so
                // any Python frame that runs sees the caller's context.
                return _this.lookupAndCallRegularMethodWithState(state, name, args, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object asPIntWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Integer conversion gets a raise node and two condition profiles, so the receiver
                // can branch, for example on whether a conversion hook exists and on the result's
                // type.
                return _this.asPIntWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(java.lang.Object receiver, java.lang.Object value, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The value argument comes before the thread state. The lossy long cast node may
                // narrow a large integer, and the branch profile marks the overflow or error path
                // before the final int is produced.
                return _this.asSizeWithState(value, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Double conversion gets two condition profiles on either side of the double cast
                // node, with the raise node last, matching the receiver method's parameter order.
                return _this.asJavaDoubleWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Long conversion uses the exact cast node, so a value that does not fit in a long
                // goes to the raise node instead of wrapping.
                return _this.asJavaLongWithState(state, this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(java.lang.Object receiver, java.lang.Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // The type check tries a same-type test first and a subtype test second. It passes
                // this library so the receiver can read its own class.
                return _this.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Context manager detection needs only this library and one condition profile.
                return _this.isContextManager(this, ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public java.lang.Object getIteratorWithState(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject _this = (PythonAbstractObject) receiver;
                // Iterator creation passes a value profile and an iterator-object check. It also
                // passes an uncached object factory, so the receiver can build a new iterator
                // object when it has no suitable one of its own.
                return _this.getIteratorWithState(state, ValueProfile.getUncached(), this, PCodeGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IteratorNodesFactory.IsIteratorObjectNodeGen.getUncached(), PythonObjectFactory.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setLazyPythonClass(java.lang.Object receiver, java.lang.Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The five messages from here on cast to the concrete Python object type instead
                // of the abstract base, because they reach the object's dynamic storage. The
                // accepts check must therefore guarantee that narrower type.
                PythonObject _this = (PythonObject) receiver;
                // The class is stored through the uncached dynamic object library, which writes
                // into the receiver's shape-based storage.
                _this.setLazyPythonClass(pythonClass, PCodeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean hasDict(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject _this = (PythonObject) receiver;
                // Dictionary presence is read from dynamic storage.
                return _this.hasDict(PCodeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public com.oracle.graal.python.builtins.objects.dict.PDict getDict(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject _this = (PythonObject) receiver;
                // getDict returns whatever dictionary the storage holds; the call does not create
                // one on demand.
                return _this.getDict(PCodeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void setDict(java.lang.Object receiver, com.oracle.graal.python.builtins.objects.dict.PDict dict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject _this = (PythonObject) receiver;
                // Replaces the stored dictionary with the given one through the dynamic object
                // library.
                _this.setDict(dict, PCodeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public void deleteDict(java.lang.Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject _this = (PythonObject) receiver;
                // Removes the dictionary from dynamic storage. After this call, hasDict answers
                // for the updated storage.
                _this.deleteDict(PCodeGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }
}
