/*
 * Declares a LIR generator hook that turns a codepoint index into a byte index over an array. The
 * default body raises an unimplemented error on every call, so an architecture needing this
 * substitution must override it.
 */
package com.oracle.graal.compiler.enterprise.lir;

import java.util.EnumSet;

import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.lir.Variable;
import jdk.graal.compiler.lir.gen.LIRGeneratorTool;
import jdk.vm.ci.meta.Value;

public interface CodepointIndexLirTool extends LIRGeneratorTool {

    default Variable codepointIndexToByteIndex(@SuppressWarnings("unused") Object stride,
                    @SuppressWarnings("unused") EnumSet<?> encoding,
                    @SuppressWarnings("unused") Value startOffset,
                    @SuppressWarnings("unused") Value codepointIndex, @SuppressWarnings("unused") Value array,
                    @SuppressWarnings("unused") Value length) {
        // No argument is read before the error is thrown.
        throw GraalError.unimplemented("CodepointIndexToByteIndex substitution is not implemented on this architecture");
    }
}
