/*
 * Specializes PythonObjectLibrary messages for PNotImplemented receivers. Each cached message
 * tests its own bit in state_. When the bit is set, it casts the receiver to PNotImplemented and
 * forwards to the method of the same name on that object, passing the cached profiles and child
 * nodes. On first use, a message leaves compiled code, takes the node lock, creates its helpers,
 * sets its bit, releases the lock and then forwards. The raise and methodLib children can serve
 * more than one message, so whichever message runs first creates them; getLazyPythonClass keeps no
 * state and forwards directly.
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

@GeneratedBy(PNotImplemented.class)
final class PNotImplementedGen {

    /**
     * Resolved once per class load; asJavaDoubleWithState and asJavaLongWithState use it to create
     * the dispatched methodLib child when they first specialize.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

/**
 * Holds the export of PythonObjectLibrary messages for PNotImplemented; the Cached subclass below
 * carries the per-call-site specialization state.
 */
@GeneratedBy(PNotImplemented.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

/**
 * A cached library instance is a Node, so every helper it needs is inserted as a child or held as
 * a profile field, and it must be adopted under a RootNode before use.
 */
@GeneratedBy(PNotImplemented.class)
        private static final class Cached extends PythonObjectLibrary {

            /**
             * Bit set recording which messages have finished setting up their helpers. It is
             * volatile so a thread reading a set bit also sees the helper fields written before
             * it. It is compilation-final, so compiled code treats it as a constant; that is why
             * every change is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Dispatched library that both asJavaDoubleWithState and asJavaLongWithState pass
             * along as the method library; it is created only once, by whichever of them
             * specializes first.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared raise node, handed to asSizeWithState, asJavaDoubleWithState and
             * asJavaLongWithState; each creates it only if it is still null. getIteratorWithState
             * uses its own separate raise node instead.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Created lazily by typeCheck behind a null check, like the other shared children.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Fields from here on belong to a single message each, as their prefixes show; each is
             * filled in that message's specialize method before its state bit is set.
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
            public int asSizeWithState(Object receiver, Object value, PArguments.ThreadState threadState) {
                // Guards, checked only when assertions are enabled, that this cached instance was
                // built for this receiver; the cast below relies on it.
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // getLock below belongs to the node's root, so an unadopted library cannot
                // specialize.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // Fast path: this bit is set only after the overflow profile, the ignore-overflow
                // profile, raise and the lossy long cast all exist, so none of them can be null
                // here.
                if ((state & 0x800000) != 0) {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = this;
                    // The library passed in is this instance, so PNotImplemented's implementation
                    // can send further messages to the same receiver through the already
                    // specialized cache.
                    return notImplemented.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                }
                // Reaching here means the bit is clear; compiled code that assumed the old state_
                // is discarded before the state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asSizeWithStateNode_AndSpecialize(notImplemented, value, threadState);
            }

            /**
             * Slow path; it runs under the node lock so that concurrent first calls do not
             * interleave while inserting children and updating state_.
             */
            private int asSizeWithStateNode_AndSpecialize(PythonAbstractObject notImplemented, Object value, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is re-read after locking so bits that another message set meanwhile are
                // kept when this one ORs in its own.
                int state = state_;
                try {
                    PythonObjectLibrary asSizeWithStateNode__lib__ = null;
                    asSizeWithStateNode__lib__ = this;
                    {
                        asSizeWithStateNode__overflow_ = BranchProfile.create();
                        asSizeWithStateNode__ignoreOverflow_ = ConditionProfile.create();
                        // raise may already exist if asJavaDoubleWithState or asJavaLongWithState
                        // specialized first; reusing it keeps a single raise child.
                        if (raise == null) {
                            raise = super.insert((PRaiseNode.create()));
                        }
                        // insert adopts the new node as a child of this library, so it gets a
                        // parent and root like the other children.
                        asSizeWithStateNode__castToLong_ = super.insert((CastToJavaLongLossyNode.create()));
                        // The bit is published only after all helper fields are assigned, so a
                        // fast-path reader never sees a set bit with missing helpers.
                        state_ = state = (state | 0x800000);
                        // The lock is released before the forwarded call, so Python-level code run
                        // by the conversion never executes while holding the node lock.
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.asSizeWithState(value, threadState, asSizeWithStateNode__lib__, asSizeWithStateNode__overflow_, asSizeWithStateNode__ignoreOverflow_, raise, asSizeWithStateNode__castToLong_);
                    }
                } finally {
                    // Covers an exception thrown while creating helpers, before the explicit
                    // unlock; after the explicit unlock hasLock is false, so the lock is never
                    // released twice.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public double asJavaDoubleWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // Fast path for asJavaDoubleWithState, valid once its bit shows methodLib, both
                // condition profiles, the double cast and raise are all set up.
                if ((state & 0x1000000) != 0) {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = this;
                    return notImplemented.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaDoubleWithStateNode_AndSpecialize(notImplemented, threadState);
            }

            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject notImplemented, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asJavaDoubleWithStateNode__lib__ = null;
                    asJavaDoubleWithStateNode__lib__ = this;
                    {
                        if (methodLib == null) {
                            // The dispatched library with a limit of 2 serves as the method
                            // library for whatever objects PNotImplemented's conversion looks up
                            // through it; asJavaLongWithState reuses the same child.
                            methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                        // Two separate condition profiles are created, one passed for the index
                        // check and one for the float check, so each branch is profiled
                        // independently.
                        asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();
                        asJavaDoubleWithStateNode__castToDouble_ = super.insert((CastToJavaDoubleNode.create()));
                        asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();
                        if (raise == null) {
                            raise = super.insert((PRaiseNode.create()));
                        }
                        state_ = state = (state | 0x1000000);
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.asJavaDoubleWithState(threadState, asJavaDoubleWithStateNode__lib__, methodLib, asJavaDoubleWithStateNode__hasIndexFunc_, asJavaDoubleWithStateNode__castToDouble_, asJavaDoubleWithStateNode__hasFloatFunc_, raise);
                    }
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
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // Fast path for asJavaLongWithState; it needs methodLib, the exact long cast and
                // raise, which the specialize method guarantees before setting this bit.
                if ((state & 0x2000000) != 0) {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = this;
                    return notImplemented.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(notImplemented, threadState);
            }

            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject notImplemented, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary asJavaLongWithStateNode__lib__ = null;
                    asJavaLongWithStateNode__lib__ = this;
                    {
                        // Skipped if asJavaDoubleWithState already created methodLib, so both
                        // messages share one dispatched library.
                        if (methodLib == null) {
                            methodLib = super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(2)));
                        }
                        // Unlike asSizeWithState, which uses the lossy cast, this message passes
                        // the exact long cast node.
                        asJavaLongWithStateNode__castToLong_ = super.insert((CastToJavaLongExactNode.create()));
                        if (raise == null) {
                            raise = super.insert((PRaiseNode.create()));
                        }
                        state_ = state = (state | 0x2000000);
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.asJavaLongWithState(threadState, asJavaLongWithStateNode__lib__, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                    }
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
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // Fast path for typeCheck; after specialization both the same-type node and the
                // subtype node are present.
                if ((state & 0x4000000) != 0) {
                    PythonObjectLibrary typeCheckNode__lib__ = this;
                    return notImplemented.typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(notImplemented, other);
            }

            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject notImplemented, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary typeCheckNode__lib__ = null;
                    typeCheckNode__lib__ = this;
                    {
                        // The same-type node belongs to typeCheck alone and is created
                        // unconditionally on its first specialization.
                        typeCheckNode__isSameTypeNode_ = super.insert((TypeNodesFactory.IsSameTypeNodeGen.create()));
                        if (isSubtypeNode == null) {
                            isSubtypeNode = super.insert((IsSubtypeNode.create()));
                        }
                        state_ = state = (state | 0x4000000);
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.typeCheck(other, typeCheckNode__lib__, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                    }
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
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // isContextManager needs only one condition profile besides the library itself.
                if ((state & 0x8000000) != 0) {
                    PythonObjectLibrary isContextManagerNode__lib__ = this;
                    return notImplemented.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(notImplemented);
            }

            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject notImplemented) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonObjectLibrary isContextManagerNode__lib__ = null;
                    isContextManagerNode__lib__ = this;
                    {
                        // No child node is inserted here, only a profile, so this specialization
                        // cannot add to the shared children.
                        isContextManagerNode__profile_ = ConditionProfile.create();
                        state_ = state = (state | 0x8000000);
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.isContextManager(isContextManagerNode__lib__, isContextManagerNode__profile_);
                    }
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
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                int state = state_;
                // getIteratorWithState uses only its own raise node and does not pass the library,
                // unlike the other messages.
                if ((state & 0x10000000) != 0) {
                    return notImplemented.getIteratorWithState(threadState, getIteratorWithStateNode__raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(notImplemented, threadState);
            }

            private Object getIteratorWithStateNode_AndSpecialize(PNotImplemented notImplemented, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    {
                        // A dedicated raise node separate from the shared raise field; it is
                        // always created on the first call, without a null check.
                        getIteratorWithStateNode__raiseNode_ = super.insert((PRaiseNode.create()));
                        state_ = state = (state | 0x10000000);
                        lock.unlock();
                        hasLock = false;
                        return notImplemented.getIteratorWithState(threadState, getIteratorWithStateNode__raiseNode_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PNotImplemented notImplemented = (PNotImplemented) receiver;
                // Needs no profiles or children, so there is no state bit or specialize step and
                // every call forwards straight to the receiver.
                return notImplemented.getLazyPythonClass();
            }

        }
    }
}
