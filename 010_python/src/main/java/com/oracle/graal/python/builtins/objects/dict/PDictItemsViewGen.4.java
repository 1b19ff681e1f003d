/*
 * Exports PythonObjectLibrary messages for the dict items view as a cached, self-specializing
 * library node. Each exported message reads the shared state_ word. If that message's bit is set,
 * it calls the matching method on the view with the child nodes and profiles held in this node's
 * fields; otherwise it deoptimizes and goes to a locked _AndSpecialize method. That method creates
 * any missing children, sets the bit, drops the lock and makes the same call, so each message pays
 * its setup cost once. Children such as methodLib and raise are shared between messages and
 * created by whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.dict;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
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

/**
 * Holds the library export for the view; the static factory below is resolved once when the class
 * loads and is reused by every Cached instance.
 */
@GeneratedBy(PDictView.PDictItemsView.class)
final class PDictItemsViewGen {
    /**
     * Resolved library factory used to create the dispatched methodLib child; createDispatched(2)
     * lets that child cache up to two receiver-specific libraries before it falls back to a
     * generic form.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export binding PythonObjectLibrary to the items view; its Cached inner class is the node
     * that executes the messages.
     */
    @GeneratedBy(PDictView.PDictItemsView.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * One instance per call site; its fields become constants for compiled code once the
         * matching state bit is set.
         */
        @GeneratedBy(PDictView.PDictItemsView.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set of active specializations, one bit per message: bits 22 and 23 for the two
             * method-lookup calls, 24 to 27 for the four conversions, 28 for typeCheck and 29 for
             * isContextManager. Because it is volatile and written after the children, a reader
             * that sees a bit also sees the children that bit needs.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Dispatched library handed to the view by the two method-lookup messages,
             * asPIntWithState, asJavaDoubleWithState and asJavaLongWithState; whichever of them
             * specializes first creates it.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Raise node shared by asPIntWithState, asSizeWithState, asJavaDoubleWithState and
             * asJavaLongWithState, created on first need.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used only by typeCheck, but still created only when null, like the shared children
             * above.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;

            /**
             * Each profile and cast node below belongs to the one message named by its prefix; it
             * is set in that message's _AndSpecialize before the message's bit is published and
             * stays null until then.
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
             * Fast path of the special-method call: with bit 22 set it forwards to the view,
             * passing this node as the library for the view itself and methodLib as the second
             * library.
             */
            @Override
            public Object lookupAndCallSpecialMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... args) {
                // Both assertions run only with Java assertions enabled; the second matters
                // because specializing inserts children into this node and takes the tree's lock.
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast is valid because accepts holds for this receiver, as the first
                // assertion checks.
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                // Read once into a local so the test below works on a single snapshot of the
                // volatile field.
                long state = state_;
                // Example: 0b1 << 22 is 4194304; any state holding that bit takes the cached call,
                // and every other state falls through.
                if ((state & 0b1 << 22) != 0 /* is-active lookupAndCallSpecialMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode_plib_ = this;
                    return view.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode_plib_, methodLib);
                } else {
                  // Throws away compiled code that assumed this path was never taken, so it can be
                  // recompiled with the new bit as a constant.
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(view, threadState, name, args);
            }
            /**
             * Slow path, taken only until the bit is set: it fills in the children under the node
             * lock and then performs the same call as the fast path.
             */
            private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState, String name, Object[] args) {
                // The lock serializes specialization between threads sharing this node, so two
                // threads do not insert competing children.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Reread under the lock so that bits set by other threads in the meantime are kept
                // when this message's bit is OR'd in.
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode_plib_ = null;
                    lookupAndCallSpecialMethodWithStateNode_plib_ = this;
                    // Guarded because methodLib may already exist from another message; replacing
                    // it would discard that child's cached state.
                    if (methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // The bit is published only after methodLib is in place, matching the order
                    // the fast path relies on.
                    state = state | (0b1 << 22);
                    state_ = state;
                    // Released before the call, so the view's method, which may run Python code
                    // and reenter this node, runs without holding the lock; hasLock tells the
                    // finally block not to unlock a second time.
                    lock.unlock();
                    hasLock = false;
                    return view.lookupAndCallSpecialMethodWithState(threadState, name, args, lookupAndCallSpecialMethodWithStateNode_plib_, methodLib);
                } finally {
                    // Unlocks only if the code above threw before the explicit unlock, for example
                    // while creating or inserting a child.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same scheme as the special-method call, but for regular method lookup, guarded by
             * bit 23 (0b10 << 22 equals 8388608).
             */
            @Override
            public Object lookupAndCallRegularMethodWithState(Object receiver_, PArguments.ThreadState threadState, String name, Object... args) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b10 << 22) != 0 /* is-active lookupAndCallRegularMethodWithState(ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode_plib_ = this;
                    return view.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode_plib_, methodLib);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return lookupAndCallRegularMethodWithStateNode_AndSpecialize(view, threadState, name, args);
            }
            /**
             * Slow path for regular method lookup; it shares methodLib with the other lookup and
             * conversion messages, so if one of them ran first only the state bit changes here.
             */
            private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState, String name, Object[] args) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode_plib_ = null;
                    lookupAndCallRegularMethodWithStateNode_plib_ = this;
                    if (methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    state = state | (0b10 << 22);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.lookupAndCallRegularMethodWithState(threadState, name, args, lookupAndCallRegularMethodWithStateNode_plib_, methodLib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to a Python integer, guarded by bit 24; it passes methodLib, raise and
             * two condition profiles to the view.
             */
            @Override
            public Object asPIntWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b1 << 24) != 0 /* is-active asPIntWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) {
                    PythonObjectLibrary asPIntWithStateNode_lib_ = this;
                    return view.asPIntWithState(threadState, asPIntWithStateNode_lib_, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return asPIntWithStateNode_AndSpecialize(view, threadState);
            }
            /**
             * Needs both shared children, creating whichever is missing, and always makes fresh
             * profiles for this message.
             */
            private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asPIntWithStateNode_lib_ = null;
                    asPIntWithStateNode_lib_ = this;
                    if (methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // A ConditionProfile records which outcomes of a condition have occurred, so
                    // compiled code can drop branches never seen; the two here are handed to the
                    // view for its own checks.
                    this.asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
                    state = state | (0b1 << 24);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.asPIntWithState(threadState, asPIntWithStateNode_lib_, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Size conversion, guarded by bit 25 (0b10 << 24 is 33554432); errorClass is forwarded
             * unchanged, and unlike the other conversions this message does not use methodLib.
             */
            @Override
            public int asSizeWithState(Object receiver_, Object errorClass, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b10 << 24) != 0 /* is-active asSizeWithState(Object, ThreadState, PythonObjectLibrary, BranchProfile, ConditionProfile, PRaiseNode, CastToJavaLongLossyNode) */) {
                    PythonObjectLibrary asSizeWithStateNode_lib_ = this;
                    return view.asSizeWithState(errorClass, threadState, asSizeWithStateNode_lib_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return asSizeWithStateNode_AndSpecialize(view, errorClass, threadState);
            }
            /**
             * Creates the overflow profiles and a lossy long cast node for this message, plus
             * raise if no other message has created it.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject view, Object errorClass, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode_lib_ = null;
                    asSizeWithStateNode_lib_ = this;
                    // A BranchProfile marks a branch as reached; until then compiled code treats
                    // it as never taken.
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Inserted without a null check because this field belongs to this message
                    // alone and is written only here, under the lock, before the bit is set.
                    this.asSizeWithStateNode__castToLong_ = super.insert(CastToJavaLongLossyNode.create());
                    state = state | (0b10 << 24);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.asSizeWithState(errorClass, threadState, asSizeWithStateNode_lib_, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to a Java double, guarded by bit 26 (0b100 << 24 is 67108864).
             */
            @Override
            public double asJavaDoubleWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b100 << 24) != 0 /* is-active asJavaDoubleWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, ConditionProfile, CastToJavaDoubleNode, ConditionProfile, PRaiseNode) */) {
                    PythonObjectLibrary asJavaDoubleWithStateNode_lib_ = this;
                    return view.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode_lib_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return asJavaDoubleWithStateNode_AndSpecialize(view, threadState);
            }
            /**
             * Needs methodLib, raise, a double cast node and two profiles; the shared children are
             * created only if missing.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode_lib_ = null;
                    asJavaDoubleWithStateNode_lib_ = this;
                    if (methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Argument order at the call below must match the view method: state, this,
                    // methodLib, the index profile, the cast node, the float profile, then raise.
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state = state | (0b100 << 24);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode_lib_, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Conversion to a Java long, guarded by bit 27 (0b1000 << 24 is 134217728), using an
             * exact cast node and the shared raise node.
             */
            @Override
            public long asJavaLongWithState(Object receiver_, PArguments.ThreadState threadState) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b1000 << 24) != 0 /* is-active asJavaLongWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, CastToJavaLongExactNode, PRaiseNode) */) {
                    PythonObjectLibrary asJavaLongWithStateNode_lib_ = this;
                    return view.asJavaLongWithState(threadState, asJavaLongWithStateNode_lib_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return asJavaLongWithStateNode_AndSpecialize(view, threadState);
            }
            /**
             * Follows the same order as the other slow paths: children first, then the bit, then
             * unlock and call.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject view, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode_lib_ = null;
                    asJavaLongWithStateNode_lib_ = this;
                    if (methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());
                    if (raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state = state | (0b1000 << 24);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.asJavaLongWithState(threadState, asJavaLongWithStateNode_lib_, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Type check against another object, guarded by bit 28; it passes a same-type node and
             * the subtype node to the view.
             */
            @Override
            public boolean typeCheck(Object receiver_, Object other) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b1 << 28) != 0 /* is-active typeCheck(Object, PythonObjectLibrary, IsSameTypeNode, IsSubtypeNode) */) {
                    PythonObjectLibrary typeCheckNode_lib_ = this;
                    return view.typeCheck(other, typeCheckNode_lib_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return typeCheckNode_AndSpecialize(view, other);
            }
            /**
             * The same-type node is created fresh here, while isSubtypeNode is created only when
             * no earlier specialization set it.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject view, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckNode_lib_ = null;
                    typeCheckNode_lib_ = this;
                    // insert adopts the new node as a child of this one, so it becomes part of the
                    // tree that compiled code sees.
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    state = state | (0b1 << 28);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.typeCheck(other, typeCheckNode_lib_, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Context-manager check, guarded by bit 29 (0b10 << 28 is 536870912); it needs no
             * child nodes, only a profile.
             */
            @Override
            public boolean isContextManager(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PDictView.PDictItemsView view = (PDictView.PDictItemsView) receiver_;
                long state = state_;
                if ((state & 0b10 << 28) != 0 /* is-active isContextManager(PythonObjectLibrary, ConditionProfile) */) {
                    PythonObjectLibrary isContextManagerNode_lib_ = this;
                    return view.isContextManager(isContextManagerNode_lib_, isContextManagerNode__profile_);
                } else {
                  CompilerDirectives.transferToInterpreterAndInvalidate();
                }
                return isContextManagerNode_AndSpecialize(view);
            }
            /**
             * Only a profile is created here; as in the other slow paths, the view call still runs
             * after the lock is released.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject view) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode_lib_ = null;
                    isContextManagerNode_lib_ = this;
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    // Setting bit 29 leaves the other seven message bits untouched, since state
                    // was reread under the lock.
                    state = state | (0b10 << 28);
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return view.isContextManager(isContextManagerNode_lib_, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
    }
}
