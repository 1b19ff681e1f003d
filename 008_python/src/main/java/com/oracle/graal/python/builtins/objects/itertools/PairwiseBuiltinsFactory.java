/*
 * Builds the Truffle nodes that run the iter and next operations on PPairwise objects, with a node
 * factory for each and a list of both. Each node keeps an int state whose low bits record which
 * specializations are active. execute takes a fast path when a set bit and the argument's shape
 * agree. Any miss leaves compiled code and calls executeAndSpecialize, which creates the cached
 * children, sets the bit and runs the matching method, so later calls stay on the fast path.
 */
package com.oracle.graal.python.builtins.objects.itertools;

import com.oracle.graal.python.builtins.modules.BuiltinFunctions;
import com.oracle.graal.python.builtins.modules.BuiltinFunctionsFactory;
import com.oracle.graal.python.builtins.objects.itertools.PairwiseBuiltins.IterNode;
import com.oracle.graal.python.builtins.objects.itertools.PairwiseBuiltins.NextNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport.InlineTarget;
import com.oracle.truffle.api.dsl.InlineSupport.ReferenceField;
import com.oracle.truffle.api.dsl.InlineSupport.StateField;
import com.oracle.truffle.api.dsl.InlineSupport.UnsafeAccessedField;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Holds the iter and next factories; getFactories at the end hands both to callers as unary
 * builtin node factories.
 */
@GeneratedBy(PairwiseBuiltins.class)
public final class PairwiseBuiltinsFactory {

    @GeneratedBy(PairwiseBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<IterNode> {

        /**
         * One shared instance, returned by getInstance, so every caller gets the same factory
         * object.
         */
        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        @GeneratedBy(PairwiseBuiltins.IterNode.class)
        public static final class IterNodeGen extends IterNode {

            /**
             * Bit 0 set means iter(PPairwise) has been activated. Being CompilationFinal, compiled
             * code treats it as a constant, which is why every change is preceded by
             * transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private int state_0_;

            private IterNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue,
                            Object self) {
                int state_0 = state_0_;
                // On the first call state_0 is 0, so even a PPairwise falls through to
                // specialization once; after that the bit and the instanceof check alone pick
                // iter.
                if (state_0 != 0 /* is-active iter(PPairwise) */ && self instanceof PPairwise) {
                    PPairwise selfCast_ = (PPairwise) self;
                    return iter(selfCast_);
                }
                // The state is about to change, so compiled code that assumed the old state must
                // be thrown away before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(self);
            }

            private Object executeAndSpecialize(Object self) {
                int state_0 = state_0_;
                if (self instanceof PPairwise) {
                    PPairwise selfCast_ = (PPairwise) self;
                    // The bit is stored before calling iter, so the next execute finds it set even
                    // if iter throws.
                    state_0 = state_0_ = state_0 | 0b1 /* add-active iter(PPairwise) */;
                    return iter(selfCast_);
                }
                // A non-PPairwise receiver leaves the state unchanged, so each such call takes
                // this slow path again and throws.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, self);
            }

            @Override
            public NodeCost getCost() {
                // With a single specialization, any non-zero state counts as monomorphic.
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

        private IterNodeFactory() {
        }

        @Override
        public Class<IterNode> getNodeClass() {
            return IterNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public IterNode createNode(Object... arguments) {
            // Only an empty argument list is accepted, matching the empty node signature reported
            // above.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static IterNode create() {
            return new IterNodeGen();
        }

    }

    @GeneratedBy(PairwiseBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<NextNode> {

        private static final NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new NextNodeFactory();

        @GeneratedBy(PairwiseBuiltins.NextNode.class)
        public static final class NextNodeGen extends NextNode {

            /**
             * Gives the inlined profile below shared access to state_0_, so its state lives in the
             * same int as the specialization bits.
             */
            private static final StateField STATE_0_NextNode_UPDATER = StateField.create(MethodHandles.lookup(), "state_0_");
            /**
             * The profile gets bits 2 through 23 of state_0_ (offset 2, width 22) plus the two
             * Node fields named here. Bits 0 and 1 stay free for the two specialization flags.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_NEXT0_IS_STOP_ITERATION_PROFILE_ = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineTarget.create(
                            BuiltinClassProfiles.IsBuiltinObjectProfile.class,
                            STATE_0_NextNode_UPDATER.subUpdater(2, 22),
                            ReferenceField.create(MethodHandles.lookup(), "next0_isStopIterationProfile__field1_", Node.class),
                            ReferenceField.create(MethodHandles.lookup(), "next0_isStopIterationProfile__field2_", Node.class)));

            /**
             * Bit 0 marks next with a live iterable and bit 1 marks next with a null iterable. The
             * bits above them belong to the inlined StopIteration profile.
             */
            @CompilationFinal @UnsafeAccessedField private int state_0_;
            /**
             * These children are cached for the non-null iterable case and stay null until that
             * case is first specialized.
             */
            @Child private BuiltinFunctions.NextNode next0_nextNode_;
            @Child @UnsafeAccessedField private Node next0_isStopIterationProfile__field1_;
            @Child @UnsafeAccessedField private Node next0_isStopIterationProfile__field2_;
            @Child private PythonObjectFactory next0_factory_;
            /**
             * This child is cached only for the null-iterable case.
             */
            @Child private PRaiseNode next1_raiseNode_;

            private NextNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue,
                            Object pairwise) {
                int state_0 = state_0_;
                // Masking with 0b11 ignores the profile's bits, so only the two specialization
                // flags decide whether the fast path is tried.
                if ((state_0 & 0b11) != 0 /* is-active next(VirtualFrame, PPairwise, Node, BuiltinFunctions.NextNode, IsBuiltinObjectProfile, PythonObjectFactory), next(PPairwise, PRaiseNode) */ && pairwise instanceof PPairwise) {
                    PPairwise pairwiseCast_ = (PPairwise) pairwise;
                    // The choice between the two next methods depends on getIterable() on each
                    // call, so one node can serve a pairwise object both before and after its
                    // iterable becomes null. The null checks on the children guard against seeing
                    // the bit before the fields.
                    if ((state_0 & 0b1) != 0 /* is-active next(VirtualFrame, PPairwise, Node, BuiltinFunctions.NextNode, IsBuiltinObjectProfile, PythonObjectFactory) */ && next0_nextNode_ != null && next0_factory_ != null && pairwiseCast_.getIterable() != null) {
                        // The inlined profile keeps its data in this node, so the node itself is
                        // passed as the inlining target.
                        Node inliningTarget__ = this;
                        return next(frameValue, pairwiseCast_, inliningTarget__, next0_nextNode_, INLINED_NEXT0_IS_STOP_ITERATION_PROFILE_, next0_factory_);
                    }
                    // Handles a pairwise whose getIterable() is null, using only the raise node.
                    if ((state_0 & 0b10) != 0 /* is-active next(PPairwise, PRaiseNode) */ && next1_raiseNode_ != null && pairwiseCast_.getIterable() == null) {
                        return next(pairwiseCast_, next1_raiseNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, pairwise);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object pairwise) {
                int state_0 = state_0_;
                if (pairwise instanceof PPairwise) {
                    PPairwise pairwiseCast_ = (PPairwise) pairwise;
                    // This stays null on the null-iterable path, which does not use the profile.
                    Node inliningTarget__ = null;
                    if (pairwiseCast_.getIterable() != null) {
                        inliningTarget__ = this;
                        // insert adopts the new NextNode as a child of this node before it is
                        // used.
                        BuiltinFunctions.NextNode nextNode__ = this.insert((BuiltinFunctionsFactory.NextNodeFactory.create()));
                        nextNode__ = Objects.requireNonNull(nextNode__,
                                        "Specialization 'next(VirtualFrame, PPairwise, Node, NextNode, IsBuiltinObjectProfile, PythonObjectFactory)' cache 'nextNode' returned a 'null' default value. " +
                                                        "The cache initializer must never return a default value for this cache. " +
                                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        // The fence makes the child fully visible before the field that other
                        // threads' fast paths read is written.
                        VarHandle.storeStoreFence();
                        next0_nextNode_ = nextNode__;
                        PythonObjectFactory factory__ = this.insert((PythonObjectFactory.create()));
                        factory__ = Objects.requireNonNull(factory__,
                                        "Specialization 'next(VirtualFrame, PPairwise, Node, NextNode, IsBuiltinObjectProfile, PythonObjectFactory)' cache 'factory' returned a 'null' default value. " +
                                                        "The cache initializer must never return a default value for this cache. " +
                                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        next0_factory_ = factory__;
                        // The bit is set only after both cached fields are stored, so a fast path
                        // that sees bit 0 also finds both children.
                        state_0 = state_0_ = state_0 | 0b1 /* add-active next(VirtualFrame, PPairwise, Node, BuiltinFunctions.NextNode, IsBuiltinObjectProfile, PythonObjectFactory) */;
                        return next(frameValue, pairwiseCast_, inliningTarget__, nextNode__, INLINED_NEXT0_IS_STOP_ITERATION_PROFILE_, factory__);
                    } else if (pairwiseCast_.getIterable() == null) {
                        // Reached when getIterable() is null; the raise node is cached once and
                        // reused by later fast-path calls.
                        PRaiseNode raiseNode__ = this.insert(PRaiseNode.create());
                        raiseNode__ = Objects.requireNonNull(raiseNode__,
                                        "Specialization 'next(PPairwise, PRaiseNode)' cache 'raiseNode' returned a 'null' default value. " +
                                                        "The cache initializer must never return a default value for this cache. " +
                                                        "Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                        VarHandle.storeStoreFence();
                        next1_raiseNode_ = raiseNode__;
                        // Setting bit 1 alongside a possibly set bit 0 makes the node polymorphic,
                        // so both cases run without further specialization.
                        state_0 = state_0_ = state_0 | 0b10 /* add-active next(PPairwise, PRaiseNode) */;
                        return next(pairwiseCast_, raiseNode__);
                    }
                }
                // Only non-PPairwise arguments get here, since the two branches above cover a null
                // and a non-null iterable.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, pairwise);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                // Both flags clear means neither next method has run yet.
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (((state_0 & 0b11) & ((state_0 & 0b11) - 1)) == 0 /* is-single-active next(VirtualFrame, PPairwise, Node, BuiltinFunctions.NextNode, IsBuiltinObjectProfile, PythonObjectFactory), next(PPairwise, PRaiseNode) */) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

        }

        private NextNodeFactory() {
        }

        @Override
        public Class<NextNode> getNodeClass() {
            return NextNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public NextNode createNode(Object... arguments) {
            // Like IterNodeFactory, any arguments are rejected, since the node takes its input
            // only at execute time.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static NextNode create() {
            return new NextNodeGen();
        }

    }

    public static List<NodeFactory<? extends PythonUnaryBuiltinNode>> getFactories() {
        // The order is the iter factory first, then the next factory.
        return Arrays.asList(IterNodeFactory.getInstance(), NextNodeFactory.getInstance());
    }

}
