/*
 * Routes PythonObjectLibrary messages for set iterator objects to the receiver's own
 * implementation methods. The three static library factories are resolved once and shared by both
 * nested classes. The uncached variant checks through accepts that the receiver is a
 * PBaseSetIterator, casts it, and calls the matching method on PythonAbstractObject, PythonObject
 * or PBuiltinIterator, passing uncached helper nodes and profiles where specialized children would
 * otherwise be. The cached variant keeps a volatile state word and a lazily inserted dispatched
 * DynamicObjectLibrary child, and its deleteDict path updates both under the node lock before it
 * calls the receiver.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.truffle.api.dsl.GeneratedBy;
import java.util.concurrent.locks.Lock;

// Generated library exports of the set iterator.
// It holds the cached and uncached dispatch code for the Python object library.
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {
    /**
     * Factory for the dynamic dispatch library; only the uncached accepts check uses it, to assert
     * that a PBaseSetIterator receiver declares no dynamic dispatch target.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.library.DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.truffle.api.library.DynamicDispatchLibrary.class);
    /**
     * Factory for the object storage library; the cached path creates a dispatched instance from
     * it, and the uncached lazy-class getter and setter take its uncached instance.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.truffle.api.object.DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.truffle.api.object.DynamicObjectLibrary.class);
    /**
     * Factory for this same Python object library; uncached methods pass its uncached instance to
     * receiver methods that send further messages, sometimes twice in one call when the receiver
     * method takes two library parameters.
     */
    private static final com.oracle.truffle.api.library.LibraryFactory<com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = com.oracle.truffle.api.library.LibraryFactory.resolve(com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary.class);

    /**
     * Holds the export of PythonObjectLibrary for PBaseSetIterator, with one cached and one
     * uncached implementation of the library's messages.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends com.oracle.truffle.api.library.LibraryExport<com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary> {

        /**
         * Node-based library instance that records which paths it has taken in state_ and keeps
         * helper libraries as adopted children, so they are part of the node tree.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary {
            /**
             * Bit set of activated paths; it is volatile so other threads see new bits, and it is
             * written only while the node lock is held, so concurrent updates cannot lose each
             * other's bits.
             */
            @com.oracle.truffle.api.CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created on first use by deleteDictNode_AndSpecialize and then reused by later calls;
             * it stays null until that method has run once.
             */
            @com.oracle.truffle.api.nodes.Node.Child private com.oracle.truffle.api.object.DynamicObjectLibrary dylib;

            /**
             * Takes the node lock, makes sure dylib exists, records its path bit in state_, then
             * releases the lock and deletes the receiver's dict through dylib. The receiver is a
             * PythonObject because deleteDict is called on that type.
             */
            private void deleteDictNode_AndSpecialize(com.oracle.graal.python.builtins.objects.object.PythonObject receiver) {
                // The lock comes from the node itself, so all state changes on this node are
                // serialized through the same lock.
                Lock lock = getLock();
                // Tracks whether this thread still holds the lock, so the finally block knows
                // whether it must release it.
                boolean hasLock = true;
                lock.lock();
                // Read only after locking, so the local copy includes every bit that other threads
                // set before they released the lock.
                long state = state_;
                try {
                    {
                        // A concurrent caller may already have created the child, so it is made
                        // only once and every later call reuses the same instance.
                        if (dylib == null) {
                            // createDispatched(4) yields a library that dispatches by receiver and
                            // caches up to four receiver kinds; insert adopts it as a child of
                            // this node before it is stored.
                            dylib = super.insert((com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                        }
                    }
                    // ORs one bit into the state while keeping earlier bits, and writes the result
                    // to the local copy and the volatile field in one step. For example, a state
                    // of 0 becomes 0x400000000L, and a state of 0x1L becomes 0x400000001L.
                    state_ = state = state | 0x400000000L;
                    // The lock is dropped before the receiver call, so deleting the dict does not
                    // run while this node is locked.
                    lock.unlock();
                    // Cleared right after unlocking so the finally block does not release the lock
                    // a second time.
                    hasLock = false;
                    // Uses the child created or found above; by this point dylib cannot be null.
                    receiver.deleteDict(dylib);
                    return;
                } finally {
                    // Reached with hasLock still true only if the call to insert or
                    // createDispatched throws, and then it makes sure the lock is released on that
                    // failure path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Node-free library instance used where no cached node is available; it holds no state,
         * and each message builds its helper arguments from getUncached instances on every call.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Uncached extends com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary {

            /**
             * Takes no arguments and sets no fields, so one instance behaves the same as any
             * other.
             */
            Uncached() {
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver_) {
                // With assertions enabled, a PBaseSetIterator whose dispatch library names a
                // target fails here, because this export only handles receivers that are accepted
                // directly by class. For any other object the left side of the condition is
                // already true.
                assert !(receiver_ instanceof com.oracle.graal.python.builtins.objects.iterator.PBaseSetIterator) || ((com.oracle.truffle.api.library.DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only PBaseSetIterator instances and their subclasses are accepted; every other
                // object, null included, gives false.
                return receiver_ instanceof com.oracle.graal.python.builtins.objects.iterator.PBaseSetIterator;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this instance is never adopted as a child node, so it can
                // be shared freely because it holds no per-node state.
                return false;
            }

            public com.oracle.truffle.api.nodes.NodeCost getCost() {
                // Reported as megamorphic because it handles any accepted receiver without
                // specializing on it.
                return com.oracle.truffle.api.nodes.NodeCost.MEGAMORPHIC;
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver_) {
                // The accepts check is only active with assertions on; without it, a wrong
                // receiver fails at the cast that follows with a ClassCastException.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Cast to PythonObject rather than PythonAbstractObject, because the class lookup
                // reads the receiver's object storage through a DynamicObjectLibrary.
                com.oracle.graal.python.builtins.objects.object.PythonObject receiver = (com.oracle.graal.python.builtins.objects.object.PythonObject) receiver_;
                // A static helper gets the class, passing the receiver together with the uncached
                // storage library, instead of calling a method on the receiver.
                return com.oracle.graal.python.builtins.objects.object.PythonObject.GetLazyPythonClass.getPythonClass(receiver, (com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Passes this library as the receiver's own library, together with an uncached
                // instance for any other objects the check needs to query.
                return receiver.isSequence(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Every profile argument is the uncached ConditionProfile, which records nothing,
                // so each branch inside lengthWithState is taken without profiling. The library is
                // passed twice, in the two library parameter slots of the receiver method.
                return receiver.lengthWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                return receiver.isMapping(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The two MRO lookup arguments are the same uncached Dynamic lookup node, which
                // resolves attributes by name at call time rather than from a cached name.
                return receiver.isSequenceType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Takes a single MRO lookup node and two profiles; the result comes entirely from
                // the receiver's isMappingType method.
                return receiver.isMappingType(this, com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode.Dynamic.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Only this library and three uncached profiles are passed, so the check needs no
                // lookup or raise helper.
                return receiver.isIterable(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The boolean conversion gets an uncached CastToJavaBooleanNode and an uncached
                // PRaiseNode, so conversion and error raising are available without any cached
                // nodes.
                return receiver.isTrueWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaBooleanNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The result depends only on the receiver's isHashable and the two library
                // arguments, with no profiles.
                return receiver.isHashable(this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The hash result goes through CastToJavaLongExactNode, so an exact long
                // conversion is expected, and PRaiseNode is there for the error path.
                return receiver.hashWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Identity comparison uses the uncached is-node and takes neither this library nor
                // a thread state.
                return receiver.isSame(arg0Value, com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver_, Object arg0Value, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The int result comes straight from the receiver's equalsInternal; the library is
                // passed twice, alongside one profile and the uncached is-node.
                return receiver.equalsInternal(arg0Value, arg1Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // IsSubtypeNode lets the receiver's conversion test the class of the value it
                // gets, and the two profiles are uncached so no branch data is kept.
                return receiver.asIndexWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Conversion to a Java String goes through CastToJavaStringNode, and failures are
                // raised through the uncached PRaiseNode.
                return receiver.asPathWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaStringNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The receiver gets a subtype check and a raise node, so it can test the result's
                // type and report a mismatch.
                return receiver.asPStringWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The two IsBuiltinClassProfile arguments are separate parameters but the same
                // uncached instance; the int result comes through the exact int cast node.
                return receiver.asFileDescriptorWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaIntExactNode.getUncached(), com.oracle.graal.python.nodes.object.IsBuiltinClassProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, String arg1Value, boolean arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Unlike most messages here, this library is not passed; the lookup uses the
                // uncached LookupAttributeNodeGen with the name and flag given by the caller.
                return receiver.lookupAttributeInternal(arg0Value, arg1Value, arg2Value, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver_, String arg0Value, boolean arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The type-level lookup passes the name and flag through unchanged and adds this
                // library and an uncached type lookup node.
                return receiver.lookupAttributeOnTypeInternal(arg0Value, arg1Value, this, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, Object... arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The varargs array is handed on as it is, and the call itself goes through the
                // uncached CallNode.
                return receiver.callObjectWithState(arg0Value, arg1Value, com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.call.CallNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, Object arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Shares the uncached CallUnboundMethodNodeGen with the next message; the two
                // differ only in which receiver method is invoked.
                return receiver.callUnboundMethodWithState(arg0Value, arg1Value, arg2Value, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, Object arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Same arguments as callUnboundMethodWithState, but it reaches the receiver's
                // IgnoreGetException variant, so any difference in exception handling comes from
                // the receiver.
                return receiver.callUnboundMethodIgnoreGetExceptionWithState(arg0Value, arg1Value, arg2Value, com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, String arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Method name and arguments pass through unchanged, and the lookup and call are
                // left to the receiver with this library and an uncached one.
                return receiver.lookupAndCallSpecialMethodWithState(arg0Value, arg1Value, arg2Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value, String arg1Value, Object... arg2Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Takes the same arguments as the special-method variant and differs only in which
                // receiver method runs.
                return receiver.lookupAndCallRegularMethodWithState(arg0Value, arg1Value, arg2Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Two uncached profiles and a raise node are given to the receiver, which builds
                // the int result or raises.
                return receiver.asPIntWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver_, Object arg0Value, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg1Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Besides the thread state, the first extra argument is handed on as it is, and
                // the long result is narrowed through CastToJavaLongLossyNode before the receiver
                // returns an int.
                return receiver.asSizeWithState(arg0Value, arg1Value, this, com.oracle.truffle.api.profiles.BranchProfile.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The uncached CastToJavaDoubleNode and PRaiseNode let the receiver convert its
                // value or raise if it cannot.
                return receiver.asJavaDoubleWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaDoubleNode.getUncached(), com.oracle.truffle.api.profiles.ConditionProfile.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // The long result must pass CastToJavaLongExactNode, and PRaiseNode handles values
                // that do not convert.
                return receiver.asJavaLongWithState(arg0Value, this, (com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), com.oracle.graal.python.nodes.util.CastToJavaLongExactNode.getUncached(), com.oracle.graal.python.nodes.PRaiseNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Type comparison gets both an is-same-type node and a subtype node, so the
                // receiver can test for both identity and subclassing.
                return receiver.typeCheck(arg0Value, this, com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen.getUncached(), com.oracle.graal.python.nodes.classes.IsSubtypeNode.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.PythonAbstractObject receiver = (com.oracle.graal.python.builtins.objects.PythonAbstractObject) receiver_;
                // Only this library and one uncached profile are needed for the receiver's check.
                return receiver.isContextManager(this, com.oracle.truffle.api.profiles.ConditionProfile.getUncached());
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver_, com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike the other messages, this one casts to PBuiltinIterator and passes only
                // the thread state, so it relies on an accepted receiver being a PBuiltinIterator.
                return ((com.oracle.graal.python.builtins.objects.iterator.PBuiltinIterator) receiver_).getIteratorWithState(arg0Value);
            }

            @Override
            @com.oracle.truffle.api.CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver_, Object arg0Value) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                com.oracle.graal.python.builtins.objects.object.PythonObject receiver = (com.oracle.graal.python.builtins.objects.object.PythonObject) receiver_;
                // Cast to PythonObject because the new class is written through the uncached
                // DynamicObjectLibrary into the receiver's object storage.
                receiver.setLazyPythonClass(arg0Value, (com.oracle.truffle.api.object.DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
        }
    }
}
