/*
 * Builds the specializing nodes behind the zip object's next and iter builtins, along with the
 * factories that create them. Each node keeps a stateBits mask of the cases it has seen. execute
 * tests those bits against the argument and calls the matching case; on a miss it drops to the
 * interpreter, invalidates compiled code and runs executeAndSpecialize, which records the new case
 * and then runs it. The next node chooses its case by whether PGuards.isEmpty holds for the zip's
 * iterator array, and adopts a GetNextNode when the non-empty case is first specialized. The iter
 * node has a single case.
 */
package com.oracle.graal.python.builtins.objects.iterator;

import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.function.builtins.PythonUnaryBuiltinNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PZipBuiltins.class)
public final class PZipBuiltinsFactory {

    @GeneratedBy(PZipBuiltins.NextNode.class)
    public static final class NextNodeFactory implements NodeFactory<PZipBuiltins.NextNode> {

        private static final PZipBuiltinsFactory.NextNodeFactory NEXT_NODE_FACTORY_INSTANCE = new PZipBuiltinsFactory.NextNodeFactory();

        @GeneratedBy(PZipBuiltins.NextNode.class)
        public static final class NextNodeGen extends PZipBuiltins.NextNode {

            /**
             * Stays null until the first non-empty zip reaches executeAndSpecialize, and is then
             * inserted so it is adopted as a child of this node.
             */
            @Child private GetNextNode nextNode;
            /**
             * Bit 0b1 marks the empty case active and bit 0b10 the non-empty case, and both may be
             * set at once. It is volatile because executeAndSpecialize writes it under the lock
             * while execute reads it without one.
             */
            @CompilationFinal private volatile int stateBits;

            private NextNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                if (state_0 != 0 /* is-active execute(VirtualFrame, Object) */ && selfValue instanceof PZip) {
                    PZip selfCast0 = (PZip) selfValue;
                    // Each case runs only if its bit is set and its guard holds. With mask 0b1 and
                    // a non-empty zip, neither branch matches, so control falls through to
                    // specialization.
                    if ((state_0 & 0b1) != 0 /* is-active doEmpty(PZip) */ && (PGuards.isEmpty(selfCast0.getIterators()))) {
                        return doEmpty(selfCast0);
                    }
                    if ((state_0 & 0b10) != 0 /* is-active doNext(VirtualFrame, PZip, GetNextNode) */ && (!PGuards.isEmpty(selfCast0.getIterators()))) {
                        return doNext(frameValue, selfCast0, this.nextNode);
                    }
                }
                // Reached on any miss: before the first call, for a non-PZip argument, or for a
                // zip whose emptiness has no active case yet.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, selfValue);
            }

            /**
             * Runs under the node lock so that concurrent callers cannot both insert a child or
             * lose each other's state bits; the guards mirror those in execute.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object selfValue) {
                Lock next_lock_lock = getLock();
                boolean next_lock_hasLock = true;
                next_lock_lock.lock();
                try {
                    int state_0 = this.stateBits;
                    if (selfValue instanceof PZip) {
                        PZip selfCast0 = (PZip) selfValue;
                        if (PGuards.isEmpty(selfCast0.getIterators())) {
                            this.stateBits = state_0 = state_0 | 0b1 /* add-active doEmpty(PZip) */;
                            // The lock is released before the case runs, and hasLock is cleared so
                            // the finally block does not unlock a second time.
                            next_lock_lock.unlock();
                            next_lock_hasLock = false;
                            return doEmpty(selfCast0);
                        }
                        if (!PGuards.isEmpty(selfCast0.getIterators())) {
                            // The child must be in place before its bit is published, since the
                            // fast path reads this.nextNode as soon as it sees 0b10.
                            this.nextNode = this.insert(GetNextNode.create());
                            this.stateBits = state_0 = state_0 | 0b10 /* add-active doNext(VirtualFrame, PZip, GetNextNode) */;
                            next_lock_lock.unlock();
                            next_lock_hasLock = false;
                            return doNext(frameValue, selfCast0, this.nextNode);
                        }
                    }
                    // Only a non-PZip self gets here, because the two guards together cover every
                    // zip; the single null entry stands for the one argument's child node.
                    throw new UnsupportedSpecializationException(this, new Node[] {
                                    null
                    }, selfValue);
                } finally {
                    if (next_lock_hasLock) {
                        next_lock_lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // Counts the active cases. An empty zip followed by a non-empty one leaves mask
                // 0b11, bitCount 2, which is reported as POLYMORPHIC.
                int size = Integer.bitCount(this.stateBits);
                if (size == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if (size == 1) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        private NextNodeFactory() {
        }

        @Override
        public Class<PZipBuiltins.NextNode> getNodeClass() {
            return PZipBuiltins.NextNode.class;
        }

        @Override
        public PZipBuiltins.NextNode createNode(Object... arguments) {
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

        public static NodeFactory<PZipBuiltins.NextNode> getInstance() {
            return NEXT_NODE_FACTORY_INSTANCE;
        }

        public static PZipBuiltins.NextNode create() {
            return new PZipBuiltinsFactory.NextNodeFactory.NextNodeGen();
        }

    }

    @GeneratedBy(PZipBuiltins.IterNode.class)
    public static final class IterNodeFactory implements NodeFactory<PZipBuiltins.IterNode> {

        private static final PZipBuiltinsFactory.IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new PZipBuiltinsFactory.IterNodeFactory();

        @GeneratedBy(PZipBuiltins.IterNode.class)
        public static final class IterNodeGen extends PZipBuiltins.IterNode {

            /**
             * Only bit 0b1 is ever set, so the cost is either uninitialized or monomorphic. Unlike
             * the next node's mask, this field is not volatile and is updated without a lock;
             * specializing here inserts no child and only ORs in this one bit.
             */
            @CompilationFinal private int stateBits;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object selfValue) {
                int state_0 = this.stateBits;
                if (state_0 != 0 /* is-active execute(VirtualFrame, Object) */ && selfValue instanceof PZip) {
                    PZip selfCast0 = (PZip) selfValue;
                    return PZipBuiltins.IterNode.doPZip(selfCast0);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(selfValue);
            }

            /**
             * Any PZip activates the single case, and anything else has no matching case and
             * throws.
             */
            private Object executeAndSpecialize(Object selfValue) {
                int state_0 = this.stateBits;
                if (selfValue instanceof PZip) {
                    PZip selfCast0 = (PZip) selfValue;
                    this.stateBits = state_0 = state_0 | 0b1 /* add-active doPZip(PZip) */;
                    return PZipBuiltins.IterNode.doPZip(selfCast0);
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
        public Class<PZipBuiltins.IterNode> getNodeClass() {
            return PZipBuiltins.IterNode.class;
        }

        @Override
        public PZipBuiltins.IterNode createNode(Object... arguments) {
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

        public static NodeFactory<PZipBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static PZipBuiltins.IterNode create() {
            return new PZipBuiltinsFactory.IterNodeFactory.IterNodeGen();
        }

    }

    public static List<NodeFactory<? extends PythonUnaryBuiltinNode>> getFactories() {
        // Lists the next factory first, then the iter factory; both produce unary builtin nodes.
        return Arrays.asList(PZipBuiltinsFactory.NextNodeFactory.getInstance(), PZipBuiltinsFactory.IterNodeFactory.getInstance());
    }

}
