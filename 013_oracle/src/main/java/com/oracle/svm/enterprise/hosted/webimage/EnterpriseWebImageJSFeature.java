/*
 * Registers the enterprise compiler factories for WebImage builds that target JavaScript, so
 * enterprise code that looks them up in ImageSingletons gets JS-specific versions. When the
 * feature registers, it adds three singletons: a backend factory, a suites creator and a
 * lowering-provider factory. The backend factory builds the JS backend from the providers it is
 * handed, and the lowering factory passes its input through unchanged.
 */
package com.oracle.svm.enterprise.hosted.webimage;

import com.oracle.svm.core.feature.InternalFeature;
import com.oracle.svm.core.graal.code.SubstrateBackend;
import com.oracle.svm.core.graal.meta.SubstrateLoweringProvider;
import com.oracle.svm.enterprise.core.EnterpriseSubstrateBackendFactory;
import com.oracle.svm.enterprise.core.graal.code.EnterpriseSubstrateLoweringProviderFactory;
import com.oracle.svm.enterprise.core.graal.code.EnterpriseSubstrateSuitesCreator;
import com.oracle.svm.enterprise.hosted.webimage.codegen.EnterpriseWebImageJSBackend;
import com.oracle.svm.enterprise.hosted.webimage.codegen.phase.EnterpriseWebImageJSSuitesCreator;
import com.oracle.svm.shared.feature.AutomaticallyRegisteredFeature;
import com.oracle.svm.shared.singletons.traits.BuiltinTraits;
import com.oracle.svm.shared.singletons.traits.SingletonTraits;
import com.oracle.svm.webimage.platform.WebImageJSPlatform;

import jdk.graal.compiler.phases.util.Providers;
import jdk.graal.compiler.replacements.DefaultJavaLoweringProvider;

import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.Platforms;
import org.graalvm.nativeimage.hosted.Feature;

/**
 * Enterprise features for WebImage when targeting JS.
 */
@AutomaticallyRegisteredFeature
@Platforms(WebImageJSPlatform.class)
public class EnterpriseWebImageJSFeature implements InternalFeature {
    @Override
    public void afterRegistration(Feature.AfterRegistrationAccess access) {
        // Each key class can hold only one ImageSingletons entry, so these registrations decide
        // which implementation the enterprise code sees for this platform.
        ImageSingletons.add(EnterpriseSubstrateBackendFactory.class, new WebImageEnterpriseSubstrateBackendFactory());
        // The JS suites creator is wrapped, so the shared WebImage suites creator is the one
        // registered, with the JS creator passed to it.
        ImageSingletons.add(EnterpriseSubstrateSuitesCreator.class, new EnterpriseWebImageSuitesCreator(new EnterpriseWebImageJSSuitesCreator()));
        ImageSingletons.add(EnterpriseSubstrateLoweringProviderFactory.class, new WebImageEnterpriseSubstrateLoweringProviderFactory());
    }

    /**
     * The traits limit this singleton to build-time access and exclude it from layered images.
     */
    @SingletonTraits(access = BuiltinTraits.BuildtimeAccessOnly.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class, other = BuiltinTraits.DisallowLayered.class)
    private static final class WebImageEnterpriseSubstrateBackendFactory extends EnterpriseSubstrateBackendFactory {
        @Override
        public SubstrateBackend newBackend(Providers newProviders) {
            // Each call makes a fresh backend for the given providers.
            return new EnterpriseWebImageJSBackend(newProviders);
        }
    }

    @SingletonTraits(access = BuiltinTraits.BuildtimeAccessOnly.class, layeredCallbacks = BuiltinTraits.NoLayeredCallbacks.class, other = BuiltinTraits.DisallowLayered.class)
    public static final class WebImageEnterpriseSubstrateLoweringProviderFactory implements EnterpriseSubstrateLoweringProviderFactory {
        @Override
        public SubstrateLoweringProvider newLoweringProvider(DefaultJavaLoweringProvider basic) {
            // No new provider is built; the given provider is reused by casting it, which throws
            // ClassCastException if it is not a SubstrateLoweringProvider.
            return (SubstrateLoweringProvider) basic;
        }
    }
}
