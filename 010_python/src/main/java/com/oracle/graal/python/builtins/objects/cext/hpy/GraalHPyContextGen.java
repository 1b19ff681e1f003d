/*
 * Exports the InteropLibrary and NativeTypeLibrary messages for GraalHPyContext, passing pointer,
 * native conversion, member and native-type queries to the context's own methods. The cached
 * InteropLibrary keeps a bit mask, state_0_, of active specializations: bits 0 and 1 for
 * asPointer, bit 2 for toNative and bit 3 for readMember. It also keeps an exclusion mask,
 * exclude_. The first time a message is used, the compiled code is invalidated, the node lock is
 * taken, the needed child node is inserted and its bit is set, and only then is the context
 * called. The uncached variants pass uncached helper nodes instead, and the NativeTypeLibrary
 * variants are shared single instances.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyContext.GraalHPyReadMemberNode;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodes.PCallHPyFunction;
import com.oracle.graal.python.builtins.objects.cext.hpy.GraalHPyNodesFactory.PCallHPyFunctionNodeGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.llvm.spi.NativeTypeLibrary;

import java.util.concurrent.locks.Lock;

@GeneratedBy(GraalHPyContext.class)
final class GraalHPyContextGen {

    private GraalHPyContextGen() {
    }

    /**
     * Only read in the accepts assertions, to check that a GraalHPyContext does not also use
     * dynamic dispatch.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> dynamicDispatchLibraryFactory = LibraryFactory.resolve(DynamicDispatchLibrary.class);
    /**
     * Supplies both the cached library inserted for the context's nativePointer and the uncached
     * fallbacks used by asPointer.
     */
    private static final LibraryFactory<InteropLibrary> interopLibraryFactory = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Both exports are registered in one call when this class is initialized.
        LibraryExport.register(GraalHPyContext.class, new InteropLibraryExports(), new NativeTypeLibraryExports());
    }

    @GeneratedBy(GraalHPyContext.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            super(InteropLibrary.class, GraalHPyContext.class, false);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContext;
            // The uncached interop variant has no fields, so a new instance per request carries no
            // state.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContext;
            // A fresh Cached per request is needed because it holds its own specialization bits
            // and child nodes, unlike the native type variants that share one instance.
            return new Cached();
        }

        @GeneratedBy(GraalHPyContext.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit mask of active specializations. It is compilation-final, so compiled code treats
             * it as a constant; every write happens only after transferToInterpreterAndInvalidate,
             * so compiled code that relied on the old value is thrown away.
             */
            @CompilationFinal private volatile int state_0_;
            /**
             * Bit 0 is set once the cached asPointer library has been given up; while it is set,
             * specialization never creates asPointerInteropLibrary0 again.
             */
            @CompilationFinal private volatile int exclude_;

            /**
             * Cached library for the context's nativePointer, only used while bit 0 of state_0_ is
             * set.
             */
            @Child private InteropLibrary asPointerInteropLibrary0;
            /**
             * Call node passed to GraalHPyContext.toNative, inserted the first time toNative runs.
             */
            @Child private PCallHPyFunction toNativeCallContextNode;
            /**
             * Member-read node passed to GraalHPyContext.readMember, inserted the first time
             * readMember runs.
             */
            @Child private GraalHPyReadMemberNode readMemberNode;

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContext) || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // The test is instanceof, so one cached library accepts every GraalHPyContext,
                // subclasses included.
                return receiver_ instanceof GraalHPyContext;
            }

            @Override
            public boolean isPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                // The cached variant inserts child nodes and takes the node lock, so it must
                // already be adopted into a node tree; the assertion checks this.
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.isPointer();
            }

            @Override
            public long asPointer(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                int state_0 = this.state_0_;
                // Quick test whether either asPointer specialization is active before checking
                // each one.
                if ((state_0 & 0b11) != 0 /* is-active */) {
                    // Even when active, the cached library must still accept the current
                    // nativePointer, because it was created for the pointer object seen first.
                    if ((state_0 & 0b1) != 0 /* is-active asPointer0 */ && asPointerInteropLibrary0.accepts(receiverCasted.nativePointer)) {
                        return receiverCasted.asPointer(asPointerInteropLibrary0);
                    }
                    // Once the uncached specialization is active, each call looks up an uncached
                    // library behind a boundary.
                    if ((state_0 & 0b10) != 0 /* is-active asPointer1 */) {
                        return asPointer1Boundary(state_0, receiverCasted);
                    }
                }
                // No active specialization matched, so compiled code is invalidated before the
                // state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerNode_AndSpecialize(receiverCasted);
            }

            @TruffleBoundary
            private long asPointer1Boundary(int state_0,
                            GraalHPyContext receiverCasted) throws UnsupportedMessageException {
                // Makes this node the encapsulating node while the uncached library runs, so that
                // work is linked to this location; the previous node is restored in finally.
                Node encapsulating = EncapsulatingNodeReference.getCurrent().set(this);
                try {
                    InteropLibrary asPointerInteropLibrary1 = interopLibraryFactory.getUncached(receiverCasted.nativePointer);
                    return receiverCasted.asPointer(asPointerInteropLibrary1);
                } finally {
                    EncapsulatingNodeReference.getCurrent().set(encapsulating);
                }
            }

            private long asPointerNode_AndSpecialize(GraalHPyContext receiverCasted) throws UnsupportedMessageException {
                // Specialization changes are serialized by the lock of the node tree this library
                // is adopted into.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                // The state is read again under the lock, because another thread may have
                // specialized between the fast path and here.
                int state_0 = this.state_0_;
                int exclude = this.exclude_;
                try {
                    // The cached library is only tried while it has never been excluded.
                    if (exclude == 0) {
                        boolean asPointer0DuplicateFound_ = false;
                        if ((state_0 & 0b1) != 0 /* is-active asPointer0 */) {
                            // If the existing cached library accepts this pointer, it is reused
                            // instead of creating another.
                            if (asPointerInteropLibrary0.accepts(receiverCasted.nativePointer)) {
                                asPointer0DuplicateFound_ = true;
                            }
                        }
                        if (!asPointer0DuplicateFound_ && (state_0 & 0b1) == 0 /* is-not-active asPointer0 */) {
                            // insert adopts the new library as a child, so it takes part in this
                            // node's tree.
                            asPointerInteropLibrary0 = (InteropLibrary) super.insert((interopLibraryFactory.create(receiverCasted.nativePointer)));
                            this.state_0_ = state_0 = state_0 | 0b1 /* add-active asPointer0 */;
                            asPointer0DuplicateFound_ = true;
                        }
                        if (asPointer0DuplicateFound_) {
                            // The lock is released before calling into the context, so the
                            // context's code never runs while holding the node lock; clearing
                            // hasLock stops the finally block from unlocking twice.
                            lock.unlock();
                            hasLock = false;
                            return receiverCasted.asPointer(asPointerInteropLibrary0);
                        }
                    }
                    // Reached when the cached library was excluded earlier, or when it is active
                    // but rejects the pointer. For example, with state 0b01 and a rejected
                    // pointer, exclude becomes 0b1 and state becomes 0b10, so later calls go
                    // straight to asPointer1Boundary.
                    InteropLibrary asPointerInteropLibrary1 = null;
                    Node encapsulating = EncapsulatingNodeReference.getCurrent().set(this);
                    try {
                        asPointerInteropLibrary1 = interopLibraryFactory.getUncached(receiverCasted.nativePointer);
                        this.exclude_ = exclude = exclude | 0b1 /* add-exclude asPointer0 */;
                        // The mask clears only bit 0; asPointerInteropLibrary0 stays in place, but
                        // the fast path no longer reads it.
                        state_0 = state_0 & 0xfffffffe /* remove-active asPointer0 */;
                        this.state_0_ = state_0 = state_0 | 0b10 /* add-active asPointer1 */;
                        lock.unlock();
                        hasLock = false;
                        return receiverCasted.asPointer(asPointerInteropLibrary1);
                    } finally {
                        EncapsulatingNodeReference.getCurrent().set(encapsulating);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Only the two asPointer bits count toward cost.
                int state = this.state_0_;
                if ((state & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state & 0b11) & ((state & 0b11) - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            @Override
            public void toNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                int state_0 = this.state_0_;
                // Once bit 2 is set, toNative goes straight to the context with the inserted call
                // node.
                if ((state_0 & 0b100) != 0 /* is-active toNative(GraalHPyContext, PCallHPyFunction) */) {
                    receiverCasted.toNative(toNativeCallContextNode);
                    return;
                }
                // First toNative call: compiled code is invalidated before the call node is
                // inserted.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeNode_AndSpecialize(receiverCasted);
            }

            private void toNativeNode_AndSpecialize(GraalHPyContext receiverCasted) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                try {
                    // A new call node is inserted under the lock before bit 2 is published, so a
                    // reader that sees the bit also finds the node.
                    toNativeCallContextNode = (PCallHPyFunction) super.insert((PCallHPyFunctionNodeGen.create()));
                    this.state_0_ = state_0 = state_0 | 0b100 /* add-active toNative(GraalHPyContext, PCallHPyFunction) */;
                    lock.unlock();
                    hasLock = false;
                    // The context is called after the lock is released, as in the other
                    // specializations.
                    receiverCasted.toNative(toNativeCallContextNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public boolean hasMembers(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.hasMembers();
            }

            @Override
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.isMemberReadable(member);
            }

            @Override
            public Object readMember(Object receiver_, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                int state_0 = this.state_0_;
                // Once bit 3 is set, reads use the inserted member-read node.
                if ((state_0 & 0b1000) != 0 /* is-active readMember(GraalHPyContext, GraalHPyReadMemberNode) */) {
                    return receiverCasted.readMember(member, readMemberNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberNode_AndSpecialize(receiverCasted, member);
            }

            /**
             * Same steps as the toNative specialization: lock, insert the node, set bit 3, unlock,
             * then read.
             */
            private Object readMemberNode_AndSpecialize(GraalHPyContext receiverCasted, String member) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state_0 = this.state_0_;
                try {
                    // The node comes from GraalHPyContextFactory; it is inserted so it is adopted
                    // by this library.
                    readMemberNode = (GraalHPyReadMemberNode) super.insert((GraalHPyContextFactory.GraalHPyReadMemberNodeGen.create()));
                    this.state_0_ = state_0 = state_0 | 0b1000 /* add-active readMember(GraalHPyContext, GraalHPyReadMemberNode) */;
                    lock.unlock();
                    hasLock = false;
                    return receiverCasted.readMember(member, readMemberNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

        }

        @GeneratedBy(GraalHPyContext.class)
        private static final class Uncached extends InteropLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                // Accepts any GraalHPyContext, so it can serve any receiver of that type.
                assert !(receiver_ instanceof GraalHPyContext) || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContext;
            }

            @Override
            public boolean isAdoptable() {
                // Never adoptable, so callers use this instance without inserting it into a tree.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Uncached libraries always report MEGAMORPHIC, since they hold no specialization
                // state.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean isPointer(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.isPointer();
            }

            @Override
            @TruffleBoundary
            public long asPointer(Object receiver_) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                // Each call fetches an uncached library for the current nativePointer, so no
                // pointer class is ever cached.
                return receiverCasted.asPointer(interopLibraryFactory.getUncached(receiverCasted.nativePointer));
            }

            @TruffleBoundary
            @Override
            public void toNative(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                // The context gets the uncached call node rather than an inserted one.
                receiverCasted.toNative(PCallHPyFunctionNodeGen.getUncached());
            }

            @Override
            @TruffleBoundary
            public boolean hasMembers(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.hasMembers();
            }

            @Override
            @TruffleBoundary
            public Object getMembers(Object receiver_, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.getMembers(includeInternal);
            }

            @Override
            @TruffleBoundary
            public boolean isMemberReadable(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.isMemberReadable(member);
            }

            @TruffleBoundary
            @Override
            public Object readMember(Object receiver_, String member) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                // The uncached member-read node replaces the child node used by the cached
                // variant.
                return receiverCasted.readMember(member, GraalHPyContextFactory.GraalHPyReadMemberNodeGen.getUncached());
            }

        }
    }

    @GeneratedBy(GraalHPyContext.class)
    private static final class NativeTypeLibraryExports extends LibraryExport<NativeTypeLibrary> {

        private NativeTypeLibraryExports() {
            super(NativeTypeLibrary.class, GraalHPyContext.class, false);
        }

        @Override
        protected NativeTypeLibrary createUncached(Object receiver) {
            assert receiver instanceof GraalHPyContext;
            // Every receiver gets the same UNCACHED instance.
            NativeTypeLibrary uncached = NativeTypeLibraryExports.Uncached.UNCACHED;
            return uncached;
        }

        @Override
        protected NativeTypeLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyContext;
            // The cached native type library is one shared instance for all receivers. It has no
            // fields, and isAdoptable returns false, so it is never inserted as a child node.
            return NativeTypeLibraryExports.Cached.CACHE;
        }

        @GeneratedBy(GraalHPyContext.class)
        private static final class Cached extends NativeTypeLibrary {

            Cached() {
            }

            @Override
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContext) || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // Accepts any GraalHPyContext, so the shared instance fits every receiver.
                return receiver_ instanceof GraalHPyContext;
            }

            @Override
            public boolean isAdoptable() {
                // Returning false is what lets the single CACHE instance be shared instead of
                // being adopted by one node tree.
                return false;
            }

            @Override
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                // Passes the query to the context; the library adds nothing of its own.
                return receiverCasted.hasNativeType();
            }

            @Override
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.getNativeType();
            }

            /**
             * Created once, when the class is initialized, and returned by createCached for every
             * receiver.
             */
            static final NativeTypeLibraryExports.Cached CACHE = new NativeTypeLibraryExports.Cached();
        }

        @GeneratedBy(GraalHPyContext.class)
        private static final class Uncached extends NativeTypeLibrary {

            Uncached() {
            }

            @Override
            @TruffleBoundary
            public boolean accepts(Object receiver_) {
                assert !(receiver_ instanceof GraalHPyContext) || dynamicDispatchLibraryFactory.getUncached().dispatch(receiver_) == null : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver_ instanceof GraalHPyContext;
            }

            @Override
            public boolean isAdoptable() {
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reported as MEGAMORPHIC, like the other uncached variants.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @TruffleBoundary
            public boolean hasNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                // Runs behind a Truffle boundary, so compiled callers do not inline the context's
                // hasNativeType.
                return receiverCasted.hasNativeType();
            }

            @Override
            @TruffleBoundary
            public Object getNativeType(Object receiver_) {
                assert accepts(receiver_) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyContext receiverCasted = (GraalHPyContext) receiver_;
                return receiverCasted.getNativeType();
            }

            /**
             * Created once and returned by createUncached for every receiver.
             */
            static final NativeTypeLibraryExports.Uncached UNCACHED = new NativeTypeLibraryExports.Uncached();
        }
    }
}
