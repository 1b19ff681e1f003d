/*
 * Implements the cached PythonObjectLibrary messages for PBaseSetIterator receivers. Each message
 * is forwarded to the receiver's method of the same name, along with helper nodes and profiles
 * held in fields. Every message has two paths. The fast path tests one bit of state_ and calls
 * straight through with the stored helpers. The slow path leaves compiled code, takes the node
 * lock, creates and adopts the helpers, sets the bit, releases the lock and only then calls the
 * receiver. Some helpers are shared by several messages, so whichever message specializes first
 * creates them and the others reuse them.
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

/**
 * Holds the library export together with the one static factory the cached library uses to build
 * dispatched child libraries.
 */
@GeneratedBy(PBaseSetIterator.class)
final class PBaseSetIteratorGen {
    /**
     * Resolved once and reused by every slow path that needs a dispatched child; the limit passed
     * to createDispatched, 1 or 2 here, bounds how many receiver kinds that child specializes for.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export whose receiver type is PBaseSetIterator; each message casts to that type after the
     * accepts assertion.
     */
    @GeneratedBy(PBaseSetIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node-based library whose fields start null and are filled lazily under the node lock the
         * first time each message runs. Fields marked Child are nodes adopted through insert,
         * while the profiles are plain compilation-final values assigned directly.
         */
        @GeneratedBy(PBaseSetIterator.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * One bit per specialized message, from bit 15 for asPStringWithState to bit 23 for
             * lookupAndCallRegularMethodWithState, in the order the methods appear. Bits are only
             * ever ORed in here. Because the field is volatile, a thread that reads a set bit also
             * sees the helper fields written before that bit was stored.
             */
            @CompilerDirectives.CompilationFinal
            private volatile long state_;
            /**
             * Dispatched library with a limit of 2, shared by asFileDescriptorWithState and both
             * lookupAndCall messages; whichever of them specializes first creates it and the
             * others keep that instance.
             */
            @Node.Child
            private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState and created once by
             * whichever specializes first; it is not a node, so it is assigned without insert.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile gotState;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState, each creating it only
             * while it is still null.
             */
            @Node.Child
            private PRaiseNode raise;
            @Node.Child
            private IsSubtypeNode isSubtypeNode;
            /**
             * Limit-1 dispatched library used only by asPStringWithState; unlike the shared
             * fields, its slow path assigns it without a null check.
             */
            @Node.Child
            private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * This field and the four below belong only to asFileDescriptorWithState and are all
             * filled in one slow-path run before bit 16 is set.
             */
            @Node.Child
            private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * A BranchProfile is not a node, so like gotState it is stored without insert.
             */
            @CompilerDirectives.CompilationFinal
            private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child
            private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child
            private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Lookup node used only by lookupAttributeInternal, created on its slow path.
             */
            @Node.Child
            private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            /**
             * Lookup node used only by lookupAttributeOnTypeInternal.
             */
            @Node.Child
            private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            /**
             * Call node used only by callObjectWithState, paired there with the shared gotState
             * profile.
             */
            @Node.Child
            private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two unbound-method messages each get their own CallUnboundMethodNode instead of
             * sharing one, guarded by separate bits 20 and 21.
             */
            @Node.Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child
            private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Fast path when bit 15 is set, slow path otherwise.
             */
            @Override
            public Object asPStringWithState(Object receiver_, PArguments.ThreadState threadState) {
                // Only an accepted receiver reaches the cast below, so the cast to
                // PBaseSetIterator relies on this precondition.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                // Reads the volatile field once, so the test works on a single snapshot.
                long state = this.state_;
                // Bit 15 has the value 32768. From state 0 the test fails and the call goes to the
                // slow path, which leaves state_ at 32768, so later calls pass.
                if ((state & 0b1000_0000_0000_0000L) != 0L) { 
                    // This library itself is handed to the receiver as its library argument,
                    // beside the separate dispatched result library.
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                }
                // Leaves compiled code and invalidates it before fields and state_ change, so
                // machine code built while this bit was clear is discarded and later recompiled
                // with the new helpers.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPStringWithStateNode_AndSpecialize(receiver, threadState);
            }
            
            /**
             * Installs the helpers for asPStringWithState under the lock, publishes bit 15, then
             * runs the message once.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                // Stays true if creating any helper throws, so the finally block still releases
                // the lock; it is cleared right after the explicit unlock so the lock is not
                // released twice.
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock, so the OR below builds on the latest value and does not
                // drop bits that another thread's slow path set meanwhile.
                long state = this.state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // insert adopts the new library as a child of this node, giving it a parent in
                    // the tree.
                    this.asPStringWithStateNode__resultLib_ = this.insert((PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    // With the null check, a repeat slow-path run keeps the node created earlier
                    // rather than replacing it.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = this.insert(IsSubtypeNode.create());
                    }
                    // raise may already exist from asFileDescriptorWithState's slow path.
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    
                    // The bit is set only after every helper above is assigned, so a fast path
                    // that sees it never reads a null helper.
                    this.state_ = state = state | 0b1000_0000_0000_0000L;
                    // Released before calling the receiver, so the receiver's work, which gets
                    // this library as an argument, runs without holding the node lock.
                    lock.unlock();
                    hasLock = false;
                    // Same call as the fast path, now using the helpers just installed.
                    return receiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    // Still true only when an exception was thrown before the explicit unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 16 (65536) is set; it passes eight helpers, all of which the slow
             * path fills before that bit is stored.
             */
            @Override
            public int asFileDescriptorWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                // If asPStringWithState is already specialized, state_ is 32768, which fails this
                // test; the slow path then makes it 32768 | 65536 = 98304, with both bits set.
                if ((state & 0b1_0000_0000_0000_0000L) != 0L) { 
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asFileDescriptorWithStateNode_AndSpecialize(receiver, threadState);
            }
            
            /**
             * Slow path for asFileDescriptorWithState; it may reuse methodLib and raise already
             * created by other messages, and creates the remaining helpers fresh.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    // methodLib may already exist from either lookupAndCall message; the null
                    // check keeps that instance.
                    if (this.methodLib == null) {
                        this.methodLib = (this.insert(PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    
                    this.asFileDescriptorWithStateNode__libResult_ = this.insert((PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1)));
                    if (this.raise == null) {
                        this.raise = this.insert(PRaiseNode.create());
                    }
                    
                    // Profiles and helper nodes specific to this message are created
                    // unconditionally here, since no other message uses them.
                    this.asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.asFileDescriptorWithStateNode__isIntProfile_ = this.insert(IsBuiltinClassProfile.create());
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = this.insert(CastToJavaIntExactNode.create());
                    this.asFileDescriptorWithStateNode__isAttrError_ = this.insert(IsBuiltinClassProfile.create());
                    // Sets bit 16 after all eight helpers are in place.
                    this.state_ = state = state | 0b1_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 17 (131072) is set; it uses the shared gotState profile and the
             * lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object receiver_, PArguments.ThreadState threadState, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b10_0000_0000_0000_0000L) != 0L) { 
                    return receiver.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, name, strict);
            }
            
            /**
             * Slow path for lookupAttributeInternal; gotState may already have been created by
             * callObjectWithState.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    if (this.gotState == null) {
                        this.gotState = (ConditionProfile.create());
                    }
                    
                    // The lookup node comes from its node factory and is adopted before the bit is
                    // published.
                    this.lookupAttributeInternalNode__lookup_ = this.insert((PythonAbstractObjectFactory.LookupAttributeNodeGen.create()));
                    // Sets bit 17; the lock is still held, so no other slow path can interleave
                    // its own OR here.
                    this.state_ = state = state | 0b10_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 18 (262144) is set; unlike lookupAttributeInternal, this message
             * takes no thread state and passes the library itself to the receiver.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean strict) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b100_0000_0000_0000_0000L) != 0L) { 
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, strict);
            }
            
            /**
             * Slow path for lookupAttributeOnTypeInternal; its only helper is its own lookup node.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // Created and adopted before bit 18 is set below.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = this.insert((PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    this.state_ = state = state | 0b100_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, strict, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 19 (524288) is set; the varargs arguments reach the receiver as
             * one array.
             */
            @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b1000_0000_0000_0000_0000L) != 0L) { 
                    return receiver.callObjectWithState(threadState, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver, threadState, arguments);
            }
            
            /**
             * Slow path for callObjectWithState, taking the arguments as the array the varargs
             * call produced.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Shared with lookupAttributeInternal; created only if that message has not
                    // specialized yet.
                    if (this.gotState == null) {
                        this.gotState = (ConditionProfile.create());
                    }
                    
                    // Call node owned by this message, adopted before bit 19 is published.
                    this.callObjectWithStateNode__callNode_ = this.insert((CallNode.create()));
                    this.state_ = state = state | 0b1000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 20 (1048576) is set; self is passed separately from the remaining
             * arguments.
             */
            @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object self, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b1_0000_0000_0000_0000_0000L) != 0L) { 
                    return receiver.callUnboundMethodWithState(threadState, self, arguments, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, self, arguments);
            }
            
            /**
             * Slow path for callUnboundMethodWithState, creating its own call node.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object self, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Not shared with the IgnoreGetException variant, which installs a separate
                    // node of the same kind.
                    this.callUnboundMethodWithStateNode__call_ = this.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    this.state_ = state = state | 0b1_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, self, arguments, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 21 (2097152) is set, forwarding to the receiver's
             * IgnoreGetException variant.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object self, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b10_0000_0000_0000_0000_0000L) != 0L) { 
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, self, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, self, arguments);
            }
            
            /**
             * Slow path for callUnboundMethodIgnoreGetExceptionWithState, mirroring the plain
             * variant with its own field and bit.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object self, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    // Separate instance from callUnboundMethodWithStateNode__call_, so the two
                    // messages do not share node state.
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = this.insert((PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    this.state_ = state = state | 0b10_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, self, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 22 (4194304) is set; it hands the receiver both this library and
             * the shared methodLib.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b100_0000_0000_0000_0000_0000L) != 0L) { 
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, threadState, name, arguments);
            }
            
            /**
             * Slow path for lookupAndCallSpecialMethodWithState; methodLib is its only helper.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // methodLib may already have been created by asFileDescriptorWithState or
                    // lookupAndCallRegularMethodWithState.
                    if (this.methodLib == null) {
                        this.methodLib = (this.insert(PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    
                    // No helper other than methodLib is needed, so the bit is set right after that
                    // check.
                    this.state_ = state = state | 0b100_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
            /**
             * Fast path when bit 23 (8388608) is set, the highest bit this class uses; its
             * arguments match the special-method variant.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseSetIterator receiver = (PBaseSetIterator) receiver_;
                long state = this.state_;
                if ((state & 0b1000_0000_0000_0000_0000_0000L) != 0L) { 
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, threadState, name, arguments);
            }
            
            /**
             * Slow path for lookupAndCallRegularMethodWithState, built like the special-method
             * variant with its own bit.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = this.state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    // Reuses methodLib if either other user created it; otherwise this becomes the
                    // shared instance.
                    if (this.methodLib == null) {
                        this.methodLib = (this.insert(PBaseSetIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                    }
                    
                    // With all nine messages specialized, state_ holds bits 15 through 23,
                    // 16744448 in total.
                    this.state_ = state = state | 0b1000_0000_0000_0000_0000_0000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            
        }
    }
}
