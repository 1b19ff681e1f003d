/*
 * Creates the Truffle nodes behind Python's range built-ins. Each nested factory builds a node
 * whose execute picks among typed specializations for int ranges (PIntRange), big ranges
 * (PBigRange), slices, integers and arbitrary objects. Every node keeps a volatile bit set of
 * active specializations that compiled code treats as constant. A call matching no active bit
 * leaves compiled code, invalidates it, and enters executeAndSpecialize, which locks the node,
 * records a bit, adopts helper nodes, unlocks and runs the specialization. Some nodes chain
 * receiver-bound library caches and, once full, switch for good to an uncached library marked by
 * an exclude bit.
 */
package com.oracle.graal.python.builtins.objects.range;

import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.PObjectSlice;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.control.GetNextNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.subscript.SliceLiteralNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNodeGen;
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
 * Groups one NodeFactory per range built-in together with the library factory they all share;
 * every member is static and reached through getFactories or the per-factory getInstance and
 * create methods.
 */
@GeneratedBy(RangeBuiltins.class)
public final class RangeBuiltinsFactory {

    /**
     * Resolved once and shared by every node below. Cache entries call create(receiver) for a
     * library bound to one receiver kind, createDispatched(n) for a library that dispatches itself
     * over up to n receiver kinds, and getUncached for a slow-path instance usable with any
     * receiver.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns a new fixed-size list holding the fourteen factory singletons. Each getInstance
     * returns the same object on every call, so repeated calls yield lists of identical factories.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(HashNodeFactory.getInstance(), ReprNodeFactory.getInstance(),
                LenNodeFactory.getInstance(), BoolNodeFactory.getInstance(), IterNodeFactory.getInstance(),
                StartNodeFactory.getInstance(), StepNodeFactory.getInstance(), StopNodeFactory.getInstance(),
                ReduceNodeFactory.getInstance(), EqNodeFactory.getInstance(), GetItemNodeFactory.getInstance(),
                ContainsNodeFactory.getInstance(), IndexNodeFactory.getInstance(), CountNodeFactory.getInstance());
    }

    /**
     * Factory for the equality node. The node gets both operands through execute rather than from
     * child nodes, so construction takes no arguments.
     */
    @GeneratedBy(RangeBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<RangeBuiltins.EqNode> {

        private EqNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.EqNode> getNodeClass() {
            return RangeBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two untyped operand slots, matching the two Object parameters of execute.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single signature with no parameters, which matches create().
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public RangeBuiltins.EqNode createNode(Object... arguments) {
            // The empty argument list is the only accepted shape; for example createNode() builds
            // a node while createNode(x) throws IllegalArgumentException.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Built eagerly when the factory class initializes; getInstance always hands out this same
         * object.
         */
        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        static NodeFactory<RangeBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.EqNode create() {
            // Every call returns a fresh node with state 0, so nothing is specialized until its
            // first execution.
            return new EqNodeGen();
        }

        /**
         * Equality node. Its specialization bits are 0b1 int==int, 0b10 int-left vs big, 0b1000
         * big-left vs int, 0b100000 big==big and 0b1000000 doOther. Bits 0b100 and 0b10000 only
         * mark that the guard library for the matching mixed case has been created.
         */
        @GeneratedBy(RangeBuiltins.EqNode.class)
        static final class EqNodeGen extends RangeBuiltins.EqNode {

            /**
             * Written only under the node lock in executeAndSpecialize and read once per call into
             * a local, so one call works from a consistent snapshot. In this node bits are only
             * ever added, never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;

            /**
             * Converter passed to eqIntBig when the PIntRange is the left operand; inserted the
             * first time that specialization is taken.
             */
            @Child private RangeNodes.CoerceToBigRange eqIntBigLeftToBigRange_;
            /**
             * Library used by canBeIntRange on the right PBigRange and then by eqIntBig. Created
             * with createDispatched(3), so it caches up to three receiver kinds itself before
             * dispatching generically.
             */
            @Child private PythonObjectLibrary eqIntBigLeftLib_;
            /**
             * Converter for the mirrored case where the PBigRange is on the left.
             */
            @Child private RangeNodes.CoerceToBigRange eqIntBigRightToBigRange_;
            /**
             * Guard and work library for the mirrored case, created the same way as
             * eqIntBigLeftLib_.
             */
            @Child private PythonObjectLibrary eqIntBigRightLib_;

            private EqNodeGen() {
                super();
            }

            /**
             * Returns true only when no typed specialization would accept the pair under the given
             * state, so doOther never takes a pair another path owns. Trace: a PIntRange against a
             * PBigRange that fails canBeIntRange, with 0b100 set, returns true. The same pair
             * before 0b100 exists returns false, so executeAndSpecialize runs and creates the
             * guard library.
             */
            private boolean fallbackGuard(int state_0, Object arg0, Object arg1) {
                if (arg0 instanceof PIntRange) {
                    // With int==int inactive, the pair is left to specialization. When that
                    // specialization is active, execute has already returned before reaching the
                    // fallback check.
                    if ((state_0 & 0b1) == 0 && arg1 instanceof PIntRange) {
                        return false;
                    }
                    if (arg1 instanceof PBigRange) {
                        PBigRange arg1_ = (PBigRange) arg1;
                        // Until bit 0b100 is set eqIntBigLeftLib_ may still be null. The
                        // short-circuit therefore skips canBeIntRange and reports the pair as not
                        // belonging to doOther.
                        if ((state_0 & 0b100) == 0 || canBeIntRange(arg1_, eqIntBigLeftLib_)) {
                            return false;
                        }
                    }
                }
                if (arg0 instanceof PBigRange) {
                    if (arg1 instanceof PIntRange) {
                        PBigRange arg0_ = (PBigRange) arg0;
                        // Same rule for a big left operand, keyed on bit 0b10000 and the
                        // right-side library.
                        if ((state_0 & 0b10000) == 0 || canBeIntRange(arg0_, eqIntBigRightLib_)) {
                            return false;
                        }
                    }
                    // A big==big pair is claimed by eqBigInt unless that specialization is already
                    // active, in which case execute returned before this point.
                    if ((state_0 & 0b100000) == 0 && arg1 instanceof PBigRange) {
                        return false;
                    }
                }
                // Reached for pairs where an operand is not a range, or a mixed pair whose big
                // side fails canBeIntRange.
                return true;
            }

            /**
             * Lock-free fast path. It tests the snapshot bits type by type and re-runs
             * canBeIntRange for the mixed cases on every call, because a PBigRange failing it must
             * fall through to doOther.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    // Mask 0b11 covers both specializations whose left operand is a PIntRange, so
                    // a single test skips the whole block for other left operands.
                    if ((state_0 & 0b11) != 0 /* is-active eqIntInt || eqIntBig(PIntRange, PBigRange, ...) */ && arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active eqIntInt */ && arg1 instanceof PIntRange) {
                            PIntRange arg1_ = (PIntRange) arg1;
                            return eqIntInt(arg0_, arg1_);
                        }
                        if ((state_0 & 0b10) != 0 /* is-active eqIntBig(PIntRange, PBigRange, ...) */ && arg1 instanceof PBigRange) {
                            PBigRange arg1_ = (PBigRange) arg1;
                            // The guard is re-evaluated per call. A PBigRange that fails
                            // canBeIntRange skips this branch even though the specialization is
                            // active.
                            if (canBeIntRange(arg1_, eqIntBigLeftLib_)) {
                                return eqIntBig(arg0_, arg1_, eqIntBigLeftToBigRange_, eqIntBigLeftLib_);
                            }
                        }
                    }
                    // Mask 0b101000 joins eqIntBig with a big left operand (0b1000) and eqBigInt
                    // (0b100000).
                    if ((state_0 & 0b101000) != 0 /* is-active eqIntBig(PBigRange, PIntRange, ...) || eqBigInt */ && arg0 instanceof PBigRange) {
                        PBigRange arg0_ = (PBigRange) arg0;
                        if ((state_0 & 0b1000) != 0 /* is-active eqIntBig(PBigRange, PIntRange, ...) */ && arg1 instanceof PIntRange) {
                            PIntRange arg1_ = (PIntRange) arg1;
                            if (canBeIntRange(arg0_, eqIntBigRightLib_)) {
                                return eqIntBig(arg0_, arg1_, eqIntBigRightToBigRange_, eqIntBigRightLib_);
                            }
                        }
                        if ((state_0 & 0b100000) != 0 /* is-active eqBigInt */ && arg1 instanceof PBigRange) {
                            PBigRange arg1_ = (PBigRange) arg1;
                            return eqBigInt(arg0_, arg1_);
                        }
                    }
                    // Last resort: doOther runs only when it is active and fallbackGuard confirms
                    // that no typed path owns these operands.
                    if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                        return doOther(arg0, arg1);
                    }
                }
                // Nothing active matched. The call leaves compiled code and invalidates it, so the
                // next compilation sees the state about to be written, then it specializes in the
                // interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0, arg1);
            }

            /**
             * Slow path under the node lock. It re-reads state_0_ because another thread may have
             * specialized meanwhile, picks the first specialization whose types and guards match,
             * records its bit and inserts its helpers. It then unlocks before running the
             * specialization, so the specialization body never holds the lock. hasLock tells the
             * finally block whether the explicit unlock was reached.
             */
            private Object executeAndSpecialize(Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        if (arg1 instanceof PIntRange) {
                            PIntRange arg1_ = (PIntRange) arg1;
                            // Writes both the field and the local, so any later test in this same
                            // call sees the new bit.
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return eqIntInt(arg0_, arg1_);
                        }
                        if (arg1 instanceof PBigRange) {
                            PBigRange arg1_ = (PBigRange) arg1;
                            // canBeIntRange needs the library, so the library is created first and
                            // flagged with 0b100. The flag tells fallbackGuard that its
                            // canBeIntRange result now counts.
                            if ((state_0 & 0b100) == 0) {
                                this.eqIntBigLeftLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                this.state_0_ = state_0 = state_0 | 0b100;
                            }
                            // When the guard fails, control passes over the PBigRange block,
                            // because the left operand is an int range, and ends in doOther. An
                            // example is an int range compared with a big range that fails
                            // canBeIntRange.
                            if (canBeIntRange(arg1_, eqIntBigLeftLib_)) {
                                this.eqIntBigLeftToBigRange_ = super.insert(RangeNodes.CoerceToBigRange.create());
                                this.eqIntBigLeftLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                this.state_0_ = state_0 = state_0 | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return eqIntBig(arg0_, arg1_, eqIntBigLeftToBigRange_, eqIntBigLeftLib_);
                            }
                        }
                    }
                    if (arg0 instanceof PBigRange) {
                        PBigRange arg0_ = (PBigRange) arg0;
                        if (arg1 instanceof PIntRange) {
                            PIntRange arg1_ = (PIntRange) arg1;
                            // Mirror of the left-int case for a big left operand, flagged with
                            // 0b10000 instead of 0b100.
                            if ((state_0 & 0b10000) == 0) {
                                this.eqIntBigRightLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                this.state_0_ = state_0 = state_0 | 0b10000;
                            }
                            if (canBeIntRange(arg0_, eqIntBigRightLib_)) {
                                this.eqIntBigRightToBigRange_ = super.insert(RangeNodes.CoerceToBigRange.create());
                                this.eqIntBigRightLib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                this.state_0_ = state_0 = state_0 | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return eqIntBig(arg0_, arg1_, eqIntBigRightToBigRange_, eqIntBigRightLib_);
                            }
                        }
                        // Both operands big: eqBigInt needs no helper nodes, only its bit.
                        if (arg1 instanceof PBigRange) {
                            PBigRange arg1_ = (PBigRange) arg1;
                            this.state_0_ = state_0 = state_0 | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return eqBigInt(arg0_, arg1_);
                        }
                    }
                    // Every pair not matched above, such as a range compared with a non-range
                    // value, activates doOther. From then on its bit lets later calls of that
                    // shape skip specialization.
                    this.state_0_ = state_0 = state_0 | 0b1000000;
                    lock.unlock();
                    hasLock = false;
                    return doOther(arg0, arg1);
                } finally {
                    // Unlocks only when an exception escaped before the explicit unlock; otherwise
                    // the lock was already released.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0, boolean arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                // The boolean return type needs a Boolean; any other object from doOther is handed
                // back inside the exception rather than dropped.
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, double arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, int arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, long arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0, double arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0, int arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0, double arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0, long arg1) throws UnexpectedResultException {
                int state_0 = state_0_;
                Object result;
                if ((state_0 & 0b1000000) != 0 /* is-active doOther */) {
                    result = execute(frameValue, arg0, arg1);
                } else if ((state_0 & 0b1000000) != 0 /* is-active doOther */ && fallbackGuard(state_0, arg0, arg1)) {
                    result = doOther(arg0, arg1);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    result = executeAndSpecialize(arg0, arg1);
                }
                if (result instanceof Boolean) {
                    return (boolean) result;
                } else {
                    throw new UnexpectedResultException(result);
                }
            }

            /**
             * Cost is taken from the specialization bits only: mask 0b1101011 drops the two
             * library flags 0b100 and 0b10000. For example, state 0b101 masks to 0b1, and 0b1 &
             * 0b0 is 0, so the result is MONOMORPHIC. State 0b1000001 keeps both bits, so it is
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1101011) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & 0b1101011 & ((state_0 & 0b1101011) - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the reduce node; one untyped operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements NodeFactory<RangeBuiltins.ReduceNode> {

        private ReduceNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.ReduceNode> getNodeClass() {
            return RangeBuiltins.ReduceNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One operand slot, the receiver passed to execute.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public RangeBuiltins.ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Singleton created with the class; public getInstance and create let code outside the
         * package reach it.
         */
        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        public static NodeFactory<RangeBuiltins.ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.ReduceNode create() {
            return new ReduceNodeGen();
        }

        /**
         * Node with two mutually exclusive modes. 0b1 runs reduce with a chain of at most two
         * receiver-bound libraries; 0b10 runs it with the uncached library behind a boundary.
         */
        @GeneratedBy(RangeBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends RangeBuiltins.ReduceNode {

            /**
             * Holds 0b1 or 0b10 but not both once switched: entering uncached mode clears 0b1.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 here means the cached chain was abandoned. While it is set,
             * executeAndSpecialize never rebuilds the chain, so the node cannot flip back and
             * forth between modes.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Head of the cache chain. New entries are pushed in front, so the most recently added
             * receiver kind is tried first.
             */
            @Child private ReduceNodeGen.ReduceData reduceCache_;

            private ReduceNodeGen() {
                super();
            }

            /**
             * Tries each cached library in chain order. ExplodeLoop unrolls the loop in compiled
             * code, which stays small because the chain holds at most two entries. A PRange no
             * entry accepts, or any non-PRange value, goes to specialization.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active reduce(PRange, PythonObjectLibrary) */) {
                            // accepts checks that this library instance was built for the
                            // receiver's kind; on a mismatch the loop moves to the older entry.
                            for (ReduceNodeGen.ReduceData s0_ = reduceCache_; s0_ != null; s0_ = s0_.next_) {
                                if (s0_.lib_.accepts(arg0_)) {
                                    return reduce(arg0_, s0_.lib_);
                                }
                            }
                        }
                        // Uncached mode has no chain; the work is done in reduceBoundary.
                        if ((state_0 & 0b10) != 0 /* is-active reduce(PRange, PythonObjectLibrary) */) {
                            return reduceBoundary(state_0, arg0_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Runs outside compiled code (TruffleBoundary). This node is published as the
             * encapsulating node while the uncached library runs, so code that needs a calling
             * node, such as error reporting, finds it. The previous value is restored in finally
             * even if reduce throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object reduceBoundary(int state_0, PRange arg0_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                    return reduce(arg0_, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Under the lock, reuses an accepting chain entry, adds one while fewer than two
             * exist, or else switches to uncached mode. Trace: the first PRange kind adds entry 1
             * (limit 0). A second kind walks one entry (limit 1 < 2) and adds entry 2. A third
             * kind walks two entries (limit 2), cannot add, and moves the node to uncached mode
             * for good.
             */
            private Object executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        {
                            // The cached path is tried only while the exclude bit is clear. After
                            // the switch, control goes straight to the uncached block.
                            if ((exclude) == 0) {
                                int reduceCache_limit = 0;
                                ReduceNodeGen.ReduceData reduceCache__ = this.reduceCache_;
                                if ((state_0 & 0b1) != 0 /* is-active reduce(PRange, PythonObjectLibrary) */) {
                                    // Counts the entries rejected on the way; when nothing
                                    // matches, the count equals the chain length.
                                    while (reduceCache__ != null && !(reduceCache__.lib_.accepts(arg0_))) {
                                        reduceCache__ = reduceCache__.next_;
                                        reduceCache_limit++;
                                    }
                                }
                                // The literal 2 caps the chain. Raising it would allow more
                                // entries and more unrolled checks in execute.
                                if (reduceCache__ == null && reduceCache_limit < 2) {
                                    // The new entry links to the current head, so it becomes the
                                    // head while keeping the older entries behind it.
                                    reduceCache__ = super.insert(new ReduceNodeGen.ReduceData(reduceCache_));
                                    // A library created for this particular receiver;
                                    // insertAccessor adopts it as a child of the entry rather than
                                    // of the node.
                                    reduceCache__.lib_ = reduceCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_));
                                    this.reduceCache_ = reduceCache__;
                                    this.state_0_ = state_0 = state_0 | 0b1;
                                }
                                // Non-null here means an existing entry accepted the receiver or a
                                // new one was just added.
                                if (reduceCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return reduce(arg0_, reduceCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                                    // The switch sets exclude, drops the chain, and replaces bit
                                    // 0b1 with 0b10; mask 0xfffffffe clears bit 0.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.reduceCache_ = null;
                                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove reduce(PRange, PythonObjectLibrary) */) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return reduce(arg0_, lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Only a non-PRange operand gets here, because every PRange returns above. It
                    // has no specialization, so the call fails with
                    // UnsupportedSpecializationException naming the value.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC needs one active bit and at most one chain entry. Two cached libraries
             * count as POLYMORPHIC even though only bit 0b1 is set.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (reduceCache_ == null || reduceCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry: a receiver-bound library plus the link to the older entry.
             * NodeCost.NONE keeps the entry itself out of cost accounting.
             */
            @GeneratedBy(RangeBuiltins.ReduceNode.class)
            private static final class ReduceData extends Node {

                @Child ReduceNodeGen.ReduceData next_;
                @Child PythonObjectLibrary lib_;

                ReduceData(ReduceNodeGen.ReduceData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes the protected Node.insert so the enclosing node can adopt children into
                 * this entry.
                 */
                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the hash node. Unlike the equality node, it reads its own receiver, so
     * construction takes a ReadArgumentNode array of which only the first element is used.
     */
    @GeneratedBy(RangeBuiltins.HashNode.class)
    public static final class HashNodeFactory implements NodeFactory<RangeBuiltins.HashNode> {

        private HashNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.HashNode> getNodeClass() {
            return RangeBuiltins.HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot of type ReadArgumentNode that evaluates the receiver.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public RangeBuiltins.HashNode createNode(Object... arguments) {
            // Accepts exactly one argument that is a ReadArgumentNode array or null; a null passes
            // because casting null succeeds.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        public static NodeFactory<RangeBuiltins.HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        /**
         * The array is handed straight to the node constructor, which keeps only its first
         * element.
         */
        public static RangeBuiltins.HashNode create(ReadArgumentNode[] arguments) {
            return new HashNodeGen(arguments);
        }

        /**
         * Hash node with bit 0b1 for PIntRange and 0b10 for PBigRange. Both specializations share
         * one dispatched library and nothing is ever removed.
         */
        @GeneratedBy(RangeBuiltins.HashNode.class)
        public static final class HashNodeGen extends RangeBuiltins.HashNode {

            /**
             * Child evaluated at the start of every execute to produce the receiver.
             */
            @Child private ReadArgumentNode argument_;
            @CompilerDirectives.CompilationFinal private volatile int state_0_;

            /**
             * Created at the first specialization of either kind with createDispatched(1). The
             * null check keeps the second specialization from replacing it, so both kinds use the
             * same instance.
             */
            @Child private PythonObjectLibrary lib_;

            private HashNodeGen(ReadArgumentNode[] arguments) {
                super();
                // Keeps the first element, or null for a null or empty array.
                this.argument_ = arguments != null && arguments.length > 0 ? arguments[0] : null;
            }

            /**
             * Returns a new one-element array on each call, wrapping the same child.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument_};
            }

            /**
             * Evaluates the argument first and then tests the two type bits. Any other value,
             * including a range kind not yet seen by this node, goes to specialization.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argumentValue = null;
                argumentValue = argument_.execute(frameValue);
                if ((state_0 & 0b1) != 0 /* is-active hash(PIntRange, PythonObjectLibrary) */ && argumentValue instanceof PIntRange) {
                    PIntRange argument_1 = (PIntRange) argumentValue;
                    return hash(argument_1, lib_);
                }
                if ((state_0 & 0b10) != 0 /* is-active hash(PBigRange, PythonObjectLibrary) */ && argumentValue instanceof PBigRange) {
                    PBigRange argument_1 = (PBigRange) argumentValue;
                    return hash(argument_1, lib_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argumentValue);
            }

            /**
             * Returns the primitive long from hash, which execute boxes. For example, a first
             * PIntRange creates lib_ and sets 0b1; a later PBigRange reuses lib_ and adds 0b10,
             * making the node POLYMORPHIC.
             */
            private long executeAndSpecialize(Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (argumentValue instanceof PIntRange) {
                        PIntRange argument_1 = (PIntRange) argumentValue;
                        if (lib_ == null) {
                            lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        }
                        this.state_0_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return hash(argument_1, lib_);
                    }
                    if (argumentValue instanceof PBigRange) {
                        PBigRange argument_1 = (PBigRange) argumentValue;
                        if (lib_ == null) {
                            lib_ = super.insert(PYTHON_OBJECT_LIBRARY_.createDispatched(1));
                        }
                        this.state_0_ = state_0 = state_0 | 0b10;
                        lock.unlock();
                        hasLock = false;
                        return hash(argument_1, lib_);
                    }
                    // Non-range receivers fail. The exception carries the argument child so that
                    // the error refers to the operand that produced the value.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument_}, argumentValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With two bits and no chains, one kind seen is MONOMORPHIC and both kinds seen is
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the repr node, which like the hash node reads its receiver through a
     * ReadArgumentNode child.
     */
    @GeneratedBy(RangeBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<RangeBuiltins.ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.ReprNode> getNodeClass() {
            return RangeBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public RangeBuiltins.ReprNode createNode(Object... arguments) {
            // Same accepted shape as the hash factory: one ReadArgumentNode array argument, or
            // null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        public static NodeFactory<RangeBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.ReprNode create(ReadArgumentNode[] arguments) {
            return new ReprNodeGen(arguments);
        }

        /**
         * Uses the two-mode scheme of the reduce node: a chain of at most two receiver libraries,
         * then uncached for good. The difference is that the receiver comes from its own argument
         * child.
         */
        @GeneratedBy(RangeBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends RangeBuiltins.ReprNode {

            @Child private ReadArgumentNode argument_;
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 set means the cached chain is abandoned for the life of this node.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain head; each entry holds a library created for one receiver kind.
             */
            @Child private ReprNodeGen.ReprData reprCache_;

            private ReprNodeGen(ReadArgumentNode[] arguments) {
                super();
                this.argument_ = arguments != null && arguments.length > 0 ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {argument_};
            }

            /**
             * Reads the argument, then tries the chain. In uncached mode it calls reprBoundary,
             * and a value that is not a PRange goes to specialization.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue) {
                int state_0 = state_0_;
                Object argumentValue = null;
                argumentValue = argument_.execute(frameValue);
                if (state_0 != 0 /* is-active */ && argumentValue instanceof PRange) {
                    PRange argument_1 = (PRange) argumentValue;
                    if ((state_0 & 0b1) != 0 /* is-active repr(PRange, PythonObjectLibrary) */) {
                        for (ReprNodeGen.ReprData s0_ = reprCache_; s0_ != null; s0_ = s0_.next_) {
                            if (s0_.lib_.accepts(argument_1)) {
                                return repr(argument_1, s0_.lib_);
                            }
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active repr(PRange, PythonObjectLibrary) */) {
                        return reprBoundary(state_0, argument_1);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argumentValue);
            }

            /**
             * Uncached repr outside compiled code. This node is set as the encapsulating node for
             * the duration and the previous one is restored afterwards.
             */
            @CompilerDirectives.TruffleBoundary
            private Object reprBoundary(int state_0, PRange argument_1) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(argument_1);
                    return repr(argument_1, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same decision sequence as the reduce node. While the node stays in cached mode
             * exclude remains 0, and the first receiver kind the chain cannot take after two
             * entries triggers the permanent switch.
             */
            private Object executeAndSpecialize(Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (argumentValue instanceof PRange) {
                        PRange argument_1 = (PRange) argumentValue;
                        {
                            if ((exclude) == 0) {
                                int reprCache_limit = 0;
                                ReprNodeGen.ReprData reprCache__ = this.reprCache_;
                                if ((state_0 & 0b1) != 0 /* is-active repr(PRange, PythonObjectLibrary) */) {
                                    while (reprCache__ != null && !(reprCache__.lib_.accepts(argument_1))) {
                                        reprCache__ = reprCache__.next_;
                                        reprCache_limit++;
                                    }
                                }
                                // At most two entries; a third unmatched receiver kind skips this
                                // block because reprCache_limit is 2.
                                if (reprCache__ == null && reprCache_limit < 2) {
                                    reprCache__ = super.insert(new ReprNodeGen.ReprData(reprCache_));
                                    reprCache__.lib_ = reprCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(argument_1));
                                    this.reprCache_ = reprCache__;
                                    this.state_0_ = state_0 = state_0 | 0b1;
                                }
                                if (reprCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return repr(argument_1, reprCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached(argument_1);
                                    // Switching marks exclude, clears the chain and moves the
                                    // state from 0b1 to 0b10, so execute afterwards uses only the
                                    // boundary call.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.reprCache_ = null;
                                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove repr(PRange, PythonObjectLibrary) */) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return repr(argument_1, lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached only for a non-PRange value; the argument child is named in the
                    // exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.argument_}, argumentValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One bit and a chain of at most one entry count as MONOMORPHIC; a second entry or
             * both bits count as POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (reprCache_ == null || reprCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Cache entry holding a receiver-bound library and the link to the older entry.
             */
            @GeneratedBy(RangeBuiltins.ReprNode.class)
            private static final class ReprData extends Node {

                @Child ReprNodeGen.ReprData next_;
                @Child PythonObjectLibrary lib_;

                ReprData(ReprNodeGen.ReprData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the len node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.LenNode.class)
    static final class LenNodeFactory implements NodeFactory<RangeBuiltins.LenNode> {

        private LenNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.LenNode> getNodeClass() {
            return RangeBuiltins.LenNode.class;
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
        public RangeBuiltins.LenNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final LenNodeFactory LEN_NODE_FACTORY_INSTANCE = new LenNodeFactory();

        static NodeFactory<RangeBuiltins.LenNode> getInstance() {
            return LEN_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.LenNode create() {
            return new LenNodeGen();
        }

        /**
         * Len node using the same cached-chain-then-uncached scheme. The doPRange specialization
         * here accepts every PRange kind.
         */
        @GeneratedBy(RangeBuiltins.LenNode.class)
        static final class LenNodeGen extends RangeBuiltins.LenNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Set to 0b1 when the node leaves cached mode; it is never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain of at most two receiver-bound libraries, newest first.
             */
            @Child private LenNodeGen.RangeData rangeCache_;

            private LenNodeGen() {
                super();
            }

            /**
             * Returns doPRange's value boxed as Object. The loop runs over at most two entries
             * before the uncached test.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                            for (LenNodeGen.RangeData s0_ = rangeCache_; s0_ != null; s0_ = s0_.next_) {
                                if (s0_.lib_.accepts(arg0_)) {
                                    return doPRange(arg0_, s0_.lib_);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                            return rangeBoundary(state_0, arg0_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * TruffleBoundary call with the uncached library. The encapsulating node is swapped in
             * and restored in finally.
             */
            @CompilerDirectives.TruffleBoundary
            private Object rangeBoundary(int state_0, PRange arg0_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                    return doPRange(arg0_, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Entry for a primitive int receiver. An int is never a PRange, so this overload does
             * not dispatch and throws an internal error instead.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns int, so doPRange's result is used as a primitive here and boxed by execute.
             * Example: a first PRange adds a chain entry and sets 0b1 before the length is
             * computed with that entry's library.
             */
            private int executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        {
                            if ((exclude) == 0) {
                                int rangeCache_limit = 0;
                                LenNodeGen.RangeData rangeCache__ = this.rangeCache_;
                                if ((state_0 & 0b1) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                                    while (rangeCache__ != null && !(rangeCache__.lib_.accepts(arg0_))) {
                                        rangeCache__ = rangeCache__.next_;
                                        rangeCache_limit++;
                                    }
                                }
                                // The cap is again 2. With two entries that both reject the
                                // receiver, the code skips ahead to the uncached switch.
                                if (rangeCache__ == null && rangeCache_limit < 2) {
                                    rangeCache__ = super.insert(new LenNodeGen.RangeData(rangeCache_));
                                    rangeCache__.lib_ = rangeCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_));
                                    this.rangeCache_ = rangeCache__;
                                    this.state_0_ = state_0 = state_0 | 0b1;
                                }
                                if (rangeCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_, rangeCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                                    // Switching sets exclude, empties the chain and moves the
                                    // state from 0b1 to 0b10.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.rangeCache_ = null;
                                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove doPRange(PRange, PythonObjectLibrary) */) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_, lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Only a non-PRange operand reaches this throw.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same cost rule as the other chained nodes: a single bit and a chain of at most one
             * entry are MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (rangeCache_ == null || rangeCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry type of the len chain; its cost is reported as NONE.
             */
            @GeneratedBy(RangeBuiltins.LenNode.class)
            private static final class RangeData extends Node {

                @Child LenNodeGen.RangeData next_;
                @Child PythonObjectLibrary lib_;

                RangeData(LenNodeGen.RangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the bool node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.BoolNode.class)
    static final class BoolNodeFactory implements NodeFactory<RangeBuiltins.BoolNode> {

        private BoolNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.BoolNode> getNodeClass() {
            return RangeBuiltins.BoolNode.class;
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
        public RangeBuiltins.BoolNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final BoolNodeFactory BOOL_NODE_FACTORY_INSTANCE = new BoolNodeFactory();

        static NodeFactory<RangeBuiltins.BoolNode> getInstance() {
            return BOOL_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.BoolNode create() {
            return new BoolNodeGen();
        }

        /**
         * Truthiness node for ranges with the same two-mode library scheme. Its
         * executeAndSpecialize returns a primitive boolean.
         */
        @GeneratedBy(RangeBuiltins.BoolNode.class)
        static final class BoolNodeGen extends RangeBuiltins.BoolNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 records that the cached chain was given up; afterwards the chain is always
             * null.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain of at most two receiver-bound libraries, newest first.
             */
            @Child private BoolNodeGen.RangeData rangeCache_;

            private BoolNodeGen() {
                super();
            }

            /**
             * Tries the cached libraries, then the uncached boundary, and otherwise specializes.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                            for (BoolNodeGen.RangeData s0_ = rangeCache_; s0_ != null; s0_ = s0_.next_) {
                                if (s0_.lib_.accepts(arg0_)) {
                                    return doPRange(arg0_, s0_.lib_);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                            return rangeBoundary(state_0, arg0_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Uncached variant run outside compiled code, with this node set as the encapsulating
             * node.
             */
            @CompilerDirectives.TruffleBoundary
            private Object rangeBoundary(int state_0, PRange arg0_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                    return doPRange(arg0_, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Entry for a primitive boolean receiver. No range specialization takes one, so this
             * and the following primitive overloads throw an internal error instead of
             * dispatching.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Specializes under the lock and returns the primitive boolean from doPRange. A third
             * distinct receiver kind moves the node to the uncached library permanently.
             */
            private boolean executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        {
                            if ((exclude) == 0) {
                                int rangeCache_limit = 0;
                                BoolNodeGen.RangeData rangeCache__ = this.rangeCache_;
                                if ((state_0 & 0b1) != 0 /* is-active doPRange(PRange, PythonObjectLibrary) */) {
                                    while (rangeCache__ != null && !(rangeCache__.lib_.accepts(arg0_))) {
                                        rangeCache__ = rangeCache__.next_;
                                        rangeCache_limit++;
                                    }
                                }
                                // Grows the chain only while fewer than two entries have been
                                // walked.
                                if (rangeCache__ == null && rangeCache_limit < 2) {
                                    rangeCache__ = super.insert(new BoolNodeGen.RangeData(rangeCache_));
                                    rangeCache__.lib_ = rangeCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_));
                                    this.rangeCache_ = rangeCache__;
                                    this.state_0_ = state_0 = state_0 | 0b1;
                                }
                                if (rangeCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_, rangeCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                                    // Marks exclude, clears the chain and swaps bit 0b1 for 0b10
                                    // with mask 0xfffffffe.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.rangeCache_ = null;
                                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove doPRange(PRange, PythonObjectLibrary) */) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_, lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Non-PRange operands have no specialization and fail here.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One cached entry, or uncached mode alone, is MONOMORPHIC; two entries are
             * POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (rangeCache_ == null || rangeCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry type of the bool chain.
             */
            @GeneratedBy(RangeBuiltins.BoolNode.class)
            private static final class RangeData extends Node {

                @Child BoolNodeGen.RangeData next_;
                @Child PythonObjectLibrary lib_;

                RangeData(BoolNodeGen.RangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the iter node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.IterNode.class)
    static final class IterNodeFactory implements NodeFactory<RangeBuiltins.IterNode> {

        private IterNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.IterNode> getNodeClass() {
            return RangeBuiltins.IterNode.class;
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
        public RangeBuiltins.IterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final IterNodeFactory ITER_NODE_FACTORY_INSTANCE = new IterNodeFactory();

        static NodeFactory<RangeBuiltins.IterNode> getInstance() {
            return ITER_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.IterNode create() {
            return new IterNodeGen();
        }

        /**
         * Iter node. Its doPIntRange specialization is taken for any PRange here, since the only
         * type test is instanceof PRange. The same two-entry chain and permanent uncached fallback
         * apply.
         */
        @GeneratedBy(RangeBuiltins.IterNode.class)
        static final class IterNodeGen extends RangeBuiltins.IterNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 marks the chain as abandoned.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain head; each entry holds a library created with create(receiver).
             */
            @Child private IterNodeGen.IntRangeData intRangeCache_;

            private IterNodeGen() {
                super();
            }

            /**
             * Checks the receiver-bound libraries first, then the uncached boundary; anything
             * else, including a non-range value, specializes.
             */
            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active doPIntRange(PRange, PythonObjectLibrary) */) {
                            for (IterNodeGen.IntRangeData s0_ = intRangeCache_; s0_ != null; s0_ = s0_.next_) {
                                if (s0_.lib_.accepts(arg0_)) {
                                    return doPIntRange(arg0_, s0_.lib_);
                                }
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doPIntRange(PRange, PythonObjectLibrary) */) {
                            return intRangeBoundary(state_0, arg0_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Uncached doPIntRange outside compiled code. This node is the encapsulating node
             * while it runs.
             */
            @CompilerDirectives.TruffleBoundary
            private Object intRangeBoundary(int state_0, PRange arg0_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                    return doPIntRange(arg0_, lib);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Under the lock, matches an existing entry, adds one while fewer than two exist, or
             * switches to uncached mode. For example, with entries for two receiver kinds, a third
             * kind walks both (limit 2) and triggers the switch.
             */
            private Object executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        {
                            if ((exclude) == 0) {
                                int intRangeCache_limit = 0;
                                IterNodeGen.IntRangeData intRangeCache__ = this.intRangeCache_;
                                if ((state_0 & 0b1) != 0 /* is-active doPIntRange(PRange, PythonObjectLibrary) */) {
                                    while (intRangeCache__ != null && !(intRangeCache__.lib_.accepts(arg0_))) {
                                        intRangeCache__ = intRangeCache__.next_;
                                        intRangeCache_limit++;
                                    }
                                }
                                // The cap of two entries matches the other chained nodes in this
                                // class.
                                if (intRangeCache__ == null && intRangeCache_limit < 2) {
                                    intRangeCache__ = super.insert(new IterNodeGen.IntRangeData(intRangeCache_));
                                    intRangeCache__.lib_ = intRangeCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_));
                                    this.intRangeCache_ = intRangeCache__;
                                    this.state_0_ = state_0 = state_0 | 0b1;
                                }
                                if (intRangeCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPIntRange(arg0_, intRangeCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary lib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    lib = PYTHON_OBJECT_LIBRARY_.getUncached(arg0_);
                                    // The switch sets exclude bit 0b1, removes the chain and moves
                                    // the state from 0b1 to 0b10.
                                    this.exclude_ = exclude = exclude | 0b1;
                                    this.intRangeCache_ = null;
                                    this.state_0_ = state_0 = (state_0 & 0xfffffffe /* remove doPIntRange(PRange, PythonObjectLibrary) */) | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return doPIntRange(arg0_, lib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached only for a non-PRange operand.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC requires a single active bit and at most one chain entry.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (intRangeCache_ == null || intRangeCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry type of the iter chain.
             */
            @GeneratedBy(RangeBuiltins.IterNode.class)
            private static final class IntRangeData extends Node {

                @Child IterNodeGen.IntRangeData next_;
                @Child PythonObjectLibrary lib_;

                IntRangeData(IterNodeGen.IntRangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the start accessor node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.StartNode.class)
    static final class StartNodeFactory implements NodeFactory<RangeBuiltins.StartNode> {

        private StartNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.StartNode> getNodeClass() {
            return RangeBuiltins.StartNode.class;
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
        public RangeBuiltins.StartNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final StartNodeFactory START_NODE_FACTORY_INSTANCE = new StartNodeFactory();

        static NodeFactory<RangeBuiltins.StartNode> getInstance() {
            return START_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.StartNode create() {
            return new StartNodeGen();
        }

        /**
         * Single-specialization node: any PRange is handed to start together with a
         * PRangeStartNode helper.
         */
        @GeneratedBy(RangeBuiltins.StartNode.class)
        static final class StartNodeGen extends RangeBuiltins.StartNode {

            /**
             * Either 0, before the first PRange, or 0b1 afterwards.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;

            /**
             * Helper passed to start; inserted together with setting the bit, so the fast path
             * never sees a null helper once the bit is visible.
             */
            @Child private RangeNodes.PRangeStartNode get_;

            private StartNodeGen() {
                super();
            }

            /**
             * Once active, every PRange takes the direct call. A non-PRange always goes to
             * specialization and then fails.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active start(PRange, PRangeStartNode) */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        return start(arg0_, get_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Inserts the helper, sets 0b1 and runs start without the lock. A non-range operand
             * raises UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        this.get_ = super.insert(RangeNodes.PRangeStartNode.create());
                        this.state_0_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return start(arg0_, get_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * With one possible specialization, any non-zero state is MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the step accessor node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.StepNode.class)
    static final class StepNodeFactory implements NodeFactory<RangeBuiltins.StepNode> {

        private StepNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.StepNode> getNodeClass() {
            return RangeBuiltins.StepNode.class;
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
        public RangeBuiltins.StepNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final StepNodeFactory STEP_NODE_FACTORY_INSTANCE = new StepNodeFactory();

        static NodeFactory<RangeBuiltins.StepNode> getInstance() {
            return STEP_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.StepNode create() {
            return new StepNodeGen();
        }

        /**
         * Single-specialization node that passes any PRange to step with a PRangeStepNode helper.
         */
        @GeneratedBy(RangeBuiltins.StepNode.class)
        static final class StepNodeGen extends RangeBuiltins.StepNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;

            /**
             * Helper inserted when the first PRange arrives.
             */
            @Child private RangeNodes.PRangeStepNode get_;

            private StepNodeGen() {
                super();
            }

            /**
             * Direct call once bit 0b1 is set; otherwise specialization.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active step(PRange, PRangeStepNode) */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        return step(arg0_, get_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * The first PRange inserts the helper and records 0b1. Non-range operands fail with
             * UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        this.get_ = super.insert(RangeNodes.PRangeStepNode.create());
                        this.state_0_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return step(arg0_, get_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED before the first call and MONOMORPHIC after it; there is no
             * polymorphic state.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the stop accessor node; one operand slot and no construction arguments.
     */
    @GeneratedBy(RangeBuiltins.StopNode.class)
    static final class StopNodeFactory implements NodeFactory<RangeBuiltins.StopNode> {

        private StopNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.StopNode> getNodeClass() {
            return RangeBuiltins.StopNode.class;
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
        public RangeBuiltins.StopNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final StopNodeFactory STOP_NODE_FACTORY_INSTANCE = new StopNodeFactory();

        static NodeFactory<RangeBuiltins.StopNode> getInstance() {
            return STOP_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.StopNode create() {
            return new StopNodeGen();
        }

        /**
         * Single-specialization node that passes any PRange to stop with a PRangeStopNode helper.
         */
        @GeneratedBy(RangeBuiltins.StopNode.class)
        static final class StopNodeGen extends RangeBuiltins.StopNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;

            /**
             * Helper inserted on the first PRange.
             */
            @Child private RangeNodes.PRangeStopNode get_;

            private StopNodeGen() {
                super();
            }

            /**
             * Direct call once bit 0b1 is set; otherwise specialization.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0) {
                {
                    int state_0 = state_0_;
                    if (state_0 != 0 /* is-active stop(PRange, PRangeStopNode) */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        return stop(arg0_, get_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0);
            }

            /**
             * Inserts the helper and records 0b1, or throws for a non-range operand.
             */
            private Object executeAndSpecialize(Object arg0) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        this.get_ = super.insert(RangeNodes.PRangeStopNode.create());
                        this.state_0_ = state_0 = state_0 | 0b1;
                        lock.unlock();
                        hasLock = false;
                        return stop(arg0_, get_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same two-state cost report as the start and step nodes.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for the subscript node; it takes the range and the key through execute, so
     * construction takes no arguments.
     */
    @GeneratedBy(RangeBuiltins.GetItemNode.class)
    static final class GetItemNodeFactory implements NodeFactory<RangeBuiltins.GetItemNode> {

        private GetItemNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.GetItemNode> getNodeClass() {
            return RangeBuiltins.GetItemNode.class;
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
        public RangeBuiltins.GetItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final GetItemNodeFactory GET_ITEM_NODE_FACTORY_INSTANCE = new GetItemNodeFactory();

        static NodeFactory<RangeBuiltins.GetItemNode> getInstance() {
            return GET_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.GetItemNode create() {
            return new GetItemNodeGen();
        }

        /**
         * Subscript node. Bits: 0b1 all-None object slice; 0b10/0b100 index on an int range
         * (cached/uncached library); 0b1000/0b10000 index on a big range (cached/uncached);
         * 0b100000/0b1000000 any PSlice on an int/big range; 0b10000000 doGeneric for every other
         * key on a PRange.
         */
        @GeneratedBy(RangeBuiltins.GetItemNode.class)
        static final class GetItemNodeGen extends RangeBuiltins.GetItemNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the int-range index cache and bit 0b10 the big-range one. Each is
             * set when its chain overflows and is never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain of libraries, each created for one key kind, used for index keys on int
             * ranges. Its length is capped by the call-site inline cache depth option.
             */
            @Child private GetItemNodeGen.RangeData rangeCache_;
            /**
             * Same chain for index keys on big ranges; each entry also carries its own big-integer
             * cast node.
             */
            @Child private GetItemNodeGen.BigRangeData bigRangeCache_;
            /**
             * Cast node used only in uncached big-range mode. It is inserted in the same step that
             * sets bit 0b10000, which bigRangeBoundary relies on.
             */
            @Child private CastToJavaBigIntegerNode bigRangeToBigInt_;
            /**
             * Helper bundle for slicing an int range; a single instance, not a chain.
             */
            @Child private GetItemNodeGen.IntSliceData intSliceCache_;
            /**
             * Helper bundle for slicing a big range, which also includes a dispatched library.
             */
            @Child private GetItemNodeGen.BigSliceData bigSliceCache_;
            /**
             * Helper bundle for doGeneric; a single instance created the first time no specific
             * path fits.
             */
            @Child private GetItemNodeGen.GenericData genericCache_;

            private GetItemNodeGen() {
                super();
            }

            /**
             * Tests the specializations in the same priority order executeAndSpecialize uses.
             * Because the all-None slice case is checked first, such a slice never reaches the
             * general slice path once 0b1 is active.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    // Applies to any PRange kind, but only when arg1 is a PObjectSlice for which
                    // allNone holds.
                    if ((state_0 & 0b1) != 0 /* is-active doPRangeObj(PRange, PObjectSlice) */ && arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if (arg1 instanceof PObjectSlice) {
                            PObjectSlice arg1_ = (PObjectSlice) arg1;
                            if (allNone(arg1_)) {
                                return doPRangeObj(arg0_, arg1_);
                            }
                        }
                    }
                    // Mask 0b11110 covers all four index variants, so one test skips both blocks
                    // for keys that took other paths.
                    if ((state_0 & 0b11110) != 0 /* is-active doPRange(PIntRange, ...) || doPRange(PBigRange, ...) */) {
                        if ((state_0 & 0b110) != 0 /* is-active doPRange(PIntRange, Object, PythonObjectLibrary) */ && arg0 instanceof PIntRange) {
                            PIntRange arg0_ = (PIntRange) arg0;
                            if ((state_0 & 0b10) != 0 /* is-active doPRange(PIntRange, Object, PythonObjectLibrary) */) {
                                for (GetItemNodeGen.RangeData s0_ = rangeCache_; s0_ != null; s0_ = s0_.next_) {
                                    // The key must be accepted by the entry's library and pass
                                    // canBeIndexOrInteger with that same library before the entry
                                    // is used.
                                    if (s0_.lib_.accepts(arg1) && (canBeIndexOrInteger(arg1, s0_.lib_))) {
                                        return doPRange(arg0_, arg1, s0_.lib_);
                                    }
                                }
                            }
                            // Uncached mode: the guard runs with an uncached library while this
                            // node is the encapsulating node, and the work is then done in
                            // rangeBoundary.
                            if ((state_0 & 0b100) != 0 /* is-active doPRange(PIntRange, Object, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (canBeIndexOrInteger(arg1, indexLib)) {
                                        return rangeBoundary(state_0, arg0_, arg1);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                        // Mask 0b11000 covers both big-range index variants.
                        if ((state_0 & 0b11000) != 0 /* is-active doPRange(PBigRange, Object, CastToJavaBigIntegerNode, PythonObjectLibrary) */ && arg0 instanceof PBigRange) {
                            PBigRange arg0_1 = (PBigRange) arg0;
                            if ((state_0 & 0b1000) != 0 /* is-active doPRange(PBigRange, Object, CastToJavaBigIntegerNode, PythonObjectLibrary) */) {
                                for (GetItemNodeGen.BigRangeData s1_ = bigRangeCache_; s1_ != null; s1_ = s1_.next_) {
                                    // Each big-range entry pairs its library with its own
                                    // toBigInt_ cast node, and both are passed to doPRange.
                                    if (s1_.lib_.accepts(arg1) && (canBeIndexOrInteger(arg1, s1_.lib_))) {
                                        return doPRange(arg0_1, arg1, s1_.toBigInt_, s1_.lib_);
                                    }
                                }
                            }
                            // Same guard as the int-range uncached path, with the work done in
                            // bigRangeBoundary.
                            if ((state_0 & 0b10000) != 0 /* is-active doPRange(PBigRange, Object, CastToJavaBigIntegerNode, PythonObjectLibrary) */) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (canBeIndexOrInteger(arg1, indexLib)) {
                                        return bigRangeBoundary(state_0, arg0_1, arg1);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Mask 0b1100000 covers slicing either range kind; the PSlice test is shared
                    // by both.
                    if ((state_0 & 0b1100000) != 0 /* is-active doPRangeSliceSlowPath(PIntRange, ...) || doPRangeSliceSlowPath(PBigRange, ...) */ && arg1 instanceof PSlice) {
                        PSlice arg1_1 = (PSlice) arg1;
                        if ((state_0 & 0b100000) != 0 /* is-active doPRangeSliceSlowPath(PIntRange, ...) */ && arg0 instanceof PIntRange) {
                            PIntRange arg0_2 = (PIntRange) arg0;
                            GetItemNodeGen.IntSliceData s2_ = intSliceCache_;
                            // The data object is set before the state bit, so a visible bit finds
                            // it non-null. The null check still guards the fast path.
                            if (s2_ != null) {
                                return doPRangeSliceSlowPath(arg0_2, arg1_1, s2_.compute_, s2_.profileError_, s2_.toBigIntRange_, s2_.toBigIntSlice_, s2_.lenOfRangeNodeExact_, s2_.lenOfRangeNode_);
                            }
                        }
                        if ((state_0 & 0b1000000) != 0 /* is-active doPRangeSliceSlowPath(PBigRange, ...) */ && arg0 instanceof PBigRange) {
                            PBigRange arg0_3 = (PBigRange) arg0;
                            GetItemNodeGen.BigSliceData s3_ = bigSliceCache_;
                            if (s3_ != null) {
                                return doPRangeSliceSlowPath(arg0_3, arg1_1, s3_.compute_, s3_.profileError_, s3_.toBigIntRange_, s3_.toBigIntSlice_, s3_.lenOfRangeNodeExact_, s3_.lenOfRangeNode_, s3_.lib_);
                            }
                        }
                    }
                    // doGeneric takes any PRange with any key. It sits last so the cheaper typed
                    // paths win whenever they apply.
                    if ((state_0 & 0b10000000) != 0 /* is-active doGeneric */ && arg0 instanceof PRange) {
                        PRange arg0_4 = (PRange) arg0;
                        GetItemNodeGen.GenericData s4_ = genericCache_;
                        if (s4_ != null) {
                            return doGeneric(arg0_4, arg1, s4_.isNumIndexProfile_, s4_.isSliceIndexProfile_, s4_.compute_, s4_.profileError_, s4_.toBigIntRange_, s4_.toBigIntSlice_, s4_.lenOfRangeNodeExact_, s4_.lenOfRangeNode_, s4_.toBigInt_, s4_.lib_);
                        }
                    }
                }
                // No active specialization accepted the pair, so the call re-enters the
                // interpreter to specialize.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0, arg1);
            }

            /**
             * Index on an int range with an uncached library, outside compiled code. execute has
             * already checked canBeIndexOrInteger.
             */
            @CompilerDirectives.TruffleBoundary
            private Object rangeBoundary(int state_0, PIntRange arg0_, Object arg1) {
                PythonObjectLibrary indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return doPRange(arg0_, arg1, indexLib);
            }

            /**
             * Big-range counterpart; it uses the node-level bigRangeToBigInt_ inserted when the
             * uncached mode was entered.
             */
            @CompilerDirectives.TruffleBoundary
            private Object bigRangeBoundary(int state_0, PBigRange arg0_1, Object arg1) {
                PythonObjectLibrary indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                return doPRange(arg0_1, arg1, bigRangeToBigInt_, indexLib);
            }

            /**
             * Picks a specialization in priority order: all-None object slice, index key on an int
             * or big range, any PSlice, and finally doGeneric for any PRange. Each index variant
             * first tries its cached chain and overflows into its uncached form. Only a non-PRange
             * first operand fails.
             */
            private Object executeAndSpecialize(Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PRange) {
                        PRange arg0_ = (PRange) arg0;
                        if (arg1 instanceof PObjectSlice) {
                            PObjectSlice arg1_ = (PObjectSlice) arg1;
                            // A slice whose allNone test holds is handled by doPRangeObj even
                            // though it is also a PSlice.
                            if (allNone(arg1_)) {
                                this.state_0_ = state_0 = state_0 | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return doPRangeObj(arg0_, arg1_);
                            }
                        }
                    }
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        {
                            // The int-range index cache is tried only while exclude bit 0b1 is
                            // clear.
                            if ((exclude & 0b1) == 0) {
                                int rangeCache_limit = 0;
                                GetItemNodeGen.RangeData rangeCache__ = this.rangeCache_;
                                if ((state_0 & 0b10) != 0 /* is-active doPRange(PIntRange, Object, PythonObjectLibrary) */) {
                                    // An entry matches only if its library accepts the key and the
                                    // guard passes with that library; the walk counts the entries
                                    // it passes over.
                                    while (rangeCache__ != null && !(rangeCache__.lib_.accepts(arg1) && ((canBeIndexOrInteger(arg1, rangeCache__.lib_))))) {
                                        rangeCache__ = rangeCache__.next_;
                                        rangeCache_limit++;
                                    }
                                }
                                if (rangeCache__ == null) {
                                    // The library is created for this key before the guard is
                                    // known, because canBeIndexOrInteger itself needs a library.
                                    PythonObjectLibrary indexLib = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg1));
                                    // The chain grows only for index-like keys and only below
                                    // PythonOptions.getCallSiteInlineCacheMaxDepth(). For example,
                                    // with a depth of 3 and three entries present, the count is 3
                                    // and no entry is added.
                                    if (canBeIndexOrInteger(arg1, indexLib) && rangeCache_limit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                        rangeCache__ = super.insert(new GetItemNodeGen.RangeData(rangeCache_));
                                        rangeCache__.lib_ = rangeCache__.insertAccessor(indexLib);
                                        this.rangeCache_ = rangeCache__;
                                        this.state_0_ = state_0 = state_0 | 0b10;
                                    }
                                }
                                if (rangeCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_, arg1, rangeCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary indexLib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    // A key failing the guard with the uncached library leaves
                                    // both index variants untouched, and the search continues with
                                    // the slice and generic paths.
                                    if (canBeIndexOrInteger(arg1, indexLib)) {
                                        this.exclude_ = exclude = exclude | 0b1;
                                        this.rangeCache_ = null;
                                        // Retires the cached chain: sets exclude 0b1, clears it,
                                        // and swaps bit 0b10 for 0b100 (0xfffffffd clears bit 1).
                                        this.state_0_ = state_0 = (state_0 & 0xfffffffd /* remove doPRange(PIntRange, Object, PythonObjectLibrary) */) | 0b100;
                                        lock.unlock();
                                        hasLock = false;
                                        return doPRange(arg0_, arg1, indexLib);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    if (arg0 instanceof PBigRange) {
                        PBigRange arg0_1 = (PBigRange) arg0;
                        {
                            // The big-range index cache is tried only while exclude bit 0b10 is
                            // clear.
                            if ((exclude & 0b10) == 0) {
                                int bigRangeCache_limit = 0;
                                GetItemNodeGen.BigRangeData bigRangeCache__ = this.bigRangeCache_;
                                if ((state_0 & 0b1000) != 0 /* is-active doPRange(PBigRange, Object, CastToJavaBigIntegerNode, PythonObjectLibrary) */) {
                                    while (bigRangeCache__ != null && !(bigRangeCache__.lib_.accepts(arg1) && ((canBeIndexOrInteger(arg1, bigRangeCache__.lib_))))) {
                                        bigRangeCache__ = bigRangeCache__.next_;
                                        bigRangeCache_limit++;
                                    }
                                }
                                if (bigRangeCache__ == null) {
                                    // As with int ranges, the key's library is made first because
                                    // the guard needs one.
                                    PythonObjectLibrary indexLib = super.insert(PYTHON_OBJECT_LIBRARY_.create(arg1));
                                    if (canBeIndexOrInteger(arg1, indexLib) && bigRangeCache_limit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                        bigRangeCache__ = super.insert(new GetItemNodeGen.BigRangeData(bigRangeCache_));
                                        // Each big-range entry gets its own cast node in addition
                                        // to its library.
                                        bigRangeCache__.toBigInt_ = bigRangeCache__.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                                        bigRangeCache__.lib_ = bigRangeCache__.insertAccessor(indexLib);
                                        this.bigRangeCache_ = bigRangeCache__;
                                        this.state_0_ = state_0 = state_0 | 0b1000;
                                    }
                                }
                                if (bigRangeCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doPRange(arg0_1, arg1, bigRangeCache__.toBigInt_, bigRangeCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary indexLib1 = null;
                                EncapsulatingNodeReference encapsulating_1 = EncapsulatingNodeReference.getCurrent();
                                Node prev_1 = encapsulating_1.set(this);
                                try {
                                    indexLib1 = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    if (canBeIndexOrInteger(arg1, indexLib1)) {
                                        // The shared cast node is inserted here so that
                                        // bigRangeBoundary has it on later fast-path calls.
                                        this.bigRangeToBigInt_ = super.insert(CastToJavaBigIntegerNodeGen.create());
                                        this.exclude_ = exclude = exclude | 0b10;
                                        this.bigRangeCache_ = null;
                                        // Sets exclude 0b10, drops the chain, and swaps bit 0b1000
                                        // for 0b10000 (0xfffffff7 clears bit 3).
                                        this.state_0_ = state_0 = (state_0 & 0xfffffff7 /* remove doPRange(PBigRange, Object, CastToJavaBigIntegerNode, PythonObjectLibrary) */) | 0b10000;
                                        lock.unlock();
                                        hasLock = false;
                                        return doPRange(arg0_1, arg1, bigRangeToBigInt_, indexLib1);
                                    }
                                } finally {
                                    encapsulating_1.set(prev_1);
                                }
                            }
                        }
                    }
                    // A key that is a PSlice but was not an all-None object slice is sliced
                    // through the helper bundles below.
                    if (arg1 instanceof PSlice) {
                        PSlice arg1_1 = (PSlice) arg1;
                        if (arg0 instanceof PIntRange) {
                            PIntRange arg0_2 = (PIntRange) arg0;
                            {
                                // The helpers are adopted by the data object, and the object is
                                // stored before the state bit is set.
                                GetItemNodeGen.IntSliceData s2_ = super.insert(new GetItemNodeGen.IntSliceData());
                                s2_.compute_ = s2_.insertAccessor(SliceLiteralNode.ComputeIndices.create());
                                s2_.profileError_ = s2_.insertAccessor(IsBuiltinClassProfile.create());
                                s2_.toBigIntRange_ = s2_.insertAccessor(RangeNodes.CoerceToBigRange.create());
                                s2_.toBigIntSlice_ = s2_.insertAccessor(SliceLiteralNode.CoerceToObjectSlice.create());
                                s2_.lenOfRangeNodeExact_ = s2_.insertAccessor(RangeNodesFactory.LenOfIntRangeNodeExactFactory.create());
                                s2_.lenOfRangeNode_ = s2_.insertAccessor(RangeNodesFactory.LenOfRangeNodeFactory.create());
                                this.intSliceCache_ = s2_;
                                this.state_0_ = state_0 = state_0 | 0b100000;
                                lock.unlock();
                                hasLock = false;
                                return doPRangeSliceSlowPath(arg0_2, arg1_1, s2_.compute_, s2_.profileError_, s2_.toBigIntRange_, s2_.toBigIntSlice_, s2_.lenOfRangeNodeExact_, s2_.lenOfRangeNode_);
                            }
                        }
                        if (arg0 instanceof PBigRange) {
                            PBigRange arg0_3 = (PBigRange) arg0;
                            {
                                GetItemNodeGen.BigSliceData s3_ = super.insert(new GetItemNodeGen.BigSliceData());
                                s3_.compute_ = s3_.insertAccessor(SliceLiteralNode.ComputeIndices.create());
                                s3_.profileError_ = s3_.insertAccessor(IsBuiltinClassProfile.create());
                                s3_.toBigIntRange_ = s3_.insertAccessor(RangeNodes.CoerceToBigRange.create());
                                s3_.toBigIntSlice_ = s3_.insertAccessor(SliceLiteralNode.CoerceToObjectSlice.create());
                                s3_.lenOfRangeNodeExact_ = s3_.insertAccessor(RangeNodesFactory.LenOfIntRangeNodeExactFactory.create());
                                s3_.lenOfRangeNode_ = s3_.insertAccessor(RangeNodesFactory.LenOfRangeNodeFactory.create());
                                // Only the big-range slice bundle carries a library, created with
                                // createDispatched(3).
                                s3_.lib_ = s3_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                this.bigSliceCache_ = s3_;
                                this.state_0_ = state_0 = state_0 | 0b1000000;
                                lock.unlock();
                                hasLock = false;
                                return doPRangeSliceSlowPath(arg0_3, arg1_1, s3_.compute_, s3_.profileError_, s3_.toBigIntRange_, s3_.toBigIntSlice_, s3_.lenOfRangeNodeExact_, s3_.lenOfRangeNode_, s3_.lib_);
                            }
                        }
                    }
                    // Everything left needs at least a PRange; any other first operand is
                    // unsupported.
                    if (!(arg0 instanceof PRange)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                    }
                    PRange arg0_4 = (PRange) arg0;
                    {
                        // doGeneric's bundle combines the helpers of the index and slice paths,
                        // with two condition profiles that record which kind of key it has seen.
                        GetItemNodeGen.GenericData s4_ = super.insert(new GetItemNodeGen.GenericData());
                        // Profiles are plain objects rather than child nodes, so they are assigned
                        // directly instead of through insertAccessor.
                        s4_.isNumIndexProfile_ = ConditionProfile.create();
                        s4_.isSliceIndexProfile_ = ConditionProfile.create();
                        s4_.compute_ = s4_.insertAccessor(SliceLiteralNode.ComputeIndices.create());
                        s4_.profileError_ = s4_.insertAccessor(IsBuiltinClassProfile.create());
                        s4_.toBigIntRange_ = s4_.insertAccessor(RangeNodes.CoerceToBigRange.create());
                        s4_.toBigIntSlice_ = s4_.insertAccessor(SliceLiteralNode.CoerceToObjectSlice.create());
                        s4_.lenOfRangeNodeExact_ = s4_.insertAccessor(RangeNodesFactory.LenOfIntRangeNodeExactFactory.create());
                        s4_.lenOfRangeNode_ = s4_.insertAccessor(RangeNodesFactory.LenOfRangeNodeFactory.create());
                        s4_.toBigInt_ = s4_.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                        // A dispatched library whose own cache depth follows the call-site inline
                        // cache option.
                        s4_.lib_ = s4_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                        this.genericCache_ = s4_;
                        this.state_0_ = state_0 = state_0 | 0b10000000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(arg0_4, arg1, s4_.isNumIndexProfile_, s4_.isSliceIndexProfile_, s4_.compute_, s4_.profileError_, s4_.toBigIntRange_, s4_.toBigIntSlice_, s4_.lenOfRangeNodeExact_, s4_.lenOfRangeNode_, s4_.toBigInt_, s4_.lib_);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Counts as MONOMORPHIC only with one active bit and index chains of at most one entry
             * each; the single-instance slice and generic bundles do not affect the result.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && ((rangeCache_ == null || rangeCache_.next_ == null) && (bigRangeCache_ == null || bigRangeCache_.next_ == null))) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Entry of the int-range index chain: one key-bound library and a link to the older
             * entry.
             */
            @GeneratedBy(RangeBuiltins.GetItemNode.class)
            private static final class RangeData extends Node {

                @Child GetItemNodeGen.RangeData next_;
                @Child PythonObjectLibrary lib_;

                RangeData(GetItemNodeGen.RangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Entry of the big-range index chain, holding the key library and a cast node owned by
             * this entry.
             */
            @GeneratedBy(RangeBuiltins.GetItemNode.class)
            private static final class BigRangeData extends Node {

                @Child GetItemNodeGen.BigRangeData next_;
                @Child CastToJavaBigIntegerNode toBigInt_;
                @Child PythonObjectLibrary lib_;

                BigRangeData(GetItemNodeGen.BigRangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Helpers passed to doPRangeSliceSlowPath for an int range: index computation,
             * error-class profile, range and slice conversions, and the two length nodes.
             */
            @GeneratedBy(RangeBuiltins.GetItemNode.class)
            private static final class IntSliceData extends Node {

                @Child SliceLiteralNode.ComputeIndices compute_;
                @Child IsBuiltinClassProfile profileError_;
                @Child RangeNodes.CoerceToBigRange toBigIntRange_;
                @Child SliceLiteralNode.CoerceToObjectSlice toBigIntSlice_;
                @Child RangeNodes.LenOfIntRangeNodeExact lenOfRangeNodeExact_;
                @Child RangeNodes.LenOfRangeNode lenOfRangeNode_;

                IntSliceData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Same helpers for a big range plus the dispatched library passed as the last
             * argument.
             */
            @GeneratedBy(RangeBuiltins.GetItemNode.class)
            private static final class BigSliceData extends Node {

                @Child SliceLiteralNode.ComputeIndices compute_;
                @Child IsBuiltinClassProfile profileError_;
                @Child RangeNodes.CoerceToBigRange toBigIntRange_;
                @Child SliceLiteralNode.CoerceToObjectSlice toBigIntSlice_;
                @Child RangeNodes.LenOfIntRangeNodeExact lenOfRangeNodeExact_;
                @Child RangeNodes.LenOfRangeNode lenOfRangeNode_;
                @Child PythonObjectLibrary lib_;

                BigSliceData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Every helper doGeneric receives, kept in one object so the node holds a single
             * reference for this specialization.
             */
            @GeneratedBy(RangeBuiltins.GetItemNode.class)
            private static final class GenericData extends Node {

                /**
                 * Records whether keys seen by doGeneric were numeric; CompilationFinal lets
                 * compiled code fold the profile's recorded state.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile isNumIndexProfile_;
                @CompilerDirectives.CompilationFinal ConditionProfile isSliceIndexProfile_;
                @Child SliceLiteralNode.ComputeIndices compute_;
                @Child IsBuiltinClassProfile profileError_;
                @Child RangeNodes.CoerceToBigRange toBigIntRange_;
                @Child SliceLiteralNode.CoerceToObjectSlice toBigIntSlice_;
                @Child RangeNodes.LenOfIntRangeNodeExact lenOfRangeNodeExact_;
                @Child RangeNodes.LenOfRangeNode lenOfRangeNode_;
                @Child CastToJavaBigIntegerNode toBigInt_;
                @Child PythonObjectLibrary lib_;

                GenericData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the membership node; the range and the item come through execute, so
     * construction takes no arguments.
     */
    @GeneratedBy(RangeBuiltins.ContainsNode.class)
    static final class ContainsNodeFactory implements NodeFactory<RangeBuiltins.ContainsNode> {

        private ContainsNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.ContainsNode> getNodeClass() {
            return RangeBuiltins.ContainsNode.class;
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
        public RangeBuiltins.ContainsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final ContainsNodeFactory CONTAINS_NODE_FACTORY_INSTANCE = new ContainsNodeFactory();

        static NodeFactory<RangeBuiltins.ContainsNode> getInstance() {
            return CONTAINS_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.ContainsNode create() {
            return new ContainsNodeGen();
        }

        /**
         * Membership node. Bits 0-3 are int-range specializations for int, long, builtin PInt and
         * exact-integer double items. Bits 4-7 are the big-range counterparts. Bits 8-9 select
         * containsIterator with a cached or uncached self library. Bits 10-16 do not select
         * specializations; they store implicit-cast codes.
         */
        @GeneratedBy(RangeBuiltins.ContainsNode.class)
        static final class ContainsNodeGen extends RangeBuiltins.ContainsNode {

            /**
             * Besides specialization bits, it holds the implicit cast recorded for int items in
             * bits 10-11, for long items in bits 12-14 and for double items in bits 15-16. The
             * int-range and big-range paths share these fields.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the cached-self-library iterator path for good.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Chain of builtin-int profiles for int ranges, at most three entries.
             */
            @Child private ContainsNodeGen.ContainsFastNumPIntData fastNumPIntCache_;
            /**
             * Chain of builtin-int profiles for big ranges, at most three entries.
             */
            @Child private ContainsNodeGen.ContainsSlowNumData slowNumCache_;
            /**
             * Single bundle for containsIterator with a library bound to the first range kind
             * seen.
             */
            @Child private ContainsNodeGen.ContainsIteratorRangeData iterator0Cache_;
            /**
             * Single bundle for containsIterator once the self library is uncached.
             */
            @Child private ContainsNodeGen.ContainsIteratorAnyData iterator1Cache_;

            private ContainsNodeGen() {
                super();
            }

            /**
             * Object-returning entry. It runs the same checks as the PRange overload below but
             * must also confirm that arg0 is a PRange before the iterator path.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    if ((state_0 & 0b1111) != 0 /* is-active containsFastNumInt || containsFastNumLong || containsFastNumPInt || containsFastNum */ && arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        // The stored int cast code is shifted down and used to test and convert
                        // arg1, so an item reaches containsFastNumInt only through the cast
                        // recorded at specialization.
                        if ((state_0 & 0b1) != 0 /* is-active containsFastNumInt(PIntRange, int) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1)) {
                            int arg1_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1);
                            return containsFastNumInt(arg0_, arg1_);
                        }
                        // Same with the long cast code in bits 12-14.
                        if ((state_0 & 0b10) != 0 /* is-active containsFastNumLong(PIntRange, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1)) {
                            long arg1_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1);
                            return containsFastNumLong(arg0_, arg1_1);
                        }
                        // Walks the profile chain; the first profile under which isBuiltinPInt
                        // holds is used.
                        if ((state_0 & 0b100) != 0 /* is-active containsFastNumPInt(PIntRange, PInt, IsBuiltinClassProfile) */ && arg1 instanceof PInt) {
                            PInt arg1_2 = (PInt) arg1;
                            for (ContainsNodeGen.ContainsFastNumPIntData s5_ = fastNumPIntCache_; s5_ != null; s5_ = s5_.next_) {
                                if (isBuiltinPInt(arg1_2, s5_.isBuiltin_)) {
                                    return containsFastNumPInt(arg0_, arg1_2, s5_.isBuiltin_);
                                }
                            }
                        }
                        // A double is taken only when doubleIsExactInteger holds; otherwise
                        // control moves on to the later specializations.
                        if ((state_0 & 0b1000) != 0 /* is-active containsFastNum(PIntRange, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1)) {
                            double arg1_3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1);
                            if (doubleIsExactInteger(arg1_3)) {
                                return containsFastNum(arg0_, arg1_3);
                            }
                        }
                    }
                    // Mask 0b11110000 covers the four big-range variants.
                    if ((state_0 & 0b11110000) != 0 /* is-active containsSlowNum */ && arg0 instanceof PBigRange) {
                        PBigRange arg0_1 = (PBigRange) arg0;
                        if ((state_0 & 0b10000) != 0 /* is-active containsSlowNum(PBigRange, int) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1)) {
                            int arg1_5 = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1);
                            return containsSlowNum(arg0_1, arg1_5);
                        }
                        if ((state_0 & 0b100000) != 0 /* is-active containsSlowNum(PBigRange, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1)) {
                            long arg1_6 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1);
                            return containsSlowNum(arg0_1, arg1_6);
                        }
                        if ((state_0 & 0b1000000) != 0 /* is-active containsSlowNum(PBigRange, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1)) {
                            double arg1_7 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1);
                            // The same exact-integer guard applies to doubles tested against big
                            // ranges.
                            if (doubleIsExactInteger(arg1_7)) {
                                return containsSlowNum(arg0_1, arg1_7);
                            }
                        }
                        if ((state_0 & 0b10000000) != 0 /* is-active containsSlowNum(PBigRange, PInt, IsBuiltinClassProfile) */ && arg1 instanceof PInt) {
                            PInt arg1_9 = (PInt) arg1;
                            for (ContainsNodeGen.ContainsSlowNumData s6_ = slowNumCache_; s6_ != null; s6_ = s6_.next_) {
                                if (isBuiltinPInt(arg1_9, s6_.isBuiltin_)) {
                                    return containsSlowNum(arg0_1, arg1_9, s6_.isBuiltin_);
                                }
                            }
                        }
                    }
                    // Mask 0b1100000000 covers both iterator variants.
                    if ((state_0 & 0b1100000000) != 0 /* is-active containsIterator */ && arg0 instanceof PRange) {
                        PRange arg0_2 = (PRange) arg0;
                        if ((state_0 & 0b100000000) != 0 /* is-active containsIterator (cached self library) */) {
                            ContainsNodeGen.ContainsIteratorRangeData s7_ = iterator0Cache_;
                            if (s7_ != null) {
                                // Requires the cached self library to accept this range, and the
                                // item not to be a value that both canBeInteger and isBuiltinPInt
                                // accept; items failing that belong to the numeric paths.
                                if ((s7_.selfLib_.accepts(arg0_2)) && (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, s7_.isBuiltin_)))) {
                                    return containsIterator(frameValue, arg0_2, arg1, s7_.hasFrame_, s7_.selfLib_, s7_.nextNode_, s7_.lib_, s7_.errorProfile_, s7_.isBuiltin_);
                                }
                            }
                        }
                        // The uncached variant keeps the item guard but takes an uncached self
                        // library on each call, with this node as the encapsulating node.
                        if ((state_0 & 0b1000000000) != 0 /* is-active containsIterator (uncached self library) */) {
                            ContainsNodeGen.ContainsIteratorAnyData s8_ = iterator1Cache_;
                            if (s8_ != null) {
                                if (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, s8_.isBuiltin_))) {
                                    {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return containsIterator(frameValue, arg0_2, arg1, s8_.hasFrame_, selfLib, s8_.nextNode_, s8_.lib_, s8_.errorProfile_, s8_.isBuiltin_);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Nothing active fits, so specialization runs in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0, arg1);
            }

            /**
             * Boolean-returning entry for callers that already hold a PRange; the checks match the
             * Object overload without the final PRange test.
             */
            @Override
            @ExplodeLoop
            public boolean execute(VirtualFrame frameValue, PRange arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    if ((state_0 & 0b1111) != 0 /* is-active containsFastNumInt || containsFastNumLong || containsFastNumPInt || containsFastNum */ && arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        if ((state_0 & 0b1) != 0 /* is-active containsFastNumInt(PIntRange, int) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1)) {
                            int arg1_ = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1);
                            return containsFastNumInt(arg0_, arg1_);
                        }
                        if ((state_0 & 0b10) != 0 /* is-active containsFastNumLong(PIntRange, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1)) {
                            long arg1_1 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1);
                            return containsFastNumLong(arg0_, arg1_1);
                        }
                        if ((state_0 & 0b100) != 0 /* is-active containsFastNumPInt(PIntRange, PInt, IsBuiltinClassProfile) */ && arg1 instanceof PInt) {
                            PInt arg1_2 = (PInt) arg1;
                            for (ContainsNodeGen.ContainsFastNumPIntData s5_ = fastNumPIntCache_; s5_ != null; s5_ = s5_.next_) {
                                if (isBuiltinPInt(arg1_2, s5_.isBuiltin_)) {
                                    return containsFastNumPInt(arg0_, arg1_2, s5_.isBuiltin_);
                                }
                            }
                        }
                        if ((state_0 & 0b1000) != 0 /* is-active containsFastNum(PIntRange, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1)) {
                            double arg1_3 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1);
                            if (doubleIsExactInteger(arg1_3)) {
                                return containsFastNum(arg0_, arg1_3);
                            }
                        }
                    }
                    if ((state_0 & 0b11110000) != 0 /* is-active containsSlowNum */ && arg0 instanceof PBigRange) {
                        PBigRange arg0_1 = (PBigRange) arg0;
                        if ((state_0 & 0b10000) != 0 /* is-active containsSlowNum(PBigRange, int) */ && PythonArithmeticTypesGen.isImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1)) {
                            int arg1_5 = PythonArithmeticTypesGen.asImplicitInteger((state_0 & 0b110000000000) >>> 10, arg1);
                            return containsSlowNum(arg0_1, arg1_5);
                        }
                        if ((state_0 & 0b100000) != 0 /* is-active containsSlowNum(PBigRange, long) */ && PythonArithmeticTypesGen.isImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1)) {
                            long arg1_6 = PythonArithmeticTypesGen.asImplicitLong((state_0 & 0b111000000000000) >>> 12, arg1);
                            return containsSlowNum(arg0_1, arg1_6);
                        }
                        if ((state_0 & 0b1000000) != 0 /* is-active containsSlowNum(PBigRange, double) */ && PythonArithmeticTypesGen.isImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1)) {
                            double arg1_7 = PythonArithmeticTypesGen.asImplicitDouble((state_0 & 0b11000000000000000) >>> 15, arg1);
                            if (doubleIsExactInteger(arg1_7)) {
                                return containsSlowNum(arg0_1, arg1_7);
                            }
                        }
                        if ((state_0 & 0b10000000) != 0 /* is-active containsSlowNum(PBigRange, PInt, IsBuiltinClassProfile) */ && arg1 instanceof PInt) {
                            PInt arg1_9 = (PInt) arg1;
                            for (ContainsNodeGen.ContainsSlowNumData s6_ = slowNumCache_; s6_ != null; s6_ = s6_.next_) {
                                if (isBuiltinPInt(arg1_9, s6_.isBuiltin_)) {
                                    return containsSlowNum(arg0_1, arg1_9, s6_.isBuiltin_);
                                }
                            }
                        }
                    }
                    // arg0 is already typed as PRange, so only the state bits and item guards are
                    // checked.
                    if ((state_0 & 0b1100000000) != 0 /* is-active containsIterator */) {
                        if ((state_0 & 0b100000000) != 0 /* is-active containsIterator (cached self library) */) {
                            ContainsNodeGen.ContainsIteratorRangeData s7_ = iterator0Cache_;
                            if (s7_ != null) {
                                // Same guard as the Object overload: the cached self library must
                                // accept the range, and a builtin int item is refused.
                                if ((s7_.selfLib_.accepts(arg0)) && (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, s7_.isBuiltin_)))) {
                                    return containsIterator(frameValue, arg0, arg1, s7_.hasFrame_, s7_.selfLib_, s7_.nextNode_, s7_.lib_, s7_.errorProfile_, s7_.isBuiltin_);
                                }
                            }
                        }
                        if ((state_0 & 0b1000000000) != 0 /* is-active containsIterator (uncached self library) */) {
                            ContainsNodeGen.ContainsIteratorAnyData s8_ = iterator1Cache_;
                            if (s8_ != null) {
                                if (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, s8_.isBuiltin_))) {
                                    {
                                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                        Node prev_ = encapsulating_.set(this);
                                        try {
                                            PythonObjectLibrary selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            return containsIterator(frameValue, arg0, arg1, s8_.hasFrame_, selfLib, s8_.nextNode_, s8_.lib_, s8_.errorProfile_, s8_.isBuiltin_);
                                        } finally {
                                            encapsulating_.set(prev_);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Returns the primitive boolean from specialization directly, with no boxing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0, arg1);
            }

            /**
             * Primitive operands never include a range, so this overload and the seven below throw
             * an internal error instead of dispatching.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0, boolean arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, double arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, int arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0, long arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0, double arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0, int arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0, double arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0, long arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, tries in order: int, long, builtin PInt and exact-integer double
             * items on an int range, then the same four on a big range with double before PInt,
             * then containsIterator. Each numeric branch records which implicit cast matched
             * together with its bit.
             */
            private boolean executeAndSpecialize(VirtualFrame frameValue, Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        int intCast_;
                        // specializeImplicitInteger returns a non-zero code when arg1 can be read
                        // as int, and 0 otherwise, which is why 0 means no match.
                        if ((intCast_ = PythonArithmeticTypesGen.specializeImplicitInteger(arg1)) != 0) {
                            int arg1_ = PythonArithmeticTypesGen.asImplicitInteger(intCast_, arg1);
                            // Stores the code in bits 10-11. For example, code 1 shifted by 10
                            // gives 0b10000000000, and the fast path recovers it with (state &
                            // 0b110000000000) >>> 10 = 1.
                            state_0 = state_0 | (intCast_ << 10);
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return containsFastNumInt(arg0_, arg1_);
                        }
                        int longCast_1;
                        if ((longCast_1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1)) != 0) {
                            long arg1_1 = PythonArithmeticTypesGen.asImplicitLong(longCast_1, arg1);
                            // Long codes live in bits 12-14: code 2 becomes 0b10000000000000, and
                            // >>> 12 on the masked state gives 2 back.
                            state_0 = state_0 | (longCast_1 << 12);
                            this.state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return containsFastNumLong(arg0_, arg1_1);
                        }
                        if (arg1 instanceof PInt) {
                            PInt arg1_2 = (PInt) arg1;
                            {
                                int fastNumPIntCache_limit = 0;
                                ContainsNodeGen.ContainsFastNumPIntData fastNumPIntCache__ = this.fastNumPIntCache_;
                                if ((state_0 & 0b100) != 0 /* is-active containsFastNumPInt(PIntRange, PInt, IsBuiltinClassProfile) */) {
                                    // Walks the chain until a profile accepts the item as a
                                    // builtin PInt, counting the entries passed.
                                    while (fastNumPIntCache__ != null && !(isBuiltinPInt(arg1_2, fastNumPIntCache__.isBuiltin_))) {
                                        fastNumPIntCache__ = fastNumPIntCache__.next_;
                                        fastNumPIntCache_limit++;
                                    }
                                }
                                if (fastNumPIntCache__ == null) {
                                    {
                                        // The profile is created before the check because
                                        // isBuiltinPInt needs one. Only if the check passes and
                                        // fewer than three entries were walked is it kept in a new
                                        // entry.
                                        IsBuiltinClassProfile isBuiltin = super.insert(IsBuiltinClassProfile.create());
                                        if (isBuiltinPInt(arg1_2, isBuiltin) && fastNumPIntCache_limit < (3)) {
                                            fastNumPIntCache__ = super.insert(new ContainsNodeGen.ContainsFastNumPIntData(fastNumPIntCache_));
                                            fastNumPIntCache__.isBuiltin_ = fastNumPIntCache__.insertAccessor(isBuiltin);
                                            this.fastNumPIntCache_ = fastNumPIntCache__;
                                            this.state_0_ = state_0 = state_0 | 0b100;
                                        }
                                    }
                                }
                                // A PInt that is not builtin, or one arriving when the chain is
                                // full, falls through to the double test and then to the iterator
                                // path.
                                if (fastNumPIntCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return containsFastNumPInt(arg0_, arg1_2, fastNumPIntCache__.isBuiltin_);
                                }
                            }
                        }
                        int doubleCast;
                        if ((doubleCast = PythonArithmeticTypesGen.specializeImplicitDouble(arg1)) != 0) {
                            double arg1_3 = PythonArithmeticTypesGen.asImplicitDouble(doubleCast, arg1);
                            // Only exact-integer doubles are recorded here; a fractional double
                            // leaves this block unrecorded.
                            if (doubleIsExactInteger(arg1_3)) {
                                // Double codes go in bits 15-16, e.g. code 1 gives
                                // 0b1000000000000000.
                                state_0 = state_0 | (doubleCast << 15);
                                this.state_0_ = state_0 = state_0 | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return containsFastNum(arg0_, arg1_3);
                            }
                        }
                    }
                    // Big-range variants are tried in order int, long, double, then PInt.
                    if (arg0 instanceof PBigRange) {
                        PBigRange arg0_1 = (PBigRange) arg0;
                        int intCast_1;
                        if ((intCast_1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1)) != 0) {
                            int arg1_5 = PythonArithmeticTypesGen.asImplicitInteger(intCast_1, arg1);
                            // Uses the same int cast field as the int-range path, so both paths
                            // share one recorded cast.
                            state_0 = state_0 | (intCast_1 << 10);
                            this.state_0_ = state_0 = state_0 | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return containsSlowNum(arg0_1, arg1_5);
                        }
                        int longCast_2;
                        if ((longCast_2 = PythonArithmeticTypesGen.specializeImplicitLong(arg1)) != 0) {
                            long arg1_6 = PythonArithmeticTypesGen.asImplicitLong(longCast_2, arg1);
                            state_0 = state_0 | (longCast_2 << 12);
                            this.state_0_ = state_0 = state_0 | 0b100000;
                            lock.unlock();
                            hasLock = false;
                            return containsSlowNum(arg0_1, arg1_6);
                        }
                        int doubleCast_1;
                        if ((doubleCast_1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1)) != 0) {
                            double arg1_7 = PythonArithmeticTypesGen.asImplicitDouble(doubleCast_1, arg1);
                            if (doubleIsExactInteger(arg1_7)) {
                                state_0 = state_0 | (doubleCast_1 << 15);
                                this.state_0_ = state_0 = state_0 | 0b1000000;
                                lock.unlock();
                                hasLock = false;
                                return containsSlowNum(arg0_1, arg1_7);
                            }
                        }
                        if (arg1 instanceof PInt) {
                            PInt arg1_9 = (PInt) arg1;
                            {
                                int slowNumCache_limit = 0;
                                ContainsNodeGen.ContainsSlowNumData slowNumCache__ = this.slowNumCache_;
                                if ((state_0 & 0b10000000) != 0 /* is-active containsSlowNum(PBigRange, PInt, IsBuiltinClassProfile) */) {
                                    while (slowNumCache__ != null && !(isBuiltinPInt(arg1_9, slowNumCache__.isBuiltin_))) {
                                        slowNumCache__ = slowNumCache__.next_;
                                        slowNumCache_limit++;
                                    }
                                }
                                if (slowNumCache__ == null) {
                                    {
                                        IsBuiltinClassProfile isBuiltin = super.insert(IsBuiltinClassProfile.create());
                                        // The big-range PInt chain is also capped at three
                                        // entries.
                                        if (isBuiltinPInt(arg1_9, isBuiltin) && slowNumCache_limit < (3)) {
                                            slowNumCache__ = super.insert(new ContainsNodeGen.ContainsSlowNumData(slowNumCache_));
                                            slowNumCache__.isBuiltin_ = slowNumCache__.insertAccessor(isBuiltin);
                                            this.slowNumCache_ = slowNumCache__;
                                            this.state_0_ = state_0 = state_0 | 0b10000000;
                                        }
                                    }
                                }
                                if (slowNumCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return containsSlowNum(arg0_1, arg1_9, slowNumCache__.isBuiltin_);
                                }
                            }
                        }
                    }
                    // Every PRange not matched above ends in one of the iterator variants,
                    // provided the item is not a builtin int.
                    if (arg0 instanceof PRange) {
                        PRange arg0_2 = (PRange) arg0;
                        {
                            // The cached-self-library variant is considered only while exclude is
                            // 0.
                            if ((exclude) == 0) {
                                ContainsNodeGen.ContainsIteratorRangeData iterator0Cache__ = this.iterator0Cache_;
                                boolean iterator0Found = false;
                                // Reuses the existing bundle if it is active, its self library
                                // accepts this range and the item guard passes.
                                if ((state_0 & 0b100000000) != 0 /* is-active containsIterator (cached self library) */ && (iterator0Cache__.selfLib_.accepts(arg0_2)) && (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, iterator0Cache__.isBuiltin_)))) {
                                    iterator0Found = true;
                                }
                                if (!iterator0Found) {
                                    IsBuiltinClassProfile isBuiltin_ = super.insert(IsBuiltinClassProfile.create());
                                    // A new bundle is built only while bit 0b100000000 is clear,
                                    // so at most one cached bundle ever exists. A second range
                                    // kind that its library rejects goes to the uncached variant.
                                    if ((!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, isBuiltin_))) && (state_0 & 0b100000000) == 0 /* is-not-active containsIterator (cached self library) */) {
                                        iterator0Cache__ = super.insert(new ContainsNodeGen.ContainsIteratorRangeData());
                                        iterator0Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        // The self library is bound to the range seen now, via
                                        // create(receiver).
                                        iterator0Cache__.selfLib_ = iterator0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_2));
                                        iterator0Cache__.nextNode_ = iterator0Cache__.insertAccessor(GetNextNode.create());
                                        iterator0Cache__.lib_ = iterator0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                        iterator0Cache__.errorProfile_ = iterator0Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                        iterator0Cache__.isBuiltin_ = iterator0Cache__.insertAccessor(isBuiltin_);
                                        this.iterator0Cache_ = iterator0Cache__;
                                        this.state_0_ = state_0 = state_0 | 0b100000000;
                                        iterator0Found = true;
                                    }
                                }
                                if (iterator0Found) {
                                    lock.unlock();
                                    hasLock = false;
                                    return containsIterator(frameValue, arg0_2, arg1, iterator0Cache__.hasFrame_, iterator0Cache__.selfLib_, iterator0Cache__.nextNode_, iterator0Cache__.lib_, iterator0Cache__.errorProfile_, iterator0Cache__.isBuiltin_);
                                }
                            }
                            {
                                PythonObjectLibrary selfLib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    ContainsNodeGen.ContainsIteratorAnyData iterator1Cache__ = this.iterator1Cache_;
                                    // Reuses the uncached bundle when it is active and the item
                                    // guard passes; the self library is fetched uncached every
                                    // time.
                                    boolean hasSelfLib = false;
                                    if ((state_0 & 0b1000000000) != 0 /* is-active containsIterator (uncached self library) */ && (!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, iterator1Cache__.isBuiltin_)))) {
                                        hasSelfLib = true;
                                        selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    }
                                    if (!hasSelfLib) {
                                        IsBuiltinClassProfile isBuiltin_1 = super.insert(IsBuiltinClassProfile.create());
                                        // Built only once; a new profile decides the item guard
                                        // for this call.
                                        if ((!(PGuards.canBeInteger(arg1)) || !(isBuiltinPInt(arg1, isBuiltin_1))) && (state_0 & 0b1000000000) == 0 /* is-not-active containsIterator (uncached self library) */) {
                                            iterator1Cache__ = super.insert(new ContainsNodeGen.ContainsIteratorAnyData());
                                            iterator1Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                            selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                            iterator1Cache__.nextNode_ = iterator1Cache__.insertAccessor(GetNextNode.create());
                                            iterator1Cache__.lib_ = iterator1Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                            iterator1Cache__.errorProfile_ = iterator1Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                            iterator1Cache__.isBuiltin_ = iterator1Cache__.insertAccessor(isBuiltin_1);
                                            this.iterator1Cache_ = iterator1Cache__;
                                            this.exclude_ = exclude = exclude | 0b1;
                                            this.iterator0Cache_ = null;
                                            // Retires the cached bundle: sets exclude 0b1, clears
                                            // iterator0Cache_, and swaps bit 8 for bit 9
                                            // (0xfffffeff clears bit 8).
                                            this.state_0_ = state_0 = (state_0 & 0xfffffeff /* remove containsIterator (cached self library) */) | 0b1000000000;
                                            hasSelfLib = true;
                                        }
                                    }
                                    if (hasSelfLib) {
                                        lock.unlock();
                                        hasLock = false;
                                        return containsIterator(frameValue, arg0_2, arg1, iterator1Cache__.hasFrame_, selfLib, iterator1Cache__.nextNode_, iterator1Cache__.lib_, iterator1Cache__.errorProfile_, iterator1Cache__.isBuiltin_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached when arg0 is not a range, or when a builtin int item matched no
                    // numeric path.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Mask 0b1111111111 keeps only bits 0-9, so recorded cast codes never make the node
             * look polymorphic. For example, state 0b10000000001 masks to 0b1 and is MONOMORPHIC
             * if the PInt chains hold at most one entry each.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if ((state_0 & 0b1111111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & 0b1111111111 & ((state_0 & 0b1111111111) - 1)) == 0 /* is-single-active  */ && ((fastNumPIntCache_ == null || fastNumPIntCache_.next_ == null) && (slowNumCache_ == null || slowNumCache_.next_ == null))) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One entry of the int-range builtin-int chain, holding a single
             * IsBuiltinClassProfile.
             */
            @GeneratedBy(RangeBuiltins.ContainsNode.class)
            private static final class ContainsFastNumPIntData extends Node {

                @Child ContainsNodeGen.ContainsFastNumPIntData next_;
                @Child IsBuiltinClassProfile isBuiltin_;

                ContainsFastNumPIntData(ContainsNodeGen.ContainsFastNumPIntData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * One entry of the big-range builtin-int chain.
             */
            @GeneratedBy(RangeBuiltins.ContainsNode.class)
            private static final class ContainsSlowNumData extends Node {

                @Child ContainsNodeGen.ContainsSlowNumData next_;
                @Child IsBuiltinClassProfile isBuiltin_;

                ContainsSlowNumData(ContainsNodeGen.ContainsSlowNumData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Bundle for the iterator path with a self library bound to one range kind, plus the
             * frame profile, next-item node, item library, error profile and builtin-int profile.
             */
            @GeneratedBy(RangeBuiltins.ContainsNode.class)
            private static final class ContainsIteratorRangeData extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child PythonObjectLibrary selfLib_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;
                @Child IsBuiltinClassProfile isBuiltin_;

                ContainsIteratorRangeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Same bundle without a stored self library; callers fetch an uncached one instead.
             */
            @GeneratedBy(RangeBuiltins.ContainsNode.class)
            private static final class ContainsIteratorAnyData extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;
                @Child IsBuiltinClassProfile isBuiltin_;

                ContainsIteratorAnyData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the index-lookup node; range and item come through execute and construction
     * takes no arguments.
     */
    @GeneratedBy(RangeBuiltins.IndexNode.class)
    static final class IndexNodeFactory implements NodeFactory<RangeBuiltins.IndexNode> {

        private IndexNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.IndexNode> getNodeClass() {
            return RangeBuiltins.IndexNode.class;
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
        public RangeBuiltins.IndexNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final IndexNodeFactory INDEX_NODE_FACTORY_INSTANCE = new IndexNodeFactory();

        static NodeFactory<RangeBuiltins.IndexNode> getInstance() {
            return INDEX_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.IndexNode create() {
            return new IndexNodeGen();
        }

        /**
         * Index-lookup node. Bits: 0b1 boxed Integer item on an int range; 0b10/0b100 other
         * integer-like items on an int range (cached/uncached library); 0b1000 integer-like items
         * on a big range; 0b10000/0b100000 non-integer items on an int range through
         * containsIterator (cached/uncached self library).
         */
        @GeneratedBy(RangeBuiltins.IndexNode.class)
        static final class IndexNodeGen extends RangeBuiltins.IndexNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the doFastRangeGeneric chain and bit 0b10 the cached iterator
             * bundle.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Membership node passed to doFastRange; inserted together with bit 0b1.
             */
            @Child private RangeBuiltins.ContainsNode fastRangeContainsNode_;
            /**
             * Chain of item-bound libraries for doFastRangeGeneric, capped by the call-site inline
             * cache depth option.
             */
            @Child private IndexNodeGen.FastRangeGenericData fastRangeGenericCache_;
            /**
             * Membership node used only in uncached doFastRangeGeneric mode.
             */
            @Child private RangeBuiltins.ContainsNode fastRangeGenericContainsNode_;
            /**
             * Frame profile for the uncached doFastRangeGeneric mode; the cached entries carry
             * their own.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile fastRangeGenericHasFrame_;
            /**
             * Membership node for doLongRange.
             */
            @Child private RangeBuiltins.ContainsNode longRangeContainsNode_;
            /**
             * Big-integer cast used by doLongRange.
             */
            @Child private CastToJavaBigIntegerNode longRangeCastToBigInt_;
            /**
             * Single cached-self-library bundle for non-integer items.
             */
            @Child private IndexNodeGen.ContainsIteratorRangeData iterator0Cache_;
            /**
             * Bundle for non-integer items once the self library is uncached.
             */
            @Child private IndexNodeGen.ContainsIteratorAnyData iterator1Cache_;

            private IndexNodeGen() {
                super();
            }

            /**
             * Tests the int-range paths, then the big-range and iterator paths, and otherwise
             * specializes.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    if ((state_0 & 0b111) != 0 /* is-active doFastRange || doFastRangeGeneric */ && arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        // Requires a boxed Integer exactly; a Long or PInt item goes to the
                        // generic variants instead.
                        if ((state_0 & 0b1) != 0 /* is-active doFastRange */ && arg1 instanceof Integer) {
                            int arg1_ = (int) arg1;
                            return doFastRange(frameValue, arg0_, arg1_, fastRangeContainsNode_);
                        }
                        if ((state_0 & 0b110) != 0 /* is-active doFastRangeGeneric */) {
                            if ((state_0 & 0b10) != 0 /* is-active doFastRangeGeneric (cached library) */) {
                                for (IndexNodeGen.FastRangeGenericData s9_ = fastRangeGenericCache_; s9_ != null; s9_ = s9_.next_) {
                                    // An entry is used when its library accepts the item and
                                    // canBeInteger holds.
                                    if ((s9_.lib_.accepts(arg1)) && (PGuards.canBeInteger(arg1))) {
                                        return doFastRangeGeneric(frameValue, arg0_, arg1, s9_.containsNode_, s9_.hasFrame_, s9_.lib_);
                                    }
                                }
                            }
                            // The uncached generic variant takes any item for which canBeInteger
                            // holds, fetching the library uncached with this node as the
                            // encapsulating node.
                            if ((state_0 & 0b100) != 0 /* is-active doFastRangeGeneric (uncached library) */ && PGuards.canBeInteger(arg1)) {
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    PythonObjectLibrary indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    return doFastRangeGeneric(frameValue, arg0_, arg1, fastRangeGenericContainsNode_, fastRangeGenericHasFrame_, indexLib);
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    if ((state_0 & 0b111000) != 0 /* is-active doLongRange || containsIterator */) {
                        // doLongRange needs only a PBigRange and canBeInteger; it has no cache.
                        if ((state_0 & 0b1000) != 0 /* is-active doLongRange */ && arg0 instanceof PBigRange) {
                            PBigRange arg0_1 = (PBigRange) arg0;
                            if (PGuards.canBeInteger(arg1)) {
                                return doLongRange(frameValue, arg0_1, arg1, longRangeContainsNode_, longRangeCastToBigInt_);
                            }
                        }
                        // The iterator path applies only to int ranges and only to items failing
                        // canBeInteger.
                        if ((state_0 & 0b110000) != 0 /* is-active containsIterator */ && arg0 instanceof PIntRange) {
                            PIntRange arg0_2 = (PIntRange) arg0;
                            if ((state_0 & 0b10000) != 0 /* is-active containsIterator (cached self library) */) {
                                IndexNodeGen.ContainsIteratorRangeData s11_ = iterator0Cache_;
                                if (s11_ != null) {
                                    // The cached bundle needs its self library to accept this
                                    // range.
                                    if ((s11_.selfLib_.accepts(arg0_2)) && !(PGuards.canBeInteger(arg1))) {
                                        return containsIterator(frameValue, arg0_2, arg1, s11_.hasFrame_, s11_.selfLib_, s11_.nextNode_, s11_.lib_, s11_.errorProfile_);
                                    }
                                }
                            }
                            if ((state_0 & 0b100000) != 0 /* is-active containsIterator (uncached self library) */) {
                                IndexNodeGen.ContainsIteratorAnyData s12_ = iterator1Cache_;
                                if (s12_ != null) {
                                    if (!(PGuards.canBeInteger(arg1))) {
                                        {
                                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                            Node prev_ = encapsulating_.set(this);
                                            try {
                                                PythonObjectLibrary selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                                return containsIterator(frameValue, arg0_2, arg1, s12_.hasFrame_, selfLib, s12_.nextNode_, s12_.lib_, s12_.errorProfile_);
                                            } finally {
                                                encapsulating_.set(prev_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No active path accepted the pair; specialize in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0, arg1);
            }

            /**
             * Primitive operand pairs never hold a range, so this overload does not dispatch and
             * throws an internal error.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, boolean arg0, boolean arg1) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Same for two ints.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0, int arg1) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Under the lock, tries: Integer item on an int range, other integer-like items on an
             * int range (chain, then uncached), integer-like items on a big range, and non-integer
             * items on an int range (cached bundle, then uncached). Any pair no branch accepts
             * ends in UnsupportedSpecializationException.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        if (arg1 instanceof Integer) {
                            int arg1_ = (int) arg1;
                            // Gives doFastRange its own membership node, inserted when this
                            // specialization is first taken.
                            this.fastRangeContainsNode_ = super.insert(RangeBuiltins.ContainsNode.create());
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doFastRange(frameValue, arg0_, arg1_, fastRangeContainsNode_);
                        }
                        {
                            // The cached generic chain is consulted only while exclude bit 0b1 is
                            // clear.
                            if ((exclude & 0b1) == 0) {
                                int fastRangeGenericCache_limit = 0;
                                IndexNodeGen.FastRangeGenericData fastRangeGenericCache__ = this.fastRangeGenericCache_;
                                if ((state_0 & 0b10) != 0 /* is-active doFastRangeGeneric (cached library) */) {
                                    while (fastRangeGenericCache__ != null && !(fastRangeGenericCache__.lib_.accepts(arg1) && (PGuards.canBeInteger(arg1)))) {
                                        fastRangeGenericCache__ = fastRangeGenericCache__.next_;
                                        fastRangeGenericCache_limit++;
                                    }
                                }
                                // Adds an entry only for items where canBeInteger holds, and only
                                // while fewer entries were walked than the call-site depth. For
                                // example, with depth 2 and two rejecting entries the count is 2
                                // and the node goes to uncached mode.
                                if (fastRangeGenericCache__ == null && PGuards.canBeInteger(arg1) && fastRangeGenericCache_limit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                    fastRangeGenericCache__ = super.insert(new IndexNodeGen.FastRangeGenericData(fastRangeGenericCache_));
                                    // Each entry owns a separate membership node and frame
                                    // profile.
                                    fastRangeGenericCache__.containsNode_ = fastRangeGenericCache__.insertAccessor(RangeBuiltins.ContainsNode.create());
                                    fastRangeGenericCache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    fastRangeGenericCache__.lib_ = fastRangeGenericCache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg1));
                                    this.fastRangeGenericCache_ = fastRangeGenericCache__;
                                    this.state_0_ = state_0 = state_0 | 0b10;
                                }
                                if (fastRangeGenericCache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doFastRangeGeneric(frameValue, arg0_, arg1, fastRangeGenericCache__.containsNode_, fastRangeGenericCache__.hasFrame_, fastRangeGenericCache__.lib_);
                                }
                            }
                            {
                                PythonObjectLibrary indexLib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    if (PGuards.canBeInteger(arg1)) {
                                        // Uncached mode gets one node-level membership node and
                                        // frame profile, stored in fields that the fast path
                                        // reads.
                                        this.fastRangeGenericContainsNode_ = super.insert(RangeBuiltins.ContainsNode.create());
                                        this.fastRangeGenericHasFrame_ = ConditionProfile.createBinaryProfile();
                                        indexLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        this.exclude_ = exclude = exclude | 0b1;
                                        this.fastRangeGenericCache_ = null;
                                        // Sets exclude 0b1, drops the chain and swaps bit 0b10 for
                                        // 0b100 (0xfffffffd clears bit 1).
                                        this.state_0_ = state_0 = (state_0 & 0xfffffffd /* remove doFastRangeGeneric (cached library) */) | 0b100;
                                        lock.unlock();
                                        hasLock = false;
                                        return doFastRangeGeneric(frameValue, arg0_, arg1, fastRangeGenericContainsNode_, fastRangeGenericHasFrame_, indexLib);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    if (arg0 instanceof PBigRange) {
                        PBigRange arg0_1 = (PBigRange) arg0;
                        // A big range with an item for which canBeInteger holds always takes
                        // doLongRange; no cache or limit applies.
                        if (PGuards.canBeInteger(arg1)) {
                            this.longRangeContainsNode_ = super.insert(RangeBuiltins.ContainsNode.create());
                            this.longRangeCastToBigInt_ = super.insert(CastToJavaBigIntegerNodeGen.create());
                            this.state_0_ = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return doLongRange(frameValue, arg0_1, arg1, longRangeContainsNode_, longRangeCastToBigInt_);
                        }
                    }
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_2 = (PIntRange) arg0;
                        {
                            // The cached iterator bundle is considered only while exclude bit 0b10
                            // is clear.
                            if ((exclude & 0b10) == 0) {
                                IndexNodeGen.ContainsIteratorRangeData iterator0Cache__ = this.iterator0Cache_;
                                // An active bundle whose library accepts this range is reused
                                // without changing any state.
                                if ((state_0 & 0b10000) != 0 /* is-active containsIterator (cached self library) */ && (iterator0Cache__.selfLib_.accepts(arg0_2)) && !(PGuards.canBeInteger(arg1))) {
                                    lock.unlock();
                                    hasLock = false;
                                    return containsIterator(frameValue, arg0_2, arg1, iterator0Cache__.hasFrame_, iterator0Cache__.selfLib_, iterator0Cache__.nextNode_, iterator0Cache__.lib_, iterator0Cache__.errorProfile_);
                                }
                                // At most one cached bundle: it is built only while bit 0b10000 is
                                // clear, so a second range kind goes to the uncached variant.
                                if (!(PGuards.canBeInteger(arg1)) && (state_0 & 0b10000) == 0 /* is-not-active containsIterator (cached self library) */) {
                                    iterator0Cache__ = super.insert(new IndexNodeGen.ContainsIteratorRangeData());
                                    iterator0Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    iterator0Cache__.selfLib_ = iterator0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_2));
                                    iterator0Cache__.nextNode_ = iterator0Cache__.insertAccessor(GetNextNode.create());
                                    iterator0Cache__.lib_ = iterator0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                    iterator0Cache__.errorProfile_ = iterator0Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                    this.iterator0Cache_ = iterator0Cache__;
                                    this.state_0_ = state_0 = state_0 | 0b10000;
                                    lock.unlock();
                                    hasLock = false;
                                    return containsIterator(frameValue, arg0_2, arg1, iterator0Cache__.hasFrame_, iterator0Cache__.selfLib_, iterator0Cache__.nextNode_, iterator0Cache__.lib_, iterator0Cache__.errorProfile_);
                                }
                            }
                            {
                                PythonObjectLibrary selfLib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // The uncached bundle is created on the first switch; the self
                                    // library is fetched uncached for each call.
                                    if (!(PGuards.canBeInteger(arg1))) {
                                        IndexNodeGen.ContainsIteratorAnyData iterator1Cache__ = super.insert(new IndexNodeGen.ContainsIteratorAnyData());
                                        iterator1Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        iterator1Cache__.nextNode_ = iterator1Cache__.insertAccessor(GetNextNode.create());
                                        iterator1Cache__.lib_ = iterator1Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                        iterator1Cache__.errorProfile_ = iterator1Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                        this.iterator1Cache_ = iterator1Cache__;
                                        this.exclude_ = exclude = exclude | 0b10;
                                        this.iterator0Cache_ = null;
                                        // Sets exclude 0b10, removes the cached bundle and swaps
                                        // bit 0b10000 for 0b100000 (0xffffffef clears bit 4).
                                        this.state_0_ = state_0 = (state_0 & 0xffffffef /* remove containsIterator (cached self library) */) | 0b100000;
                                        lock.unlock();
                                        hasLock = false;
                                        return containsIterator(frameValue, arg0_2, arg1, iterator1Cache__.hasFrame_, selfLib, iterator1Cache__.nextNode_, iterator1Cache__.lib_, iterator1Cache__.errorProfile_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * MONOMORPHIC only with one active bit and a generic chain of at most one entry.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (fastRangeGenericCache_ == null || fastRangeGenericCache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain entry pairing an item-bound library with its own membership node and frame
             * profile.
             */
            @GeneratedBy(RangeBuiltins.IndexNode.class)
            private static final class FastRangeGenericData extends Node {

                @Child IndexNodeGen.FastRangeGenericData next_;
                @Child RangeBuiltins.ContainsNode containsNode_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child PythonObjectLibrary lib_;

                FastRangeGenericData(IndexNodeGen.FastRangeGenericData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Iterator bundle with a self library bound to one range kind.
             */
            @GeneratedBy(RangeBuiltins.IndexNode.class)
            private static final class ContainsIteratorRangeData extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child PythonObjectLibrary selfLib_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;

                ContainsIteratorRangeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * Iterator bundle used with an uncached self library.
             */
            @GeneratedBy(RangeBuiltins.IndexNode.class)
            private static final class ContainsIteratorAnyData extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;

                ContainsIteratorAnyData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the count node; range and item come through execute and construction takes no
     * arguments.
     */
    @GeneratedBy(RangeBuiltins.CountNode.class)
    static final class CountNodeFactory implements NodeFactory<RangeBuiltins.CountNode> {

        private CountNodeFactory() {
        }

        @Override
        public Class<RangeBuiltins.CountNode> getNodeClass() {
            return RangeBuiltins.CountNode.class;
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
        public RangeBuiltins.CountNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        private static final CountNodeFactory COUNT_NODE_FACTORY_INSTANCE = new CountNodeFactory();

        static NodeFactory<RangeBuiltins.CountNode> getInstance() {
            return COUNT_NODE_FACTORY_INSTANCE;
        }

        public static RangeBuiltins.CountNode create() {
            return new CountNodeGen();
        }

        /**
         * Count node. Bits 0b1, 0b10 and 0b100 handle Integer, Long and PInt items on an int
         * range. Bit 0b1000 handles integer items on a big range. Bits 0b10000 and 0b100000 select
         * doGeneric with a cached or uncached self library for items passing isFallback.
         */
        @GeneratedBy(RangeBuiltins.CountNode.class)
        static final class CountNodeGen extends RangeBuiltins.CountNode {

            @CompilerDirectives.CompilationFinal private volatile int state_0_;
            /**
             * Bit 0b1 retires the cached doGeneric chain for good.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;

            /**
             * Cast node handed to doInt for big ranges; inserted together with bit 0b1000.
             */
            @Child private CastToJavaBigIntegerNode int3CastToBigInt_;
            /**
             * Chain of doGeneric bundles, each with a self library bound to one range kind, capped
             * by the call-site inline cache depth option.
             */
            @Child private CountNodeGen.GenericRangeData generic0Cache_;
            /**
             * Single bundle for doGeneric once the self library is uncached.
             */
            @Child private CountNodeGen.GenericAnyData generic1Cache_;

            private CountNodeGen() {
                super();
            }

            /**
             * Tests exact boxed types for int ranges, then the isInteger guard for big ranges,
             * then doGeneric with its isFallback guard.
             */
            @Override
            @ExplodeLoop
            public Object execute(VirtualFrame frameValue, Object arg0, Object arg1) {
                {
                    int state_0 = state_0_;
                    if ((state_0 & 0b111) != 0 /* is-active doInt(PIntRange, int) || doInt(PIntRange, long) || doInt(PIntRange, PInt) */ && arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        // Exact type tests without implicit casts: an Integer goes to the int
                        // overload, while a Long or PInt item falls to its own check.
                        if ((state_0 & 0b1) != 0 /* is-active doInt(PIntRange, int) */ && arg1 instanceof Integer) {
                            int arg1_ = (int) arg1;
                            return doInt(arg0_, arg1_);
                        }
                        if ((state_0 & 0b10) != 0 /* is-active doInt(PIntRange, long) */ && arg1 instanceof Long) {
                            long arg1_1 = (long) arg1;
                            return doInt(arg0_, arg1_1);
                        }
                        if ((state_0 & 0b100) != 0 /* is-active doInt(PIntRange, PInt) */ && arg1 instanceof PInt) {
                            PInt arg1_2 = (PInt) arg1;
                            return doInt(arg0_, arg1_2);
                        }
                    }
                    if ((state_0 & 0b111000) != 0 /* is-active doInt(PBigRange, Object, CastToJavaBigIntegerNode) || doGeneric */) {
                        if ((state_0 & 0b1000) != 0 /* is-active doInt(PBigRange, Object, CastToJavaBigIntegerNode) */ && arg0 instanceof PBigRange) {
                            PBigRange arg0_3 = (PBigRange) arg0;
                            // Any PBigRange with an item for which isInteger holds takes this
                            // path, regardless of the item's boxed type.
                            if (isInteger(arg1)) {
                                return doInt(arg0_3, arg1, int3CastToBigInt_);
                            }
                        }
                        if ((state_0 & 0b110000) != 0 /* is-active doGeneric */ && arg0 instanceof PRange) {
                            PRange arg0_4 = (PRange) arg0;
                            if ((state_0 & 0b10000) != 0 /* is-active doGeneric (cached self library) */) {
                                for (CountNodeGen.GenericRangeData s13_ = generic0Cache_; s13_ != null; s13_ = s13_.next_) {
                                    // An entry is used when its self library accepts the range and
                                    // isFallback holds for the item.
                                    if ((s13_.selfLib_.accepts(arg0_4)) && (isFallback(arg1))) {
                                        return doGeneric(frameValue, arg0_4, arg1, s13_.selfLib_, s13_.hasFrame_, s13_.nextNode_, s13_.lib_, s13_.errorProfile_);
                                    }
                                }
                            }
                            if ((state_0 & 0b100000) != 0 /* is-active doGeneric (uncached self library) */) {
                                CountNodeGen.GenericAnyData s14_ = generic1Cache_;
                                if (s14_ != null) {
                                    // The uncached variant checks only isFallback and fetches the
                                    // self library per call, with this node as the encapsulating
                                    // node.
                                    if (isFallback(arg1)) {
                                        {
                                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                            Node prev_ = encapsulating_.set(this);
                                            try {
                                                PythonObjectLibrary selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                                return doGeneric(frameValue, arg0_4, arg1, selfLib, s14_.hasFrame_, s14_.nextNode_, s14_.lib_, s14_.errorProfile_);
                                            } finally {
                                                encapsulating_.set(prev_);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // No active path accepted the pair; specialize in the interpreter.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0, arg1);
            }

            /**
             * Primitive operand pairs never hold a range, so this overload and the next throw an
             * internal error.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, boolean arg0, boolean arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0, int arg1) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Returns a primitive int count. The order is: exact Integer, Long or PInt item on an
             * int range; integer item on a big range; then doGeneric for any range with an
             * isFallback item. Pairs failing all of these end in
             * UnsupportedSpecializationException.
             */
            private int executeAndSpecialize(VirtualFrame frameValue, Object arg0, Object arg1) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_0_;
                    int exclude = exclude_;
                    if (arg0 instanceof PIntRange) {
                        PIntRange arg0_ = (PIntRange) arg0;
                        if (arg1 instanceof Integer) {
                            int arg1_ = (int) arg1;
                            // An Integer item records bit 0b1; the count is computed without any
                            // helper nodes.
                            this.state_0_ = state_0 = state_0 | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doInt(arg0_, arg1_);
                        }
                        if (arg1 instanceof Long) {
                            long arg1_1 = (long) arg1;
                            this.state_0_ = state_0 = state_0 | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doInt(arg0_, arg1_1);
                        }
                        if (arg1 instanceof PInt) {
                            PInt arg1_2 = (PInt) arg1;
                            this.state_0_ = state_0 = state_0 | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doInt(arg0_, arg1_2);
                        }
                    }
                    if (arg0 instanceof PBigRange) {
                        PBigRange arg0_3 = (PBigRange) arg0;
                        if (isInteger(arg1)) {
                            // The cast node is inserted only when a big range with an integer item
                            // first arrives.
                            this.int3CastToBigInt_ = super.insert(CastToJavaBigIntegerNodeGen.create());
                            this.state_0_ = state_0 = state_0 | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return doInt(arg0_3, arg1, int3CastToBigInt_);
                        }
                    }
                    if (arg0 instanceof PRange) {
                        PRange arg0_4 = (PRange) arg0;
                        {
                            // The cached doGeneric chain is considered only while exclude is 0.
                            if ((exclude) == 0) {
                                int generic0Cache_limit = 0;
                                CountNodeGen.GenericRangeData generic0Cache__ = this.generic0Cache_;
                                if ((state_0 & 0b10000) != 0 /* is-active doGeneric (cached self library) */) {
                                    while (generic0Cache__ != null && !(generic0Cache__.selfLib_.accepts(arg0_4) && (isFallback(arg1)))) {
                                        generic0Cache__ = generic0Cache__.next_;
                                        generic0Cache_limit++;
                                    }
                                }
                                // Grows the chain for items passing isFallback until as many
                                // entries as the call-site depth have been walked. For example,
                                // with depth 3 a fourth range kind finds three rejecting entries
                                // and moves the node to uncached mode.
                                if (generic0Cache__ == null && isFallback(arg1) && generic0Cache_limit < PythonOptions.getCallSiteInlineCacheMaxDepth()) {
                                    generic0Cache__ = super.insert(new CountNodeGen.GenericRangeData(generic0Cache_));
                                    // The self library is bound to the current range via
                                    // create(receiver), so the entry only serves ranges it
                                    // accepts.
                                    generic0Cache__.selfLib_ = generic0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0_4));
                                    generic0Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                    generic0Cache__.nextNode_ = generic0Cache__.insertAccessor(GetNextNode.create());
                                    generic0Cache__.lib_ = generic0Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                    generic0Cache__.errorProfile_ = generic0Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                    this.generic0Cache_ = generic0Cache__;
                                    this.state_0_ = state_0 = state_0 | 0b10000;
                                }
                                if (generic0Cache__ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return doGeneric(frameValue, arg0_4, arg1, generic0Cache__.selfLib_, generic0Cache__.hasFrame_, generic0Cache__.nextNode_, generic0Cache__.lib_, generic0Cache__.errorProfile_);
                                }
                            }
                            {
                                PythonObjectLibrary selfLib = null;
                                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                                Node prev_ = encapsulating_.set(this);
                                try {
                                    // An item failing isFallback here has no specialization and
                                    // reaches the throw below.
                                    if (isFallback(arg1)) {
                                        CountNodeGen.GenericAnyData generic1Cache__ = super.insert(new CountNodeGen.GenericAnyData());
                                        selfLib = PYTHON_OBJECT_LIBRARY_.getUncached();
                                        generic1Cache__.hasFrame_ = ConditionProfile.createBinaryProfile();
                                        generic1Cache__.nextNode_ = generic1Cache__.insertAccessor(GetNextNode.create());
                                        generic1Cache__.lib_ = generic1Cache__.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                                        generic1Cache__.errorProfile_ = generic1Cache__.insertAccessor(IsBuiltinClassProfile.create());
                                        this.generic1Cache_ = generic1Cache__;
                                        this.exclude_ = exclude = exclude | 0b1;
                                        this.generic0Cache_ = null;
                                        // Sets exclude 0b1, drops the chain and swaps bit 0b10000
                                        // for 0b100000 (0xffffffef clears bit 4).
                                        this.state_0_ = state_0 = (state_0 & 0xffffffef /* remove doGeneric (cached self library) */) | 0b100000;
                                        lock.unlock();
                                        hasLock = false;
                                        return doGeneric(frameValue, arg0_4, arg1, selfLib, generic1Cache__.hasFrame_, generic1Cache__.nextNode_, generic1Cache__.lib_, generic1Cache__.errorProfile_);
                                    }
                                } finally {
                                    encapsulating_.set(prev_);
                                }
                            }
                        }
                    }
                    // Reached when arg0 is not a range or when no specialization's guard accepts
                    // the item.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0, arg1);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One active bit and a doGeneric chain of at most one entry count as MONOMORPHIC;
             * anything more counts as POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_0_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active  */ && (generic0Cache_ == null || generic0Cache_.next_ == null)) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Chain entry for doGeneric with a self library bound to one range kind, plus frame
             * profile, next-item node, item library and error profile.
             */
            @GeneratedBy(RangeBuiltins.CountNode.class)
            private static final class GenericRangeData extends Node {

                @Child CountNodeGen.GenericRangeData next_;
                @Child PythonObjectLibrary selfLib_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;

                GenericRangeData(CountNodeGen.GenericRangeData next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }

            /**
             * doGeneric bundle without a stored self library, used after the switch to uncached
             * mode.
             */
            @GeneratedBy(RangeBuiltins.CountNode.class)
            private static final class GenericAnyData extends Node {

                @CompilerDirectives.CompilationFinal ConditionProfile hasFrame_;
                @Child GetNextNode nextNode_;
                @Child PythonObjectLibrary lib_;
                @Child IsBuiltinClassProfile errorProfile_;

                GenericAnyData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                private <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }
}
