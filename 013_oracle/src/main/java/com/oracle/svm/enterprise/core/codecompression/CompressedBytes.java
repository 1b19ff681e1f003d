/*
 * Carries the compressed output as one byte array, with each cluster's start offset and where the
 * trailing data part begins.
 */
package com.oracle.svm.enterprise.core.codecompression;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

/**
 * Compressed byte stream payload produced only during image building.
 */
@Platforms(Platform.HOSTED_ONLY.class)
public record CompressedBytes(byte[] bytes, int[] clusterCompressedOffsets, int compressedDataOffset) {
    public int getSizeInBytes() {
        return bytes.length;
    }

    /**
     * The data part runs from compressedDataOffset to the array's end.
     */
    public int compressedDataSize() {
        return bytes.length - compressedDataOffset;
    }
}
