/*
 * Connects TruffleObjectNativeWrapper to three Truffle libraries, InteropLibrary,
 * NativeTypeLibrary and PythonNativeWrapperLibrary, by registering an export for each when the
 * class initializes. Each export builds one of two libraries: a Cached node that specializes per
 * call site, or an Uncached instance that calls the wrapper with uncached helper nodes behind a
 * TruffleBoundary. A Cached library records the paths it has taken as bits in state_. The first
 * time a path is needed, it inserts that path's helper child under the node's lock, after
 * deoptimizing compiled code. The PythonNativeWrapperLibrary cache keeps up to three weakly held,
 * assumption-guarded entries per message; it falls back to a generic path for good once that limit
 * is passed or an entry can't be made. Every library accepts only receivers of the exact class it
 * was created for.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.TruffleObjectNativeWrapper.ReadNode;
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

@GeneratedBy(TruffleObjectNativeWrapper.class)
final class TruffleObjectNativeWrapperGen {

    /**
     * Used only inside the accepts assertions. There, its uncached dispatch call must return null
     * for a receiver of the exported class, meaning that class is bound by its own class and not
     * through dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Source of PythonNativeWrapperLibrary instances. The cached interop library asks it once per
     * node for a library bound to its first receiver, while the uncached paths ask it for an
     * uncached library on each call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // Runs once when this holder class is initialized and ties all three exports to
        // TruffleObjectNativeWrapper. Libraries created for such a receiver then come from the
        // createCached and createUncached methods below.
        LibraryExport.register(TruffleObjectNativeWrapper.class, new InteropLibraryExports(), new NativeTypeLibraryExports(), new PythonNativeWrapperLibraryExports());
    }

    /**
     * Only a holder for the static exports; nothing creates an instance.
     */
    private TruffleObjectNativeWrapperGen() {
    }

    @GeneratedBy(TruffleObjectNativeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Declares the library type and the receiver class this export serves; the
            // NativeTypeLibrary and PythonNativeWrapperLibrary exports below do the same for their
            // libraries.
            super(InteropLibrary.class, TruffleObjectNativeWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            InteropLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bound in the constructor to the first receiver and adopted as a child, so it is
             * compiled along with this node; readMember and writeMember both hand it to the
             * wrapper code.
             */
            @Child private PythonNativeWrapperLibrary receiverNativeWrapperLibrary_;
            /**
             * Exact class of the first receiver. accepts compares against it, and the message
             * methods use it for castExact so the compiler can treat the receiver as exactly this
             * type.
             */
            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;
            /**
             * Bit set of active paths: 0b1 cached ob-base read, 0b10 generic read, 0b100
             * writeMember, 0b1000 isPointer, 0b10000 asPointer, 0b100000 toNative. Bits are only
             * ever added, always under the lock, and each change follows a deoptimization because
             * compiled code folds this field as a constant.
             */
            @CompilationFinal private volatile int state_;
            /**
             * The first member String instance for which ReadNode.isObBase held. readMember
             * matches later members against it by reference, not by equals.
             */
            @CompilationFinal private String obBaseCachedValue_;
            /**
             * The read and write helpers stay null until their bit is set. Both come from
             * DynamicObjectNativeWrapperFactory and are passed to ReadNode.execute and the
             * wrapper's writeMember.
             */
            @Child private DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode readNativeMemberNode_;
            @Child private DynamicObjectNativeWrapper.WriteNativeMemberNode writeNativeMemberNode_;
            /**
             * isPointerNode_, asPointerNode_ and toNativeNode_ are each filled in by the
             * specialize method of the message that uses them, in the same locked step that sets
             * the matching bit.
             */
            @Child private IsPointerNode isPointerNode_;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode_;
            @Child private DynamicObjectNativeWrapper.ToNativeNode toNativeNode_;

            Cached(Object originalReceiver_) {
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                // Creating the nested library here, for this very receiver, is why accepts
                // consults it as well as the class test.
                this.receiverNativeWrapperLibrary_ = super.insert((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.create(receiver_));
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((Object) receiver_).getClass();
            }

            @Override
            public boolean accepts(Object originalReceiver_) {
                // Checked only when assertions are on: a receiver of the exported class must not
                // also supply its own dispatch target.
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (originalReceiver_.getClass() != receiverClass_) {
                    return false;
                }
                if (!((PythonNativeWrapperLibrary) this.receiverNativeWrapperLibrary_).accepts(originalReceiver_)) {
                    return false;
                }
                return true;
            }

            @Override
            public Object readMember(Object originalReceiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // Valid because callers must first pass accepts, which the assertion above
                // restates; castExact then lets the compiler drop type checks on the receiver.
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                // Read once into a local so both tests below see one consistent value, even if
                // another thread specializes meanwhile.
                int state_ = (int) this.state_;
                if ((state_ & 0b11) != 0) {
                    // The member is matched by reference. If the cached value is one String
                    // instance and a caller passes an equal string that is a different object,
                    // this test fails. The read then takes the generic path when bit 0b10 is on,
                    // or otherwise goes to readAndSpecialize.
                    if ((state_ & 0b1) != 0 /* is-active isObBase(String) == true */ && (member == obBaseCachedValue_)) {
                        assert ReadNode.isObBase((String) member);
                        return ReadNode.doObBaseCached(receiver_, member, obBaseCachedValue_);
                    } else if ((state_ & 0b10) != 0) {
                        PythonNativeWrapperLibrary nativeWrapperLib = this.receiverNativeWrapperLibrary_;
                        // Generic path: ReadNode.execute receives the nested library and the
                        // dispatch node that readAndSpecialize inserted.
                        return ReadNode.execute(receiver_, member, nativeWrapperLib, readNativeMemberNode_);
                    }
                }
                // Invalidates compiled code that folded the current state_ before the state
                // changes, so the next compilation sees the new bit.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readAndSpecialize(receiver_, member);
            }

            /**
             * Runs in the interpreter and holds the node lock while deciding and changing state.
             * The lock is dropped before the chosen read runs, so the read itself runs without it.
             */
            private Object readAndSpecialize(TruffleObjectNativeWrapper receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // state_ is read again under the lock because another thread may have specialized
                // this node since the fast path read it.
                int state_ = (int) this.state_;
                try {
                    boolean isValid_ = false;
                    // Covers the case where the ob-base entry already matches, for instance when
                    // another thread set it between the fast path and taking the lock.
                    if ((state_ & 0b1) != 0 /* is-active isObBase(String) == true */ && (member == this.obBaseCachedValue_)) {
                        assert ReadNode.isObBase((String) member);
                        isValid_ = true;
                    }
                    if (!isValid_) {
                        // only the first ob_base name seen is cached
                        if (ReadNode.isObBase((String) member) && (state_ & 0b1) == 0) {
                            // The reference stored here is the one the fast path compares with ==,
                            // so later reads must pass this same String instance to stay on the
                            // cached path.
                            this.obBaseCachedValue_ = (String) member;
                            state_ = state_ | 0b1 /* add-active isObBase(String) == true */;
                            this.state_ = state_;
                            isValid_ = true;
                        }
                    }
                    if (isValid_) {
                        // The lock is released before the read so the read does not run while
                        // holding it; clearing hasLock stops the finally block from unlocking a
                        // second time.
                        lock.unlock();
                        hasLock = false;
                        return ReadNode.doObBaseCached(receiver_, member, obBaseCachedValue_);
                    }
                    PythonNativeWrapperLibrary nativeWrapperLib = null;
                    nativeWrapperLib = this.receiverNativeWrapperLibrary_;
                    // Reached by any member that did not qualify for the ob-base entry, including
                    // an ob-base name when a different instance is already cached. A fresh
                    // dispatch node is inserted each time this point is reached, replacing any
                    // earlier one.
                    this.readNativeMemberNode_ = super.insert((DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode) DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen.create());
                    // Setting 0b10 keeps the ob-base bit, so a node that saw both kinds of member
                    // keeps both fast paths and reports POLYMORPHIC.
                    this.state_ = state_ = state_ | 0b10;
                    lock.unlock();
                    hasLock = false;
                    return ReadNode.execute(receiver_, member, nativeWrapperLib, readNativeMemberNode_);
                } finally {
                    // Unlocks only when an exception was thrown before the explicit unlock above.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = (int) this.state_;
                if ((state_ & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_ & 0b11 & (state_ & 0b11) - 1) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public boolean hasMembers(Object originalReceiver_) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object originalReceiver_, String member) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).isMemberReadable(member);
            }

            @Override
            public boolean isMemberModifiable(Object originalReceiver_, String member) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).isMemberModifiable(member);
            }

            @Override
            public boolean isMemberInsertable(Object originalReceiver_, String member) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).isMemberInsertable(member);
            }

            /**
             * includeInternal is passed through unchanged to the wrapper.
             */
            @Override
            public Object getMembers(Object originalReceiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).getMembers(includeInternal);
            }

            @Override
            public void writeMember(Object originalReceiver_, String member, Object value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b100) != 0 /* is-active TruffleObjectNativeWrapper.writeMember(String, Object)(InteropLibrary, PythonNativeWrapperLibrary, WriteNativeMemberNode) */) {
                    PythonNativeWrapperLibrary nativeWrapperLib = this.receiverNativeWrapperLibrary_;
                    receiver_.writeMember(member, value, nativeWrapperLib, writeNativeMemberNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberAndSpecialize(receiver_, member, value);
            }

            /**
             * The do-while(false) body runs exactly once. It inserts the write node and sets 0b100
             * under the lock, then performs the write after unlocking, so an exception from the
             * write reaches the caller with the new state already in place.
             */
            private void writeMemberAndSpecialize(TruffleObjectNativeWrapper receiver_, String member, Object value) throws UnknownIdentifierException, UnsupportedMessageException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                try {
                    do {
                        PythonNativeWrapperLibrary nativeWrapperLib = null;
                        nativeWrapperLib = this.receiverNativeWrapperLibrary_;
                        // If two threads both reach this method, the later one replaces the node
                        // the earlier one inserted; the bit ends up set either way.
                        this.writeNativeMemberNode_ = super.insert((DynamicObjectNativeWrapper.WriteNativeMemberNode) DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen.create());
                        this.state_ = state_ = state_ | 0b100 /* add-active TruffleObjectNativeWrapper.writeMember(String, Object)(InteropLibrary, PythonNativeWrapperLibrary, WriteNativeMemberNode) */;
                        lock.unlock();
                        hasLock = false;
                        receiver_.writeMember(member, value, nativeWrapperLib, writeNativeMemberNode_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean isPointer(Object originalReceiver_) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b1000) != 0 /* is-active TruffleObjectNativeWrapper.isPointer()(InteropLibrary, IsPointerNode) */) {
                    return receiver_.isPointer(isPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNodeAndSpecialize(receiver_);
            }

            /**
             * The IsPointerNode is stored before the bit is set, so a fast path that sees 0b1000
             * through the volatile state_ also finds the node. The first query is answered after
             * unlocking.
             */
            private boolean isPointerNodeAndSpecialize(TruffleObjectNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                try {
                    do {
                        isPointerNode_ = super.insert(IsPointerNode.create());
                        state_ = state_ | 0b1000 /* add-active TruffleObjectNativeWrapper.isPointer()(InteropLibrary, IsPointerNode) */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.isPointer(isPointerNode_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public long asPointer(Object originalReceiver_) throws UnsupportedMessageException {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b10000) != 0 /* is-active TruffleObjectNativeWrapper.asPointer()(InteropLibrary, PAsPointerNode) */) {
                    return receiver_.asPointer(asPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNodeAndSpecialize(receiver_);
            }

            /**
             * As with isPointer, the node is stored before its bit and the wrapper call happens
             * outside the lock.
             */
            private long asPointerNodeAndSpecialize(TruffleObjectNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                try {
                    do {
                        asPointerNode_ = super.insert((DynamicObjectNativeWrapper.PAsPointerNode) DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                        state_ = state_ | 0b10000 /* add-active TruffleObjectNativeWrapper.asPointer()(InteropLibrary, PAsPointerNode) */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.asPointer(asPointerNode_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public void toNative(Object originalReceiver_) {
                assert originalReceiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b100000) != 0 /* is-active TruffleObjectNativeWrapper.toNative()(InteropLibrary, ToNativeNode) */) {
                    receiver_.toNative(toNativeNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNodeAndSpecialize(receiver_);
            }

            /**
             * Returns nothing, so the locked section ends by storing the node and the bit, and the
             * wrapper's toNative runs afterwards.
             */
            private void toNativeNodeAndSpecialize(TruffleObjectNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                try {
                    do {
                        toNativeNode_ = super.insert((DynamicObjectNativeWrapper.ToNativeNode) DynamicObjectNativeWrapperFactory.ToNativeNodeGen.create());
                        state_ = state_ | 0b100000 /* add-active TruffleObjectNativeWrapper.toNative()(InteropLibrary, ToNativeNode) */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        receiver_.toNative(toNativeNode_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Uncached extends InteropLibrary {

            /**
             * The only state, fixed from the receiver given at creation.
             */
            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((TruffleObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object originalReceiver_) {
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return originalReceiver_.getClass() == receiverClass_;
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
            public Object readMember(Object originalReceiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                do {
                    if (TruffleObjectNativeWrapper.ReadNode.isObBase((String) member)) {
                        return TruffleObjectNativeWrapper.ReadNode.doObBaseCached(receiver_, member, (String) member);
                    }
                    // The nested PythonNativeWrapperLibrary and the read dispatch node are both
                    // the uncached variants, obtained anew on each call.
                    return TruffleObjectNativeWrapper.ReadNode.execute(receiver_, member, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(receiver_),
                                    DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen.getUncached());
                } while (false);
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object originalReceiver_, String member) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object originalReceiver_, String member) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).isMemberModifiable(member);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object originalReceiver_, String member) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).isMemberInsertable(member);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object originalReceiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public void writeMember(Object originalReceiver_, String member, Object value) throws UnknownIdentifierException, UnsupportedMessageException, UnsupportedTypeException {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                receiver_.writeMember(member, value, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY.getUncached(receiver_), DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                return receiver_.isPointer(IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                return receiver_.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            @Override
            public void toNative(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                receiver_.toNative(DynamicObjectNativeWrapperFactory.ToNativeNodeGen.getUncached());
            }

        }

    }

    @GeneratedBy(TruffleObjectNativeWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, TruffleObjectNativeWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            NativeTypeLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;
            /**
             * Zero until getNativeType first runs, then 0b1 for good. The node is stored before
             * the bit, so a reader that sees 0b1 finds it.
             */
            @CompilationFinal private volatile int state_;
            @Child private PGetDynamicTypeNode getDynamicTypeNode_;

            Cached(Object originalReceiver_) {
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((Object) receiver_).getClass();
            }

            @Override
            public boolean accepts(Object originalReceiver_) {
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Unlike the interop variant, acceptance is the class test alone, since this node
                // holds no nested library.
                return originalReceiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must sit in an adopted tree; the assertion rejects use before
                // the node is inserted under a RootNode.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if (state_ != 0 /* is-active TruffleObjectNativeWrapper.getNativeType()(NativeTypeLibrary, PGetDynamicTypeNode) */) {
                    return receiver_.getNativeType(getDynamicTypeNode_);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(receiver_);
                }
            }

            /**
             * Inserts PGetDynamicTypeNodeGen.create(), sets the single bit, and returns the
             * wrapper's native type after unlocking.
             */
            private Object executeAndSpecialize(TruffleObjectNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                try {
                    do {
                        getDynamicTypeNode_ = super.insert((PGetDynamicTypeNode) PGetDynamicTypeNodeGen.create());
                        state_ = state_ | 0b1 /* add-active TruffleObjectNativeWrapper.getNativeType()(NativeTypeLibrary, PGetDynamicTypeNode) */;
                        this.state_ = state_;
                        lock.unlock();
                        hasLock = false;
                        return receiver_.getNativeType(getDynamicTypeNode_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                return state_ == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }

        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((TruffleObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object originalReceiver_) {
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return originalReceiver_.getClass() == receiverClass_;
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
            public boolean hasNativeType(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((TruffleObjectNativeWrapper) originalReceiver_).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                return receiver_.getNativeType(PGetDynamicTypeNodeGen.getUncached());
            }

        }

    }

    @GeneratedBy(TruffleObjectNativeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, TruffleObjectNativeWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            PythonNativeWrapperLibrary uncached = new Uncached(receiver);
            return uncached;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver) {
            assert receiver instanceof TruffleObjectNativeWrapper;
            return new Cached(receiver);
        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;
            /**
             * Two bits per message: 0b1 cached and 0b10 generic for getDelegate, 0b100 and 0b1000
             * for getNativePointer, 0b10000 and 0b100000 for isNative. A cached bit is cleared
             * when its list empties or its message goes generic; no code clears a generic bit.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bits 0b1, 0b10 and 0b100 mark the cached forms of getDelegate, getNativePointer and
             * isNative as excluded. Once a bit is set, the specialize method skips the cache and
             * goes straight to the generic form, and nothing clears it.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of the getDelegate list, newest entry first; set to null when the message goes
             * generic.
             */
            @CompilationFinal private GetDelegateGetCachedDelData delegateCache;
            /**
             * The getNativePointer and isNative lists are built, pruned and dropped the same way,
             * each under its own bits.
             */
            @CompilationFinal private GetNativePointerGetCachedPtrData nativePointerCache;
            @CompilationFinal private IsNativeIsCachedNativeData isNativeCache;
            /**
             * Created only when isNative goes generic, and shared by every later generic call on
             * this node.
             */
            @CompilationFinal private ConditionProfile hasNativePointerProfile;

            Cached(Object originalReceiver_) {
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) originalReceiver_;
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((Object) receiver_).getClass();
            }

            @Override
            public boolean accepts(Object originalReceiver_) {
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return originalReceiver_.getClass() == receiverClass_;
            }

            @Override
            @ExplodeLoop
            public Object getDelegate(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                // Read once per call so the list test and the generic test see one consistent
                // value.
                int state_ = (int) this.state_;
                if ((state_ & 0b11) != 0 /* is-active PythonNativeWrapper.getDelegate(PythonNativeWrapperLibrary) */) {
                    if ((state_ & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */) {
                        for (GetDelegateGetCachedDelData s9_ = this.delegateCache; s9_ != null; s9_ = s9_.next) {
                            // An entry whose single-context assumption has been invalidated is
                            // unlinked and the node respecializes, even when that entry belongs to
                            // a receiver other than the current one.
                            if (!Assumption.isValidAssumption(s9_.singleContextAssumption_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedDel(s9_);
                                return getDelegateAndSpecialize(receiver_);
                            }
                            // Weak references keep the cache from holding wrappers or delegates
                            // alive. Once one is collected, get returns null and the entry stops
                            // matching, though it stays in the list.
                            PythonNativeWrapper weakWrapperValue = s9_.weakWrapper_.get();
                            if (weakWrapperValue != null && weakWrapperValue == receiver_) {
                                Object weakDelegateValue = s9_.weakDelegate_.get();
                                if (weakDelegateValue != null) {
                                    if ((weakDelegateValue != null)) {
                                        // getCachedDel receives the entry's wrapper, which is the
                                        // receiver, and the delegate stored with it.
                                        return PythonNativeWrapper.GetDelegate.getCachedDel(receiver_, weakWrapperValue, weakDelegateValue);
                                    }
                                }
                            }
                        }
                    }
                    // Checked after the list, so a list miss goes straight to getGenericDel
                    // without locking once bit 0b10 is on.
                    if ((state_ & 0b10) != 0 /* is-active getGenericDel(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(receiver_);
            }

            /**
             * Under the lock, looks for a still-valid entry for the receiver, or else tries to add
             * one. If neither works, it excludes the cached form and switches to getGenericDel.
             * Each result is computed after the lock is released.
             */
            private Object getDelegateAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                int exclude_ = (int) this.exclude_;
                try {
                    do {
                        Object localDelegate_ = null;
                        PythonNativeWrapper localWrapper_ = null;
                        // Skipped once exclude bit 0b1 is set, so after the switch every call that
                        // reaches here goes generic.
                        if ((exclude_ & 0b1) == 0 /* is-not excluded getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */) {
                            // Counts the entries walked without a match. After a full walk it
                            // equals the list length, which drives the limit below.
                            int count7_ = 0;
                            GetDelegateGetCachedDelData s9_ = this.delegateCache;
                            if ((state_ & 0b1) != 0 /* is-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */) {
                                loop: while (s9_ != null) {
                                    localWrapper_ = s9_.weakWrapper_.get();
                                    if (localWrapper_ != null && localWrapper_ == receiver_) {
                                        localDelegate_ = s9_.weakDelegate_.get();
                                        // Unlike the fast path, a null assumption also counts as
                                        // valid here.
                                        if (localDelegate_ != null && (localDelegate_ != null) && (s9_.singleContextAssumption_ == null || Assumption.isValidAssumption(s9_.singleContextAssumption_))) {
                                            break loop;
                                        }
                                    }
                                    s9_ = s9_.next;
                                    count7_++;
                                }
                            }
                            // s9_ is null only when no entry matched or the list was not active; a
                            // new entry is then tried for this receiver.
                            if (s9_ == null) {
                                // localWrapper_ is read back from the new reference so the
                                // identity test is the same one the fast path repeats on later
                                // calls.
                                TruffleWeakReference<PythonNativeWrapper> weakWrapper_ = new TruffleWeakReference<>((PythonNativeWrapper) receiver_);
                                localWrapper_ = weakWrapper_.get();
                                if (localWrapper_ != null && localWrapper_ == receiver_) {
                                    // The delegate comes from getDelegatePrivate. If that is null,
                                    // no entry is made and the code below switches this message to
                                    // the generic form.
                                    TruffleWeakReference<Object> weakDelegate_ = new TruffleWeakReference<>((Object) receiver_.getDelegatePrivate());
                                    localDelegate_ = weakDelegate_.get();
                                    if (localDelegate_ != null && (localDelegate_ != null)) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        // Limit example: with three entries for other wrappers,
                                        // the walk ends with count7_ = 3, so no entry is added and
                                        // s9_ stays null. The node then falls through to the
                                        // generic switch. With two entries, count7_ = 2 and a
                                        // third entry is pushed.
                                        if (Assumption.isValidAssumption(assumption0) && count7_ < 3) {
                                            // The new entry links to the current head and becomes
                                            // the head, so newer receivers are checked first.
                                            s9_ = new GetDelegateGetCachedDelData(this.delegateCache);
                                            s9_.weakDelegate_ = weakDelegate_;
                                            s9_.weakWrapper_ = weakWrapper_;
                                            s9_.singleContextAssumption_ = assumption0;
                                            this.delegateCache = s9_;
                                            this.state_ = state_ = state_ | 0b1 /* add-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */;
                                        }
                                    }
                                }
                            }
                            // Reached with either a matching existing entry or the one just added;
                            // localWrapper_ and localDelegate_ hold its values.
                            if (s9_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetDelegate.getCachedDel(receiver_, localWrapper_, localDelegate_);
                            }
                        }
                        // Generic switch: the code excludes the cached form, drops the list and
                        // clears bit 0b1 before adding 0b10, so the fast path never scans a
                        // delegate list again on this node.
                        this.exclude_ = exclude_ = exclude_ | 0b1 /* add-excluded getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */;
                        this.delegateCache = null;
                        state_ = state_ & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */;
                        this.state_ = state_ = state_ | 0b10 /* add-active getGenericDel(PythonNativeWrapper) */;
                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.GetDelegate.getGenericDel(receiver_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_ = (int) this.state_;
                if ((state_ & 0b11) == 0 /* is-uninitialized PythonNativeWrapper.getDelegate(PythonNativeWrapperLibrary): getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) || getGenericDel(PythonNativeWrapper) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_ & 0b11 & (state_ & 0b11) - 1) == 0 && (this.delegateCache == null || this.delegateCache.next == null))/* is-single-active PythonNativeWrapper.getDelegate(PythonNativeWrapperLibrary): getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) || getGenericDel(PythonNativeWrapper) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Unlinks one entry by reference under the lock; if another thread already removed it,
             * the walk finds nothing and the list is left as is. Emptying the list clears bit 0b1,
             * so the next call specializes afresh unless 0b10 is on.
             */
            void removeGetCachedDel(Object s9_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData prev = null;
                    GetDelegateGetCachedDelData cur = this.delegateCache;
                    while (cur != null) {
                        if (cur == s9_) {
                            if (prev == null) {
                                delegateCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    // Only bit 0b1 changes; the value is read from the field, since this method
                    // keeps no local copy.
                    if (delegateCache == null) {
                        this.state_ = state_ & 0xfffffffe /* remove-active getCachedDel(PythonNativeWrapper, PythonNativeWrapper, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public Object getNativePointer(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b1100) != 0 /* is-active PythonNativeWrapper.getNativePointer(PythonNativeWrapperLibrary) */) {
                    if ((state_ & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        for (GetNativePointerGetCachedPtrData s13_ = this.nativePointerCache; s13_ != null; s13_ = s13_.next) {
                            // If either assumption of any entry has been invalidated, that entry
                            // is removed and the call respecializes.
                            if (!Assumption.isValidAssumption(s13_.singleContextAssumption_) || !Assumption.isValidAssumption(s13_.handleValidAssumption_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeGetCachedPtr(s13_);
                                return getNativePointerAndSpecialize(receiver_);
                            }
                            PythonNativeWrapper weakWrapperValue = s13_.weakWrapper_.get();
                            if (weakWrapperValue != null && weakWrapperValue == receiver_) {
                                Object weakNativePointerValue = s13_.weakNativePointer_.get();
                                if (weakNativePointerValue != null) {
                                    if ((weakNativePointerValue != null)) {
                                        // s13_.cachedAssumption_ is the handle-valid assumption
                                        // captured when the entry was made, and it is handed to
                                        // getCachedPtr.
                                        return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver_, weakWrapperValue, s13_.cachedAssumption_, weakNativePointerValue);
                                    }
                                }
                            }
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active getGenericPtr(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(receiver_);
            }

            /**
             * Mirrors getDelegateAndSpecialize, with exclude bit 0b10 and state bits 0b100 and
             * 0b1000. A new entry needs a non-null pointer from getNativePointerPrivate and both
             * assumptions valid.
             */
            private Object getNativePointerAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                int exclude_ = (int) this.exclude_;
                try {
                    do {
                        Object localNativePointer_ = null;
                        PythonNativeWrapper localWrapper_ = null;
                        if ((exclude_ & 0b10) == 0 /* is-not excluded getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            int count8_ = 0;
                            GetNativePointerGetCachedPtrData s13_ = this.nativePointerCache;
                            if ((state_ & 0b100) != 0 /* is-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                                loop: while (s13_ != null) {
                                    localWrapper_ = s13_.weakWrapper_.get();
                                    if (localWrapper_ != null && localWrapper_ == receiver_) {
                                        localNativePointer_ = s13_.weakNativePointer_.get();
                                        if (localNativePointer_ != null && (localNativePointer_ != null) && (s13_.singleContextAssumption_ == null || Assumption.isValidAssumption(s13_.singleContextAssumption_)) && (s13_.handleValidAssumption_ == null || Assumption.isValidAssumption(s13_.handleValidAssumption_))) {
                                            break loop;
                                        }
                                    }
                                    s13_ = s13_.next;
                                    count8_++;
                                }
                            }
                            if (s13_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakWrapper_ = new TruffleWeakReference<>((PythonNativeWrapper) receiver_);
                                localWrapper_ = weakWrapper_.get();
                                if (localWrapper_ != null && localWrapper_ == receiver_) {
                                    // When getNativePointerPrivate returns null, no entry is made
                                    // and this message turns generic for the node.
                                    TruffleWeakReference<Object> weakNativePointer_ = new TruffleWeakReference<>((Object) receiver_.getNativePointerPrivate());
                                    localNativePointer_ = weakNativePointer_.get();
                                    if (localNativePointer_ != null && (localNativePointer_ != null)) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            // Fetched once and stored as both cachedAssumption_
                                            // and handleValidAssumption_, so the assumption passed
                                            // on and the one checked are the same object.
                                            Assumption cachedAssumption_ = receiver_.getHandleValidAssumption();
                                            Assumption handleAssumption = cachedAssumption_;
                                            // Limit as for delegates: count8_ must be below 3, so
                                            // at most three pointer entries exist.
                                            if (Assumption.isValidAssumption(handleAssumption) && count8_ < 3) {
                                                s13_ = new GetNativePointerGetCachedPtrData(this.nativePointerCache);
                                                s13_.weakNativePointer_ = weakNativePointer_;
                                                s13_.weakWrapper_ = weakWrapper_;
                                                s13_.cachedAssumption_ = cachedAssumption_;
                                                s13_.singleContextAssumption_ = assumption0;
                                                s13_.handleValidAssumption_ = handleAssumption;
                                                this.nativePointerCache = s13_;
                                                this.state_ = state_ = state_ | 0b100 /* add-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s13_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.GetNativePointer.getCachedPtr(receiver_, localWrapper_, s13_.cachedAssumption_, localNativePointer_);
                            }
                        }
                        // Same generic switch as for delegates, using mask 0xfffffffb to clear bit
                        // 0b100.
                        this.exclude_ = exclude_ = exclude_ | 0b10 /* add-excluded getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                        this.nativePointerCache = null;
                        state_ = state_ & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                        this.state_ = state_ = state_ | 0b1000 /* add-active getGenericPtr(PythonNativeWrapper) */;
                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver_);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Pointer-list counterpart of removeGetCachedDel; it clears bit 0b100 when the list
             * empties.
             */
            void removeGetCachedPtr(Object s13_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData prev = null;
                    GetNativePointerGetCachedPtrData cur = this.nativePointerCache;
                    while (cur != null) {
                        if (cur == s13_) {
                            if (prev == null) {
                                nativePointerCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (nativePointerCache == null) {
                        this.state_ = state_ & 0xfffffffb /* remove-active getCachedPtr(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @Override
            @ExplodeLoop
            public boolean isNative(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                TruffleObjectNativeWrapper receiver_ = (TruffleObjectNativeWrapper) CompilerDirectives.castExact(originalReceiver_, receiverClass_);
                int state_ = (int) this.state_;
                if ((state_ & 0b110000) != 0 /* is-active PythonNativeWrapper.isNative(PythonNativeWrapperLibrary) */) {
                    if ((state_ & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                        for (IsNativeIsCachedNativeData s18_ = this.isNativeCache; s18_ != null; s18_ = s18_.next) {
                            if (!Assumption.isValidAssumption(s18_.singleContextAssumption_) || !Assumption.isValidAssumption(s18_.handleValidAssumption_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                this.removeIsCachedNative(s18_);
                                return isNativeAndSpecialize(receiver_);
                            }
                            PythonNativeWrapper weakWrapperValue = s18_.weakWrapper_.get();
                            if (weakWrapperValue != null && weakWrapperValue == receiver_) {
                                Object weakNativePointerValue = s18_.weakNativePointer_.get();
                                if (weakNativePointerValue != null) {
                                    if ((weakNativePointerValue != null)) {
                                        return PythonNativeWrapper.IsNative.isCachedNative(receiver_, weakWrapperValue, s18_.cachedAssumption_, weakNativePointerValue);
                                    }
                                }
                            }
                        }
                    }
                    if ((state_ & 0b100000) != 0 /* is-active isNative(PythonNativeWrapper, ConditionProfile) */) {
                        // hasNativePointerProfile is assigned in isNativeAndSpecialize before bit
                        // 0b100000 is set, so it is non-null whenever this line runs.
                        return PythonNativeWrapper.IsNative.isNative(receiver_, hasNativePointerProfile);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(receiver_);
            }

            /**
             * Same structure as the pointer version, with exclude bit 0b100 and state bits 0b10000
             * and 0b100000; the boolean result comes from isCachedNative or isNative.
             */
            private boolean isNativeAndSpecialize(PythonNativeWrapper receiver_) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = (int) this.state_;
                int exclude_ = (int) this.exclude_;
                try {
                    do {
                        Object nativePointer_ = null;
                        PythonNativeWrapper localWrapper_ = null;
                        if ((exclude_ & 0b100) == 0 /* is-not excluded isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                            int count9_ = 0;
                            IsNativeIsCachedNativeData s18_ = this.isNativeCache;
                            if ((state_ & 0b10000) != 0 /* is-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */) {
                                loop: while (s18_ != null) {
                                    localWrapper_ = s18_.weakWrapper_.get();
                                    if (localWrapper_ != null && localWrapper_ == receiver_) {
                                        nativePointer_ = s18_.weakNativePointer_.get();
                                        if (nativePointer_ != null && (nativePointer_ != null) && (s18_.singleContextAssumption_ == null || Assumption.isValidAssumption(s18_.singleContextAssumption_)) && (s18_.handleValidAssumption_ == null || Assumption.isValidAssumption(s18_.handleValidAssumption_))) {
                                            break loop;
                                        }
                                    }
                                    s18_ = s18_.next;
                                    count9_++;
                                }
                            }
                            if (s18_ == null) {
                                TruffleWeakReference<PythonNativeWrapper> weakWrapper_ = new TruffleWeakReference<>((PythonNativeWrapper) receiver_);
                                localWrapper_ = weakWrapper_.get();
                                if (localWrapper_ != null && localWrapper_ == receiver_) {
                                    // As with getNativePointer, a null from
                                    // getNativePointerPrivate means no entry is made, and the
                                    // message turns generic.
                                    TruffleWeakReference<Object> weakNativePointer_ = new TruffleWeakReference<>((Object) receiver_.getNativePointerPrivate());
                                    nativePointer_ = weakNativePointer_.get();
                                    if (nativePointer_ != null && (nativePointer_ != null)) {
                                        Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                        if (Assumption.isValidAssumption(assumption0)) {
                                            Assumption cachedAssumption_ = receiver_.getHandleValidAssumption();
                                            Assumption handleAssumption = cachedAssumption_;
                                            // count9_ below 3 caps this list at three entries, as
                                            // for the other two messages.
                                            if (Assumption.isValidAssumption(handleAssumption) && count9_ < 3) {
                                                s18_ = new IsNativeIsCachedNativeData(this.isNativeCache);
                                                s18_.weakNativePointer_ = weakNativePointer_;
                                                s18_.weakWrapper_ = weakWrapper_;
                                                s18_.cachedAssumption_ = cachedAssumption_;
                                                s18_.singleContextAssumption_ = assumption0;
                                                s18_.handleValidAssumption_ = handleAssumption;
                                                isNativeCache = s18_;
                                                this.state_ = state_ = state_ | 0b10000 /* add-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                                            }
                                        }
                                    }
                                }
                            }
                            if (s18_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return PythonNativeWrapper.IsNative.isCachedNative(receiver_, localWrapper_, s18_.cachedAssumption_, nativePointer_);
                            }
                        }
                        // The profile is created once, on the switch to generic. Unlike the other
                        // two messages, this switch also allocates state.
                        hasNativePointerProfile = ConditionProfile.create();
                        this.exclude_ = exclude_ = exclude_ | 0b100 /* add-excluded isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                        this.isNativeCache = null;
                        state_ = state_ & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                        this.state_ = state_ = state_ | 0b100000 /* add-active isNative(PythonNativeWrapper, ConditionProfile) */;
                        lock.unlock();
                        hasLock = false;
                        return PythonNativeWrapper.IsNative.isNative(receiver_, hasNativePointerProfile);
                    } while (false);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * isNative-list counterpart of removeGetCachedDel; it clears bit 0b10000 when the list
             * empties.
             */
            void removeIsCachedNative(Object s18_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData prev = null;
                    IsNativeIsCachedNativeData cur = this.isNativeCache;
                    while (cur != null) {
                        if (cur == s18_) {
                            if (prev == null) {
                                isNativeCache = cur.next;
                            } else {
                                prev.next = cur.next;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next;
                    }
                    if (isNativeCache == null) {
                        this.state_ = state_ & 0xffffffef /* remove-active isCachedNative(PythonNativeWrapper, PythonNativeWrapper, Assumption, Object) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                /**
                 * Written only under the lock, either by a push at the head or by unlinking.
                 */
                @CompilationFinal GetDelegateGetCachedDelData next;
                @CompilationFinal TruffleWeakReference<Object> weakDelegate_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakWrapper_;
                @CompilationFinal Assumption singleContextAssumption_;

                /**
                 * Takes the current head, so a new entry goes in front of the list.
                 */
                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next) {
                    this.next = next;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakWrapper_;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption singleContextAssumption_;
                @CompilationFinal Assumption handleValidAssumption_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next) {
                    this.next = next;
                }

            }

            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointer_;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakWrapper_;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption singleContextAssumption_;
                @CompilationFinal Assumption handleValidAssumption_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next) {
                    this.next = next;
                }

            }

        }

        @GeneratedBy(TruffleObjectNativeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends TruffleObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = (Class<? extends TruffleObjectNativeWrapper>) ((TruffleObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object originalReceiver_) {
                assert originalReceiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) (Object) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(originalReceiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return originalReceiver_.getClass() == receiverClass_;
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
            public Object getDelegate(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) originalReceiver_;
                // Generic delegate lookup on every call, with no list and no assumptions.
                return PythonNativeWrapper.GetDelegate.getGenericDel(receiver_);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) originalReceiver_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(receiver_);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object originalReceiver_) {
                assert accepts(originalReceiver_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper receiver_ = (PythonNativeWrapper) originalReceiver_;
                // An uncached ConditionProfile is passed, so no profiling state is kept here.
                return PythonNativeWrapper.IsNative.isNative(receiver_, ConditionProfile.getUncached());
            }

        }

    }

}
