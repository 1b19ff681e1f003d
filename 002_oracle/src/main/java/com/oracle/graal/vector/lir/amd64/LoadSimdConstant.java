/*
 * Emits one AMD64 instruction that loads a vector constant into the result register from an entry
 * in the compiled code's data section. emitCode first picks a move opcode from the element kind
 * and the data size of the result's platform kind. It then creates and aligns the data item,
 * records a reference to it and emits the move from that address. The constant and the result are
 * also exposed through LoadConstantOp.
 */
package com.oracle.graal.vector.lir.amd64;

import static jdk.graal.compiler.lir.LIRInstruction.OperandFlag.REG;

import com.oracle.graal.vector.nodes.simd.VectorConstant;

import jdk.graal.compiler.asm.amd64.AMD64Address;
import jdk.graal.compiler.asm.amd64.AMD64Assembler;
import jdk.graal.compiler.asm.amd64.AMD64MacroAssembler;
import jdk.graal.compiler.asm.amd64.AVXKind;
import jdk.graal.compiler.code.DataSection;
import jdk.graal.compiler.debug.GraalError;
import jdk.graal.compiler.lir.LIRInstructionClass;
import jdk.graal.compiler.lir.StandardOp;
import jdk.graal.compiler.lir.amd64.AMD64LIRInstruction;
import jdk.graal.compiler.lir.asm.CompilationResultBuilder;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.ValueUtil;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Constant;

/** Loads a vector constant from the data section into a register. */
public final class LoadSimdConstant extends AMD64LIRInstruction implements StandardOp.LoadConstantOp {

  public static final LIRInstructionClass<LoadSimdConstant> TYPE =
      LIRInstructionClass.create(LoadSimdConstant.class);

  @Def(REG) protected AllocatableValue result;

  /**
   * Holds every element value; its getConstants() become one multi-item data entry in emitCode.
   */
  protected VectorConstant constant;
  private final AMD64Kind kind;
  private final AMD64Assembler.AMD64SIMDInstructionEncoding encoding;

  public LoadSimdConstant(
      AllocatableValue result,
      VectorConstant constant,
      AMD64Kind kind,
      AMD64Assembler.AMD64SIMDInstructionEncoding encoding) {
    super(TYPE);
    this.result = result;
    this.constant = constant;
    this.kind = kind;
    this.encoding = encoding;
  }

  @Override
  public void emitCode(CompilationResultBuilder crb, AMD64MacroAssembler asm) {
    AMD64Assembler.VexMoveOp op;
    AMD64Kind platformKind = (AMD64Kind) result.getPlatformKind();
    AVXKind.AVXSize dataSize = AVXKind.getDataSize(platformKind);
    // Aligned move forms are chosen only when the data builder can align an item of dataSize
    // bytes; otherwise the unaligned forms are used.
    boolean canForceAlignment = crb.dataBuilder.canForceAlignmentOf(dataSize.getBytes());

    switch (kind) {
      case BYTE:
      case WORD:
      case DWORD:
      case QWORD:
        // For integer elements, a 4-byte or 8-byte constant uses a scalar VMOVD or VMOVQ load, and
        // any larger size uses a full-width move with 32-bit elements.
        switch (dataSize) {
          case DWORD:
            op = AMD64Assembler.VexMoveOp.VMOVD.encoding(encoding);
            break;
          case QWORD:
            op = AMD64Assembler.VexMoveOp.VMOVQ.encoding(encoding);
            break;
          default:
            op = canForceAlignment ? AMD64Assembler.VexMoveOp.VMOVDQA32.encoding(encoding) : AMD64Assembler.VexMoveOp.VMOVDQU32.encoding(encoding);
        }
        break;

      case SINGLE:
        // Float and double constants must fill the whole register, because only full-width packed
        // moves are used for them.
        assert dataSize == AVXKind.getRegisterSize(platformKind) : dataSize + " " + platformKind;
        op = canForceAlignment ? AMD64Assembler.VexMoveOp.VMOVAPS.encoding(encoding) : AMD64Assembler.VexMoveOp.VMOVUPS.encoding(encoding);
        break;
      case DOUBLE:
        assert dataSize == AVXKind.getRegisterSize(platformKind) : dataSize + " " + platformKind;
        op = canForceAlignment ? AMD64Assembler.VexMoveOp.VMOVAPD.encoding(encoding) : AMD64Assembler.VexMoveOp.VMOVUPD.encoding(encoding);
        break;
      default:
        throw GraalError.shouldNotReachHereUnexpectedValue(kind);
    }

    DataSection.Data data = crb.dataBuilder.createMultiDataItem(constant.getConstants());
    // The item is aligned to the platform kind's size in bytes, as adjusted by the data builder,
    // so that an aligned move chosen above reads an aligned address.
    int alignment = crb.dataBuilder.ensureValidDataAlignment(platformKind.getSizeInBytes());
    crb.dataBuilder.updateAlignment(data, alignment);
    AMD64Address address = (AMD64Address) crb.recordDataSectionReference(data);

    // The move width is the register size, not the data size, so a 4-byte constant is still loaded
    // into the full register.
    op.emit(asm, AVXKind.getRegisterSize(platformKind), ValueUtil.asRegister(result), address);
  }

  @Override
  public Constant getConstant() {
    return constant;
  }

  @Override
  public AllocatableValue getResult() {
    return result;
  }
}
