/*
 * Splits the compiled methods of a native image into regular ones, laid out in the code area, and
 * compressed ones, grouped into clusters whose code and constant data are compressed at build
 * time. layoutCompilations partitions and orders both groups, placing the compressed ones after
 * the regular ones. layoutMethods then derives per-method code spans, cluster runtime offsets and
 * the decompressed code-and-data layout. layoutConstants routes each compilation's data into the
 * regular or the compressed data section. compressCodeAndData then patches compressed methods
 * against their runtime offsets, fills a buffer and compresses each cluster and the data block
 * separately; most getters assert that layout has already run.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.graal.pointsto.BigBang;
import com.oracle.objectfile.ObjectFile;
import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.SubstrateTarget;
import com.oracle.svm.core.code.CodeInfoEncoder;
import com.oracle.svm.core.graal.code.SubstrateDataBuilder;
import com.oracle.svm.core.graal.nodes.TLABObjectHeaderConstant;
import com.oracle.svm.enterprise.core.codecompression.CodeCompressionSupport;
import com.oracle.svm.enterprise.core.codecompression.CodeCompressor;
import com.oracle.svm.enterprise.core.codecompression.CompressedBytes;
import com.oracle.svm.enterprise.core.codecompression.DecompressedCodeAndDataLayout;
import com.oracle.svm.hosted.code.CodeSectionLayouter;
import com.oracle.svm.hosted.code.HostedPatcher;
import com.oracle.svm.hosted.image.LIRNativeImageCodeCache;
import com.oracle.svm.hosted.image.NativeImage;
import com.oracle.svm.hosted.image.NativeImageHeap;
import com.oracle.svm.hosted.image.NativeImageHeapWriter;
import com.oracle.svm.hosted.image.RelocatableBuffer;
import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.hosted.pltgot.GOTEntryAllocator;
import com.oracle.svm.jvmci.shared.meta.SharedMethod;
import com.oracle.svm.shared.BuildPhaseProvider;
import com.oracle.svm.shared.util.VMError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import jdk.graal.compiler.code.CompilationResult;
import jdk.graal.compiler.code.DataSection;
import jdk.graal.compiler.core.common.CompressEncoding;
import jdk.graal.compiler.core.common.type.CompressibleConstant;
import jdk.graal.compiler.debug.DebugContext;
import jdk.vm.ci.code.site.Call;
import jdk.vm.ci.code.site.DataPatch;
import jdk.vm.ci.code.site.DataSectionReference;
import jdk.vm.ci.code.site.Infopoint;
import jdk.vm.ci.meta.Constant;
import jdk.vm.ci.meta.JavaConstant;
import jdk.vm.ci.meta.JavaKind;
import jdk.vm.ci.meta.VMConstant;

import org.graalvm.collections.Pair;
import org.graalvm.nativeimage.ImageSingletons;

public class LIRNativeImageCodeCacheWithCompression extends LIRNativeImageCodeCache {
    /**
     * Used to write heap-relative references for object constants found in compressed data; read
     * from the image singletons at construction, so it must be registered before this cache is
     * created.
     */
    private final CompressEncoding compressEncoding;
    /**
     * Set by layoutCompilations and cleared by purge; getOrderedRegularCompilations asserts it is
     * non-null.
     */
    private List<Pair<HostedMethod, CompilationResult>> orderedRegularCompilations;
    /**
     * Set by layoutCompilations and cleared by purge; an empty list means no method is compressed,
     * which hasCompressedCompilations reports.
     */
    private List<Pair<HostedMethod, CompilationResult>> orderedCompressedCompilations;
    /**
     * Receives the data items of compressed methods in layoutConstants;
     * releaseCompressedDataSection sets it to null, after which hasObjectData fails its guarantee.
     */
    private DataSection compressedDataSection = new DataSection();
    /**
     * Gets a first chance at each data patch that is not a compressed data-section reference, and
     * later records relocations for the image.
     */
    private final CompressedCodeReferencesHandler referenceHandler = new CompressedCodeReferencesHandler();
    private final CompressedCodeBufferBuilder compressedCodeBufferBuilder;
    /**
     * Built from the compressed compilations in layoutCompilations; supplies their order,
     * per-cluster runtime offsets and sizes, and each method's cluster index.
     */
    private CodeClusters codeClusters;
    /**
     * Derived in layoutMethods from the decompressed code buffer size, the compressed data section
     * size and the page size.
     */
    private DecompressedCodeAndDataLayout decompressedCodeAndDataLayout;
    /**
     * Per method, the bytes from its start to the end of its code or to the next method's start,
     * whichever is larger; filled in layoutMethods and read by encodeMethod.
     */
    private Map<HostedMethod, Integer> methodSpanSize;

    public LIRNativeImageCodeCacheWithCompression(Map<HostedMethod, CompilationResult> compilations, NativeImageHeap imageHeap) {
        super(compilations, imageHeap);
        this.compressedCodeBufferBuilder = new CompressedCodeBufferBuilder(imageHeap);
        this.compressEncoding = ImageSingletons.lookup(CompressEncoding.class);
    }

    /**
     * True as soon as any data patch of the compilation targets a data-section item; false when
     * there are no data patches.
     */
    public static boolean hasDataSectionReferencePatch(CompilationResult compilation) {
        return compilation.getDataPatches().stream().anyMatch(patch -> patch.reference instanceof DataSectionReference);
    }

    /**
     * Offsets come out in the order of the compilation's data patch list; the array is empty when
     * no patch refers to the data section.
     */
    public static int[] getDataSectionReferenceOffsets(CompilationResult compilation) {
        return compilation.getDataPatches().stream()
                .filter(patch -> patch.reference instanceof DataSectionReference)
                .mapToInt(patch -> ((DataSectionReference) patch.reference).getOffset())
                .toArray();
    }

    /**
     * Searches only the compressed data section, so a compilation whose data went to the regular
     * section yields false; each data-section patch scans every item, comparing references by
     * identity, and only ObjectData items count.
     */
    public boolean hasObjectData(CompilationResult compilation) {
        VMError.guarantee(compressedDataSection != null, "Compressed data section has been released.");
        for (DataPatch patch : compilation.getDataPatches()) {
            if (patch.reference instanceof DataSectionReference reference) {
                for (DataSection.Data data : compressedDataSection) {
                    if (data.getReference() == reference && data instanceof SubstrateDataBuilder.ObjectData) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected List<Pair<HostedMethod, CompilationResult>> layoutCompilations() {
        CodeCompressionMethodSelection methodSelection = CodeCompressionMethodSelection.singleton();
        // The selection returns the subset of all compilations that will be compressed; every
        // method not in it stays regular.
        Map<HostedMethod, CompilationResult> compressedCompilationsMap = methodSelection.finalizeCompressedMethods(compilationsMap);
        Map<HostedMethod, CompilationResult> regularCompilationsMap = new HashMap<>(compilationsMap);
        compressedCompilationsMap.keySet().forEach(regularCompilationsMap::remove);
        // The check for direct calls runs only with assertions enabled.
        assert verifyCompressedCompilations(compressedCompilationsMap);

        // Regular methods are ordered by the registered section layouter, independently of the
        // compressed ones.
        orderedRegularCompilations = doLayoutCompilations(regularCompilationsMap,
                ImageSingletons.lookup(CodeSectionLayouter.class),
                getInvalidCodeAddressHandler(imageHeap.hMetaAccess));
        assert regularCompilationsMap.size() == orderedRegularCompilations.size();

        CodeClusteringStrategy clusteringStrategy = getCodeClusteringStrategy();
        // The clustering strategy both groups the compressed methods into clusters and fixes their
        // order.
        this.codeClusters = clusteringStrategy.createCodeClusters(compressedCompilationsMap);
        this.orderedCompressedCompilations = codeClusters.getOrderedCompilations();
        assert compressedCompilationsMap.size() == orderedCompressedCompilations.size();

        // Regular compilations come first and compressed ones after them; getCodeAreaSize relies
        // on this by using the first compressed method's offset as the end of the code area.
        List<Pair<HostedMethod, CompilationResult>> allCompilations = new ArrayList<>(orderedRegularCompilations);
        allCompilations.addAll(orderedCompressedCompilations);
        assert allCompilations.size() == compilationsMap.size();
        return allCompilations;
    }

    /**
     * Falls back to RuntimeSizeCodeClusteringStrategy when no strategy is registered as an image
     * singleton.
     */
    private static CodeClusteringStrategy getCodeClusteringStrategy() {
        if (ImageSingletons.contains(CodeClusteringStrategy.class)) {
            return ImageSingletons.lookup(CodeClusteringStrategy.class);
        } else {
            return new RuntimeSizeCodeClusteringStrategy();
        }
    }

    /**
     * The span sizes read each method's code address offset, so they are computed after the
     * superclass layout; the decompressed layout is built last from the cluster buffer size and
     * the compressed data section size.
     */
    @Override
    public void layoutMethods(DebugContext debug, BigBang bb) {
        super.layoutMethods(debug, bb);
        initializeClusteredMethodCodeGapSizes();
        initializeClustersRuntimeOffset();
        decompressedCodeAndDataLayout = DecompressedCodeAndDataLayout.create(codeClusters.getRuntimeDecompressedCodeBufferSize(), compressedDataSection.getSectionSize(), SubstrateOptions.getPageSize());
    }

    /**
     * Walks all compilations in code order. Example: a method at offset 0 with 10 bytes of code
     * followed by one at offset 16 gets a span of 16; the last method's span is just its code
     * size.
     */
    private void initializeClusteredMethodCodeGapSizes() {
        methodSpanSize = new HashMap<>();
        List<Pair<HostedMethod, CompilationResult>> compilations = getOrderedCompilations();
        for (int i = 0; i < compilations.size(); ++i) {
            HostedMethod method = compilations.get(i).getLeft();
            int methodStart = method.getCodeAddressOffset();
            int codeInfoEnd = addOffset(methodStart, codeSizeFor(method));
            if (i + 1 < compilations.size()) {
                /* The span reaches up to the next method so that it also covers the gap before it. */
                codeInfoEnd = Math.max(codeInfoEnd, compilations.get(i + 1).getLeft().getCodeAddressOffset());
            }
            methodSpanSize.put(method, codeInfoEnd - methodStart);
        }
    }

    /**
     * With no compressed methods the clusters get no runtime offsets; hasCompressedCompilations
     * asserts that layoutCompilations has run.
     */
    private void initializeClustersRuntimeOffset() {
        if (!hasCompressedCompilations()) {
            return;
        }
        codeClusters.initializeRuntimeOffsets();
    }

    /**
     * compressCodeAndData, computeCompressedCodeRuntimeLayout and getCodeAreaSize assert on the
     * fields cleared here, so they must be called before purge; the decompressed layout and the
     * compressed data section are kept.
     */
    @Override
    public void purge() {
        super.purge();
        this.orderedRegularCompilations = null;
        this.orderedCompressedCompilations = null;
        this.codeClusters = null;
        this.methodSpanSize = null;
        this.referenceHandler.clear();
    }

    /**
     * Only regular compilations are patched here; compressed ones are patched into their own
     * buffer by prepareMethodsForCompression.
     */
    public void patchMethods(DebugContext debug, RelocatableBuffer codeBuffer, ObjectFile objectFile) {
        super.patchMethods(debug, codeBuffer, getOrderedRegularCompilations());
    }

    /**
     * Only regular compilations are written to the code buffer; compressed code reaches the image
     * only through compressCodeAndData.
     */
    public void writeCode(RelocatableBuffer buffer) {
        super.writeCode(buffer, getOrderedRegularCompilations());
    }

    /**
     * Symbols are provided only for regular compilations.
     */
    public List<Pair<HostedMethod, CompilationResult>> getCompilationsWithSymbols() {
        return getOrderedRegularCompilations();
    }

    public void layoutConstants() {
        // The constant layout needs every compilation's data section, which exists only once
        // compilation has finished.
        VMError.guarantee(BuildPhaseProvider.isCompileQueueFinished(), "Constant layout requires a finished compile queue.");
        List<Pair<HostedMethod, CompilationResult>> deterministicCompilations = getDeterministicCompilationUnitOrderForConstantLayout();
        assert verifyDataSectionOwnership(deterministicCompilations);
        collectConstants(deterministicCompilations, (method, compilation) -> {
            /*
             * Data of compressed methods goes into a separate data section that is compressed
             * together with their code; all other data goes into the regular data section.
             */
            DataSection destination = CodeCompressionMethodSelection.singleton().isCompressed(method) ? compressedDataSection : dataSection;
            destination.addAll(compilation.getDataSection());
        });
        // Both sections are closed only after every compilation has added its items.
        closeDataSection(dataSection);
        closeDataSection(compressedDataSection);
    }

    /**
     * Always returns true so that it can be called inside an assert; the map is therefore only
     * filled when assertions are enabled.
     */
    private static boolean verifyDataSectionOwnership(List<Pair<HostedMethod, CompilationResult>> compilations) {
        /*
         * Every data section item must belong to exactly one compilation, and data patches may
         * only refer to items of their own compilation.
         */
        Map<DataSectionReference, CompilationResult> owners = new IdentityHashMap<>();
        for (Pair<HostedMethod, CompilationResult> pair : compilations) {
            CompilationResult compilation = pair.getRight();
            for (DataSection.Data data : compilation.getDataSection()) {
                DataSectionReference reference = data.getReference();
                assert reference != null;
                // The put sits inside the assert; a non-null previous value means two compilations
                // share one data item.
                assert owners.put(reference, compilation) == null : "Data section item belongs to multiple compilations: " + compilation;
            }
        }
        // Routing of data is decided per compilation, so a patch that refers to another
        // compilation's item could point into the wrong section; this pass rejects such patches.
        for (Pair<HostedMethod, CompilationResult> pair : compilations) {
            CompilationResult compilation = pair.getRight();
            for (DataPatch patch : compilation.getDataPatches()) {
                if (patch.reference instanceof DataSectionReference reference) {
                    assert owners.get(reference) == compilation : "Data section patch refers outside its compilation: " + compilation;
                }
            }
        }
        return true;
    }

    /**
     * Constants embedded in compressed data are added to the same map, with the data-section
     * reason, so the image heap also accounts for objects referenced only from compressed data.
     */
    @Override
    public Map<Constant, Object> initAndGetEmbeddedConstants() {
        Map<Constant, Object> constants = super.initAndGetEmbeddedConstants();
        collectDataSectionConstants(compressedDataSection, constants, imageHeap.reasonSupport.dataSection());
        return constants;
    }

    /**
     * Registers the method with its span size rather than its code size, so the code info covers
     * the gap up to the next method; this needs layoutMethods to have run.
     */
    protected void encodeMethod(CodeInfoEncoder codeInfoEncoder, Pair<HostedMethod, CompilationResult> pair) {
        HostedMethod method = pair.getLeft();
        assert methodSpanSize != null : "Code-info sizes are not initialized.";
        Integer methodCodeSpan = methodSpanSize.get(method);
        assert methodCodeSpan != null : String.format("Code-info sizes are not initialized for %s", method.format("%H.%n(%p)"));
        codeInfoEncoder.addMethod(method, pair.getRight(), method.getCodeAddressOffset(), methodCodeSpan);
    }

    public CompressedBytes compressCodeAndData() {
        // Object constants are written as heap offsets, which exist only after the heap layout.
        assert BuildPhaseProvider.isHeapLayoutFinished() : "Preparing methods for compression requires image heap layout.";
        if (!hasCompressedCompilations()) {
            // With no compressed methods the result has no bytes, no cluster offsets and a data
            // offset of zero.
            return new CompressedBytes(new byte[0], new int[0], 0);
        }
        // The buffer covers the whole decompressed code-and-data range and uses the target
        // architecture's byte order.
        RelocatableBuffer buffer = new RelocatableBuffer(getDecompressedCodeAndDataLayout().totalDecompressedSize(), SubstrateTarget.getArchitecture().getByteOrder());
        prepareMethodsForCompression(buffer);
        return compressCodeAndData(buffer);
    }

    /**
     * Clusters are compressed one by one into consecutive streams, and each cluster's start is
     * recorded before its stream is written. Example: streams of 100 and 60 bytes give offsets [0,
     * 100] and a data offset of 160. The data block is compressed last, including its page
     * padding; if its padded size is zero, nothing is appended and the data offset equals the
     * total length.
     */
    private CompressedBytes compressCodeAndData(RelocatableBuffer buffer) {
        CodeClusters clusters = getCompressedCodeClusters();
        byte[] uncompressedBuffer = buffer.getBackingArray();
        CodeCompressor compressor = CodeCompressor.singleton();
        ByteArrayOutputStream compressedStreams = new ByteArrayOutputStream();
        int[] clusterCompressedOffsets = new int[clusters.getNumberOfClusters()];
        for (int i = 0; i < clusters.getNumberOfClusters(); i++) {
            CodeClusters.Cluster cluster = clusters.get(i);
            clusterCompressedOffsets[i] = compressedStreams.size();
            compressedStreams.writeBytes(compressor.compress(uncompressedBuffer, cluster.getRuntimeOffset(), cluster.getRuntimeSize()));
        }
        int compressedDataOffset = compressedStreams.size();
        DecompressedCodeAndDataLayout layout = getDecompressedCodeAndDataLayout();
        int decompressedDataSizeWithPadding = layout.pageAlignedDecompressedDataSize();
        if (decompressedDataSizeWithPadding != 0) {
            compressedStreams.writeBytes(compressor.compress(uncompressedBuffer, getDecompressedCodeAndDataLayout().runtimeDecompressedDataOffset(), decompressedDataSizeWithPadding));
        }
        return new CompressedBytes(compressedStreams.toByteArray(), clusterCompressedOffsets, compressedDataOffset);
    }

    /**
     * Available only after layoutMethods has created the layout.
     */
    DecompressedCodeAndDataLayout getDecompressedCodeAndDataLayout() {
        assert decompressedCodeAndDataLayout != null;
        return decompressedCodeAndDataLayout;
    }

    /**
     * Computes, for every compressed-code cluster, the GOT entries and the runtime code offsets of
     * its methods.
     */
    CodeCompressionSupport.CompressedCodeRuntimeLayout computeCompressedCodeRuntimeLayout(GOTEntryAllocator gotEntryAllocator) {
        assert codeClusters != null : "Compressed-code clusters are only available after code layout.";
        int clusterCount = codeClusters.getNumberOfClusters();
        // The page size is used only by the alignment assertions below.
        int pageSize = SubstrateOptions.getPageSize();
        int[][] clusterMethodGOTEntries = new int[clusterCount][];
        int[][] clusterMethodRuntimeOffsets = new int[clusterCount][];
        for (int clusterIndex = 0; clusterIndex < clusterCount; clusterIndex++) {
            CodeClusters.Cluster cluster = codeClusters.get(clusterIndex);
            assert cluster.hasRuntimeLayout() : "Compressed-code cluster runtime layout was not initialized.";
            assert !cluster.getMethods().isEmpty() : "Compressed-code cluster must contain at least one method";
            /*
             * Both arrays are indexed by the position of the method in cluster.getMethods(), so
             * they are filled in the same iteration.
             */
            int methodCount = cluster.getMethods().size();
            int runtimeOffset = cluster.getRuntimeOffset();
            int runtimeSize = cluster.getRuntimeSize();
            assert runtimeOffset % pageSize == 0 : "Compressed-code cluster runtime offset must be page-aligned";
            assert runtimeSize > 0 && runtimeSize % pageSize == 0 : "Compressed-code cluster runtime size must be a positive page multiple";
            clusterMethodGOTEntries[clusterIndex] = new int[methodCount];
            clusterMethodRuntimeOffsets[clusterIndex] = new int[methodCount];
            int methodIndex = 0;
            for (Pair<HostedMethod, CompilationResult> compressedCompilation : cluster.getMethods()) {
                HostedMethod method = compressedCompilation.getLeft();
                int gotEntry = gotEntryAllocator.getMethodGOTEntry(method);
                // Converts the method's build-time code address offset into its offset in the
                // decompressed code buffer.
                int methodRuntimeOffset = codeClusters.toRuntimeCodeOffset(method.getCodeAddressOffset());
                assert methodRuntimeOffset >= runtimeOffset && methodRuntimeOffset < runtimeOffset + runtimeSize : method.format("%H.%n(%p)");
                assert methodIndex != 0 || methodRuntimeOffset == runtimeOffset : "First compressed method must start at the cluster runtime offset.";
                clusterMethodGOTEntries[clusterIndex][methodIndex] = gotEntry;
                clusterMethodRuntimeOffsets[clusterIndex][methodIndex] = methodRuntimeOffset;
                methodIndex++;
            }
            assert methodIndex == methodCount : "Compressed method runtime layout count mismatch.";
        }
        // The runtime layout also carries the full GOT length and the decompressed code buffer
        // size.
        return CodeCompressionSupport.CompressedCodeRuntimeLayout.create(gotEntryAllocator.getGOT().length,
                codeClusters.getRuntimeDecompressedCodeBufferSize(),
                clusterMethodGOTEntries,
                clusterMethodRuntimeOffsets);
    }

    /**
     * Data-section references from compressed methods are patched against the decompressed data.
     * Every other patch goes first to the reference handler, which returns true when it has
     * handled it, and otherwise to the superclass.
     */
    @Override
    protected void processDataPatch(RelocatableBuffer codeBuffer, HostedMethod method, CompilationResult compilation, DataPatch dataPatch, HostedPatcher patcher) {
        if (CodeCompressionMethodSelection.singleton().isCompressed(method) && dataPatch.reference instanceof DataSectionReference reference) {
            patchCompressedDataSectionReference(method, compilation, dataPatch, reference, patcher);
        } else if (!referenceHandler.processDataPatch(compilation, dataPatch, patcher)) {
            super.processDataPatch(codeBuffer, method, compilation, dataPatch, patcher);
        }
    }

    /**
     * The displacement is taken between runtime offsets, computed in long and then narrowed to
     * int. Example: a data offset of 4096, a reference offset of 24, a method runtime offset of
     * 512 and a pcOffset of 10 give a target of 4120, a patch site of 522 and a displacement of
     * 3598.
     */
    private void patchCompressedDataSectionReference(HostedMethod method, CompilationResult compilation, DataPatch dataPatch, DataSectionReference reference, HostedPatcher patcher) {
        int methodRuntimeOffset = codeClusters.toRuntimeCodeOffset(method.getCodeAddressOffset());
        /*
         * The data of compressed compilations lives in the compressed data section. The reference
         * therefore patches the data copy in the decompressed code-and-data range instead of the
         * regular data section.
         */
        long targetOffset = (long) getDecompressedCodeAndDataLayout().runtimeDecompressedDataOffset() + reference.getOffset();
        long patchSiteOffset = (long) methodRuntimeOffset + dataPatch.pcOffset;
        long displacement = targetOffset - patchSiteOffset;
        // A reference offset at or beyond the unpadded compressed data size fails the build with
        // the method and both sizes in the message.
        VMError.guarantee(reference.getOffset() >= 0 && reference.getOffset() < getDecompressedCodeAndDataLayout().decompressedDataSize(),
                        "Compressed data reference is outside the shared data: method=%s referenceOffset=%,d dataSize=%,d",
                        method.format("%H.%n(%p)"),
                        reference.getOffset(),
                        getDecompressedCodeAndDataLayout().decompressedDataSize());
        patcher.patch(methodRuntimeOffset, (int) displacement, compilation.getTargetCode());
    }

    /**
     * Patches the compressed methods and writes their code and data into the given buffer.
     */
    private void prepareMethodsForCompression(RelocatableBuffer codeBuffer) {
        List<Pair<HostedMethod, CompilationResult>> compressedCompilations = getOrderedCompressedCompilations();

        // The compressed compilations are patched in their own order before the builder copies
        // their code into the cluster ranges of the buffer.
        patchMethods(DebugContext.forCurrentThread(), codeBuffer, compressedCompilations);
        compressedCodeBufferBuilder.build(codeBuffer, codeClusters);

        // The data section is written starting at the decompressed data offset, so it sits where
        // patchCompressedDataSectionReference expects it.
        codeBuffer.getByteBuffer().position(getDecompressedCodeAndDataLayout().runtimeDecompressedDataOffset());
        // Each embedded VM constant in the data is written through patchEmbeddedConstant at its
        // buffer position.
        compressedDataSection.buildDataSection(codeBuffer.getByteBuffer(), (position, constant) -> patchEmbeddedConstant(codeBuffer, position, constant));
    }

    /**
     * Must come after compressCodeAndData, initAndGetEmbeddedConstants and any hasObjectData call,
     * all of which read the section.
     */
    void releaseCompressedDataSection() {
        compressedDataSection = null;
    }

    /**
     * TLAB object headers are written directly. Any other constant must be a compressed object
     * reference, and the encoding must have a base, because the value written is the object's heap
     * offset encoded relative to that base.
     */
    private void patchEmbeddedConstant(RelocatableBuffer codeBuffer, int position, VMConstant constant) {
        if (constant instanceof TLABObjectHeaderConstant objectHeaderConstant) {
            writeTLABObjectHeader(codeBuffer, position, objectHeaderConstant);
            return;
        }
        VMError.guarantee(constant instanceof JavaConstant, "Unsupported embedded constant in compressed data: %s", constant);
        JavaConstant javaConstant = (JavaConstant) constant;
        VMError.guarantee(javaConstant.getJavaKind() == JavaKind.Object && javaConstant instanceof CompressibleConstant compressible && compressible.isCompressed(),
                        "Compressed data must contain a compressed object reference: %s", javaConstant);
        VMError.guarantee(compressEncoding.hasBase(), "Compressed compilation data requires heap-relative object references.");
        long heapOffset = imageHeap.getConstantInfo(javaConstant).getOffset();
        NativeImageHeapWriter.writeHeapRelativeReference(codeBuffer, position, heapOffset, compressEncoding);
    }

    /**
     * Records the relocations that the reference handler collected while patching data.
     */
    void markRelocationsForCompressedCode(NativeImage image) {
        referenceHandler.markRelocations(image);
    }

    @Override
    public int getCodeAreaSize() {
        // With no compressed methods the superclass size applies unchanged.
        if (!hasCompressedCompilations()) {
            return super.getCodeAreaSize();
        }
        List<Pair<HostedMethod, CompilationResult>> compressedCompilations = getOrderedCompressedCompilations();
        // Compressed methods follow the regular ones, so the first compressed method's offset is
        // where the regular code area ends.
        return compressedCompilations.getFirst().getLeft().getCodeAddressOffset();
    }

    /**
     * Only the regular compilations at the beginning of the code area are included here, the
     * compilations inside the decompressed code buffer are not included.
     */
    int getRegularCompilationsCount() {
        assert orderedRegularCompilations != null : "Ordered regular compilations are only available after code layout.";
        return orderedRegularCompilations.size();
    }

    /**
     * Counts only the regular compilations, the same value as getRegularCompilationsCount.
     */
    public int getCodeAreaCompilationCount() {
        return getRegularCompilationsCount();
    }

    List<Pair<HostedMethod, CompilationResult>> getOrderedCompressedCompilations() {
        assert orderedCompressedCompilations != null : "Ordered compressed compilations are only available after code layout.";
        return orderedCompressedCompilations;
    }

    boolean hasCompressedCompilations() {
        assert orderedCompressedCompilations != null : "Ordered compressed compilations are only available after code layout.";
        return !orderedCompressedCompilations.isEmpty();
    }

    public CodeClusters getCompressedCodeClusters() {
        assert codeClusters != null : "Compressed-code clusters are only available after code layout.";
        return codeClusters;
    }

    /**
     * Returns the index of the cluster that holds the given compressed method.
     */
    public int getCompressedMethodClusterIndex(HostedMethod method) {
        assert codeClusters != null : "Compressed-code clusters are only available after code layout.";
        return codeClusters.getClusterIndex(method);
    }

    private List<Pair<HostedMethod, CompilationResult>> getOrderedRegularCompilations() {
        assert orderedRegularCompilations != null : "Ordered regular compilations are only available after code layout.";
        return orderedRegularCompilations;
    }

    /**
     * Always returns true for use inside an assert; the assertion fails with a single message
     * listing every direct call found.
     */
    private static boolean verifyCompressedCompilations(Map<HostedMethod, CompilationResult> compressedCompilationsMap) {
        StringBuilder violations = getViolations(compressedCompilationsMap);
        assert violations.isEmpty() : String.format("Compressed methods must not contain direct calls:%n%s", violations);
        return true;
    }

    /**
     * Appends one line per direct call infopoint in any compressed method, naming the caller and
     * the target; an empty result means there are none.
     */
    private static StringBuilder getViolations(Map<HostedMethod, CompilationResult> compressedCompilationsMap) {
        StringBuilder violations = new StringBuilder();
        for (Map.Entry<HostedMethod, CompilationResult> entry : compressedCompilationsMap.entrySet()) {
            HostedMethod caller = entry.getKey();
            CompilationResult compilation = entry.getValue();
            for (Infopoint infopoint : compilation.getInfopoints()) {
                if (infopoint instanceof Call call && call.direct) {
                   assert call.target != null;
                   SharedMethod target = (SharedMethod) call.target;
                   violations.append(String.format("Direct call in compressed method: %s -> %s%n", caller.format("%H.%n(%p)"), target.format("%H.%n(%p)")));
                }
            }
        }
        return violations;
    }
}
