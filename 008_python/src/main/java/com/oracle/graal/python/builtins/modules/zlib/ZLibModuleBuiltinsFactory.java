package com.oracle.graal.python.builtins.modules.zlib;

import com.oracle.graal.python.builtins.modules.MathGuards;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.Adler32Node;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.CompressNode;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.CompressObjNode;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.Crc32Node;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.DecompressNode;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.DecompressObjNode;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.ExpectByteLikeNode;
import com.oracle.graal.python.builtins.modules.zlib.ZLibModuleBuiltins.ExpectIntNode;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeCompress;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeDecompress;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodes.ZlibNativeErrorHandling;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.ZlibNativeCompressNodeGen;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.ZlibNativeDecompressNodeGen;
import com.oracle.graal.python.builtins.modules.zlib.ZlibNodesFactory.ZlibNativeErrorHandlingNodeGen;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes.ToBytesNode;
import com.oracle.graal.python.builtins.objects.bytes.PBytesLike;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes.GetInternalBytesNode;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory.GetInternalBytesNodeGen;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.memoryview.PMemoryView;
import com.oracle.graal.python.lib.PyLongAsIntNode;
import com.oracle.graal.python.lib.PyLongAsIntNodeGen;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen.LazyNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.NativeLibrary.InvokeNativeFunction;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport.SpecializationDataNode;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodHandles.Lookup;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one nested class per builtin node of ZLibModuleBuiltins: a NodeFactory with its node class
 * for each builtin, plus the two argument-coercion node classes, which are created directly
 * through their static create methods instead of through a factory.
 */
@GeneratedBy(ZLibModuleBuiltins.class)
public final class ZLibModuleBuiltinsFactory {

    /**
     * @return a list of all {@link NodeFactory} for {@link ZLibModuleBuiltins}, in order
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The order of this list is the order the factories are registered in; Arrays.asList
        // returns a fixed-size list, so callers can read it but cannot add or remove entries.
        // ExpectIntNodeGen and ExpectByteLikeNodeGen are absent because they have no NodeFactory
        // and need a default value at creation.
        return Arrays.asList(Crc32NodeFactory.getInstance(), Adler32NodeFactory.getInstance(), CompressNodeFactory.getInstance(), DecompressNodeFactory.getInstance(),
                        CompressObjNodeFactory.getInstance(), DecompressObjNodeFactory.getInstance());
    }

    /**
     * Coerces one argument into the form the superclass expects, dispatching on its runtime type:
     * PNone goes to none, Integer to doInt, Boolean to doBool, Long and PInt to the two toInt
     * overloads, and anything else that is neither PNone nor an integer per MathGuards goes to
     * doOthers with an inlined PyLongAsIntNode. Bits 0 to 5 of state_0_ mark those six
     * specializations in that order.
     */
    @GeneratedBy(ExpectIntNode.class)
    public static final class ExpectIntNodeGen extends ExpectIntNode {

        /**
         * Updater over the others_state_0_ field of OthersData rather than of this node, so the
         * bits used by the inlined PyLongAsIntNode exist only once a value has needed doOthers and
         * its data node has been allocated.
         */
        private static final StateField OTHERS__EXPECT_INT_NODE_OTHERS_STATE_0_UPDATER = StateField.create(OthersData.lookup_(), "others_state_0_");
        /**
         * One static inlined PyLongAsIntNode shared by every ExpectIntNodeGen instance; it keeps
         * no state of its own and instead reads and writes bits 0 to 8 of others_state_0_
         * (subUpdater offset 0, length 9) and the two reference fields of whichever OthersData is
         * passed to it as inlining target, so the target passed must always be this node's own
         * data node.
         */
        private static final PyLongAsIntNode INLINED_OTHERS_AS_INT_NODE_ = PyLongAsIntNodeGen.inline(InlineTarget.create(PyLongAsIntNode.class,
                        OTHERS__EXPECT_INT_NODE_OTHERS_STATE_0_UPDATER.subUpdater(0, 9),
                        ReferenceField.create(OthersData.lookup_(), "others_asIntNode__field1_", Node.class),
                        ReferenceField.create(OthersData.lookup_(), "others_asIntNode__field2_", Node.class)));

        /**
         * Active-specialization bitset: 0b1 none, 0b10 doInt, 0b100 doBool, 0b1000 toInt(long),
         * 0b10000 toInt(PInt), 0b100000 doOthers. Being compilation-final, compiled code treats it
         * as a constant, which is why every write in executeAndSpecialize is preceded by
         * transferToInterpreterAndInvalidate in execute.
         */
        @CompilationFinal private int state_0_;
        /**
         * Stays null until doOthers is first selected; the fast path checks it for null because a
         * racing thread may see the state bit before this field.
         */
        @Child private OthersData others_cache;

        /**
         * Holds no state of its own here; defaultValue is handed to the superclass constructor and
         * is not read anywhere in this class.
         */
        private ExpectIntNodeGen(Object defaultValue) {
            super(defaultValue);
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object value) {
            // State is read once into a local so every check in this call sees the same snapshot
            // even if another thread specializes concurrently.
            int state_0 = state_0_;
            // Zero means no specialization has run yet, so the whole chain is skipped and the call
            // goes straight to specialization.
            if (state_0 != 0 /* is-active */) {
                // Checks run in the same order as in executeAndSpecialize, so an Integer is always
                // routed to doInt before the Long or PInt cases are considered.
                if ((state_0 & 0b1) != 0 /* is-active none(PNone) */ && value instanceof PNone) {
                    PNone value_ = (PNone) value;
                    return none(value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doInt(int) */ && value instanceof Integer) {
                    int value_1 = (int) value;
                    return doInt(value_1);
                }
                if ((state_0 & 0b100) != 0 /* is-active doBool(boolean) */ && value instanceof Boolean) {
                    boolean value_1 = (boolean) value;
                    return doBool(value_1);
                }
                if ((state_0 & 0b1000) != 0 /* is-active toInt(long) */ && value instanceof Long) {
                    long value_1 = (long) value;
                    return toInt(value_1);
                }
                if ((state_0 & 0b10000) != 0 /* is-active toInt(PInt) */ && value instanceof PInt) {
                    PInt value_1 = (PInt) value;
                    return toInt(value_1);
                }
                // The bit only records that doOthers was used once; its guards are evaluated again
                // on every call because a later value may be a PNone or integer that another
                // specialization must handle.
                if ((state_0 & 0b100000) != 0 /* is-active doOthers(VirtualFrame, Object, Node, PyLongAsIntNode) */) {
                    OthersData s5_ = this.others_cache;
                    if (s5_ != null && !PGuards.isPNone(value) && !MathGuards.isInteger(value)) {
                        // The data node, not this node, is the inlining target, because the
                        // inlined PyLongAsIntNode keeps its state in the fields of OthersData.
                        Node inliningTarget__ = s5_;
                        return doOthers(frameValue, value, inliningTarget__, INLINED_OTHERS_AS_INT_NODE_);
                    }
                }
            }
            // Reached when no active specialization fits; compiled code is discarded here so that
            // the state change made next is not hidden by code compiled for the old state.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, value);
        }

        /**
         * Picks the first specialization whose type check passes, ORs its bit into the local
         * state, stores it into state_0_ and only then calls the specialization, so a
         * specialization that throws still leaves its bit set. Example: the first call with a Long
         * sets state_0_ from 0 to 0b1000 and returns toInt(long).
         */
        private Object executeAndSpecialize(VirtualFrame frameValue, Object value) {
            int state_0 = state_0_;
            if (value instanceof PNone) {
                PNone value_ = (PNone) value;
                state_0 = state_0 | 0b1 /* add-active none(PNone) */;
                state_0_ = state_0;
                return none(value_);
            }
            if (value instanceof Integer) {
                int value_1 = (int) value;
                state_0 = state_0 | 0b10 /* add-active doInt(int) */;
                state_0_ = state_0;
                return doInt(value_1);
            }
            if (value instanceof Boolean) {
                boolean value_1 = (boolean) value;
                state_0 = state_0 | 0b100 /* add-active doBool(boolean) */;
                state_0_ = state_0;
                return doBool(value_1);
            }
            if (value instanceof Long) {
                long value_1 = (long) value;
                state_0 = state_0 | 0b1000 /* add-active toInt(long) */;
                state_0_ = state_0;
                return toInt(value_1);
            }
            if (value instanceof PInt) {
                PInt value_1 = (PInt) value;
                state_0 = state_0 | 0b10000 /* add-active toInt(PInt) */;
                state_0_ = state_0;
                return toInt(value_1);
            }
            // Only assigned inside the doOthers branch; kept as a separate local so it can be
            // passed as the inlining target.
            Node inliningTarget__ = null;
            if (!PGuards.isPNone(value) && !MathGuards.isInteger(value)) {
                // Allocates and adopts a fresh OthersData as a child of this node; its zeroed
                // state means the inlined PyLongAsIntNode starts uninitialized.
                OthersData s5_ = insert(new OthersData());
                inliningTarget__ = s5_;
                // Orders the OthersData construction before its publication, so a thread that
                // reads a non-null others_cache also sees its initialized fields.
                VarHandle.storeStoreFence();
                this.others_cache = s5_;
                state_0 = state_0 | 0b100000 /* add-active doOthers(VirtualFrame, Object, Node, PyLongAsIntNode) */;
                state_0_ = state_0;
                return doOthers(frameValue, value, inliningTarget__, INLINED_OTHERS_AS_INT_NODE_);
            }
            // Reached only for a value that is not PNone, Integer, Boolean, Long or PInt and yet
            // is PNone by PGuards.isPNone or an integer by MathGuards.isInteger; the null entry
            // stands for the single argument, which no child node supplies.
            throw new UnsupportedSpecializationException(this, new Node[] {null}, value);
        }

        /**
         * Reports the node's polymorphism from how many state bits are set, without changing any
         * state.
         */
        @Override
        public NodeCost getCost() {
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                // s & (s - 1) clears the lowest set bit, so it is zero only when exactly one
                // specialization is active. Example: 0b100000 & 0b011111 is 0, giving MONOMORPHIC;
                // 0b11 & 0b10 is 0b10, giving POLYMORPHIC.
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * The only way to obtain this node class, because its constructor is private; it never
         * returns null, as the NeverDefault annotation promises.
         */
        @NeverDefault
        public static ExpectIntNode create(Object defaultValue) {
            return new ExpectIntNodeGen(defaultValue);
        }

        /**
         * Per-node storage for doOthers, allocated on first use so nodes that never see such a
         * value carry no extra fields; DenyReplace keeps it from being swapped out of the tree.
         */
        @GeneratedBy(ExpectIntNode.class)
        @DenyReplace
        private static final class OthersData extends Node implements SpecializationDataNode {

            /**
             * Holds only bits 0 to 8 belonging to the inlined PyLongAsIntNode; the specialization
             * bits of ExpectIntNodeGen stay in the outer state_0_.
             */
            @CompilationFinal @UnsafeAccessedField private int others_state_0_;
            /**
             * These two child fields are written by the inlined PyLongAsIntNode through the
             * reference fields created at the top of ExpectIntNodeGen, not by any code in this
             * class.
             */
            @Child @UnsafeAccessedField private Node others_asIntNode__field1_;
            @Child @UnsafeAccessedField private Node others_asIntNode__field2_;

            OthersData() {
            }

            /**
             * NONE keeps this helper node from counting toward the cost of the tree, since the
             * outer node already reports the doOthers specialization.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Supplies a lookup with private access to this class, which StateField.create and
             * ReferenceField.create need to reach its private fields by name.
             */
            private static Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }

    /**
     * Turns one argument into a byte array: PNone goes to handleNone, PBytesLike to doBytes,
     * PMemoryView to doMemView, and any other value to the error fallback. Bits 0 to 3 of state_0_
     * mark those four cases in that order; doBytes and doMemView share one ToBytesNode.
     */
    @GeneratedBy(ExpectByteLikeNode.class)
    public static final class ExpectByteLikeNodeGen extends ExpectByteLikeNode {

        @CompilationFinal private int state_0_;
        /**
         * Shared by doBytes and doMemView; whichever of them is specialized first creates it and
         * the other reuses it.
         */
        @Child private ToBytesNode b;
        /**
         * Created only when the error fallback is first selected.
         */
        @Child private PRaiseNode fallback_raiseNode_;

        /**
         * defaultValue is handed to the superclass and not read here.
         */
        private ExpectByteLikeNodeGen(byte[] defaultValue) {
            super(defaultValue);
        }

        /**
         * Returns false when the value has the type of a specialization that is not active yet, so
         * the fast path respecializes instead of raising. Example: with state 0b1000 (only error
         * active) a PBytesLike arrives; bit 0b10 is clear, so this returns false and
         * executeAndSpecialize adds doBytes.
         */
        private boolean fallbackGuard_(int state_0, Object value) {
            if ((state_0 & 0b1) == 0 /* is-not-active handleNone(PNone) */ && value instanceof PNone) {
                return false;
            }
            if ((state_0 & 0b10) == 0 /* is-not-active doBytes(PBytesLike, ToBytesNode) */ && value instanceof PBytesLike) {
                return false;
            }
            if ((state_0 & 0b100) == 0 /* is-not-active doMemView(VirtualFrame, PMemoryView, ToBytesNode) */ && value instanceof PMemoryView) {
                return false;
            }
            return true;
        }

        @Override
        public Object execute(VirtualFrame frameValue, Object value) {
            // A single snapshot of the state is used for the whole dispatch.
            int state_0 = state_0_;
            if (state_0 != 0 /* is-active */) {
                if ((state_0 & 0b1) != 0 /* is-active handleNone(PNone) */ && value instanceof PNone) {
                    PNone value_ = (PNone) value;
                    return handleNone(value_);
                }
                if ((state_0 & 0b10) != 0 /* is-active doBytes(PBytesLike, ToBytesNode) */ && value instanceof PBytesLike) {
                    PBytesLike value_1 = (PBytesLike) value;
                    ToBytesNode b_ = this.b;
                    // The shared node is checked for null because a thread may observe the state
                    // bit before the published child.
                    if (b_ != null) {
                        return doBytes(value_1, b_);
                    }
                }
                if ((state_0 & 0b100) != 0 /* is-active doMemView(VirtualFrame, PMemoryView, ToBytesNode) */ && value instanceof PMemoryView) {
                    PMemoryView value_2 = (PMemoryView) value;
                    ToBytesNode b_1 = this.b;
                    if (b_1 != null) {
                        return doMemView(frameValue, value_2, b_1);
                    }
                }
                // The fallback runs only if no other active specialization matched and
                // fallbackGuard_ confirms no inactive one would.
                if ((state_0 & 0b1000) != 0 /* is-active error(VirtualFrame, Object, PRaiseNode) */) {
                    PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                    if (raiseNode__ != null && fallbackGuard_(state_0, value)) {
                        return error(frameValue, value, raiseNode__);
                    }
                }
            }
            // Compiled code is invalidated before the state is changed, as state_0_ is
            // compilation-final.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue, value);
        }

        /**
         * Tries PNone, PBytesLike and PMemoryView in that order, and falls back to error for every
         * other value, so this method never throws an unsupported-specialization error.
         */
        private byte[] executeAndSpecialize(VirtualFrame frameValue, Object value) {
            int state_0 = state_0_;
            if (value instanceof PNone) {
                PNone value_ = (PNone) value;
                state_0 = state_0 | 0b1 /* add-active handleNone(PNone) */;
                state_0_ = state_0;
                return handleNone(value_);
            }
            if (value instanceof PBytesLike) {
                PBytesLike value_1 = (PBytesLike) value;
                // Reuses the shared ToBytesNode if doMemView already created it; otherwise creates
                // and adopts a new one.
                ToBytesNode b__shared = this.b;
                ToBytesNode b_;
                if (b__shared != null) {
                    b_ = b__shared;
                } else {
                    b_ = insert(ToBytesNode.create());
                    // A null from the initializer would be indistinguishable from the
                    // uninitialized field, so it is rejected.
                    if (b_ == null) {
                        throw new IllegalStateException("Specialization 'doBytes(PBytesLike, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                // Only the first specialization to need the shared node publishes it; the fence
                // makes its construction visible before the reference.
                if (this.b == null) {
                    VarHandle.storeStoreFence();
                    this.b = b_;
                }
                // The bit is added after the shared node is stored, so a fast path that sees the
                // bit finds a non-null field or falls back to specializing.
                state_0 = state_0 | 0b10 /* add-active doBytes(PBytesLike, ToBytesNode) */;
                state_0_ = state_0;
                return doBytes(value_1, b_);
            }
            if (value instanceof PMemoryView) {
                PMemoryView value_2 = (PMemoryView) value;
                // Same sharing as in the PBytesLike branch: whichever of the two byte
                // specializations runs first creates the node.
                ToBytesNode b_1_shared = this.b;
                ToBytesNode b_1;
                if (b_1_shared != null) {
                    b_1 = b_1_shared;
                } else {
                    b_1 = insert(ToBytesNode.create());
                    if (b_1 == null) {
                        throw new IllegalStateException("Specialization 'doMemView(VirtualFrame, PMemoryView, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.b == null) {
                    VarHandle.storeStoreFence();
                    this.b = b_1;
                }
                state_0 = state_0 | 0b100 /* add-active doMemView(VirtualFrame, PMemoryView, ToBytesNode) */;
                state_0_ = state_0;
                return doMemView(frameValue, value_2, b_1);
            }
            // Every value that reached this point failed all three typed checks, so it goes to
            // error; the raise node is created here and published behind a fence.
            PRaiseNode raiseNode__ = insert(PRaiseNode.create());
            Objects.requireNonNull(raiseNode__, "Specialization 'error(VirtualFrame, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
            VarHandle.storeStoreFence();
            this.fallback_raiseNode_ = raiseNode__;
            state_0 = state_0 | 0b1000 /* add-active error(VirtualFrame, Object, PRaiseNode) */;
            state_0_ = state_0;
            return error(frameValue, value, raiseNode__);
        }

        @Override
        public NodeCost getCost() {
            // Same single-bit test as ExpectIntNodeGen: exactly one of the four bits set means
            // MONOMORPHIC.
            int state_0 = this.state_0_;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state_0 & (state_0 - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        /**
         * Sole creation path for this node class; the private constructor forces callers through
         * here.
         */
        @NeverDefault
        public static ExpectByteLikeNode create(byte[] defaultValue) {
            return new ExpectByteLikeNodeGen(defaultValue);
        }
    }

    /**
     * Supplies Crc32Node instances and describes how they are built; it holds no state and is used
     * as a singleton.
     */
    @GeneratedBy(Crc32Node.class)
    public static final class Crc32NodeFactory implements NodeFactory<Crc32Node> {

        /**
         * The single shared instance handed out by getInstance and used in getFactories.
         */
        private static final Crc32NodeFactory CRC32_NODE_FACTORY_INSTANCE = new Crc32NodeFactory();

        private Crc32NodeFactory() {
        }

        @Override
        public Class<Crc32Node> getNodeClass() {
            return Crc32Node.class;
        }

        /**
         * Reports two execution slots, both typed as plain Node.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * Declares one constructor signature that takes no parameters, which matches the
         * zero-argument check in createNode.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        /**
         * Accepts only an empty argument array and builds a node through create; any argument is
         * rejected with IllegalArgumentException.
         */
        @Override
        public Crc32Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<Crc32Node> getInstance() {
            return CRC32_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Crc32Node create() {
            return new Crc32NodeGen();
        }

        /**
         * Dispatches on the second argument first: PNone goes to doitNone; an Integer goes to one
         * of doNativeBytes, doNativeObject, doJavaBytes or doJavaObject depending on useNative()
         * and on whether the first argument is a PBytesLike or not bytes per PGuards.isBytes;
         * anything else goes to error. Bits 0 to 5 of state_0_ mark those six specializations in
         * that order.
         */
        @GeneratedBy(Crc32Node.class)
        public static final class Crc32NodeGen extends Crc32Node {

            /**
             * Updater over this node's own state_0_, used to carve out bits for the inlined node
             * below.
             */
            private static final StateField STATE_0_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined GetInternalBytesNode used by doNativeBytes and doJavaBytes; subUpdater(6, 4)
             * gives it bits 6 to 9 of state_0_, just above the six specialization bits, and its
             * two references live in b_field1_ and b_field2_ of this node, so this node itself is
             * passed as the inlining target.
             */
            private static final GetInternalBytesNode INLINED_B = GetInternalBytesNodeGen.inline(InlineTarget.create(GetInternalBytesNode.class,
                            STATE_0_UPDATER.subUpdater(6, 4),
                            ReferenceField.create(MethodHandles.lookup(), "b_field1_", Object.class),
                            ReferenceField.create(MethodHandles.lookup(), "b_field2_", Node.class)));

            /**
             * Bits 0 to 5 are the active specializations; bits 6 to 9 belong to the inlined
             * GetInternalBytesNode, which writes them through its updater, hence the unsafe-access
             * marking.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Shared by doitNone, doNativeObject and doJavaObject, and created by whichever of
             * them is specialized first.
             */
            @Child private ToBytesNode bb;
            @CompilationFinal @UnsafeAccessedField private Object b_field1_;
            @Child @UnsafeAccessedField private Node b_field2_;
            /**
             * Shared by doNativeBytes and doNativeObject, again created by whichever runs first.
             */
            @Child private InvokeNativeFunction invoke;
            /**
             * Created only for the error fallback.
             */
            @Child private PRaiseNode fallback_raiseNode_;

            private Crc32NodeGen() {
            }

            /**
             * Returns false when the arguments fit a specialization whose bit is clear, so the
             * fast path respecializes instead of raising. Example: state 0b100000 (only error
             * active), bValue Integer, aValue a PBytesLike, useNative() true; bit 0b10 is clear,
             * so the result is false and doNativeBytes gets added.
             */
            private boolean fallbackGuard_(int state_0, Object aValue, Object bValue) {
                if ((state_0 & 0b1) == 0 /* is-not-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) */ && bValue instanceof PNone) {
                    return false;
                }
                // The four byte specializations all need an Integer second argument, so nothing
                // but the PNone case can rule out error for other types.
                if (bValue instanceof Integer) {
                    if ((state_0 & 0b10) == 0 /* is-not-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) */ && aValue instanceof PBytesLike && useNative()) {
                        return false;
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-active doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) */ && useNative() && !PGuards.isBytes(aValue)) {
                        return false;
                    }
                    if ((state_0 & 0b1000) == 0 /* is-not-active doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) */ && aValue instanceof PBytesLike && !useNative()) {
                        return false;
                    }
                    if ((state_0 & 0b10000) == 0 /* is-not-active doJavaObject(VirtualFrame, Object, int, ToBytesNode) */ && !useNative() && !PGuards.isBytes(aValue)) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object aValue, Object bValue) {
                int state_0 = state_0_;
                // The mask 0b111111 covers only the specialization bits, so a state that has only
                // inlined bits 6 to 9 set still counts as uninitialized.
                if ((state_0 & 0b111111) != 0 /* is-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) || error(Object, Object, PRaiseNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) */ && bValue instanceof PNone) {
                        {
                            PNone bValue_ = (PNone) bValue;
                            ToBytesNode bb_ = this.bb;
                            if (bb_ != null) {
                                return doitNone(frameValue, aValue, bValue_, bb_);
                            }
                        }
                    }
                    // One Integer check guards all four byte specializations at once, hence the
                    // combined mask 0b11110.
                    if ((state_0 & 0b11110) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) */ && bValue instanceof Integer) {
                        int bValue_ = (int) bValue;
                        if ((state_0 & 0b10) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) */ && aValue instanceof PBytesLike) {
                            PBytesLike aValue_ = (PBytesLike) aValue;
                            InvokeNativeFunction invoke_ = this.invoke;
                            // useNative() is evaluated on every call; if it fails, dispatch moves
                            // on to the Java specializations or respecializes.
                            if (invoke_ != null && useNative()) {
                                {
                                    // This node is the inlining target, since the inlined
                                    // GetInternalBytesNode keeps its fields on it.
                                    Node inliningTarget__ = Crc32NodeGen.this;
                                    return doNativeBytes(aValue_, bValue_, inliningTarget__, INLINED_B, invoke_);
                                }
                            }
                        }
                        if ((state_0 & 0b100) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) */) {
                            ToBytesNode bb_1 = this.bb;
                            if (bb_1 != null) {
                                InvokeNativeFunction invoke_1 = this.invoke;
                                // Requires the shared ToBytesNode and invoke node to be published
                                // and the first argument not to be bytes per PGuards.isBytes.
                                if (invoke_1 != null && useNative() && !PGuards.isBytes(aValue)) {
                                    return doNativeObject(frameValue, aValue, bValue_, bb_1, invoke_1);
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) */ && aValue instanceof PBytesLike) {
                            PBytesLike aValue_1 = (PBytesLike) aValue;
                            if (!useNative()) {
                                {
                                    Node inliningTarget_1 = Crc32NodeGen.this;
                                    return doJavaBytes(aValue_1, bValue_, inliningTarget_1, INLINED_B);
                                }
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active doJavaObject(VirtualFrame, Object, int, ToBytesNode) */) {
                            ToBytesNode bb_2 = this.bb;
                            if (bb_2 != null) {
                                if (!useNative() && !PGuards.isBytes(aValue)) {
                                    return doJavaObject(frameValue, aValue, bValue_, bb_2);
                                }
                            }
                        }
                    }
                    // error is the last resort and runs only when fallbackGuard_ shows that no
                    // inactive specialization would accept the arguments.
                    if ((state_0 & 0b100000) != 0 /* is-active error(Object, Object, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                        if (raiseNode__ != null) {
                            if ((fallbackGuard_(state_0, aValue, bValue))) {
                                return error(aValue, bValue, raiseNode__);
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the state changes below.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, aValue, bValue);
            }

            /**
             * Tries doitNone, then the four Integer cases in the order native bytes, native
             * object, Java bytes, Java object, then error; every argument pair therefore gets a
             * result. Example: a PBytesLike first argument with useNative() false and Integer 0
             * second argument skips both native branches and sets bit 0b1000 for doJavaBytes.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object aValue, Object bValue) {
                int state_0 = state_0_;
                if (bValue instanceof PNone) {
                    PNone bValue_ = (PNone) bValue;
                    // Reuses the shared ToBytesNode if an object specialization already created
                    // it.
                    ToBytesNode bb__shared = this.bb;
                    ToBytesNode bb_;
                    if (bb__shared != null) {
                        bb_ = bb__shared;
                    } else {
                        bb_ = insert(ToBytesNode.create());
                        if (bb_ == null) {
                            throw new IllegalStateException("Specialization 'doitNone(VirtualFrame, Object, PNone, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bb == null) {
                        VarHandle.storeStoreFence();
                        this.bb = bb_;
                    }
                    state_0 = state_0 | 0b1 /* add-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) */;
                    state_0_ = state_0;
                    return doitNone(frameValue, aValue, bValue_, bb_);
                }
                if (bValue instanceof Integer) {
                    int bValue_1 = (int) bValue;
                    // Assigned only inside the branch below, and then to this node.
                    Node inliningTarget__ = null;
                    if (aValue instanceof PBytesLike && (useNative())) {
                        PBytesLike aValue_ = (PBytesLike) aValue;
                        inliningTarget__ = Crc32NodeGen.this;
                        // Reuses the invoke node that doNativeObject may already have published.
                        InvokeNativeFunction invoke__shared = this.invoke;
                        InvokeNativeFunction invoke_;
                        if (invoke__shared != null) {
                            invoke_ = invoke__shared;
                        } else {
                            invoke_ = insert(InvokeNativeFunction.create());
                            if (invoke_ == null) {
                                throw new IllegalStateException("Specialization 'doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction)' contains a shared cache with name 'invoke' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.invoke == null) {
                            VarHandle.storeStoreFence();
                            this.invoke = invoke_;
                        }
                        // The bit is set only after the shared invoke node is stored, so the fast
                        // path never needs to create it.
                        state_0 = state_0 | 0b10 /* add-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) */;
                        state_0_ = state_0;
                        return doNativeBytes(aValue_, bValue_1, inliningTarget__, INLINED_B, invoke_);
                    }
                    // This branch is reached for any first argument that is not bytes per
                    // PGuards.isBytes; it needs both shared nodes and creates whichever is still
                    // missing.
                    if ((useNative()) && !PGuards.isBytes(aValue)) {
                        ToBytesNode bb_1_shared = this.bb;
                        ToBytesNode bb_1;
                        if (bb_1_shared != null) {
                            bb_1 = bb_1_shared;
                        } else {
                            bb_1 = insert(ToBytesNode.create());
                            if (bb_1 == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bb == null) {
                            VarHandle.storeStoreFence();
                            this.bb = bb_1;
                        }
                        InvokeNativeFunction invoke_1_shared = this.invoke;
                        InvokeNativeFunction invoke_1;
                        if (invoke_1_shared != null) {
                            invoke_1 = invoke_1_shared;
                        } else {
                            invoke_1 = insert(InvokeNativeFunction.create());
                            if (invoke_1 == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction)' contains a shared cache with name 'invoke' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.invoke == null) {
                            VarHandle.storeStoreFence();
                            this.invoke = invoke_1;
                        }
                        state_0 = state_0 | 0b100 /* add-active doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) */;
                        state_0_ = state_0;
                        return doNativeObject(frameValue, aValue, bValue_1, bb_1, invoke_1);
                    }
                    Node inliningTarget_1 = null;
                    // doJavaBytes needs no cached node here apart from the inlined
                    // GetInternalBytesNode, so only the bit is set.
                    if (aValue instanceof PBytesLike && (!useNative())) {
                        PBytesLike aValue_1 = (PBytesLike) aValue;
                        inliningTarget_1 = Crc32NodeGen.this;
                        state_0 = state_0 | 0b1000 /* add-active doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) */;
                        state_0_ = state_0;
                        return doJavaBytes(aValue_1, bValue_1, inliningTarget_1, INLINED_B);
                    }
                    // The Java object case shares the same ToBytesNode as doitNone and
                    // doNativeObject.
                    if (!useNative() && !PGuards.isBytes(aValue)) {
                        ToBytesNode bb_2_shared = this.bb;
                        ToBytesNode bb_2;
                        if (bb_2_shared != null) {
                            bb_2 = bb_2_shared;
                        } else {
                            bb_2 = insert(ToBytesNode.create());
                            if (bb_2 == null) {
                                throw new IllegalStateException("Specialization 'doJavaObject(VirtualFrame, Object, int, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bb == null) {
                            VarHandle.storeStoreFence();
                            this.bb = bb_2;
                        }
                        state_0 = state_0 | 0b10000 /* add-active doJavaObject(VirtualFrame, Object, int, ToBytesNode) */;
                        state_0_ = state_0;
                        return doJavaObject(frameValue, aValue, bValue_1, bb_2);
                    }
                }
                // Reached for a second argument that is neither PNone nor Integer, or for an
                // Integer whose first argument fails every byte guard; the raise node is created
                // and published here.
                PRaiseNode raiseNode__ = insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'error(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b100000 /* add-active error(Object, Object, PRaiseNode) */;
                state_0_ = state_0;
                return error(aValue, bValue, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // Masking with 0b111111 keeps inlined bits 6 to 9 out of the count.
                if ((state_0 & 0b111111) == 0 /* is-not-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) || error(Object, Object, PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b1000010 (doNativeBytes plus inlined bit 6): s & (s - 1) is
                    // 0b1000000, masked with 0b111111 it is 0, so the node reports MONOMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) || error(Object, Object, PRaiseNode) */ & 0b111111) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Supplies Adler32Node instances; like the other factories it is stateless and shared through
     * getInstance.
     */
    @GeneratedBy(Adler32Node.class)
    public static final class Adler32NodeFactory implements NodeFactory<Adler32Node> {

        private static final Adler32NodeFactory ADLER32_NODE_FACTORY_INSTANCE = new Adler32NodeFactory();

        private Adler32NodeFactory() {
        }

        @Override
        public Class<Adler32Node> getNodeClass() {
            return Adler32Node.class;
        }

        /**
         * Reports two execution slots of plain Node type.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * One parameterless constructor signature, matching createNode's zero-argument check.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        /**
         * Only an empty argument array is accepted.
         */
        @Override
        public Adler32Node createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<Adler32Node> getInstance() {
            return ADLER32_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static Adler32Node create() {
            return new Adler32NodeGen();
        }

        /**
         * Same five specializations as Crc32NodeGen, doitNone and four byte cases, but the second
         * argument goes through an implicit integer cast instead of a plain Integer check, and
         * there is no error fallback: unmatched arguments raise
         * UnsupportedSpecializationException.
         */
        @GeneratedBy(Adler32Node.class)
        public static final class Adler32NodeGen extends Adler32Node {

            /**
             * Updater over this node's state_0_, used to give the inlined node its bits.
             */
            private static final StateField STATE_0_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * subUpdater(7, 4) gives the inlined GetInternalBytesNode bits 7 to 10, since bits 0
             * to 4 hold the five specializations and bits 5 and 6 hold the implicit-cast code of
             * the second argument.
             */
            private static final GetInternalBytesNode INLINED_B = GetInternalBytesNodeGen.inline(InlineTarget.create(GetInternalBytesNode.class,
                            STATE_0_UPDATER.subUpdater(7, 4),
                            ReferenceField.create(MethodHandles.lookup(), "b_field1_", Object.class),
                            ReferenceField.create(MethodHandles.lookup(), "b_field2_", Node.class)));

            /**
             * Bits 0 to 4 are specializations, 5 and 6 the cast code recorded for the second
             * argument, 7 to 10 the inlined GetInternalBytesNode.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Shared by doitNone, doNativeObject and doJavaObject.
             */
            @Child private ToBytesNode bb;
            @CompilationFinal @UnsafeAccessedField private Object b_field1_;
            @Child @UnsafeAccessedField private Node b_field2_;
            /**
             * Shared by the two native specializations.
             */
            @Child private InvokeNativeFunction invoke;

            private Adler32NodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object aValue, Object bValue) {
                int state_0 = state_0_;
                // The mask 0b11111 leaves out the cast and inlined bits.
                if ((state_0 & 0b11111) != 0 /* is-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) */) {
                    if ((state_0 & 0b1) != 0 /* is-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) */ && bValue instanceof PNone) {
                        {
                            PNone bValue_ = (PNone) bValue;
                            ToBytesNode bb_ = this.bb;
                            if (bb_ != null) {
                                return doitNone(frameValue, aValue, bValue_, bb_);
                            }
                        }
                    }
                    // The cast code stored at bits 5 and 6 is extracted and passed to
                    // isImplicitInteger, so the fast path accepts only the source types seen
                    // during specialization. Example: a recorded code of 1 sets bit 5 (0b0100000);
                    // (state & 0b1100000) >>> 5 yields 1 again.
                    if ((state_0 & 0b11110) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, bValue)) {
                        // Converts the second argument with the same recorded code, giving the int
                        // that the four byte specializations take.
                        int bValue_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, bValue);
                        if ((state_0 & 0b10) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) */ && aValue instanceof PBytesLike) {
                            PBytesLike aValue_ = (PBytesLike) aValue;
                            InvokeNativeFunction invoke_ = this.invoke;
                            if (invoke_ != null && useNative()) {
                                {
                                    // This node is the inlining target because the inlined node's
                                    // fields are on it.
                                    Node inliningTarget__ = Adler32NodeGen.this;
                                    return doNativeBytes(aValue_, bValue_, inliningTarget__, INLINED_B, invoke_);
                                }
                            }
                        }
                        if ((state_0 & 0b100) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) */) {
                            ToBytesNode bb_1 = this.bb;
                            if (bb_1 != null) {
                                InvokeNativeFunction invoke_1 = this.invoke;
                                if (invoke_1 != null && useNative() && !PGuards.isBytes(aValue)) {
                                    return doNativeObject(frameValue, aValue, bValue_, bb_1, invoke_1);
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) */ && aValue instanceof PBytesLike) {
                            PBytesLike aValue_1 = (PBytesLike) aValue;
                            if (!useNative()) {
                                {
                                    Node inliningTarget_1 = Adler32NodeGen.this;
                                    return doJavaBytes(aValue_1, bValue_, inliningTarget_1, INLINED_B);
                                }
                            }
                        }
                        if ((state_0 & 0b10000) != 0 /* is-active doJavaObject(VirtualFrame, Object, int, ToBytesNode) */) {
                            ToBytesNode bb_2 = this.bb;
                            if (bb_2 != null) {
                                if (!useNative() && !PGuards.isBytes(aValue)) {
                                    return doJavaObject(frameValue, aValue, bValue_, bb_2);
                                }
                            }
                        }
                    }
                }
                // Invalidate before the state changes in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, aValue, bValue);
            }

            /**
             * Tries doitNone first, then, if the second argument can be cast to an int, the four
             * byte cases in order native bytes, native object, Java bytes, Java object; the cast
             * code is ORed in at bit 5 together with the chosen specialization bit and both are
             * stored in one write.
             */
            private long executeAndSpecialize(VirtualFrame frameValue, Object aValue, Object bValue) {
                int state_0 = state_0_;
                if (bValue instanceof PNone) {
                    PNone bValue_ = (PNone) bValue;
                    ToBytesNode bb__shared = this.bb;
                    ToBytesNode bb_;
                    if (bb__shared != null) {
                        bb_ = bb__shared;
                    } else {
                        bb_ = insert(ToBytesNode.create());
                        if (bb_ == null) {
                            throw new IllegalStateException("Specialization 'doitNone(VirtualFrame, Object, PNone, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                        }
                    }
                    if (this.bb == null) {
                        VarHandle.storeStoreFence();
                        this.bb = bb_;
                    }
                    state_0 = state_0 | 0b1 /* add-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) */;
                    state_0_ = state_0;
                    return doitNone(frameValue, aValue, bValue_, bb_);
                }
                int bValueCast;
                // A zero result means the second argument has no implicit int conversion, so only
                // the unsupported-specialization exception below remains.
                if ((bValueCast = PythonArithmeticTypesGen.specializeImplicitInteger(bValue)) != 0) {
                    int bValue_1 = PythonArithmeticTypesGen.asImplicitInteger(bValueCast, bValue);
                    Node inliningTarget__ = null;
                    if (aValue instanceof PBytesLike && (useNative())) {
                        PBytesLike aValue_ = (PBytesLike) aValue;
                        inliningTarget__ = Adler32NodeGen.this;
                        InvokeNativeFunction invoke__shared = this.invoke;
                        InvokeNativeFunction invoke_;
                        if (invoke__shared != null) {
                            invoke_ = invoke__shared;
                        } else {
                            invoke_ = insert(InvokeNativeFunction.create());
                            if (invoke_ == null) {
                                throw new IllegalStateException("Specialization 'doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction)' contains a shared cache with name 'invoke' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.invoke == null) {
                            VarHandle.storeStoreFence();
                            this.invoke = invoke_;
                        }
                        // The cast code is shifted into bits 5 and 6 before the active bit is set,
                        // and both reach state_0_ in a single store.
                        state_0 = state_0 | bValueCast << 5 /* set-implicit-state implicitInt */;
                        state_0 = state_0 | 0b10 /* add-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) */;
                        state_0_ = state_0;
                        return doNativeBytes(aValue_, bValue_1, inliningTarget__, INLINED_B, invoke_);
                    }
                    // Needs both shared nodes; each one is created only if no earlier
                    // specialization has published it.
                    if ((useNative()) && !PGuards.isBytes(aValue)) {
                        ToBytesNode bb_1_shared = this.bb;
                        ToBytesNode bb_1;
                        if (bb_1_shared != null) {
                            bb_1 = bb_1_shared;
                        } else {
                            bb_1 = insert(ToBytesNode.create());
                            if (bb_1 == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bb == null) {
                            VarHandle.storeStoreFence();
                            this.bb = bb_1;
                        }
                        InvokeNativeFunction invoke_1_shared = this.invoke;
                        InvokeNativeFunction invoke_1;
                        if (invoke_1_shared != null) {
                            invoke_1 = invoke_1_shared;
                        } else {
                            invoke_1 = insert(InvokeNativeFunction.create());
                            if (invoke_1 == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction)' contains a shared cache with name 'invoke' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.invoke == null) {
                            VarHandle.storeStoreFence();
                            this.invoke = invoke_1;
                        }
                        state_0 = state_0 | bValueCast << 5 /* set-implicit-state implicitInt */;
                        state_0 = state_0 | 0b100 /* add-active doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) */;
                        state_0_ = state_0;
                        return doNativeObject(frameValue, aValue, bValue_1, bb_1, invoke_1);
                    }
                    Node inliningTarget_1 = null;
                    if (aValue instanceof PBytesLike && (!useNative())) {
                        PBytesLike aValue_1 = (PBytesLike) aValue;
                        inliningTarget_1 = Adler32NodeGen.this;
                        // Like the other byte cases, records the cast code so the fast path can
                        // convert the same source type again.
                        state_0 = state_0 | bValueCast << 5 /* set-implicit-state implicitInt */;
                        state_0 = state_0 | 0b1000 /* add-active doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) */;
                        state_0_ = state_0;
                        return doJavaBytes(aValue_1, bValue_1, inliningTarget_1, INLINED_B);
                    }
                    if (!useNative() && !PGuards.isBytes(aValue)) {
                        ToBytesNode bb_2_shared = this.bb;
                        ToBytesNode bb_2;
                        if (bb_2_shared != null) {
                            bb_2 = bb_2_shared;
                        } else {
                            bb_2 = insert(ToBytesNode.create());
                            if (bb_2 == null) {
                                throw new IllegalStateException("Specialization 'doJavaObject(VirtualFrame, Object, int, ToBytesNode)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bb == null) {
                            VarHandle.storeStoreFence();
                            this.bb = bb_2;
                        }
                        state_0 = state_0 | bValueCast << 5 /* set-implicit-state implicitInt */;
                        state_0 = state_0 | 0b10000 /* add-active doJavaObject(VirtualFrame, Object, int, ToBytesNode) */;
                        state_0_ = state_0;
                        return doJavaObject(frameValue, aValue, bValue_1, bb_2);
                    }
                }
                // Thrown when the second argument is neither PNone nor castable to int, or when it
                // is castable but the first argument fits none of the four guards; both arguments
                // are reported with null node slots.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, aValue, bValue);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // Only bits 0 to 4 are counted, so the cast and inlined bits never affect the
                // reported cost.
                if ((state_0 & 0b11111) == 0 /* is-not-active doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b0100010 (doNativeBytes with cast code 1): s & (s - 1) is
                    // 0b0100000, masked with 0b11111 is 0, so MONOMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doitNone(VirtualFrame, Object, PNone, ToBytesNode) || doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, InvokeNativeFunction) || doNativeObject(VirtualFrame, Object, int, ToBytesNode, InvokeNativeFunction) || doJavaBytes(PBytesLike, int, Node, GetInternalBytesNode) || doJavaObject(VirtualFrame, Object, int, ToBytesNode) */ & 0b11111) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Supplies CompressNode instances through a single stateless instance.
     */
    @GeneratedBy(CompressNode.class)
    public static final class CompressNodeFactory implements NodeFactory<CompressNode> {

        private static final CompressNodeFactory COMPRESS_NODE_FACTORY_INSTANCE = new CompressNodeFactory();

        private CompressNodeFactory() {
        }

        @Override
        public Class<CompressNode> getNodeClass() {
            return CompressNode.class;
        }

        /**
         * Reports two execution slots of plain Node type.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * One parameterless constructor signature.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        /**
         * Builds a node only for an empty argument array.
         */
        @Override
        public CompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<CompressNode> getInstance() {
            return COMPRESS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CompressNode create() {
            return new CompressNodeGen();
        }

        /**
         * Needs an Integer second argument (the level); then doNativeBytes handles a PBytesLike
         * first argument when useNative() holds, doNativeObject handles any non-bytes first
         * argument when useNative() holds, doJava handles any first argument when useNative()
         * fails, and error handles the rest. Bits 0 to 3 of state_0_ mark these four in order.
         */
        @GeneratedBy(CompressNode.class)
        public static final class CompressNodeGen extends CompressNode {

            /**
             * Updater over NativeBytesData's own state field; the inlined nodes of doNativeBytes
             * keep their bits there.
             */
            private static final StateField NATIVE_BYTES__COMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER = StateField.create(NativeBytesData.lookup_(), "nativeBytes_state_0_");
            /**
             * Updater over NativeObjectData's state field, used only by the inlined compress node
             * of doNativeObject.
             */
            private static final StateField NATIVE_OBJECT__COMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER = StateField.create(NativeObjectData.lookup_(), "nativeObject_state_0_");
            /**
             * Updater over this node's state_0_, for the inlined profile and lazy raise node of
             * doJava.
             */
            private static final StateField STATE_0_CompressNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined GetInternalBytesNode for doNativeBytes, at bits 0 to 3 of
             * nativeBytes_state_0_ with its two references in NativeBytesData.
             */
            private static final GetInternalBytesNode INLINED_NATIVE_BYTES_TO_BYTE_ = GetInternalBytesNodeGen.inline(InlineTarget.create(GetInternalBytesNode.class,
                            NATIVE_BYTES__COMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(0, 4),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toByte__field1_", Object.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toByte__field2_", Node.class)));
            /**
             * Inlined ZlibNativeCompress for doNativeBytes, at bits 4 to 6 of nativeBytes_state_0_
             * with seven references in NativeBytesData.
             */
            private static final ZlibNativeCompress INLINED_NATIVE_BYTES_NATIVE_COMPRESS_ = ZlibNativeCompressNodeGen.inline(InlineTarget.create(ZlibNativeCompress.class,
                            NATIVE_BYTES__COMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(4, 3),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field1_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field2_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field3_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field4_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field5_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field6_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeCompress__field7_", Node.class)));
            /**
             * A second inlined ZlibNativeCompress, for doNativeObject, at bits 0 to 2 of
             * nativeObject_state_0_; it is separate from the one above, so each native
             * specialization keeps its own inlined state.
             */
            private static final ZlibNativeCompress INLINED_NATIVE_OBJECT_NATIVE_COMPRESS_ = ZlibNativeCompressNodeGen.inline(InlineTarget.create(ZlibNativeCompress.class,
                            NATIVE_OBJECT__COMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER.subUpdater(0, 3),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field1_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field2_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field3_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field4_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field5_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field6_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeCompress__field7_", Node.class)));
            /**
             * Inlined condition profile for doJava, using bits 4 and 5 of state_0_, just above the
             * four specialization bits.
             */
            private static final InlinedConditionProfile INLINED_JAVA_WRONG_LEVEL_PROFILE_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class,
                            STATE_0_CompressNode_UPDATER.subUpdater(4, 2)));
            /**
             * Inlined lazy raise node for doJava: bit 6 of state_0_ plus java_raiseNode__field1_
             * on this node.
             */
            private static final PRaiseNode.Lazy INLINED_JAVA_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class,
                            STATE_0_CompressNode_UPDATER.subUpdater(6, 1),
                            ReferenceField.create(MethodHandles.lookup(), "java_raiseNode__field1_", Node.class)));

            /**
             * Bits 0 to 3 are specializations, 4 and 5 the doJava profile, 6 the lazy raise node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Shared by the three non-error specializations; whichever is specialized first
             * creates it.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Shared by doNativeObject and doJava.
             */
            @Child private ToBytesNode bb;
            /**
             * Set once doNativeBytes is first specialized; holds that specialization's inlined
             * state.
             */
            @Child private NativeBytesData nativeBytes_cache;
            /**
             * Set once doNativeObject is first specialized.
             */
            @Child private NativeObjectData nativeObject_cache;
            /**
             * Written by the inlined lazy raise node through its reference field.
             */
            @Child @UnsafeAccessedField private Node java_raiseNode__field1_;
            /**
             * Created only for the error fallback.
             */
            @Child private PRaiseNode fallback_raiseNode_;

            private CompressNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object dataValue, Object levelValue) {
                int state_0 = state_0_;
                // The mask 0b1111 leaves out the profile and lazy-raise bits.
                if ((state_0 & 0b1111) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, PRaiseNode) */) {
                    // One Integer check on the level covers the three non-error specializations,
                    // hence mask 0b111.
                    if ((state_0 & 0b111) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) */ && levelValue instanceof Integer) {
                        int levelValue_ = (int) levelValue;
                        if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                            PBytesLike dataValue_ = (PBytesLike) dataValue;
                            NativeBytesData s0_ = this.nativeBytes_cache;
                            if (s0_ != null) {
                                PythonObjectFactory factory_ = this.factory;
                                // doNativeBytes needs its data node and the shared factory to be
                                // published and useNative() to hold on this call.
                                if (factory_ != null && (useNative())) {
                                    {
                                        // The data node is the inlining target because both
                                        // inlined nodes of doNativeBytes keep their fields there.
                                        Node inliningTarget__ = s0_;
                                        return doNativeBytes(dataValue_, levelValue_, inliningTarget__, INLINED_NATIVE_BYTES_TO_BYTE_, INLINED_NATIVE_BYTES_NATIVE_COMPRESS_, factory_);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b110) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) */) {
                            if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) */) {
                                NativeObjectData s1_ = this.nativeObject_cache;
                                if (s1_ != null) {
                                    ToBytesNode bb_ = this.bb;
                                    if (bb_ != null) {
                                        PythonObjectFactory factory_1 = this.factory;
                                        // Any first argument that is not bytes per PGuards.isBytes
                                        // qualifies, provided the data node, the shared
                                        // ToBytesNode and the factory are all published.
                                        if (factory_1 != null && (useNative() && !PGuards.isBytes(dataValue))) {
                                            {
                                                Node inliningTarget__1 = s1_;
                                                return doNativeObject(frameValue, dataValue, levelValue_, inliningTarget__1, bb_, INLINED_NATIVE_OBJECT_NATIVE_COMPRESS_, factory_1);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b100) != 0 /* is-active doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) */) {
                                ToBytesNode bb_1 = this.bb;
                                if (bb_1 != null) {
                                    PythonObjectFactory factory_2 = this.factory;
                                    if (factory_2 != null && (!useNative())) {
                                        {
                                            // doJava uses this node as inlining target because its
                                            // profile and lazy raise node live in this node's
                                            // state and fields.
                                            Node inliningTarget_1 = CompressNodeGen.this;
                                            return doJava(frameValue, dataValue, levelValue_, inliningTarget_1, bb_1, INLINED_JAVA_WRONG_LEVEL_PROFILE_, factory_2, INLINED_JAVA_RAISE_NODE_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active error(VirtualFrame, Object, Object, PRaiseNode) */) {
                        PRaiseNode raiseNode__ = this.fallback_raiseNode_;
                        if (raiseNode__ != null) {
                            // error runs only when fallbackGuard_ shows that no inactive
                            // specialization would accept the arguments.
                            if ((fallbackGuard_(state_0, dataValue, levelValue))) {
                                return error(frameValue, dataValue, levelValue, raiseNode__);
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the state changes in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, levelValue);
            }

            /**
             * Tries doNativeBytes, doNativeObject and doJava in that order for an Integer level,
             * then error for everything else. Example: level Integer 6, a PBytesLike first
             * argument and useNative() false skip both native branches and set bit 0b100 for
             * doJava.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object dataValue, Object levelValue) {
                int state_0 = state_0_;
                if (levelValue instanceof Integer) {
                    int levelValue_1 = (int) levelValue;
                    Node inliningTarget__ = null;
                    if (dataValue instanceof PBytesLike && (useNative())) {
                        PBytesLike dataValue_ = (PBytesLike) dataValue;
                        // A fresh data node is created and adopted each time this branch runs; its
                        // zeroed state leaves both inlined nodes uninitialized.
                        NativeBytesData s0_ = insert(new NativeBytesData());
                        inliningTarget__ = s0_;
                        PythonObjectFactory factory__shared = this.factory;
                        PythonObjectFactory factory_;
                        if (factory__shared != null) {
                            factory_ = factory__shared;
                        } else {
                            // When the factory is still missing it is adopted by the data node,
                            // yet it is also stored in this.factory so later specializations reuse
                            // it.
                            factory_ = s0_.insert(PythonObjectFactory.create());
                            if (factory_ == null) {
                                throw new IllegalStateException("Specialization 'doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // No separate fence here: the fence before publishing nativeBytes_cache
                        // also orders this earlier store.
                        if (this.factory == null) {
                            this.factory = factory_;
                        }
                        // Makes the data node and factory visible before the reference to the data
                        // node.
                        VarHandle.storeStoreFence();
                        this.nativeBytes_cache = s0_;
                        state_0 = state_0 | 0b1 /* add-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) */;
                        state_0_ = state_0;
                        return doNativeBytes(dataValue_, levelValue_1, inliningTarget__, INLINED_NATIVE_BYTES_TO_BYTE_, INLINED_NATIVE_BYTES_NATIVE_COMPRESS_, factory_);
                    }
                    Node inliningTarget_1 = null;
                    // The data argument need not be a PBytesLike here; any value that
                    // PGuards.isBytes rejects is turned into bytes through the shared ToBytesNode.
                    if ((useNative()) && !PGuards.isBytes(dataValue)) {
                        NativeObjectData s1_ = insert(new NativeObjectData());
                        inliningTarget_1 = s1_;
                        ToBytesNode bb__shared = this.bb;
                        ToBytesNode bb_;
                        if (bb__shared != null) {
                            bb_ = bb__shared;
                        } else {
                            // A missing ToBytesNode is adopted by the new data node and also
                            // published into this.bb for sharing.
                            bb_ = s1_.insert(ToBytesNode.create());
                            if (bb_ == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.bb == null) {
                            this.bb = bb_;
                        }
                        PythonObjectFactory factory_1_shared = this.factory;
                        PythonObjectFactory factory_1;
                        if (factory_1_shared != null) {
                            factory_1 = factory_1_shared;
                        } else {
                            factory_1 = s1_.insert(PythonObjectFactory.create());
                            if (factory_1 == null) {
                                throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            this.factory = factory_1;
                        }
                        // One fence covers the stores of the shared nodes and the data node that
                        // precede the publication below.
                        VarHandle.storeStoreFence();
                        this.nativeObject_cache = s1_;
                        state_0 = state_0 | 0b10 /* add-active doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) */;
                        state_0_ = state_0;
                        return doNativeObject(frameValue, dataValue, levelValue_1, inliningTarget_1, bb_, INLINED_NATIVE_OBJECT_NATIVE_COMPRESS_, factory_1);
                    }
                    Node inliningTarget_2 = null;
                    // doJava takes any first argument; it is chosen whenever useNative() fails.
                    if (!useNative()) {
                        inliningTarget_2 = CompressNodeGen.this;
                        ToBytesNode bb_1_shared = this.bb;
                        ToBytesNode bb_1;
                        if (bb_1_shared != null) {
                            bb_1 = bb_1_shared;
                        } else {
                            bb_1 = insert(ToBytesNode.create());
                            if (bb_1 == null) {
                                throw new IllegalStateException("Specialization 'doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        // Unlike the native branches, doJava has no data node to publish, so each
                        // shared child gets its own fence.
                        if (this.bb == null) {
                            VarHandle.storeStoreFence();
                            this.bb = bb_1;
                        }
                        PythonObjectFactory factory_2_shared = this.factory;
                        PythonObjectFactory factory_2;
                        if (factory_2_shared != null) {
                            factory_2 = factory_2_shared;
                        } else {
                            factory_2 = insert(PythonObjectFactory.create());
                            if (factory_2 == null) {
                                throw new IllegalStateException("Specialization 'doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                            }
                        }
                        if (this.factory == null) {
                            VarHandle.storeStoreFence();
                            this.factory = factory_2;
                        }
                        state_0 = state_0 | 0b100 /* add-active doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) */;
                        state_0_ = state_0;
                        return doJava(frameValue, dataValue, levelValue_1, inliningTarget_2, bb_1, INLINED_JAVA_WRONG_LEVEL_PROFILE_, factory_2, INLINED_JAVA_RAISE_NODE_);
                    }
                }
                // Reached when the level is not an Integer, or when useNative() holds and the
                // first argument is bytes per PGuards.isBytes but not a PBytesLike.
                PRaiseNode raiseNode__ = insert(PRaiseNode.create());
                Objects.requireNonNull(raiseNode__, "Specialization 'error(VirtualFrame, Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.fallback_raiseNode_ = raiseNode__;
                state_0 = state_0 | 0b1000 /* add-active error(VirtualFrame, Object, Object, PRaiseNode) */;
                state_0_ = state_0;
                return error(frameValue, dataValue, levelValue, raiseNode__);
            }

            /**
             * Returns false when the arguments fit a specialization whose bit is clear. Example:
             * state 0b1000, level Integer, useNative() false; bit 0b100 is clear, so this returns
             * false and doJava gets added instead of raising.
             */
            private boolean fallbackGuard_(int state_0, Object dataValue, Object levelValue) {
                if (levelValue instanceof Integer) {
                    if ((state_0 & 0b1) == 0 /* is-not-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                        if ((useNative())) {
                            return false;
                        }
                    }
                    if ((state_0 & 0b10) == 0 /* is-not-active doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) */) {
                        if ((useNative()) && !PGuards.isBytes(dataValue)) {
                            return false;
                        }
                    }
                    if ((state_0 & 0b100) == 0 /* is-not-active doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) */) {
                        if ((!useNative())) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // The mask 0b1111 keeps bits 4 to 6 of the inlined nodes out of the count.
                if ((state_0 & 0b1111) == 0 /* is-not-active doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b0110101 (doNativeBytes, doJava and inlined bits): s & (s -
                    // 1) is 0b0110100, masked with 0b1111 it is 0b0100, so POLYMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doNativeBytes(PBytesLike, int, Node, GetInternalBytesNode, ZlibNativeCompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, Node, ToBytesNode, ZlibNativeCompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, Node, ToBytesNode, InlinedConditionProfile, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, PRaiseNode) */ & 0b1111) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Holds the state and references of the two inlined nodes used by doNativeBytes: bits
             * 0 to 3 of nativeBytes_state_0_ for GetInternalBytesNode, bits 4 to 6 for
             * ZlibNativeCompress.
             */
            @GeneratedBy(CompressNode.class)
            @DenyReplace
            private static final class NativeBytesData extends Node implements SpecializationDataNode {

                /**
                 * Written only by the inlined nodes through their updaters.
                 */
                @CompilationFinal @UnsafeAccessedField private int nativeBytes_state_0_;
                @CompilationFinal @UnsafeAccessedField private Object nativeBytes_toByte__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_toByte__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field3_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field4_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field5_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field6_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeCompress__field7_;

                NativeBytesData() {
                }

                /**
                 * NONE keeps this helper node out of the cost of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Gives StateField and ReferenceField private access to this class's fields.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Holds the state and seven references of the inlined ZlibNativeCompress used by
             * doNativeObject, at bits 0 to 2 of nativeObject_state_0_.
             */
            @GeneratedBy(CompressNode.class)
            @DenyReplace
            private static final class NativeObjectData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int nativeObject_state_0_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field1_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field2_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field3_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field4_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field5_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field6_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeCompress__field7_;

                NativeObjectData() {
                }

                /**
                 * NONE keeps this helper node out of the cost of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Private-access lookup for the field updaters declared in the enclosing class.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * Supplies DecompressNode instances through a single stateless instance.
     */
    @GeneratedBy(DecompressNode.class)
    public static final class DecompressNodeFactory implements NodeFactory<DecompressNode> {

        private static final DecompressNodeFactory DECOMPRESS_NODE_FACTORY_INSTANCE = new DecompressNodeFactory();

        private DecompressNodeFactory() {
        }

        @Override
        public Class<DecompressNode> getNodeClass() {
            return DecompressNode.class;
        }

        /**
         * Reports three execution slots of plain Node type.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        /**
         * One parameterless constructor signature.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        /**
         * Builds a node only for an empty argument array.
         */
        @Override
        public DecompressNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<DecompressNode> getInstance() {
            return DECOMPRESS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DecompressNode create() {
            return new DecompressNodeGen();
        }

        /**
         * Needs the second and third arguments to be castable to int and the third to be
         * non-negative; then doNativeBytes, doNativeObject, doJava and doNative are tried in that
         * order, and error handles the rest. Bits 0 to 4 of state_0_ hold, in order,
         * doNativeBytes, doNativeObject, doJava, doNative and error; bits 5 and 6 and 7 and 8 hold
         * the cast codes of the second and third arguments; bit 9 belongs to the lazy raise node.
         */
        @GeneratedBy(DecompressNode.class)
        public static final class DecompressNodeGen extends DecompressNode {

            private static final StateField NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER = StateField.create(NativeBytesData.lookup_(), "nativeBytes_state_0_");
            private static final StateField NATIVE_OBJECT__DECOMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER = StateField.create(NativeObjectData.lookup_(), "nativeObject_state_0_");
            private static final StateField STATE_0_DecompressNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined GetInternalBytesNode for doNativeBytes, at bits 0 to 3 of
             * nativeBytes_state_0_.
             */
            private static final GetInternalBytesNode INLINED_NATIVE_BYTES_TO_BYTE_ = GetInternalBytesNodeGen.inline(InlineTarget.create(GetInternalBytesNode.class,
                            NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(0, 4),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toByte__field1_", Object.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_toByte__field2_", Node.class)));
            /**
             * Inlined ZlibNativeDecompress for doNativeBytes, at bits 4 to 6 of
             * nativeBytes_state_0_ with seven references in NativeBytesData.
             */
            private static final ZlibNativeDecompress INLINED_NATIVE_BYTES_NATIVE_DECOMPRESS_ = ZlibNativeDecompressNodeGen.inline(InlineTarget.create(ZlibNativeDecompress.class,
                            NATIVE_BYTES__DECOMPRESS_NODE_NATIVE_BYTES_STATE_0_UPDATER.subUpdater(4, 3),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field1_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field2_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field3_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field4_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field5_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field6_", Node.class),
                            ReferenceField.create(NativeBytesData.lookup_(), "nativeBytes_nativeDecompress__field7_", Node.class)));
            /**
             * A separate inlined ZlibNativeDecompress for doNativeObject, at bits 0 to 2 of
             * nativeObject_state_0_.
             */
            private static final ZlibNativeDecompress INLINED_NATIVE_OBJECT_NATIVE_DECOMPRESS_ = ZlibNativeDecompressNodeGen.inline(InlineTarget.create(ZlibNativeDecompress.class,
                            NATIVE_OBJECT__DECOMPRESS_NODE_NATIVE_OBJECT_STATE_0_UPDATER.subUpdater(0, 3),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field1_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field2_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field3_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field4_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field5_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field6_", Node.class),
                            ReferenceField.create(NativeObjectData.lookup_(), "nativeObject_nativeDecompress__field7_", Node.class)));
            /**
             * Inlined lazy raise node for doJava, at bit 9 of state_0_, above the specialization
             * and cast bits.
             */
            private static final PRaiseNode.Lazy INLINED_JAVA_RAISE_NODE_ = LazyNodeGen.inline(InlineTarget.create(PRaiseNode.Lazy.class,
                            STATE_0_DecompressNode_UPDATER.subUpdater(9, 1),
                            ReferenceField.create(MethodHandles.lookup(), "java_raiseNode__field1_", Node.class)));

            /**
             * Bits 0 to 4 specializations, 5 and 6 the wbits cast code, 7 and 8 the bufsize cast
             * code, 9 the lazy raise node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * Shared by doNativeBytes, doNativeObject and doJava.
             */
            @Child private PythonObjectFactory factory;
            /**
             * Shared by doNativeObject and doJava.
             */
            @Child private ToBytesNode toBytesNode;
            /**
             * Shared by doNative and error, so whichever is specialized first creates it.
             */
            @Child private PRaiseNode raiseNode;
            @Child private NativeBytesData nativeBytes_cache;
            @Child private NativeObjectData nativeObject_cache;
            @Child @UnsafeAccessedField private Node java_raiseNode__field1_;

            private DecompressNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object dataValue, Object wbitsValue, Object bufsizeValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, Object, PRaiseNode) */) {
                    // Converts wbits with the cast code recorded at bits 5 and 6; a value of a
                    // source type not seen before fails here and respecializes.
                    if ((state_0 & 0b1111) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, wbitsValue)) {
                        int wbitsValue_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, wbitsValue);
                        // Converts bufsize with the code recorded at bits 7 and 8.
                        if (PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000) >>> 7 /* extract-bits extractInt(int) */, bufsizeValue)) {
                            int bufsizeValue_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000) >>> 7 /* extract-bits extractInt(int) */, bufsizeValue);
                            if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                                PBytesLike dataValue_ = (PBytesLike) dataValue;
                                NativeBytesData s0_ = this.nativeBytes_cache;
                                if (s0_ != null) {
                                    PythonObjectFactory factory_ = this.factory;
                                    // bufsize must be non-negative for every non-error
                                    // specialization; example: bufsize -1 fails this guard and
                                    // every later one, so the call ends in error or
                                    // respecialization.
                                    if (factory_ != null && (bufsizeValue_ >= 0) && (useNative())) {
                                        {
                                            // The data node is the inlining target because both
                                            // inlined nodes of doNativeBytes keep their fields
                                            // there.
                                            Node inliningTarget_ = s0_;
                                            return doNativeBytes(dataValue_, wbitsValue_, bufsizeValue_, inliningTarget_, INLINED_NATIVE_BYTES_TO_BYTE_, INLINED_NATIVE_BYTES_NATIVE_DECOMPRESS_, factory_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b110) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */) {
                                if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) */) {
                                    NativeObjectData s1_ = this.nativeObject_cache;
                                    if (s1_ != null) {
                                        ToBytesNode toBytesNode_ = this.toBytesNode;
                                        if (toBytesNode_ != null) {
                                            PythonObjectFactory factory_1 = this.factory;
                                            if (factory_1 != null && (bufsizeValue_ >= 0) && (useNative() && !PGuards.isBytes(dataValue))) {
                                                {
                                                    Node inliningTarget__1 = s1_;
                                                    return doNativeObject(frameValue, dataValue, wbitsValue_, bufsizeValue_, inliningTarget__1, toBytesNode_, INLINED_NATIVE_OBJECT_NATIVE_DECOMPRESS_, factory_1);
                                                }
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */) {
                                    ToBytesNode toBytesNode_1 = this.toBytesNode;
                                    if (toBytesNode_1 != null) {
                                        PythonObjectFactory factory_2 = this.factory;
                                        if (factory_2 != null && (bufsizeValue_ >= 0) && (!useNative())) {
                                            {
                                                // doJava uses this node as inlining target because
                                                // its lazy raise node lives in this node's state and
                                                // fields.
                                                Node inliningTarget__2 = DecompressNodeGen.this;
                                                return doJava(frameValue, dataValue, wbitsValue_, bufsizeValue_, inliningTarget__2, toBytesNode_1, factory_2, INLINED_JAVA_RAISE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                            // doNative is checked last among the typed cases, after both native
                            // specializations and doJava.
                            if ((state_0 & 0b1000) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) */ && dataValue instanceof PBytesLike) {
                                PBytesLike dataValue_1 = (PBytesLike) dataValue;
                                PRaiseNode raiseNode_ = this.raiseNode;
                                if (raiseNode_ != null && (bufsizeValue_ >= 0)) {
                                    return doNative(dataValue_1, wbitsValue_, bufsizeValue_, raiseNode_);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active error(VirtualFrame, Object, Object, Object, PRaiseNode) */) {
                        PRaiseNode raiseNode_1 = this.raiseNode;
                        if (raiseNode_1 != null) {
                            // This fallbackGuard_ ignores the state bits and re-evaluates every
                            // guard, so error runs only when no non-error specialization would
                            // accept the arguments.
                            if ((fallbackGuard_(dataValue, wbitsValue, bufsizeValue))) {
                                return error(frameValue, dataValue, wbitsValue, bufsizeValue, raiseNode_1);
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the state changes in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, wbitsValue, bufsizeValue);
            }

            /**
             * Second entry point with the same dispatch as executeWithoutClinic, so both entry
             * points share the state bits and caches of this node.
             */
            @Override
            protected Object execute1(VirtualFrame frameValue, Object dataValue, Object wbitsValue, Object bufsizeValue) {
                int state_0 = state_0_;
                if ((state_0 & 0b11111) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, Object, PRaiseNode) */) {
                    if ((state_0 & 0b1111) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, wbitsValue)) {
                        int wbitsValue_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b1100000) >>> 5 /* extract-bits extractInt(int) */, wbitsValue);
                        if (PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000) >>> 7 /* extract-bits extractInt(int) */, bufsizeValue)) {
                            int bufsizeValue_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000) >>> 7 /* extract-bits extractInt(int) */, bufsizeValue);
                            if ((state_0 & 0b1) != 0 /* is-active doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) */ && dataValue instanceof PBytesLike) {
                                PBytesLike dataValue_ = (PBytesLike) dataValue;
                                NativeBytesData s0_ = this.nativeBytes_cache;
                                if (s0_ != null) {
                                    PythonObjectFactory factory_ = this.factory;
                                    if (factory_ != null && (bufsizeValue_ >= 0) && (useNative())) {
                                        {
                                            Node inliningTarget_ = s0_;
                                            return doNativeBytes(dataValue_, wbitsValue_, bufsizeValue_, inliningTarget_, INLINED_NATIVE_BYTES_TO_BYTE_, INLINED_NATIVE_BYTES_NATIVE_DECOMPRESS_, factory_);
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b110) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */) {
                                if ((state_0 & 0b10) != 0 /* is-active doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) */) {
                                    NativeObjectData s1_ = this.nativeObject_cache;
                                    if (s1_ != null) {
                                        ToBytesNode toBytesNode_ = this.toBytesNode;
                                        if (toBytesNode_ != null) {
                                            PythonObjectFactory factory_1 = this.factory;
                                            if (factory_1 != null && (bufsizeValue_ >= 0) && (useNative() && !PGuards.isBytes(dataValue))) {
                                                {
                                                    Node inliningTarget__1 = s1_;
                                                    return doNativeObject(frameValue, dataValue, wbitsValue_, bufsizeValue_, inliningTarget__1, toBytesNode_, INLINED_NATIVE_OBJECT_NATIVE_DECOMPRESS_, factory_1);
                                                }
                                            }
                                        }
                                    }
                                }
                                if ((state_0 & 0b100) != 0 /* is-active doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */) {
                                    ToBytesNode toBytesNode_1 = this.toBytesNode;
                                    if (toBytesNode_1 != null) {
                                        PythonObjectFactory factory_2 = this.factory;
                                        if (factory_2 != null && (bufsizeValue_ >= 0) && (!useNative())) {
                                            {
                                                Node inliningTarget__2 = DecompressNodeGen.this;
                                                return doJava(frameValue, dataValue, wbitsValue_, bufsizeValue_, inliningTarget__2, toBytesNode_1, factory_2, INLINED_JAVA_RAISE_NODE_);
                                            }
                                        }
                                    }
                                }
                            }
                            if ((state_0 & 0b1000) != 0 /* is-active doNative(PBytesLike, int, int, PRaiseNode) */ && dataValue instanceof PBytesLike) {
                                PBytesLike dataValue_1 = (PBytesLike) dataValue;
                                PRaiseNode raiseNode_ = this.raiseNode;
                                if (raiseNode_ != null && (bufsizeValue_ >= 0)) {
                                    return doNative(dataValue_1, wbitsValue_, bufsizeValue_, raiseNode_);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b10000) != 0 /* is-active error(VirtualFrame, Object, Object, Object, PRaiseNode) */) {
                        PRaiseNode raiseNode_1 = this.raiseNode;
                        if (raiseNode_1 != null) {
                            if ((fallbackGuard_(dataValue, wbitsValue, bufsizeValue))) {
                                return error(frameValue, dataValue, wbitsValue, bufsizeValue, raiseNode_1);
                            }
                        }
                    }
                }
                // Compiled code is invalidated before respecializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, dataValue, wbitsValue, bufsizeValue);
            }

            /**
             * Casts wbits and bufsize first; if both succeed, tries doNativeBytes, doNativeObject,
             * doJava, then doNative in order, recording both cast codes with the chosen bit;
             * otherwise, or if none fits, selects error.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object dataValue, Object wbitsValue, Object bufsizeValue) {
                int state_0 = state_0_;
                int wbitsValue_1;
                // A zero cast code means wbits has no implicit int conversion, which sends the
                // call straight to the error branch.
                if ((wbitsValue_1 = PythonArithmeticTypesGen.specializeImplicitInteger(wbitsValue)) != 0) {
                    int wbitsValue_2 = PythonArithmeticTypesGen.asImplicitInteger(wbitsValue_1, wbitsValue);
                    int bufsizeValue_1;
                    if ((bufsizeValue_1 = PythonArithmeticTypesGen.specializeImplicitInteger(bufsizeValue)) != 0) {
                        int bufsizeValue_2 = PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue_1, bufsizeValue);
                        Node inliningTarget__ = null;
                        if (dataValue instanceof PBytesLike && ((bufsizeValue_2 >= 0) && (useNative()))) {
                            PBytesLike dataValue_ = (PBytesLike) dataValue;
                            // A new data node is created and adopted for doNativeBytes; its zeroed
                            // state leaves both inlined nodes uninitialized.
                            NativeBytesData s0_ = insert(new NativeBytesData());
                            inliningTarget__ = s0_;
                            PythonObjectFactory factory__shared = this.factory;
                            PythonObjectFactory factory_;
                            if (factory__shared != null) {
                                factory_ = factory__shared;
                            } else {
                                // A missing factory is adopted by the data node and also stored in
                                // this.factory for sharing.
                                factory_ = s0_.insert(PythonObjectFactory.create());
                                if (factory_ == null) {
                                    throw new IllegalStateException("Specialization 'doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                this.factory = factory_;
                            }
                            // Orders the data node and shared factory before the reference to the
                            // data node becomes visible.
                            VarHandle.storeStoreFence();
                            this.nativeBytes_cache = s0_;
                            // Records both cast codes next to the active bit. Example: codes 1 and
                            // 1 give 1 << 5 = 0b100000 and 1 << 7 = 0b10000000; with bit 0 the
                            // local state becomes 0b10100001.
                            state_0 = state_0 | (wbitsValue_1) << 5 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | (bufsizeValue_1) << 7 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | 0b1 /* add-active doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) */;
                            state_0_ = state_0;
                            return doNativeBytes(dataValue_, wbitsValue_2, bufsizeValue_2, inliningTarget__, INLINED_NATIVE_BYTES_TO_BYTE_, INLINED_NATIVE_BYTES_NATIVE_DECOMPRESS_, factory_);
                        }
                        Node inliningTarget_1 = null;
                        // Any first argument not bytes per PGuards.isBytes qualifies, provided
                        // bufsize is non-negative and useNative() holds.
                        if ((bufsizeValue_2 >= 0) && (useNative()) && !PGuards.isBytes(dataValue)) {
                            NativeObjectData s1_ = insert(new NativeObjectData());
                            inliningTarget_1 = s1_;
                            ToBytesNode toBytesNode__shared = this.toBytesNode;
                            ToBytesNode toBytesNode_;
                            if (toBytesNode__shared != null) {
                                toBytesNode_ = toBytesNode__shared;
                            } else {
                                toBytesNode_ = s1_.insert(ToBytesNode.create());
                                if (toBytesNode_ == null) {
                                    throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.toBytesNode == null) {
                                this.toBytesNode = toBytesNode_;
                            }
                            PythonObjectFactory factory_1_shared = this.factory;
                            PythonObjectFactory factory_1;
                            if (factory_1_shared != null) {
                                factory_1 = factory_1_shared;
                            } else {
                                factory_1 = s1_.insert(PythonObjectFactory.create());
                                if (factory_1 == null) {
                                    throw new IllegalStateException("Specialization 'doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                this.factory = factory_1;
                            }
                            // One fence covers the stores of the shared nodes and the data node
                            // that precede the publication below.
                            VarHandle.storeStoreFence();
                            this.nativeObject_cache = s1_;
                            state_0 = state_0 | (wbitsValue_1) << 5 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | (bufsizeValue_1) << 7 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | 0b10 /* add-active doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) */;
                            state_0_ = state_0;
                            return doNativeObject(frameValue, dataValue, wbitsValue_2, bufsizeValue_2, inliningTarget_1, toBytesNode_, INLINED_NATIVE_OBJECT_NATIVE_DECOMPRESS_, factory_1);
                        }
                        Node inliningTarget_2 = null;
                        // doJava accepts any first argument whenever bufsize is non-negative and
                        // useNative() fails.
                        if ((bufsizeValue_2 >= 0) && (!useNative())) {
                            inliningTarget_2 = DecompressNodeGen.this;
                            ToBytesNode toBytesNode_1_shared = this.toBytesNode;
                            ToBytesNode toBytesNode_1;
                            if (toBytesNode_1_shared != null) {
                                toBytesNode_1 = toBytesNode_1_shared;
                            } else {
                                toBytesNode_1 = insert(ToBytesNode.create());
                                if (toBytesNode_1 == null) {
                                    throw new IllegalStateException("Specialization 'doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'toBytesNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.toBytesNode == null) {
                                VarHandle.storeStoreFence();
                                this.toBytesNode = toBytesNode_1;
                            }
                            PythonObjectFactory factory_2_shared = this.factory;
                            PythonObjectFactory factory_2;
                            if (factory_2_shared != null) {
                                factory_2 = factory_2_shared;
                            } else {
                                factory_2 = insert(PythonObjectFactory.create());
                                if (factory_2 == null) {
                                    throw new IllegalStateException("Specialization 'doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy)' contains a shared cache with name 'factory' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.factory == null) {
                                VarHandle.storeStoreFence();
                                this.factory = factory_2;
                            }
                            state_0 = state_0 | (wbitsValue_1) << 5 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | (bufsizeValue_1) << 7 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | 0b100 /* add-active doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) */;
                            state_0_ = state_0;
                            return doJava(frameValue, dataValue, wbitsValue_2, bufsizeValue_2, inliningTarget_2, toBytesNode_1, factory_2, INLINED_JAVA_RAISE_NODE_);
                        }
                        // Reached for a PBytesLike first argument with non-negative bufsize only
                        // after doNativeBytes and doJava were both rejected for this call.
                        if (dataValue instanceof PBytesLike && ((bufsizeValue_2 >= 0))) {
                            PBytesLike dataValue_1 = (PBytesLike) dataValue;
                            PRaiseNode raiseNode__shared = this.raiseNode;
                            PRaiseNode raiseNode_;
                            if (raiseNode__shared != null) {
                                raiseNode_ = raiseNode__shared;
                            } else {
                                raiseNode_ = insert(PRaiseNode.create());
                                if (raiseNode_ == null) {
                                    throw new IllegalStateException("Specialization 'doNative(PBytesLike, int, int, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                }
                            }
                            if (this.raiseNode == null) {
                                VarHandle.storeStoreFence();
                                this.raiseNode = raiseNode_;
                            }
                            state_0 = state_0 | (wbitsValue_1) << 5 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | (bufsizeValue_1) << 7 /* set-implicit-state-0 implicitInt */;
                            state_0 = state_0 | 0b1000 /* add-active doNative(PBytesLike, int, int, PRaiseNode) */;
                            state_0_ = state_0;
                            return doNative(dataValue_1, wbitsValue_2, bufsizeValue_2, raiseNode_);
                        }
                    }
                }
                // error reuses the shared raise node if doNative already created it.
                PRaiseNode raiseNode__shared1 = this.raiseNode;
                PRaiseNode raiseNode_1;
                if (raiseNode__shared1 != null) {
                    raiseNode_1 = raiseNode__shared1;
                } else {
                    raiseNode_1 = insert(PRaiseNode.create());
                    if (raiseNode_1 == null) {
                        throw new IllegalStateException("Specialization 'error(VirtualFrame, Object, Object, Object, PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                    }
                }
                if (this.raiseNode == null) {
                    VarHandle.storeStoreFence();
                    this.raiseNode = raiseNode_1;
                }
                // The error case records no cast codes, since it accepts the raw argument values.
                state_0 = state_0 | 0b10000 /* add-active error(VirtualFrame, Object, Object, Object, PRaiseNode) */;
                state_0_ = state_0;
                return error(frameValue, dataValue, wbitsValue, bufsizeValue, raiseNode_1);
            }

            /**
             * Returns false whenever any non-error specialization's guards hold, whatever the
             * state bits say; only then may error run. Example: wbits Integer 15, bufsize Integer
             * -1, a PBytesLike first argument: every bufsize >= 0 check fails, so the result is
             * true.
             */
            private boolean fallbackGuard_(Object dataValue, Object wbitsValue, Object bufsizeValue) {
                if (PythonArithmeticTypesGen.isImplicitInteger(wbitsValue) && PythonArithmeticTypesGen.isImplicitInteger(bufsizeValue)) {
                    if (dataValue instanceof PBytesLike) {
                        int bufsizeValue_1 = PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue);
                        if ((bufsizeValue_1 >= 0)) {
                            if ((useNative())) {
                                return false;
                            }
                        }
                    }
                    // Each check converts bufsize again, without a recorded code, using whichever
                    // conversion its type allows.
                    int bufsizeValue_2 = PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue);
                    if ((bufsizeValue_2 >= 0)) {
                        if ((useNative()) && !PGuards.isBytes(dataValue)) {
                            return false;
                        }
                    }
                    int bufsizeValue_3 = PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue);
                    if ((bufsizeValue_3 >= 0)) {
                        if ((!useNative())) {
                            return false;
                        }
                    }
                    if (dataValue instanceof PBytesLike) {
                        int bufsizeValue_4 = PythonArithmeticTypesGen.asImplicitInteger(bufsizeValue);
                        if ((bufsizeValue_4 >= 0)) {
                            return false;
                        }
                    }
                }
                return true;
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // The mask 0b11111 keeps the cast bits 5 to 8 and the lazy raise bit 9 out of the
                // count.
                if ((state_0 & 0b11111) == 0 /* is-not-active doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, Object, PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b10100100 (doJava with bufsize cast code 1): s & (s - 1) is
                    // 0b10100000, masked with 0b11111 it is 0, so MONOMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doNative(PBytesLike, int, int, PRaiseNode) || doNativeBytes(PBytesLike, int, int, Node, GetInternalBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doNativeObject(VirtualFrame, Object, int, int, Node, ToBytesNode, ZlibNativeDecompress, PythonObjectFactory) || doJava(VirtualFrame, Object, int, int, Node, ToBytesNode, PythonObjectFactory, Lazy) || error(VirtualFrame, Object, Object, Object, PRaiseNode) */ & 0b11111) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Holds the inlined GetInternalBytesNode (bits 0 to 3 of nativeBytes_state_0_) and
             * ZlibNativeDecompress (bits 4 to 6) of doNativeBytes.
             */
            @GeneratedBy(DecompressNode.class)
            @DenyReplace
            private static final class NativeBytesData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int nativeBytes_state_0_;
                @CompilationFinal @UnsafeAccessedField private Object nativeBytes_toByte__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_toByte__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field1_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field2_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field3_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field4_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field5_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field6_;
                @Child @UnsafeAccessedField private Node nativeBytes_nativeDecompress__field7_;

                NativeBytesData() {
                }

                /**
                 * NONE keeps this helper node out of the cost of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Private-access lookup for the field updaters of the enclosing class.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }

            /**
             * Holds the state and seven references of the inlined ZlibNativeDecompress used by
             * doNativeObject, at bits 0 to 2 of nativeObject_state_0_.
             */
            @GeneratedBy(DecompressNode.class)
            @DenyReplace
            private static final class NativeObjectData extends Node implements SpecializationDataNode {

                @CompilationFinal @UnsafeAccessedField private int nativeObject_state_0_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field1_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field2_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field3_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field4_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field5_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field6_;
                @Child @UnsafeAccessedField private Node nativeObject_nativeDecompress__field7_;

                NativeObjectData() {
                }

                /**
                 * NONE keeps this helper node out of the cost of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Private-access lookup for the field updaters of the enclosing class.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * Supplies CompressObjNode instances; unlike the earlier factories, its nodes read their own
     * arguments through ReadArgumentNode children, and the factory is package-private.
     */
    @GeneratedBy(CompressObjNode.class)
    static final class CompressObjNodeFactory implements NodeFactory<CompressObjNode> {

        private static final CompressObjNodeFactory COMPRESS_OBJ_NODE_FACTORY_INSTANCE = new CompressObjNodeFactory();

        private CompressObjNodeFactory() {
        }

        @Override
        public Class<CompressObjNode> getNodeClass() {
            return CompressObjNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Reports six execution slots, all ReadArgumentNode, one per child read in execute.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // The single constructor signature takes one ReadArgumentNode array.
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public CompressObjNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null; a null array
            // leaves all six argument children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<CompressObjNode> getInstance() {
            return COMPRESS_OBJ_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CompressObjNode create(ReadArgumentNode[] arguments) {
            return new CompressObjNodeGen(arguments);
        }

        /**
         * Reads six arguments (level, method, wBits, memLevel, strategy as Integer, zdict as
         * byte[]) and selects doNative for method 8 with useNative(), doJava or invalid for method
         * 8 without it depending on isValidWBitRange, and methodErr for any other method. Bits 0
         * to 3 of state_0_ mark those four in order.
         */
        @GeneratedBy(CompressObjNode.class)
        static final class CompressObjNodeGen extends CompressObjNode {

            /**
             * Updater over NativeData's state field, which holds the bit of the inlined
             * error-handling node.
             */
            private static final StateField NATIVE__COMPRESS_OBJ_NODE_NATIVE_STATE_0_UPDATER = StateField.create(NativeData.lookup_(), "native_state_0_");
            /**
             * Inlined ZlibNativeErrorHandling for doNative, using bit 0 of native_state_0_ and two
             * references in NativeData.
             */
            private static final ZlibNativeErrorHandling INLINED_NATIVE_ERROR_HANDLING_ = ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class,
                            NATIVE__COMPRESS_OBJ_NODE_NATIVE_STATE_0_UPDATER.subUpdater(0, 1),
                            ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field1_", Node.class),
                            ReferenceField.create(NativeData.lookup_(), "native_errorHandling__field2_", Node.class)));

            /**
             * The six argument children are executed in index order at the start of each call.
             */
            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @Child private ReadArgumentNode arguments3_;
            @Child private ReadArgumentNode arguments4_;
            @Child private ReadArgumentNode arguments5_;
            /**
             * Holds only the four specialization bits; the inlined node's bit lives in NativeData,
             * which is why getCost compares the whole int with zero.
             */
            @CompilationFinal private int state_0_;
            /**
             * Shared by invalid and methodErr; whichever runs first creates it.
             */
            @Child private PRaiseNode raiseNode;
            /**
             * Set once doNative is first specialized.
             */
            @Child private NativeData native_cache;

            private CompressObjNodeGen(ReadArgumentNode[] arguments) {
                // Passes the array through the inherited createCasts; positions beyond the array's
                // length leave the matching child null.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
                this.arguments2_ = arguments_ != null && 2 < arguments_.length ? arguments_[2] : null;
                this.arguments3_ = arguments_ != null && 3 < arguments_.length ? arguments_[3] : null;
                this.arguments4_ = arguments_ != null && 4 < arguments_.length ? arguments_[4] : null;
                this.arguments5_ = arguments_ != null && 5 < arguments_.length ? arguments_[5] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // All six children are executed before any state check, each exactly once per
                // call, and their values are handed to executeAndSpecialize so a respecialization
                // does not read the arguments a second time.
                Object arguments0Value = this.arguments0_.execute(frameValue);
                Object arguments1Value = this.arguments1_.execute(frameValue);
                Object arguments2Value = this.arguments2_.execute(frameValue);
                Object arguments3Value = this.arguments3_.execute(frameValue);
                Object arguments4Value = this.arguments4_.execute(frameValue);
                Object arguments5Value = this.arguments5_.execute(frameValue);
                // Both conditions must hold; a call with no active bit or a non-Integer level goes
                // straight to specialization.
                if (state_0 != 0 /* is-active */ && arguments0Value instanceof Integer) {
                    int level = (int) arguments0Value;
                    if (arguments1Value instanceof Integer) {
                        int method = (int) arguments1Value;
                        if (arguments2Value instanceof Integer) {
                            int wBits = (int) arguments2Value;
                            if (arguments3Value instanceof Integer) {
                                int memLevel = (int) arguments3Value;
                                if (arguments4Value instanceof Integer) {
                                    int strategy = (int) arguments4Value;
                                    if (arguments5Value instanceof byte[]) {
                                        byte[] zdict = (byte[]) arguments5Value;
                                        if ((state_0 & 0b1) != 0 /* is-active doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) */) {
                                            NativeData s0_ = this.native_cache;
                                            if (s0_ != null) {
                                                // Both the method value and useNative() are checked
                                                // on every call, since the active bit only records
                                                // that doNative was used once.
                                                if ((method == 8 && useNative())) {
                                                    Node inliningTarget__ = s0_;
                                                    // The cached nodes are read from the data node's
                                                    // fields, while the inlined error-handling node uses
                                                    // the data node as target.
                                                    return doNative(level, method, wBits, memLevel, strategy, zdict, inliningTarget__, s0_.createCompObject_, s0_.compressObjInit_, INLINED_NATIVE_ERROR_HANDLING_, s0_.factory_);
                                                }
                                            }
                                        }
                                        // doJava caches nothing, so its fast path is only the bit
                                        // and the guards.
                                        if ((state_0 & 0b10) != 0 /* is-active doJava(int, int, int, int, int, byte[]) */ && method == 8 && !useNative() && isValidWBitRange(wBits)) {
                                            return doJava(level, method, wBits, memLevel, strategy, zdict);
                                        }
                                        if ((state_0 & 0b100) != 0 /* is-active invalid(int, int, int, int, int, byte[], PRaiseNode) */) {
                                            PRaiseNode raiseNode_ = this.raiseNode;
                                            if (raiseNode_ != null) {
                                                // The wBits guard is the opposite of doJava's, so
                                                // for method 8 without useNative() exactly one of
                                                // the two applies.
                                                if ((method == 8 && !useNative() && !isValidWBitRange(wBits))) {
                                                    return invalid(level, method, wBits, memLevel, strategy, zdict, raiseNode_);
                                                }
                                            }
                                        }
                                        if ((state_0 & 0b1000) != 0 /* is-active methodErr(int, int, int, int, int, byte[], PRaiseNode) */) {
                                            PRaiseNode raiseNode_1 = this.raiseNode;
                                            if (raiseNode_1 != null) {
                                                // methodErr handles any method other than 8,
                                                // independent of useNative().
                                                if ((method != 8)) {
                                                    return methodErr(level, method, wBits, memLevel, strategy, zdict, raiseNode_1);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the state changes in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
            }

            /**
             * Works on the already-read argument values and takes no frame; it tries doNative,
             * doJava, invalid and methodErr in order. Example: method 8, useNative() false and a
             * wBits value for which isValidWBitRange is true selects doJava and sets bit 0b10.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof Integer) {
                    int level = (int) arguments0Value;
                    if (arguments1Value instanceof Integer) {
                        int method = (int) arguments1Value;
                        if (arguments2Value instanceof Integer) {
                            int wBits = (int) arguments2Value;
                            if (arguments3Value instanceof Integer) {
                                int memLevel = (int) arguments3Value;
                                if (arguments4Value instanceof Integer) {
                                    int strategy = (int) arguments4Value;
                                    if (arguments5Value instanceof byte[]) {
                                        byte[] zdict = (byte[]) arguments5Value;
                                        Node inliningTarget__ = null;
                                        if (method == 8 && (useNative())) {
                                            // A new data node is created and adopted; its three
                                            // cached children are created unshared, each checked
                                            // for null, and stored before the data node is
                                            // published.
                                            NativeData s0_ = insert(new NativeData());
                                            inliningTarget__ = s0_;
                                            InvokeNativeFunction createCompObject__ = s0_.insert(InvokeNativeFunction.create());
                                            Objects.requireNonNull(createCompObject__, "Specialization 'doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'createCompObject' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.createCompObject_ = createCompObject__;
                                            InvokeNativeFunction compressObjInit__ = s0_.insert(InvokeNativeFunction.create());
                                            Objects.requireNonNull(compressObjInit__, "Specialization 'doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'compressObjInit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.compressObjInit_ = compressObjInit__;
                                            PythonObjectFactory factory__ = s0_.insert(PythonObjectFactory.create());
                                            Objects.requireNonNull(factory__, "Specialization 'doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                                            s0_.factory_ = factory__;
                                            // Orders the cached children's construction before the
                                            // publication of the data node.
                                            VarHandle.storeStoreFence();
                                            this.native_cache = s0_;
                                            state_0 = state_0 | 0b1 /* add-active doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) */;
                                            state_0_ = state_0;
                                            return doNative(level, method, wBits, memLevel, strategy, zdict, inliningTarget__, createCompObject__, compressObjInit__, INLINED_NATIVE_ERROR_HANDLING_, factory__);
                                        }
                                        // Needs nothing cached, so only the bit is set.
                                        if ((method == 8 && !useNative() && isValidWBitRange(wBits))) {
                                            state_0 = state_0 | 0b10 /* add-active doJava(int, int, int, int, int, byte[]) */;
                                            state_0_ = state_0;
                                            return doJava(level, method, wBits, memLevel, strategy, zdict);
                                        }
                                        if ((method == 8 && !useNative() && !isValidWBitRange(wBits))) {
                                            // Reuses the shared raise node if methodErr already
                                            // created it.
                                            PRaiseNode raiseNode__shared = this.raiseNode;
                                            PRaiseNode raiseNode_;
                                            if (raiseNode__shared != null) {
                                                raiseNode_ = raiseNode__shared;
                                            } else {
                                                raiseNode_ = insert(PRaiseNode.create());
                                                if (raiseNode_ == null) {
                                                    throw new IllegalStateException("Specialization 'invalid(int, int, int, int, int, byte[], PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                                }
                                            }
                                            if (this.raiseNode == null) {
                                                VarHandle.storeStoreFence();
                                                this.raiseNode = raiseNode_;
                                            }
                                            state_0 = state_0 | 0b100 /* add-active invalid(int, int, int, int, int, byte[], PRaiseNode) */;
                                            state_0_ = state_0;
                                            return invalid(level, method, wBits, memLevel, strategy, zdict, raiseNode_);
                                        }
                                        if ((method != 8)) {
                                            // Reuses the shared raise node if invalid already
                                            // created it.
                                            PRaiseNode raiseNode_1_shared = this.raiseNode;
                                            PRaiseNode raiseNode_1;
                                            if (raiseNode_1_shared != null) {
                                                raiseNode_1 = raiseNode_1_shared;
                                            } else {
                                                raiseNode_1 = insert(PRaiseNode.create());
                                                if (raiseNode_1 == null) {
                                                    throw new IllegalStateException("Specialization 'methodErr(int, int, int, int, int, byte[], PRaiseNode)' contains a shared cache with name 'raiseNode' that returned a default value for the cached initializer. Default values are not supported for shared cached initializers because the default value is reserved for the uninitialized state.");
                                                }
                                            }
                                            if (this.raiseNode == null) {
                                                VarHandle.storeStoreFence();
                                                this.raiseNode = raiseNode_1;
                                            }
                                            state_0 = state_0 | 0b1000 /* add-active methodErr(int, int, int, int, int, byte[], PRaiseNode) */;
                                            state_0_ = state_0;
                                            return methodErr(level, method, wBits, memLevel, strategy, zdict, raiseNode_1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Thrown when the type checks fail, for example when level is not an Integer or
                // zdict is not a byte array; the six argument children are reported alongside
                // their values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_, this.arguments2_, this.arguments3_, this.arguments4_, this.arguments5_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // The whole int is tested because this state holds no bits besides the four
                // specializations.
                if (state_0 == 0 /* is-not-active doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) || doJava(int, int, int, int, int, byte[]) || invalid(int, int, int, int, int, byte[], PRaiseNode) || methodErr(int, int, int, int, int, byte[], PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b0110 (doJava and invalid): s & (s - 1) is 0b0100, so
                    // POLYMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doNative(int, int, int, int, int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) || doJava(int, int, int, int, int, byte[]) || invalid(int, int, int, int, int, byte[], PRaiseNode) || methodErr(int, int, int, int, int, byte[], PRaiseNode) */) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Holds doNative's cached nodes: two InvokeNativeFunction children, the shared-nothing
             * factory and the fields of the inlined error-handling node; the package-private
             * children are read directly in execute.
             */
            @GeneratedBy(CompressObjNode.class)
            @DenyReplace
            private static final class NativeData extends Node implements SpecializationDataNode {

                /**
                 * Holds only bit 0, written by the inlined error-handling node.
                 */
                @CompilationFinal @UnsafeAccessedField private int native_state_0_;
                @Child InvokeNativeFunction createCompObject_;
                @Child InvokeNativeFunction compressObjInit_;
                @Child @UnsafeAccessedField private Node native_errorHandling__field1_;
                @Child @UnsafeAccessedField private Node native_errorHandling__field2_;
                @Child PythonObjectFactory factory_;

                NativeData() {
                }

                /**
                 * NONE keeps this helper node out of the cost of the tree.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Private-access lookup for the field updaters of the enclosing class.
                 */
                private static Lookup lookup_() {
                    return MethodHandles.lookup();
                }
            }
        }
    }

    /**
     * Supplies DecompressObjNode instances; its nodes read two arguments through ReadArgumentNode
     * children.
     */
    @GeneratedBy(DecompressObjNode.class)
    static final class DecompressObjNodeFactory implements NodeFactory<DecompressObjNode> {

        private static final DecompressObjNodeFactory DECOMPRESS_OBJ_NODE_FACTORY_INSTANCE = new DecompressObjNodeFactory();

        private DecompressObjNodeFactory() {
        }

        @Override
        public Class<DecompressObjNode> getNodeClass() {
            return DecompressObjNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Reports two execution slots, both ReadArgumentNode.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature taking a ReadArgumentNode array.
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public DecompressObjNode createNode(Object... arguments) {
            // Accepts one argument that is a ReadArgumentNode array or null; a null array leaves
            // both children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create(((ReadArgumentNode[]) arguments[0]));
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DecompressObjNode> getInstance() {
            return DECOMPRESS_OBJ_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static DecompressObjNode create(ReadArgumentNode[] arguments) {
            return new DecompressObjNodeGen(arguments);
        }

        /**
         * Reads wBits as an Integer and zdict as a byte array; doNative runs whenever useNative()
         * holds, regardless of wBits, while doJava and invalid split the remaining case by
         * isValidWBitRange. Its cached nodes sit directly on this node rather than in a data node.
         */
        @GeneratedBy(DecompressObjNode.class)
        static final class DecompressObjNodeGen extends DecompressObjNode {

            /**
             * Updater over this node's own state_0_, since there is no data node.
             */
            private static final StateField STATE_0_DecompressObjNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined ZlibNativeErrorHandling at bit 3 of state_0_, just above the three
             * specialization bits, with its references on this node.
             */
            private static final ZlibNativeErrorHandling INLINED_NATIVE_ERROR_HANDLING_ = ZlibNativeErrorHandlingNodeGen.inline(InlineTarget.create(ZlibNativeErrorHandling.class,
                            STATE_0_DecompressObjNode_UPDATER.subUpdater(3, 1),
                            ReferenceField.create(MethodHandles.lookup(), "native_errorHandling__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "native_errorHandling__field2_", Node.class)));

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bits 0 to 2 mark doNative, doJava and invalid; bit 3 belongs to the inlined
             * error-handling node.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * The three native_ children are created together when doNative is first specialized.
             */
            @Child private InvokeNativeFunction native_createCompObject_;
            @Child private InvokeNativeFunction native_decompressObjInit_;
            @Child @UnsafeAccessedField private Node native_errorHandling__field1_;
            @Child @UnsafeAccessedField private Node native_errorHandling__field2_;
            @Child private PythonObjectFactory native_factory_;
            /**
             * Created only for the invalid specialization.
             */
            @Child private PRaiseNode invalid_raiseNode_;

            private DecompressObjNodeGen(ReadArgumentNode[] arguments) {
                // Passes the array through the inherited createCasts; a missing position leaves
                // its child null.
                ReadArgumentNode[] arguments_ = arguments != null ? createCasts(arguments) : null;
                this.arguments0_ = arguments_ != null && 0 < arguments_.length ? arguments_[0] : null;
                this.arguments1_ = arguments_ != null && 1 < arguments_.length ? arguments_[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Both children are executed before any check, once per call, and their values are
                // reused by executeAndSpecialize.
                Object arguments0Value = this.arguments0_.execute(frameValue);
                Object arguments1Value = this.arguments1_.execute(frameValue);
                // The mask 0b111 excludes the inlined bit 3, so that bit alone does not count as
                // initialized.
                if ((state_0 & 0b111) != 0 /* is-active doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) || doJava(int, byte[]) || invalid(int, byte[], PRaiseNode) */ && arguments0Value instanceof Integer) {
                    int wBits = (int) arguments0Value;
                    if (arguments1Value instanceof byte[]) {
                        byte[] zdict = (byte[]) arguments1Value;
                        if ((state_0 & 0b1) != 0 /* is-active doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) */) {
                            InvokeNativeFunction native_createCompObject__ = this.native_createCompObject_;
                            if (native_createCompObject__ != null) {
                                InvokeNativeFunction native_decompressObjInit__ = this.native_decompressObjInit_;
                                if (native_decompressObjInit__ != null) {
                                    PythonObjectFactory native_factory__ = this.native_factory_;
                                    // Each cached child is checked for null because each is
                                    // published separately.
                                    if (native_factory__ != null && (useNative())) {
                                        // This node is the inlining target because the inlined
                                        // error-handling node keeps its fields here.
                                        Node inliningTarget__ = this;
                                        return doNative(wBits, zdict, inliningTarget__, native_createCompObject__, native_decompressObjInit__, INLINED_NATIVE_ERROR_HANDLING_, native_factory__);
                                    }
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doJava(int, byte[]) */ && !useNative() && isValidWBitRange(wBits)) {
                            return doJava(wBits, zdict);
                        }
                        if ((state_0 & 0b100) != 0 /* is-active invalid(int, byte[], PRaiseNode) */) {
                            PRaiseNode invalid_raiseNode__ = this.invalid_raiseNode_;
                            if (invalid_raiseNode__ != null) {
                                // The opposite wBits guard of doJava, so without useNative()
                                // exactly one of the two applies.
                                if ((!useNative() && !isValidWBitRange(wBits))) {
                                    return invalid(wBits, zdict, invalid_raiseNode__);
                                }
                            }
                        }
                    }
                }
                // Compiled code is invalidated before the state changes in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value, arguments1Value);
            }

            /**
             * Tries doNative, doJava and invalid in order for an Integer wBits and a byte-array
             * zdict. Example: useNative() false and isValidWBitRange false for the given wBits
             * select invalid and set bit 0b100.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_0_;
                if (arguments0Value instanceof Integer) {
                    int wBits = (int) arguments0Value;
                    if (arguments1Value instanceof byte[]) {
                        byte[] zdict = (byte[]) arguments1Value;
                        Node inliningTarget__ = null;
                        // doNative does not inspect wBits, so it is chosen whenever useNative()
                        // holds.
                        if ((useNative())) {
                            inliningTarget__ = this;
                            InvokeNativeFunction native_createCompObject__ = insert(InvokeNativeFunction.create());
                            Objects.requireNonNull(native_createCompObject__, "Specialization 'doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'createCompObject' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // Each cached child is published behind its own fence, in the order
                            // createCompObject, decompressObjInit, factory.
                            VarHandle.storeStoreFence();
                            this.native_createCompObject_ = native_createCompObject__;
                            InvokeNativeFunction native_decompressObjInit__ = insert(InvokeNativeFunction.create());
                            Objects.requireNonNull(native_decompressObjInit__, "Specialization 'doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'decompressObjInit' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.native_decompressObjInit_ = native_decompressObjInit__;
                            PythonObjectFactory native_factory__ = insert(PythonObjectFactory.create());
                            Objects.requireNonNull(native_factory__, "Specialization 'doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.native_factory_ = native_factory__;
                            state_0 = state_0 | 0b1 /* add-active doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) */;
                            state_0_ = state_0;
                            return doNative(wBits, zdict, inliningTarget__, native_createCompObject__, native_decompressObjInit__, INLINED_NATIVE_ERROR_HANDLING_, native_factory__);
                        }
                        // Needs nothing cached, so only the bit is set.
                        if ((!useNative() && isValidWBitRange(wBits))) {
                            state_0 = state_0 | 0b10 /* add-active doJava(int, byte[]) */;
                            state_0_ = state_0;
                            return doJava(wBits, zdict);
                        }
                        if ((!useNative() && !isValidWBitRange(wBits))) {
                            // Unlike the shared raise nodes elsewhere, this one belongs to invalid
                            // alone.
                            PRaiseNode invalid_raiseNode__ = insert(PRaiseNode.create());
                            Objects.requireNonNull(invalid_raiseNode__, "Specialization 'invalid(int, byte[], PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.invalid_raiseNode_ = invalid_raiseNode__;
                            state_0 = state_0 | 0b100 /* add-active invalid(int, byte[], PRaiseNode) */;
                            state_0_ = state_0;
                            return invalid(wBits, zdict, invalid_raiseNode__);
                        }
                    }
                }
                // Thrown when wBits is not an Integer or zdict is not a byte array; both children
                // are reported with their values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = this.state_0_;
                // The mask 0b111 keeps bit 3 of the inlined node out of the count.
                if ((state_0 & 0b111) == 0 /* is-not-active doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) || doJava(int, byte[]) || invalid(int, byte[], PRaiseNode) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Example: state 0b1001 (doNative plus inlined bit 3): s & (s - 1) is 0b1000,
                    // masked with 0b111 it is 0, so MONOMORPHIC.
                    if ((state_0 & (state_0 - 1) /* is-single doNative(int, byte[], Node, InvokeNativeFunction, InvokeNativeFunction, ZlibNativeErrorHandling, PythonObjectFactory) || doJava(int, byte[]) || invalid(int, byte[], PRaiseNode) */ & 0b111) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }
}
