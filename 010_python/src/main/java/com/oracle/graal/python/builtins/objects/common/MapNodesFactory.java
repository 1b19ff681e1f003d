/*
 * Provides factories for two node kinds: one reads an int state from an iterator-like object and
 * one writes an int state into it. Each cached node picks one of eight cases by testing the
 * argument's runtime class in a fixed order and records each case it has seen as a bit in
 * stateBits. When no recorded case matches, the node leaves compiled code, takes its lock, records
 * the new case and runs the matching iterState overload. Five of the cases also hand iterState a
 * nested node of the same kind, created and adopted when that case is first seen. The shared
 * uncached instances run the same class tests on every call and record nothing.
 */
package com.oracle.graal.python.builtins.objects.common;

import com.oracle.graal.python.nodes.PNodeWithContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(MapNodes.class)
public final class MapNodesFactory {

    /**
     * Lists the getter factory first and the setter factory second; the list comes from
     * Arrays.asList, so it has a fixed size and cannot be added to.
     */
    public static List<NodeFactory<? extends PNodeWithContext>> getFactories() {
        return Arrays.<NodeFactory<? extends PNodeWithContext>>asList(GetIteratorStateFactory.getInstance(),
                        SetIteratorStateFactory.getInstance());
    }

    @GeneratedBy(MapNodes.GetIteratorState.class)
    public static final class GetIteratorStateFactory implements NodeFactory<MapNodes.GetIteratorState> {

        /**
         * The single shared factory; the private constructor means getInstance is the only way to
         * reach it.
         */
        private static final GetIteratorStateFactory INSTANCE = new GetIteratorStateFactory();

        private GetIteratorStateFactory() {
        }

        @Override
        public Class<MapNodes.GetIteratorState> getNodeClass() {
            return MapNodes.GetIteratorState.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, matching the single Object argument that execute takes.
            return Arrays.<Class<? extends Node>>asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One constructor signature with no parameters, which is why createNode accepts only
            // an empty argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MapNodes.GetIteratorState createNode(Object... arguments) {
            // Only the empty signature is supported, so createNode() builds a node while
            // createNode(x) with any argument throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public MapNodes.GetIteratorState getUncachedInstance() {
            // Returns the same shared Uncached instance as getUncached, so both paths give one
            // object.
            return GetIteratorStateNodeGen.UNCACHED;
        }

        public static NodeFactory<MapNodes.GetIteratorState> getInstance() {
            return INSTANCE;
        }

        public static MapNodes.GetIteratorState create() {
            // Each call returns a fresh node with stateBits 0 and no children;
            // executeAndSpecialize also uses this to build the nested nodes it inserts.
            return new GetIteratorStateNodeGen();
        }

        public static MapNodes.GetIteratorState getUncached() {
            return GetIteratorStateNodeGen.UNCACHED;
        }

        @GeneratedBy(MapNodes.GetIteratorState.class)
        public static final class GetIteratorStateNodeGen extends MapNodes.GetIteratorState {

            /**
             * One instance serves every caller; this works because Uncached refuses adoption, so
             * it never gets a parent.
             */
            private static final Uncached UNCACHED = new Uncached();

            /**
             * Children for the first five cases, one per case bit from 0b1 to 0b10000; each stays
             * null until its case is first seen and then specializes on its own inputs, separately
             * from this node.
             */
            @Child private MapNodes.GetIteratorState iterState0Child;
            @Child private MapNodes.GetIteratorState iterState1Child;
            @Child private MapNodes.GetIteratorState iterState2Child;
            @Child private MapNodes.GetIteratorState iterState3Child;
            @Child private MapNodes.GetIteratorState iterState4Child;

            /**
             * Bit i is set once case i has been seen, for eight cases from 0b1 to 0b10000000; the
             * shown code only ever adds bits. Compiled code treats the value as a constant, so any
             * change must go through invalidation, and volatile lets a thread reading without the
             * lock see bits set by another thread.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            private GetIteratorStateNodeGen() {
                this.iterState0Child = null;
                this.iterState1Child = null;
                this.iterState2Child = null;
                this.iterState3Child = null;
                this.iterState4Child = null;
            }

            @Override
            public int execute(Object arg0) {
                // Read once into a local so that every test in this call works from the same
                // snapshot, even if another thread adds a bit meanwhile.
                int stateBits_ = this.stateBits;
                // Cases are tried in a fixed order, and the first whose bit is set and whose class
                // test passes wins. An argument that passes two class tests goes to the earlier
                // case only if that case's bit is set; if only the later bit is set, it takes the
                // later case.
                if ((stateBits_ & 0b1) != 0
                                && (arg0 instanceof HashingStorageLibrary.HashingStorageIterator)) {
                    HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                    return iterState(arg0_, this.iterState0Child);
                } else if ((stateBits_ & 0b10) != 0
                                && (arg0 instanceof HashingStorage.ValuesIterator)) {
                    HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                    return iterState(arg0_1, this.iterState1Child);
                } else if ((stateBits_ & 0b100) != 0
                                && (arg0 instanceof EconomicMapStorage.KeysIterator)) {
                    EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                    return iterState(arg0_2, this.iterState2Child);
                } else if ((stateBits_ & 0b1000) != 0
                                && (arg0 instanceof HashingStorage.EntriesIterator)) {
                    HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                    return iterState(arg0_3, this.iterState3Child);
                } else if ((stateBits_ & 0b10000) != 0
                                && (arg0 instanceof HashingStorageLibrary.HashingStorageIterable)) {
                    HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                    return iterState(arg0_4, this.iterState4Child);
                } else if ((stateBits_ & 0b100000) != 0
                                && (arg0 instanceof LocalsStorage.AbstractLocalsIterator)) {
                    LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                    // This case and the two after it call iterState without a nested node, so they
                    // have no child field.
                    return iterState(arg0_5);
                } else if ((stateBits_ & 0b1000000) != 0
                                && (arg0 instanceof PEMap.AbstractSparseMapIterator<?>)) {
                    PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                    return iterState(arg0_6);
                } else if ((stateBits_ & 0b10000000) != 0
                                && (arg0 instanceof DynamicObjectStorage.EntriesIterator)) {
                    DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                    return iterState(arg0_7);
                }
                // Reached when no recorded case fits, including the first call when stateBits is
                // 0. Invalidating the compiled code is needed because adding a bit would otherwise
                // leave compiled code relying on the old constant value.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Holds the node lock only while it installs a child and sets a bit, then unlocks
             * before calling iterState, so the nested call never runs under this lock. hasLock
             * tells the finally block whether the lock is still held, so it is released exactly
             * once on both the return path and the throw path.
             */
            private int executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Read again under the lock so that a bit another thread added after the
                    // fast-path read is kept when this case's bit is ORed in.
                    int stateBits_ = this.stateBits;
                    // Unlike the fast path, this chain ignores stateBits and takes the first class
                    // test that passes, so an argument matching several cases always records the
                    // earliest of them.
                    if (arg0 instanceof HashingStorageLibrary.HashingStorageIterator) {
                        HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                        // insert adopts the new node into this tree before it is stored; the field
                        // is overwritten if this case is specialized again.
                        this.iterState0Child = super.insert(GetIteratorStateFactory.create());
                        // The bit is written after the child field, so a thread whose volatile
                        // read sees the bit also sees a non-null child. Example: with stateBits
                        // 0b100, this makes it 0b101.
                        this.stateBits = stateBits_ = stateBits_ | 0b1;
                        // Released before the call, and hasLock is cleared so the finally block
                        // does not unlock a second time.
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_, this.iterState0Child);
                    } else if (arg0 instanceof HashingStorage.ValuesIterator) {
                        HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                        this.iterState1Child = super.insert(GetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_1, this.iterState1Child);
                    } else if (arg0 instanceof EconomicMapStorage.KeysIterator) {
                        EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                        this.iterState2Child = super.insert(GetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b100;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_2, this.iterState2Child);
                    } else if (arg0 instanceof HashingStorage.EntriesIterator) {
                        HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                        this.iterState3Child = super.insert(GetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_3, this.iterState3Child);
                    } else if (arg0 instanceof HashingStorageLibrary.HashingStorageIterable) {
                        HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                        this.iterState4Child = super.insert(GetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_4, this.iterState4Child);
                    } else if (arg0 instanceof LocalsStorage.AbstractLocalsIterator) {
                        LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                        // No child to build for this case, so only the bit is recorded before the
                        // call.
                        this.stateBits = stateBits_ = stateBits_ | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_5);
                    } else if (arg0 instanceof PEMap.AbstractSparseMapIterator<?>) {
                        PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                        this.stateBits = stateBits_ = stateBits_ | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_6);
                    } else if (arg0 instanceof DynamicObjectStorage.EntriesIterator) {
                        DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                        this.stateBits = stateBits_ = stateBits_ | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return iterState(arg0_7);
                    } else {
                        // None of the eight class tests passed, so no bit changes and the finally
                        // block releases the lock. The null slot in the array stands for the one
                        // argument, which has no child node.
                        throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A zero value means nothing has run yet. Clearing the lowest set bit with x & (x
                // - 1) leaves zero only when exactly one bit is set. Example: 0b100 & 0b011 is 0,
                // so the node is monomorphic, while 0b101 & 0b100 is 0b100, so it is polymorphic.
                int stateBits_ = this.stateBits;
                if (stateBits_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // exactly one specialization active
                    if ((stateBits_ & (stateBits_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Runs the same ordered class tests as the cached node but keeps no state and no
             * children; the five child-taking cases get the shared uncached getter, so nested
             * calls stay uncached too.
             */
            @GeneratedBy(MapNodes.GetIteratorState.class)
            private static final class Uncached extends MapNodes.GetIteratorState {

                /**
                 * The boundary keeps compiled callers from inlining this instanceof chain and
                 * calls it as a plain method instead.
                 */
                @CompilerDirectives.TruffleBoundary
                @Override
                public int execute(Object arg0) {
                    if (arg0 instanceof HashingStorageLibrary.HashingStorageIterator) {
                        HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                        return iterState(arg0_, GetIteratorStateFactory.getUncached());
                    } else if (arg0 instanceof HashingStorage.ValuesIterator) {
                        HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                        return iterState(arg0_1, GetIteratorStateFactory.getUncached());
                    } else if (arg0 instanceof EconomicMapStorage.KeysIterator) {
                        EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                        return iterState(arg0_2, GetIteratorStateFactory.getUncached());
                    } else if (arg0 instanceof HashingStorage.EntriesIterator) {
                        HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                        return iterState(arg0_3, GetIteratorStateFactory.getUncached());
                    } else if (arg0 instanceof HashingStorageLibrary.HashingStorageIterable) {
                        HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                        return iterState(arg0_4, GetIteratorStateFactory.getUncached());
                    } else if (arg0 instanceof LocalsStorage.AbstractLocalsIterator) {
                        LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                        return iterState(arg0_5);
                    } else if (arg0 instanceof PEMap.AbstractSparseMapIterator<?>) {
                        PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                        return iterState(arg0_6);
                    } else if (arg0 instanceof DynamicObjectStorage.EntriesIterator) {
                        DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                        return iterState(arg0_7);
                    } else {
                        // Same failure as the cached node's fallback: any other argument class is
                        // rejected with an UnsupportedSpecializationException.
                        throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0);
                    }
                }

                @Override
                public NodeCost getCost() {
                    // Always reports megamorphic, because this instance takes every case on every
                    // call without specializing.
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    // Refusing adoption keeps the one shared instance from being inserted as a
                    // child of any tree.
                    return false;
                }

            }
        }

    }

    /**
     * Mirrors the getter factory, but execute takes an int in addition to the iterator-like object
     * and returns nothing.
     */
    @GeneratedBy(MapNodes.SetIteratorState.class)
    public static final class SetIteratorStateFactory implements NodeFactory<MapNodes.SetIteratorState> {

        /**
         * The single shared factory; the private constructor means getInstance is the only way to
         * reach it.
         */
        private static final SetIteratorStateFactory INSTANCE = new SetIteratorStateFactory();

        private SetIteratorStateFactory() {
        }

        @Override
        public Class<MapNodes.SetIteratorState> getNodeClass() {
            return MapNodes.SetIteratorState.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, matching the Object and int arguments of execute.
            return Arrays.<Class<? extends Node>>asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public MapNodes.SetIteratorState createNode(Object... arguments) {
            // Only an empty argument array is accepted; any other count throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        @Override
        public MapNodes.SetIteratorState getUncachedInstance() {
            // Returns the same shared Uncached instance as getUncached.
            return SetIteratorStateNodeGen.UNCACHED;
        }

        public static NodeFactory<MapNodes.SetIteratorState> getInstance() {
            return INSTANCE;
        }

        public static MapNodes.SetIteratorState create() {
            // Each call returns a node with stateBits 0 and null children; executeAndSpecialize
            // uses it to build the nested setter nodes.
            return new SetIteratorStateNodeGen();
        }

        public static MapNodes.SetIteratorState getUncached() {
            return SetIteratorStateNodeGen.UNCACHED;
        }

        @GeneratedBy(MapNodes.SetIteratorState.class)
        public static final class SetIteratorStateNodeGen extends MapNodes.SetIteratorState {

            private static final Uncached UNCACHED = new Uncached();

            /**
             * Nested setter nodes for cases 0b1 through 0b10000, each null until its case is first
             * seen and then adopted into this node.
             */
            @Child private MapNodes.SetIteratorState iterState0Child;
            @Child private MapNodes.SetIteratorState iterState1Child;
            @Child private MapNodes.SetIteratorState iterState2Child;
            @Child private MapNodes.SetIteratorState iterState3Child;
            @Child private MapNodes.SetIteratorState iterState4Child;

            /**
             * Same scheme as the getter's bits: eight case bits, only ever added, constant in
             * compiled code, and volatile so that bits added under the lock are seen by readers
             * that do not hold it.
             */
            @CompilerDirectives.CompilationFinal private volatile int stateBits;

            private SetIteratorStateNodeGen() {
                this.iterState0Child = null;
                this.iterState1Child = null;
                this.iterState2Child = null;
                this.iterState3Child = null;
                this.iterState4Child = null;
            }

            @Override
            public void execute(Object arg0, int arg1) {
                int stateBits_ = this.stateBits;
                // An uninitialized node skips all eight tests and goes straight to the fallback.
                // The outcome matches testing each bit, since every bit test would fail anyway.
                if ((stateBits_ != 0)) {
                    if ((stateBits_ & 0b1) != 0
                                    && (arg0 instanceof HashingStorageLibrary.HashingStorageIterator)) {
                        HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                        // The int is passed through unchanged; this node only chooses which
                        // overload and which nested node receive it.
                        iterState(arg0_, arg1, this.iterState0Child);
                        return;
                    } else if ((stateBits_ & 0b10) != 0
                                    && (arg0 instanceof HashingStorage.ValuesIterator)) {
                        HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                        iterState(arg0_1, arg1, this.iterState1Child);
                        return;
                    } else if ((stateBits_ & 0b100) != 0
                                    && (arg0 instanceof EconomicMapStorage.KeysIterator)) {
                        EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                        iterState(arg0_2, arg1, this.iterState2Child);
                        return;
                    } else if ((stateBits_ & 0b1000) != 0
                                    && (arg0 instanceof HashingStorage.EntriesIterator)) {
                        HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                        iterState(arg0_3, arg1, this.iterState3Child);
                        return;
                    } else if ((stateBits_ & 0b10000) != 0
                                    && (arg0 instanceof HashingStorageLibrary.HashingStorageIterable)) {
                        HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                        iterState(arg0_4, arg1, this.iterState4Child);
                        return;
                    } else if ((stateBits_ & 0b100000) != 0
                                    && (arg0 instanceof LocalsStorage.AbstractLocalsIterator)) {
                        LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                        // This case and the two after it take no nested node, so the call gets
                        // just the object and the int.
                        iterState(arg0_5, arg1);
                        return;
                    } else if ((stateBits_ & 0b1000000) != 0
                                    && (arg0 instanceof PEMap.AbstractSparseMapIterator<?>)) {
                        PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                        iterState(arg0_6, arg1);
                        return;
                    } else if ((stateBits_ & 0b10000000) != 0
                                    && (arg0 instanceof DynamicObjectStorage.EntriesIterator)) {
                        DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                        iterState(arg0_7, arg1);
                        return;
                    }
                }
                // No recorded case matched, so compiled code is invalidated before a new bit is
                // added under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                executeAndSpecialize(arg0, arg1);
            }

            /**
             * Follows the getter's protocol: re-read stateBits under the lock, store the child
             * before setting the bit, unlock, then make the call with no lock held. hasLock makes
             * the finally block skip unlocking once the lock has already been released.
             */
            private void executeAndSpecialize(Object arg0, int arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateBits_ = this.stateBits;
                    if (arg0 instanceof HashingStorageLibrary.HashingStorageIterator) {
                        HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                        this.iterState0Child = super.insert(SetIteratorStateFactory.create());
                        // Writing the bit after the child lets a reader that sees the bit rely on
                        // iterState0Child being set. Example: 0 becomes 0b1 here on the first call
                        // with this kind of argument.
                        this.stateBits = stateBits_ = stateBits_ | 0b1;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_, arg1, this.iterState0Child);
                        return;
                    } else if (arg0 instanceof HashingStorage.ValuesIterator) {
                        HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                        this.iterState1Child = super.insert(SetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b10;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_1, arg1, this.iterState1Child);
                        return;
                    } else if (arg0 instanceof EconomicMapStorage.KeysIterator) {
                        EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                        this.iterState2Child = super.insert(SetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b100;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_2, arg1, this.iterState2Child);
                        return;
                    } else if (arg0 instanceof HashingStorage.EntriesIterator) {
                        HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                        this.iterState3Child = super.insert(SetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b1000;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_3, arg1, this.iterState3Child);
                        return;
                    } else if (arg0 instanceof HashingStorageLibrary.HashingStorageIterable) {
                        HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                        this.iterState4Child = super.insert(SetIteratorStateFactory.create());
                        this.stateBits = stateBits_ = stateBits_ | 0b10000;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_4, arg1, this.iterState4Child);
                        return;
                    } else if (arg0 instanceof LocalsStorage.AbstractLocalsIterator) {
                        LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                        // Only the bit is recorded, since this case has no child node.
                        this.stateBits = stateBits_ = stateBits_ | 0b100000;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_5, arg1);
                        return;
                    } else if (arg0 instanceof PEMap.AbstractSparseMapIterator<?>) {
                        PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                        this.stateBits = stateBits_ = stateBits_ | 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_6, arg1);
                        return;
                    } else if (arg0 instanceof DynamicObjectStorage.EntriesIterator) {
                        DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                        this.stateBits = stateBits_ = stateBits_ | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        iterState(arg0_7, arg1);
                        return;
                    } else {
                        // Both arguments are reported, each with a null node slot; no bit changes,
                        // and the finally block releases the lock.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0, arg1);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                // A value with one set bit is monomorphic and one with more is polymorphic.
                // Example: 0b1000000 & 0b0111111 is 0, so it is monomorphic, while 0b11 & 0b10 is
                // 0b10, so it is polymorphic.
                int stateBits_ = this.stateBits;
                if (stateBits_ == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // exactly one specialization active
                    if ((stateBits_ & (stateBits_ - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Stateless setter that tests the argument class on every call in the same order as
             * the cached node, giving the shared uncached setter to the five child-taking cases.
             */
            @GeneratedBy(MapNodes.SetIteratorState.class)
            private static final class Uncached extends MapNodes.SetIteratorState {

                /**
                 * Keeps compiled callers from inlining this class-test chain.
                 */
                @CompilerDirectives.TruffleBoundary
                @Override
                public void execute(Object arg0, int arg1) {
                    if (arg0 instanceof HashingStorageLibrary.HashingStorageIterator) {
                        HashingStorageLibrary.HashingStorageIterator<?> arg0_ = (HashingStorageLibrary.HashingStorageIterator<?>) arg0;
                        iterState(arg0_, arg1, SetIteratorStateFactory.getUncached());
                        return;
                    } else if (arg0 instanceof HashingStorage.ValuesIterator) {
                        HashingStorage.ValuesIterator arg0_1 = (HashingStorage.ValuesIterator) arg0;
                        iterState(arg0_1, arg1, SetIteratorStateFactory.getUncached());
                        return;
                    } else if (arg0 instanceof EconomicMapStorage.KeysIterator) {
                        EconomicMapStorage.KeysIterator arg0_2 = (EconomicMapStorage.KeysIterator) arg0;
                        iterState(arg0_2, arg1, SetIteratorStateFactory.getUncached());
                        return;
                    } else if (arg0 instanceof HashingStorage.EntriesIterator) {
                        HashingStorage.EntriesIterator arg0_3 = (HashingStorage.EntriesIterator) arg0;
                        iterState(arg0_3, arg1, SetIteratorStateFactory.getUncached());
                        return;
                    } else if (arg0 instanceof HashingStorageLibrary.HashingStorageIterable) {
                        HashingStorageLibrary.HashingStorageIterable<?> arg0_4 = (HashingStorageLibrary.HashingStorageIterable<?>) arg0;
                        iterState(arg0_4, arg1, SetIteratorStateFactory.getUncached());
                        return;
                    } else if (arg0 instanceof LocalsStorage.AbstractLocalsIterator) {
                        LocalsStorage.AbstractLocalsIterator arg0_5 = (LocalsStorage.AbstractLocalsIterator) arg0;
                        iterState(arg0_5, arg1);
                        return;
                    } else if (arg0 instanceof PEMap.AbstractSparseMapIterator<?>) {
                        PEMap.AbstractSparseMapIterator<?> arg0_6 = (PEMap.AbstractSparseMapIterator<?>) arg0;
                        iterState(arg0_6, arg1);
                        return;
                    } else if (arg0 instanceof DynamicObjectStorage.EntriesIterator) {
                        DynamicObjectStorage.EntriesIterator arg0_7 = (DynamicObjectStorage.EntriesIterator) arg0;
                        iterState(arg0_7, arg1);
                        return;
                    } else {
                        // Any argument class outside the eight cases is rejected, with both
                        // arguments included in the exception.
                        throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0, arg1);
                    }
                }

                @Override
                public NodeCost getCost() {
                    // Always megamorphic, since this instance handles every case without recording
                    // any.
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    // Not adoptable, so the single shared instance never gets a parent node.
                    return false;
                }

            }
        }

    }

}
