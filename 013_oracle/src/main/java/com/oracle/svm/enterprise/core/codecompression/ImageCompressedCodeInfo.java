package com.oracle.svm.enterprise.core.codecompression;

import com.oracle.svm.core.code.CodeInfoAccess;
import com.oracle.svm.core.code.CodeInfoImpl;
import com.oracle.svm.core.code.CodeInfoTable;
import com.oracle.svm.core.code.ImageCodeInfo;
import com.oracle.svm.guest.staging.core.code.CodeInfo;
import com.oracle.svm.shared.Uninterruptible;

import org.graalvm.nativeimage.c.function.CodePointer;
import org.graalvm.word.UnsignedWord;
import org.graalvm.word.impl.Word;

public class ImageCompressedCodeInfo extends ImageCodeInfo {
    /**
     * Prepares the code info of the compressed code, links it into the image code info list right
     * after the first image code info, and points it at the run-time code buffer.
     */
    @Uninterruptible(reason = "Must be fully uninterruptible.")
    static void prepareCompressedCodeInfo(CodePointer runtimeCodeBuffer) {
        CodeCompressionSupport codeCompressionSupport = CodeCompressionSupport.singleton();

        UnsignedWord runtimeCodeBufferSize = Word.unsigned(codeCompressionSupport.getRuntimeDecompressedCodeBufferSize());

        /* Update the per-buffer information. */
        CodeInfo firstImageCodeInfo = CodeInfoTable.getFirstImageCodeInfo();
        // The old successor is read before the first entry's link is overwritten, so the
        // compressed entry can be inserted between them.
        CodeInfo nextImageCodeInfo = CodeInfoAccess.getNextImageCodeInfo(firstImageCodeInfo);
        CodeInfoImpl compressedCodeInfo = codeCompressionSupport.getCompressedImageCodeInfoStorage().getCodeInfo();
        prepareCodeInfo0(codeCompressionSupport.getCompressedImageCodeInfo(), compressedCodeInfo, nextImageCodeInfo);

        /* Thread it into the shared buffer list. */
        CodeInfoAccess.setNextImageCodeInfo(firstImageCodeInfo, compressedCodeInfo);

        CodeInfoAccess.setCodeStart(compressedCodeInfo, runtimeCodeBuffer);
        // The size covers only the code part of the buffer, not the data region placed after it.
        CodeInfoAccess.setCodeSize(compressedCodeInfo, runtimeCodeBufferSize);
    }
}
