/*
 * Builds the node factories and self-specializing nodes behind the Python array builtins:
 * concatenation, repetition, membership, ordering and equality, str and repr, item get and set,
 * iteration, item size, length and append. getFactories hands out one singleton factory per
 * builtin, and each factory's create makes a fresh node. A node's execute first checks its state_
 * bitset of enabled specializations and otherwise drops into executeAndSpecialize, which tests
 * argument types, inserts the child nodes needed, sets a bit and runs the chosen method. PArray
 * receivers are required except by the item get and set nodes, which fall back to doGeneric.
 */
package com.oracle.graal.python.builtins.objects.array;

import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.runtime.sequence.storage.SequenceStorage;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Outer holder with no state of its own beyond the shared library factory; each builtin gets a
 * nested factory class with a nested node class, and ArrayNoGeneralizationNodeGen stands alone as
 * a node that is not offered through getFactories.
 */
@GeneratedBy(ArrayBuiltins.class)
public final class ArrayBuiltinsFactory {
    /**
     * Resolved once when the class loads and shared by every str and repr node. create(receiver)
     * gives a cached library specialized to that kind of receiver, used for the inline cache
     * entries, while getUncached(receiver) gives the general library used once those caches are
     * abandoned.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the 17 builtin factories in order, in a fixed-size list backed by a new array on
     * each call, so callers cannot add or remove entries. ArrayNoGeneralizationNodeGen is not in
     * the list; it is obtained through its own create or getUncached.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ArrayBuiltinsFactory.AddNodeFactory.getInstance(), ArrayBuiltinsFactory.MulNodeFactory.getInstance(), ArrayBuiltinsFactory.ContainsNodeFactory.getInstance(), ArrayBuiltinsFactory.LtNodeFactory.getInstance(), ArrayBuiltinsFactory.LeNodeFactory.getInstance(), ArrayBuiltinsFactory.GtNodeFactory.getInstance(), ArrayBuiltinsFactory.GeNodeFactory.getInstance(), ArrayBuiltinsFactory.NeNodeFactory.getInstance(), ArrayBuiltinsFactory.EqNodeFactory.getInstance(), ArrayBuiltinsFactory.StrNodeFactory.getInstance(), ArrayBuiltinsFactory.ReprNodeFactory.getInstance(), ArrayBuiltinsFactory.GetItemNodeFactory.getInstance(), ArrayBuiltinsFactory.SetItemNodeFactory.getInstance(), ArrayBuiltinsFactory.IterNodeFactory.getInstance(), ArrayBuiltinsFactory.ItemSizeNodeFactory.getInstance(), ArrayBuiltinsFactory.LenNodeFactory.getInstance(), ArrayBuiltinsFactory.ArrayAppendNodeFactory.getInstance());
    }

    /**
     * Factory for array concatenation. Like every factory below it is a stateless singleton with a
     * private constructor, so all callers share ADD_NODE_FACTORY_INSTANCE, while each create call
     * still yields an independent node with its own specialization state and its own children.
     */
    @GeneratedBy(ArrayBuiltins.AddNode.class)
    static final class AddNodeFactory implements NodeFactory<ArrayBuiltins.AddNode> {
        private static final ArrayBuiltinsFactory.AddNodeFactory ADD_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.AddNodeFactory();

        private AddNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.AddNode> getNodeClass() {
            return ArrayBuiltins.AddNode.class;
        }

        /**
         * One Node entry per execution argument; this binary builtin lists two, the unary
         * factories below list one and the item-assignment factory lists three.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single empty signature states that the node is built with no constructor arguments,
         * which is why createNode below accepts only an empty argument array.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.AddNode createNode(Object... arguments) {
            // Any argument at all is rejected: even a lone null element makes arguments.length 1
            // and yields IllegalArgumentException instead of a node.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        /**
         * Package-private accessor used by getFactories; it never creates a new factory.
         */
        static NodeFactory<ArrayBuiltins.AddNode> getInstance() {
            return ADD_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new, unspecialized node with state_ at 0 and no children, so nodes
         * never share caches.
         */
        public static ArrayBuiltins.AddNode create() {
            return new ArrayBuiltinsFactory.AddNodeFactory.AddNodeGen();
        }

        /**
         * Concatenation node with a single specialization, doPArray, that joins two PArray
         * operands through a ConcatNode child inserted on the first successful call.
         */
        @GeneratedBy(ArrayBuiltins.AddNode.class)
        static final class AddNodeGen extends ArrayBuiltins.AddNode {
            /**
             * Bit 0 set means doPArray is enabled and concatNode_ is ready. The volatile write in
             * the slow path happens after the child is inserted, so a thread that reads a set bit
             * also sees the child. CompilationFinal lets compiled code fold the value as a
             * constant; the transferToInterpreterAndInvalidate call before each slow path discards
             * that code so the changed bit is seen.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Stays null until the first call with two PArray operands; execute reads it only
             * after seeing bit 0, so doPArray is never handed a null child through the fast path.
             */
            @Node.Child
            private SequenceStorageNodes.ConcatNode concatNode_;

            private AddNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The fast path needs both operands to be PArray. A PArray on the left with an int
                // on the right falls through to executeAndSpecialize, where the same type test
                // fails again and UnsupportedSpecializationException is thrown.
                if (state != 0 /* is-active doPArray(PArray, PArray, ConcatNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return doPArray(arg0Value_, arg1Value_, this.concatNode_);
                    }
                }
                // Leaving compiled code here invalidates it, so once the slow path has changed
                // state_ the node is recompiled with the new bit instead of running machine code
                // built for the old one.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Slow path run under the lock from getLock, so two threads specializing one node
             * cannot insert children or update state_ at the same time. The lock is released just
             * before doPArray runs, so the concatenation itself never holds it; hasLock then tells
             * the finally block not to unlock a second time. On the throwing path hasLock is still
             * true and finally releases the lock.
             */
            private PArray executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // insert adopts the new ConcatNode as a child of this node so it joins
                            // the same tree; it is stored before the state bit below is published,
                            // which is what makes the fast path's read of concatNode_ valid.
                            this.concatNode_ = super.insert(SequenceStorageNodes.ConcatNode.create());
                            // Sets bit 0 both in the shared field and in the local copy; for this
                            // single-specialization node the result is always 0b1.
                            state_ = state = state | 0b1 /* add-active doPArray(PArray, PArray, ConcatNode) */;
                            lock.unlock();
                            hasLock = false;
                            return doPArray(arg0Value_, arg1Value_, this.concatNode_);
                        }
                    }
                    // The two null entries stand for the two operands having no child nodes of
                    // their own; the exception carries both offending values.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED before the first specialization and MONOMORPHIC afterwards, because
             * this node has only one specialization to enable and never widens further.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for array repetition, built the same way as the concatenation factory: singleton
     * instance, two execution arguments and a no-argument create.
     */
    @GeneratedBy(ArrayBuiltins.MulNode.class)
    static final class MulNodeFactory implements NodeFactory<ArrayBuiltins.MulNode> {
        private static final ArrayBuiltinsFactory.MulNodeFactory MUL_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.MulNodeFactory();

        private MulNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.MulNode> getNodeClass() {
            return ArrayBuiltins.MulNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.MulNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.MulNode> getInstance() {
            return MUL_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.MulNode create() {
            return new ArrayBuiltinsFactory.MulNodeFactory.MulNodeGen();
        }

        /**
         * Repetition node with one specialization, mul, that uses a RepeatNode child. Only the
         * left operand is type-checked here; the repeat count in arg1Value reaches mul as a plain
         * Object with no test in this class.
         */
        @GeneratedBy(ArrayBuiltins.MulNode.class)
        static final class MulNodeGen extends ArrayBuiltins.MulNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.RepeatNode repeatNode_;

            private MulNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Only arg0Value is tested, so once bit 0 is set an array times 3 and an array
                // times a string both take this path, and what happens to the right operand is up
                // to mul. The frame is forwarded because mul takes a VirtualFrame.
                if (state != 0 /* is-active mul(VirtualFrame, PArray, Object, RepeatNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    return mul(frameValue, arg0Value_, arg1Value, this.repeatNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same lock discipline as the concatenation node: children and state change under the
             * lock, mul runs after it is released, and a left operand that is not a PArray throws
             * UnsupportedSpecializationException with the lock freed in finally.
             */
            private PArray executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        // The RepeatNode is created once and then reused by every later call; a
                        // second slow-path entry is only reached with a non-PArray left operand,
                        // which throws before this line.
                        this.repeatNode_ = super.insert(SequenceStorageNodes.RepeatNode.create());
                        state_ = state = state | 0b1 /* add-active mul(VirtualFrame, PArray, Object, RepeatNode) */;
                        lock.unlock();
                        hasLock = false;
                        return mul(frameValue, arg0Value_, arg1Value, this.repeatNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the membership builtin, with the same singleton and no-argument create shape as
     * the factories above.
     */
    @GeneratedBy(ArrayBuiltins.ContainsNode.class)
    static final class ContainsNodeFactory implements NodeFactory<ArrayBuiltins.ContainsNode> {
        private static final ArrayBuiltinsFactory.ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.ContainsNodeFactory();

        private ContainsNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.ContainsNode> getNodeClass() {
            return ArrayBuiltins.ContainsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.ContainsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.ContainsNode create() {
            return new ArrayBuiltinsFactory.ContainsNodeFactory.ContainsNodeGen();
        }

        /**
         * Membership node: the array is the left operand and the probed value in arg1Value may be
         * any object. Its one specialization, contains, uses a ContainsNode child and returns a
         * boolean that execute widens into its Object result.
         */
        @GeneratedBy(ArrayBuiltins.ContainsNode.class)
        static final class ContainsNodeGen extends ArrayBuiltins.ContainsNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * The membership helper from the sequence storage nodes; null until the first PArray
             * receiver arrives.
             */
            @Node.Child
            private SequenceStorageNodes.ContainsNode containsNode_;

            private ContainsNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Bit 0 plus a PArray receiver is all the fast path checks; the probed value is
                // passed on whatever its type, so testing an int, a string or None against the
                // array all stay on this path.
                if (state != 0 /* is-active contains(VirtualFrame, PArray, Object, ContainsNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    return contains(frameValue, arg0Value_, arg1Value, this.containsNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * The primitive executeBool overloads have no implementation in this node: each throws
             * through shouldNotReachHere, so every membership test has to enter through execute
             * with the array as first argument.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns the boolean from contains directly, which execute then boxes. The child here
             * is obtained through SequenceStorageNodesFactory.ContainsNodeGen.create rather than a
             * create method on SequenceStorageNodes as in the other binary nodes.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        this.containsNode_ = super.insert(SequenceStorageNodesFactory.ContainsNodeGen.create());
                        state_ = state = state | 0b1 /* add-active contains(VirtualFrame, PArray, Object, ContainsNode) */;
                        lock.unlock();
                        hasLock = false;
                        return contains(frameValue, arg0Value_, arg1Value, this.containsNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the less-than builtin; the Le, Gt, Ge and Ne factories below follow the same
     * pattern.
     */
    @GeneratedBy(ArrayBuiltins.LtNode.class)
    static final class LtNodeFactory implements NodeFactory<ArrayBuiltins.LtNode> {
        private static final ArrayBuiltinsFactory.LtNodeFactory LT_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.LtNodeFactory();

        private LtNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.LtNode> getNodeClass() {
            return ArrayBuiltins.LtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.LtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.LtNode create() {
            return new ArrayBuiltinsFactory.LtNodeFactory.LtNodeGen();
        }

        /**
         * Less-than node. The comparison is decided by the CmpNode inserted into eqNode_, here
         * from createLt, and both operands must be PArray. The Le, Gt, Ge and Ne nodes below have
         * the same layout and also call lessThan, differing only in which CmpNode factory their
         * slow path uses.
         */
        @GeneratedBy(ArrayBuiltins.LtNode.class)
        static final class LtNodeGen extends ArrayBuiltins.LtNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Holds whichever comparison CmpNode the slow path inserts, despite the eq prefix; the
             * method called with it stays the same and the child alone selects the operator.
             */
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private LtNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both operands must be PArray; comparing an array with a list fails this test
                // here and then again in the slow path, which throws
                // UnsupportedSpecializationException.
                if (state != 0 /* is-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * None of the primitive executeBool overloads of this node are implemented; each
             * throws through shouldNotReachHere, so only the Object-based execute may be used.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Same locking as the other binary nodes; the boolean returned here is boxed by
             * execute on the first call, just as the fast path boxes later results.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // createLt picks the operator for every later call, because the child
                            // is inserted once and then reused; changing the factory used here
                            // changes what this builtin computes.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createLt());
                            state_ = state = state | 0b1 /* add-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the less-than-or-equal builtin.
     */
    @GeneratedBy(ArrayBuiltins.LeNode.class)
    static final class LeNodeFactory implements NodeFactory<ArrayBuiltins.LeNode> {
        private static final ArrayBuiltinsFactory.LeNodeFactory LE_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.LeNodeFactory();

        private LeNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.LeNode> getNodeClass() {
            return ArrayBuiltins.LeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.LeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.LeNode create() {
            return new ArrayBuiltinsFactory.LeNodeFactory.LeNodeGen();
        }

        /**
         * Less-than-or-equal node: identical shape to the less-than node, with its operator fixed
         * by the CmpNode from createLe.
         */
        @GeneratedBy(ArrayBuiltins.LeNode.class)
        static final class LeNodeGen extends ArrayBuiltins.LeNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private LeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Requires two PArray operands; the result comes from lessThan with the createLe
                // comparator inserted in the slow path.
                if (state != 0 /* is-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // createLe is the only line that distinguishes this node from the
                            // less-than node; the comparator chosen here is what lessThan applies.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createLe());
                            state_ = state = state | 0b1 /* add-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the greater-than builtin.
     */
    @GeneratedBy(ArrayBuiltins.GtNode.class)
    static final class GtNodeFactory implements NodeFactory<ArrayBuiltins.GtNode> {
        private static final ArrayBuiltinsFactory.GtNodeFactory GT_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.GtNodeFactory();

        private GtNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.GtNode> getNodeClass() {
            return ArrayBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.GtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.GtNode create() {
            return new ArrayBuiltinsFactory.GtNodeFactory.GtNodeGen();
        }

        /**
         * Greater-than node sharing the less-than node's layout, with createGt supplying the
         * comparator that lessThan applies.
         */
        @GeneratedBy(ArrayBuiltins.GtNode.class)
        static final class GtNodeGen extends ArrayBuiltins.GtNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private GtNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both operands must be arrays; with bit 0 set, two PArray values go straight to
                // lessThan with the greater-than comparator.
                if (state != 0 /* is-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // createGt fixes the operator; the comparator is stored before bit 0
                            // is published so the fast path never sees the bit without the child.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createGt());
                            state_ = state = state | 0b1 /* add-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the greater-than-or-equal builtin.
     */
    @GeneratedBy(ArrayBuiltins.GeNode.class)
    static final class GeNodeFactory implements NodeFactory<ArrayBuiltins.GeNode> {
        private static final ArrayBuiltinsFactory.GeNodeFactory GE_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.GeNodeFactory();

        private GeNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.GeNode> getNodeClass() {
            return ArrayBuiltins.GeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.GeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.GeNode create() {
            return new ArrayBuiltinsFactory.GeNodeFactory.GeNodeGen();
        }

        /**
         * Greater-than-or-equal node, again the less-than layout, with createGe as the comparator
         * factory.
         */
        @GeneratedBy(ArrayBuiltins.GeNode.class)
        static final class GeNodeGen extends ArrayBuiltins.GeNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private GeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Same two-PArray test as the other ordering nodes; anything else leaves compiled
                // code and reaches the throwing slow path.
                if (state != 0 /* is-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // createGe supplies the comparator used by every later call of this
                            // node.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createGe());
                            state_ = state = state | 0b1 /* add-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the inequality builtin.
     */
    @GeneratedBy(ArrayBuiltins.NeNode.class)
    static final class NeNodeFactory implements NodeFactory<ArrayBuiltins.NeNode> {
        private static final ArrayBuiltinsFactory.NeNodeFactory NE_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.NeNodeFactory();

        private NeNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.NeNode> getNodeClass() {
            return ArrayBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.NeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.NeNode create() {
            return new ArrayBuiltinsFactory.NeNodeFactory.NeNodeGen();
        }

        /**
         * Inequality node with the ordering nodes' layout; its slow path inserts the CmpNode from
         * createEq and hands it to lessThan, the same helper the ordering nodes call.
         */
        @GeneratedBy(ArrayBuiltins.NeNode.class)
        static final class NeNodeGen extends ArrayBuiltins.NeNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private NeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Two PArray operands are required here as in the ordering nodes.
                if (state != 0 /* is-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // The comparator from createEq is inserted once and reused; the result
                            // returned is whatever lessThan computes with it.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createEq());
                            state_ = state = state | 0b1 /* add-active lessThan(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return lessThan(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the equality builtin.
     */
    @GeneratedBy(ArrayBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<ArrayBuiltins.EqNode> {
        private static final ArrayBuiltinsFactory.EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.EqNodeFactory();

        private EqNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.EqNode> getNodeClass() {
            return ArrayBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.EqNode create() {
            return new ArrayBuiltinsFactory.EqNodeFactory.EqNodeGen();
        }

        /**
         * Equality node whose single specialization, eq, compares two PArray operands with the
         * CmpNode from createEq. Besides the Object-returning execute it offers executeWith, which
         * returns a primitive boolean.
         */
        @GeneratedBy(ArrayBuiltins.EqNode.class)
        static final class EqNodeGen extends ArrayBuiltins.EqNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.CmpNode eqNode_;

            private EqNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Both operands must be PArray; eq returns a boolean that this Object-returning
                // entry boxes.
                if (state != 0 /* is-active eq(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return eq(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Boolean-returning entry with the same fast and slow paths as execute, so callers
             * that need a primitive boolean avoid boxing; both entries share one state_ and one
             * eqNode_, so specializing through either enables the other.
             */
            @Override
            protected boolean executeWith(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active eq(VirtualFrame, PArray, PArray, CmpNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (arg1Value instanceof PArray) {
                        PArray arg1Value_ = (PArray) arg1Value;
                        return eq(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if (arg1Value instanceof PArray) {
                            PArray arg1Value_ = (PArray) arg1Value;
                            // Equality comparator inserted once; as in the other comparison nodes
                            // it is stored before bit 0 is set.
                            this.eqNode_ = super.insert(SequenceStorageNodes.CmpNode.createEq());
                            state_ = state = state | 0b1 /* add-active eq(VirtualFrame, PArray, PArray, CmpNode) */;
                            lock.unlock();
                            hasLock = false;
                            return eq(frameValue, arg0Value_, arg1Value_, this.eqNode_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the str builtin of arrays; its node takes only the array, so the execution
     * signature below has one entry.
     */
    @GeneratedBy(ArrayBuiltins.StrNode.class)
    static final class StrNodeFactory implements NodeFactory<ArrayBuiltins.StrNode> {
        private static final ArrayBuiltinsFactory.StrNodeFactory STR_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.StrNodeFactory();

        private StrNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.StrNode> getNodeClass() {
            return ArrayBuiltins.StrNode.class;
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
        public ArrayBuiltins.StrNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.StrNode> getInstance() {
            return STR_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.StrNode create() {
            return new ArrayBuiltinsFactory.StrNodeFactory.StrNodeGen();
        }

        /**
         * Str node with five specializations in state_: bit 0 intstr, bit 1 bytestr and bit 2
         * doublestr, each for one storage kind with its own cache list; bit 3 str with a cached
         * library; bit 4 str with the uncached library. exclude_ marks specializations that have
         * been replaced for good, so the slow path never enables them again.
         */
        @GeneratedBy(ArrayBuiltins.StrNode.class)
        static final class StrNodeGen extends ArrayBuiltins.StrNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Only ever grows: bits 0 to 2 are added when the cached str takes over and bits 0 to
             * 3 when the uncached str does. Example: after the first widening exclude_ is 0b111,
             * after the second 0b1111.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Head of a list of at most two IntstrData entries, newest first; each entry pins one
             * library instance, a GetNameNode and the type name computed when the entry was made.
             */
            @Node.Child
            private StrNodeGen.IntstrData intstr_cache;
            /**
             * Cache list for byte-backed arrays with the same two-entry limit and newest-first
             * order.
             */
            @Node.Child
            private StrNodeGen.BytestrData bytestr_cache;
            /**
             * Cache list for double-backed arrays, filled by the doublestr section of the slow
             * path.
             */
            @Node.Child
            private StrNodeGen.UblestrData ublestr_cache;
            /**
             * Cache list for the storage-independent cached str, also capped at two entries; set
             * to null when the uncached str takes over.
             */
            @Node.Child
            private StrNodeGen.Str0Data str0_cache;

            private StrNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Only PArray values are handled. The checks run in the order intstr, bytestr,
                // doublestr, cached str, uncached str, and the first entry whose library accepts
                // the array and, for the first three, whose storage kind matches, produces the
                // result.
                if (state != 0 /* is-active */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    // 0b11111 covers all five bits, a single test that some specialization is
                    // active before the individual checks.
                    if ((state & 0b11111) != 0/* is-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) || bytestr(PArray, PythonObjectLibrary, GetNameNode, String) || doublestr(PArray, PythonObjectLibrary, GetNameNode, String) || str(PArray, PythonObjectLibrary) || str(PArray, PythonObjectLibrary) */) {
                        if ((state & 0b1) != 0 /* is-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            // ExplodeLoop unrolls this walk at compile time, which works because
                            // the list never has more than two entries and its links are child
                            // fields that change only in the slow path.
                            for (StrNodeGen.IntstrData s1_ = this.intstr_cache; s1_ != null; s1_ = s1_.next_) {
                                // accepts confirms the library in this entry fits this receiver;
                                // the storage test keeps an entry made for an int-backed array
                                // from being used for an array whose storage is not int-backed.
                                if ((s1_.lib_.accepts(arg0Value_)) && PGuards.isIntStorage(arg0Value_)) {
                                    return intstr(arg0Value_, s1_.lib_, s1_.getName_, s1_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            for (StrNodeGen.BytestrData s2_ = this.bytestr_cache; s2_ != null; s2_ = s2_.next_) {
                                if ((s2_.lib_.accepts(arg0Value_)) && PGuards.isByteStorage(arg0Value_)) {
                                    return bytestr(arg0Value_, s2_.lib_, s2_.getName_, s2_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-active doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            for (StrNodeGen.UblestrData s3_ = this.ublestr_cache; s3_ != null; s3_ = s3_.next_) {
                                if ((s3_.lib_.accepts(arg0Value_)) && PGuards.isDoubleStorage(arg0Value_)) {
                                    return doublestr(arg0Value_, s3_.lib_, s3_.getName_, s3_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active str(PArray, PythonObjectLibrary) */) {
                            for (StrNodeGen.Str0Data s4_ = this.str0_cache; s4_ != null; s4_ = s4_.next_) {
                                if (s4_.lib_.accepts(arg0Value_)) {
                                    return str(arg0Value_, s4_.lib_);
                                }
                            }
                        }
                        // Bit 4 means the caches were given up; no guard is needed because the
                        // uncached library takes any receiver, and the call goes through a
                        // boundary method so that path stays out of compiled code.
                        if ((state & 0b10000) != 0 /* is-active str(PArray, PythonObjectLibrary) */) {
                            return str1Boundary(state, arg0Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * TruffleBoundary keeps the uncached library call from being compiled into the caller.
             * This node is set as the current encapsulating node while the uncached library runs,
             * so code reached from it can find the calling node; the previous value is restored in
             * finally even when str throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object str1Boundary(int state, PArray arg0Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary str1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return str(arg0Value_, str1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Runs under the node lock. Each cache section first searches its list, may then add
             * an entry at the head if its guard holds and fewer than two entries exist, and
             * returns, after unlocking, as soon as it has a matching entry. If no storage-specific
             * cache fits, the cached str takes over; if its list is full too, the uncached str
             * takes over permanently.
             */
            private String executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        // Skipped once exclude bit 0 is set, that is after a more general str
                        // specialization replaced intstr.
                        if ((exclude & 0b1) == 0/* is-not-excluded intstr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count1_ = 0;
                            StrNodeGen.IntstrData s1_ = this.intstr_cache;
                            // The list is searched only while bit 0 is active; otherwise the field
                            // is still null, because bit 0 is set together with the first entry,
                            // and count1_ stays 0.
                            if ((state & 0b1) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(arg0Value_)) && PGuards.isIntStorage(arg0Value_)) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    // Counts entries that failed to match, so after a full miss it
                                    // equals the list length.
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                // The limit is two entries. An int-backed array whose library
                                // matches neither of two entries gets no third one: count1_ is 2,
                                // the test fails, s1_ stays null, the byte and double sections
                                // skip it on their storage guards, and it lands in the cached str
                                // section.
                                if (PGuards.isIntStorage(arg0Value_) && count1_ < 2) {
                                    // The new entry takes the current head as its next_ and
                                    // becomes the head, so the most recently added receiver kind
                                    // is checked first.
                                    s1_ = super.insert(new StrNodeGen.IntstrData(this.intstr_cache));
                                    s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s1_.getName_ = s1_.insertAccessor(TypeNodes.GetNameNode.create());
                                    // The type name is looked up once here and kept as a
                                    // compilation-final string, so later calls through this entry
                                    // reuse it instead of asking GetNameNode again.
                                    s1_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s1_.getName_, s1_.lib_);
                                    this.intstr_cache = s1_;
                                    // The bit is published only after the entry, its children and
                                    // its type name are fully set up.
                                    state_ = state = state | 0b1 /* add-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s1_ != null) {
                                // Unlocks before intstr runs so formatting never holds the lock;
                                // clearing hasLock stops the finally block from unlocking twice.
                                lock.unlock();
                                hasLock = false;
                                return intstr(arg0Value_, s1_.lib_, s1_.getName_, s1_.typeName_);
                            }
                        }
                        // Byte section: same search, two-entry limit and head insertion as the int
                        // section, guarded by isByteStorage and state bit 1.
                        if ((exclude & 0b10) == 0/* is-not-excluded bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count2_ = 0;
                            StrNodeGen.BytestrData s2_ = this.bytestr_cache;
                            if ((state & 0b10) != 0) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(arg0Value_)) && PGuards.isByteStorage(arg0Value_)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                if (PGuards.isByteStorage(arg0Value_) && count2_ < 2) {
                                    s2_ = super.insert(new StrNodeGen.BytestrData(this.bytestr_cache));
                                    s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s2_.getName_ = s2_.insertAccessor(TypeNodes.GetNameNode.create());
                                    s2_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s2_.getName_, s2_.lib_);
                                    this.bytestr_cache = s2_;
                                    state_ = state = state | 0b10 /* add-active bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return bytestr(arg0Value_, s2_.lib_, s2_.getName_, s2_.typeName_);
                            }
                        }
                        // Double section, guarded by isDoubleStorage and state bit 2; its entries
                        // use the UblestrData holder.
                        if ((exclude & 0b100) == 0/* is-not-excluded doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count3_ = 0;
                            StrNodeGen.UblestrData s3_ = this.ublestr_cache;
                            if ((state & 0b100) != 0) {
                                while (s3_ != null) {
                                    if ((s3_.lib_.accepts(arg0Value_)) && PGuards.isDoubleStorage(arg0Value_)) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                if (PGuards.isDoubleStorage(arg0Value_) && count3_ < 2) {
                                    s3_ = super.insert(new StrNodeGen.UblestrData(this.ublestr_cache));
                                    s3_.lib_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s3_.getName_ = s3_.insertAccessor(TypeNodes.GetNameNode.create());
                                    s3_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s3_.getName_, s3_.lib_);
                                    this.ublestr_cache = s3_;
                                    state_ = state = state | 0b100 /* add-active doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doublestr(arg0Value_, s3_.lib_, s3_.getName_, s3_.typeName_);
                            }
                        }
                        // Cached str section, reached when no storage-specific section produced an
                        // entry, for example for a long-backed array or a third distinct
                        // int-backed receiver.
                        if ((exclude & 0b1000) == 0/* is-not-excluded str(PArray, PythonObjectLibrary) */) {
                            int count4_ = 0;
                            StrNodeGen.Str0Data s4_ = this.str0_cache;
                            if ((state & 0b1000) != 0) {
                                while (s4_ != null) {
                                    if (s4_.lib_.accepts(arg0Value_)) {
                                        break;
                                    }
                                    s4_ = s4_.next_;
                                    count4_++;
                                }
                            }
                            if (s4_ == null) {
                                // Unlike the first three sections there is no storage guard, so
                                // any PArray gets an entry here as long as the list has fewer than
                                // two.
                                if (count4_ < 2) {
                                    s4_ = super.insert(new StrNodeGen.Str0Data(this.str0_cache));
                                    s4_.lib_ = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    this.str0_cache = s4_;
                                    // Enabling the cached str replaces the storage-specific
                                    // specializations for good: their bits go into exclude_, their
                                    // lists are dropped and their active bits cleared. Example:
                                    // state 0b101 (intstr and doublestr) becomes 0b101 & ~0b111 =
                                    // 0, then 0b1000.
                                    exclude_ = exclude = exclude | 0b111 /* add-excluded intstr, bytestr, doublestr */ ;
                                    this.intstr_cache = null;
                                    this.bytestr_cache = null;
                                    this.ublestr_cache = null;
                                    state &= ~0b111/* remove intstr, bytestr, doublestr */;
                                    state_ = state = state | 0b1000 /* add-active str(PArray, PythonObjectLibrary) */;
                                }
                            }
                            if (s4_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return str(arg0Value_, s4_.lib_);
                            }
                        }
                        // Reached when the cached str list is full with a third receiver kind, or
                        // is excluded: the uncached library then serves every array. All four
                        // cached specializations are excluded, their lists dropped and state
                        // reduced to bit 4, so 0b1000 becomes 0b10000.
                        PythonObjectLibrary str1_lib__ = null;
                        // The encapsulating node is set around getUncached and this first call in
                        // the same way str1Boundary does for later fast-path calls; finally
                        // restores it after the lock has already been released inside the try.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            str1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                            exclude_ = exclude = exclude | 0b1111 /* add-excluded intstr, bytestr, doublestr, cached str */ ;
                            this.intstr_cache = null;
                            this.bytestr_cache = null;
                            this.ublestr_cache = null;
                            this.str0_cache = null;
                            state = state & ~0b1111/* remove intstr, bytestr, doublestr, cached str */;
                            state_ = state = state | 0b10000 /* add-active str(PArray, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return str(arg0Value_, str1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Only non-PArray arguments reach this throw, because for a PArray the
                    // uncached section above always returns.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC only when exactly one bit is set and no cache list holds a second entry.
             * The single-bit test works because subtracting one clears the lowest set bit: 0b100 &
             * 0b011 is 0, while 0b110 & 0b101 is 0b100. One intstr entry gives MONOMORPHIC; two
             * intstr entries, or intstr plus bytestr, give POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0) /* is-single-active */ {
                        StrNodeGen.IntstrData s1_ = this.intstr_cache;
                        StrNodeGen.BytestrData s2_ = this.bytestr_cache;
                        StrNodeGen.UblestrData s3_ = this.ublestr_cache;
                        StrNodeGen.Str0Data s4_ = this.str0_cache;
                        if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One intstr cache entry: a library specialized to the receiver, a name lookup node
             * and the type name fixed at creation. It extends Node so its children are adopted
             * into the tree beneath the str node, and next_ links to the entry that was head
             * before it.
             */
            @GeneratedBy(ArrayBuiltins.StrNode.class)
            private static final class IntstrData extends Node {
                @Node.Child StrNodeGen.IntstrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                IntstrData(StrNodeGen.IntstrData next_) {
                    this.next_ = next_;
                }

                /**
                 * NONE keeps holder entries out of cost reports; the str node's own getCost
                 * accounts for how many entries exist.
                 */
                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    // Adopts the accessor as a child of this entry and returns it with the type it
                    // was passed, so the slow path can assign it straight to a typed field.
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Entry for the bytestr cache, with the same fields and adoption rules as IntstrData.
             */
            @GeneratedBy(ArrayBuiltins.StrNode.class)
            private static final class BytestrData extends Node {
                @Node.Child StrNodeGen.BytestrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                BytestrData(StrNodeGen.BytestrData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Entry for the doublestr cache, same layout as the int and byte entries.
             */
            @GeneratedBy(ArrayBuiltins.StrNode.class)
            private static final class UblestrData extends Node {
                @Node.Child StrNodeGen.UblestrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                UblestrData(StrNodeGen.UblestrData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Entry for the cached str: only a library, since that specialization needs neither a
             * name lookup nor a type name.
             */
            @GeneratedBy(ArrayBuiltins.StrNode.class)
            private static final class Str0Data extends Node {
                @Node.Child StrNodeGen.Str0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                Str0Data(StrNodeGen.Str0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }
        }
    }

    /**
     * Factory for the repr builtin; the node it builds matches the str node above entry for entry.
     */
    @GeneratedBy(ArrayBuiltins.ReprNode.class)
    static final class ReprNodeFactory implements NodeFactory<ArrayBuiltins.ReprNode> {
        private static final ArrayBuiltinsFactory.ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.ReprNode> getNodeClass() {
            return ArrayBuiltins.ReprNode.class;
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
        public ArrayBuiltins.ReprNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.ReprNode create() {
            return new ArrayBuiltinsFactory.ReprNodeFactory.ReprNodeGen();
        }

        /**
         * Repr node with the same five specializations, caches and exclusion rules as the str
         * node. Its entries compute the type name through ArrayBuiltins.StrNode.getTypeName and it
         * calls the same inherited intstr, bytestr, doublestr and str methods, so repr output
         * depends on those methods as reached from this class.
         */
        @GeneratedBy(ArrayBuiltins.ReprNode.class)
        static final class ReprNodeGen extends ArrayBuiltins.ReprNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Same two-entry, newest-first list of int entries as in the str node, but owned
             * separately, so repr and str specialize independently.
             */
            @Node.Child
            private ReprNodeGen.IntstrData intstr_cache;
            @Node.Child
            private ReprNodeGen.BytestrData bytestr_cache;
            @Node.Child
            private ReprNodeGen.UblestrData ublestr_cache;
            @Node.Child
            private ReprNodeGen.Str0Data str0_cache;

            private ReprNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // A non-PArray, or a PArray that no active specialization accepts, leaves compiled
                // code; once bit 4 is set every PArray is accepted, so after that widening only
                // non-PArray arguments leave the fast path.
                if (state != 0 /* is-active */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if ((state & 0b11111) != 0/* is-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) || bytestr(PArray, PythonObjectLibrary, GetNameNode, String) || doublestr(PArray, PythonObjectLibrary, GetNameNode, String) || str(PArray, PythonObjectLibrary) || str(PArray, PythonObjectLibrary) */) {
                        if ((state & 0b1) != 0 /* is-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            for (ReprNodeGen.IntstrData s1_ = this.intstr_cache; s1_ != null; s1_ = s1_.next_) {
                                if ((s1_.lib_.accepts(arg0Value_)) && PGuards.isIntStorage(arg0Value_)) {
                                    return intstr(arg0Value_, s1_.lib_, s1_.getName_, s1_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            for (ReprNodeGen.BytestrData s2_ = this.bytestr_cache; s2_ != null; s2_ = s2_.next_) {
                                if ((s2_.lib_.accepts(arg0Value_)) && PGuards.isByteStorage(arg0Value_)) {
                                    return bytestr(arg0Value_, s2_.lib_, s2_.getName_, s2_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b100) != 0 /* is-active doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            for (ReprNodeGen.UblestrData s3_ = this.ublestr_cache; s3_ != null; s3_ = s3_.next_) {
                                if ((s3_.lib_.accepts(arg0Value_)) && PGuards.isDoubleStorage(arg0Value_)) {
                                    return doublestr(arg0Value_, s3_.lib_, s3_.getName_, s3_.typeName_);
                                }
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active str(PArray, PythonObjectLibrary) */) {
                            for (ReprNodeGen.Str0Data s4_ = this.str0_cache; s4_ != null; s4_ = s4_.next_) {
                                if (s4_.lib_.accepts(arg0Value_)) {
                                    return str(arg0Value_, s4_.lib_);
                                }
                            }
                        }
                        // After the widening this is the only live branch; every other bit has
                        // been cleared by the slow path.
                        if ((state & 0b10000) != 0 /* is-active str(PArray, PythonObjectLibrary) */) {
                            return str1Boundary(state, arg0Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Uncached path kept behind a boundary and wrapped with this node as encapsulating
             * node, restored in finally as in the str node.
             */
            @CompilerDirectives.TruffleBoundary
            private Object str1Boundary(int state, PArray arg0Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary str1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return str(arg0Value_, str1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Walks the same four sections in the same order as the str node's slow path. Example:
             * the first repr of a double-backed array misses the int and byte sections on their
             * storage guards, adds the first UblestrData entry, sets state bit 2 and returns
             * through doublestr.
             */
            private String executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        if ((exclude & 0b1) == 0/* is-not-excluded intstr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count1_ = 0;
                            ReprNodeGen.IntstrData s1_ = this.intstr_cache;
                            if ((state & 0b1) != 0) {
                                while (s1_ != null) {
                                    if ((s1_.lib_.accepts(arg0Value_)) && PGuards.isIntStorage(arg0Value_)) {
                                        break;
                                    }
                                    s1_ = s1_.next_;
                                    count1_++;
                                }
                            }
                            if (s1_ == null) {
                                if (PGuards.isIntStorage(arg0Value_) && count1_ < 2) {
                                    s1_ = super.insert(new ReprNodeGen.IntstrData(this.intstr_cache));
                                    s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s1_.getName_ = s1_.insertAccessor(TypeNodes.GetNameNode.create());
                                    s1_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s1_.getName_, s1_.lib_);
                                    this.intstr_cache = s1_;
                                    state_ = state = state | 0b1 /* add-active intstr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s1_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return intstr(arg0Value_, s1_.lib_, s1_.getName_, s1_.typeName_);
                            }
                        }
                        if ((exclude & 0b10) == 0/* is-not-excluded bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count2_ = 0;
                            ReprNodeGen.BytestrData s2_ = this.bytestr_cache;
                            if ((state & 0b10) != 0) {
                                while (s2_ != null) {
                                    if ((s2_.lib_.accepts(arg0Value_)) && PGuards.isByteStorage(arg0Value_)) {
                                        break;
                                    }
                                    s2_ = s2_.next_;
                                    count2_++;
                                }
                            }
                            if (s2_ == null) {
                                if (PGuards.isByteStorage(arg0Value_) && count2_ < 2) {
                                    s2_ = super.insert(new ReprNodeGen.BytestrData(this.bytestr_cache));
                                    s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s2_.getName_ = s2_.insertAccessor(TypeNodes.GetNameNode.create());
                                    s2_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s2_.getName_, s2_.lib_);
                                    this.bytestr_cache = s2_;
                                    state_ = state = state | 0b10 /* add-active bytestr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return bytestr(arg0Value_, s2_.lib_, s2_.getName_, s2_.typeName_);
                            }
                        }
                        if ((exclude & 0b100) == 0/* is-not-excluded doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */) {
                            int count3_ = 0;
                            ReprNodeGen.UblestrData s3_ = this.ublestr_cache;
                            if ((state & 0b100) != 0) {
                                while (s3_ != null) {
                                    if ((s3_.lib_.accepts(arg0Value_)) && PGuards.isDoubleStorage(arg0Value_)) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                // A third double-backed receiver that matches neither existing
                                // entry fails the count limit here and moves on to the cached str
                                // section.
                                if (PGuards.isDoubleStorage(arg0Value_) && count3_ < 2) {
                                    s3_ = super.insert(new ReprNodeGen.UblestrData(this.ublestr_cache));
                                    s3_.lib_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    s3_.getName_ = s3_.insertAccessor(TypeNodes.GetNameNode.create());
                                    s3_.typeName_ = ArrayBuiltins.StrNode.getTypeName(arg0Value_, s3_.getName_, s3_.lib_);
                                    this.ublestr_cache = s3_;
                                    state_ = state = state | 0b100 /* add-active doublestr(PArray, PythonObjectLibrary, GetNameNode, String) */;
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doublestr(arg0Value_, s3_.lib_, s3_.getName_, s3_.typeName_);
                            }
                        }
                        if ((exclude & 0b1000) == 0/* is-not-excluded str(PArray, PythonObjectLibrary) */) {
                            int count4_ = 0;
                            ReprNodeGen.Str0Data s4_ = this.str0_cache;
                            if ((state & 0b1000) != 0) {
                                while (s4_ != null) {
                                    if (s4_.lib_.accepts(arg0Value_)) {
                                        break;
                                    }
                                    s4_ = s4_.next_;
                                    count4_++;
                                }
                            }
                            if (s4_ == null) {
                                if (count4_ < 2) {
                                    s4_ = super.insert(new ReprNodeGen.Str0Data(this.str0_cache));
                                    s4_.lib_ = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value_));
                                    this.str0_cache = s4_;
                                    // Same one-way switch as in the str node: storage-specific
                                    // caches are dropped and can never return for this node.
                                    exclude_ = exclude = exclude | 0b111 /* add-excluded intstr, bytestr, doublestr */ ;
                                    this.intstr_cache = null;
                                    this.bytestr_cache = null;
                                    this.ublestr_cache = null;
                                    state &= ~0b111/* remove intstr, bytestr, doublestr */;
                                    state_ = state = state | 0b1000 /* add-active str(PArray, PythonObjectLibrary) */;
                                }
                            }
                            if (s4_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return str(arg0Value_, s4_.lib_);
                            }
                        }
                        PythonObjectLibrary str1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Final widening for repr: after this, state_ is 0b10000 and exclude_
                            // has bits 0 to 3 set.
                            str1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                            exclude_ = exclude = exclude | 0b1111 /* add-excluded intstr, bytestr, doublestr, cached str */ ;
                            this.intstr_cache = null;
                            this.bytestr_cache = null;
                            this.ublestr_cache = null;
                            this.str0_cache = null;
                            state = state & ~0b1111/* remove intstr, bytestr, doublestr, cached str */;
                            state_ = state = state | 0b10000 /* add-active str(PArray, PythonObjectLibrary) */;
                            lock.unlock();
                            hasLock = false;
                            return str(arg0Value_, str1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same cost rule as the str node: one active bit and at most one entry per list means
             * MONOMORPHIC, anything more POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0) /* is-single-active */ {
                        ReprNodeGen.IntstrData s1_ = this.intstr_cache;
                        ReprNodeGen.BytestrData s2_ = this.bytestr_cache;
                        ReprNodeGen.UblestrData s3_ = this.ublestr_cache;
                        ReprNodeGen.Str0Data s4_ = this.str0_cache;
                        if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null) && (s3_ == null || s3_.next_ == null) && (s4_ == null || s4_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Repr's own int cache entry, laid out like the str node's IntstrData.
             */
            @GeneratedBy(ArrayBuiltins.ReprNode.class)
            private static final class IntstrData extends Node {
                @Node.Child ReprNodeGen.IntstrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                IntstrData(ReprNodeGen.IntstrData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Repr's byte cache entry.
             */
            @GeneratedBy(ArrayBuiltins.ReprNode.class)
            private static final class BytestrData extends Node {
                @Node.Child ReprNodeGen.BytestrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                BytestrData(ReprNodeGen.BytestrData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Repr's double cache entry.
             */
            @GeneratedBy(ArrayBuiltins.ReprNode.class)
            private static final class UblestrData extends Node {
                @Node.Child ReprNodeGen.UblestrData next_;
                @Node.Child PythonObjectLibrary lib_;
                @Node.Child TypeNodes.GetNameNode getName_;
                @CompilerDirectives.CompilationFinal String typeName_;

                UblestrData(ReprNodeGen.UblestrData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }

            /**
             * Repr's cached str entry, holding only a library.
             */
            @GeneratedBy(ArrayBuiltins.ReprNode.class)
            private static final class Str0Data extends Node {
                @Node.Child ReprNodeGen.Str0Data next_;
                @Node.Child PythonObjectLibrary lib_;

                Str0Data(ReprNodeGen.Str0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T accessor) {
                    return (T) (super.insert(accessor));
                }
            }
        }
    }

    /**
     * Factory for the item access builtin, taking receiver and index.
     */
    @GeneratedBy(ArrayBuiltins.GetItemNode.class)
    static final class GetItemNodeFactory implements NodeFactory<ArrayBuiltins.GetItemNode> {
        private static final ArrayBuiltinsFactory.GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.GetItemNodeFactory();

        private GetItemNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.GetItemNode> getNodeClass() {
            return ArrayBuiltins.GetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.GetItemNode create() {
            return new ArrayBuiltinsFactory.GetItemNodeFactory.GetItemNodeGen();
        }

        /**
         * Item access node with two specializations: bit 0 getitem for PArray receivers, using a
         * child from ArrayBuiltins.GetItemNode.createGetItem, and bit 1 doGeneric for everything
         * else. The slow path has no UnsupportedSpecializationException; every receiver ends in
         * one of the two methods.
         */
        @GeneratedBy(ArrayBuiltins.GetItemNode.class)
        static final class GetItemNodeGen extends ArrayBuiltins.GetItemNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.GetItemNode getitem_getItemNode_;

            private GetItemNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    // 0b11 is set once either specialization is active; getitem is tried first so
                    // a PArray always goes there when it is enabled.
                    if ((state & 0b11) != 0/* is-active getitem(VirtualFrame, PArray, Object, GetItemNode), doGeneric(Object, Object) */) {
                        if ((state & 0b1) != 0 /* is-active getitem(VirtualFrame, PArray, Object, GetItemNode) */ && arg0Value instanceof PArray) {
                            PArray arg0Value_ = (PArray) arg0Value;
                            return getitem(frameValue, arg0Value_, arg1Value, this.getitem_getItemNode_);
                        }
                        // fallbackGuard_ keeps a PArray away from doGeneric while getitem is still
                        // disabled, sending it to the slow path so getitem gets specialized
                        // instead.
                        if ((state & 0b10) != 0 /* is-active doGeneric(Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                            return doGeneric(arg0Value, arg1Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        // The child comes from a static helper on the builtin class rather than
                        // from SequenceStorageNodes; it is created once and reused by later calls.
                        this.getitem_getItemNode_ = super.insert(ArrayBuiltins.GetItemNode.createGetItem());
                        state_ = state = state | 0b1 /* add-active getitem(VirtualFrame, PArray, Object, GetItemNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getitem(frameValue, arg0Value_, arg1Value, this.getitem_getItemNode_);
                    }

                    // Any non-PArray receiver, such as a list, ends here; the bit is set, the lock
                    // is dropped and doGeneric runs.
                    state_ = state = state | 0b10 /* add-active doGeneric(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One bit means MONOMORPHIC; state 0b11 after both an array and a non-array receiver
             * were seen means POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0) /* is-single-active */ {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false only for a PArray while getitem is disabled. Example: state 0b10 and a
             * PArray argument gives false, so execute skips doGeneric and specializes; with state
             * 0b11 it gives true, though getitem has already taken the PArray before this runs.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0/* is-not-active getitem(VirtualFrame, PArray, Object, GetItemNode) */ && arg0Value instanceof PArray) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for the item assignment builtin.
     */
    @GeneratedBy(ArrayBuiltins.SetItemNode.class)
    static final class SetItemNodeFactory implements NodeFactory<ArrayBuiltins.SetItemNode> {
        private static final ArrayBuiltinsFactory.SetItemNodeFactory SET_ITEM_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.SetItemNodeFactory();

        private SetItemNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.SetItemNode> getNodeClass() {
            return ArrayBuiltins.SetItemNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execution arguments: receiver, index and value.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.SetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.SetItemNode> getInstance() {
            return SET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.SetItemNode create() {
            return new ArrayBuiltinsFactory.SetItemNodeFactory.SetItemNodeGen();
        }

        /**
         * Item assignment node mirroring the item access node: bit 0 runs the method named getitem
         * with a child from ArrayBuiltins.SetItemNode.createSetItem, and bit 1 runs doGeneric for
         * other receivers.
         */
        @GeneratedBy(ArrayBuiltins.SetItemNode.class)
        static final class SetItemNodeGen extends ArrayBuiltins.SetItemNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Holds the SetItemNode child despite its getitem prefix; null until bit 0 is set.
             */
            @Node.Child
            private SequenceStorageNodes.SetItemNode getitem_setItemNode_;

            private SetItemNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value,
                            Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0/* is-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode), doGeneric(Object, Object, Object) */) {
                        // Array receivers are dispatched first; index and value pass through
                        // untyped.
                        if ((state & 0b1) != 0 /* is-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode) */ && arg0Value instanceof PArray) {
                            PArray arg0Value_ = (PArray) arg0Value;
                            return getitem(frameValue, arg0Value_, arg1Value, arg2Value, this.getitem_setItemNode_);
                        }
                        if ((state & 0b10) != 0 /* is-active doGeneric(Object, Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value, arg2Value)) {
                            return doGeneric(arg0Value, arg1Value, arg2Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Entry for callers that already hold an int index; arg1Value is boxed to Integer when
             * passed on, so it takes exactly the same paths as execute.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value,
                            Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active */) {
                    if ((state & 0b11) != 0/* is-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode), doGeneric(Object, Object, Object) */) {
                        if ((state & 0b1) != 0 /* is-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode) */ && arg0Value instanceof PArray) {
                            PArray arg0Value_ = (PArray) arg0Value;
                            return getitem(frameValue, arg0Value_, arg1Value, arg2Value, this.getitem_setItemNode_);
                        }
                        if ((state & 0b10) != 0 /* is-active doGeneric(Object, Object, Object) */ && fallbackGuard_(state, arg0Value, arg1Value, arg2Value)) {
                            return doGeneric(arg0Value, arg1Value, arg2Value);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Same two outcomes as the item access slow path: a PArray enables bit 0 and inserts
             * the child, anything else enables bit 1, and neither outcome throws here.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value,
                            Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        this.getitem_setItemNode_ = super.insert(ArrayBuiltins.SetItemNode.createSetItem());
                        state_ = state = state | 0b1 /* add-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getitem(frameValue, arg0Value_, arg1Value, arg2Value, this.getitem_setItemNode_);
                    }

                    state_ = state = state | 0b10 /* add-active doGeneric(Object, Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, arg1Value, arg2Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0) /* is-single-active */ {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Same rule as the item access guard: false only for a PArray while bit 0 is clear,
             * which forces the slow path to enable the array specialization.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value, Object arg2Value) {
                if ((state & 0b1) == 0/* is-not-active getitem(VirtualFrame, PArray, Object, Object, SetItemNode) */ && arg0Value instanceof PArray) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Factory for the iteration builtin, taking only the array.
     */
    @GeneratedBy(ArrayBuiltins.IterNode.class)
    static final class IterNodeFactory implements NodeFactory<ArrayBuiltins.IterNode> {
        private static final ArrayBuiltinsFactory.IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.IterNodeFactory();

        private IterNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.IterNode> getNodeClass() {
            return ArrayBuiltins.IterNode.class;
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
        public ArrayBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.IterNode create() {
            return new ArrayBuiltinsFactory.IterNodeFactory.IterNodeGen();
        }

        /**
         * Iteration node whose one specialization, named getitem, needs only the PArray and no
         * child nodes.
         */
        @GeneratedBy(ArrayBuiltins.IterNode.class)
        static final class IterNodeGen extends ArrayBuiltins.IterNode {
            /**
             * Not volatile, and the slow path below takes no lock: with no child to insert,
             * specializing only ORs in bit 0, so any call that writes it stores the same value.
             */
            @CompilerDirectives.CompilationFinal
            private int state_;

            private IterNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active getitem(PArray) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    return getitem(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * A PArray enables bit 0 and is handled at once; any other argument throws
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    state_ = state = state | 0b1 /* add-active getitem(PArray) */;
                    return getitem(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the item size builtin.
     */
    @GeneratedBy(ArrayBuiltins.ItemSizeNode.class)
    static final class ItemSizeNodeFactory implements NodeFactory<ArrayBuiltins.ItemSizeNode> {
        private static final ArrayBuiltinsFactory.ItemSizeNodeFactory ITEM_SIZE_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.ItemSizeNodeFactory();

        private ItemSizeNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.ItemSizeNode> getNodeClass() {
            return ArrayBuiltins.ItemSizeNode.class;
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
        public ArrayBuiltins.ItemSizeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<ArrayBuiltins.ItemSizeNode> getInstance() {
            return ITEM_SIZE_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.ItemSizeNode create() {
            return new ArrayBuiltinsFactory.ItemSizeNodeFactory.ItemSizeNodeGen();
        }

        /**
         * Item size node with a single specialization that only needs the PArray; like the
         * iteration node it inserts no children and needs no lock.
         */
        @GeneratedBy(ArrayBuiltins.ItemSizeNode.class)
        static final class ItemSizeNodeGen extends ArrayBuiltins.ItemSizeNode {
            @CompilerDirectives.CompilationFinal
            private int state_;

            private ItemSizeNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 /* is-active getItemSize(PArray) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    return getItemSize(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Same one-bit specialization as the iteration node; a non-PArray argument throws.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    state_ = state = state | 0b1 /* add-active getItemSize(PArray) */;
                    return getItemSize(arg0Value_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Public, as are its getInstance and node class; among the factories here only this one and
     * ArrayAppendNodeFactory are.
     */
    @GeneratedBy(ArrayBuiltins.LenNode.class)
    public static final class LenNodeFactory implements NodeFactory<ArrayBuiltins.LenNode> {
        private static final ArrayBuiltinsFactory.LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.LenNodeFactory();

        private LenNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.LenNode> getNodeClass() {
            return ArrayBuiltins.LenNode.class;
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
        public ArrayBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ArrayBuiltins.LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.LenNode create() {
            return new ArrayBuiltinsFactory.LenNodeFactory.LenNodeGen();
        }

        /**
         * Length node with seven specializations on bits 0 to 6, one per storage kind tested by
         * PGuards in the order empty, int, byte, long, double, basic, and a final len for any
         * other storage.
         */
        @GeneratedBy(ArrayBuiltins.LenNode.class)
        public static final class LenNodeGen extends ArrayBuiltins.LenNode {
            /**
             * Plain int like the other child-free nodes; specializing only ORs in bits and takes
             * no lock.
             */
            @CompilerDirectives.CompilationFinal
            private int state_;

            private LenNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Each bit is paired with its storage guard, so an enabled lenInt does not capture
                // a byte-backed array; bit 6 has no guard and accepts any PArray.
                if (state != 0 /* is-active lenEmpty(PArray) || lenInt(PArray) || lenByte(PArray) || lenLong(PArray) || lenDouble(PArray) || lenBasicStorage(PArray) || len(PArray) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if ((state & 0b1) != 0 /* is-active lenEmpty(PArray) */ && PGuards.isEmptyStorage(arg0Value_)) {
                        return lenEmpty(arg0Value_);
                    }
                    if ((state & 0b10) != 0 /* is-active lenInt(PArray) */ && PGuards.isIntStorage(arg0Value_)) {
                        return lenInt(arg0Value_);
                    }
                    if ((state & 0b100) != 0 /* is-active lenByte(PArray) */ && PGuards.isByteStorage(arg0Value_)) {
                        return lenByte(arg0Value_);
                    }
                    if ((state & 0b1000) != 0 /* is-active lenLong(PArray) */ && PGuards.isLongStorage(arg0Value_)) {
                        return lenLong(arg0Value_);
                    }
                    if ((state & 0b10000) != 0 /* is-active lenDouble(PArray) */ && PGuards.isDoubleStorage(arg0Value_)) {
                        return lenDouble(arg0Value_);
                    }
                    if ((state & 0b100000) != 0 /* is-active lenBasicStorage(PArray) */ && PGuards.isBasicStorage(arg0Value_)) {
                        return lenBasicStorage(arg0Value_);
                    }
                    if ((state & 0b1000000) != 0 /* is-active len(PArray) */) {
                        return len(arg0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * This primitive overload is not implemented for the length node and throws through
             * shouldNotReachHere; lengths have to be obtained through execute.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Enables the first storage kind that matches, in a fixed order; if more than one
             * guard held for the same storage, the earlier one would win. The int returned here is
             * boxed by execute only on this first call per kind.
             */
            private int executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    if (PGuards.isEmptyStorage(arg0Value_)) {
                        state_ = state = state | 0b1 /* add-active lenEmpty(PArray) */;
                        return lenEmpty(arg0Value_);
                    } else if (PGuards.isIntStorage(arg0Value_)) {
                        state_ = state = state | 0b10 /* add-active lenInt(PArray) */;
                        return lenInt(arg0Value_);
                    } else if (PGuards.isByteStorage(arg0Value_)) {
                        state_ = state = state | 0b100 /* add-active lenByte(PArray) */;
                        return lenByte(arg0Value_);
                    } else if (PGuards.isLongStorage(arg0Value_)) {
                        state_ = state = state | 0b1000 /* add-active lenLong(PArray) */;
                        return lenLong(arg0Value_);
                    } else if (PGuards.isDoubleStorage(arg0Value_)) {
                        state_ = state = state | 0b10000 /* add-active lenDouble(PArray) */;
                        return lenDouble(arg0Value_);
                    } else if (PGuards.isBasicStorage(arg0Value_)) {
                        state_ = state = state | 0b100000 /* add-active lenBasicStorage(PArray) */;
                        return lenBasicStorage(arg0Value_);
                    } else {
                        state_ = state = state | 0b1000000 /* add-active len(PArray) */;
                        return len(arg0Value_);
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            /**
             * Example: an int-backed array and then a double-backed one give 0b10 | 0b10000 =
             * 0b10010, two bits, so POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 0b1)) == 0) /* is-single-active */ {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }

    /**
     * Node taking a SequenceStorage and a value that runs doGeneric with four helpers: an
     * assign-compatibility check, an element type lookup, a class profile of the value and a raise
     * node. It has one specialization with no guard, plus an uncached singleton for use where no
     * node tree is available.
     */
    @GeneratedBy(ArrayBuiltins.ArrayNoGeneralizationNode.class)
    public static final class ArrayNoGeneralizationNodeGen extends ArrayBuiltins.ArrayNoGeneralizationNode {
        /**
         * Shared instance returned by getUncached; it holds no per-call state.
         */
        private static final Uncached UNCACHED = new Uncached();
        @CompilerDirectives.CompilationFinal
        private volatile int state_;
        /**
         * Holder for the four helpers, created on the first call; null until then.
         */
        @Node.Child
        private ArrayNoGeneralizationNodeGen.GenericData generic_cache;

        private ArrayNoGeneralizationNodeGen() {
        }

        @Override
        public SequenceStorage execute(SequenceStorage arg0Value, Object arg1Value) {
            int state = state_;
            // Both the bit and the holder are checked; the holder is written before the volatile
            // state_, so a thread that sees the bit also sees a fully built GenericData.
            if (state != 0 /* is-active */) {
                ArrayNoGeneralizationNodeGen.GenericData s1_ = this.generic_cache;
                if (s1_ != null) {
                    return doGeneric(arg0Value, arg1Value, s1_.isAssignCompatibleNode_, s1_.getElementType_, s1_.valTypeProfile_, s1_.raiseNode_);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value, arg1Value);
        }

        /**
         * Has no type tests: the first call, whatever its arguments, builds the holder with all
         * four helpers, installs it, enables the only specialization and runs doGeneric after
         * releasing the lock.
         */
        private SequenceStorage executeAndSpecialize(SequenceStorage arg0Value, Object arg1Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                ArrayNoGeneralizationNodeGen.GenericData s1_ = super.insert(new ArrayNoGeneralizationNodeGen.GenericData());
                s1_.isAssignCompatibleNode_ = s1_.insertAccessor(SequenceStorageNodes.IsAssignCompatibleNode.create());
                s1_.getElementType_ = s1_.insertAccessor(SequenceStorageNodes.GetElementType.create());
                // The class profile records the class of the values seen so compiled code can rely
                // on it; it is not a Node, so it is stored directly rather than through
                // insertAccessor.
                s1_.valTypeProfile_ = ValueProfile.createClassProfile();
                s1_.raiseNode_ = s1_.insertAccessor(PRaiseNode.create());
                this.generic_cache = s1_;
                state_ = state = state | 0b1 /* add-active doGeneric(SequenceStorage, Object, IsAssignCompatibleNode, GetElementType, ValueProfile, PRaiseNode) */;
                lock.unlock();
                hasLock = false;
                return doGeneric(arg0Value, arg1Value, s1_.isAssignCompatibleNode_, s1_.getElementType_, s1_.valTypeProfile_, s1_.raiseNode_);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Only one specialization exists, so the cost is UNINITIALIZED or MONOMORPHIC.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        public static ArrayBuiltins.ArrayNoGeneralizationNode create() {
            return new ArrayBuiltinsFactory.ArrayNoGeneralizationNodeGen();
        }

        /**
         * Returns the shared uncached node instead of building a tree-bound one.
         */
        public static ArrayBuiltins.ArrayNoGeneralizationNode getUncached() {
            return UNCACHED;
        }

        /**
         * Groups the helpers so they are adopted together under one child and published with a
         * single field write.
         */
        @GeneratedBy(ArrayBuiltins.ArrayNoGeneralizationNode.class)
        private static final class GenericData extends Node {
            @Node.Child SequenceStorageNodes.IsAssignCompatibleNode isAssignCompatibleNode_;
            @Node.Child SequenceStorageNodes.GetElementType getElementType_;
            @CompilerDirectives.CompilationFinal ValueProfile valTypeProfile_;
            @Node.Child PRaiseNode raiseNode_;

            GenericData() {
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            <T extends Node> T insertAccessor(T accessor) {
                return (T) (super.insert(accessor));
            }
        }

        /**
         * Uncached variant: it passes the uncached form of every helper, runs behind a
         * TruffleBoundary, reports MEGAMORPHIC and refuses adoption, so one instance can serve
         * many callers without becoming a child of any of them.
         */
        @GeneratedBy(ArrayBuiltins.ArrayNoGeneralizationNode.class)
        private static final class Uncached extends ArrayBuiltins.ArrayNoGeneralizationNode {
            @Override
            @CompilerDirectives.TruffleBoundary
            public SequenceStorage execute(SequenceStorage arg0Value, Object arg1Value) {
                return doGeneric(arg0Value, arg1Value, SequenceStorageNodes.IsAssignCompatibleNode.getUncached(), SequenceStorageNodes.GetElementType.getUncached(), ValueProfile.getUncached(), PRaiseNode.getUncached());
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.MEGAMORPHIC;
            }

            /**
             * false keeps insert calls from adopting this shared instance into a particular tree.
             */
            @Override
            public boolean isAdoptable() {
                return false;
            }
        }
    }

    /**
     * Public factory for the array append builtin.
     */
    @GeneratedBy(ArrayBuiltins.ArrayAppendNode.class)
    public static final class ArrayAppendNodeFactory implements NodeFactory<ArrayBuiltins.ArrayAppendNode> {
        private static final ArrayBuiltinsFactory.ArrayAppendNodeFactory ARRAY_APPEND_NODE_FACTORY_INSTANCE = new ArrayBuiltinsFactory.ArrayAppendNodeFactory();

        private ArrayAppendNodeFactory() {
        }

        @Override
        public Class<ArrayBuiltins.ArrayAppendNode> getNodeClass() {
            return ArrayBuiltins.ArrayAppendNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ArrayBuiltins.ArrayAppendNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ArrayBuiltins.ArrayAppendNode> getInstance() {
            return ARRAY_APPEND_NODE_FACTORY_INSTANCE;
        }

        public static ArrayBuiltins.ArrayAppendNode create() {
            return new ArrayBuiltinsFactory.ArrayAppendNodeFactory.ArrayAppendNodeGen();
        }

        /**
         * Append node with one specialization, append, that adds arg1Value to the PArray through a
         * SequenceStorageNodes.AppendNode child.
         */
        @GeneratedBy(ArrayBuiltins.ArrayAppendNode.class)
        public static final class ArrayAppendNodeGen extends ArrayBuiltins.ArrayAppendNode {
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            @Node.Child
            private SequenceStorageNodes.AppendNode appendNode_;

            private ArrayAppendNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // Only the receiver is type-checked; the appended value reaches append as any
                // object.
                if (state != 0 /* is-active append(PArray, Object, AppendNode) */ && arg0Value instanceof PArray) {
                    PArray arg0Value_ = (PArray) arg0Value;
                    return append(arg0Value_, arg1Value, this.appendNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Same locking as the binary nodes: the AppendNode is inserted and bit 0 set under the
             * lock, append runs after it is released, and a non-PArray receiver throws
             * UnsupportedSpecializationException.
             */
            private PArray executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PArray) {
                        PArray arg0Value_ = (PArray) arg0Value;
                        // Created once and reused; it is stored before the bit below so the fast
                        // path never reads it as null.
                        this.appendNode_ = super.insert(SequenceStorageNodes.AppendNode.create());
                        state_ = state = state | 0b1 /* add-active append(PArray, Object, AppendNode) */;
                        lock.unlock();
                        hasLock = false;
                        return append(arg0Value_, arg1Value, this.appendNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
