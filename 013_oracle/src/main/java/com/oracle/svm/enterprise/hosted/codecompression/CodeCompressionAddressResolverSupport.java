/*
 * Connects code compression to PLT/GOT call resolution and to image writing. A call goes through
 * the PLT/GOT when the caller or the callee is a compression candidate in the shared method
 * selection, and the runtime resolver is a CompressedCodeAddressResolver. setCompressedBytes must
 * be called exactly once before augmentImage, which records compression metrics and writes the
 * bytes into their own page-aligned progbits section with begin and end symbols.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.objectfile.BasicProgbitsSectionImpl;
import com.oracle.objectfile.ObjectFile;
import com.oracle.objectfile.SectionName;
import com.oracle.svm.core.SubstrateOptions;
import com.oracle.svm.core.SubstrateTarget;
import com.oracle.svm.core.pltgot.MethodAddressResolver;
import com.oracle.svm.enterprise.core.codecompression.CodeCompressionSupport;
import com.oracle.svm.enterprise.core.codecompression.CompressedBytes;
import com.oracle.svm.enterprise.core.codecompression.CompressedCodeAddressResolver;
import com.oracle.svm.hosted.ProgressReporter;
import com.oracle.svm.hosted.image.AbstractImage;
import com.oracle.svm.hosted.pltgot.MethodAddressResolutionSupport;
import com.oracle.svm.jvmci.shared.meta.SharedMethod;

class CodeCompressionAddressResolverSupport implements MethodAddressResolutionSupport {
    private final CodeCompressionMethodSelection methodSelection;
    /**
     * Stays null until setCompressedBytes runs; augmentImage asserts that it has been set.
     */
    private CompressedBytes compressedBytes;

    CodeCompressionAddressResolverSupport(CodeCompressionMethodSelection methodSelection) {
        this.methodSelection = methodSelection;
    }

    @Override
    public boolean shouldCallViaPLTGOT(SharedMethod caller, SharedMethod callee) {
        // A compression candidate on either side of a call is enough to route the call through the
        // PLT/GOT, even when the other side is a regular method.
        return methodSelection.isCompressionCandidate(caller) || methodSelection.isCompressionCandidate(callee);
    }

    @Override
    public boolean shouldCallViaPLTGOT(SharedMethod callee) {
        return methodSelection.isCompressionCandidate(callee);
    }

    @Override
    public void augmentImage(AbstractImage abstractImage) {
        assert compressedBytes != null;

        ObjectFile imageObjectFile = abstractImage.getObjectFile();

        byte[] bytes = compressedBytes.bytes();
        CodeCompressionImageMetrics.from(compressedBytes, CodeCompressionSupport.singleton()).record(ProgressReporter.singleton());
        BasicProgbitsSectionImpl compressedCodeBufferImpl = new BasicProgbitsSectionImpl(bytes);
        SectionName svmCompressedCodeSectionName = new SectionName.ProgbitsSectionName("svm_zcode");
        // The section is aligned to the object file's page size, and its format-specific name
        // comes from the svm_zcode progbits name.
        ObjectFile.Section compressedCodeSection = imageObjectFile.newProgbitsSection(
                        svmCompressedCodeSectionName.getFormatDependentName(imageObjectFile.getFormat()),
                        imageObjectFile.getPageSize(), false, false, compressedCodeBufferImpl);

        // Defines a symbol with the section's own name at offset 0, with size 0.
        imageObjectFile.createDefinedSymbol(compressedCodeSection.getName(), compressedCodeSection, 0, 0, false, false, false);

        final int wordSize = SubstrateTarget.getWordSize();
        final boolean internalSymbolsAreGlobal = SubstrateOptions.InternalSymbolsAreGlobal.getValue();
        /* Compressed code start and end symbols. */
        imageObjectFile.createDefinedSymbol("svm_zcode_begin", compressedCodeSection, 0, wordSize, false, internalSymbolsAreGlobal, internalSymbolsAreGlobal);
        imageObjectFile.createDefinedSymbol("svm_zcode_end", compressedCodeSection, bytes.length, wordSize, false, internalSymbolsAreGlobal, internalSymbolsAreGlobal);
    }

    /**
     * Single assignment: a second call fails the assertion.
     */
    void setCompressedBytes(CompressedBytes compressedBytes) {
        assert this.compressedBytes == null;
        this.compressedBytes = compressedBytes;
    }

    @Override
    public MethodAddressResolver createMethodAddressResolver() {
        return new CompressedCodeAddressResolver();
    }
}
