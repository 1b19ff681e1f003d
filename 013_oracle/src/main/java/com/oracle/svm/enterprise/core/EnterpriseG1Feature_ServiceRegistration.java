/*
 * Names EnterpriseG1Feature by its fully qualified class name so the build can register that
 * feature automatically.
 */
package com.oracle.svm.enterprise.core;

import com.oracle.svm.core.feature.AutomaticallyRegisteredFeatureServiceRegistration;

import org.graalvm.nativeimage.Platform;
import org.graalvm.nativeimage.Platforms;

@Platforms(Platform.HOSTED_ONLY.class)
public final class EnterpriseG1Feature_ServiceRegistration implements AutomaticallyRegisteredFeatureServiceRegistration {

    @Override
    public String getClassName() {
        // Must stay equal to the feature's package and class name.
        return "com.oracle.svm.enterprise.core.EnterpriseG1Feature";
    }
}
