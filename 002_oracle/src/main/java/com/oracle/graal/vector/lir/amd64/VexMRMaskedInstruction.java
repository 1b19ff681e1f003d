/*
 * Emits one VEX-encoded instruction of the MR operand form. It writes the source register into a
 * result that the register allocator may place in a register or in a stack slot. The write can be
 * controlled by an optional opmask and carries an 8-bit style immediate. The operand size comes
 * from the superclass.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.ILLEGAL;
import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.REG;
import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.STACK;

import jdk.graal.compiler.asm.amd64.AMD64Address;
import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.Opcode;
import jdk.graal.compiler.lir.amd64.vector.AMD64VectorInstruction;
import jdk.graal.compiler.lir.amd64.vector.AVX512Support;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;

public final class VexMRMaskedInstruction extends AMD64VectorInstruction implements AVX512Support {
  public static final LIRInstructionClass<VexMRMaskedInstruction> TYPE =
      LIRInstructionClass.create(VexMRMaskedInstruction.class);
  @Opcode private final AMD64Assembler.VexMROp opcode;
  @Def({REG, STACK}) protected AllocatableValue result;
  @Use(REG) protected AllocatableValue source;
  /**
   * The opmask may be ILLEGAL, so the instruction can also be emitted without a mask register.
   */
  @Use({REG, ILLEGAL}) protected AllocatableValue opmask;
  private final int immediate;

  public VexMRMaskedInstruction(
      AMD64Assembler.VexMROp opcode,
      AVXKind.AVXSize size,
      AllocatableValue result,
      AllocatableValue source,
      AllocatableValue opmask,
      int immediate) {
    super(TYPE, size);
    this.opcode = opcode;
    this.result = result;
    this.source = source;
    this.opmask = opmask;
    this.immediate = immediate;
  }

  /**
   * Exposes the mask operand so other code can inspect it.
   */
  public AllocatableValue getOpmask() {
    return opmask;
  }

  @Override
  public void emitCode(CompilationResultBuilder builder, AMD64MacroAssembler asm) {
    // The same opcode is emitted with a register destination or with a memory destination,
    // depending on where allocation placed the result. A stack slot is turned into an address
    // through the builder.
    if (ValueUtil.isRegister(result)) {
      opcode.emit(
          asm,
          size,
          ValueUtil.asRegister(result),
          ValueUtil.asRegister(source),
          getOpmaskRegister(),
          immediate,
          0);
    } else {
      opcode.emit(
          asm,
          size,
          (AMD64Address) builder.asAddress(result),
          ValueUtil.asRegister(source),
          getOpmaskRegister(),
          immediate,
          0);
    }
  }
}
