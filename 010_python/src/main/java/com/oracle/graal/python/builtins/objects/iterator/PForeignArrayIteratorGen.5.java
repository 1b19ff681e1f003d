/*
 * Implements the PythonObjectLibrary messages for PForeignArrayIterator receivers. The three
 * LibraryFactory constants are resolved once when the class loads and are shared by both nested
 * classes. Cached keeps a state bitmask and a dispatched DynamicObjectLibrary child, which it
 * creates lazily under the node lock before deleting an object's dict. Uncached answers each
 * message by asserting accepts, casting the receiver and forwarding to the receiver's own method,
 * with uncached nodes and profiles filled in for every helper parameter. Most messages go to
 * PythonAbstractObject's shared logic; getIteratorWithState reaches PForeignArrayIterator itself,
 * and the lazy-class messages go through PythonObject.
 */
package com.oracle.graal.python.builtins.objects.iterator;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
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
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Groups the library export for PForeignArrayIterator; it is never instantiated and only holds the
 * factories and nested library classes.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Used only inside the accepts assertion, to confirm that no receiver of this export also
     * declares dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Factory for the dynamic object library; Cached builds a dispatched instance from it and
     * Uncached passes its uncached instance to PythonObject's class getter and setter.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Every Uncached message that needs a second PythonObjectLibrary argument uses this factory's
     * uncached instance, whatever the receiver type.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export holder for PythonObjectLibrary; its Cached and Uncached classes are the two execution
     * modes the Truffle library system chooses between.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based specialized implementation; its fields change as it specializes, so they are
         * written only while the node lock is held.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitmask of active specializations. It is volatile so readers on other threads see
             * updates, and compilation-final so compiled code can treat it as constant until it
             * changes. Bit 0x400000000L records that the deleteDict path has been set up.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Starts out null and is inserted once by deleteDictNode_AndSpecialize; after that
             * every dict deletion reuses the same child.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * Slow path for deleting an object's dict: under the lock it creates the library child
             * if needed and marks the state bit, then releases the lock before the deletion
             * itself.
             */
            private void deleteDictNode_AndSpecialize(PythonObject self) {
                // The node's lock serializes specialization, so two threads cannot both insert a
                // child or overwrite each other's state bits.
                Lock lock = getLock();
                // Tracks whether this method still owns the lock, so the finally block unlocks
                // exactly once on both the normal and the exceptional path.
                boolean hasLock = true;
                lock.lock();
                // The state is read after the lock is taken, so the OR below is based on the
                // latest value and cannot drop bits another thread set.
                long s = state_;
                try {
                    // The null check keeps a repeated call from replacing an existing child;
                    // insert adopts the new library into this node's tree.
                    if (dylib == null) {
                        // createDispatched(4) makes a library that caches up to four receiver
                        // shapes before it turns generic.
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // The bit is published before unlocking, so any thread that later reads state_
                    // sees this specialization as active.
                    state_ = s |= 0x400000000L;
                    // The lock is released before calling deleteDict, so the object operation,
                    // which may be slow, runs without blocking other specializing threads.
                    lock.unlock();
                    // Clearing the flag here stops the finally block from unlocking a second time
                    // after the explicit unlock above.
                    hasLock = false;
                    // Uses the child that is now guaranteed to be non-null, whether it was created
                    // in this call or an earlier one.
                    self.deleteDict(dylib);
                } finally {
                    // Reached with hasLock still true only when something before the explicit
                    // unlock threw, such as the insert; the lock is then released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Stateless implementation that works for any accepted receiver, using uncached nodes
         * everywhere instead of specializing. Each override is a TruffleBoundary, which keeps it
         * out of partial evaluation.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Takes no arguments and sets no state, because every helper is fetched through
             * getUncached at call time.
             */
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Only receivers that are PForeignArrayIterator instances are checked. If such a
                // receiver reports a dynamic dispatch target, the export is inconsistent and the
                // assertion fails when assertions are enabled.
                assert !(receiver instanceof PForeignArrayIterator) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A plain instanceof test, so a null receiver or any other type returns false.
                return receiver instanceof PForeignArrayIterator;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this instance must not be inserted into an AST as a child
                // node; it is shared and never adopted.
                return false;
            }

            public NodeCost getCost() {
                // Reports MEGAMORPHIC because this one instance handles every receiver without
                // specializing.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                // Every message starts with this assertion; the cast on the next line depends on
                // it, because a foreign receiver would otherwise fail with a ClassCastException.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Reads the class through PythonObject's static helper, passing the uncached
                // dynamic object library instead of a cached one.
                return PythonObject.GetLazyPythonClass.getPythonClass(self, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Passes this as the library for the receiver and the uncached factory instance as
                // the second library argument.
                return self.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The three uncached condition profiles fill the profile slots in the helper's
                // signature, and the raise node is what the helper uses to raise a Python error.
                return self.lengthWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The same uncached lookup node is passed twice because the helper takes two
                // separate attribute lookup parameters.
                return self.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The same uncached profile is used for all three profile parameters; uncached
                // profiles take no counts, so sharing them does not change the result.
                return self.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The thread state is passed through unchanged; the boolean cast node turns a
                // Python result into a Java boolean inside the helper.
                return self.isTrueWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The exact long cast node is passed so the helper can convert the hash result to
                // a Java long.
                return self.hashWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Only an uncached identity-comparison node is passed; this library and the thread
                // state are not needed for this message.
                return self.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Returns an int rather than a boolean; this override does not narrow the value
                // range, it forwards whatever the helper returns.
                return self.equalsInternal(other, state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The subtype node and two profiles let the helper check the result's type; any
                // error comes from the helper through the raise node.
                return self.asIndexWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The string cast node turns the value the helper obtains into a Java String.
                return self.asPathWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                return self.asPStringWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Two uncached IsBuiltinClassProfile arguments fill two separate profile
                // parameters, and the exact int cast converts the helper's result to a Java int.
                return self.asFileDescriptorWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState state, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The strict flag is forwarded unchanged; this method itself does not decide how a
                // missing attribute is reported.
                return self.lookupAttributeInternal(state, name, strict, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Has no thread state parameter, unlike the instance lookup above, and passes this
                // library for the receiver.
                return self.lookupAttributeOnTypeInternal(name, strict, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState state, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The varargs are forwarded as the arrays they already are; the uncached call node
                // performs the invocation.
                return self.callObjectWithState(state, arguments, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Method and arguments pass unchanged to the shared unbound-method call node.
                return self.callUnboundMethodWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Uses the same unbound-method call node as the previous message; how it treats
                // exceptions from a descriptor's get is handled inside the receiver's method.
                return self.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The special method name is looked up through this library, and the factory's
                // uncached instance is supplied as the second library.
                return self.lookupAndCallSpecialMethodWithState(state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Same argument shape as the special-method variant; which lookup rules apply is
                // decided by the receiver's method.
                return self.lookupAndCallRegularMethodWithState(state, name, arguments, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The two profiles and the raise node are the helpers the receiver's method uses
                // to produce or reject an int value.
                return self.asPIntWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object type, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Forwards the type argument that selects the error raised on failure, with a
                // lossy long cast for the conversion.
                return self.asSizeWithState(type, state, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Gives the helper a double cast node and two profiles so it can convert the value
                // or raise a Python error.
                return self.asJavaDoubleWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Uses the exact long cast rather than the lossy one that asSizeWithState uses.
                return self.asJavaLongWithState(state, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object type) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // The type check combines an exact-type test with a subtype test, both as uncached
                // nodes.
                return self.typeCheck(type, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject self = (PythonAbstractObject) receiver;
                // Needs only this library and a single profile to answer.
                return self.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The only message that casts to PForeignArrayIterator itself, so iteration uses
                // the iterator's own behaviour instead of the shared PythonAbstractObject logic.
                PForeignArrayIterator self = (PForeignArrayIterator) receiver;
                return self.getIteratorWithState(state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject self = (PythonObject) receiver;
                // Writes the class through PythonObject using the uncached dynamic object library,
                // matching getLazyPythonClass above.
                self.setLazyPythonClass(cls, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }
}
