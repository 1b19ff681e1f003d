/*
 * Creates and specializes the node objects behind three generator operations: send, throw and
 * close. Each factory is a single shared instance that builds its node with no arguments. Each
 * node keeps a state int in which bit 0 marks its one specialization as active. The fast path runs
 * only while that bit is set and the receiver is a PGenerator; any other call drops to
 * executeAndSpecialize. Helper nodes are inlined into the owning node: they keep their profile
 * bits in bit ranges of the owner's state ints and their children in the owner's reference fields,
 * found through static InlineTarget descriptors. The shared resume logic keeps a linked list of
 * direct call nodes, one per generator call target, up to a configured depth, and after that
 * switches for good to one generic invoke node.
 */
package com.oracle.graal.python.builtins.objects.generator;

import com.oracle.graal.python.builtins.objects.exception.ExceptionNodes;
import com.oracle.graal.python.builtins.objects.exception.ExceptionNodesFactory;
import com.oracle.graal.python.builtins.objects.exception.PrepareExceptionNode;
import com.oracle.graal.python.builtins.objects.exception.PrepareExceptionNodeGen;
import com.oracle.graal.python.nodes.PRaiseNode.Lazy;
import com.oracle.graal.python.nodes.PRaiseNodeGen;
import com.oracle.graal.python.nodes.call.CallTargetInvokeNode;
import com.oracle.graal.python.nodes.call.GenericInvokeNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles.IsBuiltinObjectProfile;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.DSLSupport;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredField;
import com.oracle.truffle.api.dsl.InlineSupport.RequiredFields;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.DenyReplace;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedBranchProfile;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds one factory for each generator builtin, and the inline factory for the resume node they
 * all share.
 */
@GeneratedBy(CommonGeneratorBuiltins.class)
public final class CommonGeneratorBuiltinsFactory {
    /**
     * Returns the three singleton factories in the order send, throw, close. Arrays.asList gives a
     * fixed-size list, so callers cannot add to it or remove from it.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(CommonGeneratorBuiltinsFactory.SendNodeFactory.getInstance(),
                        CommonGeneratorBuiltinsFactory.ThrowNodeFactory.getInstance(),
                        CommonGeneratorBuiltinsFactory.CloseNodeFactory.getInstance());
    }

    /**
     * Factory for the send builtin. It has no configuration, so one instance serves every caller.
     */
    @GeneratedBy(CommonGeneratorBuiltins.SendNode.class)
    public static final class SendNodeFactory implements NodeFactory<CommonGeneratorBuiltins.SendNode> {
        /**
         * The single instance that getInstance hands out. The constructor below is private, so no
         * other instance can exist.
         */
        private static final SendNodeFactory SEND_NODE_FACTORY_INSTANCE = new SendNodeFactory();

        private SendNodeFactory() {
        }

        @Override
        public Class<CommonGeneratorBuiltins.SendNode> getNodeClass() {
            return CommonGeneratorBuiltins.SendNode.class;
        }

        /**
         * Two operands: the receiver, which must be a PGenerator to specialize, and the value
         * being sent.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class,
                            Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, which matches createNode accepting only an
            // empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CommonGeneratorBuiltins.SendNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException instead of
            // being ignored.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CommonGeneratorBuiltins.SendNode> getInstance() {
            return SEND_NODE_FACTORY_INSTANCE;
        }

        /**
         * Returns a new, unshared node on each call. Every call site needs its own instance
         * because each one keeps its own specialization state and children.
         */
        @NeverDefault
        public static CommonGeneratorBuiltins.SendNode create() {
            return new CommonGeneratorBuiltinsFactory.SendNodeFactory.SendNodeGen();
        }

        /**
         * Send node. It has one specialization, for PGenerator receivers, and hands the resume
         * step to an inlined ResumeGeneratorNode.
         */
        @GeneratedBy(CommonGeneratorBuiltins.SendNode.class)
        public static final class SendNodeGen extends CommonGeneratorBuiltins.SendNode {
            /**
             * Accessor for state_0_. Inlined helpers use it to read and write their slices of this
             * node's state through the inlining target.
             */
            private static final StateField STATE_0_SendNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The resume node is inlined into bits 1 to 26 of state_0_, where subUpdater(1, 26)
             * means an offset of 1 and a width of 26, so bit 0 stays free for the send flag. The
             * four reference fields are looked up by field name, so renaming those fields breaks
             * the lookup. The descriptor is static and shared by every instance; per-node data is
             * reached through the node passed as inliningTarget.
             */
            private static final CommonGeneratorBuiltins.ResumeGeneratorNode INLINED_RESUME_GENERATOR_NODE_ = ResumeGeneratorNodeGen.inline(InlineTarget.create(CommonGeneratorBuiltins.ResumeGeneratorNode.class,
                            SendNodeGen.STATE_0_SendNode_UPDATER.subUpdater(1, 26),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field3_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field4_", Node.class)));
            /**
             * Bit 0 is set once send has specialized; bits 1 to 26 belong to the inlined resume
             * node. It is compilation-final, so compiled code treats it as a constant until
             * invalidation.
             */
            @CompilationFinal
            @UnsafeAccessedField
            private int state_0_;
            /**
             * The four resume fields below are storage for the inlined resume node's children.
             * Only that node's ReferenceField accessors read and write them.
             */
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field1_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field2_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field3_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field4_;

            private SendNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                // Fast path: the flag must already be set and the receiver must be a PGenerator.
                // Any other receiver, or the very first call, falls to the slow path.
                if ((state_0 & 0b1) != 0 /* is-active send */ && arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    // Passing this as inliningTarget lets the static inlined resume node find its
                    // state bits and children inside this node instance.
                    Node inliningTarget__ = this;
                    return send(frameValue, arg0Value_, arg1Value, inliningTarget__, INLINED_RESUME_GENERATOR_NODE_);
                }
                // Invalidates compiled code before the state can change, so no compiled code keeps
                // assuming the old state.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    inliningTarget__ = this;
                    // The flag is stored before send runs. The specialization therefore stays
                    // active even if this first send throws.
                    state_0 = state_0 | 0b1 /* add-active send */;
                    state_0_ = state_0;
                    return send(frameValue, arg0Value_, arg1Value, inliningTarget__, INLINED_RESUME_GENERATOR_NODE_);
                }
                // A non-generator receiver has no specialization. The null entries stand in for
                // child nodes, because the operands are passed to execute rather than produced by
                // child nodes.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
            }

            /**
             * Reports UNINITIALIZED until the first successful specialization and MONOMORPHIC
             * after it, since only one specialization exists.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active send */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the throw builtin. It follows the same singleton and zero-argument creation
     * rules as the send factory.
     */
    @GeneratedBy(CommonGeneratorBuiltins.ThrowNode.class)
    public static final class ThrowNodeFactory implements NodeFactory<CommonGeneratorBuiltins.ThrowNode> {
        private static final ThrowNodeFactory THROW_NODE_FACTORY_INSTANCE = new ThrowNodeFactory();

        private ThrowNodeFactory() {
        }

        @Override
        public Class<CommonGeneratorBuiltins.ThrowNode> getNodeClass() {
            return CommonGeneratorBuiltins.ThrowNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Four operands: the receiver generator followed by the three values that sendThrow
            // receives as arg1 to arg3.
            return Arrays.asList(Node.class,
                            Node.class,
                            Node.class,
                            Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CommonGeneratorBuiltins.ThrowNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CommonGeneratorBuiltins.ThrowNode> getInstance() {
            return THROW_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CommonGeneratorBuiltins.ThrowNode create() {
            return new CommonGeneratorBuiltinsFactory.ThrowNodeFactory.ThrowNodeGen();
        }

        /**
         * Throw node. Its one specialization wires condition and branch profiles, a lazily created
         * PrepareExceptionNode, and inlined resume, traceback and context nodes into sendThrow.
         */
        @GeneratedBy(CommonGeneratorBuiltins.ThrowNode.class)
        public static final class ThrowNodeGen extends CommonGeneratorBuiltins.ThrowNode {
            private static final StateField STATE_0_ThrowNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * A second state word is needed because state_0_ has too few free bits left for the 26
             * bits the resume node asks for.
             */
            private static final StateField STATE_1_ThrowNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
            /**
             * Bits of state_0_ as used below: bit 0 is the throw flag, bits 1-2 hasTb, bits 3-4
             * started, bit 5 invalidTb, bit 6 running, bits 7-10 setTraceback, bits 11-14
             * setContext and bits 15-19 getTraceback. Overlapping these ranges would corrupt
             * profile state.
             */
            private static final InlinedConditionProfile INLINED_HAS_TB_PROFILE_ = InlinedConditionProfile.inline(
                            InlineTarget.create(InlinedConditionProfile.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(1, 2)));
            private static final InlinedConditionProfile INLINED_STARTED_PROFILE_ = InlinedConditionProfile.inline(
                            InlineTarget.create(InlinedConditionProfile.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(3, 2)));
            private static final InlinedBranchProfile INLINED_INVALID_TB_PROFILE_ = InlinedBranchProfile.inline(
                            InlineTarget.create(InlinedBranchProfile.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(5, 1)));
            private static final InlinedBranchProfile INLINED_RUNNING_PROFILE_ = InlinedBranchProfile.inline(
                            InlineTarget.create(InlinedBranchProfile.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(6, 1)));
            /**
             * The resume node takes bits 0 to 25 of state_1_, the whole slice it requires, and
             * four reference fields of its own.
             */
            private static final CommonGeneratorBuiltins.ResumeGeneratorNode INLINED_RESUME_GENERATOR_NODE_ = ResumeGeneratorNodeGen.inline(InlineTarget.create(CommonGeneratorBuiltins.ResumeGeneratorNode.class,
                            ThrowNodeGen.STATE_1_ThrowNode_UPDATER.subUpdater(0, 26),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field3_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field4_", Node.class)));
            /**
             * getTraceback needs five state bits and two child slots. The setTraceback and
             * setContext nodes below each take four bits and one slot.
             */
            private static final ExceptionNodes.GetTracebackNode INLINED_GET_TRACEBACK_NODE_ = ExceptionNodesFactory.GetTracebackNodeGen.inline(
                            InlineTarget.create(
                                            ExceptionNodes.GetTracebackNode.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(15, 5),
                                            ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field1_", Node.class),
                                            ReferenceField.create(MethodHandles.lookup(), "getTracebackNode__field2_", Node.class)));
            private static final ExceptionNodes.SetTracebackNode INLINED_SET_TRACEBACK_NODE_ = ExceptionNodesFactory.SetTracebackNodeGen.inline(
                            InlineTarget.create(
                                            ExceptionNodes.SetTracebackNode.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(7, 4),
                                            ReferenceField.create(MethodHandles.lookup(), "setTracebackNode__field1_", Node.class)));
            private static final ExceptionNodes.SetContextNode INLINED_SET_CONTEXT_NODE_ = ExceptionNodesFactory.SetContextNodeGen.inline(
                            InlineTarget.create(
                                            ExceptionNodes.SetContextNode.class,
                                            ThrowNodeGen.STATE_0_ThrowNode_UPDATER.subUpdater(11, 4),
                                            ReferenceField.create(MethodHandles.lookup(), "setContextNode__field1_", Node.class)));
            @CompilationFinal
            @UnsafeAccessedField
            private int state_0_;
            @CompilationFinal
            @UnsafeAccessedField
            private int state_1_;
            /**
             * An ordinary adopted child, not an inlined one. It is null until the first
             * specialization creates it, so the fast path has to check it.
             */
            @Child
            private PrepareExceptionNode prepareExceptionNode_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field1_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field2_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field3_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field4_;
            @Child
            @UnsafeAccessedField
            private Node getTracebackNode__field1_;
            @Child
            @UnsafeAccessedField
            private Node getTracebackNode__field2_;
            @Child
            @UnsafeAccessedField
            private Node setTracebackNode__field1_;
            @Child
            @UnsafeAccessedField
            private Node setContextNode__field1_;

            private ThrowNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                // Besides the flag, the prepare node read must be non-null. Both conditions
                // together send execution through the fast path; otherwise it falls through to
                // respecialize.
                if ((state_0 & 0b1) != 0 /* is-active sendThrow */ && arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    PrepareExceptionNode prepareExceptionNode__ = this.prepareExceptionNode_;
                    if (prepareExceptionNode__ != null) {
                        Node inliningTarget__ = this;
                        return sendThrow(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_HAS_TB_PROFILE_, INLINED_STARTED_PROFILE_, INLINED_INVALID_TB_PROFILE_, INLINED_RUNNING_PROFILE_, prepareExceptionNode__, INLINED_RESUME_GENERATOR_NODE_, INLINED_GET_TRACEBACK_NODE_, INLINED_SET_TRACEBACK_NODE_, INLINED_SET_CONTEXT_NODE_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value, Object arg3Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    inliningTarget__ = this;
                    // insert adopts the new node as a child of this node, so it becomes part of
                    // the tree before it is used.
                    PrepareExceptionNode prepareExceptionNode__ = this.insert(PrepareExceptionNodeGen.create());
                    // Enforces the rule that this cache may never hold its default value null,
                    // because null is what marks the field as uninitialized.
                    Objects.requireNonNull(prepareExceptionNode__,"Specialization 'sendThrow(VirtualFrame, PGenerator, Object, Object, Object, Node, InlinedConditionProfile, InlinedConditionProfile, InlinedBranchProfile, InlinedBranchProfile, PrepareExceptionNode, ResumeGeneratorNode, GetTracebackNode, SetTracebackNode, SetContextNode)' cache 'prepareExceptionNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence orders the child's construction before its publication. A thread
                    // that sees the non-null field then also sees a fully built node.
                    VarHandle.storeStoreFence();
                    // The field is written before the flag is set, so the fast path never finds
                    // the flag set while the prepare node is still missing.
                    this.prepareExceptionNode_ = prepareExceptionNode__;
                    state_0 = state_0 | 0b1 /* add-active sendThrow */;
                    state_0_ = state_0;
                    return sendThrow(frameValue, arg0Value_, arg1Value, arg2Value, arg3Value, inliningTarget__, INLINED_HAS_TB_PROFILE_, INLINED_STARTED_PROFILE_, INLINED_INVALID_TB_PROFILE_, INLINED_RUNNING_PROFILE_, prepareExceptionNode__, INLINED_RESUME_GENERATOR_NODE_, INLINED_GET_TRACEBACK_NODE_, INLINED_SET_TRACEBACK_NODE_, INLINED_SET_CONTEXT_NODE_);
                }
                // Any receiver that is not a PGenerator is rejected. The four null entries match
                // the four operands that have no child node.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null, null}, arg0Value, arg1Value, arg2Value, arg3Value);
            }

            /**
             * Same cost rule as send: UNINITIALIZED before bit 0 of state_0_ is set and
             * MONOMORPHIC after.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active sendThrow */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the close builtin, with the same singleton and zero-argument creation rules as
     * the other two factories.
     */
    @GeneratedBy(CommonGeneratorBuiltins.CloseNode.class)
    public static final class CloseNodeFactory implements NodeFactory<CommonGeneratorBuiltins.CloseNode> {
        private static final CloseNodeFactory CLOSE_NODE_FACTORY_INSTANCE = new CloseNodeFactory();

        private CloseNodeFactory() {
        }

        @Override
        public Class<CommonGeneratorBuiltins.CloseNode> getNodeClass() {
            return CommonGeneratorBuiltins.CloseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Only one operand: the generator to close.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public CommonGeneratorBuiltins.CloseNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CommonGeneratorBuiltins.CloseNode> getInstance() {
            return CLOSE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CommonGeneratorBuiltins.CloseNode create() {
            return new CommonGeneratorBuiltinsFactory.CloseNodeFactory.CloseNodeGen();
        }

        /**
         * Close node. It inlines two builtin-type profiles, a condition profile and the resume
         * node, spread over three state words.
         */
        @GeneratedBy(CommonGeneratorBuiltins.CloseNode.class)
        public static final class CloseNodeGen extends CommonGeneratorBuiltins.CloseNode {
            private static final StateField STATE_0_CloseNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            private static final StateField STATE_1_CloseNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_1_");
            private static final StateField STATE_2_CloseNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_2_");
            /**
             * Layout: state_0_ bit 0 is the close flag, bits 1-20 the GeneratorExit profile and
             * bits 21-22 the started profile; state_1_ bits 0-19 hold the StopIteration profile;
             * state_2_ bits 0-25 hold the resume node. The flag, 20 and 26 bits cannot fit into
             * one int together, which is why three words are used.
             */
            private static final IsBuiltinObjectProfile INLINED_IS_GENERATOR_EXIT_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class,
                            CloseNodeGen.STATE_0_CloseNode_UPDATER.subUpdater(1, 20),
                            ReferenceField.create(MethodHandles.lookup(), "isGeneratorExit__field1_", Node.class)));
            private static final IsBuiltinObjectProfile INLINED_IS_STOP_ITERATION_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class,
                            CloseNodeGen.STATE_1_CloseNode_UPDATER.subUpdater(0, 20),
                            ReferenceField.create(MethodHandles.lookup(), "isStopIteration__field1_", Node.class)));
            private static final CommonGeneratorBuiltins.ResumeGeneratorNode INLINED_RESUME_GENERATOR_NODE_ = ResumeGeneratorNodeGen.inline(InlineTarget.create(CommonGeneratorBuiltins.ResumeGeneratorNode.class,
                            CloseNodeGen.STATE_2_CloseNode_UPDATER.subUpdater(0, 26),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field2_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field3_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "resumeGeneratorNode__field4_", Node.class)));
            private static final InlinedConditionProfile INLINED_IS_STARTED_PORFILE_ = InlinedConditionProfile.inline(
                            InlineTarget.create(InlinedConditionProfile.class,
                                            CloseNodeGen.STATE_0_CloseNode_UPDATER.subUpdater(21, 2)));
            @CompilationFinal
            @UnsafeAccessedField
            private int state_0_;
            @CompilationFinal
            @UnsafeAccessedField
            private int state_1_;
            @CompilationFinal
            @UnsafeAccessedField
            private int state_2_;
            @Child
            @UnsafeAccessedField
            private Node isGeneratorExit__field1_;
            @Child
            @UnsafeAccessedField
            private Node isStopIteration__field1_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field1_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field2_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field3_;
            @Child
            @UnsafeAccessedField
            private Node resumeGeneratorNode__field4_;

            private CloseNodeGen() {
            }

            /**
             * Same pattern as the other nodes: the fast path needs the flag and a PGenerator
             * receiver, and anything else goes to specialization after invalidation.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                if ((state_0 & 0b1) != 0 /* is-active close */ && arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    Node inliningTarget__ = this;
                    return close(frameValue, arg0Value_, inliningTarget__, INLINED_IS_GENERATOR_EXIT_, INLINED_IS_STOP_ITERATION_, INLINED_RESUME_GENERATOR_NODE_, INLINED_IS_STARTED_PORFILE_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                int state_0 = state_0_;
                Node inliningTarget__ = null;
                if (arg0Value instanceof PGenerator) {
                    PGenerator arg0Value_ = (PGenerator) arg0Value;
                    inliningTarget__ = this;
                    // The flag is set before close runs, so it stays set even if close throws.
                    state_0 = state_0 | 0b1 /* add-active close */;
                    state_0_ = state_0;
                    return close(frameValue, arg0Value_, inliningTarget__, INLINED_IS_GENERATOR_EXIT_, INLINED_IS_STOP_ITERATION_, INLINED_RESUME_GENERATOR_NODE_, INLINED_IS_STARTED_PORFILE_);
                }
                // Only PGenerator receivers are supported, so any other receiver raises the
                // specialization error.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1) == 0 /* is-not-active close */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Holds the inline factory for ResumeGeneratorNode, which the send, throw and close nodes all
     * embed in their own fields.
     */
    @GeneratedBy(CommonGeneratorBuiltins.ResumeGeneratorNode.class)
    static final class ResumeGeneratorNodeGen {
        /**
         * Accessor for the per-entry profile bits in CachedData. It uses CachedData's own lookup
         * because cached_state_0_ is private to that class.
         */
        private static final StateField CACHED__RESUME_GENERATOR_NODE_CACHED_STATE_0_UPDATER = StateField.create(CachedData.lookup_(), "cached_state_0_");

        /**
         * The required fields come in a fixed order, and the constructor reads them by index: the
         * 26 state bits, then the cache list head, the generic call node, and the generic
         * error-profile and raise-node slots.
         */
        @NeverDefault
        public static CommonGeneratorBuiltins.ResumeGeneratorNode inline(@RequiredFields({
                        @RequiredField(bits = 26, value = StateField.class),
                        @RequiredField(type = Node.class, value = ReferenceField.class),
                        @RequiredField(type = Node.class, value = ReferenceField.class),
                        @RequiredField(type = Node.class, value = ReferenceField.class),
                        @RequiredField(type = Node.class, value = ReferenceField.class),
        }) InlineTarget target) {
            return new ResumeGeneratorNodeGen.Inlined(target);
        }

        @DenyReplace
        @GeneratedBy(CommonGeneratorBuiltins.ResumeGeneratorNode.class)
        private static final class Inlined extends CommonGeneratorBuiltins.ResumeGeneratorNode {
            /**
             * Owner state bits: bit 0 cached active, bit 1 generic active, bits 2-3 hasFrame, bit
             * 4 return, bits 5-24 error and bit 25 raise. That is 26 bits in total, offsets 0 to
             * 25.
             */
            private final StateField state_0_;
            private final ReferenceField<CachedData> cached_cache;
            private final ReferenceField<GenericInvokeNode> generic_call_;
            private final ReferenceField<Node> generic_errorProfile__field1_;
            private final ReferenceField<Node> generic_raiseNode__field1_;
            /**
             * These three cached profiles are bound to fields inside CachedData, not the owner.
             * Each cache entry therefore keeps its own profile state, because cached() receives
             * the entry as its node.
             */
            private final InlinedBranchProfile cached_returnProfile_;
            private final IsBuiltinObjectProfile cached_errorProfile_;
            private final Lazy cached_raiseNode_;
            private final InlinedConditionProfile generic_hasFrameProfile_;
            private final InlinedBranchProfile generic_returnProfile_;
            private final IsBuiltinObjectProfile generic_errorProfile_;
            private final Lazy generic_raiseNode_;

            private Inlined(InlineTarget target) {
                super();
                // Only valid when the target asks for this node type. A target built for another
                // class would map fields wrongly.
                assert target.getTargetClass().isAssignableFrom(CommonGeneratorBuiltins.ResumeGeneratorNode.class);
                state_0_ = target.getState(0, 26);
                // Indexes 1 to 4 follow the order in the RequiredFields annotation on inline;
                // index 0 is the state field read above.
                cached_cache = target.getReference(1, CachedData.class);
                generic_call_ = target.getReference(2, GenericInvokeNode.class);
                generic_errorProfile__field1_ = target.getReference(3, Node.class);
                generic_raiseNode__field1_ = target.getReference(4, Node.class);
                cached_returnProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, CACHED__RESUME_GENERATOR_NODE_CACHED_STATE_0_UPDATER.subUpdater(0, 1)));
                cached_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, CACHED__RESUME_GENERATOR_NODE_CACHED_STATE_0_UPDATER.subUpdater(1, 20), InlineSupport.ReferenceField.create(CachedData.lookup_(), "cached_errorProfile__field1_", Node.class)));
                cached_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, CACHED__RESUME_GENERATOR_NODE_CACHED_STATE_0_UPDATER.subUpdater(21, 1), InlineSupport.ReferenceField.create(CachedData.lookup_(), "cached_raiseNode__field1_", Node.class)));
                // The generic profiles sit on owner state bits 2 to 25. The error-profile and
                // raise-node slots use the owner's reference fields 3 and 4.
                generic_hasFrameProfile_ = InlinedConditionProfile.inline(InlineTarget.create(InlinedConditionProfile.class, state_0_.subUpdater(2, 2)));
                generic_returnProfile_ = InlinedBranchProfile.inline(InlineTarget.create(InlinedBranchProfile.class, state_0_.subUpdater(4, 1)));
                generic_errorProfile_ = IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(IsBuiltinObjectProfile.class, state_0_.subUpdater(5, 20), generic_errorProfile__field1_));
                generic_raiseNode_ = PRaiseNodeGen.LazyNodeGen.inline(InlineTarget.create(Lazy.class, state_0_.subUpdater(25, 1), generic_raiseNode__field1_));
            }

            /**
             * ExplodeLoop unrolls the walk over the cache list in compiled code. This is bounded
             * because the list never grows past the configured maximum depth.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Node arg0Value, PGenerator arg1Value, Object arg2Value) {
                int state_0 = state_0_.get(arg0Value);
                if ((state_0 & 0b11) != 0 /* is-active cached || generic */) {
                    if ((state_0 & 0b1) != 0 /* is-active cached */) {
                        // New entries are put at the head, so the walk goes from the newest call
                        // target to the oldest.
                        for (CachedData s0_ = cached_cache.get(arg0Value); s0_ != null; s0_ = s0_.next_) {
                            // An entry matches when the generator's current call target is the
                            // same as the one its direct call node was built for.
                            if (sameCallTarget(arg1Value.getCurrentCallTarget(), s0_.call_.getCallTarget())) {
                                return cached(frameValue, s0_, arg1Value, arg2Value, s0_.call_, cached_returnProfile_, cached_errorProfile_, cached_raiseNode_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active generic */) {
                        // The null check covers a read that comes before the generic call node has
                        // been published.
                        GenericInvokeNode call__ = generic_call_.get(arg0Value);
                        if (call__ != null) {
                            // Checks, under assertions only, that the generic accessors really
                            // belong to this owner node.
                            assert InlineSupport.validate(arg0Value, state_0_, state_0_, state_0_, generic_errorProfile__field1_, state_0_, generic_raiseNode__field1_);
                            return generic(frameValue, arg0Value, arg1Value, arg2Value, generic_hasFrameProfile_, call__, generic_returnProfile_, generic_errorProfile_, generic_raiseNode_);
                        }
                    }
                }
                // Either nothing is active yet or no cache entry matched and generic is off, so
                // the node has to specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Node arg0Value, PGenerator arg1Value, Object arg2Value) {
                int state_0 = state_0_.get(arg0Value);
                // Keeps the active bits from before this call so the finally block can tell
                // whether the node just went from cached to generic.
                int oldState_0 = state_0 & 0b11 /* extract-active cached || generic */;
                try {
                    // Once generic is active the cache is never tried again, and every later call
                    // goes straight to the generic path.
                    if ((state_0 & 0b10) == 0 /* is-not-active generic */) {
                        // Loops only to retry after another thread changes the list head between
                        // the scan and the compareAndSet.
                        while (true) {
                            int count0_ = 0;
                            // A volatile read so this thread sees the latest list head published
                            // by any thread.
                            CachedData s0_ = cached_cache.getVolatile(arg0Value);
                            CachedData s0_original = s0_;
                            // count0_ ends as the number of entries that did not match. When none
                            // matched, it equals the list length.
                            for (; s0_ != null && !sameCallTarget(arg1Value.getCurrentCallTarget(), s0_.call_.getCallTarget()); s0_ = s0_.next_) {
                                count0_++;
                            }
                            if (s0_ == null) {
                                // A direct call node is built for the generator's current call
                                // target and adopted by the owner before the depth check below.
                                CallTargetInvokeNode call__1 = arg0Value.insert(createDirectCall(arg1Value.getCurrentCallTarget()));
                                // Caching requires the new node to target the same call target and
                                // the list to be below the limit. Example: with a limit of 3 and
                                // three entries that do not match, count0_ is 3, which is not less
                                // than 3, so no entry is added and control goes on to generic.
                                if (sameCallTarget(arg1Value.getCurrentCallTarget(), call__1.getCallTarget()) && count0_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                    // The new entry's next is the head that was scanned, so the
                                    // entry is prepended and the scanned list stays intact behind
                                    // it.
                                    s0_ = arg0Value.insert(new CachedData(s0_original));
                                    s0_.call_ = s0_.insert(call__1);
                                    // Publishes the entry only if the head is unchanged since the
                                    // scan. On a lost race the scan starts again with the new
                                    // head.
                                    if (!cached_cache.compareAndSet(arg0Value, s0_original, s0_)) {
                                        continue;
                                    }
                                    state_0 = state_0 | 0b1 /* add-active cached */;
                                    state_0_.set(arg0Value, state_0);
                                }
                            }
                            // s0_ is either an entry that matched or the one just added. In both
                            // cases the call goes through that entry's own profiles.
                            if (s0_ != null) {
                                return cached(frameValue, s0_, arg1Value, arg2Value, s0_.call_, cached_returnProfile_, cached_errorProfile_, cached_raiseNode_);
                            }
                            // No entry matched and none could be added, so the loop ends and
                            // execution continues to the generic specialization.
                            break;
                        }
                    }
                    // One generic invoke node replaces all direct call nodes and serves any call
                    // target from now on.
                    GenericInvokeNode call__ = arg0Value.insert(GenericInvokeNode.create());
                    Objects.requireNonNull(call__,"Specialization 'generic(VirtualFrame, Node, PGenerator, Object, InlinedConditionProfile, GenericInvokeNode, InlinedBranchProfile, IsBuiltinObjectProfile, Lazy)' cache 'call' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                    // The fence makes the generic node fully visible before it is published
                    // through generic_call_.
                    VarHandle.storeStoreFence();
                    generic_call_.set(arg0Value, call__);
                    // Dropping the list head means the old cache entries are no longer reached by
                    // execute.
                    cached_cache.set(arg0Value, null);
                    // Clears bit 0 and sets bit 1. For example, a state ending in 01 becomes one
                    // ending in 10, and the higher profile bits are left unchanged.
                    state_0 = state_0 & 0xfffffffe /* remove-active cached */ | 0b10 /* add-active generic */;
                    state_0_.set(arg0Value, state_0);
                    assert InlineSupport.validate(arg0Value, state_0_, state_0_, state_0_, generic_errorProfile__field1_, state_0_, generic_raiseNode__field1_);
                    return generic(frameValue, arg0Value, arg1Value, arg2Value, generic_hasFrameProfile_, call__, generic_returnProfile_, generic_errorProfile_, generic_raiseNode_);
                } finally {
                    // The check is skipped on the very first specialization, when oldState_0 is 0,
                    // because there was no earlier state to move away from.
                    if (oldState_0 != 0) {
                        this.checkForPolymorphicSpecialize(arg0Value, oldState_0);
                    }
                }
            }

            private void checkForPolymorphicSpecialize(Node arg0Value, int oldState_0) {
                // Polymorphic specialization is reported only when this call changed the node from
                // not-generic to generic.
                if ((oldState_0 & 0b10) == 0 /* is-not-active generic */ && (state_0_.get(arg0Value) & 0b10) != 0 /* is-active generic */) {
                    arg0Value.reportPolymorphicSpecialize();
                }
            }

            /**
             * The shared descriptor is not a tree node of its own. Returning false keeps it from
             * being adopted into any AST; its data lives in the owner.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }

        /**
         * One cache entry for one call target. It is a Node so that it can be inserted under the
         * owner and own its call node and profile children.
         */
        @DenyReplace
        @GeneratedBy(CommonGeneratorBuiltins.ResumeGeneratorNode.class)
        private static final class CachedData extends Node implements DSLSupport.SpecializationDataNode {
            /**
             * The older entry behind this one. It is a child so the whole chain stays adopted in
             * the owner's tree.
             */
            @Child
            CachedData next_;
            /**
             * Holds this entry's return, error and raise profile bits at offsets 0, 1 to 20 and
             * 21.
             */
            @CompilationFinal
            @UnsafeAccessedField
            private int cached_state_0_;
            /**
             * Direct call node for the call target this entry matches. It is set right after
             * construction and before the entry is published.
             */
            @Child
            CallTargetInvokeNode call_;
            @Child
            @UnsafeAccessedField
            private Node cached_errorProfile__field1_;
            @Child
            @UnsafeAccessedField
            private Node cached_raiseNode__field1_;

            /**
             * Used only when prepending, so next__ is the list head at the time of the scan, or
             * null for the first entry.
             */
            CachedData(CachedData next__) {
                next_ = next__;
            }

            /**
             * A pure data holder, so it reports no cost of its own.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            /**
             * Gives the enclosing class access to the private fields of CachedData when it builds
             * the StateField and ReferenceField accessors for them.
             */
            @SuppressWarnings("static-method")
            private static MethodHandles.Lookup lookup_() {
                return MethodHandles.lookup();
            }
        }
    }
}
