/*
 * Answers PythonObjectLibrary messages for PSentinelIterator receivers by forwarding each one to
 * the receiver's own method of the same name, together with helper nodes and profiles held by one
 * cached library instance. Each message owns one bit of state_. While that bit is clear, the first
 * call leaves compiled code, takes the lock, builds and adopts the helpers, stores them in fields,
 * sets the bit and only then forwards the call. Later calls see the bit and forward straight away.
 * Some fields (raise, methodLib, gotState) serve more than one message, so whichever message
 * specialises first creates the helper and the others reuse it.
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
 * Cached dispatch code for the sentinel iterator's library exports: each export
 * checks a state bitmask, runs the specialised path when it is set, and otherwise
 * initialises the needed nodes under a lock.
 */
@GeneratedBy(PSentinelIterator.class)
final class PSentinelIteratorGen {

    /**
     * Resolved once when the class initialises. Every specialisation below asks it for dispatched
     * PythonObjectLibrary instances, and the createDispatched argument is the number of receiver
     * types each instance caches.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached PythonObjectLibrary implementation used for sentinel iterator receivers.
     */
    @GeneratedBy(PSentinelIterator.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Every child field starts null and is filled by the matching _AndSpecialize method before
         * the corresponding state_ bit is set, so a fast path reads a field only after its bit
         * shows that the field was written.
         */
        @GeneratedBy(PSentinelIterator.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Dispatched library with a limit of 1, handed to the receiver's asPStringWithState; a
             * new instance is created each time that message specialises.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Shared by asPStringWithState and asFileDescriptorWithState: whichever specialises
             * first inserts the node, and the other reuses the non-null field instead of creating
             * a second one.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Dispatched library with a limit of 2, shared by asFileDescriptorWithState and both
             * lookupAndCall messages; the first of them to specialise creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * The two IsBuiltinClassProfile fields and the cast node are used only by
             * asFileDescriptorWithState and are inserted anew whenever it specialises.
             */
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * Each lookup message has its own node field; neither lookup message reuses the
             * other's node.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            /**
             * The two unbound-method messages use the same node type but keep separate instances,
             * one per message.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Created anew on every asFileDescriptorWithState specialisation and passed to the
             * receiver alongside that message's nodes.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;

            /**
             * Bitmask of specialised messages, one bit per message from 0x00008000
             * (asPStringWithState) up to 0x00800000 (lookupAndCallRegularMethodWithState); after
             * asPStringWithState and callObjectWithState have specialised it is 0x00088000. It is
             * volatile, so a thread that sees a bit also sees the fields written before that bit,
             * and compilation-final, so compiled code folds it as a constant and must be
             * invalidated before it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Fast path: a single read of state_ chooses between forwarding with the cached nodes
             * and specialising. This library itself is passed as the receiver's own library, since
             * it accepts PSentinelIterator receivers.
             */
            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState state0) {
                    // Assertions fire only when Java assertions are enabled. The cast below relies
                    // on accepts having held; a receiver of another class fails there with
                    // ClassCastException.
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    // Copying the volatile field into a local means the bit test reads it exactly
                    // once per call.
                    long $bitset = state_;
                    // Bit 15 (0x00008000) marks asPStringWithState as ready. For example, with
                    // state_ == 0x00010000 only asFileDescriptorWithState is ready, the AND gives
                    // 0 and the slow path runs.
                    if ((($bitset & 0x00008000) != 0)) {
                        // node: PSentinelIterator.asPStringWithState
                        // state: asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode)
                        return $receiver_.asPStringWithState(state0, this, this.asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                    }
                    // Invalidates compiled code that assumed the bit was clear and continues in
                    // the interpreter. Without it, compiled code would keep the old constant value
                    // of state_ and never reach the fast path.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize($receiver_, state0);
            }

            /**
             * Slow path for the first asPStringWithState call: builds the helpers under the lock,
             * stores them into fields, sets the bit and forwards the call after unlocking. The
             * other _AndSpecialize methods follow the same steps.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0) {
                Lock lock = getLock();
                // hasLock tells the finally block whether it still has to release the lock. It
                // stays true if node creation or insertion throws, and becomes false just before
                // the forwarded call, so that call never runs while this lock is held.
                boolean hasLock = true;
                lock.lock();
                try {
                    // state_ is read again after locking, so the new bit is ORed into the latest
                    // value and keeps bits that other messages set while this thread waited.
                    long $bitset = state_;
                    // cache: PythonObjectLibrary asPStringWithStateNode__resultLib_
                    PythonObjectLibrary resultLib = null;
                    // A new dispatched library with limit 1 is created even if the field is
                    // already set; insert adopts it as a child of this library.
                    resultLib = this.insert(PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // cache: IsSubtypeNode isSubtypeNode
                    IsSubtypeNode isSubtypeNode = null;
                    // Reused when present, otherwise created and adopted.
                    isSubtypeNode = this.isSubtypeNode == null ? this.insert(IsSubtypeNode.create()) : this.isSubtypeNode;
                    // cache: PRaiseNode raise
                    PRaiseNode raise = null;
                    raise = this.raise == null ? this.insert(PRaiseNode.create()) : this.raise;
                    // Fields are written before the state_ bit below, so a reader that sees the
                    // bit through the volatile field also sees these children.
                    this.asPStringWithStateNode__resultLib_ = resultLib;
                    this.isSubtypeNode = isSubtypeNode;
                    this.raise = raise;
                    // PSentinelIterator.asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode)
                    state_ = $bitset | 0x00008000;
                    // The lock is released before forwarding so the receiver's method runs without
                    // holding it; clearing hasLock then stops the finally block from unlocking a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    // The locals passed here are the same objects the fields now hold.
                    return $receiver.asPStringWithState(state0, this, resultLib, isSubtypeNode, raise);
                } finally {
                    // True only when an exception was thrown before the explicit unlock, leaving
                    // the lock held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same fast and slow split, guarded by bit 16 (0x00010000); besides this library it
             * forwards seven helpers taken from fields.
             */
            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState state0) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00010000) != 0)) {
                        // node: PSentinelIterator.asFileDescriptorWithState
                        // state: asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile)
                        return $receiver_.asFileDescriptorWithState(state0, this, this.methodLib, this.asFileDescriptorWithStateNode__libResult_, this.raise, this.asFileDescriptorWithStateNode__noFilenoMethodProfile_, this.asFileDescriptorWithStateNode__isIntProfile_, this.asFileDescriptorWithStateNode__castToJavaIntNode_, this.asFileDescriptorWithStateNode__isAttrError_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize($receiver_, state0);
            }

            /**
             * methodLib and raise may already exist from other messages and are then reused.
             * libResult, both class profiles, the cast node and the branch profile are created on
             * every pass.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: PythonObjectLibrary methodLib
                    PythonObjectLibrary methodLib = null;
                    // Limit 2 here against limit 1 for libResult below; both come from the factory
                    // held in PYTHON_OBJECT_LIBRARY_.
                    methodLib = this.methodLib == null ? this.insert(PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)) : this.methodLib;
                    // cache: PythonObjectLibrary asFileDescriptorWithStateNode__libResult_
                    PythonObjectLibrary libResult = null;
                    libResult = this.insert(PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // cache: PRaiseNode raise
                    PRaiseNode raise = null;
                    raise = this.raise == null ? this.insert(PRaiseNode.create()) : this.raise;
                    // cache: IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_
                    IsBuiltinClassProfile isIntProfile = null;
                    isIntProfile = this.insert(IsBuiltinClassProfile.create());
                    // cache: CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_
                    CastToJavaIntExactNode castToJavaIntNode = null;
                    castToJavaIntNode = this.insert(CastToJavaIntExactNode.create());
                    // cache: IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_
                    IsBuiltinClassProfile isAttrError = null;
                    isAttrError = this.insert(IsBuiltinClassProfile.create());
                    // The branch profile is not a node, so it is assigned directly without insert.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    this.methodLib = methodLib;
                    this.asFileDescriptorWithStateNode__libResult_ = libResult;
                    this.raise = raise;
                    this.asFileDescriptorWithStateNode__isIntProfile_ = isIntProfile;
                    this.asFileDescriptorWithStateNode__castToJavaIntNode_ = castToJavaIntNode;
                    this.asFileDescriptorWithStateNode__isAttrError_ = isAttrError;
                    // PSentinelIterator.asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile)
                    state_ = $bitset | 0x00010000;
                    lock.unlock();
                    hasLock = false;
                    // The branch profile is read back from its field, which was assigned under the
                    // lock just above.
                    return $receiver.asFileDescriptorWithState(state0, this, methodLib, libResult, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, isIntProfile, castToJavaIntNode, isAttrError);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 17 (0x00020000); the fast path passes the shared gotState profile and this
             * message's own lookup node.
             */
            @Override
            protected Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState state0, String name, boolean strict) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00020000) != 0)) {
                        // node: PSentinelIterator.lookupAttributeInternal
                        // state: lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode)
                        return $receiver_.lookupAttributeInternal(state0, name, strict, this.gotState, this.lookupAttributeInternalNode__lookup_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize($receiver_, state0, name, strict);
            }

            /**
             * The lookup node is always new, while gotState is created only if callObjectWithState
             * has not already made it.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: LookupAttributeNode lookupAttributeInternalNode__lookup_
                    PythonAbstractObject.LookupAttributeNode lookupAttribute = this.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    // Keeps a profile that callObjectWithState created earlier, so both messages
                    // record into the same ConditionProfile.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    this.lookupAttributeInternalNode__lookup_ = lookupAttribute;
                    // PSentinelIterator.lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode)
                    state_ = $bitset | 0x00020000;
                    lock.unlock();
                    hasLock = false;
                    // gotState is read from the field, which was set either just above or earlier
                    // by callObjectWithState.
                    return $receiver.lookupAttributeInternal(state0, name, strict, gotState, lookupAttribute);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 18 (0x00040000). Unlike the other messages, no ThreadState is passed, and this
             * library itself serves as the lib argument.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, String name, boolean strict) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00040000) != 0)) {
                        // node: PSentinelIterator.lookupAttributeOnTypeInternal
                        // state: lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode)
                        return $receiver_.lookupAttributeOnTypeInternal(name, strict, this, this.lookupAttributeOnTypeInternalNode__lookup_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize($receiver_, name, strict);
            }

            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject $receiver, String name, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: PythonObjectLibrary lib
                    PythonObjectLibrary lib = null;
                    // lib is this library rather than a new node, so nothing is inserted for it.
                    lib = this;
                    // cache: LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_
                    PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnType = this.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    this.lookupAttributeOnTypeInternalNode__lookup_ = lookupAttributeOnType;
                    // PSentinelIterator.lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode)
                    state_ = $bitset | 0x00040000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.lookupAttributeOnTypeInternal(name, strict, lib, lookupAttributeOnType);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 19 (0x00080000); the varargs array is passed straight on to the receiver
             * together with gotState and the call node.
             */
            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState state0, Object... arguments) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00080000) != 0)) {
                        // node: PSentinelIterator.callObjectWithState
                        // state: callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode)
                        return $receiver_.callObjectWithState(state0, arguments, this.gotState, this.callObjectWithStateNode__callNode_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize($receiver_, state0, arguments);
            }

            /**
             * Mirrors the lookupAttributeInternal slow path: a new CallNode each pass, with
             * gotState created only if absent.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: CallNode callObjectWithStateNode__callNode_
                    CallNode callNode = this.insert(CallNode.create());
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    this.callObjectWithStateNode__callNode_ = callNode;
                    // PSentinelIterator.callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode)
                    state_ = $bitset | 0x00080000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.callObjectWithState(state0, arguments, gotState, callNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 20 (0x00100000); this message's CallUnboundMethodNode field is the only helper
             * passed.
             */
            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState state0, Object method, Object... arguments) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00100000) != 0)) {
                        // node: PSentinelIterator.callUnboundMethodWithState
                        // state: callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode)
                        return $receiver_.callUnboundMethodWithState(state0, method, arguments, this.callUnboundMethodWithStateNode__call_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize($receiver_, state0, method, arguments);
            }

            /**
             * No profile is involved, so the node is the only thing created before the bit is set.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: CallUnboundMethodNode callUnboundMethodWithStateNode__call_
                    PythonAbstractObject.CallUnboundMethodNode callUnboundMethod = this.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.callUnboundMethodWithStateNode__call_ = callUnboundMethod;
                    // PSentinelIterator.callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode)
                    state_ = $bitset | 0x00100000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.callUnboundMethodWithState(state0, method, arguments, callUnboundMethod);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 21 (0x00200000), with its own node field, so specialising
             * callUnboundMethodWithState does not open this message's fast path, nor the reverse.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState state0, Object method, Object... arguments) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00200000) != 0)) {
                        // node: PSentinelIterator.callUnboundMethodIgnoreGetExceptionWithState
                        // state: callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode)
                        return $receiver_.callUnboundMethodIgnoreGetExceptionWithState(state0, method, arguments, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize($receiver_, state0, method, arguments);
            }

            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_
                    PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetException = this.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = callUnboundMethodIgnoreGetException;
                    // PSentinelIterator.callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode)
                    state_ = $bitset | 0x00200000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.callUnboundMethodIgnoreGetExceptionWithState(state0, method, arguments, callUnboundMethodIgnoreGetException);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 22 (0x00400000); forwards this library as plib plus the shared methodLib, which
             * asFileDescriptorWithState or lookupAndCallRegularMethodWithState may have created
             * first.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState state0, String name, Object... arguments) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00400000) != 0)) {
                        // node: PSentinelIterator.lookupAndCallSpecialMethodWithState
                        // state: lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary)
                        return $receiver_.lookupAndCallSpecialMethodWithState(state0, name, arguments, this, this.methodLib);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize($receiver_, state0, name, arguments);
            }

            /**
             * Only methodLib can need creating here. When it already exists, the same instance is
             * kept.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: PythonObjectLibrary plib
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // cache: PythonObjectLibrary methodLib
                    PythonObjectLibrary methodLib = null;
                    methodLib = this.methodLib == null ? this.insert(PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)) : this.methodLib;
                    // Stores the same instance again when it was reused, or the new child when it
                    // was just inserted.
                    this.methodLib = methodLib;
                    // PSentinelIterator.lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary)
                    state_ = $bitset | 0x00400000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.lookupAndCallSpecialMethodWithState(state0, name, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 23 (0x00800000), the highest bit this class sets; otherwise it works like the
             * special-method variant, including the shared methodLib.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState state0, String name, Object... arguments) {
                    assert accepts($receiver): "Invalid library usage. Library does not accept given receiver.";
                    assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                    PSentinelIterator $receiver_ = (PSentinelIterator) $receiver;
                    long $bitset = state_;
                    if ((($bitset & 0x00800000) != 0)) {
                        // node: PSentinelIterator.lookupAndCallRegularMethodWithState
                        // state: lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary)
                        return $receiver_.lookupAndCallRegularMethodWithState(state0, name, arguments, this, this.methodLib);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize($receiver_, state0, name, arguments);
            }

            /**
             * If methodLib already exists, this pass only sets bit 23 and forwards. For example,
             * after lookupAndCallSpecialMethodWithState ran first, state_ goes from 0x00400000 to
             * 0x00C00000.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject $receiver, PArguments.ThreadState state0, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    long $bitset = state_;
                    // cache: PythonObjectLibrary plib
                    PythonObjectLibrary plib = null;
                    plib = this;
                    // cache: PythonObjectLibrary methodLib
                    PythonObjectLibrary methodLib = null;
                    methodLib = this.methodLib == null ? this.insert(PSentinelIteratorGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2)) : this.methodLib;
                    this.methodLib = methodLib;
                    // PSentinelIterator.lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary)
                    state_ = $bitset | 0x00800000;
                    lock.unlock();
                    hasLock = false;
                    return $receiver.lookupAndCallRegularMethodWithState(state0, name, arguments, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
        }
    }
}
