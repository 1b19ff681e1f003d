/*
 * Builds and specializes the executable nodes behind the set-blocking and get-blocking operations
 * on a file descriptor. Each factory is a singleton whose create method returns a node that starts
 * with no specialization active. The node's state_ bits record which paths its arguments have
 * needed so far. The execute methods dispatch on those bits and fall back to executeAndSpecialize
 * under the tree lock whenever no active path fits. After one cached generic library instance, the
 * nodes move to an uncached library for any further receiver type, and a bit in exclude_ blocks
 * the cached path from then on.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ValueProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(PosixModuleBuiltins.class)
public final class PosixModuleBuiltinsFactory {

    /**
     * One library factory serves both node classes: create(value) gives a library specialized to
     * that receiver, and getUncached() gives one that accepts any receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Supplies SetBlockingNode instances through the NodeFactory interface; the single shared
     * instance is reached through getInstance().
     */
    @GeneratedBy(PosixModuleBuiltins.SetBlockingNode.class)
    static final class SetBlockingNodeFactory implements NodeFactory<PosixModuleBuiltins.SetBlockingNode> {

        private static final SetBlockingNodeFactory SET_BLOCKING_NODE_FACTORY_INSTANCE = new SetBlockingNodeFactory();

        private SetBlockingNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.SetBlockingNode> getNodeClass() {
            return PosixModuleBuiltins.SetBlockingNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two entries, one per value that execute takes after the frame (the descriptor and
            // the blocking flag).
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, which matches createNode accepting only an
            // empty argument array.
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.SetBlockingNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, since the node needs no construction
            // parameters.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.SetBlockingNode> getInstance() {
            return SET_BLOCKING_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a fresh, unspecialized node, so specialization state is never shared
         * between call sites.
         */
        public static PosixModuleBuiltins.SetBlockingNode create() {
            return new SetBlockingNodeGen();
        }

        /**
         * Node with three paths, one per state_ bit: 0b1 for an int descriptor with a boolean
         * flag, 0b10 for a generic call through libraries cached for one receiver pair, and 0b100
         * for a generic call through uncached libraries.
         */
        @GeneratedBy(PosixModuleBuiltins.SetBlockingNode.class)
        static final class SetBlockingNodeGen extends PosixModuleBuiltins.SetBlockingNode {

            /**
             * Bit set of active paths, written only under the lock in executeAndSpecialize;
             * compiled code treats it as constant until invalidation.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;

            /**
             * Bit 0b1 is set once the uncached generic path is taken, and from then on the cached
             * generic path is never installed or tried again.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            /**
             * One class profile shared by all three paths, created the first time any path is
             * activated.
             */
            @CompilerDirectives.CompilationFinal
            private ValueProfile classProfile;
            /**
             * Cached libraries for the descriptor and the flag, created for the first receivers
             * seen and valid only while accepts() returns true for both.
             */
            @Node.Child
            private PythonObjectLibrary generic0_fdLib_;
            @Node.Child
            private PythonObjectLibrary generic0_blockingLib_;
            @Node.Child
            private CastToJavaIntExactNode generic0_castToJavaIntNode_;
            /**
             * Cast node used only by the uncached generic path, kept apart from the cached path's
             * cast node.
             */
            @Node.Child
            private CastToJavaIntExactNode generic1_castToJavaIntNode_;

            private SetBlockingNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object fdValue, Object blockingValue) {
                // The state is read once so that every check in this call sees the same bits, even
                // if another thread specializes concurrently.
                int stateLocal = state_;
                // The primitive path needs both an Integer descriptor and a Boolean flag; an
                // Integer paired with some other flag falls through to the generic checks.
                if ((stateLocal & 0b1) != 0 /* is-state_0 doPrimitive(VirtualFrame, int, boolean, ValueProfile) */ && fdValue instanceof Integer) {
                    int fdValue1 = (int) fdValue;
                    if (blockingValue instanceof Boolean) {
                        boolean blockingValue1 = (boolean) blockingValue;
                        return doPrimitive(frameValue, fdValue1, blockingValue1, classProfile);
                    }
                }
                // Combined test of both generic bits, so the common case of neither being active
                // skips both inner checks.
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    // The cached libraries fit only receivers they accept; if either rejects its
                    // value, the uncached bit is tried next.
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue) && generic0_blockingLib_.accepts(blockingValue)) {
                        return doGeneric(frameValue, fdValue, blockingValue, generic0_fdLib_, generic0_blockingLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            // While an uncached library runs, the current encapsulating node is
                            // set to this node and restored in finally, so the call has a node to
                            // report against.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The same uncached instance serves both arguments, because it
                                // accepts any receiver.
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                PythonObjectLibrary blockingLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, blockingValue, fdLibrary__, blockingLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reaching here means no active path fits; compiled code for this node is
                // invalidated before the tree is changed.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue, blockingValue);
            }

            /**
             * Picks the first path that fits the arguments, records it in state_, and then runs
             * it. The lock is released before the chosen path runs, so the path body never runs
             * while holding it. hasLock tracks whether the finally block still has to unlock.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object fdValue, Object blockingValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                // The lock serializes changes to state_, exclude_ and the child fields among
                // threads that specialize the same tree.
                lock.lock();
                try {
                    int stateLocal = state_;
                    int exclude = exclude_;
                    // Specialization 0: doPrimitive(VirtualFrame, int, boolean, ValueProfile)
                    if (fdValue instanceof Integer) {
                        int fdValue1 = (int) fdValue;
                        if (blockingValue instanceof Boolean) {
                            boolean blockingValue1 = (boolean) blockingValue;
                            // The profile is created only once, since another path may already
                            // have set it.
                            if (classProfile == null) {
                                classProfile = ValueProfile.createClassProfile();
                            }
                            // The state bit is written before the lock is released, so later calls
                            // take the fast path in execute.
                            this.state_ = stateLocal |= 0b1;
                            // The lock is dropped before doPrimitive runs, and hasLock is cleared
                            // so the finally block does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return doPrimitive(frameValue, fdValue1, blockingValue1, classProfile);
                        }
                    }
                    // The cached generic path is considered only while the exclude bit is still
                    // clear.
                    if (exclude == 0) {
                        {
                            boolean found = false;
                            if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                                if (generic0_fdLib_.accepts(fdValue) && generic0_blockingLib_.accepts(blockingValue)) {
                                    found = true;
                                }
                            }
                            // A cached pair is installed only if none exists yet. For example, if
                            // the first call used receivers A and the libraries now reject B,
                            // found stays false, the bit is already set, and control moves on to
                            // the uncached path.
                            if (!found && (stateLocal & 0b10) == 0 /* only-active doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                                // insert adopts each new library as a child of this node before it
                                // is stored and used.
                                generic0_fdLib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.create(fdValue)));
                                generic0_blockingLib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.create(blockingValue)));
                                generic0_castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                                if (classProfile == null) {
                                    classProfile = ValueProfile.createClassProfile();
                                }
                                this.state_ = stateLocal |= 0b10;
                                found = true;
                            }
                            // found is true when the existing cached pair accepts both values or a
                            // new pair was just installed; either way the cached pair is used.
                            if (found) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, fdValue, blockingValue, generic0_fdLib_, generic0_blockingLib_, generic0_castToJavaIntNode_, classProfile);
                            }
                        }
                    }
                    {
                        // The shared library references stay null until they are fetched inside
                        // the try, after the encapsulating node has been set.
                        PythonObjectLibrary fdLibrary__shared = null;
                        PythonObjectLibrary blockingLibrary__shared = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            fdLibrary__shared = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            blockingLibrary__shared = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            // The uncached path gets its own cast node, so the cached path's cast
                            // node stays untouched.
                            generic1_castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                            if (classProfile == null) {
                                classProfile = ValueProfile.createClassProfile();
                            }
                            // Setting the exclude bit makes the cached generic path permanently
                            // unavailable to this node.
                            this.exclude_ = exclude |= 0b1;
                            // The mask 0xfffffffd clears only bit 0b10. For example, state 0b11
                            // becomes 0b01, and then 0b101 once 0b100 is added, so the primitive
                            // path survives and the cached generic path is dropped.
                            stateLocal = stateLocal & 0xfffffffd /* remove-state_0 doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */;
                            this.state_ = stateLocal |= 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, fdValue, blockingValue, fdLibrary__shared, blockingLibrary__shared, generic1_castToJavaIntNode_, classProfile);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // Unlocks only if no branch above released the lock, for example when creating
                    // a child throws before any path is chosen.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateLocal = this.state_;
                // No bit set means nothing has been specialized yet.
                if (stateLocal == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // x & (x - 1) is zero only when exactly one bit is set. For example, 0b100
                    // gives 0b100 & 0b011 = 0 and counts as monomorphic, while 0b101 gives 0b100
                    // and counts as polymorphic.
                    if ((stateLocal & (stateLocal - 1)) == 0 /* is-single-state_0 doPrimitive(VirtualFrame, int, boolean, ValueProfile) || doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || doGeneric(VirtualFrame, Object, Object, PythonObjectLibrary, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Supplies GetBlockingNode instances in the same way as the set-blocking factory, with one
     * executed value instead of two.
     */
    @GeneratedBy(PosixModuleBuiltins.GetBlockingNode.class)
    static final class GetBlockingNodeFactory implements NodeFactory<PosixModuleBuiltins.GetBlockingNode> {

        private static final GetBlockingNodeFactory GET_BLOCKING_NODE_FACTORY_INSTANCE = new GetBlockingNodeFactory();

        private GetBlockingNodeFactory() {
        }

        @Override
        public Class<PosixModuleBuiltins.GetBlockingNode> getNodeClass() {
            return PosixModuleBuiltins.GetBlockingNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One entry, matching the single descriptor value that execute takes after the frame.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());
        }

        @Override
        public PosixModuleBuiltins.GetBlockingNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; any other array throws
            // IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PosixModuleBuiltins.GetBlockingNode> getInstance() {
            return GET_BLOCKING_NODE_FACTORY_INSTANCE;
        }

        public static PosixModuleBuiltins.GetBlockingNode create() {
            return new GetBlockingNodeGen();
        }

        /**
         * Same three-path scheme as the set-blocking node, with bits 0b1, 0b10 and 0b100, but with
         * a single library for the descriptor and extra typed executeBool entry points.
         */
        @GeneratedBy(PosixModuleBuiltins.GetBlockingNode.class)
        static final class GetBlockingNodeGen extends PosixModuleBuiltins.GetBlockingNode {

            /**
             * Written only under the lock in executeAndSpecialize, and read once at the start of
             * each execute method.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int state_;

            /**
             * The 0b1 bit is set when the uncached path is first chosen, and from then on the
             * cached library is never consulted again.
             */
            @CompilerDirectives.CompilationFinal
            private volatile int exclude_;

            /**
             * Created lazily by the first path to activate, and then passed to every path.
             */
            @CompilerDirectives.CompilationFinal
            private ValueProfile classProfile;
            /**
             * Library created for the first descriptor seen on the generic path; it is used only
             * while accepts() returns true for the current descriptor.
             */
            @Node.Child
            private PythonObjectLibrary generic0_fdLib_;
            @Node.Child
            private CastToJavaIntExactNode generic0_castToJavaIntNode_;
            /**
             * Cast node used only by the uncached path.
             */
            @Node.Child
            private CastToJavaIntExactNode generic1_castToJavaIntNode_;

            private GetBlockingNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object fdValue) {
                int stateLocal = state_;
                // The primitive path needs only an Integer descriptor; any other type is tried on
                // the generic paths.
                if ((stateLocal & 0b1) != 0 /* is-state_0 doPrimitive(VirtualFrame, int, ValueProfile) */ && fdValue instanceof Integer) {
                    int fdValue1 = (int) fdValue;
                    return doPrimitive(frameValue, fdValue1, classProfile);
                }
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    // The cached library is used only when it accepts this descriptor; otherwise
                    // control moves on to the uncached check.
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue)) {
                        return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    // The uncached library accepts any descriptor, so this branch returns whenever
                    // its bit is set.
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, fdLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // No active path fits, so compiled code is invalidated and the node respecializes
                // under the lock.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue);
            }

            /**
             * A boolean descriptor can never match the int-only primitive path, so only the
             * generic bits are tested; the value is boxed for accepts and for the fallback.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean fdValue) {
                int stateLocal = state_;
                // Same cached-then-uncached order as in execute, so a typed call picks the same
                // path as the boxed call would.
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue)) {
                        return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, fdLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue);
            }

            /**
             * A double can never match the int-only primitive path, so only the generic bits are
             * tested before falling back.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double fdValue) {
                int stateLocal = state_;
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue)) {
                        return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, fdLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue);
            }

            /**
             * An int descriptor needs no type test: if bit 0b1 is set, the primitive path applies
             * at once.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, int fdValue) {
                int stateLocal = state_;
                // This check comes before the generic bits, so an int stays on the primitive path
                // even when generic paths are active too.
                if ((stateLocal & 0b1) != 0 /* is-state_0 doPrimitive(VirtualFrame, int, ValueProfile) */) {
                    return doPrimitive(frameValue, fdValue, classProfile);
                }
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue)) {
                        return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, fdLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue);
            }

            /**
             * A long can never match the int-only primitive path, so only the generic bits are
             * tested.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, long fdValue) {
                int stateLocal = state_;
                if ((stateLocal & 0b110) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                    if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */ && generic0_fdLib_.accepts(fdValue)) {
                        return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                    }
                    if ((stateLocal & 0b100) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary fdLibrary__ = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, fdValue, fdLibrary__, generic1_castToJavaIntNode_, classProfile);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, fdValue);
            }

            /**
             * Chooses a path under the lock and records it in state_. Only an Integer counts as
             * primitive. Any other value first tries the one cached library and then the uncached
             * path, and the lock is released before the chosen path runs.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object fdValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int stateLocal = state_;
                    int exclude = exclude_;
                    // Specialization 0: doPrimitive(VirtualFrame, int, ValueProfile)
                    if (fdValue instanceof Integer) {
                        // Setting the primitive bit does not depend on exclude_, so the primitive
                        // path stays available after the switch to uncached.
                        int fdValue1 = (int) fdValue;
                        if (classProfile == null) {
                            classProfile = ValueProfile.createClassProfile();
                        }
                        this.state_ = stateLocal |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doPrimitive(frameValue, fdValue1, classProfile);
                    }
                    // While exclude_ is zero, a cached library may still be reused or created.
                    if (exclude == 0) {
                        {
                            boolean found = false;
                            if ((stateLocal & 0b10) != 0 /* is-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                                if (generic0_fdLib_.accepts(fdValue)) {
                                    found = true;
                                }
                            }
                            // Only one cached library is ever created. A second descriptor type it
                            // rejects falls through, so the node moves to the uncached path.
                            if (!found && (stateLocal & 0b10) == 0 /* only-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                                generic0_fdLib_ = super.insert((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_.create(fdValue)));
                                generic0_castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                                if (classProfile == null) {
                                    classProfile = ValueProfile.createClassProfile();
                                }
                                this.state_ = stateLocal |= 0b10;
                                found = true;
                            }
                            if (found) {
                                lock.unlock();
                                hasLock = false;
                                return doGeneric(frameValue, fdValue, generic0_fdLib_, generic0_castToJavaIntNode_, classProfile);
                            }
                        }
                    }
                    {
                        // Stays null until fetched inside the try, after this node is set as the
                        // encapsulating node.
                        PythonObjectLibrary fdLibrary__shared = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            fdLibrary__shared = (PythonObjectLibrary) PosixModuleBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.getUncached();
                            generic1_castToJavaIntNode_ = super.insert((CastToJavaIntExactNode.create()));
                            if (classProfile == null) {
                                classProfile = ValueProfile.createClassProfile();
                            }
                            // From this point the cached path is ruled out for this node.
                            this.exclude_ = exclude |= 0b1;
                            // Clears only the cached-generic bit 0b10 before adding 0b100; for
                            // example 0b11 becomes 0b101.
                            stateLocal = stateLocal & 0xfffffffd /* remove-state_0 doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */;
                            this.state_ = stateLocal |= 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(frameValue, fdValue, fdLibrary__shared, generic1_castToJavaIntNode_, classProfile);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    // hasLock is still true here only if no path was chosen, for example when
                    // creating a child threw an exception.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int stateLocal = this.state_;
                if (stateLocal == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // A single set bit, as in 0b1, 0b10 or 0b100, makes the node monomorphic; two
                    // bits, as in 0b101, make it polymorphic.
                    if ((stateLocal & (stateLocal - 1)) == 0 /* is-single-state_0 doPrimitive(VirtualFrame, int, ValueProfile) || doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) || doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode, ValueProfile) */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

}
