/*
 * Implements Python float equality as a self-specializing Truffle node, together with a factory
 * that builds it. On each call, `execute` reads the specialization bits and cast kinds packed in
 * `state_`. It runs the first active specialization whose guards accept the two arguments. When
 * none match, control moves to the interpreter, and `executeAndSpecialize` takes the node lock,
 * tests the specializations in the same fixed order, and records the winning bit and cast kinds.
 * It then runs the chosen specialization. The typed `executeBool` overloads are unboxed entry
 * points that consult the same bits, and `getCost` reads them as well. The `longFitsToDouble`
 * profile and three native-conversion children are created lazily during specialization and reused
 * afterwards.
 */
package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.cext.PythonNativeObject;
import com.oracle.graal.python.builtins.objects.cext.capi.CExtNodes;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.ConditionProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Container for the node factories of the float built-ins; only the equality factory appears here.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {

    /**
     * Stateless factory for the equality node, reachable through a single shared instance.
     */
    @GeneratedBy(FloatBuiltins.EqNode.class)
    public static final class EqNodeFactory implements NodeFactory<FloatBuiltins.EqNode> {

        /**
         * Private so that `EQ_NODE_FACTORY_INSTANCE` is the only instance.
         */
        private EqNodeFactory() {
        }

        @Override
        public Class<FloatBuiltins.EqNode> getNodeClass() {
            return FloatBuiltins.EqNode.class;
        }

        @Override
        public List<List<Class<?>>> getNodeSignatures() {
            // One signature with no parameters, which matches `createNode` accepting only an empty
            // argument array.
            return Arrays.asList(Arrays.asList());
        }

        @Override
        public List<Class<? extends Node>> getExecutionSignature() {
            // Two Node-typed operands, matching the two argument values that `execute` receives.
            return Arrays.asList(Node.class, Node.class);
        }

        @Override
        public FloatBuiltins.EqNode createNode(Object... arguments) {
            // Any non-empty argument array is rejected, because the node takes no construction
            // arguments.
            if (arguments.length == 0) {
                return create();
            }
            throw new IllegalArgumentException("Invalid create signature.");
        }

        public static NodeFactory<FloatBuiltins.EqNode> getInstance() {
            return EQ_NODE_FACTORY_INSTANCE;
        }

        /**
         * Built once when the class initializes; `getInstance` always returns this same object.
         */
        private static final EqNodeFactory EQ_NODE_FACTORY_INSTANCE = new EqNodeFactory();

        /**
         * Each call returns a fresh node with `state_` zero, so it starts unspecialized until its
         * first execution.
         */
        public static FloatBuiltins.EqNode create() {
            return new EqNodeGen();
        }

        /**
         * Concrete equality node whose behaviour is driven entirely by the bits in `state_`.
         */
        @GeneratedBy(FloatBuiltins.EqNode.class)
        public static final class EqNodeGen extends FloatBuiltins.EqNode {

            // Low 10 bits mark active specializations; the higher bits hold the implicit cast kinds.
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Branch profile handed to both long/double comparisons; created on first need and
             * then shared by the 0x8 and 0x10 specializations.
             */
            @CompilerDirectives.CompilationFinal private ConditionProfile longFitsToDouble;
            /**
             * Native-object conversion child used only by the 0x40 specialization (native object
             * against a double-castable value).
             */
            @Child private CExtNodes.FromNativeSubclassNode eqPDb0_getFloat_;
            /**
             * Conversion child used only by the 0x80 specialization (native object against a
             * long-castable value).
             */
            @Child private CExtNodes.FromNativeSubclassNode eqPDb1_getFloat_;
            /**
             * Conversion child used only by the 0x100 specialization (native object against a
             * `PInt`).
             */
            @Child private CExtNodes.FromNativeSubclassNode eqPDb2_getFloat_;

            private EqNodeGen() {
            }

            @Override
            public Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                // `state_` is read once into a local, so every test in this call sees one
                // consistent snapshot even if another thread specializes concurrently.
                int state = state_;
                // 0x3 covers `eqDbDb` and `doDI`, which both need `arg0` as a double, so that
                // conversion is tested only once for the pair.
                if ((state & 0x3) != 0) {
                    // Bits 10–11 hold the cast kind chosen for `arg0` as a double; the same value
                    // is reused by the 0x8 and 0x20 branches.
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0xc00) >>> 10, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc00) >>> 10, arg0Value);
                        // Bits 12–13 hold the cast kind for `arg1` as a double; the 0x4, 0x10 and
                        // 0x40 branches share it.
                        if ((state & 0x1) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x3000) >>> 12, arg1Value)) {
                            double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x3000) >>> 12, arg1Value);
                            return eqDbDb(arg0Value_, arg1Value_);
                        }
                        // Bits 14–15 hold the integer cast kind for `arg1`; this is reached only
                        // when the double cast for `arg1` did not apply.
                        if ((state & 0x2) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0xc000) >>> 14, arg1Value)) {
                            int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0xc000) >>> 14, arg1Value);
                            return doDI(arg0Value_, arg1Value_);
                        }
                    }
                }
                // Bits 16–17 hold the integer cast kind for `arg0`, used only by `doID`.
                if ((state & 0x4) != 0 && PythonArithmeticTypesGen.isImplicitInteger((state & 0x30000) >>> 16, arg0Value)) {
                    int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0x30000) >>> 16, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x3000) >>> 12, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x3000) >>> 12, arg1Value);
                        return doID(arg0Value_, arg1Value_);
                    }
                }
                // `arg0` is re-tested as a double here because this branch can be reached even
                // when the 0x3 group is inactive.
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc00) >>> 10, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc00) >>> 10, arg0Value);
                    // Bits 18–20 (three bits) hold the long cast kind for `arg1`; the native 0x80
                    // branch shares it.
                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0x1c0000) >>> 18, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x1c0000) >>> 18, arg1Value);
                        return eqDbLn(arg0Value_, arg1Value_, this.longFitsToDouble);
                    }
                }
                // Bits 21–23 hold the long cast kind for `arg0`, used only by `eqLnDb`.
                if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0xe00000) >>> 21, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0xe00000) >>> 21, arg0Value);
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0x3000) >>> 12, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x3000) >>> 12, arg1Value);
                        return eqLnDb(arg0Value_, arg1Value_, this.longFitsToDouble);
                    }
                }
                // `arg1` is matched by an exact `instanceof PInt` test, so no cast kind is stored
                // for it.
                if ((state & 0x20) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0xc00) >>> 10, arg0Value)) {
                    double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0xc00) >>> 10, arg0Value);
                    if (arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        return eqDbPI(arg0Value_, arg1Value_);
                    }
                }
                // 0x1c0 equals 0x40 | 0x80 | 0x100, the three native-object specializations; the
                // native check on `arg0` is done once for all three.
                if ((state & 0x1c0) != 0 && PythonArithmeticTypes.isNativeObject(arg0Value)) {
                    PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                    if ((state & 0x40) != 0 && PythonArithmeticTypesGen.isImplicitDouble((state & 0x3000) >>> 12, arg1Value)) {
                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0x3000) >>> 12, arg1Value);
                        // Each native specialization passes its own conversion child, so their
                        // profiling stays separate.
                        return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb0_getFloat_);
                    }
                    if ((state & 0x80) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x1c0000) >>> 18, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x1c0000) >>> 18, arg1Value);
                        return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb1_getFloat_);
                    }
                    if ((state & 0x100) != 0 && arg1Value instanceof PInt) {
                        PInt arg1Value_ = (PInt) arg1Value;
                        return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb2_getFloat_);
                    }
                }
                // The generic `eq` runs only when its bit is set and the guard confirms that no
                // typed specialization accepts these arguments.
                if ((state & 0x200) != 0 && fallbackGuard_(state, arg0Value, arg1Value)) {
                    return eq(arg0Value, arg1Value);
                }
                // No active specialization matched: compiled code is invalidated so it can be
                // rebuilt from the updated `state_`.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value);
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, boolean arg0Value, boolean arg1Value) throws UnexpectedResultException {
                // A bool/bool pair never reaches this node through this overload; reaching it is
                // an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // Only `eqDbDb` accepts two raw doubles directly, with no cast lookup needed.
                if ((state & 0x1) != 0) {
                    return eqDbDb(arg0Value, arg1Value);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    // The specialization picked for these values may return a non-Boolean, which
                    // `expectBoolean` turns into `UnexpectedResultException`.
                    return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, int arg1Value) throws UnexpectedResultException {
                int state = state_;
                // 0xa equals 0x2 | 0x8, the two specializations that can take a double and an int.
                if ((state & 0xa) != 0) {
                    if ((state & 0x2) != 0) {
                        return doDI(arg0Value, arg1Value);
                    }
                    // The int `arg1` is widened to long through the stored cast kind, so `eqDbLn`
                    // can handle it when `doDI` is inactive.
                    if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x1c0000) >>> 18, arg1Value)) {
                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x1c0000) >>> 18, arg1Value);
                        return eqDbLn(arg0Value, arg1Value_, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, double arg0Value, long arg1Value) throws UnexpectedResultException {
                int state = state_;
                // A long `arg1` is still checked against the stored long cast kind before use.
                if ((state & 0x8) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0x1c0000) >>> 18, arg1Value)) {
                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0x1c0000) >>> 18, arg1Value);
                    return eqDbLn(arg0Value, arg1Value_, this.longFitsToDouble);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // 0x14 equals 0x4 | 0x10, the specializations accepting an int `arg0` with a
                // double `arg1`.
                if ((state & 0x14) != 0) {
                    if ((state & 0x4) != 0) {
                        return doID(arg0Value, arg1Value);
                    }
                    // The int `arg0` is widened to long via bits 21–23 for `eqLnDb`.
                    if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0xe00000) >>> 21, arg0Value)) {
                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0xe00000) >>> 21, arg0Value);
                        return eqLnDb(arg0Value_, arg1Value, this.longFitsToDouble);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, int arg0Value, int arg1Value) throws UnexpectedResultException {
                // An int/int pair never reaches this overload; reaching it is an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, double arg1Value) throws UnexpectedResultException {
                int state = state_;
                // A long `arg0` still needs the recorded long cast kind to match before `eqLnDb`
                // runs.
                if ((state & 0x10) != 0 && PythonArithmeticTypesGen.isImplicitLong((state & 0xe00000) >>> 21, arg0Value)) {
                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0xe00000) >>> 21, arg0Value);
                    return eqLnDb(arg0Value_, arg1Value, this.longFitsToDouble);
                } else {
                    CompilerDirectives.transferToInterpreterAndInvalidate();
                    return expectBoolean(executeAndSpecialize(frameValue, arg0Value, arg1Value));
                }
            }

            @Override
            protected boolean executeBool(VirtualFrame frameValue, long arg0Value, long arg1Value) throws UnexpectedResultException {
                // A long/long pair never reaches this overload; reaching it is an internal error.
                throw CompilerDirectives.shouldNotReachHere("Delegation failed.");
            }

            /**
             * Picks the first specialization that accepts the arguments, in the same order
             * `execute` tests them. It ORs that specialization's bit and cast kinds into `state_`,
             * then returns its result. Because `state_` only grows by OR, earlier specializations
             * stay active.
             */
            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                // Holding the node lock keeps two threads from updating `state_` or inserting
                // children at the same time.
                lock.lock();
                int state = state_;
                try {
                    {
                        int doubleCast0;
                        // `specializeImplicitDouble` returns 0 when no implicit double cast
                        // applies; any non-zero result is the cast kind to store.
                        if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                            {
                                int doubleCast1;
                                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                    // Worked example: with `doubleCast0` = 1 and `doubleCast1` = 1
                                    // on a fresh node, the new state is 0x1 | 0x400 | 0x1000 =
                                    // 0x1401.
                                    this.state_ = state = state | doubleCast0 << 10 | doubleCast1 << 12 | 0x1;
                                    // The lock is released before the specialization runs, so a
                                    // slow comparison does not block other threads.
                                    lock.unlock();
                                    // Clearing `hasLock` stops the `finally` block from unlocking
                                    // a second time.
                                    hasLock = false;
                                    return eqDbDb(arg0Value_, arg1Value_);
                                }
                                int intCast1;
                                // This is tried only after the double cast for `arg1` failed, so
                                // values castable to double always pick `eqDbDb` first.
                                if ((intCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(arg1Value)) != 0) {
                                    int arg1Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast1, arg1Value);
                                    this.state_ = state = state | doubleCast0 << 10 | intCast1 << 14 | 0x2;
                                    lock.unlock();
                                    hasLock = false;
                                    return doDI(arg0Value_, arg1Value_);
                                }
                            }
                        }
                    }
                    {
                        int intCast0;
                        if ((intCast0 = PythonArithmeticTypesGen.specializeImplicitInteger(arg0Value)) != 0) {
                            int arg0Value_ = PythonArithmeticTypesGen.asImplicitInteger(intCast0, arg0Value);
                            {
                                int doubleCast1;
                                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                    // The int cast kind for `arg0` goes to bits 16–17, and the
                                    // double cast kind for `arg1` goes to the shared bits 12–13.
                                    this.state_ = state = state | intCast0 << 16 | doubleCast1 << 12 | 0x4;
                                    lock.unlock();
                                    hasLock = false;
                                    return doID(arg0Value_, arg1Value_);
                                }
                            }
                        }
                    }
                    {
                        int doubleCast0;
                        if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                            {
                                int longCast1;
                                if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                                    // The profile is created only once; `eqLnDb` reuses the same
                                    // instance through the null check below.
                                    if (this.longFitsToDouble == null) {
                                        this.longFitsToDouble = ConditionProfile.create();
                                    }
                                    // Worked example: `longCast1` = 2 contributes 2 << 18 =
                                    // 0x80000 alongside bit 0x8.
                                    this.state_ = state = state | doubleCast0 << 10 | longCast1 << 18 | 0x8;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqDbLn(arg0Value_, arg1Value_, this.longFitsToDouble);
                                }
                            }
                        }
                    }
                    {
                        int longCast0;
                        if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                            long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                            {
                                int doubleCast1;
                                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                    if (this.longFitsToDouble == null) {
                                        this.longFitsToDouble = ConditionProfile.create();
                                    }
                                    this.state_ = state = state | longCast0 << 21 | doubleCast1 << 12 | 0x10;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqLnDb(arg0Value_, arg1Value_, this.longFitsToDouble);
                                }
                            }
                        }
                    }
                    {
                        int doubleCast0;
                        if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                            double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                            {
                                // Only `PInt` objects match here; other values fall through to the
                                // native branches or to the fallback.
                                if (arg1Value instanceof PInt) {
                                    PInt arg1Value_ = (PInt) arg1Value;
                                    this.state_ = state = state | doubleCast0 << 10 | 0x20;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqDbPI(arg0Value_, arg1Value_);
                                }
                            }
                        }
                    }
                    {
                        if (PythonArithmeticTypes.isNativeObject(arg0Value)) {
                            PythonNativeObject arg0Value_ = PythonArithmeticTypes.asNativeObject(arg0Value);
                            {
                                int doubleCast1;
                                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                    // `insert` adopts the new child into this node's tree before
                                    // the specialization uses it.
                                    this.eqPDb0_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                                    this.state_ = state = state | doubleCast1 << 12 | 0x40;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb0_getFloat_);
                                }
                                int longCast1;
                                if ((longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                                    this.eqPDb1_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                                    this.state_ = state = state | longCast1 << 18 | 0x80;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb1_getFloat_);
                                }
                                if (arg1Value instanceof PInt) {
                                    PInt arg1Value_ = (PInt) arg1Value;
                                    this.eqPDb2_getFloat_ = super.insert(CExtNodes.FromNativeSubclassNode.create());
                                    // No cast kind is recorded for this case, because the `PInt`
                                    // check is an exact type test.
                                    this.state_ = state = state | 0x100;
                                    lock.unlock();
                                    hasLock = false;
                                    return eqPDb(frameValue, arg0Value_, arg1Value_, this.eqPDb2_getFloat_);
                                }
                            }
                        }
                    }
                    // Every typed specialization failed, so the generic `eq` is enabled and used.
                    this.state_ = state = state | 0x200;
                    lock.unlock();
                    hasLock = false;
                    return eq(arg0Value, arg1Value);
                } finally {
                    // This unlocks only when an exception was thrown before one of the explicit
                    // unlocks.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                // No bit among the ten specialization bits (mask 0x3ff) is set, so the node has
                // never specialized.
                if ((state & 0x3ff) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // `x & (x - 1)` is zero only when exactly one bit is set. Example: state bits
                    // 0x8 give 0x8 & 0x7 = 0, which is monomorphic. Bits 0x9 give 0x9 & 0x8 = 0x8,
                    // which is polymorphic.
                    if ((state & 0x3ff & (state & 0x3ff) - 1) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Returns false whenever some typed specialization could accept the argument pair,
             * whether or not it is active yet. It uses the general `isImplicit*` checks rather
             * than the stored cast kinds, so that the generic `eq` never takes values a typed path
             * could take.
             */
            private static boolean fallbackGuard_(int state, Object arg0Value, Object arg1Value) {
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                    if (PythonArithmeticTypesGen.isImplicitLong(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitLong(arg0Value)) {
                    if (PythonArithmeticTypesGen.isImplicitDouble(arg1Value)) {
                        return false;
                    }
                }
                if (PythonArithmeticTypesGen.isImplicitDouble(arg0Value)) {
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
                    // The native/`PInt` pair is excluded only while 0x100 is inactive. Once 0x100
                    // is set, `execute` handles that pair in the native branch before this guard
                    // is consulted.
                    if ((state & 0x100) == 0) {
                        if (arg1Value instanceof PInt) {
                            return false;
                        }
                    }
                }
                return true;
            }

            /**
             * Converts a boxed result to `boolean`. Any other result is carried out through
             * `UnexpectedResultException`, so callers of the typed overloads can fall back to the
             * object value.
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
