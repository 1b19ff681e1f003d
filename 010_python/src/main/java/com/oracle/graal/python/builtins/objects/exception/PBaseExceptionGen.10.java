/*
 * Implements PythonObjectLibrary messages for PBaseException receivers in two forms: a cached node
 * whose helpers are built lazily per message, and an uncached form that works without a node tree.
 * Each cached message tests one bit of state_; when the bit is set it calls the matching
 * PBaseException method with the stored helpers. When the bit is clear it deoptimizes and enters
 * an _AndSpecialize method, which takes the library lock, creates the helpers, sets the bit and
 * calls the receiver after unlocking. Helpers such as methodLib, raise, dylib and isSubtypeNode
 * are shared, so whichever message runs first creates them and later messages reuse them.
 */
package com.oracle.graal.python.builtins.objects.exception;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodes;
import com.oracle.graal.python.builtins.objects.iterator.IteratorNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObject;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.builtins.objects.type.TypeNodesFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.classes.IsSubtypeNode;
import com.oracle.graal.python.nodes.util.CastToJavaDoubleNode;
import com.oracle.graal.python.nodes.util.CastToJavaLongExactNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.profiles.ValueProfile;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PBaseException.class)
final class PBaseExceptionGen {

    /**
     * Resolved once per class load; the uncached form uses it only in an assertion, to check that
     * PBaseException receivers export no dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of the dispatched PythonObjectLibrary children for the cached form and of the
     * uncached library passed to isSequence.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);
    /**
     * Source of the DynamicObjectLibrary child behind dylib, and of the uncached instance used for
     * getLazyPythonClass.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Registers PBaseException's PythonObjectLibrary implementation through the nested Cached and
     * Uncached classes.
     */
    @GeneratedBy(PBaseException.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Node form of the library, adopted into an AST; it rewrites itself on first use of each
         * message by setting a state bit and filling the fields that message needs.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Cached extends PythonObjectLibrary {
            // each bit marks one specialization as active
            @CompilerDirectives.CompilationFinal private volatile long state_;

            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; created by
             * whichever of them specializes first.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            /**
             * Shared by asJavaDoubleWithState and asJavaLongWithState; getIteratorWithState keeps
             * its own separate library instead.
             */
            @Node.Child private PythonObjectLibrary methodLib;
            /**
             * Shared by asJavaDoubleWithState, asJavaLongWithState and getIteratorWithState, so
             * each specializer creates it only when it is still null.
             */
            @Node.Child private PRaiseNode raise;
            /**
             * Used only by typeCheck, which creates it on first specialization if it is still
             * null.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            /**
             * Condition profiles and cast node passed to the receiver's asJavaDoubleWithState,
             * alongside methodLib and raise.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasIndexFunc_;
            @Node.Child private CastToJavaDoubleNode asJavaDoubleWithStateNode__castToDouble_;
            @CompilerDirectives.CompilationFinal private ConditionProfile asJavaDoubleWithStateNode__hasFloatFunc_;
            /**
             * Cast node passed to the receiver's asJavaLongWithState together with methodLib and
             * raise.
             */
            @Node.Child private CastToJavaLongExactNode asJavaLongWithStateNode__castToLong_;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile, dedicated method library, iterator check and object factory that
             * getIteratorWithState passes to the receiver, along with the shared raise node.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Runs in the interpreter after the caller has deoptimized; it installs the
             * double-conversion helpers, sets bit 0x4000000 and then performs the conversion once
             * with them.
             */
            private double asJavaDoubleWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                // The lock serializes node insertion and state updates between threads that
                // specialize the same cached library at the same time.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read after locking so that bits set by another thread just before are
                // kept when this bit is ORed in.
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;

                    lib = this;
                    // Created only if absent because asJavaLongWithState may already have inserted
                    // and adopted it; replacing it would orphan a child in use.
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaDoubleWithStateNode__hasIndexFunc_ = ConditionProfile.create();

                    this.asJavaDoubleWithStateNode__castToDouble_ = super.insert(CastToJavaDoubleNode.create());
                    this.asJavaDoubleWithStateNode__hasFloatFunc_ = ConditionProfile.create();

                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // From this point the fast path in the public method applies; for example a
                    // state of 0x8000000 becomes 0xC000000 once this bit is added.
                    state_ = state = state | 0x4000000L;
                    // Unlocking before the call keeps receiver code, which may raise or run
                    // further library calls, from executing while the lock is held.
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaDoubleWithState(threadState, lib, this.methodLib, this.asJavaDoubleWithStateNode__hasIndexFunc_, this.asJavaDoubleWithStateNode__castToDouble_, this.asJavaDoubleWithStateNode__hasFloatFunc_, this.raise);
                } finally {
                    // Only reached with the lock held if something before the unlock threw, such
                    // as a node insertion; the flag prevents a double unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Fast path: when bit 0x8000000 is set the cached cast node, methodLib and raise are
             * already present and are used directly.
             */
            @Override
            public long asJavaLongWithState(Object receiver, PArguments.ThreadState threadState) {
                // The receiver must be accepted by this library, and the node must belong to a
                // RootNode so that inserted children have a parent.
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // The cast cannot fail for accepted receivers, because this export serves
                // PBaseException instances only.
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x8000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.asJavaLongWithState(threadState, lib, methodLib, asJavaLongWithStateNode__castToLong_, raise);
                }
                // The compiled code assumed the bit was clear, so it is invalidated before the
                // node tree changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asJavaLongWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Mirrors the double specializer: reuses methodLib and raise if another message made
             * them and always installs a new CastToJavaLongExactNode.
             */
            private long asJavaLongWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;

                    lib = this;
                    if (this.methodLib == null) {
                        this.methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    }
                    this.asJavaLongWithStateNode__castToLong_ = super.insert(CastToJavaLongExactNode.create());

                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    // Sets bit 27; the bits are disjoint per message, so ORing never clears
                    // another message's specialization.
                    state_ = state = state | 0x8000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.asJavaLongWithState(threadState, lib, this.methodLib, this.asJavaLongWithStateNode__castToLong_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * typeCheck compares the receiver against a type using the cached same-type node and
             * the shared subtype node; bit 0x10000000 guards this path.
             */
            @Override
            public boolean typeCheck(Object receiver, Object type) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x10000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.typeCheck(type, lib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return typeCheckNode_AndSpecialize(receiver_, type);
            }

            /**
             * Builds the same-type check node unconditionally but keeps an existing isSubtypeNode,
             * since it is a shared child.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiver_, Object type) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;

                    lib = this;
                    this.typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());

                    if (this.isSubtypeNode == null) {
                        this.isSubtypeNode = super.insert(IsSubtypeNode.create());
                    }
                    // Example: with 0x8000000 already set, state becomes 0x18000000, so both
                    // asJavaLongWithState and typeCheck now take their fast paths.
                    state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.typeCheck(type, lib, this.typeCheckNode__isSameTypeNode_, this.isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 0x20000000; the receiver decides with the condition profile created
             * during specialization.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.isContextManager(lib, isContextManagerNode__profile_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver_);
            }

            /**
             * Needs no child nodes, only a fresh ConditionProfile, so it inserts nothing into the
             * tree.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;

                    lib = this;
                    // A profile records which branch outcomes occurred so that compiled code can
                    // drop branches never taken.
                    this.isContextManagerNode__profile_ = ConditionProfile.create();
                    state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.isContextManager(lib, this.isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Bit 0x40000000 guards this path; all four iterator helpers plus raise are handed to
             * the receiver, which builds or looks up the iterator.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    PythonObjectLibrary lib = this;
                    return receiver_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, lib, getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_, getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver_, threadState);
            }

            /**
             * Creates the identity value profile, a dedicated dispatched method library, the
             * iterator-object check and the object factory, and reuses raise if present.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiver_, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary lib = null;

                    // An identity profile specializes on the exact method object seen, so compiled
                    // code can fold it while the same object keeps appearing.
                    this.getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    lib = this;

                    // The limit of 2 lets this library cache up to two receiver kinds before
                    // falling back to a generic path.
                    this.getIteratorWithStateNode__methodLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    this.getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    this.getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());

                    if (this.raise == null) {
                        this.raise = super.insert(PRaiseNode.create());
                    }
                    state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getIteratorWithState(threadState, this.getIteratorWithStateNode__iterMethodProfile_, lib, this.getIteratorWithStateNode__methodLib_, this.getIteratorWithStateNode__isIteratorObjectNode_, this.getIteratorWithStateNode__factory_, this.raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Bit 0x80000000 is bit 31, the last one an int could hold; from here the mask needs a
             * long literal.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object cls) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    receiver_.setLazyPythonClass(cls, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver_, cls);
            }

            /**
             * Takes a PythonObject, the supertype that declares setLazyPythonClass, and needs only
             * the dynamic object library.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiver_, Object cls) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // dylib is shared by five messages; the dispatched library caches up to four
                    // object shapes before going generic.
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setLazyPythonClass(cls, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Bit 0x100000000 is bit 32, beyond the range of int, which is one reason state_ is a
             * long.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    return receiver_.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver_);
            }

            /**
             * Reuses dylib if any other object-layout message has created it, then records bit 32
             * and asks the receiver through that library.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.hasDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 33 (0x200000000); the receiver reads its dict through the shared
             * dylib.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x200000000L) != 0L) {
                    return receiver_.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver_);
            }

            /**
             * Same pattern as hasDict, with bit 0x200000000; the dict lookup itself is done by the
             * receiver after unlocking.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiver_.getDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 34 (0x400000000); any UnsupportedMessageException comes from the
             * receiver and passes straight to the caller.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x400000000L) != 0L) {
                    receiver_.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver_, dict);
            }

            /**
             * Inserts dylib only if absent, sets bit 0x400000000, unlocks and then stores the dict
             * through the receiver.
             */
            private void setDictNode_AndSpecialize(PythonObject receiver_, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.setDict(dict, this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

            /**
             * Guarded by bit 35 (0x800000000), the highest bit in use here; all ten bits from 26
             * to 35 fit in the long.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert this.getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBaseException receiver_ = (PBaseException) receiver;
                long state = state_;
                if ((state & 0x800000000L) != 0L) {
                    receiver_.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(receiver_);
            }

            /**
             * Final specializer; if the receiver throws, the lock has already been released and
             * the finally block skips the unlock.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (this.dylib == null) {
                        this.dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    state_ = state = state | 0x800000000L;
                    lock.unlock();
                    hasLock = false;
                    receiver_.deleteDict(this.dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }

            }

        }

        /**
         * Stateless form for calls made without a node tree; it keeps no profiles or children and
         * passes uncached libraries to the receiver each time.
         */
        @GeneratedBy(PBaseException.class)
        private static final class Uncached extends PythonObjectLibrary {
            Uncached() {
            }

            /**
             * Accepts by exact instance check, so any PBaseException, including subclasses, is
             * handled by this export.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion holds only if dynamic dispatch yields null for PBaseException
                // receivers, so the instanceof test alone decides acceptance.
                assert !(receiver instanceof PBaseException) || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof PBaseException;
            }

            /**
             * Returning false keeps this instance from being inserted into an AST, so it never
             * needs the RootNode check the cached form makes.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Reported as megamorphic because it handles every accepted receiver through one
             * generic path.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Runs behind a TruffleBoundary, so compiled callers treat it as an opaque call
             * instead of inlining it.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                // The class lookup reads the object's layout through the uncached
                // DynamicObjectLibrary, the counterpart of dylib in the cached form.
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver_, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert this.accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                // Passes this library for receiver messages and the uncached PythonObjectLibrary
                // for other objects the receiver may inspect.
                return receiver_.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

        }

    }

}
