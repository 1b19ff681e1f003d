/*
 * Builds the executable nodes behind the cell builtins: six two-argument comparison nodes, a
 * one-argument repr node, a two-argument contents node, and a node that reads a cell's reference.
 * Each nested factory is a singleton whose create call wraps an array of argument readers in a
 * specializing node, and getFactories hands all eight factories to the caller. Each specializing
 * node keeps a bit set in state_ recording which cases it has seen. It evaluates its readers
 * first, takes a fast path when an active case's guard matches, and otherwise drops to the
 * interpreter to specialize under the node lock. The cell-specific cases keep their helper nodes
 * in a holder node that is inserted on first use, and GetRefNodeGen can keep one cell's reference
 * while two assumptions stay valid.
 */
package com.oracle.graal.python.builtins.objects.cell;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.type.TypeNodes;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.expression.BinaryComparisonNode;
import com.oracle.graal.python.nodes.expression.CoerceToBooleanNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.truffle.api.Assumption;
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

/**
 * Only static members are used from outside: the factory list, the nested factories and nodes, and
 * the shared library factory below.
 */
@GeneratedBy(CellBuiltins.class)
public final class CellBuiltinsFactory {

    /**
     * The list order is eq, ne, lt, le, gt, ge, repr, contents, and each entry is that factory's
     * singleton, so repeated calls return lists of the same instances; Arrays.asList yields a
     * fixed-size list that cannot be added to.
     */
    public static List<NodeFactory<? extends PythonBuiltinNode>> getFactories() {
        return Arrays.asList(EqNodeFactory.getInstance(), NeNodeFactory.getInstance(), LtNodeFactory.getInstance(),
                LeNodeFactory.getInstance(), GtNodeFactory.getInstance(), GeNodeFactory.getInstance(),
                ReprNodeFactory.getInstance(), CellContentsNodeFactory.getInstance());
    }

    /**
     * Stateless singleton that makes equality nodes; the other comparison factories, the repr
     * factory and the contents factory below follow the same shape and differ only in node type
     * and reader count.
     */
    @GeneratedBy(CellBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<CellBuiltins.EqNode> {

        private EqNodeFactory() {
        }

        @Override
        public CellBuiltins.EqNode createNode(Object... arguments) {
            // Accepts exactly one argument, either null or a ReadArgumentNode array; a null array
            // passes this check and reaches the constructor, which then leaves both reader fields
            // null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                // Any other shape is rejected, for example two separate readers passed instead of
                // one array, or an empty argument list.
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.EqNode> getNodeClass() {
            return CellBuiltins.EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two argument children, matching arguments0_ and arguments1_ in EqNodeGen and the
            // order in which execute evaluates them.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One creation signature, a single ReadArgumentNode array, which is the only shape
            // createNode accepts.
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.EqNode create(ReadArgumentNode[] arguments) {
            return new EqNodeGen(arguments);
        }

        /**
         * Built during class initialization, so getInstance always returns this same object.
         */
        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        /**
         * Equality node that specializes on the argument types it has seen. Bit 0 of state_ marks
         * the case where both values are cells, which runs eq with cached helper nodes; bit 1
         * marks the general case for any other pair. Both bits can be active at once.
         */
        @GeneratedBy(CellBuiltins.EqNode.class)
        public static final class EqNodeGen extends CellBuiltins.EqNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Helper nodes for the two-cell case. The field is null until that case is first
             * specialized; after that it holds a child holder node so its nodes belong to this
             * tree.
             */
            @Child private EqData eq_cache;
            /**
             * Bit set of active cases. It is volatile so other threads see updates made under the
             * lock, and compilation-final so compiled code treats it as a constant, which is why
             * execute invalidates before anything changes it.
             */
            @CompilationFinal private volatile int state_;

            private EqNodeGen(ReadArgumentNode[] arguments) {
                // Missing entries become null. For example, an array of length 1 sets only the
                // first reader and leaves arguments1_ null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // State is read once, before the arguments run, so the fast path decides on one
                // snapshot even if another thread specializes in the meantime.
                int state = state_;
                // Both arguments are evaluated here and the same values are handed to
                // executeAndSpecialize, so a slow-path call does not run the readers a second
                // time.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // A zero state means nothing has been specialized yet, so the node goes straight
                // to specialization.
                if ((state & 0b11) != 0 /* is-active eq(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) || eq(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active eq(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            EqData s1_ = this.eq_cache;
                            // The cache is copied into a local so the call uses one consistent
                            // holder; if it is still null, control moves on to the general case
                            // check.
                            if (s1_ != null) {
                                return eq(frameValue, arguments0Value__, arguments1Value__, s1_.lib_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active eq(Object, Object) */ ) {
                        // The general case is taken only when fallbackGuard_ agrees that the
                        // two-cell case cannot handle these values.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return eq(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // No active case fits these values. Compiled code for this node is discarded and
                // execution continues in the interpreter, where specializing may change state_.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);

            }

            /**
             * Runs under the node lock and chooses the first case whose guard holds for the values
             * already read, records it in state_, and releases the lock before the builtin runs.
             * For example, a first call with two cells moves state_ from 0 to 1; a later call with
             * a cell and a non-cell sets bit 1, giving 3.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                // hasLock tells the finally block whether it still owns the lock. Each successful
                // branch unlocks early and clears the flag, so an exception thrown before that
                // point still releases the lock exactly once.
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // The holder is adopted into the tree first so that insertAccessor can
                            // adopt its children under it; only after all of its fields are filled
                            // is it published to eq_cache.
                            EqData s1_ = super.insert(new EqData());
                            // The library dispatches with a cache depth taken from
                            // PythonOptions.getCallSiteInlineCacheMaxDepth(), whereas the repr
                            // node uses a fixed depth of 3.
                            s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) CellBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            // The profile does not go through insertAccessor and is kept in a
                            // compilation-final field of the holder.
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            // Left and right get separate reader nodes, so each one keeps its own
                            // cached cell reference (see GetRefNodeGen).
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.eq_cache = s1_;
                            // The volatile write to state_ comes after eq_cache is set, so a
                            // thread that reads the new state first in execute also sees the
                            // filled holder.
                            state = state | 0b1 /* add-active eq(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            // The lock is dropped before the builtin call so that the call runs
                            // unlocked, and hasLock is cleared so the finally block does not
                            // unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return eq(frameValue, arguments0Value_, arguments1Value_, s1_.lib_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Any other pair, including one cell paired with a non-cell, enables the
                    // general case. This branch has no guard, so equality never ends in an
                    // unsupported-specialization error.
                    state = state | 0b10 /* add-active eq(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return eq(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a fresh array on each call, holding the readers in evaluation order.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // Cost follows the number of active bits: 0 means uninitialized, and exactly one
                // bit means monomorphic because state & (state - 1) clears the lowest bit, for
                // example 2 & 1 = 0. Both bits give 3 & 2 = 2, which means polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Keeps two cells out of the general case until the two-cell case is active. For
             * example, with state 0b10 and two cells it returns false, so the pair goes to
             * specialization and bit 0 gets added. Once bit 0 is set the guard passes every pair,
             * which also covers the moment where bit 0 is seen but eq_cache is still null.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active eq(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.EqNode.class)
            private static final class EqData extends Node {

                @Child private PythonObjectLibrary lib_;
                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private EqData() {
                }

                @Override
                public NodeCost getCost() {
                    // Reports NONE so the holder adds nothing to cost reporting; its parent's
                    // state decides the cost.
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Resolved once when the class loads and shared by the eq, ne and repr nodes, each of which
     * creates its own dispatched PythonObjectLibrary from it.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Singleton factory for the inequality node, shaped exactly like EqNodeFactory.
     */
    @GeneratedBy(CellBuiltins.NeNode.class)
    public static final class NeNodeFactory implements NodeFactory<CellBuiltins.NeNode> {

        private NeNodeFactory() {
        }

        @Override
        public CellBuiltins.NeNode createNode(Object... arguments) {
            // Same check as in EqNodeFactory: one argument that is either null or a
            // ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.NeNode> getNodeClass() {
            return CellBuiltins.NeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.NeNode create(ReadArgumentNode[] arguments) {
            return new NeNodeGen(arguments);
        }

        /**
         * Built during class initialization, so getInstance always returns this same object.
         */
        private static final NeNodeFactory NE_NODE_FACTORY_INSTANCE = new NeNodeFactory();

        @GeneratedBy(CellBuiltins.NeNode.class)
        public static final class NeNodeGen extends CellBuiltins.NeNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Null until the two-cell case is specialized, then the holder for that case's
             * library, readers and profile.
             */
            @Child private NeData ne_cache;
            /**
             * Active-case bits, read once per execute and only written under the lock in
             * executeAndSpecialize.
             */
            @CompilationFinal private volatile int state_;

            private NeNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Snapshot taken before the readers run; the checks below test only this local
                // copy.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active ne(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) || eq(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active ne(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            // Local copy of the holder; a null value makes execution fall through
                            // to the bit 1 check.
                            NeData s1_ = this.ne_cache;
                            if (s1_ != null) {
                                return ne(frameValue, arguments0Value__, arguments1Value__, s1_.lib_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active eq(Object, Object) */ ) {
                        // fallbackGuard_ rejects two cells while bit 0 is inactive, so the first
                        // pair of cells is routed to specialization instead of the general case.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return eq(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // No active case matched, so compiled code is invalidated before the state can
                // change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);

            }

            /**
             * Same locking and ordering as the equality node: pick the first case whose guard
             * holds, fill and publish the holder, set the bit, unlock, and then call the builtin.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // Adopted into the tree before its children are inserted, so each
                            // child's parent is this holder.
                            NeData s1_ = super.insert(new NeData());
                            s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) CellBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(PythonOptions.getCallSiteInlineCacheMaxDepth()));
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.ne_cache = s1_;
                            // Written after ne_cache so any thread that sees bit 0 in execute also
                            // finds the holder filled.
                            state = state | 0b1 /* add-active ne(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return ne(frameValue, arguments0Value_, arguments1Value_, s1_.lib_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Any pair that is not two cells ends up here, so this node never throws for
                    // unsupported types.
                    state = state | 0b10 /* add-active eq(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return eq(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // 0 means uninitialized, a single bit (1 or 2) means monomorphic, and both bits
                // (3) mean polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false only when both values are cells and bit 0 is still off. For example,
             * state 0b10 with two cells sends the call to specialization.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active ne(PCell, PCell, PythonObjectLibrary, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.NeNode.class)
            private static final class NeData extends Node {

                @Child private PythonObjectLibrary lib_;
                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private NeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the less-than node, shaped like the equality factory.
     */
    @GeneratedBy(CellBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<CellBuiltins.LtNode> {

        private LtNodeFactory() {
        }

        @Override
        public CellBuiltins.LtNode createNode(Object... arguments) {
            // One argument, null or a ReadArgumentNode array; anything else is rejected below.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.LtNode> getNodeClass() {
            return CellBuiltins.LtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.LtNode create(ReadArgumentNode[] arguments) {
            return new LtNodeGen(arguments);
        }

        /**
         * Built during class initialization; getInstance always returns this object.
         */
        private static final LtNodeFactory LT_NODE_FACTORY_INSTANCE = new LtNodeFactory();

        @GeneratedBy(CellBuiltins.LtNode.class)
        public static final class LtNodeGen extends CellBuiltins.LtNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Null until the two-cell case is first specialized.
             */
            @Child private LtData lt_cache;
            @CompilationFinal private volatile int state_;

            private LtNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Single read of the state, so one consistent decision is made even under
                // concurrent specialization.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active lt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) || notImplemented(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active lt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            // Copied into a local once; a null holder means the bit 1 path is
                            // tried next.
                            LtData s1_ = this.lt_cache;
                            if (s1_ != null) {
                                return lt(frameValue, arguments0Value__, arguments1Value__, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active notImplemented(Object, Object) */ ) {
                        // Two cells never reach notImplemented while bit 0 is off, because the
                        // guard returns false for them in that state.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return notImplemented(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // No active case accepts these values, so compiled code is dropped before
                // specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Chooses between the two-cell case and notImplemented under the lock and calls the
             * chosen case after unlocking. For example, a first call with a cell and an int sets
             * state 0b10 and returns notImplemented's result.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // Inserted first so the comparison, coercion and reader nodes below
                            // are adopted by this holder.
                            LtData s1_ = super.insert(new LtData());
                            // The comparison node comes from LtNode.createComparison, so each
                            // ordering node gets its own operator's comparison.
                            s1_.compareNode_ = s1_.insertAccessor(CellBuiltins.LtNode.createComparison());
                            // The coercion node from CoerceToBooleanNode.createIfTrueNode is
                            // handed to lt together with the comparison node.
                            s1_.coerceToBooleanNode_ = s1_.insertAccessor(CoerceToBooleanNode.createIfTrueNode());
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.lt_cache = s1_;
                            // Set after lt_cache is published; the volatile write to state_ makes
                            // the holder visible to readers that check the state first.
                            state = state | 0b1 /* add-active lt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return lt(frameValue, arguments0Value_, arguments1Value_, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Every pair except two cells, for example a cell and None, enables
                    // notImplemented. That case has no guard, so specialization here cannot fail.
                    state = state | 0b10 /* add-active notImplemented(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // 0 means uninitialized, one active bit means monomorphic, and both bits mean
                // polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * False only for two cells while the two-cell case is inactive; once bit 0 is active,
             * every pair passes.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active lt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.LtNode.class)
            private static final class LtData extends Node {

                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @Child private BinaryComparisonNode compareNode_;
                @Child private CoerceToBooleanNode coerceToBooleanNode_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private LtData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the less-or-equal node, shaped like the other comparison factories.
     */
    @GeneratedBy(CellBuiltins.LeNode.class)
    public static final class LeNodeFactory implements NodeFactory<CellBuiltins.LeNode> {

        private LeNodeFactory() {
        }

        @Override
        public CellBuiltins.LeNode createNode(Object... arguments) {
            // One argument, either null or a ReadArgumentNode array; no other shape is accepted.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.LeNode> getNodeClass() {
            return CellBuiltins.LeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.LeNode> getInstance() {
            return LE_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.LeNode create(ReadArgumentNode[] arguments) {
            return new LeNodeGen(arguments);
        }

        /**
         * Built during class initialization; getInstance returns this object every time.
         */
        private static final LeNodeFactory LE_NODE_FACTORY_INSTANCE = new LeNodeFactory();

        @GeneratedBy(CellBuiltins.LeNode.class)
        public static final class LeNodeGen extends CellBuiltins.LeNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Holder for the two-cell case; it stays null until first specialized.
             */
            @Child private LeData le_cache;
            @CompilationFinal private volatile int state_;

            private LeNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Snapshot of the active bits taken before the readers run.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active le(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) || notImplemented(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active le(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            // A null holder here falls through to the notImplemented check below.
                            LeData s1_ = this.le_cache;
                            if (s1_ != null) {
                                return le(frameValue, arguments0Value__, arguments1Value__, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active notImplemented(Object, Object) */ ) {
                        // Keeps the first pair of cells out of notImplemented until bit 0 is
                        // active.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return notImplemented(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // Nothing active fits, so the interpreter takes over and specialization follows.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);

            }

            /**
             * Same steps as the other comparisons: lock, choose the first matching case, publish
             * the holder before the state, unlock, then call.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // Adopted first so that insertAccessor places its children under it.
                            LeData s1_ = super.insert(new LeData());
                            s1_.compareNode_ = s1_.insertAccessor(CellBuiltins.LeNode.createComparison());
                            s1_.coerceToBooleanNode_ = s1_.insertAccessor(CoerceToBooleanNode.createIfTrueNode());
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.le_cache = s1_;
                            // The state is written after le_cache, so a reader that sees bit 0
                            // also sees the holder.
                            state = state | 0b1 /* add-active le(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return le(frameValue, arguments0Value_, arguments1Value_, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Reached by any pair other than two cells; it has no guard, so this method
                    // never throws for types.
                    state = state | 0b10 /* add-active notImplemented(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // Uninitialized at 0, monomorphic for a single bit, and polymorphic when both bits
                // are set.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false only when both values are cells and bit 0 is clear.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active le(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.LeNode.class)
            private static final class LeData extends Node {

                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @Child private BinaryComparisonNode compareNode_;
                @Child private CoerceToBooleanNode coerceToBooleanNode_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private LeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the greater-than node, shaped like the other comparison factories.
     */
    @GeneratedBy(CellBuiltins.GtNode.class)
    public static final class GtNodeFactory implements NodeFactory<CellBuiltins.GtNode> {

        private GtNodeFactory() {
        }

        @Override
        public CellBuiltins.GtNode createNode(Object... arguments) {
            // One argument, null or a ReadArgumentNode array, is the only accepted form.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.GtNode> getNodeClass() {
            return CellBuiltins.GtNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.GtNode> getInstance() {
            return GT_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.GtNode create(ReadArgumentNode[] arguments) {
            return new GtNodeGen(arguments);
        }

        /**
         * Built during class initialization and returned by every getInstance call.
         */
        private static final GtNodeFactory GT_NODE_FACTORY_INSTANCE = new GtNodeFactory();

        @GeneratedBy(CellBuiltins.GtNode.class)
        public static final class GtNodeGen extends CellBuiltins.GtNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Null until two cells are first seen; after that it holds the helper holder.
             */
            @Child private GtData gt_cache;
            @CompilationFinal private volatile int state_;

            private GtNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once, before argument evaluation, so the whole fast path sees one value.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active gt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) || notImplemented(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active gt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            // A null holder lets execution continue to the bit 1 check.
                            GtData s1_ = this.gt_cache;
                            if (s1_ != null) {
                                return gt(frameValue, arguments0Value__, arguments1Value__, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active notImplemented(Object, Object) */ ) {
                        // The first pair of cells is kept away from notImplemented while bit 0 is
                        // off.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return notImplemented(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // No active case fits, so compiled code is invalidated before state_ changes.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);

            }

            /**
             * Same steps as the other comparisons: lock, pick the case, publish the holder before
             * the state, unlock, then call gt or notImplemented.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // Inserted before its children so they are adopted under the holder.
                            GtData s1_ = super.insert(new GtData());
                            s1_.compareNode_ = s1_.insertAccessor(CellBuiltins.GtNode.createComparison());
                            s1_.coerceToBooleanNode_ = s1_.insertAccessor(CoerceToBooleanNode.createIfTrueNode());
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.gt_cache = s1_;
                            // Written after gt_cache so the holder is visible to any thread that
                            // reads bit 0.
                            state = state | 0b1 /* add-active gt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return gt(frameValue, arguments0Value_, arguments1Value_, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Every pair other than two cells lands here; this case has no guard and never
                    // throws.
                    state = state | 0b10 /* add-active notImplemented(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // Uninitialized at 0, monomorphic for one bit, and polymorphic for both bits.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * False only for two cells while bit 0 is still clear.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active gt(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.GtNode.class)
            private static final class GtData extends Node {

                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @Child private BinaryComparisonNode compareNode_;
                @Child private CoerceToBooleanNode coerceToBooleanNode_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private GtData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the greater-or-equal node, shaped like the other comparison factories.
     */
    @GeneratedBy(CellBuiltins.GeNode.class)
    public static final class GeNodeFactory implements NodeFactory<CellBuiltins.GeNode> {

        private GeNodeFactory() {
        }

        @Override
        public CellBuiltins.GeNode createNode(Object... arguments) {
            // Accepts one argument that is either null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.GeNode> getNodeClass() {
            return CellBuiltins.GeNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.GeNode> getInstance() {
            return GE_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.GeNode create(ReadArgumentNode[] arguments) {
            return new GeNodeGen(arguments);
        }

        /**
         * Built during class initialization and returned by every getInstance call.
         */
        private static final GeNodeFactory GE_NODE_FACTORY_INSTANCE = new GeNodeFactory();

        @GeneratedBy(CellBuiltins.GeNode.class)
        public static final class GeNodeGen extends CellBuiltins.GeNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Stays null until the two-cell case is first specialized.
             */
            @Child private GeData ge_cache;
            @CompilationFinal private volatile int state_;

            private GeNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Snapshot of the state taken before the readers are evaluated.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active ge(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) || notImplemented(Object, Object) */) {
                    if ((state & 0b1) != 0 /* is-active ge(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if (arguments1Value_ instanceof PCell) {
                            PCell arguments1Value__ = (PCell) arguments1Value_;
                            // If the holder is null, control continues to the notImplemented
                            // check.
                            GeData s1_ = this.ge_cache;
                            if (s1_ != null) {
                                return ge(frameValue, arguments0Value__, arguments1Value__, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                            }
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active notImplemented(Object, Object) */ ) {
                        // Two cells are denied this path until bit 0 is set.
                        if (fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                            return notImplemented(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                // Nothing active fits, so compiled code is dropped and the slow path follows.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);

            }

            /**
             * Same steps as the other comparisons: lock, pick the case, publish the holder before
             * the state, unlock, then call.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PCell) {
                            PCell arguments1Value_ = (PCell) arguments1Value;
                            // Adopted into the tree before its children are inserted.
                            GeData s1_ = super.insert(new GeData());
                            s1_.compareNode_ = s1_.insertAccessor(CellBuiltins.GeNode.createComparison());
                            s1_.coerceToBooleanNode_ = s1_.insertAccessor(CoerceToBooleanNode.createIfTrueNode());
                            s1_.nonEmptyProfile_ = ConditionProfile.create();
                            s1_.getRefL_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            s1_.getRefR_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                            this.ge_cache = s1_;
                            // Written after ge_cache, so a thread that sees bit 0 finds the holder
                            // filled.
                            state = state | 0b1 /* add-active ge(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return ge(frameValue, arguments0Value_, arguments1Value_, s1_.compareNode_, s1_.coerceToBooleanNode_, s1_.nonEmptyProfile_, s1_.getRefL_, s1_.getRefR_);
                        }
                    }
                    // Reached by every pair except two cells; no guard applies, so this never
                    // throws.
                    state = state | 0b10 /* add-active notImplemented(Object, Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return notImplemented(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // 0 means uninitialized, one bit monomorphic, two bits polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * False only when both values are cells and bit 0 is clear.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if ((state & 0b1) == 0 /* is-not-active ge(PCell, PCell, BinaryComparisonNode, CoerceToBooleanNode, ConditionProfile, GetRefNode, GetRefNode) */) {
                    if ((arguments0Value instanceof PCell && arguments1Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.GeNode.class)
            private static final class GeData extends Node {

                @Child private CellBuiltins.GetRefNode getRefL_;
                @Child private CellBuiltins.GetRefNode getRefR_;
                @Child private BinaryComparisonNode compareNode_;
                @Child private CoerceToBooleanNode coerceToBooleanNode_;
                @CompilationFinal private ConditionProfile nonEmptyProfile_;

                private GeData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the repr node, which reads one argument instead of two.
     */
    @GeneratedBy(CellBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<CellBuiltins.ReprNode> {

        private ReprNodeFactory() {
        }

        @Override
        public CellBuiltins.ReprNode createNode(Object... arguments) {
            // One argument, null or a ReadArgumentNode array; any other form is rejected.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.ReprNode> getNodeClass() {
            return CellBuiltins.ReprNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single argument child, matching the one reader kept by ReprNodeGen.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // The only creation form is one ReadArgumentNode array, even though just its first
            // entry is used.
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.ReprNode create(ReadArgumentNode[] arguments) {
            return new ReprNodeGen(arguments);
        }

        /**
         * Built during class initialization; getInstance always returns this object.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        @GeneratedBy(CellBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends CellBuiltins.ReprNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Holder for the cell case's helpers; null until that case is first specialized.
             */
            @Child private ReprData repr_cache;
            @CompilationFinal private volatile int state_;

            private ReprNodeGen(ReadArgumentNode[] arguments) {
                // Only the first array entry is used, so any extra readers are ignored.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once before the reader runs, so the checks below use a single snapshot.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                if ((state & 0b11) != 0 /* is-active repr(PCell, GetRefNode, PythonObjectLibrary, GetNameNode) || eq(Object) */) {
                    if ((state & 0b1) != 0 /* is-active repr(PCell, GetRefNode, PythonObjectLibrary, GetNameNode) */ && arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        // A null holder makes execution fall through to the bit 1 check.
                        ReprData s1_ = this.repr_cache;
                        if (s1_ != null) {
                            return repr(arguments0Value__, s1_.getRef_, s1_.lib_, s1_.getNameNode_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active eq(Object) */ ) {
                        // A cell is kept off this path until bit 0 is active.
                        if (fallbackGuard_(state, arguments0Value_)) {
                            return eq(arguments0Value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // Neither case takes a frame, so only the evaluated value is passed on.
                return executeAndSpecialize(arguments0Value_);

            }

            /**
             * Under the lock, a cell gets the full helper holder and sets bit 0, and any other
             * value sets bit 1. For example, repr of an int first sets state 0b10, and a later
             * cell makes it 0b11.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        // Adopted first so the reader, library and type-name nodes are placed
                        // under it.
                        ReprData s1_ = super.insert(new ReprData());
                        s1_.getRef_ = s1_.insertAccessor(CellBuiltins.GetRefNode.create());
                        // Dispatched library with a fixed cache depth of 3, unlike eq and ne,
                        // which take their depth from PythonOptions.
                        s1_.lib_ = s1_.insertAccessor((PythonObjectLibrary) CellBuiltinsFactory.PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                        s1_.getNameNode_ = s1_.insertAccessor(TypeNodes.GetNameNode.create());
                        this.repr_cache = s1_;
                        // Set after repr_cache, so a thread that sees bit 0 in execute finds the
                        // holder ready.
                        state = state | 0b1 /* add-active repr(PCell, GetRefNode, PythonObjectLibrary, GetNameNode) */;
                        this.state_ = state;
                        lock.unlock();
                        hasLock = false;
                        return repr(arguments0Value_, s1_.getRef_, s1_.lib_, s1_.getNameNode_);
                    }
                    // Any non-cell value enables this path; there is no guard, so repr never
                    // throws for types.
                    state = state | 0b10 /* add-active eq(Object) */;
                    this.state_ = state;
                    lock.unlock();
                    hasLock = false;
                    return eq(arguments0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Returns a fresh one-element array with the only reader.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public NodeCost getCost() {
                // 0 means uninitialized, one bit monomorphic, both bits polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * False only for a cell while bit 0 is clear, which sends the first cell to
             * specialization.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value) {
                if ((state & 0b1) == 0 /* is-not-active repr(PCell, GetRefNode, PythonObjectLibrary, GetNameNode) */) {
                    if ((arguments0Value instanceof PCell)) {
                        return false;
                    }
                }
                return true;
            }

            @GeneratedBy(CellBuiltins.ReprNode.class)
            private static final class ReprData extends Node {

                @Child private CellBuiltins.GetRefNode getRef_;
                @Child private PythonObjectLibrary lib_;
                /**
                 * Adopted through insertAccessor like the other two helper nodes.
                 */
                @Child private TypeNodes.GetNameNode getNameNode_;

                private ReprData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                @SuppressWarnings("unchecked")
                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }
    }

    /**
     * Singleton factory for the contents accessor, which takes a cell and a second value.
     */
    @GeneratedBy(CellBuiltins.CellContentsNode.class)
    public static final class CellContentsNodeFactory implements NodeFactory<CellBuiltins.CellContentsNode> {

        private CellContentsNodeFactory() {
        }

        @Override
        public CellBuiltins.CellContentsNode createNode(Object... arguments) {
            // Same check as the other factories: one argument, null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<CellBuiltins.CellContentsNode> getNodeClass() {
            return CellBuiltins.CellContentsNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two readers: the first must produce a cell, and the second selects get, delete or
            // set.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<CellBuiltins.CellContentsNode> getInstance() {
            return CELL_CONTENTS_NODE_FACTORY_INSTANCE;
        }

        public static CellBuiltins.CellContentsNode create(ReadArgumentNode[] arguments) {
            return new CellContentsNodeGen(arguments);
        }

        /**
         * Built during class initialization; getInstance always returns this object.
         */
        private static final CellContentsNodeFactory CELL_CONTENTS_NODE_FACTORY_INSTANCE = new CellContentsNodeFactory();

        @GeneratedBy(CellBuiltins.CellContentsNode.class)
        public static final class CellContentsNodeGen extends CellBuiltins.CellContentsNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Reader node used only by get. It is stored directly on this node and inserted when
             * get is first specialized.
             */
            @Child private CellBuiltins.GetRefNode get_getRef_;
            /**
             * Three case bits (0b1 get, 0b10 delete, 0b100 set), written only under the lock.
             */
            @CompilationFinal private volatile int state_;

            private CellContentsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                // Missing array entries leave the matching reader null.
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Read once, before either reader runs.
                int state = state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // A non-cell first value never matches here and always goes to the slow path.
                if (state != 0 /* is-active */ ) {
                    if (arguments0Value_ instanceof PCell) {
                        PCell arguments0Value__ = (PCell) arguments0Value_;
                        if ((state & 0b1) != 0 /* is-active get(PCell, PNone, GetRefNode) */ && (arguments1Value_ instanceof PNone)) {
                            PNone arguments1Value__ = (PNone) arguments1Value_;
                            // The value must be a PNone and also pass isNoValue; other PNone
                            // values move on to the delete and set checks.
                            if (PGuards.isNoValue(arguments1Value__)) {
                                return get(arguments0Value__, arguments1Value__, this.get_getRef_);
                            }
                        }
                        // The mask 0b110 tests delete and set together, so a node with only get
                        // active skips both checks.
                        if ((state & 0b110) != 0) {
                            if ((state & 0b10) != 0 /* is-active delete(PCell, Object) */ ) {
                                if (PGuards.isDeleteMarker(arguments1Value_)) {
                                    return delete(arguments0Value__, arguments1Value_);
                                }
                            }
                            if ((state & 0b100) != 0 /* is-active set(PCell, Object) */ ) {
                                // Set needs both negative checks, so the no-value marker and the
                                // delete marker are never stored through this path.
                                if ((!PGuards.isNoValue(arguments1Value_)) && (!PGuards.isDeleteMarker(arguments1Value_))) {
                                    return set(arguments0Value__, arguments1Value_);
                                }
                            }
                        }
                    }
                }
                // No active case fits, so compiled code is invalidated before specializing.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Tries get, then delete, then set, and enables the first whose guard holds. For
             * example, a cell with the delete marker sets 0b10, and a later cell with a value that
             * is neither marker adds 0b100, giving 0b110, which getCost reports as polymorphic.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (arguments0Value instanceof PCell) {
                        PCell arguments0Value_ = (PCell) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                // The reader is adopted by this node and published before the
                                // state bit, so a thread that sees bit 0 also sees it.
                                this.get_getRef_ = super.insert(CellBuiltins.GetRefNode.create());
                                state = state | 0b1 /* add-active get(PCell, PNone, GetRefNode) */;
                                this.state_ = state;
                                lock.unlock();
                                hasLock = false;
                                return get(arguments0Value_, arguments1Value_, this.get_getRef_);
                            }
                        }
                        // Reached for a cell whose second value is not a no-value PNone, including
                        // other PNone values.
                        if (PGuards.isDeleteMarker(arguments1Value)) {
                            state = state | 0b10 /* add-active delete(PCell, Object) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return delete(arguments0Value_, arguments1Value);
                        }
                        // The value must be neither marker for set to be chosen.
                        if (!PGuards.isNoValue(arguments1Value) && (!PGuards.isDeleteMarker(arguments1Value))) {
                            state = state | 0b100 /* add-active set(PCell, Object) */;
                            this.state_ = state;
                            lock.unlock();
                            hasLock = false;
                            return set(arguments0Value_, arguments1Value);
                        }
                    }
                    // Reached when no case accepts the pair, for example when the first value is
                    // not a cell; the exception carries both readers and both values.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // A fresh array holding the two readers in evaluation order.
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public NodeCost getCost() {
                // 0 means uninitialized and a single bit means monomorphic; two or three bits,
                // such as 0b110, mean polymorphic.
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                }
                if ((state & (state - 1)) == 0) {
                    return NodeCost.MONOMORPHIC;
                }
                return NodeCost.POLYMORPHIC;
            }
        }
    }

    @GeneratedBy(CellBuiltins.GetRefNode.class)
    public static final class GetRefNodeGen extends CellBuiltins.GetRefNode {

        /**
         * Not a Node, so it is held as a compilation-final reference instead of a child; null
         * whenever bit 0 is off.
         */
        @CompilationFinal private CachedData cached_cache;
        /**
         * Bit 0 set means the cached case is permanently disabled for this node, so specialization
         * goes straight to uncached.
         */
        @CompilationFinal private volatile int exclude_;
        /**
         * Bit 0 means cached, bit 1 means uncached; after exclusion only bit 1 stays set.
         */
        @CompilationFinal private volatile int state_;

        private GetRefNodeGen() {
            super();
        }

        @Override
        public Object execute(PCell arg0Value) {
            int state = state_;
            if (state != 0 /* is-active */ ) {
                if ((state & 0b1) != 0 /* is-active cached(PCell, Assumption, PCell, Object) */) {
                    CachedData s1_ = this.cached_cache;
                    if (s1_ != null) {
                        // If either stored assumption is no longer valid, the cache is dropped and
                        // the node re-specializes; that either builds a new entry with valid
                        // assumptions or switches to uncached for good.
                        if ((!Assumption.isValidAssumption(s1_.assumption0_)) || (!Assumption.isValidAssumption(s1_.assumption1_))) {
                            CompilerDirectives.transferToInterpreterAndInvalidate();
                            removeCached_(s1_);
                            return executeAndSpecialize(arg0Value);
                        }
                        // Compared by identity, so only the exact cell instance that was stored
                        // returns the saved reference; any other cell falls through to uncached,
                        // or to specialization if uncached is not yet active.
                        if ((arg0Value == s1_.cachedSelf_)) {
                            return cached(arg0Value, s1_.singleContextAssumption_, s1_.cachedSelf_, s1_.ref_);
                        }
                    }
                }
                if ((state & 0b10) != 0 /* is-active uncached(PCell) */) {
                    return uncached(arg0Value);
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(arg0Value);
        }

        /**
         * Under the lock, either reuses or builds the single cache entry for this cell, or
         * excludes caching and switches to uncached.
         */
        private Object executeAndSpecialize(PCell arg0Value) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            int state = state_;
            int exclude = this.exclude_;
            try {
                if (exclude == 0) {
                    CachedData s1_ = this.cached_cache;
                    // Set when a valid entry for this exact cell already exists, for example one
                    // built by another thread while this one waited for the lock.
                    boolean Cached_duplicateFound_ = false;
                    if ((state & 0b1) != 0 /* is-active cached(PCell, Assumption, PCell, Object) */) {
                        // A null assumption counts as valid here, so only an assumption that is
                        // present and invalid blocks reuse.
                        if ((arg0Value == s1_.cachedSelf_) && (s1_.assumption0_ == null || Assumption.isValidAssumption(s1_.assumption0_)) && (s1_.assumption1_ == null || Assumption.isValidAssumption(s1_.assumption1_))) {
                            Cached_duplicateFound_ = true;
                        }
                    }
                    if (!Cached_duplicateFound_) {
                        PCell cachedSelf__ = arg0Value;
                        // A cell whose effectively-final assumption is already invalid is never
                        // stored and goes straight to exclusion below.
                        Assumption assumption0 = cachedSelf__.isEffectivelyFinalAssumption();
                        if (Assumption.isValidAssumption(assumption0)) {
                            Assumption singleContextAssumption__ = CellBuiltins.GetRefNode.singleContextAssumption();
                            Assumption assumption1 = singleContextAssumption__;
                            // Only one entry is allowed. If bit 0 is already set for a different
                            // cell, no entry is built and control falls through to exclusion.
                            if (Assumption.isValidAssumption(assumption1) && (state & 0b1) == 0 /* is-not-active cached(PCell, Assumption, PCell, Object) */) {
                                s1_ = new CachedData();
                                s1_.singleContextAssumption_ = singleContextAssumption__;
                                s1_.cachedSelf_ = cachedSelf__;
                                // The reference is read once here and later returned without being
                                // read again, which is what the effectively-final assumption has
                                // to justify.
                                s1_.ref_ = arg0Value.getRef();
                                s1_.assumption0_ = assumption0;
                                // Holds the same object as singleContextAssumption_, so the fast
                                // path checks the single-context assumption through this field.
                                s1_.assumption1_ = assumption1;
                                this.cached_cache = s1_;
                                state = state | 0b1 /* add-active cached(PCell, Assumption, PCell, Object) */;
                                // Written after cached_cache is set, so a thread that sees bit 0
                                // also finds the entry.
                                this.state_ = state;
                                Cached_duplicateFound_ = true;
                            }
                        }
                    }
                    if (Cached_duplicateFound_) {
                        lock.unlock();
                        hasLock = false;
                        return cached(arg0Value, s1_.singleContextAssumption_, s1_.cachedSelf_, s1_.ref_);
                    }
                }
                // Reached whenever caching does not succeed. It sets the exclude bit, clears the
                // entry, and trades bit 0 for bit 1. For example, a node that stored cell A and
                // then sees cell B goes from state 0b1 to 0b10 and serves both cells through
                // uncached from then on.
                this.exclude_ = exclude | 0b1 /* add-exclude cached(PCell, Assumption, PCell, Object) */;
                this.cached_cache = null;
                // The mask 0xfffffffe clears bit 0 only and leaves every other bit as it was.
                state = state & 0xfffffffe /* remove-active cached(PCell, Assumption, PCell, Object) */;
                state = state | 0b10 /* add-active uncached(PCell) */;
                this.state_ = state;
                lock.unlock();
                hasLock = false;
                return uncached(arg0Value);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        @Override
        public NodeCost getCost() {
            // 0 means uninitialized and one bit means monomorphic; both bits are only possible
            // briefly, since exclusion clears bit 0 when it sets bit 1.
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            }
            if ((state & (state - 1)) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }

        /**
         * Clears the cached case under the lock without touching exclude_, so the next
         * specialization may build a new entry.
         */
        void removeCached_(Object cached_cache_) {
            Lock lock = getLock();
            lock.lock();
            try {
                this.state_ = state_ & 0xfffffffe /* remove-active cached(PCell, Assumption, PCell, Object) */;
                this.cached_cache = null;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Each call returns a new, unspecialized node with a zero state and an empty cache.
         */
        public static CellBuiltins.GetRefNode create() {
            return new GetRefNodeGen();
        }

        @GeneratedBy(CellBuiltins.GetRefNode.class)
        private static final class CachedData {

            @CompilationFinal Assumption singleContextAssumption_;
            @CompilationFinal PCell cachedSelf_;
            /**
             * The reference read from cachedSelf_ when the entry was built and returned by cached
             * on later calls.
             */
            @CompilationFinal Object ref_;
            @CompilationFinal Assumption assumption0_;
            @CompilationFinal Assumption assumption1_;

            CachedData() {
            }
        }
    }
}
