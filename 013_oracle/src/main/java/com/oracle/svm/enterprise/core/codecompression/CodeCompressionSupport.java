/*
 * Holds the image-wide metadata needed to decompress code clusters at run time, filled in at build
 * time in two steps and then read through uninterruptible accessors. initialize runs after
 * compilation. It stores the GOT-entry-to-cluster map, each cluster's GOT entries and method
 * runtime offsets, and allocates the per-cluster compressed offset array. finalizeMetadata runs
 * after heap layout: it records buffer sizes and offsets, then patches the compressed cluster
 * offsets into both the Java array and its image heap snapshot. Cluster sizes are never stored.
 * Each is the gap to the next cluster's start, and the last cluster ends at the buffer size or at
 * the compressed data offset.
 */
package com.oracle.svm.enterprise.core.codecompression;

import com.oracle.graal.pointsto.heap.ImageHeapPrimitiveArray;
import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.guest.staging.core.heap.UnknownObjectField;
import com.oracle.svm.guest.staging.core.heap.UnknownPrimitiveField;
import com.oracle.svm.hosted.image.NativeImageHeap;
import com.oracle.svm.shared.BuildPhaseProvider;
import com.oracle.svm.shared.Uninterruptible;
import com.oracle.svm.shared.singletons.MultiLayeredImageSingleton;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;

import java.util.Arrays;

import jdk.graal.compiler.api.replacements.Fold;
import jdk.vm.ci.meta.JavaConstant;

import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

@SingletonTraits(access = BuiltinTraits.AllAccess.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class, other = BuiltinTraits.DisallowLayered.class)
public class CodeCompressionSupport {
    /**
     * Sentinel for scalar fields not yet written by finalizeMetadata. The getters assert against
     * it, and real sizes and offsets are never negative.
     */
    private static final int UNINITIALIZED_VALUE_MARKER = -1;

    // size of runtime decompressed code section in bytes
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int runtimeDecompressedCodeBufferSize = UNINITIALIZED_VALUE_MARKER;

    // offset of the decompressed data within the total decompressed area
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int runtimeDecompressedDataOffset = UNINITIALIZED_VALUE_MARKER;

    // decompressed data size in bytes
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int decompressedDataSize = UNINITIALIZED_VALUE_MARKER;

    // total decompressed size (= decompressed data + decompressed code)
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int totalDecompressedSize = UNINITIALIZED_VALUE_MARKER;

    // total compressed size in bytes
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int totalCompressedSize = UNINITIALIZED_VALUE_MARKER;

    // compressed data offset within the total compressed data
    @UnknownPrimitiveField(availability = BuildPhaseProvider.AfterHeapLayout.class) private int compressedDataOffset = UNINITIALIZED_VALUE_MARKER;

    /**
     * Indexed by GOT entry; holds the owning cluster index, or -1 when that entry's method is not
     * compressed. Example: create with 5 GOT entries and clusters {1,3} and {4} yields [-1, 0, -1,
     * 0, 1].
     */
    @UnknownObjectField(availability = BuildPhaseProvider.AfterCompilation.class) private int[] gotEntryToClusterIndex;

    /**
     * Start of each cluster inside the compressed bytes. Clusters are laid out back to back, so
     * cluster i spans from entry i up to entry i+1.
     */
    @UnknownObjectField(availability = BuildPhaseProvider.AfterCompilation.class) private int[] clusterCompressedSectionOffset;

    /**
     * Per cluster, the GOT entries of its methods, parallel element by element to
     * clusterMethodRuntimeOffsets.
     */
    @UnknownObjectField(availability = BuildPhaseProvider.AfterCompilation.class) private int[][] clusterGOTEntries;

    /**
     * Per cluster, each method's offset in the decompressed code buffer. Element 0 is the
     * cluster's start, which the cluster offset and size getters rely on.
     */
    @UnknownObjectField(availability = BuildPhaseProvider.AfterCompilation.class) private int[][] clusterMethodRuntimeOffsets;

    /**
     * Set once by the constructor and returned as is by getCompressedImageCodeInfo.
     */
    private final ImageCompressedCodeInfo imageCompressedCodeInfo;

    @Fold
    public static CodeCompressionSupport singleton() {
        return ImageSingletons.lookup(CodeCompressionSupport.class);
    }

    @Platforms(Platform.HOSTED_ONLY.class)
    public CodeCompressionSupport(ImageCompressedCodeInfo compressedCodeImageCodeInfo) {
        this.imageCompressedCodeInfo = compressedCodeImageCodeInfo;
    }

    /**
     * Must run once, before finalizeMetadata, which writes into the array allocated here. The loop
     * only derives each cluster's runtime span and asserts page alignment. Example: page size
     * 4096, clusters starting at 0 and 8192, buffer 12288 give sizes 8192 and 4096, both multiples
     * of the page size.
     */
    @Platforms(Platform.HOSTED_ONLY.class)
    public void initialize(CompressedCodeRuntimeLayout layout) {
        assert gotEntryToClusterIndex == null;
        int pageSize = SubstrateOptions.getPageSize();

        gotEntryToClusterIndex = layout.gotEntryToClusterIndex();
        clusterGOTEntries = layout.clusterGOTEntries();
        clusterMethodRuntimeOffsets = layout.clusterMethodRuntimeOffsets();

        int clusterCount = clusterMethodRuntimeOffsets.length;
        // Allocated here, zero-filled, so the array object exists when the image heap is built and
        // can be located and patched later.
        clusterCompressedSectionOffset = new int[clusterCount];

        int runtimeCodeBufferSize = layout.runtimeDecompressedCodeBufferSize();
        for (int clusterIndex = 0; clusterIndex < clusterCount; clusterIndex++) {
            int runtimeOffset = clusterMethodRuntimeOffsets[clusterIndex][0];
            int nextRuntimeOffset = (clusterIndex + 1 < clusterCount) ? clusterMethodRuntimeOffsets[clusterIndex + 1][0] : runtimeCodeBufferSize;
            int runtimeSize = nextRuntimeOffset - runtimeOffset;

            /*
             * Decompressed cluster offsets and sizes must be page aligned.
             */
            assert runtimeOffset % pageSize == 0;
            assert runtimeSize > 0 && runtimeSize % pageSize == 0;
        }
    }

    /**
     * The assertion rejects a second call, because totalCompressedSize stays at the sentinel until
     * this method writes it.
     */
    @Platforms(Platform.HOSTED_ONLY.class)
    public void finalizeMetadata(DecompressedCodeAndDataLayout decompressedLayout, CompressedBytes compressedBytes, NativeImageHeap imageHeap) {
        assert totalCompressedSize == UNINITIALIZED_VALUE_MARKER;

        totalCompressedSize = compressedBytes.getSizeInBytes();

        runtimeDecompressedCodeBufferSize = decompressedLayout.runtimeDecompressedCodeBufferSize();
        runtimeDecompressedDataOffset = decompressedLayout.runtimeDecompressedDataOffset();
        decompressedDataSize = decompressedLayout.pageAlignedDecompressedDataSize();
        totalDecompressedSize = decompressedLayout.totalDecompressedSize();

        compressedDataOffset = compressedBytes.compressedDataOffset();

        // Patch int[] clusterCompressedSectionOffset in the image heap with effective compressed
        // offsets recorded during compression.
        int[] compressedClusterOffsets = compressedBytes.clusterCompressedOffsets();
        // Copies into the existing array instead of replacing the field, because the image heap
        // already refers to this array object.
        System.arraycopy(compressedClusterOffsets, 0, this.clusterCompressedSectionOffset, 0, compressedClusterOffsets.length);
        // Changing the Java array alone would not reach the image: the heap snapshot of the array
        // has its own element constants, which are overwritten here.
        updateImageHeapArraySnapshotValues(imageHeap, this.clusterCompressedSectionOffset);
    }

    @Platforms(Platform.HOSTED_ONLY.class)
    private static void updateImageHeapArraySnapshotValues(NativeImageHeap imageHeap, int[] array) {
        // With no clusters the array is empty and there is nothing to patch.
        if (array.length == 0) {
            return;
        }
        NativeImageHeap.ObjectInfo objectInfo = imageHeap.getObjectInfo(array);
        assert objectInfo != null;
        // An int[] in the image heap is represented as an ImageHeapPrimitiveArray, whose elements
        // are set one by one as int constants.
        ImageHeapPrimitiveArray imageHeapArray = (ImageHeapPrimitiveArray) objectInfo.getConstant();
        for (int i = 0; i < array.length; i++) {
            imageHeapArray.setElement(i, JavaConstant.forInt(array[i]));
        }
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public int getRuntimeDecompressedCodeBufferSize() {
        // Each scalar getter asserts that finalizeMetadata has already run.
        assert runtimeDecompressedCodeBufferSize != UNINITIALIZED_VALUE_MARKER;
        return runtimeDecompressedCodeBufferSize;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public int getRuntimeDecompressedDataOffset() {
        assert runtimeDecompressedDataOffset != UNINITIALIZED_VALUE_MARKER;
        return runtimeDecompressedDataOffset;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public int getDecompressedDataSize() {
        assert decompressedDataSize != UNINITIALIZED_VALUE_MARKER;
        return decompressedDataSize;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public int getTotalDecompressedSize() {
        assert totalDecompressedSize != UNINITIALIZED_VALUE_MARKER;
        return totalDecompressedSize;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getCompressedDataOffset() {
        assert compressedDataOffset != UNINITIALIZED_VALUE_MARKER;
        return compressedDataOffset;
    }

    /**
     * The data part runs from compressedDataOffset to the end of the compressed bytes. Example:
     * total 1000 and offset 800 give 200 bytes.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getCompressedDataSize() {
        assert totalCompressedSize != UNINITIALIZED_VALUE_MARKER;
        assert compressedDataOffset != UNINITIALIZED_VALUE_MARKER;
        assert compressedDataOffset >= 0 && compressedDataOffset <= totalCompressedSize;
        return totalCompressedSize - compressedDataOffset;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public ImageCompressedCodeInfo getCompressedImageCodeInfo() {
        return imageCompressedCodeInfo;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public boolean isCompressed(int gotEntry) {
        // -1 marks an uncompressed method, as filled in by CompressedCodeRuntimeLayout.create. A
        // GOT entry outside the array throws ArrayIndexOutOfBoundsException.
        return gotEntryToClusterIndex[gotEntry] != -1;
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getClusterIndex(int gotEntry) {
        assert gotEntryToClusterIndex[gotEntry] != -1;
        return gotEntryToClusterIndex[gotEntry];
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getClusterCompressedSectionOffset(int clusterIndex) {
        int offset = clusterCompressedSectionOffset[clusterIndex];
        assert offset != UNINITIALIZED_VALUE_MARKER;
        return offset;
    }

    /**
     * The last cluster ends where the compressed data begins. Example: cluster offsets [0, 300]
     * and compressedDataOffset 700 give sizes 300 and 400.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getClusterCompressedCodeSize(int clusterIndex) {
        int offset = clusterCompressedSectionOffset[clusterIndex];
        if ((clusterIndex + 1) < clusterCompressedSectionOffset.length) {
            return clusterCompressedSectionOffset[clusterIndex + 1] - offset;
        } else {
            return compressedDataOffset - offset;
        }
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getClusterRuntimeCodeOffset(int clusterIndex) {
        int offset = clusterMethodRuntimeOffsets[clusterIndex][0];
        assert offset != UNINITIALIZED_VALUE_MARKER;
        return offset;
    }

    /**
     * Same scheme on the runtime side, with the buffer size closing the last cluster. Example:
     * starts [0, 8192] and buffer 12288 give 8192 and 4096.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int getClusterRuntimeCodeSize(int clusterIndex) {
        assert runtimeDecompressedCodeBufferSize != UNINITIALIZED_VALUE_MARKER;
        int offset = clusterMethodRuntimeOffsets[clusterIndex][0];
        assert offset != UNINITIALIZED_VALUE_MARKER;
        if ((clusterIndex + 1) < clusterMethodRuntimeOffsets.length) {
            return clusterMethodRuntimeOffsets[clusterIndex + 1][0] - offset;
        } else {
            return runtimeDecompressedCodeBufferSize - offset;
        }
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int[] getClusterGOTEntries(int clusterIndex) {
        return clusterGOTEntries[clusterIndex];
    }

    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    int[] getClusterMethodRuntimeOffsets(int clusterIndex) {
        return clusterMethodRuntimeOffsets[clusterIndex];
    }

    /**
     * Always reads the storage registered for layer 0.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    ImageCompressedCodeInfoStorage getCompressedImageCodeInfoStorage() {
        return MultiLayeredImageSingleton.getForLayer(ImageCompressedCodeInfoStorage.class, 0);
    }

    /**
     * Equals the length of clusterGOTEntries as well, since the layout record asserts that the two
     * arrays match in length.
     */
    @Uninterruptible(reason = "Called from uninterruptible code.", mayBeInlined = true)
    public int getClusterCount() {
        return clusterMethodRuntimeOffsets.length;
    }

    /**
     * Build-time description of where compressed methods live at run time. The constructor asserts
     * that the arrays are parallel and every cluster is non-empty. The first cluster must start at
     * 0 and later starts must strictly increase. Every method offset must fall inside its own
     * cluster's range. Each GOT entry must be in range, appear once and map back to its cluster.
     * With no clusters, the buffer size must be 0.
     */
    @Platforms(Platform.HOSTED_ONLY.class)
    public record CompressedCodeRuntimeLayout(int[] gotEntryToClusterIndex, int runtimeDecompressedCodeBufferSize, int[][] clusterGOTEntries,
                    int[][] clusterMethodRuntimeOffsets) {
        public CompressedCodeRuntimeLayout {
            assert runtimeDecompressedCodeBufferSize >= 0;
            assert clusterGOTEntries.length == clusterMethodRuntimeOffsets.length;
            // Tracks GOT entries already met, so that an entry listed in two clusters, or twice in
            // one, trips the assertion.
            boolean[] seenGOTEntries = new boolean[gotEntryToClusterIndex.length];
            for (int i = 0; i < clusterGOTEntries.length; i++) {
                assert clusterGOTEntries[i] != null;
                assert clusterMethodRuntimeOffsets[i] != null;
                assert clusterGOTEntries[i].length > 0;
                assert clusterGOTEntries[i].length == clusterMethodRuntimeOffsets[i].length;

                int runtimeOffset = clusterMethodRuntimeOffsets[i][0];
                int nextRuntimeOffset = (i + 1 < clusterMethodRuntimeOffsets.length) ? clusterMethodRuntimeOffsets[i + 1][0] : runtimeDecompressedCodeBufferSize;

                // the first cluster starts at offset 0, later ones at strictly increasing offsets
                if (i == 0) {
                    assert runtimeOffset == 0;
                } else {
                    assert runtimeOffset > clusterMethodRuntimeOffsets[i - 1][0];
                }
                // A cluster must span at least one byte before the next start or the buffer end.
                assert runtimeOffset < nextRuntimeOffset;

                for (int methodIndex = 0; methodIndex < clusterMethodRuntimeOffsets[i].length; methodIndex++) {
                    int runtimeOffsetForMethod = clusterMethodRuntimeOffsets[i][methodIndex];
                    assert runtimeOffsetForMethod >= runtimeOffset && runtimeOffsetForMethod < nextRuntimeOffset;

                    int gotEntry = clusterGOTEntries[i][methodIndex];
                    assert gotEntry >= 0 && gotEntry < gotEntryToClusterIndex.length;
                    assert !seenGOTEntries[gotEntry];
                    seenGOTEntries[gotEntry] = true;
                    assert gotEntryToClusterIndex[gotEntry] == i;
                }
            }
            if (clusterMethodRuntimeOffsets.length == 0) {
                assert runtimeDecompressedCodeBufferSize == 0;
            }
        }

        /**
         * Builds the GOT-entry-to-cluster map from the per-cluster lists, then lets the record
         * constructor check the full layout. The assertion on each entry rejects an entry claimed
         * by two clusters.
         */
        public static CompressedCodeRuntimeLayout create(int gotEntryCount, int runtimeDecompressedCodeBufferSize, int[][] clusterIndexToGOTEntries, int[][] clusterIndexToMethodRuntimeOffsets) {
            assert gotEntryCount >= 0;
            assert clusterIndexToGOTEntries.length == clusterIndexToMethodRuntimeOffsets.length;

            int[] gotCompressedMethodClusterIndex = new int[gotEntryCount];
            // Pre-filling with -1 makes every GOT entry not listed in a cluster read as
            // uncompressed.
            Arrays.fill(gotCompressedMethodClusterIndex, -1);

            for (int clusterIndex = 0; clusterIndex < clusterIndexToGOTEntries.length; clusterIndex++) {
                int[] methodGotEntries = clusterIndexToGOTEntries[clusterIndex];
                assert methodGotEntries.length == clusterIndexToMethodRuntimeOffsets[clusterIndex].length;

                for (int methodIndex = 0; methodIndex < methodGotEntries.length; methodIndex++) {
                    int gotEntry = methodGotEntries[methodIndex];
                    assert gotEntry >= 0 && gotEntry < gotCompressedMethodClusterIndex.length;
                    assert gotCompressedMethodClusterIndex[gotEntry] == -1;
                    gotCompressedMethodClusterIndex[gotEntry] = clusterIndex;
                }
            }
            return new CompressedCodeRuntimeLayout(gotCompressedMethodClusterIndex, runtimeDecompressedCodeBufferSize, clusterIndexToGOTEntries, clusterIndexToMethodRuntimeOffsets);
        }
    }
}
