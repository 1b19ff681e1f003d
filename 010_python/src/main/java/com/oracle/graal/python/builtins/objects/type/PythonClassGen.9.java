/*
 * Implements a set of PythonObjectLibrary messages for PythonClass receivers in a cached,
 * self-specializing form. Each message tests one bit in a shared state word, and once that bit is
 * set it forwards directly to the matching PythonClass method along with the helper nodes and
 * profiles it has cached. A message that finds its bit clear leaves compiled code, takes the
 * node's lock, creates and adopts the helpers it needs, sets its bit, releases the lock and only
 * then performs the call. The dispatched method library, the raise node and the subtype node are
 * shared between messages and are created only while still null, so whichever message specializes
 * first creates them for the rest. The state word only ever gains bits, so a message that has
 * specialized never goes back to its slow path.
 */
package com.oracle.graal.python.builtins.objects.type;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PythonClass.class)
final class PythonClassGen {

    /**
     * Resolved once when the class loads and used only to create the dispatched method library;
     * every Cached instance shares it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PythonClass.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance caches helpers for a single call site of the library; its fields start null
         * and are filled in lazily as individual messages specialize.
         */
        @GeneratedBy(PythonClass.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * One bit per specialized message, from 0x100000 for callUnboundMethodWithState up to
             * 0x20000000 for isContextManager. Because it is compilation-final, compiled code
             * treats the bit tests as constants, so the public entry points call a specialize path
             * only after transferToInterpreterAndInvalidate. Volatile makes a write done under the
             * lock visible to threads that read it on the fast path without locking.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library with a cache limit of 2, passed to PythonClass as a second
             * library next to this one. It is shared by the special and regular lookups and by
             * asPIntWithState, asJavaDoubleWithState and asJavaLongWithState.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the four numeric conversion messages and created by whichever of them
             * specializes first.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used only by typeCheck; it is created in that message's slow path and kept if it
             * already exists.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * The two unbound-method messages each get their own call node, created
             * unconditionally when that message's bit is first set; they never share one.
             */
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
            @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
            /**
             * The profiles and cast nodes from here on each belong to the single message named by
             * their prefix. Each one stays null until that message's bit in state_ is set.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;

            /**
             * Slow path for callUnboundMethodWithState. It stores a freshly adopted call node,
             * publishes bit 0x100000 and releases the lock before calling, so the Python-level
             * call itself runs without holding the lock.
             */
            private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState, Object name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Read under the lock so that bits another thread set while this one waited are
                // kept when this path ORs in its own bit.
                long state = state_;
                try {
                    // The node is stored before the bit is written. A thread that sees the bit
                    // through the volatile read on the fast path is therefore guaranteed to see a
                    // non-null node.
                    callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state |= 0x100000;
                    // hasLock is cleared right after unlocking so the finally block does not
                    // unlock a second time. If node creation or insert throws first, finally still
                    // releases the lock.
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.callUnboundMethodWithState(threadState, name, args, callUnboundMethodWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The receiver must be a PythonClass, which accepts checks. The library must already
             * be adopted under a RootNode, because its cached helpers are inserted into that node
             * tree.
             */
            @Override
            public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState threadState, Object name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                // Example: if state_ is 0x100000, only the plain unbound call has specialized, so
                // 0x100000 & 0x200000 is 0 and this message still takes the slow path.
                if ((state & 0x200000) != 0) {
                    return pythonClass.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                }
                // Invalidates compiled code that assumed this bit was clear, so recompilation sees
                // the state change the slow path is about to make.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(pythonClass, threadState, name, args);
            }

            /**
             * Same locking and publishing order as the plain unbound-call slow path, but with its
             * own call node and bit 0x200000.
             */
            private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState, Object name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
                    this.state_ = state |= 0x200000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.callUnboundMethodIgnoreGetExceptionWithState(threadState, name, args, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Passes this library as the first library and methodLib as the second. Only bit
             * 0x400000 proves that methodLib is non-null here, since it may not exist before some
             * message that creates it has specialized.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x400000) != 0) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    return pythonClass.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(pythonClass, threadState, name, args);
            }

            /**
             * Reuses methodLib if another message has already created it. Specializing several
             * messages therefore leaves one dispatched library rather than one per message.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
                    lookupAndCallSpecialMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Example: if state_ was 0x1000000 after asPIntWithState specialized, it
                    // becomes 0x1400000 here, and both messages then stay on their fast paths.
                    this.state_ = state |= 0x400000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same shape as the special-method lookup but guarded by bit 0x800000, and it shares
             * methodLib with that message.
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x800000) != 0) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    return pythonClass.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(pythonClass, threadState, name, args);
            }

            /**
             * The lock serializes this path with every other specialize path on the node. Two
             * threads that reach it at once then build the shared helpers only once.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
                    lookupAndCallRegularMethodWithStateNode__plib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.state_ = state |= 0x800000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with the shared methodLib and raise node and two condition profiles owned
             * by this message, all guarded by bit 0x1000000.
             */
            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x1000000) != 0) {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
                    return pythonClass.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPIntWithStateNode_AndSpecialize(pythonClass, threadState);
            }

            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode__lib__ = null;
                    asPIntWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // raise may already exist if asSizeWithState, asJavaDoubleWithState or
                    // asJavaLongWithState specialized earlier; in that case it is reused.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // These profiles are created anew here rather than checked for null, because
                    // no other message uses them. They are plain objects, not child nodes, so they
                    // are assigned without insert.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    this.state_ = state |= 0x1000000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.asPIntWithState(threadState, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Here the value to convert comes in as an argument, not as the receiver. PythonClass
             * receives it together with this library, the two overflow profiles, the raise node
             * and the lossy long cast, all guarded by bit 0x2000000.
             */
            @Override
            public int asSizeWithState(Object receiver, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x2000000) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return pythonClass.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(pythonClass, value, threadState);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    // Unlike the other numeric conversions, this message neither creates methodLib
                    // nor passes it on, so specializing it alone leaves methodLib null.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    // The cast is a child node and so is adopted with insert, whereas the profiles
                    // above are only assigned.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    this.state_ = state |= 0x2000000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with both shared libraries, the raise node, two profiles owned by this
             * message and a double cast node, all available once bit 0x4000000 is set.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x4000000) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return pythonClass.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(pythonClass, threadState);
            }

            /**
             * The order in which the helpers are created does not matter, because nothing becomes
             * visible to the fast path until the state bit is written last.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x4000000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_,
                                    asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with this library, methodLib, an exact long cast and the raise node once
             * bit 0x8000000 is set.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x8000000) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return pythonClass.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(pythonClass, threadState);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject pythonClass, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // This exact cast is kept in a separate field from the lossy cast used by
                    // asSizeWithState, so the two conversions never share a cast node.
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state |= 0x8000000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards other together with a same-type node owned by this message and the shared
             * subtype node, guarded by bit 0x10000000.
             */
            @Override
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x10000000) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return pythonClass.typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(pythonClass, other);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject pythonClass, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    // Created unconditionally, unlike isSubtypeNode below, because only this
                    // message holds a same-type node.
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    this.state_ = state |= 0x10000000;
                    lock.unlock();
                    hasLock = false;
                    return pythonClass.typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Uses the highest bit in this class, 0x20000000. The fast path passes only this
             * library and the cached condition profile.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PythonClass pythonClass = (PythonClass) receiver;
                long state = 0;
                state = this.state_;
                if ((state & 0x20000000) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return pythonClass.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                // Deoptimizes before changing any state. Later calls see the bit set and pass the
                // cached profile straight through.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(pythonClass);
            }

        }

    }
}
