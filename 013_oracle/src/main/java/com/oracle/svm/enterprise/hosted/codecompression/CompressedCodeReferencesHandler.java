/*
 * Handles data patches that point into C global data while compressed code is built. It writes -1
 * placeholders for every `CGlobalDataIndirectReference` and records the entries that are symbol
 * references. `markRelocations` later adds one symbol relocation per recorded entry. `clear`
 * empties the record.
 */
package com.oracle.svm.enterprise.hosted.codecompression;

import com.oracle.svm.core.graal.code.CGlobalDataIndirectReference;
import com.oracle.svm.core.graal.code.CGlobalDataInfo;
import com.oracle.svm.hosted.code.HostedPatcher;
import com.oracle.svm.hosted.image.NativeImage;

import java.util.HashSet;
import java.util.Set;

import jdk.graal.compiler.code.CompilationResult;
import jdk.vm.ci.code.site.DataPatch;

final class CompressedCodeReferencesHandler {

    /**
     * As a set, this holds each data info once, however many patches refer to it.
     */
    private final Set<CGlobalDataInfo> symbolReferencesInCompressedCode = new HashSet<>();

    /**
     * Returns true when the patch was handled here and false to leave it to the caller.
     */
    boolean processDataPatch(CompilationResult compilation, DataPatch dataPatch, HostedPatcher patcher) {
        if (dataPatch.reference instanceof CGlobalDataIndirectReference ref) {
            if (ref.getDataInfo().isSymbolReference()) {
                /* The relocations for these are marked later in markRelocations. */
                symbolReferencesInCompressedCode.add(ref.getDataInfo());
            }
            /* Patch with placeholder values. */
            patcher.patch(-1, -1, compilation.getTargetCode());
            return true;
        }
        return false;
    }

    void markRelocations(NativeImage image) {
        for (CGlobalDataInfo dataInfo : symbolReferencesInCompressedCode) {
            assert dataInfo.isSymbolReference();
            image.markCGlobalDataSymbolReferenceRelocation(dataInfo.getOffset(), dataInfo.getData().symbolName);
        }
    }

    void clear() {
        symbolReferencesInCompressedCode.clear();
    }
}
