/*
 * Loads a VectorConstant by emitting the register clear that the superclass provides. The constant
 * is kept only so that getConstant can report it as a constant load. The emitted code does not
 * read the constant.
 */
package com.oracle.graal.vector.lir.amd64;

import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.StandardOp;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorClearOp;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Constant;
import com.oracle.graal.vector.nodes.simd.VectorConstant;

/**
 * Loads a {@link VectorConstant} by clearing the result register.
 */
public final class VectorClearConstantLoadOp extends AMD64VectorClearOp implements StandardOp.LoadConstantOp {
    public static final LIRInstructionClass<VectorClearConstantLoadOp> TYPE = LIRInstructionClass.create(VectorClearConstantLoadOp.class);

    private final VectorConstant constant;

    /**
     * Uses the VEX encoding when the caller gives none.
     */
    public VectorClearConstantLoadOp(AllocatableValue value, VectorConstant constant) {
        this(value, constant, AMD64Assembler.AMD64SIMDInstructionEncoding.VEX);
    }

    /**
     * Passes the result register and the encoding to the superclass, which emits the clear.
     */
    public VectorClearConstantLoadOp(AllocatableValue value, VectorConstant constant, AMD64Assembler.AMD64SIMDInstructionEncoding encoding) {
        super(TYPE, value, encoding);
        this.constant = constant;
    }

    /**
     * Returns the superclass's result operand, so the load and the clear share one destination.
     */
    @Override
    public AllocatableValue getResult() {
        return result;
    }

    @Override
    public Constant getConstant() {
        return constant;
    }

}
