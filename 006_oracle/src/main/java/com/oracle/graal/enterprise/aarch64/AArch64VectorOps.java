/*
 * Defines LIR instructions that fill AArch64 SIMD registers: loading a SimdConstant, broadcasting
 * a register or constant scalar into every lane, moving a general-purpose register into a vector
 * with FMOV, and taking lanes out of a vector. Each result is marked as a register definition, so
 * the allocator assigns it. Each emitCode reads the register and platform kind at emission time to
 * choose element and vector sizes. Constant loading tries its encodings in a fixed order, and the
 * first one that applies stops the rest; a data-section load is the last resort.
 */
package com.oracle.graal.enterprise.aarch64;

import static jdk.vm.ci.aarch64.AArch64.CPU;
import static jdk.vm.ci.aarch64.AArch64.SIMD;
import static jdk.vm.ci.code.ValueUtil.asRegister;
import static org.graalvm.compiler.asm.aarch64.AArch64Address.createBaseRegisterOnlyAddress;
import static org.graalvm.compiler.lir.LIRInstruction.OperandFlag.REG;

import com.oracle.graal.enterprise.lanes.SimdConstant;

import jdk.vm.ci.aarch64.AArch64Kind;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.meta.AllocatableValue;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.PlatformKind;
import jdk.vm.ci.meta.PrimitiveConstant;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.asm.aarch64.AArch64ASIMDAssembler.ASIMDSize;
import org.graalvm.compiler.asm.aarch64.AArch64ASIMDAssembler.ElementSize;
import org.graalvm.compiler.asm.aarch64.AArch64ASIMDMacroAssembler;
import org.graalvm.compiler.asm.aarch64.AArch64MacroAssembler;
import org.graalvm.compiler.code.DataSection.Data;
import org.graalvm.compiler.code.DataSection.PackedData;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.Opcode;
import org.graalvm.compiler.lir.StandardOp;
import org.graalvm.compiler.lir.aarch64.AArch64LIRInstruction;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;
import org.graalvm.compiler.lir.asm.DataBuilder;

public class AArch64VectorOps {

    /**
     * Puts a whole SimdConstant into the result register. As a LoadConstantOp it exposes the
     * register and the constant through getResult and getConstant.
     */
    public static class VectorConstantLoad extends AArch64LIRInstruction implements StandardOp.LoadConstantOp {
        public static final LIRInstructionClass<VectorConstantLoad> TYPE = LIRInstructionClass.create(VectorConstantLoad.class);

        @Def(REG)
        protected AllocatableValue result;
        /**
         * This field is not annotated as an operand, so the allocator never sees it; it is only
         * read when code is emitted.
         */
        protected SimdConstant constant;

        public VectorConstantLoad(AllocatableValue result, SimdConstant constant) {
            super(TYPE);
            this.result = result;
            this.constant = constant;
        }

        @Override
        public AllocatableValue getResult() {
            return result;
        }

        @Override
        public Constant getConstant() {
            return constant;
        }

        @Override
        protected void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            emitConstant(crb, masm, result, constant);
        }

        /**
         * Returns true only when every lane holds the same value and that value passes
         * isMoveImmediate for the element kind. Integer kinds test the value widened to long,
         * while SINGLE and DOUBLE test the floating-point value. When it returns false nothing has
         * been emitted, so the caller can still fall back.
         */
        private static boolean tryEmitImmediate(AArch64MacroAssembler masm, Value result, SimdConstant constant, ASIMDSize size, AArch64Kind kind) {
            int vectorLength = result.getPlatformKind().getVectorLength();
            // The register kind may use fewer lanes than the constant holds, but never more.
            assert vectorLength > 0 && vectorLength <= constant.getLength();

            if (constant.isUniform()) {
                ElementSize elementSize = ElementSize.fromKind(kind);
                // Because the lanes are uniform, lane 0 stands for all of them.
                PrimitiveConstant c = (PrimitiveConstant) constant.getValue(0);
                // Any kind not listed leaves the switch and yields false.
                switch (kind) {
                    case BYTE:
                    case WORD:
                    case DWORD:
                    case QWORD:
                        long longValue = c.asLong();
                        if (AArch64ASIMDMacroAssembler.isMoveImmediate(elementSize, longValue)) {
                            masm.neon.moveVI(size, elementSize, asRegister(result), longValue);
                            return true;
                        }
                        break;
                    case SINGLE:
                        Float floatValue = c.asFloat();
                        if (AArch64ASIMDMacroAssembler.isMoveImmediate(floatValue)) {
                            masm.neon.moveVI(size, asRegister(result), floatValue);
                            return true;
                        }
                        break;
                    case DOUBLE:
                        double doubleValue = c.asDouble();
                        if (AArch64ASIMDMacroAssembler.isMoveImmediate(doubleValue)) {
                            masm.neon.moveVI(size, asRegister(result), doubleValue);
                            return true;
                        }
                        break;
                }
            }

            return false;
        }

        /**
         * Tries four encodings in order. First, a default constant is cleared with MOVI 0. Second,
         * all ones is set with MVNI 0. Third, a uniform value is tried as a move-immediate. Last,
         * the constant is loaded from the data section.
         */
        private static void emitConstant(CompilationResultBuilder crb, AArch64MacroAssembler masm, Value result, SimdConstant constant) {
            ASIMDSize size = ASIMDSize.fromVectorKind(result.getPlatformKind());
            Register register = asRegister(result);
            AArch64Kind kind = (AArch64Kind) result.getPlatformKind();
            AArch64Kind elementKind = kind.getScalar();

            if (constant.isDefaultForKind()) {
                // MOVI of 0 at the full size clears every bit, so the default constant is emitted
                // as all-zero bits.
                masm.neon.moviVI(size, register, 0x0);
            } else if (SimdConstant.isAllOnes(constant)) {
                // MVNI writes the bitwise NOT of its immediate, so NOT 0 sets every bit in every
                // lane.
                masm.neon.mvniVI(size, register, 0x0);
            } else if (tryEmitImmediate(masm, result, constant, size, elementKind)) {
                return;
            } else {
                // The scratch register only carries the constant's address and is released when
                // the try block closes.
                try (AArch64MacroAssembler.ScratchRegister sc = masm.getScratchRegister()) {
                    Register scratch = sc.getRegister();
                    // load address of constant into scratch
                    Data data = createDataSection(crb.dataBuilder, constant.getValues());
                    // Aligns the entry to the register width, for example 16 bytes for a 128-bit
                    // register, so the full-width load reads an aligned entry.
                    data.updateAlignment(size.bytes());
                    // The reference is recorded just before adrpAdd, so it is tied to the ADRP/ADD
                    // pair that receives the entry's address.
                    crb.recordDataSectionReference(data);
                    masm.adrpAdd(scratch);
                    // Loads size.bits() bits from the address in scratch straight into the SIMD
                    // result, with no intermediate general-purpose register.
                    masm.fldr(size.bits(), asRegister(result), createBaseRegisterOnlyAddress(scratch));
                }
            }
        }

        /**
         * Requires at least one value, which the assert checks. Each constant becomes its own data
         * item. When there is more than one, PackedData combines them in array order into one
         * entry.
         */
        public static Data createDataSection(DataBuilder dataBuilder, Constant... values) {
            assert values.length > 0;
            if (values.length == 1) {
                return dataBuilder.createDataItem(values[0]);
            } else {
                Data[] data = new Data[values.length];
                for (int i = 0; i < values.length; ++i) {
                    data[i] = dataBuilder.createDataItem(values[i]);
                }
                return PackedData.create(data);
            }
        }
    }

    /**
     * Broadcasts one scalar into every lane of the result. A general-purpose source uses the
     * general-register form of DUP. A SIMD source is duplicated from its element 0, so only that
     * low element is read.
     */
    @Opcode("VFILL")
    public static class VectorFill extends AArch64LIRInstruction {
        public static final LIRInstructionClass<VectorFill> TYPE = LIRInstructionClass.create(VectorFill.class);

        @Def(REG)
        protected AllocatableValue result;

        @Use(REG)
        protected Value value;

        public VectorFill(AllocatableValue result, Value value) {
            super(TYPE);
            this.result = result;
            this.value = value;
        }

        @Override
        public void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register dst = asRegister(result);
            Register src = asRegister(value);
            assert dst.getRegisterCategory().equals(SIMD);

            ASIMDSize fullSize = ASIMDSize.fromVectorKind(result.getPlatformKind());
            ElementSize elementSize = ElementSize.fromKind(result.getPlatformKind());

            // The source's register category, not its kind, decides which DUP form is used.
            if (src.getRegisterCategory().equals(CPU)) {
                masm.neon.dupVG(fullSize, elementSize, dst, src);
            } else {
                assert src.getRegisterCategory().equals(SIMD);
                masm.neon.dupVX(fullSize, elementSize, dst, src, 0);
            }
        }

    }

    /**
     * Broadcasts a compile-time scalar with a vector move-immediate chosen by the result's scalar
     * kind. Unlike tryEmitImmediate, nothing calls isMoveImmediate first, so the constant has to
     * be encodable for its element size. Any other kind ends in shouldNotReachHere.
     */
    @Opcode("ConstantVFill")
    public static class ConstantVectorFill extends AArch64LIRInstruction {
        public static final LIRInstructionClass<ConstantVectorFill> TYPE = LIRInstructionClass.create(ConstantVectorFill.class);

        @Def(REG)
        protected AllocatableValue result;

        /**
         * The constant is fixed at construction and is not an operand.
         */
        protected final JavaConstant constant;

        public ConstantVectorFill(AllocatableValue result, JavaConstant constant) {
            super(TYPE);
            this.result = result;
            this.constant = constant;
        }

        @Override
        public void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            assert asRegister(result).getRegisterCategory().equals(SIMD);
            ASIMDSize fullSize = ASIMDSize.fromVectorKind(result.getPlatformKind());
            AArch64Kind scalarKind = ((AArch64Kind) result.getPlatformKind()).getScalar();
            ElementSize scalarSize = ElementSize.fromKind(scalarKind);

            switch (scalarKind) {
                case BYTE:
                case WORD:
                case DWORD:
                case QWORD:
                    // All integer widths share one path, with the constant widened to long and the
                    // element size telling the assembler how many bits each lane takes.
                    masm.neon.moveVI(fullSize, scalarSize, asRegister(result), constant.asLong());
                    break;
                case SINGLE:
                    masm.neon.moveVI(fullSize, asRegister(result), constant.asFloat());
                    break;
                case DOUBLE:
                    masm.neon.moveVI(fullSize, asRegister(result), constant.asDouble());
                    break;
                default:
                    throw GraalError.shouldNotReachHere();
            }
        }
    }

    /**
     * Copies a general-purpose register into the SIMD result with a scalar FMOV, which fills the
     * low element. Only a CPU-register source is handled; any other source throws unimplemented.
     */
    @Opcode("FMOV")
    public static class FmovFromCpu extends AArch64LIRInstruction {
        public static final LIRInstructionClass<FmovFromCpu> TYPE = LIRInstructionClass.create(FmovFromCpu.class);

        @Def(REG)
        protected AllocatableValue result;

        @Use(REG)
        protected Value value;

        public FmovFromCpu(AllocatableValue result, Value value) {
            super(TYPE);
            this.result = result;
            this.value = value;
        }

        @Override
        public void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register vector = asRegister(result);
            Register src = asRegister(value);
            assert vector.getRegisterCategory().equals(SIMD);
            ElementSize elementSize = ElementSize.fromKind(((AArch64Kind) result.getPlatformKind()).getScalar());
            // The source's element size must match the result's scalar element size.
            assert elementSize == ElementSize.fromKind(value.getPlatformKind());

            if (src.getRegisterCategory().equals(CPU)) {
                // FMOV moves either 32 or 64 bits, so every element narrower than 64 bits uses the
                // 32-bit form. For example, a 16-bit element copies all 32 low bits of the source.
                int size = elementSize.bits() == 64 ? 64 : 32;
                masm.fmov(size, vector, src);
            } else {
                throw GraalError.unimplemented();
            }
        }
    }

    /**
     * Takes lanes out of a SIMD vector starting at lane. A one-lane result copies just that
     * element. A result starting at lane 0 is a plain register copy at the result's size.
     * Otherwise elementRor is applied at the source's size, with lane as its element count.
     */
    @Opcode("VCUT")
    public static class VectorCut extends AArch64LIRInstruction {
        public static final LIRInstructionClass<VectorCut> TYPE = LIRInstructionClass.create(VectorCut.class);

        @Def(REG)
        protected AllocatableValue result;

        @Use(REG)
        public Value value;

        /**
         * This is the source element index the cut starts from; it is not an operand.
         */
        private int lane;

        public VectorCut(AllocatableValue result, Value value, int lane) {
            super(TYPE);
            this.result = result;
            this.value = value;
            this.lane = lane;
        }

        @Override
        public void emitCode(CompilationResultBuilder crb, AArch64MacroAssembler masm) {
            Register src = asRegister(value);
            Register dst = asRegister(result);
            assert src.getRegisterCategory().equals(SIMD);
            ElementSize elementSize = ElementSize.fromKind(result.getPlatformKind());
            // The result and the source must use the same element size, so the lane index counts
            // the same unit in both.
            assert elementSize == ElementSize.fromKind(value.getPlatformKind());
            PlatformKind kind = result.getPlatformKind();
            // The result's lane count, not the source's, selects which of the three branches runs.
            int length = kind.getVectorLength();

            if (length == 1) {
                masm.neon.moveFromIndex(elementSize, dst, src, lane);
            } else if (lane == 0) {
                masm.neon.moveVV(ASIMDSize.fromVectorKind(kind), dst, src);
            } else {
                masm.neon.elementRor(ASIMDSize.fromVectorKind(value.getPlatformKind()), elementSize, dst, src, lane);
            }
        }
    }

}
