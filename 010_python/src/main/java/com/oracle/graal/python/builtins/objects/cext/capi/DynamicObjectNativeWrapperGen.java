/*
 * Connects DynamicObjectNativeWrapper to three Truffle libraries (InteropLibrary,
 * NativeTypeLibrary and PythonNativeWrapperLibrary) by registering one export per library when the
 * outer class is initialized. Each export hands out a Cached implementation and an Uncached one.
 * The Cached one is a node that rewrites itself on first use by setting bits in a volatile state_
 * word and inserting the helper nodes a message needs. The Uncached one runs the same wrapper
 * calls with uncached helpers behind a TruffleBoundary. A Cached message first tests its state
 * bits on a fast path; when a needed bit is missing it invalidates compiled code and enters an
 * ...AndSpecialize method, which takes the node lock, records the new state and then runs the
 * operation after unlocking. Most messages end in a call on the wrapper itself or on ReadNode and
 * the PythonNativeWrapper helper classes, so this code mostly decides which helper nodes and
 * cached values those calls receive.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject.PExecuteNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AllToJavaNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.AsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.GetNativeNullNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.IsPointerNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.ToNewRefNode;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.TransformExceptionToNativeNode;
import com.oracle.graal.python.builtins.objects.cext.capi.DynamicObjectNativeWrapper.ReadNode;
import com.oracle.truffle.api.Assumption;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.ArityException;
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

/**
 * Holder for the library registration; its private constructor keeps it from being instantiated,
 * so only the static block and the nested export classes take part at run time.
 */
@GeneratedBy(DynamicObjectNativeWrapper.class)
final class DynamicObjectNativeWrapperGen {

    /**
     * Used only inside the accepts assertions, to check that a receiver of the exact exported
     * class does not also report a dynamic dispatch target.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY_ = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Factory for the wrapper's own PythonNativeWrapperLibrary. The cached interop node creates
     * and adopts one instance per receiver from it, while the uncached paths fetch an uncached
     * instance on each call.
     */
    private static final LibraryFactory<PythonNativeWrapperLibrary> PYTHON_NATIVE_WRAPPER_LIBRARY_ = LibraryFactory.resolve(PythonNativeWrapperLibrary.class);

    static {
        // All three exports are registered for the same receiver class in one call, so every
        // library lookup for DynamicObjectNativeWrapper finds its export through this one
        // registration.
        LibraryExport.register(DynamicObjectNativeWrapper.class,
                               new LibraryExport<?>[]{new InteropLibraryExports(),
                               new NativeTypeLibraryExports(),
                               new PythonNativeWrapperLibraryExports()});
    }

    private DynamicObjectNativeWrapperGen() {
    }

    /**
     * Chooses between the two InteropLibrary implementations: createCached yields an adoptable,
     * self-specializing node and createUncached a shared slow-path object. Both assert that the
     * receiver is a DynamicObjectNativeWrapper but keep only its exact class.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, DynamicObjectNativeWrapper.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            InteropLibrary uncached_ = (InteropLibrary) new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected InteropLibrary createCached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            return new Cached(receiver_);
        }

        /**
         * One state_ word records which message paths are set up. Bits 0b111 cover the three
         * readMember variants; 0b1000 is writeMember, 0b10000 execute, 0b100000 isPointer,
         * 0b1000000 asPointer and 0b10000000 toNative. Messages with no bit of their own only
         * check, cast and forward to the wrapper.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Adopted child library for the same receiver, created once in the constructor. It is
             * shared by isNull, writeMember and execute, and accepts also consults it.
             */
            @Child private PythonNativeWrapperLibrary receiverPythonNativeWrapperLibrary_;
            /**
             * Exact class of the receiver this node was built for. The class checks and castExact
             * use it, so an instance of a subclass is not accepted by this node.
             */
            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;
            /**
             * In this node bits are only ever added, never cleared. The field is read once into a
             * local per call; volatile so that writes made under the lock are seen by fast-path
             * readers, and compilation-final so compiled code treats it as a constant and must be
             * invalidated before it changes.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Member name for which ReadNode.isObBase held when bit 0b1 was set. The fast path
             * compares it by reference, so only that same String object takes the cached branch.
             */
            @CompilationFinal private String read_obBaseCached_cachedObBase_;
            /**
             * Counterpart for names accepted by ReadNode.isObRefcnt, guarded by bit 0b10 and
             * compared by reference in the same way.
             */
            @CompilationFinal private String read_obRefcnt_cachedObRefcnt_;
            /**
             * Helpers for the generic read variant (bit 0b100), inserted together when that
             * variant is first set up and then passed to ReadNode.execute on every generic read.
             */
            @Child private DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode read_execute_readNativeMemberNode_;
            @Child private AsPythonObjectNode read_execute_getDelegate_;
            @Child private DynamicObjectNativeWrapper.WriteNativeMemberNode writeMemberNode__writeNativeMemberNode_;
            /**
             * Five helpers handed as a group to the wrapper's execute once bit 0b10000 is set; all
             * five are inserted before the bit is published.
             */
            @Child private PExecuteNode executeNode__executeNode_;
            @Child private AllToJavaNode executeNode__allToJavaNode_;
            @Child private ToNewRefNode executeNode__toNewRefNode_;
            @Child private TransformExceptionToNativeNode executeNode__transformExceptionToNativeNode_;
            @Child private GetNativeNullNode executeNode__getNativeNullNode_;
            /**
             * Helpers for isPointer, asPointer and toNative, each guarded by its own state bit and
             * stored before that bit is set.
             */
            @Child private IsPointerNode isPointerNode__pIsPointerNode_;
            @Child private DynamicObjectNativeWrapper.PAsPointerNode asPointerNode__pAsPointerNode_;
            @Child private DynamicObjectNativeWrapper.ToNativeNode toNativeNode__toNativeNode_;

            Cached(Object receiver_) {
                DynamicObjectNativeWrapper receiver = (DynamicObjectNativeWrapper) receiver_;
                // The child library comes from the factory for this exact receiver and is adopted
                // with insert, so it joins this node's tree.
                this.receiverPythonNativeWrapperLibrary_ = super.insert((PythonNativeWrapperLibrary) DynamicObjectNativeWrapperGen.PYTHON_NATIVE_WRAPPER_LIBRARY_.create(receiver));
                this.receiverClass_ = receiver.getClass();
            }

            /**
             * Acceptance needs both the exact class match and the child library's own acceptance;
             * failing either makes the caller use another library instance for that receiver.
             */
            @Override
            public boolean accepts(Object receiver_) {
                // Debug-only check: a receiver of the exact class must not also name a dynamic
                // dispatch target, since a static export would then be the wrong choice for it.
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                if (receiver_.getClass() != receiverClass_) {
                    return false;
                }
                if (!(receiverPythonNativeWrapperLibrary_.accepts(receiver_))) {
                    return false;
                }
                return true;
            }

            /**
             * Three read variants are tried in order: the cached isObBase name, the cached
             * isObRefcnt name, then the generic read. Example: a first call with an isObBase name
             * X sets 0b1 and stores X; a later call with the very same X object returns through
             * doObBaseCached without retesting isObBase, while a different String with equal text
             * fails the == test and moves on to the next checks.
             */
            @Override
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                // castExact lets the compiler treat the receiver as exactly receiverClass_, so the
                // wrapper calls below can bind without a type check.
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                // Reading the volatile field once keeps every test in this call consistent with
                // one snapshot of the bits.
                int state_ = this.state_;
                // With none of the three read bits set, nothing is set up yet and the call goes
                // straight to specialization.
                if ((state_ & 0b111) != 0 /* is-active */) {
                    // A reference comparison only; the assert re-checks in debug runs that the
                    // stored name still passes isObBase.
                    if ((state_ & 0b1) != 0 /* is-active read(Object, String) */ && arg1Value == this.read_obBaseCached_cachedObBase_) {
                        assert ReadNode.isObBase(this.read_obBaseCached_cachedObBase_);
                        return ReadNode.doObBaseCached(arg0Value, arg1Value, this.read_obBaseCached_cachedObBase_);
                    } else if ((state_ & 0b10) != 0 /* is-active read(Object, String) */ && arg1Value == this.read_obRefcnt_cachedObRefcnt_) {
                        assert ReadNode.isObRefcnt(this.read_obRefcnt_cachedObRefcnt_);
                        return ReadNode.doObRefcnt(arg0Value, arg1Value, this.read_obRefcnt_cachedObRefcnt_);
                    } else if ((state_ & 0b100) != 0 /* is-active read(Object, String) */) {
                        // The generic variant accepts any name. Once 0b100 is set the fast path
                        // never falls through to specialization, so names seen after that point
                        // are no longer cached by the two name variants.
                        return ReadNode.execute(/* Inlined guards */arg0Value, arg1Value, this.read_execute_readNativeMemberNode_, this.read_execute_getDelegate_);
                    }
                }
                // Specializing changes compilation-final fields, so compiled code that folded them
                // must be discarded and execution continues in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs under the node lock and repeats the fast-path tests, because another thread may
             * have changed state_ between the unlocked read and taking the lock. Every branch
             * releases the lock before calling ReadNode, so the read itself never runs while the
             * lock is held.
             */
            @SuppressWarnings("all")
            private Object readAndSpecialize(DynamicObjectNativeWrapper arg0Value, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                Lock lock = getLock();
                // Tells the finally block whether it still has to unlock. It is cleared right
                // after each explicit unlock, so the lock is released exactly once on both normal
                // and exceptional exits.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Local copy is updated together with the field on each change, so later tests
                    // in this call see bits added earlier in the same call.
                    int state_ = this.state_;
                    boolean obBaseCachedFound = false;
                    if ((state_ & 0b1) != 0 /* is-active read(Object, String) */ && arg1Value == this.read_obBaseCached_cachedObBase_) {
                        assert ReadNode.isObBase(this.read_obBaseCached_cachedObBase_);
                        obBaseCachedFound = true;
                    }
                    if (!obBaseCachedFound) {
                        String read_obBaseCached_cachedObBase__ = arg1Value;
                        // A name is stored only while bit 0b1 is clear, so just one isObBase
                        // string is ever kept; any other isObBase string falls through to the
                        // later variants.
                        if (ReadNode.isObBase(read_obBaseCached_cachedObBase__) && (state_ & 0b1) == 0 /* is-not-active read(Object, String) */) {
                            this.read_obBaseCached_cachedObBase_ = read_obBaseCached_cachedObBase__;
                            // The name field is written before the bit is published through the
                            // volatile state_, so a fast-path reader that sees the bit also sees
                            // the stored name.
                            this.state_ = state_ = state_ | 0b1 /* add-active read(Object, String) */;
                            obBaseCachedFound = true;
                        }
                    }
                    if (obBaseCachedFound) {
                        lock.unlock();
                        hasLock = false;
                        // The stored name is reference-equal to arg1Value on both routes into this
                        // branch, so doObBaseCached receives the same object twice.
                        return ReadNode.doObBaseCached(arg0Value, arg1Value, this.read_obBaseCached_cachedObBase_);
                    }
                    boolean obRefcntFound = false;
                    if ((state_ & 0b10) != 0 /* is-active read(Object, String) */ && arg1Value == this.read_obRefcnt_cachedObRefcnt_) {
                        assert ReadNode.isObRefcnt(this.read_obRefcnt_cachedObRefcnt_);
                        obRefcntFound = true;
                    }
                    if (!obRefcntFound) {
                        String read_obRefcnt_cachedObRefcnt__ = arg1Value;
                        // Same one-slot rule for isObRefcnt names under bit 0b10: the first
                        // matching string is stored and later different ones go to the generic
                        // variant.
                        if (ReadNode.isObRefcnt(read_obRefcnt_cachedObRefcnt__) && (state_ & 0b10) == 0 /* is-not-active read(Object, String) */) {
                            this.read_obRefcnt_cachedObRefcnt_ = read_obRefcnt_cachedObRefcnt__;
                            this.state_ = state_ = state_ | 0b10 /* add-active read(Object, String) */;
                            obRefcntFound = true;
                        }
                    }
                    if (obRefcntFound) {
                        lock.unlock();
                        hasLock = false;
                        return ReadNode.doObRefcnt(arg0Value, arg1Value, this.read_obRefcnt_cachedObRefcnt_);
                    }
                    // Reached when the name fits neither cached variant. Fresh helper nodes are
                    // created and adopted, replacing any from an earlier pass, before the generic
                    // bit is set.
                    this.read_execute_readNativeMemberNode_ = super.insert((DynamicObjectNativeWrapper.ReadNativeMemberDispatchNode) DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen.create());
                    this.read_execute_getDelegate_ = super.insert((AsPythonObjectNode) CExtNodesFactory.AsPythonObjectNodeGen.create());
                    this.state_ = state_ = state_ | 0b100 /* add-active read(Object, String) */;
                    lock.unlock();
                    hasLock = false;
                    return ReadNode.execute(arg0Value, arg1Value, this.read_execute_readNativeMemberNode_, this.read_execute_getDelegate_);
                } finally {
                    // True only if an exception escaped before one of the explicit unlocks, for
                    // example from creating or inserting a helper node.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports cost from the three read bits only; the other messages never change it. x &
             * (x - 1) clears the lowest set bit and is zero only when one bit is set: 0b010 gives
             * 0b010 & 0b001 = 0, so MONOMORPHIC, while 0b101 gives 0b101 & 0b100 = 0b100, so
             * POLYMORPHIC.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b111) == 0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_ & 0b111) & ((state_ & 0b111) - 0b1) /* is-single-active  */) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * isNull has no state bit; it always passes the child library made in the constructor.
             */
            @Override
            public boolean isNull(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                PythonNativeWrapperLibrary isNullNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                return arg0Value.isNull(isNullNode__lib__);
            }

            /**
             * The member queries below need no helper nodes, so each one only asserts, casts
             * exactly and forwards to the wrapper's method of the same name.
             */
            @Override
            public boolean hasMembers(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).hasMembers();
            }

            @Override
            public boolean isMemberReadable(Object receiver_, String member) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isMemberReadable(member);
            }

            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberModifiable(Object receiver_, String member) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isMemberModifiable(member);
            }

            @Override
            public boolean isMemberInsertable(Object receiver_, String member) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isMemberInsertable(member);
            }

            /**
             * Single variant: the first call inserts the write helper and sets bit 0b1000. Later
             * calls pass that helper together with the child library straight to the wrapper.
             */
            @Override
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1000) != 0 /* is-active writeMember(Object, String, Object) */) {
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__lib__, this.writeMemberNode__writeNativeMemberNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                writeMemberNode_AndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            /**
             * Unlike the read path there is no condition to test, so this specialization always
             * installs its one variant. The wrapper write runs after the lock is dropped, so an
             * exception it throws leaves through finally without a second unlock.
             */
            @SuppressWarnings("all")
            private void writeMemberNode_AndSpecialize(DynamicObjectNativeWrapper arg0Value, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonNativeWrapperLibrary writeMemberNode__lib__ = null;
                    writeMemberNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    // Inserting the helper before publishing bit 0b1000 means a fast-path reader
                    // that sees the bit finds a non-null helper.
                    this.writeMemberNode__writeNativeMemberNode_ = super.insert((DynamicObjectNativeWrapper.WriteNativeMemberNode) DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen.create());
                    this.state_ = state_ = state_ | 0b1000 /* add-active writeMember(Object, String, Object) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.writeMember(arg1Value, arg2Value, writeMemberNode__lib__, this.writeMemberNode__writeNativeMemberNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Further plain forwards with no cached state: removal queries, removal and
             * isExecutable.
             */
            @Override
            public boolean isMemberRemovable(Object receiver_, String member) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isMemberRemovable(member);
            }

            @Override
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).removeMember(member);
            }

            @Override
            public boolean isExecutable(Object receiver_) {
                assert receiver_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).isExecutable();
            }

            /**
             * Same single-variant pattern with five helpers; the varargs array is handed to the
             * wrapper as received.
             */
            @Override
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedTypeException, ArityException, UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10000) != 0 /* is-active execute(Object, Object[]) */) {
                    PythonNativeWrapperLibrary executeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    return arg0Value.execute(arg1Value, executeNode__lib__, this.executeNode__executeNode_, this.executeNode__allToJavaNode_, this.executeNode__toNewRefNode_, this.executeNode__transformExceptionToNativeNode_, this.executeNode__getNativeNullNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeNode_AndSpecialize(arg0Value, arg1Value);
            }

            /**
             * All five helpers are inserted before bit 0b10000 is published, so a fast-path reader
             * that sees the bit also sees every helper set.
             */
            @SuppressWarnings("all")
            private Object executeNode_AndSpecialize(DynamicObjectNativeWrapper arg0Value, Object[] arg1Value) throws UnsupportedMessageException {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    PythonNativeWrapperLibrary executeNode__lib__ = null;
                    executeNode__lib__ = this.receiverPythonNativeWrapperLibrary_;
                    this.executeNode__executeNode_ = super.insert((PExecuteNode) PExecuteNode.create());
                    this.executeNode__allToJavaNode_ = super.insert((AllToJavaNode) AllToJavaNode.create());
                    this.executeNode__toNewRefNode_ = super.insert((ToNewRefNode) CExtNodesFactory.ToNewRefNodeGen.create());
                    this.executeNode__transformExceptionToNativeNode_ = super.insert((TransformExceptionToNativeNode) CExtNodesFactory.TransformExceptionToNativeNodeGen.create());
                    this.executeNode__getNativeNullNode_ = super.insert((GetNativeNullNode) CExtNodesFactory.GetNativeNullNodeGen.create());
                    this.state_ = state_ = state_ | 0b10000 /* add-active execute(Object, Object[]) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.execute(arg1Value, executeNode__lib__, this.executeNode__executeNode_, this.executeNode__allToJavaNode_, this.executeNode__toNewRefNode_, this.executeNode__transformExceptionToNativeNode_,
                                    this.executeNode__getNativeNullNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b100000 guards the IsPointerNode child; before it is set, the call specializes
             * once and then forwards.
             */
            @Override
            public boolean isPointer(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b100000) != 0 /* is-active isPointer(Object) */) {
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isPointerNode_AndSpecialize(arg0Value);
            }

            @SuppressWarnings("all")
            private boolean isPointerNode_AndSpecialize(DynamicObjectNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    this.isPointerNode__pIsPointerNode_ = super.insert((IsPointerNode) IsPointerNode.create());
                    this.state_ = state_ = state_ | 0b100000 /* add-active isPointer(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.isPointer(this.isPointerNode__pIsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b1000000 guards the pointer helper; the long the wrapper returns is passed back
             * unchanged.
             */
            @Override
            public long asPointer(Object arg0Value_) throws UnsupportedMessageException {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1000000) != 0 /* is-active asPointer(Object) */) {
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(arg0Value);
            }

            @SuppressWarnings("all")
            private long asPointerNode_AndSpecialize(DynamicObjectNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    this.asPointerNode__pAsPointerNode_ = super.insert((DynamicObjectNativeWrapper.PAsPointerNode) DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.create());
                    this.state_ = state_ = state_ | 0b1000000 /* add-active asPointer(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.asPointer(this.asPointerNode__pAsPointerNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Bit 0b10000000, the highest bit this node uses, guards the toNative helper; there is
             * no result, so both paths return right after the wrapper call.
             */
            public void toNative(Object arg0Value_) {
                assert arg0Value_.getClass() == receiverClass_ : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b10000000) != 0 /* is-active toNative(Object) */) {
                    arg0Value.toNative(this.toNativeNode__toNativeNode_);
                    return;
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(arg0Value);
            }

            @SuppressWarnings("all")
            private void toNativeNode_AndSpecialize(DynamicObjectNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    this.toNativeNode__toNativeNode_ = super.insert((DynamicObjectNativeWrapper.ToNativeNode) DynamicObjectNativeWrapperFactory.ToNativeNodeGen.create());
                    this.state_ = state_ = state_ | 0b10000000 /* add-active toNative(Object) */;
                    lock.unlock();
                    hasLock = false;
                    arg0Value.toNative(this.toNativeNode__toNativeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }
        /**
         * Holds no state and no child nodes. Each message looks up uncached helpers on every call
         * and is marked TruffleBoundary, so compiled callers do not inline it.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Uncached extends InteropLibrary {

            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((DynamicObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Only the exact class is checked; unlike the cached node, the
                // PythonNativeWrapperLibrary is not consulted here.
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Never adoptable, so one instance is not inserted into any node tree and can serve
             * callers outside one.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }

            /**
             * Always MEGAMORPHIC, since it handles any receiver of the class without specializing.
             */
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * Both name tests run on every call, and the name itself is passed as the cached
             * argument, matching what the cached variants receive after their == check.
             */
            @Override
            @TruffleBoundary
            public Object readMember(Object arg0Value_, String arg1Value) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                if (ReadNode.isObBase(arg1Value)) {
                    return ReadNode.doObBaseCached(arg0Value, arg1Value, arg1Value);
                }
                if (ReadNode.isObRefcnt(arg1Value)) {
                    return ReadNode.doObRefcnt(arg0Value, arg1Value, arg1Value);
                }
                // Any other name takes the generic read with uncached helpers for member dispatch
                // and delegate conversion.
                return ReadNode.execute(arg0Value, arg1Value, DynamicObjectNativeWrapperFactory.ReadNativeMemberDispatchNodeGen.getUncached(), CExtNodesFactory.AsPythonObjectNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isNull(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                // The wrapper library is fetched per call from the factory for this particular
                // receiver instead of being stored.
                return ((DynamicObjectNativeWrapper) arg0Value).isNull((PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value));
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).hasMembers();
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).isMemberReadable(member);
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberModifiable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).isMemberModifiable(member);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberInsertable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).isMemberInsertable(member);
            }

            @Override
            @TruffleBoundary
            public void writeMember(Object arg0Value_, String arg1Value, Object arg2Value) throws UnsupportedMessageException, UnknownIdentifierException, UnsupportedTypeException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                // Same write as the cached path, with an uncached wrapper library and an uncached
                // write helper obtained on each call.
                arg0Value.writeMember(arg1Value, arg2Value, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), DynamicObjectNativeWrapperFactory.WriteNativeMemberNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isMemberRemovable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).isMemberRemovable(member);
            }

            @Override
            @TruffleBoundary
            public void removeMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                ((DynamicObjectNativeWrapper) receiver_).removeMember(member);
            }

            @Override
            @TruffleBoundary
            public boolean isExecutable(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).isExecutable();
            }

            @Override
            @TruffleBoundary
            public Object execute(Object arg0Value_, Object... arg1Value) throws UnsupportedMessageException {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                // All five helpers are uncached instances; the argument array is passed on
                // unchanged.
                return ((DynamicObjectNativeWrapper) arg0Value).execute(arg1Value, (PythonNativeWrapperLibrary) PYTHON_NATIVE_WRAPPER_LIBRARY_.getUncached(arg0Value), PExecuteNode.getUncached(), CExtNodesFactory.AllToJavaNodeGen.getUncached(),
                                CExtNodesFactory.ToNewRefNodeGen.getUncached(), CExtNodesFactory.TransformExceptionToNativeNodeGen.getUncached(), CExtNodesFactory.GetNativeNullNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                return arg0Value.isPointer(IsPointerNode.getUncached());
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                return arg0Value.asPointer(DynamicObjectNativeWrapperFactory.PAsPointerNodeGen.getUncached());
            }

            @TruffleBoundary
            public void toNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                arg0Value.toNative(DynamicObjectNativeWrapperFactory.ToNativeNodeGen.getUncached());
            }

        }
    }

    /**
     * NativeTypeLibrary export with the same cached and uncached split; only getNativeType needs a
     * helper node.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, DynamicObjectNativeWrapper.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            NativeTypeLibrary uncached_ = (NativeTypeLibrary) new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            return new Cached(receiver_);
        }

        /**
         * Uses a single state bit for getNativeType; hasNativeType keeps no state and just
         * forwards.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Cached extends NativeTypeLibrary {

            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;
            /**
             * Only bit 0b1 is ever written, so any nonzero value means the type helper is in
             * place.
             */
            @CompilationFinal private volatile int state_;
            @Child private PGetDynamicTypeNode getDynamicTypeNode_;

            Cached(Object receiver_) {
                DynamicObjectNativeWrapper receiver = (DynamicObjectNativeWrapper) receiver_;
                this.receiverClass_ = receiver.getClass();
            }

            /**
             * Acceptance is the exact class test alone; there is no child library to consult here.
             */
            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // Debug check that this node was adopted into a tree with a root node before being
                // run.
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                return ((DynamicObjectNativeWrapper) CompilerDirectives.castExact(receiver_, receiverClass_)).hasNativeType();
            }

            @Override
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if (state_ != 0 /* is-active */) {
                    return arg0Value.getNativeType(this.getDynamicTypeNode_);
                }
                // First call: compiled code is invalidated, then the helper is inserted under the
                // lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @SuppressWarnings("all")
            private Object executeAndSpecialize(DynamicObjectNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_ = this.state_;
                    // Helper inserted before the bit is set, so a reader that sees the bit finds
                    // the helper.
                    this.getDynamicTypeNode_ = super.insert((PGetDynamicTypeNode) PGetDynamicTypeNodeGen.create());
                    this.state_ = state_ = state_ | 0b1 /* add-active getNativeType(Object) */;
                    lock.unlock();
                    hasLock = false;
                    return arg0Value.getNativeType(this.getDynamicTypeNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only two outcomes: state 0 is UNINITIALIZED, and anything else is MONOMORPHIC since
             * there is only one variant.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_) == 0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

        }
        /**
         * Stateless counterpart; each call runs behind a TruffleBoundary and uses the uncached
         * type helper.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Uncached extends NativeTypeLibrary {

            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((DynamicObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                return ((DynamicObjectNativeWrapper) receiver_).hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) arg0Value_;
                return ((DynamicObjectNativeWrapper) arg0Value).getNativeType(PGetDynamicTypeNodeGen.getUncached());
            }

        }
    }

    /**
     * PythonNativeWrapperLibrary export: getDelegate, getNativePointer and isNative each have a
     * per-wrapper cached variant and a generic fallback in the cached node; the uncached node uses
     * only the fallbacks.
     */
    @GeneratedBy(DynamicObjectNativeWrapper.class)
    private static final class PythonNativeWrapperLibraryExports extends LibraryExport<PythonNativeWrapperLibrary> {

        private PythonNativeWrapperLibraryExports() {
            super(PythonNativeWrapperLibrary.class, DynamicObjectNativeWrapper.class, false);
        }

        @Override
        protected PythonNativeWrapperLibrary createUncached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            PythonNativeWrapperLibrary uncached_ = (PythonNativeWrapperLibrary) new Uncached(receiver_);
            return uncached_;
        }

        @Override
        protected PythonNativeWrapperLibrary createCached(Object receiver_) {
            assert receiver_ instanceof DynamicObjectNativeWrapper;
            return new Cached(receiver_);
        }

        /**
         * state_ bits come in pairs per message: 0b1/0b10 for getDelegate, 0b100/0b1000 for
         * getNativePointer and 0b10000/0b100000 for isNative, the lower bit marking the cache list
         * and the higher the generic variant. exclude_ bits 0b1, 0b10 and 0b100 mark messages
         * whose cached variant has been given up.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Cached extends PythonNativeWrapperLibrary {

            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;
            @CompilationFinal private volatile int state_;
            /**
             * Only ever gains bits; once a message's bit is set, its specialize method skips the
             * cache search and goes to the generic variant.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Heads of singly linked cache lists, newest entry first and at most three entries
             * each; a list is set to null when its message switches to the generic variant.
             */
            @CompilationFinal private GetDelegateGetCachedDelData getDelegate_getCachedDel_cache;
            @CompilationFinal private GetNativePointerGetCachedPtrData getNativePointer_getCachedPtr_cache;
            @CompilationFinal private IsNativeIsCachedNativeData isNative_isCachedNative_cache;
            /**
             * Used only by generic isNative; it is created just before that variant's bit is set.
             */
            @CompilationFinal private ConditionProfile isNative_isNative_hasNativePointerProfile_;

            Cached(Object receiver_) {
                DynamicObjectNativeWrapper receiver = (DynamicObjectNativeWrapper) receiver_;
                this.receiverClass_ = receiver.getClass();
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            /**
             * Walks the cache list looking for an entry whose weakly held wrapper is this very
             * receiver and whose weakly held delegate is still alive. The loop is unrolled in
             * compiled code, which the short compilation-final list allows.
             */
            @Override
            @ExplodeLoop
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b11) != 0 /* is-active */) {
                    if ((state_ & 0b1) != 0 /* is-active getDelegate(PythonNativeWrapper) */) {
                        for (GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache; s1_ != null; s1_ = s1_.next_) {
                            // A stale singleContextAssumption makes the entry unusable; it is
                            // unlinked and the call respecializes, which may add a fresh entry or
                            // switch to the generic variant.
                            if (!Assumption.isValidAssumption(s1_.assumption0_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedDel_(s1_);
                                return getDelegateAndSpecialize(arg0Value);
                            }
                            // Weak references let the cache point at wrappers and delegates
                            // without keeping them alive; a cleared reference reads null and
                            // simply fails the match.
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            // Identity test: each entry belongs to exactly one wrapper object, so
                            // other wrappers of the same class keep searching.
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object delegate__ = s1_.weakDelegateGen__.get();
                                if (delegate__ != null && delegate__ != null) {
                                    return PythonNativeWrapper.GetDelegate.getCachedDel(/* Inlined guards */arg0Value, cachedWrapper__, delegate__);
                                }
                            }
                        }
                    }
                    // Generic variant taking any receiver; reached when no entry matched or the
                    // cached variant is off.
                    if ((state_ & 0b10) != 0 /* is-active getDelegate(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetDelegate.getGenericDel(/* Inlined guards */arg0Value);
                    }
                }
                // No bit fits this receiver: invalidate compiled code and specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getDelegateAndSpecialize(arg0Value);
            }

            /**
             * Under the lock it rescans the list for a live matching entry with a valid
             * assumption. If there is none it tries to add one, and if that is not possible either
             * it switches this message to the generic variant for good.
             */
            @SuppressWarnings("all")
            private Object getDelegateAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // Both locals are read before the try, and each later field change updates its
                // local too, so tests in this call see the new bits.
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object delegate__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Skipped entirely once exclude_ bit 0b1 is set, which sends the call straight
                    // to the generic variant.
                    if ((exclude_ & 0b1) == 0 /* is-not-excluded getDelegate(PythonNativeWrapper) */) {
                        // Ends as the number of entries walked without finding a usable one, and
                        // feeds the size limit below.
                        int count1_ = 0;
                        GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                        if ((state_ & 0b1) != 0 /* is-active */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    delegate__ = s1_.weakDelegateGen__.get();
                                    if (delegate__ != null && delegate__ != null) {
                                        // A matching entry is reused only while its assumption
                                        // holds; a match with a stale assumption is skipped and
                                        // counted like a mismatch.
                                        if ((s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_))) {
                                            break;
                                        }
                                    }
                                }
                                s1_ = s1_.next_;
                                count1_++;
                            }
                        }
                        // s1_ is null here when the list was empty or inactive, or when no walked
                        // entry was usable.
                        if (s1_ == null) {
                            // The weak reference is read back at once and checked against
                            // arg0Value in the same way as in the fast path.
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The delegate is read through getDelegatePrivate; if it is null,
                                // no entry is made and the call ends in the generic variant.
                                TruffleWeakReference<Object> weakDelegateGen___ = new TruffleWeakReference<Object>(arg0Value.getDelegatePrivate());
                                delegate__ = weakDelegateGen___.get();
                                if (delegate__ != null && delegate__ != null) {
Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
                                        // Limit of three entries. Example: wrappers A, B and C
                                        // each get an entry on first use (count1_ is 0, 1 and 2);
                                        // a fourth wrapper D walks three unmatched entries,
                                        // count1_ reaches 3, nothing is added, s1_ stays null and
                                        // the message goes generic.
                                        if (count1_ < (3)) {
                                            // The new entry links to the current head, so it
                                            // becomes the first entry in the list.
                                            s1_ = new GetDelegateGetCachedDelData(this.getDelegate_getCachedDel_cache);
                                            s1_.weakDelegateGen__ = weakDelegateGen___;
                                            s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                            s1_.assumption0_ = assumption0;
                                            // The head is replaced before the bit is published
                                            // through state_, so a reader that sees the bit finds
                                            // the entry.
                                            this.getDelegate_getCachedDel_cache = s1_;
                                            this.state_ = state_ = state_ | 0b1 /* add-active getDelegate(PythonNativeWrapper) */;
                                        }
                                    }
                                }
                            }
                        }
                        // Either a rescanned match or the entry just added; cachedWrapper__ and
                        // delegate__ hold the values read for that entry.
                        if ((s1_ != null)) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetDelegate.getCachedDel(/* Inlined guards */arg0Value, cachedWrapper__, delegate__);
                        }
                    }
                    // Switching to the generic variant: exclude the cache, drop all entries, clear
                    // 0b1 (mask 0xfffffffe) and set 0b10, so neither the fast path nor later
                    // specializations use the cache again.
                    this.exclude_ = exclude_ = exclude_ | 0b1 /* exclude getDelegate(PythonNativeWrapper) */;
                    this.getDelegate_getCachedDel_cache = null;
                    this.state_ = state_ = state_ & 0xfffffffe /* remove-active getDelegate(PythonNativeWrapper) */;
                    this.state_ = state_ = state_ | 0b10 /* add-active getDelegate(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetDelegate.getGenericDel(/* Inlined guards */arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Considers the getDelegate bits only. It is MONOMORPHIC when one of those bits is set
             * and the list holds at most one entry: state 0b1 with two entries gives POLYMORPHIC,
             * and state 0b10 with a null list gives MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state_ = this.state_;
                if ((state_ & 0b11) == 0 /* is-not-active  */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_ & 0b11) & ((state_ & 0b11) - 0b1) /* is-single-active  */) == 0) {
                    GetDelegateGetCachedDelData s1_ = this.getDelegate_getCachedDel_cache;
                    if ((s1_ == null || s1_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Same scheme as getDelegate, but an entry caches the native pointer and needs two
             * assumptions: singleContextAssumption and the wrapper's own handle-valid assumption.
             */
            @Override
            @ExplodeLoop
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b1100) != 0 /* is-active */) {
                    if ((state_ & 0b100) != 0 /* is-active getNativePointer(PythonNativeWrapper) */) {
                        for (GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache; s1_ != null; s1_ = s1_.next_) {
                            // Either assumption being invalid makes the entry unusable: it is
                            // unlinked and the call respecializes.
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeGetCachedPtr_(s1_);
                                return getNativePointerAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // cachedAssumption_ is the same handle assumption stored as
                                    // assumption1_; it is passed on to getCachedPtr together with
                                    // the pointer.
                                    return PythonNativeWrapper.GetNativePointer.getCachedPtr(/* Inlined guards */arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    if ((state_ & 0b1000) != 0 /* is-active getNativePointer(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.GetNativePointer.getGenericPtr(/* Inlined guards */arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return getNativePointerAndSpecialize(arg0Value);
            }

            /**
             * Same rescan, add-or-switch logic as getDelegateAndSpecialize, using exclude_ bit
             * 0b10 and state bits 0b100 and 0b1000.
             */
            @SuppressWarnings("all")
            private Object getNativePointerAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    if ((exclude_ & 0b10) == 0 /* is-not-excluded getNativePointer(PythonNativeWrapper) */) {
                        int count1_ = 0;
                        GetNativePointerGetCachedPtrData s1_ = this.getNativePointer_getCachedPtr_cache;
                        if ((state_ & 0b100) != 0 /* is-active */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null) {
                                        // Both assumptions must hold, a null one counting as
                                        // valid, before a matching entry is reused.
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
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                // The pointer comes from getNativePointerPrivate; a null pointer
                                // means no entry is created and the call ends in the generic
                                // variant.
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<Object>(arg0Value.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
// Taken from this particular wrapper, so each entry tracks the validity of its own wrapper's
// handle.
Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            // Same three-entry limit as the delegate cache; a full
                                            // list without a usable match leads to the generic
                                            // switch.
                                            if (count1_ < (3)) {
                                                s1_ = new GetNativePointerGetCachedPtrData(this.getNativePointer_getCachedPtr_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                this.getNativePointer_getCachedPtr_cache = s1_;
                                                this.state_ = state_ = state_ | 0b100 /* add-active getNativePointer(PythonNativeWrapper) */;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((s1_ != null)) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.GetNativePointer.getCachedPtr(/* Inlined guards */arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // Generic switch for pointers: exclude bit 0b10, drop the list, clear 0b100
                    // with mask 0xfffffffb and set 0b1000.
                    this.exclude_ = exclude_ = exclude_ | 0b10 /* exclude getNativePointer(PythonNativeWrapper) */;
                    this.getNativePointer_getCachedPtr_cache = null;
                    this.state_ = state_ = state_ & 0xfffffffb /* remove-active getNativePointer(PythonNativeWrapper) */;
                    this.state_ = state_ = state_ | 0b1000 /* add-active getNativePointer(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.GetNativePointer.getGenericPtr(/* Inlined guards */arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The cached variant keys on the same wrapper, pointer and assumptions as
             * getNativePointer but keeps its own list; the generic variant uses a
             * ConditionProfile.
             */
            @Override
            @ExplodeLoop
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
                DynamicObjectNativeWrapper arg0Value = (DynamicObjectNativeWrapper) CompilerDirectives.castExact(arg0Value_, receiverClass_);
                int state_ = this.state_;
                if ((state_ & 0b110000) != 0 /* is-active */) {
                    if ((state_ & 0b10000) != 0 /* is-active isNative(PythonNativeWrapper) */) {
                        for (IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache; s1_ != null; s1_ = s1_.next_) {
                            if (!Assumption.isValidAssumption(s1_.assumption0_) || !Assumption.isValidAssumption(s1_.assumption1_)) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                removeIsCachedNative_(s1_);
                                return isNativeAndSpecialize(arg0Value);
                            }
                            PythonNativeWrapper cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                Object nativePointer__ = s1_.weakNativePointerGen__.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
                                    // Passes the handle assumption and the cached pointer, so
                                    // isCachedNative can answer from the entry.
                                    return PythonNativeWrapper.IsNative.isCachedNative(/* Inlined guards */arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                                }
                            }
                        }
                    }
                    // Generic variant using the profile created during specialization.
                    if ((state_ & 0b100000) != 0 /* is-active isNative(PythonNativeWrapper) */) {
                        return PythonNativeWrapper.IsNative.isNative(/* Inlined guards */arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return isNativeAndSpecialize(arg0Value);
            }

            /**
             * Same rescan, add-or-switch logic, using exclude_ bit 0b100 and state bits 0b10000
             * and 0b100000.
             */
            @SuppressWarnings("all")
            private boolean isNativeAndSpecialize(PythonNativeWrapper arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_ = this.state_;
                int exclude_ = this.exclude_;
                try {
                    Object nativePointer__ = null;
                    PythonNativeWrapper cachedWrapper__ = null;
                    // Once exclude_ bit 0b100 is set, every call reaching here goes straight to
                    // the generic profile setup.
                    if ((exclude_ & 0b100) == 0 /* is-not-excluded isNative(PythonNativeWrapper) */) {
                        int count1_ = 0;
                        IsNativeIsCachedNativeData s1_ = this.isNative_isCachedNative_cache;
                        if ((state_ & 0b10000) != 0 /* is-active */) {
                            while (s1_ != null) {
                                cachedWrapper__ = (PythonNativeWrapper) s1_.weakCachedWrapperGen__.get();
                                if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                    nativePointer__ = s1_.weakNativePointerGen__.get();
                                    if (nativePointer__ != null && nativePointer__ != null) {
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
                            TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen___ = new TruffleWeakReference<PythonNativeWrapper>(arg0Value);
                            cachedWrapper__ = (PythonNativeWrapper) weakCachedWrapperGen___.get();
                            if (cachedWrapper__ != null && cachedWrapper__ == arg0Value) {
                                TruffleWeakReference<Object> weakNativePointerGen___ = new TruffleWeakReference<Object>(arg0Value.getNativePointerPrivate());
                                nativePointer__ = weakNativePointerGen___.get();
                                if (nativePointer__ != null && nativePointer__ != null) {
Assumption assumption0 = PythonNativeWrapper.singleContextAssumption();
                                    if (Assumption.isValidAssumption(assumption0)) {
Assumption cachedAssumption__ = arg0Value.getHandleValidAssumption();
                                        Assumption assumption1 = cachedAssumption__;
                                        if (Assumption.isValidAssumption(assumption1)) {
                                            if (count1_ < (3)) {
                                                s1_ = new IsNativeIsCachedNativeData(this.isNative_isCachedNative_cache);
                                                s1_.weakNativePointerGen__ = weakNativePointerGen___;
                                                s1_.weakCachedWrapperGen__ = weakCachedWrapperGen___;
                                                s1_.cachedAssumption_ = cachedAssumption__;
                                                s1_.assumption0_ = assumption0;
                                                s1_.assumption1_ = assumption1;
                                                this.isNative_isCachedNative_cache = s1_;
                                                this.state_ = state_ = state_ | 0b10000 /* add-active isNative(PythonNativeWrapper) */;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if ((s1_ != null)) {
                            lock.unlock();
                            hasLock = false;
                            return PythonNativeWrapper.IsNative.isCachedNative(/* Inlined guards */arg0Value, cachedWrapper__, s1_.cachedAssumption_, nativePointer__);
                        }
                    }
                    // The profile is assigned before bit 0b100000 is published, so a fast-path
                    // reader that sees the bit also sees a non-null profile.
                    this.isNative_isNative_hasNativePointerProfile_ = ConditionProfile.create();
                    // Generic switch for isNative: exclude bit 0b100, drop the list, clear 0b10000
                    // with mask 0xffffffef and set 0b100000.
                    this.exclude_ = exclude_ = exclude_ | 0b100 /* exclude isNative(PythonNativeWrapper) */;
                    this.isNative_isCachedNative_cache = null;
                    this.state_ = state_ = state_ & 0xffffffef /* remove-active isNative(PythonNativeWrapper) */;
                    this.state_ = state_ = state_ | 0b100000 /* add-active isNative(PythonNativeWrapper) */;
                    lock.unlock();
                    hasLock = false;
                    return PythonNativeWrapper.IsNative.isNative(/* Inlined guards */arg0Value, this.isNative_isNative_hasNativePointerProfile_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Unlinks one entry by identity, and changes nothing if it is no longer in the list.
             * It takes the lock itself because the fast path calls it without holding one.
             */
            void removeGetCachedDel_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetDelegateGetCachedDelData cur = this.getDelegate_getCachedDel_cache;
                    GetDelegateGetCachedDelData prev = null;
                    while (cur != null) {
                        if (cur == s1_) {
                            // Removing the head moves the head field; any other entry is bypassed
                            // by its predecessor's next_ link.
                            if (prev == null) {
                                this.getDelegate_getCachedDel_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    // An emptied list also loses its active bit, keeping state_ in step with the
                    // list for the fast path and getCost.
                    if (this.getDelegate_getCachedDel_cache == null) {
                        this.state_ = this.state_ & 0xfffffffe /* remove-active getDelegate(PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same unlink for the pointer cache; an empty list clears bit 0b100 with mask
             * 0xfffffffb.
             */
            void removeGetCachedPtr_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    GetNativePointerGetCachedPtrData cur = this.getNativePointer_getCachedPtr_cache;
                    GetNativePointerGetCachedPtrData prev = null;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                this.getNativePointer_getCachedPtr_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.getNativePointer_getCachedPtr_cache == null) {
                        this.state_ = this.state_ & 0xfffffffb /* remove-active getNativePointer(PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Same unlink for the isNative cache; an empty list clears bit 0b10000 with mask
             * 0xffffffef.
             */
            void removeIsCachedNative_(Object s1_) {
                Lock lock = getLock();
                lock.lock();
                try {
                    IsNativeIsCachedNativeData cur = this.isNative_isCachedNative_cache;
                    IsNativeIsCachedNativeData prev = null;
                    while (cur != null) {
                        if (cur == s1_) {
                            if (prev == null) {
                                this.isNative_isCachedNative_cache = cur.next_;
                            } else {
                                prev.next_ = cur.next_;
                            }
                            break;
                        }
                        prev = cur;
                        cur = cur.next_;
                    }
                    if (this.isNative_isCachedNative_cache == null) {
                        this.state_ = this.state_ & 0xffffffef /* remove-active isNative(PythonNativeWrapper) */;
                    }
                } finally {
                    lock.unlock();
                }
            }

            /**
             * Entry of the delegate cache: wrapper and delegate are held weakly, plus the
             * assumption tested on each use. All fields are set before the entry is published;
             * only next_ is later rewritten, by the remove method.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetDelegateGetCachedDelData {

                @CompilationFinal GetDelegateGetCachedDelData next_;
                @CompilationFinal TruffleWeakReference<Object> weakDelegateGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption assumption0_;

                GetDelegateGetCachedDelData(GetDelegateGetCachedDelData next_) {
                    this.next_ = next_;
                }

            }
            /**
             * Entry of the pointer cache with two assumptions: assumption0_ for the single context
             * and assumption1_ for the wrapper's handle, the latter also kept as cachedAssumption_
             * for the call.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class GetNativePointerGetCachedPtrData {

                @CompilationFinal GetNativePointerGetCachedPtrData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                GetNativePointerGetCachedPtrData(GetNativePointerGetCachedPtrData next_) {
                    this.next_ = next_;
                }

            }
            /**
             * Same layout as the pointer entry, kept in a separate list for isNative.
             */
            @GeneratedBy(PythonNativeWrapper.class)
            private static final class IsNativeIsCachedNativeData {

                @CompilationFinal IsNativeIsCachedNativeData next_;
                @CompilationFinal TruffleWeakReference<Object> weakNativePointerGen__;
                @CompilationFinal TruffleWeakReference<PythonNativeWrapper> weakCachedWrapperGen__;
                @CompilationFinal Assumption cachedAssumption_;
                @CompilationFinal Assumption assumption0_;
                @CompilationFinal Assumption assumption1_;

                IsNativeIsCachedNativeData(IsNativeIsCachedNativeData next_) {
                    this.next_ = next_;
                }

            }
        }
        /**
         * Stateless counterpart that always uses the generic variants, so nothing is cached per
         * wrapper and no assumptions are checked.
         */
        @GeneratedBy(DynamicObjectNativeWrapper.class)
        private static final class Uncached extends PythonNativeWrapperLibrary {

            private final Class<? extends DynamicObjectNativeWrapper> receiverClass_;

            Uncached(Object receiver_) {
                this.receiverClass_ = ((DynamicObjectNativeWrapper) receiver_).getClass();
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert receiver_.getClass() != receiverClass_ || ((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY_.getUncached()).dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_.getClass() == receiverClass_;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public Object getDelegate(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetDelegate.getGenericDel(/* Inlined guards */arg0Value);
            }

            @Override
            @TruffleBoundary
            public Object getNativePointer(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                return PythonNativeWrapper.GetNativePointer.getGenericPtr(/* Inlined guards */arg0Value);
            }

            @Override
            @TruffleBoundary
            public boolean isNative(Object arg0Value_) {
                assert accepts(arg0Value_) : "Invalid library usage. Library does not accept given receiver.";
                PythonNativeWrapper arg0Value = (PythonNativeWrapper) arg0Value_;
                // With no node to store a profile in, the uncached profile is passed instead.
                return PythonNativeWrapper.IsNative.isNative(/* Inlined guards */arg0Value, ConditionProfile.getUncached());
            }

        }
    }
}
