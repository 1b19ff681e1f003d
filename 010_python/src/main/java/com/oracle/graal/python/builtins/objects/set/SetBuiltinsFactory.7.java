/*
 * Builds the node factories and self-specializing node classes for two set operations of
 * SetBuiltins. XorNode receives both operands as execute arguments, while SymmetricDifferenceNode
 * reads them through two ReadArgumentNode children. In each node, execute first tests the state_
 * bits to find a path that is already enabled. If none matches, it drops to the interpreter.
 * There, executeAndSpecialize takes the node lock, enables a path, records it in state_ and
 * exclude_, and calls the parent class's doSet or doOr. The first doSet path caches a
 * HashingStorageLibrary bound to the first operand's storage. When a storage it rejects arrives,
 * that path is excluded and replaced by one that uses the uncached library.
 */
package com.oracle.graal.python.builtins.objects.set;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SetBuiltins.class)
public final class SetBuiltinsFactory {

    /**
     * Both nodes share this library factory: create(storage) gives the per-node cached instance,
     * and getUncached gives the instance used once the cached path is excluded.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);

    @GeneratedBy(SetBuiltins.XorNode.class)
    public static final class XorNodeFactory implements NodeFactory<SetBuiltins.XorNode> {

        /**
         * Single shared instance handed out by getInstance; the private constructor keeps it the
         * only one.
         */
        private static final XorNodeFactory XOR_NODE_FACTORY_INSTANCE = new XorNodeFactory();

        private XorNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.XorNode> getNodeClass() {
            return SetBuiltins.XorNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two operand slots of plain Node type, matching the two operand arguments
            // that XorNodeGen.execute takes directly.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares one creation signature with no parameters, which is why createNode accepts
            // only an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SetBuiltins.XorNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SetBuiltins.XorNode> getInstance() {
            return XOR_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.XorNode create() {
            // Each call returns a fresh node whose state_ is 0, so every node instance specializes
            // on its own.
            return new XorNodeGen();
        }

        @GeneratedBy(SetBuiltins.XorNode.class)
        public static final class XorNodeGen extends SetBuiltins.XorNode {

            // state_ bits: 1 = doSet with cached library, 2 = doSet with uncached library, 4 = doOr fallback
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bit 1 is set once the cached-library doSet path has been given up for the uncached
             * one. While it is set, executeAndSpecialize never re-enables the cached path.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Used only by the cached-library doSet path; created together with set0_lib_.
             */
            @Child private HashingCollectionNodes.GetHashingStorageNode set0_getHashingStorageNode_;
            /**
             * Used only by the uncached-library doSet path.
             */
            @Child private HashingCollectionNodes.GetHashingStorageNode set1_getHashingStorageNode_;
            /**
             * Bound to the storage seen when the cached path was first enabled; accepts() decides
             * whether later storages may reuse it.
             */
            @Child private HashingStorageLibrary set0_lib_;

            private XorNodeGen() {
                super();
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // Reads the volatile field once, so every check in this call sees the same value
                // even if another thread specializes meanwhile.
                int state = state_;
                if (state != 0) {
                    // Masking with 0b11 tests both doSet bits at once before paying for the
                    // instanceof check and cast.
                    if ((state & 0b11) != 0 && arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        // The cached path needs the bound library to accept this operand's
                        // storage, and the right operand must pass canDoSetBinOp.
                        if ((state & 0b1) != 0 && set0_lib_.accepts(arg0Value_.getDictStorage()) && PGuards.canDoSetBinOp(arg1Value)) {
                            return doSet(frameValue, arg0Value_, arg1Value, this.set0_getHashingStorageNode_, this.set0_lib_);
                        }
                        // No accepts() check here, because the uncached library is not tied to one
                        // storage.
                        if ((state & 0b10) != 0 && (PGuards.canDoSetBinOp(arg1Value))) {
                            {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                // Makes this node the current encapsulating node while the
                                // uncached library runs; the finally block restores the previous
                                // one so nested calls unwind correctly.
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    HashingStorageLibrary set1_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                    return doSet(frameValue, arg0Value_, arg1Value, this.set1_getHashingStorageNode_, set1_lib__);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // doOr is tried last, and only when fallbackGuard_ confirms that these
                    // operands do not belong on a doSet path.
                    if ((state & 0b100) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                        return doOr(arg0Value, arg1Value);
                    }
                }
                // Reached when state_ is 0 or no enabled path matched: compiled code is
                // invalidated and specialization happens in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The lock serializes specialization, so two threads cannot both insert children
                // or race on state_ and exclude_.
                Lock lock = getLock();
                // hasLock makes the finally block unlock exactly once. Each successful branch
                // unlocks before calling doSet or doOr, so the operation itself runs without the
                // lock.
                boolean hasLock = true;
                lock.lock();
                try {
                    // Re-read under the lock because another thread may have specialized since
                    // execute read state_.
                    int state = state_;
                    int exclude = exclude_;
                    if (arg0Value instanceof PSet) {
                        PSet arg0Value_ = (PSet) arg0Value;
                        // The cached path is considered only until it has been excluded.
                        if (exclude == 0) {
                            boolean Set0_duplicateFound_ = false;
                            // Another thread may already have enabled a cached path that accepts
                            // this storage; in that case it is reused instead of inserting new
                            // children.
                            if ((state & 0b1) != 0 && set0_lib_.accepts(arg0Value_.getDictStorage()) && PGuards.canDoSetBinOp(arg1Value)) {
                                Set0_duplicateFound_ = true;
                            }
                            // Installs the cached path only if it is not enabled yet. If it is
                            // enabled but its library rejects this storage, control falls through
                            // to the uncached path.
                            if (!Set0_duplicateFound_ && (PGuards.canDoSetBinOp(arg1Value)) && (state & 0b1) == 0) {
                                this.set0_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                this.set0_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                // state_ is written only after both children are inserted, so the
                                // fast path never sees bit 1 with null children.
                                state_ = state = state | 0b1;
                                Set0_duplicateFound_ = true;
                            }
                            if (Set0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arg0Value_, arg1Value, this.set0_getHashingStorageNode_, this.set0_lib_);
                            }
                        }
                        HashingStorageLibrary set1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached path also requires canDoSetBinOp; otherwise control
                                // falls through to doOr.
                                if ((PGuards.canDoSetBinOp(arg1Value))) {
                                    this.set1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                    set1_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                    // Switching paths sets the exclude bit, clears bit 1 with
                                    // 0xfffffffe and sets bit 2. For example, state 0b1 becomes
                                    // 0b10, so execute stops trying the cached library.
                                    exclude_ = exclude = exclude | 0b1;
                                    state = state & 0xfffffffe;
                                    state_ = state = state | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doSet(frameValue, arg0Value_, arg1Value, this.set1_getHashingStorageNode_, set1_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Every operand combination not taken above enables doOr. Bits accumulate, so
                    // a node can end at 0b110.
                    state_ = state = state | 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doOr(arg0Value, arg1Value);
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
                    // state & (state - 1) is 0 only when a single bit is set. For example, 0b10 &
                    // 0b01 = 0 gives MONOMORPHIC, while 0b110 & 0b101 = 0b100 gives POLYMORPHIC.
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false when the uncached doSet path is not enabled yet but the operands would
             * qualify for it, so they go to executeAndSpecialize rather than doOr. For example,
             * with state 0b101 and a PSet whose storage the cached library rejects, the result is
             * false and the node switches to the uncached path.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b10) == 0 && arg0Value instanceof PSet && PGuards.canDoSetBinOp(arg1Value)) {
                    return false;
                }
                return true;
            }
        }

    }

    @GeneratedBy(SetBuiltins.SymmetricDifferenceNode.class)
    public static final class SymmetricDifferenceNodeFactory implements NodeFactory<SetBuiltins.SymmetricDifferenceNode> {

        /**
         * Single shared instance handed out by getInstance.
         */
        private static final SymmetricDifferenceNodeFactory SYMMETRIC_DIFFERENCE_NODE_FACTORY_INSTANCE = new SymmetricDifferenceNodeFactory();

        private SymmetricDifferenceNodeFactory() {
        }

        @Override
        public Class<SetBuiltins.SymmetricDifferenceNode> getNodeClass() {
            return SetBuiltins.SymmetricDifferenceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Declares two operand children, both read from the call's arguments.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares one creation signature that takes a ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetBuiltins.SymmetricDifferenceNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; a null
            // array reaches the constructor, which then leaves both children null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<SetBuiltins.SymmetricDifferenceNode> getInstance() {
            return SYMMETRIC_DIFFERENCE_NODE_FACTORY_INSTANCE;
        }

        public static SetBuiltins.SymmetricDifferenceNode create(ReadArgumentNode[] arguments) {
            return new SymmetricDifferenceNodeGen(arguments);
        }

        @GeneratedBy(SetBuiltins.SymmetricDifferenceNode.class)
        public static final class SymmetricDifferenceNodeGen extends SetBuiltins.SymmetricDifferenceNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            // state_ bits: 1 = doSet with cached library, 2 = doSet with uncached library
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            @Child private HashingCollectionNodes.GetHashingStorageNode set0_getHashingStorage_;
            @Child private HashingCollectionNodes.GetHashingStorageNode set1_getHashingStorage_;
            @Child private HashingStorageLibrary set0_lib_;

            private SymmetricDifferenceNodeGen(ReadArgumentNode[] arguments) {
                super();
                // A shorter array leaves the matching child null, and elements past the second are
                // ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array holding the current children on every call.
                return new ReadArgumentNode[] {this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // Both operands are evaluated on every call before any state check, so each is
                // evaluated once even when the call goes on to specialize with these values.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Unlike XorNode, the second operand has no canDoSetBinOp guard; only the first
                // operand must be a PSet.
                if (state != 0 && arguments0Value_ instanceof PSet) {
                    PSet arguments0Value__ = (PSet) arguments0Value_;
                    // The cached path only needs the bound library to accept the first operand's
                    // storage.
                    if ((state & 0b1) != 0 && set0_lib_.accepts(arguments0Value__.getDictStorage())) {
                        return doSet(frameValue, arguments0Value__, arguments1Value_, this.set0_getHashingStorage_, this.set0_lib_);
                    }
                    // The uncached path takes any PSet, since its library is not bound to one
                    // storage.
                    if ((state & 0b10) != 0) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set1_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frameValue, arguments0Value__, arguments1Value_, this.set1_getHashingStorage_, set1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached when state_ is 0 or the first operand is not a PSet, or no enabled path
                // matched.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Declared to return PSet, so the doSet result it passes back is typed as PSet.
             */
            private PSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (arguments0Value instanceof PSet) {
                        PSet arguments0Value_ = (PSet) arguments0Value;
                        // The cached path is considered only until it has been excluded.
                        if (exclude == 0) {
                            boolean Set0_duplicateFound_ = false;
                            if ((state & 0b1) != 0 && set0_lib_.accepts(arguments0Value_.getDictStorage())) {
                                Set0_duplicateFound_ = true;
                            }
                            // If the cached path is enabled but rejects this storage, control
                            // skips installing it again and switches to the uncached path below.
                            if (!Set0_duplicateFound_ && (state & 0b1) == 0) {
                                this.set0_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                this.set0_lib_ = super.insert((HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                // state_ is published only after the children are in place, so the
                                // fast path never reads null children.
                                state_ = state = state | 0b1;
                                Set0_duplicateFound_ = true;
                            }
                            if (Set0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arguments0Value_, arguments1Value, this.set0_getHashingStorage_, this.set0_lib_);
                            }
                        }
                        HashingStorageLibrary set1_lib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // Unlike XorNode, this switch is unconditional for any PSet whose
                                // storage the cached library rejected.
                                this.set1_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                set1_lib__ = (HashingStorageLibrary) HASHING_STORAGE_LIBRARY_.getUncached();
                                exclude_ = exclude = exclude | 0b1;
                                // Clears bit 1 and sets bit 2. For example, 0b1 becomes 0b10, and
                                // getCost keeps reporting MONOMORPHIC.
                                state = state & 0xfffffffe;
                                state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return doSet(frameValue, arguments0Value_, arguments1Value, this.set1_getHashingStorage_, set1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    } else {
                        // There is no fallback path, so a first operand that is not a PSet throws,
                        // carrying both child nodes and values, and state_ stays unchanged.
                        throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                    }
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
                    // Only bits 1 and 2 are ever set here, and specialization clears bit 1 when it
                    // sets bit 2, so this normally reports MONOMORPHIC.
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }

    }

}
