/*
 * Converts a Python object to a TruffleString by calling PyObjectAsciiNode.ascii with a
 * repr-as-TruffleString node and five TruffleString helper nodes: a code-point iterator factory,
 * its next step, a code-point length node, a byte-array builder and an encoding switch. Three
 * forms share that call. The cached node keeps its state word and helpers in its own fields. The
 * Inlined form keeps them in fields of a host node that is passed in on every call. Uncached uses
 * shared uncached helpers. In the two specializing forms, the first execute fills the helpers,
 * sets bit 0 of the state word and then calls ascii; later calls read the stored helpers directly.
 */
package com.oracle.graal.python.lib;

import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.frame.Frame;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;
import com.oracle.truffle.api.strings.TruffleStringIterator;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Objects;

/**
 * Self-contained form: execute checks bit 0 of state_0_ and the five helper fields, then calls
 * ascii with this node as the inlining context.
 */
@GeneratedBy(PyObjectAsciiNode.class)
public final class PyObjectAsciiNodeGen extends PyObjectAsciiNode {

    /**
     * Updater for state_0_. Bit 0 is this node's own active flag, and bits 1 to 31 are handed to
     * the inlined repr node through subUpdater(1, 31).
     */
    private static final InlineSupport.StateField STATE_0_PyObjectAsciiNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
    /**
     * Static and shared by every instance. Its state and reference fields are looked up on this
     * class, so it reads them from whichever node is passed to it, and here that node is always
     * this. With state_0_ = 0b11, bit 0 marks the ascii specialization active and bit 1 is the
     * repr node's lowest state bit.
     */
    private static final PyObjectReprAsTruffleStringNode INLINED_REPR_NODE_ = PyObjectReprAsTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsTruffleStringNode.class, STATE_0_PyObjectAsciiNode_UPDATER.subUpdater(1, 31), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "reprNode__field8_", Node.class)));
    /**
     * Single shared instance returned by getUncached.
     */
    private static final Uncached UNCACHED = new Uncached();
    /**
     * CompilationFinal, so compiled code treats the value as constant. Any change goes through
     * executeAndSpecialize, which runs after transferToInterpreterAndInvalidate has discarded that
     * compiled code.
     */
    @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
    /**
     * The first of eight opaque child slots owned by the inlined repr node. They are reached
     * through the ReferenceFields in INLINED_REPR_NODE_, not by name.
     */
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field1_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field2_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field3_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field4_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field5_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field6_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field7_;
    @Node.Child @InlineSupport.UnsafeAccessedField private Node reprNode__field8_;
    /**
     * Each helper stays null until executeAndSpecialize has created it and adopted it as a child
     * of this node.
     */
    @Node.Child private TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode_;
    @Node.Child private TruffleStringIterator.NextNode nextNode_;
    @Node.Child private TruffleString.CodePointLengthNode codePointLengthNode_;
    @Node.Child private TruffleString.FromByteArrayNode fromByteArrayNode_;
    @Node.Child private TruffleString.SwitchEncodingNode switchEncodingNode_;

    /**
     * Private; instances come from create.
     */
    private PyObjectAsciiNodeGen() {
    }

    /**
     * Fast path. It is taken only when bit 0 is set and all five helper fields read non-null. Any
     * other combination falls through to specialization.
     */
    @Override
    public TruffleString execute(final Frame frameValue, final Node reprLibClassNode, final Object objectValue) {
        // The state is read into a local once, so every check in this call sees the same value.
        int state_0 = state_0_;
        if ((state_0 & 0b1) != 0 /* is-active ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode) */) {
            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.createCodePointIteratorNode_;
            // The null checks on the helpers back up the state bit: a reader that sees bit 0 but a
            // helper not yet written still takes the slow path instead of passing null to ascii.
            if (createCodePointIteratorNode__ != null) {
                TruffleStringIterator.NextNode nextNode__ = this.nextNode_;
                if (nextNode__ != null) {
                    TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_;
                    if (codePointLengthNode__ != null) {
                        TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode_;
                        if (fromByteArrayNode__ != null) {
                            TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_;
                            if (switchEncodingNode__ != null) {
                                // Passes this as the node argument, not reprLibClassNode, because
                                // the inlined repr node keeps its state in this object's fields.
                                return PyObjectAsciiNode.ascii((VirtualFrame)frameValue, this, objectValue, INLINED_REPR_NODE_, createCodePointIteratorNode__, nextNode__, codePointLengthNode__, fromByteArrayNode__, switchEncodingNode__);
                            }
                        }
                    }
                }
            }
        }
        // Invalidates compiled code that assumed the previous state before helpers are created and
        // the state changes.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        // The slow path both installs the helpers and computes this call's result.
        return executeAndSpecialize(frameValue, reprLibClassNode, objectValue);
    }

    /**
     * Builds all five helpers, publishes each one, sets bit 0 last and then calls ascii. The state
     * word is read once at the start and written back with bit 0 added, so bits 1 to 31 keep any
     * value the repr node stored before the call.
     */
    private TruffleString executeAndSpecialize(final Frame frameValue, final Node reprLibClassNode, final Object objectValue) {
        int state_0 = state_0_;
        // insert adopts the new helper as a child of this node before it is stored in the field.
        TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = (TruffleString.CreateCodePointIteratorNode) super.insert((TruffleString.CreateCodePointIteratorNode.create()));
        // If a helper factory returns null, the call fails here instead of storing a default value
        // that the fast path would treat as missing.
        Objects.requireNonNull(createCodePointIteratorNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'createCodePointIteratorNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        // The fence orders the helper's construction writes before the field write, so a thread
        // that reads the field as non-null sees a fully built node.
        VarHandle.storeStoreFence();
        this.createCodePointIteratorNode_ = createCodePointIteratorNode__;
        TruffleStringIterator.NextNode nextNode__ = (TruffleStringIterator.NextNode) super.insert((TruffleStringIterator.NextNode.create()));
        Objects.requireNonNull(nextNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'nextNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.nextNode_ = nextNode__;
        TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) super.insert((TruffleString.CodePointLengthNode.create()));
        Objects.requireNonNull(codePointLengthNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.codePointLengthNode_ = codePointLengthNode__;
        TruffleString.FromByteArrayNode fromByteArrayNode__ = (TruffleString.FromByteArrayNode) super.insert((TruffleString.FromByteArrayNode.create()));
        Objects.requireNonNull(fromByteArrayNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.fromByteArrayNode_ = fromByteArrayNode__;
        TruffleString.SwitchEncodingNode switchEncodingNode__ = (TruffleString.SwitchEncodingNode) super.insert((TruffleString.SwitchEncodingNode.create()));
        Objects.requireNonNull(switchEncodingNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
        VarHandle.storeStoreFence();
        this.switchEncodingNode_ = switchEncodingNode__;
        // The active bit is set only after all five fields hold their helpers, so a reader that
        // sees the bit also finds every helper present.
        state_0 = state_0 | 0b1 /* add-active ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode) */;
        state_0_ = state_0;
        // Uses the local helpers just created, not the fields, so this call does not depend on
        // reading back its own writes.
        return PyObjectAsciiNode.ascii((VirtualFrame)frameValue, this, objectValue, INLINED_REPR_NODE_, createCodePointIteratorNode__, nextNode__, codePointLengthNode__, fromByteArrayNode__, switchEncodingNode__);
    }

    /**
     * Reports UNINITIALIZED until the first execute has set bit 0, then MONOMORPHIC, since there
     * is only one specialization.
     */
    @Override
    public NodeCost getCost() {
        int state_0 = this.state_0_;
        if ((state_0 & 0b1) == 0 /* is-not-active ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode) */) {
            return NodeCost.UNINITIALIZED;
        } else {
            return NodeCost.MONOMORPHIC;
        }
    }

    /**
     * Each call returns a new, uninitialized cached node whose helpers are built on its first
     * execute.
     */
    @NeverDefault
    public static PyObjectAsciiNode create() {
        return new PyObjectAsciiNodeGen();
    }

    /**
     * The same Uncached instance is returned on every call. It is not adoptable, so callers can
     * share it.
     */
    @NeverDefault
    public static PyObjectAsciiNode getUncached() {
        return PyObjectAsciiNodeGen.UNCACHED;
    }

    /**
     * The target must supply 14 fields in this order: one 32-bit state field, eight Node
     * references for the repr node, then five references for the helpers. Inlined reads them by
     * indices 0 through 13.
     */
    @NeverDefault
    public static PyObjectAsciiNode inline(@InlineSupport.RequiredFields({@InlineSupport.RequiredField(bits = 32, value = InlineSupport.StateField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class), @InlineSupport.RequiredField(type = Node.class, value = InlineSupport.ReferenceField.class)}) InlineSupport.InlineTarget target) {
        return new Inlined(target);
    }

    /**
     * Keeps no mutable state of its own. Every read and write goes through the target's fields on
     * the host node that execute receives as reprLibClassNode.
     */
    @GeneratedBy(PyObjectAsciiNode.class)
    @DenyReplace
    private static final class Inlined extends PyObjectAsciiNode {

        /**
         * A 32-bit state field on the host node with the same layout as the cached form: bit 0
         * active, bits 1 to 31 for the repr node.
         */
        private final InlineSupport.StateField state_0_;
        private final InlineSupport.ReferenceField<Node> reprNode__field1_;
        private final InlineSupport.ReferenceField<Node> reprNode__field2_;
        private final InlineSupport.ReferenceField<Node> reprNode__field3_;
        private final InlineSupport.ReferenceField<Node> reprNode__field4_;
        private final InlineSupport.ReferenceField<Node> reprNode__field5_;
        private final InlineSupport.ReferenceField<Node> reprNode__field6_;
        private final InlineSupport.ReferenceField<Node> reprNode__field7_;
        private final InlineSupport.ReferenceField<Node> reprNode__field8_;
        private final InlineSupport.ReferenceField<TruffleString.CreateCodePointIteratorNode> createCodePointIteratorNode_;
        private final InlineSupport.ReferenceField<TruffleStringIterator.NextNode> nextNode_;
        private final InlineSupport.ReferenceField<TruffleString.CodePointLengthNode> codePointLengthNode_;
        private final InlineSupport.ReferenceField<TruffleString.FromByteArrayNode> fromByteArrayNode_;
        private final InlineSupport.ReferenceField<TruffleString.SwitchEncodingNode> switchEncodingNode_;
        /**
         * Built once in the constructor from this object's field handles, so the repr node shares
         * the host's state word and reads its own eight slots from it.
         */
        private final PyObjectReprAsTruffleStringNode reprNode_;

        /**
         * Binds the target's fields by position. Index 0 is the state and 1 to 8 are the repr
         * node's slots. Then 9 to 13 are, in order, the code-point iterator factory, next,
         * code-point length, from-byte-array and switch-encoding helpers.
         */
        private Inlined(InlineSupport.InlineTarget target) {
            // Checks that the target was declared for this node type, so field positions 0 to 13
            // mean what this constructor expects.
            assert target.getTargetClass().isAssignableFrom(PyObjectAsciiNode.class);
            // Takes bits 0 through 31 of the host's state field, which is all 32 bits.
            this.state_0_ = target.getState(0, 32);
            this.reprNode__field1_ = target.getReference(1, Node.class);
            this.reprNode__field2_ = target.getReference(2, Node.class);
            this.reprNode__field3_ = target.getReference(3, Node.class);
            this.reprNode__field4_ = target.getReference(4, Node.class);
            this.reprNode__field5_ = target.getReference(5, Node.class);
            this.reprNode__field6_ = target.getReference(6, Node.class);
            this.reprNode__field7_ = target.getReference(7, Node.class);
            this.reprNode__field8_ = target.getReference(8, Node.class);
            // The helper references start at index 9, right after the eight repr slots.
            this.createCodePointIteratorNode_ = target.getReference(9, TruffleString.CreateCodePointIteratorNode.class);
            this.nextNode_ = target.getReference(10, TruffleStringIterator.NextNode.class);
            this.codePointLengthNode_ = target.getReference(11, TruffleString.CodePointLengthNode.class);
            this.fromByteArrayNode_ = target.getReference(12, TruffleString.FromByteArrayNode.class);
            this.switchEncodingNode_ = target.getReference(13, TruffleString.SwitchEncodingNode.class);
            // Bits 1 to 31 of the host state and the eight slot references are handed down, so the
            // repr node's state sits beside this node's bit 0 in the same word.
            this.reprNode_ = PyObjectReprAsTruffleStringNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectReprAsTruffleStringNode.class, this.state_0_.subUpdater(1, 31), this.reprNode__field1_, this.reprNode__field2_, this.reprNode__field3_, this.reprNode__field4_, this.reprNode__field5_, this.reprNode__field6_, this.reprNode__field7_, this.reprNode__field8_));
        }

        /**
         * Same fast-path rule as the cached form: bit 0 set and all five helpers non-null. The
         * difference is that every field is read from reprLibClassNode.
         */
        @Override
        public TruffleString execute(final Frame frameValue, final Node reprLibClassNode, final Object objectValue) {
            // reprLibClassNode is the host that owns the fields, so it must be the same node
            // object on every call for a given inlined site.
            int state_0 = this.state_0_.get(reprLibClassNode);
            if ((state_0 & 0b1) != 0 /* is-active ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode) */) {
                TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = this.createCodePointIteratorNode_.get(reprLibClassNode);
                if (createCodePointIteratorNode__ != null) {
                    TruffleStringIterator.NextNode nextNode__ = this.nextNode_.get(reprLibClassNode);
                    if (nextNode__ != null) {
                        TruffleString.CodePointLengthNode codePointLengthNode__ = this.codePointLengthNode_.get(reprLibClassNode);
                        if (codePointLengthNode__ != null) {
                            TruffleString.FromByteArrayNode fromByteArrayNode__ = this.fromByteArrayNode_.get(reprLibClassNode);
                            if (fromByteArrayNode__ != null) {
                                TruffleString.SwitchEncodingNode switchEncodingNode__ = this.switchEncodingNode_.get(reprLibClassNode);
                                if (switchEncodingNode__ != null) {
                                    // Runs only with assertions enabled. It checks that the host
                                    // node actually carries the state and repr fields this object
                                    // was built for.
                                    assert InlineSupport.validate(reprLibClassNode, state_0_, reprNode__field1_, reprNode__field2_, reprNode__field3_, reprNode__field4_, reprNode__field5_, reprNode__field6_, reprNode__field7_, reprNode__field8_);
                                    // The host node is passed as the node argument, because the
                                    // inlined repr node reads its state from the host.
                                    return PyObjectAsciiNode.ascii((VirtualFrame)frameValue, reprLibClassNode, objectValue, reprNode_, createCodePointIteratorNode__, nextNode__, codePointLengthNode__, fromByteArrayNode__, switchEncodingNode__);
                                }
                            }
                        }
                    }
                }
            }
            // Invalidates compiled code before the host's fields are changed.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, reprLibClassNode, objectValue);
        }

        /**
         * Same order as the cached executeAndSpecialize: create, adopt, check, fence, then store
         * each helper, and set bit 0 last. Every write goes to the host node.
         */
        private TruffleString executeAndSpecialize(final Frame frameValue, final Node reprLibClassNode, final Object objectValue) {
            int state_0 = this.state_0_.get(reprLibClassNode);
            // The helper is adopted by the host node. Inlined is not adoptable, so it cannot be
            // the helper's parent.
            TruffleString.CreateCodePointIteratorNode createCodePointIteratorNode__ = (TruffleString.CreateCodePointIteratorNode) reprLibClassNode.insert((TruffleString.CreateCodePointIteratorNode.create()));
            Objects.requireNonNull(createCodePointIteratorNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'createCodePointIteratorNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            // The fence just before this write makes the helper's construction visible before the
            // host's field becomes non-null.
            this.createCodePointIteratorNode_.set(reprLibClassNode, createCodePointIteratorNode__);
            TruffleStringIterator.NextNode nextNode__ = (TruffleStringIterator.NextNode) reprLibClassNode.insert((TruffleStringIterator.NextNode.create()));
            Objects.requireNonNull(nextNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'nextNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.nextNode_.set(reprLibClassNode, nextNode__);
            TruffleString.CodePointLengthNode codePointLengthNode__ = (TruffleString.CodePointLengthNode) reprLibClassNode.insert((TruffleString.CodePointLengthNode.create()));
            Objects.requireNonNull(codePointLengthNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'codePointLengthNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.codePointLengthNode_.set(reprLibClassNode, codePointLengthNode__);
            TruffleString.FromByteArrayNode fromByteArrayNode__ = (TruffleString.FromByteArrayNode) reprLibClassNode.insert((TruffleString.FromByteArrayNode.create()));
            Objects.requireNonNull(fromByteArrayNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'fromByteArrayNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fromByteArrayNode_.set(reprLibClassNode, fromByteArrayNode__);
            TruffleString.SwitchEncodingNode switchEncodingNode__ = (TruffleString.SwitchEncodingNode) reprLibClassNode.insert((TruffleString.SwitchEncodingNode.create()));
            Objects.requireNonNull(switchEncodingNode__, "Specialization 'ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode)' cache 'switchEncodingNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.switchEncodingNode_.set(reprLibClassNode, switchEncodingNode__);
            state_0 = state_0 | 0b1 /* add-active ascii(VirtualFrame, Node, Object, PyObjectReprAsTruffleStringNode, CreateCodePointIteratorNode, NextNode, CodePointLengthNode, FromByteArrayNode, SwitchEncodingNode) */;
            // Written after all five helpers are stored. Bits 1 to 31 are written back as they
            // were read at the start of this method.
            this.state_0_.set(reprLibClassNode, state_0);
            // Checked after the state write, so the host is confirmed to carry the fields before
            // ascii reads them through reprNode_.
            assert InlineSupport.validate(reprLibClassNode, this.state_0_, reprNode__field1_, reprNode__field2_, reprNode__field3_, reprNode__field4_, reprNode__field5_, reprNode__field6_, reprNode__field7_, reprNode__field8_);
            return PyObjectAsciiNode.ascii((VirtualFrame)frameValue, reprLibClassNode, objectValue, reprNode_, createCodePointIteratorNode__, nextNode__, codePointLengthNode__, fromByteArrayNode__, switchEncodingNode__);
        }

        /**
         * Returns false because this object is shared through the host's field bindings and must
         * not be adopted into a single tree.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

    /**
     * Keeps no cache and no state. Each call takes the uncached form of the repr node and of every
     * helper, so there is nothing to specialize.
     */
    @GeneratedBy(PyObjectAsciiNode.class)
    @DenyReplace
    private static final class Uncached extends PyObjectAsciiNode {

        /**
         * The caller-supplied reprLibClassNode is passed to ascii as the node argument, since this
         * shared instance is not bound to any host.
         */
        @Override
        public TruffleString execute(final Frame frameValue, final Node reprLibClassNode, final Object objectValue) {
            // Ensures calls through this shared instance always run in the interpreter; any
            // compiled code that reaches here is discarded.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            // Every helper comes from its own getUncached, so this call allocates and adopts no
            // child nodes.
            return PyObjectAsciiNode.ascii((VirtualFrame)frameValue, reprLibClassNode, objectValue, PyObjectReprAsTruffleStringNodeGen.getUncached(), TruffleString.CreateCodePointIteratorNode.getUncached(), TruffleStringIterator.NextNode.getUncached(), TruffleString.CodePointLengthNode.getUncached(), TruffleString.FromByteArrayNode.getUncached(), TruffleString.SwitchEncodingNode.getUncached());
        }

        /**
         * MEGAMORPHIC, because the uncached helpers handle every input without specializing.
         */
        @Override
        public NodeCost getCost() {
            return NodeCost.MEGAMORPHIC;
        }

        /**
         * Returns false so the single UNCACHED instance can be used at many call sites without
         * being given a parent.
         */
        @Override
        public boolean isAdoptable() {
            return false;
        }

    }

}
