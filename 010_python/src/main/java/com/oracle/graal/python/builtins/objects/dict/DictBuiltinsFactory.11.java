/*
 * Builds the nodes behind the dict update and fromkeys builtins, and records which specializations
 * each node has activated in an int bit set. For fromkeys, execute reads three arguments through
 * child readers and then tries the active specializations in a fixed order. The first is a
 * cloned-storage path, taken when the keys are iterable and the first argument is a builtin type
 * with a builtin item setter. Next comes an iteration path for other iterable keys, and last a
 * not-iterable path. When none applies, execution drops to the interpreter, and
 * executeAndSpecialize, holding the node lock, installs the first matching specialization, sets
 * its bit and runs it. getCost reports how many specializations are active and, for update, how
 * long its cache lists are.
 */
package com.oracle.graal.python.builtins.objects.dict;

import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodes;
import com.oracle.graal.python.builtins.objects.common.HashingCollectionNodesFactory;
import com.oracle.graal.python.builtins.objects.common.HashingStorage;
import com.oracle.graal.python.builtins.objects.common.HashingStorageLibrary;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(DictBuiltins.class)
public final class DictBuiltinsFactory {

    /**
     * Shared factory for PythonObjectLibrary instances. Each fromkeys specialization asks it for a
     * dispatched library with its own limit (1, 2 or 4) when that specialization is first
     * installed.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(DictBuiltins.UpdateNode.class)
    public static final class UpdateNodeFactory implements NodeFactory<DictBuiltins.UpdateNode> {

        @GeneratedBy(DictBuiltins.UpdateNode.class)
        public static final class UpdateNodeGen extends DictBuiltins.UpdateNode {

            /**
             * Bit set of active update specializations, where zero means none has run yet. It is
             * volatile because getCost reads it without taking any lock.
             */
            @CompilationFinal private volatile int state_;

            /**
             * Heads of two cache lists whose entries are chained through next_; getCost only
             * checks whether each head has a successor.
             */
            @Child private UpdateDict0Data updateDict0_cache;
            @Child private UpdateDict1Data updateDict1_cache;

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so the result is zero only
                    // when exactly one bit is set. For 0b100 this gives 0b100 & 0b011 = 0, while
                    // for 0b110 it gives 0b100.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        UpdateDict0Data s0_ = updateDict0_cache;
                        UpdateDict1Data s13_ = updateDict1_cache;
                        // Even with a single active bit, a cache list holding more than one entry
                        // makes the node polymorphic.
                        if ((s0_ == null || s0_.next_ == null) && (s13_ == null || s13_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Holds the child nodes of one update specialization: a storage InitNode, a storage
             * library, and the dict storage getter and setter. Its cost is NONE, so it never adds
             * to the owning node's reported cost.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateData extends Node {

                @Child HashingStorage.InitNode initNode_;
                @Child HashingStorageLibrary lib_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected Node.insert, so the owner can adopt a child into this
                    // holder and get it back with its own static type.
                    return (T) this.insert(node);
                }
            }

            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict0Data extends Node {

                /**
                 * Entry that follows this one in the cache list, passed in by the constructor. A
                 * null value marks the last entry, which is what getCost tests.
                 */
                @Child UpdateDict0Data next_;
                @Child HashingStorageLibrary lib_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateDict0Data(UpdateDict0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }
            }

            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict1Data extends Node {

                /**
                 * Same chaining as the other cache list, but each entry also carries a storage
                 * InitNode.
                 */
                @Child UpdateDict1Data next_;
                @Child HashingStorageLibrary lib_;
                @Child HashingStorage.InitNode initNode_;
                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;

                UpdateDict1Data(UpdateDict1Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }
            }

            /**
             * Keeps separate storage libraries for the receiving dict and for the other operand,
             * next to the storage getter and setter.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict2Data extends Node {

                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Child HashingStorageLibrary libSelf_;
                @Child HashingStorageLibrary libOther_;

                UpdateDict2Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }
            }

            /**
             * Same children as the two-library holder, plus a storage InitNode.
             */
            @GeneratedBy(DictBuiltins.UpdateNode.class)
            private static final class UpdateDict3Data extends Node {

                @Child HashingCollectionNodes.GetDictStorageNode getStorage_;
                @Child HashingCollectionNodes.SetDictStorageNode setStorage_;
                @Child HashingStorageLibrary libSelf_;
                @Child HashingStorageLibrary libOther_;
                @Child HashingStorage.InitNode initNode_;

                UpdateDict3Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }
            }
        }
    }

    @GeneratedBy(DictBuiltins.FromKeysNode.class)
    public static final class FromKeysNodeFactory implements NodeFactory<DictBuiltins.FromKeysNode> {

        /**
         * The single instance handed out by getInstance; the private constructor keeps it the only
         * one.
         */
        private static final FromKeysNodeFactory FROM_KEYS_NODE_FACTORY_INSTANCE = new FromKeysNodeFactory();

        private FromKeysNodeFactory() {
        }

        @Override
        public Class<DictBuiltins.FromKeysNode> getNodeClass() {
            return DictBuiltins.FromKeysNode.class;
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // Three argument readers, in the order execute evaluates them.
            return Arrays.asList(new Class[] { ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class });
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(new List[] { Arrays.asList(new Class[] { ReadArgumentNode[].class }) });
        }

        @Override
        public DictBuiltins.FromKeysNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array; any
            // other shape is rejected with IllegalArgumentException.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<DictBuiltins.FromKeysNode> getInstance() {
            return FROM_KEYS_NODE_FACTORY_INSTANCE;
        }

        public static DictBuiltins.FromKeysNode create(ReadArgumentNode[] arguments) {
            return new FromKeysNodeGen(arguments);
        }

        @GeneratedBy(DictBuiltins.FromKeysNode.class)
        public static final class FromKeysNodeGen extends DictBuiltins.FromKeysNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            @Child private ReadArgumentNode arguments2_;
            @CompilationFinal private volatile int state_;
            @Child private HashingCollectionNodes.GetClonedHashingStorageNode keys0_getHashingStorageNode_;
            @Child private PythonObjectLibrary keys0_lib_;
            @Child private Keys1Data keys1_cache;
            @Child private PythonObjectLibrary notIterable_lib_;

            private FromKeysNodeGen(ReadArgumentNode[] arguments) {
                // Slots past the array's length, or all three slots when the array is null, are
                // left null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on each call, so changing the returned array does not replace
                // the node's children.
                return new ReadArgumentNode[] { arguments0_, arguments1_, arguments2_ };
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // All three arguments are evaluated, in order, before any guard runs, so each
                // reader executes exactly once per call whichever path is taken.
                Object argument0Value = arguments0_.execute(frameValue);
                Object argument1Value = arguments1_.execute(frameValue);
                Object argument2Value = arguments2_.execute(frameValue);
                if (state != 0 /* is-active */) {
                    // Bit 0b1 marks the cloned-storage path. Its guard repeats the install-time
                    // test with the cached library, so a call whose first argument is not a
                    // builtin type, or lacks a builtin setter, falls through.
                    if ((state & 0b1) != 0 /* is-active doKeys with cloned storage */ &&
                                    keys0_lib_.isIterable(argument1Value) &&
                                    isBuiltinType(argument0Value) &&
                                    hasBuiltinSetItem(argument0Value, frameValue, keys0_lib_)) {
                        return doKeys(frameValue, argument0Value, argument1Value, argument2Value, keys0_getHashingStorageNode_, keys0_lib_);
                    }
                    // Bit 0b10 marks the iteration path. It uses the negation of the
                    // builtin-setter test, so for iterable keys at most one of the first two paths
                    // can match.
                    if ((state & 0b10) != 0 /* is-active doKeys with iteration */) {
                        Keys1Data s2_ = keys1_cache;
                        if (s2_ != null &&
                                        s2_.lib_.isIterable(argument1Value) &&
                                        (!isBuiltinType(argument0Value) ||
                                                        !hasBuiltinSetItem(argument0Value, frameValue, s2_.lib_))) {
                            return doKeys(frameValue, argument0Value, argument1Value, argument2Value, s2_.lib_, s2_.nextNode_, s2_.errorProfile_, s2_.noSetItemProfile_);
                        }
                    }
                    // Bit 0b100 marks the not-iterable path, and only keys the cached library
                    // reports as non-iterable reach notIterable.
                    if ((state & 0b100) != 0 /* is-active notIterable */ &&
                                    !notIterable_lib_.isIterable(argument1Value)) {
                        return notIterable(argument0Value, argument1Value, argument2Value, notIterable_lib_);
                    }
                }
                // No active path matched, so compiled code is invalidated before the interpreter
                // specializes, because the state is about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, argument0Value, argument1Value, argument2Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object argument0Value, Object argument1Value, Object argument2Value) {
                // The lock serializes specialization, so two threads cannot install children at
                // the same time. state is reread after locking so that bits set by another thread
                // are kept.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // Candidate library with a dispatch limit of 2. It is inserted before the
                    // guard because the guard itself calls it.
                    PythonObjectLibrary keysLib__ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
                    if (keysLib__.isIterable(argument1Value) &&
                                    isBuiltinType(argument0Value) &&
                                    hasBuiltinSetItem(argument0Value, frameValue, keysLib__)) {
                        this.keys0_getHashingStorageNode_ = super.insert(HashingCollectionNodesFactory.GetClonedHashingStorageNodeGen.create());
                        this.keys0_lib_ = super.insert(keysLib__);
                        state = state | 0b1 /* add-active doKeys with cloned storage */;
                        // The new bit is published only after the children are stored, so a reader
                        // that sees the bit also finds its children.
                        state_ = state;
                        // The lock is released before doKeys runs, so the builtin's work happens
                        // without holding it. Clearing hasLock keeps the finally block from
                        // unlocking a second time.
                        lock.unlock();
                        hasLock = false;
                        return doKeys(frameValue, argument0Value, argument1Value, argument2Value, keys0_getHashingStorageNode_, keysLib__);
                    }
                    // Second candidate with a limit of 4, used only if the cloned-storage guard
                    // failed.
                    PythonObjectLibrary lib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(4));
                    if (lib_.isIterable(argument1Value) &&
                                    (!isBuiltinType(argument0Value) ||
                                                    !hasBuiltinSetItem(argument0Value, frameValue, lib_))) {
                        // Fresh holder for the iteration path, attached to this node first. Its
                        // children are then adopted through insertAccessor, so their parent is the
                        // holder.
                        Keys1Data s2_ = super.insert(new Keys1Data());
                        s2_.lib_ = s2_.insertAccessor(lib_);
                        s2_.nextNode_ = s2_.insertAccessor(GetNextNode.create());
                        s2_.errorProfile_ = s2_.insertAccessor(IsBuiltinClassProfile.create());
                        // ConditionProfile is not a node, so it is stored directly instead of
                        // being adopted.
                        s2_.noSetItemProfile_ = ConditionProfile.create();
                        this.keys1_cache = s2_;
                        state = state | 0b10 /* add-active doKeys with iteration */;
                        state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return doKeys(frameValue, argument0Value, argument1Value, argument2Value, lib_, s2_.nextNode_, s2_.errorProfile_, s2_.noSetItemProfile_);
                    }
                    // Third candidate with a limit of 1, for keys that are not iterable.
                    PythonObjectLibrary notIterableLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                    // Iterable keys that matched neither earlier guard have no handler here. The
                    // exception carries the three readers and their values.
                    if (notIterableLib_.isIterable(argument1Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {
                                        this.arguments0_,
                                        this.arguments1_,
                                        this.arguments2_}, argument0Value, argument1Value, argument2Value);
                    }
                    // Stored before the state write for the same reason as the other paths: a
                    // reader that sees bit 0b100 must find the library in place.
                    this.notIterable_lib_ = super.insert(notIterableLib_);
                    state = state | 0b100 /* add-active notIterable */;
                    state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return notIterable(argument0Value, argument1Value, argument2Value, notIterableLib_);
                } finally {
                    // Unlocks only on paths that have not already released the lock, which
                    // includes exceptions thrown from the guards or from node creation.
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
                    // Same lowest-bit test as in update, but with no cache lists a single active
                    // bit is always monomorphic. For 0b101 the test gives 0b100, so the node is
                    // polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Children of the iteration path, grouped so the whole set hangs under one subtree
             * reached through keys1_cache.
             */
            @GeneratedBy(DictBuiltins.FromKeysNode.class)
            private static final class Keys1Data extends Node {

                @Child PythonObjectLibrary lib_;
                @Child GetNextNode nextNode_;
                @Child IsBuiltinClassProfile errorProfile_;
                @CompilationFinal ConditionProfile noSetItemProfile_;

                Keys1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Used during installation, so that the library, next-node and error-profile
                    // children record this holder as their parent.
                    return (T) this.insert(node);
                }
            }
        }
    }
}
