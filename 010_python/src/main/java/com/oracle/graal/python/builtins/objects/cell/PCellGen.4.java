/*
 * Implements the PythonObjectLibrary messages for PCell receivers by passing each call to the
 * PCell method of the same name, along with the helper nodes and profiles that method needs. Every
 * message except getLazyPythonClass has its own bit in the shared state_ field. When the bit is
 * set, the call goes straight to PCell with the helpers already built. When it is clear, execution
 * leaves compiled code, builds the helpers under the node lock, sets the bit and then delegates.
 * The raise, methodLib and isSubtypeNode helpers are shared between messages, so whichever message
 * runs first creates them. An instance must be adopted by a RootNode before any message runs.
 */
package com.oracle.graal.python.builtins.objects.cell;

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

@GeneratedBy(PCell.class)
final class PCellGen {

    /**
     * Resolved once when the class loads; the double and long conversion paths use it to create
     * the dispatched library they pass to PCell as methodLib.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(PCell.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Cached library instance; its child nodes and profiles stay null until the message that
         * needs them runs for the first time.
         */
        @GeneratedBy(PCell.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set recording which messages are specialized; bits are only ever ORed in here,
             * never cleared. It is volatile so a thread that sees a bit set also sees the helper
             * fields written before it, and CompilationFinal so compiled code folds it as a
             * constant and must be invalidated when it changes.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;

            /**
             * Shared by asJavaDoubleWithState and asJavaLongWithState, so each of them creates it
             * only if the other has not.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by the size, double and long conversions; created only when still null so a
             * later specialization does not replace a node already in use.
             */
            @Node.Child private PRaiseNode raise;
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @Node.Child private CastToJavaLongLossyNode asSizeWithStateNode__castToLong_;
            /**
             * Profiles are assigned once during specialization, which is why they are
             * CompilationFinal rather than child nodes.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile asSizeWithStateNode__overflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asSizeWithStateNode__ignoreOverflow_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Kept apart from raise, and created unconditionally when getIteratorWithState
             * specializes.
             */
            @Node.Child private PRaiseNode getIteratorWithStateNode__raiseNode_;

            @Override
            public int asSizeWithState(Object $receiver, Object arg0, PArguments.ThreadState arg1) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Child nodes reached through insert need a parent chain up to a root, so calling
                // an unadopted instance is a usage error.
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                // Fast path: the bit is set only after every helper this message needs has been
                // assigned, so none of them is null here.
                if ((state & 8388608) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asSizeWithState(arg0, arg1, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                // Invalidates any compiled code that assumed this bit was clear, and finishes the
                // call in the interpreter so the state change can be recompiled later.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(cell, arg0, arg1);
            }

            /**
             * Slow path; it runs when asSizeWithState is called while its bit is still clear.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject cell, Object arg0, PArguments.ThreadState arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                // Guards against two threads specializing the same cached library at once while
                // they insert children and update state_.
                lock.lock();
                // Read again under the lock so bits set meanwhile by other messages are kept. For
                // example, if typeCheck already stored 67108864, this ORs in 8388608 and stores
                // 75497472.
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    this.asSizeWithStateNode__overflow_ = BranchProfile.create();
                    this.asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    // Uses the lossy long cast, while asJavaLongWithState uses the exact one.
                    this.asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode.create()));
                    state = state | 8388608;
                    // Published before unlocking, after all fields above are assigned, so a
                    // fast-path reader never sees the bit without its helpers.
                    state_ = state;
                    // Released before delegating, so the PCell method, which receives this library
                    // as lib, runs without holding the lock.
                    lock.unlock();
                    hasLock = false;
                    return cell.asSizeWithState(arg0, arg1, lib, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                } finally {
                    // Only true if something above threw before the explicit unlock, for example
                    // during node creation; this keeps the lock from staying held.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object $receiver, PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                if ((state & 16777216) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asJavaDoubleWithState(arg0, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Same slow-path pattern as asSizeWithState, with its own state bit.
                return asJavaDoubleWithStateNode_AndSpecialize(cell, arg0);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject cell, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        // Shared with asJavaLongWithState; whichever of the two specializes first
                        // creates the dispatched library.
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Both condition profiles are passed to PCell, where the double conversion
                    // uses them to track which branches it takes.
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode.create()));
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    state = state | 16777216;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return cell.asJavaDoubleWithState(arg0, lib, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asJavaLongWithState(Object $receiver, PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                if ((state & 33554432) != 0) {
                    PythonObjectLibrary lib = this;
                    return cell.asJavaLongWithState(arg0, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Uses the same lock, re-read state and publish-then-unlock order as the other
                // slow paths.
                return asJavaLongWithStateNode_AndSpecialize(cell, arg0);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject cell, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    // Exact cast, in contrast to the lossy cast used for asSizeWithState.
                    this.asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                    if (this.raise == null) {
                        this.raise = super.insert((PRaiseNode.create()));
                    }
                    state = state | 33554432;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return cell.asJavaLongWithState(arg0, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean typeCheck(Object $receiver, Object arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                if ((state & 67108864) != 0) {
                    PythonObjectLibrary lib = this;
                    // The same-type node and the shared subtype node are both passed to PCell for
                    // the type comparison.
                    return cell.typeCheck(arg0, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(cell, arg0);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject cell, Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Created fresh for this message, while isSubtypeNode below is reused if it
                    // already exists.
                    this.typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    state = state | 67108864;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return cell.typeCheck(arg0, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isContextManager(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                if ((state & 134217728) != 0) {
                    PythonObjectLibrary lib = this;
                    // The only helper this message needs is one condition profile.
                    return cell.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(cell);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject cell) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary lib = null;
                    lib = this;
                    // Set before the state bit is published, so the fast path never sees a null
                    // profile.
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    state = state | 134217728;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return cell.isContextManager(lib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getIteratorWithState(Object $receiver, PArguments.ThreadState arg0) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                int state = state_;
                if ((state & 268435456) != 0) {
                    // Unlike the other messages, no library instance is passed; PCell receives
                    // only the raise node.
                    return cell.getIteratorWithState(arg0, getIteratorWithStateNode__raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(cell, arg0);
            }

            /**
             * Takes PCell rather than PythonAbstractObject because the delegated method is called
             * on the concrete cell type.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PCell cell, PArguments.ThreadState arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Inserted without a null check; this message has its own field, so no other
                    // message ever sets it.
                    this.getIteratorWithStateNode__raiseNode_ = super.insert((PRaiseNode.create()));
                    state = state | 268435456;
                    // Stored while the lock is still held, matching the other slow paths.
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return cell.getIteratorWithState(arg0, getIteratorWithStateNode__raiseNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getLazyPythonClass(Object $receiver) {
                assert accepts($receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PCell cell = (PCell) $receiver;
                // Delegates directly on every call; the assertions above are the only checks made
                // before the cast.
                return cell.getLazyPythonClass();
            }

        }
    }
}
