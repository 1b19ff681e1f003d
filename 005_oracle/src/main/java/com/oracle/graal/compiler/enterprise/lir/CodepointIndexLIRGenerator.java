package com.oracle.graal.compiler.enterprise.lir;

import java.util.EnumSet;

import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.lir.Variable;
import org.graalvm.compiler.lir.gen.LIRGeneratorTool;

/**
 * Mixin interface for LIRGenerators that can generate LIR converting a codepoint index into a
 * byte index.
 */
public interface CodepointIndexLIRGenerator extends LIRGeneratorTool {

    /**
     * Default hook; architectures that support the substitution override it, all others throw.
     */
    default Variable codepointIndexToByteIndex(Object encoding, EnumSet<?> runtimeCheckedCPUFeatures, Value arrayPointer, Value index, Value length, Value isLatin1) {
        // Any generator that does not override this fails when the substitution is lowered. It
        // fails here, while generating LIR, and emits no code.
        throw GraalError.unimplemented("CodepointIndexToByteIndex substitution is not implemented on this architecture");
    }
}
