/*
 * Forwards nine PythonObjectLibrary messages from a cached library instance to the matching
 * methods of a PForeignArrayIterator receiver, and gives each method the helper nodes and profiles
 * it needs. Every message takes the same two-step path. A fast path tests one bit of the shared
 * state_ mask and calls straight through with fields already filled. A slow path leaves compiled
 * code, fills those fields under the library lock, sets the bit and then calls. Some fields are
 * shared between messages, so whichever message specializes first creates them and later ones
 * reuse them.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/*
 * Generated library-dispatch class for PForeignArrayIterator.
 * The cached library holds self-specializing entry points for the Python object protocol:
 * attribute lookup, calls and special or regular method dispatch.
 */
@GeneratedBy(PForeignArrayIterator.class)
final class PForeignArrayIteratorGen {

    /**
     * Resolved once when the class loads. The slow paths use it to create dispatched
     * PythonObjectLibrary instances with a cache limit of 1 or 2, which then become child nodes of
     * this library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the Cached implementation of PythonObjectLibrary for PForeignArrayIterator receivers.
     */
    @GeneratedBy(PForeignArrayIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Each overridden method casts its receiver to PForeignArrayIterator. The accepts
         * assertion therefore describes a precondition that the cast itself relies on.
         */
        @GeneratedBy(PForeignArrayIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit mask of specialized messages: 0x8000 asPStringWithState, 0x10000
             * asFileDescriptorWithState, 0x20000 lookupAttributeInternal, 0x40000
             * lookupAttributeOnTypeInternal, 0x80000 callObjectWithState, 0x100000
             * callUnboundMethodWithState, 0x200000 callUnboundMethodIgnoreGetExceptionWithState,
             * 0x400000 lookupAndCallSpecialMethodWithState, 0x800000
             * lookupAndCallRegularMethodWithState. Bits are only added, and only under the lock.
             * Volatile makes a published bit visible to other threads, and CompilationFinal lets
             * compiled code treat the mask as a constant until it is invalidated.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with cache limit 2, shared by asFileDescriptorWithState and both
             * lookupAndCall messages. Whichever of them specializes first creates it, and it is
             * kept after that.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState. It is a profile, not a
             * node, so it is assigned without insert.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState, and created only by
             * whichever of them specializes first.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Limit-1 dispatched library used only by asPStringWithState. Unlike the shared
             * fields, it is replaced with a new instance each time that message's slow path runs.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Limit-1 dispatched library used only by asFileDescriptorWithState, and likewise
             * replaced on every run of its slow path.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * This profile and the three nodes after it are created together in
             * asFileDescriptorWithState's slow path. They are passed to the receiver in this
             * order, after raise.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Attribute lookup node used only by lookupAttributeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Type-level lookup node used only by lookupAttributeOnTypeInternal.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two call-unbound messages each get their own CallUnboundMethodNode, built by
             * their own slow path.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState threadState) {
                // Assertions run only when enabled. The second one matters because the slow path
                // inserts child nodes, which requires this library to sit under a RootNode.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                // state_ is read once into a local, so the bit test sees a single snapshot.
                long state = state_;
                // Fast path. When bit 0x8000 is set, the slow path has already filled all the
                // fields passed below. For example, 0x8000 & 0x8000 is nonzero, so the call goes
                // straight through.
                if ((state & 0x8000L) != 0 /* is-state_0 asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    // The library itself is passed as lib_, so messages the receiver sends about
                    // itself come back through this cached instance.
                    PythonObjectLibrary lib_ = this;
                    return receiver_.asPStringWithState(threadState, lib_, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                // Invalidates compiled code that embedded the old state_ before any field changes,
                // then continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Slow path for asPStringWithState. It fills the fields, publishes bit 0x8000 and
             * makes the call. It takes PythonAbstractObject because the receiver methods it calls
             * are reachable through that type.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // The lock is released early on the normal path, so hasLock tracks whether the
                // finally block still owes an unlock.
                boolean hasLock = true;
                lock.lock();
                // state_ is reread after the lock is taken, so bits that another thread published
                // meanwhile survive the OR below. For example, if 0x20000 is already set, adding
                // 0x8000 gives 0x28000.
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // insert adopts the new library as a child of this node.
                    this.asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // The null checks keep a node that an earlier specialization already inserted.
                    // For instance, raise may already exist from asFileDescriptorWithState.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state = state | 0x8000L /* add-state_0 asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */;
                    // The bit is written only after every field is set. Through the volatile
                    // write, a fast-path reader that sees the bit also sees the fields.
                    state_ = state;
                    // The lock is released before the receiver is called. That call may send
                    // further messages through lib_, and it runs without holding the lock.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asPStringWithState(threadState, lib_, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    // Unlocks only when an exception was thrown before the early unlock, so the
                    // lock is never released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Fast path for bit 0x10000. The receiver gets this library, methodLib, the result
                // library, raise, then the profiles and the cast node, in the order its parameters
                // expect.
                if ((state & 0x10000L) != 0 /* is-state_0 asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary lib_ = this;
                    return receiver_.asFileDescriptorWithState(threadState, lib_, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Slow path for asFileDescriptorWithState. The shared methodLib and raise are kept if
             * present. Its own result library, profiles and cast node are always created anew.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    // methodLib may already exist from a lookupAndCall message, so it is reused
                    // rather than replaced.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // BranchProfile is not a node, so it is assigned directly instead of being
                    // inserted.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    this.asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // Example: if only asPStringWithState has specialized, 0x8000 | 0x10000 gives
                    // 0x18000.
                    state = state | 0x10000L /* add-state_0 asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asFileDescriptorWithState(threadState, lib_, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState threadState, String name, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Fast path for bit 0x20000. No library argument is passed, only the shared
                // gotState profile and this message's lookup node.
                if ((state & 0x20000L) != 0 /* is-state_0 lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return receiver_.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver_, threadState, name, strict);
            }

            /**
             * Slow path for lookupAttributeInternal. gotState is created only if
             * callObjectWithState has not already created it, while the lookup node is always
             * newly inserted.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    // Example: starting from 0x18000, adding this bit gives 0x38000.
                    state = state | 0x20000L /* add-state_0 lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, String name, boolean strict) {
                // This message carries no thread state. The library is still passed to the
                // receiver so that it can dispatch through it.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                if ((state & 0x40000L) != 0 /* is-state_0 lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lib_ = this;
                    return receiver_.lookupAttributeOnTypeInternal(name, strict, lib_, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver_, name, strict);
            }

            /**
             * Slow path for lookupAttributeOnTypeInternal. It needs only its lookup node, inserted
             * fresh on each run, and sets bit 0x40000.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver_, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib_ = null;
                    lib_ = this;
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state = state | 0x40000L /* add-state_0 lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAttributeOnTypeInternal(name, strict, lib_, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState threadState, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Fast path for bit 0x80000. The varargs array reaches the receiver as a single
                // Object[] together with the shared gotState profile.
                if ((state & 0x80000L) != 0 /* is-state_0 callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return receiver_.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver_, threadState, args);
            }

            /**
             * Slow path for callObjectWithState. It shares gotState with lookupAttributeInternal,
             * so the profile is created only if neither message has set it yet.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state = state | 0x80000L /* add-state_0 callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState threadState, Object callable, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Fast path for bit 0x100000, using the call node that belongs to this message.
                if ((state & 0x100000L) != 0 /* is-state_0 callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_.callUnboundMethodWithState(threadState, callable, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver_, threadState, callable, args);
            }

            /**
             * Slow path for callUnboundMethodWithState. It inserts a new CallUnboundMethodNode and
             * then sets bit 0x100000.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, Object callable, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state = state | 0x100000L /* add-state_0 callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callUnboundMethodWithState(threadState, callable, args, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState threadState, Object callable, Object... args) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Same shape as callUnboundMethodWithState, but under bit 0x200000 and with its
                // own call node. Specializing one of the two messages leaves the other's bit
                // clear.
                if ((state & 0x200000L) != 0 /* is-state_0 callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(threadState, callable, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver_, threadState, callable, args);
            }

            /**
             * Slow path for the ignore-get-exception variant. It never touches the node of the
             * plain call-unbound message.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, Object callable, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state = state | 0x200000L /* add-state_0 callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.callUnboundMethodIgnoreGetExceptionWithState(threadState, callable, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Here the library itself is named plib_ and goes first. methodLib, shared with
                // asFileDescriptorWithState and the regular-method message, goes second.
                if ((state & 0x400000L) != 0 /* is-state_0 lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib_ = this;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, plib_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver_, threadState, methodName, arguments);
            }

            /**
             * Slow path for lookupAndCallSpecialMethodWithState. It needs only methodLib, so when
             * another message has already created it, nothing is inserted and only bit 0x400000 is
             * set.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib_ = null;
                    plib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | 0x400000L /* add-state_0 lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallSpecialMethodWithState(threadState, methodName, arguments, plib_, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState threadState, String methodName, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PForeignArrayIterator receiver_ = (PForeignArrayIterator) $receiver;
                long state = state_;
                // Fast path for bit 0x800000, with the same argument layout as the special-method
                // message.
                if ((state & 0x800000L) != 0 /* is-state_0 lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary plib_ = this;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, plib_, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver_, threadState, methodName, arguments);
            }

            /**
             * Setting 0x800000 leaves 0x400000 untouched. Each lookupAndCall message therefore
             * runs its own slow path once, even though the two share methodLib.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState, String methodName, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib_ = null;
                    plib_ = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Example: if the special-method message has already specialized, 0x400000 |
                    // 0x800000 gives 0xC00000.
                    state = state | 0x800000L /* add-state_0 lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.lookupAndCallRegularMethodWithState(threadState, methodName, arguments, plib_, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }

    }
}
