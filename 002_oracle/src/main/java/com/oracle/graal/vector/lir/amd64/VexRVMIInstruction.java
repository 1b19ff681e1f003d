/*
 * Emits one VEX-encoded instruction of the RVMI form. It computes a result register from a source
 * register, a second operand and an immediate. The second operand may be a register or a stack
 * slot, and emitCode picks the matching encoding. The operand size comes from the superclass.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.REG;
import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.STACK;

import jdk.graal.compiler.asm.amd64.AMD64Address;
import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.Opcode;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;

public final class VexRVMIInstruction extends AMD64VectorInstruction {
  public static final LIRInstructionClass<VexRVMIInstruction> TYPE =
      LIRInstructionClass.create(VexRVMIInstruction.class);
  @Opcode private final AMD64Assembler.VexRVMIOp opcode;
  @Def(REG) protected AllocatableValue result;
  @Use(REG) protected AllocatableValue source;
  /**
   * Only this operand may live on the stack, because the RVMI form allows memory only in its last
   * source.
   */
  @Use({REG, STACK}) protected AllocatableValue operand;
  private final int immediate;

  public VexRVMIInstruction(
      AMD64Assembler.VexRVMIOp opcode,
      AVXKind.AVXSize size,
      AllocatableValue result,
      AllocatableValue source,
      AllocatableValue operand,
      int immediate) {
    super(TYPE, size);
    this.opcode = opcode;
    this.result = result;
    this.source = source;
    this.operand = operand;
    this.immediate = immediate;
  }

  @Override
  public void emitCode(CompilationResultBuilder builder, AMD64MacroAssembler asm) {
    // A spilled operand is read straight from its stack slot address, so it does not have to be
    // reloaded first.
    if (ValueUtil.isRegister(operand)) {
      opcode.emit(
          asm,
          size,
          ValueUtil.asRegister(result),
          ValueUtil.asRegister(source),
          ValueUtil.asRegister(operand),
          immediate);
    } else {
      opcode.emit(
          asm,
          size,
          ValueUtil.asRegister(result),
          ValueUtil.asRegister(source),
          (AMD64Address) builder.asAddress(operand),
          immediate);
    }
  }
}
