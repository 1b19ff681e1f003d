/*
 * Computes the build-time layout of one buffer that holds page-aligned decompressed code followed
 * by page-aligned decompressed data; the record keeps both the raw data size and its page-rounded
 * size.
 */
package com.oracle.svm.enterprise.core.codecompression;

import jdk.graal.compiler.core.common.NumUtil;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

@Platforms(Platform.HOSTED_ONLY.class)
public record DecompressedCodeAndDataLayout(
                int runtimeDecompressedCodeBufferSize,
                int runtimeDecompressedDataOffset,
                int decompressedDataSize,
                int pageAlignedDecompressedDataSize,
                int totalDecompressedSize) {
    public static DecompressedCodeAndDataLayout create(int codeSize, int dataSize, int pageSize) {
        assert codeSize >= 0 && dataSize >= 0 && pageSize > 0;
        assert codeSize % pageSize == 0;

        // For example, codeSize 8192, dataSize 5000 and pageSize 4096 give dataOffset 8192,
        // dataRegionSize 8192 and reservationSize 16384.
        int dataOffset = Math.toIntExact(NumUtil.roundUp((long) codeSize, (long) pageSize));
        int dataRegionSize = Math.toIntExact(NumUtil.roundUp((long) dataSize, (long) pageSize));
        // An int overflow here or in toIntExact throws ArithmeticException.
        int reservationSize = Math.addExact(dataOffset, dataRegionSize);
        return new DecompressedCodeAndDataLayout(codeSize, dataOffset, dataSize, dataRegionSize, reservationSize);
    }
}
