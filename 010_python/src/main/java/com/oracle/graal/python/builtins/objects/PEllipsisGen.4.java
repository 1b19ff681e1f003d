/*
 * Answers cached PythonObjectLibrary messages for PEllipsis receivers by forwarding each call to
 * the matching PEllipsis method, along with the helper nodes and profiles this cached library
 * owns. Five of the messages share one pattern: a fast path tests that message's bit in the shared
 * state_ field and, if the bit is set, delegates at once. Otherwise the message leaves compiled
 * code and runs a locked specialize method, which creates the helpers, sets the bit and then
 * delegates. The helpers methodLib, raise and isSubtypeNode are created only when still null, so
 * later specializations reuse them; getLazyPythonClass forwards directly without any state.
 */
package com.oracle.graal.python.builtins.objects;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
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

@GeneratedBy(PEllipsis.class)
final class PEllipsisGen {

    /**
     * Resolved once when the class loads; its only use here is creating the dispatched methodLib
     * child needed by the double and long conversions.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Holds the cached implementation of the library for PEllipsis receivers.
     */
    @GeneratedBy(PEllipsis.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance lives at each call site in the node tree; its fields are the child nodes
         * and profiles the forwarded PEllipsis methods need, filled in lazily on the first call of
         * each message.
         */
        @GeneratedBy(PEllipsis.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active specializations, one bit per forwarded message; bits are only ever
             * OR-ed in, never cleared. Being compilation-final, compiled code treats it as a
             * constant, which is why every slow path invalidates before it changes the field.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Shared by asJavaDoubleWithState and asJavaLongWithState; whichever specializes first
             * creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by asSizeWithState, asJavaDoubleWithState and asJavaLongWithState;
             * getIteratorWithState uses its own separate raise node instead.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used by typeCheck; kept outside the per-message prefix so it is created only once.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Per-message helpers follow; each is written only inside its message's specialize
             * method, before that message's state bit is set.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            @Node.Child private PRaiseNode getIteratorWithStateNode__raiseNode_;

            @Override
            public int asSizeWithState(Object receiver, Object arg0, PArguments.ThreadState arg1) {
                // The cast below relies on accepts having admitted only PEllipsis receivers; with
                // assertions off, a wrong receiver fails at the cast with a ClassCastException
                // instead.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // The cached library must sit inside a tree under a root node, because
                // specialization takes the tree's lock and inserts child nodes.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                // Fast path: once the bit is set, every helper this message passes on has already
                // been created.
                if ((state & 0x800000) != 0 /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    // The library handed to PEllipsis is this cached instance, so any nested
                    // library calls the method makes on the receiver reuse the same specialized
                    // state.
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    return lib0_.asSizeWithState(arg0, arg1, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                // Invalidates compiled code that assumed this bit was clear, so it is recompiled
                // after the state change instead of taking this slow path again.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(lib0_, arg0, arg1);
            }

            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject lib0_, Object arg0, PArguments.ThreadState arg1) {
                // The lock serializes specialization, so two threads reaching the slow path
                // together do not both insert the shared helpers or overwrite each other's state
                // bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock so bits another thread set since the fast-path read
                    // are kept when this message's bit is added.
                    int state = state_;
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    asSizeWithStateNode__overflow_ = BranchProfile.create();
                    asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    // Created only if no other message has done so; asJavaDoubleWithState and
                    // asJavaLongWithState use the same guard.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    // Trace: starting from 0, the first asSizeWithState call finds 0 & 0x800000 ==
                    // 0 and ends here with state 0x800000; a later asJavaLongWithState call finds
                    // 0x800000 & 0x2000000 == 0, specializes, and leaves 0x2800000, after which
                    // both messages take their fast paths.
                    state = state | 0x800000 /* add-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */;
                    // Written only after every helper field is assigned; since state_ is volatile,
                    // a thread that sees the new bit also sees those fields set.
                    state_ = state;
                    // Released before delegating so the PEllipsis method, which may raise or call
                    // back into the library, never runs with the lock held; clearing hasLock stops
                    // the finally block from unlocking twice.
                    lock.unlock();
                    hasLock = false;
                    return lib0_.asSizeWithState(arg0, arg1, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    // Only reached with the lock still held if something before the explicit
                    // unlock threw, for example a node creation.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with two libraries: this one for the receiver and methodLib for dispatched
             * calls, plus two condition profiles and a double cast node.
             */
            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState arg0) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0x1000000) != 0 /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return lib0_.asJavaDoubleWithState(arg0, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(lib0_, arg0);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject lib0_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    // The dispatched library caches up to two library specializations before
                    // falling back to a generic one.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state = state | 0x1000000 /* add-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return lib0_.asJavaDoubleWithState(arg0, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Like asJavaDoubleWithState, it needs methodLib and raise, but converts with an exact
             * long cast node and no profiles.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState arg0) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0x2000000) != 0 /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return lib0_.asJavaLongWithState(arg0, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(lib0_, arg0);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject lib0_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    // Same null guard as in the double conversion, so whichever of the two
                    // messages specializes first creates methodLib and the other reuses it.
                    if (methodLib == null) {
                        methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Unlike methodLib and raise, this cast node belongs to this message alone and
                    // is created unconditionally.
                    asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    state = state | 0x2000000 /* add-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return lib0_.asJavaLongWithState(arg0, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Forwards with this library, a same-type node exclusive to this message, and the
             * shared isSubtypeNode.
             */
            @Override
            public boolean typeCheck(Object receiver, Object arg0) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0x4000000) != 0 /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return lib0_.typeCheck(arg0, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(lib0_, arg0);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject lib0_, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    // Created unconditionally because no other message uses this node.
                    typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    state = state | 0x4000000 /* add-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return lib0_.typeCheck(arg0, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Needs only this library and one condition profile, both passed to PEllipsis.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0x8000000) != 0 /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return lib0_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(lib0_);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject lib0_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    // Its only helper is this profile, so no shared field is touched here.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    state = state | 0x8000000 /* add-active isContextManager(PythonObjectLibrary, ConditionProfile) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return lib0_.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlike the other forwarded messages, it does not pass this library on; its raise
             * node is the only extra argument.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState arg0) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                int state = state_;
                if ((state & 0x10000000) != 0 /* is-active getIteratorWithState(ThreadState, PRaiseNode) */) {
                    return lib0_.getIteratorWithState(arg0, getIteratorWithStateNode__raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(lib0_, arg0);
            }

            /**
             * Takes PEllipsis directly and always creates a raise node of its own rather than
             * reusing the shared raise field.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PEllipsis lib0_, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    getIteratorWithStateNode__raiseNode_ = super.insert(PRaiseNode.create());
                    state = state | 0x10000000 /* add-active getIteratorWithState(ThreadState, PRaiseNode) */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return lib0_.getIteratorWithState(arg0, getIteratorWithStateNode__raiseNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * No helpers are needed, so this message has no state bit, lock or slow path and
             * always forwards at once.
             */
            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PEllipsis lib0_ = null;
                lib0_ = (PEllipsis) receiver;
                // The receiver's class comes straight from the PEllipsis object with no profiling.
                return lib0_.getLazyPythonClass();
            }

        }
    }
}
