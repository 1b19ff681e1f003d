/*
 * Implements the PythonObjectLibrary messages for bytes-like receivers in two forms: an uncached
 * variant that looks up every helper through uncached library instances on each call, and a cached
 * node variant that creates its helper nodes and profiles lazily on first use. Both accept a
 * receiver only when its runtime class is exactly the class seen when the library was built. In
 * the cached variant each message tests its own bit in one shared state word; while that bit is
 * clear it leaves compiled code, takes the node lock, installs its helpers, sets the bit and then
 * delegates to the same-named method on the receiver. Several messages share helpers such as the
 * dynamic object library and the raise node, so whichever message runs first creates them and the
 * others reuse them.
 */
package com.oracle.graal.python.builtins.objects.bytes;
import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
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

/**
 * Holds no instances itself; it only groups the library export and its cached and uncached
 * implementations.
 */
@GeneratedBy(PBytesLike.class)
final class PBytesLikeGen {

    /**
     * Resolved once per class load so every library instance below can ask for uncached or
     * dispatched versions without repeating the lookup.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Export of PythonObjectLibrary for PBytesLike receivers; its nested classes are the uncached
     * and cached implementations of that export.
     */
    @GeneratedBy(PBytesLike.class)
    private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

        /**
         * Stateless implementation for calls made outside an adopted node tree; each message
         * fetches uncached helper libraries at call time and runs behind a TruffleBoundary, so it
         * is never inlined into compiled code.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Uncached extends PythonObjectLibrary {

            /**
             * Exact runtime class of the receiver this instance was created for; a subclass of
             * that class is a different class here and is therefore rejected.
             */
            private final Class<? extends PBytesLike> receiverClass_;

            /**
             * Casting to PBytesLike first makes construction fail with ClassCastException for any
             * receiver that is not bytes-like, before the class is recorded.
             */
            Uncached(Object receiver) {
                this.receiverClass_ = (Class<? extends PBytesLike>) ((PBytesLike) receiver).getClass();
            }

            /**
             * Acceptance is by exact class identity, not instanceof.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                // The assertion only fires for a receiver of the recorded class that also reports
                // a dynamic dispatch target, which would mean this export should never have been
                // chosen for it.
                assert receiverClass_ != receiver.getClass() || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiverClass_ == receiver.getClass();
            }
            /**
             * Returning false keeps this shared instance from being inserted as a child into any
             * node tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
            /**
             * Reports the most generic cost, since one instance serves every receiver of its class
             * with no specialization.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }
            /**
             * Delegates to PythonObject's own class lookup, passing an uncached
             * DynamicObjectLibrary because no cached child node exists here.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getLazyPythonClass(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonObject receiver_ = (PythonObject) receiver;
                return PythonObject.GetLazyPythonClass.getPythonClass(receiver_, DYNAMIC_OBJECT_LIBRARY_.getUncached());
            }
            /**
             * Passes this library as the receiver's own library argument, so any nested messages
             * the receiver sends also stay uncached.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isSequence(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                PythonAbstractObject receiver_ = (PythonAbstractObject) receiver;
                return receiver_.isSequence(this, PYTHON_OBJECT_LIBRARY_.getUncached());
            }

        }

        /**
         * Node variant that is adopted into an AST; its fields start empty and are filled by the
         * *_AndSpecialize methods the first time each message runs.
         */
        @GeneratedBy(PBytesLike.class)
        private static final class Cached extends PythonObjectLibrary {

            private final Class<? extends PBytesLike> receiverClass_;
            /**
             * One bit per specialized message, and set bits are never cleared; CompilationFinal
             * lets compiled code treat the value as a constant, and volatile makes a bit set by
             * one thread visible to others.
             */
            @CompilerDirectives.CompilationFinal private volatile long state_;
            /**
             * Shared by setLazyPythonClass, hasDict, getDict, setDict and deleteDict; each
             * specialize method creates it only if it is still null.
             */
            @Node.Child private DynamicObjectLibrary dylib;
            @Node.Child private PRaiseNode raise;
            /**
             * Created once by isContextManagerNode_AndSpecialize and then reused on every
             * fast-path call.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile isContextManagerNode__profile_;
            /**
             * Identity profile over the iteration method, filled in together with the three
             * children below by getIteratorWithStateNode_AndSpecialize.
             */
            @CompilerDirectives.CompilationFinal private ValueProfile getIteratorWithStateNode__iterMethodProfile_;
            @Node.Child private PythonObjectLibrary getIteratorWithStateNode__methodLib_;
            @Node.Child private IteratorNodes.IsIteratorObjectNode getIteratorWithStateNode__isIteratorObjectNode_;
            @Node.Child private PythonObjectFactory getIteratorWithStateNode__factory_;

            /**
             * Child that is created only if still null, by typeCheckNode_AndSpecialize.
             */
            @Node.Child private IsSubtypeNode isSubtypeNode;
            @Node.Child private TypeNodes.IsSameTypeNode typeCheckNode__isSameTypeNode_;
            /**
             * Installs a fresh same-type node and, if absent, the subtype node, marks the
             * type-check bit and then runs the receiver's typeCheck with this library as its own
             * library.
             */
            private boolean typeCheckNode_AndSpecialize(PythonAbstractObject receiverLocal, Object other) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary typeCheckLib = null;
                    typeCheckLib = this;
                    // Replaced on every call of this method rather than guarded by a null check,
                    // unlike isSubtypeNode just below.
                    typeCheckNode__isSameTypeNode_ = super.insert(TypeNodesFactory.IsSameTypeNodeGen.create());
                    if (isSubtypeNode == null) {
                        isSubtypeNode = super.insert((IsSubtypeNode.create()));
                    }
                    // The bit is set only after the children exist, so a reader that sees the bit
                    // also finds the nodes in place.
                    this.state_ = state = state | 0x8000000L;
                    // The lock is released before delegating, so the receiver's work, which may
                    // itself send library messages, never runs while this node is locked.
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.typeCheck(other, typeCheckLib, typeCheckNode__isSameTypeNode_, isSubtypeNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Fast path once specialized; the first call falls through to the specialize method.
             */
            @Override
            public boolean isContextManager(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                // castExact gives the compiler the exact receiver class, which accepts has already
                // checked.
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                // Checks only this message's bit; bits set by other messages do not affect this
                // branch.
                if ((state & 0x10000000L) != 0L) {
                    return receiver_.isContextManager(this, isContextManagerNode__profile_);
                }
                // Invalidates compiled code that assumed the old state, because the specialize
                // step below changes a CompilationFinal field.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isContextManagerNode_AndSpecialize(receiver_);
            }
            /**
             * Creates the condition profile, publishes it by setting the state bit and delegates
             * with the new profile.
             */
            private boolean isContextManagerNode_AndSpecialize(PythonAbstractObject receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary isContextManagerLib = null;
                    isContextManagerLib = this;
                    // The profile must be assigned before the bit is set, since the fast path
                    // reads it directly once the bit is seen.
                    isContextManagerNode__profile_ = ConditionProfile.create();
                    this.state_ = state = state | 0x10000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.isContextManager(isContextManagerLib, isContextManagerNode__profile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Uses the cached iteration helpers once its bit is set; otherwise it invalidates
             * compiled code and specializes first.
             */
            @Override
            public Object getIteratorWithState(Object receiver, PArguments.ThreadState threadState) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x20000000L) != 0L) {
                    return receiver_.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, this,
                            getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_,
                            getIteratorWithStateNode__factory_, raise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getIteratorWithStateNode_AndSpecialize(receiver_, threadState);
            }
            /**
             * Builds every helper the receiver's getIteratorWithState needs, reusing raise if
             * another message has already created it, then sets the bit and delegates.
             */
            private Object getIteratorWithStateNode_AndSpecialize(PythonAbstractObject receiverLocal, PArguments.ThreadState threadState) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    PythonObjectLibrary getIteratorLib = null;
                    // Identity profile, so the profiled value is compared by reference rather than
                    // by equals.
                    getIteratorWithStateNode__iterMethodProfile_ = ValueProfile.createIdentityProfile();
                    getIteratorLib = this;
                    // Dispatched library with a limit of 2, used by the receiver to send messages
                    // to the iteration method object it finds.
                    getIteratorWithStateNode__methodLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    getIteratorWithStateNode__isIteratorObjectNode_ = super.insert(IteratorNodesFactory.IsIteratorObjectNodeGen.create());
                    getIteratorWithStateNode__factory_ = super.insert(PythonObjectFactory.create());
                    // raise may already exist from an earlier specialization, so it is inserted
                    // only when absent.
                    if (raise == null) {
                        raise = super.insert(PRaiseNode.create());
                    }
                    this.state_ = state = state | 0x20000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.getIteratorWithState(threadState, getIteratorWithStateNode__iterMethodProfile_, getIteratorLib,
                            getIteratorWithStateNode__methodLib_, getIteratorWithStateNode__isIteratorObjectNode_,
                            getIteratorWithStateNode__factory_, raise);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Installed by getBufferBytesNode_AndSpecialize and read by getBufferBytes; isBuffer
             * does not use it.
             */
            @Node.Child private SequenceStorageNodes.ToByteArrayNode getBufferBytesNode__toByteArrayNode_;
            /**
             * Has no state bit or specialize step because the receiver answers without any helper
             * node.
             */
            @Override
            public boolean isBuffer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                return receiver_.isBuffer();
            }
            /**
             * Installed by getBufferLengthNode_AndSpecialize and passed to the receiver's
             * getBufferLength on every later call.
             */
            @Node.Child private SequenceStorageNodes.LenNode getBufferLengthNode__lenNode_;
            /**
             * Returns the receiver's contents as a byte array through the cached to-byte-array
             * node, specializing on the first call.
             */
            @Override
            public byte[] getBufferBytes(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x1000000000L) != 0L) {
                    return receiver_.getBufferBytes(getBufferBytesNode__toByteArrayNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferBytesNode_AndSpecialize(receiver_);
            }
            /**
             * Inserts the conversion node, sets its bit and delegates; an exception thrown by the
             * insert leaves the bit clear and the lock is released in finally.
             */
            private byte[] getBufferBytesNode_AndSpecialize(PBytesLike receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    getBufferBytesNode__toByteArrayNode_ = super.insert(SequenceStorageNodesFactory.ToByteArrayNodeGen.create());
                    this.state_ = state = state | 0x1000000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.getBufferBytes(getBufferBytesNode__toByteArrayNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Length of the receiver's buffer, computed by the receiver through the cached length
             * node.
             */
            @Override
            public int getBufferLength(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x800000000L) != 0L) {
                    return receiver_.getBufferLength(getBufferLengthNode__lenNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getBufferLengthNode_AndSpecialize(receiver_);
            }
            private int getBufferLengthNode_AndSpecialize(PBytesLike receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // Created here through LenNode.create() and inserted as a child so it is
                    // adopted by this library's node tree.
                    getBufferLengthNode__lenNode_ = super.insert(SequenceStorageNodes.LenNode.create());
                    this.state_ = state = state | 0x800000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.getBufferLength(getBufferLengthNode__lenNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Stores the Python class on the receiver through the shared dylib once specialized.
             */
            @Override
            public void setLazyPythonClass(Object receiver, Object pythonClass) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x40000000L) != 0L) {
                    receiver_.setLazyPythonClass(pythonClass, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setLazyPythonClassNode_AndSpecialize(receiver_, pythonClass);
            }
            /**
             * Sets the lazy-class bit; for example, starting from state 0 the word becomes exactly
             * that single bit, and dylib is created only if no dict message created it earlier.
             */
            private void setLazyPythonClassNode_AndSpecialize(PythonObject receiverLocal, Object pythonClass) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    // The limit of 4 passed to createDispatched bounds how many receiver kinds
                    // this shared dispatched library caches before it goes generic.
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state = state | 0x40000000L;
                    lock.unlock();
                    hasLock = false;
                    receiverLocal.setLazyPythonClass(pythonClass, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Answers through the shared dylib; the first call specializes and may create it.
             */
            @Override
            public boolean hasDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x80000000L) != 0L) {
                    return receiver_.hasDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return hasDictNode_AndSpecialize(receiver_);
            }
            /**
             * Reuses dylib when present; for example, if getDict already set its bit so that state
             * is 0x100000000, this call leaves dylib alone and state becomes 0x180000000.
             */
            private boolean hasDictNode_AndSpecialize(PythonObject receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state = state | 0x80000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.hasDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Returns the receiver's dict through the shared dylib after the first call has
             * specialized.
             */
            @Override
            public PDict getDict(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x100000000L) != 0L) {
                    return receiver_.getDict(dylib);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDictNode_AndSpecialize(receiver_);
            }
            /**
             * Same pattern as hasDictNode_AndSpecialize but for the getDict bit; the dylib null
             * check keeps a single shared child across all dict and class messages.
             */
            private PDict getDictNode_AndSpecialize(PythonObject receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state = state | 0x100000000L;
                    lock.unlock();
                    hasLock = false;
                    return receiverLocal.getDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Replaces the receiver's dict through dylib; the first call specializes before
             * storing.
             */
            @Override
            public void setDict(Object receiver, PDict dict) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x200000000L) != 0L) {
                    receiver_.setDict(dict, dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                setDictNode_AndSpecialize(receiver_, dict);
            }
            /**
             * Ensures dylib exists, sets the setDict bit, then stores the dict after releasing the
             * lock.
             */
            private void setDictNode_AndSpecialize(PythonObject receiverLocal, PDict dict) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state = state | 0x200000000L;
                    lock.unlock();
                    hasLock = false;
                    receiverLocal.setDict(dict, dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }
            /**
             * Removes the receiver's dict through dylib, specializing first when its bit is clear.
             */
            @Override
            public void deleteDict(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PBytesLike receiver_ = (PBytesLike) CompilerDirectives.castExact(receiver, receiverClass_);
                long state = state_;
                if ((state & 0x400000000L) != 0L) {
                    receiver_.deleteDict(dylib);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                deleteDictNode_AndSpecialize(receiver_);
            }
            /**
             * Last of the dylib-sharing specializations; like the others it publishes its bit
             * before the delegated call, so a failure in that call still leaves the message
             * specialized.
             */
            private void deleteDictNode_AndSpecialize(PythonObject receiverLocal) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                long state = state_;
                try {
                    if (dylib == null) {
                        dylib = super.insert(DYNAMIC_OBJECT_LIBRARY_.createDispatched(4));
                    }
                    this.state_ = state = state | 0x400000000L;
                    lock.unlock();
                    hasLock = false;
                    receiverLocal.deleteDict(dylib);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

    }
}
