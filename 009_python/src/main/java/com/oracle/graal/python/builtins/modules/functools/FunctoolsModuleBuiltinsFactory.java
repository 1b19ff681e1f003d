/*
 * Provides the node factories for the functools builtins reduce and cmp_to_key. getFactories hands
 * out one singleton factory for each, and each factory creates its node only with an empty
 * argument list. ReduceNodeGen has no children at first: the first call to execute or execute1
 * creates a GetNextNode and a CallNode, sets bit 0 of state0, and then runs doReduce. Every later
 * call runs doReduce with those children and with helper nodes and profiles whose state is packed
 * into bit ranges of state0 and state1. CmpToKeyNodeGen keeps no state and forwards each call to
 * doConvert.
 */
package com.oracle.graal.python.builtins.modules.functools;

import com.oracle.graal.python.builtins.modules.functools.FunctoolsModuleBuiltins.CmpToKeyNode;
import com.oracle.graal.python.builtins.modules.functools.FunctoolsModuleBuiltins.ReduceNode;
import com.oracle.graal.python.lib.GetNextNode;
import com.oracle.graal.python.lib.PyObjectGetIter;
import com.oracle.graal.python.lib.PyObjectGetIterNodeGen;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.BuiltinClassProfiles;
import com.oracle.graal.python.nodes.object.BuiltinClassProfilesFactory;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.InlineSupport;
import com.oracle.truffle.api.dsl.NeverDefault;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.InlinedConditionProfile;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

@GeneratedBy(FunctoolsModuleBuiltins.class)
public final class FunctoolsModuleBuiltinsFactory {

    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove factories;
        // reduce comes first and cmp_to_key second.
        return Arrays.asList(ReduceNodeFactory.getInstance(), CmpToKeyNodeFactory.getInstance());
    }

    @GeneratedBy(FunctoolsModuleBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<ReduceNode> {

        /**
         * A single stateless instance is shared; new nodes come from create, not from new
         * factories.
         */
        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        private ReduceNodeFactory() {
        }

        @Override
        public Class<ReduceNode> getNodeClass() {
            return ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three entries, one for each executed argument of the node: function, iterable and
            // initial.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single creation signature with no parameters, which matches createNode accepting
            // only an empty argument array.
            return Arrays.asList(
                        Arrays.asList());
        }

        @Override
        public ReduceNode createNode(Object... arguments) {
            // Any arguments at all are rejected with IllegalArgumentException, even ones that
            // would fit no other signature.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static ReduceNode create() {
            return new ReduceNodeGen();
        }

        @GeneratedBy(FunctoolsModuleBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends ReduceNode {

            /**
             * These updaters reach state0 and state1 through the private lookup by field name, so
             * renaming either field breaks class initialization.
             */
            private static final InlineSupport.StateField STATE_0_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state0");
            private static final InlineSupport.StateField STATE_1_UPDATER = InlineSupport.StateField.create(MethodHandles.lookup(), "state1");
            /**
             * The get-iter helper owns 2 bits of state0 starting at bit 1, so bits 1 and 2,
             * because bit 0 is the doReduce active flag. Its two child nodes live in the
             * getIterField1 and getIterField2 slots.
             */
            private static final PyObjectGetIter INLINED_GET_ITER = PyObjectGetIterNodeGen.inline(InlineSupport.InlineTarget.create(PyObjectGetIter.class, STATE_0_UPDATER.subUpdater(1, 2), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIterField1", Node.class), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "getIterField2", Node.class)));
            /**
             * The initial-value profile takes the next 2 bits of state0, bits 3 and 4.
             */
            private static final InlinedConditionProfile INLINED_INITIAL_NO_VALUE_PROFILE = InlinedConditionProfile.inline(InlineSupport.InlineTarget.create(InlinedConditionProfile.class, STATE_0_UPDATER.subUpdater(3, 2)));
            /**
             * The StopIteration profile takes 20 bits of state0 starting at bit 5, bits 5 to 24,
             * so 25 of the 32 bits are now used.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_STOP_ITER_PROFILE = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_0_UPDATER.subUpdater(5, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "stopIterProfileField1", Node.class)));
            /**
             * A further 20 bits would not fit in the 7 bits left in state0 (25 + 20 = 45 > 32), so
             * the TypeError profile uses bits 0 to 19 of state1.
             */
            private static final BuiltinClassProfiles.IsBuiltinObjectProfile INLINED_TYPE_ERROR = BuiltinClassProfilesFactory.IsBuiltinObjectProfileNodeGen.inline(InlineSupport.InlineTarget.create(BuiltinClassProfiles.IsBuiltinObjectProfile.class, STATE_1_UPDATER.subUpdater(0, 20), InlineSupport.ReferenceField.create(MethodHandles.lookup(), "typeErrorField1", Node.class)));

            /**
             * Only bit 0 belongs to this node itself; the other used bits belong to the inlined
             * helpers and are changed only through their updaters.
             */
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state0;
            @CompilerDirectives.CompilationFinal @InlineSupport.UnsafeAccessedField private int state1;
            /**
             * The fields marked UnsafeAccessedField are written through InlineSupport by the
             * inlined helpers, not by code in this class.
             */
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getIterField1;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node getIterField2;
            /**
             * nextNode_ and callNode_ stay null until the first specialization, and the fast paths
             * test them for null before use.
             */
            @Node.Child private GetNextNode nextNode_;
            @Node.Child private CallNode callNode_;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node stopIterProfileField1;
            @Node.Child @InlineSupport.UnsafeAccessedField private Node typeErrorField1;

            private ReduceNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object function, Object iterable, Object initial) {
                int state0_ = this.state0;
                if ((state0_ & 0b1) != 0 /* is-active doReduce(VirtualFrame, Object, Object, Object, Node, PyObjectGetIter, GetNextNode, CallNode, InlinedConditionProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */) {
                    GetNextNode nextNode__ = this.nextNode_;
                    if (nextNode__ != null) {
                        CallNode callNode__ = this.callNode_;
                        if (callNode__ != null) {
                            // Passing this node as the inlining target makes each inlined helper
                            // read and write its bits and child slots in this node's fields.
                            Node inliningTarget = this;
                            return doReduce(frameValue, function, iterable, initial, inliningTarget, INLINED_GET_ITER, nextNode__, callNode__, INLINED_INITIAL_NO_VALUE_PROFILE, INLINED_STOP_ITER_PROFILE, INLINED_TYPE_ERROR);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, function, iterable, initial);
            }

            @Override
            protected Object execute1(VirtualFrame frameValue, Object function, Object iterable, Object initial) {
                int state0_ = this.state0;
                if ((state0_ & 0b1) != 0 /* is-active doReduce(VirtualFrame, Object, Object, Object, Node, PyObjectGetIter, GetNextNode, CallNode, InlinedConditionProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */) {
                    GetNextNode nextNode__ = this.nextNode_;
                    if (nextNode__ != null) {
                        CallNode callNode__ = this.callNode_;
                        if (callNode__ != null) {
                            Node inliningTarget = this;
                            return doReduce(frameValue, function, iterable, initial, inliningTarget, INLINED_GET_ITER, nextNode__, callNode__, INLINED_INITIAL_NO_VALUE_PROFILE, INLINED_STOP_ITER_PROFILE, INLINED_TYPE_ERROR);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, function, iterable, initial);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object function, Object iterable, Object initial) {
                int state0_ = this.state0;
                Node inliningTarget = null;
                inliningTarget = this;
                // insert adopts the new child into this node's tree before it is stored in the
                // field.
                GetNextNode nextNode__ = this.insert(GetNextNode.create());
                Objects.requireNonNull(nextNode__, "Specialization 'doReduce(VirtualFrame, Object, Object, Object, Node, PyObjectGetIter, GetNextNode, CallNode, InlinedConditionProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'nextNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                // The fence publishes the child's own writes before the reference, so another
                // thread never reads a partly built node; the same pattern is repeated for
                // callNode.
                VarHandle.storeStoreFence();
                this.nextNode_ = nextNode__;
                CallNode callNode__ = this.insert(CallNode.create());
                Objects.requireNonNull(callNode__, "Specialization 'doReduce(VirtualFrame, Object, Object, Object, Node, PyObjectGetIter, GetNextNode, CallNode, InlinedConditionProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile)' cache 'callNode' returned a 'null' default value. The cache initializer must never return a default value for this cache. Use @Cached(neverDefault=false) to allow default values for this cached value or make sure the cache initializer never returns 'null'.");
                VarHandle.storeStoreFence();
                this.callNode_ = callNode__;
                // The active bit is set only after both children are stored, so a reader that sees
                // the bit finds both children present.
                state0_ = state0_ | 0b1 /* add-active SpecializationState[0] 'doReduce' */;
                this.state0 = state0_;
                // The call that triggers specialization gets its result from the same doReduce
                // call that the fast path uses.
                return doReduce(frameValue, function, iterable, initial, inliningTarget, INLINED_GET_ITER, nextNode__, callNode__, INLINED_INITIAL_NO_VALUE_PROFILE, INLINED_STOP_ITER_PROFILE, INLINED_TYPE_ERROR);
            }

            @Override
            public NodeCost getCost() {
                int state0_ = this.state0;
                // Only bit 0 decides the cost; the helper bits in state0 and state1 are ignored
                // here.
                if ((state0_ & 0b1) == 0b0 /* is-not-active doReduce(VirtualFrame, Object, Object, Object, Node, PyObjectGetIter, GetNextNode, CallNode, InlinedConditionProfile, IsBuiltinObjectProfile, IsBuiltinObjectProfile) */) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }

    }

    @GeneratedBy(FunctoolsModuleBuiltins.CmpToKeyNode.class)
    public static final class CmpToKeyNodeFactory implements NodeFactory<CmpToKeyNode> {

        private static final CmpToKeyNodeFactory CMP_TO_KEY_NODE_FACTORY_INSTANCE = new CmpToKeyNodeFactory();

        private CmpToKeyNodeFactory() {
        }

        @Override
        public Class<CmpToKeyNode> getNodeClass() {
            return CmpToKeyNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, for the single executed argument cmp.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                        Arrays.asList());
        }

        @Override
        public CmpToKeyNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<CmpToKeyNode> getInstance() {
            return CMP_TO_KEY_NODE_FACTORY_INSTANCE;
        }

        @NeverDefault
        public static CmpToKeyNode create() {
            return new CmpToKeyNodeGen();
        }

        @GeneratedBy(FunctoolsModuleBuiltins.CmpToKeyNode.class)
        public static final class CmpToKeyNodeGen extends CmpToKeyNode {

            private CmpToKeyNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object cmp) {
                // There is no specialization state here; each call goes straight to doConvert, and
                // the frame is not used.
                return doConvert(cmp);
            }

            @Override
            public NodeCost getCost() {
                // With only one path, the cost is always MONOMORPHIC, even before the first call.
                return NodeCost.MONOMORPHIC;
            }

        }

    }
}
