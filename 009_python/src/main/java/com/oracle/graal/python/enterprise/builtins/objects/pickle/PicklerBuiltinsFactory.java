/*
 * Builds the Truffle nodes behind nine Pickler builtins, one singleton NodeFactory for each. Each
 * node checks that its receiver is a PPickler and forwards to a get, set, delete, init, dump,
 * clearMemo or sizeof method of its base class. Arguments come either from ReadArgumentNode
 * children evaluated in execute, or straight from the caller. Every node records which
 * specializations have run as bits of state_0_. execute tries the recorded paths first; any other
 * input drops into executeAndSpecialize, which sets the matching bit and makes the call, or throws
 * UnsupportedSpecializationException when no guard fits.
 */
package com.oracle.graal.python.enterprise.builtins.objects.pickle;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.lib.PyCallableCheckNode;
import com.oracle.graal.python.lib.PyCallableCheckNodeGen;
import com.oracle.graal.python.lib.PyLongAsLongNode;
import com.oracle.graal.python.lib.PyLongAsLongNodeGen;
import com.oracle.graal.python.lib.PyNumberAsSizeNode;
import com.oracle.graal.python.lib.PyNumberAsSizeNodeGen;
import com.oracle.graal.python.lib.PyObjectLookupAttr;
import com.oracle.graal.python.lib.PyObjectLookupAttrNodeGen;
import com.oracle.graal.python.lib.PyObjectSizeNode;
import com.oracle.graal.python.lib.PyObjectSizeNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holder for the factory classes; it has no state of its own, and each nested factory is reached
 * through its static getInstance.
 */
@GeneratedBy(PicklerBuiltins.class)
@SuppressWarnings("unused")
public final class PicklerBuiltinsFactory {

    /**
     * Lists the nine singleton factories in a fixed order. Arrays.asList returns a fixed-size
     * list, so callers can read it but cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(PicklerInitNodeFactory.getInstance(), PicklerDumpNodeFactory.getInstance(), PicklerClearMemoNodeFactory.getInstance(), PicklerSizeofNodeFactory.getInstance(), PicklerDispatchTableNodeFactory.getInstance(), PicklerBinNodeFactory.getInstance(), PicklerFastNodeFactory.getInstance(), PicklerMemoNodeFactory.getInstance(), PicklerPersistentIdNodeFactory.getInstance());
    }

    /**
     * Factory for a two-argument property node: the first child reads the receiver and the second
     * reads the value. A no-value second argument selects get; any other value except the delete
     * marker selects set.
     */
    @GeneratedBy(PicklerBuiltins.PicklerBinNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerBinNodeFactory implements NodeFactory<PicklerBuiltins.PicklerBinNode> {

        /**
         * The only instance; the private constructor below stops any other from being made, so
         * getInstance always returns this object.
         */
        private static final PicklerBinNodeFactory PICKLER_BIN_NODE_FACTORY_INSTANCE = new PicklerBinNodeFactory();

        private PicklerBinNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerBinNode> getNodeClass() {
            return PicklerBuiltins.PicklerBinNode.class;
        }

        /**
         * Two ReadArgumentNode children: index 0 supplies the receiver and index 1 the new value
         * or the no-value marker.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        /**
         * One constructor form, whose single parameter is an array of ReadArgumentNode; createNode
         * checks its input against this shape.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Accepts exactly one argument, which must be null or a ReadArgumentNode array. For
         * example createNode(new ReadArgumentNode[2]) builds a node, while createNode(a, b) with
         * two separate nodes throws IllegalArgumentException. A null array passes the check and
         * leaves both children null.
         */
        @Override
        public PicklerBuiltins.PicklerBinNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerBinNode> getInstance() {
            return PICKLER_BIN_NODE_FACTORY_INSTANCE;
        }

        /**
         * Marked NeverDefault because it always returns a new non-null node, which lets cached
         * users skip a null check.
         */
        @NeverDefault
        public static PicklerBuiltins.PicklerBinNode create(ReadArgumentNode[] arguments) {
            return new PicklerBinNodeGen(arguments);
        }

        /**
         * Specializing node: get and set each own one bit of state_0_, and an inlined
         * long-conversion node keeps its state in higher bits of the same int.
         */
        @GeneratedBy(PicklerBuiltins.PicklerBinNode.class)
        public static final class PicklerBinNodeGen extends PicklerBuiltins.PicklerBinNode {

            /**
             * Field handle on state_0_ through which the inlined node below reads and writes its
             * own slice of the state bits.
             */
            private static final InlineSupport.StateField STATE_0_PicklerBinNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * One static PyLongAsLongNode is shared by all instances of this class. Its per-node
             * state lives in bits 2 through 8 of state_0_ (offset 2, length 7), and its child
             * nodes live in the two reference fields named here, found by field name. Bits 0 and 1
             * stay free for this node's own specialization flags.
             */
            private static final PyLongAsLongNode INLINED_SET_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsLongNode.class, STATE_0_PicklerBinNode_UPDATER.subUpdater(2, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_asLongNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_asLongNode__field2_", Node.class)));

            /**
             * Reads the receiver, which must be a PPickler for any specialization to match.
             */
            @Child private ReadArgumentNode arguments0_;
            /**
             * Reads the value: the no-value marker for a read, or the object to store.
             */
            @Child private ReadArgumentNode arguments1_;
            /**
             * Compiled code treats this field as a constant. Any change must therefore come after
             * transferToInterpreterAndInvalidate, so that compiled code built on the old value is
             * thrown away.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Backing storage for the inlined long-conversion node, reached only through the
             * reference fields named in INLINED_SET_AS_LONG_NODE_; renaming these fields breaks
             * that lookup.
             */
            @Child @UnsafeAccessedField private Node set_asLongNode__field1_;
            @Child @UnsafeAccessedField private Node set_asLongNode__field2_;

            /**
             * Copies the first two array entries into the children. An array shorter than two, or
             * a null array, leaves the missing children null.
             */
            private PicklerBinNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * Evaluates both children before checking any guard, so argument reads happen exactly
             * once per call. get is tried before set; the two guards cannot both hold, because get
             * needs the no-value marker and set rules it out. Input that matches no active path,
             * such as the delete marker or a non-PPickler receiver, goes to executeAndSpecialize.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Masking with 0b11 tests that at least one own specialization is active before
                // paying for the instanceof check; the inlined node's bits above bit 1 are
                // ignored.
                if ((state_0 & 0b11) != 0 /* is-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */ && (arguments0Value_ instanceof PPickler)) {
                    PPickler arguments0Value__ = (PPickler) arguments0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active get(PPickler, PNone) */ && (arguments1Value_ instanceof PNone) && (PGuards.isNoValue(((PNone) arguments1Value_)))) {
                        // get takes no frame and no helper nodes; it only needs the receiver.
                        return get(arguments0Value__, ((PNone) arguments1Value_));
                    }
                    if ((state_0 & 0b10) != 0 /* is-active set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                        if (!PGuards.isNoValue(arguments1Value_) && !PGuards.isDeleteMarker(arguments1Value_)) {
                            // Passing this as the inlining target lets the shared static node find
                            // its per-instance fields in this object.
                            Node inliningTarget__ = this;
                            return set(frameValue, arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_AS_LONG_NODE_);
                        }
                    }
                }
                // Leaves compiled code and invalidates it, because the specialization below may
                // change state_0_, which compiled code treats as constant.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Applies the same guards as execute, but sets the matching bit before the call so
             * that later calls take the fast path. Example: starting from state 0, a no-value read
             * sets bit 0b01; a later store of the int 1 then adds 0b10, giving 0b11. A delete
             * marker fits neither guard and reaches the throw.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_0 = state_0 | 0b1 /* add-active get(PPickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    {
                        // The target stays null until the set guard holds; only then is it bound
                        // to this, which owns the inlined node's fields.
                        Node inliningTarget__ = null;
                        if (!PGuards.isNoValue(arguments1Value) && !PGuards.isDeleteMarker(arguments1Value)) {
                            inliningTarget__ = this;
                            // The state is written back before calling set, so the bit stays
                            // recorded even if set throws.
                            state_0 = state_0 | 0b10 /* add-active set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */;
                            state_0_ = state_0;
                            return set(frameValue, arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_AS_LONG_NODE_);
                        }
                    }
                }
                // Reports both child nodes and both evaluated values, so the resulting error can
                // name the arguments that fit no specialization.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Looks only at bits 0 and 1. x & (x - 1) clears the lowest set bit, so a zero result
             * means exactly one bit is set. Example: 0b01 gives 0b01 & 0b00 = 0, which is
             * MONOMORPHIC; 0b11 gives 0b11 & 0b10 = 0b10, which is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0b0 /* is-not-active get(PPickler, PNone) && set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a one-argument node whose receiver is passed straight into execute instead of
     * being read by a child node.
     */
    @GeneratedBy(PicklerBuiltins.PicklerClearMemoNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerClearMemoNodeFactory implements NodeFactory<PicklerBuiltins.PicklerClearMemoNode> {

        private static final PicklerClearMemoNodeFactory PICKLER_CLEAR_MEMO_NODE_FACTORY_INSTANCE = new PicklerClearMemoNodeFactory();

        private PicklerClearMemoNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerClearMemoNode> getNodeClass() {
            return PicklerBuiltins.PicklerClearMemoNode.class;
        }

        /**
         * One plain Node entry with no child type, because the caller supplies the receiver
         * directly to execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class);
        }

        /**
         * The only constructor form takes no parameters, so createNode accepts nothing but an
         * empty argument list.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PicklerBuiltins.PicklerClearMemoNode createNode(Object... arguments) {
            // Any argument at all is rejected, since the node has no children to configure.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerClearMemoNode> getInstance() {
            return PICKLER_CLEAR_MEMO_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerClearMemoNode create() {
            return new PicklerClearMemoNodeGen();
        }

        @GeneratedBy(PicklerBuiltins.PicklerClearMemoNode.class)
        public static final class PicklerClearMemoNodeGen extends PicklerBuiltins.PicklerClearMemoNode {

            /**
             * Only bit 0 is used: it records that clearMemo has been reached with a PPickler.
             */
            @CompilationFinal private int state_0_;

            private PicklerClearMemoNodeGen() {
            }

            /**
             * The fast path needs both the recorded bit and a PPickler argument; anything else
             * invalidates and goes to the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active clearMemo(PPickler) */ && (arg0Value instanceof PPickler)) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    return clearMemo(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Records the bit, then clears the memo. A non-PPickler argument throws, with a null
             * child entry because no child node produced the argument.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PPickler) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active clearMemo(PPickler) */;
                    state_0_ = state_0;
                    return clearMemo(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Two outcomes only: UNINITIALIZED before the first PPickler call, MONOMORPHIC after
             * it.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0b0 /* is-not-active clearMemo(PPickler) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a property node with three specializations chosen by the value argument:
     * no-value reads, the delete marker deletes, and anything else is stored.
     */
    @GeneratedBy(PicklerBuiltins.PicklerDispatchTableNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerDispatchTableNodeFactory implements NodeFactory<PicklerBuiltins.PicklerDispatchTableNode> {

        /**
         * Sole instance, returned by getInstance and listed by getFactories.
         */
        private static final PicklerDispatchTableNodeFactory PICKLER_DISPATCH_TABLE_NODE_FACTORY_INSTANCE = new PicklerDispatchTableNodeFactory();

        private PicklerDispatchTableNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerDispatchTableNode> getNodeClass() {
            return PicklerBuiltins.PicklerDispatchTableNode.class;
        }

        /**
         * The receiver and value come from two ReadArgumentNode children, as in the other property
         * nodes.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Same shape check as the other array-based factories: exactly one argument that is null
         * or a ReadArgumentNode array.
         */
        @Override
        public PicklerBuiltins.PicklerDispatchTableNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerDispatchTableNode> getInstance() {
            return PICKLER_DISPATCH_TABLE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerDispatchTableNode create(ReadArgumentNode[] arguments) {
            return new PicklerDispatchTableNodeGen(arguments);
        }

        /**
         * Has no inlined helpers, so state_0_ holds only the three flags: 0b001 for get, 0b010 for
         * delete and 0b100 for set.
         */
        @GeneratedBy(PicklerBuiltins.PicklerDispatchTableNode.class)
        public static final class PicklerDispatchTableNodeGen extends PicklerBuiltins.PicklerDispatchTableNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @CompilationFinal private int state_0_;

            private PicklerDispatchTableNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * Tries get, then delete, then set. Their guards do not overlap, so at most one of
             * them can match a given value; the order only decides which check runs first.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Because state_0_ holds only the three flags, a plain non-zero test tells whether
                // anything is active without masking.
                if (state_0 != 0 /* is-active get(PPickler, PNone) || delete(PPickler, Object) || set(PPickler, Object) */) {
                    if (arguments0Value_ instanceof PPickler) {
                        PPickler arguments0Value__ = (PPickler) arguments0Value_;
                        if ((state_0 & 0b1) != 0 /* is-active get(PPickler, PNone) */ && (arguments1Value_ instanceof PNone) && (PGuards.isNoValue(((PNone) arguments1Value_)))) {
                            return get(arguments0Value__, ((PNone) arguments1Value_));
                        }
                        // Tests the delete and set bits together first, so when only get is active
                        // the two marker checks below are skipped.
                        if ((state_0 & 0b110) != 0 /* is-active delete(PPickler, Object) || set(PPickler, Object) */) {
                            if ((state_0 & 0b10) != 0 /* is-active delete(PPickler, Object) */ && (PGuards.isDeleteMarker(arguments1Value_))) {
                                return delete(arguments0Value__, arguments1Value_);
                            }
                            if ((state_0 & 0b100) != 0 /* is-active set(PPickler, Object) */ && (!PGuards.isNoValue(arguments1Value_) && !PGuards.isDeleteMarker(arguments1Value_))) {
                                return set(arguments0Value__, arguments1Value_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Mirrors the guard order of execute and records one flag per matched case. Example:
             * with state 0b001, a delete-marker value adds 0b010, giving 0b011, and delete runs.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_0 = state_0 | 0b1 /* add-active get(PPickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    if (PGuards.isDeleteMarker(arguments1Value)) {
                        state_0 = state_0 | 0b10 /* add-active delete(PPickler, Object) */;
                        state_0_ = state_0;
                        return delete(arguments0Value_, arguments1Value);
                    }
                    // The explicit double negation keeps this guard identical to the one execute
                    // checks, so a value recorded here is accepted there on later calls.
                    if (!PGuards.isNoValue(arguments1Value) && !PGuards.isDeleteMarker(arguments1Value)) {
                        state_0 = state_0 | 0b100 /* add-active set(PPickler, Object) */;
                        state_0_ = state_0;
                        return set(arguments0Value_, arguments1Value);
                    }
                }
                // Reached, for example, when the receiver is not a PPickler; both child nodes and
                // values go into the exception.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Needs no mask, since no other data shares state_0_. Example: 0b100 alone is
             * MONOMORPHIC, while 0b110 gives 0b110 & 0b101 = 0b100, which is non-zero and
             * therefore POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active get(PPickler, PNone) || delete(PPickler, Object) || set(PPickler, Object) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a two-argument node taking a PPickler and the object to dump, both passed
     * directly into execute.
     */
    @GeneratedBy(PicklerBuiltins.PicklerDumpNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerDumpNodeFactory implements NodeFactory<PicklerBuiltins.PicklerDumpNode> {

        private static final PicklerDumpNodeFactory PICKLER_DUMP_NODE_FACTORY_INSTANCE = new PicklerDumpNodeFactory();

        private PicklerDumpNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerDumpNode> getNodeClass() {
            return PicklerBuiltins.PicklerDumpNode.class;
        }

        /**
         * Two plain Node entries stand for the two arguments given to execute.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class,
                    Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Only the empty form is valid, because the node builds its helper nodes itself on first
         * use.
         */
        @Override
        public PicklerBuiltins.PicklerDumpNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerDumpNode> getInstance() {
            return PICKLER_DUMP_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerDumpNode create() {
            return new PicklerDumpNodeGen();
        }

        /**
         * Holds two lazily created helper nodes, one for flushing and one for dumping, plus a
         * single specialization flag.
         */
        @GeneratedBy(PicklerBuiltins.PicklerDumpNode.class)
        public static final class PicklerDumpNodeGen extends PicklerBuiltins.PicklerDumpNode {

            /**
             * Bit 0 is set only after both helper fields below have been filled.
             */
            @CompilationFinal private int state_0_;
            /**
             * Null until the first PPickler call; once set, it is reused on every later call.
             */
            @Child private PPickler.FlushToFileNode flushToFileNode_;
            @Child private PPickler.DumpNode dumpNode_;

            private PicklerDumpNodeGen() {
            }

            /**
             * Besides the state bit, the fast path checks that both cached helpers are non-null.
             * Each field is read once into a local, so the same instance is checked and then used.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active dump(VirtualFrame, PPickler, Object, FlushToFileNode, DumpNode) */ && (arg0Value instanceof PPickler)) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    PPickler.FlushToFileNode flushToFileNodeValue_ = this.flushToFileNode_;
                    if (flushToFileNodeValue_ != null) {
                        PPickler.DumpNode dumpNodeValue_ = this.dumpNode_;
                        if (dumpNodeValue_ != null) {
                            return dump(frameValue, arg0Value_, arg1Value, flushToFileNodeValue_, dumpNodeValue_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Creates each helper, adopts it into the tree with insert, rejects null, and
             * publishes it after a store-store fence. The fence makes the node fully built before
             * another thread can see the field. Setting the state bit last means the fast path
             * never sees the bit without both helpers, and its null checks cover that window
             * anyway.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PPickler) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    PPickler.FlushToFileNode flushToFileNodeValue_ = this.insert((PPicklerFactory.FlushToFileNodeGen.create()));
                    flushToFileNodeValue_ = Objects.requireNonNull(flushToFileNodeValue_, "Specialization 'dump(VirtualFrame, PPickler, Object, FlushToFileNode, DumpNode)' cache 'flushToFileNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.flushToFileNode_ = flushToFileNodeValue_;
                    PPickler.DumpNode dumpNodeValue_ = this.insert((PPicklerFactory.DumpNodeGen.create()));
                    dumpNodeValue_ = Objects.requireNonNull(dumpNodeValue_, "Specialization 'dump(VirtualFrame, PPickler, Object, FlushToFileNode, DumpNode)' cache 'dumpNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.dumpNode_ = dumpNodeValue_;
                    state_0 = state_0 | 0b1 /* add-active dump(VirtualFrame, PPickler, Object, FlushToFileNode, DumpNode) */;
                    state_0_ = state_0;
                    // The second argument is passed through unchecked; only the receiver type is
                    // guarded.
                    return dump(frameValue, arg0Value_, arg1Value, flushToFileNodeValue_, dumpNodeValue_);
                }
                // A non-PPickler receiver ends here; the child array holds nulls because both
                // arguments came straight from the caller.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for another get/set property node. Its set path converts the value with an inlined
     * long-conversion node, laid out the same way as in the Bin node above.
     */
    @GeneratedBy(PicklerBuiltins.PicklerFastNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerFastNodeFactory implements NodeFactory<PicklerBuiltins.PicklerFastNode> {

        private static final PicklerFastNodeFactory PICKLER_FAST_NODE_FACTORY_INSTANCE = new PicklerFastNodeFactory();

        private PicklerFastNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerFastNode> getNodeClass() {
            return PicklerBuiltins.PicklerFastNode.class;
        }

        /**
         * Index 0 reads the receiver and index 1 reads the value or the no-value marker.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Passes a null or ReadArgumentNode array on to create; any other shape is rejected.
         */
        @Override
        public PicklerBuiltins.PicklerFastNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerFastNode> getInstance() {
            return PICKLER_FAST_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerFastNode create(ReadArgumentNode[] arguments) {
            return new PicklerFastNodeGen(arguments);
        }

        /**
         * The own flags sit in bits 0 and 1; the inlined PyLongAsLongNode uses bits 2 through 8 of
         * the same int.
         */
        @GeneratedBy(PicklerBuiltins.PicklerFastNode.class)
        public static final class PicklerFastNodeGen extends PicklerBuiltins.PicklerFastNode {

            private static final InlineSupport.StateField STATE_0_PicklerFastNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Shared static inlined node. Per-node data is reached through this node's state_0_
             * slice (offset 2, length 7) and the two named reference fields below.
             */
            private static final PyLongAsLongNode INLINED_SET_AS_LONG_NODE_ = PyLongAsLongNodeGen.inline(InlineSupport.InlineTarget.create(PyLongAsLongNode.class, STATE_0_PicklerFastNode_UPDATER.subUpdater(2, 7), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_asLongNode__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_asLongNode__field2_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Written by this class and by the inlined node through the StateField, which is why
             * it is marked as accessed by field handle.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node set_asLongNode__field1_;
            @Child @UnsafeAccessedField private Node set_asLongNode__field2_;

            /**
             * Missing array entries become null children, exactly as in the other two-child
             * constructors.
             */
            private PicklerFastNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * A read needs the no-value marker, and a store needs a value that is neither that
             * marker nor the delete marker. The delete marker always falls through to the slow
             * path, where it is rejected.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state_0 & 0b11) != 0 /* is-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */ && (arguments0Value_ instanceof PPickler)) {
                    PPickler arguments0Value__ = (PPickler) arguments0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active get(PPickler, PNone) */ && (arguments1Value_ instanceof PNone) && (PGuards.isNoValue(((PNone) arguments1Value_)))) {
                        return get(arguments0Value__, ((PNone) arguments1Value_));
                    }
                    if ((state_0 & 0b10) != 0 /* is-active set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                        if (!PGuards.isNoValue(arguments1Value_) && !PGuards.isDeleteMarker(arguments1Value_)) {
                            // The inlined node finds its fields in this object, so the target must
                            // be this instance.
                            Node inliningTarget__ = this;
                            return set(frameValue, arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_AS_LONG_NODE_);
                        }
                    }
                }
                // Invalidate before the state can change, because compiled code has folded in the
                // current state_0_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Records bit 0b01 for a read or 0b10 for a store before dispatching. Example: an int
             * value on an empty state leaves state_0_ equal to 0b10, which later reports
             * MONOMORPHIC.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_0 = state_0 | 0b1 /* add-active get(PPickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    {
                        Node inliningTarget__ = null;
                        if (!PGuards.isNoValue(arguments1Value) && !PGuards.isDeleteMarker(arguments1Value)) {
                            inliningTarget__ = this;
                            state_0 = state_0 | 0b10 /* add-active set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */;
                            state_0_ = state_0;
                            return set(frameValue, arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_AS_LONG_NODE_);
                        }
                    }
                }
                // Only a non-PPickler receiver, or a value that fails both guards such as the
                // delete marker, gets here.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Masks with 0b11 so that the inlined node's bits do not change the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0b0 /* is-not-active get(PPickler, PNone) && set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, PyLongAsLongNode) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a five-argument init node. The third argument must arrive as an Integer and the
     * fourth as a Boolean; the second and fifth are passed on as plain objects.
     */
    @GeneratedBy(PicklerBuiltins.PicklerInitNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerInitNodeFactory implements NodeFactory<PicklerBuiltins.PicklerInitNode> {

        private static final PicklerInitNodeFactory PICKLER_INIT_NODE_FACTORY_INSTANCE = new PicklerInitNodeFactory();

        private PicklerInitNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerInitNode> getNodeClass() {
            return PicklerBuiltins.PicklerInitNode.class;
        }

        /**
         * Five ReadArgumentNode children, matching the five values that execute evaluates.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class,
                    ReadArgumentNode.class,
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Accepts one argument that is null or a ReadArgumentNode array of any length; missing
         * entries become null children.
         */
        @Override
        public PicklerBuiltins.PicklerInitNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerInitNode> getInstance() {
            return PICKLER_INIT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerInitNode create(ReadArgumentNode[] arguments) {
            return new PicklerInitNodeGen(arguments);
        }

        /**
         * Bit 0 of state_0_ marks init as active, and an inlined attribute-lookup node owns bits 1
         * through 5.
         */
        @GeneratedBy(PicklerBuiltins.PicklerInitNode.class)
        public static final class PicklerInitNodeGen extends PicklerBuiltins.PicklerInitNode {

            /**
             * Field handle on state_0_, shared with the inlined lookup node below.
             */
            private static final InlineSupport.StateField STATE_0_PicklerInitNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Shared static PyObjectLookupAttr. Its state occupies bits 1 to 5 of state_0_ (offset
             * 1, length 5), and its children live in the ten reference fields lookup__field1_ to
             * lookup__field10_, found by name.
             */
            private static final PyObjectLookupAttr INLINED_LOOKUP_ = PyObjectLookupAttrNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectLookupAttr.class, STATE_0_PicklerInitNode_UPDATER.subUpdater(1, 5), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field1_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field2_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field3_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field4_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field5_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field6_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field7_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field8_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field9_", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "lookup__field10_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            /**
             * Holds the init flag in bit 0 and the lookup node's state above it.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * First of ten storage slots for the inlined lookup node, reached only through the
             * reference fields named in INLINED_LOOKUP_.
             */
            @Child @UnsafeAccessedField private Node lookup__field1_;
            @Child @UnsafeAccessedField private Node lookup__field2_;
            @Child @UnsafeAccessedField private Node lookup__field3_;
            @Child @UnsafeAccessedField private Node lookup__field4_;
            @Child @UnsafeAccessedField private Node lookup__field5_;
            @Child @UnsafeAccessedField private Node lookup__field6_;
            @Child @UnsafeAccessedField private Node lookup__field7_;
            @Child @UnsafeAccessedField private Node lookup__field8_;
            @Child @UnsafeAccessedField private Node lookup__field9_;
            @Child @UnsafeAccessedField private Node lookup__field10_;

            /**
             * Unlike the other constructors, this one first passes the array through createCasts
             * from the base class and distributes that result. A null array skips createCasts and
             * leaves all five children null.
             */
            private PicklerInitNodeGen(ReadArgumentNode[] arguments) {
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
                this.arguments4_ = arguments_ != null && 4 < arguments_.length ? arguments_[4] : null;
            }

            /**
             * Evaluates all five children first, then requires a PPickler receiver, an Integer
             * third argument and a Boolean fourth argument, unboxing the latter two to int and
             * boolean. Any mismatch, for example a Long third argument, goes to the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                Object arguments2Value_ = this.arguments2_.execute(frameValue);
                Object arguments3Value_ = this.arguments3_.execute(frameValue);
                Object arguments4Value_ = this.arguments4_.execute(frameValue);
                // Masks bit 0 alone, because bits 1 to 5 belong to the inlined lookup node and may
                // be set independently.
                if ((state_0 & 0b1) != 0 /* is-active init(VirtualFrame, PPickler, Object, int, boolean, Object, Node, PyObjectLookupAttr) */ && (arguments0Value_ instanceof PPickler)) {
                    PPickler arguments0Value__ = (PPickler) arguments0Value_;
                    if ((arguments2Value_ instanceof Integer)) {
                        int arguments2Value__ = (int) (Integer) arguments2Value_;
                        if ((arguments3Value_ instanceof Boolean)) {
                            boolean arguments3Value__ = (boolean) (Boolean) arguments3Value_;
                            Node inliningTarget__ = this;
                            return init(frameValue, arguments0Value__, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value_, inliningTarget__, INLINED_LOOKUP_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Checks the same three types and records bit 0 on success. Example: a Long 5L as the
             * third argument fails the Integer check and falls through to the throw, since no
             * other specialization exists.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments2Value instanceof Integer) {
                        int arguments2Value_ = (int) (Integer) arguments2Value;
                        if (arguments3Value instanceof Boolean) {
                            boolean arguments3Value_ = (boolean) (Boolean) arguments3Value;
                            {
                                // The inlined lookup node keeps its data in this instance, so the
                                // target is bound to this only once all guards have passed.
                                inliningTarget__ = this;
                                state_0 = state_0 | 0b1 /* add-active init(VirtualFrame, PPickler, Object, int, boolean, Object, Node, PyObjectLookupAttr) */;
                                state_0_ = state_0;
                                return init(frameValue, arguments0Value_, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value, inliningTarget__, INLINED_LOOKUP_);
                            }
                        }
                    }
                }
                // Lists all five children and values, so the error can show which argument had the
                // wrong type.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
            }

            /**
             * Only bit 0 is checked, so the lookup node's state never affects the reported cost.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0b0 /* is-not-active init(VirtualFrame, PPickler, Object, int, boolean, Object, Node, PyObjectLookupAttr) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a memo property node. Its set path takes several inlined collection, size and
     * iteration helpers, whose state lives in a separate data node instead of in this node.
     */
    @GeneratedBy(PicklerBuiltins.PicklerMemoNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerMemoNodeFactory implements NodeFactory<PicklerBuiltins.PicklerMemoNode> {

        private static final PicklerMemoNodeFactory PICKLER_MEMO_NODE_FACTORY_INSTANCE = new PicklerMemoNodeFactory();

        private PicklerMemoNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerMemoNode> getNodeClass() {
            return PicklerBuiltins.PicklerMemoNode.class;
        }

        /**
         * Two ReadArgumentNode children, for the receiver and the value.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Same array-or-null check as the other property factories.
         */
        @Override
        public PicklerBuiltins.PicklerMemoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerMemoNode> getInstance() {
            return PICKLER_MEMO_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerMemoNode create(ReadArgumentNode[] arguments) {
            return new PicklerMemoNodeGen(arguments);
        }

        /**
         * Bit 0 marks get and bit 1 marks set. The set path's helpers live in a SetData child that
         * is created only on the first store.
         */
        @GeneratedBy(PicklerBuiltins.PicklerMemoNode.class)
        public static final class PicklerMemoNodeGen extends PicklerBuiltins.PicklerMemoNode {

            /**
             * Field handle on the first state int inside SetData; the lookup comes from SetData so
             * the private field can be reached.
             */
            private static final InlineSupport.StateField SET__PICKLER_MEMO_NODE_SET_STATE_0_UPDATER = InlineSupport.StateField.create(SetData.lookup_(), "set_state_0_");
            /**
             * Second state int inside SetData, needed because the helpers' combined state bits do
             * not fit in one int.
             */
            private static final InlineSupport.StateField SET__PICKLER_MEMO_NODE_SET_STATE_1_UPDATER = InlineSupport.StateField.create(SetData.lookup_(), "set_state_1_");
            /**
             * Bits 0 to 2 of set_state_0_ (offset 0, length 3) plus one reference field.
             */
            private static final HashingCollectionNodes.GetHashingStorageNode INLINED_SET_GET_HASHING_STORAGE_NODE_ = HashingCollectionNodesFactory.GetHashingStorageNodeGen.inline(InlineSupport.InlineTarget.create(HashingCollectionNodes.GetHashingStorageNode.class, SET__PICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(0, 3), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_getHashingStorageNode__field1_", Node.class)));
            /**
             * Bits 3 to 5 of set_state_0_. Its one cached field is typed Object rather than Node.
             */
            private static final SequenceNodes.GetSequenceStorageNode INLINED_SET_GET_SEQUENCE_STORAGE_NODE_ = SequenceNodesFactory.GetSequenceStorageNodeGen.inline(InlineSupport.InlineTarget.create(SequenceNodes.GetSequenceStorageNode.class, SET__PICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(3, 3), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_getSequenceStorageNode__field1_", Object.class)));
            /**
             * Bits 6 to 10 of set_state_0_ (offset 6, length 5) and two node fields.
             */
            private static final PyNumberAsSizeNode INLINED_SET_AS_SIZE_NODE_ = PyNumberAsSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyNumberAsSizeNode.class, SET__PICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(6, 5), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_asSizeNode__field1_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_asSizeNode__field2_", Node.class)));
            /**
             * Spans both ints: bits 11 to 28 of set_state_0_ (offset 11, length 18) and bits 0 to
             * 3 of set_state_1_. Its reference fields start at set_sizeNode__field2_, with field2
             * typed Object and fields 3 to 8 typed Node.
             */
            private static final PyObjectSizeNode INLINED_SET_SIZE_NODE_ = PyObjectSizeNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectSizeNode.class, SET__PICKLER_MEMO_NODE_SET_STATE_0_UPDATER.subUpdater(11, 18), SET__PICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(0, 4), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field2_", Object.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field3_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field4_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field5_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field6_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field7_", Node.class), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_sizeNode__field8_", Node.class)));
            /**
             * Bits 4 to 7 of set_state_1_ plus one node field.
             */
            private static final HashingStorageNodes.HashingStorageGetIterator INLINED_SET_GET_ITER_ = HashingStorageNodesFactory.HashingStorageGetIteratorNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageGetIterator.class, SET__PICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(4, 4), InlineSupport.ReferenceField.create(SetData.lookup_(), "set_getIter__field1_", Node.class)));
            /**
             * Bits 8 to 14 of set_state_1_ (offset 8, length 7) and no reference fields, so all of
             * its per-node data is kept in state bits.
             */
            private static final HashingStorageNodes.HashingStorageIteratorNext INLINED_SET_ITER_NEXT_ = HashingStorageNodesFactory.HashingStorageIteratorNextNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorNext.class, SET__PICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(8, 7)));
            /**
             * Bits 15 to 18 of set_state_1_; like the iterator-next node above, it has no
             * reference fields.
             */
            private static final HashingStorageNodes.HashingStorageIteratorValue INLINED_SET_ITER_VALUE_ = HashingStorageNodesFactory.HashingStorageIteratorValueNodeGen.inline(InlineSupport.InlineTarget.create(HashingStorageNodes.HashingStorageIteratorValue.class, SET__PICKLER_MEMO_NODE_SET_STATE_1_UPDATER.subUpdater(15, 4)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Only the get and set flags, since every inlined helper keeps its state in SetData.
             */
            @CompilationFinal private int state_0_;
            /**
             * Null until the first store is specialized. The fast path reads it once and requires
             * it to be non-null before taking the set path.
             */
            @Child private SetData set_cache;

            private PicklerMemoNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * The set path passes the SetData instance as the inlining target, so every inlined
             * helper looks up its fields there. The GetItemNode is handed over directly from the
             * SetData field.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state_0 != 0 /* is-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, GetHashingStorageNode, GetSequenceStorageNode, GetItemNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorValue) */ && (arguments0Value_ instanceof PPickler)) {
                    PPickler arguments0Value__ = (PPickler) arguments0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active get(PPickler, PNone) */ && (arguments1Value_ instanceof PNone) && (PGuards.isNoValue(((PNone) arguments1Value_)))) {
                        return get(arguments0Value__, ((PNone) arguments1Value_));
                    }
                    if ((state_0 & 0b10) != 0 /* is-active set(VirtualFrame, PPickler, Object, Node, GetHashingStorageNode, GetSequenceStorageNode, GetItemNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorValue) */) {
                        SetData s1_ = set_cache;
                        // Checking s1_ for null as well as the bit guards against a SetData that
                        // is not yet visible.
                        if (s1_ != null && !PGuards.isNoValue(arguments1Value_) && !PGuards.isDeleteMarker(arguments1Value_)) {
                            Node inliningTarget__ = s1_;
                            return set(frameValue, arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_GET_HASHING_STORAGE_NODE_, INLINED_SET_GET_SEQUENCE_STORAGE_NODE_, s1_.getItemNode_, INLINED_SET_AS_SIZE_NODE_, INLINED_SET_SIZE_NODE_, INLINED_SET_GET_ITER_, INLINED_SET_ITER_NEXT_, INLINED_SET_ITER_VALUE_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * get is specialized as in the other nodes. For set, a fresh SetData is adopted with
             * insert and a GetItemNode is created as its child. A store-store fence then publishes
             * set_cache only after the data node is complete, and the state bit is written last.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_0 = state_0 | 0b1 /* add-active get(PPickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    {
                        Node inliningTarget__ = null;
                        if (!PGuards.isNoValue(arguments1Value) && !PGuards.isDeleteMarker(arguments1Value)) {
                            // Adopting SetData as a child of this node is what lets its helpers,
                            // inserted under it, belong to this tree.
                            SetData s1_ = this.insert((new SetData()));
                            inliningTarget__ = s1_;
                            SequenceStorageNodes.GetItemNode getItemNodeValue_ = s1_.insert((SequenceStorageNodes.GetItemNode.create()));
                            getItemNodeValue_ = Objects.requireNonNull(getItemNodeValue_, "Specialization 'set(VirtualFrame, PPickler, Object, Node, GetHashingStorageNode, GetSequenceStorageNode, GetItemNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorValue)' cache 'getItemNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            s1_.getItemNode_ = getItemNodeValue_;
                            // Without this fence another thread could see set_cache before its
                            // getItemNode_ field is written.
                            VarHandle.storeStoreFence();
                            set_cache = s1_;
                            state_0 = state_0 | 0b10 /* add-active set(VirtualFrame, PPickler, Object, Node, GetHashingStorageNode, GetSequenceStorageNode, GetItemNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorValue) */;
                            state_0_ = state_0;
                            return set(frameValue, arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_GET_HASHING_STORAGE_NODE_, INLINED_SET_GET_SEQUENCE_STORAGE_NODE_, getItemNodeValue_, INLINED_SET_AS_SIZE_NODE_, INLINED_SET_SIZE_NODE_, INLINED_SET_GET_ITER_, INLINED_SET_ITER_NEXT_, INLINED_SET_ITER_VALUE_);
                        }
                    }
                }
                // Reached when the receiver is not a PPickler or the value fits neither guard, as
                // the delete marker does.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Needs no mask, because only bits 0 and 1 of state_0_ are ever set. Example: 0b10
             * gives MONOMORPHIC and 0b11 gives POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0b0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state_0 & (state_0 - 1)) == 0 /* is-single-active get(PPickler, PNone) || set(VirtualFrame, PPickler, Object, Node, GetHashingStorageNode, GetSequenceStorageNode, GetItemNode, PyNumberAsSizeNode, PyObjectSizeNode, HashingStorageGetIterator, HashingStorageIteratorNext, HashingStorageIteratorValue) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Data node for the set specialization. DenyReplace stops it being swapped out by node
             * replacement, and its NONE cost keeps it out of cost reporting.
             */
            @GeneratedBy(PicklerBuiltins.PicklerMemoNode.class)
            @DenyReplace
            @SuppressWarnings("javadoc")
            private static final class SetData extends Node implements DSLSupport.SpecializationDataNode {

                /**
                 * State for the inlined helpers, split across two ints as the static updaters
                 * above describe.
                 */
                @CompilationFinal @UnsafeAccessedField private int set_state_0_;
                @CompilationFinal @UnsafeAccessedField private int set_state_1_;
                @Child @UnsafeAccessedField private Node set_getHashingStorageNode__field1_;
                @CompilationFinal @UnsafeAccessedField private Object set_getSequenceStorageNode__field1_;
                /**
                 * An ordinary cached child, created once in executeAndSpecialize and passed to set
                 * directly rather than inlined.
                 */
                @Child private com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetItemNode getItemNode_;
                @Child @UnsafeAccessedField private Node set_asSizeNode__field1_;
                @Child @UnsafeAccessedField private Node set_asSizeNode__field2_;
                /**
                 * Typed Object, matching the reference field declared for the size node;
                 * set_sizeNode__field1_ does not exist because that node's first slot is its state
                 * bits.
                 */
                @CompilationFinal @UnsafeAccessedField private Object set_sizeNode__field2_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field3_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field4_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field5_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field6_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field7_;
                @Child @UnsafeAccessedField private Node set_sizeNode__field8_;
                @Child @UnsafeAccessedField private Node set_getIter__field1_;

                /**
                 * Package-private constructor, used only by executeAndSpecialize when the first
                 * store is seen.
                 */
                SetData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Produces a lookup from inside SetData, which the static field handles use to
                 * reach these private fields by name.
                 */
                private static MethodHandles.Lookup lookup_() {
                    return MethodHandles.lookup();
                }

            }

        }

    }

    /**
     * Factory for a persistent-id property node: reads with the no-value marker, and stores with a
     * value that an inlined callable check inspects.
     */
    @GeneratedBy(PicklerBuiltins.PicklerPersistentIdNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerPersistentIdNodeFactory implements NodeFactory<PicklerBuiltins.PicklerPersistentIdNode> {

        private static final PicklerPersistentIdNodeFactory PICKLER_PERSISTENT_ID_NODE_FACTORY_INSTANCE = new PicklerPersistentIdNodeFactory();

        private PicklerPersistentIdNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerPersistentIdNode> getNodeClass() {
            return PicklerBuiltins.PicklerPersistentIdNode.class;
        }

        /**
         * Receiver at index 0, value at index 1, both read by ReadArgumentNode children.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    ReadArgumentNode.class,
                    ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(
                            ReadArgumentNode[].class));
        }

        /**
         * Exactly one null-or-array argument is accepted; anything else throws
         * IllegalArgumentException.
         */
        @Override
        public PicklerBuiltins.PicklerPersistentIdNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerPersistentIdNode> getInstance() {
            return PICKLER_PERSISTENT_ID_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerPersistentIdNode create(ReadArgumentNode[] arguments) {
            return new PicklerPersistentIdNodeGen(arguments);
        }

        /**
         * Own flags sit in bits 0 and 1; the inlined callable check uses bits 2 to 9 of the same
         * int.
         */
        @GeneratedBy(PicklerBuiltins.PicklerPersistentIdNode.class)
        public static final class PicklerPersistentIdNodeGen extends PicklerBuiltins.PicklerPersistentIdNode {

            private static final InlineSupport.StateField STATE_0_PicklerPersistentIdNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Shared static PyCallableCheckNode with one reference field. Its state slice starts
             * at bit 2 and is 8 bits long, so it cannot overlap the get and set flags.
             */
            private static final PyCallableCheckNode INLINED_SET_CALLABLE_CHECK_ = PyCallableCheckNodeGen.inline(InlineSupport.InlineTarget.create(PyCallableCheckNode.class, STATE_0_PicklerPersistentIdNode_UPDATER.subUpdater(2, 8), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "set_callableCheck__field1_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Written both here and by the callable-check node through the StateField above.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            @Child @UnsafeAccessedField private Node set_callableCheck__field1_;

            private PicklerPersistentIdNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * The same read/store split as the other property nodes, but set takes no frame: it
             * receives only the receiver, the value, the inlining target and the callable check.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state_0 & 0b11) != 0 /* is-active get(PPickler, PNone) || set(PPickler, Object, Node, PyCallableCheckNode) */ && (arguments0Value_ instanceof PPickler)) {
                    PPickler arguments0Value__ = (PPickler) arguments0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active get(PPickler, PNone) */ && (arguments1Value_ instanceof PNone) && (PGuards.isNoValue(((PNone) arguments1Value_)))) {
                        return get(arguments0Value__, ((PNone) arguments1Value_));
                    }
                    if ((state_0 & 0b10) != 0 /* is-active set(PPickler, Object, Node, PyCallableCheckNode) */) {
                        if (!PGuards.isNoValue(arguments1Value_) && !PGuards.isDeleteMarker(arguments1Value_)) {
                            // The callable check keeps its field in this node, so this is passed
                            // as the target.
                            Node inliningTarget__ = this;
                            return set(arguments0Value__, arguments1Value_, inliningTarget__, INLINED_SET_CALLABLE_CHECK_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Takes no frame, because neither get nor set here needs one. Records bit 0b01 or 0b10
             * before calling.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof PPickler) {
                    PPickler arguments0Value_ = (PPickler) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_0 = state_0 | 0b1 /* add-active get(PPickler, PNone) */;
                            state_0_ = state_0;
                            return get(arguments0Value_, arguments1Value_);
                        }
                    }
                    {
                        Node inliningTarget__ = null;
                        if (!PGuards.isNoValue(arguments1Value) && !PGuards.isDeleteMarker(arguments1Value)) {
                            inliningTarget__ = this;
                            state_0 = state_0 | 0b10 /* add-active set(PPickler, Object, Node, PyCallableCheckNode) */;
                            state_0_ = state_0;
                            return set(arguments0Value_, arguments1Value, inliningTarget__, INLINED_SET_CALLABLE_CHECK_);
                        }
                    }
                }
                // A non-PPickler receiver, or a value like the delete marker that fails both
                // guards, ends here.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            /**
             * Masks with 0b11 so that the callable check's state bits from bit 2 upward are
             * ignored.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b11) == 0b0 /* is-not-active get(PPickler, PNone) && set(PPickler, Object, Node, PyCallableCheckNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active get(PPickler, PNone) || set(PPickler, Object, Node, PyCallableCheckNode) */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }

    }

    /**
     * Factory for a one-argument sizeof node whose receiver is passed straight into execute.
     */
    @GeneratedBy(PicklerBuiltins.PicklerSizeofNode.class)
    @SuppressWarnings("unused")
    public static final class PicklerSizeofNodeFactory implements NodeFactory<PicklerBuiltins.PicklerSizeofNode> {

        private static final PicklerSizeofNodeFactory PICKLER_SIZEOF_NODE_FACTORY_INSTANCE = new PicklerSizeofNodeFactory();

        private PicklerSizeofNodeFactory() {
        }

        @Override
        public Class<PicklerBuiltins.PicklerSizeofNode> getNodeClass() {
            return PicklerBuiltins.PicklerSizeofNode.class;
        }

        /**
         * A single plain Node entry: the one argument is supplied by the caller, not read by a
         * child.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                    Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        /**
         * Only the empty argument list is valid, because the node has nothing to configure.
         */
        @Override
        public PicklerBuiltins.PicklerSizeofNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<PicklerBuiltins.PicklerSizeofNode> getInstance() {
            return PICKLER_SIZEOF_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static PicklerBuiltins.PicklerSizeofNode create() {
            return new PicklerSizeofNodeGen();
        }

        /**
         * Single specialization; bit 0 records that sizeof has been reached with a PPickler.
         */
        @GeneratedBy(PicklerBuiltins.PicklerSizeofNode.class)
        public static final class PicklerSizeofNodeGen extends PicklerBuiltins.PicklerSizeofNode {

            @CompilationFinal private int state_0_;

            private PicklerSizeofNodeGen() {
            }

            /**
             * Calls sizeof directly once bit 0 is set and the argument is a PPickler; any other
             * argument goes through the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if (state_0 != 0 /* is-active sizeof(PPickler) */ && (arg0Value instanceof PPickler)) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    return sizeof(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Sets bit 0 and computes the size. A non-PPickler throws, with a null child entry
             * because no child node produced the argument.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof PPickler) {
                    PPickler arg0Value_ = (PPickler) arg0Value;
                    state_0 = state_0 | 0b1 /* add-active sizeof(PPickler) */;
                    state_0_ = state_0;
                    return sizeof(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * UNINITIALIZED before the first PPickler argument, MONOMORPHIC from then on.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0b0 /* is-not-active sizeof(PPickler) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

}
