/*
 * Lets a node emit vector LIR: the default generate obtains the arithmetic tool as a
 * VectorArithmeticTool and passes it to emitVectorLIR.
 */
package com.oracle.graal.vector.lir;

import jdk.graal.compiler.nodes.spi.LIRLowerable;
import jdk.graal.compiler.nodes.spi.NodeLIRBuilderTool;

public interface VectorLIRLowerable extends LIRLowerable {

    public abstract void emitVectorLIR(NodeLIRBuilderTool nodeValueMap, VectorArithmeticTool gen);

    @Override
    default void generate(NodeLIRBuilderTool gen) {
        // The cast throws ClassCastException on a backend whose arithmetic generator does not
        // implement the vector tool.
        VectorArithmeticTool arithTool = (VectorArithmeticTool) gen.getLIRGeneratorTool().getArithmetic();
        emitVectorLIR(gen, arithTool);
    }

}
