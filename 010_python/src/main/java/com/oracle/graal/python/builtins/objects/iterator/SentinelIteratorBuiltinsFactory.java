/*
 * Builds the specializing nodes behind the next and iter builtins of the callable-and-sentinel
 * iterator, along with their factories. The next node has one case: on its first PSentinelIterator
 * it builds an IteratorData holder with a CallNode, a frame profile, a builtin-class error profile
 * and a dispatched PythonObjectLibrary. It then adopts the holder, sets its state bit, and from
 * then on passes those cached helpers to doIterator on every call. The iter node also has one
 * case, calling doPSentinelIterator directly. Misses drop to the interpreter, invalidate compiled
 * code and go through executeAndSpecialize.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SentinelIteratorBuiltins.class)
public final class SentinelIteratorBuiltinsFactory {

    @GeneratedBy(SentinelIteratorBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<SentinelIteratorBuiltins.NextNode> {

        private static final SentinelIteratorBuiltinsFactory.NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new SentinelIteratorBuiltinsFactory.NextNodeFactory();

        @GeneratedBy(SentinelIteratorBuiltins.NextNode.class)
        public static final class NextNodeGen extends SentinelIteratorBuiltins.NextNode {

            /**
             * Holds the four cached helpers. It is null until the first specialization, and the
             * fast path checks that it is non-null rather than trusting the state bit alone.
             */
            @Child private SentinelIteratorBuiltinsFactory.NextNodeFactory.NextNodeGen.IteratorData iteratorCache;
            /**
             * Only bit 0b1 is used. It is volatile because executeAndSpecialize writes it under
             * the lock while execute reads it without one.
             */
            @CompilationFinal private volatile int stateBits;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                if (state_0 != 0 /* is-active execute(VirtualFrame, Object) */ && selfValue instanceof PSentinelIterator) {
                    PSentinelIterator selfCast0 = (PSentinelIterator) selfValue;
                    SentinelIteratorBuiltinsFactory.NextNodeFactory.NextNodeGen.IteratorData s0_ = this.iteratorCache;
                    // A set bit with a holder that is still null is treated as a miss and goes
                    // through specialization again.
                    if (s0_ != null) {
                        return doIterator(frameValue, selfCast0, s0_.callNode_, s0_.hasFrame_, s0_.errorProfile_, s0_.lib_);
                    }
                }
                // Reached before the first call, or for any argument that is not a
                // PSentinelIterator.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                // Taken so that two threads specializing at once do not each install a holder or
                // race on the mask; it is released in finally unless it was already released
                // below.
                Lock iterator_lock_lock = getLock();
                boolean iterator_lock_hasLock = true;
                iterator_lock_lock.lock();
                try {
                    int state_0 = this.stateBits;
                    if (selfValue instanceof PSentinelIterator) {
                        PSentinelIterator selfCast0 = (PSentinelIterator) selfValue;
                        // The holder is itself a node inserted under this one, so the helpers it
                        // adopts through insertAccessor join this node's tree.
                        SentinelIteratorBuiltinsFactory.NextNodeFactory.NextNodeGen.IteratorData s0_ = this.insert(new SentinelIteratorBuiltinsFactory.NextNodeFactory.NextNodeGen.IteratorData());
                        s0_.callNode_ = s0_.insertAccessor(CallNode.create());
                        // A profile is not a node, so it is assigned directly rather than
                        // inserted.
                        s0_.hasFrame_ = ConditionProfile.createBinaryProfile();
                        s0_.errorProfile_ = s0_.insertAccessor(IsBuiltinClassProfile.create());
                        // Uses a dispatched library whose inline cache is as deep as
                        // PythonOptions.getCallSiteInlineCacheMaxDepth, so one library child can
                        // serve receivers of several types.
                        s0_.lib_ = s0_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                        // Assigned after all four helpers are set and before the volatile mask
                        // write, so a reader that sees bit 0b1 also sees the filled holder.
                        this.iteratorCache = s0_;
                        this.stateBits = state_0 = state_0 | 0b1 /* add-active doIterator(VirtualFrame, PSentinelIterator, CallNode, ConditionProfile, IsBuiltinClassProfile, PythonObjectLibrary) */;
                        // Unlocked before doIterator runs so that the call does not hold the node
                        // lock; clearing hasLock stops the finally block from unlocking twice.
                        iterator_lock_lock.unlock();
                        iterator_lock_hasLock = false;
                        return doIterator(frameValue, selfCast0, s0_.callNode_, s0_.hasFrame_, s0_.errorProfile_, s0_.lib_);
                    }
                    // Only a self that is not a PSentinelIterator gets here; the single null
                    // stands for the one argument's child node.
                    throw new UnsupportedSpecializationException(this, new Node[] {
                                    null
                    }, selfValue);
                } finally {
                    if (iterator_lock_hasLock) {
                        iterator_lock_lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // At most one case exists, so the cost is uninitialized or monomorphic, never
                // polymorphic.
                int size = Integer.bitCount(this.stateBits);
                if (size == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            @GeneratedBy(SentinelIteratorBuiltins.NextNode.class)
            private static final class IteratorData extends Node {

                @Child CallNode callNode_;
                @CompilationFinal ConditionProfile hasFrame_;
                @Child IsBuiltinClassProfile errorProfile_;
                @Child PythonObjectLibrary lib_;

                IteratorData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the holder is not counted as a specialization of its own in
                    // cost reports.
                    return NodeCost.NONE;
                }

                /**
                 * Inserts the given node as a child of this node.
                 */
                <T extends Node> T insertAccessor(T nodeValue) {
                    // Needed because Node.insert is protected; the outer node calls this to adopt
                    // each helper under the holder.
                    return super.insert(nodeValue);
                }

            }

        }

        private NextNodeFactory() {
        }

        @Override
        public Class<SentinelIteratorBuiltins.NextNode> getNodeClass() {
            return SentinelIteratorBuiltins.NextNode.class;
        }

        @Override
        public SentinelIteratorBuiltins.NextNode createNode(Object... arguments) {
            // Nodes take no construction arguments, so a non-empty array is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares one creation signature with no parameters, matching createNode.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public static NodeFactory<SentinelIteratorBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        public static SentinelIteratorBuiltins.NextNode create() {
            return new SentinelIteratorBuiltinsFactory.NextNodeFactory.NextNodeGen();
        }

    }

    @GeneratedBy(SentinelIteratorBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<SentinelIteratorBuiltins.IterNode> {

        private static final SentinelIteratorBuiltinsFactory.IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new SentinelIteratorBuiltinsFactory.IterNodeFactory();

        @GeneratedBy(SentinelIteratorBuiltins.IterNode.class)
        public static final class IterNodeGen extends SentinelIteratorBuiltins.IterNode {

            /**
             * Set once to 0b1 on the first PSentinelIterator. It is not volatile and is changed
             * without a lock, as specializing here inserts no child.
             */
            @CompilationFinal private int stateBits;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                // Once the bit is set, any PSentinelIterator is passed straight to the static
                // doPSentinelIterator.
                if (state_0 != 0 /* is-active execute(VirtualFrame, Object) */ && selfValue instanceof PSentinelIterator) {
                    PSentinelIterator selfCast0 = (PSentinelIterator) selfValue;
                    return SentinelIteratorBuiltins.IterNode.doPSentinelIterator(selfCast0);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PSentinelIterator) {
                    PSentinelIterator selfCast0 = (PSentinelIterator) selfValue;
                    // The only case: setting its bit sends every later PSentinelIterator down the
                    // fast path.
                    this.stateBits = state_0 = state_0 | 0b1 /* add-active doPSentinelIterator(PSentinelIterator) */;
                    return SentinelIteratorBuiltins.IterNode.doPSentinelIterator(selfCast0);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {
                                null
                }, selfValue);
            }

            @Override
            public NodeCost getCost() {
                int size = Integer.bitCount(this.stateBits);
                if (size == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }

        private IterNodeFactory() {
        }

        @Override
        public Class<SentinelIteratorBuiltins.IterNode> getNodeClass() {
            return SentinelIteratorBuiltins.IterNode.class;
        }

        @Override
        public SentinelIteratorBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        public static NodeFactory<SentinelIteratorBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static SentinelIteratorBuiltins.IterNode create() {
            return new SentinelIteratorBuiltinsFactory.IterNodeFactory.IterNodeGen();
        }

    }

    public static List<NodeFactory<? extends PythonUnaryBuiltinNode>> getFactories() {
        // Lists the next factory first, then the iter factory.
        return Arrays.asList(SentinelIteratorBuiltinsFactory.NextNodeFactory.getInstance(), SentinelIteratorBuiltinsFactory.IterNodeFactory.getInstance());
    }

    /**
     * Resolved once when the class loads and shared by every next node, each of which draws its
     * own dispatched library instance from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

}
