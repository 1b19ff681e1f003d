/*
 * Lets a node lower itself to vector LIR: generate casts the builder's arithmetic tool to
 * VectorArithmeticTool and passes both to emitVector.
 */
package com.oracle.graal.enterprise.vectorlir;

import org.graalvm.compiler.nodes.spi.LIRLowerable;
import org.graalvm.compiler.nodes.spi.NodeLIRBuilderTool;

public interface VectorLirGenerator extends LIRLowerable {

    default void generate(NodeLIRBuilderTool generator) {
        // If the arithmetic generator does not implement VectorArithmeticTool, this cast throws
        // ClassCastException.
        emitVector(generator, (VectorArithmeticTool) generator.getLIRGeneratorTool().getArithmetic());
    }

    void emitVector(NodeLIRBuilderTool generator, VectorArithmeticTool gen);

}
