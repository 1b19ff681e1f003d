/*
 * Creates and runs the node that concatenates several mapping expressions into one dict result.
 * The factory exposes a reflective createNode that accepts exactly one argument, an ExpressionNode
 * array or null, and a static create that builds the node. The node has a single case: its first
 * execution builds a ConcatData holding a condition profile, a dict storage getter and two
 * dispatched hashing storage libraries, stores it and sets the state bit. Later executions pass
 * the stored children straight to concat.
 */
package com.oracle.graal.python.nodes.generator;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictConcatNode.class)
public final class DictConcatNodeFactory implements NodeFactory<DictConcatNode> {

    /**
     * Single shared factory instance returned by getInstance.
     */
    private static final DictConcatNodeFactory INSTANCE = new DictConcatNodeFactory();

    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY = LibraryFactory.resolve(HashingStorageLibrary.class);

    private DictConcatNodeFactory() {
    }

    @Override
    public Class<DictConcatNode> getNodeClass() {
        return DictConcatNode.class;
    }

    @Override
    public List<Class<? extends Node>> getExecutionSignature() {
        // Empty because no executed child values are passed to execute; the node receives only the
        // frame.
        return Arrays.asList();
    }

    @Override
    public List<List<Class<?>>> getNodeSignatures() {
        // The only accepted constructor shape: one ExpressionNode array.
        return Arrays.asList(
                Arrays.asList(ExpressionNode[].class));
    }

    @Override
    public DictConcatNode createNode(Object... arguments) {
        // Any other shape, such as two arguments or a non-array value, is rejected with
        // IllegalArgumentException.
        if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ExpressionNode[])) {
            return create((ExpressionNode[]) arguments[0]);
        }
        throw new IllegalArgumentException("Invalid create signature.");
    }

    public static NodeFactory<DictConcatNode> getInstance() {
        return INSTANCE;
    }

    public static DictConcatNode create(ExpressionNode... mappablesNodes) {
        return new DictConcatNodeGen(mappablesNodes);
    }

    @GeneratedBy(DictConcatNode.class)
    public static final class DictConcatNodeGen extends DictConcatNode {

        /**
         * Bit 0b1 is set once concatCache has been created.
         */
        @CompilerDirectives.CompilationFinal private volatile int stateBits;

        @Child private ConcatData concatCache;

        private DictConcatNodeGen(ExpressionNode... mappablesNodes) {
            super(mappablesNodes);
        }

        @Override
        public Object execute(VirtualFrame frameValue) {
            int state_0 = stateBits;
            if (state_0 != 0 /* is-active concat(VirtualFrame, ConditionProfile, HashingCollectionNodes.GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */) {
                ConcatData s0_ = concatCache;
                // Both the bit and a non-null cache are required before the fast path runs.
                if (s0_ != null) {
                    return concat(frameValue, s0_.hasFrame, s0_.getStore, s0_.firstLib, s0_.otherLib);
                }
            }
            // Reached only on the first execution, so compiled code is discarded before the cache
            // is built.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frameValue);
        }

        /**
         * The case has no guard, so this always succeeds; the lock is released before concat runs,
         * and hasLock prevents a second unlock in finally.
         */
        private Object executeAndSpecialize(VirtualFrame frameValue) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state_0 = stateBits;
                {
                    ConcatData s0_ = super.insert(new ConcatData());
                    // A profile is not a node, so it is assigned directly rather than inserted.
                    s0_.hasFrame = ConditionProfile.createBinaryProfile();
                    s0_.getStore = s0_.insertAccessor(HashingCollectionNodes.GetDictStorageNode.create());
                    // Dispatched libraries cache up to their limit of storage classes, two for
                    // firstLib and one for otherLib, and dispatch uncached beyond that.
                    s0_.firstLib = s0_.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(2));
                    s0_.otherLib = s0_.insertAccessor(HASHING_STORAGE_LIBRARY.createDispatched(1));
                    this.concatCache = s0_;
                    this.stateBits = state_0 = state_0 | 0b1 /* add-active concat(VirtualFrame, ConditionProfile, HashingCollectionNodes.GetDictStorageNode, HashingStorageLibrary, HashingStorageLibrary) */;
                    lock.unlock();
                    hasLock = false;
                    return concat(frameValue, s0_.hasFrame, s0_.getStore, s0_.firstLib, s0_.otherLib);
                }
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // With only one case, any initialized state is monomorphic.
            int state_0 = stateBits;
            if (state_0 == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                return NodeCost.MONOMORPHIC;
            }
        }

        @GeneratedBy(DictConcatNode.class)
        private static final class ConcatData extends Node {

            @CompilerDirectives.CompilationFinal ConditionProfile hasFrame;
            @Child HashingCollectionNodes.GetDictStorageNode getStore;
            @Child HashingStorageLibrary firstLib;
            @Child HashingStorageLibrary otherLib;

            ConcatData() {
            }

            @Override
            public NodeCost getCost() {
                // Reports NONE so that only the outer node's cost is counted.
                return NodeCost.NONE;
            }

            <T extends com.oracle.truffle.api.nodes.Node> T insertAccessor(T node) {
                // Exposes the protected insert so the outer node can adopt children into this
                // holder.
                return super.insert(node);
            }

        }
    }
}
