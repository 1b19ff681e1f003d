/*
 * Supplies node factories and specialized node classes for the exception built-ins listed in
 * getFactories. Each node chooses among typed methods of its superclass by the runtime types of a
 * receiver and, for most nodes, a second value. Every node keeps a state_ bitmask with one bit per
 * method it has already used. execute tests only the set bits, and on a miss it drops to the
 * interpreter and calls executeAndSpecialize, which sets the matching bit, creates any helper
 * children and runs the chosen method. Nodes that insert children do this under the node lock with
 * a volatile state_, while the dict and reduce nodes add an exclude_ mask that retires a
 * cached-library form in favour of an uncached one.
 */
package com.oracle.graal.python.builtins.objects.exception;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.ArgsNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.CauseNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.ContextNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.DictNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.InitNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.ReduceNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.SuppressContextNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.TracebackNode;
import com.oracle.graal.python.builtins.objects.exception.BaseExceptionBuiltins.WithTracebackNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.traceback.PTraceback;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.expression.CastToListExpressionNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.util.CastToJavaBooleanNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Its only static state is the library factory below, which the args, dict and reduce nodes share.
 */
@GeneratedBy(BaseExceptionBuiltins.class)
public final class BaseExceptionBuiltinsFactory {

    /**
     * Resolved once when the class loads. The args node asks it for a dispatched library with a
     * limit of 3, while the dict and reduce nodes ask for a library cached on one receiver or for
     * the uncached instance.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the nine factory singletons in a fixed order. Arrays.asList gives a fixed-size list,
     * so callers cannot add or remove entries, and this order is the order they iterate.
     */
    public static List<com.oracle.truffle.api.dsl.NodeFactory<? extends com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(InitNodeFactory.getInstance(), ArgsNodeFactory.getInstance(), CauseNodeFactory.getInstance(), ContextNodeFactory.getInstance(), SuppressContextNodeFactory.getInstance(), TracebackNodeFactory.getInstance(), WithTracebackNodeFactory.getInstance(), DictNodeFactory.getInstance(), ReduceNodeFactory.getInstance());
    }

    /**
     * Stateless singleton: the private constructor leaves INIT_NODE_FACTORY_INSTANCE as the only
     * instance, and getInstance returns it.
     */
    @GeneratedBy(BaseExceptionBuiltins.InitNode.class)
    public static final class InitNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<InitNode> {

        private static final InitNodeFactory INIT_NODE_FACTORY_INSTANCE = new InitNodeFactory();

        private InitNodeFactory() {
        }

        public Class<InitNode> getNodeClass() {
            return InitNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares one constructor signature, a single ReadArgumentNode array that holds the
            // two child readers.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // The node evaluates two child readers, taken in the order they sit in the array given
            // to create.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public InitNode createNode(Object... arguments) {
            // Accepts exactly one argument, which must be null or a ReadArgumentNode array. A null
            // array is passed on and yields a node whose two children are null. Any other shape,
            // such as two arguments or an array of another element type, throws
            // IllegalArgumentException.
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<InitNode> getInstance() {
            return INIT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a new node on each call; the factory keeps no per-node state.
         */
        public static InitNode create(ReadArgumentNode[] arguments) {
            return new InitNodeGen(arguments);
        }

        /**
         * Chooses between the empty and the non-empty argument-array forms. It inserts no children
         * after construction, so specialization takes no lock and state_ is a plain field.
         */
        @GeneratedBy(BaseExceptionBuiltins.InitNode.class)
        public static final class InitNodeGen extends InitNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 means initNoArgs has run for an empty array, and bit 0b10 means initArgs has
             * run for a non-empty one. Zero means nothing has been specialized yet.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private InitNodeGen(ReadArgumentNode[] arguments) {
                // The index checks let a short or null array leave the later children null instead
                // of throwing.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new two-element array on every call, so callers cannot replace children
                // through it.
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // state_ is read once, before the children run, so every guard below sees one
                // consistent snapshot.
                int state = this.state_;
                // Both children are always evaluated, receiver first, before any guard is tested,
                // even when the call then falls back to specialization.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Example: with state_ 0b1, an empty array returns through initNoArgs. A non-empty
                // array fails both tests because bit 0b10 is clear, so it takes the slow path,
                // which sets that bit and leaves 0b11.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    if (arguments1Value_ instanceof Object[]) {
                        Object[] arguments1Value__ = (Object[]) arguments1Value_;
                        if ((state & 0b1) != 0 && arguments1Value__.length == 0) {
                            return initNoArgs(arguments0Value__, arguments1Value__);
                        }
                        if ((state & 0b10) != 0 && arguments1Value__.length != 0) {
                            return initArgs(arguments0Value__, arguments1Value__);
                        }
                    }
                }
                // Leaving compiled code here invalidates it, so the recompiled version includes
                // the bit that executeAndSpecialize is about to set.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * The bit is set before the method is called, so a later call of the same shape takes
             * the fast path even if this call throws. A receiver that is not a PBaseException, or
             * a value that is not an Object array, matches nothing and raises
             * UnsupportedSpecializationException with both children and values attached.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state = this.state_;
                if (arguments0Value instanceof PBaseException) {
                    PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                    if (arguments1Value instanceof Object[]) {
                        Object[] arguments1Value_ = (Object[]) arguments1Value;
                        if (arguments1Value_.length == 0) {
                            this.state_ = state = state | 0b1;
                            return initNoArgs(arguments0Value_, arguments1Value_);
                        }
                        // This test is the complement of the one above, so every Object array
                        // reaches one of the two returns.
                        if (arguments1Value_.length != 0) {
                            this.state_ = state = state | 0b10;
                            return initArgs(arguments0Value_, arguments1Value_);
                        }
                    }
                }
                throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                // Maps the bitmask to a cost, with zero meaning uninitialized. The expression
                // state & (state - 1) clears the lowest set bit, so it is zero only when exactly
                // one bit is set. Example: 0b10 & 0b01 = 0 gives monomorphic, while 0b11 & 0b10 =
                // 0b10 gives polymorphic.
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Has the same single-array creation contract as the init factory. Its node adds a second
     * entry point that takes values already evaluated.
     */
    @GeneratedBy(BaseExceptionBuiltins.ArgsNode.class)
    public static final class ArgsNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<ArgsNode> {

        private static final ArgsNodeFactory ARGS_NODE_FACTORY_INSTANCE = new ArgsNodeFactory();

        private ArgsNodeFactory() {
        }

        public Class<ArgsNode> getNodeClass() {
            return ArgsNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public ArgsNode createNode(Object... arguments) {
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ArgsNode> getInstance() {
            return ARGS_NODE_FACTORY_INSTANCE;
        }

        public static ArgsNode create(ReadArgumentNode[] arguments) {
            return new ArgsNodeGen(arguments);
        }

        /**
         * Serves two cases: a second value that is the no-value marker, and anything else. The
         * first case keeps its three helpers in one Args0Data child, so they exist only once that
         * case has been reached.
         */
        @GeneratedBy(BaseExceptionBuiltins.ArgsNode.class)
        public static final class ArgsNodeGen extends ArgsNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Volatile because executeAndSpecialize writes it under the lock while other threads
             * read it without one. Bit 0b1 selects the Args0Data path, and bit 0b10 selects the
             * cast-and-copy path.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Stays null until bit 0b1 is first set. Both execute methods still check it for null
             * before they use it.
             */
            @Child private Args0Data args0_cache;
            /**
             * Created together with args1_copy_ when bit 0b10 is first set, and then passed
             * unchanged to every later call on that path.
             */
            @Child private CastToListExpressionNode.CastToListNode args1_castToList_;
            @Child private SequenceStorageNodes.CopyInternalArrayNode args1_copy_;

            private ArgsNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object executeObject(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                int state = this.state_;
                if (state != 0 /* is-active */ && arguments0Value instanceof PBaseException) {
                    PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                    if ((state & 0b1) != 0 && arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        Args0Data s1_ = this.args0_cache;
                        // Passing the PNone test is not enough: only the no-value marker takes
                        // this path. A PNone that is not the marker falls through to the test
                        // below.
                        if (s1_ != null && PGuards.isNoValue(arguments1Value_)) {
                            return args(arguments0Value_, arguments1Value_, s1_.lib_, s1_.nullArgsProfile_, s1_.hasMessageFormat_);
                        }
                    }
                    // This guard is the exact complement of the no-value test, so for a
                    // PBaseException receiver the two paths together cover every value.
                    if ((state & 0b10) != 0 && !PGuards.isNoValue(arguments1Value)) {
                        return args(frameValue, arguments0Value_, arguments1Value, this.args1_castToList_, this.args1_copy_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value, arguments1Value);
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                // Unlike executeObject, this path runs both children first and then applies the
                // same two guards.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    if ((state & 0b1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        Args0Data s1_ = this.args0_cache;
                        if (s1_ != null && PGuards.isNoValue(arguments1Value__)) {
                            return args(arguments0Value__, arguments1Value__, s1_.lib_, s1_.nullArgsProfile_, s1_.hasMessageFormat_);
                        }
                    }
                    if ((state & 0b10) != 0 && !PGuards.isNoValue(arguments1Value_)) {
                        return args(frameValue, arguments0Value__, arguments1Value_, this.args1_castToList_, this.args1_copy_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Takes the node lock so that concurrent first calls do not both insert children or
             * race on state_. The lock is released before the specialization runs. hasLock tells
             * the finally block whether it still has to release the lock, so the lock is released
             * exactly once whether the method returns, the specialization throws or no case
             * matches.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if (arguments0Value instanceof PBaseException) {
                        PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                // The cache node is filled completely, with the library and both
                                // profiles, before it is published in args0_cache and the volatile
                                // bit is written. A reader that sees the bit therefore finds every
                                // field set.
                                Args0Data s1_ = this.insert(new Args0Data());
                                // The dispatched library handles up to 3 receiver shapes itself
                                // before it goes generic. insertAccessor adopts it as a child of
                                // the cache node rather than of this node.
                                s1_.lib_ = s1_.insertAccessor(PYTHON_OBJECT_LIBRARY_.createDispatched(3));
                                s1_.nullArgsProfile_ = ConditionProfile.createBinaryProfile();
                                s1_.hasMessageFormat_ = ConditionProfile.createBinaryProfile();
                                this.args0_cache = s1_;
                                this.state_ = state = state | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return args(arguments0Value_, arguments1Value_, s1_.lib_, s1_.nullArgsProfile_, s1_.hasMessageFormat_);
                            }
                        }
                        // Any value other than the no-value marker lands here, including a PNone
                        // that is not the marker. The list-cast and array-copy helpers are stored
                        // in fields because this case has no cache node of its own.
                        if (!PGuards.isNoValue(arguments1Value)) {
                            this.args1_castToList_ = (this.insert(CastToListExpressionNode.CastToListNode.create()));
                            this.args1_copy_ = (this.insert(SequenceStorageNodesFactory.CopyInternalArrayNodeGen.create()));
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return args(frameValue, arguments0Value_, arguments1Value, this.args1_castToList_, this.args1_copy_);
                        }
                    }
                    // Values that match neither case, such as a receiver that is not a
                    // PBaseException, end here with the children and values attached.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Groups the three helpers of the no-value path in one child node. Its cost of NONE
             * keeps it from counting as a specialization in its own right.
             */
            @GeneratedBy(BaseExceptionBuiltins.ArgsNode.class)
            private static final class Args0Data extends Node {

                @Child PythonObjectLibrary lib_;
                /**
                 * Each Args0Data gets its own pair of binary profiles, written once before the
                 * cache is published, and every no-value call passes them to args.
                 */
                @CompilerDirectives.CompilationFinal ConditionProfile nullArgsProfile_;
                @CompilerDirectives.CompilationFinal ConditionProfile hasMessageFormat_;

                Args0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Lets the outer node call the protected insert on this cache node, so the
                    // library becomes a child here.
                    return (T) insert(node);
                }

            }
        }
    }

    /**
     * Factory for the two-child node that dispatches to getCause, the two setCause overloads and
     * cause. It accepts only a single ReadArgumentNode array or null.
     */
    @GeneratedBy(BaseExceptionBuiltins.CauseNode.class)
    public static final class CauseNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<CauseNode> {

        private static final CauseNodeFactory CAUSE_NODE_FACTORY_INSTANCE = new CauseNodeFactory();

        private CauseNodeFactory() {
        }

        public Class<CauseNode> getNodeClass() {
            return CauseNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public CauseNode createNode(Object... arguments) {
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<CauseNode> getInstance() {
            return CAUSE_NODE_FACTORY_INSTANCE;
        }

        public static CauseNode create(ReadArgumentNode[] arguments) {
            return new CauseNodeGen(arguments);
        }

        /**
         * Handles four cases keyed on the second value. The no-value marker reads, a
         * PBaseException or None is stored, and any other value goes to cause together with a
         * raise node.
         */
        @GeneratedBy(BaseExceptionBuiltins.CauseNode.class)
        public static final class CauseNodeGen extends CauseNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 means read, 0b10 means store an exception, 0b100 means store None, and
             * 0b1000 means any other value. Only the last case owns a child, cause_raise_.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private PRaiseNode cause_raise_;

            private CauseNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Example: after a read and a store of None, state_ is 0b101. A later store of an
                // exception misses bit 0b10, goes to the slow path and leaves 0b111.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    if ((state & 0b1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getCause(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0b10) != 0 && arguments1Value_ instanceof PBaseException) {
                        PBaseException arguments1Value__ = (PBaseException) arguments1Value_;
                        return setCause(arguments0Value__, arguments1Value__);
                    }
                    // None and the no-value marker both arrive as PNone, so each PNone case checks
                    // which of the two it has before choosing read or store.
                    if ((state & 0b100) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNone(arguments1Value__)) {
                            return setCause(arguments0Value__, arguments1Value__);
                        }
                    }
                    // Catch-all for values that isBaseExceptionOrNone rejects. cause receives the
                    // raise node that was created when this bit was first set.
                    if ((state & 0b1000) != 0 && !(BaseExceptionBuiltins.isBaseExceptionOrNone(arguments1Value_))) {
                        return cause(arguments0Value__, arguments1Value_, this.cause_raise_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * The checks run in the same order as in execute, so a value is always bound to the
             * first case that accepts it.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if (arguments0Value instanceof PBaseException) {
                        PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                this.state_ = state = state | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return getCause(arguments0Value_, arguments1Value_);
                            }
                        }
                        if (arguments1Value instanceof PBaseException) {
                            PBaseException arguments1Value_ = (PBaseException) arguments1Value;
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return setCause(arguments0Value_, arguments1Value_);
                        }
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNone(arguments1Value_)) {
                                this.state_ = state = state | 0b100;
                                lock.unlock();
                                hasLock = false;
                                return setCause(arguments0Value_, arguments1Value_);
                            }
                        }
                        if (!(BaseExceptionBuiltins.isBaseExceptionOrNone(arguments1Value))) {
                            // The raise node is the only child this node ever inserts, and it is
                            // added only when the catch-all case is first reached.
                            this.cause_raise_ = (this.insert(PRaiseNode.create()));
                            this.state_ = state = state | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return cause(arguments0Value_, arguments1Value, this.cause_raise_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory for the node whose four cases dispatch to getContext, the two setContext overloads
     * and context.
     */
    @GeneratedBy(BaseExceptionBuiltins.ContextNode.class)
    public static final class ContextNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<ContextNode> {

        private static final ContextNodeFactory CONTEXT_NODE_FACTORY_INSTANCE = new ContextNodeFactory();

        private ContextNodeFactory() {
        }

        public Class<ContextNode> getNodeClass() {
            return ContextNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public ContextNode createNode(Object... arguments) {
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ContextNode> getInstance() {
            return CONTEXT_NODE_FACTORY_INSTANCE;
        }

        public static ContextNode create(ReadArgumentNode[] arguments) {
            return new ContextNodeGen(arguments);
        }

        /**
         * Uses the same four-case layout as the cause node. context_raise_ is its only inserted
         * child.
         */
        @GeneratedBy(BaseExceptionBuiltins.ContextNode.class)
        public static final class ContextNodeGen extends ContextNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1000 is set in the same locked step that stores context_raise_, so the fast
             * path can hand the field to context whenever that bit is seen.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private PRaiseNode context_raise_;

            private ContextNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // A receiver that is not a PBaseException never matches here, so it always reaches
                // executeAndSpecialize, which throws UnsupportedSpecializationException for it.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    if ((state & 0b1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getContext(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0b10) != 0 && arguments1Value_ instanceof PBaseException) {
                        PBaseException arguments1Value__ = (PBaseException) arguments1Value_;
                        return setContext(arguments0Value__, arguments1Value__);
                    }
                    if ((state & 0b100) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNone(arguments1Value__)) {
                            return setContext(arguments0Value__, arguments1Value__);
                        }
                    }
                    // Tested after the three typed cases. The raise node passed here was inserted
                    // when bit 0b1000 was first set.
                    if ((state & 0b1000) != 0 && !(BaseExceptionBuiltins.isBaseExceptionOrNone(arguments1Value_))) {
                        return context(arguments0Value__, arguments1Value_, this.context_raise_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Holds the lock only while state_ and the raise child change. Each branch drops the
             * lock before calling into the specialization, so that call does not run under it.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if (arguments0Value instanceof PBaseException) {
                        PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                this.state_ = state = state | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return getContext(arguments0Value_, arguments1Value_);
                            }
                        }
                        if (arguments1Value instanceof PBaseException) {
                            PBaseException arguments1Value_ = (PBaseException) arguments1Value;
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return setContext(arguments0Value_, arguments1Value_);
                        }
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNone(arguments1Value_)) {
                                this.state_ = state = state | 0b100;
                                lock.unlock();
                                hasLock = false;
                                return setContext(arguments0Value_, arguments1Value_);
                            }
                        }
                        if (!(BaseExceptionBuiltins.isBaseExceptionOrNone(arguments1Value))) {
                            this.context_raise_ = (this.insert(PRaiseNode.create()));
                            this.state_ = state = state | 0b1000;
                            lock.unlock();
                            hasLock = false;
                            return context(arguments0Value_, arguments1Value, this.context_raise_);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory for the node that dispatches to getSuppressContext and the two setSuppressContext
     * overloads.
     */
    @GeneratedBy(BaseExceptionBuiltins.SuppressContextNode.class)
    public static final class SuppressContextNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<SuppressContextNode> {

        private static final SuppressContextNodeFactory SUPPRESS_CONTEXT_NODE_FACTORY_INSTANCE = new SuppressContextNodeFactory();

        private SuppressContextNodeFactory() {
        }

        public Class<SuppressContextNode> getNodeClass() {
            return SuppressContextNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public SuppressContextNode createNode(Object... arguments) {
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SuppressContextNode> getInstance() {
            return SUPPRESS_CONTEXT_NODE_FACTORY_INSTANCE;
        }

        public static SuppressContextNode create(ReadArgumentNode[] arguments) {
            return new SuppressContextNodeGen(arguments);
        }

        /**
         * Reads when given the no-value marker. Otherwise it stores a flag, taken directly from a
         * boxed Boolean or converted from any other value through CastToJavaBooleanNode.
         */
        @GeneratedBy(BaseExceptionBuiltins.SuppressContextNode.class)
        public static final class SuppressContextNodeGen extends SuppressContextNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 means read, 0b10 means a boxed Boolean, and 0b100 means any value
             * PGuards.isBoolean rejects. The last case is the only one with a child.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private CastToJavaBooleanNode setSuppressContext1_castToJavaBooleanNode_;

            private SuppressContextNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // Example: a read followed by a Boolean store leaves 0b11. A first store of some
                // other value then misses both bits and adds 0b100, giving 0b111.
                if (state != 0 /* is-active */ && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    if ((state & 0b1) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getSuppressContext(arguments0Value__, arguments1Value__);
                        }
                    }
                    // The Boolean is unboxed here, so this store takes a primitive boolean.
                    if ((state & 0b10) != 0 && arguments1Value_ instanceof Boolean) {
                        boolean arguments1Value__ = (boolean) arguments1Value_;
                        return setSuppressContext(arguments0Value__, arguments1Value__);
                    }
                    // A value for which isBoolean is false is handed, together with the cast node,
                    // to the converting overload of setSuppressContext.
                    if ((state & 0b100) != 0 && !(PGuards.isBoolean(arguments1Value_))) {
                        return setSuppressContext(arguments0Value__, arguments1Value_, this.setSuppressContext1_castToJavaBooleanNode_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if (arguments0Value instanceof PBaseException) {
                        PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (PGuards.isNoValue(arguments1Value_)) {
                                this.state_ = state = state | 0b1;
                                lock.unlock();
                                hasLock = false;
                                return getSuppressContext(arguments0Value_, arguments1Value_);
                            }
                        }
                        // Checked before the isBoolean fallback, so a boxed Boolean never causes
                        // the cast node to be created.
                        if (arguments1Value instanceof Boolean) {
                            boolean arguments1Value_ = (boolean) arguments1Value;
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return setSuppressContext(arguments0Value_, arguments1Value_);
                        }
                        if (!(PGuards.isBoolean(arguments1Value))) {
                            // The cast node is inserted once, the first time a value that is not a
                            // boolean is stored, and kept for later calls.
                            this.setSuppressContext1_castToJavaBooleanNode_ = (this.insert(CastToJavaBooleanNode.create()));
                            this.state_ = state = state | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return setSuppressContext(arguments0Value_, arguments1Value, this.setSuppressContext1_castToJavaBooleanNode_);
                        }
                    }
                    // Reached when the receiver is not a PBaseException, or when isBoolean accepts
                    // a value that is not a Boolean instance and that took none of the earlier
                    // branches.
                    throw new UnsupportedSpecializationException(this, new Node[]{this.arguments0_, this.arguments1_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory for the node that reads a traceback through GetExceptionTracebackNode or stores one
     * through setTraceback.
     */
    @GeneratedBy(BaseExceptionBuiltins.TracebackNode.class)
    public static final class TracebackNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<TracebackNode> {

        private static final TracebackNodeFactory TRACEBACK_NODE_FACTORY_INSTANCE = new TracebackNodeFactory();

        private TracebackNodeFactory() {
        }

        public Class<TracebackNode> getNodeClass() {
            return TracebackNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        public TracebackNode createNode(Object... arguments) {
            if ((arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[]))) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<TracebackNode> getInstance() {
            return TRACEBACK_NODE_FACTORY_INSTANCE;
        }

        public static TracebackNode create(ReadArgumentNode[] arguments) {
            return new TracebackNodeGen(arguments);
        }

        /**
         * Never throws for unmatched input. A fallback case, bit 0b1000, sends every combination
         * the typed cases reject to the setTraceback overload that takes two Objects.
         */
        @GeneratedBy(BaseExceptionBuiltins.TracebackNode.class)
        public static final class TracebackNodeGen extends TracebackNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;
            /**
             * Bit 0b1 means read, 0b10 means store a PNone other than the no-value marker, 0b100
             * means store a PTraceback, and 0b1000 means fallback.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private GetExceptionTracebackNode getTraceback_getExceptionTracebackNode_;

            private TracebackNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[]{this.arguments0_, this.arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = this.state_;
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                Object arguments1Value_ = this.arguments1_.execute(frameValue);
                // The mask 0b111 leaves out the fallback bit. That bit is tested separately below
                // because it also applies to receivers that are not PBaseException.
                if ((state & 0b111) != 0 && arguments0Value_ instanceof PBaseException) {
                    PBaseException arguments0Value__ = (PBaseException) arguments0Value_;
                    // Tested with isNoValue directly, without a PNone instance check. The call
                    // passes the frame and the helper node created with this bit.
                    if ((state & 0b1) != 0 && PGuards.isNoValue(arguments1Value_)) {
                        return getTraceback(frameValue, arguments0Value__, arguments1Value_, this.getTraceback_getExceptionTracebackNode_);
                    }
                    if ((state & 0b10) != 0 && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone) arguments1Value_;
                        if (!PGuards.isNoValue(arguments1Value__)) {
                            return setTraceback(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state & 0b100) != 0 && arguments1Value_ instanceof PTraceback) {
                        PTraceback arguments1Value__ = (PTraceback) arguments1Value_;
                        return setTraceback(arguments0Value__, arguments1Value__);
                    }
                }
                // fallbackGuard_ is false for inputs that a typed case accepts or would accept
                // once its bit is set. Such inputs go to specialization rather than to the
                // fallback.
                if ((state & 0b1000) != 0 && fallbackGuard_(state, arguments0Value_, arguments1Value_)) {
                    return setTraceback(arguments0Value_, arguments1Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_, arguments1Value_);
            }

            /**
             * Tries the three typed cases in the same order as execute. If none applies, it
             * enables the fallback instead of throwing. The finally block still releases the lock
             * if any step before an unlock throws.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    if (arguments0Value instanceof PBaseException) {
                        PBaseException arguments0Value_ = (PBaseException) arguments0Value;
                        if (PGuards.isNoValue(arguments1Value)) {
                            this.getTraceback_getExceptionTracebackNode_ = (this.insert(GetExceptionTracebackNode.create()));
                            this.state_ = state = state | 0b1;
                            lock.unlock();
                            hasLock = false;
                            return getTraceback(frameValue, arguments0Value_, arguments1Value, this.getTraceback_getExceptionTracebackNode_);
                        }
                        if (arguments1Value instanceof PNone) {
                            PNone arguments1Value_ = (PNone) arguments1Value;
                            if (!PGuards.isNoValue(arguments1Value_)) {
                                this.state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return setTraceback(arguments0Value_, arguments1Value_);
                            }
                        }
                        if (arguments1Value instanceof PTraceback) {
                            PTraceback arguments1Value_ = (PTraceback) arguments1Value;
                            this.state_ = state = state | 0b100;
                            lock.unlock();
                            hasLock = false;
                            return setTraceback(arguments0Value_, arguments1Value_);
                        }
                    }
                    // Example: a receiver that is not a PBaseException skips the block above and
                    // sets bit 0b1000. Later calls with such receivers then stay on the fast
                    // fallback path.
                    this.state_ = state = state | 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return setTraceback(arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The fallback bit counts like any other, so a node that has used only the fallback
             * reports monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Static and given the state snapshot, so it can run in the fast path. For a
             * PBaseException receiver it returns false in three cases: the value is the no-value
             * marker while the read case is off; the value is a PNone other than the marker; or
             * the value is a PTraceback while that case is off. Every other input returns true,
             * including every receiver that is not a PBaseException.
             */
            private static boolean fallbackGuard_(int state, Object arguments0Value, Object arguments1Value) {
                if (arguments0Value instanceof PBaseException) {
                    if (((state & 0b1) == 0 && PGuards.isNoValue(arguments1Value))) {
                        return false;
                    }
                    // This test ignores the bits. A PNone store is always left to typed case 0b10,
                    // which the fast path checks first whenever it is enabled.
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone) arguments1Value;
                        if (!PGuards.isNoValue(arguments1Value_)) {
                            return false;
                        }
                    }
                    if (((state & 0b100) == 0 && arguments1Value instanceof PTraceback)) {
                        return false;
                    }
                }
                return true;
            }

        }
    }

    /**
     * Factory for a node without child readers. createNode accepts only an empty argument list.
     */
    @GeneratedBy(BaseExceptionBuiltins.WithTracebackNode.class)
    public static final class WithTracebackNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<WithTracebackNode> {

        private static final WithTracebackNodeFactory WITH_TRACEBACK_NODE_FACTORY_INSTANCE = new WithTracebackNodeFactory();

        private WithTracebackNodeFactory() {
        }

        public Class<WithTracebackNode> getNodeClass() {
            return WithTracebackNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // Declares one constructor with no parameters. The two Node.class entries in the
            // execution signature stand for values passed straight to execute.
            return Arrays.asList(Arrays.asList());
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        public WithTracebackNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<WithTracebackNode> getInstance() {
            return WITH_TRACEBACK_NODE_FACTORY_INSTANCE;
        }

        public static WithTracebackNode create() {
            return new WithTracebackNodeGen();
        }

        /**
         * Receives both values as execute arguments and keeps no children, so specialization needs
         * no lock and state_ is a plain field.
         */
        @GeneratedBy(BaseExceptionBuiltins.WithTracebackNode.class)
        public static final class WithTracebackNodeGen extends WithTracebackNode {

            /**
             * Bit 0b1 means clear, taken for any PNone second value. Bit 0b10 means set from a
             * PTraceback.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private WithTracebackNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (state != 0 /* is-active */ && arg0Value instanceof PBaseException) {
                    PBaseException arg0Value_ = (PBaseException) arg0Value;
                    // Every PNone, None and the no-value marker alike, reaches doClearTraceback,
                    // because no isNone or isNoValue test is made here.
                    if ((state & 0b1) != 0 && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        return doClearTraceback(arg0Value_, arg1Value_);
                    }
                    if ((state & 0b10) != 0 && arg1Value instanceof PTraceback) {
                        PTraceback arg1Value_ = (PTraceback) arg1Value;
                        return doSetTraceback(arg0Value_, arg1Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Its return type is PBaseException, so both specializations yield an exception
             * object.
             */
            private PBaseException executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (arg0Value instanceof PBaseException) {
                    PBaseException arg0Value_ = (PBaseException) arg0Value;
                    if (arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        this.state_ = state = state | 0b1;
                        return doClearTraceback(arg0Value_, arg1Value_);
                    }
                    if (arg1Value instanceof PTraceback) {
                        PTraceback arg1Value_ = (PTraceback) arg1Value;
                        this.state_ = state = state | 0b10;
                        return doSetTraceback(arg0Value_, arg1Value_);
                    }
                }
                // The node array holds nulls because this node has no child nodes to report
                // alongside the values.
                throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Package-private, as is getInstance below. The reduce node calls the static create directly
     * to build its own dict helper.
     */
    @GeneratedBy(BaseExceptionBuiltins.DictNode.class)
    static final class DictNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<DictNode> {

        private static final DictNodeFactory DICT_NODE_FACTORY_INSTANCE = new DictNodeFactory();

        private DictNodeFactory() {
        }

        public Class<DictNode> getNodeClass() {
            return DictNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        public DictNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DictNode> getInstance() {
            return DICT_NODE_FACTORY_INSTANCE;
        }

        public static DictNode create() {
            return new DictNodeGen();
        }

        /**
         * Takes a dict, the no-value marker or any other value as the second argument. The dict
         * and no-value cases each start with a library cached for one receiver. When a receiver
         * that library rejects arrives, the case switches for good to an uncached library called
         * behind a boundary.
         */
        @GeneratedBy(BaseExceptionBuiltins.DictNode.class)
        static final class DictNodeGen extends DictNode {

            /**
             * Bit 0b1 means cached dict and 0b10 uncached dict. Bit 0b100 means cached no-value
             * and 0b1000 uncached no-value. Bit 0b10000 means any other value that is neither the
             * no-value marker nor a dict.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * exclude_ bit 0b1 retires the cached dict case, and bit 0b10 retires the cached
             * no-value case. Once either bit is set, executeAndSpecialize skips that cached form.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Library created for the first receiver seen by the cached dict case. Its accepts
             * method tells whether a later receiver may share it.
             */
            @Child private PythonObjectLibrary dict0_lib_;
            @Child private PythonObjectLibrary dict2_lib_;

            private DictNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = this.state_;
                if (state != 0 /* is-active */ && arg0Value instanceof PBaseException) {
                    PBaseException arg0Value_ = (PBaseException) arg0Value;
                    // The mask 0b11 tests both dict variants at once before narrowing. The cached
                    // variant is used when its library accepts the receiver; otherwise the
                    // uncached variant runs if it is enabled.
                    if ((state & 0b11) != 0 && arg1Value instanceof PDict) {
                        PDict arg1Value_ = (PDict) arg1Value;
                        if ((state & 0b1) != 0 && this.dict0_lib_.accepts(arg0Value_)) {
                            return dict(arg0Value_, arg1Value_, this.dict0_lib_);
                        }
                        if ((state & 0b10) != 0) {
                            return dict1Boundary(state, arg0Value_, arg1Value_);
                        }
                    }
                    if ((state & 0b1100) != 0 && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        // The no-value test follows the PNone cast, so a PNone that is None skips
                        // both no-value cases and is left to the 0b10000 check below.
                        if ((state & 0b100) != 0 && this.dict2_lib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_)) {
                            return dict(arg0Value_, arg1Value_, this.dict2_lib_);
                        }
                        if ((state & 0b1000) != 0 && PGuards.isNoValue(arg1Value_)) {
                            return dict3Boundary(state, arg0Value_, arg1Value_);
                        }
                    }
                    // Takes values that are neither the no-value marker nor a dict and calls the
                    // two-argument dict method, which receives no library.
                    if ((state & 0b10000) != 0 && !PGuards.isNoValue(arg1Value) && !PGuards.isDict(arg1Value)) {
                        return dict(arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * The boundary keeps this call out of compiled code, since the uncached library is
             * looked up on every call. This node is set as the encapsulating node while dict runs,
             * and the previous node is restored in finally even if dict throws.
             */
            @CompilerDirectives.TruffleBoundary
            private Object dict1Boundary(int state, PBaseException arg0Value_, PDict arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return dict(arg0Value_, arg1Value_, dict1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Works like dict1Boundary, but for the no-value case with an uncached library.
             */
            @CompilerDirectives.TruffleBoundary
            private Object dict3Boundary(int state, PBaseException arg0Value_, PNone arg1Value_) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                    return dict(arg0Value_, arg1Value_, dict3_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Under the lock, each library-based case first tries its cached form. It reuses an
             * existing library that accepts the receiver, or creates one if none exists yet. If a
             * library is already present and rejects the receiver, control falls into the uncached
             * form, which sets the exclude bit, clears the cached bit and sets the uncached bit.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    int exclude = this.exclude_;
                    if (arg0Value instanceof PBaseException) {
                        PBaseException arg0Value_ = (PBaseException) arg0Value;
                        if (arg1Value instanceof PDict) {
                            PDict arg1Value_ = (PDict) arg1Value;
                            if ((exclude & 0b1) == 0) {
                                boolean Dict0_duplicateFound_ = false;
                                // A library already in place that accepts this receiver counts as
                                // a match, so no second library is created.
                                if ((state & 0b1) != 0 && this.dict0_lib_.accepts(arg0Value_)) {
                                    Dict0_duplicateFound_ = true;
                                }
                                // A new cached library is made only while bit 0b1 is clear. At
                                // most one receiver is cached, so a second kind of receiver goes
                                // to the uncached path below.
                                if (!Dict0_duplicateFound_ && (state & 0b1) == 0) {
                                    this.dict0_lib_ = (this.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value_))));
                                    this.state_ = state = state | 0b1;
                                    Dict0_duplicateFound_ = true;
                                }
                                if (Dict0_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, this.dict0_lib_);
                                }
                            }
                            PythonObjectLibrary dict1_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                dict1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                                this.exclude_ = exclude = exclude | 0b1;
                                // The mask clears only bit 0b1. Example: state 0b10001 becomes
                                // 0b10000 and then 0b10010 after the next line, so the fast path
                                // stops testing dict0_lib_ for good.
                                this.state_ = state = (state & 0b11111111111111111111111111111110);
                                this.state_ = state = state | 0b10;
                                lock.unlock();
                                hasLock = false;
                                return dict(arg0Value_, arg1Value_, dict1_lib__);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            if ((exclude & 0b10) == 0) {
                                boolean Dict2_duplicateFound_ = false;
                                if ((state & 0b100) != 0 && this.dict2_lib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_)) {
                                    Dict2_duplicateFound_ = true;
                                }
                                // Unlike the dict case, isNoValue is part of the creation test
                                // here, so a None value never creates dict2_lib_.
                                if (!Dict2_duplicateFound_ && PGuards.isNoValue(arg1Value_) && (state & 0b100) == 0) {
                                    this.dict2_lib_ = (this.insert((PYTHON_OBJECT_LIBRARY_.create(arg0Value_))));
                                    this.state_ = state = state | 0b100;
                                    Dict2_duplicateFound_ = true;
                                }
                                if (Dict2_duplicateFound_) {
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, this.dict2_lib_);
                                }
                            }
                            PythonObjectLibrary dict3_lib__ = null;
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // None passes through this block with nothing set and reaches the
                                // catch-all test after it. Example: None with a PBaseException
                                // receiver ends with bit 0b10000 set.
                                if (PGuards.isNoValue(arg1Value_)) {
                                    dict3_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value_);
                                    this.exclude_ = exclude = exclude | 0b10;
                                    // Clears bit 0b100 only, mirroring the dict case for the
                                    // no-value pair of bits.
                                    this.state_ = state = (state & 0b11111111111111111111111111111011);
                                    this.state_ = state = state | 0b1000;
                                    lock.unlock();
                                    hasLock = false;
                                    return dict(arg0Value_, arg1Value_, dict3_lib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Needs no library, so this case never takes part in the switch from
                        // cached to uncached.
                        if (!PGuards.isNoValue(arg1Value) && !PGuards.isDict(arg1Value)) {
                            this.state_ = state = state | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return dict(arg0Value_, arg1Value);
                        }
                    }
                    // Reached by receivers that are not a PBaseException and by values that fail
                    // every guard, such as one isDict accepts without being a PDict instance.
                    throw new UnsupportedSpecializationException(this, new Node[]{null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The uncached switch clears one bit as it sets another, so a node that uses only an
             * uncached form can still report monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory whose create takes no arguments and whose node receives one value, the receiver,
     * directly in execute.
     */
    @GeneratedBy(BaseExceptionBuiltins.ReduceNode.class)
    public static final class ReduceNodeFactory implements com.oracle.truffle.api.dsl.NodeFactory<ReduceNode> {

        private static final ReduceNodeFactory REDUCE_NODE_FACTORY_INSTANCE = new ReduceNodeFactory();

        private ReduceNodeFactory() {
        }

        public Class<ReduceNode> getNodeClass() {
            return ReduceNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        public List<Class<? extends Node>> getExecutionSignature() {
            // The single Node.class entry stands for the receiver passed straight to execute.
            return Arrays.asList(Node.class);
        }

        public ReduceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReduceNode> getInstance() {
            return REDUCE_NODE_FACTORY_INSTANCE;
        }

        public static ReduceNode create() {
            return new ReduceNodeGen();
        }

        /**
         * Handles only PBaseException receivers, in one of two forms that share the reduce method.
         * The cached form keeps its library with its own args and dict nodes in Reduce0Data. The
         * uncached form uses the uncached library with args and dict nodes held directly on this
         * node.
         */
        @GeneratedBy(BaseExceptionBuiltins.ReduceNode.class)
        public static final class ReduceNodeGen extends ReduceNode {

            /**
             * Bit 0b1 means the cached form and 0b10 the uncached form. exclude_ bit 0b1 retires
             * the cached form for good.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Set to null when the uncached form takes over, so the cached library and its helper
             * nodes are dropped from this node's fields.
             */
            @Child private Reduce0Data reduce0_cache;
            /**
             * Helpers for the uncached form, created in the slow path the first time that form is
             * chosen.
             */
            @Child private ArgsNode reduce1_argsNode_;
            @Child private DictNode reduce1_dictNode_;

            private ReduceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = this.state_;
                if (state != 0 /* is-active */ && arg0Value instanceof PBaseException) {
                    PBaseException arg0Value_ = (PBaseException) arg0Value;
                    // Example: with state 0b1 and a receiver the cached library rejects, neither
                    // branch returns, so the call specializes and moves the node to state 0b10.
                    if ((state & 0b11) != 0) {
                        if ((state & 0b1) != 0) {
                            Reduce0Data s1_ = this.reduce0_cache;
                            if (s1_ != null) {
                                if (s1_.lib_.accepts(arg0Value_)) {
                                    return reduce(frameValue, arg0Value_, s1_.lib_, s1_.argsNode_, s1_.dictNode_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0) {
                            // The uncached library is not bound to a receiver. This node is
                            // published as the encapsulating node for the duration of the call,
                            // and the previous node is restored afterwards whether or not reduce
                            // throws.
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary reduce1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return reduce(frameValue, arg0Value_, reduce1_lib__, this.reduce1_argsNode_, this.reduce1_dictNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = this.state_;
                    int exclude = this.exclude_;
                    if (arg0Value instanceof PBaseException) {
                        PBaseException arg0Value_ = (PBaseException) arg0Value;
                        if ((exclude & 0b1) == 0) {
                            Reduce0Data s1_ = this.reduce0_cache;
                            boolean Reduce0_duplicateFound_ = false;
                            // When the cached form is already enabled, s1_ holds reduce0_cache,
                            // and its library is asked whether it accepts this receiver.
                            if ((state & 0b1) != 0) {
                                if (s1_.lib_.accepts(arg0Value_)) {
                                    Reduce0_duplicateFound_ = true;
                                }
                            }
                            // The cache node and its three children are created only while bit 0b1
                            // is clear, so at most one receiver kind is cached.
                            if (!Reduce0_duplicateFound_ && (state & 0b1) == 0) {
                                s1_ = this.insert(new Reduce0Data());
                                s1_.lib_ = s1_.insertAccessor((PYTHON_OBJECT_LIBRARY_.create(arg0Value_)));
                                // Each cache gets fresh helpers: the args node through
                                // ArgsNode.create and the dict node through the dict factory's
                                // create.
                                s1_.argsNode_ = s1_.insertAccessor((ArgsNode.create()));
                                s1_.dictNode_ = s1_.insertAccessor((DictNodeFactory.create()));
                                this.reduce0_cache = s1_;
                                this.state_ = state = state | 0b1;
                                Reduce0_duplicateFound_ = true;
                            }
                            if (Reduce0_duplicateFound_) {
                                lock.unlock();
                                hasLock = false;
                                return reduce(frameValue, arg0Value_, s1_.lib_, s1_.argsNode_, s1_.dictNode_);
                            }
                        }
                        // Reached when the cached form is excluded or its library rejects this
                        // receiver.
                        PythonObjectLibrary reduce1_lib__ = null;
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // getUncached is called here without a receiver, unlike the dict node,
                            // which passes one.
                            reduce1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            this.reduce1_argsNode_ = (this.insert(ArgsNode.create()));
                            this.reduce1_dictNode_ = (this.insert(DictNodeFactory.create()));
                            this.exclude_ = exclude = exclude | 0b1;
                            // The cache is dropped and the exclude bit stops it from being
                            // rebuilt. Only after that is bit 0b10 set, all before the lock is
                            // released.
                            this.reduce0_cache = null;
                            this.state_ = state = (state & 0b11111111111111111111111111111110);
                            this.state_ = state = state | 0b10;
                            lock.unlock();
                            hasLock = false;
                            return reduce(frameValue, arg0Value_, reduce1_lib__, this.reduce1_argsNode_, this.reduce1_dictNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                    // Only a receiver that is not a PBaseException gets here, because for a
                    // PBaseException the uncached branch always returns.
                    throw new UnsupportedSpecializationException(this, new Node[]{null}, arg0Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = this.state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-state */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Bundles the cached library with the args and dict nodes used alongside it, so
             * switching to the uncached form discards all three by clearing one field.
             */
            @GeneratedBy(BaseExceptionBuiltins.ReduceNode.class)
            private static final class Reduce0Data extends Node {

                @Child PythonObjectLibrary lib_;
                @Child ArgsNode argsNode_;
                @Child DictNode dictNode_;

                Reduce0Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Gives the outer node access to the protected insert, so the three helpers
                    // become children of this cache node.
                    return (T) insert(node);
                }

            }
        }
    }

}
