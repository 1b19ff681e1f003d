/*
 * Builds the Truffle nodes behind the readline module's builtins. getFactories hands out one
 * singleton NodeFactory per builtin, and each factory's createNode checks its construction
 * arguments and returns a node subclass that overrides execute. Most of these nodes specialize
 * lazily. The first call drops to the interpreter, takes the tree lock, checks the operand types,
 * inserts a ReadAttributeFromObjectNode child, sets a bit in state_, and then calls the inherited
 * method. Later calls go straight to that method while the bit is set and the types still match,
 * and operands of any other type end in UnsupportedSpecializationException.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.AddHistoryNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ClearNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.DeleteItemNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetAutoHistoryNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetCompleterDelimsNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetCompleterNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetHistoryLengthNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.InsertTextNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ParseAndBindNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReadHistoryFileNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReadInitNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.RedisplayNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReplaceItemNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetAutoHistoryNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetCompleterDelimsNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetCompleterNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetHistoryLengthNode;
import com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.WriteHistoryFileNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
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
 * Only static members and nested factory classes live here, and nothing is instantiated. Each
 * nested class pairs one NodeFactory singleton with the node subclass it creates.
 */
@GeneratedBy(ReadlineModuleBuiltins.class)
public final class ReadlineModuleBuiltinsFactory {

    /**
     * Returns all 18 factory singletons in a fixed order. Arrays.asList yields a fixed-size list,
     * so callers can read or replace entries but cannot add or remove them. Every call returns the
     * same factory objects because each getInstance returns a static final field.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(GetCompleterNodeFactory.getInstance(),
                SetCompleterNodeFactory.getInstance(), ParseAndBindNodeFactory.getInstance(),
                ReadInitNodeFactory.getInstance(), GetHistoryLengthNodeFactory.getInstance(),
                SetHistoryLengthNodeFactory.getInstance(), ReplaceItemNodeFactory.getInstance(),
                DeleteItemNodeFactory.getInstance(), AddHistoryNodeFactory.getInstance(),
                ReadHistoryFileNodeFactory.getInstance(), WriteHistoryFileNodeFactory.getInstance(),
                ClearNodeFactory.getInstance(), InsertTextNodeFactory.getInstance(), RedisplayNodeFactory.getInstance(),
                GetAutoHistoryNodeFactory.getInstance(), SetAutoHistoryNodeFactory.getInstance(),
                SetCompleterDelimsNodeFactory.getInstance(), GetCompleterDelimsNodeFactory.getInstance());
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetCompleterNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.GetCompleterNode.class)
    static final class GetCompleterNodeFactory implements NodeFactory<GetCompleterNode> {

        /**
         * Created once at class initialization. With the private constructor below, this stays the
         * only instance, and getInstance returns it.
         */
        private static final GetCompleterNodeFactory GET_COMPLETER_NODE_FACTORY_INSTANCE = new GetCompleterNodeFactory();

        private GetCompleterNodeFactory() {
        }

        /**
         * Reflective creation path. The varargs must be empty, since the node receives its module
         * as an execute parameter rather than as a constructor child. Any argument at all, a lone
         * null included, throws IllegalArgumentException.
         */
        @Override
        public GetCompleterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GetCompleterNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<GetCompleterNode> getNodeClass() {
            return GetCompleterNode.class;
        }

        /**
         * One constructor signature that takes no parameters, which is the shape createNode
         * accepts.
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * One entry per operand that execute receives; here only the module, so there is a single
         * Node.class.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        /**
         * Package-private accessor used by getFactories; it returns the same instance every time.
         */
        static NodeFactory<GetCompleterNode> getInstance() {
            return GET_COMPLETER_NODE_FACTORY_INSTANCE;
        }

        /**
         * Direct creation path that skips the argument check of createNode. Each call makes a
         * fresh node whose state_ is 0.
         */
        public static GetCompleterNode create() {
            return new GetCompleterNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.GetCompleterNode.class)
        static final class GetCompleterNodeGen extends GetCompleterNode {

            /**
             * Attribute reader handed to getCompleter. It stays null until the slow path inserts
             * it, which is why the fast path tests state_ before touching it.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 set means the PythonModule case is active. Because the field is volatile, a
             * thread that reads the bit also sees readNode, which is written before it.
             * CompilationFinal lets compiled code fold the value, so any change must first leave
             * compiled code through transferToInterpreterAndInvalidate.
             */
            @CompilationFinal private volatile int state_;

            private GetCompleterNodeGen() {
            }

            /**
             * Fast path: the call goes directly to getCompleter only when bit 0 is set and the
             * operand is a PythonModule. Anything else, including the very first call when state_
             * is 0, invalidates compiled code and falls through to executeAndSpecialize.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return getCompleter(moduleValue_, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue);
            }

            /**
             * Slow path under the tree lock from getLock, so concurrent first calls cannot insert
             * children at the same time. The steps run in a fixed order: type check, insert child,
             * publish the state bit, release the lock, then call getCompleter, so the builtin
             * itself never runs while the lock is held. hasLock tells the finally block whether
             * the unlock is still owed, as it is when the type check throws.
             */
            private Object executeAndSpecialize(Object moduleValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(moduleValue instanceof PythonModule)) {
                        // A non-module operand has no matching case. The node array holds one null
                        // entry because the module came in as a parameter, not from a child node.
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, moduleValue);
                    }
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    // insert adopts the new child so it has this node as parent before it is used.
                    // Assigning it before state_ is what lets the volatile write publish it.
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    // Sets bit 0, so state_ goes from 0 to 1; ORing keeps any bit already present.
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    // The lock is released before the call so getCompleter runs without it.
                    // hasLock is cleared right after, so the finally block does not unlock a
                    // second time.
                    lock.unlock();
                    hasLock = false;
                    return getCompleter(moduleValue_, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED while state_ is 0, MONOMORPHIC once bit 0 is set. There is only one
             * case, so a polymorphic report cannot occur.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetCompleterNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.SetCompleterNode.class)
    static final class SetCompleterNodeFactory implements NodeFactory<SetCompleterNode> {

        /**
         * Sole instance, returned by getInstance and listed by getFactories.
         */
        private static final SetCompleterNodeFactory SET_COMPLETER_NODE_FACTORY_INSTANCE = new SetCompleterNodeFactory();

        private SetCompleterNodeFactory() {
        }

        /**
         * Accepts only an empty argument array. The module and the new value reach the node
         * through execute, so nothing is passed at construction.
         */
        @Override
        public SetCompleterNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return SetCompleterNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetCompleterNode> getNodeClass() {
            return SetCompleterNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two Node.class entries: one for the module and one for the value being set.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<SetCompleterNode> getInstance() {
            return SET_COMPLETER_NODE_FACTORY_INSTANCE;
        }

        /**
         * Builds a fresh node whose state_ is 0, so its first execute always takes the slow path.
         */
        public static SetCompleterNode create() {
            return new SetCompleterNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.SetCompleterNode.class)
        static final class SetCompleterNodeGen extends SetCompleterNode {

            /**
             * Reader passed to setCompleter; it is assigned once the slow path has seen a
             * PythonModule.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, Object) case. The field is volatile, so the readNode
             * assignment made before the bit is visible to threads that see the bit.
             */
            @CompilationFinal private volatile int state_;

            private SetCompleterNodeGen() {
            }

            /**
             * Only the module operand is type-checked. valueValue is forwarded as any Object, so a
             * null value or an object of any class passes through to setCompleter unchanged.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return setCompleter(moduleValue_, valueValue, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, valueValue);
            }

            /**
             * Same locking order as the other nodes: check, insert readNode, set bit 0, unlock,
             * then call. The declared PNone return means setCompleter's result here is a PNone,
             * which execute widens to Object.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(moduleValue instanceof PythonModule)) {
                        // Two null entries, one per operand, since neither operand comes from a
                        // child node.
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, valueValue);
                    }
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    state_ = state = state | 0b1 /* add-active execute(PythonModule, Object) */;
                    lock.unlock();
                    hasLock = false;
                    return setCompleter(moduleValue_, valueValue, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * There is one case only, so the cost moves once from UNINITIALIZED to MONOMORPHIC and
             * never further.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ParseAndBindNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.ParseAndBindNode.class)
    static final class ParseAndBindNodeFactory implements NodeFactory<ParseAndBindNode> {

        /**
         * Singleton instance of this factory.
         */
        private static final ParseAndBindNodeFactory PARSE_AND_BIND_NODE_FACTORY_INSTANCE = new ParseAndBindNodeFactory();

        private ParseAndBindNodeFactory() {
        }

        /**
         * Only an empty argument array is accepted; both operands arrive through execute.
         */
        @Override
        public ParseAndBindNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ParseAndBindNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ParseAndBindNode> getNodeClass() {
            return ParseAndBindNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: a module and a string.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<ParseAndBindNode> getInstance() {
            return PARSE_AND_BIND_NODE_FACTORY_INSTANCE;
        }

        public static ParseAndBindNode create() {
            return new ParseAndBindNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.ParseAndBindNode.class)
        static final class ParseAndBindNodeGen extends ParseAndBindNode {

            /**
             * Reader handed to setCompleter together with the module and the string.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, String) case.
             */
            @CompilationFinal private volatile int state_;

            private ParseAndBindNodeGen() {
            }

            /**
             * Both operands are checked here: the first must be a PythonModule and the second a
             * java.lang.String. A PString second operand, or any other string-like object, is not
             * matched and goes to the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object string0Value, Object string1Value) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, String) */ && string0Value instanceof PythonModule) {
                    PythonModule string0Value_ = (PythonModule) string0Value;
                    if (string1Value instanceof String) {
                        String string1Value_ = (String) string1Value;
                        return setCompleter(string0Value_, string1Value_, this.readNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(string0Value, string1Value);
            }

            /**
             * Nested checks: module first, then String. Only when both hold does it insert
             * readNode and set bit 0. If either check fails, control drops to the throw below with
             * the lock still held, and the finally block releases it.
             */
            private PNone executeAndSpecialize(Object string0Value, Object string1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (string0Value instanceof PythonModule) {
                        PythonModule string0Value_ = (PythonModule) string0Value;
                        if (string1Value instanceof String) {
                            String string1Value_ = (String) string1Value;
                            this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(string0Value_, string1Value_, this.readNode);
                        }
                    }
                    // Reached for any other combination, for example a module with a PString, or a
                    // non-module first operand. Both values are recorded in the exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, string0Value, string1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost reflects the single case: UNINITIALIZED before the first match, MONOMORPHIC
             * after.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReadInitNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.ReadInitNode.class)
    static final class ReadInitNodeFactory implements NodeFactory<ReadInitNode> {

        /**
         * Singleton instance.
         */
        private static final ReadInitNodeFactory READ_INIT_NODE_FACTORY_INSTANCE = new ReadInitNodeFactory();

        private ReadInitNodeFactory() {
        }

        /**
         * No constructor arguments are accepted.
         */
        @Override
        public ReadInitNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ReadInitNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ReadInitNode> getNodeClass() {
            return ReadInitNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * A single operand, the module.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        static NodeFactory<ReadInitNode> getInstance() {
            return READ_INIT_NODE_FACTORY_INSTANCE;
        }

        public static ReadInitNode create() {
            return new ReadInitNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.ReadInitNode.class)
        static final class ReadInitNodeGen extends ReadInitNode {

            /**
             * Bit 0 marks the PythonModule case. Unlike the other nodes here, the field is not
             * volatile and there is no child, so specializing changes nothing but this int.
             */
            @CompilationFinal private int state_;

            private ReadInitNodeGen() {
            }

            /**
             * Passes only the module to setCompleter; no attribute reader is involved.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return setCompleter(moduleValue_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue);
            }

            /**
             * Takes no lock, since it inserts no child and only bit 0 of state_ changes. It sets
             * the bit and calls setCompleter, or throws when the operand is not a PythonModule.
             * The bit is set before the call, so it stays set even if setCompleter throws.
             */
            private PNone executeAndSpecialize(Object moduleValue) {
                int state = state_;
                if (moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    return setCompleter(moduleValue_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, moduleValue);
            }

            /**
             * UNINITIALIZED until bit 0 is set, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetHistoryLengthNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.GetHistoryLengthNode.class)
    static final class GetHistoryLengthNodeFactory implements NodeFactory<GetHistoryLengthNode> {

        /**
         * Singleton instance.
         */
        private static final GetHistoryLengthNodeFactory GET_HISTORY_LENGTH_NODE_FACTORY_INSTANCE = new GetHistoryLengthNodeFactory();

        private GetHistoryLengthNodeFactory() {
        }

        /**
         * Rejects any construction argument.
         */
        @Override
        public GetHistoryLengthNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GetHistoryLengthNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<GetHistoryLengthNode> getNodeClass() {
            return GetHistoryLengthNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * One operand, the module.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        static NodeFactory<GetHistoryLengthNode> getInstance() {
            return GET_HISTORY_LENGTH_NODE_FACTORY_INSTANCE;
        }

        public static GetHistoryLengthNode create() {
            return new GetHistoryLengthNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.GetHistoryLengthNode.class)
        static final class GetHistoryLengthNodeGen extends GetHistoryLengthNode {

            /**
             * Reader passed to setCompleter along with the module.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the PythonModule case. The field is volatile so readNode, which is
             * written first, is visible together with it.
             */
            @CompilationFinal private volatile int state_;

            private GetHistoryLengthNodeGen() {
            }

            /**
             * The int-typed variant has no implementation on this node, and any call fails via
             * shouldNotReachHere. A primitive int can never be a PythonModule, so it could not
             * match the only case anyway.
             */
            @Override
            protected int executeInt(VirtualFrame frameValue, int moduleValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * The fast path returns setCompleter's result as Object. The slow path declares int,
             * so on the first call the value reaches callers as a boxed Integer.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return setCompleter(moduleValue_, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue);
            }

            /**
             * Lock, check that the operand is a PythonModule, insert readNode, set bit 0, unlock,
             * then call. The int return type means setCompleter's result here must convert to int.
             */
            private int executeAndSpecialize(Object moduleValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    // A non-module operand throws while still locked; the finally block then
                    // unlocks because hasLock is still true.
                    if (!(moduleValue instanceof PythonModule)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, moduleValue);
                    }
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    lock.unlock();
                    hasLock = false;
                    return setCompleter(moduleValue_, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single case, so the cost is UNINITIALIZED and then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetHistoryLengthNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.SetHistoryLengthNode.class)
    static final class SetHistoryLengthNodeFactory implements NodeFactory<SetHistoryLengthNode> {

        /**
         * Singleton instance.
         */
        private static final SetHistoryLengthNodeFactory SET_HISTORY_LENGTH_NODE_FACTORY_INSTANCE = new SetHistoryLengthNodeFactory();

        private SetHistoryLengthNodeFactory() {
        }

        /**
         * Construction takes no arguments.
         */
        @Override
        public SetHistoryLengthNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return SetHistoryLengthNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetHistoryLengthNode> getNodeClass() {
            return SetHistoryLengthNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: the module and the new length.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<SetHistoryLengthNode> getInstance() {
            return SET_HISTORY_LENGTH_NODE_FACTORY_INSTANCE;
        }

        public static SetHistoryLengthNode create() {
            return new SetHistoryLengthNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.SetHistoryLengthNode.class)
        static final class SetHistoryLengthNodeGen extends SetHistoryLengthNode {

            /**
             * Reader shared by every call once the (PythonModule, int) case is active.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, int) case.
             */
            @CompilationFinal private volatile int state_;

            private SetHistoryLengthNodeGen() {
            }

            /**
             * The value must be a boxed Integer; a Long, Double or any other Number is not unboxed
             * here and goes to the slow path, where it fails too. For example, (module, 10)
             * matches when 10 arrives as Integer, but (module, 10L) throws.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, int) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if (valueValue instanceof Integer) {
                        int valueValue_ = (int) valueValue;
                        return setCompleter(moduleValue_, valueValue_, this.readNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, valueValue);
            }

            /**
             * Declares String, so setCompleter returns a String for this node. The order is the
             * same as elsewhere: both types checked, readNode inserted, bit 0 set, lock released,
             * then the call.
             */
            private String executeAndSpecialize(Object moduleValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (valueValue instanceof Integer) {
                            // Unboxes the Integer checked above; the instanceof test means this
                            // cast cannot fail or meet null.
                            int valueValue_ = (int) valueValue;
                            this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, int) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, valueValue_, this.readNode);
                        }
                    }
                    // Thrown with the lock held when either type check fails; the finally block
                    // releases it.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One case, so the cost is UNINITIALIZED and then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReplaceItemNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.ReplaceItemNode.class)
    static final class ReplaceItemNodeFactory implements NodeFactory<ReplaceItemNode> {

        /**
         * Singleton instance.
         */
        private static final ReplaceItemNodeFactory REPLACE_ITEM_NODE_FACTORY_INSTANCE = new ReplaceItemNodeFactory();

        private ReplaceItemNodeFactory() {
        }

        /**
         * Only an empty argument list is accepted.
         */
        @Override
        public ReplaceItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ReplaceItemNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ReplaceItemNode> getNodeClass() {
            return ReplaceItemNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Three operands: module, index and replacement value.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        static NodeFactory<ReplaceItemNode> getInstance() {
            return REPLACE_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static ReplaceItemNode create() {
            return new ReplaceItemNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.ReplaceItemNode.class)
        static final class ReplaceItemNodeGen extends ReplaceItemNode {

            /**
             * Reader for the PString value case (bit 0).
             */
            @Child private ReadAttributeFromObjectNode setCompleter0ReadNode;
            /**
             * Reader for the java.lang.String value case (bit 1). It is kept apart from the
             * PString reader so each case inserts and owns its own child.
             */
            @Child private ReadAttributeFromObjectNode setCompleter1ReadNode;
            /**
             * Bitmask of active cases: 0b1 for a PString value, 0b10 for a String value, 0b11 once
             * both have been seen.
             */
            @CompilationFinal private volatile int state_;

            private ReplaceItemNodeGen() {
            }

            /**
             * Entry for callers that already hold the index as a primitive int, so no Integer
             * check or unboxing is needed. The value is tested against PString first, then String,
             * each only if its bit is set. On a miss, the int is boxed for executeAndSpecialize,
             * which then checks it as an Integer.
             */
            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object moduleValue, int indexValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active executeWithInt(PythonModule, int, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if ((state & 0b1) != 0 /* is-active executeWithInt(PythonModule, int, PString) */ && valueValue instanceof PString) {
                        PString valueValue_ = (PString) valueValue;
                        return setCompleter(moduleValue_, indexValue, valueValue_, this.setCompleter0ReadNode);
                    }
                    if ((state & 0b10) != 0 /* is-active executeWithInt(PythonModule, int, String) */ && valueValue instanceof String) {
                        String valueValue_ = (String) valueValue;
                        return setCompleter(moduleValue_, indexValue, valueValue_, this.setCompleter1ReadNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, indexValue, valueValue);
            }

            /**
             * Object-typed entry, where the index must also be a boxed Integer. The case tests run
             * in the same order as in executeWithInt, so with both bits set a PString uses
             * setCompleter0ReadNode and a String uses setCompleter1ReadNode.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue, Object indexValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, int, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if (indexValue instanceof Integer) {
                        int indexValue_ = (int) indexValue;
                        if ((state & 0b1) != 0 /* is-active execute(PythonModule, int, PString) */ && valueValue instanceof PString) {
                            PString valueValue_ = (PString) valueValue;
                            return setCompleter(moduleValue_, indexValue_, valueValue_, this.setCompleter0ReadNode);
                        }
                        if ((state & 0b10) != 0 /* is-active execute(PythonModule, int, String) */ && valueValue instanceof String) {
                            String valueValue_ = (String) valueValue;
                            return setCompleter(moduleValue_, indexValue_, valueValue_, this.setCompleter1ReadNode);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, indexValue, valueValue);
            }

            /**
             * Runs under the tree lock and adds at most one case per call. Worked trace: a first
             * call with a PString sets state_ to 0b1. A later call with a String misses the fast
             * path, adds 0b10 and leaves state_ at 0b11, after which both kinds take the fast
             * path.
             */
            private String executeAndSpecialize(Object moduleValue, Object indexValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (indexValue instanceof Integer) {
                            int indexValue_ = (int) indexValue;
                            // PString is tested before String. A value matching neither, or a
                            // non-Integer index, skips both and reaches the throw.
                            if (valueValue instanceof PString) {
                                PString valueValue_ = (PString) valueValue;
                                // insert adopts the child before bit 0 is published, so a thread
                                // seeing the bit also sees this reader.
                                this.setCompleter0ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                                state_ = state = state | 0b1 /* add-active execute(PythonModule, int, PString) */;
                                lock.unlock();
                                hasLock = false;
                                return setCompleter(moduleValue_, indexValue_, valueValue_, this.setCompleter0ReadNode);
                            }
                            if (valueValue instanceof String) {
                                String valueValue_ = (String) valueValue;
                                // The String case works the same way: child first, then bit 1 ORed
                                // into whatever bits are already set.
                                this.setCompleter1ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                                state_ = state = state | 0b10 /* add-active execute(PythonModule, int, String) */;
                                lock.unlock();
                                hasLock = false;
                                return setCompleter(moduleValue_, indexValue_, valueValue_, this.setCompleter1ReadNode);
                            }
                        }
                    }
                    // All three operands are recorded, with three null node entries since none of
                    // them comes from a child node.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, moduleValue, indexValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * (state & state - 1) clears the lowest set bit, so it is 0 only when exactly one bit
             * is set. For state 0b10, 0b10 & 0b01 = 0, giving MONOMORPHIC. For 0b11, 0b11 & 0b10 =
             * 0b10, giving POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.DeleteItemNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.DeleteItemNode.class)
    static final class DeleteItemNodeFactory implements NodeFactory<DeleteItemNode> {

        /**
         * Singleton instance.
         */
        private static final DeleteItemNodeFactory DELETE_ITEM_NODE_FACTORY_INSTANCE = new DeleteItemNodeFactory();

        private DeleteItemNodeFactory() {
        }

        /**
         * No construction arguments are accepted.
         */
        @Override
        public DeleteItemNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return DeleteItemNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<DeleteItemNode> getNodeClass() {
            return DeleteItemNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and index.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<DeleteItemNode> getInstance() {
            return DELETE_ITEM_NODE_FACTORY_INSTANCE;
        }

        public static DeleteItemNode create() {
            return new DeleteItemNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.DeleteItemNode.class)
        static final class DeleteItemNodeGen extends DeleteItemNode {

            /**
             * Reader for the only case, set on first specialization.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, int) case.
             */
            @CompilationFinal private volatile int state_;

            private DeleteItemNodeGen() {
            }

            /**
             * The index has to be a boxed Integer. Other number types fall through to the slow
             * path and are rejected there.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object indexValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, int) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if (indexValue instanceof Integer) {
                        int indexValue_ = (int) indexValue;
                        return setCompleter(moduleValue_, indexValue_, this.readNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, indexValue);
            }

            /**
             * Declared String, matching setCompleter's result for this node. The order is: check
             * both operands, insert readNode, set bit 0, unlock, call.
             */
            private String executeAndSpecialize(Object moduleValue, Object indexValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (indexValue instanceof Integer) {
                            int indexValue_ = (int) indexValue;
                            this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, int) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, indexValue_, this.readNode);
                        }
                    }
                    // Reached with the lock held on any type mismatch; the finally block unlocks.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, indexValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED, then MONOMORPHIC for the one case.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.AddHistoryNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.AddHistoryNode.class)
    static final class AddHistoryNodeFactory implements NodeFactory<AddHistoryNode> {

        /**
         * Singleton instance.
         */
        private static final AddHistoryNodeFactory ADD_HISTORY_NODE_FACTORY_INSTANCE = new AddHistoryNodeFactory();

        private AddHistoryNodeFactory() {
        }

        /**
         * Only the empty argument list is accepted.
         */
        @Override
        public AddHistoryNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return AddHistoryNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<AddHistoryNode> getNodeClass() {
            return AddHistoryNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and the line to add.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<AddHistoryNode> getInstance() {
            return ADD_HISTORY_NODE_FACTORY_INSTANCE;
        }

        public static AddHistoryNode create() {
            return new AddHistoryNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.AddHistoryNode.class)
        static final class AddHistoryNodeGen extends AddHistoryNode {

            /**
             * Reader for the PString line case (bit 0).
             */
            @Child private ReadAttributeFromObjectNode addHistory0ReadNode;
            /**
             * Reader for the java.lang.String line case (bit 1).
             */
            @Child private ReadAttributeFromObjectNode addHistory1ReadNode;
            /**
             * 0b1 once a PString line has been seen, 0b10 for a String line, and both bits after
             * both kinds.
             */
            @CompilationFinal private volatile int state_;

            private AddHistoryNodeGen() {
            }

            /**
             * Dispatches on the line's runtime class, PString first. Each branch is taken only
             * when its own bit is set, so a String arriving while only bit 0 is set drops to the
             * slow path to add bit 1.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object stringValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if ((state & 0b1) != 0 /* is-active execute(PythonModule, PString) */ && stringValue instanceof PString) {
                        PString stringValue_ = (PString) stringValue;
                        return addHistory(moduleValue_, stringValue_, this.addHistory0ReadNode);
                    }
                    if ((state & 0b10) != 0 /* is-active execute(PythonModule, String) */ && stringValue instanceof String) {
                        String stringValue_ = (String) stringValue;
                        return addHistory(moduleValue_, stringValue_, this.addHistory1ReadNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, stringValue);
            }

            /**
             * Locked specialization. For a module with a PString line, it inserts
             * addHistory0ReadNode and sets bit 0; with a String line, it inserts
             * addHistory1ReadNode and sets bit 1. The declared PNone return is addHistory's result
             * for both kinds.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object stringValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (stringValue instanceof PString) {
                            PString stringValue_ = (PString) stringValue;
                            this.addHistory0ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, PString) */;
                            lock.unlock();
                            hasLock = false;
                            return addHistory(moduleValue_, stringValue_, this.addHistory0ReadNode);
                        }
                        if (stringValue instanceof String) {
                            String stringValue_ = (String) stringValue;
                            this.addHistory1ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b10 /* add-active execute(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return addHistory(moduleValue_, stringValue_, this.addHistory1ReadNode);
                        }
                    }
                    // Any other line type, or a non-module first operand, ends here with both
                    // values in the exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, stringValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One bit set means MONOMORPHIC and two mean POLYMORPHIC; for example, state 0b01
             * gives 0b01 & 0b00 = 0.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ReadHistoryFileNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.ReadHistoryFileNode.class)
    static final class ReadHistoryFileNodeFactory implements NodeFactory<ReadHistoryFileNode> {

        /**
         * Singleton instance.
         */
        private static final ReadHistoryFileNodeFactory READ_HISTORY_FILE_NODE_FACTORY_INSTANCE = new ReadHistoryFileNodeFactory();

        private ReadHistoryFileNodeFactory() {
        }

        /**
         * Only an empty argument array is accepted.
         */
        @Override
        public ReadHistoryFileNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ReadHistoryFileNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ReadHistoryFileNode> getNodeClass() {
            return ReadHistoryFileNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and filename.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<ReadHistoryFileNode> getInstance() {
            return READ_HISTORY_FILE_NODE_FACTORY_INSTANCE;
        }

        public static ReadHistoryFileNode create() {
            return new ReadHistoryFileNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.ReadHistoryFileNode.class)
        static final class ReadHistoryFileNodeGen extends ReadHistoryFileNode {

            /**
             * Reader for a filename given as a PString (bit 0).
             */
            @Child private ReadAttributeFromObjectNode setCompleter0ReadNode;
            /**
             * Reader for a filename given as a java.lang.String (bit 1).
             */
            @Child private ReadAttributeFromObjectNode setCompleter1ReadNode;
            /**
             * Active-case bitmask: 0b1 for PString and 0b10 for String.
             */
            @CompilationFinal private volatile int state_;

            private ReadHistoryFileNodeGen() {
            }

            /**
             * Fast path per filename class, with PString checked before String. A filename of any
             * other class, null included, is not matched and ends in
             * UnsupportedSpecializationException on the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object filenameValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if ((state & 0b1) != 0 /* is-active execute(PythonModule, PString) */ && filenameValue instanceof PString) {
                        PString filenameValue_ = (PString) filenameValue;
                        return setCompleter(moduleValue_, filenameValue_, this.setCompleter0ReadNode);
                    }
                    if ((state & 0b10) != 0 /* is-active execute(PythonModule, String) */ && filenameValue instanceof String) {
                        String filenameValue_ = (String) filenameValue;
                        return setCompleter(moduleValue_, filenameValue_, this.setCompleter1ReadNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, filenameValue);
            }

            /**
             * Inserts the reader for the matching filename class, sets its bit, unlocks, then
             * calls setCompleter, whose result here is a PNone.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object filenameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (filenameValue instanceof PString) {
                            PString filenameValue_ = (PString) filenameValue;
                            this.setCompleter0ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, PString) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, filenameValue_, this.setCompleter0ReadNode);
                        }
                        if (filenameValue instanceof String) {
                            String filenameValue_ = (String) filenameValue;
                            this.setCompleter1ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b10 /* add-active execute(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, filenameValue_, this.setCompleter1ReadNode);
                        }
                    }
                    // Thrown with the lock still held when no case fits; the finally block
                    // releases it.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, filenameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED with no bits, MONOMORPHIC with one, and POLYMORPHIC once both filename
             * kinds have been seen.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.WriteHistoryFileNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.WriteHistoryFileNode.class)
    static final class WriteHistoryFileNodeFactory implements NodeFactory<WriteHistoryFileNode> {

        /**
         * Singleton instance.
         */
        private static final WriteHistoryFileNodeFactory WRITE_HISTORY_FILE_NODE_FACTORY_INSTANCE = new WriteHistoryFileNodeFactory();

        private WriteHistoryFileNodeFactory() {
        }

        /**
         * Rejects any construction argument.
         */
        @Override
        public WriteHistoryFileNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return WriteHistoryFileNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<WriteHistoryFileNode> getNodeClass() {
            return WriteHistoryFileNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and filename.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<WriteHistoryFileNode> getInstance() {
            return WRITE_HISTORY_FILE_NODE_FACTORY_INSTANCE;
        }

        public static WriteHistoryFileNode create() {
            return new WriteHistoryFileNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.WriteHistoryFileNode.class)
        static final class WriteHistoryFileNodeGen extends WriteHistoryFileNode {

            /**
             * Reader for the PString filename case.
             */
            @Child private ReadAttributeFromObjectNode setCompleter0ReadNode;
            /**
             * Reader for the String filename case.
             */
            @Child private ReadAttributeFromObjectNode setCompleter1ReadNode;
            /**
             * Bitmask: bit 0 for PString, bit 1 for String.
             */
            @CompilationFinal private volatile int state_;

            private WriteHistoryFileNodeGen() {
            }

            /**
             * PString is tested before String, each only with its bit set. A miss leaves compiled
             * code and specializes.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object filenameValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, Object) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if ((state & 0b1) != 0 /* is-active execute(PythonModule, PString) */ && filenameValue instanceof PString) {
                        PString filenameValue_ = (PString) filenameValue;
                        return setCompleter(moduleValue_, filenameValue_, this.setCompleter0ReadNode);
                    }
                    if ((state & 0b10) != 0 /* is-active execute(PythonModule, String) */ && filenameValue instanceof String) {
                        String filenameValue_ = (String) filenameValue;
                        return setCompleter(moduleValue_, filenameValue_, this.setCompleter1ReadNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, filenameValue);
            }

            /**
             * Adds the case matching the filename's class under the lock. A later call with the
             * other class adds the other bit, for example 0b10 and then 0b11.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object filenameValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (filenameValue instanceof PString) {
                            PString filenameValue_ = (PString) filenameValue;
                            this.setCompleter0ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, PString) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, filenameValue_, this.setCompleter0ReadNode);
                        }
                        if (filenameValue instanceof String) {
                            String filenameValue_ = (String) filenameValue;
                            this.setCompleter1ReadNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b10 /* add-active execute(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, filenameValue_, this.setCompleter1ReadNode);
                        }
                    }
                    // No case fits this operand pair, and both values go into the exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, filenameValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * The cost follows the number of set bits: none, one or two.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else if ((state & state - 1) == 0 /* is-single active */) {
                    return NodeCost.MONOMORPHIC;
                } else {
                    return NodeCost.POLYMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.ClearNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.ClearNode.class)
    static final class ClearNodeFactory implements NodeFactory<ClearNode> {

        /**
         * Singleton instance.
         */
        private static final ClearNodeFactory CLEAR_NODE_FACTORY_INSTANCE = new ClearNodeFactory();

        private ClearNodeFactory() {
        }

        /**
         * No construction arguments are accepted.
         */
        @Override
        public ClearNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return ClearNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<ClearNode> getNodeClass() {
            return ClearNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * A single operand, the module.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        static NodeFactory<ClearNode> getInstance() {
            return CLEAR_NODE_FACTORY_INSTANCE;
        }

        public static ClearNode create() {
            return new ClearNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.ClearNode.class)
        static final class ClearNodeGen extends ClearNode {

            /**
             * Reader passed to setCompleter with the module.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the PythonModule case; the field is volatile so readNode is published
             * with it.
             */
            @CompilationFinal private volatile int state_;

            private ClearNodeGen() {
            }

            /**
             * Fast path while bit 0 is set and the operand is a module; otherwise it invalidates
             * compiled code and specializes.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return setCompleter(moduleValue_, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue);
            }

            /**
             * Lock, check, insert readNode, set bit 0, unlock, then call setCompleter, whose
             * result here is a PNone. A non-module operand throws with the lock held, and the
             * finally block releases it.
             */
            private PNone executeAndSpecialize(Object moduleValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(moduleValue instanceof PythonModule)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, moduleValue);
                    }
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    lock.unlock();
                    hasLock = false;
                    return setCompleter(moduleValue_, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.InsertTextNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.InsertTextNode.class)
    static final class InsertTextNodeFactory implements NodeFactory<InsertTextNode> {

        /**
         * Singleton instance.
         */
        private static final InsertTextNodeFactory INSERT_TEXT_NODE_FACTORY_INSTANCE = new InsertTextNodeFactory();

        private InsertTextNodeFactory() {
        }

        /**
         * Takes no construction arguments.
         */
        @Override
        public InsertTextNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return InsertTextNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<InsertTextNode> getNodeClass() {
            return InsertTextNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * A single operand.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        static NodeFactory<InsertTextNode> getInstance() {
            return INSERT_TEXT_NODE_FACTORY_INSTANCE;
        }

        public static InsertTextNode create() {
            return new InsertTextNodeGen();
        }

        /**
         * Has no state and no children: nothing is specialized or inserted, so the node is fully
         * set up at construction.
         */
        @GeneratedBy(ReadlineModuleBuiltins.InsertTextNode.class)
        static final class InsertTextNodeGen extends InsertTextNode {

            private InsertTextNodeGen() {
            }

            /**
             * Forwards the operand as any Object without a check, so handling of its type, null
             * included, is left to setCompleter.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                return setCompleter(moduleValue);
            }

            /**
             * Always MONOMORPHIC, as there is no uninitialized state to report.
             */
            @Override
            public NodeCost getCost() {
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.RedisplayNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.RedisplayNode.class)
    static final class RedisplayNodeFactory implements NodeFactory<RedisplayNode> {

        /**
         * Singleton instance.
         */
        private static final RedisplayNodeFactory REDISPLAY_NODE_FACTORY_INSTANCE = new RedisplayNodeFactory();

        private RedisplayNodeFactory() {
        }

        /**
         * Needs exactly one argument, which must be null or a ReadArgumentNode[]. A null passes
         * both the check and the cast, giving create a null array. Zero or two arguments, or any
         * other type, throw.
         */
        @Override
        public RedisplayNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return RedisplayNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<RedisplayNode> getNodeClass() {
            return RedisplayNode.class;
        }

        /**
         * One constructor signature, taking a ReadArgumentNode[].
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * Empty, because execute takes no operands.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList();
        }

        static NodeFactory<RedisplayNode> getInstance() {
            return REDISPLAY_NODE_FACTORY_INSTANCE;
        }

        /**
         * The array is handed to the node constructor, which does not keep it.
         */
        public static RedisplayNode create(ReadArgumentNode[] argumentNodes) {
            return new RedisplayNodeGen(argumentNodes);
        }

        @GeneratedBy(ReadlineModuleBuiltins.RedisplayNode.class)
        static final class RedisplayNodeGen extends RedisplayNode {

            /**
             * Ignores the passed array; the node holds no argument children.
             */
            private RedisplayNodeGen(ReadArgumentNode[] arguments) {
            }

            /**
             * No operands and no specialization: every call goes straight to setCompleter.
             */
            @Override
            public Object execute(VirtualFrame frameValue) {
                return setCompleter();
            }

            @Override
            public NodeCost getCost() {
                // Constant MONOMORPHIC.
                return NodeCost.MONOMORPHIC;
            }

            /**
             * Returns a new empty array on each call, consistent with the node holding no argument
             * children.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {};
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetAutoHistoryNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.GetAutoHistoryNode.class)
    static final class GetAutoHistoryNodeFactory implements NodeFactory<GetAutoHistoryNode> {

        /**
         * Singleton instance.
         */
        private static final GetAutoHistoryNodeFactory GET_AUTO_HISTORY_NODE_FACTORY_INSTANCE = new GetAutoHistoryNodeFactory();

        private GetAutoHistoryNodeFactory() {
        }

        /**
         * Only an empty argument list is accepted.
         */
        @Override
        public GetAutoHistoryNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return GetAutoHistoryNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<GetAutoHistoryNode> getNodeClass() {
            return GetAutoHistoryNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * A single operand, the module.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        static NodeFactory<GetAutoHistoryNode> getInstance() {
            return GET_AUTO_HISTORY_NODE_FACTORY_INSTANCE;
        }

        public static GetAutoHistoryNode create() {
            return new GetAutoHistoryNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.GetAutoHistoryNode.class)
        static final class GetAutoHistoryNodeGen extends GetAutoHistoryNode {

            /**
             * Reader passed to setCompleter once the module case is active.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the PythonModule case.
             */
            @CompilationFinal private volatile int state_;

            private GetAutoHistoryNodeGen() {
            }

            /**
             * The boolean-, int-, double- and long-operand variants of executeBool have no
             * implementation here, and each fails via shouldNotReachHere. A primitive can never be
             * a PythonModule, so execute with an Object operand is the only working entry.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean moduleValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int moduleValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double moduleValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long moduleValue) {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Fast path when bit 0 is set and the operand is a module. The slow path returns
             * boolean, so the first call's result reaches callers boxed as a Boolean.
             */
            @Override
            protected Object execute(VirtualFrame frameValue, Object moduleValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    return setCompleter(moduleValue_, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue);
            }

            /**
             * Locked specialization in the usual order. It declares boolean, so setCompleter's
             * result here must convert to boolean.
             */
            private boolean executeAndSpecialize(Object moduleValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(moduleValue instanceof PythonModule)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, moduleValue);
                    }
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    lock.unlock();
                    hasLock = false;
                    return setCompleter(moduleValue_, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetAutoHistoryNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.SetAutoHistoryNode.class)
    static final class SetAutoHistoryNodeFactory implements NodeFactory<SetAutoHistoryNode> {

        /**
         * Singleton instance.
         */
        private static final SetAutoHistoryNodeFactory SET_AUTO_HISTORY_NODE_FACTORY_INSTANCE = new SetAutoHistoryNodeFactory();

        private SetAutoHistoryNodeFactory() {
        }

        /**
         * No construction arguments are accepted.
         */
        @Override
        public SetAutoHistoryNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return SetAutoHistoryNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetAutoHistoryNode> getNodeClass() {
            return SetAutoHistoryNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and flag.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<SetAutoHistoryNode> getInstance() {
            return SET_AUTO_HISTORY_NODE_FACTORY_INSTANCE;
        }

        public static SetAutoHistoryNode create() {
            return new SetAutoHistoryNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.SetAutoHistoryNode.class)
        static final class SetAutoHistoryNodeGen extends SetAutoHistoryNode {

            /**
             * Reader used once the (PythonModule, boolean) case is active.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, boolean) case.
             */
            @CompilationFinal private volatile int state_;

            private SetAutoHistoryNodeGen() {
            }

            /**
             * The flag must be a boxed Boolean. An Integer 0 or 1, for instance, is not treated as
             * a flag and fails on the slow path.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object booleanValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, boolean) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if (booleanValue instanceof Boolean) {
                        boolean booleanValue_ = (boolean) booleanValue;
                        return setCompleter(moduleValue_, booleanValue_, this.readNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, booleanValue);
            }

            /**
             * Checks both operands, inserts readNode, sets bit 0, releases the lock and calls. Any
             * mismatch throws below while the lock is still held.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object booleanValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (booleanValue instanceof Boolean) {
                            boolean booleanValue_ = (boolean) booleanValue;
                            this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, boolean) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleter(moduleValue_, booleanValue_, this.readNode);
                        }
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, booleanValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Single case: UNINITIALIZED, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.SetCompleterDelimsNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.SetCompleterDelimsNode.class)
    static final class SetCompleterDelimsNodeFactory implements NodeFactory<SetCompleterDelimsNode> {

        /**
         * Singleton instance.
         */
        private static final SetCompleterDelimsNodeFactory SET_COMPLETER_DELIMS_NODE_FACTORY_INSTANCE = new SetCompleterDelimsNodeFactory();

        private SetCompleterDelimsNodeFactory() {
        }

        /**
         * Only an empty argument array is accepted.
         */
        @Override
        public SetCompleterDelimsNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return SetCompleterDelimsNodeFactory.create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SetCompleterDelimsNode> getNodeClass() {
            return SetCompleterDelimsNode.class;
        }

        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        /**
         * Two operands: module and delimiter string.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        static NodeFactory<SetCompleterDelimsNode> getInstance() {
            return SET_COMPLETER_DELIMS_NODE_FACTORY_INSTANCE;
        }

        public static SetCompleterDelimsNode create() {
            return new SetCompleterDelimsNodeGen();
        }

        @GeneratedBy(ReadlineModuleBuiltins.SetCompleterDelimsNode.class)
        static final class SetCompleterDelimsNodeGen extends SetCompleterDelimsNode {

            /**
             * Reader handed to setCompleterDelims.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Bit 0 marks the (PythonModule, String) case.
             */
            @CompilationFinal private volatile int state_;

            private SetCompleterDelimsNodeGen() {
            }

            /**
             * Only a java.lang.String delimiter value is matched. A PString goes to the slow path
             * and is rejected there.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object moduleValue, Object valueValue) {
                int state = state_;
                if (state != 0 /* is-active execute(PythonModule, String) */ && moduleValue instanceof PythonModule) {
                    PythonModule moduleValue_ = (PythonModule) moduleValue;
                    if (valueValue instanceof String) {
                        String valueValue_ = (String) valueValue;
                        return setCompleterDelims(moduleValue_, valueValue_, this.readNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(moduleValue, valueValue);
            }

            /**
             * Usual locked order; the result of setCompleterDelims here is a PNone.
             */
            private PNone executeAndSpecialize(Object moduleValue, Object valueValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (moduleValue instanceof PythonModule) {
                        PythonModule moduleValue_ = (PythonModule) moduleValue;
                        if (valueValue instanceof String) {
                            String valueValue_ = (String) valueValue;
                            this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                            state_ = state = state | 0b1 /* add-active execute(PythonModule, String) */;
                            lock.unlock();
                            hasLock = false;
                            return setCompleterDelims(moduleValue_, valueValue_, this.readNode);
                        }
                    }
                    // Thrown with the lock held; the finally block unlocks.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, moduleValue, valueValue);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One case only, so the cost is UNINITIALIZED and then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

    /**
     * Factory class for com.oracle.graal.python.builtins.modules.ReadlineModuleBuiltins.GetCompleterDelimsNode
     */
    @GeneratedBy(ReadlineModuleBuiltins.GetCompleterDelimsNode.class)
    static final class GetCompleterDelimsNodeFactory implements NodeFactory<GetCompleterDelimsNode> {

        /**
         * Singleton instance.
         */
        private static final GetCompleterDelimsNodeFactory GET_COMPLETER_DELIMS_NODE_FACTORY_INSTANCE = new GetCompleterDelimsNodeFactory();

        private GetCompleterDelimsNodeFactory() {
        }

        /**
         * Requires exactly one argument that is null or a ReadArgumentNode[]. The constructor
         * takes the array's first element as the operand child.
         */
        @Override
        public GetCompleterDelimsNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return GetCompleterDelimsNodeFactory.create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<GetCompleterDelimsNode> getNodeClass() {
            return GetCompleterDelimsNode.class;
        }

        /**
         * One constructor signature, taking a ReadArgumentNode[].
         */
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        /**
         * One operand, produced by a ReadArgumentNode child instead of being passed to execute.
         */
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        static NodeFactory<GetCompleterDelimsNode> getInstance() {
            return GET_COMPLETER_DELIMS_NODE_FACTORY_INSTANCE;
        }

        /**
         * Passes the array to the constructor, which keeps only element 0.
         */
        public static GetCompleterDelimsNode create(ReadArgumentNode[] argumentNodes) {
            return new GetCompleterDelimsNodeGen(argumentNodes);
        }

        @GeneratedBy(ReadlineModuleBuiltins.GetCompleterDelimsNode.class)
        static final class GetCompleterDelimsNodeGen extends GetCompleterDelimsNode {

            /**
             * Reader passed to getCompleterDelims; it is inserted on first specialization.
             */
            @Child private ReadAttributeFromObjectNode readNode;
            /**
             * Child that yields the module operand from the frame on each execute.
             */
            @Child private ReadArgumentNode argumentNode;
            /**
             * Bit 0 marks the PythonModule case; the field is volatile so readNode is visible
             * together with it.
             */
            @CompilationFinal private volatile int state_;

            private GetCompleterDelimsNodeGen(ReadArgumentNode[] arguments) {
                // Keeps element 0 when the array is non-null and non-empty, and drops any further
                // elements. A null or empty array leaves argumentNode null.
                this.argumentNode = arguments != null && 0 < arguments.length ? (ReadArgumentNode) arguments[0] : null;
            }

            /**
             * Returns a new one-element array wrapping the stored child on each call.
             */
            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {this.argumentNode};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // The local state_ shadows the field, so the check below uses the snapshot taken
                // at entry.
                int state_ = this.state_;
                // Evaluates the child once per call and passes that same value to the slow path,
                // so the argument is never read twice.
                Object argumentValue = argumentNode.execute(frameValue);
                if (state_ != 0 /* is-active execute(PythonModule) */ && argumentValue instanceof PythonModule) {
                    PythonModule argumentValue_ = (PythonModule) argumentValue;
                    return getCompleterDelims(argumentValue_, this.readNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(argumentValue);
            }

            /**
             * Usual locked order: check, insert readNode, set bit 0, unlock, then call
             * getCompleterDelims.
             */
            private Object executeAndSpecialize(Object argumentValue) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                int state = state_;
                try {
                    if (!(argumentValue instanceof PythonModule)) {
                        // Unlike the parameter-based nodes, the node array names the actual child
                        // that produced the rejected value.
                        throw new UnsupportedSpecializationException(this, new Node[] {this.argumentNode}, argumentValue);
                    }
                    PythonModule argumentValue_ = (PythonModule) argumentValue;
                    this.readNode = this.insert((ReadAttributeFromObjectNode) ReadAttributeFromObjectNode.create());
                    state_ = state = state | 0b1 /* add-active execute(PythonModule) */;
                    lock.unlock();
                    hasLock = false;
                    return getCompleterDelims(argumentValue_, this.readNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * UNINITIALIZED, then MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

        }
    }

}
