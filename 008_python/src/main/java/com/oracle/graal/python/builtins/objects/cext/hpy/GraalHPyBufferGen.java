/*
 * Forwards interop messages sent to GraalHPyBuffer objects to the buffer's own methods, and
 * registers that mapping when the class is initialized. InteropLibraryExports hands out one of two
 * library forms. Cached is a node that, on the first readMember, asPointer or toNative call, drops
 * to the interpreter, inserts the helper nodes that message needs, publishes them behind a
 * store-store fence and only then sets a bit in its state field, so later calls take a fast path.
 * Uncached passes shared uncached helper instances on every call and keeps no state. In both forms
 * hasMembers, getMembers, isMemberReadable and isPointer just cast the receiver and delegate.
 */
package com.oracle.graal.python.builtins.objects.cext.hpy;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.interop.InteropLibrary;
import com.oracle.truffle.api.interop.UnknownIdentifierException;
import com.oracle.truffle.api.interop.UnsupportedMessageException;
import com.oracle.truffle.api.library.DynamicDispatchLibrary;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(GraalHPyBuffer.class)
@SuppressWarnings("unused")
final class GraalHPyBufferGen {

    /**
     * Used only inside the accepts assertions, to check that a buffer receiver reports no dynamic
     * dispatch target. Exports that use dynamic dispatch would not be reached through this static
     * registration.
     */
    private static final LibraryFactory<DynamicDispatchLibrary> DYNAMIC_DISPATCH_LIBRARY = LibraryFactory.resolve(DynamicDispatchLibrary.class);

    /**
     * Cached uses it to create a dispatched library for asPointer, and Uncached uses its uncached
     * instance for the same message.
     */
    private static final LibraryFactory<InteropLibrary> INTEROP_LIBRARY = LibraryFactory.resolve(InteropLibrary.class);

    static {
        // Runs in the static initializer, so the export is known as soon as this holder class is
        // loaded, before any library lookup for a GraalHPyBuffer receiver needs it.
        LibraryExport.register(GraalHPyBuffer.class,
                        new InteropLibraryExports());
    }

    /**
     * Never instantiated; the class only holds the static factories, the registration and the
     * nested export classes.
     */
    private GraalHPyBufferGen() {
    }

    /**
     * Factory that InteropLibrary uses to build cached or uncached libraries for GraalHPyBuffer
     * receivers.
     */
    @GeneratedBy(GraalHPyBuffer.class)
    private static final class InteropLibraryExports extends LibraryExport<InteropLibrary> {

        private InteropLibraryExports() {
            // Binds this export to InteropLibrary and to the GraalHPyBuffer receiver class.
            super(InteropLibrary.class, GraalHPyBuffer.class, false, false, 0);
        }

        @Override
        protected InteropLibrary createUncached(Object receiver) {
            // The receiver type is checked only by assertion; the Uncached instance returned does
            // not depend on the receiver at all.
            assert receiver instanceof GraalHPyBuffer;
            // Uncached holds no fields, so a fresh instance per request behaves the same as any
            // other.
            InteropLibrary uncached = new Uncached();
            return uncached;
        }

        @Override
        protected InteropLibrary createCached(Object receiver) {
            assert receiver instanceof GraalHPyBuffer;
            // Each Cached node starts with a state of zero, so every specializing message takes
            // its slow path once on its first call.
            return new Cached();
        }

        /**
         * Node-based library whose three specializing messages each keep their own lazily created
         * helpers, tracked by one bit apiece in state.
         */
        @GeneratedBy(GraalHPyBuffer.class)
        private static final class Cached extends InteropLibrary {

            /**
             * Bit 0b1 marks readMember, 0b10 asPointer and 0b100 toNative as specialized. Because
             * it is compilation-final, compiled code treats it as constant, so every change to it
             * is preceded by transferToInterpreterAndInvalidate.
             */
            @CompilerDirectives.CompilationFinal private int state;
            /**
             * Set once by readMemberAndSpecialize and then reused for every later readMember on
             * this node.
             */
            @Child private GraalHPyNodes.HPyAsHandleNode readMemberToNativeNode;
            /**
             * Set once by asPointerAndSpecialize; a dispatched library, so it can serve whatever
             * object the buffer hands it.
             */
            @Child private InteropLibrary asPointerLib;
            /**
             * Holds all eight toNative helpers together, so the fast path needs one field read and
             * one null check.
             */
            @Child private ToNativeData toNativeCache;

            protected Cached() {
            }

            @Override
            public boolean accepts(Object receiver) {
                // Also asserts that a buffer receiver has no dynamic dispatch target, since such
                // receivers must not reach this static export.
                assert !(receiver instanceof GraalHPyBuffer) || (((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                // A plain instanceof test, so any object that is a GraalHPyBuffer passes and every
                // other object is refused.
                return receiver instanceof GraalHPyBuffer;
            }

            @Override
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                // Cached libraries must be adopted into a node tree before use; this assertion
                // catches a library used while detached.
                assert assertAdopted();
                return ((GraalHPyBuffer) receiver).hasMembers();
            }

            @Override
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyBuffer) receiver).getMembers(includeInternal);
            }

            @Override
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyBuffer) receiver).isMemberReadable(member);
            }

            @Override
            public Object readMember(Object receiver, String member) throws UnsupportedMessageException, UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                {
                    // State is read once into a local so the bit test and the branch below see the
                    // same value.
                    int state = this.state;
                    if ((state & 0b1) != 0 /* is-active readMember(GraalHPyBuffer, String, HPyAsHandleNode) */) {
                        GraalHPyNodes.HPyAsHandleNode toNativeNode = this.readMemberToNativeNode;
                        // The bit is set only after the node field is written, so a set bit should
                        // come with a node; if the field is still null the call still falls to the
                        // slow path instead of failing.
                        if (toNativeNode != null) {
                            return receiver_.readMember(member, toNativeNode);
                        }
                    }
                }
                // Leaves compiled code and invalidates it, because the specialization below
                // changes compilation-final state and adds children.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return readMemberAndSpecialize(receiver_, member);
            }

            /**
             * Slow path: creates the handle node, records it, sets the readMember bit and answers
             * this first call with the new node.
             */
            private Object readMemberAndSpecialize(GraalHPyBuffer receiver, String member) throws UnknownIdentifierException {
                int state = this.state;
                // insert adopts the new node as a child of this library so it belongs to the same
                // tree.
                GraalHPyNodes.HPyAsHandleNode toNativeNode = this.insert((GraalHPyNodes.HPyAsHandleNode) GraalHPyNodesFactory.HPyAsHandleNodeGen.create());
                Objects.requireNonNull(toNativeNode, "Specialization 'readMember(GraalHPyBuffer, String, HPyAsHandleNode)' cache 'toNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Makes sure the stores that built and adopted the node are visible before the
                // reference is published in the field below, so another thread that sees the field
                // also sees a complete node.
                VarHandle.storeStoreFence();
                this.readMemberToNativeNode = toNativeNode;
                // The bit is added only after the field is set, keeping the fast path's rule that
                // a set bit means a usable node.
                state = state | 0b1 /* add-active readMember(GraalHPyBuffer, String, HPyAsHandleNode) */;
                this.state = state;
                return receiver.readMember(member, toNativeNode);
            }

            /**
             * Cost looks only at the readMember bit: a state of 0b10 or 0b100 alone reports
             * UNINITIALIZED, while 0b1 or 0b111 reports MONOMORPHIC.
             */
            public NodeCost getCost() {
                int state = this.state;
                if ((state & 0b1) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @Override
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                return ((GraalHPyBuffer) receiver).isPointer();
            }

            @Override
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                {
                    int state = this.state;
                    // Same scheme as readMember, using the 0b10 bit and the cached dispatched
                    // library.
                    if ((state & 0b10) != 0 /* is-active asPointer(GraalHPyBuffer, InteropLibrary) */) {
                        InteropLibrary lib = this.asPointerLib;
                        if (lib != null) {
                            return receiver_.asPointer(lib);
                        }
                    }
                }
                // Reaching here means asPointer is not yet specialized on this node; compiled code
                // is invalidated before state changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return asPointerAndSpecialize(receiver_);
            }

            private long asPointerAndSpecialize(GraalHPyBuffer receiver) throws UnsupportedMessageException {
                int state = this.state;
                // createDispatched(1) gives an InteropLibrary that adapts to the object it is
                // called with, caching at most one receiver type before going generic.
                InteropLibrary lib = this.insert((InteropLibrary) INTEROP_LIBRARY.createDispatched(1));
                Objects.requireNonNull(lib, "Specialization 'asPointer(GraalHPyBuffer, InteropLibrary)' cache 'lib' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the fully adopted library before the field write that exposes it to
                // the fast path.
                VarHandle.storeStoreFence();
                this.asPointerLib = lib;
                // Sets the asPointer bit last, so a visible bit always follows a visible library.
                state = state | 0b10 /* add-active asPointer(GraalHPyBuffer, InteropLibrary) */;
                this.state = state;
                return receiver.asPointer(lib);
            }

            @Override
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                assert assertAdopted();
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                {
                    int state = this.state;
                    // One bit covers the whole group of eight helpers; they are created together
                    // and never one at a time.
                    if ((state & 0b100) != 0 /* is-active toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode) */) {
                        ToNativeData s2_ = this.toNativeCache;
                        if (s2_ != null) {
                            receiver_.toNative(s2_.allocateNode_, s2_.writePointerNode_, s2_.writeHPyNode_, s2_.writeSizeTNode_, s2_.writeI32Node_, s2_.asNativeNode_, s2_.getInternalNativePointerNode_, s2_.switchEncodingNode_);
                            return;
                        }
                    }
                }
                // The toNative specialization adds nine child nodes, so compiled code must be
                // discarded first.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                toNativeAndSpecialize(receiver_);
            }

            private void toNativeAndSpecialize(GraalHPyBuffer receiver) {
                int state = this.state;
                // The holder is inserted first so each helper below is adopted under it rather
                // than directly under this library.
                ToNativeData s2_ = this.insert(new ToNativeData());
                // The memory-access helpers are built from the context of the receiver that first
                // reaches this slow path; later receivers on this node reuse the same helpers.
                GraalHPyCAccess.AllocateNode allocateNode__ = (GraalHPyCAccess.AllocateNode) s2_.insert((GraalHPyCAccess.AllocateNode.create(receiver.context)));
                Objects.requireNonNull(allocateNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'allocateNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.allocateNode_ = allocateNode__;
                GraalHPyCAccess.WritePointerNode writePointerNode__ = (GraalHPyCAccess.WritePointerNode) s2_.insert((GraalHPyCAccess.WritePointerNode.create(receiver.context)));
                Objects.requireNonNull(writePointerNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'writePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.writePointerNode_ = writePointerNode__;
                GraalHPyCAccess.WriteHPyNode writeHPyNode__ = (GraalHPyCAccess.WriteHPyNode) s2_.insert((GraalHPyCAccess.WriteHPyNode.create(receiver.context)));
                Objects.requireNonNull(writeHPyNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'writeHPyNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.writeHPyNode_ = writeHPyNode__;
                GraalHPyCAccess.WriteSizeTNode writeSizeTNode__ = (GraalHPyCAccess.WriteSizeTNode) s2_.insert((GraalHPyCAccess.WriteSizeTNode.create(receiver.context)));
                Objects.requireNonNull(writeSizeTNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'writeSizeTNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.writeSizeTNode_ = writeSizeTNode__;
                GraalHPyCAccess.WriteI32Node writeI32Node__ = (GraalHPyCAccess.WriteI32Node) s2_.insert((GraalHPyCAccess.WriteI32Node.create(receiver.context)));
                Objects.requireNonNull(writeI32Node__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'writeI32Node' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.writeI32Node_ = writeI32Node__;
                // The string helpers take no context, unlike the four memory-access helpers above.
                TruffleString.AsNativeNode asNativeNode__ = (TruffleString.AsNativeNode) s2_.insert((TruffleString.AsNativeNode.create()));
                Objects.requireNonNull(asNativeNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'asNativeNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.asNativeNode_ = asNativeNode__;
                TruffleString.GetInternalNativePointerNode getInternalNativePointerNode__ = (TruffleString.GetInternalNativePointerNode) s2_.insert((TruffleString.GetInternalNativePointerNode.create()));
                Objects.requireNonNull(getInternalNativePointerNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'getInternalNativePointerNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.getInternalNativePointerNode_ = getInternalNativePointerNode__;
                TruffleString.SwitchEncodingNode switchEncodingNode__ = (TruffleString.SwitchEncodingNode) s2_.insert((TruffleString.SwitchEncodingNode.create()));
                Objects.requireNonNull(switchEncodingNode__, "Specialization 'toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                s2_.switchEncodingNode_ = switchEncodingNode__;
                // Every helper is stored into the holder before the holder itself becomes
                // reachable through toNativeCache.
                VarHandle.storeStoreFence();
                this.toNativeCache = s2_;
                // The toNative bit is added only after the holder is published.
                state = state | 0b100 /* add-active toNative(GraalHPyBuffer, AllocateNode, WritePointerNode, WriteHPyNode, WriteSizeTNode, WriteI32Node, AsNativeNode, GetInternalNativePointerNode, SwitchEncodingNode) */;
                this.state = state;
                // Uses the same local instances just stored, so this first call and later
                // fast-path calls run with identical helpers.
                receiver.toNative(allocateNode__, writePointerNode__, writeHPyNode__, writeSizeTNode__, writeI32Node__, asNativeNode__, getInternalNativePointerNode__, switchEncodingNode__);
            }

            /**
             * Child-node holder for the toNative specialization; DenyReplace keeps it from being
             * swapped out by node replacement, so the cached helpers stay in place.
             */
            @GeneratedBy(GraalHPyBuffer.class)
            @DenyReplace
            private static final class ToNativeData extends Node implements DSLSupport.SpecializationDataNode {

                @Child GraalHPyCAccess.AllocateNode allocateNode_;
                @Child GraalHPyCAccess.WritePointerNode writePointerNode_;
                @Child GraalHPyCAccess.WriteHPyNode writeHPyNode_;
                @Child GraalHPyCAccess.WriteSizeTNode writeSizeTNode_;
                @Child GraalHPyCAccess.WriteI32Node writeI32Node_;
                @Child TruffleString.AsNativeNode asNativeNode_;
                @Child TruffleString.GetInternalNativePointerNode getInternalNativePointerNode_;
                @Child TruffleString.SwitchEncodingNode switchEncodingNode_;

                ToNativeData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reported as NONE so this holder adds nothing of its own to the library's
                    // cost.
                    return NodeCost.NONE;
                }
            }

        }

        /**
         * Library form used without a node tree; each message takes its helpers from their
         * uncached instances on every call.
         */
        @GeneratedBy(GraalHPyBuffer.class)
        @DenyReplace
        private static final class Uncached extends InteropLibrary {

            protected Uncached() {
            }

            /**
             * TruffleBoundary keeps compiled callers from inlining this and the other uncached
             * messages; they are called as ordinary methods instead.
             */
            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean accepts(Object receiver) {
                assert !(receiver instanceof GraalHPyBuffer) || (((DynamicDispatchLibrary) DYNAMIC_DISPATCH_LIBRARY.getUncached()).dispatch(receiver) == null) : "Invalid library export. Exported receiver with dynamic dispatch found but not expected.";
                return receiver instanceof GraalHPyBuffer;
            }

            @Override
            public boolean isAdoptable() {
                // Never adoptable, so it is not inserted into a tree; this is also why its
                // messages skip the assertAdopted check.
                return false;
            }

            @Override
            public NodeCost getCost() {
                // Reports MEGAMORPHIC because it handles any accepted receiver with no
                // per-receiver specialization.
                return NodeCost.MEGAMORPHIC;
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean hasMembers(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyBuffer) receiver).hasMembers();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object getMembers(Object receiver, boolean includeInternal) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyBuffer) receiver).getMembers(includeInternal);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isMemberReadable(Object receiver, String member) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyBuffer) receiver).isMemberReadable(member);
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public Object readMember(Object receiver, String member) throws UnknownIdentifierException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                // Uses the uncached handle node instead of a cached child; the buffer method
                // receives it the same way it receives the cached one.
                return receiver_.readMember(member, GraalHPyNodesFactory.HPyAsHandleNodeGen.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public boolean isPointer(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                return ((GraalHPyBuffer) receiver).isPointer();
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public long asPointer(Object receiver) throws UnsupportedMessageException {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                // Passes the shared uncached InteropLibrary, which handles any receiver without
                // caching.
                return receiver_.asPointer(INTEROP_LIBRARY.getUncached());
            }

            @Override
            @CompilerDirectives.TruffleBoundary
            public void toNative(Object receiver) {
                assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
                GraalHPyBuffer receiver_ = (GraalHPyBuffer) receiver;
                // Unlike Cached, the four memory-access helpers here are fetched for this
                // receiver's own context on every call rather than fixed by the first receiver
                // seen.
                receiver_.toNative(GraalHPyCAccess.AllocateNode.getUncached(receiver_.context), GraalHPyCAccess.WritePointerNode.getUncached(receiver_.context), GraalHPyCAccess.WriteHPyNode.getUncached(receiver_.context),
                                GraalHPyCAccess.WriteSizeTNode.getUncached(receiver_.context), GraalHPyCAccess.WriteI32Node.getUncached(receiver_.context), TruffleString.AsNativeNode.getUncached(),
                                TruffleString.GetInternalNativePointerNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
            }

        }

    }

}
