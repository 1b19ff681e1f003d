/*
 * Build-time feature that carries code compression through the image build phases.
 * afterRegistration rejects unsupported configurations and installs the shared support objects and
 * the PLT/GOT resolution support. afterAnalysis chooses a candidate selector, beforeCompilation
 * fixes the candidate set, and afterCompilation wires the compressed code info to the regular code
 * info's tables and chooses which GOT entries are set directly. beforeHeapLayout computes the
 * runtime layout, afterHeapLayout compresses code and data, and beforeImageWrite marks relocations
 * and can write a report. The fields pass state from one phase to the next, so each phase relies
 * on the earlier ones having run.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.code.CodeInfoTable;
import com.oracle.svm.core.code.ImageCodeInfo;
import com.oracle.svm.core.feature.InternalFeature;
import com.oracle.svm.core.imagelayer.ImageLayerBuildingSupport;
import com.oracle.svm.core.util.UserError;
import com.oracle.svm.enterprise.core.SubstrateEnterpriseOptions;
import com.oracle.svm.enterprise.core.codecompression.CodeCompressionOptions;
import com.oracle.svm.enterprise.core.codecompression.CodeCompressionSupport;
import com.oracle.svm.enterprise.core.codecompression.CompressedBytes;
import com.oracle.svm.enterprise.core.codecompression.ImageCompressedCodeInfo;
import com.oracle.svm.enterprise.core.codecompression.ImageCompressedCodeInfoStorage;
import com.oracle.svm.enterprise.hosted.pgo.features.PGOFeature;
import com.oracle.svm.hosted.FeatureImpl;
import com.oracle.svm.hosted.c.CGlobalDataFeature;
import com.oracle.svm.hosted.image.NativeImage;
import com.oracle.svm.hosted.meta.HostedMethod;
import com.oracle.svm.hosted.pltgot.GOTEntryAllocator;
import com.oracle.svm.hosted.pltgot.HostedPLTGOTConfiguration;
import com.oracle.svm.hosted.pltgot.PLTGOTFeature;
import com.oracle.svm.jvmci.shared.meta.SharedMethod;
import com.oracle.svm.shared.feature.AutomaticallyRegisteredFeature;
import com.oracle.svm.shared.option.SubstrateOptionsParser;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;

import java.util.List;
import java.util.Set;

import jdk.graal.compiler.code.CompilationResult;

import org.graalvm.collections.Pair;
import org.graalvm.nativeimage.ImageInfo;
import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.hosted.Feature;
import org.graalvm.word.impl.Word;

@AutomaticallyRegisteredFeature
@SingletonTraits(access = BuiltinTraits.BuildtimeAccessOnly.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class)
public class CodeCompressionFeature implements InternalFeature {
    private CodeCompressionSupport codeCompressionSupport;
    private CodeCompressionMethodSelection methodSelection;
    private CodeCompressionAddressResolverSupport addressResolverSupport;

    private ImageCompressedCodeInfo compressedCodeImageCodeInfo;
    /**
     * Set in afterCompilation through a cast, so the build's code cache must be a
     * LIRNativeImageCodeCacheWithCompression. beforeHeapLayout, afterHeapLayout and
     * beforeImageWrite dereference it without checking.
     */
    private LIRNativeImageCodeCacheWithCompression codeCache;

    private CompressedBytes compressedBytes;

    public boolean isInConfiguration(Feature.IsInConfigurationAccess access) {
        return CodeCompressionOptions.isCodeCompressionEnabled();
    }

    @Override
    public List<Class<? extends Feature>> getRequiredFeatures() {
        return List.of(PLTGOTFeature.class, CGlobalDataFeature.class, PGOFeature.class);
    }

    @Override
    public void afterRegistration(Feature.AfterRegistrationAccess access) {
        // Each guarantee stops the build with a user error naming the enabling option: the
        // platform must be supported, no layered build, an executable image, the LIR backend, and
        // protection keys turned off.
        UserError.guarantee(CodeCompressionOptions.isPlatformSupported(), "%s is currently not supported on %s platform.",
                        SubstrateOptionsParser.commandArgument(CodeCompressionOptions.ConcealedOptions.EnableCodeCompression, "+"), ImageSingletons.lookup(Platform.class).getOS());
        UserError.guarantee(!ImageLayerBuildingSupport.buildingImageLayer(),
                        "%s is currently not supported with Layers. Please build a single layer image to use code compression.",
                        SubstrateOptionsParser.commandArgument(CodeCompressionOptions.ConcealedOptions.EnableCodeCompression, "+"));
        UserError.guarantee(ImageInfo.isExecutable(), "Code compression currently only supports executables.");
        UserError.guarantee(!SubstrateOptions.useLLVMBackend(), "%s is currently not supported with the LLVM backend, please use %s.",
                        SubstrateOptionsParser.commandArgument(CodeCompressionOptions.ConcealedOptions.EnableCodeCompression, "+"),
                        SubstrateOptionsParser.commandArgument(SubstrateOptions.CompilerBackend, "lir"));
        UserError.guarantee(!SubstrateEnterpriseOptions.ProtectionKeys.getValue(), "%s is currently not supported with %s.",
                        SubstrateOptionsParser.commandArgument(CodeCompressionOptions.ConcealedOptions.EnableCodeCompression, "+"),
                        SubstrateOptionsParser.commandArgument(SubstrateEnterpriseOptions.ProtectionKeys, "+"));

        // The support and the method selection are registered as image singletons. The same
        // selection object is handed to the address resolver support, so PLT/GOT decisions read
        // the candidate set that beforeCompilation fills.
        compressedCodeImageCodeInfo = new ImageCompressedCodeInfo();
        codeCompressionSupport = new CodeCompressionSupport(compressedCodeImageCodeInfo);
        methodSelection = new CodeCompressionMethodSelection();
        ImageSingletons.add(CodeCompressionSupport.class, codeCompressionSupport);
        ImageSingletons.add(CodeCompressionMethodSelection.class, methodSelection);

        addressResolverSupport = new CodeCompressionAddressResolverSupport(methodSelection);
        HostedPLTGOTConfiguration.singleton().initializeMethodAddressResolutionSupport(addressResolverSupport);
    }

    @Override
    public void duringSetup(Feature.DuringSetupAccess access) {
        ImageSingletons.add(ImageCompressedCodeInfoStorage.class, new ImageCompressedCodeInfoStorage());
    }

    @Override
    public void afterAnalysis(Feature.AfterAnalysisAccess access) {
        // Installs a default only when no selector is registered yet: with PGO, a selector using
        // the configured call-count threshold; otherwise one covering all hosted methods.
        if (!ImageSingletons.contains(CompressionCandidatesSelector.class)) {
            CompressionCandidatesSelector selector;
            if (PGOFeature.isPGOEnabled()) {
                selector = new PGOMethodCompressionCandidatesSelector(CodeCompressionOptions.getCallCountThreshold());
            } else {
                selector = new AllHostedMethodsCompressionCandidatesSelector();
            }
            ImageSingletons.add(CompressionCandidatesSelector.class, selector);
        }
    }

    @Override
    public void beforeCompilation(Feature.BeforeCompilationAccess access) {
        FeatureImpl.BeforeCompilationAccessImpl accessImpl = (FeatureImpl.BeforeCompilationAccessImpl) access;
        CompressionCandidatesSelector selector = CompressionCandidatesSelector.singleton();
        Set<HostedMethod> compressionCandidates = selector.selectCandidates(accessImpl.getMetaAccess());
        // The candidate set is fixed before any method is compiled.
        methodSelection.initializeCandidates(compressionCandidates);
    }

    @Override
    public void afterCompilation(Feature.AfterCompilationAccess access) {
        FeatureImpl.AfterCompilationAccessImpl accessImpl = (FeatureImpl.AfterCompilationAccessImpl) access;
        codeCache = (LIRNativeImageCodeCacheWithCompression) accessImpl.getCodeCache();

        // When no method was compressed, the compressed code info is left unconfigured and is not
        // registered.
        if (codeCache.hasCompressedCompilations()) {

            // Set the start offset of the compressed code and share the data tables of the
            // non-compressed code info object.
            List<Pair<HostedMethod, CompilationResult>> compressedOrderedCompilations = codeCache.getOrderedCompressedCompilations();
            ImageCodeInfo.HostedImageCodeInfo hCompressedInfo = compressedCodeImageCodeInfo.getHostedImageCodeInfo();
            ImageCodeInfo.HostedImageCodeInfo hRegularInfo = CodeInfoTable.getCurrentLayerImageCodeCache().getHostedImageCodeInfo();
            HostedMethod firstCompressedMethod = compressedOrderedCompilations.getFirst().getLeft();
            // Instruction pointers in compressed code are measured from the first compressed
            // method's code address offset.
            hCompressedInfo.setRelativeIPOffset(Word.unsigned(firstCompressedMethod.getCodeAddressOffset()));
            // Copies references to every table and count of the regular code info, so both code
            // info objects read the same metadata instead of separate copies.
            hCompressedInfo.setCodeInfoIndex(hRegularInfo.getCodeInfoIndex());
            hCompressedInfo.setCodeInfoEncodings(hRegularInfo.getCodeInfoEncodings());
            hCompressedInfo.setCodeInfoIndexEntriesPerBlock(hRegularInfo.getCodeInfoIndexEntriesPerBlock());
            hCompressedInfo.setCodeInfoDefaultFrameInfoIndexes(hRegularInfo.getCodeInfoDefaultFrameInfoIndexes());
            hCompressedInfo.setStackReferenceMapEncoding(hRegularInfo.getStackReferenceMapEncoding());
            hCompressedInfo.setFrameInfoEncodings(hRegularInfo.getFrameInfoEncodings());
            hCompressedInfo.setObjectConstants(hRegularInfo.getObjectConstants());
            hCompressedInfo.setClasses(hRegularInfo.getClasses());
            hCompressedInfo.setMemberNames(hRegularInfo.getMemberNames());
            hCompressedInfo.setOtherStrings(hRegularInfo.getOtherStrings());
            hCompressedInfo.setMethodTable(hRegularInfo.getMethodTable());
            hCompressedInfo.setMethodTableFirstId(hRegularInfo.getMethodTableFirstId());
            hCompressedInfo.setMethodCount(hRegularInfo.getMethodCount());

            // Registered only after all of its fields have been set.
            compressedCodeImageCodeInfo.registerAsImmutable(accessImpl);
        }

        // Runs whether or not anything was compressed: regular methods that are reached through
        // the GOT are resolved directly.
        SharedMethod[] got = HostedPLTGOTConfiguration.singleton().getGOTEntryAllocator().getGOT();
        Set<SharedMethod> resolveDirectly = methodSelection.getRegularMethodsCalledThroughGOT(got);
        /* define which methods should be resolved directly */
        PLTGOTFeature.singleton().markForDirectGOTInitialization(resolveDirectly);
    }

    @Override
    public void beforeHeapLayout(Feature.BeforeHeapLayoutAccess access) {
        GOTEntryAllocator gotEntryAllocator = HostedPLTGOTConfiguration.singleton().getGOTEntryAllocator();
        // The runtime layout depends on the GOT entry allocator and is handed to the support
        // before the heap is laid out.
        codeCompressionSupport.initialize(codeCache.computeCompressedCodeRuntimeLayout(gotEntryAllocator));
    }

    @Override
    public void afterHeapLayout(Feature.AfterHeapLayoutAccess access) {
        assert compressedBytes == null;

        FeatureImpl.AfterHeapLayoutAccessImpl accessImpl = (FeatureImpl.AfterHeapLayoutAccessImpl) access;
        // Compression must come before the compressed data section is released.
        compressedBytes = codeCache.compressCodeAndData();
        codeCache.releaseCompressedDataSection();

        // Gives the bytes to the address resolver support, whose augmentImage needs them when the
        // image is written.
        addressResolverSupport.setCompressedBytes(compressedBytes);

        // Metadata is completed with the decompressed layout, the compressed bytes and the
        // laid-out heap.
        codeCompressionSupport.finalizeMetadata(codeCache.getDecompressedCodeAndDataLayout(), compressedBytes, accessImpl.getHeap());
    }

    @Override
    public void beforeImageWrite(BeforeImageWriteAccess access) {
        FeatureImpl.BeforeImageWriteAccessImpl accessImpl = (FeatureImpl.BeforeImageWriteAccessImpl) access;
        codeCache.markRelocationsForCompressedCode((NativeImage) accessImpl.getImage());

        if (CodeCompressionOptions.isCodeCompressionReportEnabled()) {
            // The report is written only when the report option is on, and it uses the bytes
            // produced in afterHeapLayout.
            CodeCompressionReportGenerator.report(codeCache, codeCompressionSupport, compressedBytes);
        }
    }
}
