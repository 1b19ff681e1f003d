/*
 * Supplies the concrete Truffle nodes and static create factories for the member-access nodes
 * declared in CApiMemberAccessNodes: a read node, a read-only node, a bad-descriptor node, a
 * general write node, and one typed writer per kind of native field. The read, read-only,
 * bad-descriptor and general write nodes each have one path that forwards straight to the
 * inherited doGeneric method. Each typed writer starts with no children. On its first execute it
 * leaves compiled code, creates and adopts its conversion and struct-access children, sets bit 0
 * of its state field, and calls the inherited static write method. Later calls reuse the cached
 * children on a fast path. WriteLongNodeGen, WriteUIntNodeGen, WriteULongNodeGen and
 * WriteDoubleNodeGen also share their state int with an inlined exception profile kept in the same
 * node.
 */
package com.oracle.graal.python.builtins.objects.cext.capi;

import com.oracle.graal.python.builtins.objects.cext.common.CExtAsPythonObjectNode;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodes;
import com.oracle.graal.python.builtins.objects.cext.common.CExtCommonNodesFactory;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccess;
import com.oracle.graal.python.builtins.objects.cext.structs.CStructAccessFactory;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Holds only nested node classes and their factories; it has no instance state of its own, and
 * callers reach the nodes through each nested class's static create method.
 */
@GeneratedBy(CApiMemberAccessNodes.class)
public final class CApiMemberAccessNodesFactory {

    /**
     * Public, unlike most of its siblings, so code outside this package can build read nodes
     * through create; it has no specialization state and so never rewrites itself.
     */
    @GeneratedBy(CApiMemberAccessNodes.ReadMemberNode.class)
    public static final class ReadMemberNodeGen extends CApiMemberAccessNodes.ReadMemberNode {

        /**
         * Private, so create is the only way to build an instance; type, offset and
         * asPythonObjectNode pass to the superclass unchanged, and the superclass holds them for
         * doGeneric to use.
         */
        private ReadMemberNodeGen(int type, int offset, CExtAsPythonObjectNode asPythonObjectNode) {
            super(type, offset, asPythonObjectNode);
        }

        /**
         * Forwards both the frame and the receiver to doGeneric on every call; there is no state
         * to check first, so nothing here can deoptimize or respecialize the node.
         */
        @Override
        public Object execute(VirtualFrame frameValue, Object objectValue) {
            return doGeneric(frameValue, objectValue);
        }

        /**
         * Always MONOMORPHIC, because execute has exactly one path and the node has no
         * uninitialized state to report.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Marked NeverDefault because it always returns a freshly constructed node, never null, so
         * callers that cache the result may skip a null check; each call yields a distinct
         * instance.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.ReadMemberNode create(int type, int offset, CExtAsPythonObjectNode asPythonObjectNode) {
            return new CApiMemberAccessNodesFactory.ReadMemberNodeGen(type, offset, asPythonObjectNode);
        }

    }

    /**
     * Protected, so only subclasses and same-package code can name it; it wraps the single
     * doGeneric path of ReadOnlyMemberNode for one property name.
     */
    @GeneratedBy(CApiMemberAccessNodes.ReadOnlyMemberNode.class)
    protected static final class ReadOnlyMemberNodeGen extends CApiMemberAccessNodes.ReadOnlyMemberNode {

        /**
         * The property name goes to the superclass unchanged, where doGeneric can use it.
         */
        private ReadOnlyMemberNodeGen(TruffleString propertyName) {
            super(propertyName);
        }

        /**
         * The frame is dropped here: doGeneric takes only the receiver and the value, so the frame
         * never reaches the superclass logic.
         */
        @Override
        public Object execute(VirtualFrame frameValue, Object selfValue, Object valueValue) {
            return doGeneric(selfValue, valueValue);
        }

        /**
         * Constant MONOMORPHIC for the same reason as the read node: one path and no lazily
         * created children.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Builds a new node for each property name given; it never returns null, as its
         * NeverDefault marking declares.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.ReadOnlyMemberNode create(TruffleString propertyName) {
            return new CApiMemberAccessNodesFactory.ReadOnlyMemberNodeGen(propertyName);
        }

    }

    /**
     * Concrete form of BadMemberDescrNode; it carries no fields, so every instance behaves the
     * same way.
     */
    @GeneratedBy(CApiMemberAccessNodes.BadMemberDescrNode.class)
    protected static final class BadMemberDescrNodeGen extends CApiMemberAccessNodes.BadMemberDescrNode {

        /**
         * Takes no arguments, so nothing is stored at construction time and all behavior lives in
         * the inherited doGeneric.
         */
        private BadMemberDescrNodeGen() {
        }

        /**
         * As in the read-only node, the frame is not passed on; only the receiver and the value
         * reach doGeneric.
         */
        @Override
        public Object execute(VirtualFrame frameValue, Object selfValue, Object valueValue) {
            return doGeneric(selfValue, valueValue);
        }

        /**
         * Reports MONOMORPHIC from the start, because there is no specialization step to go
         * through.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call makes a new instance even though instances hold no state; the result is never
         * null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.BadMemberDescrNode create() {
            return new CApiMemberAccessNodesFactory.BadMemberDescrNodeGen();
        }

    }

    /**
     * Lazily specializing writer with exactly one specialization: the cached AsNativePrimitiveNode
     * and CStructAccess.WriteByteNode children are absent until the first execute installs them.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteByteNode.class)
    static final class WriteByteNodeGen extends CApiMemberAccessNodes.WriteByteNode {

        /**
         * Zero means not yet specialized and bit 0 means the children are installed; being
         * CompilationFinal, compiled code treats it as a constant, so changing it must go with
         * invalidating that code.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        /**
         * Conversion child handed to write; null until executeAndSpecialize inserts it.
         */
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        /**
         * Struct-access child handed to write together with the conversion child; also null until
         * the first execute.
         */
        @Child private CStructAccess.WriteByteNode writeNode_;

        private WriteByteNodeGen() {
        }

        /**
         * Fast path: only when the state is nonzero and both children are non-null does it call
         * write with them; any other combination falls to the slow path, which builds the children
         * and then writes.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            // Copies the field once, so the test below works on one consistent value even if
            // another thread changes the field meanwhile.
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteByteNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        CApiMemberAccessNodes.WriteByteNode.write(objectValue, valueValue, asLongNode__, writeNode__);
                        return;
                    }
                }
            }
            // In compiled code this deoptimizes and invalidates the compiled code, which is needed
            // because state_0_ is CompilationFinal and is about to change; in the interpreter it
            // has no effect.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Slow path, reached in the interpreter only: it builds each child, adopts it, checks it
         * and publishes it in turn, then sets the state bit and finally performs the write the
         * caller asked for.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            // Reads the current state so the new bit is ORed onto it rather than overwriting it.
            int state_0 = state_0_;
            // insert adopts the new child into this node's tree, setting its parent, before it is
            // stored or used.
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            // The factory is expected never to return null; if it did, this throws a
            // NullPointerException carrying the message instead of caching an unusable child.
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteByteNode)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence orders the child's construction stores before the field store, so a thread
            // that sees the field as non-null also sees a fully built node.
            VarHandle.storeStoreFence();
            // Publishing the child after the fence is what makes the non-null check on the fast
            // path sufficient.
            this.asLongNode_ = asLongNode__;
            // The write child is built and adopted the same way as the conversion child, after it.
            CStructAccess.WriteByteNode writeNode__ = super.insert(CStructAccessFactory.WriteByteNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteByteNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Again keeps the new node's construction from being observed after its field store.
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Bit 0 is the only bit this node uses; from 0 the state becomes 1.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, AsNativePrimitiveNode, WriteByteNode\)\[.*\]' */;
            // The state is stored only after both children, so on this thread a nonzero state
            // always comes with both children already set.
            state_0_ = state_0;
            // The pending write runs with the new children here, so the call that triggered
            // specialization still has its effect.
            CApiMemberAccessNodes.WriteByteNode.write(objectValue, valueValue, asLongNode__, writeNode__);
            return;
        }

        /**
         * Reports UNINITIALIZED until the first execute sets the state, and MONOMORPHIC after
         * that.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * The only way to build this package-private writer; each call returns a new,
         * unspecialized node, never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteByteNode create() {
            return new WriteByteNodeGen();
        }

    }

    /**
     * Same lazy single-specialization pattern as the byte writer, but the struct write goes
     * through a CStructAccess.WriteI16Node.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteShortNode.class)
    static final class WriteShortNodeGen extends CApiMemberAccessNodes.WriteShortNode {

        /**
         * Zero until the first execute, then 1; CompilationFinal, so a change requires
         * invalidating compiled code.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        /**
         * Holds a WriteI16Node rather than the byte writer; only this child's type differs from
         * the byte case.
         */
        @Child private CStructAccess.WriteI16Node writeNode_;

        private WriteShortNodeGen() {
        }

        /**
         * Calls write only when the state is set and both children are present, and specializes
         * otherwise.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteI16Node writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        CApiMemberAccessNodes.WriteShortNode.write(objectValue, valueValue, asLongNode__, writeNode__);
                        return;
                    }
                }
            }
            // Invalidates compiled code before the state and child fields change on the slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Builds, adopts, checks and publishes the conversion child, then the 16-bit write child,
         * then sets the state and performs the write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteI16Node)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // The fence keeps the stores that build the child visible before the reference to it.
            VarHandle.storeStoreFence();
            this.asLongNode_ = asLongNode__;
            CStructAccess.WriteI16Node writeNode__ = super.insert(CStructAccessFactory.WriteI16NodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteI16Node)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Sets the only specialization bit; there are no other state bits to preserve in this
            // class.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, AsNativePrimitiveNode, WriteI16Node\)\[.*\]' */;
            state_0_ = state_0;
            // The write that caused specialization is carried out here rather than being dropped.
            CApiMemberAccessNodes.WriteShortNode.write(objectValue, valueValue, asLongNode__, writeNode__);
            return;
        }

        /**
         * UNINITIALIZED while the state is zero, MONOMORPHIC afterwards.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a fresh node with no children yet; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteShortNode create() {
            return new WriteShortNodeGen();
        }

    }

    /**
     * Lazily specializing writer that pairs the primitive-conversion child with a
     * CStructAccess.WriteIntNode.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteIntNode.class)
    static final class WriteIntNodeGen extends CApiMemberAccessNodes.WriteIntNode {

        /**
         * Same protocol as the other simple writers: 0 means unspecialized, 1 means both children
         * are installed.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        @Child private CStructAccess.WriteIntNode writeNode_;

        private WriteIntNodeGen() {
        }

        /**
         * The fast path needs the state bit and both cached children; otherwise it goes to the
         * interpreter and specializes.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteIntNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        CApiMemberAccessNodes.WriteIntNode.write(objectValue, valueValue, asLongNode__, writeNode__);
                        return;
                    }
                }
            }
            // The state is about to change from 0 to 1, so compiled code that assumed 0 must be
            // thrown away first.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Children are stored before the state bit, each behind a store fence, so a reader that
         * sees a child reference never sees a half-built node.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteIntNode)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asLongNode_ = asLongNode__;
            CStructAccess.WriteIntNode writeNode__ = super.insert(CStructAccessFactory.WriteIntNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, AsNativePrimitiveNode, WriteIntNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Marks the one specialization as active; from now on execute skips this method while
            // the children stay set.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, AsNativePrimitiveNode, WriteIntNode\)\[.*\]' */;
            state_0_ = state_0;
            // Completes the triggering call with the newly cached children.
            CApiMemberAccessNodes.WriteIntNode.write(objectValue, valueValue, asLongNode__, writeNode__);
            return;
        }

        /**
         * Goes from UNINITIALIZED to MONOMORPHIC once the bit is set and never reports anything
         * else.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call yields a new unspecialized writer; the result is never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteIntNode create() {
            return new WriteIntNodeGen();
        }

    }

    /**
     * Lazily specializing writer whose write method also takes an inlined IsBuiltinObjectProfile;
     * the profile keeps its bits in this node's state_0_ and its child in
     * exceptionProfile__field1_.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteLongNode.class)
    static final class WriteLongNodeGen extends CApiMemberAccessNodes.WriteLongNode {

        /**
         * Field updater over state_0_, created with this class's lookup so the inlined profile can
         * read and update the field by name.
         */
        private static final InlineSupport.StateField STATE_0_WriteLongNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The profile object is static and shared by all instances; it owns the state bits from
         * offset 1 with length 20 (bits 1 to 20) plus the exceptionProfile__field1_ slot, and
         * reads them from whichever node is passed as the inlining target.
         */
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_EXCEPTION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_WriteLongNode_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "exceptionProfile__field1_", Node.class)));

        /**
         * Bit 0 marks the write specialization, and bits 1 to 20 belong to the inlined profile;
         * the field is also reached through the updater, which is why it is marked
         * UnsafeAccessedField.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        @Child private CStructAccess.WriteLongNode writeNode_;
        /**
         * Child slot owned by the inlined profile, which finds it through the ReferenceField set
         * up above rather than through this class's code.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node exceptionProfile__field1_;

        private WriteLongNodeGen() {
        }

        /**
         * Unlike the simple writers, it tests only bit 0, so state set by the profile alone does
         * not count as being specialized.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            // Masking matters here: a state of 0b10 is nonzero but has bit 0 clear, so it still
            // takes the slow path and installs the children.
            if (((state_0 & 0b1)) != 0)  {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteLongNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        // The node itself is the inlining target, so the shared static profile
                        // reads and updates this instance's state bits and child slot.
                        Node inliningTarget__ = this;
                        CApiMemberAccessNodes.WriteLongNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
                        return;
                    }
                }
            }
            // Leaves compiled code before bit 0 and the child fields change, because state_0_ is
            // CompilationFinal.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Slow path: sets the inlining target, builds and publishes both children behind store
         * fences, ORs in bit 0 and performs the pending write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            // Reading the current state keeps any profile bits already present; for example 0b110
            // ORed with 0b1 gives 0b111, not 0b1.
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            // The profile needs this node as its target both here and on the fast path.
            inliningTarget__ = this;
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the conversion child's construction before its publication.
            VarHandle.storeStoreFence();
            this.asLongNode_ = asLongNode__;
            CStructAccess.WriteLongNode writeNode__ = super.insert(CStructAccessFactory.WriteLongNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Same ordering for the long write child.
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Only bit 0 is added; bits 1 to 20 stay as the profile left them.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile\)\[.*\]' */;
            state_0_ = state_0;
            // Passes the target node and the shared profile along with both children, just as the
            // fast path does.
            CApiMemberAccessNodes.WriteLongNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
            return;
        }

        /**
         * Checks bit 0 alone, so profile bits never make the node look specialized.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            // A state such as 0b100 still reports UNINITIALIZED here, because bit 0 is clear.
            if (((state_0 & 0b1)) == 0)  {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a new writer with state 0 and no children; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteLongNode create() {
            return new WriteLongNodeGen();
        }

    }

    /**
     * Same layout as WriteLongNodeGen, with an inlined exception profile in bits 1 to 20, but the
     * struct write goes through a CStructAccess.WriteIntNode.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteUIntNode.class)
    static final class WriteUIntNodeGen extends CApiMemberAccessNodes.WriteUIntNode {

        /**
         * Updater over this class's own state_0_ field; each writer class needs its own because
         * the lookup and the field are per class.
         */
        private static final InlineSupport.StateField STATE_0_WriteUIntNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Shared static profile bound to this class's state bits 1 to 20 and its
         * exceptionProfile__field1_ slot.
         */
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_EXCEPTION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_WriteUIntNode_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "exceptionProfile__field1_", Node.class)));

        /**
         * Shared between the specialization bit (bit 0) and the inlined profile (bits 1 to 20).
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        @Child private CStructAccess.WriteIntNode writeNode_;
        /**
         * Storage owned by the inlined profile; this class's code never reads it directly.
         */
        @Child @InlineSupport.UnsafeAccessedField private Node exceptionProfile__field1_;

        private WriteUIntNodeGen() {
        }

        /**
         * Takes the fast path only when bit 0 is set and both children are present.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            // The mask keeps profile-only state from being treated as specialized.
            if (((state_0 & 0b1)) != 0)  {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteIntNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        // This node serves as the target from which the profile reads its bits and
                        // child.
                        Node inliningTarget__ = this;
                        CApiMemberAccessNodes.WriteUIntNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
                        return;
                    }
                }
            }
            // Invalidates compiled code before the specialization fields change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Same order as the other profiled writers: children first, each behind a fence, then bit
         * 0, then the write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            // The existing state is read so that profile bits survive the OR below.
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteIntNode, IsBuiltinObjectProfile)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asLongNode_ = asLongNode__;
            CStructAccess.WriteIntNode writeNode__ = super.insert(CStructAccessFactory.WriteIntNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteIntNode, IsBuiltinObjectProfile)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Only bit 0 is ORed in, so profile bits stay untouched.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, Node, AsNativePrimitiveNode, WriteIntNode, IsBuiltinObjectProfile\)\[.*\]' */;
            state_0_ = state_0;
            // The triggering call is completed with the new children, the target and the profile.
            CApiMemberAccessNodes.WriteUIntNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
            return;
        }

        /**
         * UNINITIALIZED while bit 0 is clear, whatever the profile bits hold.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (((state_0 & 0b1)) == 0)  {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * New instance per call; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteUIntNode create() {
            return new WriteUIntNodeGen();
        }

    }

    /**
     * Profiled writer like WriteLongNodeGen that also uses a CStructAccess.WriteLongNode, but
     * forwards to WriteULongNode.write instead.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteULongNode.class)
    static final class WriteULongNodeGen extends CApiMemberAccessNodes.WriteULongNode {

        /**
         * Updater over state_0_ for this class, used by the inlined profile.
         */
        private static final InlineSupport.StateField STATE_0_WriteULongNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * Binds the shared profile to bits 1 to 20 of this class's state and to its
         * exceptionProfile__field1_ field.
         */
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_EXCEPTION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_WriteULongNode_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "exceptionProfile__field1_", Node.class)));

        /**
         * Bit 0 is the specialization and bits 1 to 20 are the profile; no other bits are used.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        @Child private CExtCommonNodes.AsNativePrimitiveNode asLongNode_;
        @Child private CStructAccess.WriteLongNode writeNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node exceptionProfile__field1_;

        private WriteULongNodeGen() {
        }

        /**
         * The fast path needs bit 0 and both cached children; otherwise it respecializes.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            // Tests bit 0 only; for example 0b1000 goes to the slow path.
            if (((state_0 & 0b1)) != 0)  {
                CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = this.asLongNode_;
                if ((asLongNode__ != null)) {
                    CStructAccess.WriteLongNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        Node inliningTarget__ = this;
                        CApiMemberAccessNodes.WriteULongNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
                        return;
                    }
                }
            }
            // Ensures compiled code that assumed an unspecialized state is discarded before it
            // changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Installs both children, keeps the profile's bits, sets bit 0 and then writes.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            CExtCommonNodes.AsNativePrimitiveNode asLongNode__ = super.insert(CExtCommonNodesFactory.AsNativePrimitiveNodeGen.create());
            Objects.requireNonNull(asLongNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile)' cache 'asLong' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asLongNode_ = asLongNode__;
            CStructAccess.WriteLongNode writeNode__ = super.insert(CStructAccessFactory.WriteLongNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // ORs in bit 0 over the state read at the start, preserving bits 1 to 20.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, Node, AsNativePrimitiveNode, WriteLongNode, IsBuiltinObjectProfile\)\[.*\]' */;
            state_0_ = state_0;
            // The pending write is done with the same arguments the fast path would pass.
            CApiMemberAccessNodes.WriteULongNode.write(objectValue, valueValue, inliningTarget__, asLongNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
            return;
        }

        /**
         * Reports from bit 0 only.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (((state_0 & 0b1)) == 0)  {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a fresh unspecialized node; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteULongNode create() {
            return new WriteULongNodeGen();
        }

    }

    /**
     * Profiled writer that converts through a double-conversion child rather than the primitive
     * one and writes with a CStructAccess.WriteDoubleNode.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteDoubleNode.class)
    static final class WriteDoubleNodeGen extends CApiMemberAccessNodes.WriteDoubleNode {

        /**
         * Per-class updater that gives the inlined profile access to this class's state_0_.
         */
        private static final InlineSupport.StateField STATE_0_WriteDoubleNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
        /**
         * The shared profile uses bits 1 to 20 and the exceptionProfile__field1_ slot of whichever
         * double writer is passed as the target.
         */
        private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_EXCEPTION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_WriteDoubleNode_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "exceptionProfile__field1_", Node.class)));

        /**
         * Bit 0 means the conversion and write children are installed; bits 1 to 20 belong to the
         * profile.
         */
        @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
        /**
         * Double-conversion child; null until the first execute.
         */
        @Child private CExtCommonNodes.AsNativeDoubleNode asDoubleNode_;
        @Child private CStructAccess.WriteDoubleNode writeNode_;
        @Child @InlineSupport.UnsafeAccessedField private Node exceptionProfile__field1_;

        private WriteDoubleNodeGen() {
        }

        /**
         * Calls write directly once bit 0 is set and both children exist.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            // Masked test, so bits set by the profile alone do not skip specialization.
            if (((state_0 & 0b1)) != 0)  {
                CExtCommonNodes.AsNativeDoubleNode asDoubleNode__ = this.asDoubleNode_;
                if ((asDoubleNode__ != null)) {
                    CStructAccess.WriteDoubleNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        Node inliningTarget__ = this;
                        CApiMemberAccessNodes.WriteDoubleNode.write(objectValue, valueValue, inliningTarget__, asDoubleNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
                        return;
                    }
                }
            }
            // Needed because the CompilationFinal state and child fields change on the slow path.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Builds and fences each child in turn, keeps existing profile bits, adds bit 0 and
         * performs the write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            Node inliningTarget__ = null;
            inliningTarget__ = this;
            CExtCommonNodes.AsNativeDoubleNode asDoubleNode__ = super.insert(CExtCommonNodesFactory.AsNativeDoubleNodeGen.create());
            Objects.requireNonNull(asDoubleNode__, "Specialization 'write(Object, Object, Node, AsNativeDoubleNode, WriteDoubleNode, IsBuiltinObjectProfile)' cache 'asDouble' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asDoubleNode_ = asDoubleNode__;
            CStructAccess.WriteDoubleNode writeNode__ = super.insert(CStructAccessFactory.WriteDoubleNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, Node, AsNativeDoubleNode, WriteDoubleNode, IsBuiltinObjectProfile)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Bit 0 is ORed onto the state read earlier, so the profile's bits survive.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, Node, AsNativeDoubleNode, WriteDoubleNode, IsBuiltinObjectProfile\)\[.*\]' */;
            state_0_ = state_0;
            // Finishes the triggering write with the profile and this node as its target.
            CApiMemberAccessNodes.WriteDoubleNode.write(objectValue, valueValue, inliningTarget__, asDoubleNode__, writeNode__, INLINED_EXCEPTION_PROFILE_);
            return;
        }

        /**
         * Uses the bit 0 mask, like the other profiled writers.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if (((state_0 & 0b1)) == 0)  {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Creates a new, unspecialized double writer; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteDoubleNode create() {
            return new WriteDoubleNodeGen();
        }

    }

    /**
     * Unprofiled writer that converts through the double-conversion child but stores with a
     * CStructAccess.WriteFloatNode; its whole state is the single bit.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteFloatNode.class)
    static final class WriteFloatNodeGen extends CApiMemberAccessNodes.WriteFloatNode {

        /**
         * With no inlined profile the whole int is the specialization flag, so the nonzero tests
         * below match bit 0.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CExtCommonNodes.AsNativeDoubleNode asDoubleNode_;
        @Child private CStructAccess.WriteFloatNode writeNode_;

        private WriteFloatNodeGen() {
        }

        /**
         * Falls to specialization unless the state is set and both children are present.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CExtCommonNodes.AsNativeDoubleNode asDoubleNode__ = this.asDoubleNode_;
                if ((asDoubleNode__ != null)) {
                    CStructAccess.WriteFloatNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        CApiMemberAccessNodes.WriteFloatNode.write(objectValue, valueValue, asDoubleNode__, writeNode__);
                        return;
                    }
                }
            }
            // Leaves compiled code before the flag changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Installs the double-conversion child, then the float write child, each behind a fence,
         * before setting the flag and writing.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CExtCommonNodes.AsNativeDoubleNode asDoubleNode__ = super.insert(CExtCommonNodesFactory.AsNativeDoubleNodeGen.create());
            Objects.requireNonNull(asDoubleNode__, "Specialization 'write(Object, Object, AsNativeDoubleNode, WriteFloatNode)' cache 'asDouble' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asDoubleNode_ = asDoubleNode__;
            CStructAccess.WriteFloatNode writeNode__ = super.insert(CStructAccessFactory.WriteFloatNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, AsNativeDoubleNode, WriteFloatNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // Sets the only flag bit, so the state becomes 1.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, AsNativeDoubleNode, WriteFloatNode\)\[.*\]' */;
            state_0_ = state_0;
            // The call that specialized the node still performs its write.
            CApiMemberAccessNodes.WriteFloatNode.write(objectValue, valueValue, asDoubleNode__, writeNode__);
            return;
        }

        /**
         * UNINITIALIZED until the flag is set.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * New float writer per call; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteFloatNode create() {
            return new WriteFloatNodeGen();
        }

    }

    /**
     * Writer with one cached child, a CStructAccess.WriteObjectNewRefNode, and no conversion
     * child; the value goes to write as it is.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteObjectNode.class)
    static final class WriteObjectNodeGen extends CApiMemberAccessNodes.WriteObjectNode {

        /**
         * 0 before the write child exists and 1 after it is installed.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CStructAccess.WriteObjectNewRefNode writeNode_;

        private WriteObjectNodeGen() {
        }

        /**
         * Only one child has to be present for the fast path.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CStructAccess.WriteObjectNewRefNode writeNode__ = this.writeNode_;
                if ((writeNode__ != null)) {
                    CApiMemberAccessNodes.WriteObjectNode.write(objectValue, valueValue, writeNode__);
                    return;
                }
            }
            // Invalidates compiled code before installing the child and setting the state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Builds, adopts, checks and publishes the single child, then sets the state and performs
         * the write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CStructAccess.WriteObjectNewRefNode writeNode__ = super.insert(CStructAccessFactory.WriteObjectNewRefNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, WriteObjectNewRefNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Keeps the new child's construction visible before its reference is stored.
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // From 0 the state becomes 1.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, WriteObjectNewRefNode\)\[.*\]' */;
            state_0_ = state_0;
            // Completes the triggering write.
            CApiMemberAccessNodes.WriteObjectNode.write(objectValue, valueValue, writeNode__);
            return;
        }

        /**
         * UNINITIALIZED until the first execute, then MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Returns a fresh node; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteObjectNode create() {
            return new WriteObjectNodeGen();
        }

    }

    /**
     * Writer with three cached children: a read-object node, a new-reference write node and a
     * raise node; all three must be present before write is called.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteObjectExNode.class)
    static final class WriteObjectExNodeGen extends CApiMemberAccessNodes.WriteObjectExNode {

        /**
         * Set to 1 only after all three children are stored.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CStructAccess.ReadObjectNode readNode_;
        @Child private CStructAccess.WriteObjectNewRefNode writeNode_;
        /**
         * Raise node handed to write along with the read and write children.
         */
        @Child private PRaiseNode raiseNode_;

        private WriteObjectExNodeGen() {
        }

        /**
         * Fast path nests three null checks; if any child is missing, the node respecializes.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CStructAccess.ReadObjectNode readNode__ = this.readNode_;
                if ((readNode__ != null)) {
                    CStructAccess.WriteObjectNewRefNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        PRaiseNode raiseNode__ = this.raiseNode_;
                        if ((raiseNode__ != null)) {
                            CApiMemberAccessNodes.WriteObjectExNode.write(objectValue, valueValue, readNode__, writeNode__, raiseNode__);
                            return;
                        }
                    }
                }
            }
            // Deoptimizes and invalidates before the three children and the state are installed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Installs the read, write and raise children in that order, each fenced before it is
         * published, then sets the state and calls write.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CStructAccess.ReadObjectNode readNode__ = super.insert(CStructAccessFactory.ReadObjectNodeGen.create());
            Objects.requireNonNull(readNode__, "Specialization 'write(Object, Object, ReadObjectNode, WriteObjectNewRefNode, PRaiseNode)' cache 'read' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Orders the read child's construction before its publication.
            VarHandle.storeStoreFence();
            this.readNode_ = readNode__;
            CStructAccess.WriteObjectNewRefNode writeNode__ = super.insert(CStructAccessFactory.WriteObjectNewRefNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, ReadObjectNode, WriteObjectNewRefNode, PRaiseNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Same ordering for the write child.
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // PRaiseNode.create is used in place of a factory class, but it is adopted and checked
            // like the other children.
            PRaiseNode raiseNode__ = super.insert(PRaiseNode.create());
            Objects.requireNonNull(raiseNode__, "Specialization 'write(Object, Object, ReadObjectNode, WriteObjectNewRefNode, PRaiseNode)' cache 'raise' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            // Fence for the raise child, the last one stored before the state.
            VarHandle.storeStoreFence();
            this.raiseNode_ = raiseNode__;
            // State goes from 0 to 1 only after all three children are visible.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, ReadObjectNode, WriteObjectNewRefNode, PRaiseNode\)\[.*\]' */;
            state_0_ = state_0;
            // Performs the triggering write with all three cached children.
            CApiMemberAccessNodes.WriteObjectExNode.write(objectValue, valueValue, readNode__, writeNode__, raiseNode__);
            return;
        }

        /**
         * UNINITIALIZED while no children are installed.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * New instance per call; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteObjectExNode create() {
            return new WriteObjectExNodeGen();
        }

    }

    /**
     * Lazily specializing writer that converts through an AsNativeCharNode and stores with a
     * CStructAccess.WriteByteNode, the same write node type the byte writer uses.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteCharNode.class)
    static final class WriteCharNodeGen extends CApiMemberAccessNodes.WriteCharNode {

        /**
         * 0 before specialization and 1 once both children are installed.
         */
        @CompilerDirectives.CompilationFinal private int state_0_;
        @Child private CExtCommonNodes.AsNativeCharNode asCharNode_;
        @Child private CStructAccess.WriteByteNode writeNode_;

        private WriteCharNodeGen() {
        }

        /**
         * Uses the cached char-conversion and byte-write children once the state is set; otherwise
         * it specializes.
         */
        @Override
        void execute(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            if ((state_0 != 0)) {
                CExtCommonNodes.AsNativeCharNode asCharNode__ = this.asCharNode_;
                if ((asCharNode__ != null)) {
                    CStructAccess.WriteByteNode writeNode__ = this.writeNode_;
                    if ((writeNode__ != null)) {
                        CApiMemberAccessNodes.WriteCharNode.write(objectValue, valueValue, asCharNode__, writeNode__);
                        return;
                    }
                }
            }
            // Leaves compiled code before the specialization fields change.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            executeAndSpecialize(objectValue, valueValue);
        }

        /**
         * Installs the char-conversion child and then the byte-write child, each fenced, then sets
         * the state and writes.
         */
        private void executeAndSpecialize(Object objectValue, Object valueValue) {
            int state_0 = state_0_;
            CExtCommonNodes.AsNativeCharNode asCharNode__ = super.insert(CExtCommonNodesFactory.AsNativeCharNodeGen.create());
            Objects.requireNonNull(asCharNode__, "Specialization 'write(Object, Object, AsNativeCharNode, WriteByteNode)' cache 'asChar' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.asCharNode_ = asCharNode__;
            CStructAccess.WriteByteNode writeNode__ = super.insert(CStructAccessFactory.WriteByteNodeGen.create());
            Objects.requireNonNull(writeNode__, "Specialization 'write(Object, Object, AsNativeCharNode, WriteByteNode)' cache 'write' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.writeNode_ = writeNode__;
            // The only bit in use, so the state becomes 1.
            state_0 = state_0 | 0b1 /* add specialization bit 'write\(Object, Object, AsNativeCharNode, WriteByteNode\)\[.*\]' */;
            state_0_ = state_0;
            // Carries out the write that triggered specialization.
            CApiMemberAccessNodes.WriteCharNode.write(objectValue, valueValue, asCharNode__, writeNode__);
            return;
        }

        /**
         * UNINITIALIZED until the first execute completes its setup.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = state_0_;
            if ((state_0 == 0)) {
                return NodeCost.UNINITIALIZED;
            }
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Creates a fresh char writer; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteCharNode create() {
            return new WriteCharNodeGen();
        }

    }

    /**
     * Public single-path node for general member writes; type and offset are fixed at construction
     * and every call goes to doGeneric.
     */
    @GeneratedBy(CApiMemberAccessNodes.WriteMemberNode.class)
    public static final class WriteMemberNodeGen extends CApiMemberAccessNodes.WriteMemberNode {

        /**
         * Private, so create is the only entry point; both ints go to the superclass unchanged.
         */
        private WriteMemberNodeGen(int type, int offset) {
            super(type, offset);
        }

        /**
         * Unlike the read-only and bad-descriptor nodes, it passes the frame on to doGeneric
         * together with the receiver and the value.
         */
        @Override
        public Object execute(VirtualFrame frameValue, Object selfValue, Object valueValue) {
            return doGeneric(frameValue, selfValue, valueValue);
        }

        /**
         * Always MONOMORPHIC, because there is one path and nothing is created lazily.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MONOMORPHIC;
        }

        /**
         * Each call returns a new node for the given type and offset; never null.
         */
        @NeverDefault
        public static CApiMemberAccessNodes.WriteMemberNode create(int type, int offset) {
            return new CApiMemberAccessNodesFactory.WriteMemberNodeGen(type, offset);
        }

    }

}
