/*
 * Routes PythonObjectLibrary messages for PIntRange receivers to the range's own methods, handing
 * each call the cached helper nodes and profiles that method expects. Every cached message owns
 * one bit of state_. The first call finds its bit clear, leaves compiled code, and calls a
 * specialize method. That method takes the library lock, creates the helpers, sets the bit,
 * releases the lock and forwards the call. Later calls see the bit and forward directly. Some
 * helpers, such as methodLib, raise and gotState, serve several messages and are created only by
 * whichever message specializes first.
 */
package com.oracle.graal.python.builtins.objects.range;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.expression.IsExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Generated library-dispatch class for range objects.
 * Its cached dispatch methods check the receiver, take a lock, specialize
 * their cached nodes and then forward the call to the range implementation.
 */
@GeneratedBy(PIntRange.class)
final class PIntRangeGen {

    /**
     * Resolved once for the class. Each specialize method builds its dispatched child libraries
     * from this factory with createDispatched, whose argument is the cache limit of the returned
     * library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export type that holds the cached library implementation below.
     */
    @GeneratedBy(PIntRange.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance serves one call site. All helper fields start null and are filled lazily,
         * under the lock, by the matching *_AndSpecialize method.
         */
        @GeneratedBy(PIntRange.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Each set bit marks one message as specialized: bits 7 through 14, one per cached
             * message. It is volatile, so a thread that sees a bit also sees the helper fields
             * written before it. It is CompilationFinal, so compiled code folds it as a constant;
             * that is why every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by equalsInternal, asIndexWithState, asPathWithState and
             * asFileDescriptorWithState. It is created with limit 2 by whichever of these
             * specializes first and is kept, not replaced, afterwards.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Used only by equalsInternal, with limit 3. It is recreated each time equalsInternal
             * specializes.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Shared by asIndexWithState, asPathWithState and asFileDescriptorWithState, and
             * created only when still null.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            /**
             * In this class only asIndexWithState passes this node on.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Shared by equalsInternal, lookupAttributeInternal and callObjectWithState. It is a
             * plain profile object rather than a child node, so it is marked CompilationFinal and
             * is assigned once, under the lock.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;

            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;

            /**
             * A BranchProfile is not a node, so it is held as CompilationFinal instead of being
             * inserted as a child.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            /**
             * Passed on only by equalsInternal.
             */
            @Node.Child private IsExpressionNode.IsNode isNode;

            /**
             * Both asIndexWithState profiles are created fresh each time that message specializes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                // With assertions disabled, a receiver that is not a PIntRange fails at the cast
                // below with a ClassCastException instead.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Adoption matters because specialization calls super.insert, which attaches the
                // new helpers as children of this node.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                // The volatile field is read once, so the test and the forward both use one
                // snapshot.
                int state = state_;
                // Bit 7 is 128. Starting from state 0, 0 & 128 is 0, so the first call specializes
                // and leaves state 128. Later calls give 128 & 128 != 0 and take this branch.
                if ((state & 0b10000000) != 0 /* is-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */) {
                    // Passing this library as lib lets the range method call back into the same
                    // cached instance for its own receiver.
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    return range.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } else {
                    // Leaves compiled code and invalidates it, because state_ is about to change.
                    // Recompilation then folds the new value.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return equalsInternalNode_AndSpecialize(range, other, threadState);
                }
            }

            /**
             * Runs only on the slow path. It fills the helpers equalsInternal needs, publishes bit
             * 7, then forwards exactly as the fast path does.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                // getLock() guards specialization, so two threads cannot insert children into this
                // node at the same time.
                lock.lock();
                // Read again under the lock, because another thread may have set other bits since
                // the fast-path read. OR-ing onto this fresh value keeps those bits.
                int state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    // The null check keeps a shared library that another message already created.
                    if (methodLib == null) {
                        methodLib = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Unlike methodLib, this one is replaced on every specialization of
                    // equalsInternal.
                    equalsInternalNode__resultLib_ = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(3)));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // The bit is set only after every helper is assigned, so a thread that sees it
                    // on the fast path finds no null field.
                    state = state | 0b10000000 /* add-active equalsInternal(Object, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, IsNode) */;
                    state_ = state;
                    // Released before forwarding, so the forwarded call, which receives this
                    // library and may call back into it, runs without holding the lock.
                    lock.unlock();
                    // Clearing hasLock tells the finally block the lock is already released. If
                    // any helper creation above throws, the finally block unlocks instead.
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 8 is 256. If equalsInternal specialized first, the state is 128 and 128 &
                // 256 is 0, so this specializes and stores 128 | 256 = 384, keeping the
                // equalsInternal bit.
                if ((state & 0b100000000) != 0 /* is-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return range.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asIndexWithStateNode_AndSpecialize(range, threadState);
                }
            }

            /**
             * Shares methodLib and raise with other messages and creates its own result library,
             * IsSubtypeNode and two profiles before publishing bit 8.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Result library for asIndexWithState, created with limit 5 and replaced on
                    // each specialization.
                    asIndexWithStateNode__resultLib_ = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(5)));
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // Both profiles are new instances, so counts gathered before a
                    // respecialization are not kept.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state = state | 0b100000000 /* add-active asIndexWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, IsSubtypeNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public String asPathWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 9 is 512. Only this bit decides the branch; bits set by other messages do
                // not matter here.
                if ((state & 0b1000000000) != 0 /* is-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return range.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPathWithStateNode_AndSpecialize(range, threadState);
                }
            }

            /**
             * Needs methodLib, raise and a string cast node; only the cast node is always
             * recreated.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // Recreated each time asPathWithState specializes, while the shared methodLib
                    // and raise are reused.
                    asPathWithStateNode__castToJavaStringNode_ = super.insert((CastToJavaStringNode.create()));
                    state = state | 0b1000000000 /* add-active asPathWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, CastToJavaStringNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helpers and no state bit: every call is forwarded straight to the range.
             */
            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((PIntRange) receiver).asPStringWithState(threadState);
            }

            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 10 is 1024. The forward passes two PythonObjectLibrary instances besides
                // this one: the shared methodLib and libResult.
                if ((state & 0b10000000000) != 0 /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return range.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize(range, threadState);
                }
            }

            /**
             * Creates the most helpers of any message here, four profiles or cast nodes plus a
             * result library, before publishing bit 10.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    // Result library for file descriptors, created with limit 1.
                    asFileDescriptorWithStateNode__libResult_ = super.insert((PIntRangeGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (raise == null) {
                        raise = super.insert((PRaiseNode.create()));
                    }
                    // This and the three lines after it are recreated on every specialization;
                    // only methodLib and raise are reused.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert((IsBuiltinClassProfile.create()));
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert((IsBuiltinClassProfile.create()));
                    state = state | 0b10000000000 /* add-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String key, boolean isMethod) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 11 is 2048. Unlike most messages, no library is passed, only the shared
                // gotState and a lookup node.
                if ((state & 0b100000000000) != 0 /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return range.lookupAttributeInternal(threadState, key, isMethod, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize(range, threadState, key, isMethod);
                }
            }

            /**
             * If equalsInternal or callObjectWithState specialized first, gotState already exists
             * and the same profile instance is shared.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String key, boolean isMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // The factory's create result is cast to the declared field type before
                    // insertion.
                    lookupAttributeInternalNode__lookup_ = super.insert((PythonAbstractObject.LookupAttributeNode) (PythonAbstractObjectFactory.LookupAttributeNodeGen.create()));
                    state = state | 0b100000000000 /* add-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, key, isMethod, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean isMethod) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 12 is 4096. This library is passed so the type lookup can dispatch through
                // it.
                if ((state & 0b1000000000000) != 0 /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return range.lookupAttributeOnTypeInternal(name, isMethod, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(range, name, isMethod);
                }
            }

            /**
             * Needs only the type lookup node, recreated here; no shared helper is touched.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean isMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // Cast to the declared node type, then inserted as a child.
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert((PythonAbstractObject.LookupAttributeOnTypeNode) (PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    state = state | 0b1000000000000 /* add-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, isMethod, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 13 is 8192. The varargs array is forwarded as one Object[] argument.
                if ((state & 0b10000000000000) != 0 /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return range.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(range, threadState, args);
                }
            }

            /**
             * The args array is passed through as given; this method neither copies nor inspects
             * it.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Shares the profile with equalsInternal and lookupAttributeInternal.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert((CallNode.create()));
                    state = state | 0b10000000000000 /* add-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PIntRange range = (PIntRange) receiver;
                int state = state_;
                // Bit 14 is 16384, the highest bit used. With all eight messages specialized, the
                // state is 128 + 256 + ... + 16384 = 32640.
                if ((state & 0b100000000000000) != 0 /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return range.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(range, threadState, method, args);
                }
            }

            /**
             * Needs a single helper and no shared field, so it only creates the call node and sets
             * bit 14.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Cast from the factory's create result to the declared field type.
                    callUnboundMethodWithStateNode__call_ = super.insert((PythonAbstractObject.CallUnboundMethodNode) (PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    state = state | 0b100000000000000 /* add-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    // Forwards with the lock already released, like the other specialize methods.
                    return receiver.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

    }

}
