/*
 * Emits inline AMD64 machine code that copies a run of array elements, with the source address in
 * rdi, the destination address in rsi and the element count in rdx. moveArgs loads those three
 * registers and appends the instruction, and emitCode then picks a routine by element width and by
 * whether the ranges are known to be disjoint. Each forward routine turns the count into a number
 * of 8-byte words, copies them upward through a shared block loop and a one-word loop, then copies
 * the leftover bytes. Each backward routine first checks at run time whether a downward copy is
 * needed; if so it copies the leftover piece at the high end and then the words, moving downward,
 * and otherwise it runs the forward routine inline.
 */
package com.oracle.graal.enterprise.arraycopy;

import jdk.vm.ci.amd64.AMD64;
import jdk.vm.ci.amd64.AMD64Kind;
import jdk.vm.ci.code.Register;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.Value;

import org.graalvm.compiler.asm.Label;
import org.graalvm.compiler.asm.amd64.AMD64Address;
import org.graalvm.compiler.asm.amd64.AMD64Assembler;
import org.graalvm.compiler.asm.amd64.AMD64MacroAssembler;
import org.graalvm.compiler.core.common.LIRKind;
import org.graalvm.compiler.debug.GraalError;
import org.graalvm.compiler.lir.LIRInstructionClass;
import org.graalvm.compiler.lir.amd64.AMD64LIRInstruction;
import org.graalvm.compiler.lir.asm.CompilationResultBuilder;
import org.graalvm.compiler.lir.gen.LIRGenerator;

public class ArrayCopyOp extends AMD64LIRInstruction {
	public static final LIRInstructionClass<ArrayCopyOp> TYPE = LIRInstructionClass.create(ArrayCopyOp.class);
	final JavaKind elementKind;
	final boolean disjoint;
	/**
	 * Bound to rdi in the constructor; the emitted code reads the source address straight from
	 * rdi, so moveArgs must have filled that register.
	 */
	@Use(OperandFlag.REG)
	Value srcValue;
	@Use(OperandFlag.REG)
	Value dstValue;
	@Use(OperandFlag.REG)
	Value lengthValue;

	/**
	 * Every register the emitted code overwrites, declared so no live value is kept in them across
	 * this instruction; rdi, rsi and rdx are listed here as well as being uses because the
	 * routines shift, negate or advance them in place.
	 */
	@Temp(OperandFlag.REG)
	Value[] temporaries;

	/**
	 * Chooses between the vector block loops and the four-movq block loops in emitForwardLoop and
	 * emitBackwardLoop.
	 */
	private final boolean unalignedAccess;
	/**
	 * 2 with AVX2, 1 with AVX, 0 otherwise; the emitting code only ever tests vectorLevel >= 1, so
	 * AVX and AVX2 produce the same instructions.
	 */
	private final int vectorLevel;
	/**
	 * Used only by moveArgs, to emit the argument moves and append this instruction.
	 */
	private final LIRGenerator lirGen;

	/**
	 * Fixes the three operands to rdi, rsi and rdx as 64-bit values and reads the CPU features
	 * once, so the shape of the emitted code is settled here rather than when emitCode runs.
	 */
	public ArrayCopyOp(JavaKind elementKind, boolean disjoint, LIRGenerator lirGen) {
		super(TYPE);
		this.elementKind = elementKind;
		this.disjoint = disjoint;
		srcValue = AMD64.rdi.asValue(LIRKind.value(AMD64Kind.QWORD));
		dstValue = AMD64.rsi.asValue(LIRKind.value(AMD64Kind.QWORD));
		lengthValue = AMD64.rdx.asValue(LIRKind.value(AMD64Kind.QWORD));

		AMD64 arch = (AMD64) lirGen.target().arch;

		unalignedAccess = arch.supportsUnalignedMemoryAccess();
		vectorLevel = arch.getFeatures().contains(AMD64.CPUFeature.AVX2) ? 2
				: arch.getFeatures().contains(AMD64.CPUFeature.AVX) ? 1 : 0;
		this.lirGen = lirGen;
		// rax is the scratch register for every load and store and for the overlap check; rcx
		// keeps a copy of the length, or holds the destination pointer in emitForwardLongCopy.
		Register[] registers = new Register[] { AMD64.rax, AMD64.rcx, AMD64.rdi, AMD64.rsi, AMD64.rdx };
		Register[] vectorRegisters;

		// Either way a block is 64 bytes: two 256-bit registers with AVX, four 128-bit registers
		// without, matching the moves in the block loops.
		if (vectorLevel >= 1) {
			vectorRegisters = new Register[] { AMD64.xmm0, AMD64.xmm1 };
		} else {
			vectorRegisters = new Register[] { AMD64.xmm0, AMD64.xmm1, AMD64.xmm2, AMD64.xmm3 };
		}
		temporaries = new Value[registers.length + vectorRegisters.length];
		for (int i = 0; i < registers.length; i++) {
			temporaries[i] = registers[i].asValue(LIRKind.value(AMD64Kind.QWORD));
		}
		for (int i = 0; i < vectorRegisters.length; i++) {
			temporaries[i + registers.length] = vectorRegisters[i]
					.asValue(LIRKind.value(vectorLevel >= 1 ? AMD64Kind.V256_BYTE : AMD64Kind.V128_BYTE));
		}
	}

	/**
	 * Emits the upward block loop shared by the forward routines. The caller must set src and dst
	 * to start + 8 * words - 8 and index to minus the word count, then jump to loopCheck. It exits
	 * by jumping to done (the caller's one-word loop) with index = -remaining when 1 to 3 words
	 * are left, or falls through with index 0 when none are. src and dst are never changed, which
	 * the caller's byte tail relies on.
	 */
	void emitForwardLoop(CompilationResultBuilder crb, AMD64MacroAssembler masm, Register src, Register dst,
			Register index, Register tmp, Label loopCheck, Label done) {
		/* Forward large loop */
		Label loopStart = new Label();
		// Pads so the loop head starts on a 2 * wordSize boundary.
		masm.align(crb.target.wordSize * 2);

		// Example: with 8 words, index starts at -8, loopCheck adds 8 giving 0, and the first move
		// reads src + 0 * 8 - 56 = start + 64 - 8 - 56 = start, so one pass covers bytes 0 to 63.
		if (unalignedAccess) {
			Label skipTail = new Label();
			masm.bind(loopStart);
			if (vectorLevel >= 1) {
				// Two 32-byte moves at -56 and -24 cover the 64 bytes ending at src + index * 8 +
				// 8.
				masm.vmovdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, -56));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -56), AMD64.xmm0);

				masm.vmovdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, -24));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -24), AMD64.xmm1);
			} else {
				// Four 16-byte moves at -56, -40, -24 and -8 cover the same 64 bytes.
				masm.movdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, -56));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -56), AMD64.xmm0);

				masm.movdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, -40));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -40), AMD64.xmm1);

				masm.movdqu(AMD64.xmm2, new AMD64Address(src, index, AMD64Address.Scale.Times8, -24));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -24), AMD64.xmm2);

				masm.movdqu(AMD64.xmm3, new AMD64Address(src, index, AMD64Address.Scale.Times8, -8));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -8), AMD64.xmm3);
			}

			// Entry point from the caller: index is raised by 8 before the test, so a block is
			// copied only while at least 8 words remain.
			masm.bind(loopCheck);
			masm.addq(index, 8);
			masm.jcc(AMD64Assembler.ConditionFlag.LessEqual, loopStart);

			// With r words left, index is now 8 - r; subtracting 4 gives 4 - r, and a positive
			// value means fewer than 4 words, so the 32-byte step is skipped. Example: r = 5 gives
			// -1, so words n-5 to n-2 are copied and the add below makes index 3.
			masm.subq(index, 4);
			// jccb emits a short branch, so the tail moves between here and skipTail must stay
			// small.
			masm.jccb(AMD64Assembler.ConditionFlag.Greater, skipTail);

			if (vectorLevel >= 1) {
				masm.vmovdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, -24));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -24), AMD64.xmm0);
			} else {
				masm.movdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, -24));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -24), AMD64.xmm0);

				masm.movdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, -8));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -8), AMD64.xmm1);
			}
			// Both paths now reach skipTail with index = 4 - remaining words.
			masm.addq(index, 4);

			masm.bind(skipTail);
		} else {
			// Without unaligned access, each pass moves four words through tmp, 32 bytes in all.
			masm.bind(loopStart);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, -24));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -24), tmp);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, -16));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -16), tmp);

			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, -8));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, -8), tmp);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), tmp);

			// Raised by 4 before the test, so a pass runs only while at least 4 words remain.
			masm.bind(loopCheck);
			masm.addq(index, 4);
			masm.jcc(AMD64Assembler.ConditionFlag.LessEqual, loopStart);
		}

		// Restores index to minus the words still left; a negative value sends control to the
		// one-word loop, and zero falls through to the caller. Example: 1 word left leaves index
		// 3, which becomes -1 here.
		masm.subq(index, 4);
		masm.jcc(AMD64Assembler.ConditionFlag.Less, done);

	}

	/**
	 * Emits the downward block loop shared by the backward routines. The caller leaves src and dst
	 * at the array starts, sets index to the number of words still to copy, and jumps to
	 * loopCheck; the highest words are copied first. It jumps to done (the caller's downward
	 * one-word loop) with index = remaining when 1 to 3 words are left, or falls through with
	 * index 0.
	 */
	void emitBackwardLoop(CompilationResultBuilder crb, AMD64MacroAssembler masm, Register src, Register dst,
			Register index, Register tmp, Label loopCheck, Label done) {
		/* Backward large loop */
		Label loopStart = new Label();
		masm.align(crb.target.wordSize * 2);

		if (unalignedAccess) {
			Label skipTail = new Label();
			masm.bind(loopStart);
			if (vectorLevel >= 1) {
				// After loopCheck index is r - 8, so offsets 0 to 63 from src + index * 8 are the
				// top 8 of the r remaining words.
				masm.vmovdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, 32));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 32), AMD64.xmm0);
				masm.vmovdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), AMD64.xmm1);
			} else {
				masm.movdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, 48));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 48), AMD64.xmm0);

				masm.movdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, 32));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 32), AMD64.xmm1);

				masm.movdqu(AMD64.xmm2, new AMD64Address(src, index, AMD64Address.Scale.Times8, 16));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 16), AMD64.xmm2);

				masm.movdqu(AMD64.xmm3, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), AMD64.xmm3);
			}

			// Subtracting 8 before the test keeps the block loop running while 8 or more words
			// remain. Example: r = 10 gives 2, copying words 2 to 9, then -6 ends the loop.
			masm.bind(loopCheck);
			masm.subq(index, 8);
			masm.jcc(AMD64Assembler.ConditionFlag.GreaterEqual, loopStart);

			// Adding 4 gives remaining - 4; a negative value means fewer than 4 words, so the
			// 32-byte step is skipped. Example: index -6 from above becomes -2 and skips.
			masm.addq(index, 4);
			masm.jccb(AMD64Assembler.ConditionFlag.Less, skipTail);
			if (vectorLevel >= 1) {
				// Copies words remaining-4 to remaining-1, the top four still uncopied.
				masm.vmovdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
				masm.vmovdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), AMD64.xmm0);
			} else {
				masm.movdqu(AMD64.xmm0, new AMD64Address(src, index, AMD64Address.Scale.Times8, 16));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 16), AMD64.xmm0);
				masm.movdqu(AMD64.xmm1, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
				masm.movdqu(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), AMD64.xmm1);
			}
			// Both paths now reach skipTail with index = remaining - 4.
			masm.subq(index, 4);
			masm.bind(skipTail);
		} else {
			// Without unaligned access, each pass moves four words at offsets 24 down to 0, which
			// after the subtract at loopCheck are words r-4 to r-1.
			masm.bind(loopStart);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, 24));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 24), tmp);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, 16));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 16), tmp);

			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, 8));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 8), tmp);
			masm.movq(tmp, new AMD64Address(src, index, AMD64Address.Scale.Times8, 0));
			masm.movq(new AMD64Address(dst, index, AMD64Address.Scale.Times8, 0), tmp);

			masm.bind(loopCheck);
			masm.subq(index, 4);
			masm.jcc(AMD64Assembler.ConditionFlag.GreaterEqual, loopStart);
		}
		// Restores index to the words still left; a positive value sends control to the one-word
		// loop, and zero falls through to the caller.
		masm.addq(index, 4);
		masm.jcc(AMD64Assembler.ConditionFlag.Greater, done);
	}

	/**
	 * Code layout: setup, a jump into the block loop's check, the one-word loop, the byte tail, a
	 * jump to end, the block loop placed out of line, and a jump back to the tail.
	 */
	void emitForwardByteCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned) {
		masm.align(crb.target.wordSize * 2);
		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label tailCheck = new Label();
		Label skipInt = new Label();
		Label skipShort = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register ecx = AMD64.rcx;

		// rcx keeps the original length because rdx is shifted and negated below; the tail tests
		// its low three bits.
		masm.movq(ecx, count); // length
		masm.shrq(count, 3);

		// Points src and dst at the last whole word. Example: length 21 gives 2 words, src = start
		// + 8, and with index -2 the first load at src + index * 8 + 8 reads from start.
		masm.leaq(src, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.leaq(dst, new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8));

		// Counting up to zero lets incrementq set the zero flag for the loop branch with no
		// compare.
		masm.negq(count);

		// The block loop's check decides whether to copy blocks, go to the one-word loop, or fall
		// through to the tail.
		masm.jmp(loopCheck);
		masm.bind(loopStart);
		// Reached only through the block loop's done exit, so index is negative on entry.
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, 8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, 8), AMD64.rax);
		masm.incrementq(count);

		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);

		// src + 8 is the first byte after the whole words, and each piece advances src and dst by
		// its own size. Example: length 21 has bits 4 and 1 set, so 4 bytes are copied at 16 and
		// then 1 byte at 20.
		masm.bind(tailCheck);
		masm.testl(ecx, 4);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, skipInt);
		masm.movl(AMD64.rax, new AMD64Address(src, 8));
		masm.movl(new AMD64Address(dst, 8), AMD64.rax);
		masm.addq(src, 4);
		masm.addq(dst, 4);
		masm.bind(skipInt);
		masm.testl(ecx, 2);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, skipShort);
		masm.movw(AMD64.rax, new AMD64Address(src, 8));
		masm.movw(new AMD64Address(dst, 8), AMD64.rax);
		masm.addq(src, 2);
		masm.addq(dst, 2);
		masm.bind(skipShort);
		masm.testl(ecx, 1);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, end);
		masm.movb(AMD64.rax, new AMD64Address(src, 8));
		masm.movb(new AMD64Address(dst, 8), AMD64.rax);
		// Skips over the block loop code emitted below.
		masm.jmp(end);

		// Its done exit is this routine's one-word loop, and when it has copied every word it
		// falls through to the jump to tailCheck.
		emitForwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(tailCheck);
		masm.bind(end);
	}

	/**
	 * When a backward copy is needed, the highest bytes are copied first, so the leftover piece at
	 * the top goes before the words, and the words go downward.
	 */
	void emitBackwardByteCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned) {
		masm.align(crb.target.wordSize * 2);

		Label intDone = new Label();
		Label longLoop = new Label();
		Label shortDone = new Label();
		Label byteDone = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register ecx = AMD64.rcx;
		Label forwardFallback = new Label();

		// The overlap check writes only rax, so rdi, rsi and rdx still hold the arguments at
		// forwardFallback.
		emitOverlapCheck(masm, forwardFallback, AMD64Address.Scale.Times1);

		masm.movq(ecx, count); // length
		masm.shrq(count, 3);

		// An odd length copies its last byte first; dropping bit 0 of rcx leaves bits 1 and 2 for
		// the next tests. Example: length 15 copies byte 14, then 2 bytes at 12, then 4 bytes at
		// 8, then word 0.
		masm.testl(ecx, 1);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, byteDone);
		masm.movb(AMD64.rax, new AMD64Address(src, ecx, AMD64Address.Scale.Times1, -1));
		masm.movb(new AMD64Address(dst, ecx, AMD64Address.Scale.Times1, -1), AMD64.rax);
		masm.decrementq(ecx);
		masm.bind(byteDone);

		masm.testl(ecx, 2);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, shortDone);
		masm.movw(AMD64.rax, new AMD64Address(src, ecx, AMD64Address.Scale.Times1, -2));
		masm.movw(new AMD64Address(dst, ecx, AMD64Address.Scale.Times1, -2), AMD64.rax);
		masm.bind(shortDone);

		masm.testl(ecx, 4);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, intDone);
		// The 4-byte piece sits right after the whole words, at count * 8.
		masm.movl(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8));
		masm.movl(new AMD64Address(dst, count, AMD64Address.Scale.Times8), AMD64.rax);
		// intDone is the block loop's loopCheck, so every path enters the downward word copy
		// there.
		masm.jmp(intDone);
		// Downward one-word loop: copies word count-1 and stops when count reaches zero.
		masm.bind(longLoop);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8), AMD64.rax);
		masm.decrementq(count);

		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, longLoop);
		// Skips the block loop code and the forward fallback.
		masm.jmp(end);

		// Falls through when no words remain, reaching the jump to end.
		emitBackwardLoop(crb, masm, src, dst, count, AMD64.rax, intDone, longLoop);
		masm.jmp(end);
		// Reached when dst is at or below src, or the ranges do not meet; a complete forward byte
		// copy is emitted inline here.
		masm.bind(forwardFallback);
		emitForwardByteCopy(crb, masm, aligned);
		masm.bind(end);
	}

	/**
	 * Same scheme as emitForwardByteCopy with four shorts per word: bit 1 of the length means two
	 * more shorts (4 bytes), bit 0 one short. Example: length 7 copies shorts 0 to 3 as one word,
	 * 4 bytes at byte 8, then the short at byte 12.
	 */
	void emitForwardShortCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned) {
		masm.align(crb.target.wordSize * 2);
		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label tailCheck = new Label();
		Label skipInt = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register ecx = AMD64.rcx;

		masm.movq(ecx, count); // length
		masm.shrq(count, 2);
		masm.leaq(src, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.leaq(dst, new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8));

		masm.negq(count);

		masm.jmp(loopCheck);
		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, 8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, 8), AMD64.rax);
		masm.incrementq(count);

		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);

		masm.bind(tailCheck);
		masm.testl(ecx, 2);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, skipInt);
		masm.movl(AMD64.rax, new AMD64Address(src, 8));
		masm.movl(new AMD64Address(dst, 8), AMD64.rax);
		masm.addq(src, 4);
		masm.addq(dst, 4);
		masm.bind(skipInt);
		masm.testl(ecx, 1);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, end);
		masm.movw(AMD64.rax, new AMD64Address(src, 8));
		masm.movw(new AMD64Address(dst, 8), AMD64.rax);
		masm.jmp(end);

		emitForwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(tailCheck);
		masm.bind(end);
	}

	/**
	 * Example: length 7 copies short 6 at byte 7 * 2 - 2 = 12, then 4 bytes at count * 8 = 8
	 * because bit 1 is set, then word 0 downward.
	 */
	void emitBackwardShortCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned) {
		masm.align(crb.target.wordSize * 2);

		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label skipShort = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register ecx = AMD64.rcx;
		Label forwardFallback = new Label();

		// Scale 2 makes the end address src + 2 * length bytes.
		emitOverlapCheck(masm, forwardFallback, AMD64Address.Scale.Times2);

		masm.movq(ecx, count); // length
		masm.shrq(count, 2);

		masm.testl(ecx, 1);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, skipShort);
		masm.movw(AMD64.rax, new AMD64Address(src, ecx, AMD64Address.Scale.Times2, -2));
		masm.movw(new AMD64Address(dst, ecx, AMD64Address.Scale.Times2, -2), AMD64.rax);
		masm.bind(skipShort);

		masm.testl(ecx, 2);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, loopCheck);
		masm.movl(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8));
		masm.movl(new AMD64Address(dst, count, AMD64Address.Scale.Times8), AMD64.rax);

		masm.jmp(loopCheck);
		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8), AMD64.rax);
		masm.decrementq(count);

		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);
		masm.jmp(end);

		emitBackwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(end);
		masm.bind(forwardFallback);
		emitForwardShortCopy(crb, masm, aligned);
		masm.bind(end);
	}

	/**
	 * Two ints per word; an odd length leaves one int copied after the words. Example: length 5
	 * copies two words, then the int at byte 16.
	 */
	void emitForwardIntCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned, boolean shortCopy) {
		masm.align(crb.target.wordSize * 2);

		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label tailCheck = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;

		Register ecx = AMD64.rcx;

		masm.movq(ecx, count); // length
		masm.shrq(count, 1);

		masm.leaq(src, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.leaq(dst, new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8));

		masm.negq(count);

		masm.jmp(loopCheck);

		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, 8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, 8), AMD64.rax);
		masm.incrementq(count);
		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);

		masm.bind(tailCheck);
		masm.testl(ecx, 1);
		masm.jccb(AMD64Assembler.ConditionFlag.Zero, end);
		masm.movl(AMD64.rax, new AMD64Address(src, 8));
		masm.movl(new AMD64Address(dst, 8), AMD64.rax);
		masm.jmp(end);
		emitForwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(tailCheck);
		masm.bind(end);
	}

	/**
	 * An odd length copies its last int, at byte length * 4 - 4, before the words are copied
	 * downward.
	 */
	void emitBackwardIntCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned,
			boolean shortCopy) {
		masm.align(crb.target.wordSize * 2);

		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register ecx = AMD64.rcx;
		Label forwardFallback = new Label();

		emitOverlapCheck(masm, forwardFallback, AMD64Address.Scale.Times4);

		masm.movq(ecx, count); // length
		masm.shrq(count, 1);
		masm.testl(ecx, 1);
		masm.jcc(AMD64Assembler.ConditionFlag.Zero, loopCheck);
		masm.movl(AMD64.rax, new AMD64Address(src, ecx, AMD64Address.Scale.Times4, -4));
		masm.movl(new AMD64Address(dst, ecx, AMD64Address.Scale.Times4, -4), AMD64.rax);

		masm.jmp(loopCheck);
		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8), AMD64.rax);
		masm.decrementq(count);
		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);
		masm.jmp(end);
		emitBackwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(end);
		masm.bind(forwardFallback);
		emitForwardIntCopy(crb, masm, aligned, shortCopy);
		masm.bind(end);
	}

	/**
	 * rdx already counts 8-byte words, so no shift and no tail are needed. Example: count 3 gives
	 * src = start + 16 and index -3, so the first load reads src - 24 + 8 = start.
	 */
	void emitForwardLongCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned,
			boolean shortCopy) {
		masm.align(crb.target.wordSize * 2);

		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register rcx = AMD64.rcx;

		masm.leaq(src, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		// The end pointer for the destination is built in rcx, leaving rsi unchanged.
		masm.leaq(rcx, new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8));

		masm.negq(count);

		masm.jmp(loopCheck);
		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, 8));
		masm.movq(new AMD64Address(rcx, count, AMD64Address.Scale.Times8, 8), AMD64.rax);
		masm.incrementq(count);
		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);
		masm.jmp(end);

		// Falls through to end when no words remain.
		emitForwardLoop(crb, masm, src, rcx, count, AMD64.rax, loopCheck, loopStart);
		masm.bind(end);
	}

	/**
	 * rdx is already the word count, so it goes straight to the downward block loop's check after
	 * the overlap test.
	 */
	void emitBackwardLongCopy(CompilationResultBuilder crb, AMD64MacroAssembler masm, boolean aligned,
			boolean shortCopy) {
		masm.align(crb.target.wordSize * 2);

		Label loopCheck = new Label();
		Label loopStart = new Label();
		Label end = new Label();
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Label forwardFallback = new Label();

		emitOverlapCheck(masm, forwardFallback, AMD64Address.Scale.Times8);

		masm.jmp(loopCheck);
		masm.bind(loopStart);
		masm.movq(AMD64.rax, new AMD64Address(src, count, AMD64Address.Scale.Times8, -8));
		masm.movq(new AMD64Address(dst, count, AMD64Address.Scale.Times8, -8), AMD64.rax);
		masm.decrementq(count);
		masm.jcc(AMD64Assembler.ConditionFlag.NotZero, loopStart);
		masm.jmp(end);

		emitBackwardLoop(crb, masm, src, dst, count, AMD64.rax, loopCheck, loopStart);
		masm.jmp(end);
		masm.bind(forwardFallback);

		emitForwardLongCopy(crb, masm, aligned, shortCopy);
		masm.bind(end);
	}

	/**
	 * Branches to forward unless dst lies strictly inside the source range. The compares are
	 * unsigned, and the lea between cmpq and the first jcc does not change flags. Example: src
	 * 1000, count 10, scale 8 gives end 1080; dst 1040 falls through to the backward copy, while
	 * dst 1080 or 990 jumps to forward.
	 */
	void emitOverlapCheck(AMD64MacroAssembler masm, Label forward, AMD64Address.Scale elementScale) {
		Register src = AMD64.rdi;
		Register dst = AMD64.rsi;
		Register count = AMD64.rdx;
		Register tmp = AMD64.rax;
		masm.cmpq(dst, src);
		masm.leaq(tmp, new AMD64Address(src, count, elementScale, 0));
		// dst <= src: copying forward is safe
		masm.jcc(AMD64Assembler.ConditionFlag.BelowEqual, forward);
		masm.cmpq(dst, tmp);
		// dst >= src + count * scale: the ranges do not overlap
		masm.jcc(AMD64Assembler.ConditionFlag.AboveEqual, forward);
	}

	/**
	 * Kinds of the same width share a routine: Boolean with Byte, Char with Short, Float with Int,
	 * Double with Long; any other kind reaches shouldNotReachHere. When the ranges are not known
	 * to be disjoint, the backward routines choose the direction at run time.
	 */
	@Override
	public void emitCode(final CompilationResultBuilder crb, AMD64MacroAssembler masm) {
		boolean aligned = false;
		boolean shortCopy = false;
		if (disjoint) {
			switch (elementKind) {
			case Boolean:
			case Byte:
				emitForwardByteCopy(crb, masm, aligned);
				break;
			case Short:
			case Char:
				emitForwardShortCopy(crb, masm, aligned);
				break;
			case Int:
			case Float:
				emitForwardIntCopy(crb, masm, aligned, shortCopy);
				break;
			case Long:
			case Double:
				emitForwardLongCopy(crb, masm, aligned, shortCopy);
				break;
			default:
				GraalError.shouldNotReachHere("no arraycopy stub for kind " + elementKind + ", disjoint " + disjoint);
			}
		} else {
			switch (elementKind) {
			case Boolean:
			case Byte:
				emitBackwardByteCopy(crb, masm, aligned);
				break;
			case Short:
			case Char:
				emitBackwardShortCopy(crb, masm, aligned);
				break;
			case Int:
			case Float:
				emitBackwardIntCopy(crb, masm, aligned, shortCopy);
				break;
			case Long:
			case Double:
				emitBackwardLongCopy(crb, masm, aligned, shortCopy);
				break;
			default:
				GraalError.shouldNotReachHere("no arraycopy stub for kind " + elementKind + ", disjoint " + disjoint);
			}

		}

	}

	/**
	 * Loads the three arguments into the fixed registers, using each value's own kind, and then
	 * appends this instruction, so the moves come before the copy code that reads rdi, rsi and
	 * rdx.
	 */
	public final void moveArgs(Value src, Value dst, Value length) {
		lirGen.emitMove(AMD64.rdi.asValue(src.getValueKind()), src);
		lirGen.emitMove(AMD64.rsi.asValue(dst.getValueKind()), dst);
		lirGen.emitMove(AMD64.rdx.asValue(length.getValueKind()), length);
		lirGen.append(this);
	}
}
