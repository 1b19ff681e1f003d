/*
 * Provides the node factories and self-specializing node classes for six signal-module builtins:
 * AlarmNode, GetSignalNode, DefaultIntHandlerNode, SignalNode, SetWakeupFdNode and
 * RaiseSignalNode. getFactories hands the singleton factories to whoever registers the builtins,
 * and each factory builds one node subclass through create. Most node subclasses keep a state_ bit
 * set of active specializations and, where a fallback exists, an exclude_ bit set of retired ones.
 * execute tries the active fast paths in a fixed order; on a miss it deoptimizes and calls
 * executeAndSpecialize. That method updates the bits under the node's lock, creates any cached
 * libraries or helper nodes, releases the lock and runs the chosen specialization method inherited
 * from the superclass.
 */
package com.oracle.graal.python.builtins.modules;

import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.AlarmNode;
import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.DefaultIntHandlerNode;
import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.GetSignalNode;
import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.RaiseSignalNode;
import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.SetWakeupFdNode;
import com.oracle.graal.python.builtins.modules.SignalModuleBuiltins.SignalNode;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.module.PythonModule;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.graal.python.util.OverflowException;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.CompilerDirectives.TruffleBoundary;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.EncapsulatingNodeReference;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(SignalModuleBuiltins.class)
public final class SignalModuleBuiltinsFactory {

    /**
     * One resolved factory for PythonObjectLibrary, shared by the GetSignal, Signal and
     * RaiseSignal nodes. create(value) gives a cached library specialized to the receiver it was
     * built for, while getUncached() gives an instance that accepts any receiver and is used by
     * the megamorphic fallbacks.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Returns the factories in a fixed order: alarm, getsignal, default int handler, signal, set
     * wakeup fd, raise signal. Each entry is a singleton, so repeated calls return the same
     * factory objects in a new list.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(AlarmNodeFactory.getInstance(), GetSignalNodeFactory.getInstance(), DefaultIntHandlerNodeFactory.getInstance(), SignalNodeFactory.getInstance(), SetWakeupFdNodeFactory.getInstance(), RaiseSignalNodeFactory.getInstance());
    }

    /**
     * Factory for alarm nodes. The node takes its single argument directly from execute rather
     * than from child argument nodes, which is why the node signature is empty.
     */
    @GeneratedBy(SignalModuleBuiltins.AlarmNode.class)
    @SuppressWarnings("unused")
    static final class AlarmNodeFactory implements NodeFactory<AlarmNode> {

        /**
         * The only instance; the private constructor keeps callers on getInstance.
         */
        private static final AlarmNodeFactory ALARM_NODE_FACTORY_INSTANCE = new AlarmNodeFactory();

        private AlarmNodeFactory() {
        }

        @Override
        public Class<AlarmNode> getNodeClass() {
            return AlarmNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One execute-time operand, typed only as Node because no child node supplies it.
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor signature with no parameters, matching createNode and create
            // below.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public AlarmNode createNode(Object... arguments) {
            // Only an empty argument array is accepted; any other count is rejected, so a caller
            // that passes argument nodes gets an IllegalArgumentException rather than a silently
            // ignored child.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<AlarmNode> getInstance() {
            return ALARM_NODE_FACTORY_INSTANCE;
        }

        public static AlarmNode create() {
            return new AlarmNodeGen();
        }

        @GeneratedBy(SignalModuleBuiltins.AlarmNode.class)
        static final class AlarmNodeGen extends AlarmNode {

            /**
             * Bit 0 marks alarm(long) active, bit 1 alarm(PInt) and bit 2 alarmOvf(PInt). Bits 3
             * to 5 hold the implicit-long conversion state, meaning which source types have been
             * seen and are converted to long. For example 0b001001 has alarm(long) active with
             * implicit state 1.
             */
            @CompilationFinal private int state_;
            /**
             * Bit 0 is set once alarm(PInt) has thrown OverflowException; from then on PInt
             * arguments are sent to alarmOvf and alarm(PInt) is never re-enabled.
             */
            @CompilationFinal private int exclude_;

            private AlarmNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                {
                    int largeInt_value1 = state_;
                    // The implicit state in bits 3 to 5 is shifted down to 0 to 7 before being
                    // passed, so only source types already recorded count as longs on this fast
                    // path.
                    if ((largeInt_value1 & 0b1) != 0 /* is-active alarm(long) */ && PythonArithmeticTypesGen.isImplicitLong((largeInt_value1 & 0b111000) >>> 3 /* extract-implicit-state alarm(long) */, arg0Value)) {
                        long arg0_ = PythonArithmeticTypesGen.asImplicitLong((largeInt_value1 & 0b111000) >>> 3 /* extract-implicit-state alarm(long) */, arg0Value);
                        return alarm(arg0_);
                    }
                    // Both PInt specializations share one instanceof test; the inner checks choose
                    // alarm(PInt) before alarmOvf, and only one of them can be active at a time.
                    if ((largeInt_value1 & 0b110) != 0 /* is-active alarmOvf(PInt), alarm(PInt) */ && arg0Value instanceof PInt) {
                        PInt arg0__ = (PInt) arg0Value;
                        if ((largeInt_value1 & 0b10) != 0 /* is-active alarm(PInt) */) {
                            try {
                                return alarm(arg0__);
                            } catch (OverflowException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // The state update must happen under the node lock because
                                // executeAndSpecialize can write the same fields from another
                                // thread.
                                Lock largeInt_lock = getLock();
                                largeInt_lock.lock();
                                try {
                                    exclude_ |= 0b1 /* add-exclude alarm(PInt) */;
                                    state_ &= 0xfffffffd /* remove-active alarm(PInt) */;
                                } finally {
                                    largeInt_lock.unlock();
                                }
                                return executeAndSpecialize(arg0__);
                            }
                        } else if ((largeInt_value1 & 0b100) != 0 /* is-active alarmOvf(PInt) */) {
                            return alarmOvf(arg0__);
                        }
                    }
                    // A miss invalidates compiled code that assumed the current state before
                    // specializing.
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return executeAndSpecialize(arg0Value);
                }
            }

            @Override
            protected int executeInt(VirtualFrame frameValue, int arg0Value) {
                {
                    int largeInt_value1 = state_;
                    if ((largeInt_value1 & 0b1) != 0 /* is-active alarm(long) */ && PythonArithmeticTypesGen.isImplicitLong((largeInt_value1 & 0b111000) >>> 3 /* extract-implicit-state alarm(long) */, arg0Value)) {
                        long arg0_ = PythonArithmeticTypesGen.asImplicitLong((largeInt_value1 & 0b111000) >>> 3 /* extract-implicit-state alarm(long) */, arg0Value);
                        return alarm(arg0_);
                    }
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The int is boxed to Integer, so executeAndSpecialize records the Integer
                    // implicit type and later calls take the fast path above.
                    return executeAndSpecialize(arg0Value);
                }
            }

            /**
             * Every branch sets the chosen active bit and releases the lock before calling the
             * specialization, so the builtin never runs while the lock is held. The hasLock flag
             * tells the finally block whether it still owns the lock, which matters when the
             * UnsupportedSpecializationException is thrown.
             */
            private int executeAndSpecialize(Object arg0Value) {
                Lock alarm_lock = getLock();
                boolean alarm_hasLock = true;
                alarm_lock.lock();
                try {
                    int alarm_state = state_;
                    int alarm_exclude = exclude_;
                    // Returns a non-zero type bit when the value can be taken as a long; OR-ing it
                    // in after a 3-bit shift adds to any types recorded earlier. If it is zero,
                    // the value is not long-like and the PInt cases are tried.
                    int largeInt_value2 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value);
                    if (largeInt_value2 != 0) {
                        long arg0_ = PythonArithmeticTypesGen.asImplicitLong(largeInt_value2, arg0Value);
                        state_ = alarm_state = alarm_state | (largeInt_value2 << 3) | 0b1 /* set-active alarm(long) */;
                        alarm_lock.unlock();
                        alarm_hasLock = false;
                        return alarm(arg0_);
                    }
                    if (arg0Value instanceof PInt) {
                        PInt arg0__ = (PInt) arg0Value;
                        // exclude_ only uses bit 0, so a zero value means alarm(PInt) has not
                        // overflowed yet and may still be used.
                        if (alarm_exclude == 0 /* is-not-excluded alarm(PInt) */) {
                            state_ = alarm_state = alarm_state | 0b10 /* set-active alarm(PInt) */;
                            alarm_lock.unlock();
                            alarm_hasLock = false;
                            try {
                                return alarm(arg0__);
                            } catch (OverflowException ex) {
                                CompilerDirectives.transferToInterpreterAndInvalidate();
                                // The lock was dropped before the call, so it is taken again just
                                // for the bit update.
                                alarm_lock.lock();
                                try {
                                    exclude_ |= 0b1 /* add-exclude alarm(PInt) */;
                                    state_ &= 0xfffffffd /* remove-active alarm(PInt) */;
                                } finally {
                                    alarm_lock.unlock();
                                }
                                // With exclude bit 0 now set, this second pass reaches the else
                                // branch and activates alarmOvf for the same value.
                                return executeAndSpecialize(arg0__);
                            }
                        } else {
                            // Reached only after an overflow excluded alarm(PInt); big integers
                            // are served by alarmOvf from then on.
                            state_ = alarm_state = alarm_state | 0b100 /* set-active alarmOvf(PInt) */;
                            alarm_lock.unlock();
                            alarm_hasLock = false;
                            return alarmOvf(arg0__);
                        }
                    } else {
                        // Thrown for values that are neither long-convertible nor PInt. The null
                        // node entry reflects that the operand came from execute, not from a
                        // child.
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                    }
                } finally {
                    if (alarm_hasLock) {
                        alarm_lock.unlock();
                    }
                }
            }

            /**
             * Only the three specialization bits count, not the implicit-type bits. state & (state
             * - 1) is zero exactly when one bit is set: 0b010 gives 0b010 & 0b001 = 0
             * (monomorphic), while 0b011 gives 0b010 (polymorphic).
             */
            public NodeCost getCost() {
                int state = this.state_ & 0b111;
                return state == 0 ? NodeCost.UNINITIALIZED : (state & (state - 0b1)) == 0 ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

        }
    }

    /**
     * Factory for getsignal nodes. Like alarm, the single operand comes through execute and the
     * node is built with no arguments.
     */
    @GeneratedBy(SignalModuleBuiltins.GetSignalNode.class)
    @SuppressWarnings("unused")
    static final class GetSignalNodeFactory implements NodeFactory<GetSignalNode> {

        private static final GetSignalNodeFactory GET_SIGNAL_NODE_FACTORY_INSTANCE = new GetSignalNodeFactory();

        private GetSignalNodeFactory() {
        }

        @Override
        public Class<GetSignalNode> getNodeClass() {
            return GetSignalNode.class;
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
        public GetSignalNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<GetSignalNode> getInstance() {
            return GET_SIGNAL_NODE_FACTORY_INSTANCE;
        }

        public static GetSignalNode create() {
            return new GetSignalNodeGen();
        }

        @GeneratedBy(SignalModuleBuiltins.GetSignalNode.class)
        static final class GetSignalNodeGen extends GetSignalNode {

            /**
             * Bit 0 is getsignal(int), bit 1 the cached-library getsignal(Object) and bit 2 the
             * uncached boundary path. The fields are read without the lock in execute and written
             * under it in executeAndSpecialize.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set when the cached-library path has been dropped in favour of the uncached
             * boundary; after that no new cache entries are added.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Head of a singly linked list of cache entries, newest first, each holding a library
             * built for one kind of receiver; executeAndSpecialize caps it at three entries.
             */
            @Child private Getsignal1Data getsignal1_cache;

            private GetSignalNodeGen() {
            }

            @Override
            @ExplodeLoop
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                // Boxed Integers take the plain int overload before any library-based path is
                // tried.
                if ((state & 0b1) != 0 /* is-active getsignal(int) */ && arg0Value instanceof Integer) {
                    int arg0_ = (int) arg0Value;
                    return getsignal(arg0_);
                }
                if ((state & 0b110) != 0 /* is-active getsignal(Object), getsignal2Boundary(int, Object) */) {
                    if ((state & 0b10) != 0 /* is-active getsignal(Object) */) {
                        // The first entry whose library accepts the receiver is used; if none
                        // accepts, control moves to the uncached path or to specialization.
                        for (Getsignal1Data s2_ = this.getsignal1_cache; s2_ != null; s2_ = s2_.next_) {
                            if (s2_.lib_.accepts(arg0Value)) {
                                return getsignal(arg0Value, s2_.lib_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active getsignal2Boundary(int, Object) */) {
                        // The boundary path accepts any receiver because it asks for an uncached
                        // library per call.
                        return getsignal2Boundary(state, arg0Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Kept behind a TruffleBoundary so uncached library dispatch is not compiled into the
             * caller. This node is installed as the encapsulating node for the duration so the
             * uncached library has a location in the tree, and the previous value is restored in
             * finally.
             */
            @TruffleBoundary
            private Object getsignal2Boundary(int state, Object arg0Value) {
                {
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        PythonObjectLibrary getsignal2_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                        return getsignal(arg0Value, getsignal2_lib__);
                    } finally {
                        encapsulating_.set(prev_);
                    }
                }
            }

            /**
             * Chooses getsignal(int) for Integers, then tries to reuse or add a cached library,
             * and falls back to the uncached boundary once three entries exist and none accepts.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock getsignal_lock = getLock();
                boolean getsignal_hasLock = true;
                getsignal_lock.lock();
                try {
                    int getsignal_state = state_;
                    int getsignal_exclude = exclude_;
                    if (arg0Value instanceof Integer) {
                        int arg0_ = (int) arg0Value;
                        state_ = getsignal_state = getsignal_state | 0b1 /* set-active getsignal(int) */;
                        getsignal_lock.unlock();
                        getsignal_hasLock = false;
                        return getsignal(arg0_);
                    }
                    // Once the cached path has been excluded, this block is skipped and every
                    // non-Integer goes to the uncached branch.
                    if ((getsignal_exclude & (0b1 << 0) /* is-not-excluded getsignal1(PythonObjectLibrary, Object) */) == 0 /* is-not-excluded getsignal1(PythonObjectLibrary, Object) */) {
                        // Counts entries passed over while searching. If the walk ends with no
                        // match, the count equals the list length, which decides whether another
                        // entry may be added.
                        int getsignal1_cacheCount_ = 0;
                        Getsignal1Data s2_ = this.getsignal1_cache;
                        if ((getsignal_state & 0b10) != 0 /* is-active getsignal(Object) */) {
                            while (s2_ != null) {
                                if (s2_.lib_.accepts(arg0Value)) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                getsignal1_cacheCount_++;
                            }
                        }
                        // Proceeds if a matching entry exists or fewer than three are cached.
                        // Example: with three entries and none accepting, s2_ is null and the
                        // count is 3, so control falls through to the uncached branch.
                        if (s2_ != null || getsignal1_cacheCount_ < 3) {
                            if (s2_ == null) {
                                // The new entry links to the old head and becomes the new head, so
                                // the newest receiver kind is checked first.
                                s2_ = super.insert(new Getsignal1Data(getsignal1_cache));
                                // The library is inserted through the entry so it is adopted as
                                // the entry's child, not as a direct child of this node.
                                s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(arg0Value));
                                this.getsignal1_cache = s2_;
                                state_ = getsignal_state = getsignal_state | 0b10 /* set-active getsignal(Object) */;
                            }
                            getsignal_lock.unlock();
                            getsignal_hasLock = false;
                            return getsignal(arg0Value, s2_.lib_);
                        }
                    }
                    // The uncached branch sets exclude bit 0, drops the whole cache list and swaps
                    // active bit 1 for bit 2. For example, state 0b011 becomes (0b011 &
                    // 0xfffffffd) | 0b100 = 0b101.
                    PythonObjectLibrary getsignal2_lib__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            getsignal2_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(arg0Value);
                            exclude_ = getsignal_exclude = getsignal_exclude | (0b1 << 0) /* add-excluded-active getsignal1(PythonObjectLibrary, Object) */;
                            getsignal1_cache = null;
                            state_ = getsignal_state = (getsignal_state & 0xfffffffd /* remove-active getsignal(Object) */) | 0b100 /* set-active getsignal2Boundary(int, Object) */;
                            getsignal_lock.unlock();
                            getsignal_hasLock = false;
                            return getsignal(arg0Value, getsignal2_lib__);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (getsignal_hasLock) {
                        getsignal_lock.unlock();
                    }
                }
            }

            /**
             * Monomorphic needs a single active bit and at most one cache entry. For example, bit
             * 1 alone with two entries is still reported as polymorphic.
             */
            public NodeCost getCost() {
                int state = this.state_;
                return state == 0 ? NodeCost.UNINITIALIZED : (state & (state - 0b1)) == 0 && (this.getsignal1_cache == null || this.getsignal1_cache.next_ == null) ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(SignalModuleBuiltins.GetSignalNode.class)
            private static final class Getsignal1Data extends Node {

                @Child Getsignal1Data next_;
                @Child PythonObjectLibrary lib_;

                Getsignal1Data(Getsignal1Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert to the enclosing node so that libraries are
                    // adopted by this entry.
                    return super.insert(node);
                }

            }
        }
    }

    /**
     * Factory for the default int handler node. Unlike the execute-driven nodes above, its operand
     * is read by a ReadArgumentNode child supplied at creation.
     */
    @GeneratedBy(SignalModuleBuiltins.DefaultIntHandlerNode.class)
    @SuppressWarnings("unused")
    static final class DefaultIntHandlerNodeFactory implements NodeFactory<DefaultIntHandlerNode> {

        private static final DefaultIntHandlerNodeFactory DEFAULT_INT_HANDLER_NODE_FACTORY_INSTANCE = new DefaultIntHandlerNodeFactory();

        private DefaultIntHandlerNodeFactory() {
        }

        @Override
        public Class<DefaultIntHandlerNode> getNodeClass() {
            return DefaultIntHandlerNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // One child slot, filled from the first element of the argument-node array.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public DefaultIntHandlerNode createNode(Object... arguments) {
            // Accepts exactly one argument that is either null or a ReadArgumentNode array; a null
            // array leaves the child unset.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<DefaultIntHandlerNode> getInstance() {
            return DEFAULT_INT_HANDLER_NODE_FACTORY_INSTANCE;
        }

        public static DefaultIntHandlerNode create(ReadArgumentNode[] arguments) {
            return new DefaultIntHandlerNodeGen(arguments);
        }

        @GeneratedBy(SignalModuleBuiltins.DefaultIntHandlerNode.class)
        static final class DefaultIntHandlerNodeGen extends DefaultIntHandlerNode {

            /**
             * A single bit: set once defaultIntHandler(Object[]) has been chosen.
             */
            @CompilationFinal private int state_;
            @Child private ReadArgumentNode arguments0_;

            private DefaultIntHandlerNodeGen(ReadArgumentNode[] arguments) {
                // Only the first argument node is kept, and it stays null if the array is null or
                // empty.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                // Builds a new one-element array on each call, so callers cannot change the stored
                // child through the result.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The child is evaluated before the state check, so the same value can be passed
                // on to executeAndSpecialize on a miss.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                if (state != 0 /* is-active defaultIntHandler(Object[]) */ && arguments0Value_ instanceof Object[]) {
                    Object[] arguments0_ = (Object[]) arguments0Value_;
                    return defaultIntHandler(arguments0_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * Only Object[] values are handled. Setting bit 0 enables the fast path in execute;
             * any other value raises UnsupportedSpecializationException, which names the argument
             * child.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof Object[]) {
                    Object[] arguments0_ = (Object[]) arguments0Value;
                    state_ = state = state | 0b1 /* set-active defaultIntHandler(Object[]) */;
                    return defaultIntHandler(arguments0_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {arguments0_}, arguments0Value);
            }

            public NodeCost getCost() {
                int state = this.state_;
                // No other specialization exists, so any non-zero state is monomorphic.
                return state == 0 ? NodeCost.UNINITIALIZED : NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for signal nodes. The three operands come through execute: a module, a signal value
     * and a handler value.
     */
    @GeneratedBy(SignalModuleBuiltins.SignalNode.class)
    @SuppressWarnings("unused")
    static final class SignalNodeFactory implements NodeFactory<SignalNode> {

        private static final SignalNodeFactory SIGNAL_NODE_FACTORY_INSTANCE = new SignalNodeFactory();

        private SignalNodeFactory() {
        }

        @Override
        public Class<SignalNode> getNodeClass() {
            return SignalNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execute-time operands, none of which is supplied by a child node.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public SignalNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SignalNode> getInstance() {
            return SIGNAL_NODE_FACTORY_INSTANCE;
        }

        public static SignalNode create() {
            return new SignalNodeGen();
        }

        @GeneratedBy(SignalModuleBuiltins.SignalNode.class)
        static final class SignalNodeGen extends SignalNode {

            /**
             * Bit 0 is the cached signalId, bit 1 its uncached boundary, bit 2 the cached
             * signalHandler and bit 3 its uncached boundary. The two signalId bits are only used
             * when the third operand is not callable, and the two signalHandler bits only when it
             * is.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 retires the cached signalId and bit 1 the cached signalHandler; both are set
             * when the matching uncached path takes over.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * Libraries for the single cached signalId instance: idNumLib is specialized on the
             * third operand and signalLib on the second. Both are set only when bit 0 is first
             * activated.
             */
            @Child private PythonObjectLibrary signalId0_idNumLib_;
            @Child private PythonObjectLibrary signalId0_signalLib_;
            /**
             * At most one cached signalHandler entry; it is cleared to null when the uncached
             * handler path replaces it.
             */
            @Child private SignalHandler0Data signalHandler0_cache;
            /**
             * These read nodes belong to the uncached handler path. They are inserted when bit 3
             * is activated and reused by the boundary methods.
             */
            @Child private ReadAttributeFromObjectNode signalHandler1_readQueueNode_;
            @Child private ReadAttributeFromObjectNode signalHandler1_readSemaNode_;

            private SignalNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active signalId(PythonModule, Object, Object), signalId1Boundary(int, PythonModule, Object, Object), signalHandler1Boundary(int, PythonModule, Object, Object), signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0_ = (PythonModule) arg0Value;
                    // The cached instance is used only if both of its libraries accept the current
                    // receivers and the third operand is still not callable.
                    if ((state & 0b1) != 0 /* is-active signalId(PythonModule, Object, Object) */ && signalId0_idNumLib_.accepts(arg2Value) && signalId0_signalLib_.accepts(arg1Value) && !(signalId0_idNumLib_.isCallable(arg2Value))) {
                        return signalId(arg0_, arg1Value, arg2Value, signalId0_idNumLib_, signalId0_signalLib_);
                    }
                    if ((state & 0b10) != 0 /* is-active signalId1Boundary(int, PythonModule, Object, Object) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The callability test runs outside the boundary with an uncached
                                // library, so a callable value can still reach the handler checks
                                // below.
                                PythonObjectLibrary signalId1_idNumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(signalId1_idNumLib__.isCallable(arg2Value))) {
                                    return signalId1Boundary(state, arg0_, arg1Value, arg2Value);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */) {
                        SignalHandler0Data s3_ = this.signalHandler0_cache;
                        // The cached handler entry must accept both receivers and see a callable
                        // third operand.
                        if (s3_ != null && s3_.handlerLib_.accepts(arg2Value) && s3_.signalLib_.accepts(arg1Value) && s3_.handlerLib_.isCallable(arg2Value)) {
                            return signalHandler(arg0_, arg1Value, arg2Value, s3_.handlerLib_, s3_.signalLib_, s3_.readQueueNode_, s3_.readSemaNode_);
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active signalHandler1Boundary(int, PythonModule, Object, Object) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary signalHandler1_handlerLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (signalHandler1_handlerLib__.isCallable(arg2Value)) {
                                    return signalHandler1Boundary(state, arg0_, arg1Value, arg2Value);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                // Reached when the first operand is not a module or no active path matched.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @TruffleBoundary
            private Object signalId1Boundary(int state, PythonModule arg0Value_, Object arg1Value, Object arg2Value) {
                PythonObjectLibrary signalId1_idNumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary signalId1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return signalId(arg0Value_, arg1Value, arg2Value, signalId1_idNumLib__, signalId1_signalLib__);
            }

            @TruffleBoundary
            private Object signalHandler1Boundary(int state, PythonModule arg0Value_, Object arg1Value, Object arg2Value) {
                PythonObjectLibrary signalHandler1_handlerLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary signalHandler1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return signalHandler(arg0Value_, arg1Value, arg2Value, signalHandler1_handlerLib__, signalHandler1_signalLib__, signalHandler1_readQueueNode_, signalHandler1_readSemaNode_);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                if (state != 0 /* is-active signalId(PythonModule, Object, Object), signalId1Boundary(int, PythonModule, Object, Object), signalHandler1Boundary(int, PythonModule, Object, Object), signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */ && arg0Value instanceof PythonModule) {
                    PythonModule arg0_ = (PythonModule) arg0Value;
                    if ((state & 0b1) != 0 /* is-active signalId(PythonModule, Object, Object) */ && signalId0_idNumLib_.accepts(arg2Value) && signalId0_signalLib_.accepts(arg1Value) && !(signalId0_idNumLib_.isCallable(arg2Value))) {
                        return signalId(arg0_, arg1Value, arg2Value, signalId0_idNumLib_, signalId0_signalLib_);
                    }
                    if ((state & 0b10) != 0 /* is-active signalId1Boundary(int, PythonModule, Object, Object) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary signalId1_idNumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(signalId1_idNumLib__.isCallable(arg2Value))) {
                                    return signalId1Boundary0(state, arg0_, arg1Value, arg2Value);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0 /* is-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */) {
                        SignalHandler0Data s3_ = this.signalHandler0_cache;
                        if (s3_ != null && s3_.handlerLib_.accepts(arg2Value) && s3_.signalLib_.accepts(arg1Value) && s3_.handlerLib_.isCallable(arg2Value)) {
                            return signalHandler(arg0_, arg1Value, arg2Value, s3_.handlerLib_, s3_.signalLib_, s3_.readQueueNode_, s3_.readSemaNode_);
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active signalHandler1Boundary(int, PythonModule, Object, Object) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                PythonObjectLibrary signalHandler1_handlerLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (signalHandler1_handlerLib__.isCallable(arg2Value)) {
                                    return signalHandler1Boundary1(state, arg0_, arg1Value, arg2Value);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value, arg2Value);
            }

            @TruffleBoundary
            private Object signalId1Boundary0(int state, PythonModule arg0Value_, int arg1Value, Object arg2Value) {
                PythonObjectLibrary signalId1_idNumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary signalId1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return signalId(arg0Value_, arg1Value, arg2Value, signalId1_idNumLib__, signalId1_signalLib__);
            }

            @TruffleBoundary
            private Object signalHandler1Boundary1(int state, PythonModule arg0Value_, int arg1Value, Object arg2Value) {
                PythonObjectLibrary signalHandler1_handlerLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                PythonObjectLibrary signalHandler1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                return signalHandler(arg0Value_, arg1Value, arg2Value, signalHandler1_handlerLib__, signalHandler1_signalLib__, signalHandler1_readQueueNode_, signalHandler1_readSemaNode_);
            }

            /**
             * Order under the lock: cached signalId, uncached signalId, cached signalHandler,
             * uncached signalHandler. Because of that order a non-callable third operand never
             * reaches the handler paths, and a callable one skips both signalId paths.
             */
            private Object executeAndSpecialize(Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock signalId_lock = getLock();
                boolean signalId_hasLock = true;
                signalId_lock.lock();
                try {
                    int signalId_state = state_;
                    int signalId_exclude = exclude_;
                    if (arg0Value instanceof PythonModule) {
                        PythonModule arg0_ = (PythonModule) arg0Value;
                        if ((signalId_exclude & 0b1) == 0 /* is-not-exclude signalId(PythonModule, Object, Object) */) {
                            boolean signalId0_duplicateFound_ = false;
                            // An already active cached instance that accepts these receivers is
                            // reused without creating anything new.
                            if ((signalId_state & 0b1) != 0 /* is-active signalId(PythonModule, Object, Object) */ && signalId0_idNumLib_.accepts(arg2Value) && signalId0_signalLib_.accepts(arg1Value) && !(signalId0_idNumLib_.isCallable(arg2Value))) {
                                signalId0_duplicateFound_ = true;
                            }
                            if (!signalId0_duplicateFound_) {
                                PythonObjectLibrary signalId0_idNumLib__ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg2Value));
                                // Installs the cached instance only if none exists yet, so there
                                // is at most one. A second receiver kind, not accepted by the
                                // installed libraries, falls through to the uncached branch
                                // instead.
                                if (!(signalId0_idNumLib__.isCallable(arg2Value)) && (signalId_state & 0b1) == 0) {
                                    this.signalId0_idNumLib_ = super.insert((signalId0_idNumLib__));
                                    this.signalId0_signalLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg1Value));
                                    state_ = signalId_state = signalId_state | 0b1 /* set-active signalId(PythonModule, Object, Object) */;
                                    signalId0_duplicateFound_ = true;
                                }
                            }
                            if (signalId0_duplicateFound_) {
                                signalId_lock.unlock();
                                signalId_hasLock = false;
                                return signalId(arg0_, arg1Value, arg2Value, signalId0_idNumLib_, signalId0_signalLib_);
                            }
                        }
                        PythonObjectLibrary signalId1_signalLib__ = null;
                        PythonObjectLibrary signalId1_idNumLib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                signalId1_idNumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (!(signalId1_idNumLib__.isCallable(arg2Value))) {
                                    signalId1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    // Switching to uncached sets exclude bit 0 and replaces active
                                    // bit 0 with bit 1. For example, state 0b0101 becomes (0b0101
                                    // & 0xfffffffe) | 0b10 = 0b0110.
                                    exclude_ = signalId_exclude = signalId_exclude | 0b1 /* add-excluded-active signalId(PythonModule, Object, Object) */;
                                    state_ = signalId_state = (signalId_state & 0xfffffffe /* remove-active signalId(PythonModule, Object, Object) */) | 0b10 /* set-active signalId1Boundary(int, PythonModule, Object, Object) */;
                                    signalId_lock.unlock();
                                    signalId_hasLock = false;
                                    return signalId(arg0_, arg1Value, arg2Value, signalId1_idNumLib__, signalId1_signalLib__);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                        // Reached only when the third operand is callable, because the uncached
                        // signalId branch returns for every non-callable value.
                        if ((signalId_exclude & 0b10) == 0 /* is-not-exclude signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */) {
                            SignalHandler0Data s3_ = this.signalHandler0_cache;
                            boolean signalHandler0_duplicateFound_ = false;
                            // When bit 2 is set, the cache field is non-null, so s3_ can be
                            // dereferenced here without a null check.
                            if ((signalId_state & 0b100) != 0 /* is-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */ && s3_.handlerLib_.accepts(arg2Value) && s3_.signalLib_.accepts(arg1Value) && s3_.handlerLib_.isCallable(arg2Value)) {
                                signalHandler0_duplicateFound_ = true;
                            }
                            if (!signalHandler0_duplicateFound_) {
                                PythonObjectLibrary handlerLib__ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg2Value));
                                // A new handler entry is created only if none exists; a second
                                // receiver kind goes to the uncached handler branch.
                                if ((handlerLib__.isCallable(arg2Value)) && (signalId_state & 0b100) == 0) {
                                    s3_ = super.insert(new SignalHandler0Data());
                                    s3_.handlerLib_ = s3_.insertAccessor((handlerLib__));
                                    s3_.signalLib_ = s3_.insertAccessor((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arg1Value));
                                    // Each entry owns its own pair of read nodes, separate from
                                    // the pair kept for the uncached path.
                                    s3_.readQueueNode_ = s3_.insertAccessor((ReadAttributeFromObjectNode.create()));
                                    s3_.readSemaNode_ = s3_.insertAccessor((ReadAttributeFromObjectNode.create()));
                                    this.signalHandler0_cache = s3_;
                                    state_ = signalId_state = signalId_state | 0b100 /* set-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */;
                                    signalHandler0_duplicateFound_ = true;
                                }
                            }
                            if (signalHandler0_duplicateFound_) {
                                signalId_lock.unlock();
                                signalId_hasLock = false;
                                return signalHandler(arg0_, arg1Value, arg2Value, s3_.handlerLib_, s3_.signalLib_, s3_.readQueueNode_, s3_.readSemaNode_);
                            }
                        }
                        PythonObjectLibrary signalHandler1_signalLib__ = null;
                        PythonObjectLibrary signalHandler1_handlerLib__ = null;
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                signalHandler1_handlerLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                if (signalHandler1_handlerLib__.isCallable(arg2Value)) {
                                    signalHandler1_signalLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                    signalHandler1_readQueueNode_ = super.insert((ReadAttributeFromObjectNode.create()));
                                    signalHandler1_readSemaNode_ = super.insert((ReadAttributeFromObjectNode.create()));
                                    // Retiring the cached handler sets exclude bit 1, drops the
                                    // entry and moves active bit 2 to bit 3. For example, state
                                    // 0b0100 becomes (0b0100 & 0xfffffffb) | 0b1000 = 0b1000.
                                    exclude_ = signalId_exclude = signalId_exclude | 0b10 /* add-excluded-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */;
                                    signalHandler0_cache = null;
                                    state_ = signalId_state = (signalId_state & 0xfffffffb /* remove-active signalHandler(PythonModule, Object, Object, PythonObjectLibrary, PythonObjectLibrary, ReadAttributeFromObjectNode, ReadAttributeFromObjectNode) */) | 0b1000 /* set-active signalHandler1Boundary(int, PythonModule, Object, Object) */;
                                    signalId_lock.unlock();
                                    signalId_hasLock = false;
                                    return signalHandler(arg0_, arg1Value, arg2Value, signalHandler1_handlerLib__, signalHandler1_signalLib__, signalHandler1_readQueueNode_, signalHandler1_readSemaNode_);
                                }
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                    // Every branch inside the module check returns for both callable and
                    // non-callable third operands, so this is reached only when the first operand
                    // is not a PythonModule.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
                } finally {
                    if (signalId_hasLock) {
                        signalId_lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                int state = this.state_;
                // All four bits count. For example, 0b0110 (uncached signalId plus cached handler)
                // is polymorphic, and 0b1000 alone is monomorphic.
                return state == 0 ? NodeCost.UNINITIALIZED : (state & (state - 0b1)) == 0 ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

            @GeneratedBy(SignalModuleBuiltins.SignalNode.class)
            private static final class SignalHandler0Data extends Node {

                @Child PythonObjectLibrary handlerLib_;
                @Child PythonObjectLibrary signalLib_;
                @Child ReadAttributeFromObjectNode readQueueNode_;
                @Child ReadAttributeFromObjectNode readSemaNode_;

                SignalHandler0Data() {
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
    }

    /**
     * Factory for set-wakeup-fd nodes, whose two operands are read by ReadArgumentNode children.
     */
    @GeneratedBy(SignalModuleBuiltins.SetWakeupFdNode.class)
    @SuppressWarnings("unused")
    static final class SetWakeupFdNodeFactory implements NodeFactory<SetWakeupFdNode> {

        private static final SetWakeupFdNodeFactory SET_WAKEUP_FD_NODE_FACTORY_INSTANCE = new SetWakeupFdNodeFactory();

        private SetWakeupFdNodeFactory() {
        }

        @Override
        public Class<SetWakeupFdNode> getNodeClass() {
            return SetWakeupFdNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two child slots, taken from the first two elements of the argument-node array.
            return Arrays.asList(ReadArgumentNode.class, ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(Arrays.asList(ReadArgumentNode[].class));
        }

        @Override
        public SetWakeupFdNode createNode(Object... arguments) {
            // As with the other argument-node factories, exactly one argument is accepted, either
            // null or a ReadArgumentNode array.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<SetWakeupFdNode> getInstance() {
            return SET_WAKEUP_FD_NODE_FACTORY_INSTANCE;
        }

        public static SetWakeupFdNode create(ReadArgumentNode[] arguments) {
            return new SetWakeupFdNodeGen(arguments);
        }

        @GeneratedBy(SignalModuleBuiltins.SetWakeupFdNode.class)
        static final class SetWakeupFdNodeGen extends SetWakeupFdNode {

            @Child private ReadArgumentNode arguments0_;
            @Child private ReadArgumentNode arguments1_;

            /**
             * Missing elements leave the matching child null, so an array of length 1 sets only
             * the first child.
             */
            private SetWakeupFdNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
                this.arguments1_ = arguments != null && 1 < arguments.length ? arguments[1] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_, arguments1_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                // Both children are evaluated in order, and the values go to a single doGeneric
                // with no specialization state.
                Object arguments0Value_ = arguments0_.execute(frameValue);
                Object arguments1Value_ = arguments1_.execute(frameValue);
                return doGeneric(arguments0Value_, arguments1Value_);
            }

            public NodeCost getCost() {
                // There is only one path, so the cost is constant.
                return NodeCost.MONOMORPHIC;
            }

        }
    }

    /**
     * Factory for raise-signal nodes, which read one operand through a ReadArgumentNode child.
     */
    @GeneratedBy(SignalModuleBuiltins.RaiseSignalNode.class)
    @SuppressWarnings("unused")
    static final class RaiseSignalNodeFactory implements NodeFactory<RaiseSignalNode> {

        private static final RaiseSignalNodeFactory RAISE_SIGNAL_NODE_FACTORY_INSTANCE = new RaiseSignalNodeFactory();

        private RaiseSignalNodeFactory() {
        }

        @Override
        public Class<RaiseSignalNode> getNodeClass() {
            return RaiseSignalNode.class;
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
        public RaiseSignalNode createNode(Object... arguments) {
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode[])) {
                return create((ReadArgumentNode[]) arguments[0]);
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        static NodeFactory<RaiseSignalNode> getInstance() {
            return RAISE_SIGNAL_NODE_FACTORY_INSTANCE;
        }

        public static RaiseSignalNode create(ReadArgumentNode[] arguments) {
            return new RaiseSignalNodeGen(arguments);
        }

        @GeneratedBy(SignalModuleBuiltins.RaiseSignalNode.class)
        static final class RaiseSignalNodeGen extends RaiseSignalNode {

            @Child private ReadArgumentNode arguments0_;
            /**
             * Bit 0 is doInt, bit 1 doGeneric with a cached library and bit 2 doGeneric with an
             * uncached library.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 retires doInt once any generic path is installed, and bit 1 retires the cached
             * generic path once the uncached one takes over.
             */
            @CompilationFinal private volatile int exclude_;
            /**
             * The library is specialized to the first receiver seen; the cast node belongs to the
             * cached generic path.
             */
            @Child private PythonObjectLibrary generic0_signumLib_;
            @Child private CastToJavaIntExactNode generic0_castToJavaIntExactNode_;
            /**
             * Separate cast node for the uncached generic path, inserted when bit 2 is activated.
             */
            @Child private CastToJavaIntExactNode generic1_castToJavaIntExactNode_;

            private RaiseSignalNodeGen(ReadArgumentNode[] arguments) {
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode[] getArguments() {
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                Object arguments0Value_ = arguments0_.execute(frameValue);
                // Integers take doInt only while bit 0 is still active; after a generic path is
                // installed, Integers are sent to doGeneric too.
                if ((state & 0b1) != 0 /* is-active doInt(int) */ && arguments0Value_ instanceof Integer) {
                    int arguments0_ = (int) arguments0Value_;
                    return doInt(arguments0_);
                }
                if ((state & 0b110) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                    // The cached library must accept this receiver; otherwise the uncached path or
                    // specialization handles it.
                    if ((state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */ && generic0_signumLib_.accepts(arguments0Value_)) {
                        return doGeneric(frameValue, arguments0Value_, generic0_signumLib_, generic0_castToJavaIntExactNode_);
                    }
                    if ((state & 0b100) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                        {
                            EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                            Node prev_ = encapsulating_.set(this);
                            try {
                                // The uncached library is fetched while this node is the
                                // encapsulating node, and the node-owned cast node is passed along
                                // with it.
                                PythonObjectLibrary generic1_signumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                                return doGeneric(frameValue, arguments0Value_, generic1_signumLib__, generic1_castToJavaIntExactNode_);
                            } finally {
                                encapsulating_.set(prev_);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arguments0Value_);
            }

            /**
             * Chooses doInt for Integers while it is allowed, then a single cached generic
             * instance, then the uncached generic path. As in the other nodes, the lock is
             * released before the chosen method runs.
             */
            private PNone executeAndSpecialize(VirtualFrame frameValue, Object arguments0Value) {
                Lock doGeneric_lock = getLock();
                boolean doGeneric_hasLock = true;
                doGeneric_lock.lock();
                try {
                    int doGeneric_state = state_;
                    int doGeneric_exclude = exclude_;
                    if ((doGeneric_exclude & 0b1) == 0 /* is-not-exclude doInt(int) */ && arguments0Value instanceof Integer) {
                        int arguments0_ = (int) arguments0Value;
                        state_ = doGeneric_state = doGeneric_state | 0b1 /* set-active doInt(int) */;
                        doGeneric_lock.unlock();
                        doGeneric_hasLock = false;
                        return doInt(arguments0_);
                    }
                    if ((doGeneric_exclude & 0b10) == 0 /* is-not-exclude doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */) {
                        boolean generic0_duplicateFound_ = false;
                        // An installed cached library that accepts this receiver is reused.
                        if ((doGeneric_state & 0b10) != 0 /* is-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */ && generic0_signumLib_.accepts(arguments0Value)) {
                            generic0_duplicateFound_ = true;
                        }
                        // Installs the cached generic only when none exists, and excludes doInt at
                        // the same time. For example, state 0b01 becomes (0b01 & 0xfffffffe) |
                        // 0b10 = 0b10.
                        if (!generic0_duplicateFound_ && (doGeneric_state & 0b10) == 0) {
                            this.generic0_signumLib_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.create(arguments0Value));
                            this.generic0_castToJavaIntExactNode_ = super.insert((CastToJavaIntExactNode.create()));
                            exclude_ = doGeneric_exclude = doGeneric_exclude | 0b1 /* add-excluded-active doInt(int) */;
                            state_ = doGeneric_state = (doGeneric_state & 0xfffffffe /* remove-active doInt(int) */) | 0b10 /* set-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            generic0_duplicateFound_ = true;
                        }
                        if (generic0_duplicateFound_) {
                            doGeneric_lock.unlock();
                            doGeneric_hasLock = false;
                            return doGeneric(frameValue, arguments0Value, generic0_signumLib_, generic0_castToJavaIntExactNode_);
                        }
                    }
                    // Reached when the cached generic exists but rejects the receiver, or when it
                    // is excluded. Both earlier paths are excluded and replaced: state 0b10
                    // becomes (0b10 & 0xfffffffc) | 0b100 = 0b100.
                    PythonObjectLibrary generic1_signumLib__ = null;
                    {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            generic1_signumLib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            this.generic1_castToJavaIntExactNode_ = super.insert((CastToJavaIntExactNode.create()));
                            exclude_ = doGeneric_exclude = doGeneric_exclude | 0b11 /* add-excluded-active doInt(int), doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            state_ = doGeneric_state = (doGeneric_state & 0xfffffffc /* remove-active doInt(int), doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */) | 0b100 /* set-active doGeneric(VirtualFrame, Object, PythonObjectLibrary, CastToJavaIntExactNode) */;
                            doGeneric_lock.unlock();
                            doGeneric_hasLock = false;
                            return doGeneric(frameValue, arguments0Value, generic1_signumLib__, generic1_castToJavaIntExactNode_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                } finally {
                    if (doGeneric_hasLock) {
                        doGeneric_lock.unlock();
                    }
                }
            }

            public NodeCost getCost() {
                int state = this.state_;
                // A single active bit counts as monomorphic. The generic paths replace doInt
                // rather than joining it, so the state moves through 0b1, 0b10 and 0b100.
                return state == 0 ? NodeCost.UNINITIALIZED : (state & (state - 0b1)) == 0 ? NodeCost.MONOMORPHIC : NodeCost.POLYMORPHIC;
            }

        }
    }

}
