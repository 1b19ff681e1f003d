/*
 * Runs the static ascii routine of PyObjectAsciiAsTruffleStringNode on an object, handing it a
 * repr-to-TruffleString node and five TruffleString helpers: code range, code-point iterator,
 * iterator step, code-point length, and building from a UTF-32 byte array. The cached form keeps
 * those helpers as child fields that stay null until the first execute. That call deoptimizes,
 * creates and publishes them, sets bit 0 of state_0, and from then on takes the fast path. The
 * inlined form does the same through field handles on a host node passed as inliningTarget, and
 * the uncached singleton uses uncached helpers on each call. In the cached and inlined forms the
 * repr node's state lives in bits 1 to 30 of state_0 and bits 0 to 7 of state_1.
 */
package com.oracle.graal.python.lib;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.HostCompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.UnadoptableNode;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleStringIterator;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

@GeneratedBy(PyObjectAsciiAsTruffleStringNode.class)
public final class PyObjectAsciiAsTruffleStringNodeGen extends PyObjectAsciiAsTruffleStringNode {

    /**
     * Handles over the two int state words of this class, looked up by field name, so they must
     * name the state_0_ and state_1_ fields declared below.
     */
    private static final InlineSupport.StateField STATE_0_PyObjectAsciiAsTruffleStringNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    private static final InlineSupport.StateField STATE_1_PyObjectAsciiAsTruffleStringNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_1_");
    /**
     * One repr node shared by every cached instance. It keeps no state of its own: it reads and
     * writes whichever node is passed as inliningTarget, through sub-updaters over bits 1 to 30 of
     * state_0 and bits 0 to 7 of state_1 plus the thirteen reprNode__field slots. Bit 0 of state_0
     * stays free for this node's own flag, and the cached execute must pass this so the repr node
     * finds those fields.
     */
    private static final PyObjectReprAsTruffleStringNode INLINED_REPR_NODE_ = PyObjectReprAsTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsTruffleStringNode.class,
            new InlineSupport.InlinableField[]{STATE_0_PyObjectAsciiAsTruffleStringNode_UPDATER.subUpdater(1, 30), STATE_1_PyObjectAsciiAsTruffleStringNode_UPDATER.subUpdater(0, 8),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field2_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field3_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field4_", Object.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field5_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field6_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field7_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field8_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field9_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field10_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field11_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field12_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field13_", Node.class),
            InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field14_", Node.class)}));
    /**
     * Singleton returned by getUncached; it holds no fields, so one instance serves every caller.
     */
    private static final Uncached UNCACHED = new Uncached();

    /**
     * Bit 0 records that the five helper children were created, and bits 1 to 30 belong to the
     * inlined repr node. Because the field is compilation-final, compiled code may fold its value,
     * so changes happen only after invalidation.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * Used only by the repr node, in its low 8 bits.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_1_;
    /**
     * Storage for the inlined repr node, addressed by name from INLINED_REPR_NODE_; as child
     * fields, the nodes stored here belong to this node's tree.
     */
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field2_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field3_;
    /**
     * Unlike its neighbours, this slot holds a plain Object marked compilation-final rather than a
     * child node, matching the Object type given for it in the inline field list.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private Object reprNode__field4_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field5_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field6_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field7_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field8_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field9_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field10_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field11_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field12_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field13_;
    @Child @InlineSupport.UnsafeAccessedField private Node reprNode__field14_;
    /**
     * Helper children, null until executeAndSpecialize creates them; execute checks each for null
     * before use.
     */
    @Child private TruffleString.GetCodeRangeNode getCodeRangeNode_;
    @Child private TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode_;
    @Child private TruffleStringIterator.NextNode nextNode_;
    @Child private TruffleString.CodePointLengthNode codePointLengthNode_;
    @Child private TruffleString.FromByteArrayWithCompactionUTF32Node fromByteArrayNode_;

    /**
     * Private so that instances are obtained through create.
     */
    private PyObjectAsciiAsTruffleStringNodeGen() {
    }

    /**
     * Fast path, valid only when bit 0 is set and all five helpers are non-null. State and fields
     * are read once into locals, so the call uses one snapshot of them.
     */
    @HostCompilerDirectives.InliningRoot
    @Override
    public TruffleString execute(Frame frame, Node inliningTarget, Object object) {
        int state_0 = state_0_;
        // bit 0 set: the cached nodes have been created
        if ((state_0 & 0b1) != 0) {
            // Each helper is read into a local; a null at any level means that helper was not yet
            // published, and control falls through to specialization.
            TruffleString.GetCodeRangeNode getCodeRangeNodeInstance = getCodeRangeNode_;
            if (getCodeRangeNodeInstance != null) {
                TruffleString.CreateCodePointIteratorNode createCodePointIteratorNodeInstance = createCodePointIteratorNode_;
                if (createCodePointIteratorNodeInstance != null) {
                    TruffleStringIterator.NextNode nextNodeInstance = nextNode_;
                    if (nextNodeInstance != null) {
                        TruffleString.CodePointLengthNode codePointLengthNodeInstance = codePointLengthNode_;
                        if (codePointLengthNodeInstance != null) {
                            TruffleString.FromByteArrayWithCompactionUTF32Node fromByteArrayNodeInstance = fromByteArrayNode_;
                            if (fromByteArrayNodeInstance != null) {
                                // Passes this rather than inliningTarget because
                                // INLINED_REPR_NODE_ finds its state in this node's own fields.
                                return PyObjectAsciiAsTruffleStringNode.ascii((VirtualFrame) frame, this, object, INLINED_REPR_NODE_, getCodeRangeNodeInstance, createCodePointIteratorNodeInstance, nextNodeInstance, codePointLengthNodeInstance, fromByteArrayNodeInstance);
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first call or when a helper reads as null; compiled code for this node is
        // invalidated because the compilation-final state is about to change.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(frame, inliningTarget, object);
    }

    /**
     * Creates, adopts and publishes every helper, sets bit 0, then runs ascii with the fresh
     * nodes. state_0 is re-read here and only ORed with 1, so the repr node's bits survive; for
     * example a word of 0b110 held by the repr node becomes 0b111.
     */
    private TruffleString executeAndSpecialize(Frame frame, Node inliningTarget, Object object) {
        int state_0 = state_0_;
        // insert adopts the new node as a child of this node before it is stored in the field.
        TruffleString.GetCodeRangeNode getCodeRangeNodeInstance = insert(TruffleString.GetCodeRangeNode.create());
        // A null here would look like a missing helper on every later call, so it is rejected at
        // once with a NullPointerException.
        Objects.requireNonNull(getCodeRangeNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        // The fence orders the node's construction writes before the field write, so a thread that
        // reads the field sees a fully built node.
        VarHandle.storeStoreFence();
        getCodeRangeNode_ = getCodeRangeNodeInstance;
        TruffleString.CreateCodePointIteratorNode createCodePointIteratorNodeInstance = insert(TruffleString.CreateCodePointIteratorNode.create());
        Objects.requireNonNull(createCodePointIteratorNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        createCodePointIteratorNode_ = createCodePointIteratorNodeInstance;
        TruffleStringIterator.NextNode nextNodeInstance = insert(TruffleStringIterator.NextNode.create());
        Objects.requireNonNull(nextNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        nextNode_ = nextNodeInstance;
        TruffleString.CodePointLengthNode codePointLengthNodeInstance = insert(TruffleString.CodePointLengthNode.create());
        Objects.requireNonNull(codePointLengthNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        codePointLengthNode_ = codePointLengthNodeInstance;
        TruffleString.FromByteArrayWithCompactionUTF32Node fromByteArrayNodeInstance = insert(TruffleString.FromByteArrayWithCompactionUTF32Node.create());
        Objects.requireNonNull(fromByteArrayNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
        VarHandle.storeStoreFence();
        fromByteArrayNode_ = fromByteArrayNodeInstance;
        // Written after all five fields are published; a reader that sees the bit but still finds
        // a null field falls back here instead of using a missing helper.
        this.state_0_ = state_0 = state_0 | 0b1;
        // Uses the locals just created rather than re-reading the fields.
        return PyObjectAsciiAsTruffleStringNode.ascii((VirtualFrame) frame, this, object, INLINED_REPR_NODE_, getCodeRangeNodeInstance, createCodePointIteratorNodeInstance, nextNodeInstance, codePointLengthNodeInstance, fromByteArrayNodeInstance);
    }

    /**
     * Returns a fresh cached node with no helpers; it specializes on its first execute.
     */
    @NeverDefault
    public static PyObjectAsciiAsTruffleStringNode create() {
        return new PyObjectAsciiAsTruffleStringNodeGen();
    }

    /**
     * Returns the shared uncached node, which never specializes.
     */
    @NeverDefault
    public static PyObjectAsciiAsTruffleStringNode getUncached() {
        return UNCACHED;
    }

    /**
     * Builds a node that keeps all its state in the caller's fields. The target must supply, in
     * this order, a 31-bit state word (1 bit for this node plus 30 for the repr node), an 8-bit
     * state word, thirteen reference slots for the repr node with the third typed Object, and five
     * slots for the helpers. That makes twenty entries, matching the indices read by the
     * constructor.
     */
    @NeverDefault
    public static PyObjectAsciiAsTruffleStringNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 31, value = InlineSupport.StateField.class),
            @InlineSupport.RequiredField(bits = 8, value = InlineSupport.StateField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Object.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class),
            @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new InlinedPyObjectAsciiAsTruffleStringNode(target);
    }

    /**
     * Variant whose fields are only handles: every read and write goes to the node given as
     * inliningTarget. Being unadoptable and deny-replace, it is never placed in a tree or
     * replaced.
     */
    @GeneratedBy(PyObjectAsciiAsTruffleStringNode.class)
    @DenyReplace
    private static final class InlinedPyObjectAsciiAsTruffleStringNode extends PyObjectAsciiAsTruffleStringNode implements UnadoptableNode {

        private final InlineSupport.StateField state_0_;
        private final InlineSupport.StateField state_1_;
        private final InlineSupport.ReferenceField<Node> reprNode__field2_;
        private final InlineSupport.ReferenceField<Node> reprNode__field3_;
        private final InlineSupport.ReferenceField<Object> reprNode__field4_;
        private final InlineSupport.ReferenceField<Node> reprNode__field5_;
        private final InlineSupport.ReferenceField<Node> reprNode__field6_;
        private final InlineSupport.ReferenceField<Node> reprNode__field7_;
        private final InlineSupport.ReferenceField<Node> reprNode__field8_;
        private final InlineSupport.ReferenceField<Node> reprNode__field9_;
        private final InlineSupport.ReferenceField<Node> reprNode__field10_;
        private final InlineSupport.ReferenceField<Node> reprNode__field11_;
        private final InlineSupport.ReferenceField<Node> reprNode__field12_;
        private final InlineSupport.ReferenceField<Node> reprNode__field13_;
        private final InlineSupport.ReferenceField<Node> reprNode__field14_;
        private final InlineSupport.ReferenceField<TruffleString.GetCodeRangeNode> getCodeRangeNode_;
        private final InlineSupport.ReferenceField<TruffleString.CreateCodePointIteratorNode> createCodePointIteratorNode_;
        private final InlineSupport.ReferenceField<TruffleStringIterator.NextNode> nextNode_;
        private final InlineSupport.ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNode_;
        private final InlineSupport.ReferenceField<TruffleString.FromByteArrayWithCompactionUTF32Node> fromByteArrayNode_;
        /**
         * Repr node inlined into the same host, using its sub-ranges of these state words.
         */
        private final PyObjectReprAsTruffleStringNode reprNode_;

        private InlinedPyObjectAsciiAsTruffleStringNode(InlineSupport.InlineTarget target) {
            // Rejects, under assertions, a target built for an unrelated class.
            assert target.getTargetClass().isAssignableFrom(PyObjectAsciiAsTruffleStringNode.class);
            // Index 0 must provide 31 bits and index 1 eight, as declared on inline.
            this.state_0_ = target.getState(0, 31);
            this.state_1_ = target.getState(1, 8);
            this.reprNode__field2_ = target.getReference(2, Node.class);
            this.reprNode__field3_ = target.getReference(3, Node.class);
            this.reprNode__field4_ = target.getReference(4, Object.class);
            this.reprNode__field5_ = target.getReference(5, Node.class);
            this.reprNode__field6_ = target.getReference(6, Node.class);
            this.reprNode__field7_ = target.getReference(7, Node.class);
            this.reprNode__field8_ = target.getReference(8, Node.class);
            this.reprNode__field9_ = target.getReference(9, Node.class);
            this.reprNode__field10_ = target.getReference(10, Node.class);
            this.reprNode__field11_ = target.getReference(11, Node.class);
            this.reprNode__field12_ = target.getReference(12, Node.class);
            this.reprNode__field13_ = target.getReference(13, Node.class);
            this.reprNode__field14_ = target.getReference(14, Node.class);
            // Indices 15 to 19 follow the thirteen repr slots at 2 to 14.
            this.getCodeRangeNode_ = target.getReference(15, TruffleString.GetCodeRangeNode.class);
            this.createCodePointIteratorNode_ = target.getReference(16, TruffleString.CreateCodePointIteratorNode.class);
            this.nextNode_ = target.getReference(17, TruffleStringIterator.NextNode.class);
            this.codePointLengthNode_ = target.getReference(18, TruffleString.CodePointLengthNode.class);
            this.fromByteArrayNode_ = target.getReference(19, TruffleString.FromByteArrayWithCompactionUTF32Node.class);
            // Same layout as INLINED_REPR_NODE_, but the sub-updaters are cut from the host
            // handles, so the repr node's bit 0 lands on bit 1 of the host's first state word.
            this.reprNode_ = PyObjectReprAsTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsTruffleStringNode.class,
                    new InlineSupport.InlinableField[]{state_0_.subUpdater(1, 30), state_1_.subUpdater(0, 8),
                    reprNode__field2_, reprNode__field3_, reprNode__field4_, reprNode__field5_, reprNode__field6_,
                    reprNode__field7_, reprNode__field8_, reprNode__field9_, reprNode__field10_, reprNode__field11_,
                    reprNode__field12_, reprNode__field13_, reprNode__field14_}));
        }

        @Override
        public TruffleString execute(Frame frame, Node inliningTarget, Object object) {
            // Same fast-path test as the cached form, but read through the handles from
            // inliningTarget.
            int state_0 = this.state_0_.get(inliningTarget);
            if ((state_0 & 0b1) != 0) {
                // The five helpers are read through their handles from the host, one at a time.
                TruffleString.GetCodeRangeNode getCodeRangeNodeInstance = this.getCodeRangeNode_.get(inliningTarget);
                if (getCodeRangeNodeInstance != null) {
                    TruffleString.CreateCodePointIteratorNode createCodePointIteratorNodeInstance = this.createCodePointIteratorNode_.get(inliningTarget);
                    if (createCodePointIteratorNodeInstance != null) {
                        TruffleStringIterator.NextNode nextNodeInstance = this.nextNode_.get(inliningTarget);
                        if (nextNodeInstance != null) {
                            TruffleString.CodePointLengthNode codePointLengthNodeInstance = this.codePointLengthNode_.get(inliningTarget);
                            if (codePointLengthNodeInstance != null) {
                                TruffleString.FromByteArrayWithCompactionUTF32Node fromByteArrayNodeInstance = this.fromByteArrayNode_.get(inliningTarget);
                                if (fromByteArrayNodeInstance != null) {
                                    // Under assertions, checks that inliningTarget owns the fields
                                    // these handles address, catching a call made with the wrong
                                    // host.
                                    assert InlineSupport.validate(inliningTarget, this.state_0_, this.state_1_, new InlineSupport.InlinableField[]{this.reprNode__field2_, this.reprNode__field3_, this.reprNode__field4_, this.reprNode__field5_, this.reprNode__field6_, this.reprNode__field7_, this.reprNode__field8_, this.reprNode__field9_, this.reprNode__field10_, this.reprNode__field11_, this.reprNode__field12_, this.reprNode__field13_, this.reprNode__field14_});
                                    // Here inliningTarget is the host, so it is passed on and the
                                    // repr node reads its state from the same node.
                                    return PyObjectAsciiAsTruffleStringNode.ascii((VirtualFrame) frame, inliningTarget, object, this.reprNode_, getCodeRangeNodeInstance, createCodePointIteratorNodeInstance, nextNodeInstance, codePointLengthNodeInstance, fromByteArrayNodeInstance);
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates the host's compiled code before its state changes.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, inliningTarget, object);
        }

        /**
         * Works like the cached executeAndSpecialize, but insert runs on the host, so the helpers
         * become children of inliningTarget and not of this unadoptable node.
         */
        private TruffleString executeAndSpecialize(Frame frame, Node inliningTarget, Object object) {
            int state_0 = this.state_0_.get(inliningTarget);
            TruffleString.GetCodeRangeNode getCodeRangeNodeInstance = inliningTarget.insert(TruffleString.GetCodeRangeNode.create());
            Objects.requireNonNull(getCodeRangeNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            // Stored through the handle into the host's field, after the fence.
            this.getCodeRangeNode_.set(inliningTarget, getCodeRangeNodeInstance);
            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNodeInstance = inliningTarget.insert(TruffleString.CreateCodePointIteratorNode.create());
            Objects.requireNonNull(createCodePointIteratorNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.createCodePointIteratorNode_.set(inliningTarget, createCodePointIteratorNodeInstance);
            TruffleStringIterator.NextNode nextNodeInstance = inliningTarget.insert(TruffleStringIterator.NextNode.create());
            Objects.requireNonNull(nextNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.nextNode_.set(inliningTarget, nextNodeInstance);
            TruffleString.CodePointLengthNode codePointLengthNodeInstance = inliningTarget.insert(TruffleString.CodePointLengthNode.create());
            Objects.requireNonNull(codePointLengthNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.codePointLengthNode_.set(inliningTarget, codePointLengthNodeInstance);
            TruffleString.FromByteArrayWithCompactionUTF32Node fromByteArrayNodeInstance = inliningTarget.insert(TruffleString.FromByteArrayWithCompactionUTF32Node.create());
            Objects.requireNonNull(fromByteArrayNodeInstance, "A specialization cache returned a default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns the default value.");
            VarHandle.storeStoreFence();
            this.fromByteArrayNode_.set(inliningTarget, fromByteArrayNodeInstance);
            // Written after every helper, for the same ordering reason as in the cached form; the
            // repr bits read at the start are kept by the OR.
            this.state_0_.set(inliningTarget, state_0 = state_0 | 0b1);
            // Checks again, under assertions, that the host owns every field just written.
            assert InlineSupport.validate(inliningTarget, this.state_0_, this.state_1_, new InlineSupport.InlinableField[]{this.reprNode__field2_, this.reprNode__field3_, this.reprNode__field4_, this.reprNode__field5_, this.reprNode__field6_, this.reprNode__field7_, this.reprNode__field8_, this.reprNode__field9_, this.reprNode__field10_, this.reprNode__field11_, this.reprNode__field12_, this.reprNode__field13_, this.reprNode__field14_});
            return PyObjectAsciiAsTruffleStringNode.ascii((VirtualFrame) frame, inliningTarget, object, this.reprNode_, getCodeRangeNodeInstance, createCodePointIteratorNodeInstance, nextNodeInstance, codePointLengthNodeInstance, fromByteArrayNodeInstance);
        }
    }

    /**
     * Form used without a node tree; it keeps no state and no children.
     */
    @GeneratedBy(PyObjectAsciiAsTruffleStringNode.class)
    @DenyReplace
    private static final class Uncached extends PyObjectAsciiAsTruffleStringNode implements UnadoptableNode {

        @Override
        public TruffleString execute(Frame frame, Node inliningTarget, Object object) {
            // Any compiled code that reaches this point is invalidated before the call runs.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Each helper and the repr node come from their getUncached methods on every call, so
            // nothing is kept between calls.
            return PyObjectAsciiAsTruffleStringNode.ascii((VirtualFrame) frame, inliningTarget, object, PyObjectReprAsTruffleStringNodeGen.getUncached(), TruffleString.GetCodeRangeNode.getUncached(), TruffleString.CreateCodePointIteratorNode.getUncached(), TruffleStringIterator.NextNode.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.FromByteArrayWithCompactionUTF32Node.getUncached());
        }
    }
}
