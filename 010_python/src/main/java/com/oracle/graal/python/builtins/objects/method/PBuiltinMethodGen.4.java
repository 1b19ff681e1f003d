/*
 * Implements the cached PythonObjectLibrary messages for PBuiltinMethod receivers by forwarding
 * each message to the matching PBuiltinMethod method, together with the helper nodes and profiles
 * that method needs. Each message owns one bit of state_. When its bit is set, the fast path
 * passes the fields that are already built. Otherwise execution leaves compiled code, and under
 * the library lock the message creates its nodes and profiles, sets its bit, releases the lock and
 * then delegates. Several messages share the children methodLib, raise and isSubtypeNode, so
 * whichever message specializes first creates each of them and later messages reuse it.
 */
package com.oracle.graal.python.builtins.objects.method;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongLossyNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBuiltinMethod.class)
final class PBuiltinMethodGen {
    /**
     * Resolved once per class load; its createDispatched calls produce the PythonObjectLibrary
     * children used for methodLib and for the iterator path's own method library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PBuiltinMethod.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        @GeneratedBy(PBuiltinMethod.class)
        private static final class Cached extends PythonObjectLibrary {
            /**
             * Bit set recording which messages are specialized; bits are only ever OR-ed in, never
             * cleared. For example, after lookupAndCallRegularMethodWithState specializes, state_
             * is 0x200000. A later asPIntWithState finds its bit clear, specializes, and leaves
             * 0x600000. It is volatile for publication across threads and compilation-final, so
             * compiled code treats it as a constant.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by lookupAndCallRegularMethodWithState, asPIntWithState,
             * asJavaDoubleWithState and asJavaLongWithState; created lazily by whichever of them
             * specializes first, hence the null checks before each insert.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raise node, lazily created by asPIntWithState, asSizeWithState,
             * asJavaDoubleWithState, asJavaLongWithState or getIteratorWithState, whichever
             * specializes first.
             */
            @Node.Child private PRaiseNode raise;

            /**
             * Only typeCheck uses this, but it is created behind a null check like the other
             * shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields with a message-name prefix belong to that single message and are assigned
             * only in its specialize method, before its state bit is set.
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
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            /**
             * Distinct from methodLib: getIteratorWithState always creates its own dispatched
             * library instead of reusing the shared one.
             */
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x200000L) != 0L) {
                    // The library hands itself to the receiver's method so that nested messages on
                    // the same receiver reuse this cache.
                    PythonObjectLibrary plib = this;
                    return method.lookupAndCallRegularMethodWithState(threadState, name, args, plib, methodLib);
                } else {
                    // state_ and the child fields are compilation-final, so compiled code that
                    // assumed the old state must be invalidated before they change.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return lookupAndCallRegularMethodWithStateNode_AndSpecialize(method, threadState, name, args);
                }
            }

            /**
             * Slow path. It runs at most once per message bit in the normal case, and holds the
             * lock while it builds children so that concurrent specializations don't insert
             * duplicate nodes.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Re-read under the lock so the OR below keeps any bits other messages set since
                // the unlocked read.
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    plib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }

                    // Setting the bit after methodLib is assigned means a thread that sees the bit
                    // through the volatile read also sees the initialized child.
                    state_ = state = state | 0x200000L;
                    // Released before delegating, so the Python-level call does not run while
                    // holding the lock; hasLock records this for the finally block.
                    lock.unlock();
                    hasLock = false;
                    return receiver.lookupAndCallRegularMethodWithState(threadState, name, args, plib, methodLib);
                } finally {
                    // Reached with hasLock still true only if something threw before the explicit
                    // unlock; this prevents a second unlock after a normal path.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object asPIntWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x400000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Needs methodLib, raise and both condition profiles, all of which are
                    // guaranteed non-null once bit 0x400000 is set.
                    return method.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPIntWithStateNode_AndSpecialize(method, threadState);
                }
            }

            /**
             * Lazily adds the shared methodLib and raise, then creates the two condition profiles
             * owned only by asPIntWithState.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // The profiles are assigned without null checks because nothing else writes
                    // them; they are ready before the state bit is published below.
                    asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state_ = state = state | 0x400000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asPIntWithState(threadState, lib, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public int asSizeWithState(Object receiver, Object value, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x800000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Uses raise and its own overflow profiles and lossy long cast, but not
                    // methodLib, so specializing this message alone leaves methodLib null.
                    return method.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asSizeWithStateNode_AndSpecialize(method, value, threadState);
                }
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject receiver, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    // The overflow branch profile and the ignore-overflow condition profile are
                    // private to asSizeWithState.
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    lib = this;
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // A lossy long cast node, distinct from the exact cast node that
                    // asJavaLongWithState creates for its own use.
                    asSizeWithStateNode__castToLong_ = insert(CastToJavaLongLossyNode.create());
                    state_ = state = state | 0x800000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asSizeWithState(value, threadState, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x1000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Passes methodLib, two condition profiles, a double-cast node and raise;
                    // every one of them is set before bit 0x1000000 is.
                    return method.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaDoubleWithStateNode_AndSpecialize(method, threadState);
                }
            }

            /**
             * Reuses or creates methodLib and raise, and always creates this message's own
             * profiles and cast node.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    // Inserted as a child so the cast node becomes part of this library's node
                    // tree and can be adopted and specialized.
                    asJavaDoubleWithStateNode__castToDouble_ = insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x1000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaDoubleWithState(threadState, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x2000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Needs methodLib, the exact long-cast node and raise, all set by the slow
                    // path before bit 0x2000000.
                    return method.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asJavaLongWithStateNode_AndSpecialize(method, threadState);
                }
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (methodLib == null) {
                        methodLib = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Exact conversion node, separate from asSizeWithState's lossy cast; each
                    // message keeps its own instance.
                    asJavaLongWithStateNode__castToLong_ = insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x2000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object receiver, Object other) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x4000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Passes the library itself plus the same-type and subtype nodes; no raise
                    // node or methodLib is needed here.
                    return method.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return typeCheckNode_AndSpecialize(method, other);
                }
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // The same-type node belongs only to typeCheck, so it is created
                    // unconditionally, while isSubtypeNode uses the shared null-check pattern.
                    typeCheckNode__isSameTypeNode_ = insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = insert(IsSubtypeNode.create());
                    }
                    state_ = state = state | 0x4000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.typeCheck(other, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    // Bit 0x8000000 guarantees the profile exists before the receiver's
                    // isContextManager reads it.
                    return method.isContextManager(lib, isContextManagerNode__profile_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isContextManagerNode_AndSpecialize(method);
                }
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    // Plain field assignment; a profile is not a Node, so no insert() is needed,
                    // unlike the child nodes elsewhere.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    lib = this;
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBuiltinMethod method = (PBuiltinMethod) receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    PythonObjectLibrary plib = this;
                    // The order of arguments must match the receiver's getIteratorWithState
                    // signature; plib is this library, and getIteratorWithStateNode__methodLib_ is
                    // the separate dispatched one.
                    return method.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getIteratorWithStateNode_AndSpecialize(method, threadState);
                }
            }

            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary plib = null;
                    // Identity profile: it caches the iterator method object by reference identity
                    // rather than by equality.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    plib = this;
                    // A separate dispatched library from the shared methodLib; it exists only for
                    // the iterator path.
                    getIteratorWithStateNode__methodLib_ = insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    // The object factory is inserted as a child node like the others so it is
                    // adopted into this library's tree.
                    getIteratorWithStateNode__factory_ = insert(PythonObjectFactory.create());
                    if (raise == null) {
                        raise = insert(PRaiseNode.create());
                    }
                    // Highest bit used here; after every message has specialized, state_ holds all
                    // eight bits from 0x200000 through 0x10000000.
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, plib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }
}
