/*
 * Connects PThreadState objects to three Truffle libraries, InteropLibrary, NativeTypeLibrary and
 * PythonNativeWrapperLibrary, by registering one export per library when this class is loaded.
 * Each export hands out two variants. The Cached variant is a node that specializes on first use
 * and keeps helper nodes and small caches in its own fields. The Uncached variant calls the same
 * PThreadState or PythonNativeWrapper operations with shared uncached helpers behind a
 * TruffleBoundary. A cached variant reads a volatile bit field on every call; a clear bit routes
 * the call to an ...AndSpecialize method, which installs the helpers and sets the bit while
 * holding the node's lock, releases the lock, and then runs the operation. Caches guarded by
 * assumptions give way to generic paths once their guards fail or the caches fill up.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.interop.UnsupportedTypeException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;
import com.oracle.truffle.api.utilities.TruffleWeakReference;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(PThreadState.class)
final class PThreadStateGen {

    /**
     * Library factories resolved once and shared by every export below. The dynamic-dispatch
     * factory is used only inside the assertions in accepts. The wrapper-library factory supplies
     * the receiver library held by the cached interop node and the uncached libraries used by the
     * uncached interop node. The interop factory supplies the dispatched library that asPointer
     * passes on.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY_ = LibraryFactory.resolve(InteropLibrary.class);

    private PThreadStateGen() {
    }

    static {
        // Runs once, when the class is initialized, and binds all three exports to the
        // PThreadState receiver class, so that library lookups for a PThreadState receiver resolve
        // to the Cached and Uncached classes defined here.
        LibraryExport.register(PThreadState.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    @GeneratedBy(PThreadState.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Declares which library this export implements and for which receiver class, and ties
            // createCached and createUncached below to PThreadState receivers.
            super(InteropLibrary.class, PThreadState.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof PThreadState;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object arg0Value) {
            assert arg0Value instanceof PThreadState;
            return new Cached(arg0Value);
        }

        @GeneratedBy(PThreadState.class)
        private static final class Cached extends InteropLibrary {

            /**
             * The exact runtime class of the receiver this node was created for. accepts rejects
             * every other class, subclasses included, and castExact in each message depends on
             * that check.
             */
            private final Class<? extends PThreadState> receiverClass_;
            /**
             * A wrapper library created in the constructor for the first receiver and adopted as a
             * child. accepts consults it, and asPointer and toNative pass it on, so the node is
             * only used for receivers this library accepts.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Bit set of the active specializations. It is volatile so that a thread which sees a
             * bit set also sees the child node written before that bit was published.
             */
            @CompilationFinal private volatile int state_;
            @Child private PythonObjectFactory getMembersNode__factory_;
            @Child private PThreadState.ThreadStateReadNode readMemberNode__readNode_;
            @Child private PThreadState.ThreadStateWriteNode writeMemberNode__writeNode_;
            @Child private CExtNodes.ToJavaNode writeMemberNode__toJavaNode_;
            @Child private CExtNodes.IsPointerNode isPointerNode__pIsPointerNode_;
            @Child private InteropLibrary asPointerNode__interopLibrary_;
            @Child private DynamicObjectNativeWrapper.ToPyObjectNode toNativeNode__toPyObjectNode_;
            @Child private InvalidateNativeObjectsAllManagedNode toNativeNode__invalidateNode_;

            /**
             * Only the receiver class and the wrapper library are fixed here; all other helper
             * fields stay null until their message is first called.
             */
            Cached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverPythonNativeWrapperLibrary_ = super.insert(PYTHON_NATIVE_WRAPPER_LIBRARY_.create(arg0Value_));
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                // Checked only when assertions are enabled: a receiver of the exported class must
                // not also use dynamic dispatch, since that would make this static export the
                // wrong one to use.
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Exact class identity, not instanceof. A subclass of PThreadState is rejected
                // here even though it would pass the cast.
                if (receiver.getClass() != this.receiverClass_) {
                    return false;
                }
                // The receiver must also be acceptable to the held wrapper library, because
                // asPointer and toNative hand that library to the receiver.
                if (!this.receiverPythonNativeWrapperLibrary_.accepts(receiver)) {
                    return false;
                }
                return true;
            }

            @Override
            public boolean hasMembers(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact tells the compiler the exact receiver class, which accepts has already
                // checked, so the calls that follow can be bound directly.
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                return arg0Value_.hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object arg0Value, String arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                return arg0Value_.isMemberReadable(arg1Value);
            }

            @Override
            public Object getMembers(Object arg0Value, boolean arg1Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                // State is read once into a local so that the test and the call act on the same
                // snapshot, even while another thread may be specializing the node.
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getMembers(PThreadState, boolean, PythonObjectFactory) */) {
                    return arg0Value_.getMembers(arg1Value, getMembersNode__factory_);
                } else {
                    // First call for this message: compiled code that assumed the path was
                    // uninitialized is discarded before the node changes, and the slow path
                    // installs the factory.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return getMembersNode_AndSpecialize(arg0Value_, arg1Value);
                }
            }

            private Object getMembersNode_AndSpecialize(PThreadState arg0Value_, boolean arg1Value) {
                // The same locking pattern appears in every AndSpecialize method. hasLock records
                // whether the lock is still held, so the finally block unlocks only when an
                // exception escapes before the explicit unlock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The child is inserted before the bit is published through the volatile
                    // state_. A thread that reads the bit on the fast path therefore never sees a
                    // null factory.
                    this.getMembersNode__factory_ = super.insert((PythonObjectFactory.create()));
                    state = state_ = state | 0b1 /* add-active getMembers(PThreadState, boolean, PythonObjectFactory) */;
                    // The lock is released before the operation runs, so a slow or re-entrant
                    // getMembers does not hold up other threads that are specializing this node.
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.getMembers(arg1Value, getMembersNode__factory_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the getMembers bit is looked at. For example, state 0b10 (readMember ready,
             * getMembers never called) reports UNINITIALIZED, and state 0b1 reports MONOMORPHIC,
             * whatever the other bits are.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b1) == 0 /* is-not-active getMembers(PThreadState, boolean, PythonObjectFactory) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public Object readMember(Object arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // Bit 0b10: once set, reads go straight to the receiver with the installed
                // ThreadStateReadNode.
                if ((state & 0b10) != 0 /* is-active readMember(PThreadState, String, ThreadStateReadNode) */) {
                    return arg0Value_.readMember(arg1Value, readMemberNode__readNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return readMemberNode_AndSpecialize(arg0Value_, arg1Value);
                }
            }

            private Object readMemberNode_AndSpecialize(PThreadState arg0Value_, String arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // One read node is shared by every member name read through this cached node;
                    // the name is passed on each call instead of being cached.
                    this.readMemberNode__readNode_ = super.insert((PThreadStateFactory.ThreadStateReadNodeGen.create()));
                    state = state_ = state | 0b10 /* add-active readMember(PThreadState, String, ThreadStateReadNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.readMember(arg1Value, readMemberNode__readNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberModifiable(Object arg0Value, String arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                return arg0Value_.isMemberModifiable(arg1Value);
            }

            @Override
            public boolean isMemberInsertable(Object arg0Value, String arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                return arg0Value_.isMemberInsertable(arg1Value);
            }

            @Override
            public void writeMember(Object arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // Bit 0b100 covers both the write node and the ToJavaNode, which are always
                // installed together.
                if ((state & 0b100) != 0 /* is-active writeMember(PThreadState, String, Object, ThreadStateWriteNode, ToJavaNode) */) {
                    arg0Value_.writeMember(arg1Value, arg2Value, writeMemberNode__writeNode_, writeMemberNode__toJavaNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    writeMemberNode_AndSpecialize(arg0Value_, arg1Value, arg2Value);
                }
            }

            private void writeMemberNode_AndSpecialize(PThreadState arg0Value_, String arg1Value, Object arg2Value) throws UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Both children are inserted before bit 0b100 is published, so the fast path
                    // never sees one of them without the other.
                    this.writeMemberNode__writeNode_ = super.insert((PThreadStateFactory.ThreadStateWriteNodeGen.create()));
                    this.writeMemberNode__toJavaNode_ = super.insert((CExtNodesFactory.ToJavaNodeGen.create()));
                    state = state_ = state | 0b100 /* add-active writeMember(PThreadState, String, Object, ThreadStateWriteNode, ToJavaNode) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value_.writeMember(arg1Value, arg2Value, writeMemberNode__writeNode_, writeMemberNode__toJavaNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isMemberRemovable(Object arg0Value, String arg1Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                return arg0Value_.isMemberRemovable(arg1Value);
            }

            @Override
            public void removeMember(Object arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                // No helper is needed: removeMember forwards directly, and any
                // UnsupportedMessageException or UnknownIdentifierException from the receiver
                // passes through unchanged.
                arg0Value_.removeMember(arg1Value);
            }

            @Override
            public boolean isPointer(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // Bit 0b1000: isPointer reuses the IsPointerNode installed on the first call.
                if ((state & 0b1000) != 0 /* is-active isPointer(PThreadState, IsPointerNode) */) {
                    return arg0Value_.isPointer(isPointerNode__pIsPointerNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return isPointerNode_AndSpecialize(arg0Value_);
                }
            }

            private boolean isPointerNode_AndSpecialize(PThreadState arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // The IsPointerNode is created once and kept as a child for every later
                    // isPointer call on this node.
                    this.isPointerNode__pIsPointerNode_ = super.insert((CExtNodes.IsPointerNode.create()));
                    state = state_ = state | 0b1000 /* add-active isPointer(PThreadState, IsPointerNode) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.isPointer(isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object arg0Value) throws UnsupportedMessageException {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // Bit 0b10000: asPointer hands the receiver its own wrapper library, the one
                // created in the constructor, together with the interop library installed on the
                // first call.
                if ((state & 0b10000) != 0 /* is-active asPointer(PThreadState, PythonNativeWrapperLibrary, InteropLibrary) */) {
                    PythonNativeWrapperLibrary asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value_.asPointer(asPointerNode__lib__, asPointerNode__interopLibrary_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return asPointerNode_AndSpecialize(arg0Value_);
                }
            }

            private long asPointerNode_AndSpecialize(PThreadState arg0Value_) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary asPointerNode__lib__ = null;
                    asPointerNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // A dispatched interop library with a limit of one, handed to the receiver's
                    // asPointer on every call from this node.
                    this.asPointerNode__interopLibrary_ = super.insert((INTEROP_LIBRARY_.createDispatched(1)));
                    state = state_ = state | 0b10000 /* add-active asPointer(PThreadState, PythonNativeWrapperLibrary, InteropLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value_.asPointer(asPointerNode__lib__, asPointerNode__interopLibrary_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object arg0Value) {
                assert arg0Value.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // Bit 0b100000: toNative needs the receiver's wrapper library plus two helper
                // nodes installed on the first call.
                if ((state & 0b100000) != 0 /* is-active toNative(PThreadState, PythonNativeWrapperLibrary, ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */) {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    arg0Value_.toNative(toNativeNode__lib__, toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    toNativeNode_AndSpecialize(arg0Value_);
                }
            }

            private void toNativeNode_AndSpecialize(PThreadState arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    PythonNativeWrapperLibrary toNativeNode__lib__ = null;
                    toNativeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Both toNative helpers are inserted before bit 0b100000 is published, for the
                    // same reason as in the other specialize methods.
                    this.toNativeNode__toPyObjectNode_ = super.insert((DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.create()));
                    this.toNativeNode__invalidateNode_ = super.insert((InvalidateNativeObjectsAllManagedNodeGen.create()));
                    state = state_ = state | 0b100000 /* add-active toNative(PThreadState, PythonNativeWrapperLibrary, ToPyObjectNode, InvalidateNativeObjectsAllManagedNode) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value_.toNative(toNativeNode__lib__, toNativeNode__toPyObjectNode_, toNativeNode__invalidateNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        @GeneratedBy(PThreadState.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends PThreadState> receiverClass_;

            Uncached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the cached variant, acceptance depends only on the exact class, since no
                // per-receiver library is held here.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false means this library cannot be adopted into a node tree, so it can
                // be called without a parent node.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Always MEGAMORPHIC, because no specialization state is kept.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object arg0Value, String arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.isMemberReadable(arg1Value);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object arg0Value, boolean arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // Uses the shared uncached object factory instead of a child node, so each call
                // builds the member list without any cached helper.
                return arg0Value_.getMembers(arg1Value, PythonObjectFactory.getUncached());
            }

            @Override
            @TruffleBoundary
            public Object readMember(Object arg0Value, String arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // Reads go through the uncached ThreadStateReadNode; the result matches the cached
                // path, only without profiling.
                return arg0Value_.readMember(arg1Value, PThreadStateFactory.ThreadStateReadNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object arg0Value, String arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.isMemberModifiable(arg1Value);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object arg0Value, String arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.isMemberInsertable(arg1Value);
            }

            @Override
            @TruffleBoundary
            public void writeMember(Object arg0Value, String arg1Value, Object arg2Value) throws UnknownIdentifierException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // The same write operation as the cached path, using the uncached write and
                // conversion nodes.
                arg0Value_.writeMember(arg1Value, arg2Value, PThreadStateFactory.ThreadStateWriteNodeGen.getUncached(), CExtNodesFactory.ToJavaNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object arg0Value, String arg1Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.isMemberRemovable(arg1Value);
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                arg0Value_.removeMember(arg1Value);
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // isPointer on the uncached path uses the shared uncached IsPointerNode.
                return arg0Value_.isPointer(CExtNodes.IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object arg0Value) throws UnsupportedMessageException {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // Unlike the cached node, which holds one wrapper library from construction, this
                // fetches an uncached wrapper library for the given receiver on every call.
                return arg0Value_.asPointer(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value_), INTEROP_LIBRARY_.getUncached());
            }

            @Override
            @TruffleBoundary
            public void toNative(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // toNative with an uncached wrapper library for this receiver and the uncached
                // conversion and invalidation nodes.
                arg0Value_.toNative(PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value_), DynamicObjectNativeWrapperFactory.ToPyObjectNodeGen.getUncached(), InvalidateNativeObjectsAllManagedNodeGen.getUncached());
            }

        }
    }

    @GeneratedBy(PThreadState.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, PThreadState.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof PThreadState;
            // As in the other exports, the uncached instance only records the receiver's exact
            // class.
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object arg0Value) {
            assert arg0Value instanceof PThreadState;
            return new Cached(arg0Value);
        }

        @GeneratedBy(PThreadState.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends PThreadState> receiverClass_;
            @CompilationFinal private volatile int state_;
            /**
             * Once bit 0b1 is set here, executeAndSpecialize skips the single-context attempt and
             * goes straight to the helper-call path.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * The type value fetched by callGetThreadStateTypeIDUncached while the single-context
             * assumption held. It is reused for every receiver until that assumption is
             * invalidated.
             */
            @CompilationFinal private Object byteArray_nativeType_;
            /**
             * The single-context assumption captured together with byteArray_nativeType_. The
             * cached type is only returned while this is valid.
             */
            @CompilationFinal private Assumption byteArray_assumption0_;
            /**
             * Call node used by the byteArrayMultiCtx path. It is inserted only when that path is
             * chosen and stays null otherwise.
             */
            @Child private CExtNodes.PCallCapiFunction byteArrayMultiCtx_callUnaryNode_;

            Cached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public Object getNativeType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                // A cached library must belong to a root node before it runs; this is checked only
                // when assertions are enabled.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // State zero means nothing is specialized yet, so control falls through to the
                // specialize call below.
                if (state != 0 /* is-state_0 byteArray(PThreadState, Object) || byteArrayMultiCtx(PThreadState, PCallCapiFunction) */) {
                    if ((state & 0b1) != 0 /* is-active byteArray(PThreadState, Object) */) {
                        // If the single-context assumption was invalidated, the byteArray bit is
                        // cleared and specialization runs again. The next attempt fetches the
                        // assumption again and may choose either path.
                        if (!Assumption.isValidAssumption(this.byteArray_assumption0_)) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeByteArray_();
                            return executeAndSpecialize(arg0Value_);
                        }
                        return PThreadState.GetTypeIDNode.doByteArray(arg0Value_, this.byteArray_nativeType_);
                    } else if ((state & 0b10) != 0 /* is-active byteArrayMultiCtx(PThreadState, PCallCapiFunction) */) {
                        // The helper-call path used when a single context cannot be assumed.
                        return PThreadState.GetTypeIDNode.doByteArrayMultiCtx(arg0Value_, byteArrayMultiCtx_callUnaryNode_);
                    }
                }
                // Reached when no bit is set. Compiled code is invalidated and a strategy is
                // chosen under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value_);
            }

            private Object executeAndSpecialize(PThreadState arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    // The single-context path is tried only if it was never excluded. After the
                    // first fallback to the helper call it is skipped permanently.
                    if ((exclude & 0b1) == 0) {
                        // The assumption is fetched again on each specialization, so after
                        // removeByteArray_ a still-valid assumption lets the byteArray path be
                        // chosen again.
                        Assumption byteArray_assumption0 = PThreadState.GetTypeIDNode.singleNativeContextAssumption();
                        if (Assumption.isValidAssumption(byteArray_assumption0)) {
                            // The type is fetched once, while the lock is held, and stored before
                            // the state bit is published, so fast-path readers that see bit 0b1
                            // also see the type.
                            byteArray_nativeType_ = PThreadState.GetTypeIDNode.callGetThreadStateTypeIDUncached();
                            this.byteArray_assumption0_ = byteArray_assumption0;
                            state = state_ = state | 0b1 /* add-active byteArray(PThreadState, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return PThreadState.GetTypeIDNode.doByteArray(arg0Value_, byteArray_nativeType_);
                        }
                    }
                    // Fallback, for example when the assumption is already invalid: the call node
                    // is inserted, exclude becomes 0b1, and state ends as 0b10 with bit 0b1
                    // cleared, so later calls always use the helper path.
                    this.byteArrayMultiCtx_callUnaryNode_ = super.insert((CExtNodes.PCallCapiFunction.create()));
                    exclude = exclude_ = exclude | 0b1 /* add-exclude-bit byteArray(PThreadState, Object) */;
                    state = state & ~0b1 /* remove-active byteArray(PThreadState, Object) */;
                    state = state_ = state | 0b10 /* add-active byteArrayMultiCtx(PThreadState, PCallCapiFunction) */;
                    lock.unlock();
                    hasLock = false;
                    return PThreadState.GetTypeIDNode.doByteArrayMultiCtx(arg0Value_, byteArrayMultiCtx_callUnaryNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                int state = state_;
                if ((state) == 0 /* is-state_0 byteArray(PThreadState, Object) || byteArrayMultiCtx(PThreadState, PCallCapiFunction) */) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Clears only the byteArray bit. The exclude bit is left untouched, so a later
             * specialization may take the single-context path again with a fresh assumption.
             */
            void removeByteArray_() {
                Lock lock = getLock();
                lock.lock();
                try {
                    state_ = state_ & ~0b1 /* remove-active byteArray(PThreadState, Object) */;
                } finally {
                    lock.unlock();
                }
            }

            @Override
            public boolean hasNativeType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                // hasNativeType needs no state and forwards to the receiver.
                return arg0Value_.hasNativeType();
            }

        }

        @GeneratedBy(PThreadState.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends PThreadState> receiverClass_;

            Uncached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                // The single-context shortcut is not used here; each call goes through the
                // uncached call helper.
                return PThreadState.GetTypeIDNode.doByteArrayMultiCtx(arg0Value_, CExtNodes.PCallCapiFunction.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                return arg0Value_.hasNativeType();
            }

        }
    }

    @GeneratedBy(PThreadState.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, PThreadState.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof PThreadState;
            // The uncached instance dispatches straight to the generic helpers and holds nothing
            // but the receiver class.
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object arg0Value) {
            assert arg0Value instanceof PThreadState;
            return new Cached(arg0Value);
        }

        @GeneratedBy(PThreadState.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends PThreadState> receiverClass_;
            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            /**
             * Heads of three linked lists of cache entries, at most three entries each. New
             * entries are pushed at the head, and each list is set to null when its operation
             * switches to the generic path.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Condition profile for the generic isNative path. It is created in
             * isNativeAndSpecialize before bit 0b100000 is published.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver.getClass() == receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b11) != 0 /* is-state_0 getCachedDel(PThreadState, PythonNativeWrapper, Object) || getGenericDel(PThreadState) */) {
                    if ((state & 0b1) != 0 /* is-active getCachedDel(PThreadState, PythonNativeWrapper, Object) */) {
                        for (GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // A failed single-context assumption on any entry visited removes that
                            // entry and restarts specialization, which may add a new entry or
                            // switch to the generic path.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value_);
                            }
                            // Entries hold the wrapper weakly. The cached delegate is returned
                            // only when the entry still refers to this very wrapper object and the
                            // delegate has not been collected.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                Object delegate__ = s1_.weakDelegateGen__.get();
                                if ((delegate__ != null) && (delegate__ != null)) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value_, cachedWrapper__, delegate__);
                                }
                            }
                        }
                    }
                    // Reached when no cache entry matched this wrapper, or when only the generic
                    // path is active. The generic path reads the delegate from the wrapper
                    // directly.
                    if ((state & 0b10) != 0 /* is-active getGenericDel(PThreadState) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value_);
                    }
                }
                // No path applies, for example a fourth distinct wrapper while only the cache bit
                // is set. Compiled code is invalidated and specialization decides whether to add
                // an entry or go generic.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value_);
            }

            /**
             * The parameter is typed as PythonNativeWrapper; every PThreadState passed in is one,
             * and the cached helpers take that type.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // While exclude bit 0b1 is clear the cache may still grow. Once it is set,
                    // this block is skipped and the generic path is installed again.
                    if ((exclude & 0b1) == 0) {
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                        if ((state & 0b1) != 0 /* is-active getCachedDel(PThreadState, PythonNativeWrapper, Object) */) {
                            // Searches the existing entries for this exact wrapper with a live
                            // delegate and an assumption that is still valid. count1_ ends as the
                            // number of entries visited when no match is found.
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    if ((delegate__ != null) && (delegate__ != null)) {
                                        if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                            break;
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        // No usable entry exists, so a new one is built only if the wrapper has a
                        // non-null delegate, the single-context assumption is valid, and fewer
                        // than three entries already exist. Wrapper and delegate are stored
                        // through weak references so that the cache does not keep them alive.
                        if (s1_ == null) {
                            // Checkstyle: stop
                            // @formatter:off
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value_);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                            // The delegate is read from the wrapper once, here, and then kept
                            // weakly in the entry. Later cached calls return this stored object
                            // rather than reading the wrapper again.
                            TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<>(arg0Value_.getDelegatePrivate());
                            delegate__ = weakDelegateGen___.get();
                            if ((delegate__ != null) && (delegate__ != null)) {
                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0)) {
                            // Cap of three entries. For example, with three wrappers already
                            // cached, count1_ is 3, no entry is added, s1_ stays null, and the
                            // code below switches this node to the generic path.
                            if (count1_ < (3)) {
                                // The entry is pushed at the head of the list. Its fields are set
                                // before the list head and the state bit are published.
                                s1_ = new GetDelegateGetCachedDelData(getDelegate_getCachedDel_cache);
                                s1_.weakDelegateGen__ = weakDelegateGen___;
                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                s1_.assumption0_ = assumption0;
                                this.getDelegate_getCachedDel_cache = s1_;
                                state = state_ = state | 0b1 /* add-active getCachedDel(PThreadState, PythonNativeWrapper, Object) */;
                            }
                            }
                            }
                            }
                            // @formatter:on
                            // Checkstyle: resume
                        }

                        // A matching or newly added entry answers this call through the cached
                        // helper.
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(arg0Value_, cachedWrapper__, delegate__);
                        }
                    }
                    // The cached path is abandoned for good: it is excluded, its list is dropped,
                    // its bit is cleared and the generic bit is set, so state moves, for example,
                    // from 0b1 to 0b10.
                    exclude = exclude_ = exclude | 0b1 /* add-exclude-bit getCachedDel(PThreadState, PythonNativeWrapper, Object) */;
                    this.getDelegate_getCachedDel_cache = null;
                    state = state & ~0b1 /* remove-active getCachedDel(PThreadState, PythonNativeWrapper, Object) */;
                    state = state_ = state | 0b10 /* add-active getGenericDel(PThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only the delegate bits 0b11 are considered. A single active bit with at most one
             * cache entry is MONOMORPHIC; two or more entries, for example state 0b1 with two
             * wrappers cached, is POLYMORPHIC.
             */
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b11) == 0 /* is-state_0 getCachedDel(PThreadState, PythonNativeWrapper, Object) || getGenericDel(PThreadState) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    GetDelegateGetCachedDelData s1_ = getDelegate_getCachedDel_cache;
                    if (s1_ == null || s1_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Unlinks one entry by identity while holding the lock. The exclude bit is not set, so
             * the cached path stays available for later calls.
             */
            void removeGetCachedDel_(GetDelegateGetCachedDelData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = getDelegate_getCachedDel_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    // When the last entry is gone, the cache bit is cleared so the fast path stops
                    // walking an empty list.
                    if (getDelegate_getCachedDel_cache == null) {
                        state_ = state_ & ~0b1 /* remove-active getCachedDel(PThreadState, PythonNativeWrapper, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * The same scheme as getDelegate, keyed on the wrapper and its native pointer. Each
             * entry is guarded by two assumptions: single context, and the handle-valid assumption
             * taken from the wrapper.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                if ((state & 0b1100) != 0 /* is-state_0 getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) || getGenericPtr(PThreadState) */) {
                    if ((state & 0b100) != 0 /* is-active getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */) {
                        for (GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                            // Either assumption failing, for example the wrapper's handle becoming
                            // invalid, drops the entry and restarts specialization for this
                            // pointer.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value_);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if ((nativePointer__ != null) && (nativePointer__ != null)) {
                                    // The handle assumption stored in the entry is passed to the
                                    // cached helper together with the cached pointer.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active getGenericPtr(PThreadState) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value_);
            }

            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b10 disables the pointer cache once the generic pointer path
                    // has been chosen.
                    if ((exclude & 0b10) == 0) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = getNativePointer_getCachedPtr_cache;
                        if ((state & 0b100) != 0 /* is-active getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if ((nativePointer__ != null) && (nativePointer__ != null)) {
                                        // An entry is reused only if both of its assumptions are
                                        // absent or still valid.
                                        if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                            break;
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        if (s1_ == null) {
                            // Checkstyle: stop
                            // @formatter:off
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value_);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                            // A wrapper whose native pointer is null gets no entry, and this call
                            // falls through to the generic pointer path.
                            TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value_.getNativePointerPrivate());
                            nativePointer__ = weakNativePointerGen___.get();
                            if ((nativePointer__ != null) && (nativePointer__ != null)) {
                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0)) {
                            // The wrapper's handle-valid assumption is kept both as the value
                            // passed to the helper and as the second guard checked on every cached
                            // call.
                            Assumption cachedAssumption__ = arg0Value_.getHandleValidAssumption();
                            Assumption assumption1 = cachedAssumption__;
                            if (Assumption.isValidAssumption(assumption1)) {
                            // The same limit of three cached wrappers as the delegate cache.
                            // Beyond it, getNativePointer switches to getGenericPtr for good.
                            if (count1_ < (3)) {
                                s1_ = new GetNativePointerGetCachedPtrData(getNativePointer_getCachedPtr_cache);
                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                s1_.cachedAssumption_ = cachedAssumption__;
                                s1_.assumption0_ = assumption0;
                                s1_.assumption1_ = assumption1;
                                this.getNativePointer_getCachedPtr_cache = s1_;
                                state = state_ = state | 0b100 /* add-active getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                            }
                            }
                            }
                            }
                            }
                            // @formatter:on
                            // Checkstyle: resume
                        }

                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(arg0Value_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Switches permanently to getGenericPtr: state bit 0b100 becomes 0b1000 and
                    // the pointer cache list is discarded.
                    exclude = exclude_ = exclude | 0b10 /* add-exclude-bit getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    state = state & ~0b100 /* remove-active getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    state = state_ = state | 0b1000 /* add-active getGenericPtr(PThreadState) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one pointer cache entry under the lock. If the list becomes empty, bit 0b100
             * is cleared while the exclude bit is left as is.
             */
            void removeGetCachedPtr_(GetNativePointerGetCachedPtrData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = getNativePointer_getCachedPtr_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (getNativePointer_getCachedPtr_cache == null) {
                        state_ = state_ & ~0b100 /* remove-active getCachedPtr(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                PThreadState arg0Value_ = (PThreadState) CompilerDirectives.castExact(arg0Value, receiverClass_);
                int state = state_;
                // isNative uses the same layout: bit 0b10000 for the per-wrapper cache keyed on
                // the native pointer, and bit 0b100000 for the profiled generic check.
                if ((state & 0b110000) != 0 /* is-state_0 isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) || isNative(PThreadState, ConditionProfile) */) {
                    if ((state & 0b10000) != 0 /* is-active isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */) {
                        for (IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                            // A failed single-context or handle-valid assumption removes the entry
                            // and sends this call back to specialization.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value_);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if ((nativePointer__ != null) && (nativePointer__ != null)) {
                                    // The cached isNative answer is computed from the pointer and
                                    // handle assumption stored in the entry for this exact
                                    // wrapper.
                                    return PythonNativeWrapper.IsNative.isCachedNative(arg0Value_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    if ((state & 0b100000) != 0 /* is-active isNative(PThreadState, ConditionProfile) */) {
                        // The generic check uses the condition profile created when this path was
                        // installed.
                        return PythonNativeWrapper.IsNative.isNative(arg0Value_, isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value_);
            }

            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Exclude bit 0b100 stops further isNative cache entries once the generic
                    // check has been chosen.
                    if ((exclude & 0b100) == 0) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = isNative_isCachedNative_cache;
                        if ((state & 0b10000) != 0 /* is-active isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if ((nativePointer__ != null) && (nativePointer__ != null)) {
                                        if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                                            break;
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }

                        if (s1_ == null) {
                            // Checkstyle: stop
                            // @formatter:off
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<>(arg0Value_);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if ((cachedWrapper__ != null) && (cachedWrapper__ == arg0Value_)) {
                            // As with getNativePointer, a wrapper without a native pointer cannot
                            // be cached and ends on the generic isNative path.
                            TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<>(arg0Value_.getNativePointerPrivate());
                            nativePointer__ = weakNativePointerGen___.get();
                            if ((nativePointer__ != null) && (nativePointer__ != null)) {
                            Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                            if (Assumption.isValidAssumption(assumption0)) {
                            Assumption cachedAssumption__ = arg0Value_.getHandleValidAssumption();
                            Assumption assumption1 = cachedAssumption__;
                            if (Assumption.isValidAssumption(assumption1)) {
                            // At most three wrappers are cached for isNative; a fourth one
                            // switches the whole node to the generic check.
                            if (count1_ < (3)) {
                                s1_ = new IsNativeIsCachedNativeData(isNative_isCachedNative_cache);
                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                s1_.cachedAssumption_ = cachedAssumption__;
                                s1_.assumption0_ = assumption0;
                                s1_.assumption1_ = assumption1;
                                this.isNative_isCachedNative_cache = s1_;
                                state = state_ = state | 0b10000 /* add-active isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                            }
                            }
                            }
                            }
                            }
                            // @formatter:on
                            // Checkstyle: resume
                        }

                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(arg0Value_, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is assigned before the generic bit is published, so the fast
                    // path never reads a null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    exclude = exclude_ = exclude | 0b100 /* add-exclude-bit isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    this.isNative_isCachedNative_cache = null;
                    state = state & ~0b10000 /* remove-active isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    state = state_ = state | 0b100000 /* add-active isNative(PThreadState, ConditionProfile) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(arg0Value_, isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one isNative cache entry; if the list becomes empty, bit 0b10000 is cleared
             * so the next call specializes again.
             */
            void removeIsCachedNative_(IsNativeIsCachedNativeData s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = isNative_isCachedNative_cache;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (isNative_isCachedNative_cache == null) {
                        state_ = state_ & ~0b10000 /* remove-active isCachedNative(PThreadState, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * One delegate cache entry: weak references to the wrapper and its delegate, plus the
             * single-context assumption taken when the entry was made. Entries are linked through
             * next_.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * The next older entry; the head is always the most recently added.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next_;
                /**
                 * Held weakly so the cache does not keep the delegate reachable. Once it is
                 * collected, get returns null and the entry no longer matches.
                 */
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The single-context assumption at creation time. When it is invalidated, the fast
                 * path removes this entry.
                 */
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One native-pointer cache entry, with the same layout as a delegate entry plus the
             * wrapper's handle assumption.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The handle-valid assumption read from the wrapper. It is passed to getCachedPtr
                 * and is the same object as assumption1_.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                /**
                 * Second guard checked on every cached getNativePointer call. The entry is dropped
                 * once it is invalid.
                 */
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }
            }

            /**
             * One isNative cache entry, laid out like a native-pointer entry and checked the same
             * way.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                /**
                 * The wrapper's handle-valid assumption, passed to isCachedNative along with the
                 * weakly held native pointer.
                 */
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }
            }
        }

        @GeneratedBy(PThreadState.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends PThreadState> receiverClass_;

            Uncached(Object arg0Value) {
                PThreadState arg0Value_ = (PThreadState) arg0Value;
                this.receiverClass_ = (Class<? extends PThreadState>) ((Object) arg0Value_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver) {
                assert receiver.getClass() != receiverClass_ || DYNAMIC_DISPATCH_LIBRARY_.getUncached().dispatch(receiver) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the exact receiver class decides acceptance; no per-receiver library is
                // held.
                return receiver.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_ = (PythonNativeWrapper) arg0Value;
                // Always the generic delegate lookup, the same result the cached node gives once
                // its delegate cache is excluded.
                return PythonNativeWrapper.GetDelegate.getGenericDel(arg0Value_);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_ = (PythonNativeWrapper) arg0Value;
                // Always the generic native-pointer lookup; nothing is cached across calls.
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(arg0Value_);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value) {
                assert accepts(arg0Value) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value_ = (PythonNativeWrapper) arg0Value;
                // Uses the shared uncached ConditionProfile, so this call records no branch
                // profile.
                return PythonNativeWrapper.IsNative.isNative(arg0Value_, ConditionProfile.getUncached());
            }

        }
    }
}
