/*
 * Implements the cached PythonObjectLibrary messages for PBaseException receivers by forwarding
 * each one to the PBaseException method of the same name, together with helper nodes and profiles
 * kept in fields. Each message reads one bit of state_. If the bit is set, it calls straight
 * through with the stored helpers. If not, it leaves compiled code, invalidates it, and calls an
 * _AndSpecialize method. That method creates the helpers under the library lock, sets the bit,
 * releases the lock and then makes the call. Helpers shared by several messages (gotState,
 * methodLib, raise) are created only while still null, so whichever message specializes first
 * creates them and later ones reuse them.
 */
package com.oracle.graal.python.builtins.objects.exception;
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

/**
 * Holds the resolved library factory and the export class whose Cached library serves
 * PBaseException receivers.
 */
@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Resolved once when the class initializes. The specialize methods use it to build methodLib
     * as a dispatched library with a limit of 2, which handles up to two receiver classes before
     * it switches to generic dispatch.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBaseException.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * A node-based library, so its helpers live in its own fields and are adopted as children
         * through insert. Before any message runs, the assertions in each message require that
         * this library accepts the receiver and that it is already attached under a RootNode.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set recording which messages have their helpers ready: 0x20000
             * lookupAttributeInternal, 0x40000 lookupAttributeOnTypeInternal, 0x80000
             * callObjectWithState, 0x100000 callUnboundMethodWithState, 0x200000 the
             * ignore-get-exception variant, 0x400000 special-method calls, 0x800000 regular-method
             * calls, 0x1000000 asPIntWithState, 0x2000000 asSizeWithState and 0x4000000
             * asJavaDoubleWithState. It is written only while the lock is held, with bits OR-ed in
             * and never cleared here. Compiled code treats its value as constant, so each write
             * first invalidates that code.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by the special-method, regular-method and asPInt messages, and read by
             * asJavaDouble. Whichever of those specializes first creates it, so it must not be
             * replaced afterwards.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by lookupAttributeInternal and callObjectWithState; created by whichever of
             * the two specializes first.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
            /**
             * Raise helper shared by asPIntWithState, asSizeWithState and asJavaDoubleWithState.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
            @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
            @Node.Child private CallNode callObjectWithStateNode__callNode_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * The two asPInt profiles belong to that message alone, so its specialize step creates
             * them without a null check.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            /**
             * Profiles and cast node used only by asSizeWithState. Its specialize step assigns
             * them each time it runs.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            /**
             * Helpers passed only by asJavaDoubleWithState; raise and methodLib are the shared
             * fields above.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;

            /**
             * Slow path for lookupAttributeInternal. It runs after the fast path has left compiled
             * code. With the lock held, it creates the helpers and publishes the bit, then
             * releases the lock and performs the lookup.
             */
            private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String attrName, boolean isMethod) {
                Lock lock = getLock();
                // hasLock tells the finally block whether an unlock is still due. If creating a
                // helper throws, the lock is still released. After the early release at the end of
                // the try, the finally block does not unlock a second time.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Guarded by null because callObjectWithState may already have created this
                    // profile, and both messages must pass the same one.
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    // insert adopts the new node as a child of this library, so it belongs to the
                    // same tree as the caller.
                    lookupAttributeInternalNode__lookup_ = insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
                    // The bit is set only after every helper is stored. A fast-path reader that
                    // sees the bit set therefore never gets a null helper.
                    state_ = state_ | 0x20000L;
                    // The lock is released before the receiver call, so the lookup itself never
                    // runs while holding it.
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeInternal(threadState, attrName, isMethod, gotState, lookupAttributeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * This message needs no profile. The library passes itself as lib, so lookups on the
             * type dispatch back through this same cached instance.
             */
            private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String attrName, boolean isMethod) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    lookupAttributeOnTypeInternalNode__lookup_ = insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
                    state_ = state_ | 0x40000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAttributeOnTypeInternal(attrName, isMethod, lib, lookupAttributeOnTypeInternalNode__lookup_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for callObjectWithState. It shares gotState with lookupAttributeInternal
             * but keeps its own CallNode.
             */
            private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    if (gotState == null) {
                        gotState = ConditionProfile.create();
                    }
                    callObjectWithStateNode__callNode_ = insert(CallNode.create());
                    state_ = state_ | 0x80000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callObjectWithState(threadState, args, gotState, callObjectWithStateNode__callNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Each of the two unbound-method messages gets its own CallUnboundMethodNode. Neither
             * reuses the other's node, so each specializes to its own call pattern.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    callUnboundMethodWithStateNode__call_ = insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state_ | 0x100000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodWithState(threadState, method, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, Object method, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    state_ = state_ | 0x200000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for special-method calls. The library passes itself as plib and creates
             * methodLib only if another message has not done so already.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        methodLib = insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as the special-method path but with bit 0x800000. The two share one
             * methodLib instance.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        methodLib = insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state_ = state_ | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, plib, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for asPIntWithState. It reuses or creates the shared methodLib and raise,
             * then builds fresh index and int profiles before setting bit 0x1000000.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = insert(PBaseExceptionGen.PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state_ = state_ | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Slow path for asSizeWithState, which returns an int. Both profiles and the lossy
             * long cast are assigned on every run, while raise is shared with the other
             * conversions. errorType is passed through to the receiver unchanged.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object errorType, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    asSizeWithStateNode__castToLong_ = insert(CastToJavaLongLossyNode.create());
                    state_ = state_ | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(errorType, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected Object lookupAttributeInternal(Object receiver__, PArguments.ThreadState threadState, String attrName, boolean isMethod) {
                // The assertions only run when assertions are enabled. The cast on the next lines
                // relies on accepts having admitted a PBaseException.
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                // state_ is read once into a local, so the bit test uses a single read of the
                // volatile field.
                long state = state_;
                // Fast path. The bit proves that gotState and the lookup node were stored before
                // it was published.
                if ((state & 0x20000L) != 0L) {
                    return receiver.lookupAttributeInternal(threadState, attrName, isMethod, this.gotState, this.lookupAttributeInternalNode__lookup_);
                }
                // Leaves compiled code and invalidates it, since specializing changes state_,
                // which compiled code treated as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeInternalNode_AndSpecialize(receiver, threadState, attrName, isMethod);
            }

            @Override
            protected Object lookupAttributeOnTypeInternal(Object receiver__, String attrName, boolean isMethod) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Nothing stored is needed beyond the lookup node; the library itself stands in as
                // lib.
                if ((state & 0x40000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver.lookupAttributeOnTypeInternal(attrName, isMethod, lib, this.lookupAttributeOnTypeInternalNode__lookup_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAttributeOnTypeInternalNode_AndSpecialize(receiver, attrName, isMethod);
            }

            @Override
            public Object callObjectWithState(Object receiver__, PArguments.ThreadState threadState, Object... args) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Passes the shared gotState profile. That field is filled either here or by
                // lookupAttributeInternal, and both paths set it before their own bit.
                if ((state & 0x80000L) != 0L) {
                    return receiver.callObjectWithState(threadState, args, this.gotState, this.callObjectWithStateNode__callNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callObjectWithStateNode_AndSpecialize(receiver, threadState, args);
            }

            @Override
            public Object callUnboundMethodWithState(Object receiver__, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Fast path. It uses the node owned by this message alone.
                if ((state & 0x100000L) != 0L) {
                    return receiver.callUnboundMethodWithState(threadState, method, args, this.callUnboundMethodWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver__, PArguments.ThreadState threadState, Object method, Object... args) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Same as the previous message except for bit 0x200000 and its separate call node.
                if ((state & 0x200000L) != 0L) {
                    return receiver.callUnboundMethodIgnoreGetExceptionWithState(threadState, method, args, this.callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(receiver, threadState, method, args);
            }

            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver__, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // methodLib is known to be set because the specialize step stores it before
                // setting 0x400000.
                if ((state & 0x400000L) != 0L) {
                    PythonObjectLibrary plib = this;
                    return receiver.lookupAndCallSpecialMethodWithState(threadState, name, args, plib, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(receiver, threadState, name, args);
            }

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver__, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // The regular-method fast path passes the same methodLib field as the
                // special-method one.
                if ((state & 0x800000L) != 0L) {
                    PythonObjectLibrary plib = this;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, plib, this.methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(receiver, threadState, name, args);
            }

            @Override
            public Object asPIntWithState(Object receiver__, PArguments.ThreadState threadState) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Fast path. It passes this library, methodLib, raise and both profiles, all
                // stored before bit 0x1000000 was set.
                if ((state & 0x1000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver.asPIntWithState(threadState, lib, this.methodLib, this.raise, this.asPIntWithStateNode__hasIndexFunc_, this.asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(receiver, threadState);
            }

            @Override
            public int asSizeWithState(Object receiver__, Object errorType, PArguments.ThreadState threadState) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Fast path. Helpers are passed in the order asSizeWithState expects: overflow
                // branch, ignore-overflow condition, raise, then the lossy long cast.
                if ((state & 0x2000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver.asSizeWithState(errorType, threadState, lib, this.asSizeWithStateNode__overflow_, this.asSizeWithStateNode__ignoreOverflow_, this.raise, this.asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(receiver, errorType, threadState);
            }

            /**
             * Converts the receiver to a Java double by the same pattern. The bit is 0x4000000,
             * and the fast path passes methodLib, the index profile, the double cast, the float
             * profile and raise.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver__, PArguments.ThreadState threadState) {
                assert accepts(receiver__) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver = (PBaseException)receiver__;
                long state = state_;
                // Only taken once bit 0x4000000 is set. The shared methodLib and raise may also
                // have been created by other messages.
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver.asJavaDoubleWithState(threadState, lib, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                }
                // As with every other message, it leaves compiled code before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(receiver, threadState);
            }

        }

    }

}
