/*
 * Extends the LIR arithmetic generator with vector operations, each emitting code for its operands
 * and returning the Value that holds the result. VectorLIRLowerable reaches it by casting the
 * generator's arithmetic tool.
 */
package com.oracle.graal.vector.lir;

import jdk.graal.compiler.core.common.LIRKind;
import jdk.graal.compiler.core.common.calc.CanonicalCondition;
import jdk.graal.compiler.lir.gen.ArithmeticLIRGeneratorTool;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

public interface VectorArithmeticTool extends ArithmeticLIRGeneratorTool {

    /**
     * Integer lane kinds in ascending width, from byte to long; Char and Boolean are not included.
     * As an interface field it is implicitly static and final.
     */
    JavaKind[] integerKinds = { JavaKind.Byte, JavaKind.Short, JavaKind.Int, JavaKind.Long };

    Value emitVectorNeg(LIRKind vt, Value a);

    Value emitVectorNot(LIRKind vt, Value a);

    Value emitVectorRotate(int rotate, int vectorSize, Value value);

    Value emitVectorBinary(Value a, Value b);

    Value emitVectorCompare(CanonicalCondition condition, Value left, Value right, boolean unordered);

    Value emitVectorSqrt(LIRKind laneKind, Value inputVal);

    /**
     * Add and sub take the LIR kind of the result explicitly, unlike emitVectorBinary and
     * emitVectorFma.
     */
    Value emitVectorAdd(LIRKind newValueKind, Value a, Value b);

    Value emitVectorSub(LIRKind newValueKind, Value a, Value b);

    Value emitVectorFma(Value a, Value b, Value c);

    Value emitVectorShuffle(Value shuffleResultPlan1Index, Value iotas, boolean[] needsTrunc);

    Value emitVectorAbs(LIRKind lirKind, Value operand);

    Value emitVectorRound(LIRKind lirKind, Value operand);

    Value emitVectorToMask(LIRKind lirKind, Value operand);
}
