package com.oracle.graal.python.builtins.objects.floats;
import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.floats.FloatBuiltins.PowerNode;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.call.special.LookupAndCallTernaryNode;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.dsl.NodeFactory;
import com.oracle.truffle.api.frame.VirtualFrame;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.nodes.NodeCost;
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Node factory holder for the float builtins, annotated as generated from FloatBuiltins.
 */
@GeneratedBy(FloatBuiltins.class)
public final class FloatBuiltinsFactory {
    /**
     * Resolved once per class and shared by every PowerNodeGen, which uses it for the generic
     * library.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    @GeneratedBy(FloatBuiltins.PowerNode.class)
    static final class PowerNodeFactory implements NodeFactory<PowerNode> {
        private static final PowerNodeFactory POWER_NODE_FACTORY_INSTANCE = new PowerNodeFactory();

        private PowerNodeFactory() {
        }

        @Override
        public Class<PowerNode> getNodeClass() {
            return PowerNode.class;
        }

        @Override public List<Class<? extends Node>> getExecutionSignature() {
            // PowerNode takes three child operands.
            return Arrays.asList(new Class[] {Node.class, Node.class, Node.class});
        }

        @Override public List<List<Class<?>>> getNodeSignatures() {
            return Arrays.asList(
                Arrays.asList());
        }

        @Override
        public PowerNode createNode(Object... arguments) {
            // PowerNode has no creation parameters, so any argument is rejected.
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        static NodeFactory<PowerNode> getInstance() {
            return POWER_NODE_FACTORY_INSTANCE;
        }

        public static PowerNode create() {
            return new FloatBuiltinsFactory.PowerNodeFactory.PowerNodeGen();
        }

        @GeneratedBy(FloatBuiltins.PowerNode.class)
        static final class PowerNodeGen extends PowerNode {

            /**
             * Bits 0-7 are the typed specializations and bit 8 is doGeneric. Bits 9 and up hold
             * implicit-cast codes per operand. Zero means uninitialized.
             */
            @CompilerDirectives.CompilationFinal private volatile int state_;
            /**
             * Bits 0-4 each mark a specialization that may not be installed again. Set bits are
             * never cleared.
             */
            @CompilerDirectives.CompilationFinal private volatile int exclude_;
            /**
             * Created lazily under the lock and shared by all specializations.
             */
            @CompilerDirectives.CompilationFinal private BranchProfile negativeRaise;
            @Node.Child private LookupAndCallTernaryNode powCall;
            @Node.Child private PythonObjectLibrary generic_lib_;

            private PowerNodeGen() {
            }

            @Override
            protected Object execute(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                int state = state_;
                // Fast path. It dispatches only to specializations whose state bit is set, with
                // doGeneric last. Any argument combination not covered goes to
                // executeAndSpecialize.
                if ((state & 0b11111111) != 0 /* is-active doDL(double, long, PNone, BranchProfile) || doDPi(double, PInt, PNone, BranchProfile) || doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                    if (arg2Value instanceof PNone) {
                        PNone arg2Value_ = (PNone) arg2Value;
                        if ((state & 0b1111) != 0 /* is-active doDL(double, long, PNone, BranchProfile) || doDPi(double, PInt, PNone, BranchProfile) || doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                            // This extracts the 2-bit arg0 double cast code from bits 9-10. All
                            // four specializations with a double base share that code. Example: a
                            // state of 4609 gives (4609 & 0b11000000000) >>> 9 = 1.
                            if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) || doDPi(double, PInt, PNone, BranchProfile) || doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg0Value)) {
                                double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) || doDPi(double, PInt, PNone, BranchProfile) || doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg0Value);
                                if ((state & 0b1) != 0 /* is-active doDL(double, long, PNone, BranchProfile) */) {
                                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg1Value)) {
                                        long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg1Value);
                                        return doDL(arg0Value_, arg1Value_, arg2Value_, negativeRaise);
                                    }
                                }
                                if ((state & 0b10) != 0 /* is-active doDPi(double, PInt, PNone, BranchProfile) */) {
                                    if (arg1Value instanceof PInt) {
                                        PInt arg1Value_ = (PInt) arg1Value;
                                        return doDPi(arg0Value_, arg1Value_, arg2Value_, negativeRaise);
                                    }
                                }
                                // doDD and doDDToComplex read arg1's double cast from bits 14-15.
                                // The four specializations with a long or PInt base share the same
                                // field.
                                if ((state & 0b1100) != 0 /* is-active doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000000) >>> 14 /* extract-implicit-active-state doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg1Value)) {
                                        double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000000) >>> 14 /* extract-implicit-active-state doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg1Value);
                                        if ((state & 0b100) != 0 /* is-active doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            try {
                                                return doDD(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                            } catch (UnexpectedResultException ex) {
                                                // doDD threw UnexpectedResultException, so its
                                                // result did not fit its declared return type. Under
                                                // the node lock it is excluded and its state bit
                                                // cleared. The next call then misses, and
                                                // executeAndSpecialize installs doDDToComplex in its
                                                // place. This call still returns the value carried
                                                // by the exception.
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    exclude_ = exclude_ | (1 << 2 /* add-excluded-flag doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                    state_ = state_ & ~(1 << 2 /* remove-active-specialization-bit doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                } finally {
                                                    lock.unlock();
                                                }
                                                // The exception carries the value actually computed,
                                                // so the call still completes without running again.
                                                return ex.getResult();
                                            }
                                        }
                                        if ((state & 0b1000) != 0 /* is-active doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            return doDDToComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        }
                                    }
                                }
                            }
                        }
                        if ((state & 0b11110000) != 0 /* is-active doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                            if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b1100000000000000) >>> 14 /* extract-implicit-active-state doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg1Value)) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b1100000000000000) >>> 14 /* extract-implicit-active-state doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg1Value);
                                if ((state & 0b110000) != 0 /* is-active doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                    // arg0's long cast code sits in bits 16-18. doDL(VirtualFrame,
                                    // long, double, ...) and doDLComplex share it.
                                    if (PythonArithmeticTypesGen.isImplicitLong((state & 0b1110000000000000000) >>> 16 /* extract-implicit-active-state doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg0Value)) {
                                        long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b1110000000000000000) >>> 16 /* extract-implicit-active-state doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */, arg0Value);
                                        if ((state & 0b10000) != 0 /* is-active doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            try {
                                                return doDL(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    // The exclude index and the state index differ for
                                                    // this specialization. doDL(VirtualFrame, long,
                                                    // double, ...) is exclude bit 3 but state bit 4. Any
                                                    // edit here must keep both numbers in step with
                                                    // executeAndSpecialize.
                                                    exclude_ = exclude_ | (1 << 3 /* add-excluded-flag doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                    state_ = state_ & ~(1 << 4 /* remove-active-specialization-bit doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                } finally {
                                                    lock.unlock();
                                                }
                                                return ex.getResult();
                                            }
                                        }
                                        if ((state & 0b100000) != 0 /* is-active doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            return doDLComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        }
                                    }
                                }
                                if ((state & 0b11000000) != 0 /* is-active doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) || doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                    if (arg0Value instanceof PInt) {
                                        PInt arg0Value_ = (PInt) arg0Value;
                                        if ((state & 0b1000000) != 0 /* is-active doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            try {
                                                return doDPi(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                            } catch (UnexpectedResultException ex) {
                                                Lock lock = getLock();
                                                lock.lock();
                                                try {
                                                    // The indices differ here as well.
                                                    // doDPi(VirtualFrame, PInt, double, ...) is exclude
                                                    // bit 4 but state bit 6. The catch in
                                                    // executeAndSpecialize uses the same pair.
                                                    exclude_ = exclude_ | (1 << 4 /* add-excluded-flag doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                    state_ = state_ & ~(1 << 6 /* remove-active-specialization-bit doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                } finally {
                                                    lock.unlock();
                                                }
                                                return ex.getResult();
                                            }
                                        }
                                        if ((state & 0b10000000) != 0 /* is-active doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) {
                                            return doDPiToComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if ((state & 0b100000000) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, PythonObjectLibrary, LookupAndCallTernaryNode, BranchProfile) */) {
                    return doGeneric(frameValue, arg0Value, arg1Value, arg2Value, generic_lib_, powCall, negativeRaise);
                }
                // state_ is compilation-final, so compiled code that assumed the old state has to
                // be discarded before executeAndSpecialize changes it.
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            @Override
            protected Object executeWithInt(VirtualFrame frameValue, Object arg0Value, int arg1Value, Object arg2Value) {
                int state = state_;
                // Unlike execute, this path checks both casts before the PNone test on arg2.
                if ((state & 0b1) != 0 /* is-active doDL(double, long, PNone, BranchProfile) */) {
                    if (PythonArithmeticTypesGen.isImplicitDouble((state & 0b11000000000) >>> 9 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg0Value)) {
                        double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble((state & 0b11000000000) >>> 9 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg0Value);
                        if (PythonArithmeticTypesGen.isImplicitLong((state & 0b11100000000000) >>> 11 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg1Value)) {
                            long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong((state & 0b11100000000000) >>> 11 /* extract-implicit-active-state doDL(double, long, PNone, BranchProfile) */, arg1Value);
                            if (arg2Value instanceof PNone) {
                                PNone arg2Value_ = (PNone) arg2Value;
                                return doDL(arg0Value_, arg1Value_, arg2Value_, negativeRaise);
                            }
                        }
                    }
                }
                if ((state & 0b100000000) != 0 /* is-active doGeneric(VirtualFrame, Object, Object, Object, PythonObjectLibrary, LookupAndCallTernaryNode, BranchProfile) */) {
                    return doGeneric(frameValue, arg0Value, arg1Value, arg2Value, generic_lib_, powCall, negativeRaise);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(frameValue, arg0Value, arg1Value, arg2Value);
            }

            private Object executeAndSpecialize(VirtualFrame frameValue, Object arg0Value, Object arg1Value, Object arg2Value) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    // Only the nine specialization bits (0 to 8) are kept. The implicit-cast
                    // fields at bit 9 and up are left out, so a new cast code alone never counts
                    // as a polymorphic change.
                    int oldState = state & 0b111111111;
                    int oldExclude = exclude;
                    try {
                        if (arg2Value instanceof PNone) {
                            PNone arg2Value_ = (PNone) arg2Value;
                            int doubleCast0;
                            // Order matters. A double base tries a long exponent first, then PInt,
                            // then double. A value that passes both implicit long and implicit
                            // double as exponent therefore reaches doDL(double, long, ...), not
                            // doDD, unless doDL is excluded.
                            if ((doubleCast0 = PythonArithmeticTypesGen.specializeImplicitDouble(arg0Value)) != 0) {
                                double arg0Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast0, arg0Value);
                                int longCast1;
                                // The exclude bit is tested before the cast, so an excluded
                                // specialization is never chosen again for this node.
                                if ((exclude & (1 << 0 /* add-excluded-flag doDL(double, long, PNone, BranchProfile) */)) == 0 && (longCast1 = PythonArithmeticTypesGen.specializeImplicitLong(arg1Value)) != 0) {
                                    long arg1Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast1, arg1Value);
                                    // One profile is shared by every specialization. It is created
                                    // once, the first time any of them is installed.
                                    if (negativeRaise == null) {
                                        negativeRaise = BranchProfile.create();
                                    }
                                    // Cast fields: arg0 as double sits at bits 9-10 and arg1 as
                                    // long at bits 11-13. Example: doubleCast0 = 1 and longCast1 =
                                    // 2 give 1 << 9 | 2 << 11 = 512 + 4096 = 4608. Setting bit 0
                                    // next makes the state 4609.
                                    state = state | (doubleCast0 << 9 /* set-implicit-state doDL(double, long, PNone, BranchProfile) */) | longCast1 << 11;
                                    // state_ is written only after negativeRaise and powCall are
                                    // assigned. execute reads state_ first and then those fields,
                                    // so a reader that sees the new bit never finds them null. The
                                    // lock is released before the specialization runs, so Python
                                    // code run by __pow__ never holds it.
                                    this.state_ = state = state | (1 << 0 /* add-active-specialization-bit doDL(double, long, PNone, BranchProfile) */);
                                    lock.unlock();
                                    // hasLock tells the outer finally that this path already
                                    // unlocked. Without it the lock would be released twice.
                                    hasLock = false;
                                    return doDL(arg0Value_, arg1Value_, arg2Value_, negativeRaise);
                                }
                                if ((exclude & (1 << 1 /* add-excluded-flag doDPi(double, PInt, PNone, BranchProfile) */)) == 0 && arg1Value instanceof PInt) {
                                    PInt arg1Value_ = (PInt) arg1Value;
                                    if (negativeRaise == null) {
                                        negativeRaise = BranchProfile.create();
                                    }
                                    state = state | (doubleCast0 << 9 /* set-implicit-state doDPi(double, PInt, PNone, BranchProfile) */);
                                    this.state_ = state = state | (1 << 1 /* add-active-specialization-bit doDPi(double, PInt, PNone, BranchProfile) */);
                                    lock.unlock();
                                    hasLock = false;
                                    return doDPi(arg0Value_, arg1Value_, arg2Value_, negativeRaise);
                                }
                                int doubleCast1;
                                if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                    double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                    if ((exclude & (1 << 2 /* add-excluded-flag doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */)) == 0) {
                                        // __pow__ lookup node is created lazily and adopted
                                        // through insert so it becomes a child of this node. All
                                        // pow-calling specializations and doGeneric share it.
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        state = state | (doubleCast0 << 9 /* set-implicit-state doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) | doubleCast1 << 14;
                                        this.state_ = state = state | (1 << 2 /* add-active-specialization-bit doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        // The unlock sits inside the try so that the catch below
                                        // can take the lock again for its update.
                                        try {
                                            lock.unlock();
                                            hasLock = false;
                                            return doDD(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        } catch (UnexpectedResultException ex) {
                                            // The lock is taken again because state changes are
                                            // made only under it. exclude_ and state_ are read
                                            // fresh rather than from the locals, since other
                                            // threads may have changed them while the lock was
                                            // released.
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | (1 << 2 /* add-excluded-flag doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                state_ = state_ & ~(1 << 2 /* remove-active-specialization-bit doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                            } finally {
                                                lock.unlock();
                                            }
                                            return ex.getResult();
                                        }
                                    } else {
                                        // doDD is excluded, so the complex-returning variant is
                                        // installed instead. doDD's exclude bit and cleared state
                                        // bit are written together with it, so the two are never
                                        // active at once.
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        this.exclude_ = exclude = exclude | (1 << 2 /* add-excluded-flag doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state & ~(1 << 2 /* remove-active-specialization-bit doDD(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state | (doubleCast0 << 9 /* set-implicit-state doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) | doubleCast1 << 14;
                                        this.state_ = state = state | (1 << 3 /* add-active-specialization-bit doDDToComplex(VirtualFrame, double, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        lock.unlock();
                                        hasLock = false;
                                        return doDDToComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                    }
                                }
                            }
                            // Reached when arg0 is not an implicit double, or when arg1 matched
                            // none of the double-base cases.
                            int doubleCast1;
                            if ((doubleCast1 = PythonArithmeticTypesGen.specializeImplicitDouble(arg1Value)) != 0) {
                                double arg1Value_ = PythonArithmeticTypesGen.asImplicitDouble(doubleCast1, arg1Value);
                                int longCast0;
                                if ((longCast0 = PythonArithmeticTypesGen.specializeImplicitLong(arg0Value)) != 0) {
                                    long arg0Value_ = PythonArithmeticTypesGen.asImplicitLong(longCast0, arg0Value);
                                    if ((exclude & (1 << 3 /* add-excluded-flag doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */)) == 0) {
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        state = state | (longCast0 << 16 /* set-implicit-state doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) | doubleCast1 << 14;
                                        this.state_ = state = state | (1 << 4 /* add-active-specialization-bit doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        try {
                                            lock.unlock();
                                            hasLock = false;
                                            return doDL(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        } catch (UnexpectedResultException ex) {
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | (1 << 3 /* add-excluded-flag doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                state_ = state_ & ~(1 << 4 /* remove-active-specialization-bit doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                            } finally {
                                                lock.unlock();
                                            }
                                            return ex.getResult();
                                        }
                                    } else {
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        // Excluding doDL(VirtualFrame, long, double, ...) also
                                        // excludes doDL(double, long, PNone, ...) and clears its
                                        // state bit 0. From then on, neither fast path nor
                                        // re-specialization picks that pair.
                                        this.exclude_ = exclude = exclude | (1 << 0 /* add-excluded-flag doDL(double, long, PNone, BranchProfile) */) | (1 << 3 /* add-excluded-flag doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state & ~(1 << 0 /* remove-active-specialization-bit doDL(double, long, PNone, BranchProfile) */) & ~(1 << 4 /* remove-active-specialization-bit doDL(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state | (longCast0 << 16 /* set-implicit-state doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */) | doubleCast1 << 14;
                                        this.state_ = state = state | (1 << 5 /* add-active-specialization-bit doDLComplex(VirtualFrame, long, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        lock.unlock();
                                        hasLock = false;
                                        return doDLComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                    }
                                }
                                if (arg0Value instanceof PInt) {
                                    PInt arg0Value_ = (PInt) arg0Value;
                                    if ((exclude & (1 << 4 /* add-excluded-flag doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */)) == 0) {
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        state = state | (doubleCast1 << 14 /* set-implicit-state doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        this.state_ = state = state | (1 << 6 /* add-active-specialization-bit doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        try {
                                            lock.unlock();
                                            hasLock = false;
                                            return doDPi(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                        } catch (UnexpectedResultException ex) {
                                            lock.lock();
                                            try {
                                                exclude_ = exclude_ | (1 << 4 /* add-excluded-flag doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                                state_ = state_ & ~(1 << 6 /* remove-active-specialization-bit doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                            } finally {
                                                lock.unlock();
                                            }
                                            return ex.getResult();
                                        }
                                    } else {
                                        if ((this.powCall) == null) {
                                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                                        }
                                        if (negativeRaise == null) {
                                            negativeRaise = BranchProfile.create();
                                        }
                                        // This mirrors the doDLComplex case. Exclude bits 1 and 4
                                        // are set and state bits 1 and 6 are cleared before
                                        // doDPiToComplex becomes active.
                                        this.exclude_ = exclude = exclude | (1 << 1 /* add-excluded-flag doDPi(double, PInt, PNone, BranchProfile) */) | (1 << 4 /* add-excluded-flag doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state & ~(1 << 1 /* remove-active-specialization-bit doDPi(double, PInt, PNone, BranchProfile) */) & ~(1 << 6 /* remove-active-specialization-bit doDPi(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        state = state | (doubleCast1 << 14 /* set-implicit-state doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        this.state_ = state = state | (1 << 7 /* add-active-specialization-bit doDPiToComplex(VirtualFrame, PInt, double, PNone, LookupAndCallTernaryNode, BranchProfile) */);
                                        lock.unlock();
                                        hasLock = false;
                                        return doDPiToComplex(frameValue, arg0Value_, arg1Value_, arg2Value_, powCall, negativeRaise);
                                    }
                                }
                            }
                        }
                        // This is the fallback when arg2 is not PNone or no typed combination
                        // matched. Bits already set stay set, so execute still tries the typed
                        // specializations before doGeneric. The library is dispatched with a cache
                        // limit of 5.
                        this.generic_lib_ = (PythonObjectLibrary) super.insert((PYTHON_OBJECT_LIBRARY_.createDispatched(5)));
                        if ((this.powCall) == null) {
                            this.powCall = (LookupAndCallTernaryNode) super.insert(LookupAndCallTernaryNode.create("__pow__"));
                        }
                        if (negativeRaise == null) {
                            negativeRaise = BranchProfile.create();
                        }
                        this.state_ = state = state | (1 << 8 /* add-active-specialization-bit doGeneric(VirtualFrame, Object, Object, Object, PythonObjectLibrary, LookupAndCallTernaryNode, BranchProfile) */);
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(frameValue, arg0Value, arg1Value, arg2Value, generic_lib_, powCall, negativeRaise);
                    } finally {
                        // This runs on every exit, including exceptions thrown by a
                        // specialization. It is skipped when old state and exclude were both zero,
                        // because the first specialization of an uninitialized node is not
                        // polymorphic.
                        if (oldState != 0 || oldExclude != 0) {
                            checkForPolymorphicSpecialize(oldState, oldExclude);
                        }
                    }
                } finally {
                    // Releases the lock only when no path above has already done so, for example
                    // when a cast or insert throws before an unlock.
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Reports a polymorphic specialization when this specialize pass changed the active
             * set or the exclusions. It reads state_ and exclude_ after the lock may already be
             * free, so it compares against their latest values.
             */
            private void checkForPolymorphicSpecialize(int oldState, int oldExclude) {
                int newState = state_ & 0b111111111;
                int newExclude = exclude_;
                if ((oldState ^ newState) != 0 || (oldExclude ^ newExclude) != 0) {
                    reportPolymorphicSpecialize();
                }
            }

            @Override
            public NodeCost getCost() {
                int state = state_;
                if ((state & 0b111111111) == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    // Clearing the lowest set bit leaves zero only when exactly one specialization
                    // is active. Example: 0b100 & 0b011 = 0 gives MONOMORPHIC, while 0b101 & 0b100
                    // = 0b100 gives POLYMORPHIC. doGeneric (bit 8) counts like any other bit.
                    if ((state & 0b111111111 & ((state & 0b111111111) - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    } else {
                        return NodeCost.POLYMORPHIC;
                    }
                }
            }
        }
    }
}
