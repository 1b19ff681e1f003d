/*
 * Extends the G1 feature so that a build using G1 aborts once AuxiliaryImageBuilder becomes
 * reachable during analysis.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.g1.hosted.G1Feature;
import com.oracle.svm.core.util.UserError;
import com.oracle.svm.enterprise.core.auximage.AuxiliaryImageBuilder;
import com.oracle.svm.shared.feature.AutomaticallyRegisteredFeature;

import org.graalvm.nativeimage.hosted.Feature;

@AutomaticallyRegisteredFeature
final class EnterpriseG1Feature extends G1Feature {

    @Override
    public void beforeAnalysis(Feature.BeforeAnalysisAccess access) {
        // The base G1 setup runs before the handler is registered.
        super.beforeAnalysis(access);

        /* Aux images and G1GC are mutually exclusive. */
        access.registerReachabilityHandler(duringAnalysisAccess -> {
            // Fires only if AuxiliaryImageBuilder is reached; the user error ends the image build.
            throw UserError.abort("The G1 garbage collector ('--gc=G1') does not support auxiliary images.");
        }, AuxiliaryImageBuilder.class);
    }
}
