/*
 * Supplies node factories and specialized nodes for two float comparison builtins. Each factory is
 * a singleton that builds its node only from zero arguments and reports two child-node executions.
 * The inequality node keeps one int field that records which specializations are active and which
 * implicit cast was chosen for each operand. Its fast path re-checks those flags and casts on
 * every call; a miss drops to the interpreter, which takes a lock, picks the first matching
 * specialization, records it in the state and runs it. The long-versus-double specializations
 * share a lazily created condition profile, and each native-object variant owns its own child
 * node.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes.FromNativeSubclassNode;
import com.oracle.graal.python.builtins.objects.floats.FloatBuiltins.LtNode;
import com.oracle.graal.python.builtins.objects.floats.FloatBuiltins.NeNode;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.runtime.PythonContext;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.CompilerDirectives.CompilationFinal;
import com.oracle.truffle.api.TruffleLanguage;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.Node.Child;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Acts only as a namespace: every factory and node class here is a static nested class, and this
 * outer class holds no state of its own.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Public factory for the less-than node; callers obtain it through getInstance or build nodes
     * directly with create.
     */
    @GeneratedBy(FloatBuiltins.LtNode.class)
    public static final class LtNodeFactory implements NodeFactory<LtNode> {

        /**
         * Created once when the class is initialised. The private constructor below ensures that
         * getInstance always returns this same object.
         */
        private static final LtNodeFactory LT_NODE_FACTORY_INSTANCE = new LtNodeFactory();

        private LtNodeFactory() {
        }

        @Override
        public Class<LtNode> getNodeClass() {
            return LtNode.class;
        }

        /**
         * Two Node entries mean the node evaluates two child expressions, whose results become the
         * two operands.
         */
        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            return Arrays.asList(Node.class, Node.class);
        }

        /**
         * A single empty signature, so the only valid way to build the node is with no arguments,
         * as createNode enforces.
         */
        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                    Arrays.asList());

        }

        /**
         * Any non-empty argument array is rejected with IllegalArgumentException, even if the
         * arguments would be ignored; for example, createNode(x) throws.
         */
        @Override
        public LtNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Returns the shared singleton, so repeated lookups compare equal by identity.
         */
        public static NodeFactory<LtNode> getInstance() {
            return LT_NODE_FACTORY_INSTANCE;
        }

        /**
         * Each call yields a fresh node with its own state, so nodes built here never share
         * specialization state with one another.
         */
        public static LtNode create() {
            return new LtNodeGen();
        }

        /**
         * Holds the same state, profile and context fields as the inequality node below, but no
         * execute paths are present in this class.
         */
        @GeneratedBy(FloatBuiltins.LtNode.class)
        public static final class LtNodeGen extends LtNode {

            /**
             * Volatile so that a state change written under the lock by one thread is seen by the
             * others. CompilationFinal means compiled code treats the current value as a constant
             * until the node is invalidated.
             */
            @CompilationFinal private volatile int state_;
            /**
             * Created on demand the first time a long-versus-double comparison is specialized, and
             * null until then.
             */
            @CompilationFinal private ConditionProfile longFitsToDouble;
            @CompilationFinal private TruffleLanguage.ContextReference<PythonContext> pythonLanguageContextReference_;

        }
    }

    /**
     * Package-private counterpart of the less-than factory, building the inequality node; it has
     * the same zero-argument rule and the same singleton pattern.
     */
    @GeneratedBy(FloatBuiltins.NeNode.class)
    static final class NeNodeFactory implements NodeFactory<NeNode> {

        private static final NeNodeFactory NE_NODE_FACTORY_INSTANCE = new NeNodeFactory();

        private NeNodeFactory() {
        }

        @Override
        public Class<NeNode> getNodeClass() {
            return NeNode.class;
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
        public NeNode createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        /**
         * Package-private, unlike the less-than factory's accessor, so only code in this package
         * can reach the shared instance.
         */
        static NodeFactory<NeNode> getInstance() {
            return NE_NODE_FACTORY_INSTANCE;
        }

        public static NeNode create() {
            return new NeNodeGen();
        }

        /**
         * The low ten state bits are one flag per specialization. Bit 0 is double/double, 1
         * double/int, 2 int/double, 3 double/long, 4 long/double, 5 double/PInt, 6 to 8 native
         * object against double, long or PInt, and 9 the generic fallback. The bits above hold the
         * implicit-cast codes chosen for each operand.
         */
        @GeneratedBy(FloatBuiltins.NeNode.class)
        static final class NeNodeGen extends NeNode {

            /**
             * Cast-code fields live at these positions: arg0 double in bits 10-11, arg1 double in
             * 12-13, arg1 int in 14-15, arg0 int in 16-17, arg1 long in 18-20 and arg0 long in
             * 21-23. Several specializations share a field; for example, bits 12-13 serve flags 0,
             * 2, 4 and 6.
             */
            @CompilationFinal private volatile int state_;
            /**
             * A single profile is shared by the double/long and long/double specializations, and
             * whichever is specialized first creates it.
             */
            @CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Three separate children, one for each native-object specialization (double, long and
             * PInt second operand), so that each path adopts and profiles its own conversion node.
             */
            @Child private FromNativeSubclassNode eqPDb0_getFloat_;
            @Child private FromNativeSubclassNode eqPDb1_getFloat_;
            @Child private FromNativeSubclassNode eqPDb2_getFloat_;

            private NeNodeGen() {
            }

            /**
             * Tries each active specialization in the same order that executeAndSpecialize uses to
             * add them, re-checking the recorded cast for each operand. The first one whose guards
             * still hold produces the result.
             */
            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // The volatile field is read once into a local so every check in this call sees
                // one consistent snapshot, even if another thread specializes meanwhile.
                int state = state_;
                // Flags 0 and 1 share the check that arg0 converts to double, so that check is
                // done once before testing which second-operand cast applies.
                if ((state & 0b11) != 0 /* is-state_0 neDbDb(arg0Value, arg1Value) || doDI(arg0Value, arg1Value) */) {
                    // The arg0 double cast code is pulled out with a mask and shift. For example,
                    // a state with 0b10 in bits 10-11 gives (state & 0b110000000000) >>> 10 = 2,
                    // the same code that was stored there as 2 << 10.
                    if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, arg0Value))) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, arg0Value);
                        if ((state & 0b01) != 0 /* is-implicit-double(arg1) */) {
                            if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value))) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                                return neDbDb(arg0Value_, arg1Value_);
                            }
                        }
                        // Reached when arg1 did not match the double cast or flag 0 was inactive,
                        // so a double paired with an int can still take the doDI path.
                        if ((state & 0b10) != 0 /* is-implicit-integer(arg1) */) {
                            if ((PythonArithmeticTypesGen.isImplicitInteger((state & 0b1100000000000000) >>> 14, arg1Value))) {
                                int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b1100000000000000) >>> 14, arg1Value);
                                return doDI(arg0Value_, arg1Value_);
                            }
                        }
                    }
                }
                // The int/double path reads arg0's int cast from bits 16-17 but reuses the arg1
                // double cast in bits 12-13, which it shares with the double/double path.
                if ((state & 0b100) != 0 /* is-implicit-integer(arg0) */) {
                    if ((PythonArithmeticTypesGen.isImplicitInteger((state & 0b110000000000000000) >>> 16, arg0Value))) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b110000000000000000) >>> 16, arg0Value);
                        if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value))) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                            return doID(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Flag 3 re-checks arg0 as double and reads arg1's three-bit long cast from bits
                // 18-20, then passes the shared profile to neDbLn.
                if ((state & 0b1000) != 0 /* is-implicit-double(arg0) */) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, arg0Value))) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, arg0Value);
                        if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value))) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value);
                            return neDbLn(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                }
                // Mirror of the previous case: arg0's long cast comes from bits 21-23, and arg1 is
                // read as double.
                if ((state & 0b10000) != 0 /* is-implicit-long(arg0) */) {
                    if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value))) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value);
                        if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value))) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                            return neLnDb(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                }
                // A double compared against a PInt needs no cast code for arg1, only a plain
                // instanceof test.
                if ((state & 0b100000) != 0 /* is-implicit-double(arg0) */) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b110000000000) >>> 10, arg0Value))) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b110000000000) >>> 10, arg0Value);
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            return neDbPI(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Flags 6 to 8 all require arg0 to be a native object, so one combined mask guards
                // the shared conversion of arg0 before the three second-operand cases.
                if ((state & 0b111000000) != 0 /* is-state_0 PythonArithmeticTypes.isNativeObject(arg0) */) {
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        if ((state & 0b1000000) != 0 /* is-implicit-double(arg1) */) {
                            if ((PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value))) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000000) >>> 12, arg1Value);
                                return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb0_getFloat_);
                            }
                        }
                        if ((state & 0b10000000) != 0 /* is-implicit-long(arg1) */) {
                            if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value))) {
                                long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value);
                                return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb1_getFloat_);
                            }
                        }
                        // The PInt case again uses instanceof and no cast bits, and it has its own
                        // child node, distinct from the double and long cases.
                        if ((state & 0b100000000) != 0 /* is-state_0 arg1 instanceof PInt */) {
                            if (arg1Value instanceof PInt) {
                                PInt arg1Value_ = (PInt) arg1Value;
                                return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb2_getFloat_);
                            }
                        }
                    }
                }
                // The fallback is taken only while fallbackGuard_ confirms that none of the other
                // specializations' guards match, so it never takes over a case that a specific
                // path could handle.
                if ((state & 0b1000000000) != 0 /* is-state_0 fallbackGuard_(state, arg0Value, arg1Value) */) {
                    if (fallbackGuard_(state, arg0Value, arg1Value)) {
                        return eq(arg0Value, arg1Value);
                    }
                }
                // No active path matched. Compiled code for this node is discarded and execution
                // continues in the interpreter, which adds a specialization and runs it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            /**
             * Boolean operands are not served by this node, and reaching this overload throws.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Double/double bypasses casts entirely because the operands already arrive as
             * primitives. Only flag 0 is needed here.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b01) != 0 /* is-state_0 neDbDb(arg0Value, arg1Value) */) {
                    return neDbDb(arg0Value, arg1Value);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * An int second operand can be handled either by doDI directly or, when only flag 3 is
             * set, by widening it through the recorded long cast and calling neDbLn.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1010) != 0 /* is-state_0 doDI(arg0Value, arg1Value) || neDbLn(arg0Value, arg1Value, this.longFitsToDouble) */) {
                    // doDI is preferred when active. The else branch runs only when flag 1 is
                    // clear, matching the order in which execute tries these paths.
                    if ((state & 0b10) != 0 /* is-state_0 doDI(arg0Value, arg1Value) */) {
                        return doDI(arg0Value, arg1Value);
                    } else if ((state & 0b1000) != 0 /* is-state_0 neDbLn(arg0Value, arg1Value, this.longFitsToDouble) */) {
                        if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value))) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value);
                            return neDbLn(arg0Value, arg1Value_, this.longFitsToDouble);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * A long second operand is valid only for flag 3, and it is re-checked through the
             * recorded long cast before use.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b1000) != 0 /* is-state_0 neDbLn(arg0Value, arg1Value, this.longFitsToDouble) */) {
                    if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value))) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000) >>> 18, arg1Value);
                        return neDbLn(arg0Value, arg1Value_, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * Symmetric to the double/int overload: doID is preferred, and otherwise the int first
             * operand is widened through the arg0 long cast in bits 21-23.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10100) != 0 /* is-state_0 doID(arg0Value, arg1Value) || neLnDb(arg0Value, arg1Value, this.longFitsToDouble) */) {
                    if ((state & 0b100) != 0 /* is-state_0 doID(arg0Value, arg1Value) */) {
                        return doID(arg0Value, arg1Value);
                    } else if ((state & 0b10000) != 0 /* is-state_0 neLnDb(arg0Value, arg1Value, this.longFitsToDouble) */) {
                        if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value))) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value);
                            return neLnDb(arg0Value_, arg1Value, this.longFitsToDouble);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Uses only flag 4, with arg0 passed through its recorded long cast before neLnDb is
             * called.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                if ((state & 0b10000) != 0 /* is-state_0 neLnDb(arg0Value, arg1Value, this.longFitsToDouble) */) {
                    if ((PythonArithmeticTypesGen.isImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value))) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b111000000000000000000000) >>> 21, arg0Value);
                        return neLnDb(arg0Value_, arg1Value, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            /**
             * Two longs never reach a specialization of this node, and this overload throws.
             */
            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Runs under the node's lock. It re-reads the state, tests each candidate in a fixed
             * order, then ORs in that candidate's flag and cast codes. The state is published
             * before the lock is released, and the chosen specialization runs outside the lock.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    // Reading state_ again after locking picks up flags another thread may have
                    // added while this thread waited, so the OR below does not drop them.
                    int state = state_;
                    int doubleCast0;
                    if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // The cast code is stored at its fixed position. For example,
                            // doubleCast0 = 1 becomes 1 << 10 = 0b10000000000, which execute later
                            // recovers with the 0b110000000000 mask.
                            state |= (doubleCast0 << 10);
                            state |= (doubleCast1 << 12);
                            // The new state is written to the field before unlocking, so other
                            // threads see the flag together with its cast bits.
                            state_ = state = state | 0b01 /* add-state_0 neDbDb(arg0Value, arg1Value) */;
                            // The lock is released before the specialization itself runs. hasLock
                            // is cleared so that the finally block does not unlock a second time.
                            lock.unlock();
                            hasLock = false;
                            return neDbDb(arg0Value_, arg1Value_);
                        }
                        int intCast1;
                        if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arg1Value);
                            state |= (doubleCast0 << 10);
                            state |= (intCast1 << 14);
                            state_ = state = state | 0b10 /* add-state_0 doDI(arg0Value, arg1Value) */;
                            lock.unlock();
                            hasLock = false;
                            return doDI(arg0Value_, arg1Value_);
                        }
                    }
                    // The order of these checks fixes priority. A pair accepted by an earlier
                    // test, such as double/double, never reaches the later ones, and execute tries
                    // flags in the same order.
                    int intCast0;
                    if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                        int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            state |= (intCast0 << 16);
                            state |= (doubleCast1 << 12);
                            state_ = state = state | 0b100 /* add-state_0 doID(arg0Value, arg1Value) */;
                            lock.unlock();
                            hasLock = false;
                            return doID(arg0Value_, arg1Value_);
                        }
                    }
                    // arg0 is tested as double a second time because the earlier double tests fell
                    // through without a long second operand.
                    int doubleCast0_;
                    if ((doubleCast0_ = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0_, arg0Value);
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            // The profile is created only when it is still null, so if the
                            // long/double path already created it, the same instance stays shared.
                            if (this.longFitsToDouble == null) {
                                this.longFitsToDouble = ConditionProfile.create();
                            }
                            state |= (doubleCast0_ << 10);
                            state |= (longCast1 << 18);
                            state_ = state = state | 0b1000 /* add-state_0 neDbLn(arg0Value, arg1Value, this.longFitsToDouble) */;
                            lock.unlock();
                            hasLock = false;
                            return neDbLn(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                    int longCast0;
                    if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            if (this.longFitsToDouble == null) {
                                this.longFitsToDouble = ConditionProfile.create();
                            }
                            state |= (longCast0 << 21);
                            state |= (doubleCast1 << 12);
                            state_ = state = state | 0b10000 /* add-state_0 neLnDb(arg0Value, arg1Value, this.longFitsToDouble) */;
                            lock.unlock();
                            hasLock = false;
                            return neLnDb(arg0Value_, arg1Value_, this.longFitsToDouble);
                        }
                    }
                    int doubleCast0__;
                    if ((doubleCast0__ = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0__, arg0Value);
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            state |= (doubleCast0__ << 10);
                            state_ = state = state | 0b100000 /* add-state_0 neDbPI(arg0Value, arg1Value) */;
                            lock.unlock();
                            hasLock = false;
                            return neDbPI(arg0Value_, arg1Value_);
                        }
                    }
                    if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                        PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                        int doubleCast1;
                        if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                            // insert adopts the new child into this node's tree before it is used.
                            // Each native-object variant gets its own child stored in a separate
                            // field.
                            this.eqPDb0_getFloat_ = super.insert((FromNativeSubclassNode.create()));
                            state |= (doubleCast1 << 12);
                            state_ = state = state | 0b1000000 /* add-state_0 eqPDb(frameValue, arg0Value, arg1Value, this.eqPDb0_getFloat_) */;
                            lock.unlock();
                            hasLock = false;
                            return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb0_getFloat_);
                        }
                        int longCast1;
                        if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                            this.eqPDb1_getFloat_ = super.insert((FromNativeSubclassNode.create()));
                            state |= (longCast1 << 18);
                            state_ = state = state | 0b10000000 /* add-state_0 eqPDb(frameValue, arg0Value, arg1Value, this.eqPDb1_getFloat_) */;
                            lock.unlock();
                            hasLock = false;
                            return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb1_getFloat_);
                        }
                        // The PInt case records only its flag and no cast code, because arg1 is
                        // matched with instanceof.
                        if (arg1Value instanceof PInt) {
                            PInt arg1Value_ = (PInt) arg1Value;
                            this.eqPDb2_getFloat_ = super.insert((FromNativeSubclassNode.create()));
                            state_ = state = state | 0b100000000 /* add-state_0 eqPDb(frameValue, arg0Value, arg1Value, this.eqPDb2_getFloat_) */;
                            lock.unlock();
                            hasLock = false;
                            return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb2_getFloat_);
                        }
                    }
                    // Nothing more specific matched, so the generic fallback flag is added; from
                    // then on, execute routes such pairs through fallbackGuard_.
                    state_ = state = state | 0b1000000000 /* add-state_0 eq(arg0Value, arg1Value) */;
                    lock.unlock();
                    hasLock = false;
                    return eq(arg0Value, arg1Value);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Cost depends only on how many specializations are active. Zero gives uninitialized,
             * one gives monomorphic, and more gives polymorphic.
             */
            @Override
            public NodeCost getCost() {
                // only the specialization flags count, not the implicit cast bits
                int state = state_ & 0b1111111111;
                // state & (state - 1) clears the lowest set bit, so the result is zero only when
                // at most one flag is set. For example, flags 0b1000 give 8 & 7 = 0, so the node
                // is monomorphic; 0b1001 gives 9 & 8 = 8, so it is polymorphic.
                if ((state & (state - 1)) == 0 /* is-single-state_0 */) {
                    if (state == 0) /* is-not state_0 */ {
                        return NodeCost.UNINITIALIZED;
                    } else {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }

            /**
             * Returns false whenever the operand pair meets the guards of a specific
             * specialization: double with double, long or PInt, long with double, or a native
             * object with double, long or PInt. Only pairs outside all of these go to the
             * fallback.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if ((PythonArithmeticTypesGen.isImplicitDouble(arg0Value))) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(arg1Value))) {
                        return false;
                    }
                    if ((PythonArithmeticTypesGen.isImplicitLong(arg1Value))) {
                        return false;
                    }
                }
                if ((PythonArithmeticTypesGen.isImplicitLong(arg0Value))) {
                    if ((PythonArithmeticTypesGen.isImplicitDouble(arg1Value))) {
                        return false;
                    }
                }
                if ((PythonArithmeticTypesGen.isImplicitDouble(arg0Value))) {
                    if (arg1Value instanceof PInt) {
                        return false;
                    }
                }
                if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                    // The PInt exclusion for a native first operand is checked only while flag 8
                    // is clear. The two preceding checks apply regardless of state.
                    if (!((state & 0b100000000) != 0) /* only-active arg1 instanceof PInt */) {
                        if (arg1Value instanceof PInt) {
                            return false;
                        }
                    }
                }
                return true;
            }

            /**
             * Used by the typed overloads after respecializing, since executeAndSpecialize returns
             * an Object. A non-Boolean result is carried inside the exception so the caller can
             * still use the value.
             */
            private static boolean expectBoolean(Object value) throws UnexpectedResultException {
                if (value instanceof Boolean) {
                    return (boolean) value;
                } else {
                    throw new UnexpectedResultException(value);
                }
            }

        }
    }
}
