/*
 * Builds the code area for compressed code in a relocatable buffer. It first pads the whole
 * runtime decompressed region, then copies each compilation's machine code to its runtime offset.
 * It then walks the buffer's relocations and marks each one as a constant reference resolved
 * against the image heap. `build` expects non-empty clusters, and the copy must finish before
 * references are resolved.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.svm.core.SubstrateTarget;
import com.oracle.svm.hosted.image.NativeImage;
import com.oracle.svm.hosted.image.NativeImageHeap;
import com.oracle.svm.hosted.image.RelocatableBuffer;
import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.shared.util.VMError;

import java.nio.ByteBuffer;

import jdk.graal.compiler.code.CompilationResult;
import jdk.vm.ci.aarch64.AArch64;
import jdk.vm.ci.code.Architecture;
import jdk.vm.ci.code.site.ConstantReference;

import org.graalvm.collections.Pair;

final class CompressedCodeBufferBuilder {
    private final NativeImageHeap imageHeap;

    /**
     * The heap is kept only so that `resolveReferences` can hand it to
     * `NativeImage.markConstantReference`.
     */
    CompressedCodeBufferBuilder(NativeImageHeap imageHeap) {
        this.imageHeap = imageHeap;
    }

    void build(RelocatableBuffer buffer, CodeClusters codeClusters) {
        assert !codeClusters.isEmpty();
        copyCompilationCodeBytes(buffer, codeClusters);
        resolveReferences(buffer, codeClusters);
    }

    private static void copyCompilationCodeBytes(RelocatableBuffer buffer, CodeClusters codeClusters) {
        ByteBuffer byteBuffer = buffer.getByteBuffer();

        // The padding covers the full runtime decompressed size, so gaps between methods and any
        // tail space end up as 0xCC. It runs before the copy loop so that method bytes overwrite
        // it, not the reverse.
        int runtimeDecompressedCodeBufferSize = codeClusters.getRuntimeDecompressedCodeBufferSize();
        /* fill the whole code area with 0xCC padding bytes */
        for (int i = 0; i < runtimeDecompressedCodeBufferSize; i++) {
            byteBuffer.put(i, (byte) 0xCC);
        }

        for (Pair<HostedMethod, CompilationResult> pair : codeClusters.getOrderedCompilations()) {
            HostedMethod currentMethod = pair.getLeft();
            CompilationResult compilationResult = pair.getRight();
            // Each method's hosted code address offset is mapped through `CodeClusters` to its
            // position in the runtime buffer. The absolute `put` calls above leave the position
            // untouched, so it is set explicitly here.
            byteBuffer.position(codeClusters.toRuntimeCodeOffset(currentMethod.getCodeAddressOffset()));
            // Only the first `getTargetCodeSize` bytes are copied, because the target code array
            // can be longer than the emitted code.
            byteBuffer.put(compilationResult.getTargetCode(), 0, compilationResult.getTargetCodeSize());
        }
    }

    private void resolveReferences(RelocatableBuffer buffer, CodeClusters codeClusters) {
        Architecture arch = SubstrateTarget.getArchitecture();
        buffer.forEachRelocation((info, offset) -> {
            // Relocation offsets go through the same mapping as method starts, so each mark lines
            // up with the copied bytes.
            int relativeOffset = codeClusters.toRuntimeCodeOffset(offset);
            // Only non-AArch64 targets are checked for a relocation size of 4 or 8.
            assert arch instanceof AArch64 || info.getRelocationSize() == 4 || info.getRelocationSize() == 8 : "AMD64 Data relocation size should be 4 or 8 bytes. Got size: " + info.getRelocationSize();
            ConstantReference constantReference = guaranteeReferenceSupportedInCompressedCode(info);
            NativeImage.markConstantReference(buffer, relativeOffset, info, constantReference, arch, imageHeap);
        });
    }

    /**
     * Currently, the only supported reference type in compressed code is ConstantReference. We
     * assert this assumption here.
     */
    private static ConstantReference guaranteeReferenceSupportedInCompressedCode(RelocatableBuffer.Info info) {
        Object target = info.getTargetObject();
        String targetType = target.getClass().getName();
        // A failed guarantee stops the build with the target's class name in the message.
        VMError.guarantee(target instanceof ConstantReference, "%s type of reference is not currently supported in the compressed section", targetType);
        // A method pointer is rejected even when it is a `ConstantReference`, so the cast below
        // only sees plain constant references.
        VMError.guarantee(!CodeCompressionMethodSelection.isSubstrateMethodPointer(target), "%s type of reference is not currently supported in the compressed section", targetType);
        return (ConstantReference) target;
    }

}
