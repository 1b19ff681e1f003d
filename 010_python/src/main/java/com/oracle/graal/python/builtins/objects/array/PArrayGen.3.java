/*
 * Holds a cached PythonObjectLibrary implementation that serves PArray receivers by forwarding
 * each library message to the matching PArray method, together with helper nodes and profiles it
 * creates the first time that message runs. Each message has a fast path and a slow path. The fast
 * path tests one bit of the shared state_ word and, if the bit is set, calls PArray straight away
 * with the stored nodes. The slow path takes the library lock, creates the nodes, sets the bit and
 * then makes the same call. Some nodes (methodLib, raise, gotState, isSubtypeNode) are shared
 * between messages, so whichever message specializes first creates them.
 */
package com.oracle.graal.python.builtins.objects.array;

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

@GeneratedBy(PArray.class)
final class PArrayGen {

    /**
     * Resolved once per class load and used by every slow path to build child libraries through
     * createDispatched, so no specialization has to look up the library itself.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Registers the PythonObjectLibrary messages that PArray exports; the Cached class below is
     * the node-based form that is inserted into an AST.
     */
    @GeneratedBy(PArray.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A single instance may serve several messages, and each message turns on only its own
         * state bit, so the instance specializes message by message as calls arrive.
         */
        @GeneratedBy(PArray.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit mask of active specializations, one bit per message in this class, from 0x4000
             * for asPStringWithState to 0x400000 for lookupAndCallRegularMethodWithState. It is
             * volatile and compilation-final, so a write made under the lock is visible to other
             * threads and becomes a constant in compiled code once the code is recompiled.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by asFileDescriptorWithState and both lookupAndCall methods; it is created by
             * whichever of them specializes first, with a dispatch limit of 2.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared ConditionProfile used by lookupAttributeInternal and callObjectWithState; it
             * is a plain field, not a child node, because profiles are not adopted into the tree.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Shared raise node used by asPStringWithState and asFileDescriptorWithState; it is
             * created at most once, under the lock.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Library with dispatch limit 1 that is passed to PArray to work on the result of the
             * string conversion.
             */
            @Node.Child private PythonObjectLibrary asPStringWithStateNode__resultLib_;
            /**
             * Library with dispatch limit 1 that is passed to PArray to work on the value returned
             * during descriptor conversion, next to methodLib.
             */
            @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
            /**
             * This profile and the three nodes after it are only used by asFileDescriptorWithState
             * and are all set together in its slow path, before bit 0x8000 is published.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
            @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
            @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
            /**
             * The two lookup nodes and the three call nodes below each belong to exactly one
             * message and are assigned without a null check when that message specializes.
             */
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;

            /**
             * Converts the array to a Python string by calling PArray.asPStringWithState and
             * passing this library as the receiver library, plus the result library, subtype check
             * and raise node.
             */
            @Override
            public Object asPStringWithState(Object $receiver, PArguments.ThreadState threadState) {
                // These assertions only run with assertions enabled; they check that the receiver
                // is a PArray and that this node has been adopted, because insert and getLock need
                // a parent tree.
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                // Reads the volatile field once, so the bit test and the node reads that follow
                // use the same snapshot.
                long state = state_;
                // Bit 0x4000 is set only after resultLib_, isSubtypeNode and raise all exist, so a
                // set bit means the fields passed below are non-null.
                if ((state & 0x4000L) != 0 /* is-active asPStringWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, IsSubtypeNode, PRaiseNode) */) {
                    // The library itself is passed as the library for the receiver, because this
                    // instance already serves PArray receivers.
                    PythonObjectLibrary asPStringWithStateNode__lib__ = this;
                    return $pArrayGenCastReceiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, isSubtypeNode, raise);
                } else {
                    // Drops compiled code that treated the unset bit as a constant; after
                    // specialization the code is compiled again with the bit set.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPStringWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState);
                }
            }

            /**
             * Creates the nodes for asPStringWithState while holding the lock, publishes bit
             * 0x4000, then runs the conversion. It takes PythonAbstractObject only as a static
             * type; the caller always passes the PArray it has already cast.
             */
            private Object asPStringWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState) {
                // All slow paths in this class use the same lock, so two messages that specialize
                // at once cannot both create the shared methodLib, raise or gotState.
                Lock lock = getLock();
                // Records whether the lock is still held, so the finally block unlocks only when
                // the early unlock was not reached, for example when creating a node throws.
                boolean hasLock = true;
                lock.lock();
                // The state is read again under the lock because another message may have added
                // its own bit since the fast path read it; the OR below keeps those bits.
                long state = state_;
                try {
                    PythonObjectLibrary asPStringWithStateNode__lib__ = null;
                    asPStringWithStateNode__lib__ = this;
                    // Dispatch limit 1 means this child library caches a single receiver class
                    // before it falls back to a generic lookup.
                    asPStringWithStateNode__resultLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Only created when null, because asPStringWithState is the only message here
                    // that uses isSubtypeNode, but the field might already be set.
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Both the local copy and the field are updated; because state_ is volatile,
                    // this write is made after the node fields above are set, which is what the
                    // fast path relies on.
                    state_ = state |= 0x4000L;
                    // The lock is released before calling PArray, so Python code run by the
                    // conversion cannot deadlock by re-entering another slow path on this library.
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.asPStringWithState(threadState, asPStringWithStateNode__lib__, asPStringWithStateNode__resultLib_, this.isSubtypeNode, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Gets an int file descriptor for the array through PArray.asFileDescriptorWithState,
             * which is given both dispatched libraries, the raise node and three profiling
             * helpers.
             */
            @Override
            public int asFileDescriptorWithState(Object $receiver, PArguments.ThreadState threadState) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x8000 guarantees that all eight arguments below were created, because its
                // slow path sets every one of them before setting the bit.
                if ((state & 0x8000L) != 0 /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */) {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = this;
                    return $pArrayGenCastReceiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asFileDescriptorWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState);
                }
            }

            /**
             * Builds every node that descriptor conversion needs under the lock; methodLib and
             * raise are reused when another message has already created them.
             */
            private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
                    asFileDescriptorWithStateNode__lib__ = this;
                    // If lookupAndCallSpecialMethodWithState or
                    // lookupAndCallRegularMethodWithState specialized first, their methodLib is
                    // reused, so these three messages share one dispatch cache of limit 2.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Assigned without a null check because no other message uses this field.
                    asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // BranchProfile is not a Node, so it is assigned directly, without insert.
                    asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
                    asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
                    asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
                    asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
                    // With, for example, state 0x4000 already set, state becomes 0x4000 | 0x8000 =
                    // 0xC000, and both messages take their fast path from then on.
                    state_ = state |= 0x8000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.asFileDescriptorWithState(threadState, asFileDescriptorWithStateNode__lib__, this.methodLib, asFileDescriptorWithStateNode__libResult_, this.raise,
                                    asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_,
                                    asFileDescriptorWithStateNode__isAttrError_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up an attribute on the array through PArray.lookupAttributeInternal, passing
             * the shared gotState profile and a lookup node; strict is passed on unchanged.
             */
            @Override
            protected Object lookupAttributeInternal(Object $receiver, PArguments.ThreadState threadState, String key, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x10000 means that both gotState and the lookup node are set.
                if ((state & 0x10000L) != 0 /* is-active lookupAttributeInternal(ThreadState, String, boolean, ConditionProfile, LookupAttributeNode) */) {
                    return $pArrayGenCastReceiver.lookupAttributeInternal(threadState, key, strict, gotState, lookupAttributeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeInternalNode_AndSpecialize($pArrayGenCastReceiver, threadState, key, strict);
                }
            }

            /**
             * Creates the profile and lookup node for lookupAttributeInternal under the lock and
             * then performs the lookup outside it.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // gotState is shared with callObjectWithState, so it is created only if that
                    // message has not already done so.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    // Inserting the lookup node adopts it under this library, so it belongs to the
                    // same root node as the library.
                    lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    state_ = state |= 0x10000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.lookupAttributeInternal(threadState, key, strict, this.gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up an attribute on the array's type through
             * PArray.lookupAttributeOnTypeInternal, giving it this library and a type-lookup node;
             * it uses no thread state.
             */
            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, String key, boolean strict) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                if ((state & 0x20000L) != 0 /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    // As in the other messages, the library itself serves as the library for the
                    // PArray receiver.
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return $pArrayGenCastReceiver.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize($pArrayGenCastReceiver, key, strict);
                }
            }

            /**
             * Creates only the type-lookup node, sets bit 0x20000 and runs the lookup after
             * releasing the lock.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, String key, boolean strict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // Assigned unconditionally because only this message uses the node; the bit
                    // set on the next line stops later calls from reaching this point.
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state |= 0x20000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.lookupAttributeOnTypeInternal(key, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls the array as a Python callable through PArray.callObjectWithState, passing the
             * argument array together with gotState and a CallNode.
             */
            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState threadState, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x40000 means that gotState and the CallNode are ready; the varargs array is
                // passed on as is.
                if ((state & 0x40000L) != 0 /* is-active callObjectWithState(ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return $pArrayGenCastReceiver.callObjectWithState(threadState, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState, arguments);
                }
            }

            /**
             * Creates the call node and, if still missing, the shared profile, under the lock; the
             * call itself runs after the lock is released.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The null check keeps one profile for both messages that use gotState, so
                    // data gathered by one is not thrown away when the other specializes.
                    if (this.gotState == null) {
                        this.gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
                    state_ = state |= 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.callObjectWithState(threadState, arguments, this.gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Calls an unbound method object with an explicit receiver and arguments through
             * PArray.callUnboundMethodWithState, using a dedicated call node.
             */
            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState threadState, Object receiver, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x80000 means that callUnboundMethodWithStateNode__call_ is non-null.
                if ((state & 0x80000L) != 0 /* is-active callUnboundMethodWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return $pArrayGenCastReceiver.callUnboundMethodWithState(threadState, receiver, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState, receiver, arguments);
                }
            }

            /**
             * Creates the unbound-method call node for this message, publishes bit 0x80000 and
             * calls PArray outside the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, Object receiver, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // This node is separate from the one used by
                    // callUnboundMethodIgnoreGetExceptionWithState, so each message keeps its own
                    // call-site cache.
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state |= 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.callUnboundMethodWithState(threadState, receiver, arguments, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like callUnboundMethodWithState, but forwards to the PArray variant whose name says
             * it ignores exceptions from the get step; it uses its own call node.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState threadState, Object receiver, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x100000 means that the dedicated call node for this message has been
                // inserted.
                if ((state & 0x100000L) != 0 /* is-active callUnboundMethodIgnoreGetExceptionWithState(ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return $pArrayGenCastReceiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, receiver, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState, receiver, arguments);
                }
            }

            /**
             * Creates the node under the lock, sets bit 0x100000 and calls PArray after unlocking.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, Object receiver, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The factory is the same as in the plain variant, but the instance is
                    // distinct, so the two messages never share one node.
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state |= 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, receiver, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up a special method by name and calls it through
             * PArray.lookupAndCallSpecialMethodWithState, passing this library and the shared
             * methodLib.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x200000 means that methodLib has been created, whether by this message or
                // by an earlier one that shares it.
                if ((state & 0x200000L) != 0 /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return $pArrayGenCastReceiver.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState, name, arguments);
                }
            }

            /**
             * This message needs only methodLib, so its slow path creates that library if needed
             * and then sets the bit.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // Whichever of the three methodLib users specializes first creates it; the
                    // others find it non-null here and reuse it.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state |= 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.lookupAndCallSpecialMethodWithState(threadState, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Looks up a regular method by name and calls it through
             * PArray.lookupAndCallRegularMethodWithState, with the same libraries as the
             * special-method variant.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState threadState, String name, Object... arguments) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PArray $pArrayGenCastReceiver = (PArray) $receiver;
                long state = state_;
                // Bit 0x400000 is the highest bit used in this class; when set, methodLib is known
                // to be non-null.
                if ((state & 0x400000L) != 0 /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return $pArrayGenCastReceiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize($pArrayGenCastReceiver, threadState, name, arguments);
                }
            }

            /**
             * The same steps as the special-method slow path, but it publishes bit 0x400000 and
             * forwards to the regular-method lookup.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject $pArrayGenCastReceiver, PArguments.ThreadState threadState, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    // The null check keeps methodLib's dispatch cache shared with the other two
                    // messages that use it.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Once the bit is published, later calls take the fast path and never take the
                    // lock again for this message.
                    state_ = state |= 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return $pArrayGenCastReceiver.lookupAndCallRegularMethodWithState(threadState, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, this.methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }

}
