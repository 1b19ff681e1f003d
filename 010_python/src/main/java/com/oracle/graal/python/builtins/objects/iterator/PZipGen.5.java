/*
 * Implements PythonObjectLibrary messages for PZip receivers in two forms: a cached node and an
 * uncached variant. The cached node specializes deleteDict on its first call. It records this with
 * a bit in state_ and lazily inserts a DynamicObjectLibrary child; later calls take a direct path
 * guarded by that bit. The uncached variant forwards every message it overrides to an instance
 * method on PZip, PythonObject or PythonAbstractObject, passing uncached helper nodes, profiles
 * and library instances as extra arguments. Both forms share the three library factories resolved
 * once when the class is initialized. The cached node must be adopted by a RootNode before it
 * runs.
 */
package com.oracle.graal.python.builtins.objects.iterator;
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
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PZip.class)
final class PZipGen {
    /**
     * Resolved once at class initialization and shared by both variants; in the shown code it is
     * read only by the assertion in Uncached.accepts.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Supplies the dispatched child installed by the cached specializations and the uncached
     * instance passed to getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Its uncached instance is passed as the second library argument to most delegating messages
     * of the uncached variant, separate from the receiver library passed as this.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Groups the cached and uncached implementations of PythonObjectLibrary for PZip receivers.
     */
    @GeneratedBy(PZip.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A node whose state_ bits record which specializations have been activated; code paths
         * not yet activated fall back to the interpreter and specialize.
         */
        @GeneratedBy(PZip.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit 0x400000000L marks the deleteDict specialization active and 0x200000000L the
             * setDict one. Compiled code folds this field as a constant, so each change is
             * preceded by transferToInterpreterAndInvalidate; volatile makes a write made under
             * the lock visible to the unlocked read in deleteDict.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Null until the first specialization inserts it; both specializations reuse the same
             * instance, so it is created at most once per node.
             */
            @Node.Child private DynamicObjectLibrary dylib;

            private void setDictNode_AndSpecialize(PythonObject arg0, PDict arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long s = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = s |= 0x200000000L /* add-active setDictNode_PythonObject_PDict_DynamicObjectLibrary_ */;
                    lock.unlock();
                    hasLock = false;
                    arg0.setDict(arg1, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Example: on a fresh node state_ is 0, the bit test fails, compiled code is
             * invalidated and deleteDictNode_AndSpecialize sets the bit and performs the deletion;
             * the second call sees the bit and calls deleteDict on the receiver directly with
             * dylib.
             */
            @Override
            public void deleteDict(Object arg0) throws UnsupportedMessageException {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";;
                // The cast is unchecked; callers must pass a receiver for which accepts returned
                // true, which only the assertion above verifies.
                PZip s0_ = (PZip) arg0;
                long s = state_;
                // When the bit is set, dylib was assigned earlier under the lock before the
                // volatile write, so it is non-null here.
                if ((s & 0x400000000L) != 0L /* is-active deleteDictNode(PythonObject, DynamicObjectLibrary) */) {
                    s0_.deleteDict(dylib);
                    return;
                }
                // Invalidation drops compiled code that assumed the bit was clear, so the next
                // compilation includes the direct path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(s0_);
                return;
            }

            /**
             * Runs in the interpreter after invalidation; the lock from getLock serializes threads
             * that share this node and reach specialization concurrently.
             */
            private void deleteDictNode_AndSpecialize(PythonObject arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read after acquiring the lock, so a bit set by another thread in the
                // meantime is kept when the new bit is OR-ed in.
                long s = state_;
                try {
                    // The setDict specialization may already have inserted dylib; reusing it keeps
                    // one child for both messages.
                    if (dylib == null) {
                        // insert adopts the new library into this node's tree; the argument 4 caps
                        // how many receiver kinds the dispatched library caches before going
                        // generic.
                        dylib = super.insert((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    // The bit is set only after dylib is assigned, so any thread that observes it
                    // also sees a non-null child.
                    state_ = s |= 0x400000000L /* add-active deleteDictNode_PythonObject_DynamicObjectLibrary_ */;
                    // The lock is released before the deletion itself so the object operation does
                    // not run while holding the node lock; clearing hasLock stops the finally
                    // block from unlocking a second time.
                    lock.unlock();
                    hasLock = false;
                    arg0.deleteDict(dylib);
                } finally {
                    // Reached with the lock still held only when creating or inserting the child
                    // throws, so the lock is never leaked.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

        /**
         * Used where no adopted node is available: it cannot be inserted into a tree, and each
         * message except isAdoptable and getCost is marked as a boundary so partial evaluation
         * does not inline it.
         */
        @GeneratedBy(PZip.class)
        private static final class Uncached extends PythonObjectLibrary {

            Uncached() {
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean accepts(Object arg0) {
                // The assertion checks that a PZip receiver does not also declare dynamic
                // dispatch; the result is true for PZip and any subclass, false for everything
                // else including null.
                assert !(arg0 instanceof PZip) || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(arg0) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return arg0 instanceof PZip;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false keeps this instance from being adopted as a child node.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as megamorphic because a single instance serves every accepted receiver
                // without per-receiver caching.
                return NodeCost.MEGAMORPHIC;
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object getLazyPythonClass(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                // Unlike most messages here, the receiver is treated as a PythonObject, and the
                // class lookup receives the uncached DynamicObjectLibrary.
                PythonObject s0_ = (PythonObject) arg0;
                return PythonObject.GetLazyPythonClass.getPythonClass(s0_, (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequence(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Passes this as the receiver's own library and the uncached PythonObjectLibrary
                // as a second library, presumably for objects other than the receiver.
                return s0_.isSequence(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int lengthWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The three condition profiles, raise node and two library arguments are all
                // uncached instances, so no profiling state is collected on this path.
                return s0_.lengthWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMapping(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                return s0_.isMapping(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSequenceType(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Both MRO lookup arguments are the same uncached dynamic lookup node, paired with
                // three uncached condition profiles.
                return s0_.isSequenceType(this, LookupAttributeInMRONode.Dynamic.getUncached(), LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isMappingType(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                return s0_.isMappingType(this, LookupAttributeInMRONode.Dynamic.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isIterable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                // The only message in this variant that casts to PZip and calls a PZip method; the
                // other messages work through the PythonObject or PythonAbstractObject view of the
                // receiver.
                PZip s0_ = (PZip) arg0;
                return s0_.isIterable();
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isTrueWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The boolean cast node is supplied so the receiver method can convert a Python
                // result to a Java boolean, and the raise node so it can report errors.
                return s0_.isTrueWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached(), CastToJavaBooleanNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isHashable(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                return s0_.isHashable(this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long hashWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The exact long cast node is passed so the hash result is converted without
                // truncation; how a failing conversion is reported is left to the receiver method.
                return s0_.hashWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaLongExactNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isSame(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Identity comparison uses the uncached is-node rather than any library message.
                return s0_.isSame(arg1, IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int equalsInternal(Object arg0, Object arg1, PArguments.ThreadState arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Two uncached PythonObjectLibrary instances are passed along with this, plus a
                // condition profile and the is-node.
                return s0_.equalsInternal(arg1, arg2, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), IsExpressionNodeGen.IsNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asIndexWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Combines this, two uncached libraries, a raise node, a subtype check and two
                // condition profiles for the index conversion.
                return s0_.asIndexWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), IsSubtypeNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public String asPathWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The string cast node is passed so the path conversion can produce a Java String
                // result.
                return s0_.asPathWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), CastToJavaStringNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPStringWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // A subtype check and raise node accompany the string conversion.
                return s0_.asPStringWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), IsSubtypeNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asFileDescriptorWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The file descriptor conversion receives two built-in class profiles, a branch
                // profile and an exact int cast node, all uncached.
                return s0_.asFileDescriptorWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), BranchProfile.getUncached(), IsBuiltinClassProfile.getUncached(), CastToJavaIntExactNode.getUncached(), IsBuiltinClassProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeInternal(Object arg0, PArguments.ThreadState arg1, String arg2, boolean arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The attribute lookup delegates to the uncached LookupAttributeNode with the
                // thread state, name and the boolean flag forwarded unchanged.
                return s0_.lookupAttributeInternal(arg1, arg2, arg3, ConditionProfile.getUncached(), PythonAbstractObjectFactory.LookupAttributeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAttributeOnTypeInternal(Object arg0, String arg1, boolean arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Type-level lookup takes no thread state; it receives this and the uncached
                // LookupAttributeOnTypeNode.
                return s0_.lookupAttributeOnTypeInternal(arg1, arg2, this, PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callObjectWithState(Object arg0, PArguments.ThreadState arg1, Object... arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The variadic arguments array is forwarded as is to the receiver, together with
                // an uncached CallNode.
                return s0_.callObjectWithState(arg1, arg2, ConditionProfile.getUncached(), CallNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodWithState(Object arg0, PArguments.ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The unbound-method call receives the method object and argument array unchanged
                // along with the uncached CallUnboundMethodNode.
                return s0_.callUnboundMethodWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object arg0, PArguments.ThreadState arg1, Object arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Uses the same uncached CallUnboundMethodNode as the previous message; the two
                // differ only in which receiver method is invoked.
                return s0_.callUnboundMethodIgnoreGetExceptionWithState(arg1, arg2, arg3, PythonAbstractObjectFactory.CallUnboundMethodNodeGen.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object arg0, PArguments.ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Special-method lookup and call receives the method name, the argument array,
                // this and the uncached library.
                return s0_.lookupAndCallSpecialMethodWithState(arg1, arg2, arg3, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object lookupAndCallRegularMethodWithState(Object arg0, PArguments.ThreadState arg1, String arg2, Object... arg3) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Mirrors the special-method variant in its arguments but calls the regular-method
                // receiver method.
                return s0_.lookupAndCallRegularMethodWithState(arg1, arg2, arg3, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public Object asPIntWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Integer conversion uses a raise node and two condition profiles in addition to
                // the two libraries.
                return s0_.asPIntWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), PRaiseNode.getUncached(), ConditionProfile.getUncached(), ConditionProfile.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public int asSizeWithState(Object arg0, Object arg1, PArguments.ThreadState arg2) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The lossy long cast node is supplied here, unlike the exact cast used by the
                // hash and long conversions.
                return s0_.asSizeWithState(arg1, arg2, this, BranchProfile.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaLongLossyNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public double asJavaDoubleWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Double conversion receives an uncached CastToJavaDoubleNode between two
                // condition profiles plus a raise node.
                return s0_.asJavaDoubleWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), ConditionProfile.getUncached(), CastToJavaDoubleNode.getUncached(), ConditionProfile.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public long asJavaLongWithState(Object arg0, PArguments.ThreadState arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // Long conversion uses the exact long cast node, the same kind used by
                // hashWithState.
                return s0_.asJavaLongWithState(arg1, this, (PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.getUncached(), CastToJavaLongExactNode.getUncached(), PRaiseNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean typeCheck(Object arg0, Object arg1) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The type check combines an uncached same-type node with the subtype check.
                return s0_.typeCheck(arg1, this, TypeNodesFactory.IsSameTypeNodeGen.getUncached(), IsSubtypeNode.getUncached());
            }

            @CompilerDirectives.TruffleBoundary
            @Override
            public boolean isContextManager(Object arg0) {
                assert accepts(arg0) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject s0_ = (PythonAbstractObject) arg0;
                // The context-manager test needs only this and one uncached condition profile.
                return s0_.isContextManager(this, ConditionProfile.getUncached());
            }
        }
    }
}
