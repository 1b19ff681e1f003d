/*
 * Implements the cached PythonObjectLibrary messages for PList receivers by forwarding each
 * message to the PList method of the same name, together with helper nodes and profiles kept in
 * the library instance. Each message reads the volatile state_ word and tests its own bit. If the
 * bit is set, it calls PList directly with the stored helpers. If it is clear, it leaves compiled
 * code, takes the library lock, creates and inserts the helpers, sets the bit, releases the lock
 * and then makes the same call. The methodLib and raise helpers are shared by several messages and
 * created only by whichever of them specializes first.
 */
package com.oracle.graal.python.builtins.objects.list;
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
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

// Generated PListGen class. It holds the cached PythonObjectLibrary exports for PList:
// each library method checks the receiver, uses its specialized cached path when the
// matching state bit is set, and otherwise specializes the node set under a lock.
@GeneratedBy(PList.class)
final class PListGen {

    /**
     * Resolved once when the class loads; in this code it is used only to create the dispatched
     * methodLib child.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PList.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A node-based library whose helper fields start out null and are filled in one message at
         * a time. Specializing one message leaves the others untouched. state_ bits are only ever
         * ORed in here, never cleared, so a message stays on its fast path once specialized.
         */
        @GeneratedBy(PList.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per specialized message: bit 17 (131072) lookupAttributeOnTypeInternal,
             * through bit 25 (33554432) asJavaDoubleWithState. Volatile, so a fast path that reads
             * it without the lock and sees a bit also sees the helper fields written before that
             * bit. CompilationFinal means compiled code treats it as a constant, which is why
             * every slow path invalidates before changing it.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a limit of 2, passed to PList as a second library argument.
             * It is created at most once, behind a null check under the lock, by whichever of
             * lookupAndCallSpecial, lookupAndCallRegular, asPInt or asJavaDouble specializes
             * first; the others reuse it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Profile passed only to PList.callObjectWithState; it is created behind a null check
             * during that message's specialization.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise node shared by asPIntWithState, asSizeWithState and asJavaDoubleWithState; the
             * first of them to specialize creates it and the others find it non-null.
             */
            @Node.Child private PRaiseNode raise;
            // These are for the lookup attribute on type nodes:
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            // These are for the call object nodes:
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            // These are for the call unbound method nodes:
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            // These are for the call unbound method ignoring get exceptions nodes:
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            // These are for the primitive methods nodes:
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            /**
             * Neither asPInt profile is null-checked; both are replaced with new ones whenever the
             * asPInt slow path runs.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            // These are for the primitive methods nodes:
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            /**
             * The asSize profiles, like castToLong below, are created without a null check, so
             * each run of the asSize slow path replaces them.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            // These are for the primitive methods nodes:
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            /**
             * asJavaDouble's two profiles and this cast node belong to that message alone; only
             * raise and methodLib are shared with other messages.
             */
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            @Override
            protected Object lookupAttributeOnTypeInternal(Object $receiver, String attrName, boolean strict) {
                // Both assertions run only when Java assertions are enabled. The second requires
                // this library to be adopted into a node tree under a RootNode before any message
                // runs, since the slow paths insert child nodes into it.
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The receiver must be a PList; a receiver of any other class fails here with
                // ClassCastException.
                PList this_ = (PList) $receiver;
                // Read the volatile field once, so the bit test below works on a single snapshot.
                long state = state_;
                // Bit 17 set means the lookup node was already inserted. The library argument is
                // this instance itself, so PList receives the same cached library that is handling
                // the message.
                if ((state & 0b100000000000000000L) != 0 /* is-state_0 lookupAttributeOnTypeInternal(PythonAbstractObject, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */) {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
                    return this_.lookupAttributeOnTypeInternal(attrName, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
                } else {
                    // state_ and the helper fields are compilation-final and are about to change,
                    // so compiled code is invalidated and the slow path runs in the interpreter.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAttributeOnTypeInternalNode_AndSpecialize(this_, attrName, strict);
                }
            }

            /**
             * Inserts a new lookup node, publishes bit 17, unlocks, then performs the lookup. The
             * node is created without a null check, so a second entry here, such as a second
             * thread that saw the bit clear, replaces the earlier node.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject this_, String attrName, boolean strict) {
                Lock lock = getLock();
                // Tells the finally block whether it still owns the lock. An exception thrown
                // while creating the node releases the lock there, and the normal path, which
                // unlocks early, does not unlock twice.
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
                    lookupAttributeOnTypeInternalNode__lib__ = this;
                    // insert adopts the new node as a child of this library, so it gets a parent
                    // in the tree before it is used.
                    lookupAttributeOnTypeInternalNode__lookup_ = super.insert((PythonAbstractObject.LookupAttributeOnTypeNode) (PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create()));
                    {
                        // The bit is written after the node field, so the volatile write publishes
                        // the node to any fast-path reader that sees the bit.
                        state_ = state = state | 0b100000000000000000L /* set-state_0 lookupAttributeOnTypeInternal(PythonAbstractObject, String, boolean, PythonObjectLibrary, LookupAttributeOnTypeNode) */;
                        // Unlock before delegating, so the PList call does not run while the lock
                        // is held.
                        lock.unlock();
                        hasLock = false;
                        return this_.lookupAttributeOnTypeInternal(attrName, strict, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callObjectWithState(Object $receiver, PArguments.ThreadState state, Object... arguments) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 18 (262144) marks callObjectWithState as specialized, meaning gotState and
                // the call node are both in place.
                if ((state_0 & 0b1000000000000000000L) != 0 /* is-state_0 callObjectWithState(PythonAbstractObject, ThreadState, Object[], ConditionProfile, CallNode) */) {
                    return this_.callObjectWithState(state, arguments, gotState, callObjectWithStateNode__callNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callObjectWithStateNode_AndSpecialize(this_, state, arguments);
                }
            }

            /**
             * Keeps an existing gotState, but always inserts a new CallNode. The bit is set only
             * after both fields are written.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    if (gotState == null) {
                        {
                            gotState = ConditionProfile.create();
                        }
                    }
                    // insert makes the CallNode a child of this library, which it must be before
                    // PList can execute it.
                    callObjectWithStateNode__callNode_ = super.insert((CallNode) (CallNode.create()));
                    {
                        // Publishing the bit after both writes means a fast path that sees bit 18
                        // never reads a null gotState or call node.
                        state_ = state_0 = state_0 | 0b1000000000000000000L /* set-state_0 callObjectWithState(PythonAbstractObject, ThreadState, Object[], ConditionProfile, CallNode) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.callObjectWithState(state, arguments, gotState, callObjectWithStateNode__callNode_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodWithState(Object $receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 19 (524288): use the call node kept for this message. The
                // ignore-get-exception message below has its own node, so the two never share one.
                if ((state_0 & 0b10000000000000000000L) != 0 /* is-state_0 callUnboundMethodWithState(PythonAbstractObject, ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return this_.callUnboundMethodWithState(state, method, arguments, callUnboundMethodWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodWithStateNode_AndSpecialize(this_, state, method, arguments);
                }
            }

            /**
             * Same locking pattern as the other slow paths: insert a new CallUnboundMethodNode,
             * set bit 19, release the lock, then delegate with the caller's state, method and
             * arguments unchanged.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    callUnboundMethodWithStateNode__call_ = super.insert((PythonAbstractObject.CallUnboundMethodNode) (PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    {
                        // Bit 19 is ORed into the snapshot read under the lock, so bits set
                        // earlier by other messages are kept.
                        state_ = state_0 = state_0 | 0b10000000000000000000L /* set-state_0 callUnboundMethodWithState(PythonAbstractObject, ThreadState, Object, Object[], CallUnboundMethodNode) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.callUnboundMethodWithState(state, method, arguments, callUnboundMethodWithStateNode__call_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object $receiver, PArguments.ThreadState state, Object method, Object... arguments) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 20 (1048576) guards the second CallUnboundMethodNode field, which is used
                // only by this message.
                if ((state_0 & 0b100000000000000000000L) != 0 /* is-state_0 callUnboundMethodIgnoreGetExceptionWithState(PythonAbstractObject, ThreadState, Object, Object[], CallUnboundMethodNode) */) {
                    return this_.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(this_, state, method, arguments);
                }
            }

            /**
             * Creates this message's own CallUnboundMethodNode, then sets bit 20; the node for
             * callUnboundMethodWithState is neither read nor changed here.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state, Object method, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert((PythonAbstractObject.CallUnboundMethodNode) (PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create()));
                    {
                        state_ = state_0 = state_0 | 0b100000000000000000000L /* set-state_0 callUnboundMethodIgnoreGetExceptionWithState(PythonAbstractObject, ThreadState, Object, Object[], CallUnboundMethodNode) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.callUnboundMethodIgnoreGetExceptionWithState(state, method, arguments, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object $receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 21 (2097152): PList gets two libraries, this cached instance as plib and the
                // shared dispatched methodLib.
                if ((state_0 & 0b1000000000000000000000L) != 0 /* is-state_0 lookupAndCallSpecialMethodWithState(PythonAbstractObject, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return this_.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(this_, state, name, arguments);
                }
            }

            /**
             * Needs only methodLib, which may already exist if another message specialized first;
             * in that case it is reused, and only bit 21 is added.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    // Null check under the lock, so a methodLib created earlier by another message
                    // is not replaced while that message may be using it.
                    if (methodLib == null) {
                        {
                            methodLib = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                    }
                    {
                        // No helper node belongs to this message alone, so setting the bit is all
                        // that is left once methodLib exists.
                        state_ = state_0 = state_0 | 0b1000000000000000000000L /* set-state_0 lookupAndCallSpecialMethodWithState(PythonAbstractObject, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.lookupAndCallSpecialMethodWithState(state, name, arguments, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object $receiver, PArguments.ThreadState state, String name, Object... arguments) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 22 (4194304): same arguments as the special-method message, with this
                // instance and the shared methodLib.
                if ((state_0 & 0b10000000000000000000000L) != 0 /* is-state_0 lookupAndCallRegularMethodWithState(PythonAbstractObject, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return this_.lookupAndCallRegularMethodWithState(state, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(this_, state, name, arguments);
                }
            }

            /**
             * Same as the special-method slow path, but sets bit 22. Whichever of the two runs
             * first creates methodLib, and the other reuses it.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state, String name, Object[] arguments) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        {
                            methodLib = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                    }
                    {
                        state_ = state_0 = state_0 | 0b10000000000000000000000L /* set-state_0 lookupAndCallRegularMethodWithState(PythonAbstractObject, ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.lookupAndCallRegularMethodWithState(state, name, arguments, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object $receiver, PArguments.ThreadState state) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 23 (8388608): the call needs this instance, methodLib, raise and both
                // profiles, all of them set before the bit was published.
                if ((state_0 & 0b100000000000000000000000L) != 0 /* is-state_0 asPIntWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return this_.asPIntWithState(state, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(this_, state);
                }
            }

            /**
             * Shared helpers (methodLib, raise) are created only if missing, while the two asPInt
             * profiles are always new. All of this happens before bit 23 is set.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        {
                            methodLib = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                    }
                    // raise may already have been created by asSize or asJavaDouble; the null
                    // check keeps the existing node.
                    if (raise == null) {
                        {
                            raise = super.insert((PRaiseNode) (PRaiseNode.create()));
                        }
                    }
                    {
                        asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                        // Written last, so the fast path never sees bit 23 with an unset profile
                        // or a null raise node.
                        state_ = state_0 = state_0 | 0b100000000000000000000000L /* set-state_0 asPIntWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.asPIntWithState(state, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object $receiver, Object o, PArguments.ThreadState state) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 24 (16777216): the argument o is passed through to PList unchanged. This
                // message uses no methodLib, only this instance, the two profiles, raise and
                // castToLong.
                if ((state_0 & 0b1000000000000000000000000L) != 0 /* is-state_0 asSizeWithState(PythonAbstractObject, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    // Returns an int directly; the same PList method is called on both paths, so
                    // results and exceptions do not depend on whether specialization has happened.
                    return this_.asSizeWithState(o, state, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(this_, o, state);
                }
            }

            /**
             * Creates the overflow and ignoreOverflow profiles and the cast node without null
             * checks, creates raise only if missing, sets bit 24, then delegates.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject this_, Object o, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    {
                        asSizeWithStateNode__overflow_ = BranchProfile.create();
                        asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                        if (raise == null) {
                            {
                                raise = super.insert((PRaiseNode) (PRaiseNode.create()));
                            }
                        }
                        // The cast node is inserted as a child, unlike the profiles, which are
                        // plain objects stored in fields.
                        asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode) (CastToJavaLongLossyNode.create()));
                        // Setting bit 24 after all four helpers are written keeps the fast path
                        // from seeing a partly built set.
                        state_ = state_0 = state_0 | 0b1000000000000000000000000L /* set-state_0 asSizeWithState(PythonAbstractObject, Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.asSizeWithState(o, state, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState state) {
                assert this.accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PList this_ = (PList) $receiver;
                long state_0 = state_;
                // Bit 25 (33554432): this is the highest bit these messages use, and the call
                // passes both libraries, both profiles, the cast node and raise.
                if ((state_0 & 0b10000000000000000000000000L) != 0 /* is-state_0 asJavaDoubleWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return this_.asJavaDoubleWithState(state, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(this_, state);
                }
            }

            /**
             * Creates methodLib and raise only if missing; the two profiles and the cast node are
             * always new. Bit 25 is set last, then the lock is released before delegating.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject this_, PArguments.ThreadState state) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state_0 = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        {
                            methodLib = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                    }
                    {
                        asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode) (CastToJavaDoubleNode.create()));
                        asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                        // raise is checked after the cast node is inserted; the order does not
                        // matter because nothing is published until the bit is set below.
                        if (raise == null) {
                            {
                                raise = super.insert((PRaiseNode) (PRaiseNode.create()));
                            }
                        }
                        // As in every slow path, OR the bit into the locked snapshot and write it
                        // back before unlocking, so the next call to asJavaDoubleWithState takes
                        // the fast path.
                        state_ = state_0 = state_0 | 0b10000000000000000000000000L /* set-state_0 asJavaDoubleWithState(PythonAbstractObject, ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                        lock.unlock();
                        hasLock = false;
                        return this_.asJavaDoubleWithState(state, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);

                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }

}
