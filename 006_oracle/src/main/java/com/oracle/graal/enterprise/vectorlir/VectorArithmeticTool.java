/*
 * Declares the vector operations that LIR generation adds to scalar arithmetic: broadcast, pack,
 * lane extraction, add, compare, bit mask, multiply and concatenation. Each operation returns the
 * Value that holds its result.
 */
package com.oracle.graal.enterprise.vectorlir;

import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.core.common.calc.CanonicalCondition;
import org.graalvm.compiler.lir.gen.ArithmeticLIRGeneratorTool;

public interface VectorArithmeticTool extends ArithmeticLIRGeneratorTool {
    Value emitBroadcast(LIRKind kind, Value op);

    Value emitPack(LIRKind kind, Value input);

    /**
     * Here size and index pick which element of vector is extracted.
     */
    Value emitExtract(int size, int index, Value vector);

    Value emitAdd(Value a, Value b);

    Value emitCompare(CanonicalCondition cond, Value left, Value right, boolean unordered);

    Value emitBitMask(LIRKind kind, Value input);

    Value emitMul(LIRKind kind, Value a, Value b);

    Value emitConcat(LIRKind newKind, Value a, Value b);
}
