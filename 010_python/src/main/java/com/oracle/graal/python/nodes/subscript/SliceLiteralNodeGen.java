/*
 * Builds Python slice objects from three child expressions and supplies helper nodes that turn
 * slices into SliceInfo records, into slices of another component type, or into single Java ints.
 * SliceLiteralNodeGen evaluates its start, stop and step children and picks a path from the
 * specialization bits in state_. When no guard matches, executeAndSpecialize adds a bit and runs
 * the matching do-method. The nested factories hand out cached or uncached instances of the
 * helpers. The cached helpers build their child cast nodes on first use and grow state_ under the
 * node's lock, releasing it before the chosen operation runs, while each factory-built helper also
 * has a stateless Uncached variant that re-checks its guards on every call behind a
 * TruffleBoundary.
 */
package com.oracle.graal.python.nodes.subscript;

import com.oracle.graal.python.builtins.objects.PNone;
import com.oracle.graal.python.builtins.objects.ints.PInt;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.builtins.objects.slice.PIntSlice;
import com.oracle.graal.python.builtins.objects.slice.PObjectSlice;
import com.oracle.graal.python.builtins.objects.slice.PSlice;
import com.oracle.graal.python.nodes.PGuards;
import com.oracle.graal.python.nodes.PNode;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.expression.ExpressionNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypes;
import com.oracle.graal.python.nodes.truffle.PythonArithmeticTypesGen;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNode;
import com.oracle.graal.python.nodes.util.CastToJavaBigIntegerNodeGen;
import com.oracle.graal.python.nodes.util.CastToJavaIntLossyNode;
import com.oracle.graal.python.runtime.PythonOptions;
import com.oracle.graal.python.runtime.object.PythonObjectFactory;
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
import com.oracle.truffle.api.nodes.UnexpectedResultException;
import com.oracle.truffle.api.profiles.BranchProfile;

import java.util.concurrent.locks.Lock;

/**
 * Specializing form of SliceLiteralNode. Both execute entry points read state_ once into a local,
 * so a single call works on one snapshot of the bits. They take a fast path only when exactly one
 * specialization is active and fall back to a generic checker, and then to executeAndSpecialize,
 * when guards fail.
 */
@GeneratedBy(SliceLiteralNode.class)
public final class SliceLiteralNodeGen extends SliceLiteralNode {

    /**
     * Resolved once for the class. The cast helpers use it in two ways: create(o) builds a library
     * node tied to one receiver for their inline caches, and getUncached builds instances used
     * inside boundary calls.
     */
    private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

    /**
     * Start, stop and step expressions. On every execute(VirtualFrame) path, the fast,
     * respecializing and generic ones alike, each child is evaluated once and in this order, so
     * side effects keep their source order.
     */
    @Child private ExpressionNode first_;
    @Child private ExpressionNode second_;
    @Child private ExpressionNode third_;

    /**
     * Bits 0-4 mark the active specializations: 0 doInt with three ints, 1 doInt with a no-value
     * step, 2 doInt with a PNone start, 3 sliceStop, 4 doGeneric. Bits 5-6, 7-8 and 9-10 hold the
     * implicit-integer cast codes used for the first, second and third value. The codes are ORed
     * in, so codes from several respecializations accumulate. This field is written without a
     * lock, unlike the volatile state fields of the helper nodes.
     */
    @CompilationFinal private int state_;

    /**
     * Private; instances come from create, which passes the three children straight through and
     * leaves state_ at 0.
     */
    private SliceLiteralNodeGen(ExpressionNode first, ExpressionNode second, ExpressionNode third) {
        this.first_ = first;
        this.second_ = second;
        this.third_ = third;
    }

    /**
     * The three accessors return the current child nodes typed as PNode.
     */
    public PNode getFirst() {
        return first_;
    }

    public PNode getSecond() {
        return second_;
    }

    public PNode getThird() {
        return third_;
    }

    /**
     * Reads state_ once and takes a fast path only when exactly one of bits 0-3 is set among the
     * five specialization bits. For example, state 0b00001 passes the first test because 0b00001 &
     * 0b11110 is 0, while 0b00011 fails all four tests. Mixed bits, bit 4 alone, and the initial
     * state 0 all go to execute_generic4_. With state 0 that method finds nothing active and
     * specializes.
     */
    public Object execute(VirtualFrame frameValue) {
        int state = state_;
        if ((state & 0b11110) == 0 && (state & 0b11111) != 0) {
            return execute_int_int_int0_(frameValue, state);
        } else if ((state & 0b11101) == 0 && (state & 0b11111) != 0) {
            return execute_int_int1_(frameValue, state);
        } else if ((state & 0b11011) == 0 && (state & 0b11111) != 0) {
            return execute_int_int2_(frameValue, state);
        } else if ((state & 0b10111) == 0 && (state & 0b11111) != 0) {
            return execute_int3_(frameValue, state);
        } else {
            return execute_generic4_(frameValue, state);
        }
    }

    /**
     * Fast path for bit 0 alone. Each child is asked for a primitive, so no boxing happens, and
     * doInt receives three ints. If a child returns another type it throws
     * UnexpectedResultException. The catch blocks then evaluate the children not yet run, re-box
     * the values already read and pass all three to executeAndSpecialize.
     */
    private Object execute_int_int_int0_(VirtualFrame frameValue, int state) {
        int firstValue_;
        boolean firstValue_boolean = false;
        try {
            // The value's two cast bits choose how it is read. If the upper bit is clear,
            // executeInt is used. If the lower bit is clear and the upper one set, executeBoolean
            // is used, followed by booleanToInt. If both bits are set, the boxed result goes
            // through expectImplicitInteger with the combined code. Because codes accumulate, a
            // value recorded once with each bit lands on the last branch.
            if ((state & 0b000001000000) == 0 && (state & 0b11111) != 0) {
                firstValue_ = first_.executeInt(frameValue);
            } else if ((state & 0b000000100000) == 0 && (state & 0b11111) != 0) {
                firstValue_boolean = first_.executeBoolean(frameValue);
                firstValue_ = PythonArithmeticTypes.booleanToInt(firstValue_boolean);
            } else {
                Object firstValue__ = (Object) first_.execute(frameValue);
                firstValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000001100000) >>> 5, firstValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object secondValue = second_.execute(frameValue);
            Object thirdValue = third_.execute(frameValue);
            return executeAndSpecialize(ex.getResult(), secondValue, thirdValue);
        }
        int secondValue_;
        boolean secondValue_boolean = false;
        try {
            // Same three-way read for the stop, using cast bits 7-8, shifted down by 7 for
            // expectImplicitInteger.
            if ((state & 0b000100000000) == 0 && (state & 0b11111) != 0) {
                secondValue_ = second_.executeInt(frameValue);
            } else if ((state & 0b000010000000) == 0 && (state & 0b11111) != 0) {
                secondValue_boolean = second_.executeBoolean(frameValue);
                secondValue_ = PythonArithmeticTypes.booleanToInt(secondValue_boolean);
            } else {
                Object secondValue__ = (Object) second_.execute(frameValue);
                secondValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000110000000) >>> 7, secondValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object thirdValue = third_.execute(frameValue);
            // The first value is re-boxed as the type it was read as: Boolean when its lower cast
            // bit is clear, which is the executeBoolean branch, and Integer otherwise. This way
            // executeAndSpecialize sees the child's real type rather than the converted int.
            return executeAndSpecialize((state & 0b000000100000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(firstValue_boolean) : Integer.valueOf(firstValue_), ex.getResult(), thirdValue);
        }
        int thirdValue_;
        boolean thirdValue_boolean = false;
        try {
            // Same read for the step, using cast bits 9-10.
            if ((state & 0b010000000000) == 0 && (state & 0b11111) != 0) {
                thirdValue_ = third_.executeInt(frameValue);
            } else if ((state & 0b001000000000) == 0 && (state & 0b11111) != 0) {
                thirdValue_boolean = third_.executeBoolean(frameValue);
                thirdValue_ = PythonArithmeticTypes.booleanToInt(thirdValue_boolean);
            } else {
                Object thirdValue__ = (Object) third_.execute(frameValue);
                thirdValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b011000000000) >>> 9, thirdValue__);
            }
        } catch (UnexpectedResultException ex) {
            // The step failed. Both earlier values are re-boxed by the rule above, and the step's
            // actual value comes from the exception.
            return executeAndSpecialize((state & 0b000000100000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(firstValue_boolean) : Integer.valueOf(firstValue_), (state & 0b000010000000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(secondValue_boolean) : Integer.valueOf(secondValue_), ex.getResult());
        }
        assert (state & 0b1) != 0;
        return doInt(firstValue_, secondValue_, thirdValue_);
    }

    /**
     * Fast path for bit 1 alone. Start and stop are read as in execute_int_int_int0_, while the
     * step is evaluated boxed and must pass isNoValue. Any other step deoptimizes and
     * respecializes, which adds a second bit and sends later calls to execute_generic4_.
     */
    private Object execute_int_int1_(VirtualFrame frameValue, int state) {
        int firstValue_;
        boolean firstValue_boolean = false;
        try {
            if ((state & 0b000001000000) == 0 && (state & 0b11111) != 0) {
                firstValue_ = first_.executeInt(frameValue);
            } else if ((state & 0b000000100000) == 0 && (state & 0b11111) != 0) {
                firstValue_boolean = first_.executeBoolean(frameValue);
                firstValue_ = PythonArithmeticTypes.booleanToInt(firstValue_boolean);
            } else {
                Object firstValue__ = (Object) first_.execute(frameValue);
                firstValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000001100000) >>> 5, firstValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object secondValue = second_.execute(frameValue);
            Object thirdValue = third_.execute(frameValue);
            return executeAndSpecialize(ex.getResult(), secondValue, thirdValue);
        }
        int secondValue_;
        boolean secondValue_boolean = false;
        try {
            if ((state & 0b000100000000) == 0 && (state & 0b11111) != 0) {
                secondValue_ = second_.executeInt(frameValue);
            } else if ((state & 0b000010000000) == 0 && (state & 0b11111) != 0) {
                secondValue_boolean = second_.executeBoolean(frameValue);
                secondValue_ = PythonArithmeticTypes.booleanToInt(secondValue_boolean);
            } else {
                Object secondValue__ = (Object) second_.execute(frameValue);
                secondValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000110000000) >>> 7, secondValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object thirdValue = third_.execute(frameValue);
            return executeAndSpecialize((state & 0b000000100000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(firstValue_boolean) : Integer.valueOf(firstValue_), ex.getResult(), thirdValue);
        }
        Object thirdValue_ = (Object) third_.execute(frameValue);
        assert (state & 0b10) != 0;
        // The step is tested only after start and stop are converted, so all three children have
        // run before the decision.
        if ((thirdValue_ instanceof PNone && PGuards.isNoValue((PNone) thirdValue_))) {
            return doInt(firstValue_, secondValue_, (PNone) thirdValue_);
        } else {
            // Compiled code assumed a no-value step. Leaving it and invalidating before
            // executeAndSpecialize changes state_ means the new bit is seen when the node is
            // compiled again.
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize((state & 0b000000100000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(firstValue_boolean) : Integer.valueOf(firstValue_), (state & 0b000010000000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(secondValue_boolean) : Integer.valueOf(secondValue_), thirdValue_);
        }
    }

    /**
     * Fast path for bit 2 alone. The start is evaluated boxed and only has to be an instance of
     * PNone; there is no isNoValue test, matching the bit-2 case of executeAndSpecialize. Stop and
     * step are read as ints using cast bits 7-8 and 9-10.
     */
    private Object execute_int_int2_(VirtualFrame frameValue, int state) {
        Object firstValue_ = (Object) first_.execute(frameValue);
        int secondValue_;
        boolean secondValue_boolean = false;
        try {
            if ((state & 0b000100000000) == 0 && (state & 0b11111) != 0) {
                secondValue_ = second_.executeInt(frameValue);
            } else if ((state & 0b000010000000) == 0 && (state & 0b11111) != 0) {
                secondValue_boolean = second_.executeBoolean(frameValue);
                secondValue_ = PythonArithmeticTypes.booleanToInt(secondValue_boolean);
            } else {
                Object secondValue__ = (Object) second_.execute(frameValue);
                secondValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000110000000) >>> 7, secondValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object thirdValue = third_.execute(frameValue);
            // The start was already read boxed, so it is passed on unchanged together with the
            // stop's actual value.
            return executeAndSpecialize(firstValue_, ex.getResult(), thirdValue);
        }
        int thirdValue_;
        boolean thirdValue_boolean = false;
        try {
            if ((state & 0b010000000000) == 0 && (state & 0b11111) != 0) {
                thirdValue_ = third_.executeInt(frameValue);
            } else if ((state & 0b001000000000) == 0 && (state & 0b11111) != 0) {
                thirdValue_boolean = third_.executeBoolean(frameValue);
                thirdValue_ = PythonArithmeticTypes.booleanToInt(thirdValue_boolean);
            } else {
                Object thirdValue__ = (Object) third_.execute(frameValue);
                thirdValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b011000000000) >>> 9, thirdValue__);
            }
        } catch (UnexpectedResultException ex) {
            return executeAndSpecialize(firstValue_, (state & 0b000010000000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(secondValue_boolean) : Integer.valueOf(secondValue_), ex.getResult());
        }
        assert (state & 0b100) != 0;
        // All three children have run. Only now is the start's type checked, and a non-PNone start
        // re-boxes stop and step by the usual rule.
        if ((firstValue_ instanceof PNone)) {
            PNone firstValue__ = (PNone) firstValue_;
            return doInt(firstValue__, secondValue_, thirdValue_);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(firstValue_, (state & 0b000010000000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(secondValue_boolean) : Integer.valueOf(secondValue_), (state & 0b001000000000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(thirdValue_boolean) : Integer.valueOf(thirdValue_));
        }
    }

    /**
     * Fast path for bit 3 alone. An int start with stop and step that both pass isNoValue goes to
     * sliceStop. Stop and step are evaluated boxed before the test, so both children run even when
     * it fails.
     */
    private Object execute_int3_(VirtualFrame frameValue, int state) {
        int firstValue_;
        boolean firstValue_boolean = false;
        try {
            if ((state & 0b000001000000) == 0 && (state & 0b11111) != 0) {
                firstValue_ = first_.executeInt(frameValue);
            } else if ((state & 0b000000100000) == 0 && (state & 0b11111) != 0) {
                firstValue_boolean = first_.executeBoolean(frameValue);
                firstValue_ = PythonArithmeticTypes.booleanToInt(firstValue_boolean);
            } else {
                Object firstValue__ = (Object) first_.execute(frameValue);
                firstValue_ = PythonArithmeticTypesGen.expectImplicitInteger((state & 0b000001100000) >>> 5, firstValue__);
            }
        } catch (UnexpectedResultException ex) {
            Object secondValue = second_.execute(frameValue);
            Object thirdValue = third_.execute(frameValue);
            return executeAndSpecialize(ex.getResult(), secondValue, thirdValue);
        }
        Object secondValue_ = (Object) second_.execute(frameValue);
        Object thirdValue_ = (Object) third_.execute(frameValue);
        assert (state & 0b1000) != 0;
        // Both markers must be no-value. A single explicit stop or step value falls through to
        // respecialization with the start re-boxed.
        if ((secondValue_ instanceof PNone && PGuards.isNoValue((PNone) secondValue_)) && (thirdValue_ instanceof PNone && PGuards.isNoValue((PNone) thirdValue_))) {
            return sliceStop(firstValue_, (PNone) secondValue_, (PNone) thirdValue_);
        } else {
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize((state & 0b000000100000) == 0 && (state & 0b11111) != 0 ? (Object) Boolean.valueOf(firstValue_boolean) : Integer.valueOf(firstValue_), secondValue_, thirdValue_);
        }
    }

    /**
     * Evaluates all three children boxed, then tries every active specialization in the order
     * executeAndSpecialize adds them: the three doInt forms, then sliceStop, then doGeneric. Each
     * isImplicitInteger and asImplicitInteger call receives the cast code stored for that value.
     * With state 0 every test is skipped and the call ends in executeAndSpecialize.
     */
    private Object execute_generic4_(VirtualFrame frameValue, int state) {
        Object firstValue_ = (Object) first_.execute(frameValue);
        Object secondValue_ = (Object) second_.execute(frameValue);
        Object thirdValue_ = (Object) third_.execute(frameValue);
        // Bits 0 to 2 all need an implicit-integer stop, so the stop is tested and converted once
        // and shared by the three cases.
        if ((state & 0b00111) != 0) {
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000110000000) >>> 7, secondValue_)) {
                int secondValue__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000110000000) >>> 7, secondValue_);
                // Bits 0 and 1 also share an implicit-integer start and differ only in the step.
                if ((state & 0b00011) != 0) {
                    if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000001100000) >>> 5, firstValue_)) {
                        int firstValue__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000001100000) >>> 5, firstValue_);
                        if ((state & 0b00001) != 0) {
                            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue_)) {
                                int thirdValue__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue_);
                                return doInt(firstValue__, secondValue__, thirdValue__);
                            }
                        }
                        // Bit 1 is reached when bit 0 is inactive or the step is not an implicit
                        // integer; the step must then be the no-value marker.
                        if ((state & 0b00010) != 0) {
                            if ((thirdValue_ instanceof PNone)) {
                                PNone thirdValue__ = (PNone) thirdValue_;
                                if (PGuards.isNoValue(thirdValue__)) {
                                    return doInt(firstValue__, secondValue__, thirdValue__);
                                }
                            }
                        }
                    }
                }
                // Bit 2 is tried after the int-start cases fail. It needs a PNone start and an
                // implicit-integer step, with the stop already converted above.
                if ((state & 0b00100) != 0) {
                    if ((firstValue_ instanceof PNone)) {
                        PNone firstValue__ = (PNone) firstValue_;
                        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue_)) {
                            int thirdValue__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue_);
                            return doInt(firstValue__, secondValue__, thirdValue__);
                        }
                    }
                }
            }
        }
        // Bit 3 is independent of the stop conversion above and needs an implicit-integer start
        // with both stop and step no-value.
        if ((state & 0b01000) != 0) {
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000001100000) >>> 5, firstValue_)) {
                int firstValue__ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000001100000) >>> 5, firstValue_);
                if ((secondValue_ instanceof PNone)) {
                    PNone secondValue__ = (PNone) secondValue_;
                    if ((thirdValue_ instanceof PNone)) {
                        PNone thirdValue__ = (PNone) thirdValue_;
                        if (PGuards.isNoValue(secondValue__) && PGuards.isNoValue(thirdValue__)) {
                            return sliceStop(firstValue__, (PNone) secondValue__, (PNone) thirdValue__);
                        }
                    }
                }
            }
        }
        // Bit 4 takes any start as long as neither stop nor step is the no-value marker. So a
        // value reaches executeAndSpecialize only if it fits no active case.
        if ((state & 0b10000) != 0) {
            if (!PGuards.isNoValue(secondValue_)) {
                if (!PGuards.isNoValue(thirdValue_)) {
                    return doGeneric(firstValue_, secondValue_, thirdValue_);
                }
            }
        }
        // No active specialization matched. Deoptimize first, because executeAndSpecialize writes
        // state_, which compiled code treats as constant.
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return executeAndSpecialize(firstValue_, secondValue_, thirdValue_);
    }

    /**
     * Entry for callers that already hold the three values. Only bits 0-2 are consulted. A state
     * whose low three bits contain exactly one set bit uses the matching fast path, and anything
     * else uses execute_generic8_. No path here tests bits 3 or 4, so values that fit only
     * sliceStop or doGeneric are handled by executeAndSpecialize on each such call.
     */
    @Override
    public PSlice execute(VirtualFrame frameValue, Object argument_0, Object argument_1, Object argument_2) {
        int state = state_;
        if ((state & 0b110) == 0 && (state & 0b111) != 0) {
            return execute_int_int_int5_(frameValue, state, argument_0, argument_1, argument_2);
        } else if ((state & 0b101) == 0 && (state & 0b111) != 0) {
            return execute_int_int6_(frameValue, state, argument_0, argument_1, argument_2);
        } else if ((state & 0b011) == 0 && (state & 0b111) != 0) {
            return execute_int_int7_(frameValue, state, argument_0, argument_1, argument_2);
        } else {
            return execute_generic8_(frameValue, state, argument_0, argument_1, argument_2);
        }
    }

    /**
     * Converts each argument with its stored cast code. Any mismatch deoptimizes and
     * respecializes, and the Object result of executeAndSpecialize is cast to PSlice.
     */
    private PSlice execute_int_int_int5_(VirtualFrame frameValue, int state, Object firstValue, Object secondValue, Object thirdValue) {
        assert (state & 0b001) != 0;
        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000001100000) >>> 5, firstValue)) {
            int firstValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000001100000) >>> 5, firstValue);
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000110000000) >>> 7, secondValue)) {
                int secondValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000110000000) >>> 7, secondValue);
                if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue)) {
                    int thirdValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue);
                    return doInt(firstValue_, secondValue_, thirdValue_);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (PSlice) executeAndSpecialize(firstValue, secondValue, thirdValue);
    }

    /**
     * Bit-1 form with given values: start and stop must convert, and the step must be a PNone that
     * passes isNoValue.
     */
    private PSlice execute_int_int6_(VirtualFrame frameValue, int state, Object firstValue, Object secondValue, Object thirdValue) {
        assert (state & 0b010) != 0;
        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000001100000) >>> 5, firstValue)) {
            int firstValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000001100000) >>> 5, firstValue);
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000110000000) >>> 7, secondValue)) {
                int secondValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000110000000) >>> 7, secondValue);
                if ((thirdValue instanceof PNone)) {
                    PNone thirdValue_ = (PNone) thirdValue;
                    if (PGuards.isNoValue(thirdValue_)) {
                        return doInt(firstValue_, secondValue_, thirdValue_);
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (PSlice) executeAndSpecialize(firstValue, secondValue, thirdValue);
    }

    /**
     * Bit-2 form with given values: a PNone start, then stop and step converted with codes 7-8 and
     * 9-10.
     */
    private PSlice execute_int_int7_(VirtualFrame frameValue, int state, Object firstValue, Object secondValue, Object thirdValue) {
        assert (state & 0b100) != 0;
        if ((firstValue instanceof PNone)) {
            PNone firstValue_ = (PNone) firstValue;
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000110000000) >>> 7, secondValue)) {
                int secondValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000110000000) >>> 7, secondValue);
                if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue)) {
                    int thirdValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue);
                    return doInt(firstValue_, secondValue_, thirdValue_);
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (PSlice) executeAndSpecialize(firstValue, secondValue, thirdValue);
    }

    /**
     * Mirrors the first half of execute_generic4_. The stop must be an implicit integer before any
     * of bits 0-2 is tried, and every miss goes through executeAndSpecialize.
     */
    private PSlice execute_generic8_(VirtualFrame frameValue, int state, Object firstValue, Object secondValue, Object thirdValue) {
        if ((state & 0b00111) != 0) {
            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000110000000) >>> 7, secondValue)) {
                int secondValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000110000000) >>> 7, secondValue);
                if ((state & 0b00011) != 0) {
                    if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b000001100000) >>> 5, firstValue)) {
                        int firstValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b000001100000) >>> 5, firstValue);
                        if ((state & 0b00001) != 0) {
                            if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue)) {
                                int thirdValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue);
                                return doInt(firstValue_, secondValue_, thirdValue_);
                            }
                        }
                        if ((state & 0b00010) != 0) {
                            if ((thirdValue instanceof PNone)) {
                                PNone thirdValue_ = (PNone) thirdValue;
                                if (PGuards.isNoValue(thirdValue_)) {
                                    return doInt(firstValue_, secondValue_, thirdValue_);
                                }
                            }
                        }
                    }
                }
                if ((state & 0b00100) != 0) {
                    if ((firstValue instanceof PNone)) {
                        PNone firstValue_ = (PNone) firstValue;
                        if (PythonArithmeticTypesGen.isImplicitInteger((state & 0b011000000000) >>> 9, thirdValue)) {
                            int thirdValue_ = PythonArithmeticTypesGen.asImplicitInteger((state & 0b011000000000) >>> 9, thirdValue);
                            return doInt(firstValue_, secondValue_, thirdValue_);
                        }
                    }
                }
            }
        }
        CompilerDirectives.transferToInterpreterAndInvalidate();
        return (PSlice) executeAndSpecialize(firstValue, secondValue, thirdValue);
    }

    /**
     * Picks the first case that fits the boxed values, records it in state_ and runs it. The order
     * is: all three implicit integers (bit 0); int start and stop with a no-value step (bit 1);
     * PNone start with int stop and step (bit 2); int start with no-value stop and step (bit 3);
     * and finally doGeneric when stop and step are both not no-value (bit 4). No lock is taken
     * here.
     */
    private Object executeAndSpecialize(Object firstValue, Object secondValue, Object thirdValue) {
        int state = state_;
        // the implicit cast chosen for each argument is remembered in the state bits
        int secondCast;
        // A nonzero code means specializeImplicitInteger accepted the stop. The stop is tested
        // first because bits 0 to 2 all need it.
        if ((secondCast = PythonArithmeticTypesGen.specializeImplicitInteger(secondValue)) != 0) {
            int secondValue_ = PythonArithmeticTypesGen.asImplicitInteger(secondCast, secondValue);
            int firstCast;
            if ((firstCast = PythonArithmeticTypesGen.specializeImplicitInteger(firstValue)) != 0) {
                int firstValue_ = PythonArithmeticTypesGen.asImplicitInteger(firstCast, firstValue);
                int thirdCast;
                if ((thirdCast = PythonArithmeticTypesGen.specializeImplicitInteger(thirdValue)) != 0) {
                    int thirdValue_ = PythonArithmeticTypesGen.asImplicitInteger(thirdCast, thirdValue);
                    // Each code is shifted into its own two-bit field: first into bits 5-6, second
                    // into 7-8, third into 9-10. For example, codes 1, 1 and 2 add 0b10_01_01 <<
                    // 5, which is 0b10010100000.
                    state |= firstCast << 5;
                    state |= secondCast << 7;
                    state |= thirdCast << 9;
                    // The local collects the codes and the specialization bit and is stored with
                    // one write, so a fast path never reads the bit without its cast codes.
                    state_ = state |= 0b1;
                    return doInt(firstValue_, secondValue_, thirdValue_);
                }
                // Example: if specializeImplicitInteger accepts start and stop but the step is the
                // no-value marker, bit 1 is set along with the first two codes, and bits 9-10 are
                // left as they were.
                if ((thirdValue instanceof PNone) && PGuards.isNoValue((PNone) thirdValue)) {
                    state |= firstCast << 5;
                    state |= secondCast << 7;
                    state_ = state |= 0b10;
                    return doInt(firstValue_, secondValue_, (PNone) thirdValue);
                }
            }
            // Reached when the start has no cast code, or it has one but the step is neither an
            // implicit integer nor no-value. Any PNone start then qualifies for bit 2 if the step
            // converts.
            if ((firstValue instanceof PNone)) {
                PNone firstValue_1 = (PNone) firstValue;
                int thirdCast1;
                if ((thirdCast1 = PythonArithmeticTypesGen.specializeImplicitInteger(thirdValue)) != 0) {
                    int thirdValue_1 = PythonArithmeticTypesGen.asImplicitInteger(thirdCast1, thirdValue);
                    state |= secondCast << 7;
                    state |= thirdCast1 << 9;
                    state_ = state |= 0b100;
                    return doInt(firstValue_1, secondValue_, thirdValue_1);
                }
            }
        }
        // The sliceStop case is tried regardless of how the stop checks above turned out, because
        // it only needs the start to convert.
        int firstCast2;
        if ((firstCast2 = PythonArithmeticTypesGen.specializeImplicitInteger(firstValue)) != 0) {
            int firstValue_2 = PythonArithmeticTypesGen.asImplicitInteger(firstCast2, firstValue);
            if ((secondValue instanceof PNone)) {
                PNone secondValue_1 = (PNone) secondValue;
                if ((thirdValue instanceof PNone)) {
                    PNone thirdValue_1 = (PNone) thirdValue;
                    if (PGuards.isNoValue(secondValue_1) && PGuards.isNoValue(thirdValue_1)) {
                        state |= firstCast2 << 5;
                        state_ = state |= 0b1000;
                        return sliceStop(firstValue_2, (PNone) secondValue_1, (PNone) thirdValue_1);
                    }
                }
            }
        }
        // Catch-all for any start; it records no cast codes because doGeneric receives the boxed
        // values.
        if (!PGuards.isNoValue(secondValue)) {
            if (!PGuards.isNoValue(thirdValue)) {
                state_ = state |= 0b10000;
                return doGeneric(firstValue, secondValue, thirdValue);
            }
        }
        // Reached only when stop or step is the no-value marker and none of the int-based cases
        // matched. The exception lists the three children and their values.
        throw new UnsupportedSpecializationException(this, new Node[] {first_, second_, third_}, firstValue, secondValue, thirdValue);
    }

    /**
     * Only the five specialization bits count; the cast fields are masked off. x & (x - 1) clears
     * the lowest set bit, so a zero result means one specialization. For example, 0b00100 gives
     * MONOMORPHIC, while 0b00101 gives POLYMORPHIC because 0b00101 & 0b00100 is nonzero.
     */
    @Override
    public NodeCost getCost() {
        int state = state_;
        if ((state & 0b11111) == 0) {
            return NodeCost.UNINITIALIZED;
        } else {
            if ((state & 0b11111 & (state & 0b11111) - 1) == 0) {
                return NodeCost.MONOMORPHIC;
            }
            return NodeCost.POLYMORPHIC;
        }
    }

    /**
     * Builds a node with state 0. Its first execute(VirtualFrame) goes through execute_generic4_
     * into executeAndSpecialize.
     */
    public static SliceLiteralNode create(ExpressionNode first, ExpressionNode second, ExpressionNode third) {
        return new SliceLiteralNodeGen(first, second, third);
    }

    /**
     * Factories for the eight helper types that have one, in the order they are declared below.
     * CastToSliceComponentNodeGen has its own create method and is not listed.
     */
    public static java.util.List<NodeFactory<? extends Node>> getFactories() {
        return java.util.Arrays.asList(AdjustIndicesFactory.getInstance(), ComputeIndicesFactory.getInstance(), CoerceToObjectSliceFactory.getInstance(), CoerceToIntSliceFactory.getInstance(), SliceUnpackFactory.getInstance(), SliceCastToToBigIntFactory.getInstance(), SliceExactCastToIntFactory.getInstance(), SliceLossyCastToIntFactory.getInstance());
    }

    /**
     * Shared factory for AdjustIndices. It holds one instance, creates cached nodes with no
     * arguments, and returns the stateless Uncached node from getUncached and getUncachedInstance.
     */
    @GeneratedBy(SliceLiteralNode.AdjustIndices.class)
    public static final class AdjustIndicesFactory implements NodeFactory<SliceLiteralNode.AdjustIndices> {

        private static final AdjustIndicesFactory ADJUST_INDICES_FACTORY_INSTANCE = new AdjustIndicesFactory();

        private AdjustIndicesFactory() {
        }

        @Override
        public Class<SliceLiteralNode.AdjustIndices> getNodeClass() {
            return SliceLiteralNode.AdjustIndices.class;
        }

        /**
         * Two execute operands, matching execute(int, SliceInfo). getNodeSignatures reports one
         * creation signature with no parameters.
         */
        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class, Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        /**
         * Reflective creation accepts only an empty argument array, because create takes no
         * parameters; any other length throws IllegalArgumentException.
         */
        @Override
        public SliceLiteralNode.AdjustIndices createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.AdjustIndices getUncachedInstance() {
            return AdjustIndicesNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.AdjustIndices> getInstance() {
            return ADJUST_INDICES_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.AdjustIndices create() {
            return new AdjustIndicesNodeGen();
        }

        public static SliceLiteralNode.AdjustIndices getUncached() {
            return AdjustIndicesNodeGen.UNCACHED;
        }

        /**
         * Cached AdjustIndices with one specialization. The first call inserts a PRaiseNode and
         * sets bit 0, and from then on every call goes straight to calc with that raise node.
         */
        @GeneratedBy(SliceLiteralNode.AdjustIndices.class)
        public static final class AdjustIndicesNodeGen extends SliceLiteralNode.AdjustIndices {

            private static final Uncached UNCACHED = new Uncached();

            /**
             * Volatile so that a thread reading the bit also sees raiseNode_, which is assigned
             * before the bit is written.
             */
            @CompilationFinal private volatile int state_;
            @Child private PRaiseNode raiseNode_;

            private AdjustIndicesNodeGen() {
            }

            @Override
            public PSlice.SliceInfo execute(int length, PSlice.SliceInfo slice) {
                int state = state_;
                if (state != 0) {
                    return calc(length, slice, raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(length, slice);
            }

            /**
             * Runs under the node's lock, so concurrent first calls create their raise nodes one
             * at a time. The lock is released before calc, so calc and anything it throws happen
             * outside it. hasLock tells the finally block whether it still has to unlock, which
             * matters only if insertion throws.
             */
            private PSlice.SliceInfo executeAndSpecialize(int length, PSlice.SliceInfo slice) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    raiseNode_ = (PRaiseNode) super.insert(PRaiseNode.create());
                    state_ = state |= 0b1;
                    lock.unlock();
                    hasLock = false;
                    return calc(length, slice, raiseNode_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * One specialization, so the cost is either UNINITIALIZED or MONOMORPHIC.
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

            /**
             * Stateless shared variant. It passes the uncached PRaiseNode to calc, runs behind a
             * TruffleBoundary, reports MEGAMORPHIC, and returns false from isAdoptable, so the
             * single instance is not made a child of any tree.
             */
            @GeneratedBy(SliceLiteralNode.AdjustIndices.class)
            private static final class Uncached extends SliceLiteralNode.AdjustIndices {

                @TruffleBoundary
                @Override
                public PSlice.SliceInfo execute(int length, PSlice.SliceInfo slice) {
                    return calc(length, slice, PRaiseNode.getUncached());
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for ComputeIndices with the same shape as AdjustIndicesFactory: two operands
     * and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.ComputeIndices.class)
    public static final class ComputeIndicesFactory implements NodeFactory<SliceLiteralNode.ComputeIndices> {

        private static final ComputeIndicesFactory COMPUTE_INDICES_FACTORY_INSTANCE = new ComputeIndicesFactory();

        private ComputeIndicesFactory() {
        }

        @Override
        public Class<SliceLiteralNode.ComputeIndices> getNodeClass() {
            return SliceLiteralNode.ComputeIndices.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class, Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.ComputeIndices createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.ComputeIndices getUncachedInstance() {
            return ComputeIndicesNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.ComputeIndices> getInstance() {
            return COMPUTE_INDICES_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.ComputeIndices create() {
            return new ComputeIndicesNodeGen();
        }

        public static SliceLiteralNode.ComputeIndices getUncached() {
            return ComputeIndicesNodeGen.UNCACHED;
        }

        /**
         * Three specializations. Bit 0 handles a PIntSlice with a non-negative length. Bit 1
         * handles a PObjectSlice with a non-negative length using three SliceExactCastToInt
         * children. Bit 2 handles any slice with a negative length through the doSliceInt overload
         * that takes a PRaiseNode.
         */
        @GeneratedBy(SliceLiteralNode.ComputeIndices.class)
        public static final class ComputeIndicesNodeGen extends SliceLiteralNode.ComputeIndices {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            /**
             * Holder for the bit-1 cast children. It is assigned before the volatile state write,
             * and the fast path still checks it for null.
             */
            @Child private SliceObjectData sliceObject_cache;
            @Child private PRaiseNode sliceInt1_raise_;

            private ComputeIndicesNodeGen() {
            }

            /**
             * Tries the active bits in order, each with its own type and length guard. For
             * example, a PIntSlice with length -3 skips bit 0 because of its length test and is
             * handled by bit 2 if that bit is active.
             */
            @Override
            public PSlice.SliceInfo execute(PSlice value, int length) {
                int state = state_;
                if (state != 0) {
                    if ((state & 0b1) != 0 && value instanceof PIntSlice) {
                        PIntSlice value_ = (PIntSlice) value;
                        if (length >= 0) {
                            return doSliceInt(value_, length);
                        }
                    }
                    if ((state & 0b10) != 0 && value instanceof PObjectSlice) {
                        PObjectSlice value_1 = (PObjectSlice) value;
                        SliceObjectData s2_ = sliceObject_cache;
                        if ((s2_ != null)) {
                            if (length >= 0) {
                                return doSliceObject(value_1, length, s2_.castStartNode_, s2_.castStopNode_, s2_.castStepNode_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0) {
                        if (length < 0) {
                            return doSliceInt(value, length, sliceInt1_raise_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(value, length);
            }

            /**
             * Type is checked first, then length. A PObjectSlice with length 10 gets a new
             * SliceObjectData with three fresh SliceExactCastToInt nodes and sets bit 1. The same
             * slice with length -1 skips both typed cases and sets bit 2.
             */
            private PSlice.SliceInfo executeAndSpecialize(PSlice value, int length) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (value instanceof PIntSlice) {
                        PIntSlice value_ = (PIntSlice) value;
                        if (length >= 0) {
                            state_ = state |= 0b1;
                            lock.unlock();
                            hasLock = false;
                            return doSliceInt(value_, length);
                        }
                    }
                    if (value instanceof PObjectSlice) {
                        PObjectSlice value_1 = (PObjectSlice) value;
                        if (length >= 0) {
                            SliceObjectData s2_ = super.insert(new SliceObjectData());
                            s2_.castStartNode_ = s2_.insertAccessor(SliceExactCastToIntFactory.create());
                            s2_.castStopNode_ = s2_.insertAccessor(SliceExactCastToIntFactory.create());
                            s2_.castStepNode_ = s2_.insertAccessor(SliceExactCastToIntFactory.create());
                            sliceObject_cache = s2_;
                            state_ = state |= 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doSliceObject(value_1, length, s2_.castStartNode_, s2_.castStopNode_, s2_.castStepNode_);
                        }
                    }
                    // A slice that is neither PIntSlice nor PObjectSlice with length 0 or more
                    // fits no case. The child array holds nulls because both operands come from
                    // the caller rather than from child nodes.
                    if (length >= 0) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null, null}, value, length);
                    }
                    // Every negative length, whatever the slice type, shares this one PRaiseNode.
                    sliceInt1_raise_ = super.insert(PRaiseNode.create());
                    state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doSliceInt(value, length, sliceInt1_raise_);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Every bit of state_ is a specialization bit here, so the single-bit test applies to
             * the whole value: 0b101 is POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Groups the three bit-1 cast children under one node. insertAccessor adopts them
             * under the holder rather than the outer node, and the cost NONE keeps the holder out
             * of cost reporting.
             */
            @GeneratedBy(SliceLiteralNode.ComputeIndices.class)
            private static final class SliceObjectData extends Node {

                @Child SliceLiteralNode.SliceExactCastToInt castStartNode_;
                @Child SliceLiteralNode.SliceExactCastToInt castStopNode_;
                @Child SliceLiteralNode.SliceExactCastToInt castStepNode_;

                SliceObjectData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached ComputeIndices. It uses the same guard order as executeAndSpecialize but
             * re-checks on every call and passes uncached cast and raise nodes.
             */
            @GeneratedBy(SliceLiteralNode.ComputeIndices.class)
            private static final class Uncached extends SliceLiteralNode.ComputeIndices {

                @TruffleBoundary
                @Override
                public PSlice.SliceInfo execute(PSlice value, int length) {
                    if (value instanceof PIntSlice) {
                        PIntSlice value_ = (PIntSlice) value;
                        if (length >= 0) {
                            return doSliceInt(value_, length);
                        }
                    }
                    if (value instanceof PObjectSlice) {
                        PObjectSlice value_1 = (PObjectSlice) value;
                        if (length >= 0) {
                            return doSliceObject(value_1, length, SliceExactCastToIntFactory.getUncached(), SliceExactCastToIntFactory.getUncached(), SliceExactCastToIntFactory.getUncached());
                        }
                    }
                    if (length < 0) {
                        return doSliceInt(value, length, PRaiseNode.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null, null}, value, length);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for CoerceToObjectSlice: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.CoerceToObjectSlice.class)
    public static final class CoerceToObjectSliceFactory implements NodeFactory<SliceLiteralNode.CoerceToObjectSlice> {

        private static final CoerceToObjectSliceFactory COERCE_TO_OBJECT_SLICE_FACTORY_INSTANCE = new CoerceToObjectSliceFactory();

        private CoerceToObjectSliceFactory() {
        }

        @Override
        public Class<SliceLiteralNode.CoerceToObjectSlice> getNodeClass() {
            return SliceLiteralNode.CoerceToObjectSlice.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.CoerceToObjectSlice createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.CoerceToObjectSlice getUncachedInstance() {
            return CoerceToObjectSliceNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.CoerceToObjectSlice> getInstance() {
            return COERCE_TO_OBJECT_SLICE_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.CoerceToObjectSlice create() {
            return new CoerceToObjectSliceNodeGen();
        }

        public static SliceLiteralNode.CoerceToObjectSlice getUncached() {
            return CoerceToObjectSliceNodeGen.UNCACHED;
        }

        /**
         * Produces a PObjectSlice. Bit 0 converts a PIntSlice through three SliceCastToToBigInt
         * nodes and a PythonObjectFactory. Bit 1 passes a PObjectSlice that satisfies isBigInt to
         * the one-argument doSliceObject, with no children. Bit 2 runs any other PObjectSlice
         * through cast nodes of the same kind as bit 0.
         */
        @GeneratedBy(SliceLiteralNode.CoerceToObjectSlice.class)
        public static final class CoerceToObjectSliceNodeGen extends SliceLiteralNode.CoerceToObjectSlice {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @Child private SliceIntData sliceInt_cache;
            @Child private SliceObject1Data sliceObject1_cache;

            private CoerceToObjectSliceNodeGen() {
            }

            @Override
            public PObjectSlice execute(PSlice sliceObj) {
                int state = state_;
                if ((state & 0b1) != 0 && sliceObj instanceof PIntSlice) {
                    PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                    SliceIntData s1_ = sliceInt_cache;
                    if ((s1_ != null)) {
                        return doSliceInt(sliceObj_, s1_.start_, s1_.stop_, s1_.step_, s1_.factory_);
                    }
                }
                // Bit 1 is tested before bit 2. The bit-2 branch has no isBigInt exclusion, so a
                // slice that satisfies isBigInt also reaches it when only bit 2 is active.
                if ((state & 0b110) != 0 && sliceObj instanceof PObjectSlice) {
                    PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                    if ((state & 0b10) != 0 && isBigInt(sliceObj_1)) {
                        return doSliceObject(sliceObj_1);
                    }
                    if ((state & 0b100) != 0) {
                        SliceObject1Data s3_ = sliceObject1_cache;
                        if ((s3_ != null)) {
                            return doSliceObject(sliceObj_1, s3_.start_, s3_.stop_, s3_.step_, s3_.factory_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(sliceObj);
            }

            /**
             * For a PObjectSlice, isBigInt decides between bit 1, which needs no children, and bit
             * 2, which builds a SliceObject1Data holder. Any other slice type throws
             * UnsupportedSpecializationException.
             */
            private PObjectSlice executeAndSpecialize(PSlice sliceObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        // The holder is inserted first and filled through insertAccessor, and the
                        // cache field is set only after all four children exist.
                        SliceIntData s1_ = super.insert(new SliceIntData());
                        s1_.start_ = s1_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s1_.stop_ = s1_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s1_.step_ = s1_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s1_.factory_ = s1_.insertAccessor(PythonObjectFactory.create());
                        sliceInt_cache = s1_;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doSliceInt(sliceObj_, s1_.start_, s1_.stop_, s1_.step_, s1_.factory_);
                    }
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        if (isBigInt(sliceObj_1)) {
                            state_ = state |= 0b10;
                            lock.unlock();
                            hasLock = false;
                            return doSliceObject(sliceObj_1);
                        }
                        SliceObject1Data s3_ = super.insert(new SliceObject1Data());
                        s3_.start_ = s3_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s3_.stop_ = s3_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s3_.step_ = s3_.insertAccessor(SliceCastToToBigIntFactory.create());
                        s3_.factory_ = s3_.insertAccessor(PythonObjectFactory.create());
                        sliceObject1_cache = s3_;
                        state_ = state |= 0b100;
                        lock.unlock();
                        hasLock = false;
                        return doSliceObject(sliceObj_1, s3_.start_, s3_.stop_, s3_.step_, s3_.factory_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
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
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Bit-0 children: one SliceCastToToBigInt each for start, stop and step, plus a
             * PythonObjectFactory. All four are passed to doSliceInt.
             */
            @GeneratedBy(SliceLiteralNode.CoerceToObjectSlice.class)
            private static final class SliceIntData extends Node {

                @Child SliceLiteralNode.SliceCastToToBigInt start_;
                @Child SliceLiteralNode.SliceCastToToBigInt stop_;
                @Child SliceLiteralNode.SliceCastToToBigInt step_;
                @Child PythonObjectFactory factory_;

                SliceIntData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Bit-2 children with the same layout as SliceIntData, kept in a separate holder so
             * the two specializations do not share nodes.
             */
            @GeneratedBy(SliceLiteralNode.CoerceToObjectSlice.class)
            private static final class SliceObject1Data extends Node {

                @Child SliceLiteralNode.SliceCastToToBigInt start_;
                @Child SliceLiteralNode.SliceCastToToBigInt stop_;
                @Child SliceLiteralNode.SliceCastToToBigInt step_;
                @Child PythonObjectFactory factory_;

                SliceObject1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached CoerceToObjectSlice. It uses the same guard order, with uncached casts and
             * the uncached object factory on every call.
             */
            @GeneratedBy(SliceLiteralNode.CoerceToObjectSlice.class)
            private static final class Uncached extends SliceLiteralNode.CoerceToObjectSlice {

                @TruffleBoundary
                @Override
                public PObjectSlice execute(PSlice sliceObj) {
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        return doSliceInt(sliceObj_, SliceCastToToBigIntFactory.getUncached(), SliceCastToToBigIntFactory.getUncached(), SliceCastToToBigIntFactory.getUncached(), PythonObjectFactory.getUncached());
                    }
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        if (isBigInt(sliceObj_1)) {
                            return doSliceObject(sliceObj_1);
                        }
                        return doSliceObject(sliceObj_1, SliceCastToToBigIntFactory.getUncached(), SliceCastToToBigIntFactory.getUncached(), SliceCastToToBigIntFactory.getUncached(), PythonObjectFactory.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for CoerceToIntSlice: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.CoerceToIntSlice.class)
    public static final class CoerceToIntSliceFactory implements NodeFactory<SliceLiteralNode.CoerceToIntSlice> {

        private static final CoerceToIntSliceFactory COERCE_TO_INT_SLICE_FACTORY_INSTANCE = new CoerceToIntSliceFactory();

        private CoerceToIntSliceFactory() {
        }

        @Override
        public Class<SliceLiteralNode.CoerceToIntSlice> getNodeClass() {
            return SliceLiteralNode.CoerceToIntSlice.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.CoerceToIntSlice createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.CoerceToIntSlice getUncachedInstance() {
            return CoerceToIntSliceNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.CoerceToIntSlice> getInstance() {
            return COERCE_TO_INT_SLICE_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.CoerceToIntSlice create() {
            return new CoerceToIntSliceNodeGen();
        }

        public static SliceLiteralNode.CoerceToIntSlice getUncached() {
            return CoerceToIntSliceNodeGen.UNCACHED;
        }

        /**
         * Bit 0 passes a PIntSlice to the one-argument doSliceInt with no children. Bit 1 gives a
         * PObjectSlice three SliceLossyCastToInt nodes and a factory, held in SliceObjectData.
         */
        @GeneratedBy(SliceLiteralNode.CoerceToIntSlice.class)
        public static final class CoerceToIntSliceNodeGen extends SliceLiteralNode.CoerceToIntSlice {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @Child private SliceObjectData sliceObject_cache;

            private CoerceToIntSliceNodeGen() {
            }

            @Override
            public PSlice execute(PSlice sliceObj) {
                int state = state_;
                if ((state & 0b1) != 0 && sliceObj instanceof PIntSlice) {
                    PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                    return doSliceInt(sliceObj_);
                }
                if ((state & 0b10) != 0 && sliceObj instanceof PObjectSlice) {
                    PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                    SliceObjectData s2_ = sliceObject_cache;
                    if ((s2_ != null)) {
                        return doSliceObject(sliceObj_1, s2_.start_, s2_.stop_, s2_.step_, s2_.factory_);
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(sliceObj);
            }

            private PSlice executeAndSpecialize(PSlice sliceObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    // A PIntSlice needs no children, so only the bit is recorded before doSliceInt
                    // runs outside the lock.
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doSliceInt(sliceObj_);
                    }
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        SliceObjectData s2_ = super.insert(new SliceObjectData());
                        s2_.start_ = s2_.insertAccessor(SliceLossyCastToIntFactory.create());
                        s2_.stop_ = s2_.insertAccessor(SliceLossyCastToIntFactory.create());
                        s2_.step_ = s2_.insertAccessor(SliceLossyCastToIntFactory.create());
                        s2_.factory_ = s2_.insertAccessor(PythonObjectFactory.create());
                        sliceObject_cache = s2_;
                        state_ = state |= 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doSliceObject(sliceObj_1, s2_.start_, s2_.stop_, s2_.step_, s2_.factory_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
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
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Bit-1 children: lossy int casts for start, stop and step, plus the factory passed to
             * doSliceObject.
             */
            @GeneratedBy(SliceLiteralNode.CoerceToIntSlice.class)
            private static final class SliceObjectData extends Node {

                @Child SliceLiteralNode.SliceLossyCastToInt start_;
                @Child SliceLiteralNode.SliceLossyCastToInt stop_;
                @Child SliceLiteralNode.SliceLossyCastToInt step_;
                @Child PythonObjectFactory factory_;

                SliceObjectData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached CoerceToIntSlice, using uncached lossy casts and factory on every call.
             */
            @GeneratedBy(SliceLiteralNode.CoerceToIntSlice.class)
            private static final class Uncached extends SliceLiteralNode.CoerceToIntSlice {

                @TruffleBoundary
                @Override
                public PSlice execute(PSlice sliceObj) {
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        return doSliceInt(sliceObj_);
                    }
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        return doSliceObject(sliceObj_1, SliceLossyCastToIntFactory.getUncached(), SliceLossyCastToIntFactory.getUncached(), SliceLossyCastToIntFactory.getUncached(), PythonObjectFactory.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for SliceUnpack: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.SliceUnpack.class)
    public static final class SliceUnpackFactory implements NodeFactory<SliceLiteralNode.SliceUnpack> {

        private static final SliceUnpackFactory SLICE_UNPACK_FACTORY_INSTANCE = new SliceUnpackFactory();

        private SliceUnpackFactory() {
        }

        @Override
        public Class<SliceLiteralNode.SliceUnpack> getNodeClass() {
            return SliceLiteralNode.SliceUnpack.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.SliceUnpack createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.SliceUnpack getUncachedInstance() {
            return SliceUnpackNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.SliceUnpack> getInstance() {
            return SLICE_UNPACK_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.SliceUnpack create() {
            return new SliceUnpackNodeGen();
        }

        public static SliceLiteralNode.SliceUnpack getUncached() {
            return SliceUnpackNodeGen.UNCACHED;
        }

        /**
         * Returns SliceInfo. A PIntSlice needs no children. A PObjectSlice uses a single
         * SliceLossyCastToInt and a PRaiseNode, stored directly as fields rather than in a holder.
         */
        @GeneratedBy(SliceLiteralNode.SliceUnpack.class)
        public static final class SliceUnpackNodeGen extends SliceLiteralNode.SliceUnpack {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @Child private SliceLiteralNode.SliceLossyCastToInt sliceObject_toInt_;
            @Child private PRaiseNode sliceObject_raiseNode_;

            private SliceUnpackNodeGen() {
            }

            @Override
            public PSlice.SliceInfo execute(PSlice sliceObj) {
                int state = state_;
                if ((state & 0b1) != 0 && sliceObj instanceof PIntSlice) {
                    PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                    return doSliceInt(sliceObj_);
                }
                if ((state & 0b10) != 0 && sliceObj instanceof PObjectSlice) {
                    PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                    return doSliceObject(sliceObj_1, sliceObject_toInt_, sliceObject_raiseNode_);
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(sliceObj);
            }

            private PSlice.SliceInfo executeAndSpecialize(PSlice sliceObj) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doSliceInt(sliceObj_);
                    }
                    // Both children are inserted before the volatile state write, so a thread that
                    // sees bit 1 also sees them.
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        sliceObject_toInt_ = super.insert(SliceLossyCastToIntFactory.create());
                        sliceObject_raiseNode_ = super.insert(PRaiseNode.create());
                        state_ = state |= 0b10;
                        lock.unlock();
                        hasLock = false;
                        return doSliceObject(sliceObj_1, sliceObject_toInt_, sliceObject_raiseNode_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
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
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * Uncached SliceUnpack, passing the uncached lossy cast and raise node.
             */
            @GeneratedBy(SliceLiteralNode.SliceUnpack.class)
            private static final class Uncached extends SliceLiteralNode.SliceUnpack {

                @TruffleBoundary
                @Override
                public PSlice.SliceInfo execute(PSlice sliceObj) {
                    if (sliceObj instanceof PIntSlice) {
                        PIntSlice sliceObj_ = (PIntSlice) sliceObj;
                        return doSliceInt(sliceObj_);
                    }
                    if (sliceObj instanceof PObjectSlice) {
                        PObjectSlice sliceObj_1 = (PObjectSlice) sliceObj;
                        return doSliceObject(sliceObj_1, SliceLossyCastToIntFactory.getUncached(), PRaiseNode.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, sliceObj);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for SliceCastToToBigInt: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.SliceCastToToBigInt.class)
    public static final class SliceCastToToBigIntFactory implements NodeFactory<SliceLiteralNode.SliceCastToToBigInt> {

        private static final SliceCastToToBigIntFactory SLICE_CAST_TO_TO_BIG_INT_FACTORY_INSTANCE = new SliceCastToToBigIntFactory();

        private SliceCastToToBigIntFactory() {
        }

        @Override
        public Class<SliceLiteralNode.SliceCastToToBigInt> getNodeClass() {
            return SliceLiteralNode.SliceCastToToBigInt.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.SliceCastToToBigInt createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.SliceCastToToBigInt getUncachedInstance() {
            return SliceCastToToBigIntNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.SliceCastToToBigInt> getInstance() {
            return SLICE_CAST_TO_TO_BIG_INT_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.SliceCastToToBigInt create() {
            return new SliceCastToToBigIntNodeGen();
        }

        public static SliceLiteralNode.SliceCastToToBigInt getUncached() {
            return SliceCastToToBigIntNodeGen.UNCACHED;
        }

        /**
         * Bit 0 sends any PNone to doNone. Bit 1 sends values that are not PNone to doGeneric,
         * with a branch profile, a PRaiseNode and a CastToJavaBigIntegerNode kept in GenericData.
         */
        @GeneratedBy(SliceLiteralNode.SliceCastToToBigInt.class)
        public static final class SliceCastToToBigIntNodeGen extends SliceLiteralNode.SliceCastToToBigInt {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @Child private GenericData generic_cache;

            private SliceCastToToBigIntNodeGen() {
            }

            @Override
            public Object execute(Object o) {
                int state = state_;
                // The PNone test comes first, so values that reach bit 1 have already failed it.
                if ((state & 0b1) != 0 && o instanceof PNone) {
                    PNone o_ = (PNone) o;
                    return doNone(o_);
                }
                if ((state & 0b10) != 0) {
                    GenericData s2_ = generic_cache;
                    if ((s2_ != null)) {
                        if (!(PGuards.isPNone(o))) {
                            return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.cast_);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(o);
            }

            private Object executeAndSpecialize(Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doNone(o_);
                    }
                    if ((PGuards.isPNone(o))) {
                        throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                    }
                    // The holder is built and filled before generic_cache and the state bit are
                    // written, so the fast path's null check sees either nothing or a complete
                    // holder.
                    GenericData s2_ = super.insert(new GenericData());
                    s2_.exceptionProfile_ = BranchProfile.create();
                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                    s2_.cast_ = s2_.insertAccessor(CastToJavaBigIntegerNodeGen.create());
                    generic_cache = s2_;
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.cast_);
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
                    if ((state & (state - 1)) == 0) {
                        return NodeCost.MONOMORPHIC;
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * exceptionProfile_ is CompilationFinal rather than a child because BranchProfile is
             * not a node; it is created once when the holder is filled.
             */
            @GeneratedBy(SliceLiteralNode.SliceCastToToBigInt.class)
            private static final class GenericData extends Node {

                @CompilationFinal BranchProfile exceptionProfile_;
                @Child PRaiseNode raise_;
                @Child CastToJavaBigIntegerNode cast_;

                GenericData() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached variant using BranchProfile.getUncached and uncached raise and cast nodes.
             */
            @GeneratedBy(SliceLiteralNode.SliceCastToToBigInt.class)
            private static final class Uncached extends SliceLiteralNode.SliceCastToToBigInt {

                @TruffleBoundary
                @Override
                public Object execute(Object o) {
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        return doNone(o_);
                    }
                    if (!(PGuards.isPNone(o))) {
                        return doGeneric(o, BranchProfile.getUncached(), PRaiseNode.getUncached(), CastToJavaBigIntegerNodeGen.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for SliceExactCastToInt: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.SliceExactCastToInt.class)
    public static final class SliceExactCastToIntFactory implements NodeFactory<SliceLiteralNode.SliceExactCastToInt> {

        private static final SliceExactCastToIntFactory SLICE_EXACT_CAST_TO_INT_FACTORY_INSTANCE = new SliceExactCastToIntFactory();

        private SliceExactCastToIntFactory() {
        }

        @Override
        public Class<SliceLiteralNode.SliceExactCastToInt> getNodeClass() {
            return SliceLiteralNode.SliceExactCastToInt.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.SliceExactCastToInt createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.SliceExactCastToInt getUncachedInstance() {
            return SliceExactCastToIntNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.SliceExactCastToInt> getInstance() {
            return SLICE_EXACT_CAST_TO_INT_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.SliceExactCastToInt create() {
            return new SliceExactCastToIntNodeGen();
        }

        public static SliceLiteralNode.SliceExactCastToInt getUncached() {
            return SliceExactCastToIntNodeGen.UNCACHED;
        }

        /**
         * Bit 0 handles PNone. Bit 1 is an inline cache of up to two Generic0Data entries, each
         * with a PythonObjectLibrary created for the first receiver it saw. Bit 2 replaces that
         * cache with one path that looks up an uncached library per call.
         */
        @GeneratedBy(SliceLiteralNode.SliceExactCastToInt.class)
        public static final class SliceExactCastToIntNodeGen extends SliceLiteralNode.SliceExactCastToInt {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            /**
             * Bit 0 is set when bit 2 replaces the cache; it stops executeAndSpecialize from
             * rebuilding bit 1.
             */
            @CompilationFinal private volatile int exclude_;
            @Child private Generic0Data generic0_cache;
            /**
             * State for bit 2, held directly on the node because that path has one profile and
             * raise node for all receivers.
             */
            @CompilationFinal private BranchProfile generic1_exceptionProfile_;
            @Child private PRaiseNode generic1_raise_;

            private SliceExactCastToIntNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(Object o) {
                int state = state_;
                if ((state & 0b1) != 0 && o instanceof PNone) {
                    PNone o_ = (PNone) o;
                    return doNone(o_);
                }
                if ((state & 0b110) != 0) {
                    if ((state & 0b10) != 0) {
                        for (Generic0Data s2_ = generic0_cache; s2_ != null; s2_ = s2_.next_) {
                            // accepts(o) confirms the entry's library fits this receiver, and the
                            // first entry that accepts is used.
                            if (s2_.lib_.accepts(o) && !(PGuards.isPNone(o))) {
                                return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.lib_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0) {
                        if (!(PGuards.isPNone(o))) {
                            // Bit 2 leaves compiled code through generic1Boundary, because the
                            // uncached library is looked up from the receiver at run time.
                            return generic1Boundary(state, o);
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(o);
            }

            /**
             * Makes this node the encapsulating node while the uncached library is fetched and
             * doGeneric runs, so that code sees this node as the current location. finally
             * restores the previous node even when doGeneric throws.
             */
            @TruffleBoundary
            private Object generic1Boundary(int state, Object o) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(o);
                    return doGeneric(o, generic1_exceptionProfile_, generic1_raise_, generic1_lib__);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Walks the cache counting entries. If none accepts o and fewer than two exist, a new
             * entry is prepended, its next_ pointing at the old head. Example: receivers of kinds
             * A, B and C in turn give [A], then [B, A]. C then finds count 2 and falls through to
             * bit 2: exclude_ bit 0 is set, the cache is dropped, mask 0xfffffffd clears state bit
             * 1, and bit 2 is set.
             */
            private Object executeAndSpecialize(Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doNone(o_);
                    }
                    // Once exclude_ is nonzero the inline cache is skipped, and every non-PNone
                    // value goes to the bit-2 setup.
                    if (exclude == 0) {
                        int count2_ = 0;
                        Generic0Data s2_ = generic0_cache;
                        if ((state & 0b10) != 0) {
                            while (s2_ != null) {
                                if (s2_.lib_.accepts(o) && !(PGuards.isPNone(o))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            if (!(PGuards.isPNone(o))) {
                                if (count2_ < (2)) {
                                    s2_ = super.insert(new Generic0Data(generic0_cache));
                                    s2_.exceptionProfile_ = BranchProfile.create();
                                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                                    s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(o));
                                    generic0_cache = s2_;
                                    state_ = state |= 0b10;
                                }
                            }
                        }
                        // Either an existing entry matched or one was just added. In both cases
                        // doGeneric runs with that entry after the lock is released.
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.lib_);
                        }
                    }
                    PythonObjectLibrary generic1_lib__ = null;
                    // The encapsulating node is set before getUncached(o) and restored in finally,
                    // the same as in generic1Boundary.
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (!(PGuards.isPNone(o))) {
                            generic1_exceptionProfile_ = BranchProfile.create();
                            generic1_raise_ = super.insert(PRaiseNode.create());
                            generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(o);
                            // The cache is dropped together with bit 1, so a PNone-plus-bit-2
                            // state such as 0b011 reports MONOMORPHIC only after bit 0 is counted
                            // as well; here 0b101 is POLYMORPHIC.
                            exclude_ = exclude |= 0b1;
                            generic0_cache = null;
                            state = (state & 0xfffffffd);
                            state_ = state |= 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(o, generic1_exceptionProfile_, generic1_raise_, generic1_lib__);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * A single state bit counts as MONOMORPHIC only if the inline cache holds at most one
             * entry. Bit 1 with two entries counts as POLYMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        Generic0Data s2_ = generic0_cache;
                        if (s2_ == null || s2_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One inline cache entry. Entries form a singly linked list through next_, newest
             * first, and each has its own profile and raise node.
             */
            @GeneratedBy(SliceLiteralNode.SliceExactCastToInt.class)
            private static final class Generic0Data extends Node {

                @Child Generic0Data next_;
                @CompilationFinal BranchProfile exceptionProfile_;
                @Child PRaiseNode raise_;
                @Child PythonObjectLibrary lib_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached variant. It fetches an uncached library for each receiver and uses uncached
             * profile and raise nodes.
             */
            @GeneratedBy(SliceLiteralNode.SliceExactCastToInt.class)
            private static final class Uncached extends SliceLiteralNode.SliceExactCastToInt {

                @TruffleBoundary
                @Override
                public Object execute(Object o) {
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        return doNone(o_);
                    }
                    if (!(PGuards.isPNone(o))) {
                        return doGeneric(o, BranchProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(o));
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Shared factory for SliceLossyCastToInt: one operand and no creation arguments.
     */
    @GeneratedBy(SliceLiteralNode.SliceLossyCastToInt.class)
    public static final class SliceLossyCastToIntFactory implements NodeFactory<SliceLiteralNode.SliceLossyCastToInt> {

        private static final SliceLossyCastToIntFactory SLICE_LOSSY_CAST_TO_INT_FACTORY_INSTANCE = new SliceLossyCastToIntFactory();

        private SliceLossyCastToIntFactory() {
        }

        @Override
        public Class<SliceLiteralNode.SliceLossyCastToInt> getNodeClass() {
            return SliceLiteralNode.SliceLossyCastToInt.class;
        }

        @Override
        public java.util.List<Class<? extends Node>> getExecutionSignature() {
            return java.util.Arrays.asList(Node.class);
        }

        @Override
        public java.util.List<java.util.List<Class<?>>> getNodeSignatures() {
            return java.util.Arrays.asList(java.util.Arrays.asList());
        }

        @Override
        public SliceLiteralNode.SliceLossyCastToInt createNode(Object... arguments) {
            if (arguments.length == 0) {
                return create();
            } else {
                throw new IllegalArgumentException("Invalid create signature.");
            }
        }

        @Override
        public SliceLiteralNode.SliceLossyCastToInt getUncachedInstance() {
            return SliceLossyCastToIntNodeGen.UNCACHED;
        }

        public static NodeFactory<SliceLiteralNode.SliceLossyCastToInt> getInstance() {
            return SLICE_LOSSY_CAST_TO_INT_FACTORY_INSTANCE;
        }

        public static SliceLiteralNode.SliceLossyCastToInt create() {
            return new SliceLossyCastToIntNodeGen();
        }

        public static SliceLiteralNode.SliceLossyCastToInt getUncached() {
            return SliceLossyCastToIntNodeGen.UNCACHED;
        }

        /**
         * Same layout as SliceExactCastToIntNodeGen, plus a CastToJavaIntLossyNode per cache
         * entry. The bit-2 state lives in a Generic1Data holder instead of loose fields.
         */
        @GeneratedBy(SliceLiteralNode.SliceLossyCastToInt.class)
        public static final class SliceLossyCastToIntNodeGen extends SliceLiteralNode.SliceLossyCastToInt {

            private static final Uncached UNCACHED = new Uncached();

            @CompilationFinal private volatile int state_;
            @CompilationFinal private volatile int exclude_;
            @Child private Generic0Data generic0_cache;
            @Child private Generic1Data generic1_cache;

            private SliceLossyCastToIntNodeGen() {
            }

            @Override
            @ExplodeLoop
            public Object execute(Object o) {
                int state = state_;
                if ((state & 0b1) != 0 && o instanceof PNone) {
                    PNone o_ = (PNone) o;
                    return doNone(o_);
                }
                if ((state & 0b110) != 0) {
                    if ((state & 0b10) != 0) {
                        // Unrolled walk over at most two entries. Each passes its own library and
                        // lossy cast to doGeneric.
                        for (Generic0Data s2_ = generic0_cache; s2_ != null; s2_ = s2_.next_) {
                            if (s2_.lib_.accepts(o) && !(PGuards.isPNone(o))) {
                                return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.lib_, s2_.cast_);
                            }
                        }
                    }
                    if ((state & 0b100) != 0) {
                        Generic1Data s3_ = generic1_cache;
                        // The holder is null-checked because the fast path reads it without the
                        // lock; it is assigned before the volatile state write.
                        if ((s3_ != null)) {
                            if (!(PGuards.isPNone(o))) {
                                return generic1Boundary(state, s3_, o);
                            }
                        }
                    }
                }
                CompilerDirectives.transferToInterpreterAndInvalidate();
                return executeAndSpecialize(o);
            }

            /**
             * Looks up the library per call while this node is the encapsulating node, and takes
             * the profile, raise node and lossy cast from the shared holder.
             */
            @TruffleBoundary
            private Object generic1Boundary(int state, Generic1Data s3_, Object o) {
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    PythonObjectLibrary lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(o);
                    return doGeneric(o, s3_.exceptionProfile_, s3_.raise_, lib__, s3_.cast_);
                } finally {
                    encapsulating_.set(prev_);
                }
            }

            /**
             * Same two-entry inline cache as the exact cast. The limit here is the literal 2,
             * while CastToSliceComponentNodeGen reads its limit from PythonOptions.
             */
            private Object executeAndSpecialize(Object o) {
                Lock lock = getLock();
                boolean hasLock = true;
                lock.lock();
                try {
                    int state = state_;
                    int exclude = exclude_;
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        state_ = state |= 0b1;
                        lock.unlock();
                        hasLock = false;
                        return doNone(o_);
                    }
                    if (exclude == 0) {
                        int count2_ = 0;
                        Generic0Data s2_ = generic0_cache;
                        if ((state & 0b10) != 0) {
                            while (s2_ != null) {
                                if (s2_.lib_.accepts(o) && !(PGuards.isPNone(o))) {
                                    break;
                                }
                                s2_ = s2_.next_;
                                count2_++;
                            }
                        }
                        if (s2_ == null) {
                            if (!(PGuards.isPNone(o))) {
                                if (count2_ < (2)) {
                                    s2_ = super.insert(new Generic0Data(generic0_cache));
                                    s2_.exceptionProfile_ = BranchProfile.create();
                                    s2_.raise_ = s2_.insertAccessor(PRaiseNode.create());
                                    s2_.lib_ = s2_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(o));
                                    s2_.cast_ = s2_.insertAccessor(CastToJavaIntLossyNode.create());
                                    generic0_cache = s2_;
                                    state_ = state |= 0b10;
                                }
                            }
                        }
                        if (s2_ != null) {
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(o, s2_.exceptionProfile_, s2_.raise_, s2_.lib_, s2_.cast_);
                        }
                    }
                    // When the cache overflows, the Generic1Data holder is filled and published
                    // before generic0_cache is cleared. The mask 0xfffffffd clears only bit 1,
                    // keeping bit 0 for PNone.
                    PythonObjectLibrary lib__ = null;
                    EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                    Node prev_ = encapsulating_.set(this);
                    try {
                        if (!(PGuards.isPNone(o))) {
                            Generic1Data s3_ = super.insert(new Generic1Data());
                            s3_.exceptionProfile_ = BranchProfile.create();
                            s3_.raise_ = s3_.insertAccessor(PRaiseNode.create());
                            lib__ = PYTHON_OBJECT_LIBRARY_.getUncached(o);
                            s3_.cast_ = s3_.insertAccessor(CastToJavaIntLossyNode.create());
                            generic1_cache = s3_;
                            exclude_ = exclude |= 0b1;
                            generic0_cache = null;
                            state = (state & 0xfffffffd);
                            state_ = state |= 0b100;
                            lock.unlock();
                            hasLock = false;
                            return doGeneric(o, s3_.exceptionProfile_, s3_.raise_, lib__, s3_.cast_);
                        }
                    } finally {
                        encapsulating_.set(prev_);
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                } finally {
                    if (hasLock) {
                        lock.unlock();
                    }
                }
            }

            /**
             * Same cost rule as the exact cast: one active bit and at most one cache entry is
             * MONOMORPHIC.
             */
            @Override
            public NodeCost getCost() {
                int state = state_;
                if (state == 0) {
                    return NodeCost.UNINITIALIZED;
                } else {
                    if ((state & (state - 1)) == 0) {
                        Generic0Data s2_ = generic0_cache;
                        if (s2_ == null || s2_.next_ == null) {
                            return NodeCost.MONOMORPHIC;
                        }
                    }
                    return NodeCost.POLYMORPHIC;
                }
            }

            /**
             * One inline cache entry: receiver-specific library, lossy cast, profile and raise
             * node, linked newest first through next_.
             */
            @GeneratedBy(SliceLiteralNode.SliceLossyCastToInt.class)
            private static final class Generic0Data extends Node {

                @Child Generic0Data next_;
                @CompilationFinal BranchProfile exceptionProfile_;
                @Child PRaiseNode raise_;
                @Child PythonObjectLibrary lib_;
                @Child CastToJavaIntLossyNode cast_;

                Generic0Data(Generic0Data next_) {
                    this.next_ = next_;
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Bit-2 holder with no library field, because generic1Boundary obtains the library on
             * each call.
             */
            @GeneratedBy(SliceLiteralNode.SliceLossyCastToInt.class)
            private static final class Generic1Data extends Node {

                @CompilationFinal BranchProfile exceptionProfile_;
                @Child PRaiseNode raise_;
                @Child CastToJavaIntLossyNode cast_;

                Generic1Data() {
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.NONE;
                }

                protected <T extends Node> T insertAccessor(T node) {
                    return (T) this.insert(node);
                }

            }

            /**
             * Uncached variant with an uncached library per receiver and an uncached lossy cast.
             */
            @GeneratedBy(SliceLiteralNode.SliceLossyCastToInt.class)
            private static final class Uncached extends SliceLiteralNode.SliceLossyCastToInt {

                @TruffleBoundary
                @Override
                public Object execute(Object o) {
                    if (o instanceof PNone) {
                        PNone o_ = (PNone) o;
                        return doNone(o_);
                    }
                    if (!(PGuards.isPNone(o))) {
                        return doGeneric(o, BranchProfile.getUncached(), PRaiseNode.getUncached(), PYTHON_OBJECT_LIBRARY_.getUncached(o), CastToJavaIntLossyNode.getUncached());
                    }
                    throw new UnsupportedSpecializationException(this, new Node[] {null}, o);
                }

                @Override
                public NodeCost getCost() {
                    return NodeCost.MEGAMORPHIC;
                }

                @Override
                public boolean isAdoptable() {
                    return false;
                }

            }
        }
    }

    /**
     * Converts a slice component to a Java int. Bit 0 handles PNone, 1 Boolean, 2 Integer, 3 Long
     * and 4 PInt; bit 5 is an inline library cache and bit 6 a library path with no cache.
     * defaultValue and overflowValue go to the superclass constructor and are not read in this
     * class.
     */
    @GeneratedBy(SliceLiteralNode.CastToSliceComponentNode.class)
    public static final class CastToSliceComponentNodeGen extends SliceLiteralNode.CastToSliceComponentNode {

        /**
         * state_ holds the seven specialization bits. In exclude_, bits 0-3 block the Boolean,
         * Integer, Long and PInt cases and bit 4 blocks the inline cache, so a case that was
         * replaced is not added again.
         */
        @CompilationFinal private volatile int state_;
        @CompilationFinal private volatile int exclude_;
        /**
         * Shared by the Long and PInt cases and created by whichever activates first. The fast
         * paths pass it to doLong and doPInt.
         */
        @CompilationFinal private BranchProfile indexErrorProfile;
        @Child private Generic0Data generic0_cache;
        @Child private PRaiseNode generic1_raise_;
        @Child private IsBuiltinClassProfile generic1_errorProfile_;

        private CastToSliceComponentNodeGen(int defaultValue, int overflowValue) {
            super(defaultValue, overflowValue);
        }

        /**
         * Tests the type-specific bits in order, then the cache entries, then bit 6. Bit 6 calls
         * doGeneric with the uncached PythonObjectLibrary while this node is set as encapsulating
         * node, and restores the previous one in finally.
         */
        @Override
        @ExplodeLoop
        public int execute(VirtualFrame frame, Object index) {
            int state = state_;
            if ((state & 0b1) != 0 && index instanceof PNone) {
                PNone index_ = (PNone) index;
                return doNone(index_);
            }
            if ((state & 0b10) != 0 && index instanceof Boolean) {
                boolean index_1 = (boolean) index;
                return doBoolean(index_1);
            }
            if ((state & 0b100) != 0 && index instanceof Integer) {
                int index_2 = (int) index;
                return doInt(index_2);
            }
            if ((state & 0b1000) != 0 && index instanceof Long) {
                long index_3 = (long) index;
                return doLong(index_3, indexErrorProfile);
            }
            if ((state & 0b10000) != 0 && index instanceof PInt) {
                PInt index_4 = (PInt) index;
                return doPInt(index_4, indexErrorProfile);
            }
            if ((state & 0b1100000) != 0) {
                if ((state & 0b100000) != 0) {
                    for (Generic0Data s6_ = generic0_cache; s6_ != null; s6_ = s6_.next_) {
                        // Each entry's library is checked with accepts, and the first match is
                        // used.
                        if (s6_.lib_.accepts(index) && !(PGuards.isPNone(index))) {
                            return doGeneric(frame, index, s6_.raise_, s6_.lib_, s6_.errorProfile_);
                        }
                    }
                }
                if ((state & 0b1000000) != 0) {
                    if (!(PGuards.isPNone(index))) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            // The receiver-less getUncached returns a library that dispatches on
                            // the receiver it is given, unlike the receiver-specific libraries in
                            // the cache.
                            PythonObjectLibrary generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doGeneric(frame, index, generic1_raise_, generic1_lib__, generic1_errorProfile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, index);
        }

        /**
         * Primitive entry that avoids boxing. It calls doInt directly while bit 2 is active. After
         * the cache or bit 6 has replaced bit 2, the int goes to the library path. Any other miss
         * boxes it into executeAndSpecialize.
         */
        @Override
        @ExplodeLoop
        public int execute(VirtualFrame frame, int index) {
            int state = state_;
            if ((state & 0b100) != 0) {
                return doInt(index);
            }
            if ((state & 0b1100000) != 0) {
                if ((state & 0b100000) != 0) {
                    for (Generic0Data s6_ = generic0_cache; s6_ != null; s6_ = s6_.next_) {
                        if (s6_.lib_.accepts(index) && !(PGuards.isPNone(index))) {
                            return doGeneric(frame, index, s6_.raise_, s6_.lib_, s6_.errorProfile_);
                        }
                    }
                }
                if ((state & 0b1000000) != 0) {
                    if (!(PGuards.isPNone(index))) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doGeneric(frame, index, generic1_raise_, generic1_lib__, generic1_errorProfile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, index);
        }

        /**
         * Long counterpart of the int entry, keyed on bit 3 and sharing indexErrorProfile with the
         * PInt case.
         */
        @Override
        @ExplodeLoop
        public int execute(VirtualFrame frame, long index) {
            int state = state_;
            if ((state & 0b1000) != 0) {
                return doLong(index, indexErrorProfile);
            }
            if ((state & 0b1100000) != 0) {
                if ((state & 0b100000) != 0) {
                    for (Generic0Data s6_ = generic0_cache; s6_ != null; s6_ = s6_.next_) {
                        if (s6_.lib_.accepts(index) && !(PGuards.isPNone(index))) {
                            return doGeneric(frame, index, s6_.raise_, s6_.lib_, s6_.errorProfile_);
                        }
                    }
                }
                if ((state & 0b1000000) != 0) {
                    if (!(PGuards.isPNone(index))) {
                        EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                        Node prev_ = encapsulating_.set(this);
                        try {
                            PythonObjectLibrary generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                            return doGeneric(frame, index, generic1_raise_, generic1_lib__, generic1_errorProfile_);
                        } finally {
                            encapsulating_.set(prev_);
                        }
                    }
                }
            }
            CompilerDirectives.transferToInterpreterAndInvalidate();
            return executeAndSpecialize(frame, index);
        }

        /**
         * Tries PNone, then the four primitive types unless exclude_ blocks them, then the inline
         * cache, then the library path. The cache holds at most
         * PythonOptions.getCallSiteInlineCacheMaxDepth() entries.
         */
        private int executeAndSpecialize(VirtualFrame frame, Object index) {
            Lock lock = getLock();
            boolean hasLock = true;
            lock.lock();
            try {
                int state = state_;
                int exclude = exclude_;
                if (index instanceof PNone) {
                    PNone index_ = (PNone) index;
                    state_ = state |= 0b1;
                    lock.unlock();
                    hasLock = false;
                    return doNone(index_);
                }
                if ((exclude & 0b1) == 0 && index instanceof Boolean) {
                    boolean index_1 = (boolean) index;
                    state_ = state |= 0b10;
                    lock.unlock();
                    hasLock = false;
                    return doBoolean(index_1);
                }
                if ((exclude & 0b10) == 0 && index instanceof Integer) {
                    int index_2 = (int) index;
                    state_ = state |= 0b100;
                    lock.unlock();
                    hasLock = false;
                    return doInt(index_2);
                }
                if ((exclude & 0b100) == 0 && index instanceof Long) {
                    long index_3 = (long) index;
                    // Created only once, even when both the Long and PInt cases activate; the
                    // later one reuses it.
                    if (indexErrorProfile == null) {
                        indexErrorProfile = BranchProfile.create();
                    }
                    state_ = state |= 0b1000;
                    lock.unlock();
                    hasLock = false;
                    return doLong(index_3, indexErrorProfile);
                }
                if ((exclude & 0b1000) == 0 && index instanceof PInt) {
                    PInt index_4 = (PInt) index;
                    if (indexErrorProfile == null) {
                        indexErrorProfile = BranchProfile.create();
                    }
                    state_ = state |= 0b10000;
                    lock.unlock();
                    hasLock = false;
                    return doPInt(index_4, indexErrorProfile);
                }
                // Bit 4 of exclude_ is set once bit 6 has taken over, and from then on the cache
                // is not searched or extended.
                if ((exclude & 0b10000) == 0) {
                    int count6_ = 0;
                    Generic0Data s6_ = generic0_cache;
                    if ((state & 0b100000) != 0) {
                        while (s6_ != null) {
                            if (s6_.lib_.accepts(index) && !(PGuards.isPNone(index))) {
                                break;
                            }
                            s6_ = s6_.next_;
                            count6_++;
                        }
                    }
                    if (s6_ == null) {
                        if (!(PGuards.isPNone(index))) {
                            // A new entry is added only while the count of existing entries is
                            // below the configured depth. At that depth s6_ stays null and the
                            // code falls through to bit 6.
                            if (count6_ < (PythonOptions.getCallSiteInlineCacheMaxDepth())) {
                                s6_ = super.insert(new Generic0Data(generic0_cache));
                                s6_.raise_ = s6_.insertAccessor(PRaiseNode.create());
                                s6_.lib_ = s6_.insertAccessor(PYTHON_OBJECT_LIBRARY_.create(index));
                                s6_.errorProfile_ = s6_.insertAccessor(IsBuiltinClassProfile.create());
                                generic0_cache = s6_;
                                // Adding a cache entry sets exclude_ bits 0-3 and clears state
                                // bits 1-4 with ~0b11110. From then on Boolean, Integer, Long and
                                // PInt values also go through the library, while bit 0 for PNone
                                // stays.
                                exclude_ = exclude |= 0b1111;
                                state = (state & ~0b11110);
                                state_ = state |= 0b100000;
                            }
                        }
                    }
                    if (s6_ != null) {
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(frame, index, s6_.raise_, s6_.lib_, s6_.errorProfile_);
                    }
                }
                PythonObjectLibrary generic1_lib__ = null;
                EncapsulatingNodeReference encapsulating_ = EncapsulatingNodeReference.getCurrent();
                Node prev_ = encapsulating_.set(this);
                try {
                    if (!(PGuards.isPNone(index))) {
                        generic1_raise_ = super.insert(PRaiseNode.create());
                        generic1_lib__ = PYTHON_OBJECT_LIBRARY_.getUncached();
                        generic1_errorProfile_ = super.insert(IsBuiltinClassProfile.create());
                        // Falling to bit 6 also excludes the cache: exclude_ gets 0b11111 and
                        // 0xffffffc1 clears state bits 1-5. Example: state 0b0100001 (PNone plus
                        // cache) becomes 0b0000001 and then 0b1000001 once bit 6 is added.
                        exclude_ = exclude |= 0b11111;
                        generic0_cache = null;
                        state = (state & 0xffffffc1);
                        state_ = state |= 0b1000000;
                        lock.unlock();
                        hasLock = false;
                        return doGeneric(frame, index, generic1_raise_, generic1_lib__, generic1_errorProfile_);
                    }
                } finally {
                    encapsulating_.set(prev_);
                }
                throw new UnsupportedSpecializationException(this, new Node[] {null}, index);
            } finally {
                if (hasLock) {
                    lock.unlock();
                }
            }
        }

        /**
         * Same rule as the cast helpers above: a single active bit is MONOMORPHIC only if the
         * inline cache has at most one entry.
         */
        @Override
        public NodeCost getCost() {
            int state = state_;
            if (state == 0) {
                return NodeCost.UNINITIALIZED;
            } else {
                if ((state & (state - 1)) == 0) {
                    Generic0Data s6_ = generic0_cache;
                    if (s6_ == null || s6_.next_ == null) {
                        return NodeCost.MONOMORPHIC;
                    }
                }
                return NodeCost.POLYMORPHIC;
            }
        }

        /**
         * Builds a node with state 0, so the first execute call, whatever its overload, goes
         * through executeAndSpecialize.
         */
        public static SliceLiteralNode.CastToSliceComponentNode create(int defaultValue, int overflowValue) {
            return new CastToSliceComponentNodeGen(defaultValue, overflowValue);
        }

        /**
         * One inline cache entry with its own raise node, receiver-specific library and
         * builtin-class profile, linked newest first through next_.
         */
        @GeneratedBy(SliceLiteralNode.CastToSliceComponentNode.class)
        private static final class Generic0Data extends Node {

            @Child Generic0Data next_;
            @Child PRaiseNode raise_;
            @Child PythonObjectLibrary lib_;
            @Child IsBuiltinClassProfile errorProfile_;

            Generic0Data(Generic0Data next_) {
                this.next_ = next_;
            }

            @Override
            public NodeCost getCost() {
                return NodeCost.NONE;
            }

            protected <T extends Node> T insertAccessor(T node) {
                return (T) this.insert(node);
            }

        }
    }
}
