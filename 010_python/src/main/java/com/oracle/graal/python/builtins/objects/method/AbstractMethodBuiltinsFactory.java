/*
 * Creates the Truffle nodes behind the method-object builtins: call, self, equality, hash, module
 * and doc, for PMethod and PBuiltinMethod receivers. Each factory is a singleton that reports its
 * node class and signatures and builds one node subclass, and getFactories returns all six
 * together. Each node keeps an int state_ bitmask of the cases it has reached. execute tries only
 * the active cases; on a miss it calls transferToInterpreterAndInvalidate, and
 * executeAndSpecialize adds the bit for the first matching case and runs that case. getCost reads
 * the same mask, and the module and doc nodes take the node lock while inserting children, with
 * the module node also keeping small per-receiver caches and an exclude mask.
 */
package com.oracle.graal.python.builtins.objects.method;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.function.PKeyword;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.CallNode;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.DocNode;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.EqNode;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.GetModuleNode;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.HashNode;
import com.oracle.graal.python.builtins.objects.method.AbstractMethodBuiltins.SelfNode;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.argument.ReadArgumentNode;
import com.oracle.graal.python.nodes.attributes.GetAttributeNode;
import com.oracle.graal.python.nodes.attributes.ReadAttributeFromObjectNode;
import com.oracle.graal.python.nodes.function.PythonBuiltinBaseNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.dsl.UnsupportedSpecializationException;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.ExplodeLoop;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.object.DynamicObjectLibrary;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

@GeneratedBy(AbstractMethodBuiltins.class)
public final class AbstractMethodBuiltinsFactory {

    /**
     * Resolved once when the class loads and shared by every node instance; the module node uses
     * it both for per-receiver cached libraries and for uncached lookups.
     */
    private static final LibraryFactory<DynamicObjectLibrary> DYNAMIC_OBJECT_LIBRARY_ = LibraryFactory.resolve(DynamicObjectLibrary.class);

    /**
     * Used only on the PBuiltinMethod no-value module path, which asks it for dispatched libraries
     * with a limit of 3.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * The six factories come back in a fixed order; Arrays.asList gives a fixed-size list backed
     * by the array, so callers cannot add or remove entries.
     */
    public static List<NodeFactory<? extends PythonBuiltinBaseNode>> getFactories() {
        return Arrays.asList(CallNodeFactory.getInstance(), SelfNodeFactory.getInstance(), EqNodeFactory.getInstance(), HashNodeFactory.getInstance(), GetModuleNodeFactory.getInstance(),
                        DocNodeFactory.getInstance());
    }

    /**
     * Singleton factory for the call builtin. It takes no construction arguments, so its node gets
     * the receiver, positional array and keyword array only through execute.
     */
    @GeneratedBy(AbstractMethodBuiltins.CallNode.class)
    public static final class CallNodeFactory implements NodeFactory<CallNode> {

        private CallNodeFactory() {
        }

        @Override
        public Class<CallNode> getNodeClass() {
            return CallNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Three execution slots, matching the receiver, positional arguments and keywords that
            // execute takes.
            return Arrays.asList(Node.class, Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // A single constructor signature with no parameters, which createNode enforces.
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public CallNode createNode(Object... arguments) {
            // Only an empty argument list is accepted; createNode(x) throws
            // IllegalArgumentException rather than ignoring x.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<CallNode> getInstance() {
            return CALL_NODE_FACTORY_INSTANCE;
        }

        private static final CallNodeFactory CALL_NODE_FACTORY_INSTANCE = new CallNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.CallNode.class)
        public static final class CallNodeGen extends CallNode {

            /**
             * Bits of active cases: 0b1 method with a function, 0b10 builtin method with a
             * function, 0b100 method with a non-function, 0b1000 builtin method with a
             * non-function. Bits are only added, never cleared, and CompilationFinal lets compiled
             * code treat the current mask as a constant.
             */
            @CompilationFinal private int state_;

            private CallNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
                int state = state_;
                // Zero means no call has been seen yet, so all checks are skipped and control goes
                // straight to specialization.
                if (state != 0 /* is not uninitialized */) {
                    // Each case rechecks both the Java type and the isFunction guard, because an
                    // active bit only says the case matched once, not that this receiver matches
                    // it.
                    if ((state & 0b1) != 0 /* is-active doIt(PMethod, Object[], PKeyword[]) */ && arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if (PGuards.isFunction(arg0Value_.getFunction())) {
                            return doIt(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                    }
                    if ((state & 0b10) != 0 /* is-active doIt(PBuiltinMethod, Object[], PKeyword[]) */ && arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        if (PGuards.isFunction(arg0Value_.getFunction())) {
                            return doIt(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                    }
                    // The non-function cases use the negated guard, so for one receiver at most
                    // one of each function/non-function pair can match.
                    if ((state & 0b100) != 0 /* is-active doItNonFunction(PMethod, Object[], PKeyword[]) */ && arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if (!PGuards.isFunction(arg0Value_.getFunction())) {
                            return doItNonFunction(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                    }
                    if ((state & 0b1000) != 0 /* is-active doItNonFunction(PBuiltinMethod, Object[], PKeyword[]) */ && arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        if (!PGuards.isFunction(arg0Value_.getFunction())) {
                            return doItNonFunction(frameValue, arg0Value_, arg1Value, arg2Value);
                        }
                    }
                }
                // Reaching this point means no active case fitted; compiled code is thrown away
                // before the mask changes, so it is recompiled with the wider mask.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            /**
             * Tries the four cases in the same order as execute. For a PMethod whose getFunction()
             * fails isFunction, the first two checks miss and bit 0b100 is set before
             * doItNonFunction runs.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object[] arg1Value, PKeyword[] arg2Value) {
                int state = state_;
                if (arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if (PGuards.isFunction(arg0Value_.getFunction())) {
                        this.state_ = state = state | 0b1 /* add-active doIt(PMethod, Object[], PKeyword[]) */;
                        return doIt(frameValue, arg0Value_, arg1Value, arg2Value);
                    }
                }
                if (arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if (PGuards.isFunction(arg0Value_.getFunction())) {
                        this.state_ = state = state | 0b10 /* add-active doIt(PBuiltinMethod, Object[], PKeyword[]) */;
                        return doIt(frameValue, arg0Value_, arg1Value, arg2Value);
                    }
                }
                if (arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if (!PGuards.isFunction(arg0Value_.getFunction())) {
                        this.state_ = state = state | 0b100 /* add-active doItNonFunction(PMethod, Object[], PKeyword[]) */;
                        return doItNonFunction(frameValue, arg0Value_, arg1Value, arg2Value);
                    }
                }
                if (arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if (!PGuards.isFunction(arg0Value_.getFunction())) {
                        this.state_ = state = state | 0b1000 /* add-active doItNonFunction(PBuiltinMethod, Object[], PKeyword[]) */;
                        return doItNonFunction(frameValue, arg0Value_, arg1Value, arg2Value);
                    }
                }
                // Receivers that are neither PMethod nor PBuiltinMethod end here without setting a
                // bit, so a later call with such a value retries specialization and throws again.
                throw new UnsupportedSpecializationException(this, new Node[] {null, null, null}, arg0Value, arg1Value, arg2Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // state & (state - 1) clears the lowest set bit, so it is zero only when
                    // exactly one bit is set. For example, 0b100 & 0b011 = 0 gives MONOMORPHIC,
                    // while 0b101 & 0b100 = 0b100 gives POLYMORPHIC.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        /**
         * Each new node starts with state_ at zero, so it specializes independently of other call
         * sites.
         */
        public static CallNode create() {
            return new CallNodeGen();
        }
    }

    /**
     * Singleton factory for the self builtin, the only node here that is built from
     * argument-reading child nodes instead of receiving its values through execute.
     */
    @GeneratedBy(AbstractMethodBuiltins.SelfNode.class)
    public static final class SelfNodeFactory implements NodeFactory<SelfNode > {

        private SelfNodeFactory() {
        }

        @Override
        public Class<SelfNode> getNodeClass() {
            return SelfNode .class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // A single ReadArgumentNode slot; execute evaluates it to get the receiver.
            return Arrays.asList(ReadArgumentNode.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList(ReadArgumentNode [].class));
        }

        @Override
        public SelfNode  createNode(Object... arguments) {
            // Accepts exactly one argument that is null or a ReadArgumentNode array; a null array
            // is passed through to the constructor.
            if (arguments.length == 1 && (arguments[0] == null || arguments[0] instanceof ReadArgumentNode [])) {
                return create((ReadArgumentNode []) arguments[0]);
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        public static NodeFactory<SelfNode > getInstance() {
            return SELF_NODE_FACTORY_INSTANCE;
        }

        private static final SelfNodeFactory SELF_NODE_FACTORY_INSTANCE = new SelfNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.SelfNode.class)
        public static final class SelfNodeGen extends SelfNode  {

            /**
             * Holds only the first reader from the constructor array; any further entries are
             * dropped.
             */
            @Child private ReadArgumentNode arguments0_;

            @CompilationFinal private int state_;

            private SelfNodeGen(ReadArgumentNode [] arguments) {
                // A null or empty array leaves the child field null.
                this.arguments0_ = arguments != null && 0 < arguments.length ? arguments[0] : null;
            }

            @Override
            protected ReadArgumentNode [] getArguments() {
                // Builds a new one-element array on every call, so callers always get length 1,
                // even when the stored child is null.
                return new ReadArgumentNode[] {arguments0_};
            }

            @Override
            public Object execute(VirtualFrame frameValue) {
                int state = state_;
                // The receiver is read before any state check, so the child runs once per call and
                // the same value is handed to executeAndSpecialize on a miss.
                Object arguments0Value_ = this.arguments0_.execute(frameValue);
                // The combined 0b11 test skips both specific checks in one comparison while
                // nothing is active yet.
                if ((state & 0b11) != 0 /* is-active doIt(PMethod), doIt(PBuiltinMethod) */ ) {
                    if ((state & 0b1) != 0 /* is-active doIt(PMethod) */ && arguments0Value_ instanceof PMethod) {
                        PMethod arguments0Value__ = (PMethod) arguments0Value_;
                        return doIt(arguments0Value__);
                    }
                    if ((state & 0b10) != 0 /* is-active doIt(PBuiltinMethod) */ && arguments0Value_ instanceof PBuiltinMethod) {
                        PBuiltinMethod arguments0Value__ = (PBuiltinMethod) arguments0Value_;
                        return doIt(arguments0Value__);
                    }
                }
                // On a miss the already-read receiver is reused, so the argument is not evaluated
                // a second time.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arguments0Value_);
            }

            /**
             * There is no guard beyond the type test: any PMethod activates 0b1 and any
             * PBuiltinMethod activates 0b10.
             */
            private Object executeAndSpecialize(Object arguments0Value) {
                int state = state_;
                if (arguments0Value instanceof PMethod) {
                    PMethod arguments0Value_ = (PMethod) arguments0Value;
                    this.state_ = state = state | 0b1 /* add-active doIt(PMethod) */;
                    return doIt(arguments0Value_);
                }
                if (arguments0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arguments0Value_ = (PBuiltinMethod) arguments0Value;
                    this.state_ = state = state | 0b10 /* add-active doIt(PBuiltinMethod) */;
                    return doIt(arguments0Value_);
                }
                // The child reader is reported with the rejected value, so the exception shows
                // which input produced it.
                throw new UnsupportedSpecializationException(this, new Node[] {this.arguments0_}, arguments0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        /**
         * Only the first element of the passed array is stored; the array itself is not kept.
         */
        public static SelfNode  create(ReadArgumentNode [] arguments) {
            return new SelfNodeGen(arguments);
        }
    }

    /**
     * Singleton factory for equality, the only node in this set with a fallback case that accepts
     * any pair of values.
     */
    @GeneratedBy(AbstractMethodBuiltins.EqNode.class)
    static final class EqNodeFactory implements NodeFactory<EqNode> {

        private EqNodeFactory() {
        }

        @Override
        public Class<EqNode> getNodeClass() {
            return EqNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public EqNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.EqNode.class)
        static final class EqNodeGen extends EqNode {

            /**
             * Bits: 0b1 for two PMethods, 0b10 for two PBuiltinMethods, 0b100 for the generic
             * fallback. As with the other masks, bits are only ever added.
             */
            @CompilationFinal private int state_;

            private EqNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // The type check on the second operand is nested, so a PMethod compared with a
                // PBuiltinMethod misses both typed cases and can be served only by the fallback.
                if ((state & 0b1) != 0 /* is-active eq(PMethod, PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if (arg1Value instanceof PMethod) {
                        PMethod arg1Value_ = (PMethod) arg1Value;
                        return eq(arg0Value_, arg1Value_);
                    }
                }
                if ((state & 0b10) != 0 /* is-active eq(PBuiltinMethod, PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if (arg1Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg1Value_ = (PBuiltinMethod) arg1Value;
                        return eq(arg0Value_, arg1Value_);
                    }
                }
                // The fallback runs only when its guard agrees, which stops a pair of methods from
                // being taken by the fallback while the matching typed case is still inactive.
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                // The boolean result of executeAndSpecialize is returned directly, because one
                // routine serves both the Object and the primitive entry points.
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Mixed pairs such as double with long have their own overloads, but all of them share
             * the single fallback bit 0b100.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) {
                int state = state_;
                if ((state & 0b100) != 0 /* is-active fallback */ && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value, arg1Value);
            }

            /**
             * Returns boolean, which the Object-returning execute boxes. The typed cases are tried
             * first, and anything else activates the fallback, so this routine never throws for an
             * unsupported type.
             */
            private boolean executeAndSpecialize(Object arg0Value, Object arg1Value) {
                int state = state_;
                if (arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if (arg1Value instanceof PMethod) {
                        PMethod arg1Value_ = (PMethod) arg1Value;
                        this.state_ = state = state | 0b1 /* add-active eq(PMethod, PMethod) */;
                        return eq(arg0Value_, arg1Value_);
                    }
                }
                if (arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    if (arg1Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg1Value_ = (PBuiltinMethod) arg1Value;
                        this.state_ = state = state | 0b10 /* add-active eq(PBuiltinMethod, PBuiltinMethod) */;
                        return eq(arg0Value_, arg1Value_);
                    }
                }
                // Reached for example with (PMethod, 5): the first check fails on the second
                // operand, the second fails on the first, so 0b100 is added.
                this.state_ = state = state | 0b100 /* add-active fallback */;
                return eq(arg0Value, arg1Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

            /**
             * Returns false only for a pair that would fit a typed case that is not active yet.
             * For example, with state 0b100 and two PMethods, bit 0b1 is clear, so the guard
             * fails, execute falls to specialization, and 0b1 is activated for the typed eq.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((state & 0b1) == 0 /* is-not-active eq(PMethod, PMethod) */ && arg0Value instanceof PMethod && arg1Value instanceof PMethod) {
                    return false;
                }
                if ((state & 0b10) == 0 /* is-not-active eq(PBuiltinMethod, PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod && arg1Value instanceof PBuiltinMethod) {
                    return false;
                }
                return true;
            }

        }

        public static EqNode create() {
            return new EqNodeGen();
        }
    }

    /**
     * Singleton factory for hashing method objects; the node has no children and a single receiver
     * slot.
     */
    @GeneratedBy(AbstractMethodBuiltins.HashNode.class)
    static final class HashNodeFactory implements NodeFactory<HashNode> {

        private HashNodeFactory() {
        }

        @Override
        public Class<HashNode> getNodeClass() {
            return HashNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public HashNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<HashNode> getInstance() {
            return HASH_NODE_FACTORY_INSTANCE;
        }

        private static final HashNodeFactory HASH_NODE_FACTORY_INSTANCE = new HashNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.HashNode.class)
        static final class HashNodeGen extends HashNode {

            /**
             * Bits: 0b1 for PMethod and 0b10 for PBuiltinMethod receivers.
             */
            @CompilationFinal private int state_;

            private HashNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active hash(PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    return hash(arg0Value_);
                }
                if ((state & 0b10) != 0 /* is-active hash(PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    return hash(arg0Value_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            @Override
            protected long executeLong(VirtualFrame frameValue, long arg0Value) {
                // This long-input entry point has no specialization of its own and always throws
                // an internal error through shouldNotReachHere.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Declared to return long, so both hash results come back as long and are boxed by
             * execute into its Object result.
             */
            private long executeAndSpecialize(Object arg0Value) {
                int state = state_;
                if (arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    this.state_ = state = state | 0b1 /* add-active hash(PMethod) */;
                    return hash(arg0Value_);
                }
                if (arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    this.state_ = state = state | 0b10 /* add-active hash(PBuiltinMethod) */;
                    return hash(arg0Value_);
                }
                // Non-method receivers throw without changing the state, so the same receiver type
                // will try specialization again next time.
                throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        public static HashNode create() {
            return new HashNodeGen();
        }
    }

    /**
     * Singleton factory for the module builtin. Its node takes a method and a second argument that
     * is either the no-value marker or some other value.
     */
    @GeneratedBy(AbstractMethodBuiltins.GetModuleNode.class)
    static final class GetModuleNodeFactory implements NodeFactory<GetModuleNode> {

        private GetModuleNodeFactory() {
        }

        @Override
        public Class<GetModuleNode> getNodeClass() {
            return GetModuleNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public GetModuleNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<GetModuleNode> getInstance() {
            return GET_MODULE_NODE_FACTORY_INSTANCE;
        }

        private static final GetModuleNodeFactory GET_MODULE_NODE_FACTORY_INSTANCE = new GetModuleNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.GetModuleNode.class)
        static final class GetModuleNodeGen extends GetModuleNode {

            /**
             * Head of a linked chain of at most two cached library pairs for PBuiltinMethod calls
             * with no value; new entries are pushed at the front.
             */
            @Child private GetModule0Data getModule0_cache;
            /**
             * Shared dispatched library used by the generic no-value case once the per-receiver
             * chain has been given up.
             */
            @Child private PythonObjectLibrary getModule1_pylib_;
            /**
             * Head of the matching chain for PBuiltinMethod calls that pass a real second
             * argument, also capped at two entries.
             */
            @Child private GetModule2Data getModule2_cache;
            /**
             * Created the first time a PMethod is called with no value; it reads the __module__
             * attribute.
             */
            @Child private GetAttributeNode getModule4_getAttributeNode_;
            /**
             * Bits: 0b1 cached builtin no-value, 0b10 generic builtin no-value, 0b100 cached
             * builtin value, 0b1000 uncached builtin value, 0b10000 method no-value, 0b100000
             * method value. It is volatile because it is rewritten under the lock while execute
             * reads it without the lock.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Cases replaced by their generic form: 0b1 for the no-value chain and 0b10 for the
             * value chain. Once a bit is set, that cached case is never built again.
             */
            @CompilationFinal private volatile int exclude_;

            private GetModuleNodeGen() {
            }

            /**
             * The cache chains have a fixed length in compiled code, so the loops over them can be
             * unrolled.
             */
            @ExplodeLoop
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                int state = state_;
                // 0b1111 covers all four builtin-method bits, so one test skips the whole builtin
                // branch when none is active.
                if ((state & 0b1111) != 0 /* is-active getModule(PBuiltinMethod, PNone) || getModule(PBuiltinMethod, Object) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    // The no-value cases also need the second argument to be a PNone instance;
                    // isNoValue then narrows it to the no-value marker.
                    if ((state & 0b11) != 0 /* is-active getModule(PBuiltinMethod, PNone) */ && arg1Value instanceof PNone) {
                        PNone arg1Value_ = (PNone) arg1Value;
                        if ((state & 0b1) != 0 /* is-active getModule(PBuiltinMethod, PNone) */) {
                            for (GetModule0Data s1_ = this.getModule0_cache; s1_ != null; s1_ = s1_.next_) {
                                // An entry fits when its library accepts this receiver; the first
                                // fitting entry wins, and the newest entries are checked first.
                                if (s1_.dylib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_)) {
                                    return getModule(frameValue, arg0Value_, arg1Value_, s1_.pylib_, s1_.dylib_);
                                }
                            }
                        }
                        if ((state & 0b10) != 0 /* is-active getModule(PBuiltinMethod, PNone) */ && PGuards.isNoValue(arg1Value_)) {
                            // The generic no-value case fetches the uncached library on every call
                            // instead of storing one.
                            DynamicObjectLibrary getModule1_dylib__ = (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached();
                            return getModule(frameValue, arg0Value_, arg1Value_, this.getModule1_pylib_, getModule1_dylib__);
                        }
                    }
                    if ((state & 0b1100) != 0 /* is-active getModule(PBuiltinMethod, Object) */) {
                        if ((state & 0b100) != 0 /* is-active getModule(PBuiltinMethod, Object) */) {
                            for (GetModule2Data s3_ = this.getModule2_cache; s3_ != null; s3_ = s3_.next_) {
                                // isNoValue is tested on the raw argument here, because this case
                                // accepts a second argument of any type.
                                if (s3_.dylib_.accepts(arg0Value_) && !PGuards.isNoValue(arg1Value)) {
                                    return getModule(arg0Value_, arg1Value, s3_.dylib_);
                                }
                            }
                        }
                        if ((state & 0b1000) != 0 /* is-active getModule(PBuiltinMethod, Object) */ && !PGuards.isNoValue(arg1Value)) {
                            // The uncached value case runs behind a TruffleBoundary, which keeps
                            // the receiver-specific uncached lookup out of compiled code.
                            return getModule3Boundary(state, arg0Value_, arg1Value);
                        }
                    }
                }
                // PMethod receivers use no library caches; they choose between the
                // attribute-reading case and the direct value case.
                if ((state & 0b110000) != 0 /* is-active getModule(PMethod, PNone) || getModule(PMethod, Object) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    if ((state & 0b10000) != 0 /* is-active getModule(PMethod, PNone) */ && PGuards.isNoValue(arg1Value)) {
                        return getModule(frameValue, arg0Value_, arg1Value, this.getModule4_getAttributeNode_);
                    }
                    if ((state & 0b100000) != 0 /* is-active getModule(PMethod, Object) */ && !PGuards.isNoValue(arg1Value)) {
                        return getModule(arg0Value_, arg1Value);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @CompilerDirectives.TruffleBoundary
            private Object getModule3Boundary(int state, PBuiltinMethod arg0Value_, Object arg1Value) {
                // Looks up an uncached library for this receiver on every call, and only the
                // interpreter runs this body.
                DynamicObjectLibrary getModule3_dylib__ = DYNAMIC_OBJECT_LIBRARY_.getUncached(arg0Value_);
                return getModule(arg0Value_, arg1Value, getModule3_dylib__);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The node lock keeps concurrent specializations from inserting children or
                // rewriting the masks at the same time. Each successful path unlocks before
                // running its case, so the case bodies run without the lock.
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // exclude is read along with state, so a cached case that another thread has
                    // already given up is not rebuilt.
                    int exclude = exclude_;
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        if (arg1Value instanceof PNone) {
                            PNone arg1Value_ = (PNone) arg1Value;
                            if ((exclude & 0b1) == 0 /* is-not-exclude getModule(PBuiltinMethod, PNone) */) {
                                // Counts the entries walked without a match, which caps the chain
                                // length.
                                int count1_ = 0;
                                GetModule0Data s1_ = this.getModule0_cache;
                                if ((state & 0b1) != 0 /* is-active getModule(PBuiltinMethod, PNone) */) {
                                    while (s1_ != null) {
                                        if ((s1_.dylib_.accepts(arg0Value_) && PGuards.isNoValue(arg1Value_))) {
                                            break;
                                        }
                                        s1_ = s1_.next_;
                                        count1_++;
                                    }
                                }
                                if (s1_ == null) {
                                    // A new entry is added only while fewer than two exist. A
                                    // third receiver that no entry accepts finds count1_ == 2,
                                    // adds nothing, and falls through to the generic case below.
                                    if (PGuards.isNoValue(arg1Value_) && count1_ < (2)) {
                                        // The new entry links to the old head and then becomes the
                                        // head itself, so the chain grows at the front.
                                        s1_ = (GetModule0Data) insert(new GetModule0Data(getModule0_cache));
                                        // Each cached entry owns its own dispatched
                                        // PythonObjectLibrary with a dispatch limit of 3.
                                        s1_.pylib_ = s1_.insertAccessor((PythonObjectLibrary) (PYTHON_OBJECT_LIBRARY_).createDispatched(3));
                                        // The library is created for this receiver, so the entry
                                        // keeps accepting receivers like the one it was made for.
                                        s1_.dylib_ = s1_.insertAccessor((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.create(arg0Value_));
                                        this.getModule0_cache = s1_;
                                        // The bit is set after the entry is filled in, so execute
                                        // never sees an active bit with a half-built head.
                                        this.state_ = state = state | 0b1 /* add-active getModule(PBuiltinMethod, PNone) */;
                                    }
                                }
                                // Holds either an existing matching entry or the one just made;
                                // the lock is released before the call.
                                if (s1_ != null) {
                                    lock.unlock();
                                    hasLock = false;
                                    return getModule(frameValue, arg0Value_, arg1Value_, s1_.pylib_, s1_.dylib_);
                                }
                            }
                            DynamicObjectLibrary getModule1_dylib__ = null;
                            // Reached when the no-value cache is excluded or full; from here on
                            // the generic case replaces it permanently.
                            if (PGuards.isNoValue(arg1Value_)) {
                                this.getModule1_pylib_ = (PythonObjectLibrary) insert((PYTHON_OBJECT_LIBRARY_).createDispatched(3));
                                getModule1_dylib__ = (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached();
                                this.exclude_ = exclude = exclude | 0b1 /* add-exclude getModule(PBuiltinMethod, PNone) */;
                                // Dropping the chain and swapping bit 0b1 for 0b10 makes execute
                                // skip the cached loop, and exclude bit 0b1 stops this routine
                                // from rebuilding the chain.
                                this.getModule0_cache = null;
                                state = state & 0xfffffffe /* remove-active getModule(PBuiltinMethod, PNone) */;
                                this.state_ = state = state | 0b10 /* add-active getModule(PBuiltinMethod, PNone) */;
                                lock.unlock();
                                hasLock = false;
                                return getModule(frameValue, arg0Value_, arg1Value_, this.getModule1_pylib_, getModule1_dylib__);
                            }
                        }
                        // Uses the same bounded-chain scheme as above, for calls that pass a real
                        // value.
                        if ((exclude & 0b10) == 0 /* is-not-exclude getModule(PBuiltinMethod, Object) */) {
                            int count3_ = 0;
                            GetModule2Data s3_ = this.getModule2_cache;
                            if ((state & 0b100) != 0 /* is-active getModule(PBuiltinMethod, Object) */) {
                                while (s3_ != null) {
                                    if ((s3_.dylib_.accepts(arg0Value_) && !PGuards.isNoValue(arg1Value))) {
                                        break;
                                    }
                                    s3_ = s3_.next_;
                                    count3_++;
                                }
                            }
                            if (s3_ == null) {
                                // Limited to two entries, counted against count3_ exactly as for
                                // the no-value chain.
                                if (!PGuards.isNoValue(arg1Value) && count3_ < (2)) {
                                    s3_ = (GetModule2Data) insert(new GetModule2Data(getModule2_cache));
                                    s3_.dylib_ = s3_.insertAccessor((DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.create(arg0Value_));
                                    this.getModule2_cache = s3_;
                                    this.state_ = state = state | 0b100 /* add-active getModule(PBuiltinMethod, Object) */;
                                }
                            }
                            if (s3_ != null) {
                                lock.unlock();
                                hasLock = false;
                                return getModule(arg0Value_, arg1Value, s3_.dylib_);
                            }
                        }
                        DynamicObjectLibrary getModule3_dylib__ = null;
                        if (!PGuards.isNoValue(arg1Value)) {
                            getModule3_dylib__ = (DynamicObjectLibrary) DYNAMIC_OBJECT_LIBRARY_.getUncached(arg0Value_);
                            // Switches to the uncached case: exclude bit 0b10 is set, the chain is
                            // cleared and bit 0b100 is swapped for 0b1000, so for example state
                            // 0b0100 becomes 0b1000.
                            this.exclude_ = exclude = exclude | 0b10 /* add-exclude getModule(PBuiltinMethod, Object) */;
                            this.getModule2_cache = null;
                            state = state & 0xfffffffb /* remove-active getModule(PBuiltinMethod, Object) */;
                            this.state_ = state = state | 0b1000 /* add-active getModule(PBuiltinMethod, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return getModule(arg0Value_, arg1Value, getModule3_dylib__);
                        }
                    }
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        if (PGuards.isNoValue(arg1Value)) {
                            // Inserted as a child so it is adopted into the node tree before its
                            // first use.
                            this.getModule4_getAttributeNode_ = (GetAttributeNode) insert(GetAttributeNode.create("__module__"));
                            this.state_ = state = state | 0b10000 /* add-active getModule(PMethod, PNone) */;
                            lock.unlock();
                            hasLock = false;
                            return getModule(frameValue, arg0Value_, arg1Value, this.getModule4_getAttributeNode_);
                        }
                        if (!PGuards.isNoValue(arg1Value)) {
                            // A PMethod with a real second argument is handled with no cached
                            // children at all.
                            this.state_ = state = state | 0b100000 /* add-active getModule(PMethod, Object) */;
                            lock.unlock();
                            hasLock = false;
                            return getModule(arg0Value_, arg1Value);
                        }
                    }
                    // Only receivers that are neither PMethod nor PBuiltinMethod reach this point,
                    // because each receiver type's two guards on the second argument are
                    // complements.
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, arg0Value, arg1Value);
                } finally {
                    // Releases the lock when an exception escapes before one of the explicit
                    // unlocks is reached.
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
                    // A single active bit is not enough here, because a cached case holding two
                    // chain entries still counts as polymorphic.
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        GetModule0Data s1_ = this.getModule0_cache;
                        GetModule2Data s3_ = this.getModule2_cache;
                        // For example, state 0b1 with two GetModule0Data entries fails this test
                        // and reports POLYMORPHIC.
                        if ((s1_ == null || s1_.next_ == null) && (s3_ == null || s3_.next_ == null)) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One cache entry for the builtin no-value case, holding a per-receiver dynamic-object
             * library, a dispatched Python object library and the link to the next entry.
             */
            @GeneratedBy(AbstractMethodBuiltins.GetModuleNode.class)
            private static final class GetModule0Data extends Node {

                @Child GetModule0Data next_;
                @Child PythonObjectLibrary pylib_;
                @Child DynamicObjectLibrary dylib_;

                GetModule0Data(GetModule0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    // Holder entries report NONE; the owning node works out its cost from the
                    // chain length in its own getCost.
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    // Exposes the protected insert so the owning node can adopt libraries into
                    // this entry rather than into itself.
                    return (T) insert(node);
                }
            }

            /**
             * Cache entry for the builtin value case, which needs only the dynamic-object library
             * and the next link.
             */
            @GeneratedBy(AbstractMethodBuiltins.GetModuleNode.class)
            private static final class GetModule2Data extends Node {

                @Child GetModule2Data next_;
                @Child DynamicObjectLibrary dylib_;

                GetModule2Data(GetModule2Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                <T extends Node> T insertAccessor(T node) {
                    return (T) insert(node);
                }
            }
        }

        public static GetModuleNode create() {
            return new GetModuleNodeGen();
        }
    }

    /**
     * Singleton factory for the doc builtin; its node gives each receiver type its own
     * attribute-reading child.
     */
    @GeneratedBy(AbstractMethodBuiltins.DocNode.class)
    static final class DocNodeFactory implements NodeFactory<DocNode> {

        private DocNodeFactory() {
        }

        @Override
        public Class<DocNode> getNodeClass() {
            return DocNode.class;
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class);
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                            Arrays.asList());
        }

        @Override
        public DocNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<DocNode> getInstance() {
            return DOC_NODE_FACTORY_INSTANCE;
        }

        private static final DocNodeFactory DOC_NODE_FACTORY_INSTANCE = new DocNodeFactory();

        @GeneratedBy(AbstractMethodBuiltins.DocNode.class)
        static final class DocNodeGen extends DocNode {

            /**
             * Separate readers for PMethod and PBuiltinMethod receivers, each created the first
             * time its receiver type is seen.
             */
            @Child private ReadAttributeFromObjectNode getDoc0_readNode_;
            @Child private ReadAttributeFromObjectNode getDoc1_readNode_;
            /**
             * Bits: 0b1 for PMethod and 0b10 for PBuiltinMethod; volatile because it is written
             * under the lock and read without it.
             */
            @CompilationFinal private volatile int state_;

            private DocNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value) {
                int state = state_;
                if ((state & 0b1) != 0 /* is-active getDoc(PMethod) */ && arg0Value instanceof PMethod) {
                    PMethod arg0Value_ = (PMethod) arg0Value;
                    // executeAndSpecialize assigns this reader before setting bit 0b1, so the
                    // active path uses the reader made for PMethod receivers.
                    return getDoc(arg0Value_, this.getDoc0_readNode_);
                }
                if ((state & 0b10) != 0 /* is-active getDoc(PBuiltinMethod) */ && arg0Value instanceof PBuiltinMethod) {
                    PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                    return getDoc(arg0Value_, this.getDoc1_readNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(arg0Value);
            }

            /**
             * Runs under the node lock, so two threads that first see a receiver type at the same
             * time do not interleave child insertion and mask updates; each branch unlocks before
             * calling getDoc.
             */
            private Object executeAndSpecialize(Object arg0Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (arg0Value instanceof PMethod) {
                        PMethod arg0Value_ = (PMethod) arg0Value;
                        // Inserts a fresh reader every time this branch runs, replacing any
                        // earlier one.
                        this.getDoc0_readNode_ = (ReadAttributeFromObjectNode) insert(ReadAttributeFromObjectNode.create());
                        this.state_ = state = state | 0b1 /* add-active getDoc(PMethod) */;
                        lock.unlock();
                        hasLock = false;
                        return getDoc(arg0Value_, this.getDoc0_readNode_);
                    }
                    if (arg0Value instanceof PBuiltinMethod) {
                        PBuiltinMethod arg0Value_ = (PBuiltinMethod) arg0Value;
                        this.getDoc1_readNode_ = (ReadAttributeFromObjectNode) insert(ReadAttributeFromObjectNode.create());
                        this.state_ = state = state | 0b10 /* add-active getDoc(PBuiltinMethod) */;
                        lock.unlock();
                        hasLock = false;
                        return getDoc(arg0Value_, this.getDoc1_readNode_);
                    }
                    // Non-method receivers throw and leave the state unchanged.
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, arg0Value);
                } finally {
                    // Covers the exception path, where neither explicit unlock was reached.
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
                    if ((state & (state - 1)) == 0 /* is-single-active  */) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }

        }

        /**
         * Each call builds a new node with an empty mask and no readers, so specialization starts
         * over for each node instance.
         */
        public static DocNode create() {
            return new DocNodeGen();
        }
    }
}
