/*
 * Implements the PythonObjectLibrary messages for PScandirIterator receivers in two forms. Cached
 * is a node that keeps a volatile state word and a lazily inserted DynamicObjectLibrary child for
 * deleting an object's dict. Uncached is one shared instance that serves any accepted receiver:
 * each message asserts acceptance, casts the receiver to PythonObject, PythonAbstractObject or
 * PScandirIterator, and forwards to the receiver's own method with uncached helper nodes and
 * disabled profiles. The three static library factories are resolved once and shared by both
 * forms. Callers must pass only receivers for which accepts returns true.
 */
package com.oracle.graal.python.builtins.objects.posix;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments.ThreadState;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory.IsSameTypeNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.attributes.LookupAttributeInMRONode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNodeGen.IsNodeGen;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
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
 * Holds the static library factories and the nested export classes for PScandirIterator.
 */
@GeneratedBy(PScandirIterator.class)
final class PScandirIteratorGen {

    /**
     * Resolved once when the class initializes; only the accepts assertion uses it, to confirm
     * that a PScandirIterator receiver carries no dynamic dispatch of its own.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Shared by both variants: Cached builds its dispatched child from it, while Uncached takes
     * its uncached instance when getting or setting a receiver's lazy Python class.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Supplies the uncached PythonObjectLibrary that many Uncached messages pass, sometimes twice,
     * next to this when forwarding to the receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the cached node variant and the uncached variant of PythonObjectLibrary for
     * PScandirIterator receivers.
     */
    @GeneratedBy(PScandirIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node variant with mutable state and a child library, so its state changes are made under
         * the node lock and its child is adopted through insert.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of the specializations taken so far. Compiled code may treat it as a
             * constant, so it is written only on the specialization path below, under the lock.
             * Being volatile makes the new bits visible to other threads at once.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Created on first use and reused afterwards; null means the dict-deleting path has
             * not run yet on this node.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            /**
             * Installs the child library if needed, records the change in state_, and then
             * performs the actual dict deletion on self, all in one call.
             */
            private void deleteDictNode_AndSpecialize(PythonObject self) {
                // The node's lock serializes this rewrite with other threads that specialize nodes
                // of the same tree. hasLock tracks whether the finally block still owns the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Works on a local copy, so the new bit is combined with the value seen while
                // holding the lock.
                long state = state_;
                try {
                    // Checked under the lock, so two racing threads insert only one child. insert
                    // adopts the new library into this node's tree, and the argument 4 is the
                    // dispatch limit passed to createDispatched.
                    if (dylib == null) {
                        dylib = (DynamicObjectLibrary) super.insert((DYNAMIC_OBJECT_LIBRARY_.createDispatched(4)));
                    }
                    // ORs this path's fixed bit into both the local copy and the field while the
                    // lock is still held.
                    state_ = state |= 0x400000000L;
                    // The lock is released before deleteDict runs, so the deletion and any code it
                    // triggers happen outside the lock. Clearing hasLock keeps the finally block
                    // from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    // Delegates to the receiver with the cached child library, then returns at
                    // once.
                    self.deleteDict(dylib);
                    return;
                } finally {
                    // hasLock is still true here only if something before the early unlock threw,
                    // such as creating or inserting the child, and the lock is then released here.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Shared variant that works for any PScandirIterator without per-receiver caching. Every
         * message method is a TruffleBoundary, so compiled callers call it instead of inlining it.
         */
        @GeneratedBy(PScandirIterator.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                // instanceof also admits subclasses, and it gives false for null. The assertion
                // runs only with assertions enabled and checks that an accepted receiver has no
                // dynamic dispatch target of its own, which would conflict with this fixed export.
                assert !(receiver instanceof PScandirIterator) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PScandirIterator;
            }

            /**
             * Returning false keeps the single shared instance from being inserted as a child of
             * any node.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reports the highest node cost, since one instance serves every receiver it accepts.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getLazyPythonClass(Object arg0) {
                // The assert is the only acceptance check here; with assertions off, a receiver
                // that is not a PythonObject fails at the cast with ClassCastException instead.
                // The class is obtained through PythonObject.GetLazyPythonClass with the uncached
                // DynamicObjectLibrary.
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver = (PythonObject) arg0;
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isSequence(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Like most messages below, forwards to the same-named method on the receiver,
                // passing this and an uncached PythonObjectLibrary; the receiver's method does the
                // work.
                return receiver.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public int lengthWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // ConditionProfile.getUncached returns a disabled profile that only passes its
                // condition through, so the three profiles here record nothing. The uncached
                // library appears twice, once for each helper parameter.
                return receiver.lengthWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMapping(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMapping(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isSequenceType(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Both lookup parameters get the uncached dynamic LookupAttributeInMRONode, which
                // does its lookup on each call instead of caching a per-type result.
                return receiver.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMappingType(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isIterable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isIterable(this, ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isTrueWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // The receiver's truth test gets an uncached CastToJavaBooleanNode to convert the
                // result and an uncached PRaiseNode, next to the three disabled profiles.
                return receiver.isTrueWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(),
                                CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isHashable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isHashable(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public long hashWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.hashWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isSame(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // isSame passes no library at all, only the uncached IsNodeGen node and the other
                // object arg1.
                return receiver.isSame(arg1, IsNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public int equalsInternal(Object arg0, Object arg1, ThreadState arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // arg1 is the other operand and arg2 the thread state. The int result comes
                // straight from the receiver's equalsInternal, unchanged.
                return receiver.equalsInternal(arg1, arg2, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asIndexWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asIndexWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(),
                                ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public String asPathWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asPathWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asPStringWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asPStringWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asFileDescriptorWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Two separate IsBuiltinClassProfile.getUncached results are passed, one for each
                // profile parameter of the receiver's method, along with the uncached int cast.
                return receiver.asFileDescriptorWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(),
                                BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeInternal(Object arg0, ThreadState arg1, String arg2, boolean arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Unlike its neighbours, this message does not pass this. The name arg2 and flag
                // arg3 go with the uncached LookupAttributeNodeGen from
                // PythonAbstractObjectFactory.
                return receiver.lookupAttributeInternal(arg1, arg2, arg3, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAttributeOnTypeInternal(Object arg0, String arg1, boolean arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Here this is passed after the name and flag, together with the uncached
                // LookupAttributeOnTypeNodeGen.
                return receiver.lookupAttributeOnTypeInternal(arg1, arg2, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callObjectWithState(Object arg0, ThreadState arg1, Object... arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // The varargs arg2 reach the receiver as one Object array, together with an
                // uncached CallNode.
                return receiver.callObjectWithState(arg1, arg2, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodWithState(Object arg0, ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Both unbound-method messages use the same uncached CallUnboundMethodNodeGen and
                // pass the same arguments in the same order; they differ only in which receiver
                // method they invoke.
                return receiver.callUnboundMethodWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0, ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.callUnboundMethodIgnoreGetExceptionWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallSpecialMethodWithState(Object arg0, ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // Special and regular method lookups both forward the name arg2 and the argument
                // array arg3, with this and the uncached library.
                return receiver.lookupAndCallSpecialMethodWithState(arg1, arg2, arg3, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object lookupAndCallRegularMethodWithState(Object arg0, ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.lookupAndCallRegularMethodWithState(arg1, arg2, arg3, this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object asPIntWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asPIntWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public int asSizeWithState(Object arg0, Object arg1, ThreadState arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // arg1 is passed through ahead of the thread state. The uncached BranchProfile,
                // like the condition profile, records nothing.
                return receiver.asSizeWithState(arg1, arg2, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public double asJavaDoubleWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asJavaDoubleWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(),
                                PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asJavaLongWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.asJavaLongWithState(arg1, this, PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean typeCheck(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                // typeCheck hands the receiver both an uncached IsSameTypeNodeGen and an uncached
                // IsSubtypeNode, with arg1 as the type to check against.
                return receiver.typeCheck(arg1, this, IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isContextManager(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver = (PythonAbstractObject) arg0;
                return receiver.isContextManager(this, ConditionProfile.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object getIteratorWithState(Object arg0, ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                // The only message that casts to PScandirIterator itself: its getIteratorWithState
                // takes just the thread state and no helper nodes.
                PScandirIterator receiver = (PScandirIterator) arg0;
                return receiver.getIteratorWithState(arg1);
            }

            @Override
            @TruffleBoundary
            public void setLazyPythonClass(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver = (PythonObject) arg0;
                // Stores the class through the uncached DynamicObjectLibrary, the same library
                // getLazyPythonClass passes when obtaining it.
                receiver.setLazyPythonClass(arg1, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

        }
    }

}
