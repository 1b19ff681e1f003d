/*
 * Groups the compressed methods, kept in their final code order, into clusters that each begin on
 * a page boundary, and records which cluster every method belongs to. create checks under
 * assertions that the clusters, read one after another, match the ordered compilation list
 * exactly, then registers each cluster and raises its first method's code alignment to at least
 * the page size. Once methods have code address offsets, initializeRuntimeOffsets gives each
 * cluster an offset measured from the first compressed method and a size reaching to the next
 * cluster's start, or to the page-aligned end of the last method. The decompression buffer size is
 * the last cluster's offset plus its size, because the clusters are laid out back to back from
 * zero.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.graal.code.SharedCompilationResult;
import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.shared.util.VMError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdk.graal.compiler.code.CompilationResult;
import jdk.graal.compiler.core.common.NumUtil;

import org.graalvm.collections.Pair;

public final class CodeClusters {

    /**
     * Immutable copy of the compressed compilations in layout order; the code address offset of
     * its first entry is the zero point for every runtime offset.
     */
    private final List<Pair<HostedMethod, CompilationResult>> orderedCompilations;
    private final List<Cluster> clusters = new ArrayList<>();
    /**
     * Filled only by addCluster, so getClusterIndex finds a method only if some cluster contains
     * it.
     */
    private final Map<HostedMethod, Integer> methodClusterIndexes = new HashMap<>();

    CodeClusters(List<Pair<HostedMethod, CompilationResult>> orderedCompilations) {
        this.orderedCompilations = List.copyOf(orderedCompilations);
    }

    /**
     * Cluster indexes come from insertion order, so the given cluster order becomes the index
     * order. validateClusters always returns true, so it runs only when assertions are enabled.
     */
    static CodeClusters create(List<Pair<HostedMethod, CompilationResult>> orderedCompilations, List<Cluster> clusters) {
        assert validateClusters(orderedCompilations, clusters);

        CodeClusters codeClusters = new CodeClusters(orderedCompilations);
        for (Cluster cluster : clusters) {
            codeClusters.addCluster(cluster);
        }
        return codeClusters;
    }

    private void addCluster(Cluster cluster) {
        // The index is read before the add, so the first cluster gets 0, the second 1, and so on.
        int clusterIndex = clusters.size();
        /*
         * Each cluster has to start at a page boundary. Align the first method of the cluster to
         * satisfy that requirement.
         */
        alignClusterStart(cluster.getMethods().getFirst().getRight());
        clusters.add(cluster);
        for (Pair<HostedMethod, CompilationResult> method : cluster.getMethods()) {
            methodClusterIndexes.put(method.getLeft(), clusterIndex);
        }
    }

    public List<Pair<HostedMethod, CompilationResult>> getOrderedCompilations() {
        return orderedCompilations;
    }

    public int getNumberOfClusters() {
        return clusters.size();
    }

    boolean isEmpty() {
        return clusters.isEmpty();
    }

    public Cluster get(int index) {
        return clusters.get(index);
    }

    Cluster getFirst() {
        return clusters.getFirst();
    }

    /**
     * For a method that is in no cluster, the assertion fails when assertions are on; when they
     * are off, unboxing the null index throws.
     */
    int getClusterIndex(HostedMethod method) {
        Integer clusterIndex = methodClusterIndexes.get(method);
        assert clusterIndex != null : method.format("%H.%n(%p)") + " is not compressed.";
        return clusterIndex;
    }

    /**
     * Subtracts the first compressed method's offset: a method at 0x13000 with the first method at
     * 0x10000 maps to 0x3000. Needs at least one cluster.
     */
    int toRuntimeCodeOffset(int logicalCodeOffset) {
        assert !isEmpty();
        return logicalCodeOffset - orderedCompilations.getFirst().getLeft().getCodeAddressOffset();
    }

    /**
     * Must run only once: initializeRuntimeLayout asserts that a cluster has no layout yet.
     */
    void initializeRuntimeOffsets() {
        if (isEmpty()) {
            return;
        }

        int pageSize = SubstrateOptions.getPageSize();
        for (int clusterIndex = 0; clusterIndex < getNumberOfClusters(); clusterIndex++) {
            Cluster cluster = get(clusterIndex);
            int runtimeOffset = toRuntimeCodeOffset(cluster.getMethods().getFirst().getLeft().getCodeAddressOffset());
            int nextRuntimeOffset;
            // A cluster that is not last spans up to the next cluster's start, which includes the
            // padding that page-aligned that next start.
            if (clusterIndex + 1 < getNumberOfClusters()) {
                nextRuntimeOffset = toRuntimeCodeOffset(get(clusterIndex + 1).getMethods().getFirst().getLeft().getCodeAddressOffset());
            } else {
                Pair<HostedMethod, CompilationResult> lastMethod = cluster.getMethods().getLast();
                // Example with a page size of 4096: clusters start at 0x10000 and 0x12000 and the
                // last method ends at 0x12A10. The offsets are 0 and 0x2000, runtimeEnd is 0x2A10
                // and rounds up to 0x3000, so the sizes are 0x2000 and 0x1000.
                int runtimeEnd = toRuntimeCodeOffset(lastMethod.getLeft().getCodeAddressOffset() + lastMethod.getRight().getTargetCodeSize());
                nextRuntimeOffset = align(runtimeEnd, pageSize);
            }
            cluster.initializeRuntimeLayout(runtimeOffset, nextRuntimeOffset - runtimeOffset);
        }
    }

    /**
     * Returns 0 when nothing is compressed. Otherwise it needs initializeRuntimeOffsets to have
     * run, because the getters assert that a layout exists.
     */
    int getRuntimeDecompressedCodeBufferSize() {
        if (isEmpty()) {
            return 0;
        }

        Cluster lastCluster = clusters.getLast();
        return lastCluster.getRuntimeOffset() + lastCluster.getRuntimeSize();
    }

    /**
     * Checks four things: no method appears twice in the ordered list, every cluster is non-null
     * and non-empty, the flattened cluster sequence matches the ordered list in both method and
     * compilation result, and neither list has extra entries.
     */
    private static boolean validateClusters(List<Pair<HostedMethod, CompilationResult>> orderedCompilations, List<Cluster> clusters) {
        assert orderedCompilations != null : "Ordered compressed compilations must be initialized.";
        assert clusters != null : "Compressed-code clusters must be initialized.";

        Set<HostedMethod> orderedMethods = new HashSet<>();
        for (Pair<HostedMethod, CompilationResult> compilation : orderedCompilations) {
            HostedMethod method = compilation.getLeft();
            boolean added = orderedMethods.add(method);
            assert added : "Duplicate compressed method: " + formatMethod(method);
        }

        int orderedCompilationIndex = 0;
        for (Cluster cluster : clusters) {
            assert cluster != null && !cluster.getMethods().isEmpty() : "Compressed-code clusters must be non-empty.";
            for (Pair<HostedMethod, CompilationResult> compilation : cluster.getMethods()) {
                HostedMethod method = compilation.getLeft();
                assert orderedCompilationIndex < orderedCompilations.size() : "Compressed-code clusters contain more methods than ordered compressed compilations.";
                Pair<HostedMethod, CompilationResult> expected = orderedCompilations.get(orderedCompilationIndex);
                assert expected.getLeft().equals(method) : String.format(
                                "Compressed-code cluster order mismatch at index %d: expected %s, got %s.",
                                orderedCompilationIndex, formatMethod(expected.getLeft()), formatMethod(method));
                assert expected.getRight().equals(compilation.getRight()) : String.format(
                                "Compressed-code cluster compilation result mismatch at index %d for %s: expected result for %s, got result for %s.",
                                orderedCompilationIndex, formatMethod(expected.getLeft()), formatMethod(expected.getLeft()), formatMethod(method));
                orderedCompilationIndex++;
            }
        }

        assert orderedCompilationIndex == orderedCompilations.size() : String.format(
                        "Compressed-code cluster flattened size mismatch: expected %d methods, got %d methods.",
                        orderedCompilations.size(), orderedCompilationIndex);
        return true;
    }

    private static void alignClusterStart(CompilationResult compilation) {
        // Takes the larger of the page size and the current code alignment; for example, 4096 and
        // 64 give 4096.
        int clusterStartAlignment = Math.max(SubstrateOptions.getPageSize(), SharedCompilationResult.getCodeAlignment(compilation));
        if (compilation instanceof SharedCompilationResult sharedCompilation) {
            sharedCompilation.setCodeAlignment(clusterStartAlignment);
        } else {
            // The alignment of a result that is not shared cannot be changed, so it must already
            // be large enough, or the build stops.
            VMError.guarantee(SharedCompilationResult.getCodeAlignment(compilation) >= clusterStartAlignment,
                            "Cannot enforce page alignment for compressed-code cluster start: %s", compilation);
        }
    }

    /**
     * Requires a non-negative value and a power-of-two alignment. A rounded result smaller than
     * the input means the value wrapped past Integer.MAX_VALUE.
     */
    private static int align(int current, int alignment) {
        VMError.guarantee(current >= 0 && alignment > 0 && NumUtil.isUnsignedPowerOf2(alignment), "invalid argument %d - %d", current, alignment);
        int result = NumUtil.roundUp(current, alignment);
        if (result < current) {
            // integer overflow
            throw VMError.shouldNotReachHere("Code size is larger than 2GB");
        }
        return result;
    }

    private static String formatMethod(HostedMethod method) {
        return method == null ? "<null>" : method.format("%H.%n(%p)");
    }

    /**
     * Holds one contiguous run of methods plus its runtime placement, which stays unset until
     * CodeClusters.initializeRuntimeOffsets assigns it.
     */
    public static final class Cluster {

        private final List<Pair<HostedMethod, CompilationResult>> methods;
        /**
         * -1 marks the layout as unset; hasRuntimeLayout needs an offset of at least 0 and a size
         * above 0.
         */
        private int runtimeOffset = -1;
        private int runtimeSize = -1;

        Cluster(List<Pair<HostedMethod, CompilationResult>> methods) {
            // Stores the caller's list as given rather than copying it.
            this.methods = methods;
        }

        List<Pair<HostedMethod, CompilationResult>> getMethods() {
            return methods;
        }

        public boolean hasRuntimeLayout() {
            return runtimeOffset >= 0 && runtimeSize > 0;
        }

        void initializeRuntimeLayout(int offset, int size) {
            assert !hasRuntimeLayout() : "Compressed-code cluster runtime layout is already initialized.";
            assert offset >= 0 : "Compressed-code cluster runtime offset must be initialized.";
            assert size > 0 : "Compressed-code cluster runtime size must be initialized.";
            runtimeOffset = offset;
            runtimeSize = size;
        }

        public int getRuntimeOffset() {
            assert hasRuntimeLayout() : "Compressed-code cluster runtime layout was not initialized.";
            return runtimeOffset;
        }

        public int getRuntimeSize() {
            assert hasRuntimeLayout() : "Compressed-code cluster runtime layout was not initialized.";
            return runtimeSize;
        }
    }
}
