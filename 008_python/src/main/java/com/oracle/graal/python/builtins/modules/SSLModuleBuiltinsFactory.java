/*
 * Supplies Truffle node factories for nine builtins declared in SSLModuleBuiltins, plus the node
 * subclasses that run them. getFactories hands out one singleton factory per builtin. Each factory
 * describes its node's execution and creation signatures and builds nodes through createNode or a
 * static create. Every node keeps an int state word whose bit 0 says its cached child nodes exist.
 * execute takes a fast path when that bit and the children are present; otherwise it leaves
 * compiled code and calls executeAndSpecialize, which inserts the children, publishes them, sets
 * the bit and calls the builtin's method, while getCost reads the same bit.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.lib.PyUnicodeFSDecoderNode;
import com.oracle.graal.python.lib.PyUnicodeFSDecoderNodeGen;
import com.oracle.graal.python.nodes.PConstructAndRaiseNode;
import com.oracle.graal.python.nodes.PConstructAndRaiseNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.strings.TruffleString;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(SSLModuleBuiltins.class)
public final class SSLModuleBuiltinsFactory {

    /**
     * Returns a fixed-size list backed by an array, so entries can be replaced but not added or
     * removed. Each element is the shared singleton of its factory, in the order Txt2Obj, Nid2Obj,
     * RandStatus, RandAdd, RandBytes, RandPseudoBytes, GetDefaultVerifyPaths, EnumCertificates,
     * DecodeCert.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(Txt2ObjNodeFactory.getInstance(), Nid2ObjNodeFactory.getInstance(),
                        RandStatusNodeFactory.getInstance(), RandAddNodeFactory.getInstance(),
                        RandBytesNodeFactory.getInstance(), RandPseudoBytesNodeFactory.getInstance(),
                        GetDefaultVerifyPathsNodeFactory.getInstance(), EnumCertificatesNodeFactory.getInstance(),
                        DecodeCertNodeFactory.getInstance());
    }

    /**
     * Factory for the Txt2Obj builtin. The private constructor means
     * TXT2_OBJ_NODE_FACTORY_INSTANCE is the only instance; getInstance, and through it
     * getFactories, hand that instance out.
     */
    @GeneratedBy(SSLModuleBuiltins.Txt2ObjNode.class)
    static final class Txt2ObjNodeFactory implements NodeFactory<SSLModuleBuiltins.Txt2ObjNode> {

        private Txt2ObjNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.Txt2ObjNode> getNodeClass() {
            return SSLModuleBuiltins.Txt2ObjNode.class;
        }

        /**
         * Two Node entries, one for each value argument that executeWithoutClinic receives
         * (arg0Value and arg1Value).
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class,
                Node.class
            );
        }

        /**
         * A single empty signature: nodes of this kind are built without constructor arguments,
         * which is exactly what createNode checks for.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.Txt2ObjNode createNode(Object... arguments) {
            // Only an empty argument list is accepted. Passing any argument at all makes this
            // throw IllegalArgumentException rather than ignoring the argument.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.Txt2ObjNode> getInstance() {
            return TXT2_OBJ_NODE_FACTORY_INSTANCE;
        }

        /**
         * NeverDefault tells the Truffle DSL that this method never returns null, so callers that
         * cache its result can skip a null check. Each call builds a new Txt2ObjNodeGen.
         */
        @NeverDefault
        public static SSLModuleBuiltins.Txt2ObjNode create() {
            return new Txt2ObjNodeGen();
        }

        /**
         * Set while the factory class is being initialized, which completes before getInstance can
         * run, so getInstance never returns null.
         */
        private static final Txt2ObjNodeFactory TXT2_OBJ_NODE_FACTORY_INSTANCE = new Txt2ObjNodeFactory();

        /**
         * Node that runs txt2obj only when the first argument is a TruffleString and the second is
         * a Boolean. Other argument types are rejected, not converted.
         */
        @GeneratedBy(SSLModuleBuiltins.Txt2ObjNode.class)
        static final class Txt2ObjNodeGen extends SSLModuleBuiltins.Txt2ObjNode {

            /**
             * Bit 0 marks the txt2obj specialization as active; bit 1 belongs to the inlined raise
             * node through the sub-updater built below. CompilationFinal lets compiled code treat
             * the value as constant, so the write in executeAndSpecialize is only reached after
             * transferToInterpreterAndInvalidate. UnsafeAccessedField is needed because the
             * inlined node reaches this field through the StateField updater.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Cached children for txt2obj. They stay null until the first successful
             * specialization installs them.
             */
            @Child private TruffleString.EqualNode equalNode_;
            @Child private PythonObjectFactory factory_;
            /**
             * Reference slot that INLINED_RAISE_NODE_ uses for its per-node data. The
             * ReferenceField below finds it by this exact name.
             */
            @Child @InlineSupport.UnsafeAccessedField private Node raiseNode__field1_;

            private Txt2ObjNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value,
                            Object arg1Value) {
                // Read the state once so the checks below all see a single consistent value.
                int state_0 = state_0_;
                // Fast path needs the specialization to be active and the first argument to be a
                // TruffleString. The Boolean check and the null checks on the cached children
                // follow; failing any of them falls through to specialization.
                if ((state_0 & 0b1) != 0 && arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    if (arg1Value instanceof Boolean) {
                        boolean arg1Value_ = (boolean) arg1Value;
                        TruffleString.EqualNode equalNode__ = this.equalNode_;
                        if (equalNode__ != null) {
                            PythonObjectFactory factory__ = this.factory_;
                            if (factory__ != null) {
                                // This node is the inlining target, so the inlined raise node
                                // keeps its state bit and child in this node's own fields.
                                Node inliningTarget__ = this;
                                return txt2obj(arg0Value_, arg1Value_, inliningTarget__, equalNode__, factory__, INLINED_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Leaving compiled code is required here because executeAndSpecialize writes the
                // compilation-final state. For example, a call whose second argument is an Integer
                // instead of a Boolean lands here and then fails in executeAndSpecialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Runs only in the interpreter, after the caller invalidated compiled code. When the
             * argument types match, it installs fresh cached children and enables txt2obj;
             * otherwise it throws.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    if (arg1Value instanceof Boolean) {
                        boolean arg1Value_ = (boolean) arg1Value;
                        inliningTarget__ = this;
                        {
                            // insert adopts the new EqualNode as a child of this node so it
                            // becomes part of the tree. The null check enforces the never-default
                            // rule for this cache.
                            TruffleString.EqualNode equalNode__ = (TruffleString.EqualNode) this.insert((TruffleString.EqualNode.create()));
                            Objects.requireNonNull(equalNode__, "Specialization 'txt2obj(TruffleString, boolean, Node, EqualNode, PythonObjectFactory, Lazy)' cache 'equalNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            // The fence orders the child's initializing writes before the field
                            // write. Without it, another thread reading equalNode_ on the fast
                            // path could see a partly built node.
                            VarHandle.storeStoreFence();
                            this.equalNode_ = equalNode__;
                            PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                            Objects.requireNonNull(factory__, "Specialization 'txt2obj(TruffleString, boolean, Node, EqualNode, PythonObjectFactory, Lazy)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                            VarHandle.storeStoreFence();
                            this.factory_ = factory__;
                            // The bit is set only after both children are stored, so a thread that
                            // sees it set also finds non-null children. The local copy is updated
                            // together with the field.
                            state_0 = state_0_ = state_0 | 0b1;
                            return txt2obj(arg0Value_, arg1Value_, inliningTarget__, equalNode__, factory__, INLINED_RAISE_NODE_);
                        }
                    }
                }
                // Reached when arg0Value is not a TruffleString or arg1Value is not a Boolean. The
                // Node array holds nulls because this node has no child argument nodes to report.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Reports UNINITIALIZED until bit 0 is set and MONOMORPHIC afterwards. A polymorphic
             * state never arises because there is only one specialization.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Updater over state_0_, found by name through this class's lookup. Renaming the field
             * would make class initialization fail.
             */
            private static final InlineSupport.StateField STATE_0_Txt2ObjNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined raise node shared by every Txt2ObjNodeGen. It owns one state bit starting at
             * bit 1 of state_0_, plus the raiseNode__field1_ reference, so its per-node data lives
             * in whichever node is passed as the inlining target.
             */
            private static final PRaiseNode.Lazy INLINED_RAISE_NODE_ = PRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PRaiseNode.Lazy.class, STATE_0_Txt2ObjNode_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "raiseNode__field1_", Node.class)));
        }
    }

    /**
     * Factory for the Nid2Obj builtin, built the same way as the Txt2Obj factory but for a node
     * that takes one value argument.
     */
    @GeneratedBy(SSLModuleBuiltins.Nid2ObjNode.class)
    static final class Nid2ObjNodeFactory implements NodeFactory<SSLModuleBuiltins.Nid2ObjNode> {

        private Nid2ObjNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.Nid2ObjNode> getNodeClass() {
            return SSLModuleBuiltins.Nid2ObjNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node entry for the single value passed to execute.
            return Arrays.asList(
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.Nid2ObjNode createNode(Object... arguments) {
            // As with the other zero-argument factories, any supplied argument is rejected with
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.Nid2ObjNode> getInstance() {
            return NID2_OBJ_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.Nid2ObjNode create() {
            return new Nid2ObjNodeGen();
        }

        private static final Nid2ObjNodeFactory NID2_OBJ_NODE_FACTORY_INSTANCE = new Nid2ObjNodeFactory();

        /**
         * Node that passes its argument to nid2obj with no type guard, so specialization cannot
         * fail because of the argument's type.
         */
        @GeneratedBy(SSLModuleBuiltins.Nid2ObjNode.class)
        static final class Nid2ObjNodeGen extends SSLModuleBuiltins.Nid2ObjNode {

            /**
             * Nonzero once raiseNode_ has been installed; bit 0 is the only bit ever set.
             */
            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private Nid2ObjNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Any nonzero state counts as active. The null check on raiseNode_ also guards the
                // fast path.
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return nid2obj(arg0Value, raiseNode__);
                    }
                }
                // On the first call the state is zero, so execution leaves compiled code before
                // the state is written.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Unlike Txt2ObjNodeGen there is no type test and no throw of its own. Every call that
             * reaches here installs a new PRaiseNode and then runs nid2obj.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'nid2obj(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // Publishes the child only after it is fully built, so a fast-path reader on
                // another thread sees a complete node.
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // From here on execute takes the fast path.
                state_0 = state_0_ = state_0 | 0b1;
                return nid2obj(arg0Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                // Any nonzero state means the single specialization is active.
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for the RandStatus builtin. Unlike the zero-argument factories, its single node
     * signature takes a ReadArgumentNode array.
     */
    @GeneratedBy(SSLModuleBuiltins.RandStatusNode.class)
    static final class RandStatusNodeFactory implements NodeFactory<SSLModuleBuiltins.RandStatusNode> {

        private RandStatusNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.RandStatusNode> getNodeClass() {
            return SSLModuleBuiltins.RandStatusNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty: execute receives only the frame and no value arguments.
            return Arrays.asList(
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with a single ReadArgumentNode[] parameter, matching
            // create(ReadArgumentNode[]).
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class
                )
            );
        }

        @Override
        public SSLModuleBuiltins.RandStatusNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode[]; a null
            // element passes the check and reaches create as a null array. Any other count or type
            // throws IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.RandStatusNode> getInstance() {
            return RAND_STATUS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.RandStatusNode create(final ReadArgumentNode[] arguments) {
            return new RandStatusNodeGen(arguments);
        }

        private static final RandStatusNodeFactory RAND_STATUS_NODE_FACTORY_INSTANCE = new RandStatusNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.RandStatusNode.class)
        static final class RandStatusNodeGen extends SSLModuleBuiltins.RandStatusNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private RandStatusNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Fast path once the raise node exists; otherwise fall back to specialization.
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return randStatus(raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            /**
             * Always succeeds: it installs a PRaiseNode, publishes it, marks the state active and
             * runs randStatus.
             */
            private Object executeAndSpecialize() {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'randStatus(PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Set after the child is stored, so later calls find it on the fast path.
                state_0 = state_0_ = state_0 | 0b1;
                return randStatus(raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for RandAdd, which takes two value arguments and no constructor arguments.
     */
    @GeneratedBy(SSLModuleBuiltins.RandAddNode.class)
    static final class RandAddNodeFactory implements NodeFactory<SSLModuleBuiltins.RandAddNode> {

        private RandAddNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.RandAddNode> getNodeClass() {
            return SSLModuleBuiltins.RandAddNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node entries, for arg0Value and arg1Value of execute.
            return Arrays.asList(
                Node.class,
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.RandAddNode createNode(Object... arguments) {
            // Zero constructor arguments only; anything else throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.RandAddNode> getInstance() {
            return RAND_ADD_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.RandAddNode create() {
            return new RandAddNodeGen();
        }

        private static final RandAddNodeFactory RAND_ADD_NODE_FACTORY_INSTANCE = new RandAddNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.RandAddNode.class)
        static final class RandAddNodeGen extends SSLModuleBuiltins.RandAddNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private RandAddNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // Nonzero state plus a non-null raiseNode_ selects the fast path.
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return randAdd(arg0Value, arg1Value, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Both arguments pass through unchanged. With no type test, this path never throws
             * UnsupportedSpecializationException itself.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'randAdd(Object, Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                // Enables the fast path for later calls.
                state_0 = state_0_ = state_0 | 0b1;
                return randAdd(arg0Value, arg1Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for RandBytes, with one value argument and no constructor arguments.
     */
    @GeneratedBy(SSLModuleBuiltins.RandBytesNode.class)
    static final class RandBytesNodeFactory implements NodeFactory<SSLModuleBuiltins.RandBytesNode> {

        private RandBytesNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.RandBytesNode> getNodeClass() {
            return SSLModuleBuiltins.RandBytesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.RandBytesNode createNode(Object... arguments) {
            // Zero constructor arguments only; anything else throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.RandBytesNode> getInstance() {
            return RAND_BYTES_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.RandBytesNode create() {
            return new RandBytesNodeGen();
        }

        private static final RandBytesNodeFactory RAND_BYTES_NODE_FACTORY_INSTANCE = new RandBytesNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.RandBytesNode.class)
        static final class RandBytesNodeGen extends SSLModuleBuiltins.RandBytesNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private RandBytesNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Fast path once the raise node is installed.
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return randBytes(arg0Value, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Installs the raise node, publishes it with a fence, sets bit 0 and runs randBytes.
             * It accepts any argument.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'randBytes(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                state_0 = state_0_ = state_0 | 0b1;
                return randBytes(arg0Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for RandPseudoBytes, with the same shape as the RandBytes factory.
     */
    @GeneratedBy(SSLModuleBuiltins.RandPseudoBytesNode.class)
    static final class RandPseudoBytesNodeFactory implements NodeFactory<SSLModuleBuiltins.RandPseudoBytesNode> {

        private RandPseudoBytesNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.RandPseudoBytesNode> getNodeClass() {
            return SSLModuleBuiltins.RandPseudoBytesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.RandPseudoBytesNode createNode(Object... arguments) {
            // Zero constructor arguments only; anything else throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.RandPseudoBytesNode> getInstance() {
            return RAND_PSEUDO_BYTES_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.RandPseudoBytesNode create() {
            return new RandPseudoBytesNodeGen();
        }

        private static final RandPseudoBytesNodeFactory RAND_PSEUDO_BYTES_NODE_FACTORY_INSTANCE = new RandPseudoBytesNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.RandPseudoBytesNode.class)
        static final class RandPseudoBytesNodeGen extends SSLModuleBuiltins.RandPseudoBytesNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private RandPseudoBytesNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Fast path once the raise node is installed.
                if (state_0 != 0 /* is-active */) {
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return randPseudoBytes(arg0Value, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Installs the raise node, publishes it with a fence, sets bit 0 and runs
             * randPseudoBytes with the unchecked argument.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                Objects.requireNonNull(raiseNode__, "Specialization 'randPseudoBytes(Object, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.raiseNode_ = raiseNode__;
                state_0 = state_0_ = state_0 | 0b1;
                return randPseudoBytes(arg0Value, raiseNode__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for GetDefaultVerifyPaths. Like the RandStatus factory, it takes a ReadArgumentNode
     * array and has an empty execution signature.
     */
    @GeneratedBy(SSLModuleBuiltins.GetDefaultVerifyPathsNode.class)
    static final class GetDefaultVerifyPathsNodeFactory implements NodeFactory<SSLModuleBuiltins.GetDefaultVerifyPathsNode> {

        private GetDefaultVerifyPathsNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.GetDefaultVerifyPathsNode> getNodeClass() {
            return SSLModuleBuiltins.GetDefaultVerifyPathsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                    ReadArgumentNode[].class
                )
            );
        }

        @Override
        public SSLModuleBuiltins.GetDefaultVerifyPathsNode createNode(Object... arguments) {
            // Exactly one argument that is null or a ReadArgumentNode[]; any other call throws
            // IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.GetDefaultVerifyPathsNode> getInstance() {
            return GET_DEFAULT_VERIFY_PATHS_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.GetDefaultVerifyPathsNode create(final ReadArgumentNode[] arguments) {
            return new GetDefaultVerifyPathsNodeGen(arguments);
        }

        private static final GetDefaultVerifyPathsNodeFactory GET_DEFAULT_VERIFY_PATHS_NODE_FACTORY_INSTANCE = new GetDefaultVerifyPathsNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.GetDefaultVerifyPathsNode.class)
        static final class GetDefaultVerifyPathsNodeGen extends SSLModuleBuiltins.GetDefaultVerifyPathsNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            /**
             * Object factory used by getDefaultPaths; it stays null until the first execution
             * installs it.
             */
            @Child private PythonObjectFactory factory_;

            private GetDefaultVerifyPathsNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                // Fast path once the object factory has been installed.
                if (state_0 != 0 /* is-active */) {
                    PythonObjectFactory factory__ = this.factory_;
                    if (factory__ != null) {
                        return getDefaultPaths(factory__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize();
            }

            /**
             * The result of PythonObjectFactory.create is adopted, checked for null, fenced and
             * stored before the state bit is set, so this path always reaches getDefaultPaths.
             */
            private Object executeAndSpecialize() {
                int state_0 = state_0_;
                PythonObjectFactory factory__ = (PythonObjectFactory) this.insert((PythonObjectFactory.create()));
                Objects.requireNonNull(factory__, "Specialization 'getDefaultPaths(PythonObjectFactory)' cache 'factory' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.factory_ = factory__;
                state_0 = state_0_ = state_0 | 0b1;
                return getDefaultPaths(factory__);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for EnumCertificates, with one value argument and no constructor arguments.
     */
    @GeneratedBy(SSLModuleBuiltins.EnumCertificatesNode.class)
    static final class EnumCertificatesNodeFactory implements NodeFactory<SSLModuleBuiltins.EnumCertificatesNode> {

        private EnumCertificatesNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.EnumCertificatesNode> getNodeClass() {
            return SSLModuleBuiltins.EnumCertificatesNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.EnumCertificatesNode createNode(Object... arguments) {
            // Zero constructor arguments only; anything else throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.EnumCertificatesNode> getInstance() {
            return ENUM_CERTIFICATES_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.EnumCertificatesNode create() {
            return new EnumCertificatesNodeGen();
        }

        private static final EnumCertificatesNodeFactory ENUM_CERTIFICATES_NODE_FACTORY_INSTANCE = new EnumCertificatesNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.EnumCertificatesNode.class)
        static final class EnumCertificatesNodeGen extends SSLModuleBuiltins.EnumCertificatesNode {

            @CompilerDirectives.CompilationFinal private int state_0_;
            @Child private PRaiseNode raiseNode_;

            private EnumCertificatesNodeGen() {
            }

            @Override
            protected Object executeWithoutClinic(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // The fast path needs both an active state and a TruffleString argument.
                if (state_0 != 0 /* is-active */ && arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    PRaiseNode raiseNode__ = this.raiseNode_;
                    if (raiseNode__ != null) {
                        return fail(arg0Value_, raiseNode__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * For a TruffleString it installs the raise node and runs fail. Any other value, null
             * included, skips the body and reaches the throw below without changing the state.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state_0 = state_0_;
                if (arg0Value instanceof TruffleString) {
                    TruffleString arg0Value_ = (TruffleString) arg0Value;
                    PRaiseNode raiseNode__ = (PRaiseNode) this.insert((PRaiseNode.create()));
                    Objects.requireNonNull(raiseNode__, "Specialization 'fail(TruffleString, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.raiseNode_ = raiseNode__;
                    state_0 = state_0_ = state_0 | 0b1;
                    return fail(arg0Value_, raiseNode__);
                }
                // The single-element null Node array reflects that the node has no child argument
                // nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for DecodeCert, with one value argument and no constructor arguments.
     */
    @GeneratedBy(SSLModuleBuiltins.DecodeCertNode.class)
    static final class DecodeCertNodeFactory implements NodeFactory<SSLModuleBuiltins.DecodeCertNode> {

        private DecodeCertNodeFactory() {
        }

        @Override
        public Class<SSLModuleBuiltins.DecodeCertNode> getNodeClass() {
            return SSLModuleBuiltins.DecodeCertNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(
                Node.class
            );
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList(
                )
            );
        }

        @Override
        public SSLModuleBuiltins.DecodeCertNode createNode(Object... arguments) {
            // Zero constructor arguments only; anything else throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<SSLModuleBuiltins.DecodeCertNode> getInstance() {
            return DECODE_CERT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static SSLModuleBuiltins.DecodeCertNode create() {
            return new DecodeCertNodeGen();
        }

        private static final DecodeCertNodeFactory DECODE_CERT_NODE_FACTORY_INSTANCE = new DecodeCertNodeFactory();

        @GeneratedBy(SSLModuleBuiltins.DecodeCertNode.class)
        static final class DecodeCertNodeGen extends SSLModuleBuiltins.DecodeCertNode {

            /**
             * Declared before state_0_ but refers to it only by name, so declaration order does
             * not matter. Renaming the field would break class initialization.
             */
            private static final InlineSupport.StateField STATE_0_DecodeCertNode_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * Inlined construct-and-raise node shared by all instances. Its per-node data lives in
             * one state bit at bit 1 of state_0_ and in the constructAndRaiseNode__field1_
             * reference of the node given as the inlining target.
             */
            private static final PConstructAndRaiseNode.Lazy INLINED_CONSTRUCT_AND_RAISE_NODE_ = PConstructAndRaiseNodeGen.LazyNodeGen.inline(InlineSupport.InlineTarget.create(PConstructAndRaiseNode.Lazy.class, STATE_0_DecodeCertNode_UPDATER.subUpdater(1, 1), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "constructAndRaiseNode__field1_", Node.class)));

            /**
             * Bit 0 marks decode as active; bit 1 belongs to INLINED_CONSTRUCT_AND_RAISE_NODE_,
             * and UnsafeAccessedField allows that node to update it through the updater.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state_0_;
            /**
             * Children that decode uses; each stays null until the first execution installs it.
             */
            @Child private PyUnicodeFSDecoderNode asPath_;
            @Child private TruffleString.ToJavaStringNode toJavaStringNode_;
            @Child private TruffleString.EqualNode eqNode_;
            @Child @InlineSupport.UnsafeAccessedField private Node constructAndRaiseNode__field1_;

            private DecodeCertNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                // Only bit 0 is tested, because bit 1 belongs to the inlined node. The
                // single-child nodes can compare the whole word with zero, but this one cannot.
                if ((state_0 & 0b1) != 0) {
                    PyUnicodeFSDecoderNode asPath__ = this.asPath_;
                    if (asPath__ != null) {
                        TruffleString.ToJavaStringNode toJavaStringNode__ = this.toJavaStringNode_;
                        if (toJavaStringNode__ != null) {
                            TruffleString.EqualNode eqNode__ = this.eqNode_;
                            if (eqNode__ != null) {
                                // Passing this node as the inlining target lets the inlined node
                                // find its bit and reference field here.
                                Node inliningTarget__ = this;
                                return decode(frameValue, arg0Value, inliningTarget__, asPath__, toJavaStringNode__, eqNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                            }
                        }
                    }
                }
                // Leaving compiled code comes first because specialization rewrites the
                // compilation-final state and child fields.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Runs in the interpreter after invalidation. It installs all three children in order,
             * each adopted, null-checked and fenced, then sets bit 0 and calls decode with the
             * same frame. There is no type test, so it never rejects an argument itself.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                {
                    inliningTarget__ = this;
                    PyUnicodeFSDecoderNode asPath__ = (PyUnicodeFSDecoderNode) this.insert((PyUnicodeFSDecoderNodeGen.create()));
                    Objects.requireNonNull(asPath__, "Specialization 'decode(VirtualFrame, Object, Node, PyUnicodeFSDecoderNode, ToJavaStringNode, EqualNode, Lazy)' cache 'asPath' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.asPath_ = asPath__;
                    TruffleString.ToJavaStringNode toJavaStringNode__ = (TruffleString.ToJavaStringNode) this.insert((TruffleString.ToJavaStringNode.create()));
                    Objects.requireNonNull(toJavaStringNode__, "Specialization 'decode(VirtualFrame, Object, Node, PyUnicodeFSDecoderNode, ToJavaStringNode, EqualNode, Lazy)' cache 'toJavaStringNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.toJavaStringNode_ = toJavaStringNode__;
                    TruffleString.EqualNode eqNode__ = (TruffleString.EqualNode) this.insert((TruffleString.EqualNode.create()));
                    Objects.requireNonNull(eqNode__, "Specialization 'decode(VirtualFrame, Object, Node, PyUnicodeFSDecoderNode, ToJavaStringNode, EqualNode, Lazy)' cache 'eqNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    VarHandle.storeStoreFence();
                    this.eqNode_ = eqNode__;
                    // Set only after all three children are stored, so any fast path that sees the
                    // bit also finds them.
                    state_0 = state_0_ = state_0 | 0b1;
                    return decode(frameValue, arg0Value, inliningTarget__, asPath__, toJavaStringNode__, eqNode__, INLINED_CONSTRUCT_AND_RAISE_NODE_);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // The mask matters here: a set bit 1 from the inlined node alone must not make the
                // node look initialized.
                if ((state_0 & 0b1) == 0 /* is-uninitialized */) {
                    return NodeCost.UNINITIALIZED;
                }
                return NodeCost.MONOMORPHIC;
            }
        }
    }
}
