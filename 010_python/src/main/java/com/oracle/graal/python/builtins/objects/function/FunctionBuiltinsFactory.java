/*
 * Supplies node factories for seven builtins on function objects: repr, name, qualname, defaults,
 * keyword defaults, source and code. Each factory is a singleton whose createNode takes no
 * arguments and builds a fresh node; getFactories hands all seven to callers as one list. Every
 * node keeps an int bitmask, state_, that records which type-based cases it has met so far.
 * execute first tries only the cases whose bits are set. On a miss it returns to the interpreter,
 * invalidates compiled code and calls executeAndSpecialize, which sets the matching bit, inserts
 * any child node that case needs, and runs the case; getCost reads the bitmask to report how
 * specialized the node is.
 */
package com.oracle.graal.python.builtins.objects.function;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.code.PCode;
import com.oracle.graal.python.builtins.objects.common.SequenceNodes;
import com.oracle.graal.python.builtins.objects.common.SequenceNodesFactory;
import com.oracle.graal.python.builtins.objects.dict.PDict;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.GetCodeNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.GetDefaultsNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.GetFunctionSourceNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.GetKeywordDefaultsNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.NameNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.QualnameNode;
import com.oracle.graal.python.builtins.objects.function.FunctionBuiltins.ReprNode;
import com.oracle.graal.python.builtins.objects.method.PMethod;
import com.oracle.graal.python.builtins.objects.str.StringNodes;
import com.oracle.graal.python.builtins.objects.str.StringNodesFactory;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.builtins.FunctionNodes;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Holds one nested factory per builtin and is never instantiated; callers reach nodes through the
 * static getInstance and create methods or through getFactories.
 */
@GeneratedBy(FunctionBuiltins.class)
public final class FunctionBuiltinsFactory {

    /**
     * Public factory for the repr node, so code outside the package can call getInstance and
     * create directly, unlike the package-private name and qualname factories.
     */
    @GeneratedBy(FunctionBuiltins.ReprNode.class)
    public static final class ReprNodeFactory implements NodeFactory<ReprNode> {

        /**
         * One shared instance is enough because the factory has no fields of its own.
         */
        private static final ReprNodeFactory REPR_NODE_FACTORY_INSTANCE = new ReprNodeFactory();

        private ReprNodeFactory() {
        }

        @Override
        public Class<ReprNode> getNodeClass() {
            return ReprNode.class;
        }

        /**
         * Lists one Node.class per executed argument; the repr node executes only the function
         * object, so there is a single entry.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * A single empty signature means nodes are built without constructor arguments, a rule
         * that createNode enforces.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public ReprNode createNode(Object... arguments) {
            // Any argument fails; for example, createNode(x) throws IllegalArgumentException
            // because the only accepted signature is the empty one.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<ReprNode> getInstance() {
            return REPR_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call returns a new node with state_ at zero, so no specialization is shared between
         * call sites.
         */
        public static ReprNode create() {
            return new ReprNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.ReprNode.class)
        public static final class ReprNodeGen extends ReprNode {

            /**
             * Bit 0b1 is set once a PFunction has been seen, and zero means no call has run yet.
             * This field is not volatile and is updated without a lock, unlike the two-argument
             * nodes below.
             */
            @CompilationFinal private int state_;

            private ReprNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object function) {
                int state = state_;
                // The fast path needs both the active bit and a PFunction argument; the very first
                // call and any other argument type fall through to the slow path.
                if (state != 0 /* is-active reprFunction(PFunction) */ && function instanceof PFunction) {
                    return reprFunction((PFunction) function);
                }
                // Invalidates compiled code built on the current state, because the state may be
                // about to change.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function);
            }

            private Object executeAndSpecialize(Object function) {
                int state = state_;
                if (function instanceof PFunction) {
                    // The bit is stored before reprFunction runs, so the node stays specialized
                    // even if reprFunction throws.
                    state_ = state = state | 0b1 /* add-active reprFunction(PFunction) */;
                    return reprFunction((PFunction) function);
                }
                // There is no case for receivers that are not PFunction; for example, a PMethod
                // ends here. The array entry is null because the argument has no child node.
                throw new UnsupportedSpecializationException(this, new Node[] { null }, function);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // Only two states exist for this node: 0 before the first PFunction and 0b1 after
                // it.
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Package-private factory for the node that reads or writes a function's name; it is reached
     * through getFactories or create.
     */
    @GeneratedBy(FunctionBuiltins.NameNode.class)
    static final class NameNodeFactory implements NodeFactory<NameNode> {

        private static final NameNodeFactory NAME_NODE_FACTORY_INSTANCE = new NameNodeFactory();

        private NameNodeFactory() {
        }

        @Override
        public Class<NameNode> getNodeClass() {
            return NameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // There are two executed arguments: the function and the value, where the no-value
            // PNone selects the getName case.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public NameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<NameNode> getInstance() {
            return NAME_NODE_FACTORY_INSTANCE;
        }

        public static NameNode create() {
            return new NameNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.NameNode.class)
        static final class NameNodeGen extends NameNode {

            /**
             * Bits: 0b1 is getName, 0b10 is setName with a String, and 0b100 is setName with any
             * other value through nameCast. The field is volatile because executeAndSpecialize
             * writes it under a lock while other threads may read it in execute.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Stays null until the 0b100 case is first taken, so only nodes that have seen a
             * non-String value create the cast node.
             */
            @Node.Child private StringNodes.CastToJavaStringCheckedNode nameCast;

            private NameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object function, Object value) {
                int state = state_;
                // Testing state != 0 first lets a node that has never run skip every type test and
                // go straight to specialization.
                if (state != 0 /* is-active */ && function instanceof PFunction) {
                    PFunction function_ = (PFunction) function;
                    if ((state & 0b1) != 0 /* is-active getName(PFunction, PNone) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        // This guard is checked on every call; a PNone that fails isNoValue does
                        // not match getName and moves on to the later checks.
                        if (PGuards.isNoValue(value_)) {
                            return getName(function_, value_);
                        }
                    }
                    // String is tested before the generic case, so String values call setName
                    // without going through the cast node.
                    if ((state & 0b10) != 0 /* is-active setName(PFunction, String) */ && value instanceof String) {
                        String value_ = (String) value;
                        return setName(function_, value_);
                    }
                    // The generic case accepts any value that is not the no-value marker; nameCast
                    // is non-null whenever this bit is set, because it is inserted before the bit
                    // is published.
                    if ((state & 0b100) != 0 /* is-active setName(PFunction, Object, CastToJavaStringCheckedNode) */ && !PGuards.isNoValue(value)) {
                        return setName(function_, value, nameCast);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function, value);
            }

            private Object executeAndSpecialize(Object function, Object value) {
                // Serializes specialization with other threads that share this lock, so two
                // threads cannot both insert nameCast or overwrite each other's bits.
                Lock lock = getLock();
                // Records whether the finally block still owes an unlock. Each successful branch
                // unlocks early and clears the flag, so only the throw path leaves it true.
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is re-read under the lock so that bits another thread added after
                    // execute read state_ are kept when the new bit is ORed in.
                    int state = state_;
                    if (function instanceof PFunction) {
                        PFunction function_ = (PFunction) function;
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            if (PGuards.isNoValue(value_)) {
                                state_ = state = state | 0b1 /* add-active getName(PFunction, PNone) */;
                                // The lock is released before getName runs, so the case body never
                                // executes while holding it.
                                lock.unlock();
                                hasLock = false;
                                return getName(function_, value_);
                            }
                        }
                        if (value instanceof String) {
                            String value_ = (String) value;
                            state_ = state = state | 0b10 /* add-active setName(PFunction, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setName(function_, value_);
                        }
                        // Reached for a PFunction whose value is neither the no-value PNone nor a
                        // String; for example, an integer value lands here.
                        if (!PGuards.isNoValue(value)) {
                            // The child is inserted before the 0b100 bit is published, so the fast
                            // path can never see the bit while nameCast is still null.
                            nameCast = (StringNodes.CastToJavaStringCheckedNode) super.insert(StringNodesFactory.CastToJavaStringCheckedNodeGen.create());
                            state_ = state = state | 0b100 /* add-active setName(PFunction, Object, CastToJavaStringCheckedNode) */;
                            lock.unlock();
                            hasLock = false;
                            return setName(function_, value, nameCast);
                        }
                    }
                    // Every case requires a PFunction receiver, so any other receiver ends here
                    // with an exception instead of a result.
                    throw new UnsupportedSpecializationException(this, new Node[] { null, null }, function, value);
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
                    // x & (x - 1) clears the lowest set bit, so the result is zero only when
                    // exactly one bit is set. For example, 0b100 & 0b011 is 0, which is
                    // monomorphic, while 0b110 & 0b101 is 0b100, which is polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Package-private factory for the qualname node. Its node has the same three cases as the name
     * node, with qualnameCast in place of nameCast.
     */
    @GeneratedBy(FunctionBuiltins.QualnameNode.class)
    static final class QualnameNodeFactory implements NodeFactory<QualnameNode> {

        private static final QualnameNodeFactory QUALNAME_NODE_FACTORY_INSTANCE = new QualnameNodeFactory();

        private QualnameNodeFactory() {
        }

        @Override
        public Class<QualnameNode> getNodeClass() {
            return QualnameNode.class;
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
        public QualnameNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<QualnameNode> getInstance() {
            return QUALNAME_NODE_FACTORY_INSTANCE;
        }

        public static QualnameNode create() {
            return new QualnameNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.QualnameNode.class)
        static final class QualnameNodeGen extends QualnameNode {

            /**
             * Bits: 0b1 is getQualname, 0b10 is setQualname with a String, and 0b100 is
             * setQualname with any other value through qualnameCast; volatile for the same reason
             * as in the name node.
             */
            @CompilationFinal private volatile int state_;
            @Node.Child private StringNodes.CastToJavaStringCheckedNode qualnameCast;

            private QualnameNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object function, Object value) {
                int state = state_;
                // A node with no bits set skips the type tests entirely and goes to
                // specialization.
                if (state != 0 /* is-active */ && function instanceof PFunction) {
                    PFunction function_ = (PFunction) function;
                    if ((state & 0b1) != 0 /* is-active getQualname(PFunction, PNone) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        // A PNone that fails isNoValue does not read; it falls through to the
                        // write checks.
                        if (PGuards.isNoValue(value_)) {
                            return getQualname(function_, value_);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active setQualname(PFunction, String) */ && value instanceof String) {
                        String value_ = (String) value;
                        return setQualname(function_, value_);
                    }
                    // qualnameCast is non-null here, since executeAndSpecialize inserts it before
                    // setting 0b100.
                    if ((state & 0b100) != 0 /* is-active setQualname(PFunction, Object, CastToJavaStringCheckedNode) */ && !PGuards.isNoValue(value)) {
                        return setQualname(function_, value, qualnameCast);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function, value);
            }

            private Object executeAndSpecialize(Object function, Object value) {
                // Specialization runs under the node's lock, so concurrent first calls cannot both
                // insert qualnameCast or drop each other's bits.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reading under the lock keeps any bits another thread set in the meantime.
                    int state = state_;
                    if (function instanceof PFunction) {
                        PFunction function_ = (PFunction) function;
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            if (PGuards.isNoValue(value_)) {
                                state_ = state = state | 0b1 /* add-active getQualname(PFunction, PNone) */;
                                // The lock is released before the case body runs; hasLock is
                                // cleared so the finally block does not unlock a second time.
                                lock.unlock();
                                hasLock = false;
                                return getQualname(function_, value_);
                            }
                        }
                        if (value instanceof String) {
                            String value_ = (String) value;
                            state_ = state = state | 0b10 /* add-active setQualname(PFunction, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setQualname(function_, value_);
                        }
                        if (!PGuards.isNoValue(value)) {
                            // Inserting the child before the bit is published keeps the fast path
                            // from reading a null qualnameCast.
                            qualnameCast = (StringNodes.CastToJavaStringCheckedNode) super.insert(StringNodesFactory.CastToJavaStringCheckedNodeGen.create());
                            state_ = state = state | 0b100 /* add-active setQualname(PFunction, Object, CastToJavaStringCheckedNode) */;
                            lock.unlock();
                            hasLock = false;
                            return setQualname(function_, value, qualnameCast);
                        }
                    }
                    // Any receiver that is not a PFunction fails here, since all three cases
                    // require one.
                    throw new UnsupportedSpecializationException(this, new Node[] { null, null }, function, value);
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
                    // Any single bit, such as 0b10, gives zero and is monomorphic; two or more
                    // bits, such as 0b11, give a nonzero result and are polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory for the defaults node, the only two-argument node here with a catch-all case that
     * accepts any receiver.
     */
    @GeneratedBy(FunctionBuiltins.GetDefaultsNode.class)
    public static final class GetDefaultsNodeFactory implements NodeFactory<GetDefaultsNode> {

        private static final GetDefaultsNodeFactory GET_DEFAULTS_NODE_FACTORY_INSTANCE = new GetDefaultsNodeFactory();

        private GetDefaultsNodeFactory() {
        }

        @Override
        public Class<GetDefaultsNode> getNodeClass() {
            return GetDefaultsNode.class;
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
        public GetDefaultsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetDefaultsNode> getInstance() {
            return GET_DEFAULTS_NODE_FACTORY_INSTANCE;
        }

        public static GetDefaultsNode create() {
            return new GetDefaultsNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.GetDefaultsNode.class)
        public static final class GetDefaultsNodeGen extends GetDefaultsNode {

            /**
             * Bits 0b1 through 0b1000 are the four PFunction cases (read, tuple write, delete
             * marker, other PNone write), and 0b10000 is the catch-all setDefaults(Object,
             * Object).
             */
            @CompilationFinal private volatile int state_;
            /**
             * Inserted on the first read and null until then.
             */
            @Node.Child private FunctionNodes.GetFunctionDefaultsNode defaultsNode;
            /**
             * Inserted on the first tuple write and passed to setDefaults for PTuple values only.
             */
            @Node.Child private SequenceNodes.GetObjectArrayNode setDefaultsArrayNode;

            private GetDefaultsNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object function, Object value) {
                int state = state_;
                // The mask 0b1111 covers only the PFunction cases, so a node that has seen nothing
                // but the catch-all skips this whole block.
                if ((state & 0b1111) != 0 /* is-active */ && function instanceof PFunction) {
                    PFunction function_ = (PFunction) function;
                    if ((state & 0b1) != 0 /* is-active defaults(PFunction, PNone, GetFunctionDefaultsNode) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        if (PGuards.isNoValue(value_)) {
                            // defaultsNode is non-null here because it is inserted before bit 0b1
                            // is set.
                            return defaults(function_, value_, defaultsNode);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active setDefaults(PFunction, PTuple, GetObjectArrayNode) */ && value instanceof PTuple) {
                        PTuple value_ = (PTuple) value;
                        return setDefaults(function_, value_, setDefaultsArrayNode);
                    }
                    // Delete-marker values go to the two-argument setDefaults with the value still
                    // typed as Object.
                    if ((state & 0b100) != 0 /* is-active setDefaults(PFunction, Object) */ && PGuards.isDeleteMarker(value)) {
                        return setDefaults(function_, value);
                    }
                    // A PNone that fails isNoValue has its own write case; the no-value PNone was
                    // already claimed by the read case above.
                    if ((state & 0b1000) != 0 /* is-active setDefaults(PFunction, PNone) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        if (!PGuards.isNoValue(value_)) {
                            return setDefaults(function_, value_);
                        }
                    }
                }
                // The catch-all sits outside the PFunction block so it also serves other
                // receivers; fallbackGuard_ keeps it from taking inputs that a PFunction case
                // should handle.
                if ((state & 0b10000) != 0 /* is-active setDefaults(Object, Object) */ && fallbackGuard_(state, function, value)) {
                    return setDefaults(function, value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function, value);
            }

            private Object executeAndSpecialize(Object function, Object value) {
                // Specialization runs under the node's lock so that child insertion and bit
                // updates from concurrent threads do not interfere.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // State is re-read under the lock so that bits set by another thread are
                    // preserved.
                    int state = state_;
                    if (function instanceof PFunction) {
                        PFunction function_ = (PFunction) function;
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            if (PGuards.isNoValue(value_)) {
                                // The child is inserted before its bit is published, so the fast
                                // path never reads a null defaultsNode.
                                defaultsNode = (FunctionNodes.GetFunctionDefaultsNode) super.insert(FunctionNodes.GetFunctionDefaultsNode.create());
                                state_ = state = state | 0b1 /* add-active defaults(PFunction, PNone, GetFunctionDefaultsNode) */;
                                lock.unlock();
                                hasLock = false;
                                return defaults(function_, value_, defaultsNode);
                            }
                        }
                        if (value instanceof PTuple) {
                            PTuple value_ = (PTuple) value;
                            // The same ordering applies here: setDefaultsArrayNode exists before
                            // bit 0b10 becomes visible.
                            setDefaultsArrayNode = (SequenceNodes.GetObjectArrayNode) super.insert(SequenceNodesFactory.GetObjectArrayNodeGen.create());
                            state_ = state = state | 0b10 /* add-active setDefaults(PFunction, PTuple, GetObjectArrayNode) */;
                            lock.unlock();
                            hasLock = false;
                            return setDefaults(function_, value_, setDefaultsArrayNode);
                        }
                        // Delete markers need no child node, so only the bit is set.
                        if (PGuards.isDeleteMarker(value)) {
                            state_ = state = state | 0b100 /* add-active setDefaults(PFunction, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return setDefaults(function_, value);
                        }
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            // This is the negation of the read guard, so every PNone reaching here
                            // matches one of the two PNone cases.
                            if (!PGuards.isNoValue(value_)) {
                                state_ = state = state | 0b1000 /* add-active setDefaults(PFunction, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return setDefaults(function_, value_);
                            }
                        }
                    }
                    // Reached by any input that the four PFunction cases refuse, such as a
                    // receiver that is not a PFunction, or a PFunction whose value is not a PNone,
                    // a PTuple or a delete marker. As a result this node never throws
                    // UnsupportedSpecializationException.
                    state_ = state = state | 0b10000 /* add-active setDefaults(Object, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return setDefaults(function, value);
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
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false whenever a PFunction case should take the input instead. Those inputs
             * then go to executeAndSpecialize and activate their own case rather than being
             * absorbed by the catch-all.
             */
            private static boolean fallbackGuard_(int state, Object function, Object value) {
                if ((function instanceof PFunction)) {
                    // The no-value read is always excluded, whatever the state bits are.
                    if ((value instanceof PNone) && (PGuards.isNoValue((PNone) value))) {
                        return false;
                    }
                    // Tuples are excluded only while the tuple case is inactive. For example,
                    // state 0b10000 with a PFunction and a PTuple returns false, and
                    // specialization moves the state to 0b10010. Once that bit is set, execute
                    // handles the tuple before it reaches the catch-all.
                    if ((state & 0b10) == 0 /* is-not-active setDefaults(PFunction, PTuple, GetObjectArrayNode) */ && (value instanceof PTuple)) {
                        return false;
                    }
                    // Delete markers follow the same rule as tuples: they are excluded only until
                    // bit 0b100 is active.
                    if ((state & 0b100) == 0 /* is-not-active setDefaults(PFunction, Object) */ && (PGuards.isDeleteMarker(value))) {
                        return false;
                    }
                    // A PNone that fails isNoValue is always excluded, just like the read case.
                    if ((value instanceof PNone) && (!PGuards.isNoValue((PNone) value))) {
                        return false;
                    }
                }
                // Receivers that are not a PFunction always pass, and so do PFunction values that
                // no typed case accepts.
                return true;
            }

        }
    }

    /**
     * Factory for the keyword-defaults node, which has two PNone cases and one PDict case.
     */
    @GeneratedBy(FunctionBuiltins.GetKeywordDefaultsNode.class)
    public static final class GetKeywordDefaultsNodeFactory implements NodeFactory<GetKeywordDefaultsNode> {

        private static final GetKeywordDefaultsNodeFactory GET_KEYWORD_DEFAULTS_NODE_FACTORY_INSTANCE = new GetKeywordDefaultsNodeFactory();

        private GetKeywordDefaultsNodeFactory() {
        }

        @Override
        public Class<GetKeywordDefaultsNode> getNodeClass() {
            return GetKeywordDefaultsNode.class;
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
        public GetKeywordDefaultsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetKeywordDefaultsNode> getInstance() {
            return GET_KEYWORD_DEFAULTS_NODE_FACTORY_INSTANCE;
        }

        public static GetKeywordDefaultsNode create() {
            return new GetKeywordDefaultsNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.GetKeywordDefaultsNode.class)
        public static final class GetKeywordDefaultsNodeGen extends GetKeywordDefaultsNode {

            /**
             * Bits: 0b1 is a read through keywordDefaultsNode, 0b10 is set with a PNone that fails
             * isNoValue, and 0b100 is set with a PDict.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created on the first read and null until then.
             */
            @Node.Child private FunctionNodes.GetFunctionKeywordDefaultsNode keywordDefaultsNode;

            private GetKeywordDefaultsNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object function, Object value) {
                int state = state_;
                if (state != 0 /* is-active */ && function instanceof PFunction) {
                    PFunction function_ = (PFunction) function;
                    // The shared mask 0b11 checks the PNone type once for both PNone cases before
                    // the narrower guards below.
                    if ((state & 0b11) != 0 /* is-active get(PFunction, PNone, GetFunctionKeywordDefaultsNode) || set(PFunction, PNone) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        // The read needs bit 0b1 and the no-value marker; keywordDefaultsNode is
                        // inserted before that bit is set.
                        if ((state & 0b1) != 0 /* is-active get(PFunction, PNone, GetFunctionKeywordDefaultsNode) */ && PGuards.isNoValue(value_)) {
                            return get(function_, value_, keywordDefaultsNode);
                        }
                        // The exact negation of the read guard, so any PNone matches at most one
                        // of these two checks.
                        if ((state & 0b10) != 0 /* is-active set(PFunction, PNone) */ && !PGuards.isNoValue(value_)) {
                            return set(function_, value_);
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active set(PFunction, PDict) */ && value instanceof PDict) {
                        PDict value_ = (PDict) value;
                        // PDict values pass through the same isNoValue guard as the PNone write.
                        if (!PGuards.isNoValue(value_)) {
                            return set(function_, value_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function, value);
            }

            private Object executeAndSpecialize(Object function, Object value) {
                // Specialization is serialized on the node's lock, so concurrent threads neither
                // lose bits nor insert the child twice.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (function instanceof PFunction) {
                        PFunction function_ = (PFunction) function;
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            if (PGuards.isNoValue(value_)) {
                                // The child is inserted before bit 0b1 is published, keeping the
                                // fast path from using a null node.
                                keywordDefaultsNode = (FunctionNodes.GetFunctionKeywordDefaultsNode) super.insert(FunctionNodes.GetFunctionKeywordDefaultsNode.create());
                                state_ = state = state | 0b1 /* add-active get(PFunction, PNone, GetFunctionKeywordDefaultsNode) */;
                                lock.unlock();
                                hasLock = false;
                                return get(function_, value_, keywordDefaultsNode);
                            }
                            // Any PNone that fails the read guard lands here, so no PNone value
                            // reaches the exception below.
                            if (!PGuards.isNoValue(value_)) {
                                state_ = state = state | 0b10 /* add-active set(PFunction, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return set(function_, value_);
                            }
                        }
                        if (value instanceof PDict) {
                            PDict value_ = (PDict) value;
                            if (!PGuards.isNoValue(value_)) {
                                state_ = state = state | 0b100 /* add-active set(PFunction, PDict) */;
                                lock.unlock();
                                hasLock = false;
                                return set(function_, value_);
                            }
                        }
                    }
                    // Reached by receivers that are not a PFunction, and by a PFunction whose
                    // value is neither a PNone nor a PDict, such as a list.
                    throw new UnsupportedSpecializationException(this, new Node[] { null, null }, function, value);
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
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Factory for the source node, which takes a single argument and has cases for PFunction,
     * PMethod and everything else.
     */
    @GeneratedBy(FunctionBuiltins.GetFunctionSourceNode.class)
    public static final class GetFunctionSourceNodeFactory implements NodeFactory<GetFunctionSourceNode> {

        private static final GetFunctionSourceNodeFactory GET_FUNCTION_SOURCE_NODE_FACTORY_INSTANCE = new GetFunctionSourceNodeFactory();

        private GetFunctionSourceNodeFactory() {
        }

        @Override
        public Class<GetFunctionSourceNode> getNodeClass() {
            return GetFunctionSourceNode.class;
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
        public GetFunctionSourceNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetFunctionSourceNode> getInstance() {
            return GET_FUNCTION_SOURCE_NODE_FACTORY_INSTANCE;
        }

        public static GetFunctionSourceNode create() {
            return new GetFunctionSourceNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.GetFunctionSourceNode.class)
        public static final class GetFunctionSourceNodeGen extends GetFunctionSourceNode {

            /**
             * Bits: 0b1 is PFunction, 0b10 is PMethod, and 0b100 is the doGeneric catch-all. Like
             * the repr node, this field is not volatile and is updated without a lock.
             */
            @CompilationFinal private int state_;

            private GetFunctionSourceNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object function) {
                int state = state_;
                // Each case is tried only when its bit is set, so the first PFunction seen by the
                // node always goes through executeAndSpecialize.
                if ((state & 0b1) != 0 /* is-active doFunction(PFunction) */ && function instanceof PFunction) {
                    return doFunction((PFunction) function);
                }
                if ((state & 0b10) != 0 /* is-active doMethod(PMethod) */ && function instanceof PMethod) {
                    return doMethod((PMethod) function);
                }
                // doGeneric runs only after fallbackGuard_ confirms that no inactive typed case
                // fits. For example, with state 0b100 a PFunction fails the guard and is
                // specialized to 0b101.
                if ((state & 0b100) != 0 /* is-active doGeneric(Object) */ && fallbackGuard_(state, function)) {
                    return doGeneric(function);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function);
            }

            private Object executeAndSpecialize(Object function) {
                // No lock is taken here; the new bit is ORed into the value just read.
                int state = state_;
                if (function instanceof PFunction) {
                    state_ = state = state | 0b1 /* add-active doFunction(PFunction) */;
                    return doFunction((PFunction) function);
                }
                if (function instanceof PMethod) {
                    state_ = state = state | 0b10 /* add-active doMethod(PMethod) */;
                    return doMethod((PMethod) function);
                }
                // Every input that is not a PFunction or PMethod activates the catch-all, so this
                // node never throws UnsupportedSpecializationException.
                state_ = state = state | 0b100 /* add-active doGeneric(Object) */;
                return doGeneric(function);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // For example, state 0b101 gives 0b101 & 0b100 = 0b100, which is nonzero, so
                    // the node is polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false for a PFunction or PMethod whose own case is not yet active, sending
             * it to specialization instead of doGeneric.
             */
            private static boolean fallbackGuard_(int state, Object function) {
                if ((state & 0b1) == 0 /* is-not-active doFunction(PFunction) */ && (function instanceof PFunction)) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not-active doMethod(PMethod) */ && (function instanceof PMethod)) {
                    return false;
                }
                return true;
            }

        }
    }

    /**
     * Factory for the code node, which reads a function's code or replaces it with a PCode.
     */
    @GeneratedBy(FunctionBuiltins.GetCodeNode.class)
    public static final class GetCodeNodeFactory implements NodeFactory<GetCodeNode> {

        private static final GetCodeNodeFactory GET_CODE_NODE_FACTORY_INSTANCE = new GetCodeNodeFactory();

        private GetCodeNodeFactory() {
        }

        @Override
        public Class<GetCodeNode> getNodeClass() {
            return GetCodeNode.class;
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
        public GetCodeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<GetCodeNode> getInstance() {
            return GET_CODE_NODE_FACTORY_INSTANCE;
        }

        public static GetCodeNode create() {
            return new GetCodeNodeGen();
        }

        @GeneratedBy(FunctionBuiltins.GetCodeNode.class)
        public static final class GetCodeNodeGen extends GetCodeNode {

            /**
             * Bits: 0b1 is getCodeU through codeNode, and 0b10 is setCode with a PCode value.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created on the first read and null until then.
             */
            @Node.Child private FunctionNodes.GetFunctionCodeNode codeNode;

            private GetCodeNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object function, Object value) {
                int state = state_;
                // A node with no bits set skips straight to specialization.
                if (state != 0 /* is-active */ && function instanceof PFunction) {
                    PFunction function_ = (PFunction) function;
                    if ((state & 0b1) != 0 /* is-active getCodeU(PFunction, PNone, GetFunctionCodeNode) */ && value instanceof PNone) {
                        PNone value_ = (PNone) value;
                        if (PGuards.isNoValue(value_)) {
                            return getCodeU(function_, value_, codeNode);
                        }
                    }
                    // Only PCode values are written; any other non-no-value argument misses both
                    // cases and goes to the slow path.
                    if ((state & 0b10) != 0 /* is-active setCode(PFunction, PCode) */ && value instanceof PCode) {
                        PCode value_ = (PCode) value;
                        return setCode(function_, value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(function, value);
            }

            private Object executeAndSpecialize(Object function, Object value) {
                // Specialization is serialized on the node's lock, so concurrent first reads
                // cannot both insert codeNode.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (function instanceof PFunction) {
                        PFunction function_ = (PFunction) function;
                        if (value instanceof PNone) {
                            PNone value_ = (PNone) value;
                            if (PGuards.isNoValue(value_)) {
                                // codeNode is inserted before bit 0b1 is published, so the fast
                                // path never reads it while it is still null.
                                codeNode = (FunctionNodes.GetFunctionCodeNode) super.insert(FunctionNodes.GetFunctionCodeNode.create());
                                state_ = state = state | 0b1 /* add-active getCodeU(PFunction, PNone, GetFunctionCodeNode) */;
                                lock.unlock();
                                hasLock = false;
                                return getCodeU(function_, value_, codeNode);
                            }
                        }
                        if (value instanceof PCode) {
                            PCode value_ = (PCode) value;
                            // The write case needs no child node, so only the bit is recorded.
                            state_ = state = state | 0b10 /* add-active setCode(PFunction, PCode) */;
                            lock.unlock();
                            hasLock = false;
                            return setCode(function_, value_);
                        }
                    }
                    // Reached by receivers that are not a PFunction, or by a PFunction with a
                    // value that is neither the no-value PNone nor a PCode, such as a string.
                    throw new UnsupportedSpecializationException(this, new Node[] { null, null }, function, value);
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
                    // With only two cases, state 0b11 is the only polymorphic value, and 0b1 or
                    // 0b10 alone is monomorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }
    }

    /**
     * Returns the seven factories in a fixed order. Each getInstance returns its shared singleton,
     * so every call yields a new list holding the same factory objects.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(ReprNodeFactory.getInstance(), NameNodeFactory.getInstance(), QualnameNodeFactory.getInstance(), GetDefaultsNodeFactory.getInstance(), GetKeywordDefaultsNodeFactory.getInstance(),
                        GetFunctionSourceNodeFactory.getInstance(), GetCodeNodeFactory.getInstance());
    }
}
