/*
 * Installs EnterpriseAddressRangeCommittedMemoryProvider as the CommittedMemoryProvider singleton
 * during build setup, but only when none is registered yet and ProtectionKeys is disabled.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.feature.InternalFeature;
import com.oracle.svm.core.os.CommittedMemoryProvider;
import com.oracle.svm.shared.feature.AutomaticallyRegisteredFeature;

import org.graalvm.nativeimage.ImageSingletons;
import org.graalvm.nativeimage.hosted.Feature;

@AutomaticallyRegisteredFeature
class EnterpriseCommittedMemoryProviderFeature implements InternalFeature {
    /**
     * With ProtectionKeys enabled nothing is installed here; any provider already registered at
     * this point is left in place.
     */
    @Override
    public void duringSetup(Feature.DuringSetupAccess access) {
        /* Only install this provider if no other committed memory provider is present. */
        if (!ImageSingletons.contains(CommittedMemoryProvider.class) && !SubstrateEnterpriseOptions.ProtectionKeys.getValue()) {
            ImageSingletons.add(CommittedMemoryProvider.class, new EnterpriseAddressRangeCommittedMemoryProvider());
        }
    }
}
