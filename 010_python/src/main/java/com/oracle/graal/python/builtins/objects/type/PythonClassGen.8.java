/*
 * Specializes PythonObjectLibrary messages for PythonClass receivers by caching helper nodes and
 * profiles in a library node and forwarding each message to the PythonClass method of the same
 * name along with those helpers. Each message tests its own bit in state_: when the bit is set, it
 * calls straight through with the cached fields. When it is clear, it leaves compiled code and
 * runs the matching _AndSpecialize method, which creates the missing helpers under the node lock,
 * sets the bit, unlocks and then delegates. Helpers such as methodLib, raise, gotState and
 * isSubtypeNode are shared by several messages, so the first message to specialize creates them
 * and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.type;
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
 * Holds the library factory and the export for PythonClass; no instances are created, and
 * everything is reached through the nested classes.
 */
@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Resolved once per class load; every _AndSpecialize method calls createDispatched on it, so
     * all child libraries here dispatch on the runtime receiver rather than being bound to one.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Library node that serves PythonClass receivers at a call site; it must be adopted under
         * a RootNode, as the second assert in each message checks, because the helper nodes are
         * inserted as its children.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of messages whose helpers are ready: bit 12 (4096) equalsInternal, then one
             * bit each up to bit 20 (1048576) callUnboundMethodWithState. Bits are only ever ORed
             * in, never cleared, so a specialized message stays on its fast path.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with limit 2, created by whichever of equalsInternal,
             * asIndexWithState, asPathWithState or asFileDescriptorWithState specializes first,
             * and then reused by the others.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Condition profile shared by equalsInternal, lookupAttributeInternal and
             * callObjectWithState; it is a plain field rather than a child because profiles are
             * not nodes.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsExpressionNode.IsNode isNode;
            /**
             * Unlike methodLib, this result library is replaced on every equalsInternal
             * specialization without a null check; that only happens while bit 12 is still clear.
             */
            @Node.Child private PythonObjectLibrary equalsInternalNode__resultLib_;
            /**
             * Shared by asIndexWithState and asPStringWithState, each of which creates it only if
             * it is still null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two asIndexWithState profiles are created fresh on specialization, just like the
             * result library, and never shared with other messages.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__noIndex_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asIndexWithStateNode__resultProfile_;
            @Node.Child private PythonObjectLibrary asIndexWithStateNode__resultLib_;
            @Node.Child private CastToJavaStringNode asPathWithStateNode__castToJavaStringNode_;
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;

            @Override
            public int equalsInternal(Object receiver, Object other, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b1_0000_0000_0000L) != 0L /* is-active equalsInternalNode */) {
                    PythonObjectLibrary equalsInternalNode__lib__ = this;
                    // Passes this library as the receiver's own library, so nested messages on the
                    // same class go back through this node and its cached state.
                    return pythonClass_.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                }
                // The bit was clear, so compiled code built on the old state is discarded and
                // specialization runs in the interpreter; later compilation then sees the new
                // state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return equalsInternalNode_AndSpecialize(pythonClass_, other, threadState);
            }

            /**
             * Runs once per call site in the normal case: it fills the equalsInternal helpers,
             * publishes bit 12 and performs the first call. The receiver is typed as
             * PythonAbstractObject, but it is the cast PythonClass from the caller.
             */
            private int equalsInternalNode_AndSpecialize(PythonAbstractObject receiver, Object other, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The node lock serializes concurrent specialization, so two threads cannot insert
                // the same child or lose each other's state bits.
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary equalsInternalNode__lib__ = null;
                    equalsInternalNode__lib__ = this;
                    // Only created if null, because another message may already have inserted it;
                    // replacing it would drop that message's dispatch cache.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    equalsInternalNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    if (isNode == null) {
                        isNode = super.insert(IsExpressionNode.IsNode.create());
                    }
                    // The bit is written after all helpers exist, so a thread that reads the bit
                    // on the fast path never sees a null helper.
                    state_ = state = state | 0b1_0000_0000_0000L /* add-active equalsInternalNode */;
                    // The lock is released before the call so that Python code reached from
                    // equalsInternal, which may re-enter this node, does not run while holding it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.equalsInternal(other, threadState, equalsInternalNode__lib__, methodLib, equalsInternalNode__resultLib_, gotState, isNode);
                } finally {
                    // hasLock is true only if something failed before the explicit unlock, for
                    // example while inserting a child; this check keeps the lock from being
                    // released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asIndexWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b10_0000_0000_0000L) != 0L /* is-active asIndexWithStateNode */) {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = this;
                    return pythonClass_.asIndexWithState(threadState, asIndexWithStateNode__lib__, methodLib, asIndexWithStateNode__resultLib_, raise, isSubtypeNode, asIndexWithStateNode__noIndex_, asIndexWithStateNode__resultProfile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asIndexWithStateNode_AndSpecialize(pythonClass_, threadState);
            }

            /**
             * Same lock, create, set-bit and delegate sequence as equalsInternal. It reuses
             * existing methodLib, raise and isSubtypeNode instances, and always builds its own
             * result library and profiles.
             */
            private Object asIndexWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asIndexWithStateNode__lib__ = null;
                    asIndexWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Dispatch limit 5 for values returned by the index lookup; this is wider than
                    // the limit of 2 used for methodLib.
                    asIndexWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(5));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // The profiles are created on every specialization, but that path is only
                    // reached while bit 13 is clear.
                    asIndexWithStateNode__noIndex_ = ConditionProfile.create();
                    asIndexWithStateNode__resultProfile_ = ConditionProfile.create();
                    state_ = state = state | 0b10_0000_0000_0000L /* add-active asIndexWithStateNode */;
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
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b100_0000_0000_0000L) != 0L /* is-active asPathWithStateNode */) {
                    PythonObjectLibrary asPathWithStateNode__lib__ = this;
                    return pythonClass_.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPathWithStateNode_AndSpecialize(pythonClass_, threadState);
            }

            /**
             * Creates methodLib and raise only if they are absent, then always inserts a new
             * CastToJavaStringNode before setting bit 14 and delegating.
             */
            private String asPathWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPathWithStateNode__lib__ = null;
                    asPathWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    asPathWithStateNode__castToJavaStringNode_ = super.insert(CastToJavaStringNode.create());
                    state_ = state = state | 0b100_0000_0000_0000L /* add-active asPathWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPathWithState(threadState, asPathWithStateNode__lib__, methodLib, raise, asPathWithStateNode__castToJavaStringNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPStringWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b1000_0000_0000_0000L) != 0L /* is-active asPStringWithStateNode */) {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return pythonClass_.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(pythonClass_, threadState);
            }

            /**
             * Builds the result library, then fills isSubtypeNode and raise only if another
             * message has not already done so.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Dispatch limit 1, so the result library caches a single receiver type before
                    // it falls back to generic dispatch.
                    asPStringWithStateNode__resultLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0b1000_0000_0000_0000L /* add-active asPStringWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asFileDescriptorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b1_0000_0000_0000_0000L) != 0L /* is-active asFileDescriptorWithStateNode */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return pythonClass_.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(pythonClass_, threadState);
            }

            /**
             * Specializes the file descriptor path. Its four private helpers are always created
             * new, and methodLib and raise are shared.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asFileDescriptorWithStateNode__libResult_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The two IsBuiltinClassProfile fields are separate instances, one named for
                    // int and one for attribute errors, so each test keeps its own profile.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    state_ = state = state | 0b1_0000_0000_0000_0000L /* add-active asFileDescriptorWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_,
                                    asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState threadState, String name, boolean ignoreDescriptor) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b10_0000_0000_0000_0000L) != 0L /* is-active lookupAttributeInternalNode */) {
                    return pythonClass_.lookupAttributeInternal(threadState, name, ignoreDescriptor, gotState, lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(pythonClass_, threadState, name, ignoreDescriptor);
            }

            /**
             * Only gotState can already exist here; the lookup node is always inserted fresh
             * before bit 17 is published.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean ignoreDescriptor) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state = state | 0b10_0000_0000_0000_0000L /* add-active lookupAttributeInternalNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, ignoreDescriptor, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver, String name, boolean strict) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b100_0000_0000_0000_0000L) != 0L /* is-active lookupAttributeOnTypeInternalNode */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return pythonClass_.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(pythonClass_, name, strict);
            }

            /**
             * Needs only the LookupAttributeOnTypeNode; there are no shared helpers to check, so
             * it inserts the node, sets bit 18 and delegates.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state = state | 0b100_0000_0000_0000_0000L /* add-active lookupAttributeOnTypeInternalNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b1000_0000_0000_0000_0000L) != 0L /* is-active callObjectWithStateNode */) {
                    return pythonClass_.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(pythonClass_, threadState, arguments);
            }

            /**
             * The arguments are taken as a plain array because the fast path has already packed
             * them; gotState is reused if it exists, and a CallNode is always inserted.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state = state | 0b1000_0000_0000_0000_0000L /* add-active callObjectWithStateNode */;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState threadState, Object method, Object... arguments) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass_ = (PythonClass) receiver;
                long state = state_;
                if ((state & 0b1_0000_0000_0000_0000_0000L) != 0L /* is-active callUnboundMethodWithStateNode */) {
                    return pythonClass_.callUnboundMethodWithState(threadState, method, arguments, callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // When bit 20 is clear, execution leaves compiled code and the matching
                // _AndSpecialize method installs the call node and sets the bit, in the same way
                // as the other messages.
                return callUnboundMethodWithStateNode_AndSpecialize(pythonClass_, threadState, method, arguments);
            }

        }
    }
}
