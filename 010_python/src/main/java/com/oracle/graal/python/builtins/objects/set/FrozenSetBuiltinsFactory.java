/*
 * Builds the specializing nodes for the builtins declared in FrozenSetBuiltins: each nested
 * factory is a singleton NodeFactory that creates one node class, and getFactories returns all ten
 * factories in one list. Each node keeps a volatile state_ bit set of the specializations it has
 * activated, and every node except the copy node also keeps an exclude_ bit set of specializations
 * it has replaced for good. The fast path execute tests the state bits in a fixed order and runs
 * the inherited operation with the libraries or child nodes stored for the first matching bit.
 * When nothing matches, it leaves compiled code and calls executeAndSpecialize, which takes the
 * node lock, activates the first specialization whose guards hold, publishes the new bits,
 * releases the lock and only then runs the operation. A hashing-storage library created for one
 * storage kind is replaced by the uncached library once a storage it rejects arrives, and the
 * uncached calls run with this node set as the encapsulating node.
 */
package com.oracle.graal.python.builtins.objects.set;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.runtime.PythonOptions;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Groups one nested factory per FrozenSetBuiltins node class together with the two library
 * factories that all of their nodes share.
 */
@GeneratedBy(FrozenSetBuiltins.class)
public final class FrozenSetBuiltinsFactory {

    /**
     * Singleton factory for SubNode; it takes no creation arguments, because the node receives
     * both operands as arguments of execute instead of reading them through child nodes.
     */
    @GeneratedBy(FrozenSetBuiltins.SubNode.class)
    static final class SubNodeFactory implements NodeFactory<FrozenSetBuiltins.SubNode> {

        /**
         * The single shared instance handed out by getInstance; the private constructor keeps it
         * the only one.
         */
        private static final SubNodeFactory SUB_NODE_FACTORY_INSTANCE = new SubNodeFactory();

        private SubNodeFactory() {
        }

        /**
         * Specializing SubNode. State bits: 1 is a PBaseSet right operand with a library created
         * for the left storage; 2 is the same shape with the uncached library; 4 is any other
         * right operand that PGuards.canDoSetBinOp accepts, with its nodes kept in
         * pBaseSet2_cache; 8 is that shape with the uncached library; 0x10 is the doSub fallback
         * for everything else.
         */
        @GeneratedBy(FrozenSetBuiltins.SubNode.class)
        static final class SubNodeGen extends FrozenSetBuiltins.SubNode {

            /**
             * Bits of the activated specializations, written only under the node lock; volatile so
             * that execute, which reads it without the lock, sees the latest bits, and
             * CompilationFinal so compiled code treats it as a constant until
             * transferToInterpreterAndInvalidate drops that code.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 marks specialization 1 as replaced by 2, bit 2 marks specialization 4 as
             * replaced by 8; a set bit stops executeAndSpecialize from ever creating that cached
             * form again.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Profile passed to doPBaseSet as its hasFrame argument when specialization 1 runs.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet0_hasFrame_;
            /**
             * Library created for the storage of the first PFrozenSet seen; its accepts check
             * decides on each call whether specialization 1 still applies.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet0_leftLib_;
            /**
             * Profile for specialization 2; only the profile is stored because the uncached
             * library is fetched on each call.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet1_hasFrame_;
            /**
             * Holder for specialization 4 that groups its profile, storage node and library, so
             * the whole group is created together and dropped by clearing this one field.
             */
            @Node.Child
            private PBaseSet2Data pBaseSet2_cache;
            /**
             * Profile for specialization 8, created when that form is activated.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet3_hasFrame_;
            /**
             * Storage node for specialization 8; kept as a child so each call of that form reuses
             * it, while the library is fetched uncached per call.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet3_getHashingStorageNode_;

            private SubNodeGen() {
            }

            /**
             * Fast path: tries bits 1, 2, 4 and 8, then the fallback, and runs the first whose
             * guards hold. The mask 0xf skips every PFrozenSet test when only the fallback is
             * active, and masks 3 and 0xc skip a whole right-operand shape when none of its bits
             * is set.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0xf) != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 3) != 0 && arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // The cached library only serves storages it accepts; a left operand whose
                        // storage it rejects falls through to bit 2 or to respecialization.
                        if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_hasFrame_, pBaseSet0_leftLib_);
                        }
                        if ((state & 2) != 0) {
                            // While the uncached library runs, this node is published as the
                            // current encapsulating node; the previous node is restored in
                            // finally, also when the operation throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_hasFrame_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0xc) != 0) {
                        if ((state & 4) != 0) {
                            PBaseSet2Data s3_ = pBaseSet2_cache;
                            // The null check covers a reader whose copy of state still has bit 4
                            // after another thread activated specialization 8 and cleared
                            // pBaseSet2_cache. The isPBaseSet test keeps PBaseSet operands, which
                            // belong to bits 1 and 2, out of this path.
                            if (s3_ != null && s3_.lib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        if ((state & 8) != 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet3_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_hasFrame_, pBaseSet3_getHashingStorageNode_, pBaseSet3_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // fallbackGuard_ lets the fallback take only arguments that no PFrozenSet
                // specialization could still serve, so a new operand shape respecializes instead
                // of being swallowed by doSub.
                if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doSub(arg0Value, arg1Value);
                }
                // No active specialization matched: compiled code built on the current bits is
                // discarded and the decision is made again in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path under the node lock: reads state_ and exclude_ once, tries the
             * specializations in the same order as execute, activates the first that applies and
             * releases the lock before running the operation. hasLock records whether the finally
             * block still owes an unlock, so every exit, including an exception thrown before the
             * release, unlocks exactly once.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if ((exclude & 1) == 0) {
                                // duplicateFound is set when specialization 1 is already active
                                // and accepts this storage, so no second library is made.
                                boolean pBaseSet0_duplicateFound_ = false;
                                if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                // A library is created only while bit 1 is still clear; if bit 1
                                // is set but its library rejects this storage, control moves on to
                                // the uncached form.
                                if (!pBaseSet0_duplicateFound_ && (state & 1) == 0) {
                                    pBaseSet0_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    pBaseSet0_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    // Assigns the local copy and the volatile field at once, so
                                    // later steps of this call work on the new bits.
                                    state_ = state |= 1;
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                if (pBaseSet0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    // The lock is released before the operation, so only the state
                                    // change is done under it.
                                    return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_hasFrame_, pBaseSet0_leftLib_);
                                }
                            }
                            HashingStorageLibrary pBaseSet1_leftLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pBaseSet1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Switching to the uncached form: exclude bit 1 keeps the cached
                                // library from coming back and bit 1 gives way to bit 2. Example:
                                // state 1 with a library for one storage kind meets a storage it
                                // rejects, giving exclude 1 and state 2.
                                exclude_ = exclude |= 1;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_hasFrame_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // A PBaseSet right operand always returned above, so from here on it is
                        // some other value; specialization 4 is tried unless exclude bit 2 is set.
                        if ((exclude & 2) == 0) {
                            PBaseSet2Data s3_ = pBaseSet2_cache;
                            boolean PBaseSet2_duplicateFound_ = false;
                            // No null check is needed under the lock: bit 4 set means
                            // pBaseSet2_cache holds the data created together with that bit.
                            if ((state & 4) != 0 && s3_.lib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (!PBaseSet2_duplicateFound_ && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value) && (state & 4) == 0) {
                                // The holder is inserted first, then its children are adopted by
                                // the holder itself through insertAccessor.
                                s3_ = super.insert(new PBaseSet2Data());
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorageNode_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                // The holder field is assigned before the volatile state write, so
                                // a reader that sees bit 4 also finds the holder.
                                pBaseSet2_cache = s3_;
                                state_ = state |= 4;
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (PBaseSet2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        // Uncached form of the non-PBaseSet shape, reached when specialization 4
                        // is excluded or its library rejects this storage.
                        HashingStorageLibrary pBaseSet3_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // A right operand that fails canDoSetBinOp activates nothing here;
                            // finally restores the encapsulating node and control continues to the
                            // fallback.
                            if (!PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet3_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet3_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet3_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Specialization 4 is dropped for good: the holder is released and
                                // bit 4 gives way to bit 8, e.g. state 5 becomes 9.
                                exclude_ = exclude |= 2;
                                pBaseSet2_cache = null;
                                state &= ~4;
                                state_ = state |= 8;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_hasFrame_, pBaseSet3_getHashingStorageNode_, pBaseSet3_lib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached when the left operand is not a PFrozenSet, or the right operand is
                    // neither a PBaseSet nor accepted by canDoSetBinOp.
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return doSub(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED with no bits, MONOMORPHIC with exactly one: state & (state - 1) clears
             * the lowest set bit, so state 4 gives 4 & 3 = 0, while state 5 gives 5 & 4 = 4, which
             * counts as POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false when a PFrozenSet left operand has a right operand of a shape whose
             * uncached form is not yet active, so such calls respecialize rather than run the
             * fallback. Example: with state 0x10, a PFrozenSet and a PBaseSet give false. Once bit
             * 2 or 8 is set, execute already returns from that form before it gets here.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PFrozenSet) {
                    if ((state & 2) == 0 && arg1Value instanceof PBaseSet) {
                        return false;
                    }
                    if ((state & 8) == 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Child node grouping the nodes of specialization 4 so they are created and discarded
             * as one unit; its cost is NONE so only the owning node reports a cost.
             */
            @GeneratedBy(FrozenSetBuiltins.SubNode.class)
            private static final class PBaseSet2Data extends Node {

                /**
                 * These fields are assigned once, under the owner's lock, right after the holder
                 * is inserted, and only read afterwards.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                PBaseSet2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert so the owner can adopt nodes as children
                    // of this holder.
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.SubNode> getNodeClass() {
            return FrozenSetBuiltins.SubNode.class;
        }

        /**
         * A single signature with no parameters, matching create().
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operand slots typed only as Node, one per execute argument.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * Accepts only an empty argument list; any argument leads to IllegalArgumentException.
         */
        @Override
        public FrozenSetBuiltins.SubNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FrozenSetBuiltins.SubNode> getInstance() {
            return SUB_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a separate, uninitialized node with its own state bits and caches.
         */
        public static FrozenSetBuiltins.SubNode create() {
            return new SubNodeGen();
        }

    }

    /**
     * Resolved once and shared by every node in this file: create(storage) returns a library
     * specialized to that storage's kind, while getUncached() returns one that serves any storage
     * without a per-node cache.
     */
    private static final LibraryFactory<HashingStorageLibrary> HASHING_STORAGE_LIBRARY_ = LibraryFactory.resolve(HashingStorageLibrary.class);
    /**
     * Used only by the HashNode, which creates dispatched instances from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a fixed-size list backed by the array; the raw NodeFactory array needs the unchecked
     * cast suppressed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(new NodeFactory[]{CopyNodeFactory.getInstance(), AndNodeFactory.getInstance(),
                IntersectNodeFactory.getInstance(), OrNodeFactory.getInstance(), XorNodeFactory.getInstance(),
                SymmetricDifferenceNodeFactory.getInstance(), SubNodeFactory.getInstance(),
                DifferenceNodeFactory.getInstance(), UnionNodeFactory.getInstance(), HashNodeFactory.getInstance()});
    }

    /**
     * Singleton factory for AndNode, taking no creation arguments.
     */
    @GeneratedBy(FrozenSetBuiltins.AndNode.class)
    static final class AndNodeFactory implements NodeFactory<FrozenSetBuiltins.AndNode> {

        private static final AndNodeFactory AND_NODE_FACTORY_INSTANCE = new AndNodeFactory();

        private AndNodeFactory() {
        }

        /**
         * Specializing AndNode with the same five bits as the SubNode node: 1 and 2 for a PBaseSet
         * right operand with cached or uncached library, 4 and 8 for other operands accepted by
         * canDoSetBinOp, and 0x10 for the doAnd fallback.
         */
        @GeneratedBy(FrozenSetBuiltins.AndNode.class)
        static final class AndNodeGen extends FrozenSetBuiltins.AndNode {

            /**
             * Active specialization bits; read without the lock by execute and changed only under
             * it.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires specialization 1 in favour of 2, bit 2 retires specialization 4 in
             * favour of 8.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet0_hasFrame_;
            /**
             * Library made for the first left storage; its accepts check gates specialization 1 on
             * every call.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet0_leftLib_;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet1_hasFrame_;
            /**
             * Holder for specialization 4; clearing this one field drops its profile, storage node
             * and library together.
             */
            @Node.Child
            private PBaseSet2Data pBaseSet2_cache;
            @CompilerDirectives.CompilationFinal
            private ConditionProfile pBaseSet3_hasFrame_;
            /**
             * Storage node reused by specialization 8; the library for that form is looked up
             * uncached per call.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet3_getHashingStorageNode_;

            private AndNodeGen() {
            }

            /**
             * Tries the active bits in order and runs the first matching form; if none matches,
             * compiled code is invalidated and executeAndSpecialize decides.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0xf) != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 3) != 0 && arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // A storage the cached library rejects skips to bit 2 or to
                        // respecialization.
                        if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_hasFrame_, pBaseSet0_leftLib_);
                        }
                        if ((state & 2) != 0) {
                            // The uncached library runs with this node as encapsulating node, and
                            // finally puts the previous one back.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_hasFrame_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0xc) != 0) {
                        if ((state & 4) != 0) {
                            PBaseSet2Data s3_ = pBaseSet2_cache;
                            // The null check protects a reader whose state copy still shows bit 4
                            // after another thread switched to bit 8 and cleared the holder.
                            if (s3_ != null && s3_.leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.leftLib_);
                            }
                        }
                        if ((state & 8) != 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_hasFrame_, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // The fallback only runs when fallbackGuard_ rules out every PFrozenSet shape that
                // could still be specialized.
                if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doAnd(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Same locking scheme as the SubNode's slow path: one read of state_ and exclude_,
             * activation of the first fitting specialization, then release of the lock before
             * doPBaseSet or doAnd runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if ((exclude & 1) == 0) {
                                boolean pBaseSet0_duplicateFound_ = false;
                                if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                // The cached library is created only on first use; once bit 1 is
                                // set, a storage it rejects goes to the uncached form instead.
                                if (!pBaseSet0_duplicateFound_ && (state & 1) == 0) {
                                    pBaseSet0_hasFrame_ = ConditionProfile.createBinaryProfile();
                                    pBaseSet0_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    state_ = state |= 1;
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                if (pBaseSet0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    // The operation runs after the lock is released, so other
                                    // threads can specialize meanwhile.
                                    return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_hasFrame_, pBaseSet0_leftLib_);
                                }
                            }
                            HashingStorageLibrary pBaseSet1_leftLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pBaseSet1_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Replacing the cached form: exclude bit 1 set, state bit 1
                                // cleared, bit 2 set, e.g. state 0x11 becomes 0x12.
                                exclude_ = exclude |= 1;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_hasFrame_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // From here the right operand is not a PBaseSet, since that shape returned
                        // above.
                        if ((exclude & 2) == 0) {
                            PBaseSet2Data s3_ = pBaseSet2_cache;
                            boolean PBaseSet2_duplicateFound_ = false;
                            if ((state & 4) != 0 && s3_.leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (!PBaseSet2_duplicateFound_ && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value) && (state & 4) == 0) {
                                // The holder is built and filled before it is stored and bit 4 is
                                // published, so readers that see the bit find complete data.
                                s3_ = super.insert(new PBaseSet2Data());
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorageNode_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.leftLib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                pBaseSet2_cache = s3_;
                                state_ = state |= 4;
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (PBaseSet2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.leftLib_);
                            }
                        }
                        // Uncached form, used when specialization 4 is excluded or its library
                        // rejects this storage.
                        HashingStorageLibrary pBaseSet3_leftLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Operands failing canDoSetBinOp skip this block and end in the
                            // fallback after finally restores the encapsulating node.
                            if (!PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet3_hasFrame_ = ConditionProfile.createBinaryProfile();
                                pBaseSet3_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // The holder is released and bit 4 gives way to bit 8 for good.
                                exclude_ = exclude |= 2;
                                pBaseSet2_cache = null;
                                state &= ~4;
                                state_ = state |= 8;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_hasFrame_, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Last resort for a non-PFrozenSet left operand or a right operand no set form
                    // accepts.
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return doAnd(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit means MONOMORPHIC: for state 2, 2 & 1 = 0; for state 3, 3 & 2 = 2, so
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * False while a PFrozenSet call still fits a shape whose uncached form is inactive, so
             * the fallback never takes over a case that specialization would serve.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PFrozenSet) {
                    if ((state & 2) == 0 && arg1Value instanceof PBaseSet) {
                        return false;
                    }
                    if ((state & 8) == 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Holder for specialization 4's profile, storage node and library, reported with cost
             * NONE.
             */
            @GeneratedBy(FrozenSetBuiltins.AndNode.class)
            private static final class PBaseSet2Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary leftLib_;

                PBaseSet2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the owning node insert children under this holder.
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.AndNode> getNodeClass() {
            return FrozenSetBuiltins.AndNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two plain Node slots, one per operand of execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public FrozenSetBuiltins.AndNode createNode(Object... arguments) {
            // Any non-empty argument list is rejected with IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FrozenSetBuiltins.AndNode> getInstance() {
            return AND_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.AndNode create() {
            // Returns a fresh node with no active specializations.
            return new AndNodeGen();
        }

    }

    /**
     * Singleton factory for IntersectNode; nodes are created from an array of ReadArgumentNode
     * children.
     */
    @GeneratedBy(FrozenSetBuiltins.IntersectNode.class)
    public static final class IntersectNodeFactory implements NodeFactory<FrozenSetBuiltins.IntersectNode> {

        private static final IntersectNodeFactory INTERSECT_NODE_FACTORY_INSTANCE = new IntersectNodeFactory();

        private IntersectNodeFactory() {
        }

        /**
         * Specializing IntersectNode whose operands come from two ReadArgumentNode children. Bits:
         * 1 is a second value that is the NO_VALUE PNone; 2 is an Object[] whose length matches an
         * entry of cached_cache; 4 is any Object[] with one cached library; 8 is any Object[] with
         * the uncached library; 0x10 and 0x20 take any other second value with a cached or
         * uncached library.
         */
        @GeneratedBy(FrozenSetBuiltins.IntersectNode.class)
        public static final class IntersectNodeGen extends FrozenSetBuiltins.IntersectNode {

            /**
             * Both children are executed on every call to produce the first and second argument
             * values.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            /**
             * Activated bits as listed on the class; written only under the lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires the length-keyed list, bit 2 the single cached library for arrays, bit
             * 4 the cached library of the any-value form.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Head of a list of at most three entries, each for one array length below 32 and one
             * storage kind; new entries go in front.
             */
            @Node.Child
            private CachedData cached_cache;
            /**
             * Holder for specialization 4; it is dropped when the uncached array form takes over.
             */
            @Node.Child
            private Generic0Data generic0_cache;
            /**
             * Profile for specialization 8, kept in a field like its storage node since only the
             * library is fetched per call.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile generic1_hasFrame_;
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorageNode_;
            /**
             * Holder for specialization 0x10, dropped when 0x20 replaces it.
             */
            @Node.Child
            private Set1Data set1_cache;
            /**
             * Profile for specialization 0x20.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile set2_hasFrame_;
            /**
             * Storage node for specialization 0x20.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set2_getHashingStorage_;

            /**
             * A null array or one shorter than two leaves the matching child null, and execute
             * calls both children without a check, so two readers are required.
             */
            private IntersectNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            /**
             * Returns a new array holding the two children on every call.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state != 0 && arguments0Value_ instanceof PFrozenSet) {
                    PFrozenSet arguments0Value__ = (PFrozenSet) arguments0Value_;
                    // Only the NO_VALUE instance of PNone takes this form; any other PNone reaches
                    // the any-value forms.
                    if ((state & 1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return doSet(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0xe) != 0 && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 2) != 0) {
                            for (CachedData s2_ = cached_cache; s2_ != null; s2_ = s2_.next_) {
                                // An entry matches when its library accepts the storage and the
                                // array length equals its len_; the length < 32 test repeats the
                                // limit used when entries are made.
                                if (s2_.lib_.accepts(arguments0Value__.getDictStorage()) && arguments1Value__.length == s2_.len_ && arguments1Value__.length < 32) {
                                    // Passing the entry's len_ rather than the array length gives
                                    // the operation a compilation constant for each entry.
                                    return doCached(frameValue, arguments0Value__, arguments1Value__, s2_.len_, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                                }
                            }
                        }
                        if ((state & 4) != 0) {
                            Generic0Data s3_ = generic0_cache;
                            if (s3_ != null && s3_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        if ((state & 8) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, generic1_hasFrame_, generic1_getHashingStorageNode_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // These two forms accept the second value as any object.
                    if ((state & 0x30) != 0) {
                        if ((state & 0x10) != 0) {
                            Set1Data s5_ = set1_cache;
                            if (s5_ != null && s5_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doSet(frameValue, arguments0Value__, arguments1Value_, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                            }
                        }
                        if ((state & 0x20) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frameValue, arguments0Value__, arguments1Value_, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Nothing matched: compiled code is invalidated and the slow path chooses.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses and activates a form under the lock. A first value that is not a PFrozenSet
             * raises UnsupportedSpecializationException naming both children and both values.
             * There is no fallback: every PFrozenSet first value ends in one of the six forms,
             * since the last one has no guard.
             */
            private PBaseSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                // Receives the result of the last form, which is returned only after the outer
                // finally has run.
                PFrozenSet set;
                try {
                    if (!(arguments0Value instanceof PFrozenSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, new Object[]{arguments0Value, arguments1Value});
                    }
                    PFrozenSet arguments0Value_ = (PFrozenSet) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        // This form keeps no cache, so it never gets an exclude bit and is never
                        // retired.
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state |= 1;
                            lock.unlock();
                            hasLock = false;
                            return doSet(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        // The length-keyed list is consulted unless specialization 4 or 8 has
                        // already retired it.
                        if ((exclude & 1) == 0) {
                            int cached_cacheCount_ = 0;
                            CachedData s2_ = cached_cache;
                            if ((state & 2) != 0) {
                                // Walks past entries that reject the storage or serve another
                                // length, counting them; the count caps the list size.
                                while (s2_ != null && (!s2_.lib_.accepts(arguments0Value_.getDictStorage()) || arguments1Value_.length != s2_.len_ || arguments1Value_.length >= 32)) {
                                    s2_ = s2_.next_;
                                    cached_cacheCount_++;
                                }
                            }
                            // Example: entries for lengths 1, 2 and 3 exist and an array of length
                            // 4 arrives; the walk counts 3, so no entry is added and the generic
                            // forms take over. An array of 32 or more elements is never given an
                            // entry, whatever the count.
                            if (s2_ == null && arguments1Value_.length < 32 && cached_cacheCount_ < 3) {
                                // The new entry links to the current head and then becomes the
                                // head itself.
                                s2_ = super.insert(new CachedData(cached_cache));
                                s2_.len_ = arguments1Value_.length;
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s2_.getHashingStorageNode_ = s2_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                cached_cache = s2_;
                                state_ = state |= 2;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doCached(frameValue, arguments0Value_, arguments1Value_, s2_.len_, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                            }
                        }
                        // Specialization 4 serves every array length with one library, tried when
                        // the list could not serve this call.
                        if ((exclude & 2) == 0) {
                            Generic0Data s3_ = generic0_cache;
                            boolean Generic0_duplicateFound_ = false;
                            // Under the lock, bit 4 set implies generic0_cache is filled, so no
                            // null check is needed.
                            if ((state & 4) != 0 && s3_.lib_.accepts(arguments0Value_.getDictStorage())) {
                                Generic0_duplicateFound_ = true;
                            }
                            // Creating it retires the length-keyed list for good: the list is
                            // dropped and bit 2 gives way to bit 4, e.g. state 3 becomes 5.
                            if (!Generic0_duplicateFound_ && (state & 4) == 0) {
                                s3_ = super.insert(new Generic0Data());
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorageNode_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                generic0_cache = s3_;
                                exclude_ = exclude |= 1;
                                cached_cache = null;
                                state &= ~2;
                                state_ = state |= 4;
                                Generic0_duplicateFound_ = true;
                            }
                            if (Generic0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, arguments0Value_, arguments1Value_, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        // Reached when specialization 4 is retired or its library rejects this
                        // storage.
                        HashingStorageLibrary generic1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            generic1_hasFrame_ = ConditionProfile.createBinaryProfile();
                            generic1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            // exclude 3 retires both cached array forms, and state &= ~6 clears
                            // bits 2 and 4, e.g. state 5 becomes 9.
                            exclude_ = exclude |= 3;
                            cached_cache = null;
                            generic0_cache = null;
                            state &= ~6;
                            state_ = state |= 8;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic1_hasFrame_, generic1_getHashingStorageNode_, generic1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Any second value other than the NO_VALUE PNone and Object[] lands in these
                    // last two forms.
                    if ((exclude & 4) == 0) {
                        Set1Data s5_ = set1_cache;
                        boolean Set1_duplicateFound_ = false;
                        // The holder exists whenever bit 0x10 is set, since both are written
                        // together under the lock.
                        if ((state & 0x10) != 0 && s5_.lib_.accepts(arguments0Value_.getDictStorage())) {
                            Set1_duplicateFound_ = true;
                        }
                        if (!Set1_duplicateFound_ && (state & 0x10) == 0) {
                            s5_ = super.insert(new Set1Data());
                            s5_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s5_.getHashingStorage_ = s5_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            s5_.lib_ = s5_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                            set1_cache = s5_;
                            state_ = state |= 0x10;
                            Set1_duplicateFound_ = true;
                        }
                        if (Set1_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doSet(frameValue, arguments0Value_, arguments1Value, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                        }
                    }
                    HashingStorageLibrary set2_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        set2_hasFrame_ = ConditionProfile.createBinaryProfile();
                        set2_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        // The cached any-value form is retired: exclude bit 4 set, holder dropped,
                        // bit 0x10 replaced by 0x20, e.g. state 0x11 becomes 0x21.
                        exclude_ = exclude |= 4;
                        set1_cache = null;
                        state &= ~0x10;
                        state_ = state |= 0x20;
                        lock.unlock();
                        hasLock = false;
                        // The result is kept in set so the return comes after the outer finally.
                        set = doSet(frameValue, arguments0Value_, arguments1Value, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return set;
            }

            /**
             * MONOMORPHIC also needs the length-keyed list to hold at most one entry; state 2 with
             * two entries is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        CachedData s2_ = cached_cache;
                        if (s2_ == null || s2_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One entry of the length-keyed list; next_ is a child so the whole chain belongs to
             * the node tree.
             */
            @GeneratedBy(FrozenSetBuiltins.IntersectNode.class)
            private static final class CachedData extends Node {

                @Node.Child CachedData next_;
                /**
                 * Array length this entry serves, fixed when the entry is made.
                 */
                @CompilerDirectives.CompilationFinal int len_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                /**
                 * Library created for the storage kind of the set that produced this entry.
                 */
                @Node.Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the owner insert the entry's children under the entry.
                    return super.insert(node);
                }

            }

            /**
             * Holder of the one cached library serving arrays of any length.
             */
            @GeneratedBy(FrozenSetBuiltins.IntersectNode.class)
            private static final class Generic0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                Generic0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Holder of the cached library for second values that are neither the NO_VALUE PNone
             * nor an Object[].
             */
            @GeneratedBy(FrozenSetBuiltins.IntersectNode.class)
            private static final class Set1Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child HashingStorageLibrary lib_;

                Set1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.IntersectNode> getNodeClass() {
            return FrozenSetBuiltins.IntersectNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature taking the ReadArgumentNode array that create expects.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two execution slots typed as ReadArgumentNode, matching the two children.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public FrozenSetBuiltins.IntersectNode createNode(Object... arguments) {
            // Exactly one argument is allowed, null or a ReadArgumentNode array; null is passed on
            // and gives a node without children.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FrozenSetBuiltins.IntersectNode> getInstance() {
            return INTERSECT_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.IntersectNode create(ReadArgumentNode[] arguments) {
            // Each call returns a new node owning the given readers as children.
            return new IntersectNodeGen(arguments);
        }

    }

    /**
     * Singleton factory for OrNode, taking no creation arguments.
     */
    @GeneratedBy(FrozenSetBuiltins.OrNode.class)
    static final class OrNodeFactory implements NodeFactory<FrozenSetBuiltins.OrNode> {

        private static final OrNodeFactory OR_NODE_FACTORY_INSTANCE = new OrNodeFactory();

        private OrNodeFactory() {
        }

        /**
         * Specializing OrNode with the same five bits as the SubNode node, but specialization 4
         * keeps its library and storage node in plain fields, and no form uses a ConditionProfile.
         */
        @GeneratedBy(FrozenSetBuiltins.OrNode.class)
        static final class OrNodeGen extends FrozenSetBuiltins.OrNode {

            /**
             * Active specialization bits; changes happen only under the node lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires the cached PBaseSet form, bit 2 the cached form for other set-like
             * operands.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Library for the first left storage seen, gating specialization 1.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet0_leftLib_;
            /**
             * Storage node of specialization 4; stays assigned after the switch to bit 8, which
             * only clears the state bit.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet2_getHashingStorageNode_;
            /**
             * Library of specialization 4, created for the left storage of the call that activated
             * it.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet2_leftLib_;
            /**
             * Storage node reused by specialization 8 while its library is fetched uncached.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet3_getHashingStorageNode_;

            private OrNodeGen() {
            }

            /**
             * Tries bits 1, 2, 4 and 8, then the doOr fallback, and respecializes if none applies.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0xf) != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 3) != 0 && arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // A rejected storage falls through to bit 2 or to respecialization.
                        if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_leftLib_);
                        }
                        if ((state & 2) != 0) {
                            // The uncached library runs with this node as the encapsulating node,
                            // restored to the previous one in finally.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0xc) != 0) {
                        // No holder is involved here, so no null check: the fields for bit 4 are
                        // never cleared once assigned.
                        if ((state & 4) != 0 && pBaseSet2_leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet2_getHashingStorageNode_, pBaseSet2_leftLib_);
                        }
                        if ((state & 8) != 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // The fallback only serves arguments that fallbackGuard_ shows no PFrozenSet form
                // could still take.
                if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOr(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Chooses the form under the lock in the same order as execute and releases the lock
             * before the operation; hasLock lets finally unlock only when that has not happened.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if ((exclude & 1) == 0) {
                                boolean pBaseSet0_duplicateFound_ = false;
                                if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                // The cached library is created on first use only; after that a
                                // rejected storage goes to the uncached form.
                                if (!pBaseSet0_duplicateFound_ && (state & 1) == 0) {
                                    pBaseSet0_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    state_ = state |= 1;
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                if (pBaseSet0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_leftLib_);
                                }
                            }
                            HashingStorageLibrary pBaseSet1_leftLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // exclude bit 1 retires the cached PBaseSet form, replacing bit 1
                                // with bit 2, e.g. state 1 becomes 2.
                                exclude_ = exclude |= 1;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // The right operand is not a PBaseSet here, since that shape always
                        // returned above.
                        if ((exclude & 2) == 0) {
                            boolean PBaseSet2_duplicateFound_ = false;
                            if ((state & 4) != 0 && pBaseSet2_leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                PBaseSet2_duplicateFound_ = true;
                            }
                            // Both fields are assigned before bit 4 is published, so execute never
                            // sees the bit without them.
                            if (!PBaseSet2_duplicateFound_ && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value) && (state & 4) == 0) {
                                pBaseSet2_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet2_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                state_ = state |= 4;
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (PBaseSet2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet2_getHashingStorageNode_, pBaseSet2_leftLib_);
                            }
                        }
                        // Uncached form for set-like right operands, reached when bit 4 is retired
                        // or rejects this storage.
                        HashingStorageLibrary pBaseSet3_leftLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Operands failing canDoSetBinOp activate nothing and go on to the
                            // fallback.
                            if (!PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet3_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Bit 4 gives way to bit 8 for good, e.g. state 4 becomes 8.
                                exclude_ = exclude |= 2;
                                state &= ~4;
                                state_ = state |= 8;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Reached for a non-PFrozenSet left operand or a right operand no set form
                    // accepts.
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return doOr(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single set bit counts as MONOMORPHIC, since state & (state - 1) is then 0.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * False while a PFrozenSet call still fits a shape whose uncached form is inactive,
             * which sends it to respecialization instead of the fallback.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PFrozenSet) {
                    if ((state & 2) == 0 && arg1Value instanceof PBaseSet) {
                        return false;
                    }
                    if ((state & 8) == 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                        return false;
                    }
                }
                return true;
            }

        }

        @Override
        public Class<FrozenSetBuiltins.OrNode> getNodeClass() {
            return FrozenSetBuiltins.OrNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public FrozenSetBuiltins.OrNode createNode(Object... arguments) {
            // Only an empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FrozenSetBuiltins.OrNode> getInstance() {
            return OR_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.OrNode create() {
            return new OrNodeGen();
        }

    }

    /**
     * Singleton factory for XorNode, taking no creation arguments.
     */
    @GeneratedBy(FrozenSetBuiltins.XorNode.class)
    static final class XorNodeFactory implements NodeFactory<FrozenSetBuiltins.XorNode> {

        private static final XorNodeFactory XOR_NODE_FACTORY_INSTANCE = new XorNodeFactory();

        private XorNodeFactory() {
        }

        /**
         * Specializing XorNode laid out like the OrNode node: bits 1 and 2 for a PBaseSet right
         * operand, 4 and 8 for other operands accepted by canDoSetBinOp, 0x10 for the fallback.
         */
        @GeneratedBy(FrozenSetBuiltins.XorNode.class)
        static final class XorNodeGen extends FrozenSetBuiltins.XorNode {

            /**
             * Active specialization bits, written only under the lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires specialization 1, bit 2 retires specialization 4.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Library for the first left storage, checked with accepts on each call of
             * specialization 1.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet0_leftLib_;
            /**
             * Storage node of specialization 4, left assigned when bit 8 replaces it.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet2_getHashingStorageNode_;
            /**
             * Library of specialization 4.
             */
            @Node.Child
            private HashingStorageLibrary pBaseSet2_leftLib_;
            /**
             * Storage node shared by all calls of specialization 8.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode pBaseSet3_getHashingStorageNode_;

            private XorNodeGen() {
            }

            /**
             * Runs the first active form whose guards hold; otherwise invalidates compiled code
             * and respecializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                if ((state & 0xf) != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 3) != 0 && arg1Value instanceof PBaseSet) {
                        PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                        // Only storages accepted by the cached library take specialization 1.
                        if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_leftLib_);
                        }
                        if ((state & 2) != 0) {
                            // Uncached library call with this node as encapsulating node; the
                            // previous one is restored in finally.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0xc) != 0) {
                        // Fields for bit 4 are never cleared, so no null check is needed.
                        if ((state & 4) != 0 && pBaseSet2_leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet2_getHashingStorageNode_, pBaseSet2_leftLib_);
                        }
                        if ((state & 8) != 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // The fallback is used only when fallbackGuard_ finds no PFrozenSet form that
                // could still be activated.
                if ((state & 0x10) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return doOr(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Slow path under the node lock; the lock is released before any operation runs, and
             * finally releases it only if that has not yet happened.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        if (arg1Value instanceof PBaseSet) {
                            PBaseSet arg1Value_ = (PBaseSet) arg1Value;
                            if ((exclude & 1) == 0) {
                                boolean pBaseSet0_duplicateFound_ = false;
                                if ((state & 1) != 0 && pBaseSet0_leftLib_.accepts(arg0Value_.getDictStorage())) {
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                // Created once; with bit 1 set, a rejected storage moves on to the
                                // uncached form.
                                if (!pBaseSet0_duplicateFound_ && (state & 1) == 0) {
                                    pBaseSet0_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                    state_ = state |= 1;
                                    pBaseSet0_duplicateFound_ = true;
                                }
                                if (pBaseSet0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet0_leftLib_);
                                }
                            }
                            HashingStorageLibrary pBaseSet1_leftLib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                pBaseSet1_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Retires the cached PBaseSet form: exclude bit 1 set, state bit 1
                                // replaced by bit 2.
                                exclude_ = exclude |= 1;
                                state &= ~1;
                                state_ = state |= 2;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value_, pBaseSet1_leftLib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Non-PBaseSet right operands only from here on.
                        if ((exclude & 2) == 0) {
                            boolean PBaseSet2_duplicateFound_ = false;
                            if ((state & 4) != 0 && pBaseSet2_leftLib_.accepts(arg0Value_.getDictStorage()) && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                PBaseSet2_duplicateFound_ = true;
                            }
                            // Fields are filled before bit 4 becomes visible to execute.
                            if (!PBaseSet2_duplicateFound_ && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value) && (state & 4) == 0) {
                                pBaseSet2_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet2_leftLib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                state_ = state |= 4;
                                PBaseSet2_duplicateFound_ = true;
                            }
                            if (PBaseSet2_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet2_getHashingStorageNode_, pBaseSet2_leftLib_);
                            }
                        }
                        // Uncached form for set-like right operands.
                        HashingStorageLibrary pBaseSet3_leftLib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // A right operand failing canDoSetBinOp leads to the fallback.
                            if (!PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                                pBaseSet3_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                pBaseSet3_leftLib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Retires specialization 4: exclude bit 2 set, state bit 4
                                // replaced by bit 8.
                                exclude_ = exclude |= 2;
                                state &= ~4;
                                state_ = state |= 8;
                                lock.unlock();
                                hasLock = false;
                                return doPBaseSet(frameValue, arg0Value_, arg1Value, pBaseSet3_getHashingStorageNode_, pBaseSet3_leftLib__);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Last resort for every other pair of values.
                    state_ = state |= 0x10;
                    lock.unlock();
                    hasLock = false;
                    return doOr(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC when exactly one bit is set, e.g. state 8; POLYMORPHIC for combinations
             * such as 0x18.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * False while a PFrozenSet call could still be served by a not yet active uncached
             * form, forcing respecialization.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (arg0Value instanceof PFrozenSet) {
                    if ((state & 2) == 0 && arg1Value instanceof PBaseSet) {
                        return false;
                    }
                    if ((state & 8) == 0 && !PGuards.isPBaseSet(arg1Value) && PGuards.canDoSetBinOp(arg1Value)) {
                        return false;
                    }
                }
                return true;
            }

        }

        @Override
        public Class<FrozenSetBuiltins.XorNode> getNodeClass() {
            return FrozenSetBuiltins.XorNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public FrozenSetBuiltins.XorNode createNode(Object... arguments) {
            // Only an empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FrozenSetBuiltins.XorNode> getInstance() {
            return XOR_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.XorNode create() {
            return new XorNodeGen();
        }

    }

    /**
     * Singleton factory for SymmetricDifferenceNode; nodes are built from an array of
     * ReadArgumentNode children.
     */
    @GeneratedBy(FrozenSetBuiltins.SymmetricDifferenceNode.class)
    public static final class SymmetricDifferenceNodeFactory implements NodeFactory<FrozenSetBuiltins.SymmetricDifferenceNode> {

        private static final SymmetricDifferenceNodeFactory SYMMETRIC_DIFFERENCE_NODE_FACTORY_INSTANCE = new SymmetricDifferenceNodeFactory();

        private SymmetricDifferenceNodeFactory() {
        }

        /**
         * Specializing SymmetricDifferenceNode with two forms: bit 1 uses a library created for
         * the first storage kind seen, bit 2 the uncached library; any PFrozenSet first value
         * qualifies, whatever the second value is.
         */
        @GeneratedBy(FrozenSetBuiltins.SymmetricDifferenceNode.class)
        public static final class SymmetricDifferenceNodeGen extends FrozenSetBuiltins.SymmetricDifferenceNode {

            /**
             * Children executed on each call to produce the two argument values.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            /**
             * Holds bit 1 or bit 2; after the switch only bit 2 remains.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 marks the cached-library form as retired.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Storage node for the cached-library form.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set0_getHashingStorage_;
            /**
             * Library created for the first storage kind seen.
             */
            @Node.Child
            private HashingStorageLibrary set0_lib_;
            /**
             * Storage node for the uncached form, whose library is fetched per call.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set1_getHashingStorage_;

            /**
             * Both children must be present for execute, so the array needs at least two readers;
             * a null or short array leaves children null.
             */
            private SymmetricDifferenceNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a new array holding the two children on every call.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            /**
             * Reads both arguments, then uses the cached library if it accepts the storage, else
             * the uncached form if active, else respecializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state != 0 && arguments0Value_ instanceof PFrozenSet) {
                    PFrozenSet arguments0Value__ = (PFrozenSet) arguments0Value_;
                    // A storage the cached library rejects falls through to bit 2 or to
                    // respecialization.
                    if ((state & 1) != 0 && set0_lib_.accepts(arguments0Value__.getDictStorage())) {
                        return doSet(frameValue, arguments0Value__, arguments1Value_, set0_getHashingStorage_, set0_lib_);
                    }
                    if ((state & 2) != 0) {
                        // The uncached call runs with this node as encapsulating node, and finally
                        // restores the previous one.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary set1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return doSet(frameValue, arguments0Value__, arguments1Value_, set1_getHashingStorage_, set1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // No active form matched: invalidate and choose in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses a form under the lock. A first value that is not a PFrozenSet raises
             * UnsupportedSpecializationException naming both children and values; any PFrozenSet
             * ends in one of the two forms.
             */
            private PFrozenSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                // Holds the uncached form's result so it is returned after the outer finally.
                PFrozenSet set;
                try {
                    if (!(arguments0Value instanceof PFrozenSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, new Object[]{arguments0Value, arguments1Value});
                    }
                    PFrozenSet arguments0Value_ = (PFrozenSet) arguments0Value;
                    // exclude is only ever 0 or 1 here, so this tests whether the cached form has
                    // been retired.
                    if (exclude == 0) {
                        boolean set0_duplicateFound_ = false;
                        if ((state & 1) != 0 && set0_lib_.accepts(arguments0Value_.getDictStorage())) {
                            set0_duplicateFound_ = true;
                        }
                        // Creates the cached library on first use; if bit 1 is set but rejects the
                        // storage, control moves to the uncached form.
                        if (!set0_duplicateFound_ && (state & 1) == 0) {
                            set0_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            set0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                            state_ = state |= 1;
                            set0_duplicateFound_ = true;
                        }
                        if (set0_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            // The lock is already released when the operation runs.
                            return doSet(frameValue, arguments0Value_, arguments1Value, set0_getHashingStorage_, set0_lib_);
                        }
                    }
                    HashingStorageLibrary set1_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        set1_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        set1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        // Retires the cached form: exclude becomes 1 and state 1 becomes 2.
                        exclude_ = exclude |= 1;
                        state &= ~1;
                        state_ = state |= 2;
                        lock.unlock();
                        hasLock = false;
                        // Result kept in set so the return follows the outer finally.
                        set = doSet(frameValue, arguments0Value_, arguments1Value, set1_getHashingStorage_, set1_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return set;
            }

            /**
             * State 1 or 2 alone is MONOMORPHIC; bit 1 is cleared when bit 2 is set, so both
             * together only appear if a reader sees bits before that clear.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }

        @Override
        public Class<FrozenSetBuiltins.SymmetricDifferenceNode> getNodeClass() {
            // Node class this factory builds.
            return FrozenSetBuiltins.SymmetricDifferenceNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature taking the ReadArgumentNode array create expects.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two ReadArgumentNode slots, one per child.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public FrozenSetBuiltins.SymmetricDifferenceNode createNode(Object... arguments) {
            // One argument only, null or a ReadArgumentNode array; null yields a node without
            // children.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FrozenSetBuiltins.SymmetricDifferenceNode> getInstance() {
            return SYMMETRIC_DIFFERENCE_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.SymmetricDifferenceNode create(ReadArgumentNode[] arguments) {
            return new SymmetricDifferenceNodeGen(arguments);
        }

    }

    /**
     * Singleton factory for DifferenceNode; nodes are created from an array of ReadArgumentNode
     * children.
     */
    @GeneratedBy(FrozenSetBuiltins.DifferenceNode.class)
    public static final class DifferenceNodeFactory implements NodeFactory<FrozenSetBuiltins.DifferenceNode> {

        private static final DifferenceNodeFactory DIFFERENCE_NODE_FACTORY_INSTANCE = new DifferenceNodeFactory();

        private DifferenceNodeFactory() {
        }

        /**
         * Specializing DifferenceNode with the same six bits as the IntersectNode node: 1 for the
         * NO_VALUE PNone, 2, 4 and 8 for Object[] second values keyed by length, with one cached
         * library or uncached, and 0x10 and 0x20 for any other second value.
         */
        @GeneratedBy(FrozenSetBuiltins.DifferenceNode.class)
        public static final class DifferenceNodeGen extends FrozenSetBuiltins.DifferenceNode {

            /**
             * Children executed on every call to produce the first and second argument values.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            /**
             * Activated forms, written only under the node lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires the length-keyed list, bit 2 the cached generic array form, bit 4 the
             * cached any-value form.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Up to three entries, each for one array length below 32 and one storage kind, newest
             * first.
             */
            @Node.Child
            private CachedData cached_cache;
            /**
             * Holder for the cached generic array form; dropped when the uncached form takes over.
             */
            @Node.Child
            private Generic0Data generic0_cache;
            /**
             * Profile for the uncached array form.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile generic1_hasFrame_;
            /**
             * Storage node for the uncached array form.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorageNode_;
            /**
             * Holder for the cached any-value form.
             */
            @Node.Child
            private Set1Data set1_cache;
            /**
             * Profile for the uncached any-value form.
             */
            @CompilerDirectives.CompilationFinal
            private ConditionProfile set2_hasFrame_;
            /**
             * Storage node for the uncached any-value form.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode set2_getHashingStorage_;

            /**
             * execute calls both children without a check, so the array must hold at least two
             * readers.
             */
            private DifferenceNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Fresh array of the two children on every call.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state != 0 && arguments0Value_ instanceof PFrozenSet) {
                    PFrozenSet arguments0Value__ = (PFrozenSet) arguments0Value_;
                    // Only the NO_VALUE PNone takes bit 1; other PNone values reach the any-value
                    // forms.
                    if ((state & 1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return doSet(frameValue, arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0xe) != 0 && arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 2) != 0) {
                            for (CachedData s2_ = cached_cache; s2_ != null; s2_ = s2_.next_) {
                                // An entry serves the call when its library accepts the storage
                                // and the array length equals its len_; lengths of 32 or more
                                // never match.
                                if (s2_.lib_.accepts(arguments0Value__.getDictStorage()) && arguments1Value__.length == s2_.len_ && arguments1Value__.length < 32) {
                                    return doCached(frameValue, arguments0Value__, arguments1Value__, s2_.len_, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                                }
                            }
                        }
                        if ((state & 4) != 0) {
                            Generic0Data s3_ = generic0_cache;
                            // The null check covers a reader that saw bit 4 after another thread
                            // had switched to bit 8 and cleared the holder.
                            if (s3_ != null && s3_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        if ((state & 8) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, generic1_hasFrame_, generic1_getHashingStorageNode_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // The last two forms take the second value as any object.
                    if ((state & 0x30) != 0) {
                        if ((state & 0x10) != 0) {
                            Set1Data s5_ = set1_cache;
                            if (s5_ != null && s5_.lib_.accepts(arguments0Value__.getDictStorage())) {
                                return doSet(frameValue, arguments0Value__, arguments1Value_, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                            }
                        }
                        if ((state & 0x20) != 0) {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doSet(frameValue, arguments0Value__, arguments1Value_, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Nothing matched: compiled code is invalidated and executeAndSpecialize chooses.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses a form under the lock. A first value that is not a PFrozenSet raises
             * UnsupportedSpecializationException; every PFrozenSet first value ends in one of the
             * six forms, since the last has no guard.
             */
            private PBaseSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                // Holds the last form's result so it is returned after the outer finally.
                PFrozenSet set;
                try {
                    if (!(arguments0Value instanceof PFrozenSet)) {
                        throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, new Object[]{arguments0Value, arguments1Value});
                    }
                    PFrozenSet arguments0Value_ = (PFrozenSet) arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        // No cache, so no exclude bit: this form is never retired.
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state |= 1;
                            lock.unlock();
                            hasLock = false;
                            return doSet(frameValue, arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        // The length-keyed list is tried unless a generic array form has retired
                        // it.
                        if ((exclude & 1) == 0) {
                            int cached_cacheCount_ = 0;
                            CachedData s2_ = cached_cache;
                            if ((state & 2) != 0) {
                                // Counts the entries that reject the storage or serve a different
                                // length; the count limits growth.
                                while (s2_ != null && (!s2_.lib_.accepts(arguments0Value_.getDictStorage()) || arguments1Value_.length != s2_.len_ || arguments1Value_.length >= 32)) {
                                    s2_ = s2_.next_;
                                    cached_cacheCount_++;
                                }
                            }
                            // Example: with entries for lengths 0, 1 and 2, an array of length 3
                            // walks all three, the count reaches 3 and no entry is added; an array
                            // of length 40 is never given an entry.
                            if (s2_ == null && arguments1Value_.length < 32 && cached_cacheCount_ < 3) {
                                // The new entry points at the old head and then becomes the head.
                                s2_ = super.insert(new CachedData(cached_cache));
                                s2_.len_ = arguments1Value_.length;
                                s2_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s2_.getHashingStorageNode_ = s2_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s2_.lib_ = s2_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                cached_cache = s2_;
                                state_ = state |= 2;
                            }
                            if (s2_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return doCached(frameValue, arguments0Value_, arguments1Value_, s2_.len_, s2_.hasFrame_, s2_.getHashingStorageNode_, s2_.lib_);
                            }
                        }
                        // One cached library for arrays of any length.
                        if ((exclude & 2) == 0) {
                            Generic0Data s3_ = generic0_cache;
                            boolean Generic0_duplicateFound_ = false;
                            if ((state & 4) != 0 && s3_.lib_.accepts(arguments0Value_.getDictStorage())) {
                                Generic0_duplicateFound_ = true;
                            }
                            // Creating it retires the length-keyed list: the list is dropped and
                            // bit 2 gives way to bit 4, e.g. state 2 becomes 4.
                            if (!Generic0_duplicateFound_ && (state & 4) == 0) {
                                s3_ = super.insert(new Generic0Data());
                                s3_.hasFrame_ = ConditionProfile.createBinaryProfile();
                                s3_.getHashingStorageNode_ = s3_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                s3_.lib_ = s3_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                generic0_cache = s3_;
                                exclude_ = exclude |= 1;
                                cached_cache = null;
                                state &= ~2;
                                state_ = state |= 4;
                                Generic0_duplicateFound_ = true;
                            }
                            if (Generic0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, arguments0Value_, arguments1Value_, s3_.hasFrame_, s3_.getHashingStorageNode_, s3_.lib_);
                            }
                        }
                        // Reached when the cached generic form is retired or rejects this storage.
                        HashingStorageLibrary generic1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            generic1_hasFrame_ = ConditionProfile.createBinaryProfile();
                            generic1_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            // Retires both cached array forms and clears bits 2 and 4, e.g. state
                            // 0x15 becomes 0x19.
                            exclude_ = exclude |= 3;
                            cached_cache = null;
                            generic0_cache = null;
                            state &= ~6;
                            state_ = state |= 8;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic1_hasFrame_, generic1_getHashingStorageNode_, generic1_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Second values other than NO_VALUE and Object[] end up here.
                    if ((exclude & 4) == 0) {
                        Set1Data s5_ = set1_cache;
                        boolean Set1_duplicateFound_ = false;
                        // Bit 0x10 and the holder are written together under the lock, so no null
                        // check is needed.
                        if ((state & 0x10) != 0 && s5_.lib_.accepts(arguments0Value_.getDictStorage())) {
                            Set1_duplicateFound_ = true;
                        }
                        if (!Set1_duplicateFound_ && (state & 0x10) == 0) {
                            s5_ = super.insert(new Set1Data());
                            s5_.hasFrame_ = ConditionProfile.createBinaryProfile();
                            s5_.getHashingStorage_ = s5_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                            s5_.lib_ = s5_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                            set1_cache = s5_;
                            state_ = state |= 0x10;
                            Set1_duplicateFound_ = true;
                        }
                        if (Set1_duplicateFound_) {
                            lock.unlock();
                            hasLock = false;
                            return doSet(frameValue, arguments0Value_, arguments1Value, s5_.hasFrame_, s5_.getHashingStorage_, s5_.lib_);
                        }
                    }
                    HashingStorageLibrary set2_lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        set2_hasFrame_ = ConditionProfile.createBinaryProfile();
                        set2_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                        set2_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                        // Retires the cached any-value form: holder dropped and bit 0x10 replaced
                        // by 0x20.
                        exclude_ = exclude |= 4;
                        set1_cache = null;
                        state &= ~0x10;
                        state_ = state |= 0x20;
                        lock.unlock();
                        hasLock = false;
                        // Result kept in set so the return follows the outer finally.
                        set = doSet(frameValue, arguments0Value_, arguments1Value, set2_hasFrame_, set2_getHashingStorage_, set2_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
                return set;
            }

            /**
             * MONOMORPHIC requires one set bit and at most one entry in the length-keyed list.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        CachedData s2_ = cached_cache;
                        if (s2_ == null || s2_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry of the length-keyed list, chained through the next_ child.
             */
            @GeneratedBy(FrozenSetBuiltins.DifferenceNode.class)
            private static final class CachedData extends Node {

                @Node.Child CachedData next_;
                /**
                 * Array length this entry serves, a compilation constant for that entry.
                 */
                @CompilerDirectives.CompilationFinal int len_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                /**
                 * Library created for the storage kind of the set that produced this entry.
                 */
                @Node.Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Holder of the one cached library for arrays of any length.
             */
            @GeneratedBy(FrozenSetBuiltins.DifferenceNode.class)
            private static final class Generic0Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorageNode_;
                @Node.Child HashingStorageLibrary lib_;

                Generic0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Holder of the cached library for any other second value.
             */
            @GeneratedBy(FrozenSetBuiltins.DifferenceNode.class)
            private static final class Set1Data extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child HashingStorageLibrary lib_;

                Set1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.DifferenceNode> getNodeClass() {
            return FrozenSetBuiltins.DifferenceNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature taking the ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two ReadArgumentNode slots, one per child.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public FrozenSetBuiltins.DifferenceNode createNode(Object... arguments) {
            // One argument only, null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FrozenSetBuiltins.DifferenceNode> getInstance() {
            return DIFFERENCE_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.DifferenceNode create(ReadArgumentNode[] arguments) {
            return new DifferenceNodeGen(arguments);
        }

    }

    /**
     * Singleton factory for UnionNode; nodes are built from an array of ReadArgumentNode children.
     */
    @GeneratedBy(FrozenSetBuiltins.UnionNode.class)
    static final class UnionNodeFactory implements NodeFactory<FrozenSetBuiltins.UnionNode> {

        private static final UnionNodeFactory UNION_NODE_FACTORY_INSTANCE = new UnionNodeFactory();

        private UnionNodeFactory() {
        }

        /**
         * Specializing UnionNode whose first value may be any PBaseSet and whose second must be an
         * Object[]. Bits: 1 for lengths matching an entry of cached_cache, 2 for any length with
         * one cached library, 4 for any length with the uncached library; other argument types
         * raise UnsupportedSpecializationException. No form uses a ConditionProfile.
         */
        @GeneratedBy(FrozenSetBuiltins.UnionNode.class)
        static final class UnionNodeGen extends FrozenSetBuiltins.UnionNode {

            /**
             * Children executed on each call for the two argument values.
             */
            @Node.Child
            private ReadArgumentNode arguments0_;
            @Node.Child
            private ReadArgumentNode arguments1_;
            /**
             * Activated forms, written under the lock only.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Bit 1 retires the length-keyed list, bit 2 the cached generic form.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Up to three entries, each for one array length below 32 and one storage kind.
             */
            @Node.Child
            private CachedData cached_cache;
            /**
             * Storage node for the cached generic form; left assigned when the uncached form
             * replaces it.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode generic0_getHashingStorage_;
            /**
             * Library for the cached generic form, created for the storage kind of the set that
             * activated it.
             */
            @Node.Child
            private HashingStorageLibrary generic0_lib_;
            /**
             * Storage node for the uncached generic form.
             */
            @Node.Child
            private HashingCollectionNodes.GetHashingStorageNode generic1_getHashingStorage_;

            /**
             * Both children are required by execute, so the array must hold at least two readers.
             */
            private UnionNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Fresh array of the two children on every call.
                return new ReadArgumentNode[]{arguments0_, arguments1_};
            }

            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state != 0 && arguments0Value_ instanceof PBaseSet) {
                    PBaseSet arguments0Value__ = (PBaseSet) arguments0Value_;
                    if (arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 1) != 0) {
                            for (CachedData s1_ = cached_cache; s1_ != null; s1_ = s1_.next_) {
                                // An entry matches on accepted storage and equal length; arrays of
                                // 32 or more elements never match.
                                if (s1_.lib_.accepts(arguments0Value__.getDictStorage()) && arguments1Value__.length == s1_.len_ && arguments1Value__.length < 32) {
                                    return doCached(frameValue, arguments0Value__, arguments1Value__, s1_.len_, s1_.getHashingStorage_, s1_.lib_);
                                }
                            }
                        }
                        // Fields for bit 2 are never cleared, so no holder or null check is
                        // needed.
                        if ((state & 2) != 0 && generic0_lib_.accepts(arguments0Value__.getDictStorage())) {
                            return doGeneric(frameValue, arguments0Value__, arguments1Value__, generic0_getHashingStorage_, generic0_lib_);
                        }
                        if ((state & 4) != 0) {
                            // The uncached call runs with this node as encapsulating node; finally
                            // restores the previous one.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                HashingStorageLibrary generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arguments0Value__, arguments1Value__, generic1_getHashingStorage_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Nothing matched: compiled code is invalidated and the slow path decides.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses a form under the lock, releasing it before the operation runs; a first value
             * that is not a PBaseSet or a second that is not an Object[] leads to the exception at
             * the end.
             */
            private PBaseSet executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arguments0Value instanceof PBaseSet) {
                        PBaseSet arguments0Value_ = (PBaseSet) arguments0Value;
                        if (arguments1Value instanceof Object[]) {
                            Object[] arguments1Value_ = (Object[]) arguments1Value;
                            if ((exclude & 1) == 0) {
                                int cached_cacheCount_ = 0;
                                CachedData s1_ = cached_cache;
                                if ((state & 1) != 0) {
                                    // Walks past entries with the wrong storage kind or length,
                                    // counting them to cap the list at three.
                                    while (s1_ != null && (!s1_.lib_.accepts(arguments0Value_.getDictStorage()) || arguments1Value_.length != s1_.len_ || arguments1Value_.length >= 32)) {
                                        s1_ = s1_.next_;
                                        cached_cacheCount_++;
                                    }
                                }
                                // Example: an array of length 2 with no entries creates one with
                                // len_ 2; a later array of length 5 walks one entry, count 1, and
                                // adds a second entry in front.
                                if (s1_ == null && arguments1Value_.length < 32 && cached_cacheCount_ < 3) {
                                    s1_ = super.insert(new CachedData(cached_cache));
                                    s1_.len_ = arguments1Value_.length;
                                    s1_.getHashingStorage_ = s1_.insertAccessor(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                    s1_.lib_ = s1_.insertAccessor(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                    cached_cache = s1_;
                                    state_ = state |= 1;
                                }
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doCached(frameValue, arguments0Value_, arguments1Value_, s1_.len_, s1_.getHashingStorage_, s1_.lib_);
                                }
                            }
                            // One cached library for all lengths, tried when the list could not
                            // serve this call.
                            if ((exclude & 2) == 0) {
                                boolean Generic0_duplicateFound_ = false;
                                if ((state & 2) != 0 && generic0_lib_.accepts(arguments0Value_.getDictStorage())) {
                                    Generic0_duplicateFound_ = true;
                                }
                                // Creating it retires the length-keyed list: the list is dropped
                                // and bit 1 gives way to bit 2, e.g. state 1 becomes 2.
                                if (!Generic0_duplicateFound_ && (state & 2) == 0) {
                                    generic0_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                    generic0_lib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arguments0Value_.getDictStorage()));
                                    exclude_ = exclude |= 1;
                                    cached_cache = null;
                                    state &= ~1;
                                    state_ = state |= 2;
                                    Generic0_duplicateFound_ = true;
                                }
                                if (Generic0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic0_getHashingStorage_, generic0_lib_);
                                }
                            }
                            // Reached when the cached generic form is retired or rejects this
                            // storage.
                            HashingStorageLibrary generic1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                generic1_getHashingStorage_ = super.insert(HashingCollectionNodesFactory.GetHashingStorageNodeGen.create());
                                generic1_lib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                // Retires both cached forms and clears bits 1 and 2, e.g. state 2
                                // becomes 4; the generic0 fields stay assigned but execute no
                                // longer reaches them.
                                exclude_ = exclude |= 3;
                                cached_cache = null;
                                state &= ~3;
                                state_ = state |= 4;
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, arguments0Value_, arguments1Value_, generic1_getHashingStorage_, generic1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Either the first value is not a PBaseSet or the second is not an Object[];
                    // the exception names both children and both values.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, new Object[]{arguments0Value, arguments1Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC needs one set bit and at most one entry in the length-keyed list.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        CachedData s1_ = cached_cache;
                        if (s1_ == null || s1_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry of the length-keyed list, chained through its next_ child.
             */
            @GeneratedBy(FrozenSetBuiltins.UnionNode.class)
            private static final class CachedData extends Node {

                @Node.Child CachedData next_;
                /**
                 * Array length this entry serves, constant for the entry in compiled code.
                 */
                @CompilerDirectives.CompilationFinal int len_;
                @Node.Child HashingCollectionNodes.GetHashingStorageNode getHashingStorage_;
                @Node.Child HashingStorageLibrary lib_;

                CachedData(CachedData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the owner insert children under this entry.
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.UnionNode> getNodeClass() {
            return FrozenSetBuiltins.UnionNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature taking the ReadArgumentNode array.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two ReadArgumentNode slots, one per child.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public FrozenSetBuiltins.UnionNode createNode(Object... arguments) {
            // One argument only, null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<FrozenSetBuiltins.UnionNode> getInstance() {
            return UNION_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.UnionNode create(ReadArgumentNode[] arguments) {
            return new UnionNodeGen(arguments);
        }

    }

    /**
     * Singleton factory for CopyNode, whose node takes its single operand as an execute argument.
     */
    @GeneratedBy(FrozenSetBuiltins.CopyNode.class)
    public static final class CopyNodeFactory implements NodeFactory<FrozenSetBuiltins.CopyNode> {

        private static final CopyNodeFactory COPY_NODE_FACTORY_INSTANCE = new CopyNodeFactory();

        private CopyNodeFactory() {
        }

        /**
         * Specializing CopyNode for PFrozenSet values. Bit 1 runs frozensetIdentity for values an
         * IsBuiltinClassProfile reports as builtin objects, bit 2 runs subFrozensetIdentity for
         * values it reports as not builtin. Each bit owns a list of up to three entries, each with
         * its own profile; neither list is ever retired, so there is no exclude_.
         */
        @GeneratedBy(FrozenSetBuiltins.CopyNode.class)
        public static final class CopyNodeGen extends FrozenSetBuiltins.CopyNode {

            /**
             * Bit 1 means the builtin-object list has entries, bit 2 the other list.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Head of the builtin-object list, newest entry first.
             */
            @Node.Child
            private FrozensetIdentityData frozensetIdentity_cache;
            /**
             * Head of the non-builtin list, newest entry first.
             */
            @Node.Child
            private SubFrozensetIdentityData subFrozensetIdentity_cache;

            private CopyNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if (state != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 1) != 0) {
                        for (FrozensetIdentityData s1_ = frozensetIdentity_cache; s1_ != null; s1_ = s1_.next_) {
                            if (s1_.isBuiltinClass_.profileIsAnyBuiltinObject(arg0Value_)) {
                                return FrozenSetBuiltins.CopyNode.frozensetIdentity(frameValue, arg0Value_, s1_.isBuiltinClass_);
                            }
                        }
                    }
                    if ((state & 2) != 0) {
                        for (SubFrozensetIdentityData s2_ = subFrozensetIdentity_cache; s2_ != null; s2_ = s2_.next_) {
                            if (!s2_.isBuiltinClass_.profileIsAnyBuiltinObject(arg0Value_)) {
                                return subFrozensetIdentity(frameValue, arg0Value_, s2_.isBuiltinClass_);
                            }
                        }
                    }
                }
                // No entry matched, or the value is not a PFrozenSet: invalidate and specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * For a PFrozenSet, looks first for a builtin-object entry and then for a non-builtin
             * one, adding an entry when its list is not full. Any other value, or one that neither
             * list can take, raises UnsupportedSpecializationException with a null node, since the
             * operand does not come from a child node.
             */
            private PFrozenSet executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        // Counts entries walked past; reaching 3 stops the list from growing.
                        int frozensetIdentity__threshold_ = 0;
                        FrozensetIdentityData s1_ = frozensetIdentity_cache;
                        if ((state & 1) != 0) {
                            while (s1_ != null && !s1_.isBuiltinClass_.profileIsAnyBuiltinObject(arg0Value_)) {
                                s1_ = s1_.next_;
                                frozensetIdentity__threshold_++;
                            }
                        }
                        // A fresh profile is inserted and asked first; it becomes a list entry
                        // only if it reports a builtin object and fewer than three entries were
                        // walked.
                        if (s1_ == null) {
                            IsBuiltinClassProfile isBuiltinClass__ = super.insert(IsBuiltinClassProfile.create());
                            if (isBuiltinClass__.profileIsAnyBuiltinObject(arg0Value_) && frozensetIdentity__threshold_ < 3) {
                                // The new entry links to the old head and becomes the head.
                                s1_ = super.insert(new FrozensetIdentityData(frozensetIdentity_cache));
                                s1_.isBuiltinClass_ = s1_.insertAccessor(isBuiltinClass__);
                                frozensetIdentity_cache = s1_;
                                state_ = state |= 1;
                            }
                        }
                        if (s1_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return FrozenSetBuiltins.CopyNode.frozensetIdentity(frameValue, arg0Value_, s1_.isBuiltinClass_);
                        }
                        int subFrozensetIdentity__threshold_ = 0;
                        SubFrozensetIdentityData s2_ = subFrozensetIdentity_cache;
                        if ((state & 2) != 0) {
                            // This walk skips entries whose profile reports a builtin object, the
                            // opposite test of the first list.
                            while (s2_ != null && s2_.isBuiltinClass_.profileIsAnyBuiltinObject(arg0Value_)) {
                                s2_ = s2_.next_;
                                subFrozensetIdentity__threshold_++;
                            }
                        }
                        if (s2_ == null) {
                            IsBuiltinClassProfile isBuiltinClass__1 = super.insert(IsBuiltinClassProfile.create());
                            // Kept only for a value its profile reports as not builtin, again with
                            // at most three entries.
                            if (!isBuiltinClass__1.profileIsAnyBuiltinObject(arg0Value_) && subFrozensetIdentity__threshold_ < 3) {
                                s2_ = super.insert(new SubFrozensetIdentityData(subFrozensetIdentity_cache));
                                s2_.isBuiltinClass_ = s2_.insertAccessor(isBuiltinClass__1);
                                subFrozensetIdentity_cache = s2_;
                                state_ = state |= 2;
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return subFrozensetIdentity(frameValue, arg0Value_, s2_.isBuiltinClass_);
                        }
                    }
                    // Reached for non-PFrozenSet values and for values no list can take; the null
                    // node array entry stands for the operand passed to execute.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, new Object[]{arg0Value});
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC only with one bit set and neither list longer than one entry.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        FrozensetIdentityData s1_ = frozensetIdentity_cache;
                        SubFrozensetIdentityData s2_ = subFrozensetIdentity_cache;
                        if ((s1_ == null || s1_.next_ == null) && (s2_ == null || s2_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry of the builtin-object list: its own profile plus the link to the next entry.
             */
            @GeneratedBy(FrozenSetBuiltins.CopyNode.class)
            private static final class FrozensetIdentityData extends Node {

                @Node.Child FrozensetIdentityData next_;
                @Node.Child IsBuiltinClassProfile isBuiltinClass_;

                FrozensetIdentityData(FrozensetIdentityData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Entry of the non-builtin list, laid out like the builtin-object entries.
             */
            @GeneratedBy(FrozenSetBuiltins.CopyNode.class)
            private static final class SubFrozensetIdentityData extends Node {

                @Node.Child SubFrozensetIdentityData next_;
                @Node.Child IsBuiltinClassProfile isBuiltinClass_;

                SubFrozensetIdentityData(SubFrozensetIdentityData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }

        @Override
        public Class<FrozenSetBuiltins.CopyNode> getNodeClass() {
            return FrozenSetBuiltins.CopyNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node slot for the one operand of execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public FrozenSetBuiltins.CopyNode createNode(Object... arguments) {
            // Only an empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FrozenSetBuiltins.CopyNode> getInstance() {
            return COPY_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.CopyNode create() {
            return new CopyNodeGen();
        }

    }

    /**
     * Singleton factory for HashNode, taking no creation arguments.
     */
    @GeneratedBy(FrozenSetBuiltins.HashNode.class)
    public static final class HashNodeFactory implements NodeFactory<FrozenSetBuiltins.HashNode> {

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        private HashNodeFactory() {
        }

        /**
         * Specializing HashNode. Bit 1: the PFrozenSet already has a hash other than HASH_UNSET,
         * read through getHash. Bit 2: hash still HASH_UNSET and storage accepted by the cached
         * library, handled by computeHash. Bit 4: the same with the uncached storage library. Bit
         * 8: genericHash for values that are not PFrozenSet.
         */
        @GeneratedBy(FrozenSetBuiltins.HashNode.class)
        public static final class HashNodeGen extends FrozenSetBuiltins.HashNode {

            /**
             * Activated forms; written only under the node lock.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;
            /**
             * Only bit 1 is used, marking the cached storage library of bit 2 as retired.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;
            /**
             * Storage library created for the first unhashed set seen; its accepts check gates bit
             * 2.
             */
            @Node.Child
            private HashingStorageLibrary computeHash0_hlib_;
            /**
             * Dispatched object library paired with the cached storage library; its dispatch depth
             * is PythonOptions.getCallSiteInlineCacheMaxDepth() as read when it is created.
             */
            @Node.Child
            private PythonObjectLibrary computeHash0_lib_;
            /**
             * Object library for the uncached form; only the storage library is fetched per call.
             */
            @Node.Child
            private PythonObjectLibrary computeHash1_lib_;

            private HashNodeGen() {
            }

            /**
             * The hash field is read again on every call, so one node can serve a set through the
             * compute forms while its hash is HASH_UNSET and through getHash once it is not.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 7) != 0 && arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if ((state & 1) != 0 && arg0Value_.getHash() != FrozenSetBuiltins.HashNode.HASH_UNSET) {
                        return FrozenSetBuiltins.HashNode.getHash(frameValue, arg0Value_);
                    }
                    // The cached library must accept the storage and the hash must still be unset;
                    // any other case falls through.
                    if ((state & 2) != 0 && computeHash0_hlib_.accepts(arg0Value_.getDictStorage()) && arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET) {
                        return FrozenSetBuiltins.HashNode.computeHash(frameValue, arg0Value_, computeHash0_hlib_, computeHash0_lib_);
                    }
                    if ((state & 4) != 0 && arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET) {
                        // The uncached storage library runs with this node as encapsulating node,
                        // restored in finally.
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            HashingStorageLibrary computeHash1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                            return FrozenSetBuiltins.HashNode.computeHash(frameValue, arg0Value_, computeHash1_hlib__, computeHash1_lib_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
                // fallbackGuard_ is false for every PFrozenSet, so this path serves only other
                // values.
                if ((state & 8) != 0 && fallbackGuard_(arg0Value)) {
                    return FrozenSetBuiltins.HashNode.genericHash(arg0Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            /**
             * Variant for a primitive long operand. A long is never a PFrozenSet, so only bit 8
             * can apply: with it set, the call goes through execute with the boxed value;
             * otherwise through respecialization. expectLong turns a non-Long result into
             * UnexpectedResultException.
             */
            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 8) != 0) {
                    return expectLong(execute(frameValue, arg0Value));
                }
                if ((state & 8) != 0 && fallbackGuard_(arg0Value)) {
                    return expectLong(FrozenSetBuiltins.HashNode.genericHash(arg0Value));
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectLong(executeAndSpecialize(frameValue, arg0Value));
            }

            /**
             * Picks a form under the lock. A hashed set activates bit 1 with no cache; an unhashed
             * set gets the cached libraries unless they are retired or reject its storage, in
             * which case bit 4 replaces bit 2; any other value activates bit 8.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                int exclude = exclude_;
                try {
                    if (arg0Value instanceof PFrozenSet) {
                        PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                        // This form keeps no cache, so it never gets an exclude bit.
                        if (arg0Value_.getHash() != FrozenSetBuiltins.HashNode.HASH_UNSET) {
                            state_ = state |= 1;
                            lock.unlock();
                            hasLock = false;
                            return FrozenSetBuiltins.HashNode.getHash(frameValue, arg0Value_);
                        }
                        // exclude is 0 or 1, so this tests whether the cached storage library has
                        // been retired.
                        if (exclude == 0) {
                            boolean computeHash0_duplicateFound_ = false;
                            if ((state & 2) != 0 && computeHash0_hlib_.accepts(arg0Value_.getDictStorage()) && arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET) {
                                computeHash0_duplicateFound_ = true;
                            }
                            // The HASH_UNSET test always holds here, since a set with another hash
                            // returned above.
                            if (!computeHash0_duplicateFound_ && arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET && (state & 2) == 0) {
                                computeHash0_hlib_ = super.insert(HASHING_STORAGE_LIBRARY_.create(arg0Value_.getDictStorage()));
                                // Both libraries are created together; the storage library is
                                // specialized to this set's storage kind.
                                computeHash0_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                state_ = state |= 2;
                                computeHash0_duplicateFound_ = true;
                            }
                            if (computeHash0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return FrozenSetBuiltins.HashNode.computeHash(frameValue, arg0Value_, computeHash0_hlib_, computeHash0_lib_);
                            }
                        }
                        HashingStorageLibrary computeHash1_hlib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // Always true at this point for the same reason, so every unhashed set
                            // reaching here uses the uncached form.
                            if (arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET) {
                                computeHash1_hlib__ = HASHING_STORAGE_LIBRARY_.getUncached();
                                computeHash1_lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                // Retires the cached storage library: exclude becomes 1 and bit 2
                                // gives way to bit 4, e.g. state 3 becomes 5.
                                exclude_ = exclude |= 1;
                                state &= ~2;
                                state_ = state |= 4;
                                lock.unlock();
                                hasLock = false;
                                return FrozenSetBuiltins.HashNode.computeHash(frameValue, arg0Value_, computeHash1_hlib__, computeHash1_lib_);
                            }
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Only non-PFrozenSet values reach this line.
                    state_ = state |= 8;
                    lock.unlock();
                    hasLock = false;
                    return FrozenSetBuiltins.HashNode.genericHash(arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One set bit counts as MONOMORPHIC: state 2 gives 2 & 1 = 0, while state 3 gives 3 &
             * 2 = 2, POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * For a PFrozenSet the two tests cover both outcomes of the hash comparison, so the
             * result is always false; a PFrozenSet that no active form handled therefore
             * respecializes instead of reaching genericHash.
             */
            private static boolean fallbackGuard_(Object arg0Value) {
                if (arg0Value instanceof PFrozenSet) {
                    PFrozenSet arg0Value_ = (PFrozenSet) arg0Value;
                    if (arg0Value_.getHash() != FrozenSetBuiltins.HashNode.HASH_UNSET) {
                        return false;
                    }
                    if (arg0Value_.getHash() == FrozenSetBuiltins.HashNode.HASH_UNSET) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Unboxes a Long result; any other value is thrown inside UnexpectedResultException,
             * which carries the actual value back to the caller.
             */
            private static long expectLong(Object value) throws UnexpectedResultException {
                if (value instanceof Long) {
                    return (Long) value;
                }
                throw new UnexpectedResultException(value);
            }

        }

        @Override
        public Class<FrozenSetBuiltins.HashNode> getNodeClass() {
            return FrozenSetBuiltins.HashNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One empty signature, matching create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single Node slot for the one operand of execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public FrozenSetBuiltins.HashNode createNode(Object... arguments) {
            // Only an empty argument list is accepted.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<FrozenSetBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        public static FrozenSetBuiltins.HashNode create() {
            // Each call returns a new node with no active forms.
            return new HashNodeGen();
        }

    }
}
