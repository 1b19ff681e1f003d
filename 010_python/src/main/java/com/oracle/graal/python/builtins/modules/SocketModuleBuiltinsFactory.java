/*
 * Builds the socket module's built-in nodes and lists the factories that create them. Each nested
 * factory is a singleton whose createNode checks the argument shape and passes it to a static
 * create method. Each node either reads its arguments through ReadArgumentNode children or
 * receives them as execute parameters, then picks an inherited implementation method by the
 * runtime types of those values. Most nodes record in an int bitset which cases they have seen.
 * execute tries only the recorded cases; on a miss, executeAndSpecialize adds a bit, sometimes
 * inserts helper child nodes, and calls the implementation, while getCost reports how many bits
 * are set.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.bytes.BytesNodes;
import com.oracle.graal.python.builtins.objects.bytes.PBytes;
import com.oracle.graal.python.builtins.objects.common.SequenceStorageNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.str.PString;
import com.oracle.graal.python.builtins.objects.tuple.PTuple;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.nodes.util.CastToJavaStringNode;
import com.oracle.truffle.api.CompilerDirectives;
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
 * Container for one NodeFactory per socket builtin; nothing here keeps mutable state except the
 * per-node state_ fields and child slots inside the nested node classes.
 */
@GeneratedBy(SocketModuleBuiltins.class)
public final class SocketModuleBuiltinsFactory {

    /**
     * Returns a new fixed-size list of thirteen singleton factories on each call. The last four
     * factories are package-private classes, but they are exposed here through the public
     * NodeFactory interface, so callers outside the package can still create those nodes.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        // The order of the list follows the order of the nested factory classes below; nothing in
        // this class looks anything up by position.
        return Arrays.asList(SocketNodeFactory.getInstance(), GetHostnameNodeFactory.getInstance(),
                GetHostByAddrNodeFactory.getInstance(), GetHostByNameNodeFactory.getInstance(),
                GetServByNameNodeFactory.getInstance(), GetServByPortNodeFactory.getInstance(),
                GetNameInfoNodeFactory.getInstance(), GetAddrInfoNodeFactory.getInstance(),
                moduleCloseNodeFactory.getInstance(), InetAtoNNodeFactory.getInstance(),
                InetNtoANodeFactory.getInstance(), InetPtoNNodeFactory.getInstance(), InetNtoPNodeFactory.getInstance());
    }

    /**
     * Creates SocketNode instances that take five positional arguments, each read by its own
     * ReadArgumentNode child.
     */
    @GeneratedBy(SocketModuleBuiltins.SocketNode.class)
    public static final class SocketNodeFactory implements NodeFactory<SocketModuleBuiltins.SocketNode> {

        @Override
        public SocketModuleBuiltins.SocketNode createNode(Object... arguments) {
            // The only accepted call shape is a single argument that is null or a
            // ReadArgumentNode[]. A null array is let through and produces a node whose five
            // children are all null.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                // Any other shape, such as no arguments, two arguments or a single non-array
                // value, is rejected here before any node is built.
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.SocketNode> getNodeClass() {
            return SocketModuleBuiltins.SocketNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Five entries, one per child field of SocketNodeGen, in the same positional order as
            // arguments0Node_ to arguments4Node_.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor signature: the one ReadArgumentNode[] parameter taken by
            // create.
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.SocketNode> getInstance() {
            return SOCKET_NODE_FACTORY_INSTANCE;
        }

        /**
         * Created eagerly when the class is initialised; the private constructor below keeps it
         * the only instance, so getInstance always returns the same object.
         */
        private static final SocketNodeFactory SOCKET_NODE_FACTORY_INSTANCE = new SocketNodeFactory();

        private SocketNodeFactory() {
        }

        /**
         * Direct entry point that skips the shape check done by createNode.
         */
        public static SocketModuleBuiltins.SocketNode create(ReadArgumentNode[] arguments) {
            return new SocketNodeGen(arguments);
        }

        /**
         * Chooses among six socket overloads according to which of arguments 1 to 4 are the
         * no-value marker. Argument 0 is never inspected and is passed through unchanged to every
         * overload.
         */
        @GeneratedBy(SocketModuleBuiltins.SocketNode.class)
        public static final class SocketNodeGen extends SocketModuleBuiltins.SocketNode {

            /**
             * The five readers are evaluated in field order on every call, and their results are
             * the values all dispatch checks are made on.
             */
            @Child private ReadArgumentNode arguments0Node_;
            @Child private ReadArgumentNode arguments1Node_;
            @Child private ReadArgumentNode arguments2Node_;
            @Child private ReadArgumentNode arguments3Node_;
            @Child private ReadArgumentNode arguments4Node_;
            /**
             * Bit layout, one bit per case: 0 means arguments 1 to 4 are all absent; 1 means only
             * argument 4 is present; 2 means only argument 1; 3 means arguments 1 and 2; 4 means
             * arguments 1 to 3; 5 means all four are present. The field is volatile because the
             * slow path writes it under the node lock while execute reads it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Each cast helper belongs to the case with the same digit in its name (socket1Cast to
             * bit 1, and so on up to socket5Cast and bit 5). Case 0 needs no cast, and a helper
             * stays null until its case is first taken.
             */
            @Child private CastToJavaIntExactNode socket1Cast;
            @Child private CastToJavaIntExactNode socket2Cast;
            @Child private CastToJavaIntExactNode socket3Cast;
            @Child private CastToJavaIntExactNode socket4Cast;
            @Child private CastToJavaIntExactNode socket5Cast;

            private SocketNodeGen(ReadArgumentNode[] arguments) {
                // When the array is null or shorter than five, the missing positions are left as
                // null children rather than raising an error at construction time.
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3Node_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4Node_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new array on every call, so callers may not rely on getting the same
                // array back twice.
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_, arguments2Node_, arguments3Node_, arguments4Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                // Reads the state once into a local variable so that every check below uses the
                // same snapshot, even if another thread adds bits while this call is running.
                int state_0 = state_;
                // All five arguments are read before any dispatch, in order 0 to 4, so each reader
                // runs exactly once per call whichever case ends up matching.
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                Object arguments1Value_ = this.arguments1Node_.execute(frame);
                Object arguments2Value_ = this.arguments2Node_.execute(frame);
                Object arguments3Value_ = this.arguments3Node_.execute(frame);
                Object arguments4Value_ = this.arguments4Node_.execute(frame);
                // A zero state means no case has been recorded yet, so control goes straight to
                // the slow path below.
                if (state_0 != 0) {
                    // Mask 0b1111 covers cases 0 to 3, which are the only cases where argument 3
                    // must be PNone. The instanceof test is done once here and the narrowed value
                    // is shared by all four of them.
                    if ((state_0 & 0b1111) != 0 && arguments3Value_ instanceof PNone) {
                        PNone arguments3Value__ = (PNone)arguments3Value_;
                        // Cases 0 to 2 additionally need argument 2 to be PNone.
                        if ((state_0 & 0b111) != 0 && arguments2Value_ instanceof PNone) {
                            PNone arguments2Value__ = (PNone)arguments2Value_;
                            // Cases 0 and 1 additionally need argument 1 to be PNone. Argument 4
                            // is narrowed only for case 0, because case 1 accepts any present
                            // value in that position.
                            if ((state_0 & 0b11) != 0 && arguments1Value_ instanceof PNone) {
                                PNone arguments1Value__ = (PNone)arguments1Value_;
                                if ((state_0 & 0b1) != 0 && arguments4Value_ instanceof PNone) {
                                    PNone arguments4Value__ = (PNone)arguments4Value_;
                                    // The isNoValue guards are checked again after the PNone tests
                                    // because being a PNone is not the same as being the no-value
                                    // marker. A PNone that fails isNoValue drops to the next case,
                                    // or in the end to the slow path.
                                    if (PGuards.isNoValue(arguments1Value__) && PGuards.isNoValue(arguments2Value__) && PGuards.isNoValue(arguments3Value__) && PGuards.isNoValue(arguments4Value__)) {
                                        return socket(arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value__);
                                    }
                                }
                                // Case 1 passes argument 4 untyped, together with the frame and
                                // socket1Cast, to the overload that converts it.
                                if ((state_0 & 0b10) != 0) {
                                    if (PGuards.isNoValue(arguments1Value__) && PGuards.isNoValue(arguments2Value__) && PGuards.isNoValue(arguments3Value__) && !(PGuards.isNoValue(arguments4Value_))) {
                                        return socket(frame, arguments0Value_, arguments1Value__, arguments2Value__, arguments3Value__, arguments4Value_, this.socket1Cast);
                                    }
                                }
                            }
                            // Case 2 requires argument 1 to be present while arguments 2 to 4 are
                            // absent. Argument 1 is passed untyped, together with socket2Cast.
                            if ((state_0 & 0b100) != 0 && arguments4Value_ instanceof PNone) {
                                PNone arguments4Value__ = (PNone)arguments4Value_;
                                if (!(PGuards.isNoValue(arguments1Value_)) && PGuards.isNoValue(arguments2Value__) && PGuards.isNoValue(arguments3Value__) && PGuards.isNoValue(arguments4Value__)) {
                                    return socket(arguments0Value_, arguments1Value_, arguments2Value__, arguments3Value__, arguments4Value__, this.socket2Cast);
                                }
                            }
                        }
                        // Case 3 sits outside the argument-2 block because here argument 2 must be
                        // present and so need not be a PNone.
                        if ((state_0 & 0b1000) != 0 && arguments4Value_ instanceof PNone) {
                            PNone arguments4Value__ = (PNone)arguments4Value_;
                            if (!(PGuards.isNoValue(arguments1Value_)) && !(PGuards.isNoValue(arguments2Value_)) && PGuards.isNoValue(arguments3Value__) && PGuards.isNoValue(arguments4Value__)) {
                                return socket(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value__, arguments4Value__, this.socket3Cast);
                            }
                        }
                    }
                    // Cases 4 and 5 do not require argument 3 to be a PNone, so they are tested
                    // outside the argument-3 block whenever either of their bits is set.
                    if ((state_0 & 0b110000) != 0) {
                        if ((state_0 & 0b10000) != 0 && arguments4Value_ instanceof PNone) {
                            PNone arguments4Value__ = (PNone)arguments4Value_;
                            if (!(PGuards.isNoValue(arguments1Value_)) && !(PGuards.isNoValue(arguments2Value_)) && !(PGuards.isNoValue(arguments3Value_)) && PGuards.isNoValue(arguments4Value__)) {
                                return socket(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value__, this.socket4Cast);
                            }
                        }
                        // Case 5 is the only branch besides case 1 that passes the frame, and it
                        // is reached only when none of arguments 1 to 4 is the no-value marker.
                        if ((state_0 & 0b100000) != 0) {
                            if (!(PGuards.isNoValue(arguments1Value_)) && !(PGuards.isNoValue(arguments2Value_)) && !(PGuards.isNoValue(arguments3Value_)) && !(PGuards.isNoValue(arguments4Value_))) {
                                return socket(frame, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, this.socket5Cast);
                            }
                        }
                    }
                }
                // Reached when no recorded case matches the current values. This leaves compiled
                // code and invalidates it, so the bit added by executeAndSpecialize takes effect
                // in any later compilation.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
            }

            /**
             * Takes the node lock while it tests the values, inserts a cast helper and updates the
             * state. It releases the lock before calling the implementation, so the socket call
             * itself runs unlocked. The finally block unlocks only if the lock is still held,
             * which covers the exception at the end of the method.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reads the state again under the lock. Bits are only ever ORed in and never
                    // cleared, so cases recorded earlier stay active after a new one is added.
                    int state_0 = state_;
                    if (arguments3Value instanceof PNone) {
                        PNone arguments3Value_ = (PNone)arguments3Value;
                        if (arguments2Value instanceof PNone) {
                            PNone arguments2Value_ = (PNone)arguments2Value;
                            if (arguments1Value instanceof PNone) {
                                PNone arguments1Value_ = (PNone)arguments1Value;
                                if (arguments4Value instanceof PNone) {
                                    PNone arguments4Value_ = (PNone)arguments4Value;
                                    if (PGuards.isNoValue(arguments1Value_) && PGuards.isNoValue(arguments2Value_) && PGuards.isNoValue(arguments3Value_) && PGuards.isNoValue(arguments4Value_)) {
                                        // Case 0 inserts no helper. The state is written before
                                        // the lock is released, so a thread that next takes the
                                        // lock sees this bit.
                                        state_ = state_0 = state_0 | 0b1;
                                        lock.unlock();
                                        hasLock = false;
                                        return socket(arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_);
                                    }
                                }
                                if (PGuards.isNoValue(arguments1Value_) && PGuards.isNoValue(arguments2Value_) && PGuards.isNoValue(arguments3Value_) && !(PGuards.isNoValue(arguments4Value))) {
                                    // The cast helper is inserted before its bit is published.
                                    // Because state_ is volatile, a fast path that sees bit 1 also
                                    // sees a non-null socket1Cast.
                                    this.socket1Cast = this.insert((CastToJavaIntExactNode.create()));
                                    state_ = state_0 = state_0 | 0b10;
                                    lock.unlock();
                                    hasLock = false;
                                    return socket(frame, arguments0Value, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value, this.socket1Cast);
                                }
                            }
                            if (arguments4Value instanceof PNone) {
                                PNone arguments4Value_ = (PNone)arguments4Value;
                                if (!(PGuards.isNoValue(arguments1Value)) && PGuards.isNoValue(arguments2Value_) && PGuards.isNoValue(arguments3Value_) && PGuards.isNoValue(arguments4Value_)) {
                                    // Same ordering as case 1: socket2Cast is adopted as a child
                                    // first, then bit 2 is set.
                                    this.socket2Cast = this.insert((CastToJavaIntExactNode.create()));
                                    state_ = state_0 = state_0 | 0b100;
                                    lock.unlock();
                                    hasLock = false;
                                    return socket(arguments0Value, arguments1Value, arguments2Value_, arguments3Value_, arguments4Value_, this.socket2Cast);
                                }
                            }
                        }
                        if (arguments4Value instanceof PNone) {
                            PNone arguments4Value_ = (PNone)arguments4Value;
                            if (!(PGuards.isNoValue(arguments1Value)) && !(PGuards.isNoValue(arguments2Value)) && PGuards.isNoValue(arguments3Value_) && PGuards.isNoValue(arguments4Value_)) {
                                // Case 3 is tested outside the argument-2 block, matching the fast
                                // path, because argument 2 is present here.
                                this.socket3Cast = this.insert((CastToJavaIntExactNode.create()));
                                state_ = state_0 = state_0 | 0b1000;
                                lock.unlock();
                                hasLock = false;
                                return socket(arguments0Value, arguments1Value, arguments2Value, arguments3Value_, arguments4Value_, this.socket3Cast);
                            }
                        }
                    }
                    // Case 4 only needs argument 4 to be a PNone marker. Arguments 1 to 3 may be
                    // of any type as long as none is the no-value marker.
                    if (arguments4Value instanceof PNone) {
                        PNone arguments4Value_ = (PNone)arguments4Value;
                        if (!(PGuards.isNoValue(arguments1Value)) && !(PGuards.isNoValue(arguments2Value)) && !(PGuards.isNoValue(arguments3Value)) && PGuards.isNoValue(arguments4Value_)) {
                            this.socket4Cast = this.insert((CastToJavaIntExactNode.create()));
                            state_ = state_0 = state_0 | 0b10000;
                            lock.unlock();
                            hasLock = false;
                            return socket(arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value_, this.socket4Cast);
                        }
                    }
                    // Getting here means no contiguous pattern of present arguments matched. For
                    // example, with argument 1 present, argument 2 absent, argument 3 present and
                    // argument 4 absent, every case above fails, isNoValue of argument 2 is true,
                    // and the exception lists all five children and values.
                    if (PGuards.isNoValue(arguments1Value) || PGuards.isNoValue(arguments2Value) || PGuards.isNoValue(arguments3Value) || PGuards.isNoValue(arguments4Value)) {
                        throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_, this.arguments1Node_, this.arguments2Node_, this.arguments3Node_, this.arguments4Node_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value);
                    }
                    // Otherwise none of arguments 1 to 4 is the no-value marker, so case 5 is
                    // recorded together with its own cast helper.
                    this.socket5Cast = this.insert((CastToJavaIntExactNode.create()));
                    state_ = state_0 = state_0 | 0b100000;
                    lock.unlock();
                    hasLock = false;
                    return socket(frame, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, this.socket5Cast);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Zero bits means uninitialized. The expression state & (state - 1) clears the lowest
             * set bit, so it is zero only when exactly one bit is set: 0b100 & 0b011 is 0, giving
             * monomorphic, while 0b101 & 0b100 is 0b100, giving polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a builtin that declares no arguments; createNode still expects a single
     * ReadArgumentNode[] or null.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostnameNode.class)
    public static final class GetHostnameNodeFactory implements NodeFactory<SocketModuleBuiltins.GetHostnameNode> {

        @Override
        public SocketModuleBuiltins.GetHostnameNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetHostnameNode> getNodeClass() {
            return SocketModuleBuiltins.GetHostnameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Empty, because the node has no argument children.
            return Arrays.asList();
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetHostnameNode> getInstance() {
            return GET_HOSTNAME_NODE_FACTORY_INSTANCE;
        }

        private static final GetHostnameNodeFactory GET_HOSTNAME_NODE_FACTORY_INSTANCE = new GetHostnameNodeFactory();

        private GetHostnameNodeFactory() {
        }

        public static SocketModuleBuiltins.GetHostnameNode create(ReadArgumentNode[] arguments) {
            return new GetHostnameNodeGen(arguments);
        }

        @GeneratedBy(SocketModuleBuiltins.GetHostnameNode.class)
        public static final class GetHostnameNodeGen extends SocketModuleBuiltins.GetHostnameNode {

            /**
             * The argument array is accepted for signature compatibility but ignored, since this
             * node reads nothing.
             */
            private GetHostnameNodeGen(ReadArgumentNode[] arguments) {
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Always empty, consistent with the empty execution signature.
                return new ReadArgumentNode[] {};
            }

            /**
             * There is no state field and no type check, so every call goes straight to doGeneric.
             */
            @Override
            public Object execute(VirtualFrame frame) {
                return doGeneric();
            }

            @Override
            public NodeCost getCost() {
                // Reported as monomorphic from the start, because there is only one path and
                // nothing to initialise.
                return NodeCost.MONOMORPHIC;
            }
        }
    }

    /**
     * Factory for a one-argument builtin that accepts either PString or String.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostByAddrNode.class)
    public static final class GetHostByAddrNodeFactory implements NodeFactory<SocketModuleBuiltins.GetHostByAddrNode> {

        @Override
        public SocketModuleBuiltins.GetHostByAddrNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetHostByAddrNode> getNodeClass() {
            return SocketModuleBuiltins.GetHostByAddrNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetHostByAddrNode> getInstance() {
            return GET_HOST_BY_ADDR_NODE_FACTORY_INSTANCE;
        }

        private static final GetHostByAddrNodeFactory GET_HOST_BY_ADDR_NODE_FACTORY_INSTANCE = new GetHostByAddrNodeFactory();

        private GetHostByAddrNodeFactory() {
        }

        public static SocketModuleBuiltins.GetHostByAddrNode create(ReadArgumentNode[] arguments) {
            return new GetHostByAddrNodeGen(arguments);
        }

        /**
         * Dispatches on argument 0 alone: bit 0 records PString and bit 1 records String, with
         * both cases passing the frame to doGeneric.
         */
        @GeneratedBy(SocketModuleBuiltins.GetHostByAddrNode.class)
        public static final class GetHostByAddrNodeGen extends SocketModuleBuiltins.GetHostByAddrNode {

            @Child private ReadArgumentNode arguments0Node_;
            /**
             * Not volatile, and executeAndSpecialize takes no lock, because this node never
             * inserts child nodes and the only shared update is ORing a bit.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private GetHostByAddrNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                // PString is tested before String, and both lead to an overload named doGeneric
                // that is chosen by the static type of the narrowed value.
                if ((state_0 & 0b11) != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active doGeneric(VirtualFrame, PString) */ && arguments0Value_ instanceof PString) {
                        PString arguments0Value__ = (PString)arguments0Value_;
                        return doGeneric(frame, arguments0Value__);
                    }
                    if ((state_0 & 0b10) != 0 /* is-active doGeneric(VirtualFrame, String) */ && arguments0Value_ instanceof String) {
                        String arguments0Value__ = (String)arguments0Value_;
                        return doGeneric(frame, arguments0Value__);
                    }
                }
                // Any other type, or a type whose bit is not set yet, leaves compiled code and
                // goes to the slow path.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arguments0Value_);
            }

            /**
             * Records the first matching type and calls the matching overload; it returns a
             * PTuple, which execute hands back as an Object.
             */
            private PTuple executeAndSpecialize(VirtualFrame frame, Object arguments0Value) {
                int state_0 = state_;
                if (arguments0Value instanceof PString) {
                    PString arguments0Value_ = (PString)arguments0Value;
                    state_ = state_0 = state_0 | 0b1 /* add-active doGeneric(VirtualFrame, PString) */;
                    return doGeneric(frame, arguments0Value_);
                }
                if (arguments0Value instanceof String) {
                    String arguments0Value_ = (String)arguments0Value;
                    state_ = state_0 = state_0 | 0b10 /* add-active doGeneric(VirtualFrame, String) */;
                    return doGeneric(frame, arguments0Value_);
                }
                // Values of any other type, such as an int or a bytes object, are rejected with
                // the reading child and the value attached.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a one-argument builtin that accepts only java.lang.String.
     */
    @GeneratedBy(SocketModuleBuiltins.GetHostByNameNode.class)
    public static final class GetHostByNameNodeFactory implements NodeFactory<SocketModuleBuiltins.GetHostByNameNode> {

        @Override
        public SocketModuleBuiltins.GetHostByNameNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetHostByNameNode> getNodeClass() {
            return SocketModuleBuiltins.GetHostByNameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetHostByNameNode> getInstance() {
            return GET_HOST_BY_NAME_NODE_FACTORY_INSTANCE;
        }

        private static final GetHostByNameNodeFactory GET_HOST_BY_NAME_NODE_FACTORY_INSTANCE = new GetHostByNameNodeFactory();

        private GetHostByNameNodeFactory() {
        }

        public static SocketModuleBuiltins.GetHostByNameNode create(ReadArgumentNode[] arguments) {
            return new GetHostByNameNodeGen(arguments);
        }

        /**
         * Single case: getHostByName(String), with no frame and no helper nodes.
         */
        @GeneratedBy(SocketModuleBuiltins.GetHostByNameNode.class)
        public static final class GetHostByNameNodeGen extends SocketModuleBuiltins.GetHostByNameNode {

            @Child private ReadArgumentNode arguments0Node_;
            @CompilerDirectives.CompilationFinal private int state_;

            private GetHostByNameNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                // With only one possible bit, any non-zero state means the String case is active.
                if (state_0 != 0 /* is-active getHostByName(String) */) {
                    if (arguments0Value_ instanceof String) {
                        String arguments0Value__ = (String)arguments0Value_;
                        return getHostByName(arguments0Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // A non-String value reaches the slow path on every call, because no bit is ever
                // recorded for it.
                return executeAndSpecialize(arguments0Value_);
            }

            private Object executeAndSpecialize(Object arguments0Value) {
                int state_0 = state_;
                if (arguments0Value instanceof String) {
                    String arguments0Value_ = (String)arguments0Value;
                    state_ = state_0 = state_0 | 0b1 /* add-active getHostByName(String) */;
                    return getHostByName(arguments0Value_);
                }
                // Only plain java.lang.String values pass; a PString or any other object throws
                // here.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Only one specialization exists, so any initialised state is monomorphic.
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a two-argument builtin whose first argument must be a String.
     */
    @GeneratedBy(SocketModuleBuiltins.GetServByNameNode.class)
    public static final class GetServByNameNodeFactory implements NodeFactory<SocketModuleBuiltins.GetServByNameNode> {

        @Override
        public SocketModuleBuiltins.GetServByNameNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetServByNameNode> getNodeClass() {
            return SocketModuleBuiltins.GetServByNameNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetServByNameNode> getInstance() {
            return GET_SERV_BY_NAME_NODE_FACTORY_INSTANCE;
        }

        private static final GetServByNameNodeFactory GET_SERV_BY_NAME_NODE_FACTORY_INSTANCE = new GetServByNameNodeFactory();

        private GetServByNameNodeFactory() {
        }

        public static SocketModuleBuiltins.GetServByNameNode create(ReadArgumentNode[] arguments) {
            return new GetServByNameNodeGen(arguments);
        }

        /**
         * Dispatches on argument 1 once argument 0 is known to be a String: bit 0 is the no-value
         * marker for argument 1, and bit 1 is a String argument 1.
         */
        @GeneratedBy(SocketModuleBuiltins.GetServByNameNode.class)
        public static final class GetServByNameNodeGen extends SocketModuleBuiltins.GetServByNameNode {

            @Child private ReadArgumentNode arguments0Node_;
            @Child private ReadArgumentNode arguments1Node_;
            @CompilerDirectives.CompilationFinal private int state_;

            private GetServByNameNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                Object arguments1Value_ = this.arguments1Node_.execute(frame);
                // Both cases share the String test on argument 0, so it is done once before either
                // bit is checked.
                if (state_0 != 0 /* is-active getServByName(String, PNone) || getServByName(String, String) */) {
                    if (arguments0Value_ instanceof String) {
                        String arguments0Value__ = (String)arguments0Value_;
                        if ((state_0 & 0b1) != 0 /* is-active getServByName(String, PNone) */ && arguments1Value_ instanceof PNone) {
                            PNone arguments1Value__ = (PNone)arguments1Value_;
                            // A PNone that is not the no-value marker skips this case. Since it is
                            // also not a String, the slow path will then throw for it.
                            if (PGuards.isNoValue(arguments1Value__)) {
                                return getServByName(arguments0Value__, arguments1Value__);
                            }
                        }
                        if ((state_0 & 0b10) != 0 /* is-active getServByName(String, String) */ && arguments1Value_ instanceof String) {
                            String arguments1Value__ = (String)arguments1Value_;
                            return getServByName(arguments0Value__, arguments1Value__);
                        }
                    }
                }
                // A non-String first argument, or a second argument of another type, always ends
                // up here.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Tests the same cases in the same order as execute, then ORs the matching bit without
             * taking a lock.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_;
                if (arguments0Value instanceof String) {
                    String arguments0Value_ = (String)arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone)arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state_0 = state_0 | 0b1 /* add-active getServByName(String, PNone) */;
                            return getServByName(arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof String) {
                        String arguments1Value_ = (String)arguments1Value;
                        state_ = state_0 = state_0 | 0b10 /* add-active getServByName(String, String) */;
                        return getServByName(arguments0Value_, arguments1Value_);
                    }
                }
                // For example, an int service name or an int protocol in position 1 is rejected
                // with both children and both values.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_, this.arguments1Node_}, arguments0Value, arguments1Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a two-argument builtin taking a port and an optional protocol.
     */
    @GeneratedBy(SocketModuleBuiltins.GetServByPortNode.class)
    public static final class GetServByPortNodeFactory implements NodeFactory<SocketModuleBuiltins.GetServByPortNode> {

        @Override
        public SocketModuleBuiltins.GetServByPortNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetServByPortNode> getNodeClass() {
            return SocketModuleBuiltins.GetServByPortNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetServByPortNode> getInstance() {
            return GET_SERV_BY_PORT_NODE_FACTORY_INSTANCE;
        }

        private static final GetServByPortNodeFactory GET_SERV_BY_PORT_NODE_FACTORY_INSTANCE = new GetServByPortNodeFactory();

        private GetServByPortNodeFactory() {
        }

        public static SocketModuleBuiltins.GetServByPortNode create(ReadArgumentNode[] arguments) {
            return new GetServByPortNodeGen(arguments);
        }

        /**
         * Six cases: three representations of the port (long, PInt, int), each paired with either
         * the no-value marker or a String protocol.
         */
        @GeneratedBy(SocketModuleBuiltins.GetServByPortNode.class)
        public static final class GetServByPortNodeGen extends SocketModuleBuiltins.GetServByPortNode {

            @Child private ReadArgumentNode arguments0Node_;
            @Child private ReadArgumentNode arguments1Node_;
            /**
             * Bits 0 and 1 are long with no-value and long with String; bits 2 and 3 are PInt with
             * the same pair; bits 4 and 5 are int with the same pair. In every pair the lower bit
             * is the no-value case.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private GetServByPortNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                Object arguments1Value_ = this.arguments1Node_.execute(frame);
                // Mask 0b11 checks whether either long case has been recorded before the Long test
                // is made.
                if ((state_0 & 0b11) != 0 /* is-active getServByPort(long, PNone) || getServByPort(long, String) */ && arguments0Value_ instanceof Long) {
                    long arguments0Value__ = (long)arguments0Value_;
                    if ((state_0 & 0b1) != 0 /* is-active getServByPort(long, PNone) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone)arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getServByPort(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state_0 & 0b10) != 0 /* is-active getServByPort(long, String) */ && arguments1Value_ instanceof String) {
                        String arguments1Value__ = (String)arguments1Value_;
                        return getServByPort(arguments0Value__, arguments1Value__);
                    }
                }
                // Mask 0b1100 checks whether either PInt case has been recorded before the PInt
                // test is made.
                if ((state_0 & 0b1100) != 0 /* is-active getServByPort(PInt, PNone) || getServByPort(PInt, String) */ && arguments0Value_ instanceof PInt) {
                    PInt arguments0Value__ = (PInt)arguments0Value_;
                    if ((state_0 & 0b100) != 0 /* is-active getServByPort(PInt, PNone) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone)arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getServByPort(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state_0 & 0b1000) != 0 /* is-active getServByPort(PInt, String) */ && arguments1Value_ instanceof String) {
                        String arguments1Value__ = (String)arguments1Value_;
                        return getServByPort(arguments0Value__, arguments1Value__);
                    }
                }
                // Mask 0b110000 checks whether either int case has been recorded; the boxed
                // Integer is unboxed to int before the call.
                if ((state_0 & 0b110000) != 0 /* is-active getServByPort(int, PNone) || getServByPort(int, String) */ && arguments0Value_ instanceof Integer) {
                    int arguments0Value__ = (int)(Integer)arguments0Value_;
                    if ((state_0 & 0b10000) != 0 /* is-active getServByPort(int, PNone) */ && arguments1Value_ instanceof PNone) {
                        PNone arguments1Value__ = (PNone)arguments1Value_;
                        if (PGuards.isNoValue(arguments1Value__)) {
                            return getServByPort(arguments0Value__, arguments1Value__);
                        }
                    }
                    if ((state_0 & 0b100000) != 0 /* is-active getServByPort(int, String) */ && arguments1Value_ instanceof String) {
                        String arguments1Value__ = (String)arguments1Value_;
                        return getServByPort(arguments0Value__, arguments1Value__);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_);
            }

            /**
             * Port types are tried in the order Long, PInt, Integer, and for each the no-value
             * protocol is tried before a String protocol. The first match sets its bit.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value) {
                int state_0 = state_;
                if (arguments0Value instanceof Long) {
                    long arguments0Value_ = (long)(Long)arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone)arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state_0 = state_0 | 0b1 /* add-active getServByPort(long, PNone) */;
                            return getServByPort(arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof String) {
                        String arguments1Value_ = (String)arguments1Value;
                        state_ = state_0 = state_0 | 0b10 /* add-active getServByPort(long, String) */;
                        return getServByPort(arguments0Value_, arguments1Value_);
                    }
                }
                if (arguments0Value instanceof PInt) {
                    PInt arguments0Value_ = (PInt)arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone)arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state_0 = state_0 | 0b100 /* add-active getServByPort(PInt, PNone) */;
                            return getServByPort(arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof String) {
                        String arguments1Value_ = (String)arguments1Value;
                        state_ = state_0 = state_0 | 0b1000 /* add-active getServByPort(PInt, String) */;
                        return getServByPort(arguments0Value_, arguments1Value_);
                    }
                }
                if (arguments0Value instanceof Integer) {
                    int arguments0Value_ = (int)(Integer)arguments0Value;
                    if (arguments1Value instanceof PNone) {
                        PNone arguments1Value_ = (PNone)arguments1Value;
                        if (PGuards.isNoValue(arguments1Value_)) {
                            state_ = state_0 = state_0 | 0b10000 /* add-active getServByPort(int, PNone) */;
                            return getServByPort(arguments0Value_, arguments1Value_);
                        }
                    }
                    if (arguments1Value instanceof String) {
                        String arguments1Value_ = (String)arguments1Value;
                        state_ = state_0 = state_0 | 0b100000 /* add-active getServByPort(int, String) */;
                        return getServByPort(arguments0Value_, arguments1Value_);
                    }
                }
                // Rejected inputs include a port of another type, such as a double, or a protocol
                // that is neither the no-value marker nor a String.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_, this.arguments1Node_}, arguments0Value, arguments1Value);
            }

            /**
             * With bits for several port types set, for example 0b010001 (long with no-value and
             * int with no-value), the single-bit test fails and the node reports polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a two-argument builtin whose first argument must be a tuple.
     */
    @GeneratedBy(SocketModuleBuiltins.GetNameInfoNode.class)
    public static final class GetNameInfoNodeFactory implements NodeFactory<SocketModuleBuiltins.GetNameInfoNode> {

        @Override
        public SocketModuleBuiltins.GetNameInfoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetNameInfoNode> getNodeClass() {
            return SocketModuleBuiltins.GetNameInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetNameInfoNode> getInstance() {
            return GET_NAME_INFO_NODE_FACTORY_INSTANCE;
        }

        private static final GetNameInfoNodeFactory GET_NAME_INFO_NODE_FACTORY_INSTANCE = new GetNameInfoNodeFactory();

        private GetNameInfoNodeFactory() {
        }

        public static SocketModuleBuiltins.GetNameInfoNode create(ReadArgumentNode[] arguments) {
            return new GetNameInfoNodeGen(arguments);
        }

        /**
         * Accepts a PTuple as argument 0 and any object as argument 1. Five helper nodes are
         * grouped in one GetNameInfoData child, so a single field publishes all of them together.
         */
        @GeneratedBy(SocketModuleBuiltins.GetNameInfoNode.class)
        public static final class GetNameInfoNodeGen extends SocketModuleBuiltins.GetNameInfoNode {

            @Child private ReadArgumentNode arguments0Node_;
            @Child private ReadArgumentNode arguments1Node_;
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Null until the first PTuple call. It is assigned before the state bit is set, so a
             * non-zero state normally comes with a non-null holder.
             */
            @Child private GetNameInfoData getNameInfoCache;

            private GetNameInfoNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                Object arguments1Value_ = this.arguments1Node_.execute(frame);
                // Only one bit exists, so a non-zero state means the tuple case has been recorded.
                if (state_0 != 0 /* is-active getNameInfo(VirtualFrame, PTuple, Object, CastToJavaIntExactNode, LenNode, GetItemNode, CastToJavaStringNode, CastToJavaIntExactNode) */) {
                    if (arguments0Value_ instanceof PTuple) {
                        PTuple arguments0Value__ = (PTuple)arguments0Value_;
                        GetNameInfoData getNameInfoCache__ = this.getNameInfoCache;
                        // If the holder is not visible yet, the call falls through to the slow
                        // path instead of passing null helpers to getNameInfo.
                        if (getNameInfoCache__ != null) {
                            return getNameInfo(frame, arguments0Value__, arguments1Value_, getNameInfoCache__.castFlags, getNameInfoCache__.lenNode, getNameInfoCache__.getItem, getNameInfoCache__.castAddress, getNameInfoCache__.castPort);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arguments0Value_, arguments1Value_);
            }

            /**
             * Holds the node lock while it builds and adopts a new holder. It releases the lock
             * before getNameInfo runs, and the finally block unlocks on the exception path.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object arguments0Value, Object arguments1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    if (arguments0Value instanceof PTuple) {
                        PTuple arguments0Value_ = (PTuple)arguments0Value;
                        // The holder is adopted as a child of this node first, so the helpers
                        // inserted into it become grandchildren of this node.
                        GetNameInfoData s0_ = this.insert(new GetNameInfoData());
                        // Two separate int-cast helpers are used, one for the flags and one for
                        // the port, so each keeps its own specialization.
                        s0_.castFlags = s0_.insertAccessor((CastToJavaIntExactNode.create()));
                        s0_.lenNode = s0_.insertAccessor((SequenceStorageNodes.LenNode.create()));
                        s0_.getItem = s0_.insertAccessor((SequenceStorageNodes.GetItemNode.create()));
                        s0_.castAddress = s0_.insertAccessor((CastToJavaStringNode.create()));
                        s0_.castPort = s0_.insertAccessor((CastToJavaIntExactNode.create()));
                        // The holder is published before the state bit so that the fast path,
                        // which checks both, never sees the bit without its helpers.
                        this.getNameInfoCache = s0_;
                        state_ = state_0 = state_0 | 0b1 /* add-active getNameInfo(VirtualFrame, PTuple, Object, CastToJavaIntExactNode, LenNode, GetItemNode, CastToJavaStringNode, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getNameInfo(frame, arguments0Value_, arguments1Value, s0_.castFlags, s0_.lenNode, s0_.getItem, s0_.castAddress, s0_.castPort);
                    }
                    // Only the first argument decides; the second argument is never checked, so a
                    // non-tuple first argument is the only way to reach this exception.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_, this.arguments1Node_}, arguments0Value, arguments1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }

            /**
             * Plain holder node for the helpers of the tuple case. It reports NodeCost.NONE so it
             * does not count as a specialization of its own.
             */
            @GeneratedBy(SocketModuleBuiltins.GetNameInfoNode.class)
            private static final class GetNameInfoData extends Node {

                /**
                 * Public fields set by the outer node through insertAccessor; getNameInfo receives
                 * each helper as a separate parameter.
                 */
                @Child public CastToJavaIntExactNode castFlags;
                @Child public SequenceStorageNodes.LenNode lenNode;
                @Child public SequenceStorageNodes.GetItemNode getItem;
                @Child public CastToJavaStringNode castAddress;
                @Child public CastToJavaIntExactNode castPort;

                GetNameInfoData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                /**
                 * Exposes the protected Node.insert so the outer node can adopt helpers as
                 * children of this holder rather than of itself.
                 */
                public <T extends Node> T insertAccessor(T node) {
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for a six-argument builtin that dispatches on the host argument only.
     */
    @GeneratedBy(SocketModuleBuiltins.GetAddrInfoNode.class)
    public static final class GetAddrInfoNodeFactory implements NodeFactory<SocketModuleBuiltins.GetAddrInfoNode> {

        @Override
        public SocketModuleBuiltins.GetAddrInfoNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.GetAddrInfoNode> getNodeClass() {
            return SocketModuleBuiltins.GetAddrInfoNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.GetAddrInfoNode> getInstance() {
            return GET_ADDR_INFO_NODE_FACTORY_INSTANCE;
        }

        private static final GetAddrInfoNodeFactory GET_ADDR_INFO_NODE_FACTORY_INSTANCE = new GetAddrInfoNodeFactory();

        private GetAddrInfoNodeFactory() {
        }

        public static SocketModuleBuiltins.GetAddrInfoNode create(ReadArgumentNode[] arguments) {
            return new GetAddrInfoNodeGen(arguments);
        }

        /**
         * Dispatches on argument 0 alone: bit 0 is PString, bit 1 is PNone, bit 2 is String.
         * Arguments 1 to 5 are passed through untyped, and each case has its own int-cast helper.
         */
        @GeneratedBy(SocketModuleBuiltins.GetAddrInfoNode.class)
        public static final class GetAddrInfoNodeGen extends SocketModuleBuiltins.GetAddrInfoNode {

            @Child private ReadArgumentNode arguments0Node_;
            @Child private ReadArgumentNode arguments1Node_;
            @Child private ReadArgumentNode arguments2Node_;
            @Child private ReadArgumentNode arguments3Node_;
            @Child private ReadArgumentNode arguments4Node_;
            @Child private ReadArgumentNode arguments5Node_;
            /**
             * Volatile because executeAndSpecialize writes it under the lock after inserting a
             * helper, while execute reads it without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private CastToJavaIntExactNode getAddrInfoPStringCast;
            @Child private CastToJavaIntExactNode getAddrInfoNoneCast;
            @Child private CastToJavaIntExactNode getAddrInfoStringCast;

            private GetAddrInfoNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1Node_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
                this.arguments2Node_ = arguments != null && 2 < arguments.length ? arguments[2] : null;
                this.arguments3Node_ = arguments != null && 3 < arguments.length ? arguments[3] : null;
                this.arguments4Node_ = arguments != null && 4 < arguments.length ? arguments[4] : null;
                this.arguments5Node_ = arguments != null && 5 < arguments.length ? arguments[5] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_, arguments1Node_, arguments2Node_, arguments3Node_, arguments4Node_, arguments5Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                Object arguments1Value_ = this.arguments1Node_.execute(frame);
                Object arguments2Value_ = this.arguments2Node_.execute(frame);
                Object arguments3Value_ = this.arguments3Node_.execute(frame);
                Object arguments4Value_ = this.arguments4Node_.execute(frame);
                Object arguments5Value_ = this.arguments5Node_.execute(frame);
                // The three cases are tested in the order PString, PNone, String; none of them
                // passes the frame.
                if (state_0 != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active getAddrInfoPString(PString, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */ && arguments0Value_ instanceof PString) {
                        PString arguments0Value__ = (PString)arguments0Value_;
                        return getAddrInfoPString(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, this.getAddrInfoPStringCast);
                    }
                    // Any PNone matches here; unlike the socket node, there is no isNoValue guard.
                    if ((state_0 & 0b10) != 0 /* is-active getAddrInfoNone(PNone, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */ && arguments0Value_ instanceof PNone) {
                        PNone arguments0Value__ = (PNone)arguments0Value_;
                        return getAddrInfoNone(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, this.getAddrInfoNoneCast);
                    }
                    if ((state_0 & 0b100) != 0 /* is-active getAddrInfoString(String, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */ && arguments0Value_ instanceof String) {
                        String arguments0Value__ = (String)arguments0Value_;
                        return getAddrInfoString(arguments0Value__, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_, this.getAddrInfoStringCast);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_, arguments1Value_, arguments2Value_, arguments3Value_, arguments4Value_, arguments5Value_);
            }

            /**
             * Inserts only the helper for the case being recorded, so a node that only ever sees
             * String keeps the other two helper slots null.
             */
            private Object executeAndSpecialize(Object arguments0Value, Object arguments1Value, Object arguments2Value, Object arguments3Value, Object arguments4Value, Object arguments5Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    if (arguments0Value instanceof PString) {
                        PString arguments0Value_ = (PString)arguments0Value;
                        // The helper is inserted before the bit is set, so the fast path sees a
                        // non-null getAddrInfoPStringCast once bit 0 is visible.
                        this.getAddrInfoPStringCast = this.insert((CastToJavaIntExactNode.create()));
                        state_ = state_0 = state_0 | 0b1 /* add-active getAddrInfoPString(PString, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getAddrInfoPString(arguments0Value_, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value, this.getAddrInfoPStringCast);
                    }
                    if (arguments0Value instanceof PNone) {
                        PNone arguments0Value_ = (PNone)arguments0Value;
                        this.getAddrInfoNoneCast = this.insert((CastToJavaIntExactNode.create()));
                        state_ = state_0 = state_0 | 0b10 /* add-active getAddrInfoNone(PNone, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getAddrInfoNone(arguments0Value_, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value, this.getAddrInfoNoneCast);
                    }
                    if (arguments0Value instanceof String) {
                        String arguments0Value_ = (String)arguments0Value;
                        this.getAddrInfoStringCast = this.insert((CastToJavaIntExactNode.create()));
                        state_ = state_0 = state_0 | 0b100 /* add-active getAddrInfoString(String, Object, Object, Object, Object, Object, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return getAddrInfoString(arguments0Value_, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value, this.getAddrInfoStringCast);
                    }
                    // For example, an int host in position 0 is rejected with all six children and
                    // values.
                    throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0Node_, this.arguments1Node_, this.arguments2Node_, this.arguments3Node_, this.arguments4Node_, this.arguments5Node_}, arguments0Value, arguments1Value, arguments2Value, arguments3Value, arguments4Value, arguments5Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Two or more recorded host types, for example 0b101, make the node report
             * polymorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }
        }
    }

    /**
     * Factory for a one-argument builtin with an int case and a catch-all case.
     */
    @GeneratedBy(SocketModuleBuiltins.moduleCloseNode.class)
    public static final class moduleCloseNodeFactory implements NodeFactory<SocketModuleBuiltins.moduleCloseNode> {

        @Override
        public SocketModuleBuiltins.moduleCloseNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.moduleCloseNode> getNodeClass() {
            return SocketModuleBuiltins.moduleCloseNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        public static NodeFactory<SocketModuleBuiltins.moduleCloseNode> getInstance() {
            return MODULE_CLOSE_NODE_FACTORY_INSTANCE;
        }

        private static final moduleCloseNodeFactory MODULE_CLOSE_NODE_FACTORY_INSTANCE = new moduleCloseNodeFactory();

        private moduleCloseNodeFactory() {
        }

        public static SocketModuleBuiltins.moduleCloseNode create(ReadArgumentNode[] arguments) {
            return new moduleCloseNodeGen(arguments);
        }

        /**
         * Bit 0 records close(VirtualFrame, int) for Integer values; bit 1 records the
         * close(Object) fallback for everything else.
         */
        @GeneratedBy(SocketModuleBuiltins.moduleCloseNode.class)
        public static final class moduleCloseNodeGen extends SocketModuleBuiltins.moduleCloseNode {

            @Child private ReadArgumentNode arguments0Node_;
            /**
             * Not volatile, and no lock is taken, because no child nodes are inserted.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private moduleCloseNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0Node_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0Node_};
            }

            @Override
            public Object execute(VirtualFrame frame) {
                int state_0 = state_;
                Object arguments0Value_ = this.arguments0Node_.execute(frame);
                // Mask 0b11 covers both cases; a zero state goes straight to the slow path.
                if ((state_0 & 0b11) != 0) {
                    if ((state_0 & 0b1) != 0 /* is-active close(VirtualFrame, int) */ && arguments0Value_ instanceof Integer) {
                        int arguments0Value__ = (int)(Integer)arguments0Value_;
                        return close(frame, arguments0Value__);
                    }
                    // The fallback guard stops an Integer from taking close(Object) while the int
                    // case is not yet recorded. The Integer instead goes to the slow path, which
                    // records bit 0, so an Integer never reaches close(Object).
                    if ((state_0 & 0b10) != 0 /* is-active close(Object) */ && fallbackGuard_(state_0, arguments0Value_)) {
                        return close(arguments0Value_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arguments0Value_);
            }

            /**
             * Never throws for a type mismatch: Integer values take the int case, and all others,
             * including null, take the fallback.
             */
            private Object executeAndSpecialize(VirtualFrame frame, Object arguments0Value) {
                int state_0 = state_;
                if (arguments0Value instanceof Integer) {
                    int arguments0Value_ = (int)(Integer)arguments0Value;
                    state_ = state_0 = state_0 | 0b1 /* add-active close(VirtualFrame, int) */;
                    return close(frame, arguments0Value_);
                }
                // Setting bit 1 here means later non-Integer values stay on the fast path.
                state_ = state_0 = state_0 | 0b10 /* add-active close(Object) */;
                return close(arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state_0 & (state_0 - 1)) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false only for an Integer while bit 0 is clear. Once bit 0 is set, the int
             * branch above has already taken any Integer.
             */
            private static boolean fallbackGuard_(int state_0, Object arguments0Value) {
                if ((state_0 & 0b1) == 0 /* is-not-active close(VirtualFrame, int) */ && arguments0Value instanceof Integer) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory; the node takes its single argument directly as an execute
     * parameter, so there are no reader children.
     */
    @GeneratedBy(SocketModuleBuiltins.InetAtoNNode.class)
    static final class InetAtoNNodeFactory implements NodeFactory<SocketModuleBuiltins.InetAtoNNode> {

        @Override
        public SocketModuleBuiltins.InetAtoNNode createNode(Object... arguments) {
            // Takes no creation arguments, matching the single empty constructor signature below.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.InetAtoNNode> getNodeClass() {
            return SocketModuleBuiltins.InetAtoNNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One Node.class entry stands for the one execute parameter; there is no child field
            // behind it.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<SocketModuleBuiltins.InetAtoNNode> getInstance() {
            return INET_ATO_N_NODE_FACTORY_INSTANCE;
        }

        private static final InetAtoNNodeFactory INET_ATO_N_NODE_FACTORY_INSTANCE = new InetAtoNNodeFactory();

        private InetAtoNNodeFactory() {
        }

        public static SocketModuleBuiltins.InetAtoNNode create() {
            return new InetAtoNNodeGen();
        }

        /**
         * Converts values that count as an implicit string with doConvert, and sends anything else
         * to doError.
         */
        @GeneratedBy(SocketModuleBuiltins.InetAtoNNode.class)
        static final class InetAtoNNodeGen extends SocketModuleBuiltins.InetAtoNNode {

            /**
             * Bit 0 is doConvert and bit 1 is doError. Bits 2 and 3 hold the implicit-string type
             * code returned by specializeImplicitString, stored as code << 2 and read back with
             * (state & 0b1100) >>> 2.
             */
            @CompilerDirectives.CompilationFinal private int state_;

            private InetAtoNNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value) {
                int state_0 = state_;
                if ((state_0 & 0b11) != 0) {
                    // The stored code is passed to isImplicitString and asImplicitString so that
                    // they accept and convert only the string representations already seen.
                    if ((state_0 & 0b1) != 0 /* is-active doConvert(String) */ && PythonArithmeticTypesGen.isImplicitString((state_0 & 0b1100) >>> 2, arg0Value)) {
                        String arg0Value_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b1100) >>> 2, arg0Value);
                        return doConvert(arg0Value_);
                    }
                    // The fallback guard refuses every implicit string, whatever code is stored. A
                    // string in a representation not yet recorded therefore goes to the slow path
                    // to have its code added, instead of reaching doError.
                    if ((state_0 & 0b10) != 0 /* is-active doError(Object) */ && fallbackGuard_(arg0Value)) {
                        return doError(arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * No lock is taken, since no child node is inserted and the only update is ORing bits.
             */
            private PBytes executeAndSpecialize(Object arg0Value) {
                int state_0 = state_;
                int implicitString0 = 0;
                // A non-zero result means the value can be taken as a String; that code then
                // decides how asImplicitString converts it.
                if ((implicitString0 = PythonArithmeticTypesGen.specializeImplicitString(arg0Value)) != 0) {
                    String arg0Value_ = PythonArithmeticTypesGen.asImplicitString(implicitString0, arg0Value);
                    // Codes are ORed in, so after several representations the stored bits hold the
                    // union of all the codes seen.
                    state_0 = state_0 | (implicitString0 << 2);
                    state_ = state_0 = state_0 | 0b1 /* add-active doConvert(String) */;
                    return doConvert(arg0Value_);
                } else {
                    // Every value that is not an implicit string takes the error case; this slow
                    // path has no exception of its own.
                    state_ = state_0 = state_0 | 0b10 /* add-active doError(Object) */;
                    return doError(arg0Value);
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                // Only the two case bits are counted, so the type-code bits do not matter. For
                // example, 0b0101 masks to 0b01 and is reported as monomorphic.
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((((state_0 & 0b11) & ((state_0 & 0b11) - 1))) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            private static boolean fallbackGuard_(Object arg0Value) {
                if (PythonArithmeticTypesGen.isImplicitString(arg0Value)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for a one-parameter node with a single generic case.
     */
    @GeneratedBy(SocketModuleBuiltins.InetNtoANode.class)
    static final class InetNtoANodeFactory implements NodeFactory<SocketModuleBuiltins.InetNtoANode> {

        @Override
        public SocketModuleBuiltins.InetNtoANode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.InetNtoANode> getNodeClass() {
            return SocketModuleBuiltins.InetNtoANode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<SocketModuleBuiltins.InetNtoANode> getInstance() {
            return INET_NTO_A_NODE_FACTORY_INSTANCE;
        }

        private static final InetNtoANodeFactory INET_NTO_A_NODE_FACTORY_INSTANCE = new InetNtoANodeFactory();

        private InetNtoANodeFactory() {
        }

        public static SocketModuleBuiltins.InetNtoANode create() {
            return new InetNtoANodeGen();
        }

        /**
         * Accepts any argument type and converts through a ToBytesNode that the node obtains from
         * InetNtoANode.createToBytes.
         */
        @GeneratedBy(SocketModuleBuiltins.InetNtoANode.class)
        static final class InetNtoANodeGen extends SocketModuleBuiltins.InetNtoANode {

            /**
             * Volatile because it is written under the lock after toBytesNode is inserted and read
             * by execute without the lock.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private BytesNodes.ToBytesNode toBytesNode;

            private InetNtoANodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frame, Object arg0Value) {
                int state_0 = state_;
                // With only one case and no type guard, a non-zero state always takes this path,
                // whatever the argument.
                if (state_0 != 0 /* is-active doGeneric(Object, ToBytesNode) */) {
                    return doGeneric(arg0Value, this.toBytesNode);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * The lock guards the insertion of the child, and there is no type check, so only the
             * implementation itself can fail here.
             */
            private String executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    // The helper is adopted before the bit is set, so the fast path never passes a
                    // null toBytesNode once it sees the bit.
                    this.toBytesNode = this.insert(SocketModuleBuiltins.InetNtoANode.createToBytes());
                    state_ = state_0 = state_0 | 0b1 /* add-active doGeneric(Object, ToBytesNode) */;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(arg0Value, this.toBytesNode);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }

    /**
     * Package-private factory for a two-parameter node whose second parameter decides the case.
     */
    @GeneratedBy(SocketModuleBuiltins.InetPtoNNode.class)
    static final class InetPtoNNodeFactory implements NodeFactory<SocketModuleBuiltins.InetPtoNNode> {

        @Override
        public SocketModuleBuiltins.InetPtoNNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.InetPtoNNode> getNodeClass() {
            return SocketModuleBuiltins.InetPtoNNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<SocketModuleBuiltins.InetPtoNNode> getInstance() {
            return INET_PTO_N_NODE_FACTORY_INSTANCE;
        }

        private static final InetPtoNNodeFactory INET_PTO_N_NODE_FACTORY_INSTANCE = new InetPtoNNodeFactory();

        private InetPtoNNodeFactory() {
        }

        public static SocketModuleBuiltins.InetPtoNNode create() {
            return new InetPtoNNodeGen();
        }

        /**
         * Converts when argument 1 is an implicit string and reports an error otherwise; argument
         * 0 is passed through untyped in both cases.
         */
        @GeneratedBy(SocketModuleBuiltins.InetPtoNNode.class)
        static final class InetPtoNNodeGen extends SocketModuleBuiltins.InetPtoNNode {

            /**
             * Same layout as InetAtoN: bit 0 is doConvert, bit 1 is doError, and bits 2 and 3 hold
             * the implicit-string code for argument 1.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private CastToJavaIntExactNode convertCastToJavaIntNode;

            private InetPtoNNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                int state_0 = state_;
                if ((state_0 & 0b11) != 0) {
                    // The stored code restricts both the test and the conversion of argument 1 to
                    // representations already seen.
                    if ((state_0 & 0b1) != 0 /* is-active doConvert(VirtualFrame, Object, String, CastToJavaIntExactNode) */ && PythonArithmeticTypesGen.isImplicitString((state_0 & 0b1100) >>> 2, arg1Value)) {
                        String arg1Value_ = PythonArithmeticTypesGen.asImplicitString((state_0 & 0b1100) >>> 2, arg1Value);
                        return doConvert(frame, arg0Value, arg1Value_, this.convertCastToJavaIntNode);
                    }
                    // The fallback guard refuses any implicit string in argument 1, so new string
                    // representations are routed to the slow path instead of doError.
                    if ((state_0 & 0b10) != 0 /* is-active doError(Object, Object) */ && fallbackGuard_(arg0Value, arg1Value)) {
                        return doError(arg0Value, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frame, arg0Value, arg1Value);
            }

            /**
             * Takes the lock because the conversion case inserts an int-cast helper; the error
             * case inserts nothing but goes through the same lock.
             */
            private PBytes executeAndSpecialize(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    int implicitString0 = 0;
                    if ((implicitString0 = PythonArithmeticTypesGen.specializeImplicitString(arg1Value)) != 0) {
                        String arg1Value_ = PythonArithmeticTypesGen.asImplicitString(implicitString0, arg1Value);
                        // The helper is inserted before the state is written, so it is visible to
                        // the fast path once bit 0 is.
                        this.convertCastToJavaIntNode = this.insert((CastToJavaIntExactNode.create()));
                        // The string's type code is ORed in at bits 2 and 3 alongside the case
                        // bit.
                        state_0 = state_0 | (implicitString0 << 2);
                        state_ = state_0 = state_0 | 0b1 /* add-active doConvert(VirtualFrame, Object, String, CastToJavaIntExactNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doConvert(frame, arg0Value, arg1Value_, this.convertCastToJavaIntNode);
                    } else {
                        state_ = state_0 = state_0 | 0b10 /* add-active doError(Object, Object) */;
                        lock.unlock();
                        hasLock = false;
                        return doError(arg0Value, arg1Value);
                    }
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * As with InetAtoN, the type-code bits are masked off before testing for a single
             * case.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if ((state_0 & 0b11) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((((state_0 & 0b11) & ((state_0 & 0b11) - 1))) == 0 /* is-single-active */) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Argument 0 plays no part in choosing the case; only whether argument 1 is an
             * implicit string does.
             */
            private static boolean fallbackGuard_(Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitString(arg1Value)) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Package-private factory for a two-parameter node that requires an int first argument.
     */
    @GeneratedBy(SocketModuleBuiltins.InetNtoPNode.class)
    static final class InetNtoPNodeFactory implements NodeFactory<SocketModuleBuiltins.InetNtoPNode> {

        @Override
        public SocketModuleBuiltins.InetNtoPNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public Class<SocketModuleBuiltins.InetNtoPNode> getNodeClass() {
            return SocketModuleBuiltins.InetNtoPNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        static NodeFactory<SocketModuleBuiltins.InetNtoPNode> getInstance() {
            return INET_NTO_P_NODE_FACTORY_INSTANCE;
        }

        private static final InetNtoPNodeFactory INET_NTO_P_NODE_FACTORY_INSTANCE = new InetNtoPNodeFactory();

        private InetNtoPNodeFactory() {
        }

        public static SocketModuleBuiltins.InetNtoPNode create() {
            return new InetNtoPNodeGen();
        }

        /**
         * Requires argument 0 to be a boxed Integer and accepts any argument 1, converting through
         * a ToBytesNode from InetNtoPNode.createToBytes.
         */
        @GeneratedBy(SocketModuleBuiltins.InetNtoPNode.class)
        static final class InetNtoPNodeGen extends SocketModuleBuiltins.InetNtoPNode {

            @CompilerDirectives.CompilationFinal private volatile int state_;
            @Child private BytesNodes.ToBytesNode toBytesNode;

            private InetNtoPNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frame, Object arg0Value, Object arg1Value) {
                int state_0 = state_;
                // Even after specialization, a non-Integer first argument misses here and goes to
                // the slow path, which throws.
                if (state_0 != 0 /* is-active doGeneric(int, Object, ToBytesNode) */) {
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int)(Integer)arg0Value;
                        return doGeneric(arg0Value_, arg1Value, this.toBytesNode);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Inserts the helper under the lock only when argument 0 is an Integer, then releases
             * the lock before doGeneric runs.
             */
            private String executeAndSpecialize(Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state_0 = state_;
                    if (arg0Value instanceof Integer) {
                        int arg0Value_ = (int)(Integer)arg0Value;
                        this.toBytesNode = this.insert(SocketModuleBuiltins.InetNtoPNode.createToBytes());
                        state_ = state_0 = state_0 | 0b1 /* add-active doGeneric(int, Object, ToBytesNode) */;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(arg0Value_, arg1Value, this.toBytesNode);
                    }
                    // The node array holds two nulls because this node has no argument children;
                    // the raw argument values are still reported.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Only one case can be recorded, so any non-zero state is reported as monomorphic.
             */
            @Override
            public NodeCost getCost() {
                int state_0 = state_;
                if (state_0 == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    return NodeCost.MONOMORPHIC;
                }
            }
        }
    }
}
