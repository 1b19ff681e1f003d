/*
 * Implements the Python-object library messages for tuple receivers by casting the receiver to
 * PTuple and forwarding to its own method, passing helper nodes and profiles held as fields. The
 * volatile bit set state_ records which messages already have their helpers. While a message's bit
 * is clear, the call leaves compiled code and creates the helpers under the node lock. It then
 * sets the bit and forwards, and later calls test the bit and forward directly. The methodLib and
 * raise helpers are shared by several messages and created only while still null, so whichever
 * message specializes first supplies them.
 */
package com.oracle.graal.python.builtins.objects.tuple;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the one factory shared by every specialize path below and the export nested inside it.
 */
@GeneratedBy(PTuple.class)
final class PTupleGen {
    /**
     * Resolved once when the class loads; each dispatched methodLib built in the specialize paths
     * comes from this factory.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for tuples; its Cached node stores the helpers each message
     * needs at one call site.
     */
    @GeneratedBy(PTuple.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {
        /**
         * A node-based library: the asserts in each message require it to sit under a root node,
         * and helper nodes are attached with insert so they become its children.
         */
        @GeneratedBy(PTuple.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Holds one bit per message: 0x20000, 0x40000, 0x80000, 0x100000, 0x200000, 0x400000,
             * 0x800000, 0x1000000 and 0x2000000. It is volatile, so a thread that reads a bit also
             * sees the helper fields written before it. It is compilation-final, so compiled code
             * folds the bit test and has to be invalidated whenever a bit is added.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a cache limit of 2, used by the special-method,
             * regular-method, asPInt and asJavaDouble messages; whichever of them specializes
             * first creates it.
             */
            @Child private PythonObjectLibrary methodLib;
            /**
             * Profile passed to the receiver's callObjectWithState; created only if still null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared by asPInt, asSize and asJavaDouble; each of their specialize paths creates it
             * only if null, so the first one to run supplies it and the others reuse it.
             */
            @Child private PRaiseNode raise;
            /**
             * Each of these per-message nodes is written only in its own message's specialize path
             * and read only once that message's bit is set.
             */
            @Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Child private CallNode callObjectWithStateNode__callNode_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * These profiles and cast nodes are used by one message each, so its specialize path
             * creates them fresh instead of testing for null.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

				    /**
				     * Fast path when bit 0x20000 is set. This library is passed as the lib
				     * argument, so nested library calls on the same receiver go back through this
				     * cached instance.
				     */
				    @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver_, String name, boolean isClass) {
                // These asserts run only when assertions are enabled; without them, a receiver
                // that is not a PTuple fails at the cast below with a ClassCastException.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x20000L/* is-state_0 lookupAttributeOnTypeInternal(PTuple, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) != 0 /* is-state_0 lookupAttributeOnTypeInternal(PTuple, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return receiver.lookupAttributeOnTypeInternal(name, isClass, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                // Needed because state_ and the helper fields are compilation-final: without
                // invalidating, code compiled against the old state would keep taking this slow
                // branch.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, name, isClass);
            }


            /**
             * Takes the node lock, attaches the helper, sets the bit, releases the lock and then
             * forwards; each _AndSpecialize method below follows the same steps. The receiver is
             * typed as PythonAbstractObject here, so the forwarded call dispatches virtually.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String name, boolean isClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read after locking so that bits set meanwhile by other messages are kept. For
                // example, if 0x40000 is already set, OR-ing in 0x20000 stores 0x60000.
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = (this);
                    // insert adopts the new node as a child of this library, so it belongs to the
                    // same node tree.
                    this.lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state = state | 0x20000L/* set-state_0 lookupAttributeOnTypeInternal(PTuple, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                    // The volatile write comes after the helper assignment, which publishes the
                    // helper: a thread that later reads this bit also sees the inserted lookup
                    // node.
                    state_ = state;
                    // Unlocking before forwarding keeps the node lock free while the receiver runs
                    // the lookup. Clearing hasLock stops the finally block from unlocking a second
                    // time.
                    lock.unlock();
                		hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(name, isClass, lookupAttributeOnTypeInternalNode__lib__, this.lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    // True only if an exception was thrown before the explicit unlock, for example
                    // while creating the helper; the bit then stays clear and the next call
                    // specializes again.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x40000 is set; forwards the gotState profile and the
				     * call node with the arguments unchanged.
				     */
				    @Override
            public Object callObjectWithState(Object receiver_, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x40000L/* is-state_0 callObjectWithState(PTuple, ThreadState, Object[], ConditionProfile, CallNode) */) != 0 /* is-state_0 callObjectWithState(PTuple, ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return receiver.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                // Same reason as the other messages: compiled code must be dropped before state_
                // changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver, threadState, args);
            }


            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    
                    // The null test keeps a profile that already exists instead of replacing it.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Created on each pass through this path; the bit set just below routes later
                    // calls to the fast path so they skip this step.
                    this.callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state = state | 0x40000L/* set-state_0 callObjectWithState(PTuple, ThreadState, Object[], ConditionProfile, CallNode) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x80000 is set; forwards the method object and arguments
				     * together with the call node this message owns.
				     */
				    @Override
            public Object callUnboundMethodWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x80000L/* is-state_0 callUnboundMethodWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */) != 0 /* is-state_0 callUnboundMethodWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver.callUnboundMethodWithState(threadState, method, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }


            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    
                    // This message gets its own CallUnboundMethodNode; the ignore-get-exception
                    // message below keeps a separate node in a different field.
                    this.callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state = state | 0x80000L/* set-state_0 callUnboundMethodWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                		// Same as above: the lock is released before forwarding, and the finally
                		// block unlocks only on an earlier exception.
                		hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, method, args, this.callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x100000 is set; it has the same shape as
				     * callUnboundMethodWithState but uses its own node and bit.
				     */
				    @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver_, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x100000L/* is-state_0 callUnboundMethodIgnoreGetExceptionWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */) != 0 /* is-state_0 callUnboundMethodIgnoreGetExceptionWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }


            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    
                    // A separate node from the one callUnboundMethodWithState uses, so
                    // specializing either message leaves the other's node untouched.
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state = state | 0x100000L/* set-state_0 callUnboundMethodIgnoreGetExceptionWithState(PTuple, ThreadState, Object, Object[], CallUnboundMethodNode) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x200000 is set. The receiver gets two libraries: this
				     * instance as plib, and methodLib, the dispatched library shared with three
				     * other messages.
				     */
				    @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x200000L/* is-state_0 lookupAndCallSpecialMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) != 0 /* is-state_0 lookupAndCallSpecialMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // If methodLib already exists because another message specialized first, the slow
                // path only sets this message's bit.
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, threadState, name, args);
            }


            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = (this);
                    // Tested for null because the regular-method, asPInt or asJavaDouble path may
                    // already have created it. For example, if asPInt ran first, this path reuses
                    // that node and adds only 0x200000 to state_.
                    if (this.methodLib == null) {
                        // createDispatched(2) returns a library that dispatches on its receiver's
                        // type and caches at most two receiver kinds.
                        this.methodLib = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | 0x200000L/* set-state_0 lookupAndCallSpecialMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x400000 is set; it matches the special-method message
				     * except for the bit and the receiver method it forwards to.
				     */
				    @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x400000L/* is-state_0 lookupAndCallRegularMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) != 0 /* is-state_0 lookupAndCallRegularMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, threadState, name, args);
            }


            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = (this);
                    // Same sharing rule as the special-method path: the first of the four
                    // methodLib users to specialize creates it.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | 0x400000L/* set-state_0 lookupAndCallRegularMethodWithState(PTuple, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x800000 is set; forwards this library, the shared
				     * methodLib, the shared raise node and the two profiles that only this message
				     * uses.
				     */
				    @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x800000L/* is-state_0 asPIntWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) != 0 /* is-state_0 asPIntWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver, threadState);
            }


            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = (this);
                    // methodLib and raise are both shared, so each is created only if no earlier
                    // specialization made it.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Both profiles belong to asPInt alone and are created on each pass through
                    // this path.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state = state | 0x800000L/* set-state_0 asPIntWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.asPIntWithState(threadState, asPIntWithStateNode__lib__, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x1000000 is set. The value to convert is passed through
				     * with this library, an overflow branch profile, an ignoreOverflow condition
				     * profile, the shared raise node and a lossy long cast node.
				     */
				    @Override
            public int asSizeWithState(Object receiver_, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x1000000L/* is-state_0 asSizeWithState(PTuple, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) != 0 /* is-state_0 asSizeWithState(PTuple, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver, value, threadState);
            }


            /**
             * Unlike the asPInt and asJavaDouble paths, this one neither reads nor creates
             * methodLib, so specializing asSize alone leaves methodLib null.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = (this);
                    // Profiles used only by asSize, created on each pass through this path.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    // Shared raise node; reused if asPInt or asJavaDouble has already created it.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Lossy long cast node used only by this message.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state = state | 0x1000000L/* set-state_0 asSizeWithState(PTuple, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    return receiver.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

				    /**
				     * Fast path when bit 0x2000000 is set; forwards this library, methodLib, two
				     * profiles, a double cast node and the shared raise node.
				     */
				    @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PTuple receiver = (PTuple) receiver_;
                long state = state_;
                if ((state & 0x2000000L/* is-state_0 asJavaDoubleWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) != 0 /* is-state_0 asJavaDoubleWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // As in the other messages, compiled code is invalidated before the helpers and
                // state_ change.
                return asJavaDoubleWithStateNode_AndSpecialize(receiver, threadState);
            }


            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = (this);
                    // Fourth user of methodLib; it is created here only if none of the other three
                    // users has specialized yet.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PTupleGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // The cast node is attached with insert because it is a child node; the plain
                    // profiles beside it are assigned directly.
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    // Shared raise node, created here only if asPInt or asSize has not created it
                    // already.
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // With every message shown specialized, these bits together make 0x3FE0000,
                    // which is bits 17 through 25. Each message keeps its own bit, so they never
                    // interfere.
                    state = state | 0x2000000L/* set-state_0 asJavaDoubleWithState(PTuple, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                		hasLock = false;
                    // Runs after the lock is released; an exception from the receiver leaves the
                    // bit set, so the next call takes the fast path.
                    return receiver.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
