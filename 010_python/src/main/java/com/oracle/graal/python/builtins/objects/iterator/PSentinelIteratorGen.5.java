/*
 * Implements the PythonObjectLibrary messages for PSentinelIterator receivers in two forms: a
 * cached node that specializes as it is used, and an uncached form that needs no node tree. Each
 * uncached message asserts that the receiver is accepted, casts it to PythonAbstractObject,
 * PythonObject or PSentinelIterator, and forwards to the receiver's own method with uncached
 * helper nodes and profiles as the extra arguments. Library factories resolved once when the class
 * loads serve both forms. In the cached form, one specialization path runs under the node lock,
 * inserts a dispatched DynamicObjectLibrary child if there is none, sets a bit in state_, and then
 * deletes the receiver's dictionary outside the lock.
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
 * Holds only static fields and nested classes, so it is never instantiated; it ties
 * PSentinelIterator to its PythonObjectLibrary export.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Used only in the accepts assertion, to confirm that a PSentinelIterator receiver has no
     * dynamic dispatch target of its own.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies both the dispatched child created by the cached node and the uncached instance that
     * the uncached class uses to read and write the lazy Python class.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    /**
     * Its uncached instance is passed next to this wherever a receiver method takes a second
     * library parameter, so that method can send library messages to objects other than the
     * receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PSentinelIterator, grouping the cached and uncached
     * implementations of the messages.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached node form, whose specialization state lives in state_ and in the dylib child.
         * Both change only while the node lock is held.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bitset of the specializations already activated. CompilationFinal lets compiled code
             * treat it as a constant, and volatile makes writes made under the lock visible to
             * readers that do not hold it. Bit 0x400000000L marks the deleteDict path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Stays null until the first deleteDict specialization, then holds the library that
             * the receiver uses to drop its dictionary.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * Slow path that prepares the deleteDict specialization and performs the first delete.
             * The lock keeps two threads from creating the child or updating state_ at the same
             * moment.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read only after the lock is taken, so bits set by another thread are kept when
                // the new bit is ORed in.
                long state = state_;
                try {
                    // The null check keeps a child inserted by an earlier call. insert adopts the
                    // new library into this node, and a dispatch limit of 4 caches up to four
                    // receiver shapes before it falls back to a generic path.
                    if (dylib == null) {
                        dylib = super.insert(PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // Updates the local and the field together. For example, a state of 0 becomes
                    // 0x400000000, which is bit 34, and any bits already set stay set.
                    state_ = state |= 0x400000000L;
                    // The lock is released before the receiver runs its own code, so that work
                    // never holds the node lock. Clearing hasLock stops the finally block from
                    // unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    receiver.deleteDict(dylib);
                    return;
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        /**
         * Uncached form, which holds no state and can serve any accepted receiver from any caller.
         * Each message is a TruffleBoundary, so partial evaluation stops there, and every helper
         * node or profile comes from getUncached on each call.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * The class has no fields to set, so the constructor does nothing.
             */
            Uncached() {
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // Runs only with assertions enabled and checks that a PSentinelIterator does not
                // redirect library dispatch to another export, which this export does not handle.
                assert !(receiver instanceof PSentinelIterator) || PSentinelIteratorGen.DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Uses instanceof, so subclasses of PSentinelIterator are accepted too.
                return receiver instanceof PSentinelIterator;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports MEGAMORPHIC because this form serves every accepted receiver without
             * specializing on any of them.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                // Every message has this precondition: the caller must have checked accepts.
                // Without assertions enabled, a receiver of the wrong type fails at the cast
                // instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonReceiver = (PythonObject) receiver;
                // Reads the class through the uncached DynamicObjectLibrary. setLazyPythonClass at
                // the end of the class writes it through the same library.
                return PythonObject.GetLazyPythonClass.getPythonClass(pythonReceiver, PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // this is the library the receiver uses for its own messages, and the second
                // uncached library is for other objects it queries.
                return abstractReceiver.isSequence(this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int lengthWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Arguments are positional and must follow the receiver method's parameter order:
                // thread state, this, a library, three condition profiles, the raise node, then a
                // second library.
                return abstractReceiver.lengthWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMapping(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                return abstractReceiver.isMapping(this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequenceType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes two uncached dynamic MRO lookup nodes, one for each lookup the receiver
                // method declares, followed by three profiles.
                return abstractReceiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMappingType(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same pattern as isSequenceType, but with one lookup node and two profiles.
                return abstractReceiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isIterable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Needs no second library, only this and three uncached condition profiles.
                return abstractReceiver.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isTrueWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // A CastToJavaBooleanNode and a raise node follow the profiles.
                return abstractReceiver.isTrueWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isHashable(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Forwards with this and one uncached library, like isSequence and isMapping.
                return abstractReceiver.isHashable(this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long hashWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // CastToJavaLongExactNode is supplied for the hash result, and the raise node is
                // there for the error path.
                return abstractReceiver.hashWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSame(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Takes no library, because the check is delegated to the uncached is-node alone.
                return abstractReceiver.isSame(other, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Returns an int rather than a boolean. The same uncached library object fills two
                // separate parameter slots.
                return abstractReceiver.equalsInternal(other, threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Two library slots, a raise node, a subtype check and two profiles, all uncached,
                // in the receiver method's parameter order.
                return abstractReceiver.asIndexWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // A CastToJavaStringNode is supplied to convert the path result to a Java String.
                return abstractReceiver.asPathWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes IsSubtypeNode before the raise node; this order differs from
                // asIndexWithState and must match the receiver method.
                return abstractReceiver.asPStringWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Takes nine helpers, including two separate IsBuiltinClassProfile instances in
                // different slots and a CastToJavaIntExactNode for the int result.
                return abstractReceiver.asFileDescriptorWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String key, boolean isSpecial) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Does not pass this; the uncached lookup-attribute node does the work.
                return abstractReceiver.lookupAttributeInternal(threadState, key, isSpecial, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object receiver, String key, boolean isSpecial) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes this together with an uncached type-level lookup node, because no thread
                // state is taken here.
                return abstractReceiver.lookupAttributeOnTypeInternal(key, isSpecial, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The varargs are forwarded as a single array, together with an uncached CallNode.
                return abstractReceiver.callObjectWithState(threadState, args, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Uses the same uncached call-unbound-method node as the next message; the two
                // differ only in which receiver method they call.
                return abstractReceiver.callUnboundMethodWithState(threadState, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Forwards to the variant whose name says it ignores errors from fetching the
                // method, using the same helper node as callUnboundMethodWithState.
                return abstractReceiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes this and one uncached library. lookupAndCallRegularMethodWithState below
                // takes the same arguments but calls a different receiver method.
                return abstractReceiver.lookupAndCallSpecialMethodWithState(threadState, name, args, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Same argument layout as lookupAndCallSpecialMethodWithState.
                return abstractReceiver.lookupAndCallRegularMethodWithState(threadState, name, args, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes a raise node and two condition profiles after the two library slots.
                return abstractReceiver.asPIntWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public int asSizeWithState(Object receiver, Object obj, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // obj is a separate argument from the receiver and is passed through first. A
                // lossy long cast node comes last.
                return abstractReceiver.asSizeWithState(obj, threadState, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // The CastToJavaDoubleNode sits between the two condition profiles, following the
                // receiver method's parameter order.
                return abstractReceiver.asJavaDoubleWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Like hashWithState, it relies on the exact long cast and not on the lossy one
                // used by asSizeWithState.
                return abstractReceiver.asJavaLongWithState(threadState, this, PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Passes an uncached same-type check and a subtype check, so the receiver method
                // can compare other with its own type.
                return abstractReceiver.typeCheck(other, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject abstractReceiver = (PythonAbstractObject) receiver;
                // Needs only this and a single profile.
                return abstractReceiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState state) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The only message in this class that casts to PSentinelIterator itself and calls
                // it directly with just the state, so iterator behaviour is decided by that class.
                return ((PSentinelIterator) receiver).getIteratorWithState(state);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject pythonReceiver = (PythonObject) receiver;
                // The write counterpart of getLazyPythonClass, going through PythonObject and the
                // uncached DynamicObjectLibrary.
                pythonReceiver.setLazyPythonClass(cls, PSentinelIteratorGen.DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }
}
